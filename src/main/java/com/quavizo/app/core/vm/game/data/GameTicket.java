/*
 * Holds a game's parsed coupon list; each Coupon holds its id, name, amount as a string, cdt and
 * has_get as received.
 */
package com.quavizo.app.core.vm.game.data;

import java.util.List;

/**
 * A game's coupons (coupon_list).
 */
public class GameTicket {
    public List<Coupon> list;

    public static class Coupon {
        public int coupon_id;
        public String coupon_name;
        public String amount;
        public int cdt;
        public int has_get;
    }
}
