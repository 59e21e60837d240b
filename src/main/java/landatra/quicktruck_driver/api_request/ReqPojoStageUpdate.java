/*
 * Write-only holder of six strings, each starting empty. reach_latlng is a single string, so the
 * caller must pack both coordinates into it before sending.
 */
package landatra.quicktruck_driver.api_request;

/** Body of the stagereach call: the location reached, where, and the notification flag. */
public class ReqPojoStageUpdate {
    private String driver_id = "";
    private String ride_id = "";
    private String loc_id = "";
    private String reach_latlng = "";
    private String status = "";
    private String notification = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setLoc_id(String loc_id) {
        this.loc_id = loc_id;
    }

    public void setReach_latlng(String reach_latlng) {
        this.reach_latlng = reach_latlng;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setNotification(String notification) {
        this.notification = notification;
    }
}
