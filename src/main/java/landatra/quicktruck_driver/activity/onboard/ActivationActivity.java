/*
 * Walks a driver through account activation on one screen by switching among three panels: phone
 * number, verification code, and new password. Submitting the number calls the driver-activation
 * endpoint. Its success stores the driver id in user_id and reveals the code panel. Verifying the
 * code reveals the password panel, and the password is then posted with that same user_id before
 * the app moves to Login. user_id is the state that links the steps, so the code and password
 * requests depend on a successful activation call first. Request failures reach empty onFailure
 * handlers and show nothing.
 */
package landatra.quicktruck_driver.activity.onboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;

public class ActivationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Only one of these three panels is visible at a time; each step sets all three explicitly.
     */
    LinearLayout linearPhoneNumber, linearOTPVerification , linearPassword;
    EditText edt_Mobile_Number, edt_Verification_Code, edt_Password, edt_Confirm_Password;
    Button btn_Submit, btn_Verify , btn_Password_Submit ;
    TextView txt_PhoneNumber, txt_Resend;
    ImageView img_Edit;
    /**
     * Sent as the source argument of every activation request; this screen never changes it.
     */
    String str_source = "mobile";
    /**
     * Filled from the activation response and reused by the verify and create-password calls;
     * stays empty until the first successful activation.
     */
    String user_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation);
        linearPhoneNumber = findViewById(R.id.linearPhoneNumber);
        linearOTPVerification = findViewById(R.id.linearOTPVerification);
        linearPassword = findViewById(R.id.linearPassword);
        edt_Mobile_Number = findViewById(R.id.edtMobileNumber);
        edt_Verification_Code = findViewById(R.id.edt_Verification_Code);
        edt_Password = findViewById(R.id.edtPassword);
        edt_Confirm_Password = findViewById(R.id.edtConfirmPassword);
        btn_Submit = findViewById(R.id.btn_Submit);
        btn_Verify = findViewById(R.id.btn_Verify);
        btn_Password_Submit = findViewById(R.id.btn_Password_Submit);
        txt_PhoneNumber = findViewById(R.id.txt_PhoneNumber);
        txt_Resend = findViewById(R.id.txt_Resend);
        img_Edit = findViewById(R.id.img_Edit);

        btn_Submit.setOnClickListener(this);
        btn_Verify.setOnClickListener(this);
        img_Edit.setOnClickListener(this);
        txt_Resend.setOnClickListener(this);
        btn_Password_Submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case  R.id.btn_Submit :
                String mobile_number = edt_Mobile_Number.getText().toString();
                if (mobile_number.equals(""))
                    edt_Mobile_Number.setError(getString(R.string.please_enter_the_mobile_number));
                else {
                        // The code argument is empty because no code exists yet; the same call
                        // serves both the first send and the resend.
                        getRetro_DriverActivation("",mobile_number,str_source);
                }
                 break;
            // Lets the driver go back and correct the number; user_id keeps its value until the
            // next successful activation overwrites it.
            case R.id.img_Edit :
                linearPhoneNumber.setVisibility(View.VISIBLE);
                linearOTPVerification.setVisibility(View.GONE);
                linearPassword.setVisibility(View.GONE);
                break;

            case R.id.btn_Password_Submit :
                // Checks run in order and stop at the first problem, so an empty password is
                // reported before a mismatch; both fields are compared untrimmed, so "abc" and
                // "abc " do not match.
                if (edt_Password.getText().toString().isEmpty())
                    edt_Password.setError(getString(R.string.Please_enter_the_password));
                else if (edt_Confirm_Password.getText().toString().isEmpty())
                    edt_Confirm_Password.setError(getString(R.string.please_enter_the_confirm_password));
                else if (!edt_Password.getText().toString().equals(edt_Confirm_Password.getText().toString()))
                    Toast.makeText(ActivationActivity.this,R.string.password_missmatched,Toast.LENGTH_SHORT).show();
                else
                    getRetro_CreatePassword(user_id , edt_Password.getText().toString());
                break;
            case R.id.btn_Verify :
                if (edt_Verification_Code.getText().toString().isEmpty())
                    edt_Verification_Code.setError(getString(R.string.please_enter_verification_code));
                else
                    getRetro_VerifyActivationCode(edt_Mobile_Number.getText().toString(),edt_Verification_Code.getText().toString(),user_id);
                break;
            case R.id.txt_Resend :
                // Repeats the activation request with whatever the phone field now holds; no empty
                // check is made on this path.
                getRetro_DriverActivation("",edt_Mobile_Number.getText().toString(),str_source);
                break;
            default:
                break;
        }
    }

    private void getRetro_CreatePassword(String user_id , String password)
    {
        APICalls.getRetro_Call(ActivationActivity.this, APICalls.service_development.getCreatePassword(user_id, password), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                // NEW_TASK with CLEAR_TASK empties the back stack, so Back from Login cannot
                // return to the activation panels.
                startActivity(new Intent(ActivationActivity.this, Login.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }

            @Override
            public void onFailure(String Error) {
            }
        });
    }

    private void getRetro_DriverActivation(String Code , String mobile,String Source) {
        APICalls.getRetro_Call(ActivationActivity.this, APICalls.service_development.getDriverActivation(Code,mobile,Source), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultDriverTruckInfo result = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                // The null check comes first so getStatus is never called on a missing result; for
                // a null result the alert shows an empty message.
                if (result == null || !result.getStatus().equals(APICode.Success)) {
                    Support.SingleButtonAlert(ActivationActivity.this, getString(R.string.error), result == null ? "" : result.getMessage(), "");
                    return;
                }
                user_id = result.getDriver_info().getDriver_id();
                    // Reads the phone field at response time and prefixes the country code from
                    // resources for display on the code panel.
                    txt_PhoneNumber.setText(Support.formatPhoneCCP(getString(R.string.country_code), edt_Mobile_Number.getText().toString()));
                linearPhoneNumber.setVisibility(View.GONE);
                linearOTPVerification.setVisibility(View.VISIBLE);
                linearPassword.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String Error) {
            }
        });
    }

    private void getRetro_VerifyActivationCode(String mobile ,final String Access_Code,final String user_Id) {
        APICalls.getRetro_Call(ActivationActivity.this, APICalls.service_development.getDriverMobileActivation(mobile, Access_Code,user_Id), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultDriverTruckInfo result = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                if (result == null || !result.getStatus().equals(APICode.Success)) {
                    // Any non-success status, including a response that could not be parsed, is
                    // shown as an invalid code on the input field, and the panel stays where it
                    // is.
                    edt_Verification_Code.setError(getString(R.string.invalid_verification_code));
                    return;
                }
                linearPhoneNumber.setVisibility(View.GONE);
                linearOTPVerification.setVisibility(View.GONE);
                linearPassword.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(String Error) {
            }
        });
    }
}
