/*
 * One class serves both lists, so status has meaning only for records; xh_username, gameid,
 * gamename and points are shared by both.
 */
package com.quavizo.app.core.vm.recycle.data;

/**
 * A sub-account that can be recycled (recycle_xh_list) or a recycle record (recycle_record_list).
 */
public class RecycleData {
    public String xh_username;
    public int gameid;
    public String gamename;
    public int points;
    /** Records: 1 recycled, 2 ransomed. */
    public int status;
}
