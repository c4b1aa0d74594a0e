/*
 * Gives the task screens access to TaskRepository. Share info is not returned to the caller; it
 * goes out as an EventMessage on the event bus keyed by the caller's eventKey. Newbie tasks and
 * task actions pass the caller's callback straight to the repository.
 */
package com.quavizo.app.core.vm.community.task;

import android.app.Application;
import android.support.annotation.NonNull;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.core.callback.DataCallback;
import com.quavizo.app.core.data.model.community.task.TaskItemVo;
import com.quavizo.app.core.data.model.invite.InviteDataInfoVo;
import com.quavizo.app.core.event.bus.EventMessage;
import com.quavizo.app.utils.bus.EventBusHelper;

import java.util.List;

public class TaskViewModel extends AbsViewModel<TaskRepository> {

    public TaskViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Posts the invite under the screen's state key: type 1 with the InviteDataInfoVo, or type 0
     * with the error message.
     */
    public void getShareInfo(String eventKey) {
        mRepository.loadShareInfo(new DataCallback<InviteDataInfoVo>() {
            @Override
            public void onSuccess(InviteDataInfoVo data) {
                // Only subscribers listening for eventKey receive the result, so a screen must
                // subscribe before calling this.
                EventBusHelper.getInstance().post(new EventMessage(eventKey, 1, data));
            }

            @Override
            public void onError(String msg) {
                EventBusHelper.getInstance().post(new EventMessage(eventKey, 0, msg));
            }
        });
    }

    public void getNewbieTasks(DataCallback<List<TaskItemVo.DataBean>> callback) {
        // The caller's callback receives the repository's result unchanged.
        mRepository.loadNewbieTasks(callback);
    }

    public void actionTask(int tid, DataCallback<String> callback) {
        mRepository.actionTask(tid, callback);
    }
}
