/*
 * Drives the home screen under Robolectric against the records that backend() holds. Each test
 * signs in as driver "1" through home(), opens HomeActivity and then acts through helpers
 * inherited from AppTest. menu() opens the side menu and returns whichever fragment then sits in
 * the home frame. list() waits until a RecyclerView has at least one laid-out row, and row() reads
 * a TextView out of one of those rows. Tests that change backend records before calling home() see
 * those values on the first load, while changes made after opening are checked through waitFor.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import landatra.quicktruck_driver.activity.AddMoneyActivity;
import landatra.quicktruck_driver.activity.CardListActivity;
import landatra.quicktruck_driver.activity.HelpDescription;
import landatra.quicktruck_driver.activity.HelpSearchActivity;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.activity.onboard.Login;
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
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class HomeTest extends AppTest {

    /**
     * Signs in as driver "1" before the activity is created, so the screen loads that driver's
     * data; a test that needs different server data edits backend() records before calling this.
     */
    static HomeActivity home(AppTest test) throws Exception {
        test.signIn("1");
        return test.open(HomeActivity.class);
    }

    /** Opens the menu from the shown screen's menu button and picks an entry. */
    static Fragment menu(HomeActivity home, int entry) {
        // Both clicks are needed because the entry ids belong to the menu that the menu button
        // opens; the fragment is read from R.id.frameHome only after the entry's click, so it
        // reflects what that entry put there.
        click(home, R.id.imgAppMenu);
        click(home, entry);
        return home.getSupportFragmentManager().findFragmentById(R.id.frameHome);
    }

    static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Rows arrive from asynchronous loads, and getChildAt on an empty list gives null, so this
        // waits for a first child; it does not wait for every row.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    static String row(RecyclerView list, int position, int id) {
        // position indexes laid-out child views, not adapter positions, so it matches the adapter
        // position only while the list sits at the top.
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    @Test
    public void homeOpensOnTheMapAndTheMenuShowsEachScreen() throws Exception {
        HomeActivity home = home(this);
        assertEquals("Ravi Kumar", text(home, R.id.txtDriverName));
        assertEquals("LCV 1.5 T (TN 09 BX 4521)", text(home, R.id.txt_Driver_Taxi));
        assertEquals(View.GONE, home.findViewById(R.id.linearLowBalance).getVisibility());
        // entries and screens are parallel arrays: entry i must show screens[i]. The last pair
        // returns to the map fragment, so the loop also checks going home after every other
        // screen.
        int[] entries = {R.id.txtMenuRideHistory, R.id.txtMenuSummary, R.id.txtMenuWallet, R.id.txtMenuSettings,
                R.id.txtMenuHelp, R.id.txtMenuNotifications, R.id.txtMenuProfile, R.id.txtMenuFeedback, R.id.txtMenuHome};
        Class<?>[] screens = {FragRideHistory.class, FragSummary.class, FragWalletHistory.class, FragSetting.class,
                FragHelp.class, FragNotifications.class, FragProfile.class, FragFeedback.class, FragOnDemandMap.class};
        for (int i = 0; i < entries.length; i++) {
            assertTrue(screens[i].isInstance(menu(home, entries[i])));
            // Profile and feedback get their extra checks while their fragment is showing, because
            // the next pass of the loop replaces it.
            if (entries[i] == R.id.txtMenuProfile) {
                assertEquals("Ravi Kumar", text(home, R.id.txt_Driver_Name));
                assertEquals("3", text(home, R.id.txtCompleted));
                assertEquals("1", text(home, R.id.txtCancelRide));
            } else if (entries[i] == R.id.txtMenuFeedback) {
                type(home, R.id.edt_Title, "Route");
                type(home, R.id.edt_Description, "Good app");
                click(home, R.id.txt_Submit);
                // Joining both fields shows that one submit cleared both, and the toast shows the
                // submit reached its success path.
                assertEquals("", text(home, R.id.edt_Title) + text(home, R.id.edt_Description));
                assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    @Test
    public void goingOnlineIsStoredOnTheServerAndTheDevice() throws Exception {
        HomeActivity home = home(this);
        // record() returns the backend's own map for driver "1", so reading it later sees what the
        // server stored after the click.
        Map<String, Object> driver = record(backend().drivers, "driver_id", "1");
        click(home, R.id.linearOnlineOfflineAction);
        // The toggle works asynchronously: the server write is awaited first, then the label is
        // checked, then the device preference is awaited.
        waitFor(() -> "1".equals(driver.get("online_status")));
        assertEquals(app.getString(R.string.online), text(home, R.id.txtStatus));
        waitFor(() -> "1".equals(Support.GetPref(app, Vars.Pref_Driver_Online_Status)));
    }

    @Test
    public void lowBalanceOffersARechargeThatOpensAddMoney() throws Exception {
        // Set before home() so the first load sees a balance of 40.00, which shows the recharge
        // banner; with the default record the first test sees the banner GONE.
        record(backend().drivers, "driver_id", "1").put("wallet_balance", "40.00");
        HomeActivity home = home(this);
        assertEquals(View.VISIBLE, home.findViewById(R.id.linearLowBalance).getVisibility());
        click(home, R.id.btnRecharge);
        startedIntent(AddMoneyActivity.class);
    }

    @Test
    public void currentRideShowsTheRiderPanelLocksTheSwitchAndOpensTheRide() throws Exception {
        // Ride 105 gets status "5" and is tied to driver "1" so home finds it as that driver's
        // current ride; coarse location is granted before the activity is created.
        Map<String, Object> ride = record(backend().rides, "id", "105");
        ride.put("status", "5");
        ride.put("_driver_id", "1");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        HomeActivity home = home(this);
        waitFor(() -> home.findViewById(R.id.linear_Rider_Info).getVisibility() == View.VISIBLE);
        assertEquals("Karthik Raja", text(home, R.id.txt_Customer_Name));
        // The ride's stop list must hold three entries; the adapter count is read once a first row
        // exists.
        assertEquals(3, list(home, R.id.recycler_Locations).getAdapter().getItemCount());
        // The online/offline switch stays disabled while this ride is in progress.
        assertFalse(home.findViewById(R.id.switchStatus).isEnabled());
        // The map is not ready yet (here it never is): the ride's pins wait, the location card does nothing.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.type == Log.ERROR));
        assertEquals(View.VISIBLE, home.findViewById(R.id.card_Current_Location).getVisibility());
        click(home, R.id.card_Current_Location);
        click(home, R.id.linear_Rider_Info);
        // Tapping the rider panel hands the ride to RideDetails: "from" names the map as the
        // caller and "ride_info" carries the serialized ride, whose id must match the record set
        // up above.
        Intent details = startedIntent(RideDetails.class);
        assertEquals("Map", details.getStringExtra("from"));
        assertEquals("105", ((Res_Ride_List) details.getSerializableExtra("ride_info")).getId());
    }

    @Test
    public void logoutAsksThenSignsOutBackToLogin() throws Exception {
        HomeActivity home = home(this);
        Map<String, Object> driver = record(backend().drivers, "driver_id", "1");
        // Set online on the server after opening, so the "0" checked below must have been written
        // by logout rather than left from a default.
        driver.put("online_status", "1");
        menu(home, R.id.txtMenuLogout);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent index = startedIntent(Index.class);
        assertEquals("0", driver.get("online_status"));
        // An empty driver-id preference is the signed-out state; opening Index with the intent it
        // was started with shows that it then routes to Login.
        assertEquals("", Support.GetPref(app, Vars.Pref_Driver_Id));
        assertEquals(Login.class.getName(), shadowOf(open(Index.class, index)).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsPickToneAndLanguageAndOpenSavedCards() throws Exception {
        HomeActivity home = home(this);
        // The user first answers the map screen's location request, as results come back in request order.
        ShadowActivity.PermissionsRequest location = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(location.requestCode, location.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        menu(home, R.id.txtMenuSettings);
        // Before any pick, the label shows the default tone built from the app's raw
        // drivernotification resource.
        assertEquals("Default (drivernotification)", text(home, R.id.txt_NotificationName));
        click(home, R.id.lyNotification);
        ShadowActivity.IntentForResult picker;
        // Other activities may be started for result ahead of the picker, so queued entries are
        // skipped until the ringtone picker intent comes up.
        do picker = shadowOf(home).getNextStartedActivityForResult();
        while (!RingtoneManager.ACTION_RINGTONE_PICKER.equals(picker.intent.getAction()));
        Uri tone = Uri.parse("android.resource://" + app.getPackageName() + "/raw/drivernotification");
        // The picked URI comes back through the activity's result path, which must update the
        // label, store the URI string under "key_ringtone" and show the saved toast.
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, tone));
        assertEquals("drivernotification", text(home, R.id.txt_NotificationName));
        assertEquals(tone.toString(), Support.GetPref(app, "key_ringtone"));
        assertEquals(app.getString(R.string.notification_saved), ShadowToast.getTextOfLatestToast());

        click(home, R.id.relative_language);
        Dialog languages = ShadowDialog.getLatestDialog();
        RecyclerView choices = languages.findViewById(R.id.recycler_view);
        // The dialog's list is never laid out by a window here, so it is measured and laid out by
        // hand to create its child views; without this getChildAt(0) would be null.
        choices.measure(0, 0);
        choices.layout(0, 0, 400, 400);
        choices.getChildAt(0).performClick();
        languages.findViewById(R.id.btnOk).performClick();
        // Confirming a language restarts through Index, and the first choice stores "en".
        startedIntent(Index.class);
        assertEquals("en", Support.GetPref(app, Vars.Pref_App_Language));

        click(home, R.id.rlSavedCard);
        // Saved cards open CardListActivity in view mode, marked by the "from" extra.
        assertEquals("view", startedIntent(CardListActivity.class).getStringExtra("from"));
    }

    @Test
    public void helpListsCategoriesSearchesQuestionsAndOpensOne() throws Exception {
        HomeActivity home = home(this);
        menu(home, R.id.txtMenuHelp);
        RecyclerView categories = list(home, R.id.recycler_Help);
        // Clicking lyParent on the first category starts HelpSearchActivity, and the test opens
        // that activity with the same intent so its title can be read.
        assertEquals("Payment", row(categories, 0, R.id.txtHelpCategory));
        categories.getChildAt(0).findViewById(R.id.lyParent).performClick();
        HelpSearchActivity category = open(HelpSearchActivity.class, startedIntent(HelpSearchActivity.class));
        assertEquals("Payment", text(category, R.id.txtTitle));

        // The search box on the help fragment also opens HelpSearchActivity, but with no category,
        // so txtTitle is GONE.
        click(home, R.id.lySearch);
        HelpSearchActivity search = open(HelpSearchActivity.class, startedIntent(HelpSearchActivity.class));
        assertEquals(View.GONE, search.findViewById(R.id.txtTitle).getVisibility());
        // The capitalised query still finds one question, "Payment Options", so matching ignores
        // letter case here; closing the search later brings back all five.
        type(search, R.id.txtSearch, "PAY");
        RecyclerView found = list(search, R.id.recycler_Help);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Payment Options", row(found, 0, R.id.txtHelpQuestion));
        found.getChildAt(0).findViewById(R.id.lyParent).performClick();
        HelpDescription answer = open(HelpDescription.class, startedIntent(HelpDescription.class));
        // Question ids travel as string extras, and the question found here carries "4".
        assertEquals("4", answer.getIntent().getStringExtra("id"));
        click(answer, R.id.imgAppBack);
        // The back button finishes the answer screen rather than starting another one.
        assertTrue(answer.isFinishing());
        click(search, R.id.icClose);
        assertEquals(5, list(search, R.id.recycler_Help).getAdapter().getItemCount());
    }

    @Test
    public void notificationSwipedAwayComesBackOnUndo() throws Exception {
        HomeActivity home = home(this);
        menu(home, R.id.txtMenuNotifications);
        RecyclerView notes = list(home, R.id.recycler_view);
        View first = notes.getChildAt(0);
        // One shared downTime t with growing eventTimes builds a single gesture: a press near the
        // left edge at the row's vertical centre, moves every 20 px to the right, then a release
        // at the last pixel. On a 400 px wide list the moves go x = 25, 45, …, 385.
        long t = SystemClock.uptimeMillis();
        float y = first.getTop() + first.getHeight() / 2f;
        notes.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        for (int x = 25; x < notes.getWidth(); x += 20)
            notes.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        notes.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, notes.getWidth() - 1, y, 0));
        // Idling for a second lets the swipe-out animation and the removal finish before the count
        // is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Three notes become two and "Account" moves to the top, so the removed note was the first
        // row, "Payment".
        assertEquals(2, notes.getAdapter().getItemCount());
        assertEquals("Account", row(notes, 0, R.id.txtTitle));
        TextView message = home.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Payment removed from notifications", message.getText().toString());
        // Undo puts the note back at position 0; scrolling there and idling lets its row view
        // exist again before row() reads child 0.
        click(home, com.google.android.material.R.id.snackbar_action);
        notes.scrollToPosition(0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(3, notes.getAdapter().getItemCount());
        assertEquals("Payment", row(notes, 0, R.id.txtTitle));
    }
}
