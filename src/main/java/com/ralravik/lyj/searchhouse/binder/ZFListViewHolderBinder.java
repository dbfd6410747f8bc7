/*
 * Binds rental house entries (`ZFEntity`) to recycled list rows and reports an exposure statistic
 * the first time each entry object is bound. `onBinderViewHolder` hands off to `setHouseItem`,
 * which does two things. First it fills a single shared `ABG0001` event and sends it as JSON. Then
 * it sets every view in the row from the entity: image, VR or video badge, text colours by listing
 * state and viewed flag, title, summary line, price, tags, offline overlay and the optional hint
 * lines. Filter values and the search parameter come from `setFilterHouseEvent`, so that call must
 * happen before binding for exposures to carry them. Row clicks flow through `HouseViewHolder` to
 * the click listeners stored on this binder.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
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
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.Locale;

public class ZFListViewHolderBinder extends ItemViewBinder<ZFEntity, ZFListViewHolderBinder.HouseViewHolder> {

    private boolean isCollectionAdapter = false;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private Context mContext;
    /**
     * Filter values copied into each exposure event; while null, those event fields keep whatever
     * an earlier bind left in them.
     */
    private FilterHouseEvent mFilterHouseEvent;
    private String mSearchParam;
    /**
     * One event object, created lazily and changed in place on every bind, so any field a bind
     * does not set keeps its previous value.
     */
    private ABG0001 pageStatisticEvent;

    public ZFListViewHolderBinder(Context context) {
        this.mContext = context;
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_zf;
    }

    public ZFListViewHolderBinder(Context context, OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    @Override
    protected HouseViewHolder onCreateViewHolder(View view) {
        return new HouseViewHolder(view);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, HouseViewHolder holder, ZFEntity item, int position) {
        setHouseItem(holder, item, position);
    }

    private void setHouseItem(HouseViewHolder holder, ZFEntity entity, int position) {
        // The fixed fields are built once, on the first bind, and `mContext` supplies the city
        // number at that moment.
        if (pageStatisticEvent == null) {
            pageStatisticEvent =  new ABG0001();
            pageStatisticEvent.cityId= AppSettingUtil.getCityNo(mContext);
            pageStatisticEvent.pageId = "330000";
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.content.typeId = "5";

            pageStatisticEvent.location = new ABG0001.Location();
            pageStatisticEvent.location.areaId = "3008";
        }

        // `isBrowse` is stored on the entity, so scrolling back to an entry already reported sends
        // nothing. A reload that produces new entity objects reports them again. The position sent
        // is the one at first bind.
        if(!entity.isBrowse) {
            pageStatisticEvent.content.typeValue = String.valueOf(entity.houseId);
            pageStatisticEvent.location.positionId = String.valueOf(position);
            pageStatisticEvent.content.adId = String.valueOf(entity.tgId);
            pageStatisticEvent.content.adType = String.valueOf(entity.tgType);
            // An empty location id is reported as "0" rather than as an empty string.
            if(!TextUtils.isEmpty(entity.tgLocationId)) {
                pageStatisticEvent.content.tgLocationId = entity.tgLocationId;
            } else {
                pageStatisticEvent.content.tgLocationId = "0";
            }

            if(mFilterHouseEvent != null) {
                pageStatisticEvent.content.areaCode = mFilterHouseEvent.areaCode;
                pageStatisticEvent.content.placeCode = mFilterHouseEvent.placeCode;
                pageStatisticEvent.content.price = TextUtils.isEmpty(mFilterHouseEvent.priceShowText) ? "" : mFilterHouseEvent.priceShowText;
                pageStatisticEvent.content.room = TextUtils.isEmpty(mFilterHouseEvent.roomsOr) ? "" : mFilterHouseEvent.roomsOr;
                pageStatisticEvent.content.comId = TextUtils.isEmpty(mFilterHouseEvent.comId) ? "" : mFilterHouseEvent.comId;
            }
            // The search parameter is written on every exposure, even while no filter event is
            // set.
            pageStatisticEvent.content.searchParams = mSearchParam;
            // The JSON string is built at this call, so changing the shared event on later binds
            // cannot alter what was already sent.
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
            entity.isBrowse = true;

        }

        // With no image URL an empty string is passed. Otherwise the size or format suffix from
        // `HouseUtil.getImageConfig` is appended to the URL.
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(entity.imageUrl) ? ""
                : entity.imageUrl + HouseUtil.getImageConfig(mContext), holder.mIvZfPic, 4);

        // Badges appear only for state 1, and VR takes precedence over video. Every branch sets
        // all three views because a recycled row may still show the previous item's badges.
        if (entity.state == 1){
            if (entity.vrHouse) {
                // When an animation drawable was supplied through `setMyAnimationDrawable` the VR
                // icon is animated. Otherwise the same drawable is only set as a static
                // background.
                if(mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.mIvZfVr, null, null);

                } else {
                    holder.mIvZfVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                holder.mIvZfVr.setVisibility(View.VISIBLE);
                holder.mTvZfVr.setVisibility(View.VISIBLE);
                holder.mIvZfVedio.setVisibility(View.GONE);
            } else {
                holder.mIvZfVr.setVisibility(View.GONE);
                holder.mTvZfVr.setVisibility(View.GONE);
                if(entity.videoHouse) {
                    holder.mIvZfVedio.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvZfVedio.setVisibility(View.GONE);
                }
            }
        } else {
            holder.mIvZfVr.setVisibility(View.GONE);
            holder.mTvZfVr.setVisibility(View.GONE);
            holder.mIvZfVedio.setVisibility(View.GONE);
        }

        // The three colour blocks run in order, and later ones overwrite earlier ones, so together
        // they cover every case. Example: `isLook` true and state 0 first gets grey `#AAAAAA`,
        // then the state check overrides it with the faded colour and shows the status label.
        if(!entity.isLook && entity.state == 1){
            holder.mTvZfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_515151));
            holder.tvZfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_999999));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }

        if(entity.isLook){
            holder.mTvZfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvZfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_F54949));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_F54949));
            holder.mTvZfStatus.setVisibility(View.GONE);
        }

        // Any state other than 1 fades all text and shows the "not listed" label. This wins over
        // the viewed styling above.
        if(entity.state != 1){
            holder.mTvZfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_C6c5c7));
            holder.tvZfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_C6c5c7));
            holder.mTvZfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_C6c5c7));
            holder.mTvZfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_C6c5c7));
            holder.mTvZfStatus.setVisibility(View.VISIBLE);
            holder.mTvZfStatus.setText("未上架");
        }

        // Star houses get a decorated title from `HouseUtil`, and other houses get the raw title.
        if (entity.starHouse) {
            holder.mTvZfTitle.setText(HouseUtil.getStarHouseOrFreeCar(entity.title, true));

        } else {
            holder.mTvZfTitle.setText(entity.title);
        }

        // Summary line example: room 2, parlor 1, orientation "南", community "X" gives
        // "2室1厅/<area>m²/南/X". The room prefix is dropped only when both counts are 0, and the
        // orientation segment is dropped when it is empty.
        StringBuilder sb = new StringBuilder();
        if (!(entity.room == 0 && entity.parlor == 0)) {
            sb.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }
        sb.append(String.format("%sm²", HouseUtil.formantDot(entity.buildingArea)));
        sb.append(TextUtils.isEmpty(entity.orientation) ? "" : String.format("/%s", entity.orientation));
        sb.append(String.format("/%s", entity.comName));

        holder.tvZfBaseInfo.setText(sb.toString());

        // Bold is reapplied on every bind because the paint belongs to the recycled view.
        holder.mTvZfPrice.getPaint().setFakeBoldText(true);
        // A price of zero or less shows the "no rent price" text and hides the unit text. The
        // listing-state block further down sets these visibilities again.
        if(entity.rentPrice > 0d){
            holder.mTvZfPrice.setText(HouseUtil.formantDot(entity.rentPrice));
            holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
        }else {
            holder.mTvZfPrice.setText(mContext.getString(R.string.have_no_rent_price));
            holder.mTvZfPriceDesc.setVisibility(View.GONE);
        }

        TagGroup tagGroup = holder.mTgZfTag;
        // Tags from the previous item bound to this row must be cleared before new ones are added.
        tagGroup.removeAllViews();
        String tag = entity.tags;
        if (TextUtils.isEmpty(tag)) {
            tagGroup.setVisibility(View.GONE);

        } else {
            // Tags arrive as one string separated by "@", so "a@b" becomes ["a", "b"]. `split`
            // treats "@" as a regex, which matches the character literally.
            final String[] strs = tag.split("@");
            if (strs != null && strs.length > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), strs, tagGroup, 1, 1);

            } else {
                tagGroup.setVisibility(View.GONE);
            }

        }

        // Unlisted houses get a tinted overlay and hide both price views. Listed houses clear the
        // tint and recompute the unit text visibility from `rentPrice`, with the same rule as
        // above.
        if(entity.state != 1) {
            holder.vHouseOffline.setBackgroundResource(R.color.color_65FFFFFF);
            holder.mTvZfPrice.setVisibility(View.GONE);
            holder.mTvZfPriceDesc.setVisibility(View.GONE);

        } else {
            holder.vHouseOffline.setBackgroundResource(R.color.trans);
            holder.mTvZfPrice.setVisibility(View.VISIBLE);

            if(entity.rentPrice > 0) {
                holder.mTvZfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.mTvZfPriceDesc.setVisibility(View.GONE);
            }
        }

        if(isCollectionAdapter) {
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

            if (entity.state != 1) {  //房源下架ivCollectionDelete四周间隙为0，否则设置默认值
                holder.ivCollectionConsult.setVisibility(View.GONE);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.ivCollectionDelete.getLayoutParams();
                param.setMargins(0, 0, 0, 0);
            } else {
                holder.ivCollectionConsult.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) holder.ivCollectionDelete.getLayoutParams();
                // The right margin is given in dp and converted to pixels for the current device.
                param.setMargins(0, 0, DeviceUtil.dip2px(mContext, 70), 0);  // 右边距70dp，给咨询按钮留出位置
            }
        }

        // Each optional line below is shown only when its data is present and explicitly hidden
        // otherwise, so a recycled row never keeps stale text.
        if(!TextUtils.isEmpty(entity.nearbyTraffic)) {
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(entity.nearbyTraffic);

        } else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(entity.recommendReasons)) {
            holder.tvHouseTag.setText(entity.recommendReasons);
            holder.tvHouseTag.setVisibility(View.VISIBLE);

        } else {
            holder.tvHouseTag.setVisibility(View.GONE);
        }

        if (entity.isRecommendHouse) {
            // Recommended houses show "area·place", for example "A·B".
            holder.tvHouseDistrict.setText(String.format("%s·%s", entity.areaName, entity.placeName));
            holder.tvHouseDistrict.setVisibility(View.VISIBLE);

        } else {
            holder.tvHouseDistrict.setVisibility(View.GONE);
        }

        // The commute tip needs `attributes` and a non-empty type. For example, type "地铁" with
        // duration 25 shows "地铁约25分钟".
        if (entity.attributes != null && !TextUtils.isEmpty(entity.attributes.commuteType)) {
            holder.tvTongqinTimeTip.setText(String.format(Locale.CHINESE, "%s约%d分钟", entity.attributes.commuteType, entity.attributes.duration));
            holder.tvTongqinTimeTip.setVisibility(View.VISIBLE);

        } else {
            holder.tvTongqinTimeTip.setVisibility(View.GONE);
        }
    }

    /**
     * Caches the row's views once per holder. As an inner class it reads the binder's listener
     * fields at click time, so listeners set after the holder is created still receive clicks.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView mIvZfPic;
        TextView mTvZfTitle;
        TextView tvZfBaseInfo;
        TagGroup mTgZfTag;
        TextView mTvZfPrice;
        TextView mTvZfPriceDesc;
        ImageView mIvZfVr;
        TextView mTvZfVr;
        ImageView mIvZfVedio;
        TextView mTvZfStatus;
        View vHouseOffline;
        View vHouseDivideLine;
        View vCollectionLayout;
        TextView tvCollectionWrite;
        TextView tvCollectionEdit;
        TextView tvAd;
        View vCollectionShadowLayout;
        ImageView ivCollectionMenu;
        ImageView ivCollectionDelete;
        ImageView ivCollectionConsult;
        TextView tvEsfSubwayDistance;
        TextView tvHouseTag;
        TextView tvHouseDistrict;
        TextView tvTongqinTimeTip;

        public HouseViewHolder(View convertView) {
            super(convertView);
            mIvZfPic = (ImageView) convertView.findViewById(R.id.iv_zf_pic);
            mIvZfVedio = (ImageView) convertView.findViewById(R.id.iv_zf_video);
            tvEsfSubwayDistance = (TextView) convertView.findViewById(R.id.tv_subway_distance);
            mIvZfVr = (ImageView) convertView.findViewById(R.id.iv_zf_vr);
            mTvZfVr = (TextView) convertView.findViewById(R.id.tv_zf_vr);
            mTvZfStatus = (TextView) convertView.findViewById(R.id.tv_zf_status);
            mTvZfTitle = (TextView) convertView.findViewById(R.id.tv_zf_title);
            tvZfBaseInfo = (TextView) convertView.findViewById(R.id.tv_zf_base_info);
            mTgZfTag = (TagGroup) convertView.findViewById(R.id.tg_zf_tag);
            mTvZfPriceDesc = (TextView) convertView.findViewById(R.id.tv_zf_price_desc);
            mTvZfPrice = (TextView) convertView.findViewById(R.id.tv_zf_price);
            vHouseOffline = convertView.findViewById(R.id.v_house_offline);
            vHouseDivideLine = convertView.findViewById(R.id.zf_lien);
            vCollectionLayout = convertView.findViewById(R.id.ly_collection_remark);
            tvCollectionWrite = (TextView) convertView.findViewById(R.id.tv_write_remark);
            tvCollectionEdit = (TextView) convertView.findViewById(R.id.tv_edit_remark);
            tvAd = (TextView) convertView.findViewById(R.id.tv_ad);
            vCollectionShadowLayout = convertView.findViewById(R.id.ly_collection_shadow);
            ivCollectionMenu = (ImageView) convertView.findViewById(R.id.iv_collection_menu);
            ivCollectionDelete = (ImageView) convertView.findViewById(R.id.iv_collection_delete);
            ivCollectionConsult = (ImageView) convertView.findViewById(R.id.iv_collection_consult);
            tvHouseTag = (TextView) convertView.findViewById(R.id.tv_house_tag);
            tvHouseDistrict = (TextView) convertView.findViewById(R.id.tv_esfList_base_district);
            tvTongqinTimeTip = (TextView) convertView.findViewById(R.id.tv_tongqin_time_tip);

            // One handler serves the whole row and every collection control. The clicked view is
            // passed on so the receiver can tell them apart by id.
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
         * Records the click in `DSAgent`, then forwards the view and the current adapter position.
         * That position can be `RecyclerView.NO_POSITION` while the item is being removed or the
         * layout is pending.
         */
        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            int position = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, position);
                // The menu button also stretches the shadow overlay to the row's current height
                // and shows it, but only when a click listener is set.
                if (v.getId() == R.id.iv_collection_menu) {
                    vCollectionShadowLayout.getLayoutParams().height = itemView.getHeight();
                    vCollectionShadowLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * Always returns true, which consumes the long press even with no listener, so the normal
         * click does not fire afterwards.
         */
        @Override
        public boolean onLongClick(View v) {
            if(itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v, getAdapterPosition());
            }
            return true;
        }
    }

    /**
     * Stores the filter used for later exposure events. Entries already marked as reported are not
     * sent again with the new values.
     */
    public void setFilterHouseEvent(FilterHouseEvent event, String searchParam) {
        mFilterHouseEvent = event;
        mSearchParam = searchParam;
    }

    /**
     * Optional. While null, VR badges show the drawable without starting it manually.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        mMyAnimationDrawable = myAnimationDrawable;
    }
}
