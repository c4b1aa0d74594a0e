/*
 * Requests the comment list under the api name held in the static commentApi, with auth merged in
 * and no onStart call. The CommentData of a successful reply is unwrapped to its list before it
 * reaches the callback.
 */
package com.quavizo.app.network.request;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.quavizo.app.core.vm.community.comment.CommentCallbacks;
import com.quavizo.app.core.vm.community.comment.data.CommentData;
import com.quavizo.app.config.ApiConfig;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.error.ErrorHandler;

import io.reactivex.disposables.Disposable;

import java.util.LinkedHashMap;
import java.util.Map;

public class CommentRequest extends BaseRequest {

    /**
     * Public and non-final, so any code can change the api name used by every later
     * getCommentUserList call.
     */
    public static String commentApi = "comment_user_no_list";

    /**
     * 获取评论列表
     *
     * @param callback callback
     */
    public Disposable getCommentUserList(CommentCallbacks.CommentListCallback callback) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("api", commentApi);
        addAuthParams(params);
        return httpClient.request(new TypeToken<BaseMessage<CommentData>>() {
        }, ApiConfig.getApiUrl(), params).subscribe((baseMessage -> {
            if (baseMessage.isSuccess()) {
                if (baseMessage.data != null) {
                    callback.onSuccess(baseMessage.data.list);
                } else {
                    // A success with no data reaches onSuccess(null) rather than onError, so
                    // callers must handle a null list.
                    callback.onSuccess(null);
                }
            } else {
                if (TextUtils.isEmpty(baseMessage.message)) {
                    baseMessage.message = ErrorCodes.ErrorCode.BAD_SERVER.getMessage();
                }
                callback.onError(baseMessage.message);
            }
        }), ErrorHandler::handleError);
    }
}
