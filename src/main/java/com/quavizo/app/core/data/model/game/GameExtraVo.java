/*
 * Immutable pair of game id and name, set once in the constructor; nothing checks them, so
 * gamename may be null.
 */
package com.quavizo.app.core.data.model.game;

/**
 * The game a download belongs to, carried with the download's progress.
 */
public class GameExtraVo {
    private final int gameid;
    private final String gamename;

    public GameExtraVo(int gameid, String gamename) {
        this.gameid = gameid;
        this.gamename = gamename;
    }

    public int getGameid() {
        return gameid;
    }

    public String getGamename() {
        return gamename;
    }
}
