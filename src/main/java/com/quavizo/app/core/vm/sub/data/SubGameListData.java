/*
 * Holds a page number and a list of SubGameItem entries parsed from the reply.
 */
package com.quavizo.app.core.vm.sub.data;

import java.util.List;

/**
 * A page of games open for reservation (reserve_gamelist).
 */
public class SubGameListData {
    public int page;
    public List<SubGameItem> list;

    public static class SubGameItem {
        public int gameid;
        public String gamename;
        public String gameicon;
        /** Release time in seconds. */
        public long online_time;
        /**
         * These are the same two fields as in SubData, with the same names and types.
         */
        public int reserve_num;
        public int is_reserve;
    }
}
