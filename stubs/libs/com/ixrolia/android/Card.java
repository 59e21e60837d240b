// Stand-in for the unserved Ixrolia payment SDK's card details.
package com.ixrolia.android;

public class Card {

    public Card(String number, String expiryMonth, String expiryYear, String cvv) {
    }
}
