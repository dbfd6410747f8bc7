/*
 * Binds a RecyclerView list of new-house entries and can place a single configurable banner header
 * at the top. getItemViewType reads each entity's flagType. Type 1 is wrapped around the
 * ConfigBannerView passed to setConfigBannerView, and every other type inflates a house row that
 * setHouseItem fills in. That fill covers margins, the base-info line, colours, one-time exposure
 * statistics, the picture, the title, prices, tags, the discount and VR. The setters must be
 * called before the relevant holders are created or bound, because the banner view, banner list
 * and comeFromType are read only at those moments.
 */
package com.ralravik.lyj.searchhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.widget.ConfigBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class XFConfigAdapter extends BaseRecycleViewAdapter<XFEntity> {
    /**
     * Optional animator for the VR badge; when it is null, the badge falls back to a plain
     * background drawable.
     */
    private final MyAnimationDrawable mMyAnimationDrawable;
    private OnItemClickListener mItemClickListener;
    private final Context mContext;
    /**
     * Banner entries handed to each banner holder when it is constructed; setTopBannerList refills
     * this same list instead of replacing it.
     */
    private final List<HomeBannerEntity> topBannerList = new ArrayList<>();
    private FilterTypeSelectView selectView;
    private TagGroup mTagGroup;
    private OnItemLongClickListener itemLongClickListener;
    private ConfigBannerView configBannerView;
    /**
     * When false, the discount block and the dynamic line are hidden on every row.
     */
    private boolean isXFList = false;
    /**
     * Exposure event built lazily on the first house bind and then reused for every row, with only
     * the id and position changed per row.
     */
    private ABG0001 pageStatisticEvent;
    private int comeFromType;
    private String houseId;

    public static final int TYPE_HOME_XF_LIST = 1;


    public XFConfigAdapter(Context context, List datas, MyAnimationDrawable mAnimationDrawable) {
        super(context, datas);
        mContext = context;
        mMyAnimationDrawable = mAnimationDrawable;

    }

    @Override
    public int getItemViewType(int position) {
        // The row kind comes from the data itself, so an entry whose flagType equals
        // TYPE_HOME_XF_LIST is the slot the banner header fills.
        return mList.get(position).flagType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_HOME_XF_LIST:
                // The holder wraps the one ConfigBannerView instance set from outside, so the
                // header type yields a holder only after setConfigBannerView has been called.
                if (configBannerView != null) {
                    holder = new XfConfigBannerViewHolder(configBannerView);
                }
                break;
            default:
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_config_esf, parent, false);
                holder = new HouseViewHolder(itemView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header holders only get the current filter UI pushed into their banner, and only once
        // setSelectView has supplied one; house rows get the full bind.
        if (holder instanceof XfBannerViewHolder) {
            if (selectView != null) {
                ((XfBannerViewHolder) holder).bannerView.refreshFilterUI(selectView);
            }
        } else if (holder instanceof XfConfigBannerViewHolder) {
            if (selectView != null) {
                ((XfConfigBannerViewHolder) holder).bannerView.refreshFilterUI(selectView);
            }
        } else if (holder instanceof HouseViewHolder) {
            setHouseItem(holder, position);
        }
    }


    private void setHouseItem(RecyclerView.ViewHolder holder, int position) {
        XFEntity dataEntity = mList.get(position);
        HouseViewHolder houseViewHolder = (HouseViewHolder) holder;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) houseViewHolder.root.getLayoutParams();
        //有顶部banner时，第一个房源的位置减一
        int itemPosition = position;
        if (configBannerView != null) {

            itemPosition -= 1;
        }
        if (itemPosition == 0) {
            layoutParams.topMargin = DimensionUtil.dpToPx(15);
        } else {
            layoutParams.topMargin = DimensionUtil.dpToPx(5);
        }
        houseViewHolder.root.setLayoutParams(layoutParams);
        //添加基本信息布局
        addBaseInfo(houseViewHolder, dataEntity);
        // Built once per adapter, so comeFromType is read only at the first house bind; calling
        // setComeFromType after that does not change pageId or areaId.
        if (pageStatisticEvent == null) {
            pageStatisticEvent = new ABG0001();
            pageStatisticEvent.cityId = AppSettingUtil.getCityNo(mContext);
            pageStatisticEvent.content = new ABG0001.Content();
            pageStatisticEvent.content.typeId = "1";
            pageStatisticEvent.description = "新房频道页";//新房频道页名称
            pageStatisticEvent.location = new ABG0001.Location();
            if (comeFromType == 1) {
                pageStatisticEvent.pageId = "300000";
                pageStatisticEvent.location.areaId = "3001";
            } else {
                pageStatisticEvent.pageId = "320000";
                pageStatisticEvent.location.areaId = "3005";
            }
        }


        // Rows not yet viewed get dark text (#333333) in the title and base info, and viewed rows
        // get grey (#999999); the price and its unit stay red in both cases.
        if (!dataEntity.isLook) {
            houseViewHolder.mTvXfLp.setTextColor(Color.parseColor("#333333"));
            setBaseInfoLayoutState(houseViewHolder, Color.parseColor("#333333"));
            houseViewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            houseViewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
        }


        if (dataEntity.isLook) {
            houseViewHolder.mTvXfLp.setTextColor(Color.parseColor("#999999"));
            setBaseInfoLayoutState(houseViewHolder, Color.parseColor("#999999"));
            houseViewHolder.mTvXfPrice.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
            houseViewHolder.mTvXfPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_F54949));
        }

        // isBrowse is stored on the entity, so each entity sends its two exposure events once,
        // even though scrolling rebinds the row many times. The position sent is the adapter
        // position, which counts the banner header.
        if (!dataEntity.isBrowse) {
            pageStatisticEvent.content.typeValue = String.valueOf(dataEntity.id);
            pageStatisticEvent.location.positionId = String.valueOf(position);
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(pageStatisticEvent));
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("fhId", String.valueOf(dataEntity.id));
            hashMap.put("position", String.valueOf(position));
            hashMap.put("houseType", "3");
            StatisticUtil.onSpecialEvent("A79260672", hashMap);
            dataEntity.isBrowse = true;
        }


        //房源图片
        String picUrl = TextUtils.isEmpty(dataEntity.frontUrl) ? "" : dataEntity.frontUrl + HouseUtil.getImageConfig(mContext);
        PictureDisplayerUtil.displayCirclePic(
                picUrl,
                houseViewHolder.mIvXfPic,
                R.mipmap.config_house_list_no_pic,
                R.mipmap.config_house_list_default, 6);
        //楼盘名及别名

        StringBuilder lpStr = new StringBuilder();
        String findName = !TextUtils.isEmpty(dataEntity.alias) ? dataEntity.alias : dataEntity.name;
        // Taken before the bracketed aliases are appended, so it marks where the bold 16dp span
        // ends and the 12dp span begins.
        int findNameLength = findName.length();
        lpStr.append(findName);
        StringBuilder sb = new StringBuilder();
        // Builds the bracketed part from name (only when alias is the main name), alias2 and
        // alias3, each followed by a full-width comma. The last comma is then removed. For
        // example, alias "X", name "A" and alias2 "B" give "X（A，B）": the first character is
        // bold at 16dp, and the rest is 12dp.
        if (!TextUtils.isEmpty(dataEntity.alias) && !TextUtils.isEmpty(dataEntity.name)) {
            sb.append(dataEntity.name).append("，");
        }
        if (!TextUtils.isEmpty(dataEntity.alias2)) {
            sb.append(dataEntity.alias2).append("，");
        }
        if (!TextUtils.isEmpty(dataEntity.alias3)) {
            sb.append(dataEntity.alias3).append("，");
        }
        String aliasName = sb.toString();
        // The bracket is added only when at least one of name, alias2 or alias3 contributed text;
        // deleteCharAt drops the trailing full-width comma.
        if (TextUtil.isValidate(aliasName)) {
            aliasName = "（" + sb.deleteCharAt(sb.length() - 1).toString() + "）";
            int aliasNameLength = aliasName.length();
            lpStr.append(aliasName);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(lpStr.toString());
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableStringBuilder.setSpan(styleSpan, 0, findNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan findNameSize = new AbsoluteSizeSpan(16, true);
        spannableStringBuilder.setSpan(findNameSize, 0, findNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan allNameSize = new AbsoluteSizeSpan(12, true);
        spannableStringBuilder.setSpan(allNameSize, findNameLength, lpStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        houseViewHolder.mTvXfLp.setText(spannableStringBuilder);
        houseViewHolder.mTvXfLp.setSingleLine(true);
        houseViewHolder.mTvXfLp.setEllipsize(TextUtils.TruncateAt.END);
        // The extra badge image appears whenever carTag has any text; the tag's value is not
        // shown.
        if (!TextUtils.isEmpty(dataEntity.carTag)) {
            houseViewHolder.ivZcjs.setVisibility(View.VISIBLE);
            houseViewHolder.ivZcjs.setImageResource(R.mipmap.config_zcjs);
        } else {
            houseViewHolder.ivZcjs.setVisibility(View.GONE);
        }
        //价格
        if (dataEntity.avgPrice == 0.0) {//待定
            houseViewHolder.mTvXfPrice.setText("待定");
            houseViewHolder.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            houseViewHolder.mTvXfPriceDesc.setVisibility(View.GONE);
            houseViewHolder.mTvXfPriceHead.setVisibility(View.GONE);
        } else {
            houseViewHolder.mTvXfPriceDesc.setVisibility(View.VISIBLE);
            houseViewHolder.mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            houseViewHolder.mTvXfPriceHead.setVisibility(View.GONE);
            houseViewHolder.mTvXfPrice.setText(HouseUtil.formantDot(dataEntity.avgPrice));
            houseViewHolder.mTvXfPriceDesc.setText("元/㎡");
        }
        //展示总价
        if (dataEntity.minAllPrice > 0 && dataEntity.maxAllPrice > 0) {
            houseViewHolder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s-%s万/套", HouseUtil.formantDot(dataEntity.minAllPrice), HouseUtil.formantDot(dataEntity.maxAllPrice)));
            houseViewHolder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else if (dataEntity.minAllPrice > 0) {
            houseViewHolder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(dataEntity.minAllPrice)));
            houseViewHolder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else if (dataEntity.maxAllPrice > 0) {
            houseViewHolder.mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(dataEntity.maxAllPrice)));
            houseViewHolder.mTvXfFirstPay.setVisibility(View.VISIBLE);
        } else {
            houseViewHolder.mTvXfFirstPay.setVisibility(View.GONE);
        }


        TagGroup tagGroup = houseViewHolder.mLlXfTag;
        // Tag views are cleared first, because a recycled row still holds the previous entity's
        // tags.
        tagGroup.removeAllViews();
        String tagString = "";
        // Tags are '@'-separated. For a house outside the current city, "<cityName>楼盘" is added as
        // the first tag. For example, tags "A@B" become "<cityName>楼盘@A@B", which splits into
        // three tags.
        if (AppSettingUtil.getCityNo(mContext).equals(dataEntity.cityCode)) {
            tagString = dataEntity.tags;
        } else {
            if (TextUtil.isValidate(dataEntity.tags)) {
                tagString = dataEntity.cityName + "楼盘@" + dataEntity.tags;
            } else {
                tagString = dataEntity.cityName + "楼盘";
            }
        }
        if (TextUtils.isEmpty(tagString)) {
            tagGroup.setVisibility(View.GONE);
        } else {
            String[] tags = tagString.split("@");
            if (tags != null && tags.length > 0) {
                tagGroup.setVisibility(View.VISIBLE);
                HouseUtil.setLargeListTag(holder.itemView.getContext(), tags, tagGroup, 1, 3);

                // The padding is applied after setLargeListTag has added the tag views, so every
                // child ends up with 5dp horizontal and 1dp vertical padding.
                for (int i = 0; i < tagGroup.getChildCount(); i++) {
                    View view = tagGroup.getChildAt(i);
                    //对每个子View赋值padding值
                    if (null != view) {
                        view.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1), DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));

                    }
                }
            } else {
                tagGroup.setVisibility(View.GONE);
            }
        }
        // Both blocks are reset on every bind. Without the else branches, a recycled row would
        // keep showing the previous entity's discount or dynamic text.
        if (isXFList) {
            //显示优惠
            if (!TextUtils.isEmpty(dataEntity.discount)) {
                houseViewHolder.mLyListDiscount.setVisibility(View.VISIBLE);
                houseViewHolder.mTvListDiscount.setText(dataEntity.discount);
            } else {
                houseViewHolder.mLyListDiscount.setVisibility(View.GONE);
            }
            // The view reused here is named for subway distance, but on this list it shows the
            // xfXmDynamic text.
            if (!TextUtils.isEmpty(dataEntity.xfXmDynamic)) {
                houseViewHolder.tvEsfSubwayDistance.setVisibility(View.VISIBLE);
                houseViewHolder.tvEsfSubwayDistance.setText(dataEntity.xfXmDynamic);
            } else {
                houseViewHolder.tvEsfSubwayDistance.setVisibility(View.GONE);
            }
        } else {
            houseViewHolder.mLyListDiscount.setVisibility(View.GONE);
            houseViewHolder.tvEsfSubwayDistance.setVisibility(View.GONE);
        }
        // VR rows animate the badge through MyAnimationDrawable when one was given to the
        // constructor; otherwise the same drawable is set as the badge background. The badge and
        // its label are shown or hidden together.
        if (dataEntity.isVrHouse) {
            if (mMyAnimationDrawable != null) {
                mMyAnimationDrawable.animateRawManuallyFromXML(
                        R.drawable.list_vr_anim,
                        houseViewHolder.mIvXfVr,
                        null, null);
            } else {
                houseViewHolder.mIvXfVr.setBackgroundResource(R.drawable.list_vr_anim);
            }

            houseViewHolder.mIvXfVr.setVisibility(View.VISIBLE);
            houseViewHolder.mTvXfVr.setVisibility(View.VISIBLE);
        } else {
            houseViewHolder.mIvXfVr.setVisibility(View.GONE);
            houseViewHolder.mTvXfVr.setVisibility(View.GONE);
        }


    }

    /**
     * Stored for HouseViewHolder.onClick, which reads the field at click time, so it can be set or
     * replaced after holders exist.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    /**
     * selectView is pushed into the banner header on each of its binds.
     */
    public void setSelectView(FilterTypeSelectView selectView, TagGroup tagGroup) {
        this.selectView = selectView;
        this.mTagGroup = tagGroup;
    }


    /**
     * Copies the entries into the existing list; a null or empty list leaves it empty. Banner
     * holders read the list only when constructed, so call this before the header holder is
     * created.
     */
    public void setTopBannerList(List<HomeBannerEntity> list) {
        topBannerList.clear();
        if (list != null && list.size() > 0) {
            topBannerList.addAll(list);
        }
    }

    /**
     * Must be set before the adapter creates the header holder; otherwise onCreateViewHolder has
     * no view to wrap for type 1.
     */
    public void setConfigBannerView(ConfigBannerView configBannerlayout) {
        this.configBannerView = configBannerlayout;
    }

    /**
     * Chooses which pageId and areaId pair the exposure event uses (1 picks the first pair, any
     * other value the second); it takes effect only before the first house bind.
     */
    public void setComeFromType(int comeFromType) {
        this.comeFromType = comeFromType;
    }

    public void setIsXFList(boolean isXFList) {
        this.isXFList = isXFList;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    /**
     * Looks up the row's views once at construction, so setHouseItem can rebind them without more
     * lookups, and forwards clicks and long clicks with the current adapter position.
     */
    class HouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        LinearLayout root;
        TextView tvEsfSubwayDistance;
        ImageView ivZcjs;
        /**
         * 基本信息
         */
        ImageView mIvXfPic;
        ImageView mIvXfVr;
        TextView mTvXfVr;
        TextView mTvXfListStatus;
        TextView mTvXfLp;
        LinearLayout mTvXfContent;
        TagGroup mLlXfTag;
        LinearLayout mXfItemInfo;
        ConstraintLayout mLyHouseContent;

        /**
         * 价格信息
         */

        TextView mTvXfPriceHead;
        TextView mTvXfPrice;
        TextView mTvXfPriceDesc;
        TextView mTvXfFirstPay;

        ConstraintLayout mLyListDiscount;
        TextView mTvListDiscount;


        public HouseViewHolder(View itemView) {
            super(itemView);
            root = (LinearLayout) itemView.findViewById(R.id.root);
            tvEsfSubwayDistance = itemView.findViewById(R.id.tv_subway_distance);
            ivZcjs = itemView.findViewById(R.id.im_jxhf);
            mLyHouseContent = itemView.findViewById(R.id.cl_content);
            /**
             * 基本信息
             */
            mIvXfPic = itemView.findViewById(R.id.iv_esfList_pic);
            mIvXfVr = itemView.findViewById(R.id.iv_esfList_vr);
            mTvXfVr = itemView.findViewById(R.id.tv_esfList_vr);
            mTvXfListStatus = itemView.findViewById(R.id.tv_esfList_status);
            mTvXfLp = itemView.findViewById(R.id.tv_esfList_title);
            mTvXfContent = itemView.findViewById(R.id.tv_esfList_base_info);
            mLlXfTag = itemView.findViewById(R.id.ll_tag);
            mXfItemInfo = itemView.findViewById(R.id.ly_esf_price);
            /**
             * 价格信息
             */
            mTvXfPriceHead = itemView.findViewById(R.id.tv_esfList_price_cankao);
            mTvXfPrice = itemView.findViewById(R.id.tv_esfList_price);
            mTvXfPriceDesc = itemView.findViewById(R.id.tv_esfList_price_desc);
            mTvXfFirstPay = itemView.findViewById(R.id.tv_esf_avgPrice);
            mLyListDiscount = itemView.findViewById(R.id.rl_xf_hui);
            mTvListDiscount = itemView.findViewById(R.id.tv_list_discount);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            DSAgent.onClickView(v);
            // The adapter position is read at click time and passed on unchanged, so it can be
            // RecyclerView.NO_POSITION (-1) if the row is being removed.
            int postion = getAdapterPosition();
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, postion);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int postion = getAdapterPosition();
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(v, postion);
            }
            // Returning true consumes the long press, so the normal click does not also fire after
            // it.
            return true;
        }
    }


    /**
     * Treats the whole item view as a BannerView, gives it the shared banner id and loads
     * topBannerList into it at construction.
     */
    class XfBannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        public XfBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }
    }

    /**
     * Same as XfBannerViewHolder, but for a ConfigBannerView; onCreateViewHolder creates this
     * holder for the header type.
     */
    class XfConfigBannerViewHolder extends RecyclerView.ViewHolder {
        ConfigBannerView bannerView;

        public XfConfigBannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (ConfigBannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(topBannerList);
        }
    }

    /**
     * 添加基本信息布局
     */
    private void addBaseInfo(HouseViewHolder houseViewHolder, XFEntity dataEntity) {
        houseViewHolder.mTvXfContent.removeAllViews();
        if (!TextUtils.isEmpty(dataEntity.districtName)) {
            TextView tvView = new TextView(mContext);
            tvView.setTextColor(Color.parseColor("#333333"));
            tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvView.setText(dataEntity.districtName);
            houseViewHolder.mTvXfContent.addView(tvView);
        }

        // Checks both that a label already exists and that a place will follow, so no divider is
        // left dangling when placeName is empty.
        if (houseViewHolder.mTvXfContent.getChildCount() > 0 && !TextUtils.isEmpty(dataEntity.placeName)) {
            View spaceView = new View(mContext);
            spaceView.setBackgroundColor(Color.parseColor("#D4D4D4"));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
            lp.leftMargin = DimensionUtil.dpToPx(5);
            lp.rightMargin = DimensionUtil.dpToPx(5);
            spaceView.setLayoutParams(lp);
            houseViewHolder.mTvXfContent.addView(spaceView);
        }

        if (!TextUtils.isEmpty(dataEntity.placeName)) {
            TextView tvView = new TextView(mContext);
            tvView.setTextColor(Color.parseColor("#333333"));
            tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvView.setText(dataEntity.placeName);
            houseViewHolder.mTvXfContent.addView(tvView);
        }

        String area = "";

        // Builds the area the same way as the total price: "min-maxm²" when both are positive, a
        // single value when only one is, and nothing when neither is, so the area label is
        // skipped.
        if (dataEntity.minArea > 0 && dataEntity.maxArea > 0) {
            area = String.format(Locale.CHINA, "%s-%sm²", HouseUtil.formantDot(dataEntity.minArea), HouseUtil.formantDot(dataEntity.maxArea));

        } else if (dataEntity.minArea > 0) {
            area = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(dataEntity.minArea));
        } else if (dataEntity.maxArea > 0) {
            area = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(dataEntity.maxArea));
        }

        if (!TextUtils.isEmpty(area)) {
            if (houseViewHolder.mTvXfContent.getChildCount() > 0) {
                View spaceView = new View(mContext);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                lp.leftMargin = DimensionUtil.dpToPx(5);
                lp.rightMargin = DimensionUtil.dpToPx(5);
                spaceView.setBackgroundColor(Color.parseColor("#D4D4D4"));
                spaceView.setLayoutParams(lp);
                houseViewHolder.mTvXfContent.addView(spaceView);
            }
            TextView tvView = new TextView(mContext);
            tvView.setTextColor(Color.parseColor("#333333"));
            tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvView.setText(area);
            houseViewHolder.mTvXfContent.addView(tvView);
        }

        String room = "";
        // Unequal room counts give a "min-max房" range and equal ones a single value. String.format
        // never returns empty text, so the room label is always added, even when both counts are
        // 0.
        if (dataEntity.minRoom != dataEntity.maxRoom) {
            room = String.format(Locale.CHINA, "%s-%s房", HouseUtil.formantDot(dataEntity.minRoom), HouseUtil.formantDot(dataEntity.maxRoom));
        } else {
            room = String.format(Locale.CHINA, "%s房", HouseUtil.formantDot(dataEntity.minRoom));
        }

        if (!TextUtils.isEmpty(room)) {
            if (houseViewHolder.mTvXfContent.getChildCount() > 0) {
                View spaceView = new View(mContext);
                spaceView.setBackgroundColor(Color.parseColor("#D4D4D4"));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                lp.leftMargin = DimensionUtil.dpToPx(5);
                lp.rightMargin = DimensionUtil.dpToPx(5);
                spaceView.setLayoutParams(lp);
                houseViewHolder.mTvXfContent.addView(spaceView);
            }
            TextView tvView = new TextView(mContext);
            tvView.setTextColor(Color.parseColor("#333333"));
            tvView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tvView.setText(room);
            tvView.setSingleLine();
            tvView.setEllipsize(TextUtils.TruncateAt.END);
            houseViewHolder.mTvXfContent.addView(tvView);
        }
    }

    /**
     * 设置基本信息的文字颜色
     */
    private void setBaseInfoLayoutState(HouseViewHolder houseViewHolder, int color) {
        if (houseViewHolder.mTvXfLp != null) {//房源信息
            for (int i = 0; i < houseViewHolder.mTvXfContent.getChildCount(); i++) {
                View view = houseViewHolder.mTvXfContent.getChildAt(i);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(color);
                }
            }
        }
    }
}
