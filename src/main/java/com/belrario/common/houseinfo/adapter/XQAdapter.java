/*
 * Binds a mixed list of residential-community entities into RecyclerView rows, where each entity's
 * flagType chooses between a banner header row and a community row. The banner row reuses one
 * externally supplied BannerView, seeded with the adapter's own banner list and refreshed with the
 * filter view on each bind. Community rows show picture, name, location info, sale and rent counts
 * and price, plus either collection-remark controls or collect, browse and ranking markers,
 * depending on a one-way collection-mode flag. Clicks and long clicks go through row holders to
 * optional listeners, and a shadow overlay opened from one row's menu is shared across all rows so
 * that only one stays visible.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区adapter
 *
 */
public class XQAdapter extends BaseRecycleViewAdapter<XQEntity> {
    /**
     * Analytics event built lazily on the first community bind and then reused: only the content
     * value and position id are overwritten before each report.
     */
    private ABG0001 statisticEvent;

    /**
     * One-way switch with no reset; setHouseItem reads the flag on every bind, so rows already on
     * screen change only when they are rebound.
     */
    public void setIsCollectionAdapter() {
        isCollectionAdapter = true;
    }

    private boolean isCollectionAdapter = false;


    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * Shadow overlay shown last by any holder, shared across rows so the next click anywhere can
     * hide it before another is shown.
     */
    private View lastShadView;

    private FilterTypeSelectView selectView;
    /**
     * Adapter-owned list whose contents are replaced in place by setTopBannerList; the same
     * instance is what the banner holder receives at construction.
     */
    private List<HomeBannerEntity> topBannerList = new ArrayList<HomeBannerEntity>();

    public XQAdapter(Context context, List<XQEntity> list) {
        super(context, list);
        this.mContext = context;

    }

    @Override
    public int getItemViewType(int position) {
        // The view type is taken straight from the entity, so a single list carries both banner
        // and community rows.
        return mList.get(position).flagType;

    }

    /**
     * Any type other than 1 inflates a community row; type 1 wraps the single BannerView given to
     * setBannerView instead of inflating a layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // view type 1 is the banner header
        if (viewType != 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_distict, viewGroup, false);
            holder = new DistrictViewHolder(view);
        } else {
            if (bannerView != null) {
                holder = new XqBannerViewHolder(bannerView);
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Banner rows only refresh their filter UI, and only once a select view has been set;
        // community rows get the full bind.
        if (holder instanceof XqBannerViewHolder) {
            if (selectView != null) {
                ((XqBannerViewHolder) holder).bannerView.refreshFilterUI(selectView);
            }
        } else if (holder instanceof DistrictViewHolder) {
            setHouseItem((DistrictViewHolder) holder, position);
        }

    }

    /**
     * Fills one community row from the entity at this position, reports a browse event the first
     * time the entity is bound, then switches the trailing controls by collection mode.
     */
    private void setHouseItem(final DistrictViewHolder holder, final int position) {
        XQEntity entity = mList.get(position);

        // Fields fixed for every report are set once here; the per-item fields are filled below.
        if (statisticEvent == null) {
            statisticEvent = new ABG0001();
            statisticEvent.cityId = AppSettingUtil.getCityNo(mContext);
            statisticEvent.pageId = "340000";
            statisticEvent.content = new ABG0001.Content();
            statisticEvent.content.typeId = "6";
            statisticEvent.location = new ABG0001.Location();
            statisticEvent.location.areaId = "3011";
        }

        // isBrowse is set on the entity itself, so each entity object is reported only once
        // however often its row is rebound or scrolled back into view.
        if (!entity.isBrowse) {
            statisticEvent.content.typeValue = String.valueOf(entity.id);
            statisticEvent.location.positionId = String.valueOf(position);
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statisticEvent));

            entity.isBrowse = true;

        }

        if (entity != null) {

            String pictureUrl;
            // A null imageUrl becomes an empty string so the image config suffix is still appended
            // to a non-null URL.
            String imgUrl = "";
            if (entity.imageUrl != null)
                imgUrl = entity.imageUrl;
            pictureUrl = imgUrl + HouseUtil.getImageConfig(mContext);
            PictureDisplayerUtil.displayCirclePic(pictureUrl, holder.ivDistrictPic, 2);
            // With name "A" and alias "B" the title is "A(B)"; with only one of them present that
            // one is shown alone; with neither, a placeholder is shown.
            if (!TextUtils.isEmpty(entity.name) && !TextUtils.isEmpty(entity.alias)) {
                holder.tvDistrictName.setText(String.format("%s(%s)", entity.name, entity.alias));

            } else if (!TextUtils.isEmpty(entity.name) && TextUtils.isEmpty(entity.alias)) {
                holder.tvDistrictName.setText(entity.name);
            } else if (TextUtils.isEmpty(entity.name) && !TextUtils.isEmpty(entity.alias)) {
                holder.tvDistrictName.setText(entity.alias);
            } else {
                holder.tvDistrictName.setText("暂无");
            }

            // The info line starts with the area name (or a placeholder) and the place name is
            // appended directly after it with no separator. Example: area "A", place "P",
            // structure "S" and a positive completion date give "AP/S/<year>年建成"; with the
            // structure missing it becomes "AP/暂无/<year>年建成".
            String areaInfo = "";
            if (!TextUtils.isEmpty(entity.areaName)) {
                areaInfo = entity.areaName;
            } else {
                areaInfo = "暂无";
            }
            if (!TextUtils.isEmpty(entity.placeName)) {
                areaInfo = areaInfo + entity.placeName;
            } else {
                areaInfo = areaInfo + (TextUtils.isEmpty(areaInfo) ? "/暂无" : "暂无");
            }
            if (!TextUtils.isEmpty(entity.buildingStructure)) {
                if (!TextUtils.isEmpty(areaInfo)) {
                    areaInfo = areaInfo + "/" + entity.buildingStructure;
                } else {
                    areaInfo = entity.buildingStructure;
                }
            } else {
                areaInfo = areaInfo + (TextUtils.isEmpty(areaInfo) ? "暂无" : "/暂无");
            }
            // Only a positive completionDate is formatted to a year via the "yyyy" pattern; zero
            // or negative appends a placeholder segment instead.
            if (entity.completionDate > 0) {
                String contutryTime = TimeUtil.formatTime(entity.completionDate, "yyyy");
                if (!TextUtils.isEmpty(areaInfo)) {
                    areaInfo = areaInfo + "/" + contutryTime + "年建成";
                } else {
                    areaInfo = contutryTime + "年建成";
                }

            } else {
                areaInfo = areaInfo + (TextUtils.isEmpty(areaInfo) ? "暂无" : "/暂无");
            }
            holder.tvDistrictInfo.setText(areaInfo);
            String ss;
            String sr;
            // Non-positive counts show a placeholder. Example: sellCount 3 and rentCount 0 give
            // "在售3套/暂无".
            if (!(entity.sellCount > 0)) {
                ss = "暂无";
            } else {
                ss = String.format("在售%s套", entity.sellCount);
            }

            if (!(entity.rentCount > 0)) {
                sr = "暂无";
            } else {
                sr = String.format("在租%s套", entity.rentCount);
            }
            holder.tvDistrictRentSell.setText(new StringBuilder().append(ss).append("/").append(sr).toString());
            // Every branch below sets visibility explicitly because holders are recycled and would
            // otherwise keep the previous row's state.
            if (entity.airHouse) {
                holder.ivHpVr.setVisibility(View.VISIBLE);
            } else {
                holder.ivHpVr.setVisibility(View.GONE);
            }
            // An average price of exactly 0 shows a no-price text and hides the unit and both
            // reference views; any other value shows the formatted price followed by the
            // per-square-metre unit.
            if (entity.avgPrice == 0) {
                holder.tvDistrictPrice.setVisibility(View.VISIBLE);
                holder.tvDistrictPrice.setText("暂无价格");
                holder.tvDistrictPriceEnd.setVisibility(View.GONE);
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
            } else {

                // showOffer 1 adds the reference-price label and the tag text from app settings.
                // An empty reference word clears the label; the tag text is only replaced when
                // non-empty.
                if (entity.showOffer == 1) {
                    holder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                    holder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                    String djReferenceWord = entity.djReferenceWord;
                    if (!TextUtils.isEmpty(djReferenceWord)) {
                        holder.tvEsfPriceCanCao.setText(djReferenceWord + ":");
                    } else {
                        holder.tvEsfPriceCanCao.setText("");
                    }
                    String guidePriceEsfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                    if (!TextUtils.isEmpty(guidePriceEsfTagName)) {
                        holder.tvEsfPriceTag.setText(guidePriceEsfTagName);
                    }
                } else {
                    holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                    holder.tvEsfPriceTag.setVisibility(View.GONE);
                }

                holder.tvDistrictPrice.setVisibility(View.VISIBLE);
                holder.tvDistrictPrice.setText(HouseUtil.formantDot(entity.avgPrice));
                holder.tvDistrictPriceEnd.setText("元/m²");
                holder.tvDistrictPriceEnd.setVisibility(View.VISIBLE);
            }

        }

        // Collection mode hides the divider and the collect icon and shows the remark area: an
        // existing remark is shown in the edit view, otherwise the write prompt is shown.
        if (isCollectionAdapter) {
            holder.vHouseDivideLine.setVisibility(View.GONE);
            holder.vCollectionLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(entity.remark)) {
                holder.tvCollectionEdit.setText(entity.remark);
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

            // Outside collection mode the collect icon reflects the entity's collected flag, and
            // the browse tip depends on a stored check keyed by the entity id as a string.
            if (entity.collected) {
                holder.ivHouseCollect.setImageResource(R.mipmap.house_list_collect);
            } else {
                holder.ivHouseCollect.setImageResource(R.mipmap.house_list_uncollect);
            }
            holder.ivHouseCollect.setVisibility(View.VISIBLE);
            if (AppSettingUtil.isXQBroswed("" + entity.id)) {
                holder.tvBrowseTip.setVisibility(View.VISIBLE);

            } else {
                holder.tvBrowseTip.setVisibility(View.GONE);
            }
            // The ranking label is shown only when the entity carries a ranking text.
            if (!TextUtils.isEmpty(entity.rankingShowValue)) {
                holder.tvXqBangdan.setText(entity.rankingShowValue);
                holder.tvXqBangdan.setVisibility(View.VISIBLE);
            } else {
                holder.tvXqBangdan.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Holder for community rows; the row and its clickable children all report to the same
     * onClick, and the listener tells them apart by the view passed in.
     */
    class DistrictViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private ImageView ivDistrictPic;
        private TextView tvDistrictName;
        private TextView tvDistrictRentSell;
        private TextView tvDistrictPrice;
        private TextView tvDistrictPriceEnd;
        private TextView tvEsfPriceCanCao;
        private TextView tvEsfPriceTag;
        private TextView tvDistrictInfo;
        private View vHouseDivideLine;
        private View vCollectionLayout;
        private TextView tvCollectionWrite;
        private TextView tvCollectionEdit;
        private View vCollectionShadowLayout;
        private ImageView ivCollectionMenu;
        private ImageView ivCollectionDelete;
        private ImageView ivCollectionConsult;
        private ImageView ivHouseCollect;
        private ImageView ivHpVr;
        private TextView tvXqBangdan;
        private TextView tvBrowseTip;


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
            // The long-click handler is attached only to the row itself, not to the child
            // controls.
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
        public void onClick(View v) {
            /***************数据统计--------------------*******************/
            DSAgent.onClickView(v);
            // The analytics call above runs for every click; the listener call and the shadow
            // handling run only when an item listener is set, and the listener is called before
            // the shadow changes.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());

                // Any click hides the previously shown shadow, so at most one row shows it at a
                // time.
                if (lastShadView != null) {
                    lastShadView.setVisibility(View.GONE);
                }
                int id = v.getId();
                if (id == R.id.iv_collection_menu) {
                    // The overlay is sized to the row's current measured height so it covers the
                    // whole row, then remembered for the next click to hide.
                    vCollectionShadowLayout.getLayoutParams().height = itemView.getHeight();
                    vCollectionShadowLayout.setVisibility(View.VISIBLE);
                    lastShadView = vCollectionShadowLayout;
                }
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v, getAdapterPosition());
            }
            // Returns true even without a listener, which consumes the long press so no click
            // follows it.
            return true;
        }
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Takes effect on the next bind of the banner row.
     */
    public void setSelectView(FilterTypeSelectView selectView) {
        this.selectView = selectView;

    }

    /**
     * Copies into the adapter-owned list; null or empty input just clears it.
     */
    public void setTopBannerList(List<HomeBannerEntity> topBannerList) {
        this.topBannerList.clear();
        if (topBannerList != null && topBannerList.size() > 0) {
            this.topBannerList.addAll(topBannerList);
        }

    }

    private BannerView bannerView;

    /**
     * Must be set before a type-1 holder is created, since onCreateViewHolder wraps this instance.
     */
    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    /**
     * Holder around the shared BannerView; it assigns BANNERVIEWID and initialises the banner with
     * topBannerList once, at construction.
     */
    class XqBannerViewHolder extends RecyclerView.ViewHolder {

        BannerView bannerView;

        public XqBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }
    }

}
