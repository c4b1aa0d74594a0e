/*
 * Holds a page number and the list of GameItem entries. TryDetail extends GameItem, so a detail
 * carries the same fields.
 */
package com.quavizo.app.core.vm.tryplay.data;

import java.util.List;

/**
 * A page of trial games (trial_list_v2).
 */
public class TryGameItem {
    public int page;
    public List<GameItem> list;

    public static class GameItem {
        public int tid;
        public int gameid;
        public String gamename;
        public String gameicon;
        /** Most points a player can earn. */
        public int total;
        /** 1 once the user signed up. */
        public int sign_status;
    }
}
