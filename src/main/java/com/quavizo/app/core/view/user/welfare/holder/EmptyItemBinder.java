/*
 * Binds an EmptyDataVo into the empty-state row. On every bind it sets the picture, applies the
 * item's top padding and picks the row's height.
 */
package com.quavizo.app.core.view.user.welfare.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.nodata.EmptyDataVo;
import com.whjy.yunyouxi.R;

public class EmptyItemBinder extends AbsItemHolder<EmptyDataVo, AbsHolder> {

    public EmptyItemBinder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.empty_data_view;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void bindHolder(@NonNull AbsHolder holder, @NonNull EmptyDataVo item) {
        ((ImageView) holder.findView(R.id.empty_image)).setImageResource(item.imageRes);
        // Only the top padding comes from the item; left, right and bottom are reset to 0 on every
        // bind.
        holder.itemView.setPadding(0, item.paddingTop, 0, 0);
        // layout 2 makes the row wrap its content, and any other value stretches it to fill its
        // parent.
        holder.itemView.getLayoutParams().height = item.layout == 2 ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
    }
}
