/*
 * Holds one ride stop as text fields read through getters only, with nothing to set them. Each
 * field starts as "", so an unset value reads as empty rather than null. The class is
 * Serializable, so a stop can travel inside an Intent extra.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;

/** One stop of a ride; status "0" until the driver reaches it. */
public class Res_Ride_Location_List implements Serializable {
    /**
     * location_id and location_name identify the stop; reach_at and reach_latlng are kept apart
     * from latlong.
     */
    private String location_id = "";
    private String location_name = "";
    private String latlong = "";
    private String status = "";
    private String reach_at = "";
    private String reach_latlng = "";

    public String getLocation_id() {
        return location_id;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getLatlong() {
        return latlong;
    }

    public String getStatus() {
        return status;
    }

    public String getReach_at() {
        return reach_at;
    }

    public String getReach_latlng() {
        return reach_latlng;
    }
}
