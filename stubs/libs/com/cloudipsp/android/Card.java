// Stand-in for the unserved Cloudipsp payment SDK's card details.
package com.cloudipsp.android;

public class Card {

    /**
     * The four details are dropped here, while the real Card keeps them for the payment request.
     */
    public Card(String number, String expiryMonth, String expiryYear, String cvv) {
    }
}
