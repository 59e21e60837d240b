/*
 * Shows one ride to the driver and moves it through its status steps by calling the ride API. The
 * ride arrives either as a serialized object in the launch intent or as an id that is then
 * fetched. Either way, PreparePage copies it into fields and views, and UpdateStatus then picks
 * which panels and action buttons are visible. Each action (on the way, arrived, start, stage
 * close, end, cancel, feedback) sends a request whose success handler fetches the ride again, so
 * the screen is rebuilt from the server's answer. Popups share the single pick_Dialog slot, and a
 * SharedPreferences listener triggers the same re-fetch when a refresh key changes.
 */
package landatra.quicktruck_driver.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.simplify.ink.InkView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import me.philio.pinentry.PinEntryView;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import landatra.quicktruck_core.apiresponse.Result_Common;
import landatra.quicktruck_core.utils.BaseSupport;
import landatra.quicktruck_driver.BaseActivity;
import landatra.quicktruck_driver.R;
import landatra.quicktruck_driver.adapter.DocumentImagesAdapter;
import landatra.quicktruck_driver.adapter.RideCancelReasonAdapter;
import landatra.quicktruck_driver.adapter.RideHistoryItemImagesAdapter;
import landatra.quicktruck_driver.adapter.RideHistoryItemsAdapter;
import landatra.quicktruck_driver.adapter.RideHistoryLocationsAdapter;
import landatra.quicktruck_driver.adapter.RideLocationStagesAdapter;
import landatra.quicktruck_driver.adapter.RideLocationsAdapter;
import landatra.quicktruck_driver.api_request.ReqArrivedRide;
import landatra.quicktruck_driver.api_request.ReqDeleteDocumentImage;
import landatra.quicktruck_driver.api_request.ReqDriverWithRide;
import landatra.quicktruck_driver.api_request.ReqFeedback;
import landatra.quicktruck_driver.api_request.ReqPojoStageUpdate;
import landatra.quicktruck_driver.api_request.ReqStartRide;
import landatra.quicktruck_driver.api_response.ResultRideList;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Document_Images;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Item_List;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_List;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Location_List;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Truck_Info;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Ride_Truck_Type_Info;
import landatra.quicktruck_driver.api_response.Ride_List.Res_Rider_Info;
import landatra.quicktruck_driver.database.DBAdapter;
import landatra.quicktruck_driver.pojo.PojoRideCancelReasons;
import landatra.quicktruck_driver.utils.APICalls;
import landatra.quicktruck_driver.utils.APICode;
import landatra.quicktruck_driver.utils.Support;
import landatra.quicktruck_driver.utils.Vars;

/**
 * Clicks from every view registered in onCreate land in onClick. Most state lives in the fields
 * below and is overwritten each time rideInfo is reloaded.
 */
public class RideDetails extends BaseActivity implements View.OnClickListener{

    /**
     * View references bound in onCreate. Several are looked up twice there; the later lookup
     * stores the same view in the same field again.
     */
    ImageView img_StaticMap, img_Rider_Image, img_Truck_Type, img_Vehicle_Image, img_Helper_Type ;
    RelativeLayout relative_Header, relative_POP_Cancel, relative_POP_Submit, relativeStack, relativeLoadType, relative_FeedBack;
    ImageView imgDeliverySignature, imgSOS, imgCallDrop, imgCallPickup, imgBack, img_Call_Rider, img_Feed_Rider_Image;
    TextView txtLoadType, txtStack, txt_Label_Distance, txt_Label_Duration, txt_Feed_Rider_Name, txt_Feed_Rider_Ratting, txt_Ride_Ratting, txt_Rider_Phone, txt_Rider_Name, txt_Vehicle_Number, txt_Vehicle_Model, txt_RideDate, txtArrived, txtOnTheWay, txt_Truck_Type, txtCancel, txtStageClose, txtHelperDetails, txtCategoryDetails, txtPaymentVia, txtEstimationDetails;
    RecyclerView recycler_Items, recycler_Locations, recyclerCancelReasons, recyclerDocumentImage;
    LinearLayout linear_Truck_Info, linear_Pickup_Contact, linear_Trip_Information, linear_Rider_Info, linear_Item_Info, linear_App_Ratting, linear_Contact_Info, linear_Drop_Contact, linear_Payment_Info_Before_Ride, linear_Payment_Info_After_Ride;
    TextView txt_Ride_Start, txt_Ride_Fare, txt_Round_Off_Fare, txt_Estimated_Fare, txt_Ride_End, txt_Ride_Status, txt_Distance;
    TextView txt_Drop_Contact_Email, txt_Drop_Contact_Number, txt_Drop_Contact_Name, txt_Pickup_Contact_Name, txt_Pickup_Contact_Number, txt_Pickup_Contact_Email;
    TextView btnViewMore, txt_truck_type_variant, txtAdditionalInfo, txt_Insurance_Fare;
    TextView txt_Helper_Fare, txt_Approx_Travel_Time, txtEndRide, txtStartRide,txtInsuranceBy;
    TextView txtInsuranceDocumentCount;
    TextView txt_Taxes, txt_Advance_Fare, txt_Final_Fare, txt_Surge_Price, txt_CGST, txt_SGST, txt_CESS, txt_Surge_Night_Charges, txtBalance;
    TextView txtInvoiceBillNumber,txtInsurancePolicyNumber,txtInvoiceDocumentCount,txtEwayDocumentCount,txtEwayBillNumber;
    EditText edt_Comments;
    RatingBar ratting_Rate;

    /**
     * Ink canvas inside the signature dialog. It is rebound each time showCustomerSignature builds
     * a new dialog, so it only refers to the most recent one.
     */
    InkView imgSignature;

    int REQUEST_PHONE_CALL = 123;
    /**
     * Marker prefixes for the static map URL, where %7C is the URL-encoded "|" that separates a
     * marker style from its coordinates. Green marks the first location and red marks every
     * location after it.
     */
    String MarkerGreen = "markers=color:green%7C";
    String MarkerRed = "markers=color:red%7C";
    /**
     * Ends with the green marker prefix, so PrepareRideLocationList only has to append the first
     * coordinate pair to make that point the green marker.
     */
    String StaticMapUrl = "https://maps.googleapis.com/maps/api/staticmap?zoom=12&size=600x300&maptype=roadmap&" + MarkerGreen;

    /**
     * These start as empty strings so the equals("") checks used throughout never meet null before
     * PreparePage fills them.
     */
    String str_Vehicle_Number = "", str_Vehicle_Model = "", str_Vehicle_Image = "", str_Ride_Id = "", str_Rider_Image = "", str_Truck_Type_Image = "", str_Helper_Type_Image = "", str_Status = "";
    String str_Rider_Name = "", str_Rider_CCP = "", str_Rider_Phone = "", str_Pickup_Phone = "", str_Drop_Phone = "", str_Truck_Type_Name = "", str_DateTime = "", str_Start_Ride = "", str_End_Ride = "", str_Cancel_Reason = "", From = "";

    /**
     * Id of the reason picked in the cancel popup. It stays empty until onChooseCancelReason runs,
     * and an empty value blocks the cancel confirmation.
     */
    String strCancelReasonId = "";
    String str_Rider_Ratting = "";
    String str_Trip_Comments = "";
    /**
     * Rating read from the feedback bar at submit time and sent as its string form; for example,
     * 4.0f becomes "4.0".
     */
    Float TripRatting = 0.0f;

    /**
     * Coordinates parsed from the ride's locations, rebuilt from scratch on every
     * PrepareRideLocationList call.
     */
    ArrayList<LatLng> LocationLatLongList;
    /**
     * Single slot shared by the fare, OTP, stages, items, document and cancel popups, so opening
     * one replaces whatever another had put there. The signature dialog uses its own local Dialog
     * instead.
     */
    Dialog pick_Dialog;
    /**
     * Local database helper. Its trip table is the only part touched here, and it is cleared when
     * a ride starts.
     */
    DBAdapter db;

    ImageView imgHelperTypeImage;
    RelativeLayout relativePaymentDetailsInfo,relativeHelperDetailsInfo,relativeCategoryDetailsInfo,relativeInvoiceDetailsInfo,relativeEwayDetailsInfo,relativeInsuranceDetailsInfo;
    RelativeLayout relativeInsuranceTypeDetailsInfo,relativeTruckDetailsInfo;

    RideHistoryItemsAdapter rideHistoryItemsAdapter;
    RideHistoryLocationsAdapter ride_history_locations_adapter;
    SharedPreferences sharedpreferences;
    /**
     * Kept in a field because SharedPreferences holds registered listeners weakly. A lambda that
     * nothing else referenced could be collected and would stop firing.
     */
    SharedPreferences.OnSharedPreferenceChangeListener listener;

    ArrayList<Res_Ride_Item_List> res_Item_Lists;
    ArrayList<Res_Ride_Location_List> res_Location_Lists;
    ArrayList<Res_Rider_Info> res_Rider_Info;
    ArrayList<Res_Ride_Truck_Info> res_Truck_Info;
    ArrayList<Res_Ride_Truck_Type_Info> res_Truck_Type_Info;
    /**
     * Snapshot of the ride currently shown. Every successful fetch replaces it, and most handlers
     * read straight from it, so it must hold a loaded ride before any action is taken.
     */
    Res_Ride_List rideInfo;
    /**
     * Images shown in the document popup. showDocument points it at the document list of the
     * chosen group in the ride snapshot.
     */
    ArrayList<Res_Document_Images> listImages;
    /**
     * Cancel reasons, each carrying its own selection flag. Every cancel popup reuses the same
     * objects, so a selection survives closing and reopening the popup.
     */
    ArrayList<PojoRideCancelReasons> listReasons;
    RideCancelReasonAdapter rideCancelAdapter;
    DocumentImagesAdapter mDocumentImageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The layout must be set before any findViewById below, or every lookup returns null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ride_details);

        // This is the same preferences file that the refresh listener is registered on in
        // onResume.
        sharedpreferences = getSharedPreferences("QuickTruck", Context.MODE_PRIVATE);
        // Database setup errors are only printed, so the screen still opens when preparing the
        // database fails.
        try {
            db = new DBAdapter(this, getFilesDir().getAbsolutePath());
            db.prepareDatabase();
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        // The lists start empty so that PrepareRideLocationList and the item click handler can run
        // before a ride is loaded.
        LocationLatLongList = new ArrayList<>();
        res_Item_Lists = new ArrayList<>();
        res_Location_Lists = new ArrayList<>();
        listReasons = Support.listCancelReasons();

        imgSOS = findViewById(R.id.imgSOS);
        imgBack = findViewById(R.id.imgBack);
        edt_Comments = findViewById(R.id.edt_Comments);
        ratting_Rate = findViewById(R.id.ratting_Rate);
        relative_FeedBack = findViewById(R.id.relative_FeedBack);
        // Hidden until UpdateStatus finds that the ride has ended and still lacks driver feedback.
        relative_FeedBack.setVisibility(View.GONE);
        recycler_Locations = findViewById(R.id.recycler_Locations);
        recycler_Items = findViewById(R.id.recycler_Items);
        txt_RideDate = findViewById(R.id.txt_RideDate);
        relative_Header = findViewById(R.id.relative_Header);
        img_StaticMap = findViewById(R.id.img_StaticMap);
        img_Truck_Type = findViewById(R.id.img_Truck_Type);
        img_Helper_Type = findViewById(R.id.img_Helper_Type);
        imgDeliverySignature = findViewById(R.id.imgDeliverySignature);
        img_Rider_Image = findViewById(R.id.img_Rider_Image);
        img_Call_Rider = findViewById(R.id.img_Call_Rider);
        imgCallPickup = findViewById(R.id.imgCallPickUp);
        imgCallDrop = findViewById(R.id.imgCallDrop);
        img_Vehicle_Image = findViewById(R.id.img_Vehicle_Image);

        txtLoadType = findViewById(R.id.txtLoadType);
        txtStack = findViewById(R.id.txtStack);
        relativeStack = findViewById(R.id.relativeStack);
        relativeLoadType = findViewById(R.id.relativeLoadType);
        txt_Label_Duration = findViewById(R.id.txt_Label_Duration);
        txt_Label_Distance = findViewById(R.id.txt_Label_Distance);
        txt_RideDate = findViewById(R.id.txt_RideDate);
        txt_Rider_Name = findViewById(R.id.txt_Rider_Name);
        txt_Rider_Phone = findViewById(R.id.txt_Rider_Phone);
        txt_Truck_Type = findViewById(R.id.txt_Truck_Type);
        txt_truck_type_variant = findViewById(R.id.txt_truck_type_variant);
        txt_Approx_Travel_Time = findViewById(R.id.txt_Approx_Travel_Time);
        txt_Distance = findViewById(R.id.txt_Distance);

        txt_Taxes = findViewById(R.id.txt_Taxes);
        txt_CGST = findViewById(R.id.txt_CGST);
        txt_SGST = findViewById(R.id.txt_SGST);
        txt_CESS = findViewById(R.id.txt_CESS);
        txt_Surge_Price = findViewById(R.id.txt_Surge_Price);
        txt_Surge_Night_Charges = findViewById(R.id.txt_Surge_Night_Charges);
        txtBalance = findViewById(R.id.txtBalance);
        txt_Final_Fare = findViewById(R.id.txt_Final_Fare);
        txt_Advance_Fare = findViewById(R.id.txt_Advance_Fare);

        txt_Ride_Fare = findViewById(R.id.txt_Ride_Fare);
        txt_Ride_Ratting = findViewById(R.id.txt_Ride_Ratting);
        txt_Ride_End = findViewById(R.id.txt_Ride_End);
        txt_Ride_Start = findViewById(R.id.txt_Ride_Start);
        txt_Ride_Status = findViewById(R.id.txt_Ride_Status);

        txt_Vehicle_Number = findViewById(R.id.txt_Vehicle_Number);
        txt_Vehicle_Model = findViewById(R.id.txt_Vehicle_Model);
        txt_Round_Off_Fare = findViewById(R.id.txt_Round_Off_Fare);
        txt_Estimated_Fare = findViewById(R.id.txt_Estimated_Fare);
        txt_Pickup_Contact_Name = findViewById(R.id.txt_Pickup_Contact_Name);
        txt_Pickup_Contact_Number = findViewById(R.id.txt_Pickup_Contact_Number);
        txt_Pickup_Contact_Email = findViewById(R.id.txt_Pickup_Contact_Email);
        txt_Drop_Contact_Name = findViewById(R.id.txt_Drop_Contact_Name);
        txt_Drop_Contact_Number = findViewById(R.id.txt_Drop_Contact_Number);
        txt_Drop_Contact_Email = findViewById(R.id.txt_Drop_Contact_Email);
        txtAdditionalInfo = findViewById(R.id.txtAdditionalInfo);

        txt_Vehicle_Number = findViewById(R.id.txt_Vehicle_Number);
        txt_Vehicle_Model = findViewById(R.id.txt_Vehicle_Model);
        btnViewMore = findViewById(R.id.btn_view_more);

        linear_Contact_Info = findViewById(R.id.linear_Contact_Info);
        linear_Pickup_Contact = findViewById(R.id.linear_Pickup_Contact);
        linear_Drop_Contact = findViewById(R.id.linear_Drop_Contact);
        linear_Truck_Info = findViewById(R.id.linear_Truck_Info);
        linear_Payment_Info_After_Ride = findViewById(R.id.linear_Payment_Info_After_Ride);
        linear_Payment_Info_Before_Ride = findViewById(R.id.linear_Payment_Info_Before_Ride);
        linear_Rider_Info = findViewById(R.id.linear_Rider_Info);
        linear_Item_Info = findViewById(R.id.linear_Item_Info);
        linear_Trip_Information = findViewById(R.id.linear_Trip_Information);
        linear_App_Ratting = findViewById(R.id.linear_App_Ratting);
        img_Feed_Rider_Image = findViewById(R.id.img_Feed_Rider_Image);
        txt_Feed_Rider_Name = findViewById(R.id.txt_Feed_Rider_Name);
        txt_Feed_Rider_Ratting = findViewById(R.id.txt_Feed_Rider_Ratting);
        relative_POP_Submit = findViewById(R.id.relative_POP_Submit);
        relative_POP_Cancel = findViewById(R.id.relative_POP_Cancel);

        txtOnTheWay = findViewById(R.id.txtOnTheWay);
        txtCancel = findViewById(R.id.txtCancel);
        txtArrived = findViewById(R.id.txtArrived);
        txtStartRide = findViewById(R.id.txtStartRide);
        txtStageClose = findViewById(R.id.txtStageClose);
        txtEndRide = findViewById(R.id.txtEndRide);

        txtHelperDetails = findViewById(R.id.txtHelperDetails);
        imgHelperTypeImage = findViewById(R.id.img_Helper_Type);
        txtCategoryDetails = findViewById(R.id.txtCategoryDetails);
        txtInsuranceBy = findViewById(R.id.txtInsuranceBy);
        txtPaymentVia = findViewById(R.id.txtPaymentVia);
        txt_Helper_Fare = findViewById(R.id.txt_Helper_Fare);
        txt_Insurance_Fare = findViewById(R.id.txt_Insurance_Fare);
        txtEstimationDetails = findViewById(R.id.txtEstimationDetails);
        txt_Ride_Fare = findViewById(R.id.txt_Ride_Fare);
        txt_Taxes = findViewById(R.id.txt_Taxes);
        txt_Final_Fare = findViewById(R.id.txt_Final_Fare);
        txt_Advance_Fare = findViewById(R.id.txt_Advance_Fare);
        txt_Round_Off_Fare = findViewById(R.id.txt_Round_Off_Fare);
        txt_Estimated_Fare = findViewById(R.id.txt_Estimated_Fare);

        relativePaymentDetailsInfo = findViewById(R.id.relativePaymentDetailsInfo);
        relativeInsuranceDetailsInfo = findViewById(R.id.relativeInsuranceDetailsInfo);
        relativeCategoryDetailsInfo = findViewById(R.id.relativeCategoryDetailsInfo);
        relativeHelperDetailsInfo = findViewById(R.id.relativeHelperDetailsInfo);
        relativeTruckDetailsInfo = findViewById(R.id.relativeTruckDetailsInfo);
        relativeEwayDetailsInfo = findViewById(R.id.relativeEwayDetailsInfo);
        relativeInvoiceDetailsInfo = findViewById(R.id.relativeInvoiceDetailsInfo);
        relativeInsuranceTypeDetailsInfo = findViewById(R.id.relativeInsuranceTypeDetailsInfo);

        txtEwayDocumentCount = findViewById(R.id.txtEwayDocumentCount);
        txtInvoiceDocumentCount = findViewById(R.id.txtInvoiceDocumentCount);
        txtEwayBillNumber = findViewById(R.id.txtEwayBillNumber);
        txtInvoiceBillNumber = findViewById(R.id.txtInvoiceBillNumber);
        txtInsurancePolicyNumber = findViewById(R.id.txtInsurancePolicyNumber);
        txtInsuranceDocumentCount = findViewById(R.id.txtInsuranceDocumentCount);

        // Every view registered here routes into onClick, which dispatches on the view id.
        imgSOS.setOnClickListener(this);
        relative_POP_Submit.setOnClickListener(this);
        txtEstimationDetails.setOnClickListener(this);
        relative_POP_Cancel.setOnClickListener(this);
        linear_Truck_Info.setOnClickListener(this);
        img_StaticMap.setOnClickListener(this);
        img_Call_Rider.setOnClickListener(this);
        imgCallPickup.setOnClickListener(this);
        imgCallDrop.setOnClickListener(this);
        txtCancel.setOnClickListener(this);
        txtArrived.setOnClickListener(this);
        txtStartRide.setOnClickListener(this);
        txtStageClose.setOnClickListener(this);
        txtEndRide.setOnClickListener(this);
        btnViewMore.setOnClickListener(this);
        this.relativePaymentDetailsInfo.setOnClickListener(this);
        this.relativeHelperDetailsInfo.setOnClickListener(this);
        this.relativeTruckDetailsInfo.setOnClickListener(this);
        this.relativeEwayDetailsInfo.setOnClickListener(this);
        this.relativeInvoiceDetailsInfo.setOnClickListener(this);
        this.relativeInsuranceTypeDetailsInfo.setOnClickListener(this);
        txtOnTheWay.setOnClickListener(this);
        imgBack.setOnClickListener(this);

        // These two rows stay hidden throughout this class, although PreparePage still writes
        // their text.
        relativeStack.setVisibility(View.GONE);
        relativeLoadType.setVisibility(View.GONE);

        Support.AccessDriverInfo(this);

        // Runs before any ride is loaded, while res_Location_Lists is still empty, so the first
        // map request carries no coordinates. PreparePage builds the map again once the locations
        // are known.
        PrepareRideLocationList();
        // Either draws the ride passed in the intent at once or starts a fetch by id.
        PrepareRideInfo();

        // Created here but only active between onResume and onDestroy. A change to the refresh key
        // triggers a full re-fetch of the current ride.
        listener = (sharedPreferences, key) -> {
            if(key.equals(Vars.Pref_Hook_Refresh_Ride)) {
                UpdateStatusFromNotification();
            }
        };

    }

    /**
     * Reloads by id, so it relies on str_Ride_Id having been set by PrepareRideInfo or
     * PreparePage.
     */
    private void UpdateStatusFromNotification() {
        getRetro_AccessCurrentRide(str_Ride_Id);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onResume, so a destroyed activity no longer reacts to
        // preference changes.
        sharedpreferences.unregisterOnSharedPreferenceChangeListener(listener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching again on every resume picks up status changes made while another screen, such
        // as the cash payment screen, was on top.
        sharedpreferences.registerOnSharedPreferenceChangeListener(listener);
        if(str_Ride_Id != null)
            getRetro_AccessCurrentRide(str_Ride_Id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * n must be a valid index into res_Item_Lists, the same list handed to the items adapter, or
     * get throws IndexOutOfBoundsException.
     */
    public void OnClickRideItems(int n)
    {
        showItemsPopUp(res_Item_Lists.get(n));
    }

    private void PrepareRideInfo()
    {
        // There are three entry paths: a serialized ride is drawn at once, an id alone is fetched,
        // and with no extras nothing is loaded. The "from" extra defaults to "list" when absent.
        Bundle extras = getIntent().getExtras();
        // An empty ride object keeps rideInfo non-null until a real one is assigned.
        rideInfo = new Res_Ride_List();
        if(extras != null)
        {
            if(extras.containsKey("from"))
                From = extras.getString("from");
            else
                From = "list";

            if(extras.containsKey("ride_info"))
            {
                rideInfo = (Res_Ride_List) extras.getSerializable("ride_info");
                PreparePage();
            }
            else
                if(extras.containsKey("id"))
                {
                    str_Ride_Id = extras.getString("id");
                    // The page is drawn later, from the fetch's success handler, not here.
                    getRetro_AccessCurrentRide(str_Ride_Id);
                }
        }
    }

    public void PreparePage()
    {
        // Copies the snapshot into fields first, because the helpers called further down read
        // these fields rather than rideInfo.
        str_Ride_Id = rideInfo.getId();
        res_Location_Lists = rideInfo.getLocation();
        res_Item_Lists = rideInfo.getItems();
        res_Rider_Info = rideInfo.getRider_info();
        res_Truck_Info = rideInfo.getTruck_info();
        res_Truck_Type_Info = rideInfo.getTruck_type_info();
        str_Status = rideInfo.getStatus();
        str_DateTime = (rideInfo.getRide_date() + " " + rideInfo.getRide_time());
        // Start and end times are formatted for display. An empty result is treated below as not
        // yet started or not yet ended and hides that row.
        str_Start_Ride = Support.FormatDateToGMTTimeForShow(rideInfo.getRide_start(), "dd-MM-yyyy hh:mm a");
        str_End_Ride = Support.FormatDateToGMTTimeForShow(rideInfo.getRide_end(), "dd-MM-yyyy hh:mm a");
        str_Cancel_Reason = rideInfo.getCancel_reason();

        txt_Pickup_Contact_Name.setText(rideInfo.getPickup_contact_name());
        txt_Pickup_Contact_Number.setText(rideInfo.getPickup_contact_phone());
        txt_Pickup_Contact_Email.setText(rideInfo.getPickup_contact_email());

        txt_Drop_Contact_Name.setText(rideInfo.getDrop_contact_name());
        txt_Drop_Contact_Number.setText(rideInfo.getDrop_contact_phone());
        txt_Drop_Contact_Email.setText(rideInfo.getDrop_contact_email());
        txtAdditionalInfo.setText(rideInfo.getNote());

        String loadType = getString(R.string.any_type);
        String canStack = getString(R.string.yes);

        // Maps the load type code to a label: "1" is top loaded, "2" front loaded and "3" side
        // loaded. "0" and any unknown code keep the any-type label set above.
        if(rideInfo.getLoad_type().equals("0")){
            loadType = getString(R.string.any_type);
        } else if(rideInfo.getLoad_type().equals("1")){
            loadType = getString(R.string.top_loaded);
        } else if(rideInfo.getLoad_type().equals("2")){
            loadType = getString(R.string.front_loaded);
        } else if(rideInfo.getLoad_type().equals("3")){
            loadType = getString(R.string.side_loaded);
        }

        // Only "1" counts as stackable; every other value, including an empty one, shows no.
        if(rideInfo.getCan_stack().equals("1")){
            canStack = getString(R.string.yes);
        }else{
            canStack = getString(R.string.no);
        }

        txtLoadType.setText(loadType);
        txtStack.setText(canStack);

        // The whole contact block hides only when both phones are empty, and each half also hides
        // on its own when its phone is empty. Nothing here shows them again, so after a reload
        // they stay hidden once hidden.
        if(rideInfo.getPickup_contact_phone().equals("") && rideInfo.getDrop_contact_phone().equals(""))
        {
            linear_Contact_Info.setVisibility(View.GONE);
        }

        if(rideInfo.getPickup_contact_phone().equals(""))
        {
            linear_Pickup_Contact.setVisibility(View.GONE);
        }
        if(rideInfo.getDrop_contact_phone().equals(""))
        {
            linear_Drop_Contact.setVisibility(View.GONE);
        }

        // With no truck type entry, the name and image keep their previous values, which are empty
        // on the first load.
        if(res_Truck_Type_Info.size() >0)
        {
            str_Truck_Type_Name = res_Truck_Type_Info.get(0).getName();
            str_Truck_Type_Image = res_Truck_Type_Info.get(0).getOff_image();
        }

        // The label prefix is added only to non-empty times, so the emptiness checks further down
        // still work.
        str_Start_Ride = str_Start_Ride.equals("")? "" :  (getResources().getString(R.string.start_on)+" : "+str_Start_Ride);
        str_End_Ride = str_End_Ride.equals("")? "" :  (getResources().getString(R.string.end_on)+" : "+str_End_Ride);

        txt_RideDate.setText(Support.FormatDateTimeForShow(str_DateTime, "EEE, MMM dd yyyy hh:mm a"));
        txt_Truck_Type.setText(str_Truck_Type_Name);

        // Must follow the assignment of res_Location_Lists above, since the map URL is built from
        // that list.
        PrepareRideLocationList();
        PrepareRecyclerLocations();
        PrepareRecyclerItems();

        // Assumes the ride carries at least one rider entry. An empty list throws here and stops
        // the rest of the page from being filled.
        str_Rider_Name = res_Rider_Info.get(0).getFirst_name() + " " + res_Rider_Info.get(0).getLast_name();
        str_Rider_CCP = res_Rider_Info.get(0).getCcp();
        str_Rider_Phone = res_Rider_Info.get(0).getPhone();
        str_Rider_Image = res_Rider_Info.get(0).getImage();
        str_Rider_Ratting = res_Rider_Info.get(0).getRatting();

        txt_Feed_Rider_Name.setText(str_Rider_Name);
        txt_Feed_Rider_Ratting.setText(str_Rider_Ratting);

        txt_Rider_Name.setText(str_Rider_Name);
        txt_Rider_Phone.setText(Support.formatPhoneCCP(str_Rider_CCP, str_Rider_Phone));
        str_Pickup_Phone = rideInfo.getPickup_contact_phone();
        str_Drop_Phone = rideInfo.getDrop_contact_phone();

        // An empty truck list hides the vehicle row, which also keeps the TruckInfo click in
        // onClick from reading an empty list. When trucks exist, the vehicle image comes from the
        // truck type list, so that list must then be non-empty too. The model text joins name and
        // year as Name(Year).
        if(res_Truck_Info.size() == 0)
        {
            linear_Truck_Info.setVisibility(View.GONE);
        }
        else
        {
            linear_Truck_Info.setVisibility(View.VISIBLE);
            str_Vehicle_Number = res_Truck_Info.get(0).getPlate();
            str_Vehicle_Model = res_Truck_Info.get(0).getModel_name()+"("+res_Truck_Info.get(0).getYear()+")";
            str_Vehicle_Image = res_Truck_Type_Info.get(0).getOff_image();
            txt_Vehicle_Number.setText(str_Vehicle_Number);
            txt_Vehicle_Model.setText(str_Vehicle_Model);
        }

        if(res_Item_Lists.size() == 0)
        {
            linear_Item_Info.setVisibility(View.GONE);
        }
        else
        {
            linear_Item_Info.setVisibility(View.VISIBLE);
        }

        // An empty driver feedback means the driver has not rated this ride yet, so the rating row
        // hides.
        if(rideInfo.getDriver_feedback().equals(""))
            linear_App_Ratting.setVisibility(View.GONE);
        else
        {
            linear_App_Ratting.setVisibility(View.VISIBLE);
            txt_Ride_Ratting.setText(rideInfo.getDriver_ratting());
        }

        if(str_Start_Ride.equals(""))
            txt_Ride_Start.setVisibility(View.GONE);
        else
        {
            txt_Ride_Start.setVisibility(View.VISIBLE);
            txt_Ride_Start.setText(str_Start_Ride);
        }

        if(str_End_Ride.equals(""))
            txt_Ride_End.setVisibility(View.GONE);
        else
        {
            txt_Ride_End.setVisibility(View.VISIBLE);
            txt_Ride_End.setText(str_End_Ride);
        }

        // A helper count of "0" hides the helper row. Helper types "1", "2" and "3" pick img_load,
        // img_unload or img_load_unload; any other type leaves the background unchanged.
        if(rideInfo.getHelper_count().equals("0")){
            relativeHelperDetailsInfo.setVisibility(View.GONE);
        }else{
            relativeHelperDetailsInfo.setVisibility(View.VISIBLE);
            txtHelperDetails.setText(rideInfo.getHelper_count());
            if(rideInfo.getHelper_type().equals("1")){
                imgHelperTypeImage.setBackgroundResource(R.drawable.img_load);
            }else if(rideInfo.getHelper_type().equals("2")){
                imgHelperTypeImage.setBackgroundResource(R.drawable.img_unload);
            }else if(rideInfo.getHelper_type().equals("3")){
                imgHelperTypeImage.setBackgroundResource(R.drawable.img_load_unload);
            }

        }

        txtCategoryDetails.setText(rideInfo.getRide_category());

        // The e-way and invoice rows appear only for commercial rides that carry at least one of
        // each document. Only the first entry of each group is shown, together with its image
        // count.
        if(rideInfo.getRide_category().equals("commercial") && rideInfo.getEway_document().size() >0 && rideInfo.getInvoice_document().size() >0){

            relativeEwayDetailsInfo.setVisibility(View.VISIBLE);
            relativeInvoiceDetailsInfo.setVisibility(View.VISIBLE);

            // The XXXX placeholder in the string resource is swapped for the number; a number 123
            // yields the resource text with 123 in place of XXXX.
            String str_Eway_Bill_Number = getString(R.string.eway_bill_XXXX).replace("XXXX",rideInfo.getEway_document().get(0).getEway_number());
            String str_Invoice_Bill_Number = getString(R.string.invoice_bill_XXXX).replace("XXXX",rideInfo.getInvoice_document().get(0).getInvoice_number());

            txtEwayBillNumber.setText(str_Eway_Bill_Number);
            txtInvoiceBillNumber.setText(str_Invoice_Bill_Number);
            txtEwayDocumentCount.setText(""+rideInfo.getEway_document().get(0).getDocument().size());
            txtInvoiceDocumentCount.setText(""+rideInfo.getInvoice_document().get(0).getDocument().size());
        }else{
            relativeEwayDetailsInfo.setVisibility(View.GONE);
            relativeInvoiceDetailsInfo.setVisibility(View.GONE);
        }

        txtInsuranceBy.setText(rideInfo.getInsurance_type());

        // The policy row appears only when the ride is self-insured and has at least one insurance
        // document.
        if(rideInfo.getInsurance_type().equals("self") && rideInfo.getInsurance_document().size() > 0){
            relativeInsuranceTypeDetailsInfo.setVisibility(View.VISIBLE);
            String str_Policy_No = getString(R.string.policy_no_XXXX).replace("XXXX",rideInfo.getInsurance_document().get(0).getPolicy_number());
            txtInsurancePolicyNumber.setText(str_Policy_No);
            txtInsuranceDocumentCount.setText(""+rideInfo.getInsurance_document().get(0).getDocument().size());
        }else{
            relativeInsuranceTypeDetailsInfo.setVisibility(View.GONE);
        }

        txtPaymentVia.setText(rideInfo.getPayment().getPayment_mode());

        // ShowImage skips null or blank URLs, so a missing image leaves its view as it was.
        ShowImage(img_Feed_Rider_Image, str_Rider_Image);
        ShowImage(img_Rider_Image, str_Rider_Image);
        ShowImage(img_Truck_Type, str_Truck_Type_Image);
        ShowImage(img_Vehicle_Image, str_Vehicle_Image);
        ShowImage(img_Helper_Type, str_Helper_Type_Image);
        ShowImage(imgDeliverySignature, rideInfo.getDelivery_signature());

        // Payment section

        txt_Helper_Fare.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getHelper_fare()));
        txt_Insurance_Fare.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getInsurance_fare()));
        txt_Ride_Fare.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getRide_fare()));
        txt_Taxes.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getTax_fare()));
        txt_Final_Fare.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getFinal_total_fare()));
        txt_Advance_Fare.setText(Support.FormatAmount(this, rideInfo.getPayment().getAdvance_payment()));
        txt_Round_Off_Fare.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getRound_off_fare()));
        txt_Estimated_Fare.setText(Support.FormatAmount(this, rideInfo.getEstimated_fare_info().getEstimated_total_fare()));

        // The balance is the final total minus the advance, both parsed by
        // Support.ConvertToDouble. For a total of "1500" and an advance of "500" it is 1000.0,
        // passed on as the string "1000.0".
        Double dblBalance = Support.ConvertToDouble(rideInfo.getFinal_fare_info().getFinal_total_fare()) - Support.ConvertToDouble(rideInfo.getPayment().getAdvance_payment());
        txtBalance.setText(Support.FormatAmount(this, ""+dblBalance));

        // Each optional tax and surge row is shown only when Support.isValidAmount accepts its
        // value. Otherwise it is hidden, so stale values from a previous load disappear.
        if(Support.isValidAmount(rideInfo.getFinal_fare_info().getCgst_fare())) {
            txt_CGST.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getCgst_fare()));
            findViewById(R.id.rl_CGST).setVisibility(View.VISIBLE);
        }else
        {
            findViewById(R.id.rl_CGST).setVisibility(View.GONE);
        }

        if(Support.isValidAmount(rideInfo.getFinal_fare_info().getCess_fare())) {
            txt_CESS.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getCess_fare()));
            findViewById(R.id.rl_CESS).setVisibility(View.VISIBLE);
        }else
        {
            findViewById(R.id.rl_CESS).setVisibility(View.GONE);
        }

        if(Support.isValidAmount(rideInfo.getFinal_fare_info().getSgst_fare())) {
            txt_SGST.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getSgst_fare()));
            findViewById(R.id.rl_SGST).setVisibility(View.VISIBLE);
        }else
        {
            findViewById(R.id.rl_SGST).setVisibility(View.GONE);
        }

        if(Support.isValidAmount(rideInfo.getFinal_fare_info().getSurge_fare())) {
            txt_Surge_Price.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getSurge_fare()));
            findViewById(R.id.rl_surge_fare).setVisibility(View.VISIBLE);
        }else
        {
            findViewById(R.id.rl_surge_fare).setVisibility(View.GONE);
        }

        if(Support.isValidAmount(rideInfo.getFinal_fare_info().getSurge_night_fare())) {
            txt_Surge_Night_Charges.setText(Support.FormatAmount(this, rideInfo.getFinal_fare_info().getSurge_night_fare()));
            findViewById(R.id.rl_surge_night_fare).setVisibility(View.VISIBLE);
        }else
        {
            findViewById(R.id.rl_surge_night_fare).setVisibility(View.GONE);
        }

        // Runs last because it reads rideInfo and str_Status, both of which are set at the top of
        // this method.
        UpdateStatus();
    }

    public void UpdateStatus()
    {
        // Resets every status-dependent panel first, so a reload that starts from a different
        // status never leaves an old panel showing.
        relative_FeedBack.setVisibility(View.GONE);
        linear_Payment_Info_After_Ride.setVisibility(View.GONE);
        linear_Payment_Info_Before_Ride.setVisibility(View.GONE);
        imgSOS.setVisibility(View.GONE);
        // Trip details are shown only while the ride is running, has a completed stage, or has
        // ended.
        if(str_Status.equals(Vars.Cons_Status_Running) || str_Status.equals(Vars.Cons_Status_Stage_Completed) || str_Status.equals(Vars.Cons_Status_Ride_End))
            linear_Trip_Information.setVisibility(View.VISIBLE);
        else
            linear_Trip_Information.setVisibility(View.GONE);

        txt_Ride_Status.setText(Support.getRideStatusName(this, str_Status));

        // Once the ride has ended or been paid, actual duration and distance replace the
        // estimates, and the after-ride payment block replaces the before-ride one. The stored
        // duration is multiplied by 60 before formatting, so "25" is passed as "1500".
        if(str_Status.equals(Vars.Cons_Status_Ride_End) || str_Status.equals(Vars.Cons_Status_Payment_Completed))
        {
            txt_Label_Duration.setText(getResources().getString(R.string.ride_duration));
            txt_Label_Distance.setText(getResources().getString(R.string.ride_distance));
            txt_Approx_Travel_Time.setText(BaseSupport.FormatEstimatedDuration(this, ""+ (Support.ConvertToInteger(rideInfo.getRide_duration())*60)));
            txt_Distance.setText(Support.FormatDistance(rideInfo.getRide_distance()));
            linear_Payment_Info_After_Ride.setVisibility(View.VISIBLE);
            linear_Payment_Info_Before_Ride.setVisibility(View.GONE);
        }
        else
        {
            txt_Label_Duration.setText(getResources().getString(R.string.approx_travel_time));
            txt_Label_Distance.setText(getResources().getString(R.string.approx_distance));
            txt_Approx_Travel_Time.setText(Support.FormatDuration(this, rideInfo.getEstimated_duration()));
            txt_Distance.setText(Support.FormatDistance(rideInfo.getEstimated_distance()));
            linear_Payment_Info_After_Ride.setVisibility(View.GONE);
            linear_Payment_Info_Before_Ride.setVisibility(View.VISIBLE);
        }

        // An ended ride with an advance other than "0" shows the feedback panel if the driver has
        // not rated yet. An advance of exactly "0" opens the cash payment screen instead. This
        // check runs on every reload, including each resume.
        if(str_Status.equals(Vars.Cons_Status_Ride_End))
        {
            if(!rideInfo.getPayment().getAdvance_payment().equals("0"))
            {
                if(rideInfo.getDriver_feedback().equals(""))
                {
                    relative_FeedBack.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                Intent i=new Intent(RideDetails.this,CashPaymentActivity.class);
                i.putExtra("id",str_Ride_Id);
                startActivity(i);
            }
        }

        // All action buttons are hidden before the switch turns on the ones allowed for the
        // current status.
        txtOnTheWay.setVisibility(View.GONE);
        txtCancel.setVisibility(View.GONE);
        txtArrived.setVisibility(View.GONE);
        txtStartRide.setVisibility(View.GONE);
        txtStageClose.setVisibility(View.GONE);
        txtEndRide.setVisibility(View.GONE);

        // Case labels must be distinct compile-time constants, so none of the Vars status
        // constants equals "0". The "0", new and ride-end cases show no action button.
        switch (str_Status) {
            case "0":
                break;
            case Vars.Cons_Status_New:
                break;
            case Vars.Cons_Status_Confirmed_By_Rider:
                txtCancel.setVisibility(View.VISIBLE);
                break;
            case Vars.Cons_Status_Payment_Completed:
                txtCancel.setVisibility(View.VISIBLE);
                break;
            case Vars.Cons_Status_Request_Ride:
                txtCancel.setVisibility(View.VISIBLE);
                break;
            // After acceptance the driver can cancel. "On the way" appears only when
            // Support.isTimeDiffOneHour accepts the ride's date and time.
            case Vars.Cons_Status_Accepted_By_Driver:
                txtCancel.setVisibility(View.VISIBLE);
                if(Support.isTimeDiffOneHour(str_DateTime, "EEE, MMM dd yyyy hh:mm a"))
                    txtOnTheWay.setVisibility(View.VISIBLE);
                else
                    txtOnTheWay.setVisibility(View.GONE);
                break;
            case Vars.Cons_Status_Driver_Arrived:
                txtStartRide.setVisibility(View.VISIBLE);
                break;
            // While running, SOS is shown and the loop chooses between closing a stage and ending
            // the ride. With location statuses "1", "0", "0", n becomes 0 and stage close shows.
            // End ride shows only when no location has status "0".
            case Vars.Cons_Status_Running:
                imgSOS.setVisibility(View.VISIBLE);
                // 0 while any location is still open
                int n = 1;
                for(int i=0; i<rideInfo.getLocation().size(); i++)
                {
                    if(rideInfo.getLocation().get(i).getStatus().equals("0"))
                        n = 0;
                }

                if(n == 0)
                    txtStageClose.setVisibility(View.VISIBLE);
                else
                    txtEndRide.setVisibility(View.VISIBLE);
                break;
            // After a stage completes, SOS stays available and end ride is offered directly.
            case Vars.Cons_Status_Stage_Completed:
                imgSOS.setVisibility(View.VISIBLE);
                txtEndRide.setVisibility(View.VISIBLE);
                break;
            case Vars.Cons_Status_Ride_End:
                break;
            // Mirrors the accepted case: cancel stays, and arrived appears only when the same
            // one-hour check passes.
            case Vars.Cons_Status_On_The_Way:
                txtCancel.setVisibility(View.VISIBLE);
                if(Support.isTimeDiffOneHour(str_DateTime, "EEE, MMM dd yyyy hh:mm a"))
                    txtArrived.setVisibility(View.VISIBLE);
                else
                    txtArrived.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Opens a popup with the estimated fare breakdown and hides each optional tax and surge row
     * whose amount is not accepted.
     */
    public void showDetailedEstimatedFare()
    {
        // Each popup method follows this three-way pattern. When the slot is empty, it builds the
        // dialog. When a dialog is showing, it dismisses it and recurses; otherwise it clears the
        // slot and recurses. After dismiss, isShowing is false, so the first recursion lands in
        // the last branch, which clears the slot, and the second recursion builds a fresh dialog.
        // Every call therefore ends with a newly built popup.
        if(pick_Dialog == null)
        {
            pick_Dialog = new Dialog(this);
            pick_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pick_Dialog.setCancelable(true);
            pick_Dialog.setContentView(R.layout.pop_detailed_estimation);

            TextView txt_Ride_Fare = pick_Dialog.findViewById(R.id.txt_Ride_Fare);
            TextView txt_Helper_Fare = pick_Dialog.findViewById(R.id.txt_Helper_Fare);
            TextView txt_Insurance_Fare = pick_Dialog.findViewById(R.id.txt_Insurance_Fare);
            TextView txt_Taxes = pick_Dialog.findViewById(R.id.txt_Taxes);
            TextView txt_CGST = pick_Dialog.findViewById(R.id.txt_CGST);
            TextView txt_SGST = pick_Dialog.findViewById(R.id.txt_SGST);
            TextView txt_CESS = pick_Dialog.findViewById(R.id.txt_CESS);
            TextView txt_Surge_Price = pick_Dialog.findViewById(R.id.txt_Surge_Price);
            TextView txt_Surge_Night_Charges = pick_Dialog.findViewById(R.id.txt_Surge_Night_Charges);
            TextView txt_Final_Fare = pick_Dialog.findViewById(R.id.txt_Final_Fare);

            // These values come from the estimated fare info, not from the final fare info shown
            // on the main page.
            txt_Ride_Fare.setText(Support.FormatAmount(this,rideInfo.getEstimated_fare_info().getRide_fare()));
            txt_Helper_Fare.setText(Support.FormatAmount(this,rideInfo.getEstimated_fare_info().getHelper_fare()));
            txt_Insurance_Fare.setText(Support.FormatAmount(this,rideInfo.getEstimated_fare_info().getInsurance_fare()));
            txt_Taxes.setText(Support.FormatAmount(this,rideInfo.getEstimated_fare_info().getTax_fare()));
            txt_Final_Fare.setText(Support.FormatAmount(this,rideInfo.getEstimated_fare_info().getEstimated_total_fare()));

            if(rideInfo.getEstimated_fare_info().getCgst_fare() != null && !rideInfo.getEstimated_fare_info().getCgst_fare().equals("0")){
                txt_CGST.setText(Support.FormatAmount(this,rideInfo.getEstimated_fare_info().getCgst_fare()));
            }else{
                pick_Dialog.findViewById(R.id.rl_CGST).setVisibility(View.GONE);
            }

            if(Support.isValidAmount(rideInfo.getEstimated_fare_info().getCgst_fare())) {
                txt_CGST.setText(Support.FormatAmount(this, rideInfo.getEstimated_fare_info().getCgst_fare()));
            }else{
                pick_Dialog.findViewById(R.id.rl_CGST).setVisibility(View.GONE);
            }

            if(Support.isValidAmount(rideInfo.getEstimated_fare_info().getSgst_fare())) {
                txt_SGST.setText(Support.FormatAmount(this, rideInfo.getEstimated_fare_info().getSgst_fare()));
            }else{
                pick_Dialog.findViewById(R.id.rl_SGST).setVisibility(View.GONE);
            }

            if(Support.isValidAmount(rideInfo.getEstimated_fare_info().getCess_fare())) {
                txt_CESS.setText(Support.FormatAmount(this, rideInfo.getEstimated_fare_info().getCess_fare()));
            }else{
                pick_Dialog.findViewById(R.id.rl_CESS).setVisibility(View.GONE);
            }

            if(Support.isValidAmount(rideInfo.getEstimated_fare_info().getSurge_fare())) {
                txt_Surge_Price.setText(Support.FormatAmount(this, rideInfo.getEstimated_fare_info().getSurge_fare()));
            }else{
                pick_Dialog.findViewById(R.id.rl_surge_fare).setVisibility(View.GONE);
            }

            if(Support.isValidAmount(rideInfo.getEstimated_fare_info().getSurge_night_fare())) {
                txt_Surge_Night_Charges.setText(Support.FormatAmount(this, rideInfo.getEstimated_fare_info().getSurge_night_fare()));
            }else{
                pick_Dialog.findViewById(R.id.rl_surge_night_fare).setVisibility(View.GONE);
            }

            pick_Dialog.show();
        }
        else
        if(pick_Dialog!=null && pick_Dialog.isShowing())
        {
            pick_Dialog.dismiss();
            showDetailedEstimatedFare();
        }
        else
        {
            pick_Dialog = null;
            showDetailedEstimatedFare();
        }
    }

    /**
     * Asks for the ride OTP before starting the ride ("start") or closing a stage ("stage"). Any
     * other type leaves the header as the layout has it, and a correct entry then only closes the
     * dialog.
     */
    private void showConfirmOTP(final String OTP, String type)
    {
        if(pick_Dialog == null)
        {
            pick_Dialog = new Dialog(this);
            pick_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pick_Dialog.setCancelable(true);
            pick_Dialog.setContentView(R.layout.pop_start_ride_otp);

            Button btnSubmit = pick_Dialog.findViewById(R.id.btn_Submit);
            TextView txtHeader = pick_Dialog.findViewById(R.id.txtHeader);

            if(type.equals("start")) {
                txtHeader.setText(R.string.enter_otp_to_start_ride);
            }else if(type.equals("stage")){
                txtHeader.setText(R.string.enter_otp_to_stage_close);
            }
            final PinEntryView pinEntryView = pick_Dialog.findViewById(R.id.pinEntryView);

            btnSubmit.setOnClickListener(view -> {

                // Accepts only an exact four-character match. For an OTP of "4821", the entry
                // "482" fails the length test and, being non-empty, shows the invalid OTP message.
                // An empty entry shows the enter-OTP prompt instead.
                if((pinEntryView.getText().toString().length() == 4) && OTP.equals(pinEntryView.getText().toString()))
                {
                    // The dialog is dismissed before the next step because showPopup_StageClosed
                    // reuses pick_Dialog.
                    pick_Dialog.dismiss();
                    if(type.equals("start")) {
                        getRetro_StartRide(str_Ride_Id, Vars.Cons_Status_Running);
                    }else if(type.equals("stage")){
                        showPopup_StageClosed();
                    }
                }
                else if (pinEntryView.getText().toString().isEmpty()) {
                    Toast.makeText(RideDetails.this, R.string.plese_enter_otp, Toast.LENGTH_SHORT).show();
                }else
                {
                    Toast.makeText(RideDetails.this, R.string.invalid_otp, Toast.LENGTH_SHORT).show();
                }
            });
            pick_Dialog.show();
        }
        else
        if(pick_Dialog!=null && pick_Dialog.isShowing())
        {
            pick_Dialog.dismiss();
            // This variant clears the slot itself, so one recursive call is enough to rebuild.
            pick_Dialog = null;
            showConfirmOTP(OTP, type);
        }
        else
        {
            pick_Dialog = null;
            showConfirmOTP(OTP, type);
        }
    }

    /**
     * Picasso loads asynchronously, so the view is filled later. Null or whitespace-only URLs
     * return without touching the view.
     */
    private void ShowImage(ImageView imageView, String url)
    {
        if(url == null)
            return;
        url = url.trim();
        if(!url.equals(""))
            Picasso.get().load(url).into(imageView);
    }

    private void PrepareRideLocationList()
    {
        // A new list each time keeps coordinates from an earlier load out of the new map.
        LocationLatLongList = new ArrayList<>();
        String[] tempArray;

        for(int i = 0; i< res_Location_Lists.size(); i++)
        {
            // Entries without a "lat,lng" string are skipped. A malformed string makes parseDouble
            // throw NumberFormatException, or makes the index into the split result fail.
            if(res_Location_Lists.get(i).getLatlong() != null)
            {
                tempArray = res_Location_Lists.get(i).getLatlong().split(",");
                double latitude = Double.parseDouble(tempArray[0]);
                double longitude = Double.parseDouble(tempArray[1]);
                LatLng latLng = new LatLng(latitude, longitude);
                LocationLatLongList.add(latLng);
            }
        }

        // For points A and B, the result is the base URL (already ending in the green prefix) + A
        // + "&" + red prefix + B, so A becomes the green marker and every later point red. With no
        // points, only the key is appended to the bare base.
        String calculatedURL = StaticMapUrl;
        if (!LocationLatLongList.isEmpty()) {
            for (int i = 0; i < LocationLatLongList.size(); i++) {
                calculatedURL = calculatedURL + LocationLatLongList.get(i).latitude + "," + LocationLatLongList.get(i).longitude;
                if (i != LocationLatLongList.size() - 1)
                    calculatedURL = calculatedURL + "&" + MarkerRed;
            }
        }

        calculatedURL = calculatedURL + "&key=" +getResources().getString(R.string.api_key);

        // fit() scales the downloaded map image to the view's measured size.
        Picasso.get().load(calculatedURL).fit().into(img_StaticMap);
    }

    private  void PrepareRecyclerLocations()
    {
        // Location rows ignore clicks.
        ride_history_locations_adapter = new RideHistoryLocationsAdapter(this, res_Location_Lists, item -> {
            // do nothings
        });
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_Locations.setLayoutManager(mLayoutManager);
        recycler_Locations.setItemAnimator(new DefaultItemAnimator());
        recycler_Locations.setAdapter(ride_history_locations_adapter);
    }

    private  void PrepareRecyclerItems()
    {
        // A new adapter on each reload replaces the old one with the fresh item list.
        rideHistoryItemsAdapter = new RideHistoryItemsAdapter(this, res_Item_Lists);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recycler_Items.setLayoutManager(mLayoutManager);
        recycler_Items.setItemAnimator(new DefaultItemAnimator());
        recycler_Items.setAdapter(rideHistoryItemsAdapter);
    }

    /**
     * Read-only list of all locations, titled as locations info and drawn with the stage-status
     * adapter.
     */
    private void showPopupStagesInfo()
    {
        if(pick_Dialog == null)
        {
            pick_Dialog = new Dialog(this);
            pick_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pick_Dialog.setCancelable(true);
            pick_Dialog.setContentView(R.layout.popup_stage_complete);
            ((TextView)pick_Dialog.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.locations_info));
            RecyclerView recycler_Stages    = pick_Dialog.findViewById(R.id.recycler_Stages);
            RideLocationStagesAdapter adapter = new RideLocationStagesAdapter(this,rideInfo.getLocation());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recycler_Stages.setLayoutManager(mLayoutManager);
            recycler_Stages.setItemAnimator(new DefaultItemAnimator());
            recycler_Stages.setAdapter(adapter);

            pick_Dialog.show();
        }
        else
        if(pick_Dialog!=null && pick_Dialog.isShowing())
        {
            pick_Dialog.dismiss();
            showPopupStagesInfo();
        }
        else
        {
            pick_Dialog = null;
            showPopupStagesInfo();
        }
    }

    /**
     * Uses the same layout as the stages info popup, but with RideLocationsAdapter and the
     * layout's own title. It is reached only after a correct OTP for a stage close.
     */
    private void showPopup_StageClosed()
    {
        if(pick_Dialog == null)
        {
            pick_Dialog = new Dialog(this);
            pick_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pick_Dialog.setCancelable(true);
            pick_Dialog.setContentView(R.layout.popup_stage_complete);

            RecyclerView recycler_Stages = pick_Dialog.findViewById(R.id.recycler_Stages);
            RideLocationsAdapter adapter = new RideLocationsAdapter(this, rideInfo.getLocation());
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
            recycler_Stages.setLayoutManager(mLayoutManager);
            recycler_Stages.setItemAnimator(new DefaultItemAnimator());
            recycler_Stages.setAdapter(adapter);

            pick_Dialog.show();
        }
        else
        if(pick_Dialog!=null && pick_Dialog.isShowing())
        {
            pick_Dialog.dismiss();
            showPopup_StageClosed();
        }
        else
        {
            pick_Dialog = null;
            showPopup_StageClosed();
        }
    }

    /**
     * Marks the location with the given id as reached, using the current position and notification
     * "1". The success handler reloads the ride, which moves the buttons on to stage close or end
     * ride.
     */
    public void stageComplete(String id)
    {
        // Closes the stage list first so it is not left open over the reloaded page.
        if(pick_Dialog != null)
            pick_Dialog.dismiss();

        getRetro_StageUpdate(str_Ride_Id, id, Support.GetCurrentLocations(this), "1");
    }

    @Override
    public void onClick(View view)
    {
        // Dispatches on the view id of every listener registered in onCreate.
        switch (view.getId())
        {
            case R.id.btn_view_more:
                showPopupStagesInfo();
                break;

            case R.id.img_StaticMap:
                Intent i_RideDetailsMap = new Intent(this, RideDetailsMap.class);
                // Passes the whole ride snapshot, which relies on Res_Ride_List being
                // Serializable, as PrepareRideInfo already assumes when it casts the extra.
                i_RideDetailsMap.putExtra("ride_info", rideInfo);
                startActivity(i_RideDetailsMap);
                break;

            case R.id.linear_Truck_Info:
                Intent intent = new Intent(this, TruckInfo.class);
                // Reads the first truck and the first truck type entry. The row is hidden when the
                // truck list is empty.
                intent.putExtra("truck_info", rideInfo.getTruck_info().get(0));
                intent.putExtra("truck_type_info", rideInfo.getTruck_type_info().get(0));
                startActivity(intent);
                break;
            case R.id.img_Call_Rider:
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. An empty number does nothing.
                if(!str_Rider_Phone.equals(""))
                {
                    Intent intent_call_Rider = new Intent(Intent.ACTION_DIAL);
                    intent_call_Rider.setData(Uri.parse(getResources().getString(R.string.tel)+":"+ str_Rider_Phone));
                    startActivity(intent_call_Rider);
                }
                break;

            case R.id.imgCallPickUp:
                if(!str_Pickup_Phone.equals(""))
                {
                    Intent intent_call_pickup = new Intent(Intent.ACTION_DIAL);
                    intent_call_pickup.setData(Uri.parse(getResources().getString(R.string.tel)+":"+ str_Pickup_Phone));
                    startActivity(intent_call_pickup);
                }
                break;

            case R.id.imgCallDrop:
                if(!str_Drop_Phone.equals(""))
                {
                    Intent intent_call_Drop = new Intent(Intent.ACTION_DIAL);
                    intent_call_Drop.setData(Uri.parse(getResources().getString(R.string.tel)+":"+ str_Drop_Phone));
                    startActivity(intent_call_Drop);
                }
                break;

            case R.id.imgSOS:
                getRetro_SOSSent();
                break;

            case R.id.txtStartRide:
                // Start and stage close are both gated by the same ride OTP; the type string picks
                // what happens after a match.
                showConfirmOTP(rideInfo.getRide_otp(), "start");
                break;

            case R.id.txtStageClose:
                showConfirmOTP(rideInfo.getRide_otp(), "stage");
                break;

            case R.id.txtArrived:
                getRetro_Arrived(str_Ride_Id, Vars.Cons_Status_Driver_Arrived);
                break;

            case R.id.txtEndRide:
                // Ending requires a signature first; the end-ride upload starts from the signature
                // dialog.
                showCustomerSignature();
                break;

            case R.id.txtEstimationDetails:
                showDetailedEstimatedFare();
                break;

            case R.id.txtOnTheWay:
                getRetro_OnTheWay(str_Ride_Id, Vars.Cons_Status_On_The_Way);
                break;

            case R.id.imgBack:
                finish();
                break;

            case R.id.txtCancel:
                showCancelUp();
                break;

            case R.id.relative_POP_Submit:
                // An empty comment is replaced by the text from Support.getRating for the rounded
                // rating; for example, 3.5 rounds to 4. The unrounded value is still sent, as
                // "3.5".
                TripRatting = ratting_Rate.getRating();
                str_Trip_Comments = edt_Comments.getText().toString().trim();
                if(str_Trip_Comments.equals(""))
                    str_Trip_Comments = Support.getRating(RideDetails.this, Math.round(TripRatting));
                getRetro_SubmitFeedback(str_Ride_Id, ""+TripRatting, str_Trip_Comments);
                Support.hideKeyboard(RideDetails.this);
                break;

            case R.id.relative_POP_Cancel:
                // This only hides the panel. UpdateStatus can show it again on the next reload
                // while feedback is still empty.
                relative_FeedBack.setVisibility(View.GONE);
                break;
            case R.id.relativeEwayDetailsInfo:
                showDocument("ewaybill");
                break;
            case R.id.relativeInvoiceDetailsInfo:
                showDocument("invoice");
                break;
            case R.id.relativeInsuranceTypeDetailsInfo:
                showDocument("insurance");
                break;

            // These rows are clickable but have no action.
            case R.id.relativeHelperDetailsInfo:
                break;

            case R.id.relativeCategoryDetailsInfo:
                break;

            case R.id.relativePaymentDetailsInfo:
                break;

            case R.id.relativeTruckDetailsInfo:
                break;

        }
    }

    /**
     * Sends an SOS for the loaded ride. Only a toast confirms success, and failures are silent.
     */
    public void getRetro_SOSSent()
    {
        Call<Object> call = APICalls.service_development.getSOSSend(rideInfo.getId());
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                Toast.makeText(RideDetails.this, R.string.sos_sent, Toast.LENGTH_LONG).show();
            }
            @Override
            public void onFailure(String errorMSG) {
            }
        });
    }

    /**
     * Cancels using the driver id from preferences and the chosen reason. On success the ride is
     * reloaded, so the page shows the cancelled state.
     */
    private void cancelRide(String reason_id)
    {
        Call<Object> call = APICalls.service_development.getCancelRide(Support.GetPref(this, Vars.Pref_Driver_Id), str_Ride_Id, reason_id);
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                getRetro_AccessCurrentRide(str_Ride_Id);
            }
            @Override
            public void onFailure(String errorMSG) {

            }
        });
    }

    /**
     * Every action's success handler ends here: the ride is fetched again by driver id and ride
     * id, and the page is rebuilt. Only the first ride in the response is used, and an empty rides
     * list throws.
     */
    private void getRetro_AccessCurrentRide(String Ride_id) {
        ReqDriverWithRide ride = new ReqDriverWithRide();
        ride.setDriver_id(Support.GetPref(this, Vars.Pref_Driver_Id));
        ride.setRide_id(Ride_id);

        Call<Object> call = APICalls.service_development.GetIndividualRideList(ride);
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                ResultRideList listResponse = APICalls.onPojoBuilder(response, ResultRideList.class);
                // When the parser returns null, the current page stays as it is.
                if(listResponse!=null)
                {
                    rideInfo = listResponse.getRides().get(0);
                    PreparePage();
                }
            }
            @Override
            public void onFailure(String errorMSG) {

            }
        });
    }

    /**
     * Sends the arrived status; the reload that follows then offers start ride.
     */
    private void getRetro_Arrived(String ride_id, String status) {

        ReqArrivedRide ride = new ReqArrivedRide();
        ride.setDriver_id(Support.GetPref(RideDetails.this, Vars.Pref_Driver_Id));
        ride.setRide_id(ride_id);
        ride.setStatus(status);

        Call<Object> call = APICalls.service_development.GetArrivedRide(ride);
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                getRetro_AccessCurrentRide(ride_id);
            }

            @Override
            public void onFailure(String errorMSG) {
            }
        });
    }

    /**
     * Starts the ride with the current position and a start time in UTC.
     */
    private void getRetro_StartRide(String ride_id, String status) {
        ReqStartRide ride = new ReqStartRide();
        ride.setDriver_id(Support.GetPref(RideDetails.this, Vars.Pref_Driver_Id));
        ride.setRide_id(ride_id);
        ride.setRide_status(status);
        ride.setRide_startlatlng(Support.GetCurrentLocations(RideDetails.this));
        String currentDateandTime = Support.GetCurrentUTCTimeFormat();
        ride.setRide_start(currentDateandTime);

        Call<Object> call = APICalls.service_development.GetStartRide(ride);
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                // On success, the local trip table is cleared, the ride is stored as the current
                // ride in preferences, and the first location is marked reached with notification
                // "0". That stage update's own success handler reloads the page. The ride must
                // have at least one location.
                db.ClearTripTable();
                Support.SetPref(RideDetails.this, Vars.Pref_Current_Ride_Id, str_Ride_Id);
                getRetro_StageUpdate(str_Ride_Id, rideInfo.getLocation().get(0).getLocation_id(), Support.GetCurrentLocations(RideDetails.this), "0");
            }
            @Override
            public void onFailure(String errorMSG) {
            }
        });
    }

    /**
     * Ends the ride by uploading a multipart form with the signature image, sent with OkHttp
     * directly rather than through APICalls.getRetro_Call.
     */
    public void getRetro_EndRide(final String signature_path, final String ride_id, final String status_id) {

        showProgress(RideDetails.this);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        builder.addFormDataPart("driver_id", Support.GetPref(RideDetails.this, Vars.Pref_Driver_Id));
        builder.addFormDataPart("ride_id", ride_id);
        builder.addFormDataPart("ride_status", status_id);
        String currentLoc = Support.GetCurrentLocations(RideDetails.this);
        builder.addFormDataPart("ride_endlatlng", currentLoc);
        String currentDateandTime = Support.GetCurrentUTCTimeFormat();
        builder.addFormDataPart("ride_end", currentDateandTime);
        // "0" is sent as is_ride_open, together with the end time in UTC and the current position.
        builder.addFormDataPart("is_ride_open", "0");

        // compressImage supplies the path of the file that is actually uploaded. The media type is
        // built from that file's extension, so "jpg" gives "image/jpg", and the part's file name
        // is everything after the last "/".
        File imgFile = new File(compressImage(signature_path));
        String extension = MimeTypeMap.getFileExtensionFromUrl(imgFile.getAbsolutePath());
        String file_path =  imgFile.getAbsolutePath();
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/" + extension), imgFile);
        String filename = file_path.substring(file_path.lastIndexOf("/") + 1);
        builder.addFormDataPart("image_signature", filename, fileBody);

        // The blocking execute call runs on a new thread because Android rejects network access on
        // the main thread. Every view change goes back through runOnUiThread.
        new Thread(() -> {
            RequestBody postBodyImage = builder.build();
            Request request = new Request.Builder().url("https://api.example/quicktruck/public/api/driver/endride").post(postBodyImage).build();
            try {

                okhttp3.Response response = APICalls.okHttpClient.newCall(request).execute();

                // A non-success HTTP code closes the response, hides progress and throws; the
                // catch below then calls hideProgress as well.
                if (!response.isSuccessful()) {
                    response.close();
                    runOnUiThread(() -> hideProgress(RideDetails.this));
                    throw new IOException("Error : " + response);
                }
                Gson gson = new Gson();
                final Result_Common common = gson.fromJson(response.body().string(), Result_Common.class);
                runOnUiThread(() -> {
                    String status = common.getStatus();
                    hideProgress(RideDetails.this);
                    // Only an API-level success clears the current ride id in preferences,
                    // matching the value set when the ride started, and reloads the page. Any
                    // other status only hides progress.
                    if(status.equals(APICode.Success)) {
                        Support.SetPref(RideDetails.this, Vars.Pref_Current_Ride_Id, "");
                        getRetro_AccessCurrentRide(str_Ride_Id);
                    }
                });

            } catch (IOException e) {
                runOnUiThread(() -> hideProgress(RideDetails.this));
                e.printStackTrace();
            }

        }).start();

    }

    /**
     * Marks one location reached. A position of "," or "0.0,0.0" is replaced as described below,
     * and if no location id matches, the original value is sent. The status field is always "1",
     * and status_id travels as the notification flag: "0" when called after starting the ride, "1"
     * from stageComplete.
     */
    private void getRetro_StageUpdate(String rideId, String loc_id, String reach_latlng, String status_id) {

        // fall back to the stored location coordinates when no current position is known
        if(reach_latlng.trim().equals(",") || reach_latlng.trim().equals("0.0,0.0"))
        {
            for(int i=0; i<rideInfo.getLocation().size(); i++)
            {
                if( rideInfo.getLocation().get(i).getLocation_id().equals(loc_id))
                    reach_latlng = rideInfo.getLocation().get(i).getLatlong();
            }

        }

        ReqPojoStageUpdate update = new ReqPojoStageUpdate();
        update.setDriver_id(Support.GetPref(this, Vars.Pref_Driver_Id));
        update.setRide_id(rideId);
        update.setLoc_id(loc_id);
        update.setReach_latlng(reach_latlng);
        update.setStatus("1");
        update.setNotification(status_id);

        Call<Object> call = APICalls.service_development.GetUpdateStage(update);
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                getRetro_AccessCurrentRide(str_Ride_Id);
            }
            @Override
            public void onFailure(String errorMSG) {
            }
        });
    }

    /**
     * Sends the rating and comment. The reload that follows returns the saved driver feedback, so
     * UpdateStatus keeps the feedback panel hidden from then on.
     */
    private void getRetro_SubmitFeedback(String ride_id, String ratting, String feedback) {
        ReqFeedback feedback_req = new ReqFeedback();
        feedback_req.setDriver_id(Support.GetPref(RideDetails.this, Vars.Pref_Driver_Id));
        feedback_req.setRide_id(ride_id);
        feedback_req.setFeedback(feedback);
        feedback_req.setRatting(ratting);

        Call<Object> call = APICalls.service_development.GetSubmitFeedback(feedback_req);
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                getRetro_AccessCurrentRide(str_Ride_Id);
            }
            @Override
            public void onFailure(String errorMSG) {

            }
        });
    }

    /**
     * Reuses the arrived request shape with the on-the-way status.
     */
    private void getRetro_OnTheWay(String ride_id, String status) {
        ReqArrivedRide ride = new ReqArrivedRide();
        ride.setDriver_id(Support.GetPref(this, Vars.Pref_Driver_Id));
        ride.setRide_id(ride_id);
        ride.setStatus(status);

        Call<Object> call = APICalls.service_development.GetOntheWay(ride);
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
                getRetro_AccessCurrentRide(str_Ride_Id);
            }

            @Override
            public void onFailure(String errorMSG) {
            }
        });
    }

    /**
     * Asks the server to delete one document image of the given type. Success changes nothing on
     * screen, so the shown list stays as it was unless RefreshImage is called.
     */
    public void getRetro_RemoveImage(String document_id,final String document_type) {
        ReqDeleteDocumentImage image = new ReqDeleteDocumentImage();
        image.setDriver_id(Support.GetPref(RideDetails.this, Vars.Pref_Driver_Id));
        image.setRide_id(str_Ride_Id);
        image.setType(document_type);
        image.setImage_id(document_id);

        Call<Object> call = APICalls.service_development.GetRemoveDocumentImage(image);
        APICalls.getRetro_Call(this, call, true, new APICalls.OnApiResult() {
            @Override
            public void onSuccess(Response<Object> response) {
            }
            @Override
            public void onFailure(String errorMSG) {

            }
        });

    }

    /**
     * Rebuilds the document grid from listImages. showDocument must already have set
     * recyclerDocumentImage, or this throws NullPointerException.
     */
    public void RefreshImage(final String from)
    {
        mDocumentImageAdapter = new DocumentImagesAdapter(RideDetails.this, listImages, from);
        recyclerDocumentImage.setAdapter(mDocumentImageAdapter);
    }

    /**
     * Shows one cargo item's details, reached through OnClickRideItems.
     */
    public void showItemsPopUp(Res_Ride_Item_List item)
    {
        if(pick_Dialog == null)
        {
            pick_Dialog = new Dialog(this);
            pick_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pick_Dialog.setCancelable(true);
            pick_Dialog.setContentView(R.layout.pop_ride_item);

            TextView txt_Close = pick_Dialog.findViewById(R.id.txt_Close);
            EditText edt_Items = pick_Dialog.findViewById(R.id.edt_Items);
            TextView txt_Count = pick_Dialog.findViewById(R.id.txt_Count);
            EditText edt_Height = pick_Dialog.findViewById(R.id.edt_Height);
            EditText edt_Width = pick_Dialog.findViewById(R.id.edt_Width);
            EditText edt_Weight = pick_Dialog.findViewById(R.id.edt_Weight);
            EditText edt_Length = pick_Dialog.findViewById(R.id.edt_Length);
            EditText edt_Description = pick_Dialog.findViewById(R.id.edt_Description);
            RecyclerView recycler_Item_Images = pick_Dialog.findViewById(R.id.recycler_Item_Images);

            // Units are appended only to non-empty values: a weight of "20" becomes "20" plus the
            // kg string, while an empty weight stays empty.
            String weight = item.getWeight().equals("") ? "" : (item.getWeight() + " " +getResources().getString(R.string.kg));
            String height = item.getHeight().equals("") ? "" : (item.getHeight() + " " +getResources().getString(R.string.cm));
            String width = item.getWidth().equals("") ? "" : (item.getWidth() + " " +getResources().getString(R.string.cm));
            String length = item.getLength().equals("") ? "" : (item.getLength() + " " +getResources().getString(R.string.cm));

            edt_Items.setText(item.getItem_name());
            txt_Count.setText(item.getCount());
            edt_Height.setText(height);
            edt_Width.setText(width);
            edt_Weight.setText(weight);
            edt_Length.setText(length);
            edt_Description.setText(item.getDescription());

            // Image URLs are collected into a plain list for a horizontal strip. When there are
            // none, the strip gets no adapter.
            if(item.getImages() != null && !item.getImages().isEmpty()) {
                ArrayList<String> imgs = new ArrayList<>();
                for (int i=0; i<item.getImages().size(); i++) {
                    imgs.add(item.getImages().get(i).getImage_url());
                }
                RideHistoryItemImagesAdapter adapter = new RideHistoryItemImagesAdapter(this, imgs);
                recycler_Item_Images.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
                recycler_Item_Images.setItemAnimator(new DefaultItemAnimator());
                recycler_Item_Images.setAdapter(adapter);

            }

            txt_Close.setOnClickListener(v -> pick_Dialog.dismiss());

            pick_Dialog.show();
        }
        else
        if(pick_Dialog!=null && pick_Dialog.isShowing())
        {
            pick_Dialog.dismiss();
            showItemsPopUp(item);
        }
        else
        {
            pick_Dialog = null;
            showItemsPopUp(item);
        }
    }

    /**
     * Shows one document group's number and images in a two-column grid. from is "ewaybill",
     * "insurance" or "invoice", and each reads the first entry of its group, so that entry must
     * exist. PreparePage shows each document row only when its group has at least one entry.
     */
    private void showDocument(final String from)
    {
        if(pick_Dialog == null)
        {
            pick_Dialog = new Dialog(RideDetails.this);
            pick_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pick_Dialog.setCancelable(true);
            pick_Dialog.setContentView(R.layout.pop_ride_document_view);

            TextView txtDocumentType = pick_Dialog.findViewById(R.id.txtDocumentType);
            TextView txtDocumentNoName = pick_Dialog.findViewById(R.id.txtDocumentNoName);
            TextView txtDocumentNoValue = pick_Dialog.findViewById(R.id.txtDocumentNoValue);
            // Kept in a field so RefreshImage can swap its adapter later.
            recyclerDocumentImage = pick_Dialog.findViewById(R.id.recyclerDocumentImage);

            listImages = new ArrayList<>();

            if(from.equals("ewaybill"))
            {
                txtDocumentType.setText(R.string.eway_bill);
                txtDocumentNoName.setText(R.string.eway_bill);
                txtDocumentNoValue.setText(rideInfo.getEway_document().get(0).getEway_number());
                listImages = rideInfo.getEway_document().get(0).getDocument();
            }
            else if(from.equals("insurance"))
            {
                txtDocumentType.setText(R.string.insurance);
                txtDocumentNoName.setText(R.string.insurance_number);
                txtDocumentNoValue.setText(rideInfo.getInsurance_document().get(0).getPolicy_number());
                listImages = rideInfo.getInsurance_document().get(0).getDocument();
            }
            else if(from.equals("invoice"))
            {
                txtDocumentType.setText(R.string.invoice);
                txtDocumentNoName.setText(R.string.invoice_policy_number);
                txtDocumentNoValue.setText(rideInfo.getInvoice_document().get(0).getInvoice_number());
                listImages = rideInfo.getInvoice_document().get(0).getDocument();
            }

            recyclerCancelReasons = pick_Dialog.findViewById(R.id.recyclerCancelReasons);
            mDocumentImageAdapter = new DocumentImagesAdapter(RideDetails.this, listImages, from);
            GridLayoutManager mLayoutManager = new GridLayoutManager(RideDetails.this, 2);
            recyclerDocumentImage.setLayoutManager(mLayoutManager);
            recyclerDocumentImage.setAdapter(mDocumentImageAdapter);

            pick_Dialog.show();
        }
        else
        if(pick_Dialog!=null && pick_Dialog.isShowing())
        {
            pick_Dialog.dismiss();
            showDocument(from);
        }
        else
        {
            pick_Dialog = null;
            showDocument(from);
        }
    }

    /**
     * Lets the driver pick a reason and confirm cancelling the ride.
     */
    public void showCancelUp()
    {
        if(pick_Dialog == null)
        {
            pick_Dialog = new Dialog(this);
            pick_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            pick_Dialog.setCancelable(true);
            pick_Dialog.setContentView(R.layout.pop_cancel_reason);

            recyclerCancelReasons = pick_Dialog.findViewById(R.id.recyclerCancelReasons);
            RelativeLayout relative_POP_Donot_Cancel = pick_Dialog.findViewById(R.id.relative_POP_Donot_Cancel);
            RelativeLayout relative_RideNow = pick_Dialog.findViewById(R.id.relative_RideNow);

            rideCancelAdapter = new RideCancelReasonAdapter(this, listReasons);
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            recyclerCancelReasons.setLayoutManager(mLayoutManager);
            recyclerCancelReasons.setItemAnimator(new DefaultItemAnimator());
            recyclerCancelReasons.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            recyclerCancelReasons.setAdapter(rideCancelAdapter);

            relative_RideNow.setOnClickListener(view -> {

                // With a reason chosen, the picker closes and a yes/cancel alert asks for
                // confirmation, and only yes calls cancelRide. Without a reason, the phone
                // vibrates for 500 ms and a toast asks for one.
                if(!strCancelReasonId.equals(""))
                {
                    pick_Dialog.dismiss();
                    AlertDialog.Builder builder = new AlertDialog.Builder(RideDetails.this);
                    builder.setTitle(R.string.cancel_ride);
                    builder.setMessage(R.string.dialog_cancel_ride)
                            .setPositiveButton(R.string.yes, (dialog, id) -> {
                                cancelRide(strCancelReasonId);
                            })
                            .setNegativeButton(R.string.cancel, (dialog, id) -> {
                                // User cancelled the dialog
                            });
                    AlertDialog dialog = builder.create();
                    dialog.show();
                }
                else
                {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(500);

                    Toast.makeText(this, R.string.please_select_the_reason, Toast.LENGTH_LONG).show();
                }
            });

            relative_POP_Donot_Cancel.setOnClickListener(view -> pick_Dialog.dismiss());

            pick_Dialog.show();
        }
        else
        if(pick_Dialog!=null && pick_Dialog.isShowing())
        {
            pick_Dialog.dismiss();
            showCancelUp();
        }
        else
        {
            pick_Dialog = null;
            showCancelUp();
        }
    }

    /**
     * Keeps exactly one reason selected: all flags are cleared, then the tapped one is set and its
     * id stored. A new adapter is attached so the list redraws with the new flags. position must
     * be a valid index into listReasons.
     */
    public void onChooseCancelReason(int position)
    {
        for(int i=0; i<listReasons.size(); i++)
        {
            listReasons.get(i).setSelection(false);
        }

        listReasons.get(position).setSelection(true);
        strCancelReasonId = (listReasons.get(position).getId());
        rideCancelAdapter = new RideCancelReasonAdapter(RideDetails.this, listReasons);
        recyclerCancelReasons.setAdapter(rideCancelAdapter);
    }

    /**
     * Absolute path of the most recently created signature file.
     */
    String currentPhotoPath;
    private void showCustomerSignature()
    {
        // Uses its own local dialog, so it neither reads nor replaces pick_Dialog.
        final Dialog dialog = new Dialog(RideDetails.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.pop_get_signature);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        imgSignature = dialog.findViewById(R.id.imgSignature);
        Button btnSubmit = dialog.findViewById(R.id.btnSubmit);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);

        // The ink is drawn onto a white background. An empty path, whether from a missing bitmap
        // or a failed save, shows an alert and keeps the dialog open. Otherwise the dialog closes
        // and the end-ride upload starts with the saved file.
        btnSubmit.setOnClickListener(view -> {

            Bitmap mImaBitmap = imgSignature.getBitmap(Color.WHITE);

            String path = "";
            if(mImaBitmap != null)
                path = SaveImage(mImaBitmap);

            if(path.isEmpty())
            {
                Support.showAlertWithOutTitle(RideDetails.this, getString(R.string.please_get_the_customer_signature));
            }
            else
            {
                // proceed ride close api
                dialog.dismiss();
                getRetro_EndRide(path, str_Ride_Id, Vars.Cons_Status_Ride_End);
            }
        });

        btnCancel.setOnClickListener(view -> {
            dialog.dismiss();
            // Clearing the ink after dismissing means it holds no strokes if reused. Each new
            // dialog also binds a fresh ink view.
            imgSignature.clear();
        });

        dialog.show();
    }

    /**
     * Writes the bitmap as a JPEG at quality 90. If creating the file fails, imageFile stays null,
     * and the FileOutputStream constructor then throws NullPointerException. The catch prints it,
     * and the method returns "", which callers treat as failure.
     */
    public String SaveImage(Bitmap finalBitmap) {
        File imageFile = null;
        try {
            imageFile = createSignatureImageFile();
        } catch (IOException ex) {

        }

        try {
            FileOutputStream out = new FileOutputStream(imageFile);
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageFile == null ? "" : imageFile.getAbsolutePath();
    }

    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss timestamp, and createTempFile adds a unique
     * part before ".jpg", so two files made in the same second still differ. The file goes in the
     * app's external pictures directory. If getExternalFilesDir returns null, createTempFile falls
     * back to the default temporary directory.
     */
    public File createSignatureImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName /* prefix */, ".jpg" /* suffix */, storageDir /* directory */);
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
