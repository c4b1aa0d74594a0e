/*
 * Lets repository tests call a view model method with a recording DataCallback and block until it
 * answers, returning either the data or the error text.
 */
package com.quavizo.app.core.data.repository;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.callback.DataCallback;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.testing.Waits;

import java.util.function.Consumer;

import static org.junit.Assert.assertNull;

/**
 * Makes a view model call with a recording DataCallback and waits for its answer.
 */
public final class Replies {
    private Replies() {
    }

    /**
     * Saves the user straight into UserManager, with a token built from the uid.
     */
    public static void login(int uid) {
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(uid);
        user.setToken("token-" + uid);
        UserManager.getInstance().saveUserInfo(user);
    }

    @SuppressWarnings("unchecked")
    public static <T> T ok(Consumer<DataCallback> call) {
        Object[] got = record(call);
        // Fails with the error text as the message whenever onError was called.
        assertNull(String.valueOf(got[1]), got[1]);
        return (T) got[0];
    }

    public static String fail(Consumer<DataCallback> call) {
        // Returns null when the call succeeded instead.
        return (String) record(call)[1];
    }

    private static Object[] record(Consumer<DataCallback> call) {
        // Slot 0 holds the data, slot 1 the error and slot 2 a done flag. The separate flag lets a
        // success with null data still count as answered.
        Object[] got = new Object[3];
        call.accept(new DataCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                got[0] = data;
                got[2] = true;
            }

            @Override
            public void onError(String msg) {
                got[1] = msg;
                got[2] = true;
            }
        });
        // The callback may run on another thread, so this polls until one of the two methods has
        // fired.
        Waits.until(() -> got[2] != null);
        return got;
    }
}
