/*
 * Takes user 1001 through recycling with RecycleRequest: read both recycle lists, ask for a code,
 * be refused with a wrong code, recycle account xh1001a with the right code, then ransom it back.
 * The list sizes follow each step. The first list shrinks from 3 to 2 when the account is recycled
 * and grows back to 3 after the ransom, while the second list gains the xh1001a record.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.vm.recycle.data.RecycleData;
import com.quavizo.app.core.vm.recyclecenter.presenter.RecyclePresenter;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class RecycleRequestTest extends StubTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void recycleWithCodeThenRansom() {
        login(1001);
        RecycleRequest request = new RecycleRequest();
        Object[] lists = ok(RecyclePresenter.RecycleListCallback.class, request::loadRecycleList);
        assertEquals(3, ((List<RecycleData>) lists[0]).size());
        assertEquals(1, ((List<RecycleData>) lists[1]).size());

        // The code never reaches the callback, so loggedCode takes it from what the server prints
        // during the request.
        String code = loggedCode(() -> ok(RecyclePresenter.RecycleActionCallback.class, cb -> request.requestRecycleCode("1", cb)));
        assertEquals("回收码错误", fail(RecyclePresenter.RecycleActionCallback.class, cb -> request.addRecycleRecord("xh1001a", "0", cb)));
        ok(RecyclePresenter.RecycleActionCallback.class, cb -> request.addRecycleRecord("xh1001a", code, cb));
        lists = ok(RecyclePresenter.RecycleListCallback.class, request::loadRecycleList);
        assertEquals(2, ((List<RecycleData>) lists[0]).size());
        assertEquals("xh1001a", ((List<RecycleData>) lists[1]).get(1).xh_username);

        ok(RecyclePresenter.RecycleActionCallback.class, cb -> request.ransomRecycleRecord("xh1001a", cb));
        lists = ok(RecyclePresenter.RecycleListCallback.class, request::loadRecycleList);
        assertEquals(3, ((List<RecycleData>) lists[0]).size());
    }
}
