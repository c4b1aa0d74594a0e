/*
 * Keeps the screenshot list it is given by reference and hands the same list back; null stays
 * null.
 */
package com.quavizo.app.core.data.model.game.detail;

import java.util.List;

/**
 * A game's description media: its screenshot URLs.
 */
public class GameDesVo {
    private final List<String> screenshot;

    public GameDesVo(List<String> screenshot) {
        this.screenshot = screenshot;
    }

    public List<String> getScreenshot() {
        return screenshot;
    }
}
