/*
 * Starts the task centre requests, each on a new CommunityTaskRequest, and defines one callback
 * interface per request. Every interface forwards its default onStart to onBefore. A screen
 * therefore implements only onBefore, onSuccess and onError, and the request's start call still
 * reaches onBefore.
 */
package com.quavizo.app.core.vm.community.task.presenter;

import com.quavizo.app.core.vm.community.task.data.MonthReward;
import com.quavizo.app.core.vm.community.task.data.SignInfo;
import com.quavizo.app.core.vm.community.task.data.TaskCenterInfo;
import com.quavizo.app.network.request.CommunityTaskRequest;

/**
 * The screens implement onBefore; the requests call onStart, which leads to it.
 */
public class TaskPresenter {

    public void getTaskCenterInfo(TaskCenterCallback callback) {
        // No request object is kept, so calls share no state.
        new CommunityTaskRequest().loadTaskCenter(callback);
    }

    public void signIn(SignCallback callback) {
        new CommunityTaskRequest().signIn(callback);
    }

    public void getMonthReward(MonthRewardCallback callback) {
        new CommunityTaskRequest().loadMonthReward(callback);
    }

    public void claimMonthReward(ClaimCallback callback) {
        new CommunityTaskRequest().claimMonthReward(callback);
    }

    public interface TaskCenterCallback {
        void onBefore();

        /**
         * Because this is a default method, implementers need not override onStart; one that does
         * override it skips onBefore unless it calls onBefore itself.
         */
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
