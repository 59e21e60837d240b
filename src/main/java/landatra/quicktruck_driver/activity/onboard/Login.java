/*
 * Signs a driver in with a phone number and password and routes the result. A successful login
 * stores the returned driver and truck in Vars, then compares the account's registered device id
 * with this device's id. On a match it starts the location update service, stores the driver info,
 * and opens OTPVerifyActivity as a fresh task. On a mismatch it clears the stored driver info and
 * shows the new-device alert. The other links open password recovery, registration and account
 * activation.
 */
package landatra.quicktruck_driver.activity.onboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.onboard.register.Register;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.service.LocationUpdateService;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class Login extends BaseActivity implements View.OnClickListener
{
    Button btnLogin;
    TextView txtForgetPassword,txtCreateAccount,txtChangeLanguage;
    EditText edtCCP,edtUsername,edtPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        edtCCP = findViewById(R.id.edtCCP);
        edtUsername = findViewById(R.id.edtUsername);
        edtPassword = findViewById(R.id.edtPassword);
        btnLogin = findViewById(R.id.btn_Login);
        txtForgetPassword = findViewById(R.id.txtForgetPassword);
        txtCreateAccount = findViewById(R.id.txtCreateAccount);
        txtChangeLanguage = findViewById(R.id.txtChangeLanguage);


        btnLogin.setOnClickListener(this);
        txtForgetPassword.setOnClickListener(this);
        txtCreateAccount.setOnClickListener(this);
        txtChangeLanguage.setOnClickListener(this);
        // Activation gets its own lambda listener here rather than going through onClick.
        findViewById(R.id.txtActivateAccount).setOnClickListener(v -> startActivity(new Intent(Login.this, ActivationActivity.class)));


        // Hidden at startup, so the language-change case in onClick cannot be reached through this
        // view while it stays hidden.
        txtChangeLanguage.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            case R.id.btn_Login:
                boolean cancel = false;

                // Store values at the time of the login attempt.
                String username = edtUsername.getText().toString().trim();
                // Both values are trimmed before sending, so a password with leading or trailing
                // spaces is sent without them.
                String password = edtPassword.getText().toString().trim();

                // The two checks run independently, so an empty username and an empty password are
                // both flagged in the same attempt.
                if (username.equals("")) {
                    cancel = true;
                    edtUsername.setError(getString(R.string.please_enter_the_phone_number));
                }

                if (password.equals("")) {
                    cancel = true;
                    edtPassword.setError(getString(R.string.please_enter_the_password));
                }

                if (!cancel)
                    getRetro_Login(username, password, "mobile");

                break;
            case R.id.txtForgetPassword:
                startActivity(new Intent(Login.this, ForgetPassword.class));
                break;
            case R.id.txtCreateAccount :
                startActivity(new Intent(Login.this, Register.class));
                break;
            case R.id.txtChangeLanguage:
                changeLanguage();
                break;
            default:
                break;
        }
    }

    private void getRetro_Login(final String Phone ,final String Access_Code,String Source)
    {

        APICalls.getRetro_Call(Login.this, APICalls.service_development.getAccessLogin(Phone,Access_Code,Source),true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultDriverTruckInfo result = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                // A null result produces no feedback, and request failures reach the empty
                // onFailure.
                if (result != null) {
                    if (result.getStatus().equals(APICode.Success)) {
                        Vars.sta_Driver = result.getDriver_info();
                        Vars.sta_Truck = result.getTruck_info();

                        // A successful login is not enough: the account must be bound to this
                        // device's id, otherwise the session is dropped.
                        if (Vars.sta_Driver.getDevice_id().equals(Support.GetDeviceId(Login.this))) {
                            startService(new Intent(Login.this, LocationUpdateService.class));
                            // Runs before OTPVerifyActivity starts; that screen reads the phone
                            // from Vars.sta_My_Driver_Info rather than from sta_Driver.
                            Support.SetDriverInfo(Login.this, Vars.sta_Driver, Vars.sta_Truck);
                            Support.AccessDriverInfo(Login.this);
                            Intent intent = new Intent(Login.this, OTPVerifyActivity.class);
                            // NEW_TASK with CLEAR_TASK removes Login from the back stack.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        } else {
                            // Removes any stored driver info, so nothing from this login is kept
                            // on a device that does not match.
                            Support.ClearDriverInfo(Login.this);
                            Support.NewDeviceAlert(Login.this);
                        }
                    } else {
                        Support.SingleButtonAlert(Login.this, getString(R.string.error), result.getMessage(), "");
                    }
                }
            }

            @Override
            public void onFailure(String Error) {
            }
        });
    }
}
