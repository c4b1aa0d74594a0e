/*
 * Fetches one game's detail data, gift packs, coupons, related games, server openings and
 * comments. Each public method builds a parameter map whose "api" key names the endpoint, sends it
 * through the inherited httpClient to ApiConfig.getApiUrl(), and subscribes to the decoded reply.
 * The caller's callback gets onStart before the subscription, then onSuccess with the data, or
 * onError with the server message, or the BAD_SERVER text when that message is empty. The methods
 * that call addAuthParams also test noLogin and pass such replies to handleTokenExpired instead of
 * the callback. Errors raised on the stream go to ErrorHandler.handleError, which is not given the
 * callback.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.core.vm.game.presenter.GamePresenter;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameDetailApi extends BaseRequest {

    /**
     * 获取游戏详情 2.0
     */
    public Disposable getGameInfo(boolean isNeedReserveStatus, int gameId, GamePresenter.GameDataCallback callback) {
        // LinkedHashMap keeps keys in insertion order, so any iteration of the map sees "api"
        // first and the other keys in the order they are put.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gameinfov2");
        params.put("gameid", String.valueOf(gameId));
        // The reserve_status key is only present when the flag is true; a false flag sends no key
        // at all rather than "0".
        if (isNeedReserveStatus) {
            params.put("reserve_status", "1");
        }
        // Auth params are added after the request keys, so they follow them in the map's order.
        addAuthParams(params);

        // onStart runs right away, before the request is subscribed, so it fires even when the
        // stream later ends in an error.
        callback.onStart();
        // The anonymous TypeToken subclass keeps the full generic type BaseMessage<NewAgeGameData>
        // at runtime, so the reply can be decoded into it.
        return httpClient.request(new TypeToken<BaseMessage<NewAgeGameData>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            if (baseMessage.isSuccess()) {
                                callback.onSuccess(baseMessage.data);
                            } else if (baseMessage.noLogin()) {
                                handleTokenExpired(baseMessage.message);
                            } else {
                                // TextUtils.isEmpty is true for null and for "", so either case is
                                // replaced before onError and the callback never gets an empty
                                // message.
                                if (TextUtils.isEmpty(baseMessage.message)) {
                                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                                }
                                callback.onError(baseMessage.message);
                            }
                        }, ErrorHandler::handleError
                );
    }

    /**
     * 获取游戏礼包
     */
    public Disposable getGameCard(int gameId, GamePresenter.GameCardCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamecardinfo");
        params.put("gameid", String.valueOf(gameId));

        // No auth params and no noLogin branch here, so every reply that is not isSuccess,
        // whatever its cause, ends in onError.
        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<GameCardPack>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            if (baseMessage.isSuccess()) {
                                callback.onSuccess(baseMessage.data);
                            } else {
                                if (TextUtils.isEmpty(baseMessage.message)) {
                                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                                }
                                callback.onError(baseMessage.message);
                            }
                        }, ErrorHandler::handleError
                );
    }

    /**
     * 获取领取优惠券列表
     */
    public Disposable getCouponList(int gameId, GamePresenter.CouponCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "coupon_list");
        params.put("gameid", String.valueOf(gameId));
        // String.valueOf(1) gives "1", so new_type is always sent as "1"; only gameid changes
        // between calls.
        params.put("new_type", String.valueOf(1));
        addAuthParams(params);

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<GameTicket>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            if (baseMessage.isSuccess()) {
                                callback.onSuccess(baseMessage.data);
                            } else if (baseMessage.noLogin()) {
                                // This branch pairs with the addAuthParams call above; methods
                                // that skip auth params also skip this check.
                                handleTokenExpired(baseMessage.message);
                            } else {
                                if (TextUtils.isEmpty(baseMessage.message)) {
                                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                                }
                                callback.onError(baseMessage.message);
                            }
                        }, ErrorHandler::handleError
                );
    }

    /**
     * 获取相关推荐游戏
     */
    public Disposable getLikeGames(int gameId, GamePresenter.GameItemsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "getlikegames");
        params.put("gameid", String.valueOf(gameId));
        // new_type is sent as "1" as in getCouponList, but without auth params, so only gameid and
        // new_type follow "api".
        params.put("new_type", String.valueOf(1));


        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<List<MainPageData.GameItemData>>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            if (baseMessage.isSuccess()) {
                                // The decoded list is passed on as is; a missing list reaches
                                // onSuccess as null, not as an empty list.
                                callback.onSuccess(baseMessage.data);
                            } else {
                                if (TextUtils.isEmpty(baseMessage.message)) {
                                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                                }
                                callback.onError(baseMessage.message);
                            }
                        }, ErrorHandler::handleError
                );

    }

    /**
     * 获取游戏开区信息
     */
    public Disposable getGameServers(int gameId, GamePresenter.GameServerListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "getgameserver");
        params.put("gameid", String.valueOf(gameId));

        callback.onStart();
        // The reply is decoded as a list of ServerListBean, the type nested in GameInfoVo, not as
        // full GameInfoVo objects.
        return httpClient.request(new TypeToken<BaseMessage<List<GameInfoVo.ServerListBean>>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            if (baseMessage.isSuccess()) {
                                callback.onSuccess(baseMessage.data);
                            } else {
                                if (TextUtils.isEmpty(baseMessage.message)) {
                                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                                }
                                callback.onError(baseMessage.message);
                            }
                        }, ErrorHandler::handleError
                );
    }

    /**
     * 获取游戏评论
     */
    public Disposable getGameComments(int gameId, GamePresenter.GameCommentsCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "getgamecommet");
        params.put("gameid", String.valueOf(gameId));
        // With auth params added, a noLogin reply goes to handleTokenExpired below and not to
        // onError.
        addAuthParams(params);

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<List<CommentInfoVo.DataBean>>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            if (baseMessage.isSuccess()) {
                                callback.onSuccess(baseMessage.data);
                            } else if (baseMessage.noLogin()) {
                                handleTokenExpired(baseMessage.message);
                            } else {
                                if (TextUtils.isEmpty(baseMessage.message)) {
                                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                                }
                                callback.onError(baseMessage.message);
                            }
                        }, ErrorHandler::handleError
                );

    }

}
