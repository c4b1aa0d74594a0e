/*
 * Wraps one page of comment rows, typed as CommentInfoVo.DataBean, in a BaseVo response; data
 * stays null when the response has none.
 */
package com.quavizo.app.core.data.model.community.comment;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of a game's comments (getgamecommet).
 */
public class CommentListVo extends BaseVo {
    private List<CommentInfoVo.DataBean> data;

    public List<CommentInfoVo.DataBean> getData() {
        return data;
    }
}
