/*
 * Holds the estimated fare of a ride as text amounts, one per charge part. Gson fills it, using
 * @SerializedName where a JSON key differs from the field name. Res_Ride_List creates an empty one
 * by default, so reading this object through the ride never meets null. A caller that totals or
 * shows amounts must parse each string itself.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Res_Estimated_Fare_Info implements Serializable {
    /**
     * Has no initializer, so unlike most amounts here it stays null until it is set. Calling
     * getSurge_fare().isEmpty() on an unset object throws NullPointerException.
     */
    private String surge_fare;

    private String ride_fare="";

    private String insurance_fare="";

    /**
     * Gson reads the JSON key estimated_fare into this field. Renaming the field keeps that
     * mapping, but editing the annotation string changes which key fills it.
     */
    @SerializedName("estimated_fare")
    private String estimated_total_fare="";

    private String helper_fare="";

    /**
     * The tax parts are kept apart as strings. Adding two of them with + concatenates them, so
     * "9.00" + "9.00" gives "9.009.00"; parse each one to a number first.
     */
    private String tax_fare="";
    private String cgst_fare="";
    private String sgst_fare="";
    private String cess_fare="";
    /**
     * Read from the JSON key night_fare. It has no default, so it is null when the key is absent,
     * unlike the same field in Res_Final_Fare_Info, which starts as "0".
     */
    @SerializedName("night_fare")
    private String surge_night_fare;

    public String getSurge_fare() {
        return surge_fare;
    }

    public void setSurge_fare(String surge_fare) {
        this.surge_fare = surge_fare;
    }

    public String getSurge_night_fare() {
        return surge_night_fare;
    }

    public void setSurge_night_fare(String surge_night_fare) {
        this.surge_night_fare = surge_night_fare;
    }

    public String getCess_fare() {
        return cess_fare;
    }

    public void setCess_fare(String cess_fare) {
        this.cess_fare = cess_fare;
    }

    public String getCgst_fare() {
        return cgst_fare;
    }

    public void setCgst_fare(String cgst_fare) {
        this.cgst_fare = cgst_fare;
    }

    public String getSgst_fare() {
        return sgst_fare;
    }

    public void setSgst_fare(String sgst_fare) {
        this.sgst_fare = sgst_fare;
    }

    public String getRide_fare ()
    {
        return ride_fare;
    }

    public void setRide_fare (String ride_fare)
    {
        this.ride_fare = ride_fare;
    }

    public String getInsurance_fare ()
    {
        return insurance_fare;
    }

    public void setInsurance_fare (String insurance_fare)
    {
        this.insurance_fare = insurance_fare;
    }

    public String getEstimated_total_fare ()
    {
        return estimated_total_fare;
    }

    public void setEstimated_total_fare (String estimated_total_fare)
    {
        this.estimated_total_fare = estimated_total_fare;
    }

    public String getHelper_fare ()
    {
        return helper_fare;
    }

    public void setHelper_fare (String helper_fare)
    {
        this.helper_fare = helper_fare;
    }

    public String getTax_fare ()
    {
        return tax_fare;
    }

    public void setTax_fare (String tax_fare)
    {
        this.tax_fare = tax_fare;
    }

    @Override
    public String toString()
    {
        // Shows only five fields; the surge, night, cgst, sgst and cess values never appear in
        // this output.
        return "ClassPojo [ride_fare = "+ride_fare+", insurance_fare = "+insurance_fare+", estimated_total_fare = "+estimated_total_fare+", helper_fare = "+helper_fare+", tax_fare = "+tax_fare+"]";
    }
}
