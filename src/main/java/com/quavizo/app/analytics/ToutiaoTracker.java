/*
 * Reports login, register and purchase events to the ByteDance AppLog SDK and, separately, sends
 * conversion pings as signed GET URLs to an ad tracking endpoint. Two instance flags gate the two
 * paths. appLogEnabled guards the SDK calls and the register and purchase uploads through
 * AdDataUploader, and adTrackingEnabled guards every reportEvent. The dispatcher's register and
 * payment reports route to onRegister and onPurchase. reportStart is empty; the activation ping is
 * sent from init instead.
 */
package com.quavizo.app.analytics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.quavizo.app.App;
import com.quavizo.app.common.app.AppInfo;
import com.quavizo.app.core.BaseApplication;
import com.quavizo.app.core.data.model.AdData;
import com.quavizo.app.core.data.model.RegisterData;
import com.quavizo.app.core.util.SignUtil;
import com.quavizo.app.core.util.device.DeviceUtil;
import com.quavizo.app.pay.PayConfig;
import com.quavizo.app.pay.PayManager;
import com.quavizo.app.utils.DeviceIdUtil;

import common.debug.log.DebugLog;

import java.util.Map;
import java.util.TreeMap;

public class ToutiaoTracker extends AnalyticsTracker {

    private static volatile ToutiaoTracker instance;

    /**
     * 头条广告开关
     */
    private boolean adTrackingEnabled = false;
    /**
     * 头条sdk开关
     */
    private boolean appLogEnabled = false;


    private ToutiaoTracker() {

    }

    public static ToutiaoTracker getInstance() {
        if (instance == null) {
            synchronized (ToutiaoTracker.class) {
                if (instance == null) {
                    instance = new ToutiaoTracker();
                }
            }
        }
        return instance;
    }

    public boolean getAdTrackingEnabled() {
        return adTrackingEnabled;
    }

    public boolean getAppLogEnabled() {
        return appLogEnabled;
    }

    /**
     * 上报登录行为
     */
    public void onLogin() {
        if (getAppLogEnabled()) {
            GameReportHelper.onEventLogin("mobile", true);
        }
    }

    /**
     * 头条sdk初始化
     *
     * @param context
     */
    public void init(Context context) {
        if (getAppLogEnabled()) {
            DebugLog.log("TeaAgent.init");
            if (TextUtils.isEmpty("")) {
                InitConfig config = new InitConfig("", "CHANNAL_" + AppInfo.getChannel());
                config.setEnablePlay(true);
                config.setLogger((msg, throwable) -> Log.e("", "" + msg));
                AppLog.init(context, config);
            } else {
                InitConfig config = new InitConfig("", "CHANNAL_" + AppInfo.getChannel());
                config.setEnablePlay(true);
                config.setLogger((msg, throwable) -> Log.e("", "" + msg));
                AppLog.init(context, config);
            }
        }

        // Event type 0 is the activation ping. It depends only on adTrackingEnabled, so it is sent
        // even when the SDK above was not initialised.
        if (getAdTrackingEnabled()) {
            reportEvent(0, "");
        }
    }

    /**
     * Pause and resume are forwarded only when the SDK path is on, matching init.
     */
    public void onPause(Context context) {
        if (getAppLogEnabled()) {
            AppLog.onPause(context);
        }
    }

    public void onResume(Context context) {
        if (getAppLogEnabled()) {
            AppLog.onResume(context);
        }
    }

    /**
     * 上传用户注册数据至服务器
     *
     * @param userName
     */
    private void uploadRegisterData(String userName) {
        // Any exception while collecting device info or serialising is printed and swallowed, so a
        // failed upload never reaches the caller.
        try {
            RegisterData registerData = new RegisterData();
            registerData.deviceinfo = RegisterData.getDeviceInfo();
            registerData.packageinfo = AppInfo.getPackageName() + "";
            registerData.username = userName;
            String json = new Gson().toJson(registerData);
            AdDataUploader.uploadRegister(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用户注册行为
     */
    public void onRegister(String userName) {
        // The SDK event and the server upload share the appLogEnabled gate, while the type 1 ad
        // ping below is gated on its own.
        if (getAppLogEnabled()) {
            GameReportHelper.onEventRegister("mobile", true);
            uploadRegisterData(userName);
        }

        if (getAdTrackingEnabled()) {
            reportEvent(1, "");
        }
    }

    /**
     * The TreeMap emits parameters in sorted key order. That lets the signed string and the final
     * URL list the other keys in the same order, and conv_time is the current time in
     * milliseconds.
     */
    private String buildTrackUrl(int eventType, String source) {
        Map<String, String> map = new TreeMap<>();
        map.put("callback", "");
        // muid carries the signed device ID, not the raw one.
        map.put("muid", SignUtil.sign(DeviceIdUtil.getDeviceId(BaseApplication.getInstance())));
        map.put("", "0");
        map.put("source", source);
        map.put("conv_time", String.valueOf(System.currentTimeMillis()));
        map.put("event_type", String.valueOf(eventType));
        // The signature is taken over the URL built before this put, so it covers every other
        // parameter. The returned URL then also carries signature, which sorts between muid and
        // source.
        map.put("signature", SignUtil.sign(buildParamsUrl("http://ad.toutiao.com/track/activate/?", map) + ""));
        return buildParamsUrl("http://ad.toutiao.com/track/activate/?", map);
    }


    /**
     * 用户充值行为
     */
    public void onPurchase(String payWay) {
        if (getAppLogEnabled()) {
            int price = PayManager.getAmount();
            // Purchases at or below PayConfig.minAmount are neither sent to the SDK nor uploaded.
            // The ad ping below still fires for them when ad tracking is on.
            if (price > PayConfig.minAmount) {
                GameReportHelper.onEventPurchase(null, null, null,
                        1, payWay, null, true, price);
                uploadAdPurchase(payWay, price);
            }
        }

        if (getAdTrackingEnabled()) {
            reportEvent(2, payWay);
        }
    }

    /**
     * 上传用户充值行为
     *
     * @param price
     */
    private void uploadAdPurchase(String payWay, int price) {
        // Prices below 1 are not uploaded; when called from onPurchase this check follows the
        // minAmount check.
        if (price >= 1) {
            try {
                AdData adData = new AdData();
                adData.gid = AppInfo.getChannel();
                adData.money = String.valueOf(price);
                adData.payWay = payWay;
                adData.type = "";
                // The userName field carries the device name, not the account name.
                adData.userName = DeviceUtil.getDeviceName(App.getContext());
                String json = new Gson().toJson(adData);
                AdDataUploader.uploadPurchase(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上报事件
     */
    public void reportEvent(int eventType, String payWay) {
        // Only onSuccess is overridden, and it just logs the response code and body.
        if (getAdTrackingEnabled()) {
            String trackUrl = buildTrackUrl(eventType, payWay);
            OkGo.get(trackUrl).execute(new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    String result = response.body();
                    DebugLog.log("response.code() = " + response.code());
                    DebugLog.log("result :" + result);
                }
            });
        }
    }

    @Override
    protected void reportStart() {
    }

    @Override
    protected void reportRegister(String userName, String userId, String channelId) {
        onRegister(userName);
    }

    @Override
    protected void reportPayment(String channel) {
        onPurchase(channel);
    }

    /**
     * Appends key={value}& for each entry and drops the final '&'. A base ending in '?' with
     * entries a=1 and b=2 gives '?a={1}&b={2}'. Values are wrapped in braces and not URL-encoded,
     * and a null or empty map returns the base unchanged.
     */
    private String buildParamsUrl(String url, Map<String, String> params) {
        StringBuilder builder = new StringBuilder().append(url);
        if (params == null || params.size() == 0) {
            return builder.toString();
        }
        for (String key : params.keySet()) {
            String value = params.get(key);
            builder.append(key).append("=").append("{").append(value).append("}").append("&");
        }
        DebugLog.log("createParamsUrl  = " + builder.toString());
        return builder.toString().substring(0, builder.length() - 1);
    }

}
