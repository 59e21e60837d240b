/*
 * Holds the final fare of a ride as text amounts. It adds a round-off value and a final total to
 * the parts found in the estimate. Gson fills it, mapping the JSON key night_fare onto
 * surge_night_fare. Res_Ride_List creates an empty one by default, so the getter chain from a ride
 * reaches these fields without a null check on the object itself.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Res_Final_Fare_Info implements Serializable {
    /**
     * Has no initializer, so it is null until set, while the other amounts start as "". A null
     * check is needed before parsing; Double.parseDouble(null) throws NullPointerException.
     */
    private String surge_fare;

    private String ride_fare="";

    private String insurance_fare="";

    private String final_total_fare="";

    private String helper_fare="";

    /**
     * Held as its own string beside the total, so code that rebuilds the total from the parts must
     * decide whether to add this value; nothing here combines them.
     */
    private String round_off_fare="";

    private String tax_fare="";

    private String cgst_fare="";

    private String sgst_fare="";

    private String cess_fare="";

    /**
     * Defaults to "0" rather than "", so parsing an unset value gives 0.0 instead of throwing. The
     * estimate class leaves the same field null.
     */
    @SerializedName("night_fare")
    private String surge_night_fare="0";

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

    public String getFinal_total_fare ()
    {
        return final_total_fare;
    }

    public void setFinal_total_fare (String final_total_fare)
    {
        this.final_total_fare = final_total_fare;
    }

    public String getHelper_fare ()
    {
        return helper_fare;
    }

    public void setHelper_fare (String helper_fare)
    {
        this.helper_fare = helper_fare;
    }

    public String getRound_off_fare ()
    {
        return round_off_fare;
    }

    public void setRound_off_fare (String round_off_fare)
    {
        this.round_off_fare = round_off_fare;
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
        // Prints six fields; surge, night, cgst, sgst and cess are left out.
        return "ClassPojo [ride_fare = "+ride_fare+", insurance_fare = "+insurance_fare+", final_total_fare = "+final_total_fare+", helper_fare = "+helper_fare+", round_off_fare = "+round_off_fare+", tax_fare = "+tax_fare+"]";
    }
}
