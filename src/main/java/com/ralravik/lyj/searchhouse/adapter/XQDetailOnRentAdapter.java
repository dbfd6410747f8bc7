/*
 * Binds a community's rental listings to RecyclerView rows. Each row shows a picture, a
 * description and a monthly rent, and a tap opens the rental detail screen. onBindViewHolder takes
 * the listing at the position from the base adapter's mList, sets edge padding by position, loads
 * the image or a placeholder, fills the texts and attaches a tap handler. The handler logs the tap
 * with DSAgent and StatisticUtil, tagged with the community id stored in houseId and the listing's
 * own houseId. It then starts ZFHouseDetailsActivity.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;

import java.util.HashMap;
import java.util.List;

public class XQDetailOnRentAdapter extends BaseRecycleViewAdapter<XQDetailExtrasResult.XQDetailExtras.RentZfBean.ZfsBean> {

    private Context mContext;
    /**
     * Holds the comId passed to the constructor. It is used only as the "comId" statistics extra.
     */
    private String houseId;

    public XQDetailOnRentAdapter(Context context, List<XQDetailExtrasResult.XQDetailExtras.RentZfBean.ZfsBean> list, String comId) {
        super(context, list);
        mContext = context;
        this.houseId = comId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_sellorrent_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (mList == null || mList.size() == 0) {
            return;
        }
        final XQDetailExtrasResult.XQDetailExtras.RentZfBean.ZfsBean entity = mList.get(position);
        if (entity == null) {
            return;
        }
        // The first row gets 16dp on the left, the last row gets 16dp on the right, and rows are
        // 5dp apart. The first-position check runs before the last-position check, so a single-row
        // list gets 16dp left and 5dp right.
        if (position == 0) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 16), 0, DeviceUtil.dip2px(mContext, 5), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 16), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 5), 0);
        }

        // A non-empty image URL gets the HouseUtil image-config suffix appended and is loaded with
        // a corner value of 4. Otherwise an empty URL is passed along with the landscape
        // no-picture placeholder.
        if (!TextUtils.isEmpty(entity.image)) {
            PictureDisplayerUtil.displayCirclePic(entity.image +
                            HouseUtil.getImageConfig(mContext),
                    ((ViewHolder) holder).mIvPic, 4);
        } else {
            PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG,
                    PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, 4);
        }

        ((ViewHolder) holder).mTvTitle.setText(entity.desc);

        ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
        // Only a positive rent is formatted with "元/月". Zero or below shows the have_no_sold_price
        // string instead.
        if (entity.zfPriceNum > 0) {
            ((ViewHolder) holder).mTvSalePrice.setText(HouseUtil.formantDot(entity.zfPriceNum) + "元/月");
        } else {
            ((ViewHolder) holder).mTvSalePrice.setText(mContext.getString(R.string.have_no_sold_price));
        }

        // entity is final so the anonymous listener can capture it. Each bind replaces the
        // listener, so a recycled row opens the listing it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("comId", houseId);
                extras.put("fhId", String.valueOf(entity.houseId));
                StatisticUtil.onSpecialEvent("A35857664", extras);

                Bundle bundle = new Bundle();
                // The detail screen receives the listing id and houseType "1", both as strings.
                bundle.putString("houseId", "" + entity.houseId);
                bundle.putString("houseType", String.valueOf(1));
                IntentUtil.gotoActivity(mContext, ZFHouseDetailsActivity.class, bundle);
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvSinglePrice;
        TextView mTvHouseType;
        TextView mTvHouseJingxuan;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvSalePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            mTvSinglePrice = (TextView) itemView.findViewById(R.id.tv_single_price);
            mTvHouseType = (TextView) itemView.findViewById(R.id.tv_house_type);
            mTvHouseJingxuan = (TextView) itemView.findViewById(R.id.tv_house_jingxuan);
        }
    }
}
