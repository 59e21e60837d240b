package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;

/** One image of a ride document or item. */
public class Res_Document_Images implements Serializable {
    /**
     * Starts as "" so an instance that is never filled reads empty, not null.
     */
    private String image_url = "";

    public String getImage_url() {
        return image_url;
    }
}
