/*
 * Loads the page of reservable games and the user's own reservations, and reserves a game, each as
 * one authenticated call with an "api" key and its own reply type. Each method calls onStart,
 * subscribes and returns the Disposable for the caller to cancel. A success reply passes the
 * parsed data to the callback; a not-logged-in reply goes to handleTokenExpired with no callback
 * call; any other failure reaches onError, with the BAD_SERVER message substituted when the server
 * sent none.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.core.vm.reserve.presenter.ReservePresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReserveRequest extends BaseRequest{

    /**
     * 加载预约游戏列表
     *
     * @param page     请求页数
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable loadReserveGames(int page, ReservePresenter.GameListCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "reserve_gamelist");
        // The page number is sent as its decimal string, e.g. page 2 becomes "2"; no range check
        // is made here.
        map.put("page", String.valueOf(page));
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<SubGameListData>>() {
                },ApiConfig.getApiUrl(), map).subscribe(message -> {
            if (message.isSuccess()) {
                callback.onSuccess(message.data);
            } else {
                if (message.noLogin()) {
                    // After handleTokenExpired the callback is not called again, so it sees
                    // onStart without a matching onSuccess or onError.
                    handleTokenExpired(message.message);
                } else {
                    // Only an empty or null message is replaced; any other server text is passed
                    // through unchanged.
                    if (TextUtils.isEmpty(message.message)) {
                        message.message = ErrorCodes.CODE.BAD_SERVER.getMessage();
                    }
                    callback.onError(message.message);
                }
            }
        }, ErrorHandler::handleError);
    }

    /**
     * 加载我预约的游戏列表
     *
     * @param page     请求页数
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable loadMyReserves(int page, ReservePresenter.MyReserveCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "my_reserve");
        map.put("page", String.valueOf(page));
        addAuthParams(map);

        callback.onStart();
        // My reservations come back as a bare list of SubGameItem, not the SubGameListData wrapper
        // used for the full game list.
        return RequestHelper.request(
                new TypeToken<BaseMessage<List<SubGameListData.SubGameItem>>>() {
                },ApiConfig.getApiUrl(), map).subscribe(message -> {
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
     * 预约游戏操作
     *
     * @param gameid   游戏ID
     * @param callback 回调处理
     * @return Disposable
     */
    public Disposable reserveGame(int gameid, ReservePresenter.ReserveCallback callback) {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("api", "reserve");
        // The int game id is converted to a string because the parameter map holds only strings.
        map.put("gameid", String.valueOf(gameid));
        addAuthParams(map);

        callback.onStart();
        return RequestHelper.request(
                new TypeToken<BaseMessage<SubData>>() {
                },ApiConfig.getApiUrl(), map).subscribe(message -> {
            if (message.isSuccess()) {
                // The SubData from the reserve reply is passed on as parsed.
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
