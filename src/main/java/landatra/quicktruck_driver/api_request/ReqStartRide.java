/*
 * Write-only holder for starting a ride: the two ids, the ride status, the start position as one
 * string, and the start value. All default to empty strings, so a setter that is never called
 * leaves "".
 */
package landatra.quicktruck_driver.api_request;

/** Body of the startride call. */
public class ReqStartRide {
    private String driver_id = "";
    private String ride_id = "";
    private String ride_status = "";
    private String ride_startlatlng = "";
    private String ride_start = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setRide_status(String ride_status) {
        this.ride_status = ride_status;
    }

    public void setRide_startlatlng(String ride_startlatlng) {
        this.ride_startlatlng = ride_startlatlng;
    }

    public void setRide_start(String ride_start) {
        this.ride_start = ride_start;
    }
}
