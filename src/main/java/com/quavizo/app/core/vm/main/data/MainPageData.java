/*
 * Parsed home-page reply: two banner lists and four lists of game rows. The nested types are the
 * shapes of those entries.
 */
package com.quavizo.app.core.vm.main.data;

import java.util.List;

/**
 * Home page (gamev2_index).
 */
public class MainPageData {
    public List<BannerData> sliderList;
    public List<BannerData> adList;
    public List<GameItemData> hotList;
    public List<GameItemData> newList;
    public List<GameItemData> couponList;
    public List<GameItemData> tryList;

    /**
     * A banner entry: title, pic, page_type and a param object of GameData.
     */
    public static class BannerData {
        public String title;
        public String pic;
        public String page_type;
        public GameData param;

        /**
         * Adds nothing of its own; it only gives MainPageMoreData.GameData a name inside
         * BannerData.
         */
        public static class GameData extends MainPageMoreData.GameData {
        }
    }

    /**
     * A game row: the fields of a more-list entry plus trial id and VIP and coin labels.
     */
    public static class GameItemData extends MainPageMoreData {
        public int tid;
        public MainPageMoreData.Label vip;
        public MainPageMoreData.Label coin;
    }
}
