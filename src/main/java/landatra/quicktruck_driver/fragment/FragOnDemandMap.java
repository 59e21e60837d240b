/*
 * Shows the driver's home map. It has a panel with the driver's name, truck, wallet warning and
 * online switch; when the server reports an open ride, a rider panel replaces it, and the ride's
 * stops are listed, pinned and joined by route lines. onCreateView binds the views, asks for the
 * map asynchronously and builds a preference listener. onResume registers that listener, clears
 * the map and calls preparePage, which fetches the current ride and, if there is one, stores it in
 * Vars.staOpenRide and calls prepareRidePanel. Each route leg uses two chained AsyncTasks:
 * FetchUrl downloads a Directions response and ParserTask turns it into a polyline. Camera moves
 * take their target from the coordinates stored in preferences.
 */
package landatra.quicktruck_driver.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.AddMoneyActivity;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.activity.RideDetails;
import landatra.quicktruck_driver.adapter.RideHistoryLocationsAdapter;
import landatra.quicktruck_driver.api_response.ResultRideList;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Location_List;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.DataParser;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

/**
 * Acts as the map-ready callback and the click handler for the views registered in onCreateView.
 * mGoogleMap stays null until onMapReady, so the methods that draw or move the camera check it
 * first.
 */
public class FragOnDemandMap extends BaseFragment implements OnMapReadyCallback, View.OnClickListener {
    ImageView img_Driver_Image, img_Rider_Image, img_Call;
    RelativeLayout relativeDriverInfo;
    RelativeLayout card_Current_Location;
    TextView txt_Driver_Name, txt_Driver_Taxi, txt_Customer_Name, txt_Customer_Phone;
    LinearLayout linear_Rider_Info, linearLowBalance, linearOnlineOfflineAction;
    SwitchCompat switchStatus;
    RecyclerView recycler_Locations;
    TextView txtStatus;
    /**
     * Holds "1" or "0", set by the switch listener to match the state the driver picked.
     */
    String onlineStatus;
    SharedPreferences sharedpreferences;
    SharedPreferences.OnSharedPreferenceChangeListener listener;
    LocationManager locationManager;

    RideHistoryLocationsAdapter ride_history_locations_adapter;
    /**
     * latLngList and the name list below are parallel lists of stop positions and names, rebuilt
     * by polyLineSetup. They stay null until a ride is loaded, and onMapReady checks for that
     * before drawing pins.
     */
    ArrayList<LatLng> latLngList;
    ArrayList<String> latLngNameList;

    Button btnRecharge;
    /**
     * Request code passed to requestAppPermissions; onPermissionsGranted and onPermissionsDenied
     * take no action on it.
     */
    public static final int PERMISSION_LOCATION = 2711;
    View view;

    /**
     * Zoom for the first camera move and for the re-center card; UpdateMoveCamera uses 17 instead.
     */
    private float defaultZoom = 14f;
    private SupportMapFragment supportMapFragment;
    GoogleMap mGoogleMap;
    int REQUEST_PHONE_CALL = 123;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frag_ondemand_map, container, false);
        Support.AccessDriverInfo(activity);

        // The cast assumes the host activity is HomeActivity, as do the other HomeActivity casts
        // in this class.
        view.findViewById(R.id.imgAppMenu).setOnClickListener(v -> ((HomeActivity) activity).onClickMenu());
        card_Current_Location = view.findViewById(R.id.card_Current_Location);
        switchStatus = view.findViewById(R.id.switchStatus);
        txtStatus = view.findViewById(R.id.txtStatus);

        img_Driver_Image = view.findViewById(R.id.img_Driver_Image);
        txt_Driver_Name = view.findViewById(R.id.txtDriverName);
        txt_Driver_Taxi = view.findViewById(R.id.txt_Driver_Taxi);

        relativeDriverInfo = view.findViewById(R.id.relativeDriverInfo);
        linear_Rider_Info = view.findViewById(R.id.linear_Rider_Info);
        linearOnlineOfflineAction = view.findViewById(R.id.linearOnlineOfflineAction);

        txt_Customer_Name = view.findViewById(R.id.txt_Customer_Name);
        txt_Customer_Phone = view.findViewById(R.id.txt_Customer_Phone);
        img_Rider_Image = view.findViewById(R.id.img_Rider_Image);
        img_Call = view.findViewById(R.id.img_Call);

        recycler_Locations = view.findViewById(R.id.recycler_Locations);

        linearLowBalance = view.findViewById(R.id.linearLowBalance);
        btnRecharge = view.findViewById(R.id.btnRecharge);

        // Every listener set here is routed through the onClick switch, keyed by view id.
        img_Call.setOnClickListener(this);
        linear_Rider_Info.setOnClickListener(this);
        recycler_Locations.setOnClickListener(this);
        card_Current_Location.setOnClickListener(this);
        linearOnlineOfflineAction.setOnClickListener(this);

        btnRecharge.setOnClickListener(this);

        //Permission
        requestAppPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_LOCATION);

        // The listener built below is attached to this preference file in onResume and detached in
        // onDetach.
        sharedpreferences = activity.getSharedPreferences("QuickTruck", Context.MODE_PRIVATE);

        //Location
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);

        initializeMap();

        // The switch listener is attached before preparePage runs. Its setChecked call fires the
        // listener whenever the stored status differs from the switch, and that sends an
        // online-status update to the server.
        initListener();

        // Built here but not active until onResume registers it.
        listener = (sharedPreferences, key) -> {
            // A change to either coordinate key pans the camera, but only when both coordinates
            // are stored and the map exists.
            if (key.equals(Vars.Pref_Current_Latitude) || key.equals(Vars.Pref_Current_Longitude)) {
                try {
                    if (activity != null) {
                        if (!Support.GetPref(activity, Vars.Pref_Current_Latitude).isEmpty()
                                && !Support.GetPref(activity, Vars.Pref_Current_Longitude).isEmpty()
                                && mGoogleMap != null) {
                            UpdateMoveCamera();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A ride notification clears all pins and polylines, then refetches the current ride,
            // which redraws them if a ride is open.
            if (key.equals(Vars.Pref_Hook_Notification_Ride)) {
                if (mGoogleMap != null)
                    mGoogleMap.clear();
                getRetro_CurrentRide();
            }
        };

        return view;
    }


    /**
     * Runs on every onResume. It shows the driver panel from the static driver and truck info,
     * then asks the server whether a ride is open.
     */
    public void preparePage() {
        relativeDriverInfo.setVisibility(View.VISIBLE);
        linear_Rider_Info.setVisibility(View.GONE);

        txt_Driver_Name.setText(Vars.sta_My_Driver_Info.getFirst_name() + " " + Vars.sta_My_Driver_Info.getLast_name());

        // The "not assigned" text is used only when both model and plate are empty. If just one is
        // empty, e.g. plate "", the text reads "Model ()".
        if (Vars.sta_My_Truck_Info.getModel_name().isEmpty()
                && Vars.sta_My_Truck_Info.getPlate().isEmpty()) {

            txt_Driver_Taxi.setText(R.string.truck_not_assigned);
        } else {
            txt_Driver_Taxi.setText(Vars.sta_My_Truck_Info.getModel_name() + " (" + Vars.sta_My_Truck_Info.getPlate() + ")");
        }

        Support.showImage(activity, img_Driver_Image,
                Vars.sta_My_Driver_Info.getImage(), R.drawable.ic_dummy_user);


        // Only the stored value "1" shows online; any other value, including an empty one, shows
        // offline.
        switchStatus.setChecked(Support.GetPref(activity, Vars.Pref_Driver_Online_Status).equals("1"));

        // The warning shows when the minimum balance is above the wallet balance. For example,
        // minimum 100 and balance 50 show it; equal values hide it.
        if (Support.ConvertToDouble(Vars.sta_My_Driver_Info.getMin_wallet_balance())
                > Support.ConvertToDouble(Vars.sta_My_Driver_Info.getWallet_balance())) {

            linearLowBalance.setVisibility(View.VISIBLE);
        } else {
            linearLowBalance.setVisibility(View.GONE);
        }

        getRetro_CurrentRide();
    }


//    Shows the rider panel, locations and route for the open ride

    public void prepareRidePanel() {
        // Swaps the driver panel for the rider panel. Only the first entry of rider_info is used,
        // so at least one entry must exist.
        relativeDriverInfo.setVisibility(View.GONE);
        linear_Rider_Info.setVisibility(View.VISIBLE);

        txt_Customer_Name.setText(Vars.staOpenRide.getRider_info().get(0).getFirst_name() + " " + Vars.staOpenRide.getRider_info().get(0).getLast_name());
        txt_Customer_Phone.setText(Support.formatPhoneCCP(Vars.staOpenRide.getRider_info().get(0).getCcp(), Vars.staOpenRide.getRider_info().get(0).getPhone()));

        Support.showImage(activity, img_Rider_Image, Vars.staOpenRide.getRider_info().get(0).getImage(), R.drawable.ic_dummy_user);

        // The list is built before polyLineSetup, which also places the pins.
        PrepareRecyclerLocations();
    polyLineSetup();
    }

    /**
     * Rebuilds both lists in the order the ride returns its locations, so index 0 is the pickup
     * and the last index is the final stop.
     */
    private void polyLineSetup() {
        latLngList = new ArrayList<>();


        latLngNameList=new ArrayList<>();

        for (int i=0;i<Vars.staOpenRide.getLocation().size();i++){
            Res_Ride_Location_List loc=Vars.staOpenRide.getLocation().get(i);
            latLngList.add(getLatLng(loc));
            latLngNameList.add(loc.getLocation_name());
        }

        if (!latLngList.isEmpty()){
            // Starts one download per consecutive pair of stops, so n stops give n-1 legs. For
            // example, 3 stops give legs 0→1 and 1→2, both in the upcoming-location color.
            for (int i=0;i<latLngList.size();i++){
                if (i+1 < latLngList.size()) {
                    new FetchUrl(ContextCompat.getColor(activity, R.color.Polyline_Upcoming_Location)).execute(getUrl(latLngList.get(i), latLngList.get(i + 1)));
                }

            }
            // Only while the ride is in the accepted-by-driver state is an extra leg drawn, from
            // the stored driver position to the first stop, in its own color.
            if (Vars.staOpenRide.getStatus().equals(Vars.Cons_Status_Accepted_By_Driver)){
                new FetchUrl(ContextCompat.getColor(activity, R.color.Polyline_Driver_To_Pickup)).execute(getUrl(getCurrentLocation(), latLngList.get(0)));
            }
        }

        // Pins are added right away, while the polylines arrive later when their tasks finish.
        prepareMarker();
    }



    public void prepareMarker() {
        // Depends on polyLineSetup having filled latLngList and latLngNameList with the same
        // number of entries. Before the map is ready nothing is drawn; onMapReady draws them.
        if (mGoogleMap == null) return;
        // The first stop gets a green pin, the last a red one and any stop in between a violet
        // one. For example, 4 stops give green, violet, violet, red; a single stop matches i==0
        // and gets only green.
        for (int i=0;i<latLngList.size();i++){
            if (i==0){
                mGoogleMap.addMarker(Support.getCustomMarker(activity,latLngNameList.get(i),latLngList.get(i),R.drawable.pin_green));
            }else if (i==latLngNameList.size()-1){
                mGoogleMap.addMarker(Support.getCustomMarker(activity,latLngNameList.get(i),latLngList.get(i),R.drawable.pin_red));
            }else {
                mGoogleMap.addMarker(Support.getCustomMarker(activity,latLngNameList.get(i),latLngList.get(i),R.drawable.pin_violet));
            }
        }
    }


    /*------------------------------------------
     PREPARE LOCATIONS
     -------------------------------------------*/
    private void PrepareRecyclerLocations() {
        // Tapping a location opens RideDetails with the open ride and marks "List" as the source. Taps
        // on the panel itself pass "Map" instead.
        ride_history_locations_adapter = new RideHistoryLocationsAdapter(activity, Vars.staOpenRide, ride -> {
            Intent intent = new Intent(activity, RideDetails.class);
            intent.putExtra("ride_info", ride);
            intent.putExtra("from", "List");
            startActivity(intent);
        });
        RecyclerView.LayoutManager mLayoutManager_History = new LinearLayoutManager(activity);
        recycler_Locations.setLayoutManager(mLayoutManager_History);
        recycler_Locations.setItemAnimator(new DefaultItemAnimator());
        recycler_Locations.setAdapter(ride_history_locations_adapter);
    }

    /**
     * Parses "lat,lng" text. For example, "12.97,77.59" gives (12.97, 77.59). Double.parseDouble
     * trims spaces around each part. Text without a comma or with non-numeric parts throws, and
     * nothing here catches it.
     */
    private LatLng getLatLng(Res_Ride_Location_List loc){
        String format_latlng[]=loc.getLatlong().split(",");
        double lat=Double.parseDouble(format_latlng[0]);
        double lng=Double.parseDouble(format_latlng[1]);
        return new LatLng(lat,lng);
    }


    /**
     * Asks the server for the current ride of the driver id stored in preferences. A failure
     * response is ignored and leaves the panels as they are.
     */
    private void getRetro_CurrentRide() {
        APICalls.getRetro_Call(activity, APICalls.service_development.getAccessCurrentRide(Support.GetPref(activity, Vars.Pref_Driver_Id)),
                false, new APICalls.OnApiResult() {
                    @Override
                    public void onSuccess(retrofit2.Response<Object> response) {

                        ResultRideList resultRideList = APICalls.onPojoBuilder(response, ResultRideList.class);
                        if (resultRideList != null) {
                            // Only the first ride is used. While one is open the switch is
                            // disabled, so the status cannot be toggled mid-ride. With no ride the
                            // switch is re-enabled and the driver panel from preparePage stays. A
                            // null parse result changes nothing.
                            if (resultRideList.getRides().size() > 0) {
                                Vars.staOpenRide = resultRideList.getRides().get(0);
                                switchStatus.setEnabled(false);
                                prepareRidePanel();
                            } else {
                                switchStatus.setEnabled(true);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                    }
                });
    }


    /*------------------------------------------
     MAP
     -------------------------------------------*/
    private void initializeMap() {
        // The map is a child fragment with id map in the layout. getMapAsync later calls
        // onMapReady with the ready map.
        if (mGoogleMap == null) {
            supportMapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The camera starts on the stored position at zoom 14. Any exception is caught, so a
        // failure here only skips the camera move and the location layer. The pins of a ride
        // loaded before the map was ready are drawn last.
        try {
            mGoogleMap = googleMap;
            CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(
                    getCurrentLocation(), defaultZoom
            );
            mGoogleMap.moveCamera(cameraPosition);
            EnableMyLocationButton();
            if (latLngList != null) prepareMarker();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Order matters here. The listener is registered, then the map is cleared of the previous pins
     * and lines, the location layer is enabled if permitted, and preparePage redraws everything
     * from a fresh fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        sharedpreferences.registerOnSharedPreferenceChangeListener(listener);
        if (mGoogleMap != null)
            mGoogleMap.clear();
        // The layer is enabled here only when the GPS provider is on, while onMapReady enables it
        // on permission alone.
        if (IsLocationPermissionGranted() && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
            EnableMyLocationButton();
        preparePage();
    }

    /**
     * Either fine or coarse permission is enough to count as granted.
     */
    private boolean IsLocationPermissionGranted() {
        return ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unregisters the listener that onResume registers.
     */
    @Override
    public void onDetach() {
        sharedpreferences.unregisterOnSharedPreferenceChangeListener(listener);
        super.onDetach();
    }

    /**
     * Returns the position last written to preferences, not a live fix, so every camera target and
     * the driver-to-pickup leg start from that stored value.
     */
    public LatLng getCurrentLocation() {
        double latitude = Support.ConvertToDouble(Support.GetPref(activity, Vars.Pref_Current_Latitude));
        double longitude = Support.ConvertToDouble(Support.GetPref(activity, Vars.Pref_Current_Longitude));
        return new LatLng(latitude, longitude);
    }


    /**
     * On sets "1", green "online" text and sends "1" to the server; off sets "0", red "offline"
     * text and sends "0". Both use the stored driver id.
     */
    private void initListener() {

        switchStatus.setOnCheckedChangeListener((compoundButton, isOn) -> {
            if (isOn) {
                onlineStatus = "1";
                txtStatus.setText(getResources().getString(R.string.online));
                txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.colorBtnGreenPressed));
                ((HomeActivity) activity).getRetro_UpdateOnlineStatus(Support.GetPref(activity, Vars.Pref_Driver_Id), onlineStatus);
            } else {
                onlineStatus = "0";
                txtStatus.setText(getResources().getString(R.string.offline));
                txtStatus.setTextColor(ContextCompat.getColor(activity, R.color.colorRed));
                ((HomeActivity) activity).getRetro_UpdateOnlineStatus(Support.GetPref(activity, Vars.Pref_Driver_Id), "0");
            }
        });

    }

    /**
     * Animates to the stored position at zoom 17, closer than the zoom-14 jumps used elsewhere.
     */
    public void UpdateMoveCamera() {
        if (mGoogleMap != null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(getCurrentLocation())
                    .zoom(17).build();
            mGoogleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * Returns without changes when neither location permission is granted. Otherwise it shows the
     * re-center card, even before the map exists. It turns on the location dot but hides the map's
     * own button, because the card calls showCurrentLocation instead.
     */
    void EnableMyLocationButton() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        card_Current_Location.setVisibility(View.VISIBLE);
        if (mGoogleMap != null) {
            mGoogleMap.setMyLocationEnabled(true);
            mGoogleMap.getUiSettings().setMyLocationButtonEnabled(false);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
    }

    @Override
    public void onPermissionsDenied(int requestCode) {

    }

    /**
     * Dispatches on view id. The rider panel and the locations list both open ride details with
     * "Map" as the source.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.card_Current_Location:
                showCurrentLocation();
                break;
            case R.id.btnRecharge:
                startActivity(new Intent(activity, AddMoneyActivity.class));
                break;
            case R.id.recycler_Locations:
                ((HomeActivity) activity).OpenRideDetails(Vars.staOpenRide, "Map");
                break;
            case R.id.linear_Rider_Info:
                ((HomeActivity) activity).OpenRideDetails(Vars.staOpenRide, "Map");
                break;
            case R.id.linearOnlineOfflineAction:
                // Toggles the switch programmatically, so its change listener runs just as for a
                // direct tap.
                switchStatus.performClick();
                break;
            case R.id.img_Call:

                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call. It uses the raw phone field, without the country code shown in the panel.
                Intent in = new Intent(Intent.ACTION_DIAL);
                in.setData(Uri.parse(getResources().getString(R.string.tel) + ":"
                        + Vars.staOpenRide.getRider_info().get(0).getPhone()));
                startActivity(in);
                break;
        }
    }

    /**
     * Jumps without animation to the stored position at the default zoom.
     */
    private void showCurrentLocation() {
        if (mGoogleMap == null) return;
        CameraUpdate cameraPosition = CameraUpdateFactory.newLatLngZoom(
                getCurrentLocation(), defaultZoom
        );
        mGoogleMap.moveCamera(cameraPosition);

    }

    /**
     * Reads the whole response into one string. Line breaks are dropped, which does not affect
     * JSON. Any exception is logged and "" is returned, and the stream and connection are closed
     * in finally.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);

            // Creating an http connection to communicate with url
            urlConnection = (HttpURLConnection) url.openConnection();

            // Connecting to url
            urlConnection.connect();

            urlConnection.setReadTimeout(15000);

            // Reading data from url
            iStream = urlConnection.getInputStream();

            BufferedReader br = new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb = new StringBuffer();

            String line = "";
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            data = sb.toString();

            br.close();

        } catch (Exception e) {
            Log.d("Exception", e.toString());
        } finally {
            if (iStream != null) iStream.close();
            if (urlConnection != null) urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Carries the leg's color from polyLineSetup through to ParserTask. It downloads in the
     * background, then starts the parse from onPostExecute.
     */
    private class FetchUrl extends AsyncTask<String, Void, String> {
        int LineColor;

        FetchUrl(int LineColor) {
            this.LineColor = LineColor;
        }

        @Override
        protected String doInBackground(String... url) {

            // For storing data from web service
            String data = "";

            try {
                // Fetching the data from web service
                data = downloadUrl(url[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            // An empty string here makes the JSONObject constructor in ParserTask throw, so routes
            // stay null and nothing is drawn for that leg.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask(LineColor);

            // Invokes the thread for parsing the JSON data
            parserTask.execute(result);

        }
    }


    /**
     * DataParser turns the Directions JSON into a list of routes, each a list of point maps with
     * "lat" and "lng" keys. Parsing runs off the main thread and drawing runs in onPostExecute.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        int LineColor = Color.BLUE;

        ParserTask(int LineColor) {
            this.LineColor = LineColor;
        }

        // Parsing the data in non-ui thread
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            List<List<HashMap<String, String>>> routes = null;

            try {
                jObject = new JSONObject(jsonData[0]);
                DataParser parser = new DataParser();
                // Starts parsing data
                routes = parser.parse(jObject);
            } catch (Exception e) {
                Log.d("ParserTask", e.toString());
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            // A failed parse returns null, which draws nothing.
            if (result == null) return;
            ArrayList<LatLng> points;
            PolylineOptions lineOptions = null;
            // Traversing through all the routes
            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList<>();
                lineOptions = new PolylineOptions();

                // Fetching i-th route
                List<HashMap<String, String>> path = result.get(i);

                // Fetching all the points in i-th route
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);

                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);

                    points.add(position);
                }

                // Adding all the points in the route to LineOptions
                lineOptions.addAll(points);
                // Every leg is drawn 10 pixels wide in the color passed in by polyLineSetup.
                lineOptions.width(10);
                lineOptions.color(LineColor);
            }

            // Drawing the polyline of the last route in the Google Map
            if (lineOptions != null && mGoogleMap != null) {
                mGoogleMap.addPolyline(lineOptions);
            } else {
                Log.d("onPostExecute", "without Polylines drawn");
            }
        }
    }


    /**
     * Builds a Directions request from the two points. For example, (1.5,2.5) to (3.0,4.0) gives
     * ".../directions/json?origin=1.5,2.5&destination=3.0,4.0&sensor=false&key=" followed by the
     * string resource.
     */
    private String getUrl(LatLng origin, LatLng dest) {

        // Origin of route
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        // Destination of route
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;


        // Sensor enabled
        String sensor = "sensor=false";

        // Building the parameters to the web service
        String parameters = str_origin + "&" + str_dest + "&" + sensor;

        // Output format
        String output = "json";

        // Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&key=" + getResources().getString(R.string.api_key);


        return url;
    }

}
