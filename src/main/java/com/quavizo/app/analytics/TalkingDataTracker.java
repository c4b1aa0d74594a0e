/*
 * Forwards account and payment events to the TalkingData analytics and ad-attribution SDKs through
 * a lazily created singleton. init configures both SDKs with a channel string built from AppInfo's
 * channel. The dispatcher's register and payment reports route to onRegister and onPay, while
 * reportStart does nothing.
 */
package com.quavizo.app.analytics;

import android.content.Context;

import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDAccount;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.common.app.AppInfo;
import com.quavizo.app.pay.PayManager;

public class TalkingDataTracker extends AnalyticsTracker {

    private static volatile TalkingDataTracker instance;

    private TalkingDataTracker() {

    }

    public static TalkingDataTracker getInstance() {
        if (instance == null) {
            synchronized (TalkingDataTracker.class) {
                if (instance == null) {
                    instance = new TalkingDataTracker();
                }
            }
        }
        return instance;
    }

    public void onRegister(String userid, String channel) {
        TCAgent.onRegister(userid, TDAccount.AccountType.REGISTERED, channel);
        TalkingDataAppCpa.onRegister(userid);
    }

    public void init(Context context) {
        TCAgent.LOG_ON = false;
        String channel = "CHANNAL_" + AppInfo.getChannel();
        //你的APP ID
        TCAgent.init(context, "", channel);
        TCAgent.setReportUncaughtExceptions(true);
        TalkingDataAppCpa.init(context, "", channel);

    }

    public void onLogin(String userid, String channel) {
        TCAgent.onLogin(userid, TDAccount.AccountType.REGISTERED, channel);
        TalkingDataAppCpa.onLogin(userid);
    }

    public void onPay(String channel) {
        // Payment is reported only for a logged-in user; otherwise the event is dropped. The order
        // ID and amount come from PayManager's current state, not from the caller, and the
        // username rather than a user ID is sent.
        if (UserManager.getInstance().isLogin()) {
            String userid = UserManager.getInstance().getUserInfo().getUsername();
            String orderId = PayManager.getOrderId();
            int amount = PayManager.getAmount();
            trackPay(userid, orderId, amount, channel);
        }
    }

    @Override
    protected void reportStart() {
    }

    @Override
    protected void reportRegister(String userName, String userId, String channelId) {
        onRegister(userId, channelId);
    }

    @Override
    protected void reportPayment(String channel) {
        onPay(channel);
    }

    private void trackPay(String userid, String orderId, int amount, String channel) {
        // The amount is multiplied by 100 before sending, so an amount of 6 is reported as 600.
        // Amounts above 21474836 overflow int here.
        TalkingDataAppCpa.onPay(userid, orderId, amount * 100, "", channel);
    }
}
