/*
 * Describes one game entry from the home page "more" lists, as Gson fills it from JSON. Most
 * fields are read under their own names, while the annotated ones take renamed or alternate keys.
 * Two helpers turn nested labels into plain values: getTime reads the start-time label and
 * getWords reads the game labels. Both tolerate a missing list or object, so views can call them
 * without null checks.
 */
package com.quavizo.app.core.vm.main.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MainPageMoreData {

    /**
     * Link data with a target URL and ids for a game, news item or game list.
     */
    public static class GameData {

        public String target_url;
        public int gameid;
        public String newsid;
        public String game_list_id;
        public int game_type;
    }

    public MainPageData.BannerData.GameData param;
    public String gamename;
    public String gameicon;
    public int gameid;
    public int game_type;
    public String genre_str;
    public String description;
    public String background;
    public String pic;
    public String title;
    public String game_summary;
    public String title2;

    public String title_color;
    public String title2_color;

    public String labels;
    @SerializedName("game_labels_v2")
    public List<Label> labelGame;

    /**
     * Filled from begintime_label; it stays null when that key is absent, and getTime covers that
     * case.
     */
    @SerializedName("begintime_label")
    public Label labelTime;

    //标签配置
    @SerializedName(alternate = {"label"}, value = "label_name")
    public String label;
    /**
     * Gson reads either num or has_get into this field, so the server may send either key. If a
     * JSON object holds both keys, the value Gson reads last is the one kept.
     */
    @SerializedName(alternate = {"has_get"}, value = "num")
    public String num;
    @SerializedName("head_label")
    public ColorLabel headLabel;
    /**
     * 多颜色标签
     */
    @SerializedName("head_labels_v3")
    public List<ColorLabel> moreColorLabels;
    /**
     * 多颜色标签
     */
    @SerializedName("head_labels_v2")
    public List<ColorLabel> colorLabels;

    public String page_type;
    public int tp_type;


    /**
     * Returns an empty string instead of null when no start-time label came back, so the value can
     * go straight into a text view.
     */
    public String getTime() {
        return labelTime != null ? labelTime.label_name : "";
    }

    /**
     * Builds a new list on each call and keeps the order of labelGame, so two labels give two
     * strings. When labelGame is null or empty the list is empty, never null. An entry is null if
     * that label had no label_name.
     */
    public List<String> getWords() {
        List<String> words = new ArrayList<>();

        if (labelGame != null && labelGame.size() > 0) {
            for (int index = 0; index < labelGame.size(); index++) {
                words.add(labelGame.get(index).label_name);
            }
        }

        return words;
    }

    /**
     * Nested game rows for entries that carry their own list of games.
     */
    public List<MainPageData.GameItemData> game_items;




    /**
     * Has the same c1, c2 and c3 mapping as Label but no bgcolor field.
     */
    public static class ColorLabel {

        public String label_name;

        @SerializedName("c1")
        public String textColor;

        @SerializedName("c2")
        public String beginColor;

        @SerializedName("c3")
        public String endColor;
    }

    /**
     * 游戏标签
     */
    public static class Label {
        public String label_name;

        @SerializedName("c1")
        public String textColor;
        @SerializedName("c2")
        public String beginColor;
        @SerializedName("c3")
        public String endColor;

        /**
         * A separate background colour, read from bgcolor, next to the c2 to c3 pair.
         */
        @SerializedName("bgcolor")
        public String bgColor;
    }
}
