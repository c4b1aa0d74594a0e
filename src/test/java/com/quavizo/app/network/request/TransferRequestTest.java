/*
 * Takes user 1001 through TransferRequest: list the transfer games, read game 1's rewards, apply
 * for reward 1, be refused when applying again, apply for reward 3, then read one reward's details
 * and the transfer record.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.vm.transaction.callback.TransferCallbacks;
import com.quavizo.app.core.vm.transaction.data.ChangeList;
import com.quavizo.app.core.vm.transaction.data.GameData;
import com.quavizo.app.core.vm.transaction.data.GameDetail;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class TransferRequestTest extends StubTestBase {

    @Test
    public void applyRewardsAndReadTheRecord() {
        login(1001);
        TransferRequest request = new TransferRequest();
        GameData games = ok(TransferCallbacks.TransferGameListCallback.class, request::getTransferGameList);
        assertEquals(2, games.list.size());
        GameDetail detail = ok(TransferCallbacks.TransferDetailCallback.class, cb -> request.getTransferGameInfo("1", cb));
        assertEquals(2, detail.rewards.size());
        // Before any application, the first reward has status 0.
        assertEquals(0, detail.rewards.get(0).status);

        GameDetail.Reward applied = ok(TransferCallbacks.TransferRewardCallback.class, cb -> request.applyTransferReward("1", cb));
        // The first application comes back as a reward with apply_id 1.
        assertEquals(1, applied.apply_id);
        // A second application with the same id must reach onError, so fail returns the refusal
        // message.
        assertEquals("已经申请过了", fail(TransferCallbacks.TransferRewardCallback.class, cb -> request.applyTransferReward("1", cb)));
        ok(TransferCallbacks.TransferRewardCallback.class, cb -> request.applyTransferReward("3", cb));
        GameDetail.Reward info = ok(TransferCallbacks.TransferRewardInfoCallback.class, cb -> request.getTransferRewardInfo("1", "1", cb));
        assertEquals("转游礼包A", info.title);
        // The record holds two entries, and the second is checked by game name.
        List<ChangeList> record = ok(TransferCallbacks.TransferRecordCallback.class, cb -> request.getTransferRecord(1, cb));
        assertEquals(2, record.size());
        assertEquals("幻剑奇缘", record.get(1).gamename);
    }
}
