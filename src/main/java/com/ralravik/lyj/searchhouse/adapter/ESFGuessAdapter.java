/*
 * Binds a list of second-hand house entities into recommendation cards in a RecyclerView, filling
 * the price, layout, tag, district and history views for each row. While browse reporting is on,
 * the first bind of each entity sends two impression events. One is a key-value map and the other
 * is a JSON-serialized ABG0001 object, and the entity is then marked so later binds skip both. A
 * tap sends a click event and opens the house details screen with the house id. The
 * comma-separated ids in browseRecordId decide which rows carry a history marker.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ESFGuessAdapter extends BaseRecycleViewAdapter<ESFEntity> {

    private Context mContext;
    /**
     * Id of the house the list is shown for. It is sent as fhId in both events, but the impression
     * map leaves it out when TextUtil.isValidate rejects it.
     */
    private String houseId;
    /**
     * Off by default, so no impression events are sent until setNeedBrowse(true) is called.
     * Entities bound before then are not marked and can still be reported on a later bind.
     */
    private boolean needBrowse = false;
    /**
     * Comma-separated house ids read by the history check; a null or empty value shows no history
     * markers.
     */
    private String browseRecordId = "";
    /**
     * Created on the first bind and then reused for every row, so each impression overwrites its
     * content and location fields before serializing. cityId is read only once, at creation, and
     * kept for the adapter's lifetime.
     */
    private ABG0001 pageStatisticEvent;

    public ESFGuessAdapter(Context context, List<ESFEntity> list, String houseId, String browseRecordId) {
        super(context, list);
        this.mContext = context;
        this.houseId = houseId;
        this.browseRecordId = browseRecordId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.searchhouse_item_onsell_list_new, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // An empty or null list binds nothing; otherwise position must still be below
        // mList.size().
        if (mList == null || mList.size() == 0) {
            return;
        }
        final ESFEntity entity = mList.get(position);
        if (entity == null) {
            return;
        }
        if (pageStatisticEvent == null) {
            pageStatisticEvent = new ABG0001();
            pageStatisticEvent.cityId = AppSettingUtil.getCityNo(mContext);
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.location = new ABG0001.Location();
        }
        // isBrowse lives on the entity, so each entity object is reported once even if its row
        // scrolls away and is bound again. The flag is set only after both events are sent.
        if (!entity.isBrowse && needBrowse) {
            pageStatisticEvent.content.typeValue = String.valueOf(entity.houseId);
            pageStatisticEvent.location.positionId = String.valueOf(position);
            HashMap<String, String> valueMap = new HashMap<>();
            // fhId is left out when houseId fails the check, while tofhId, houseType "2" and
            // positionId are always put. positionId is the bind position, so the first row reports
            // "0".
            if (TextUtil.isValidate(houseId)) {
                valueMap.put("fhId", houseId);
            }
            valueMap.put("tofhId", String.valueOf(entity.houseId));
            valueMap.put("houseType", "2");
            valueMap.put("positionId", String.valueOf(position));
            valueMap.put("cityCode", entity.cityCode);
            valueMap.put("type", "猜你喜欢");
            valueMap.put("uniqueKey", TextUtils.isEmpty(entity.uniqueKey) ? "" : entity.uniqueKey);
            StatisticUtil.onSpecialEvent("A83820288", valueMap);

            // Missing ad data maps to "0" for adId and tgLocationId, while a missing sign, key or
            // reasons maps to an empty string. A recommendScore of 0 or below also becomes empty.
            if (entity.tgId > 0) {
                pageStatisticEvent.content.adId = String.valueOf(entity.tgId);
            } else {
                pageStatisticEvent.content.adId = "0";
            }
            pageStatisticEvent.content.adType = String.valueOf(entity.tgType);
            if (!TextUtils.isEmpty(entity.tgLocationId)) {
                pageStatisticEvent.content.tgLocationId = entity.tgLocationId;
            } else {
                pageStatisticEvent.content.tgLocationId = "0";
            }
            pageStatisticEvent.content.sign = TextUtils.isEmpty(entity.sign) ? "" : entity.sign;
            pageStatisticEvent.content.recommendScore = entity.recommendScore <= 0 ? "" : entity.recommendScore + "";
            pageStatisticEvent.content.uniqueKey = TextUtils.isEmpty(entity.uniqueKey) ? "" : entity.uniqueKey;
            pageStatisticEvent.content.recommendReasons = TextUtils.isEmpty(entity.recommendReasons) ? "" : entity.recommendReasons;
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
            entity.isBrowse = true;
        }
        // An empty image URL stays empty instead of getting the image-config suffix appended.
        String imgUrl = TextUtils.isEmpty(entity.imageUrl) ? "" : entity.imageUrl + HouseUtil.getImageConfig(mContext);
        ViewHolder viewHolder = (ViewHolder) holder;
        PictureDisplayerUtil.displayCirclePic(imgUrl, viewHolder.mIvPic, 4);
        // A unit price of 0 or below hides the view but still sets the placeholder text. A
        // positive price is hidden too when showOffer is 1, because the reference price takes its
        // place.
        if (entity.saleUnitPrice > 0) {
            viewHolder.mTvSinglePrice.setText(String.format("%s元/m²", HouseUtil.formantDot(entity.saleUnitPrice)));
            //显示参考价时不显示单价
            if (entity.showOffer == 1) {
                viewHolder.mTvSinglePrice.setVisibility(View.GONE);
            } else {
                viewHolder.mTvSinglePrice.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.mTvSinglePrice.setText(mContext.getString(R.string.have_no_price));
            viewHolder.mTvSinglePrice.setVisibility(View.GONE);
        }
        viewHolder.mTvHouseType.setVisibility(View.VISIBLE);
        viewHolder.mTvHouseType.setText(entity.propertyType);
        // Every branch sets the visibility of the sale price and of both reference-price views, so
        // a recycled holder never keeps the previous row's state for them.
        if (entity.salePrice > 0) {
            //参考价显示
            if (entity.showOffer == 1) {
                //参考价
                viewHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                viewHolder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                String zjReferenceWord = entity.zjReferenceWord;
                // An empty reference word clears the label; an empty tag name leaves the tag text
                // from the layout or the previous bind.
                if (!TextUtils.isEmpty(zjReferenceWord)) {
                    viewHolder.tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                } else {
                    viewHolder.tvEsfPriceCanCao.setText("");
                }
                // The tag text comes from the app settings on each bind, not from the entity.
                String guidePriceEsfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(guidePriceEsfTagName)) {
                    viewHolder.tvEsfPriceTag.setText(guidePriceEsfTagName);
                }
            } else {
                viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            // The total price is formatted by HouseUtil.formantDot and gets the 万 suffix.
            viewHolder.mTvSalePrice.setText(HouseUtil.formantDot(entity.salePrice) + "万");
            viewHolder.mTvSalePrice.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mTvSalePrice.setText(mContext.getString(R.string.have_no_sold_price));
            viewHolder.mTvSalePrice.setVisibility(View.VISIBLE);
            viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
            viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
        }
        StringBuilder build = new StringBuilder();
        // The room segment is skipped only when both counts are 0; room 2 with parlor 0 still
        // gives "2室0厅/".
        if (entity.room != 0 || entity.parlor != 0) {
            build.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        String houseArea = String.format("%sm²", HouseUtil.formantDot(entity.buildingArea));
        // An empty orientation adds no segment, so the line becomes rooms, then area, then "/"
        // plus the community name.
        String houseDirection = !TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "";
        String houseCommunity = String.format("/%s", entity.comName);
        build.append(houseArea).append(houseDirection)
                .append(houseCommunity);
        viewHolder.mTvHouseDetail.setText(build.toString());

        // The listener captures entity and the bind-time position. A new listener replaces the old
        // one on every bind, so a recycled holder reports the row it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                HashMap<String, String> valueMap = new HashMap<>();
                // Unlike the impression map, fhId is put even when houseId fails validation. sign,
                // uniqueKey and recommendReasons are passed as they are, possibly null.
                valueMap.put("fhId", houseId);
                valueMap.put("tofhId", String.valueOf(entity.houseId));
                valueMap.put("type", "看了又看");
                valueMap.put("houseType", "2");
                valueMap.put("positionId", String.valueOf(position));
                valueMap.put("cityCode", entity.cityCode);
                valueMap.put("sign", entity.sign);
                valueMap.put("recommendScore", entity.recommendScore > 0 ? entity.recommendScore + "" : "");
                valueMap.put("uniqueKey", entity.uniqueKey);
                valueMap.put("recommendReasons", entity.recommendReasons);
                StatisticUtil.onSpecialEvent("A62240768", valueMap);

                // The details screen gets both values as strings; houseType "2" matches the value
                // sent in the events.
                Bundle bundle = new Bundle();
                bundle.putString("houseId", entity.houseId + "");
                bundle.putString("houseType", String.valueOf(2));
                IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
            }
        });
        // The history marker shows when this house id is one of the comma-separated ids in
        // browseRecordId.
        if (!TextUtils.isEmpty(browseRecordId) && ("," + browseRecordId + ",").contains("," + entity.houseId + ",")) {
            // Wrapping both sides in commas makes this a whole-id match. With browseRecordId
            // "12,345", id 345 matches ",345," but id 34 does not.
            viewHolder.isHistory.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isHistory.setVisibility(View.GONE);
        }

        // The title is made bold on every bind, before its text is set.
        TextViewUtils.setBoldText(viewHolder.mTvTitle);
        // Both branches hide mTvHouseType and mTvHouseJingxuan, overriding the VISIBLE set earlier
        // in this method. A starred house gets its title text from HouseUtil.getStarHouseOrFreeCar
        // instead of plain text.
        if (entity.starHouse) {
            //精选房源
            viewHolder.mTvHouseJingxuan.setVisibility(View.GONE);
            viewHolder.mTvHouseType.setVisibility(View.GONE);
            CharSequence freeHouseTitle = HouseUtil.getStarHouseOrFreeCar(entity.title, true);
            viewHolder.mTvTitle.setText(freeHouseTitle);
        } else {
            viewHolder.mTvTitle.setText(entity.title);
            viewHolder.mTvHouseJingxuan.setVisibility(View.GONE);
            viewHolder.mTvHouseType.setVisibility(View.GONE);
        }

        // Old tag views are removed first because a recycled holder still holds the previous
        // item's tags, also when this item has none.
        if (null != viewHolder.tagGroup) {
            viewHolder.tagGroup.removeAllViews();
        }
        // Tags are @-separated. A string such as "@" splits into an empty array, which the length
        // check skips, so the group stays empty.
        if (null != viewHolder.tagGroup && !TextUtils.isEmpty(entity.tags)) {
            String[] tags = entity.tags.split("@");
            if (null != tags && tags.length > 0) {
                HouseUtil.setLargeListTagMore(mContext, tags, 10, viewHolder.tagGroup, 1, 1);
            }
        }
        // The area and place names are joined with a middle dot, so areaName A and placeName B
        // show "A·B".
        viewHolder.tvHouseDistrict.setText(String.format("%s·%s", entity.areaName, entity.placeName));
        // The recommendation reasons are shown as one line of text, and the view is hidden when
        // they are empty.
        if (!TextUtils.isEmpty(entity.recommendReasons)) {
            viewHolder.tvHouseTag.setText(entity.recommendReasons);
            viewHolder.tvHouseTag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tvHouseTag.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next bind; rows already bound are not reported until they are bound
     * again.
     */
    public void setNeedBrowse(boolean needBrowse) {
        this.needBrowse = needBrowse;
    }

    /**
     * Looks up each child view once per inflated item, so every later bind reuses these
     * references.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvPic, mTvHouseJingxuan;
        TextView mTvTitle, mTvSalePrice, mTvSinglePrice, mTvHouseType, mTvHouseDetail, isHistory, tvHouseDistrict, tvHouseTag, tvEsfPriceCanCao, tvEsfPriceTag;
        TagGroup tagGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvPic = itemView.findViewById(R.id.iv_pic);
            mTvTitle = itemView.findViewById(R.id.tv_title);
            mTvSalePrice = itemView.findViewById(R.id.tv_sale_price);
            mTvSinglePrice = itemView.findViewById(R.id.tv_single_price);
            tvEsfPriceCanCao = itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = itemView.findViewById(R.id.tv_esf_price_tag);
            mTvHouseType = itemView.findViewById(R.id.tv_house_type);
            mTvHouseDetail = itemView.findViewById(R.id.tv_detail);
            mTvHouseJingxuan = itemView.findViewById(R.id.tv_house_jingxuan);
            tagGroup = itemView.findViewById(R.id.es_house_detail_tag);
            isHistory = itemView.findViewById(R.id.tv_history);
            tvHouseDistrict = itemView.findViewById(R.id.tv_esfList_base_district);
            tvHouseTag = itemView.findViewById(R.id.tv_house_tag);
        }
    }
}
