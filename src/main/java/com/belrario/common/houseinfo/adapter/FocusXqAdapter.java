/*
 * Binds a list of followed residential communities into RecyclerView cards showing name, area and
 * build details, average price with its month-on-month change, and follower count. When the
 * inherited type is 1, each card also shows an on-sale/on-rent strip. For any other type a
 * checkbox appears instead, and the strip and follower count are hidden. onBindViewHolder fills
 * the card and calls initZsLayout, which trims the house lists, stores them and the current tab on
 * the holder, builds the title indicator and fills the strip through initSellList or initRentList.
 * Taps on houses, the more tile and the see-all link post an itemClick event, log statistics and
 * route to detail or search screens.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.R;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.holder.XqSellRentHolder;
import com.belrario.common.houseinfo.holder.XqSellRentMoreHolder;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * <b>Description</b> 关注小区列表
 */
public class FocusXqAdapter extends BaseFocusAdapter<XQEntity> {
    /**
     * Only forwards to the base class; mContext and mList, read throughout this adapter, are not
     * declared here and come from it.
     */
    public FocusXqAdapter(Context mContext, List<XQEntity> mList) {
        super(mContext, mList);

    }


    /**
     * Holds one card's views plus per-card state: the selected tab, the trimmed sale and rent
     * lists and the two "more" flags. initZsLayout writes this state, while initSellList,
     * initRentList and onClick read it. Holders are recycled, so each bind must overwrite these
     * fields before they are read.
     */
    public class XqViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RelativeLayout clContent;
        TextView tvDistrictName;
        TextView tvDistrictInfo;
        TextView tvDistrictPrice;
        TextView tvDistrictPriceEnd;
        TextView tvFocusNumber;
        TextView tvCanKao;
        CheckBox checkBox;
        ConstraintLayout clBaseInfo;
        RelativeLayout cbLayout;
        MagicIndicator mTitleIndicator;
        LinearLayout llZs;
        LinearLayout rvZs;
        int curZsType = 1;  // 1 为在售,  2为在租
        /**
         * Set by initZsLayout when the entity's sellCount exceeds 5; initSellList then appends a
         * tile that opens the full on-sale search.
         */
        boolean hasSellMore;
        /**
         * Rent counterpart of hasSellMore, read by initRentList.
         */
        boolean hasRentMore;
        TextView tvSeeAllZs;
        List<XQEntity.EsfsBean> esfShowList;     //在售数据源
        List<XQEntity.ZfsBean> zfShowList;       //在租数据源
        HorizontalScrollView horizontalScrollView;  //切换了在售或在租以后, 需要跳到0坐标
        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;

        public XqViewHolder(View itemView) {
            super(itemView);
            horizontalScrollView = itemView.findViewById(R.id.hSc);
            rlPriceTip = itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = itemView.findViewById(R.id.tv_price_tip);
            tvCanKao = itemView.findViewById(R.id.tv_price_cankao);
            cbLayout = itemView.findViewById(R.id.cb_house_layout);
            checkBox = itemView.findViewById(R.id.cb_house);
            clBaseInfo = itemView.findViewById(R.id.cl_base_info);
            clContent = itemView.findViewById(R.id.cl_content);
            tvDistrictName = itemView.findViewById(R.id.tv_district_name);
            tvDistrictPrice = itemView.findViewById(R.id.tv_district_price);
            tvDistrictPriceEnd = itemView.findViewById(R.id.tv_district_price_end);
            tvDistrictInfo = itemView.findViewById(R.id.tv_district_info);
            mTitleIndicator = itemView.findViewById(R.id.titleIndicator);
            llZs = itemView.findViewById(R.id.ll_zs);
            // Despite the name this is a LinearLayout; initSellList and initRentList add one
            // inflated row per house to it directly, plus an optional more tile.
            rvZs = itemView.findViewById(R.id.list_onsell);
            tvFocusNumber = itemView.findViewById(R.id.tv_focus_number);
            tvSeeAllZs = itemView.findViewById(R.id.tv_see_all_zs);

            // All three views share one handler. Only tv_see_all_zs gets its own branch; a tap on
            // the follower count falls through to the item listener the same way a tap on the card
            // does.
            itemView.setOnClickListener(this);
            tvFocusNumber.setOnClickListener(this);
            tvSeeAllZs.setOnClickListener(this);
        }

        /**
         * For the see-all link, opens the house search for this community, using curZsType to
         * choose the sale or rent house type. Any other view is forwarded to onItemClickListener
         * along with the adapter position.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // getAdapterPosition() returns a negative value (RecyclerView.NO_POSITION) when the
            // holder is no longer bound to a position, so the see-all branch returns before
            // indexing mList.
            int adapterPosition = getAdapterPosition();
            if (v.getId() == R.id.tv_see_all_zs) {
                if (adapterPosition < 0) {
                    return;
                }
                // Posts the plain string "itemClick" on the default EventBus before navigating;
                // every house and more-tile tap below does the same.
                EventBus.getDefault().post("itemClick");
                StatisticUtil.onSpecialEvent("A01136384");

                // The search bundle carries keyword (the name, or "" when empty), comId (the id as
                // text) and houseType. When the entity is null only keyword "" and houseType are
                // sent. Example: curZsType 2 with name "A" gives keyword "A", comId = id and
                // houseType = the ZF value.
                XQEntity xqEntity = mList.get(adapterPosition);
                if (curZsType == 1) {
                    Bundle map = new Bundle();
                    if (xqEntity != null) {
                        String xqName = xqEntity.name;
                        map.putString("keyword", TextUtils.isEmpty(xqName) ? "" : xqName);
                        map.putString("comId", xqEntity.id + "");
                    } else {
                        map.putString("keyword", "");
                    }
                    map.putString("houseType", HouseSourceType.ESF.getValue() + "");
                    ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", map);
                } else {
                    Bundle map = new Bundle();
                    if (xqEntity != null) {
                        String xqName = xqEntity.name;
                        map.putString("keyword", TextUtils.isEmpty(xqName) ? "" : xqName);
                        map.putString("comId", xqEntity.id + "");
                    } else {
                        map.putString("keyword", "");
                    }
                    map.putString("houseType", HouseSourceType.ZF.getValue() + "");
                    ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", map);
                }
            } else {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent and attachToRoot false, so the card's layout params come from
        // the parent while the RecyclerView still adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq, parent, false);
        return new XqViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final XQEntity entity = mList.get(i);
        // Records which holder currently shows position i in the inherited map; a later bind of
        // the same position replaces the entry.
        viewHolderMap.put(i,viewHolder);
        if (entity != null) {
            // Picks the title from name and alias: both present gives "name(alias)", one present
            // gives that one alone, and neither gives "暂无".
            if (!TextUtils.isEmpty(entity.name) && !TextUtils.isEmpty(entity.alias)) {
                ((XqViewHolder) viewHolder).tvDistrictName.setText(String.format("%s(%s)", entity.name, entity.alias));
            } else if (!TextUtils.isEmpty(entity.name) && TextUtils.isEmpty(entity.alias)) {
                ((XqViewHolder) viewHolder).tvDistrictName.setText(entity.name);
            } else if (TextUtils.isEmpty(entity.name) && !TextUtils.isEmpty(entity.alias)) {
                ((XqViewHolder) viewHolder).tvDistrictName.setText(entity.alias);
            } else {
                ((XqViewHolder) viewHolder).tvDistrictName.setText("暂无");
            }

            // Builds "area place/structure/year", with "暂无" standing in for any missing part.
            // districtInfo is never empty after this line, so every isEmpty check below takes the
            // non-empty side.
            String districtInfo = !TextUtils.isEmpty(entity.areaName) ? entity.areaName : "暂无";

            // placeName is joined to the area with no separator, and because districtInfo is
            // non-empty, a missing place appends "暂无" without a slash. Example: area "X", place
            // "Y", no structure and completionDate 0 give "XY/暂无/暂无".
            if (!TextUtils.isEmpty(entity.placeName)) {
                districtInfo = districtInfo + entity.placeName;
            } else {
                districtInfo = districtInfo + (TextUtils.isEmpty(districtInfo) ? "/暂无" : "暂无");
            }
            if (!TextUtils.isEmpty(entity.buildingStructure)) {
                if (!TextUtils.isEmpty(districtInfo)) {
                    districtInfo = districtInfo + "/" + entity.buildingStructure;
                } else {
                    districtInfo = entity.buildingStructure;
                }
            } else {
                districtInfo = districtInfo + (TextUtils.isEmpty(districtInfo) ? "暂无" : "/暂无");
            }

            // completionDate is passed to TimeUtil.formatTime with pattern "yyyy" and suffixed
            // with "年建成". Zero or a negative value counts as unknown.
            if (entity.completionDate > 0) {
                if (!TextUtils.isEmpty(districtInfo)) {
                    districtInfo = districtInfo + "/" + TimeUtil.formatTime(entity.completionDate, "yyyy") + "年建成";
                } else {
                    districtInfo = TimeUtil.formatTime(entity.completionDate, "yyyy") + "年建成";
                }
            } else {
                districtInfo = districtInfo + (!TextUtils.isEmpty(districtInfo) ? "/暂无" : "暂无");
            }

            ((XqViewHolder) viewHolder).tvDistrictInfo.setText(districtInfo);

            // An avgPrice of exactly 0 shows "暂无价格" and hides both the unit and the reference
            // label. Any other value is formatted through HouseUtil.formantDot with the "元/m²"
            // unit.
            if (entity.avgPrice == 0) {
                ((XqViewHolder) viewHolder).tvDistrictPrice.setVisibility(View.VISIBLE);
                ((XqViewHolder) viewHolder).tvDistrictPrice.setText("暂无价格");
                ((XqViewHolder) viewHolder).tvDistrictPriceEnd.setVisibility(View.GONE);
                ((XqViewHolder) viewHolder).tvCanKao.setVisibility(View.GONE);
            } else {
                ((XqViewHolder) viewHolder).tvDistrictPrice.setVisibility(View.VISIBLE);
                ((XqViewHolder) viewHolder).tvDistrictPrice.setText(HouseUtil.formantDot(entity.avgPrice));
                ((XqViewHolder) viewHolder).tvDistrictPriceEnd.setText("元/m²");
                ((XqViewHolder) viewHolder).tvDistrictPriceEnd.setVisibility(View.VISIBLE);
                ((XqViewHolder) viewHolder).tvCanKao.setVisibility(View.VISIBLE);
            }

            // followerCount is a string. A missing attributes object, a value TextUtil.isValidate
            // rejects, or text that fails to parse all leave the count at 0.
            int countNumber = 0;  //关注人数

            if (entity.attributes == null || !TextUtil.isValidate(entity.attributes.followerCount)) {
                countNumber = 0;
            } else {
                try {
                    countNumber = Integer.parseInt(entity.attributes.followerCount) + countNumber;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String num = "0";
            // The displayed count is capped: "1200" shows "999+人关注", while "999" shows "999人关注".
            if (countNumber > 999) {
                num = "999+";
            } else {
                num = String.valueOf(countNumber);
            }
            ((XqViewHolder) viewHolder).tvFocusNumber.setText(num + "人关注");

            // The sign of positive picks the tip style: above 0 shows a red rise tip, below 0 a
            // green fall tip, and 0 hides it. A missing attributes object gives type 0 and an
            // empty value.
            int positiveType = entity.attributes == null ? 0 : entity.attributes.positive;
            String positiveValue = entity.attributes == null ? "" : entity.attributes.positiveValue;

            // The tip also stays hidden when positiveValue fails TextUtil.isValidate or equals
            // "0%" exactly, whatever the sign of positive.
            if (TextUtil.isValidate(positiveValue) && !"0%".equals(positiveValue)) {
                if (positiveType > 0) {
                    ((XqViewHolder) viewHolder).rlPriceTip.setVisibility(View.VISIBLE);
                    ((XqViewHolder) viewHolder).imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                    ((XqViewHolder) viewHolder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    ((XqViewHolder) viewHolder).tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                    ((XqViewHolder) viewHolder).tvPriceTip.setText("比上月上涨" + positiveValue);
                } else if (positiveType < 0) {
                    ((XqViewHolder) viewHolder).rlPriceTip.setVisibility(View.VISIBLE);
                    ((XqViewHolder) viewHolder).imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                    ((XqViewHolder) viewHolder).rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                    ((XqViewHolder) viewHolder).tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
                    ((XqViewHolder) viewHolder).tvPriceTip.setText("比上月下降" + positiveValue);
                } else {
                    ((XqViewHolder) viewHolder).rlPriceTip.setVisibility(View.GONE);
                }
            } else {
                ((XqViewHolder) viewHolder).rlPriceTip.setVisibility(View.GONE);
            }

            // When type is 1, the checkbox area is hidden and the strip and follower count are
            // shown; the strip is hidden when attributes is null. Any other type shows the
            // checkbox and hides the strip and follower count.
            if (type == 1) {
                ((XqViewHolder) viewHolder).cbLayout.setVisibility(View.GONE);
                if (entity.attributes != null) {
                    initZsLayout(((XqViewHolder) viewHolder), entity);
                } else {
                    ((XqViewHolder) viewHolder).llZs.setVisibility(View.GONE);
                }
                ((XqViewHolder) viewHolder).tvFocusNumber.setVisibility(View.VISIBLE);
            } else {
                ((XqViewHolder) viewHolder).cbLayout.setVisibility(View.VISIBLE);
                ((XqViewHolder) viewHolder).llZs.setVisibility(View.GONE);
                ((XqViewHolder) viewHolder).tvFocusNumber.setVisibility(View.GONE);
            }
            ((XqViewHolder) viewHolder).checkBox.setChecked(entity.isChecked);
            ((XqViewHolder) viewHolder).cbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    // The toggle is read from the checkbox rather than from entity.isChecked; the
                    // two agree because the line above this listener sets the checkbox from the
                    // entity on each bind.
                    boolean isChecked = ((XqViewHolder) viewHolder).checkBox.isChecked();
                    isChecked = !isChecked;

                    // Keeps the entity flag and the inherited itemSelSize counter in step, one
                    // step per tap. Example: with 3 items and 2 selected, selecting the third
                    // makes itemSelSize 3, so onChange receives true.
                    entity.isChecked = isChecked;
                    if (isChecked) {
                        itemSelSize++;
                    } else {
                        itemSelSize--;
                    }
                    ((XqViewHolder) viewHolder).checkBox.setChecked(isChecked);
                    if (onCbChange != null)
                        onCbChange.onChange(itemSelSize == mList.size() ? true : false);
                }
            });
            // Re-reports the all-selected state on every bind of a non-null entity, not only when
            // a checkbox is tapped.
            if (onCbChange != null)
                onCbChange.onChange(itemSelSize == mList.size() ? true : false);
        }
    }

    /**
     * Requires xqEntity.attributes to be non-null, which the only caller checks. Builds a titles
     * list with the sale title first when there are sale houses and the rent title after it. It
     * sets the holder's tab, trimmed lists and more flags, then attaches a new CommonNavigator to
     * the card's indicator.
     */
    private void initZsLayout(final XqViewHolder holder, final XQEntity xqEntity) {
        // These counts are the sizes of the lists actually received, unlike xqEntity.sellCount and
        // rentCount, which only feed the title text and the truncation test.
        final int sellCount = xqEntity.attributes.esfHouseInfo == null ? 0 : xqEntity.attributes.esfHouseInfo.size();
        final int rentCount = xqEntity.attributes.zfHouseInfo == null ? 0 : xqEntity.attributes.zfHouseInfo.size();
        if (sellCount == 0 && rentCount == 0) {
            holder.llZs.setVisibility(View.GONE);
        } else {
            holder.llZs.setVisibility(View.VISIBLE);
            final List<String> mTitles = new ArrayList<>();
            if (sellCount != 0) {
                mTitles.add("在售(" + xqEntity.sellCount + "套)");
                // Resets the tab to sale on every bind with sale houses, so a recycled holder
                // never keeps the rent tab from a previous item.
                holder.curZsType = 1;
                List<XQEntity.EsfsBean> showEsfHouseList = new ArrayList<>();
                // Truncation is decided by xqEntity.sellCount, the total from the entity, not by
                // the size of esfHouseInfo. The cut is at most the entries esfHouseInfo holds.
                if (xqEntity.sellCount > 5) {
                    // Example: sellCount field 12 with 3 received entries gives subList(0, 3), so
                    // all 3 are shown and the more tile is still added.
                    showEsfHouseList.addAll(xqEntity.attributes.esfHouseInfo.subList(0, Math.min(5, sellCount)));
                    holder.hasSellMore = true;
                } else {
                    showEsfHouseList.addAll(xqEntity.attributes.esfHouseInfo);
                    holder.hasSellMore = false;
                }
                holder.esfShowList = showEsfHouseList;
                // The sale list is drawn at once because sale is the default tab when both kinds
                // exist.
                initSellList(holder, xqEntity);
            }
            if (rentCount != 0) {
                mTitles.add("在租(" + xqEntity.rentCount + "套)");
                List<XQEntity.ZfsBean> showZfHouseList = new ArrayList<>();
                // Same rule as the sale branch. xqEntity.rentCount picks the cut, at most the
                // entries zfHouseInfo holds.
                if (xqEntity.rentCount > 5) {
                    showZfHouseList.addAll(xqEntity.attributes.zfHouseInfo.subList(0, Math.min(5, rentCount)));
                    holder.hasRentMore = true;
                } else {
                    showZfHouseList.addAll(xqEntity.attributes.zfHouseInfo);
                    holder.hasRentMore = false;
                }
                holder.zfShowList = showZfHouseList;
                // The rent list is drawn here only when there are no sale houses; otherwise it is
                // drawn later, when the rent title is tapped.
                if (sellCount == 0) {
                    holder.curZsType = 2;  //如果没有在售就显示为在租
                    initRentList(holder, xqEntity);
                }
            }

            // A fresh navigator and adapter are built on each bind, and their anonymous classes
            // capture this holder, xqEntity and mTitles.
            final CommonNavigator commonNavigator = new CommonNavigator(mContext);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return mTitles.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(mTitles.get(index));
                    simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));

                    // Only the first title gets 10dp of right padding, which spaces it from the
                    // second title.
                    if (index==0){
                        simplePagerTitleView.setPadding(0,0, UIUtil.dip2px(context, 10),0);
                    }
                    simplePagerTitleView.setNormalSize(14);
                    simplePagerTitleView.setSelectedSize(14);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            // The indicator is moved directly from the click, selecting index and
                            // scrolling the line to it with zero offset.
                            holder.mTitleIndicator.onPageSelected(index);
                            commonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                            // Lists are reloaded only when both titles exist. With one title,
                            // index 0 may be the rent tab, so mapping index 0 to sale would be
                            // wrong, and the single list is already drawn.
                            if (mTitles.size() > 1) {
                                if (index == 0) { //在售
                                    holder.curZsType = 1;
                                    initSellList(holder, xqEntity);
                                } else {  //在租
                                    holder.curZsType = 2;
                                    initRentList(holder, xqEntity);

                                }
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // The indicator line has a fixed width, MODE_EXACTLY with 16dp, rather than
                    // following the title width. It is 3dp tall with 2dp corners.
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setLineWidth(UIUtil.dip2px(context, 16));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    indicator.setColors(Color.parseColor("#E03236"));
                    return indicator;
                }
            });
            holder.mTitleIndicator.setNavigator(commonNavigator);
        }
    }


    /**
     * Replaces the strip's content with one row per entry in holder.esfShowList, then adds the
     * more tile if hasSellMore is set. With an empty or null list the strip is left empty.
     */
    private void initSellList(final XqViewHolder holder, final XQEntity xqEntity) {
        holder.rvZs.removeAllViews();
        if (holder.esfShowList != null && holder.esfShowList.size() > 0) {
            for (final XQEntity.EsfsBean entity : holder.esfShowList) {
                // Inflated with no parent, then attached to rvZs by addView at the end of the
                // loop.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq_zs, null);
                XqSellRentHolder itemHolder = new XqSellRentHolder(view);
                // An empty imageUrl is passed as "" with no config suffix; otherwise
                // HouseUtil.getImageConfig is appended to the URL.
                PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(entity.imageUrl) ? "" : entity.imageUrl + HouseUtil.getImageConfig(mContext), itemHolder.imPic, 3);
                if (entity.attributes != null) {  //标签
                    // dataType 5 shows the "笋盘" tag and 6 shows "新上"; any other value, or no
                    // attributes, hides the tag.
                    if (entity.attributes.dataType == 5) {
                        itemHolder.tvTag.setVisibility(View.VISIBLE);
                        itemHolder.tvTag.setText("笋盘");
                        itemHolder.tvTag.setTextColor(Color.parseColor("#E03236"));
                        itemHolder.tvTag.setBackgroundResource(R.drawable.bg_focus_xq_sunpan);
                    } else if (entity.attributes.dataType == 6) {
                        itemHolder.tvTag.setVisibility(View.VISIBLE);
                        itemHolder.tvTag.setText("新上");
                        itemHolder.tvTag.setTextColor(Color.parseColor("#333333"));
                        itemHolder.tvTag.setBackgroundResource(R.drawable.bg_focus_xq_xinshang);
                    } else {
                        itemHolder.tvTag.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.tvTag.setVisibility(View.GONE);
                }


                StringBuilder houseInfo = new StringBuilder();
                // The room prefix is skipped only when both room and parlor are 0. Example: room 2
                // and parlor 1 give "2室1厅/", followed by the area, then "/orientation" if present,
                // then "/" and comName.
                if (entity.room != 0 || entity.parlor != 0) {
                    houseInfo.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));

                }
                houseInfo.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));

                String orientation = !TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "";
                houseInfo.append(orientation).append(String.format("/%s", entity.comName));

                itemHolder.tvTitle.setText(houseInfo.toString());

                // A positive unit price is always written into tvAvgPrice. showOffer 1 hides it
                // and shows tvPriceAllType, labelled zjReferenceWord followed by ":". When that
                // word is empty the label keeps whatever text it already had.
                if (entity.saleUnitPrice > 0) {
                    itemHolder.tvAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.saleUnitPrice)));
                    if (entity.showOffer == 1) {  //参考
                        itemHolder.tvAvgPrice.setVisibility(View.GONE);
                        String reference = entity.zjReferenceWord;
                        if (!TextUtils.isEmpty(reference)) {
                            itemHolder.tvPriceAllType.setText(reference+":");
                        }
                        itemHolder.tvPriceAllType.setVisibility(View.VISIBLE);
                    } else { //非参考
                        itemHolder.tvAvgPrice.setVisibility(View.VISIBLE);
                        itemHolder.tvPriceAllType.setVisibility(View.GONE);
                    }
                } else {  //暂无房源价格
                    // With no unit price the "no price" text is set but tvAvgPrice is hidden, and
                    // tvPriceAllType is shown instead.
                    itemHolder.tvAvgPrice.setText(mContext.getString(R.string.have_no_price));
                    itemHolder.tvAvgPrice.setVisibility(View.GONE);
                    itemHolder.tvPriceAllType.setVisibility(View.VISIBLE);
                }
                itemHolder.tvPrice.getPaint().setFakeBoldText(true);

                // A positive total price is formatted with its unit shown. Zero or a negative
                // value shows the "no sold price" string and hides the unit.
                if (entity.salePrice > 0) {
                    itemHolder.tvPrice.setText(HouseUtil.formantDot(entity.salePrice));
                    itemHolder.tvPriceUnit.setVisibility(View.VISIBLE);
                } else {
                    itemHolder.tvPrice.setText(mContext.getString(R.string.have_no_sold_price));
                    itemHolder.tvPriceUnit.setVisibility(View.GONE);
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        EventBus.getDefault().post("itemClick");
                        HashMap<String, String> map = new HashMap<>();
                        // Logs the house id with houseType "2" and, for tagged houses, one extra
                        // event per tag. It then opens the sale detail route with the same houseId
                        // and houseType "2".
                        map.put("fhId", entity.houseId + "");
                        map.put("houseType", "2");
                        StatisticUtil.onSpecialEvent("A57418496", map);
                        if (entity.attributes != null) {
                            if (entity.attributes.dataType == 5) {
                                StatisticUtil.onSpecialEvent("A03138304");  //笋盘在售房源点击
                            } else if (entity.attributes.dataType == 6) {
                                StatisticUtil.onSpecialEvent("A66799616");  //新上在售房源点击
                            }
                        }
                        ARouter.getInstance()
                                .build("/house/esfDetail")
                                .withString("houseId", entity.houseId + "")
                                .withString("houseType", "2")
                                .navigation();
                    }
                });
                holder.rvZs.addView(view);
            }
            // The more tile comes last in the strip and opens the full search for this community
            // with the ESF house type, building the same bundle as the see-all link.
            if (holder.hasSellMore) {  //显示查看小区所有在售
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq_zs_more, null);
                new XqSellRentMoreHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        EventBus.getDefault().post("itemClick");
                        Bundle map = new Bundle();
                        if (xqEntity != null) {
                            String xqName = xqEntity.name;
                            map.putString("keyword", TextUtils.isEmpty(xqName) ? "" : xqName);
                            map.putString("comId", xqEntity.id + "");
                        } else {
                            map.putString("keyword", "");
                        }
                        map.putString("houseType", HouseSourceType.ESF.getValue() + "");
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", map);
                    }
                });
                holder.rvZs.addView(view);
            }
        }
        // Runs even when nothing was added, so the strip always starts at x = 0 after a bind or a
        // tab switch.
        holder.horizontalScrollView.scrollTo(0, 0);
    }

    /**
     * Mirrors initSellList for holder.zfShowList. Each row shows only the monthly rent with "元/月"
     * and always hides tvAvgPrice. A tap logs houseType "1" with no tag events and opens the rent
     * detail route.
     */
    private void initRentList(final XqViewHolder holder, final XQEntity xqEntity) {
        holder.rvZs.removeAllViews();
        if (holder.zfShowList != null && holder.zfShowList.size() > 0) {
            for (final XQEntity.ZfsBean entity : holder.zfShowList) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq_zs, null);
                XqSellRentHolder itemHolder = new XqSellRentHolder(view);
                PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(entity.imageUrl) ? "" : entity.imageUrl + HouseUtil.getImageConfig(mContext), itemHolder.imPic, 3);
                if (entity.attributes != null) {  //标签
                    if (entity.attributes.dataType == 5) {
                        itemHolder.tvTag.setVisibility(View.VISIBLE);
                        itemHolder.tvTag.setText("笋盘");
                        itemHolder.tvTag.setTextColor(Color.parseColor("#E03236"));
                        itemHolder.tvTag.setBackgroundResource(R.drawable.bg_focus_xq_sunpan);
                    } else if (entity.attributes.dataType == 6) {
                        itemHolder.tvTag.setVisibility(View.VISIBLE);
                        itemHolder.tvTag.setText("新上");
                        itemHolder.tvTag.setTextColor(Color.parseColor("#333333"));
                        itemHolder.tvTag.setBackgroundResource(R.drawable.bg_focus_xq_xinshang);
                    } else {
                        itemHolder.tvTag.setVisibility(View.GONE);
                    }
                } else {
                    itemHolder.tvTag.setVisibility(View.GONE);
                }

                StringBuilder houseInfo = new StringBuilder();
                if (entity.room != 0 || entity.parlor != 0) {
                    houseInfo.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
                }
                houseInfo.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
                String orientation = !TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "";
                houseInfo.append(orientation).append(String.format("/%s", entity.comName));
                itemHolder.tvTitle.setText(houseInfo.toString());

                // Zero or a negative rent shows the "no rent price" string and hides the unit;
                // tvPriceUnit's text is set only when a price is shown.
                if (entity.rentPrice > 0) {
                    itemHolder.tvPrice.setText(HouseUtil.formantDot(entity.rentPrice));
                    itemHolder.tvPriceUnit.setVisibility(View.VISIBLE);
                    itemHolder.tvPriceUnit.setText("元/月");
                } else {
                    itemHolder.tvPrice.setText(mContext.getString(R.string.have_no_rent_price));
                    itemHolder.tvPriceUnit.setVisibility(View.GONE);
                }
                itemHolder.tvAvgPrice.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        EventBus.getDefault().post("itemClick");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fhId", entity.houseId + "");
                        map.put("houseType", "1");
                        StatisticUtil.onSpecialEvent("A76606464", map);

                        ARouter.getInstance()
                                .build("/house/zfDetail")
                                .withString("houseId", entity.houseId + "")
                                .withString("houseType", "1")
                                .navigation();
                    }
                });
                holder.rvZs.addView(view);
            }
            // Shown only when hasRentMore is set. It opens the community search with the ZF house
            // type, keyword and comId built as in onClick.
            if (holder.hasRentMore) {  //显示查看小区所有在租
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq_zs_more, null);
                new XqSellRentMoreHolder(view);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        EventBus.getDefault().post("itemClick");
                        Bundle map = new Bundle();
                        if (xqEntity != null) {
                            String xqName = xqEntity.name;
                            map.putString("keyword", TextUtils.isEmpty(xqName) ? "" : xqName);
                            map.putString("comId", xqEntity.id + "");
                        } else {
                            map.putString("keyword", "");
                        }

                        map.putString("houseType", HouseSourceType.ZF.getValue() + "");
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", map);
                    }
                });
                holder.rvZs.addView(view);
            }
        }
        holder.horizontalScrollView.scrollTo(0, 0);
    }

    /**
     * Implemented with an empty body, so calls to it have no effect on this adapter.
     */
    @Override
    public void resetContentLayout() {

    }

    /**
     * Also left empty; isOpening is ignored.
     */
    @Override
    public void closeOtherSwipeRevealLayout(boolean isOpening) {

    }


}
