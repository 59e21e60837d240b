/*
 * Covers the ride request a driver receives and the live ride map. request() sets driver 1 online
 * at a fixed position and marks ride 105 as offered to that driver at a chosen time. It then opens
 * Home so that its poll starts the request screen, and opens that screen. The tests accept, let
 * the countdown run out or reject, and check the ride's backend record. The map test opens the map
 * from a running ride's details, checks the call, navigation and SOS actions, and checks that a
 * later position update reaches the map.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.activity.RideDetailsMap;
import landatra.quicktruck_driver.activity.RideRequest;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class RideTest extends AppTest {

    /**
     * Stores the driver's position as strings in the app's prefs, where the map test shows the map
     * reads it from.
     */
    private void at(String lat, String lng) {
        Support.SetPref(app, Vars.Pref_Current_Latitude, lat);
        Support.SetPref(app, Vars.Pref_Current_Longitude, lng);
    }

    /** Driver 1 online at Chennai Central; Home's poll opens the request for ride 105. */
    private Activity request(long offeredSecondsAgo) throws Exception {
        signIn("1");
        record(backend().drivers, "driver_id", "1").put("online_status", "1");
        Support.SetPref(app, Vars.Pref_Driver_Online_Status, "1");
        at("13.0827", "80.2707");
        Map<String, Object> offered = new HashMap<>();
        // _offered maps a driver id to the offer time in epoch milliseconds; subtracting
        // offeredSecondsAgo seconds lets a test start with part of the countdown already used.
        offered.put("1", String.valueOf(System.currentTimeMillis() - offeredSecondsAgo * 1000));
        record(backend().rides, "id", "105").put("_offered", offered);
        open(HomeActivity.class);
        return open(RideRequest.class, startedIntent(RideRequest.class));
    }

    private static List<?> refused() {
        // The backend's list of drivers who refused ride 105, or an empty list when there is none.
        Object r = record(backend().rides, "id", "105").get("_refused");
        return r instanceof List ? (List<?>) r : List.of();
    }

    @Test
    public void homePollOpensRequestAndAcceptGivesTheRideToTheDriver() throws Exception {
        Activity req = request(0);
        assertEquals("Karthik Raja", text(req, R.id.txt_Customer_Name));
        assertEquals("₹ 1255.28", text(req, R.id.txtEstimatedFare));
        // The pickup duration fills in later than the other fields, so the test waits for it
        // before checking distance 1.9 km and duration 3 min.
        waitFor(() -> !text(req, R.id.txtPickDuration).isEmpty());
        assertEquals("1.9 km", text(req, R.id.txtPickDistance));
        assertEquals("3 min", text(req, R.id.txtPickDuration));
        // Accepting opens ride 105's details and assigns the ride to driver 1 with status "5".
        click(req, R.id.btn_Accept);
        assertEquals("105", startedIntent(RideDetails.class).getStringExtra("id"));
        Map<String, Object> ride = record(backend().rides, "id", "105");
        assertEquals("5", ride.get("status"));
        assertEquals("1", ride.get("_driver_id"));
    }

    @Test
    public void countdownFromTheOfferedTimeRejectsOnceItHasRunOut() throws Exception {
        // Offered 26 s ago, the counter shows between 1 and 4 seconds left. Idling that many
        // seconds plus 500 ms brings it to 0 with no refusal yet; one more second rejects the
        // ride, records driver 1 as refused and sets status "4".
        Activity req = request(26);
        int left = Integer.parseInt(text(req, R.id.txt_Progress_Count));
        assertTrue(left > 0 && left <= 4);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idleFor(Duration.ofMillis(left * 1000L + 500));
        assertEquals("0", text(req, R.id.txt_Progress_Count));
        assertTrue(refused().isEmpty());
        main.idleFor(Duration.ofSeconds(1));
        waitFor(req::isFinishing);
        assertEquals(List.of("1"), refused());
        assertEquals("4", record(backend().rides, "id", "105").get("status"));
        // a request that arrives already expired rejects at its first tick
        record(backend().rides, "id", "105").remove("_refused");
        // Opened directly with request_interval 45 as a long extra; a 1 ms idle delivers its first
        // tick, and that tick rejects.
        Activity late = open(RideRequest.class, new Intent(app, RideRequest.class).putExtra("id", "105").putExtra("request_interval", 45L));
        main.idleFor(Duration.ofMillis(1));
        waitFor(late::isFinishing);
        assertEquals(List.of("1"), refused());
    }

    @Test
    public void rejectLeavesTheRideToOthersAndATakenRideCannotBeAccepted() throws Exception {
        Activity req = request(0);
        click(req, R.id.btn_Reject);
        waitFor(req::isFinishing);
        Map<String, Object> ride = record(backend().rides, "id", "105");
        assertEquals("4", ride.get("status"));
        assertEquals(List.of("1"), refused());
        // The ride is then handed to driver 4 with status "5". Accepting from a fresh request
        // screen shows an alert, keeps the screen open and leaves driver 4 assigned.
        ride.remove("_refused");
        ride.put("status", "5");
        ride.put("_driver_id", "4");
        Activity again = open(RideRequest.class, new Intent(app, RideRequest.class));
        click(again, R.id.btn_Accept);
        Dialog alert = waitFor(ShadowDialog::getLatestDialog);
        assertEquals("This ride is no longer available", ((TextView) alert.findViewById(R.id.txt_PopMessage)).getText().toString());
        assertFalse(again.isFinishing());
        assertEquals("4", ride.get("_driver_id"));
    }

    @Test
    public void rideMapShowsTheRiderCallsNavigatesSendsSosAndFollowsTheTruck() throws Exception {
        signIn("1");
        at("13.0827", "80.2707");
        Map<String, Object> ride = record(backend().rides, "id", "105");
        ride.put("status", "7");
        ride.put("_driver_id", "1");
        Activity details = open(RideDetails.class, new Intent(app, RideDetails.class).putExtra("id", "105"));
        // Waiting for the pickup contact makes sure the ride data has loaded before the map is
        // opened from it.
        waitFor(() -> !text(details, R.id.txt_Pickup_Contact_Name).isEmpty());
        click(details, R.id.img_StaticMap);
        Activity map = open(RideDetailsMap.class, startedIntent(RideDetailsMap.class));
        assertEquals("Karthik Raja", text(map, R.id.txt_Rider_Name));
        click(map, R.id.fab_Call);
        assertEquals("tel:9123450987", shadowOf(app).getNextStartedActivity().getDataString());
        click(map, R.id.img_Google_Map);
        // The navigation link starts at coordinates that differ from the driver position set
        // above, so it takes its endpoints from the ride.
        assertEquals("http://maps.google.com/maps?saddr=13.0905,80.2866&daddr=13.0103,80.2121&travelmode=driving",
                shadowOf(app).getNextStartedActivity().getDataString());
        click(map, R.id.imgSOS);
        // waitFor returns the first SOS record once one exists.
        assertEquals("105", waitFor(() -> backend().sos.isEmpty() ? null : backend().sos.get(0)).get("ride_id"));
        // A new position pushed through UpdateOnlineStatusToFireBase must reach the map's private
        // Current_latlng field, which is read by reflection until it equals (13.05, 80.25).
        at("13.05", "80.25");
        Support.UpdateOnlineStatusToFireBase(app);
        assertEquals(new LatLng(13.05, 80.25), waitFor(() -> ReflectionHelpers.getField(map, "Current_latlng")));
    }
}
