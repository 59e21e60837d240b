/*
 * Read-only record of one truck: ids, model, year, plate, load type, policy, registration and
 * permit numbers, and three document images. All thirteen fields are Strings defaulting to "",
 * year included, so a missing value reads as empty rather than null.
 */
package landatra.quicktruck_driver.api_response;

/** The driver's own truck, as the driver info calls return it. */
public class ResMyTruckInfo {
    private String truck_id = "";
    private String model_id = "";
    private String model_name = "";
    private String truck_type_id = "";
    /**
     * A string, so "" has to be handled before any numeric use.
     */
    private String year = "";
    private String plate = "";
    private String load_type = "";
    private String policy_number = "";
    private String registration_certificate = "";
    private String permit_no = "";
    private String insurance_image = "";
    private String registration_image = "";
    private String permit_image = "";

    public String getTruck_id() {
        return truck_id;
    }

    public String getModel_id() {
        return model_id;
    }

    public String getModel_name() {
        return model_name;
    }

    public String getTruck_type_id() {
        return truck_type_id;
    }

    public String getYear() {
        return year;
    }

    public String getPlate() {
        return plate;
    }

    public String getLoad_type() {
        return load_type;
    }

    public String getPolicy_number() {
        return policy_number;
    }

    public String getRegistration_certificate() {
        return registration_certificate;
    }

    public String getPermit_no() {
        return permit_no;
    }

    public String getInsurance_image() {
        return insurance_image;
    }

    public String getRegistration_image() {
        return registration_image;
    }

    public String getPermit_image() {
        return permit_image;
    }
}
