/*
 * Binds a RecyclerView list of residential-community entries. A row whose flagType is 1 becomes an
 * externally supplied banner view, and every other row becomes a community card.
 * onCreateViewHolder picks the holder by view type. onBindViewHolder either refreshes the banner's
 * filter UI or calls setHouseItem, which fills the card's name, location/structure/year line, sale
 * and rent counts and price, then shows either collection-remark controls or collect, browse and
 * ranking badges. Callers set the banner view, banner list, filter view, click listeners and, for
 * a favourites screen, collection mode before rows are created; the first bind of each entry also
 * sends an exposure statistic.
 */
package com.ralravik.lyj.houseinfo.adapter;

import android.content.Context;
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
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.houseinfo.R;
import com.ralravik.lyj.houseinfo.callback.OnItemClickListener;
import com.ralravik.lyj.houseinfo.callback.OnItemLongClickListener;
import com.ralravik.lyj.houseinfo.util.HouseUtil;

import java.util.ArrayList;
import java.util.List;

public class XQAdapter extends BaseRecycleViewAdapter<XQEntity> {
    private OnItemLongClickListener itemLongClickListener;
    private OnItemClickListener mItemClickListener;
    /**
     * Switched on only by setIsCollectionAdapter and never switched off; when true, cards show
     * remark and menu controls instead of the collect, browse and ranking badges.
     */
    private boolean isCollectionAdapter = false;
    private Context mContext;
    /**
     * Shadow overlay last opened from a row's menu icon. It is shared by all holders, so a click
     * on any row hides it and at most one overlay stays visible.
     */
    private View lastShadView;
    private FilterTypeSelectView selectView;
    /**
     * Adapter-owned copy of the banner entries, handed to the banner view when its holder is
     * built.
     */
    private List<HomeBannerEntity> topBannerList = new ArrayList<HomeBannerEntity>();
    private BannerView bannerView;
    /**
     * Exposure statistic built lazily on the first bind and reused for every later event; only the
     * entry id and position change per send.
     */
    private ABG0001 statisticEntity ;

    public XQAdapter(Context context, List<XQEntity> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's flagType is used directly as the view type, so 1 selects the banner row in
        // onCreateViewHolder and any other value selects a community card.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                // Without a banner view from setBannerView this returns null for type 1, so
                // setBannerView must be called before such a row is laid out.
                if (bannerView != null) {
                    // The injected view itself becomes the row, rather than an inflated copy.
                    viewHolder = new XqBannerViewHolder(bannerView);
                }
                break;
            default:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_distict, parent, false);
                viewHolder = new DistrictViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof XqBannerViewHolder) {
            // The filter UI is refreshed only when setSelectView has supplied a filter view;
            // otherwise the banner is left as it was built.
            if (selectView != null) {
                ((XqBannerViewHolder) holder).bannerView.refreshFilterUI(selectView);
            }
        } else if (holder instanceof DistrictViewHolder) {
            setHouseItem((DistrictViewHolder) holder, position);
        }
    }

    /**
     * Fills one community card in order: a one-time exposure event, then picture, title, info
     * line, counts and price, and finally either collection-mode controls or list badges.
     */
    private void setHouseItem(DistrictViewHolder holder, int position) {
        XQEntity xqEntity = mList.get(position);
        // The fixed page, content type and area ids are filled once; only the city is read from
        // settings, at that first bind.
        if(statisticEntity == null){
            statisticEntity = new ABG0001();
            statisticEntity.cityId = AppSettingUtil.getCityNo(mContext);
            statisticEntity.pageId = "340000";
            statisticEntity.content = new ABG0001.Content();
            statisticEntity.content.typeId = "6";
            statisticEntity.location = new ABG0001.Location();
            statisticEntity.location.areaId = "3011";
        }
        // isBrowse is set on the entity after sending, so rebinding the same entry on scroll does
        // not send the event again; a new entity object with the same id would send again.
        if(!xqEntity.isBrowse){
            statisticEntity.content.typeValue = String.valueOf(xqEntity.id);
            // positionId records the bind position; for example, the third row sends "2".
            statisticEntity.location.positionId = String.valueOf(position);
            StatisticUtil.onSpecialEvent("ABG0001",JSON.toJSONString(statisticEntity));
            xqEntity.isBrowse = true;
        }
        if (xqEntity != null) {
            // A null image URL becomes an empty base, so only the image config suffix is passed in
            // that case.
            String url = xqEntity.imageUrl == null ? "" : xqEntity.imageUrl;
            PictureDisplayerUtil.displayCirclePic(url + HouseUtil.getImageConfig(mContext), holder.ivDistrictPic, 2);
            // With both name A and alias B the title is "A(B)"; with one present it shows that one
            // alone; with neither it shows the placeholder.
            if (!TextUtils.isEmpty(xqEntity.name) && !TextUtils.isEmpty(xqEntity.alias)) {
                String aliasName = String.format("%s(%s)", xqEntity.name, xqEntity.alias);
                holder.tvDistrictName.setText(aliasName);
            } else if (!TextUtils.isEmpty(xqEntity.name) && TextUtils.isEmpty(xqEntity.alias)) {
                holder.tvDistrictName.setText(xqEntity.name);
            } else if (TextUtils.isEmpty(xqEntity.name) && !TextUtils.isEmpty(xqEntity.alias)) {
                holder.tvDistrictName.setText(xqEntity.alias);
            } else {
                holder.tvDistrictName.setText("暂无");
            }

            //小区描述
            String infoStr = "";
            String areaStr = "";
            // 城区
            if (!TextUtils.isEmpty(xqEntity.areaName)) {
                areaStr += xqEntity.areaName;
            } else {
                areaStr = "暂无";
            }
            //板块
            if (!TextUtils.isEmpty(xqEntity.placeName)) {
                areaStr += xqEntity.placeName;
            } else {
                areaStr += TextUtils.isEmpty(areaStr) ? "/暂无" : "暂无";
            }
            // From here infoStr is never empty, because the area part is either the area name or
            // the placeholder, so each later part is appended after a "/" separator.
            infoStr = areaStr;
            //建筑结构
            if (!TextUtils.isEmpty(xqEntity.buildingStructure)) {
                if (!TextUtils.isEmpty(infoStr)) {
                    infoStr += "/" + xqEntity.buildingStructure;
                } else {
                    infoStr = xqEntity.buildingStructure;
                }
            } else {
                infoStr += TextUtils.isEmpty(infoStr) ? "暂无" : "/暂无";

            }
            //建成时间
            if (xqEntity.completionDate > 0) {
                if (!TextUtils.isEmpty(infoStr)) {
                    infoStr += "/" + TimeUtil.formatTime(xqEntity.completionDate, "yyyy") + "年建成";
                } else {
                    infoStr = TimeUtil.formatTime(xqEntity.completionDate, "yyyy") + "年建成";
                }
            } else {
                infoStr += TextUtils.isEmpty(infoStr) ? "暂无" : "/暂无";
            }
            // For example, area text "AP", structure S and no completion date give "AP/S/暂无".
            holder.tvDistrictInfo.setText(infoStr);

            //小区房源售租
            String sellCount = xqEntity.sellCount > 0 ? String.format("在售%s套", xqEntity.sellCount) : "暂无";
            String rentCount = xqEntity.rentCount > 0 ? String.format("在租%s套", xqEntity.rentCount) : "暂无";
            holder.tvDistrictRentSell.setText(sellCount + "/" + rentCount);
            // airHouse alone decides whether the VR badge icon is shown.
            if (xqEntity.airHouse) {
                holder.ivHpVr.setVisibility(View.VISIBLE);
            } else {
                holder.ivHpVr.setVisibility(View.GONE);
            }
            //房源的均价（单位元/平米）
            if (xqEntity.avgPrice == 0) {
                // An average price of exactly 0 means there is no price, so the unit, the
                // reference label and its tag are hidden.
                holder.tvDistrictPrice.setVisibility(View.VISIBLE);
                holder.tvDistrictPrice.setText("暂无价格");
                holder.tvDistrictPriceEnd.setVisibility(View.GONE);
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
            } else {
                // The reference label and tag appear only when showOffer is 1. Their texts come
                // from app settings and are overwritten only when non-empty, so an empty setting
                // keeps whatever text the recycled view already had.
                if (xqEntity.showOffer == 1) {
                    holder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                    holder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                    String houseTitle = AppSettingUtil.getGuidePriceXqListUnitName(BaseApplication.getInstance());
                    if(!TextUtils.isEmpty(houseTitle)){
                        holder.tvEsfPriceCanCao.setText(houseTitle+":");
                    }
                    String tagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                    if(!TextUtils.isEmpty(tagName)){
                        holder.tvEsfPriceTag.setText(tagName);
                    }
                } else {
                    holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                    holder.tvEsfPriceTag.setVisibility(View.GONE);
                }

                holder.tvDistrictPrice.setVisibility(View.VISIBLE);
                // The price is formatted by HouseUtil.formantDot and followed by the
                // per-square-metre unit.
                holder.tvDistrictPrice.setText(HouseUtil.formantDot(xqEntity.avgPrice));
                holder.tvDistrictPriceEnd.setText("元/m²");
                holder.tvDistrictPriceEnd.setVisibility(View.VISIBLE);
            }
        }

        // Collection mode hides the divider and collect icon and shows the remark area and menu;
        // the browse tip and ranking label are not touched in this branch.
        if (isCollectionAdapter) {
            holder.vHouseDivideLine.setVisibility(View.GONE);
            holder.vCollectionLayout.setVisibility(View.VISIBLE);

            // A saved remark is shown in the edit view; without one the write prompt shows
            // instead, so exactly one of the two is visible.
            if (!TextUtils.isEmpty(xqEntity.remark)) {
                holder.tvCollectionEdit.setText(xqEntity.remark);
                holder.tvCollectionEdit.setVisibility(View.VISIBLE);
                holder.tvCollectionWrite.setVisibility(View.GONE);
            } else {
                holder.tvCollectionWrite.setVisibility(View.VISIBLE);
                holder.tvCollectionEdit.setVisibility(View.GONE);
            }
            holder.ivCollectionMenu.setVisibility(View.VISIBLE);
            holder.ivCollectionConsult.setImageResource(R.mipmap.ic_collection_cosult);
            holder.ivHouseCollect.setVisibility(View.GONE);
        } else {
            // Outside collection mode the collect icon reflects the entry's collected flag.
            if (xqEntity.collected) {
                holder.ivHouseCollect.setImageResource(R.mipmap.house_list_collect);
            } else {
                holder.ivHouseCollect.setImageResource(R.mipmap.house_list_uncollect);
            }
            holder.ivHouseCollect.setVisibility(View.VISIBLE);
            //小区是否已经浏览过
            if (AppSettingUtil.isXQBroswed("" + xqEntity.id)) {
                holder.tvBrowseTip.setVisibility(View.VISIBLE);
            } else {
                holder.tvBrowseTip.setVisibility(View.GONE);
            }

            // The ranking label shows only when rankingShowValue is non-empty.
            if (!TextUtils.isEmpty(xqEntity.rankingShowValue)) {
                holder.tvXqBangdan.setText(xqEntity.rankingShowValue);
                holder.tvXqBangdan.setVisibility(View.VISIBLE);
            } else {
                holder.tvXqBangdan.setVisibility(View.GONE);
            }
        }
    }

    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener mItemLongClickListener) {
        this.itemLongClickListener = mItemLongClickListener;
    }

    /**
     * One-way switch; call it before rows are bound, because rows already bound keep their
     * previous layout until they are rebound.
     */
    public void setIsCollectionAdapter() {
        this.isCollectionAdapter = true;
    }


    public void setSelectView(FilterTypeSelectView selectView) {
        this.selectView = selectView;
    }

    /**
     * Replaces the adapter's list with a copy of the given entries; null or empty just clears it.
     * The banner reads this list when its holder is created, so it must be set before then.
     */
    public void setTopBannerList(List<HomeBannerEntity> topBannerList) {
        this.topBannerList.clear();
        if (topBannerList != null && topBannerList.size() > 0) {
            this.topBannerList.addAll(topBannerList);
        }
    }


    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * Holds the views of a community card and relays clicks on the row and its collection
     * controls, plus long clicks on the row, to the adapter's listeners.
     */
    class DistrictViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView ivDistrictPic;
        TextView tvDistrictName;
        TextView tvDistrictRentSell;
        TextView tvDistrictPrice;
        TextView tvDistrictPriceEnd;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;
        TextView tvDistrictInfo;
        View vHouseDivideLine;
        View vCollectionLayout;
        TextView tvCollectionWrite;
        TextView tvCollectionEdit;
        View vCollectionShadowLayout;
        ImageView ivCollectionMenu;
        ImageView ivCollectionDelete;
        ImageView ivCollectionConsult;
        ImageView ivHpVr;
        ImageView ivHouseCollect;
        TextView tvXqBangdan;
        TextView tvBrowseTip;


        public DistrictViewHolder(View itemView) {
            super(itemView);
            ivDistrictPic = (ImageView) itemView.findViewById(R.id.iv_district_pic);
            tvDistrictName = (TextView) itemView.findViewById(R.id.tv_district_name);
            tvDistrictRentSell = (TextView) itemView.findViewById(R.id.tv_district_rent_sell);
            tvDistrictPrice = (TextView) itemView.findViewById(R.id.tv_district_price);
            tvDistrictPriceEnd = (TextView) itemView.findViewById(R.id.tv_district_price_end);
            tvEsfPriceCanCao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = (TextView) itemView.findViewById(R.id.tv_esf_price_tag);
            tvDistrictInfo = (TextView) itemView.findViewById(R.id.tv_district_info);
            vHouseDivideLine = itemView.findViewById(R.id.v_divide);
            vCollectionLayout = itemView.findViewById(R.id.ly_collection_remark);
            tvCollectionWrite = (TextView) itemView.findViewById(R.id.tv_write_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);
            vCollectionShadowLayout = itemView.findViewById(R.id.ly_collection_shadow);
            ivCollectionMenu = (ImageView) itemView.findViewById(R.id.iv_collection_menu);
            ivCollectionDelete = (ImageView) itemView.findViewById(R.id.iv_collection_delete);
            ivCollectionConsult = (ImageView) itemView.findViewById(R.id.iv_collection_consult);
            ivHpVr = (ImageView) itemView.findViewById(R.id.xq_iv_hp_vr);
            ivHouseCollect = (ImageView) itemView.findViewById(R.id.iv_xq_collection);
            tvXqBangdan = (TextView) itemView.findViewById(R.id.tv_xq_bangdan);
            tvBrowseTip = (TextView) itemView.findViewById(R.id.tv_browse_tip);

            // The row and every collection control share this holder as listener, so onClick tells
            // them apart only by the clicked view's id.
            itemView.setOnClickListener(this);
            tvCollectionWrite.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            vCollectionShadowLayout.setOnClickListener(this);
            ivCollectionMenu.setOnClickListener(this);
            ivCollectionDelete.setOnClickListener(this);
            ivCollectionConsult.setOnClickListener(this);
            ivHouseCollect.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The click is reported to the statistics agent first, even when no listener is set.
            DSAgent.onClickView(view);
            // Without a click listener nothing beyond the statistics report happens, including the
            // overlay toggling below.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
                // Any click hides the previously opened overlay, including a click on the overlay
                // itself; only a menu click then opens this row's overlay.
                if (lastShadView != null) {
                    lastShadView.setVisibility(View.GONE);
                }
                if (view.getId() == R.id.iv_collection_menu) {//菜单
                    // The overlay takes the row's current height so it covers the whole card.
                    vCollectionShadowLayout.getLayoutParams().height = itemView.getHeight();
                    vCollectionShadowLayout.setVisibility(View.VISIBLE);
                    lastShadView = vCollectionShadowLayout;
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            // Returning true consumes the long press even without a listener, so no click follows
            // it.
            return true;
        }
    }

    /**
     * 小区的bannerView
     */
    class XqBannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        /**
         * Casts the row view to BannerView, so only a BannerView may be passed in. The view gets
         * the base adapter's banner id and is initialised with topBannerList as it stands at this
         * moment.
         */
        public XqBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            bannerView.setId(BaseRecycleViewAdapter.BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }
    }

}
