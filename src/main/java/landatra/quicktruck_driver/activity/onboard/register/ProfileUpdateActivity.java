/*
 * Lets a signed-in driver review and edit their personal details, truck details and eight document
 * pictures, then send the whole profile back to the server. Loading is a chain of calls: init asks
 * for the driver and truck record, whose success fills the form and then fetches the model list,
 * whose success fetches the truck type list and then builds the year spinner. Each picture slot
 * pairs a local cropped file path with a server URL; the slot counts as filled if either is set,
 * and as pending upload when only the path is. On Update every field is checked and the user
 * confirms. submitDocument then uploads pending pictures one at a time, each upload's callback
 * calling it again, until none remain and the profile update request is sent.
 */
package landatra.quicktruck_driver.activity.onboard.register;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Response;

import landatra.quicktruck_core.apiresponse.Res_Model;
import landatra.quicktruck_core.apiresponse.Result_Model;
import landatra.quicktruck_core.apiresponse.Result_Upload_Image;
import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.Index;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.api_request.ReqPojoSignout;
import landatra.quicktruck_driver.api_response.ResultDriverTruckInfo;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

/**
 * A single screen that is its own click listener for every tappable view, so all taps arrive in
 * onClick and are told apart by view id.
 */
public class ProfileUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each document has a preview image and an upload icon; both start the cropper for the same
     * slot, and the preview later shows either the saved picture or the newly cropped one.
     */
    ImageView imgBack, imgLogout, imgUserImage, imgUploadImage,
            imgAadhar, imgAadharUpload, imgLicenceFront,
            imgLicenceFrontUpload, imgLicenceRear,
            imgLicenceRearUpload, imgPoliceVerification,
            imgPoliceVerificationUpload, imgInsurance,
            imgInsuranceUpload, imgRegistration,
            imgRegistrationUpload, imgPermit, imgPermitUpload;

    EditText edtFirstName, edtLastName, edtEmail, edtCCP, edtMobileNumber, edtPrimaryAddress, edtSecondaryAddress,
            edtCity, edtState, edtPincode, edtDOB,
            edtAadharNumber, edtLicenceNumber, edtPlateNumber,
            edtPolicyNumber, edtRegistrationNumber, edtPermitNumber;

    /**
     * Pictures and spinners have no EditText to carry an error, so these labels are made visible
     * when the matching picture or choice is missing on Update and hidden again once it is
     * present.
     */
    TextView txtDriverImageError, txtAadharError,
            txtLicenceFrontError, txtLicenceRearError,
            txtPoliceVerificationError, txtInsuranceError,
            txtRegistrationError, txtPermitError,
            txtModelError, txtTypeError, txtYearError;

    Spinner spinnerModel, spinnerTruckType, spinnerYear;

    LinearLayout linearLoadType;
    RadioButton radioTopLoaded, radioFrontLoaded, radioSideLoaded;

    /**
     * The three adapters are recreated in loadModel, loadTruckType and loadCabYear, each backed
     * directly by the matching list field, so a spinner position is also an index into that list.
     */
    ArrayAdapter modelAdapter, truckTypeAdapter, yearAdapter;

    Button btnUpdate;

    /**
     * Remembers which picture slot the cropper was opened for, because onActivityResult only
     * receives the cropped image; its values must match the case labels in onActivityResult and
     * the type names passed to getRetro_UpdatePic.
     */
    String selectedPic = "";
    /**
     * Local file path of a picture cropped on this screen; it stays empty until the user crops one
     * for that slot.
     */
    String UserImagePicturePath = "", AadharPicturePath = "",
            LicenceFrontPicturePath = "", LicenceRearPicturePath = "",
            PoliceVerificationPicturePath = "", InsurancePicturePath = "",
            RegistrationPicturePath = "", PermitPicturePath = "";

    /**
     * Server URL of each picture: filled from the saved profile in loadOldData, cleared when a new
     * picture is cropped, and filled again from the upload response. A slot with an empty URL and
     * a non-empty path is the one submitDocument uploads next.
     */
    String UserImageUploadedURL = "", AadharUploadedURL = "",
            LicenceFrontUploadedURL = "", LicenceRearUploadedURL = "",
            PoliceVerificationUploadedURL = "", InsuranceUploadedURL = "",
            RegistrationUploadedURL = "", PermitUploadedURL = "";

    /**
     * Backing list for the year spinner; loadCabYear replaces it rather than appending to it.
     */
    ArrayList<String> listYear = new ArrayList<>();
    /**
     * The model and truck type lists are only appended to, with addAll in the API callbacks, and
     * are never cleared here.
     */
    ArrayList<Res_Model> listModel = new ArrayList<>();
    ArrayList<Res_Model> listTruckType = new ArrayList<>();

    /**
     * Values sent by getRetro_UpdateDriverInfo, refreshed from the views on each Update press.
     * strModel, strTruckType and strYear first hold the saved ids from loadOldData so the spinners
     * can preselect them; strLoadType keeps "0" unless a load type radio button is checked.
     */
    String strModel = "", strTruckType = "", strYear = "",
            str_FirstName = "", str_LastName = "", str_Phone = "",
            str_Email = "", str_ccp = "",
            strPrimaryAddress = "", strSecondaryAddress = "", strCity = "",
            strState = "", strPincode = "", strDOB = "",
            strAadharNumber = "", strLicenceNumber = "", strPlateNumber = "",
            strPolicyNumber = "", strRegistrationNumber = "", strPermitNumber = "",
            strLoadType = "0";

    // ================================================= Super Class RequestPermission Starts =================================================

    @Override
    public void onPermissionsGranted(int requestCode) {
        // 1103 is the request code every picture tap passes to requestAppPermissions, so a grant
        // for it goes straight on to the cropper.
        if (requestCode == 1103) {
            // The cropper shows guidelines and returns its result under
            // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which onActivityResult handles.
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(ProfileUpdateActivity.this);
        }
    }
    // ================================================= Super Class RequestPermission Ends =================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);

        // init binds the views and starts the network loading chain, so the form stays empty until
        // the driver record arrives.
        init();
    }

    /**
     * Must run after setContentView, because findViewById looks views up in the inflated layout;
     * it also routes clicks to onClick and starts the first API call.
     */
    public void init(){
        imgBack = findViewById(R.id.imgBack);
        imgLogout = findViewById(R.id.imgLogout);
        imgUserImage = findViewById(R.id.imgUserImage);
        imgUploadImage = findViewById(R.id.imgUploadImage);

        imgAadhar = findViewById(R.id.imgAadhar);
        imgAadharUpload = findViewById(R.id.imgAadharUpload);
        imgLicenceFront = findViewById(R.id.imgLicenceFront);
        imgLicenceFrontUpload = findViewById(R.id.imgLicenceFrontUpload);
        imgLicenceRear = findViewById(R.id.imgLicenceRear);
        imgLicenceRearUpload = findViewById(R.id.imgLicenceRearUpload);
        imgPoliceVerification = findViewById(R.id.imgPoliceVerification);
        imgPoliceVerificationUpload = findViewById(R.id.imgPoliceVerificationUpload);
        imgInsurance = findViewById(R.id.imgInsurance);
        imgInsuranceUpload = findViewById(R.id.imgInsuranceUpload);
        imgRegistration = findViewById(R.id.imgRegistration);
        imgRegistrationUpload = findViewById(R.id.imgRegistrationUpload);
        imgPermit = findViewById(R.id.imgPermit);
        imgPermitUpload = findViewById(R.id.imgPermitUpload);

        edtFirstName = findViewById(R.id.edtFirstName);
        edtLastName = findViewById(R.id.edtLastName);
        edtEmail = findViewById(R.id.edtEmail);
        edtCCP = findViewById(R.id.edtCCP);
        edtMobileNumber = findViewById(R.id.edtMobileNumber);
        edtPrimaryAddress = findViewById(R.id.edtPrimaryAddress);
        edtSecondaryAddress = findViewById(R.id.edtSecondaryAddress);
        edtCity = findViewById(R.id.edtCity);
        edtState = findViewById(R.id.edtState);
        edtPincode = findViewById(R.id.edtPincode);
        edtDOB = findViewById(R.id.edtDOB);
        edtAadharNumber = findViewById(R.id.edtAadharNumber);
        edtLicenceNumber = findViewById(R.id.edtLicenceNumber);
        edtPlateNumber = findViewById(R.id.edtPlateNumber);
        edtPolicyNumber = findViewById(R.id.edtPolicyNumber);
        edtRegistrationNumber = findViewById(R.id.edtRegistrationNumber);
        edtPermitNumber = findViewById(R.id.edtPermitNumber);


        spinnerModel = findViewById(R.id.spinnerModel);
        spinnerTruckType = findViewById(R.id.spinnerType);
        spinnerYear = findViewById(R.id.spinnerYear);

        txtDriverImageError = findViewById(R.id.txtDriverImageError);
        txtAadharError = findViewById(R.id.txtAadharError);
        txtLicenceFrontError = findViewById(R.id.txtLicenceFrontError);
        txtLicenceRearError = findViewById(R.id.txtLicenceRearError);
        txtPoliceVerificationError = findViewById(R.id.txtPoliceVerificationError);
        txtModelError = findViewById(R.id.txtModelError);
        txtTypeError = findViewById(R.id.txtTypeError);
        txtYearError = findViewById(R.id.txtYearError);
        txtInsuranceError = findViewById(R.id.txtInsuranceError);
        txtRegistrationError = findViewById(R.id.txtRegistrationError);
        txtPermitError = findViewById(R.id.txtPermitError);

        // Load Type
        linearLoadType = findViewById(R.id.linearLoadType);

        radioTopLoaded = findViewById(R.id.radioTopLoaded);
        radioFrontLoaded = findViewById(R.id.radioFrontLoaded);
        radioSideLoaded = findViewById(R.id.radioSideLoaded);

        btnUpdate = findViewById(R.id.btnUpdate);

        // Assign Click Event
        edtDOB.setOnClickListener(ProfileUpdateActivity.this);
        // Every listener is this activity; any new tappable view needs both a listener here and a
        // case in onClick.
        imgBack.setOnClickListener(ProfileUpdateActivity.this);
        imgLogout.setOnClickListener(ProfileUpdateActivity.this);

        // The preview and the upload icon of each slot share one case in onClick.
        imgUserImage.setOnClickListener(ProfileUpdateActivity.this);
        imgUploadImage.setOnClickListener(ProfileUpdateActivity.this);

        imgAadhar.setOnClickListener(ProfileUpdateActivity.this);
        imgAadharUpload.setOnClickListener(ProfileUpdateActivity.this);

        imgLicenceFront.setOnClickListener(ProfileUpdateActivity.this);
        imgLicenceFrontUpload.setOnClickListener(ProfileUpdateActivity.this);

        imgLicenceRear.setOnClickListener(ProfileUpdateActivity.this);
        imgLicenceRearUpload.setOnClickListener(ProfileUpdateActivity.this);

        imgPoliceVerification.setOnClickListener(ProfileUpdateActivity.this);
        imgPoliceVerificationUpload.setOnClickListener(ProfileUpdateActivity.this);

        imgInsurance.setOnClickListener(ProfileUpdateActivity.this);
        imgInsuranceUpload.setOnClickListener(ProfileUpdateActivity.this);

        imgRegistration.setOnClickListener(ProfileUpdateActivity.this);
        imgRegistrationUpload.setOnClickListener(ProfileUpdateActivity.this);

        imgPermit.setOnClickListener(ProfileUpdateActivity.this);
        imgPermitUpload.setOnClickListener(ProfileUpdateActivity.this);

        btnUpdate.setOnClickListener(ProfileUpdateActivity.this);

        // The driver id comes from default preferences with "" as fallback, and that value is sent
        // as is.
        getRetro_AccessDriverInfo(Support.GetPrefDefault(ProfileUpdateActivity.this, Vars.Pref_Driver_Id, ""));

        // The load type row is hidden, yet its radio buttons are still checked in loadOldData and
        // read on Update, so the saved load type is passed back unchanged.
        linearLoadType.setVisibility(View.GONE);
    }
    // ================================================= Retrofit.Call() Starts =================================================

    private void getRetro_Model() {
        // Model list request; on success the list is shown and the truck type request starts, so
        // the spinners are filled strictly in model, type, year order.
        APICalls.getRetro_Call(this, APICalls.service_development.getAccessModel(), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                Result_Model result_model = APICalls.onPojoBuilder(response, Result_Model.class);
                if (result_model != null) {
                    // A null result skips loading and the next request, leaving the truck type and
                    // year spinners empty.
                    listModel.addAll(result_model.data);
                    loadModel();
                    getRetro_TruckType();

                }

            }

            // On failure nothing is done, so the truck type and year spinners stay empty; Update
            // then finds the empty lists and shows their error labels.
            @Override
            public void onFailure(String failure) {

            }
        });
    }

    // ================================================= Load Model =================================================

    public void loadModel() {
        // ArrayAdapter shows each Res_Model by its toString text.
        modelAdapter = new ArrayAdapter<Res_Model>(this, R.layout.simple_spinner_item_2, listModel);
        modelAdapter.setDropDownViewResource(R.layout.simple_spinner_list);
        spinnerModel.setAdapter(modelAdapter);
        // Preselection starts at position 0, then moves to the position whose id equals the saved
        // strModel. Example: saved id "7" with ids ["3","7","9"] selects position 1; saved id "5"
        // keeps position 0 and sets strModel to "0".
        spinnerModel.setSelection(0);
        boolean isOthersAvailable = false;
        for (int i = 0; i < listModel.size(); i++) {
            if (listModel.get(i).getId().equals(strModel)) {
                spinnerModel.setSelection(i);
                isOthersAvailable = true;
            }
        }
        // An unmatched saved id becomes "0"; the value actually sent is read again from the
        // spinner on Update, so this only affects strModel until that press.
        if (!isOthersAvailable) {
            strModel = "0";
        }
    }

    // ================================================= Load TruckType Starts =================================================

    private void getRetro_TruckType() {
        APICalls.getRetro_Call(this, APICalls.service_development.getAccessTruckType(), true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                Result_Model result_model = APICalls.onPojoBuilder(response, Result_Model.class);
                if (result_model != null) {
                    // Truck types are loaded and the year spinner is built right after, so it
                    // waits on both earlier requests.
                    listTruckType.addAll(result_model.data);
                    loadTruckType();
                    loadCabYear();

                }

            }

            // On failure the year spinner is never built, so listYear stays empty and Update shows
            // the year error.
            @Override
            public void onFailure(String failure) {

            }
        });
    }

    // ================================================= Load TruckType =================================================

    public void loadTruckType() {
        truckTypeAdapter = new ArrayAdapter<Res_Model>(this, R.layout.simple_spinner_item_2, listTruckType);
        truckTypeAdapter.setDropDownViewResource(R.layout.simple_spinner_list);
        spinnerTruckType.setAdapter(truckTypeAdapter);
        spinnerTruckType.setSelection(0);
        // Same preselection as loadModel, matched against the saved truck type id; an unmatched id
        // sets strTruckType to "0".
        boolean isOthersAvailable = false;
        for (int i = 0; i < listTruckType.size(); i++) {
            if (listTruckType.get(i).getId().equals(strTruckType)) {
                spinnerTruckType.setSelection(i);
                isOthersAvailable = true;
            }
        }
        if (!isOthersAvailable) {
            strTruckType = "0";
        }
    }

    // ================================================= Load Year =================================================

    public void loadCabYear() {
        // getMakeYear supplies a fresh list each time, which replaces listYear.
        listYear = getMakeYear();
        yearAdapter = new ArrayAdapter<String>(this, R.layout.simple_spinner_item_2, listYear);
        yearAdapter.setDropDownViewResource(R.layout.simple_spinner_list);
        spinnerYear.setAdapter(yearAdapter);
        spinnerYear.setSelection(0);
        boolean isOthersAvailable = false;
        for (int i = 0; i < listYear.size(); i++) {
            // Years are matched as text, so the saved year must equal a list entry exactly.
            if (listYear.get(i).equals(strYear)) {
                spinnerYear.setSelection(i);
                isOthersAvailable = true;
            }
        }
        if (!isOthersAvailable) {
            // Unlike model and type, an unmatched year falls back to "" rather than "0".
            strYear = "";
        }

    }


    /*--------------------------------------------------- Retrofit Sign out Starts ---------------------------------------------------*/

    public void getRetro_Signout() {
        // The sign out request carries this device's id and the driver id from preferences.
        ReqPojoSignout reqPojoSignout = new ReqPojoSignout();
        reqPojoSignout.setDevice_id(Support.GetDeviceId(ProfileUpdateActivity.this));
        reqPojoSignout.setDriver_id(Support.GetPref(ProfileUpdateActivity.this, Vars.Pref_Driver_Id));

        APICalls.getRetro_Call(ProfileUpdateActivity.this, APICalls.service_development.getSignout(reqPojoSignout), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                // The response body is not inspected; any success callback clears the stored
                // driver info, resets App_Start to "0" and restarts at Index.
                Support.ClearDriverInfo(ProfileUpdateActivity.this);
                Vars.App_Start = "0";

                Intent intent = new Intent(ProfileUpdateActivity.this, Index.class);
                // NEW_TASK with CLEAR_TASK removes every activity of the task, so Back cannot
                // return to this signed-in screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

            }

            // On failure the driver stays signed in and nothing is shown here.
            @Override
            public void onFailure(String failure) {

            }
        });
    }

    // ================================================= Retrofit.Call() Ends =================================================
    //    ================================================= Show DOB Calendar Starts =================================================

    public void showDOBCalendar() {
        // Date picker with spinners, opening on 1 January 1990 because defaultDate's month is
        // zero-based like Calendar's.
        new SpinnerDatePickerDialogBuilder()
                .context(this)
                .callback((picker, year, month, day) -> {
                    Calendar c = Calendar.getInstance();
                    // The picker's month is zero-based, as Calendar.set expects, so it is passed
                    // through unchanged.
                    c.set(year, month, day);
                    edtDOB.setText(formatSelectedDate(c));
                    // strDOB is also set here, but Update reads it again from edtDOB, so the text
                    // in the field is what gets sent.
                    strDOB = formatSelectedDate(c);
                })
                .showTitle(true)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showDaySpinner(true)
                .defaultDate(1990, 0, 1)
                .build()
                .show();

    }

    /**
     * Builds yyyy-MM-dd by hand: each part is prefixed with "0" and cut to its last two
     * characters. Example: 5 March 2001 gives day "05", month 2+1 as "03" and year "2001", so
     * "2001-03-05"; day 17 becomes "017" and is cut to "17". The year is not padded.
     */
    public String formatSelectedDate(Calendar c) {
        String day = "0" + c.get(Calendar.DAY_OF_MONTH);
        day = day.substring(day.length() - 2);
        String month = "0" + (c.get(Calendar.MONTH) + 1);
        month = month.substring(month.length() - 2);
        String year = c.get(Calendar.YEAR) + "";

        return year + "-" + month + "-" + day;
    }

    // ================================================= Show DOB Calendar Ends =================================================

    @Override
    public void onClick(View v) {
        // One switch handles all clicks by view id; ids with no case fall to default and do
        // nothing.
        switch (v.getId()) {
//            For Driver Images
            case R.id.imgUserImage:
            case R.id.imgUploadImage:
                // The slot is recorded before the permission request or the cropper starts, so the
                // result can be routed to it later; each picture case below follows this pattern
                // with its own slot name.
                selectedPic = "UserImage";
                // From Lollipop on, storage and camera permissions go through the base class with
                // code 1103, and onPermissionsGranted opens the cropper; on older versions the
                // cropper opens at once.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.requestAppPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1103);
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                break;
//            For Aadhar Images
            case R.id.imgAadhar:
            case R.id.imgAadharUpload:
                selectedPic = "Aadhar";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.requestAppPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1103);
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                break;
//            For Licence Front Images
            case R.id.imgLicenceFront:
            case R.id.imgLicenceFrontUpload:
                selectedPic = "LicenceFront";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.requestAppPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1103);
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                break;
//            For Licence Rear Images
            case R.id.imgLicenceRear:
            case R.id.imgLicenceRearUpload:
                selectedPic = "LicenceRear";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.requestAppPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1103);
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                break;
//            For Police verification
            case R.id.imgPoliceVerification:
            case R.id.imgPoliceVerificationUpload:
                selectedPic = "PoliceVerification";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.requestAppPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1103);
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                break;
//            For Insurance Image
            case R.id.imgInsurance:
            case R.id.imgInsuranceUpload:
                selectedPic = "Insurance";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.requestAppPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1103);
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                break;
//            For Registration Image
            case R.id.imgRegistration:
            case R.id.imgRegistrationUpload:
                selectedPic = "Registration";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.requestAppPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1103);
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                break;
//            For Permit Image
            case R.id.imgPermit:
            case R.id.imgPermitUpload:
                selectedPic = "Permit";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    super.requestAppPermissions(new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA}, 1103);
                } else {
                    CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this);
                }
                break;

            // -------------------- All Click Event For Update Starts ----------------------------

            case R.id.edtDOB:
                showDOBCalendar();
                break;
            case R.id.btnUpdate:
                // Every field is trimmed, so text made only of spaces counts as empty in the
                // checks below.
                str_FirstName = edtFirstName.getText().toString().trim();
                str_LastName = edtLastName.getText().toString().trim();
                str_Phone = edtMobileNumber.getText().toString().trim();
                str_Email = edtEmail.getText().toString().trim();
                // The country code comes from a string resource, not from the edtCCP field filled
                // in loadOldData.
                str_ccp = getString(R.string.country_code);
                strPrimaryAddress = edtPrimaryAddress.getText().toString().trim();
                strSecondaryAddress = edtSecondaryAddress.getText().toString().trim();
                strCity = edtCity.getText().toString().trim();
                strState = edtState.getText().toString().trim();
                strPincode = edtPincode.getText().toString().trim();
                strDOB = edtDOB.getText().toString().trim();
                strAadharNumber = edtAadharNumber.getText().toString().trim();
                strLicenceNumber = edtLicenceNumber.getText().toString().trim();

                // a list not loaded (yet) has no selection: its error shows
                strModel = listModel.isEmpty() ? "" : listModel.get(spinnerModel.getSelectedItemPosition()).getId();
                // Spinner positions index straight into the lists, which works because each
                // adapter is backed by that same list; an empty list gives "", so the matching
                // error label shows.
                strTruckType = listTruckType.isEmpty() ? "" : listTruckType.get(spinnerTruckType.getSelectedItemPosition()).getId();
                strYear = listYear.isEmpty() ? "" : listYear.get(spinnerYear.getSelectedItemPosition());

                strPlateNumber = edtPlateNumber.getText().toString().trim();
                strPolicyNumber = edtPolicyNumber.getText().toString().trim();
                strRegistrationNumber = edtRegistrationNumber.getText().toString().trim();
                strPermitNumber = edtPermitNumber.getText().toString().trim();

                // If no radio button is checked, strLoadType keeps its current value, which is "0"
                // on a first press.
                if (radioTopLoaded.isChecked()) {
                    strLoadType = "1";
                } else if (radioFrontLoaded.isChecked()) {
                    strLoadType = "2";
                } else if (radioSideLoaded.isChecked()) {
                    strLoadType = "3";
                }

                // Set when any required field or picture is missing
                boolean isError = false;
                // Every check runs without an early exit, so all missing fields are flagged in one
                // press; isError alone decides whether the form is submitted.
                if (str_FirstName.equals("")) {
                    isError = true;
                    edtFirstName.setError(getString(R.string.enter_the_first_name));
                }
                if (str_LastName.equals("")) {
                    isError = true;
                    edtLastName.setError(getString(R.string.enter_the_last_name));
                }
                if (str_Email.equals("")) {
                    isError = true;
                    edtEmail.setError(getString(R.string.enter_the_email_address));
                }
                if (strPrimaryAddress.equals("")) {
                    isError = true;
                    edtPrimaryAddress.setError(getString(R.string.enter_the_primary_address));
                }
                if (strSecondaryAddress.equals("")) {
                    isError = true;
                    edtSecondaryAddress.setError(getString(R.string.enter_the_secondary_address));
                }
                if (strCity.equals("")) {
                    isError = true;
                    edtCity.setError(getString(R.string.enter_the_city));
                }
                if (strState.equals("")) {
                    isError = true;
                    edtState.setError(getString(R.string.enter_the_state));
                }
                if (strPincode.equals("")) {
                    isError = true;
                    edtPincode.setError(getString(R.string.enter_the_pincode));
                }
                if (strDOB.equals("")) {
                    isError = true;
                    edtDOB.setError(getString(R.string.enter_the_dob));
                }
                if (strAadharNumber.equals("")) {
                    isError = true;
                    edtAadharNumber.setError(getString(R.string.enter_the_id_card));
                }
                if (strLicenceNumber.equals("")) {
                    isError = true;
                    edtLicenceNumber.setError(getString(R.string.enter_the_licence_number));
                }
                // Spinner errors use labels that are shown or hidden on each press, unlike
                // EditText errors, which stay until the text changes or the field is set again.
                if (strModel.equals("")) {
                    isError = true;
                    txtModelError.setVisibility(View.VISIBLE);
                } else {
                    txtModelError.setVisibility(View.GONE);
                }
                if (strTruckType.equals("")) {
                    isError = true;
                    txtTypeError.setVisibility(View.VISIBLE);
                } else {
                    txtTypeError.setVisibility(View.GONE);
                }
                // strYear is "" when the year list is empty, since loadCabYear never ran if either
                // earlier request failed.
                if (strYear.equals("")) {
                    isError = true;
                    txtYearError.setVisibility(View.VISIBLE);
                } else {
                    txtYearError.setVisibility(View.GONE);
                }
                if (strPlateNumber.equals("")) {
                    isError = true;
                    edtPlateNumber.setError(getString(R.string.enter_the_place_number));
                }
                if (strPolicyNumber.equals("")) {
                    isError = true;
                    edtPolicyNumber.setError(getString(R.string.enter_the_policy_number));
                }
                if (strRegistrationNumber.equals("")) {
                    isError = true;
                    edtRegistrationNumber.setError(getString(R.string.enter_the_registration_number));
                }
                if (strPermitNumber.equals("")) {
                    isError = true;
                    edtPermitNumber.setError(getString(R.string.enter_the_permit_number));
                }
                // A picture passes if it has a newly cropped local file or a saved server URL.
                // Example: a profile loaded with a permit URL and no new crop passes; cropping a
                // new permit clears the URL but sets the path, so it still passes.
                if (UserImagePicturePath.equals("") && UserImageUploadedURL.equals("")) {
                    isError = true;
                    txtDriverImageError.setVisibility(View.VISIBLE);
                } else {
                    txtDriverImageError.setVisibility(View.GONE);
                }
                if (AadharPicturePath.equals("") && AadharUploadedURL.equals("")) {
                    isError = true;
                    txtAadharError.setVisibility(View.VISIBLE);
                } else {
                    txtAadharError.setVisibility(View.GONE);
                }
                if (LicenceFrontPicturePath.equals("") && LicenceFrontUploadedURL.equals("")) {
                    isError = true;
                    txtLicenceFrontError.setVisibility(View.VISIBLE);
                } else {
                    txtLicenceFrontError.setVisibility(View.GONE);
                }
                if (LicenceRearPicturePath.equals("") && LicenceRearUploadedURL.equals("")) {
                    isError = true;
                    txtLicenceRearError.setVisibility(View.VISIBLE);
                } else {
                    txtLicenceRearError.setVisibility(View.GONE);
                }
                if (PoliceVerificationPicturePath.equals("") && PoliceVerificationUploadedURL.equals("")) {
                    isError = true;
                    txtPoliceVerificationError.setVisibility(View.VISIBLE);
                } else {
                    txtPoliceVerificationError.setVisibility(View.GONE);
                }
                if (InsurancePicturePath.equals("") && InsuranceUploadedURL.equals("")) {
                    isError = true;
                    txtInsuranceError.setVisibility(View.VISIBLE);
                } else {
                    txtInsuranceError.setVisibility(View.GONE);
                }
                if (RegistrationPicturePath.equals("") && RegistrationUploadedURL.equals("")) {
                    isError = true;
                    txtRegistrationError.setVisibility(View.VISIBLE);
                } else {
                    txtRegistrationError.setVisibility(View.GONE);
                }
                if (PermitPicturePath.equals("") && PermitUploadedURL.equals("")) {
                    isError = true;
                    txtPermitError.setVisibility(View.VISIBLE);
                } else {
                    txtPermitError.setVisibility(View.GONE);
                }

                // With no errors the user must confirm first; OK starts submitDocument, while
                // Cancel leaves everything as it is.
                if (!isError) {

                    AlertDialog.Builder theDialog = new AlertDialog.Builder(this);
                    theDialog.setMessage(R.string.profile_update_confirmation);
                    theDialog.setPositiveButton(R.string.ok, (dialog, which) -> {
                        dialog.dismiss();
                        submitDocument();
                    }).setNegativeButton(R.string.cancel, (dialog, which) -> {
                        dialog.dismiss();
                    });
                    AlertDialog alert = theDialog.create();
                    alert.show();
                } else {
                    // With errors nothing is sent, and Support.vibrate is called with 500 to
                    // signal it.
                    Support.vibrate(this, 500);
                }

                break;
            // -------------------- All Click Event For Update Ends ----------------------------

            case R.id.imgLogout:
                // Logout also asks first; only Yes sends the sign out request, and Cancel just
                // closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.logout);
                builder.setMessage(R.string.dialog_logout).setPositiveButton(R.string.yes, (dialog, id) -> {
                    getRetro_Signout();
                }).setNegativeButton(R.string.cancel, (dialog, id) -> {
                    // User cancelled the dialog
                });
                AlertDialog dialog = builder.create();
                dialog.show();

                break;
            case R.id.imgBack:
                // Back closes this screen without sending any edits.
                finish();
                break;
            default:
                break;
        }
    }

    // ================================================= Crop Activity onActivityResult Code Starts =================================================

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is called first so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
        // Only the cropper's request code is handled; a cancelled or failed crop leaves the slot's
        // path, URL and preview as they were.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // selectedPic picks the slot; a value matching no case drops the crop.
                switch (selectedPic) {
                    case "UserImage":
//                        Driver Images
                        UserImageUploadedURL = "";
                        UserImagePicturePath = resultUri.getPath();
                        // The preview is loaded from the local file and scaled to the view's size
                        // with fit.
                        Picasso.get().load(new File(UserImagePicturePath)).fit().into(imgUserImage);

                        // The error label is hidden at once, since the slot is now filled.
                        txtDriverImageError.setVisibility(View.GONE);
                        break;
                    // The remaining cases repeat these steps for their own path, URL, preview and
                    // error label.
                    case "Aadhar":
//                        For Aadhar Images
                        AadharUploadedURL = "";
                        AadharPicturePath = resultUri.getPath();
                        Picasso.get().load(new File(AadharPicturePath)).fit().into(imgAadhar);

                        txtAadharError.setVisibility(View.GONE);
                        break;
                    case "LicenceFront":
//                        For Licence Front Images
                        LicenceFrontUploadedURL = "";
                        LicenceFrontPicturePath = resultUri.getPath();
                        Picasso.get().load(new File(LicenceFrontPicturePath)).fit().into(imgLicenceFront);

                        txtLicenceFrontError.setVisibility(View.GONE);
                        break;
                    case "LicenceRear":
//                        For Licence Rear Images
                        LicenceRearUploadedURL = "";
                        LicenceRearPicturePath = resultUri.getPath();
                        Picasso.get().load(new File(LicenceRearPicturePath)).fit().into(imgLicenceRear);

                        txtLicenceRearError.setVisibility(View.GONE);
                        break;
                    case "PoliceVerification":
//                        For Police Verification Images
                        PoliceVerificationUploadedURL = "";
                        PoliceVerificationPicturePath = resultUri.getPath();
                        Picasso.get().load(new File(PoliceVerificationPicturePath)).fit().into(imgPoliceVerification);

                        txtPoliceVerificationError.setVisibility(View.GONE);
                        break;
                    case "Insurance":
//                        For Insurance Image
                        InsuranceUploadedURL = "";
                        InsurancePicturePath = resultUri.getPath();
                        Picasso.get().load(new File(InsurancePicturePath)).fit().into(imgInsurance);

                        txtInsuranceError.setVisibility(View.GONE);
                        break;
                    case "Registration":
//                        For Registration Image
                        RegistrationUploadedURL = "";
                        RegistrationPicturePath = resultUri.getPath();
                        Picasso.get().load(new File(RegistrationPicturePath)).fit().into(imgRegistration);

                        txtRegistrationError.setVisibility(View.GONE);
                        break;
                    case "Permit":
//                        For Permit Image
                        PermitUploadedURL = "";
                        PermitPicturePath = resultUri.getPath();
                        Picasso.get().load(new File(PermitPicturePath)).fit().into(imgPermit);

                        txtPermitError.setVisibility(View.GONE);
                        break;
                }
            }

        }
    }

    // ================================================= Crop Activity onActivityResult Code Ends =================================================

    // ================================================= Uploaded Old Picture Is Changed Or Not Starts =================================================

    // Uploads the next changed picture; once none are left, sends the profile update
    public void submitDocument() {
        // Slots are tried in a fixed order, driver picture first and permit last, and each call
        // starts at most one upload, whose success callback calls this method again. Example: with
        // new Aadhar and Permit crops, the first call uploads Aadhar, the second uploads Permit,
        // and the third finds nothing pending and sends the profile update.
        try {
            if (UserImageUploadedURL.equals("") && !UserImagePicturePath.equals("")) {
                getRetro_UpdatePic(UserImagePicturePath, "UserImage");
            } else if (AadharUploadedURL.equals("") && !AadharPicturePath.equals("")) {
                getRetro_UpdatePic(AadharPicturePath, "Aadhar");
            } else if (LicenceFrontUploadedURL.equals("") && !LicenceFrontPicturePath.equals("")) {
                getRetro_UpdatePic(LicenceFrontPicturePath, "LicenceFront");
            } else if (LicenceRearUploadedURL.equals("") && !LicenceRearPicturePath.equals("")) {
                getRetro_UpdatePic(LicenceRearPicturePath, "LicenceRear");
            } else if (PoliceVerificationUploadedURL.equals("") && !PoliceVerificationPicturePath.equals("")) {
                getRetro_UpdatePic(PoliceVerificationPicturePath, "PoliceVerification");
            } else if (InsuranceUploadedURL.equals("") && !InsurancePicturePath.equals("")) {
                getRetro_UpdatePic(InsurancePicturePath, "Insurance");
            } else if (RegistrationUploadedURL.equals("") && !RegistrationPicturePath.equals("")) {
                getRetro_UpdatePic(RegistrationPicturePath, "Registration");
            } else if (PermitUploadedURL.equals("") && !PermitPicturePath.equals("")) {
                getRetro_UpdatePic(PermitPicturePath, "Permit");
            } else {
                // The driver and truck ids come from the static records set when the profile was
                // loaded.
                getRetro_UpdateDriverInfo(Vars.sta_Driver.getDriver_id(), Vars.sta_Truck.getTruck_id());
            }

        } catch (Exception e) {
            // getRetro_UpdatePic shows the progress indicator before file and request setup that
            // can throw on this thread, so it is hidden here before the error dialog appears.
            hideProgress(ProfileUpdateActivity.this);
            Support.SingleButtonAlert(ProfileUpdateActivity.this, getString(R.string.error), e.getLocalizedMessage(), "");
        }

    }

    /**
     * Uploads one picture: the form body is built on the calling thread, the blocking request runs
     * on a new thread, and results are handed back with runOnUiThread. On success the returned URL
     * is stored in the slot named by type and submitDocument runs again for the next slot.
     */
    public void getRetro_UpdatePic(String picturePath, String type) {
        showProgress(ProfileUpdateActivity.this);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // The file sent is the one at the path compressImage returns, not the cropped file itself.
        File file1 = new File(compressImage(compressImage(picturePath)));
        // The extension taken from the path becomes the media type; for example ".../a1.jpg" gives
        // "jpg" and so "image/jpg".
        String pictureExtension = MimeTypeMap.getFileExtensionFromUrl(file1.getAbsolutePath());
        String picturePathSplit = file1.getAbsolutePath();
        // The file name is everything after the last slash, for example "/x/y/a1.jpg" gives
        // "a1.jpg"; it is sent under the form field "img_file".
        String pictureName = picturePathSplit.substring(picturePathSplit.lastIndexOf("/") + 1);
        final MediaType MEDIA_TYPE = MediaType.parse("image/" + pictureExtension);
        RequestBody fileBody1 = RequestBody.create(MEDIA_TYPE, file1);
        builder.addFormDataPart("img_file", pictureName, fileBody1);
        // OkHttp's execute blocks, and Android forbids network calls on the main thread, so the
        // request runs on its own thread.
        new Thread(() -> {
            RequestBody requestBody = builder.build();
            Request request = new Request.Builder()
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .url("https://uploads.example/quicktruck/public/api/driver/driveruploadimage")
                    .post(requestBody)
                    .build();
            try {
                okhttp3.Response response = APICalls.okHttpClient.newCall(request).execute();
                // A non-2xx response hides the progress, closes the response and throws to the
                // catch below, which only logs; no URL is stored, so the chain stops and a later
                // confirm retries this slot first.
                if (!response.isSuccessful()) {
                    ProfileUpdateActivity.this.runOnUiThread(() -> {
                        hideProgress(ProfileUpdateActivity.this);
                    });
                    response.close();
                    throw new IOException("Error : " + response);
                }
                // The body can be read only once, so it is kept as a string and parsed with Gson
                // here, off the main thread.
                String body = response.body().string();
                Gson gson = new Gson();
                Result_Upload_Image objectResponse = gson.fromJson(body, Result_Upload_Image.class);
                // Progress, the URL fields and the next call in the chain all touch the UI or this
                // activity's state, so they run on the main thread.
                ProfileUpdateActivity.this.runOnUiThread(() -> {
                    String status = objectResponse.getStatus();
                    hideProgress(ProfileUpdateActivity.this);
                    // Status is compared as the string "true"; anything else shows the server
                    // message and stops the chain with this slot still pending.
                    if (status.equals("true")) {
                        // The type names must match those submitDocument passes; filling the
                        // matching URL field is what makes submitDocument skip this slot next
                        // time.
                        switch (type) {
                            case "UserImage":
                                UserImageUploadedURL = objectResponse.getFileURL();
                                break;
                            case "Aadhar":
                                AadharUploadedURL = objectResponse.getFileURL();
                                break;
                            case "LicenceFront":
                                LicenceFrontUploadedURL = objectResponse.getFileURL();
                                break;
                            case "LicenceRear":
                                LicenceRearUploadedURL = objectResponse.getFileURL();
                                break;
                            case "PoliceVerification":
                                PoliceVerificationUploadedURL = objectResponse.getFileURL();
                                break;
                            case "Insurance":
                                InsuranceUploadedURL = objectResponse.getFileURL();
                                break;
                            case "Registration":
                                RegistrationUploadedURL = objectResponse.getFileURL();
                                break;
                            case "Permit":
                                PermitUploadedURL = objectResponse.getFileURL();
                                break;
                            default:
                                break;
                        }
                        // Re-entering submitDocument moves on to the next pending slot or, when
                        // none remain, sends the profile.
                        submitDocument();
                    } else {
                        Support.showAlertWithOutTitle(ProfileUpdateActivity.this, objectResponse.getMessage());
                    }
                });

            } catch (IOException e) {
                // Network errors and the error thrown for a non-2xx response end here: the
                // progress is hidden and the error is only logged.
                ProfileUpdateActivity.this.runOnUiThread(() -> {
                    hideProgress(ProfileUpdateActivity.this);
                });
                e.printStackTrace();
            }
        }).start();
    }

    // ================================================= Uploaded Old Picture Is Changed Or Not Ends =================================================

//    ================================================= Profile Updated Api Starts =================================================

    private void getRetro_UpdateDriverInfo(String driver_id, String truck_id) {
        // All form values plus the eight picture URLs are sent; replaced slots now carry the URL
        // returned by their upload, unchanged slots the URL from loadOldData.
        APICalls.getRetro_Call(ProfileUpdateActivity.this, APICalls.service_development.getAccessUpdateDriver(driver_id, truck_id, str_FirstName,
                str_LastName, str_Phone, str_Email, str_ccp, strPrimaryAddress, strSecondaryAddress, strCity,
                strState, strPincode, strDOB, strAadharNumber, strLicenceNumber,
                strModel, strTruckType, strYear, strPlateNumber, strLoadType, strPolicyNumber, strRegistrationNumber,
                strPermitNumber, UserImageUploadedURL, AadharUploadedURL, LicenceFrontUploadedURL,
                LicenceRearUploadedURL, PoliceVerificationUploadedURL, InsuranceUploadedURL,
                RegistrationUploadedURL, PermitUploadedURL), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                // A null result shows nothing and leaves the user on this screen.
                ResultDriverTruckInfo resultDriverTruckInfo = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                if (resultDriverTruckInfo != null) {
                    // On success a toast is shown and DriverStatusActivity opens; this activity is
                    // not finished, so it stays below on the back stack. Otherwise the server
                    // message is shown and the user may press Update again.
                    if (resultDriverTruckInfo.getStatus().equals(APICode.Success)) {
                        Toast.makeText(ProfileUpdateActivity.this, R.string.profile_updated_successfully, Toast.LENGTH_LONG).show();
                        startActivity(new Intent(ProfileUpdateActivity.this, DriverStatusActivity.class));
                    } else {
                        Support.showAlertWithOutTitle(ProfileUpdateActivity.this, resultDriverTruckInfo.getMessage());

                    }
                }
            }

            // On failure nothing is done here.
            @Override
            public void onFailure(String failure) {

            }
        });
    }

//    ================================================= Profile Updated Api Ends =================================================

//    ================================================= Profile Accessed Api Starts =================================================

    private void getRetro_AccessDriverInfo(String driver_id) {
        // Loads the saved driver and truck record; this is the first call of the chain started
        // from init.
        APICalls.getRetro_Call(ProfileUpdateActivity.this, APICalls.service_development.getAccessDriverInfo(driver_id), false, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultDriverTruckInfo resultDriverTruckInfo = APICalls.onPojoBuilder(response, ResultDriverTruckInfo.class);
                if (resultDriverTruckInfo != null) {
                    if (resultDriverTruckInfo.getStatus().equals(APICode.Success)) {

                        // The records go into static Vars fields, which submitDocument later reads
                        // for the ids, and are also stored through Support.
                        Vars.sta_Driver = resultDriverTruckInfo.getDriver_info();
                        Vars.sta_Truck = resultDriverTruckInfo.getTruck_info();
                        Support.SetDriverInfo(ProfileUpdateActivity.this, Vars.sta_Driver, Vars.sta_Truck);
                        Support.AccessDriverInfo(ProfileUpdateActivity.this);
                        // loadOldData must run before getRetro_Model, because the spinner loaders
                        // match against the saved ids it puts in strModel, strTruckType and
                        // strYear.
                        loadOldData();
                        getRetro_Model();
                    } else {
                        // On a non-success status only the message is shown; the form stays empty
                        // and the spinner chain never starts.
                        Support.showAlertWithOutTitle(ProfileUpdateActivity.this, resultDriverTruckInfo.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(String failure) {

            }
        });
    }

//    ================================================= Profile Accessed Api Ends =================================================

//    ================================================= Load All Old Data =================================================

    public void loadOldData() {
        // Copies the saved record into the form. Besides the text fields, it sets the saved ids
        // for spinner preselection and the saved picture URLs, so unchanged pictures pass
        // validation and are not uploaded again.
        edtFirstName.setText(Vars.sta_Driver.getFirst_name());
        edtLastName.setText(Vars.sta_Driver.getLast_name());
        edtEmail.setText(Vars.sta_Driver.getEmail());
        edtCCP.setText(Vars.sta_Driver.getCcp());
        edtMobileNumber.setText(Vars.sta_Driver.getPhone());
        edtPrimaryAddress.setText(Vars.sta_Driver.getAddress1());
        edtSecondaryAddress.setText(Vars.sta_Driver.getAddress2());
        edtCity.setText(Vars.sta_Driver.getCity());
        edtState.setText(Vars.sta_Driver.getState());
        edtPincode.setText(Vars.sta_Driver.getZip());
        edtDOB.setText(Vars.sta_Driver.getDob());
        edtAadharNumber.setText(Vars.sta_Driver.getAdhar_no());
        edtLicenceNumber.setText(Vars.sta_Driver.getLicence_number());
        edtRegistrationNumber.setText(Vars.sta_Truck.getRegistration_certificate());
        edtPlateNumber.setText(Vars.sta_Truck.getPlate());
        edtPolicyNumber.setText(Vars.sta_Truck.getPolicy_number());
        edtPermitNumber.setText(Vars.sta_Truck.getPermit_no());

        // These ids are only matched once the lists arrive in loadModel, loadTruckType and
        // loadCabYear.
        strModel = Vars.sta_Truck.getModel_id();
        strTruckType = Vars.sta_Truck.getTruck_type_id();
        strYear = Vars.sta_Truck.getYear();

        // With these URLs set and no local paths, submitDocument treats every slot as already
        // uploaded until a new picture is cropped.
        UserImageUploadedURL = Vars.sta_Driver.getImage();
        AadharUploadedURL = Vars.sta_Driver.getProof_image();
        LicenceFrontUploadedURL = Vars.sta_Driver.getLicence_front();
        LicenceRearUploadedURL = Vars.sta_Driver.getLicence_rear();
        PoliceVerificationUploadedURL = Vars.sta_Driver.getPolice_verify();
        InsuranceUploadedURL = Vars.sta_Truck.getInsurance_image();
        RegistrationUploadedURL = Vars.sta_Truck.getRegistration_image();
        PermitUploadedURL = Vars.sta_Truck.getPermit_image();

        // "1", "2" and "3" map to top, front and side loading, the same mapping Update uses when
        // reading the buttons back; any other value leaves all three unchecked.
        if (Vars.sta_Truck.getLoad_type().equals("1")) {
            radioTopLoaded.setChecked(true);
        } else if (Vars.sta_Truck.getLoad_type().equals("2")) {
            radioFrontLoaded.setChecked(true);
        } else if (Vars.sta_Truck.getLoad_type().equals("3")) {
            radioSideLoaded.setChecked(true);
        }

        // The previews show the saved pictures from their server URLs through Support.showImage.
        Support.showImage(imgUserImage, UserImageUploadedURL);
        Support.showImage(imgAadhar, AadharUploadedURL);

        Support.showImage(imgLicenceFront, LicenceFrontUploadedURL);
        Support.showImage(imgLicenceRear, LicenceRearUploadedURL);
        Support.showImage(imgPoliceVerification, PoliceVerificationUploadedURL);
        Support.showImage(imgInsurance, InsuranceUploadedURL);
        Support.showImage(imgRegistration, RegistrationUploadedURL);
        Support.showImage(imgPermit, PermitUploadedURL);
    }
//    ================================================= Load All Old Data Ends =================================================
}
