/*
 * Shows a scrolling list of XF entities, where each row is either a banner header or a house card
 * chosen by the entity's own flagType. Rows of type 1 reuse a BannerView supplied through
 * setBannerView and filled from topBannerList. Every other type inflates a card that setHouseItem
 * fills with picture, title, area and room summary, price, total price, tags, discount, dynamic
 * text, VR badge and divider. The first bind of each entity also sends two statistics events and
 * then marks it browsed. The setters shape later binds, so call them before the rows they affect
 * are created or bound.
 */
package com.belrario.common.houseinfo.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Rows come from the base class's mList, and each row's view type is read straight from that list.
 */
public class XFLikeAdapter extends BaseRecycleViewAdapter<XFEntity> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * May be null; the VR badge then falls back to a static background instead of the animation
     * helper.
     */
    private MyAnimationDrawable mMyAnimationDrawable;

    /**
     * When an entity's flagType equals this value, its row becomes the banner header; any other
     * value gives a house card.
     */
    public final static int TYPE_HOME_XF_LIST=1;
    /**
     * Passed to the banner's refreshFilterUI on every header bind, and skipped while null.
     */
    private FilterTypeSelectView selectView;
    private TagGroup mTagGroup;
    /**
     * This one list object is cleared and refilled by setTopBannerList and handed to the
     * BannerView when the header holder is built.
     */
    private List<HomeBannerEntity> topBannerList = new ArrayList<HomeBannerEntity>();
    private BannerView bannerView;
    /**
     * Only read when pageStatisticEvent is first built: 1 selects one page and area pair, and any
     * other value, including the default 0, selects the other.
     */
    private int comeFromType;
    /**
     * Built lazily once and then reused; its typeValue and positionId are overwritten for every
     * entity reported.
     */
    private ABG0001 pageStatisticEvent;
    /**
     * Picks which discount layout the card uses: separate list rows when true, the inline discount
     * text when false.
     */
    private boolean isXFList = false;
    /**
     * Optional; sent as fhId only when TextUtil.isValidate accepts it.
     */
    private String houseId;

    public XFLikeAdapter(Context mContext, List<XFEntity> mList, MyAnimationDrawable mMyAnimationDrawable){
        super(mContext, mList);
        this.mContext = mContext;
        this.mMyAnimationDrawable = mMyAnimationDrawable;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the data itself, so a flagType of 1 anywhere in mList produces
        // a header row at that position.
        return mList.get(position).flagType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        RecyclerView.ViewHolder holder = null;
        switch(viewType){
            case TYPE_HOME_XF_LIST:
                // Without a BannerView set beforehand no holder is built for a type 1 row, so
                // setBannerView must come first.
                if(bannerView != null){
                    holder = new XfBannerViewHolder(bannerView);
                }
                break;
            default:
                // attachToRoot is false so the RecyclerView adds the row itself, while the parent
                // still supplies the layout params.
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_xf_like,parent,false);
                holder = new HouseViewHolder(view);
                break;
        }
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header only refreshes its filter UI here, because the banner content was already
        // given to it when the holder was constructed.
        if(holder instanceof XfBannerViewHolder){
            if(selectView != null){
                ((XfBannerViewHolder)holder).bannerView.refreshFilterUI(selectView);
            }
        }
        else if(holder instanceof HouseViewHolder){
            setHouseItem(holder, position);
        }

    }

    /**
     * Fills one recycled house card, so every view it touches gets an explicit state in both
     * branches to clear values left over from an earlier entity.
     */
    private void setHouseItem(RecyclerView.ViewHolder viewHolder, int position){

        final XFEntity mRecommendXF = mList.get(position);

        // Because the event is created on the first house bind, setComeFromType must be called
        // before then: 1 gives pageId 300000 with areaId 3001, and anything else gives 320000 with
        // 3005.
        if(pageStatisticEvent == null){
            pageStatisticEvent = new ABG0001();
            pageStatisticEvent.cityId=AppSettingUtil.getCityNo(mContext);
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.content.typeId = "1";
            pageStatisticEvent.location = new ABG0001.Location();
            if(comeFromType == 1){
                pageStatisticEvent.pageId = "300000";
                pageStatisticEvent.location.areaId = "3001";
            }
            else{
                pageStatisticEvent.pageId = "320000";
                pageStatisticEvent.location.areaId = "3005";
            }
        }


        // isBrowse is stored on the entity, so each entity object is reported once no matter how
        // often scrolling rebinds it; positionId is the position at that first bind.
        if(!mRecommendXF.isBrowse){
            //发送楼盘点击埋点
            pageStatisticEvent.content.typeValue = String.valueOf(mRecommendXF.id);
            pageStatisticEvent.location.positionId = String.valueOf(position);
            // The shared event is serialized immediately, since the next entity reported
            // overwrites its fields.
            StatisticUtil.onSpecialEvent("ABG0001",JSON.toJSONString(pageStatisticEvent));

            HashMap<String,String> params = new HashMap<>();
            if(TextUtil.isValidate(houseId)){
                params.put("fhId",houseId);
            }
            params.put("tofhId",String.valueOf(mRecommendXF.id));
            params.put("houseType","3");
            params.put("positionId","8");
            params.put("cityCode", mRecommendXF.cityCode);
            StatisticUtil.onSpecialEvent("A17362688",params);

            // Set only after both events have been sent, which marks this entity as already
            // reported.
            mRecommendXF.isBrowse = true;
        }

        // Only reached from onBindViewHolder's HouseViewHolder branch.
        final HouseViewHolder holder = (HouseViewHolder) viewHolder;

        //图片
        String picUrl = TextUtils.isEmpty(mRecommendXF.frontUrl) ? "" : mRecommendXF.frontUrl+ HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(picUrl, holder.mIvXfPic,2);

        holder.mTvXfLp.setText(TextUtils.isEmpty(mRecommendXF.alias) ? mRecommendXF.name : mRecommendXF.alias);
        // The title is the alias when non-empty, otherwise the name; a non-empty carTag routes
        // that title through getStarHouseOrFreeCar.
        if (!TextUtils.isEmpty(mRecommendXF.carTag)) {
            holder.mTvXfLp.setText(HouseUtil.getStarHouseOrFreeCar(
                    TextUtils.isEmpty(mRecommendXF.alias) ? mRecommendXF.name : mRecommendXF.alias, false));
        } else {
            holder.mTvXfLp.setText(TextUtils.isEmpty(mRecommendXF.alias) ? mRecommendXF.name : mRecommendXF.alias);
        }

        //区域、面积、卧室
        StringBuilder stringBuffer = new StringBuilder();
        // Missing parts are skipped, and the place gets a leading slash: district "A" with place
        // "B" gives "A/B", and an empty district with place "B" gives "/B".
        stringBuffer.append(TextUtils.isEmpty(mRecommendXF.districtName) ? "" : mRecommendXF.districtName)
                .append(TextUtils.isEmpty(mRecommendXF.placeName) ? "" : String.format("/%s", mRecommendXF.placeName));

        // Both areas positive gives a "/min-max" range, one positive gives that single value, and
        // neither gives no area segment at all.
        if (mRecommendXF.minArea > 0 && mRecommendXF.maxArea > 0) {
            stringBuffer.append(String.format(Locale.CHINA,"/%s-%sm\u00B2", HouseUtil.formantDot(mRecommendXF.minArea), HouseUtil.formantDot(mRecommendXF.maxArea)));
        } else {
            if (mRecommendXF.minArea > 0) {
                stringBuffer.append(String.format(Locale.CHINA,"/%sm\u00B2", HouseUtil.formantDot(mRecommendXF.minArea)));
            } else if (mRecommendXF.maxArea > 0) {
                stringBuffer.append(String.format(Locale.CHINA,"/%sm\u00B2", HouseUtil.formantDot(mRecommendXF.maxArea)));
            }
        }


        // Unlike area, the room segment is always appended, as a range when minRoom and maxRoom
        // differ and as a single value otherwise, so two zeros still add a segment.
        if (mRecommendXF.minRoom != mRecommendXF.maxRoom) {
            stringBuffer.append(String.format(Locale.CHINA,"/%s-%s\u623F", HouseUtil.formantDot(mRecommendXF.minRoom), HouseUtil.formantDot(mRecommendXF.maxRoom)));
        } else {
            stringBuffer.append(String.format(Locale.CHINA,"/%s\u623F", HouseUtil.formantDot(mRecommendXF.minRoom)));
        }
        holder.mTvXfContent.setText(stringBuffer.toString());

        // A zero average price shows a placeholder at 14dip and hides the description; a non-zero
        // one shows the formatted price at 16dip. Size and visibility are reset in both branches
        // because holders are recycled.
        if (mRecommendXF.avgPrice == 0) {
            holder.mTvXfPrice.setText("待定");
            holder.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            holder.mTvXfPriceDesc.setVisibility(View.GONE);
            holder.mTvXfPriceHead.setVisibility(View.GONE);
        }else{
            holder.mTvXfPriceDesc.setVisibility(View.VISIBLE);
            holder.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16);
            holder.mTvXfPriceHead.setVisibility(View.GONE);
            holder.mTvXfPrice.setText(HouseUtil.formantDot(mRecommendXF.avgPrice));
        }


        //首付
        if (mRecommendXF.minAllPrice > 0 && mRecommendXF.maxAllPrice > 0) {
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA,"%s-%s万/套",
                    HouseUtil.formantDot(mRecommendXF.minAllPrice),
                    HouseUtil.formantDot(mRecommendXF.maxAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        }else if(mRecommendXF.minAllPrice > 0){
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA,"%s万/套", HouseUtil.formantDot(mRecommendXF.minAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        }else if(mRecommendXF.maxAllPrice > 0){
            holder.mTvXfFirstPay.setText(String.format(Locale.CHINA,"%s万/套", HouseUtil.formantDot(mRecommendXF.maxAllPrice)));
            holder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        }else{
            holder.mTvXfFirstPay.setVisibility(View.GONE);
        }

        TagGroup tagGroup = holder.mLlXfTag;
        // Clears the tags added for whichever entity this holder showed before.
        tagGroup.removeAllViews();
        String tags = mRecommendXF.tags;
        if(TextUtils.isEmpty(tags)){
            tagGroup.setVisibility(View.GONE);
        }else{
            // Tags arrive joined by "@", so "a@b" gives two tags for setLargeListTag.
            String[] buys = tags.split("@");
            if(buys != null && buys.length > 0){
                tagGroup.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(viewHolder.itemView.getContext(), buys, tagGroup,1, 0);
            }else{
                tagGroup.setVisibility(View.GONE);
            }
        }

        //优惠信息

        if(isXFList){
            holder.mTvDiscount.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mRecommendXF.discount)) {
                holder.mLyListDiscount.setVisibility(View.VISIBLE);
                holder.mTvListDiscount.setText(mRecommendXF.discount);
            } else {
                holder.mLyListDiscount.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(mRecommendXF.xfXmDynamic)){
                holder.mLyListDongtai.setVisibility(View.VISIBLE);
                holder.mTvListDongtai.setText(mRecommendXF.xfXmDynamic);
            }else{
                holder.mLyListDongtai.setVisibility(View.GONE);
            }


        }else{
            holder.mLyListDiscount.setVisibility(View.GONE);
            holder.mLyListDongtai.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mRecommendXF.discount)) {
                holder.mTvDiscount.setVisibility(View.VISIBLE);
                // For ralravikOnly entities a left drawable is attached and the text gets a
                // prefix; setCompoundDrawables uses the drawable's bounds, which is why they are
                // set first.
                if(mRecommendXF.ralravikOnly){
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.home_xf_discount_sole);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.mTvDiscount.setCompoundDrawables(drawable, null, null, null);
                    holder.mTvDiscount.setText(TextUtils.isEmpty(mRecommendXF.discount)? "安居坊独家": String.format("安居坊独家：%s", mRecommendXF.discount));
                }else{
                    // Clears any drawable a recycled holder kept from an earlier ralravikOnly
                    // entity.
                    holder.mTvDiscount.setCompoundDrawables(null, null, null, null);
                    holder.mTvDiscount.setText(mRecommendXF.discount);
                }

            } else {
                holder.mTvDiscount.setVisibility(View.GONE);
            }

        }




        //vr图标
        if(mRecommendXF.isVrHouse){
            if (mMyAnimationDrawable != null) {
                mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, holder.mIvXfVr,
                        null,
                        null);
            } else {
                holder.mIvXfVr.setBackgroundResource(R.drawable.list_vr_anim);
            }
            holder.mIvXfVr.setVisibility(View.VISIBLE);
            holder.mTvXfVr.setVisibility(View.VISIBLE);
        }else{
            holder.mIvXfVr.setVisibility(View.GONE);
            holder.mTvXfVr.setVisibility(View.GONE);
        }

        //分割线
        if(mList == null || mList.size() < 1 || (position != mList.size() -1) ){
            holder.mVDivide.setVisibility(View.VISIBLE);
        }else{
            holder.mVDivide.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Optional; read at click time, so it may be set after rows exist.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }

    /**
     * The filter view is applied on the next header bind.
     */
    public void setSelectView(FilterTypeSelectView selectView,TagGroup group) {
        this.selectView = selectView;
        this.mTagGroup = group;
    }


    /**
     * Copies the entries into the existing list; null or empty input leaves it empty.
     */
    public void setTopBannerList(List<HomeBannerEntity> list){
        topBannerList.clear();
        if(list != null && list.size() > 0){
            topBannerList.addAll(list);
        }
    }

    /**
     * Must be set before a type 1 row is created, since the header holder wraps this exact view
     * instance.
     */
    public void setBannerView(BannerView bannerView){
        this.bannerView = bannerView;
    }

    /**
     * The BannerView itself is the row view; it gets the BANNERVIEWID constant as its id and is
     * initialized with topBannerList once, at construction.
     */
    class XfBannerViewHolder extends RecyclerView.ViewHolder{

        BannerView bannerView;
        public XfBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView)itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }
    }


    /**
     * Looks up the card's views once per holder and acts as the whole row's click and long-click
     * handler.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

        ConstraintLayout mLyHouseContent;
        ImageView mIvXfPic;
        ImageView mIvXfVr;
        TextView mTvXfVr;
        TextView mTvXfListStatus;
        TextView mTvXfLp;
        TextView mTvXfContent;
        TextView mTvCarFlag;

        TextView mTvXfPriceHead;
        TextView mTvXfPrice;
        TextView mTvXfPriceDesc;
        TextView mTvXfFirstPay;
        TagGroup mLlXfTag;
        TextView mTvDiscount;
        View mVDivide;
        View mVHouseOffline;
        LinearLayout mLyCollectionShadow;
        ImageView mIvCollectionDelete;
        ImageView mIvCollectionConsult;
        LinearLayout mLyListDiscount;
        TextView mTvListDiscount;
        LinearLayout mLyListDongtai;
        TextView mTvListDongtai;


        LinearLayout mXfItemInfo;

        public HouseViewHolder(View itemView) {
            super(itemView);

            mLyHouseContent = (ConstraintLayout) itemView.findViewById(R.id.ly_house_content);
            mIvXfPic = (ImageView) itemView.findViewById(R.id.iv_xf_pic);
            mIvXfVr = (ImageView) itemView.findViewById(R.id.iv_xfList_vr);
            mTvXfVr = (TextView) itemView.findViewById(R.id.tv_xfList_vr);
            mTvXfListStatus = (TextView) itemView.findViewById(R.id.tv_xfList_status);
            mTvXfLp = (TextView) itemView.findViewById(R.id.tv_xf_lp);
            mTvXfContent = (TextView) itemView.findViewById(R.id.tv_xf_content);
            mTvCarFlag = (TextView) itemView.findViewById(R.id.tv_car_flag);
            mLlXfTag = (TagGroup) itemView.findViewById(R.id.ll_xf_tag);
            mXfItemInfo = (LinearLayout) itemView.findViewById(R.id.xf_item_info);
            mTvXfPriceHead = (TextView) itemView.findViewById(R.id.tv_xf_price_head);
            mTvXfPrice = (TextView) itemView.findViewById(R.id.tv_xf_price);
            mTvXfPriceDesc = (TextView) itemView.findViewById(R.id.tv_xf_price_desc);
            mTvXfFirstPay = (TextView) itemView.findViewById(R.id.tv_xf_first_pay);
            mTvDiscount = (TextView) itemView.findViewById(R.id.tv_discount);
            mVDivide = itemView.findViewById(R.id.v_divide);
            mVHouseOffline = itemView.findViewById(R.id.v_house_offline);
            mLyCollectionShadow = (LinearLayout) itemView.findViewById(R.id.ly_collection_shadow);
            mIvCollectionDelete = (ImageView) itemView.findViewById(R.id.iv_collection_delete);
            mIvCollectionConsult = (ImageView) itemView.findViewById(R.id.iv_collection_consult);
            mLyListDiscount = (LinearLayout) itemView.findViewById(R.id.ly_list_discount);
            mTvListDiscount = (TextView) itemView.findViewById(R.id.tv_list_discount);
            mLyListDongtai = (LinearLayout) itemView.findViewById(R.id.ly_list_dongtai);
            mTvListDongtai = (TextView) itemView.findViewById(R.id.tv_list_dongtai);

            // Clicks anywhere on the row go through onClick and onLongClick below.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // DSAgent records the click before the listener runs, even when no listener is set.
            DSAgent.onClickView(view);
            // Read at click time, so the position reflects the current adapter data and is passed
            // on unchanged.
            int position = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(view, position);
            }



        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            // Always returns true, so the long press is consumed even without a listener and no
            // click follows it.
            return true;
        }
    }

    /**
     * Has no effect once the statistics event exists, because comeFromType is read only when that
     * event is built.
     */
    public void setComeFromType(int comeFromType){
        this.comeFromType = comeFromType;
    }

    /**
     * Rows already bound keep their old discount layout until they are bound again.
     */
    public void setIsXFList(boolean xfList){
        this.isXFList = xfList;
    }

    /**
     * Read at each entity's first bind, so rows already reported do not pick up a later value.
     */
    public void setHouseId(String houseId){
        this.houseId = houseId;
    }
}
