/*
 * A BaseFragment with the fragment_reset_password layout and a titled back bar. It requests
 * nothing and goes straight to its content state in initView.
 */
package com.quavizo.app.core.view.login;

import android.os.Bundle;

import com.quavizo.app.base.BaseFragment;
import com.whjy.yunyouxi.R;

/**
 * 忘记密码: the screen with its title.
 */
public class ResetPasswordFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_reset_password;
    }

    @Override
    public int getContentResId() {
        return R.id.ll_content_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle("找回密码");
        showSuccess();
    }
}
