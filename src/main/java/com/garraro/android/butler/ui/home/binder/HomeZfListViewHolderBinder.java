/*
 * Binds one rental listing row of a home-screen RecyclerView list from the ZFEntity held in
 * HomeModuleZfEntity.zf. onBinderViewHolder sets the row's top margin and then hands off to
 * setHouseItem. setHouseItem fills in the image, VR/video icons, title, price, tags, traffic,
 * district and recommendation line. addBaseInfo rebuilds the area/floor strip before
 * setBaseInfoLayoutState recolors it, so that order must be kept. HouseViewHolder looks up its
 * views once and reports clicks and long clicks, with the adapter position, to the listeners
 * stored on this binder. An optional MyAnimationDrawable drives the VR icon.
 */
package com.garraro.android.butler.ui.home.binder;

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

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleZfEntity;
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
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.Locale;

/**
 * Rows are recycled, so every branch below sets each view's visibility and color both ways; a
 * branch that only showed a view would leak state into later rows.
 */
public class HomeZfListViewHolderBinder extends ItemViewBinder<HomeModuleZfEntity, HomeZfListViewHolderBinder.HouseViewHolder> {
    private final Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * When true, a config view sits before the listings, and positions are shifted by one when
     * deciding which row is first.
     */
    protected boolean showConfigView = false;
    private FilterHouseEvent mFilterHouseEvent;
    private String mSearchParam;
    /**
     * Optional; when null, the VR icon gets the animation resource as a plain background instead.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    public HomeZfListViewHolderBinder(Context context) {
        mContext = context;
    }

    public HomeZfListViewHolderBinder(Context context, OnItemClickListener mItemClickListener) {
        mContext = context;
        this.mItemClickListener = mItemClickListener;
    }

    public HomeZfListViewHolderBinder(Context context, boolean showConfig) {
        mContext = context;
        showConfigView = showConfig;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_config_esf;
    }

    @Override
    protected HouseViewHolder onCreateViewHolder(View view) {
        return new HouseViewHolder(view);
    }

    /**
     * The cast assumes root's parent is a RelativeLayout, or the cast throws.
     */
    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, HouseViewHolder holder, HomeModuleZfEntity data, int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.root.getLayoutParams();
        // the config view, when shown, takes the first position
        int mPosition = showConfigView ? position - 1 : position;
        // The first listing gets 15dp above it and later ones 5dp. For example, with
        // showConfigView true, adapter position 1 maps to 0 and gets 15dp.
        if (mPosition == 0) {
            layoutParams.topMargin = DimensionUtil.dpToPx(15);
        } else {
            layoutParams.topMargin = DimensionUtil.dpToPx(5);
        }
        holder.root.setLayoutParams(layoutParams);
        ZFEntity zf = data.zf;
        // With no ZFEntity, only the margin is updated and the rest of the row keeps what it
        // showed before.
        if (zf != null) {
            setHouseItem(holder, zf, position);
        }
    }

    //设置item内容
    private void setHouseItem(HouseViewHolder holder, ZFEntity item, int position) {
        // Base info must be rebuilt first, since the color blocks below recolor its children.
        addBaseInfo(holder, item);
        // The three color blocks run in order and later ones win. When state is 1, exactly one of
        // the first two runs, so the status label is hidden. When state is not 1, the last block
        // overrides both: title and base info turn grey, the price turns a lighter grey and the
        // status label shows "未上架". For example, isLook true with state 2 ends with the grey price
        // and the visible label.
        if (!item.isLook && item.state == 1) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(holder, Color.parseColor("#333333"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        if (item.isLook) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }
        if (item.state != 1) {
            holder.mTvZfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.mTvZfStatus.setVisibility(View.VISIBLE);
            holder.mTvZfStatus.setText("未上架");
        }
        //show list image
        PictureDisplayerUtil.displayCirclePic(
                TextUtils.isEmpty(item.imageUrl) ? "" :
                        item.imageUrl + HouseUtil.getImageConfig(mContext),
                holder.mIvZfPic,
                R.mipmap.config_house_list_no_pic,
                R.mipmap.config_house_list_default, 6);
        //show video icon or vr icon
        if (item.state == 1) {
            if (item.vrHouse) {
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
                if (item.videoHouse) {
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
        //set title
        StringBuilder title = new StringBuilder();
        if (item.jointRent == 1) {
            title.append("整租·");//整租
        } else if (item.jointRent == 2) {
            title.append("合租·");//合租
        }
        title.append(item.comName);
        if (item.room != 0 || item.parlor != 0) {
            title.append(String.format(Locale.CHINA, "%d室%d厅", item.room, item.parlor));
        }
        if (TextUtil.isValidate(item.orientation)) {
            title.append("-").append(item.orientation);
        }
        holder.mTvZfTitle.setText(title.toString());
        //设置是否为精选房源
        if (item.starHouse) {
            holder.ivJxhf.setVisibility(View.VISIBLE);
        } else {
            holder.ivJxhf.setVisibility(View.GONE);
        }
        //设置租金粗体
        holder.mTvZfPrice.getPaint().setFakeBoldText(true);
        //set price
        if (item.rentPrice > 0) {
            holder.mTvZfPrice.setText(HouseUtil.formantDot(item.rentPrice));
            holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            holder.mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        }
        //set the feature
        TagGroup iconView = holder.mTgZfTag;
        // Cleared first because TagGroup children from a previous row would otherwise pile up.
        iconView.removeAllViews();
        String features = item.tags;
        if (TextUtils.isEmpty(features)) {
            iconView.setVisibility(View.GONE);
        } else {
            // Splitting on "@": for example "a@b" gives two tags, while "@" alone gives an empty
            // array and hides the group.
            String[] featuresList = features.split("@");
            if (featuresList != null && featuresList.length > 0) {
                iconView.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), featuresList, iconView, 1, 3);
                // Padding is applied after setLargeListTag has created the children, so every tag
                // view it added gets 5dp horizontal and 1dp vertical padding.
                for (int i = 0; i < iconView.getChildCount(); i++) {
                    View childAt = iconView.getChildAt(i);
                    if (childAt != null) {
                        childAt.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1)
                                , DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
                    }
                }
            } else {
                iconView.setVisibility(View.GONE);
            }
        }

        // Runs after the price block and overrides its visibility: an item whose state is not 1
        // hides the price and unit, and otherwise the unit shows only for a positive rentPrice.
        if (item.state != 1) {
            holder.mTvZfPrice.setVisibility(View.GONE);
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        } else {
            holder.mTvZfPrice.setVisibility(View.VISIBLE);
            if (item.rentPrice > 0) {
                holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.mTvZfPriceDesc.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(item.nearbyTraffic)) {
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(item.nearbyTraffic);
        } else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }
        // The district line, areaName·placeName, shows only for recommended houses.
        if (item.isRecommendHouse) {
            holder.tvHouseDistrict.setText(new StringBuilder().append(item.areaName).append("·").append(item.placeName));
            holder.tvHouseDistrict.setVisibility(View.VISIBLE);
        } else {
            holder.tvHouseDistrict.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.recommendReasons)) {
            holder.clReason.setVisibility(View.VISIBLE);
            // setCompoundDrawables draws using the drawable's own bounds, so setBounds is needed
            // or the icon would have zero size.
            Drawable drawableBack = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_uc_tuijian);
            drawableBack.setBounds(0, 0, drawableBack.getMinimumWidth(), drawableBack.getMinimumHeight());
            holder.tvReason.setCompoundDrawables(drawableBack, null, null, null);
            holder.tvReason.setCompoundDrawablePadding(DimensionUtil.dpToPx(5));

            holder.tvReason.setText(item.recommendReasons);
        } else {
            holder.clReason.setVisibility(View.GONE);
        }
    }

    /**
     * Non-static inner class, so clicks read the binder's current listener fields; listeners set
     * after the holder is created still take effect.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tvReason;
        LinearLayout root;
        ImageView mIvZfPic;
        ImageView mIvZfVedio;
        TextView mTvZfVr;
        ImageView mIvZfVr;
        TextView mTvZfStatus;
        TextView mTvZfTitle;
        LinearLayout tvZfBaseInfo;//楼栋概况
        TextView tvEsfSubwayDistance, tvEsfAvgPrice;
        TagGroup mTgZfTag;
        TextView mTvZfPriceDesc;
        TextView mTvZfPrice;
        ImageView ivJxhf;
        ConstraintLayout clContent;
        TextView tvHouseDistrict;
        ConstraintLayout clReason;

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
            // The unit text and the hidden average price are set once here, not on every bind.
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
            DSAgent.onClickView(view);
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) during layout changes, and
            // it is passed on unchanged.
            int position = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            // Returns true even with no listener, consuming the long press so no click follows it.
            return true;
        }
    }

    /**
     * Stores the filter event and search parameter on this binder.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent, String searchParam) {
        this.mFilterHouseEvent = filterHouseEvent;
        this.mSearchParam = searchParam;
    }

    public void setMyAnimationDrawable(MyAnimationDrawable drawable) {
        mMyAnimationDrawable = drawable;
    }

    /**
     * Rebuilds the row's info strip from scratch: an area text such as "85m²", then, only when
     * layerHeight is not 0, a 1x7dp divider with 5dp side margins and a floor label.
     */
    private void addBaseInfo(HouseViewHolder holder, ZFEntity bean) {
        //楼盘概况
        holder.tvZfBaseInfo.removeAllViews();
        TextView areaArea = new TextView(mContext);
        areaArea.setTextColor(Color.parseColor("#333333"));
        areaArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        areaArea.setText(String.format("%sm²", HouseUtil.formantDot(bean.buildingArea)));
        holder.tvZfBaseInfo.addView(areaArea);
        if (bean.layerHeight != 0) {
            View view = new View(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    DimensionUtil.dpToPx(1),
                    DimensionUtil.dpToPx(7)
            );
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            view.setLayoutParams(layoutParams);
            holder.tvZfBaseInfo.addView(view);

            TextView lc = new TextView(mContext);
            lc.setTextColor(Color.parseColor("#333333"));
            lc.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            lc.setText(getLouCeng(bean.layerHeight));
            holder.tvZfBaseInfo.addView(lc);
        }
    }

    /**
     * Recolors only TextView children, so the divider View keeps its own color.
     */
    private void setBaseInfoLayoutState(HouseViewHolder holder, int color) {
        if (holder.tvZfBaseInfo != null) {
            for (int i = 0; i < holder.tvZfBaseInfo.getChildCount(); i++) {
                View childAt = holder.tvZfBaseInfo.getChildAt(i);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTextColor(color);
                }
            }
        }
    }

    /**
     * 获取楼层信息描述
     */
    private String getLouCeng(int layerHeight) {
        // Maps 1, 2 and 3 to the low, middle and high floor labels; any other value returns an
        // empty string.
        String louceng = "";
        if (layerHeight == 1) {
            louceng = "低层";
        } else if (layerHeight == 2) {
            louceng = "中层";
        } else if (layerHeight == 3) {
            louceng = "高层";
        } else {
            louceng = "";
        }
        return louceng;
    }
}
