/*
 * Holds the callback a comment list load reports to: the list of CommentInfoVo.DataBean on success
 * or a message on error, with no start hook.
 */
package com.quavizo.app.core.vm.community.comment;

import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;

import java.util.List;

public class CommentCallbacks {
    public interface CommentListCallback {
        void onSuccess(List<CommentInfoVo.DataBean> list);

        void onError(String msg);
    }
}
