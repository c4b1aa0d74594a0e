/*
 * Callback interface that hands one chosen int value to its caller.
 */
package com.quavizo.app.core.view.main.popup;

public interface IntCallback {
    void onSelect(int value);
}
