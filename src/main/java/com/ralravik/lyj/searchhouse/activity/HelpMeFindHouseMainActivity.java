/*
 * Collects a house-search request on a three-tab form, where tab 0 is "esf", tab 1 is "xf" and tab
 * 2 is "zf", then either hands the request to HelpMeFindHouseResultActivityOld or returns it to
 * the caller. One HelpMeFindHouseCommitEntity holds the shared state: intent extras seed it, the
 * loader and the price and area bottom sheets write to it, getValueBySort copies tag selections
 * into it, and submit stores it as JSON history keyed by city code and type. Saved history for a
 * city and type can skip the form entirely, whether the user taps a tab or changes city. When
 * fromType is 1 and the type is not "xf", submit first calls the ticket endpoint and moves on to
 * the result screen only if that call succeeds, optionally posting a consult message first.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.NestedScrollView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.tagfilter.NewTagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.chat.entity.ConsultingPhoneEntity;
import com.ralravik.lyj.chat.entity.SendZfkEntity;
import com.ralravik.lyj.chat.session.extension.ConsultingPhoneAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkAttachment;
import com.ralravik.lyj.chat.session.extension.SendZfkZfAttachment;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.city.CityPicker;
import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import com.ralravik.lyj.searchhouse.fragment.FindHouseSelectAreaFragment;
import com.ralravik.lyj.searchhouse.fragment.FindHouseSelectPriceFragment;
import com.ralravik.lyj.searchhouse.fragment.FindHouseSelectPriceZfFragment;
import com.ralravik.lyj.searchhouse.utils.HelpMeFindHouseDyUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * Screen behind the form. It is its own click listener for every tappable view registered in
 * initView, and its own loader callback for the area and subway data of the chosen city.
 * isCommonCity, esfTicket, zfTicket, tabTopTitles and the option lists (huxings, mianjis, sfYs,
 * houseDemand, esfPianHaos, xfPianHaos, zfType, zfMainJi, zfFeature, zfHouseState) come from
 * HelpMeFindHouseBaseActivity. This class only reads them, except isCommonCity, which the city
 * picker callback assigns.
 */
public class HelpMeFindHouseMainActivity extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity> {
    private ImageView mImgReturn;
    private TextView mTvCity;
    private TextView mTvCityNoOpenSwitch;
    private TextView mTvPriceLow;
    private TextView mTvPriceHigh;
    private TextView mTvArea;
    private TextView mTvZfPriceLow;
    private TextView mTvZfPriceHigh;
    private TextView mTvZfArea;
    /**
     * Header background image; initIndicator and refreshUI swap it among the esf, xf and zf images
     * to match the current type.
     */
    private ImageView mIvBgTitle;
    /**
     * Icon that mirrors isZfGetPhone; the ll_get_phone click branch switches its background
     * between the chosen and unchosen images.
     */
    private ImageView ivZfGetPhone;

    /**
     * Option views for the esf and xf page; getValueBySort reads them only in its non-"zf" branch,
     * and refreshUI rebuilds them whenever it redraws that page.
     */
    private NewTagFilterLabelView mTlJushiTagView;
    private NewTagFilterLabelView mTlMianjiTagView;
    private NewTagFilterLabelView mTlPianhaoTagView;
    private NewTagFilterLabelView mTlSfTagView;
    private NewTagFilterLabelView mTlHouseDemandTagView;
    /**
     * Option views for the zf page; getValueBySort reads them only when the type is "zf", and
     * refreshUI rebuilds them when it redraws that page.
     */
    private NewTagFilterLabelView mTlZfTypeTagView;
    private NewTagFilterLabelView mTlZfMainJiTagView;
    private NewTagFilterLabelView mTlZfFeatureTagView;
    private NewTagFilterLabelView mTlZfHouseSateTagView;
    /**
     * Free-text note; the watcher in initView counts its characters into tvOtherTip,
     * getValueBySort copies it into beizhuShowStr, and refreshUI clears it whenever it redraws the
     * esf or xf page.
     */
    private EditText edOther;
    private TextView tvOtherTip;
    private TextView tvSfPg;
    private TextView tvYs;
    /**
     * Ticket badges showing the ticket amount for the tab that is not selected. initIndicator
     * shows one when fromType is 1 and that tab's ticket is missing or its status is not 1;
     * tapping the badge's tab hides it again.
     */
    private TextView tvZfTip;
    private TextView tvEsfTip;
    private TextView mTvCommit;
    private RelativeLayout layoutTop;
    private NestedScrollView scrollView;
    private RelativeLayout rlCommit;
    /**
     * Budget mode switch: checking rb_zj makes getValueBySort store ysType 2, and any other state
     * stores 1. The listener in initView also restyles both buttons and the question text.
     */
    private RadioGroup rgYs;
    private RadioButton rbSf;
    private RadioButton rbZj;
    private LinearLayout llSf;
    /**
     * Row for phone authorisation. Only code paths with fromType 1 make it visible: the initial
     * esf or zf tab in initIndicator, or a later tap on tab 0 or 2. Any other tab tap hides it.
     */
    private LinearLayout llZfGetPhone;

    private CommonNavigator mCommonNavigator;
    private MagicIndicator mIndicatorTop;
    /**
     * Area and subway lists for the current city. They start empty and are replaced in
     * onLoadFinished, then passed unchanged to the area bottom sheet.
     */
    private ArrayList<AreaRecord> mCityInfoList = new ArrayList<>();
    private ArrayList<SubwayRecord> mSubwayInfoList = new ArrayList<>();
    /**
     * The request being edited. Parsing a cached tab history and the area sheet callback both
     * replace this object outright rather than mutate it, so code must read the field afresh
     * instead of holding an earlier reference.
     */
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();

    /**
     * 显示乐乐卷Toast及乐乐卷金额
     */
    private boolean isShowLeLeJuanToast = false;

    private RelativeLayout rlTitle;
    private ImageView mIvTitle;
    private TextView tvTitle;
    private TextView tvSubTitle;
    /**
     * Collapsible extra sections for the esf/xf page and the zf page. refreshUI collapses them and
     * shows the matching "show more" link; the tv_show_more and tv_show_more2 clicks expand them
     * and hide the link.
     */
    private View mLySecondePage;
    private View mLySecondePage2;
    private TextView mTvShowMore;
    private TextView mTvShowMore2;

    /**
     * Three panels of which initTagView and refreshUI show exactly one: the city-not-open panel
     * when isCommonCity is false, page 1 for "esf" or "xf", or page 2 for "zf".
     */
    private View mLyCityNoOpen;
    private View mLyPage1Content;
    private View mLyPage2Content;


    /**
     * Read from the "fromType" extra, default 0. Value 1 turns on the ticket toast, the ticket
     * badges, the phone row, ticket wording in the subtitle and button, and the ticket request on
     * submit for non-"xf" types.
     */
    private int fromType = 0;       //0 普通找房   1 领券找房
    /**
     * Starts true and flips on each ll_get_phone tap. It decides whether noIntentionConsult runs
     * after a successful ticket claim, chooses the description logged on submit, and is forwarded
     * to the result screen as isGetZfUserPhone.
     */
    private boolean isZfGetPhone = true;

    /**
     * Order matters: getIntentData must seed cityCode, cityName and type before initView, because
     * initView shows the city name and selects the starting tab from the type. restartLoader comes
     * after that, so the loader is built with the intent's city code. A non-empty "ext" extra is
     * passed to HelpMeFindHouseDyUtil's goToHalfHouseList, and fromType 1 logs a special
     * statistics event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
        getSupportLoaderManager().restartLoader(0, null, this);
        if (!TextUtils.isEmpty(ext)){
            HelpMeFindHouseDyUtil.getInstance().goToHalfHouseList(ext);
        }
        if (fromType == 1) {
            StatisticUtil.onSpecialEvent("A88908544");
        }

    }

    /**
     * The city code is fixed when the loader is built, so every city change has to call
     * restartLoader, not initLoader, to load that city's areas and subways. The application
     * context is passed in, so the loader holds no reference to this activity.
     */
    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int id, Bundle args) {
        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode);
    }

    /**
     * Replaces both lists and resets the entity's area to empty code with label "不限", its minimum
     * price to 0 with label "0", and its maximum to 99999999 with label "不限". Both tabs get the
     * same reset, so area codes or prices chosen for the previous city never carry over. For
     * example, after picking a new city with an area already selected, the area label returns to
     * "不限" once this runs.
     */
    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity data) {
        // These fields are read from the delivered entity with no null check, so the loader must
        // not deliver null.
        mCityInfoList = data.areaInfo;
        mSubwayInfoList = data.subwayInfo;
        mHelpMeFindHouseCommitEntity.areaCode = "";
        mHelpMeFindHouseCommitEntity.areaShowStr = "不限";
        mHelpMeFindHouseCommitEntity.minPrice = 0;
        mHelpMeFindHouseCommitEntity.minPriceStr = "0";
        mHelpMeFindHouseCommitEntity.maxPrice = 99999999;
        mHelpMeFindHouseCommitEntity.maxPriceStr = "不限";
        // The six labels belong to both the esf/xf and the zf pages, so both are reset whichever
        // page is visible. The work is posted through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mTvZfArea.setText("不限");
                mTvZfPriceLow.setText("0");
                mTvZfPriceHigh.setText("不限");
                mTvArea.setText("不限");
                mTvPriceLow.setText("0");
                mTvPriceHigh.setText("不限");
            }
        });
    }

    /**
     * Nothing to release: the lists read from the last result stay in place until the next
     * onLoadFinished replaces them.
     */
    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {

    }

    /**
     * Supplies the layout resource through the getContentViewRes hook that
     * HelpMeFindHouseBaseActivity declares.
     */
    @Override
    protected int getContentViewRes() {
        return R.layout.searchhouse_activity_help_find_house_main;
    }

    /**
     * Raw "ext" extra. It is only tested for emptiness in onCreate and forwarded unparsed.
     */
    private String ext;

    /**
     * Only non-empty extras overwrite the entity's defaults, so a missing or empty "cityCode",
     * "cityName" or "type" keeps whatever HelpMeFindHouseCommitEntity starts with. "isZfk"
     * defaults to false and "fromType" to 0. A fromType of 1 also enables the ticket toast that
     * initIndicator shows for the starting tab.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            String cityCode = getIntent().getStringExtra("cityCode");
            String cityName = getIntent().getStringExtra("cityName");
            String type = getIntent().getStringExtra("type");
            ext = getIntent().getStringExtra("ext");
            isZfk = getIntent().getBooleanExtra("isZfk", false);

            fromType = getIntent().getIntExtra("fromType", 0);
            if (!TextUtils.isEmpty(cityCode)) {
                mHelpMeFindHouseCommitEntity.cityCode = cityCode;
            }
            if (!TextUtils.isEmpty(cityName)) {
                mHelpMeFindHouseCommitEntity.cityName = cityName;
            }
            if (!TextUtils.isEmpty(type)) {
                mHelpMeFindHouseCommitEntity.type = type;
            }

            if (fromType == 1) {
                isShowLeLeJuanToast = true;
            }
        }
    }

    /**
     * Looks up every view, wires listeners, then calls initIndicator and initTagView in that
     * order. initIndicator selects the starting tab and ends with refreshUI; initTagView then
     * configures selection limits and sets panel visibility again for the same type.
     */
    private void initView() {
        scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
        layoutTop = (RelativeLayout) findViewById(R.id.rl_top);
        rlTitle = (RelativeLayout) findViewById(R.id.layout_title);
        mIvTitle = (ImageView) findViewById(R.id.iv_title);
        // Pads the title bar down by the status bar height so its content sits below the status
        // bar.
        rlTitle.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        mIvBgTitle = (ImageView) findViewById(R.id.iv_bg_title);
        tvSubTitle = (TextView) findViewById(R.id.tv_subtitle);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mIndicatorTop = (MagicIndicator) findViewById(R.id.indicator_top);
        mTvPriceLow = (TextView) findViewById(R.id.tv_price_low);
        mTvPriceHigh = (TextView) findViewById(R.id.tv_price_high);
        mTvArea = (TextView) findViewById(R.id.tv_area);

        tvZfTip = (TextView) findViewById(R.id.tv_zf_tip);
        // When the base class provides no zf ticket, the badge falls back to 200; the esf badge
        // below falls back to 1000. For example, a null zfTicket gives "200元乐乐劵".
        tvZfTip.setText((zfTicket != null ? zfTicket.money : 200) + "元乐乐劵");
        tvEsfTip = (TextView) findViewById(R.id.tv_esf_tip);
        tvEsfTip.setText((esfTicket != null ? esfTicket.money : 1000) + "元乐乐劵");

        mTvZfPriceLow = (TextView) findViewById(R.id.tv_zf_price_low);
        mTvZfPriceHigh = (TextView) findViewById(R.id.tv_zf_price_high);
        mTvZfArea = (TextView) findViewById(R.id.tv_zf_area);
        mTlJushiTagView = (NewTagFilterLabelView) findViewById(R.id.tl_jushi_tag_view);
        mTlMianjiTagView = (NewTagFilterLabelView) findViewById(R.id.tl_mianji_tag_view);
        mTlPianhaoTagView = (NewTagFilterLabelView) findViewById(R.id.tl_pianhao_tag_view);
        rlCommit = (RelativeLayout) findViewById(R.id.tv_commit_layout);
        mTvCommit = (TextView) findViewById(R.id.tv_commit);

        mImgReturn = (ImageView) findViewById(R.id.img_return);

        mLyPage1Content = findViewById(R.id.ly_page1_content);
        mLyPage2Content = findViewById(R.id.ly_page2_content);
        mTvCityNoOpenSwitch = (TextView) findViewById(R.id.tv_city_noOpen_switch);
        mLyCityNoOpen = findViewById(R.id.ly_city_noOpen);

        mLySecondePage = findViewById(R.id.ly_seconde_page);
        mLySecondePage2 = findViewById(R.id.ly_seconde_page2);

        mTvShowMore = (TextView) findViewById(R.id.tv_show_more);
        mTvShowMore2 = (TextView) findViewById(R.id.tv_show_more2);

        tvYs = (TextView) findViewById(R.id.tv_ys);
        rgYs = (RadioGroup) findViewById(R.id.rg_ys_type);
        rbSf = (RadioButton) findViewById(R.id.rb_sf);
        rbZj = (RadioButton) findViewById(R.id.rb_zj);
        llSf = (LinearLayout) findViewById(R.id.ll_sf);
        mTlSfTagView = (NewTagFilterLabelView) findViewById(R.id.tl_sf_tag_view);
        tvSfPg = (TextView) findViewById(R.id.tv_sf_pg);

        mTlHouseDemandTagView = (NewTagFilterLabelView) findViewById(R.id.tl_house_demand_tag_view);
        edOther = (EditText) findViewById(R.id.ed_other);
        tvOtherTip = (TextView) findViewById(R.id.tv_other_tip);

        mTlZfTypeTagView = (NewTagFilterLabelView) findViewById(R.id.tl_zf_type_tag_view);

        mTlZfMainJiTagView = (NewTagFilterLabelView) findViewById(R.id.tl_zf_mianji_tag_view);
        mTlZfFeatureTagView = (NewTagFilterLabelView) findViewById(R.id.tl_zf_feature_tag_view);
        mTlZfHouseSateTagView = (NewTagFilterLabelView) findViewById(R.id.tl_zf_house_state_tag_view);

        llZfGetPhone = (LinearLayout) findViewById(R.id.ll_get_phone);
        ivZfGetPhone = (ImageView) findViewById(R.id.iv_get_phone);

        // Measuring with UNSPECIFIED specs gives the title bar its natural height before the first
        // layout pass. The title image is then placed that many pixels plus 2dp down. For example,
        // a measured height of 150px at density 3 gives a topMargin of 156px.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlTitle.measure(w, h);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvTitle.getLayoutParams();
        layoutParams.topMargin = rlTitle.getMeasuredHeight() + DimensionUtil.dpToPx(2);
        mIvTitle.setLayoutParams(layoutParams);

        mTvCity.setOnClickListener(this);
        mTvPriceLow.setOnClickListener(this);
        mTvPriceHigh.setOnClickListener(this);
        mTvArea.setOnClickListener(this);
        mTvZfPriceLow.setOnClickListener(this);
        mTvZfPriceHigh.setOnClickListener(this);
        mTvZfArea.setOnClickListener(this);
        mTvCommit.setOnClickListener(this);

        mImgReturn.setOnClickListener(this);
        mTvCityNoOpenSwitch.setOnClickListener(this);
        tvSfPg.setOnClickListener(this);

        mTvShowMore.setOnClickListener(this);
        mTvShowMore2.setOnClickListener(this);
        llZfGetPhone.setOnClickListener(this);


        // Starts rb_sf in the bold style the listener gives it when checked, before any check
        // change has fired.
        rbSf.getPaint().setFakeBoldText(true);
        // Keeps the two budget buttons visually exclusive: the checked one gets bold white text
        // and the other plain black, and the question switches between down-payment and total
        // budget wording. getValueBySort later reads rbZj.isChecked to set ysType.
        rgYs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_sf) {
                    rbSf.getPaint().setFakeBoldText(true);
                    rbSf.setTextColor(Color.parseColor("#FFFFFF"));
                    rbZj.getPaint().setFakeBoldText(false);
                    rbZj.setTextColor(Color.parseColor("#000000"));
                    tvYs.setText("您的首付预算是多少？");
                } else {
                    rbSf.getPaint().setFakeBoldText(false);
                    rbSf.setTextColor(Color.parseColor("#000000"));
                    rbZj.getPaint().setFakeBoldText(true);
                    rbZj.setTextColor(Color.parseColor("#FFFFFF"));
                    tvYs.setText("您的总价预算是多少？");
                }
            }
        });
        // Counter for the free-text note. An empty field shows "0/300", otherwise the character
        // count, for example 12 characters shows "12/300". The 300 here is only displayed; this
        // watcher does not trim the text.
        edOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    tvOtherTip.setText("0/300");
                } else {
                    tvOtherTip.setText(s.toString().length() + "/300");
                }
            }
        });


        mTvCity.setText(mHelpMeFindHouseCommitEntity.cityName);
        initIndicator();
        initTagView();

        // Only the vertical offset (i1, the new scrollY) matters; onViewScroll uses it to switch
        // the title bar between transparent and white.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int i, int i1, int i2, int i3) {
                onViewScroll(i1);
            }
        });

    }

    /**
     * Builds the three-tab navigator over tabTopTitles and selects the starting tab from the
     * entity type. "esf" goes to tab 0, "zf" to tab 2, and any other value, including null, goes
     * to tab 1. When fromType is 1 it shows the ticket toast for the starting tab, the badge of
     * any other ticket tab not yet claimed, and the phone row. It then calls refreshUI to draw the
     * matching page.
     */
    private void initIndicator() {
        mCommonNavigator = new CommonNavigator(this);
        mIndicatorTop.setNavigator(mCommonNavigator);
        // getCount returns tabTopTitles.length, but the click handler maps only indexes 0 and 1
        // explicitly and treats every other index as "zf".
        final CommonNavigatorAdapter npa = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTopTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title inflates its own tab item layout. Selection colours the text red and
                // shows the underline; deselection restores grey text and hides the underline
                // while keeping its space (INVISIBLE).
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(HelpMeFindHouseMainActivity.this);

                View customLayout = LayoutInflater.from(HelpMeFindHouseMainActivity.this).inflate(R.layout.searchhouse_zhaofang_item_top_tab, null);
                commonPagerTitleView.setContentView(customLayout);

                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                final View vLine = commonPagerTitleView.findViewById(R.id.v_indector);

                titleText.setText(tabTopTitles[index]);

                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#E03236"));
                        vLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#333333"));
                        vLine.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });

                // On tap the indicator is moved by hand, the entity is cleared without a city
                // reset (clearInfo(false)), and the type is set from the index: 0 is "esf", 1 is
                // "xf", anything else "zf". For an open city it then either jumps to cached
                // history or redraws an empty form; for a closed city it only redraws. The phone
                // row and ticket badges are adjusted last.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        mIndicatorTop.onPageSelected(index);
                        mCommonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                        mHelpMeFindHouseCommitEntity.clearInfo(false);
                        mHelpMeFindHouseCommitEntity.type = index == 0 ? "esf" : index == 1 ? "xf" : "zf";
                        if (isCommonCity) {
                            rlCommit.setVisibility(View.VISIBLE);
                            // Outside ticket mode every tab may reuse history; in ticket mode only
                            // the "xf" tab takes this path. A cached entry replaces the entity,
                            // opens the result screen without animation, and finishes this screen,
                            // so the rest of the handler runs on a finishing activity.
                            if (fromType != 1 || index == 1) {
                                String cacheEntityStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type);
                                if (!TextUtils.isEmpty(cacheEntityStr)) {
                                    mHelpMeFindHouseCommitEntity = JSON.parseObject(cacheEntityStr, HelpMeFindHouseCommitEntity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
                                    bundle.putInt("fromType", fromType);
                                    IntentUtil.gotoActivityNoAnim(HelpMeFindHouseMainActivity.this, HelpMeFindHouseResultActivityOld.class, bundle);
                                    finish();
                                } else {
                                    // refreshUI blanks the area label, so the entity's area is
                                    // reset and both area labels are set back to "不限" afterwards
                                    // to keep label and entity in step.
                                    refreshUI();
                                    mHelpMeFindHouseCommitEntity.areaCode = "";
                                    mHelpMeFindHouseCommitEntity.areaShowStr = "不限";
                                    mTvArea.setText("不限");
                                    mTvZfArea.setText("不限");
                                }
                            } else {
                                // the cached result is only reused once the ticket of this tab has been claimed
                                if (!(index == 0 && (esfTicket == null || esfTicket.status != 1) || index == 2 && (zfTicket == null || zfTicket.status != 1))) {
                                    String cacheEntityStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type);
                                    if (!TextUtils.isEmpty(cacheEntityStr)) {
                                        mHelpMeFindHouseCommitEntity = JSON.parseObject(cacheEntityStr, HelpMeFindHouseCommitEntity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
                                        bundle.putInt("fromType", fromType);
                                        IntentUtil.gotoActivityNoAnim(HelpMeFindHouseMainActivity.this, HelpMeFindHouseResultActivityOld.class, bundle);
                                        finish();
                                    } else {
                                        refreshUI();
                                        mHelpMeFindHouseCommitEntity.areaCode = "";
                                        mHelpMeFindHouseCommitEntity.areaShowStr = "不限";
                                        mTvArea.setText("不限");
                                        mTvZfArea.setText("不限");
                                    }
                                } else {
                                    refreshUI();
                                    mHelpMeFindHouseCommitEntity.areaCode = "";
                                    mHelpMeFindHouseCommitEntity.areaShowStr = "不限";
                                    mTvArea.setText("不限");
                                    mTvZfArea.setText("不限");
                                }
                            }
                        } else {
                            // A city that is not open keeps the form hidden; refreshUI only swaps
                            // the header, subtitle and button text for the new type.
                            rlCommit.setVisibility(View.GONE);
                            refreshUI();
                        }

                        // The phone row is hidden first, then shown again only in ticket mode on
                        // tab 0 or 2, so tapping tab 1 always hides it. Tapping a ticket tab also
                        // hides that tab's own badge, since the user is now on it.
                        llZfGetPhone.setVisibility(View.GONE);
                        if (fromType == 1) {
                            if (index == 2) {
                                if (tvZfTip.getVisibility() == View.VISIBLE){
                                    tvZfTip.setVisibility(View.GONE);
                                }
                                llZfGetPhone.setVisibility(View.VISIBLE);
                            }
                            if (index == 0) {
                                if (tvEsfTip.getVisibility() == View.VISIBLE){
                                    tvEsfTip.setVisibility(View.GONE);
                                }
                                llZfGetPhone.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                });
                return commonPagerTitleView;
            }

            // Underline indicator: mode 2 as passed, 3dp tall, 23dp wide, 2dp corner radius, drawn
            // in the same red as the selected title.
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 23));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        };
        mCommonNavigator.setAdapter(npa);

        // onPageSelected and onPageScrolled are called directly because no ViewPager drives this
        // navigator; without them the title colours and underline would not match the starting
        // type.
        if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {
            mIndicatorTop.onPageSelected(0);
            mCommonNavigator.getPagerIndicator().onPageScrolled(0, 0, 0);
            mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
            if (isShowLeLeJuanToast) {
                CommonUtils.toastWithIcon(this, "完善买房需求，即可领取\n" + (esfTicket != null ? esfTicket.money : 1000) + "元乐乐券", R.mipmap.icon_edit_lelejuan_toast);
            }
            // On the esf start tab in ticket mode, the zf badge appears only if zfTicket is
            // missing or its status is not 1. The else-if below mirrors this for the esf badge on
            // the zf start tab.
            if (fromType == 1) {
                if (zfTicket == null || zfTicket.status != 1) {
                    tvZfTip.setVisibility(View.VISIBLE);
                }
                llZfGetPhone.setVisibility(View.VISIBLE);
            }
        } else if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
            mIndicatorTop.onPageSelected(2);
            mCommonNavigator.getPagerIndicator().onPageScrolled(2, 0, 0);
            mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
            if (isShowLeLeJuanToast) {
                CommonUtils.toastWithIcon(this, "完善租房需求，即可领取\n" + (zfTicket != null ? zfTicket.money : 200) + "元乐乐券", R.mipmap.icon_edit_lelejuan_toast);
            }
            if (fromType == 1) {
                if (esfTicket == null || esfTicket.status != 1) {
                    tvEsfTip.setVisibility(View.VISIBLE);
                }
                llZfGetPhone.setVisibility(View.VISIBLE);
            }
        } else {
            // The fallback tab 1 shows both ticket badges in ticket mode when the corresponding
            // tickets are unclaimed, and never shows the phone row.
            mIndicatorTop.onPageSelected(1);
            mCommonNavigator.getPagerIndicator().onPageScrolled(1, 0, 0);
            mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_xf_bg);
            if (fromType == 1) {
                if (esfTicket == null || esfTicket.status != 1) {
                    tvEsfTip.setVisibility(View.VISIBLE);
                }

                if (zfTicket == null || zfTicket.status != 1) {
                    tvZfTip.setVisibility(View.VISIBLE);
                }
            }
        }
        refreshUI();
    }

    /**
     * Every tag view allows as many selections as it has options. The housing-type, area,
     * preference and budget views preselect their first option by name, the zf type view
     * preselects its first name through the list overload, and the remaining views start with
     * nothing selected. Because of the get(0) calls, each of the four lists used that way must be
     * non-empty.
     */
    private void initTagView() {
        mTlJushiTagView.setBackSelect(true);
        mTlJushiTagView.setMaxSelect(huxings.size());
        mTlJushiTagView.onCreateTagByObject(huxings, huxings.get(0).name, true);

        mTlMianjiTagView.setBackSelect(true);
        mTlMianjiTagView.setMaxSelect(mianjis.size());
        mTlMianjiTagView.onCreateTagByObject(mianjis, mianjis.get(0).name, true);

        mTlPianhaoTagView.setBackSelect(true);
        mTlPianhaoTagView.setMaxSelect(esfPianHaos.size());
        mTlPianhaoTagView.onCreateTagByObject(esfPianHaos, esfPianHaos.get(0).name, true);

        // This is the only view created with setBackSelect(false), and getValueBySort reads only
        // the first selected index from it.
        mTlSfTagView.setBackSelect(false);
        mTlSfTagView.setMaxSelect(sfYs.size());
        mTlSfTagView.onCreateTagByObject(sfYs, sfYs.get(0).name, true);

        mTlHouseDemandTagView.setBackSelect(true);
        mTlHouseDemandTagView.setMaxSelect(houseDemand.size());
        mTlHouseDemandTagView.onCreateTagByObject(houseDemand, "", true);

        mTlZfTypeTagView.setBackSelect(true);
        mTlZfTypeTagView.setMaxSelect(zfType.size());
        mTlZfTypeTagView.onCreateTagByObject(zfType, null, Collections.singletonList(zfType.get(0).name), true);
        mTlZfMainJiTagView.setBackSelect(true);
        mTlZfMainJiTagView.setMaxSelect(zfMainJi.size());
        mTlZfMainJiTagView.onCreateTagByObject(zfMainJi, "", true);

        mTlZfFeatureTagView.setBackSelect(true);
        mTlZfFeatureTagView.setMaxSelect(zfFeature.size());
        mTlZfFeatureTagView.onCreateTagByObject(zfFeature, "", true);

        mTlZfHouseSateTagView.setBackSelect(true);
        mTlZfHouseSateTagView.setMaxSelect(zfHouseState.size());
        mTlZfHouseSateTagView.onCreateTagByObject(zfHouseState, "", true);

        // Shows exactly one of the three panels and the commit bar for the current type, matching
        // what refreshUI has just drawn for an open or closed city.
        if (isCommonCity) {
            rlCommit.setVisibility(View.VISIBLE);
            if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mLyCityNoOpen.setVisibility(View.GONE);
                mLyPage1Content.setVisibility(View.GONE);
                mLyPage2Content.setVisibility(View.VISIBLE);
            } else {
                mLyCityNoOpen.setVisibility(View.GONE);
                mLyPage1Content.setVisibility(View.VISIBLE);
                mLyPage2Content.setVisibility(View.GONE);
            }
        } else {
            rlCommit.setVisibility(View.GONE);
            mLyCityNoOpen.setVisibility(View.VISIBLE);
            mLyPage1Content.setVisibility(View.GONE);
            mLyPage2Content.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the page for the current type and city state, and resets every tag view of that page
     * to its initial selection. Price labels are blanked only when minPriceStr is empty, so a
     * price the entity still holds stays visible. The area label is always blanked, so callers
     * that want "不限" set it afterwards. In ticket mode, the subtitle and button show the ticket
     * amount, for example "提交并领取200元乐乐券（租）" when zfTicket is null.
     */
    private void refreshUI() {
        if (isCommonCity) {
            rlCommit.setVisibility(View.VISIBLE);
            if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
                mLyCityNoOpen.setVisibility(View.GONE);
                mLyPage1Content.setVisibility(View.GONE);
                mLyPage2Content.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.minPriceStr)) {
                    mTvZfPriceLow.setText("");
                    mTvZfPriceHigh.setText("");
                }
                mTvZfArea.setText("");
                mTlZfTypeTagView.onCreateTagByObject(zfType, null, Collections.singletonList(zfType.get(0).name), true);
                mTlZfMainJiTagView.onCreateTagByObject(zfMainJi, "", true);
                mTlZfFeatureTagView.onCreateTagByObject(zfFeature, "", true);
                mTlZfHouseSateTagView.onCreateTagByObject(zfHouseState, "", true);
                // Collapses the optional section each time the page is redrawn, so previously
                // expanded extras start hidden again.
                mLySecondePage2.setVisibility(View.GONE);
                mTvShowMore2.setVisibility(View.VISIBLE);
                if (fromType == 1) {
                    tvSubTitle.setText(Html.fromHtml("填写找房要求，领取<font color='#E03236'>" + (zfTicket != null ? zfTicket.money : 200) + "元</font>租房抵佣乐乐券！"));
                    mTvCommit.setText("提交并领取" + (zfTicket != null ? zfTicket.money : 200) + "元乐乐券（租）");
                } else {
                    tvSubTitle.setText("填写找房要求，即可享受优质服务！");
                    mTvCommit.setText("立即找房");
                }
            } else {
                if (TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.minPriceStr)) {
                    mTvPriceLow.setText("");
                    mTvPriceHigh.setText("");
                }
                mTvArea.setText("");
                mTlJushiTagView.onCreateTagByObject(huxings, huxings.get(0).name, true);
                mTlMianjiTagView.onCreateTagByObject(mianjis, mianjis.get(0).name, true);
                mTlSfTagView.onCreateTagByObject(sfYs, sfYs.get(0).name, true);
                mTlHouseDemandTagView.onCreateTagByObject(houseDemand, "", true);
                edOther.setText("");
                // This branch calls type.equals directly, so type must be non-null here; the tab
                // click and the city picker both assign a literal before calling refreshUI.
                if (mHelpMeFindHouseCommitEntity.type.equals("esf")) {
                    mTlPianhaoTagView.onCreateTagByObject(esfPianHaos, esfPianHaos.get(0).name, true);
                    mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
                } else {
                    // The "xf" page reuses the same preference view but fills it from xfPianHaos;
                    // getValueBySort reads its indexes against the list chosen by the same type
                    // test.
                    mTlPianhaoTagView.onCreateTagByObject(xfPianHaos, xfPianHaos.get(0).name, true);
                    mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_xf_bg);
                }
                mLyCityNoOpen.setVisibility(View.GONE);
                mLyPage1Content.setVisibility(View.VISIBLE);
                mLyPage2Content.setVisibility(View.GONE);

                mLySecondePage.setVisibility(View.GONE);
                mTvShowMore.setVisibility(View.VISIBLE);



                // Ticket wording on this page is limited to "esf"; an "xf" form in ticket mode
                // still shows the plain text, matching submit, which skips the ticket request for
                // "xf".
                if (fromType == 1 && "esf".equals(mHelpMeFindHouseCommitEntity.type)) {
                    tvSubTitle.setText(Html.fromHtml("填写找房要求，领<font color='#E03236'>" + (esfTicket != null ? esfTicket.money : 1000) + "元</font>购房乐乐券！"));
                    mTvCommit.setText("提交并领取" + (esfTicket != null ? esfTicket.money : 1000) + "元乐乐券（购）");
                } else {
                    tvSubTitle.setText("填写找房要求，即可享受优质服务！");
                    mTvCommit.setText("立即找房");
                }

            }
        } else {
            rlCommit.setVisibility(View.GONE);
            if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
                if (fromType == 1) {
                    tvSubTitle.setText(Html.fromHtml("填写找房要求，领取<font color='#E03236'>" + (zfTicket != null ? zfTicket.money : 200) + "元</font>租房抵佣乐乐券！"));
                    mTvCommit.setText("提交并领取" + (zfTicket != null ? zfTicket.money : 200) + "元乐乐券（租）");
                } else {
                    tvSubTitle.setText("填写找房要求，即可享受优质服务！");
                    mTvCommit.setText("立即找房");
                }
            } else if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
                if (fromType == 1) {
                    tvSubTitle.setText(Html.fromHtml("填写找房要求，领<font color='#E03236'>" + (esfTicket != null ? esfTicket.money : 1000) + "元</font>购房乐乐券！"));
                    mTvCommit.setText("提交并领取" + (esfTicket != null ? esfTicket.money : 1000) + "元乐乐券（购）");
                } else {
                    tvSubTitle.setText("填写找房要求，即可享受优质服务！");
                    mTvCommit.setText("立即找房");
                }
            } else {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_xf_bg);
                tvSubTitle.setText("填写找房要求，即可享受优质服务！");
                mTvCommit.setText("立即找房");
            }
            mLyCityNoOpen.setVisibility(View.VISIBLE);
            mLyPage1Content.setVisibility(View.GONE);
            mLyPage2Content.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard before finishing so it does not linger over the screen underneath.
     */
    @Override
    public void onBackPressed() {
        KeyBoardUtil.hideInput(this);
        finish();
    }

    /**
     * One dispatcher for every view registered in initView, branching on the view id. Each click
     * is first reported to DSAgent.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_return) {
            KeyBoardUtil.hideInput(this);
            finish();
        } else if (v.getId() == R.id.tv_city || v.getId() == R.id.tv_city_noOpen_switch) {
            // The picker is configured for this screen with animation off and the non-home, no-web
            // settings. Its callback updates the entity's city and the city label before deciding
            // between a fresh form and cached history.
            CityPicker mCityPicker = CityPicker.getInstance()
                    .setFragmentManager(getSupportFragmentManager())
                    .enableAnimation(false)
                    .setIsMainHome(false)
                    .setIsNoOpenCityToWap(false)
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, CitySelectionRecord data) {
                            if (data != null) {
                                mHelpMeFindHouseCommitEntity.cityCode = data.getCode();
                                mHelpMeFindHouseCommitEntity.cityName = data.getName();
                                mTvCity.setText(data.getName());
                                // A negative position marks the city as not open. The form is
                                // cleared including city-dependent fields, put on the esf tab, and
                                // the loader restarted for the new code.
                                if (position < 0) {
                                    isCommonCity = false;
                                    mHelpMeFindHouseCommitEntity.clearInfo(true);
                                    mHelpMeFindHouseCommitEntity.type = "esf";
                                    refreshUI();
                                    mIndicatorTop.onPageSelected(0);
                                    mCommonNavigator.getPagerIndicator().onPageScrolled(0, 0, 0);
                                    getSupportLoaderManager().restartLoader(0, null, HelpMeFindHouseMainActivity.this);
                                } else {
                                    isCommonCity = true;
                                    // History is checked in the order esf, xf, zf. With none
                                    // cached the user gets a fresh esf form. A cached esf or zf
                                    // entry is skipped in ticket mode while that ticket is
                                    // unclaimed, and the matching empty tab is opened instead.
                                    // Otherwise the first cached entry opens the result screen,
                                    // with animation this time, and this screen finishes. For
                                    // example, a city with only xf history in ticket mode opens
                                    // that result directly.
                                    String cacheEntityStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "esf");
                                    String cacheEntityStr1 = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "xf");
                                    String cacheEntityStr2 = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "zf");

                                    if (TextUtils.isEmpty(cacheEntityStr) && TextUtils.isEmpty(cacheEntityStr1) && TextUtils.isEmpty(cacheEntityStr2)){
                                        mHelpMeFindHouseCommitEntity.clearInfo(true);
                                        mHelpMeFindHouseCommitEntity.type = "esf";
                                        refreshUI();
                                        mIndicatorTop.onPageSelected(0);
                                        mCommonNavigator.getPagerIndicator().onPageScrolled(0, 0, 0);
                                        getSupportLoaderManager().restartLoader(0, null, HelpMeFindHouseMainActivity.this);
                                    }else if (!TextUtils.isEmpty(cacheEntityStr)) {
                                        if (fromType == 1 && (esfTicket == null || esfTicket.status != 1)) {
                                            mHelpMeFindHouseCommitEntity.clearInfo(true);
                                            mHelpMeFindHouseCommitEntity.type = "esf";
                                            refreshUI();
                                            mIndicatorTop.onPageSelected(0);
                                            mCommonNavigator.getPagerIndicator().onPageScrolled(0, 0, 0);
                                            getSupportLoaderManager().restartLoader(0, null, HelpMeFindHouseMainActivity.this);

                                        } else {
                                            HelpMeFindHouseCommitEntity entity = JSON.parseObject(cacheEntityStr, HelpMeFindHouseCommitEntity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("mHelpMeFindHouseCommitEntity", entity);
                                            bundle.putInt("fromType", fromType);
                                            IntentUtil.gotoActivity(HelpMeFindHouseMainActivity.this, HelpMeFindHouseResultActivityOld.class, bundle);
                                            finish();
                                        }
                                    } else if (!TextUtils.isEmpty(cacheEntityStr1)) {
                                        HelpMeFindHouseCommitEntity entity = JSON.parseObject(cacheEntityStr1, HelpMeFindHouseCommitEntity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("mHelpMeFindHouseCommitEntity", entity);
                                        bundle.putInt("fromType", fromType);
                                        IntentUtil.gotoActivity(HelpMeFindHouseMainActivity.this, HelpMeFindHouseResultActivityOld.class, bundle);
                                        finish();
                                    } else{
                                        if (fromType == 1 && (zfTicket == null || zfTicket.status != 1)) {
                                            mHelpMeFindHouseCommitEntity.clearInfo(true);
                                            mHelpMeFindHouseCommitEntity.type = "zf";
                                            refreshUI();
                                            mIndicatorTop.onPageSelected(2);
                                            mCommonNavigator.getPagerIndicator().onPageScrolled(2, 0, 0);
                                            getSupportLoaderManager().restartLoader(0, null, HelpMeFindHouseMainActivity.this);

                                        }else {
                                            HelpMeFindHouseCommitEntity entity = JSON.parseObject(cacheEntityStr2, HelpMeFindHouseCommitEntity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("mHelpMeFindHouseCommitEntity", entity);
                                            bundle.putInt("fromType", fromType);
                                            IntentUtil.gotoActivity(HelpMeFindHouseMainActivity.this, HelpMeFindHouseResultActivityOld.class, bundle);
                                            finish();
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLocate() {

                        }
                    });
            // Any exception thrown while showing the picker is caught and ignored, leaving the
            // form unchanged.
            try {
                mCityPicker.show();
            } catch (Exception e) {

            }
        } else if (v.getId() == R.id.tv_zf_price_low || v.getId() == R.id.tv_zf_price_high) {
            // Rent price sheet. The callback strips the "元" suffix before parsing, so "1500元"
            // gives 1500. A low value without the suffix is parsed as it is, for example "0" gives
            // 0. A high value without the suffix stores 99999999 with its label kept as shown. A
            // string that is neither numeric nor suffixed makes Integer.parseInt throw
            // NumberFormatException.
            FindHouseSelectPriceZfFragment dialogFragment = new FindHouseSelectPriceZfFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
            dialogFragment.setArguments(bundle);
            dialogFragment.setSelectPriceCallBack(new FindHouseSelectPriceZfFragment.SelectPriceCallBack() {
                @Override
                public void callBack(int index1, int position1, final String priceLow, String priceHigh) {
                    if (priceLow.contains("元")) {
                        mHelpMeFindHouseCommitEntity.minPrice = Integer.parseInt(priceLow.replace("元", ""));
                    } else {
                        mHelpMeFindHouseCommitEntity.minPrice = Integer.parseInt(priceLow);
                    }
                    mHelpMeFindHouseCommitEntity.minPriceStr = priceLow;
                    if (priceHigh.contains("元")) {
                        mHelpMeFindHouseCommitEntity.maxPrice = Integer.parseInt(priceHigh.replace("元", ""));
                    } else {
                        mHelpMeFindHouseCommitEntity.maxPrice = 99999999;
                    }
                    mHelpMeFindHouseCommitEntity.maxPriceStr = priceHigh;
                    mTvZfPriceLow.setText(priceLow);
                    mTvZfPriceHigh.setText(priceHigh);
                }
            });
            dialogFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
        } else if (v.getId() == R.id.tv_price_low || v.getId() == R.id.tv_price_high) {
            // Purchase price sheet, the same as the rent sheet but with the "万" suffix. For
            // example, "200万" stores 200 and "不限" as the high value stores 99999999. The stored
            // numbers are in the sheet's unit, not converted.
            FindHouseSelectPriceFragment dialogFragment = new FindHouseSelectPriceFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
            dialogFragment.setArguments(bundle);
            dialogFragment.setSelectPriceCallBack(new FindHouseSelectPriceFragment.SelectPriceCallBack() {
                @Override
                public void callBack(int index1, int position1, String priceLow, String priceHigh) {
                    if (priceLow.contains("万")) {
                        mHelpMeFindHouseCommitEntity.minPrice = Integer.parseInt(priceLow.replace("万", ""));
                    } else {
                        mHelpMeFindHouseCommitEntity.minPrice = Integer.parseInt(priceLow);
                    }
                    mHelpMeFindHouseCommitEntity.minPriceStr = priceLow;
                    if (priceHigh.contains("万")) {
                        mHelpMeFindHouseCommitEntity.maxPrice = Integer.parseInt(priceHigh.replace("万", ""));
                    } else {
                        mHelpMeFindHouseCommitEntity.maxPrice = 99999999;
                    }
                    mHelpMeFindHouseCommitEntity.maxPriceStr = priceHigh;
                    mTvPriceLow.setText(priceLow);
                    mTvPriceHigh.setText(priceHigh);
                }
            });
            dialogFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
        } else if (v.getId() == R.id.tv_area || v.getId() == R.id.tv_zf_area) {
            // Area sheet for both pages. It receives the loaded area and subway lists, the current
            // entity, whether the type is "xf", and multi-select enabled. The callback replaces
            // the entity with the one returned and writes its areaShowStr, or "不限" when empty,
            // into the label of the page that matches the returned type.
            FindHouseSelectAreaFragment dialogFragment = new FindHouseSelectAreaFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("mAreaInfoList", mCityInfoList);
            bundle.putParcelableArrayList("mSubwayInfoList", mSubwayInfoList);
            bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
            bundle.putBoolean("isXF", mHelpMeFindHouseCommitEntity.type.equals("xf"));
            bundle.putBoolean("isAreaMoreSel", true);
            dialogFragment.setArguments(bundle);
            dialogFragment.setSelectAreaCallBack(new FindHouseSelectAreaFragment.SelectAreaCallBack() {
                @Override
                public void callBack(HelpMeFindHouseCommitEntity entity) {
                    mHelpMeFindHouseCommitEntity = entity;
                    if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaShowStr)) {
                            mTvZfArea.setText(mHelpMeFindHouseCommitEntity.areaShowStr);
                        } else {
                            mTvZfArea.setText("不限");
                        }
                    } else {
                        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaShowStr)) {
                            mTvArea.setText(mHelpMeFindHouseCommitEntity.areaShowStr);
                        } else {
                            mTvArea.setText("不限");
                        }
                    }
                }
            });
            dialogFragment.show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
        } else if (v.getId() == R.id.tv_commit) {
            // Submit. For "esf" and "xf" it builds a statistics payload of prices, city code and
            // every non-empty location or option code, serialised to JSON under "description",
            // with houseType "2" for esf and "3" for xf. A "zf" submit leaves that map empty. In
            // ticket mode the event logged records only whether phone authorisation is on.
            final HashMap<String, String> hashMap = new HashMap<>();
            final HashMap<String, String> diyHashMap = new HashMap<>();

            if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {
                diyHashMap.put("exceptPriceHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
                diyHashMap.put("exceptPriceLow", mHelpMeFindHouseCommitEntity.minPrice + "");
                diyHashMap.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode)) {
                    diyHashMap.put("areasCode", mHelpMeFindHouseCommitEntity.areaCode);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes)) {
                    diyHashMap.put("placeCode", mHelpMeFindHouseCommitEntity.placeCodes);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subwayId)) {
                    diyHashMap.put("subwayLineId", mHelpMeFindHouseCommitEntity.subwayId);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subStationIds)) {
                    diyHashMap.put("subwayStationIds", mHelpMeFindHouseCommitEntity.subStationIds);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.juShiIds)) {
                    diyHashMap.put("roomNum", mHelpMeFindHouseCommitEntity.juShiIds);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiIds)) {
                    diyHashMap.put("exceptAreaCode", mHelpMeFindHouseCommitEntity.mianJiIds);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.pianHaoIds)) {
                    diyHashMap.put("preference", mHelpMeFindHouseCommitEntity.pianHaoIds);
                }
                hashMap.put("houseType", "2");
                hashMap.put("description", JSON.toJSONString(diyHashMap));
            } else if ("xf".equals(mHelpMeFindHouseCommitEntity.type)) {
                diyHashMap.put("exceptPriceHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
                diyHashMap.put("exceptPriceLow", mHelpMeFindHouseCommitEntity.minPrice + "");
                diyHashMap.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.aroundCityCode)) {
                    diyHashMap.put("aroundCityCode", mHelpMeFindHouseCommitEntity.aroundCityCode);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode)) {
                    diyHashMap.put("areasCode", mHelpMeFindHouseCommitEntity.areaCode);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes)) {
                    diyHashMap.put("placeCode", mHelpMeFindHouseCommitEntity.placeCodes);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subwayId)) {
                    diyHashMap.put("subwayLineId", mHelpMeFindHouseCommitEntity.subwayId);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subStationIds)) {
                    diyHashMap.put("subwayStationIds", mHelpMeFindHouseCommitEntity.subStationIds);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.juShiIds)) {
                    diyHashMap.put("roomNum", mHelpMeFindHouseCommitEntity.juShiIds);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiIds)) {
                    diyHashMap.put("exceptAreaCode", mHelpMeFindHouseCommitEntity.mianJiIds);
                }
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.pianHaoIds)) {
                    diyHashMap.put("preference", mHelpMeFindHouseCommitEntity.pianHaoIds);
                }
                hashMap.put("houseType", "3");
                hashMap.put("description", JSON.toJSONString(diyHashMap));
            }
            if (fromType == 1) {
                HashMap<String, String> map = new HashMap<>();
                map.put("description", isZfGetPhone ? "授权手机号" : "没授权手机号");
                StatisticUtil.onSpecialEvent("A37773312", map);
            } else {
                StatisticUtil.onSpecialEvent("A54979072", hashMap);
            }

            // Tag selections are copied into the entity first so the saved history or returned
            // entity holds them. Ticket mode for "esf" or "zf" defers everything else to
            // findHouseTicket, and the screen stays open if that request fails.
            getValueBySort();
            if (fromType == 1 && !"xf".equals(this.mHelpMeFindHouseCommitEntity.type)) {
                findHouseTicket();
            } else {
                // saveTime is stamped before serialising so the stored history carries it. With
                // isZfk the entity goes back to the caller through setResult(RESULT_OK); otherwise
                // the result screen is opened. Both paths finish this screen.
                mHelpMeFindHouseCommitEntity.saveTime = Calendar.getInstance().getTimeInMillis();
                AppSettingUtil.setZhaoFangHistroy(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, JSON.toJSONString(mHelpMeFindHouseCommitEntity));
                KeyBoardUtil.hideInput(HelpMeFindHouseMainActivity.this);
                if (isZfk) {
                    Intent intent = new Intent();
                    intent.putExtra("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
                    setResult(RESULT_OK, intent);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
                    IntentUtil.gotoActivity(HelpMeFindHouseMainActivity.this, HelpMeFindHouseResultActivityOld.class, bundle);
                }
                finish();

            }
        } else if (v.getId() == R.id.tv_show_more) {
            HashMap<String, String> map = new HashMap<>();
            map.put("houseType", mHelpMeFindHouseCommitEntity.type.equals("esf") ? "2" : "3");
            StatisticUtil.onSpecialEvent("A12427008", map);
            mLySecondePage.setVisibility(View.VISIBLE);
            mTvShowMore.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_show_more2) {
            mLySecondePage2.setVisibility(View.VISIBLE);
            mTvShowMore2.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_sf_pg) {
            Bundle bundle = new Bundle();
            bundle.putString("url", Api.WAPS_HOST + "/wap/bh/city?showShare=true");
            bundle.putString("title", "购房评估");
            CommonH5Activity.start(this, bundle, true);
        } else if (v.getId() == R.id.ll_get_phone) {
            if (isZfGetPhone) {
                isZfGetPhone = false;
                ivZfGetPhone.setBackgroundResource(R.mipmap.basic_icon_unchoose);
            } else {
                isZfGetPhone = true;
                ivZfGetPhone.setBackgroundResource(R.mipmap.icon_find_house_zf_get_phone);
            }
        }
    }

    /**
     * Read from the "isZfk" extra, default false. When true, a non-ticket submit returns the
     * entity through setResult instead of opening the result screen.
     */
    private boolean isZfk;

    /**
     * Turns the current tag selections into entity fields, reading the zf views for type "zf" and
     * the esf/xf views for every other type. Each multi-select view yields three forms: a display
     * string joined by "、", the list of selected names, and a value string joined by "@". No
     * selection stores "" for both strings and null for the list. For example, selected indexes
     * [2, 0] are sorted to [0, 2], which gives "A、C" and "a@c".
     */
    private void getValueBySort() {
        if ("zf".equals(this.mHelpMeFindHouseCommitEntity.type)) {
            List<Integer> zfHouseStateIndexList = mTlZfHouseSateTagView.getSelectTagsIndex();
            if (zfHouseStateIndexList != null && zfHouseStateIndexList.size() > 0) {
                // Sorting makes the joined strings follow option order rather than tap order; the
                // names list comes from the tag view unsorted.
                Collections.sort(zfHouseStateIndexList);
                String temStr = "";
                String valueStr = "";
                // The last element gets no separator, so one selection yields just its name and
                // value with no trailing "、" or "@".
                for (int i = 0; i < zfHouseStateIndexList.size(); i++) {
                    if (i == zfHouseStateIndexList.size() - 1) {
                        temStr += zfHouseState.get(zfHouseStateIndexList.get(i)).name;
                        valueStr += zfHouseState.get(zfHouseStateIndexList.get(i)).valueStr;
                    } else {
                        temStr += zfHouseState.get(zfHouseStateIndexList.get(i)).name + "、";
                        valueStr += zfHouseState.get(zfHouseStateIndexList.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.zfHouseStateShowStr = temStr;
                mHelpMeFindHouseCommitEntity.zfHouseStateTags = mTlZfHouseSateTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.zfHouseStateIds = valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.zfHouseStateShowStr = "";
                mHelpMeFindHouseCommitEntity.zfHouseStateTags = null;
                mHelpMeFindHouseCommitEntity.zfHouseStateIds = "";
            }

            List<Integer> zfFeatireIndexList = mTlZfFeatureTagView.getSelectTagsIndex();
            if (zfFeatireIndexList != null && zfFeatireIndexList.size() > 0) {
                Collections.sort(zfFeatireIndexList);
                String temStr = "";
                String valueStr = "";
                for (int i = 0; i < zfFeatireIndexList.size(); i++) {
                    if (i == zfFeatireIndexList.size() - 1) {
                        temStr += zfFeature.get(zfFeatireIndexList.get(i)).name;
                        valueStr += zfFeature.get(zfFeatireIndexList.get(i)).valueStr;
                    } else {
                        temStr += zfFeature.get(zfFeatireIndexList.get(i)).name + "、";
                        valueStr += zfFeature.get(zfFeatireIndexList.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.zfFeatureShowStr = temStr;
                mHelpMeFindHouseCommitEntity.zfFeatureTags = mTlZfFeatureTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.zfFeatureIds = valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.zfFeatureShowStr = "";
                mHelpMeFindHouseCommitEntity.zfFeatureTags = null;
                mHelpMeFindHouseCommitEntity.zfFeatureIds = "";
            }

            List<Integer> zfMainJiIndexList = mTlZfMainJiTagView.getSelectTagsIndex();
            if (zfMainJiIndexList != null && zfMainJiIndexList.size() > 0) {
                Collections.sort(zfMainJiIndexList);
                String temStr = "";
                String valueStr = "";
                for (int i = 0; i < zfMainJiIndexList.size(); i++) {
                    if (i == zfMainJiIndexList.size() - 1) {
                        temStr += zfMainJi.get(zfMainJiIndexList.get(i)).name;
                        valueStr += zfMainJi.get(zfMainJiIndexList.get(i)).valueStr;
                    } else {
                        temStr += zfMainJi.get(zfMainJiIndexList.get(i)).name + "、";
                        valueStr += zfMainJi.get(zfMainJiIndexList.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.mianJiZfShowStr = temStr;
                mHelpMeFindHouseCommitEntity.mianJiZfSelectedTags = mTlZfMainJiTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.mianJiZfIds = valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.mianJiZfShowStr = "";
                mHelpMeFindHouseCommitEntity.mianJiZfSelectedTags = null;
                mHelpMeFindHouseCommitEntity.mianJiZfIds = "";
            }

            List<Integer> zfTypeIndexList = mTlZfTypeTagView.getSelectTagsIndex();

            if (zfTypeIndexList != null && zfTypeIndexList.size() > 0) {
                Collections.sort(zfTypeIndexList);
                String temStr = "";
                String valueStr = "";
                for (int i = 0; i < zfTypeIndexList.size(); i++) {
                    if (i == zfTypeIndexList.size() - 1) {
                        temStr += zfType.get(zfTypeIndexList.get(i)).name;
                        valueStr += zfType.get(zfTypeIndexList.get(i)).valueStr;
                    } else {
                        temStr += zfType.get(zfTypeIndexList.get(i)).name + "、";
                        valueStr += zfType.get(zfTypeIndexList.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.zfTypeShowStr = temStr;
                mHelpMeFindHouseCommitEntity.zfTypeList = mTlZfTypeTagView.getSelectTagsName();

                mHelpMeFindHouseCommitEntity.zfType = valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.zfTypeShowStr = "";
                mHelpMeFindHouseCommitEntity.zfTypeList = null;
                mHelpMeFindHouseCommitEntity.zfType = "";
            }

        } else {
            // Budget type follows the radio pair: 2 when rb_zj is checked, otherwise 1, including
            // when neither is checked.
            if (rbZj.isChecked()) {
                mHelpMeFindHouseCommitEntity.ysType = 2;
            } else {
                mHelpMeFindHouseCommitEntity.ysType = 1;
            }
            // Budget is single-valued here: only the first selected index is used, for both the
            // display label and firstPayRate.
            List<Integer> sfIndexList = mTlSfTagView.getSelectTagsIndex();
            if (sfIndexList != null && sfIndexList.size() > 0) {
                mHelpMeFindHouseCommitEntity.chengshuShowStr = sfYs.get(sfIndexList.get(0)).name;
                mHelpMeFindHouseCommitEntity.firstPayRate = sfYs.get(sfIndexList.get(0)).valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.chengshuShowStr = "";
                mHelpMeFindHouseCommitEntity.firstPayRate = "";
            }

            List<Integer> houseDemandIndexList = mTlHouseDemandTagView.getSelectTagsIndex();
            if (houseDemandIndexList != null && houseDemandIndexList.size() > 0) {
                Collections.sort(houseDemandIndexList);
                String temStr = "";
                String valueStr = "";
                for (int i = 0; i < houseDemandIndexList.size(); i++) {
                    if (i == houseDemandIndexList.size() - 1) {
                        temStr += houseDemand.get(houseDemandIndexList.get(i)).name;
                        valueStr += houseDemand.get(houseDemandIndexList.get(i)).valueStr;
                    } else {
                        temStr += houseDemand.get(houseDemandIndexList.get(i)).name + "、";
                        valueStr += houseDemand.get(houseDemandIndexList.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.demandShowStr = temStr;
                mHelpMeFindHouseCommitEntity.demandList = mTlHouseDemandTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.demandIds = valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.demandShowStr = "";
                mHelpMeFindHouseCommitEntity.demandList = null;
                mHelpMeFindHouseCommitEntity.demandIds = "";
            }

            // An empty note is stored as "" rather than left as the previous value.
            String beizhu = edOther.getText().toString();
            if (!TextUtils.isEmpty(beizhu)) {
                mHelpMeFindHouseCommitEntity.beizhuShowStr = beizhu;
            } else {
                mHelpMeFindHouseCommitEntity.beizhuShowStr = "";
            }

            List<Integer> stepJuisSelIndexList = mTlJushiTagView.getSelectTagsIndex();
            if (stepJuisSelIndexList != null && stepJuisSelIndexList.size() > 0) {
                Collections.sort(stepJuisSelIndexList);
                String temStr = "";
                String valueStr = "";
                for (int i = 0; i < stepJuisSelIndexList.size(); i++) {
                    if (i == stepJuisSelIndexList.size() - 1) {
                        temStr += huxings.get(stepJuisSelIndexList.get(i)).name;
                        valueStr += huxings.get(stepJuisSelIndexList.get(i)).valueStr;
                    } else {
                        temStr += huxings.get(stepJuisSelIndexList.get(i)).name + "、";
                        valueStr += huxings.get(stepJuisSelIndexList.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.juShiShowStr = temStr;
                mHelpMeFindHouseCommitEntity.juShiSelectedTags = mTlJushiTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.juShiIds = valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.juShiShowStr = "";
                mHelpMeFindHouseCommitEntity.juShiSelectedTags = null;
                mHelpMeFindHouseCommitEntity.juShiIds = "";
            }

            List<Integer> mianJiIndexList = mTlMianjiTagView.getSelectTagsIndex();

            if (mianJiIndexList != null && mianJiIndexList.size() > 0) {
                Collections.sort(mianJiIndexList);
                String temStr = "";
                String valueStr = "";
                for (int i = 0; i < mianJiIndexList.size(); i++) {
                    if (i == mianJiIndexList.size() - 1) {
                        temStr += mianjis.get(mianJiIndexList.get(i)).name;
                        valueStr += mianjis.get(mianJiIndexList.get(i)).valueStr;
                    } else {
                        temStr += mianjis.get(mianJiIndexList.get(i)).name + "、";
                        valueStr += mianjis.get(mianJiIndexList.get(i)).valueStr + "@";
                    }
                }
                mHelpMeFindHouseCommitEntity.mianJiShowStr = temStr;
                mHelpMeFindHouseCommitEntity.mianJiSelectedTags = mTlMianjiTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.mianJiIds = valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.mianJiShowStr = "";
                mHelpMeFindHouseCommitEntity.mianJiSelectedTags = null;
                mHelpMeFindHouseCommitEntity.mianJiIds = "";
            }

            // Preference indexes are looked up in esfPianHaos or xfPianHaos by the same type test
            // refreshUI used to fill the view. In the xf loop any exception is caught, and the
            // fields receive whatever had been appended before it.
            List<Integer> pianhaoIndexList = mTlPianhaoTagView.getSelectTagsIndex();

            if (pianhaoIndexList != null && pianhaoIndexList.size() > 0) {
                Collections.sort(pianhaoIndexList);
                String temStr = "";
                String valueStr = "";
                if (this.mHelpMeFindHouseCommitEntity.type.equals("esf")) {
                    for (int i = 0; i < pianhaoIndexList.size(); i++) {
                        if (i == pianhaoIndexList.size() - 1) {
                            temStr += esfPianHaos.get(pianhaoIndexList.get(i)).name;
                            valueStr += esfPianHaos.get(pianhaoIndexList.get(i)).valueStr;
                        } else {
                            temStr += esfPianHaos.get(pianhaoIndexList.get(i)).name + "、";
                            valueStr += esfPianHaos.get(pianhaoIndexList.get(i)).valueStr + "@";
                        }
                    }
                } else {
                    try {
                        for (int i = 0; i < pianhaoIndexList.size(); i++) {
                            if (i == pianhaoIndexList.size() - 1) {
                                temStr += xfPianHaos.get(pianhaoIndexList.get(i)).name;
                                valueStr += xfPianHaos.get(pianhaoIndexList.get(i)).valueStr;
                            } else {
                                temStr += xfPianHaos.get(pianhaoIndexList.get(i)).name + "、";
                                valueStr += xfPianHaos.get(pianhaoIndexList.get(i)).valueStr + "@";
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                mHelpMeFindHouseCommitEntity.pianHaoShowStr = temStr;
                mHelpMeFindHouseCommitEntity.pianHaoSelectedTags = mTlPianhaoTagView.getSelectTagsName();
                mHelpMeFindHouseCommitEntity.pianHaoIds = valueStr;
            } else {
                mHelpMeFindHouseCommitEntity.pianHaoShowStr = "";
                mHelpMeFindHouseCommitEntity.pianHaoSelectedTags = null;
                mHelpMeFindHouseCommitEntity.pianHaoIds = "";
            }
        }
    }

    /**
     * Switches the title bar at 50dp of scroll. Past it, the status bar gets a dark font on white
     * and the title text appears; at or below it, the bar is transparent with a light font and no
     * title. ImmersionBar is re-initialised only when its darkFont flag differs, so scroll events
     * within one state do not re-apply it. At density 3, scrollY 151 turns white and 150 stays
     * transparent.
     */
    private void onViewScroll(int scrollY) {
        if (scrollY > DimensionUtil.dpToPx(50)) {
            if (!ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(true)
                        .fitsSystemWindows(false)
                        .statusBarColor(R.color.white)
                        .init();
            }
            rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            tvTitle.setVisibility(View.VISIBLE);
        } else {
            if (ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this)
                        .statusBarDarkFont(false)
                        .fitsSystemWindows(false)
                        .statusBarColor(R.color.trans)
                        .init();
            }
            rlTitle.setBackgroundColor(Color.parseColor("#00ffffff"));
            tvTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Claims the ticket for the current city, with type "1" for esf and "3" otherwise; submit
     * reaches this only for "esf" or "zf". On success it fires the consult request when phone
     * authorisation is on, without waiting for it, then saves and moves on through toZfResult. A
     * failed or unsuccessful result shows the server's errorMsg when valid, or a fixed timeout
     * message, and stays on the form.
     */
    private void findHouseTicket() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
        map.put("type", "esf".equals(mHelpMeFindHouseCommitEntity.type) ? "1" : "3");
        Util.request("/happyTicket/findHouseTicket", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // Responses arriving after the screen started finishing are dropped, so no toast
                // or navigation runs on a closing activity.
                if (isFinishing()) return;
                if (result != null && result.success) {
                    if (isZfGetPhone) {
                        noIntentionConsult();
                    }
                    toZfResult();
                } else {
                    CommonUtils.toastWithIcon(HelpMeFindHouseMainActivity.this, result != null && TextUtil.isValidate(result.errorMsg) ? result.errorMsg : "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                CommonUtils.toastWithIcon(HelpMeFindHouseMainActivity.this, "领取超时，请重新领取", R.mipmap.icon_toast_gl);
            }
        });
    }

    /**
     * Sends the user's chat id, phone, the city, area and place (null or empty becomes ""), the
     * chat-message payload from getNoIntentionConsultCustomerJson, and houseType "1" for esf or
     * "3" otherwise. Both callbacks only check isFinishing, so the outcome never affects
     * navigation.
     */
    private void noIntentionConsult() {
        HashMap<String, String> map = new HashMap<>();
        map.put("yxId", UserInfoUtil.getUserHxId(this));
        map.put("phone", UserInfoUtil.getPhone(this));
        map.put("cityCode", StringUtils.isEmpty(mHelpMeFindHouseCommitEntity.cityCode) ? "" : mHelpMeFindHouseCommitEntity.cityCode);
        map.put("cityName", StringUtils.isEmpty(mHelpMeFindHouseCommitEntity.cityName) ? "" : mHelpMeFindHouseCommitEntity.cityName);
        map.put("areaCode", StringUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode) ? "" : mHelpMeFindHouseCommitEntity.areaCode);
        map.put("placeCode", StringUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes) ? "" : mHelpMeFindHouseCommitEntity.placeCodes);
        map.put("customerJson", getNoIntentionConsultCustomerJson());
        map.put("houseType", "esf".equals(mHelpMeFindHouseCommitEntity.type) ? "1" : "3");
        Util.request("/happyTicket/noIntentionConsult", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) return;
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
            }
        });
    }

    /**
     * Runs getValueBySort again, stamps saveTime and stores the entity as history for its city and
     * type before opening the result screen. Unlike the non-ticket path it also passes
     * isGetZfUserPhone and fromType, and it never uses setResult even when isZfk is set.
     */
    private void toZfResult() {
        getValueBySort();
        mHelpMeFindHouseCommitEntity.saveTime = Calendar.getInstance().getTimeInMillis();
        AppSettingUtil.setZhaoFangHistroy(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, JSON.toJSONString(mHelpMeFindHouseCommitEntity));

        KeyBoardUtil.hideInput(HelpMeFindHouseMainActivity.this);
        Bundle bundle = new Bundle();
        bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
        bundle.putBoolean("isGetZfUserPhone", isZfGetPhone);
        bundle.putInt("fromType", fromType);
        IntentUtil.gotoActivity(HelpMeFindHouseMainActivity.this, HelpMeFindHouseResultActivityOld.class, bundle);
        finish();
    }

    /**
     * Builds a JSON array whose elements are themselves JSON strings, in this order. For "esf" it
     * adds the SendZfkAttachment JSON and an inline "imZfkHouse" message; for "zf" it adds the
     * SendZfkZfAttachment JSON and an inline "imZfkHouse_zf" message. A consulting-phone message
     * follows, then an "imLeTicketRule" message with only a type. That is four entries for esf or
     * zf and two for any other type.
     */
    private String getNoIntentionConsultCustomerJson() {
        List<String> list = new ArrayList<>();
        SendZfkEntity mSendZfkEntity = helpMeFindHouseToSendZfk(mHelpMeFindHouseCommitEntity);
        if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {
            SendZfkAttachment attachment1 = new SendZfkAttachment();
            attachment1.setSendZfkEntity(mSendZfkEntity);
            list.add(attachment1.toJson(false));

            // Inline attachment with its own type tag and the entity serialised again as a string
            // under "data", so the entity data is nested as a JSON string inside the outer JSON.
            MsgAttachment msg = new MsgAttachment() {
                @Override
                public String toJson(boolean send) {
                    JSONObject data = new JSONObject();
                    data.put("type", "imZfkHouse");
                    data.put("data", JSON.toJSONString(mSendZfkEntity));
                    return data.toJSONString();
                }
            };
            list.add(msg.toJson(false));
        } else if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
            SendZfkZfAttachment attachment2 = new SendZfkZfAttachment();
            attachment2.setSendZfkEntity(mSendZfkEntity);
            list.add(attachment2.toJson(false));

            MsgAttachment msg = new MsgAttachment() {
                @Override
                public String toJson(boolean send) {
                    JSONObject data = new JSONObject();
                    data.put("type", "imZfkHouse_zf");
                    data.put("data", JSON.toJSONString(mSendZfkEntity));
                    return data.toJSONString();
                }
            };
            list.add(msg.toJson(false));
        }

        // Phone message with empty title and content, source "app-fcw", status "1" and the
        // signed-in user's phone.
        ConsultingPhoneAttachment attachment3 = new ConsultingPhoneAttachment();
        ConsultingPhoneEntity entity = new ConsultingPhoneEntity();
        entity.title = "";
        entity.content = "";
        entity.source = "app-fcw";
        entity.phone = UserInfoUtil.getPhone(this);
        entity.status = "1";
        attachment3.setConsultingPhone(entity);
        list.add(attachment3.toJson(false));

        MsgAttachment attachment4 = new MsgAttachment() {
            @Override
            public String toJson(boolean send) {
                JSONObject data = new JSONObject();
                data.put("type", "imLeTicketRule");
                return data.toJSONString();
            }
        };
        list.add(attachment4.toJson(false));

        String customerJson = JSON.toJSONString(list);

        return customerJson;
    }

    /**
     * Copies the entity into the chat-card shape. For "zf" the rent fields fill the shared slots:
     * zfType for housing type, mianJiZf for size, zfHouseState for preference and zfFeature for
     * demand. For other types the display strings have "、" replaced by " | ", except size, which
     * uses " / "; for example "A、B" becomes "A | B". areaShowStr is converted for every type, so
     * it must be non-null.
     */
    private SendZfkEntity helpMeFindHouseToSendZfk(HelpMeFindHouseCommitEntity mCommitEntity) {
        SendZfkEntity sendZfkEntity = new SendZfkEntity();
        sendZfkEntity.cityCode = mCommitEntity.cityCode;
        sendZfkEntity.cityName = mCommitEntity.cityName;

        sendZfkEntity.minPrice = mCommitEntity.minPrice;
        sendZfkEntity.maxPrice = mCommitEntity.maxPrice;

        sendZfkEntity.areaCode = mCommitEntity.areaCode;
        sendZfkEntity.aroundCityCode = mCommitEntity.aroundCityCode;
        sendZfkEntity.placeCodes = mCommitEntity.placeCodes;
        sendZfkEntity.subwayId = mCommitEntity.subwayId;
        sendZfkEntity.subStationIds = mCommitEntity.subStationIds;

        sendZfkEntity.areaShowStr = mCommitEntity.areaShowStr.replaceAll("、", " | ");
        sendZfkEntity.districtPositionName = mCommitEntity.districtPositionName;
        sendZfkEntity.juShiIds = "zf".equals(mCommitEntity.type) ? mCommitEntity.zfType : mCommitEntity.juShiIds;
        // The non-zf display strings are read only when the type is not "zf", and getValueBySort
        // sets each to "" when nothing is selected, so replaceAll here receives a non-null value
        // after a submit.
        sendZfkEntity.juShiShowStr = "zf".equals(mCommitEntity.type) ? mCommitEntity.zfTypeShowStr : mCommitEntity.juShiShowStr.replaceAll("、", " | ");
        sendZfkEntity.mianJiIds = "zf".equals(mCommitEntity.type) ? mCommitEntity.mianJiZfIds : mCommitEntity.mianJiIds;
        sendZfkEntity.mianJiShowStr = "zf".equals(mCommitEntity.type) ? mCommitEntity.mianJiZfShowStr : mCommitEntity.mianJiShowStr.replaceAll("、", " / ");
        sendZfkEntity.pianHaoIds = "zf".equals(mCommitEntity.type) ? mCommitEntity.zfHouseStateIds : mCommitEntity.pianHaoIds;
        sendZfkEntity.pianHaoShowStr = "zf".equals(mCommitEntity.type) ? mCommitEntity.zfHouseStateShowStr : mCommitEntity.pianHaoShowStr.replaceAll("、", " | ");
        sendZfkEntity.type = mCommitEntity.type;
        sendZfkEntity.chengshuShowStr = mCommitEntity.chengshuShowStr;
        sendZfkEntity.firstPayRate = mCommitEntity.firstPayRate;

        sendZfkEntity.demandShowStr = "zf".equals(mCommitEntity.type) ? mCommitEntity.zfFeatureShowStr : mCommitEntity.demandShowStr.replaceAll("、", " | ");
        sendZfkEntity.demandIds = "zf".equals(mCommitEntity.type) ? mCommitEntity.zfFeatureIds : mCommitEntity.demandIds;
        sendZfkEntity.beizhuShowStr = mCommitEntity.beizhuShowStr;

        sendZfkEntity.ysType = mCommitEntity.ysType;

        // userId is the numeric id turned into a string, and ssid is taken from DSAgent's common
        // headers map, so it is null if that map has no "ssid" entry.
        sendZfkEntity.userId = UserInfoUtil.getId(this) + "";
        sendZfkEntity.ssid = DSAgent.getCommonHeaders().get("ssid");
        return sendZfkEntity;
    }

}
