/*
 * Binds one TradeGoodInfoVo into a row of the transaction list. The base class inflates
 * item_transaction_list, createHolder wraps it in a plain AbsHolder, and bindHolder fills in the
 * picture, title and price for each item.
 */
package com.quavizo.app.core.view.transaction.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.transaction.TradeGoodInfoVo;
import com.quavizo.app.glide.GlideImageLoader;
import com.whjy.yunyouxi.R;

public class TradeItemBinder extends AbsItemHolder<TradeGoodInfoVo, AbsHolder> {

    public TradeItemBinder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_transaction_list;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void bindHolder(@NonNull AbsHolder holder, @NonNull TradeGoodInfoVo item) {
        // Views are looked up on every bind, so a recycled row shows the new item's picture and
        // text. The price is shown as given with a yuan sign in front, so 68 becomes ¥68.
        GlideImageLoader.loadImage(mContext, item.getGoods_pic(), holder.findView(R.id.goods_pic));
        ((TextView) holder.findView(R.id.goods_title)).setText(item.getTitle());
        ((TextView) holder.findView(R.id.goods_price)).setText("¥" + item.getPrice());
    }
}
