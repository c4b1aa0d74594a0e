/*
 * Shared base for the request classes. It owns the httpClient used to send calls and a
 * per-instance map of uid and token, which addAuthParams merges into each call's parameters. It
 * also handles an expired login by clearing the user and opening LoginActivity.
 */
package com.quavizo.app.network.request;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import com.quavizo.app.base.BaseActivity;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.http.ErrorCodes;
import com.quavizo.app.utils.ActivityStack;

import java.util.HashMap;
import java.util.Map;

public class BaseRequest {
    public ErrorCodes httpClient;

    /**
     * Filled only from a user with a non-empty token and a non-zero uid. Entries are overwritten
     * on refresh but never removed, so once set they are still merged after a later lookup finds
     * no user.
     */
    private Map<String, String> authParams;


    public BaseRequest() {
        this.httpClient = new ErrorCodes();
        this.authParams = new HashMap<>();

        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getToken()) && user.getUid() != 0) {
            authParams.put("uid", String.valueOf(user.getUid()));
            authParams.put("token", String.valueOf(user.getToken()));
        }
    }

    public void addAuthParams(Map<String, String> params) {
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        if (user != null && !TextUtils.isEmpty(user.getToken()) && user.getUid() != 0) {
            authParams.put("uid", String.valueOf(user.getUid()));
            authParams.put("token", String.valueOf(user.getToken()));
        }
        if (authParams.size() > 0) {
            params.putAll(authParams);
        }
    }

    public void handleTokenExpired(String msg) {
        Logger.d("用户token过期");
        try {
            // If the current activity is not a BaseActivity, the cast throws before clearUserInfo
            // runs, so the user is neither cleared nor sent to LoginActivity. The toast below
            // still shows.
            Activity activity = (BaseActivity) ActivityStack.getInstance().currentActivity();
            UserManager.getInstance().clearUserInfo();
            activity.startActivity(new Intent(activity, LoginActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ToastUtils.show(msg);
    }

    public interface RequestCallback {
        void onStart();

        void onSuccess(String data);

        void onFinish();

        void onError(String msg);
    }
}
