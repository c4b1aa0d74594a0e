/*
 * Has user 1002 reserve games 4 and 5 through ReserveRequest, then checks both the reply and the
 * user's reserve list. The reply for game 4 already shows the reservation applied: is_reserve is 1
 * and reserve_num is 9999. That is one more than the 9998 that GameDetailApiTest reads for game 4
 * from the same seed state.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.vm.reserve.presenter.ReservePresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class ReserveRequestTest extends StubTestBase {

    @Test
    public void reservedGameJoinsMyReserves() {
        login(1002);
        ReserveRequest request = new ReserveRequest();
        SubGameListData games = ok(ReservePresenter.GameListCallback.class, cb -> request.loadReserveGames(1, cb));
        assertEquals(2, games.list.size());
        assertEquals(0, games.list.get(0).is_reserve);

        SubData four = ok(ReservePresenter.ReserveCallback.class, cb -> request.reserveGame(4, cb));
        assertEquals(1, four.is_reserve);
        assertEquals(9999, four.reserve_num);
        ok(ReservePresenter.ReserveCallback.class, cb -> request.reserveGame(5, cb));
        // Both reservations show up in loadMyReserves, which gives two entries.
        List<SubGameListData.SubGameItem> mine = ok(ReservePresenter.MyReserveCallback.class, cb -> request.loadMyReserves(1, cb));
        assertEquals(2, mine.size());
        assertEquals("龙城霸业", mine.get(0).gamename);
    }
}
