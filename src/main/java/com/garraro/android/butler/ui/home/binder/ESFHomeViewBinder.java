/*
 * Binds home-module resale-listing entries (HomeModuleEsfEntity wrapping an ESFEntity) into rows
 * of item_esf_home for a CommonListAdapter. onCreateViewHolder wires each row's click to an
 * OnItemClickListener. onBinderViewHolder sets the divider, then setHouseItem does the rest.
 * setHouseItem first sends a one-time ABG0001 exposure event per entity, writing into a single
 * payload object shared by every bind. It then styles and fills the row by listed state, viewed
 * state, media flags, prices, tags and recommendation text. An optional MyAnimationDrawable, given
 * through its setter, animates the VR icon; without it, only a background is set.
 */
package com.garraro.android.butler.ui.home.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleEsfEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;

import java.util.Locale;

public class ESFHomeViewBinder extends ItemViewBinder<HomeModuleEsfEntity, ESFHomeViewBinder.ItemHouseViewHolder> {
    /**
     * Searched for each houseId's decimal text as a substring; while it is empty, every row hides
     * the browsed tip.
     */
    private String browseRecordIds = "";
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private MyAnimationDrawable mMyAnimationDrawable;//vr列表的动画
    /**
     * One payload object is reused for every row. The constructor fills the fixed fields once, and
     * each exposure overwrites the per-row fields just before serializing.
     */
    ABG0001 aBG0001 = new ABG0001();
    public ESFHomeViewBinder(Context context, OnItemClickListener mItemClickListener) {
        this.mContext=context;
        this.mItemClickListener = mItemClickListener;
        // The city number is read once, when the binder is built.
        this.aBG0001.cityId = AppSettingUtil.getCityNo(BaseApplication.getInstance());
        this.aBG0001.content = new ABG0001.Content();
        this.aBG0001.content.typeId = "3";
        this.aBG0001.location = new ABG0001.Location();
        this.aBG0001.pageId = "300000";
        this.aBG0001.location.areaId = "3001";
    }
    @Override
    protected int getItemViewId() {
        return R.layout.item_esf_home;
    }

    @Override
    @NonNull
    protected ItemHouseViewHolder onCreateViewHolder(@NonNull View view) {
        final ItemHouseViewHolder holder = new ItemHouseViewHolder(view);
        // The listener is attached once per holder. getLayoutPosition is read at click time, so a
        // recycled holder reports the row it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            }
        });

        return holder;
    }

    @Override
    protected void onBinderViewHolder(@NonNull CommonListAdapter mAdapter, @NonNull ItemHouseViewHolder holder, @NonNull HomeModuleEsfEntity mData, @NonNull int position) {
        //分割线
        if (position < mAdapter.getmList().size() - 1) {
            // Every row but the last shows its divider; with 3 items, positions 0 and 1 show it
            // and position 2 gets INVISIBLE, which keeps the row height unchanged.
            holder.vHouseDivideLine.setVisibility(View.VISIBLE);
        } else {
            holder.vHouseDivideLine.setVisibility(View.INVISIBLE);
        }
        setHouseItem(holder, mData.esf, position);
    }

    private void setHouseItem(final ItemHouseViewHolder holder, ESFEntity houseEntity, int position) {
        // A null esf returns early and leaves the holder's views as they were last bound.
        if (houseEntity == null) {
            return;
        }
        // isBrowse is set on the entity after sending, so rebinding the same entity object while
        // scrolling does not send the event again; a fresh entity object from reloaded data would
        // send it again.
        if (!houseEntity.isBrowse) {
            aBG0001.content.typeValue = String.valueOf(houseEntity.houseId);
            if (houseEntity.tgId > 0) {
                // Rows without a positive tgId report "0" as adId; rows with a null or empty
                // tgLocationId likewise report "0".
                aBG0001.content.adId = String.valueOf(houseEntity.tgId);
            } else {
                aBG0001.content.adId = "0";
            }
            aBG0001.content.adType = String.valueOf(houseEntity.tgType);
            if (!TextUtils.isEmpty(houseEntity.tgLocationId)) {
                aBG0001.content.tgLocationId = houseEntity.tgLocationId;
            } else {
                aBG0001.content.tgLocationId = "0";
            }
            aBG0001.content.sign = TextUtils.isEmpty(houseEntity.sign) ? "" : houseEntity.sign;
            // A recommendScore of zero or less is sent as an empty string, not as "0".
            aBG0001.content.recommendScore = houseEntity.recommendScore <= 0 ? "" : houseEntity.recommendScore + "";
            aBG0001.content.uniqueKey = TextUtils.isEmpty(houseEntity.uniqueKey) ? "" : houseEntity.uniqueKey;
            aBG0001.content.recommendReasons = TextUtils.isEmpty(houseEntity.recommendReasons) ? "" : houseEntity.recommendReasons;
            // The position reported is the bind position passed in, not the house id.
            aBG0001.location.positionId = String.valueOf(position);
            // Serialized immediately, because the next bind overwrites the same aBG0001 fields.
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(aBG0001));
            houseEntity.isBrowse = true;
        }
        if (!houseEntity.isLook && houseEntity.state == 1) {
            // Three style blocks run in order, and later ones win. A listed, unviewed row gets the
            // dark text colours. A viewed row gets grey title and info text and keeps the red
            // price. Any row whose state is not 1 ends with every text faded and the status label
            // shown, whatever isLook is.
            holder.tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            holder.tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfStatus.setVisibility(View.GONE);
        }
        if (houseEntity.isLook) {
            holder.tvEsfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfStatus.setVisibility(View.GONE);
        }
        if (houseEntity.state != 1) {
            holder.tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvEsfStatus.setVisibility(View.VISIBLE);
            holder.tvEsfStatus.setText("已下架");
        }
        // An empty imageUrl is passed as "". Otherwise, HouseUtil.getImageConfig's suffix is
        // appended to the URL before the circular display call.
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(houseEntity.imageUrl) ? "" : houseEntity.imageUrl + HouseUtil.getImageConfig(mContext), holder.ivEsfPic, 2);
        // VR and video icons are only shown for listed rows (state 1).
        if (houseEntity.state == 1) {
            //VR看房逻辑处理##vrHouse 判断是否是VR看房
            if (houseEntity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    // With an animation helper set, the VR icon animates from list_vr_anim;
                    // without one, the same drawable is only set as the background.
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.ivEsfListVr, null, null);
                } else {
                    holder.ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                holder.ivEsfListVr.setVisibility(View.VISIBLE);
                holder.tvEsfListVr.setVisibility(View.VISIBLE);
                // VR takes priority: a row flagged both vrHouse and videoHouse shows only the VR
                // icon and label.
                holder.ivEsfVideo.setVisibility(View.GONE);
            } else {
                //不是VR看房不显示
                holder.ivEsfListVr.setVisibility(View.GONE);
                holder.tvEsfListVr.setVisibility(View.GONE);
                //视频看房逻辑处理##videoHouse 判断是否支持视频看房
                if (houseEntity.videoHouse) {
                    holder.ivEsfVideo.setVisibility(View.VISIBLE);
                } else {//不是视频看房不显示
                    holder.ivEsfVideo.setVisibility(View.GONE);
                }
            }
        } else {
            holder.ivEsfListVr.setVisibility(View.GONE);
            holder.tvEsfListVr.setVisibility(View.GONE);
            holder.ivEsfVideo.setVisibility(View.GONE);
        }
        // Hidden on every bind, whatever the entity holds.
        holder.esfLexuan.setVisibility(View.GONE);

        if(houseEntity.starHouse){
            // Star listings get their title built by HouseUtil; other rows show the raw title.
            holder.tvEsfTitle.setText(HouseUtil.getStarHouseOrFreeCar(houseEntity.title, true));
        }else{
            holder.tvEsfTitle.setText(houseEntity.title);
        }
        //几室几厅/面积/朝向/小区名
        StringBuilder stringBuilder = new StringBuilder();
        if (houseEntity.room != 0 || houseEntity.parlor != 0) {
            // The room/hall part is skipped only when both counts are zero. A row with 0 rooms and
            // 1 hall still shows "0室1厅/".
            stringBuilder.append(String.format(Locale.CHINA,"%d室%d厅/", houseEntity.room, houseEntity.parlor));
        }
        // The order is area with "m²", then "/orientation" only when orientation is non-empty,
        // then "/" plus the community name.
        stringBuilder.append(String.format("%sm²", HouseUtil.formantDot(houseEntity.buildingArea))).append(!TextUtils.isEmpty(houseEntity.orientation) ? String.format("/%s", houseEntity.orientation) : "").append(String.format("/%s", houseEntity.comName));
        holder.tvEsfBaseInfo.setText(stringBuilder.toString());
        //单价
        if (houseEntity.saleUnitPrice > 0) {
            // A unit price of zero or less shows the have_no_price string instead of a formatted
            // value.
            holder.tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(houseEntity.saleUnitPrice)));
        } else {
            holder.tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
        }
        // Bold is applied on every bind, so recycled holders always have it.
        holder.tvEsfPrice.getPaint().setFakeBoldText(true);//字体加粗
        // With no positive sale price, have_no_sold_price replaces the number and the price suffix
        // is hidden; the offline block below decides the final visibility again.
        if (houseEntity.salePrice > 0) {
            holder.tvEsfPrice.setText(HouseUtil.formantDot(houseEntity.salePrice));
            holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
        }
        TagGroup llTags = holder.llTags;
        // Tags from the previous bind are cleared first, so recycled rows don't pile up tags.
        llTags.removeAllViews();
        String tags = houseEntity.tags;
        if (TextUtils.isEmpty(tags)) {
            llTags.setVisibility(View.GONE);
        } else {
            // Splitting on "@" never returns null. A string made only of separators, such as "@@",
            // gives a zero-length array and falls to the GONE branch, while "a@b" gives two tags.
            String[] tagNames = tags.split("@");
            if (tagNames != null && tagNames.length > 0) {
                llTags.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tagNames, llTags, 1, 0);
            } else {
                llTags.setVisibility(View.GONE);
            }
        }

        //已下架状态
        if (houseEntity.state != 1) {
            // Offline rows get a translucent overlay and lose all three price views. Listed rows
            // get a transparent overlay, show price and unit price again, and show the suffix only
            // when salePrice is positive.
            holder.vHouseOffline.setBackgroundResource(R.color.color_65FFFFFF);
            holder.tvEsfPrice.setVisibility(View.GONE);
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
            holder.tvEsfAvgPrice.setVisibility(View.GONE);
        } else {
            holder.vHouseOffline.setBackgroundResource(R.color.trans);
            holder.tvEsfPrice.setVisibility(View.VISIBLE);
            holder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
            if (houseEntity.salePrice > 0) {
                holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.tvEsfPriceDesc.setVisibility(View.GONE);
            }
        }
        //是否浏览过
        if (!TextUtils.isEmpty(browseRecordIds) && browseRecordIds.contains(houseEntity.houseId + "")) {
            // The match is a substring test, so the tip appears whenever the id's digits appear
            // anywhere in browseRecordIds.
            holder.tvEsfBrowseTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvEsfBrowseTip.setVisibility(View.GONE);
        }
        //地铁信息
        if(!TextUtils.isEmpty(houseEntity.nearbyTraffic)){
            // Shown only when nearby-traffic text exists; otherwise the view is collapsed with
            // GONE.
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(houseEntity.nearbyTraffic);
        }else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }
        //行政区县+商圈
        holder.tvHouseDistrict.setText(String.format("%s·%s",houseEntity.areaName,houseEntity.placeName));
        //智能推荐
        if(!TextUtils.isEmpty(houseEntity.recommendReasons)){
            // The recommendation line is shown only when recommendReasons is non-empty; the same
            // text was also sent in the exposure payload above.
            holder.tvHouseTag.setText(houseEntity.recommendReasons);
            holder.tvHouseTag.setVisibility(View.VISIBLE);
        }else{
            holder.tvHouseTag.setVisibility(View.GONE);
        }
    }

    /**
     * Takes effect on the next bind of a VR row; rows already on screen keep whatever icon setup
     * they had.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable mMyAnimationDrawable) {
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    public class ItemHouseViewHolder extends RecyclerView.ViewHolder {
        ImageView ivEsfPic;
        TextView tvEsfBrowseTip;
        TextView tvEsfSubwayDistance;
        ImageView ivEsfVideo;
        TextView tvEsfStatus;
        ImageView ivEsfListVr;
        TextView tvEsfListVr;
        TextView tvEsfPrice;
        TextView tvEsfPriceDesc;
        TextView tvEsfTitle;
        TextView tvEsfBaseInfo;
        TextView tvEsfAvgPrice;
        TagGroup llTags;
        View vHouseOffline;
        TextView esfLexuan;
        TextView tvAd;
        TextView tvHouseDistrict;
        TextView tvHouseTag;

        View vHouseDivideLine;

        /**
         * All views are looked up once here, so binds reuse the references instead of searching
         * the layout each time.
         */
        public ItemHouseViewHolder(View view) {
            super(view);
            ivEsfPic = view.findViewById(R.id.iv_esfList_pic);
            tvEsfBrowseTip = view.findViewById(R.id.tv_browse_tip);
            tvEsfSubwayDistance = view.findViewById(R.id.tv_subway_distance);

            ivEsfVideo = view.findViewById(R.id.iv_esfList_video);
            tvEsfStatus = view.findViewById(R.id.tv_esfList_status);

            ivEsfListVr = view.findViewById(R.id.iv_esfList_vr);
            tvEsfListVr = view.findViewById(R.id.tv_esfList_vr);
            tvEsfPrice = view.findViewById(R.id.tv_esfList_price);
            tvEsfPriceDesc = view.findViewById(R.id.tv_esfList_price_desc);
            tvEsfTitle = view.findViewById(R.id.tv_esfList_title);
            tvEsfBaseInfo = view.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = view.findViewById(R.id.tv_esf_avgPrice);
            llTags = view.findViewById(R.id.ll_tag);

            vHouseOffline = view.findViewById(R.id.v_house_offline);
            esfLexuan = view.findViewById(R.id.esf_lexuan_house);
            tvAd = view.findViewById(R.id.tv_ad);
            tvHouseDistrict = view.findViewById(R.id.tv_esfList_base_district);
            tvHouseTag = view.findViewById(R.id.tv_house_tag);
            vHouseDivideLine = view.findViewById(R.id.view_esfList_line);
        }
    }
}
