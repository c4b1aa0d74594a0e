/*
 * Shows the coupon games in a single flex view. initView sets the back bar and title, then
 * onStateRefresh asks MainPageLoader for page 1. On success it places one view built by
 * GameItemViews.createTicketGameFlex into list_layout and shows the content; on failure it shows
 * the error state with the message. Only that one page is ever requested. The loader is disposed
 * when the view is destroyed.
 */
package com.quavizo.app.core.view.main.newtype;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.view.main.newtype.gameitem.GameItemViews;
import com.quavizo.app.core.vm.main.data.TicketGame;
import com.quavizo.app.core.vm.main.loader.MainPageLoader;
import com.whjy.yunyouxi.R;

import java.util.List;

/**
 * The coupon games (MainPageLoader.loadTicketGames), as the BT page's coupon tiles.
 */
public class TicketListMainFragment extends BaseFragment<AbsViewModel> {
    private final MainPageLoader loader = new MainPageLoader();

    public static TicketListMainFragment newInstance() {
        return new TicketListMainFragment();
    }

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
        initActionBackBarAndTitle(getString(R.string.title_coupon_games));
        onStateRefresh();
    }

    @Override
    protected void onStateRefresh() {
        // Always page 1; no further pages are fetched anywhere in this class.
        loader.loadTicketGames(1, new MainPageLoader.TicketCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(List<TicketGame> ticketGameList) {
                LinearLayout layout = findViewById(R.id.list_layout);
                // Cleared first, so a second load replaces the earlier flex view instead of adding
                // another below it.
                layout.removeAllViews();
                layout.addView(new GameItemViews().createTicketGameFlex(activity, ticketGameList));
                showSuccess();
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposed before the base class tears down the view.
        loader.dispose();
        super.onDestroyView();
    }
}
