/*
 * Fills a row that has an optional text title and a horizontal nested list of listings taken from
 * a ThirtyDaysBmhfEntity. The holder sets up the horizontal layout manager once, using the
 * binder's context, which is why ViewHolder is an inner class. Each bind then swaps in a new
 * EsfThirtyDaysBmhfAdapter built from the item's list. The title icon is hidden in both branches,
 * so only the text title ever shows.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.utils.TextUtil;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.EsfThirtyDaysBmhfAdapter;
import com.ralravik.lyj.searchhouse.entity.ThirtyDaysBmhfEntity;

public class ThirtyDaysBmhfViewHolderBinder extends ItemViewBinder<ThirtyDaysBmhfEntity, ThirtyDaysBmhfViewHolderBinder.ViewHolder> {
    /**
     * Shared by every holder's layout manager and by the nested adapters created on each bind.
     */
    private Context context;

    public ThirtyDaysBmhfViewHolderBinder(Context context){
        this.context = context;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_thirty_days_bmhf;
    }

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ViewHolder viewHolder, ThirtyDaysBmhfEntity item, int position) {
        // A valid title is shown as text; otherwise both title views are hidden so a reused row
        // does not keep an old title.
        if (TextUtil.isValidate(item.titleStr)) {
            viewHolder.ivTitle.setVisibility(View.GONE);
            viewHolder.tvTitle.setText(item.titleStr);
            viewHolder.tvTitle.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivTitle.setVisibility(View.GONE);
            viewHolder.tvTitle.setVisibility(View.GONE);
        }
        // A fresh adapter replaces any previous one on each bind, so the nested list always
        // matches the current item.
        viewHolder.recyclerView.setAdapter(new EsfThirtyDaysBmhfAdapter(context,item.esfEntityList));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout clRoot;
        TextView tvTitle;
        ImageView ivTitle;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);

            clRoot = itemView.findViewById(R.id.root);
            tvTitle = itemView.findViewById(R.id.text);
            ivTitle = itemView.findViewById(R.id.icon);
            recyclerView = itemView.findViewById(R.id.rv_bmhf);

            // It reports that it cannot scroll vertically, so the nested list never scrolls
            // vertically and scrolls only sideways.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
                @Override
                public boolean canScrollVertically() {
                    // 直接禁止垂直滚动
                    return false;
                }
            };

            recyclerView.setLayoutManager(mLayoutManager);
        }
    }
}
