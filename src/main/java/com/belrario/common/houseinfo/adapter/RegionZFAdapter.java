/*
 * Shows a list of ZFEntity listings in a RecyclerView, each bound into one inflated row layout
 * held by HouseViewHolder. On each bind, onBindViewHolder sets the row's top margin and passes the
 * entity to setHouseItem. setHouseItem reports a one-time view event, builds the base info strip
 * through addBaseInfo, recolors the row from the entity's isLook and state flags, and then fills
 * the title, price, tags, media badges and the optional reason and district lines. The statistics
 * event takes its page ids from comeFromType only when it is first built, so setComeFromType must
 * be called before the first bind. Clicks and long clicks on a row go, with the adapter position,
 * to the listeners set through the setters.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RegionZFAdapter extends BaseRecycleViewAdapter<ZFEntity> {

    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private FilterTypeSelectView selectView;
    private boolean isCollectionAdapter = false;
    public static final int TYPE_HOME_ZF_LIST = 1;
    public static final int TYPE_MAP_HOUSE = 2;
    private List<HomeBannerEntity> topBannerList = new ArrayList<>();
    private boolean isHouseLike = false;
    private View lastShadView;
    private BannerView bannerView;
    private boolean isShowSubway = false;
    /**
     * Picks which page and area ids the statistics event carries; it is read only once, when
     * pageStatisticEvent is first built.
     */
    private int comeFromType;
    /**
     * May be null; setHouseItem then shows the VR badge as a plain background resource and does
     * not animate it.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Built lazily and shared by every row; only the house id and position fields change between
     * reports.
     */
    private ABG0001 pageStatisticEvent;

    public RegionZFAdapter(Context context, List list, MyAnimationDrawable myAnimationDrawable) {
        super(context, list);
        mMyAnimationDrawable = myAnimationDrawable;
    }

    public void setShowSubway(boolean showSubway) {
        isShowSubway = showSubway;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_config_esf, parent, false);
        return new HouseViewHolder(rootView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every view type gets the same layout, because onCreateViewHolder ignores viewType.
        ZFEntity entity = mList.get(position);
        return entity.flagType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HouseViewHolder) {
            HouseViewHolder houseViewHolder = (HouseViewHolder) holder;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) houseViewHolder.root.getLayoutParams();
            // The margin is written on every bind because holders are recycled, so a row that was
            // first at position 0 must drop back to 5dp when reused elsewhere.
            if (position == 0) {
                layoutParams.topMargin = DimensionUtil.dpToPx(10);
            } else {
                layoutParams.topMargin = DimensionUtil.dpToPx(5);
            }
            houseViewHolder.root.setLayoutParams(layoutParams);
            setHouseItem(houseViewHolder, mList.get(position), position);
        }
    }

    private void setHouseItem(HouseViewHolder holder, ZFEntity entity, int position) {
        // The event object is created only on the first bind, so a later setComeFromType call does
        // not change its page or area ids.
        if (pageStatisticEvent == null) {
            pageStatisticEvent = new ABG0001();
            pageStatisticEvent.cityId = AppSettingUtil.getCityNo(mContext);
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.content.typeId = "5";
            pageStatisticEvent.location = new ABG0001.Location();
            if (comeFromType == TYPE_HOME_ZF_LIST) {
                pageStatisticEvent.pageId = "300000";
                pageStatisticEvent.location.areaId = "3001";
            } else if (comeFromType == TYPE_MAP_HOUSE) {
                pageStatisticEvent.pageId = "390003";
                pageStatisticEvent.location.areaId = "3033";
            } else {
                pageStatisticEvent.pageId = "330000";
                pageStatisticEvent.location.areaId = "3008";
            }
        }
        // isBrowse is stored on the entity, so scrolling a row away and back does not report the
        // same house twice; each entity is reported at most once while the list keeps the same
        // objects.
        if (!entity.isBrowse) {
            pageStatisticEvent.content.typeValue = String.valueOf(entity.houseId);
            pageStatisticEvent.location.positionId = String.valueOf(position);
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
            entity.isBrowse = true;
        }

        // addBaseInfo must run before the recoloring below, because setBaseInfoLayoutState only
        // recolors the text views that addBaseInfo has just added.
        addBaseInfo(holder, entity);
        // The three color blocks are checked in order and a later one overrides an earlier one.
        // For example, isLook true with state 2 first turns the price red, then the last block
        // makes it grey and shows the status label.
        if (!entity.isLook && entity.state == 1) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(holder, Color.parseColor("#333333"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }

        if (entity.isLook) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        if (entity.state != 1) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfStatus.setVisibility(View.VISIBLE);
            holder.mTvZfStatus.setText("未上架");
        }

        //为图片设置圆角实现效果
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(entity.imageUrl) ? ""
                : entity.imageUrl + HouseUtil.getImageConfig(mContext), holder.mIvZfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);
        // VR and video badges are shown only for state 1, and VR takes priority, so a house
        // flagged as both VR and video shows only the VR badge.
        if (entity.state == 1) {
            if (entity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.mIvZfVr, null, null);
                } else {
                    holder.mIvZfVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                holder.mIvZfVr.setVisibility(View.VISIBLE);
                holder.mTvZfVr.setVisibility(View.VISIBLE);
                holder.mIvZfVedio.setVisibility(View.GONE);
            } else {
                holder.mIvZfVr.setVisibility(View.GONE);
                holder.mTvZfVr.setVisibility(View.GONE);
                if (entity.videoHouse) {
                    holder.mIvZfVedio.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvZfVedio.setVisibility(View.GONE);
                }
            }
        } else {
            holder.mIvZfVr.setVisibility(View.GONE);
            holder.mTvZfVr.setVisibility(View.GONE);
            holder.mIvZfVedio.setVisibility(View.GONE);
        }

        // For example, jointRent 2, comName Park, room 2, parlor 1 and orientation S give
        // 合租·Park2室1厅-S. A jointRent value other than 1 or 2 adds no prefix.
        StringBuilder title = new StringBuilder();
        if (entity.jointRent == 1) {
            title.append("整租").append("·");
        } else if (entity.jointRent == 2) {
            title.append("合租").append("·");
        }
        title.append(entity.comName);
        // The room and hall part is skipped only when both counts are 0, so room 1 with parlor 0
        // still prints 1室0厅.
        if (entity.room != 0 || entity.parlor != 0) {
            title.append(String.format(Locale.CHINA, "%d室%d厅", entity.room,
                    entity.parlor));
        }
        if (TextUtil.isValidate(entity.orientation)) {
            title.append("-").append(entity.orientation);
        }

        holder.mTvZfTitle.setText(title.toString());

        if (entity.starHouse) {
            holder.ivJxhf.setVisibility(View.VISIBLE);
        } else {
            holder.ivJxhf.setVisibility(View.GONE);
        }

        holder.mTvZfPrice.getPaint().setFakeBoldText(true);
        // A price of 0 or less shows the no-price string and hides the unit label. The block below
        // can still hide both again for houses whose state is not 1.
        if (entity.rentPrice > 0) {
            holder.mTvZfPrice.setText(HouseUtil.formantDot(entity.rentPrice));
            holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        }


        TagGroup tagGroup = holder.mTgZfTag;
        // Old tags are removed first because the TagGroup comes from a recycled holder.
        tagGroup.removeAllViews();
        String houseTag = entity.tags;
        if (TextUtils.isEmpty(houseTag)) {
            tagGroup.setVisibility(View.GONE);
        } else {
            // A tags value of just "@" splits into a zero-length array, because trailing empty
            // strings are dropped, so the group is hidden.
            String[] tags = houseTag.split("@");
            if (tags != null && tags.length > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tags, tagGroup, 1, 4);
                // Padding is set after setLargeListTag has added the children, so it overrides
                // whatever padding they were created with: 5dp on the sides and 1dp on top and
                // bottom.
                for (int i = 0; i < tagGroup.getChildCount(); i++) {
                    View tagText = tagGroup.getChildAt(i);
                    if (tagText != null) {
                        tagText.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1),
                                DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
                    }
                }
            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }

        // This runs after the price text is set, so for state 1 it settles the unit label again
        // from rentPrice, and for other states it hides the whole price.
        if (entity.state != 1) {
            holder.mTvZfPrice.setVisibility(View.GONE);
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        } else {
            holder.mTvZfPrice.setVisibility(View.VISIBLE);
            if (entity.rentPrice > 0) {
                holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.mTvZfPriceDesc.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(entity.nearbyTraffic)) {
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(entity.nearbyTraffic);
        } else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.recommendReasons)) {
            holder.clReason.setVisibility(View.VISIBLE);
            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_region_tuijian);
            // setCompoundDrawables draws nothing for a drawable without bounds, so its bounds are
            // set to its minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.tvReason.setCompoundDrawables(drawableLeft, null, null, null);
            holder.tvReason.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
            holder.tvReason.setText(entity.recommendReasons);
        } else {
            holder.clReason.setVisibility(View.GONE);
        }

        if (entity.isRecommendHouse) {
            // For example, areaName A and placeName B show as A·B.
            holder.tvHouseDistrict.setText(String.format("%s·%s", entity.areaName, entity.placeName));
            holder.tvHouseDistrict.setVisibility(View.VISIBLE);
        } else {
            holder.tvHouseDistrict.setVisibility(View.GONE);
        }

    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setSelectView(FilterTypeSelectView view) {
        selectView = view;
    }

    /**
     * The banner entities are copied into the adapter's own list; a null or empty argument leaves
     * that list empty.
     */
    public void setTopBannerList(List<HomeBannerEntity> bannerBeans) {
        topBannerList.clear();
        if (bannerBeans != null && bannerBeans.size() > 0) {
            topBannerList.addAll(bannerBeans);
        }
    }

    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    public void setIsCollectionAdapter() {
        isCollectionAdapter = true;
    }

    public void setIsHouseLike() {
        isHouseLike = true;
    }

    public void setComeFromType(int comeFromType) {
        this.comeFromType = comeFromType;
    }

    /**
     * Looks up the row's child views once and fixes the parts that bind never changes: a bold
     * title, the unit text of the price, and an average price view that stays hidden.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView mIvZfPic;
        ImageView mIvZfVr;
        ImageView mIvZfVedio;
        ImageView ivJxhf;
        ConstraintLayout clContent;
        ConstraintLayout clReason;
        TextView mTvZfVr;
        TextView mTvZfStatus;
        TextView mTvZfTitle;
        TextView mTvZfPrice;
        TextView mTvZfPriceDesc;
        TagGroup mTgZfTag;
        TextView tvHouseDistrict;
        TextView tvEsfSubwayDistance;
        TextView tvEsfAvgPrice;
        TextView tvReason;
        LinearLayout tvZfBaseInfo;
        LinearLayout root;

        public HouseViewHolder(View itemView) {
            super(itemView);
            clReason = itemView.findViewById(R.id.rl_xf_hui);
            tvReason = itemView.findViewById(R.id.tv_list_discount);
            root = itemView.findViewById(R.id.root);
            clContent = itemView.findViewById(R.id.cl_content);
            ivJxhf = itemView.findViewById(R.id.im_jxhf);
            mIvZfPic = itemView.findViewById(R.id.iv_esfList_pic);
            mIvZfVedio = itemView.findViewById(R.id.iv_esfList_video);
            tvEsfSubwayDistance = itemView.findViewById(R.id.tv_subway_distance);
            mIvZfVr = itemView.findViewById(R.id.iv_esfList_vr);
            mTvZfVr = itemView.findViewById(R.id.tv_esfList_vr);
            mTvZfStatus = itemView.findViewById(R.id.tv_esfList_status);
            mTvZfTitle = itemView.findViewById(R.id.tv_esfList_title);
            mTvZfTitle.getPaint().setFakeBoldText(true);
            tvZfBaseInfo = itemView.findViewById(R.id.tv_esfList_base_info);
            mTgZfTag = itemView.findViewById(R.id.ll_tag);
            mTvZfPriceDesc = itemView.findViewById(R.id.tv_esfList_price_desc);
            mTvZfPriceDesc.setText("元/月");
            mTvZfPrice = itemView.findViewById(R.id.tv_esfList_price);
            tvHouseDistrict = itemView.findViewById(R.id.tv_esfList_base_district);
            tvEsfAvgPrice = itemView.findViewById(R.id.tv_esf_avgPrice);
            tvEsfAvgPrice.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click is reported to DSAgent before the listener runs, even when no listener is
            // set.
            DSAgent.onClickView(view);
            // getAdapterPosition can return RecyclerView.NO_POSITION while a layout is pending,
            // and that value is passed to the listener as it is.
            int position = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                int position = getAdapterPosition();
                itemLongClickListener.onLongClick(view, position);
            }
            // Returns true even when no listener is set, so the long press is always consumed and
            // no click follows it.
            return true;
        }
    }

    class ZfBannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        /**
         * Uses the item view itself as the BannerView and fills it with topBannerList as it is
         * when the holder is created.
         */
        public ZfBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }
    }

    private void addBaseInfo(HouseViewHolder holder, ZFEntity entity) {
        // Children are cleared because the holder is recycled; otherwise each bind would add
        // another area text and divider.
        holder.tvZfBaseInfo.removeAllViews();
        TextView textView = new TextView(mContext);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // For example, a buildingArea formatted by HouseUtil.formantDot as 89 shows as 89m².
        textView.setText(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
        holder.tvZfBaseInfo.addView(textView);

        // Only layerHeight 1, 2 or 3 yields a floor label. For any other value only the area text
        // is shown, with no divider.
        String lc = getLouCeng(entity.layerHeight);
        if (TextUtil.isValidate(lc)) {
            View view = new View(mContext);
            // The divider is a 1dp by 7dp colored View with 5dp margins on both sides between the
            // area text and the floor text.
            ViewGroup.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            ((LinearLayout.LayoutParams) layoutParams).leftMargin = DimensionUtil.dpToPx(5);
            ((LinearLayout.LayoutParams) layoutParams).rightMargin = DimensionUtil.dpToPx(5);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            view.setLayoutParams(layoutParams);
            holder.tvZfBaseInfo.addView(view);

            TextView textView2 = new TextView(mContext);
            textView2.setTextColor(Color.parseColor("#333333"));
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            textView2.setText(lc);
            holder.tvZfBaseInfo.addView(textView2);

        }
    }

    private void setBaseInfoLayoutState(HouseViewHolder holder, int color) {
        if (holder.tvZfBaseInfo != null) {
            for (int i = 0; i < holder.tvZfBaseInfo.getChildCount(); i++) {
                View view = holder.tvZfBaseInfo.getChildAt(i);
                // Only TextView children are recolored, so the divider keeps its own color
                // whatever state the row is in.
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                }
            }
        }
    }

    /**
     * Maps 1, 2 and 3 to three fixed floor labels and any other value, including 0 and negatives,
     * to an empty string.
     */
    private String getLouCeng(int layerHeight) {
        if (layerHeight == 1) {
            return "低层";
        } else if (layerHeight == 2) {
            return "中层";
        } else if (layerHeight == 3) {
            return "高层";
        }
        return "";
    }
}
