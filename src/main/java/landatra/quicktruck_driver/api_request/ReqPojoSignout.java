/*
 * Holds the driver and device ids through setters only; both start as empty strings.
 */
package landatra.quicktruck_driver.api_request;

/** Body of the logout call. */
public class ReqPojoSignout {
    private String driver_id = "";
    private String device_id = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }
}
