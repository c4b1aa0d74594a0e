/*
 * Plain data holder with two ints, is_reserve and reserve_num, parsed from the reply.
 */
package com.quavizo.app.core.vm.sub.data;

/**
 * Result of a reservation: whether the game is now reserved and its reservation count.
 */
public class SubData {
    public int is_reserve;
    public int reserve_num;
}
