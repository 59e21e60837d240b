package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;

import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.onboard.Login;
import landatra.quicktruck_driver.activity.onboard.OTPVerifyActivity;
import landatra.quicktruck_driver.activity.onboard.register.DriverStatusActivity;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class StartTest extends AppTest {

    private String route() {
        return shadowOf(open(Index.class)).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void indexRoutesEachStoredStateToItsScreen() throws Exception {
        assertEquals(Login.class.getName(), route());
        signIn("1");
        assertEquals(HomeActivity.class.getName(), route());
        signIn("2");
        assertEquals(DriverStatusActivity.class.getName(), route());
        Support.SetPref(app, Vars.Pref_OTP_Verified, "");
        assertEquals(OTPVerifyActivity.class.getName(), route());
    }
}
