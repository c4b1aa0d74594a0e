/*
 * When the view is created, loads this month's reward through TaskPresenter, fills the reward
 * rows, and sets the button from the reward's is_get flag. The button is made visible only by
 * showClaimed, so it appears after the first successful load. A tap claims the reward through the
 * same presenter. On success the button switches to the claimed state locally, without reloading
 * the reward.
 */
package com.quavizo.app.core.view.community.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.community.task.list.MonthRewardListRenderer;
import com.quavizo.app.core.vm.community.task.data.MonthReward;
import com.quavizo.app.core.vm.community.task.presenter.TaskPresenter;
import com.quavizo.app.utils.res.ResUtils;
import com.whjy.yunyouxi.R;

/**
 * This month's level reward: its rows and the claim button.
 */
public class LevelRewardFragment extends BaseFragment<AbsViewModel> {
    /**
     * One presenter serves both the monthly load and the claim request.
     */
    private final TaskPresenter presenter = new TaskPresenter();
    private TextView claim;

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("等级福利");
        claim = findViewById(R.id.task_action);
        claim.setOnClickListener(v -> claim());
        presenter.getMonthReward(new TaskPresenter.MonthRewardCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onSuccess(MonthReward reward) {
                showSuccess();
                // MonthRewardListRenderer turns reward.content into views inside the task_rows
                // container.
                MonthRewardListRenderer.fillRewardList(_mActivity, findViewById(R.id.task_rows), reward.content);
                // An is_get of 1 shows the claimed state. Any other value, for example 0, shows
                // the claimable one.
                showClaimed(reward.is_get == 1);
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    /**
     * Text, colour, background and enabled flag are always set together, so the two looks never
     * mix. A claimed button is disabled, so it cannot send a second claim.
     */
    private void showClaimed(boolean claimed) {
        claim.setVisibility(View.VISIBLE);
        claim.setEnabled(!claimed);
        claim.setText(claimed ? "本月已领取" : "领取本月福利");
        claim.setTextColor(ResUtils.getColor(claimed ? R.color.color_9b9b9b : R.color.white));
        claim.setBackgroundResource(claimed ? R.drawable.a_test_bg7_gray : R.drawable.a_test_bg_5400_big);
    }

    private void claim() {
        presenter.claimMonthReward(new TaskPresenter.ClaimCallback() {
            @Override
            public void onBefore() {
                // The loading overlay opened here is closed in both the success and the error
                // callback, so every outcome removes it.
                loading();
            }

            @Override
            public void onSuccess(String data) {
                loadingComplete();
                ToastUtils.showSuccess(data);
                // The claimed state comes from this success callback rather than from a fresh load
                // of the reward.
                showClaimed(true);
            }

            @Override
            public void onError(String msg) {
                loadingComplete();
                // The button keeps its claimable state, so the user can tap again.
                ToastUtils.showError(msg);
            }
        });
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
