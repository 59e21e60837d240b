/*
 * Drives the home screen's ride history, summary and wallet against the seeded backend state.
 * offline swaps APICalls.service_development for a copy whose client fails one endpoint with an
 * IOException, and online restores the default. online runs after every test so no failure carries
 * over. Ride history is checked tab by tab and across a screen rebuild, the closed list across
 * paging, failed pages and reloads on return, and the summary and wallet across picked dates and
 * failed reloads.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;
import static landatra.quicktruck_driver.HomeTest.home;
import static landatra.quicktruck_driver.HomeTest.menu;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.RetrofitObjectAPI;

public class HistoryTest extends AppTest {

    /** Ride history from the menu, on the given tab (0 open, 1 closed): that tab's list. */
    private static RecyclerView tab(HomeActivity home, int tab) {
        // Opens the ride history from the menu, then taps the tab's view and idles the looper so
        // the selected page is shown.
        menu(home, R.id.txtMenuRideHistory);
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(tab).view.performClick();
        ShadowLooper.idleMainLooper();
        return shownTab(home, tab);
    }

    /** The list of the given tab (0 open, 1 closed) of the ride history that home shows. */
    private static RecyclerView shownTab(HomeActivity home, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<index>", so the tab's
        // fragment is found by that tag inside the history fragment; requireView throws if the
        // page has no view yet.
        return home.getSupportFragmentManager().findFragmentById(R.id.frameHome).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab).requireView().findViewById(R.id.recyclerRideList);
    }

    /** Makes the app's calls to the given endpoint fail as they do without a network (until the test ends). */
    private static void offline(String endpoint) {
        // The match uses the slash, so "info" fails paths ending in "/info" but not "/walletinfo".
        // Every other request goes through unchanged.
        APICalls.service_development = APICalls.retrofit_development.newBuilder()
                .client(APICalls.okHttpClient.newBuilder().addInterceptor(chain -> {
                    if (chain.request().url().encodedPath().endsWith("/" + endpoint))
                        throw new IOException("No network");
                    return chain.proceed(chain.request());
                }).build())
                .build().create(RetrofitObjectAPI.class);
    }

    @After
    public void online() {
        // Rebuilding from retrofit_development brings back the default client without the failing
        // interceptor.
        APICalls.service_development = APICalls.retrofit_development.create(RetrofitObjectAPI.class);
    }

    /**
     * Counts back from the local current time, so seven days ago may fall in the previous month or
     * year.
     */
    private static Calendar daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return day;
    }

    private static String shown(Calendar day) {
        // Day and month are zero-padded and joined by dashes, the form the date fields are
        // expected to show.
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(day.getTime());
    }

    @Test
    public void rideHistoryListsOpenAndClosedRidesAndOpensOne() throws Exception {
        Map<String, Object> ride = record(backend().rides, "id", "105");
        // Ride 105 is given status "5" and assigned to driver 1; with it, driver 1 has 1 open and
        // 4 closed rides.
        ride.put("status", "5");
        ride.put("_driver_id", "1");
        signIn("1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        RecyclerView open = tab(home, 0);
        waitFor(() -> open.getAdapter().getItemCount() == 1);
        RecyclerView closed = tab(home, 1);
        // Waiting for a child view as well as the count ensures a row exists to click.
        waitFor(() -> closed.getAdapter().getItemCount() == 4 && closed.getChildCount() > 0);
        closed.getChildAt(0).findViewById(R.id.cardRide).performClick();
        // The tapped first closed row carries ride 104 whole in the "ride_info" extra.
        Res_Ride_List shown = (Res_Ride_List) startedIntent(RideDetails.class).getSerializableExtra("ride_info");
        assertEquals("104", shown.getId());

        // Created again by the system (rotation), each list keeps its type.
        controller.recreate();
        // controller.get() is the rebuilt activity, so both tabs are looked up again rather than
        // reused from before.
        waitFor(() -> shownTab(controller.get(), 0).getAdapter().getItemCount() == 1
                && shownTab(controller.get(), 1).getAdapter().getItemCount() == 4);
    }

    @Test
    public void rideListAddsTheNextPageAfterTheLastRideAndStartsOverOnReturn() throws Exception {
        // Twelve copies of ride 101 get ids 201 to 212, giving driver 1 enough closed rides for a
        // second page.
        for (int id = 201; id <= 212; id++) {
            Map<String, Object> copy = new HashMap<>(record(backend().rides, "id", "101"));
            copy.put("id", String.valueOf(id));
            backend().rides.add(copy);
        }
        signIn("1");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        RecyclerView closed = tab(controller.get(), 1);
        // The first page holds 10 rides.
        waitFor(() -> closed.getAdapter().getItemCount() == 10 && closed.getChildCount() > 0);
        // The load-more spinner sits two levels above the list.
        View more = ((View) closed.getParent().getParent()).findViewById(R.id.progress_LoadMore);
        // A next page that fails hides its spinner and is asked for again at the next scroll.
        offline("ridelist");
        // Scrolling far past the end reaches the last row, which asks for the next page.
        closed.scrollBy(0, 100000);
        waitFor(() -> more.getVisibility() == View.GONE);
        // The toast shows the IOException's message.
        assertEquals("No network", ShadowToast.getTextOfLatestToast());
        online();
        // Scrolling up and back down reaches the bottom again, which asks again for the page that
        // failed.
        closed.scrollBy(0, -100000);
        closed.scrollBy(0, 100000);
        // The second page adds 6 rides, so the list goes from 10 to 16.
        waitFor(() -> closed.getAdapter().getItemCount() == 16);

        backend().rides.remove(record(backend().rides, "id", "212"));
        // Returning to the screen reloads from page one, so the list drops back to 10 instead of
        // keeping 16 or 15.
        controller.pause().resume();
        waitFor(() -> closed.getAdapter().getItemCount() == 10);
        // The bottom is reached again before the next return's reload answers.
        closed.scrollBy(0, -100000);
        controller.pause().resume();
        // No assertion follows; the test passes if scrolling while a reload is still pending
        // throws nothing.
        closed.scrollBy(0, 100000);
    }

    @Test
    public void summaryTotalsTheEndedRidesBetweenThePickedDates() throws Exception {
        HomeActivity home = home(this);
        Fragment summary = menu(home, R.id.txtMenuSummary);
        // Before any date is picked, the summary shows zero.
        waitFor(() -> text(home, R.id.txt_Total_Fare).equals("₹ 0.00"));
        click(home, R.id.txtFromDate);
        // The from-date picker is a material dialog fragment found by its tag, the from_date
        // string, among the summary's child fragments.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog)
                summary.getChildFragmentManager().findFragmentByTag(app.getString(R.string.from_date));
        Calendar week = daysAgo(7);
        picker.onDayOfMonthSelected(week.get(Calendar.YEAR), week.get(Calendar.MONTH), week.get(Calendar.DATE));
        // Pressing OK sets the field and reloads the totals.
        picker.requireView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        assertEquals(shown(week), text(home, R.id.txtFromDate));
        // The total is the sum of the three modes: 1180 + 640 + 920 = 2740.
        waitFor(() -> text(home, R.id.txt_Total_Fare).equals("₹ 2740.00"));
        assertEquals("₹ 1180.00", text(home, R.id.txt_Cash));
        assertEquals("₹ 640.00", text(home, R.id.txt_Card));
        assertEquals("₹ 920.00", text(home, R.id.txt_Wallet));
    }

    @Test
    public void summaryReportsAServerError() throws Exception {
        HomeActivity home = home(this);
        // With the rides list set to null, the backend fails the summary request, and the toast
        // shows that error's text.
        backend().rides = null;
        menu(home, R.id.txtMenuSummary);
        assertEquals("Internal Server Error", waitFor(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void walletShowsTheBalanceAndTheTransactionsFromThePickedDate() throws Exception {
        HomeActivity home = home(this);
        menu(home, R.id.txtMenuWallet);
        waitFor(() -> text(home, R.id.txtBalance).equals("₹ 1942.00"));
        click(home, R.id.edtStartDate);
        // The wallet uses the platform DatePickerDialog, unlike the summary's material picker.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar start = daysAgo(7);
        picker.getDatePicker().updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DATE));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(shown(start), text(home, R.id.edtStartDate));
        RecyclerView transactions = home.findViewById(R.id.recyclerWalletHistory);
        // Three transactions fall on or after the picked start date.
        waitFor(() -> transactions.getAdapter().getItemCount() == 3 && transactions.getChildCount() > 0);
        transactions.getChildAt(0).findViewById(R.id.relative_item_payment_method).performClick();
        // The first row opens RideDetails with the ride id "101" as a string extra.
        assertEquals("101", startedIntent(RideDetails.class).getStringExtra("id"));

        // A picked date whose reload fails shows the error, not the old range's transactions.
        for (String endpoint : new String[]{"walletinfo", "info"}) {
            // The transaction reload ("walletinfo") and the "info" call are failed in separate
            // passes.
            offline(endpoint);
            click(home, R.id.edtStartDate);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The list must be emptied, not left showing the earlier range.
            waitFor(() -> transactions.getAdapter().getItemCount() == 0);
            assertEquals("No network", ShadowToast.getTextOfLatestToast());
            online();
            click(home, R.id.edtStartDate);
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Each pass ends online with the 3 transactions shown again, so the next pass starts
            // from a filled list.
            waitFor(() -> transactions.getAdapter().getItemCount() == 3);
        }
    }
}
