/*
 * Shared constants and process-wide mutable state for the driver app, extending the common
 * BaseVars. Support reads the preference keys, ride status codes and Firebase room prefix from
 * here, and AccessDriverInfo fills the static driver and truck fields that screens read later.
 * Status and driver codes are strings, so they are compared as text, not numbers.
 */
package landatra.quicktruck_driver.utils;

import android.media.Ringtone;
import android.view.View;

import java.util.ArrayList;

import landatra.quicktruck_core.utils.BaseVars;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResDriverInfo;
import landatra.quicktruck_driver.api_response.ResMyTruckInfo;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.pojo.PojoUpdateStatus;

public class Vars extends BaseVars {

    //region Preference

    public static final String Pref_Hook_Notification_Request = "Pref_Hook_Notification_Request";
    public static final String Pref_Hook_Notification_Ride = "Pref_Hook_Notification_Ride";
    public static final String Pref_Hook_Ride_Request = "Pref_Hook_Ride_Request";
    public static final String Pref_Hook_Ride_Update = "Pref_Hook_Ride_Update";
    public static final String Pref_Hook_Refresh_Ride = "Pref_Hook_Refresh_Ride";

    /**
     * This key is the gate Support uses: an empty stored driver id skips the Firebase write, and
     * ClearDriverInfo blanks it on sign-out.
     */
    public static String Pref_Driver_Id="Pref_Driver_Id";
    public static String Pref_Driver_Online_Status="Pref_Driver_Online_Status";
    public static final String Pref_OTP_Verified="Pref_OTP_Verified";
    public static final String Pref_My_Driver_Info = "Pref_My_Driver_Info";
    public static final String Pref_My_Truck_Info = "Pref_My_Truck_Info";

    public static final String Pref_Current_Latitude="Pref_Current_Latitude";
    public static final String Pref_Current_Longitude="Pref_Current_Longitude";

    public static final String Pref_Current_Ride_Id="Pref_Current_Ride_Id";
    public static final String Pref_App_Status="Pref_App_Status";
    public static final String Pref_Charge_Status="Pref_Charge_Status";
    public static final String Pref_Battery_Status="Pref_Battery_Status";

    public static String App_Start="0";

    public static final String Page_Rides="0";

    public static final String Pref_Notification_Update_Status = "Pref_Notification_Update_Status";

    /**
     * Holds epoch milliseconds as a decimal string; Support parses it with Long.parseLong to
     * throttle location uploads.
     */
    public static final String Pref_Location_Last_Updated_DateTime = "Pref_Location_Last_Updated_DateTime";

    public static final String key_ringtone="key_ringtone";

    public static Ringtone ringtone;

    //endregion

    //region Static

    public static ResDriverInfo sta_My_Driver_Info=new ResDriverInfo();
    /**
     * These start as empty objects but AccessDriverInfo replaces them and can set them to null
     * when nothing is stored.
     */
    public static ResMyTruckInfo sta_My_Truck_Info=new ResMyTruckInfo();
    public static PojoUpdateStatus sta_Update_Status=new PojoUpdateStatus();

    public static ArrayList<Res_Ride_List> staListRide=new ArrayList<>();

    public static Res_Ride_List staOpenRide=new Res_Ride_List();

    public static View Custom_Progress;

    //endregion

    public static final String Static_URL = "http://project.example/mobile_dev/VanPallet/";

    /**
     * Ride status codes sent as strings; getRideStatusName uses them as switch case labels, so
     * they must stay compile-time constants with distinct values, and 6 to 13 are not in list
     * order in this file.
     */
    public static final String Cons_Status_New="1";

    public static final String Cons_Status_Confirmed_By_Rider ="2";
    public static final String Cons_Status_Payment_Completed ="3";
    public static final String Cons_Status_Request_Ride ="4";

    public static final String Cons_Status_Accepted_By_Driver ="5";
    public static final String Cons_Status_Driver_Cancel ="10";
    public static final String Cons_Status_Rider_Cancel ="11";
    public static final String Cons_Status_Driver_Arrived ="6";

    public static final String Cons_Status_Running ="7";
    public static final String Cons_Status_Stage_Completed ="8";
    public static final String Cons_Status_Ride_End ="9";
    public static final String Cons_Status_No_Driver_Canceled ="12";
    public static final String Cons_Status_On_The_Way ="13";

    /**
     * Driver account states reuse the strings "1" to "5", which overlap ride status codes, so a
     * value is only meaningful with its own field.
     */
    public static final String Cons_Driver_New="1";
    public static final String Cons_Driver_Pending="2";
    public static final String Cons_Driver_Approved="3";
    public static final String Cons_Driver_Rejected="4";
    public static final String Cons_Driver_Disabled="5";

    public static final String Development_URL = "http://backend.example/quicktruck/public/api/driver/";

    /**
     * Support appends the driver id and "/" to this prefix to form each driver's live node.
     */
    public static final String FirebaseDriverRoom="Taxi/Live/drivers/";

    //region Date Time Format

    public static final String DatePattern1="dd-MM-yyyy hh:mm a";
    public static final String DatePattern2="EEE, MMM dd yyyy hh:mm a";
    public static final String DatePattern3="hh:mm a";
    public static final String DatePattern4="dd-MM-yyyy";

    /**
     * Produces the same text as DatePattern4.
     */
    public static final String DatePattern8 = "dd-MM-yyyy";
    public static final String DatePattern9 = "yyyy-MM-dd";
    public static final String DatePattern10 = "dd/MM/yyyy";

    //endregion

    public static final String RIDE_ID = "ride_id";

    public static final String DRIVER_ID = "driver_id";

    // string constants

    public static final String Cons_Text_Self = "self";
    public static final String Cons_Text_None = "none";
    public static final String Cons_Text_Easy2Ship = "easy2ship";
    public static final String Cons_Text_Commercial = "commercial";
    public static final String Cons_Text_Personal = "personal";
    public static final String Cons_Text_Invoice = "invoice";
    public static final String Cons_Text_Insurance = "insurance";
    public static final String Cons_Text_EWayBill = "ewaybill";

    public static final int Cons_Helper_Load = 1;
    public static final int Cons_Helper_Unload = 2;
    /**
     * The combined value 3 equals Load plus Unload, matching a bitwise OR of the two single flags.
     */
    public static final int Cons_Helper_Load_Unload = 3;

    /**
     * Ten drawables, valid indexes 0 to 9; any index from outside that range throws.
     */
    public static final int[] locationCircles=new int[]{
            R.drawable.circular_location_1,
            R.drawable.circular_location_2,
            R.drawable.circular_location_3,
            R.drawable.circular_location_4,
            R.drawable.circular_location_5,
            R.drawable.circular_location_6,
            R.drawable.circular_location_7,
            R.drawable.circular_location_8,
            R.drawable.circular_location_9,
            R.drawable.circular_location_10};

    //region Notification

    public static final String NOTIFICATION_MESSAGE="message";

    // broadcast receiver intent filters
    public static final String REGISTRATION_COMPLETE = "registrationComplete";

    //endregion

    public static int MaxRequestWait=30;

    public static String title="title";
    public static String search="search";

    public static ArrayList<Res_Ride_List> sta_listRides=new ArrayList<>();

    public static String BUSINESS_CUSTOMER="2";

    /**
     * Separate from sta_My_Driver_Info and sta_My_Truck_Info above; AccessDriverInfo fills only
     * those, not these.
     */
    public static ResDriverInfo sta_Driver=new ResDriverInfo();
    public static ResMyTruckInfo sta_Truck=new ResMyTruckInfo();
}
