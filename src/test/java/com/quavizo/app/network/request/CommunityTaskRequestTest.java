/*
 * Walks user 1001 through the task center: the state before signing in, a daily sign-in that
 * refuses a second try, and a monthly reward that can be claimed once.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.vm.community.task.data.MonthReward;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;
import com.quavizo.app.core.vm.community.task.presenter.TaskPresenter;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class CommunityTaskRequestTest extends StubTestBase {

    @Test
    public void signInOnceADayAndClaimTheMonthRewardOnce() {
        login(1001);
        CommunityTaskRequest request = new CommunityTaskRequest();
        TaskCenterInfo before = ok(TaskPresenter.TaskCenterCallback.class, request::loadTaskCenter);
        // Not yet signed in, with two trials counted.
        assertEquals(0, before.sign_status);
        assertEquals(2, before.trial_count);

        SignInfo sign = ok(TaskPresenter.SignCallback.class, request::signIn);
        // Signing in grants 10 points and a code; a second sign-in on the same day fails.
        assertEquals(10, sign.integral);
        assertNotNull(sign.code_info);
        assertEquals("今日已签到", fail(TaskPresenter.SignCallback.class, request::signIn));
        TaskCenterInfo after = ok(TaskPresenter.TaskCenterCallback.class, request::loadTaskCenter);
        // The task center now shows the user signed in, with one day counted.
        assertEquals(1, after.sign_status);
        assertEquals(1, after.sign_days);

        MonthReward reward = ok(TaskPresenter.MonthRewardCallback.class, request::loadMonthReward);
        assertEquals(2, reward.content.size());
        assertEquals(0, reward.is_get);
        // The reward lists two items, not yet claimed; the first claim succeeds and the repeat
        // fails.
        assertEquals("领取成功", ok(TaskPresenter.ClaimCallback.class, request::claimMonthReward));
        assertEquals("本月福利已领取", fail(TaskPresenter.ClaimCallback.class, request::claimMonthReward));
    }
}
