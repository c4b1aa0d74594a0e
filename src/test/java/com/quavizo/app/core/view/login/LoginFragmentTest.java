/*
 * Drives the login screen through Robolectric against a local stub server, and checks toasts,
 * field states and the user that UserManager keeps. The helpers build on one another. open()
 * builds a MainActivity and then a LoginActivity from an intent made with it. click idles the main
 * looper so that posted work runs. waitForReply clears the last toast and blocks until the reply
 * posts a new one. passwordLogin chains these into a full account login, and requestCode captures
 * standard output to read back the issued code. All helpers act on the shared activity field,
 * which each open() replaces.
 */
package com.quavizo.app.core.view.login;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.core.vm.user.presenter.UserErrorPresenter;
import com.quavizo.app.testing.Waits;
import com.whjy.yunyouxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {
    /**
     * The screen that view() searches; every open() replaces it, so helpers always act on the most
     * recently opened login screen.
     */
    private LoginActivity activity;

    /**
     * Runs before every test, so the server is started and reset before any request the test
     * triggers.
     */
    @Before
    public void startServer() {
        StubServer.ensureStarted();
        StubServer.reset();
    }

    /** The login screen as BaseFragment.checkLogin() and BaseRequest.handleTokenExpired open it. */
    private LoginActivity open() {
        // MainActivity is built first so that the login intent is created from a real activity
        // context, as when another screen sends the user to log in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity = Robolectric.buildActivity(LoginActivity.class, new Intent(main, LoginActivity.class)).setup().get();
        return activity;
    }

    /**
     * The generic return lets callers assign straight to EditText, ImageView and similar without a
     * cast; a wrong type fails with ClassCastException at that assignment.
     */
    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    /**
     * Idling the main looper runs whatever the click posted, such as view updates, before the test
     * asserts on them.
     */
    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Toasts are cleared first, so the wait ends only on a toast shown after this click and not on
     * one left by an earlier step. The reply toast is the sign that the round trip has finished.
     */
    private void waitForReply(int id) {
        ShadowToast.reset();
        click(id);
        Waits.until(() -> ShadowToast.getLatestToast() != null);
    }

    /**
     * Opens a fresh screen and clicks btn_register to switch from the SMS form to the account
     * form. It then submits the credentials and returns once the reply toast appears.
     */
    private void passwordLogin(String username, String password) {
        open();
        click(R.id.btn_register);
        type(R.id.et_username, username);
        type(R.id.et_password, password);
        waitForReply(R.id.btn_login);
    }

    /** Runs a code request and returns the code the stand-in logged (no SMS goes out). */
    private String requestCode(String mobile) {
        type(R.id.et_login_phone, mobile);
        // Standard output is swapped for a buffer only around the send. It is restored in finally
        // even if the wait times out, so later output prints normally.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            waitForReply(R.id.tv_send_code);
        } finally {
            System.setOut(old);
        }
        // For example, a printed line "code for 13712345678: 482913" yields "482913". The mobile
        // is put into the regex as it stands, which works for numbers made only of digits.
        Matcher m = Pattern.compile("code for " + mobile + ": (\\d+)").matcher(out.toString());
        // The captured output is used as the failure message, so a missing line shows what was
        // printed instead.
        assertTrue(out.toString(), m.find());
        return m.group(1);
    }

    @Test
    public void passwordLoginChecksEmptyFieldsAndThePassword() {
        open();
        click(R.id.btn_register);
        // With both fields empty the toast appears without any request, so a plain click with no
        // wait is enough; the same holds for the empty password below.
        click(R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(R.id.et_username, "gamer01");
        click(R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        type(R.id.et_password, "wrong");
        // A wrong password keeps the screen open and leaves no user logged in.
        waitForReply(R.id.btn_login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLoggedIn());

        type(R.id.et_password, "pass1234");
        waitForReply(R.id.btn_login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Success finishes the activity. The stored uid, the token prefix and the last login
        // account all come from the reply for gamer01.
        assertTrue(activity.isFinishing());
        UserInfoVo.DataBean user = UserManager.getInstance().getUserInfo();
        assertEquals(2001, user.getUid());
        assertTrue(user.getToken().startsWith("token-2001-"));
        assertEquals("gamer01", UserManager.getInstance().getLastLoginAccount());
    }

    @Test
    public void smsCodeNeedsAValidNumberAndThenCountsDown() {
        open();
        // With no number typed, the click only toasts and no request is sent.
        click(R.id.tv_send_code);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A five-digit number is rejected locally, and the send button stays visible.
        type(R.id.et_login_phone, "12345");
        click(R.id.tv_send_code);
        assertEquals(activity.getString(R.string.string_phone_number_tips), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, view(R.id.tv_send_code).getVisibility());

        requestCode("13712345678");
        assertEquals(activity.getString(R.string.string_verification_code_sent), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, view(R.id.tv_send_code).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.ll_re_send).getVisibility());
        // The countdown shows 59s right after the send. Idling 30 s leaves it running; another 31
        // s (61 in all) passes its end, so the send button returns and the resend row hides.
        assertEquals("59s", ((TextView) view(R.id.tv_second)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(View.VISIBLE, view(R.id.ll_re_send).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, view(R.id.tv_send_code).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_re_send).getVisibility());
    }

    @Test
    public void smsLoginTakesOnlyTheIssuedCode() {
        open();
        String code = requestCode("13712345678");
        click(R.id.btn_login);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // Picks a code certain to differ from the issued one: if the issued code is 111111 it
        // types 222222, otherwise 111111.
        type(R.id.et_verification_code, code.equals("111111") ? "222222" : "111111");
        waitForReply(R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        type(R.id.et_verification_code, code);
        waitForReply(R.id.btn_login);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // An SMS login stores the phone number both as the username and as the last login account.
        assertEquals("13712345678", UserManager.getInstance().getUserInfo().getUsername());
        assertEquals("13712345678", UserManager.getInstance().getLastLoginAccount());
    }

    @Test
    public void historyOffersTheAccountsOfEarlierLogins() {
        open();
        // Before any login the history button is GONE.
        assertEquals(View.GONE, view(R.id.btn_history_account).getVisibility());
        passwordLogin("gamer01", "pass1234");
        passwordLogin("gamer02", "abc12345");

        // After two logins, a new screen prefills the account form with the latest account. The
        // history list holds both accounts with the earlier one at index 1, and picking it fills
        // the username field.
        open();
        click(R.id.btn_register);
        EditText username = view(R.id.et_username);
        assertEquals("gamer02", username.getText().toString());
        assertEquals(View.VISIBLE, view(R.id.btn_user_clear).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_history_account).getVisibility());
        click(R.id.btn_history_account);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        assertEquals("gamer01", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog.getListView()).performItemClick(1);
        assertEquals("gamer01", username.getText().toString());
    }

    @Test
    public void registerLinkSwitchesBetweenSmsAndPasswordLogin() {
        open();
        // The screen opens on the SMS form, with the login button labelled for code login.
        assertEquals(R.id.ll_layout_login_phone, ((android.widget.ViewAnimator) view(R.id.mViewAnimator)).getCurrentView().getId());
        assertEquals("验证登录", ((TextView) view(R.id.btn_login)).getText().toString());

        click(R.id.btn_register);
        assertEquals(R.id.ll_layout_login_account, ((android.widget.ViewAnimator) view(R.id.mViewAnimator)).getCurrentView().getId());
        // IS_PHONE is static on LoginFragment, so the test reads it directly. Each btn_register
        // click flips it together with the shown form and both button labels.
        assertFalse(LoginFragment.IS_PHONE);
        assertEquals("登录", ((TextView) view(R.id.btn_login)).getText().toString());
        assertEquals("短信验证码登录", ((TextView) view(R.id.btn_register)).getText().toString());

        click(R.id.btn_register);
        assertTrue(LoginFragment.IS_PHONE);
        assertEquals("账号密码登录", ((TextView) view(R.id.btn_register)).getText().toString());
        assertEquals("验证登录", ((TextView) view(R.id.btn_login)).getText().toString());
    }

    @Test
    public void clearButtonsEmptyTheirFields() {
        open();
        click(R.id.btn_register);
        // A clear button is INVISIBLE, not GONE, while its field is empty, and becomes VISIBLE
        // once text is typed.
        assertEquals(View.INVISIBLE, view(R.id.btn_user_clear).getVisibility());
        type(R.id.et_username, "gamer01");
        type(R.id.et_password, "secret");
        assertEquals(View.VISIBLE, view(R.id.btn_user_clear).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btn_password_clear).getVisibility());
        click(R.id.btn_user_clear);
        click(R.id.btn_password_clear);
        assertEquals("", ((EditText) view(R.id.et_username)).getText().toString());
        assertEquals("", ((EditText) view(R.id.et_password)).getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.btn_user_clear).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.btn_password_clear).getVisibility());

        // Toggles back to the SMS form to check the phone field's clear button the same way.
        click(R.id.btn_register);
        type(R.id.et_login_phone, "13712345678");
        click(R.id.btn_phone_clear);
        assertEquals("", ((EditText) view(R.id.et_login_phone)).getText().toString());
        assertEquals(View.INVISIBLE, view(R.id.btn_phone_clear).getVisibility());
    }

    @Test
    public void eyeButtonShowsAndHidesThePassword() {
        open();
        click(R.id.btn_register);
        type(R.id.et_password, "secret");
        EditText password = view(R.id.et_password);
        ImageView eye = view(R.id.cb_password_visible_phone);
        click(R.id.cb_password_visible_phone);
        // Turning visibility on switches the input to the visible-password variation and the icon
        // to ic_pwd_show. The cursor stays at 6, the length of "secret", so the caret remains at
        // the end after the type change.
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
        assertEquals(R.mipmap.ic_pwd_show, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertEquals(6, password.getSelectionStart());
        click(R.id.cb_password_visible_phone);
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        assertEquals(R.mipmap.ic_pwd_hide, shadowOf(eye.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aRefusedTokenOpensLoginAgain() {
        // Logs in twice with the same account, so the first saved user no longer holds the latest
        // token. Saving it back and asking for user info is expected to be refused.
        passwordLogin("gamer01", "pass1234");
        UserInfoVo.DataBean first = UserManager.getInstance().getUserInfo();
        passwordLogin("gamer01", "pass1234");

        // A live MainActivity is needed to see the login screen being started. The callbacks are
        // empty because the outcome is checked through the started intent and the cleared user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserManager.getInstance().saveUserInfo(first);
        new UserErrorPresenter().getUserInfo(new UserErrorPresenter.UserInfoCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(UserInfoVo.DataBean dataBean) {
            }

            @Override
            public void onError(String msg) {
            }
        });
        // Waits until the refusal leads to an activity start, then checks that the started screen
        // is LoginActivity and that the stored user was removed.
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(UserManager.getInstance().getUserInfo());
    }
}
