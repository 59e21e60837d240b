/*
 * Write-only holder for the five values of a payment confirmation. Each field starts as an empty
 * string, so one a caller never sets stays "" rather than null.
 */
package landatra.quicktruck_driver.api_request;

/** Body of the confirmpayment call. */
public class ReqPaymentConfirm {
    private String driver_id = "";
    private String ride_id = "";
    private String payment_mode = "";
    private String transaction_id = "";
    private String advance_payment = "";

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public void setRide_id(String ride_id) {
        this.ride_id = ride_id;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public void setAdvance_payment(String advance_payment) {
        this.advance_payment = advance_payment;
    }
}
