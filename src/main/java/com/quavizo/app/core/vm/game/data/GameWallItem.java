/*
 * Plain data holder for one wall entry: cid, the game's id, name and icon, the text,
 * user_nickname, like_count and me_like.
 */
package com.quavizo.app.core.vm.game.data;

/**
 * A recommendation on the game wall (comment_game_anli).
 */
public class GameWallItem {
    public int cid;
    public int gameid;
    public String gamename;
    public String gameicon;
    public String content;
    public String user_nickname;
    public int like_count;
    public int me_like;
}
