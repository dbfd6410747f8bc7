package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.event.NewUserConfigurationResponse;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * 我的--商城广告条--adapter
 */

public class UserShopAdapter extends BaseRecycleViewAdapter<NewUserConfigurationResponse.DataBean.CommodityItemEntity> {
    /**
     * Kept for the screen-width and dp conversions done in onBindViewHolder.
     */
    private Context mContext;
    public UserShopAdapter(Context context, List<NewUserConfigurationResponse.DataBean.CommodityItemEntity> list) {
        super(context, list);
        mContext=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_menber_shop, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards against a null or empty list. In that case the holder keeps whatever it showed
        // before.
        if (mList == null || mList.size() == 0) {
            return;
        }

        final NewUserConfigurationResponse.DataBean.CommodityItemEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        // Three items share the screen width minus 74dp. For example, a 1080px screen at density 3
        // gives (1080 - 222) / 3 = 286px per item.
        holder.itemView.getLayoutParams().width = (DeviceUtil.getScreenWidth(mContext)-DeviceUtil.dip2px(mContext,74))/3;
        holder.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Odd positions get 22dp on both sides and even positions get no margin. Margins must be
        // reset on every bind because holders are recycled.
        if (position % 2 == 0) {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = 0;
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = 0;
        } else {
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).leftMargin = DeviceUtil.dip2px(mContext,22);
            ((RecyclerView.LayoutParams) holder.itemView.getLayoutParams()).rightMargin = DeviceUtil.dip2px(mContext,22);
        }
        String imgUrl = entity.image;
        ViewHolder holderTemp = (ViewHolder) holder;
        PictureDisplayerUtil.display(imgUrl, holderTemp.ivIcon, PictureDisplayerUtil.load_image, PictureDisplayerUtil.load_image);
        holderTemp.tvName.setText(entity.title);
        // Concatenating selects the String overload, so a numeric price is never read as a string
        // resource id.
        holderTemp.mTvPoint.setText(entity.price + "");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported even when no listener is set.
                DSAgent.onClickView(v);
                if (mOnSingleGoodsClickListener != null) {
                    mOnSingleGoodsClickListener.onSingleGoodsClick(entity, position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIcon;
        TextView tvName;
        TextView mTvPoint;

        public ViewHolder(View itemView) {
            super(itemView);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvPoint = (TextView) itemView.findViewById(R.id.tv_point);
        }
    }

    /**
     * May be null. Clicks are then only reported.
     */
    public OnSingleGoodsClickListener mOnSingleGoodsClickListener;
    public void setOnSingleGoodsClickListener(OnSingleGoodsClickListener mOnSingleGoodsClickListener) {
        this.mOnSingleGoodsClickListener=mOnSingleGoodsClickListener;
    }

    public interface OnSingleGoodsClickListener {
        /**
         * 点击监听事件
         *
         */
        void onSingleGoodsClick(NewUserConfigurationResponse.DataBean.CommodityItemEntity entity,int position);
    }
}
