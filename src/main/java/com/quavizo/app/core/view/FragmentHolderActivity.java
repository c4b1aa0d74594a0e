/*
 * Puts a fragment's class name and arguments into an intent; onCreate then rebuilds the fragment
 * from them and adds it as the whole content. Only the class and the arguments travel, so any
 * state set on the fragment object outside its arguments is lost.
 */
package com.quavizo.app.core.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quavizo.app.base.BaseActivity;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Hosts one fragment, named by its class and arguments, as a screen of its own.
 */
public class FragmentHolderActivity extends BaseActivity {

    private static Intent intent(Context context, SupportFragment fragment) {
        return new Intent(context, FragmentHolderActivity.class)
                .putExtra("fragment", fragment.getClass().getName())
                .putExtra("arguments", fragment.getArguments());
    }

    public static void startFragmentInActivity(Context context, SupportFragment fragment) {
        context.startActivity(intent(context, fragment));
    }

    public static void startFragmentActivity(Context context, SupportFragment fragment) {
        startFragmentInActivity(context, fragment);
    }

    /** The fragment's setFragmentResult comes back to the activity's fragments as onFragmentResult. */
    public static void startFragmentForResult(Activity activity, SupportFragment fragment, int requestCode) {
        activity.startActivityForResult(intent(activity, fragment), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            // Fragment.instantiate needs a public no-argument constructor on the named class; a
            // null arguments bundle leaves the fragment without arguments.
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra("fragment"),
                    getIntent().getBundleExtra("arguments"));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
