/*
 * Keeps one instance over a preferences file named SP_USER: the user under USER_INFO, the accounts
 * used under LOGIN_ACCOUNTS (a JSON list, most recent first) and the last one under
 * LAST_LOGIN_ACCOUNT. A login writes the user, updates both account keys and posts
 * EventKeys.LOGIN, which open BaseFragments turn into onUserReLogin. The three login checks run
 * the same test.
 */
package com.quavizo.app.account;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.utils.bus.EventBusHelper;
import com.quavizo.app.utils.sp.SpHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in user and the accounts used on this device, kept in preferences as JSON.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();
    private final SpHelper sp = new SpHelper("SP_USER");
    private final Gson gson = new Gson();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** The stored user, or null when nobody is logged in. */
    public UserInfoVo.DataBean getUserInfo() {
        // Gson yields null for a null or empty string, which the login check below relies on.
        return gson.fromJson(sp.getString("USER_INFO"), UserInfoVo.DataBean.class);
    }

    public void saveUserInfo(UserInfoVo.DataBean user) {
        sp.putString("USER_INFO", gson.toJson(user));
    }

    /**
     * A login: stores the user, puts the account first in the saved accounts and tells every
     * screen (EventKeys.LOGIN).
     */
    public void saveUserInfo(String loginAccount, UserInfoVo.DataBean user) {
        saveUserInfo(user);
        if (!TextUtils.isEmpty(loginAccount)) {
            List<String> accounts = getLoginAccounts();
            // Removing before inserting at 0 keeps each account once: with [a, b, c], a login as b
            // gives [b, a, c].
            accounts.remove(loginAccount);
            accounts.add(0, loginAccount);
            sp.putString("LOGIN_ACCOUNTS", gson.toJson(accounts));
            sp.putString("LAST_LOGIN_ACCOUNT", loginAccount);
        }
        // Posted even when the account is empty, so every login reaches the screens.
        EventBusHelper.getInstance().post(EventKeys.LOGIN, 0);
    }

    public void clearUserInfo() {
        // Only the user is removed; the saved accounts and the last account stay for the next
        // login.
        sp.remove("USER_INFO");
    }

    public boolean isLoggedIn() {
        UserInfoVo.DataBean user = getUserInfo();
        // A stored user with uid 0 or an empty token counts as logged out.
        return user != null && user.getUid() != 0 && !TextUtils.isEmpty(user.getToken());
    }

    public boolean isUserLogin() {
        return isLoggedIn();
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public String getLastLoginAccount() {
        return sp.getString("LAST_LOGIN_ACCOUNT");
    }

    public List<String> getLoginAccounts() {
        List<String> accounts = gson.fromJson(sp.getString("LOGIN_ACCOUNTS"), new TypeToken<List<String>>() {
        }.getType());
        // A fresh list when nothing is stored, so saveUserInfo can edit the result either way.
        return accounts == null ? new ArrayList<>() : accounts;
    }

    /** Shows the level badge ("Lv" + level) and the VIP mark when the user's level is to be shown. */
    public static void showUserLevel(boolean show, int level, ImageView levelPic, TextView levelText, ImageView vipMark) {
        int visibility = show ? View.VISIBLE : View.GONE;
        levelPic.setVisibility(visibility);
        levelText.setVisibility(visibility);
        vipMark.setVisibility(visibility);
        // The text is set even while the views are hidden.
        levelText.setText("Lv" + level);
    }
}
