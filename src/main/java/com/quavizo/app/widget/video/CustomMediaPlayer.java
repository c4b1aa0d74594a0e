/*
 * Holds JZExoPlayer, a subclass of JZMediaSystem that adds nothing and so behaves exactly like it.
 */
package com.quavizo.app.widget.video;

import cn.jzvd.JZMediaSystem;

public class CustomMediaPlayer {

    /**
     * The player's media engine. ExoPlayer is not served, so this plays on the platform
     * MediaPlayer through jiaozi's own engine.
     */
    public static class JZExoPlayer extends JZMediaSystem {
    }
}
