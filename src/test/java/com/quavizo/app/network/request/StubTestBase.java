/*
 * Gives every request test a reset server and a way to call callback-style APIs as if they were
 * blocking calls. Before each test, StubServer.ensureStarted and StubServer.reset run. record
 * builds a dynamic proxy of the callback interface, passes it to the call, and idles the main
 * looper through Waits until onSuccess or onError has fired. ok, fail and loggedCode wrap record
 * or a call, and login saves the user that the requests then run as.
 */
package com.quavizo.app.network.request;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.testing.Waits;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Starts the backend stand-in in its seed state; callbacks are recorded by a proxy.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTestBase {

    @Before
    public void startServer() {
        StubServer.ensureStarted();
        StubServer.reset();
    }

    static void login(int uid, String token) {
        UserInfoVo.DataBean user = new UserInfoVo.DataBean();
        user.setUid(uid);
        user.setToken(token);
        UserManager.getInstance().saveUserInfo(user);
    }

    static void login(int uid) {
        // The token is built from the uid, so uid 1001 gives "token-1001".
        login(uid, "token-" + uid);
    }

    /** Makes the call with a recording callback and returns onSuccess's argument (an array for two). */
    @SuppressWarnings("unchecked")
    static <R, C> R ok(Class<C> type, Consumer<C> call) {
        Object[] got = record(type, call);
        // got[1] holds the onError argument, and using it as the message makes a failed assertion
        // print the server's error text.
        assertNull(String.valueOf(got[1]), got[1]);
        // The cast is unchecked, so a wrong target type only fails where the caller uses the
        // value.
        return (R) got[0];
    }

    /** Makes the call and returns the message onError got. */
    static <C> String fail(Class<C> type, Consumer<C> call) {
        // If onSuccess fired instead, got[1] is still null, and so is the returned message.
        return (String) record(type, call)[1];
    }

    /** A callback that only notes the names of the methods called on it. */
    static <C> C noting(Class<C> type, List<String> called) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            called.add(method.getName());
            // A proxy handler must return a value that the method's return type can take, so
            // methods returning boolean get false, methods returning int get 0, and all others get
            // null.
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        }));
    }

    private static <C> Object[] record(Class<C> type, Consumer<C> call) {
        // Slot 0 holds the onSuccess value, slot 1 the onError argument, and slot 2 a marker that
        // is set once either has fired. A separate marker is needed because onSuccess may carry
        // null.
        Object[] got = new Object[3];
        call.accept(type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getName().equals("onSuccess")) {
                // No arguments give null, a single argument is kept as it is, and two or more are
                // kept as the whole args array, as with loadMainPage's two values.
                got[0] = args == null ? null : args.length == 1 ? args[0] : args;
                got[2] = true;
            } else if (method.getName().equals("onError")) {
                // Only the first onError argument is kept, and fail casts it to String.
                got[1] = args[0];
                got[2] = true;
            }
            return method.getReturnType() == boolean.class ? false : method.getReturnType() == int.class ? 0 : null;
        })));
        // Replies are delivered on the main thread, so the wait must idle the main looper; calls
        // such as onStart do not set the marker and so do not end the wait.
        Waits.until(() -> got[2] != null);
        return got;
    }

    /** Runs the call and returns the code the stand-in logged, as it sends no SMS. */
    static String loggedCode(Runnable call) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes each println land in the buffer before the old stream is put back.
        System.setOut(new PrintStream(out, true));
        try {
            call.run();
        } finally {
            // Restored in finally, so a call that throws does not leave System.out captured for
            // later tests.
            System.setOut(old);
        }
        // find takes the first line that matches, and on that line the greedy .* makes the code
        // the digits after the last ": "; for example, "code for x: 123" gives 123.
        Matcher m = Pattern.compile("code for .*: (\\d+)").matcher(out.toString());
        assertTrue(out.toString(), m.find());
        return m.group(1);
    }
}
