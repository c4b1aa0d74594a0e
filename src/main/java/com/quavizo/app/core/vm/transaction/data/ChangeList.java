/*
 * Plain data holder for one record: ids, game name, title, points and a status.
 */
package com.quavizo.app.core.vm.transaction.data;

/**
 * A transfer-points record.
 */
public class ChangeList {
    public int apply_id;
    public int gameid;
    public String gamename;
    public String title;
    public int points;
    /** 0 pending, 1 granted. */
    public int status;
}
