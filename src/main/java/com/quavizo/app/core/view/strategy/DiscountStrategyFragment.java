/*
 * A static screen: a BaseFragment using fragment_blank_txt with a titled back bar. It requests
 * nothing and switches to its content state at once in initView.
 */
package com.quavizo.app.core.view.strategy;

import android.os.Bundle;

import com.quavizo.app.base.BaseFragment;
import com.whjy.yunyouxi.R;

/**
 * The discount guide screen.
 */
public class DiscountStrategyFragment extends BaseFragment {

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_blank_txt;
    }

    @Override
    public int getContentResId() {
        return R.id.blank_content;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("折扣攻略");
        showSuccess();
    }
}
