/*
 * Verifies the code sent during password recovery, using the driver record that ForgetPassword
 * stored in Vars.sta_Driver. The phone number and driver id are copied from that record when the
 * screen opens. The code typed into the pin view is checked against that number, and a match opens
 * ResetPassword as a new task with the old stack cleared. Resend asks for a fresh code and
 * replaces Vars.sta_Driver with the returned record, while the edit icon restarts recovery from
 * ForgetPassword.
 */
package landatra.quicktruck_driver.activity.onboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.philio.pinentry.PinEntryView;

import retrofit2.Response;

import landatra.quicktruck_core.utils.BaseSupport;
import landatra.quicktruck_core.utils.BaseVars;
import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class ForgetVerification extends BaseActivity implements View.OnClickListener
{
    TextView txt_PhoneNumber,txt_Resend;
    ImageView img_Edit,imgBack;
    PinEntryView pinEntryView;
    String str_Mobile_Number,str_User_ID;
    Button btn_Verify;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget__verification);
        img_Edit = findViewById(R.id.img_Edit);
        imgBack = findViewById(R.id.imgBack);
        txt_PhoneNumber = findViewById(R.id.txt_PhoneNumber);
        pinEntryView = findViewById(R.id.pinEntryView);
        btn_Verify = findViewById(R.id.btn_Verify);
        txt_Resend = findViewById(R.id.txt_Resend);

        btn_Verify.setOnClickListener(this);
        txt_Resend.setOnClickListener(this);
        img_Edit.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        // With SMS sending switched off ("0"), the code carried in the driver record is filled
        // into the pin view, so the flow can go on without a text message.
        if (BaseVars.SMS_ENABLED.equals("0"))
            pinEntryView.setText(Vars.sta_Driver.getOtp());

        UpdateNewMobileNumber();
    }

    private void UpdateNewMobileNumber()
    {
        // Vars.sta_Driver must already be populated; this activity takes the number from nowhere
        // else.
        str_Mobile_Number = Vars.sta_Driver.getPhone();
        str_User_ID = Vars.sta_Driver.getDriver_id();
        txt_PhoneNumber.setText(Support.formatPhoneCCP(Vars.sta_Driver.getCcp(), str_Mobile_Number));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_Verify :
                String otp = pinEntryView.getText().toString();
                // An empty entry is reported on the device and no request is made.
                if (otp.equals(""))
                    BaseSupport.showAlertWithOutTitle(this, getString(R.string.please_enter_otp));
                else
                    getRetro_VerifyCode(str_Mobile_Number, otp, () -> {
                        Intent intent = new Intent(ForgetVerification.this, ResetPassword.class);
                        // Clearing the task removes the recovery screens, so Back from
                        // ResetPassword cannot return here.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }, () -> BaseSupport.showAlertWithOutTitle(this, getString(R.string.invalid_pin)));
                break;
            case R.id.img_Edit :
                // Restarting ForgetPassword with a cleared task discards this screen rather than
                // stacking another copy on top.
                Intent intent = new Intent(ForgetVerification.this, ForgetPassword.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;
            case R.id.txt_Resend :
                getRetro_Resend(str_Mobile_Number);
                break;
            case R.id.imgBack :
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private void getRetro_Resend(String mobile_number)
    {
        APICalls.getRetro_Call(ForgetVerification.this, APICalls.service_development.getAccessResendCode(mobile_number),true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultDriverTruckInfo result = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                if (result != null)
                {
                    if (result.getMessage_code().equals(APICode.Success))
                    {
                        // The record is replaced, but str_Mobile_Number and the displayed number
                        // keep the values read in onCreate.
                        Vars.sta_Driver = result.getDriver_info();
                        Vars.sta_Truck = result.getTruck_info();
                        // Same prefill rule as in onCreate, now applied to the newly issued code.
                        if (BaseVars.SMS_ENABLED.equals("0"))
                            pinEntryView.setText(Vars.sta_Driver.getOtp());
                    }
                    else if (result.getMessage_code().equals(APICode.Invalid_Forget_Password))
                    {
                        Support.SingleButtonAlert(ForgetVerification.this,getString(R.string.error),result.getMessage(),"");
                    }
                }
            }

            @Override
            public void onFailure(String Error) {
            }
        });
    }
}
