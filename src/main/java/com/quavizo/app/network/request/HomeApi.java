/*
 * Loads the data for the home pages: picked-game pages, the main index, the new-game index,
 * extension containers and menus, coupon games and paged "more" lists. Each method fills a
 * parameter map, sends it through the inherited httpClient to ApiConfig.getApiUrl(), and hands the
 * decoded data to a MainPageLoader callback, or passes onError the server message, or the
 * BAD_SERVER text when that message is empty. getHomeIndex and getNewGameIndex each start two
 * requests and zip their replies into a MainPageResult or NewGameResult, so the callback is called
 * once for the pair. getKuozhanMenu and prefetchKuozhanMenu also write the menu list as JSON to
 * FileStorage under "BLANK_JSON". Stream errors go to ErrorHandler.handleError.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.App;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.core.vm.main.data.BtGamePage;
import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.core.vm.main.data.MainMenu;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.core.vm.main.data.NewGameData;
import com.quavizo.app.core.vm.main.data.TicketGame;
import com.quavizo.app.core.vm.main.loader.MainPageLoader;
import com.quavizo.app.error.ErrorHandler;
import com.quavizo.app.utils.storage.FileStorage;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页相关API
 */
public class HomeApi extends BaseRequest {
    /**
     * 精选游戏主页
     */
    public Disposable getChoiceIndex(final MainPageLoader.BtGamePageCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        // Only the "api" key is sent; the request has no other parameters.
        params.put("api", "gamev2_choice_index");

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<BtGamePage>>() {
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
     * 精选游戏主页（index2）
     */
    public Disposable getChoiceIndex2(final MainPageLoader.BtGamePageCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        // Same as getChoiceIndex in every step; only the endpoint name differs, and both decode
        // into BtGamePage.
        params.put("api", "gamev2_choice_index2");

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<BtGamePage>>() {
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
     * 首页
     */
    public Disposable getHomeIndex(final MainPageLoader.MainPageCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamev2_index");
        // 首页
        Observable<BaseMessage<MainPageData>> indexRequest = httpClient.request(new TypeToken<BaseMessage<MainPageData>>() {
                }, ApiConfig.getApiUrl(), params)
;

        // The second request asks for page 1 of the gamev2_index2 list with no xinyou key;
        // getHomeMore sends the same endpoint with a page chosen by the caller.
        Map<String, String> moreParams = new LinkedHashMap<>();
        moreParams.put("api", "gamev2_index2");
        moreParams.put("page", String.valueOf(1));
        // 更多游戏下拉
        Observable<BaseMessage<List<MainPageMoreData>>> moreRequest = httpClient.request(new TypeToken<BaseMessage<List<MainPageMoreData>>>() {
                }, ApiConfig.getApiUrl(), moreParams)
;

        // onStart runs before zip is subscribed, so it comes before either reply is handled.
        callback.onStart();
        // zip waits for one reply from each request and pairs them; if either stream ends in an
        // error, the zip fails as a whole and ErrorHandler gets it, so the callback never receives
        // half the data.
        return Observable.zip(indexRequest, moreRequest, (indexMessage, moreMessage) -> {
                    MainPageResult result = new MainPageResult();
                    // Both payloads are copied even when a request failed, but the callback only
                    // sees them when success is true.
                    result.pageData = indexMessage.data;
                    result.moreList = moreMessage.data;

                    // Success needs both replies to pass isSuccess; one failure makes the whole
                    // page fail.
                    result.success = indexMessage.isSuccess() && moreMessage.isSuccess();
                    // The index reply's message wins. If both fail with "A" and "B", errorMessage
                    // is "A"; if only the second fails with "B", it is "B"; if that message is
                    // empty, the subscriber swaps in the BAD_SERVER text.
                    if (!indexMessage.isSuccess()) {
                        result.errorMessage = indexMessage.message;
                    } else if (!moreMessage.isSuccess()) {
                        result.errorMessage = moreMessage.message;
                    }
                    return result;
                })
                .subscribe(
                        mainPageResult -> {
                            if (mainPageResult.success) {
                                // Both pieces are delivered in one call, so the caller never needs
                                // to track which request finished first.
                                callback.onSuccess(mainPageResult.pageData, mainPageResult.moreList);
                            } else {
                                if (TextUtils.isEmpty(mainPageResult.errorMessage)) {
                                    mainPageResult.errorMessage = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                                }
                                callback.onError(mainPageResult.errorMessage);
                            }
                        }
                        , ErrorHandler::handleError
                );
    }

    /**
     * containerId is sent as container_id unchanged, with no tp_type key. getExtraGameTp is the
     * variant that adds tp_type=1.
     */
    public Disposable getExtraGame(String containerId, final MainPageLoader.ExtraGameCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamev2_index_kuozhan_info");
        // containerId is put into the map without a null or empty check.
        params.put("container_id", containerId);

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<ExtraGame>>() {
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

    public Disposable getNewGameIndex(final MainPageLoader.NewGameCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamev2_new_index");

        // Here onStart runs before the two requests are even built, while getHomeIndex calls it
        // after; in both it comes before the zip is subscribed.
        callback.onStart();
        // 首页
        Observable<BaseMessage<NewGameData>> indexRequest = httpClient.request(new TypeToken<BaseMessage<NewGameData>>() {
                }, ApiConfig.getApiUrl(), params)
;

        Map<String, String> moreParams = new LinkedHashMap<>();
        moreParams.put("api", "gamev2_index2");
        moreParams.put("page", String.valueOf(1));
        // xinyou=1 is the only key that sets this list request apart from the one in getHomeIndex.
        moreParams.put("xinyou", String.valueOf(1));

        // 更多游戏下拉
        Observable<BaseMessage<List<MainPageMoreData>>> moreRequest = httpClient.request(new TypeToken<BaseMessage<List<MainPageMoreData>>>() {
                }, ApiConfig.getApiUrl(), moreParams)
;

        // Same zip rules as getHomeIndex: one reply from each, both must pass isSuccess, and a
        // failure of the first request takes precedence for the message.
        return Observable.zip(indexRequest, moreRequest, (indexMessage, moreMessage) -> {
                    NewGameResult result = new NewGameResult();
                    result.gameData = indexMessage.data;
                    result.moreList = moreMessage.data;

                    result.success = indexMessage.isSuccess() && moreMessage.isSuccess();
                    if (!indexMessage.isSuccess()) {
                        result.errorMessage = indexMessage.message;
                    } else if (!moreMessage.isSuccess()) {
                        result.errorMessage = moreMessage.message;
                    }
                    return result;
                })
                .subscribe(
                        newGameResult -> {
                            if (newGameResult.success) {
                                callback.onSuccess(newGameResult.gameData, newGameResult.moreList);
                            } else {
                                if (TextUtils.isEmpty(newGameResult.errorMessage)) {
                                    newGameResult.errorMessage = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                                }
                                callback.onError(newGameResult.errorMessage);
                            }
                        }, ErrorHandler::handleError
                );
    }

    /**
     * Both ints are sent as decimal strings. For example, isNewGame 1 and page 3 send
     * api=gamev2_index2, page=3, xinyou=1; with isNewGame 1 and page 1 the keys match the list
     * request in getNewGameIndex.
     */
    public Disposable getHomeMore(int isNewGame, int page, final MainPageLoader.MoreDataCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamev2_index2");
        params.put("page", String.valueOf(page));
        params.put("xinyou", String.valueOf(isNewGame));

        callback.onStart();
        // Each call decodes one page into a list of MainPageMoreData; a null list reaches
        // onSuccess as null.
        return httpClient.request(new TypeToken<BaseMessage<List<MainPageMoreData>>>() {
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

    public Disposable getKuozhanMenu(final MainPageLoader.MainMenuCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamev2_index_kuozhan");

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<List<MainMenu>>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            if (baseMessage.isSuccess()) {
                                //保存菜单数据
                                try {
                                    // Caching runs before onSuccess, and any exception from Gson
                                    // or FileStorage is caught and printed, so the callback still
                                    // gets the data. There is no null check here, and Gson turns a
                                    // null list into the text "null", which is then stored.
                                    String menuJson = new Gson().toJson(baseMessage.data);
                                    FileStorage.getInstance(App.getInstance())
                                            .putString("BLANK_JSON", menuJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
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
     * 预拉取扩展菜单数据并缓存
     */
    public Disposable prefetchKuozhanMenu() {
        // Same request as getKuozhanMenu, but with no callback and no onStart; the only effect of
        // a successful reply is the cached JSON.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamev2_index_kuozhan");

        return httpClient.request(new TypeToken<BaseMessage<List<MainMenu>>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(
                        baseMessage -> {
                            // putString is only called for a successful reply with non-null data,
                            // so a failed or empty reply leaves whatever was stored before.
                            if (baseMessage.isSuccess() && baseMessage.data != null) {
                                try {
                                    String menuJson = new Gson().toJson(baseMessage.data);
                                    FileStorage.getInstance(App.getInstance())
                                            .putString("BLANK_JSON", menuJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, ErrorHandler::handleError
                );
    }

    public Disposable getExtraGameTp(String containerId, final MainPageLoader.ExtraGameCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "gamev2_index_kuozhan_info");
        params.put("container_id", containerId);
        params.put("tp_type", "1");

        callback.onStart();
        // Shares ExtraGameCallback and the ExtraGame type with getExtraGame, so the callback
        // cannot tell which of the two answered.
        return httpClient.request(new TypeToken<BaseMessage<ExtraGame>>() {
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

    public Disposable getCouponGames(int page, final MainPageLoader.TicketCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "coupon_games");
        // page goes out as its decimal string; no auth params are added, and failures follow the
        // plain onError path.
        params.put("page", String.valueOf(page));

        callback.onStart();
        return httpClient.request(new TypeToken<BaseMessage<List<TicketGame>>>() {
                }, ApiConfig.getApiUrl(), params)
                .subscribe(baseMessage -> {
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
     * 新游首页与更多游戏的合并结果
     */
    public class NewGameResult {
        /**
         * Filled from the gamev2_index2 reply sent with page 1 and xinyou 1.
         */
        public List<MainPageMoreData> moreList;
        /**
         * Filled from the gamev2_new_index reply, even when the zipped result is a failure.
         */
        public NewGameData gameData;
        /**
         * Stays null while both requests succeed; otherwise it holds the message of the first
         * failing request in index-then-list order, which may be empty.
         */
        public String errorMessage;
        /**
         * Defaults to false and is set true only when both replies pass isSuccess.
         */
        public boolean success;
    }

    /**
     * 首页与更多游戏的合并结果
     */
    public class MainPageResult {
        /**
         * Filled from the gamev2_index2 reply for page 1, sent without xinyou.
         */
        public List<MainPageMoreData> moreList;
        /**
         * Holds the gamev2_index data; it is set before the success check, so it may be present in
         * a failed result.
         */
        public MainPageData pageData;
        /**
         * Same precedence as in NewGameResult; an empty value is replaced by the BAD_SERVER text
         * in the subscriber before onError.
         */
        public String errorMessage;
        /**
         * Decides whether the callback gets onSuccess with both payloads or onError with
         * errorMessage.
         */
        public boolean success;
    }
}
