/*
 * Loads the recycle list together with the recycle record list, and sends the ransom, add-record
 * and get-code actions, all as authenticated calls to the shared API URL. loadRecycleList builds
 * two requests, both fixed to page 1, and combines them with Observable.zip into one
 * RecycleResult, so the callback gets both lists in a single onSuccess only after each request has
 * produced a reply. The three action methods discard the reply data and call a no-argument
 * onSuccess. Not-logged-in replies go to handleTokenExpired instead of the callback, and other
 * failures reach onError with the server text or the BAD_SERVER fallback.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.core.vm.recyclecenter.presenter.RecyclePresenter;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecycleRequest extends BaseRequest {
    /**
     * 获取回收列表和记录
     *
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable loadRecycleList(RecyclePresenter.RecycleListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "recycle_xh_list");
        // The page is always 1 here, so only the first page of each list is requested.
        params.put("page", String.valueOf(1));
        addAuthParams(params);

        // Both requests share the List<RecycleData> reply type, so either list fits the same
        // RecycleResult field type.
        Observable<BaseMessage<List<RecycleData>>> recycleRequest = RequestHelper.request(
                new TypeToken<BaseMessage<List<RecycleData>>>() {
                },ApiConfig.getApiUrl(), params);

        Map<String, String> recordParams = new LinkedHashMap<>();
        recordParams.put("api", "recycle_record_list");
        recordParams.put("page", String.valueOf(1));
        addAuthParams(recordParams);

        Observable<BaseMessage<List<RecycleData>>> recordRequest = RequestHelper.request(
                new TypeToken<BaseMessage<List<RecycleData>>>() {
                },ApiConfig.getApiUrl(), recordParams);

        callback.onStart();

        // zip pairs the first emission of each request, so the combiner runs once both replies
        // have arrived; if either request signals an error, the zipped stream fails and
        // ErrorHandler.handleError handles it.
        return Observable.zip(recycleRequest, recordRequest, (recycleMessage, recordMessage) -> {

            RecycleResult result = new RecycleResult();
            // Both lists are copied into the result even on failure, but they reach the callback
            // only when success is true.
            result.recycleList = recycleMessage.data;
            result.recordList = recordMessage.data;

            // Success needs both replies to succeed, while a not-logged-in flag on either reply is
            // enough to take the token-expired path.
            result.success = recycleMessage.isSuccess() && recordMessage.isSuccess();
            result.noLogin = recycleMessage.noLogin() || recordMessage.noLogin();

            // The recycle list's message wins when both fail; e.g. recycle fails with "A" and
            // record with "B" gives errorMessage "A", while recycle succeeding and record failing
            // with "B" gives "B".
            if (!recycleMessage.isSuccess()) {
                result.errorMessage = recycleMessage.message;
            } else if (!recordMessage.isSuccess()) {
                result.errorMessage = recordMessage.message;
            }
            return result;
        }).subscribe(result -> {
            if (result.success) {
                callback.onSuccess(result.recycleList, result.recordList);
            } else {
                // noLogin is checked before the message, so if one reply is not-logged-in and the
                // other failed for another reason, only handleTokenExpired runs and onError is
                // skipped.
                if (result.noLogin) {
                    handleTokenExpired(result.errorMessage);
                } else {
                    if (TextUtils.isEmpty(result.errorMessage)) {
                        result.errorMessage = ErrorCodes.CODE.BAD_SERVER.getMessage();
                    }
                    callback.onError(result.errorMessage);
                }
            }
        }, ErrorHandler::handleError);
    }

    /**
     * 赎回数据
     *
     * @param xh_username 小号用户名
     * @param callback    回调处理
     * @return Disposable
     */
    public Disposable ransomRecycleRecord(String xh_username, RecyclePresenter.RecycleActionCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "recycle_record_ransom");
        params.put("xh_username", xh_username);
        addAuthParams(params);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<String>>() {
                },ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                // The reply data is ignored; the callback is only told that the action succeeded.
                callback.onSuccess();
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
     * 添加回收记录
     *
     * @param xh_username 小号用户名
     * @param code        码值
     * @param callback    回调处理
     * @return Disposable
     */
    public Disposable addRecycleRecord(String xh_username, String code, RecyclePresenter.RecycleActionCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "recycle_record_add");
        params.put("xh_username", xh_username);
        params.put("code", code);
        addAuthParams(params);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<String>>() {
                },ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess();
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
     * 获取回收码
     * @param gameid 游戏ID
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable requestRecycleCode(String gameid, RecyclePresenter.RecycleActionCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "recycle_get_code");
        // The String returned by this endpoint is not passed on, since the callback's onSuccess
        // takes no argument.
        params.put("gameid", gameid);
        addAuthParams(params);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<String>>() {
                },ApiConfig.getApiUrl(), params).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess();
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
     * This is a non-static inner class, so each result holds a reference to its RecycleRequest.
     * errorMessage is null when both calls succeeded, or when the failed reply had no message.
     */
    public class RecycleResult {
        /**
         * Data of the recycle_xh_list reply.
         */
        public List<RecycleData> recycleList;
        /**
         * Data of the recycle_record_list reply.
         */
        public List<RecycleData> recordList;
        public boolean success;
        public boolean noLogin;
        public String errorMessage;
    }
}
