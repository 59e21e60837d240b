package landatra.quicktruck_driver.api_request;

/** Body of the driverfeedback call; the rating key keeps the API's "ratting" spelling. */
public class ReqFeedback {
    private String driver_id = "";
    private String ride_id = "";
    private String feedback = "";
    /**
     * The rating is text like the other keys. Renaming this field would change the key the API
     * reads.
     */
    private String ratting = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public void setRatting(String ratting) {
        this.ratting = ratting;
    }
}
