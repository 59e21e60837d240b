// Stand-in for the unserved Cloudipsp payment SDK's order (amount in minor units, currency, id, description, email).
package com.cloudipsp.android;

public class Order {

    public enum Lang { en }

    final String id;

    /**
     * Only the id is kept here, while the real Order also keeps the amount, currency, description
     * and email.
     */
    public Order(int amount, String currency, String id, String description, String email) {
        this.id = id;
    }

    public void setLang(Lang lang) {
    }
}
