package com.quavizo.app.network.request;

import android.app.Activity;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.vm.community.task.presenter.TaskPresenter;
import com.quavizo.app.core.vm.game.presenter.GamePresenter;
import com.quavizo.app.core.vm.transaction.callback.TransferCallbacks;
import com.quavizo.app.core.vm.vipcard.callback.VipCallbacks;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.testing.Waits;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BaseRequestTest extends StubTestBase {

    @Test
    public void expiredTokenClearsTheUserAndOpensLogin() {
        login(1001, "expired");
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        new CommunityTaskRequest().loadTaskCenter(new TaskPresenter.TaskCenterCallback() {
            public void onBefore() {
            }

            public void onSuccess(com.quavizo.app.core.vm.community.task.data.TaskCenterInfo info) {
            }

            public void onError(String msg) {
            }
        });
        Waits.until(() -> UserManager.getInstance().getUserInfo() == null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedReplyWithoutMessageGetsAReadableOne() {
        assertEquals(ErrorCodes.ErrorCode.BAD_SERVER.getMessage(), fail(GamePresenter.GameCardCallback.class, cb -> new GameDetailApi().getGameCard(99, cb)));
        login(1001);
        assertEquals("服务异常！", fail(TransferCallbacks.TransferDetailCallback.class, cb -> new TransferRequest().getTransferGameInfo("99", cb)));
    }

    @Test
    public void serverDownShowsANetworkToast() {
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
}
