/*
 * Gson binds the home page's single ad, slider images, two recommended game lists, tutui_list
 * banners, coupon games and hot games to these fields by their JSON keys. Any key missing from the
 * response leaves its field null.
 */
package com.quavizo.app.core.vm.main.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BtGamePage {
    /**
     * 单个广告
     */
    @SerializedName("ad_info")
    public MainPageData.BannerData single;

    /**
     * 图片列表
     */
    @SerializedName("slider_list")
    public List<MainPageData.BannerData> picList;

    /**
     * 新游列表
     */
    @SerializedName("bt_new_list")
    public List<MainPageMoreData> blankList2;

    /**
     * 热游列表
     */
    @SerializedName("bt_hot_list")
    public List<MainPageMoreData> blankList1;

    /**
     * Bound to the JSON key tutui_list and uses the same banner item type as single and picList.
     */
    @SerializedName("tutui_list")
    public List<MainPageData.BannerData> adList;

    /**
     * 代金券列表
     */
    @SerializedName("coupon_list")
    public List<TicketGame> ticketList;

    /**
     * 热门游戏
     */
    @SerializedName("hot_list")
    public List<MainPageData.GameItemData> hotList;
}
