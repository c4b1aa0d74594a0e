/*
 * Plain bean with a getter and setter per field; ReplyInfoVo.setCommunity_info can take one built
 * by hand with these setters.
 */
package com.quavizo.app.core.data.model.community;

/**
 * The author of a comment or reply.
 */
public class CommunityInfoVo {
    private int user_id;
    private String user_nickname;
    private String user_icon;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_icon() {
        return user_icon;
    }

    public void setUser_icon(String user_icon) {
        this.user_icon = user_icon;
    }
}
