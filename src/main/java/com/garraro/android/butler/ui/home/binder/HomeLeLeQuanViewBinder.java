/*
 * Binds the home-feed card that shows a horizontal list of entries next to a "more" icon.
 * onCreateViewHolder builds a fresh HomeLeLeQuanAdapter and horizontal layout manager for each
 * holder and wires both click paths to the OnItemClickListener given at construction.
 * onBinderViewHolder then feeds the bound item's entries into that holder's adapter. Item taps
 * reach onItemClick with their position, and the more icon reaches onViewClick.
 */
package com.garraro.android.butler.ui.home.binder;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.HomeLeLeQuanAdapter;
import com.garraro.android.butler.ui.home.data.entity.HomeTopLeLeQuanEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;

import java.util.ArrayList;

/**
 * 乐乐圈
 */

public class HomeLeLeQuanViewBinder extends ItemViewBinder<HomeTopLeLeQuanEntity, HomeLeLeQuanViewBinder.ViewHolder> {
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mIvMore;
        private RecyclerViewFinal mListLeLeQuan;
        /**
         * Set in onCreateViewHolder; the bind step relies on it being non-null.
         */
        private HomeLeLeQuanAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvMore = (ImageView) itemView.findViewById(R.id.iv_more);
            mListLeLeQuan = (RecyclerViewFinal) itemView.findViewById(R.id.list_lelequan);
        }
    }

    public HomeLeLeQuanViewBinder(android.content.Context mContext, OnItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.home_top_lelequan;
    }

    private Context mContext;
    /**
     * These fields only keep the adapter and layout manager of the most recently created holder;
     * each holder uses its own pair through its views.
     */
    private HomeLeLeQuanAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private OnItemClickListener mItemClickListener;

    @Override
    protected ViewHolder onCreateViewHolder(View itemView) {
        // Each holder keeps the adapter created here, so every bind feeds that holder's own list.
        final ViewHolder holder = new ViewHolder(itemView);
        mAdapter = new HomeLeLeQuanAdapter(mContext, new ArrayList<>());
        holder.mAdapter = mAdapter;
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.mListLeLeQuan.setLayoutManager(mLayoutManager);
        holder.mListLeLeQuan.setHasFixedSize(true);
        // Focus is turned off for the nested list so it does not take focus inside the outer list.
        holder.mListLeLeQuan.setFocusableInTouchMode(false);
        holder.mListLeLeQuan.setFocusable(false);
        holder.mListLeLeQuan.setAdapter(mAdapter);
        mAdapter.setItemClickListener(new HomeLeLeQuanAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only non-negative positions are forwarded, so a -1 or other negative index never
                // reaches the outer listener.
                if (position >= 0) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(view, position);
                    }
                }
            }
        });
        holder.mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is logged before it is forwarded, even when no listener was given.
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onViewClick(v);
                }
            }
        });
        return holder;
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, final ViewHolder holder, HomeTopLeLeQuanEntity item, int position) {
        // Each bind pushes the item's entries into the holder's adapter.
        holder.mAdapter.addItems(item.homeLeLeQuanEntities,true);
    }
}
