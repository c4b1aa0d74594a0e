/*
 * Detail screen for a game that can be reserved. initView reads gameid from the arguments and
 * calls load. load fetches the game through GamePresenter, fills the header and detail with
 * GameDetailViewBuilder, sets the reserve button and shows the content; only then does loadCards
 * fetch the gift packs. The pack listener reloads the packs through loadCards. The reserve button
 * calls ReserveRequest and redraws itself from the returned is_reserve. The presenter is released
 * in onDestroyView.
 */
package com.quavizo.app.core.view.sub;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.game.GamePackageNewListFragment;
import com.quavizo.app.core.view.game.detail.GameDetailViewBuilder;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.presenter.GamePresenter;
import com.quavizo.app.core.vm.reserve.presenter.ReservePresenter;
import com.quavizo.app.core.vm.sub.data.SubData;
import com.quavizo.app.network.request.ReserveRequest;
import com.whjy.yunyouxi.R;

/**
 * The detail of a game still to be released: header with its release date, its pre-order gift
 * packs, its detail, and the reserve button.
 */
public class GameDetailSubFragment extends BaseFragment<GameViewModel> {
    /**
     * Serves both the game request and the gift-pack request.
     */
    private final GamePresenter presenter = new GamePresenter();
    private GameDetailViewBuilder creator;
    private int gameid;

    /**
     * Stores game_type, online_time and from in the arguments as well, but this class reads back
     * only gameid.
     */
    public static GameDetailSubFragment newInstance(int gameid, int gameType, long onlineTime, int from) {
        GameDetailSubFragment fragment = new GameDetailSubFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        bundle.putInt("game_type", gameType);
        bundle.putLong("online_time", onlineTime);
        bundle.putInt("from", from);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_detail_sub_info;
    }

    @Override
    public int getContentResId() {
        return R.id.sub_root;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        gameid = getArguments().getInt("gameid");
        creator = new GameDetailViewBuilder(activity, this);
        // The title starts empty and is replaced by the game's name once the data arrives.
        initActionBackBarAndTitle("");
        load();
    }

    @Override
    protected void onStateRefresh() {
        load();
    }

    private void load() {
        presenter.loadReserveGameData(gameid, new GamePresenter.GameDataCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(NewAgeGameData data) {
                setTitle(data.gameName);
                creator.fillPreOrderHeader(findViewById(R.id.sub_header), data);
                FrameLayout detail = findViewById(R.id.sub_detail);
                detail.removeAllViews();
                detail.addView(creator.buildDetailView(data));
                showReserve(data.is_reserve == 1);
                showSuccess();
                // Packs load only after the game does. A failed game load shows the error state
                // without requesting packs, while a failed pack load only shows a toast and leaves
                // the page visible.
                loadCards();
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    private void loadCards() {
        presenter.loadGiftPacks(gameid, new GamePresenter.GameCardCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GameCardPack data) {
                LinearLayout cards = findViewById(R.id.sub_cards);
                // Cleared so each reload replaces the earlier pack views.
                cards.removeAllViews();
                // The listener from packListener gets a callback that runs loadCards again, so the
                // pack list is fetched and rebuilt anew.
                creator.fillCardPacks(cards, data.cardlist, true,
                        GamePackageNewListFragment.packListener(GameDetailSubFragment.this, mViewModel, () -> loadCards()));
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(msg);
            }
        });
    }

    private void showReserve(boolean reserved) {
        TextView reserve = findViewById(R.id.tv_reserve);
        // is_reserve 1 gives 已预约; any other value gives 预约.
        reserve.setText(reserved ? "已预约" : "预约");
        reserve.setOnClickListener(v -> {
            // A tap by a user who is not logged in stops here; the reserve request is sent only
            // after checkLogin passes.
            if (!checkLogin()) {
                return;
            }
            // The same request is sent whether or not the game is already reserved. The label
            // follows whatever is_reserve comes back.
            new ReserveRequest().reserveGame(gameid, new ReservePresenter.ReserveCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(SubData data) {
                    // Calling showReserve again resets the text and replaces the click listener
                    // with an equivalent one.
                    showReserve(data.is_reserve == 1);
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(msg);
                }
            });
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base class has torn down the view.
        presenter.release();
    }
}
