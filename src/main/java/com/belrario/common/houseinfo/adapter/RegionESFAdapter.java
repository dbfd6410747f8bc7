/*
 * Renders second-hand house listings (ESFEntity) into one RecyclerView row layout, deriving each
 * row's text, colours, icons, price block, tags and recommendation banner from the entity's fields
 * and the adapter's mode flags. The constructor initialises ESFStatisticHelper with the module id
 * and starts a background task that reads local viewing records of house type "2" from the last 31
 * days. That task joins their house ids into browseRecordIds and then refreshes the whole list. On
 * bind, onBindViewHolder sets the row margin and may send a one-time exposure event before handing
 * off to setHouseItem. setHouseItem first rebuilds the info row with addBaseInfo, then recolours
 * it and sets every other view. Clicks and long clicks on a row go through the holder to whatever
 * listeners are set at the time of the click.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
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
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Holders are recycled, so every bind must set each view's visibility, text and colour in every
 * branch. Otherwise a row keeps values left over from the listing it showed before.
 */
public class RegionESFAdapter extends BaseRecycleViewAdapter<ESFEntity> {
    /**
     * These are list modes passed to setType, not the view types returned by getItemViewType. In
     * the binding code shown, only TYPE_CJDETIAL_LIST changes behaviour: it enables the exposure
     * event and the fixed green recommendation style.
     */
    public static final int TYPE_ESF_LIST = 1;
    public static final int TYPE_SELL_LIST = 2;
    public static final int TYPE_COM_LIST = 3;
    public static final int TYPE_ESTIMATE_LIST = 4;
    public static final int TYPE_CJDETIAL_LIST = 5;
    public static final int TYPE_HOME_ESF_LIST = 6;
    public static final int TYPE_SAME_XQ = 7;
    public static final int TYPE_SAME_PQ = 8;
    public static final int TYPE_MAP_HOUSE = 9;
    /**
     * The listener may be null; the holder checks it at click time, so it can be set or replaced
     * after rows are bound.
     */
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * When this is set, the VR icon is animated through it; when it is null, the icon just gets
     * the animation drawable as its background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    private View lastShadView;
    /**
     * Defaults to 0, which matches none of the TYPE_ constants until setType is called.
     */
    private int type;

    private boolean isCollectionAdapter = false;
    private boolean isHouseLike = false;
    private boolean isShowSubway = false;

    FilterHouseEvent mFilterHouseEvent;
    // 有看房记录的房源ID
    private String browseRecordIds = "";

    /**
     * 是否按照比价规则显示
     */
    private boolean showYiJia = false;

    /**
     * ESFStatisticHelper is initialised before any row can bind. The AsyncTask starts at once, so
     * the first binds can happen before the records have loaded; its onPostExecute calls
     * notifyDataSetChanged to rebind afterwards. AsyncTask.execute has to be called from the main
     * thread, so the adapter must be built there.
     */
    public RegionESFAdapter(Context context, List<ESFEntity> list, int moduleId) {
        super(context, list);
        ESFStatisticHelper.getInstance().init(moduleId);
        BrowsingRecordAsyncTask mBrowsingRecordAsyncTask = new BrowsingRecordAsyncTask();  //异步加载看房记录
        mBrowsingRecordAsyncTask.execute();
    }

    /**
     * onBindViewHolder and setHouseItem read this on every bind, so it should be set before the
     * list is shown. A later change only reaches rows bound after it.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setShowSubway(boolean showSubway) {
        isShowSubway = showSubway;
    }

    /**
     * The entity's flagType only decides which recycling pool a holder belongs to.
     * onCreateViewHolder ignores viewType and inflates the same layout for every type.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_config_esf, parent, false);
        return new HouseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof HouseViewHolder) {
            HouseViewHolder houseViewHolder = (HouseViewHolder) holder;
            // The cast relies on root's parent in item_config_esf being a RelativeLayout. The
            // margin is set on every bind because a holder can move between positions: position 0
            // gets 10dp and every other position gets 5dp.
            RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) houseViewHolder.root.getLayoutParams();
            if (position == 0) {
                relativeLayoutParams.topMargin = DimensionUtil.dpToPx(10);
            } else {
                relativeLayoutParams.topMargin = DimensionUtil.dpToPx(5);
            }
            houseViewHolder.root.setLayoutParams(relativeLayoutParams);
            final ESFEntity esfEntity = mList.get(position);
            // isBrowse is stored on the entity in mList, so the exposure event fires once per
            // entity object no matter how often the row is rebound. For other list types the flag
            // is never set here.
            if (!esfEntity.isBrowse) {
                if (type == TYPE_CJDETIAL_LIST) { // 曝光埋点，每条房源只上报一次
                    HashMap<String, String> map = new HashMap<>();
                    map.put("fhId", String.valueOf(esfEntity.houseId));
                    map.put("houseType", "2");
                    // positionId is the adapter position at the moment of the first bind, not a
                    // stable index.
                    map.put("positionId", String.valueOf(position));
                    StatisticUtil.onSpecialEvent("A26324480", map);
                    esfEntity.isBrowse = true;
                }
            }
            setHouseItem(houseViewHolder, esfEntity);
        }
    }

    /**
     * 设置Item的UI信息*
     */
    private void setHouseItem(HouseViewHolder holder, ESFEntity mEsfData) {
        // addBaseInfo must run before the colour blocks below. setBaseInfoLayoutState recolours
        // the TextViews that addBaseInfo has just created, and running it first would recolour the
        // previous listing's children instead.
        addBaseInfo(holder, mEsfData); // 添加基本信息

        // The three colour blocks run in order, and later ones override earlier ones. Unviewed and
        // listed gives dark text with no status. Viewed and listed gives grey with no status. Any
        // state other than 1 gives grey with the status visible, even when isLook is true. Each
        // combination sets both the title colour and the status visibility.
        if (!mEsfData.isLook && mEsfData.state == 1) { //未看上架
            holder.tvEsfTitle.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(holder, Color.parseColor("#333333"));
            holder.tvEsfStatus.setVisibility(View.GONE);
        }

        if (mEsfData.isLook) { //已看时显示置灰
            holder.tvEsfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.tvEsfStatus.setVisibility(View.GONE);
        }

        if (mEsfData.state != 1){
            holder.tvEsfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(holder, Color.parseColor("#999999"));
            holder.tvEsfStatus.setVisibility(View.VISIBLE);
            holder.tvEsfStatus.setText("未上架");
        }
        TextViewUtils.setBoldText(holder.tvEsfTitle);
        // An empty imageUrl is passed on as "" so the displayer falls back to its placeholder
        // resources. Otherwise the size/config suffix from HouseUtil.getImageConfig is appended to
        // the URL.
        String imgUrl = TextUtils.isEmpty(mEsfData.imageUrl) ? "" : mEsfData.imageUrl + HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(imgUrl, holder.ivEsfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default,6);

        // The VR and video badges only appear for listed rows. VR takes precedence: with both
        // vrHouse and videoHouse true, only the VR icon and label are shown.
        if (mEsfData.state == 1) {
            // 设置VR动画
            if (mEsfData.vrHouse) {
                if (mMyAnimationDrawable != null) {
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
                if (mEsfData.videoHouse)
                    holder.ivEsfVideo.setVisibility(View.VISIBLE);
                else
                    holder.ivEsfVideo.setVisibility(View.GONE);
            }

        } else {
            holder.ivEsfListVr.setVisibility(View.GONE);
            holder.tvEsfListVr.setVisibility(View.GONE);
            holder.ivEsfVideo.setVisibility(View.GONE);
        }
        holder.tvEsfTitle.setText(mEsfData.title);

        if (mEsfData.starHouse) {
            holder.ivJxhf.setVisibility(View.VISIBLE);
        } else {
            holder.ivJxhf.setVisibility(View.GONE);
        }

        // When showOffer is 1, the unit price is hidden even if it is positive, though its text is
        // still set. With saleUnitPrice 0, the text becomes the no-price string but the view stays
        // hidden.
        if (mEsfData.saleUnitPrice > 0) {
            holder.tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(mEsfData.saleUnitPrice)));
            if (mEsfData.showOffer == 1) {
                holder.tvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                holder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
            holder.tvEsfAvgPrice.setVisibility(View.GONE);
        }
        // Fake bold is re-applied on each bind because the TextView paint belongs to the recycled
        // view.
        holder.tvEsfPrice.getPaint().setFakeBoldText(true);
        if (mEsfData.salePrice > 0) {
            // With showOffer 1, the reference label and tag become visible. Their text is only
            // replaced when the source is non-empty, so an empty zjReferenceWord or tag leaves
            // whatever text the view already holds. For example, a word "X" becomes "X:".
            if (mEsfData.showOffer == 1) {
                holder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                holder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                String zj = mEsfData.zjReferenceWord;
                if (!TextUtils.isEmpty(zj))
                    holder.tvEsfPriceCanCao.setText(zj + ":");
                // The tag text comes from app settings rather than from the entity, so every row
                // shows the same tag.
                String tag = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(tag))
                    holder.tvEsfPriceTag.setText(tag);
            } else {
                holder.tvEsfPriceCanCao.setVisibility(View.GONE);
                holder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            holder.tvEsfPrice.setText(HouseUtil.formantDot(mEsfData.salePrice));
            holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            holder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
            holder.tvEsfPriceCanCao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);
        }

        TagGroup llTags = holder.llTags;
        // Old tag views are removed first because TagGroup is reused across listings.
        llTags.removeAllViews();

        if (TextUtils.isEmpty(mEsfData.tags))
            llTags.setVisibility(View.GONE);
        else {
            String[] tags;
            // Tags are separated by "@", so "a@b@c" gives three tags. A string made only of
            // separators, such as "@", splits into an empty array and hides the group, because
            // Java drops trailing empty strings.
            tags = mEsfData.tags.split("@");
            if (tags != null && tags.length > 0) {
                llTags.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tags, llTags, 1, 4);
            } else {
                llTags.setVisibility(View.GONE);
            }
        }

        // 二手房未上架(置下架)的房源
        if (mEsfData.state != 1) {
            holder.tvEsfPrice.setVisibility(View.GONE);
            holder.tvEsfPriceDesc.setVisibility(View.GONE);
            holder.tvEsfAvgPrice.setVisibility(View.GONE);
            holder.tvEsfPriceCanCao.setVisibility(View.GONE);
            holder.tvEsfPriceTag.setVisibility(View.GONE);
        } else {
            holder.tvEsfPrice.setVisibility(View.VISIBLE);
            if (mEsfData.salePrice > 0) {
                holder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                holder.tvEsfPriceDesc.setVisibility(View.GONE);
            }
        }
        // The subway line is shown whenever nearbyTraffic has text; it does not depend on
        // isShowSubway.
        if (!TextUtils.isEmpty(mEsfData.nearbyTraffic)) {
            holder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            holder.tvEsfSubwayDistance.setText(mEsfData.nearbyTraffic);
        } else {
            holder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        // In TYPE_CJDETIAL_LIST mode the banner always uses the green down style, whatever
        // showYiJia or recommendType are. In other modes it appears only when showYiJia is true:
        // recommendType 1 gets the green down style, while 2 and 3 share the same red up style.
        // Any other recommendType value changes none of these views.
        if (!TextUtils.isEmpty(mEsfData.recommendReasons)) {
            if (type == TYPE_CJDETIAL_LIST) {
                //推荐理由，图标向下的绿色
               holder.clReason.setVisibility(View.VISIBLE);
                holder.tvReason.setVisibility(View.GONE);
                holder.rlPriceTip.setVisibility(View.VISIBLE);
                holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                holder.tvPriceTip.setTextColor(Color.parseColor("#009A3B"));
                holder.tvPriceTip.setText(mEsfData.recommendReasons);
            }else{
                if (showYiJia) {
                    if (mEsfData.recommendType == 1) {
                        holder.clReason.setVisibility(View.VISIBLE);
                        holder.tvReason.setVisibility(View.GONE);
                        holder.rlPriceTip.setVisibility(View.VISIBLE);
                        holder.imPriceTip.setBackgroundResource(R.mipmap.icon_price_tip_down);
                        holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                        holder.tvPriceTip.setTextColor(Color.parseColor("#009A3B"));
                        holder.tvPriceTip.setText(mEsfData.recommendReasons);
                    } else if (mEsfData.recommendType == 2) {
                        holder.clReason.setVisibility(View.VISIBLE);
                        holder.tvReason.setVisibility(View.GONE);
                        holder.rlPriceTip.setVisibility(View.VISIBLE);
                        holder.imPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                        holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                        holder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                        holder.tvPriceTip.setText(mEsfData.recommendReasons);
                    } else if (mEsfData.recommendType == 3) {
                        holder.clReason.setVisibility(View.VISIBLE);
                        holder.tvReason.setVisibility(View.GONE);
                        holder.rlPriceTip.setVisibility(View.VISIBLE);
                        holder.imPriceTip.setBackgroundResource(R.mipmap.icon_bwzf_q);
                        holder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                        holder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                        holder.tvPriceTip.setText(mEsfData.recommendReasons);
                    }
                } else {
                    holder.rlPriceTip.setVisibility(View.GONE);
                    holder.clReason.setVisibility(View.GONE);
                }
            }
        } else {
            holder.rlPriceTip.setVisibility(View.GONE);
            holder.clReason.setVisibility(View.GONE);
        }
    }

    /**
     * The event is only stored here; nothing in the binding code reads it.
     */
    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent) {
        this.mFilterHouseEvent = filterHouseEvent;
    }

    /**
     * The holder looks up its views once per inflated item. As an inner class, it reads the
     * adapter's listener fields when a click happens, not when the row is bound.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ConstraintLayout clReason;
        ConstraintLayout clContent;
        ImageView ivJxhf;
        TextView tvEsfStatus;
        LinearLayout root;
        ImageView ivEsfPic;
        ImageView ivEsfVideo;
        TextView tvEsfListVr;
        TextView tvEsfSubwayDistance;
        ImageView ivEsfListVr;
        TextView tvEsfTitle;
        LinearLayout llEsfBaseInfo;
        TextView tvEsfAvgPrice;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;
        TextView tvReason;
        TextView tvEsfPrice;
        TextView tvEsfPriceDesc;
        RelativeLayout rlPriceTip;
        ImageView imPriceTip;
        TextView tvPriceTip;

        TagGroup llTags;

        public HouseViewHolder(View itemView) {
            super(itemView);
            clReason = (ConstraintLayout)itemView.findViewById(R.id.rl_xf_hui);
            tvReason = (TextView)itemView.findViewById(R.id.tv_list_discount);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            clContent = (ConstraintLayout) itemView.findViewById(R.id.cl_content);
            ivJxhf = (ImageView) itemView.findViewById(R.id.im_jxhf);
            ivEsfPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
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
            // Bold is also re-applied on every bind through TextViewUtils.setBoldText in
            // setHouseItem.
            tvEsfTitle.getPaint().setFakeBoldText(true);
            llEsfBaseInfo = (LinearLayout) itemView.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            llTags = (TagGroup) itemView.findViewById(R.id.ll_tag);

            /**
             * 比价规则显示布局
             * */
            rlPriceTip = (RelativeLayout) itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = (ImageView) itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = (TextView) itemView.findViewById(R.id.tv_price_tip);

            // The whole item view is the click target, so taps anywhere on the row reach these
            // handlers.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The click is reported to DSAgent before it is dispatched, and this happens even when
            // no item listener is set.
            DSAgent.onClickView(v);
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) when the item was
            // removed before the next layout pass; the listener receives that value unchanged.
            if(mItemClickListener != null) mItemClickListener.onItemClick(v, getAdapterPosition());
        }

        @Override
        public boolean onLongClick(View v) {
            if (null != itemLongClickListener) itemLongClickListener.onLongClick(v, getAdapterPosition());
            // Returning true consumes the long press even without a listener, so no ordinary click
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
     * This flag can only be switched on; there is no way here to reset it to false.
     */
    public void setIsCollectionAdapter() {
        this.isCollectionAdapter = true;
    }

    public void setIsHouseLike() {
        this.isHouseLike = true;
    }

    /**
     * Should be set before rows bind so the VR branch in setHouseItem uses it.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        this.mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * doInBackground runs the database query off the main thread. onPostExecute runs on the main
     * thread, which is why it can assign the field and call notifyDataSetChanged directly.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>> {

        @Override
        protected List<ESFEntity> doInBackground(Void... params) {
            return getESFHouseRecordList();
        }

        @Override
        protected void onPostExecute(List<ESFEntity> dataArr) {
            super.onPostExecute(dataArr);
            // An empty or null result leaves browseRecordIds as "" and triggers no refresh.
            if (dataArr != null && dataArr.size()>0) {
                StringBuilder stringBuilder = new StringBuilder();
                for (ESFEntity bean : dataArr) {
                    stringBuilder.append(bean.houseId).append(",");
                }
                // Ids 12 and 34 build "12,34,", and removing the last comma leaves "12,34". The
                // list is non-empty here, so a comma always exists.
                stringBuilder.deleteCharAt(stringBuilder.lastIndexOf(","));
                browseRecordIds = stringBuilder.toString();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载二手房的看房记录
     *
     * @return 最近31天内的看房记录对应的房源
     */
    private List<ESFEntity> getESFHouseRecordList() {
        List<SeeHouseRecord> seeHouseRecordList = new ArrayList<>();
        List<ESFEntity> houseRecordUtilsList = new ArrayList<>();
        try {
            // Only records whose HouseType equals the string "2" are read, newest CreateTime
            // first, so the joined id string keeps that order.
            seeHouseRecordList.addAll((BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao()
                    .queryBuilder()
                    .where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(2)))
                    .orderDesc(SeeHouseRecordDao.Properties.CreateTime)
                    .list()));
            ESFEntity esfListBean;
            for (SeeHouseRecord seeHouseRecord : seeHouseRecordList) {
                // Each record stores its listing as JSON, which is parsed back into an ESFEntity.
                // A null result is skipped by the check below.
                esfListBean = JSON.parseObject(seeHouseRecord.getJsonData(), ESFEntity.class);
                long todayOrYesterday = TimeUtil.getTodayOrYesterday(seeHouseRecord.getCreateTime());
                // 只保留今天及之前31天以内的记录
                if (esfListBean != null && todayOrYesterday <= 0 && todayOrYesterday >= -31) {
                    houseRecordUtilsList.add(esfListBean);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop but keeps the entities already collected. A failing
            // query returns an empty list, while a failure on the third record returns the first
            // two that passed the filter.
            e.printStackTrace();
        }
        return houseRecordUtilsList;
    }

    /**
     * 添加二手房列表的底部信息
     */
    private void addBaseInfo(HouseViewHolder holder, ESFEntity mEsfData) {
        // The info row is rebuilt from scratch on each bind. Its order is: layout text (only when
        // room or parlor is non-zero), divider, area, then divider and orientation when present,
        // then a divider and the community name. For example, room 2, parlor 1 with an orientation
        // gives four texts and three dividers. Room 0 and parlor 0 start the row with the area and
        // no leading divider.
        holder.llEsfBaseInfo.removeAllViews();
        if (mEsfData.room != 0 || mEsfData.parlor != 0) {
            TextView shiTv = new TextView(mContext);
            shiTv.setTextColor(Color.parseColor("#333333"));
            shiTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Locale.CHINA fixes how the %d numbers are formatted, regardless of the device
            // locale.
            shiTv.setText(String.format(Locale.CHINA,"%d室%d厅", mEsfData.room, mEsfData.parlor));
            holder.llEsfBaseInfo.addView(shiTv);
        }

        // This is only true when the layout text was just added, so a row without it never starts
        // with a divider.
        if (holder.llEsfBaseInfo.getChildCount() > 0) {
            View divider = new View(mContext);
            divider.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams dividerLayoutParams = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            dividerLayoutParams.leftMargin = DimensionUtil.dpToPx(5);
            dividerLayoutParams.rightMargin = DimensionUtil.dpToPx(5);
            divider.setLayoutParams(dividerLayoutParams);
            holder.llEsfBaseInfo.addView(divider);
        }
        TextView areaTv = new TextView(mContext);
        areaTv.setTextColor(Color.parseColor("#333333"));
        areaTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The area is always shown, even when buildingArea is 0, using HouseUtil.formantDot's
        // formatting.
        areaTv.setText(String.format("%sm²", HouseUtil.formantDot(mEsfData.buildingArea)));
        holder.llEsfBaseInfo.addView(areaTv);

        if (!TextUtils.isEmpty(mEsfData.orientation)) {
            View line = new View(mContext);
            LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            linelp.leftMargin = DimensionUtil.dpToPx(5);
            linelp.rightMargin = DimensionUtil.dpToPx(5);
            line.setBackgroundColor(Color.parseColor("#D4D4D4"));
            line.setLayoutParams(linelp);
            holder.llEsfBaseInfo.addView(line);

            TextView faceTv = new TextView(mContext);
            faceTv.setTextColor(Color.parseColor("#333333"));
            faceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            faceTv.setText(String.format("%s", mEsfData.orientation));
            holder.llEsfBaseInfo.addView(faceTv);
        }

        // This divider is added unconditionally, because the community name always follows the
        // area or orientation.
        View line = new View(mContext);
        line.setBackgroundColor(Color.parseColor("#D4D4D4"));
        LinearLayout.LayoutParams linelp = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
        linelp.leftMargin = DimensionUtil.dpToPx(5);
        linelp.rightMargin = DimensionUtil.dpToPx(5);
        line.setLayoutParams(linelp);
        holder.llEsfBaseInfo.addView(line);

        TextView tvCombuild = new TextView(mContext);
        tvCombuild.setTextColor(Color.parseColor("#333333"));
        tvCombuild.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvCombuild.setText(String.format("%s", mEsfData.comName));
        // A single line ellipsised at the end stops long community names from wrapping and growing
        // the row.
        tvCombuild.setSingleLine();
        tvCombuild.setEllipsize(TextUtils.TruncateAt.END);
        holder.llEsfBaseInfo.addView(tvCombuild);
    }

    /**
     * 设置房源Item基本信息布局的状态
     */
    private void setBaseInfoLayoutState(HouseViewHolder holder, int textColor) {
        // After addBaseInfo the row always holds at least the area, a divider and the name, so
        // this early return is not reached from setHouseItem. Only TextViews are recoloured; the
        // dividers keep their fixed colour.
        if (holder.llEsfBaseInfo == null || holder.llEsfBaseInfo.getChildCount() == 0) {
            return;
        }
        for (int i = 0; i < holder.llEsfBaseInfo.getChildCount(); i++) {
            View child = holder.llEsfBaseInfo.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(textColor);
            }
        }
    }

    /**
     * This is read on every bind of a non-TYPE_CJDETIAL_LIST row, so rows already on screen keep
     * their old banner until they are rebound.
     */
    public void setShowYiJia(boolean show) {
        this.showYiJia=show;
    }
}
