/*
 * Shows one trial by its tid. load fetches the detail, sets the title to the game name, fills in
 * the description, rebuilds one text row per task and sets up the sign-up button. Both the button
 * and each task row send a request whose success shows a toast and calls load again, so the screen
 * always redraws from the server's reply. The tid lives only in the arguments Bundle, so every
 * instance must be built through newInstance or withTid.
 */
package com.quavizo.app.core.view.tryplay;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.vm.tryplay.data.TryDetail;
import com.quavizo.app.core.vm.tryplay.presenter.TryPlayPresenter;
import com.quavizo.app.network.request.TryPlayRequest;
import com.whjy.yunyouxi.R;

/**
 * A trial: its game, description and tasks. The button signs up; once signed up, a task row
 * claims its reward.
 */
public class NewTryGameDetailFragment extends BaseFragment<AbsViewModel> {
    private final TryPlayRequest request = new TryPlayRequest();

    /**
     * Turns the numeric id into the string form the arguments hold.
     */
    public static NewTryGameDetailFragment newInstance(int tid) {
        return newInstance(String.valueOf(tid));
    }

    public static NewTryGameDetailFragment newInstance(String tid) {
        return withTid(new NewTryGameDetailFragment(), tid);
    }

    /**
     * The method is generic so a subclass factory gets its own type back while storing tid the
     * same way.
     */
    static <F extends NewTryGameDetailFragment> F withTid(F fragment, String tid) {
        Bundle args = new Bundle();
        args.putString("tid", tid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("试玩详情");
        findViewById(R.id.task_action).setOnClickListener(v -> {
            // Taps while logged out send nothing.
            if (checkLogin()) {
                request.signUpTrial(getArguments().getString("tid"), resultCallback());
            }
        });
        load();
    }

    private void load() {
        request.loadTryDetail(getArguments().getString("tid"), new TryPlayPresenter.TryDetailCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TryDetail data) {
                showSuccess();
                setTitle(data.gamename);
                TextView head = findViewById(R.id.task_head);
                head.setVisibility(View.VISIBLE);
                head.setText(data.content);
                LinearLayout rows = findViewById(R.id.task_rows);
                // Old rows are removed first, so a reload after sign-up or a claim does not double
                // the task list.
                rows.removeAllViews();
                for (TryDetail.Task task : data.tasks) {
                    TextView row = new TextView(_mActivity);
                    row.setPadding(40, 30, 40, 30);
                    // Status 1 reads as claimed and any other status as claimable; for example,
                    // title X with reward 5 and status 0 gives "X  +5积分  领取".
                    row.setText(task.title + "  +" + task.reward + "积分  " + (task.status == 1 ? "已领取" : "领取"));
                    // Each row's lambda captures its own task and sends that task's ttid as a
                    // string.
                    row.setOnClickListener(v -> request.loadTrialSign(String.valueOf(task.ttid), resultCallback()));
                    rows.addView(row);
                }
                TextView signUp = findViewById(R.id.task_action);
                signUp.setVisibility(View.VISIBLE);
                // Only sign_status 0 leaves the button enabled; after a successful sign-up, the
                // reload disables it and switches its label.
                signUp.setEnabled(data.sign_status == 0);
                signUp.setText(data.sign_status == 0 ? "立即报名" : "已报名");
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    /**
     * Builds a fresh callback for each request. Success reloads the detail so statuses reflect the
     * server, while failure only shows a toast and leaves the screen unchanged.
     */
    private TryPlayPresenter.TrialResultCallback resultCallback() {
        return new TryPlayPresenter.TrialResultCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                ToastUtils.showSuccess(data);
                load();
            }

            @Override
            public void onError(String msg) {
                ToastUtils.showError(msg);
            }
        };
    }

    @Override
    protected void onStateRefresh() {
        // A retry from the error state repeats load with the same tid.
        load();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.task_fragment_rows;
    }

    @Override
    public int getContentResId() {
        return R.id.task_scroll;
    }
}
