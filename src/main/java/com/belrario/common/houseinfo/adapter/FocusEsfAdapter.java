/*
 * Binds a list of ESFEntity house rows into a RecyclerView, where each row sits inside a
 * SwipeRevealLayout with option buttons that are revealed from a more icon. onCreateViewHolder
 * inflates one layout, and HouseViewHolder looks up its child views once. onBindViewHolder then
 * fills the row from its entity and records the holder in the inherited viewHolderMap under its
 * position. resetContentLayout and closeOtherSwipeRevealLayout walk that map to resize or close
 * the bound rows. Selection is kept in each entity's isChecked flag and the inherited itemSelSize
 * counter, and onCbChange is told whether every row is selected.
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
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.SwipeRevealLayout;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.List;
import java.util.Locale;

/**
 * mList, mContext, viewHolderMap, type, itemSelSize, onCbChange and onItemClickListener are used
 * here but not declared in this class, so they come from BaseFocusAdapter.
 */
public class FocusEsfAdapter extends BaseFocusAdapter<ESFEntity> {

    /**
     * Optional animator for the VR badge. It stays null until setMyAnimationDrawable is called,
     * and while it is null onBindViewHolder only sets the animation drawable as the badge
     * background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    /**
     * The list is read by position in onBindViewHolder, so its order is the display order, and its
     * size is compared with itemSelSize to decide whether all rows are selected.
     */
    public FocusEsfAdapter(Context mContext, List<ESFEntity> mList) {
        super(mContext, mList);
    }

    /**
     * Makes each recorded row's content frame exactly as wide as its swipe layout. The width is
     * read inside a runnable posted with zero delay, so it runs on a later turn of the main
     * thread, after the layout work in progress rather than during it.
     */
    @Override
    public void resetContentLayout() {
        if (viewHolderMap != null) {
            for (final RecyclerView.ViewHolder viewHolder : viewHolderMap.values()) {
                if (viewHolder != null && viewHolder instanceof HouseViewHolder) {
                    final HouseViewHolder holder = (HouseViewHolder) viewHolder;
                    holder.swipeRevealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams params = holder.clBaseInfo.getLayoutParams();
                            params.width = holder.swipeRevealLayout.getWidth();
                            holder.clBaseInfo.setLayoutParams(params);
                        }
                    },0);

                }
            }
        }
    }

    /**
     * All rows share one layout, so viewType is not consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_esf, parent, false);
        return new HouseViewHolder(view);
    }


    /**
     * Fills one row in a fixed order: text colours, image, VR and video badges, title, base info,
     * prices, status overlay, remark, mode-dependent controls, check box, then price tip and
     * follower count. Later steps can override earlier ones; for example, rlShelves visibility is
     * decided again by saleStatus further down.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ESFEntity entity = mList.get(position);
        // Records the holder under the position it is bound to, so the swipe and resize helpers
        // can reach every bound row.
        viewHolderMap.put(position, holder);

        // Unviewed rows with status 1, 2 or 3 get the normal text colours; rows with isLook set
        // get grey title and base info in the next block. The price colour is the same in both
        // blocks.
        if (!entity.isLook && (entity.saleStatus == 1 || entity.saleStatus == 2 || entity.saleStatus == 3)) {
            ((HouseViewHolder) holder).tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            ((HouseViewHolder) holder).tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            ((HouseViewHolder) holder).tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).rlShelves.setVisibility(View.GONE);
        }

        if (entity.isLook) {
            ((HouseViewHolder) holder).tvEsfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).tvEsfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).rlShelves.setVisibility(View.GONE);
        }

        // Corner radius is 5 dp converted to pixels for the current device.
        CornerTransform transform = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 5));
        transform.setExceptCorner(false, false, true, true);
        // The same options serve both image branches below, so the fallback image and the network
        // image get the same placeholder and transform.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_focus_default_photo)
                .transform(transform);

        // A null or empty imageUrl loads the bundled no-photo resource instead of a network image.
        if (TextUtils.isEmpty(entity.imageUrl)) {
            Glide.with(mContext)
                    .asBitmap()
                    .load(R.mipmap.icon_focus_no_photo)
                    .apply(options)
                    .into(((HouseViewHolder) holder).ivEsfPic);

        } else {
            // The URL gets a suffix from HouseUtil sized for a 350 by 127 dp target, with both
            // sizes converted to pixels first.
            Glide.with(mContext)
                    .asBitmap()
                    .load(entity.imageUrl + HouseUtil.getImageConfigBySize(mContext, DeviceUtil.dip2px(mContext, 350f), DeviceUtil.dip2px(mContext, 127f)))
                    .apply(options)
                    .into(((HouseViewHolder) holder).ivEsfPic);
        }

        // VR takes priority over video. The VR and video icons are only shown for rows that are
        // on sale.
        if (entity.saleStatus == 1) {
            if (entity.vrHouse) {
                //vr在售显示、精品房视频都要有 vr优先级高于视频
                if (mMyAnimationDrawable != null) {
                    // With an animator set, the animation XML is driven through it; otherwise the
                    // drawable is only assigned as the background.
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, ((HouseViewHolder) holder).ivEsfListVr, null, null);
                } else {
                    ((HouseViewHolder) holder).ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                ((HouseViewHolder) holder).ivEsfListVr.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvEsfListVr.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).ivEsfVideo.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).ivEsfListVr.setVisibility(View.GONE);
                ((HouseViewHolder) holder).tvEsfListVr.setVisibility(View.GONE);
                // Reached only for rows on sale without VR, so the video icon never shows together
                // with the VR badge.
                if (entity.videoHouse) {
                    ((HouseViewHolder) holder).ivEsfVideo.setVisibility(View.VISIBLE);
                } else {
                    ((HouseViewHolder) holder).ivEsfVideo.setVisibility(View.GONE);
                }
            }
        } else {
            ((HouseViewHolder) holder).ivEsfListVr.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvEsfListVr.setVisibility(View.GONE);
            ((HouseViewHolder) holder).ivEsfVideo.setVisibility(View.GONE);
        }


        // Star rows get a title built by HouseUtil; other rows show the raw title, or the
        // placeholder text when the title is null or empty.
        if (entity.starHouse) {
            ((HouseViewHolder) holder).tvEsfTitle.setText(HouseUtil.getStarHouseOrFreeCar(entity.title, true));
        } else {
            ((HouseViewHolder) holder).tvEsfTitle.setText(TextUtils.isEmpty(entity.title) ? "暂无" : entity.title);
        }
        // Base info is joined with slashes, for example room 3 and parlor 2 give "3室2厅/" followed
        // by the formatted area, the orientation when present, and comName. When room and parlor
        // are both 0, the text starts at the area.
        StringBuilder baseInfo = new StringBuilder();
        if (entity.room != 0 || entity.parlor != 0) {
            // A fixed locale keeps the digits independent of the device language.
            baseInfo.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        // The orientation segment is skipped when empty, but the comName segment is always
        // appended.
        baseInfo.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)))
                .append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "")
                .append(String.format("/%s", entity.comName));
        ((HouseViewHolder) holder).tvEsfBaseInfo.setText(baseInfo.toString());

        // The unit price text is set whenever the unit price is positive, but it is only shown
        // when showOffer is not 1. A zero or negative unit price sets the no-price string and
        // hides the view anyway.
        if (entity.saleUnitPrice > 0) {
            ((HouseViewHolder) holder).tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.saleUnitPrice)));
            if (entity.showOffer == 1) {
                ((HouseViewHolder) holder).tvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).tvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
        } else {
            ((HouseViewHolder) holder).tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
            ((HouseViewHolder) holder).tvEsfAvgPrice.setVisibility(View.GONE);
        }

        ((HouseViewHolder) holder).tvEsfPrice.getPaint().setFakeBoldText(true);
        // A sale price of zero or below shows the no-sold-price string and hides the price suffix,
        // the reference label and the price tag.
        if (entity.salePrice > 0) {
            // The reference label shows only when the price is positive, showOffer is 1 and the
            // row is on sale. If zjReferenceWord is empty, the label is cleared.
            if (entity.showOffer == 1 && entity.saleStatus == 1) {
                ((HouseViewHolder) holder).tvPriceCanKao.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
                // The label text is the reference word plus a colon; for example, a word W
                // displays as "W:".
                String zjReferenceWord = entity.zjReferenceWord;
                if (!TextUtils.isEmpty(zjReferenceWord)) {
                    ((HouseViewHolder) holder).tvPriceCanKao.setText(zjReferenceWord + ":");
                } else {
                    ((HouseViewHolder) holder).tvPriceCanKao.setText("");
                }
                // The tag name from app settings is written while the tag view stays hidden in
                // this branch. An empty setting leaves whatever text the view already had.
                String guidePriceEsfName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(guidePriceEsfName)) {
                    ((HouseViewHolder) holder).tvEsfPriceTag.setText(guidePriceEsfName);
                }
            } else {
                ((HouseViewHolder) holder).tvPriceCanKao.setVisibility(View.GONE);
                ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
            }
            ((HouseViewHolder) holder).tvEsfPrice.setText(HouseUtil.formantDot(entity.salePrice));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvPriceCanKao.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
        }

        ((HouseViewHolder) holder).llTags.setVisibility(View.GONE);


        // Status 1 hides the overlay and shows the price; 2 and 3 show rlShelves with a grey or
        // red background and their own label. Any other status leaves these views as the earlier
        // steps set them.
        if (entity.saleStatus == 1) {
            ((HouseViewHolder) holder).rlShelves.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvEsfPrice.setVisibility(View.VISIBLE);
            // Repeats the salePrice test so the price suffix agrees with the price text chosen
            // above.
            if (entity.salePrice > 0) {
                ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.GONE);
            }
        } else if (entity.saleStatus == 2) {
            ((HouseViewHolder) holder).rlShelves.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvShelves.setBackgroundResource(R.drawable.focus_shelves_bg);
            ((HouseViewHolder) holder).tvShelves.setTextColor(Color.parseColor("#333333"));
            ((HouseViewHolder) holder).tvShelves.setText("已下架");
        } else if (entity.saleStatus == 3) {
            ((HouseViewHolder) holder).rlShelves.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvShelves.setBackgroundResource(R.drawable.focus_shelves_red_bg);
            ((HouseViewHolder) holder).tvShelves.setTextColor(Color.parseColor("#FFFFFF"));
            ((HouseViewHolder) holder).tvShelves.setText("已成交");
        }

        // A non-empty remark is shown after its prefix, with its divider, and the option button is
        // labelled for editing. Otherwise the remark and divider are hidden and the button is
        // labelled for adding one.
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

        // When type is 1, the row shows tvSeeLikeHouse and the more icon. Any other value shows
        // the check box area instead.
        if (type == 1) {
            ((HouseViewHolder) holder).cbLayout.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvSeeLikeHouse.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).imMore.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).cbLayout.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvSeeLikeHouse.setVisibility(View.GONE);
            ((HouseViewHolder) holder).imMore.setVisibility(View.GONE);
        }

        //cb处理
        if (((HouseViewHolder) holder).swipeRevealLayout.isOpened()) {
            ((HouseViewHolder) holder).swipeRevealLayout.close(false);
        }
        ((HouseViewHolder) holder).checkBox.setChecked(entity.isChecked);
        ((HouseViewHolder) holder).cbLayout.setOnClickListener(new View.OnClickListener() {
            // Toggles from the check box's current state, writes the result to entity.isChecked so
            // it survives rebinding, and moves itemSelSize by one. Example: with 4 rows and 3
            // selected, checking the fourth gives itemSelSize 4 and onChange(true).
            @Override
            public void onClick(View v) {
                // Reports the click to the DSAgent statistics agent before handling it.
                DSAgent.onClickView(v);
                boolean isChecked = !((HouseViewHolder) holder).checkBox.isChecked();
                entity.isChecked = isChecked;
                if (isChecked) {
                    itemSelSize++;
                } else {
                    itemSelSize--;
                }
                ((HouseViewHolder) holder).checkBox.setChecked(isChecked);
                if (onCbChange != null) {
                    onCbChange.onChange(itemSelSize == mList.size());
                }
            }
        });
        // Also fires on every bind, so listeners hear the all-selected state as rows are bound,
        // not only after clicks.
        if (onCbChange != null) {
            onCbChange.onChange(itemSelSize == mList.size());
        }

        //降价涨价提示

        if (entity.attributes != null) {
            // The price tip needs both bargainMark and bargainStr to pass TextUtil.isValidate;
            // otherwise it is hidden.
            String desc = entity.attributes.bargainStr;
            int followNumber = 0;
            // Counts above 999 are capped for display; for example, 1200 followers shows as
            // "999+人关注", and 42 shows as "42人关注".
            followNumber += entity.attributes.followerCount;
            String bargainMark = entity.attributes.bargainMark;
            if (TextUtil.isValidate(bargainMark) && TextUtil.isValidate(desc)) {
                ((HouseViewHolder) holder).rlPriceTip.setVisibility(View.VISIBLE);
                // Only the exact mark "up" picks the up icon, background and colour; any other
                // valid mark gets the down set.
                if ("up".equals(bargainMark)) {
                    ((HouseViewHolder) holder).imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                    ((HouseViewHolder) holder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    ((HouseViewHolder) holder).tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                } else {
                    ((HouseViewHolder) holder).imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                    ((HouseViewHolder) holder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                    ((HouseViewHolder) holder).tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
                }
                ((HouseViewHolder) holder).tvPriceTip.setText(desc);
            } else {
                ((HouseViewHolder) holder).rlPriceTip.setVisibility(View.GONE);
            }

            //房源关注人数
            String focusNumber = followNumber > 999 ? "999+" : String.valueOf(followNumber);
            ((HouseViewHolder) holder).tvFocusNumber.setText(focusNumber + "人关注");
        } else {
            ((HouseViewHolder) holder).rlPriceTip.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvFocusNumber.setText("0人关注");
        }

    }

    /**
     * Rows bound before this is called keep the background-only VR badge until they are bound
     * again.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        this.mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Closes every open swipe layout among the recorded holders, passing smooth straight to close.
     */
    @Override
    public void closeOtherSwipeRevealLayout(boolean smooth) {
        if (viewHolderMap != null) {
            for (RecyclerView.ViewHolder viewHolder : viewHolderMap.values()) {
                if (viewHolder != null && viewHolder instanceof HouseViewHolder) {
                    if (((HouseViewHolder) viewHolder).swipeRevealLayout.isOpened())
                        ((HouseViewHolder) viewHolder).swipeRevealLayout.close(smooth);
                }
            }
        }
    }

    /**
     * Caches each child view once per inflated row and sends clicks on the content, more icon,
     * option buttons, remark and follower area to one listener.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RelativeLayout clContent;
        TextView tvFocus, tvShare, tvRemark;
        TextView tvEsfPriceTag;
        ImageView ivEsfPic, ivEsfListVr;
        TextView tvEsfListVr;
        ImageView ivEsfVideo;
        TextView tvEsfTitle, tvEsfBaseInfo, tvEsfPrice, tvEsfPriceDesc, tvEsfAvgPrice, tvCollectionEdit;
        View lineRemark;
        TagGroup llTags;
        RelativeLayout rlShelves;
        TextView tvShelves;
        CheckBox checkBox;
        RelativeLayout cbLayout;
        TextView tvPriceCanKao;
        TextView tvSeeLikeHouse;
        ImageView imMore;
        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;
        SwipeRevealLayout swipeRevealLayout;
        FrameLayout clBaseInfo;
        RelativeLayout rlFocusNumber;
        TextView tvFocusNumber;

        public HouseViewHolder(View itemView) {
            super(itemView);

            tvEsfPriceTag = (TextView) itemView.findViewById(R.id.tv_esf_price_tag);

            cbLayout = (RelativeLayout) itemView.findViewById(R.id.cb_house_layout);
            // This frame's width is the one that resetContentLayout matches to the swipe layout.
            clBaseInfo = (FrameLayout) itemView.findViewById(R.id.cl_base_info);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_house);
            clContent = (RelativeLayout) itemView.findViewById(R.id.cl_content);
            rlShelves = (RelativeLayout) itemView.findViewById(R.id.ll_shelves);
            tvShelves = (TextView) itemView.findViewById(R.id.tv_shelves);
            ivEsfPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
            ivEsfVideo = (ImageView) itemView.findViewById(R.id.iv_esfList_video);
            ivEsfListVr = (ImageView) itemView.findViewById(R.id.iv_esfList_vr);
            tvEsfListVr = (TextView) itemView.findViewById(R.id.tv_esfList_vr);
            tvEsfPrice = (TextView) itemView.findViewById(R.id.tv_esfList_price);
            tvEsfPriceDesc = (TextView) itemView.findViewById(R.id.tv_esfList_price_desc);
            tvEsfTitle = (TextView) itemView.findViewById(R.id.tv_esfList_title);
            tvEsfBaseInfo = (TextView) itemView.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            lineRemark = itemView.findViewById(R.id.line_edit_remark);
            llTags = (TagGroup) itemView.findViewById(R.id.ll_tag);
            tvPriceCanKao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);

            tvSeeLikeHouse = (TextView) itemView.findViewById(R.id.tv_see_like_house);
            imMore = (ImageView) itemView.findViewById(R.id.im_focus_more);
            rlPriceTip = (RelativeLayout) itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = (ImageView) itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = (TextView) itemView.findViewById(R.id.tv_price_tip);

            swipeRevealLayout = (SwipeRevealLayout) itemView.findViewById(R.id.sw);
            // With dragging locked, the open(true) call in onClick is the path that reveals the
            // options here.
            swipeRevealLayout.setLockDrag(true);
            tvFocus = (TextView) itemView.findViewById(R.id.tv_option_focus);
            tvShare = (TextView) itemView.findViewById(R.id.tv_option_share);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_option_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);

            rlFocusNumber = (RelativeLayout) itemView.findViewById(R.id.rl_focus_number);
            tvFocusNumber = (TextView) itemView.findViewById(R.id.tv_focus_number);

            // Every listener is this holder, so onClick tells the views apart by their ids.
            rlFocusNumber.setOnClickListener(this);
            clContent.setOnClickListener(this);
            imMore.setOnClickListener(this);
            tvFocus.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvRemark.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            tvSeeLikeHouse.setOnClickListener(this);
        }

        /**
         * The more icon toggles this row. Before opening, it closes the other recorded rows, so at
         * most one of them is left open.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            if (v.getId() == R.id.im_focus_more) {
                // Logs a fixed statistics event id before toggling.
                StatisticUtil.onSpecialEvent("A97968640");
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                } else {
                    closeOtherSwipeRevealLayout(true);
                    swipeRevealLayout.open(true);
                }
            } else {
                // Any other click on an open row first closes it. Only the focus, remark and share
                // options then go on to the item listener, so a tap on the content just dismisses
                // the options.
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                    if (v.getId() != R.id.tv_option_focus &&
                            v.getId() != R.id.tv_option_remark &&
                            v.getId() != R.id.tv_option_share) {
                        return;
                    }
                }
                // getAdapterPosition gives the holder's current position, which can differ from
                // the position it was bound at. It is RecyclerView.NO_POSITION (-1) while the
                // holder's data is pending an update or the holder is being removed.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }
}
