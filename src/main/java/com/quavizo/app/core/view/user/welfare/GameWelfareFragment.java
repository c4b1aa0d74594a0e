/*
 * Builds a two-page ViewPager with one page per entry of TITLES, adds a TwoTabLayout created from
 * that pager, then turns to the page chosen by type. The screen is marked loaded at once because
 * nothing is fetched. Each page is a centred TextView showing its tab's title.
 */
package com.quavizo.app.core.view.user.welfare;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mvvm.base.AbsViewModel;
import com.quavizo.app.base.BaseFragment;
import com.quavizo.app.widget.tablayout.TwoTabLayout;
import com.whjy.yunyouxi.R;

/**
 * The user's welfare: gift packs (type 1) and coupons (type 2), one tab each; type picks the
 * tab shown first.
 */
public class GameWelfareFragment extends BaseFragment<AbsViewModel> {
    /**
     * The order matters: index 0 is the gift tab and index 1 is the coupon tab, matching type
     * minus one.
     */
    private static final int[] TITLES = {R.string.stats_tab_gift, R.string.stats_tab_coupon};

    public static GameWelfareFragment newInstance(int type) {
        GameWelfareFragment fragment = new GameWelfareFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle state) {
        super.initView(state);
        initActionBackBarAndTitle("我的福利");
        showSuccess();
        ViewPager pager = findViewById(R.id.welfare_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page object is the view itself, so a reference comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(_mActivity);
                page.setGravity(Gravity.CENTER);
                page.setText(TITLES[position]);
                // The pager expects instantiateItem to add the view to the container, and
                // destroyItem removes that same view.
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        FrameLayout tabs = findViewById(R.id.welfare_tabs);
        TwoTabLayout tabLayout = new TwoTabLayout();
        tabs.addView(tabLayout.createView(_mActivity, pager));
        // Type 1 opens the gift page (item 0), and type 2 opens the coupon page (item 1).
        pager.setCurrentItem(getArguments().getInt("type") - 1);
        // This runs after setCurrentItem, so the indicator starts on the page actually selected,
        // with offset 0.
        tabLayout.updateIndicator(pager.getCurrentItem(), 0);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_game_welfare;
    }

    @Override
    public int getContentResId() {
        return R.id.welfare_content;
    }
}
