/*
 * Fetches the game list for one type from GameListApi and writes one numbered text row per game
 * into task_rows, in the order returned. Every load clears the rows first, and onStateRefresh
 * reruns it.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.GameInfoVo;
import com.quavizo.app.core.vm.game.presenter.GameListPresenter;
import com.quavizo.app.network.request.GameListApi;
import com.whjy.yunyouxi.R;

import java.util.List;

/**
 * The games of one type (0: all) in ranking order.
 */
public class GameRankingFragment extends BaseFragment<AbsViewModel> {

    public static GameRankingFragment newInstance() {
        return newInstance(0);
    }

    public static GameRankingFragment newInstance(int gameType) {
        GameRankingFragment fragment = new GameRankingFragment();
        Bundle args = new Bundle();
        args.putInt("game_type", gameType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("游戏排行");
        load();
    }

    private void load() {
        // A fragment built without arguments loads type 0, the same as the no-argument factory.
        int type = getArguments() == null ? 0 : getArguments().getInt("game_type");
        new GameListApi().getGameList(type, new GameListPresenter.GameListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<GameInfoVo> list) {
                // Success is shown even for an empty list, which leaves the rows container empty.
                showSuccess();
                LinearLayout rows = findViewById(R.id.task_rows);
                rows.removeAllViews();
                // Numbers start at 1, so index 0 becomes "1. name" and index 9 becomes "10. name".
                for (int i = 0; i < list.size(); i++) {
                    TextView row = new TextView(_mActivity);
                    // Padding is in raw pixels, not dp.
                    row.setPadding(40, 30, 40, 30);
                    row.setText((i + 1) + ". " + list.get(i).gamename);
                    rows.addView(row);
                }
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    @Override
    protected void onStateRefresh() {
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
