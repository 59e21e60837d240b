/*
 * Shows the signed-in driver's verification state and keeps it current by asking the server every
 * three seconds while the screen is visible. onCreate binds the views and fetches once, then
 * builds a runnable that fetches and reschedules itself; onResume starts that loop and onPause
 * stops it. Each parsed response replaces the shared driver and truck records in Vars, saves them
 * through Support, and redraws the screen with checkDriverStatusView, which moves to the home
 * screen once the driver is approved. The buttons open the profile, open the profile update form,
 * or ask to confirm logout.
 */
package landatra.quicktruck_driver.activity.onboard.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class DriverStatusActivity extends BaseActivity implements View.OnClickListener {

    ImageView imgStatus;
    TextView txtDriverStatus, txtDriverStatusContent, txtViewProfile;
    Button btnUpdate;
    Button btnLogout;

    /**
     * Bound to the main looper, so the runnable and the view updates it leads to run on the UI
     * thread.
     */
    Handler handlerStatus = new Handler(Looper.getMainLooper());
    /**
     * Assigned in onCreate, which runs before onResume posts it, so it is never null when posted.
     */
    Runnable runnableStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_status);
        init();
        //region code to access loop call
        runnableStatus = () -> {
            // The driver id comes from default preferences, with an empty string when none is
            // stored.
            getRetro_AccessDriverInfo(Support.GetPrefDefault(this, Vars.Pref_Driver_Id, ""));
            // Self-rescheduling: each run posts itself again 3000 ms later, so a single post
            // starts a loop of one request about every 3 s until onPause removes it.
            handlerStatus.postDelayed(runnableStatus, 3_000);
        };
        //endregion
    }

    public void init() {
        imgStatus = findViewById(R.id.imgStatus);
        txtDriverStatus = findViewById(R.id.txtDriverStatus);
        txtDriverStatusContent = findViewById(R.id.txtDriverStatusContent);
        txtViewProfile = findViewById(R.id.txtViewProfile);
        btnUpdate = findViewById(R.id.btnUpdate);
        btnLogout = findViewById(R.id.btnLogout);
        txtViewProfile.setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        getRetro_AccessDriverInfo(Support.GetPrefDefault(this, Vars.Pref_Driver_Id, ""));
    }

    @Override
    public void onResume() {
        super.onResume();
        // post rather than postDelayed, so the first poll after each resume runs at once instead
        // of 3 s later.
        handlerStatus.post(runnableStatus);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the pending run, which ends the loop; without it polling would go on while the
        // activity is in the background.
        handlerStatus.removeCallbacks(runnableStatus);
    }

    private void getRetro_AccessDriverInfo(String driver_id) {
        // Failures are ignored here; the loop keeps rescheduling regardless, so the next poll
        // simply asks again.
        APICalls.getRetro_Call(DriverStatusActivity.this, APICalls.service_development.getAccessDriverInfo(driver_id), false, new APICalls.OnApiResult() {

            @Override
            public void onSuccess(Response<Object> response) {
                ResultDriverTruckInfo result_driver = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                // A null parse result leaves both the shared records and the screen as they were.
                if (result_driver != null) {
                    Vars.sta_Driver = result_driver.getDriver_info();
                    Vars.sta_Truck = result_driver.getTruck_info();
                    Support.SetDriverInfo(DriverStatusActivity.this, Vars.sta_Driver, Vars.sta_Truck);
                    Support.AccessDriverInfo(DriverStatusActivity.this);
                    // Runs after Vars.sta_Driver is replaced, because the redraw reads the status
                    // from that shared record.
                    checkDriverStatusView();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    public void checkDriverStatusView() {
        // A status matching none of the five constants changes nothing on screen; the new-driver
        // case sets no image, so the image from the layout or an earlier state stays.
        switch (Vars.sta_Driver.getDriver_status()) {
            case Vars.Cons_Driver_New:
                txtDriverStatus.setText(R.string.new_driver);
                txtDriverStatusContent.setText("");
                btnUpdate.setVisibility(View.VISIBLE);
                break;
            case Vars.Cons_Driver_Pending:
                imgStatus.setImageResource(R.drawable.img_driver_pending);
                txtDriverStatus.setText(R.string.profile_pending);
                txtDriverStatusContent.setText(R.string.profile_under_verification);
                btnUpdate.setVisibility(View.GONE);
                break;
            case Vars.Cons_Driver_Approved:
                Intent intent = new Intent(DriverStatusActivity.this, HomeActivity.class);
                // NEW_TASK with CLEAR_TASK ends the current task, this screen included, so Back
                // from the home screen does not return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case Vars.Cons_Driver_Rejected:
                imgStatus.setImageResource(R.drawable.img_driver_rejected);
                txtDriverStatus.setText(R.string.profile_rejected);
                txtDriverStatusContent.setText(R.string.profile_has_been_rejected);
                btnUpdate.setVisibility(View.VISIBLE);
                break;
            case Vars.Cons_Driver_Disabled:
                imgStatus.setImageResource(R.drawable.img_driver_blocked);
                txtDriverStatus.setText(R.string.profile_disabled);
                txtDriverStatusContent.setText(R.string.your_account_has_been_blocked);
                btnUpdate.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtViewProfile:
                startActivity(new Intent(this, DriverProfileActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case R.id.btnUpdate:
                startActivity(new Intent(this, ProfileUpdateActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                break;
            case R.id.btnLogout:
                // Logout runs only after the positive button; the negative button does nothing
                // beyond closing the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.logout);
                builder.setMessage(R.string.dialog_logout).setPositiveButton(R.string.yes, (dialog, which) -> {

                    getRetro_Logout();
                }).setNegativeButton(R.string.cancel, (dialog, which) -> {

                });
                builder.create().show();
                break;
        }
    }
}
