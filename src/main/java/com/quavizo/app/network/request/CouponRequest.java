/*
 * Makes three calls for coupon and real-name info, each paired with its own callback interface
 * declared at the end of the file. The two coupon calls merge auth params and route noLogin
 * replies to handleTokenExpired. getRealNameInfo sends only the api name and treats every failed
 * reply as an error. None of them calls onStart, and transport errors go to
 * ErrorHandler.handleError.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.ExtraCoupon;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;

public class CouponRequest extends BaseRequest {

    /**
     * 获取优惠券
     *
     * @param callback callback
     */
    public Disposable getScCoupon(final CouponCallback callback) {
        // LinkedHashMap keeps insertion order, so api is sent first, followed by the auth entries.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "get_sc_coupon");
        addAuthParams(params);
        return httpClient.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    // On an expired login the callback gets no call at all, so a caller must not
                    // wait for onSuccess or onError to arrive.
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                    }
                    callback.onError(baseMessage.message);
                }
            }
        }), ErrorHandler::handleError);
    }

    /**
     * 获取优惠券信息
     *
     * @param callback callback
     */
    public Disposable getScCouponInfo(final CouponInfoCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "sc_coupon_info");
        addAuthParams(params);
        return httpClient.request(new TypeToken<BaseMessage<ExtraCoupon>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                // The ExtraCoupon data is passed without a null check.
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                    }
                    callback.onError(baseMessage.message);
                }
            }
        }), ErrorHandler::handleError);
    }

    /**
     * 获取实名认证文本
     *
     * @param callback callback
     */
    public Disposable getRealNameInfo(final RealNameCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "realnametext");
        // The reply is decoded into a LinkedHashMap, so the key order from the reply is kept when
        // the callback iterates the text entries.
        return httpClient.request(new TypeToken<BaseMessage<LinkedHashMap<String, String>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                // There is no noLogin branch here, so an expired-login reply reaches onError like
                // any other failure.
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(baseMessage.message);
            }
        }), ErrorHandler::handleError);
    }

    /**
     * Used only by getScCoupon; data is the reply's data field decoded as a String.
     */
    public interface CouponCallback {
        void onSuccess(String data);

        void onError(String msg);
    }

    public interface CouponInfoCallback {
        void onSuccess(ExtraCoupon data);

        void onError(String msg);
    }
    public interface RealNameCallback {
        void onSuccess(LinkedHashMap<String, String> data);

        void onError(String msg);
    }
}
