/*
 * Binds second-hand house listings into image cards that show a title, a community name and price
 * fields. Each bind writes every view it touches, setting a value or a visibility, so a recycled
 * holder does not keep the last listing's state. The first card's left edge and the last card's
 * right edge get 16dp of padding, and the other sides get 5dp. Tapping a card sends a statistic
 * event that pairs the constructor's houseId with the tapped listing's houseId. It then opens
 * ESFHouseDetailsActivity with that listing's id and house type "2".
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 类描述：小区房源列表，点击进入二手房详情
 */

public class XQHouseLookAdapter extends BaseRecycleViewAdapter<ESFEntity> {
    private ABG0001 aBG0001;
    private int type;
    private Context mContext;
    /**
     * Id supplied by the caller; it is sent only as "fhId" in the click statistic and plays no
     * part in binding.
     */
    private String houseId;

    public XQHouseLookAdapter(Context context, List<ESFEntity> mList, String houseId) {
        super(context, mList);
        this.mContext = context;
        this.houseId = houseId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_houselook_list, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty list or a null entry returns before any view is written, so that holder keeps
        // whatever it showed before.
        if (mList == null || mList.size() == 0)
            return;
        final ESFEntity entity = mList.get(position);
        if (entity == null)
            return;
        {

            // Padding is 16/5dp for the first item, 5/16dp for the last and 5/5dp otherwise, so
            // adjacent cards are 10dp apart. A one-item list takes the first branch and gets
            // 16/5dp.
            if (position == 0) {
                holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 16f), 0, DeviceUtil.dip2px(mContext, 5f), 0);
            } else if (position == mList.size() - 1) {
                holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5f), 0, DeviceUtil.dip2px(mContext, 16f), 0);
            } else {
                holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5f), 0, DeviceUtil.dip2px(mContext, 5f), 0);
            }

            // A non-empty URL gets the HouseUtil.getImageConfig suffix appended. Otherwise the
            // empty string is passed with the placeholder resource. The picture view is then fixed
            // at 167x110dp on every bind.
            if (!TextUtils.isEmpty(entity.imageUrl))
                PictureDisplayerUtil.displayCirclePic(entity.imageUrl + HouseUtil.getImageConfig(mContext), ((ViewHolder) holder).mIvPic, 4);
            else

                PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, 4);

            ((ViewHolder) holder).mIvPic.getLayoutParams().width = DeviceUtil.dip2px(mContext, 167f);
            ((ViewHolder) holder).mIvPic.getLayoutParams().height = DeviceUtil.dip2px(mContext, 110f);
        }
        {

            // Builds "room室parlor厅/areaM²/orientation", where the area is formatted by
            // HouseUtil.formantDot. For example, room 2, parlor 1 and orientation "南" give
            // "2室1厅/…m²/南". If both room and parlor are 0, that segment is dropped, and an empty
            // orientation drops the trailing part.
            StringBuilder sb = new StringBuilder();
            if (entity.room != 0 || entity.parlor != 0) {
                sb.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
            }
            sb.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
            sb.append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "");
            ((ViewHolder) holder).mTvTitle.setText(sb.toString());
        }
        ((ViewHolder) holder).mTvSubTitle.setText(entity.comName);
        {
            // The unit price is visible only when it is above 0 and showOffer is not 1. When the
            // price is 0 or less, the no-price text is set but the view is still hidden.
            if (entity.saleUnitPrice > 0) {
                ((ViewHolder) holder).mTvSinglePrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.saleUnitPrice)));
                if (entity.showOffer==1){
                    ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
                }else{
                    ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.VISIBLE);
                }
            } else {
                ((ViewHolder) holder).mTvSinglePrice.setText(mContext.getString(R.string.have_no_price));
                ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
            }
            // The recommendation line is shown only for non-empty text and is hidden otherwise.
            if (!TextUtils.isEmpty(entity.recommendReasons)) {
                ((ViewHolder) holder).mTvHouseRecommend.setText(entity.recommendReasons);
                ((ViewHolder) holder).mTvHouseRecommend.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mTvHouseRecommend.setVisibility(View.GONE);
            }
            // The star-house badge follows the starHouse flag on every bind.
            if (entity.starHouse) {
                ((ViewHolder) holder).mTvHouseJingxuan.setVisibility(View.VISIBLE);
            } else {
                ((ViewHolder) holder).mTvHouseJingxuan.setVisibility(View.GONE);
            }
            // With showOffer == 1 the total price gets the reference label and tag beside it. An
            // empty reference word clears the label; the tag text is overwritten only when its
            // source is non-empty, otherwise the tag keeps its current text.
            if (entity.salePrice > 0) {
                {
                    if (entity.showOffer == 1) {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                        ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                        // The reference word gets a colon appended, for example "参考" becomes
                        // "参考:".
                        String reference = entity.zjReferenceWord;
                        if (!TextUtils.isEmpty(reference)) {
                            ((ViewHolder) holder).tvEsfPriceCanCao.setText(reference + ":");
                        } else {
                            ((ViewHolder) holder).tvEsfPriceCanCao.setText("");
                        }
                        // The tag name comes from app settings through the application instance,
                        // and it is read again on every bind.
                        String priceName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                        if (!TextUtils.isEmpty(priceName)) {
                            ((ViewHolder) holder).tvEsfPriceTag.setText(priceName);
                        }
                    } else {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                        ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                    }
                    ((ViewHolder) holder).mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(entity.salePrice) + "<small>万</small>"));
                    ((ViewHolder) holder).mTvSalePrice.setVisibility(View.VISIBLE);
                }
            } else {
                ((ViewHolder) holder).mTvSalePrice.setText(mContext.getString(R.string.have_no_sold_price));
                ((ViewHolder) holder).mTvSalePrice.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
            }
        }
        // A new listener is attached on each bind and captures this position's final entity, so a
        // recycled holder always opens the listing it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Statistic parameters are the constructor's houseId, the tapped listing's
                // houseId, and type 2. They are sent under event "A98101504".
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", houseId);
                map.put("tofhId", entity.houseId + "");
                map.put("type", 2 + "");
                StatisticUtil.onSpecialEvent("A98101504", map);
                // The detail screen receives houseId and houseType as strings, and houseType is
                // "2" here.
                Bundle b = new Bundle();
                b.putString("houseId", entity.houseId + "");
                b.putString("houseType", String.valueOf(2));
                IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, b);
            }
        });
    }

    /**
     * Looks up each child view once when the holder is created, so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSubTitle;
        TextView mTvSalePrice;
        TextView mTvSinglePrice;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;
        TextView mTvHouseRecommend;
        TextView mTvHouseJingxuan;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mIvPic = itemView.findViewById(R.id.iv_pic);
            this.mTvTitle = itemView.findViewById(R.id.tv_title);
            this.mTvSubTitle = itemView.findViewById(R.id.tv_subtitle);
            this.mTvSalePrice = itemView.findViewById(R.id.tv_sale_price);
            this.mTvSinglePrice = itemView.findViewById(R.id.tv_single_price);
            this.tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            this.tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            this.mTvHouseRecommend = itemView.findViewById(R.id.tv_house_recommend);
            this.mTvHouseJingxuan = itemView.findViewById(R.id.tv_house_jingxuan);
        }
    }

}
