package landatra.quicktruck_driver.api_request;

/** Body of the removeitemimage call: which image of which ride document to drop. */
public class ReqDeleteDocumentImage {
    /**
     * Field names are the keys sent. All four start as "" rather than null until their setter is
     * called.
     */
    private String driver_id = "";
    private String ride_id = "";
    private String type = "";
    private String image_id = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
}
