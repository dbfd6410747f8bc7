/*
 * Binds a list of followed new-home projects into swipeable cards, one HouseViewHolder per row, on
 * top of BaseFocusAdapter's list, selection count, mode flag and listener fields. onBindViewHolder
 * resets every view a recycled holder may carry from an earlier row, then fills the picture,
 * title, address line, price, tags, follower count, remark, status banner, price-change tip,
 * discount and a nested horizontal list of house types. Each bound holder is recorded in the
 * inherited viewHolderMap so resetContentLayout and closeOtherSwipeRevealLayout can walk the bound
 * rows. Clicks go through HouseViewHolder.onClick, which opens or closes the row's swipe menu and
 * forwards the rest to the inherited item listener, while house-type clicks go to
 * OnHouseTypeItemClickListener.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.SwipeRevealLayout;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;

/**
 * 关注 新房 适配器类
 */
public class FocusXfAdapter extends BaseFocusAdapter<XFEntity> {
    private MyAnimationDrawable mMyAnimationDrawable;


    /**
     * The list is passed to the base class and read there as mList, so later changes to it show up
     * at the next bind.
     */
    public FocusXfAdapter(Context context, List<XFEntity> mList) {
        super(context, mList);
    }

    /**
     * Makes each bound row's content panel exactly as wide as its swipe container, so the panel
     * fills the row and the menu stays off-screen to the side.
     */
    @Override
    public void resetContentLayout() {
        // Until a row has been bound the map may not hold anything, so there is nothing to resize.
        if (viewHolderMap == null) {
            return;
        }
        for (RecyclerView.ViewHolder holder : viewHolderMap.values()) {
            if (holder == null) {
                continue;
            }
            if (holder instanceof HouseViewHolder) {
                final HouseViewHolder viewHolder = (HouseViewHolder) holder;
                // The width is read inside a posted Runnable rather than at once, so it is taken
                // after queued layout work has run; read too early, before the first layout, the
                // width would be 0.
                viewHolder.swipeRevealLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = viewHolder.clBaseInfo.getLayoutParams();
                        layoutParams.width = viewHolder.swipeRevealLayout.getWidth();
                        viewHolder.clBaseInfo.setLayoutParams(layoutParams);
                    }
                }, 0);
            }
        }
    }

    /**
     * Each row uses the item_focus_esf layout with the parent's LayoutParams but without
     * attaching, as RecyclerView requires, and there is a single view type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_esf, parent, false);
        return new HouseViewHolder(view);
    }

    /**
     * Binding must set every view on every path because holders are recycled: a hidden banner,
     * grey text or changed caption from an earlier row would otherwise show on this one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final XFEntity entity = mList.get(position);
        // Keyed by position, this lets the resize and close-all methods reach the holders that
        // have been bound.
        viewHolderMap.put(position, holder);
        // Unviewed rows get the normal palette and viewed rows get grey title, area and address
        // text; the price stays red in both, and the xfStatus check further down can still grey
        // everything.
        if (!entity.isLook) {
            HouseViewHolder houseViewHolder = (HouseViewHolder) holder;
            houseViewHolder.mTvXfLp.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            houseViewHolder.mTvXfMianji.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            houseViewHolder.mTvXfAddress.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            houseViewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            houseViewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            houseViewHolder.rlShelves.setVisibility(View.GONE);
        }
        if (entity.isLook) {
            HouseViewHolder houseViewHolder = (HouseViewHolder) holder;
            houseViewHolder.mTvXfLp.setTextColor(Color.parseColor("#AAAAAA"));
            houseViewHolder.mTvXfMianji.setTextColor(Color.parseColor("#AAAAAA"));
            houseViewHolder.mTvXfAddress.setTextColor(Color.parseColor("#AAAAAA"));
            houseViewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            houseViewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            houseViewHolder.rlShelves.setVisibility(View.GONE);
        }

        // Rounded corners with a 5dp radius; the four booleans mark which corners are left out of
        // the rounding.
        CornerTransform transformation = new CornerTransform(BaseApplication.getInstance(), DeviceUtil
                .dip2px(BaseApplication.getInstance(), 5));
        transformation.setExceptCorner(false, false, true, true);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_focus_default_photo).transform(transformation);

        // With no picture URL the local no-photo image is loaded. Otherwise a size suffix for a
        // 350×127dp picture is appended to the URL, so the server can return a picture scaled to
        // the card.
        if (TextUtils.isEmpty(entity.frontUrl)) {
            Glide.with(mContext).asBitmap().load(R.mipmap.icon_focus_no_photo)
                    .apply(options).into(((HouseViewHolder) holder).mIvXfPic);
        } else {
            Glide.with(mContext).asBitmap().load(
                    entity.frontUrl + HouseUtil.getImageConfigBySize(mContext,
                            DeviceUtil.dip2px(mContext, 350), DeviceUtil.dip2px(mContext, 127)))
                    .apply(options).into(((HouseViewHolder) holder).mIvXfPic);
        }

        ((HouseViewHolder) holder).mTvXfLp.setText(!TextUtils.isEmpty(entity.alias) ? entity.alias : entity.name);


        // Builds "district/place/min-max m²". For district X, place Y and areas 80 and 120 the
        // text is "X/Y/80-120m²"; with no district it starts with "/Y".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(TextUtil.isValidate(entity.districtName) ? entity.districtName : "");

        stringBuilder.append(TextUtil.isValidate(entity.placeName) ? "/" + entity.placeName : "");

        // The area range is left out only when both ends are 0. A range of 0 to 100 still shows as
        // "/0-100m²".
        if (entity.minArea != 0 || entity.maxArea != 0) {
            stringBuilder.append("/").append(entity.minArea).append("-").append(entity.maxArea).append("m²");
        }

        ((HouseViewHolder) holder).mTvXfAddress.setText(stringBuilder.toString());

        ((HouseViewHolder) holder).mTvXfMianji.setText("");

        // A 0 average price means no price is known, so "待定" is shown and the unit caption is
        // hidden. Any other value is formatted through HouseUtil.formantDot.
        if (entity.avgPrice == 0) {
            ((HouseViewHolder) holder).mTvXfPrice.setText("待定");
            ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.GONE);
        } else {
            ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).mTvXfPrice.setText(HouseUtil.formantDot(entity.avgPrice));
        }

        // The tag group is cleared first so tags from the holder's previous row don't pile up.
        TagGroup llXfTags = ((HouseViewHolder) holder).llXfTags;
        llXfTags.removeAllViews();
        String tags = entity.tags;
        if (TextUtils.isEmpty(tags)) {
            llXfTags.setVisibility(View.GONE);
        } else {
            // Tags are '@'-separated, so "a@b" yields two tags. A string made only of '@' splits
            // into an empty array, because trailing empty strings are dropped, and the group is
            // then hidden.
            String[] spilts = tags.split("@");
            if (spilts != null && spilts.length > 0) {
                llXfTags.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), spilts, llXfTags, 1, 0);
            } else {
                llXfTags.setVisibility(View.GONE);
            }
        }
        ((HouseViewHolder) holder).mTvXfPriceDesc.setText("元/㎡（均价）");

        ((HouseViewHolder) holder).rlShelves.setVisibility(View.GONE);

        // With no attributes, the count stays 0 and the remark views are hidden.
        int focusCount = 0;
        // attributes carries the follower count, the remark, the status code and the price-change
        // fields. When it is null only the remark views are reset here, and the price-tip block
        // below treats both strings as empty.
        if (entity.attributes != null) {
            focusCount += entity.attributes.followerCount;
            String remark = entity.attributes.remark;
            if (!TextUtils.isEmpty(remark)) {
                ((HouseViewHolder) holder).tvCollectionEdit.setText("备注：" + remark);
                ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).lineRemark.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvRemark.setText("修改备注");
            } else {
                ((HouseViewHolder) holder).lineRemark.setVisibility(View.GONE);
                ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.GONE);
                ((HouseViewHolder) holder).tvRemark.setText("填写备注");
            }

            // A status of -1 greys all five text views, overriding the isLook colours set earlier,
            // and shows the "未上架" banner. Otherwise the text status picks the banner: sold out
            // shows "已售罄" with the historical-price caption, for sale shows "待开盘", and anything
            // else keeps the banner hidden.
            if (entity.attributes.xfStatus == -1) {
                ((HouseViewHolder) holder).mTvXfLp.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                ((HouseViewHolder) holder).mTvXfMianji.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                ((HouseViewHolder) holder).mTvXfAddress.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                ((HouseViewHolder) holder).mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                ((HouseViewHolder) holder).mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));

                ((HouseViewHolder) holder).rlShelves.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvShelves.setText("未上架");
            } else {
                // The caption set to "元/㎡（历史均价）" here is reset to the plain average-price caption
                // on every bind, which keeps it from leaking into the next row that reuses this
                // holder.
                if ("售罄".equals(entity.status)) {
                    ((HouseViewHolder) holder).rlShelves.setVisibility(View.VISIBLE);
                    ((HouseViewHolder) holder).tvShelves.setText("已售罄");
                    ((HouseViewHolder) holder).mTvXfPriceDesc.setText("元/㎡（历史均价）");
                } else {
                    if ("待售".equals(entity.status)) {
                        ((HouseViewHolder) holder).rlShelves.setVisibility(View.VISIBLE);
                        ((HouseViewHolder) holder).tvShelves.setText("待开盘");
                    } else {
                        ((HouseViewHolder) holder).mTvXfPrice.setVisibility(View.VISIBLE);
                        // This repeats the 0-price rule so that the caption's visibility still
                        // follows avgPrice on this path.
                        if (entity.avgPrice == 0) {
                            ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.GONE);
                        } else {
                            ((HouseViewHolder) holder).mTvXfPriceDesc.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } else {
            ((HouseViewHolder) holder).lineRemark.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvRemark.setText("填写备注");
        }
        // Counts above 999 are capped for display, so 1234 followers shows as "999+人关注" and 999
        // shows as "999人关注".
        String fString;
        if (focusCount > 999) {
            fString = "999+";
        } else {
            fString = String.valueOf(focusCount);
        }
        ((HouseViewHolder) holder).tvFocusNumber.setText(fString + "人关注");

        // 楼盘类型只取第一个
        String proTypes = "";
        // Only the first type is kept. '@' is checked before ','. For "A@B,C" the result is "A",
        // and for "B,C" it is "B". The -1 limit keeps empty fields, so "@A" yields an empty first
        // entry, which then goes through the same isValidate check as any other value.
        if (TextUtil.isValidate(entity.proTypes)) {
            if (entity.proTypes.contains("@")) {
                proTypes = entity.proTypes.split("@", -1)[0];
            } else if (entity.proTypes.contains(",")) {
                proTypes = entity.proTypes.split(",", -1)[0];
            } else {
                proTypes = entity.proTypes;
            }
        }

        if (TextUtil.isValidate(proTypes)) {
            ((HouseViewHolder) holder).tvXfType.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvXfType.setText(proTypes);
        } else {
            ((HouseViewHolder) holder).tvXfType.setVisibility(View.GONE);
        }

        // Both the mark and the text must pass isValidate for the tip to show. The mark "up" gets
        // the red rising style, and every other mark gets the green falling style.
        String bargainMark = entity.attributes == null ? "" : entity.attributes.bargainMark;
        String bargainStr = entity.attributes == null ? "" : entity.attributes.bargainStr;
        if (TextUtil.isValidate(bargainMark) && TextUtil.isValidate(bargainStr)) {
            ((HouseViewHolder) holder).rlPriceTip.setVisibility(View.VISIBLE);
            if ("up".equals(bargainMark)) {
                ((HouseViewHolder) holder).imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                ((HouseViewHolder) holder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                ((HouseViewHolder) holder).tvPriceTip.setTextColor(Color.parseColor("#E03236"));
            } else {
                ((HouseViewHolder) holder).imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                ((HouseViewHolder) holder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                ((HouseViewHolder) holder).tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
            }
            ((HouseViewHolder) holder).tvPriceTip.setText(bargainStr);
        } else {
            ((HouseViewHolder) holder).rlPriceTip.setVisibility(View.GONE);
        }

        // The discount badge appears only for a non-empty discount string.
        if (!TextUtils.isEmpty(entity.discount)) {
            ((HouseViewHolder) holder).tvDisCount.setText(entity.discount);
            ((HouseViewHolder) holder).lyDisCount.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).lyDisCount.setVisibility(View.GONE);
        }

        // The inherited type flag switches the row between two controls: with 1 the more button
        // shows and the checkbox is hidden, and with any other value the checkbox shows and the
        // more button is hidden.
        if (type == 1) {
            ((HouseViewHolder) holder).cbLayout.setVisibility(View.GONE);
            ((HouseViewHolder) holder).imMore.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).cbLayout.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).imMore.setVisibility(View.GONE);
        }

        // A recycled holder may still have its menu open from its previous row, so it is closed
        // without animation before the row is shown.
        if (((HouseViewHolder) holder).swipeRevealLayout.isOpened()) {
            ((HouseViewHolder) holder).swipeRevealLayout.close(false);
        }

        ((HouseViewHolder) holder).checkBox.setChecked(entity.isChecked);
        ((HouseViewHolder) holder).cbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is written back to the entity so it survives recycling, and the
                // inherited itemSelSize counter moves by one per toggle.
                DSAgent.onClickView(v);
                boolean isSel = !((HouseViewHolder) holder).checkBox.isChecked();
                entity.isChecked = isSel;

                if (isSel) {
                    itemSelSize++;
                } else {
                    itemSelSize--;
                }

                ((HouseViewHolder) holder).checkBox.setChecked(isSel);
                if (onCbChange != null) {
                    // The callback receives true when every row is selected. With 3 items, the
                    // third selection makes itemSelSize equal 3 and reports true, and unchecking
                    // one reports false.
                    onCbChange.onChange(!(itemSelSize != mList.size()));
                }
            }
        });
        // Called on every bind, so the all-selected state is re-reported whenever rows are bound,
        // not only on taps.
        if (onCbChange != null) {
            onCbChange.onChange(!(itemSelSize != mList.size()));
        }

        // A new horizontal adapter is built on each bind for this row's house types. The nested
        // list is not focusable, which keeps it from taking focus inside the outer list.
        if (entity.xfLayoutList != null && entity.xfLayoutList.size() > 0) {
            ((HouseViewHolder) holder).mListHouseType.setVisibility(View.VISIBLE);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            ((HouseViewHolder) holder).mListHouseType.setLayoutManager(linearLayoutManager);
            ((HouseViewHolder) holder).mListHouseType.setHasFixedSize(true);
            ((HouseViewHolder) holder).mListHouseType.setItemAnimator(new DefaultItemAnimator());//设置增加或删除条目的动画
            ((HouseViewHolder) holder).mListHouseType.setFocusableInTouchMode(false);
            ((HouseViewHolder) holder).mListHouseType.setFocusable(false);
            FocusXFHuXingAdapter xinwuHuXingListAdapter = new FocusXFHuXingAdapter(mContext, entity.xfLayoutList);
            ((HouseViewHolder) holder).mListHouseType.setAdapter(xinwuHuXingListAdapter);
            // Inner clicks are passed up with the position this row was bound at, plus the index
            // of the house type inside the row.
            xinwuHuXingListAdapter.setOnHouseTypeItemClickListener(new FocusXFHuXingAdapter.OnHouseTypeItemClickListener() {
                @Override
                public void onItemClick(View view, int xfHx) {
                    // A negative house-type index is dropped and nothing is forwarded.
                    if (xfHx < 0) {
                        return;
                    }
                    if (onHouseTypeItemClickListener != null) {
                        onHouseTypeItemClickListener.onItemClick(position, xfHx);
                    }
                }

                @Override
                public void onCollectionClick(View view, int position2) {
                    // This guard tests the row position, not the inner index passed in as
                    // position2.
                    if (position < 0) {
                        return;
                    }
                    if (onHouseTypeItemClickListener != null) {
                        onHouseTypeItemClickListener.onCollectionClick(position, position2);
                    }
                }
            });
        } else {
            ((HouseViewHolder) holder).mListHouseType.setVisibility(View.GONE);
        }
    }

    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Holds one row's views and is the click listener for the row, the more button, the three menu
     * options, the remark views and the follower-count area.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvXfType;//新房 户型 楼盘类型
        TextView tvDisCount;//新房 户型 折扣信息
        View lyDisCount;//新房 户型 折扣信息
        RelativeLayout cbLayout;
        FrameLayout clBaseInfo;
        CheckBox checkBox;
        RelativeLayout clContent;
        RelativeLayout rlShelves;
        TextView tvShelves;
        ImageView mIvXfPic;
        ImageView mIvZfVedio;
        ImageView mIvZfVr;
        TextView mTvZfVr;
        TextView mTvXfPrice;
        TextView mTvXfPriceDesc;
        TextView mTvXfLp;
        TextView mTvXfAddress;
        TextView mTvXfMianji;
        View lineRemark;
        TagGroup llXfTags;
        RecyclerView mListHouseType;
        TextView tvSeeLikeHouse;
        ImageView imMore;

        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;
        SwipeRevealLayout swipeRevealLayout;
        TextView tvFocus;
        TextView tvShare;
        TextView tvRemark;
        TextView tvCollectionEdit;
        RelativeLayout rlFocusNumber;
        TextView tvFocusNumber;

        /**
         * The video, VR and "see similar" views are hidden once here and are never shown again by
         * this adapter.
         */
        public HouseViewHolder(View itemView) {
            super(itemView);
            tvXfType = (TextView) itemView.findViewById(R.id.tv_xf_tag);
            tvDisCount = (TextView) itemView.findViewById(R.id.tv_discount);
            lyDisCount = itemView.findViewById(R.id.ly_discount);
            cbLayout = (RelativeLayout) itemView.findViewById(R.id.cb_house_layout);
            clBaseInfo = (FrameLayout) itemView.findViewById(R.id.cl_base_info);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_house);
            clContent = (RelativeLayout) itemView.findViewById(R.id.cl_content);
            rlShelves = (RelativeLayout) itemView.findViewById(R.id.ll_shelves);
            tvShelves = (TextView) itemView.findViewById(R.id.tv_shelves);
            mIvXfPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
            mIvZfVedio = (ImageView) itemView.findViewById(R.id.iv_esfList_video);
            mIvZfVr = (ImageView) itemView.findViewById(R.id.iv_esfList_vr);
            mTvZfVr = (TextView) itemView.findViewById(R.id.tv_esfList_vr);
            mIvZfVedio.setVisibility(View.GONE);
            mIvZfVr.setVisibility(View.GONE);
            mTvZfVr.setVisibility(View.GONE);
            mTvXfPrice = (TextView) itemView.findViewById(R.id.tv_esfList_price);
            mTvXfPriceDesc = (TextView) itemView.findViewById(R.id.tv_esfList_price_desc);
            mTvXfLp = (TextView) itemView.findViewById(R.id.tv_esfList_title);
            mTvXfAddress = (TextView) itemView.findViewById(R.id.tv_esfList_base_info);
            mTvXfMianji = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            lineRemark = itemView.findViewById(R.id.line_edit_remark);
            llXfTags = (TagGroup) itemView.findViewById(R.id.ll_tag);
            mListHouseType = (RecyclerView) itemView.findViewById(R.id.list_house_type);
            tvSeeLikeHouse = (TextView) itemView.findViewById(R.id.tv_see_like_house);
            tvSeeLikeHouse.setVisibility(View.GONE);

            imMore = (ImageView) itemView.findViewById(R.id.im_focus_more);

            rlPriceTip = (RelativeLayout) itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = (ImageView) itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = (TextView) itemView.findViewById(R.id.tv_price_tip);

            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.sw);
            // With drag locked, the menu can't be swiped open and opens only through the more
            // button in onClick.
            swipeRevealLayout.setLockDrag(true);
            tvFocus = (TextView) itemView.findViewById(R.id.tv_option_focus);
            tvShare = (TextView) itemView.findViewById(R.id.tv_option_share);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_option_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);
            rlFocusNumber = (RelativeLayout) itemView.findViewById(R.id.rl_focus_number);
            tvFocusNumber = (TextView) itemView.findViewById(R.id.tv_focus_number);

            rlFocusNumber.setOnClickListener(this);

            itemView.setOnClickListener(this);
            imMore.setOnClickListener(this);
            tvFocus.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            tvRemark.setOnClickListener(this);
        }

        /**
         * The more button toggles the menu and closes every other open row first, so at most one
         * menu is open after a tap. Any other click while the menu is open just closes it, unless
         * it lands on the focus, remark or share option, which is also forwarded. With the menu
         * closed, every click is forwarded with getAdapterPosition().
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (v.getId() == R.id.im_focus_more) {
                // The event code is sent as given.
                StatisticUtil.onSpecialEvent("A69582080");
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                } else {
                    // Runs before open, so the loop doesn't close the menu that is about to open.
                    closeOtherSwipeRevealLayout(true);
                    swipeRevealLayout.open(true);
                }
            } else {
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                    // 菜单展开时只有菜单项的点击继续传递
                    if (v.getId() == R.id.tv_option_focus ||
                            v.getId() == R.id.tv_option_remark ||
                            v.getId() == R.id.tv_option_share) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, getAdapterPosition());
                        }
                        return;
                    }
                    return;
                }
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }

    }

    /**
     * Closes every open menu among the recorded holders. Closed rows and non-HouseViewHolder
     * entries are skipped, and anim chooses whether the close is animated.
     */
    @Override
    public void closeOtherSwipeRevealLayout(boolean anim) {
        if (viewHolderMap == null) {
            return;
        }
        for (RecyclerView.ViewHolder holder : viewHolderMap.values()) {
            if (holder == null) {
                continue;
            }
            if (holder instanceof HouseViewHolder) {
                HouseViewHolder houseViewHolder = (HouseViewHolder) holder;
                if (houseViewHolder.swipeRevealLayout.isOpened()) {
                    houseViewHolder.swipeRevealLayout.close(anim);
                }
            }
        }
    }

    /**
     * Receives clicks from the nested house-type lists and may be null, in which case those clicks
     * are dropped.
     */
    public OnHouseTypeItemClickListener onHouseTypeItemClickListener;

    public void setOnHouseTypeItemClickListener(OnHouseTypeItemClickListener onHouseTypeItemClickListener) {
        this.onHouseTypeItemClickListener = onHouseTypeItemClickListener;
    }

    /**
     * In both callbacks, position is the outer row's bind position and the second argument is the
     * index the inner house-type adapter reported.
     */
    public interface OnHouseTypeItemClickListener {
        void onItemClick(int position, int xfHx);

        void onCollectionClick(int position, int xfHx);
    }


}
