/*
 * Loads the trial game list by page, the current user's trials, and one trial's details, and sends
 * the trial sign-up and the trial_sign_get request, each as one authenticated call to the shared
 * API URL. Every method fills a LinkedHashMap with the "api" key and its arguments, appends the
 * auth parameters, calls onStart and then subscribes, returning the Disposable. Success passes the
 * parsed reply data on; a not-logged-in reply is sent to handleTokenExpired and the callback hears
 * nothing further; other failures go to onError with the server text, or the BAD_SERVER message if
 * that text is empty.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;
import com.quavizo.app.core.vm.tryplay.presenter.TryPlayPresenter;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TryPlayRequest extends BaseRequest{
    /**
     * 加载试玩列表
     *
     * @param page     页码
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable loadTryList(int page, TryPlayPresenter.TryListCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "trial_list_v2");
        // Page is sent as its decimal string; e.g. 3 becomes "3".
        map.put("page", String.valueOf(page));
        addAuthParams(map);

        callback.onStart();
        // The paged list is parsed into a single TryGameItem object rather than a List, while the
        // user's own trials below come back as a List of TryGameItem.GameItem.
        return RequestHelper.request(
                new TypeToken<BaseMessage<TryGameItem>>() {
                },ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        callback.onSuccess(message.data);
                    } else {
                        // Not-logged-in replies skip onError, so the callback gets onStart with no
                        // closing call.
                        if (message.noLogin()) {
                            handleTokenExpired(message.message);
                        } else {
                            if (TextUtils.isEmpty(message.message)) {
                                message.message = ErrorCodes.CODE.BAD_SERVER.getMessage();
                            }
                            callback.onError(message.message);
                        }
                    }
                }, ErrorHandler::handleError);
    }

    /**
     * 请求 trial_sign_get 接口
     *
     * @param ttid     试玩 ttid
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable loadTrialSign(String ttid, TryPlayPresenter.TrialResultCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "trial_sign_get");
        // ttid goes under its own key, separate from the tid used by the detail and sign-up calls.
        map.put("ttid", ttid);
        addAuthParams(map);

        callback.onStart();
        // The reply is read as a String and passed to TrialResultCallback, the same callback type
        // used by signUpTrial.
        return RequestHelper.request(
                new TypeToken<BaseMessage<String>>() {
                },ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        callback.onSuccess(message.data);
                    } else {
                        if (message.noLogin()) {
                            handleTokenExpired(message.message);
                        } else {
                            if (TextUtils.isEmpty(message.message)) {
                                message.message = ErrorCodes.CODE.BAD_SERVER.getMessage();
                            }
                            callback.onError(message.message);
                        }
                    }
                }, ErrorHandler::handleError);
    }

    /**
     * 加载用户的试玩列表
     *
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable loadUserTrialList(TryPlayPresenter.UserTrialListCallback callback) {
        // No page parameter is sent here, unlike loadTryList.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "user_trial_list_v2");
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<List<TryGameItem.GameItem>>>() {
                },ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        callback.onSuccess(message.data);
                    } else {
                        if (message.noLogin()) {
                            handleTokenExpired(message.message);
                        } else {
                            if (TextUtils.isEmpty(message.message)) {
                                message.message = ErrorCodes.CODE.BAD_SERVER.getMessage();
                            }
                            callback.onError(message.message);
                        }
                    }
                }, ErrorHandler::handleError);
    }

    /**
     * 加载试玩详情
     *
     * @param tid      试玩ID
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable loadTryDetail(String tid, TryPlayPresenter.TryDetailCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "trial_info_v2");
        // tid identifies the trial; it is sent as the given string without checks.
        map.put("tid", tid);
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<TryDetail>>() {
                },ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        // The TryDetail is passed to onSuccess as parsed, without a null check.
                        callback.onSuccess(message.data);
                    } else {
                        if (message.noLogin()) {
                            handleTokenExpired(message.message);
                        } else {
                            if (TextUtils.isEmpty(message.message)) {
                                message.message = ErrorCodes.CODE.BAD_SERVER.getMessage();
                            }
                            callback.onError(message.message);
                        }
                    }
                }, ErrorHandler::handleError);
    }

    /**
     * 试玩报名
     *
     * @param tid      试玩ID
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable signUpTrial(String tid, TryPlayPresenter.TrialResultCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "trial_sign_up");
        // Sign-up uses the same tid key as loadTryDetail, so the id used for a detail request can
        // be passed straight in.
        map.put("tid", tid);
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<String>>() {
                },ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        callback.onSuccess(message.data);
                    } else {
                        if (message.noLogin()) {
                            handleTokenExpired(message.message);
                        } else {
                            if (TextUtils.isEmpty(message.message)) {
                                // The fallback text replaces the empty message on the reply object
                                // itself before onError reads it.
                                message.message = ErrorCodes.CODE.BAD_SERVER.getMessage();
                            }
                            callback.onError(message.message);
                        }
                    }
                }, ErrorHandler::handleError);
    }
}
