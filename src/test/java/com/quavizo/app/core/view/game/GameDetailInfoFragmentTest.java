/*
 * Checks the game detail screen against StubServer: the header, the channel and tag rows, and the
 * detail, activity, comment and trade pages in its ViewPager. It also follows the flows that leave
 * the screen for gift packs, coupons, downloads, sharing and login. Every screen is opened the way
 * the app does, through an intent recorded by startFragmentInActivity and a FragmentHolderActivity
 * built from it. holder always points at the newest activity, and next and top follow it. Each
 * gameid picks a seeded game, and 999 is the one whose load fails.
 */
package com.quavizo.app.core.view.game;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.base.MultiTypeAdapter;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;
import com.quavizo.app.core.data.model.nodata.NoMoreDataVo;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.sub.GameDetailSubFragment;
import com.quavizo.app.testing.Waits;
import com.whjy.yunyouxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameDetailInfoFragmentTest {
    /**
     * The activity hosting the screen under test. show and next replace it.
     */
    private ActivityController<FragmentHolderActivity> holder;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the folders of the first test that used it; each test has its own.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        StubServer.ensureStarted();
        StubServer.reset();
        // Every test starts logged out, and those that need a user call login themselves.
        UserManager.getInstance().clearUserInfo();
    }

    /** Opens a screen as the app does, in a FragmentHolderActivity. */
    private Fragment show(SupportFragment screen) {
        // A plain Activity is enough to start from, because only the recorded intent is used.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentHolderActivity.startFragmentInActivity(from, screen);
        holder = Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        return top();
    }

    private GameDetailInfoFragment open(int gameid) {
        GameDetailInfoFragment fragment = (GameDetailInfoFragment) show(GameDetailInfoFragment.newInstance(gameid, 1));
        // The content layout turns visible once the game is bound, which separates a loaded screen
        // from the error state.
        Waits.until(() -> fragment.getView().findViewById(R.id.ll_content_layout).getVisibility() == View.VISIBLE);
        return fragment;
    }

    /** Follows the screen the current one started in its own activity. */
    private Fragment next() {
        // Builds a new holder from the intent the current one started, and fails if nothing was
        // started.
        holder = Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(holder.get()).getNextStartedActivity()).setup();
        return top();
    }

    private Fragment top() {
        // Idles first so that fragment transactions and posted binds finish before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return holder.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void headerChannelsTagsDetailActivitiesAndBadges() {
        View root = open(1).getView();
        assertEquals("星海征途", text(root, R.id.game_name));
        assertEquals("大小：512M", text(root, R.id.game_size));
        assertEquals("2.4万", text(root, R.id.number));
        assertEquals(View.VISIBLE, root.findViewById(R.id.w_tag).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.game_type_tag).getVisibility());
        assertEquals("2", text(root, R.id.ticket_num));
        assertEquals(2, ((ViewGroup) root.findViewById(R.id.game_tag)).getChildCount());
        // channels: servers, trial (trial_tid_v2) and rebate
        assertEquals("今日10:00 双线1服", text(root, R.id.content1));
        assertEquals("试玩", text(root, R.id.tag_name2));
        assertEquals("返利", text(root, R.id.tag_name3));

        ViewPager pager = root.findViewById(R.id.viewpager);
        ViewGroup details = pager.getChildAt(0).findViewById(R.id.content_layout);
        // GM talk, welfare, rebate, description, comments, liked games
        assertEquals(6, details.getChildCount());
        // The description card at index 3 holds three pictures, and the comments card at index 4
        // holds two entries.
        assertEquals(3, ((ViewGroup) details.getChildAt(3).findViewById(R.id.ll_game_info_pic)).getChildCount());
        assertEquals(2, ((ViewGroup) details.getChildAt(4).findViewById(R.id.flex_box_layout)).getChildCount());
        ViewGroup activities = pager.getChildAt(1).findViewById(R.id.v_content);
        assertEquals("开服冲级赛", text(activities.getChildAt(0), R.id.tv_title));
        // Only the first activity carries the newest badge.
        assertEquals(View.VISIBLE, activities.getChildAt(0).findViewById(R.id.iv_tag_newest).getVisibility());
        assertEquals(View.GONE, activities.getChildAt(1).findViewById(R.id.iv_tag_newest).getVisibility());

        // The badge is INVISIBLE, not GONE, so the first tab's badge keeps its space while it has
        // no count.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tag1).getVisibility());
        assertEquals("2", text(root, R.id.tag2));
        // the open page's tab shows selected before any page change
        assertEquals(0xFFFF8F19, ((TextView) root.findViewById(R.id.name1)).getCurrentTextColor());
        assertEquals("2", text(root, R.id.tag3));
        assertEquals("2", text(root, R.id.tag4));
        root.findViewById(R.id.item3).performClick();
        // Tapping the third tab item moves the pager to index 2.
        assertEquals(2, pager.getCurrentItem());
    }

    private static void login() {
        // Built from JSON so the user_nickname field is filled, and the reply lines below show
        // that nickname.
        UserManager.getInstance().saveUserInfo(new Gson().fromJson(
                "{\"uid\":1001,\"token\":\"token-1001\",\"user_nickname\":\"星河旅人\"}", UserInfoVo.DataBean.class));
    }

    private static RecyclerView page(View root, int index) {
        ViewPager pager = root.findViewById(R.id.viewpager);
        // Selecting the page first makes the pager create it and start its load.
        pager.setCurrentItem(index);
        return (RecyclerView) pager.getChildAt(index);
    }

    private static View row(RecyclerView list, int position) {
        // Scrolls first because RecyclerView only holds view holders for rows that are laid out.
        list.scrollToPosition(position);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void commentsPageAndLikeAndReply() {
        login();
        View root = open(3).getView();
        RecyclerView comments = page(root, 2);
        MultiTypeAdapter adapter = (MultiTypeAdapter) comments.getAdapter();
        // The first page holds the game header row plus the comments, 13 items in all.
        Waits.until(() -> adapter.getItemCount() == 13);
        assertTrue(adapter.getItems().get(0) instanceof NewAgeGameData);
        // The large scroll reaches the end of the list and triggers the next page.
        comments.scrollBy(0, 100000);
        // a short last page ends the list with a no-more row
        Waits.until(() -> adapter.getItemCount() == 16);
        // The count goes from 13, plus 2 comments, plus the no-more row, to 16, so the last item
        // sits at index 15.
        assertTrue(adapter.getItems().get(15) instanceof NoMoreDataVo);

        row(comments, 1).findViewById(R.id.like_count).performClick();
        Waits.until(() -> "已赞 1".equals(text(row(comments, 1), R.id.like_count)));

        row(comments, 1).findViewById(R.id.reply_count).performClick();
        // Tapping the reply count opens the reply dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("同感");
        dialog.findViewById(R.id.send).performClick();
        Waits.until(() -> !dialog.isShowing());
        // The row is fetched again because the adapter may have rebound it.
        View replied = row(comments, 1);
        assertEquals("回复 1", text(replied, R.id.reply_count));
        assertEquals("星河旅人：同感", ((TextView) ((ViewGroup) replied.findViewById(R.id.reply_list)).getChildAt(0)).getText().toString());
    }

    @Test
    public void emptyCommentsPageThenWriteOne() {
        login();
        View root = open(5).getView();
        MultiTypeAdapter adapter = (MultiTypeAdapter) page(root, 2).getAdapter();
        Waits.until(() -> adapter.getItemCount() == 2);
        assertTrue(adapter.getItems().get(1) instanceof EmptyDataVo);

        // This opens the write-comment screen in the same holder, so top is read without next.
        root.findViewById(R.id.tv_game_detail_share).performClick();
        View write = top().getView();
        ((EditText) write.findViewById(R.id.edit_comment)).setText("期待上线");
        write.findViewById(R.id.tv_submit).performClick();
        // The new comment replaces the empty row, keeping the count at 2.
        Waits.until(() -> adapter.getItemCount() == 2 && adapter.getItems().get(1) instanceof CommentInfoVo.DataBean);
        // Submitting pops back to the detail screen.
        assertTrue(top() instanceof GameDetailInfoFragment);
    }

    @Test
    public void writeCommentTipShowsUntilTapped() {
        View tip = open(1).getView().findViewById(R.id.fl_write_comment_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());
        tip.performClick();
        assertEquals(View.GONE, tip.getVisibility());
        // Reopening game 1 keeps the tip hidden, so the tap is remembered beyond the screen.
        assertEquals(View.GONE, open(1).getView().findViewById(R.id.fl_write_comment_tips).getVisibility());
    }

    @Test
    public void tradesPageAndTapATrade() {
        RecyclerView trades = page(open(3).getView(), 3);
        MultiTypeAdapter adapter = (MultiTypeAdapter) trades.getAdapter();
        Waits.until(() -> adapter.getItemCount() == 12);
        trades.scrollBy(0, 100000);
        // The count goes from 12 items, plus one trade, plus the no-more row, to 14.
        Waits.until(() -> adapter.getItemCount() == 14);
        assertTrue(adapter.getItems().get(13) instanceof NoMoreDataVo);
        row(trades, 0).performClick();
        // Row 0 opens the trade detail for item 301 in the same holder.
        assertEquals("商品编号：301", text(top().getView(), R.id.good_id));
    }

    @Test
    public void likedGamesChangeBatchAndOpenOne() {
        ViewPager pager = open(1).getView().findViewById(R.id.viewpager);
        // Child 5 of the details page is the liked-games card.
        ViewGroup like = (ViewGroup) ((ViewGroup) pager.getChildAt(0).findViewById(R.id.content_layout)).getChildAt(5);
        ViewGroup games = like.findViewById(R.id.flex_box_layout);
        View first = games.getChildAt(0);
        like.findViewById(R.id.action).performClick();
        // Waits on view identity, because changing the batch replaces the child views.
        Waits.until(() -> games.getChildAt(0) != first);
        assertEquals(4, games.getChildCount());
        assertEquals("萌宠大作战", text(games.getChildAt(0), R.id.game_name));
        View second = games.getChildAt(0);
        like.findViewById(R.id.action).performClick();
        Waits.until(() -> games.getChildAt(0) != second);
        assertEquals("龙城霸业", text(games.getChildAt(0), R.id.game_name));
        games.getChildAt(0).performClick();
        Fragment opened = top();
        // The opened screen gets the tapped game's id in its arguments.
        assertEquals(4, opened.getArguments().getInt("gameid"));
        // Its reply is bound here, not after the test has ended.
        Waits.until(() -> opened.getView().findViewById(R.id.ll_content_layout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void serverListDialog() {
        open(1).getView().findViewById(R.id.btn1).performClick();
        // The dialog is built after a reply, so the test waits for both the dialog and its list.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
        RecyclerView servers = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertEquals(2, servers.getAdapter().getItemCount());
    }

    @Test
    public void favouriteAsksLoginThenAddsAndCancels() {
        TextView favorite = open(1).getView().findViewById(R.id.tv_game_detail_favorite);
        favorite.performClick();
        // Without a user, the favourite tap only starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(holder.get()).getNextStartedActivity().getComponent().getClassName());
        login();
        favorite.performClick();
        Waits.until(() -> "已收藏".equals(favorite.getText().toString()));
        favorite.performClick();
        // A second tap cancels the favourite.
        Waits.until(() -> "收藏".equals(favorite.getText().toString()));
    }

    @Test
    public void downloadShowsProgressNotificationAndFinishes() {
        View root = open(1).getView();
        root.findViewById(R.id.fl_download).performClick();
        // The tip appears when the download starts, and the label changes once the download has
        // finished.
        Waits.until(() -> root.findViewById(R.id.view_download_tip).getVisibility() == View.VISIBLE);
        Waits.until(() -> "安装".equals(text(root, R.id.tv_download)));
        NotificationManager notifications = (NotificationManager) holder.get().getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(notifications.getNotificationChannel("channel_1"));
        // The channel is created, but no notification is left once the download is done.
        assertEquals(0, shadowOf(notifications).size());
        File file = new File(holder.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "1.apk");
        // The file on disk is the full 256 KiB the server sends for game 1.
        assertEquals(256 * 1024, file.length());

        root.findViewById(R.id.iv_download_manager).performClick();
        View manager = top().getView();
        assertEquals("星海征途", text(manager, R.id.game_name));
        assertEquals("已完成", text(manager, R.id.download_state));
        // The tip hides after the download manager has been opened.
        Waits.until(() -> root.findViewById(R.id.view_download_tip).getVisibility() == View.GONE);
    }

    @Test
    public void shareSendsTheGameLink() {
        open(1).getView().findViewById(R.id.iv_share).performClick();
        Intent chooser = shadowOf(holder.get()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text ends with the game's apk link.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://127.0.0.1:18080/apk/1.apk"));
    }

    @Test
    public void pullToRefreshShowsNewData() throws Exception {
        View root = open(1).getView();
        // another user comments, as their app would send it
        StubServer.send("api=comment_add&gameid=1&content=new&uid=1002&token=token-1002");
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_refresh_layout);
        // The listener is private and setRefreshing alone does not call it, so it is read by
        // reflection and called directly.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // tag3 shows the comment count, which goes from 2 to 3 after the other user's comment.
        Waits.until(() -> "3".equals(text(root, R.id.tag3)));
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void failedLoadShowsErrorState() {
        View root = show(GameDetailInfoFragment.newInstance(999, 1)).getView();
        // The load fails with the server-error toast, and the content stays hidden.
        Waits.until(() -> ShadowToast.showedToast("服务器异常，请稍后再试"));
        assertEquals(View.GONE, root.findViewById(R.id.ll_content_layout).getVisibility());
        root.findViewById(R.id.error_back).performClick();
        // The error back button finishes the holder.
        assertTrue(holder.get().isFinishing());
    }

    @Test
    public void giftPacksExchangeTaobaoAndCode() {
        login();
        open(1).getView().findViewById(R.id.head_item3).performClick();
        // head_item3 opens the gift pack list in a new holder.
        ViewGroup packs = next().getView().findViewById(R.id.list_container);
        Waits.until(() -> packs.getChildCount() == 2);
        assertEquals("兑换", text(packs.getChildAt(0), R.id.action));
        packs.getChildAt(0).findViewById(R.id.action).performClick();
        // Exchanging lowers the stock to 119 and shows the code in a dialog.
        Waits.until(() -> "剩余：119".equals(text(packs.getChildAt(0), R.id.store)));
        assertEquals("GC1U1001N0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ticket)).getText().toString());
        // Opening the exchanged row shows the same code again.
        packs.getChildAt(0).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.card_code) != null);
        assertEquals("GC1U1001N0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.card_code)).getText().toString());

        // Game 2's packs offer the taobao action, and its second pack has no codes left.
        open(2).getView().findViewById(R.id.head_item3).performClick();
        ViewGroup taobao = next().getView().findViewById(R.id.list_container);
        Waits.until(() -> taobao.getChildCount() == 2);
        assertEquals("淘号", text(taobao.getChildAt(0), R.id.action));
        taobao.getChildAt(0).findViewById(R.id.action).performClick();
        Waits.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ticket) != null);
        assertEquals("XL8K2M0001", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ticket)).getText().toString());
        taobao.getChildAt(1).findViewById(R.id.action).performClick();
        Waits.until(() -> ShadowToast.showedToast("暂无可淘的礼包码"));
    }

    @Test
    public void couponsClaimOnce() {
        login();
        open(1).getView().findViewById(R.id.head_item2).performClick();
        ViewGroup coupons = next().getView().findViewById(R.id.list_container);
        Waits.until(() -> coupons.getChildCount() == 2);
        assertEquals("星海10元券", text(coupons.getChildAt(0), R.id.coupon_name));
        coupons.getChildAt(0).findViewById(R.id.coupon_action).performClick();
        Waits.until(() -> "已领取".equals(text(coupons.getChildAt(0), R.id.coupon_action)));
        // Claiming the first coupon leaves the second one claimable.
        assertEquals("领取", text(coupons.getChildAt(1), R.id.coupon_action));
    }

    @Test
    public void reservedGameDetailWithUsedUpPacksAndReserve() {
        login();
        View root = show(GameDetailSubFragment.newInstance(4, 1, 1900000000L, 0)).getView();
        ViewGroup cards = root.findViewById(R.id.sub_cards);
        Waits.until(() -> cards.getChildCount() == 2);
        assertEquals("已预约", text(root, R.id.number_tag));
        assertTrue(text(root, R.id.date).endsWith("上线"));
        assertEquals("预约即可领", text(cards.getChildAt(0), R.id.rule));
        // The first card's packs are used up, so tapping it only raises a toast.
        assertEquals("领完", text(cards.getChildAt(0), R.id.action));
        cards.getChildAt(0).findViewById(R.id.action).performClick();
        assertEquals("礼包已经领完请领取其他礼包", ShadowToast.getTextOfLatestToast());
        assertEquals("兑换", text(cards.getChildAt(1), R.id.action));

        TextView reserve = root.findViewById(R.id.tv_reserve);
        assertEquals("预约", reserve.getText().toString());
        reserve.performClick();
        // Reserving switches the button label once the reply comes back.
        Waits.until(() -> "已预约".equals(reserve.getText().toString()));
    }
}
