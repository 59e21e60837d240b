/*
 * Takes a new password twice and, once both fields are filled and match, sends it to the server
 * for the driver held in Vars.sta_Driver. The server's answer is shown in a single-button alert.
 */
package landatra.quicktruck_driver.activity.onboard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultCommonSuccess;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

// New password for the driver whose code ForgetVerification accepted (Vars.sta_Driver).
public class ResetPassword extends BaseActivity implements View.OnClickListener {

    EditText edt_Password, edt_Confirm_Password;
    Button btn_Submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        edt_Password = findViewById(R.id.edtPassword);
        edt_Confirm_Password = findViewById(R.id.edtConfirmPassword);
        btn_Submit = findViewById(R.id.btn_Submit);

        btn_Submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checks run in order and stop at the first failure: empty password, empty confirmation,
        // then mismatch. Only when all three pass is the call made. For example, "abc" and "abd"
        // show the mismatch toast and send nothing.
        String password = edt_Password.getText().toString();
        if (password.isEmpty())
            edt_Password.setError(getString(R.string.Please_enter_the_password));
        else if (edt_Confirm_Password.getText().toString().isEmpty())
            edt_Confirm_Password.setError(getString(R.string.please_enter_the_confirm_password));
        else if (!password.equals(edt_Confirm_Password.getText().toString()))
            Toast.makeText(this, R.string.password_missmatched, Toast.LENGTH_SHORT).show();
        else
            getRetro_ResetPassword(Vars.sta_Driver.getDriver_id(), password);
    }

    private void getRetro_ResetPassword(String driver_id, String password) {
        // Vars.sta_Driver is only read here, so it must already hold the driver when Submit is
        // tapped.
        APICalls.getRetro_Call(this, APICalls.service_development.getAccessResetPassword(driver_id, password), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultCommonSuccess result = APICalls.onPojoBuilder(response, ResultCommonSuccess.class);
                if (result != null) {
                    // On success the alert is given "Login", and on an error status it is given
                    // ""; a null result shows nothing, and a failed call shows nothing either.
                    if (result.getStatus().equals(APICode.Success))
                        Support.SingleButtonAlert(ResetPassword.this, getString(R.string.success), getString(R.string.app_reset_done), "Login");
                    else
                        Support.SingleButtonAlert(ResetPassword.this, getString(R.string.error), result.getMessage(), "");
                }
            }

            @Override
            public void onFailure(String error) {
            }
        });
    }
}
