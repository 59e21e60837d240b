/*
 * Both fields start as empty strings and have setters only, so a key left unset holds "" rather
 * than null.
 */
package landatra.quicktruck_driver.api_request;

/** Body of the driverarrived and onway calls. */
public class ReqArrivedRide {
    private String driver_id = "";
    private String ride_id = "";
    private String status = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
