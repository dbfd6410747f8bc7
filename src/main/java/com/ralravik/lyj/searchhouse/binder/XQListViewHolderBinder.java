/*
 * Fills one recycled list row for a residential-complex entry (XQEntity) inside a
 * CommonListAdapter. The holder looks up its views once and sends every click and long press to
 * the listeners stored on the binder. On each bind, onBinderViewHolder sets the row's top gap and
 * then setHouseItem fills in the image, name, price, info rows, collect icon and distance or
 * ranking labels. addBaseInfo and addZsInfo rebuild their child views on every bind, and
 * setBaseInfoLayoutState then recolors those new children, so the recolor has to run after them.
 * One ABG0001 statistics object is built on first use and shared by all rows.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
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
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

/**
 * Binder that turns an XQEntity into a DistrictViewHolder. The adapter calls onCreateViewHolder
 * when it needs a new row and onBinderViewHolder each time a row is reused.
 */
public class XQListViewHolderBinder extends ItemViewBinder<XQEntity, XQListViewHolderBinder.DistrictViewHolder> {

    /**
     * Click and long-press listeners may be null. The holder reads them when the click happens, so
     * a listener set after binding still receives clicks.
     */
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Used to create the child TextViews and dividers, read the city number and build the image
     * config suffix.
     */
    private final Context mContext;
    private final boolean isCollectionAdapter = false;
    /**
     * Created on the first bind and then reused for every row. Reuse works because the per-item
     * fields are overwritten and serialized to JSON right away, before the next bind changes them.
     */
    private ABG0001 statistics;

    /**
     * With this constructor, clicks do nothing until setItemClickListener is called.
     */
    public XQListViewHolderBinder(Context mContext) {
        super();
        this.mContext = mContext;
    }

    public XQListViewHolderBinder(Context mContext, OnItemClickListener onItemClickListener) {
        super();
        this.mContext = mContext;
        this.mItemClickListener = onItemClickListener;
    }

    @Override
    protected int getItemViewId() {
        // The layout must contain every id that the holder looks up, because the holder calls
        // methods on those views directly.
        return R.layout.item_xq_new_type;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    @Override
    protected DistrictViewHolder onCreateViewHolder(View itemView) {
        return new DistrictViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, DistrictViewHolder holder, XQEntity model, int position) {
        // The cast expects the root's parent to be a RelativeLayout; any other parent type throws
        // ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.clRoot.getLayoutParams();
        // Both branches assign the margin because holders are recycled. If the else branch were
        // removed, a holder first shown at position 0 would keep its 10dp gap when it is reused
        // lower down the list.
        if (position == 0) {
            // 顶部间距高度
            layoutParams.topMargin = DimensionUtil.dpToPx(10);
        } else {
            // 间距高度
            layoutParams.topMargin = DimensionUtil.dpToPx(5);
        }
        // The params are set again so the changed margin takes effect.
        holder.clRoot.setLayoutParams(layoutParams);
        setHouseItem(holder, model, position);
    }

    private void setHouseItem(DistrictViewHolder holder, XQEntity model, int pos) {
        if (statistics == null) {
            statistics = new ABG0001();
            // The city number is read only when the object is first created, so events from this
            // binder keep that first value.
            statistics.cityId = AppSettingUtil.getCityNo(mContext);
            statistics.pageId = "340000";
            statistics.content = new ABG0001.Content();
            statistics.content.typeId = "6";
            statistics.location = new ABG0001.Location();
            statistics.location.areaId = "3011";
        }

        // Sends the exposure event once per model object, using isBrowse as the guard, so
        // scrolling back to the same object does not send it again. For example, id 42 at position
        // 3 sends typeValue "42" and positionId "3".
        if (!model.isBrowse) {
            statistics.content.typeValue = String.valueOf(model.id);
            statistics.location.positionId = String.valueOf(pos);
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statistics));
            model.isBrowse = true;
        }

        if (null != model) {
            // 大图片
            String model_imgUrl = model.imageUrl == null ? "" : model.imageUrl;
            PictureDisplayerUtil.displayCirclePic(model_imgUrl + HouseUtil.getImageConfig(mContext), holder.ivDistrictPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6); // 圆角

            // 房源名称 与 别名
            if (!TextUtils.isEmpty(model.name) && !TextUtils.isEmpty(model.alias)) { //名字与别名都有,拼接起来并加括号
                String districtName = String.format("%s(%s)", model.name, model.alias);
                holder.tvDistrictName.setText(districtName);
            } else if (!TextUtils.isEmpty(model.name) && TextUtils.isEmpty(model.alias)) { //仅有名字
                holder.tvDistrictName.setText(model.name);
            } else if (TextUtils.isEmpty(model.name) && !TextUtils.isEmpty(model.alias)) { //仅有别名
                holder.tvDistrictName.setText(model.alias);
            } else {
                holder.tvDistrictName.setText("暂无");
            }

            // 区域板块 结构 年代
            addBaseInfo(holder, model);

            // 在售 在租
            addZsInfo(holder, model);

            // This must come after addBaseInfo and addZsInfo. Those methods create children in
            // #333333, and setBaseInfoLayoutState overrides that color when the entry has been
            // viewed.
            if (model.isLook) { //浏览过
                holder.tvDistrictName.setTextColor(Color.parseColor("#999999"));
                setBaseInfoLayoutState(holder.tvDistrictInfo, Color.parseColor("#999999"));
                setBaseInfoLayoutState(holder.tvDistrictRentSell, Color.parseColor("#999999"));
                holder.tvXqBangdan.setTextColor(Color.parseColor("#999999"));
                holder.tvXqSchool.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.tvDistrictName.setTextColor(Color.parseColor("#333333"));
                setBaseInfoLayoutState(holder.tvDistrictInfo, Color.parseColor("#333333"));
                setBaseInfoLayoutState(holder.tvDistrictRentSell, Color.parseColor("#333333"));
                holder.tvXqBangdan.setTextColor(Color.parseColor("#000000"));
                holder.tvXqSchool.setTextColor(Color.parseColor("#000000"));
            }

            // Both branches set visibility, so a recycled row does not keep the previous entry's
            // VR icon.
            if(model.airHouse){
                holder.ivHpVr.setVisibility(View.VISIBLE);
            }else{
                holder.ivHpVr.setVisibility(View.GONE);
            }

            // An average price of exactly 0 counts as no price. The number is hidden, the
            // placeholder goes into the unit slot, and the reference label and tag are hidden.
            if (model.avgPrice == 0d) {
                holder.tvDistrictPrice.setVisibility(View.GONE);
                holder.tvDistrictPriceEnd.setText("暂无");
                holder.tvDistrictPriceEnd.setVisibility(View.VISIBLE);
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
            } else {
                String priceTag = null;
                // Only a showOffer value of 1 shows the reference label and the tag. Any other
                // value hides both.
                if (model.showOffer == 1) {
                    holder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                    holder.tvEsfPriceTag.setVisibility(View.VISIBLE);

                    String djReferenceWord = model.djReferenceWord;
                    // When the word is empty, the label text is cleared.
                    if (!TextUtils.isEmpty(djReferenceWord)) {
                        // A colon is appended, so a word W is shown as "W:". An empty word clears
                        // the text left over from the recycled row.
                        holder.tvEsfPriceCanCao.setText(djReferenceWord + ":");
                    } else {
                        holder.tvEsfPriceCanCao.setText("");
                    }
                    // The tag name comes from app settings. The text is changed only when that
                    // setting is non-empty.
                    priceTag = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                    if (!TextUtils.isEmpty(priceTag)) {
                        holder.tvEsfPriceTag.setText(priceTag);
                    }
                } else {
                    holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                    holder.tvEsfPriceTag.setVisibility(View.GONE);
                }
                holder.tvDistrictPrice.setVisibility(View.VISIBLE);
                // The formatting is done by HouseUtil.formantDot. The unit text is reset here
                // because the no-price branch writes the placeholder into this view.
                holder.tvDistrictPrice.setText(HouseUtil.formantDot(model.avgPrice));
                holder.tvDistrictPriceEnd.setText("元/m²");
                holder.tvDistrictPriceEnd.setVisibility(View.VISIBLE);
            }

            // 有宝典显示
            if (model.hasVillage == 1) {
                holder.tvBaodian.setVisibility(View.VISIBLE);
            } else {
                holder.tvBaodian.setVisibility(View.GONE);
            }
        }

        /** 收藏按钮, 推荐小区不显示 */
        if (model.isRecommendXQ) {
            holder.ivHouseCollect.setVisibility(View.GONE);
        } else {
            if (model.collected) {
                holder.ivHouseCollect.setImageResource(R.mipmap.house_list_collect_xin);
            } else {
                holder.ivHouseCollect.setImageResource(R.mipmap.house_list_uncollect_xin_add);
            }
            holder.ivHouseCollect.setVisibility(View.VISIBLE);
        }

        // 浏览
        if (AppSettingUtil.isXQBroswed("" + model.id)) {
            holder.tvBrowseTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvBrowseTip.setVisibility(View.GONE);
        }

        //(地铁距离，上学距离)， 挂牌排名
        if (TextUtils.isEmpty(model.metroDistanceShowValue) && TextUtils.isEmpty(model.schoolDistanceShowValue)) {
            //地铁距离，上学距离为空，则取排名
            if (!TextUtils.isEmpty(model.rankingShowValue)) {
                holder.tvXqBangdan.setText(model.rankingShowValue);
                holder.tvXqBangdan.setVisibility(View.VISIBLE);
            } else {
                holder.tvXqBangdan.setVisibility(View.GONE);
            }
            holder.tvXqSchool.setVisibility(View.GONE);
            holder.tvXqSubway.setVisibility(View.GONE);
        } else {
            //地铁距离，上学距离至少一个有值
            if (!TextUtils.isEmpty(model.metroDistanceShowValue)) {
                holder.tvXqSubway.setText(model.metroDistanceShowValue);
                holder.tvXqSubway.setVisibility(View.VISIBLE);
            } else {
                holder.tvXqSubway.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(model.schoolDistanceShowValue)) {
                holder.tvXqSchool.setText(model.schoolDistanceShowValue);
                holder.tvXqSchool.setVisibility(View.VISIBLE);
            } else {
                holder.tvXqSchool.setVisibility(View.GONE);
            }
            holder.tvXqBangdan.setVisibility(View.GONE);
        }

    }

    private void addBaseInfo(DistrictViewHolder holder, XQEntity model) {
        // Clearing is needed because holders are recycled. Without it, each bind would add three
        // more labels and two more dividers to the same row.
        holder.tvDistrictInfo.removeAllViews();

        // Area and block are joined with no separator, and each one falls back to the placeholder
        // on its own. For example, an empty area with block "P" gives the placeholder followed by
        // "P".
        String info1 = String.format("%s%s", TextUtils.isEmpty(model.areaName) ? "暂无" : model.areaName, TextUtils.isEmpty(model.placeName) ? "暂无" : model.placeName);
        TextView tv1 = new TextView(mContext);
        tv1.setTextColor(Color.parseColor("#333333"));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv1.setText(info1);
        tv1.setSingleLine(true);
        tv1.setEllipsize(TextUtils.TruncateAt.END);
        holder.tvDistrictInfo.addView(tv1);

        // The divider is 1dp wide and 7dp tall, with 5dp on each side. It is a plain View, so
        // setBaseInfoLayoutState leaves its color alone.
        View divider1v = new View(mContext);
        divider1v.setBackgroundColor(Color.parseColor("#D4D4D4"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
        layoutParams1.leftMargin = DimensionUtil.dpToPx(5);
        layoutParams1.rightMargin = DimensionUtil.dpToPx(5);
        divider1v.setLayoutParams(layoutParams1);
        holder.tvDistrictInfo.addView(divider1v);

        String info2 = null;
        if (!TextUtils.isEmpty(model.buildingStructure)) {
            info2 = model.buildingStructure;
        } else {
            info2 = "暂无";
        }
        TextView tv2 = new TextView(mContext);
        tv2.setTextColor(Color.parseColor("#333333"));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv2.setText(info2);
        tv2.setSingleLine(true);
        tv2.setEllipsize(TextUtils.TruncateAt.END);
        holder.tvDistrictInfo.addView(tv2);

        View divider2v = new View(mContext);
        divider2v.setBackgroundColor(Color.parseColor("#D4D4D4"));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
        layoutParams2.leftMargin = DimensionUtil.dpToPx(5);
        layoutParams2.rightMargin = DimensionUtil.dpToPx(5);
        divider2v.setLayoutParams(layoutParams2);
        holder.tvDistrictInfo.addView(divider2v);

        String info3 = null;
        // Only a positive completionDate is formatted, to its year plus the built-in-year suffix.
        // Zero or a negative value shows the placeholder.
        if (model.completionDate > 0) {
            info3 = TimeUtil.formatTime(model.completionDate, "yyyy") + "年建成";
        } else {
            info3 = "暂无";
        }
        TextView tv3 = new TextView(mContext);
        tv3.setTextColor(Color.parseColor("#333333"));
        tv3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv3.setText(info3);
        tv3.setSingleLine(true);
        tv3.setEllipsize(TextUtils.TruncateAt.END);
        holder.tvDistrictInfo.addView(tv3);
    }

    private void addZsInfo(DistrictViewHolder holder, XQEntity model) {
        // Cleared for the same recycling reason as in addBaseInfo. This row always holds the sale
        // label, a divider and the rent label.
        holder.tvDistrictRentSell.removeAllViews();

        String info1 = null;
        // For example, a sellCount of 12 gives the on-sale text with 12. A count of 0 or less
        // shows the placeholder.
        if (model.sellCount > 0) {
            info1 = String.format("在售%s套", model.sellCount);
        } else {
            info1 = "暂无";
        }
        // Unlike the base info labels, these are not limited to one line or ellipsized.
        TextView tv1 = new TextView(mContext);
        tv1.setTextColor(Color.parseColor("#333333"));
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv1.setText(info1);
        holder.tvDistrictRentSell.addView(tv1);

        View divider1v = new View(mContext);
        divider1v.setBackgroundColor(Color.parseColor("#D4D4D4"));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
        layoutParams1.leftMargin = DimensionUtil.dpToPx(5);
        layoutParams1.rightMargin = DimensionUtil.dpToPx(5);
        divider1v.setLayoutParams(layoutParams1);
        holder.tvDistrictRentSell.addView(divider1v);

        String info2 = null;
        if (model.rentCount > 0) {
            info2 = String.format("在租%s套", model.rentCount);
        } else {
            info2 = "暂无";
        }
        TextView tv2 = new TextView(mContext);
        tv2.setTextColor(Color.parseColor("#333333"));
        tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv2.setText(info2);
        holder.tvDistrictRentSell.addView(tv2);
    }

    /**
     * Recolors only the TextView children, so the dividers keep #D4D4D4. A null layout is ignored.
     */
    private void setBaseInfoLayoutState(LinearLayout linearLayout, int color) {
        if (linearLayout == null) {
            return;
        }
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }

    /**
     * 功能描述：内部类实现了Viewholder类的初始化
     */
    class DistrictViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ConstraintLayout clRoot; // 根布局
        TextView tvBaodian; // 宝典
        ImageView ivDistrictPic; // 楼盘图片
        TextView tvDistrictName; // 楼盘名字
        LinearLayout tvDistrictRentSell; // 在租在售
        TextView tvDistrictPrice; // 小区单价
        /**
         * Holds the price unit or, when there is no price, the placeholder text.
         */
        TextView tvDistrictPriceEnd;
        TextView tvEsfPriceCanCao; // 指导价参考
        TextView tvEsfPriceTag; // 二手标签描述
        LinearLayout tvDistrictInfo; // 基础信息：区域板块、结构、建成年代
        ImageView ivCollectionMenu; // 收藏菜单
        ImageView ivHpVr; // VR标识
        ImageView ivHouseCollect; // 收藏
        TextView tvXqBangdan; // 楼盘榜单
        TextView tvBrowseTip; // 已浏览展示
        TextView tvXqSubway; // 地铁
        TextView tvXqSchool; // 学校

        /**
         * The views are looked up once for each holder. The row, the collection menu and the
         * collect icon all share one onClick, so the listener tells them apart by the view it
         * receives.
         */
        public DistrictViewHolder(View itemView) {
            super(itemView);

            clRoot = itemView.findViewById(R.id.root);
            tvBaodian = itemView.findViewById(R.id.tv_baodian);
            ivDistrictPic = itemView.findViewById(R.id.iv_district_pic);
            tvDistrictName = itemView.findViewById(R.id.tv_district_name);
            tvDistrictRentSell = itemView.findViewById(R.id.tv_district_rent_sell);
            tvDistrictPrice = itemView.findViewById(R.id.tv_district_price);
            tvDistrictPriceEnd = itemView.findViewById(R.id.tv_district_price_end);
            tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            tvDistrictInfo = itemView.findViewById(R.id.tv_district_info);
            ivCollectionMenu = itemView.findViewById(R.id.iv_collection_menu);
            ivHpVr = itemView.findViewById(R.id.xq_iv_hp_vr);
            ivHouseCollect = itemView.findViewById(R.id.iv_xq_collection);
            tvXqBangdan = itemView.findViewById(R.id.tv_xq_bangdan);
            tvBrowseTip = itemView.findViewById(R.id.tv_browse_tip);
            tvXqSubway = itemView.findViewById(R.id.tv_district_subway);
            tvXqSchool = itemView.findViewById(R.id.tv_xq_school);
            /** 事件 监听器 */
            itemView.setOnClickListener(this);
            ivCollectionMenu.setOnClickListener(this);
            ivHouseCollect.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click is recorded before it is passed on. getAdapterPosition can return
            // RecyclerView.NO_POSITION while the adapter has changes not yet laid out, and the
            // listener receives that value as it is.
            DSAgent.onClickView(view);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            // Always returns true, so the long press is consumed even when no listener is set, and
            // Android does not also fire a click afterwards.
            return true;
        }
    }
}
