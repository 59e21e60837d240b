/*
 * Pairs an invoice number with a list of document image entries. Res_Ride_List keeps a list of
 * these objects, so invoice images sit two list levels below a ride.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;
import java.util.ArrayList;

public class Res_Invoice_Document implements Serializable {
    /**
     * Begins empty, and a null appears only if one is set. The setter stores the given list
     * itself, so later changes to the caller's list show up here.
     */
    private ArrayList<Res_Document_Images> document=new ArrayList<>();

    private String invoice_number="";

    public ArrayList<Res_Document_Images> getDocument ()
    {
        return document;
    }

    public void setDocument (ArrayList<Res_Document_Images> document)
    {
        this.document = document;
    }

    public String getInvoice_number ()
    {
        return invoice_number;
    }

    public void setInvoice_number (String invoice_number)
    {
        this.invoice_number = invoice_number;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [document = "+document+", invoice_number = "+invoice_number+"]";
    }
}
