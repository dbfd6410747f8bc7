/*
 * Fills a ListView-style BaseAdapter with a ranked list whose items may be XFEntity, ESFEntity or
 * XQEntity, and picks how to draw each one with instanceof. getView reuses rows through a
 * RankHolder kept in the view's tag, numbers each row from 1, and gives the first three rows
 * highlighted styling. It then calls the matching init method to fill the title and price, and
 * that method calls the matching addBaseInfo overload to rebuild the info strip. The info strip is
 * emptied and built again on every bind, from gray 12sp text views with thin vertical divider
 * views between them. A click on a row logs the click and opens a detail page by route path,
 * passing the item's id as a string.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;

public class SearchRankAdapter<T> extends BaseAdapter {

    private Context context;

    /**
     * Starts as an empty list, so getCount works before setList is called.
     */
    private List<T> list=new ArrayList<>();

    public SearchRankAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list reference rather than copying it, then asks the attached view to
     * redraw.
     */
    public void setList(List<T> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankHolder holder = null;
        // Standard view-holder reuse. A new row is inflated and given a RankHolder in its tag; a
        // recycled row gets its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_rank, parent, false);
            holder = new RankHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankHolder) convertView.getTag();
        }

        T t = getItem(position);
        // The rank shown is 1-based, so position 0 shows "1".
        holder.tvPosition.setText(String.valueOf(position+1));
        // Positions 0 to 2 get the rank background and white text. Later positions clear the
        // background and use gray text, which also resets rows recycled from the top three.
        if(position<=2){
            holder.tvPosition.setBackgroundResource(R.drawable.bg_search_rank_position);
            holder.tvPosition.setTextColor(Color.parseColor("#FFFFFF"));
        }else {
            holder.tvPosition.setBackground(null);
            holder.tvPosition.setTextColor(Color.parseColor("#666666"));
        }
        // The click listener is replaced on every bind, and it captures the entity of the current
        // position, so a tap opens the item the row shows now.
        if (t instanceof XFEntity) {
            XFEntity entity = (XFEntity) t;
            initXfRank(holder, entity);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // A fixed statistics event id is logged on click, before the navigation.
                    StatisticUtil.onSpecialEvent("A62540544");
                    Bundle bundle = new Bundle();

                    // This detail route receives a Bundle with houseId and houseType "3" through
                    // ArouteGoActivityUtil. The ESFEntity branch instead uses ARouter directly
                    // with houseType "2", and the XQEntity branch passes only comId.
                    bundle.putString("houseId", String.valueOf(entity.id));
                    bundle.putString("houseType", "3");
                    ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle);
                }
            });
        } else if (t instanceof ESFEntity) {
            ESFEntity entity = (ESFEntity) t;
            initESfRank(holder, entity);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    StatisticUtil.onSpecialEvent("A16300544");
                    ARouter.getInstance().build("/house/esfDetail")
                            .withString("houseId", String.valueOf(entity.houseId))
                            .withString("houseType", "2")
                            .navigation();
                }
            });
        } else if (t instanceof XQEntity) {
            XQEntity entity = (XQEntity) t;
            initXqRank(holder, entity);
            holder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    ARouter.getInstance().build("/house/xQDetail").withString("comId", String.valueOf(entity.id)).navigation();
                }
            });
        }
        // Items of any other type get only the rank number and its styling.
        return convertView;
    }

    private void initXfRank(RankHolder holder, final XFEntity xfEntity) {
        // This statistics event is logged each time a row of this kind is bound, not when it is
        // clicked.
        StatisticUtil.onSpecialEvent("A79793152");
        holder.tvTitle.setText(TextUtil.isValidate(xfEntity.name) ? xfEntity.name : "");
        // An average price of 0 shows the "待定" text and hides the unit. Any other value shows the
        // formatted price and makes the unit visible; only its visibility is set here, not its
        // text. The price description is hidden in both cases for this type.
        if (xfEntity.avgPrice == 0) {
            //价格待定
            holder.tvPriceDes.setVisibility(View.GONE);
            holder.tvPrice.setText("待定");
            holder.tvPriceUnit.setVisibility(View.GONE);
        } else {
            holder.tvPriceDes.setVisibility(View.GONE);
            holder.tvPrice.setText(HouseUtil.formantDot(xfEntity.avgPrice));
            holder.tvPriceUnit.setVisibility(View.VISIBLE);
        }
        addBaseInfo(holder, xfEntity);
    }

    /**
     * For this type the title comes from comName.
     */
    private void initESfRank(RankHolder holder, final ESFEntity esfEntity) {
        StatisticUtil.onSpecialEvent("A02846720");
        if (TextUtil.isValidate(esfEntity.comName)) {
            holder.tvTitle.setText(esfEntity.comName);
        } else {
            holder.tvTitle.setText("");
        }
        if (esfEntity.salePrice > 0) {
            // The reference label needs both showOffer == 1 and state == 1. For example, showOffer
            // 1 with state 0 hides it.
            if (esfEntity.showOffer == 1 && esfEntity.state == 1) {
                holder.tvPriceDes.setVisibility(View.VISIBLE);
                String zjReferenceWord = esfEntity.zjReferenceWord;
                if (!TextUtils.isEmpty(zjReferenceWord)) {
                    holder.tvPriceDes.setText(zjReferenceWord + ":");
                } else {
                    holder.tvPriceDes.setText("");
                }
            } else {
                holder.tvPriceDes.setVisibility(View.GONE);
            }
            // The formatted sale price is shown with the unit text "万".
            holder.tvPrice.setText(HouseUtil.formantDot(esfEntity.salePrice));
            holder.tvPriceUnit.setText("万");
            holder.tvPriceUnit.setVisibility(View.VISIBLE);
        } else {
            // When there is no positive price, the have_no_price string resource is shown and both
            // the description and the unit are hidden.
            holder.tvPrice.setText(context.getString(R.string.have_no_price));
            holder.tvPriceDes.setVisibility(View.GONE);
            holder.tvPriceUnit.setVisibility(View.GONE);
        }
        addBaseInfo(holder, esfEntity);
    }

    private void initXqRank(RankHolder holder, final XQEntity xqEntity) {
        if (TextUtil.isValidate(xqEntity.name)) {
            holder.tvTitle.setText(xqEntity.name);
        } else {
            holder.tvTitle.setText("");
        }
        // An average price of 0 shows "暂无" with no description or unit. Otherwise the unit is
        // "元/m²", and the description shows djReferenceWord with a colon when showOffer is 1.
        if (xqEntity.avgPrice == 0) {
            holder.tvPrice.setText("暂无");
            holder.tvPriceDes.setVisibility(View.GONE);
            holder.tvPriceUnit.setVisibility(View.GONE);
        } else {
            if (xqEntity.showOffer == 1) {
                holder.tvPriceDes.setVisibility(View.VISIBLE);
                String djReferenceWord = xqEntity.djReferenceWord;
                if (!TextUtils.isEmpty(djReferenceWord)) {
                    holder.tvPriceDes.setText(djReferenceWord + ":");
                } else {
                    holder.tvPriceDes.setText("");
                }
            } else {
                holder.tvPriceDes.setVisibility(View.GONE);
            }
            // The price is made visible explicitly before its text is set.
            holder.tvPrice.setVisibility(View.VISIBLE);
            holder.tvPrice.setText(HouseUtil.formantDot(xqEntity.avgPrice));
            holder.tvPriceUnit.setText("元/m²");
            holder.tvPriceUnit.setVisibility(View.VISIBLE);
        }
        addBaseInfo(holder, xqEntity);
    }

    /**
     * Builds the info strip in the order rooms, area, place. A divider goes in front of each later
     * part only when the strip already has a child. For example, room 3, parlor 2, area 0 and a
     * place name give rooms, then a divider, then the place.
     */
    private void addBaseInfo(RankHolder holder, ESFEntity esfEntity) {
        holder.llInfo.removeAllViews();
        if (esfEntity.room > 0 || esfEntity.parlor > 0) {
            StringBuffer shi = new StringBuffer();
            shi.append(String.valueOf(esfEntity.room)).append("室").append(String.valueOf(esfEntity.parlor)).append("厅");
            TextView tvShi = new TextView(context);
            tvShi.setTextColor(Color.parseColor("#999999"));
            tvShi.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvShi.setText(shi.toString());
            holder.llInfo.addView(tvShi);
        }

        if (esfEntity.buildingArea > 0) {
            if (holder.llInfo.getChildCount() > 0) {
                View view = new View(context);
                // Each divider is a 1dp by 7dp view with 5dp margins on the left and right.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                params.leftMargin = DimensionUtil.dpToPx(5);
                params.rightMargin = DimensionUtil.dpToPx(5);
                view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                view.setLayoutParams(params);
                holder.llInfo.addView(view);
            }
            TextView tvArea = new TextView(context);
            tvArea.setTextColor(Color.parseColor("#999999"));
            tvArea.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // The area is shown as its plain string form with "m²" appended, without
            // HouseUtil.formantDot.
            tvArea.setText(esfEntity.buildingArea+"m²");
            holder.llInfo.addView(tvArea);
        }

        if (holder.llInfo.getChildCount() > 0 && !TextUtils.isEmpty(esfEntity.placeName)) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            params.leftMargin = DimensionUtil.dpToPx(5);
            params.rightMargin = DimensionUtil.dpToPx(5);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            view.setLayoutParams(params);
            holder.llInfo.addView(view);
        }
        if (!TextUtils.isEmpty(esfEntity.placeName)) {
            TextView tvPlace = new TextView(context);
            tvPlace.setTextColor(Color.parseColor("#999999"));
            tvPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvPlace.setText(esfEntity.placeName);
            holder.llInfo.addView(tvPlace);
        }

    }

    /**
     * Builds the info strip from the first property type, then the district name, then the place
     * name. A divider goes only between parts that are present.
     */
    private void addBaseInfo(RankHolder holder, XFEntity xfEntity) {
        holder.llInfo.removeAllViews();
        if (!TextUtils.isEmpty(xfEntity.proTypes)) {
            String proType;
            // Only the first "@"-separated type is shown, so "A@B" shows "A". For the input "@",
            // split returns an empty array, so the whole string is kept.
            if (xfEntity.proTypes.contains("@")) {
                String[] types = xfEntity.proTypes.split("@");
                if (types != null && types.length > 0) {
                    proType = types[0];
                } else {
                    proType = xfEntity.proTypes;
                }
            } else {
                proType = xfEntity.proTypes;
            }
            if (TextUtil.isValidate(proType)) {
                TextView tvProType = new TextView(context);
                tvProType.setTextColor(Color.parseColor("#999999"));
                tvProType.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvProType.setText(proType);
                holder.llInfo.addView(tvProType);
            }
        }

        // The divider check counts the children already added, so no divider leads the strip when
        // there is no property type.
        if (holder.llInfo.getChildCount() > 0 && !TextUtils.isEmpty(xfEntity.districtName)) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            params.leftMargin = DimensionUtil.dpToPx(5);
            params.rightMargin = DimensionUtil.dpToPx(5);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            view.setLayoutParams(params);
            holder.llInfo.addView(view);
        }

        if (!TextUtils.isEmpty(xfEntity.districtName)) {
            TextView tvDistrict = new TextView(context);
            tvDistrict.setTextColor(Color.parseColor("#999999"));
            tvDistrict.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvDistrict.setText(xfEntity.districtName);
            holder.llInfo.addView(tvDistrict);
        }

        if (holder.llInfo.getChildCount() > 0 && !TextUtils.isEmpty(xfEntity.placeName)) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            params.leftMargin = DimensionUtil.dpToPx(5);
            params.rightMargin = DimensionUtil.dpToPx(5);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            view.setLayoutParams(params);
            holder.llInfo.addView(view);
        }

        if (!TextUtils.isEmpty(xfEntity.placeName)) {
            TextView tvPlace = new TextView(context);
            tvPlace.setTextColor(Color.parseColor("#999999"));
            tvPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvPlace.setText(xfEntity.placeName);
            holder.llInfo.addView(tvPlace);
        }
    }

    /**
     * Builds the info strip from areaName and then placeName. A divider goes between them only
     * when both are present.
     */
    private void addBaseInfo(RankHolder holder, XQEntity xqEntity) {
        holder.llInfo.removeAllViews();
        if (!TextUtils.isEmpty(xqEntity.areaName)) {
            TextView tvDistance = new TextView(context);
            tvDistance.setTextColor(Color.parseColor("#999999"));
            tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvDistance.setText(xqEntity.areaName);
            holder.llInfo.addView(tvDistance);
        }

        if (holder.llInfo.getChildCount() > 0 && !TextUtils.isEmpty(xqEntity.placeName)) {
            View view = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            params.leftMargin = DimensionUtil.dpToPx(5);
            params.rightMargin = DimensionUtil.dpToPx(5);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            view.setLayoutParams(params);
            holder.llInfo.addView(view);
        }

        if (!TextUtils.isEmpty(xqEntity.placeName)) {
            TextView tvPlace = new TextView(context);
            tvPlace.setTextColor(Color.parseColor("#999999"));
            tvPlace.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvPlace.setText(xqEntity.placeName);
            holder.llInfo.addView(tvPlace);
        }

    }

    /**
     * getLouCeng maps 1, 2 and 3 to the words "低", "中" and "高", and returns an empty string for
     * any other value.
     */
    private String getLouCeng(int louceng) {
        if (louceng == 1) {
            return "低";
        } else if (louceng == 2) {
            return "中";
        } else if (louceng == 3) {
            return "高";
        } else {
            return "";
        }
    }

    /**
     * Holds the row's child views. A holder is created once per inflated row and found again
     * through the view tag when the row is recycled.
     */
    private class RankHolder {

        public ConstraintLayout root;
        public TextView tvPosition;
        public TextView tvTitle;
        public LinearLayout llInfo;
        private TextView tvPriceDes;
        private TextView tvPrice;
        private TextView tvPriceUnit;


        public RankHolder(View view) {
            root = (ConstraintLayout) view.findViewById(R.id.root);
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            llInfo = (LinearLayout) view.findViewById(R.id.ll_info);
            tvPriceDes = (TextView) view.findViewById(R.id.tv_price_desc);
            tvPrice = (TextView) view.findViewById(R.id.tv_price);
            tvPriceUnit = (TextView) view.findViewById(R.id.tv_price_unit);
        }

    }

}
