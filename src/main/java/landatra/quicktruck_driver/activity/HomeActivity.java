/*
 * Hosts the driver's main screens: a side-menu overlay whose entries swap fragments into one
 * container, open the about page or ask to log out. While the screen is resumed, a main-looper
 * Handler reruns one runnable every five seconds. When the online preference is "1", that runnable
 * asks the server for a ride request and opens RideRequest for any new one, remembering its id in
 * lastRequestId. onResume starts the poll and the location service, and onPause stops the poll.
 * getRetro_UpdateOnlineStatus writes the same online preference the poll reads, and only after the
 * server confirms.
 */
package landatra.quicktruck_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultCommonSuccess;
import landatra.quicktruck_driver.api_response.ResultRideList;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.fragment.FragFeedback;
import landatra.quicktruck_driver.fragment.FragHelp;
import landatra.quicktruck_driver.fragment.FragNotifications;
import landatra.quicktruck_driver.fragment.FragOnDemandMap;
import landatra.quicktruck_driver.fragment.FragProfile;
import landatra.quicktruck_driver.fragment.FragRideHistory;
import landatra.quicktruck_driver.fragment.FragSetting;
import landatra.quicktruck_driver.fragment.FragSummary;
import landatra.quicktruck_driver.fragment.FragWalletHistory;
import landatra.quicktruck_driver.service.LocationUpdateService;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

/**
 * The approved driver's home: a side menu over the fragment container, and, while the driver is
 * online and this screen is shown, a poll for ride requests.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Every id here must exist in activity_home and have a case in onClick, since onCreate wires
     * each one to this listener.
     */
    private static final int[] MENU_ENTRIES = {R.id.txtMenuHome, R.id.txtMenuRideHistory,
            R.id.txtMenuSummary, R.id.txtMenuWallet, R.id.txtMenuProfile, R.id.txtMenuSettings,
            R.id.txtMenuHelp, R.id.txtMenuNotifications, R.id.txtMenuFeedback, R.id.txtMenuAbout,
            R.id.txtMenuLogout};

    View relativeMenu;
    /**
     * Bound to the main looper, so the poll runs on the UI thread, where it may start activities.
     */
    Handler handlerRequest = new Handler(Looper.getMainLooper());
    Runnable runnableRequest;
    // Id of the last request shown, so each request opens RideRequest once.
    String lastRequestId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Runs before the menu's name line reads Vars.sta_My_Driver_Info just below.
        Support.AccessDriverInfo(this);

        relativeMenu = findViewById(R.id.relativeMenu);
        relativeMenu.setOnClickListener(this);
        for (int id : MENU_ENTRIES)
            findViewById(id).setOnClickListener(this);
        ((TextView) findViewById(R.id.txtMenuDriverName)).setText(
                Vars.sta_My_Driver_Info.getFirst_name() + " " + Vars.sta_My_Driver_Info.getLast_name());

        // Only on a fresh start: after recreation the fragment manager restores the shown
        // fragment, and adding the map again would replace it.
        if (savedInstanceState == null)
            showFragment(new FragOnDemandMap());

        // The runnable reposts itself after each run, so a single post keeps it firing every 5 000
        // ms until removeCallbacks. While offline it still reposts and only skips the request.
        runnableRequest = () -> {
            if (Support.GetPref(this, Vars.Pref_Driver_Online_Status).equals("1"))
                getRetro_RideRequest(Support.GetPref(this, Vars.Pref_Driver_Id));
            handlerRequest.postDelayed(runnableRequest, 5_000);
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the service start listening once the map screen's location permission is granted.
        startService(new Intent(this, LocationUpdateService.class));
        // Starts the poll at once. The removeCallbacks in onPause is what keeps a later resume
        // from adding a second, parallel chain of reposts.
        handlerRequest.post(runnableRequest);
    }

    @Override
    public void onPause() {
        super.onPause();
        handlerRequest.removeCallbacks(runnableRequest);
    }

    /**
     * Hides the menu overlay if it is shown and shows it if it is hidden.
     */
    public void onClickMenu() {
        relativeMenu.setVisibility(relativeMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Replaces whatever fragment is in frameHome without adding to the back stack, so Back does
     * not step through earlier menu choices; it also closes the menu.
     */
    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.frameHome, fragment).commit();
        relativeMenu.setVisibility(View.GONE);
    }

    /**
     * Back first closes an open menu; only with the menu already closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (relativeMenu.getVisibility() == View.VISIBLE)
            relativeMenu.setVisibility(View.GONE);
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // A tap on the overlay's own background closes it.
            case R.id.relativeMenu:
                relativeMenu.setVisibility(View.GONE);
                break;
            case R.id.txtMenuHome:
                showFragment(new FragOnDemandMap());
                break;
            case R.id.txtMenuRideHistory:
                showFragment(new FragRideHistory());
                break;
            case R.id.txtMenuSummary:
                showFragment(new FragSummary());
                break;
            case R.id.txtMenuWallet:
                showFragment(new FragWalletHistory());
                break;
            case R.id.txtMenuProfile:
                showFragment(new FragProfile());
                break;
            case R.id.txtMenuSettings:
                showFragment(new FragSetting());
                break;
            case R.id.txtMenuHelp:
                showFragment(new FragHelp());
                break;
            case R.id.txtMenuNotifications:
                showFragment(new FragNotifications());
                break;
            case R.id.txtMenuFeedback:
                showFragment(new FragFeedback());
                break;
            // The about page is a separate activity, not a fragment, so the menu is closed here by
            // hand instead of through showFragment.
            case R.id.txtMenuAbout:
                relativeMenu.setVisibility(View.GONE);
                Intent web = new Intent(this, ActWebview.class);
                web.putExtra("URL", Vars.Static_URL);
                web.putExtra("Title", getString(R.string.app_menu_about));
                startActivity(web);
                break;
            case R.id.txtMenuLogout:
                relativeMenu.setVisibility(View.GONE);
                // Logout runs only after the driver confirms; Cancel just dismisses the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.logout)
                        .setMessage(R.string.dialog_logout)
                        .setPositiveButton(R.string.yes, (dialog, which) -> getRetro_Logout())
                        .setNegativeButton(R.string.cancel, (dialog, which) -> dialog.dismiss())
                        .create().show();
                break;
        }
    }

    /**
     * The preference changes only on a success answer, so a refused or failed call leaves the
     * stored status, and with it the poll's behaviour, as it was.
     */
    public void getRetro_UpdateOnlineStatus(String driverId, String status) {
        APICalls.getRetro_Call(this, APICalls.service_development.getUpdateOnlineStatus(driverId, status), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultCommonSuccess result = APICalls.onPojoBuilder(response, ResultCommonSuccess.class);
                if (result != null && result.getStatus().equals(APICode.Success))
                    Support.SetPref(HomeActivity.this, Vars.Pref_Driver_Online_Status, status);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }

    /**
     * This putExtra overload only accepts a Serializable or Parcelable value, so Res_Ride_List
     * must stay one of them; from is handed on unchanged.
     */
    public void OpenRideDetails(Res_Ride_List ride, String from) {
        Intent intent = new Intent(this, RideDetails.class);
        intent.putExtra("ride_info", ride);
        intent.putExtra("from", from);
        startActivity(intent);
    }

    // The answer carries the offered ride and request_interval, the seconds since it was offered.
    private void getRetro_RideRequest(String driverId) {
        APICalls.getRetro_Call(this, APICalls.service_development.getAccessRideRequest(driverId), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultRideList result = APICalls.onPojoBuilder(response, ResultRideList.class);
                // A null result, a non-success status or an empty list ends the run quietly; only
                // the first ride in the list is used.
                if (result == null || !result.getStatus().equals(APICode.Success) || result.getRides().isEmpty())
                    return;
                Res_Ride_List ride = result.getRides().get(0);
                // A ride whose id matches the last one opened is ignored, so repeated polls do not
                // stack RideRequest screens. lastRequestId lives in this instance, so a recreated
                // HomeActivity starts again from "".
                if (ride.getId().equals(lastRequestId))
                    return;
                lastRequestId = ride.getId();
                // request_interval is not a field of ResultRideList, so it is read from the raw
                // body re-serialised by Gson. A body without the key sends 0 to RideRequest.
                JsonObject body = new Gson().toJsonTree(response.body()).getAsJsonObject();
                long interval = body.has("request_interval") ? body.get("request_interval").getAsLong() : 0;

                // RideRequest gets only the id and the interval as extras; the full ride goes
                // through the static Vars.staOpenRide, which is set before the screen starts.
                Vars.staOpenRide = ride;
                Intent intent = new Intent(HomeActivity.this, RideRequest.class);
                intent.putExtra("id", ride.getId());
                intent.putExtra("request_interval", interval);
                startActivity(intent);
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
