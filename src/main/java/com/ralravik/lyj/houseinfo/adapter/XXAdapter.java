/*
 * Binds a RecyclerView list of school entries into cards showing a picture, name, slash-joined
 * info line, average-price range, price block and feature tags. onCreateViewHolder always inflates
 * the same row layout, and onBindViewHolder fills it. Texts of entries marked isLook are greyed;
 * otherwise the colours captured when the holder was built are restored. Clicks and long clicks on
 * a row are relayed, with the row's adapter position, to the listeners set through the two
 * setters.
 */
package com.ralravik.lyj.houseinfo.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.houseinfo.R;
import com.ralravik.lyj.houseinfo.callback.OnItemClickListener;
import com.ralravik.lyj.houseinfo.callback.OnItemLongClickListener;
import com.ralravik.lyj.houseinfo.entity.XXEntity;
import com.ralravik.lyj.houseinfo.util.HouseUtil;

import java.util.List;

public class XXAdapter extends BaseRecycleViewAdapter<XXEntity> {
    private OnItemLongClickListener itemLongClickListener;


    /**
     * Takes a raw list; its entries must be XXEntity, because onBindViewHolder reads them as such.
     */
    public XXAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same row layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_xx, parent, false);
        HouseViewHolder houseViewHolder = new HouseViewHolder(view);
        return houseViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XXEntity bean = mList.get(position);
        // Viewed entries get a fixed grey on all five texts. Other entries get back the colours
        // saved in the holder; without this, a recycled holder would stay grey.
        if (bean.isLook){
            ((HouseViewHolder)holder).mTvXxListTitle.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder)holder).mTvXxListInfo.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder)holder).mTvXxAvgPrice.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder)holder).mTvXxListPrice.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder)holder).mTvXxListPriceDesc.setTextColor(Color.parseColor("#AAAAAA"));
        } else {
            ((HouseViewHolder)holder).mTvXxListTitle.setTextColor(((HouseViewHolder)holder).mTitleColors);
            ((HouseViewHolder)holder).mTvXxListInfo.setTextColor(((HouseViewHolder)holder).mInfoColors);
            ((HouseViewHolder)holder).mTvXxAvgPrice.setTextColor(((HouseViewHolder)holder).mAvgPriceColors);
            ((HouseViewHolder)holder).mTvXxListPrice.setTextColor(((HouseViewHolder)holder).mPriceColors);
            ((HouseViewHolder)holder).mTvXxListPriceDesc.setTextColor(((HouseViewHolder)holder).mPriceDescColors);
        }
         if (bean == null) {
            return;
        }
        HouseViewHolder houseViewHolder = (HouseViewHolder) holder;
        houseViewHolder.mTvXxListTitle.setText(bean.name);
        // An empty image URL is passed as an empty string without the image config suffix;
        // otherwise the suffix from HouseUtil.getImageConfig is appended.
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(bean.imageUrl) ? "" : bean.imageUrl + HouseUtil.getImageConfig(mContext), houseViewHolder.mIvXxListPic, 2);
        // The info line joins nature type, rank, nearby-community count and listing count with
        // "/", skipping missing parts. For example, nature N, no rank, 3 nearby communities and no
        // listings give "N/附近小区3个"; with all four missing the line stays empty.
        String infoStr = "";
        if (!TextUtils.isEmpty(bean.natureType)) {//公办小学/民办初中
            infoStr = bean.natureType;
        }
        if (!TextUtils.isEmpty(bean.rank)) {//公办小学/民办初中
            infoStr = !TextUtils.isEmpty(infoStr) ? infoStr + "/" + bean.rank : bean.rank;
        }
        if (bean.schoolXqCount > 0) {//公办小学/民办初中/附近小区xq个
            infoStr = !TextUtils.isEmpty(infoStr)? infoStr + "/" + String.format("附近小区%s个",bean.schoolXqCount): String.format("附近小区%s个",bean.schoolXqCount);
        }

        if (bean.saleCount > 0) {//公办小学/民办初中/附近小区xq个/房源 xx套
            infoStr = !TextUtils.isEmpty(infoStr) ? infoStr + "/" + String.format("房源%s套", bean.saleCount) : String.format("房源%s套", bean.saleCount);
        }
        houseViewHolder.mTvXxListInfo.setText(infoStr);
        // A missing price range shows the no-average-price placeholder.
        if(!TextUtils.isEmpty(bean.xqMaxMinAvgPrice)){
            houseViewHolder.mTvXxAvgPrice.setText(bean.xqMaxMinAvgPrice);
        }else{
            houseViewHolder.mTvXxAvgPrice.setText("暂无均价");
        }

        // Only a positive sale price shows the formatted price and its description. Otherwise the
        // price text is the have_no_sold_price string, and the description, reference label and
        // tag are hidden.
        if (bean.salePrice > 0) {//价格有的显示 没有显示 暂无
            // The reference label and tag appear only for showOffer 1; their setting texts are
            // applied only when non-empty, so the previous text is kept otherwise.
            if (bean.showOffer == 1){
                String houseTitle = AppSettingUtil.getGuidePriceEsfListTotalName(BaseApplication.getInstance());
                if(!TextUtils.isEmpty(houseTitle)){
                    houseViewHolder.tvEsfPriceCanCao.setText(houseTitle+":");
                }
                houseViewHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                String tagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if(!TextUtils.isEmpty(tagName)){
                    houseViewHolder.tvEsfPriceTag.setText(tagName);
                }
                houseViewHolder.tvEsfPriceTag.setVisibility(View.VISIBLE);
            }else{
                houseViewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                houseViewHolder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            houseViewHolder.mTvXxListPrice.setText(HouseUtil.formantDot(bean.salePrice));
            houseViewHolder.mTvXxListPriceDesc.setVisibility(View.VISIBLE);
        } else {
            houseViewHolder.mTvXxListPrice.setText(mContext.getString(R.string.have_no_sold_price));
            houseViewHolder.mTvXxListPriceDesc.setVisibility(View.GONE);
            houseViewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
            houseViewHolder.tvEsfPriceTag.setVisibility(View.GONE);
        }

        TagGroup llTag = houseViewHolder.mLlTag;
        // Old tags are removed first, so a recycled row never shows tags from an earlier entry.
        llTag.removeAllViews();

        // Features arrive as one "@"-separated string.
        String tempTag = bean.feature;
        if (TextUtils.isEmpty(tempTag)) {
            llTag.setVisibility(View.GONE);
            return;
        }else{
            String[] abc = tempTag.split("@");
            // split never returns null, but a string made only of separators such as "@@" yields
            // zero parts, which also hides the group.
            if (abc == null || abc.length == 0){
                llTag.setVisibility(View.GONE);
                return;
            }
        llTag.setVisibility(View.VISIBLE);
        // Tag views are built by HouseUtil.setLargeListTag from the split parts.
        HouseUtil.setLargeListTag(holder.itemView.getContext(), abc, llTag, 1, 0);
        }
    }

    /**
     * Set through setItemClickListener and read by the holders' onClick.
     */
    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener mItemLongClickListener) {
        this.itemLongClickListener = mItemLongClickListener;
    }


    /**
     * Holds the card views and the text colours they had when inflated; those colours undo the
     * grey applied to viewed entries.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private RelativeLayout mRlHouseXx;
        private RelativeLayout mLyXxContent;
        private ImageView mIvXxListPic;
        private TextView mTvXxListTitle;
        private TextView mTvXxListInfo;
        private TagGroup mLlTag;
        private LinearLayout mTvXxListLlyoutPrice;
        private TextView mTvXxListPrice;
        private TextView mTvXxListPriceDesc;
        private TextView tvEsfPriceCanCao;
        private TextView tvEsfPriceTag;
        private TextView mTvXxAvgPrice;
        private View mViewXxListLine;
        private ColorStateList mTitleColors;
        private ColorStateList mInfoColors;
        private ColorStateList mAvgPriceColors;
        private ColorStateList mPriceColors;
        private ColorStateList mPriceDescColors;

        public HouseViewHolder(final View itemView) {
            super(itemView);
            mRlHouseXx = (RelativeLayout) itemView.findViewById(R.id.rl_house_xx);
            mLyXxContent = (RelativeLayout) itemView.findViewById(R.id.ly_xx_content);
            mIvXxListPic = (ImageView) itemView.findViewById(R.id.iv_xxList_pic);
            mTvXxListTitle = (TextView) itemView.findViewById(R.id.tv_xxList_title);
            mTvXxListInfo = (TextView) itemView.findViewById(R.id.tv_xxList_info);
            mLlTag = (TagGroup) itemView.findViewById(R.id.ll_tag);
            mTvXxListLlyoutPrice = (LinearLayout) itemView.findViewById(R.id.tv_xxList_llyout_price);
            mTvXxListPrice = (TextView) itemView.findViewById(R.id.tv_xxList_price);
            mTvXxListPriceDesc = (TextView) itemView.findViewById(R.id.tv_xxList_price_desc);
            tvEsfPriceCanCao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = (TextView) itemView.findViewById(R.id.tv_esf_price_tag);
            mTvXxAvgPrice = (TextView) itemView.findViewById(R.id.tv_xx_avgPrice);
            mViewXxListLine = itemView.findViewById(R.id.view_xxList_line);
            // Colours are captured here, before any bind, so they are the layout's own colours.
            mTitleColors = mTvXxListTitle.getTextColors();
            mInfoColors = mTvXxListInfo.getTextColors();
            mAvgPriceColors = mTvXxAvgPrice.getTextColors();
            mPriceColors = mTvXxListPrice.getTextColors();
            mPriceDescColors = mTvXxListPriceDesc.getTextColors();

            // Only the whole row is wired for clicks and long clicks.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click is reported to the statistics agent whether or not a listener is set.
            DSAgent.onClickView(view);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            // Consumes the long press even without a listener, so no click follows.
            return true;
        }
    }
}
