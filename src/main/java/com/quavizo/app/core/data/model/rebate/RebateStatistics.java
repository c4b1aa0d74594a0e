/*
 * Totals for a rebate query: a count and an amount, both ints that default to 0.
 */
package com.quavizo.app.core.data.model.rebate;

public class RebateStatistics {
    public int count;
    public int amount;
}
