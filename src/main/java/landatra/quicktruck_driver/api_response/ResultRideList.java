/*
 * Holds a status and a ride list that starts empty, so isEmpty works without a null check.
 */
package landatra.quicktruck_driver.api_response;

import java.util.ArrayList;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;

/** Answer of the ride list and current ride calls. */
public class ResultRideList {
    private String status = "";
    private String message = "";
    private ArrayList<Res_Ride_List> rides = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    /**
     * Returns the held list itself, not a copy.
     */
    public ArrayList<Res_Ride_List> getRides() {
        return rides;
    }
}
