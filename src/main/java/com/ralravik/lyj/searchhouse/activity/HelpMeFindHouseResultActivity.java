/*
 * Shows the outcome of a house-finding request. It reads the request entity and display switches
 * from the intent and cached settings, prints the saved criteria, then fetches a second-hand (type
 * "1") or rental list from the server and renders it into a main RecyclerView and a similar-items
 * RecyclerView. The two top tabs fetch the user's saved requests again through BwzfRemoteUtil,
 * then either re-render for the matching entity or open the H5 form and finish. Row adapters call
 * back through OnHelpFindHouseAgentListener and OnDyHouseListener, and those handlers edit the
 * stored response lists and adapter rows in step. Exposure statistics come from browse(), which
 * pairs laid-out row views with entries in esfDatas/esfViews or zfDatas/zfViews; every refresh and
 * every response clears those pairs so they are rebuilt for the new rows.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SeeHouseRecordDao;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.BwzfRemoteResult;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangESFAdapter;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangXFAdapter;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangZFAdapter;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseESFResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseXFResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseZFResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;
import com.ralravik.lyj.searchhouse.utils.HelpMeFindHouseDyUtil;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 帮我找房结果页面
 */

public class HelpMeFindHouseResultActivity extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener,
        OnHelpFindHouseAgentListener, OnDyHouseListener {

    /**
     * Values stored in loginType just before a half-screen login is opened, so that onLoginSuccess
     * can tell which action to resume. In the shown switch, only LOGIN_TYPE_AGENT_CHAT resumes
     * anything; the other values reach onLoginSuccess with no matching case.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 1;
    private static final int LOGIN_TYPE_DINGYUE = 2; // 订阅
    private static final int LOGIN_TYPE_HOUSE_COLLECTION_ESF = 3; // 收藏

    /**
     * Tab titles for the top indicator. Index 0 corresponds to request type "1" and index 1 to
     * type "2", both in toBwzfPage and in refreshUIByParam's mIndicatorTop.onPageSelected call.
     */
    private String[] newTabTopTitles = {"买房", "租房"};

    private MidBlackTextView mTvCity;
    private MagicIndicator mIndicatorTop;

    /**
     * Outer scroll container for the whole result page. Each scroll change runs browse() and
     * collapses open row options. After every list response it is scrolled back to the top once
     * the next layout pass finishes.
     */
    private NestedScrollView mLyPage1Content;
    private LinearLayout mLyHouselistContent;
    private View mLyCityNoOpen;
    private TextView mTvSubtitle;

    /**
     * Main and similar result lists. initView turns off their nested scrolling so that the outer
     * NestedScrollView scrolls both lists as one page.
     */
    private RecyclerView mRvHouseList;
    private RecyclerView mRvSimmlarHouseList;

    private LinearLayout mLyInfo1; // 预算，首付等
    private LinearLayout mLyInfo2; // 意向区域
    private LinearLayout mLyInfo3; // 户型
    private LinearLayout mLyInfo4; // 房屋面积
    private LinearLayout mLyInfo5;
    private LinearLayout mLyInfo6;
    private LinearLayout mLyInfo7; // 目的
    private LinearLayout mLyInfo9;

    private ImageView mIvPhone;
    private ImageView mIvMessage;
    private ImageView mIvCard;
    private TextView mTvName;
    private TextView mTvScroce;
    private TextView mTvContent;
    private TextView mTvContent1;
    private ImageView mIvBgTitle;
    private ImageView mIvReturn;
    private ImageView mIvTitle;
    private RelativeLayout layoutTop;

    private CircleImageView mIvAgent;
    private TextView mTvCityNoOpenSwitch;
    private ConstraintLayout mLyAgentHead;

    private ImageView ivToTop;

    private MidBlackTextView mTvAgentTitle;
    private MidBlackTextView mTvInfoTitle;
    private MidBlackTextView mTvHouseListTitle;
    private MidBlackTextView mTvSimmlarHouseListTitle;
    private View mLyAgentInfo;
    private RelativeLayout mLyHouseList;
    private RelativeLayout mLySimmlarHouseList;
    private TextView mIvInfoUpdate;

    private TextView mTvInfo1;
    private TextView mTextInfo1;
    private TextView mTvInfo2;
    private TextView mTvInfo3;
    private TextView mTvInfo4;
    private TextView mTvInfo5;
    private TextView mTextInfo6;
    private TextView mTvInfo6;
    private TextView mTvInfo7;
    private TextView mTvInfo9;
    private TextView tvZfTip;
    private TextView tvEsfTip;
    private TextView tvWsInfo;
    private TextView tvTitleHouse;

    private TextView tv_no_accpet;
    private TextView tv_need;
    private TextView tvTime;
    private LinearLayout layoutTop1;
    /**
     * Layout managers are recreated on every render. browse() reads
     * esfLayoutManager/zfLayoutManager and the matching similar-list manager to find the last
     * visible row, so each stays null until a list of that kind has been built at least once.
     */
    private LinearLayoutManager esfLayoutManager,zfLayoutManager, xfLayoutManager, esfSimilarLayoutManager, xfSimilarLayoutManager, zfSimilarLayoutManager;
    private ConstraintLayout clXd;
    private TextView tvTitle;
    private RelativeLayout rlTitle;
    private RelativeLayout rl_no_data;

    /**
     * Loading overlay placed over the root frame. refreshUIByParam shows it before a request, and
     * every success or error callback of both requests closes it again.
     */
    protected NewTypeErrorViewUtil errorViewUtil;
    private FrameLayout frameLayout;

    /**
     * Holds one of the LOGIN_TYPE_* values while a login page is open; onLoginSuccess reads it to
     * choose what to resume.
     */
    private int loginType;
    /**
     * Filled on the main thread by BrowsingRecordAsyncTask.onPostExecute and null until then. Each
     * ESF adapter receives the value current at its construction, so an adapter built before the
     * task finishes gets null.
     */
    private String esfBrowseRecordIds;  //浏览历史二手房房源id集合
    /**
     * The field initializer is replaced in getIntentData by the intent extra, which may be null.
     * toBwzfPage sets it to null and then to the first remote entity of the selected type, if any.
     * Most renders and statistics read it.
     */
    private HelpMeFindHouseRemoteEntity helpMeFindHouseRemoteEntity = new HelpMeFindHouseRemoteEntity();
    private AgentEntity currentAgent;

    /**
     * One drawable instance shared by every adapter built here. onDestroy clears it and drops the
     * reference after super.onDestroy().
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    private int fromType = 0; //0 普通  1 赠送券弹窗  默认未0
    /**
     * Picks the text of the coupon dialog in onCreate: when true, the second tip line is used
     * instead of the account hint.
     */
    private boolean isGetZfUserPhone = false;

    /**
     * When non-empty, onCreate hands this intent string to
     * HelpMeFindHouseDyUtil.goToHalfHouseList.
     */
    private String ext;
    /**
     * Both flags start false and become true only when the cached home config switch "shoufu" or
     * "findhouse_yijia" equals "1". Every ESF adapter built here receives them.
     */
    private boolean showBudget = false;
    private boolean showYiJia = false;

    /**
     * Latest parsed responses. onZlc and onBk remove entries from these lists in place, and
     * requestESFList and requestZFList replace them on each success.
     */
    List<ESFEntity> esfResponse;
    /**
     * Read by the XFEntity branches of onZlc and onBk, which run only when it is non-null.
     */
    HelpMeFindHouseXFResult.ResultEntity xfResponse;
    List<ZFEntity> zfResponse;
    private HashMap<String, String> mParamMap = new HashMap<>();
    int j = -1;
    /**
     * Upper bound on rows shown per list and on the counts displayed and stored. Refills in onZlc
     * take the entry at the index just below this one.
     */
    int maxHouseList = 30;
    /**
     * Exposure-tracking pairs: the view at index i in esfViews belongs to the entity at index i in
     * esfDatas, and likewise for the xf and zf lists. Views are collected lazily by browse(), and
     * all six lists are cleared before and after each load so that stale views are not paired with
     * new data.
     */
    private List<View> esfViews = new ArrayList<>();
    private List<ESFEntity> esfDatas = new ArrayList<>();
    private List<View> xfViews = new ArrayList<>();
    private List<XFEntity> xfDatas = new ArrayList<>();
    private List<View> zfViews = new ArrayList<>();
    private List<ZFEntity> zfDatas = new ArrayList<>();

    /**
     * Order matters here. Intent data is read first, because initView ends with refreshUIByParam,
     * which reads the entity, fromType and the ESF switches. The browsing-history task starts
     * afterwards and fills esfBrowseRecordIds in the background.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();
        // Runs the history query off the main thread. Its result is used only by ESF adapters
        // created after it completes.
        new BrowsingRecordAsyncTask().execute();
        if (!TextUtils.isEmpty(ext)) {
            HelpMeFindHouseDyUtil.getInstance().goToHalfHouseList(ext);
        }
        // The coupon dialog needs the entity to be present with couponStatus 1, and the ticket
        // matching the entity type to exist with status 0. Example: type "1", esfTicket.money 500
        // and status 0 show a dialog reading 500. If no ticket matches, money stays "0", but no
        // dialog is shown.
        if (helpMeFindHouseRemoteEntity != null && helpMeFindHouseRemoteEntity.couponStatus == 1) {
            String money = "0";
            if ("1".equals(helpMeFindHouseRemoteEntity.getType()) && esfTicket != null) {
                money = String.valueOf(esfTicket.money);
            } else if ("2".equals(helpMeFindHouseRemoteEntity.getType()) && zfTicket != null) {
                money = String.valueOf(zfTicket.money);
            }
            // The amount and the dialog are both chosen by type: "1" uses esfTicket and "2" uses
            // zfTicket. isGetZfUserPhone then picks which of the two tip strings fills the
            // dialog's second line.
            if ("1".equals(helpMeFindHouseRemoteEntity.getType()) && esfTicket != null && esfTicket.status == 0) {
                if (isGetZfUserPhone) {
                    showLeLeJuanDzDialog(money, "稍后将有专人为您服务");
                } else {
                    showLeLeJuanDzDialog(money, "可在"+"\u201C我的-乐乐券账户\u201D"+"查看。");
                }
            } else if ("2".equals(helpMeFindHouseRemoteEntity.getType()) && zfTicket != null && zfTicket.status == 0) {
                if (isGetZfUserPhone) {
                    showLeLeJuanDzDialog(money, "稍后将有专人为您服务");
                } else {
                    showLeLeJuanDzDialog(money, "可在"+"\u201C我的-乐乐券账户\u201D"+"查看。");
                }
            }
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.searchhouse_activity_help_find_house_result;
    }

    /**
     * Unregisters from LoginResultManager so that later login results are not delivered to this
     * destroyed activity. It then releases the shared animation drawable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
    }

    /**
     * Missing extras fall back to null, 0 and false. A null entity makes refreshUIByParam skip
     * both rendering and the list request.
     */
    private void getIntentData() {
        helpMeFindHouseRemoteEntity = (HelpMeFindHouseRemoteEntity) getIntent().getSerializableExtra("mHelpMeFindHouseRemoteEntity");
        ext = getIntent().getStringExtra("ext");
        fromType = getIntent().getIntExtra("fromType", 0);
        isGetZfUserPhone = getIntent().getBooleanExtra("isGetZfUserPhone", false);
        // Reads the home configuration cached in MMKV. If the config or its switch map is absent,
        // or a key is missing, the matching flag keeps its false default.
        NewHomeInfoEntity newHomeInfoEntity = MMKVUtil.decodeHomeBasic();
        if (newHomeInfoEntity != null && newHomeInfoEntity.getEsfListSwitchs() != null) {
            Map<String, String> map = newHomeInfoEntity.getEsfListSwitchs();
            if (map.containsKey("shoufu")) {
                showBudget = "1".equals(map.get("shoufu"));
            }
            if (map.containsKey("findhouse_yijia")) {
                showYiJia = "1".equals(map.get("findhouse_yijia"));
            }
        }
    }

    /**
     * Binds every view, sets the coupon tip texts, offsets the title image below the measured
     * title bar, and creates the loading overlay. The indicator and the overlay must exist before
     * refreshUIByParam runs at the end, because that method selects a tab and shows loading.
     */
    private void initView() {
        frameLayout = findViewById(R.id.root);
        mIvBgTitle = findViewById(R.id.iv_bg_title);
        mIvReturn = findViewById(R.id.img_return);
        mIvTitle = findViewById(R.id.iv_title);
        mTvSubtitle = findViewById(R.id.tv_subtitle);
        mTvCity = findViewById(R.id.tv_city);
        mIndicatorTop = findViewById(R.id.indicator_top);

        mTvInfoTitle = findViewById(R.id.tv_info_title);
        mIvInfoUpdate = findViewById(R.id.iv_info_update);
        mLyInfo1 = findViewById(R.id.ly_info1);
        mTextInfo1 = findViewById(R.id.text_info1);
        tvTime = findViewById(R.id.tv_update_time);
        mTvInfo1 = findViewById(R.id.tv_info1);
        mLyInfo2 = findViewById(R.id.ly_info2);
        mTvInfo2 = findViewById(R.id.tv_info2);
        mLyInfo3 = findViewById(R.id.ly_info3);
        mTvInfo3 = findViewById(R.id.tv_info3);
        mLyInfo4 = findViewById(R.id.ly_info4);
        mTvInfo4 = findViewById(R.id.tv_info4);
        mLyInfo5 = findViewById(R.id.ly_info5);
        mTvInfo5 = findViewById(R.id.tv_info5);
        mLyInfo6 = findViewById(R.id.ly_info6);
        mTextInfo6 = findViewById(R.id.text_info6);
        mTvInfo6 = findViewById(R.id.tv_info6);
        mLyInfo7 = findViewById(R.id.ly_info7);
        mTvInfo7 = findViewById(R.id.tv_info7);
        mLyInfo9 = findViewById(R.id.ly_info9);
        mTvInfo9 = findViewById(R.id.tv_info9);
        tv_no_accpet = findViewById(R.id.tv_no_accpet);
        tv_need = findViewById(R.id.tv_need);

        mTvAgentTitle = findViewById(R.id.tv_agent_title);
        mLyAgentInfo = findViewById(R.id.ly_agent_info);
        mLyAgentHead = findViewById(R.id.ly_agent_head);
        mIvAgent = findViewById(R.id.iv_agent);
        mTvName = findViewById(R.id.tv_name);
        mTvScroce = findViewById(R.id.tv_scroce);
        mIvCard = findViewById(R.id.iv_card);
        mTvContent = findViewById(R.id.tv_content);
        mTvContent1 = findViewById(R.id.tv_content1);
        mIvMessage = findViewById(R.id.iv_message);
        mIvPhone = findViewById(R.id.iv_phone);

        mLyHouseList = findViewById(R.id.ly_house_list);
        mTvHouseListTitle = findViewById(R.id.tv_house_list_title);

        mTvSimmlarHouseListTitle = findViewById(R.id.tv_simmlar_house_list_title);
        mRvHouseList = findViewById(R.id.rv_house_list);
        mRvHouseList.setNestedScrollingEnabled(false);
        mLySimmlarHouseList = findViewById(R.id.ly_simmlar_house_list);
        mRvSimmlarHouseList = findViewById(R.id.rv_simmlar_house_list);
        mRvSimmlarHouseList.setNestedScrollingEnabled(false);
        mLyPage1Content = findViewById(R.id.ly_page1_content);
        mLyHouselistContent = findViewById(R.id.ly_houselist_content);
        mTvCityNoOpenSwitch = findViewById(R.id.tv_city_noOpen_switch);
        mLyCityNoOpen = findViewById(R.id.ly_city_noOpen);
        ivToTop = findViewById(R.id.iv_to_top);
        rlTitle = findViewById(R.id.layout_title);
        // Top padding equal to the status bar height keeps the title bar content below the status
        // bar.
        rlTitle.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
        tvTitle = findViewById(R.id.tv_title);
        clXd = findViewById(R.id.cl_xd);
        tvTitleHouse = findViewById(R.id.tv_house_title_number);
        tvWsInfo = findViewById(R.id.tv_ws);
        layoutTop = findViewById(R.id.rl_top);
        layoutTop1 = findViewById(R.id.ll_top1);
        rl_no_data = findViewById(R.id.rl_no_data);
        tvZfTip = findViewById(R.id.tv_zf_tip);
        // A missing ticket falls back to a fixed amount in the tip text: 200 for the rental tip
        // and 1000 for the buying tip.
        tvZfTip.setText((zfTicket == null ? 200 : zfTicket.money) + "元乐乐劵");
        tvEsfTip = findViewById(R.id.tv_esf_tip);
        tvEsfTip.setText((esfTicket == null ? 1000 : esfTicket.money) + "元乐乐劵");

        mTvCity.setOnClickListener(this);
        mIvInfoUpdate.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
        mLyAgentHead.setOnClickListener(this);
        mIvCard.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
        mTvCityNoOpenSwitch.setOnClickListener(this);
        tvWsInfo.setOnClickListener(this);
        ivToTop.setOnClickListener(this);

        // The layout has not run yet, so the title bar is measured with UNSPECIFIED specs to learn
        // its natural height. That height plus 4dp becomes the title image's top margin.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlTitle.measure(w, h);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mIvTitle.getLayoutParams();
        layoutParams.topMargin = rlTitle.getMeasuredHeight() + DimensionUtil.dpToPx(4);
        mIvTitle.setLayoutParams(layoutParams);

        // The overlay is attached to the root FrameLayout and pushed 105dp down from the top.
        errorViewUtil = new NewTypeErrorViewUtil(this, frameLayout, null);
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(105));

        // Builds the tabs before refreshUIByParam so that its mIndicatorTop.onPageSelected call
        // has a navigator to update.
        initIndicator();
        refreshUIByParam();

        // Every scroll change re-checks row visibility for statistics, then collapses open option
        // layouts in whichever ESF or XF adapter each list currently holds. Other adapter types
        // are left untouched.
        mLyPage1Content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                browse();
                if (mRvHouseList.getAdapter() != null) {
                    if (mRvHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                        ((HelpMeZhaoFangESFAdapter) mRvHouseList.getAdapter()).closeOtherOptionLayout();
                    } else if (mRvHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                        ((HelpMeZhaoFangXFAdapter) mRvHouseList.getAdapter()).closeOtherOptionLayout();
                    }
                }
                if (mRvSimmlarHouseList.getAdapter() != null) {
                    if (mRvSimmlarHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                        ((HelpMeZhaoFangESFAdapter) mRvSimmlarHouseList.getAdapter()).closeOtherOptionLayout();
                    } else if (mRvSimmlarHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                        ((HelpMeZhaoFangXFAdapter) mRvSimmlarHouseList.getAdapter()).closeOtherOptionLayout();
                    }
                }
            }
        });

    }

    /**
     * Builds two custom tab views with no shared indicator line (getIndicator returns null).
     * Instead, each title shows or hides its own underline view when it is selected or deselected.
     */
    private void initIndicator() {
        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mIndicatorTop.setNavigator(mCommonNavigator);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return newTabTopTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {

                // Each title inflates its own tab layout. titleTextView and vLine are captured
                // final so that the selection callbacks can recolor this tab alone.
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(HelpMeFindHouseResultActivity.this);
                commonPagerTitleView.setContentView(LayoutInflater.from(HelpMeFindHouseResultActivity.this).inflate(R.layout.searchhouse_zhaofang_item_top_tab, null));
                final TextView titleTextView = commonPagerTitleView.findViewById(R.id.tv_title);
                final View vLine = commonPagerTitleView.findViewById(R.id.v_indector);
                titleTextView.setText(newTabTopTitles[index]);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleTextView.setTextColor(Color.parseColor("#E03236"));
                        vLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleTextView.setTextColor(Color.parseColor("#999999"));
                        vLine.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onEnter(int i, int i1, float v, boolean b) {

                    }

                    @Override
                    public void onLeave(int i, int i1, float v, boolean b) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab click does not switch content directly. It first fetches the
                        // user's saved requests from the server, and the result lands in
                        // toBwzfPage.
                        DSAgent.onClickView(v);
                        // The tab index is passed as the trailing argument and comes back as
                        // params[0], which is cast to Integer for toBwzfPage.
                        BwzfRemoteUtil.getBwzfFromRemote(HelpMeFindHouseResultActivity.this, new BwzfRemoteUtil.OnListener() {
                            @Override
                            public void onResult(BwzfRemoteResult result, Object... params) {
                                toBwzfPage(result, mCommonNavigator, (Integer) params[0]);
                            }
                        }, index);
                    }
                });

                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
    }

    /**
     * Handles a tab switch once the saved requests have been fetched. It selects the tab, takes
     * the first remote entity whose type matches the tab, and then re-renders or leaves for the H5
     * form. Example: index 1, fromType 0, a common city and a remote entry of type "2" lead to
     * refreshUIByParam showing the rental results.
     */
    private void toBwzfPage(BwzfRemoteResult result, CommonNavigator mCommonNavigator, int index) {
        mCommonNavigator.onPageSelected(index);
        // Reset before the search, so the entity stays null when the result holds no matching type
        // or cannot be parsed.
        helpMeFindHouseRemoteEntity = null;
        List<HelpMeFindHouseRemoteEntity> mHelpMeFindHouseRemoteEntity = JSON.parseArray(result.data, HelpMeFindHouseRemoteEntity.class);
        // Index 0 looks for type "1" and index 1 looks for type "2". The break keeps the first
        // match in list order.
        if (mHelpMeFindHouseRemoteEntity != null && mHelpMeFindHouseRemoteEntity.size() > 0) {
            for (HelpMeFindHouseRemoteEntity entity : mHelpMeFindHouseRemoteEntity) {
                if (index == 0) {
                    if ("1".equals(entity.getType())) {
                        helpMeFindHouseRemoteEntity = entity;
                        break;
                    }
                } else if (index == 1) {
                    if ("2".equals(entity.getType())) {
                        helpMeFindHouseRemoteEntity = entity;
                        break;
                    }
                }
            }
        }
        // In a common city the page either re-renders for the found entity or opens the H5 form
        // and finishes. With fromType 1, a tab whose ticket is missing or whose status is not 1
        // goes to the form even when an entity was found.
        if (isCommonCity) {
            if (fromType == 1) {
                // True only for tab 0 when esfTicket is null or its status is not 1. The following
                // line applies the same rule to tab 1 and zfTicket.
                boolean esfTipVisible = index == 0 & ((esfTicket == null || esfTicket.status != 1));
                boolean zfTipVisible = index == 1 && (zfTicket == null || zfTicket.status != 1);
                if (esfTipVisible || zfTipVisible) {
                    Bundle bundle = new Bundle();
                    HelpMeFindHouseRemoteEntity temp = new HelpMeFindHouseRemoteEntity();
                    temp.setType(index == 0 ? "1" : "2");
                    // When no matching entity exists, a temporary entity carrying only the tab's
                    // type still lets the form URL be built for the right type.
                    bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(helpMeFindHouseRemoteEntity == null ? temp : helpMeFindHouseRemoteEntity, 2));
                    bundle.putString("title", "帮我找房");
                    bundle.putString("submitSource", "toResult");
                    CommonH5Activity.start(HelpMeFindHouseResultActivity.this, bundle, false);
                    finish();
                } else if (helpMeFindHouseRemoteEntity != null) {
                    refreshUIByParam();
                } else {
                    // No saved request of this type exists, so the form is opened for a new one
                    // and this page closes.
                    Bundle bundle = new Bundle();
                    HelpMeFindHouseRemoteEntity temp = new HelpMeFindHouseRemoteEntity();
                    temp.setType(index == 0 ? "1" : "2");
                    bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(temp, 2));
                    bundle.putString("title", "帮我找房");
                    bundle.putString("submitSource", "toResult");
                    CommonH5Activity.start(HelpMeFindHouseResultActivity.this, bundle, false);
                    finish();
                }

            } else {
                if (helpMeFindHouseRemoteEntity != null) {
                    refreshUIByParam();
                } else {
                    Bundle bundle = new Bundle();
                    HelpMeFindHouseRemoteEntity temp = new HelpMeFindHouseRemoteEntity();
                    temp.setType(index == 0 ? "1" : "2");
                    bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(temp, 2));
                    bundle.putString("title", "帮我找房");
                    bundle.putString("submitSource", "toResult");
                    CommonH5Activity.start(HelpMeFindHouseResultActivity.this, bundle, false);
                    finish();
                }
            }
        } else {
            // In a city that is not common, only the header background follows the tab. The entity
            // is still replaced above, but nothing is re-rendered.
            if (index == 1) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
            } else {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
            }
        }
        // With fromType 1, the coupon tip on the tab just chosen is hidden. refreshUIByParam may
        // show the other tab's tip.
        if (fromType == 1) {
            //乐乐券提示显示后点击tab隐藏
            if (index == 1 && tvZfTip.getVisibility() == View.VISIBLE) {
                tvZfTip.setVisibility(View.GONE);
            }
            if (index == 0 && tvEsfTip.getVisibility() == View.VISIBLE) {
                tvEsfTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Renders the criteria summary from the current entity and starts the list request for its
     * type. Any type other than "1" is treated as rental. Nothing happens when the entity is null,
     * which also leaves the loading overlay hidden.
     */
    private void refreshUIByParam() {
        if (helpMeFindHouseRemoteEntity != null) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
            }
            mTvCity.setText(helpMeFindHouseRemoteEntity.getCityName());
            // Keeps the tab in step with the entity: index 0 for type "1", index 1 for everything
            // else.
            mIndicatorTop.onPageSelected(!"1".equals(helpMeFindHouseRemoteEntity.getType()) ? 1 : 0);
            String matchStr = "";
            // The price unit suffix depends on type and is left out when getMaxPrice() equals
            // 999999.
            if ("1".equals(helpMeFindHouseRemoteEntity.getType())) {
                matchStr = helpMeFindHouseRemoteEntity.getMaxPrice() == 999999 ? "" : "万";
            } else {
                matchStr = helpMeFindHouseRemoteEntity.getMaxPrice() == 999999 ? "" : "元";
            }
            String info1ExtraStr = "";
            // For buying requests a non-empty pay scale is appended. Example: min 100, max string
            // "200" and pay scale X give "100-200万 | X首付".
            if ("1".equals(helpMeFindHouseRemoteEntity.getType()) && !TextUtils.isEmpty(helpMeFindHouseRemoteEntity.getPayScale())) {
                info1ExtraStr = " | " + helpMeFindHouseRemoteEntity.getPayScale() + "首付";
            }
            mTvInfo1.setText(helpMeFindHouseRemoteEntity.getMinPrice() + "-" + helpMeFindHouseRemoteEntity.getMaxPriceStr() + matchStr + info1ExtraStr);
            // The label is chosen by a nested condition: for type "1", priceType "首付" picks the
            // down-payment label and any other value picks the total-price label; other types use
            // the budget label.
            mTextInfo1.setText("1".equals(helpMeFindHouseRemoteEntity.getType()) ? "首付".equals(helpMeFindHouseRemoteEntity.getPriceType()) ? "首付：" : "总价：" : "预算：");
            // Multi-value fields arrive joined by "|" and are shown joined by "、". Empty values
            // show "--".
            if (!StringUtils.isEmpty(helpMeFindHouseRemoteEntity.getAreaName())) {
                mTvInfo2.setText(helpMeFindHouseRemoteEntity.getAreaName().replaceAll("\\|", "、"));
            } else {
                mTvInfo2.setText("--");
            }
            // Preset and custom house types are joined, with a separator only when both exist.
            // Example: house type "A|B" and custom "C" give "A、B、C"; custom "C" alone gives "C".
            if (StringUtils.isEmpty(helpMeFindHouseRemoteEntity.getHouseType()) && StringUtils.isEmpty(helpMeFindHouseRemoteEntity.getCustomHouseType())) {
                mTvInfo3.setText("--");
            } else {
                mTvInfo3.setText((TextUtils.isEmpty(helpMeFindHouseRemoteEntity.getHouseType()) ? "" : helpMeFindHouseRemoteEntity.getHouseType().replaceAll("\\|", "、")) + (TextUtils.isEmpty(helpMeFindHouseRemoteEntity.getCustomHouseType()) ? "" : (TextUtils.isEmpty(helpMeFindHouseRemoteEntity.getHouseType()) ? "" : "、") + helpMeFindHouseRemoteEntity.getCustomHouseType()));
            }
            if (!StringUtils.isEmpty(helpMeFindHouseRemoteEntity.getHouseArea())) {
                mTvInfo4.setText(helpMeFindHouseRemoteEntity.getHouseArea().replaceAll("\\|", "、"));
            } else {
                mTvInfo4.setText("--");
            }
            if ("1".equals(helpMeFindHouseRemoteEntity.getType())) {
                mLyInfo7.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(helpMeFindHouseRemoteEntity.getObjective())) {
                    mTvInfo7.setText(helpMeFindHouseRemoteEntity.getObjective());
                } else {
                    mTvInfo7.setText("--");
                }
            } else {
                mLyInfo7.setVisibility(View.GONE);
            }
            // The custom value is joined to notAccept with "|" only when notAccept is non-empty.
            // Every "|" is then shown as " | ". Example: "A|B" plus custom "C" displays "A | B |
            // C".
            if (StringUtils.isEmpty(helpMeFindHouseRemoteEntity.getNotAccept()) && StringUtils.isEmpty(helpMeFindHouseRemoteEntity.getCustomNotAccept())) {
                tv_no_accpet.setText("--");
            } else {
                String str = helpMeFindHouseRemoteEntity.getNotAccept() + (!TextUtils.isEmpty(helpMeFindHouseRemoteEntity.getCustomNotAccept()) ? ((TextUtils.isEmpty(helpMeFindHouseRemoteEntity.getNotAccept()) ? "" : "|") + helpMeFindHouseRemoteEntity.getCustomNotAccept()) : "");
                tv_no_accpet.setText(str.replaceAll("\\|", " | "));
            }
            if (!StringUtils.isEmpty(helpMeFindHouseRemoteEntity.getNotChange())) {
                tv_need.setText(helpMeFindHouseRemoteEntity.getNotChange().replaceAll("\\|", " | "));
            } else {
                tv_need.setText("--");
            }
            // Clears the exposure pairs before the new request, so browse() does not match old row
            // views with data from the previous type.
            esfDatas.clear();
            esfViews.clear();
            xfDatas.clear();
            xfViews.clear();
            zfDatas.clear();
            zfViews.clear();
            // When fromType is 1, the tip for the tab not being shown becomes visible, provided
            // that tab's ticket is missing or its status is not 1.
            if (helpMeFindHouseRemoteEntity != null && "1".equals(helpMeFindHouseRemoteEntity.getType())) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
                if (fromType == 1 && (zfTicket == null || zfTicket.status != 1)) {
                    tvZfTip.setVisibility(View.VISIBLE);
                }
                requestESFList();
            } else {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
                if (fromType == 1 && (esfTicket == null || esfTicket.status != 1)) {
                    tvEsfTip.setVisibility(View.VISIBLE);
                }
                requestZFList();
            }
        }
    }

    /**
     * Dispatches on view id. The form, agent page, qualification, chat, phone and scroll-to-top
     * actions are independent, and each one logs its own statistics first.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_return) {
            finish();
        } else if (v.getId() == R.id.iv_info_update || v.getId() == R.id.tv_ws) {
            // The houseType statistics parameter is "2" for type "1" and "3" otherwise, including
            // when there is no entity. onClick, onMessage, onPhone and refreshAgentInfo all use
            // this same mapping.
            HashMap<String, String> params = new HashMap<>();
            params.put("houseType", helpMeFindHouseRemoteEntity == null ? "3" : "1".equals(helpMeFindHouseRemoteEntity.getType()) ? "2" : "3");
            StatisticUtil.onSpecialEvent("A80646400", params);
            Bundle bundle = new Bundle();
            // Opens the H5 form for editing the request. submitSource "toResult" is passed along
            // with the current entity to build the URL.
            bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(helpMeFindHouseRemoteEntity, 2));
            bundle.putString("title", "帮我找房");
            bundle.putString("submitSource", "toResult");
            CommonH5Activity.start(HelpMeFindHouseResultActivity.this, bundle, false);
        } else if (v.getId() == R.id.ly_agent_head) {
            // The agent header needs a workerId and otherwise shows a toast. It opens the agent
            // page only when state is 1; any other state does nothing, with no message.
            if (currentAgent != null) {
                if (TextUtils.isEmpty(currentAgent.workerId)) {
                    CommonUtils.toast(HelpMeFindHouseResultActivity.this, "暂时无法查看", 2);
                    return;
                }
                if (currentAgent.state == 1) { // 判断经纪人是否还有效, 屏蔽进入详情
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + currentAgent.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(HelpMeFindHouseResultActivity.this, bundle, true);
                }
            }
        } else if (v.getId() == R.id.iv_card) {
            // The qualification page URL is built by inserting workerId into the path with
            // String.format.
            if (currentAgent != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", currentAgent.workerId));
                bundle.putString("title", "经纪人执业认证");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(HelpMeFindHouseResultActivity.this, bundle, true);
            }
        } else if (v.getId() == R.id.iv_message) {
            // Logs the message event with the agent's workerNo, then goes through the same login,
            // network and IM checks as onMessage.
            HashMap<String, String> params = new HashMap<>();
            params.put("houseType", helpMeFindHouseRemoteEntity == null ? "3" : "1".equals(helpMeFindHouseRemoteEntity.getType()) ? "2" : "3");
            params.put("workerNo", currentAgent.workerNo);
            StatisticUtil.onSpecialEvent("A82743552", params);
            goToConstactAgent();
        } else if (v.getId() == R.id.iv_phone) {
            HashMap<String, String> params = new HashMap<>();
            params.put("houseType", helpMeFindHouseRemoteEntity == null ? "3" : "1".equals(helpMeFindHouseRemoteEntity.getType()) ? "2" : "3");
            params.put("workerNo", currentAgent.workerNo);
            StatisticUtil.onSpecialEvent("A26640384", params);
            // An agent whose state is not 1 gets a toast instead of a call. Any exception thrown
            // while reading the agent or dialing is swallowed here.
            try {
                String mainNum = this.currentAgent.mainNum;
                String extNum = this.currentAgent.extNum;
                String mAgentMobile = this.currentAgent.mobile;
                if (currentAgent.state != 1) {
                    CommonUtils.toast(HelpMeFindHouseResultActivity.this, "暂时无法联系", 2);
                    return;
                }
                CommonUtils.onCallAgentPhone(HelpMeFindHouseResultActivity.this, mainNum, extNum, mAgentMobile, this.currentAgent.mainExtNum);
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.iv_to_top) {
            // fling(0) stops any ongoing fling, so the smooth scroll to the top is not overridden
            // by leftover momentum.
            if (mLyPage1Content != null) {
                mLyPage1Content.fling(0);
                mLyPage1Content.smoothScrollTo(0, 0);
            }
        }
    }


    /**
     * Switches between the result content and the panel for a city that is not open, based on the
     * inherited isCommonCity flag.
     */
    private void refreshUI() {
        if (isCommonCity) {
            mLyHouselistContent.setVisibility(View.VISIBLE);
            mLyCityNoOpen.setVisibility(View.GONE);
        } else {
            mLyHouselistContent.setVisibility(View.GONE);
            mLyCityNoOpen.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without a logged-in user, it records LOGIN_TYPE_AGENT_CHAT and opens a half-screen login;
     * onLoginSuccess calls this method again afterwards. A logged-in user needs network access,
     * then starts a chat directly if IM is signed in, or signs in to IM first.
     */
    private void goToConstactAgent() {
        if (!UserInfoUtil.isLogin(this)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, HelpMeFindHouseResultActivity.this, "", "");
        } else {
            // The negation of isNetWorkAvailable is the offline case.
            if (!NetWorkUtil.isNetWorkAvailable(HelpMeFindHouseResultActivity.this)) {
                CommonUtils.toast(HelpMeFindHouseResultActivity.this, "网络不可用，请检查网络", 2); //没网就直接结束掉
                return;
            } else {
                // IM is reached through the ARouter interface "/im/chatinterface". If IM is not
                // signed in, the login listener is set before imLogin() is called, so the callback
                // is in place when that login completes.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) { //im登录了启动会话
                    startChat();
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        // A successful IM login logs the statistic with type "1" and then opens
                        // the chat.
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "1");
                            params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "成功");
                            params.put("houseType", "二手房");

                            StatisticUtil.onSpecialEvent("A15904000", params);
                            startChat();
                        }

                        // A failed IM login logs type "0" with the error code, then falls back to
                        // a consultation phone call. The agent's numbers are used when an agent is
                        // set, and empty strings otherwise.
                        @Override
                        public void onFailure(int errorCode) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "0");
                            params.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "错误码：" + errorCode);
                            params.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A15904000", params);

                            if (currentAgent != null) {
                                CommonUtils.onCallConsultPhone(HelpMeFindHouseResultActivity.this, currentAgent.mainNum, currentAgent.mainNum, currentAgent.extNum, currentAgent.mobile, currentAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(HelpMeFindHouseResultActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            }
        }
    }

    /**
     * 启动会话
     */
    private void startChat() {
        // Opens the IM conversation with the current agent. It returns silently when there is no
        // agent or when workerNo, workerId or name is empty, and shows a toast when state is not
        // 1.
        if (currentAgent != null) {
            if (TextUtils.isEmpty(currentAgent.workerNo) ||
                    TextUtils.isEmpty(currentAgent.workerId) ||
                    TextUtils.isEmpty(currentAgent.name)) {
                return;
            }
            if (currentAgent.state != 1) {
                CommonUtils.toast(HelpMeFindHouseResultActivity.this, "暂时无法联系", 2);
                return;
            }
            String tags = "";
            // Only the first entry of tagsNew is carried into the chat record; it becomes an empty
            // string when the list is null or empty.
            if (currentAgent.tagsNew != null && currentAgent.tagsNew.size() > 0) {
                tags = currentAgent.tagsNew.get(0);
            }
            // The record's first constructor argument is passed as null, followed by the agent's
            // identity, store, portrait and phone numbers.
            IMUserRecord userRecord = new IMUserRecord(null, currentAgent.workerNo, currentAgent.workerId,
                    currentAgent.name, currentAgent.storePlace, currentAgent.portrait, currentAgent.mobile, currentAgent.mainNum, currentAgent.extNum, currentAgent.mainExtNum, tags);
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(HelpMeFindHouseResultActivity.this, HelpMeFindHouseResultActivity.this, userRecord, null);
        }
    }

    /**
     * The tag is compared with this class name, ignoring case, so login results started by other
     * screens are ignored. The requestCode is not used.
     */
    @Override
    public void onLoginSuccess(int reuqestCode, String tag) {
        if ((this.getClass().getName().equalsIgnoreCase(tag))) {
            switch (loginType) {
                case LOGIN_TYPE_AGENT_CHAT: //联系经纪人
                    goToConstactAgent();
                    break;
            }
        }
    }

    /**
     * Renders the second-hand results. Only esflist is filled from the argument. The main list is
     * capped at maxHouseList rows, plus an end row with flagType 12 when there is no similar list.
     * An agent-only row with flagType 10 is used when both lists are empty, and rl_no_data shows
     * when neither section is visible. Example: 45 entries and no similar list give 30 entries
     * plus the end row, and a title count of 30.
     */
    private void refreshESFListUI(List<ESFEntity> esfResponse, boolean isShowEmpty) {
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        HelpMeFindHouseESFResult.ResultEntity mResultEntity = null;
        // A null argument skips all list building; the else branch at the end hides both sections
        // and shows the empty view.
        if (esfResponse != null) {
            mResultEntity = new HelpMeFindHouseESFResult.ResultEntity();
            mResultEntity.esflist = new ArrayList<>();
            mResultEntity.esflist.addAll(esfResponse);
        }
        if (mResultEntity != null) {
            // Agent exposure is logged, or the agent panel hidden, before any rows are built.
            refreshAgentInfo(mResultEntity.agent);
            if (mResultEntity.esflist != null && mResultEntity.esflist.size() > 0) {
                esfLayoutManager = new LinearLayoutManager(this);
                esfLayoutManager.setSmoothScrollbarEnabled(true);
                esfLayoutManager.setAutoMeasureEnabled(true);
                esfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRvHouseList.setLayoutManager(esfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                int esfResponseSize = mResultEntity.esflist.size();
                List<ESFEntity> mHaoLinList = new ArrayList<>();
                // The capped entries are copied into a new list, so the adapter can add and remove
                // rows (see onZlc) without changing esfResponse. Entries beyond maxHouseList stay
                // only in esfResponse.
                mHaoLinList.addAll(mResultEntity.esflist.size() <= maxHouseList ? mResultEntity.esflist : mResultEntity.esflist.subList(0, maxHouseList));
                // The end row is appended only when there is no similar list; the similar list
                // receives its own end row below.
                if (mResultEntity.likelist == null || mResultEntity.likelist.size() == 0) { //隐藏相似房源只展示“以上为您找到X套房源”时
                    ESFEntity mEntity = new ESFEntity();
                    mEntity.flagType = 12;
                    mHaoLinList.add(mEntity);
                }
                // The final false marks this as the main list, and the similar list's adapter
                // passes true. onZlc and onSc receive isLikelist from the adapters to pick which
                // RecyclerView to update.
                HelpMeZhaoFangESFAdapter mHelpMeZhaoFangESFAdapter = new HelpMeZhaoFangESFAdapter(this, mHaoLinList, "", esfBrowseRecordIds, false);
                mHelpMeZhaoFangESFAdapter.setShowBudget(showBudget);
                mHelpMeZhaoFangESFAdapter.setShowYiJia(showYiJia);
                mHelpMeZhaoFangESFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangESFAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mHelpMeZhaoFangESFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangESFAdapter.setOnDyHouseListener(this);
                mRvHouseList.setAdapter(mHelpMeZhaoFangESFAdapter);
                // The count shown is capped the same way as the rows. Example: 45 entries show 30.
                mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(esfResponseSize, maxHouseList) + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(esfResponseSize, maxHouseList) + "</font>套房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                mLyHouseList.setVisibility(View.VISIBLE);
            } else {
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>套房源"));
                // With isShowEmpty true, both network requests hide the whole main section. onBk
                // passes false, which keeps the section and its title with a count of 0.
                if (isShowEmpty) {
                    mLyHouseList.setVisibility(View.GONE);
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>套房源"));
                }
                mRvHouseList.setVisibility(View.GONE);
                findViewById(R.id.view_1).setVisibility(View.GONE);
            }
            // The similar section's header depends on whether the main list has rows. With main
            // rows, divider view_2 is hidden and the title gets 2dp of top padding and no
            // background. Without them, view_2 shows and the title gets a white background and
            // 24dp of padding.
            if (mResultEntity.likelist != null && mResultEntity.likelist.size() > 0) {
                if (mResultEntity.esflist != null && mResultEntity.esflist.size() > 0) {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                }
                esfSimilarLayoutManager = new LinearLayoutManager(this);
                esfSimilarLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                esfSimilarLayoutManager.setSmoothScrollbarEnabled(true);
                esfSimilarLayoutManager.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(esfSimilarLayoutManager);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                // The end row is added to likelist itself before the cap is applied, and the
                // adapter receives either likelist or a subList view of its first maxHouseList
                // entries.
                ESFEntity mEntity = new ESFEntity();
                mEntity.flagType = 12;
                mResultEntity.likelist.add(mEntity);
                HelpMeZhaoFangESFAdapter mHelpMeZhaoFangESFAdapter = new HelpMeZhaoFangESFAdapter(this, mResultEntity.likelist.size() > maxHouseList ? mResultEntity.likelist.subList(0, maxHouseList) : mResultEntity.likelist, "", esfBrowseRecordIds, true);
                mHelpMeZhaoFangESFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangESFAdapter.setShowBudget(showBudget);
                mHelpMeZhaoFangESFAdapter.setShowYiJia(showYiJia);
                mHelpMeZhaoFangESFAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mHelpMeZhaoFangESFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangESFAdapter.setOnDyHouseListener(this);
                mRvSimmlarHouseList.setAdapter(mHelpMeZhaoFangESFAdapter);
                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                mTvSimmlarHouseListTitle.setText("相似房源");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }
            // With an agent but no rows in either list, the main list shows a single row with
            // flagType 10 and a zero count. isShowEmpty then hides layout1 as well.
            if (mResultEntity.agent != null && ((mResultEntity.esflist == null || mResultEntity.esflist.size() == 0) && (mResultEntity.likelist == null || mResultEntity.likelist.size() == 0))) {
                esfLayoutManager = new LinearLayoutManager(this);
                esfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                esfLayoutManager.setSmoothScrollbarEnabled(true);
                esfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(esfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                List<ESFEntity> mHaoLinList = new ArrayList<>();
                ESFEntity mEntity = new ESFEntity();
                mEntity.flagType = 10;
                mHaoLinList.add(mEntity);
                HelpMeZhaoFangESFAdapter mHelpMeZhaoFangESFAdapter = new HelpMeZhaoFangESFAdapter(this, mHaoLinList, "", esfBrowseRecordIds, false);
                mHelpMeZhaoFangESFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangESFAdapter.setShowBudget(showBudget);
                mHelpMeZhaoFangESFAdapter.setShowYiJia(showYiJia);
                mHelpMeZhaoFangESFAdapter.setOnDyHouseListener(this);
                mHelpMeZhaoFangESFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangESFAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mRvHouseList.setAdapter(mHelpMeZhaoFangESFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>套房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                if (isShowEmpty) {
                    findViewById(R.id.layout1).setVisibility(View.GONE);
                }
                mLyHouseList.setVisibility(View.VISIBLE);
            }
            // The empty view appears exactly when both the main and the similar sections ended up
            // hidden.
            if (mLyHouseList.getVisibility() == View.GONE && mLySimmlarHouseList.getVisibility() == View.GONE) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        } else {
            // No response at all, so both sections are hidden, the header count reads 0 and the
            // empty view is shown.
            mLyHouseList.setVisibility(View.GONE);
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>套房源"));
            mRvHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
        }
    }

    /**
     * Renders new-home results with the same layout rules as refreshESFListUI, but counts
     * buildings, and item clicks open XFHouseDetailsActivity. The similar list logs a different
     * click event id from the main list.
     */
    private void refreshXFListUI(HelpMeFindHouseXFResult.ResultEntity mResultEntity, boolean isShowEmpty) {
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        // The entity is copied: its xflist, agent and likelist are moved into a new ResultEntity.
        // Appending end rows below then changes the copy, not the caller's object. onBk passes
        // xfResponse here, so this keeps xfResponse free of end rows.
        if (mResultEntity != null) {
            HelpMeFindHouseXFResult.ResultEntity mResultEntity1 = new HelpMeFindHouseXFResult.ResultEntity();
            mResultEntity1.xflist = new ArrayList<>();
            if (mResultEntity.xflist != null) {
                mResultEntity1.xflist.addAll(mResultEntity.xflist);
            }
            mResultEntity1.agent = mResultEntity.agent;
            if (mResultEntity.likelist != null) {
                mResultEntity1.likelist = new ArrayList<>();
                mResultEntity1.likelist.addAll(mResultEntity.likelist);
            }
            mResultEntity = mResultEntity1;
        }
        // The rebuilt entity is non-null whenever the argument was; only a null argument reaches
        // the final else.
        if (mResultEntity != null) {
            refreshAgentInfo(mResultEntity.agent);
            if (mResultEntity.xflist != null && mResultEntity.xflist.size() > 0) {
                xfLayoutManager = new LinearLayoutManager(this);
                xfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                xfLayoutManager.setSmoothScrollbarEnabled(true);
                xfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(xfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                int xfListSize = mResultEntity.xflist.size();
                List<XFEntity> mHaoLinList = new ArrayList<>();
                // The capped entries are copied into a fresh list, leaving xflist untouched when
                // the adapter adds or removes rows.
                mHaoLinList.addAll(mResultEntity.xflist.size() <= maxHouseList ? mResultEntity.xflist : mResultEntity.xflist.subList(0, maxHouseList));
                if (mResultEntity.likelist == null || mResultEntity.likelist.size() == 0) { //隐藏相似房源只展示“以上为您找到X套房源”时
                    XFEntity mEntity = new XFEntity();
                    mEntity.flagType = 12;
                    mHaoLinList.add(mEntity);
                }
                final HelpMeZhaoFangXFAdapter mHelpMeZhaoFangXFAdapter = new HelpMeZhaoFangXFAdapter(this, mHaoLinList, mMyAnimationDrawable, false);
                mHelpMeZhaoFangXFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangXFAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Negative positions are dropped before getItem is called.
                        if (position < 0) {
                            return;
                        }
                        XFEntity entity = mHelpMeZhaoFangXFAdapter.getItem(position);
                        HashMap<String, String> params3 = new HashMap<>();
                        params3.put("houseType", "3");
                        params3.put("fhId", entity.id + "");
                        params3.put("positionId", position + "");
                        params3.put("description", entity.discount);
                        StatisticUtil.onSpecialEvent("A60268544", params3);
                        Bundle params = new Bundle();
                        params.putString("houseId", String.valueOf(entity.id));
                        params.putString("houseType", "3");
                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivity.this, XFHouseDetailsActivity.class, params);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                mHelpMeZhaoFangXFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangXFAdapter.setOnDyHouseListener(this);
                // Both new-home adapters built with a row list set setIsXFList(true). The
                // agent-only placeholder adapter below does not call it.
                mHelpMeZhaoFangXFAdapter.setIsXFList(true);
                mRvHouseList.setAdapter(mHelpMeZhaoFangXFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(xfListSize, maxHouseList) + "</font>个楼盘"));
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(xfListSize, maxHouseList) + "</font>个楼盘"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                mLyHouseList.setVisibility(View.VISIBLE);
            } else {
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个楼盘"));
                if (isShowEmpty) {
                    mLyHouseList.setVisibility(View.GONE);
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个楼盘"));
                }
                mRvHouseList.setVisibility(View.GONE);
                findViewById(R.id.view_1).setVisibility(View.GONE);
            }
            if (mResultEntity.likelist != null && mResultEntity.likelist.size() > 0) {
                if (mResultEntity.xflist != null && mResultEntity.xflist.size() > 0) {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                }
                xfSimilarLayoutManager = new LinearLayoutManager(this);
                xfSimilarLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                xfSimilarLayoutManager.setSmoothScrollbarEnabled(true);
                xfSimilarLayoutManager.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(xfSimilarLayoutManager);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                XFEntity mEntity = new XFEntity();
                mEntity.flagType = 12;
                mResultEntity.likelist.add(mEntity);
                // The end row is appended to likelist of the copied entity, then capped to
                // maxHouseList as in the second-hand case.
                final HelpMeZhaoFangXFAdapter mHelpMeZhaoFangXFAdapter = new HelpMeZhaoFangXFAdapter(this, mResultEntity.likelist.size() > maxHouseList ? mResultEntity.likelist.subList(0, maxHouseList) : mResultEntity.likelist, mMyAnimationDrawable, true);
                mHelpMeZhaoFangXFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangXFAdapter.setIsXFList(true);
                mHelpMeZhaoFangXFAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        XFEntity entity = mHelpMeZhaoFangXFAdapter.getItem(position);
                        HashMap<String, String> params3 = new HashMap<>();
                        params3.put("houseType", "3");
                        params3.put("fhId", entity.id + "");
                        params3.put("positionId", position + "");
                        params3.put("description", entity.discount);
                        StatisticUtil.onSpecialEvent("A74097920", params3);
                        Bundle params = new Bundle();
                        params.putString("houseId", String.valueOf(entity.id));
                        params.putString("houseType", "3");
                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivity.this, XFHouseDetailsActivity.class, params);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                mHelpMeZhaoFangXFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangXFAdapter.setOnDyHouseListener(this);
                mRvSimmlarHouseList.setAdapter(mHelpMeZhaoFangXFAdapter);
                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                mTvSimmlarHouseListTitle.setText("相似楼盘");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }
            // Agent-only case for new homes. It uses the three-argument adapter constructor, which
            // takes no list flag.
            if (mResultEntity.agent != null && ((mResultEntity.xflist == null || mResultEntity.xflist.size() == 0) && (mResultEntity.likelist == null || mResultEntity.likelist.size() == 0))) {
                xfLayoutManager = new LinearLayoutManager(this);
                xfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                xfLayoutManager.setSmoothScrollbarEnabled(true);
                xfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(xfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                List<XFEntity> mHaoLinList = new ArrayList<>();
                XFEntity mEntity = new XFEntity();
                mEntity.flagType = 10;
                mHaoLinList.add(mEntity);
                HelpMeZhaoFangXFAdapter mHelpMeZhaoFangXFAdapter = new HelpMeZhaoFangXFAdapter(this, mHaoLinList, mMyAnimationDrawable);
                mHelpMeZhaoFangXFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangXFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangXFAdapter.setOnDyHouseListener(this);
                mRvHouseList.setAdapter(mHelpMeZhaoFangXFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个楼盘"));
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个楼盘"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                if (isShowEmpty) {
                    findViewById(R.id.layout1).setVisibility(View.GONE);
                }
                mLyHouseList.setVisibility(View.VISIBLE);
            }
            if (mLyHouseList.getVisibility() == View.GONE && mLySimmlarHouseList.getVisibility() == View.GONE) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        } else {
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个楼盘"));
            mRvHouseList.setVisibility(View.GONE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            mLyHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
        }
    }

    /**
     * Renders rental results with the same structure as refreshESFListUI. Only zfList is filled
     * from the argument, and a row click opens the "/house/zfDetail" route with houseType "1" and
     * the row's houseId.
     */
    private void refreshZFListUI(List<ZFEntity> zfResponse, boolean isShowEmpty) {
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        // Stays null when the argument is null, which sends the method to the branch that hides
        // both sections.
        HelpMeFindHouseZFResult.ResultEntity mResultEntity = null;
        if (zfResponse != null) {
            mResultEntity = new HelpMeFindHouseZFResult.ResultEntity();
            mResultEntity.zfList = new ArrayList<>();
            mResultEntity.zfList.addAll(zfResponse);
        }
        if (mResultEntity != null) {
            refreshAgentInfo(mResultEntity.agent);
            if (mResultEntity.zfList != null && mResultEntity.zfList.size() > 0) {
                zfLayoutManager = new LinearLayoutManager(this);
                zfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                zfLayoutManager.setSmoothScrollbarEnabled(true);
                zfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(zfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                int zfListSize = mResultEntity.zfList.size();
                List<ZFEntity> mHaoLinList = new ArrayList<>();
                mHaoLinList.addAll(mResultEntity.zfList.size() <= maxHouseList ? mResultEntity.zfList : mResultEntity.zfList.subList(0, maxHouseList));
                if (mResultEntity.likelist == null || mResultEntity.likelist.size() == 0) { //隐藏相似房源只展示“以上为您找到X套房源”时
                    ZFEntity mEntity = new ZFEntity();
                    mEntity.flagType = 12;
                    mHaoLinList.add(mEntity);
                }
                // The rental adapters take the shared drawable and a likelist flag; false marks
                // the main list.
                final HelpMeZhaoFangZFAdapter mHelpMeZhaoFangZFAdapter = new HelpMeZhaoFangZFAdapter(this, mHaoLinList, mMyAnimationDrawable, false);
                mHelpMeZhaoFangZFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangZFAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        ZFEntity entity = mHelpMeZhaoFangZFAdapter.getItem(position);
                        Bundle bundle = new Bundle();
                        // Rental details are opened by route path rather than by class, with the
                        // id passed as a string.
                        bundle.putString("houseType", "1");
                        bundle.putString("houseId", String.valueOf(entity.houseId));
                        ArouteGoActivityUtil.goToActivity("/house/zfDetail", bundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                mHelpMeZhaoFangZFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangZFAdapter.setOnDyHouseListener(this);
                mRvHouseList.setAdapter(mHelpMeZhaoFangZFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(zfListSize, maxHouseList) + "</font>个房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(zfListSize, maxHouseList) + "</font>个房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                mLyHouseList.setVisibility(View.VISIBLE);
            } else {
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个房源"));
                if (isShowEmpty) {
                    mLyHouseList.setVisibility(View.GONE);
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个房源"));
                }
                mRvHouseList.setVisibility(View.GONE);
                findViewById(R.id.view_1).setVisibility(View.GONE);
            }
            if (mResultEntity.likelist != null && mResultEntity.likelist.size() > 0) {
                if (mResultEntity.zfList != null && mResultEntity.zfList.size() > 0) {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                }
                zfSimilarLayoutManager = new LinearLayoutManager(this);
                zfSimilarLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                zfSimilarLayoutManager.setSmoothScrollbarEnabled(true);
                zfSimilarLayoutManager.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(zfSimilarLayoutManager);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                ZFEntity mEntity = new ZFEntity();
                mEntity.flagType = 12;
                mResultEntity.likelist.add(mEntity);
                // The similar rental list receives likelist or a subList view of it, capped at
                // maxHouseList after the end row is added.
                final HelpMeZhaoFangZFAdapter mHelpMeZhaoFangZFAdapter = new HelpMeZhaoFangZFAdapter(this, mResultEntity.likelist.size() > maxHouseList ? mResultEntity.likelist.subList(0, maxHouseList) : mResultEntity.likelist, mMyAnimationDrawable, true);
                mHelpMeZhaoFangZFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangZFAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        ZFEntity entity = mHelpMeZhaoFangZFAdapter.getItem(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("houseType", "1");
                        bundle.putString("houseId", String.valueOf(entity.houseId));
                        ArouteGoActivityUtil.goToActivity("/house/zfDetail", bundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                mHelpMeZhaoFangZFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangZFAdapter.setOnDyHouseListener(this);
                mRvSimmlarHouseList.setAdapter(mHelpMeZhaoFangZFAdapter);
                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                mTvSimmlarHouseListTitle.setText("相似房源");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }
            if (mResultEntity.agent != null && ((mResultEntity.zfList == null || mResultEntity.zfList.size() == 0) && (mResultEntity.likelist == null || mResultEntity.likelist.size() == 0))) {
                zfLayoutManager = new LinearLayoutManager(this);
                zfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                zfLayoutManager.setSmoothScrollbarEnabled(true);
                zfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(zfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                List<ZFEntity> mHaoLinList = new ArrayList<>();
                ZFEntity mEntity = new ZFEntity();
                mEntity.flagType = 10;
                mHaoLinList.add(mEntity);
                // Placeholder adapter holding only the flagType 10 row for the case with an agent
                // and no results.
                HelpMeZhaoFangZFAdapter mHelpMeZhaoFangZFAdapter = new HelpMeZhaoFangZFAdapter(this, mHaoLinList, mMyAnimationDrawable);
                mHelpMeZhaoFangZFAdapter.setAgentEntity(mResultEntity.agent);
                mHelpMeZhaoFangZFAdapter.setOnHelpFindHouseAgentListener(this);
                mHelpMeZhaoFangZFAdapter.setOnDyHouseListener(this);
                mRvHouseList.setAdapter(mHelpMeZhaoFangZFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                if (isShowEmpty) {
                    findViewById(R.id.layout1).setVisibility(View.GONE);
                }
                mLyHouseList.setVisibility(View.VISIBLE);
            }
            if (mLyHouseList.getVisibility() == View.GONE && mLySimmlarHouseList.getVisibility() == View.GONE) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        } else {
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + "0" + "</font>个房源"));
            mRvHouseList.setVisibility(View.GONE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            mLyHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
        }
    }

    /**
     * Logs an agent exposure event when an agent is present, or hides the agent panel when it is
     * null. The agent's views are not filled in here.
     */
    private void refreshAgentInfo(AgentEntity agentEntity) {
        if (agentEntity != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("houseType", helpMeFindHouseRemoteEntity == null ? "3" : "1".equals(helpMeFindHouseRemoteEntity.getType()) ? "2" : "3");
            params.put("workerNo", agentEntity.workerNo);
            StatisticUtil.onSpecialEvent("A77111552", params);
        } else {
            // With no agent, the whole agent panel is removed from the layout.
            mLyAgentInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for second-hand results. The request carries the session uuid, the user's
     * phone when present and type "1". The success callback stores the count, fills the update
     * time, renders, seeds the exposure data and resets the scroll. The error callback renders the
     * empty state.
     */
    private void requestESFList() {
        HashMap paramMap = new HashMap<String, String>();
        // ssId is the uuid taken from DSAgent's common headers.
        paramMap.put("ssId", DSAgent.getCommonHeaders().get("uuid"));
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            paramMap.put("mobile", UserInfoUtil.getPhone(this));
        }
        paramMap.put("type", "1");
        // Both requests use the same endpoint, and the type parameter ("1" or "2") decides which
        // list key is read back.
        Util.request("/stewardnew/housecard/queryHouseCardIncludeHouse", paramMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // The response can arrive after the activity has started finishing; returning
                // early avoids touching views and state in that case.
                if (isFinishing()) {
                    return;
                }
                List<ESFEntity> mEsfResponse = null;
                // Success needs success true, a data object and an "esfList" key. Anything else
                // renders the empty state with isShowEmpty true.
                if (result != null && result.success && result.data != null && result.data.containsKey("esfList")) {
                    mEsfResponse = JSON.parseArray(result.data.getString("esfList"), ESFEntity.class);
                    if (mEsfResponse != null) {
                        // The stored count is capped like the title. Example: 45 parsed entries
                        // store 30 under the city code and "esf", and an unparseable list stores
                        // 0.
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), helpMeFindHouseRemoteEntity.getCityCode(), "esf", Math.min(mEsfResponse.size(), maxHouseList));
                    } else {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), helpMeFindHouseRemoteEntity.getCityCode(), "esf", 0);
                    }
                    if (result.data.containsKey("updateTime") && !TextUtils.isEmpty(result.data.getString("updateTime"))) {
                        try {
                            // updateTime is parsed as a long and formatted with the pattern shown.
                            // A value that does not parse leaves the text empty instead of
                            // failing.
                            tvTime.setText(TimeUtil.formatTime(Long.parseLong(result.data.getString("updateTime")), "yyyy年M月d日") + "更新");
                        } catch (Exception e) {
                            tvTime.setText("");
                        }
                    } else {
                        tvTime.setText("");
                    }
                    // Kept as the backing list that onZlc and onBk edit later; refreshESFListUI
                    // copies from it rather than holding it.
                    esfResponse = mEsfResponse;
                    refreshESFListUI(mEsfResponse, true);
                    // Cleared again after rendering, so that esfDatas starts from the new response
                    // and esfViews is rebuilt against the new rows.
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                    if (mEsfResponse != null) {
                        esfDatas.addAll(mEsfResponse);
                        // The listener removes itself after its first call, so browse() runs once
                        // when the new rows have been laid out and getChildAt can return them.
                        mRvHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                } else {
                    refreshESFListUI(mEsfResponse, true);
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                }
                // The overlay is closed on every successful callback, whether or not it held data.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // The content height changes after a render, so the page is returned to the top on
                // the next layout. The listener then removes itself so later layouts do not reset
                // the scroll.
                mLyPage1Content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mLyPage1Content != null) {
                            mLyPage1Content.fling(0);
                            mLyPage1Content.scrollTo(0, 0);
                            mLyPage1Content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

            }

            // A network failure renders the empty state with a null list and clears the exposure
            // pairs, the same outcome as a response without "esfList".
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                refreshESFListUI(null, true);
                esfDatas.clear();
                esfViews.clear();
                xfDatas.clear();
                xfViews.clear();
                zfDatas.clear();
                zfViews.clear();
            }
        });
    }

    /**
     * Rental counterpart of requestESFList. It sends type "2", reads "zfList", stores the count
     * under "zf" and seeds zfDatas for browse().
     */
    private void requestZFList() {
        HashMap paramMap = new HashMap<String, String>();
        paramMap.put("ssId", DSAgent.getCommonHeaders().get("uuid"));
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            paramMap.put("mobile", UserInfoUtil.getPhone(this));
        }
        paramMap.put("type", "2");
        Util.request("/stewardnew/housecard/queryHouseCardIncludeHouse", paramMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                List<ZFEntity> mZfEntityList = null;
                if (result != null && result.success && result.data != null && result.data.containsKey("zfList")) {
                    mZfEntityList = JSON.parseArray(result.data.getString("zfList"), ZFEntity.class);
                    // Example: 12 entries store 12; 50 entries store 30 (maxHouseList).
                    if (mZfEntityList != null) {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), helpMeFindHouseRemoteEntity.getCityCode(), "zf", Math.min(mZfEntityList.size(), maxHouseList));
                    } else {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), helpMeFindHouseRemoteEntity.getCityCode(), "zf", 0);
                    }
                    if (result.data.containsKey("updateTime") && !TextUtils.isEmpty(result.data.getString("updateTime"))) {
                        // Unlike the second-hand request, the rental updateTime string is shown as
                        // received, followed by the update suffix.
                        tvTime.setText(result.data.getString("updateTime") + "更新");
                    } else {
                        tvTime.setText("");
                    }
                    zfResponse = mZfEntityList;
                    refreshZFListUI(mZfEntityList, true);
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                    // Only a parsed, non-null list seeds zfDatas and schedules the one-time
                    // browse() pass.
                    if (mZfEntityList != null) {
                        zfDatas.addAll(mZfEntityList);
                        mRvHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                } else {
                    refreshZFListUI(mZfEntityList, true);
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                mLyPage1Content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mLyPage1Content != null) {
                            mLyPage1Content.fling(0);
                            mLyPage1Content.scrollTo(0, 0);
                            mLyPage1Content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });

            }

            // On failure the empty state is rendered before the loading overlay is closed.
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                refreshZFListUI(null, true);
                esfDatas.clear();
                esfViews.clear();
                xfDatas.clear();
                xfViews.clear();
                zfDatas.clear();
                zfViews.clear();
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }

    /**
     * Called by the adapters' agent message button. It logs the same event as the header message
     * icon and then follows the same chat path.
     */
    @Override
    public void onMessage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("houseType", helpMeFindHouseRemoteEntity == null ? "3" : "1".equals(helpMeFindHouseRemoteEntity.getType()) ? "2" : "3");
        params.put("workerNo", currentAgent.workerNo);
        StatisticUtil.onSpecialEvent("A82743552", params);
        goToConstactAgent();
    }

    /**
     * Called by the adapters' agent phone button and mirrors the phone branch of onClick. An agent
     * state other than 1 gives a toast, and exceptions are swallowed.
     */
    @Override
    public void onPhone() {
        HashMap<String, String> params = new HashMap<>();
        params.put("houseType", helpMeFindHouseRemoteEntity == null ? "3" : "1".equals(helpMeFindHouseRemoteEntity.getType()) ? "2" : "3");
        params.put("workerNo", currentAgent.workerNo);
        StatisticUtil.onSpecialEvent("A26640384", params);
        try {
            String mainNum = this.currentAgent.mainNum;
            String extNum = this.currentAgent.extNum;
            String mAgentMobile = this.currentAgent.mobile;
            if (currentAgent.state != 1) {
                CommonUtils.toast(HelpMeFindHouseResultActivity.this, "暂时无法联系", 2);
                return;
            }
            CommonUtils.onCallAgentPhone(HelpMeFindHouseResultActivity.this, mainNum, extNum, mAgentMobile, this.currentAgent.mainExtNum);
        } catch (Exception e) {
        }
    }

    /**
     * Removes one card after the user dismisses it from a row. The backing response list, the
     * visible title count and the adapter rows are all updated, and the next hidden entry is
     * pulled in when at least maxHouseList remain.
     */
    @Override
    public void onZlc(Object entity, int position, boolean isLikelist) {
        // isLikelist chooses which RecyclerView's adapter rows are edited. The response list
        // edited depends on the entity's class.
        RecyclerView rvHouseList = isLikelist ? mRvSimmlarHouseList : mRvHouseList;

        // The second-hand branch needs esfResponse; otherwise nothing happens for an ESFEntity.
        if (entity instanceof ESFEntity && esfResponse != null) {
            ESFEntity mEntity = (ESFEntity) entity;
            // Removal uses the entity's equals, and the title counts are updated only when the row
            // came from the main list.
            esfResponse.remove(mEntity);
            if (!isLikelist && esfResponse != null) {
                mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(esfResponse.size(), maxHouseList) + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(esfResponse.size(), maxHouseList) + "</font>套房源"));
            }
            if (rvHouseList.getAdapter() != null && rvHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                // The row index is looked up before the entity is removed from the adapter list.
                // Reversing the two calls would make indexOf return -1 for the notification.
                rvHouseList.getAdapter().notifyItemRemoved(((HelpMeZhaoFangESFAdapter) rvHouseList.getAdapter()).getmList().indexOf(mEntity));
                ((HelpMeZhaoFangESFAdapter) rvHouseList.getAdapter()).getmList().remove(mEntity);
                // When at least maxHouseList entries remain after the removal, the entry at index
                // maxHouseList - 1 (the 30th) is the first one not yet shown. It goes just before
                // the last adapter row, which is the footer entry added during the render.
                if (esfResponse != null && esfResponse.size() >= maxHouseList) {
                    ((HelpMeZhaoFangESFAdapter) rvHouseList.getAdapter()).getmList().add(
                            ((HelpMeZhaoFangESFAdapter) rvHouseList.getAdapter()).getmList().size() - 1, esfResponse.get(maxHouseList - 1));
                    // Example: with 35 entries, dismissing one leaves 34. The entry at index 29 is
                    // the first not yet shown, so it goes in before the end row and the list again
                    // shows 30 entries.
                    rvHouseList.getAdapter().notifyItemInserted(maxHouseList - 1);
                }
            }
            // Once the second-hand list is empty, divider view_1 is hidden.
            if (esfResponse != null && esfResponse.size() == 0) {
                findViewById(R.id.view_1).setVisibility(View.GONE);
            }
        } else if (entity instanceof XFEntity && xfResponse != null) {
            // The new-home branch removes from likelist or xflist depending on where the row came
            // from, then updates the titles for main-list rows.
            XFEntity mEntity = (XFEntity) entity;
            if (isLikelist && xfResponse.likelist != null) {
                xfResponse.likelist.remove(mEntity);
            } else if (xfResponse != null && xfResponse.xflist != null) {
                xfResponse.xflist.remove(mEntity);
            }
            if (!isLikelist && xfResponse.xflist != null) {
                mTvHouseListTitle.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(xfResponse.xflist.size(), maxHouseList) + "</font>个楼盘"));
                tvTitleHouse.setText(Html.fromHtml("为您找到" + "<font color='#E03236'>" + Math.min(xfResponse.xflist.size(), maxHouseList) + "</font>个楼盘"));
            }
            if (rvHouseList.getAdapter() != null && rvHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                rvHouseList.getAdapter().notifyItemRemoved(((HelpMeZhaoFangXFAdapter) rvHouseList.getAdapter()).getmList().indexOf(mEntity));
                ((HelpMeZhaoFangXFAdapter) rvHouseList.getAdapter()).getmList().remove(mEntity);
                // New-home refills happen when more than maxHouseList entries remain and use the
                // entry at index maxHouseList. It goes before the last adapter row when
                // esfResponse is null or empty, and is appended at the end otherwise.
                if (xfResponse != null && xfResponse.xflist != null && xfResponse.xflist.size() > maxHouseList) {
                    if (esfResponse == null || esfResponse.size() == 0) {
                        ((HelpMeZhaoFangXFAdapter) rvHouseList.getAdapter()).getmList().add(
                                ((HelpMeZhaoFangXFAdapter) rvHouseList.getAdapter()).getmList().size() - 1, xfResponse.xflist.get(maxHouseList));
                        rvHouseList.getAdapter().notifyItemInserted(maxHouseList);
                    } else {
                        ((HelpMeZhaoFangXFAdapter) rvHouseList.getAdapter()).getmList().add(xfResponse.xflist.get(maxHouseList));
                        rvHouseList.getAdapter().notifyItemInserted(maxHouseList);
                    }
                }
            }
            // The divider is hidden when no new-home main entries are left.
            if (xfResponse == null || xfResponse.xflist == null || xfResponse.xflist.size() == 0) {
                findViewById(R.id.view_1).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Follow toggle from a row. Second-hand rows send houseId with houseType "2", new-home rows
     * send id with "3", and other entity classes do nothing. The row's collected flag decides
     * whether the follow is removed or added.
     */
    @Override
    public void onSc(Object entity, int position, boolean isLikelist) {
        RecyclerView rvHouseList = isLikelist ? mRvSimmlarHouseList : mRvHouseList;

        if (entity instanceof ESFEntity) {
            ESFEntity mESFEntity = (ESFEntity) entity;
            onCollection(rvHouseList, String.valueOf(mESFEntity.houseId), "2", mESFEntity.collected, position);
        } else if (entity instanceof XFEntity) {
            XFEntity mXFEntity = (XFEntity) entity;
            onCollection(rvHouseList, String.valueOf(mXFEntity.id), "3", mXFEntity.collected, position);
        }
    }

    /**
     * Hides every result that shares the tapped entry's group and re-renders with isShowEmpty
     * false, so an emptied main list keeps its zero title instead of disappearing.
     */
    @Override
    public void onBk(Object entity, int position, boolean isLikelist) {
        if (entity instanceof ESFEntity && esfResponse != null) {
            ESFEntity mEntity = (ESFEntity) entity;
            List<ESFEntity> mHaoLinList1 = new ArrayList<>();
            List<ESFEntity> mHaoLinList2 = new ArrayList<>();
            if (esfResponse != null) {
                // Matches on comId. Example: comIds [7, 7, 9] after tapping a row with comId 7
                // leave only the 9 entry.
                for (ESFEntity entity1 : esfResponse) {
                    if (mEntity.comId == entity1.comId) {
                        mHaoLinList2.add(entity1);
                    }
                }
                esfResponse.removeAll(mHaoLinList2);
            }
            // The full render rebuilds both adapters from the shortened esfResponse, so refills
            // and end rows are recomputed.
            refreshESFListUI(esfResponse, false);
        } else if (entity instanceof XFEntity && xfResponse != null) {
            // For new homes, matching is by id, and matching entries are removed from both
            // likelist and xflist before the copy-based re-render.
            XFEntity mEntity = (XFEntity) entity;
            List<XFEntity> mHaoLinList1 = new ArrayList<>();
            if (xfResponse.likelist != null) {
                for (XFEntity entity1 : xfResponse.likelist) {
                    if (mEntity.id == entity1.id) {
                        mHaoLinList1.add(entity1);
                    }
                }
                xfResponse.likelist.removeAll(mHaoLinList1);
            }
            List<XFEntity> mHaoLinList = new ArrayList<>();
            if (xfResponse.xflist != null) {
                for (XFEntity entity1 : xfResponse.xflist) {
                    if (mEntity.id == entity1.id) {
                        mHaoLinList.add(entity1);
                    }
                }
                xfResponse.xflist.removeAll(mHaoLinList);
            }
            refreshXFListUI(xfResponse, false);
        }
    }

    /**
     * Required by OnDyHouseListener; this screen does nothing on it.
     */
    @Override
    public void onDy() {
    }

    /**
     * 获取浏览历史二手房
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>> {

        public BrowsingRecordAsyncTask() {
        }

        /**
         * The database read runs on the background thread. The id string is built in onPostExecute
         * on the main thread, where the field is read.
         */
        @Override
        protected List<ESFEntity> doInBackground(Void... voids) {
            return getESFHouseRecordList();
        }

        /**
         * Joins the houseIds with commas. Example: ids 11 and 12 give "11,12". An empty or null
         * result leaves esfBrowseRecordIds unchanged.
         */
        @Override
        protected void onPostExecute(List<ESFEntity> esfEntityList) {
            super.onPostExecute(esfEntityList);
            if (esfEntityList != null && esfEntityList.size() > 0) {
                StringBuilder esfBrowseRecordIdsSb = new StringBuilder();
                for (ESFEntity entity1 : esfEntityList) {
                    esfBrowseRecordIdsSb.append(entity1.houseId).append(",");
                }
                // A non-empty list always appends at least one comma, so deleting the last comma
                // cannot fail here.
                esfBrowseRecordIdsSb.deleteCharAt(esfBrowseRecordIdsSb.lastIndexOf(","));
                esfBrowseRecordIds = esfBrowseRecordIdsSb.toString();
            }
        }
    }

    /**
     * Loads browsed second-hand records (HouseType "2") newest first and keeps those whose JSON
     * parses and whose TimeUtil.getTodayOrYesterday value lies between -31 and 0 inclusive. If an
     * exception occurs, the stack trace is printed and the entries gathered so far are returned.
     */
    private List<ESFEntity> getESFHouseRecordList() {
        List<SeeHouseRecord> seeHouseRecordList = new ArrayList<>();
        List<ESFEntity> mHaoLinList = new ArrayList<>();
        try {
            seeHouseRecordList.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder().where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(2))).orderDesc(SeeHouseRecordDao.Properties.CreateTime).list());
            for (SeeHouseRecord entity : seeHouseRecordList) {
                ESFEntity mEntity = JSON.parseObject(entity.getJsonData(), ESFEntity.class);
                long differ = TimeUtil.getTodayOrYesterday(entity.getCreateTime());
                // Records that fail to parse become null and are skipped, as are records outside
                // the range.
                if (mEntity != null && differ <= 0 && differ >= -31) {
                    mHaoLinList.add(mEntity);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mHaoLinList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs an exposure event the first time each result row is seen on screen. It pairs the
     * collected row views with the data list by index and uses the main list's last visible
     * position to tell main rows from similar rows. Any exception, for example a missing similar
     * layout manager or an index past the data, ends the pass silently.
     */
    private void browse() {
        try {
            // Filled with the scroll container's hit rectangle; getLocalVisibleRect then reuses
            // the same Rect for each row check.
            Rect scrollBounds = new Rect();
            mLyPage1Content.getHitRect(scrollBounds);
            // Type "1" uses the second-hand pairs; any other type uses the rental pairs.
            if ("1".equals(helpMeFindHouseRemoteEntity.getType())) {
                if (esfDatas.size() == 0) {
                    return;
                }
                // This holds the last visible adapter position of the main list.
                // It marks where main-list rows end and similar-list rows begin in esfViews.
                int lastVisibleItemPosition = 0;
                if (esfLayoutManager != null) {
                    lastVisibleItemPosition = esfLayoutManager.findLastVisibleItemPosition();
                }
                // Views are gathered only once per load, while the list is empty. Later scrolls
                // reuse the same views and only re-check their visibility.
                if (esfViews.size() == 0) {
                    for (int i = 0; i <= lastVisibleItemPosition; i++) {
                        esfViews.add(mRvHouseList.getChildAt(i));
                    }
                    // Similar-list rows are collected only when the data holds more entries than
                    // the main list shows. esfSimilarLayoutManager is set only when a similar list
                    // was built, so a null one throws and ends this pass.
                    if (esfDatas.size() > lastVisibleItemPosition + 1) {
                        for (int i = 0; i <= esfSimilarLayoutManager.findLastVisibleItemPosition(); i++) {
                            esfViews.add(mRvSimmlarHouseList.getChildAt(i));
                        }
                    }
                }
                // Example: last visible main position 4 and last visible similar position 2 give 8
                // views. Index 6 is then logged as a similar row with positionId 6 - 4 - 1 = 1,
                // and index 3 as a main row with positionId 3.
                for (int i = 0; i < esfViews.size(); i++) {
                    View view = esfViews.get(i);
                    ESFEntity entity = esfDatas.get(i);
                    if (view != null && view.getLocalVisibleRect(scrollBounds)) {
                        // isBrowse is set on the entity before logging, so each entity object is
                        // reported at most once, even across many scroll events.
                        if (!entity.isBrowse) {
                            entity.isBrowse = true;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("houseType", "2");
                            params.put("fhId", entity.houseId + "");
                            if (i <= lastVisibleItemPosition) {
                                params.put("positionId", i + "");
                                params.put("uniqueKey", entity.uniqueKey);
                                params.put("description", entity.recommendReasons);
                                StatisticUtil.onSpecialEvent("A51367424", params);
                            } else {
                                params.put("positionId", (i - lastVisibleItemPosition - 1) + "");
                                params.put("description", entity.recommendReasons);
                                StatisticUtil.onSpecialEvent("A64353792", params);
                            }
                        }
                    }
                }
            } else {
                if (zfDatas.size() == 0) {
                    return;
                }
                // Same pairing as the second-hand branch, but it uses the rental layout managers
                // (zfLayoutManager and zfSimilarLayoutManager).
                int lastVisibleItemPosition = 0;
                if (zfLayoutManager != null) {
                    lastVisibleItemPosition = zfLayoutManager.findLastVisibleItemPosition();
                }
                // Rental rows are collected the same way, from the main list's children and then,
                // when the data holds more entries, the similar list's children.
                if (zfViews.size() == 0) {
                    for (int i = 0; i <= lastVisibleItemPosition; i++) {
                        zfViews.add(mRvHouseList.getChildAt(i));
                    }
                    if (zfDatas.size() > lastVisibleItemPosition + 1) {
                        for (int i = 0; i <= zfSimilarLayoutManager.findLastVisibleItemPosition(); i++) {
                            zfViews.add(mRvSimmlarHouseList.getChildAt(i));
                        }
                    }
                }
                for (int i = 0; i < zfViews.size(); i++) {
                    View view = zfViews.get(i);
                    ZFEntity entity = zfDatas.get(i);
                    if (view != null && view.getLocalVisibleRect(scrollBounds)) {
                        if (!entity.isBrowse) {
                            entity.isBrowse = true;
                            HashMap<String, String> params = new HashMap<>();
                            params.put("houseType", "3");
                            params.put("fhId", entity.houseId + "");
                            if (i <= lastVisibleItemPosition) {
                                params.put("positionId", i + "");
                                StatisticUtil.onSpecialEvent("A51367424", params);
                            } else {
                                // Example: with last visible main position 4, index 6 is logged as
                                // a similar row with positionId 2.
                                params.put("positionId", (i - lastVisibleItemPosition) + "");
                                StatisticUtil.onSpecialEvent("A64353792", params);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Nothing happens offline. A user without a phone on record goes to login first, with houseId passed
     * along.
     */
    void onCollection(RecyclerView rvHouseList, String houseId, String houseType, boolean sc, int position) {
        // The login branch sets LOGIN_TYPE_HOUSE_COLLECTION_ESF before opening the half-screen
        // login.
        if (CommonUtils.isNetWorkAvailable()) {
            if (TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
                loginType = LOGIN_TYPE_HOUSE_COLLECTION_ESF;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
            } else {
                //已登录,直接收藏房源
                toCollectionHouse(rvHouseList, houseId, houseType, sc, position);
            }
        }
    }

    /**
     * Sends the follow or unfollow request for one house. VerifyUtil.getKeyMap is given the
     * parameter map before sending. On success the adapter row at position has its text and state
     * flipped through setScText, and a toast confirms. A failed result shows the server's
     * errorMsg.
     */
    private void toCollectionHouse(RecyclerView rvHouseList, String houseId, String houseType, boolean sc, int position) {
        Map<String, String> param = new HashMap<>();
        param.put("houseId", houseId);
        param.put("houseType", houseType);
        VerifyUtil.getKeyMap(this, param);
        // sc true means the house is already followed, so the delete endpoint is called; otherwise
        // the save endpoint is called.
        if (sc) {//取消收藏
            Util.request("/stewardnew/collection/deleteHouseCollection", param, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
                }

                @Override
                public void onResult(EsAddCollectionResult result) {
                    // The isFinishing check is in onResult only; the network error callback shows
                    // a toast through the application context.
                    if (isFinishing()) {
                        return;
                    }
                    // The row's text changes only for ESF or XF adapters; other adapter types get
                    // the toast alone.
                    if (result.success) {
                        if (rvHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                            ((HelpMeZhaoFangESFAdapter) rvHouseList.getAdapter()).setScText("关注该房源", position, false);
                        } else if (rvHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                            ((HelpMeZhaoFangXFAdapter) rvHouseList.getAdapter()).setScText("关注该房源", position, false);
                        }
                        CommonUtils.toast(HelpMeFindHouseResultActivity.this, "取消关注成功", 1);
                    } else {
                        CommonUtils.toast(HelpMeFindHouseResultActivity.this, result.errorMsg, 0);
                    }
                }
            });
        } else if (!sc) {//关注
            Util.request("/stewardnew/collection/saveHouseCollectionV2", param, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
                }

                @Override
                public void onResult(EsAddCollectionResult result) {
                    if (isFinishing()) {
                        return;
                    }
                    // A successful follow sets the row's state to true so that the next tap goes
                    // down the unfollow path.
                    if (result.success) {
                        if (rvHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                            ((HelpMeZhaoFangESFAdapter) rvHouseList.getAdapter()).setScText("取消关注该房源", position, true);
                        } else if (rvHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                            ((HelpMeZhaoFangXFAdapter) rvHouseList.getAdapter()).setScText("取消关注该房源", position, true);
                        }
                        CommonUtils.toast(HelpMeFindHouseResultActivity.this, "关注成功", 1);
                    } else {
                        CommonUtils.toast(HelpMeFindHouseResultActivity.this, result.errorMsg, 0);
                    }
                }
            });
        }
    }

    /**
     * Shows a coupon notice with the amount twice: on its own, and followed by the arrival text.
     * The tip fills the second line. The dialog cannot be cancelled with back or an outside tap,
     * so the close icon is the way out.
     */
    private void showLeLeJuanDzDialog(String money, String tip) {
        final Dialog dialog = new Dialog(this, com.belrario.common.R.style.AlertDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_lelejuan_tip_dz, null);
        dialog.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_lelejuan)).setText(money);
        ((TextView) view.findViewById(R.id.tv_lelejuan_tip)).setText(money + "元乐乐券已到账");
        ((TextView) view.findViewById(R.id.tv_lelejuan_tip1)).setText(tip);
        ((ImageView) view.findViewById(R.id.iv_lelejuan_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
        // With cancelable false, dismiss() in the close icon listener is the only way this code
        // closes the dialog.
        dialog.setCancelable(false);
        StatisticUtil.initDialog(dialog);
        // StatisticUtil.initDialog is applied before show() so the dialog is registered with the
        // statistics helper when it appears.
        dialog.show();
    }
}
