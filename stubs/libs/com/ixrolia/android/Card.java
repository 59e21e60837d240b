// Stand-in for the unserved Ixrolia payment SDK's card details.
package com.ixrolia.android;

public class Card {
    final String number;
    final String expiryMonth;
    final String expiryYear;
    final String cvv;

    public Card(String number, String expiryMonth, String expiryYear, String cvv) {
        this.number = number;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvv = cvv;
    }
}
