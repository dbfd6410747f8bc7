/*
 * Shows shop list entities as rows with name, address and an optional distance, plus three text
 * buttons. The distance is an int in meters: a negative value hides it, values of 1000 or more are
 * shown in km. HouseViewHolder registers itself once as click listener for the row and the three
 * buttons; its onClick picks the callback by view id and forwards it to the listener given to
 * setItemClickListener. Without a listener, clicks are only recorded with DSAgent.
 */
package com.garraro.android.butler.ui.shop.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.shop.entity.NearbyShopListEntity;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * 店铺列表
 */
public class NearbyShopListAdapter extends BaseRecycleViewAdapter<NearbyShopListEntity> {


    /**
     * Stays null until setItemClickListener is called; it is read at click time, so it can be set
     * or replaced after rows are bound.
     */
    private OnShopListItemClickListener mItemClickListener;

    /**
     * The list is a raw type, so each element must be a NearbyShopListEntity, or the read in
     * onBindViewHolder throws ClassCastException.
     */
    public NearbyShopListAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.item_nearby_shop_list, parent, false);
        return new HouseViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NearbyShopListEntity mNearbyShopListEntity = mList.get(position);
        if (mNearbyShopListEntity != null) {
            HouseViewHolder mHouseViewHolder = (HouseViewHolder) holder;
            mHouseViewHolder.mTvName.setText(mNearbyShopListEntity.deptName);
            // A negative distance hides both the distance text and the divider line. For example,
            // 1500 gives formantDot(1.5) in the km format, and 800 gives "距离800m".
            if (mNearbyShopListEntity.distance >= 0) {
                if (mNearbyShopListEntity.distance >= 1000) {
                    // Dividing by 1000.00 keeps the fraction; integer division would turn 1500
                    // into 1.
                    mHouseViewHolder.mTvDistance.setText(String.format("距离%skm", HouseUtil.formantDot(mNearbyShopListEntity.distance / 1000.00)));
                } else {
                    mHouseViewHolder.mTvDistance.setText(String.format("距离%sm", mNearbyShopListEntity.distance));
                }
                // Visibility is set again in this branch because a recycled holder may have been
                // hidden for a shop with a negative distance.
                mHouseViewHolder.mTvDistance.setVisibility(View.VISIBLE);
                mHouseViewHolder.mVcontentLine.setVisibility(View.VISIBLE);
            } else {
                mHouseViewHolder.mTvDistance.setVisibility(View.GONE);
                mHouseViewHolder.mVcontentLine.setVisibility(View.GONE);
            }
            mHouseViewHolder.mTvAddress.setText(mNearbyShopListEntity.addr);
        }
    }


    public void setItemClickListener(OnShopListItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnShopListItemClickListener {
        void onItemClick(View view, int position);

        void onDaohangClick(View view, int position);

        void onLocationClick(View view, int position);

        void onPhoneClick(View view, int position);
    }

    /**
     * An inner (non-static) class, so onClick reads the adapter's current mItemClickListener.
     * Listeners are attached once in the constructor rather than on each bind, so the position is
     * looked up when the click happens.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView mTvName;
        private TextView mTvDistance;
        private TextView mTvAddress;
        private TextView mTvDaohang;
        private TextView mTvLocation;
        private TextView mTvPhone;
        private View mVcontentLine;

        public HouseViewHolder(View itemView) {
            super(itemView);


            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvDistance = (TextView) itemView.findViewById(R.id.tv_distance);
            mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
            mTvDaohang = (TextView) itemView.findViewById(R.id.tv_daohang);
            mTvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            mTvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            mVcontentLine = itemView.findViewById(R.id.v_content_line);


            itemView.setOnClickListener(this);
            mTvDaohang.setOnClickListener(this);
            mTvLocation.setOnClickListener(this);
            mTvPhone.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);

            if (mItemClickListener != null) {
                if (view.getId() == R.id.tv_daohang) { //导航
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is
                    // removed and layout is pending; this value is passed on unchanged.
                    mItemClickListener.onDaohangClick(view, getAdapterPosition());
                } else if (view.getId() == R.id.tv_location) { //位置
                    mItemClickListener.onLocationClick(view, getAdapterPosition());
                } else if (view.getId() == R.id.tv_phone) { //电话
                    mItemClickListener.onPhoneClick(view, getAdapterPosition());
                } else { //列表item
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }

    }

}
