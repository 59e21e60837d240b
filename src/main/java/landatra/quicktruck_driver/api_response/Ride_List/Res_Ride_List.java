/*
 * Holds a single ride as parsed from a ride list response: text fields for contacts, timing,
 * distances, ratings and status, plus nested fare, payment, document, item, truck and party
 * objects. All fields get non-null defaults except those set to null, so callers can chain getters
 * straight away. Setters store references as given and getters return them live, so two holders of
 * a list share its changes. Numbers, dates and flags stay as strings, and each caller parses them
 * at the point of use.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;
import java.util.ArrayList;

public class Res_Ride_List implements Serializable {
    /**
     * Each scalar field starts as "", so a missing value reads as empty text, not null. Numeric
     * fields must still be parsed by the caller, and Integer.parseInt("") throws
     * NumberFormatException.
     */
    private String ride_otp="";
    private String pickup_contact_phone="";
    private String ride_duration="";
    private String drop_contact_phone="";
    /**
     * The id is text, so compare ids with equals; == compares references and can be false for
     * equal values.
     */
    private String id="";
    private String ride_end="";
    private String rider_ratting="";
    private String ride_category="";
    private String ride_endlatlng="";
    private String cancel_reason="";
    private String rider_feedback="";
    private String rider_name="";
    private String tracking_code="";
    /**
     * This flag is a string, not a boolean, so callers must compare its text. An unset ride gives
     * "", which matches no non-empty value.
     */
    private String is_ride_open="";
    private String status="";
    private String ride_distance="";
    private String driver_ratting="";
    private String helper_type="";
    private String drop_contact_name="";
    private String drop_contact_email="";
    private String insurance_type="";
    private String pickup_contact_name="";
    private String pickup_contact_email="";
    private String ride_startlatlng="";
    /**
     * The estimated distance and duration are stored apart from ride_distance and ride_duration,
     * so a screen may show an estimate and an actual value side by side, each parsed on its own.
     */
    private String estimated_distance="";
    private String ride_date="";
    private String ride_time="";
    /**
     * This count is text; "2" parses to 2, while the default "" throws on Integer.parseInt, so
     * check isEmpty first.
     */
    private String helper_count="";
    private String driver_feedback="";
    private String ride_start="";
    private String estimated_duration="";
    private String note="";
    private String delivery_signature="";
    private String load_type="";
    private String can_stack="";
    /**
     * The list starts empty rather than null, so a loop over it simply does nothing when the
     * response carried no locations.
     */
    private ArrayList<Res_Ride_Location_List> location=new ArrayList<Res_Ride_Location_List>();

    private ArrayList<Res_Invoice_Document> invoice_document=new ArrayList<Res_Invoice_Document>();

    /**
     * A fresh default object here means getAdditional_fare_info().getHelper_load() returns ""
     * instead of throwing when no fare info was set.
     */
    private Res_Additional_Fare_Info additional_fare_info=new Res_Additional_Fare_Info();

    private ArrayList<Res_Insurance_Document> insurance_document=new ArrayList<Res_Insurance_Document>();

    /**
     * The default object keeps chained calls working, but getFinal_fare_info().getSurge_fare() can
     * still return null because that nested field has no default.
     */
    private Res_Final_Fare_Info final_fare_info=new Res_Final_Fare_Info();

    private Res_Estimated_Fare_Info estimated_fare_info=new Res_Estimated_Fare_Info();

    /**
     * The payment object is built through its no-argument constructor at creation, so getPayment
     * returns a non-null value until a null is set.
     */
    private Res_Ride_Payment payment=new Res_Ride_Payment();

    /**
     * The truck, rider, driver, item and truck info parts are all lists that start empty. Code
     * that reads index 0 must check isEmpty first, or get(0) throws IndexOutOfBoundsException.
     */
    private ArrayList<Res_Ride_Truck_Type_Info> truck_type_info=new ArrayList<Res_Ride_Truck_Type_Info>();

    private ArrayList<Res_Rider_Info> rider_info=new ArrayList<Res_Rider_Info>();

    private ArrayList<Res_Ride_Driver_Info> driver_info=new ArrayList<Res_Ride_Driver_Info>();

    private ArrayList<Res_Ride_Item_List> items=new ArrayList<Res_Ride_Item_List>();

    private ArrayList<Res_Ride_Truck_Info> truck_info=new ArrayList<Res_Ride_Truck_Info>();

    /**
     * Uses the diamond form, but like its neighbours it starts as an empty ArrayList.
     */
    private ArrayList<Res_Eway_Document> eway_document=new ArrayList<>();

    /**
     * load_type and can_stack are left out of toString, so logging a ride never shows them.
     */
    public String getLoad_type() {
        return load_type;
    }

    public void setLoad_type(String load_type) {
        this.load_type = load_type;
    }

    public String getCan_stack() {
        return can_stack;
    }

    public void setCan_stack(String can_stack) {
        this.can_stack = can_stack;
    }

    /**
     * Also left out of toString, as are both contact emails and the note below.
     */
    public String getDelivery_signature() {
        return delivery_signature;
    }

    public void setDelivery_signature(String delivery_signature) {
        this.delivery_signature = delivery_signature;
    }

    public String getDrop_contact_email() {
        return drop_contact_email;
    }

    public void setDrop_contact_email(String drop_contact_email) {
        this.drop_contact_email = drop_contact_email;
    }

    public String getPickup_contact_email() {
        return pickup_contact_email;
    }

    public void setPickup_contact_email(String pickup_contact_email) {
        this.pickup_contact_email = pickup_contact_email;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Kept as text, which preserves leading zeros: a value of "0123" stays four characters, while
     * Integer.parseInt would turn it into 123.
     */
    public String getRide_otp() {
        return ride_otp;
    }

    public void setRide_otp(String ride_otp) {
        this.ride_otp = ride_otp;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this ride
     * for every other holder.
     */
    public ArrayList<Res_Ride_Location_List> getLocation() {
        return location;
    }

    /**
     * Stores the given reference without copying. Passing null here makes later loops over
     * getLocation throw NullPointerException.
     */
    public void setLocation(ArrayList<Res_Ride_Location_List> location) {
        this.location = location;
    }

    public String getPickup_contact_phone ()
    {
        return pickup_contact_phone;
    }

    public void setPickup_contact_phone (String pickup_contact_phone)
    {
        this.pickup_contact_phone = pickup_contact_phone;
    }

    public String getRide_duration ()
    {
        return ride_duration;
    }

    public void setRide_duration (String ride_duration)
    {
        this.ride_duration = ride_duration;
    }

    public String getDrop_contact_phone ()
    {
        return drop_contact_phone;
    }

    public void setDrop_contact_phone (String drop_contact_phone)
    {
        this.drop_contact_phone = drop_contact_phone;
    }

    /**
     * Returns the id text as stored, which is "" for a ride that never received one.
     */
    public String getId ()
    {
        return id;
    }

    public void setId (String id)
    {
        this.id = id;
    }

    /**
     * The end and start values are plain strings; any time arithmetic needs the caller to parse
     * them in whatever format the response uses.
     */
    public String getRide_end ()
    {
        return ride_end;
    }

    public void setRide_end (String ride_end)
    {
        this.ride_end = ride_end;
    }

    /**
     * Both ratings are strings defaulting to "", so a caller that averages them must skip empty
     * values before parsing.
     */
    public String getRider_ratting ()
    {
        return rider_ratting;
    }

    public void setRider_ratting (String rider_ratting)
    {
        this.rider_ratting = rider_ratting;
    }

    public String getRide_category ()
    {
        return ride_category;
    }

    public void setRide_category (String ride_category)
    {
        this.ride_category = ride_category;
    }

    public String getRide_endlatlng ()
    {
        return ride_endlatlng;
    }

    public void setRide_endlatlng (String ride_endlatlng)
    {
        this.ride_endlatlng = ride_endlatlng;
    }

    public String getCancel_reason ()
    {
        return cancel_reason;
    }

    public void setCancel_reason (String cancel_reason)
    {
        this.cancel_reason = cancel_reason;
    }

    public String getRider_feedback ()
    {
        return rider_feedback;
    }

    public void setRider_feedback (String rider_feedback)
    {
        this.rider_feedback = rider_feedback;
    }

    public String getRider_name ()
    {
        return rider_name;
    }

    public void setRider_name (String rider_name)
    {
        this.rider_name = rider_name;
    }

    public String getTracking_code ()
    {
        return tracking_code;
    }

    public void setTracking_code (String tracking_code)
    {
        this.tracking_code = tracking_code;
    }

    public String getIs_ride_open ()
    {
        return is_ride_open;
    }

    public void setIs_ride_open (String is_ride_open)
    {
        this.is_ride_open = is_ride_open;
    }

    /**
     * The status is text, so branching on it needs equals; an unset ride yields "", which matches
     * no non-empty status.
     */
    public String getStatus ()
    {
        return status;
    }

    public void setStatus (String status)
    {
        this.status = status;
    }

    /**
     * The actual distance is separate from estimated_distance; the two are never reconciled here.
     */
    public String getRide_distance ()
    {
        return ride_distance;
    }

    public void setRide_distance (String ride_distance)
    {
        this.ride_distance = ride_distance;
    }

    public String getDriver_ratting ()
    {
        return driver_ratting;
    }

    public void setDriver_ratting (String driver_ratting)
    {
        this.driver_ratting = driver_ratting;
    }

    public String getHelper_type ()
    {
        return helper_type;
    }

    public void setHelper_type (String helper_type)
    {
        this.helper_type = helper_type;
    }

    public String getDrop_contact_name ()
    {
        return drop_contact_name;
    }

    public void setDrop_contact_name (String drop_contact_name)
    {
        this.drop_contact_name = drop_contact_name;
    }

    public String getInsurance_type ()
    {
        return insurance_type;
    }

    public void setInsurance_type (String insurance_type)
    {
        this.insurance_type = insurance_type;
    }

    public String getPickup_contact_name ()
    {
        return pickup_contact_name;
    }

    public void setPickup_contact_name (String pickup_contact_name)
    {
        this.pickup_contact_name = pickup_contact_name;
    }

    public String getRide_startlatlng ()
    {
        return ride_startlatlng;
    }

    public void setRide_startlatlng (String ride_startlatlng)
    {
        this.ride_startlatlng = ride_startlatlng;
    }

    public String getEstimated_distance ()
    {
        return estimated_distance;
    }

    public void setEstimated_distance (String estimated_distance)
    {
        this.estimated_distance = estimated_distance;
    }

    public String getRide_date ()
    {
        return ride_date;
    }

    public void setRide_date (String ride_date)
    {
        this.ride_date = ride_date;
    }

    public String getRide_time ()
    {
        return ride_time;
    }

    public void setRide_time (String ride_time)
    {
        this.ride_time = ride_time;
    }

    /**
     * Returns the raw count text; the helper fare amounts live in the fare objects, not here.
     */
    public String getHelper_count ()
    {
        return helper_count;
    }

    public void setHelper_count (String helper_count)
    {
        this.helper_count = helper_count;
    }

    public String getDriver_feedback ()
    {
        return driver_feedback;
    }

    public void setDriver_feedback (String driver_feedback)
    {
        this.driver_feedback = driver_feedback;
    }

    public String getRide_start ()
    {
        return ride_start;
    }

    public void setRide_start (String ride_start)
    {
        this.ride_start = ride_start;
    }

    public String getEstimated_duration ()
    {
        return estimated_duration;
    }

    public void setEstimated_duration (String estimated_duration)
    {
        this.estimated_duration = estimated_duration;
    }

    /**
     * Each invoice entry carries its own image list, so listing all images means a loop inside a
     * loop.
     */
    public ArrayList<Res_Invoice_Document> getInvoice_document ()
    {
        return invoice_document;
    }

    public void setInvoice_document (ArrayList<Res_Invoice_Document> invoice_document)
    {
        this.invoice_document = invoice_document;
    }

    /**
     * Returns the live nested object, so setting a value on it changes this ride directly.
     */
    public Res_Additional_Fare_Info getAdditional_fare_info ()
    {
        return additional_fare_info;
    }

    public void setAdditional_fare_info (Res_Additional_Fare_Info additional_fare_info)
    {
        this.additional_fare_info = additional_fare_info;
    }

    public ArrayList<Res_Insurance_Document> getInsurance_document ()
    {
        return insurance_document;
    }

    public void setInsurance_document (ArrayList<Res_Insurance_Document> insurance_document)
    {
        this.insurance_document = insurance_document;
    }

    /**
     * Non-null by default, but null if setFinal_fare_info(null) was called or the parsed JSON held
     * null for it.
     */
    public Res_Final_Fare_Info getFinal_fare_info ()
    {
        return final_fare_info;
    }

    public void setFinal_fare_info (Res_Final_Fare_Info final_fare_info)
    {
        this.final_fare_info = final_fare_info;
    }

    /**
     * The estimate and the final fare are separate objects with different fields, so switching a
     * screen from one to the other means changing which getters it calls.
     */
    public Res_Estimated_Fare_Info getEstimated_fare_info ()
    {
        return estimated_fare_info;
    }

    public void setEstimated_fare_info (Res_Estimated_Fare_Info estimated_fare_info)
    {
        this.estimated_fare_info = estimated_fare_info;
    }

    /**
     * Returns the live payment object; its contents are whatever the parser or a setter put in.
     */
    public Res_Ride_Payment getPayment ()
    {
        return payment;
    }

    public void setPayment (Res_Ride_Payment payment)
    {
        this.payment = payment;
    }

    /**
     * Like the other party lists, this may be empty; guard any positional access.
     */
    public ArrayList<Res_Ride_Truck_Type_Info> getTruck_type_info ()
    {
        return truck_type_info;
    }

    public void setTruck_type_info (ArrayList<Res_Ride_Truck_Type_Info> truck_type_info)
    {
        this.truck_type_info = truck_type_info;
    }

    public ArrayList<Res_Rider_Info> getRider_info ()
    {
        return rider_info;
    }

    public void setRider_info (ArrayList<Res_Rider_Info> rider_info)
    {
        this.rider_info = rider_info;
    }

    /**
     * The driver info list starts empty, and reading get(0) without a size check throws on a ride
     * that has none.
     */
    public ArrayList<Res_Ride_Driver_Info> getDriver_info ()
    {
        return driver_info;
    }

    public void setDriver_info (ArrayList<Res_Ride_Driver_Info> driver_info)
    {
        this.driver_info = driver_info;
    }

    public ArrayList<Res_Ride_Item_List> getItems ()
    {
        return items;
    }

    public void setItems (ArrayList<Res_Ride_Item_List> items)
    {
        this.items = items;
    }

    /**
     * Returns the stored truck info list directly; replacing it through the setter leaves earlier
     * holders with the old list.
     */
    public ArrayList<Res_Ride_Truck_Info> getTruck_info ()
    {
        return truck_info;
    }

    public void setTruck_info (ArrayList<Res_Ride_Truck_Info> truck_info)
    {
        this.truck_info = truck_info;
    }

    /**
     * Non-null by default; each entry pairs a number with its own image list.
     */
    public ArrayList<Res_Eway_Document> getEway_document() {
        return eway_document;
    }

    public void setEway_document(ArrayList<Res_Eway_Document> eway_document) {
        this.eway_document = eway_document;
    }

    /**
     * Builds one string that nests each fare object's own toString and prints lists as "[a, b]",
     * or "[]" when empty. It leaves out load_type, can_stack, delivery_signature, note and both
     * contact emails.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [ride_otp = "+ride_otp+", invoice_document = "+invoice_document+", location = "+location+", pickup_contact_phone = "+pickup_contact_phone+", ride_duration = "+ride_duration+", drop_contact_phone = "+drop_contact_phone+", additional_fare_info = "+additional_fare_info+", id = "+id+", insurance_document = "+insurance_document+", ride_end = "+ride_end+", rider_ratting = "+rider_ratting+", ride_category = "+ride_category+", ride_endlatlng = "+ride_endlatlng+", final_fare_info = "+final_fare_info+", cancel_reason = "+cancel_reason+", rider_feedback = "+rider_feedback+", rider_name = "+rider_name+", tracking_code = "+tracking_code+", is_ride_open = "+is_ride_open+", estimated_fare_info = "+estimated_fare_info+", payment = "+payment+", status = "+status+", truck_type_info = "+truck_type_info+", ride_distance = "+ride_distance+", driver_ratting = "+driver_ratting+", helper_type = "+helper_type+", drop_contact_name = "+drop_contact_name+", insurance_type = "+insurance_type+", rider_info = "+rider_info+", pickup_contact_name = "+pickup_contact_name+", driver_info = "+driver_info+", ride_startlatlng = "+ride_startlatlng+", items = "+items+", truck_info = "+truck_info+", eway_document = "+eway_document+", estimated_distance = "+estimated_distance+", ride_date = "+ride_date+", ride_time = "+ride_time+", helper_count = "+helper_count+", driver_feedback = "+driver_feedback+", ride_start = "+ride_start+", estimated_duration = "+estimated_duration+"]";
    }
}
