/*
 * Loads messages through the shared request path. The three list variants differ only in the
 * filter parameters they add before list sets api to message_list. The detail call asks
 * message_detail by id.
 */
package com.quavizo.app.core.data.repository.message;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.callback.DataCallback;
import com.quavizo.app.core.data.model.message.MessageInfo;
import com.quavizo.app.core.data.repository.DataRepository;
import com.quavizo.app.network.request.BaseMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MessageRepository extends DataRepository {

    public void loadMessages(DataCallback<List<MessageInfo>> callback) {
        // Passes an empty map, so the request carries only api and the auth parameters.
        list(new LinkedHashMap<>(), callback);
    }

    public void loadMessagesByType(int type, DataCallback<List<MessageInfo>> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("type", String.valueOf(type));
        list(params, callback);
    }

    public void loadMessageById(long messageId, DataCallback<MessageInfo> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", "message_detail");
        params.put("id", String.valueOf(messageId));
        request(params, new TypeToken<BaseMessage<MessageInfo>>() {
        }, callback);
    }

    /**
     * For example, page 2 and pageSize 20 send page=2, pagesize=20, then api=message_list, in that
     * insertion order.
     */
    public void loadMessagesPage(int page, int pageSize, DataCallback<List<MessageInfo>> callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("page", String.valueOf(page));
        params.put("pagesize", String.valueOf(pageSize));
        list(params, callback);
    }

    /**
     * Adds api to the given map in place, so callers always pass a new map.
     */
    private void list(Map<String, String> params, DataCallback<List<MessageInfo>> callback) {
        params.put("api", "message_list");
        request(params, new TypeToken<BaseMessage<List<MessageInfo>>>() {
        }, callback);
    }
}
