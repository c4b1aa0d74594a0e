/*
 * Parsed new-game page: two banner lists, a yylist of NewGame entries, and three lists of game
 * rows (sflist, xflist and zxlist).
 */
package com.quavizo.app.core.vm.main.data;

import java.util.List;

/**
 * New-game page (gamev2_new_index).
 */
public class NewGameData {
    public List<MainPageData.BannerData> sliderList;
    public List<MainPageData.BannerData> adList;
    public List<NewGame> yylist;
    public List<MainPageData.GameItemData> sflist;
    public List<MainPageData.GameItemData> xflist;
    public List<MainPageData.GameItemData> zxlist;

    /**
     * A more-list entry plus an online_text string and online_time.
     */
    public static class NewGame extends MainPageMoreData {
        public String online_text;
        /** Release time in seconds. */
        public long online_time;
    }
}
