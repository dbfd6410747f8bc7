/*
 * Binds rental listing entities to swipeable list rows: onBindViewHolder fills each row's image,
 * badges, title, size summary, price, tags, remark, follower count and price-change tip from a
 * ZFEntity, and records the holder in viewHolderMap under its position. That map is what
 * resetContentLayout and closeOtherSwipeRevealLayout walk, so they reach only holders that have
 * been bound at least once. Selection runs through each row's checkbox area, which flips
 * entity.isChecked, adjusts itemSelSize and tells onCbChange whether every item is now selected.
 * The type field switches rows between that selection mode and a mode with a more button that
 * opens the swipe menu, whose option clicks, like plain row clicks, reach onItemClickListener with
 * the adapter position.
 */
package com.ralravik.lyj.houseinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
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
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.SwipeRevealLayout;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.houseinfo.R;
import com.ralravik.lyj.houseinfo.entity.ZFEntity;
import com.ralravik.lyj.houseinfo.util.HouseUtil;
import com.ralravik.lyj.houseinfo.util.MyAnimationDrawable;

import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * 租房
 */
public class FocusZfAdapter extends BaseFocusAdapter<ZFEntity> {

    public FocusZfAdapter(Context context, List<ZFEntity> list) {
        super(context, list);
    }

    /**
     * Gives every bound row's left info area the current width of its swipe layout, so the content
     * fills the visible row while the option buttons sit beside it. The resize is posted rather
     * than done at once so the width is read later from the view's message queue, after work
     * already queued such as a pending layout pass.
     */
    @Override
    public void resetContentLayout() {
        // Nothing has been bound yet, so there is nothing to resize.
        if (viewHolderMap == null) return;
        Collection<RecyclerView.ViewHolder> vs = viewHolderMap.values();
        for (RecyclerView.ViewHolder holder : vs) {
            if (holder != null && holder instanceof HouseViewHolder) {
                final HouseViewHolder viewHolder = (HouseViewHolder) holder;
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_esf, viewGroup, false);
        return new HouseViewHolder(view);
    }

    /**
     * Optional; when set, the VR badge is animated through it, otherwise the animation drawable is
     * only set as the badge background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    /**
     * Each bind puts the holder into viewHolderMap under this position and never removes entries,
     * so the map can hold a recycled holder under several positions and the loops that walk it may
     * reach the same holder more than once.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ZFEntity entity = mList.get(position);
        viewHolderMap.put(position, holder);
        HouseViewHolder houseHolder = (HouseViewHolder) holder;
        CommonUtils.setShadowDrawable(houseHolder.clContent, 5, "#26000000", 8, 0, 0);

        // Seen items get grey title and summary text while the price keeps the same red in both
        // branches; both branches hide the unlisted overlay so the check below can decide it.
        if (!entity.isLook) {
            houseHolder.mTvZfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            houseHolder.tvZfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            houseHolder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            houseHolder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            houseHolder.rlShelves.setVisibility(View.GONE);

        }
        if (entity.isLook) {
            houseHolder.mTvZfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            houseHolder.tvZfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            houseHolder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            houseHolder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            houseHolder.rlShelves.setVisibility(View.GONE);

        }
        // Must run after the two colour branches, which hide rlShelves; any state other than 1 is
        // treated as not listed and shows the overlay with the text "未上架".
        if (entity.state != 1) {
            houseHolder.rlShelves.setVisibility(View.VISIBLE);
            houseHolder.tvShelves.setText("未上架");
        }
        CornerTransform transform = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 5));
        transform.setExceptCorner(false, false, true, true);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_focus_default_photo).transform(transform);
        // An empty or null URL loads the bundled no-photo image; otherwise the URL gets
        // HouseUtil.getImageConfig appended, and the placeholder shows until the bitmap arrives,
        // both with the same rounded-corner transform.
        if (TextUtils.isEmpty(entity.imageUrl)) {
            Glide.with(mContext).asBitmap().load(R.mipmap.icon_focus_no_photo).apply(options).into(houseHolder.mIvZfPic);
        } else {
            Glide.with(mContext).asBitmap().load(entity.imageUrl + HouseUtil.getImageConfig(mContext)).apply(options).into(houseHolder.mIvZfPic);
        }
        // The VR and video badges are only shown for listed items.
        if (entity.state == 1) {
            // VR wins over video: a VR listing shows the VR badge even if videoHouse is also true,
            // and mTvZfVr is shown for either kind, so it is hidden only when the listing has
            // neither.
            if (entity.vrHouse) {
                if (mMyAnimationDrawable != null)
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, houseHolder.mIvZfVr, null, null);
                else houseHolder.mIvZfVr.setBackgroundResource(R.drawable.list_vr_anim);
                houseHolder.mIvZfVr.setVisibility(View.VISIBLE);
                houseHolder.mTvZfVr.setVisibility(View.VISIBLE);
                houseHolder.mIvZfVedio.setVisibility(View.GONE);
            } else {
                houseHolder.mIvZfVr.setVisibility(View.GONE);
                if (entity.videoHouse) {
                    houseHolder.mIvZfVedio.setVisibility(View.VISIBLE);
                    houseHolder.mTvZfVr.setVisibility(View.VISIBLE);
                } else {
                    houseHolder.mIvZfVedio.setVisibility(View.GONE);
                    houseHolder.mTvZfVr.setVisibility(View.GONE);
                }
            }
        } else {
            houseHolder.mIvZfVr.setVisibility(View.GONE);
            houseHolder.mIvZfVedio.setVisibility(View.GONE);
            houseHolder.mTvZfVr.setVisibility(View.GONE);
        }
        houseHolder.mTvZfTitle.setText(entity.title);

        // Star listings get their title passed through HouseUtil.getStarHouseOrFreeCar, which
        // replaces the plain title set just above.
        if (entity.starHouse) {
            houseHolder.mTvZfTitle.setText(HouseUtil.getStarHouseOrFreeCar(entity.title, true));
        } else {
            houseHolder.mTvZfTitle.setText(entity.title);
        }
        // For room 2, parlor 1, orientation "南" and a formantDot result of "89.5", this builds
        // "2室1厅/89.5m²/南/" followed by comName; when room and parlor are both 0 the leading
        // segment is dropped, and an empty orientation drops its segment too.
        StringBuilder builder = new StringBuilder();
        if (entity.room != 0 || entity.parlor != 0) {
            builder.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        builder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)))
                .append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "")
                .append(String.format("/%s", entity.comName));
        houseHolder.tvZfBaseInfo.setText(builder.toString());

        // Fake bold is set on every bind, since holders are reused and the paint stays with the
        // view.
        houseHolder.mTvZfPrice.getPaint().setFakeBoldText(true);

        // A zero or negative rent shows the have_no_rent_price string and hides the "元/月" unit set
        // in the holder's constructor; the state check further down applies visibility again and
        // wins for unlisted items.
        if (entity.rentPrice > 0) {
            houseHolder.mTvZfPrice.setText(HouseUtil.formantDot(entity.rentPrice));
            houseHolder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            houseHolder.mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            houseHolder.mTvZfPriceDesc.setVisibility(View.GONE);
        }
        final TagGroup groupTag = houseHolder.mTgZfTag;
        // Cleared first so a recycled row never keeps the previous item's tags.
        groupTag.removeAllViews();
        String strTags = entity.tags;
        if (TextUtils.isEmpty(strTags)) {
            groupTag.setVisibility(View.GONE);
        } else {
            // Tags arrive as one "@"-separated string, so "a@b" gives two tags; a string made only
            // of separators such as "@@" splits into an empty array, which is why the length is
            // checked and the group hidden.
            String[] tags = strTags.split("@");
            if (tags == null || tags.length <= 0) {
                groupTag.setVisibility(View.GONE);
            } else {
                groupTag.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tags, groupTag, 1, 1);
            }
        }

        // Unlisted items hide price and unit completely; listed items show the price and show the
        // unit only for a positive rent, the same rule as above.
        if (entity.state != 1) {
            houseHolder.mTvZfPrice.setVisibility(View.GONE);
            houseHolder.mTvZfPriceDesc.setVisibility(View.GONE);
        } else {
            houseHolder.mTvZfPrice.setVisibility(View.VISIBLE);
            if (entity.rentPrice > 0) {
                houseHolder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                houseHolder.mTvZfPriceDesc.setVisibility(View.GONE);
            }
        }
        //修改备注
        if (!TextUtils.isEmpty(entity.remark)) {
            // With a remark, the text shows prefixed by "备注：" and the option button reads "修改备注";
            // without one, the remark text and its divider are hidden and the button reads "填写备注".
            houseHolder.tvCollectionEdit.setText("备注：" + entity.remark);
            houseHolder.tvCollectionEdit.setVisibility(View.VISIBLE);
            houseHolder.lineRemark.setVisibility(View.VISIBLE);
            houseHolder.tvRemark.setText("修改备注");
        } else {
            houseHolder.lineRemark.setVisibility(View.GONE);
            houseHolder.tvCollectionEdit.setVisibility(View.GONE);
            houseHolder.tvRemark.setText("填写备注");
        }

        //设置被关注人数
        {
            // Missing attributes count as 0 followers; counts above 999 are capped in the text, so
            // 1500 shows "999+人关注" while 42 shows "42人关注".
            int followerCount = entity.attributes != null ? entity.attributes.followerCount : 0;
            String followNumText = followerCount > 999 ? "999+" : String.valueOf(followerCount);
            followNumText = followNumText + "人关注";
            houseHolder.tvFocusNumber.setText(followNumText);
        }
        //设置调价提醒tips
        {
            // The tip shows only when both mark and text pass TextUtil.isValidate; the mark "up"
            // gets the red up styling and any other mark gets the green down styling.
            String bargainMark = entity.attributes == null ? "" : entity.attributes.bargainMark;
            String bargainStr = entity.attributes == null ? "" : entity.attributes.bargainStr;
            if (TextUtil.isValidate(bargainMark) && TextUtil.isValidate(bargainStr)) {
                houseHolder.rlPriceTip.setVisibility(View.VISIBLE);
                if ("up".equals(bargainMark)) {
                    houseHolder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                    houseHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    houseHolder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                } else {
                    houseHolder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                    houseHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                    houseHolder.tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
                }
                houseHolder.tvPriceTip.setText(bargainStr);
            } else {
                houseHolder.rlPriceTip.setVisibility(View.GONE);
            }
        }

        // Type 1 hides the checkbox area and shows the similar-house link and the more button; any
        // other type is the selection mode, with the two hidden.
        if (type == 1) {
            houseHolder.cbLayout.setVisibility(View.GONE);
            houseHolder.tvSeeLikeHouse.setVisibility(View.VISIBLE);
            houseHolder.imMore.setVisibility(View.VISIBLE);
        } else {
            houseHolder.cbLayout.setVisibility(View.VISIBLE);
            houseHolder.tvSeeLikeHouse.setVisibility(View.GONE);
            houseHolder.imMore.setVisibility(View.GONE);
        }
        // A recycled holder may still have its menu open from an earlier item, so it is closed
        // without animation before this item shows.
        if (houseHolder.swipeRevealLayout.isOpened()) houseHolder.swipeRevealLayout.close(false);
        //设置点击item是否选中
        houseHolder.checkBox.setChecked(entity.isChecked);
        // A new listener is made on each bind so it captures this position's entity. The new state
        // is read from the checkbox, not the entity, and itemSelSize moves by one; with 3 items
        // and 2 selected, checking the third makes 3 and reports true, and unchecking any then
        // reports false.
        houseHolder.cbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                boolean isChecked = !((HouseViewHolder) holder).checkBox.isChecked();
                entity.isChecked = isChecked;
                if (isChecked) itemSelSize++;
                else itemSelSize--;
                ((HouseViewHolder) holder).checkBox.setChecked(isChecked);
                if (onCbChange != null)
                    onCbChange.onChange(itemSelSize == mList.size());
            }
        });

        // Also reported on every bind, so the listener gets the current all-selected state even
        // when no checkbox was clicked.
        if (onCbChange != null)
            onCbChange.onChange(itemSelSize == mList.size());

    }

    /**
     * Takes effect only for rows bound after the call; rows already on screen keep their badge
     * until rebound.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        this.mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Looks views up once per inflated row and acts as the single click handler for the row
     * itself, the more button, the three swipe options, the remark text, the similar-house link
     * and the follower count area.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout cbLayout;
        CheckBox checkBox;
        //整个列表内容区域
        RelativeLayout clContent;
        //左边显示内容区域
        FrameLayout clBaseInfo;

        RelativeLayout rlShelves;
        TextView tvShelves;

        ImageView mIvZfPic;
        ImageView mIvZfVedio;
        ImageView mIvZfVr;
        TextView mTvZfVr;
        TextView mTvZfPrice;
        TextView mTvZfPriceDesc;
        TextView mTvZfTitle;
        TextView tvZfBaseInfo;
        TextView tvEsfAvgPrice;
        View lineRemark;
        TagGroup mTgZfTag;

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

        public HouseViewHolder(View itemView) {
            super(itemView);
            cbLayout = (RelativeLayout) itemView.findViewById(R.id.cb_house_layout);
            clBaseInfo = (FrameLayout) itemView.findViewById(R.id.cl_base_info);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_house);

            clContent = (RelativeLayout) itemView.findViewById(R.id.cl_content);

            rlShelves = (RelativeLayout) itemView.findViewById(R.id.ll_shelves);
            tvShelves = (TextView) itemView.findViewById(R.id.tv_shelves);

            mIvZfPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
            mIvZfVedio = (ImageView) itemView.findViewById(R.id.iv_esfList_video);

            mIvZfVr = (ImageView) itemView.findViewById(R.id.iv_esfList_vr);
            mTvZfVr = (TextView) itemView.findViewById(R.id.tv_esfList_vr);

            mTvZfPrice = (TextView) itemView.findViewById(R.id.tv_esfList_price);
            mTvZfPriceDesc = (TextView) itemView.findViewById(R.id.tv_esfList_price_desc);
            // The unit text is fixed here once; binding only toggles its visibility.
            mTvZfPriceDesc.setText("元/月");
            mTvZfTitle = (TextView) itemView.findViewById(R.id.tv_esfList_title);
            tvZfBaseInfo = (TextView) itemView.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            // Hidden for every rental row and never shown again by binding.
            tvEsfAvgPrice.setVisibility(View.GONE);
            lineRemark = itemView.findViewById(R.id.line_edit_remark);
            mTgZfTag = (TagGroup) itemView.findViewById(R.id.ll_tag);

            tvSeeLikeHouse = (TextView) itemView.findViewById(R.id.tv_see_like_house);
            imMore = (ImageView) itemView.findViewById(R.id.im_focus_more);

            rlPriceTip = (RelativeLayout) itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = (ImageView) itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = (TextView) itemView.findViewById(R.id.tv_price_tip);

            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.sw);
            // With dragging locked, the only opening of this menu in the code here is the more
            // button's open call in onClick.
            swipeRevealLayout.setLockDrag(true);
            tvFocus = (TextView) itemView.findViewById(R.id.tv_option_focus);
            tvShare = (TextView) itemView.findViewById(R.id.tv_option_share);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_option_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);

            rlFocusNumber = (RelativeLayout) itemView.findViewById(R.id.rl_focus_number);
            tvFocusNumber = (TextView) itemView.findViewById(R.id.tv_focus_number);

            itemView.setOnClickListener(this);
            imMore.setOnClickListener(this);
            tvFocus.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvRemark.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            tvSeeLikeHouse.setOnClickListener(this);
            rlFocusNumber.setOnClickListener(this);
        }

        /**
         * The more button toggles the menu, first closing every tracked row's menu so at most one
         * stays open. Any other click on a row whose menu is open closes it, and unless the view
         * was one of the three options the click stops there, so the first tap just dismisses the
         * menu; otherwise it goes to onItemClickListener with getAdapterPosition.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (v.getId() == R.id.im_focus_more) {
                StatisticUtil.onSpecialEvent("A96106496");
                if (swipeRevealLayout.isOpened()) swipeRevealLayout.close(true);
                else {
                    closeOtherSwipeRevealLayout(true);
                    swipeRevealLayout.open(true);
                }
            } else {
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                    if (v.getId() != R.id.tv_option_focus && v.getId() != R.id.tv_option_remark && v.getId() != R.id.tv_option_share) {
                        return;
                    }
                }
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Closes every open menu among the tracked holders, including the calling row's own; from the
     * more button that row is known to be closed already, since its open state was checked just
     * before.
     */
    @Override
    public void closeOtherSwipeRevealLayout(boolean animation) {
        if (viewHolderMap == null) return;
        Collection<RecyclerView.ViewHolder> vs = viewHolderMap.values();
        for (RecyclerView.ViewHolder holder : vs) {
            if (holder != null && holder instanceof HouseViewHolder) {
                final HouseViewHolder viewHolder = (HouseViewHolder) holder;
                if (viewHolder.swipeRevealLayout.isOpened()) {
                    viewHolder.swipeRevealLayout.close(animation);
                }
            }
        }
    }

}
