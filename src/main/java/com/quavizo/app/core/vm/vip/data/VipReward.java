/*
 * Holds the list of Item entries, each with an rid, a title and a status.
 */
package com.quavizo.app.core.vm.vip.data;

import java.util.List;

/**
 * The VIP maintenance rewards (get_user_vip_maintain).
 */
public class VipReward {
    public List<Item> list;

    public static class Item {
        public int rid;
        public String title;
        /** 0 open, 1 received. */
        public int status;
    }
}
