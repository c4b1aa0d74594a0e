/*
 * Version-check response. The public DataBean fields are read directly, while isforce is private
 * and read only through getIsforce.
 */
package com.quavizo.app.core.data.model.version;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * The newest app version when it is newer than the running one; data is null otherwise.
 */
public class VersionVo extends BaseVo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String version_name;
        public String content;
        public String url;
        private int isforce;

        public int getIsforce() {
            return isforce;
        }
    }
}
