/*
 * Binds new-house listing entities into a recycled list row. The adapter calls getItemViewId and
 * onCreateViewHolder to inflate the row and cache its child views. It then calls
 * onBinderViewHolder for each position, which sets the top margin and hands off to setHouseItem to
 * fill the title, base info, prices, tags, discount and VR badge. The setters (comeFromType,
 * isXFList, animation drawable) should be called before the first bind, because the exposure event
 * built on that bind reads comeFromType once and keeps it. Clicks and long clicks go from the
 * holder to the listeners given at construction, along with the adapter position.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.ESFStatisticHelper;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * @desc 新房列表项绑定器
 */
public class XfListViewHolderBinder extends ItemViewBinder<XFEntity, XfListViewHolderBinder.ItemHouseViewHolder> {
    /**
     * Value of comeFromType that makes the exposure event use page id "300000" and area id "3001".
     * Any other value, including the default 0, gives "320000" and "3005".
     */
    public static final int TYPE_HOME_XF_LIST = 1;

    private Context mContext;
    private FilterHouseEvent mFilterHouseEvent;
    private String mSearchParam;
    private OnItemClickListener mItemClickListener;
    /**
     * When set, the VR badge is animated through this object. When null, the animation drawable is
     * only set as the badge background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    private String browseRecordIds = "";
    /**
     * False by default, so the discount block and the dynamic text stay hidden unless
     * setIsXFList(true) is called.
     */
    private boolean isXFList = false;

    private int comeFromType;


    private OnItemLongClickListener itemLongClickListener;
    /**
     * Built lazily on the first bind and reused for every row. Only typeValue and positionId are
     * overwritten per row, so cityId, pageId and areaId keep the values they had at the first
     * bind.
     */
    private ABG0001 statEvent;
    private String houseId;

    /**
     * Each constructor initialises the statistics helper with statType. A listener that a
     * constructor does not take stays null, and the matching click or long click then does
     * nothing.
     */
    public XfListViewHolderBinder(Context context, int statType) {
        mContext = context;
        ESFStatisticHelper.getInstance().init(statType);
    }

    public XfListViewHolderBinder(Context context, OnItemClickListener itemClickListener, int statType) {
        mContext = context;
        mItemClickListener = itemClickListener;
        ESFStatisticHelper.getInstance().init(statType);
    }

    public XfListViewHolderBinder(Context context, OnItemClickListener itemClickListener, OnItemLongClickListener itemLongClickListener, int statType) {
        mContext = context;
        mItemClickListener = itemClickListener;
        this.itemLongClickListener = itemLongClickListener;
        ESFStatisticHelper.getInstance().init(statType);
    }

    public XfListViewHolderBinder(Context context, OnItemLongClickListener itemLongClickListener, int statType) {
        mContext = context;
        this.itemLongClickListener = itemLongClickListener;
        ESFStatisticHelper.getInstance().init(statType);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_config_esf;
    }

    @Override
    protected ItemHouseViewHolder onCreateViewHolder(View itemView) {
        return new ItemHouseViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ItemHouseViewHolder holder, XFEntity esfEntity, int position) {
        // The cast requires root's layout params to be RelativeLayout.LayoutParams, otherwise a
        // ClassCastException is thrown. The first row gets a 10dp top gap and every other row 5dp.
        // The params are mutated in place and set back so the change is applied.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
        if (position == 0) {
            params.topMargin = DimensionUtil.dpToPx(10);
        } else {
            params.topMargin = DimensionUtil.dpToPx(5);
        }
        holder.root.setLayoutParams(params);
        setHouseItem(holder, esfEntity, position);
    }

    private void setHouseItem(ItemHouseViewHolder holder, XFEntity esfEntity, int position) {

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
        // Must run before the colour step below, because setBaseInfoLayoutState recolours the
        // TextViews that addBaseInfo has just created. In the other order, visited rows would keep
        // the default #333333 info text.
        addBaseInfo(holder, esfEntity);
        if (statEvent == null) {
            statEvent = new ABG0001();
            statEvent.cityId = AppSettingUtil.getCityNo(mContext);
            statEvent.content = new ABG0001.Content();
            statEvent.content.typeId = "1";
            statEvent.description = "新房搜索结果页";
            statEvent.location = new ABG0001.Location();
            // comeFromType is read only here, inside the one-time build, so changing it after the
            // first bind does not change the page or area ids.
            if (comeFromType == TYPE_HOME_XF_LIST) {
                statEvent.pageId = "300000";
                statEvent.location.areaId = "3001";
            } else {
                statEvent.pageId = "320000";
                statEvent.location.areaId = "3005";
            }
        }
        // 浏览状态
        if (!esfEntity.isLook) {
            // Unvisited rows use #333333 for the title and base info, and visited rows use
            // #999999. The price and its unit stay red in both states. Every bind sets the colours
            // explicitly, so a recycled row never keeps the previous item's state.
            holder.mTvXfLp.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(holder, Color.parseColor("#333333"));
            holder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
        }
        // 浏览状态
        if (esfEntity.isLook) {
            holder.mTvXfLp.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
        }
        // 曝光统计，每条只上报一次
        if (!esfEntity.isBrowse) {
            // The exposure flag is stored on the entity, so rebinding the same object after
            // scrolling does not report it again; new entity objects are reported afresh. Two
            // events are sent: ABG0001, which is the shared event serialised to JSON, and
            // A20221184, a map of fhId, position and houseType "3". Position is the adapter
            // position at bind time.
            statEvent.content.typeValue = String.valueOf(esfEntity.id);
            statEvent.location.positionId = String.valueOf(position);
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statEvent));
            Map<String, String> collectionElementStatMap = new HashMap<>();
            collectionElementStatMap.put("fhId", String.valueOf(esfEntity.id));
            collectionElementStatMap.put("position", String.valueOf(position));
            collectionElementStatMap.put("houseType", "3");
            StatisticUtil.onSpecialEvent("A20221184", collectionElementStatMap);
            esfEntity.isBrowse = true;
        }

        // 展示图片
        String picUrlStr = TextUtils.isEmpty(esfEntity.frontUrl) ? "" : esfEntity.frontUrl + HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(picUrlStr, holder.mIvXfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);

        StringBuilder lpBuilder = new StringBuilder();
        // The alias is preferred as the title, so name must be non-null when alias is empty,
        // because length() is called on the result. splitLength marks where the bold 16dp title
        // ends and the 12dp extra names begin.
        String lpName = TextUtils.isEmpty(esfEntity.alias) ? esfEntity.name : esfEntity.alias;
        int splitLength = lpName.length();
        lpBuilder.append(lpName);
        StringBuilder shortNameBuilder = new StringBuilder();
        // name goes into the brackets only when the alias took the title slot; otherwise name is
        // already the title. Example: alias "A", name "B", alias2 "C" gives a builder of "B，C，".
        if (!TextUtils.isEmpty(esfEntity.alias) && !TextUtils.isEmpty(esfEntity.name)) {
            shortNameBuilder.append(esfEntity.name);
            shortNameBuilder.append("，");
        }
        if (!TextUtils.isEmpty(esfEntity.alias2)) {
            shortNameBuilder.append(esfEntity.alias2);
            shortNameBuilder.append("，");
        }
        if (!TextUtils.isEmpty(esfEntity.alias3)) {
            shortNameBuilder.append(esfEntity.alias3);
            shortNameBuilder.append("，");
        }
        if (TextUtil.isValidate(shortNameBuilder.toString())) {
            // deleteCharAt drops the trailing full-width comma left by the last part, so "B，C，"
            // becomes "（B，C）" and the title text becomes "A（B，C）" with splitLength 1. This runs
            // only when TextUtil.isValidate accepts the builder text.
            String shortNameStr = "（" + shortNameBuilder.deleteCharAt(shortNameBuilder.length() - 1).toString() + "）";
            int size2 = shortNameStr.length();
            lpBuilder.append(shortNameStr);
        }

        SpannableStringBuilder style = new SpannableStringBuilder(lpBuilder.toString());
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        // AbsoluteSizeSpan with dip=true reads its size in dp. With no extra names, the 12dp span
        // covers an empty range from splitLength to the end.
        style.setSpan(styleSpan, 0, splitLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(16, true), 0, splitLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new AbsoluteSizeSpan(12, true), splitLength, lpBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mTvXfLp.setText(style);
        // Single line with an end ellipsis, so long combined names are truncated instead of
        // wrapping.
        holder.mTvXfLp.setSingleLine(true);
        holder.mTvXfLp.setEllipsize(TextUtils.TruncateAt.END);
        // Any non-empty carTag shows the badge. The else branch hides it again on recycled rows.
        if (!TextUtils.isEmpty(esfEntity.carTag)) {
            holder.ivZcjs.setVisibility(View.VISIBLE);
            holder.ivZcjs.setImageResource(R.mipmap.config_zcjs);
        } else {
            holder.ivZcjs.setVisibility(View.GONE);
        }

        // 价格显示
        if (esfEntity.avgPrice == 0) {
            // 单价
            holder.mTvXfPrice.setText("待定");
            // An average price of 0 is shown as the undetermined text at 14dp, with the unit and
            // head hidden. The other branch sets 16dp back, because a recycled holder keeps its
            // last text size.
            holder.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            holder.mTvXfPriceDesc.setVisibility(View.GONE);
            holder.mTvXfPriceHead.setVisibility(View.GONE);
        } else {
            holder.mTvXfPriceDesc.setVisibility(View.VISIBLE);
            // 单价
            holder.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // The price head is hidden in both branches, so it never shows from this binder.
            holder.mTvXfPriceHead.setVisibility(View.GONE);
            holder.mTvXfPrice.setText(HouseUtil.formantDot(esfEntity.avgPrice));
            holder.mTvXfPriceDesc.setText("元/㎡");

        }

        // Total price in 万/套. With both bounds it shows "min-max万/套", with one bound only that
        // value, and with neither the view is hidden. Example: minAllPrice 300 and maxAllPrice 0
        // give "300万/套", with the number formatted by HouseUtil.formantDot.
        if (esfEntity.minAllPrice > 0 && esfEntity.maxAllPrice > 0) {
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s-%s万/套", HouseUtil.formantDot(esfEntity.minAllPrice), HouseUtil.formantDot(esfEntity.maxAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else if (esfEntity.minAllPrice > 0) {
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(esfEntity.minAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else if (esfEntity.maxAllPrice > 0) {
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(esfEntity.maxAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else {
            holder.mTvXfFirstPay.setVisibility(View.GONE);
        }


        // Clears the tags left by the item this holder showed before.
        holder.mLlXfTag.removeAllViews();
        String houseTag = "";
        // 位置区域
        if (AppSettingUtil.getCityNo(mContext).equals(esfEntity.cityCode)) {
            houseTag = esfEntity.tags;
        } else if (TextUtil.isValidate(esfEntity.tags)) {
            houseTag = esfEntity.cityName + "楼盘@" + esfEntity.tags;
        } else {
            houseTag = esfEntity.cityName + "楼盘";
        }

        if (TextUtils.isEmpty(houseTag)) {
            holder.mLlXfTag.setVisibility(View.GONE);
        } else {
            // Splitting on '@' turns the joined string into one entry per tag, so the example
            // above yields ["X楼盘", "a", "b"].
            String[] strings = houseTag.split("@");
            if (strings != null && strings.length > 0) {
                holder.mLlXfTag.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), strings, holder.mLlXfTag, 1, 3);
                // Runs after setLargeListTag so that 5dp horizontal and 1dp vertical padding
                // replaces whatever padding each created tag view had.
                for (int i = 0; i < holder.mLlXfTag.getChildCount(); i++) {
                    View tag = holder.mLlXfTag.getChildAt(i);
                    if (tag != null) {
                        tag.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1), DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
                    }
                }
            } else {
                holder.mLlXfTag.setVisibility(View.GONE);
            }
        }

        // Only in new-house list mode do the discount block and the dynamic text show. The dynamic
        // text reuses the tvEsfSubwayDistance view. Outside that mode, both are hidden regardless
        // of the entity's data.
        if (isXFList) { // 新房优惠活动标签
            if (!TextUtils.isEmpty(esfEntity.discount)) {
                holder.mLyListDiscount.setVisibility(View.VISIBLE);
                holder.mTvListDiscount.setText(esfEntity.discount);
            } else {
                holder.mLyListDiscount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(esfEntity.xfXmDynamic)) {
                holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
                holder.tvEsfSubwayDistance.setText(esfEntity.xfXmDynamic);
            } else {
                holder.tvEsfSubwayDistance.setVisibility(View.GONE);
            }
        } else {
            holder.mLyListDiscount.setVisibility(View.GONE);
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        // The VR icon and its label are shown or hidden together. The animation path depends on
        // whether setMyAnimationDrawable supplied an object before binding.
        if (esfEntity.isVrHouse) {
            if (mMyAnimationDrawable != null) {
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

    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent, String searchParam) {
        mFilterHouseEvent = filterHouseEvent;
        mSearchParam = searchParam;
    }

    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Inner, non-static class, so its click handlers read the enclosing binder's listener fields
     * at click time. All child views are looked up once per inflated row.
     */
    public class ItemHouseViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout root;
        TextView tvEsfSubwayDistance;
        ImageView ivZcjs;
        ConstraintLayout mLyHouseContent;
        ImageView mIvXfPic;
        ImageView mIvXfVr;
        TextView mTvXfVr;
        TextView mTvXfListStatus;
        TextView mTvXfLp;
        LinearLayout mTvXfContent;
        TagGroup mLlXfTag;
        LinearLayout mXfItemInfo;
        TextView mTvXfPriceHead;
        TextView mTvXfPrice;
        TextView mTvXfPriceDesc;
        TextView mTvXfFirstPay;
        ConstraintLayout mLyListDiscount;
        TextView mTvListDiscount;

        public ItemHouseViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.root);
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

            // Listeners are attached to the whole row, so a tap anywhere on the item triggers
            // onClick or onLongClick.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click is recorded with DSAgent before dispatch. getAdapterPosition can be
            // RecyclerView.NO_POSITION (-1) while the item is being removed or laid out, and that
            // value is passed to the listener unchanged.
            DSAgent.onClickView(view);
            int pos = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, pos);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v, getAdapterPosition());
            }
            // Returns true even when no listener is set, so the long press is consumed and no
            // click fires after it.
            return true;
        }
    }

    public String getBrowseRecordIds() {
        return browseRecordIds;
    }

    /**
     * Must be called before the first bind, because the exposure event copies the page and area
     * ids only once.
     */
    public void setComeFromType(int comeFromType) {
        this.comeFromType = comeFromType;
    }

    /**
     * 设置是否是新房列表
     */
    public void setIsXFList(boolean flag) {
        // Turns on the discount and dynamic text rows for later binds. Rows already bound keep
        // their state until rebound.
        this.isXFList = flag;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * 基本房屋信息(区域、片区、面积、房间数)
     */
    private void addBaseInfo(ItemHouseViewHolder holder, XFEntity entity) {
        // Rebuilds the info row from scratch in the order district, place, area, rooms. A 1x7dp
        // #D4D4D4 divider with 5dp side margins is inserted only when a view already precedes the
        // new one. Example: no district, place "P", area 80 to 120 gives "P | 80-120m² | rooms".
        holder.mTvXfContent.removeAllViews();
        // 区域
        if (!TextUtils.isEmpty(entity.districtName)) {
            TextView districtTv = new TextView(mContext);
            districtTv.setTextColor(Color.parseColor("#333333"));
            districtTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            districtTv.setText(entity.districtName);
            holder.mTvXfContent.addView(districtTv);
        }
        // 区域和片区之间加分割线
        if (holder.mTvXfContent.getChildCount() > 0 && !TextUtils.isEmpty(entity.placeName)) {
            View line = new View(mContext);
            line.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            line.setLayoutParams(layoutParams);
            holder.mTvXfContent.addView(line);
        }
        // 片区
        if (!TextUtils.isEmpty(entity.placeName)) {
            TextView placeTv = new TextView(mContext);
            placeTv.setTextColor(Color.parseColor("#333333"));
            placeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            placeTv.setText(entity.placeName);
            holder.mTvXfContent.addView(placeTv);
        }
        // 面积
        String areaValueStr = "";
        // Same bound selection as the total price: a range when both bounds are positive, a single
        // value when one is, and nothing when neither is, in which case no area view or divider is
        // added.
        if (entity.minArea > 0 && entity.maxArea > 0) {
            areaValueStr = String.format(Locale.CHINA, "%s-%sm²", HouseUtil.formantDot(entity.minArea), HouseUtil.formantDot(entity.maxArea));
        } else if (entity.minArea > 0) {
            areaValueStr = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(entity.minArea));
        } else if (entity.maxArea > 0) {
            areaValueStr = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(entity.maxArea));
        }
        if (!TextUtils.isEmpty(areaValueStr)) {
            // 片区和面积加分割线
            if (holder.mTvXfContent.getChildCount() > 0) {
                View line = new View(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                line.setBackgroundColor(Color.parseColor("#D4D4D4"));
                line.setLayoutParams(layoutParams);
                holder.mTvXfContent.addView(line);
            }
            TextView areaTv = new TextView(mContext);
            areaTv.setTextColor(Color.parseColor("#333333"));
            areaTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            areaTv.setText(areaValueStr);
            holder.mTvXfContent.addView(areaTv);
        }
        // 房间数
        String imgageStr = "";
        // Different min and max give a range such as "2-4房". Equal values, including both zero,
        // give a single count such as "3房".
        if (entity.minRoom != entity.maxRoom) {
            imgageStr = String.format(Locale.CHINA, "%s-%s房", HouseUtil.formantDot(entity.minRoom), HouseUtil.formantDot(entity.maxRoom));
        } else {
            imgageStr = String.format(Locale.CHINA, "%s房", HouseUtil.formantDot(entity.minRoom));
        }
        if (!TextUtils.isEmpty(imgageStr)) {
            // 面积和房间数加分割线
            if (holder.mTvXfContent.getChildCount() > 0) {
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#D4D4D4"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                line.setLayoutParams(layoutParams);
                holder.mTvXfContent.addView(line);
            }
            TextView imgageaTv = new TextView(mContext);
            imgageaTv.setTextColor(Color.parseColor("#333333"));
            imgageaTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            imgageaTv.setText(imgageStr);
            // Only the room text is single-line with an end ellipsis, so it truncates instead of
            // wrapping when the row runs out of width.
            imgageaTv.setSingleLine();
            imgageaTv.setEllipsize(TextUtils.TruncateAt.END);
            holder.mTvXfContent.addView(imgageaTv);
        }

    }

    /**
     * 设置基本房屋信息的文字颜色
     */
    private void setBaseInfoLayoutState(ItemHouseViewHolder holder, int color) {
        // Only TextView children are recoloured, so the divider views keep their grey background
        // colour.
        if (holder.mTvXfLp != null) {
            for (int i = 0; i < holder.mTvXfContent.getChildCount(); i++) {
                View childView = holder.mTvXfContent.getChildAt(i);
                if (childView instanceof TextView) {
                    ((TextView) childView).setTextColor(color);
                }
            }
        }
    }


}
