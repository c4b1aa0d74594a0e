/*
 * Callback that receives a task entry once the user acts on it.
 */
package com.quavizo.app.core.view.community.task.dialog;

import com.quavizo.app.core.data.model.community.task.TaskItemVo;

public interface TaskActionListener {
    void onTaskAction(TaskItemVo.DataBean dataBean);
}
