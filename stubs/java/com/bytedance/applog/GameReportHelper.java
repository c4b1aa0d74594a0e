// Stand-in for the ByteDance AppLog SDK's game events (not rebuilt): sends nothing.
package com.bytedance.applog;

public class GameReportHelper {
    public static void onEventLogin(String method, boolean success) {
    }

    public static void onEventRegister(String method, boolean success) {
    }

    public static void onEventPurchase(String type, String name, String id, int num, String channel,
                                       String currency, boolean success, int amount) {
    }
}
