package landatra.quicktruck_driver.api_response;

/** Answer of login, register, info, recover and driver update: the driver and the truck. */
public class ResultDriverTruckInfo {
    private String status = "";
    private String message = "";
    private String message_code = "";
    /**
     * Both records start as empty objects; an answer without them leaves these in place, all
     * fields empty.
     */
    private ResDriverInfo driver_info = new ResDriverInfo();
    private ResMyTruckInfo truck_info = new ResMyTruckInfo();

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getMessage_code() {
        return message_code;
    }

    public ResDriverInfo getDriver_info() {
        return driver_info;
    }

    public ResMyTruckInfo getTruck_info() {
        return truck_info;
    }
}
