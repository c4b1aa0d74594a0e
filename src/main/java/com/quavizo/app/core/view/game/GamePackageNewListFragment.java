/*
 * Loads a game's gift packs through GamePresenter, then clears list_container and lets
 * GameDetailViewBuilder fill it, passing a listener from packListener. That listener is static and
 * depends only on the fragment, the view model and the callback it is given. Every code request
 * checks login first. A successful non-taobao request runs the callback, which here reloads the
 * packs, so the list redraws with the new state.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.data.model.game.GiftCodeVo;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.view.game.detail.GameDetailViewBuilder;
import com.quavizo.app.core.view.game.dialog.GameDialogHelper;
import com.quavizo.app.core.view.game.dialog.GameGiftDialog;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.data.GameCardPack;
import com.quavizo.app.core.vm.game.presenter.GamePresenter;
import com.whjy.yunyouxi.R;

/**
 * A game's gift packs: claim a code (exchange), take one someone else claimed (taobao), or open
 * a pack's code.
 */
public class GamePackageNewListFragment extends BaseFragment<GameViewModel> {
    /**
     * Used only to load the pack list. Codes are requested through mViewModel.
     */
    private final GamePresenter presenter = new GamePresenter();

    public static GamePackageNewListFragment newInstance(int gameid, String gameName) {
        GamePackageNewListFragment fragment = new GamePackageNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
        bundle.putString("gameName", gameName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_pack;
    }

    @Override
    public int getContentResId() {
        return R.id.list_container;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        // The game name comes from the arguments set by newInstance. A null name shows as the text
        // "null".
        initActionBackBarAndTitle(getArguments().getString("gameName") + " 礼包");
        load();
    }

    @Override
    protected void onStateRefresh() {
        load();
    }

    private void load() {
        presenter.loadGiftPacks(getArguments().getInt("gameid"), new GamePresenter.GameCardCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GameCardPack data) {
                LinearLayout container = findViewById(R.id.list_container);
                container.removeAllViews();
                // Each successful load builds a new listener whose afterClaim reruns load, so a
                // claim always refreshes this same list.
                new GameDetailViewBuilder(activity, GamePackageNewListFragment.this).fillCardPacks(container, data.cardlist, false,
                        packListener(GamePackageNewListFragment.this, mViewModel, () -> load()));
                showSuccess();
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    /**
     * Shows a pack's code in the dialog for the action: a claimed code (exchange, or a row tap)
     * and a taobao code. A claim calls afterClaim, which reloads the packs.
     */
    public static GameDetailViewBuilder.CardPackListener packListener(BaseFragment fragment, GameViewModel viewModel, Runnable afterClaim) {
        return new GameDetailViewBuilder.CardPackListener() {
            @Override
            public void onCardClick(GameCardPack.Item item) {
                // A row tap and an exchange both request a non-taobao code, so both count as a
                // claim and reload the list. They differ only in the dialog that shows the code.
                getCode(item, false, code -> new GameGiftDialog(fragment).showGiftCardDialog(code, false, ""));
            }

            @Override
            public void onTaobaoClick(GameCardPack.Item item) {
                // Passing true marks a taobao request. It shows the ticket dialog and never runs
                // afterClaim.
                getCode(item, true, code -> GameDialogHelper.showTicketDialog(fragment.getActivity(), code));
            }

            @Override
            public void onExchangeClick(GameCardPack.Item item) {
                getCode(item, false, code -> GameDialogHelper.showSavedGiftDialog(fragment.getActivity(), code));
            }

            private void getCode(GameCardPack.Item item, boolean taobao, CodeListener listener) {
                // If checkLogin returns false, no request is sent and no dialog opens.
                if (!fragment.checkLogin()) {
                    return;
                }
                viewModel.getGiftCode(item.cardid, taobao, new RequestCallback<GiftCodeVo>() {
                    @Override
                    public void onSuccess(GiftCodeVo data) {
                        // On an OK state the code is handed to the dialog first and afterClaim
                        // runs after, so an exchange opens the saved-gift dialog and then reloads
                        // the list behind it. Any other state only toasts the server message, with
                        // no dialog and no reload.
                        if (data.isStateOK()) {
                            listener.onCode(data.getCode());
                            if (!taobao) {
                                afterClaim.run();
                            }
                        } else {
                            ToastUtils.show(data.getMsg());
                        }
                    }
                });
            }
        };
    }

    /**
     * Lets the three click handlers share one request path, while each chooses its own dialog for
     * the returned code.
     */
    private interface CodeListener {
        void onCode(String code);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view, after the base class teardown.
        presenter.release();
    }
}
