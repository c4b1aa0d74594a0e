/*
 * Pager adapter that keeps every page view for its whole lifetime. instantiateItem adds the stored
 * view to the container and returns that view as the page key. destroyItem only detaches it, so a
 * page that comes back is the same view with its state intact.
 */
package com.quavizo.app.core.view.main.newtype.pagebuilder;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager adapter over a fixed list of ready-made page views.
 */
public class PageListAdapter extends PagerAdapter {
    private final List<View> views;

    public PageListAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so an identity check matches
        // them.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view may sit in only one parent. This relies on destroyItem having removed it before
        // the same position is instantiated again.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
