/*
 * Binds a NewAgeGameData into the item_game_normal layout for an AbsItemHolder list. The base
 * class uses getLayoutResId and createHolder to get a plain AbsHolder, then calls bindHolder with
 * each item to set the icon, name and comment-count line.
 */
package com.quavizo.app.core.view.game.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.quavizo.app.core.data.model.game.NewAgeGameData;
import com.quavizo.app.glide.GlideImageLoader;
import com.whjy.yunyouxi.R;

/**
 * The game at the top of its comment list, with its comment count.
 */
public class GameItemBinder extends AbsItemHolder<NewAgeGameData, AbsHolder> {

    public GameItemBinder(Context context) {
        super(context);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.item_game_normal;
    }

    @Override
    public AbsHolder createHolder(View view) {
        return new AbsHolder(view);
    }

    @Override
    protected void bindHolder(@NonNull AbsHolder holder, @NonNull NewAgeGameData item) {
        // Each bind sets all three views from the item. The summary is the count followed by a
        // fixed suffix: a commentCount of 12 shows as "12条点评", and a count of 0 still shows
        // "0条点评".
        GlideImageLoader.loadIcon(mContext, item.gameicon, holder.findView(R.id.game_icon));
        ((TextView) holder.findView(R.id.game_name)).setText(item.gameName);
        ((TextView) holder.findView(R.id.game_summary)).setText(item.commentCount + "条点评");
    }
}
