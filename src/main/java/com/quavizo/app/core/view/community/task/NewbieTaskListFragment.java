/*
 * Lists the newbie tasks in a RecyclerView through a MultiTypeAdapter. The adapter renders each
 * TaskItemVo.DataBean with TaskInfoAdapter and holds this fragment as its tag_fragment tag.
 * loadTasks replaces the whole list. It runs on creation, on a refresh from the error state, and
 * after every successful task action, so task statuses change on screen only through a reload.
 */
package com.quavizo.app.core.view.community.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.base.MultiTypeAdapter;
import com.quavizo.app.core.callback.DataCallback;
import com.quavizo.app.core.data.model.community.task.TaskItemVo;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.community.task.dialog.TaskDialogHelper;
import com.quavizo.app.core.view.community.task.list.TaskInfoAdapter;
import com.quavizo.app.core.vm.community.task.TaskViewModel;
import com.whjy.yunyouxi.R;

import java.util.List;

/**
 * The newbie tasks. An open task shows its explanation dialog and is done once that is
 * acknowledged; a done task's reward is claimed with a tap.
 */
public class NewbieTaskListFragment extends BaseFragment<TaskViewModel> {
    /**
     * Built once in initView and refilled by every load.
     */
    private MultiTypeAdapter adapter;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("新手任务");
        adapter = new MultiTypeAdapter.Builder<Object>()
                .register(TaskItemVo.DataBean.class, new TaskInfoAdapter(_mActivity))
                .build();
        adapter.setTag(R.id.tag_fragment, this);
        RecyclerView list = findViewById(R.id.task_recycler);
        list.setLayoutManager(new LinearLayoutManager(_mActivity));
        list.setAdapter(adapter);
        loadTasks();
    }

    private void loadTasks() {
        mViewModel.getNewbieTasks(new DataCallback<List<TaskItemVo.DataBean>>() {
            @Override
            public void onSuccess(List<TaskItemVo.DataBean> data) {
                showSuccess();
                // Clear, add, then notifyDataSetChanged swaps the full list. Tasks no longer
                // returned by the server disappear, and an empty result leaves an empty list.
                adapter.clear();
                adapter.addItems(data);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        loadTasks();
    }

    public void actionTask(TaskItemVo.DataBean dataBean) {
        // Status 0 opens the dialog for the task type, and TaskDialogHelper is handed doTask to
        // run afterwards. Status 1 runs doTask straight away. Any other status, for example 2,
        // matches neither branch, so the call does nothing.
        if (dataBean.getTask_status() == 0) {
            new TaskDialogHelper(_mActivity, this::doTask).showTaskDialog(dataBean.getTask_type(), dataBean);
        } else if (dataBean.getTask_status() == 1) {
            doTask(dataBean);
        }
    }

    private void doTask(TaskItemVo.DataBean dataBean) {
        // Only the task id is sent. On success the server's text is toasted and the list reloads
        // to show new statuses. On error the current list stays as it is.
        mViewModel.actionTask(dataBean.getTid(), new DataCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtils.showSuccess(data);
                loadTasks();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showError(msg);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.task_fragment_list;
    }

    @Override
    public int getContentResId() {
        // The recycler itself is the content view, so it is what the base state handling swaps
        // with the loading and error views.
        return R.id.task_recycler;
    }
}
