/*
 * Reads a boolean resource on each call, so the choice follows the build's resources; App's
 * context must be set.
 */
package com.quavizo.app.config;

import com.quavizo.app.App;
import com.whjy.yunyouxi.R;

/**
 * Whether the invite entry shares the invite at once (setting invite_direct_share) or opens the
 * invite page.
 */
public class InviteUtils {

    public static boolean isDirectShare() {
        return App.getContext().getResources().getBoolean(R.bool.invite_direct_share);
    }
}
