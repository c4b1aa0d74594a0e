/*
 * Checks the real-name certification screen reached two ways: from a password login that the stub
 * answers with a pending real-name state, and directly through FragmentHolderActivity with
 * prefilled data. Both paths end by setting screen, which view and click search, so a test must
 * open one before touching any view. Toasts carry the validation and server messages, so click
 * resets them first and submit waits for the next one.
 */
package com.quavizo.app.core.view.user;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavizo.app.App;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.core.view.FragmentHolderActivity;
import com.quavizo.app.core.view.login.LoginActivity;
import com.quavizo.app.core.view.main.MainActivity;
import com.quavizo.app.testing.Waits;
import com.whjy.yunyouxi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationFragmentTest {
    /**
     * Accepted by the stub; the rejected number in the first test differs only in its last
     * character.
     */
    private static final String ID = "11010519491231002X";
    private LoginActivity login;
    private Activity screen;

    @Before
    public void startServer() {
        StubServer.ensureStarted();
        StubServer.reset();
    }

    /**
     * Searches whichever activity openFromLogin or open last built, so screen must be set before
     * any lookup.
     */
    private <T extends View> T view(int id) {
        return screen.findViewById(id);
    }

    private void click(int id) {
        // Reset first so getLatestToast reflects only this click; idling the main looper then runs
        // the work the click posted.
        ShadowToast.reset();
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void submit(String name, String id) {
        ((EditText) view(R.id.edit_real_name)).setText(name);
        ((EditText) view(R.id.edit_id_card_number)).setText(id);
        click(R.id.btn_commit);
        // Server-checked input answers asynchronously, so its toast can arrive after click's idle
        // has returned.
        Waits.until(() -> ShadowToast.getLatestToast() != null);
    }

    private void passwordLogin(String username) {
        // LoginActivity is started with an intent from a MainActivity; btn_register is clicked
        // before the username and the fixed password are filled in.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        login = Robolectric.buildActivity(LoginActivity.class, new Intent(main, LoginActivity.class)).setup().get();
        login.findViewById(R.id.btn_register).performClick();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText("pass1234");
        login.findViewById(R.id.btn_login).performClick();
    }

    /** A login that the server answers with its real-name state opens certification (pay mode). */
    private void openFromLogin() {
        passwordLogin("newbie03");
        // The login starts certification for a result instead of finishing; that intent is
        // replayed into a FragmentHolderActivity.
        Waits.until(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Intent intent = shadowOf(login).getNextStartedActivityForResult().intent;
        screen = Robolectric.buildActivity(FragmentHolderActivity.class, intent).setup().get();
    }

    private void open(CertificationFragment fragment) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FragmentHolderActivity.startFragmentInActivity(main, fragment);
        // startFragmentInActivity only records the start on main, so the holder is built by hand
        // from the next started intent.
        screen = Robolectric.buildActivity(FragmentHolderActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    @Test
    public void certificationChecksNameAndIdThenClosesWithResultOk() {
        openFromLogin();
        // The login screen waits for the certification result instead of closing.
        assertFalse(login.isFinishing());
        // No skip option is offered without the preferences the pay-mode test sets.
        assertEquals(View.GONE, view(R.id.next_flag).getVisibility());

        // Local checks run in order: an empty name is reported first, then an empty id.
        click(R.id.btn_commit);
        assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.edit_real_name)).setText("张三");
        click(R.id.btn_commit);
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast());

        submit("张三", "110105194912310021");
        assertEquals("身份证号码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        submit("张三", ID);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // Success finishes the screen with RESULT_OK; a later login of the same user then goes
        // straight through, signed in as uid 2003.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        passwordLogin("newbie03");
        Waits.until(() -> login.isFinishing());
        assertEquals(2003, UserManager.getInstance().getUserInfo().getUid());
    }

    @Test
    public void prefilledCertificationIsViewOnly() {
        open(CertificationFragment.newInstance("张三", ID));
        EditText name = view(R.id.edit_real_name);
        EditText id = view(R.id.edit_id_card_number);
        assertEquals("张三", name.getText().toString());
        assertEquals(ID, id.getText().toString());
        // Prefilled data is view-only: both fields are disabled, and the tips and submit button
        // are hidden.
        assertFalse(name.isEnabled());
        assertFalse(id.isEnabled());
        assertEquals(View.GONE, view(R.id.tv_tips).getVisibility());
        assertEquals(View.GONE, view(R.id.btn_commit).getVisibility());
        assertEquals("实名认证", ((TextView) view(R.id.title_text)).getText().toString());
    }

    @Test
    public void payModeShowsTheCallersTipsWithTheBundledDetailAndSkipsWhenAllowed() {
        SharedPreferences common = App.getContext().getSharedPreferences("SP_COMMON_NAME", 0);
        // SHOW_NEXT 0 with SHOW_REAL true is the preset under which the skip flag appears; both
        // are written to the common preference file before the screen opens.
        common.edit().putInt("SHOW_NEXT", 0).putBoolean("SHOW_REAL", true).apply();
        openFromLogin();
        TextView tips = view(R.id.tv_tips);
        assertEquals("根据国家相关规定，游戏用户需进行实名认证。点击查看详情", tips.getText().toString());
        tips.performClick();
        // Before any server text is stored, the detail dialog shows the bundled text, numbered
        // from 1.
        TextView detail = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertTrue(detail.getText().toString().startsWith("1. 实名信息仅用于防沉迷认证"));

        assertEquals(View.VISIBLE, view(R.id.next_flag).getVisibility());
        click(R.id.next_flag);
        assertTrue(screen.isFinishing());
        // Skipping finishes with RESULT_CANCELED and removes SHOW_REAL from the common
        // preferences.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(common.contains("SHOW_REAL"));

        // The fetched detail text lands in CERT_INFO under text1 in the background; once it is
        // there, a reopened screen shows it in place of the bundled one.
        Waits.until(() -> !App.getContext().getSharedPreferences(CertificationFragment.CERT_INFO, 0).getString("text1", "").isEmpty());
        openFromLogin();
        view(R.id.tv_tips).performClick();
        assertEquals("实名信息仅用于防沉迷认证，不会泄露。", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content)).getText().toString());
    }
}
