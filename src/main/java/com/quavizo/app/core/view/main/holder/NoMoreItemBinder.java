/*
 * Binds a NoMoreDataVo list item to the fixed item_no_more_data layout. The row reads nothing from
 * its item, so every such row looks the same.
 */
package com.quavizo.app.core.view.main.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.nodata.NoMoreDataVo;
import com.whjy.yunyouxi.R;

public class NoMoreItemBinder extends AbsItemHolder<NoMoreDataVo, AbsHolder> {

    public NoMoreItemBinder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_no_more_data;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    /**
     * No item fields are read, so nothing needs setting per bind.
     */
    @Override
    protected void bindHolder(@NonNull AbsHolder holder, @NonNull NoMoreDataVo item) {
    }
}
