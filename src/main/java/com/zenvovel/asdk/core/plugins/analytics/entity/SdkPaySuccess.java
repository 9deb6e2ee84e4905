package com.zenvovel.asdk.core.plugins.analytics.entity;

/**
 * One paid order as the SDK's pay service reports it; amount is in fen.
 */
public class SdkPaySuccess {
    /**
     * In fen: 600 is 6.00 yuan.
     */
    private int amount;
    private String product_name;
    private String product_id;
    /**
     * There are no setters, so these stay 0 and null unless filled some other way.
     */
    private int number;
    private String currency_code;

    public int getAmount() {
        return amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_id() {
        return product_id;
    }

    public int getNumber() {
        return number;
    }

    public String getCurrency_code() {
        return currency_code;
    }
}
