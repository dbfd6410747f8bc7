/*
 * Binds a RecyclerView list of ESFEntity listings into cards that have a swipe-revealed option
 * row, a selection checkbox, price and remark text, and a price-trend badge. onCreateViewHolder
 * inflates each row. onBindViewHolder fills the row from its entity and records the holder in
 * viewHolderMap under its position, and resetContentLayout and closeOtherSwipeRevealLayout later
 * walk that map to resize or close the rows. Selection is held in each entity's isChecked and in
 * the inherited itemSelSize counter, and when onCbChange is set it is told whether that count
 * equals the list size. The inherited type field switches rows between browse mode (type 1) and
 * checkbox mode, and the holder passes clicks to onItemClickListener with the adapter position.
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
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.SwipeRevealLayout;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.houseinfo.R;
import com.ralravik.lyj.houseinfo.entity.ESFEntity;
import com.ralravik.lyj.houseinfo.util.HouseUtil;
import com.ralravik.lyj.houseinfo.util.MyAnimationDrawable;

import java.util.List;
import java.util.Locale;

/**
 * mContext, mList, viewHolderMap, itemSelSize, type, onCbChange and onItemClickListener are not
 * declared here, so they come from BaseFocusAdapter and are shared with it.
 */
public class FocusEsfAdapter extends BaseFocusAdapter<ESFEntity> {

    /**
     * Optional animator supplied through setMyAnimationDrawable. While it is null, VR rows get the
     * animation drawable only as a plain background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;


    public FocusEsfAdapter(Context context, List<ESFEntity> list) {
        super(context, list);
    }

    @Override
    public void resetContentLayout() {

        // With no holder map there are no recorded rows to resize.
        if (viewHolderMap == null)
            return;

        for (final RecyclerView.ViewHolder holder : viewHolderMap.values()) {
            if (holder == null)
                continue;

            if (holder instanceof HouseViewHolder) {
                final HouseViewHolder viewHolder = (HouseViewHolder) holder;

                // Posting, even with zero delay, runs the resize on a later main-thread turn after
                // pending layout work. By then swipeRevealLayout.getWidth() reflects a measured
                // row rather than an unlaid-out one.
                viewHolder.swipeRevealLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewGroup.LayoutParams layoutParams = viewHolder.clBaseInfo.getLayoutParams();
                        // clBaseInfo is set to exactly the swipe layout's current width, whatever
                        // width its own layout params held before.
                        layoutParams.width = viewHolder.swipeRevealLayout.getWidth();
                        viewHolder.clBaseInfo.setLayoutParams(layoutParams);
                    }
                }, 0);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent only lets
        // the XML layout params resolve.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_esf, parent, false);

        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ESFEntity entity = mList.get(position);
        // Stored per position for the map walks in resetContentLayout and
        // closeOtherSwipeRevealLayout. When a recycled holder is rebound at a new position it is
        // stored again under that key, and this line does not remove its old key.
        viewHolderMap.put(position, holder);
        final HouseViewHolder viewHolder = (HouseViewHolder) holder;

        CommonUtils.setShadowDrawable(viewHolder.clContent, 5, "#26000000", 8, 0,
                0);

        // State 1 is treated as listed. Unseen rows get the normal colours; seen rows are
        // greyed below.
        if (!entity.isLook) {
            viewHolder.tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            viewHolder.tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            viewHolder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            viewHolder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            viewHolder.rlShelves.setVisibility(View.GONE);
        }

        if (entity.isLook) {
            viewHolder.tvEsfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            viewHolder.tvEsfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            viewHolder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            viewHolder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            viewHolder.rlShelves.setVisibility(View.GONE);
        }

        if (entity.state != 1) {
            viewHolder.rlShelves.setVisibility(View.VISIBLE);
            viewHolder.tvShelves.setText("未上架");
        }

        //起配图片
        CornerTransform transform = new CornerTransform(BaseApplication.getInstance(),
                DeviceUtil.dip2px(BaseApplication.getInstance(), 5f));
        //只是绘制左上角和右上角圆角
        transform.setExceptCorner(false, false, true, true);
        // The placeholder shows while loading. The same corner transform is applied in both
        // branches below, so the bundled no-photo image is rounded like a real photo.
        RequestOptions options = new RequestOptions()
                .placeholder(R.mipmap.icon_focus_default_photo)
                .transform(transform);

        // TextUtils.isEmpty covers both null and an empty URL, and either one loads the bundled
        // no-photo image.
        if (TextUtils.isEmpty(entity.imageUrl)) {
            Glide.with(mContext).asBitmap()
                    .load(R.mipmap.icon_focus_no_photo)
                    .apply(options)
                    .into(viewHolder.ivEsfPic);
        } else {
            // The result of HouseUtil.getImageConfig is joined directly onto the URL string, with
            // no separator added here.
            Glide.with(mContext).asBitmap().load(entity.imageUrl + HouseUtil.getImageConfig(mContext)).
                    apply(options)
                    .into(viewHolder.ivEsfPic);
        }

        // The VR and video views are set only for state 1. For any other state this method leaves
        // them as the recycled holder last had them.
        if (entity.state == 1) {
            // VR wins over video: a row with both flags shows the VR badge and text and hides the
            // video icon.
            if (entity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim,
                            viewHolder.ivEsfListVr, null, null);
                } else {
                    viewHolder.ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                viewHolder.ivEsfListVr.setVisibility(View.VISIBLE);
                viewHolder.tvEsfListVr.setVisibility(View.VISIBLE);
                viewHolder.ivEsfVideo.setVisibility(View.GONE);
            } else {
                viewHolder.ivEsfListVr.setVisibility(View.GONE);
                viewHolder.tvEsfListVr.setVisibility(View.GONE);
                if (entity.videoHouse) {
                    viewHolder.ivEsfVideo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivEsfVideo.setVisibility(View.GONE);
                }
            }
        }
        //标题
        if (entity.starHouse) {
            viewHolder.tvEsfTitle.setText(HouseUtil.getStarHouseOrFreeCar(entity.title, true));
        } else {
            viewHolder.tvEsfTitle.setText(entity.title);
        }

        //基本信息
        StringBuilder builder = new StringBuilder();
        // The room/parlor prefix is dropped only when both counts are zero. For example, room 2
        // with parlor 0 still yields the prefix "2室0厅/" before the area.
        if (entity.room != 0 || entity.parlor != 0) {
            builder.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        // The area segment always appears. The orientation segment is added only when non-empty,
        // and comName always comes last. For example, room 3, parlor 2, orientation S and comName
        // X give "3室2厅/<area>m²/S/X".
        builder.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)))
                .append(!TextUtils.isEmpty(entity.orientation) ?
                        String.format("/%s", entity.orientation) : "")
                .append(String.format("/%s", entity.comName));
        viewHolder.tvEsfBaseInfo.setText(builder.toString());
        //单价
        if (entity.saleUnitPrice > 0) {
            // The unit price is visible only when it is positive and showOffer is not 1. showOffer
            // 1 hides it even though the text was just set.
            viewHolder.tvEsfAvgPrice.setText(String.format("%s元/m²",
                    HouseUtil.formantDot(entity.saleUnitPrice)));

            if (entity.showOffer == 1) {
                viewHolder.tvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                viewHolder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
        } else {
            // The no-price text is written but the view stays hidden, so a non-positive unit price
            // shows nothing.
            viewHolder.tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
            viewHolder.tvEsfAvgPrice.setVisibility(View.GONE);
        }

        // The paint flag is set on every bind, so recycled rows keep the bold price.
        viewHolder.tvEsfPrice.getPaint().setFakeBoldText(true);
        if (entity.salePrice > 0) {

            // The reference-price label appears only with a positive price, showOffer 1 and state
            // 1. Each configured label replaces the text only when non-empty; otherwise the view
            // keeps whatever text it already had.
            if (entity.showOffer == 1 && entity.state == 1) {
                viewHolder.tvPriceCanKao.setVisibility(View.VISIBLE);
                viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
                // Label texts come from AppSettingUtil at bind time, so a changed setting shows up
                // once rows are rebound. A colon is appended to the total-price label.
                String guidePriceEsfListTotalName = AppSettingUtil.getGuidePriceEsfListTotalName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(guidePriceEsfListTotalName)) {
                    viewHolder.tvPriceCanKao.setText(guidePriceEsfListTotalName + ":");
                }
                String guidePriceEsfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(guidePriceEsfTagName)) {
                    viewHolder.tvEsfPriceTag.setText(guidePriceEsfTagName);
                }
            } else {
                viewHolder.tvPriceCanKao.setVisibility(View.GONE);
                viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            viewHolder.tvEsfPrice.setText(HouseUtil.formantDot(entity.salePrice));
            viewHolder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            // A non-positive sale price shows the no-sold-price text in the price view and hides
            // the unit and both reference labels.
            viewHolder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            viewHolder.tvEsfPriceDesc.setVisibility(View.GONE);
            viewHolder.tvPriceCanKao.setVisibility(View.GONE);
            viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
        }

        if (true) {
            viewHolder.llTags.setVisibility(View.GONE);
        }
        // This final state pass decides the shelf overlay. For listed rows it shows the price
        // again and repeats the salePrice > 0 rule for the unit view, so this block must stay
        // after the price branch.
        if (entity.state != 1) {
            viewHolder.rlShelves.setVisibility(View.VISIBLE);
            viewHolder.tvShelves.setText("已下架");
        } else {
            viewHolder.rlShelves.setVisibility(View.GONE);
            viewHolder.tvEsfPrice.setVisibility(View.VISIBLE);
            if (entity.salePrice > 0) {
                viewHolder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvEsfPriceDesc.setVisibility(View.GONE);
            }
        }

        // A non-empty remark shows the prefixed remark and its divider, and switches the option
        // label to its edit wording. With no remark both are hidden and the label asks for a new
        // remark.
        if (!TextUtils.isEmpty(entity.remark)) {
            viewHolder.tvCollectionEdit.setText("备注：" + entity.remark);
            viewHolder.tvCollectionEdit.setVisibility(View.VISIBLE);
            viewHolder.lineRemark.setVisibility(View.VISIBLE);
            viewHolder.tvRemark.setText("修改备注");
        } else {
            viewHolder.lineRemark.setVisibility(View.GONE);
            viewHolder.tvCollectionEdit.setVisibility(View.GONE);
            viewHolder.tvRemark.setText("填写备注");
        }
        // Only type 1 hides the checkbox area and shows the similar-house and more buttons. Every
        // other value does the reverse.
        if (type == 1) {
            //查看
            viewHolder.cbLayout.setVisibility(View.GONE);
            viewHolder.tvSeeLikeHouse.setVisibility(View.VISIBLE);
            viewHolder.imMore.setVisibility(View.VISIBLE);
        } else {
            //编辑&取消
            viewHolder.cbLayout.setVisibility(View.VISIBLE);
            viewHolder.tvSeeLikeHouse.setVisibility(View.GONE);
            viewHolder.imMore.setVisibility(View.GONE);
        }
        // Closed without animation so a holder that was left open at another position does not
        // come back open on this row.
        if (viewHolder.swipeRevealLayout.isOpened()) {
            viewHolder.swipeRevealLayout.close(false);
        }

        ((HouseViewHolder) holder).checkBox.setChecked(entity.isChecked);

        ((HouseViewHolder) holder).cbLayout.setOnClickListener(new View.OnClickListener() {
            // The listener captures this bind's entity and holder, so each rebind replaces it with
            // one tied to the new position.
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // The new state comes from the checkbox, not the entity, and is then written to
                // both. itemSelSize must match the number of checked entities. For example, with 3
                // rows and 2 checked, checking the third moves it from 2 to 3 and reports true.
                boolean isChecked = !((HouseViewHolder) holder).checkBox.isChecked();
                entity.isChecked = isChecked;
                if (entity.isChecked)
                    itemSelSize++;
                else
                    itemSelSize--;
                ((HouseViewHolder) holder).checkBox.setChecked(isChecked);
                if (onCbChange != null) {
                    // True only when the counter equals the list size. With 3 rows, counts 0 to 2
                    // report false and 3 reports true.
                    onCbChange.onChange(itemSelSize == mList.size());
                }
            }
        });
        // Reported on every bind as well, so the all-selected indicator follows the counter after
        // the list is refreshed or scrolled.
        if (onCbChange != null) {
            onCbChange.onChange(itemSelSize == mList.size() ? true : false);
        }

        // Without attributes the price-trend badge is hidden and the follower text shows a zero
        // count.
        if (entity.attributes != null) {

            //价格趋势
            String bargainStr = entity.attributes.bargainStr;
            //关注人数
            int followerCount = entity.attributes.followerCount;
            String bargainMark = entity.attributes.bargainMark;

            followerCount += 0;

            // The badge needs both a valid mark and a valid text according to TextUtil.isValidate.
            // Only the exact mark "up" gets the up icon, background and colour; any other mark
            // gets the down style.
            if (TextUtil.isValidate(bargainMark) && TextUtil.isValidate(bargainStr)) {
                viewHolder.rlPriceTip.setVisibility(View.VISIBLE);
                if ("up".equals(bargainMark)) {
                    viewHolder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                    viewHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    viewHolder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                } else {
                    viewHolder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                    viewHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                    viewHolder.tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
                }
                viewHolder.tvPriceTip.setText(bargainStr);
            } else {
                viewHolder.rlPriceTip.setVisibility(View.GONE);
            }

            // Counts above 999 are capped: 1000 becomes "999+", while 999 stays "999".
            String str = followerCount > 999 ? "999+" : String.valueOf(followerCount);
            viewHolder.tvFocusNumber.setText(str + "人关注");
        } else {
            viewHolder.rlPriceTip.setVisibility(View.GONE);
            viewHolder.tvFocusNumber.setText("0人关注");
        }
    }

    /**
     * Looks up every row view once and acts as the click listener for eight of them: the
     * focus-number area, the content card, the more button, the three option buttons, the remark
     * text and the similar-house button.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView ivEsfPic;//房源图片
        ImageView ivEsfListVr;//vr
        TextView tvEsfListVr;//vr看房
        ImageView ivEsfVideo;//视频看房
        TextView tvEsfTitle;//标题
        TextView tvEsfBaseInfo;//基本信息,厅室 面积 朝向 小区名称
        TextView tvEsfPrice;//拉姆价格
        TextView tvEsfAvgPrice;//单价
        TextView tvEsfPriceDesc;//拉姆价格单位
        TextView tvEsfPriceTag;//拉姆价格标签
        TextView tvPriceCanKao;//指导价
        TagGroup llTags;//标签
        TextView tvSeeLikeHouse;//查看相似房源
        RelativeLayout rlShelves;
        TextView tvShelves;
        RelativeLayout rlFocusNumber;
        TextView tvFocusNumber;

        SwipeRevealLayout swipeRevealLayout;
        TextView tvFocus;
        TextView tvShare;
        TextView tvRemark;
        TextView tvCollectionEdit;
        RelativeLayout clContent;
        FrameLayout clBaseInfo;
        RelativeLayout cbLayout;
        ImageView imMore;
        CheckBox checkBox;

        View lineRemark;


        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;

        public HouseViewHolder(View itemView) {
            super(itemView);
            tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            cbLayout = itemView.findViewById(R.id.cb_house_layout);
            clBaseInfo = itemView.findViewById(R.id.cl_base_info);
            checkBox = itemView.findViewById(R.id.cb_house);
            clContent = itemView.findViewById(R.id.cl_content);
            rlShelves = itemView.findViewById(R.id.ll_shelves);
            tvShelves = itemView.findViewById(R.id.tv_shelves);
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
            llTags = itemView.findViewById(R.id.ll_tag);
            tvPriceCanKao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvSeeLikeHouse= itemView.findViewById(R.id.tv_see_like_house);
            imMore = itemView.findViewById(R.id.im_focus_more);
            rlPriceTip = itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = itemView.findViewById(R.id.tv_price_tip);


            swipeRevealLayout = itemView.findViewById(R.id.sw);
            // Drag is locked. In this class a row opens only through open(true) when the more
            // button is clicked.
            swipeRevealLayout.setLockDrag(true);

            tvFocus = itemView.findViewById(R.id.tv_option_focus);
            tvShare = itemView.findViewById(R.id.tv_option_share);
            tvRemark = itemView.findViewById(R.id.tv_option_remark);
            tvCollectionEdit = itemView.findViewById(R.id.tv_edit_remark);
            rlFocusNumber = itemView.findViewById(R.id.rl_focus_number);
            tvFocusNumber=itemView.findViewById(R.id.tv_focus_number);

            rlFocusNumber.setOnClickListener(this);
            clContent.setOnClickListener(this);
            imMore.setOnClickListener(this);
            tvFocus.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvRemark.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            tvSeeLikeHouse.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // The more button toggles the option row. Before opening, every other recorded row is
            // closed with animation, so the rows in viewHolderMap end up with at most this one
            // open.
            if (v.getId() == R.id.im_focus_more) {
                StatisticUtil.onSpecialEvent("A97968640");
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                } else {
                    closeOtherSwipeRevealLayout(true);
                    swipeRevealLayout.open(true);
                }
            } else {
                // Any other tap on an open row first closes it. Taps on the focus, remark and
                // share buttons then go on to the listener, while any other tap is used up by
                // closing the row.
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                    if (v.getId() != R.id.tv_option_focus && v.getId() != R.id.tv_option_remark && v.getId() != R.id.tv_option_share) {
                        return;
                    }
                }

                if (onItemClickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION while the holder is
                    // being removed, and that value reaches the listener unchanged.
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

    /**
     * The animator is read during each bind, so rows bound before this call keep the plain
     * background until they are rebound.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable mMyAnimationDrawable) {
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    /**
     * Walks every recorded holder, skipping nulls, and passes flag straight to close for each one
     * that is open. onClick passes true here.
     */
    @Override
    public void closeOtherSwipeRevealLayout(boolean flag) {
        if (viewHolderMap == null)
            return;

        for (RecyclerView.ViewHolder holder : viewHolderMap.values()) {
            if (holder == null)
                continue;

            if (holder instanceof HouseViewHolder) {
                HouseViewHolder viewHolder = (HouseViewHolder) holder;
                // Only open rows are closed, so rows that are already closed are not touched.
                if (viewHolder.swipeRevealLayout.isOpened())
                    viewHolder.swipeRevealLayout.close(flag);
            }
        }
    }

}
