// Stand-in for the TalkingData analytics SDK (not rebuilt): records nothing and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static boolean LOG_ON;

    public static void init(Context context, String appId, String channel) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onRegister(String accountId, TDAccount.AccountType type, String name) {
    }

    public static void onLogin(String accountId, TDAccount.AccountType type, String name) {
    }
}
