/*
 * Binds a list of followed new-house listings to swipeable cards in a RecyclerView, using the
 * list, holder map, selection counter and callbacks it inherits from BaseFocusAdapter.
 * onBindViewHolder records each bound holder in viewHolderMap by position, and resetContentLayout
 * and closeOtherSwipeRevealLayout later walk that map to resize the content row or collapse open
 * swipe menus. Each bind fills the title, image, address line, price, tags, follower count,
 * remark, status badge, property type and price-change tip from the entity, then wires the
 * checkbox to the shared selection counter. Clicks inside a card go through
 * HouseViewHolder.onClick, which either toggles the swipe menu or forwards the click to
 * onItemClickListener.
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
import com.ralravik.lyj.houseinfo.entity.XFEntity;
import com.ralravik.lyj.houseinfo.util.HouseUtil;
import com.ralravik.lyj.houseinfo.util.MyAnimationDrawable;

import java.util.List;

/**
 * 关注 新房
 */
public class FocusXfAdapter extends BaseFocusAdapter<XFEntity> {
    public FocusXfAdapter(Context mContext, List<XFEntity> list) {
        super(mContext, list);
    }

    /**
     * Posts, for every recorded holder, a task that sets clBaseInfo's width to the swipe layout's
     * current width. The zero-delay post queues the task behind pending layout work, so getWidth
     * reads a measured size rather than the zero an unlaid-out view reports.
     */
    @Override
    public void resetContentLayout() {
        if (viewHolderMap != null) {
            for (RecyclerView.ViewHolder holder : viewHolderMap.values()) {
                if (holder != null && holder instanceof HouseViewHolder) {
                    final HouseViewHolder viewHolder = (HouseViewHolder) holder;
                    viewHolder.swipeRevealLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewGroup.LayoutParams layoutParams = viewHolder.clBaseInfo.getLayoutParams();
                            layoutParams.width = viewHolder.swipeRevealLayout.getWidth();
                            viewHolder.clBaseInfo.setLayoutParams(layoutParams);
                        }
                    },0);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type inflates this one layout; viewType is not consulted.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_esf, parent, false);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final XFEntity entity = mList.get(position);

        // Keyed by position, so rebinding a position replaces its entry and the map keeps the last
        // holder bound there; resetContentLayout and closeOtherSwipeRevealLayout iterate these
        // values.
        viewHolderMap.put(position,holder);

        final HouseViewHolder viewHolder = (HouseViewHolder) holder;
        CommonUtils.setShadowDrawable(viewHolder.clContent, 5, "#26000000", 8, 0, 0);
        // Normal colours for an unviewed item. isLook below switches
        // the text to grey but keeps the price red.
        if(!entity.isLook){
            viewHolder.mTvXfLp.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            viewHolder.mTvXfMianji.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            viewHolder.mTvXfAddress.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            viewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            viewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            viewHolder.rlShelves.setVisibility(View.GONE);
        }
        // Colours set here are provisional: when attributes.xfStatus is -1 further down, all five
        // text views are switched to the same grey whatever isLook chose.
        if(entity.isLook){
            viewHolder.mTvXfLp.setTextColor(Color.parseColor("#AAAAAA"));
            viewHolder.mTvXfMianji.setTextColor(Color.parseColor("#AAAAAA"));
            viewHolder.mTvXfAddress.setTextColor(Color.parseColor("#AAAAAA"));
            viewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            viewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            viewHolder.rlShelves.setVisibility(View.GONE);
        }
        // The corner radius is 5dp, converted to pixels by DeviceUtil.dip2px for the current
        // device.
        CornerTransform transform = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 5));
        //只是绘制左上角和右上角圆角
        transform.setExceptCorner(false, false, true, true);
        RequestOptions myOptions = new RequestOptions()
                .placeholder(R.mipmap.icon_focus_default_photo)
                .transform(transform);
        // With no cover URL the local no-photo image goes through the same rounded-corner options,
        // so both cases get the same shape, and the placeholder shows while either loads.
        if(TextUtils.isEmpty(entity.frontUrl)){
            Glide.with(mContext).asBitmap()
                    .load(R.mipmap.icon_focus_no_photo)
                    .apply(myOptions)
                    .into(viewHolder.mIvXfPic);
        }else {
            // The thumbnail suffix from HouseUtil.getImageConfig is appended directly to frontUrl
            // by plain string concatenation.
            String trumbSizeSearchList = HouseUtil.getImageConfig(mContext);
            Glide.with(mContext).asBitmap()
                    .load(entity.frontUrl + trumbSizeSearchList)
                    .apply(myOptions)
                    .into(viewHolder.mIvXfPic);
        }


        // The title prefers a non-empty alias and falls back to name.
        viewHolder.mTvXfLp.setText(!TextUtils.isEmpty(entity.alias) ? entity.alias : entity.name);
        // The address line joins district, "/place" and "/min-max m²" segments, dropping each one
        // that is invalid or zero; district A, place B and areas 80 and 120 give "A/B/80-120m²". A
        // missing district with a present place makes the line start with "/", and min 0 with max
        // 120 still prints "/0-120m²".
        StringBuilder sb = new StringBuilder();
        sb.append(TextUtil.isValidate(entity.districtName) ? entity.districtName : "");
        sb.append(TextUtil.isValidate(entity.placeName) ? "/" + entity.placeName : "");
        if (entity.minArea != 0 || entity.maxArea != 0) {
            sb.append("/");
            sb.append(entity.minArea);
            sb.append("-");
            sb.append(entity.maxArea);
            sb.append("m²");
        }
        viewHolder.mTvXfAddress.setText(sb.toString());
        // Cleared on every bind so a recycled holder shows no text left from an earlier item.
        viewHolder.mTvXfMianji.setText("");
        // An avgPrice of zero shows the pending label and hides the unit text; any other value is
        // formatted by HouseUtil.formantDot.
        if (entity.avgPrice == 0) {
            viewHolder.mTvXfPrice.setText("待定");
            viewHolder.mTvXfPriceDesc.setVisibility(View.GONE);
        } else {
            viewHolder.mTvXfPriceDesc.setVisibility(View.VISIBLE);
            viewHolder.mTvXfPrice.setText(HouseUtil.formantDot(entity.avgPrice));
        }
        TagGroup llXfTags = viewHolder.llXfTags;
        // Old tag views are removed first because holders are reused. Tags are split on "@", so
        // "a@b" passes two tags to setLargeListTag, and "a@b@" also gives two because split drops
        // trailing empty strings.
        llXfTags.removeAllViews();
        String label = entity.tags;
        if (TextUtils.isEmpty(label)) {
            llXfTags.setVisibility(View.GONE);
        } else {
            String[] strings = label.split("@");
            if (strings != null && strings.length > 0) {
                llXfTags.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), strings, llXfTags, 1, 0);
            } else {
                llXfTags.setVisibility(View.GONE);
            }
        }

        // The unit text and hidden badge are reset to defaults here; the attributes branch below
        // may switch the text to the historical-price wording or show the badge.
        viewHolder.mTvXfPriceDesc.setText("元/㎡（均价）");
        viewHolder.rlShelves.setVisibility(View.GONE);
        // collect stays 0 when attributes is null, so the card then reads "0人关注".
        int collect = 0;
        if (entity.attributes != null){
            //关注数
            collect += entity.attributes.followerCount;
            //备注
            String mark = entity.attributes.remark;
            // A non-empty remark is shown with its prefix and divider line and the option is
            // labelled for editing; otherwise both are hidden and the option is labelled for
            // filling one in.
            if (!TextUtils.isEmpty(mark)) {
                viewHolder.tvCollectionEdit.setText("备注：" + mark);
                viewHolder.tvCollectionEdit.setVisibility(View.VISIBLE);
                viewHolder.lineRemark.setVisibility(View.VISIBLE);
                viewHolder.tvRemark.setText("修改备注");
            }else{
                viewHolder.lineRemark.setVisibility(View.GONE);
                viewHolder.tvCollectionEdit.setVisibility(View.GONE);
                viewHolder.tvRemark.setText("填写备注");
            }

            // xfStatus of -1 takes precedence over the status string: it greys all five text views
            // and shows the unlisted badge. Sold-out and pending-sale statuses show their own
            // badges, and only the final branch makes the price visible and re-checks avgPrice for
            // the unit text.
            if(entity.attributes.xfStatus == -1){
                viewHolder.mTvXfLp.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                viewHolder.mTvXfMianji.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                viewHolder.mTvXfAddress.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                viewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                viewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
                viewHolder.rlShelves.setVisibility(View.VISIBLE);
                viewHolder.tvShelves.setText("未上架");
            }
            else if("售罄".equals(entity.status)){
                viewHolder.rlShelves.setVisibility(View.VISIBLE);
                viewHolder.tvShelves.setText("已售罄");
                viewHolder.mTvXfPriceDesc.setText("元/㎡（历史均价）");
            }else if("待售".equals(entity.status)){
                viewHolder.rlShelves.setVisibility(View.VISIBLE);
                viewHolder.tvShelves.setText("待开盘");
            }else {
                viewHolder.mTvXfPrice.setVisibility(View.VISIBLE);
                if(entity.avgPrice == 0){
                    viewHolder.mTvXfPriceDesc.setVisibility(View.GONE);
                }else {
                    viewHolder.mTvXfPriceDesc.setVisibility(View.VISIBLE);
                }
            }
        }
        // Counts above 999 are capped, so 1500 shows "999+人关注" while 999 shows "999人关注".
        if(collect > 999){
            viewHolder.tvFocusNumber.setText("999+" + "人关注");
        }else{
            viewHolder.tvFocusNumber.setText(collect + "人关注");
        }

        // Only the first property type is shown: split on "@" if present, else on ",", else the
        // whole string, so "A@B" gives "A". The -1 limit keeps empty parts, so "@B" yields an
        // empty first part and the type label is hidden.
        String proytpe = "";
        if (TextUtil.isValidate(entity.proTypes)) {
            if (entity.proTypes.contains("@")) {
                proytpe = entity.proTypes.split("@", -1)[0];
            } else if (entity.proTypes.contains(",")) {
                proytpe = entity.proTypes.split(",", -1)[0];
            } else {
                proytpe = entity.proTypes;
            }
        }
        if (TextUtil.isValidate(proytpe)) {
            viewHolder.tvXfType.setVisibility(View.VISIBLE);
            viewHolder.tvXfType.setText(proytpe);
        } else {
            viewHolder.tvXfType.setVisibility(View.GONE);
        }
        //降价上涨信息
        String mark = entity.attributes == null ? "" : entity.attributes.bargainMark;
        String bargainStr = entity.attributes == null ? "" : entity.attributes.bargainStr;
        if (TextUtil.isValidate(mark) && TextUtil.isValidate(bargainStr)) {
            viewHolder.rlPriceTip.setVisibility(View.VISIBLE);
            if ("up".equals(mark)) {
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

        // type 1 shows the more button with no checkbox; any other type shows the checkbox area
        // and hides the more button.
        if (type == 1) {
            viewHolder.cbLayout.setVisibility(View.GONE);
            viewHolder.imMore.setVisibility(View.VISIBLE);
        } else {
            viewHolder.cbLayout.setVisibility(View.VISIBLE);
            viewHolder.imMore.setVisibility(View.GONE);
        }

        // Closing without animation keeps a recycled holder from showing the menu that was open
        // for another item.
        if (viewHolder.swipeRevealLayout.isOpened()) {
            viewHolder.swipeRevealLayout.close(false);
        }

        // The checkbox reflects entity.isChecked, so selection survives recycling through the
        // entity rather than the view.
        viewHolder.checkBox.setChecked(entity.isChecked);
        // The click flips the checkbox's displayed state, stores the flipped value on the entity
        // and moves itemSelSize by one, then reports whether every item is selected. This stays
        // right only while the checkbox matches the entity and itemSelSize matches the checked
        // count; with 3 items and 2 selected, checking the third makes 3 == 3 and onChange(true)
        // fires.
        viewHolder.cbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                boolean isChecked = ((HouseViewHolder)holder).checkBox.isChecked();
                entity.isChecked = !isChecked;
                if (entity.isChecked) {
                    itemSelSize++;
                } else {
                    itemSelSize--;
                }
                ((HouseViewHolder)holder).checkBox.setChecked(!isChecked);
                if (onCbChange!=null){onCbChange.onChange(itemSelSize == mList.size());}
            }
        });

        // Reported on every bind as well, so the listener sees the all-selected state again after
        // items are rebound.
        if (onCbChange!=null){onCbChange.onChange(itemSelSize == mList.size());}
    }

    private MyAnimationDrawable mMyAnimationDrawable;

    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        this.mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Closes every open menu among recorded holders, including the caller's; onClick calls it
     * before opening its own menu so only that one stays open among the recorded holders.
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

    /**
     * Looks up each child view once and hides the video, VR and similar-house views, which this
     * adapter never shows. It registers itself as click listener on the card, the more button, the
     * focus-count area and each menu option and remark view.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvXfType;
        ImageView mIvXfPic, mIvZfVedio, mIvZfVr;
        TextView mTvXfLp, mTvXfAddress, mTvXfPrice, mTvXfPriceDesc, mTvXfMianji, mTvZfVr;
        TagGroup llXfTags;
        ImageView imMore;
        TextView tvSeeLikeHouse;
        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;
        CheckBox checkBox;
        RelativeLayout cbLayout;
        RelativeLayout clContent;
        FrameLayout clBaseInfo;
        RelativeLayout rlShelves;
        TextView tvShelves;
        RelativeLayout rlFocusNumber;
        TextView tvFocusNumber,tvRemark;
        SwipeRevealLayout swipeRevealLayout;
        TextView tvFocus, tvShare,tvCollectionEdit;
        View lineRemark;

        public HouseViewHolder(View view) {
            super(view);
            tvXfType = view.findViewById(R.id.tv_xf_tag);
            cbLayout = view.findViewById(R.id.cb_house_layout);
            clBaseInfo = view.findViewById(R.id.cl_base_info);
            checkBox = view.findViewById(R.id.cb_house);
            clContent =  view.findViewById(R.id.cl_content);
            rlShelves = view.findViewById(R.id.ll_shelves);
            tvShelves = view.findViewById(R.id.tv_shelves);
            mIvXfPic = view.findViewById(R.id.iv_esfList_pic);
            mIvZfVedio = view.findViewById(R.id.iv_esfList_video);
            mIvZfVr = view.findViewById(R.id.iv_esfList_vr);
            mTvZfVr = view.findViewById(R.id.tv_esfList_vr);
            mIvZfVedio.setVisibility(View.GONE);
            mIvZfVr.setVisibility(View.GONE);
            mTvZfVr.setVisibility(View.GONE);
            mTvXfPrice = view.findViewById(R.id.tv_esfList_price);
            mTvXfPriceDesc = view.findViewById(R.id.tv_esfList_price_desc);
            mTvXfLp = view.findViewById(R.id.tv_esfList_title);
            mTvXfAddress = view.findViewById(R.id.tv_esfList_base_info);
            mTvXfMianji = view.findViewById(R.id.tv_esf_avgPrice);
            lineRemark = view.findViewById(R.id.line_edit_remark);
            llXfTags = view.findViewById(R.id.ll_tag);
            tvSeeLikeHouse = view.findViewById(R.id.tv_see_like_house);
            tvSeeLikeHouse.setVisibility(View.GONE);
            imMore = view.findViewById(R.id.im_focus_more);
            rlPriceTip = view.findViewById(R.id.rl_price_tip);
            imPriceTip = view.findViewById(R.id.im_price_tip);
            tvPriceTip = view.findViewById(R.id.tv_price_tip);
            swipeRevealLayout = view.findViewById(R.id.sw);
            swipeRevealLayout.setLockDrag(true);
            tvFocus = view.findViewById(R.id.tv_option_focus);
            tvShare = view.findViewById(R.id.tv_option_share);
            tvRemark = view.findViewById(R.id.tv_option_remark);
            tvCollectionEdit = view.findViewById(R.id.tv_edit_remark);
            rlFocusNumber = view.findViewById(R.id.rl_focus_number);
            tvFocusNumber = view.findViewById(R.id.tv_focus_number);
            rlFocusNumber.setOnClickListener(this);
            itemView.setOnClickListener(this);
            imMore.setOnClickListener(this);
            tvFocus.setOnClickListener(this);
            tvShare.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            tvRemark.setOnClickListener(this);
        }

        /**
         * The more button toggles this card's menu, closing all others before opening. Any other
         * click, while the menu is open, first closes it; only the focus, remark and share options
         * then go on to onItemClickListener, and other views' clicks end there. With the menu
         * closed, every click is forwarded.
         */
        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            if (view.getId() == R.id.im_focus_more) {
                StatisticUtil.onSpecialEvent("A69582080");
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                } else {
                    closeOtherSwipeRevealLayout(true);
                    swipeRevealLayout.open(true);
                }
            } else {
                if (swipeRevealLayout.isOpened()) {
                    swipeRevealLayout.close(true);
                    if(view.getId() == R.id.tv_option_focus
                        || view.getId() == R.id.tv_option_remark
                        || view.getId() == R.id.tv_option_share){
                    }else{
                        return;
                    }
                }

                if (onItemClickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the holder is
                    // being removed or not yet laid out, so the listener may receive -1.
                    onItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }
}
