/*
 * Shows one ride on a map for the driver. The ride arrives either as a serialized intent extra or
 * is fetched by id, and PreparePage turns it into parallel lists of points and names. For rides
 * not yet running, the device's own position comes first in those lists. When the map is ready,
 * onMapReady places a colored pin per point and starts one FetchUrl task for each consecutive
 * pair; each task's JSON is handed to a ParserTask that draws that leg as a polyline. For running
 * rides, a Firebase listener feeds driver positions to updateLocation, which animates a truck
 * marker, and onDestroy detaches it. Buttons dial the rider, open external navigation, or send an
 * SOS for the ride.
 */
package landatra.quicktruck_driver.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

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

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.MyApplication;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_request.ReqDriverWithRide;
import landatra.quicktruck_driver.api_response.ResultRideList;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Location_List;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Rider_Info;
import landatra.quicktruck_driver.pojo.FirebaseLocationDriver;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.DataParser;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

/**
 * Fields are filled in stages: views in onCreate, ride data and point lists in PreparePage, the
 * map in onMapReady, and the driver marker on the first location update. Later stages read what
 * earlier ones stored.
 */
public class RideDetailsMap extends BaseActivity implements OnMapReadyCallback, View.OnClickListener {
    SupportMapFragment supportMapFragment;
    private GoogleMap mGoogleMap;
    ImageView  imgAppBack, imgSOS, img_Rider_Image, img_Google_Map;
    FloatingActionButton fab_Call;
    Res_Ride_List rideInfo;
    TextView txt_Rider_Name, txt_Rider_Phone;
    ValueEventListener valueEventListener;
    /**
     * Stays empty unless StartRunningListener ran; onDestroy uses that emptiness to decide whether
     * there is a listener to detach.
     */
    String RoomPath = "";
    int REQUEST_PHONE_CALL = 123 ;
    /**
     * Both hold "lat,lng" strings for the navigation button and are set together. They stay null
     * unless the status is on-the-way, accepted or running.
     */
    String startLatLng,endLatLng;
    ArrayList<Res_Ride_Location_List> res_Location_Lists;
    ArrayList<Res_Rider_Info> res_Rider_Info;
    ArrayList<String>LocationNames;
    /**
     * Parallel to LocationNames: index i in both describes the same pin, so the two must always be
     * appended together, as addLocations does.
     */
    ArrayList<LatLng> LocationLatLongList;
    int defaultZoom = 14;
    Bitmap mMarkerIcon;
    String Status = "";
    private Marker markerDriver;
    /**
     * The last two reported driver positions; the marker's rotation is the bearing from the first
     * to the second.
     */
    LatLng Prev_latlng = null, Current_latlng = null;
    String str_Rider_Id = "";
    String str_Rider_Name = "";
    /**
     * An empty value makes the call button do nothing.
     */
    String str_Rider_Phone = "";
    String str_Rider_Image = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride__details__map);
        Support.AccessDriverInfo(this);
        imgAppBack = findViewById(R.id.imgAppBack);
        imgSOS = findViewById(R.id.imgSOS);
        fab_Call = findViewById(R.id.fab_Call);
        txt_Rider_Phone = findViewById(R.id.txt_Rider_Phone);
        txt_Rider_Name = findViewById(R.id.txt_Rider_Name);
        img_Rider_Image = findViewById(R.id.img_Rider_Image);
        img_Google_Map = findViewById(R.id.img_Google_Map);
        fab_Call.setOnClickListener(this);
        imgAppBack.setOnClickListener(this);
        img_Google_Map.setOnClickListener(this);
        imgSOS.setOnClickListener(this);
        // Created here so that onMapReady finds empty lists, not null ones, when the map is ready
        // before a ride fetched by id has arrived.
        LocationNames=new ArrayList<>();
        LocationLatLongList = new ArrayList<>();
        // Preparing the ride first means that for a ride passed in the intent, the point lists are
        // already filled when the asynchronous map callback runs.
        PrepareOtherInfo();
        initializeMap();
    }

    /**
     * "ride_info" takes precedence over "id". With no extras, or neither key, rideInfo stays an
     * empty object and nothing is drawn.
     */
    private void PrepareOtherInfo() {
        Bundle mDeliveryData = getIntent().getExtras();
        rideInfo = new Res_Ride_List();
        if (mDeliveryData != null) {
            if (mDeliveryData.containsKey("ride_info")) {
                rideInfo = (Res_Ride_List) mDeliveryData.getSerializable("ride_info");
                PreparePage();
            }else if(mDeliveryData.containsKey("id")){
                // PreparePage runs later, only when this request succeeds with at least one ride.
                getRetro_AccessCurrentRide(mDeliveryData.getString("id"));
            }
        }
    }

    /**
     * Rebuilds the point lists from rideInfo according to its status, fills the rider views, and
     * starts live tracking for running rides. Expects a non-null status and at least one
     * rider_info entry.
     */
    public void PreparePage()
    {
        res_Location_Lists = rideInfo.getLocation();
        res_Rider_Info = rideInfo.getRider_info();
        Status = rideInfo.getStatus();
        // Fresh lists, so a second call after a fetch does not append to points from an earlier
        // call.
        LocationLatLongList = new ArrayList<>();
        LocationNames=new ArrayList<>();

        if(Status.equals(Vars.Cons_Status_Ride_End) || Status.equals(Vars.Cons_Status_Payment_Completed) || Status.equals(Vars.Cons_Status_Rider_Cancel) || Status.equals(Vars.Cons_Status_Driver_Cancel))
        {
            for (int i=0;i<res_Location_Lists.size();i++)
            {
                // Stops without a reached point are skipped, so a finished or cancelled ride can
                // show fewer pins than it has stops, or none.
                if(res_Location_Lists.get(i).getReach_latlng()!=null && res_Location_Lists.get(i).getReach_latlng().length()>0)
                {
                    addLocations(res_Location_Lists.get(i).getReach_latlng(),res_Location_Lists.get(i).getLocation_name());
                }
            }
            // Navigation makes no sense for a finished ride, so its button is hidden.
            img_Google_Map.setVisibility(View.GONE);
        }
        else
        {
            img_Google_Map.setVisibility(View.VISIBLE);
            if(Status.equals(Vars.Cons_Status_On_The_Way))
            {
                String Current_Location = Support.GetCurrentLocations(this);
                // GetCurrentLocations yields "lat,lng"; "," or "0.0,0.0" means no usable fix. The
                // method then returns before adding points or filling the rider details.
                if(Current_Location.trim().equals(",") || Current_Location.trim().equals("0.0,0.0"))
                {
                    Support.showToast(this,getResources().getString(R.string.unable_to_navigate));
                    return;
                }
                else
                {
                    // Example: "12.5,77.6" splits into latitude 12.5 and longitude 77.6. The
                    // device position becomes point 0, named as the current location, and
                    // navigation runs from it to the first stop.
                    String [] strSplit = Current_Location.split(",");
                    double Latitude = Double.parseDouble(strSplit[0]);
                    double Longitude = Double.parseDouble(strSplit[1]);
                    LatLng camera = new LatLng(Latitude,Longitude);
                    LocationLatLongList.add(camera);
                    LocationNames.add(getResources().getString(R.string.current_location));
                    startLatLng = Current_Location;
                    endLatLng = res_Location_Lists.get(0).getLatlong();
                }
            }
            else if(Status.equals(Vars.Cons_Status_Accepted_By_Driver))
            {
                // Same handling as the on-the-way branch: device position first, navigation toward
                // the first stop.
                String Current_Location = Support.GetCurrentLocations(this);
                if(Current_Location.trim().equals(",") || Current_Location.trim().equals("0.0,0.0"))
                {
                    Support.showToast(this,getResources().getString(R.string.unable_to_navigate));
                    return;
                }
                else
                {
                    String [] strSplit = Current_Location.split(",");
                    double Latitude = Double.parseDouble(strSplit[0]);
                    double Longitude = Double.parseDouble(strSplit[1]);
                    LatLng camera = new LatLng(Latitude,Longitude);
                    LocationLatLongList.add(camera);
                    LocationNames.add(getResources().getString(R.string.current_location));
                    startLatLng = Current_Location;
                    endLatLng = res_Location_Lists.get(0).getLatlong();
                }
            }
            else if(Status.equals(Vars.Cons_Status_Running))
            {
                // A running ride navigates from its first stop to its second, so at least two
                // stops are required here.
                startLatLng = res_Location_Lists.get(0).getLatlong();
                endLatLng = res_Location_Lists.get(1).getLatlong();
            }

            // Planned stops are appended after any device-position point. For an accepted ride
            // with three stops, the list becomes [device, stop0, stop1, stop2].
            for (int i=0;i<res_Location_Lists.size();i++)
            {
                if(res_Location_Lists.get(i).getLatlong()!=null && res_Location_Lists.get(i).getLatlong().length()>0)
                {
                    addLocations(res_Location_Lists.get(i).getLatlong(),res_Location_Lists.get(i).getLocation_name());
                }
            }
        }
        // Only the first rider entry is used for the name, phone and photo.
        str_Rider_Id = res_Rider_Info.get(0).getId();
        str_Rider_Name = res_Rider_Info.get(0).getFirst_name() + " " + res_Rider_Info.get(0).getLast_name();
        str_Rider_Phone = res_Rider_Info.get(0).getPhone();
        str_Rider_Image = res_Rider_Info.get(0).getImage();

        txt_Rider_Name.setText(str_Rider_Name);
        // The displayed phone is formatted with its country code, while str_Rider_Phone keeps the
        // raw number used for dialing.
        txt_Rider_Phone.setText(Support.formatPhoneCCP(res_Rider_Info.get(0).getCcp(),res_Rider_Info.get(0).getPhone()));
        Support.showImage(this,img_Rider_Image,str_Rider_Image,R.drawable.placeholder);

        if(Status.equals(Vars.Cons_Status_Running))
        {
            StartRunningListener();
        }
    }

    /**
     * Parses a "lat,lng" pair and appends it with its name to both parallel lists. Example:
     * "10.0,20.5" becomes LatLng(10.0, 20.5). A string without a comma, or with non-numeric parts,
     * throws out of this method.
     */
    private void addLocations(String latlong, String location_name) {
        String [] strSplit = latlong.split(",");

        double Latitude = Double.parseDouble(strSplit[0]);
        double Longitude = Double.parseDouble(strSplit[1]);

        LatLng camera = new LatLng(Latitude,Longitude);

        LocationLatLongList.add(camera);
        LocationNames.add(location_name);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The outer catch swallows any exception. An empty point list, where get(0) throws,
        // therefore leaves the map with no camera move, pins or routes.
        try {
            mGoogleMap = googleMap;
            try {
                boolean success = mGoogleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json));

                // A style that fails to parse or load is only logged; the map keeps its default
                // look.
                if (!success) {
                    Log.e("MapsActivityRaw", "Style parsing failed.");
                }
            } catch (Resources.NotFoundException e) {
                Log.e("MapsActivityRaw", "Can't find style.", e);
            }
            // Centres on point 0: the device position for on-the-way and accepted rides, otherwise
            // the first stop.
            CameraUpdate yourLocation = CameraUpdateFactory.newLatLngZoom(LocationLatLongList.get(0),defaultZoom);
            mGoogleMap.moveCamera(yourLocation);

            for(int i=0;i<LocationLatLongList.size();i++)
            {
                // For accepted rides, point 0 (the device) is violet, point 1 (the first stop)
                // green, the last point red and the others violet. Four points give violet, green,
                // violet, red; with exactly two points, none is red.
                if(Status.equals(Vars.Cons_Status_Accepted_By_Driver))
                {
                    if(i==0)
                    {
                        mGoogleMap.addMarker(Support.getCustomMarker(this,LocationNames.get(i),LocationLatLongList.get(i),R.drawable.pin_violet));
                    }
                    else if(i==1)
                    {
                        mGoogleMap.addMarker(Support.getCustomMarker(this,LocationNames.get(i),LocationLatLongList.get(i),R.drawable.pin_green));
                    }
                    else
                    {
                        if(i== ( LocationLatLongList.size() -1))
                            mGoogleMap.addMarker(Support.getCustomMarker(this,LocationNames.get(i),LocationLatLongList.get(i),R.drawable.pin_red));
                        else
                            mGoogleMap.addMarker(Support.getCustomMarker(this,LocationNames.get(i),LocationLatLongList.get(i),R.drawable.pin_violet));
                    }
                }
                else
                {
                    // Other statuses use green first, red last and violet between. A single point
                    // is green, because the i==0 test comes first.
                    if(i==0)
                    {
                        mGoogleMap.addMarker(Support.getCustomMarker(this,LocationNames.get(i),LocationLatLongList.get(i),R.drawable.pin_green));
                    }
                    else if( i== ( LocationLatLongList.size() -1))
                    {
                        mGoogleMap.addMarker(Support.getCustomMarker(this,LocationNames.get(i),LocationLatLongList.get(i),R.drawable.pin_red));
                    }
                    else
                    {
                        mGoogleMap.addMarker(Support.getCustomMarker(this,LocationNames.get(i),LocationLatLongList.get(i),R.drawable.pin_violet));
                    }
                }
            }

            // One Directions request per consecutive pair, so n points start n-1 tasks, each
            // drawing its own leg.
            if (!LocationLatLongList.isEmpty()) {
                for (int i = 0; i < LocationLatLongList.size(); i++) {
                    if ((i + 1) < LocationLatLongList.size()) {
                        // The line color is resolved once here and carried through both the
                        // FetchUrl and ParserTask stages.
                        FetchUrl FetchUrl = new FetchUrl(ContextCompat.getColor(getApplicationContext(),R.color.colorPolyline));
                        String url = getUrl(LocationLatLongList.get(i), LocationLatLongList.get(i + 1));

                        // Start downloading json data from Google Directions API
                        FetchUrl.execute(url);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.imgAppBack:finish();break;
            case R.id.fab_Call:
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call, so no call permission is needed.
                if(!str_Rider_Phone.equals(""))
                {
                    Intent call = new Intent(Intent.ACTION_DIAL);
                    call.setData(Uri.parse(getResources().getString(R.string.tel)+":"+str_Rider_Phone));
                    startActivity(call);
                }
                break;

            case R.id.img_Google_Map:
                // Null here means a finished ride or an unhandled status, and the tap does
                // nothing. endLatLng is assigned in the same branches, so it is set whenever
                // startLatLng is.
                if(startLatLng!=null)
                {
                    String [] strSplit = startLatLng.split(",");
                    double sLatitude = Double.parseDouble(strSplit[0]);
                    double sLongitude = Double.parseDouble(strSplit[1]);

                    String [] endSplit = endLatLng.split(",");
                    double eLatitude = Double.parseDouble(endSplit[0]);
                    double eLongitude = Double.parseDouble(endSplit[1]);

                    navigate(sLatitude,sLongitude,eLatitude,eLongitude);
                }
                break;
            case R.id.imgSOS:
                getRetro_SOSSent();
                break;
        }
    }

    /**
     * Builds a maps URL with saddr/daddr and driving mode. ACTION_VIEW lets whichever app handles
     * that URL open it.
     */
    private void navigate(double sLatitude, double sLongitude, double elatitude, double eLongitude) {
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse("http://maps.google.com/maps?saddr=" + sLatitude + "," + sLongitude + "&daddr=" + elatitude + "," + eLongitude + "&travelmode=driving"));
        startActivity(intent);
    }

    /**
     * The map loads asynchronously; onMapReady draws markers from lists filled by PrepareOtherInfo,
     * and is run again once a ride fetched by id has filled them.
     */
    private void initializeMap() {
        // The map is requested only once, while no map has been received yet.
        if (mGoogleMap == null) {
            supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.map);
            supportMapFragment.getMapAsync(this);
        }
    }

    /**
     * Downloads on a background thread and returns "" when the download fails. onPostExecute runs
     * on the main thread and chains a ParserTask that carries the same color.
     */
    private class FetchUrl extends AsyncTask<String, Void, String> {
        int LineColor ;
        FetchUrl(int Color) {
            LineColor = Color;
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
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            ParserTask parserTask = new ParserTask(LineColor);

            // An empty result is passed on as well; the parser then fails to build a JSONObject
            // and returns null, so nothing is drawn.
            parserTask.execute(result);
        }
    }

    /**
     * Parses the Directions JSON with DataParser into routes, each a list of points whose "lat"
     * and "lng" values are strings.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String, String>>>> {
        int LineColor = Color.BLUE;
        ParserTask(int Color) {
            LineColor = Color;
        }

        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... jsonData) {

            JSONObject jObject;
            // Null marks a parse failure, and onPostExecute then returns without drawing anything.
            List<List<HashMap<String, String>>> routes = null;
            try {
                jObject = new JSONObject(jsonData[0]);
                DataParser parser = new DataParser();
                routes = parser.parse(jObject);
            } catch (Exception e) {
                Log.d("ParserTask", e.toString());
                e.printStackTrace();
            }

            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> routes) {
            ArrayList<LatLng> points;
            // Stays null when routes is empty, which leads to the log branch instead of a
            // polyline.
            PolylineOptions lineOptions = null;
            if (routes == null) {
                return;
            }
            // Traversing through all the routes
            for (int i = 0; i < routes.size(); i++) {
                points = new ArrayList<>();
                // Reassigned for every route, so only the options built in the final iteration
                // reach addPolyline.
                lineOptions = new PolylineOptions();

                List<HashMap<String, String>> path = routes.get(i);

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
                // Width is in screen pixels.
                lineOptions.width(10);
                lineOptions.color(LineColor);
            }

            // Drawing polyline in the Google Map for the last route
            if (lineOptions != null)
                mGoogleMap.addPolyline(lineOptions);
            else
                Log.d("onPostExecute", "without Polylines drawn");
        }
    }

    /**
     * Reads the whole response body into one string. Lines are joined without separators, which is
     * harmless for JSON. Errors while connecting or reading are logged and yield ""; only the
     * close in finally can throw IOException.
     */
    private String downloadUrl(String strUrl) throws IOException {
        String data = "";
        InputStream iStream = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            urlConnection.setReadTimeout(15000);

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
            if (iStream != null)
                iStream.close();
            urlConnection.disconnect();
        }
        return data;
    }

    /**
     * Example: origin (1.5, 2.5) and destination (3.0, 4.0) give
     * "...directions/json?origin=1.5,2.5&destination=3.0,4.0&sensor=false&key=" followed by the
     * api_key string resource.
     */
    private String getUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String parameters = str_origin + "&" + str_dest + "&sensor=false";

        return "https://maps.googleapis.com/maps/api/directions/json?" + parameters + "&key=" + getResources().getString(R.string.api_key);
    }
    /**
     * Loads a single ride for this driver and shows the first result; a null parse result or an
     * empty list leaves the page empty.
     */
    private void getRetro_AccessCurrentRide(String Ride_Id) {
        ReqDriverWithRide reqAccessRide = new ReqDriverWithRide();
        // The request pairs the driver id stored in preferences with the requested ride id.
        reqAccessRide.setDriver_id(Support.GetPref(this, Vars.Pref_Driver_Id));
        reqAccessRide.setRide_id(Ride_Id);
        APICalls.getRetro_Call(this, APICalls.service_development.GetIndividualRideList(reqAccessRide), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultRideList resultRideList = APICalls.onPojoBuilder(response, ResultRideList.class);
                if (resultRideList == null || resultRideList.getRides().isEmpty()) return;
                rideInfo = resultRideList.getRides().get(0);
                PreparePage();
                // The map may have become ready before the ride arrived, with no points to draw.
                if (mGoogleMap != null)
                    onMapReady(mGoogleMap);
            }
            @Override
            public void onFailure(String message) {

            }
        });
    }
    /**
     * Subscribes to the driver's room node, whose path is the room prefix, the driver id passed
     * through Support.ConvertToInteger, and "/". The returned listener is kept so that onDestroy
     * can remove it. Each change delivers the whole node, which is deserialized and handed to
     * updateLocation; any exception there, such as from a missing node deserializing to null, is
     * printed and ignored.
     */
    private void StartRunningListener() {
        RoomPath = Vars.FirebaseDriverRoom+Support.ConvertToInteger(Support.GetPref(this, Vars.Pref_Driver_Id))+"/";
        valueEventListener = MyApplication.getFirebaseRef().child(RoomPath).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                FirebaseLocationDriver driver;
                try {
                    driver = snapshot.getValue(FirebaseLocationDriver.class);
                    updateLocation(driver);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
                Log.e("Data snapshot error", ""+error);
            }

        });
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Only a started listener is removed; for rides that were never running, RoomPath is still
        // empty.
        if(!RoomPath.isEmpty())
            MyApplication.getFirebaseRef().child(RoomPath).removeEventListener(valueEventListener);
    }
    /**
     * The first update places the truck marker without animation. Each later update animates from
     * the previous reported position to the new one over about 1000 ms, in 16 ms steps of roughly
     * 60 frames. The map must already be ready when the first update arrives.
     */
    public void updateLocation(FirebaseLocationDriver driver){
        final LatLng finalPosition = new LatLng(Double.parseDouble(driver.latitude),
                Double.parseDouble(driver.longitude));
        if(markerDriver == null){
            Current_latlng = finalPosition;
            Prev_latlng = finalPosition;
            MarkerOptions markerOptionsSkr = new MarkerOptions();
            markerOptionsSkr.position(finalPosition).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_truck_top_view));
            markerDriver = mGoogleMap.addMarker(markerOptionsSkr);
        }else {
            final Handler handler = new Handler(Looper.getMainLooper());
            final long start = SystemClock.uptimeMillis();
            // Shifting the pair before the animation starts keeps the bearing pointing from the
            // old position to the new one.
            Prev_latlng = Current_latlng;
            Current_latlng = finalPosition;
            final LatLng startPosition = Prev_latlng;
            final Interpolator interpolator = new AccelerateDecelerateInterpolator();
            handler.post(new Runnable() {
                long elapsed;
                float t;
                float v;
                @Override
                public void run() {
                    elapsed = SystemClock.uptimeMillis() - start;
                    // t is the fraction of one second elapsed, capped at 1. After 500 ms, t is 0.5
                    // and the marker sits at the linear midpoint of the two positions.
                    t = Math.min(1f, elapsed / 1000.0f);
                    v = interpolator.getInterpolation(t);
                    LatLng currentPosition = new LatLng(
                            startPosition.latitude * (1 - t) + (finalPosition.latitude) * t,
                            startPosition.longitude * (1 - t) + (finalPosition.longitude) * t);

                    Location endLocation = new Location("");
                    Location startLocation = new Location("");
                    startLocation.setLatitude(Prev_latlng.latitude);
                    startLocation.setLongitude(Prev_latlng.longitude);
                    endLocation.setLatitude(Current_latlng.latitude);
                    endLocation.setLongitude(Current_latlng.longitude);
                    markerDriver.setPosition(currentPosition);
                    // Rotation follows the bearing between the last two reported positions. A
                    // centred anchor and a flat marker make it turn around its middle and lie on
                    // the map surface.
                    markerDriver.setRotation(startLocation.bearingTo(endLocation));
                    markerDriver.setAnchor(0.5f, 0.5f);
                    markerDriver.setFlat(true);
                    // Repeat till progress is complete.
                    if (t < 1) {
                        // Each frame reschedules itself until t reaches 1, which lands the marker
                        // exactly on finalPosition.
                        handler.postDelayed(this, 16);
                    }
                }
            });
        }
    }
    /**
     * Sends an SOS for the id of the displayed ride and shows a toast on success. A failure
     * produces no feedback.
     */
    public void getRetro_SOSSent() {
        APICalls.getRetro_Call(this, APICalls.service_development.getSOSSend(rideInfo.getId()), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                Toast.makeText(RideDetailsMap.this, "SOS Sent", Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(String message) {
            }
        });
    }
}
