/*
 * Checks that the comment list of user 1001 holds only that user's own comments.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.vm.community.comment.CommentCallbacks;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class CommentRequestTest extends StubTestBase {

    @Test
    public void listsTheUsersOwnComments() {
        login(1001);
        List<CommentInfoVo.DataBean> list = ok(CommentCallbacks.CommentListCallback.class, cb -> new CommentRequest().getCommentUserList(cb));
        assertEquals(2, list.size());
        // Ids 1 and 3, in that order.
        assertEquals(1, list.get(0).getCid());
        assertEquals(3, list.get(1).getCid());
    }
}
