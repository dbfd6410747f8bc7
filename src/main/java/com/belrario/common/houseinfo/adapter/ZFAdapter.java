/*
 * Binds a list of rental listings to RecyclerView rows, plus a banner row for entries whose
 * flagType is 1. Callers configure the adapter through its setters before the rows are bound:
 * banner view and banner data, filter view, listeners, source page, and mode flags for collection,
 * "guess you like" and subway display. Each listing bind picks colours and badges from the
 * listed-state and viewed flags and builds an info line and tags. It also reports a browse
 * statistic once per entity. Clicks from the row and its collection controls go to one shared
 * listener, and the adapter remembers the last visible menu shadow so only one is shown at a time.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ZFAdapter extends BaseRecycleViewAdapter<ZFEntity> {
    public static final int TYPE_HOME_ZF_LIST = 1;
    public static final int TYPE_MAP_HOUSE = 2;

    /**
     * Receives every click from a listing row, both the row itself and its collection controls, so
     * the listener must tell them apart by view id.
     */
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;//长按监听
    private FilterTypeSelectView selectView;
    private boolean isCollectionAdapter = false;//是否是收藏Adapter
    private List<HomeBannerEntity> topBannerList = new ArrayList<>();
    private BannerView bannerView;
    /**
     * Shared by all holders so that opening the menu on one row hides the shadow left open on
     * another.
     */
    private View lastShadView;//最后一个展示遮罩的View
    private boolean isHouseLike = false;//是否为猜你喜欢adapter
    private boolean isShowSubway=false;
    /**
     * Built lazily on the first listing bind and then reused, with its per-item fields overwritten
     * before each report.
     */
    private ABG0001 statisticEvent;
    /**
     * Read only when the statistic event is first built, so it must be set before the first
     * listing is bound; later changes have no effect.
     */
    private int comeFromType;//是从哪个页面进入的  生成不同的pageId与AreaID
    /**
     * May be null, in which case the VR icon falls back to a plain background resource.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    /**
     * The list is handed to the base adapter, which exposes it as mList; each element's flagType
     * drives the row type.
     */
    public ZFAdapter(Context context, List list, MyAnimationDrawable animationDrawable) {
        super(context, list);
        this.mMyAnimationDrawable = animationDrawable;
    }

    public void setShowSubway(boolean mShowSubway) {
        isShowSubway = mShowSubway;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // View type 1 wraps the single shared BannerView supplied through setBannerView, so that
        // setter must be called before a banner row is created; any other type inflates a listing
        // row.
        switch (viewType) {
            case 1:
                if (bannerView != null) {
                    viewHolder = new ZfBannerViewHolder(bannerView);
                }
                break;
            default:
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_zf, parent, false);
                viewHolder = new HouseViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The row type comes straight from the entity's flagType, so a banner entry must carry
        // flagType 1 and any other value renders as a listing.
        return mList.get(position).flagType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ZfBannerViewHolder) {
            // The banner row is only refreshed with the filter view when one has been supplied; it
            // never receives listing data.
            if (selectView != null) {
                ((ZfBannerViewHolder) holder).bannerView.refreshFilterUI(selectView);
            }
        } else if (holder instanceof HouseViewHolder) {
            setHouseItem(holder, position);
        }
    }


    /**
     * 为Item设置属性
     *
     * @param holder
     * @param position
     */
    private void setHouseItem(final RecyclerView.ViewHolder holder, int position) {
        // Every branch below sets visibility or text explicitly because holders are recycled and
        // would otherwise keep another item's state.
        ZFEntity zfEntity = mList.get(position);
        // The divider is hidden only under the last item; collection mode hides it again further
        // down.
        if (position < mList.size() - 1) {
            ((HouseViewHolder) holder).vHouseDivideLine.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).vHouseDivideLine.setVisibility(View.INVISIBLE);
        }
        if (statisticEvent == null) {
            statisticEvent = new ABG0001();
            statisticEvent.cityId = AppSettingUtil.getCityNo(mContext);
            statisticEvent.content = new ABG0001.Content();
            statisticEvent.content.typeId = "5";
            statisticEvent.location = new ABG0001.Location();
            // Example: comeFromType 2 gives page "390003" and area "3033", and an unset value of 0
            // falls into the last branch with "330000" and "3008".
            if (comeFromType == TYPE_HOME_ZF_LIST) {
                statisticEvent.pageId = "300000";
                statisticEvent.location.areaId = "3001";
            } else if (comeFromType == TYPE_MAP_HOUSE) {
                statisticEvent.pageId = "390003";
                statisticEvent.location.areaId = "3033";
            } else {
                statisticEvent.pageId = "330000";
                statisticEvent.location.areaId = "3008";
            }
        }
        // isBrowse is stored on the entity, so scrolling back to an item does not report it again;
        // only a new entity object resets this.
        if (!zfEntity.isBrowse) {
            statisticEvent.content.typeValue = String.valueOf(zfEntity.houseId);
            statisticEvent.location.positionId = String.valueOf(position);
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(statisticEvent));
            zfEntity.isBrowse = true;
        }
        //根据是否已浏览设置文字颜色,已浏览的标题置灰
        if (!zfEntity.isLook && zfEntity.state == 1) {
            ((HouseViewHolder) holder).mTvZfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            ((HouseViewHolder) holder).tvZfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            ((HouseViewHolder) holder).mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            ((HouseViewHolder) holder).mTvZfStatus.setVisibility(View.GONE);
        }
        if (zfEntity.isLook) {
            ((HouseViewHolder) holder).mTvZfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).tvZfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            ((HouseViewHolder) holder).mTvZfStatus.setVisibility(View.GONE);
        }
        if (zfEntity.state != 1) {
            ((HouseViewHolder) holder).mTvZfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).tvZfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),
                    R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),
                    R.color.color_C6c5c7));
            ((HouseViewHolder) holder).mTvZfStatus.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).mTvZfStatus.setText("未上架");
        }
        //租房图片
        String imgUrl = TextUtils.isEmpty(zfEntity.imageUrl) ? "" : zfEntity.imageUrl + HouseUtil.getImageConfig(mContext);
        // An empty URL is passed through when the entity has no image, leaving the outcome to the
        // picture utility; otherwise the image configuration suffix from HouseUtil is appended.
        PictureDisplayerUtil.displayCirclePic(imgUrl, ((HouseViewHolder) holder).mIvZfPic, 2);
        //展示vr
        if (zfEntity.state == 1) {
            // The VR and video badges are shown from the flags only for items whose state is 1;
            // other items hide them. When both flags are set, the VR badge takes precedence and
            // the video icon is hidden.
            if (zfEntity.vrHouse) {
                // When an animation helper was supplied it drives the VR frames on the icon;
                // otherwise the animation drawable is only set as the background.
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, ((HouseViewHolder) holder).mIvZfVr, null, null);
                } else {
                    ((HouseViewHolder) holder).mIvZfVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                ((HouseViewHolder) holder).mIvZfVr.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).mTvZfVr.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).mIvZfVedio.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).mIvZfVr.setVisibility(View.GONE);
                ((HouseViewHolder) holder).mTvZfVr.setVisibility(View.GONE);
                if (zfEntity.videoHouse) {
                    ((HouseViewHolder) holder).mIvZfVedio.setVisibility(View.VISIBLE);
                } else {
                    ((HouseViewHolder) holder).mIvZfVedio.setVisibility(View.GONE);
                }
            }
        } else {
            ((HouseViewHolder) holder).mIvZfVr.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mTvZfVr.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mIvZfVedio.setVisibility(View.GONE);
        }
        //租房标题
        ((HouseViewHolder) holder).mTvZfTitle.setText(zfEntity.title);
        // Star listings get their title decorated by HouseUtil, which overwrites the plain title
        // set just above.
        if (zfEntity.starHouse) {
            ((HouseViewHolder) holder).mTvZfTitle.setText(HouseUtil.getStarHouseOrFreeCar(zfEntity.title, true));
        } else {
            ((HouseViewHolder) holder).mTvZfTitle.setText(zfEntity.title);
        }

        // Example: room 2, parlor 1, orientation "南" and a community name give
        // "2室1厅/<area>m²/南/<name>", where the area is formatted by HouseUtil.formantDot. When both
        // room and parlor are 0 the room prefix is dropped, and an empty orientation drops its
        // segment.
        StringBuilder builder = new StringBuilder();
        if (zfEntity.room != 0 || zfEntity.parlor != 0) {
            // Locale.CHINA keeps the %d counts in Western digits whatever the device locale is;
            // the other segments use the default locale.
            builder.append(String.format(Locale.CHINA,"%d室%d厅/", zfEntity.room, zfEntity.parlor));
        }
        builder.append(String.format("%sm²",HouseUtil.formantDot(zfEntity.buildingArea)))
                .append(!TextUtils.isEmpty(zfEntity.orientation) ? String.format("/%s", zfEntity.orientation) : "")
                .append(String.format("/%s", zfEntity.comName));

        ((HouseViewHolder) holder).tvZfBaseInfo.setText(builder.toString());
        //价格
        ((HouseViewHolder) holder).mTvZfPrice.getPaint().setFakeBoldText(true);
        // A rent of 0 or less shows the "no rent price" string and hides the price unit text; the
        // listing-state block below can hide both again.
        if (zfEntity.rentPrice > 0) {
            ((HouseViewHolder) holder).mTvZfPrice.setText(HouseUtil.formantDot(zfEntity.rentPrice));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.GONE);
        }
        //tag标签
        TagGroup mTgZfTag = ((HouseViewHolder) holder).mTgZfTag;
        // Clears the tags of the item this recycled holder showed before, so tags do not pile up.
        mTgZfTag.removeAllViews();
        String tagGroups = zfEntity.tags;

        if (TextUtils.isEmpty(tagGroups)) {
            mTgZfTag.setVisibility(View.GONE);
        } else {
            // Tags arrive as one "@"-separated string; for example "a@b" yields two tags, while
            // "@" yields an empty array and so hides the group.
            String[] tags = tagGroups.split("@");
            if (tags != null && tags.length > 0) {
                mTgZfTag.setVisibility(View.VISIBLE);
                // The two trailing arguments 1 and 1 are passed to HouseUtil unchanged.
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tags, mTgZfTag, 1, 1);
            } else {
                mTgZfTag.setVisibility(View.GONE);
            }
        }

        //处理已下架的
        if (zfEntity.state != 1) {
            ((HouseViewHolder) holder).vHouseOffline.setBackgroundResource(R.color.color_65FFFFFF);
            ((HouseViewHolder) holder).mTvZfPrice.setVisibility(View.GONE);
            ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.GONE);
        } else {
            ((HouseViewHolder) holder).vHouseOffline.setBackgroundResource(R.color.trans);
            ((HouseViewHolder) holder).mTvZfPrice.setVisibility(View.VISIBLE);
            if (zfEntity.rentPrice > 0) {
                ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                ((HouseViewHolder) holder).mTvZfPriceDesc.setVisibility(View.GONE);
            }
        }

        //猜你喜欢
        if (isHouseLike) {
            ((HouseViewHolder) holder).tvHouseDistrict.setText(String.format("%s·%s", zfEntity.areaName, zfEntity.placeName));
            ((HouseViewHolder) holder).tvHouseDistrict.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(zfEntity.recommendReasons)) {
                ((HouseViewHolder) holder).tvHouseTag.setText(zfEntity.recommendReasons);
                ((HouseViewHolder) holder).tvHouseTag.setVisibility(View.VISIBLE);
            } else {
                ((HouseViewHolder) holder).tvHouseTag.setVisibility(View.GONE);
            }
        }

        //判断是否显示地铁信息
        if (!TextUtils.isEmpty(zfEntity.nearbyTraffic)&&isShowSubway){
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setText(zfEntity.nearbyTraffic);
        }else{
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        //当为收藏adapter时
        if (isCollectionAdapter) {
            ((HouseViewHolder) holder).vHouseDivideLine.setVisibility(View.GONE);
            ((HouseViewHolder) holder).vCollectionLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(zfEntity.remark)) {
                ((HouseViewHolder) holder).tvCollectionEdit.setText(zfEntity.remark);
                ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvCollectionWrite.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).tvCollectionWrite.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.GONE);
            }
            ((HouseViewHolder) holder).ivCollectionMenu.setVisibility(View.VISIBLE);
            // Unlisted items lose the consult button, so the delete button drops its right margin.
            // Listed items reserve 70dp for it, converted to pixels, by changing the existing
            // layout params in place.
            if (zfEntity.state != 1) {//已下架的房源
                //去掉电话咨询控件
                ((HouseViewHolder) holder).ivCollectionConsult.setVisibility(View.GONE);
                //设置删除控件边距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((HouseViewHolder) holder).ivCollectionDelete.getLayoutParams();
                params.setMargins(0, 0, 0, 0);
            } else {
                ((HouseViewHolder) holder).ivCollectionConsult.setVisibility(View.VISIBLE);
                //设置删除控件边距
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((HouseViewHolder) holder).ivCollectionDelete.getLayoutParams();
                params.setMargins(0, 0, DeviceUtil.dip2px(mContext, 70.0f), 0);
            }
        }
    }


    /**
     * 租房列表viewholder
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView mIvZfPic;
        ImageView mIvZfVedio;
        TextView mTvZfTitle;
        TextView tvZfBaseInfo;
        TagGroup mTgZfTag;
        TextView mTvZfPriceDesc, mTvZfPrice, mTvZfStatus;
        ImageView mIvZfVr;
        TextView mTvZfVr;
        View vHouseDivideLine, vHouseOffline;
        View vCollectionLayout;//收集图层
        TextView tvCollectionWrite, tvCollectionEdit;//收藏编辑
        TextView tvHouseDistrict;//区域
        TextView tvHouseTag;//标签
        View vCollectionShadowLayout;
        ImageView ivCollectionMenu, ivCollectionDelete, ivCollectionConsult;
        TextView tvEsfSubwayDistance;

        public HouseViewHolder(View itemView) {
            super(itemView);
            tvEsfSubwayDistance = (TextView) itemView.findViewById(R.id.tv_subway_distance);
            mIvZfPic = (ImageView) itemView.findViewById(R.id.iv_zf_pic);
            mIvZfVedio = (ImageView) itemView.findViewById(R.id.iv_zf_video);
            mIvZfVr = (ImageView) itemView.findViewById(R.id.iv_zf_vr);
            mTvZfVr = (TextView) itemView.findViewById(R.id.tv_zf_vr);
            mTvZfStatus = (TextView) itemView.findViewById(R.id.tv_zf_status);
            mTvZfTitle = (TextView) itemView.findViewById(R.id.tv_zf_title);
            tvZfBaseInfo = (TextView) itemView.findViewById(R.id.tv_zf_base_info);
            mTgZfTag = (TagGroup) itemView.findViewById(R.id.tg_zf_tag);
            mTvZfPriceDesc = (TextView) itemView.findViewById(R.id.tv_zf_price_desc);
            mTvZfPrice = (TextView) itemView.findViewById(R.id.tv_zf_price);
            vHouseOffline = itemView.findViewById(R.id.v_house_offline);
            vHouseDivideLine = itemView.findViewById(R.id.zf_lien);
            vCollectionLayout = itemView.findViewById(R.id.ly_collection_remark);
            tvCollectionWrite = (TextView) itemView.findViewById(R.id.tv_write_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);
            tvHouseDistrict = (TextView) itemView.findViewById(R.id.tv_esfList_base_district);
            tvHouseTag = (TextView) itemView.findViewById(R.id.tv_house_tag);
            vCollectionShadowLayout = itemView.findViewById(R.id.ly_collection_shadow);
            ivCollectionMenu = (ImageView) itemView.findViewById(R.id.iv_collection_menu);
            ivCollectionDelete = (ImageView) itemView.findViewById(R.id.iv_collection_delete);
            ivCollectionConsult = (ImageView) itemView.findViewById(R.id.iv_collection_consult);
            // The row, the remark views, the shadow and all three collection buttons share one
            // click handler, so the listener receives the view that was actually tapped.
            itemView.setOnClickListener(this);
            tvCollectionWrite.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            vCollectionShadowLayout.setOnClickListener(this);
            ivCollectionMenu.setOnClickListener(this);
            ivCollectionDelete.setOnClickListener(this);
            ivCollectionConsult.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        /**
         * Reports the tap to the analytics agent first, then forwards it with the current adapter
         * position, which can be RecyclerView.NO_POSITION while a layout is pending. Shadow
         * handling happens only when a listener is set.
         */
        @Override
        public void onClick(View view) {
            DSAgent.onClickView(view);
            int position = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
                //让上一个View消失
                if (lastShadView != null) {
                    // Any tap hides the previously opened shadow, so tapping the shadow itself
                    // closes it.
                    lastShadView.setVisibility(View.GONE);
                }
                // The menu button opens this row's shadow sized to the current row height and
                // records it as the one to close on the next tap.
                if (view.getId() == R.id.iv_collection_menu) {
                    vCollectionShadowLayout.getLayoutParams().height = itemView.getHeight();
                    vCollectionShadowLayout.setVisibility(View.VISIBLE);
                    lastShadView = vCollectionShadowLayout;
                }
            }
        }

        /**
         * Always returns true, so the long press is consumed and no click follows it, even without
         * a listener.
         */
        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            return true;
        }
    }


    public void setItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void setSelectView(FilterTypeSelectView selectView) {
        this.selectView = selectView;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list are not seen. Null
     * or empty input just leaves it cleared.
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
     * One-way switch with no way to turn it off; it takes effect on the next bind of each row.
     */
    public void setIsCollectionAdapter() {
        isCollectionAdapter = true;
    }

    /**
     * One-way switch that enables the district and recommendation views in later binds.
     */
    public void setIsHouseLike() {
        isHouseLike = true;
    }

    public void setComeFromType(int comeFromType) {
        this.comeFromType = comeFromType;
    }

    /**
     * 租房列表banner
     */
    class ZfBannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        public ZfBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            // Gives the banner the BANNERVIEWID id each time a holder wraps it.
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }
    }
}
