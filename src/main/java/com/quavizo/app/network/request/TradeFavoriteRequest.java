/*
 * Lists the user's favorite trade goods by page, adds or removes a favorite by goods id, and loads
 * a goods price log, each as one authenticated request. The callback interfaces these methods take
 * are declared at the end, each with onStart, onSuccess and onError. Every method fills a
 * parameter map, calls onStart, subscribes and returns the Disposable; success hands the parsed
 * data to onSuccess, a not-logged-in reply goes to handleTokenExpired without a callback call, and
 * other failures reach onError with the server text or the BAD_SERVER fallback.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo;
import com.quavizo.app.core.vm.transaction.data.Message;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TradeFavoriteRequest extends BaseRequest {
    /**
     * 加载我的收藏列表
     * @param page 页码
     * @param callback 回调
     * @return Disposable
     */
    public Disposable loadFavorites(int page, FavoriteListCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "trade_user_favorite");
        // Page is sent as a decimal string; e.g. page 1 becomes "1".
        map.put("page", String.valueOf(page));
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<List<TradeGoodInfoVo>>>() {},
                ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        callback.onSuccess(message.data);
                    } else {
                        if (message.noLogin()) {
                            // Here the callback gets no onError, so a loading state begun in
                            // onStart is not ended by this class.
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
     * 取消收藏
     * @param gid 商品ID
     * @param callback 回调
     * @return Disposable
     */
    public Disposable removeFavorite(String gid, FavoriteCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "trade_goods_favorite_del");
        // LinkedHashMap accepts a null value, so a null gid is not rejected here.
        map.put("gid", gid);
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<String>>() {},
                ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        // The remove reply is read as a String and passed to onSuccess as is,
                        // matching the String parameter of FavoriteCallback.onSuccess.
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
     * 价格记录
     * @param price 价格
     * @param gid 商品ID
     * @param callback 回调
     * @return Disposable
     */
    public Disposable loadPriceLog(String price, String gid, PriceLogCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "trade_goods_price_log");
        // Both price and gid are sent as the given strings; price is not parsed or validated here.
        map.put("price", price);
        map.put("gid", gid);
        addAuthParams(map);

        callback.onStart();
        // The reply is parsed as BaseMessage<Message>, where Message is the transaction data class
        // imported above, not a Java or Android message type.
        return RequestHelper.request(
                new TypeToken<BaseMessage<Message>>() {},
                ApiConfig.getApiUrl(), map)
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
     * 添加收藏
     * @param gid  商品ID
     * @param callback 回调
     * @return Disposable
     */
    public Disposable addFavorite(String gid, FavoriteCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "trade_goods_favorite");
        map.put("gid", gid);
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<String>>() {
                },
                ApiConfig.getApiUrl(), map)
                .subscribe(message -> {
                    if (message.isSuccess()) {
                        // Adding and removing share FavoriteCallback, so a caller using one
                        // instance for both cannot tell from onSuccess alone which action
                        // finished.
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
     * Callback for loadFavorites; onSuccess gets the parsed list of goods.
     */
    public interface FavoriteListCallback {
        void onStart();

        void onSuccess(List<TradeGoodInfoVo> infoVos);

        void onError(String msg);
    }

    /**
     * Callback for addFavorite and removeFavorite; onSuccess gets the reply's String data.
     */
    public interface FavoriteCallback {
        void onStart();

        void onSuccess(String result);

        void onError(String msg);
    }

    /**
     * Callback for loadPriceLog; onSuccess gets the parsed Message.
     */
    public interface PriceLogCallback {
        void onStart();

        void onSuccess(Message message);

        void onError(String msg);
    }
}
