/*
 * Game summary with public, directly writable fields, plus a nested read-only server entry.
 */
package com.quavizo.app.core.data.model.game;

public class GameInfoVo {
    public int gameid;
    public String gamename;
    public String gameicon;
    public int game_type;
    public String genre_str;

    /**
     * Server row whose private fields have getters only, so only deserialization sets them.
     */
    public static class ServerListBean {
        private String servername;
        /** Start time in seconds, as a decimal string. */
        private String begintime;

        public String getServername() {
            return servername;
        }

        public String getBegintime() {
            return begintime;
        }
    }
}
