/*
 * Sends the game screens' requests. Each public method builds a parameter map whose first entry
 * names the api, adds its ids and values as strings, and hands the map to request with a TypeToken
 * for the reply type. request adds the auth parameters, calls onStart and posts to the api url
 * through the repository's client. On a reply it calls onSuccess then onFinish; on a failure it
 * calls the error handler then onFinish.
 */
package com.quavizo.app.core.vm.game;

import android.app.Application;
import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.mvvm.base.AbsViewModel;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.data.model.community.comment.CommentListVo;
import com.quavizo.app.core.data.model.game.GiftCodeVo;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoListVo;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.network.request.BaseRequest;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The game screens' actions: comments (list, write, like, reply), the game's trades, its
 * favourite state, coupons and gift pack codes. Each reply goes whole to the callback, which
 * reads its state and message.
 */
public class GameViewModel extends AbsViewModel<BaseRequest> {

    public GameViewModel(@NonNull Application application) {
        super(application);
    }

    public void likeComment(int cid, RequestCallback<BaseVo> callback) {
        Map<String, String> params = params("comment_like");
        params.put("cid", String.valueOf(cid));
        request(params, new TypeToken<BaseVo>() {
        }, callback);
    }

    public void replyComment(int cid, String content, String quote, RequestCallback<BaseVo> callback) {
        Map<String, String> params = params("comment_reply");
        params.put("cid", String.valueOf(cid));
        params.put("content", content);
        params.put("quote", quote);
        request(params, new TypeToken<BaseVo>() {
        }, callback);
    }

    /**
     * page and pageSize are sent as given, with no range check here.
     */
    public void getCommentList(int gameid, int page, int pageSize, RequestCallback<CommentListVo> callback) {
        Map<String, String> params = params("getgamecommet");
        params.put("gameid", String.valueOf(gameid));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        request(params, new TypeToken<CommentListVo>() {
        }, callback);
    }

    public void getTradeList(int gameid, int page, int pageSize, RequestCallback<TradeGoodInfoListVo> callback) {
        Map<String, String> params = params("trade_goods_list");
        params.put("gameid", String.valueOf(gameid));
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        request(params, new TypeToken<TradeGoodInfoListVo>() {
        }, callback);
    }

    /**
     * @param fromType 1 from the favourite button, 2 added with a download
     */
    public void addFavorite(int gameid, int fromType, RequestCallback<BaseVo> callback) {
        Map<String, String> params = params("game_favorite");
        params.put("gameid", String.valueOf(gameid));
        // from_type is sent as given, with no check that it is 1 or 2.
        params.put("from_type", String.valueOf(fromType));
        request(params, new TypeToken<BaseVo>() {
        }, callback);
    }

    public void cancelFavorite(int gameid, RequestCallback<BaseVo> callback) {
        Map<String, String> params = params("game_favorite_del");
        params.put("gameid", String.valueOf(gameid));
        request(params, new TypeToken<BaseVo>() {
        }, callback);
    }

    public void addComment(String gameid, String content, RequestCallback<BaseVo> callback) {
        Map<String, String> params = params("comment_add");
        // gameid arrives as a string here, unlike the int ids elsewhere, and is sent unchanged.
        params.put("gameid", gameid);
        params.put("content", content);
        request(params, new TypeToken<BaseVo>() {
        }, callback);
    }

    public void getCoupon(int couponId, RequestCallback<BaseVo> callback) {
        Map<String, String> params = params("coupon_get");
        params.put("coupon_id", String.valueOf(couponId));
        request(params, new TypeToken<BaseVo>() {
        }, callback);
    }

    /**
     * @param taobao true for a code someone already claimed (淘号), false to claim one
     */
    public void getGiftCode(int cardid, boolean taobao, RequestCallback<GiftCodeVo> callback) {
        // taobao true calls gamecard_tao and false calls gamecard_get; both send only cardid.
        Map<String, String> params = params(taobao ? "gamecard_tao" : "gamecard_get");
        params.put("cardid", String.valueOf(cardid));
        request(params, new TypeToken<GiftCodeVo>() {
        }, callback);
    }

    private Map<String, String> params(String api) {
        // LinkedHashMap keeps api first and the other parameters in the order they were added.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", api);
        return params;
    }

    private <T extends BaseVo> void request(Map<String, String> params, TypeToken<T> type, RequestCallback<T> callback) {
        // Auth parameters join the map before sending, so every request here carries them.
        mRepository.addAuthParams(params);
        // onStart runs on the calling thread before the request is made.
        callback.onStart();
        mRepository.httpClient.request(type, ApiConfig.getApiUrl(), params).subscribe(data -> {
            // An expired login triggers the token-expiry handling, but the reply still reaches
            // onSuccess, which must check the state itself.
            if (data.noLogin()) {
                mRepository.handleTokenExpired(data.getMsg());
            }
            callback.onSuccess(data);
            // onFinish follows both success and failure, so it is where loading state should end.
            callback.onFinish();
        }, e -> {
            // On failure onSuccess is never called; the error goes to ErrorHandler, and the
            // callback sees only onFinish.
            ErrorHandler.handleError(e);
            callback.onFinish();
        });
    }
}
