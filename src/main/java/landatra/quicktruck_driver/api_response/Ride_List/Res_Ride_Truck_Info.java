/*
 * Holds one truck's details as they come inside a ride-list response: plate, model, truck type,
 * year, load capacity, permit, insurance and registration values, and several image fields. Every
 * field is a String that starts as the empty string, so a value that is never set reads back as ""
 * rather than null, unless a setter is handed null. The class only stores and returns values, with
 * no checks or conversions. Numeric-looking values such as year and load_capacity stay text, and
 * callers must parse them.
 */
package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure;
 * adding, removing or renaming a field makes earlier serialized copies fail to load.
 */
public class Res_Ride_Truck_Info implements Serializable {

    private String insurance_image = "";
    private String registration_certificate = "";
    /**
     * This is kept as text, not a boolean: whatever string the source sends is stored as is, and
     * this class gives its values no meaning.
     */
    private String is_company_truck = "";
    private String permit_image = "";
    private String plate = "";
    private String policy_number = "";
    private String model_name = "";
    private String truck_type_id = "";
    private String registration_image = "";
    /**
     * The value is stored unparsed, so parsing an empty string, for example with
     * Integer.parseInt(""), throws NumberFormatException; callers should test for "" first.
     */
    private String load_capacity = "";
    private String year = "";
    private String off_image = "";
    private String permit_no = "";
    private String truck_type_name = "";
    private String on_image = "";

    public String getInsurance_image() {
        return insurance_image;
    }

    public void setInsurance_image(String insurance_image) {
        this.insurance_image = insurance_image;
    }

    public String getRegistration_certificate() {
        return registration_certificate;
    }

    public void setRegistration_certificate(String registration_certificate) {
        this.registration_certificate = registration_certificate;
    }

    public String getIs_company_truck() {
        return is_company_truck;
    }

    public void setIs_company_truck(String is_company_truck) {
        this.is_company_truck = is_company_truck;
    }

    public String getPermit_image() {
        return permit_image;
    }

    public void setPermit_image(String permit_image) {
        this.permit_image = permit_image;
    }

    public String getPlate() {
        return plate;
    }

    public void setPlate(String plate) {
        this.plate = plate;
    }

    public String getPolicy_number() {
        return policy_number;
    }

    public void setPolicy_number(String policy_number) {
        this.policy_number = policy_number;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getTruck_type_id() {
        return truck_type_id;
    }

    public void setTruck_type_id(String truck_type_id) {
        this.truck_type_id = truck_type_id;
    }

    public String getRegistration_image() {
        return registration_image;
    }

    public void setRegistration_image(String registration_image) {
        this.registration_image = registration_image;
    }

    public String getLoad_capacity() {
        return load_capacity;
    }

    public void setLoad_capacity(String load_capacity) {
        this.load_capacity = load_capacity;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getOff_image() {
        return off_image;
    }

    public void setOff_image(String off_image) {
        this.off_image = off_image;
    }

    public String getPermit_no() {
        return permit_no;
    }

    public void setPermit_no(String permit_no) {
        this.permit_no = permit_no;
    }

    public String getTruck_type_name() {
        return truck_type_name;
    }

    public void setTruck_type_name(String truck_type_name) {
        this.truck_type_name = truck_type_name;
    }

    public String getOn_image() {
        return on_image;
    }

    public void setOn_image(String on_image) {
        this.on_image = on_image;
    }


    @Override
    public String toString() {
        // The output lists every field as name = value in declaration order. It begins with the
        // fixed word ClassPojo rather than the class name, so log lines from this class and the
        // truck type class start alike.
        return "ClassPojo [insurance_image = " + insurance_image + ", registration_certificate = " + registration_certificate + ", is_company_truck = " + is_company_truck + ", permit_image = " + permit_image + ", plate = " + plate + ", policy_number = " + policy_number + ", model_name = " + model_name + ", truck_type_id = " + truck_type_id + ", registration_image = " + registration_image + ", load_capacity = " + load_capacity + ", year = " + year + ", off_image = " + off_image + ", permit_no = " + permit_no + ", truck_type_name = " + truck_type_name + ", on_image = " + on_image + "]";
    }
}
