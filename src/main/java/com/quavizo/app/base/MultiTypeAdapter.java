/*
 * The Builder registers item classes paired with binders in two parallel lists; an item's view
 * type is the index of its exact class, which picks the binder that inflates the layout, makes the
 * holder and binds the item. Adding or clearing items sends no notification, so callers must call
 * the notify methods themselves.
 */
package com.quavizo.app.base;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavizo.app.base.holder.AbsHolder;
import com.quavizo.app.base.holder.AbsItemHolder;
import com.whjy.yunyouxi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of items of several classes, each shown by the AbsItemHolder registered for its class.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<AbsHolder> {
    /**
     * The same index in classes and binders makes one pair.
     */
    private final List<Class<?>> classes;
    private final List<AbsItemHolder> binders;
    private final List<Object> items = new ArrayList<>();
    /**
     * Int-keyed extras; the R.id.tag_fragment entry goes to every bind as the fragment.
     */
    private final SparseArray<Object> tags = new SparseArray<>();
    private OnItemClickListener listener;

    private MultiTypeAdapter(List<Class<?>> classes, List<AbsItemHolder> binders) {
        this.classes = classes;
        this.binders = binders;
    }

    public List<Object> getItems() {
        return items;
    }

    public void addItem(Object item) {
        items.add(item);
    }

    public void addItems(List<?> list) {
        items.addAll(list);
    }

    public void clear() {
        items.clear();
    }

    public void setTag(int key, Object tag) {
        tags.put(key, tag);
    }

    public Object getTag(int key) {
        return tags.get(key);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Exact class only: with register(A, ha).register(B, hb) a B item is type 1, but a
        // subclass of B gets -1 and binders.get fails; a class registered twice uses its first
        // binder.
        return classes.indexOf(items.get(position).getClass());
    }

    @Override
    public AbsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AbsItemHolder binder = binders.get(viewType);
        return binder.createHolder(LayoutInflater.from(parent.getContext()).inflate(binder.getLayoutResId(), parent, false));
    }

    @Override
    public void onBindViewHolder(AbsHolder holder, int position) {
        Object item = items.get(position);
        // The tag must be a Fragment or unset, which passes null.
        binders.get(getItemViewType(position)).bind(holder, item, position, items.size(), (Fragment) getTag(R.id.tag_fragment));
        if (listener != null) {
            // The item is fixed at bind time but the position is read at click time, and may be
            // RecyclerView.NO_POSITION once the item is gone.
            holder.itemView.setOnClickListener(v -> listener.onItemClick(v, holder.getAdapterPosition(), item));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object item);
    }

    public static class Builder<T> {
        private final List<Class<?>> classes = new ArrayList<>();
        private final List<AbsItemHolder> binders = new ArrayList<>();

        public Builder<T> register(Class<? extends T> itemClass, AbsItemHolder<? extends T, ?> binder) {
            classes.add(itemClass);
            binders.add(binder);
            return this;
        }

        public MultiTypeAdapter build() {
            // The builder's lists are passed on, not copied.
            return new MultiTypeAdapter(classes, binders);
        }
    }
}
