/*
 * Shows a truck's registration, permit, plate, model, year and policy details along with its
 * document images. The data arrives as serializable extras in the launching intent. The fields are
 * filled only when a "truck_info" extra is present; otherwise the layout is left as it is. The
 * back icon closes the screen.
 */
package landatra.quicktruck_driver.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Truck_Info;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Truck_Type_Info;
import landatra.quicktruck_driver.utils.Support;

public class TruckInfo extends BaseActivity {

    TextView txt_Truck_Type, txt_Year, txt_Registration_Number, txt_Permit_Number, txt_Plate, txt_Model_Name, txt_Policy_Number;
    ImageView img_Truck_Type, img_Registration, img_Insurance, img_Permit;
    ImageView imgBack;

    Res_Ride_Truck_Info truck_info;
    Res_Ride_Truck_Type_Info truck_type_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_truck_info);

        imgBack = findViewById(R.id.imgBack);
        img_Truck_Type = findViewById(R.id.img_Truck_Type);
        img_Registration = findViewById(R.id.img_Registration);
        img_Insurance = findViewById(R.id.img_Insurance);
        img_Permit = findViewById(R.id.img_Permit);
        txt_Truck_Type = findViewById(R.id.txt_Type);
        txt_Model_Name = findViewById(R.id.txt_Model_Name);
        txt_Registration_Number = findViewById(R.id.txt_Registration_Number);
        txt_Permit_Number = findViewById(R.id.txt_Permit_Number);
        txt_Plate = findViewById(R.id.txt_Plate);
        txt_Year = findViewById(R.id.txt_Year);
        txt_Policy_Number = findViewById(R.id.txt_Policy_Number);

        // Closes this screen and returns to whichever activity opened it.
        imgBack.setOnClickListener(view -> {
            finish();
        });
        PrepareTruckInfo();
    }

    private void PrepareTruckInfo() {
        Bundle args = this.getIntent().getExtras();
        // A blank object is created first so that truck_info is never null, and it is replaced
        // when the extra exists.
        truck_info = new Res_Ride_Truck_Info();
        if (args != null && args.containsKey("truck_info")) {
            truck_info = (Res_Ride_Truck_Info) args.getSerializable("truck_info");
            // Both extras are read together, so "truck_type_info" is only read when "truck_info"
            // is present.
            truck_type_info = (Res_Ride_Truck_Type_Info) args.getSerializable("truck_type_info");
            // PreparePage runs only in this branch, because it reads values from truck_info.
            PreparePage();
        }
    }

    public void PreparePage() {
        txt_Registration_Number.setText(truck_info.getRegistration_certificate());
        txt_Truck_Type.setText(truck_info.getTruck_type_name());
        txt_Model_Name.setText(truck_info.getModel_name());
        txt_Permit_Number.setText(truck_info.getPermit_no());
        txt_Plate.setText(truck_info.getPlate());
        txt_Year.setText(truck_info.getYear());
        txt_Policy_Number.setText(truck_info.getPolicy_number());

        // Each image falls back to the placeholder drawable when Support.showImage does not load
        // the given image.
        Support.showImage(this, img_Registration, truck_info.getRegistration_image(), R.drawable.placeholder);
        Support.showImage(this, img_Insurance, truck_info.getInsurance_image(), R.drawable.placeholder);
        Support.showImage(this, img_Permit, truck_info.getPermit_image(), R.drawable.placeholder);
        // The truck-type picture uses the off image from truck_info.
        Support.showImage(this, img_Truck_Type, truck_info.getOff_image(), R.drawable.placeholder);
    }

    @Override
    public void onBackPressed() {
        // Only calls the default back handling, which finishes this activity.
        super.onBackPressed();
    }
}
