/*
 * onCreate gets the location manager and opens the local database. onStartCommand registers this
 * one listener with the GPS and network providers when permission allows. Each fix then runs
 * through onLocationChanged: the latest coordinates and the charge and battery values go to
 * preferences, a trip point is written if a ride id is stored, and
 * Support.UpdateOnlineStatusToFireBase is called last. The listening flag keeps later starts from
 * registering a second time, and onDestroy removes the listener from both providers.
 */
package landatra.quicktruck_driver.service;

import android.Manifest;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

import java.io.IOException;

import landatra.quicktruck_driver.database.DBAdapter;
import landatra.quicktruck_driver.pojo.PojoTripLocations;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

/**
 * Started at login: stores each position and the battery state, records trip points while a ride
 * runs, and pushes the live location (and, at its interval, the server update) through Support.
 */
public class LocationUpdateService extends Service implements LocationListener {

    LocationManager locationManager;
    DBAdapter db;
    /**
     * Becomes true once the permission check passes, even when neither provider exists, so later
     * starts skip registration from then on.
     */
    boolean listening = false;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // The database lives under the app's private files directory.
        db = new DBAdapter(this, getFilesDir().getAbsolutePath());
        try {
            // A failure here is only printed, and creation carries on.
            db.prepareDatabase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Each start retries the registration, so a permission granted later takes effect.
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!listening)
            startLocationUpdates();
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // never read, so a restart with a null intent needs nothing from it.
        return START_STICKY;
    }

    private void startLocationUpdates() {
        // Fine permission is needed for GPS; coarse alone still lets the network provider
        // register.
        boolean fine = isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (!fine && !isGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
            return;
        // Converts seconds to milliseconds; 10 s, for instance, becomes 10000 ms. The minimum
        // distance of 0 below means fixes are not held back for lack of movement.
        long interval = Support.UPDATE_INTERVAL_IN_SECONDS * 1000L;
        // Each provider is checked for presence first, because requestLocationUpdates throws
        // IllegalArgumentException for a provider the device lacks.
        if (fine && locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, this);
        if (locationManager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER))
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0, this);
        listening = true;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onLocationChanged(Location location) {
        String latitude = String.valueOf(location.getLatitude());
        String longitude = String.valueOf(location.getLongitude());
        // Coordinates are stored as the text of the doubles, and the same strings are reused for
        // the trip point below.
        Support.SetPref(this, Vars.Pref_Current_Latitude, latitude);
        Support.SetPref(this, Vars.Pref_Current_Longitude, longitude);
        storeBatteryStatus();

        String rideId = Support.GetPref(this, Vars.Pref_Current_Ride_Id);
        // An empty ride id means no ride is running, so only the live values are updated.
        if (!rideId.equals("")) {
            PojoTripLocations point = new PojoTripLocations();
            point.setRideId(rideId);
            // The point is stored as one "lat,lng" string, for instance "12.5,77.25".
            point.setLatlng(latitude + "," + longitude);
            point.setReachTime(Support.GetCurrentUTCTimeFormat());
            db.InsertTripLocations(point);
        }
        // This runs on every fix, after the preferences above have been written.
        Support.UpdateOnlineStatusToFireBase(this);
    }

    // Charge status "1" while charging or full, battery status in percent.
    private void storeBatteryStatus() {
        // Passing a null receiver returns the last sticky battery broadcast without registering
        // anything; a null result leaves both battery preferences as they were.
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null)
            return;
        int status = battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging, so "1" is stored while the device is plugged in at
        // 100 %.
        boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        Support.SetPref(this, Vars.Pref_Charge_Status, charging ? "1" : "0");
        // Scales the level to percent with integer division; level 45 on scale 50 gives 90. A
        // missing level (-1) leaves the previous value in place.
        if (level >= 0 && scale > 0)
            Support.SetPref(this, Vars.Pref_Battery_Status, String.valueOf(level * 100 / scale));
    }

    // Abstract below API 29.
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onDestroy() {
        // A single call removes the listener from both providers, since the same listener was
        // registered for each.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }

    // Started, not bound.
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
