/*
 * Backs a list of rental houses near the current listing, one card per ZFEntity.
 * onCreateViewHolder inflates the rental item layout, and onBindViewHolder fills it in. Each bind
 * sets the card's edge padding, photo, a title made of layout, area and orientation, and the
 * monthly rent. Tapping a card records a statistics event that pairs the current house id with the
 * tapped house's id, then opens ZFHouseDetailsActivity for the tapped house.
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
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ZFDetailArroundOnRentAdapter extends BaseRecycleViewAdapter<ZFEntity> {
    /**
     * Kept for dp-to-pixel conversion, the image config suffix and string lookups during binding.
     */
    private Context mContext;
    /**
     * Id of the house whose detail page hosts this list; it is sent as "fhId" with every card
     * click.
     */
    private String houseId;

    public ZFDetailArroundOnRentAdapter(Context context, List<ZFEntity> list, String houseId) {
        super(context, list);
        this.mContext = context;
        // The list itself goes to the base adapter and is read back through mList.
        this.houseId = houseId;
    }

    /**
     * Looks up each child view once per inflated item so binds can reuse the references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvSinglePrice;
        TextView mTvHouseType;
        TextView mTvHouseJingxuan;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSalePrice = itemView.findViewById(R.id.tv_sale_price);
            mTvSinglePrice = itemView.findViewById(R.id.tv_single_price);
            mTvHouseType = itemView.findViewById(R.id.tv_house_type);
            mTvHouseJingxuan = itemView.findViewById(R.id.tv_house_jingxuan);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the view itself while the
        // parent still supplies the layout params.
        View mView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.searchhouse_item_zf_rent_list, parent, false);
        return new ZFDetailArroundOnRentAdapter.ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // No rows to bind, so nothing is touched.
        if (mList == null || mList.size() == 0) {
            return;
        }

        //显示数据
        final ZFEntity entity = mList.get(position);
        // A null row is skipped instead of throwing when its fields are read.
        if (entity == null) return;

        //列表加左右padding
        if (position == 0) {
            // The first card gets 16dp at the start and 5dp at the end, and the last card mirrors
            // that. Middle cards get 5dp on both sides. In a one-item list, position 0 matches
            // first, so that card ends with 16dp left and 5dp right.
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 16), 0,
                    DeviceUtil.dip2px(mContext, 5), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0,
                    DeviceUtil.dip2px(mContext, 16), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0,
                    DeviceUtil.dip2px(mContext, 5), 0);
        }
        //图片
        StringBuilder tempBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(entity.imageUrl)) {
            // The shared image config from HouseUtil is appended to the raw URL before loading;
            // the final argument is the corner radius.
            String mUrl = entity.imageUrl + HouseUtil.getImageConfig(mContext);
            PictureDisplayerUtil.displayCirclePic(mUrl, ((ViewHolder) holder).mIvPic, 4);
        } else {
            // With no URL, the same call receives an empty URL plus the no-picture drawable as
            // placeholder and error image.
            PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic,
                    PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, 4);
        }
        //户型
        if (entity.room != 0 || entity.parlor != 0) {
            // The layout prefix is left out only when both counts are 0. For example, room 2 and
            // parlor 0 gives "2室0厅/". Area is always appended, and orientation is appended only
            // when present.
            tempBuilder.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        //面积
        tempBuilder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
        //朝向
        tempBuilder.append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "");
        ((ViewHolder) holder).mTvTitle.setText(tempBuilder.toString());

        ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
        // A rent of zero or below falls back to the no-price string instead of showing "0元/月".
        if (entity.rentPrice > 0.0) {
            ((ViewHolder) holder).mTvSalePrice.setText(HouseUtil.formantDot(entity.rentPrice) + "元/月");
        } else {
            ((ViewHolder) holder).mTvSalePrice.setText(mContext.getString(R.string.have_no_sold_price));
        }

        // The listener is reset on every bind, so a recycled view opens the row it currently
        // shows; entity is final so the anonymous class can capture it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> tagDataMap = new HashMap<>();
                tagDataMap.put("fhId", houseId);
                tagDataMap.put("tofhId", String.valueOf(entity.houseId));
                StatisticUtil.onSpecialEvent("A42886656", tagDataMap);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", entity.houseId + "");
                // The detail screen gets both values as strings, with the house type fixed at "1".
                bundle.putString("houseType", String.valueOf(1));
                IntentUtil.gotoActivity(mContext, ZFHouseDetailsActivity.class, bundle);
            }
        });
    }


}
