/*
 * Lets the driver top up a wallet. The screen first fetches driver info from the server and shows
 * the balance. Preset buttons fill the amount field. Add Money validates the amount and opens
 * CardListActivity for a result under request code 1102. When that screen returns RESULT_OK with a
 * transaction id, the amount and id are posted to the add-money API. A successful post fetches
 * driver info again, so the displayed balance refreshes. int_Process_Amount carries the amount
 * across the card screen and is kept in saved instance state, so it survives recreation of the
 * activity.
 */
package landatra.quicktruck_driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.razorpay.Checkout;

import retrofit2.Response;

import landatra.quicktruck_core.apiresponse.Result_Common;
import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class AddMoneyActivity extends BaseActivity implements View.OnClickListener {
    TextView txt_Balance_Amount;
    ImageView imgAppBack;
    RelativeLayout relative_Progress;
    EditText ext_Amount;

    Button btn_RS100, btn_RS200, btn_RS500, btn_Add_Money;

    /**
     * Amount from the last Add Money tap; onActivityResult sends it to the server, so it is saved
     * under "amount" in onSaveInstanceState and restored in onCreate.
     */
    int int_Process_Amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        if (savedInstanceState != null)
            int_Process_Amount = savedInstanceState.getInt("amount");
        // Preloads Razorpay Checkout resources for this activity.
        Checkout.preload(this);
        initView();
        AccessWalletAmount();
    }

    private void initView() {
        txt_Balance_Amount = findViewById(R.id.txt_Balance_Amount);
        imgAppBack = findViewById(R.id.imgAppBack);
        ext_Amount = findViewById(R.id.ext_Amount);
        btn_RS100 = findViewById(R.id.btn_RS100);
        btn_RS200 = findViewById(R.id.btn_RS200);
        btn_RS500 = findViewById(R.id.btn_RS500);
        btn_Add_Money = findViewById(R.id.btn_Add_Money);
        relative_Progress = findViewById(R.id.relative_Progress);

        // Button labels go through Support.FormatAmount, but the click handlers below write the
        // plain digits into the field, so only digits reach ConvertToInteger.
        btn_RS100.setText(Support.FormatAmount(this, "100"));
        btn_RS200.setText(Support.FormatAmount(this, "200"));
        btn_RS500.setText(Support.FormatAmount(this, "500"));

        imgAppBack.setOnClickListener(this);

        btn_RS100.setOnClickListener(this);
        btn_RS200.setOnClickListener(this);
        btn_RS500.setOnClickListener(this);
        btn_Add_Money.setOnClickListener(this);
    }

    /**
     * Hides the balance and shows the progress overlay until the driver-info call answers; the
     * driver id comes from Vars.sta_My_Driver_Info, which must be filled before this screen opens.
     */
    public void AccessWalletAmount() {
        relative_Progress.setVisibility(View.VISIBLE);
        txt_Balance_Amount.setVisibility(View.GONE);
        getRetro_AccessDriverInfo(Vars.sta_My_Driver_Info.getDriver_id());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("amount", int_Process_Amount);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgAppBack:
                finish();
                break;
            case R.id.btn_RS100:
                ext_Amount.setText("100");
                break;
            case R.id.btn_RS200:
                ext_Amount.setText("200");
                break;
            case R.id.btn_RS500:
                ext_Amount.setText("500");
                break;

            case R.id.btn_Add_Money:
                String EnterAmt = ext_Amount.getText().toString();
                // An empty field is rejected before conversion; a non-empty value is converted and
                // must be positive.
                if (EnterAmt.length() == 0) {
                    ext_Amount.setError(getString(R.string.enter_valid_amount));
                } else {
                    int int_Amount = Support.ConvertToInteger(EnterAmt);
                    // The amount is stored before the positivity check, so a rejected entry such
                    // as "0" still overwrites int_Process_Amount.
                    int_Process_Amount = int_Amount;
                    if (int_Amount > 0) {
                        // For an entry of "250": 250 is sent as the string "250", and from
                        // "payment" makes CardListActivity show its Proceed button.
                        Intent intent = new Intent(activity, CardListActivity.class);
                        intent.putExtra("amount", int_Amount + "");
                        intent.putExtra("from", "payment");
                        // 1102 must match the request-code check in onActivityResult.
                        startActivityForResult(intent, 1102);
                    } else {
                        ext_Amount.setError(getString(R.string.enter_valid_amount));
                    }
                }
                break;
        }
    }

    /**
     * @Retro call for access driver information List
     */
    private void getRetro_AccessDriverInfo(String driverId) {
        APICalls.getRetro_Call(this, APICalls.service_development.getAccessDriverInfo(driverId), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultDriverTruckInfo resultDriverTruckInfo = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                if (resultDriverTruckInfo != null) {
                    // The balance below is read from Vars.sta_My_Driver_Info only after
                    // Support.SetDriverInfo and Support.AccessDriverInfo run, so it shows whatever
                    // those calls leave there.
                    Vars.sta_Driver = resultDriverTruckInfo.getDriver_info();
                    Vars.sta_Truck = resultDriverTruckInfo.getTruck_info();
                    Support.SetDriverInfo(AddMoneyActivity.this, Vars.sta_Driver, Vars.sta_Truck);
                    Support.AccessDriverInfo(AddMoneyActivity.this);
                    txt_Balance_Amount.setText(Support.FormatAmount(AddMoneyActivity.this, Vars.sta_My_Driver_Info.getWallet_balance()));
                    relative_Progress.setVisibility(View.GONE);
                    txt_Balance_Amount.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String error) {
                // On failure the balance view stays hidden and only the progress overlay is
                // removed.
                relative_Progress.setVisibility(View.GONE);
                Support.showToast(AddMoneyActivity.this, error);
            }
        });
    }


    /**
     * @Retro call for adding money to the driver's wallet, then reloads the driver information
     */
    private void getRetro_AddMoneyToWallet(String driverId, String amount, String transactionId) {
        APICalls.getRetro_Call(this, APICalls.service_development.getAddMoney(driverId, amount, transactionId), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                Result_Common result_common = APICalls.onPojoBuilder(response, Result_Common.class);
                if (result_common != null) {
                    if (result_common.getStatus().equals(APICode.Success)) {
                        // A successful top-up fetches driver info again, which redraws the balance
                        // with the server's new value.
                        getRetro_AccessDriverInfo(Vars.sta_My_Driver_Info.getDriver_id());
                    } else {
                        Support.ShowErrorAlertWithTitle(AddMoneyActivity.this, getString(R.string.error), result_common.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                Support.ShowErrorAlertWithTitle(AddMoneyActivity.this, getString(R.string.error), error);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1102) {
            if (resultCode == RESULT_OK) {
                // The transaction id comes from CardListActivity's result extras. The amount
                // posted is the saved int_Process_Amount, not the amount extra, so 250 is sent as
                // "250".
                String id = data.getStringExtra("transaction_id");
                ext_Amount.setText("");
                getRetro_AddMoneyToWallet(Vars.sta_My_Driver_Info.getDriver_id(), int_Process_Amount + "", id);
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelled covers the driver backing out of the card list without paying.
                Toast.makeText(AddMoneyActivity.this, R.string.payment_process_cancelled, Toast.LENGTH_LONG).show();
            }
        }
    }
}
