package landatra.quicktruck_driver.api_response;

/** Plain status and message answer. */
public class ResultCommonSuccess {
    private String status = "";
    private String message = "";

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
