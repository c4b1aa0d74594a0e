/*
 * Binds one comment to a list row. The row uses the game comment layout wrapped in a plain
 * AbsHolder, and each bind passes the row view and its comment data to a new CommentItemBuilder,
 * which fills the views. No builder or view state is kept between binds.
 */
package com.quavizo.app.core.view.community.comment.holder;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.community.comment.CommentInfoVo;
import com.quavizo.app.core.view.game.item.CommentItemBuilder;
import com.whjy.yunyouxi.R;

public class CommentItemBinder extends AbsItemHolder<CommentInfoVo.DataBean, AbsHolder> {

    public CommentItemBinder(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_comment;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void bindHolder(@NonNull AbsHolder holder, @NonNull CommentInfoVo.DataBean item) {
        new CommentItemBuilder((Activity) mContext, mFragment).fill(holder.itemView, item);
    }
}
