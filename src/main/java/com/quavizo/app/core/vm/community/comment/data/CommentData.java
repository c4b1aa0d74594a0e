/*
 * Holds a list of CommentInfoVo.DataBean comments in a single public field.
 */
package com.quavizo.app.core.vm.community.comment.data;

import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;

import java.util.List;

public class CommentData {
    public List<CommentInfoVo.DataBean> list;
}
