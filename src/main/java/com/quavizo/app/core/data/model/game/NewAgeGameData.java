/*
 * Carries a game's detail response as public fields and derives a few display values from them.
 * getGameDesVo wraps the screenshot list for the description section, and showDiscount passes
 * discount_type through. The two count getters format the play and reserve totals with the shared
 * countStr rule.
 */
package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.data.model.game.detail.GameDesVo;
import com.quavizo.app.core.data.model.tryplay.TryGameItemVo;
import com.quavizo.app.core.vm.main.data.MainPageData;
import com.quavizo.app.core.vm.main.data.MainPageMoreData;

import java.util.List;

/**
 * Game detail (gameinfov2).
 */
public class NewAgeGameData {
    public int gameid;
    public String gameName;
    public String gameicon;
    public int gameType;
    /** Client size in MB, 0 when unknown. */
    public int clientSize;
    public String downloadUrl;
    public String desc;
    public String video_pic;
    public String video_url;
    /** Release time in seconds, 0 when unknown. */
    public long online_time;
    public String gmtalk;
    public String benefit_content;
    public String rebate_content;
    public int rebatet;
    public String serverinfo;
    public int trial_tid_v2;
    public TryGameItemVo.DataBean trial_info;
    public int couponNum;
    public int cardNum;
    /** 0 none, 1 automatic discount, 2 limited-time discount. */
    public int discount_type;
    public String discount;
    public int reserveNum;
    /** 1 when the user has reserved the game (sent with reserve_status). */
    public int is_reserve;
    public int playNum;
    public boolean isOver;
    public int isLike;
    public int newsNum;
    public int commentCount;
    public int goodsCount;
    public List<Activity> activity;
    public List<GameLabelsBean> gameLabels;
    public List<MainPageMoreData.Label> tagLabels;
    public List<CommentInfoVo.DataBean> commentlist;
    public List<MainPageData.GameItemData> like_game_list;
    public List<String> screenshot;

    /**
     * Builds a new GameDesVo on each call around the same screenshot list, so later changes to
     * that list show through it.
     */
    public GameDesVo getGameDesVo() {
        return new GameDesVo(screenshot);
    }

    /**
     * Returns discount_type unchanged; callers compare it against the three values documented on
     * the field.
     */
    public int showDiscount() {
        return discount_type;
    }

    public String getPlayCountStr() {
        return countStr(playNum);
    }

    public String getReserveCountStr() {
        return countStr(reserveNum);
    }

    /**
     * Counts below 10000 print as they are, so 9999 gives "9999". Larger counts are divided by
     * 10000 and printed with one decimal and the 万 suffix: 12345 gives 1.2345, printed as "1.2万".
     * String.format uses the default locale's decimal mark.
     */
    private static String countStr(int num) {
        return num < 10000 ? String.valueOf(num) : String.format("%.1f万", num / 10000f);
    }

    public static class Activity {
        public String title;
        public String tag;
        public String tagColor;
        public String url;
        public int isLimit;
    }

    public static class GameLabelsBean {
        public String label_name;
        public String bgcolor;
    }
}
