/*
 * Sends the account calls for phone binding and SMS codes. Each method builds a sorted parameter
 * map, merges uid and token through addAuthParams, fires onStart, and subscribes to
 * httpClient.request against ApiConfig.getApiUrl(). A reply that isSuccess() goes to onSuccess
 * with its string data. A noLogin() reply goes to handleTokenExpired instead of onError, and any
 * other reply goes to onError, using the BAD_SERVER text from ErrorCodes when the server message
 * is empty. onFinish follows every reply but not a transport error, which goes to
 * ErrorHandler.handle; the returned Disposable is the caller's to dispose.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.http.ErrorCodes;

import io.reactivex.disposables.Disposable;

import java.util.Map;
import java.util.TreeMap;

public class AccountRequest extends BaseRequest {

    /**
     * 绑定手机（type=1）
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param callback callback
     */
    public Disposable bindMobile(String mobile, String code, final RequestCallback callback) {
        // A TreeMap sends its keys in alphabetical order whatever the insertion order, so this
        // call goes out as api, code, mobile, token, type, uid. The uid and token entries are
        // present only when a user is logged in.
        Map<String, String> params = new TreeMap<>();
        params.put("api", "bound_mobile");
        params.put("code", code);
        params.put("mobile", mobile);
        // type 1 is the only difference from changeMobile, which sends the same api with type 2.
        params.put("type", "1");
        addAuthParams(params);
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    // On an expired login the callback gets neither onSuccess nor onError, only
                    // the onFinish below.
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                    }
                    callback.onError(baseMessage.message);
                }
            }
            callback.onFinish();
        }), ErrorHandler::handle);
    }

    /**
     * 绑定手机（type=2）
     *
     * @param mobile   手机号
     * @param code     验证码
     * @param callback callback
     */
    public Disposable changeMobile(String mobile, String code, final RequestCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "bound_mobile");
        params.put("code", code);
        params.put("mobile", mobile);
        params.put("type", "2");
        addAuthParams(params);
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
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
            callback.onFinish();
        }), ErrorHandler::handle);
    }


    /**
     * 获取验证码
     *
     * @param mobile   手机号
     * @param isCheck  是否验证
     * @param callback callback
     */
    public Disposable getSmsCode(String mobile, int isCheck, final RequestCallback callback) {
        Map<String, String> params = new TreeMap<>();
        params.put("api", "get_code");
        params.put("mobile", mobile);
        // isCheck is sent as its decimal text, e.g. 1 becomes "1", and the value is passed through
        // with no check.
        params.put("is_check", String.valueOf(isCheck));
        addAuthParams(params);
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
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
            callback.onFinish();
        }), ErrorHandler::handle);
    }
}
