/*
 * Shows a list of second-hand listings. Each row has a picture, a star badge, the community name
 * and room count, a distance and follower count, and a price. It reports an exposure event once
 * per entity and a click event on each tap. The type passed in (0 unless set) switches the event
 * ids and the keys that are sent. A tap opens ESFHouseDetailsActivity with the entity as a
 * Parcelable only when its state is 1; any other state shows a sold-or-missing toast. mContext and
 * mList come from the base class.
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
import android.widget.Toast;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EsfThirtyDaysBmhfAdapter extends BaseRecycleViewAdapter<ESFEntity> {


    /**
     * Only the value 1 changes behavior. Exposure then adds cityCode and uses another event id,
     * and clicks send only fhId.
     */
    private int type = 0;

    public EsfThirtyDaysBmhfAdapter(Context context, List<ESFEntity> list) {
        super(context, list);
    }

    public EsfThirtyDaysBmhfAdapter(Context context, List<ESFEntity> list, int type) {
        super(context, list);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_esf_thirty_days_bmhf, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final ESFEntity entity = mList.get(position);

        // The isBrowse flag lives on the entity, so a row scrolled off and back is rebound without
        // a second exposure event. The same entity object shown elsewhere also counts as already
        // seen.
        if (!entity.isBrowse) { //日志上报
            HashMap<String, String> map = new HashMap<>();
            // houseType is always "2" here. positionId is the bind position, so the third row
            // sends "2".
            map.put("fhId", String.valueOf(entity.houseId));
            map.put("houseType", "2");
            map.put("positionId", String.valueOf(position));

            //曝光埋点
            if (type == 1) {
                map.put("cityCode", entity.cityCode);
                StatisticUtil.onSpecialEvent("A11156736", map);
            } else {
                StatisticUtil.onSpecialEvent("A68795392", map);
            }

            entity.isBrowse = true;
        }

        // The image config string is appended only when a URL exists. Otherwise the no-picture
        // placeholder is used for both loading and failure.
        if (!TextUtils.isEmpty(entity.imageUrl)) {
            String imageConfig = HouseUtil.getImageConfig(mContext);
            PictureDisplayerUtil.displayCirclePic(entity.imageUrl + imageConfig,
                    ((ViewHolder) holder1).mIvPic, 6);
        } else {
            PictureDisplayerUtil.displayCirclePic("",
                    ((ViewHolder) holder1).mIvPic,
                    PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI,
                    PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI, 6);
        }

        // Visibility is set in both branches, so a recycled row drops a badge left from an earlier
        // star listing.
        if (entity.starHouse) { //star房源
            ((ViewHolder) holder1).ivJxhf.setVisibility(View.VISIBLE);
        } else {
            ((ViewHolder) holder1).ivJxhf.setVisibility(View.GONE);
        }

        // Room text is added when either count is positive. comName "X" with room 2 and parlor 0
        // gives "X 2室0厅", while 0 and 0 give just "X". The counts are formatted with Locale.CHINA
        // whatever the device locale is.
        StringBuilder sb = new StringBuilder();
        sb.append(entity.comName);
        if (entity.room > 0 || entity.parlor > 0) {
            sb.append(" ")
                    .append(String.format(Locale.CHINA, "%d室%d厅", entity.room, entity.parlor));
        }
        ((ViewHolder) holder1).mTv1.setText(sb.toString());

        // When attributes is null, mTv2 is hidden and mTv3 is cleared.
        if (entity.attributes != null) {
            // A name "Y" with distance 120 gives "距离Y120m", with the meters appended and no space
            // between.
            if (!TextUtils.isEmpty(entity.attributes.searchComName)) {
                ((ViewHolder) holder1).mTv2.setVisibility(View.VISIBLE);
                ((ViewHolder) holder1).mTv2.setText(String.format("距离%s%dm", entity.attributes.searchComName, entity.attributes.distance));
            } else {
                ((ViewHolder) holder1).mTv2.setVisibility(View.GONE);
            }
            ((ViewHolder) holder1).mTv3.setText(entity.attributes.collCount + "人关注");
        } else {
            ((ViewHolder) holder1).mTv2.setVisibility(View.GONE);
            ((ViewHolder) holder1).mTv3.setText("");
        }

        // A price of zero or below shows the "no price" string. mTvPriceCaoKao is hidden in
        // that case.
        if (entity.salePrice > 0) { //为零显示暂无售价
            ((ViewHolder) holder1).mTvPrice.setText(HouseUtil.formantDot(entity.salePrice));
            // Only showOffer 1 shows the reference label. If zjReferenceWord is empty, the label
            // is visible with no text.
            if (entity.showOffer == 1) {
                ((ViewHolder) holder1).mTvPriceCaoKao.setVisibility(View.VISIBLE);
                // With a word "W", the label reads "W:" ahead of the price.
                String zjReferenceWord = entity.zjReferenceWord;
                if (!TextUtils.isEmpty(zjReferenceWord)) {
                    ((ViewHolder) holder1).mTvPriceCaoKao.setText(zjReferenceWord + ":");
                } else {
                    ((ViewHolder) holder1).mTvPriceCaoKao.setText("");
                }

            } else {
                ((ViewHolder) holder1).mTvPriceCaoKao.setVisibility(View.GONE);
            }

        } else {
            ((ViewHolder) holder1).mTvPrice.setText(mContext.getString(R.string.have_no_sold_price));
            ((ViewHolder) holder1).mTvPriceCaoKao.setVisibility(View.GONE);
        }

        ((ViewHolder) holder1).view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // The event map is built fresh on each tap. For type 1 it holds only fhId. For
                // other types it also gets houseType "2" and the position captured when the row
                // was bound.
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", String.valueOf(entity.houseId));
                //点击埋点统计
                if (type == 1) {
                    StatisticUtil.onSpecialEvent("A39946752", map);
                } else {
                    map.put("houseType", "2");
                    map.put("positionId", String.valueOf(position));
                    StatisticUtil.onSpecialEvent("A15003392", map);
                }

                // Only state 1 opens the detail screen. The screen gets houseId and houseType as
                // strings, plus the whole entity as a Parcelable under AndroidHouse.
                if (entity.state == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putString("houseId", String.valueOf(entity.houseId));
                    bundle.putString("houseType", String.valueOf(2));
                    bundle.putParcelable("AndroidHouse", entity);
                    IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                } else {
                    // Any other state only shows a short toast saying the listing is sold or does
                    // not exist.
                    CommonUtils.toast(mContext, "房源已售或不存在", Toast.LENGTH_SHORT);
                }
            }
        });
    }

    /**
     * Holds the item views. view is the row root, which receives the click listener.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mIvPic;
        ImageView ivJxhf;
        TextView mTv1;
        TextView mTv2;
        TextView mTv3;
        TextView mTvPriceCaoKao;
        TextView mTvPrice;

        public ViewHolder(View v) {
            super(v);
            view = v;
            mIvPic = (ImageView) view.findViewById(R.id.iv_pic);
            ivJxhf = (ImageView) view.findViewById(R.id.im_jxhf);
            mTv1 = (TextView) view.findViewById(R.id.text1);
            mTv2 = (TextView) view.findViewById(R.id.text2);
            mTv3 = (TextView) view.findViewById(R.id.text3);
            mTvPriceCaoKao = (TextView) view.findViewById(R.id.tv_esfList_price_cankao);
            mTvPrice = (TextView) view.findViewById(R.id.tv_sale_price);
        }
    }

    /**
     * 加载
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {

        View view;

        /**
         * Keeps only the root view of a loading row.
         */
        public MoreViewHolder(View v) {
            super(v);
            view = v;
        }
    }
}
