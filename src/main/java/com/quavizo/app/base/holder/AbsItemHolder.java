/*
 * One instance serves every item of its type, so mPosition, mItemCount and mFragment are shared
 * and only hold for the item being bound.
 */
package com.quavizo.app.base.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Binds one type of item in a MultiTypeAdapter: its layout, its holder and how an item fills it.
 * While binding, mPosition / mItemCount tell where the item sits and mFragment is the adapter's
 * fragment (its R.id.tag_fragment tag).
 */
public abstract class AbsItemHolder<T, VH extends AbsHolder> {
    protected Context mContext;
    protected Fragment mFragment;
    protected int mPosition;
    protected int mItemCount;

    public AbsItemHolder(Context context) {
        mContext = context;
    }

    public abstract int getLayoutResId();

    public abstract VH createHolder(View view);

    protected abstract void bindHolder(@NonNull VH holder, @NonNull T item);

    @SuppressWarnings("unchecked")
    public void bind(AbsHolder holder, Object item, int position, int itemCount, Fragment fragment) {
        mPosition = position;
        mItemCount = itemCount;
        mFragment = fragment;
        bindHolder((VH) holder, (T) item);
    }
}
