package landatra.quicktruck_driver.pojo;

/** A driver's node in the live location store; public fields so the store maps them by name. */
public class FirebaseLocationDriver {
    /**
     * Every value is a string, including coordinates and flags. Renaming a field changes the key
     * written to the store.
     */
    public String driver_id = "";
    public String driver_name = "";
    public String latitude = "";
    public String longitude = "";
    public String last_update = "";
    public String vehicle_name = "";
    public String vehicle_type_id = "";
    public String vehicle_category = "";
    public String online_status = "";
    public String map_icon = "";
    public String app_status = "";
    public String device_id = "";
    public String charging_status = "";
    public String battery_status = "";
}
