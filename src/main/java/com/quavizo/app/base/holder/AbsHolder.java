/*
 * Item holder whose findView returns a child view cast to whatever type the caller asks for.
 */
package com.quavizo.app.base.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AbsHolder extends RecyclerView.ViewHolder {

    public AbsHolder(View itemView) {
        super(itemView);
    }

    public <V extends View> V findView(int id) {
        return itemView.findViewById(id);
    }
}
