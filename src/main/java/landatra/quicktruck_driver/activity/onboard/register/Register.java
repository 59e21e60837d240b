/*
 * Drives driver sign-up through two panels in one activity, a details form and a code entry panel,
 * only one visible at a time. A register tap validates the form, copies the values into the shared
 * driver object, then chains server calls: email check, then phone check, then switching to the
 * code panel and requesting a code. Verify passes the entered code on together with a callback
 * that registers the stored details and one that reports a wrong pin. A successful registration
 * replaces the shared driver and truck records in Vars and saves them through Support before
 * moving on by status. Later steps, including resend and the code panel title, read the phone and
 * country code from the driver object, so they depend on the form having passed validation first.
 */
package landatra.quicktruck_driver.activity.onboard.register;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import me.philio.pinentry.PinEntryView;

import retrofit2.Response;

import landatra.quicktruck_core.apiresponse.Result_Common;
import landatra.quicktruck_core.utils.BaseVars;
import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.api_response.ResultOTP;
import landatra.quicktruck_driver.pojo.PojoRegister;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class Register extends BaseActivity implements View.OnClickListener {

    //OTP
    ImageView imgBack;
    /**
     * Exactly one of these is visible at a time; the back arrow uses that to choose between
     * leaving and returning to the form.
     */
    ScrollView scrollOTP, scrollRegister;
    TextView txtOtpTitle, txtResend;
    PinEntryView pinEntryView;
    Button btnRegister, btnVerify;

    //Register
    EditText edtFirstName, edtLastName, edtEmail, edtMobileNumber, edtPassword, edtConfirmPassword;

    /**
     * Filled only when validation passes, which is also the only path to showing the code panel,
     * so resend and verify always find a phone there.
     */
    PojoRegister driver = new PojoRegister();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        //region OTP initialization
        imgBack = findViewById(R.id.imgBack);
        scrollOTP = findViewById(R.id.scrollOTP);
        //endregion

        //region Register details initialization
        scrollRegister = findViewById(R.id.scrollRegister);
        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtPassword = findViewById(R.id.edtPassword);
        edtConfirmPassword = findViewById(R.id.edtConfirmPassword);
        txtOtpTitle = findViewById(R.id.txtOtpTitle);
        txtResend = findViewById(R.id.txtResend);
        pinEntryView = findViewById(R.id.pinEntryView);
        btnRegister = findViewById(R.id.btnRegister);
        btnVerify = findViewById(R.id.btnVerify);
        btnRegister.setOnClickListener(this);
        btnVerify.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        txtResend.setOnClickListener(this);

        scrollOTP.setVisibility(View.GONE);
        scrollRegister.setVisibility(View.VISIBLE);
        //endregion
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRegister:
                String firstName = edtFirstName.getText().toString().trim();
                String lastName = edtLastName.getText().toString().trim();
                String mobile = edtMobileNumber.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                String ccp = getString(R.string.country_code);
                // Passwords are not trimmed, so leading or trailing spaces count in both the
                // emptiness check and the match.
                String password = edtPassword.getText().toString();
                String confirmPassword = edtConfirmPassword.getText().toString();
                boolean isError = false;
                // Every check runs without an early exit, so all empty fields show their errors
                // together.
                if (firstName.equals("")) {
                    edtFirstName.setError(getString(R.string.enter_the_first_name));
                    isError = true;
                }

                if (lastName.equals("")) {
                    edtLastName.setError(getString(R.string.enter_the_last_name));
                    isError = true;
                }

                if (mobile.equals("")) {
                    edtMobileNumber.setError(getString(R.string.enter_the_mobile_number));
                    isError = true;
                } else if (!Support.ValidatePhoneNumber(mobile)) {
                    edtMobileNumber.setError(getString(R.string.enter_the_valid_mobile_number));
                    isError = true;
                }

                // Email is checked only for emptiness here.
                if (email.equals("")) {
                    edtEmail.setError(getString(R.string.enter_the_email_address));
                    isError = true;
                }

                if (password.equals("")) {
                    edtPassword.setError(getString(R.string.enter_the_password));
                    isError = true;
                }

                if (confirmPassword.equals("")) {
                    edtConfirmPassword.setError(getString(R.string.enter_the_confirm_password));
                    isError = true;
                }

                // Mismatch is reported only when every field is filled, e.g. "abc" against "abd"
                // with nothing else empty.
                if (!isError && !password.equals(confirmPassword)) {
                    edtConfirmPassword.setError(getString(R.string.mismatched_confirm_password));
                    isError = true;
                }

                if (!isError) {
                    driver.setFirst_name(firstName);
                    driver.setLast_name(lastName);
                    driver.setEmail(email);
                    driver.setPhone(mobile);
                    driver.setPassword(password);
                    // The country code comes from a string resource, not from user input.
                    driver.setCcp(ccp);

                    getRetro_VerifyEmailExist();
                }
                break;
            case R.id.btnVerify:
                // Only emptiness is checked; a code of any length goes on to verification.
                String enteredOTP = pinEntryView.getText().toString().trim();

                if (enteredOTP.equals("")) {
                    Support.showAlertWithOutTitle(this, getString(R.string.please_enter_otp));
                } else {
                    // Two callbacks are handed over: the first registers the stored driver
                    // details, the second shows the invalid pin alert.
                    getRetro_VerifyCode(driver.getPhone(), enteredOTP, () -> getRetro_Register(driver),
                            () -> Support.showAlertWithOutTitle(this, getString(R.string.invalid_pin)));
                }
                break;
            case R.id.imgBack:
                // Back from the code panel returns to the form with the typed values kept, rather
                // than closing the screen.
                if (scrollRegister.getVisibility() == View.VISIBLE) {
                    finish();
                } else {
                    scrollOTP.setVisibility(View.GONE);
                    scrollRegister.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txtResend:
                // Resend reuses the stored phone and, through the method, also resets the title
                // and clears the pin field.
                getRetro_MobileVerification(driver.getPhone());
                break;
        }
    }

    private void getRetro_VerifyEmailExist() {
        APICalls.getRetro_Call(this, APICalls.service_development.getVerifyEmailExist(driver.getEmail()), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> objectResponse) {

                Result_Common result_common = APICalls.onPojoBuilder(objectResponse, Result_Common.class);
                if (result_common!=null) {
                    // Success here means the email is already registered, so the chain stops with
                    // an alert; any other status goes on to the phone check, and a null parse
                    // stops silently.
                    if (result_common.getStatus().equals(APICode.Success)) {
                        Support.SingleButtonAlert(Register.this, getString(R.string.error), getString(R.string.email_already_exist), "");
                    } else {

                        //region Call Phone verification API
                        getRetro_VerifyMobileNumber();
                        //endregion
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void getRetro_VerifyMobileNumber() {
        APICalls.getRetro_Call(this, APICalls.service_development.getVerifyMobileExist(driver.getPhone()), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> objectResponse) {
                Result_Common result_common = APICalls.onPojoBuilder(objectResponse, Result_Common.class);
                if (result_common!=null) {
                    // Same inverted sense as the email check: Success means the phone is already
                    // taken.
                    if (result_common.getStatus().equals(APICode.Success)) {
                        Support.SingleButtonAlert(Register.this, getString(R.string.error), getString(R.string.phone_number_exist), "");
                    } else {
                        // The panel switches before the code request, so the title and cleared pin
                        // are set on the panel being shown.
                        scrollOTP.setVisibility(View.VISIBLE);
                        scrollRegister.setVisibility(View.GONE);
                        getRetro_MobileVerification(driver.getPhone());
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void getRetro_MobileVerification(String mobileNumber) {
        // XXXX becomes country code, a hyphen, then phone; country code C and phone 5550100 give
        // "C-5550100" in the title.
        String msg = getString(R.string.please_enter_the_otp_sent_to_XXXX).replace("XXXX", driver.getCcp() + "-" + driver.getPhone());
        txtOtpTitle.setText(msg);
        // Clearing before each request keeps an earlier code out of the field after a resend.
        pinEntryView.setText("");

        APICalls.getRetro_Call(this, APICalls.service_development.getAccessOTP(mobileNumber), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {

                ResultOTP result_signup = APICalls.onPojoBuilder(response, ResultOTP.class);
                if (result_signup!=null) {
                    if (result_signup.getStatus().equals(APICode.Success)) {

                        // When BaseVars.SMS_ENABLED equals "0", the code returned in the reply is
                        // typed into the pin field directly, leaving only the verify tap.
                        if (BaseVars.SMS_ENABLED.equals("0")) {
                            pinEntryView.setText(result_signup.getOtp());
                        }
                    } else {
                        Support.SingleButtonAlert(Register.this, getString(R.string.error), getString(R.string.invalid_code), "");
                    }
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void getRetro_Register(PojoRegister object) {
        // The form values go in this order, followed by two fixed string arguments, "0" and "1".
        APICalls.getRetro_Call(this, APICalls.service_development.getAccessRegister(object.getFirst_name(), object.getLast_name(), object.getEmail(), object.getCcp(), object.getPhone(), object.getPassword(), "0", "1"), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> objectResponse) {
                ResultDriverTruckInfo result_driver = APICalls.onPojoBuilder(objectResponse, ResultDriverTruckInfo.class);
                // A non-success status shows the server's own message; only a success reply
                // replaces the shared records.
                if (result_driver!=null && !result_driver.getStatus().equals(APICode.Success)) {
                    Support.SingleButtonAlert(Register.this, getString(R.string.error), result_driver.getMessage(), "");
                } else if (result_driver!=null) {
                    Vars.sta_Driver = result_driver.getDriver_info();
                    Vars.sta_Truck = result_driver.getTruck_info();

                    Support.SetDriverInfo(Register.this, Vars.sta_Driver, Vars.sta_Truck);
                    Support.AccessDriverInfo(Register.this);
                    // Runs after the records are saved, so the next step sees the newly registered
                    // driver.
                    checkDriverStatus();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }
}
