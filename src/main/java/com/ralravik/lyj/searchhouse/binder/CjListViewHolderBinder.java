/*
 * Shows one closed-sale record per list row: a rounded picture, a title made from the name plus
 * room and hall counts, a row of detail chips, the sale date and a price block that depends on
 * login state. The adapter calls getItemViewId and onCreateViewHolder to build a row, then
 * onBinderViewHolder for each entity, which goes through setHouseItem and addBaseInfo. Row taps
 * and taps on the extra section are reported to DSAgent and then passed to the optional
 * OnCjItemClickBackListener. Every bind resets visibility and the chip row both ways, because
 * RecyclerView hands back holders that still show an earlier item.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.CJEntity;

/**
 * Row binder for CJEntity items; a listener is optional and can be set at any time before a tap.
 */
public class CjListViewHolderBinder extends ItemViewBinder<CJEntity, CjListViewHolderBinder.ItemHouseViewHolder> {

    /**
     * Needed to build the image suffix, check login state, read string resources and create the
     * chip views in addBaseInfo.
     */
    private Context mContext;

    public CjListViewHolderBinder(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * When null, taps are still reported to DSAgent but go no further.
     */
    private OnCjItemClickBackListener cjItemClickBackListener;

    public void setCjItemClickBackListener(OnCjItemClickBackListener cjItemClickBackListener) {
        this.cjItemClickBackListener = cjItemClickBackListener;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_cj_list;
    }

    @Override
    protected ItemHouseViewHolder onCreateViewHolder(View itemView) {
        return new ItemHouseViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter commonListAdapter, ItemHouseViewHolder itemHouseViewHolder, CJEntity cjEntity, int position) {
        setHouseItem(itemHouseViewHolder, cjEntity, position);
    }

    private void setHouseItem(final ItemHouseViewHolder holder,
                              final CJEntity cjEntity, final int position) {
        if (cjEntity != null) {
            // An empty imgUrl passes "" so the image util falls back to its placeholder resources;
            // otherwise the HouseUtil image config is appended to the URL.
            PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(cjEntity.imgUrl) ? "" : cjEntity.imgUrl + HouseUtil.getImageConfig(mContext),
                    holder.mCjImgPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);

            // Example: lpName "A", room 3, hall 2 gives "A 3室 2厅"; with room 0 it gives "A2厅" with
            // no space, and a null lpName prints as "null" through string concatenation.
            holder.mCjTvHouseTitle.setText(cjEntity.lpName + ((cjEntity.room > 0) ? " " + cjEntity.room + "室 " : "") + ((cjEntity.hall > 0) ? cjEntity.hall + "厅" : ""));

            // Rebuilds the chip row from scratch, so it must run on every bind.
            addBaseInfo(holder, cjEntity);
            holder.mCjTvTime.setText(TextUtils.isEmpty(cjEntity.cjDateStr) ? "" : "成交日期：" + cjEntity.cjDateStr);

            // A value of exactly 1 hides the whole price block; any other value shows it.
            if (cjEntity.canNotGoDetail == 1) {
                holder.mCjTvTotalPrice.setVisibility(View.GONE);
                holder.mCjTvTotalPriceUnit.setVisibility(View.GONE);
                holder.mCjTvAvgPrice.setVisibility(View.GONE);
            } else {
                holder.mCjTvTotalPrice.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(cjEntity.cjPriceShow)) {
                    // Logged-in users see the total and, when cjUnitPrice is above zero, the unit
                    // price with its unit string, or "-" if the formatted unit price is empty.
                    if (UserInfoUtil.isLogin(mContext)) {
                        holder.mCjTvTotalPrice.setText(cjEntity.cjPriceShow + "");
                        if (cjEntity.cjUnitPrice > 0) {
                            holder.mCjTvAvgPrice.setText(TextUtils.isEmpty(cjEntity.cjUnitPriceShow) ? "-" : (cjEntity.cjUnitPriceShow + mContext.getString(R.string.price_unit)));
                            holder.mCjTvAvgPrice.setVisibility(View.VISIBLE);
                        } else {
                            holder.mCjTvAvgPrice.setVisibility(View.GONE);
                        }
                    } else {
                        holder.mCjTvTotalPrice.setText(!TextUtils.isEmpty(cjEntity.cjPriceShow) ? cjEntity.cjPriceShow : "");
                        // Logged-out users still see the total, but the unit-price view is reused
                        // to show a login prompt in place of the unit price.
                        holder.mCjTvAvgPrice.setText("登录后成交价可见");
                        holder.mCjTvAvgPrice.setVisibility(View.VISIBLE);
                    }
                    // The total-price unit is shown in both login branches, since cjPriceShow is
                    // non-empty here.
                    holder.mCjTvTotalPriceUnit.setText("万");
                    holder.mCjTvTotalPriceUnit.setVisibility(View.VISIBLE);
                } else {
                    // With no price text, a placeholder replaces the total and both the unit and
                    // unit-price views are hidden.
                    holder.mCjTvTotalPrice.setText("暂无价格");
                    holder.mCjTvTotalPriceUnit.setVisibility(View.GONE);
                    holder.mCjTvAvgPrice.setVisibility(View.GONE);
                }
            }

            // The extra section appears only for this one exact city code and is hidden for every
            // other or empty code.
            if (!TextUtils.isEmpty(cjEntity.cityCode) && "000002".equals(cjEntity.cityCode)) {
                holder.rlZxCjXq.setVisibility(View.VISIBLE);
            } else {
                holder.rlZxCjXq.setVisibility(View.GONE);
            }
        }

        // Listeners are set outside the null check, so a null entity still gets a clickable row
        // and the callback then receives null.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (cjItemClickBackListener != null) {
                    // Sends the position captured when this row was bound, not a position looked
                    // up at tap time.
                    cjItemClickBackListener.onClickItem(position, cjEntity);
                }
            }
        });
        holder.rlZxCjXq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Records a fixed statistics event before the callback, so the event is logged
                // even when no listener is set.
                StatisticUtil.onSpecialEvent("A42993664");
                if (cjItemClickBackListener != null) {
                    cjItemClickBackListener.onZxCjXq(cjEntity);
                }
            }
        });
    }

    private void addBaseInfo(ItemHouseViewHolder holder, CJEntity cjEntity) {
        // Clears the chips left from the holder's previous item; without this each rebind would
        // stack more chips.
        holder.mCjTvHouseInfo.removeAllViews();
        // Each present field adds two children, a 12sp dark text and a 1x7 dp grey separator with
        // 5 dp side margins, so the child count is always even.
        if (!TextUtils.isEmpty(cjEntity.forwordName)) {
            TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(TextUtils.isEmpty(cjEntity.forwordName) ? "" : cjEntity.forwordName);
            holder.mCjTvHouseInfo.addView(tv);
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            view.setLayoutParams(layoutParams);
            holder.mCjTvHouseInfo.addView(view);
        }

        if (!TextUtils.isEmpty(cjEntity.floorStr)) {
            TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(!TextUtils.isEmpty(cjEntity.floorStr) ? cjEntity.floorStr : "");
            holder.mCjTvHouseInfo.addView(tv);
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            view.setLayoutParams(layoutParams);
            holder.mCjTvHouseInfo.addView(view);
        }

        // A floor total of zero or less is treated as unknown and adds no chip; otherwise the chip
        // reads "共N层".
        if (cjEntity.totalFloor > 0) {
            TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText("共" + cjEntity.totalFloor + "层");
            holder.mCjTvHouseInfo.addView(tv);
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            view.setLayoutParams(layoutParams);
            holder.mCjTvHouseInfo.addView(view);
        }

        // The area is formatted by HouseUtil.formantDot and followed by the unit string resource.
        if (cjEntity.buildArea > 0) {
            TextView tv = new TextView(mContext);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(HouseUtil.formantDot(cjEntity.buildArea) + mContext.getString(R.string.unit));
            holder.mCjTvHouseInfo.addView(tv);
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            layoutParams.leftMargin = DimensionUtil.dpToPx(5);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            view.setLayoutParams(layoutParams);
            holder.mCjTvHouseInfo.addView(view);
        }

        // Drops the trailing separator. Example: floorStr and buildArea present give text,
        // separator, text, separator; 4 > 1, so the last is removed, leaving three. With no fields
        // there are 0 children and nothing is removed.
        if (holder.mCjTvHouseInfo.getChildCount() > 1) {
            holder.mCjTvHouseInfo.removeViewAt(holder.mCjTvHouseInfo.getChildCount() - 1);
        }
    }

    /**
     * Applies the given int through setTextColor to each TextView chip; the separator views are
     * plain Views and are skipped.
     */
    private void setBaseInfoLayoutState(ItemHouseViewHolder holder, int resId) {
        if (holder.mCjTvHouseInfo != null) {
            for (int i = 0; i < holder.mCjTvHouseInfo.getChildCount(); i++) {
                View childAt = holder.mCjTvHouseInfo.getChildAt(i);
                if (childAt instanceof TextView) {
                    ((TextView) childAt).setTextColor(resId);
                }
            }
        }
    }

    /**
     * Looks up every view by id once per holder, so binding only sets values.
     */
    public class ItemHouseViewHolder extends RecyclerView.ViewHolder {

        public View rootView;
        public ImageView mCjImgPic;
        public TextView mCjTvHouseTitle;
        public TextView mCjTvTime;
        public TextView mCjTvTotalPrice;
        public TextView mCjTvTotalPriceUnit;
        public TextView mCjTvAvgPrice;
        public LinearLayout mCjTvHouseInfo;
        public RelativeLayout rlZxCjXq;

        public ItemHouseViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            mCjImgPic = (ImageView) rootView.findViewById(R.id.cj_img_pic);
            mCjTvHouseTitle = (TextView) rootView.findViewById(R.id.cj_tv_house_title);
            mCjTvTotalPriceUnit = (TextView) rootView.findViewById(R.id.cj_tv_total_price_unit);
            mCjTvHouseInfo = (LinearLayout) rootView.findViewById(R.id.cj_tv_house_info);
            mCjTvTime = (TextView) rootView.findViewById(R.id.cj_tv_time);
            mCjTvTotalPrice = (TextView) rootView.findViewById(R.id.cj_tv_total_price);
            mCjTvAvgPrice = (TextView) rootView.findViewById(R.id.cj_tv_avg_price);
            rlZxCjXq = (RelativeLayout) rootView.findViewById(R.id.rl_zx_cj);
        }
    }

    /**
     * 事件回调
     */
    public interface OnCjItemClickBackListener {
        /**
         * Called on a tap anywhere on the row, with the bound position and entity.
         */
        void onClickItem(int position, CJEntity cjEntity);

        /**
         * Called on a tap on the extra section.
         */
        void onZxCjXq(CJEntity cjEntity);
    }
}
