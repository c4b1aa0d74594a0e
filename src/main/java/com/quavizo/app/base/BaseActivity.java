/*
 * Passes every activity result on to this activity's Fragmentation fragments, as onFragmentResult
 * with the result intent's extras.
 */
package com.quavizo.app.base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import me.yokeyword.fragmentation.ISupportFragment;

public class BaseActivity extends AppCompatActivity {

    /** A result of an activity started for a fragment (FragmentHolderActivity) goes to the fragments. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each attached ISupportFragment gets it, not only the one that asked, so fragments must
        // check requestCode; a null intent gives null extras.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ISupportFragment) {
                ((ISupportFragment) fragment).onFragmentResult(requestCode, resultCode, data == null ? null : data.getExtras());
            }
        }
    }
}
