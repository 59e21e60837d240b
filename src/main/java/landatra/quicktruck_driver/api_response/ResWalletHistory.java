package landatra.quicktruck_driver.api_response;

/** One wallet transaction; ride_id is "0" when no ride is tied to it. */
public class ResWalletHistory {
    /**
     * Text, so a ride-free transaction is found with equals("0"). Amount and date are strings as
     * the answer sends them.
     */
    private String ride_id = "";
    private String status = "";
    private String amount = "";
    private String created_at = "";

    public String getRide_id() {
        return ride_id;
    }

    public String getStatus() {
        return status;
    }

    public String getAmount() {
        return amount;
    }

    public String getCreated_at() {
        return created_at;
    }
}
