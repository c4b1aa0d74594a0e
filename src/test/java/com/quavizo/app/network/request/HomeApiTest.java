/*
 * Drives MainPageLoader against the StubServer, so that every load and refresh on the home screens
 * reaches its callback's onSuccess. It also checks that dispose stops the loads still running
 * without calling them back or raising errors RxJava cannot deliver, and that the loader can still
 * run loads afterwards.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.vm.main.data.BtGamePage;
import com.quavizo.app.core.vm.main.data.ExtraGame;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;
import com.quavizo.app.core.vm.main.data.NewGameData;
import com.quavizo.app.core.vm.main.data.TicketGame;
import com.quavizo.app.core.vm.main.loader.MainPageLoader;
import com.quavizo.app.testing.Waits;

import org.junit.Test;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class HomeApiTest extends StubTestBase {

    @Test
    public void homePagesThroughTheLoader() {
        MainPageLoader loader = new MainPageLoader();
        BtGamePage choice = ok(MainPageLoader.BtGamePageCallback.class, loader::loadBtGamePage);
        assertEquals(2, choice.picList.size());
        BtGamePage refreshed = ok(MainPageLoader.BtGamePageCallback.class, loader::refreshBtGamePage);
        // The refresh must lead its hot list with a different game from the plain load, so the two
        // calls cannot return the same list.
        assertNotEquals(choice.hotList.get(0).gameid, refreshed.hotList.get(0).gameid);

        // loadMainPage passes two values to onSuccess, so ok returns the whole argument array:
        // index 0 is the MainPageData and index 1 is a list with two entries.
        Object[] main = ok(MainPageLoader.MainPageCallback.class, loader::loadMainPage);
        MainPageData page = (MainPageData) main[0];
        assertEquals(3, page.hotList.size());
        assertEquals(2, page.tryList.size());
        assertEquals(2, ((List<?>) main[1]).size());
        List<MainPageMoreData> more = ok(MainPageLoader.MoreDataCallback.class, cb -> loader.loadMoreData(2, cb));
        assertEquals(1, more.size());
        List<MainPageMoreData> newest = ok(MainPageLoader.MoreDataCallback.class, cb -> loader.refreshMoreData(1, cb));
        assertEquals("云端奇旅", newest.get(0).gamename);

        // This load also passes two onSuccess arguments, and only the first one, the NewGameData,
        // is checked.
        Object[] fresh = ok(MainPageLoader.NewGameCallback.class, loader::loadNewGame);
        NewGameData newGames = (NewGameData) fresh[0];
        assertEquals(2, newGames.yylist.size());
        assertEquals(2, newGames.xflist.size());

        ExtraGame extra = ok(MainPageLoader.ExtraGameCallback.class, cb -> loader.refreshExtraGame("1", cb));
        assertEquals("本周推荐", extra.title);
        ExtraGame tp = ok(MainPageLoader.ExtraGameCallback.class, cb -> loader.loadExtraGame("1", cb));
        // loadExtraGame with id "1" gives an empty pic, while the refresh above is checked only
        // for its title.
        assertEquals("", tp.pic);

        List<TicketGame> tickets = ok(MainPageLoader.TicketCallback.class, cb -> loader.loadTicketGames(1, cb));
        assertEquals("30.00", tickets.get(0).pft);
        assertEquals(2, tickets.size());
    }

    @Test
    public void disposeCancelsEveryLoadStillRunning() {
        MainPageLoader loader = new MainPageLoader();
        List<String> called = new ArrayList<>();
        List<Throwable> undelivered = new ArrayList<>();
        // Errors that RxJava cannot deliver, for example ones raised after dispose, go to this
        // list instead of the default handler, and the test requires the list to stay empty.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            // A noting callback never ends a wait, so these two loads are started and left running
            // when dispose is called.
            loader.loadMainPage(noting(MainPageLoader.MainPageCallback.class, called));
            loader.loadNewGame(noting(MainPageLoader.NewGameCallback.class, called));
            loader.dispose();
            // A full load on a fresh loader shows that the server still answers, and while it
            // waits the disposed loads have time to send back their replies.
            ok(MainPageLoader.MainPageCallback.class, new MainPageLoader()::loadMainPage);
            // Keeps idling the main looper for another 500 ms, so a late callback on a disposed
            // load would still be delivered and recorded.
            long end = System.currentTimeMillis() + 500;
            Waits.until(() -> System.currentTimeMillis() > end);
        } finally {
            // Puts back RxJava's default error handling even when a call above throws.
            RxJavaPlugins.reset();
        }
        // Each disposed load got only onStart, so neither onSuccess nor onError reached either of
        // them.
        assertEquals(Arrays.asList("onStart", "onStart"), called);
        assertEquals(Collections.emptyList(), undelivered);

        // After dispose, the same loader still carries a new load through to onSuccess.
        ok(MainPageLoader.TicketCallback.class, cb -> loader.loadTicketGames(1, cb));
    }
}
