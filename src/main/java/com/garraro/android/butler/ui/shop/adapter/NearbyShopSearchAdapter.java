/*
 * Shows shop search results as rows with name, address and a distance string. Distance text comes
 * from the entity's String distance: null, empty, "-1" or a non-integer value shows "未知";
 * otherwise it is shown in m below 1000 and in km from 1000. Each bind attaches a row click
 * listener that passes the bound position to the OnItemClickListener set through
 * setOnItemClickListener.
 */
package com.garraro.android.butler.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.shop.entity.NearbyShopEntity;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * 搜索结果适配器
 */
public class NearbyShopSearchAdapter extends BaseRecycleViewAdapter<NearbyShopEntity> {

    /**
     * Null until setOnItemClickListener is called; checked at click time, so a click before it is
     * set only reaches DSAgent.
     */
    private OnItemClickListener onItemClickListener;


    public NearbyShopSearchAdapter(Context context, List<NearbyShopEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_shop_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        NearbyShopEntity nearbyShopEntity = mList.get(position);

        if (nearbyShopEntity != null) {

            mViewHolder.mTvName.setText(nearbyShopEntity.deptName);
            mViewHolder.mTvAddress.setText(nearbyShopEntity.addr);

            // For example, "999" gives "距离999m", "2500" gives formantDot(2.5) in the km format,
            // and "1.5" makes Integer.valueOf throw, so "未知" is shown.
            if (!TextUtils.isEmpty(nearbyShopEntity.distance)) {
                if ("-1".equals(nearbyShopEntity.distance)) {
                    mViewHolder.mTvDistance.setText("未知");
                } else {
                    try {
                        int mDistance = Integer.valueOf(nearbyShopEntity.distance);
                        if (mDistance < 1000) {
                            mViewHolder.mTvDistance.setText(String.format("距离%sm", mDistance));
                        } else {
                            mViewHolder.mTvDistance.setText(String.format("距离%skm", HouseUtil.formantDot(mDistance / 1000.0)));
                        }
                    } catch (Exception e) {
                        mViewHolder.mTvDistance.setText("未知");
                    }
                }
            } else {
                mViewHolder.mTvDistance.setText("未知");
            }

            // Set on every bind, so it replaces the listener from the holder's previous row.
            mViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);

                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(position);
                    }
                }
            });
        }
    }

    /**
     * Caches the row's root and its three text views by id, so binding does no lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView mTvName;
        public TextView mTvAddress;
        public TextView mTvDistance;

        public ViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.mTvName = (TextView) rootView.findViewById(R.id.nearby_shop_search_tv_name);
            this.mTvAddress = (TextView) rootView.findViewById(R.id.nearby_shop_search_tv_address);
            this.mTvDistance = (TextView) rootView.findViewById(R.id.nearby_shop_search_tv_distance);


        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives only the adapter position, so the caller looks up the entity in its own list.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

}
