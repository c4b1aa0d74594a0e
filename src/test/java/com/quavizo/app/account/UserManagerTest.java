/*
 * Checks UserManager's stored login: the current user, the three logged-in flags and the list of
 * remembered account names.
 */
package com.quavizo.app.account;

import com.quavizo.app.core.data.model.user.UserInfoVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

    private static UserInfoVo.DataBean user(int uid, String token) {
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(uid);
        user.setToken(token);
        return user;
    }

    @Test
    public void loginsAreStoredAndAccountsKeptNewestFirst() {
        UserManager manager = UserManager.getInstance();
        // Expects the singleton to start with no user, so this holds only if nothing earlier in
        // the run saved one.
        assertNull(manager.getUserInfo());
        assertFalse(manager.isLoggedIn());

        manager.saveUserInfo("alice", user(7, "t1"));
        manager.saveUserInfo("bob", user(8, "t2"));
        // Saving alice again replaces her token and moves her back ahead of bob instead of adding
        // a second entry.
        manager.saveUserInfo("alice", user(7, "t3"));

        assertEquals(7, manager.getUserInfo().getUid());
        assertEquals("t3", manager.getUserInfo().getToken());
        assertTrue(manager.isLoggedIn() && manager.isUserLogin() && manager.isLogin());
        assertEquals(Arrays.asList("alice", "bob"), manager.getLoginAccounts());
        assertEquals("alice", manager.getLastLoginAccount());

        manager.clearUserInfo();
        assertFalse(manager.isLoggedIn());
        // Clearing the user logs out but keeps the remembered accounts.
        assertEquals(Arrays.asList("alice", "bob"), manager.getLoginAccounts());
    }

    @Test
    public void aUserWithoutTokenIsNotLoggedIn() {
        // A stored user with an empty token still counts as logged out.
        UserManager.getInstance().saveUserInfo(user(7, ""));
        assertFalse(UserManager.getInstance().isLoggedIn());
    }
}
