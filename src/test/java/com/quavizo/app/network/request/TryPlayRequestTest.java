/*
 * Checks TryPlayRequest for user 1003: a task reward is refused until the user has signed up for a
 * trial. Signing up for trials 1 and 2 puts both in the user's trial list, and after that the same
 * task reward is granted. The trial detail then shows the sign-up, with only the first task marked
 * as taken.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;
import com.quavizo.app.core.vm.tryplay.presenter.TryPlayPresenter;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class TryPlayRequestTest extends StubTestBase {

    @Test
    public void signUpThenTakeATaskReward() {
        login(1003);
        TryPlayRequest request = new TryPlayRequest();
        TryGameItem page = ok(TryPlayPresenter.TryListCallback.class, cb -> request.loadTryList(1, cb));
        assertEquals(2, page.list.size());
        // Task 11 is asked for before any sign-up, so the reply must come through onError.
        assertEquals("请先报名试玩", fail(TryPlayPresenter.TrialResultCallback.class, cb -> request.loadTrialSign("11", cb)));

        ok(TryPlayPresenter.TrialResultCallback.class, cb -> request.signUpTrial("1", cb));
        ok(TryPlayPresenter.TrialResultCallback.class, cb -> request.signUpTrial("2", cb));
        List<TryGameItem.GameItem> mine = ok(TryPlayPresenter.UserTrialListCallback.class, request::loadUserTrialList);
        assertEquals(2, mine.size());
        // When it succeeds, this callback's single argument is a message string, so ok returns
        // that string directly.
        assertEquals("获得100积分", ok(TryPlayPresenter.TrialResultCallback.class, cb -> request.loadTrialSign("11", cb)));

        TryDetail detail = ok(TryPlayPresenter.TryDetailCallback.class, cb -> request.loadTryDetail("1", cb));
        assertEquals(1, detail.sign_status);
        assertEquals(1, detail.tasks.get(0).status);
        assertEquals(0, detail.tasks.get(1).status);
    }
}
