/*
 * Shows a RecyclerView list of BrowsingRecordBean records, each drawn with one of three row
 * layouts picked by which entity field of the record is filled. getItemViewType picks the type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder branches on the
 * holder's class to fill picture, badges, title, info line, price and selling-point tags from that
 * entity. Two optional collaborators are shared by every row through setters: a click listener and
 * a MyAnimationDrawable for the VR badge. Each holder makes its whole row clickable and reports a
 * click to DSAgent before forwarding the adapter position to the listener.
 */
package com.garraro.android.butler.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.OnItemClickListener;
import com.garraro.android.butler.ui.user.entity.BrowsingRecordBean;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;
import java.util.Locale;

/**
 * Items come from the base class's mList and are read as BrowsingRecordBean; the row layout for
 * each item is decided per record, not per list.
 */
public class BrowsingHistoryAdapter extends BaseRecycleViewAdapter<BrowsingRecordBean> {

    /**
     * Kept for inflating row layouts, building image config suffixes and reading placeholder
     * strings during binding.
     */
    private Context mContext;
    /**
     * Stays null until setItemClickListener is called; every holder checks for null, so a click
     * with no listener still reaches DSAgent but goes no further.
     */
    private OnItemClickListener mItemClickListener;
    /**
     * Optional; when null the VR badge only gets the animation list as a static background instead
     * of being driven through animateRawManuallyFromXML.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * These three values are the only ones getItemViewType returns, and onCreateViewHolder matches
     * on them.
     */
    public static final int TYPE_ZF = 1;
    public static final int TYPE_ESF = 2;
    public static final int TYPE_XF = 3;

    /**
     * The list is a raw List, so the compiler does not check element types; each element must be a
     * BrowsingRecordBean for the reads in getItemViewType and onBindViewHolder to work.
     */
    public BrowsingHistoryAdapter(Context context, List list) {
        super(context, list);
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder;
        // Any viewType other than TYPE_ZF or TYPE_ESF, TYPE_XF included, falls to the last branch
        // and gets the item_xf layout.
        if (viewType == TYPE_ZF) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_zf, parent, false);
            holder = new MyZfViewHolder(v);
        } else if (viewType == TYPE_ESF) {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_esf, parent, false);
            holder = new MyEsfViewHolder(v);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.item_xf, parent, false);
            holder = new MyXfViewHolder(v);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Order sets priority: a record with both zfItemEntity and esfItemEntity renders as
        // TYPE_ZF, and one with neither is typed TYPE_XF even when xfItemEntity is also null.
        BrowsingRecordBean record = mList.get(position);
        if (record.zfItemEntity != null) {
            return TYPE_ZF;
        } else if(record.esfItemEntity != null) {
            return TYPE_ESF;
        } else {
            return TYPE_XF;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder's class always agrees with getItemViewType for this position, so each branch
        // reads the same entity field that chose the layout.
        BrowsingRecordBean record = mList.get(position);

        // 租房
        if (holder instanceof MyZfViewHolder) {
            ZFEntity data = record.zfItemEntity;
            // A null entity ends binding before any view is touched, so the row keeps whatever a
            // recycled holder last showed.
            if (data == null) return;
            // Holders are reused, so the else branch must set the placeholder; without it a row
            // with no imageUrl would show the previous listing's picture. The URL is the
            // getNoSYImageUrl result with the getImageConfig suffix appended.
            if (!TextUtils.isEmpty(data.imageUrl))
                PictureDisplayerUtil.displayList(HouseUtil.getNoSYImageUrl(data.imageUrl) + HouseUtil.getImageConfig(mContext), ((MyZfViewHolder)holder).mIvZfPic);
            else
                ((MyZfViewHolder)holder).mIvZfPic.setImageResource(PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI);

            // VR and video badges are only shown when state is 1. VR wins over video: a VR listing
            // hides the video icon even if videoHouse is also true.
            if (data.state == 1) {
                // Either path sets the VR image's drawable before it is made visible; which one is
                // used depends only on whether setMyAnimationDrawable supplied an instance.
                if (data.vrHouse) {
                    if (mMyAnimationDrawable!=null) {
                        mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, ((MyZfViewHolder) holder).mIvZfVr, null, null);
                    } else {
                        ((MyZfViewHolder) holder).mIvZfVr.setBackgroundResource(R.drawable.list_vr_anim);
                    }
                    ((MyZfViewHolder)holder).mIvZfVr.setVisibility(View.VISIBLE);
                    ((MyZfViewHolder)holder).mTvZfVr.setVisibility(View.VISIBLE);
                    ((MyZfViewHolder)holder).mIvZfVedio.setVisibility(View.GONE);
                } else {
                    ((MyZfViewHolder)holder).mIvZfVr.setVisibility(View.GONE);
                    ((MyZfViewHolder)holder).mTvZfVr.setVisibility(View.GONE);
                    if (data.videoHouse) {
                        ((MyZfViewHolder)holder).mIvZfVedio.setVisibility(View.VISIBLE);
                    } else {
                        ((MyZfViewHolder)holder).mIvZfVedio.setVisibility(View.GONE);
                    }

                }
            } else {
                ((MyZfViewHolder)holder).mIvZfVr.setVisibility(View.GONE);
                ((MyZfViewHolder)holder).mTvZfVr.setVisibility(View.GONE);
                ((MyZfViewHolder)holder).mIvZfVedio.setVisibility(View.GONE);
            }

            //置业推荐房源
            if (data.starHouse) {
                ((MyZfViewHolder)holder).mTvZfTitle.setText(HouseUtil.getStarHouseOrFreeCar(data.title, true));
            } else {
                ((MyZfViewHolder)holder).mTvZfTitle.setText(data.title);
            }

            // 户型
            StringBuilder sb = new StringBuilder();
            // The room/parlor part is skipped only when both are 0. With room 2 and parlor 1 the
            // line starts "2室1厅/", then the formantDot area text plus "m²", then "/" and the
            // orientation if it is not empty, then "/" and comName; a null comName prints as
            // "/null" because String.format writes null as that word.
            if (data.room != 0 || data.parlor != 0) {
                sb.append(String.format(Locale.CHINA, "%d室%d厅/", data.room, data.parlor));
            }
            // 面积
            sb.append(String.format("%sm²", HouseUtil.formantDot(data.buildingArea)))
                    .append(!TextUtils.isEmpty(data.orientation) ? String.format("/%s", data.orientation) : "")
                    .append(String.format("/%s", data.comName));
            ((MyZfViewHolder)holder).tvZfBaseInfo.setText(sb.toString());

            // 价格
            ((MyZfViewHolder)holder).mTvZfPrice.getPaint().setFakeBoldText(true);
            // A price of 0 or less shows the have_no_rent_price string and makes the price
            // description INVISIBLE, which keeps its space in the layout rather than collapsing it
            // as GONE would.
            if (data.rentPrice > 0) {
                ((MyZfViewHolder)holder).mTvZfPrice.setText(HouseUtil.formantDot(data.rentPrice));
                ((MyZfViewHolder)holder).mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                ((MyZfViewHolder)holder).mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
                ((MyZfViewHolder)holder).mTvZfPriceDesc.setVisibility(View.INVISIBLE);
            }

            // 设置卖点
            ((MyZfViewHolder)holder).mTgZfTag.removeAllViews();
            // removeAllViews above runs before this check so a recycled row never keeps the
            // previous listing's tags, even when the new one has none.
            String tags = data.tags;
            if (TextUtils.isEmpty(tags)) {
                ((MyZfViewHolder)holder).mTgZfTag.setVisibility(View.GONE);
            } else {
                // String.split drops trailing empty strings, so "a@b" gives two tags, "@a" gives
                // an empty first tag and "a", and "@@" gives zero elements and hides the group.
                String[] strs = tags.split("@");
                if (strs.length > 0) {
                    ((MyZfViewHolder) holder).mTgZfTag.setVisibility(View.VISIBLE);
                    // This branch passes 1, 1 as the last two arguments, while the other two
                    // branches pass 1, 0.
                    HouseUtil.setLargeListTag(holder.itemView.getContext(), strs, ((MyZfViewHolder) holder).mTgZfTag, 1, 1);
                } else {
                    ((MyZfViewHolder) holder).mTgZfTag.setVisibility(View.GONE);
                }
            }
        }

        // 二手房
        else if(holder instanceof  MyEsfViewHolder) {
            // Same early return as the first branch: a null entity leaves the row's previous
            // content in place.
            ESFEntity esfEntity = record.esfItemEntity;
            if (esfEntity == null) return;

            if (!TextUtils.isEmpty(esfEntity.imageUrl)) {
                // Placeholder fallback mirrors the first branch and is needed for the same
                // recycling reason.
                PictureDisplayerUtil.displayList(HouseUtil.getNoSYImageUrl(esfEntity.imageUrl) + HouseUtil.getImageConfig(mContext), ((MyEsfViewHolder) holder).mIvEsfListPic);
            } else {
                ((MyEsfViewHolder) holder).mIvEsfListPic.setImageResource(PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI);
            }

            // Same badge rules as the rental branch: they show only for state 1, and VR hides
            // video.
            if (esfEntity.state == 1) {
                // Badge visibility is set on every path of this block, so a recycled row never
                // keeps a stale VR or video icon.
                if (esfEntity.vrHouse) {
                    if (mMyAnimationDrawable!=null) {
                        mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, ((MyEsfViewHolder) holder).ivEsfListVr, null, null);
                    } else {
                        ((MyEsfViewHolder) holder).ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                    }
                    ((MyEsfViewHolder)holder).ivEsfListVr.setVisibility(View.VISIBLE);
                    ((MyEsfViewHolder)holder).tvEsfListVr.setVisibility(View.VISIBLE);
                    ((MyEsfViewHolder)holder).ivEsfVideo.setVisibility(View.GONE);
                } else {
                    ((MyEsfViewHolder)holder).ivEsfListVr.setVisibility(View.GONE);
                    ((MyEsfViewHolder)holder).tvEsfListVr.setVisibility(View.GONE);
                    if (esfEntity.videoHouse) {
                        ((MyEsfViewHolder)holder).ivEsfVideo.setVisibility(View.VISIBLE);
                    } else {
                        ((MyEsfViewHolder)holder).ivEsfVideo.setVisibility(View.GONE);
                    }
                }
            } else {
                ((MyEsfViewHolder)holder).ivEsfListVr.setVisibility(View.GONE);
                ((MyEsfViewHolder)holder).tvEsfListVr.setVisibility(View.GONE);
                ((MyEsfViewHolder)holder).ivEsfVideo.setVisibility(View.GONE);
            }

            ((MyEsfViewHolder) holder).mTxLeXuan.setVisibility(View.GONE);

            // 标题
            if (esfEntity.starHouse) {
                ((MyEsfViewHolder) holder).mTvEsfListTitle.setText(HouseUtil.getStarHouseOrFreeCar(esfEntity.title, true));
            } else {
                ((MyEsfViewHolder) holder).mTvEsfListTitle.setText(esfEntity.title);
            }

            // 户型
            StringBuilder sb = new StringBuilder();
            // Same info-line layout as the first branch; for example room 3, parlor 2 gives the
            // prefix "3室2厅/", and room 0 with parlor 0 starts the line at the area.
            if (esfEntity.room != 0 || esfEntity.parlor != 0) {
                sb.append(String.format(Locale.CHINA, "%d室%d厅/", esfEntity.room, esfEntity.parlor));
            }
            // 面积
            sb.append(String.format("%sm²", HouseUtil.formantDot(esfEntity.buildingArea)))
                    .append(!TextUtils.isEmpty(esfEntity.orientation) ? String.format("/%s", esfEntity.orientation) : "")
                    .append(String.format("/%s", esfEntity.comName));
            ((MyEsfViewHolder) holder).tvEsfBaseInfo.setText(sb.toString());

            // 均价
            if (esfEntity.saleUnitPrice > 0) {
                ((MyEsfViewHolder) holder).mTvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot((float) esfEntity.saleUnitPrice)));
                // The unit price text is always written, but when showOffer is 1 it is hidden and
                // the reference-price label and tag in the total price block are shown instead.
                // When saleUnitPrice is 0 or less the have_no_price string is set yet the view is
                // GONE, so nothing is shown.
                if (esfEntity.showOffer == 1) {
                    ((MyEsfViewHolder) holder).mTvEsfAvgPrice.setVisibility(View.GONE);
                } else {
                    ((MyEsfViewHolder) holder).mTvEsfAvgPrice.setVisibility(View.VISIBLE);
                }
            } else {
                ((MyEsfViewHolder) holder).mTvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
                ((MyEsfViewHolder) holder).mTvEsfAvgPrice.setVisibility(View.GONE);
            }

            // 总价
            ((MyEsfViewHolder) holder).mTvEsfListPrice.getPaint().setFakeBoldText(true);

            // The reference label and tag appear only when salePrice is above 0 and showOffer is
            // 1; every other case hides both, including the no-price branch.
            if (esfEntity.salePrice > 0) {
                // 参考价
                if (esfEntity.showOffer == 1) {
                    // An empty reference word clears the label text, but the view is still made
                    // visible.
                    String zjReferenceWord = esfEntity.zjReferenceWord;
                    if (!TextUtils.isEmpty(zjReferenceWord)) {
                        ((MyEsfViewHolder) holder).tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                    } else {
                        ((MyEsfViewHolder) holder).tvEsfPriceCanCao.setText("");
                    }
                    ((MyEsfViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                    // The tag name comes from app settings; when it is empty the tag's text is
                    // left as it was, from the layout or an earlier bind, yet the tag is still
                    // made visible.
                    String guidePriceEsfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                    if (!TextUtils.isEmpty(guidePriceEsfTagName)) {
                        ((MyEsfViewHolder) holder).tvEsfPriceTag.setText(guidePriceEsfTagName);
                    }
                    ((MyEsfViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                } else {
                    ((MyEsfViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                    ((MyEsfViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                }
                ((MyEsfViewHolder) holder).mTvEsfListPrice.setText(HouseUtil.formantDot((float) esfEntity.salePrice));
                ((MyEsfViewHolder) holder).mTvEsfListPriceDesc.setVisibility(View.VISIBLE);
            } else {
                ((MyEsfViewHolder) holder).mTvEsfListPrice.setText(mContext.getString(R.string.have_no_sold_price));
                ((MyEsfViewHolder) holder).mTvEsfListPriceDesc.setVisibility(View.GONE);
                ((MyEsfViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                ((MyEsfViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
            }

            // 设置卖点
            ((MyEsfViewHolder) holder).mLlTag.removeAllViews();
            // Tag handling matches the first branch: cleared first, hidden when empty, split on
            // "@", and hidden when the split yields nothing, as for "@".
            String tags = esfEntity.tags;
            if (TextUtils.isEmpty(tags)) {
                ((MyEsfViewHolder) holder).mLlTag.setVisibility(View.GONE);
            } else {
                String[] strs = tags.split("@");
                if (strs != null && strs.length > 0) {
                    ((MyEsfViewHolder) holder).mLlTag.setVisibility(View.VISIBLE);
                    // Passes 1, 0 as the last two arguments, unlike the 1, 1 of the first branch.
                    HouseUtil.setLargeListTag(holder.itemView.getContext(), strs, ((MyEsfViewHolder) holder).mLlTag, 1, 0);

                } else {
                    ((MyEsfViewHolder) holder).mLlTag.setVisibility(View.GONE);
                }
            }
        }

        // 新房
        else {
            // This branch fills the item_xf layout: the display name is alias when non-empty and
            // name otherwise, the address is shown as is, the area is "min-max㎡" from minArea and
            // maxArea, and an avgPrice of 0 or less shows "暂无" with the price description
            // INVISIBLE.
            XFEntity data = record.xfItemEntity;
            if (data == null) return;

            // The picture comes from frontUrl rather than imageUrl, with the same placeholder
            // fallback as the other branches.
            if (data != null && !TextUtils.isEmpty(data.frontUrl)) {
                PictureDisplayerUtil.displayList(HouseUtil.getNoSYImageUrl(data.frontUrl) + HouseUtil.getImageConfig(mContext), ((MyXfViewHolder) holder).mIvXfPic);
            } else {
                ((MyXfViewHolder) holder).mIvXfPic.setImageResource(PictureDisplayerUtil.NO_HOUSE_PICTURE_MINI);
            }

            ((MyXfViewHolder) holder).mTvXfLp.setText(!TextUtils.isEmpty(data.alias) ? data.alias : data.name);

            // 地址
            ((MyXfViewHolder) holder).mTvXfAddress.setText(data.address);

            // 面积
            ((MyXfViewHolder) holder).mTvXfMianji.setText(String.format("%s-%s㎡", HouseUtil.formantDot(data.minArea), HouseUtil.formantDot(data.maxArea)));

            // 价格
            if (data.avgPrice <= 0) {
                ((MyXfViewHolder) holder).mTvXfPrice.setText("暂无");
                ((MyXfViewHolder) holder).mTvXfPriceDesc.setVisibility(View.INVISIBLE);
            } else {
                ((MyXfViewHolder) holder).mTvXfPriceDesc.setVisibility(View.VISIBLE);
                ((MyXfViewHolder) holder).mTvXfPrice.setText(HouseUtil.formantDot(data.avgPrice));
            }

            // 设置卖点
            ((MyXfViewHolder) holder).mLlXfTag.removeAllViews();
            // Selling points for this branch are read from the features field, not a tags field,
            // but are split and shown the same way.
            String tags = data.features;
            if (TextUtils.isEmpty(tags)) {
                ((MyXfViewHolder) holder).mLlXfTag.setVisibility(View.GONE);
            } else {
                String[] strs = tags.split("@");
                if (strs != null && strs.length > 0) {
                    ((MyXfViewHolder) holder).mLlXfTag.setVisibility(View.VISIBLE);
                    HouseUtil.setLargeListTag(holder.itemView.getContext(), strs, ((MyXfViewHolder) holder).mLlXfTag, 1, 0);
                } else {
                    ((MyXfViewHolder) holder).mLlXfTag.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Looks up the row's views once per inflated item_zf layout so binding can set them without
     * repeated findViewById calls.
     */
    class MyZfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View rootView;
        ImageView mIvZfPic;
        TextView mTvZfStatus;
        TextView mTvZfTitle;
        TextView tvZfBaseInfo;
        TagGroup mTgZfTag;
        TextView mTvZfPrice;
        TextView mTvZfPriceDesc;
        View mZfLien;
        View mVHouseOffline;
        ImageView mIvZfVedio;
        ImageView mIvZfVr;
        TextView mTvZfVr;

        public MyZfViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mIvZfPic = (ImageView) rootView.findViewById(R.id.iv_zf_pic);
            mTvZfStatus = (TextView) rootView.findViewById(R.id.tv_zf_status);
            mTvZfTitle = (TextView) rootView.findViewById(R.id.tv_zf_title);
            tvZfBaseInfo = (TextView) rootView.findViewById(R.id.tv_zf_base_info);
            mTgZfTag = (TagGroup) rootView.findViewById(R.id.tg_zf_tag);
            mTvZfPrice = (TextView) rootView.findViewById(R.id.tv_zf_price);
            mTvZfPriceDesc = (TextView) rootView.findViewById(R.id.tv_zf_price_desc);
            mZfLien = rootView.findViewById(R.id.zf_lien);
            mVHouseOffline = rootView.findViewById(R.id.v_house_offline);
            mIvZfVedio = (ImageView) rootView.findViewById(R.id.iv_zf_video);
            mIvZfVr = (ImageView) rootView.findViewById(R.id.iv_zf_vr);
            mTvZfVr = (TextView) rootView.findViewById(R.id.tv_zf_vr);
            // The whole row is the click target; child views are not given their own listeners
            // here.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // DSAgent is told about every click, whether or not a listener is set.
            // getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
            // removed or before layout, and that value is passed on unchanged.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Fields are private but still reachable from onBindViewHolder because this is an inner class
     * of the adapter.
     */
    class MyEsfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        private ImageView mIvEsfListPic;
        private TextView mTvEsfAvgPrice;
        private TextView mTvEsfListPriceDesc;
        private TextView mTvEsfListTitle;
        private TextView tvEsfBaseInfo;
        private TextView mTvEsfListPrice;
        private TextView tvEsfPriceCanCao;
        private TagGroup mLlTag;
        private TextView tvEsfPriceTag;
        private TextView mTxLeXuan;
        private ImageView ivEsfVideo;
        private ImageView ivEsfListVr;
        private TextView tvEsfListVr;

        public MyEsfViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mIvEsfListPic = (ImageView) rootView.findViewById(R.id.iv_esfList_pic);
            mTvEsfListTitle = (TextView) rootView.findViewById(R.id.tv_esfList_title);
            tvEsfBaseInfo = (TextView) rootView.findViewById(R.id.tv_esfList_base_info);
            mLlTag = (TagGroup) rootView.findViewById(R.id.ll_tag);
            mTvEsfListPrice = (TextView) rootView.findViewById(R.id.tv_esfList_price);
            mTvEsfListPriceDesc = (TextView) rootView.findViewById(R.id.tv_esfList_price_desc);
            tvEsfPriceCanCao = (TextView) rootView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = (TextView) rootView.findViewById(R.id.tv_esf_price_tag);
            mTvEsfAvgPrice = (TextView) rootView.findViewById(R.id.tv_esf_avgPrice);
            mTxLeXuan = (TextView) rootView.findViewById(R.id.esf_lexuan_house);
            ivEsfVideo = (ImageView) rootView.findViewById(R.id.iv_esfList_video);
            ivEsfListVr = (ImageView) rootView.findViewById(R.id.iv_esfList_vr);
            tvEsfListVr = (TextView) rootView.findViewById(R.id.tv_esfList_vr);
            // As in the other holders, the row view itself receives clicks and forwards them
            // through onClick.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Same order as the other holders: record the click with DSAgent first, then notify
            // the listener with the current adapter position.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the views for the item_xf layout, which is also used for any viewType other than
     * TYPE_ZF and TYPE_ESF.
     */
    class MyXfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        private ImageView mIvXfPic;
        private TextView mTvXfLp;
        private TextView mTvXfAddress;
        private TagGroup mLlXfTag;
        private TextView mTvXfPrice;
        private TextView mTvXfPriceDesc;
        private TextView mTvXfMianji;

        public MyXfViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mIvXfPic = (ImageView) rootView.findViewById(R.id.iv_xf_pic);
            mTvXfLp = (TextView) rootView.findViewById(R.id.tv_xf_lp);
            mTvXfAddress = (TextView) rootView.findViewById(R.id.tv_xf_address);
            mLlXfTag = (TagGroup) rootView.findViewById(R.id.ll_xf_tag);
            mTvXfPrice = (TextView) rootView.findViewById(R.id.tv_xf_price);
            mTvXfPriceDesc = (TextView) rootView.findViewById(R.id.tv_xf_price_desc);
            mTvXfMianji = (TextView) rootView.findViewById(R.id.tv_xf_mianji);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Identical click path to the other two holders, so the listener cannot tell row types
            // apart from the callback alone.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

    }

    /**
     * Holders read the field when a click happens, so a new listener takes effect at once for rows
     * already on screen.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    /**
     * The drawable is read only during binding, so rows already bound keep their VR badge setup
     * until they are bound again.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable animationDrawable) {
        this.mMyAnimationDrawable = animationDrawable;
    }
}
