/*
 * Builds the requests for the community task endpoints. Each public method creates a parameter map
 * naming its api, adds any ids as strings, and passes the map to the inherited request. A
 * TypeToken for BaseMessage of the expected payload goes with it, and the reply reaches the
 * caller's callback.
 */
package com.quavizo.app.core.vm.community.task;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.callback.DataCallback;
import com.quavizo.app.core.data.model.community.task.TaskItemVo;
import com.quavizo.app.core.data.model.invite.InviteDataInfoVo;
import com.quavizo.app.core.data.repository.DataRepository;
import com.quavizo.app.network.request.BaseMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TaskRepository extends DataRepository {

    public void loadShareInfo(DataCallback<InviteDataInfoVo> callback) {
        request(params("user_invite_info"), new TypeToken<BaseMessage<InviteDataInfoVo>>() {
        }, callback);
    }

    public void loadNewbieTasks(DataCallback<List<TaskItemVo.DataBean>> callback) {
        request(params("community_newbie_task_list"), new TypeToken<BaseMessage<List<TaskItemVo.DataBean>>>() {
        }, callback);
    }

    /** Does an open task (status 0) or claims its reward (status 1); the reply is the message. */
    public void actionTask(int tid, DataCallback<String> callback) {
        // A fresh map per call keeps one request's parameters out of another.
        Map<String, String> params = params("community_newbie_task_action");
        params.put("tid", String.valueOf(tid));
        request(params, new TypeToken<BaseMessage<String>>() {
        }, callback);
    }

    private Map<String, String> params(String api) {
        // LinkedHashMap keeps insertion order, so api stays the first parameter.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", api);
        return params;
    }
}
