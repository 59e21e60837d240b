/*
 * Exercises the location path: LocationUpdateService, the trip-point table behind DBAdapter, the
 * driver's live node under the Firebase reference, and the About page. point() builds a trip point
 * with a fixed reach time, and points() reads a ride's stored points back as "lat,lng" strings in
 * the order DBAdapter returns them. live() subscribes to the driver's node and returns a list that
 * keeps growing as values arrive, so tests read its last element.
 */
package landatra.quicktruck_driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import landatra.quicktruck_driver.activity.ActWebview;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.database.DBAdapter;
import landatra.quicktruck_driver.pojo.FirebaseLocationDriver;
import landatra.quicktruck_driver.pojo.PojoTripLocations;
import landatra.quicktruck_driver.service.LocationUpdateService;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class LocationTest extends AppTest {

    private static PojoTripLocations point(String ride, String latlng) {
        PojoTripLocations p = new PojoTripLocations();
        p.setRideId(ride);
        p.setLatlng(latlng);
        p.setReachTime("2026-01-01 10:00:00");
        return p;
    }

    private static List<String> points(DBAdapter db, String ride) {
        List<String> out = new ArrayList<>();
        for (PojoTripLocations p : db.AccessTripLocations(ride))
            out.add(p.getLatlng());
        return out;
    }

    /** Each record the live-location store gets for this driver, in order. */
    private static List<FirebaseLocationDriver> live(String driverId) {
        List<FirebaseLocationDriver> live = new ArrayList<>();
        // The listener is never removed. Each onDataChange, including the first delivery of the
        // current value, adds one entry, and an empty node adds a null entry.
        MyApplication.getFirebaseRef().child(Vars.FirebaseDriverRoom + driverId).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                live.add(snapshot.getValue(FirebaseLocationDriver.class));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        return live;
    }

    @Test
    public void serviceStoresRecordsAndPushesEachPosition() throws Exception {
        signIn("1");
        // These preferences are set before opening home: online, a last update 60 000 ms in the
        // past, and ride 105 as the current ride. The assertions below show that one fix is then
        // sent to the server and recorded for that ride.
        Support.SetPref(app, Vars.Pref_Driver_Online_Status, "1");
        Support.SetPref(app, Vars.Pref_Location_Last_Updated_DateTime, String.valueOf(System.currentTimeMillis() - 60_000));
        Support.SetPref(app, Vars.Pref_Current_Ride_Id, "105");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open(HomeActivity.class);
        // Opening home with fine location granted starts the service. Robolectric only records
        // started services, so the test builds and starts the service itself with that exact
        // intent.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocationUpdateService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(LocationUpdateService.class, start).create().startCommand(0, 1);

        Location at = new Location(LocationManager.GPS_PROVIDER);
        at.setLatitude(13.0827);
        at.setLongitude(80.2707);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        List<FirebaseLocationDriver> live = live("1");
        // The single fix reaches every consumer: the driver record's _latlng, the current-location
        // preference, the live node's longitude, and one trip point for ride 105.
        assertEquals("13.0827,80.2707", waitFor(() -> backend().drivers.get(0).get("_latlng")));
        assertEquals("13.0827,80.2707", Support.GetCurrentLocations(app));
        assertEquals("80.2707", live.get(live.size() - 1).longitude);
        DBAdapter db = new DBAdapter(app, app.getFilesDir().getAbsolutePath());
        assertEquals(List.of("13.0827,80.2707"), points(db, "105"));

        RideDetails rd = RideDetailsTest.openRide(this, "8");
        File signature = new File(app.getCacheDir(), "signature.png");
        Files.write(signature.toPath(), new byte[]{1, 2, 3});
        // A ride is ended through RideDetails with a small signature file, and its status must
        // read Completed before the second fix is sent.
        rd.getRetro_EndRide(signature.getAbsolutePath(), "105", "9");
        assertEquals("Completed", RideDetailsTest.status(rd));
        at.setLatitude(13.09);
        // The second fix's elapsed time moves on by one full update interval,
        // UPDATE_INTERVAL_IN_SECONDS converted to nanoseconds. The preference updates to 13.09,
        // but ride 105 keeps only its first point once the ride has ended.
        at.setElapsedRealtimeNanos(at.getElapsedRealtimeNanos() + Support.UPDATE_INTERVAL_IN_SECONDS * 1_000_000_000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(at);
        waitFor(() -> Support.GetCurrentLocations(app).equals("13.09,80.2707"));
        assertEquals(List.of("13.0827,80.2707"), points(db, "105"));
    }

    @Test
    public void anOfflineDriversPositionIsPushedAsOffline() throws Exception {
        signIn("1");
        // A stored position is set and no online-status preference is set here; the record pushed
        // for the driver must say "0".
        Support.SetPref(app, Vars.Pref_Current_Latitude, "13.0827");
        Support.SetPref(app, Vars.Pref_Current_Longitude, "80.2707");
        List<FirebaseLocationDriver> live = live("1");
        Support.UpdateOnlineStatusToFireBase(app);
        // waitFor gets null until the listener has delivered a record, and then the last record is
        // checked.
        assertEquals("0", waitFor(() -> live.isEmpty() ? null : live.get(live.size() - 1)).online_status);
    }

    @Test
    public void databaseIsCopiedOnceAndGivesARidesPointsInOrder() throws Exception {
        File file = new File(app.getFilesDir(), "easyship_driver.db");
        // The file is absent until prepareDatabase copies it into the given directory; a second
        // adapter preparing the same directory must leave existing rows in place, since the points
        // survive it.
        assertFalse(file.exists());
        DBAdapter db = new DBAdapter(app, app.getFilesDir().getAbsolutePath());
        db.prepareDatabase();
        assertTrue(file.exists());
        db.InsertTripLocations(point("7", "1,1"));
        db.InsertTripLocations(point("8", "9,9"));
        db.InsertTripLocations(point("7", "2,2"));
        // The quote inside this value checks that points are stored and read back unchanged
        // instead of breaking a query.
        db.InsertTripLocations(point("7", "3,'3"));
        new DBAdapter(app, app.getFilesDir().getAbsolutePath()).prepareDatabase();
        // Points come back per ride in insertion order, and ride 8's point stays apart from ride
        // 7's.
        assertEquals(List.of("1,1", "2,2", "3,'3"), points(db, "7"));
        assertEquals(List.of("9,9"), points(db, "8"));
        db.ClearTripTable();
        assertTrue(points(db, "7").isEmpty());
    }

    @Test
    public void homeMenuAboutOpensTheStaticPage() throws Exception {
        signIn("1");
        HomeActivity home = open(HomeActivity.class);
        click(home, R.id.txtMenuAbout);
        // The About menu entry opens ActWebview, whose header uses the about string and whose
        // WebView loads Vars.Static_URL.
        ActWebview web = (ActWebview) next(home);
        assertEquals(app.getString(R.string.app_menu_about), text(web, R.id.txtAppHeader));
        assertEquals(Vars.Static_URL, shadowOf((WebView) web.findViewById(R.id.web_Screen)).getLastLoadedUrl());
    }
}
