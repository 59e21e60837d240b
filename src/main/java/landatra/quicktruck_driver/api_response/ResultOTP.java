package landatra.quicktruck_driver.api_response;

/** Answer of the send OTP call; otp is the code that was sent. */
public class ResultOTP {
    private String status = "";
    /**
     * Text, so compare it as a string; leading zeros such as "0123" then count.
     */
    private String otp = "";

    public String getStatus() {
        return status;
    }

    public String getOtp() {
        return otp;
    }
}
