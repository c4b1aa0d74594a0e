/*
 * Checks two StatEvents paths using the UMConfigure and MobclickAgent classes on the test
 * classpath. Taps on the login screen's two buttons must be reported as named events, in order.
 * collectOaid must store the oaid it reads, and a later read that gives null must leave the stored
 * value in place.
 */
package com.quavizo.app.stats;

import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.utils.sp.SpHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.whjy.yunyouxi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StatEventsTest {

    @After
    public void noOaid() {
        // oaid is a static field, so it is cleared after each test to keep one test's value out of
        // the next.
        UMConfigure.oaid = null;
    }

    @Test
    public void loginScreenTapsAreReported() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Events recorded while the activity was being set up are cleared, so only the two taps
        // are compared.
        MobclickAgent.events.clear();
        activity.findViewById(R.id.btn_login).performClick();
        activity.findViewById(R.id.btn_forget_password).performClick();
        assertEquals(Arrays.asList("phlogin_login", "userlogin_wangjimm"), MobclickAgent.events);
    }

    @Test
    public void oaidIsStoredAndAMissingOneKeepsIt() {
        UMConfigure.oaid = "8f2c1d9e-oaid";
        StatEvents.collectOaid();
        UMConfigure.oaid = null;
        StatEvents.collectOaid();
        assertEquals("8f2c1d9e-oaid", new SpHelper("SP_COMMON_NAME").getString("UM_0AID"));
    }
}
