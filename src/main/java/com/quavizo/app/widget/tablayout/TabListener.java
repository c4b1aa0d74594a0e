/*
 * Declares callbacks for selecting a tab by position and for a tab change that carries a tag
 * object.
 */
package com.quavizo.app.widget.tablayout;

public interface TabListener {
    void onTabSelected(int position);

    void onTabChanged(int position, Object tabTag);
}
