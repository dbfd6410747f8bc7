/*
 * Shows an OwnerJmListEntity as one list item holding a nested horizontal RecyclerView of its
 * esfList. The binder keeps the Context from construction; the inner ViewHolder, being non-static,
 * uses it for its layout manager, and each bind uses it to build the nested adapter.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.EsfThirtyDaysBmhfAdapter;
import com.ralravik.lyj.searchhouse.entity.OwnerJmListEntity;

public class OwnerJmViewHolderBinder extends ItemViewBinder<OwnerJmListEntity, OwnerJmViewHolderBinder.ViewHolder> {
    private Context context;

    public OwnerJmViewHolderBinder(Context context) {
        this.context = context;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_owner_jm;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder holder, OwnerJmListEntity entity, int position) {
        // A new nested adapter is created on every bind, so a recycled holder always shows the
        // list of the entity it is bound to.
        EsfThirtyDaysBmhfAdapter adapter1 = new EsfThirtyDaysBmhfAdapter(context,entity.esfList,1);
        holder.recyclerView.setAdapter(adapter1);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView= (RecyclerView) itemView.findViewById(R.id.rv);
            // Horizontal layout that reports it cannot scroll vertically, so the nested list does
            // not scroll vertically itself.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context,LinearLayoutManager.HORIZONTAL,false) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(layoutManager);
        }
    }
}
