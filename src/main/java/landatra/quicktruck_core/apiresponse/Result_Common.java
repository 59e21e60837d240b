/*
 * Status and message of a plain server answer; callers compare the status with a success code.
 */
package landatra.quicktruck_core.apiresponse;

public class Result_Common {

    private String status = "";
    private String message = "";

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
