/*
 * Holds four text values for the additional fare part of a ride. Setters, or reflection during
 * parsing, fill the values, and getters read them back; Res_Ride_List creates one of these by
 * default.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;

public class Res_Additional_Fare_Info implements Serializable {
    /**
     * Each of the four fields starts as the empty string, so a value that was never set reads back
     * as "" rather than null. An amount still has to be parsed before any arithmetic, and
     * Double.parseDouble("") throws NumberFormatException.
     */
    private String helper_unload="";

    private String helper_load="";

    private String easy2ship_insurance="";

    private String helper_load_unload="";

    public String getHelper_unload ()
    {
        return helper_unload;
    }

    public void setHelper_unload (String helper_unload)
    {
        this.helper_unload = helper_unload;
    }

    public String getHelper_load ()
    {
        return helper_load;
    }

    public void setHelper_load (String helper_load)
    {
        this.helper_load = helper_load;
    }

    public String getEasy2ship_insurance ()
    {
        return easy2ship_insurance;
    }

    public void setEasy2ship_insurance (String easy2ship_insurance)
    {
        this.easy2ship_insurance = easy2ship_insurance;
    }

    public String getHelper_load_unload ()
    {
        return helper_load_unload;
    }

    public void setHelper_load_unload (String helper_load_unload)
    {
        this.helper_load_unload = helper_load_unload;
    }

    @Override
    public String toString()
    {
        // Prints all four values, with an unset one shown as nothing after the equals sign.
        return "ClassPojo [helper_unload = "+helper_unload+", helper_load = "+helper_load+", easy2ship_insurance = "+easy2ship_insurance+", helper_load_unload = "+helper_load_unload+"]";
    }
}
