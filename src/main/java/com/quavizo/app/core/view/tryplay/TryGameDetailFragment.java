/*
 * A NewTryGameDetailFragment under its own type; newInstance stores the tid through withTid, so
 * all loading and actions are inherited.
 */
package com.quavizo.app.core.view.tryplay;

/**
 * The trial detail as the task centre and the game detail open it.
 */
public class TryGameDetailFragment extends NewTryGameDetailFragment {

    public static TryGameDetailFragment newInstance(int tid) {
        return withTid(new TryGameDetailFragment(), String.valueOf(tid));
    }
}
