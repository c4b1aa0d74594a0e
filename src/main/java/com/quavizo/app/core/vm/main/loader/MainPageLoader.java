/*
 * Starts each home page request through HomeApi and hands the result to a callback interface made
 * for that screen section. Each Disposable that HomeApi returns goes into one CompositeDisposable,
 * so a single dispose() call cancels every request still running. The menu is the one exception:
 * it first tries a menu list cached as JSON in FileStorage and goes to the network only when that
 * cache is empty or fails.
 */
package com.quavizo.app.core.vm.main.loader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.App;
import com.quavizo.app.core.vm.main.data.BtGamePage;
import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.core.vm.main.data.MainMenu;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.core.vm.main.data.NewGameData;
import com.quavizo.app.core.vm.main.data.TicketGame;
import com.quavizo.app.network.request.HomeApi;
import com.quavizo.app.utils.storage.FileStorage;

import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 首页数据加载器
 */
public class MainPageLoader {

    /**
     * One HomeApi per loader. It runs the requests and calls back with the results.
     */
    private HomeApi homeApi;
    /**
     * Holds every request the load calls start, so dispose() cancels all of them.
     */
    private final CompositeDisposable disposable = new CompositeDisposable();

    public MainPageLoader() {
        this.homeApi = new HomeApi();
    }

    /**
     * Uses getChoiceIndex, while refreshBtGamePage uses getChoiceIndex2, and both report through
     * the same callback type.
     */
    public void loadBtGamePage(BtGamePageCallback callback) {
        disposable.add(homeApi.getChoiceIndex(callback));
    }

    public void refreshBtGamePage(BtGamePageCallback callback) {
        disposable.add(homeApi.getChoiceIndex2(callback));

    }

    /**
     * 加载首页主数据
     */
    public void loadMainPage(MainPageCallback callback) {
        disposable.add(homeApi.getHomeIndex(callback));
    }

    /**
     * Same request as loadMoreData for the same page, except the first argument to getHomeMore is
     * 1 here and 0 there.
     */
    public void refreshMoreData(int page, MoreDataCallback callback) {
        disposable.add(homeApi.getHomeMore(1, page, callback));
    }

    public void loadMoreData(int page, MoreDataCallback callback) {
        disposable.add(homeApi.getHomeMore(0, page, callback));
    }

    /**
     * 加载新游列表
     */
    public void loadNewGame(NewGameCallback callback) {
        disposable.add(homeApi.getNewGameIndex(callback));
    }

    public void refreshExtraGame(String containerId, ExtraGameCallback callback) {
        disposable.add(homeApi.getExtraGame(containerId, callback));
    }

    /**
     * 加载菜单，优先使用本地缓存的菜单数据，缓存解析失败时清空缓存
     */
    public void loadMainMenu(MainMenuCallback callback) {
        // The try also wraps callback.onSuccess and the prefetch, so an exception thrown from
        // either one clears the cache and falls through to the network request as well.
        try {
            String strMenu = FileStorage.getInstance(App.getContext()).getString("BLANK_JSON");
            // A null or empty string means nothing is cached, so control skips straight to the
            // network request.
            if (!TextUtils.isEmpty(strMenu)) {
                List<MainMenu> menuList = new Gson().fromJson(strMenu, new TypeToken<List<MainMenu>>() {
                }.getType());
                // On the cache path only onSuccess is called here, with no onStart, and it runs on
                // the caller's thread before any network work.
                callback.onSuccess(menuList);
                // Whatever this call returns is not added to disposable, so dispose() does not
                // reach it.
                homeApi.prefetchKuozhanMenu();
                // Returning here keeps getKuozhanMenu from also calling the callback for the same
                // load.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Writing an empty string marks the cache as empty, so the next load goes to the
            // network instead of parsing the bad JSON again.
            FileStorage.getInstance(App.getContext()).putString("BLANK_JSON", "");
        }

        disposable.add(homeApi.getKuozhanMenu(callback));
    }

    public void loadExtraGame(String containerId, ExtraGameCallback callback) {
        // Uses getExtraGameTp, while refreshExtraGame uses getExtraGame for the same container id.
        disposable.add(homeApi.getExtraGameTp(containerId, callback));
    }

    /**
     * 加载代金券游戏列表
     */
    public void loadTicketGames(int page, TicketCallback callback) {
        disposable.add(homeApi.getCouponGames(page, callback));
    }

    /**
     * 取消请求
     */
    public void dispose() {
        // clear() rather than dispose(), so later load calls still run.
        disposable.clear();
    }

    // ========== 回调接口定义 ==========

    public interface MainPageCallback {
        void onStart();

        /**
         * Delivers the main page data and the first list of extra entries together in one call.
         */
        void onSuccess(MainPageData mainPageData, List<MainPageMoreData> moreDataList);

        void onError(String msg);
    }

    public interface MoreDataCallback {
        void onStart();

        void onSuccess(List<MainPageMoreData> moreDataList);

        void onError(String msg);
    }

    public interface NewGameCallback {
        void onStart();

        void onSuccess(NewGameData newGameData, List<MainPageMoreData> moreDataList);

        void onError(String msg);
    }

    public interface ExtraGameCallback {
        void onStart();

        void onSuccess(ExtraGame extraGame);

        void onError(String msg);
    }

    public interface MainMenuCallback {
        void onStart();

        void onSuccess(List<MainMenu> menuList);

        void onError(String msg);
    }

    public interface TicketCallback {
        void onStart();

        void onSuccess(List<TicketGame> ticketGameList);

        void onError(String msg);
    }

    public interface BtGamePageCallback {
        void onStart();

        void onSuccess(BtGamePage btGamePage);

        void onError(String msg);
    }

}
