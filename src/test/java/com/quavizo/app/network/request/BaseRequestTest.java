/*
 * Covers behaviour shared by the request classes: an expired token, failed replies without a
 * message, and an unreachable server. Each test goes through a concrete request class and watches
 * the app-wide effects, UserManager, started activities and toasts, rather than the callback,
 * which here is left empty or recorded by noting.
 */
package com.quavizo.app.network.request;

import android.app.Activity;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.vm.banner.callback.BannerCallbacks;
import com.quavizo.app.core.vm.community.comment.CommentCallbacks;
import com.quavizo.app.core.vm.community.task.presenter.TaskPresenter;
import com.quavizo.app.core.vm.game.presenter.GameListPresenter;
import com.quavizo.app.core.vm.game.presenter.GamePresenter;
import com.quavizo.app.core.vm.reserve.presenter.ReservePresenter;
import com.quavizo.app.core.vm.transaction.callback.TransferCallbacks;
import com.quavizo.app.core.vm.tryplay.presenter.TryPlayPresenter;
import com.quavizo.app.core.vm.vipcard.callback.VipCallbacks;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.testing.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BaseRequestTest extends StubTestBase {

    @Test
    public void expiredTokenClearsTheUserAndOpensLogin() {
        // A token the stub treats as expired, so any call that needs login then triggers the
        // logout path.
        login(1001, "expired");
        // A resumed activity is needed as the place LoginActivity is started from.
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new CommunityTaskRequest().loadTaskCenter(new TaskPresenter.TaskCenterCallback() {
            public void onBefore() {
            }

            public void onSuccess(com.quavizo.app.core.vm.community.task.data.TaskCenterInfo info) {
            }

            public void onError(String msg) {
            }
        });
        // The user is cleared only once the reply arrives, so the test waits on that; the login
        // screen and the login-expired toast follow.
        Waits.until(() -> UserManager.getInstance().getUserInfo() == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedReplyWithoutMessageGetsAReadableOne() {
        // Neither reply carries its own text: the game card call, made before logging in, gets
        // BAD_SERVER's message, and the logged-in transfer call gets 服务异常！.
        assertEquals(ErrorCodes.ErrorCode.BAD_SERVER.getMessage(), fail(GamePresenter.GameCardCallback.class, cb -> new GameDetailApi().getGameCard(99, cb)));
        login(1001);
        assertEquals("服务异常！", fail(TransferCallbacks.TransferDetailCallback.class, cb -> new TransferRequest().getTransferGameInfo("99", cb)));
    }

    @Test
    public void serverDownShowsANetworkToast() {
        // With the server stopped, the request fails at the connection, which shows the network
        // toast.
        StubServer.stop();
        new VipRequest().getVipList(new VipCallbacks.VipListCallback() {
            public void onSuccess(java.util.List<com.quavizo.app.core.vm.vip.data.VipData> list) {
            }

            public void onError(String msg) {
            }
        });
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void serverDownReachesTheErrorHandlerOfEveryCall() {
        StubServer.stop();
        List<String> called = new ArrayList<>();
        // 26 calls, each with a callback from noting that records the names of the methods it
        // receives into called.
        new BannerRequest().getBannerList(noting(BannerCallbacks.BannerListCallback.class, called));
        new CommentRequest().getCommentUserList(noting(CommentCallbacks.CommentListCallback.class, called));
        GameListApi games = new GameListApi();
        games.getGameList(1, noting(GameListPresenter.GameListCallback.class, called));
        games.getGameWallComments(1, noting(GameListPresenter.GameWallCallback.class, called));
        games.likeComment(1, noting(GameListPresenter.LikeCommentCallback.class, called));
        new NewsRequest().getNewsList(1, 1, noting(NewsRequest.NewsCallback.class, called));
        TradeFavoriteRequest trade = new TradeFavoriteRequest();
        trade.removeFavorite("1", noting(TradeFavoriteRequest.FavoriteCallback.class, called));
        trade.loadPriceLog("1", "1", noting(TradeFavoriteRequest.PriceLogCallback.class, called));
        trade.addFavorite("1", noting(TradeFavoriteRequest.FavoriteCallback.class, called));
        TryPlayRequest trial = new TryPlayRequest();
        trial.loadTrialSign("1", noting(TryPlayPresenter.TrialResultCallback.class, called));
        trial.loadTryDetail("1", noting(TryPlayPresenter.TryDetailCallback.class, called));
        trial.signUpTrial("1", noting(TryPlayPresenter.TrialResultCallback.class, called));
        CouponRequest coupon = new CouponRequest();
        coupon.getScCoupon(noting(CouponRequest.CouponCallback.class, called));
        coupon.getScCouponInfo(noting(CouponRequest.CouponInfoCallback.class, called));
        coupon.getRealNameInfo(noting(CouponRequest.RealNameCallback.class, called));
        ReserveRequest reserve = new ReserveRequest();
        reserve.loadReserveGames(1, noting(ReservePresenter.GameListCallback.class, called));
        reserve.loadMyReserves(1, noting(ReservePresenter.MyReserveCallback.class, called));
        reserve.reserveGame(1, noting(ReservePresenter.ReserveCallback.class, called));
        CommunityTaskRequest task = new CommunityTaskRequest();
        task.signIn(noting(TaskPresenter.SignCallback.class, called));
        task.claimMonthReward(noting(TaskPresenter.ClaimCallback.class, called));
        TransferRequest transfer = new TransferRequest();
        transfer.getTransferGameList(noting(TransferCallbacks.TransferGameListCallback.class, called));
        transfer.getTransferRecord(1, noting(TransferCallbacks.TransferRecordCallback.class, called));
        transfer.getTransferGameInfo("1", noting(TransferCallbacks.TransferDetailCallback.class, called));
        transfer.applyTransferReward("1", noting(TransferCallbacks.TransferRewardCallback.class, called));
        transfer.getTransferRewardInfo("1", "1", noting(TransferCallbacks.TransferRewardInfoCallback.class, called));
        new VipRequest().buyVip("1", "1", 1, noting(VipCallbacks.VipBuyCallback.class, called));
        // One network toast per call, so the count must reach exactly 26; adding a call means
        // raising it.
        Waits.until(() -> ShadowToast.shownToastCount() == 26);
        // Once all toasts are in, only onStart or onBefore may appear in called.
        assertTrue(called.stream().allMatch(name -> name.equals("onStart") || name.equals("onBefore")));
    }
}
