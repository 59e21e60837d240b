/*
 * Id and name of one list entry; toString returns the name, so widgets that show the object
 * display the name.
 */
package landatra.quicktruck_core.apiresponse;

public class Res_Model {

    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    // Spinners show the name
    @Override
    public String toString() {
        return name;
    }
}
