/*
 * List answer whose data entries are id-name pairs; the list starts empty rather than null.
 */
package landatra.quicktruck_core.apiresponse;

import java.util.ArrayList;

public class Result_Model {

    public ArrayList<Res_Model> data = new ArrayList<>();
}
