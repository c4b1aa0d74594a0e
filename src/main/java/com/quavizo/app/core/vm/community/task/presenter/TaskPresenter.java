package com.quavizo.app.core.vm.community.task.presenter;

import com.quavizo.app.core.vm.community.task.data.MonthReward;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;

/**
 * The screens implement onBefore; the requests call onStart, which leads to it.
 */
public class TaskPresenter {

    public interface TaskCenterCallback {
        void onBefore();

        default void onStart() { onBefore(); }

        void onSuccess(TaskCenterInfo info);

        void onError(String msg);
    }

    public interface SignCallback {
        void onBefore();

        default void onStart() { onBefore(); }

        void onSuccess(SignInfo info);

        void onError(String msg);
    }

    public interface MonthRewardCallback {
        void onBefore();

        default void onStart() { onBefore(); }

        void onSuccess(MonthReward reward);

        void onError(String msg);
    }

    public interface ClaimCallback {
        void onBefore();

        default void onStart() { onBefore(); }

        void onSuccess(String data);

        void onError(String msg);
    }
}
