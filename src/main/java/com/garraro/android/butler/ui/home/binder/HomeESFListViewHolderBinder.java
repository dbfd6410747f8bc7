/*
 * Binds house-listing rows of a home-page vertical list into a recycled item layout. The adapter
 * creates an ItemHouseViewHolder once per holder and calls onBinderViewHolder for each position;
 * binding sets the top margin, then setHouseItem fills title colour, picture, VR/video badges,
 * prices, tags, traffic text and an optional recommendation tip, with addBaseInfo rebuilding the
 * room/area/orientation/community row first. Because holders are reused, most views are given a
 * visibility on both branches of each check, so stale state from an earlier row is overwritten.
 * Clicks and long clicks go to whichever callbacks the chosen constructor supplied. Only the
 * constructor taking just a click listener starts a background read of saved browse records, whose
 * house ids become available later through getBrowseRecordIds.
 */
package com.garraro.android.butler.ui.home.binder;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleEsfEntity;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SeeHouseRecordDao;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 纵向列表 普通样式 二手房
 *
 */
public class HomeESFListViewHolderBinder extends ItemViewBinder<HomeModuleEsfEntity, HomeESFListViewHolderBinder.ItemHouseViewHolder> {

    private Context mContext;
    private OnItemClickListener mItemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    private FilterHouseEvent mFilterHouseEvent;
    private String mSearchParam;
    /**
     * Optional helper for the VR badge; when null the badge drawable is set as a plain background
     * instead of going through it.
     */
    private MyAnimationDrawable mMyAnimationDrawable;
    /**
     * Stays "" until BrowsingRecordAsyncTask finishes with at least one record, then holds the
     * house ids joined by commas.
     */
    private String browseRecordIds = "";
    /**
     * Gates the whole recommendation-tip block in setHouseItem; with the default false the tip is
     * always hidden.
     */
    private boolean showYiJia = false;

    /**
     * Wires both callbacks but starts no browse-record loading, so getBrowseRecordIds keeps
     * returning "".
     */
    public HomeESFListViewHolderBinder(Context context, OnItemClickListener onItemClickListener, OnItemLongClickListener itemLongClickListener, int pageType){
        this.mContext = context;
        this.mItemClickListener = onItemClickListener;
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * With no listeners, clicks are still reported to DSAgent but forwarded nowhere.
     */
    public HomeESFListViewHolderBinder(Context context,int pageType){
        this.mContext =  context;
    }

    /**
     * The only constructor that launches BrowsingRecordAsyncTask; AsyncTask.execute must be called
     * on the main thread, and browseRecordIds is filled asynchronously, so reading it right after
     * construction yields "".
     */
    public HomeESFListViewHolderBinder(Context context,OnItemClickListener onItemClickListener,int pageType){
        this.mContext =  context;
        this.mItemClickListener = onItemClickListener;
        new BrowsingRecordAsyncTask().execute();
    }

    public HomeESFListViewHolderBinder(Context context,OnItemLongClickListener itemLongClickListener,int pageType){
        this.mContext =  context;
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep their tip state until
     * rebound.
     */
    public void setShowYiJia(boolean showYiJia) {
        this.showYiJia = showYiJia;
    }

    @Override
    protected ItemHouseViewHolder onCreateViewHolder(View itemView) {
        return new ItemHouseViewHolder(itemView);
    }

    @Override
    protected void onBinderViewHolder(CommonListAdapter adapter, ItemHouseViewHolder viewHolder, HomeModuleEsfEntity homeModuleEsfEntity, int i) {
        // The cast requires the root view's parent in the item layout to be a RelativeLayout; any
        // other parent type throws ClassCastException.
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.root.getLayoutParams();
        // Both branches are needed because a recycled holder may carry the other margin: position
        // 0 gets 10dp, every later position 5dp.
        if (i == 0) {
            layoutParams.topMargin = DimensionUtil.dpToPx(10);
        } else {
            layoutParams.topMargin = DimensionUtil.dpToPx(5);
        }
        viewHolder.root.setLayoutParams(layoutParams);
        // With a null esf the holder keeps whatever content the previous binding left.
        if(homeModuleEsfEntity.esf!=null){
            setHouseItem(i,viewHolder,homeModuleEsfEntity.esf);
        }
    }

    /**
     * Looks views up once per holder; both listeners are on the whole item view and report
     * getAdapterPosition, which is RecyclerView.NO_POSITION (-1) while the item is being removed
     * or re-laid-out.
     */
    public class ItemHouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        ImageView ivEsfPic;
        LinearLayout llEsfBaseInfo;
        TextView tvEsfTitle;
        ImageView ivJxhf;
        LinearLayout root;
        ConstraintLayout clContent,clReason;
        TextView tvEsfSubwayDistance,tvReason;
        ImageView ivEsfVideo;
        TextView tvEsfStatus;
        TextView tvEsfListVr;
        TextView tvEsfPrice;
        TextView tvEsfPriceCanCao;
        TextView tvEsfPriceTag;
        TextView tvEsfPriceDesc;
        ImageView ivEsfListVr;
        TextView tvEsfAvgPrice;
        TagGroup llTags;
        RelativeLayout rlPriceTip;
        TextView tvPriceTip;
        ImageView imPriceTip;

        public ItemHouseViewHolder(View itemView) {
            super(itemView);
            clReason = itemView.findViewById(R.id.rl_xf_hui);
            tvReason = itemView.findViewById(R.id.tv_list_discount);
            root = itemView.findViewById(R.id.root);
            clContent = itemView.findViewById(R.id.cl_content);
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
            // Fake bold is applied once at creation and survives rebinding because the paint
            // belongs to the view.
            tvEsfTitle.getPaint().setFakeBoldText(true);
            llEsfBaseInfo = (LinearLayout) itemView.findViewById(R.id.tv_esfList_base_info);
            tvEsfAvgPrice = (TextView) itemView.findViewById(R.id.tv_esf_avgPrice);
            llTags = (TagGroup) itemView.findViewById(R.id.ll_tag);
            rlPriceTip = itemView.findViewById(R.id.rl_price_tip);
            imPriceTip = itemView.findViewById(R.id.im_price_tip);
            tvPriceTip = itemView.findViewById(R.id.tv_price_tip);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Analytics run before forwarding, even when no click listener was supplied.
            DSAgent.onClickView(v);
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(view, getAdapterPosition());
            }
            // Always consumes the long press, so no click follows it, even without a long-click
            // listener.
            return true;
        }
    }

    private void setHouseItem(int position, ItemHouseViewHolder viewHolder, ESFEntity esfEntity) {
        //基本参数
        addBaseInfo(viewHolder, esfEntity);
        // 列表已看颜色修改
        if (!esfEntity.isLook && esfEntity.state == 1) {
            // The three colour checks run in order and later ones win; isLook=false with state 1
            // gives dark text and no status label, while isLook=true with state 2 passes the first
            // check, turns grey, then gets the "未上架" label from the last check.
            viewHolder.tvEsfTitle.setTextColor(Color.parseColor("#333333"));
            // addBaseInfo must already have run, since this recolours the TextViews it created.
            setBaseInfoLayoutState(viewHolder, Color.parseColor("#333333"));
            viewHolder.tvEsfStatus.setVisibility(View.GONE);
        }
        if (esfEntity.isLook) {
            viewHolder.tvEsfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(viewHolder, Color.parseColor("#999999"));
            viewHolder.tvEsfStatus.setVisibility(View.GONE);
        }
        // Placed last so any state other than 1 ends grey with the status label visible,
        // overriding the look checks above.
        if (esfEntity.state != 1) {
            viewHolder.tvEsfTitle.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(viewHolder, Color.parseColor("#999999"));
            viewHolder.tvEsfStatus.setVisibility(View.VISIBLE);
            viewHolder.tvEsfStatus.setText("未上架");
        }
        TextViewUtils.setBoldText(viewHolder.tvEsfTitle);
        // An empty image URL is passed as "" rather than getting the HouseUtil image-config suffix
        // appended, leaving the placeholder resources to cover it.
        String showImgUrl = TextUtils.isEmpty(esfEntity.imageUrl) ? "" : esfEntity.imageUrl + HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(showImgUrl,
                viewHolder.ivEsfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);
        //VR / 视频标识
        if (esfEntity.state == 1) {
            // VR wins over video: a house flagged with both shows only the VR icon and text, with
            // the video icon hidden.
            if (esfEntity.vrHouse) {
                if (mMyAnimationDrawable != null) {
                    mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, viewHolder.ivEsfListVr, null, null);
                } else {
                    viewHolder.ivEsfListVr.setBackgroundResource(R.drawable.list_vr_anim);
                }
                viewHolder.ivEsfListVr.setVisibility(View.VISIBLE);
                viewHolder.tvEsfListVr.setVisibility(View.VISIBLE);
                viewHolder.ivEsfVideo.setVisibility(View.GONE);
            } else {
                viewHolder.ivEsfListVr.setVisibility(View.GONE);
                viewHolder.tvEsfListVr.setVisibility(View.GONE);
                if (esfEntity.videoHouse) {
                    viewHolder.ivEsfVideo.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivEsfVideo.setVisibility(View.GONE);
                }
            }
        } else {
            // Any state other than 1 hides every media badge regardless of the vrHouse and
            // videoHouse flags.
            viewHolder.ivEsfListVr.setVisibility(View.GONE);
            viewHolder.tvEsfListVr.setVisibility(View.GONE);
            viewHolder.ivEsfVideo.setVisibility(View.GONE);
        }
        viewHolder.tvEsfTitle.setText(esfEntity.title);
        if (esfEntity.starHouse) {
            viewHolder.ivJxhf.setVisibility(View.VISIBLE);
        } else {
            viewHolder.ivJxhf.setVisibility(View.GONE);
        }
        //参考均价
        if (esfEntity.saleUnitPrice > 0) {
            // The unit price text is set even when the view is hidden; showOffer == 1 hides it,
            // the same flag that shows the reference label and tag for the total price.
            viewHolder.tvEsfAvgPrice.setText(String.format("%s元/m²", HouseUtil.formantDot(esfEntity.saleUnitPrice)));
            if (esfEntity.showOffer == 1) {
                viewHolder.tvEsfAvgPrice.setVisibility(View.GONE);
            } else {
                viewHolder.tvEsfAvgPrice.setVisibility(View.VISIBLE);
            }
        } else {
            // The no-price text is filled in although the view is hidden, so a later visibility
            // change shows the resource text rather than a stale price.
            viewHolder.tvEsfAvgPrice.setText(mContext.getString(R.string.have_no_price));
            viewHolder.tvEsfAvgPrice.setVisibility(View.GONE);
        }
        //报价
        viewHolder.tvEsfPrice.getPaint().setFakeBoldText(true);
        // Only a positive salePrice is shown as a number; zero or negative falls to the no-price
        // branch.
        if (esfEntity.salePrice > 0) {
            if (esfEntity.showOffer == 1) {
                viewHolder.tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                viewHolder.tvEsfPriceTag.setVisibility(View.VISIBLE);
                String zjReferenceWord = esfEntity.zjReferenceWord;
                // An empty reference word clears the label.
                if (!TextUtils.isEmpty(zjReferenceWord)) {
                    viewHolder.tvEsfPriceCanCao.setText(zjReferenceWord + ":");
                } else {
                    viewHolder.tvEsfPriceCanCao.setText("");
                }
                // The tag name comes from app settings; when it is empty the tag view stays
                // visible with whatever text it already had from the layout or a previous binding.
                String esfTagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                if (!TextUtils.isEmpty(esfTagName)) {
                    viewHolder.tvEsfPriceTag.setText(esfTagName);
                }
            } else {
                viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
                viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
            }
            viewHolder.tvEsfPrice.setText(HouseUtil.formantDot(esfEntity.salePrice));
            viewHolder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
        } else {
            // The number is replaced by a string resource, and the unit text, reference label and
            // tag are all hidden.
            viewHolder.tvEsfPrice.setText(mContext.getString(R.string.have_no_sold_price));
            viewHolder.tvEsfPriceDesc.setVisibility(View.GONE);
            viewHolder.tvEsfPriceCanCao.setVisibility(View.GONE);
            viewHolder.tvEsfPriceTag.setVisibility(View.GONE);
        }
        //标签
        final TagGroup llTags = viewHolder.llTags;
        // Cleared first because the holder may still hold tag views from another listing.
        llTags.removeAllViews();
        String tagstr = esfEntity.tags;
        if (TextUtils.isEmpty(tagstr)) {
            llTags.setVisibility(View.GONE);
        } else {
            // Tags are separated by "@": "a@b" gives two tags, while "@" or "@@" split to an empty
            // array because trailing empty strings are dropped, which reaches the GONE branch
            // below.
            String[] tags = tagstr.split("@");
            if (tags != null && tags.length > 0) {
                llTags.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(viewHolder.itemView.getContext(), tags, llTags, 1, 0);
            } else {
                llTags.setVisibility(View.GONE);
            }
        }
        //二手房未上架时隐藏价格
        if (esfEntity.state != 1) {
            // Runs after the price block and overrides it: a listing whose state is not 1 shows no
            // total price, unit text or unit price.
            viewHolder.tvEsfPrice.setVisibility(View.GONE);
            viewHolder.tvEsfPriceDesc.setVisibility(View.GONE);
            viewHolder.tvEsfAvgPrice.setVisibility(View.GONE);
        } else {
            // Re-shown explicitly because a recycled holder may have had the price hidden by a
            // non-listed row; the average price keeps the visibility chosen earlier.
            viewHolder.tvEsfPrice.setVisibility(View.VISIBLE);
            //当有报价时才显示万元
            if (esfEntity.salePrice > 0) {
                viewHolder.tvEsfPriceDesc.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvEsfPriceDesc.setVisibility(View.GONE);
            }
        }
        // Empty or null traffic text hides the line instead of leaving the previous row's text.
        if(!TextUtils.isEmpty(esfEntity.nearbyTraffic)){
            viewHolder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
            viewHolder.tvEsfSubwayDistance.setText(esfEntity.nearbyTraffic);
        } else{
            viewHolder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }
        // A tip needs both non-empty reasons and showYiJia; type 1 uses the green downward style,
        // types 2 and 3 the identical red upward style, and any other type hides the tip.
        if(!TextUtils.isEmpty(esfEntity.recommendReasons) && showYiJia){
            if (esfEntity.recommendType == 1){
                viewHolder.clReason.setVisibility(View.VISIBLE);
                // The plain discount text is hidden whenever a typed tip is shown; only the
                // price-tip block inside the reason container is used here.
                viewHolder.tvReason.setVisibility(View.GONE);
                viewHolder.rlPriceTip.setVisibility(View.VISIBLE);
                viewHolder.imPriceTip.setBackgroundResource( R.mipmap.icon_price_tip_down);
                viewHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_down);
                viewHolder.tvPriceTip.setTextColor(Color.parseColor("#009A3B"));
                viewHolder.tvPriceTip.setText(esfEntity.recommendReasons);
            }else if (esfEntity.recommendType == 2){
                viewHolder.clReason.setVisibility(View.VISIBLE);
                viewHolder.tvReason.setVisibility(View.GONE);
                viewHolder.rlPriceTip.setVisibility(View.VISIBLE);
                viewHolder.imPriceTip.setBackgroundResource( R.mipmap.icon_bwzf_q);
                viewHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                viewHolder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                viewHolder.tvPriceTip.setText(esfEntity.recommendReasons);
            }else if (esfEntity.recommendType == 3){
                viewHolder.clReason.setVisibility(View.VISIBLE);
                viewHolder.tvReason.setVisibility(View.GONE);
                viewHolder.rlPriceTip.setVisibility(View.VISIBLE);
                viewHolder.imPriceTip.setBackgroundResource( R.mipmap.icon_bwzf_q);
                viewHolder.rlPriceTip.setBackgroundResource(R.drawable.bg_focus_price_tip_up);
                viewHolder.tvPriceTip.setTextColor(Color.parseColor("#E03236"));
                viewHolder.tvPriceTip.setText(esfEntity.recommendReasons);
            }else{
                viewHolder.rlPriceTip.setVisibility(View.GONE);
                viewHolder.clReason.setVisibility(View.GONE);
            }
        } else {
            viewHolder.rlPriceTip.setVisibility(View.GONE);
            viewHolder.clReason.setVisibility(View.GONE);
        }
    }

    /**
     * 获取二手房浏览记录
     */
    private List<ESFEntity> getESFHouseRecordList() {
        // Runs on the AsyncTask worker thread; reads saved records whose HouseType is "2", newest
        // first, and converts each stored JSON payload back into an ESFEntity.
        List<SeeHouseRecord> houseRecordList = new ArrayList<>();
        List<ESFEntity> esfList = new ArrayList<>();
        try {
            // The whole query sits inside the try, so a database failure yields an empty list
            // rather than propagating.
            houseRecordList.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder()
                    .where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(2)))
                    .orderDesc(SeeHouseRecordDao.Properties.CreateTime)
                    .list());
        for (SeeHouseRecord seeHouseRecord : houseRecordList) {
            ESFEntity esfEntity = JSON.parseObject(seeHouseRecord.getJsonData(), ESFEntity.class);
            long timeStatus = TimeUtil.getTodayOrYesterday(seeHouseRecord.getCreateTime());
            // Drops records whose JSON parses to null and keeps only those whose
            // TimeUtil.getTodayOrYesterday result lies between -31 and 0 inclusive.
            if (esfEntity != null && timeStatus <= 0 && timeStatus >= -31) {
                esfList.add(esfEntity);
            }

        }
            } catch (Exception e) {
            // Any exception, including a parse error on one record, ends the loop; the entities
            // collected before it are still returned.
            e.printStackTrace();
        }
        return esfList;
    }

    public void setFilterHouseEvent(FilterHouseEvent filterHouseEvent, String searchParam) {
        this.mFilterHouseEvent = filterHouseEvent;
        this.mSearchParam = searchParam;
    }

    /**
     * Takes effect only for rows bound after the call; existing rows keep the badge set earlier.
     */
    public void setMyAnimationDrawable(MyAnimationDrawable myAnimationDrawable) {
        this.mMyAnimationDrawable = myAnimationDrawable;
    }

    /**
     * Returns "" until the background task has completed with results; onPostExecute writes it on
     * the main thread, so main-thread reads see the update once it has run.
     */
    public String getBrowseRecordIds() {
        return browseRecordIds;
    }

    private void addBaseInfo(ItemHouseViewHolder viewHolder, ESFEntity esfEntity) {
        // The row is rebuilt from scratch each bind; with room 3, parlor 2, an orientation and a
        // community name it holds seven children: room text, divider, area, divider, orientation,
        // divider, name.
        viewHolder.llEsfBaseInfo.removeAllViews();
        //户型
        if (esfEntity.room != 0 || esfEntity.parlor != 0) {
            TextView tvRoomInfo = new TextView(mContext);
            tvRoomInfo.setTextColor(Color.parseColor("#333333"));
            tvRoomInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            // Locale.CHINA fixes the digit formatting of %d regardless of the device locale.
            tvRoomInfo.setText(String.format(Locale.CHINA, "%d室%d厅", esfEntity.room, esfEntity.parlor));
            viewHolder.llEsfBaseInfo.addView(tvRoomInfo);
        }
        // After removeAllViews a child can only exist if the room text was added, so this divider
        // appears only when a room/parlor text precedes the area; with both zero the row starts
        // directly with the area.
        if (viewHolder.llEsfBaseInfo.getChildCount() > 0) {
            View view = new View(mContext);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            params.leftMargin = DimensionUtil.dpToPx(5);
            params.rightMargin = DimensionUtil.dpToPx(5);
            view.setLayoutParams(params);
            viewHolder.llEsfBaseInfo.addView(view);
        }
        //面积
        TextView tvAreaInfo = new TextView(mContext);
        tvAreaInfo.setTextColor(Color.parseColor("#333333"));
        tvAreaInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The area is always added, even when buildingArea is zero.
        tvAreaInfo.setText(String.format("%sm²", HouseUtil.formantDot(esfEntity.buildingArea)));
        viewHolder.llEsfBaseInfo.addView(tvAreaInfo);

        //朝向
        if (!TextUtils.isEmpty(esfEntity.orientation)) {
            // The orientation divider and text are added together, so an empty orientation leaves
            // no dangling divider.
            View view = new View(mContext);
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            params.leftMargin = DimensionUtil.dpToPx(5);
            params.rightMargin = DimensionUtil.dpToPx(5);
            view.setBackgroundColor(Color.parseColor("#D4D4D4"));
            view.setLayoutParams(params);
            viewHolder.llEsfBaseInfo.addView(view);
            TextView tvOrientation = new TextView(mContext);
            tvOrientation.setTextColor(Color.parseColor("#333333"));
            tvOrientation.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvOrientation.setText(String.format("%s", esfEntity.orientation));
            viewHolder.llEsfBaseInfo.addView(tvOrientation);
        }

        //小区
        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#D4D4D4"));
        LinearLayout.LayoutParams params = new
                LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
        params.leftMargin = DimensionUtil.dpToPx(5);
        params.rightMargin = DimensionUtil.dpToPx(5);
        view.setLayoutParams(params);
        viewHolder.llEsfBaseInfo.addView(view);

        TextView tvZl = new TextView(mContext);
        tvZl.setTextColor(Color.parseColor("#333333"));
        tvZl.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // String.format renders a null comName as the text "null".
        tvZl.setText(String.format("%s", esfEntity.comName));
        // Single-line with an end ellipsis, so a long community name is truncated instead of
        // wrapping the row.
        tvZl.setSingleLine();
        tvZl.setEllipsize(TextUtils.TruncateAt.END);
        viewHolder.llEsfBaseInfo.addView(tvZl);
    }

    /**
     * Only TextView children are recoloured; the dividers are plain Views and keep their #D4D4D4
     * background.
     */
    private void setBaseInfoLayoutState(ItemHouseViewHolder viewHolder, int color) {
        if (viewHolder.llEsfBaseInfo != null) {
            for (int i = 0; i < viewHolder.llEsfBaseInfo.getChildCount(); i++) {
                View view = viewHolder.llEsfBaseInfo.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                }
            }
        }
    }

    @Override
    protected int getItemViewId() {
        // This layout must contain every id the holder looks up; a missing title id, for example,
        // makes findViewById return null and the constructor fail at the fake-bold call.
        return R.layout.item_config_esf;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, which is where
     * browseRecordIds is assigned.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>> {


        @Override
        protected List<ESFEntity> doInBackground(Void... voids) {
            return getESFHouseRecordList();
        }

        @Override
        protected void onPostExecute(List<ESFEntity> esfEntities) {
            super.onPostExecute(esfEntities);
            // A null or empty result leaves browseRecordIds at its previous value, "" on first
            // load.
            if (esfEntities != null && esfEntities.size() > 0) {
                StringBuilder esfStr = new StringBuilder();
                for (ESFEntity esf : esfEntities) {
                    esfStr.append(esf.houseId).append(",");
                }
                // Removes the trailing separator: ids 11 and 12 build "11,12," and end as "11,12".
                esfStr.deleteCharAt(esfStr.lastIndexOf(","));
                browseRecordIds = esfStr.toString();
            }
        }
    }
}
