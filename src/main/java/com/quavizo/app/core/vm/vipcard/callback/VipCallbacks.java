/*
 * Holds only callback contracts for the VIP screens. The list, count and maintain callbacks report
 * only onSuccess or onError. Receive and buy also have onStart; receive returns a plain string and
 * buy returns a PayInfoVo.DataBean order.
 */
package com.quavizo.app.core.vm.vipcard.callback;

import com.quavizo.app.core.data.model.user.PayInfoVo;
import com.quavizo.app.core.vm.vip.data.VipData;
import com.quavizo.app.core.vm.vip.data.VipReward;

import java.util.List;

public class VipCallbacks {

    public interface VipListCallback {
        void onSuccess(List<VipData> list);

        void onError(String msg);
    }

    public interface VipCountCallback {
        void onSuccess(int num);

        void onError(String msg);
    }

    public interface VipMaintainCallback {
        void onSuccess(VipReward reward);

        void onError(String msg);
    }

    public interface VipReceiveCallback {
        void onStart();

        void onSuccess(String data);

        void onError(String msg);
    }

    public interface VipBuyCallback {
        void onStart();

        void onSuccess(PayInfoVo.DataBean order);

        void onError(String msg);
    }
}
