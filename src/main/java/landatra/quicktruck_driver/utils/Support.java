/*
 * Static helpers for the driver app that keep the signed-in driver's state in preferences and in
 * static fields of Vars, then act on it. SetDriverInfo stores the driver and truck as Gson JSON
 * plus a few separate keys, and AccessDriverInfo later reloads that JSON into Vars;
 * ClearDriverInfo blanks the same keys. UpdateOnlineStatusToFireBase reads the stored id, location
 * and status keys, writes a live record under the driver's Firebase node and, when the driver is
 * online, sends a throttled location update through Retrofit. The rest turn ride status codes from
 * Vars into fares and labels, and build map markers, dialogs and fixed cancel-reason lists.
 */
package landatra.quicktruck_driver.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.gson.Gson;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import landatra.quicktruck_core.utils.BaseSupport;
import landatra.quicktruck_driver.MyApplication;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.onboard.Login;
import landatra.quicktruck_driver.activity.onboard.register.NewDeviceRequest;
import landatra.quicktruck_driver.api_response.ResDriverInfo;
import landatra.quicktruck_driver.api_response.ResMyTruckInfo;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.pojo.FirebaseLocationDriver;
import landatra.quicktruck_driver.pojo.PojoRideCancelReasons;

public class Support extends BaseSupport {

    // Check status is For Open Ride
    public static boolean IsOpenRide(String status) {
        // Only statuses New, Confirmed_By_Rider, Accepted_By_Driver and Running count as open;
        // On_The_Way, Driver_Arrived and Stage_Completed return false here even though GetRideFare
        // groups them with open rides. The status must be non-null.
        return status.equalsIgnoreCase(Vars.Cons_Status_New) ||
                status.equalsIgnoreCase(Vars.Cons_Status_Confirmed_By_Rider) || status.equalsIgnoreCase(Vars.Cons_Status_Accepted_By_Driver) || status.equalsIgnoreCase(Vars.Cons_Status_Running);
    }

    /**
     * The driver id and online status are also stored under their own keys, so code that only
     * needs them can read them without parsing JSON; the full objects go in as JSON for
     * AccessDriverInfo to rebuild.
     */
    public static void SetDriverInfo(Context context, ResDriverInfo driverInfo, ResMyTruckInfo myTruckInfo) {
        Gson gson = new Gson();
        String strDriverInfo = gson.toJson(driverInfo);
        String strTruckInfo = gson.toJson(myTruckInfo);

        SetPref(context, Vars.Pref_Driver_Id, driverInfo.getDriver_id());
        SetPref(context, Vars.Pref_Driver_Online_Status, driverInfo.getOnline_status());

        SetPref(context, Vars.Pref_My_Driver_Info, strDriverInfo);
        SetPref(context, Vars.Pref_My_Truck_Info, strTruckInfo);
    }

    /**
     * Blanking the driver id also stops UpdateOnlineStatusToFireBase from writing to Firebase,
     * because that write only runs while the id is non-empty.
     */
    public static void ClearDriverInfo(Context context) {
        SetPref(context, Vars.Pref_My_Driver_Info, "");
        SetPref(context, Vars.Pref_My_Truck_Info, "");

        SetPref(context, Vars.Pref_Driver_Id, "");
        SetPref(context, Vars.Pref_OTP_Verified, "");
        SetPref(context, "Pref_FCM_TOKEN", "");
    }

    //Get Access to User Temporary Details
    public static void AccessDriverInfo(Context context) {
        Gson gson = new Gson();

        // Both Vars fields are replaced, not merged; if the stored string is empty, as after
        // ClearDriverInfo, Gson returns null and the field becomes null.
        Vars.sta_My_Driver_Info = gson.fromJson(GetPref(context, Vars.Pref_My_Driver_Info),
                ResDriverInfo.class);
        Vars.sta_My_Truck_Info = gson.fromJson(GetPref(context, Vars.Pref_My_Truck_Info),
                ResMyTruckInfo.class);
    }


    /**
     * Each non-empty part is appended with its own separator: address1 "12 Main", city "Pune",
     * state "MH", zip "411001" gives "12 Main, Pune, MH - 411001". With zip empty the result ends
     * in "MH - ". Every field must be non-null, or equals throws.
     */
    public static String FormatDriverAddress(ResDriverInfo driverInfo) {
        String address = "";
        if (!driverInfo.getAddress1().equals(""))
            address = driverInfo.getAddress1() + ", ";
        if (!driverInfo.getAddress2().equals(""))
            address = address + driverInfo.getAddress2() + ", ";
        if (!driverInfo.getCity().equals(""))
            address = address + driverInfo.getCity() + ", ";
        if (!driverInfo.getState().equals(""))
            address = address + driverInfo.getState() + " - ";
        if (!driverInfo.getZip().equals(""))
            address = address + driverInfo.getZip();

        return address;
    }

    /**
     * Builds "latitude,longitude" from the two stored preference strings, e.g. "18.52,73.85";
     * empty prefs give just ",".
     */
    public static String GetCurrentLocations(Context context) {
        return GetPref(context, Vars.Pref_Current_Latitude) + "," +
                GetPref(context, Vars.Pref_Current_Longitude);
    }

    /**
     * Runs two independent steps: a Firebase write whenever a driver id is stored, then a server
     * update only when the stored online status is "1". Either step can run without the other.
     */
    public static void UpdateOnlineStatusToFireBase(Context context) {

        if (!GetPref(context, Vars.Pref_Driver_Id).equals("")) {

            FirebaseLocationDriver firebaseLocationDriver = new FirebaseLocationDriver();

            firebaseLocationDriver.latitude = GetPref(context, Vars.Pref_Current_Latitude);
            firebaseLocationDriver.longitude = GetPref(context, Vars.Pref_Current_Longitude);

            firebaseLocationDriver.last_update = GetCurrentUTCTimeFormat();
            firebaseLocationDriver.driver_id = GetPref(context, Vars.Pref_Driver_Id);
            // Name, vehicle and icon fields are always sent empty and the category is always "1";
            // only location, time, id, status, app state, device and battery data come from this
            // device.
            firebaseLocationDriver.driver_name = "";
            firebaseLocationDriver.vehicle_name = "";
            firebaseLocationDriver.vehicle_type_id = "";
            firebaseLocationDriver.online_status = GetPref(context, Vars.Pref_Driver_Online_Status);
            firebaseLocationDriver.vehicle_category = "1";
            firebaseLocationDriver.map_icon = "";

            // IsAppRunning decides whether the record says "Running" or "Background", so the same
            // call serves foreground and background callers.
            if (IsAppRunning(context))
                firebaseLocationDriver.app_status = "Running";
            else
                firebaseLocationDriver.app_status = "Background";

            firebaseLocationDriver.device_id = Support.GetDeviceId(context);
            firebaseLocationDriver.charging_status = GetPref(context, Vars.Pref_Charge_Status);
            firebaseLocationDriver.battery_status = GetPref(context, Vars.Pref_Battery_Status);

            // The node path is the room prefix plus the id and a slash, e.g.
            // "Taxi/Live/drivers/42/"; setValue replaces the whole node each call.
            String strFirebaseDriverRoom = Vars.FirebaseDriverRoom +
                    GetPref(context, Vars.Pref_Driver_Id) + "/";

            // The listeners only log; a failed write is not retried and nothing is stored locally
            // about it.
            MyApplication.getFirebaseRef().child(strFirebaseDriverRoom)
                    .setValue(firebaseLocationDriver)
                    .addOnSuccessListener(o -> {
                        Log.e("Success", "Success");
                    })

                    .addOnCompleteListener(task -> {
                        Log.e("Complete", task.toString());
                    })

                    .addOnCanceledListener(new OnCanceledListener() {
                        @Override
                        public void onCanceled() {
                            Log.e("Cancel", "Cancel");
                        }
                    })
                    .addOnFailureListener(e -> e.printStackTrace());
        }

        if (GetPref(context, Vars.Pref_Driver_Online_Status).equals("1")) {

            // On the first call no request is sent; the current time is only saved so the next
            // call has a start point.
            if (GetPref(context, Vars.Pref_Location_Last_Updated_DateTime).equals(""))
                SetPref(context, Vars.Pref_Location_Last_Updated_DateTime,
                        String.valueOf(System.currentTimeMillis()));
            else {
                long now = System.currentTimeMillis();
                long datetimestamp = Long.parseLong(GetPref(context, Vars.Pref_Location_Last_Updated_DateTime));
                // Milliseconds are turned into whole seconds: a stored 1000000 and a now of
                // 1125000 give 125, which is then compared with the inherited
                // UPDATE_INTERVAL_IN_SECONDS.
                long timediff = (now - datetimestamp) / 1000;

                // Send the location to the server at most once per update interval
                if (timediff > UPDATE_INTERVAL_IN_SECONDS) {
                    // The timestamp is saved before the request is queued, so a failed request
                    // still waits a full interval before the next attempt.
                    SetPref(context, Vars.Pref_Location_Last_Updated_DateTime, String.valueOf(now));
                    APICalls.service_development
                            .getUpdateDriverLocation(GetPref(context, Vars.Pref_Driver_Id),
                                    GetPref(context, Vars.Pref_Current_Latitude) + "," +
                                            GetPref(context, Vars.Pref_Current_Longitude))
                            .enqueue(new Callback<Object>() {
                                @Override
                                public void onResponse(Call<Object> call, Response<Object> response) {
                                    if (response != null) {
                                        Log.e("Success", "Success");
                                    }
                                }

                                @Override
                                public void onFailure(Call<Object> call, Throwable t) {
                                    t.printStackTrace();
                                }
                            });
                }
            }
        }
    }

    /**
     * Estimated_fare_info or Final_fare_info must be present for the chosen branch, or the call on
     * it throws.
     */
    public static String GetRideFare(Res_Ride_List ridesDatum) {

        String status = ridesDatum.getStatus();
        String finalFare;

        // Open, running and cancelled rides show the estimated fare; all others show the final fare
        if (status.equalsIgnoreCase(Vars.Cons_Status_New)
                || status.equalsIgnoreCase(Vars.Cons_Status_Confirmed_By_Rider)
                || status.equalsIgnoreCase(Vars.Cons_Status_Accepted_By_Driver)
                || status.equalsIgnoreCase(Vars.Cons_Status_On_The_Way)
                || status.equalsIgnoreCase(Vars.Cons_Status_Driver_Arrived)
                || status.equalsIgnoreCase(Vars.Cons_Status_Running)
                || status.equalsIgnoreCase(Vars.Cons_Status_Stage_Completed)
                || status.equalsIgnoreCase(Vars.Cons_Status_Driver_Cancel)
                || status.equalsIgnoreCase(Vars.Cons_Status_Rider_Cancel)) {

            finalFare = ridesDatum.getEstimated_fare_info().getEstimated_total_fare();
        } else {

            // Reached for Payment_Completed, Request_Ride, Ride_End, No_Driver_Canceled and any
            // unknown code, all of which read the final fare.
            finalFare = ridesDatum.getFinal_fare_info().getFinal_total_fare();

        }
        return finalFare;
    }


    /**
     * Unlike the equalsIgnoreCase checks above, the switch needs an exact match; an unknown code,
     * such as any status outside the listed cases, returns an empty string. Running and
     * Stage_Completed share one label.
     */
    public static String getRideStatusName(Context context, String status) {

        String statusName = "";

        switch (status) {
            case Vars.Cons_Status_New:
                statusName = context.getString(R.string.status_under_create);
                break;
            case Vars.Cons_Status_Confirmed_By_Rider:
                statusName = context.getString(R.string.status_waiting_for_payment);
                break;
            case Vars.Cons_Status_Running:
            case Vars.Cons_Status_Stage_Completed:
                statusName = context.getString(R.string.status_currently_running);
                break;
            case Vars.Cons_Status_Ride_End:
                statusName = context.getString(R.string.status_ride_completed);
                break;
            case Vars.Cons_Status_Driver_Cancel:
                statusName = context.getResources().getString(R.string.driver_cancelled);
                break;
            case Vars.Cons_Status_Rider_Cancel:
                statusName = context.getResources().getString(R.string.customer_canceled);
                break;
            case Vars.Cons_Status_No_Driver_Canceled:
                statusName = context.getString(R.string.status_ride_cancelled_no_drivers);
                break;
            case Vars.Cons_Status_Payment_Completed:
                statusName = context.getString(R.string.status_waiting_for_your_confirmation);
                break;
            case Vars.Cons_Status_Request_Ride:
                statusName = context.getString(R.string.status_waiting_for_driver);
                break;
            case Vars.Cons_Status_Accepted_By_Driver:
                statusName = context.getString(R.string.status_driver_accepted);
                break;
            case Vars.Cons_Status_Driver_Arrived:
                statusName = context.getString(R.string.status_driver_arrived);
                break;
            case Vars.Cons_Status_On_The_Way:
                statusName = context.getResources().getString(R.string.on_the_way);
                break;
        }
        return statusName;
    }

    /**
     * Gives a label such as "Version : 1.2" using the string resource as prefix; if the package
     * lookup fails the empty string is returned.
     */
    public static String getAppVersion(AppCompatActivity activity) {
        String appvname = "";
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String version = packageInfo.versionName;
            appvname = activity.getResources().getString(R.string.version) + " : " + version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appvname;
    }

    public static MarkerOptions getCustomMarker(Context context, String title, LatLng latLng,
                                                int resourceIdentifier) {
        // The resource must be a BitmapDrawable, for example a PNG; a vector or other drawable
        // makes the cast throw.
        Drawable myDrawable = context.getResources().getDrawable(resourceIdentifier);
        Bitmap bitmap = ((BitmapDrawable) myDrawable).getBitmap();

        // The icon is scaled to 100 by 100 pixels with filtering off, whatever its source size.
        Bitmap smallMarker = Bitmap.createScaledBitmap(bitmap, 100, 100, false);

        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title(title);
        // Anchor (0.5, 1) puts the bottom centre of the icon on the position, so a pin-shaped
        // image points at the exact spot.
        markerOptions.anchor(0.5f, 1f);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(smallMarker));

        return markerOptions;
    }

    public static String getVariantName(Context context, String variant) {

        String strVarinat = "";

        // Matching is by substring, so "1,2" and also "12" yield both labels joined by " / ", "1"
        // alone gives open top, "2" alone gives close top, and anything else gives "".
        if (variant.contains("1") && variant.contains("2")) {
            strVarinat = context.getResources().getString(R.string.open_top) + " / "
                    + context.getResources().getString(R.string.close_top);
        } else {
            if (variant.contains("1")) {
                strVarinat = context.getResources().getString(R.string.open_top);
            }
            if (variant.contains("2")) {
                strVarinat = context.getResources().getString(R.string.close_top);
            }
        }

        return strVarinat;
    }

    public static String getRating(Context context, int position) {

        // The position indexes the ratings array directly; a value outside its bounds throws.
        return context.getResources().getStringArray(R.array.ratings)[position];
    }

    public static void SingleButtonAlert(final Context context, String pTitle, String pSubject,
                                         final String pType) {
        // Only one alert exists at a time through the shared pDialog. If one is showing it is
        // dismissed and the method calls itself; that call sees a non-showing dialog, clears it
        // and calls again, which builds the new one, so recursion is at most two levels deep.
        if (pDialog == null) {
            pDialog = new Dialog(context);

            pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pDialog.setCancelable(true);
            pDialog.setContentView(R.layout.pop_alert);

            TextView txtTitle = pDialog.findViewById(R.id.pop_Header);
            TextView txtSubject = pDialog.findViewById(R.id.txt_PopMessage);
            txtTitle.setText(pTitle);
            txtSubject.setText(pSubject);

            Button btnOk = pDialog.findViewById(R.id.btn_PopOk);
            btnOk.setOnClickListener(view -> {
                pDialog.dismiss();

                // Only the type "Login" starts an activity after OK; any other value, including
                // "", just closes the dialog.
                if (!pType.equals("")) {
                    if (pType.equals("Login")) {
                        context.startActivity(new Intent(context, Login.class));
                    }
                }
            });
            pDialog.show();
        } else {
            if (pDialog.isShowing()) {
                pDialog.dismiss();
                SingleButtonAlert(context, pTitle, pSubject, pType);
            } else {
                pDialog = null;
                SingleButtonAlert(context, pTitle, pSubject, pType);
            }
        }
    }

    /**
     * Yes opens NewDeviceRequest; Cancel has an empty handler, so the dialog just closes.
     */
    public static void NewDeviceAlert(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.new_device);
        builder.setMessage(R.string.new_device_alert)
                .setPositiveButton(R.string.yes, (dialog, which) -> context.startActivity(new Intent(context, NewDeviceRequest.class)))
                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                });
        builder.create().show();
    }

    public static ArrayList<PojoRideCancelReasons> listCancelReasons() {
        // A fresh list is built each call, so callers can toggle selection without affecting other
        // screens; it always holds four reasons with ids "1" to "4", none selected.
        ArrayList<PojoRideCancelReasons> pojoRideCancelReasons = new ArrayList<>();
        PojoRideCancelReasons pojoRideCancelReason = new PojoRideCancelReasons();
        pojoRideCancelReason.setId("1");
        pojoRideCancelReason.setReasons("User not pick the call");
        pojoRideCancelReason.setSelection(false);
        pojoRideCancelReasons.add(pojoRideCancelReason);

        pojoRideCancelReason = new PojoRideCancelReasons();
        pojoRideCancelReason.setId("2");
        pojoRideCancelReason.setReasons("Distance too long");
        pojoRideCancelReason.setSelection(false);
        pojoRideCancelReasons.add(pojoRideCancelReason);

        pojoRideCancelReason = new PojoRideCancelReasons();
        pojoRideCancelReason.setId("3");
        pojoRideCancelReason.setReasons("Driver not ready");
        pojoRideCancelReason.setSelection(false);
        pojoRideCancelReasons.add(pojoRideCancelReason);

        pojoRideCancelReason = new PojoRideCancelReasons();
        pojoRideCancelReason.setId("4");
        pojoRideCancelReason.setReasons("Truck Problem");
        pojoRideCancelReason.setSelection(false);
        pojoRideCancelReasons.add(pojoRideCancelReason);

        return pojoRideCancelReasons;
    }
}
