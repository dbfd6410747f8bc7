/*
 * Binds a mixed list of second-hand house rows to a RecyclerView, where each item's flagType picks
 * one of four row kinds: a banner row, an estate summary row, an empty-result row with an optional
 * prompt, or a regular house row. Setters fill shared state that later binds read: the banner view
 * and its entries, the searched estate summary, flags for the favourites and recommendation
 * layouts, the subway toggle, statistic values and listeners. Each constructor starts exposure
 * statistics for a list type and launches a background read of recently browsed house records.
 * When that read finishes, the joined ids mark matching rows with a browse tip and all rows are
 * redrawn. House rows report an exposure statistic while binding and forward clicks and long
 * clicks, with the adapter position, to the registered listeners.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.ESFStatisticHelper;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.statistic.AEL0001;
import com.belrario.common.statistic.AEL0002;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * desc 二手房列表适配器
 */
public class ESFAdapter extends BaseRecycleViewAdapter<ESFEntity> {
    /**
     * These list types are passed to ESFStatisticHelper.init by the constructors. They are
     * separate from the view types, which come from each item's flagType.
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
    public static final int TYPE_CONFIG_ESF_LIST = 10;
    public static final int TYPE_SEARCH_ESF_LIST = 11;
    /**
     * Decides whether the empty-result row shows its prompt panel. setTopSearchType and
     * setShowHfzj set it, and only setHfzjItem reads it.
     */
    private boolean isShowHfzj = false;
    /**
     * Estate summary shown in the top row; setXqItem reads its title, comId and price data.
     */
    private TopSearchDisEntity topSearchDisEntity;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * Passed to the banner on every bind so the banner can refresh its filter UI.
     */
    private FilterTypeSelectView selectView;//筛选类型
    /**
     * Stays one list instance: setTopBannerList replaces its contents in place, and each new
     * banner holder initialises the banner from it.
     */
    private List<HomeBannerEntity> topBannerList = new ArrayList<>();
    /**
     * Single view used directly as the item view for flagType 1. It must be set through
     * setBannerView before such an item is created.
     */
    private BannerView bannerView;
    //暗埋点
    private String mAELKeyword, mAELComId;
    private boolean isCollectionAdapter = false; //收藏夹列表
    private boolean isHouseLike = false; //猜你喜欢
    /**
     * When set, VR icons are animated through it; otherwise the animation resource is only set as
     * a background.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    private View lastShadView;//上一次显示的阴影layout，跟收藏有关系
    /**
     * Works together with a non-empty nearbyTraffic to show the subway distance line.
     */
    private boolean isShowSubway = false;
    /**
     * Comma-joined ids of browsed houses, written once by BrowsingRecordAsyncTask. It stays empty
     * until the task finishes, or when no record qualifies.
     */
    private String browseRecordIds = "";
    /**
     * Passed with each row's exposure statistic; it is null until setFilterHouseEvent is called.
     */
    FilterHouseEvent mFilterHouseEvent;

    /**
     * Uses TYPE_ESF_LIST as the statistic type. The helper is a shared singleton, so every new
     * adapter calls init on the same instance with its own type.
     */
    public ESFAdapter(Context context, List list) {
        super(context, list);
        ESFStatisticHelper.getInstance().init(TYPE_ESF_LIST);
        new BrowsingRecordAsyncTask().execute();
    }

    /**
     * Same as the other constructor but with a caller-chosen statistic type. Both start the
     * browse-record task, so browse tips appear only after that read completes.
     */
    public ESFAdapter(Context context, List list, @ESFStatisticType int type) {
        super(context, list);
        ESFStatisticHelper.getInstance().init(type);
        new BrowsingRecordAsyncTask().execute();
    }

    /**
     * Takes effect on the next bind; no refresh is requested here.
     */
    public void setShowSubway(boolean showSubway) {
        isShowSubway = showSubway;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own flagType is the view type, so the list data decides which holder each row
        // gets: 1 banner, 2 estate summary, 3 empty result, any other value a house row.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For flagType 1, a holder is built only if setBannerView supplied a view.
        RecyclerView.ViewHolder holder = null;
        View itemView;
        switch (viewType) {
            case 1:  // Banner广告位
                // The same BannerView instance becomes the item view instead of a newly inflated
                // layout.
                itemView = bannerView;
                if (itemView != null) {
                    holder = new EsfBannerViewHolder(itemView);
                }
                break;
            case 2:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_esf_house_list_top_xq, parent, false);
                holder = new XqViewHolder(itemView);
                break;
            case 3:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_house_list_hfzj, parent, false);
                holder = new HfzjViewHolder(itemView);
                break;
            default:
                itemView = LayoutInflater.from(mContext).inflate(R.layout.item_esf, parent, false);
                holder = new HouseViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by holder class, matching the choice made in onCreateViewHolder.
        if (holder instanceof EsfBannerViewHolder) {          // 广告位处理
            EsfBannerViewHolder bannerViewHolder = (EsfBannerViewHolder) holder;
            // Each bind passes the current select view so the banner reflects the latest filter
            // state.
            bannerViewHolder.bannerView.refreshFilterUI(selectView);
        } else if (holder instanceof HouseViewHolder) {       // 正常房源数据处理
            setHouseItem(holder, position);
        } else if (holder instanceof XqViewHolder) {          // 楼盘数据处理
            setXqItem(holder, position);
        } else if (holder instanceof HfzjViewHolder) {        // 数据为空
            setHfzjItem(holder, position);
        }
    }
    /**
     * 查看精选好房
     */
    private void setHfzjItem(final RecyclerView.ViewHolder holder, int position) {
        HfzjViewHolder hfzjHolder = (HfzjViewHolder) holder;
        // The no-data layout is always made visible; only the prompt panel depends on isShowHfzj.
        hfzjHolder.esfDisRLayoutNoData.setVisibility(View.VISIBLE);
        if (isShowHfzj) {
            hfzjHolder.mLlayoutViewHfzj.setVisibility(View.VISIBLE);
            // Closing the prompt logs an AEL0002 event with the keyword and comId from
            // setmAELValue plus the user's phone and id, then hides the panel in this holder only.
            // isShowHfzj stays true, so a rebind shows the panel again.
            hfzjHolder.mTvToCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    AEL0002 mAELClickEvent = new AEL0002();
                    mAELClickEvent.keyWord = mAELKeyword;
                    mAELClickEvent.comId = mAELComId;
                    mAELClickEvent.mobile = UserInfoUtil.getPhone(mContext);
                    // The user id is turned into a string by concatenating it with an empty
                    // string.
                    mAELClickEvent.userId = UserInfoUtil.getId(mContext) + "";
                    StatisticUtil.onSpecialEvent("AEL0002", JSON.toJSONString(mAELClickEvent));
                    ((HfzjViewHolder) holder).mLlayoutViewHfzj.setVisibility(View.GONE);
                }
            });
            // Accepting logs an AEL0001 event with the same fields and forwards the button view to
            // onViewClick. The listener is read at click time, so one set after binding still
            // receives the click.
            hfzjHolder.mTvToHfzj.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    AEL0001 mSubmitEvent = new AEL0001();
                    mSubmitEvent.keyWord = mAELKeyword;
                    mSubmitEvent.comId = mAELComId;
                    mSubmitEvent.mobile = UserInfoUtil.getPhone(mContext);
                    mSubmitEvent.userId = UserInfoUtil.getId(mContext) + "";
                    StatisticUtil.onSpecialEvent("AEL0001", JSON.toJSONString(mSubmitEvent));
                    if (mItemClickListener != null) {
                        mItemClickListener.onViewClick(((HfzjViewHolder) holder).mTvToHfzj);
                    }
                }
            });
        } else {
            // Without the flag the panel is hidden, which also resets a recycled holder that had
            // shown it.
            hfzjHolder.mLlayoutViewHfzj.setVisibility(View.GONE);
        }
    }

    /**
     * 查看楼盘详情
     */
    private void setXqItem(RecyclerView.ViewHolder holder, int position) {
        XqViewHolder xqHolder = (XqViewHolder) holder;
        xqHolder.esfDisRLayoutData.setVisibility(View.VISIBLE);
        // The title comes from topSearchDisEntity, so setTopSearchType must supply it before an
        // item with flagType 2 is bound.
        xqHolder.esfDisTitle.setText(topSearchDisEntity.disTitle);
        // The click opens the "/house/xQDetail" route with the summary's comId, read at the moment
        // of the click.
        xqHolder.esfDisRLayoutData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                ArouteGoActivityUtil
                        .getPostcard("/house/xQDetail")
                        .withString("comId", topSearchDisEntity.comId)
                        .navigation();
            }
        });
        // Price details come from cjhqEntity. Without it both texts show "暂无" and the visibilities
        // keep whatever state the holder already had.
        if (topSearchDisEntity != null && topSearchDisEntity.cjhqEntity != null) {
            // A positive average price shows the price labels and a trend badge.
            if (topSearchDisEntity.cjhqEntity.getXqAvgPrice() > 0) {
                xqHolder.esfDisAvgPrice.setText(HouseUtil.formantDot(topSearchDisEntity.cjhqEntity.getXqAvgPrice()));
                // Trend 0 shows a down arrow, trend 1 an up arrow, and any other value hides the
                // badge. The proportion is printed as an absolute value, so only the arrow carries
                // the sign: trend 0 with proportion -3.5 gives a down arrow, the formatted 3.5,
                // then "%".
                if (topSearchDisEntity.cjhqEntity.getXqTrend() == 0) {
                    xqHolder.esfDisHb.setVisibility(View.VISIBLE);
                    xqHolder.esfDisHb.setText(Html.fromHtml("<font color='#7ED321'>↓" + HouseUtil.formantDot((float) Math.abs(topSearchDisEntity.cjhqEntity.getXqProportion())) + "%</font>"));
                } else if (topSearchDisEntity.cjhqEntity.getXqTrend() == 1) {
                    xqHolder.esfDisHb.setVisibility(View.VISIBLE);
                    xqHolder.esfDisHb.setText(Html.fromHtml("<font color='#E03236'>↑" + HouseUtil.formantDot((float) Math.abs(topSearchDisEntity.cjhqEntity.getXqProportion())) + "%</font>"));
                } else {
                    xqHolder.esfDisHb.setVisibility(View.GONE);
                }
                xqHolder.esfDisAvgPrice.setVisibility(View.VISIBLE);
                xqHolder.esfDisAvgPrice1.setVisibility(View.VISIBLE);
                xqHolder.esfDisAvgPrice3.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the price labels' space in the layout, while the badge is
                // removed with GONE.
                xqHolder.esfDisAvgPrice.setVisibility(View.INVISIBLE);
                xqHolder.esfDisAvgPrice1.setVisibility(View.INVISIBLE);
                xqHolder.esfDisAvgPrice3.setVisibility(View.INVISIBLE);
                xqHolder.esfDisHb.setVisibility(View.GONE);
            }
        } else {
            xqHolder.esfDisAvgPrice.setText("暂无");
            xqHolder.esfDisHb.setText("暂无");
        }
    }

    /**
     * Binds a house row in fixed stages: exposure statistic, divider, text colours by state, image
     * and media icons, title and base info, prices, tags, offline overlay, optional recommendation
     * and favourites parts, browse tip and subway line. Later stages override visibilities set by
     * earlier ones, so reordering the stages changes what is shown.
     */
    private void setHouseItem(RecyclerView.ViewHolder holder, int position) {
        ESFEntity houseInfo = mList.get(position);
        //统计房源曝光
        ESFStatisticHelper.getInstance().statistic(houseInfo, position, mFilterHouseEvent, "");

        // Only the last position hides the divider, using INVISIBLE so the line keeps its space.
        // Favourites mode later removes it with GONE.
        if(position < mList.size() - 1){
            ((HouseViewHolder) holder).vHouseDivideLine.setVisibility(View.VISIBLE);
        }else{
            ((HouseViewHolder) holder).vHouseDivideLine.setVisibility(View.INVISIBLE);
        }
        // The three colour blocks run in order, and each resets every colour it touches because a
        // recycled holder keeps the previous row's colours. An unlisted row (state not 1) ends in
        // the faded colours with the "未上架" label whether or not it was viewed, since that block
        // runs last.
        if (!houseInfo.isLook && houseInfo.state == 1) {// 正常状态的未浏览
            ((HouseViewHolder) holder).tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_515151));
            ((HouseViewHolder) holder).tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            ((HouseViewHolder) holder).tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).tvEsfStatus.setVisibility(View.GONE);
        }

        // Viewed rows grey out the title and base info but keep the normal price colour.
        if (houseInfo.isLook) {// 已浏览
            ((HouseViewHolder) holder).tvEsfTitle.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).tvEsfBaseInfo.setTextColor(Color.parseColor("#AAAAAA"));
            ((HouseViewHolder) holder).tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F02D2C));
            ((HouseViewHolder) holder).tvEsfStatus.setVisibility(View.GONE);
        }

        if (houseInfo.state != 1) {// 未上架
            ((HouseViewHolder) holder).tvEsfTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).tvEsfBaseInfo.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).tvEsfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_C6c5c7));
            ((HouseViewHolder) holder).tvEsfStatus.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvEsfStatus.setText("未上架");
        }
        // An empty URL stays empty instead of getting the image configuration suffix appended.
        String imageUrl = TextUtils.isEmpty(houseInfo.imageUrl) ? "" : houseInfo.imageUrl + HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(imageUrl, ((HouseViewHolder) holder).ivEsfPic, 2);
        // VR takes precedence over the video icon. These icons are only shown for listed rows
        // (state 1); other rows hide them.
        if (houseInfo.state == 1) {
            if (houseInfo.vrHouse) { //vr小视频
                // With an animation drawable the VR frames are played through it; otherwise the
                // animation resource is only set as the background.
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, ((HouseViewHolder) holder).ivEsfListVr, null, null);
                } else {
                    ((HouseViewHolder) holder).ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                ((HouseViewHolder) holder).ivEsfListVr.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvEsfListVr.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).ivEsfVideo.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).ivEsfListVr.setVisibility(View.GONE);
                ((HouseViewHolder) holder).tvEsfListVr.setVisibility(View.GONE);
                if (houseInfo.videoHouse) {
                    ((HouseViewHolder) holder).ivEsfVideo.setVisibility(View.VISIBLE);
                } else {
                    ((HouseViewHolder) holder).ivEsfVideo.setVisibility(View.GONE);
                }
            }
        } else {
            ((HouseViewHolder) holder).ivEsfListVr.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvEsfListVr.setVisibility(View.GONE);
            ((HouseViewHolder) holder).ivEsfVideo.setVisibility(View.GONE);
        }

        ((HouseViewHolder) holder).esfLexuan.setVisibility(View.GONE);

        // Star houses get their title decorated through HouseUtil; other rows show the plain
        // title.
        if (houseInfo.starHouse) {//大咖推荐或者免费拍车
            ((HouseViewHolder) holder).tvEsfTitle.setText(HouseUtil.getStarHouseOrFreeCar(houseInfo.title, true));
        } else {
            ((HouseViewHolder) holder).tvEsfTitle.setText(houseInfo.title);
        }

        // Base info is joined with slashes. Room 3 and parlor 2 start it with "3室2厅/", and the
        // part is skipped when both are zero. The area plus "m²" follows, then "/" and the
        // orientation if it is non-empty, then "/" and the estate name.
        StringBuilder sb = new StringBuilder();
        if (houseInfo.room != 0 || houseInfo.parlor != 0) {
            // Locale.CHINA is passed here, while the other String.format calls use the default
            // locale.
            sb.append(String.format(Locale.CHINA, "%d室%d厅/", houseInfo.room, houseInfo.parlor));
        }
        sb.append(String.format("%sm²", HouseUtil.formantDot(houseInfo.buildingArea)))
                .append(TextUtils.isEmpty(houseInfo.orientation) ? "" : String.format("/%s", houseInfo.orientation))
                .append(String.format("/%s", houseInfo.comName));

        ((HouseViewHolder) holder).tvEsfBaseInfo.setText(sb.toString());

        // A positive unit price is written but hidden when showOffer is 1. Otherwise the no-price
        // text is written and the view is hidden.
        if (houseInfo.saleUnitPrice > 0) {
            ((HouseViewHolder) holder).tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(houseInfo.saleUnitPrice)));
            if (houseInfo.showOffer == 1) {//报价
                ((HouseViewHolder) holder).tvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).tvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
        } else {
            ((HouseViewHolder) holder).tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
            ((HouseViewHolder) holder).tvEsfAvgPrice.setVisibility(View.GONE);
        }

        ((HouseViewHolder) holder).tvEsfPrice.getPaint().setFakeBoldText(true);
        // Without a positive sale price, the total shows the no-sold-price string, and the unit
        // label, reference label and tag are hidden.
        if (houseInfo.salePrice > 0) {
            // The reference-price label and tag are shown only for listed rows that allow quotes.
            // The label is cleared for an empty reference word; the tag text is overwritten only
            // when non-empty.
            if (houseInfo.showOffer == 1 && houseInfo.state == 1) {//可以报价
                ((HouseViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.VISIBLE);
                String zjReferenceWord = houseInfo.zjReferenceWord;
                if (!TextUtils.isEmpty(zjReferenceWord)) {
                    ((HouseViewHolder) holder).tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                } else {
                    ((HouseViewHolder) holder).tvEsfPriceCanCao.setText("");
                }
                //报价tag
                String guidePriceEsfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(guidePriceEsfTagName)) {
                    ((HouseViewHolder) holder).tvEsfPriceTag.setText(guidePriceEsfTagName);
                }
            } else {
                ((HouseViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
                ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);
            }
            ((HouseViewHolder) holder).tvEsfPrice.setText(HouseUtil.formantDot(houseInfo.salePrice));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvEsfPriceCanCao.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvEsfPriceTag.setVisibility(View.GONE);//报价tag
        }
        TagGroup llTags = ((HouseViewHolder) holder).llTags;
        llTags.removeAllViews();//清空之前的View，防止滑动错乱
        String tags = houseInfo.tags;
        if (TextUtils.isEmpty(tags)) {
            llTags.setVisibility(View.GONE);
        } else {
            // split drops trailing empty strings, so a tags value made only of "@" yields an empty
            // array and the group is hidden; "a@b" gives two tags.
            String[] tagArr = tags.split("@");
            if (tagArr != null && tagArr.length > 0) {
                llTags.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tagArr, llTags, 1, 0);
            } else {
                llTags.setVisibility(View.GONE);
            }
        }
        // Unlisted rows get a translucent overlay and hide the total, unit label and unit price,
        // overriding the price stage. Listed rows clear the overlay and show the total, plus the
        // unit label only for a positive sale price.
        if (houseInfo.state != 1) {// 未上架
            ((HouseViewHolder) holder).vHouseOffline.setBackgroundResource(R.color.color_65FFFFFF);
            ((HouseViewHolder) holder).tvEsfPrice.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.GONE);
            ((HouseViewHolder) holder).tvEsfAvgPrice.setVisibility(View.GONE);
        } else {
            ((HouseViewHolder) holder).vHouseOffline.setBackgroundResource(R.color.trans);
            ((HouseViewHolder) holder).tvEsfPrice.setVisibility(View.VISIBLE);
            if (houseInfo.salePrice > 0) {
                ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                ((HouseViewHolder) holder).tvEsfPriceDesc.setVisibility(View.GONE);
            }
        }

        // Runs only in recommendation mode. The district reads "areaName·placeName", and the
        // reason tag shows only when recommendReasons is non-empty.
        if (isHouseLike) {//猜你喜欢
            ((HouseViewHolder) holder).tvHouseDistrict.setText(String.format("%s·%s", houseInfo.areaName, houseInfo.placeName));
            ((HouseViewHolder) holder).tvHouseDistrict.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(houseInfo.recommendReasons)) {
                ((HouseViewHolder) holder).tvHouseTag.setText(houseInfo.recommendReasons);
                ((HouseViewHolder) holder).tvHouseTag.setVisibility(View.VISIBLE);
            } else {
                ((HouseViewHolder) holder).tvHouseTag.setVisibility(View.GONE);
            }
        }

        // The subway line needs both the toggle and a non-empty nearbyTraffic.
        if (!TextUtils.isEmpty(houseInfo.nearbyTraffic) && isShowSubway) {
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setText(houseInfo.nearbyTraffic);
        } else {
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setVisibility(View.GONE);
        }

        // Favourites mode hides the divider and shows the remark area: an existing remark shows
        // the edit text, and a missing one shows the write prompt.
        if (isCollectionAdapter) {//收藏列表
            ((HouseViewHolder) holder).vHouseDivideLine.setVisibility(View.GONE);
            ((HouseViewHolder) holder).vCollectionLayout.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(houseInfo.remark)) {
                ((HouseViewHolder) holder).tvCollectionEdit.setText(houseInfo.remark);
                ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvCollectionWrite.setVisibility(View.GONE);
            } else {
                ((HouseViewHolder) holder).tvCollectionWrite.setVisibility(View.VISIBLE);
                ((HouseViewHolder) holder).tvCollectionEdit.setVisibility(View.GONE);
            }
            ((HouseViewHolder) holder).ivCollectionMenu.setVisibility(View.VISIBLE);
            // Unlisted favourites hide the consult icon and drop the delete icon's right margin to
            // 0. Listed ones show the consult icon and set that margin to 70dp.
            if (houseInfo.state != 1) {//未上架
                ((HouseViewHolder) holder).ivCollectionConsult.setVisibility(View.GONE);
                ((LinearLayout.LayoutParams) ((HouseViewHolder) holder).ivCollectionDelete.getLayoutParams()).setMargins(0, 0, 0, 0);
            } else {//上架
                ((HouseViewHolder) holder).ivCollectionConsult.setVisibility(View.VISIBLE);
                ((LinearLayout.LayoutParams) ((HouseViewHolder) holder).ivCollectionDelete.getLayoutParams()).setMargins(0, 0, DeviceUtil.dip2px(mContext, 70), 0);
            }
        }

        // Both sides are wrapped in commas so only whole ids match. With browseRecordIds "12,45",
        // house 45 finds ",45," in ",12,45,", while house 4 finds no ",4,".
        if (!TextUtils.isEmpty(browseRecordIds) && ("," + browseRecordIds + ",").contains("," + houseInfo.houseId + ",")) {
            ((HouseViewHolder) holder).tvEsfBrowseTip.setVisibility(View.VISIBLE);
        } else {
            ((HouseViewHolder) holder).tvEsfBrowseTip.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(houseInfo.nearbyTraffic) && isShowSubway) {
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setText(houseInfo.nearbyTraffic);
        } else {
            ((HouseViewHolder) holder).tvEsfSubwayDistance.setVisibility(View.GONE);
        }
    }

    /**
     * Reads browse records off the main thread and publishes the joined ids back on the main
     * thread, where the redraw is requested.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>> {

        @Override
        protected List<ESFEntity> doInBackground(Void... voids) {
            return getESFHouseRecordList();
        }

        @Override
        protected void onPostExecute(List<ESFEntity> houseEntityList) {
            super.onPostExecute(houseEntityList);
            // A null or empty result leaves browseRecordIds unchanged and triggers no refresh.
            if (houseEntityList != null && houseEntityList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                for (ESFEntity esfHouse : houseEntityList) {
                    sb.append(esfHouse.houseId);
                    sb.append(",");
                }
                // The loop leaves a trailing comma, which is removed here: ids 12 and 45 give
                // "12,45". The list is non-empty at this point, so a comma always exists.
                sb.deleteCharAt(sb.lastIndexOf(","));
                browseRecordIds = sb.toString();
                // Redraws all rows so that house rows already bound pick up the browse tips.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Loads records whose HouseType is "2", newest first, parses each stored JSON into an
     * ESFEntity and keeps those whose TimeUtil.getTodayOrYesterday value lies from -31 to 0
     * inclusive. Any exception is printed and the entries gathered so far are returned, so the
     * result is never null.
     */
    private List<ESFEntity> getESFHouseRecordList() {
        List<SeeHouseRecord> recordList = new ArrayList<>();
        List<ESFEntity> esfHouseList = new ArrayList<>();
        try {
            recordList.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao()
                    .queryBuilder()
                    .where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(2)))
                    .orderDesc(SeeHouseRecordDao.Properties.CreateTime)
                    .list());

            for (SeeHouseRecord seeHouseRecord : recordList) {
                // A null parse result is skipped by the check below.
                ESFEntity esfEntity = JSON.parseObject(seeHouseRecord.getJsonData(), ESFEntity.class);
                long hours = TimeUtil.getTodayOrYesterday(seeHouseRecord.getCreateTime());
                if (esfEntity != null && hours <= 0 && hours >= -31) {
                    esfHouseList.add(esfEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return esfHouseList;
    }

    /**
     * Wraps the shared banner view; its constructor sets the banner id and initialises the banner
     * with the current entries.
     */
    class EsfBannerViewHolder extends RecyclerView.ViewHolder {

        BannerView bannerView;

        public EsfBannerViewHolder(View itemView) {
            super(itemView);
            this.bannerView = (BannerView) itemView;
            bannerView.setId(BaseRecycleViewAdapter.BANNERVIEWID);
            // Initialisation happens only when the holder is created. A later setTopBannerList
            // changes the list contents but does not call initBannerView again.
            bannerView.initBannerView(topBannerList);
        }
    }

    /**
     * Looks up every row view once. Clicks on the item, the remark texts, the shadow and the three
     * favourites icons go to one onClick; long clicks on the item go to onLongClick.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        ImageView ivEsfPic;//封面图片
        TextView tvEsfBrowseTip;//是否已浏览
        TextView tvEsfSubwayDistance;//地铁距离
        ImageView ivEsfVideo;//是否有视频
        TextView tvEsfStatus;//是否未上架
        ImageView ivEsfListVr;
        TextView tvEsfListVr;
        TextView tvEsfPrice;//价格
        TextView tvEsfPriceCanCao;//参考价
        TextView tvEsfPriceTag;//参考价tag
        TextView tvEsfPriceDesc;
        TextView tvEsfTitle;
        TextView tvEsfBaseInfo;
        TextView tvEsfAvgPrice;//单价
        TagGroup llTags;//标签
        View vHouseOffline;
        TextView esfLexuan;
        TextView tvAd;
        TextView tvHouseDistrict;
        TextView tvHouseTag;
        View vHouseDivideLine;
        View vCollectionLayout; //收藏夹实现一些功能布局
        TextView tvCollectionWrite; //收藏夹写备注
        TextView tvCollectionEdit; //收藏夹编辑备注
        View vCollectionShadowLayout; //点击菜单时透明阴影布局
        ImageView ivCollectionMenu; //收藏夹列表更多
        ImageView ivCollectionDelete; //收藏删除
        ImageView ivCollectionConsult; //收藏夹咨询

        public HouseViewHolder(View itemView) {
            super(itemView);
            ivEsfPic = (ImageView) itemView.findViewById(R.id.iv_esfList_pic);
            tvEsfBrowseTip = (TextView) itemView.findViewById(R.id.tv_browse_tip);
            tvEsfSubwayDistance = (TextView) itemView.findViewById(R.id.tv_subway_distance);
            ivEsfVideo = (ImageView) itemView.findViewById(R.id.iv_esfList_video);
            tvEsfStatus = (TextView) itemView.findViewById(R.id.tv_esfList_status);
            ivEsfListVr = (ImageView) itemView.findViewById(R.id.iv_esfList_vr);
            tvEsfListVr = (TextView) itemView.findViewById(R.id.tv_esfList_vr);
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
            tvHouseDistrict = (TextView) itemView.findViewById(R.id.tv_esfList_base_district);
            tvHouseTag = (TextView) itemView.findViewById(R.id.tv_house_tag);
            vHouseDivideLine = itemView.findViewById(R.id.view_esfList_line);
            vCollectionLayout = itemView.findViewById(R.id.ly_collection_remark);
            tvCollectionWrite = (TextView) itemView.findViewById(R.id.tv_write_remark);
            tvCollectionEdit = (TextView) itemView.findViewById(R.id.tv_edit_remark);
            vCollectionShadowLayout = itemView.findViewById(R.id.ly_collection_shadow);
            ivCollectionMenu = (ImageView) itemView.findViewById(R.id.iv_collection_menu);
            ivCollectionDelete = (ImageView) itemView.findViewById(R.id.iv_collection_delete);
            ivCollectionConsult = (ImageView) itemView.findViewById(R.id.iv_collection_consult);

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
            DSAgent.onClickView(view);
            // With no click listener set, nothing happens, including the shadow handling. The
            // listener receives the clicked view, so it tells the controls apart by view id.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, getAdapterPosition());
                // Any previously shown shadow is hidden first, so opening a menu closes the one in
                // another row. Clicking the shadow itself hides it.
                if (lastShadView != null) {
                    lastShadView.setVisibility(View.GONE);
                }
                if (view.getId() == R.id.iv_collection_menu) { //点击了菜单
                    // The shadow is sized to the row's current height before it appears.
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
            // Returning true consumes the long press even when no listener is set, so no click
            // follows it.
            return true;
        }
    }

    /**
     * Views of the estate summary row, filled by setXqItem.
     */
    class XqViewHolder extends RecyclerView.ViewHolder {
        TextView esfDisTitle;
        TextView esfDisAvgPrice;
        TextView esfDisAvgPrice1;
        TextView esfDisAvgPrice3;
        TextView esfDisHb;
        RelativeLayout esfDisRLayoutData;
        LinearLayout esfDisLookDetails;

        public XqViewHolder(View itemView) {
            super(itemView);
            esfDisTitle = (TextView) itemView.findViewById(R.id.esf_dis_title);
            esfDisAvgPrice = (TextView) itemView.findViewById(R.id.esf_dis_avg_price);
            esfDisAvgPrice1 = (TextView) itemView.findViewById(R.id.esf_dis_avg_price1);
            esfDisAvgPrice3 = (TextView) itemView.findViewById(R.id.esf_dis_avg_price3);
            esfDisHb = (TextView) itemView.findViewById(R.id.esf_dis_hb);
            esfDisRLayoutData = (RelativeLayout) itemView.findViewById(R.id.esf_dis_rLayout_data);
            esfDisLookDetails = (LinearLayout) itemView.findViewById(R.id.esf_lLayout_look_dis_details);
        }
    }

    /**
     * Views of the empty-result row; its prompt panel holds the accept and close buttons.
     */
    class HfzjViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout esfDisRLayoutNoData;
        LinearLayout mLlayoutViewHfzj;
        TextView mTvToHfzj;
        TextView mTvToCancel;//查看精选好房区域的X号

        public HfzjViewHolder(View itemView) {
            super(itemView);
            esfDisRLayoutNoData = (RelativeLayout) itemView.findViewById(R.id.esf_dis_rLayout_no_data);
            mLlayoutViewHfzj = (LinearLayout) itemView.findViewById(R.id.view_esf_list_hfzj);
            mTvToHfzj = (TextView) itemView.findViewById(R.id.tv_esf_list_to_hfzj);
            mTvToCancel = (TextView) itemView.findViewById(R.id.tv_esf_list_no);
        }
    }

    /**
     * Each row's exposure statistic reads this value on the next bind.
     */
    public void setFilterHouseEvent(FilterHouseEvent mFilterHouseEvent) {
        this.mFilterHouseEvent = mFilterHouseEvent;
    }

    /**
     * Receives house row clicks and the prompt's accept button click.
     */
    public void setItemClickListener(OnItemClickListener clickListener) {
        mItemClickListener = clickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Sets the summary and the prompt flag together, then redraws all rows.
     */
    public void setTopSearchType(TopSearchDisEntity topSearchDis, boolean isShowHshf) {
        topSearchDisEntity = topSearchDis;
        isShowHfzj = isShowHshf;
        notifyDataSetChanged();
    }

    /**
     * Changes only the flag. Nothing is redrawn here, so the change shows on the next bind.
     */
    public void setShowHfzj(boolean isShowHshf) {
        isShowHfzj = isShowHshf;
    }


    public void setTopSearchType(TopSearchDisEntity topSearchDis) {
        // Stores the summary and clears the prompt flag before redrawing.
        topSearchDisEntity = topSearchDis;
        isShowHfzj = false;
        notifyDataSetChanged();
    }

    /**
     * Read on the next banner bind.
     */
    public void setSelectView(FilterTypeSelectView selectView) {
        this.selectView = selectView;
    }

    public void setTopBannerList(List<HomeBannerEntity> topBannerList) {
        this.topBannerList.clear();
        // Null or empty input leaves the kept list empty.
        if (topBannerList != null && topBannerList.size() > 0) {
            this.topBannerList.addAll(topBannerList);
        }
    }

    /**
     * Must be set before an item with flagType 1 is created.
     */
    public void setBannerView(BannerView bannerView) {
        this.bannerView = bannerView;
    }

    public void setmAELValue(String keyword, String comId) {
        // These values go into the AEL0001 and AEL0002 events sent by the prompt buttons.
        mAELKeyword = keyword;
        mAELComId = comId;
    }

    public void setIsCollectionAdapter() {
        // One-way switch into the favourites layout; no shown method turns it off.
        isCollectionAdapter = true;
    }

    //猜你喜欢
    public void setIsHouseLike() {
        // Also one-way; it turns on the district and recommendation reason lines.
        isHouseLike = true;
    }

    public void setMyAnimationDrawable(MyAnimationDrawable mMyAnimationDrawable) {
        // Used by later binds of VR rows.
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    /**
     * 统计位置
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ESFStatisticType {
    }

}
