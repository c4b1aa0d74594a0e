/*
 * Login response carrying the user profile in data plus the account used to log in. Both outer
 * fields are public and also have getters, while DataBean keeps its fields private.
 */
package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

public class UserInfoVo extends BaseVo {
    public DataBean data;
    /**
     * Nothing in this class sets it; it stays null until assigned directly.
     */
    public String loginAccount;

    public DataBean getData() {
        return data;
    }

    public String getLoginAccount() {
        return loginAccount;
    }

    /**
     * Only uid, token and username have setters, so the rest of the profile changes only through
     * deserialization. An absent show reads false and absent ints read 0.
     */
    public static class DataBean {
        private int uid;
        private String token;
        private String username;
        private String user_icon;
        private String user_nickname;
        private int user_level;
        private int integral;
        private boolean show;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public int getUser_level() {
            return user_level;
        }

        public int getIntegral() {
            return integral;
        }

        public boolean isShow() {
            return show;
        }
    }
}
