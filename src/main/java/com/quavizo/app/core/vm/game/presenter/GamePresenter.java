/*
 * Starts the game-detail requests on one GameDetailApi and keeps every returned Disposable in a
 * shared CompositeDisposable, so release() can stop all pending requests at once. Each load method
 * passes its callback straight to the api call, and the interfaces below are the contracts those
 * callbacks follow, each with onStart, onSuccess and onError. Call release() when the owning
 * screen goes away. The presenter stays usable afterwards, because clear() disposes the held
 * requests but leaves the composite open for new ones.
 */
package com.quavizo.app.core.vm.game.presenter;

import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.network.request.GameDetailApi;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class GamePresenter {
    /**
     * One api instance serves every request of this presenter.
     */
    private final GameDetailApi api = new GameDetailApi();
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void loadGameData(int gameId, GameDataCallback callback) {
        // false selects the normal detail; loadReserveGameData sends the same request with true.
        disposables.add(api.getGameInfo(false, gameId, callback));
    }

    /** The detail of a game still to be released, with its reservation state. */
    public void loadReserveGameData(int gameId, GameDataCallback callback) {
        disposables.add(api.getGameInfo(true, gameId, callback));
    }

    public void loadGameItems(int gameId, GameItemsCallback callback) {
        disposables.add(api.getLikeGames(gameId, callback));
    }

    public void loadServerList(int gameId, GameServerListCallback callback) {
        disposables.add(api.getGameServers(gameId, callback));
    }

    public void loadComments(int gameId, GameCommentsCallback callback) {
        disposables.add(api.getGameComments(gameId, callback));
    }

    public void loadGiftPacks(int gameId, GameCardCallback callback) {
        disposables.add(api.getGameCard(gameId, callback));
    }

    public void loadCoupons(int gameId, CouponCallback callback) {
        disposables.add(api.getCouponList(gameId, callback));
    }

    public void release() {
        // clear() is used rather than dispose(): later adds still work, whereas a disposed
        // composite would dispose every new request at once.
        disposables.clear();
    }

    public interface GameDataCallback {
        void onStart();

        void onSuccess(NewAgeGameData data);

        void onError(String msg);
    }

    public interface GameCardCallback {
        void onStart();

        void onSuccess(GameCardPack data);

        void onError(String msg);
    }

    public interface CouponCallback {
        void onStart();

        void onSuccess(GameTicket data);

        void onError(String msg);
    }

    public interface GameItemsCallback {
        void onStart();

        void onSuccess(List<MainPageData.GameItemData> gameItems);

        void onError(String msg);
    }

    public interface GameServerListCallback {
        void onStart();

        void onSuccess(List<GameInfoVo.ServerListBean> serverList);

        void onError(String msg);
    }

    public interface GameCommentsCallback {
        void onStart();

        void onSuccess(List<CommentInfoVo.DataBean> comments);

        void onError(String msg);
    }
}
