/*
 * Fills the cards of a RecyclerView list of XQEntity communities: onBindViewHolder writes the
 * name, a slash-joined address summary, the average price, the month-on-month trend and the
 * follower count into an XqViewHolder. When the inherited type is 1, the card shows a tab strip of
 * sale and rent listings: initZsLayout builds the tabs and trims the lists, then initSellList or
 * initRentList fills the horizontal row. In any other type, a checkbox appears instead, and it
 * updates the inherited itemSelSize and onCbChange. The holder keeps the trimmed lists and the
 * current tab in curZsType, which its own "see all" click reads later. Every listing and "more"
 * click posts "itemClick" on EventBus before routing to a detail or list screen.
 */
package com.ralravik.lyj.houseinfo.adapter;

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
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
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
import com.ralravik.lyj.houseinfo.R;
import com.ralravik.lyj.houseinfo.holder.XqSellRentHolder;
import com.ralravik.lyj.houseinfo.holder.XqSellRentMoreHolder;
import com.ralravik.lyj.houseinfo.util.HouseUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Adapter for followed-community cards. It relies on mContext, mList, type, itemSelSize,
 * onCbChange, onItemClickListener and viewHolderMap, all inherited from BaseFocusAdapter.
 */
public class FocusXqAdapter extends BaseFocusAdapter<XQEntity> {

    /**
     * Passes the context and the backing list straight to the base adapter. mList is indexed by
     * adapter position in both binding and click handling.
     */
    public FocusXqAdapter(Context mContext, List<XQEntity> mList) {
        super(mContext, mList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent so layout params resolve, but passes false because
        // RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq, parent, false);
        return new XqViewHolder(view);
    }

    /**
     * Rebinds every view of a recycled holder. Each branch sets visibility explicitly, so no state
     * from a previous row leaks into this one.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final XQEntity entity = mList.get(position);
        // Records the holder in the inherited position map on every bind, so the latest holder
        // bound at a position replaces the earlier one.
        viewHolderMap.put(position, holder);
        XqViewHolder xqViewHolder = (XqViewHolder) holder;
        // Reapplies the card shadow to the content container on each bind with fixed size, colour
        // and offset arguments.
        CommonUtils.setShadowDrawable(xqViewHolder.clContent, 5, "#26000000", 8,
                0, 0);
        if (entity != null) {
            // Picks the title from name and alias. Both present gives "name(alias)", one present
            // gives that one alone, and neither present gives the 暂无 placeholder.
            if (!TextUtils.isEmpty(entity.name) && !TextUtils.isEmpty(entity.alias)) {
                String name = String.format("%s(%s)", entity.name, entity.alias);
                xqViewHolder.tvDistrictName.setText(name);
            } else if (!TextUtils.isEmpty(entity.name) && TextUtils.isEmpty(entity.alias)) {
                xqViewHolder.tvDistrictName.setText(entity.name);
            } else if (TextUtils.isEmpty(entity.name) && !TextUtils.isEmpty(entity.alias)) {
                xqViewHolder.tvDistrictName.setText(entity.alias);
            } else {
                xqViewHolder.tvDistrictName.setText("暂无");
            }

            String addressInfo;
            // Starts the summary with areaName, or 暂无 when it is empty, so addressInfo is
            // non-empty from here on.
            if (!TextUtils.isEmpty(entity.areaName)) {
                addressInfo = entity.areaName;
            } else {
                addressInfo = "暂无";
            }
            // Because addressInfo is never empty at this point, the place part is appended without
            // a slash. An empty placeName appends 暂无, so empty area and place yield "暂无暂无".
            if (!TextUtils.isEmpty(entity.placeName)) {
                addressInfo = addressInfo + entity.placeName;
            } else {
                addressInfo = addressInfo + (TextUtils.isEmpty(addressInfo) ? "/暂无" : "暂无");
            }
            // The structure part is joined with "/" when present, or "/暂无" when absent. For
            // example, empty area and place with structure 板楼 give "暂无暂无/板楼".
            if (!TextUtils.isEmpty(entity.buildingStructure)) {
                if (!TextUtils.isEmpty(addressInfo)) {
                    addressInfo = addressInfo + "/" + entity.buildingStructure;
                } else {
                    addressInfo = entity.buildingStructure;
                }
            } else {
                addressInfo = addressInfo + (TextUtils.isEmpty(addressInfo) ? "暂无" : "/暂无");
            }
            // A positive completionDate is formatted as a four-digit year followed by 年建成. Zero or
            // a negative value appends "/暂无" instead.
            if (entity.completionDate > 0) {
                if (!TextUtils.isEmpty(addressInfo)) {
                    addressInfo = addressInfo + "/" + TimeUtil.formatTime(entity.completionDate, "yyyy") + "年建成";
                } else {
                    addressInfo = TimeUtil.formatTime(entity.completionDate, "yyyy") + "年建成";
                }
            } else {
                addressInfo = addressInfo + (TextUtils.isEmpty(addressInfo) ? "暂无" : "/暂无");
            }
            xqViewHolder.tvDistrictInfo.setText(addressInfo);

            // An avgPrice of exactly 0 shows the no-price text and hides the unit and reference
            // labels. Any other value is formatted by HouseUtil.formantDot with a 元/m² unit.
            // tvCanKao is only hidden here and is never shown in this adapter.
            if (entity.avgPrice == 0) {
                xqViewHolder.tvDistrictPrice.setVisibility(View.VISIBLE);
                xqViewHolder.tvDistrictPrice.setText("暂无价格");
                xqViewHolder.tvDistrictPriceEnd.setVisibility(View.GONE);
                xqViewHolder.tvCanKao.setVisibility(View.GONE);
            } else {
                xqViewHolder.tvDistrictPrice.setVisibility(View.VISIBLE);
                xqViewHolder.tvDistrictPrice.setText(HouseUtil.formantDot(entity.avgPrice));
                xqViewHolder.tvDistrictPriceEnd.setText("元/m²");
                xqViewHolder.tvDistrictPriceEnd.setVisibility(View.VISIBLE);
            }
            // The follower count comes from a string attribute. A missing or unparsable value
            // leaves followNum at 0, because the exception is caught and printed.
            int followNum = 0;
            if (entity.attributes != null && TextUtil.isValidate(entity.attributes.followerCount)) {
                try {
                    followNum = followNum + Integer.parseInt(entity.attributes.followerCount);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Counts above 999 are capped for display, so 1200 shows "999+" while 999 shows "999".
            String followNumStr = followNum > 999 ? "999+" : String.valueOf(followNum);
            xqViewHolder.tvFocusNumber.setText(followNumStr + "人关注");

            // A null attributes object falls back to positive 0 and an empty value, which leads to
            // the hidden tip below.
            int positive = entity.attributes == null ? 0 : entity.attributes.positive;
            String positiveValue = entity.attributes == null ? "" : entity.attributes.positiveValue;
            // The trend tip is hidden when the value text is invalid or exactly "0%". Otherwise
            // the sign of positive chooses the red up style or the green down style. A positive of
            // 0 with a non-zero text also hides the tip.
            if (!TextUtil.isValidate(positiveValue) || ("0%".equals(positiveValue))) {
                xqViewHolder.rlPriceTip.setVisibility(View.GONE);
            } else {
                if (positive > 0) {
                    xqViewHolder.rlPriceTip.setVisibility(View.VISIBLE);
                    xqViewHolder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_up);
                    xqViewHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                    xqViewHolder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                    xqViewHolder.tvPriceTip.setText("比上月上涨" + positiveValue);
                } else if (positive < 0) {
                    xqViewHolder.rlPriceTip.setVisibility(View.VISIBLE);
                    xqViewHolder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                    xqViewHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                    xqViewHolder.tvPriceTip.setTextColor(Color.parseColor("#02B50D"));
                    xqViewHolder.tvPriceTip.setText("比上月下降" + positiveValue);
                } else {
                    xqViewHolder.rlPriceTip.setVisibility(View.GONE);
                }
            }

            // In type 1, the checkbox is hidden and the listings panel plus follower count are
            // shown. In any other type, the checkbox is shown and both of those are hidden.
            if (type == 1) {
                xqViewHolder.cbLayout.setVisibility(View.GONE);
                if (entity.attributes != null) {
                    // The listings panel needs attributes for its sale and rent lists. When
                    // attributes are null, the panel is hidden instead.
                    initZsLayout(xqViewHolder, entity);
                } else {
                    xqViewHolder.llZs.setVisibility(View.GONE);
                }
                xqViewHolder.tvFocusNumber.setVisibility(View.VISIBLE);
            } else {
                xqViewHolder.cbLayout.setVisibility(View.VISIBLE);

                xqViewHolder.llZs.setVisibility(View.GONE);
                xqViewHolder.tvFocusNumber.setVisibility(View.GONE);
            }
            ((XqViewHolder) holder).checkBox.setChecked(entity.isChecked);
            ((XqViewHolder) holder).cbLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the checkbox's current state and toggles it by hand, then keeps
                    // entity.isChecked and the inherited itemSelSize counter in step with it.
                    DSAgent.onClickView(v);
                    boolean checked = !((XqViewHolder) holder).checkBox.isChecked();
                    entity.isChecked = checked;
                    if (checked) {
                        itemSelSize++;
                    } else {
                        itemSelSize--;
                    }
                    ((XqViewHolder) holder).checkBox.setChecked(checked);
                    if (onCbChange != null) {
                        // Reports true to the listener only when the selected count equals the
                        // list size, so toggling the last unchecked item reports all selected.
                        onCbChange.onChange(itemSelSize == mList.size() ? true : false);
                    }
                }
            });
            // Also reports on every bind, so the listener sees the all-selected state after rows
            // are recycled or the list is refreshed.
            if (onCbChange != null) {
                onCbChange.onChange(itemSelSize == mList.size() ? true : false);
            }
        }
    }

    /**
     * Builds the sale/rent tab strip for one holder. It hides the panel when both listing lists
     * are null or empty. Otherwise it adds a sale tab first when sale listings exist and a rent
     * tab after it.
     */
    private void initZsLayout(XqViewHolder holder, XQEntity xqEntity) {
        // A null list counts as size 0, so the later subList and addAll calls only run on non-null
        // lists.
        int esfSize = xqEntity.attributes.esfHouseInfo == null ? 0 : xqEntity.attributes.esfHouseInfo.size();
        int zfSize = xqEntity.attributes.zfHouseInfo == null ? 0 : xqEntity.attributes.zfHouseInfo.size();
        if (esfSize == 0 && zfSize == 0) {
            holder.llZs.setVisibility(View.GONE);
        } else {
            holder.llZs.setVisibility(View.VISIBLE);
            final List<String> mTitles = new ArrayList<>();
            if (esfSize != 0) {
                mTitles.add("在售(" + xqEntity.sellCount + "套)");
                // Whenever sale listings exist, the sale tab becomes the starting tab and its list
                // is built right away.
                holder.curZsType = 1; //1:在售 2:在租
                holder.esfShowList = new ArrayList<>();
                // The trim depends on sellCount, not on the list length. With sellCount 8 and 3
                // listings, all 3 show plus a "more" tile. With sellCount 4 and 7 listings, all 7
                // show and no tile appears.
                if (xqEntity.sellCount > 5) {
                    holder.esfShowList.addAll(xqEntity.attributes.esfHouseInfo.subList(0, Math.min(5, esfSize)));
                    holder.hasSellMore = true;
                } else {
                    holder.esfShowList.addAll(xqEntity.attributes.esfHouseInfo);
                    holder.hasSellMore = false;
                }
                initSellList(holder, xqEntity);
            }
            if (zfSize != 0) {
                mTitles.add("在租(" + xqEntity.rentCount + "套)");
                holder.zfShowList = new ArrayList<>();
                // Same trimming rule for rentals, driven by rentCount. Math.min keeps subList in
                // range when fewer than 5 listings were returned.
                if (xqEntity.rentCount > 5) {
                    holder.zfShowList.addAll(xqEntity.attributes.zfHouseInfo.subList(0, Math.min(5, zfSize)));
                    holder.hasRentMore = true;
                } else {
                    holder.zfShowList.addAll(xqEntity.attributes.zfHouseInfo);
                    holder.hasRentMore = false;
                }
                // The rent list is built immediately only when there is no sale tab. Otherwise the
                // sale list from above stays shown until the rent tab is clicked.
                if (esfSize == 0) {
                    holder.curZsType = 2;
                    initRentList(holder, xqEntity);
                }
            }

            // Creates a new navigator on every bind. setNavigator at the end replaces whatever the
            // recycled holder's indicator held before.
            CommonNavigator commonNavigator = new CommonNavigator(mContext);
            final CommonNavigator finalCommonNavigator = commonNavigator;
            final XqViewHolder finalHolder = holder;
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mTitles.size();
                }

                @Override
                public IPagerTitleView getTitleView(final Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(mTitles.get(index));
                    simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                    // Only the first title gets 10dp of right padding, which spaces it from the
                    // second tab.
                    if (index == 0) {
                        simplePagerTitleView.setPadding(0, 0, UIUtil.dip2px(context, 10), 0);
                    }
                    simplePagerTitleView.setNormalSize(14);
                    simplePagerTitleView.setSelectedSize(14);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            // No ViewPager drives this indicator, so a click moves the selection
                            // and the underline by hand, using zero scroll offset.
                            finalHolder.mTitleIndicator.onPageSelected(index);
                            finalCommonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                            // With a single title, the only list was already built in
                            // initZsLayout, and index 0 may be the rent tab, so no rebuild
                            // happens. With two titles, index 0 is always sale and index 1 is
                            // always rent.
                            if (mTitles.size() > 1) {
                                if (index == 0) {
                                    finalHolder.curZsType = 1;
                                    initSellList(finalHolder, xqEntity);
                                } else {
                                    finalHolder.curZsType = 2;
                                    initRentList(finalHolder, xqEntity);
                                }
                            }
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    // Draws a fixed 16dp by 3dp underline with 2dp rounded corners under the
                    // selected title.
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
     * 初始化在售列表
     */
    private void initSellList(XqViewHolder holder, final XQEntity xqEntity) {

        // Clears the row first because the container is reused across recycled holders and tab
        // switches, which would otherwise stack listings.
        holder.rvZs.removeAllViews();
        if (holder.esfShowList != null && holder.esfShowList.size() > 0) {
            for (final XQEntity.EsfsBean entity : holder.esfShowList) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq_zs, null);
                XqSellRentHolder xqSellRentHolder = new XqSellRentHolder(view);
                // An empty imageUrl passes an empty string. Otherwise the image-config suffix from
                // HouseUtil is appended to the URL.
                String url = TextUtils.isEmpty(entity.imageUrl) ? "" : entity.imageUrl + HouseUtil.getImageConfig(mContext);
                PictureDisplayerUtil.displayCirclePic
                        (url, xqSellRentHolder.imPic, 3);
                StringBuilder sb = new StringBuilder();
                // The room and parlour prefix is skipped only when both counts are zero. For
                // example, 2 and 0 still give "2室0厅/".
                if (entity.room != 0 || entity.parlor != 0) {
                    sb.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
                }
                // The title continues with the formatted area, an optional "/orientation", and
                // always "/comName", even when comName is empty.
                sb.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)))
                        .append(TextUtils.isEmpty(entity.orientation) ? "" : String.format("/%s", entity.orientation))
                        .append(String.format("/%s", entity.comName));
                xqSellRentHolder.tvTitle.setText(sb.toString());
                // A positive unit price is shown unless showOffer is 1. In that case the unit
                // price is hidden and the total-price label is shown, with its prefix taken from
                // app settings when that is non-empty. A non-positive unit price shows the same
                // total-price label with its layout text.
                if (entity.saleUnitPrice > 0) {
                    xqSellRentHolder.tvAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.saleUnitPrice)));
                    //是否展示报价
                    if (entity.showOffer == 1){//展示
                        xqSellRentHolder.tvAvgPrice.setVisibility(View.GONE);
                        String guideCountName = AppSettingUtil.getGuidePriceEsfListTotalName(BaseApplication.getInstance());
                        if (!TextUtils.isEmpty(guideCountName)){
                            xqSellRentHolder.tvPriceAllType.setText(guideCountName+":");
                        }
                        xqSellRentHolder.tvPriceAllType.setVisibility(View.VISIBLE);
                    }else {
                        xqSellRentHolder.tvAvgPrice.setVisibility(View.VISIBLE);
                        xqSellRentHolder.tvPriceAllType.setVisibility(View.GONE);
                    }
                } else {
                    xqSellRentHolder.tvAvgPrice.setText(mContext.getString(R.string.have_no_price));
                    xqSellRentHolder.tvAvgPrice.setVisibility(View.GONE);
                    xqSellRentHolder.tvPriceAllType.setVisibility(View.VISIBLE);
                }
                // Bolds the total price through the paint, so it applies whether a number or the
                // no-price text is set.
                xqSellRentHolder.tvPrice.getPaint().setFakeBoldText(true);
                if (entity.salePrice > 0) {
                    xqSellRentHolder.tvPrice.setText(HouseUtil.formantDot(entity.salePrice));
                    xqSellRentHolder.tvPriceUnit.setVisibility(View.VISIBLE);
                } else {
                    xqSellRentHolder.tvPrice.setText(mContext.getString(R.string.have_no_sold_price));
                    xqSellRentHolder.tvPriceUnit.setVisibility(View.GONE);
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        // Posts "itemClick" on EventBus, logs a statistic with the house id and
                        // house type "2", then routes to the sale detail screen.
                        EventBus.getDefault().post("itemClick");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fhId", String.valueOf(entity.houseId));
                        map.put("houseType", "2");
                        StatisticUtil.onSpecialEvent("A57418496", map);
                        ARouter.getInstance().build("/house/esfDetail")
                                .withString("houseId", String.valueOf(entity.houseId))
                                .withString("houseType", "2").navigation();
                    }
                });
                holder.rvZs.addView(view);
            }

            // The "more" tile appears only when initZsLayout flagged that sellCount exceeds 5. It
            // opens the sale list filtered by the community name and id.
            if (holder.hasSellMore) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq_zs_more, null);
                new XqSellRentMoreHolder(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        EventBus.getDefault().post("itemClick");
                        Bundle bundle = new Bundle();
                        // When xqEntity is null, only an empty keyword is passed and comId is left
                        // out of the bundle.
                        if (xqEntity != null) {
                            String name = xqEntity.name;
                            bundle.putString("keyword", (TextUtils.isEmpty(name) ? "" : name));
                            bundle.putString("comId", xqEntity.id + "");
                        } else {
                            bundle.putString("keyword", "");
                        }
                        ArouteGoActivityUtil.goToActivity("/house/esfList", bundle);
                    }
                });
                holder.rvZs.addView(view);
            }
        }

        // Scrolls back to the start so a recycled holder or a tab switch never opens mid-row.
        holder.horizontalScrollView.scrollTo(0, 0);
    }

    /**
     * 初始化出租列表
     */
    private void initRentList(XqViewHolder holder, final XQEntity xqEntity) {
        // Mirrors initSellList for rentals, using zfShowList, the monthly rent price and the
        // rental routes.
        holder.rvZs.removeAllViews();
        if (holder.zfShowList != null && holder.zfShowList.size() > 0) {
            for (final XQEntity.ZfsBean entity : holder.zfShowList) {//出租
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq_zs, null);
                XqSellRentHolder xqSellRentHolder = new XqSellRentHolder(view);
                PictureDisplayerUtil.displayCirclePic
                        (TextUtils.isEmpty(entity.imageUrl) ? "" : entity.imageUrl + HouseUtil.getImageConfig(mContext), xqSellRentHolder.imPic, 3);
                StringBuilder sb = new StringBuilder();
                if (entity.room != 0 || entity.parlor != 0) {
                    sb.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
                }
                sb.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)))
                        .append(TextUtils.isEmpty(entity.orientation) ? "" : String.format("/%s", entity.orientation))
                        .append(String.format("/%s", entity.comName));
                xqSellRentHolder.tvTitle.setText(sb.toString());
                // A positive rent shows the formatted amount with a per-month unit. Otherwise the
                // no-rent-price string is shown and the unit is hidden.
                if (entity.rentPrice > 0) {
                    xqSellRentHolder.tvPrice.setText(HouseUtil.formantDot(entity.rentPrice));
                    xqSellRentHolder.tvPriceUnit.setVisibility(View.VISIBLE);
                    xqSellRentHolder.tvPriceUnit.setText("元/月");
                } else {
                    xqSellRentHolder.tvPrice.setText(mContext.getString(R.string.have_no_rent_price));
                    xqSellRentHolder.tvPriceUnit.setVisibility(View.GONE);
                }
                // Rental rows never show a unit price, so this view is always hidden here.
                xqSellRentHolder.tvAvgPrice.setVisibility(View.GONE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        EventBus.getDefault().post("itemClick");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("fhId", String.valueOf(entity.houseId));
                        map.put("houseType", "1");
                        // Logs the rental click statistic with the house id and house type "1"
                        // before routing to the rental detail screen.
                        StatisticUtil.onSpecialEvent("A76606464", map);
                        ARouter.getInstance().build("/house/zfDetail")
                                .withString("houseId", String.valueOf(entity.houseId))
                                .withString("houseType", "1").navigation();
                    }
                });
                holder.rvZs.addView(view);
            }

            // The rental "more" tile appears only when rentCount exceeds 5, and it opens the
            // rental list for this community.
            if (holder.hasRentMore) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_focus_xq_zs_more, null);
                new XqSellRentMoreHolder(view);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        EventBus.getDefault().post("itemClick");
                        Bundle bundle = new Bundle();
                        if (xqEntity != null) {
                            String name = xqEntity.name;
                            bundle.putString("keyword", (TextUtils.isEmpty(name) ? "" : name));
                            bundle.putString("comId", xqEntity.id + "");
                        } else {
                            bundle.putString("keyword", "");
                        }
                        ArouteGoActivityUtil.goToActivity("/house/zfList", bundle);
                    }
                });
                holder.rvZs.addView(view);
            }
        }
        // Resets horizontal scroll for the same reason as the sale list.
        holder.horizontalScrollView.scrollTo(0, 0);
    }

    /**
     * Holds the card's views plus per-row state: the trimmed listing lists, the "more" flags and
     * the current tab. initZsLayout writes this state, and the tab and "see all" clicks read it.
     */
    public class XqViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Sale listings shown in the row, capped at five when sellCount exceeds 5. It stays null
         * until a row with sale listings is bound.
         */
        List<XQEntity.EsfsBean> esfShowList;
        /**
         * Set when rentCount exceeds 5, which makes initRentList append a "more" tile.
         */
        boolean hasRentMore;
        boolean hasSellMore;
        List<XQEntity.ZfsBean> zfShowList;
        /**
         * Starts at 1 and is overwritten by initZsLayout and the tab clicks. The "see all" click
         * uses it to choose between the sale list and the rental list.
         */
        int curZsType = 1; //1:在售 2:在租

        /**
         * The scroll container around rvZs, reset to the start after each list rebuild.
         */
        HorizontalScrollView horizontalScrollView;

        RelativeLayout rlPriceTip;
        ImageView imPriceTip;


        TextView tvCanKao;
        TextView tvPriceTip;

        RelativeLayout cbLayout;
        CheckBox checkBox;

        ConstraintLayout clBaseInfo;

        RelativeLayout clContent;

        TextView tvDistrictName;
        TextView tvDistrictPrice;
        TextView tvDistrictPriceEnd;
        TextView tvDistrictInfo;
        LinearLayout llZs;

        MagicIndicator mTitleIndicator;
        /**
         * A plain LinearLayout despite its name. Listing rows are added to it by hand inside the
         * horizontal scroll.
         */
        LinearLayout rvZs;

        TextView tvFocusNumber;
        TextView tvSeeAllZs;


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
            rvZs = itemView.findViewById(R.id.list_onsell);

            tvFocusNumber = itemView.findViewById(R.id.tv_focus_number);
            tvSeeAllZs = itemView.findViewById(R.id.tv_see_all_zs);

            // The item view, follower count and "see all" text all go to the holder's onClick,
            // which tells them apart by view id.
            itemView.setOnClickListener(this);
            tvFocusNumber.setOnClickListener(this);
            tvSeeAllZs.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // The "see all" branch reads the position at click time and returns on a negative
            // value, which happens while the holder is detached or being rebound.
            if (v.getId() == R.id.tv_see_all_zs) {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition < 0) return;
                EventBus.getDefault().post("itemClick");
                StatisticUtil.onSpecialEvent("A01136384");
                // The route follows curZsType, so it opens the list for whichever tab was last
                // bound or clicked. The keyword and comId are filled as in the "more" tiles.
                XQEntity entity = mList.get(adapterPosition);
                if (curZsType == 1) {// 1:在售
                    Bundle bundle = new Bundle();
                    if (entity != null) {
                        String name = entity.name;
                        bundle.putString("keyword", (TextUtils.isEmpty(name) ? "" : name));
                        bundle.putString("comId", entity.id + "");
                    } else {
                        bundle.putString("keyword", "");
                    }
                    ArouteGoActivityUtil.goToActivity("/house/esfList", bundle);
                } else {
                    Bundle bundle = new Bundle();
                    if (entity != null) {
                        String name = entity.name;
                        bundle.putString("keyword", (TextUtils.isEmpty(name) ? "" : name));
                        bundle.putString("comId", entity.id + "");
                    } else {
                        bundle.putString("keyword", "");
                    }
                    ArouteGoActivityUtil.goToActivity("/house/zfList", bundle);
                }
            } else {
                // Any other registered view is forwarded to the inherited item listener with the
                // current adapter position.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }


    /**
     * Left empty, so calls from the base adapter have no effect on these cards.
     */
    @Override
    public void resetContentLayout() {
    }

    /**
     * Also empty, so these cards have no swipe layouts to close.
     */
    @Override
    public void closeOtherSwipeRevealLayout(boolean isCloseCur) {
    }
}
