/*
 * Binds one new-house listing card on the home page from a HomeModuleXfEntity. onCreateViewHolder
 * attaches the click handler once per holder. Each bind then runs setHouseItem, which rebuilds the
 * card from the entity. It first uses addBaseInfo to rebuild the dynamic info row, and then
 * recolors that row's text through setBaseInfoLayoutState. That order matters because the
 * recoloring walks the children that addBaseInfo has just created. Every section sets its views to
 * visible or gone on each bind, so recycled holders keep no state from a previous listing.
 */
package com.garraro.android.butler.ui.home.binder;

import android.content.Context;
import android.graphics.Color;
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
import com.garraro.android.butler.ui.home.data.entity.HomeModuleXfEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.Locale;

/**
 * 首页-新房列表
 */
public class XFHomeViewBinder extends ItemViewBinder<HomeModuleXfEntity, XFHomeViewBinder.HouseViewHolder> {
    private boolean isCollectionAdapter = false;
    private com.belrario.common.houseinfo.callback.OnItemLongClickListener itemLongClickListener;
    /**
     * Context used to create the info-row views and to convert dp sizes for tag padding.
     */
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Optional VR animation helper; when it is null, setHouseItem falls back to a static
     * background drawable.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    public XFHomeViewBinder(Context context, OnItemClickListener mItemClickListener) {
        this.mContext = context;
        this.mItemClickListener = mItemClickListener;
    }

    @Override
    protected HouseViewHolder onCreateViewHolder(View itemView) {
        final HouseViewHolder holder = new HouseViewHolder(itemView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is reported to DSAgent before the listener runs, so it is recorded
                // even if no listener is set.
                DSAgent.onClickView(view);
                if (mItemClickListener != null) {
                    // The position is read at click time, so a recycled holder reports its current
                    // layout position rather than the one it had when it was created.
                    mItemClickListener.onItemClick(view, holder.getLayoutPosition());
                }
            }
        });

        return holder;
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, HouseViewHolder holder, HomeModuleXfEntity item, int position) {
        // Only the nested XFEntity is used, together with the bind position, which controls the
        // card's top margin.
        setHouseItem(holder, item.xf, position);
    }

    private void setHouseItem(RecyclerView.ViewHolder baseviewHolder, final XFEntity entity, int i) {
        //绑定数据
        final HouseViewHolder viewHolder = (HouseViewHolder) baseviewHolder;
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.root.getLayoutParams();
        // Position 0 gets a 15dp top margin and every later card gets 5dp; both branches set the
        // value because recycled params keep the old margin.
        if (i == 0) {
            params.topMargin = DimensionUtil.dpToPx(15);
        } else {
            params.topMargin = DimensionUtil.dpToPx(5);
        }
        viewHolder.root.setLayoutParams(params);

        // Must run before the color calls below, since setBaseInfoLayoutState recolors the
        // TextViews this creates.
        addBaseInfo(viewHolder, entity);
        // Listings marked as viewed get #999999 title and info text, and others get #333333; the
        // price color is the same in both cases.
        if (!entity.isLook) {
            viewHolder.mTvXfLp.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(viewHolder, Color.parseColor("#333333"));
            viewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            viewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
        }
        if (entity.isLook) {
            viewHolder.mTvXfLp.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(viewHolder, Color.parseColor("#999999"));
            viewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            viewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
        }

        //缩略图
        String path = "";
        if (!TextUtils.isEmpty(entity.frontUrl)) {
            // The image config suffix is appended only to a non-empty URL, so a missing frontUrl
            // passes an empty path and falls back to the listing placeholders.
            path = entity.frontUrl + HouseUtil.getImageConfig(mContext);
        }
        PictureDisplayerUtil.displayCirclePic(path, viewHolder.mIvXfPic,
                R.mipmap.config_house_list_no_pic,
                R.mipmap.config_house_list_default, 6);
        //楼盘名称
        String lpName = "";
        // The alias takes priority over the official name when it is present.
        if(!TextUtils.isEmpty(entity.alias)){
            lpName = entity.alias;
        }else {
            lpName = entity.name;
        }
            viewHolder.mTvXfLp.setText(lpName);
            if (!TextUtils.isEmpty(entity.carTag)) {
                viewHolder.ivZcjs.setVisibility(View.VISIBLE);
                viewHolder.ivZcjs.setImageResource(R.mipmap.config_zcjs);
            } else {
                viewHolder.ivZcjs.setVisibility(View.GONE);
            }
        // An avgPrice of 0 shows the text 待定 at 14dp and hides the 元/㎡ suffix. Any other value
        // shows the formatted price at 16dp with the suffix. The price head is hidden in both
        // cases.
        if (entity.avgPrice == 0) {
            viewHolder.mTvXfPrice.setText("待定");
            viewHolder.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            viewHolder.mTvXfPriceDesc.setVisibility(View.GONE);
            viewHolder.mTvXfPriceHead.setVisibility(View.GONE);
        } else {
            viewHolder.mTvXfPriceDesc.setVisibility(View.VISIBLE);
            viewHolder.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            viewHolder.mTvXfPriceHead.setVisibility(View.GONE);
            viewHolder.mTvXfPrice.setText(HouseUtil.formantDot(entity.avgPrice));
        }
        //总价
        if(entity.minAllPrice > 0 && entity.maxAllPrice > 0){
            String xfFirstPayInfo = String.format(Locale.CHINA, "%s-%s万/套", HouseUtil.formantDot(entity.minAllPrice), HouseUtil.formantDot(entity.maxAllPrice));
            viewHolder.mTvXfFirstPay.setText(xfFirstPayInfo);
            viewHolder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else if (entity.minAllPrice > 0) {
            String xfFirstPayInfo = String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(entity.minAllPrice));
            viewHolder.mTvXfFirstPay.setText(xfFirstPayInfo);
            viewHolder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else if (entity.maxAllPrice > 0) {
            String xfFirstPayInfo = String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(entity.maxAllPrice));
            viewHolder.mTvXfFirstPay.setText(xfFirstPayInfo);
            viewHolder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvXfFirstPay.setVisibility(View.GONE);
        }
        //标签
        TagGroup mLlXfTag = viewHolder.mLlXfTag;
        // Old tag views are removed first, because the TagGroup belongs to a recycled holder and
        // would otherwise keep the previous listing's tags.
        mLlXfTag.removeAllViews();
        String tags = entity.tags;
        if (TextUtils.isEmpty(tags)) {
            mLlXfTag.setVisibility(View.GONE);
        } else {
            // Tags arrive as one "@"-separated string; e.g. "a@b@c" yields three entries, which
            // HouseUtil.setLargeListTag turns into child views.
            String[] xfts = tags.split("@");
            if ((xfts != null) && (xfts.length > 0)) {
                mLlXfTag.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(baseviewHolder.itemView.getContext(), xfts, mLlXfTag, 1, 3);
                // Each tag view's padding is reset to 5dp horizontal and 1dp vertical after
                // HouseUtil builds it.
                for (int k = 0; k < mLlXfTag.getChildCount(); k++) {
                    View tagView = mLlXfTag.getChildAt(k);
                    if (tagView != null) {
                        tagView.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1),
                                DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
                    }
                }
            } else {
                mLlXfTag.setVisibility(View.GONE);
            }
        }

        // The project-dynamic line is shown only when a discount exists; with an empty discount
        // both rows are hidden, even if xfXmDynamic has text.
        if (!TextUtils.isEmpty(entity.discount)) {
            if (!TextUtils.isEmpty(entity.discount)) {
                viewHolder.mLyListDiscount.setVisibility(View.VISIBLE);
                viewHolder.mTvListDiscount.setText(entity.discount);
            } else {
                viewHolder.mLyListDiscount.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.xfXmDynamic)) {
                viewHolder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
                viewHolder.tvEsfSubwayDistance.setText(entity.xfXmDynamic);
            } else {
                viewHolder.tvEsfSubwayDistance.setVisibility(View.GONE);
            }
        } else {
            viewHolder.mLyListDiscount.setVisibility(View.GONE);
            viewHolder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        //vr
        if (entity.isVrHouse) {
            // With a helper set, the VR icon is animated from the list_vr_anim XML; without one,
            // the same drawable is only set as the background.
            if (mMyAnimationDrawable != null) {
                mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, viewHolder.mIvXfVr, null, null);
            } else {
                viewHolder.mIvXfVr.setBackgroundResource(R.drawable.list_vr_anim);
            }
            viewHolder.mIvXfVr.setVisibility(View.VISIBLE);
            viewHolder.mTvXfVr.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIvXfVr.setVisibility(View.GONE);
            viewHolder.mTvXfVr.setVisibility(View.GONE);
        }

    }

    /**
     * Takes effect only for cards bound after this call, because the helper is read inside
     * setHouseItem.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable mMyAnimationDrawable) {
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    /**
     * Rebuilds the info row in the order district, place, area, rooms. A 1x7dp #D4D4D4 divider
     * with 5dp side margins goes before an entry only when something is already in the row. For
     * example, district plus area, with no place, gives "district | area | rooms".
     */
    private void addBaseInfo(HouseViewHolder viewHolder, XFEntity entity) {
        viewHolder.mTvXfContent.removeAllViews();
        //添加区属
        if (!TextUtils.isEmpty(entity.districtName)) {
            TextView areaText = new TextView(mContext);
            areaText.setTextColor(Color.parseColor("#333333"));
            areaText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            areaText.setText(entity.districtName);
            viewHolder.mTvXfContent.addView(areaText);
        }
        //添加分割线
        if (viewHolder.mTvXfContent.getChildCount() > 0 && !TextUtils.isEmpty(entity.placeName)) {
            View line = new View(mContext);
            line.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1),
                    DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            line.setLayoutParams(layoutParams);
            viewHolder.mTvXfContent.addView(line);
        }
        //添加板块
        if (!TextUtils.isEmpty(entity.placeName)) {
            TextView bkText = new TextView(mContext);
            bkText.setTextColor(Color.parseColor("#333333"));
            bkText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            bkText.setText(entity.placeName);
            viewHolder.mTvXfContent.addView(bkText);
        }
        String areaInfo = "";
        // Area follows the same rule as total price: "min-maxm²" when both are positive, a single
        // value when only one is, and no entry when neither is.
        if (entity.minArea > 0 && entity.maxArea > 0) {
            areaInfo = String.format(Locale.CHINA, "%s-%sm²", HouseUtil.formantDot(entity.minArea), HouseUtil.formantDot(entity.maxArea));
        } else if (entity.minArea > 0) {
            areaInfo = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(entity.minArea));
        } else if (entity.maxArea > 0) {
            areaInfo = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(entity.maxArea));
        }
        //面积
        if (!TextUtils.isEmpty(areaInfo)) {
            if (viewHolder.mTvXfContent.getChildCount() > 0) {
                //添加分割线
                View line = new View(mContext);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1),
                        DimensionUtil.dpToPx(7));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                line.setBackgroundColor(Color.parseColor("#D4D4D4"));
                line.setLayoutParams(layoutParams);
                viewHolder.mTvXfContent.addView(line);
            }
            TextView areaInfoText;
            areaInfoText = new TextView(mContext);
            areaInfoText.setTextColor(Color.parseColor("#333333"));
            areaInfoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            areaInfoText.setText(areaInfo);
            viewHolder.mTvXfContent.addView(areaInfoText);
        }
        String roomInfo = "";
        // Unequal bounds give "min-max房" and equal bounds give a single "n房". Both formats always
        // produce text, so a room entry is always added.
        if (entity.minRoom != entity.maxRoom) {
            roomInfo = String.format(Locale.CHINA, "%s-%s房", HouseUtil.formantDot(entity.minRoom),
                    HouseUtil.formantDot(entity.maxRoom));
        } else {
            roomInfo = String.format(Locale.CHINA, "%s房", HouseUtil.formantDot(entity.minRoom));
        }
        //添加户型
        if (!TextUtils.isEmpty(roomInfo)) {
            if (viewHolder.mTvXfContent.getChildCount() > 0) {
                //添加分割线
                View line = new View(mContext);
                line.setBackgroundColor(Color.parseColor("#D4D4D4"));
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1),
                        DimensionUtil.dpToPx(7));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                line.setLayoutParams(layoutParams);
                viewHolder.mTvXfContent.addView(line);
            }
            TextView room = new TextView(mContext);
            room.setTextColor(Color.parseColor("#333333"));
            room.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            room.setText(roomInfo);
            // Only the room text is limited to one line with an end ellipsis, so it is the entry
            // that gets cut when the row runs out of width.
            room.setSingleLine();
            room.setEllipsize(TextUtils.TruncateAt.END);
            viewHolder.mTvXfContent.addView(room);
        }
    }

    /**
     * Applies the given color to every TextView child of the info row, while dividers, which are
     * plain Views, keep their gray background. The check is on mTvXfLp, but the loop walks
     * mTvXfContent.
     */
    private void setBaseInfoLayoutState(HouseViewHolder viewHolder, int state) {
        if (viewHolder.mTvXfLp != null) {
            for (int i = 0; i < viewHolder.mTvXfContent.getChildCount(); i++) {
                View view = viewHolder.mTvXfContent.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(state);
                }
            }
        }
    }


    class HouseViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;//根布局
        ConstraintLayout mLyHouseContent;  //主体内容
        ImageView mIvXfPic;    //图片
        ImageView mIvXfVr;//vr图标
        TextView mTvXfVr; //vr文字
        TextView mTvXfListStatus;//状态
        TextView mTvXfLp;//楼盘名字
        LinearLayout mTvXfContent;//基本信息(区域、板块、户型面积【动态 -- 添加TextView】)
        TagGroup mLlXfTag; //标签
        LinearLayout mXfItemInfo; //价格模块
        TextView mTvXfPriceHead; //价格抬头
        TextView mTvXfPrice;//楼盘价格
        TextView mTvXfPriceDesc;//楼盘价格后缀
        TextView mTvXfFirstPay;//楼盘总价
        ConstraintLayout mLyListDiscount;//楼盘优惠内容
        TextView mTvListDiscount;//楼盘优惠
        ImageView ivZcjs;
        TextView tvEsfSubwayDistance;

        public HouseViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.root);
            tvEsfSubwayDistance=itemView.findViewById(R.id.tv_subway_distance);
            ivZcjs=itemView.findViewById(R.id.im_jxhf);
            mLyHouseContent = itemView.findViewById(R.id.cl_content);
            mIvXfPic = itemView.findViewById(R.id.iv_esfList_pic);
            mIvXfVr = itemView.findViewById(R.id.iv_esfList_vr);
            mTvXfVr = itemView.findViewById(R.id.tv_esfList_vr);
            mTvXfListStatus = itemView.findViewById(R.id.tv_esfList_status);
            mTvXfLp = itemView.findViewById(R.id.tv_esfList_title);
            // Fake bold is set once here; binding changes only the title text and color.
            mTvXfLp.getPaint().setFakeBoldText(true);
            mTvXfContent = itemView.findViewById(R.id.tv_esfList_base_info);
            mLlXfTag = itemView.findViewById(R.id.ll_tag);
            mXfItemInfo = itemView.findViewById(R.id.ly_esf_price);
            mTvXfPriceHead = itemView.findViewById(R.id.tv_esfList_price_cankao);
            mTvXfPrice = itemView.findViewById(R.id.tv_esfList_price);
            mTvXfPriceDesc = itemView.findViewById(R.id.tv_esfList_price_desc);
            // The price suffix is fixed at creation, and binding only toggles its visibility.
            mTvXfPriceDesc.setText("元/㎡");
            mTvXfFirstPay = itemView.findViewById(R.id.tv_esf_avgPrice);
            mLyListDiscount = itemView.findViewById(R.id.rl_xf_hui);
            mTvListDiscount = itemView.findViewById(R.id.tv_list_discount);

        }

    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_config_esf;
    }


}
