/*
 * Wraps a list of trade rows in a BaseVo response; getData returns null when the response carries
 * no list.
 */
package com.quavizo.app.core.data.model.transaction;

import com.quavizo.app.core.data.model.BaseVo;

import java.util.List;

/**
 * A page of a game's trades on sale (trade_goods_list).
 */
public class TradeGoodInfoListVo extends BaseVo {
    private List<TradeGoodInfoVo> data;

    public List<TradeGoodInfoVo> getData() {
        return data;
    }
}
