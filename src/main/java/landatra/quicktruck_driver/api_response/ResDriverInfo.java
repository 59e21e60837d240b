/*
 * Read-only record of the driver: identity, contact and address, licence and document image
 * fields, account status, ride counts, wallet figures and saved cards. Every scalar value, counts
 * and balances included, is a String defaulting to "", so callers must check for empty and parse
 * numbers themselves. There are no setters, so the private fields can only be filled reflectively,
 * as a JSON library does.
 */
package landatra.quicktruck_driver.api_response;

import java.util.ArrayList;
import landatra.quicktruck_core.apiresponse.Res_Saved_Card;

/** The driver's own record, as the driver info calls return it and as it is kept in the preferences. */
public class ResDriverInfo {
    private String driver_id = "";
    private String first_name = "";
    private String last_name = "";
    private String email = "";
    private String ccp = "";
    private String phone = "";
    private String dob = "";
    private String address1 = "";
    private String address2 = "";
    private String city = "";
    private String state = "";
    private String zip = "";
    private String adhar_no = "";
    private String licence_number = "";
    private String image = "";
    private String proof_image = "";
    private String licence_front = "";
    private String licence_rear = "";
    private String police_verify = "";
    private String driver_status = "";
    private String online_status = "";
    private String device_id = "";
    private String otp = "";
    private String ratting = "";
    private String total_rides = "";
    private String completed_rides = "";
    private String cancel_rides = "";
    /**
     * Balances are strings, so comparing this with min_wallet_balance needs parsing first. As
     * text, "90" sorts after "100", which would give the wrong order.
     */
    private String wallet_balance = "";
    private String min_wallet_balance = "";
    /**
     * Starts as an empty list, so a record without card data has no cards instead of a null list.
     */
    private ArrayList<Res_Saved_Card> card_info = new ArrayList<>();

    public String getDriver_id() {
        return driver_id;
    }

    public String getFirst_name() {
        return first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public String getEmail() {
        return email;
    }

    public String getCcp() {
        return ccp;
    }

    public String getPhone() {
        return phone;
    }

    public String getDob() {
        return dob;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public String getAdhar_no() {
        return adhar_no;
    }

    public String getLicence_number() {
        return licence_number;
    }

    public String getImage() {
        return image;
    }

    public String getProof_image() {
        return proof_image;
    }

    public String getLicence_front() {
        return licence_front;
    }

    public String getLicence_rear() {
        return licence_rear;
    }

    public String getPolice_verify() {
        return police_verify;
    }

    public String getDriver_status() {
        return driver_status;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getDevice_id() {
        return device_id;
    }

    public String getOtp() {
        return otp;
    }

    public String getRatting() {
        return ratting;
    }

    public String getTotal_rides() {
        return total_rides;
    }

    public String getCompleted_rides() {
        return completed_rides;
    }

    public String getCancel_rides() {
        return cancel_rides;
    }

    public String getWallet_balance() {
        return wallet_balance;
    }

    public String getMin_wallet_balance() {
        return min_wallet_balance;
    }

    /**
     * Returns the held list itself, not a copy, so a caller's changes are seen by every other
     * holder of this record.
     */
    public ArrayList<Res_Saved_Card> getCard_info() {
        return card_info;
    }
}
