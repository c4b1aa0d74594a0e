/*
 * Holds only callback contracts for the transfer screens. The record and reward callbacks have
 * onStart, while the game-list, detail and reward-info callbacks report only onSuccess or onError.
 * The two reward callbacks hand over a single GameDetail.Reward, and the record callback hands
 * over a list of ChangeList.
 */
package com.quavizo.app.core.vm.transaction.callback;

import com.quavizo.app.core.vm.transaction.data.ChangeList;
import com.quavizo.app.core.vm.transaction.data.GameData;
import com.quavizo.app.core.vm.transaction.data.GameDetail;

import java.util.List;

public class TransferCallbacks {

    public interface TransferGameListCallback {
        void onSuccess(GameData data);

        void onError(String msg);
    }

    public interface TransferRecordCallback {
        void onStart();

        void onSuccess(List<ChangeList> list);

        void onError(String msg);
    }

    public interface TransferDetailCallback {
        void onSuccess(GameDetail data);

        void onError(String msg);
    }

    public interface TransferRewardCallback {
        void onStart();

        void onSuccess(GameDetail.Reward reward);

        void onError(String msg);
    }

    public interface TransferRewardInfoCallback {
        void onSuccess(GameDetail.Reward reward);

        void onError(String msg);
    }
}
