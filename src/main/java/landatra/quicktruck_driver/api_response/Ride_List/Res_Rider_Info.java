/*
 * Holds the customer's id, name, phone and image as text with getters only. Each starts as "", so
 * an unset value reads as empty rather than null. Serializable lets it ride along in an Intent
 * extra with the ride.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;

/** The customer of a ride. */
public class Res_Rider_Info implements Serializable {
    private String id = "";
    private String first_name = "";
    private String last_name = "";
    /**
     * ccp is kept apart from phone and read separately through its own getter.
     */
    private String ccp = "";
    private String phone = "";
    private String image = "";
    private String ratting = "";

    public String getId() {
        return id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getCcp() {
        return ccp;
    }

    public String getPhone() {
        return phone;
    }

    public String getImage() {
        return image;
    }

    public String getRatting() {
        return ratting;
    }
}
