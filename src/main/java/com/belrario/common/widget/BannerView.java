/*
 * Builds the header of a house-listing screen: an auto-sliding image banner with dot indicators, a
 * row of quick-filter tag checkboxes and a bar of five filter buttons (district, price, layout,
 * more, sort). The house source type chosen at construction decides which tags and button labels
 * initView creates. Tag checks edit the shared mFilterEvent, turning its '@'-joined feature names
 * into '@'-joined tag ids, and hand it to the OnClickFilter callback. The host fills the banner
 * with initBannerView, mirrors filter state with refreshFilterUI and refreshTagGroup, and should
 * call onDestroy so the background Timer stops.
 */
package com.belrario.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.R;
import com.belrario.common.adapter.TopBannerAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Custom LinearLayout that inflates its whole content into itself; every field below is wired once
 * in initView, so nothing works until a constructor has run it.
 */
public class BannerView extends LinearLayout {
    private Context mContext;
    private View mVBannerBar;

    private LinearLayout mLlViewPageTips;
    private RelativeLayout mLyViewpager;
    private ViewPager mVpHeaderBanner;
    /**
     * Dot indicator views, one per banner, in banner order; onPageSelected indexes this list with
     * the page position modulo the banner count.
     */
    private List<View> views = new ArrayList<View>();
    /**
     * Copy of the list last passed to initBannerView; its size drives the modulo arithmetic, the
     * auto-slide guard in startSliding and the reset index in the handler.
     */
    private List<HomeBannerEntity> topBannerList = new ArrayList<HomeBannerEntity>();
    /**
     * Set before initView in every constructor, because initView branches on it to choose tags,
     * labels and visible bars.
     */
    private HouseSourceType mHouseType;
    /**
     * Filter state shared by the tag listener, which edits it in place, and refreshTagGroup, which
     * replaces the reference with the caller's object; after that refresh, edits land on the
     * caller's instance.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    private OnClickFilter onClickFilter;


    public FrameLayout xfFrameLayout;
    public TagGroup mLlXfTag;
    /**
     * Display names matched, by index, against the tag id strings in tags; getTagValueByName pairs
     * tagNames[i] with tags[i].
     */
    public String[] tagNames = {"VR看房", "视频看房", "新上", "满五唯一", "满两年", "满五年", "红本在手", "近地铁",
            "复式", "虚拟装修", "精选好房", "低于参考价", "与参考价相近", "业主急卖", "实地核验"};
    /**
     * Tag id strings parallel to tagNames; the lookup loop runs over tags.length, so both arrays
     * must keep the same length and order.
     */
    private String[] tags = {"14", "12", "1", "3", "4", "22", "5", "8", "11", "15", "23", "24","25", "26", "27"};
    /**
     * Tag ids for the rental-style lookup, parallel by index to zfTagNames and read only by
     * getZFTagValueByName.
     */
    private String[] zfTags = {"14", "9", "1", "2", "3", "4", "8", "6"};
    public String[] zfTagNames = {"VR看房", "视频看房", "拎包入住", "带家私", "带家电", "可上网", "近地铁", "随时可看"};

    private LinearLayout mRlDistrict;
    private TextView mTvDistrictDesc;
    private ImageView mIvDistrictArrow;
    private LinearLayout mRlSearchPrice;
    private TextView mTvPriceDesc;
    private ImageView mIvPriceArrow;
    private LinearLayout mRlHuxingDesc;
    private TextView mTvHuxingDesc;
    private ImageView mIvHuxingArrow;
    private LinearLayout mRlSearchMore;
    private TextView mTvMoreDesc;
    private ImageView mIvMoreArrow;
    private LinearLayout mRlListSort;
    private TextView mTvListSort;
    private ImageView mIvListSort;
    private LinearLayout mBannerFilter;
    private View mViewLien, mViewFilterBottomLine;

    /**
     * Convenience constructor for code that builds the view directly with an explicit house source
     * type.
     */
    public BannerView(Context context, HouseSourceType houseType) {
        this(context, null, 0,houseType);
    }

    /**
     * XML-inflation constructor; it reaches the three-argument form, which fixes the type to ESF.
     */
    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Defaults the type to ESF before initView, so views declared in XML always get the ESF tags
     * and labels.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mHouseType= HouseSourceType.ESF;
        initView();
    }

    public BannerView(Context context,  AttributeSet attrs, int defStyleAttr,HouseSourceType type) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mHouseType= type;
        initView();
    }

    /**
     * Each filter container logs the click through DSAgent and then passes that container to the
     * callback. The lookups by id find the same views stored in the fields, since the layout was
     * inflated into this view. Clicks are ignored until setOnClickFilter has been called.
     */
    private void onListener() {
        mRlDistrict.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onClickFilter != null) {
                    onClickFilter.onFilter(findViewById(R.id.rl_search_district));
                }
            }
        });
        mRlSearchPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onClickFilter != null) {
                    onClickFilter.onFilter(findViewById(R.id.rl_search_price));

                }
            }
        });
        mRlHuxingDesc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onClickFilter != null) {
                    onClickFilter.onFilter(findViewById(R.id.rl_huxing_desc));

                }
            }
        });
        mRlSearchMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onClickFilter != null) {
                    onClickFilter.onFilter(findViewById(R.id.rl_search_more));
                }
            }
        });
        mRlListSort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onClickFilter != null) {
                    onClickFilter.onFilter(findViewById(R.id.rl_list_sort));
                }
            }
        });
    }

    /**
     * Inflates the layout, binds all child views, sets up tags and button labels for the house
     * type, and attaches the pager listener. The filter click listeners are attached last.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing true for attachToRoot makes inflate return this view itself, so
        // layout.findViewById searches this view's own children.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.view_list_top_header_banner, this, true);
        mBannerFilter = (LinearLayout) layout.findViewById(R.id.ll_filer);
        mViewLien = layout.findViewById(R.id.top_banner_view);
        mViewFilterBottomLine = layout.findViewById(R.id.v_filter_bottom_line);
        mVpHeaderBanner = (ViewPager) layout.findViewById(R.id.top_banner_vp);
        mBannerFilter.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.bg_C3));
        mRlDistrict = (LinearLayout) layout.findViewById(R.id.rl_search_district);
        mTvDistrictDesc = (TextView) layout.findViewById(R.id.tv_district_desc);
        mIvDistrictArrow = (ImageView) layout.findViewById(R.id.iv_district_arrow);
        mTvPriceDesc = (TextView) layout.findViewById(R.id.tv_price_desc);
        mIvPriceArrow = (ImageView) layout.findViewById(R.id.iv_price_arrow);
        mRlSearchPrice = (LinearLayout) layout.findViewById(R.id.rl_search_price);
        mTvHuxingDesc = (TextView) layout.findViewById(R.id.tv_huxing_desc);
        mIvHuxingArrow = (ImageView) layout.findViewById(R.id.iv_huxing_arrow);
        mRlHuxingDesc = (LinearLayout) layout.findViewById(R.id.rl_huxing_desc);
        mTvMoreDesc = (TextView) layout.findViewById(R.id.tv_more_desc);
        mIvMoreArrow = (ImageView) layout.findViewById(R.id.iv_more_arrow);
        mRlSearchMore = (LinearLayout) layout.findViewById(R.id.rl_search_more);
        mTvListSort = (TextView) layout.findViewById(R.id.tv_list_sort);
        mIvListSort = (ImageView) layout.findViewById(R.id.iv_list_sort);
        mRlListSort = (LinearLayout) layout.findViewById(R.id.rl_list_sort);
        mLlViewPageTips = (LinearLayout) layout.findViewById(R.id.top_banner_ll_tip);
        mLyViewpager = (RelativeLayout) layout.findViewById(R.id.ly_viewpager);
        xfFrameLayout= (FrameLayout)layout.findViewById(R.id.no_data_xffLayout);
        mVBannerBar = layout.findViewById(R.id.banner_v_bar);
        // The thin bar above the banner is hidden for the NEWXF and ESF types and left as the
        // layout defines it for others.
        if(mHouseType==HouseSourceType.NEWXF||mHouseType==HouseSourceType.ESF){
            mVBannerBar.setVisibility(View.GONE);
        }
        mLlXfTag = (TagGroup) layout.findViewById(R.id.ll_xf_tag);


        // YSL and NEWXF share one four-tag set. In that set "最近开盘" sits at index 2, and
        // refreshTagGroup relies on that position.
        if (mHouseType == HouseSourceType.YSL || mHouseType == HouseSourceType.NEWXF) {
            initTaggroup(new String[]{"VR看房", "优惠楼盘", "最近开盘", "免费专车"}, mLlXfTag);
            mLlXfTag.setVisibility(VISIBLE);
        } else if(mHouseType == HouseSourceType.ESF){
            // ESF shows the reference-price tags only when the stored city number equals this code
            // and the guide-price switch reads 1. Any other city or switch value gets the default
            // four tags.
            if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")
                    && AppSettingUtil.getGuidePriceButtonSwitch(BaseApplication.getInstance()) == 1) {
                initTaggroup(new String[]{"低于参考价", "与参考价相近", "满五唯一", "红本在手"}, mLlXfTag);
            } else {
                initTaggroup(new String[]{ "VR看房","满五唯一", "红本在手", "近地铁"}, mLlXfTag);
            }
            mLlXfTag.setVisibility(VISIBLE);
        }
        // Labels go in the order district, price, layout, more, sort. Each call resets them to the
        // default grey through setTvDesc.
        if (mHouseType == HouseSourceType.ESF) {
            setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
            isSortSelectViewShow(true);
        } else if (mHouseType == HouseSourceType.ZF) {
            setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
            isSortSelectViewShow(true);
        } else if (mHouseType == HouseSourceType.YSL || mHouseType == HouseSourceType.NEWXF) {
            setTvDesc(new String[]{"区域", "均价", "户型", "更多", "排序"});
            isSortSelectViewShow(true);
            mViewLien.setVisibility(GONE);
        } else if (mHouseType == HouseSourceType.XQ) {
            setTvDesc(new String[]{"区域", "均价", "更多", "", "排序"});
            mRlSearchMore.setVisibility(GONE);
            mRlListSort.setVisibility(VISIBLE);
        }
        /**
         *设置pager的滑动监听
         */
        mVpHeaderBanner
                .addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        // The pager can hold positions far beyond the banner count, so i % size
                        // maps the page to a banner index. For example, with 3 banners, page 151
                        // gives 151 % 3 = 1.
                        if (topBannerList.size() > 0) {
                            // The dots swap drawables only when the banner index actually changes:
                            // the new one gets the selected drawable and the previous one reverts.
                            // The guard also skips this when no dots exist, which is the
                            // single-banner case.
                            if (views != null && views.size() > 0
                                    && i % topBannerList.size() != mCurrentPosition) {
                                views.get(
                                        i % topBannerList
                                                .size())
                                        .setBackgroundResource(
                                                R.drawable.view_viewpager_tips_selector);
                                views.get(mCurrentPosition)
                                        .setBackgroundResource(
                                                R.drawable.view_viewpager_tips_defualt);
                            }
                            // Recorded even when no dots exist, so the next selection knows which
                            // dot to revert.
                            mCurrentPosition = i % topBannerList.size();
                        }
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1,
                                               int arg2) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int arg0) {

                    }
                });
        onListener();
    }

    /**
     * Shows or hides the sort button; GONE also removes its space from the filter bar.
     */
    private void isSortSelectViewShow(boolean isShow) {
        if (isShow) {
            mRlListSort.setVisibility(VISIBLE);
        } else {
            mRlListSort.setVisibility(GONE);
        }
    }

    /**
     * Needs at least three entries. The fourth label is applied when at least four are passed,
     * and the fifth when at least five are passed. Every label is reset to the default grey.
     */
    private void setTvDesc(String[] tvDesc) {
        mTvDistrictDesc.setText(tvDesc[0]);
        mTvDistrictDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        mTvPriceDesc.setText(tvDesc[1]);
        mTvPriceDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        mTvHuxingDesc.setText(tvDesc[2]);
        mTvHuxingDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        if (tvDesc.length >= 4) {
            mTvMoreDesc.setText(tvDesc[3]);
            mTvMoreDesc.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        }
        if (tvDesc.length >= 5) {
            mTvListSort.setText(tvDesc[4]);
            mTvListSort.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_666666));
        }
    }


    /**
     * Mirrors another filter view's state into this bar. For each of the five buttons, it copies
     * the label text, the full text color state list and the arrow drawable. A null source leaves
     * everything unchanged, but invalidate still runs.
     */
    public void refreshFilterUI(FilterTypeSelectView selectDistrictView) {
        if (selectDistrictView != null && (mTvDistrictDesc != null && mIvDistrictArrow != null)) {
            mTvDistrictDesc.setText(selectDistrictView.getDistrictDescTextView().getText().toString());
            mTvDistrictDesc.setTextColor(selectDistrictView.getDistrictDescTextView().getTextColors());
            mIvDistrictArrow.setImageDrawable(selectDistrictView.getDistrictDescImageView().getDrawable());
        }
        if (selectDistrictView != null && (mTvPriceDesc != null && mIvPriceArrow != null)) {
            mTvPriceDesc.setText(selectDistrictView.getPriceDescTextView().getText().toString());
            mTvPriceDesc.setTextColor(selectDistrictView.getPriceDescTextView().getTextColors());
            mIvPriceArrow.setImageDrawable(selectDistrictView.getPriceDescImageView().getDrawable());
        }
        if (selectDistrictView != null && (mTvHuxingDesc != null && mIvHuxingArrow != null)) {
            mTvHuxingDesc.setText(selectDistrictView.getHouseTypeDescTextView().getText().toString());
            mTvHuxingDesc.setTextColor(selectDistrictView.getHouseTypeDescTextView().getTextColors());
            mIvHuxingArrow.setImageDrawable(selectDistrictView.getHouseTypeDescImageView().getDrawable());
        }
        if (selectDistrictView != null && (mTvMoreDesc != null && mIvMoreArrow != null)) {
            mTvMoreDesc.setText(selectDistrictView.getMoreDescTextView().getText().toString());
            mTvMoreDesc.setTextColor(selectDistrictView.getMoreDescTextView().getTextColors());
            mIvMoreArrow.setImageDrawable(selectDistrictView.getMoreDescImageView().getDrawable());
        }
        if (selectDistrictView != null && (mTvListSort != null && mIvListSort != null)) {
            mTvListSort.setText(selectDistrictView.getSortDescTextView().getText().toString());
            mTvListSort.setTextColor(selectDistrictView.getSortDescTextView().getTextColors());
            mIvListSort.setImageDrawable(selectDistrictView.getSortDescImageView().getDrawable());
        }
        invalidate();
    }

    /**
     * Set while refreshTagGroup changes checkboxes in code, so MyCheckOnCheckedChangeListener
     * ignores those changes instead of editing mFilterEvent and calling the callback.
     */
    public boolean isTagGroupRefresh = false;

    /**
     * Syncs the tag checkboxes with filterEvent. A tag counts as selected when the features string
     * contains its text as a substring. For NEWXF, the checked state is left alone and only the
     * background and text color change. Other types set the checked state, with the flag above
     * keeping the listener quiet.
     */
    public void refreshTagGroup(FilterHouseEvent filterEvent) {
        this.mFilterEvent = filterEvent;
        isTagGroupRefresh = true;
        if (mHouseType == HouseSourceType.NEWXF) {
            for (int j = 0; j < mLlXfTag.getChildCount(); j++) {
                AppCompatCheckBox tagCheckBox = (AppCompatCheckBox) mLlXfTag.getChildAt(j);
                // "最近开盘" is driven by openIndex rather than features, so the loop skips it and the
                // block after the loop styles it.
                if (!"最近开盘".equals(tagCheckBox.getText().toString())) {
                    if (!TextUtils.isEmpty(mFilterEvent.features)
                            && mFilterEvent.features.contains(tagCheckBox.getText().toString())) {
                        tagCheckBox.setBackgroundResource(R.drawable.xf_cb_pressed_tag);
                        tagCheckBox.setTextColor(Color.parseColor("#E03236"));
                    } else {
                        tagCheckBox.setBackgroundResource(R.drawable.xf_cb_normal_tag);
                        tagCheckBox.setTextColor(Color.parseColor("#515151"));
                    }
                }
            }
            // Index 2 is "最近开盘" in the NEWXF tag order set by initView. openIndex 1 marks it
            // selected, and any other value, such as -1, marks it normal.
            AppCompatCheckBox openingTime = (AppCompatCheckBox) mLlXfTag.getChildAt(2);
            if (mFilterEvent.openIndex == 1) {
                openingTime.setBackgroundResource(R.drawable.xf_cb_pressed_tag);
                openingTime.setTextColor(Color.parseColor("#E03236"));
            } else {
                openingTime.setBackgroundResource(R.drawable.xf_cb_normal_tag);
                openingTime.setTextColor(Color.parseColor("#515151"));
            }
        } else {
            for (int i = 0; i < mLlXfTag.getChildCount(); i++) {
                AppCompatCheckBox tagCheckBox = (AppCompatCheckBox) mLlXfTag.getChildAt(i);
                if (!TextUtils.isEmpty(mFilterEvent.features)
                        && mFilterEvent.features.contains(tagCheckBox.getText().toString())) {
                    tagCheckBox.setChecked(true);
                } else {
                    tagCheckBox.setChecked(false);
                }
            }
        }
        // Cleared only after every child is updated. An exception inside the loop would leave it
        // true and silence the listener.
        isTagGroupRefresh = false;
    }

    /**
     * Banner index of the dot currently shown as selected; initBannerView resets it to 0 together
     * with the dots.
     */
    private int mCurrentPosition = 0;

    /**
     * Rebuilds the banner from bannerList. A null or empty list hides this view, the tags and the
     * pager. Otherwise it stores the list, sizes the pager from the first entry's aspect ratio,
     * builds dots when there are at least two banners, sets a new adapter and starts auto-sliding.
     */
    public void initBannerView(final List<HomeBannerEntity> bannerList) {
        topBannerList.clear();
        if (bannerList != null && bannerList.size() > 0) {
            // Tags are shown for YSL, NEWXF and ESF and hidden for every other type whenever
            // banners exist.
            if (mHouseType == HouseSourceType.YSL || mHouseType == HouseSourceType.NEWXF|| mHouseType == HouseSourceType.ESF)
                mLlXfTag.setVisibility(VISIBLE);
            else
                mLlXfTag.setVisibility(GONE);
            topBannerList.addAll(bannerList);
            setVisibility(VISIBLE);
            HomeBannerEntity bannerEntity = bannerList.get(0);
            if (null != bannerEntity && bannerEntity.width > 0
                    && bannerEntity.height > 0) {
                // Height follows the screen width scaled by the first banner's height/width ratio.
                // For example, a 1080-wide screen and a 750x300 banner give 1080 * 300 / 750 =
                // 432. If either size is not positive, the layout height stays as it was.
                int IMAGE_HEIGHT = (int) (DeviceUtil.getScreenWidth(mContext) * bannerEntity.height / bannerEntity.width);
                if (mVpHeaderBanner != null) {
                    mVpHeaderBanner.getLayoutParams().height = IMAGE_HEIGHT;
                }
            }
            if (bannerList.size() >= 2) {
                mLlViewPageTips.setVisibility(VISIBLE);
                mLlViewPageTips.removeAllViews();
                views.clear();
                // Resetting to 0 matches the start page below, where the first dot gets the
                // selected drawable.
                mCurrentPosition = 0;
                /**设置pager的底部指示标记*/
                for (int i = 0; i < bannerList.size(); i++) {
                    View view = new View(mContext);
                    // 填充view对象
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DeviceUtil.dip2px(mContext, 7), DeviceUtil.dip2px(mContext, 7));
                    lp.leftMargin = DeviceUtil.dip2px(mContext, 9);
                    view.setLayoutParams(lp); // 设置属性（大小、左边距等）
                    if (i == 0)
                        view.setBackgroundResource(R.drawable.view_viewpager_tips_selector);
                    else
                        view.setBackgroundResource(R.drawable.view_viewpager_tips_defualt);
                    mLlViewPageTips.addView(view);
                    views.add(view);
                }
            } else {
                mLlViewPageTips.setVisibility(GONE);
                mLlViewPageTips.removeAllViews();
            }
            TopBannerAdapter topBannerAdapter = new TopBannerAdapter(mContext, bannerList);
            mVpHeaderBanner.setAdapter(topBannerAdapter);
            // The start page is a multiple of the count, so page % size is 0, the first banner,
            // which matches dot 0. For example, with 4 banners the pager starts at page 200.
            if (bannerList.size() > 1) {
                if (mVpHeaderBanner != null) {
                    mVpHeaderBanner.setCurrentItem(bannerList.size() * 50,
                            false);
                }
            }
            // Returns without scheduling when fewer than two banners are stored.
            startSliding();
            mVpHeaderBanner.setVisibility(VISIBLE);

        } else {
            setVisibility(GONE);
            mLlXfTag.setVisibility(GONE);
            mVpHeaderBanner.setVisibility(GONE);
        }
    }

    /**
     * Called when this view or an ancestor changes visibility. Sliding runs only while VISIBLE;
     * INVISIBLE and GONE both stop it.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            startSliding();
        } else {
            stopSliding();
        }
    }

    /**
     * Stops the timer and empties the dots, the banner list and all child views. Afterwards the
     * fields still point at the detached children, so the view is not meant to be used again.
     */
    public void onDestroy() {
        stopSliding();
        if (mLlViewPageTips != null)
            mLlViewPageTips.removeAllViews();
        if (views != null)
            views.clear();
        if (topBannerList != null)
            topBannerList.clear();
        this.removeAllViews();
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the fields are nulled for startSliding to build
     * a fresh Timer and TimerTask. Removing what 0 messages drops any page advance already queued
     * but not yet handled.
     */
    public void stopSliding() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Receives the timer's ticks on the thread that created this view, so the pager is only
     * changed there and never on the Timer's own thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //播放过程中，定时的切换到下一张图片
            if (msg.what == 0) {
                if (mVpHeaderBanner != null) {
                    // Moves one page ahead with animation. Only an index that has reached
                    // Integer.MAX_VALUE jumps, without animation, to size * 30, which is again a
                    // multiple of the banner count.
                    int currentIndex = mVpHeaderBanner.getCurrentItem();
                    //判断当前索引是否越界了
                    if (currentIndex < Integer.MAX_VALUE) {
                        //没有越界，这里让ViewPager自己循环切换
                        mVpHeaderBanner.setCurrentItem(currentIndex + 1);
                    } else {
                        mVpHeaderBanner.setCurrentItem(topBannerList.size() * 30, false);
                    }
                }
            }
        }
    };

    /**
     * Idempotent while running: an existing TimerTask means a schedule is already active, so
     * repeated calls, for example from onVisibilityChanged, add no second schedule.
     */
    public void startSliding() {
        if (topBannerList.size() < 2) {
            return;
        }
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    if (handler != null)
                        handler.sendEmptyMessage(0);
                }
            };
            // First tick after 5000 ms, then one every 5000 ms. Each tick posts message 0 to the
            // handler.
            mTimer.schedule(mTimerTask, 5000, 5000);
        }
    }


    /**
     * 返回topbanner的高度
     */
    public int getBannerViewHeight() {
        // Sums the top bar, pager and divider heights. Before the first layout pass, getHeight
        // returns 0 for each, so call this only after layout.
        return mVBannerBar.getHeight() + mVpHeaderBanner.getHeight() + mViewLien.getHeight();
    }


    /**
     * Callback set by the host. onFilter receives the clicked filter container, and onTagCheck
     * receives the edited filter event after each tag change.
     */
    public interface OnClickFilter {
        void onFilter(View v);

        void toMap();

        void onTagCheck(FilterHouseEvent mFilterEvent);

    }

    public void setOnClickFilter(OnClickFilter onClickFilter) {
        this.onClickFilter = onClickFilter;
    }

    /**
     * Adds one checkbox per label. Widths are chosen to fit four per row after three 10dp gaps and
     * two 15dp side margins. For example, if dip2px gives 30 and 45 on a 1080-wide screen, (1080 -
     * 90 - 90) / 4 = 225 per tag.
     */
    private void initTaggroup(String[] tags, TagGroup tagGroup) {
        for (String tag : tags) {
            AppCompatCheckBox tagCheckBox = (AppCompatCheckBox) LayoutInflater.from(mContext)
                    .inflate(R.layout.view_xf_list_tag_item, null);
            int padding = DeviceUtil.dip2px(mContext, 10);
            int margin = DeviceUtil.dip2px(mContext, 15);
            int width = (DeviceUtil.getScreenWidth(mContext) - padding * 3 - margin * 2) / 4;
            int height = DeviceUtil.dip2px(mContext, 25);
            tagCheckBox.setWidth(width);
            tagCheckBox.setHeight(height);
            tagCheckBox.setText(tag);
            tagCheckBox.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            tagGroup.addView(tagCheckBox);
        }
    }

    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Changes made by refreshTagGroup are ignored here, so syncing the UI never loops back
            // into mFilterEvent or the callback.
            if (isTagGroupRefresh) return;
            String name = buttonView.getText().toString();
            // For NEWXF, each toggle is first logged with the city number and tag text. Then
            // "最近开盘" sets openIndex to 1 or -1, and other tags edit features. No tag ids are
            // computed for this type.
            if (mHouseType == HouseSourceType.NEWXF) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                map.put("title", name);
                StatisticUtil.onSpecialEvent("A78444544", map);
                if (buttonView.isChecked()) {
                    if ("最近开盘".equals(name)) {
                        mFilterEvent.openIndex = 1;
                    } else {
                        // Features is an '@'-joined list of names. A name is appended only if the
                        // string does not already contain it as a substring.
                        if (TextUtils.isEmpty(mFilterEvent.features)) {
                            mFilterEvent.features = name;
                        } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(name)) {
                            mFilterEvent.features = mFilterEvent.features + "@" + name;
                        }
                    }
                } else {
                    if ("最近开盘".equals(name)) {
                        mFilterEvent.openIndex = -1;
                    } else {
                        if (!TextUtils.isEmpty(mFilterEvent.features)) {
                            // Removal tries "@name" first, so a name in the middle or at the end
                            // goes with its separator. For example, "VR看房@近地铁" minus 近地铁 gives
                            // "VR看房". A bare name is removed only when no "@name" match exists.
                            if (mFilterEvent.features.contains("@" + name))
                                mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                            else if (mFilterEvent.features.contains(name)) {
                                mFilterEvent.features = mFilterEvent.features.replace(name, "");
                            }
                        }
                    }

                }
            } else if (mHouseType == HouseSourceType.ESF) {
                if (buttonView.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = name;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(name)) {
                        mFilterEvent.features = mFilterEvent.features + "@" + name;
                    }
                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + name))
                            mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                        else if (mFilterEvent.features.contains(name)) {
                            mFilterEvent.features = mFilterEvent.features.replace(name, "");
                        }
                    }
                }
                // ESF converts the edited names into ids from the tags table after every change,
                // so tagsAnd always follows features.
                mFilterEvent.tagsAnd = getTagValueByName(mFilterEvent.features);
            } else {
                if (buttonView.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = name;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(name)) {
                        mFilterEvent.features = mFilterEvent.features + "@" + name;
                    }
                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + name))
                            mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                        else if (mFilterEvent.features.contains(name)) {
                            mFilterEvent.features = mFilterEvent.features.replace(name, "");
                        }
                    }
                }
                mFilterEvent.tagsAnd = getZFTagValueByName(mFilterEvent.features);
            }
            // Called after every toggle except ignored refreshes, with the same mFilterEvent
            // instance that was edited in place.
            if (onClickFilter != null) {
                onClickFilter.onTagCheck(mFilterEvent);
            }
        }
    }

    /**
     * 根据标签名组合成接口需要的标签id字符串，以@分隔
     */
    public String getTagValueByName(String name) {
        // Output follows table order, not the order of the names. For example, "近地铁@VR看房" matches
        // index 0 and index 7 and gives "14@8". Matching is by substring, and empty or null input
        // returns "".
        if (!TextUtils.isEmpty(name)) {
            StringBuffer tags_xf = new StringBuffer();
            for (int i = 0; i < tags.length; i++) {
                if (name.contains(tagNames[i])) {
                    if (TextUtils.isEmpty(tags_xf)) {
                        tags_xf.append(tags[i]);
                    } else {
                        tags_xf.append("@");
                        tags_xf.append(tags[i]);
                    }
                }
            }
            return tags_xf.toString();
        }
        return "";
    }

    /**
     * Same algorithm as getTagValueByName over the zfTagNames and zfTags pair. For example, "近地铁"
     * alone matches index 6 and returns "8".
     */
    public String getZFTagValueByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            StringBuffer tags_xf = new StringBuffer();
            for (int i = 0; i < zfTags.length; i++) {
                if (name.contains(zfTagNames[i])) {
                    if (TextUtils.isEmpty(tags_xf)) {
                        tags_xf.append(zfTags[i]);
                    } else {
                        tags_xf.append("@");
                        tags_xf.append(zfTags[i]);
                    }
                }
            }
            return tags_xf.toString();
        }
        return "";
    }
}
