/*
 * One trade on sale, read-only: private string fields with getters and no setters. Price and ids
 * stay strings, so any arithmetic must parse them first.
 */
package com.quavizo.app.core.data.model.transaction;

public class TradeGoodInfoVo {
    private String gid;
    private String gameid;
    private String goods_pic;
    private String title;
    private String price;

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getGid() {
        return gid;
    }

    public String getGameid() {
        return gameid;
    }

    public String getGoods_pic() {
        return goods_pic;
    }
}
