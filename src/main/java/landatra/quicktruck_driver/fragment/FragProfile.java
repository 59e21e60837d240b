/*
 * Shows the driver's profile: personal details, ride counts, rating and document images, all read
 * from Vars.sta_My_Driver_Info. onCreateView binds every view field, then calls PreparePage to
 * fill them at once from what is already in Vars, and then asks the server for fresh driver and
 * truck info. On success getRetro_AccessDriverInfo stores both objects in Vars, hands them to
 * Support.SetDriverInfo, calls Support.AccessDriverInfo and runs PreparePage again, so the page
 * redraws in place. PreparePage needs the view fields bound first, which is why it only runs after
 * the findViewById block.
 */
package landatra.quicktruck_driver.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import retrofit2.Response;

import landatra.quicktruck_driver.BaseFragment;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.activity.HomeActivity;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

public class FragProfile extends BaseFragment implements View.OnClickListener {

    RatingBar txt_Ratting;

    TextView txtCompleted,
            txtCancelRide,
            txt_Driver_Name,
            txt_Balance_Credit,
            txt_Ride_Count,
            txt_DOB,
            txt_Mobile,
            txt_Email_Address,
            txt_Address,
            txt_DL_Number, txt_Aadhaar,
            txt_View_Identity_Card,
            txtCity,
            txtState;

    ImageView img_Driver_Image,
            img_Proof,
            img_Licence_Front,
            img_Licence_Back,
            img_Police_Verification;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.frag_profile, container, false);

        // Runs before PreparePage reads Vars.sta_My_Driver_Info; the success callback below makes
        // the same call right before its own PreparePage.
        Support.AccessDriverInfo(activity);

        view.findViewById(R.id.imgAppMenu).setOnClickListener(v -> {
            // Inside HomeActivity the icon opens the menu; under any other host activity it works
            // as back.
            if (activity instanceof HomeActivity) ((HomeActivity)activity).onClickMenu(); else activity.onBackPressed();
        });

        img_Driver_Image = view.findViewById(R.id.img_Driver_Image);
        img_Proof = view.findViewById(R.id.img_Proof);
        img_Licence_Front = view.findViewById(R.id.img_Licence_Front);
        img_Licence_Back = view.findViewById(R.id.img_Licence_Back);
        img_Police_Verification = view.findViewById(R.id.img_Police_Verification);

        txt_Ratting = view.findViewById(R.id.txt_Ratting);
        txtCompleted = view.findViewById(R.id.txtCompleted);
        txtCancelRide = view.findViewById(R.id.txtCancelRide);
        txt_Driver_Name = view.findViewById(R.id.txt_Driver_Name);
        txt_View_Identity_Card = view.findViewById(R.id.txt_View_Identity_Card);
        txt_Balance_Credit = view.findViewById(R.id.txt_Balance_Credit);
        // This field is bound to the id txt_Total_Ride_Count, not to an id of its own name.
        txt_Ride_Count = view.findViewById(R.id.txt_Total_Ride_Count);
        txt_DOB = view.findViewById(R.id.txt_DOB);
        txt_Mobile = view.findViewById(R.id.txt_Mobile);
        txt_Email_Address = view.findViewById(R.id.txt_Email_Address);
        txt_Address = view.findViewById(R.id.txt_Address);
        txt_DL_Number = view.findViewById(R.id.txt_DL_Number);
        txt_Aadhaar = view.findViewById(R.id.txt_Aadhaar);
        txtCity = view.findViewById(R.id.txt_city);
        txtState = view.findViewById(R.id.txt_state);

        txt_View_Identity_Card.setOnClickListener(this);

        PreparePage();

        // Vars.sta_My_Driver_Info must already be set: this read is outside PreparePage's try, so
        // a null there throws out of onCreateView.
        getRetro_AccessDriverInfo(Vars.sta_My_Driver_Info.getDriver_id());

        return view;
    }

    public void PreparePage() {
        // One try covers every fill, so the first exception, such as a null count string reaching
        // isEmpty below, skips all later fills, images included, and is only printed; views set
        // before it keep their new text.
        try {

            // The rating arrives as a string and is turned into a float for the stars.
            txt_Ratting.setRating(Support.ConvertToFloat(Vars.sta_My_Driver_Info.getRatting()));
            txt_Aadhaar.setText(Vars.sta_My_Driver_Info.getAdhar_no());
            txt_Driver_Name.setText(Vars.sta_My_Driver_Info.getFirst_name() + " " + Vars.sta_My_Driver_Info.getLast_name());

            // The balance text is always blanked here; nothing in this class fills it.
            txt_Balance_Credit.setText("");

            // Dates are shown as two-digit day, two-digit month and four-digit year joined by
            // dashes.
            txt_DOB.setText(Support.FormatDateForShow(Vars.sta_My_Driver_Info.getDob(), "dd-MM-yyyy"));
            txt_Mobile.setText(Support.formatPhoneCCP(Vars.sta_My_Driver_Info.getCcp(), Vars.sta_My_Driver_Info.getPhone()));
            txt_Email_Address.setText(Vars.sta_My_Driver_Info.getEmail());

            txt_Address.setText(Support.FormatDriverAddress(Vars.sta_My_Driver_Info));

            txt_DL_Number.setText(Vars.sta_My_Driver_Info.getLicence_number());
            txtCity.setText(Vars.sta_My_Driver_Info.getCity());
            txtState.setText(Vars.sta_My_Driver_Info.getState());
            // Each count is set as given, then the checks below replace an empty string with "0",
            // so a missing count reads as zero instead of blank.
            txtCompleted.setText(Vars.sta_My_Driver_Info.getCompleted_rides());
            txtCancelRide.setText(Vars.sta_My_Driver_Info.getCancel_rides());
            txt_Ride_Count.setText(Vars.sta_My_Driver_Info.getTotal_rides());

            if (Vars.sta_My_Driver_Info.getCompleted_rides().isEmpty()){
                txtCompleted.setText("0");
            }

            if (Vars.sta_My_Driver_Info.getCancel_rides().isEmpty()){
                txtCancelRide.setText("0");
            }

            if (Vars.sta_My_Driver_Info.getTotal_rides().isEmpty()){
                txt_Ride_Count.setText("0");
            }

            // Each image passes its own drawable resource: ic_dummy_user for the photo and
            // placeholder for the four document images.
            Support.showImage(activity, img_Driver_Image, Vars.sta_My_Driver_Info.getImage(), R.drawable.ic_dummy_user);
            Support.showImage(activity, img_Proof, Vars.sta_My_Driver_Info.getProof_image(), R.drawable.placeholder);
            Support.showImage(activity, img_Licence_Front, Vars.sta_My_Driver_Info.getLicence_front(), R.drawable.placeholder);
            Support.showImage(activity, img_Licence_Back, Vars.sta_My_Driver_Info.getLicence_rear(), R.drawable.placeholder);
            Support.showImage(activity, img_Police_Verification, Vars.sta_My_Driver_Info.getPolice_verify(), R.drawable.placeholder);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region Driver Info
    private void getRetro_AccessDriverInfo(String id) {

        // Fetches the driver and truck info, stores both in Vars and fills the views again. A
        // failure is ignored and the cached values stay on screen.
        APICalls.getRetro_Call(activity, APICalls.service_development.getAccessDriverInfo(id), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                // A null result from onPojoBuilder leaves Vars and the screen as they are.
                ResultDriverTruckInfo resultDriverTruckInfo = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);

                if (resultDriverTruckInfo != null) {
                    // Both objects are stored in Vars first, and the same references are then
                    // passed to SetDriverInfo.
                    Vars.sta_Driver = resultDriverTruckInfo.getDriver_info();
                    Vars.sta_Truck = resultDriverTruckInfo.getTruck_info();

                    Support.SetDriverInfo(activity, Vars.sta_Driver, Vars.sta_Truck);

                    Support.AccessDriverInfo(activity);
                    // Redraws every field from Vars, the same path as the first fill.
                    PreparePage();
                }
            }

            @Override
            public void onFailure(String errorMessage) {
            }
        });
    }
    //endregion

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

}
