/*
 * Sends register and payment events to Umeng's MobclickAgent under the event IDs __register and
 * __finish_payment, and exposes plain custom-event helpers. reportStart does nothing.
 */
package com.quavizo.app.analytics;

import com.umeng.analytics.MobclickAgent;
import com.quavizo.app.App;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.common.app.AppInfo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.util.device.DeviceUtil;
import com.quavizo.app.pay.PayManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class UmengTracker extends AnalyticsTracker {

    private static volatile UmengTracker instance;

    private UmengTracker() {

    }

    public static UmengTracker getInstance() {
        if (instance == null) {
            synchronized (UmengTracker.class) {
                if (instance == null) {
                    instance = new UmengTracker();
                }
            }
        }
        return instance;
    }

    @Override
    protected void reportStart() {

    }

    @Override
    protected void reportRegister(String userName, String userId, String channelId) {
        // Only userId is sent; userName and channelId are ignored. LinkedHashMap keeps the
        // parameters in insertion order.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("userid", userId);
        MobclickAgent.onEvent(App.getContext(), "__register", map);
    }

    @Override
    protected void reportPayment(String channel) {
        String userName;
        UserInfoVo.DataBean userInfo = UserManager.getInstance().getUserInfo();
        // The fallback user ID is the package name followed by the IMEI, so package p.q with IMEI
        // 123 gives p.q123. It is replaced by the account username whenever UserManager returns
        // user info.
        userName = AppInfo.getPackageName() + DeviceUtil.getImei(App.getContext());
        if (userInfo != null) {
            userName = userInfo.getUsername();
        }
        // The order ID and amount come from PayManager's current state, and the channel argument
        // is not included in the event.
        String orderId = PayManager.getOrderId();
        int amount = PayManager.getAmount();

        Map<String, String> map = new LinkedHashMap<>();
        map.put("userid", userName);
        map.put("orderid", orderId);
        map.put("amount", String.valueOf(amount));
        MobclickAgent.onEvent(App.getContext(), "__finish_payment", map);
    }

    public void onEvent(String eventId) {
        MobclickAgent.onEvent(App.getContext(), eventId);
    }

    public void onEventWithParams(String eventId,Map<String, String> map){
        MobclickAgent.onEvent(App.getContext(), eventId,map);
    }

}
