package com.quavizo.app.core.data.model.community.comment;

import java.util.List;

public class CommentInfoVo {

    public static class DataBean {
        private int cid;
        private int like_count;
        private int me_like;
        private int reply_count;
        private List<ReplyInfoVo> reply_list;

        public int getCid() {
            return cid;
        }

        public int getLike_count() {
            return like_count;
        }

        public void setLike_count(int like_count) {
            this.like_count = like_count;
        }

        public void setMe_like(int me_like) {
            this.me_like = me_like;
        }

        public int getReply_count() {
            return reply_count;
        }

        public void setReply_count(int reply_count) {
            this.reply_count = reply_count;
        }

        public List<ReplyInfoVo> getReply_list() {
            return reply_list;
        }

        public void setReply_list(List<ReplyInfoVo> reply_list) {
            this.reply_list = reply_list;
        }
    }

    public static class ReplyInfoVo {
        private int cid;
        private int uid;
        private String content;

        public void setCid(int cid) {
            this.cid = cid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
