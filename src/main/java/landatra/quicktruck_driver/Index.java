/*
 * Picks the first screen from the stored preferences. With no driver id, the login screen opens.
 * Otherwise the driver's info is loaded, the location service is started, and the OTP-verified
 * flag chooses between the OTP screen and checkDriverStatus. The launcher then finishes itself.
 */
package landatra.quicktruck_driver;

import android.content.Intent;
import android.os.Bundle;

import landatra.quicktruck_driver.activity.onboard.Login;
import landatra.quicktruck_driver.activity.onboard.OTPVerifyActivity;
import landatra.quicktruck_driver.service.LocationUpdateService;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

// Launcher without a screen of its own: routes the stored driver to the screen for his state.
public class Index extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Support.GetPref(this, Vars.Pref_Driver_Id).equals("")) {
            open(Login.class);
        } else {
            Support.AccessDriverInfo(this);
            startService(new Intent(this, LocationUpdateService.class));
            if (Support.GetPref(this, Vars.Pref_OTP_Verified).equals("1"))
                checkDriverStatus();
            else
                open(OTPVerifyActivity.class);
        }
        finish();
    }

    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        // Clearing the task leaves the chosen screen as its only activity, so Back never comes
        // back here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
