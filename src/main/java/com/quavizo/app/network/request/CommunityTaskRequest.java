/*
 * Requests the community task center data, performs the sign-in, and loads and claims the monthly
 * reward, each as one authenticated call to the shared API URL with an "api" key naming the
 * endpoint. Every method builds its parameter map, calls the callback's onStart synchronously,
 * then subscribes to RequestHelper.request and returns the Disposable, so the caller is the one
 * who can cancel it. Replies are routed the same way in all four methods: success passes the typed
 * data to onSuccess, a not-logged-in reply goes to handleTokenExpired instead of the callback, and
 * any other failure reaches onError with the server message or the BAD_SERVER fallback.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.core.vm.community.task.data.MonthReward;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;
import com.quavizo.app.core.vm.community.task.presenter.TaskPresenter;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 社区 - 任务中心 数据请求
 */
public class CommunityTaskRequest extends BaseRequest {
    /**
     * 加载任务中心数据
     */
    public Disposable loadTaskCenter(TaskPresenter.TaskCenterCallback callback) {
        // A LinkedHashMap keeps keys in insertion order, so "api" is placed before whatever
        // addAuthParams appends.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "community_task_center_v2");
        addAuthParams(map);

        // onStart runs before subscribing, so the callback sees it before any reply or error can
        // arrive.
        callback.onStart();
        // The anonymous TypeToken subclass keeps the full generic type BaseMessage<TaskCenterInfo>
        // at runtime, which erased generics alone cannot provide for parsing the reply.
        return RequestHelper.request(
                new TypeToken<BaseMessage<TaskCenterInfo>>() {
                }, ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    // This consumer handles replies only; errors signalled by the Observable go to
                    // ErrorHandler.handleError and the callback is not called for them.
                    if (message.isSuccess()) {
                        callback.onSuccess(message.data);
                    } else {
                        // On a not-logged-in reply the callback receives no further call after
                        // onStart.
                        if (message.noLogin()) {
                            handleTokenExpired(message.message);
                        } else {
                            // An empty or null server message is replaced in place on the reply
                            // object, e.g. a failed reply with message "" reaches onError as the
                            // BAD_SERVER text.
                            if (TextUtils.isEmpty(message.message)) {
                                message.message = ErrorCodes.CODE.BAD_SERVER.getMessage();
                            }
                            callback.onError(message.message);
                        }
                    }
                }, ErrorHandler::handleError);
    }

    /**
     * 签到操作
     *
     * @return Disposable
     */
    public Disposable signIn(TaskPresenter.SignCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "community_sign");
        addAuthParams(map);

        // Only the endpoint name and the SignInfo reply type differ from loadTaskCenter; the reply
        // routing below is the same.
        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<SignInfo>>() {
                }, ApiConfig.getApiUrl(), map)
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
     * 加载每月福利数据
     *
     * @return Disposable
     */
    public Disposable loadMonthReward(TaskPresenter.MonthRewardCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "community_user_month_fuli");
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<MonthReward>>() {
                }, ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        // message.data is passed on as parsed, with no null check before
                        // onSuccess.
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
     * 领取月福利数据
     *
     * @return Disposable
     */
    public Disposable claimMonthReward(TaskPresenter.ClaimCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "community_user_month_fuli_get");
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<String>>() {
                }, ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        // The claim reply is read as a plain String and handed to onSuccess
                        // unchanged.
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
}
