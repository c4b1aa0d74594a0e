/*
 * A single static, writable field shared app-wide; it stays null until something assigns it.
 */
package com.quavizo.app.core.data.model.splash;

/**
 * Style values taken from the cached app style config.
 */
public class AppStyleConfigs {
    public static String BUTTON_GAME_COLOR;
}
