/*
 * Plain data holder for one game, with its content text and a list of Reward entries.
 */
package com.quavizo.app.core.vm.transaction.data;

import java.util.List;

/**
 * A transfer game and its rewards (transfer_gameinfo).
 */
public class GameDetail {
    public int gameid;
    public String gamename;
    public String gameicon;
    public String content;
    public List<Reward> rewards;

    /**
     * One reward: id, title, points, status and an apply_id, the same field name that ChangeList
     * uses.
     */
    public static class Reward {
        public int reward_id;
        public String title;
        public int points;
        /** 0 open, 1 applied. */
        public int status;
        public int apply_id;
    }
}
