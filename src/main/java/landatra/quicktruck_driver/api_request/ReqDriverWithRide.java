/*
 * Both fields start as empty strings and have setters only; an unset one stays "", not null.
 */
package landatra.quicktruck_driver.api_request;

/** Body of the single-ride ridelist call. */
public class ReqDriverWithRide {
    private String driver_id = "";
    private String ride_id = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }
}
