/*
 * Provides a login screen with two modes held in a ViewAnimator: username and password, or phone
 * number with an SMS verification code. The animator's current child decides the mode, and the
 * static IS_PHONE flag is set to match whenever the mode is toggled. Each request goes through the
 * LoginViewModel with a RequestCallback: a loading indicator is shown in onStart and dismissed in
 * onFinish, and a successful login closes the screen and saves the user info. A failed state goes
 * to UserErrorPresenter first and is toasted only if the presenter does not handle it. Sending a
 * code starts a 60-second countdown on a Handler, which onDestroy cancels.
 */
package com.quavizo.app.core.view.login;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.orhanobut.logger.Logger;

import com.qiyukf.unicorn.api.Unicorn;
import com.whjy.yunyouxi.R;
import com.quavizo.app.account.UserManager;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.data.model.user.UserInfoVo;
import com.quavizo.app.core.data.model.user.VerificationCodeVo;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.vm.login.LoginViewModel;
import com.quavizo.app.core.vm.user.presenter.UserErrorPresenter;
import com.quavizo.app.config.EventKeys;
import com.quavizo.app.analytics.TalkingDataTracker;
import com.quavizo.app.analytics.ToutiaoTracker;
import com.quavizo.app.stats.StatEvents;
import com.quavizo.app.utils.PhoneUtils;
import com.quavizo.app.utils.res.ResUtils;

import java.util.List;

public class LoginFragment extends BaseFragment<LoginViewModel> implements View.OnClickListener {
    private TextView title;

    private TextView mBtnRegister, mBtnForgetPassword;
    //密码登录
    private AppCompatEditText mEtUsername, mEtPassword;
    private ImageView mBtnHistoryAccount;
    //手机验证码登录
    private AppCompatEditText mEtLoginPhone;
    private ImageView mCbPasswordVisiblePhone;
    private ViewAnimator mViewAnimator;
    private Button mBtnLogin;
    private EditText mEtVerificationCode;
    private FrameLayout mFlCode;
    private TextView mTvSendCode;
    private LinearLayout mLlReSend;
    private TextView mTvSecond;
    private ImageView closeUser;
    //清空密码
    private ImageView closePwd;
    //清空手机号
    private ImageView closePhone;
    /**
     * A static flag shared by every instance of this fragment. bindView resets it to true, and the
     * mode toggle in onClick rewrites it after each switch.
     */
    public static boolean IS_PHONE = true;

    /**
     * Tracks whether the password field shows plain text; each tap on the eye icon flips it.
     */
    private boolean isPasswordVisible = false;
    /**
     * Gets the first chance at any non-OK state returned by the three requests; the server message
     * is toasted only when handleErrorState returns false.
     */
    private UserErrorPresenter presenter = new UserErrorPresenter();

    /**
     * The fragment is built with an empty arguments Bundle.
     */
    public static LoginFragment newInstance() {

        Bundle args = new Bundle();

        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_login;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public Object getStateEventKey() {
        return EventKeys.LOGIN;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        showSuccess();
        bindView();
    }

    /**
     * Finds every view and routes most clicks to onClick. It then prefills the username from the
     * last login and sets up the history and clear buttons and the animator transitions.
     */
    private void bindView() {
        IS_PHONE = true;
        mViewAnimator = findViewById(R.id.mViewAnimator);
        mEtUsername = findViewById(R.id.et_username);
        mEtPassword = findViewById(R.id.et_password);
        mBtnHistoryAccount = findViewById(R.id.btn_history_account);
        mEtLoginPhone = findViewById(R.id.et_login_phone);
        mCbPasswordVisiblePhone = findViewById(R.id.cb_password_visible_phone);
        mBtnLogin = findViewById(R.id.btn_login);
        mBtnRegister = findViewById(R.id.btn_register);
        mBtnForgetPassword = findViewById(R.id.btn_forget_password);
        title = findViewById(R.id.title);
        mEtVerificationCode = findViewById(R.id.et_verification_code);
        mFlCode = findViewById(R.id.fl_code);
        mTvSendCode = findViewById(R.id.tv_send_code);
        mLlReSend = findViewById(R.id.ll_re_send);
        mTvSecond = findViewById(R.id.tv_second);
        closeUser = findViewById(R.id.btn_user_clear);
        closePwd = findViewById(R.id.btn_password_clear);
        closePhone = findViewById(R.id.btn_phone_clear);
        mTvSendCode.setOnClickListener(this);
        closeUser.setOnClickListener(this);
        closePwd.setOnClickListener(this);
        closePhone.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mBtnRegister.setOnClickListener(this);
        mBtnHistoryAccount.setOnClickListener(this);
        mBtnForgetPassword.setOnClickListener(this);
        //密码可视
        mCbPasswordVisiblePhone.setOnClickListener(v -> {
            isPasswordVisible = !isPasswordVisible;
            setPasswordVisible(mEtPassword, isPasswordVisible);
        });

        // An empty or null last account leaves the field as the layout defines it. Otherwise the
        // cursor is put at the end of the prefilled text.
        String lastLoginAccount = UserManager.getInstance().getLastLoginAccount();
        if (!TextUtils.isEmpty(lastLoginAccount)) {
            mEtUsername.setText(lastLoginAccount);
            mEtUsername.setSelection(mEtUsername.getText().length());
        }
        // The history button is hidden when no saved accounts exist, so showLoggedAccount is
        // reached only with a non-empty list.
        List<String> accountVoList = UserManager.getInstance().getLoginAccounts();
        if (accountVoList == null || accountVoList.size() == 0) {
            mBtnHistoryAccount.setVisibility(View.GONE);
        } else {
            mBtnHistoryAccount.setVisibility(View.VISIBLE);
        }


        // This sets the username clear button's first state from the prefilled text: visible if
        // any text is present, invisible (keeping its space) if not. After this,
        // ViewHelper.initEditView is given each field together with its clear button.
        if (mEtUsername.getText() != null) {
            if (mEtUsername.getText().toString().length() > 0) {
                closeUser.setVisibility(View.VISIBLE);
            } else {
                closeUser.setVisibility(View.INVISIBLE);
            }
        }

        ViewHelper.initEditView(mEtUsername, closeUser);
        ViewHelper.initEditView(mEtPassword, closePwd);

        // These animations run on every showNext: the incoming mode slides in from the right and
        // the outgoing one slides out to the left.
        Animation inAnim = AnimationUtils.loadAnimation(_mActivity, R.anim.anim_in_slide_right);
        Animation outAnim = AnimationUtils.loadAnimation(_mActivity, R.anim.anim_out_slide_left);
        mViewAnimator.setInAnimation(inAnim);
        mViewAnimator.setOutAnimation(outAnim);
        title.setText("欢迎登录" + ResUtils.getAppName());

    }

    /**
     * Changes the input type and the eye icon together so they always agree. Changing the input
     * type can move the cursor, so it is put back at the end of the text afterwards.
     */
    private void setPasswordVisible(EditText editText, boolean visible) {
        if (visible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mCbPasswordVisiblePhone.setImageResource(R.mipmap.ic_pwd_show);
        } else {
            mCbPasswordVisiblePhone.setImageResource(R.mipmap.ic_pwd_hide);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        editText.setSelection(editText.getText().length());
    }


    @Override
    public void onClick(View v) {
        // Clicks are told apart by view ID. Unknown IDs fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.btn_login:
                // The phone path does its own checks inside mobileLogin. The password path checks
                // here: an empty username or password shows that field's hint as a warning and
                // stops before any request is made.
                if (isPhoneLogin()) {
                    StatEvents.trackPage(StatEvents.LoginPageEvents.phloginLogin);
                    mobileLogin(mEtLoginPhone.getText().toString().trim(), mEtVerificationCode.getText().toString().trim());
                } else {
                    StatEvents.trackPage(StatEvents.LoginPageEvents.userloginLogin);
                    String username = mEtUsername.getText().toString().trim();
                    if (TextUtils.isEmpty(username)) {
                        ToastUtils.warning(mEtUsername.getHint());
                        return;
                    }

                    String password = mEtPassword.getText().toString().trim();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtils.warning(mEtPassword.getHint());
                        return;
                    }

                    login(username, password);
                }
                break;
            case R.id.btn_history_account:
                showLoggedAccount();
                break;
            case R.id.btn_forget_password:
                StatEvents.trackPage(StatEvents.LoginPageEvents.userloginWangjimm);
                start(new ResetPasswordFragment());
                break;
            case R.id.tv_send_code:
                StatEvents.trackPage(StatEvents.LoginPageEvents.phloginHuoquyzm);
                sendCode();
                break;
            case R.id.btn_register:
                // showNext runs before the check, so isPhoneLogin sees the mode just switched to.
                // The register button then names the other mode, and the login button's label
                // matches the current one.
                mViewAnimator.showNext();
                if (isPhoneLogin()) {
                    StatEvents.trackPage(StatEvents.LoginPageEvents.userloginPhlogin);
                    IS_PHONE = true;
                    mBtnRegister.setText("账号密码登录");
                    mBtnLogin.setText("验证登录");
                } else {
                    StatEvents.trackPage(StatEvents.LoginPageEvents.phloginUserlogin);
                    IS_PHONE = false;
                    mBtnRegister.setText("短信验证码登录");
                    mBtnLogin.setText("登录");
                }
                break;
            // Each clear button empties its own field and hides itself as INVISIBLE, so the layout
            // keeps its space.
            case R.id.btn_user_clear:
                mEtUsername.setText("");
                closeUser.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_password_clear:
                mEtPassword.setText("");
                closePwd.setVisibility(View.INVISIBLE);
                break;
            case R.id.btn_phone_clear:
                mEtLoginPhone.setText("");
                closePhone.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when there are no saved accounts. Otherwise it logs each one and lists them in
     * a dialog, and the chosen entry replaces the username with the cursor at its end.
     */
    public void showLoggedAccount() {
        final List<String> accountVoList = UserManager.getInstance().getLoginAccounts();
        if (accountVoList != null && accountVoList.size() != 0) {
            for (String account : accountVoList) {
                Logger.d("account:" + account);
            }
            final String[] accountArr = accountVoList.toArray(new String[accountVoList.size()]);
            AlertDialog.Builder builder = new AlertDialog.Builder(_mActivity);
            builder.setTitle("请选择账号").setItems(accountArr, (dialog, which) -> {
                mEtUsername.setText(accountArr[which]);
                mEtUsername.setSelection(mEtUsername.getText().length());
            }).create().show();
        }
    }


    /**
     * Nothing happens if the view model is null. Otherwise Unicorn.logout() runs before the
     * request goes out.
     */
    private void login(String username, String password) {
        if (mViewModel != null) {
            Unicorn.logout();
            mViewModel.login(username, password, new RequestCallback<UserInfoVo>() {

                @Override
                public void onStart() {
                    super.onStart();
                    loading("正在登录...");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingComplete();
                }

                @Override
                public void onSuccess(UserInfoVo userInfoVo) {
                    // A login counts as successful only when both the response and its data are
                    // non-null. On success it toasts, reports the uid and username to the two
                    // trackers, and closes the screen with pop. It then saves the login account
                    // and data through saveUserInfo. A null response does nothing here beyond
                    // onFinish dismissing the loading indicator.
                    if (userInfoVo != null && userInfoVo.getData() != null) {
                        Logger.d(userInfoVo.getData().toString());
                        ToastUtils.success("登录成功");
                        ToutiaoTracker.getInstance().onLogin();
                        TalkingDataTracker.getInstance().onLogin(String.valueOf(userInfoVo.getData().getUid()), userInfoVo.getData().getUsername());
                        pop();
                        saveUserInfo(userInfoVo.getLoginAccount(), userInfoVo.getData());
                    } else if (userInfoVo != null) {
                        if (!presenter.handleErrorState(userInfoVo.getState(), LoginFragment.this)) {
                            ToastUtils.error(userInfoVo.getMsg());
                        }
                    }
                }
            });
        }
    }

    /**
     * Only the child with ID ll_layout_login_phone counts as phone mode; any other displayed child
     * means password mode.
     */
    private boolean isPhoneLogin() {
        return mViewAnimator.getCurrentView().getId() == R.id.ll_layout_login_phone;
    }

    private void saveUserInfo(String lastLoginAccount, UserInfoVo.DataBean data) {
        if (mViewModel != null) {
            mViewModel.saveUserInfo(lastLoginAccount, data);
        }
    }

    /**
     * Holds the seconds left before another code can be requested. It is reset to 60 once a
     * countdown ends.
     */
    private int recLen = 60;    //60s
    Handler handler = new Handler();
    /**
     * Each run decrements first, so the first tick, posted right away, shows "59s". It then
     * reposts itself every 1000 ms: 58s, and so on down to 0s. On the next run recLen becomes -1,
     * so the send button returns, the resend row hides and recLen is reset to 60. While it counts,
     * the send button is GONE, so a second countdown cannot be started by tapping it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            recLen--;
            if (recLen < 0) {
                mTvSendCode.setVisibility(View.VISIBLE);
                mLlReSend.setVisibility(View.GONE);
                recLen = 60;
                handler.removeCallbacks(this);
            } else {
                mTvSendCode.setVisibility(View.GONE);
                mLlReSend.setVisibility(View.VISIBLE);
                mTvSecond.setText(recLen + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onDestroy() {
        // A countdown still running ends with the screen.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }


    /**
     * Checks the phone number before any request: an empty number and an invalid number each get
     * their own warning.
     */
    private void sendCode() {
        String phone = mEtLoginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.warning("请输入手机号");
            return;
        }

        if (!PhoneUtils.isPhoneNumber(phone)) {
            ToastUtils.warning(ResUtils.getString(R.string.string_phone_number_tips));
            return;
        }

        getVerificationCode(phone);
    }

    private void getVerificationCode(final String phone) {
        if (mViewModel != null) {
            // Only an OK state starts the countdown. A failed state leaves the send button visible
            // so the user can retry at once.
            mViewModel.getVerificationCode(phone, 2, new RequestCallback<VerificationCodeVo>() {

                @Override
                public void onStart() {
                    super.onStart();
                    loading("获取验证码...");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingComplete();
                }

                @Override
                public void onSuccess(VerificationCodeVo codeVo) {
                    if (codeVo != null) {
                        if (codeVo.isStateOK()) {
                            ToastUtils.success(_mActivity.getResources().getString(R.string.string_verification_code_sent));
                            handler.post(runnable);
                        } else {
                            if (!presenter.handleErrorState(codeVo.getState(), LoginFragment.this)) {
                                ToastUtils.error(codeVo.getMsg());
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * Validates the text currently in the phone and code fields. The request itself sends the
     * phone and verification arguments, which onClick trims from the same fields.
     */
    private void mobileLogin(final String phone, final String verification) {
        String mobile = mEtLoginPhone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.warning("请输入手机号");
            return;
        }

        if (!PhoneUtils.isPhoneNumber(mobile)) {
            ToastUtils.warning(ResUtils.getString(R.string.string_phone_number_tips));
            return;
        }

        if (TextUtils.isEmpty(mEtVerificationCode.getText().toString().trim())) {
            ToastUtils.warning(mEtVerificationCode.getHint());
            return;
        }
        // The logout here runs after validation but before the view model null check, so it
        // happens even if no request is then sent.
        Unicorn.logout();
        if (mViewModel != null) {
            mViewModel.mobileLogin(phone, verification, new RequestCallback<UserInfoVo>() {

                @Override
                public void onStart() {
                    super.onStart();
                    loading("正在登录...");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    loadingComplete();
                }

                @Override
                public void onSuccess(UserInfoVo userInfoVo) {
                    // Handles the response the same way as password login: a non-null response
                    // with data logs in, reports to the trackers, pops the screen and saves the
                    // account. A response without data goes to the error presenter and then a
                    // toast.
                    if (userInfoVo != null && userInfoVo.getData() != null) {
                        Logger.d(userInfoVo.getData().toString());
                        ToastUtils.success("登录成功");
                        ToutiaoTracker.getInstance().onLogin();
                        TalkingDataTracker.getInstance().onLogin(String.valueOf(userInfoVo.getData().getUid()), userInfoVo.getData().getUsername());
                        pop();
                        saveUserInfo(userInfoVo.getLoginAccount(), userInfoVo.getData());
                    } else if (userInfoVo != null) {
                        if (!presenter.handleErrorState(userInfoVo.getState(), LoginFragment.this)) {
                            ToastUtils.error(userInfoVo.getMsg());
                        }
                    }
                }
            });
        }
    }
}
