/*
 * Binds second-hand house entries (ESFEntity) into RecyclerView rows. Each bind first records a
 * statistic, then sets the divider, then setHouseItem fills colors, badges, title, base info,
 * prices, tags, a browse tip and traffic text from the entity's state and flags. Only the
 * constructor taking a context, a click listener and a type starts a background task. That task
 * reads local viewing records and stores their house ids as a comma-joined string, which later
 * binds match against to show the browse tip. The nested holder forwards clicks and long clicks to
 * the listeners with the adapter position. setFilterHouseEvent and setMyAnimationDrawable affect
 * only binds made after they are called.
 */
package com.ralravik.lyj.searchhouse.binder;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SeeHouseRecordDao;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.ESFStatisticHelper;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 二手房Item
 */

public class ESFListViewHolderBinder extends ItemViewBinder<ESFEntity, ESFListViewHolderBinder.ItemHouseViewHolder> {

    /**
     * Used for the image size suffix and for string resources while binding.
     */
    private Context mContext;
    private OnItemClickListener mItemClickListener;
    /**
     * Comma-joined house ids of viewed records, empty until BrowsingRecordAsyncTask finishes. Only
     * the constructor at 58 starts that task, so with the other constructors it stays empty.
     */
    private String browseRecordIds = "";
    /**
     * Passed with mSearchParam to the statistic call on every bind; both stay null until
     * setFilterHouseEvent is called.
     */
    private FilterHouseEvent mFilterHouseEvent;
    private String mSearchParam;
    /**
     * When null, the VR badge shows the drawable as a plain background instead of the manual
     * animation.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    private OnItemLongClickListener itemLongClickListener;

    /**
     * Starts no browse-record load, so the browse tip never shows with this constructor.
     */
    public ESFListViewHolderBinder(Context context, int searchType) {
        mContext = context;
        ESFStatisticHelper.getInstance().init(searchType);
    }

    /**
     * The task runs asynchronously, so rows bound before it finishes show no browse tip. This
     * class does not rebind them when the ids arrive.
     */
    public ESFListViewHolderBinder(Context context, OnItemClickListener onItemClickListener, int searchType) {
        mContext = context;
        mItemClickListener = onItemClickListener;
        ESFStatisticHelper.getInstance().init(searchType);
        new BrowsingRecordAsyncTask().execute();
    }

    /**
     * Unlike the constructor above, this one loads no browse records.
     */
    public ESFListViewHolderBinder(Context context, OnItemClickListener onItemClickListener, OnItemLongClickListener onItemLongClickListener, int searchType) {
        mContext = context;
        mItemClickListener = onItemClickListener;
        itemLongClickListener = onItemLongClickListener;
        ESFStatisticHelper.getInstance().init(searchType);
    }

    public ESFListViewHolderBinder(Context context, OnItemLongClickListener onItemLongClickListener, int searchType) {
        mContext = context;
        itemLongClickListener = onItemLongClickListener;
        ESFStatisticHelper.getInstance().init(searchType);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.item_esf;
    }

    @Override
    protected ItemHouseViewHolder onCreateViewHolder(View itemView) {
        return new ItemHouseViewHolder(itemView);
    }

    /**
     * Every bind, including a rebind of the same position, is reported to ESFStatisticHelper.
     */
    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ItemHouseViewHolder holder, ESFEntity item, int position) {
        ESFStatisticHelper.getInstance().statistic(item, position, mFilterHouseEvent, mSearchParam);
        // Every row except the last gets a divider; with 5 items, positions 0 to 3 show it and
        // position 4 hides it. INVISIBLE keeps the line's space in the layout.
        if (position < adapter.getmList().size() - 1) {
            holder.vHouseDivideLine.setVisibility(View.VISIBLE);
        } else {
            holder.vHouseDivideLine.setVisibility(View.INVISIBLE);
        }
        // 设置房源Item
        setHouseItem(holder, item);
    }

    /**
     * 设置房源item
     */
    private void setHouseItem(ItemHouseViewHolder holder, ESFEntity entity) {
        //设置房源点击颜色
        if (!entity.isLook && entity.state == 1) {
            // Fresh, unviewed, on-sale items. The three color blocks together cover every
            // combination of isLook and state, so a recycled row never keeps old colors.
            holder.tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_333333));
            holder.tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfStatus.setVisibility(View.GONE);
        }

        // 浏览过的房源更改文字颜色
        if (entity.isLook) {
            // Viewed items get gray title and info but keep the red price.
            holder.tvEsfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            holder.tvEsfStatus.setVisibility(View.GONE);
        }

        //设置已下架房源点击颜色
        if (entity.state != 1) {
            // Runs last, so an offline item is grayed even if it was also viewed and already
            // colored by the block above.
            holder.tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            holder.tvEsfStatus.setVisibility(View.VISIBLE);
            holder.tvEsfStatus.setText("未上架");
        }

        //设置粗体
        TextViewUtils.setBoldText(holder.tvEsfTitle);

        // 设置图片
        PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(entity.imageUrl) ? "" : entity.imageUrl + HouseUtil.getImageConfig(mContext), holder.ivEsfPic, 2);

        // VR、视频角标
        if (entity.state == 1) {
            // A VR house shows only the VR badge and hides the video icon, even if videoHouse is
            // also set.
            if (entity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    // The animation path is used only once setMyAnimationDrawable has supplied an
                    // instance.
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.ivEsfListVr, null, null);
                } else {
                    holder.ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                holder.ivEsfListVr.setVisibility(View.VISIBLE);
                holder.tvEsfListVr.setVisibility(View.VISIBLE);
                holder.ivEsfVideo.setVisibility(View.GONE);
            } else {
                holder.ivEsfListVr.setVisibility(View.GONE);
                holder.tvEsfListVr.setVisibility(View.GONE);

                if (entity.videoHouse) {
                    holder.ivEsfVideo.setVisibility(View.VISIBLE);
                } else {
                    holder.ivEsfVideo.setVisibility(View.GONE);
                }
            }
        } else {
            // Offline items hide all media badges whatever their flags are.
            holder.ivEsfListVr.setVisibility(View.GONE);
            holder.tvEsfListVr.setVisibility(View.GONE);
            holder.ivEsfVideo.setVisibility(View.GONE);
        }


        //乐选标识
        holder.esfLexuan.setVisibility(View.GONE);

        //标题
        if (entity.starHouse) {
            // Star houses get their title decorated by HouseUtil instead of the plain title.
            holder.tvEsfTitle.setText(HouseUtil.getStarHouseOrFreeCar(entity.title, true));
        } else {
            holder.tvEsfTitle.setText(entity.title);
        }

        //户型、面积、朝向、小区信息
        StringBuilder baseInfo = new StringBuilder();

        // The room/hall part is dropped only when both counts are zero. For example, 2 and 1 give
        // "2室1厅/", and 0 and 0 give nothing.
        if (!(entity.room == 0 && entity.parlor == 0)) {
            baseInfo.append(String.format(Locale.CHINA, "%d室%d厅/", entity.room, entity.parlor));
        }

        // Area is always present, orientation only if non-empty, and the community name is always
        // appended. For room 3, parlor 2 and orientation 南 the text reads
        // "3室2厅/<area>m²/南/<comName>".
        baseInfo.append(String.format("%sm\u00B2", HouseUtil.formantDot(entity.buildingArea))).append(!TextUtils.isEmpty(entity.orientation) ? String.format("/%s", entity.orientation) : "").append(String.format("/%s", entity.comName));
        holder.tvEsfBaseInfo.setText(baseInfo.toString());

        // 均价
        if (entity.saleUnitPrice > 0) {
            // A positive unit price is shown only when showOffer is not 1.
            holder.tvEsfAvgPrice.setText(String.format("%s元/m\u00B2", HouseUtil.formantDot(entity.saleUnitPrice)));
            if (entity.showOffer == 1) {
                holder.tvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                holder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
        } else {
            // With no unit price, the placeholder text is set but the view is hidden anyway.
            holder.tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
            holder.tvEsfAvgPrice.setVisibility(View.GONE);
        }

        //售价
        holder.tvEsfPrice.getPaint().setFakeBoldText(true);
        if (entity.salePrice > 0) {
            // When showOffer is 1, the reference label and the guide-price tag appear beside the
            // sale price.
            if (entity.showOffer == 1) {
                holder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                holder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                String canCaoString = entity.zjReferenceWord;
                // A null or empty reference word becomes an empty label. Otherwise a colon is
                // added, so "参考价" becomes "参考价:".
                canCaoString = TextUtils.isEmpty(canCaoString) ? "" : canCaoString;
                if (!TextUtils.isEmpty(canCaoString)) {
                    canCaoString += ":";
                }
                holder.tvEsfPriceCanCao.setText(canCaoString);
                // If the settings give no tag name, the tag view keeps whatever text it already
                // holds.
                String pjtString = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(pjtString)) {
                    holder.tvEsfPriceTag.setText(pjtString);
                }
            } else {
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            holder.tvEsfPrice.setText(HouseUtil.formantDot(entity.salePrice));
            holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            // With no positive sale price, a placeholder replaces the price and all price extras
            // are hidden.
            holder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
            holder.tvEsfPriceCanCao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);
        }

        // 标签
        TagGroup llTags = holder.llTags;
        // Clearing first is required because holders are recycled; otherwise tags from an earlier
        // item would pile up.
        llTags.removeAllViews();
        String tags = entity.tags;

        if (TextUtils.isEmpty(tags)) {
            llTags.setVisibility(View.GONE);
        } else {
            // Tags are '@'-separated, so "a@b" yields two tags. A string of only separators such
            // as "@" splits to an empty array and hides the group.
            String[] tagReal = tags.split("@");
            if (tagReal != null && tagReal.length > 0) {
                llTags.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tagReal, llTags, 1, 0);
            } else {
                llTags.setVisibility(View.GONE);
            }
        }

        // 设置具体现实房源状态为下架或者在售
        if (entity.state != 1) {// 下架
            // Offline overrides every price visibility set above, so this block must stay after
            // the price section.
            holder.vHouseOffline.setBackgroundResource(R.color.color_65FFFFFF);
            holder.tvEsfPrice.setVisibility(View.GONE);
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
            holder.tvEsfAvgPrice.setVisibility(View.GONE);
            holder.tvEsfPriceCanCao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);

        } else {// 在售
            // The on-sale branch re-shows the price. It leaves the average price, reference label
            // and tag as the price section set them.
            holder.vHouseOffline.setBackgroundResource(R.color.trans);
            holder.tvEsfPrice.setVisibility(View.VISIBLE);
            if (entity.salePrice > 0)
                holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
            else
                holder.tvEsfPriceDesc.setVisibility(View.GONE);
        }

        // 设置浏览过的房源
        if (!TextUtils.isEmpty(browseRecordIds) && ("," + browseRecordIds + ",").contains("," + entity.houseId + ",")) {
            // Wrapping both the id list and the id in commas matches whole ids only. For ids
            // "12,345", house 34 gives ",34," and does not match ",12,345,".
            holder.tvEsfBrowseTip.setVisibility(View.VISIBLE);
        } else {
            holder.tvEsfBrowseTip.setVisibility(View.GONE);
        }

        // 设置地铁距离信息

        if (!TextUtils.isEmpty(entity.nearbyTraffic)) {
            // The nearby-traffic text is shown as given, and the view is hidden when it is empty
            // or null.
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(entity.nearbyTraffic);
        } else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

    }

    /**
     * Runs on the background thread of BrowsingRecordAsyncTask. It queries viewing records with
     * house type "2", newest first, and parses each record's JSON into an ESFEntity. Any exception
     * is printed, and whatever was collected before it is returned.
     */
    private List<ESFEntity> getESFHouseRecordList() {
        List<SeeHouseRecord> houseRecords = new ArrayList<>();
        List<ESFEntity> esfEntityList = new ArrayList<>();

        try {
            houseRecords.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder()
                    .where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(2)))
                    .orderDesc(SeeHouseRecordDao.Properties.CreateTime)
                    .list());
            ESFEntity esfEntity;
            for (SeeHouseRecord houseRecord : houseRecords) {
                esfEntity = JSON.parseObject(houseRecord.getJsonData(), ESFEntity.class);
                long dec = TimeUtil.getTodayOrYesterday(houseRecord.getCreateTime());
                // Entries are kept only if they parse and TimeUtil.getTodayOrYesterday gives a
                // value from -31 to 0 inclusive.
                if (esfEntity != null && dec <= 0 && dec >= -31) esfEntityList.add(esfEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return esfEntityList;
    }

    /**
     * Takes effect from the next bind, since the values are only read in onBinderViewHolder.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent, String searchParam) {
        mFilterHouseEvent = filterHouseEvent;
        mSearchParam = searchParam;
    }

    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Serves as the click and long-click listener for its own row, so callbacks can report
     * getAdapterPosition.
     */
    public class ItemHouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
            , View.OnLongClickListener {

        ImageView ivEsfPic;
        TextView tvEsfBrowseTip;
        TextView tvEsfSubwayDistance;
        ImageView ivEsfVideo;
        TextView tvEsfStatus;
        TextView tvEsfListVr;
        ImageView ivEsfListVr;
        TextView tvEsfPrice;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;
        TextView tvEsfPriceDesc;
        TextView tvEsfTitle;
        TextView tvEsfBaseInfo;
        TextView tvEsfAvgPrice;
        TagGroup llTags;
        View vHouseOffline;
        TextView esfLexuan;
        TextView tvAd;

        View vHouseDivideLine;
        View vCollectionLayout;
        TextView tvCollectionWrite;
        TextView tvCollectionEdit;


        View vCollectionShadowLayout;
        ImageView ivCollectionMenu;
        ImageView ivCollectionDelete;
        ImageView ivCollectionConsult;

        /**
         * The item_esf layout must contain all these ids with matching view types. Several of the
         * found views get listeners immediately, with no null check.
         */
        public ItemHouseViewHolder(View itemView) {
            super(itemView);
            ivEsfPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
            tvEsfBrowseTip = (TextView) itemView.findViewById(R.id.tv_browse_tip);
            tvEsfSubwayDistance = (TextView) itemView.findViewById(R.id.tv_subway_distance);
            ivEsfVideo = (ImageView) itemView.findViewById(R.id.iv_esfList_video);
            tvEsfStatus = (TextView) itemView.findViewById(R.id.tv_esfList_status);
            tvEsfListVr = (TextView) itemView.findViewById(R.id.tv_esfList_vr);
            ivEsfListVr = (ImageView) itemView.findViewById(R.id.iv_esfList_vr);
            tvEsfPrice = (TextView) itemView.findViewById(R.id.tv_esfList_price);
            tvEsfPriceCanCao = (TextView) itemView.findViewById(R.id.tv_esfList_price_cankao);
            tvEsfPriceTag = (TextView) itemView.findViewById(R.id.tv_esf_price_tag);
            tvEsfPriceDesc = (TextView) itemView.findViewById(R.id.tv_esfList_price_desc);
            tvEsfTitle = (TextView) itemView.findViewById(R.id.tv_esfList_title);
            tvEsfBaseInfo = (TextView) itemView.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            llTags = (TagGroup) itemView.findViewById(R.id.ll_tag);
            vHouseOffline = itemView.findViewById(R.id.v_house_offline);
            esfLexuan = (TextView) itemView.findViewById(R.id.esf_lexuan_house);
            tvAd = (TextView) itemView.findViewById(R.id.tv_ad);
            vHouseDivideLine = itemView.findViewById(R.id.view_esfList_line);
            vCollectionLayout = itemView.findViewById(R.id.ly_collection_remark);
            tvCollectionWrite = (TextView) itemView.findViewById(R.id.tv_write_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);
            vCollectionShadowLayout = itemView.findViewById(R.id.ly_collection_shadow);
            ivCollectionMenu = (ImageView) itemView.findViewById(R.id.iv_collection_menu);
            ivCollectionDelete = (ImageView) itemView.findViewById(R.id.iv_collection_delete);
            ivCollectionConsult = (ImageView) itemView.findViewById(R.id.iv_collection_consult);
            // The row and six collection controls share one click handler. Only the row itself
            // handles long clicks.
            itemView.setOnClickListener(this);
            tvCollectionWrite.setOnClickListener(this);
            tvCollectionEdit.setOnClickListener(this);
            vCollectionShadowLayout.setOnClickListener(this);
            ivCollectionMenu.setOnClickListener(this);
            ivCollectionDelete.setOnClickListener(this);
            ivCollectionConsult.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Each click is reported to DSAgent before and regardless of whether a listener is
            // set.
            DSAgent.onClickView(view);
            if (mItemClickListener != null) {
                // One listener receives clicks from all registered views and must tell them apart
                // by view id. The position can be RecyclerView.NO_POSITION while the layout is
                // changing.
                mItemClickListener.onItemClick(view, getAdapterPosition());
                // A menu click additionally shows the shadow overlay, sized to the row's current
                // height. This happens only when a click listener is set.
                if (view.getId() == R.id.iv_collection_menu) {
                    vCollectionShadowLayout.getLayoutParams().height = itemView.getHeight();
                    vCollectionShadowLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Always returns true, so the long press is consumed even without a listener and no
            // ordinary click follows it.
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            return true;
        }
    }

    /**
     * The database read runs off the main thread. onPostExecute runs on the main thread, so
     * browseRecordIds is only written there.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>> {
        @Override
        protected List<ESFEntity> doInBackground(Void... voids) {
            return getESFHouseRecordList();
        }

        @Override
        protected void onPostExecute(List<ESFEntity> esfEntityList) {
            super.onPostExecute(esfEntityList);
            // An empty or null result leaves browseRecordIds unchanged.
            if (esfEntityList != null && esfEntityList.size() > 0) {
                StringBuilder ids = new StringBuilder();
                for (ESFEntity esfEntity : esfEntityList) {
                    ids.append(esfEntity.houseId).append(",");
                }
                // Drops the trailing comma, so ids 5 and 7 become "5,7" and not "5,7,".
                ids.deleteCharAt(ids.lastIndexOf(","));
                browseRecordIds = ids.toString();
            }
        }
    }

    /**
     * Returns an empty string until the background task has stored ids, and always with
     * constructors that do not start it.
     */
    public String getBrowseRecordIds() {
        return browseRecordIds;
    }
}
