/*
 * Binds a RecyclerView list of new-home entities in which each entity's flagType picks the row
 * kind. Type 1 wraps a banner view supplied from outside, and any other value becomes an inflated
 * house card. Setters hold shared state that binding reads: the banner view and its top banner
 * list, the filter view banners refresh from, the click listeners, the source type for statistics,
 * whether discount and dynamic lines show, and the current house id. Binding a house card sets its
 * margin, rebuilds the info strip, colors text by the viewed flag, sends exposure statistics once
 * per entity, and then fills the photo, name, prices, tags, discount and VR badge. Most optional
 * views are set to VISIBLE in one branch and GONE in the other, because recycled holders would
 * otherwise keep a previous row's state.
 */
package com.ralravik.lyj.searchhouse.adapter;

import static android.util.TypedValue.COMPLEX_UNIT_DIP;
import static android.util.TypedValue.COMPLEX_UNIT_SP;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.widget.ConfigBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class XFDetailListAdapter extends BaseRecycleViewAdapter<XFEntity> {
    /**
     * This is the flagType value that selects the banner row; every other value produces a house
     * card.
     */
    public static final int TYPE_HOME_XF_LIST = 1;
    private final Context mContext;
    private final MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Built on the first house bind and reused for every later row, with only typeValue and
     * positionId rewritten per exposure. Its page and area ids are fixed from comeFromType at that
     * first bind, so changing the source type afterwards does not change them.
     */
    private ABG0001 pageStatisticEvent;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private FilterTypeSelectView selectView;
    private TagGroup mTagGroup;
    /**
     * Final, so the banner holders keep the same instance; setTopBannerList clears and refills it
     * in place.
     */
    private final List<HomeBannerEntity> topBannerList = new ArrayList<>();
    /**
     * When this is set, setHouseItem treats adapter positions as shifted by one for the banner
     * row.
     */
    private ConfigBannerView configBannerView;
    private int comeFromType;//来源类型
    private boolean isXFList = false;//是否从新房列表那个页面 true表示从新房列表那个页面进来 此时需要显示楼盘折扣和楼盘动态
    /**
     * Sent as fhId in the exposure statistic, and left out when TextUtil.isValidate rejects it.
     */
    private String houseId;

    public XFDetailListAdapter(Context context, List list, MyAnimationDrawable drawable) {
        super(context, list);
        mContext = context;
        this.mMyAnimationDrawable = drawable;
    }

    @Override
    public int getItemViewType(int position) {
        // Banner and house rows share one list, so each entity carries its own row kind and
        // position maps straight to an entity.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {

            // Reuses the single banner view given through setConfigBannerView instead of inflating
            // one, so only one holder can own it.
            case TYPE_HOME_XF_LIST: {
                if (configBannerView != null)
                    viewHolder = new XfConfigBannerViewHolder(configBannerView);
                break;
            }
            default:
                // Any flagType other than 1, including 0, gets a freshly inflated house card.
                View mView =  LayoutInflater.from(mContext).inflate(R.layout.item_config_esf_no_cardbg,viewGroup,false);
                viewHolder = new HouseViewHolder(mView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Banner rows only refresh their filter UI from selectView and do nothing until a filter
        // view has been set. House rows get full binding.
        if (viewHolder instanceof XfBannerViewHolder) {
            if (selectView != null) {
                ((XfBannerViewHolder) viewHolder).bannerView.refreshFilterUI(selectView);
            }
        } else if (viewHolder instanceof XfConfigBannerViewHolder) {
            if (selectView != null) {
                ((XfConfigBannerViewHolder) viewHolder).bannerView.refreshFilterUI(selectView);
            }
        } else if (viewHolder instanceof HouseViewHolder) {
            setHouseItem(viewHolder, position);
        }
    }

    private void setHouseItem(RecyclerView.ViewHolder viewHolder, int position) {
        XFEntity xfEntity = mList.get(position);
        HouseViewHolder holder = (HouseViewHolder) viewHolder;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
        // This is the index among house rows. With a banner set, position 1 gives pos 0 and a 15
        // dp top margin, and position 2 gives pos 1 and 5 dp. Without a banner, position 0 gets
        // the 15 dp margin.
        int pos = configBannerView == null ? position : position - 1;
        if (pos == 0) {
            lp.topMargin = DimensionUtil.dpToPx(15);
        } else {
            lp.topMargin = DimensionUtil.dpToPx(5);
        }

        // Reapplied on every bind because a recycled holder keeps the margin from its previous
        // row.
        holder.root.setLayoutParams(lp);


        // This must run before the color block below, which recolors the TextViews that
        // addBaseInfo creates.
        addBaseInfo(holder, xfEntity);
        if (pageStatisticEvent == null) {
            /*统计代码*/
            pageStatisticEvent = new ABG0001();
            pageStatisticEvent.cityId = AppSettingUtil.getCityNo(mContext);
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.content.typeId = "1";
            pageStatisticEvent.location = new ABG0001.Location();
            // A comeFromType of 1 picks one page and area pair; any other value, including the
            // default 0, picks the other.
            if (comeFromType == 1) {
                pageStatisticEvent.pageId = "300000";
                pageStatisticEvent.location.areaId = "3001";
            } else {
                pageStatisticEvent.pageId = "320000";
                pageStatisticEvent.location.areaId = "3005";
            }
        }

        // Unviewed rows get the darker title and info color and viewed rows the lighter grey; the
        // price and unit use the same red in both cases.
        if (!xfEntity.isLook) {
            holder.mTvXfLp.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(holder, Color.parseColor("#333333"));
            holder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
        }
        if (xfEntity.isLook) {
            holder.mTvXfLp.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
        }

        // Sends the exposure statistics once per entity. The flag is set on the entity itself
        // afterwards, so scrolling the same row back into view does not send them again.
        if (!xfEntity.isBrowse) {
            pageStatisticEvent.content.typeValue = String.valueOf(xfEntity.id);
            // This is the raw adapter position, so with a banner row the first card reports 1.
            pageStatisticEvent.location.positionId = String.valueOf(position);
            /*统计代码*/
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));

            /*通用统计代码*/
            HashMap<String, String> param = new HashMap<>();
            if (TextUtil.isValidate(houseId)) {
                param.put("fhId", houseId);
            }
            // The target id, house type, position id and city code are always sent; only fhId is
            // conditional.
            param.put("tofhId", String.valueOf(xfEntity.id));
            param.put("houseType", "3");
            param.put("positionId", "8");
            param.put("cityCode", xfEntity.cityCode);

            StatisticUtil.onSpecialEvent("A17362688", param);

            xfEntity.isBrowse = true;
        }

        /* 房屋照片加载 */
        String photoUrlTemp = xfEntity.frontUrl;
        // An empty frontUrl passes an empty string instead of appending the image config suffix to
        // nothing. Otherwise HouseUtil.getImageConfig is appended to the URL before loading.
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(photoUrlTemp) ? "" : photoUrlTemp + HouseUtil.getImageConfig(mContext), holder.mIvXfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);
        /* 房屋楼盘 */
        holder.mTvXfLp.setText(!TextUtils.isEmpty(xfEntity.alias)?xfEntity.alias:xfEntity.name);
        //装修精选标志
        if(!TextUtils.isEmpty(xfEntity.carTag)){
            holder.ivZcjs.setVisibility(View.VISIBLE);
            holder.ivZcjs.setImageResource(R.mipmap.config_zcjs);
        }else{
            holder.ivZcjs.setVisibility(View.GONE);
        }
        //均价标签
        if(xfEntity.avgPrice==0.0){
            holder.mTvXfPrice.setText("待定");
            holder.mTvXfPrice.setTextSize(COMPLEX_UNIT_DIP, 14);
            holder.mTvXfPriceDesc.setVisibility(View.GONE);
            holder.mTvXfPriceHead.setVisibility(View.GONE);
        }else{
            holder.mTvXfPriceDesc.setVisibility(View.VISIBLE);
            holder.mTvXfPrice.setTextSize(COMPLEX_UNIT_DIP, 16);
            holder.mTvXfPriceHead.setVisibility(View.GONE);
            holder.mTvXfPrice.setText(HouseUtil.formantDot(xfEntity.avgPrice));
            holder.mTvXfPriceDesc.setText("元/㎡");
        }

        /* 总价 */
        if (xfEntity.minAllPrice > 0 && xfEntity.maxAllPrice > 0) {
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s-%s万/套", HouseUtil.formantDot(xfEntity.minAllPrice), HouseUtil.formantDot(xfEntity.maxAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else if (xfEntity.minAllPrice > 0) {
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(xfEntity.minAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else if (xfEntity.maxAllPrice > 0) {
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(xfEntity.maxAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else {
            holder.mTvXfFirstPay.setVisibility(View.GONE);
        }
        TagGroup tagGroup = holder.mLlXfTag;
        // Cleared first because the TagGroup is reused across recycled rows and tag views are
        // added to it on each bind.
        tagGroup.removeAllViews();
        String tags = xfEntity.tags;
        if (TextUtils.isEmpty(tags)) {
            tagGroup.setVisibility(View.GONE);
        } else {

            // Tags arrive as one '@'-separated string, so "a@b" gives two entries. A string made
            // only of separators splits to length 0 and hides the group.
            String[] tagArray = tags.split("@");
            if (tagArray == null || tagArray.length <= 0) {
                tagGroup.setVisibility(View.GONE);
            } else {
                tagGroup.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tagArray, tagGroup, 1, 3);
                    /* 标签内边距 */
                for (int i = 0; i < tagGroup.getChildCount(); i++) {
                    View child = tagGroup.getChildAt(i);
                    if (child != null) {
                        child.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1), DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
                    }
                }
            }
        }
        // The discount and dynamic lines only appear after setIsXFList(true). Otherwise both are
        // hidden whatever the entity holds.
        if (isXFList) {
            if (!TextUtils.isEmpty(xfEntity.discount)) {
                holder.mLyListDiscount.setVisibility(View.VISIBLE);
                holder.mTvListDiscount.setText(xfEntity.discount);
            } else {
                holder.mLyListDiscount.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(xfEntity.xfXmDynamic)) {
                // The dynamic text is shown in the view looked up as the subway distance field.
                holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
                holder.tvEsfSubwayDistance.setText(xfEntity.xfXmDynamic);
            } else {
                holder.tvEsfSubwayDistance.setVisibility(View.GONE);
            }
        } else {
            holder.mLyListDiscount.setVisibility(View.GONE);
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

            /* vr */
        if (xfEntity.isVrHouse) {
            if (mMyAnimationDrawable != null) {
                // build an AnimationDrawable, will bind to the listItem view
                mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.mIvXfVr, null, null);
            } else {
                holder.mIvXfVr.setBackgroundResource(R.drawable.list_vr_anim);
            }
            holder.mIvXfVr.setVisibility(View.VISIBLE);
            holder.mTvXfVr.setVisibility(View.VISIBLE);
        } else {
            holder.mIvXfVr.setVisibility(View.GONE);
            holder.mTvXfVr.setVisibility(View.GONE);
        }

    }

    /**
     * Holder for the banner supplied from outside. On creation it sets the view's id to
     * BANNERVIEWID and hands it the current topBannerList instance.
     */
    class XfConfigBannerViewHolder extends RecyclerView.ViewHolder {
        ConfigBannerView bannerView;

        public XfConfigBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (ConfigBannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }

    }

    /**
     * Same setup as the config banner holder, for a plain BannerView.
     */
    class XfBannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        public XfBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }

    }

    /**
     * House card holder: it looks up every child view once and registers itself as the click and
     * long-click listener of the whole row.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout mXfItemInfo;
        ConstraintLayout mLyHouseContent;
        LinearLayout root;
        TextView tvHouseType;
        TextView tvEsfSubwayDistance;
        ImageView ivZcjs;
        ImageView mIvXfPic;
        ImageView mIvXfVr;
        TextView mTvXfVr;
        TextView mTvXfListStatus;
        TextView mTvXfLp;
        LinearLayout mTvXfContent;
        TagGroup mLlXfTag;
        TextView mTvXfPriceHead;
        TextView mTvXfPrice;
        TextView mTvXfPriceDesc;
        TextView mTvXfFirstPay;
        ConstraintLayout mLyListDiscount;
        TextView mTvListDiscount;

        public HouseViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
            tvHouseType = view.findViewById(R.id.tv_house_type);
            tvEsfSubwayDistance = view.findViewById(R.id.tv_subway_distance);
            ivZcjs = view.findViewById(R.id.im_jxhf);
            mLyHouseContent = view.findViewById(R.id.cl_content);
            mIvXfPic = view.findViewById(R.id.iv_esfList_pic);
            mIvXfVr = view.findViewById(R.id.iv_esfList_vr);
            mTvXfVr = view.findViewById(R.id.tv_esfList_vr);
            mTvXfListStatus = view.findViewById(R.id.tv_esfList_status);
            mTvXfLp = view.findViewById(R.id.tv_esfList_title);
            mTvXfContent = view.findViewById(R.id.tv_esfList_base_info);
            mLlXfTag = view.findViewById(R.id.ll_tag);
            mXfItemInfo = view.findViewById(R.id.ly_esf_price);
            mTvXfPriceHead = view.findViewById(R.id.tv_esfList_price_cankao);
            mTvXfPrice = view.findViewById(R.id.tv_esfList_price);
            mTvXfPriceDesc = view.findViewById(R.id.tv_esfList_price_desc);
            mTvXfFirstPay = view.findViewById(R.id.tv_esf_avgPrice);
            mLyListDiscount = view.findViewById(R.id.rl_xf_hui);
            mTvListDiscount = view.findViewById(R.id.tv_list_discount);

            /*设置条目的监听器*/
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // Read at click time, so it reflects the row's current place in the adapter rather
            // than the position it was bound at.
            int position = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v, getAdapterPosition());
            }
            // Always returns true, even when no listener is set, so a long press is consumed and
            // no click follows it.
            return true;
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener longItemClickListener) {
        itemLongClickListener = longItemClickListener;
    }

    /**
     * Banner rows pick up the new filter view on their next bind, not immediately.
     */
    public void setSelectView(FilterTypeSelectView selectView, TagGroup mTagGroup) {
        this.selectView = selectView;
        this.mTagGroup = mTagGroup;
    }

    /**
     * Copies into the same list instance the banner holders were given. Null or empty input leaves
     * the list empty, and no change notification is sent here.
     */
    public void setTopBannerList(List<HomeBannerEntity> bannerEntities) {
        topBannerList.clear();
        if (null != bannerEntities && bannerEntities.size() > 0) {
            topBannerList.addAll(bannerEntities);
        }
    }

    /**
     * Should be set before the banner row's holder is created. It also drives the position offset
     * used for house card margins.
     */
    public void setConfigBannerView(ConfigBannerView configBannerView) {
        this.configBannerView = configBannerView;
    }

    /**
     * Only read when the statistic event is first built in setHouseItem.
     */
    public void setComeFromType(int comeFromType) {
        this.comeFromType = comeFromType;
    }

    public void setIsXFList(boolean isXFList) {
        this.isXFList = isXFList;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Rebuilds the info strip from scratch with district, place, area and rooms, each as a 12 sp
     * TextView. A 1×7 dp grey divider goes before an item only when something already precedes it.
     * For example, no district but a place gives place, divider, area, divider, rooms, with no
     * leading divider.
     */
    private void addBaseInfo(HouseViewHolder holder, XFEntity xfEntity) {
        holder.mTvXfContent.removeAllViews();
        if (!TextUtils.isEmpty(xfEntity.districtName)) {
            TextView districtNameTV = new TextView(mContext);
            districtNameTV.setTextColor(Color.parseColor("#333333"));
            districtNameTV.setTextSize(COMPLEX_UNIT_SP, 12);
            districtNameTV.setText(xfEntity.districtName);
            holder.mTvXfContent.addView(districtNameTV);
        }
        // Checking the child count means this divider appears only when the district was added.
        if (holder.mTvXfContent.getChildCount() > 0 && !TextUtils.isEmpty(xfEntity.placeName)) {
            View line = new View(mContext);
            line.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            lineParams.leftMargin = DimensionUtil.dpToPx(5);
            lineParams.rightMargin = DimensionUtil.dpToPx(5);
            line.setLayoutParams(lineParams);
            holder.mTvXfContent.addView(line);
        }

        if (!TextUtils.isEmpty(xfEntity.placeName)) {
            TextView placeNameTV = new TextView(mContext);
            placeNameTV.setTextColor(Color.parseColor("#333333"));
            placeNameTV.setTextSize(COMPLEX_UNIT_SP, 12);
            placeNameTV.setText(xfEntity.placeName);
            holder.mTvXfContent.addView(placeNameTV);
        }
        // Same rule as the total price: both bounds positive give min-max m², one positive bound
        // gives that bound alone, and otherwise the string stays empty and the item is skipped.
        String areaStr = "";
        if (xfEntity.minArea > 0 && xfEntity.maxArea > 0) {
            areaStr = String.format(Locale.CHINA, "%s-%sm²", HouseUtil.formantDot(xfEntity.minArea), HouseUtil.formantDot(xfEntity.maxArea));
        } else if (xfEntity.minArea > 0) {
            areaStr = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(xfEntity.minArea));
        } else if (xfEntity.maxArea > 0) {
            areaStr = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(xfEntity.maxArea));
        }
        if (!TextUtils.isEmpty(areaStr)) {
            if (holder.mTvXfContent.getChildCount() > 0) {
                View line = new View(mContext);
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                lineParams.leftMargin = DimensionUtil.dpToPx(5);
                lineParams.rightMargin = DimensionUtil.dpToPx(5);
                line.setBackgroundColor(Color.parseColor("#D4D4D4"));
                line.setLayoutParams(lineParams);
                holder.mTvXfContent.addView(line);
            }
            TextView areaTV = new TextView(mContext);
            areaTV.setTextColor(Color.parseColor("#333333"));
            areaTV.setTextSize(COMPLEX_UNIT_SP, 12);
            areaTV.setText(areaStr);
            holder.mTvXfContent.addView(areaTV);
        }
        // Equal bounds give a single value and different bounds a range. For example, min 2 and
        // max 3 give formantDot(2)-formantDot(3) followed by the room unit, and 0 and 0 still
        // produce text.
        String roomStr;
        if (xfEntity.minRoom != xfEntity.maxRoom) {
            roomStr = String.format(Locale.CHINA, "%s-%s房", HouseUtil.formantDot(xfEntity.minRoom), HouseUtil.formantDot(xfEntity.maxRoom));
        } else {
            roomStr = String.format(Locale.CHINA, "%s房", HouseUtil.formantDot(xfEntity.minRoom));
        }
        if (!TextUtils.isEmpty(roomStr)) {
            if (holder.mTvXfContent.getChildCount() > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#D4D4D4"));
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                lineParams.leftMargin = DimensionUtil.dpToPx(5);
                lineParams.rightMargin = DimensionUtil.dpToPx(5);
                line.setLayoutParams(lineParams);

                holder.mTvXfContent.addView(line);
            }
            TextView roomTV = new TextView(mContext);
            roomTV.setTextColor(Color.parseColor("#333333"));
            roomTV.setTextSize(COMPLEX_UNIT_SP, 12);
            roomTV.setText(roomStr);
            // The room text is the last item, so it is kept to one line and truncated at the end
            // when the strip runs out of width.
            roomTV.setSingleLine();
            roomTV.setEllipsize(TextUtils.TruncateAt.END);
            holder.mTvXfContent.addView(roomTV);
        }
    }

    /**
     * Recolors every TextView child of the info strip, skipping the dividers because they are
     * plain Views. It must run after addBaseInfo has filled the strip.
     */
    private void setBaseInfoLayoutState(HouseViewHolder holder, int styleColor) {
        if (holder.mTvXfLp != null) {
            for (int i = 0; i < holder.mTvXfContent.getChildCount(); i++) {
                View childView = holder.mTvXfContent.getChildAt(i);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(styleColor);
                }
            }
        }
    }
}
