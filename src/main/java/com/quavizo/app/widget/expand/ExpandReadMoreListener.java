/*
 * Called by ExpandTextView's toggle after the content's line limit has changed.
 */
package com.quavizo.app.widget.expand;

public interface ExpandReadMoreListener {
    void onCollapse();

    void onExpand();
}
