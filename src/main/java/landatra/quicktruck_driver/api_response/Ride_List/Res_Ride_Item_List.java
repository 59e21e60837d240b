/*
 * Holds one load item's name, count, sizes and description as text, plus its images, and exposes
 * them only through getters, so the values come from whatever fills the fields rather than from
 * this class. Being Serializable, an item can travel whole inside an Intent extra.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;
import java.util.ArrayList;

/** One item of a load, with its sizes and images. */
public class Res_Ride_Item_List implements Serializable {
    /**
     * Every text field starts as "", so a getter returns "" rather than null unless the field is
     * overwritten with null.
     */
    private String item_name = "";
    private String count = "";
    private String weight = "";
    private String height = "";
    private String width = "";
    private String length = "";
    private String description = "";
    /**
     * Starts as an empty list, so a caller can iterate it when no image was filled in.
     */
    private ArrayList<Res_Document_Images> images = new ArrayList<>();

    public String getItem_name() {
        return item_name;
    }

    public String getCount() {
        return count;
    }

    public String getWeight() {
        return weight;
    }

    public String getHeight() {
        return height;
    }

    public String getWidth() {
        return width;
    }

    public String getLength() {
        return length;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Res_Document_Images> getImages() {
        return images;
    }
}
