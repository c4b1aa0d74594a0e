/*
 * Turns the offsets AppBarLayout reports into three states and calls onStateChanged only when the
 * state differs from the last one. Because the state starts at IDLE, a first report of a fully
 * expanded or collapsed bar fires, but a first in-between offset does not.
 */
package com.quavizo.app.widget.appbar;

import android.support.design.widget.AppBarLayout;

/**
 * Reports when an app bar becomes fully expanded, fully collapsed or sits in between.
 */
public abstract class OffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {

    public enum OffsetState {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private OffsetState current = OffsetState.IDLE;

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        OffsetState state;
        if (verticalOffset == 0) {
            state = OffsetState.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            // Offsets are 0 or negative. With a total scroll range of 300, an offset of -300 is
            // collapsed and -150 is idle.
            state = OffsetState.COLLAPSED;
        } else {
            state = OffsetState.IDLE;
        }
        // Repeated offsets within one state are dropped, so subclasses see each change once.
        if (state != current) {
            current = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, OffsetState state);
}
