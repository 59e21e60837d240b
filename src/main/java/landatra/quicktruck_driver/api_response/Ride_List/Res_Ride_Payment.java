package landatra.quicktruck_driver.api_response.Ride_List;

import java.io.Serializable;

/** How a ride is paid and what was paid in advance. */
public class Res_Ride_Payment implements Serializable {
    private String payment_mode = "";
    /**
     * Held as text, so readers must parse it before doing arithmetic.
     */
    private String advance_payment = "";

    public String getPayment_mode() {
        return payment_mode;
    }

    public String getAdvance_payment() {
        return advance_payment;
    }
}
