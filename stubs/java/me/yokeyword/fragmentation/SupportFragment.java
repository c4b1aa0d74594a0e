// Stand-in for the Fragmentation library's SupportFragment (not served): start / startForResult /
// pop / setFragmentResult on the support FragmentManager. A started fragment is added over this one
// in the same container (this one is hidden); pop() goes back, or finishes the activity at the root,
// handing the result to the fragment or activity that asked for it.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class SupportFragment extends Fragment implements ISupportFragment {
    protected FragmentActivity _mActivity;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = (FragmentActivity) context;
    }

    public void start(ISupportFragment toFragment) {
        // No transition animation plays here, unlike Fragmentation's start(), which uses its
        // fragment animator.
        getFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), (Fragment) toFragment)
                .addToBackStack(null)
                .commit();
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        ((Fragment) toFragment).setTargetFragment(this, requestCode);
        start(toFragment);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public void pop() {
        FragmentManager manager = getFragmentManager();
        if (manager != null && manager.getBackStackEntryCount() > 0) {
            Fragment target = getTargetFragment();
            manager.popBackStack();
            if (target instanceof ISupportFragment) {
                ((ISupportFragment) target).onFragmentResult(getTargetRequestCode(), resultCode, resultData);
            }
        } else if (_mActivity != null) {
            Intent data = new Intent();
            if (resultData != null) {
                data.putExtras(resultData);
            }
            _mActivity.setResult(resultCode, data);
            _mActivity.finish();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }
}
