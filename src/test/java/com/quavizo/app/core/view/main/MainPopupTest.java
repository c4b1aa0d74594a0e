/*
 * Drives MainActivity under Robolectric against the stub server and checks the chain of start-up
 * popups: privacy consent, the first-charge page offer, the signed-in reward popup, the ad popup
 * and the update prompt. Each test sets preferences, sign-in or server state before calling start,
 * because the popups are chosen as the activity comes up. A dialog is found by a view id that only
 * its layout has, not by its type. waitDialog covers the dialogs that appear only after a server
 * reply. The stub server, the shared preferences and DiscoverManager.isShown are shared state that
 * setUp or the tests reset.
 */
package com.quavizo.app.core.view.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.browser.BrowserActivity;
import com.quavizo.app.core.view.discover.DiscoverManager;
import com.quavizo.app.testing.Waits;
import com.quavizo.app.utils.sp.SpHelper;
import com.whjy.yunyouxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up popups, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MainPopupTest {
    /**
     * Same preference file the popups read and write, so tests can preset or check the consent and
     * seen flags directly.
     */
    private final SpHelper sp = new SpHelper("SP_COMMON_NAME");

    @Before
    public void setUp() {
        // ensureStarted comes first so reset always has a running server; the reset is what keeps
        // one test's claims or VIP marks from carrying into the next.
        StubServer.ensureStarted();
        StubServer.reset();
        // Static flag that outlives a single test; the reward test expects it to turn true, so it
        // must start false here.
        DiscoverManager.isShown = false;
    }

    private static MainActivity start() {
        // setup() runs create, start and resume, so any popup shown synchronously during start-up
        // is already in the shadow's dialog list on return.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The open dialog holding the view id, or null. */
    private static Dialog dialogWith(int id) {
        // getShownDialogs keeps dismissed dialogs and ones from earlier activities, so only
        // dialogs still showing count; the first match in recorded order wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static Dialog waitDialog(int id) {
        // For popups that appear after an asynchronous reply; the second lookup can still return
        // null if the dialog closed in between.
        Waits.until(() -> dialogWith(id) != null);
        return dialogWith(id);
    }

    private void seenIntro() {
        // Presets both first-launch flags, consent and the stored date, so the privacy and
        // first-charge dialogs stay away and the later popups can be reached.
        sp.putBoolean("SP_MAIN_DIALOG", true);
        sp.putDate("T_DATE_DIALOG");
    }

    @Test
    public void firstLaunchAsksForPrivacyConsentThenFirstChargeOnce() {
        MainActivity activity = start();
        // The privacy dialog is shown during start-up itself, so no wait is needed before reading
        // it.
        Dialog privacy = dialogWith(R.id.content);
        assertTrue(((TextView) privacy.findViewById(R.id.content)).getText().toString().contains("云游戏"));
        privacy.findViewById(R.id.btn_confirm).performClick();
        assertTrue(sp.getBoolean("SP_MAIN_DIALOG", false));

        // The first-charge offer, identified by R.id.close, comes next; confirming opens
        // BrowserActivity with url_new and dismisses it.
        Dialog ticket = dialogWith(R.id.close);
        ticket.findViewById(R.id.btn_confirm).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(activity.getString(R.string.url_new), page.getStringExtra("url"));
        assertFalse(ticket.isShowing());

        // Closing it marks it seen; the next start shows neither dialog.
        activity = start();
        // Consent is remembered, but the offer shows again because confirming did not store
        // T_DATE_DIALOG; only its close button does.
        assertNull(dialogWith(R.id.btn_cancel));
        dialogWith(R.id.close).findViewById(R.id.close).performClick();
        assertTrue(sp.hasKey("T_DATE_DIALOG"));
        // Clears the recorded dialogs so the last start is judged only on what it shows itself.
        ShadowDialog.reset();
        start();
        assertNull(dialogWith(R.id.content));
        assertNull(dialogWith(R.id.btn_confirm));
    }

    @Test
    public void disagreeingWithPrivacyExits() {
        MainActivity activity = start();
        dialogWith(R.id.btn_cancel).findViewById(R.id.btn_cancel).performClick();
        // Refusing consent finishes the activity without saving the flag, so the next launch asks
        // again.
        assertTrue(activity.isFinishing());
        assertFalse(sp.getBoolean("SP_MAIN_DIALOG", false));
    }

    private static void signIn() {
        // uid 1001 matches the id the stub is told to treat as VIP in vipRewardPopup.
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(1001);
        user.setToken("token-1001");
        UserManager.getInstance().saveUserInfo(user);
    }

    private Dialog vipRewardPopup() {
        // All of this must happen before start, because intro flags, sign-in and VIP state have to
        // exist when MainActivity decides which popup to show.
        seenIntro();
        signIn();
        StubServer.makeVip(1001);
        start();
        return waitDialog(R.id.reward_layout);
    }

    @Test
    public void signedInUserGetsRewardPopupAndReceivesReward() {
        Dialog reward = vipRewardPopup();
        LinearLayout rows = reward.findViewById(R.id.reward_layout);
        // Rows and banners fill in from separate replies, so each is waited for on its own.
        Waits.until(() -> rows.getChildCount() == 2);
        LinearLayout banners = reward.findViewById(R.id.banner_layout);
        Waits.until(() -> banners.getChildCount() > 0);
        assertEquals("月度维护积分x200 领取", ((TextView) rows.getChildAt(0)).getText().toString());
        rows.getChildAt(0).performClick();
        // The row's label changes to end in 已领取 once the claim reply arrives, and the claim also
        // sets DiscoverManager.isShown.
        Waits.until(() -> ((TextView) rows.getChildAt(0)).getText().toString().endsWith("已领取"));
        assertTrue(DiscoverManager.isShown);
    }

    @Test
    public void backKeyOnTheRewardPopupGoesOnToTheAdPopup() {
        seenIntro();
        signIn();
        // No makeVip here; a plain signed-in user still gets the reward popup.
        start();
        Dialog reward = waitDialog(R.id.reward_layout);
        // Both halves of the back press are sent, as a real key would send them; dismissing the
        // reward popup then leads on to the ad popup.
        reward.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        reward.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(reward.isShowing());
        waitDialog(R.id.image);
    }

    @Test
    public void rewardPopupKeepsItsCloseButtonBelowTheLoadedBanners() {
        Dialog reward = vipRewardPopup();
        LinearLayout rows = reward.findViewById(R.id.reward_layout);
        LinearLayout banners = reward.findViewById(R.id.banner_layout);
        // Both lists must be at full size, 2 rows and 4 banners, before measuring, and the looper
        // is idled so the layout pass has run.
        Waits.until(() -> rows.getChildCount() == 2 && banners.getChildCount() == 4);
        shadowOf(Looper.getMainLooper()).idle();
        View close = reward.findViewById(R.id.close);
        View window = reward.getWindow().getDecorView();
        int[] at = new int[2];
        close.getLocationInWindow(at);
        assertTrue(close.getHeight() > 0);
        // The close button's bottom edge must lie inside the window: at y 1000 with height 80, the
        // decor view must be at least 1080 tall.
        assertTrue(at[1] + close.getHeight() <= window.getHeight());

        // The banners sit two levels under a ScrollView; being scrollable shows the extra banners
        // overflow into the scroll area instead of pushing the close button off screen.
        ScrollView scroll = (ScrollView) banners.getParent().getParent();
        assertTrue(scroll.canScrollVertically(1));
        scroll.fullScroll(View.FOCUS_DOWN);
        Waits.until(() -> !scroll.canScrollVertically(1));

        // Even after scrolling to the end, closing still dismisses the popup and leads to the ad
        // popup.
        close.performClick();
        assertFalse(reward.isShowing());
        waitDialog(R.id.image);
    }

    @Test
    public void adPopupShowsForGuestsAndItsImageFollowsTheJump() {
        seenIntro();
        MainActivity activity = start();
        // A guest gets no reward popup, only the ad popup.
        assertNull(dialogWith(R.id.reward_layout));
        Dialog ad = waitDialog(R.id.image);
        // Tapping the image dismisses the ad and opens FragmentHolderActivity with gameid 2 in its
        // arguments bundle, the jump the stub's ad carries.
        ad.findViewById(R.id.image).performClick();
        assertFalse(ad.isShowing());
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentHolderActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getBundleExtra("arguments").getInt("gameid"));
    }

    @Test
    public void forcedUpdateExitsWhenClosedAndOptionalOneDoesNot() {
        seenIntro();
        MainActivity activity = start();
        // The stub offers version 1.2.0; with the app's installed version this offer is forced, so
        // closing it finishes the activity.
        Dialog update = waitDialog(R.id.btn_update);
        assertEquals("1.2.0", ((TextView) update.findViewById(R.id.update_title)).getText().toString());
        update.findViewById(R.id.btn_close).performClick();
        assertTrue(activity.isFinishing());

        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        // Raising the installed versionCode to 2 through the shadow package manager makes the same
        // offer optional, so closing it leaves MainActivity running; the reset below keeps the
        // forced dialog from being found again.
        info.versionCode = 2;
        ShadowDialog.reset();
        activity = start();
        update = waitDialog(R.id.btn_update);
        update.findViewById(R.id.btn_close).performClick();
        assertFalse(activity.isFinishing());
        assertNotNull(update);
    }
}
