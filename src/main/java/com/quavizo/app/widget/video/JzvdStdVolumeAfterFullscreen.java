/*
 * Extends JzvdStd to set the volume each time playback enters the playing state: full in full
 * screen, silent in any other screen mode. It also notifies an optional listener at that moment.
 * Entering full screen turns the sound on right away as well.
 */
package com.quavizo.app.widget.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JzvdStd;

/**
 * A standard player that plays muted in its own window and with sound in full screen, and tells a
 * listener when playback starts.
 */
public class JzvdStdVolumeAfterFullscreen extends JzvdStd {

    public interface PlayListener {
        void onPlay();
    }

    private PlayListener listener;

    public JzvdStdVolumeAfterFullscreen(Context context) {
        super(context);
    }

    public JzvdStdVolumeAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(PlayListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // The current screen mode is checked on every entry to playing, so the volume follows the
        // mode at that moment: 1 in full screen, 0 otherwise.
        float volume = currentScreen == SCREEN_WINDOW_FULLSCREEN ? 1f : 0f;
        // Goes through the shared JZMediaManager engine, so it sets the volume of the one active
        // player.
        JZMediaManager.instance().jzMediaInterface.setVolume(volume, volume);
        if (listener != null) {
            listener.onPlay();
        }
    }

    @Override
    public void startWindowFullscreen() {
        super.startWindowFullscreen();
        // Set after super, so full screen is audible at once instead of waiting for the next
        // playing state.
        JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f);
    }
}
