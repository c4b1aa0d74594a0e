/*
 * Checks that each GameDetailApi call hands its parsed result to the matching GamePresenter
 * callback, using the StubServer seed data. It covers game info for game 1 and for game 4, card
 * packs, coupons, liked games, servers and comments. Every call goes through StubTestBase.ok,
 * which waits until a callback fires and fails the test if onError was called.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.core.vm.game.presenter.GamePresenter;
import com.quavizo.app.core.vm.main.data.MainPageData;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class GameDetailApiTest extends StubTestBase {

    @Test
    public void detailPageData() {
        // Saves user 1001 through UserManager before the first call, so every result below is the
        // one seen by that user.
        login(1001);
        GameDetailApi api = new GameDetailApi();
        NewAgeGameData game = ok(GamePresenter.GameDataCallback.class, cb -> api.getGameInfo(false, 1, cb));
        assertEquals("星海征途", game.gameName);
        assertEquals(0, game.reserveNum);
        // The play count is checked in the form getPlayCountStr gives it, so the assertion pins
        // the formatted string and not the raw number.
        assertEquals("2.4万", game.getPlayCountStr());
        assertEquals(2, game.commentlist.size());
        assertEquals(2, game.activity.size());
        // With true and game 4, the reserve count comes back as 9998, while game 1 above reported
        // 0.
        NewAgeGameData upcoming = ok(GamePresenter.GameDataCallback.class, cb -> api.getGameInfo(true, 4, cb));
        assertEquals(9998, upcoming.reserveNum);

        GameCardPack packs = ok(GamePresenter.GameCardCallback.class, cb -> api.getGameCard(1, cb));
        assertEquals(2, packs.cardlist.size());
        assertEquals(200, packs.cardlist.get(1).need_jifen);
        GameTicket tickets = ok(GamePresenter.CouponCallback.class, cb -> api.getCouponList(1, cb));
        assertEquals(2, tickets.list.size());
        List<MainPageData.GameItemData> like = ok(GamePresenter.GameItemsCallback.class, cb -> api.getLikeGames(1, cb));
        assertEquals(4, like.size());
        List<GameInfoVo.ServerListBean> servers = ok(GamePresenter.GameServerListCallback.class, cb -> api.getGameServers(1, cb));
        assertEquals("双线2服", servers.get(1).getServername());
        List<CommentInfoVo.DataBean> comments = ok(GamePresenter.GameCommentsCallback.class, cb -> api.getGameComments(1, cb));
        assertEquals(2, comments.size());
    }
}
