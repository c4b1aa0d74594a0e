/*
 * One rebate as public fields. Ids and time are strings, while amount, type and status are ints,
 * so a missing status reads as 0, the first documented state.
 */
package com.quavizo.app.core.data.model.rebate;

/**
 * A rebate: status 0 may be applied for, 1 under review, 2 paid, 3 refused.
 */
public class RebateRecord {
    public String id;
    public String gameid;
    public String gamename;
    public String server;
    public String role;
    public int amount;
    public int type;
    public int status;
    public String time;
    public String reason;
}
