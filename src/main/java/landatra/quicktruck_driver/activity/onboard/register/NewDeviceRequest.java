/*
 * Lets a driver ask the server to register the device in hand. onCreate picks the driver id, reads
 * the manufacturer, model and Android release from Build and a device id from Support, shows them,
 * and joins them into one summary string. Tapping proceed sends the driver id, device id and
 * summary; when the reply parses, a dialog appears whose OK button closes the screen.
 */
package landatra.quicktruck_driver.activity.onboard.register;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.ResultCommonSuccess;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class NewDeviceRequest extends BaseActivity implements View.OnClickListener {

    TextView txt_Device_ID, txt_Device_Name, txt_Model, txt_Os, txt_Version;
    RelativeLayout relative_Proceed;

    /**
     * Filled once in onCreate and read unchanged by the proceed click.
     */
    String Driver_Id = "", Device_Id = "", Info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new__device__request);

        // Read before the extras, so Vars.sta_Driver must already be set even when a driver_id
        // extra is supplied.
        Driver_Id = Vars.sta_Driver.getDriver_id();
        // Get Intent Bundle
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("driver_id"))
            {
                // An explicit driver_id extra takes precedence over the shared driver record.
                Driver_Id = bundle.getString("driver_id");
            }
        }

        txt_Device_Name = findViewById(R.id.txt_Device_Name);
        txt_Model = findViewById(R.id.txt_Model);
        txt_Os = findViewById(R.id.txt_Os);
        txt_Version = findViewById(R.id.txt_Version);
        txt_Device_ID = findViewById(R.id.txt_Device_ID);
        relative_Proceed = findViewById(R.id.relative_Proceed);

        String phoneManufacturer = Build.MANUFACTURER;
        String phoneModel = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String androidOS = "Android";

        Device_Id = Support.GetDeviceId(this);

        // For manufacturer M, model X1 and release 13 this gives "Device Name : M, Model : X1,
        // Version : 13, OS : Android".
        Info = "Device Name : " + phoneManufacturer +
                ", Model : " + phoneModel +
                ", Version : " + androidVersion +
                ", OS : " + androidOS;

        txt_Os.setText(androidOS);
        txt_Device_Name.setText(phoneManufacturer);
        txt_Model.setText(phoneModel);
        txt_Version.setText(androidVersion);
        txt_Device_ID.setText(Device_Id);

        // Proceed is the only view wired to onClick, so the switch below has a single case.
        relative_Proceed.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.relative_Proceed:
                getRetro_RequestNewDevice(Driver_Id, Device_Id, Info);
                break;
        }
    }

    private void getRetro_RequestNewDevice(String driver_id, String device_id, String info) {
        APICalls.getRetro_Call(NewDeviceRequest.this, APICalls.service_development.getUpdateDeviceRequest(driver_id, device_id, info), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> objectResponse) {

                ResultCommonSuccess result_common = APICalls.onPojoBuilder(objectResponse, ResultCommonSuccess.class);
                // Only a null parse result suppresses the confirmation; no status field is read
                // here.
                if (result_common != null) {
                    SuccessRedirect();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    private void SuccessRedirect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.device_registered));
        builder.setPositiveButton(getResources().getString(R.string.ok), (dialog, id) -> {

            dialog.dismiss();
            // finish returns to whatever screen launched this one in the back stack.
            finish();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
