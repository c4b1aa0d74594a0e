/*
 * Checks that AnalyticsDispatcher forwards start, register and payment reports to MobclickAgent
 * and TalkingDataAppCpa, by reading the event list each class records.
 */
package com.quavizo.app.analytics;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.pay.PayManager;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.umeng.analytics.MobclickAgent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDispatcherTest {

    @Before
    public void clear() {
        // The lists are static, so each test empties them and sets the same current order through
        // PayManager before reporting.
        MobclickAgent.events.clear();
        TalkingDataAppCpa.events.clear();
        PayManager.setOrder("SO20260801", 30);
    }

    @Test
    public void startRegisterAndPaymentReachEachTracker() {
        AnalyticsDispatcher.getInstance().reportStart();
        assertEquals(Collections.emptyList(), MobclickAgent.events);
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(1001);
        user.setToken("token-1001");
        user.setUsername("player1001");
        UserManager.getInstance().saveUserInfo(user);

        AnalyticsDispatcher.getInstance().reportRegister("player1001", "1001", "7");
        AnalyticsDispatcher.getInstance().reportPayment("alipay");
        assertEquals(Arrays.asList("__register{userid=1001}",
                "__finish_payment{userid=player1001, orderid=SO20260801, amount=30}"), MobclickAgent.events);
        // TalkingDataAppCpa receives 3000 where MobclickAgent receives 30, so the amount is scaled
        // by 100 for that tracker. The payment userid is the saved username, while the register
        // userid is the second argument.
        assertEquals(Arrays.asList("register 1001", "pay player1001 SO20260801 3000 alipay"), TalkingDataAppCpa.events);
    }

    @Test
    public void paymentWithoutUserGoesToUmengUnderTheDevice() {
        AnalyticsDispatcher.getInstance().reportPayment("wechat");
        // With no saved user, the MobclickAgent payment userid falls back to the app's package
        // name and TalkingDataAppCpa gets no event.
        assertEquals(Collections.singletonList("__finish_payment{userid=com.whjy.yunyouxi, orderid=SO20260801, amount=30}"),
                MobclickAgent.events);
        assertEquals(Collections.emptyList(), TalkingDataAppCpa.events);
    }
}
