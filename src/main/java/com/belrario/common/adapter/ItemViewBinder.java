/*
 * Per-type contract used by CommonListAdapter: supply a layout id, build a holder from the
 * inflated view, and bind an item at its position.
 */
package com.belrario.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ItemViewBinder<T, VH extends RecyclerView.ViewHolder> {

    protected abstract VH onCreateViewHolder(View inflate);

    protected abstract void  onBinderViewHolder(CommonListAdapter Adapter,VH holder, T t, int position);
    
    protected abstract int getItemViewId();
}
