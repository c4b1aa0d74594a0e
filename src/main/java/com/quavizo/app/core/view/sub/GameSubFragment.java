/*
 * Lists the reservable games from the first page of results and lets each row's button send a
 * reservation request. onStateRefresh fetches the list through the shared ReserveRequest, rebuilds
 * the rows inside list_layout and marks the screen loaded. Each button's reply copies the server's
 * is_reserve and reserve_num into that same item object before the label is redrawn. initView sets
 * up the action bar and starts the first load, so the views exist before any row is built.
 */
package com.quavizo.app.core.view.sub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.vm.reserve.presenter.ReservePresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.core.vm.sub.data.SubGameListData;
import com.quavizo.app.glide.GlideImageLoader;
import com.quavizo.app.network.request.ReserveRequest;
import com.whjy.yunyouxi.R;

/**
 * The games open for reservation; a row's button reserves the game (or cancels it).
 */
public class GameSubFragment extends BaseFragment<AbsViewModel> {
    /**
     * One ReserveRequest serves both the list load and every reservation.
     */
    private final ReserveRequest request = new ReserveRequest();

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_list;
    }

    @Override
    public int getContentResId() {
        return R.id.list_scroll;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initActionBackBarAndTitle(getString(R.string.title_reserve));
        // onStateRefresh is also the retry path from the error state, so the first load and a
        // retry run the same code.
        onStateRefresh();
    }

    @Override
    protected void onStateRefresh() {
        // Always asks for page 1 with no paging, so only the rows the server puts on that page
        // appear.
        request.loadReserveGames(1, new ReservePresenter.GameListCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SubGameListData data) {
                LinearLayout layout = findViewById(R.id.list_layout);
                // Clearing first keeps a retry or repeat load from stacking duplicate rows.
                layout.removeAllViews();
                for (SubGameListData.SubGameItem item : data.list) {
                    View row = LayoutInflater.from(activity).inflate(R.layout.item_game_sub, layout, false);
                    GlideImageLoader.loadImage(activity, item.gameicon, row.findViewById(R.id.game_icon));
                    ((TextView) row.findViewById(R.id.game_name)).setText(item.gamename);
                    TextView button = row.findViewById(R.id.btn_reserve);
                    bindReserve(button, item);
                    // The lambda captures this row's button and item, so a click updates only its
                    // own row.
                    button.setOnClickListener(v -> reserve(button, item));
                    layout.addView(row);
                }
                showSuccess();
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    private void bindReserve(TextView button, SubGameListData.SubGameItem item) {
        // Only is_reserve 1 counts as reserved, and the label then carries reserve_num; for
        // example, reserve_num 12 fills the reserved string's argument with 12. Any other value
        // shows the plain reserve text.
        button.setText(item.is_reserve == 1 ? getString(R.string.reserved, item.reserve_num) : getString(R.string.reserve));
    }

    private void reserve(TextView button, SubGameListData.SubGameItem item) {
        // A logged-out user sends no request; checkLogin decides what they see.
        if (!checkLogin()) {
            return;
        }
        request.reserveGame(item.gameid, new ReservePresenter.ReserveCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(SubData data) {
                // The item is changed in place, so later binds and clicks use the server's state
                // rather than the list's old value.
                item.is_reserve = data.is_reserve;
                item.reserve_num = data.reserve_num;
                bindReserve(button, item);
            }

            @Override
            public void onError(String msg) {
                // A failure only shows a toast, and the button keeps its previous label.
                ToastUtils.show(msg);
            }
        });
    }
}
