/*
 * Binds rental house entries (ZFEntity) into a recycler list item layout for a shared list
 * adapter. onBinderViewHolder sets the item's top margin from form and showConfigView, then
 * setHouseItem sends an exposure statistic once per entity, rebuilds the base-info row, and fills
 * in the title, price, badges, tags and recommendation text, picking colours from the listing
 * state and the viewed flag. Optional collaborators (filter event and search string, animation
 * drawable, click listeners) are set through setters and read on every bind. HouseViewHolder looks
 * up its child views once and passes clicks and long clicks, with the adapter position, to the
 * listeners held by the binder.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.Locale;

/**
 * One binder instance serves every row of a list, so its fields are settings shared by all rows.
 * The statistic record is the only field that setHouseItem changes per row.
 */
public class ZFConfigListViewHolderBinder extends ItemViewBinder<ZFEntity, ZFConfigListViewHolderBinder.HouseViewHolder> {
    private final Context mContext;
    //是否显示猜您喜欢栏
    protected boolean showConfigView = false;
    private boolean isShowCollectIcon = false;
    private boolean isShopXZL = false;//是不是写字楼或商铺
    /**
     * Only the values 0 and 2 get special handling, both in the margin logic and in the statistics
     * block. Any other value gets a fixed 10dp top margin and no exposure statistic.
     */
    private int form = 0;//0租房频道，2租房搜索页
    /**
     * Created lazily on the first bind and then reused. Each reported item overwrites its per-item
     * fields before the record is serialized.
     */
    private ABG0001 statisticRecord;
    //搜索页需要
    private FilterHouseEvent mFilterHouseEvent;
    private String mSearchParam;
    private MyAnimationDrawable mMyAnimationDrawable;
    private OnItemClickListener mItemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    /**
     * The constructors each set only some fields, and the rest keep their defaults. For example,
     * the (context, showConfigView) form leaves form at 0, so channel-page margins and statistics
     * apply.
     */
    public ZFConfigListViewHolderBinder(Context context, int form) {
        this.mContext = context;
        this.form = form;
    }

    public ZFConfigListViewHolderBinder(Context context, OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
    }

    public ZFConfigListViewHolderBinder(Context context, OnItemClickListener itemClickListener, int form) {
        this.mContext = context;
        this.form = form;
        this.mItemClickListener = itemClickListener;
    }

    public ZFConfigListViewHolderBinder(Context context, boolean showConfigView) {
        this.mContext = context;
        this.showConfigView = showConfigView;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_config_esf;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    protected HouseViewHolder onCreateViewHolder(View itemView) {
        return new HouseViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, HouseViewHolder holder, ZFEntity item, int position) {
        // The cast requires the root view's parent to be a RelativeLayout. Any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams rlLp = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
        if (form == 0) {
            // When the config row is shown it takes adapter position 0, so house positions move
            // down by one. Example with form 0 and showConfigView true: position 1 gives pos 0 and
            // a 15dp top margin, and position 2 gives 5dp.
            int pos = position;
            if (!showConfigView) {
                pos = position;
            } else {
                pos = position - 1;
            }
            if (pos == 0) {
                rlLp.topMargin = DimensionUtil.dpToPx(15);
            } else {
                rlLp.topMargin = DimensionUtil.dpToPx(5);
            }
        } else if (form == 2) {
            int pos = position;
            if (!showConfigView) {
                pos = position;
            } else {
                pos = position - 1;
            }
            if (pos == 0) {
                rlLp.topMargin = DimensionUtil.dpToPx(10);
            } else {
                rlLp.topMargin = DimensionUtil.dpToPx(5);
            }
        } else {
            rlLp.topMargin = DimensionUtil.dpToPx(10);
        }
        // The params are reassigned so the margin change is applied. The same object is mutated on
        // every bind, so a recycled view always gets its margin recomputed.
        holder.root.setLayoutParams(rlLp);
        setHouseItem(holder, item, position);
    }

    private void setHouseItem(HouseViewHolder holder, ZFEntity esfEntity, int p) {

        // Exposure reporting runs only on the channel page (0) and the search page (2).
        if (form == 0 || form == 2) {
            if (statisticRecord == null) {
                statisticRecord = new ABG0001();
                statisticRecord.cityId = AppSettingUtil.getCityNo(mContext);
                statisticRecord.pageId = "330000";
                statisticRecord.content = new ABG0001.Content();
                statisticRecord.content.typeId = "5";
                statisticRecord.location = new ABG0001.Location();
                statisticRecord.location.areaId = "3008";
                statisticRecord.description = form == 0 ? "租房频道页" : "租房搜索结果页";
                // This is set only when the record is first created. The unique key therefore
                // comes from whichever item is bound first and stays the same for later items.
                statisticRecord.content.uniqueKey = TextUtils.isEmpty(esfEntity.uniqueKey) ? "c-strategy" : esfEntity.uniqueKey;
            }
            // isBrowse is stored on the entity, so rebinding the same entity (for example after
            // scrolling back) does not report it again.
            if (!esfEntity.isBrowse) {
                statisticRecord.content.typeValue = String.valueOf(esfEntity.houseId);
                statisticRecord.location.positionId = String.valueOf(p);
                statisticRecord.content.adId = String.valueOf(esfEntity.tgId);
                statisticRecord.content.adType = String.valueOf(esfEntity.tgType);
                if (!TextUtils.isEmpty(esfEntity.tgLocationId)) {
                    statisticRecord.content.tgLocationId = esfEntity.tgLocationId;
                } else {
                    statisticRecord.content.tgLocationId = "0";
                }
                // The filter fields are copied only when a filter event has been supplied.
                // Otherwise they keep any values an earlier call left in the shared record.
                if (mFilterHouseEvent != null) {
                    statisticRecord.content.areaCode = mFilterHouseEvent.areaCode;
                    statisticRecord.content.placeCode = mFilterHouseEvent.placeCode;
                    statisticRecord.content.price = TextUtils.isEmpty(mFilterHouseEvent.priceShowText) ? "" : mFilterHouseEvent.priceShowText;
                    statisticRecord.content.room = TextUtils.isEmpty(mFilterHouseEvent.roomsOr) ? "" : mFilterHouseEvent.roomsOr;
                    statisticRecord.content.comId = TextUtils.isEmpty(mFilterHouseEvent.comId) ? "" : mFilterHouseEvent.comId;
                }
                statisticRecord.content.searchParams = mSearchParam;
                StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statisticRecord));
                esfEntity.isBrowse = true;
            }
        }

        // Must run before the colour blocks below, because setBaseInfoLayoutState recolours the
        // TextViews that addBaseInfo has just created.
        addBaseInfo(holder, esfEntity);

        // The three checks run in order, and a later match overrides an earlier one. An unlisted
        // house (state != 1) always ends up with grey text, grey price and the status label, even
        // if it was also viewed. A viewed but listed house gets a grey title and a red price.
        if (!esfEntity.isLook && esfEntity.state == 1) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(holder, Color.parseColor("#333333"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        if (esfEntity.isLook) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        if (esfEntity.state != 1) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfStatus.setVisibility(View.VISIBLE);
            holder.mTvZfStatus.setText("未上架");
        }

        String defaultPic = "";
        // The image config suffix is appended only when an image URL exists. Otherwise the method
        // gets the fallback string together with the two mipmap resources.
        PictureDisplayerUtil.displayCirclePic(!TextUtils.isEmpty(esfEntity.imageUrl) ? esfEntity.imageUrl +
                HouseUtil.getImageConfig(mContext) : defaultPic, holder.mIvZfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);
        // VR and video badges are only shown for listed houses. VR takes precedence, so a house
        // that is both shows only the VR badge. When an animation drawable has been supplied it
        // drives the VR frames; otherwise the animation list is only set as the background.
        if (esfEntity.state == 1) {
            if (esfEntity.vrHouse) {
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
                if (esfEntity.videoHouse) {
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
        // The title is rebuilt from scratch on each bind. Example: jointRent 1, comName "A", room
        // 2, parlor 1, orientation "南" gives "整租·A2室1厅-南". Room and parlor are left out only when
        // both are 0. Shops and office buildings use the entity title as it is.
        StringBuilder titleStringBuilder = new StringBuilder();
        if (!isShopXZL) {
            if (esfEntity.jointRent == 1) {
                titleStringBuilder.append("整租·");
            } else if (esfEntity.jointRent == 2) {
                titleStringBuilder.append("合租·");
            }
            titleStringBuilder.append(esfEntity.comName);
            if (!(esfEntity.room == 0 && esfEntity.parlor == 0)) {
                // Locale.CHINA keeps the %d digits in ASCII, whatever the device's default locale.
                titleStringBuilder.append(String.format(Locale.CHINA, "%d室%d厅", esfEntity.room, esfEntity.parlor));
            }
            if (TextUtil.isValidate(esfEntity.orientation)) {
                titleStringBuilder.append("-");
                titleStringBuilder.append(esfEntity.orientation);
            }
        } else {
            titleStringBuilder.append(esfEntity.title);
        }
        holder.mTvZfTitle.setText(titleStringBuilder.toString());
        if (esfEntity.starHouse) {
            holder.ivJxhf.setVisibility(View.VISIBLE);
        } else {
            holder.ivJxhf.setVisibility(View.GONE);
        }
        // Applied on every bind because the paint belongs to the recycled view.
        holder.mTvZfPrice.getPaint().setFakeBoldText(true);
        if (esfEntity.rentPrice > 0) {
            holder.mTvZfPrice.setText(HouseUtil.formantDot(esfEntity.rentPrice));
            holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            // With no positive rent price a placeholder string replaces the number, and the
            // per-month unit label is hidden.
            holder.mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        }

        TagGroup mTgZfTag = holder.mTgZfTag;
        // Tags are built as child views, so old ones are removed first. Otherwise a recycled
        // holder would keep the previous item's tags.
        mTgZfTag.removeAllViews();
        String tag = esfEntity.tags;
        if (TextUtils.isEmpty(tag)) {
            mTgZfTag.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so a value made only of separators, such as
            // "@@", gives an empty array and takes the hidden branch below.
            String[] tagList = tag.split("@");
            if (tagList != null && tagList.length > 0) {
                mTgZfTag.setVisibility(View.VISIBLE);
                //设置标签
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tagList, mTgZfTag, 1, form == 0 ? 3 : 4);
                // Padding is changed after setLargeListTag has created the child views, so these
                // values override whatever padding that helper gave them.
                for (int i = 0; i < mTgZfTag.getChildCount(); i++) {
                    View view = mTgZfTag.getChildAt(i);
                    if (view != null) {
                        view.setPadding(DeviceUtil.dpToPx(mContext, 5),
                                DeviceUtil.dpToPx(mContext, 1),
                                DeviceUtil.dpToPx(mContext, 5),
                                DeviceUtil.dpToPx(mContext, 1)
                        );
                    }
                }
            } else {
                mTgZfTag.setVisibility(View.GONE);
            }
        }


        // Price visibility is decided again here, after the price text was set. An unlisted house
        // hides both price views whatever its rent. A listed house shows the unit label only when
        // rent is positive.
        if (esfEntity.state != 1) {
            holder.mTvZfPrice.setVisibility(View.GONE);
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        } else {
            holder.mTvZfPrice.setVisibility(View.VISIBLE);
            if (esfEntity.rentPrice > 0) {
                holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.mTvZfPriceDesc.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(esfEntity.nearbyTraffic)) {
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(esfEntity.nearbyTraffic);
        } else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }
        //区域和片区
        if (esfEntity.isRecommendHouse) {
            holder.tvHouseDistrict.setText(String.format("%s·%s", esfEntity.areaName, esfEntity.placeName));
            holder.tvHouseDistrict.setVisibility(View.VISIBLE);
        } else {
            holder.tvHouseDistrict.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(esfEntity.recommendReasons)) {
            holder.clReason.setVisibility(View.VISIBLE);
            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_uc_tuijian);
            // setCompoundDrawables draws a drawable only if its bounds are set, so they are set to
            // the drawable's own minimum size.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            holder.tvReason.setCompoundDrawables(drawableLeft, null, null, null);
            holder.tvReason.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));
            holder.tvReason.setText(esfEntity.recommendReasons);
        } else {
            holder.clReason.setVisibility(View.GONE);
        }

        // When the collect icon is not enabled, its visibility is left as the layout defines it.
        if (isShowCollectIcon) {
            holder.ivEsfCollect.setVisibility(View.VISIBLE);
            if (esfEntity.collected) {
                holder.ivEsfCollect.setImageResource(R.mipmap.house_list_collect_xin);
            } else {
                holder.ivEsfCollect.setImageResource(R.mipmap.house_list_uncollect_xin_add);
            }
        }
    }

    /**
     * The filter event and search string are used only in the exposure statistics. Set them before
     * binding so the first reported items include them.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent, String mSearchParam) {
        this.mFilterHouseEvent = filterHouseEvent;
        this.mSearchParam = mSearchParam;
    }

    /**
     * When set, this object drives the VR badge animation. When null, the animation list is only
     * assigned as the background.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        this.mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * 添加基本信息
     */
    private void addBaseInfo(HouseViewHolder holder, ZFEntity esfEntity) {
        // The row is rebuilt on every bind. The area text is always added, and the divider and
        // floor text are added only when the floor type maps to a label.
        holder.tvZfBaseInfo.removeAllViews();
        TextView tvArea = new TextView(mContext);
        tvArea.setTextColor(Color.parseColor("#333333"));
        tvArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvArea.setText(String.format("%sm²", HouseUtil.formantDot(esfEntity.buildingArea)));
        holder.tvZfBaseInfo.addView(tvArea);
        String louceng = getLouCeng(esfEntity.layerHeight);
        if (TextUtil.isValidate(louceng)) {

            View line = new View(mContext);
            // The divider is 1dp wide and 7dp tall, with 5dp on each side. It is added only when a
            // floor label follows, so the row never ends with a stray line.
            LinearLayout.LayoutParams libNewParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            libNewParams.leftMargin = DimensionUtil.dpToPx(5);
            libNewParams.rightMargin = DimensionUtil.dpToPx(5);
            line.setBackgroundColor(Color.parseColor("#D4D4D4"));
            line.setLayoutParams(libNewParams);
            holder.tvZfBaseInfo.addView(line);

            TextView tvLouCeng = new TextView(mContext);
            tvLouCeng.setTextColor(Color.parseColor("#333333"));
            tvLouCeng.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvLouCeng.setText(louceng);
            holder.tvZfBaseInfo.addView(tvLouCeng);
        }
    }

    /**
     * 设置baseInfo布局中的子项目状态
     */

    private void setBaseInfoLayoutState(HouseViewHolder holder, int stateColor) {
        // Only direct TextView children are recoloured. The divider View is skipped, so it keeps
        // its own grey.
        if (holder.tvZfBaseInfo != null) {
            for (int i = 0; i < holder.tvZfBaseInfo.getChildCount(); i++) {
                View view = holder.tvZfBaseInfo.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(stateColor);
                }
            }
        }
    }

    /**
     * Caches every child view when it is created, so binding never has to call findViewById again.
     * It is also the click and long-click listener for the whole item and for the collect icon.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout root;
        ConstraintLayout clContent;
        ImageView mIvZfPic;
        ImageView mIvZfVr;
        ImageView mIvZfVedio;
        ImageView ivJxhf;
        TextView mTvZfStatus;
        TextView mTvZfTitle;
        TextView tvEsfAvgPrice;
        LinearLayout tvZfBaseInfo;
        TagGroup mTgZfTag;
        TextView mTvZfPriceDesc;
        TextView mTvZfPrice;
        ImageView ivEsfCollect;
        TextView tvEsfSubwayDistance;
        TextView tvHouseDistrict;
        TextView mTvZfVr;
        ConstraintLayout clReason;
        TextView tvReason;

        /**
         * Sets up the static parts here rather than on each bind: the bold title, the unit text
         * for the price label, and the hidden average-price view.
         */
        public HouseViewHolder(View itemView) {
            super(itemView);
            clReason = itemView.findViewById(R.id.rl_xf_hui);
            tvReason = itemView.findViewById(R.id.tv_list_discount);

            root = (LinearLayout) itemView.findViewById(R.id.root);
            clContent = (ConstraintLayout) itemView.findViewById(R.id.cl_content);
            ivJxhf = (ImageView) itemView.findViewById(R.id.im_jxhf);
            mIvZfPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
            mIvZfVedio = (ImageView) itemView.findViewById(R.id.iv_esfList_video);
            tvEsfSubwayDistance = itemView.findViewById(R.id.tv_subway_distance);
            mIvZfVr = (ImageView) itemView.findViewById(R.id.iv_esfList_vr);
            mTvZfVr = (TextView) itemView.findViewById(R.id.tv_esfList_vr);
            mTvZfStatus = (TextView) itemView.findViewById(R.id.tv_esfList_status);
            mTvZfTitle = (TextView) itemView.findViewById(R.id.tv_esfList_title);
            mTvZfTitle.getPaint().setFakeBoldText(true);
            tvZfBaseInfo = (LinearLayout) itemView.findViewById(R.id.tv_esfList_base_info);
            mTgZfTag = (TagGroup) itemView.findViewById(R.id.ll_tag);
            mTvZfPriceDesc = (TextView) itemView.findViewById(R.id.tv_esfList_price_desc);
            mTvZfPriceDesc.setText("元/月");
            mTvZfPrice = (TextView) itemView.findViewById(R.id.tv_esfList_price);
            tvHouseDistrict = itemView.findViewById(R.id.tv_esfList_base_district);
            ivEsfCollect = (ImageView) itemView.findViewById(R.id.iv_esfList_collect);
            tvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            tvEsfAvgPrice.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The collect icon shares onClick with the item. The listener gets the clicked view,
            // so it can tell a collect tap from a row tap.
            ivEsfCollect.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while an update is still
            // pending. That value is passed to the listener unchanged.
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
            // Returns true even when no listener is set, so a long press is always consumed and
            // never falls through to a click.
            return true;
        }
    }

    /**
     * This is a one-way switch. Once on, every later bind shows the collect icon with its
     * collected or uncollected image.
     */
    public void setShowCollectIcon() {
        isShowCollectIcon = true;
    }

    /**
     * 设置为写字楼或商铺
     */
    public void setIsShopXZL() {
        // This is a one-way switch. Once set, titles come from the entity title instead of the
        // rent type, community, room and orientation parts.
        isShopXZL = true;
    }

    /**
     * 获取楼层
     */
    private String getLouCeng(int loucengType) {
        // Maps 1, 2 and 3 to the low, middle and high floor labels. Any other value, 0 included,
        // returns an empty string.
        if (loucengType == 1) {
            return "低层";
        } else if (loucengType == 2) {
            return "中层";
        } else if (loucengType == 3) {
            return "高层";
        }
        return "";
    }
}
