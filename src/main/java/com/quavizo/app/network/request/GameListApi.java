/*
 * Requests a ranked game list, a paged list of game-wall comments, and a like on one comment. Each
 * method fills a parameter map, sends it through the inherited httpClient to
 * ApiConfig.getApiUrl(), and reports to a GameListPresenter callback: onStart first, then
 * onSuccess on an isSuccess reply, else onError with the message, or the BAD_SERVER text when it
 * is empty. No method here tests noLogin, so every failed reply reaches onError. Stream errors go
 * to ErrorHandler.handleError and not to the callback.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.vm.game.data.GameWallItem;
import com.quavizo.app.core.vm.game.presenter.GameListPresenter;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GameListApi extends BaseRequest {
    /**
     * game_type is the only caller input; the other keys are fixed. For example, game_type 3 sends
     * api=gamelist, game_type=3, is_special=0, order=ranking, more=1, cardnum=1.
     */
    public Disposable getGameList(int game_type, final GameListPresenter.GameListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamelist");
        params.put("game_type", String.valueOf(game_type));
        params.put("is_special", "0");
        params.put("order", "ranking");
        params.put("more", "1");
        params.put("cardnum", "1");

        callback.onStart();
        // The reply is decoded as a list of GameInfoVo; a null list is passed to onSuccess
        // unchanged.
        return httpClient.request(new TypeToken<BaseMessage<List<GameInfoVo>>>() {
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
     * 获取游戏墙评论
     */
    public Disposable getGameWallComments(int page, final GameListPresenter.GameWallCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "comment_game_anli");
        // page is sent as its decimal string with no range check, so 0 or a negative page goes out
        // as given.
        params.put("page", String.valueOf(page));
        // Auth params are added, yet a failed reply is still handled by the plain onError branch
        // below.
        addAuthParams(params);

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<List<GameWallItem>>>() {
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
     * cid goes out under the key "cid"; the reply's String data is decoded but never read.
     */
    public Disposable likeComment(int cid, final GameListPresenter.LikeCommentCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "comment_like");
        params.put("cid", String.valueOf(cid));
        addAuthParams(params);

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<String>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            if (baseMessage.isSuccess()) {
                                // onSuccess takes no argument, so the caller learns only that
                                // isSuccess was true.
                                callback.onSuccess();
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
