/*
 * Binds a community's for-sale listings to RecyclerView rows. Each row shows a picture, a
 * description, a unit price and a total price, and a tap opens the resale detail screen. Row
 * layout, edge padding and image loading follow the rental adapter. Unit-price display is added,
 * and when a listing's showOffer is 1, so are a reference-price label and a tag next to the total
 * price. Taps are logged with DSAgent and StatisticUtil under the stored community id and the
 * listing's houseId, and then ESFHouseDetailsActivity is started with houseType "2".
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
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;

import java.util.HashMap;
import java.util.List;

public class XQDetailOnSellAdapter extends BaseRecycleViewAdapter<XQDetailExtrasResult.XQDetailExtras.SaleEsfBean.EsfsBean> {
    private Context mContext;
    /**
     * Holds the comId given to the constructor, sent only as the "comId" statistics extra.
     */
    private String houseId;

    public XQDetailOnSellAdapter(Context context, List<XQDetailExtrasResult.XQDetailExtras.SaleEsfBean.EsfsBean> list, String comId) {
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
        final XQDetailExtrasResult.XQDetailExtras.SaleEsfBean.EsfsBean entity = mList.get(position);
        if (entity == null) {
            return;
        }
        // The first row gets 16dp on the left, the last row 16dp on the right, and 5dp is used
        // otherwise. A single row counts as the first.
        if (position == 0) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 16), 0, DeviceUtil.dip2px(mContext, 5), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 16), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5), 0, DeviceUtil.dip2px(mContext, 5), 0);
        }

        if (!TextUtils.isEmpty(entity.image)) {
            PictureDisplayerUtil.displayCirclePic(entity.image +
                            HouseUtil.getImageConfig(mContext),
                    ((ViewHolder) holder).mIvPic, 4);
        } else {
            PictureDisplayerUtil.displayCirclePic("", ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG,
                    PictureDisplayerUtil.NO_HOUSE_PICTURE_HENGXIANG, 4);
        }

        ((ViewHolder) holder).mTvTitle.setText(entity.desc);
        // Unit-price strings that begin with either of these prefixes are treated as having no
        // price.
        String noPrice = "-";
        String noPrice2 = "0";
        if (!TextUtils.isEmpty(entity.unitPrice)) {
            // A value such as "-" or "0" hides the unit price. A value such as "35000" is written
            // into the view, and its visibility then depends on showOffer.
            if (entity.unitPrice.startsWith(noPrice2) || entity.unitPrice.startsWith(noPrice)) {
                ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
            } else {
                ((ViewHolder) holder).mTvSinglePrice.setText(entity.unitPrice);
                // showOffer 1 hides the unit price, and any other value shows it.
                if(entity.showOffer == 1){
                    ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
                }else{
                    ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.VISIBLE);
                }

            }
        } else {
            ((ViewHolder)holder).mTvSinglePrice.setText(mContext.getString(R.string.have_no_price));
            ((ViewHolder) holder).mTvSinglePrice.setVisibility(View.GONE);
        }
        // A positive total drives both the "万" price text and the reference views. Zero or below
        // shows have_no_sold_price and hides both reference views.
        if (entity.totalPriceNum > 0) {

            // Both reference views are made visible first. Their text is replaced only when the
            // matching source string is non-empty; otherwise they keep whatever text they already
            // hold.
            if (entity.showOffer == 1) {
                ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                // zjReferenceWord is shown with a colon appended.
                String esfDetailCaoString = entity.zjReferenceWord;
                if (!TextUtils.isEmpty(esfDetailCaoString)) {
                    ((ViewHolder) holder).tvEsfPriceCanCao.setText(esfDetailCaoString + ":");
                }
                // The tag text comes from an app setting read through the application instance,
                // not from the listing.
                String esfDetailTag =AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(esfDetailTag)) {
                    ((ViewHolder) holder).tvEsfPriceTag.setText(esfDetailTag);
                }
            }else{
                ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);

            }

            ((ViewHolder) holder).mTvSalePrice.setText(HouseUtil.formantDot(entity.totalPriceNum) + "万");
        } else {
            ((ViewHolder) holder).mTvSalePrice.setText(mContext.getString(R.string.have_no_sold_price));
            ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
            ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
        }




        // Each bind attaches a new listener that captures the final entity, so recycled rows open
        // the listing they now display.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

                HashMap<String, String> extras = new HashMap<String, String>();
                extras.put("comId", houseId);
                extras.put("fhId", String.valueOf(entity.houseId));
                StatisticUtil.onSpecialEvent("A01324544", extras);

                Bundle bundle = new Bundle();
                bundle.putString("houseId", "" + entity.houseId);
                bundle.putString("houseType", String.valueOf(2));
                IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
            }
        });
    }

    /**
     * tvEsfPriceCanCao and tvEsfPriceTag are the reference-price views switched on and off in
     * onBindViewHolder. All views are looked up once here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvSinglePrice,tvEsfPriceCanCao,tvEsfPriceTag;
        TextView mTvHouseType;
        TextView mTvHouseJingxuan;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = (ImageView) itemView.findViewById(R.id.iv_pic);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvSalePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
            mTvSinglePrice = (TextView) itemView.findViewById(R.id.tv_single_price);
            tvEsfPriceCanCao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = (TextView) itemView.findViewById(R.id.tv_esf_price_tag);
            mTvHouseType = (TextView) itemView.findViewById(R.id.tv_house_type);
            mTvHouseJingxuan = (TextView) itemView.findViewById(R.id.tv_house_jingxuan);
        }
    }
}
