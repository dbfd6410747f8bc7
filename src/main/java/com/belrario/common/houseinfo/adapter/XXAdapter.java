/*
 * Binds school entities into RecyclerView rows with a single row layout. Each bind greys out text
 * for entities marked as looked at, or restores the default text colours the holder captured when
 * it was created. It then builds a slash-joined info line from the fields that are present, shows
 * an average-price range and a sale price with optional reference label and tag, and rebuilds the
 * feature tags from an "@"-separated string. Clicks and long clicks on the row go through the
 * holder to optional listeners together with the adapter position.
 */
package com.belrario.common.houseinfo.adapter;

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

import com.belrario.common.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.XXEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * 学校adapter
 *
 */
public class XXAdapter extends BaseRecycleViewAdapter<XXEntity> {


    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public XXAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * Only one view type exists, so every row inflates the same school layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_xx, viewGroup, false);
        return new XXAdapter.HouseViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        XXEntity xxEntity = mList.get(position);
        // A null entry returns early, leaving whatever the recycled holder last showed.
        if (xxEntity == null) {
            return;
        }

        // Looked-at entities get a fixed grey; others get the holder's captured default colours
        // back. The restore is needed because a recycled holder may still carry grey from an
        // earlier row.
        if (xxEntity.isLook) {

            HouseViewHolder houseHolder = (HouseViewHolder) holder;
            houseHolder.mTvXxListTitle.setTextColor(Color.parseColor("#AAAAAA"));
            houseHolder.mTvXxListInfo.setTextColor(Color.parseColor("#AAAAAA"));
            houseHolder.mTvXxAvgPrice.setTextColor(Color.parseColor("#AAAAAA"));
            houseHolder.mTvXxListPrice.setTextColor(Color.parseColor("#AAAAAA"));
            houseHolder.mTvXxListPriceDesc.setTextColor(Color.parseColor("#AAAAAA"));
        } else {
            HouseViewHolder houseHolder = (HouseViewHolder) holder;
            houseHolder.mTvXxListTitle.setTextColor(houseHolder.mTitleColors);
            houseHolder.mTvXxListInfo.setTextColor(houseHolder.mInfoColors);
            houseHolder.mTvXxAvgPrice.setTextColor(houseHolder.mAvgPriceColors);
            houseHolder.mTvXxListPrice.setTextColor(houseHolder.mPriceColors);
            houseHolder.mTvXxListPriceDesc.setTextColor(houseHolder.mPriceDescColors);
        }

        // The cast holds because onCreateViewHolder only ever creates HouseViewHolder.
        HouseViewHolder houseHolder = (HouseViewHolder) holder;
        houseHolder.mTvXxListTitle.setText(TextUtils.isEmpty(xxEntity.name) ? "" : xxEntity.name);
        // Without an image URL the URL stays empty and no image config is appended.
        String url = TextUtils.isEmpty(xxEntity.imageUrl) ? "" : xxEntity.imageUrl + HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(url, houseHolder.mIvXxListPic, 2);
        //学校信息显示
        String xxInfo = "";
        // Present parts are joined with "/", skipping empty or non-positive ones. Example:
        // natureType "N", empty rank, schoolXqCount 3 and saleCount 0 give "N/附近小区3个".
        if (!TextUtils.isEmpty(xxEntity.natureType)) {
            xxInfo = xxEntity.natureType;
        }
        if (!TextUtils.isEmpty(xxEntity.rank)) {
            if (!TextUtils.isEmpty(xxInfo)) {
                xxInfo = xxInfo + "/" + xxEntity.rank;

            } else {
                xxInfo = xxEntity.rank;
            }
        }
        if (xxEntity.schoolXqCount > 0) {
            String xqCount = xxEntity.schoolXqCount + "";
            if (!TextUtils.isEmpty(xxInfo)) {
                xxInfo = xxInfo + "/" + String.format("附近小区%s个", xqCount);
            } else {
                xxInfo = String.format("附近小区%s个", xqCount);
            }
        }
        if (xxEntity.saleCount > 0) {
            String count = xxEntity.saleCount + "";
            if (!TextUtils.isEmpty(xxInfo)) {
                xxInfo = xxInfo + "/" + String.format("房源%s套", count);
            } else {
                xxInfo = String.format("房源%s套", count);
            }
        }
        houseHolder.mTvXxListInfo.setText(xxInfo);
        //学校所在区域小区均价
        if (!TextUtils.isEmpty(xxEntity.xqMaxMinAvgPrice)) {
            houseHolder.mTvXxAvgPrice.setText(xxEntity.xqMaxMinAvgPrice);
        } else {
            houseHolder.mTvXxAvgPrice.setText("暂无均价");
        }
        // A positive sale price is formatted with formantDot and shows the price description; zero
        // or below shows the no-price string resource and hides the description and both reference
        // views.
        if (xxEntity.salePrice > 0) {
            // showOffer 1 shows the reference label and tag. An empty reference word clears the
            // label; the tag text is only replaced when non-empty.
            if (xxEntity.showOffer == 1) {
                String zjReferenceWord = xxEntity.zjReferenceWord;
                if (!TextUtils.isEmpty(zjReferenceWord)) {
                    houseHolder.tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                } else {
                    houseHolder.tvEsfPriceCanCao.setText("");
                }
                houseHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                String guidePriceEsfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(guidePriceEsfTagName)) {
                    houseHolder.tvEsfPriceTag.setText(guidePriceEsfTagName);
                }
                houseHolder.tvEsfPriceTag.setVisibility(View.VISIBLE);
            }else {
                houseHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                houseHolder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            String salePriceStr = HouseUtil.formantDot(xxEntity.salePrice);
            houseHolder.mTvXxListPrice.setText(salePriceStr);
            houseHolder.mTvXxListPriceDesc.setVisibility(View.VISIBLE);
        } else {
            houseHolder.mTvXxListPrice.setText(mContext.getString(R.string.have_no_sold_price));
            houseHolder.mTvXxListPriceDesc.setVisibility(View.GONE);
            houseHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
            houseHolder.tvEsfPriceTag.setVisibility(View.GONE);
        }
        //标签添加
        TagGroup tagGroup = houseHolder.mLlTag;
        // Tags are cleared first so tags from a recycled row do not pile up.
        tagGroup.removeAllViews();

        String xqfeatrue = xxEntity.feature;
        if (TextUtils.isEmpty(xqfeatrue)) {
            tagGroup.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so a feature of just "@" gives an empty array
            // and the tag group is hidden.
            String[] xqTags = xqfeatrue.split("@");
            if (xqTags != null && xqTags.length > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                int index = 1;
                HouseUtil.setLargeListTag(holder.itemView.getContext(), xqTags, tagGroup, index, 0);

            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holder for school rows; it keeps view references and the layout's original text colours for
     * restoring after grey-out.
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

        public HouseViewHolder(View itemView) {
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
            // Captured before any bind changes the colours, so these are the layout's own
            // defaults.
            mTitleColors = mTvXxListTitle.getTextColors();
            mInfoColors = mTvXxListInfo.getTextColors();
            mAvgPriceColors = mTvXxAvgPrice.getTextColors();
            mPriceColors = mTvXxListPrice.getTextColors();
            mPriceDescColors = mTvXxListPriceDesc.getTextColors();
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            /***************数据统计--------------------*******************/
            DSAgent.onClickView(v);
            // The listener receives the clicked view and the holder's current adapter position.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }

        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v, getAdapterPosition());
            }
            // Always consumes the long press, with or without a listener.
            return true;
        }
    }

    /**
     * Holders read the adapter's listener fields at click time, so setting a listener affects rows
     * already on screen.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }


}
