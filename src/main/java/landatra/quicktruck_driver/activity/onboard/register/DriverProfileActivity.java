/*
 * Shows FragProfile in its own container after loading the driver's info. Back opens
 * DriverStatusActivity in a cleared task instead of closing this screen.
 */
package landatra.quicktruck_driver.activity.onboard.register;

import android.content.Intent;
import android.os.Bundle;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.fragment.FragProfile;
import landatra.quicktruck_driver.utils.Support;

// Profile of a driver not yet on Home; its menu/back control returns to the status screen.
public class DriverProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_profile);
        Support.AccessDriverInfo(this);
        // Only on a fresh start, so a recreated screen keeps its restored fragment instead of
        // replacing it.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frameDriverProfile, new FragProfile()).commit();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, DriverStatusActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
