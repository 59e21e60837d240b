/*
 * Shows a driver an incoming ride offer taken from the shared Vars.staOpenRide, with a countdown
 * that rejects the offer automatically when it runs out. onCreate binds the views and calls
 * PrepareRequestInfo. That method fills in the rider, route and fare details, starts a background
 * distance lookup, plays an alert and starts the countdown. Accept, Reject, or the countdown
 * dropping below zero each set str_Action and send it through getRetro_AcceptRejectRide. On
 * success that call either opens RideDetails or goes back. Because onPause finishes the activity,
 * leaving the screen drops the offer.
 */
package landatra.quicktruck_driver.activity;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;


import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.adapter.RideHistoryLocationsAdapter;
import landatra.quicktruck_driver.api_response.ResultCommonSuccess;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class RideRequest extends BaseActivity implements View.OnClickListener {


    Button btn_Accept, btn_Reject;
    TextView txt_Customer_Name, txt_Customer_Phone, txt_Progress_Count, txt_Approx_Distance, txt_Approx_Duration, txtEstimatedFare, txtPickDistance, txtPickDuration;
    TextView txtLoadType, txtStack;
    RelativeLayout relativeStack, relativeLoadType;
    RatingBar ratting_Customer_Rate;

    ImageView img_Rider_Image;
    ProgressBar progressbar_Request;
    RecyclerView recycler_Locations;

    /**
     * Holds the seconds already spent on the request when it comes from the intent;
     * PrepareRequestInfo then turns it into the seconds remaining.
     */
    long Request_Interval = 0;
    /**
     * Seconds left to answer; the countdown runnable shows this value and then decrements it once
     * a second.
     */
    int CountDown = Vars.MaxRequestWait;
    Handler countDownHandler;
    Runnable CountDownRunnable;
    RideHistoryLocationsAdapter ride_history_locations_adapter;

    /**
     * The API success callback reads this after the call returns, so it must be set before
     * getRetro_AcceptRejectRide is called.
     */
    String str_Action = "0";
    //Reject = "0" , Accept = "1"

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_request);

        txt_Progress_Count = findViewById(R.id.txt_Progress_Count);

        txt_Customer_Name = findViewById(R.id.txt_Customer_Name);
        txt_Customer_Phone = findViewById(R.id.txt_Customer_Phone);
        txt_Approx_Distance = findViewById(R.id.txt_Approx_Distance);
        txt_Approx_Duration = findViewById(R.id.txt_Approx_Duration);

        txtLoadType = findViewById(R.id.txtLoadType);
        txtStack = findViewById(R.id.txtStack);

        relativeStack = findViewById(R.id.relativeStack);
        relativeLoadType = findViewById(R.id.relativeLoadType);

        txtPickDistance = findViewById(R.id.txtPickDistance);
        txtPickDuration = findViewById(R.id.txtPickDuration);
        txtEstimatedFare = findViewById(R.id.txtEstimatedFare);

        ratting_Customer_Rate = findViewById(R.id.ratting_Customer_Rate);

        progressbar_Request = findViewById(R.id.progressbar_Request);
        recycler_Locations = findViewById(R.id.recycler_Locations);

        img_Rider_Image = findViewById(R.id.img_Rider_Image);

        btn_Reject = findViewById(R.id.btn_Reject);
        btn_Accept = findViewById(R.id.btn_Accept);

        btn_Accept.setOnClickListener(this);
        btn_Reject.setOnClickListener(this);

        // Both rows start hidden; PrepareRequestInfo still fills their text.
        relativeStack.setVisibility(View.GONE);
        relativeLoadType.setVisibility(View.GONE);

        PrepareRequestInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen stops the alert sound and finishes the activity, so a request that is
        // backgrounded is simply dropped. The countdown is cancelled in onDestroy.
        if (Vars.ringtone != null) {
            Vars.ringtone.stop();
            Vars.ringtone = null;
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (CountDownRunnable != null)
            countDownHandler.removeCallbacks(CountDownRunnable);
    }

    private void PrepareRequestInfo() {
        Bundle args = this.getIntent().getExtras();
        // request_interval is read only when an "id" extra is present; otherwise it stays 0 and
        // the countdown starts from the full wait.
        if (args != null && args.containsKey("id")) {
            Request_Interval = args.getLong("request_interval");
        }

        PrepareRecyclerLocations();
        // Expects Vars.staOpenRide to be set, with at least one rider_info entry and one location;
        // only the first rider is shown.
        Support.showImage(this, img_Rider_Image, Vars.staOpenRide.getRider_info().get(0).getImage(), R.drawable.ic_dummy_user);
        txt_Customer_Name.setText(Vars.staOpenRide.getRider_info().get(0).getFirst_name() + " " + Vars.staOpenRide.getRider_info().get(0).getLast_name());
        txt_Customer_Phone.setText(Vars.staOpenRide.getRider_info().get(0).getCcp() + " - " + Vars.staOpenRide.getRider_info().get(0).getPhone());
        ratting_Customer_Rate.setRating(Support.ConvertToFloat(Vars.staOpenRide.getRider_info().get(0).getRatting()));

        txt_Approx_Distance.setText(Support.FormatDistance(Vars.staOpenRide.getEstimated_distance()));
        txt_Approx_Duration.setText(Support.FormatDuration(this, Vars.staOpenRide.getEstimated_duration()));
        // Turns elapsed time into time left. For example, with a maximum wait of 30 and 12 seconds
        // elapsed, this gives 18. If more than the maximum has elapsed, the result is negative.
        Request_Interval = Vars.MaxRequestWait - Request_Interval;
        // Goes through a string to narrow the long to the int that the progress bar and countdown
        // use.
        CountDown = Support.ConvertToInteger("" + Request_Interval);
        progressbar_Request.setMax(Vars.MaxRequestWait);
        progressbar_Request.setProgress(CountDown);
        txt_Progress_Count.setText("" + CountDown);
        txtEstimatedFare.setText(Support.FormatAmount(this, "" + Vars.staOpenRide.getEstimated_fare_info().getEstimated_total_fare()));

        String stack;
        String any_type = getString(R.string.any_type);
        String yes = getString(R.string.yes);
        String no = getString(R.string.no);
        String top_loaded = getString(R.string.top_loaded);
        String front_loaded = getString(R.string.front_loaded);
        String side_loaded = getString(R.string.side_loaded);

        String loadtype = any_type;
        // Maps "1", "2" and "3" to top, front and side loading; "0" and any other value show the
        // any-type label.
        if (Vars.staOpenRide.getLoad_type().equals("0"))
            loadtype = any_type;
        else if (Vars.staOpenRide.getLoad_type().equals("1"))
            loadtype = top_loaded;
        else if (Vars.staOpenRide.getLoad_type().equals("2"))
            loadtype = front_loaded;
        else if (Vars.staOpenRide.getLoad_type().equals("3"))
            loadtype = side_loaded;

        // Only "1" counts as stackable; every other value shows "no".
        if (Vars.staOpenRide.getCan_stack().equals("1"))
            stack = yes;
        else
            stack = no;

        txtLoadType.setText(loadtype);
        txtStack.setText(stack);

        // The origin is the first ride location and the destination is the driver's stored
        // position; the result fills the pick-up distance and duration fields.
        getRetro_Calculate_Distance(Vars.staOpenRide.getLocation().get(0).getLatlong(), getCurrentLocation());
        // The alert plays only while time is left. The countdown still starts, so a request that
        // has already expired is rejected at once, or after one tick when CountDown is exactly 0.
        if (CountDown > 0)
            playNotificationSound();
        StartCountDown();

    }

    public String getCurrentLocation() {
        return Support.GetPref(this, Vars.Pref_Current_Latitude) +
                "," +
                Support.GetPref(this, Vars.Pref_Current_Longitude);
    }

    private void PrepareRecyclerLocations() {
        // Tapping a location opens RideDetails for the tapped ride object, tagged with "from" set
        // to "List".
        ride_history_locations_adapter = new RideHistoryLocationsAdapter(this, Vars.staOpenRide, new RideHistoryLocationsAdapter.OnClickList() {
            @Override
            public void onClick(Res_Ride_List obj) {
                Intent iRideDetail = new Intent(RideRequest.this, RideDetails.class);
                iRideDetail.putExtra("ride_info", obj);
                iRideDetail.putExtra("from", "List");
                startActivity(iRideDetail);
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_Locations.setLayoutManager(mLayoutManager);
        recycler_Locations.setItemAnimator(new DefaultItemAnimator());
        recycler_Locations.setAdapter(ride_history_locations_adapter);
    }

    public void StartCountDown() {
        // Uses the main looper so the runnable can update the progress bar and text directly.
        countDownHandler = new Handler(Looper.getMainLooper());
        CountDownRunnable = new Runnable() {
            @Override
            public void run() {
                // Shows every value down to 0. Starting from 18, it displays 18 through 0 over 19
                // ticks and then rejects on the next run, when CountDown is -1.
                if (CountDown >= 0) {
                    progressbar_Request.setProgress(CountDown);
                    txt_Progress_Count.setText("" + CountDown);
                    CountDown--;
                    countDownHandler.postDelayed(this, 1000);
                } else {
                    //Request Reject
                    str_Action = "0";
                    // The runnable is not posted again on this path, so the automatic reject is
                    // sent only once.
                    getRetro_AcceptRejectRide(Vars.staOpenRide.getId());
                }
            }
        };
        // The first tick runs almost at once, so the starting count appears straight away.
        countDownHandler.postDelayed(CountDownRunnable, 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_Accept:
                // Stops the alert and cancels the countdown before answering, so a pending tick
                // cannot also send a reject. Setting the runnable to null also makes onDestroy
                // skip its removal.
                if (Vars.ringtone != null) {
                    Vars.ringtone.stop();
                    Vars.ringtone = null;
                }
                if (CountDownRunnable != null) {
                    countDownHandler.removeCallbacks(CountDownRunnable);
                    CountDownRunnable = null;
                }
                // Set before the call because the success callback branches on it.
                str_Action = "1";
                getRetro_AcceptRejectRide(Vars.staOpenRide.getId());
                break;
            case R.id.btn_Reject:
                if (Vars.ringtone != null) {
                    Vars.ringtone.stop();
                    Vars.ringtone = null;
                }
                if (CountDownRunnable != null) {
                    countDownHandler.removeCallbacks(CountDownRunnable);
                    CountDownRunnable = null;
                }
                str_Action = "0";
                getRetro_AcceptRejectRide(Vars.staOpenRide.getId());
                break;
        }
    }


    public void playNotificationSound() {
        try {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            String uriPath = "android.resource://" + getPackageName() + "/" + R.raw.drivernotification;
            Uri uri = Uri.parse(uriPath);

            // The ringtone is kept in Vars so that onPause and the buttons can stop it.
            Vars.ringtone = RingtoneManager.getRingtone(this, uri);
            // Any exception in this block, such as a missing vibrator or sound, is only printed;
            // the request screen carries on without the alert.
            v.vibrate(500);
            if (Vars.ringtone != null && !Vars.ringtone.isPlaying()) {
                Vars.ringtone.play();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getRetro_AcceptRejectRide(final String ride_id) {
        APICalls.getRetro_Call(this,
                APICalls.service_development.getUpdateAcceptRejectRequest(Support.GetPref(this, Vars.Pref_Driver_Id), ride_id, str_Action),
                false,
                new APICalls.OnApiResult() {
                    @Override
                    public void onSuccess(Response<Object> result) {
                        // If the response can't be turned into ResultCommonSuccess, nothing
                        // happens and the screen stays open.
                        ResultCommonSuccess res_message = APICalls.onPojoBuilder(result, ResultCommonSuccess.class);
                        if (res_message != null) {
                            if (res_message.getStatus().equals(APICode.Success)) {
                                if (str_Action.equals("1")) {
                                    Intent iStatus = new Intent(RideRequest.this, RideDetails.class);
                                    iStatus.putExtra("from", "request");
                                    iStatus.putExtra("id", ride_id);
                                    // Starting RideDetails pauses this activity, and onPause then
                                    // finishes it, so the request screen does not stay on the back
                                    // stack.
                                    startActivity(iStatus);
                                } else {
                                    // A successful reject, whether by button or by timeout, simply
                                    // leaves the screen.
                                    onBackPressed();
                                }
                            } else {
                                // A non-success status keeps the screen open and shows the
                                // server's message.
                                Support.SingleButtonAlert(RideRequest.this, "Error", res_message.getMessage(), "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String result) {

                    }
                }
        );
    }


    public void getRetro_Calculate_Distance(String from_address, String to_address) {
        // Both points are sent as "lat,lng" text, built from the ride location and
        // getCurrentLocation.
        final String s_url = "https://maps.googleapis.com/maps/api/distancematrix/json?" +
                "origins=" + from_address +
                "&destinations=" + to_address +
                "&mode=driving&language=en-GB" +
                "&key=" + this.getResources().getString(R.string.api_key);
        // OkHttp's execute blocks, so the request runs on a new thread rather than on the main
        // thread.
        new Thread(() -> {
            Request request = new Request.Builder().url(s_url).build();
            try {
                okhttp3.Response response = APICalls.okHttpClient.newCall(request).execute();
                // A non-2xx response is closed and thrown as an IOException. That is caught below,
                // so the pick-up fields keep their layout values.
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("Error : " + response);
                }
                String j_string = response.body().string();
                JSONObject obj = new JSONObject(j_string);
                // The JSON is parsed on the worker thread, but the views are only changed on the
                // UI thread.
                runOnUiThread(() -> {
                    try {
                        // Reads only the first row and first element, which matches the single
                        // origin and single destination sent.
                        JSONObject status0 = (JSONObject) ((JSONObject) obj.getJSONArray("rows").get(0)).getJSONArray("elements").get(0);
                        if (status0.getString("status").equals("OK")) {
                            // Metres to km, keeping the fraction: 2750 m gives 2.75.
                            double km = (status0.getJSONObject("distance").getLong("value")) / 1000.0;
                            // The duration value is in seconds and is passed unchanged to
                            // FormatDuration.
                            Long duration = (status0.getJSONObject("duration").getLong("value"));
                            txtPickDistance.setText(Support.FormatDistance("" + km));
                            txtPickDuration.setText(Support.FormatDuration(this, "" + duration));
                        }
                    } catch (Exception ex) {
                    }
                });
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
