/*
 * Runs VipRequest for user 1001: the card list, the VIP count, the maintenance rewards, and buying
 * the first card. A maintenance reward cannot be received before the user is VIP, and can only be
 * received once after that. StubServer.makeVip changes the server state between the two receive
 * attempts. The purchase comes back as an order that has not been paid.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.vm.vip.data.VipData;
import com.quavizo.app.core.vm.vip.data.VipReward;
import com.quavizo.app.core.vm.vipcard.callback.VipCallbacks;

import org.junit.Test;

import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class VipRequestTest extends StubTestBase {

    @Test
    public void cardsMaintenanceRewardsAndAnUnpaidOrder() {
        login(1001);
        VipRequest request = new VipRequest();
        List<VipData> cards = ok(VipCallbacks.VipListCallback.class, request::getVipList);
        assertEquals(2, cards.size());
        // The count comes back boxed through ok's generic return, so it is cast to int before the
        // comparison.
        assertEquals(1280, (int) ok(VipCallbacks.VipCountCallback.class, request::getVipCount));

        VipReward rewards = ok(VipCallbacks.VipMaintainCallback.class, request::getVipMaintain);
        assertEquals(2, rewards.list.size());
        assertEquals("开通VIP后可领取", fail(VipCallbacks.VipReceiveCallback.class, cb -> request.receiveVipMaintain(1, cb)));
        StubServer.makeVip(1001);
        ok(VipCallbacks.VipReceiveCallback.class, cb -> request.receiveVipMaintain(1, cb));
        assertEquals("已经领取过了", fail(VipCallbacks.VipReceiveCallback.class, cb -> request.receiveVipMaintain(1, cb)));
        // The received reward now shows status 1 when the list is read again.
        assertEquals(1, ((VipReward) ok(VipCallbacks.VipMaintainCallback.class, request::getVipMaintain)).list.get(0).status);

        PayInfoVo.DataBean order = ok(VipCallbacks.VipBuyCallback.class, cb -> request.buyVip(cards.get(0).price, String.valueOf(cards.get(0).vid), 1, cb));
        // Status 0 and a total of "30.00" describe the order that was created for the first card's
        // own price.
        assertEquals(0, order.status);
        assertEquals("30.00", order.total);
    }
}
