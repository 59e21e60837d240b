/*
 * One saved card as the server answers it, plus two transient fields the app sets itself: a CVV
 * for the current payment and whether the card is picked in the list.
 */
package landatra.quicktruck_core.apiresponse;

import java.io.Serializable;

public class Res_Saved_Card implements Serializable {

    private String card_id = "";
    private String card_name = "";
    /**
     * The full number is kept here; the card list masks all but its last four characters.
     */
    private String card_no = "";
    private String brand = "";
    private String expiry_month = "";
    private String expiry_year = "";
    // Entered for one payment only: neither stored nor sent with the card
    private transient String cvv = "";
    // Picked in the list, not part of the answer
    private transient boolean selection = false;

    public String getCard_id() {
        return card_id;
    }

    public String getCard_name() {
        return card_name;
    }

    public String getCard_no() {
        return card_no;
    }

    public String getBrand() {
        return brand;
    }

    public String getExpiry_month() {
        return expiry_month;
    }

    public String getExpiry_year() {
        return expiry_year;
    }

    /**
     * After Java deserialization a transient field holds its type's default, so cvv is null and
     * selection is false rather than the initial values.
     */
    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public boolean isSelection() {
        return selection;
    }

    public void setSelection(boolean selection) {
        this.selection = selection;
    }
}
