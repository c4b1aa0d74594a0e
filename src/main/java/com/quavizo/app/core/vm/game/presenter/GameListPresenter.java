/*
 * Holds only callback contracts and makes no requests; each one reports onStart, then either
 * onSuccess with its result or onError with a message text.
 */
package com.quavizo.app.core.vm.game.presenter;

import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.vm.game.data.GameWallItem;

import java.util.List;

public class GameListPresenter {

    public interface GameListCallback {
        void onStart();

        void onSuccess(List<GameInfoVo> list);

        void onError(String msg);
    }

    /**
     * Delivers the wall as a list of GameWallItem entries.
     */
    public interface GameWallCallback {
        void onStart();

        void onSuccess(List<GameWallItem> list);

        void onError(String msg);
    }

    public interface LikeCommentCallback {
        void onStart();

        void onSuccess();

        void onError(String msg);
    }
}
