/*
 * Starts password recovery from a single field that takes either an email address or a mobile
 * number. A text watcher shows the country-code field while the input looks like a mobile number.
 * On submit the input is validated as a phone number or an email and sent to the recover-password
 * endpoint with the matching source. A successful mobile recovery saves the returned driver and
 * truck into Vars and opens ForgetVerification, which reads them; an email recovery shows a
 * link-sent alert instead.
 */
package landatra.quicktruck_driver.activity.onboard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class ForgetPassword extends BaseActivity implements View.OnClickListener
{
    EditText edt_CCP,edt_Username;
    ImageView img_Back;
    Button btn_Recovery;
    /**
     * Read both when the request is built and again in the response handler to choose between the
     * mobile and email outcomes.
     */
    String str_source = "email";
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget__password);
        edt_CCP = findViewById(R.id.edtCCP);
        edt_Username = findViewById(R.id.edtUsername);
        btn_Recovery = findViewById(R.id.btn_Recovery);
        img_Back = findViewById(R.id.imgBack);

        btn_Recovery.setOnClickListener(this);
        img_Back.setOnClickListener(this);
        edt_Username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so the country-code field appears and disappears as the
                // driver types.
                if (Support.IsMobile(s.toString()))
                    edt_CCP.setVisibility(View.VISIBLE);
                else
                    edt_CCP.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.btn_Recovery :
                boolean cancel = false;


                String username = edt_Username.getText().toString().trim();
                // Reset on each click so the classification from a previous attempt does not carry
                // over.
                str_source = "email";

                if (username.equals("")) {
                    cancel = true;
                    edt_Username.setError(getString(R.string.please_enter_the_email_or_mobile_number));
                }

                if (!cancel) {
                    if ( Support.IsMobile(username)){
                        str_source = "mobile";
                    }else str_source = "email";
                }


                // For an empty entry cancel is already true and str_source stays "email", so the
                // !cancel guard below skips the email check and only the empty-field error is
                // shown.
                if (str_source.equals("mobile")) {
                    if (!Support.ValidatePhoneNumber(username)) {
                        cancel = true;
                        edt_Username.setError(getString(R.string.invalid_mobile_number));
                    }
                } else if (!cancel && !Support.ValidateMailId(username)) {
                    cancel = true;
                    edt_Username.setError(getString(R.string.invalid_email_address));
                }


                if (!cancel) {
                    getRetro_RecoverPassword(username,str_source);
                }

                break;
            case R.id.imgBack :
                onBackPressed();
                break;
                default:
                break;

        }
    }

    private void getRetro_RecoverPassword(String str_username, String source) {
        APICalls.getRetro_Call(ForgetPassword.this, APICalls.service_development.getAccessRecoverPassword(str_username, source),true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                 ResultDriverTruckInfo result = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                 if (result != null)
                 {
                     // Branches on the message code rather than the status; a null result produces
                     // no feedback at all.
                     if (result.getMessage_code().equals(APICode.Success))
                     {
                         // ForgetVerification reads these values, so they are set before it
                         // starts.
                         Vars.sta_Driver = result.getDriver_info();
                         Vars.sta_Truck = result.getTruck_info();

                         // Uses the str_source field rather than the source parameter to pick the
                         // outcome.
                         if (str_source.equals("mobile"))
                             startActivity(new Intent(ForgetPassword.this,ForgetVerification.class));
                         else
                             Support.SingleButtonAlert(ForgetPassword.this,getString(R.string.success),getString(R.string.link_sent_to_mail),"Login");

                     }
                     else if (result.getMessage_code().equals(APICode.Invalid_Forget_Password))
                     {
                         Support.SingleButtonAlert(ForgetPassword.this,getString(R.string.error),result.getMessage(),"");
                     }
                     else
                         Support.showAlertWithOutTitle(ForgetPassword.this, result.getMessage());
                 }
            }

            @Override
            public void onFailure(String Error) {
                // Failures are only logged; the user sees nothing.
                Log.e("Message", Error);
            }
        });
    }

}
