/*
 * Keeps one static order for the whole app. setOrder overwrites the id and the amount together,
 * and the getters return whatever was set last.
 */
package com.quavizo.app.pay;

/**
 * Holds the order that is being paid, for the trackers' payment reports. No payment is made here.
 */
public class PayManager {

    private static String orderId = "";
    private static int amount;

    public static void setOrder(String id, int money) {
        orderId = id;
        amount = money;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static int getAmount() {
        return amount;
    }
}
