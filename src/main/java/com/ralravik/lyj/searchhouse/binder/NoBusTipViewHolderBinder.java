/*
 * Binds a fixed tip item for the commute list; the layout is inflated from the resource and no
 * data from NoBusTipEntity is shown.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.NoBusTipEntity;

public class NoBusTipViewHolderBinder extends ItemViewBinder<NoBusTipEntity,NoBusTipViewHolderBinder.NoBusViewHolder>{
    @Override
    protected int getItemViewId() {
        return R.layout.layout_tongqing_nobus_tip;
    }

    @Override
    protected NoBusViewHolder onCreateViewHolder(View itemView) {
       return new NoBusViewHolder(itemView);
    }

    /**
     * Nothing is bound, so each item simply shows the inflated layout as it is.
     */
    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, NoBusViewHolder holder, NoBusTipEntity entity, int position) {

    }
    class NoBusViewHolder extends RecyclerView.ViewHolder {
        public NoBusViewHolder(View itemView) {
            super(itemView);
        }
    }
}
