// Stand-in for the TalkingData ad-tracking SDK (not rebuilt): sends nothing; keeps the register and pay
// events it was given in memory.
package com.tendcloud.appcpa;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class TalkingDataAppCpa {
    public static final List<String> events = new ArrayList<>();

    public static void init(Context context, String appId, String channel) {
    }

    public static void onRegister(String accountId) {
        events.add("register " + accountId);
    }

    /**
     * Not kept in events, though TalkingData reports logins too.
     */
    public static void onLogin(String accountId) {
    }

    public static void onPay(String accountId, String orderId, int amount, String currency, String payType) {
        events.add("pay " + accountId + " " + orderId + " " + amount + " " + payType);
    }
}
