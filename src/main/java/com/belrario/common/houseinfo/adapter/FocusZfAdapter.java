/*
 * Binds a list of rental listing entities to swipeable card rows in a RecyclerView, each showing a
 * photo, title, info line, rent, tags, follower count, price-change tip and remark.
 * onCreateViewHolder inflates one row layout, and HouseViewHolder looks up its views once.
 * onBindViewHolder then sets every view from the entity at that position, showing or hiding each
 * part in both branches so a recycled row keeps no state from an earlier entity. Each bound holder
 * is stored in the inherited viewHolderMap, which resetContentLayout and
 * closeOtherSwipeRevealLayout walk to resize content or collapse open rows. Selecting a row
 * updates the inherited itemSelSize counter and reports through onCbChange whether every item is
 * selected; other clicks go to onItemClickListener with the adapter position.
 */
package com.belrario.common.houseinfo.adapter;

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
import com.belrario.common.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.ZFEntity;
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
import java.util.Locale;

public class FocusZfAdapter extends BaseFocusAdapter<ZFEntity> {
    /**
     * Optional animator for the VR icon. It stays null until setMyAnimationDrawable is called;
     * while it is null, binding sets the animation drawable as a plain background instead.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    public FocusZfAdapter(Context context, List<ZFEntity> list) {
        super(context, list);
    }

    /**
     * Sets each recorded row's content frame to the current width of its swipe layout, so the
     * content fills the row after a size change. The width is read inside a posted Runnable, which
     * runs on a later turn of the UI thread's message loop rather than at once; a width read
     * before the swipe layout has been laid out would be zero. Null holders and holders of another
     * type are skipped, and a null map does nothing.
     */
    @Override
    public void resetContentLayout() {
        if (viewHolderMap != null) {
            for (final RecyclerView.ViewHolder holder : viewHolderMap.values()) {
                if (holder != null && holder instanceof HouseViewHolder) {
                    final HouseViewHolder viewHolder = (HouseViewHolder) holder;
                    viewHolder.swipeRevealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams clContentLayoutParams = viewHolder.clBaseInfo.getLayoutParams();
                            clContentLayoutParams.width = viewHolder.swipeRevealLayout.getWidth();
                            viewHolder.clBaseInfo.setLayoutParams(clContentLayoutParams);
                        }
                    }, 0);
                }
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false uses the parent's layout params without attaching
        // the view, because RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_esf, parent, false);
        return new HouseViewHolder(view);
    }

    /**
     * Fills one row from mList.get(position), in this order: colours by viewed state, sale badge,
     * photo, media icons, title, info line, price, tags, remark, follower count, price tip,
     * mode-dependent controls, swipe state, then checkbox and selection report.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ZFEntity entity = mList.get(position);
        // Stores the holder under its position so resetContentLayout and
        // closeOtherSwipeRevealLayout can reach rows that have been bound; a later bind at the
        // same position replaces the entry.
        viewHolderMap.put(position, holder);
        // Unviewed rows use the normal title and info colours, while viewed rows (isLook true)
        // grey both to #AAAAAA; the rent keeps the same red either way. Both branches hide the
        // sale badge, so a recycled row drops a badge that the next step does not set again.
        if (!entity.isLook) {
            ((HouseViewHolder) holder).mTvZfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            ((HouseViewHolder) holder).tvZfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            ((HouseViewHolder) holder).mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            ((HouseViewHolder) holder).rlShelves.setVisibility(View.GONE);
        }
        if (entity.isLook) {
            ((HouseViewHolder) holder).mTvZfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).tvZfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            ((HouseViewHolder) holder).rlShelves.setVisibility(View.GONE);
        }
        // A saleStatus of 1 shows no badge. 2 shows a grey "已下架" badge and 3 shows a white-on-red
        // "已出租" badge. Any other value leaves the badge hidden from the step above.
        if (entity.saleStatus != 1) {
            if (entity.saleStatus == 2) {
                ((HouseViewHolder) holder).rlShelves.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvShelves.setBackgroundResource(R.drawable.focus_shelves_bg);
                ((HouseViewHolder) holder).tvShelves.setTextColor(Color.parseColor("#333333"));
                ((HouseViewHolder) holder).tvShelves.setText("已下架");
            } else if (entity.saleStatus == 3) {
                ((HouseViewHolder) holder).rlShelves.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvShelves.setBackgroundResource(R.drawable.focus_shelves_red_bg);
                ((HouseViewHolder) holder).tvShelves.setTextColor(Color.parseColor("#FFFFFF"));
                ((HouseViewHolder) holder).tvShelves.setText("已出租");
            }
        }
        // Photos get a 5 dp corner radius, converted to pixels, and show the placeholder while
        // loading. An empty imageUrl loads a bundled no-photo image instead of a URL.
        CornerTransform corner = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 5));
        corner.setExceptCorner(false, false, true, true);
        RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_focus_default_photo).transform(corner);
        if (TextUtils.isEmpty(entity.imageUrl)) {
            Glide.with(mContext).asBitmap().load(R.mipmap.icon_focus_no_photo).apply(options).into(((HouseViewHolder) holder).mIvZfPic);
        } else {
            // The URL gets a size suffix from HouseUtil for a 350 by 127 dp image, converted to
            // this device's pixels.
            Glide.with(mContext).asBitmap().load(entity.imageUrl +
                    HouseUtil.getImageConfigBySize(mContext, DeviceUtil.dip2px(mContext, 350),
                            DeviceUtil.dip2px(mContext, 127))).apply(options).
                    into(((HouseViewHolder) holder).mIvZfPic);
        }
        // VR and video icons are shown only for on-sale houses. The text mTvZfVr is shown for
        // both VR and video.
        if (entity.saleStatus == 1 && entity.vrHouse) {
            // With an animator set, the VR frames are driven by it from the XML drawable; without
            // one the drawable is only set as the icon's background.
            if (mMyAnimationDrawable != null) {
                mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, ((HouseViewHolder) holder).mIvZfVr, null, null);
            } else {
                ((HouseViewHolder) holder).mIvZfVr.setBackgroundResource(R.drawable.list_vr_anim);
            }
            ((HouseViewHolder) holder).mIvZfVr.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).mTvZfVr.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).mIvZfVedio.setVisibility(View.GONE);
        } else if (entity.saleStatus == 1) {
            ((HouseViewHolder) holder).mIvZfVr.setVisibility(View.GONE);
            // For on-sale houses without VR, the video flag alone decides the video icon and the
            // shared text label. VR takes precedence when both flags are set, because its branch
            // is tested first. Houses not on sale hide all three views.
            if (entity.videoHouse) {
                ((HouseViewHolder) holder).mIvZfVedio.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).mTvZfVr.setVisibility(View.VISIBLE);
            } else {
                ((HouseViewHolder) holder).mIvZfVedio.setVisibility(View.GONE);
                ((HouseViewHolder) holder).mTvZfVr.setVisibility(View.GONE);
            }
        } else {
            ((HouseViewHolder) holder).mIvZfVr.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mIvZfVedio.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mTvZfVr.setVisibility(View.GONE);
        }
        // Star houses get a title built by HouseUtil. Other houses show the raw title, or "暂无"
        // when it is null or empty.
        if (entity.starHouse) {
            ((HouseViewHolder) holder).mTvZfTitle.setText(
                    HouseUtil.getStarHouseOrFreeCar(entity.title, true));
        } else {
            ((HouseViewHolder) holder).mTvZfTitle.setText(
                    TextUtils.isEmpty(entity.title) ? "暂无" : entity.title);
        }

        // Builds the info line from layout, area, orientation and community name, joined by
        // slashes. For room 2, parlor 1, an area that formantDot renders as 89.5, orientation 南
        // and community A, the result is "2室1厅/89.5m²/南/A". When room and parlor are both 0 the
        // first part is dropped, and an empty orientation drops its part and its slash.
        // Locale.CHINA fixes how the room counts are formatted.
        StringBuilder baseInfo = new StringBuilder();
        if (!(entity.room == 0 && entity.parlor == 0)) {
            baseInfo.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        baseInfo.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)))
                .append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "")
                .append(String.format("/%s", entity.comName));
        ((HouseViewHolder) holder).tvZfBaseInfo.setText(baseInfo.toString());
        ((HouseViewHolder) holder).mTvZfPrice.getPaint().setFakeBoldText(true);
        // A positive rent shows the formatted price with its unit label. Zero or a negative value
        // shows a no-price string and hides the unit.
        if (entity.rentPrice > 0) {
            ((HouseViewHolder) holder).mTvZfPrice.setText(HouseUtil.formantDot(entity.rentPrice));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.GONE);
        }
        TagGroup mTgZfTag = ((HouseViewHolder) holder).mTgZfTag;
        // Tags from the previous binding are removed before the new ones are added.
        mTgZfTag.removeAllViews();
        String tagName = entity.tags;
        if (TextUtils.isEmpty(tagName)) {
            mTgZfTag.setVisibility(View.GONE);
        } else {
            // Tags arrive as one string joined by "@", so "a@b" yields two tags. A string made
            // only of separators, such as "@", splits to an empty array and hides the group.
            String[] tags = tagName.split("@");
            if (tags != null && tags.length > 0) {
                mTgZfTag.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tags, mTgZfTag, 1, 1);
            } else {
                mTgZfTag.setVisibility(View.GONE);
            }
        }
        ((HouseViewHolder) holder).mTvZfPrice.setVisibility(View.VISIBLE);
        // Repeats the unit-label choice from the rent step, with the same outcome for the same
        // rentPrice.
        if (entity.rentPrice > 0) {
            ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.GONE);
        }
        // A remark is shown as "备注：" plus its text, together with its divider line, and the option
        // button reads "修改备注". Without a remark, both views are hidden and the button reads
        // "填写备注".
        if (!TextUtils.isEmpty(entity.remark)) {
            ((HouseViewHolder) holder).tvCollectionEdit.setText("备注：" + entity.remark);
            ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).lineRemark.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvRemark.setText("修改备注");
        } else {
            ((HouseViewHolder) holder).lineRemark.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvRemark.setText("填写备注");
        }
        // The follower count is 0 when attributes is null and is capped for display: 1000 shows
        // "999+", while 999 shows "999".
        int focusNumber = 0;
        if (entity.attributes != null) {
            focusNumber += entity.attributes.followerCount;
        }
        String focusNumberStr = focusNumber > 999 ? "999+" : String.valueOf(focusNumber);
        ((HouseViewHolder) holder).tvFocusNumber.setText(focusNumberStr + "人关注");

        // Both price-change fields fall back to empty strings when attributes is null. The tip is
        // shown only when both pass TextUtil.isValidate.
        String bargainMark = entity.attributes == null ? "" : entity.attributes.bargainMark;
        String bargainStr = entity.attributes == null ? "" : entity.attributes.bargainStr;
        //价格变动标签
        if (TextUtil.isValidate(bargainMark) && TextUtil.isValidate(bargainStr)) {
            ((HouseViewHolder) holder).rlPriceTip.setVisibility(View.VISIBLE);
            // Only the exact mark "up" gets the red rising style. Any other valid mark gets the
            // green falling style.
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
        // With type 1, the row hides the selection checkbox and shows the similar-houses link and
        // the more button. Any other type shows the checkbox and hides both of those.
        if (type == 1) {
            ((HouseViewHolder) holder).cbLayout.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvSeeLikeHouse.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).imMore.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).cbLayout.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvSeeLikeHouse.setVisibility(View.GONE);
            ((HouseViewHolder) holder).imMore.setVisibility(View.GONE);
        }
        // A recycled holder may still have its swipe panel open, so the panel is closed without
        // animation before the new entity is shown.
        if (((HouseViewHolder) holder).swipeRevealLayout.isOpened()) {
            ((HouseViewHolder) holder).swipeRevealLayout.close(false);
        }
        ((HouseViewHolder) holder).checkBox.setChecked(entity.isChecked);
        ((HouseViewHolder) holder).cbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The new state is the opposite of the checkbox's current state. It is written
                // back to the entity so a later rebind restores it, and itemSelSize moves by one.
                // For 3 items with 2 selected, checking the third makes itemSelSize 3, so onChange
                // receives true.
                boolean check = !((HouseViewHolder) holder).checkBox.isChecked();
                entity.isChecked = check;
                if (check) {
                    itemSelSize++;
                } else {
                    itemSelSize--;
                }
                ((HouseViewHolder) holder).checkBox.setChecked(check);
                if (onCbChange != null)
                    onCbChange.onChange(itemSelSize == mList.size());
            }
        });
        // Every bind also reports whether all items are selected, so the listener sees the current
        // state after the list is shown or refreshed.
        if (onCbChange != null)
            onCbChange.onChange(itemSelSize == mList.size());
    }

    /**
     * Only rows bound after this call use the animator; rows already bound keep the background
     * they were given without it.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Holds one row's views, looked up once per inflated view. Clicks on the row and on seven of
     * its views all go to the single onClick handler.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout cbLayout;
        RelativeLayout clContent;
        CheckBox checkBox;
        RelativeLayout rlShelves;
        TextView tvShelves;
        ImageView mIvZfPic, mIvZfVedio,
                mIvZfVr;
        TextView mTvZfTitle;
        TextView mTvZfPrice;
        TextView mTvZfVr;
        TextView mTvZfPriceDesc;
        TextView tvZfBaseInfo, tvEsfAvgPrice;
        TagGroup mTgZfTag;
        TextView tvSeeLikeHouse, tvFocusNumber, tvRemark, tvFocus, tvShare, tvCollectionEdit;
        FrameLayout clBaseInfo;
        ImageView imMore;
        RelativeLayout rlPriceTip, rlFocusNumber;
        ImageView imPriceTip;//价格变动标签
        TextView tvPriceTip;
        SwipeRevealLayout swipeRevealLayout;
        View lineRemark;

        public HouseViewHolder(View itemView) {
            super(itemView);
            cbLayout = itemView.findViewById(R.id.cb_house_layout);
            clBaseInfo = itemView.findViewById(R.id.cl_base_info);
            checkBox = itemView.findViewById(R.id.cb_house);
            clContent = itemView.findViewById(R.id.cl_content);
            rlShelves = itemView.findViewById(R.id.ll_shelves);
            tvShelves = itemView.findViewById(R.id.tv_shelves);
            mIvZfPic = itemView.findViewById(R.id.iv_esfList_pic);
            mIvZfVedio = itemView.findViewById(R.id.iv_esfList_video);
            mIvZfVr = itemView.findViewById(R.id.iv_esfList_vr);
            mTvZfVr = itemView.findViewById(R.id.tv_esfList_vr);
            mTvZfPrice = itemView.findViewById(R.id.tv_esfList_price);
            mTvZfPriceDesc = itemView.findViewById(R.id.tv_esfList_price_desc);
            // The unit text and the hidden average-price view are fixed once here, because binding
            // never changes them.
            mTvZfPriceDesc.setText("元/月");
            mTvZfTitle = itemView.findViewById(R.id.tv_esfList_title);
            tvZfBaseInfo = itemView.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = itemView.findViewById(R.id.tv_esf_avgPrice);
            tvEsfAvgPrice.setVisibility(View.GONE);
            lineRemark = itemView.findViewById(R.id.line_edit_remark);
            mTgZfTag = itemView.findViewById(R.id.ll_tag);
            tvSeeLikeHouse = itemView.findViewById(R.id.tv_see_like_house);
            imMore = itemView.findViewById(R.id.im_focus_more);
            rlPriceTip = itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = itemView.findViewById(R.id.tv_price_tip);
            swipeRevealLayout = itemView.findViewById(R.id.sw);
            // Dragging is locked when the holder is created; in this file the panel opens only
            // through open(true) from the more button.
            swipeRevealLayout.setLockDrag(true);
            tvFocus = itemView.findViewById(R.id.tv_option_focus);
            tvShare = itemView.findViewById(R.id.tv_option_share);
            tvRemark = itemView.findViewById(R.id.tv_option_remark);
            tvCollectionEdit = itemView.findViewById(R.id.tv_edit_remark);
            rlFocusNumber = itemView.findViewById(R.id.rl_focus_number);
            tvFocusNumber = itemView.findViewById(R.id.tv_focus_number);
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
         * The more button toggles this row's panel, closing open panels on other recorded rows
         * before opening. Any other click first closes an open panel. If that click came from
         * anything other than the focus, remark or share options, handling stops there, so tapping
         * the row only collapses the panel. Otherwise the click is passed on with
         * getAdapterPosition(), which is RecyclerView.NO_POSITION while the row is being removed.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (v.getId() == R.id.im_focus_more) {//点击更多
                StatisticUtil.onSpecialEvent("A96106496");
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                } else {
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
     * Closes every recorded row whose panel is open, with or without animation as requested. It
     * also runs from the more button just before a row opens, when that row's panel is already
     * closed.
     */
    @Override
    public void closeOtherSwipeRevealLayout(boolean animation) {
        if (viewHolderMap != null) {
            for (RecyclerView.ViewHolder holder : viewHolderMap.values()) {
                if (holder != null && holder instanceof HouseViewHolder) {
                    HouseViewHolder viewHolder = (HouseViewHolder) holder;
                    if (viewHolder.swipeRevealLayout.isOpened()) {
                        viewHolder.swipeRevealLayout.close(animation);
                    }
                }
            }
        }
    }
}
