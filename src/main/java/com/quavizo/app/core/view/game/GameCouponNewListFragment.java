/*
 * Loads a game's coupons through GamePresenter and builds one inflated row per coupon in
 * list_container. onStateRefresh runs the same load. Claims go through the view model instead, and
 * only a successful claim triggers a full reload, which redraws that coupon as claimed. The
 * presenter is released when the view is destroyed.
 */
package com.quavizo.app.core.view.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.core.callback.RequestCallback;
import com.quavizo.app.core.data.model.BaseVo;
import com.quavizo.app.core.toast.ToastUtils;
import com.quavizo.app.core.vm.game.GameViewModel;
import com.quavizo.app.core.vm.game.data.GameTicket;
import com.quavizo.app.core.vm.game.presenter.GamePresenter;
import com.quavizo.app.utils.res.ResUtils;
import com.whjy.yunyouxi.R;

/**
 * A game's coupons; a logged-in user claims each once.
 */
public class GameCouponNewListFragment extends BaseFragment<GameViewModel> {
    /**
     * Used for loading coupons only. Claiming goes through mViewModel.
     */
    private final GamePresenter presenter = new GamePresenter();

    /**
     * load reads gameid from the arguments every time, so a reload after a claim or a refresh uses
     * the same game.
     */
    public static GameCouponNewListFragment newInstance(int gameid) {
        GameCouponNewListFragment fragment = new GameCouponNewListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("gameid", gameid);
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
        initActionBackBarAndTitle("代金券");
        load();
    }

    @Override
    protected void onStateRefresh() {
        load();
    }

    private void load() {
        presenter.loadCoupons(getArguments().getInt("gameid"), new GamePresenter.CouponCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(GameTicket data) {
                // Rows are built before showSuccess, so the content appears already filled.
                fill(data);
                showSuccess();
            }

            @Override
            public void onError(String msg) {
                showError(msg);
            }
        });
    }

    private void fill(GameTicket data) {
        LinearLayout container = findViewById(R.id.list_container);
        // Clearing first keeps a reload after a claim from stacking a second copy of every row.
        container.removeAllViews();
        for (GameTicket.Coupon coupon : data.list) {
            // The amount gets a yuan sign and the rule text wraps cdt as the minimum spend. For
            // example, amount 10 and cdt 100 give ¥10 and 满100元可用.
            View row = LayoutInflater.from(activity).inflate(R.layout.item_game_coupon, container, false);
            ((TextView) row.findViewById(R.id.coupon_amount)).setText("¥" + coupon.amount);
            ((TextView) row.findViewById(R.id.coupon_name)).setText(coupon.coupon_name);
            ((TextView) row.findViewById(R.id.coupon_rule)).setText("满" + coupon.cdt + "元可用");
            TextView action = row.findViewById(R.id.coupon_action);
            // has_get 1 gives a grey button with no listener, so tapping does nothing. Any other
            // value gives an orange button that claims the coupon.
            if (coupon.has_get == 1) {
                action.setText("已领取");
                action.setTextColor(ResUtils.getColor(R.color.color_9b9b9b));
                action.setBackgroundResource(R.drawable.a_test_bg8_9b9b9b);
            } else {
                action.setText("领取");
                action.setTextColor(ResUtils.getColor(R.color.color_ff8f19));
                action.setBackgroundResource(R.drawable.a_test_bg8_ff8f19);
                action.setOnClickListener(v -> {
                    // When checkLogin returns false, no claim request is sent.
                    if (checkLogin()) {
                        claim(coupon.coupon_id);
                    }
                });
            }
            container.addView(row);
        }
    }

    private void claim(int couponId) {
        // The server message is toasted whatever the outcome. Only an OK state reloads, so a
        // refused claim leaves the list unchanged.
        mViewModel.getCoupon(couponId, new RequestCallback<BaseVo>() {
            @Override
            public void onSuccess(BaseVo data) {
                ToastUtils.show(data.getMsg());
                if (data.isStateOK()) {
                    load();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is released with the view, after the base class has torn the view down.
        presenter.release();
    }
}
