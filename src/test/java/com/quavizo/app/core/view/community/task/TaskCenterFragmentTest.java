/*
 * Drives MainActivity's task tab against StubServer and checks what the task centre shows and
 * opens. That covers placeholders when logged out, points and sign-in state for seeded users, the
 * dialogs each task row raises, and the screens those dialogs start in FragmentHolderActivity.
 * Each test starts from a reset server and logs in a seeded uid where needed. Replies arrive off
 * the main thread, so the tests wait on Waits.until. A started screen is built from its recorded
 * intent by openedScreen.
 */
package com.quavizo.app.core.view.community.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.game.GameRankingFragment;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.core.view.tryplay.TryGameDetailFragment;
import com.quavizo.app.core.view.user.welfare.GameWelfareFragment;
import com.quavizo.app.core.view.community.qa.UserQaCollapsingCenterFragment;
import com.quavizo.app.network.request.CommunityTaskRequest;
import com.quavizo.app.core.vm.community.task.presenter.TaskPresenter;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.testing.Waits;
import com.quavizo.app.utils.sp.SpHelper;
import com.whjy.yunyouxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The task centre as the app opens it: MainActivity's second tab. */
@RunWith(RobolectricTestRunner.class)
public class TaskCenterFragmentTest {
    /**
     * Set by open. root is the task fragment's view, which text and click read from.
     */
    private MainActivity main;
    private View root;

    @Before
    public void startServer() {
        // Resetting before every test keeps one test's sign-ins and claims from showing in the
        // next.
        StubServer.ensureStarted();
        StubServer.reset();
    }

    /**
     * Logs in by saving the user straight into UserManager, never through LoginActivity.
     */
    private void login(int uid) {
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(uid);
        user.setToken("token-" + uid);
        UserManager.getInstance().saveUserInfo(user);
    }

    /** Opens the app on the task tab; logged in, waits until the task state and the user are in. */
    private void open(boolean loggedIn) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // root is looked up after the tab click, which shows the task container's fragment.
        main.findViewById(R.id.main_tab_task).performClick();
        root = main.getSupportFragmentManager().findFragmentById(R.id.main_task_container).getView();
        if (loggedIn) {
            // The three fields fill from separate replies, so all three are waited for. The points
            // field reads "--" until its reply is bound.
            Waits.until(() -> text(R.id.tv_task_status).length() > 0 && !text(R.id.point).equals("--")
                    && !text(R.id.nick_name).isEmpty());
        }
        // Drops any activity started while opening, so that later getNextStartedActivity calls see
        // only what the test itself triggers.
        shadowOf(main).getNextStartedActivity();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // A click may post work to the main looper, so the looper is idled before the caller reads
        // the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last dialog shown that holds a view with this id. */
    private static Dialog dialogWith(int id) {
        // Keeps the last match, so when several shown dialogs hold the id the newest one wins.
        // Returns null when none does.
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(id) != null) {
                found = d;
            }
        }
        return found;
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** The screen the activity opened next, as FragmentHolderActivity hosts it. */
    private static Fragment openedScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Pins the host to FragmentHolderActivity before its screen is built from the same intent.
        assertEquals(FragmentHolderActivity.class.getName(), intent.getComponent().getClassName());
        FragmentHolderActivity holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
        return holder.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static void waitForToast(String text) {
        // Polls because the toast is raised from a reply callback, not during the click.
        Waits.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void loggedOutShowsPlaceholdersKeepsTheNewbieStateAndAsksForLogin() {
        // Seeds the stored newbie flag as true before opening. Even so, the newbie entry stays
        // hidden while logged out.
        new SpHelper("SP_COMMON_NAME").putBoolean("new_task_status", true);
        open(false);
        assertEquals("--", text(R.id.point));
        assertEquals("登录/注册", text(R.id.nick_name));
        assertEquals("未完成", text(R.id.tv_task_status));
        assertEquals("未完成", text(R.id.tv_task_status_2));
        assertEquals(View.GONE, root.findViewById(R.id.new_task).getVisibility());

        // Signing in while logged out goes to LoginActivity instead of the server.
        click(R.id.sign_btn);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsStatusPointsAndTheNewbieEntry() {
        // Uid 1003 is the seeded account with 50 points and the newbie entry.
        login(1003);
        open(true);
        assertEquals("小萌", text(R.id.nick_name));
        assertEquals("50", text(R.id.point));
        assertEquals("立即签到", text(R.id.sign_btn));
        assertEquals(View.VISIBLE, root.findViewById(R.id.new_task).getVisibility());
        // The default passed here is true, so the check fails if opening as this user never wrote
        // the flag to false.
        assertFalse(new SpHelper("SP_COMMON_NAME").getBoolean("new_task_status", true));
    }

    @Test
    public void signInToastsPointsShowsTheCouponGreysPacksAndWarnsTheSecondTime() {
        login(1001);
        open(true);
        // The points toast and the coupon dialog both come from the sign-in reply.
        click(R.id.sign_btn);
        waitForToast("获得10积分");
        Dialog coupon = dialogWith(R.id.ticket_name);
        assertEquals("签到5元券", dialogText(coupon, R.id.ticket_name));
        assertEquals("满30元可用", dialogText(coupon, R.id.ticket_content));
        Waits.until(() -> text(R.id.sign_btn).equals("今日已签"));
        // Once signed, pack_1 turns grey while pack_2 keeps its colour.
        int grey = main.getResources().getColor(R.color.color_9b9b9b);
        assertEquals(grey, ((TextView) root.findViewById(R.id.pack_1)).getCurrentTextColor());
        assertNotEquals(grey, ((TextView) root.findViewById(R.id.pack_2)).getCurrentTextColor());
        // The points total arrives from its own reply, so it is waited for apart from the label.
        Waits.until(() -> text(R.id.point).equals("1210"));

        // Tapping the coupon's type opens GameWelfareFragment and dismisses the dialog.
        coupon.findViewById(R.id.type).performClick();
        assertTrue(openedScreen(main) instanceof GameWelfareFragment);
        assertFalse(coupon.isShowing());

        // The second tap is read straight after the click's idle, without waiting for a reply.
        click(R.id.sign_btn);
        assertEquals("今日已签，明天再来哦~", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signRuleDialogClosesWithItsButton() {
        open(false);
        // The dialog count before the tap serves as the index of the rule dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        click(R.id.sign_rule);
        // The start-up popups may come in on their own; the rule is the first dialog after the tap.
        Dialog rule = ShadowDialog.getShownDialogs().get(shown);
        assertTrue(rule.isShowing());
        rule.findViewById(R.id.btn_confirm).performClick();
        assertFalse(rule.isShowing());
    }

    @Test
    public void rechargeDialogsShowTheirTaskState() {
        login(1001);
        open(true);
        // charge_1 and charge_2 share the mission dialog layout, with a different title and
        // reward.
        click(R.id.charge_1);
        Dialog daily = dialogWith(R.id.mission);
        assertEquals("每日充值", dialogText(daily, R.id.title));
        assertEquals("未完成", dialogText(daily, R.id.state));
        // The daily recharge dialog has only a confirm button, because cancel is hidden.
        assertEquals(View.GONE, daily.findViewById(R.id.btn_cancel).getVisibility());
        daily.findViewById(R.id.btn_confirm).performClick();
        assertFalse(daily.isShowing());

        click(R.id.charge_2);
        Dialog total = dialogWith(R.id.mission);
        assertEquals("充值任务", dialogText(total, R.id.title));
        assertEquals("200积分", dialogText(total, R.id.reward));
        assertEquals("未完成", dialogText(total, R.id.state));
    }

    @Test
    public void reviewAndQuizDialogsOpenTheirScreensOnConfirm() {
        login(1001);
        open(true);
        click(R.id.enter3);
        Dialog review = dialogWith(R.id.mission);
        assertEquals("游戏点评", dialogText(review, R.id.title));
        // The review dialog hides its state row.
        assertEquals(View.GONE, review.findViewById(R.id.state_layout).getVisibility());
        review.findViewById(R.id.btn_confirm).performClick();
        Fragment ranking = openedScreen(main);
        assertTrue(ranking instanceof GameRankingFragment);
        // Waiting for the ranking screen's rows makes its reply bind inside this test.
        Waits.until(() -> ((LinearLayout) ranking.getView().findViewById(R.id.task_rows)).getChildCount() > 0);

        click(R.id.enter4);
        Dialog quiz = dialogWith(R.id.mission);
        assertEquals("游戏问答", dialogText(quiz, R.id.title));
        // Cancel closes the dialog and starts nothing.
        quiz.findViewById(R.id.btn_cancel).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Cancel closed the dialog, so it is raised again, and dialogWith picks the newest one.
        click(R.id.enter4);
        dialogWith(R.id.mission).findViewById(R.id.btn_confirm).performClick();
        assertTrue(openedScreen(main) instanceof UserQaCollapsingCenterFragment);
    }

    @Test
    public void levelRewardsStopLevelZeroAndClaimOnce() {
        // Uid 1004 is level zero, so the reward row is refused with a toast and no screen starts.
        login(1004);
        open(true);
        click(R.id.item3);
        assertEquals("至少需升至1级后方可领取哦~", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Switching user and calling open again builds a fresh MainActivity and task fragment, and
        // reassigns main and root.
        login(1001);
        open(true);
        click(R.id.item3);
        Fragment reward = openedScreen(main);
        assertTrue(reward instanceof LevelRewardFragment);
        TextView claim = reward.getView().findViewById(R.id.task_action);
        Waits.until(() -> claim.getVisibility() == View.VISIBLE);
        assertEquals(2, ((LinearLayout) reward.getView().findViewById(R.id.task_rows)).getChildCount());
        claim.performClick();
        waitForToast("领取成功");
        // A successful claim disables the button.
        assertFalse(claim.isEnabled());

        // Reopening the reward screen shows the month's claim as taken and the button still
        // disabled, so the claim outlasts the screen.
        click(R.id.item3);
        TextView again = openedScreen(main).getView().findViewById(R.id.task_action);
        Waits.until(() -> again.getVisibility() == View.VISIBLE);
        assertEquals("本月已领取", again.getText().toString());
        assertFalse(again.isEnabled());
    }

    @Test
    public void newbieTaskDialogUnlocksAfterTenSecondsThenTheRewardIsClaimed() {
        login(1003);
        open(true);
        click(R.id.new_task);
        Fragment tasks = openedScreen(main);
        RecyclerView list = tasks.getView().findViewById(R.id.task_recycler);
        // Three newbie tasks appear, and the first starts at (0/1).
        Waits.until(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("(0/1)", ((TextView) first.findViewById(R.id.tv_task_progress)).getText().toString());

        first.findViewById(R.id.fl_task_status).performClick();
        Dialog dialog = dialogWith(R.id.btn_commit);
        assertEquals("关闭（10S）", dialogText(dialog, R.id.btn_commit));
        // The close button counts down from ten seconds. After 5 s it still shows the close label,
        // and after 11 s in total it has switched to the finished label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(dialogText(dialog, R.id.btn_commit).startsWith("关闭"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("已了解", dialogText(dialog, R.id.btn_commit));
        dialog.findViewById(R.id.btn_commit).performClick();
        // Rows are fetched again by index because the list may rebind new views after the status
        // changes.
        Waits.until(() -> "领取".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_task_status)).getText()));

        list.getChildAt(0).findViewById(R.id.fl_task_status).performClick();
        waitForToast("获得20积分");
        // After the 20-point claim, the status text is empty.
        Waits.until(() -> "".contentEquals(((TextView) list.getChildAt(0).findViewById(R.id.tv_task_status)).getText()));
    }

    @Test
    public void trialRowsOpenTheirTrial() {
        login(1001);
        open(true);
        click(R.id.enter1);
        View list = openedScreen(main).getView();
        // The trial list opened in its own activity shows two rows.
        Waits.until(() -> ((LinearLayout) list.findViewById(R.id.task_rows)).getChildCount() == 2);

        // root still belongs to the task tab, whose own list shows the same two trials.
        LinearLayout rows = root.findViewById(R.id.task_list);
        assertEquals(2, rows.getChildCount());
        assertEquals("试玩《星海征途》", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_try_game_name)).getText().toString());
        rows.getChildAt(0).performClick();
        Fragment trial = openedScreen(main);
        assertTrue(trial instanceof TryGameDetailFragment);
        TextView signUp = trial.getView().findViewById(R.id.task_action);
        Waits.until(() -> "立即报名".contentEquals(signUp.getText()));
        signUp.performClick();
        waitForToast("报名成功");
        Waits.until(() -> "已报名".contentEquals(signUp.getText()));
    }

    @Test
    public void pullToRefreshReloadsTheTaskState() throws Exception {
        login(1001);
        open(true);
        Object[] done = new Object[1];
        // Signs in through the request directly, bypassing the fragment, so the tab keeps the
        // unsigned label until it is refreshed.
        new CommunityTaskRequest().signIn(new TaskPresenter.SignCallback() {
            public void onBefore() {
            }

            public void onSuccess(SignInfo info) {
                done[0] = info;
            }

            public void onError(String msg) {
            }
        });
        Waits.until(() -> done[0] != null);
        assertEquals("立即签到", text(R.id.sign_btn));

        SwipeRefreshLayout refresh = root.findViewById(R.id.ll_content_layout);
        refresh.setRefreshing(true);
        // setRefreshing does not call the listener, so the private mListener is read by reflection
        // and called the way a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Waits.until(() -> text(R.id.sign_btn).equals("今日已签") && text(R.id.point).equals("1210"));
        // The refresh reply must also stop the spinner.
        assertFalse(refresh.isRefreshing());
        assertEquals(2, ((LinearLayout) root.findViewById(R.id.task_list)).getChildCount());
    }

    @Test
    public void inviteSharesTheLinkWithItsQrImage() {
        login(1001);
        open(true);
        click(R.id.enter2);
        // The share intent is started only after a later step, so the test polls for it.
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the invite link carrying the user's uid.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1:18080/invite?uid=1001"));
        Uri qr = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The QR image is passed as a content URI under the app's share authority.
        assertEquals("com.whjy.yunyouxi.share", qr.getAuthority());

        // A second tap shares again instead of being blocked.
        click(R.id.enter2);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }
}
