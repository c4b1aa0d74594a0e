/*
 * Covers the VIP card calls: listing cards, the opened count, the maintenance reward list,
 * claiming a maintenance reward and buying a card. The list and count calls send no auth, while
 * the other three merge uid and token. Only receiveVipMaintain and buyVip check noLogin(); in the
 * other calls an expired login is an ordinary error. Empty server messages become the BAD_SERVER
 * text from ErrorCodes, and transport errors go to ErrorHandler.handle.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.vm.vip.data.VipData;
import com.quavizo.app.core.vm.vip.data.VipNum;
import com.quavizo.app.core.vm.vip.data.VipReward;
import com.quavizo.app.core.vm.vipcard.callback.VipCallbacks;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.http.ErrorCodes;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VipRequest extends BaseRequest {

    /**
     * 获取VIP卡列表
     *
     * @param callback callback
     */
    public Disposable getVipList(final VipCallbacks.VipListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "vip_card");
        // type is fixed at "2", and the list call takes no argument to vary it.
        params.put("type", "2");
        return httpClient.request(new TypeToken<BaseMessage<List<VipData>>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(baseMessage.message);
            }
        }), ErrorHandler::handle);
    }

    /**
     * 获取开通数量
     *
     * @param callback callback
     */
    public Disposable getVipCount(final VipCallbacks.VipCountCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "vip_card_count");
        return httpClient.request(new TypeToken<BaseMessage<VipNum>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                if (baseMessage.data != null) {
                    // Only the num field reaches the callback. A success with null data is turned
                    // into onError with a fixed message, so onSuccess is only reached when a
                    // VipNum is present.
                    callback.onSuccess(baseMessage.data.num);
                } else {
                    callback.onError("获取数量失败");
                }
            } else {
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(baseMessage.message);
            }
        }), ErrorHandler::handle);
    }

    /**
     * 获取维护清单
     *
     * @param callback callback
     */
    public Disposable getVipMaintain(final VipCallbacks.VipMaintainCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "get_user_vip_maintain");
        addAuthParams(params);
        return httpClient.request(new TypeToken<BaseMessage<VipReward>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                if (baseMessage.data != null) {
                    // As in getVipCount, a success that carries no data is reported through
                    // onError, so onSuccess never receives null.
                    callback.onSuccess(baseMessage.data);
                } else {
                    callback.onError("获取失败");
                }
            } else {
                // There is no noLogin branch here although auth is sent, so an expired login
                // reaches onError with the server message.
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(baseMessage.message);
            }
        }), ErrorHandler::handle);
    }

    /**
     * 领取维护奖励
     *
     * @param rid      rid
     * @param callback callback
     */
    public Disposable receiveVipMaintain(int rid, final VipCallbacks.VipReceiveCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "user_vip_maintain_receive");
        params.put("rid", String.valueOf(rid));
        addAuthParams(params);
        return httpClient.request(new TypeToken<BaseMessage<String>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                callback.onSuccess(baseMessage.data);
            } else {
                if (baseMessage.noLogin()) {
                    // Here onStart is called only on an expired login, right before
                    // handleTokenExpired; a normal claim never calls it.
                    callback.onStart();
                    handleTokenExpired(baseMessage.message);
                } else {
                    if (TextUtils.isEmpty(baseMessage.message)) {
                        baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                    }
                    callback.onError(baseMessage.message);
                }
            }
        }), ErrorHandler::handle);
    }

    /**
     * 购买VIP
     *
     * @param total    total
     * @param vid      vid
     * @param payType  payType
     * @param callback callback
     */
    public Disposable buyVip(String total, String vid, int payType, final VipCallbacks.VipBuyCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "vip_card_buy");
        params.put("total", total);
        params.put("vid", vid);
        // paytype goes out as decimal text, e.g. 1 becomes "1". total and vid are sent as the
        // caller formatted them, with no parsing or checks.
        params.put("paytype", String.valueOf(payType));
        addAuthParams(params);
        // onStart fires before subscription. After it, one of onSuccess, onError or the
        // expired-login path runs for a reply, and none of them for a transport error.
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<PayInfoVo.DataBean>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                // The PayInfoVo.DataBean is passed on without a null check.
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
        }), ErrorHandler::handle);
    }
}
