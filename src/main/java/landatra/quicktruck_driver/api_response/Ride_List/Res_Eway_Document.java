/*
 * Pairs one text number with a list of document image entries for a ride's e-way record.
 * Res_Ride_List holds a list of these objects.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;
import java.util.ArrayList;

public class Res_Eway_Document implements Serializable {
    /**
     * Starts as an empty list, so getDocument returns null only after a null is set. The getter
     * hands out this same list, so adding to it changes this object.
     */
    private ArrayList<Res_Document_Images> document=new ArrayList<>();

    private String eway_number="";

    public ArrayList<Res_Document_Images> getDocument ()
    {
        return document;
    }

    public void setDocument (ArrayList<Res_Document_Images> document)
    {
        this.document = document;
    }

    public String getEway_number ()
    {
        return eway_number;
    }

    public void setEway_number (String eway_number)
    {
        this.eway_number = eway_number;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [document = "+document+", eway_number = "+eway_number+"]";
    }
}
