/*
 * Shows the fare breakdown of one ride so the driver can collect cash, and lets the driver confirm
 * the payment. Each onResume reads the ride id from the intent extra "id", fetches that ride
 * through APICalls, and PreparePage fills the fare views from the ride's final fare info. A
 * preference change keyed by Vars.Pref_Hook_Refresh_Ride starts the same fetch while the screen is
 * in front. Pressing Paid posts a "cod" payment confirmation with the final total and closes the
 * screen once the call succeeds. PreparePage can instead forward to RideDetails, depending on the
 * ride's status, advance payment and feedback.
 */
package landatra.quicktruck_driver.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_request.ReqDriverWithRide;
import landatra.quicktruck_driver.api_request.ReqPaymentConfirm;
import landatra.quicktruck_driver.api_response.ResultRideList;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class CashPaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * txt_Fare and txt_Final_Fare both show the final total fare, one at the top and one in the
     * breakdown.
     */
    TextView txt_Fare,txt_Trip_Id, txt_Ride_Fare, txt_Taxes, txt_CGST, txt_SGST, txt_CESS,
            txt_Surge_Price, txt_Surge_Night_Charges, txt_Round_Off_Fare, txt_Final_Fare;
    ImageView imgAppBack;
    Button btnPaid;
    /**
     * Replaced as a whole by each successful fetch; PreparePage and the Paid button read whichever
     * ride is current.
     */
    Res_Ride_List rideInfo;

    /**
     * Copied from rideInfo in PreparePage, so they stay empty until the first fetch succeeds; the
     * Paid request sends str_Ride_Id.
     */
    String str_Ride_Id = "", str_Status = "";

    SharedPreferences sharedpreferences;
    /**
     * Kept in a field so onPause can unregister the same lambda instance that onResume registered;
     * a fresh lambda would not match the registered one.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listener;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_payment);
        // The listener only sees changes made to this "QuickTruck" preference file.
        sharedpreferences = getSharedPreferences("QuickTruck", MODE_PRIVATE);
        init();

        // Reload the ride whenever a notification flags it for refresh
        listener = (prefs, key) -> {
            if (Vars.Pref_Hook_Refresh_Ride.equals(key)) {
                UpdateStatusFromNotification();
            }
        };

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The listener is registered on every resume so a refresh flag set while the screen is
        // visible reloads the ride; onPause unregisters it.
        sharedpreferences.registerOnSharedPreferenceChangeListener(listener);
        // Runs on every resume, so coming back to the screen always fetches the ride again.
        PrepareOtherInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sharedpreferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    private void init() {
        imgAppBack = findViewById(R.id.imgAppBack);
        txt_Fare = findViewById(R.id.txt_Fare);
        txt_Trip_Id = findViewById(R.id.txt_Trip_Id);
        txt_Ride_Fare = findViewById(R.id.txt_Ride_Fare);
        txt_Taxes = findViewById(R.id.txt_Taxes);
        txt_CGST = findViewById(R.id.txt_CGST);
        txt_SGST = findViewById(R.id.txt_SGST);
        txt_CESS = findViewById(R.id.txt_CESS);
        txt_Surge_Price = findViewById(R.id.txt_Surge_Price);
        txt_Surge_Night_Charges = findViewById(R.id.txt_Surge_Night_Charges);
        txt_Round_Off_Fare = findViewById(R.id.txt_Round_Off_Fare);
        txt_Final_Fare = findViewById(R.id.txt_Final_Fare);
        btnPaid = findViewById(R.id.btnPaid);

        imgAppBack.setOnClickListener(this);
        btnPaid.setOnClickListener(this);
    }

    private void PrepareOtherInfo() {
        Bundle extras = this.getIntent().getExtras();
        // A blank ride is installed first so rideInfo is never null. Its fields stay unset until
        // the fetch succeeds, so the Paid button does nothing before PreparePage has run.
        rideInfo = new Res_Ride_List();
        if (extras != null) {
            // Without an "id" extra no fetch is made and the views keep their layout defaults.
            if (extras.containsKey("id"))
                getRetro_AccessCurrentRide(extras.getString("id"));
        }
    }

    public void PreparePage() {

        // Must only run after a fetched ride is in rideInfo, because every fare line reads its
        // final fare info.
        str_Ride_Id = rideInfo.getId();
        str_Status = rideInfo.getStatus();
        txt_Trip_Id.setText(rideInfo.getTracking_code());
        txt_Fare.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getFinal_total_fare()));
        txt_Ride_Fare.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getRide_fare()));
        txt_Taxes.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getTax_fare()));
        txt_Round_Off_Fare.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getRound_off_fare()));
        txt_Final_Fare.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getFinal_total_fare()));


        // Each optional row is shown again first, so a later reload that brings a valid amount
        // shows it.
        for (int row : new int[]{R.id.rl_CGST, R.id.rl_CESS, R.id.rl_SGST, R.id.rl_surge_fare, R.id.rl_surge_night_fare})
            findViewById(row).setVisibility(View.VISIBLE);
        if (Support.isValidAmount(rideInfo.getFinal_fare_info().getCgst_fare()))
            txt_CGST.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getCgst_fare()));
        else
            findViewById(R.id.rl_CGST).setVisibility(View.GONE);

        if (Support.isValidAmount(rideInfo.getFinal_fare_info().getCess_fare()))
            txt_CESS.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getCess_fare()));
        else
            findViewById(R.id.rl_CESS).setVisibility(View.GONE);

        if (Support.isValidAmount(rideInfo.getFinal_fare_info().getSgst_fare()))
            txt_SGST.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getSgst_fare()));
        else
            findViewById(R.id.rl_SGST).setVisibility(View.GONE);

        if (Support.isValidAmount(rideInfo.getFinal_fare_info().getSurge_fare()))
            txt_Surge_Price.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getSurge_fare()));
        else
            findViewById(R.id.rl_surge_fare).setVisibility(View.GONE);

        if (Support.isValidAmount(rideInfo.getFinal_fare_info().getSurge_night_fare()))
            txt_Surge_Night_Charges.setText(Support.FormatAmount(CashPaymentActivity.this, rideInfo.getFinal_fare_info().getSurge_night_fare()));
        else
            findViewById(R.id.rl_surge_night_fare).setVisibility(View.GONE);

        // Leaves this screen only when all three hold; for example, an ended ride whose advance
        // payment is "0" stays here for cash collection.
        if (str_Status.equals(Vars.Cons_Status_Ride_End)
                && !rideInfo.getPayment().getAdvance_payment().equals("0")
                && rideInfo.getRider_feedback().equals("")
        ){
            Intent i = new Intent(CashPaymentActivity.this, RideDetails.class);
            i.putExtra("id", str_Ride_Id);
            startActivity(i);
            // Finishing means back from RideDetails does not return to this payment screen.
            finish();
        }
    }

    private void UpdateStatusFromNotification() {
        // Uses the ride id the screen was opened with, which is set even before the first fetch
        // returns.
        getRetro_AccessCurrentRide(getIntent().getStringExtra("id"));
    }

    /**
     * The parameter hides the str_Ride_Id field; this method never writes the field, only
     * PreparePage does.
     */
    private void getRetro_AccessCurrentRide(String str_Ride_Id) {
        ReqDriverWithRide reqCred = new ReqDriverWithRide();
        reqCred.setDriver_id(Support.GetPref(this, Vars.Pref_Driver_Id));
        reqCred.setRide_id(str_Ride_Id);
        APICalls.getRetro_Call(this, APICalls.service_development.GetIndividualRideList(reqCred), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> responseBody) {
                ResultRideList resultRideList = APICalls.onPojoBuilder(responseBody, ResultRideList.class);
                // An unparsable or empty result leaves the previous rideInfo and the page
                // untouched.
                if (resultRideList != null && !resultRideList.getRides().isEmpty()) {
                        // Only the first ride in the result is used.
                        rideInfo = resultRideList.getRides().get(0);
                        PreparePage();
                }
            }

            @Override
            public void onFailure(String str) {

            }
        });
    }

    /**
     * Sends the amount as the advance payment with mode "cod" and an empty transaction id, since
     * cash has no transaction reference.
     */
    private void getRetro_UpdatePaid(String str_Ride_Id, String str_Amount) {
        ReqPaymentConfirm reqCred = new ReqPaymentConfirm();
        reqCred.setDriver_id(Support.GetPref(this, Vars.Pref_Driver_Id));
        reqCred.setRide_id(str_Ride_Id);
        reqCred.setPayment_mode("cod");
        reqCred.setTransaction_id("");
        reqCred.setAdvance_payment(str_Amount);
        APICalls.getRetro_Call(this, APICalls.service_development.GetPaymentConfirmation(reqCred), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> responseBody) {

                // Only success closes the screen; after a failure the screen stays open and Paid
                // can be pressed again.
                finish();

            }

            @Override
            public void onFailure(String str) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgAppBack:
                // Leaves without confirming any payment.
                finish();
                break;
            case R.id.btnPaid:
                // Sends the final total that is currently shown; before the fetch completes the
                // blank ride has no id or fare yet, so nothing is sent.
                if (!rideInfo.getId().isEmpty())
                    getRetro_UpdatePaid(str_Ride_Id, rideInfo.getFinal_fare_info().getFinal_total_fare());
                break;
        }
    }
}
