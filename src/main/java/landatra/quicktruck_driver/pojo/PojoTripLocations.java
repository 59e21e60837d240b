/*
 * LocationUpdateService builds one of these per position fix while a ride id is stored. It sets
 * latlng as "latitude,longitude" and reachTime from Support.GetCurrentUTCTimeFormat, then hands
 * the object to DBAdapter.InsertTripLocations.
 */
package landatra.quicktruck_driver.pojo;

/** One recorded point of a running ride, as stored in trip_locations. */
public class PojoTripLocations {
    private String rideId = "";
    private String latlng = "";
    private String reachTime = "";

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getLatlng() {
        return latlng;
    }

    public void setLatlng(String latlng) {
        this.latlng = latlng;
    }

    public String getReachTime() {
        return reachTime;
    }

    public void setReachTime(String reachTime) {
        this.reachTime = reachTime;
    }
}
