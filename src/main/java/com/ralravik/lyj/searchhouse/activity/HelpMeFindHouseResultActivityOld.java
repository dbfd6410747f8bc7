/*
 * Shows the results of a house-finding request for one of three listing kinds, chosen by the
 * criteria entity's type string "esf", "xf" or "zf". It lets the user refine the criteria, switch
 * kind or city, contact the matched agent, subscribe, and collect or dismiss houses.
 * mHelpMeFindHouseCommitEntity is the shared state: refreshUIByParam renders its criteria, clears
 * the per-kind browse caches and calls the matching request method. That request's callback stores
 * the response, rebuilds the main and similar RecyclerViews through refreshESFListUI,
 * refreshXFListUI or refreshZFListUI, and refills the data lists that browse() pairs with
 * on-screen rows to report impressions. The criteria entity is replaced from the launching intent,
 * from per-city cached JSON on a tab or city change, and from the update screen's result in
 * onActivityResult. Actions that need a login first record loginType so that onLoginSuccess can
 * resume the chat or the subscription.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangESFAdapter;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangXFAdapter;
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
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.ralravik.lyj.searchhouse.city.CityPicker;
import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Html;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangZFAdapter;
import android.view.ViewTreeObserver;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import okhttp3.Call;
import android.content.Intent;
import android.graphics.Rect;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SeeHouseRecordDao;
import com.belrario.common.entity.Result;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.TimeUtil;
import java.util.Calendar;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Toast;
import com.belrario.common.utils.VerifyUtil;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;

/**
 * Result page of the help-me-find-house flow.
 */
public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener{
    /**
     * Values for loginType, which records the action that started a half-screen login.
     * onLoginSuccess resumes the chat for LOGIN_TYPE_AGENT_CHAT and the subscription toggle for
     * LOGIN_TYPE_DINGYUE. onCollection sets the third value.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT= 0x01;
    private static final int LOGIN_TYPE_DINGYUE= 0x02;
    private static final int LOGIN_TYPE_HOUSE_COLLECTION_ESF= 0x03;


    /**
     * Replaced in getIntentData by the intent extra, which can be null, in which case
     * refreshUIByParam does nothing. The whole object is also swapped for parsed cache JSON on a
     * tab or city change and for the update screen's result, so no code should keep an older
     * reference to it.
     */
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity=new HelpMeFindHouseCommitEntity();
    /**
     * A single drawable instance is handed to every adapter created on this screen. onDestroy
     * clears it and sets the field to null, so no adapter may be built after that.
     */
    private MyAnimationDrawable mMyAnimationDrawable=new MyAnimationDrawable();

    private CircleImageView mIvAgent;
    private MidBlackTextView mTvHouseListTitle;
    private FrameLayout frameLayout;

    /**
     * Recreated each time the ESF lists are rebuilt. browse() asks the main manager for its last
     * visible position to decide how many row views to capture, and uses the similar manager for
     * the rows that follow.
     */
    private LinearLayoutManager esfLayoutManager;
    private LinearLayoutManager esfSimilarLayoutManager;
    private ConstraintLayout clXd;
    private ImageView mIvBgTitle, ivToTop;
    private TextView mTvSubtitle, tvWsInfo, tvZfTip, tvEsfTip, tvTitleHouse;
    private MagicIndicator mIndicatorTop;
    private RecyclerView mRvSimmlarHouseList,mRvHouseList;
    private MidBlackTextView mTvSimmlarHouseListTitle;
    /**
     * Optional criteria rows that showInfoViewToAll shows or collapses. Rows 1, 2 and 6 are not
     * touched there.
     */
    private LinearLayout mLyInfo1,mLyInfo2,mLyInfo3,mLyInfo4,mLyInfo5,mLyInfo6,mLyInfo7,mLyInfo9;
    private RelativeLayout rlTitle, layoutTop;
    private LinearLayout layoutTop1,mLyHouselistContent;
    private View mLyAgentInfo,mLyCityNoOpen;
    private TextView mTvName,mTvScroce,mTvContent,mTvContent1,mIvInfoUpdate, mTextInfo6, mTextInfo1, mTvCityNoOpenSwitch, tvTime, tvTopDy, tvDy;
    private TextView mTvInfo1,mTvInfo2,mTvInfo3,mTvInfo4,mTvInfo5,mTvInfo6,mTvInfo7,mTvInfo9;
    private MidBlackTextView mTvInfoTitle;
    private TextView mTvShowAll;
    private TextView textDyPhone, textDyTitle;
    private ImageView mIvMessage,mIvPhone,mIvCard,mIvTitle,mIvReturn;
    private RelativeLayout mLyHouseList,mLySimmlarHouseList;
    private LinearLayout llDingyue;
    private ConstraintLayout mLyAgentHead;
    private MidBlackTextView mTvAgentTitle;
    private MidBlackTextView mTvCity;
    private NestedScrollView mLyPage1Content;
    private RelativeLayout rlDyPhone;
    private TextView tvTitle;

    /**
     * Loading overlay created in initView with a 105dp top margin. refreshUIByParam shows it, and
     * each callback path of the three list requests closes it.
     */
    protected NewTypeErrorViewUtil errorViewUtil;

    /**
     * Agent from the last successful list response, null until then. The click handlers return
     * early while it is null. onMessage and onPhone read it directly, so they rely on a response
     * having carried an agent.
     */
    private AgentEntity currentAgent;

    /**
     * Last successful responses per kind, kept as the same objects the callbacks received. onZlc
     * and onBk can then edit their lists and redraw without a new request. The refresh methods
     * copy these lists before adding their own trailing entries, so those entries never end up in
     * here.
     */
    HelpMeFindHouseESFResult.ResultEntity esfResponse;
    HelpMeFindHouseXFResult.ResultEntity xfResponse;
    HelpMeFindHouseZFResult.ResultEntity zfResponse;

    /**
     * Launch mode read from the intent. Only the value 1 turns on ticket handling: the arrival
     * dialog, the ticket tip labels, and the redirects to HelpMeFindHouseMainActivity when a
     * ticket's status is not 1.
     */
    private int fromType = 0;

    /**
     * Chooses the second line of the ticket dialog shown from onCreate.
     */
    private boolean isGetZfUserPhone = false;
    /**
     * Feature switches read from the stored home configuration. Each is true only when its
     * "shoufu" or "findhouse_yijia" entry equals "1", and both are passed to every ESF adapter
     * built for the main or similar list.
     */
    private boolean showBudget = false;
    private boolean showYiJia = false;
    /**
     * Copy of the parameters of the latest list request, replaced just before each request is
     * sent. onActivityResult serialises it as JSON into a statistics event.
     */
    private HashMap<String, String> mParamMap = new HashMap<>();

    int j = -1;
    private int loginType;

    /**
     * Cap on the rows passed to each list adapter, on the count shown in the titles and on the
     * count saved by setZhaoFangResultCount. With 45 results the title says 30, and 30 is stored.
     */
    int maxHouseList = 30;
    /**
     * Comma-separated ids of ESF houses viewed in the last 31 days, filled by
     * BrowsingRecordAsyncTask. ESF adapters built before that task finishes receive null here.
     */
    private String esfBrowseRecordIds;
    /**
     * Optional intent extra. When it is non-empty, onCreate passes it to
     * HelpMeFindHouseDyUtil.goToHalfHouseList.
     */
    private String ext;
    /**
     * Subscription state taken from the latest list response and flipped only when a subscription
     * request succeeds. dingyue sends status "2" while it is true and "1" while it is false.
     */
    private boolean isDy;
    private RelativeLayout rl_no_data;
    /**
     * XF and ZF counterparts of the ESF managers. browse() reads the last visible position from
     * the manager that matches the current kind.
     */
    private LinearLayoutManager xfLayoutManager;
    private LinearLayoutManager xfSimilarLayoutManager;
    private LinearLayoutManager zfLayoutManager;
    private LinearLayoutManager zfSimilarLayoutManager;
    private TextView tvDyPhone;

    /**
     * Scroll offset beyond which onViewScroll shows the floating header clXd. It is recomputed on
     * each scroll, but only while the house list block is visible.
     */
    int allTop;

    // 二手房 item
    private List<View> esfViews = new ArrayList<>();
    /**
     * Data list for browse(). It is filled after each ESF response with the full main list
     * followed by the similar list. esfViews is filled lazily by browse() with row views, and
     * browse() pairs the two lists by index. refreshUIByParam and every request callback clear
     * both.
     */
    private List<ESFEntity> esfDatas = new ArrayList<>();

    // 新房 item
    private List<View> xfViews = new ArrayList<>();
    /**
     * XF counterpart, filled from xflist and then likelist.
     */
    private List<XFEntity> xfDatas = new ArrayList<>();

    // 租房 item
    private List<View> zfViews = new ArrayList<>();
    /**
     * ZF counterpart, filled from zfList and then likelist.
     */
    private List<ZFEntity> zfDatas = new ArrayList<>();

    private static final int TYPE_BROWSE_1 = 1;
    private static final int TYPE_BROWSE_2 = 2;

    /**
     * Intent data must be read before initView, because initView ends in refreshUIByParam, which
     * renders and requests from the criteria entity and reads fromType. The browsing-record query
     * then runs on a background thread while the list request is in flight.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        initView();

        // Fills esfBrowseRecordIds when it completes. Only adapters built after that see the ids.
        new BrowsingRecordAsyncTask().execute();
        if (!TextUtils.isEmpty(ext)) {
            HelpMeFindHouseDyUtil.getInstance().goToHalfHouseList(ext);
        }
        // With fromType 1 on an ESF or ZF result, the money of that kind's ticket is used, and it
        // stays "0" when the ticket is null. The dialog opens only when that ticket's status is 0.
        // Example: type "zf" with zfTicket money 300 and status 0 shows 300.
        if (fromType == 1 && !"xf".equals(mHelpMeFindHouseCommitEntity.type)) {
            String money = "0";
            if ("esf".equals(mHelpMeFindHouseCommitEntity.type) && esfTicket != null) {
                money =String.valueOf(esfTicket.money);
            }
            if ("zf".equals(mHelpMeFindHouseCommitEntity.type) && zfTicket != null) {
                money =String.valueOf(zfTicket.money);
            }

            if (("esf".equals(mHelpMeFindHouseCommitEntity.type) && esfTicket != null && esfTicket.status == 0) ||
                    ("zf".equals(mHelpMeFindHouseCommitEntity.type) && zfTicket != null && zfTicket.status == 0)) {
                // isGetZfUserPhone chooses the second line of the dialog. It is checked for ESF
                // results as well as ZF ones.
                if (isGetZfUserPhone)
                    showLeLeJuanDzDialog(money, "稍后将有专人为您服务");
                else
                    showLeLeJuanDzDialog(money, "可在“我的-乐乐券账户”查看。");
            }

        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.searchhouse_activity_help_find_house_result_old;
    }

    /**
     * Removes this screen from the login listeners so a later login result is not delivered to a
     * destroyed activity, then releases the shared animation drawable.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
        // The field is nulled right after clearing, so any adapter created after onDestroy would
        // receive null.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable=null;
    }

    private void getIntentData() {
        // getParcelableExtra returns null when the extra is missing. refreshUIByParam then skips
        // all rendering and requests.
        mHelpMeFindHouseCommitEntity= getIntent().getParcelableExtra("mHelpMeFindHouseCommitEntity") ;
        ext = getIntent().getStringExtra("ext");
        // Defaults are 0 and false when the launching intent lacks these extras.
        fromType = getIntent().getIntExtra("fromType", 0);
        isGetZfUserPhone = getIntent().getBooleanExtra("isGetZfUserPhone", false);
        NewHomeInfoEntity newHomeInfoEntity = MMKVUtil.decodeHomeBasic();
        // Both switches stay false unless the stored configuration and its switch map exist and
        // hold the key with the value "1". Any other value, including "0", gives false.
        if (newHomeInfoEntity != null && newHomeInfoEntity.getEsfListSwitchs() != null) {
            Map<String, String> esfListSwitchs = newHomeInfoEntity.getEsfListSwitchs();
            if (esfListSwitchs.containsKey("shoufu")) {
                showBudget = "1".equals(esfListSwitchs.get("shoufu"));
            }
            if (esfListSwitchs.containsKey("findhouse_yijia")) {
                showYiJia = "1".equals(esfListSwitchs.get("findhouse_yijia"));
            }
        }
    }

    /**
     * Binds every view and wires the click handlers. It then places the title image under the
     * measured title bar and creates the loading overlay. Finally it builds the tab bar and
     * renders the criteria, which starts the first request.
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
        mTvShowAll = findViewById(R.id.tv_show_all);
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
        // Nested scrolling is turned off on both lists so that the outer NestedScrollView alone
        // scrolls the page, and its scroll listener drives browse() and the header.
        mRvHouseList.setNestedScrollingEnabled(false);
        mLySimmlarHouseList = findViewById(R.id.ly_simmlar_house_list);
        mRvSimmlarHouseList = findViewById(R.id.rv_simmlar_house_list);
        mRvSimmlarHouseList.setNestedScrollingEnabled(false);
        mLyPage1Content = findViewById(R.id.ly_page1_content);
        mLyHouselistContent = findViewById(R.id.ly_houselist_content);
        mTvCityNoOpenSwitch = findViewById(R.id.tv_city_noOpen_switch);
        mLyCityNoOpen =  findViewById(R.id.ly_city_noOpen);
        ivToTop = findViewById(R.id.iv_to_top);
        llDingyue = findViewById(R.id.ll_no_house_tip);
        textDyTitle = findViewById(R.id.text_dingyue_title);
        textDyPhone = findViewById(R.id.text_dingyue_phone);
        rlDyPhone = findViewById(R.id.rl_dingyue);
        tvDyPhone = findViewById(R.id.tv_dingyue_phone);
        tvDy = findViewById(R.id.tv_dingyue);
        tvTopDy = findViewById(R.id.tv_top_dy);
        rlTitle = findViewById(R.id.layout_title);
        // A top padding equal to the status bar height keeps the title row below the status bar.
        rlTitle.setPadding(0, ScreenUtil.getStatusBarHeight(this),0, 0);
        tvTitle = findViewById(R.id.tv_title);
        clXd = findViewById(R.id.cl_xd);
        tvTitleHouse = findViewById(R.id.tv_house_title_number);
        tvWsInfo = findViewById(R.id.tv_ws);
        layoutTop = findViewById(R.id.rl_top);
        layoutTop1 = findViewById(R.id.ll_top1);
        rl_no_data = findViewById(R.id.rl_no_data);
        tvZfTip = findViewById(R.id.tv_zf_tip);
        // The ticket tips show the ticket's money, or 200 and 1000 when the ticket object is null.
        // refreshUIByParam decides when they become visible.
        tvZfTip.setText((zfTicket == null ? 200 : zfTicket.money) + "元乐乐劵");
        tvEsfTip = findViewById(R.id.tv_esf_tip);
        tvEsfTip.setText((esfTicket == null ? 1000 : esfTicket.money) + "元乐乐劵");


        mTvCity.setOnClickListener(this);
        mIvInfoUpdate.setOnClickListener(this);
        mTvShowAll.setOnClickListener(this);
        mIvReturn.setOnClickListener(this);
        mLyAgentHead.setOnClickListener(this);
        mIvCard.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);
        mTvCityNoOpenSwitch.setOnClickListener(this);
        rlDyPhone.setOnClickListener(this);
        tvTopDy.setOnClickListener(this);
        tvWsInfo.setOnClickListener(this);
        ivToTop.setOnClickListener(this);

        // Measuring with UNSPECIFIED specs before the first layout gives rlTitle a measured
        // height, so the title image can be placed 3dp below it now instead of after layout.
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        rlTitle.measure(width, height);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mIvTitle.getLayoutParams();
        layoutParams.topMargin = rlTitle.getMeasuredHeight() + DimensionUtil.dpToPx(3);
        mIvTitle.setLayoutParams(layoutParams);
        // The overlay is attached to the root frame and pushed 105dp down, which keeps the area
        // above it usable while loading.
        errorViewUtil = new NewTypeErrorViewUtil(this, frameLayout, null);
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(105));

        // The navigator must be set before refreshUIByParam runs, because that method selects a
        // tab through mIndicatorTop.onPageSelected.
        initIndicator();

        refreshUIByParam();

        // Each scroll reports newly visible rows through browse(), updates the title bar and
        // floating header through onViewScroll, and collapses any open item option layout in both
        // lists.
        mLyPage1Content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                browse();

                onViewScroll(scrollY);

                // Close any open item option layouts while scrolling
                if (mRvHouseList.getAdapter() != null) {
                    // Only ESF and XF adapters are closed here. A ZF adapter in either list is
                    // left as it is.
                    if (mRvHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter)
                        ((HelpMeZhaoFangESFAdapter) mRvHouseList.getAdapter()).closeOtherOptionLayout();
                    else if (mRvHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter)
                        ((HelpMeZhaoFangXFAdapter) mRvHouseList.getAdapter()).closeOtherOptionLayout();
                }
                if (mRvSimmlarHouseList.getAdapter() != null) {
                    if (mRvSimmlarHouseList.getAdapter() instanceof HelpMeZhaoFangESFAdapter)
                        ((HelpMeZhaoFangESFAdapter) mRvSimmlarHouseList.getAdapter()).closeOtherOptionLayout();
                    else if (mRvSimmlarHouseList.getAdapter() instanceof HelpMeZhaoFangXFAdapter)
                        ((HelpMeZhaoFangXFAdapter) mRvSimmlarHouseList.getAdapter()).closeOtherOptionLayout();
                }

            }
        });
    }


    /**
     * Loads the recently viewed ESF houses on a background thread and joins their ids in
     * onPostExecute, which runs on the main thread where the field is read.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<ESFEntity>>{
        @Override
        protected List<ESFEntity> doInBackground(Void... voids) {
            return getESFHouseRecordList();
        }

        @Override
        protected void onPostExecute(List<ESFEntity> esfEntities) {
            super.onPostExecute(esfEntities);

            // A null or empty result leaves esfBrowseRecordIds unchanged.
            if (esfEntities != null && esfEntities.size() > 0) {
                StringBuilder recordIdsStringBuilder = new StringBuilder();
                for (ESFEntity esfEntity : esfEntities) {
                    recordIdsStringBuilder.append(esfEntity.houseId).append(",");
                }
                // Removes the trailing separator, so ids 11 and 22 give "11,22".
                recordIdsStringBuilder.deleteCharAt(recordIdsStringBuilder.lastIndexOf(","));

                esfBrowseRecordIds = recordIdsStringBuilder.toString();
            }
        }
    }

    //标题Indicator
    private void initIndicator() {
        // Builds the top tab bar with one title per entry in tabTopTitles. Tab indices 0, 1 and 2
        // stand for "esf", "xf" and "zf", both here and in refreshUIByParam.
        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mIndicatorTop.setNavigator(mCommonNavigator);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTopTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(HelpMeFindHouseResultActivityOld.this);
                commonPagerTitleView.setContentView(LayoutInflater.from(HelpMeFindHouseResultActivityOld.this).inflate(R.layout.searchhouse_zhaofang_item_top_tab, null));
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                final View vLine = commonPagerTitleView.findViewById(R.id.v_indector);
                titleText.setText(tabTopTitles[index]);
                // Selection turns the title red and shows its underline. Deselection turns it grey
                // and hides the underline with INVISIBLE, so the tab keeps its height.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#E03236"));
                        vLine.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                        vLine.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // The tapped tab is highlighted at once, even when the code below then
                        // leaves this screen.
                        mCommonNavigator.onPageSelected(index);

                        // The current criteria are cleared with clearInfo(false) before the type
                        // is switched. Any later cache load then replaces the whole entity.
                        mHelpMeFindHouseCommitEntity.clearInfo(false);
                        // Index 0 gives "esf", 1 gives "xf", and anything else gives "zf".
                        mHelpMeFindHouseCommitEntity.type = (index == 0) ? "esf" : ((index == 1) ? "xf" : "zf");
                        // isCommonCity is set by the city picker. In open cities results can be
                        // loaded. In other cities only the header picture changes and nothing is
                        // requested.
                        if (isCommonCity) {
                            // 二手房/租房的券不可用时直接进入找房首页
                            if (fromType == 1 && index != 1 &&
                                    ((index == 0 && (esfTicket == null || esfTicket.status != 1))
                                            || (index == 2 && (zfTicket == null || zfTicket.status != 1)))) {
                                // Example: fromType 1 on the ESF tab with esfTicket status 0 lands
                                // here. The main find-house screen opens for the same city and
                                // type without animation, and this screen finishes. The XF tab
                                // never takes this branch.
                                Bundle bundle = new Bundle();
                                bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                bundle.putInt("fromType", fromType);
                                IntentUtil.gotoActivityNoAnim(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                finish();
                            } else {
                                //如果已有缓存则直接显示最新缓存数据
                                String cacheResult = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type);
                                // Cached JSON replaces the whole criteria entity, including its
                                // type and city, and refreshUIByParam reloads the results. Without
                                // a cache, the user is sent to the main screen to enter criteria.
                                if (!TextUtils.isEmpty(cacheResult)) {
                                    mHelpMeFindHouseCommitEntity = JSON.parseObject(cacheResult, HelpMeFindHouseCommitEntity.class);
                                    refreshUIByParam();
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                    bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                    bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                    bundle.putInt("fromType", fromType);
                                    IntentUtil.gotoActivityNoAnim(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                    finish();
                                }
                            }
                        } else {
                            // Outside open cities no request is sent, and only the background
                            // picture follows the chosen kind.
                            if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
                            } else if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {
                                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
                            } else {
                                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_xf_bg);
                            }
                        }

                        // Visiting a kind hides its ticket tip. Tips are hidden only here, while
                        // refreshUIByParam only ever makes them visible.
                        if (fromType == 1) {
                            if (index == 2 && tvZfTip.getVisibility() == View.VISIBLE) {
                                tvZfTip.setVisibility(View.GONE);
                            }

                            if (index == 0 && tvEsfTip.getVisibility() == View.VISIBLE) {
                                tvEsfTip.setVisibility(View.GONE);
                            }
                        }

                        // The top subscribe button is hidden on the ZF tab, the same rule
                        // refreshUIByParam applies.
                        if (index == 2) {
                            tvTopDy.setVisibility(View.GONE);
                        } else {
                            tvTopDy.setVisibility(View.VISIBLE);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No separate indicator is supplied, because each title view shows its own
                // underline v_indector.
                return null;
            }
        };
        mCommonNavigator.setAdapter(adapter);
    }

    private void refreshUIByParam() {
        // Renders the criteria summary for the current kind, collapses the optional rows, clears
        // all browse caches, and starts the request for the kind. With a null entity nothing
        // happens, not even the loading overlay.
        if (mHelpMeFindHouseCommitEntity != null) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
            }
            mTvCity.setText(mHelpMeFindHouseCommitEntity.cityName);
            // Any type other than "esf" or "xf" selects tab 2.
            mIndicatorTop.onPageSelected("esf".equals(mHelpMeFindHouseCommitEntity.type) ? 0 :
                    ("xf".equals(mHelpMeFindHouseCommitEntity.type) ? 1 : 2));
            // The top subscribe button is shown first and hidden again just below for ZF.
            tvTopDy.setVisibility(View.VISIBLE);
            if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                tvTopDy.setVisibility(View.GONE);
                try {
                    // Joins the budget bounds after removing "元" from the lower one, so "2000元"
                    // and "3000元" give "2000-3000元". A null price string throws, the exception is
                    // swallowed, and the row keeps its previous text.
                    mTvInfo1.setText(mHelpMeFindHouseCommitEntity.minPriceStr.replace("元", "") + "-" + mHelpMeFindHouseCommitEntity.maxPriceStr);
                } catch (Exception e) {
                }
                mTextInfo1.setText("预算：");
                mTextInfo6.setText("居室：");
                //居室
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfTypeShowStr)) {
                    mTvInfo6.setText(mHelpMeFindHouseCommitEntity.zfTypeShowStr);
                } else {
                    mTvInfo6.setText("不限");
                }
                //面积
                String mianjistr = mHelpMeFindHouseCommitEntity.mianJiZfShowStr;
                // The area text is rewritten for display only: "≤30㎡" becomes "30㎡以下" and "≥200㎡"
                // becomes "200㎡以上". The area ids sent to the server are not affected.
                if (!TextUtils.isEmpty(mianjistr) && mianjistr.contains("≤30㎡")) {
                    mianjistr = mianjistr.replace("≤30㎡", "30㎡以下");
                }
                if (!TextUtils.isEmpty(mianjistr) && mianjistr.contains("≥200㎡")) {
                    mianjistr = mianjistr.replace("≥200㎡", "200㎡以上");
                }
                // A null area string is set as it is. showInfoViewToAll then keeps its row hidden.
                mTvInfo4.setText(mianjistr);
                //特色
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfFeatureShowStr)) {
                    mTvInfo7.setText(mHelpMeFindHouseCommitEntity.zfFeatureShowStr);
                } else {
                    mTvInfo7.setText("暂无");
                }
                //房源状态
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfHouseStateShowStr)) {
                    mTvInfo5.setText(mHelpMeFindHouseCommitEntity.zfHouseStateShowStr);
                } else {
                    mTvInfo5.setText("暂无");
                }
            } else {
                try {
                    // The same join for sale prices, with "万" removed from the lower bound: "200万"
                    // and "300万" give "200-300万".
                    mTvInfo1.setText(mHelpMeFindHouseCommitEntity.minPriceStr.replace("万", "") + "-" + mHelpMeFindHouseCommitEntity.maxPriceStr);
                } catch (Exception e) {
                }
                // ysType 1 marks the budget as a down payment. The ESF and XF request methods use
                // the same flag to choose the exceptFirstPay keys over the exceptPrice keys.
                if (mHelpMeFindHouseCommitEntity.ysType == 1) {
                    mTextInfo1.setText("首付：");
                } else {
                    mTextInfo1.setText("总价：");
                }
                //成数
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.chengshuShowStr)) {
                    // The "成数：" label is written only when a value exists. Otherwise the value
                    // reads "暂无" under whatever label row 6 already had.
                    mTextInfo6.setText("成数：");
                    mTvInfo6.setText(mHelpMeFindHouseCommitEntity.chengshuShowStr);
                } else {
                    mTvInfo6.setText("暂无");
                }
                //居室
                mTvInfo3.setText(mHelpMeFindHouseCommitEntity.juShiShowStr);
                //面积
                String mianjiStr = mHelpMeFindHouseCommitEntity.mianJiShowStr;
                // Same display rewrite for sale areas, except that the lower bound is "≤50㎡",
                // which becomes "50㎡以下".
                if (!TextUtils.isEmpty(mianjiStr) && mianjiStr.contains("≤50㎡")) {
                    mianjiStr = mianjiStr.replace("≤50㎡", "50㎡以下");
                }
                if (!TextUtils.isEmpty(mianjiStr) && mianjiStr.contains("≥200㎡")) {
                    mianjiStr = mianjiStr.replace("≥200㎡", "200㎡以上");
                }
                mTvInfo4.setText(mianjiStr);
                //偏好
                mTvInfo5.setText(mHelpMeFindHouseCommitEntity.pianHaoShowStr);
                //需求
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.demandShowStr)) {
                    mTvInfo7.setText(mHelpMeFindHouseCommitEntity.demandShowStr);
                } else {
                    mTvInfo7.setText("暂无");
                }
                //备注
                if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.beizhuShowStr)) {
                    // An empty note shows "暂无". The same note is also sent as otherDemand by the
                    // ESF and XF requests.
                    mTvInfo9.setText(mHelpMeFindHouseCommitEntity.beizhuShowStr);
                } else {
                    mTvInfo9.setText("暂无");
                }
            }
            //区域板块
            mTvInfo2.setText(mHelpMeFindHouseCommitEntity.areaShowStr);

            // After a refresh the rows always start collapsed, which matches the "展开" label that
            // showInfoViewToAll(false) sets.
            showInfoViewToAll(false);

            //对已加载出来的楼盘数据进行初始化
            esfDatas.clear();
            esfViews.clear();
            xfDatas.clear();
            xfViews.clear();
            zfDatas.clear();
            zfViews.clear();
            // Each kind shows the ticket tips of the other kinds when fromType is 1 and that
            // ticket is null or its status is not 1, then starts its own request. A type outside
            // the three values renders the criteria but requests nothing, so the loading overlay
            // stays open.
            if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_esf_bg);
                if (fromType == 1 && (zfTicket == null || zfTicket.status != 1)) {
                    tvZfTip.setVisibility(View.VISIBLE);
                }
                requestESFList();
            } else if ("xf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_xf_bg);
                if (fromType == 1) {
                    if (esfTicket == null || esfTicket.status != 1) {
                        tvEsfTip.setVisibility(View.VISIBLE);
                    }

                    if (zfTicket == null || zfTicket.status != 1) {
                        tvZfTip.setVisibility(View.VISIBLE);
                    }
                }

                requestXFList();
            } else if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
                mIvBgTitle.setImageResource(R.mipmap.icon_findhouse_zf_bg);
                if (fromType == 1 && (esfTicket == null || esfTicket.status != 1)) {
                    tvEsfTip.setVisibility(View.VISIBLE);
                }
                requestZFList();
            }
        }
    }

    /**
     * 按条件显示或折叠需求信息行，并更新展开/收起按钮
     *
     * @param show 是否显示
     */
    private void showInfoViewToAll(boolean show) {

        // count decides whether the expand/collapse button appears. It starts at 1 and drops to 0
        // when the first row checked is empty: the feature row for ZF, the room row for the other
        // kinds. It then grows by one for each other non-empty row, so the button shows when any
        // optional row has data. Example: ZF with no feature, a house state and no area ends with
        // count 1.
        int count = 1;
        if ("zf".equals(mHelpMeFindHouseCommitEntity.type)) {
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfFeatureShowStr)) {
                // Rows with data follow the show flag. Rows without data stay hidden even when the
                // section is expanded.
                if (show) {
                    mLyInfo7.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo7.setVisibility(View.GONE);
                }
            } else {
                mLyInfo7.setVisibility(View.GONE);
                count = 0;
            }
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfHouseStateShowStr)) {
                if (show) {
                    mLyInfo5.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo5.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo5.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiZfShowStr)) {
                if (show) {
                    mLyInfo4.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo4.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo4.setVisibility(View.GONE);
            }
        } else {
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.juShiShowStr)) {
                if (show) {
                    mLyInfo3.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo3.setVisibility(View.GONE);
                }
            } else {
                mLyInfo3.setVisibility(View.GONE);
                count = 0;
            }
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.demandShowStr)) {
                if (show) {
                    mLyInfo7.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo7.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo7.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.pianHaoShowStr)) {
                if (show) {
                    mLyInfo5.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo5.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo5.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.beizhuShowStr)) {
                if (show) {
                    mLyInfo9.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo9.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo9.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiShowStr)) {
                if (show) {
                    mLyInfo4.setVisibility(View.VISIBLE);
                } else {
                    mLyInfo4.setVisibility(View.GONE);
                }
                count++;
            } else {
                mLyInfo4.setVisibility(View.GONE);
            }

        }
        // The button label "展开" or "收起" also serves as the state that onClick reads to decide the
        // next toggle.
        if (count > 0) {
            mTvShowAll.setVisibility(View.VISIBLE);
            if (show) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_findhouse_info_close);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShowAll.setCompoundDrawables(null, null, drawable, null);
                mTvShowAll.setText("收起");
            } else {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_findhouse_info_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShowAll.setCompoundDrawables(null, null, drawable, null);
                mTvShowAll.setText("展开");
            }
        } else {
            mTvShowAll.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before the handler dispatches on the view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_return) {
            finish();
        } else if (v.getId() == R.id.tv_show_all) {
            // The current label is the toggle state: "展开" expands all rows and changes the label
            // to "收起", and any other label collapses them.
            if (mTvShowAll.getText().toString().equals("展开")) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_findhouse_info_close);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShowAll.setCompoundDrawables(null, null, drawable, null);
                mTvShowAll.setText("收起");
                showInfoViewToAll(true);
            } else {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_findhouse_info_open);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mTvShowAll.setCompoundDrawables(null, null, drawable, null);
                mTvShowAll.setText("展开");
                showInfoViewToAll(false);
            }
        } else if (v.getId() == R.id.iv_info_update || v.getId() == R.id.tv_ws) {
            // Both the edit icon and the prompt tv_ws open the update screen with the current
            // criteria, and its result comes back to onActivityResult under REQUEST_CODE. The
            // statistic sends houseType "2" for ESF and "3" for any other kind.
            HashMap<String, String> map = new HashMap<>();
            map.put("houseType", !mHelpMeFindHouseCommitEntity.type.equals("esf") ? "3" : "2");
            StatisticUtil.onSpecialEvent("A80646400", map);
            Bundle bundle = new Bundle();
            bundle.putParcelable("mHelpMeFindHouseCommitEntity", mHelpMeFindHouseCommitEntity);
            IntentUtil.gotoActivityForResult(this, HelpMeFindHouseUpdateActivity.class, bundle, REQUEST_CODE);//修改
        } else if (v.getId() == R.id.ly_agent_head) {//经纪人主页
            // The agent's web page opens only for state 1, and other states return without
            // feedback. An empty workerId shows a toast instead.
            if (null == currentAgent) {
                return;
            }
            if (TextUtils.isEmpty(currentAgent.workerId)) {
                CommonUtils.toast(HelpMeFindHouseResultActivityOld.this, "暂时无法查看", 2);
                return;
            }
            if (currentAgent.state == 1) {
                Bundle data = new Bundle();
                data.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + currentAgent.workerId);
                data.putString("title", "经纪人主页");
                data.putBoolean("showShare", true);
                CommonH5Activity.start(HelpMeFindHouseResultActivityOld.this, data, true);
            }
        } else if (v.getId() == R.id.iv_card) {//经纪人执业认证
            if (null == currentAgent) {
                return;
            }
            Bundle data = new Bundle();
            // The workerId replaces %s in the qualification URL, which is built on Api.WAPS_HOST.
            data.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", currentAgent.workerId));
            data.putString("title", "经纪人执业认证");
            data.putBoolean("showShare", false);
            CommonH5Activity.start(HelpMeFindHouseResultActivityOld.this, data, true);
        } else if (v.getId() == R.id.iv_message) {//聊天
            if (null == currentAgent) {
                return;
            }
            // Reports the chat tap, then goes through the login, network and IM checks in
            // goToConstactAgent.
            HashMap<String, String> map = new HashMap<>();
            map.put("houseType", !mHelpMeFindHouseCommitEntity.type.equals("esf") ? "3" : "2");
            map.put("workerNo", currentAgent.workerNo);
            StatisticUtil.onSpecialEvent("A82743552", map);
            goToConstactAgent();
        } else if (v.getId() == R.id.iv_phone) {//打电话
            if (null == currentAgent) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("houseType", !mHelpMeFindHouseCommitEntity.type.equals("esf") ? "3" : "2");
            map.put("workerNo", currentAgent.workerNo);
            StatisticUtil.onSpecialEvent("A26640384", map);
            // The numbers default to empty strings. A call is placed only for state 1, and any
            // exception in this block is swallowed, so the tap then does nothing.
            String agentPhone = "";
            String agentExtPhone = "";
            String agentMobile = "";
            try {
                agentPhone = currentAgent.mainNum;
                agentExtPhone = currentAgent.extNum;
                agentMobile = currentAgent.mobile;
                if (currentAgent.state == 1) {
                    CommonUtils.onCallAgentPhone(this, agentPhone, agentExtPhone, agentMobile, currentAgent.mainExtNum);
                } else {
                    CommonUtils.toast(this, "暂时无法联系", 2);
                }
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.tv_city || v.getId() == R.id.tv_city_noOpen_switch) {//切换城市
            // Opens the city picker. Its pick callback rebuilds the page for the new city.
            CityPicker picker = CityPicker.getInstance()
                    .setFragmentManager(getSupportFragmentManager())
                    .enableAnimation(false)
                    .setIsMainHome(false)
                    .setIsNoOpenCityToWap(false)
                    .setOnPickListener(new OnPickListener() {
                        @Override
                        public void onPick(int position, CitySelectionRecord data) {
                            // The picked city's code and name are written into the current
                            // criteria first, so the redirects below carry them. A negative
                            // position marks a city without service: only the no-service panel is
                            // shown, and nothing is requested.
                            if (data != null) {
                                mHelpMeFindHouseCommitEntity.cityCode = data.getCode();
                                mHelpMeFindHouseCommitEntity.cityName = data.getName();
                                mTvCity.setText(data.getName());
                                if (position < 0) {
                                    isCommonCity = false;
                                    //未开通城市重新设置城市
                                    refreshUI();
                                } else {
                                    // For an open city, cached criteria are looked up for all
                                    // three kinds. The first one found in the order ESF, XF, ZF is
                                    // loaded, whichever tab was active.
                                    isCommonCity = true;
                                    //判断是否有预留记录
                                    String esfStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "esf");
                                    String xfStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "xf");
                                    String zfStr = AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), data.getCode(), "zf");
                                    // With no cache at all, the criteria are cleared with
                                    // clearInfo(true), the type is forced to ESF, and the main
                                    // find-house screen opens with animation while this one
                                    // finishes.
                                    if (TextUtils.isEmpty(esfStr) && TextUtils.isEmpty(xfStr) && TextUtils.isEmpty(zfStr)) {
                                        mHelpMeFindHouseCommitEntity.clearInfo(true);
                                        mHelpMeFindHouseCommitEntity.type = "esf";
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                        bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                        bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                        bundle.putInt("fromType", fromType);
                                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                        finish();
                                    } else if (!TextUtils.isEmpty(esfStr)) {
                                        // With fromType 1 and no usable ESF ticket (null, or
                                        // status not 1), the ESF cache is ignored and the user is
                                        // sent to the main screen for ESF.
                                        if (fromType == 1 && (esfTicket == null || esfTicket.status != 1)) {
                                            mHelpMeFindHouseCommitEntity.clearInfo(true);
                                            mHelpMeFindHouseCommitEntity.type = "esf";
                                            Bundle bundle = new Bundle();
                                            bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                            bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                            bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                            bundle.putInt("fromType", fromType);
                                            IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                            finish();
                                        } else {
                                            // refreshUIByParam loads the results for the cached
                                            // criteria, and refreshUI then shows the list area
                                            // because isCommonCity is now true. From here on the
                                            // city fields come from the cached JSON.
                                            mHelpMeFindHouseCommitEntity = JSON.parseObject(esfStr, HelpMeFindHouseCommitEntity.class);
                                            //根据参数刷新view
                                            refreshUIByParam();
                                            refreshUI();
                                        }
                                    } else if (!TextUtils.isEmpty(xfStr)) {
                                        mHelpMeFindHouseCommitEntity = JSON.parseObject(xfStr, HelpMeFindHouseCommitEntity.class);
                                        //根据参数刷新view
                                        refreshUIByParam();
                                        refreshUI();
                                    } else if (fromType == 1 && (zfTicket == null || zfTicket.status != 1)) {//显示租房
                                        mHelpMeFindHouseCommitEntity.clearInfo(true);
                                        mHelpMeFindHouseCommitEntity.type = "zf";
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
                                        bundle.putString("cityName", mHelpMeFindHouseCommitEntity.cityName);
                                        bundle.putString("type", mHelpMeFindHouseCommitEntity.type);
                                        bundle.putInt("fromType", fromType);
                                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, HelpMeFindHouseMainActivity.class, bundle);
                                        finish();
                                    } else {
                                        mHelpMeFindHouseCommitEntity = JSON.parseObject(zfStr, HelpMeFindHouseCommitEntity.class);
                                        //根据参数刷新view
                                        refreshUIByParam();
                                        refreshUI();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onLocate() {

                        }
                    });
            // Any exception from showing the picker is swallowed, and the page stays unchanged.
            try {
                picker.show();
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.rl_dingyue || v.getId() == R.id.tv_top_dy) {
            dingyue();
        } else if (v.getId() == R.id.iv_to_top) {
            // Scrolls the page back to the top. The result callbacks use the same fling(0) call
            // followed by an instant scrollTo.
            if (mLyPage1Content != null) {
                mLyPage1Content.fling(0);
                mLyPage1Content.smoothScrollTo(0, 0);
            }

        }
    }

    /**
     * 根据是否为开放城市显示不同的界面
     */
    private void refreshUI() {
        // Shows either the result area or the no-service panel, depending on isCommonCity as set
        // by the city picker callback.
        if (isCommonCity) {
            mLyHouselistContent.setVisibility(View.VISIBLE);
            mLyCityNoOpen.setVisibility(View.GONE);

        } else {
            mLyHouselistContent.setVisibility(View.GONE);
            mLyCityNoOpen.setVisibility(View.VISIBLE);

        }
    }

    private void goToConstactAgent() {
        // Without a login, loginType records the chat, so onLoginSuccess calls this method again
        // after the user logs in.
        if (!UserInfoUtil.isLogin(this)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        } else {
            // 判断网络
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // If the IM service is already logged in, the chat opens at once. Otherwise a
                // listener is registered and imLogin started, and the chat opens only from that
                // listener's success callback.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startChat();
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {

                            // The success statistic is labelled "二手房" whatever tab is active.
                            HashMap<String, String> map1 = new HashMap<>();
                            map1.put("type", "1");
                            map1.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map1.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map1.put("msg", "成功");
                            map1.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A15904000", map1);

                            startChat();
                        }

                        @Override
                        public void onFailure(int errorCode) {
                            // 上传错误码
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + errorCode);
                            map.put("houseType", "二手房");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            // When the IM login fails, a phone consultation is offered instead,
                            // using the agent's numbers, or empty strings when no agent is known.
                            if (currentAgent != null) {
                                CommonUtils.onCallConsultPhone(HelpMeFindHouseResultActivityOld.this, currentAgent.mainNum, currentAgent.mainNum, currentAgent.extNum, currentAgent.mobile, currentAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(HelpMeFindHouseResultActivityOld.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            }
        }
    }

    private void startChat() {

        // Opens an IM conversation with the current agent. Nothing happens when there is no agent.
        AgentEntity agent = currentAgent;
        if (agent != null) {
            // 经纪人信息不完整，不能聊天
            if (TextUtils.isEmpty(agent.workerNo) || TextUtils.isEmpty(agent.workerId) || TextUtils.isEmpty(agent.name)) {
                return;
            }

            // 经纪人状态不可联系
            if (agent.state != 1) {
                CommonUtils.toast(this, "暂时无法联系", 2);
                return;
            }

            // The agent's first tag, if any, is passed as the house name of the chat record.
            // Otherwise an empty string is passed.
            String houseName = "";
            if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                houseName = agent.tagsNew.get(0);
            }

            // The record carries the agent's identity, store, portrait and contact numbers. Its
            // first argument is left null.
            IMUserRecord userRecord = new IMUserRecord(null, agent.workerNo, agent.workerId, agent.name,
                    agent.storePlace, agent.portrait, agent.mobile, agent.mainNum, agent.extNum, agent.mainExtNum, houseName);
            ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
            imChatCallback.toAgentCouslt(this, this, userRecord, null);
        }

    }

    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // The login result is delivered with a class name. Comparing it with this class, ignoring
        // case, keeps this screen from resuming actions started elsewhere. A chat retries
        // goToConstactAgent, and a subscription sends the opposite of the current isDy state. Any
        // other loginType does nothing here.
        if (getClass().getName().equalsIgnoreCase(className)) {
            if (loginType == LOGIN_TYPE_AGENT_CHAT) {
                goToConstactAgent();
            } else if (loginType == LOGIN_TYPE_DINGYUE) {
                toDingyue(isDy ? "2" : "1");
            }
        }
    }

    /**
     * Rebuilds the ESF main and similar lists from a response. isZhui is true from the request
     * callbacks and false from onBk. When it is true an empty main list hides its whole block;
     * when false the block stays with a title of 0. A null response shows the empty state and the
     * subscription box.
     */
    private void refreshESFListUI(HelpMeFindHouseESFResult.ResultEntity resultEntity, boolean isZhui) {

        // Both are made visible first, and the branches below hide them again where needed.
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        // The lists are copied so that the trailing entries added below never reach esfResponse,
        // which onZlc and onBk edit later.
        HelpMeFindHouseESFResult.ResultEntity resultEntity2 = null;
        if (resultEntity != null) {
            resultEntity2 = new HelpMeFindHouseESFResult.ResultEntity();
            //克隆
            resultEntity2.esflist = new ArrayList<>();
            if (resultEntity.esflist != null) {
                resultEntity2.esflist.addAll(resultEntity.esflist);
            }
            resultEntity2.agent = resultEntity.agent;
            // likelist stays null in the copy when the response has none, and the null checks
            // below treat that the same as an empty list.
            if (resultEntity.likelist != null) {
                resultEntity2.likelist = new ArrayList<>();
                resultEntity2.likelist.addAll(resultEntity.likelist);
            }
        }

        if (resultEntity2 != null) {

            refreshAgentInfo(resultEntity2.agent);

            // Main list: at most maxHouseList rows are copied into a fresh list, so removing rows
            // from the adapter does not touch the response. When there is no similar list, an
            // extra ESFEntity with flagType 12 is appended to the main list instead of to the
            // similar one.
            if (resultEntity2.esflist != null && resultEntity2.esflist.size() > 0) {
                esfLayoutManager = new LinearLayoutManager(this);
                esfLayoutManager.setSmoothScrollbarEnabled(true);
                esfLayoutManager.setAutoMeasureEnabled(true);
                esfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mRvHouseList.setLayoutManager(esfLayoutManager);
                // A new layout manager is set on each rebuild, and browse() reads from
                // esfLayoutManager, which this assignment updates.
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                int totalCount = resultEntity2.esflist.size();
                List<ESFEntity> mHouseList = new ArrayList<>();
                mHouseList.addAll(resultEntity2.esflist.size() <= maxHouseList ? resultEntity2.esflist : resultEntity2.esflist.subList(0, maxHouseList));
                if (resultEntity2.likelist == null || resultEntity2.likelist.size() == 0) {
                    ESFEntity entity = new ESFEntity();
                    entity.flagType = 12;
                    mHouseList.add(entity);
                }
                // The last constructor argument is false for the main list and true for the
                // similar one, matching the isSimilar and isLike flags that later come back
                // through onZlc, onSc and onBk.
                HelpMeZhaoFangESFAdapter mAdapter = new HelpMeZhaoFangESFAdapter(HelpMeFindHouseResultActivityOld.this, mHouseList, "", esfBrowseRecordIds, false);
                mAdapter.setShowBudget(showBudget);
                mAdapter.setShowYiJia(showYiJia);
                mAdapter.setAgentEntity(resultEntity2.agent);
                mAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mAdapter.setOnHelpFindHouseAgentListener(this);
                mAdapter.setOnDyHouseListener(this);
                mRvHouseList.setAdapter(mAdapter);

                // The count is capped, so 45 results show as 30. Both the list title and the
                // floating header show the same text.
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(totalCount, maxHouseList) + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(totalCount, maxHouseList) + "</font>套房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                mLyHouseList.setVisibility(View.VISIBLE);
                // With houses to show, the subscription box is hidden.
                llDingyue.setVisibility(View.GONE);

            } else {

                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
                // With isZhui the main block and its title are hidden. Otherwise the title stays
                // with 0.
                if (isZhui) {
                    mLyHouseList.setVisibility(View.GONE);
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
                }

                // 没有匹配到房源
                mRvHouseList.setVisibility(View.GONE);
                // The subscription box takes the place of the empty main list, and initDingyue
                // fills it for the current login state.
                findViewById(R.id.view_1).setVisibility(View.GONE);
                llDingyue.setVisibility(View.VISIBLE);
                initDingyue();
            }

            // The similar title is styled as the start of a section when the main list is empty
            // (white background, 24dp top padding, view_2 shown). Below a filled main list it is
            // styled as a continuation (no background, 2dp padding).
            if (resultEntity2.likelist != null && resultEntity2.likelist.size() > 0) {
                if (resultEntity2.esflist == null || resultEntity2.esflist.size() <= 0) {
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                }

                esfSimilarLayoutManager = new LinearLayoutManager(this);
                esfSimilarLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                esfSimilarLayoutManager.setSmoothScrollbarEnabled(true);
                esfSimilarLayoutManager.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(esfSimilarLayoutManager);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                // The flagType 12 entry is added to the copy before the cap applies. So 35 similar
                // houses become 36 entries, only the first 30 reach the adapter, and the added
                // entry is shown only when there are at most 29 similar houses.
                ESFEntity mESFEntity = new ESFEntity();
                mESFEntity.flagType = 12;
                resultEntity2.likelist.add(mESFEntity);
                HelpMeZhaoFangESFAdapter mAdapter = new HelpMeZhaoFangESFAdapter(HelpMeFindHouseResultActivityOld.this,
                        resultEntity2.likelist.size() > maxHouseList ? resultEntity2.likelist.subList(0, maxHouseList) : resultEntity2.likelist,
                        "", esfBrowseRecordIds, true);
                mAdapter.setAgentEntity(resultEntity2.agent);
                mAdapter.setShowBudget(showBudget);
                mAdapter.setShowYiJia(showYiJia);
                mAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mAdapter.setOnHelpFindHouseAgentListener(this);
                mAdapter.setOnDyHouseListener(this);
                mRvSimmlarHouseList.setAdapter(mAdapter);

                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                // The similar adapter receives either the capped sublist or the copy itself, so
                // onZlc removals from the adapter act on the copy, not on esfResponse.
                mTvSimmlarHouseListTitle.setText("相似房源");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }

            // An agent with no houses in either list still gets one main-list row, a single
            // ESFEntity with flagType 10, with the agent set on the adapter. With isZhui the block
            // layout1 is hidden; otherwise the subscription box is shown as well.
            if (resultEntity2.agent != null
                    && (resultEntity2.esflist == null || resultEntity2.esflist.size() == 0)
                    && (resultEntity2.likelist == null || resultEntity2.likelist.size() == 0)) {
                // 匹配到经纪人但是匹配不到房源，需要给出此经纪人的数据
                esfLayoutManager = new LinearLayoutManager(this);
                esfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                esfLayoutManager.setSmoothScrollbarEnabled(true);
                esfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(esfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());

                List<ESFEntity> list = new ArrayList<>();
                ESFEntity entity = new ESFEntity();
                entity.flagType = 10;
                list.add(entity);

                HelpMeZhaoFangESFAdapter mAdapter = new HelpMeZhaoFangESFAdapter(HelpMeFindHouseResultActivityOld.this, list, "", esfBrowseRecordIds, false);
                mAdapter.setOnHelpFindHouseAgentListener(this);
                mAdapter.setShowBudget(showBudget);
                mAdapter.setShowYiJia(showYiJia);
                mAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                mAdapter.setOnDyHouseListener(this);
                mAdapter.setAgentEntity(resultEntity2.agent);
                mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mRvHouseList.setAdapter(mAdapter);

                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                if (isZhui) {
                    findViewById(R.id.layout1).setVisibility(View.GONE);
                } else {
                    llDingyue.setVisibility(View.VISIBLE);
                }
                mLyHouseList.setVisibility(View.VISIBLE);
            }

            // The no-data view appears only when both list blocks ended up hidden.
            if (mLyHouseList.getVisibility() == View.GONE && mLySimmlarHouseList.getVisibility() == View.GONE) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        } else {
            // A null response, from a failed request, hides both lists and the main title, and
            // shows the no-data view and the subscription box.
            llDingyue.setVisibility(View.VISIBLE);
            mLyHouseList.setVisibility(View.GONE);
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
            mRvHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
            initDingyue();
        }
    }

    /**
     * 刷新新房列表UI
     */
    private void refreshXFListUI(HelpMeFindHouseXFResult.ResultEntity mResultEntity, boolean isConfig) {
        // XF version of refreshESFListUI. isConfig plays the role of isZhui, the same copy, cap,
        // flagType 12 and flagType 10 rules apply, and the titles count 楼盘 instead of 套房源.
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        HelpMeFindHouseXFResult.ResultEntity mHelpMeFindHouseResultEntityBack = null;
        if (mResultEntity != null) {
            mHelpMeFindHouseResultEntityBack = new HelpMeFindHouseXFResult.ResultEntity();
            mHelpMeFindHouseResultEntityBack.xflist = new ArrayList<>();
            if (mResultEntity.xflist != null) {
                mHelpMeFindHouseResultEntityBack.xflist.addAll(mResultEntity.xflist);
            }
            mHelpMeFindHouseResultEntityBack.agent = mResultEntity.agent;
            if (mResultEntity.likelist != null) {
                mHelpMeFindHouseResultEntityBack.likelist = new ArrayList<>();
                mHelpMeFindHouseResultEntityBack.likelist.addAll(mResultEntity.likelist);
            }
        }
        if (mHelpMeFindHouseResultEntityBack != null) {
            refreshAgentInfo(mHelpMeFindHouseResultEntityBack.agent);
            if (mHelpMeFindHouseResultEntityBack.xflist != null && mHelpMeFindHouseResultEntityBack.xflist.size() > 0) {
                xfLayoutManager = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                xfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                xfLayoutManager.setSmoothScrollbarEnabled(true);
                xfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(xfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                int count = mHelpMeFindHouseResultEntityBack.xflist.size();
                List<XFEntity> mTempList = new ArrayList<>();
                // With 35 XF results the adapter gets the first 30, and the title reads 30.
                mTempList.addAll(mHelpMeFindHouseResultEntityBack.xflist.size() <= maxHouseList ? mHelpMeFindHouseResultEntityBack.xflist : mHelpMeFindHouseResultEntityBack.xflist.subList(0, maxHouseList));
                if (mHelpMeFindHouseResultEntityBack.likelist == null || mHelpMeFindHouseResultEntityBack.likelist.size() == 0) {
                    XFEntity mXFEntity = new XFEntity();
                    mXFEntity.flagType = 12;
                    mTempList.add(mXFEntity);
                }
                // The adapter receives the shared animation drawable through its constructor,
                // unlike the ESF adapter, which gets it through a setter.
                final HelpMeZhaoFangXFAdapter xfAdapter = new HelpMeZhaoFangXFAdapter(HelpMeFindHouseResultActivityOld.this, mTempList, mMyAnimationDrawable, false);
                xfAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                xfAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                // A click opens the new-home detail screen with the item's id and houseType "3",
                // after reporting the id, position and discount text. A negative position is
                // ignored.
                xfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        XFEntity mSearchHouseEntity = xfAdapter.getItem(position);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "3");
                        map.put("fhId", mSearchHouseEntity.id + "");
                        map.put("positionId", position + "");
                        map.put("description", mSearchHouseEntity.discount);
                        StatisticUtil.onSpecialEvent("A60268544", map);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseId", String.valueOf(mSearchHouseEntity.id));
                        mBundle.putString("houseType", "3");
                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, XFHouseDetailsActivity.class, mBundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                xfAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                xfAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                // Marks this adapter as an XF list. Only the main and similar adapters call this;
                // the agent-only adapter below does not.
                xfAdapter.setIsXFList(true);
                mRvHouseList.setAdapter(xfAdapter);
                String title = "为您找到<font color='#E03236'>" + Math.min(count, maxHouseList) + "</font>个楼盘";
                mTvHouseListTitle.setText(Html.fromHtml(title));
                tvTitleHouse.setText(Html.fromHtml(title));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                llDingyue.setVisibility(View.GONE);
                mLyHouseList.setVisibility(View.VISIBLE);
            } else {
                // The floating header always reads 0 here. The list title is hidden with isConfig
                // and shows 0 otherwise.
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
                if (isConfig) {
                    mLyHouseList.setVisibility(View.GONE);
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
                }
                mRvHouseList.setVisibility(View.GONE);
                findViewById(R.id.view_1).setVisibility(View.GONE);
                llDingyue.setVisibility(View.VISIBLE);
                initDingyue();
            }
            if (mHelpMeFindHouseResultEntityBack.likelist != null && mHelpMeFindHouseResultEntityBack.likelist.size() > 0) {
                if (mHelpMeFindHouseResultEntityBack.xflist != null && mHelpMeFindHouseResultEntityBack.xflist.size() > 0) {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                }
                xfSimilarLayoutManager = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                xfSimilarLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                xfSimilarLayoutManager.setSmoothScrollbarEnabled(true);
                xfSimilarLayoutManager.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(xfSimilarLayoutManager);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                XFEntity mXFEntity = new XFEntity();
                mXFEntity.flagType = 12;
                mHelpMeFindHouseResultEntityBack.likelist.add(mXFEntity);
                // As with ESF, the trailing flagType 12 entry is appended before the cap, and this
                // similar adapter is built with its last flag true.
                final HelpMeZhaoFangXFAdapter xfAdapter = new HelpMeZhaoFangXFAdapter(HelpMeFindHouseResultActivityOld.this, mHelpMeFindHouseResultEntityBack.likelist.size() > maxHouseList ? mHelpMeFindHouseResultEntityBack.likelist.subList(0, maxHouseList) : mHelpMeFindHouseResultEntityBack.likelist, mMyAnimationDrawable, true);
                xfAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                xfAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                xfAdapter.setIsXFList(true);
                // Same click handling as the main list, but reported under a different statistics
                // event id.
                xfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        XFEntity mSearchHouseEntity = xfAdapter.getItem(position);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "3");
                        map.put("fhId", mSearchHouseEntity.id + "");
                        map.put("positionId", position + "");
                        map.put("description", mSearchHouseEntity.discount);
                        StatisticUtil.onSpecialEvent("A74097920", map);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseId", String.valueOf(mSearchHouseEntity.id));
                        mBundle.putString("houseType", "3");
                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, XFHouseDetailsActivity.class, mBundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                xfAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                xfAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvSimmlarHouseList.setAdapter(xfAdapter);
                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                mTvSimmlarHouseListTitle.setText("相似楼盘");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }
            // Agent-only case, as for ESF: a single XFEntity with flagType 10, added through the
            // three-argument constructor.
            if (mHelpMeFindHouseResultEntityBack.agent != null && (mHelpMeFindHouseResultEntityBack.xflist == null || mHelpMeFindHouseResultEntityBack.xflist.size() == 0) && (mHelpMeFindHouseResultEntityBack.likelist == null || mHelpMeFindHouseResultEntityBack.likelist.size() == 0)) {
                xfLayoutManager = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                xfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                xfLayoutManager.setSmoothScrollbarEnabled(true);
                xfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(xfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                List<XFEntity> mTempList = new ArrayList<>();
                XFEntity mXFEntity = new XFEntity();
                mXFEntity.flagType = 10;
                mTempList.add(mXFEntity);
                // This constructor takes no list flag, unlike the two above.
                HelpMeZhaoFangXFAdapter mHelpMeZhaoFangXFAdapter = new HelpMeZhaoFangXFAdapter(HelpMeFindHouseResultActivityOld.this, mTempList, mMyAnimationDrawable);
                mHelpMeZhaoFangXFAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                mHelpMeZhaoFangXFAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                mHelpMeZhaoFangXFAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                mHelpMeZhaoFangXFAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvHouseList.setAdapter(mHelpMeZhaoFangXFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                if (isConfig) {
                    findViewById(R.id.layout1).setVisibility(View.GONE);
                } else {
                    llDingyue.setVisibility(View.VISIBLE);
                }
                mLyHouseList.setVisibility(View.VISIBLE);
            }
            // No-data shows only when both list blocks are hidden.
            if (mLyHouseList.getVisibility() == View.GONE && mLySimmlarHouseList.getVisibility() == View.GONE) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        } else {
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
            mRvHouseList.setVisibility(View.GONE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
            llDingyue.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.VISIBLE);
            mLyHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
            initDingyue();
        }
    }

    /**
     * 刷新租房列表UI
     */
    private void refreshZFListUI(HelpMeFindHouseZFResult.ResultEntity mResultEntity, boolean isConfig) {
        // ZF version of the list rebuild. It hides the subscription box at the start, and no
        // branch here shows it again or calls initDingyue, so ZF results never show that box from
        // this method.
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        llDingyue.setVisibility(View.GONE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        HelpMeFindHouseZFResult.ResultEntity mHelpMeFindHouseResultEntityBack = null;
        if (mResultEntity != null) {
            mHelpMeFindHouseResultEntityBack = new HelpMeFindHouseZFResult.ResultEntity();
            mHelpMeFindHouseResultEntityBack.zfList = new ArrayList<>();
            if (mResultEntity.zfList != null) {
                mHelpMeFindHouseResultEntityBack.zfList.addAll(mResultEntity.zfList);
            }
            mHelpMeFindHouseResultEntityBack.agent = mResultEntity.agent;
            if (mResultEntity.likelist != null) {
                mHelpMeFindHouseResultEntityBack.likelist = new ArrayList<>();
                mHelpMeFindHouseResultEntityBack.likelist.addAll(mResultEntity.likelist);
            }
        }
        if (mHelpMeFindHouseResultEntityBack != null) {
            refreshAgentInfo(mHelpMeFindHouseResultEntityBack.agent);
            // Same copy and cap rules as the other kinds. There are no budget, first-pay or
            // browse-id setters for ZF adapters.
            if (mHelpMeFindHouseResultEntityBack.zfList != null && mHelpMeFindHouseResultEntityBack.zfList.size() > 0) {
                zfLayoutManager = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                zfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                zfLayoutManager.setSmoothScrollbarEnabled(true);
                zfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(zfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                int count = mHelpMeFindHouseResultEntityBack.zfList.size();
                List<ZFEntity> mTempList = new ArrayList<>();
                // Capped to maxHouseList. The trailing flagType 12 entry goes here only when there
                // is no similar list.
                mTempList.addAll(mHelpMeFindHouseResultEntityBack.zfList.size() <= maxHouseList ? mHelpMeFindHouseResultEntityBack.zfList : mHelpMeFindHouseResultEntityBack.zfList.subList(0, maxHouseList));
                if (mHelpMeFindHouseResultEntityBack.likelist == null || mHelpMeFindHouseResultEntityBack.likelist.size() == 0) {
                    ZFEntity mZFEntity = new ZFEntity();
                    mZFEntity.flagType = 12;
                    mTempList.add(mZFEntity);
                }
                final HelpMeZhaoFangZFAdapter zfAdapter = new HelpMeZhaoFangZFAdapter(HelpMeFindHouseResultActivityOld.this, mTempList, mMyAnimationDrawable, false);
                zfAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                // ZF items open the detail page through the "/house/zfDetail" route with houseType
                // "1" and the item's houseId. No statistics event is sent.
                zfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        ZFEntity mSearchHouseEntity = zfAdapter.getItem(position);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseType", "1");
                        mBundle.putString("houseId", String.valueOf(mSearchHouseEntity.houseId));
                        ArouteGoActivityUtil.goToActivity("/house/zfDetail", mBundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                zfAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                zfAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvHouseList.setAdapter(zfAdapter);
                String title = "为您找到<font color='#E03236'>" + Math.min(count, maxHouseList) + "</font>个房源";
                mTvHouseListTitle.setText(Html.fromHtml(title));
                tvTitleHouse.setText(Html.fromHtml(title));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                mLyHouseList.setVisibility(View.VISIBLE);
            } else {
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
                if (isConfig) {
                    mLyHouseList.setVisibility(View.GONE);
                    // With isConfig the main block and its title are hidden. Otherwise the title
                    // reads 0.
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
                }
                mRvHouseList.setVisibility(View.GONE);
                findViewById(R.id.view_1).setVisibility(View.GONE);
            }
            if (mHelpMeFindHouseResultEntityBack.likelist != null && mHelpMeFindHouseResultEntityBack.likelist.size() > 0) {
                if (mHelpMeFindHouseResultEntityBack.zfList != null && mHelpMeFindHouseResultEntityBack.zfList.size() > 0) {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                }
                zfSimilarLayoutManager = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                zfSimilarLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                zfSimilarLayoutManager.setSmoothScrollbarEnabled(true);
                zfSimilarLayoutManager.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(zfSimilarLayoutManager);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                ZFEntity mZFEntity = new ZFEntity();
                mZFEntity.flagType = 12;
                mHelpMeFindHouseResultEntityBack.likelist.add(mZFEntity);
                // The trailing flagType 12 entry is added before the cap, as for the other kinds.
                final HelpMeZhaoFangZFAdapter zfAdapter = new HelpMeZhaoFangZFAdapter(HelpMeFindHouseResultActivityOld.this, mHelpMeFindHouseResultEntityBack.likelist.size() > maxHouseList ? mHelpMeFindHouseResultEntityBack.likelist.subList(0, maxHouseList) : mHelpMeFindHouseResultEntityBack.likelist, mMyAnimationDrawable, true);
                zfAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                zfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        ZFEntity mSearchHouseEntity = zfAdapter.getItem(position);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseType", "1");
                        mBundle.putString("houseId", String.valueOf(mSearchHouseEntity.houseId));
                        ArouteGoActivityUtil.goToActivity("/house/zfDetail", mBundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                zfAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                zfAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvSimmlarHouseList.setAdapter(zfAdapter);
                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                mTvSimmlarHouseListTitle.setText("相似房源");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }
            // Agent-only case: a single ZFEntity with flagType 10. With isConfig only layout1 is
            // hidden, and nothing is shown in its place.
            if (mHelpMeFindHouseResultEntityBack.agent != null && (mHelpMeFindHouseResultEntityBack.zfList == null || mHelpMeFindHouseResultEntityBack.zfList.size() == 0) && (mHelpMeFindHouseResultEntityBack.likelist == null || mHelpMeFindHouseResultEntityBack.likelist.size() == 0)) {
                zfLayoutManager = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                zfLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                zfLayoutManager.setSmoothScrollbarEnabled(true);
                zfLayoutManager.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(zfLayoutManager);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                List<ZFEntity> mTempList = new ArrayList<>();
                ZFEntity mXFEntity = new ZFEntity();
                mXFEntity.flagType = 10;
                mTempList.add(mXFEntity);
                HelpMeZhaoFangZFAdapter mHelpMeZhaoFangZFAdapter = new HelpMeZhaoFangZFAdapter(HelpMeFindHouseResultActivityOld.this, mTempList, mMyAnimationDrawable);
                mHelpMeZhaoFangZFAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                mHelpMeZhaoFangZFAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                mHelpMeZhaoFangZFAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvHouseList.setAdapter(mHelpMeZhaoFangZFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                if (isConfig) {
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
            // A null response hides both lists and the main title, and shows the no-data view.
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
            mRvHouseList.setVisibility(View.GONE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            mLyHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
        }
    }

    /**
     * With an agent, it only reports the agent's workerNo and the house kind ("2" for ESF, "3"
     * otherwise). Without one, it hides the agent panel. It never makes the panel visible.
     */
    private void refreshAgentInfo(AgentEntity agentEntity) {
        if (agentEntity != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("houseType", mHelpMeFindHouseCommitEntity.type.equals("esf") ? "2" : "3");
            hashMap.put("workerNo", agentEntity.workerNo);
            StatisticUtil.onSpecialEvent("A77111552", hashMap);
        } else {
            mLyAgentInfo.setVisibility(View.GONE);
        }
    }

    /**
     * 请求二手房列表
     */
    private void requestESFList() {
        // Builds the ESF query from the criteria. firstPayRate defaults to "1", and type is "1"
        // for ESF. exceptType is "2" for a down-payment budget (ysType 1) and "1" for a total
        // price, and the same flag chooses exceptFirstPayHigh/Low or exceptPriceHigh/Low for the
        // bounds.
        HashMap<String, String> esfMap = new HashMap<>();
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.firstPayRate)) {
            esfMap.put("firstPayRate", mHelpMeFindHouseCommitEntity.firstPayRate);
        } else {
            esfMap.put("firstPayRate", "1");
        }
        esfMap.put("type", "1");
        esfMap.put("exceptType", mHelpMeFindHouseCommitEntity.ysType == 1 ? "2" : "1");

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.beizhuShowStr)) {
            esfMap.put("otherDemand", mHelpMeFindHouseCommitEntity.beizhuShowStr);
        }

        if (mHelpMeFindHouseCommitEntity.ysType == 1) {
            esfMap.put("exceptFirstPayHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
            esfMap.put("exceptFirstPayLow", mHelpMeFindHouseCommitEntity.minPrice + "");

        } else {
            esfMap.put("exceptPriceHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
            esfMap.put("exceptPriceLow", mHelpMeFindHouseCommitEntity.minPrice + "");
        }
        // cityCode is always sent, even when null. The filters below are sent only when non-empty.
        esfMap.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode)) {
            esfMap.put("areasCode", mHelpMeFindHouseCommitEntity.areaCode);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes)) {
            esfMap.put("placeCode", mHelpMeFindHouseCommitEntity.placeCodes);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subwayId)) {
            esfMap.put("subwayLineId", mHelpMeFindHouseCommitEntity.subwayId);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subStationIds)) {
            esfMap.put("subwayStationIds", mHelpMeFindHouseCommitEntity.subStationIds);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.juShiIds)) {
            esfMap.put("roomNum", mHelpMeFindHouseCommitEntity.juShiIds);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiIds)) {
            esfMap.put("exceptAreaCode", mHelpMeFindHouseCommitEntity.mianJiIds);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.pianHaoIds)) {
            esfMap.put("preference", mHelpMeFindHouseCommitEntity.pianHaoIds);
        }

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.demandIds)) {
            esfMap.put("purposes", mHelpMeFindHouseCommitEntity.demandIds);
        }
        // Logged-out users send an empty userId and no token.
        if (UserInfoUtil.isLogin(this)) {
            esfMap.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        } else {
            esfMap.put("userId", "");
        }
        if (UserInfoUtil.isLogin(this)) {
            esfMap.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        }
        // The snapshot is taken before the request is sent, so code that reads mParamMap right
        // after refreshUIByParam sees these parameters.
        mParamMap.clear();
        mParamMap.putAll(esfMap);
        // The callback runs later. Everything below reads the criteria entity as it is when the
        // response arrives, which a tab or city change may have replaced by then.
        Util.request("/houseCard/queryEsfByHouseCard", esfMap, new CommonResultCallback<HelpMeFindHouseESFResult>(HelpMeFindHouseESFResult.class) {
            @Override
            public void onResult(HelpMeFindHouseESFResult object) {
                // The isFinishing check keeps the callback from touching views once the screen is
                // closing.
                if (isFinishing()) {
                    return;
                }
                // Anything other than a successful response with data is handled like an empty
                // result.
                if (object != null && object.success && object.data != null) {
                    // The stored result count is capped the same way as the title, so 42 results
                    // store 30. A success without esflist stores 0.
                    if (object.data.esflist != null) {
                        int count = Math.min(object.data.esflist.size(), maxHouseList);
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, count);
                    } else {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, 0);
                    }
                    // A match score of 80 or more hides the prompt tv_ws that leads to the update
                    // screen.
                    if (object.data.esfScore >= 80) {
                        tvWsInfo.setVisibility(View.GONE);
                    } else {
                        tvWsInfo.setVisibility(View.VISIBLE);
                    }
                    // Both subscribe controls take their text, colour, background and icon from
                    // the server's isSubscrible.
                    isDy = object.data.isSubscrible;
                    tvDy.setText(isDy ? "已订阅" : "+ 订阅");
                    if (isDy) {
                        tvDy.setTextColor(Color.parseColor("#999999"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focused);
                    } else {
                        tvDy.setTextColor(Color.parseColor("#ffe03236"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focus);
                    }
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), isDy ? R.mipmap.icon_findhouse_dingyue_success : R.mipmap.icon_findhouse_dingyue);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTopDy.setCompoundDrawables(drawable, null, null, null);
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setText(!isDy ? "订阅" : "已订阅");

                    if (!TextUtils.isEmpty(object.data.updateDate)) {
                        tvTime.setText(object.data.updateDate + "更新");
                    } else {
                        tvTime.setText("");
                    }
                    // The raw response is kept for onZlc and onBk before the lists are rebuilt
                    // with isZhui true.
                    esfResponse = object.data;
                    refreshESFListUI(object.data, true);

                    // currentAgent is set after the rebuild, which does not read it.
                    currentAgent = object.data.agent;

                    // The browse caches are cleared again because the new data replaces any
                    // entries gathered since refreshUIByParam.
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();

                    // esfDatas gets the full main list, not the capped one, and then the similar
                    // list, in the order browse() pairs them with rows. Each one-shot layout
                    // listener runs browse() after its RecyclerView has been laid out, then
                    // removes itself.
                    if (object.data.esflist != null) {
                        esfDatas.addAll(object.data.esflist);
                        mRvHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                    if (object.data.likelist != null) {
                        esfDatas.addAll(object.data.likelist);
                        mRvSimmlarHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvSimmlarHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }


                } else {
                    // The failure branch rebuilds the empty state but leaves esfResponse,
                    // currentAgent and the subscription controls as they were.
                    refreshESFListUI(null, true);
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                }

                // Whatever the outcome, the loading overlay closes, and the next layout pass
                // scrolls the page back to the top once.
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

            @Override
            public void onError(Call call, Exception e) {
                // On a network failure the loading overlay closes and the empty ESF state is
                // shown. Unlike the result path, no scroll to the top is queued.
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
     * 查询新房列表
     */
    private void requestXFList() {
        // Same parameter rules as the ESF request, with type "2" and an extra aroundCityCode
        // filter when it is set.
        HashMap<String, String> paramMap = new HashMap<>();
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.firstPayRate)) {
            paramMap.put("firstPayRate", mHelpMeFindHouseCommitEntity.firstPayRate);
        }else{
            paramMap.put("firstPayRate", "1");
        }

        paramMap.put("type", "2");//新房固定传2
        paramMap.put("exceptType", mHelpMeFindHouseCommitEntity.ysType == 1 ? "2" : "1");//1 总价 2 首付
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.beizhuShowStr))
            paramMap.put("otherDemand", mHelpMeFindHouseCommitEntity.beizhuShowStr);

        if(mHelpMeFindHouseCommitEntity.ysType == 1) {
            paramMap.put("exceptFirstPayHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
            paramMap.put("exceptFirstPayLow", mHelpMeFindHouseCommitEntity.minPrice + "");
        }else {
            paramMap.put("exceptPriceHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");//预算最高价
            paramMap.put("exceptPriceLow", mHelpMeFindHouseCommitEntity.minPrice + "");//预算最低价
        }

        // cityCode is sent even when null. The filters after it are sent only when non-empty.
        paramMap.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);//城市编码

        //可选条件，有值才传
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.aroundCityCode))
            paramMap.put("aroundCityCode", mHelpMeFindHouseCommitEntity.aroundCityCode);//周边城市代码
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode))
            paramMap.put("areasCode", mHelpMeFindHouseCommitEntity.areaCode);//区域code
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes))
            paramMap.put("placeCode", mHelpMeFindHouseCommitEntity.placeCodes);//版块code

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subwayId))
            paramMap.put("subwayLineId", mHelpMeFindHouseCommitEntity.subwayId);//地铁线ID

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subStationIds))
            paramMap.put("subwayStationIds", mHelpMeFindHouseCommitEntity.subStationIds);//地铁站ID

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.juShiIds))
            paramMap.put("roomNum", mHelpMeFindHouseCommitEntity.juShiIds);//结构信息

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiIds))
            paramMap.put("exceptAreaCode", mHelpMeFindHouseCommitEntity.mianJiIds);//面积code

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.pianHaoIds))
            paramMap.put("preference", mHelpMeFindHouseCommitEntity.pianHaoIds);//偏好code

        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.demandIds))
            paramMap.put("purposes", mHelpMeFindHouseCommitEntity.demandIds);//需求目的code

        if(UserInfoUtil.isLogin(this)){
            paramMap.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        }else{
            paramMap.put("userId", "");
        }

        if (UserInfoUtil.isLogin(this))
            paramMap.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));


        mParamMap.clear();
        mParamMap.putAll(paramMap);
        // Same callback layout as the ESF request: guard, update the state and controls, rebuild,
        // refill the browse caches, close loading, then scroll to the top.
        Util.request("/houseCard/queryXfByHouseCard", paramMap, new CommonResultCallback<HelpMeFindHouseXFResult>(HelpMeFindHouseXFResult.class) {
            @Override
            public void onResult(HelpMeFindHouseXFResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success&&result.data!=null) {
                    // Stores the capped count, or 0 when xflist is null.
                    if(result.data.xflist!=null) {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, Math.min(result.data.xflist.size(), maxHouseList));
                    }else{
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type,0);
                    }
                    // A score of 80 or more hides the prompt tv_ws.
                    if(result.data.xfScore>=80){
                        tvWsInfo.setVisibility(View.GONE);
                    }else{
                        tvWsInfo.setVisibility(View.VISIBLE);
                    }

                    isDy=result.data.isSubscrible;
                    tvDy.setText(isDy?"已订阅":"+ 订阅");
                    if (isDy){
                        tvDy.setTextColor(Color.parseColor("#999999"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focused);
                    }else{
                        tvDy.setTextColor(Color.parseColor("#ffe03236"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focus);
                    }
                    Drawable drawableDy = ContextCompat.getDrawable(BaseApplication.getInstance(),isDy?R.mipmap.icon_findhouse_dingyue_success:R.mipmap.icon_findhouse_dingyue);
                    drawableDy.setBounds(0,0,drawableDy.getMinimumWidth(),drawableDy.getMinimumHeight());
                    tvTopDy.setCompoundDrawables(drawableDy,null,null,null);
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setText(isDy?"已订阅":"订阅");
                    if (!TextUtils.isEmpty(result.data.updateDate)){
                        tvTime.setText(result.data.updateDate+"更新");
                    }else{
                        tvTime.setText("");
                    }

                    // Kept for onZlc and onBk. The rebuild uses isConfig true, so an empty main
                    // list hides its block.
                    xfResponse=result.data;

                    refreshXFListUI(result.data,true);
                    // currentAgent follows the latest successful response, even when that response
                    // has no agent.
                    currentAgent=result.data.agent;
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                    // xfDatas gets all the main entries and then the similar ones, in the order
                    // browse() expects.
                    if(result.data.xflist!=null){
                        xfDatas.addAll(result.data.xflist);
                        mRvHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                    if(result.data.likelist!=null){
                        xfDatas.addAll(result.data.likelist);
                        mRvSimmlarHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvSimmlarHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                } else {
                    // A failure response shows the empty XF state and leaves xfResponse and
                    // currentAgent unchanged.
                    refreshXFListUI(null,true);
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                }
                // 关闭加载状态
                if(errorViewUtil!=null){
                    errorViewUtil.onCloseLoading();
                }
                // One-shot scroll to the top after the next layout pass.
                mLyPage1Content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mLyPage1Content != null) {
                            mLyPage1Content.fling(0);
                            mLyPage1Content.scrollTo(0,0);
                            mLyPage1Content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // A network failure shows the empty XF state, clears the caches and closes
                // loading, without a scroll to the top.
                refreshXFListUI(null,true);
                esfDatas.clear();
                esfViews.clear();
                xfDatas.clear();
                xfViews.clear();
                zfDatas.clear();
                zfViews.clear();

                if(errorViewUtil!=null){
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }

    private void requestZFList() {

        // ZF query: type "3", the budget always sent as exceptPriceHigh and exceptPriceLow, no
        // firstPayRate or exceptType, and aroundCityCode and the location filters only when set.
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("type", "3");
        paramsMap.put("exceptPriceHigh", mHelpMeFindHouseCommitEntity.maxPrice + "");
        paramsMap.put("exceptPriceLow", mHelpMeFindHouseCommitEntity.minPrice+"");
        paramsMap.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.aroundCityCode))
            paramsMap.put("aroundCityCode", mHelpMeFindHouseCommitEntity.aroundCityCode);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.areaCode))
            paramsMap.put("areasCode", mHelpMeFindHouseCommitEntity.areaCode);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.placeCodes))
            paramsMap.put("placeCode", mHelpMeFindHouseCommitEntity.placeCodes);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subwayId))
            paramsMap.put("subwayLineId", mHelpMeFindHouseCommitEntity.subwayId);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.subStationIds))
            paramsMap.put("subwayStationIds", mHelpMeFindHouseCommitEntity.subStationIds);
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.mianJiZfIds))
            paramsMap.put("exceptAreaCode", mHelpMeFindHouseCommitEntity.mianJiZfIds);
        // preference is built only when a house state, feature or room type is chosen. The room
        // display text has its "、" separators turned into "@", then the state ids and feature ids
        // are each appended after an "@". Example: room text "A、B" and state ids "5" give "A@B@5".
        if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfHouseStateIds)
                || !TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfFeatureIds)
                || !TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfType)) {

            // roomNum is sent only when the room display text is non-empty. If only zfType is set
            // and its text is empty, preference goes out as an empty string.
            String pre = "";
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfTypeShowStr)) {
                pre = mHelpMeFindHouseCommitEntity.zfTypeShowStr.replaceAll("、", "@");// 若选择了卧室的某些情况则特殊判断.
                paramsMap.put("roomNum", mHelpMeFindHouseCommitEntity.zfType);
            }

            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfHouseStateIds)) {
                if (!TextUtils.isEmpty(pre))

                    pre += "@" + mHelpMeFindHouseCommitEntity.zfHouseStateIds;
                else
                    pre = mHelpMeFindHouseCommitEntity.zfHouseStateIds;
            }
            if (!TextUtils.isEmpty(mHelpMeFindHouseCommitEntity.zfFeatureIds)) {
                if (!TextUtils.isEmpty(pre)) {
                    pre += "@" + mHelpMeFindHouseCommitEntity.zfFeatureIds;
                } else {
                    pre = mHelpMeFindHouseCommitEntity.zfFeatureIds;
                }
            }

            paramsMap.put("preference", pre);
        }
        if (UserInfoUtil.isLogin(HelpMeFindHouseResultActivityOld.this)) {
            paramsMap.put("userId", String.valueOf(UserInfoUtil.getId(this)));
        }else{
            paramsMap.put("userId", "");
        }
        if (UserInfoUtil.isLogin(this)) {
            paramsMap.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        }

        mParamMap.clear();
        mParamMap.putAll(paramsMap);

        // Same callback layout as the other kinds, except that the tv_ws prompt is not updated for
        // ZF.
        Util.request("/houseCard/queryZfByHouseCard", paramsMap, new CommonResultCallback<HelpMeFindHouseZFResult>(HelpMeFindHouseZFResult.class) {
            @Override
            public void onResult(HelpMeFindHouseZFResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    // Stores the capped count, or 0 without zfList.
                    if (result.data.zfList != null) {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, Math.min(result.data.zfList.size(), maxHouseList));
                    } else {
                        AppSettingUtil.setZhaoFangResultCount(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, 0);
                    }
                    isDy=result.data.isSubscrible;//订阅的状态 isDy
                    tvDy.setText(isDy ? "已订阅" : "+ 订阅");
                    if(isDy){
                        tvDy.setTextColor(Color.parseColor("#999999"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focused);
                    }else{
                        tvDy.setTextColor(Color.parseColor("#ffe03236"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focus);
                    }
                    Drawable drawableDy=ContextCompat.getDrawable(BaseApplication.getInstance(),isDy? R.mipmap.icon_findhouse_dingyue_success:R.mipmap.icon_findhouse_dingyue);
                    drawableDy.setBounds(0, 0, drawableDy.getMinimumWidth(), drawableDy.getMinimumHeight());
                    tvTopDy.setCompoundDrawables(drawableDy, null, null, null);
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setText(isDy?"已订阅":"订阅");

                    if(!TextUtils.isEmpty(result.data.updateDate)){
                        tvTime.setText(result.data.updateDate + "更新");
                    }else{
                        tvTime.setText("");
                    }

                    // Kept in zfResponse. onZlc and onBk handle only ESF and XF items, so they
                    // never edit this object.
                    zfResponse = result.data;
                    refreshZFListUI(result.data, true);// 刷出出租房源列表UI
                    currentAgent = result.data.agent;
                    esfDatas.clear();
                    esfViews.clear();
                    xfDatas.clear();
                    xfViews.clear();
                    zfDatas.clear();
                    zfViews.clear();
                    // zfDatas gets the main entries and then the similar ones for browse().
                    if (result.data.zfList != null) {
                        zfDatas.addAll(result.data.zfList);
                        mRvHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                    if (result.data.likelist != null) {
                        zfDatas.addAll(result.data.likelist);
                        mRvSimmlarHouseList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                browse();
                                mRvSimmlarHouseList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }


                } else {
                    // A failure response shows the empty ZF state and leaves zfResponse and
                    // currentAgent unchanged.
                    refreshZFListUI(null, true); // 显示无房源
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
                // One-shot scroll to the top after the next layout pass.
                mLyPage1Content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (mLyPage1Content != null){
                            mLyPage1Content.fling(0);
                            mLyPage1Content.scrollTo(0, 0);
                            mLyPage1Content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // A network failure shows the empty ZF state and clears the caches before closing
                // loading.
                refreshZFListUI(null, true); // 刷出 无房源UI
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
     * Chat request from an adapter row. It reports the agent, then follows the same path as the
     * chat icon. It expects currentAgent to be set, which happens once a response carried an
     * agent.
     */
    @Override
    public void onMessage() {
        HashMap<String, String> statisticsParamMap = new HashMap<String, String>();
        statisticsParamMap.put("houseType", mHelpMeFindHouseCommitEntity.type.equals("esf") ? "2" : "3");
        statisticsParamMap.put("workerNo", currentAgent.workerNo);
        StatisticUtil.onSpecialEvent("A82743552",statisticsParamMap);
        goToConstactAgent();
    }

    /**
     * Phone request from an adapter row: it is reported, then a call is placed only when the
     * agent's state is 1, and a toast is shown otherwise. Exceptions in the lookup are swallowed.
     */
    @Override
    public void onPhone() {
        HashMap<String, String> statisticsParamMap = new HashMap<String, String>();
        statisticsParamMap.put("houseType", mHelpMeFindHouseCommitEntity.type.equals("esf") ? "2" : "3");
        statisticsParamMap.put("workerNo", currentAgent.workerNo);
        StatisticUtil.onSpecialEvent("A26640384",statisticsParamMap);
        try {
            String mainNum = currentAgent.mainNum;
            String extNum = currentAgent.extNum;
            String mobile = currentAgent.mobile;
            if (currentAgent.state != 1) {
                CommonUtils.toast(this, "暂时无法联系", 2);
                return;
            }
            CommonUtils.onCallAgentPhone(this, mainNum, extNum, mobile, currentAgent.mainExtNum);
        } catch (Exception e) {

        }
    }

    /**
     * Subscribe request from an adapter row, with the same toggle as the subscribe buttons.
     */
    @Override
    public void onDy() {
        dingyue();
    }

    /**
     * Removes one dismissed item from both the stored response and the adapter of the list it came
     * from, which is the similar list when isSimilar is set. ESF and XF items are handled; any
     * other item, ZFEntity included, changes nothing.
     */
    @Override
    public void onZlc(Object item, int position, boolean isSimilar) {
        RecyclerView mRv = mRvHouseList;
        if (isSimilar) {
            mRv = mRvSimmlarHouseList;
        }
        if (item != null && item instanceof ESFEntity) {
            // Without a stored response there is nothing to edit, so the adapter is left as it is
            // too.
            if (esfResponse == null) {
                return;
            }
            ESFEntity esf = (ESFEntity) item;
            // The response list is edited first so the title can use the new size: removing one of
            // 31 results leaves 30 in the title.
            if (isSimilar && esfResponse.likelist != null) {
                esfResponse.likelist.remove(esf);
            } else if (esfResponse.esflist != null) {
                esfResponse.esflist.remove(esf);
            }
            if (!isSimilar && esfResponse.esflist != null) {
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(esfResponse.esflist.size(), maxHouseList) + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(esfResponse.esflist.size(), maxHouseList) + "</font>套房源"));
            }
            // Only an ESF adapter on the chosen list is edited.
            if (mRv.getAdapter() != null && mRv.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {

                // notifyItemRemoved gets the index found while the item is still in the adapter
                // list, and the item is then removed from that list.
                mRv.getAdapter().notifyItemRemoved(((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().indexOf(esf));
                ((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().remove(esf);

                // After the removal, if the response list still holds at least maxHouseList
                // entries, the entry at index maxHouseList - 1 is the first one past the shown
                // rows. It is moved into the adapter to refill the freed slot. With a cap of 30
                // and 31 entries, one removal leaves 30, and index 29 is added.
                if (!isSimilar && esfResponse.esflist != null && esfResponse.esflist.size() >= maxHouseList) {
                    // Without a similar list, the adapter list ends with the flagType 12 entry, so
                    // the refill goes just before it. Example: 30 houses plus that entry, minus
                    // one house, leaves 30 entries; the new house goes in at index 29, and the
                    // insertion is reported at size - 2 = 29. With a similar list the refill is
                    // appended and reported at size - 1.
                    if (esfResponse.likelist == null || esfResponse.likelist.size() == 0) {
                        ((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().add(((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().size() - 1, esfResponse.esflist.get(maxHouseList - 1));
                        mRv.getAdapter().notifyItemInserted(((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().size() - 2);
                    } else {
                        ((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().add(((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().size(), esfResponse.esflist.get(maxHouseList - 1));
                        mRv.getAdapter().notifyItemInserted(((HelpMeZhaoFangESFAdapter) mRv.getAdapter()).getmList().size() - 1);
                    }
                }
            }
            // When the main list is emptied, the subscription box replaces it.
            if (esfResponse.esflist == null || esfResponse.esflist.size() == 0) {
                findViewById(R.id.view_1).setVisibility(View.GONE);
                llDingyue.setVisibility(View.VISIBLE);
                initDingyue();
            }
            return;
        }
        if (item != null && item instanceof XFEntity) {
            if (xfResponse == null) {
                return;
            }
            // XF removal mirrors the ESF branch except for the refill test below.
            XFEntity xf = (XFEntity) item;
            if (isSimilar && xfResponse.likelist != null) {
                xfResponse.likelist.remove(xf);
            } else if (xfResponse.xflist != null) {
                xfResponse.xflist.remove(xf);
            }
            if (!isSimilar && xfResponse.xflist != null) {
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(xfResponse.xflist.size(), maxHouseList) + "</font>个楼盘"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(xfResponse.xflist.size(), maxHouseList) + "</font>个楼盘"));
            }
            // Only an XF adapter on the chosen list is edited.
            if (mRv.getAdapter() != null && mRv.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {

                mRv.getAdapter().notifyItemRemoved(((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().indexOf(xf));
                ((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().remove(xf);

                // XF refills only when more than maxHouseList entries remain. It takes the entry
                // at index maxHouseList and reports the insertion at that index: 32 results minus
                // one leave 31, and the entry at index 30 is added.
                if (xfResponse.xflist != null && xfResponse.xflist.size() > maxHouseList) {
                    if (xfResponse.likelist == null || xfResponse.likelist.size() == 0) {
                        ((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().add(((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().size() - 1, xfResponse.xflist.get(maxHouseList));
                        mRv.getAdapter().notifyItemInserted(maxHouseList);
                    } else {
                        ((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().add(((HelpMeZhaoFangXFAdapter) mRv.getAdapter()).getmList().size(), xfResponse.xflist.get(maxHouseList));
                        mRv.getAdapter().notifyItemInserted(maxHouseList);
                    }
                }
            }
            // An emptied XF main list also shows the subscription box.
            if (xfResponse.xflist == null || xfResponse.xflist.size() == 0) {
                findViewById(R.id.view_1).setVisibility(View.GONE);
                llDingyue.setVisibility(View.VISIBLE);
                initDingyue();
            }
            return;
        }
    }
    /**
     * Collect or uncollect toggle from a row. ESF uses houseId and type "2", XF uses id and type
     * "3", and the entity's collected flag decides which endpoint toCollectionHouse calls. isLike
     * picks the similar list so that the right adapter gets relabelled.
     */
    @Override
    public void onSc(Object data, int position,boolean isLike) {
        if (data instanceof ESFEntity) {
            ESFEntity entity = (ESFEntity) data;
            onCollection(isLike?mRvSimmlarHouseList:mRvHouseList,String.valueOf(entity.houseId), "2", entity.collected, position);
        } else if (data instanceof XFEntity) {
            XFEntity entity = (XFEntity) data;
            onCollection(isLike?mRvSimmlarHouseList:mRvHouseList,String.valueOf(entity.id), "3", entity.collected, position);
        }
    }

    /**
     * Hides every house that shares the tapped entity's comId (ESF) or id (XF) from both lists of
     * the stored response, then rebuilds the lists with the flag false, so an emptied main list
     * keeps its block with a title of 0.
     */
    @Override
    public void onBk(Object data, int position,boolean isLike) {
        if (data instanceof ESFEntity && esfResponse != null) {
            ESFEntity entity = (ESFEntity) data;
            List<ESFEntity> temp = new ArrayList<>();
            if (esfResponse.likelist != null) {
                for (ESFEntity entity1 : esfResponse.likelist) {
                    if (entity.comId == entity1.comId) {
                        temp.add(entity1);
                    }
                }
                // Matches are collected first and removed afterwards, so the list is not modified
                // while it is being iterated.
                esfResponse.likelist.removeAll(temp);
            }

            temp = new ArrayList<>();
            if (esfResponse.esflist != null) {
                for (ESFEntity entity1 : esfResponse.esflist) {
                    if (entity.comId == entity1.comId) {
                        temp.add(entity1);
                    }
                }
                esfResponse.esflist.removeAll(temp);
            }
            // The rebuild copies the edited response again and creates new adapters, so the
            // previous adapter lists are discarded.
            refreshESFListUI(esfResponse, false);
        } else if (data instanceof XFEntity && xfResponse != null) {
            XFEntity entity = (XFEntity) data;
            List<XFEntity> temp = new ArrayList<>();
            if (xfResponse.likelist != null) {
                for (XFEntity entity1 : xfResponse.likelist) {
                    if (entity.id == entity1.id) {
                        temp.add(entity1);
                    }
                }
                xfResponse.likelist.removeAll(temp);
            }

            temp = new ArrayList<>();
            if (xfResponse.xflist != null) {
                for (XFEntity entity1 : xfResponse.xflist) {
                    if (entity.id == entity1.id) {
                        temp.add(entity1);
                    }
                }
                xfResponse.xflist.removeAll(temp);
            }
            // Without a stored response for the item's kind, nothing is changed.
            refreshXFListUI(xfResponse, false);
        }
    }

    /**
     * Reads ESF view records (house type "2") from the local database, newest first, and parses
     * each stored JSON into an ESFEntity. It runs on BrowsingRecordAsyncTask's background thread.
     * Any exception stops the scan and returns what was collected so far.
     */
    private List<ESFEntity> getESFHouseRecordList() {
        List<SeeHouseRecord> list = new ArrayList<>();
        List<ESFEntity> datas = new ArrayList<>();
        try {
            list.addAll(BaseApplication.getInstance().getDaoSession().getSeeHouseRecordDao().queryBuilder().where(SeeHouseRecordDao.Properties.HouseType.eq(String.valueOf(2))).orderDesc(SeeHouseRecordDao.Properties.CreateTime).list());
            for (SeeHouseRecord seeHouseRecord : list) {
                ESFEntity esfEntity = JSON.parseObject(seeHouseRecord.getJsonData(), ESFEntity.class);
                // keep only records from today back to 31 days ago
                long days = TimeUtil.getTodayOrYesterday(seeHouseRecord.getCreateTime());
                // Records whose JSON parses to null are skipped as well.
                if (esfEntity != null && days <= 0 && days >= -31) datas.add(esfEntity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return datas;
    }

    /**
     * Handles the update screen's result: the returned criteria are stamped with the current time,
     * saved as the cached criteria for this city and kind, then rendered and requested.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The returned criteria replace the field before the null check. With no extra the field
        // becomes null, and nothing is saved or refreshed.
        if (requestCode == REQUEST_CODE && data != null) {
            mHelpMeFindHouseCommitEntity = data.getParcelableExtra("mHelpMeFindHouseCommitEntity");
            if (null != mHelpMeFindHouseCommitEntity) {
                mHelpMeFindHouseCommitEntity.saveTime = Calendar.getInstance().getTimeInMillis();
                // This cache is what tab switches and city picks later load with
                // getZhaoFangHistroy.
                AppSettingUtil.setZhaoFangHistroy(BaseApplication.getInstance(), mHelpMeFindHouseCommitEntity.cityCode, mHelpMeFindHouseCommitEntity.type, JSON.toJSONString(mHelpMeFindHouseCommitEntity));
                refreshUIByParam();
                //埋点
                HashMap<String, String> map = new HashMap<>();
                // houseType is "2" for ESF, "3" for XF and "1" otherwise. description carries
                // mParamMap, which the request started inside refreshUIByParam has already
                // replaced.
                map.put("houseType", "esf".equals(mHelpMeFindHouseCommitEntity.type) ? "2" : "xf".equals(mHelpMeFindHouseCommitEntity.type) ? "3" : "1");
                map.put("description", JSON.toJSONString(mParamMap));
                StatisticUtil.onSpecialEvent("A97128960", map);
            }
        }
    }

    /**
     * Reports each house row the first time it becomes visible. On the first call after the caches
     * are cleared, it captures row views: children 0 to the last visible position of the main
     * list, then children of the similar list up to its last visible position. View i is paired
     * with data entry i; when the view is on screen and the entity's isBrowse flag is not yet set,
     * the flag is set and one statistics event is sent. Any exception ends the pass silently.
     */
    private void browse() {
        try {
            // getLocalVisibleRect below writes into vRect and returns whether any part of the view
            // is visible, so this hit rect is overwritten at the first check.
            Rect vRect = new Rect();
            mLyPage1Content.getHitRect(vRect);
            int lastPosition = 0;
            if ("esf".equals(mHelpMeFindHouseCommitEntity.type)) {//二手房
                if (esfDatas.size() == 0) {
                    return;
                }
                if (null != esfLayoutManager) {
                    lastPosition = esfLayoutManager.findLastVisibleItemPosition();
                }
                // Views are captured only while the view list is empty, so later scrolls check the
                // same views captured on the first pass.
                if (esfViews.size() == 0) {
                    for (int i = 0; i <= lastPosition; i++) {
                        esfViews.add(mRvHouseList.getChildAt(i));
                    }
                    // Similar-list views are appended after the main ones, and the loop below
                    // pairs them by index with esfDatas.
                    if (esfDatas.size() > lastPosition + 1) {
                        for (int i = 0; i <= esfSimilarLayoutManager.findLastVisibleItemPosition(); i++) {
                            esfViews.add(mRvSimmlarHouseList.getChildAt(i));
                        }
                    }
                }
                for (int i = 0; i < esfViews.size(); i++) {
                    View view = esfViews.get(i);
                    ESFEntity esfEntity = esfDatas.get(i);
                    // The isBrowse flag lives on the entity, so each entity is reported at most
                    // once until a new response brings fresh entities.
                    if (view != null && view.getLocalVisibleRect(vRect) && !esfEntity.isBrowse) {
                        esfEntity.isBrowse = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "2");
                        map.put("fhId", esfEntity.houseId + "");
                        // Entries up to lastPosition report their index as in the main list. Later
                        // ones count from 0, so with lastPosition 4, index 5 reports 0.
                        if (i <= lastPosition) {//说明时现有列表的数据
                            map.put("positionId", i + "");
                            map.put("uniqueKey", esfEntity.uniqueKey);
                            map.put("description", esfEntity.recommendReasons);
                            StatisticUtil.onSpecialEvent("A51367424", map);
                        } else {
                            map.put("positionId", (i - lastPosition - 1) + "");
                            map.put("description", esfEntity.recommendReasons);
                            StatisticUtil.onSpecialEvent("A64353792", map);
                        }
                    }
                }
            } else if ("xf".equals(mHelpMeFindHouseCommitEntity.type)) {//新房
                // The same steps for XF, using xfLayoutManager and xfSimilarLayoutManager.
                if (xfDatas.size() == 0) {
                    return;
                }
                if (null != xfLayoutManager) {
                    lastPosition = xfLayoutManager.findLastVisibleItemPosition();
                }
                if (xfViews.size() == 0) {
                    for (int i = 0; i <= lastPosition; i++) {
                        xfViews.add(mRvHouseList.getChildAt(i));
                    }
                    if (xfDatas.size() > lastPosition + 1) {
                        for (int i = 0; i <= xfSimilarLayoutManager.findLastVisibleItemPosition(); i++) {
                            xfViews.add(mRvSimmlarHouseList.getChildAt(i));
                        }
                    }
                }
                for (int i = 0; i < xfViews.size(); i++) {
                    View view = xfViews.get(i);
                    XFEntity xfEntity = xfDatas.get(i);
                    if (view != null && view.getLocalVisibleRect(vRect) && !xfEntity.isBrowse) {
                        xfEntity.isBrowse = true;
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "3");
                        map.put("fhId", xfEntity.id + "");
                        // XF rows past lastPosition count from 1 instead: with lastPosition 4,
                        // index 5 reports 1.
                        if (i <= lastPosition) {
                            map.put("positionId", i + "");
                            map.put("description", xfEntity.discount);
                            StatisticUtil.onSpecialEvent("A51367424", map);
                        } else {
                            map.put("positionId", (i - lastPosition) + "");
                            map.put("description", xfEntity.discount);
                            StatisticUtil.onSpecialEvent("A64353792", map);
                        }


                    }
                }
            } else {//租房
                // Any type other than "esf" or "xf" is treated as ZF here.
                if (zfDatas.size() == 0) {
                    return;
                }
                if (null != zfLayoutManager) {
                    lastPosition = zfLayoutManager.findLastVisibleItemPosition();
                }
                if (zfViews.size() == 0) {
                    for (int i = 0; i <= lastPosition; i++) {
                        zfViews.add(mRvHouseList.getChildAt(i));
                    }
                    if (zfDatas.size() > lastPosition + 1) {
                        for (int i = 0; i <= zfSimilarLayoutManager.findLastVisibleItemPosition(); i++) {
                            zfViews.add(mRvSimmlarHouseList.getChildAt(i));
                        }
                    }
                }
                for (int i = 0; i < zfViews.size(); i++) {
                    View view = zfViews.get(i);
                    ZFEntity zfEntity = zfDatas.get(i);
                    if (view != null && view.getLocalVisibleRect(vRect) && !zfEntity.isBrowse) {
                        zfEntity.isBrowse = true;
                        HashMap<String, String> map = new HashMap<>();
                        // ZF rows are reported with houseType "3" and no description. Rows past
                        // lastPosition count from 1, as for XF.
                        map.put("houseType", "3");
                        map.put("fhId", zfEntity.houseId + "");
                        if (i <= lastPosition) {
                            map.put("positionId", i + "");
                            StatisticUtil.onSpecialEvent("A51367424", map);
                        } else {
                            map.put("positionId", (i - lastPosition) + "");
                            StatisticUtil.onSpecialEvent("A64353792", map);
                        }


                    }
                }
            }
        } catch (Exception e) {

        }
    }


    /**
     * Fills the subscription box. Logged-in users see their mobile number as formatted by
     * CommonUtils.PhoneNoChange and a binding hint; others see a plain notification hint and no
     * number.
     */
    private void initDingyue() {
        if (UserInfoUtil.isLogin(this)) {
            textDyTitle.setText("新上房源通知");
            textDyPhone.setText("绑定以下手机号获取免费通知，并保护您的隐私");
            tvDyPhone.setText(CommonUtils.PhoneNoChange(UserInfoUtil.getUserMobile(this)));
            tvDyPhone.setVisibility(View.VISIBLE);
        } else {
            textDyTitle.setText("新上房源通知");
            textDyPhone.setText("订阅通知，有相关房源时将第一时间告知您");
            tvDyPhone.setVisibility(View.GONE);
        }

    }

    /**
     * Subscribes when isDy is false (status "1") and unsubscribes when it is true (status "2").
     * Without a login, it records LOGIN_TYPE_DINGYUE so that onLoginSuccess repeats this toggle.
     */
    private void dingyue() {
        if (UserInfoUtil.isLogin(this)) {
            toDingyue(isDy ? "2" : "1");
        } else {
            loginType = LOGIN_TYPE_DINGYUE;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        }

    }

    /**
     * Sends the subscription change for the current city and kind, with cardType "1" for ESF, "2"
     * for XF and "3" otherwise. userId is put first unconditionally, then overwritten with the
     * same value when the user is logged in, together with mobile and token.
     */
    private void toDingyue(String status) {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", mHelpMeFindHouseCommitEntity.cityCode);
        map.put("cardType", "esf".equals(mHelpMeFindHouseCommitEntity.type) ? "1" : "xf".equals(mHelpMeFindHouseCommitEntity.type) ? "2" : "3");
        map.put("type", "1");
        map.put("userId", "" + UserInfoUtil.getId(this));
        map.put("status", "" + status);//1：订阅  2：取消订阅
        if (UserInfoUtil.isLogin(this)) {
            map.put("mobile", UserInfoUtil.getPhone(this));
            map.put("userId", String.valueOf(UserInfoUtil.getId(this)));
            map.put("token", UserInfoUtil.getToken(BaseApplication.getInstance()));
        }
        Util.request("/houseCard/subscribeCard", map, new CommonResultCallback<Result>(Result.class) {

            @Override
            public void onResult(Result response) {
                if (isFinishing()) {
                    return;
                }
                // Only a successful response updates both subscribe controls and isDy. A failed
                // response or a network error leaves everything unchanged and shows nothing.
                if (response != null && response.success) {
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), "1".equals(status) ? R.mipmap.icon_findhouse_dingyue_success : R.mipmap.icon_findhouse_dingyue);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvTopDy.setCompoundDrawables(drawable, null, null, null);
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setCompoundDrawablePadding(DimensionUtil.dpToPx(3));
                    tvTopDy.setText("1".equals(status) ? "已订阅" : "订阅");


                    tvDy.setText("1".equals(status) ? "已订阅" : "+ 订阅");
                    if ("1".equals(status)) {
                        tvDy.setTextColor(Color.parseColor("#999999"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focused);
                    } else {
                        tvDy.setTextColor(Color.parseColor("#ffe03236"));
                        rlDyPhone.setBackgroundResource(R.drawable.bg_agent_focus);
                    }
                    // isDy is set from the status sent, not from the response, so the next tap
                    // sends the opposite status.
                    isDy = "1".equals(status);
                    CommonUtils.toast(HelpMeFindHouseResultActivityOld.this, "1".equals(status) ? "已订阅" : "已取消订阅", 2);
                }

            }

            @Override
            public void onError(Call call, Exception e) {

            }
        });
    }

    /**
     * Runs on every scroll of the page. Past 50dp the title bar turns white and shows its title
     * and the back-to-top button; above that the bar is transparent and both are hidden.
     */
    private void onViewScroll(int scrollY) {
        if (scrollY > DimensionUtil.dpToPx(50)) {
            // Each branch re-initialises the status bar only while dark font is off, and both turn
            // it on, so whichever branch runs first sets the bar's colour.
            if (!ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.white).init();
            }
            rlTitle.setBackgroundColor(Color.parseColor("#ffffff"));
            tvTitle.setVisibility(View.VISIBLE);
            ivToTop.setVisibility(View.VISIBLE);
        } else {
            ivToTop.setVisibility(View.GONE);
            if (!ImmersionBar.with(this).getBarParams().darkFont) {
                ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
            }
            rlTitle.setBackgroundColor(Color.parseColor("#00ffffff"));
            tvTitle.setVisibility(View.GONE);
        }
        // allTop is the height of the two top blocks minus the title bar, plus 16dp and the
        // subscription box when it is visible. Example: 600 + 200 - 150 + 48 (16dp at density 3)
        // with the box hidden gives 698, so clXd appears once scrollY passes 698. While the house
        // list block is hidden, clXd keeps its last state.
        if (mLyHouseList.getVisibility() == View.VISIBLE) {
            allTop = layoutTop.getMeasuredHeight() + layoutTop1.getMeasuredHeight() - rlTitle.getMeasuredHeight() + DimensionUtil.dpToPx(16) + (llDingyue.getVisibility() == View.VISIBLE ? llDingyue.getMeasuredHeight() : 0);

            if (scrollY > allTop) {
                clXd.setVisibility(View.VISIBLE);
            } else {
                clXd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Proceeds only when CommonUtils.isNetWorkAvailable() returns true. Users without a stored phone
     * are sent to login with the house id, and everyone else collects directly.
     */
    void onCollection(RecyclerView mRecyclerView,String id, String type, boolean collected, int position) {
        // Without a network, it returns before any login prompt or request.
        if (!CommonUtils.isNetWorkAvailable()) {
            return;
        }
        // A stored phone number is the login test here. The house id is handed to goToHalfLogin,
        // and loginType is set to the collection value.
        if (TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            loginType = LOGIN_TYPE_HOUSE_COLLECTION_ESF;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", id);
        } else {
            toCollectionHouse(mRecyclerView,id, type, collected, position);
        }

    }

    /**
     * 收藏，取消收藏房源
     *
     * @param houseType 房源类型
     */
    private void toCollectionHouse(final RecyclerView rvHousingDetails, String houseId, String houseType, final boolean isShoucangFlag, final int pos) {
        // Sends the collect or uncollect request for one house. isShoucangFlag true means the
        // house is currently collected, so the delete endpoint is used; otherwise the save
        // endpoint is used.
        Map<String, String> params = new HashMap<>();
        params.put("houseId", houseId);
        params.put("houseType", houseType);
        VerifyUtil.getKeyMap(this, params);
        if (isShoucangFlag) {
            // The request for a collected house removes the collection.
            Util.request("/stewardnew/collection/deleteHouseCollection", params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {


                @Override
                public void onError(Call call, Exception e) {
                    // A network error shows the connection error text even when the screen is
                    // finishing.
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(EsAddCollectionResult obj) {
                    if (isFinishing()) {
                        return;
                    }
                    // On success, the row at pos in whichever ESF or XF adapter the list holds is
                    // relabelled and marked as not collected, and a ZF adapter is left alone. A
                    // failure shows the server's errorMsg.
                    if (obj.success) {
                        HelpMeZhaoFangESFAdapter adapter = null;
                        HelpMeZhaoFangXFAdapter adapter2 = null;
                        // pos is the row index the adapter reported, so the relabel targets the
                        // same row in the same list.
                        if (rvHousingDetails.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                            adapter = (HelpMeZhaoFangESFAdapter) rvHousingDetails.getAdapter();
                            adapter.setScText("关注该房源", pos, false);
                        } else if (rvHousingDetails.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                            adapter2 = (HelpMeZhaoFangXFAdapter) rvHousingDetails.getAdapter();
                            adapter2.setScText("关注该房源", pos, false);
                        }
                        CommonUtils.toast(HelpMeFindHouseResultActivityOld.this,"取消关注成功", Toast.LENGTH_LONG);
                    } else {
                        CommonUtils.toast(HelpMeFindHouseResultActivityOld.this, obj.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
        } else {
            // The request for an uncollected house adds the collection.
            Util.request("/stewardnew/collection/saveHouseCollectionV2", params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {


                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(EsAddCollectionResult obj) {
                    if (isFinishing()) {
                        return;
                    }
                    // Success marks the row at pos as collected and gives it the cancel label.
                    if (obj.success) {
                        HelpMeZhaoFangESFAdapter adapter = null;
                        HelpMeZhaoFangXFAdapter adapter2 = null;
                        if (rvHousingDetails.getAdapter() instanceof HelpMeZhaoFangESFAdapter) {
                            adapter = (HelpMeZhaoFangESFAdapter) rvHousingDetails.getAdapter();
                            adapter.setScText("取消关注该房源", pos, true);
                        } else if (rvHousingDetails.getAdapter() instanceof HelpMeZhaoFangXFAdapter) {
                            adapter2 = (HelpMeZhaoFangXFAdapter) rvHousingDetails.getAdapter();
                            adapter2.setScText("取消关注该房源", pos, true);
                        }
                        CommonUtils.toast(HelpMeFindHouseResultActivityOld.this,"关注成功", Toast.LENGTH_LONG);
                    } else {
                        CommonUtils.toast(HelpMeFindHouseResultActivityOld.this, obj.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    //显示乐乐券到账弹窗
    private void showLeLeJuanDzDialog(String lelejuanNum, String message) {
        // The dialog shows the amount twice, alone and in the arrival line, with the given message
        // below it.
        final Dialog dialog = new Dialog(HelpMeFindHouseResultActivityOld.this, com.belrario.common.R.style.AlertDialogStyle);
        View dzView = LayoutInflater.from(HelpMeFindHouseResultActivityOld.this).inflate(R.layout.dialog_lelejuan_tip_dz, null);
        dialog.addContentView(dzView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(dzView);
        TextView text = dzView.findViewById(R.id.tv_lelejuan);
        // lelejuanNum is the money string chosen in onCreate, "0" when the ticket was missing.
        text.setText(lelejuanNum);
        TextView tip = dzView.findViewById(R.id.tv_lelejuan_tip);
        tip.setText(lelejuanNum + "元乐乐券已到账");
        TextView tip1 = dzView.findViewById(R.id.tv_lelejuan_tip1);
        tip1.setText(message);
        ImageView imgClose = dzView.findViewById(R.id.iv_lelejuan_close);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
        // The dialog cannot be cancelled with back or an outside touch, so the close image is the
        // only way to dismiss it.
        dialog.setCancelable(false);
        StatisticUtil.initDialog(dialog);
        dialog.show();
    }

}
