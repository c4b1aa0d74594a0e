/*
 * Covers the game-transfer flow: the game list, a paged points record, one game's detail, applying
 * for a reward and reading an applied reward back. Every call merges auth params and handles
 * replies the same way. Success hands the typed data to onSuccess, noLogin() goes to
 * handleTokenExpired, and any other failure goes to onError with a fixed literal when the server
 * sent no message. Only getTransferRecord and applyTransferReward call onStart first, and no call
 * signals a finish. A caller's loading state must therefore be cleared in onSuccess or onError,
 * and neither of these follows an expired login. Transport errors go to ErrorHandler.handleError.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.transaction.callback.TransferCallbacks;
import com.quavizo.app.core.vm.transaction.data.ChangeList;
import com.quavizo.app.core.vm.transaction.data.GameData;
import com.quavizo.app.core.vm.transaction.data.GameDetail;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TransferRequest extends BaseRequest {

    /**
     * 转游戏列表
     *
     * @param callback callback
     */
    public Disposable getTransferGameList(final TransferCallbacks.TransferGameListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "transfer_gamelist");
        addAuthParams(params);
        // The whole GameData object is passed without a null check.
        return httpClient.request(new TypeToken<BaseMessage<GameData>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        // This class substitutes a fixed literal here, not the BAD_SERVER text
                        // from ErrorCodes that the other request classes use, so changing that
                        // text elsewhere does not change it here.
                        baseMessage.message = "服务异常！";
                    }
                    callback.onError(baseMessage.message);
                }
            }
        }), ErrorHandler::handleError);
    }


    /**
     * 转游记录
     *
     * @param page     page
     * @param callback callback
     */
    public Disposable getTransferRecord(int page, final TransferCallbacks.TransferRecordCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "transfer_points_record");
        // page is sent as decimal text, e.g. 3 becomes "3", with no check for zero or negative
        // values.
        params.put("page", String.valueOf(page));
        addAuthParams(params);
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<List<ChangeList>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    // On an expired login during a paged load no onError follows, so the record
                    // callback gets no further call for this page.
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        baseMessage.message = "服务异常！";
                    }
                    callback.onError(baseMessage.message);
                }
            }
        }), ErrorHandler::handleError);
    }

    /**
     * 游戏信息
     *
     * @param gameid   gameid
     * @param callback callback
     */
    public Disposable getTransferGameInfo(String gameid, final TransferCallbacks.TransferDetailCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "transfer_gameinfo");
        // gameid is put as given; LinkedHashMap accepts a null value, so a null gameid is stored
        // rather than rejected.
        params.put("gameid", gameid);
        addAuthParams(params);
        return httpClient.request(new TypeToken<BaseMessage<GameDetail>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        baseMessage.message = "服务异常！";
                    }
                    callback.onError(baseMessage.message);
                }
            }
        }), ErrorHandler::handleError);
    }

    /**
     * 申请转游奖励
     *
     * @param reward_id reward_id
     * @param callback  callback
     */
    public Disposable applyTransferReward(String reward_id, final TransferCallbacks.TransferRewardCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "transfer_apply_reward");
        // The reply is decoded as GameDetail.Reward, the same type getTransferRewardInfo returns
        // for an existing application.
        params.put("reward_id", reward_id);
        addAuthParams(params);
        // onStart fires after the parameters are built and before the request is subscribed, and
        // an expired login leaves it unanswered.
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<GameDetail.Reward>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        baseMessage.message = "服务异常！";
                    }
                    callback.onError(baseMessage.message);
                }
            }
        }), ErrorHandler::handleError);
    }

    /**
     * 转游奖励详情
     *
     * @param apply_id apply_id
     * @param gameid   gameid
     * @param callback callback
     */
    public Disposable getTransferRewardInfo(String apply_id, String gameid, final TransferCallbacks.TransferRewardInfoCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "transfer_rewardinfo");
        // Put order is api, apply_id, gameid, then the auth entries, and both ids are sent as the
        // caller gave them.
        params.put("apply_id", apply_id);
        params.put("gameid", gameid);
        addAuthParams(params);
        return httpClient.request(new TypeToken<BaseMessage<GameDetail.Reward>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        baseMessage.message = "服务异常！";
                    }
                    callback.onError(baseMessage.message);
                }
            }
        }), ErrorHandler::handleError);
    }
}
