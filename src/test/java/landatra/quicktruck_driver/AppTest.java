package landatra.quicktruck_driver;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import apphost.Host;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;
import stubbackend.BackendServer;
import stubbackend.State;

/** Base of the app's tests: the host with a freshly seeded backend stand-in, and ways to drive screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Application app;

    /**
     * Starting the host before every test seeds the backend afresh, so one test's changes never
     * reach the next.
     */
    @Before
    public void startHost() throws Exception {
        Host.start();
        app = RuntimeEnvironment.getApplication();
    }

    protected static State backend() {
        return BackendServer.state();
    }

    protected <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(app, screen));
    }

    protected <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the screen is fully shown
        // when returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Waits until the screen starts another one (network answers arrive on the main looper) and opens it. */
    protected Activity next(Activity from) {
        Intent intent = waitFor(() -> shadowOf(from).getNextStartedActivity());
        try {
            // The started intent itself is passed on, so its extras reach the new screen.
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the supplier gives a value that is neither null nor false (10 s at most). */
    protected static <T> T waitFor(Supplier<T> condition) {
        // Polls every 20 ms. Each round first runs the work posted to the main looper, then
        // checks.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            T value = condition.get();
            // Boolean suppliers end on true. Any other non-null value is returned as the result.
            if (value != null && !Boolean.FALSE.equals(value))
                return value;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
        // fail throws, so this return is never reached.
        return null;
    }

    /** Waits until some screen starts the given one (other started screens are passed over) and gives its intent. */
    protected static Intent startedIntent(Class<? extends Activity> screen) {
        return waitFor(() -> {
            // Drains the started-activity queue. Intents that do not match are consumed and cannot
            // be found by later lookups.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName()))
                    return i;
            return null;
        });
    }

    /** The stand-in's record in list whose key holds value (null when none). */
    protected static Map<String, Object> record(List<Map<String, Object>> list, String key, String value) {
        // Compares through String.valueOf, so a number 105 matches "105", and a missing key
        // matches "null".
        return list.stream().filter(o -> value.equals(String.valueOf(o.get(key)))).findFirst().orElse(null);
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Idles the looper so the work the click posted has run before the test checks.
        ShadowLooper.idleMainLooper();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Stores a driver as logged in and OTP-verified, as Login and OTPVerifyActivity leave him. */
    protected void signIn(String driverId) throws Exception {
        ResultDriverTruckInfo info = APICalls.onPojoBuilder(
                APICalls.service_development.getAccessDriverInfo(driverId).execute(), ResultDriverTruckInfo.class);
        Support.SetDriverInfo(app, info.getDriver_info(), info.getTruck_info());
        Support.AccessDriverInfo(app);
        Support.SetPref(app, Vars.Pref_OTP_Verified, "1");
    }
}
