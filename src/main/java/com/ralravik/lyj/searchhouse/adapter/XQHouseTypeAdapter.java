/*
 * Binds community floor-plan entries into cards with a picture, a description, and a unit and
 * total price. The picture area is sized from screen width, and the outer padding depends on the
 * item's position. The holder handles both the card and its consult button. It forwards each click
 * to an optional OnItemClickListener as onViewClick for the button or onItemClick for the card.
 * notifyDatas swaps in a new list and rebinds everything.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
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
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;

import java.util.List;

/**
 * 类描述：小区户型列表
 */

public class XQHouseTypeAdapter extends BaseRecycleViewAdapter<XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean> {
    private Context mContext;
    /**
     * Set through setOnHouseTypeItemClickListener. While it is null, clicks are only reported to
     * DSAgent.
     */
    public OnItemClickListener onItemClickListener;

    public XQHouseTypeAdapter(Context context, List<XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean> housetypeList) {
        super(context, housetypeList);
        this.mContext = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_xq_housetype, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An empty list or a null entry returns without touching the holder.
        if (mList == null || mList.size() == 0)
            return;
        XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean entity = mList.get(position);
        // The picture container is 200/375 of screen width, and its height is width*133/200 using
        // integer math. For example, a 1080px screen gives 1080*200/375 = 576 and then 576*133/200
        // = 383.
        if (entity == null)
            return;
        ((ViewHolder) holder).mLvPic.getLayoutParams().width = DeviceUtil.getScreenWidth(mContext) * 200 / 375;
        ((ViewHolder) holder).mLvPic.getLayoutParams().height = ((ViewHolder) holder).mLvPic.getLayoutParams().width * 133 / 200;
        // Padding is 15/5dp for the first item, 5/15dp for the last and 10/10dp for the rest. The
        // first gap is therefore 15dp and middle gaps 20dp. A one-item list gets 15dp on both
        // sides.
        if (position == 0) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 15f), 0, DeviceUtil.dip2px(mContext, mList.size() == 1 ? 15f : 5f), 0);
        } else if (position == mList.size() - 1) {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 5f), 0, DeviceUtil.dip2px(mContext, 15f), 0);
        } else {
            holder.itemView.setPadding(DeviceUtil.dip2px(mContext, 10f), 0, DeviceUtil.dip2px(mContext, 10f), 0);
        }
        // Only the first image is used, with the HouseUtil.getImageConfig suffix appended. A null
        // or empty image list passes "" so the placeholder shows.
        String config = HouseUtil.getImageConfig(mContext);
        if (entity.images != null && entity.images.size() > 0) {
            PictureDisplayerUtil.display(entity.images.get(0) + config, ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG);
        } else {
            PictureDisplayerUtil.display("", ((ViewHolder) holder).mIvPic, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG);
        }
        ((ViewHolder) holder).mTvTitle.setText(entity.desc);
        // The unit price text appears only when it is non-empty, does not start with "0" or "-",
        // and showOffer is not 1. Values such as "0元/m²" or "-" leave the field blank.
        if (!TextUtils.isEmpty(entity.unitPrice)) {
            if (!entity.unitPrice.startsWith("0") && !entity.unitPrice.startsWith("-")) {
                if (entity.showOffer == 1) {
                    ((ViewHolder) holder).mTvSinglePrice.setText("");
                } else {
                    ((ViewHolder) holder).mTvSinglePrice.setText(entity.unitPrice);
                }
            } else {
                ((ViewHolder) holder).mTvSinglePrice.setText("");
            }
        } else {
            ((ViewHolder) holder).mTvSinglePrice.setText("");
        }
        // A positive total shows "total万/套起" and gives the unit price 6dp of left padding.
        // Otherwise "暂无价格" is shown, the padding is reset to 0 and both reference views are
        // hidden.
        if (entity.totalPriceNum > 0) {
            {
                // With showOffer equal to 1, an empty reference word clears the label. The tag
                // text changes only when the settings name is non-empty, so otherwise it keeps its
                // previous text.
                if (entity.showOffer == 1) {
                    ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                    ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                    String reference = entity.zjReferenceWord;
                    if (!TextUtils.isEmpty(reference)) {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setText(reference + ":");
                    } else {
                        ((ViewHolder) holder).tvEsfPriceCanCao.setText("");
                    }
                    String priceName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                    if (!TextUtils.isEmpty(priceName)) {
                        ((ViewHolder) holder).tvEsfPriceTag.setText(priceName);
                    }
                } else {
                    ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                    ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                }
                ((ViewHolder) holder).mTvSalePrice.setText(Html.fromHtml(HouseUtil.formantDot(entity.totalPriceNum) + "<small>万/套起</samll>"));
                ((ViewHolder) holder).mTvSinglePrice.setPadding(DeviceUtil.dip2px(mContext, 6f), 0, 0, 0);
            }

        } else {
            ((ViewHolder) holder).mTvSalePrice.setText("暂无价格");
            ((ViewHolder) holder).mTvSinglePrice.setPadding(0, 0, 0, 0);
            ((ViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
            ((ViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
        }
    }

    /**
     * One click handler serves both the whole card and the consult button.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ConstraintLayout mLvPic;
        ImageView mIvPic;
        TextView mTvTitle;
        TextView mTvSalePrice;
        TextView mTvSinglePrice;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;
        TextView mTvConsult;

        public ViewHolder(View itemView) {
            super(itemView);
            this.mLvPic = itemView.findViewById(R.id.ly_pic);
            this.mIvPic = itemView.findViewById(R.id.iv_pic);
            this.mTvTitle = itemView.findViewById(R.id.tv_title);
            this.mTvSalePrice = itemView.findViewById(R.id.tv_sale_price);
            this.mTvSinglePrice = itemView.findViewById(R.id.tv_single_price);
            this.tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            this.tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            this.mTvConsult = itemView.findViewById(R.id.tv_xq_consult);
            itemView.setOnClickListener(this);
            mTvConsult.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            if (onItemClickListener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the holder is no
                // longer bound to a position, and that value is forwarded as is.
                if (view.getId() == R.id.tv_xq_consult) {
                    onItemClickListener.onViewClick(view, getAdapterPosition());
                } else {
                    onItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }

    /**
     * Replaces any previous listener; passing null stops forwarding.
     */
    public void setOnHouseTypeItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Stores the given list object itself and rebinds every item. Later changes to that list show
     * up on the next bind.
     */
    public void notifyDatas(List<XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean> filterHousetypeList) {
        this.mList = filterHousetypeList;
        notifyDataSetChanged();
    }
}
