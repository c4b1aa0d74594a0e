/*
 * Hosts a BaseFragment subclass the way FragmentHolderActivity shows screens and checks its login
 * gate. With no user, checkLogin fails and starts LoginActivity. A user saved while the screen is
 * open reaches it through onUserReLogin.
 */
package com.quavizo.app.base;

import android.content.Intent;
import android.os.Looper;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.App;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.main.MainActivity;
import com.whjy.yunyouxi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    /** A screen as FragmentHolderActivity opens one. */
    public static class Screen extends BaseFragment<AbsViewModel> {
        /**
         * Counts onUserReLogin calls so the test can see that a login reached this screen.
         */
        int reLogins;

        @Override
        public int getLayoutResId() {
            return R.layout.activity_main;
        }

        @Override
        public int getContentResId() {
            return R.id.main_home_container;
        }

        @Override
        protected void onUserReLogin() {
            reLogins++;
        }
    }

    /**
     * startFragmentInActivity only records an intent on MainActivity. The holder activity is built
     * from that intent, and the screen sits in its content view.
     */
    private Screen open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentHolderActivity.startFragmentInActivity(main, new Screen());
        Intent intent = shadowOf(main).getNextStartedActivity();
        ActivityController<FragmentHolderActivity> holder = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup();
        return (Screen) holder.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void checkLoginWithoutStoredUserOpensLogin() {
        Screen screen = open();
        // The base class has created the view model by the time the holder finishes setup.
        assertNotNull(screen.mViewModel);

        // A failed check also starts an activity, read here from the screen's own activity.
        assertFalse(screen.checkLogin());
        Intent next = shadowOf(screen.getActivity()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLoginReachesOpenScreensAndPassesTheCheck() {
        // A seeded user: the open screens' requests carry it, and a token the stand-in doesn't know
        // is refused, which logs the user out before the check.
        StubServer.ensureStarted();
        // Resets server state so that nothing from an earlier test is still held for this user.
        StubServer.reset();
        Screen screen = open();
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(1001);
        user.setToken("token-1001");
        UserManager.getInstance().saveUserInfo("alice", user);
        // Runs queued main-thread work so the save has reached the open screen before anything is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one onUserReLogin call is expected from the single save.
        assertEquals(1, screen.reLogins);
        assertTrue(screen.checkLogin());
        // Nothing was started from the application context, so no login screen was opened.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
    }
}
