/*
 * Holds a uid and token with getters only; no code here sets them.
 */
package com.quavizo.app.audit.data.model.user;

public class LhhUserInfoVo {
    public static class DataBean {
        private int uid;
        private String token;

        public int getUid() {
            return uid;
        }

        public String getToken() {
            return token;
        }
    }
}
