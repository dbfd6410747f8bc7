/*
 * Shows second-hand house listings in a RecyclerView, mixed with "more" rows chosen per item. Each
 * entity's flagType becomes the view type, onCreateViewHolder turns it into one of two layouts and
 * holders, and onBindViewHolder branches on the holder's class. Listing rows log a one-time
 * exposure event, fill picture, tip, layout, location and price, and open the detail screen on
 * click. The "more" row opens the region list, with a type pair picked by the constructor flag.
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
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.RegionListActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EsfZjjjAdapter extends BaseRecycleViewAdapter<ESFEntity> {
    /**
     * A flagType equal to this value gets the "more" layout; every other value gets the listing
     * layout.
     */
    public static final int MoreType = 10001;
    /**
     * Picks the extras the "more" row sends: true sends type 4 and showType 5, false sends 6 and
     * 7.
     */
    private boolean isZjjj = true;

    public EsfZjjjAdapter(Context context, List<ESFEntity> data, boolean flag) {
        super(context, data);
        isZjjj = flag;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the data itself, so a "more" row must still sit in the list as
        // an ESFEntity whose flagType is MoreType.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only an exact MoreType match inflates the "more" layout, so flagType 0 or any other
        // value yields a listing ViewHolder, which matches the instanceof branch in binding.
        if (viewType == MoreType) {
            View v = LayoutInflater.from(mContext).inflate(R.layout.view_config_esf_zjjj_more, parent, false);
            return new MoreViewHolder(v);
        } else {
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_config_esf_zjjj, parent, false);
            return new ViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ESFEntity entity = mList.get(position);
        if (holder instanceof MoreViewHolder) {
            ((MoreViewHolder) holder).view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (isZjjj) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 4);
                        bundle.putInt("showType", 5);
                        IntentUtil.gotoActivity(mContext, RegionListActivity.class, bundle);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 6);
                        bundle.putInt("showType", 7);
                        IntentUtil.gotoActivity(mContext, RegionListActivity.class, bundle);
                    }
                }
            });
        } else {
            // The flag is stored on the entity, so rebinding the same object while scrolling logs
            // the exposure event once; positionId records the position at that first bind.
            if (!entity.isBrowse) {
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", String.valueOf(entity.houseId));
                map.put("houseType", "2");
                map.put("positionId", String.valueOf(position));
                StatisticUtil.onSpecialEvent("A01643776", map);
                entity.isBrowse = true;
            }

            // A non-empty URL gets the size suffix from HouseUtil appended; an empty one shows the
            // mini no-picture placeholder. Both use the value 6 for the circle display.
            if (!TextUtils.isEmpty(entity.imageUrl)) {
                PictureDisplayerUtil.displayCirclePic(entity.imageUrl + HouseUtil.getImageConfig(mContext), ((ViewHolder) holder).mIvPic, 6);
            } else {
                PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI, PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI, 6);
            }
            // Recycled holders keep old state, so the tip is hidden explicitly when there is no
            // valid reason.
            if (TextUtil.isValidate(entity.recommendReasons)) {
                ViewHolder viewHolder = (ViewHolder) holder;
                viewHolder.mTvPriceTip.setVisibility(View.VISIBLE);
                viewHolder.mTvPriceTip.setText(entity.recommendReasons);
            } else {
                ((ViewHolder) holder).mTvPriceTip.setVisibility(View.GONE);
            }
            StringBuilder builder = new StringBuilder();
            // With 0 rooms and 0 parlors only the area with "m²" is shown; with 3 rooms and 2
            // parlors the text is "3室2厅 / " followed by the area.
            if (entity.room == 0 && entity.parlor == 0) {
                builder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
            } else {
                builder.append(String.format(Locale.CHINA, "%d室%d厅", entity.room, entity.parlor));
                builder.append(" / ");
                builder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
            }
            ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.mTv1.setText(builder.toString());
            viewHolder.mTv2.setText(entity.comName + "/" + entity.placeName);
            // A non-positive price shows the no-price string and hides the reference label. A
            // positive price shows the label only when showOffer is 1, with a colon after
            // zjReferenceWord, or empty text when that word is empty.
            if (entity.salePrice > 0) {
                viewHolder.mTvPrice.setText(HouseUtil.formantDot(entity.salePrice));
                if (entity.showOffer == 1) {
                    viewHolder.mTvPriceCaoKao.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(entity.zjReferenceWord)) {
                        viewHolder.mTvPriceCaoKao.setText(entity.zjReferenceWord + ":");
                    } else {
                        viewHolder.mTvPriceCaoKao.setText("");
                    }
                } else {
                    viewHolder.mTvPriceCaoKao.setVisibility(View.GONE);
                }
            } else {
                viewHolder.mTvPrice.setText(mContext.getString(R.string.have_no_sold_price));
                viewHolder.mTvPriceCaoKao.setVisibility(View.GONE);
            }

            // A new listener replaces the old one on each bind; it captures this bind's entity and
            // position, so positionId can be stale if items move without a rebind.
            viewHolder.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("fhId", String.valueOf(entity.houseId));
                    map1.put("houseType", "2");
                    map1.put("positionId", String.valueOf(position));
                    StatisticUtil.onSpecialEvent("A77249024", map1);
                    // Only state 1 opens the detail screen, passing the id, house type 2 and the
                    // entity itself as a Parcelable; any other state shows a toast instead.
                    if (entity.state == 1) {
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseId", String.valueOf(entity.houseId));
                        mBundle.putString("houseType", String.valueOf(2));
                        mBundle.putParcelable("AndroidHouse", entity);
                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, mBundle);
                    } else {
                        CommonUtils.toast(mContext, "房源已售或不存在", 0);
                    }
                }
            });
        }
    }

    /**
     * Looks up the listing's child views once per holder, so binding does not repeat the
     * findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View view;
        ImageView mIvPic;
        TextView mTvPriceTip, mTv1, mTv2, mTvPriceCaoKao, mTvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvPriceTip = (TextView) itemView.findViewById(R.id.text_tip);
            mTv1 = (TextView) itemView.findViewById(R.id.text1);
            mTv2 = (TextView) itemView.findViewById(R.id.text2);
            mTvPriceCaoKao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);
            mTvPrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
        }
    }

    /**
     * Holds only the root view, which takes the click listener that opens the region list.
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        View view;

        public MoreViewHolder(View itemView) {
            super(itemView);
            view = itemView;
        }
    }
}
