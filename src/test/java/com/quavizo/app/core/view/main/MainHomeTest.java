/*
 * Runs MainActivity's home tab against the stub server and checks what it builds and where each
 * click navigates: the menu row, the index sections and paged list, the banner and ad tiles, and
 * the cached interstitial. Setup resets the server and writes two shared-preference values before
 * any activity starts. start() builds a fresh MainActivity into the shared activity field that
 * view() and next() read. Replies arrive asynchronously, so tests poll with Waits.until instead of
 * idling once, and find() walks the view tree to locate text or views.
 */
package com.quavizo.app.core.view.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.testing.Waits;
import com.quavizo.app.utils.file.AppFileUtils;
import com.quavizo.app.utils.sp.SpHelper;
import com.quavizo.app.utils.storage.FileStorage;
import com.quavizo.app.widget.banner.newtype.AutoHeightViewPager;
import com.whjy.yunyouxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.Predicate;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainHomeTest {
    private Activity activity;

    @Before
    public void setUp() {
        StubServer.ensureStarted();
        StubServer.reset();
        // Written before start(), so every test's activities see the same two values in
        // SP_COMMON_NAME.
        SpHelper sp = new SpHelper("SP_COMMON_NAME");
        sp.putBoolean("SP_MAIN_DIALOG", true);
        sp.putDate("T_DATE_DIALOG");
    }

    private Activity start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        return activity;
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Clicks the first menu child whose text equals the title. Every child is cast to TextView,
     * and an absent title fails the test with the title as the message.
     */
    private void openMenu(String title) {
        LinearLayout menu = view(R.id.menu_layout);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i)).getText().toString().equals(title)) {
                menu.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(title);
    }

    /** The first view under root that is a TextView showing the text. */
    private static View findText(View root, String text) {
        return find(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /** The first view under root that passes the test. */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the next started
     * activity, or null when there is none.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuComesFromTheNetworkThenFromTheCache() {
        start();
        LinearLayout menu = view(R.id.menu_layout);
        // On the first start the eight menu entries come from the network.
        Waits.until(() -> menu.getChildCount() == 8);
        assertEquals("首页", ((TextView) menu.getChildAt(0)).getText().toString());

        // With the server stopped, a second start must still show eight entries without any wait,
        // so they come from what the first start cached.
        StubServer.stop();
        start();
        assertEquals(8, ((LinearLayout) view(R.id.menu_layout)).getChildCount());
        // A jump entry opens its screen instead of a page.
        openMenu("新游预约");
        assertEquals(FragmentHolderActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void homeIndexShowsItsSectionsAndMoreListPages() {
        start();
        LinearLayout more = view(R.id.more_layout);
        // The first page of the list holds two games; load_more fetches more, so the layout grows
        // beyond two.
        Waits.until(() -> more.getChildCount() == 2);
        assertTrue(findText(view(R.id.page_layout), "近期热门") != null);
        view(R.id.load_more).performClick();
        Waits.until(() -> more.getChildCount() > 2);

        more.getChildAt(0).performClick();
        Intent detail = next();
        assertEquals(FragmentHolderActivity.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBundleExtra("arguments").getInt("gameid") > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void gameIconsShowTheStandInsPicture() {
        start();
        LinearLayout more = view(R.id.more_layout);
        Waits.until(() -> more.getChildCount() == 2);
        ImageView icon = more.getChildAt(0).findViewById(R.id.game_icon);
        Waits.until(() -> icon.getDrawable() != null);
    }

    @Test
    public void pagerSectionsHaveTheirRowsAtTheFirstLayout() {
        // Only create() runs here so that the layout listener is attached before the first layout
        // pass. The listener records the pager height at the first layout in which the pager
        // exists. The one-element array lets the lambda write that result.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        activity = controller.get();
        int[] first = {-1};
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            View pager = activity.findViewById(R.id.page_layout) == null ? null : find(view(R.id.page_layout), v -> v instanceof AutoHeightViewPager);
            if (first[0] < 0 && pager != null) {
                first[0] = pager.getHeight();
            }
        });
        controller.start().resume().visible();
        Waits.until(() -> first[0] >= 0);
        // The height must already be positive at that first layout, not only after a later
        // relayout.
        assertTrue(first[0] > 0);
    }

    @Test
    public void bannerAndAdTilesFollowTheirJumps() {
        start();
        // The banner and the second ad tile appear only after the reply. The first banner page
        // opens game 1, and back_bg2 opens the browser with the asserted URL.
        Waits.until(() -> activity.findViewById(R.id.banner) != null && activity.findViewById(R.id.back_bg2) != null);
        ViewPager banner = view(R.id.banner);
        banner.getChildAt(0).performClick();
        Intent detail = next();
        assertEquals(FragmentHolderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getBundleExtra("arguments").getInt("gameid"));

        view(R.id.back_bg2).performClick();
        Intent web = next();
        assertEquals(BrowserActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/act/new", web.getStringExtra("url"));
    }

    @Test
    public void theCachedInterstitialShowsAndFollowsItsJump() {
        start();
        // The first start stores the style config in the app cache directory. Only a second start
        // shows the interstitial back_bg from that cache, and clicking it opens game 2.
        Waits.until(() -> FileStorage.get(AppFileUtils.getCacheDir(activity)).getAsString("APP_STYLE_CONFIGS_JSON_KEY") != null);

        start();
        Waits.until(() -> activity.findViewById(R.id.back_bg) != null);
        view(R.id.back_bg).performClick();
        Intent detail = next();
        assertEquals(FragmentHolderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getBundleExtra("arguments").getInt("gameid"));
    }

    @Test
    public void eachMenuPageShowsItsContent() {
        start();
        LinearLayout page = view(R.id.page_layout);
        Waits.until(() -> ((LinearLayout) view(R.id.menu_layout)).getChildCount() == 8);

        // Each menu click replaces the page content. This entry shows its section title and a
        // two-item list.
        openMenu("新游");
        Waits.until(() -> findText(page, "人气新游") != null);
        LinearLayout more = view(R.id.more_layout);
        Waits.until(() -> more.getChildCount() == 2);

        openMenu("BT专区");
        Waits.until(() -> findText(page, "热门游戏推荐") != null);
        assertTrue(findText(page, "免费领券，天天白嫖") != null);
        // each coupon game shows its largest coupon: 30 and 5
        assertTrue(findText(page, "5元") != null);
        // The list left by the previous menu page is emptied on this page.
        assertEquals(0, more.getChildCount());

        // The third entry is checked only for its closing text.
        openMenu("本周推荐");
        Waits.until(() -> findText(page, "更多好游戏敬请期待") != null);
    }

    @Test
    public void couponAndReservationEntriesOpenTheirLists() {
        start();
        Waits.until(() -> ((LinearLayout) view(R.id.menu_layout)).getChildCount() == 8);
        openMenu("领券中心");
        // Robolectric records the started activity but does not launch it, so the test builds
        // FragmentHolderActivity itself from the captured intent.
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, next()).setup().get();
        Waits.until(() -> activity.findViewById(R.id.content_flex) != null);
        assertTrue(((ViewGroup) view(R.id.content_flex)).getChildCount() >= 2);
        assertTrue(findText(activity.getWindow().getDecorView(), "30元") != null);

        // A user with a uid and token is saved first, so the reservation list and its reserve
        // request run as a logged-in user.
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(1002);
        user.setToken("token-1002");
        UserManager.getInstance().saveUserInfo(user);
        start();
        Waits.until(() -> ((LinearLayout) view(R.id.menu_layout)).getChildCount() == 8);
        openMenu("新游预约");
        activity = Robolectric.buildActivity(FragmentHolderActivity.class, next()).setup().get();
        LinearLayout list = view(R.id.list_layout);
        Waits.until(() -> list.getChildCount() >= 1);
        TextView reserve = list.getChildAt(0).findViewById(R.id.btn_reserve);
        assertEquals("预约", reserve.getText().toString());
        reserve.performClick();
        // The button text changes only after the reserve request returns, so the test polls for
        // it.
        Waits.until(() -> reserve.getText().toString().startsWith("已预约"));
    }
}
