// Stand-in for the unserved Cloudipsp payment SDK's receipt of a processed payment.
package com.cloudipsp.android;

public class Receipt {

    public enum Status { approved }

    public final Status status;
    public final long paymentId;
    public final int amount;

    Receipt(Status status, long paymentId, int amount) {
        this.status = status;
        this.paymentId = paymentId;
        this.amount = amount;
    }
}
