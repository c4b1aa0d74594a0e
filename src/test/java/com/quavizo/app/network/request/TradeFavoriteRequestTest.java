/*
 * Has user 1002 favourite goods 101 and 102 and checks that adding 102 a second time fails with
 * the server's message. It also checks that loadFavorites follows each add and remove. The price
 * log call then returns the price history for goods 101 as a list of price strings.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo;
import com.quavizo.app.core.vm.transaction.data.Message;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class TradeFavoriteRequestTest extends StubTestBase {

    @Test
    public void favouritesFollowAddAndRemove() {
        login(1002);
        TradeFavoriteRequest request = new TradeFavoriteRequest();
        ok(TradeFavoriteRequest.FavoriteCallback.class, cb -> request.addFavorite("101", cb));
        ok(TradeFavoriteRequest.FavoriteCallback.class, cb -> request.addFavorite("102", cb));
        assertEquals("已经收藏过了", fail(TradeFavoriteRequest.FavoriteCallback.class, cb -> request.addFavorite("102", cb)));
        List<TradeGoodInfoVo> list = ok(TradeFavoriteRequest.FavoriteListCallback.class, cb -> request.loadFavorites(1, cb));
        assertEquals(2, list.size());

        ok(TradeFavoriteRequest.FavoriteCallback.class, cb -> request.removeFavorite("101", cb));
        list = ok(TradeFavoriteRequest.FavoriteListCallback.class, cb -> request.loadFavorites(1, cb));
        assertEquals(1, list.size());
        // Only the goods that were not removed is left in the list.
        assertEquals("102", list.get(0).getGid());

        // The history is compared through its toString, so the entries and their order must match
        // exactly, ending at the 89.00 that is passed in.
        Message log = ok(TradeFavoriteRequest.PriceLogCallback.class, cb -> request.loadPriceLog("89.00", "101", cb));
        assertEquals("[120.00, 99.00, 89.00]", log.history.toString());
    }
}
