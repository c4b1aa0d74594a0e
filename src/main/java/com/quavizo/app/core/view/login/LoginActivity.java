/*
 * Hosts a LoginFragment directly in the activity's content root.
 */
package com.quavizo.app.core.view.login;

import android.os.Bundle;

import com.quavizo.app.base.BaseActivity;

/**
 * The login screen: hosts LoginFragment.
 */
public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, LoginFragment.newInstance()).commit();
        }
    }
}
