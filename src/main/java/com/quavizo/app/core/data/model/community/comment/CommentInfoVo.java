/*
 * Holds a comment (DataBean) with its author, likes and replies, and a reply (ReplyInfoVo); the
 * outer class has no members of its own. DataBean's like and reply fields have setters so a shown
 * comment can be changed in place, and ReplyInfoVo is filled field by field, so a reply can be
 * built locally.
 */
package com.quavizo.app.core.data.model.community.comment;

import com.quavizo.app.core.data.model.community.CommunityInfoVo;

import java.util.List;

public class CommentInfoVo {

    public static class DataBean {
        private int cid;
        private int like_count;
        private int me_like;
        /**
         * Kept apart from reply_list, so adding a reply means updating both the count and the
         * list.
         */
        private int reply_count;
        /**
         * Null until it is set or filled.
         */
        private List<ReplyInfoVo> reply_list;
        private String content;
        /** Time written, in seconds. */
        private long create_time;
        private CommunityInfoVo community_info;

        public String getContent() {
            return content;
        }

        public long getCreate_time() {
            return create_time;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public int getMe_like() {
            return me_like;
        }

        public int getCid() {
            return cid;
        }

        public int getLike_count() {
            return like_count;
        }

        /**
         * Changing a like takes both setters, count and me_like, as neither touches the other.
         */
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
        /**
         * Only this field has both a getter and a setter here; cid and uid can only be set.
         */
        private CommunityInfoVo community_info;

        public String getContent() {
            return content;
        }

        public CommunityInfoVo getCommunity_info() {
            return community_info;
        }

        public void setCommunity_info(CommunityInfoVo community_info) {
            this.community_info = community_info;
        }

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
