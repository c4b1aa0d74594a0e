/*
 * Exercises GameListApi as user 1002: the ranking list, the comment wall, and a like on the first
 * wall comment. The server accepts the like once and rejects a second one with an error message.
 * Reading the wall again shows that the like stuck: me_like goes from 0 to 1 and like_count grows
 * by exactly one.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.vm.game.data.GameWallItem;
import com.quavizo.app.core.vm.game.presenter.GameListPresenter;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class GameListApiTest extends StubTestBase {

    @Test
    public void rankingWallAndLike() {
        login(1002);
        GameListApi api = new GameListApi();
        List<GameInfoVo> ranking = ok(GameListPresenter.GameListCallback.class, cb -> api.getGameList(1, cb));
        assertEquals(2, ranking.size());
        assertEquals(1, ranking.get(0).gameid);

        List<GameWallItem> wall = ok(GameListPresenter.GameWallCallback.class, cb -> api.getGameWallComments(1, cb));
        assertEquals(3, wall.size());
        assertEquals(0, wall.get(0).me_like);
        ok(GameListPresenter.LikeCommentCallback.class, cb -> api.likeComment(wall.get(0).cid, cb));
        // fail returns the onError message, so a repeated like must reach onError rather than
        // onSuccess.
        assertEquals("已经点过赞了", fail(GameListPresenter.LikeCommentCallback.class, cb -> api.likeComment(wall.get(0).cid, cb)));
        List<GameWallItem> after = ok(GameListPresenter.GameWallCallback.class, cb -> api.getGameWallComments(1, cb));
        assertEquals(1, after.get(0).me_like);
        assertEquals(wall.get(0).like_count + 1, after.get(0).like_count);
    }
}
