/*
 * Pages through the trial games. load asks for the current page, appends one inflated row per game
 * and then moves page forward, so each tap on the load-more button fetches the next page. The
 * button stays visible only while pages come back full. Each row opens NewTryGameDetailFragment
 * with its game's tid.
 */
package com.quavizo.app.core.view.tryplay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.vm.tryplay.data.TryGameItem;
import com.quavizo.app.core.vm.tryplay.presenter.TryPlayPresenter;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.network.request.TryPlayRequest;
import com.whjy.yunyouxi.R;

/**
 * The trial games, a page at a time; the last row loads the next page. A row opens its trial.
 */
public class NewTryGamePlayListFragment extends BaseFragment<AbsViewModel> {
    /**
     * Holds the page to request next; it starts at 1 and grows only after a successful load.
     */
    private int page = 1;
    private TextView more;

    public static NewTryGamePlayListFragment newInstance() {
        return new NewTryGamePlayListFragment();
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("试玩赚金");
        more = findViewById(R.id.task_action);
        more.setText(R.string.load_more);
        // A tap runs load with the page already moved forward by the last success.
        more.setOnClickListener(v -> load());
        load();
    }

    private void load() {
        new TryPlayRequest().loadTryList(page, new TryPlayPresenter.TryListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(TryGameItem data) {
                showSuccess();
                LinearLayout rows = findViewById(R.id.task_rows);
                // Rows are appended and never cleared, so the list grows page by page.
                for (TryGameItem.GameItem game : data.list) {
                    View row = LayoutInflater.from(_mActivity).inflate(R.layout.item_task_try_game, rows, false);
                    GlideImageLoader.loadRoundImage(_mActivity, game.gameicon, row.findViewById(R.id.iv_try_game_icon));
                    ((TextView) row.findViewById(R.id.tv_try_game_name)).setText(game.gamename);
                    ((TextView) row.findViewById(R.id.tv_try_game_reward)).setText("最高奖励" + game.total + "积分");
                    ((TextView) row.findViewById(R.id.status)).setText(game.sign_status == 1 ? "已报名" : "去试玩");
                    row.setOnClickListener(v -> start(NewTryGameDetailFragment.newInstance(game.tid)));
                    rows.addView(row);
                }
                // Moving forward only on success means a failed page is requested again on retry.
                page++;
                // Fewer than 10 rows is taken as the last page; 7 rows hide the button, while 10
                // keep it.
                more.setVisibility(data.list.size() < 10 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    @Override
    protected void onStateRefresh() {
        // A retry repeats load with the same page number.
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
