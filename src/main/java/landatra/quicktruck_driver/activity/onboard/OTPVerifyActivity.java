/*
 * Confirms the signed-in driver's phone number with a one-time code right after login. Opening the
 * screen requests a code for the number in Vars.sta_My_Driver_Info. A verified entry records
 * Pref_OTP_Verified as "1" and hands over to checkDriverStatus, while a rejected one clears the
 * pin view and shows a toast. Resend repeats the initial request.
 */
package landatra.quicktruck_driver.activity.onboard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import me.philio.pinentry.PinEntryView;

import retrofit2.Response;

import landatra.quicktruck_core.utils.BaseVars;
import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultOTP;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class OTPVerifyActivity extends BaseActivity implements View.OnClickListener
{
    PinEntryView pinEntryView;
    Button btn_Verify;
    TextView txt_Resend, txtOtpTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverify);
        pinEntryView =  findViewById(R.id.pinEntryView);
        btn_Verify =  findViewById(R.id.btn_Verify);
        txt_Resend =  findViewById(R.id.txt_Resend);
        txtOtpTitle =  findViewById(R.id.txtOtpTitle);
        btn_Verify.setOnClickListener(this);
        txt_Resend.setOnClickListener(this);

        // The code is requested in onCreate, so every time this screen opens a new code is sent.
        getRetro_MobileVerification(Vars.sta_My_Driver_Info.getPhone());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_Verify:
                String ENTERD_OTP = pinEntryView.getText().toString();
                // the server checks the entry against the OTP it sent
                getRetro_VerifyCode(Vars.sta_My_Driver_Info.getPhone(), ENTERD_OTP, () -> {
                    // The preference is written before checkDriverStatus runs.
                    Support.SetPref(OTPVerifyActivity.this, Vars.Pref_OTP_Verified, "1");
                    checkDriverStatus();
                }, () -> {
                    // Clearing the entry lets the driver type a fresh code without deleting the
                    // old digits first.
                    pinEntryView.setText("");
                    Toast.makeText(OTPVerifyActivity.this, R.string.invalid_code, Toast.LENGTH_LONG).show();
                });
                break;
            case R.id.txt_Resend :
                // This also rewrites the title, from the same driver record as before.
                getRetro_MobileVerification(Vars.sta_My_Driver_Info.getPhone());
                break;
                default:
                break;
        }
    }

    private void getRetro_MobileVerification(String phone)
    {
        // Fills the "XXXX" placeholder with the country code and phone joined by a hyphen; for
        // example, code "1" and phone "5551234" give "1-5551234".
        String str_OTP_Msg = getString(R.string.please_enter_the_otp_sent_to_XXXX).replace("XXXX",Vars.sta_My_Driver_Info.getCcp()+"-"+Vars.sta_My_Driver_Info.getPhone());
        txtOtpTitle.setText(str_OTP_Msg);

        APICalls.getRetro_Call(OTPVerifyActivity.this, APICalls.service_development.getAccessOTP(phone),true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultOTP result = APICalls.onPojoBuilder(response, ResultOTP.class);
                if (result != null) {
                    if (result.getStatus().equals(APICode.Success)) {
                        // When SMS sending is switched off ("0"), the returned code is filled into
                        // the pin view for the driver.
                        if (BaseVars.SMS_ENABLED.equals("0"))
                            pinEntryView.setText(result.getOtp());
                    }
                    else
                        Support.SingleButtonAlert(OTPVerifyActivity.this,getString(R.string.error),getString(R.string.invalid_code),"");
                }
            }

            @Override
            public void onFailure(String Error) {
            }
        });
    }

}
