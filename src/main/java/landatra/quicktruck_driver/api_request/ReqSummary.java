package landatra.quicktruck_driver.api_request;

/** Body of the summary call: the driver and the date range. */
public class ReqSummary {
    private String driver_id = "";
    /**
     * Both dates are plain strings the caller formats; an unset one stays empty.
     */
    private String from_date = "";
    private String to_date = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }
}
