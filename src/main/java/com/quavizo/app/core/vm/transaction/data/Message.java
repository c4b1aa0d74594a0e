/*
 * Holds the gid, the price and the history entries all as strings, as parsed from the reply.
 */
package com.quavizo.app.core.vm.transaction.data;

import java.util.List;

/**
 * A goods' price log (trade_goods_price_log): its current price and the prices it had, oldest first.
 */
public class Message {
    public String gid;
    public String price;
    public List<String> history;
}
