/*
 * Holds one mutable app-wide threshold, starting at 0.
 */
package com.quavizo.app.pay;

public class PayConfig {

    /**
     * Purchases at or below this amount are not reported to the ad SDK.
     */
    public static int minAmount = 0;
}
