/*
 * A plain ViewPager subclass with the layout-inflation constructor; paging and adapters work
 * exactly as in ViewPager.
 */
package com.quavizo.app.widget.banner.newtype;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The home page's image carousel: a pager that BannerController fills and turns.
 */
public class NewBannerView extends ViewPager {

    public NewBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
