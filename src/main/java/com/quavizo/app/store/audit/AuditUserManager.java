/*
 * Eager singleton whose user info field is never assigned in this class, so getUserInfo returns
 * null; callers must handle that.
 */
package com.quavizo.app.store.audit;

import com.quavizo.app.audit.data.model.user.LhhUserInfoVo;

/**
 * The user of the review build. Nothing signs one in here, so it stays empty.
 */
public class AuditUserManager {
    private static final AuditUserManager INSTANCE = new AuditUserManager();
    private LhhUserInfoVo.DataBean userInfo;

    public static AuditUserManager getInstance() {
        return INSTANCE;
    }

    public LhhUserInfoVo.DataBean getUserInfo() {
        return userInfo;
    }
}
