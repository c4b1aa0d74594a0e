/*
 * Wraps a trial game row. DataBean adds no state; its getters only expose the tid, gamename,
 * gameicon and total fields it inherits from TryGameItem.GameItem.
 */
package com.quavizo.app.core.data.model.tryplay;

import com.quavizo.app.core.vm.tryplay.data.TryGameItem;

/**
 * A trial game row as the task centre and the game detail hand it on.
 */
public class TryGameItemVo {

    public static class DataBean extends TryGameItem.GameItem {
        public int getTid() {
            return tid;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGameicon() {
            return gameicon;
        }

        public int getTotal() {
            return total;
        }
    }
}
