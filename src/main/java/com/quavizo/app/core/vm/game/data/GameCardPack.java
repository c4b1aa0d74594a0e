/*
 * Holds a game's parsed gift packs; each Item carries its id, name, content, label, remaining
 * codes and the points a claim costs.
 */
package com.quavizo.app.core.vm.game.data;

import java.util.List;

/**
 * A game's gift packs (gamecardinfo).
 */
public class GameCardPack {
    public List<Item> cardlist;

    public static class Item {
        public int cardid;
        public String cardname;
        public String cardcontent;
        public String label;
        /** Codes left to claim. */
        public int cardkucun;
        public int libaokucun;
        /** Points a claim costs, 0 for free. */
        public int need_jifen;
    }
}
