// Stand-in for the unserved Ixrolia payment SDK's order (amount in minor units, currency, id, description, email).
package com.ixrolia.android;

public class Order {

    public enum Lang { en }

    final int amount;
    final String currency;
    final String id;
    final String description;
    final String email;
    Lang lang = Lang.en;

    public Order(int amount, String currency, String id, String description, String email) {
        this.amount = amount;
        this.currency = currency;
        this.id = id;
        this.description = description;
        this.email = email;
    }

    public void setLang(Lang lang) {
        this.lang = lang;
    }
}
