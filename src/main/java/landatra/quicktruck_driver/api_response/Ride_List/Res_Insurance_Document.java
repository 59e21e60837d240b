/*
 * Pairs a policy number with a list of document image entries for a ride's insurance record.
 * Res_Ride_List keeps a list of these objects.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;
import java.util.ArrayList;

public class Res_Insurance_Document implements Serializable {
    /**
     * Begins as an empty list, so a caller can loop over it without a null check unless null was
     * set. The getter returns this live list, not a copy.
     */
    private ArrayList<Res_Document_Images> document=new ArrayList<>();

    private String policy_number="";

    public ArrayList<Res_Document_Images> getDocument ()
    {
        return document;
    }

    public void setDocument (ArrayList<Res_Document_Images> document)
    {
        this.document = document;
    }

    public String getPolicy_number ()
    {
        return policy_number;
    }

    public void setPolicy_number (String policy_number)
    {
        this.policy_number = policy_number;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [document = "+document+", policy_number = "+policy_number+"]";
    }
}
