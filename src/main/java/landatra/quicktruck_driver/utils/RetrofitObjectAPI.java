/*
 * Declares the driver endpoints as a Retrofit interface whose methods return an unexecuted
 * Call<Object>, with paths resolved against the base URL of the Retrofit instance that created the
 * proxy. Parameters travel three ways: @Query appends them to the URL even on POST,
 * @FormUrlEncoded with @Field sends a form body, and @Body serializes a request object to JSON
 * through the Gson converter. APICalls.getRetro_Call and getRetro_Service_Call take such a
 * Call<Object> and enqueue it.
 */
package landatra.quicktruck_driver.utils;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import landatra.quicktruck_driver.api_request.ReqArrivedRide;
import landatra.quicktruck_driver.api_request.ReqDeleteDocumentImage;
import landatra.quicktruck_driver.api_request.ReqDriverWithRide;
import landatra.quicktruck_driver.api_request.ReqFeedback;
import landatra.quicktruck_driver.api_request.ReqPaymentConfirm;
import landatra.quicktruck_driver.api_request.ReqPojoSignout;
import landatra.quicktruck_driver.api_request.ReqPojoStageUpdate;
import landatra.quicktruck_driver.api_request.ReqPojoUpdateToken;
import landatra.quicktruck_driver.api_request.ReqStartRide;
import landatra.quicktruck_driver.api_request.ReqSummary;

public interface RetrofitObjectAPI {

    //CHECK MOBILE NUMBER IS EXIST
    @POST("phone_exist")
    Call<Object> getVerifyMobileExist(@Query("phone") String phone);


    //CHECK EMAIL IS EXIST
    @POST("email_exist")
    Call<Object> getVerifyEmailExist(@Query("email") String email);

    //GET LOGIN INFORMATION
    @FormUrlEncoded
    @POST("login")
    Call<Object> getAccessLogin(@Field("name") String input,
                                @Field("password") String tPassword,
                                @Field("source") String source);

    //DRIVER ACTIVATION
    @POST("driver_activation")
    Call<Object> getDriverActivation(@Query("name") String phone,
                                     @Query("mobile") String mobile,
                                     @Query("source") String source);
    //SEND OTP
    @POST("sendotp")
    Call<Object> getAccessOTP(@Query("phone") String phone);
    //VERIFY DRIVER ACTIVATION PIN
    @POST("driver_pin_verify")
    Call<Object> getDriverMobileActivation(@Query("mobile") String mobile,
                                           @Query("code") String pin,
                                           @Query("user_id") String user_id);
    //RESEND VERIFICATION CODE
    @POST("resendcode")
    Call<Object> getAccessResendCode(@Query("phone") String phone);
    //VERIFY MOBILE NUMBER BEFORE REGISTER
    @POST("phoneverify")
    Call<Object> getAccessMobileVerification(@Query("mobile") String mobile,
                                             @Query("code") String pin);


    //RECOVER PASSWORD
    @POST("recoverpwd")
    Call<Object> getAccessRecoverPassword(@Query("name") String phone,
                                          @Query("source") String source);

    //CREATE NEW PASSWORD
    @FormUrlEncoded
    @POST("create_password")
    Call<Object> getCreatePassword(@Field("user_id") String user_id,
                                   @Field("password") String password);

    /**
     * A POST with only query parameters: user_id and mobile go in the URL, and Retrofit sends an
     * empty request body.
     */
    @POST("updatephone")
    Call<Object> getAccessUpdateMobileNumber(@Query("user_id") String user_id,
                                             @Query("mobile") String mobile);


    @FormUrlEncoded
    @POST("resetpassword")
    Call<Object> getAccessResetPassword (@Field("driver_id") String driver_id,
                                         @Field("password") String password);

    /**
     * A plain GET with no parameters. A Call from any of these methods can be executed only once,
     * so a repeat request needs a new Call from the method or clone().
     */
    @GET("truck_types")
    Call<Object> getAccessTruckType ();
    /**
     * Like getAccessTruckType it takes no arguments; the request path is "truck_model" under
     * whichever base URL the proxy was created with.
     */
    @GET("truck_model")
    Call<Object> getAccessModel ();
    //CREATE A NEW ACCOUNT
    @FormUrlEncoded
    @POST("driverregister")
    Call<Object> getAccessRegister(@Field("first_name") String firstname,
                                   @Field("last_name") String lastname,
                                   @Field("email") String email,
                                   @Field("ccp") String ccp,
                                   @Field("phone") String phone,
                                   @Field("password") String password,
                                   @Field("email_verified") String email_verified,
                                   @Field("mobile_verified") String mobile_verified);

    //GET THE DRIVER INFORMATION
    @POST("info")
    Call<Object> getAccessDriverInfo(@Query("driver_id") String driver_id);


    //ACCEPT / REJECT REQUEST
    @POST("ARRide")
    Call<Object> getUpdateAcceptRejectRequest(@Query("driver_id") String driver_id,
                                              @Query("ride_id") String ride_id,
                                              @Query("action") String action);

    //UPDATE DEVICE
    @POST("devicerequest")
    Call<Object> getUpdateDeviceRequest(@Query("driver_id") String driver_id,
                                        @Query("device_id") String device_id,
                                        @Query("device_info") String device_info);


    //UPDATE ONLINE STATUS
    @POST("update_onlinestatus")
    Call<Object> getUpdateOnlineStatus(@Query("driver_id") String driver_id,
                                        @Query("online_status") String online_status);


    //UPDATE LOCATION
    @POST("update_location")
    Call<Object> getUpdateDriverLocation(@Query("driver_id") String driver_id,
                                         @Query("latlng") String latlng);


    //UPDATE DRIVER
    @FormUrlEncoded
    @POST("driverupdate")
    Call<Object> getAccessUpdateDriver(@Field("driver_id") String driver_id,
                                       @Field("truck_id") String truck_id,
                                       @Field("first_name") String first_name,
                                       @Field("last_name") String last_name,
                                       @Field("phone") String phone,
                                       @Field("email") String email,
                                       @Field("ccp") String ccp,
                                       @Field("primary_address") String primary_address,
                                       @Field("secondary_address") String secondary_address,
                                       @Field("city") String city,
                                       @Field("state") String state,
                                       @Field("pincode") String pincode,
                                       @Field("dob") String dob,
                                       @Field("aadhar") String aadhar,
                                       @Field("licence_number") String license_number,
                                       @Field("model") String model,
                                       @Field("truck_type") String truck_type,
                                       @Field("year") String year,
                                       @Field("plate_number") String plate_number,
                                       @Field("load_type") String load_type,
                                       @Field("policy_number") String policy_number,
                                       @Field("registration_number") String registration_number,
                                       @Field("permit_number") String permit_number,
                                       @Field("driver_image") String driver_image,
                                       @Field("aadhar_image") String aadhar_image,
                                       @Field("licence_front_image") String licence_front_image,
                                       @Field("licence_rear_image") String licence_rear_image,
                                       @Field("police_verification_image") String police_verification_image,
                                       @Field("insurance_image") String insurance_image,
                                       @Field("registration_image") String registration_image,
                                       @Field("permit_image") String permit_image);

    //GET THE NEW RIDE REQUEST GET RIDE ASSIGN
    @POST("riderequest")
    Call<Object> getAccessRideRequest(@Query("driver_id") String driver_id);

    //TO UPDATE THE TOKEN TO SEVER
    @POST("notificationtoken")
    Call<Object> getUpdateToken(@Body ReqPojoUpdateToken request);

    //GET DRIVER SUMMARY
    @POST("summary")
    Call<Object> getAccessDriverSummary(@Body ReqSummary request);

    //GET CURRENT RIDE
    @POST("currentride")
    Call<Object> getAccessCurrentRide(@Query("driver_id") String driver_id);

    //TO NOTIFIY THE USER TO AS THE DRIVER ARRIVED
    @POST("driverarrived")
    Call<Object> GetArrivedRide(@Body ReqArrivedRide request);


    //TO NOTIFY THE USER TO THE PROVIDER IN COMING TO PICKUP THE USER
    @POST("onway")
    Call<Object> GetOntheWay(
            @Body ReqArrivedRide request
    );

    //SEND SOS FOR A RIDE
    @POST("sos_request")
    Call<Object> getSOSSend(@Query("ride_id") String ride_id);

    //To add money to wallet
    @POST("driverwalletrecharge")
    Call<Object> getAddMoney (@Query("driver_id") String driver_id,@Query("amount") String amount,
                              @Query("transaction_id") String transaction_id);

    //Get access wallet history
    @POST("walletinfo")
    Call<Object> getAccessWalletHistory (@Query("driver_id") String driver_id,@Query("from_date") String from_date,
                                         @Query("to_date") String to_date);

    /**
     * Shares the "ridelist" path with GetIndividualRideList: this method puts driver_id, type and
     * last_id in the URL query, while that one sends a ReqDriverWithRide JSON body, so one
     * endpoint receives two differently shaped requests.
     */
    @POST("ridelist")
    Call<Object> GetRideList (@Query("driver_id") String driver_id,@Query("type") String type,
                              @Query("last_id") String last_id);

    //CANCEL WITH REASON
    @POST("cancelrequest")
    Call<Object> getCancelRide(@Query("driver_id") String driver_id,
                               @Query("ride_id") String ride_id,
                               @Query("reason") String reason);

    //INDIVIDUAL RIDE DETAIL
    @POST("ridelist")
    Call<Object> GetIndividualRideList(
            @Body ReqDriverWithRide request
    );

    @POST("logout")
    Call<Object> getSignout(
            @Body ReqPojoSignout request
    );

    //updating stage
    @POST("stagereach")
    Call<Object> GetUpdateStage(
            @Body ReqPojoStageUpdate request
    );

    /**
     * The JSON keys come from how Gson serializes ReqStartRide, so renaming its fields changes
     * what is sent.
     */
    @POST("startride")
    Call<Object> GetStartRide(
            @Body ReqStartRide request
    );


    //PAYMENT CONFIRMATION
    @POST("confirmpayment")
    Call<Object> GetPaymentConfirmation(
            @Body ReqPaymentConfirm request
    );


    //FEEDBACK SUBMIT
    @POST("driverfeedback")
    Call<Object> GetSubmitFeedback(
            @Body ReqFeedback request
    );

    //REMOVE DOCUMENT IMAGE
    @POST("removeitemimage")
    Call<Object> GetRemoveDocumentImage(
            @Body ReqDeleteDocumentImage request
    );

    //ADD CARD DETAILS
    @FormUrlEncoded
    @POST("add_card")
    Call<Object> getAddCardDetails(@Field("driver_id") String driver_id,
                                   @Field("card_name") String card_name,
                                   @Field("card_no") String card_no,
                                   @Field("brand") String brand,
                                   @Field("expiry_month") String expiry_month,
                                   @Field("expiry_year") String expiry_year);


    @FormUrlEncoded
    @POST("delete_card")
    Call<Object> getDeleteCard(@Field("driver_id") String driver_id,
                               @Field("card_id") String card_id);

}
