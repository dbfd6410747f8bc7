/*
 * Base screen for the house-source lists. It builds the title bar, the five-tab filter bar with
 * its ViewFlipper of filter panels, a row of quick-filter tag checkboxes and the RecyclerView,
 * while subclasses supply the adapter, the config view and the data loading through the abstract
 * hooks. After onCreate wires the views in a fixed order, a Loader fetches the city's areas and
 * subway lines; when it finishes, loadDataComplete runs and 800 ms later the intent's area or
 * subway extras are resolved into mFilterEvent and pushed into the panels. mFilterEvent is the
 * shared filter state that tag toggles, banner tag checks, home-screen resets and panel refreshes
 * all read and write. A second strand contacts agents or starts a consultation: it parks the
 * requested action in loginType so that onLoginSuccess can resume it after login, and it logs into
 * IM first when needed.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.CityAreaAndSubwayInfoEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.event.GoToBangWoZhaoFangEvent;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.loader.SyncCityAreaAndSubwayInfoLoader;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ADTU011;
import com.belrario.common.statistic.AEL0003;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.skeleton.Skeleton;
import com.belrario.uilibrary.skeleton.SkeletonScreen;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.listener.AppBarStateChangeListener;
import com.ralravik.lyj.searchhouse.view.CjMoreView;
import com.ralravik.lyj.searchhouse.view.DistrictView;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SchoolLevelView;
import com.ralravik.lyj.searchhouse.view.SchoolTypeView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.XFDistrictView;
import com.ralravik.lyj.searchhouse.view.XfNewMoreView;
import com.ralravik.lyj.searchhouse.view.XfPriceView;
import com.ralravik.lyj.searchhouse.view.XqMoreView;
import com.ralravik.lyj.searchhouse.view.XxMoreView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the filter bar's per-tab callbacks, the Loader callbacks for area and subway data,
 * view clicks, the banner's filter callbacks and the login-result listener. onCreate registers the
 * instance with EventBus, and onDestroy unregisters it from EventBus and from LoginResultManager,
 * which goToHalfLogin is handed this object as listener for.
 */
public abstract class BaseConfigHouseListActivity extends BaseActivity implements FilterTypeSelectView.SearchTypeSelectListener, LoaderManager.LoaderCallbacks<CityAreaAndSubwayInfoEntity>, View.OnClickListener, BannerView.OnClickFilter, LoginResultManager.LoginResultListener {
    protected NestedScrollView sr_no_data;

    protected FrameLayout frameLayout;

    protected ImageView mImageHouseToHFZJ;
    //顶部标题栏
    protected RelativeLayout mVewTitle;
    //顶部的房源类型文字
    private TextView tvHouseType;
    //顶部的标题的返回箭头
    protected ImageView mIvReturn;
    protected ImageView mIvMsgUnRead;//消息列表的图标（右侧菜单项）
    protected FilterTypeSelectView mStvSelect;
    protected ViewFlipper mVfSelectInfo;
    private RelativeLayout rlHomeSearch;
    private FrameLayout rlHomeSearchBg;

    protected LinearLayout mBannerLlFilter;
    private LinearLayout configLayout;
    //标签列表相关的控件
    protected HorizontalScrollView tagScrollView;
    protected LinearLayout mTagGroup;//标签列表的单个Tag的父容器
    protected SkeletonScreen skeletonScreen;
    protected TextView mTvMsgUnRead;//消息列表的未读消息数量
    //垂直滚动的列表
    protected RecyclerViewFinal mRvHouse;

    protected CustomRefreshLayout mSrfHouse;
    private AppBarLayout appBarLayout;
    private AppBarLayout.LayoutParams mAppBarParams;
    private View mAppBarChildAt;
    /**
     * Defaults to ESF. The tag row, the title text, the panel indices, the statistics codes and
     * the search source codes all branch on it. onCreate copies it into mFilterEvent only after
     * initData has run, so any value set there is the one that gets copied.
     */
    protected HouseSourceType mHouseType = HouseSourceType.ESF;
    /**
     * Replaced wholesale by the loader result in onLoadFinished; onFindArea walks it by index, so
     * its order decides areaPosition (list index plus one for the leading unrestricted row).
     */
    protected ArrayList<AreaRecord> mCityInfoList = new ArrayList<>();
    /**
     * Replaced by the loader result in onLoadFinished and searched by onFindSubway, whose
     * areaPosition is the line's index here plus one.
     */
    protected ArrayList<SubwayRecord> mSubwayInfoList = new ArrayList<>();
    //当前展开的筛选面板索引，-1表示未展开
    private int current_tab_position = -1;
    protected boolean isShowBanner = false;
    /**
     * When true in banner mode, onNormal hides the filter bar and setTopFilter scrolls the banner
     * out of view even when the list holds more than eight items.
     */
    protected boolean isSlide = true;
    protected boolean isScreen = false;
    protected boolean isSearch = false;
    public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    protected TextView mTvSort;
    protected ArrayAdapter mSortListAdapter;
    /**
     * Current filter state shared by the panels, the tag row and the banner. getIntentData,
     * onLoadFilerData, refreshTagGroup and restSearchData replace the object itself, while the tag
     * listener and onFindArea/onFindSubway mutate its fields in place.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    /**
     * Read from the "form" extra; onLoadFilerData treats the value FORM_TYPE_SEARCH as one reason
     * to overwrite the filter's area and subway fields from the extras.
     */
    protected String form = "";//判断是否是搜索列表
    // 列表中通用的参数
    protected HashMap<String, String> mPostArgumentMap = new HashMap<>();
    /**
     * Read once, when the activity object is constructed, and not re-read afterwards, so later
     * city changes in settings do not reach this field for the life of the instance.
     */
    protected String currentCityCode = AppSettingUtil.getCityNo(BaseApplication.getInstance());
    //从Intent中传入的筛选条件
    private FilterHouseEvent filterHouseEvent = null;
    protected LinearLayoutManager layoutManager;
    private ImageView ivGuanzhuText;
    private ImageView ivGuanzhuCircle;
    private View lyGuanzhu;
    private View lyGuanzhuShadow;

    protected NewHomeInfoEntity homePagerInfo;

    int pageNo = 1;
    /**
     * The list scroll listener re-enables the refresh layout at the last row only while this is
     * true.
     */
    protected boolean isHasMore = true;
    /**
     * Set from the "isMapFrom" extra. When true, goToMap finishes this screen instead of opening a
     * new map screen, and onLoadFilerData applies the intent's area and subway extras.
     */
    protected boolean isMapFrom = false;
    int sortClickPosition = 0;
    protected View mLyHouselistMessage;
    protected ImageView mIvHouseMapHouse;

    protected AgentEntity currentClickAgent;
    protected TopSearchDisEntity topSearchDisEntity;
    private String autoSendMsg;

    protected static final int LOGIN_TYPE_ENTRUST_SELL = 1;//登录前的类型判断：委托
    protected static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;//登录前的类型判断
    protected static final int LOGIN_TYPE_AGENT_CHAT = 6;//登录前的类型判断：联系经纪人 IM
    protected static final int LOGIN_TYPE_CONSULT = 7;//登录前的类型判断：咨询
    protected static final int LOGIN_TYPE_FOCUS = 8;//登录前的类型判断：关注
    /**
     * Set to one of the LOGIN_TYPE_* constants just before a half-screen login starts;
     * onLoginSuccess switches on it to resume the action the user asked for, and the last value
     * written wins if several flows start.
     */
    protected int loginType;

    private final int slidingHeight = 0;
    protected BannerView bannerView;
    protected boolean isHomeMenuHouseListTo = false;

    /**
     * Compared with the form extra in onLoadFilerData to decide whether the list was opened from
     * search.
     */
    public static final String FORM_TYPE_SEARCH = "search";



    /**
     * The order of steps matters: the banner flag and the intent filter are read before the views
     * are built, initData runs once the base views exist, the house type is copied into
     * mFilterEvent only after that, and the tag row, search view, loader and skeleton come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_base_config_house_list);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();

        // Must be read before initBaseView, because setupView decides from this flag whether the
        // filter bar starts visible and whether the content sits below it.
        isShowBanner = setIsShowTopBanner();
        homePagerInfo = MMKVUtil.decodeHomeBasic();
        // Runs before the house type is copied into mFilterEvent below. An event passed through
        // the intent therefore has its houseType, including one mapped from the houseType extra,
        // overwritten with mHouseType.
        getIntentData();
        initBaseView();//初始化控件标题，菜单，消息列表
        initData();//：抽象方法，不同的子类实现方式
        //禁止顶部滚动
        jinZhiGundong();
        mFilterEvent.houseType = mHouseType;
        //具体房型的控件配置：标签,房型
        if (mHouseType == HouseSourceType.NEWXF) {
            // refreshTagGroup addresses the third checkbox (index 2) directly as the openIndex
            // tag, so the position of that entry in this array must stay where it is.
            String[] tag_name = {"VR看房", "优惠楼盘", "最近开盘", "免费专车"};
            initTaggroup(tag_name, mTagGroup);
            tvHouseType.setText("新房");
        } else if (mHouseType == HouseSourceType.ESF) {
            tvHouseType.setText("二手房");
            // When the current city equals a fixed code and the guide-price switch reads 1, the
            // ESF row starts with two reference-price tags and drops the VR and subway tags;
            // otherwise the default set is used. Both sets have seven entries, so initTaggroup
            // narrows their gaps.
            if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002") && AppSettingUtil.getGuidePriceButtonSwitch(BaseApplication.getInstance()) == 1) {
                String[] tag_name = {"低于参考价", "与参考价相近","业主急卖", "满五唯一", "红本在手", "只看住宅", "有电梯"};
                initTaggroup(tag_name, mTagGroup);
            }else{
                String[] tag_name = {"业主急卖", "满五唯一", "VR看房", "红本在手", "近地铁", "只看住宅", "有电梯"};
                initTaggroup(tag_name, mTagGroup);
            }
        } else if (mHouseType == HouseSourceType.ZF) {
            tvHouseType.setText("租房");
            String[] tag_name = {"VR看房", "随时可看", "拎包入住", "近地铁"};
            initTaggroup(tag_name, mTagGroup);
        }
        setSearchView();
        //加载Loader：加载本地城市下的城市列表和地铁信息
        getSupportLoaderManager().restartLoader(0, null, this);
        // Runs after setupView has set the real adapter, so the skeleton is bound over the list
        // and shows placeholder rows until subclasses replace it.
        initSkeleton();//初始化骨架屏
        // Only ESF and ZF read a stored "may show focus hint" flag. Every other type hides the
        // focus view and leaves canShowFocusText false, so the scroll-triggered hint never fires
        // for them.
        if (mHouseType == HouseSourceType.ESF) {
            canShowFocusText = AppSettingUtil.getEsfFocusShow(BaseApplication.getInstance());
        } else if (mHouseType == HouseSourceType.ZF) {
            canShowFocusText = AppSettingUtil.getZfFocusShow(BaseApplication.getInstance());
        } else {
            View ly_guanzhu = findViewById(R.id.ly_guanzhu);
            if (ly_guanzhu != null) {
                ly_guanzhu.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Refreshes the unread badge each time the screen returns to the foreground, skipping the CJ
     * and XX types, which also skip it in the UpdateEMMsgEvent handler.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX) {
            setRedDot();
        }
    }

    /**
     * Teardown: it stops event delivery first, then detaches the list, empties the panel flipper,
     * clears delayed work, stops the banner, resets the flags, releases the animation drawable,
     * unbinds the shared click callback and drops the login observer, all before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (mRvHouse != null) {
            mRvHouse.setLayoutManager(null);
            mRvHouse.removeAllViews();
            mRvHouse = null;
        }
        if (mVfSelectInfo != null) {
            mVfSelectInfo.removeAllViews();
        }
        if (mHandler != null) {
            if (runnable != null) {
                mHandler.removeCallbacks(runnable);
            }
            // Clearing every message and callback on mHandler also drops the pending
            // restSearchData refreshes and the focus-hint slide-out. The 250 ms runnables from
            // closeMenuAnim are posted on their own new Handler and are not covered by this call.
            mHandler.removeCallbacksAndMessages(null);//防止内存泄露
        }
        if (bannerView != null) {
            bannerView.stopSliding();
        }
        isShowBanner = false;
        isHomeMenuHouseListTo = false;
        mMyAnimationDrawable.clear();
        // From here on the field is null; code that reads mMyAnimationDrawable must not run after
        // onDestroy.
        mMyAnimationDrawable = null;
        OnClickCallBackListener.newInstance().onUnBindListener(null);
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }



    /**
     * Refreshes the unread badge when an UpdateEMMsgEvent arrives with isUpdateMsg set, using the
     * same type exclusion as onResume.
     */
    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent event) {
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX && event.isUpdateMsg) {
            setRedDot();
        }
    }

    /**
     * Empty hook. For ESF, goBack calls this instead of onBackPressed, so leaving an ESF list
     * depends on what the subclass does here.
     */
    public void onBack() {
    }

    /**
     * 顶部菜单、消息列表图标等控件的初始化
     */
    private void initBaseView() {
        tvHouseType = (TextView) findViewById(R.id.tv_house_type);
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        rlHomeSearchBg = (FrameLayout) findViewById(R.id.rl_home_search_bg);
        rlHomeSearch = (RelativeLayout) findViewById(R.id.rl_home_search);
        // Draws a soft shadow behind the search box background through the CommonUtils shadow
        // helper.
        CommonUtils.setShadowDrawable(rlHomeSearchBg, 4, "#0F000000", 7, 0, 0);
        mIvHouseMapHouse = (ImageView) findViewById(R.id.tv_house_map_house);

        mLyHouselistMessage = findViewById(R.id.ly_houselist_message);
        mTvMsgUnRead = (TextView) findViewById(R.id.tv_msg_un_read);//右侧消息列表的未读消息数量
        mIvMsgUnRead = (ImageView) findViewById(R.id.img_message);//右侧消息列表的图片
        configLayout = (LinearLayout) findViewById(R.id.config_layout);
        // A null config view leaves configLayout empty.
        View configView = setConfigView();
        if (configView != null) {
            configLayout.addView(configView);
        }
        mVfSelectInfo = (ViewFlipper) findViewById(R.id.vf_select_info);
        mStvSelect = (FilterTypeSelectView) findViewById(R.id.stv_select);
        // The tab bar's bottom line stays hidden while no panel is open; showSearch turns it on
        // and hiddenSearch turns it off again.
        mStvSelect.bottomLine.setVisibility(View.GONE);
        tagScrollView = (HorizontalScrollView) findViewById(R.id.sv_tag);
        mTagGroup = (LinearLayout) findViewById(R.id.ll_tag);

        mVewTitle = (RelativeLayout) findViewById(R.id.vew_title);
        mBannerLlFilter = (LinearLayout) findViewById(R.id.banner_ll_filter);
        frameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);//无数据的布局
        sr_no_data = (NestedScrollView) findViewById(R.id.sr_no_data);

        mImageHouseToHFZJ = (ImageView) findViewById(R.id.iv_house_to_haofangzhijian);
        mTvSort = (TextView) findViewById(R.id.tv_sort);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        mRvHouse = (RecyclerViewFinal) findViewById(R.id.rv_house);
        mSrfHouse = (CustomRefreshLayout) findViewById(R.id.srf_house);

        ivGuanzhuText= (ImageView) findViewById(R.id.iv_guanzhu_text);
        ivGuanzhuCircle= (ImageView) findViewById(R.id.iv_guanzhu_circle);
        lyGuanzhu= findViewById(R.id.ly_guanzhu);
        lyGuanzhuShadow= findViewById(R.id.ly_guanzhu_shadow);
        initBaseListener();
        setupView();
    }

    /**
     * 控件上绑定的点击及滚动事件
     */
    private void initBaseListener() {
        tvHouseType.setOnClickListener(this);//返回
        mIvReturn.setOnClickListener(this);//返回

        rlHomeSearch.setOnClickListener(this);//搜索

        mIvHouseMapHouse.setOnClickListener(this);//地图点击监听事件
        mLyHouselistMessage.setOnClickListener(this);

        ivGuanzhuText.setOnClickListener(this);
        ivGuanzhuCircle.setOnClickListener(this);

        findViewById(R.id.iv_house_to_haofangzhijian).setOnClickListener(this);
        findViewById(R.id.ly_houselist_message).setOnClickListener(this);
        /**
         * 监听顶部折叠状态：展开EXPANDED、折叠COLLAPSED与中间状态，
         * 折叠时隐藏背景bg1
         */
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    findViewById(R.id.bg1).setVisibility(View.VISIBLE);
                } else if (state == State.COLLAPSED) {
                    findViewById(R.id.bg1).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.bg1).setVisibility(View.VISIBLE);
                }
            }
        });


        // Scroll listener on the list that handles two separate concerns: enabling the refresh
        // layout and showing the focus hint.
        mRvHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                //当前的可视部分是RecycleView第一个
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    // The refresh layout is switched off once the first row is fully visible and
                    // switched on only when the last row is fully visible while isHasMore holds;
                    // between those points it keeps whatever state it last had.
                    mSrfHouse.setEnabled(false);
                }
                //当前的可视部分是RecycleView最后一个元素
                if (layoutManager.findLastCompletelyVisibleItemPosition() == layoutManager
                        .getItemCount() - 1 && isHasMore) {
                    mSrfHouse.setEnabled(true);
                }

                // This is a net distance, because dy is negative when scrolling back up. Moving
                // down 800 px and then up 300 px leaves 500.
                mmRvScrollY = mmRvScrollY + dy;//RecycleView上下滑动的累计距离
                //滑动超过半屏时展示一次关注提示
                if (canShowFocusText && mmRvScrollY > DeviceUtil.getScreenHeight(BaseApplication.getInstance()) / 2) {
                    // The stored flag is flipped for the current type before the animation starts,
                    // so the hint shows at most once per type across launches. For example, on a
                    // 2000 px screen it fires only after a net scroll above 1000 px.
                    if (mHouseType == HouseSourceType.ESF) {
                        AppSettingUtil.setEsfFocusShow(BaseApplication.getInstance());
                    } else if (mHouseType == HouseSourceType.ZF) {
                        AppSettingUtil.setZfFocusShow(BaseApplication.getInstance());
                    }
                    canShowFocusText = false;
                    //属性动画，实现关注动画
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(-DeviceUtil.dip2px(mContext, 212), 0);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animator) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivGuanzhuText.getLayoutParams();
                            params.rightMargin = (int) animator.getAnimatedValue();
                            ivGuanzhuText.setLayoutParams(params);
                        }
                    });
                    valueAnimator.setInterpolator(new AccelerateInterpolator());
                    valueAnimator.setDuration(500).start();

                    // Three seconds later the reverse animation slides the hint back out. The
                    // isFinishing check and the catch stop it from touching views of a closing
                    // screen.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (isFinishing()) {
                                    return;
                                }
                                ValueAnimator valueAnimator = ValueAnimator.ofInt(0, -DeviceUtil.dip2px(mContext, 212));
                                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animator) {
                                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ivGuanzhuText.getLayoutParams();
                                        params.rightMargin = (int) animator.getAnimatedValue();
                                        ivGuanzhuText.setLayoutParams(params);
                                    }
                                });
                                valueAnimator.setInterpolator(new AccelerateInterpolator());
                                valueAnimator.setDuration(500).start();
                            } catch (Exception e) {
                            }
                        }
                    }, 3000);
                }
            }
        });
    }

    /**
     * 在initBaseView之后调用，动态设置控件的显示与隐藏
     */
    private void setupView() {
        // Without a banner, the filter bar is shown at once and the content container is laid out
        // below banner_ll_filter; initBannerView repeats the same step when a banner was requested
        // but has no data.
        if (!isShowBanner) {
            mStvSelect.setVisibility(View.VISIBLE);
            onShowBar();
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams());
            params.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
        // Only home page model 1 shows the map and message entries in the title bar; any other
        // value hides both.
        if (AppSettingUtil.getHomePageModel(this) == 1) {
            mIvHouseMapHouse.setVisibility(View.VISIBLE);
            mLyHouselistMessage.setVisibility(View.VISIBLE);
        } else {
            mIvHouseMapHouse.setVisibility(View.GONE);
            mLyHouselistMessage.setVisibility(View.GONE);
        }
        // Kept in a field because setTopFilter and its show callback read the visible positions
        // and item count through it.
        layoutManager = new LinearLayoutManager(this);
        mRvHouse.setLayoutManager(layoutManager);
        mRvHouse.setHasFixedSize(true);
        //关闭条目动画
        mRvHouse.getItemAnimator().setAddDuration(0);
        mRvHouse.getItemAnimator().setChangeDuration(0);
        mRvHouse.getItemAnimator().setMoveDuration(0);
        mRvHouse.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) mRvHouse.getItemAnimator()).setSupportsChangeAnimations(false);

        // setAdapter is also called by initSkeleton and getPreferenceTag, and the list shows
        // whatever this call returned.
        mRvHouse.setAdapter(setAdapter());
        // The five labels line up with the panel indices passed to showSearch: district 0, price
        // 1, layout 2, more 3, sort 4, except that XQ sort uses 3.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});//顶部的5个tab
        mStvSelect.setSearchTypeSelectListener(this);
        // Rows are recycled, so both branches set a colour explicitly. The row at
        // sortClickPosition gets C6 and every other row gets C1, which stops a highlighted colour
        // from carrying over to a reused view.
        mSortListAdapter = new ArrayAdapter(mContext, R.layout.item_sort_list, R.id.tv_sort) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView textView = (TextView) view;
                if (sortClickPosition == position) {
                    textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
                } else {
                    textView.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C1));
                }
                return view;
            }
        };
    }

    /**
     * Supplies the list adapter. getPreferenceTag casts its result to CommonListAdapter, so
     * subclasses that use preference items must return that type.
     */
    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter();

    /**
     * Subclass setup, run in onCreate after the base views and listeners exist and before the
     * house type is copied into mFilterEvent and the tag row is built.
     */
    protected abstract void initData();

    /**
     * Called in onCreate after the tag row is built and before the area and subway loader is
     * started.
     */
    protected abstract void setSearchView();

    /**
     * Read at the start of onCreate; its result seeds isShowBanner, which setupView and
     * initBannerView then use.
     */
    protected abstract boolean setIsShowTopBanner();

    /**
     * Logs a back event for the current type, then leaves the screen and hides the keyboard. ESF
     * instead calls the onBack hook and returns early, and the XX and CJ types log nothing.
     */
    private void goBack() {
        switch (mHouseType) {
            case YSL:
            case NEWXF:
                StatisticUtil.onSpecialEvent("ANewList001");
                break;
            case ESF:
                StatisticUtil.onSpecialEvent("ASoldList001");
                onBack();
                KeyBoardUtil.hideInput(this);
                return;
            case ZF:
                StatisticUtil.onSpecialEvent("ARentList001");
                break;
            case XQ:
                StatisticUtil.onSpecialEvent("ACommunityList001");
                break;
            default:
                break;
        }
        onBackPressed();
        KeyBoardUtil.hideInput(this);
    }

    //进入搜索页
    private void search() {
        if (mVfSelectInfo != null) {
            hiddenSearch();
        }
        int whereComeFrom;
        switch (mHouseType) {
            case YSL:
            case NEWXF:
                whereComeFrom = 81;
                break;
            case ESF:
                whereComeFrom = 82;
                break;
            case ZF:
                whereComeFrom = 83;
                break;
            case XQ:
                whereComeFrom = 87;
                break;
            case XX:
                whereComeFrom = 89;
                break;
            case CJ:
                Bundle bundle = new Bundle();
                bundle.putInt("whereComeFrom", 96);
                bundle.putString("keyword", mFilterEvent.keyword);
                bundle.putString("comId", mFilterEvent.comId);
                bundle.putParcelable("filterHouseEvent", null);
                IntentUtil.gotoActivityNoAnim(this, CommonSearchActivity.class, bundle);
                whereComeFrom = 0;
                break;
            default:
                whereComeFrom = 0;
                break;
        }
        // A code of 0 means CJ has already navigated or the type has no search entry, so the
        // router call is skipped.
        if (whereComeFrom == 0) {
            return;
        }
        ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", mFilterEvent.keyword)
                .withString("comId", mFilterEvent.comId).withBoolean("isRemoveTag", false).withInt("whereComeFrom", whereComeFrom)
                .withBoolean("isFromConfigList", true).withParcelable("filterHouseEvent", null).navigation();
    }

    //未读消息数
    private void setRedDot() {
        int unReadCount = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (unReadCount > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText("" + unReadCount);
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }

    //读取Intent中传入的筛选条件
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            form = bundle.getString("form");
            filterHouseEvent = (FilterHouseEvent) bundle.getParcelable("filterHouseEvent");
            String lsAreaCode = bundle.getString("lsAreaCode");
            String lsPlaceCode = bundle.getString("lsPlaceCode");
            String subwayLineId = bundle.getString("subwayLineId");
            String subwayStationId = bundle.getString("subwayStationId");
            String houseType = bundle.getString("houseType");
            bundle.getString("keyword");
            // Area, place and subway extras are copied in only when houseType is non-empty.
            // placePosition is reset to 0 so the place list starts on its unrestricted row until
            // onFindArea or onFindSubway finds a match.
            if (!TextUtils.isEmpty(houseType)) {
                if (filterHouseEvent == null) {
                    filterHouseEvent = new FilterHouseEvent();
                }
                filterHouseEvent.areaCode = lsAreaCode;
                filterHouseEvent.placeCode = lsPlaceCode;
                filterHouseEvent.placeCodes = lsPlaceCode;
                filterHouseEvent.subWayId = subwayLineId;
                filterHouseEvent.subStationId = subwayStationId;
                filterHouseEvent.subStationIds = subwayStationId;
                filterHouseEvent.placePosition = 0;
                // Because houseType is non-empty here, a one-character literal contains it only
                // when the two are equal. "1" therefore maps to ZF, while a value such as "12"
                // matches no branch and leaves houseType as it was.
                if ("1".contains(houseType)) {
                    filterHouseEvent.houseType = HouseSourceType.ZF;
                } else if ("2".contains(houseType)) {
                    filterHouseEvent.houseType = HouseSourceType.ESF;
                } else if ("3".contains(houseType)) {
                    filterHouseEvent.houseType = HouseSourceType.YSL;
                } else if ("4".contains(houseType)) {
                    filterHouseEvent.houseType = HouseSourceType.XQ;
                } else if ("5".contains(houseType)) {
                    filterHouseEvent.houseType = HouseSourceType.XX;
                } else if ("6".contains(houseType)) {
                    filterHouseEvent.houseType = HouseSourceType.CJ;
                }
            }
            // With isMapFrom set, setDataDefault is called on filterHouseEvent, which is created
            // when a map launch passed neither the event nor a houseType extra.
            isMapFrom = bundle.getBoolean("isMapFrom", false);
            if (isMapFrom) {
                if (filterHouseEvent == null) {
                    filterHouseEvent = new FilterHouseEvent();
                }
                filterHouseEvent.setDataDefault();
            }
            // When nothing was built or passed in, mFilterEvent keeps its fresh default instance.
            if (filterHouseEvent != null) {
                mFilterEvent = filterHouseEvent;
            }
        }
    }

    /**
     * 初始化骨架屏
     */
    protected void initSkeleton() {
        try {
            skeletonScreen = Skeleton.bind(mRvHouse)
                    .adapter(setAdapter())
                    .shimmer(true)
                    .angle(1)
                    .color(R.color.color_E3E3E3)
                    .frozen(false)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_skeleton_houselist)
                    .show();
        } catch (Exception e) {
        }

    }

    /**
     * Creates the banner for the current type and listens for its filter clicks. If no banner is
     * wanted or getTopBannerList returns nothing, it falls back to the fixed filter-bar layout;
     * the getTopBannerList call also updates hasBannerData as a side effect.
     */
    protected void initBannerView() {
        bannerView = new BannerView(this, mHouseType);
        bannerView.setOnClickFilter(this);
        if (!isShowBanner || getTopBannerList().getTopBannerList().size() <= 0) {
            isShowBanner = false;
            mStvSelect.setVisibility(View.VISIBLE);
            onShowBar();
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams());
            params.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
        // Registers the shared show callback so that a notification from OnClickCallBackListener
        // closes the filter panel; setTopFilter later replaces this binding with a richer one.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
            }
        });
    }


    /**
     * Empty hook, called where the filter bar is hidden (onNormal while sliding, and the
     * setTopFilter show callback).
     */
    protected void onHintBar() {
    }

    /**
     * Empty hook, called wherever the filter bar is forced visible: setupView, initBannerView,
     * showSearch for NEWXF/ESF/ZF, setTopFilter and the no-data paths.
     */
    protected void onShowBar() {
    }



    /**
     * 顶部菜单、消息列表图标、搜索框等的点击事件
     */
    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.tv_house_map_house) {
            goToMap();//地图图标
        } else if (view.getId() == R.id.iv_return) {
            goBack();
        } else if (view.getId() == R.id.tv_house_type) {
            goBack();
        } else if (view.getId() == R.id.ly_title_tag) {
            removeTag();
        } else if (view.getId() == R.id.rl_home_search) {
            search();
        }
        else if (view.getId() == R.id.iv_house_to_haofangzhijian) {
            // mFilterEvent is read through null checks, so the statistics payload gets empty
            // strings rather than failing if the filter is absent.
            AEL0003 ael = new AEL0003();
            ael.keyWord = mFilterEvent != null ? mFilterEvent.keyword : "";
            ael.comId = mFilterEvent != null ? mFilterEvent.comId : "";
            ael.mobile = UserInfoUtil.getPhone(BaseApplication.getInstance());
            ael.userId = UserInfoUtil.getId(BaseApplication.getInstance())+"";
            StatisticUtil.onSpecialEvent("AEL0003", JSON.toJSONString(ael));
            toFHZJ(AppSettingUtil.getHFZJBtn(BaseApplication.getInstance(), "haofangzhijian"));
        } else if (view.getId() == R.id.iv_list_xiaole) {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("houseType", mHouseType.getValue()+"");
            StatisticUtil.onSpecialEvent("A97495040", dataMap);
            ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
        } else if (view.getId() == R.id.ly_houselist_message) {

            ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", new Bundle());

        } else if (view.getId() == R.id.iv_guanzhu_text || view.getId() == R.id.iv_guanzhu_circle) {
            // loginType is set before the login check, so if the half-screen login succeeds,
            // onLoginSuccess opens the focus page with the same tab choice made below.
            loginType = LOGIN_TYPE_FOCUS;
            if (mHouseType == HouseSourceType.ESF) {//二手房的关注
                StatisticUtil.onSpecialEvent("A01778176");
            } else if (mHouseType == HouseSourceType.ZF) {
                StatisticUtil.onSpecialEvent("A74186496");
            }
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                Bundle bundle = new Bundle();
                if (mHouseType == HouseSourceType.ESF) {
                    bundle.putInt("toTab", 0);
                } else if (mHouseType == HouseSourceType.ZF) {
                    bundle.putInt("toTab", 1);
                }
                ArouteGoActivityUtil.goToActivity("/home/myFocus", bundle);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            }



        }
    }


    /**
     * Set by refreshTagGroup while it calls setChecked, so the tag listener ignores those
     * programmatic changes instead of rewriting the filter and refreshing again.
     */
    public boolean isTagGroupRefresh = false;//标签列表是在刷新状态

    /**
     * Opens the AI find-house page only when a button config exists; the config's contents are not
     * read.
     */
    public void toFHZJ(ButtonsEntity buttonsEntity) {
        if (buttonsEntity != null) {
            ArouteGoActivityUtil.goToActivity("/chat/aiFindHouse");
        }
    }

    /**
     * Opening collapses the app bar, hides the keyboard and shows panel 0. Closing first notifies
     * the shared callbacks and then hides the panel; the price, layout, more and sort callbacks
     * follow the same pattern.
     */
    @Override
    public void onSelectDistrict(boolean isOpen) {
        if (isOpen) {
            appBarLayout.setExpanded(false);
            KeyBoardUtil.hideInput(BaseConfigHouseListActivity.this);
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * 筛选栏的回调：区域、价格、户型、更多、排序分别调用showSearch(0,1,2,3,3/4)
     *
     * @param isOpen
     */
    @Override
    public void onSelectPrice(boolean isOpen) {
        if (isOpen) {
            appBarLayout.setExpanded(false);
            KeyBoardUtil.hideInput(BaseConfigHouseListActivity.this);
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onHuxingType(boolean isOpen) {
        if (isOpen) {
            appBarLayout.setExpanded(false);
            KeyBoardUtil.hideInput(BaseConfigHouseListActivity.this);
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }

    }

    @Override
    public void onSelectMore(boolean isOpen) {
        if (isOpen) {
            appBarLayout.setExpanded(false);
            KeyBoardUtil.hideInput(BaseConfigHouseListActivity.this);
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * XQ uses index 3 for sort, matching onRefreshFilter, where the XQ SortView sits at flipper
     * child 3.
     */
    @Override
    public void onSelectSort(boolean isOpen) {
        if (isOpen) {
            appBarLayout.setExpanded(false);
            KeyBoardUtil.hideInput(BaseConfigHouseListActivity.this);
            if (mHouseType == HouseSourceType.XQ) { // 小区的排序在第4个位置
                showSearch(3);
            } else {
                showSearch(4);
            }
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Every back press notifies the shared callbacks. If a filter panel is visible, back only
     * closes it and consumes the event; otherwise normal back handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            OnClickCallBackListener.newInstance().notification();
            //筛选面板展开时先关闭面板
            if (mVfSelectInfo != null && mVfSelectInfo.getVisibility() == View.VISIBLE) {
                hiddenSearch();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @param position 筛选的参数,对应mVfSelectInfo的子布局的index
     */
    protected void showSearch(int position) {
        mStvSelect.isSelectOpen = true;
        mVfSelectInfo.setDisplayedChild(position);
        if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
            tagScrollView.setVisibility(View.GONE);
            onShowBar();
        }
        if (ivGuanzhuCircle != null && ivGuanzhuCircle.getVisibility() == View.VISIBLE) {
            lyGuanzhu.setVisibility(View.GONE);
            lyGuanzhuShadow.setVisibility(View.VISIBLE);
        }
        showMenuAnim(position);
        mStvSelect.bottomLine.setVisibility(View.VISIBLE);
    }

    /**
     * Starts the close animation, resets the bar's open flag and arrow, restores the focus view
     * over its shadow when the circle is visible, and hides the bar's bottom line.
     */
    protected void hiddenSearch() {
        closeMenuAnim();
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
        if (ivGuanzhuCircle != null && ivGuanzhuCircle.getVisibility() == View.VISIBLE) {
            lyGuanzhu.setVisibility(View.VISIBLE);
            lyGuanzhuShadow.setVisibility(View.GONE);
        }
        mStvSelect.bottomLine.setVisibility(View.GONE);

    }

    /**
     * Does nothing when no panel is open. The position is reset to -1 at once, but the flipper
     * stays visible for 250 ms so the out animations attached by startSelectionAnim can play
     * before it is hidden.
     */
    public void closeMenuAnim() {
        if (current_tab_position != -1) {
            startSelectionAnim(false, current_tab_position);
            current_tab_position = -1;
            // In banner mode the tag row comes back together with the flipper after the delay;
            // otherwise the tag row comes back at once and only the flipper waits.
            if (isShowBanner) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVfSelectInfo != null) {
                            mVfSelectInfo.setVisibility(View.GONE);
                        }
                        if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
                            tagScrollView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 250);
            } else {
                if (mHouseType == HouseSourceType.NEWXF || mHouseType == HouseSourceType.ESF || mHouseType == HouseSourceType.ZF) {
                    tagScrollView.setVisibility(View.VISIBLE);
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mVfSelectInfo != null) {
                            mVfSelectInfo.setVisibility(View.GONE);
                        }
                    }
                }, 250);
            }

        }
    }

    /**
     * @param position ：筛选的参数
     */
    public void showMenuAnim(int position) {
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (position == i) {
                if (current_tab_position == i) {
                    closeMenuAnim();
                } else {
                    startSelectionAnim(true, position);
                    current_tab_position = i;
                }
                break;
            }
        }
    }

    /**
     * 筛选面板的开启与关闭动画：内容和背景分别执行进出动画
     *
     * @param show     true是开启，false是关闭
     * @param position
     */
    private void startSelectionAnim(boolean show, int position) {
        mVfSelectInfo.setVisibility(View.VISIBLE);
        View viewInfo = mVfSelectInfo.getChildAt(position);
        if (viewInfo != null) {
            View viewContent = viewInfo.findViewById(R.id.ly_content);
            View viewBg = viewInfo.findViewById(R.id.view_bg);
            if (viewContent != null) {
                viewContent.setVisibility(show ? View.VISIBLE : View.GONE);
                viewContent.setAnimation(AnimationUtils.loadAnimation(viewContent.getContext(), show ? R.anim.searchhouse_menu_in : R.anim.searchhouse_menu_out));
            }
            if (viewBg != null) {
                viewBg.setVisibility(show ? View.VISIBLE : View.GONE);
                viewBg.setAnimation(AnimationUtils.loadAnimation(viewBg.getContext(), show ? R.anim.searchhouse_shadow_in : R.anim.searchhouse_shadow_out));
            }
        }
    }

    /**
     * Logs the map entry with the type value. A list that was itself opened from the map finishes
     * back to it; otherwise the map screen is opened with the current type and filter.
     */
    private void goToMap() {
        ADTU011 adtu = new ADTU011();
        adtu.source = mHouseType.getValue();
        StatisticUtil.onSpecialEvent("ADTU011", JSON.toJSONString(adtu));
        if (isMapFrom) {
            finish();
        } else {
         ArouteGoActivityUtil.getPostcard("/map/maphouse")
                    .withSerializable("houseType", mHouseType)
                    .withParcelable("filterEvent", mFilterEvent)
                    .navigation(BaseConfigHouseListActivity.this);
        }
    }

    /**
     * Called from onLoadFinished right after the area and subway lists are stored and before the
     * delayed onLoadFilerData runs.
     */
    protected abstract void loadDataComplete();
    /**
     * Net vertical scroll of the list since creation; it is only compared against half the screen
     * height for the focus hint.
     */
    private int mmRvScrollY = 0;
    /**
     * Set in onCreate from the per-type stored flag and cleared the first time the hint fires.
     */
    private boolean canShowFocusText = false;

    //删除筛选条件
    private void removeTag() {
        if (mVfSelectInfo != null) {
            hiddenSearch();
        }
        switch (mHouseType) {
            case NEWXF:
            case YSL:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 81).withParcelable("filterHouseEvent", null).navigation();
                break;
            case ESF://二手房列表
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 82).withParcelable("filterHouseEvent", null).navigation();
                break;
            case ZF://租房列表
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 83).withParcelable("filterHouseEvent", null).navigation();
                break;
            case XQ:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 87).withParcelable("filterHouseEvent", null).navigation();
                break;
            case CJ:
                ArouteGoActivityUtil.getPostcard("/house/commonsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 96).withParcelable("filterHouseEvent", null).navigation();
                break;
            case XX:
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "").withString("comId", "").withBoolean("isRemoveTag", true).withInt("whereComeFrom", 89).withParcelable("filterHouseEvent", null).navigation();
                break;

        }

    }

    //生成顶部的标签选择框
    private void initTaggroup(String[] tag_name, LinearLayout layout) {
        for (int i = 0; i < tag_name.length; i++) {
            String name = tag_name[i];
            AppCompatCheckBox tagCheckBox = (AppCompatCheckBox) LayoutInflater.from(mContext).inflate(R.layout.view_xf_list_tag_item, null);
            //设置宽度
            tagCheckBox.setWidth((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 10) * 3 - DeviceUtil.dip2px(mContext, 15) * 2) / 4);
            int param = 0;
            // Rows with more than four tags use 5 dp gaps instead of 10 dp, which puts the seven
            // ESF tags closer together in the scrolling row.
            if (tag_name.length > 4) {
                param = 5;
            }
            tagCheckBox.setHeight(DeviceUtil.dip2px(mContext, 30));
            tagCheckBox.setText(name);
            tagCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            tagCheckBox.setOnCheckedChangeListener(new MyCheckOnCheckedChangeListener());
            // The last tag gets no margin params and keeps the default ones from addView.
            if (i != tag_name.length - 1) {
                LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                margin.setMargins(0, 0, DimensionUtil.dpToPx(10 - param), 0);
                tagCheckBox.setLayoutParams(margin);
            }
            layout.addView(tagCheckBox);
        }
    }

    //顶部标签checkbox的事件
    class MyCheckOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            //如果正在刷新，直接不执行
            if (isTagGroupRefresh) {
                return;
            }
            // The app bar is collapsed on every user toggle, before the filter is changed.
            appBarLayout.setExpanded(false);
            String name = compoundButton.getText().toString();
            //新房
            if (mHouseType == HouseSourceType.NEWXF) {
                // NEWXF logs each toggle with the city code and the tag title before applying it.
                Map<String, String> dataMap = new HashMap<>();
                dataMap.put("cityCode", AppSettingUtil.getCityNo(mContext));
                dataMap.put("title", name);
                StatisticUtil.onSpecialEvent("A78444544", dataMap);
                if (compoundButton.isChecked()) {
                    //"最近开盘"使用openIndex
                    if ("最近开盘".equals(name)) {
                        // The recently-opened tag is held as openIndex, 1 when checked and -1 when
                        // unchecked, rather than inside features.
                        mFilterEvent.openIndex = 1;
                    } else {
                        // Checking appends with "@" unless the text already contains the name. For
                        // example, "VR看房" plus checking "优惠楼盘" gives "VR看房@优惠楼盘".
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
                        // Unchecking first removes "@name" and only otherwise the bare name, so
                        // unchecking "优惠楼盘" in "VR看房@优惠楼盘" gives "VR看房".
                        if (!TextUtils.isEmpty(mFilterEvent.features)) {
                            if (mFilterEvent.features.contains("@" + name)) {
                                mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                            } else if (mFilterEvent.features.contains(name)) {
                                mFilterEvent.features = mFilterEvent.features.replace(name, "");
                            }
                        }
                    }
                }
            } else if (mHouseType == HouseSourceType.ESF) {
                // ESF holds the residential and elevator tags as the value "1" in propertyOrNew
                // and liftOr, using the same "@" append and remove rules; every other tag goes
                // into features.
                if (compoundButton.isChecked()) {
                    if ("只看住宅".equals(name)) {
                        if (TextUtils.isEmpty(mFilterEvent.propertyOrNew)) {
                            mFilterEvent.propertyOrNew = "1";
                        } else if (!TextUtils.isEmpty(mFilterEvent.propertyOrNew) && !mFilterEvent.propertyOrNew.contains("1")) {
                            mFilterEvent.propertyOrNew = mFilterEvent.propertyOrNew + "@" + "1";
                        }
                    } else if ("有电梯".equals(name)) {
                        if (TextUtils.isEmpty(mFilterEvent.liftOr)) {
                            mFilterEvent.liftOr = "1";
                        } else if (!TextUtils.isEmpty(mFilterEvent.liftOr) && !mFilterEvent.liftOr.contains("1")) {
                            mFilterEvent.liftOr = mFilterEvent.liftOr + "@" + "1";
                        }
                    } else {
                        if (TextUtils.isEmpty(mFilterEvent.features)) {
                            mFilterEvent.features = name;
                        } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(name)) {
                            mFilterEvent.features = mFilterEvent.features + "@" + name;
                        }
                    }
                } else {
                    if ("只看住宅".equals(name)) {
                        if (!TextUtils.isEmpty(mFilterEvent.propertyOrNew)) {
                            if (mFilterEvent.propertyOrNew.contains("@1")) {
                                mFilterEvent.propertyOrNew = mFilterEvent.propertyOrNew.replace("@1", "");
                            } else if (mFilterEvent.propertyOrNew.contains("1")) {
                                mFilterEvent.propertyOrNew = mFilterEvent.propertyOrNew.replace("1", "");
                            }
                        }
                    } else if ("有电梯".equals(name)) {
                        if (!TextUtils.isEmpty(mFilterEvent.liftOr)) {
                            if (mFilterEvent.liftOr.contains("@1")) {
                                mFilterEvent.liftOr = mFilterEvent.liftOr.replace("@1", "");
                            } else if (mFilterEvent.liftOr.contains("1")) {
                                mFilterEvent.liftOr = mFilterEvent.liftOr.replace("1", "");
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(mFilterEvent.features)) {
                            if (mFilterEvent.features.contains("@" + name)) {
                                mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                            } else if (mFilterEvent.features.contains(name)) {
                                mFilterEvent.features = mFilterEvent.features.replace(name, "");
                            }
                        }
                    }
                }

                // Requires bannerView to have been created by initBannerView. ESF converts the
                // features names to tag values through getTagValueByName, while ZF and the other
                // types use getZFTagValueByName.
                mFilterEvent.tagsAnd = bannerView.getTagValueByName(mFilterEvent.features);
            } else {
                if (compoundButton.isChecked()) {
                    if (TextUtils.isEmpty(mFilterEvent.features)) {
                        mFilterEvent.features = name;
                    } else if (!TextUtils.isEmpty(mFilterEvent.features) && !mFilterEvent.features.contains(name)) {
                        mFilterEvent.features = mFilterEvent.features + "@" + name;
                    }
                } else {
                    if (!TextUtils.isEmpty(mFilterEvent.features)) {
                        if (mFilterEvent.features.contains("@" + name)) {
                            mFilterEvent.features = mFilterEvent.features.replace("@" + name, "");
                        } else if (mFilterEvent.features.contains(name)) {
                            mFilterEvent.features = mFilterEvent.features.replace(name, "");
                        }
                    }
                }
                mFilterEvent.tagsAnd = bannerView.getZFTagValueByName(mFilterEvent.features);
            }
            // Pushes the changed filter into the panels; for ESF this also reloads the list
            // through getEsfHouseData.
            onRefreshFilter(mFilterEvent, mHouseType);
        }
    }

    /**
     * 按房型刷新各筛选面板
     */
    protected void onRefreshFilter(FilterHouseEvent event, HouseSourceType type) {
        onRefreshFilter(event, type, false);
    }

    /**
     * Assumes a fixed panel layout per type, such as a DistrictView at child 0 for XX and a
     * SortView at 4 for ESF, and casts to it; a flipper built differently throws
     * ClassCastException here. isHomeReset is passed to the price views and, for ESF, suppresses
     * the data reload.
     */
    protected void onRefreshFilter(FilterHouseEvent event, HouseSourceType type, boolean isHomeReset) {
        if (HouseSourceType.XX == type) {//区域选择
            DistrictView xxDistrictView = (DistrictView) mVfSelectInfo.getChildAt(0);
            xxDistrictView.refreshUIbyHouseFilterEvent(event);
        } else if (HouseSourceType.NEWXF == type) {
            XFDistrictView xfDistrictView = (XFDistrictView) mVfSelectInfo.getChildAt(0);
            xfDistrictView.refreshUIbyHouseFilterEvent(event);
            ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(event, isHomeReset);
        } else {
            TwoDistrictView twoDistrictView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                 twoDistrictView.refreshUIbyHouseFilterEvent(event);
            ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(event, isHomeReset);
        }
        // The ESF branch casts this activity to ConfigEsfListActivity, so it only works when the
        // running subclass is that class.
        if (HouseSourceType.ESF == type) {
            ((EsfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(event);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(event);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(event);
            if (!isHomeReset) {
                ((ConfigEsfListActivity) BaseConfigHouseListActivity.this).getEsfHouseData(event);
            }
            // The banner tag group is synced only when the banner exists; the NEWXF branch below
            // calls it without that check.
            if (bannerView != null) {
                bannerView.refreshTagGroup(event);
            }
        } else if (HouseSourceType.ZF == type) {
            ((ZfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(event);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(event);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(event);
            if (bannerView != null) {
                bannerView.refreshTagGroup(event);
            }
        } else if (HouseSourceType.XQ == type) {
            ((XqMoreView) mVfSelectInfo.getChildAt(2)).refreshUI(event);
            ((SortView) mVfSelectInfo.getChildAt(3)).refreshUI(event);

        } else if (HouseSourceType.XX == type) {
            ((SchoolTypeView) mVfSelectInfo.getChildAt(1)).refreshUI(event);
            ((SchoolLevelView) mVfSelectInfo.getChildAt(2)).refreshUI(event);
            ((XxMoreView) mVfSelectInfo.getChildAt(3)).resethUI(event);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(event);


        } else if (HouseSourceType.CJ == type) {//户型&户型多选
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(event);
            ((CjMoreView) mVfSelectInfo.getChildAt(3)).setFilterHouseEvent(event);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(event);
        } else if (HouseSourceType.NEWXF == type) {
            ((XfNewMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(event);
            ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(event);
            ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(event);
            bannerView.refreshTagGroup(event);
        }

    }

    /**
     * In banner mode, when the banner row is the first visible item, it scrolls the list so the
     * banner moves under the title bar and forwards the clicked tab to the filter bar. It then
     * rebinds the shared show callback.
     */
    protected void setTopFilter(View view) {
        if (isShowBanner && hasBannerData) {
            int topIndex = layoutManager.findFirstVisibleItemPosition();
            View firstView = layoutManager.findViewByPosition(topIndex);
            if (firstView != null && firstView.getId() == BaseRecycleViewAdapter.BANNERVIEWID) {
                // The scroll distance is the gap between the banner height and the title height,
                // plus 10 dp. For example, a 600 px banner, a 150 px title and density 3 give 450
                // + 30 = 480 px.
                int amc = Math.abs(((BannerView) (firstView)).getBannerViewHeight() - (0 + mVewTitle.getHeight()));
                // Short lists of eight or fewer items always scroll and also pin the filter bar
                // visible; longer lists scroll only while isSlide is true.
                if (layoutManager.getItemCount() <= 8) {
                    mRvHouse.scrollBy(0, amc + DeviceUtil.dip2px(this, 10));
                    mStvSelect.setVisibility(View.VISIBLE);
                    onShowBar();
                } else {
                    if (isSlide) {
                        mRvHouse.scrollBy(0, amc + DeviceUtil.dip2px(this, 10));
                    }
                }
                // Passing the view to the bar's onClick opens the same tab as a direct tap on the
                // filter bar would.
                if (view != null) {
                    mStvSelect.onClick(view);
                }
            }
        }
        // This callback replaces the one bound in initBannerView. Besides closing the panel, it
        // resets a nearly empty banner list back to its top.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
                if (hasBannerData) {
                    //列表无法继续向下滚动且条目很少时，回到顶部
                    if (!mRvHouse.canScrollVertically(1) && layoutManager.getItemCount() <= 3) {
                        onHintBar();
                        mStvSelect.setVisibility(View.GONE);
                        tagScrollView.setVisibility(View.GONE);
                        mRvHouse.scrollTo(0, 0);
                    }
                }
            }
        });
    }

    /**
     * In banner mode with no Wi-Fi data, it pins the filter bar, stops the banner auto-slide and
     * lays the content out below the filter bar.
     */
    protected void onNotWifiRefreshData() {
        if (isShowBanner) {
            onShowBar();
            if (bannerView != null) {
                bannerView.stopSliding();
            }
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams());
            params.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
    }

    /**
     * Same as onNotWifiRefreshData, but it also forces the filter bar visible, because the banner
     * list may have hidden it.
     */
    protected void onNotSearchData() {
        if (isShowBanner) {
            onShowBar();
            if (bannerView != null) {
                bannerView.stopSliding();
            }
            mStvSelect.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams());
            params.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
        }
    }

    /**
     * Normal banner-list state. The filter bar is shown, then hidden again while isSlide holds,
     * the banner resumes sliding and the content container gets fresh MATCH_PARENT params without
     * the BELOW rule, so it fills its parent.
     */
    protected void onNormal() {
        if (mStvSelect != null) {
            mStvSelect.setVisibility(View.VISIBLE);
        }
        if (isShowBanner) {

            if (isSlide) {
                onHintBar();

                if (mStvSelect != null) {
                    mStvSelect.setVisibility(View.GONE);
                }
            }
            if (bannerView != null) {
                bannerView.startSliding();
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            findViewById(R.id.base_house_list_fl_cont).setLayoutParams(params);
        }
    }

    //启动加载器实例:加载本地城市下的城市列表和地铁信息
    @Override
    public Loader<CityAreaAndSubwayInfoEntity> onCreateLoader(int i, Bundle bundle) {

        return new SyncCityAreaAndSubwayInfoLoader(BaseApplication.getInstance(), "");
    }
    /**
     * Shared handler for delayed work: the filter load after the loader, the restSearchData steps
     * and the focus-hint slide-out. onDestroy clears everything posted on it.
     */
    protected Handler mHandler = new Handler();
    private Runnable runnable;
    /**
     * Stores both lists, lets the subclass react through loadDataComplete, then waits 800 ms
     * before resolving the intent filter. The runnable is kept in a field so onDestroy can cancel
     * it.
     */
    @Override
    public void onLoadFinished(Loader<CityAreaAndSubwayInfoEntity> loader, CityAreaAndSubwayInfoEntity data) {
        mCityInfoList = data.areaInfo;
        mSubwayInfoList = data.subwayInfo;
        loadDataComplete();
        runnable = new Runnable() {
            @Override
            public void run() {
                onLoadFilerData();
            }
        };
       mHandler.postDelayed(runnable, 800);
    }

    /**
     * Nothing is released on reset; the last lists stay in the fields.
     */
    @Override
    public void onLoaderReset(Loader<CityAreaAndSubwayInfoEntity> loader) {

    }

    //根据传入的区域、地铁等条件刷新各筛选面板
    protected void onLoadFilerData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        String lsAreaCode = bundle.getString("lsAreaCode");
        String lsPlaceCode = bundle.getString("lsPlaceCode");
        String subwayLineId = bundle.getString("subwayLineId");
        String subwayStationId = bundle.getString("subwayStationId");
        if (TextUtils.isEmpty(form) && !isMapFrom && TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance())) && TextUtils.isEmpty(subwayLineId)) {
            return;
        }
        // && binds tighter than ||, so this means: an LS city code is set, or form equals
        // "search", or the list was opened from the map. In these cases the extras overwrite the
        // area and subway fields of filterHouseEvent, which falls back to mFilterEvent when none
        // was passed.
        if (!TextUtils.isEmpty(AppSettingUtil.getLSCityCode(BaseApplication.getInstance())) || !TextUtils.isEmpty(form) && FORM_TYPE_SEARCH.equals(form) || isMapFrom) {
            if (filterHouseEvent == null) {
                filterHouseEvent = mFilterEvent;
            }
            filterHouseEvent.areaCode = lsAreaCode;
            filterHouseEvent.placeCode = lsPlaceCode;
            filterHouseEvent.placeCodes = lsPlaceCode;
            filterHouseEvent.subWayId = subwayLineId;
            filterHouseEvent.subStationId = subwayStationId;
            filterHouseEvent.subStationIds = subwayStationId;
            // An area code takes priority; the subway line is resolved only when no area code was
            // passed.
            if (!TextUtils.isEmpty(lsAreaCode)) {
                onFindArea(lsAreaCode, filterHouseEvent);
            } else if (!TextUtils.isEmpty(subwayLineId)) {
                onFindSubway(subwayLineId, subwayStationId, filterHouseEvent);
            }
        }
        if (filterHouseEvent != null) {
            mFilterEvent = filterHouseEvent;
        }

        // Pushes the filter into panels at fixed flipper indices per type. The ESF case casts the
        // activity to ConfigEsfListActivity to reload data, and XQ refreshes only price and
        // district.
        if (mFilterEvent.houseType != null) {
            switch (mFilterEvent.houseType) {
                case YSL:
                case NEWXF:
                    // Only the NEWXF-style more panel is wrapped in a try, so a child that is not
                    // an XfNewMoreView there is skipped while the other panels still refresh.
                    try {
                        ((XfNewMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                    } catch (Exception e) {
                    }
                    ((XFDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    // Both branches make the same call, so YSL and NEWXF refresh the price panel
                    // identically.
                    if (mFilterEvent.houseType == HouseSourceType.NEWXF) {
                        ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    } else {
                        ((XfPriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    }
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case ESF:
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    ((EsfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    ((ConfigEsfListActivity) BaseConfigHouseListActivity.this).getEsfHouseData(mFilterEvent);
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case ZF:
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    ((ZfMoreView) mVfSelectInfo.getChildAt(3)).refreshUI(mFilterEvent);
                    ((SortView) mVfSelectInfo.getChildAt(4)).refreshUI(mFilterEvent);
                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((HuxingView) mVfSelectInfo.getChildAt(2)).refreshUI(mFilterEvent);
                    break;
                case XQ:

                    ((PriceView) mVfSelectInfo.getChildAt(1)).refreshUI(mFilterEvent);
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    break;
                default:
                    break;
            }
        }
    }

    //按区域编码查找区域及其下的片区
    protected void onFindArea(String lsAreaCode, FilterHouseEvent filterEvent) {
        if (mCityInfoList != null && mCityInfoList.size() > 0 && !TextUtils.isEmpty(lsAreaCode)) {
            for (int i = 0; i < mCityInfoList.size(); i++) {
                if (mCityInfoList.get(i).getCode().equals(lsAreaCode)) {
                    //区域选择列表中，第一行是不限，所以索引比列表下标大1
                    filterEvent.areaPosition = i + 1;
                    filterEvent.districtShowText = mCityInfoList.get(i).getName();

                    // The child places are appended to mPlaceInfoList and placeList, with "不限"
                    // first, so a place at index j is UI row j + 1. This method does not clear
                    // either list before adding.
                    if (mCityInfoList.get(i).getChildRegions() != null && mCityInfoList.get(i).getChildRegions().size() > 0) {
                        filterEvent.mPlaceInfoList.addAll(mCityInfoList.get(i).getChildRegions());
                        filterEvent.placeList.add("不限");
                        List<String> selectedPlaceList = new ArrayList<>();
                        for (int j = 0; j < mCityInfoList.get(i).getChildRegions().size(); j++) {//本区域的子区域集合
                            PlaceRecord placeRecord = mCityInfoList.get(i).getChildRegions().get(j);
                            filterEvent.placeList.add(placeRecord.getName());
                            //查找片区
                            if (!TextUtils.isEmpty(filterEvent.placeCode) && placeRecord.getCode().equals(filterEvent.placeCode)) {
                                filterEvent.districtShowText = placeRecord.getName();
                                filterEvent.placePosition = j + 1;
                                selectedPlaceList.add(placeRecord.getName());
                                filterEvent.placeCodes = filterEvent.placeCode;
                            }
                        }
                        //当前区域选中的片区名集合
                        filterEvent.selectedPlaceOrStationList = selectedPlaceList;
                    }
                }
            }
        }
    }

    //按地铁线路查找线路及其下的站点
    protected void onFindSubway(String subwayLineId, String subwayStationId, FilterHouseEvent filterEvent) {
        if (mSubwayInfoList != null && mSubwayInfoList.size() > 0 && !TextUtils.isEmpty(subwayLineId)) {
            for (int i = 0; i < mSubwayInfoList.size(); i++) {
                if (subwayLineId.equals(mSubwayInfoList.get(i).getId() + "")) {
                    filterEvent.areaPosition = i + 1;
                    filterEvent.subWayId = subwayLineId;
                    filterEvent.districtShowText = mSubwayInfoList.get(i).getName();
                    filterEvent.mStationInfoList.clear();
                    if (mSubwayInfoList.get(i).getSubwayStations() != null) {
                        filterEvent.mStationInfoList.addAll(mSubwayInfoList.get(i).getSubwayStations());
                    }
                    filterEvent.stationList.clear();
                    filterEvent.stationList.add("不限");
                    List<String> selectedPlaceList = new ArrayList<>();
                    if (mSubwayInfoList.get(i).getSubwayStations() != null && mSubwayInfoList.get(i).getSubwayStations().size() > 0) {
                        for (int j = 0; j < mSubwayInfoList.get(i).getSubwayStations().size(); j++) {//查找线路中的地铁站
                            filterEvent.stationList.add(mSubwayInfoList.get(i).getSubwayStations().get(j).getName());
                            // A matching station sets placePosition to j + 1 and becomes the
                            // display text. selectedPlaceOrStationList is only assigned when the
                            // line has at least one station.
                            if (!TextUtils.isEmpty(subwayStationId) && subwayStationId.equals(mSubwayInfoList.get(i).getSubwayStations().get(j).getId() + "")) {
                                filterEvent.subStationIds = subwayStationId;
                                filterEvent.placePosition = j + 1;
                                filterEvent.districtShowText = mSubwayInfoList.get(i).getSubwayStations().get(j).getName();
                                selectedPlaceList.add(mSubwayInfoList.get(i).getSubwayStations().get(j).getName());
                            }
                        }
                        filterEvent.selectedPlaceOrStationList = selectedPlaceList;
                    }
                }
            }


        }
    }

    //banner
    public ListBannerEntity getTopBannerList() {
        ListBannerEntity listBannerEntity = new ListBannerEntity();
        List<HomeBannerEntity> list = new ArrayList<>();
        listBannerEntity.setTopBannerList(list);
        // With no cached home info it returns an empty list and leaves hasBannerData as it was.
        if (homePagerInfo == null) {
            return listBannerEntity;
        }
        if (mHouseType == HouseSourceType.ESF) {
            if (homePagerInfo != null && homePagerInfo.getEsfBanner() != null && homePagerInfo.getEsfBanner().size() > 0) {
                list.addAll(homePagerInfo.getEsfBanner());
            }
        } else if (mHouseType == HouseSourceType.ZF) {
            if (homePagerInfo != null && homePagerInfo.getZfBanner() != null && homePagerInfo.getZfBanner().size() > 0) {
                list.addAll(homePagerInfo.getZfBanner());
            }
        } else if (mHouseType == HouseSourceType.YSL) {
            if (homePagerInfo != null && homePagerInfo.getXfBanner() != null && homePagerInfo.getXfBanner().size() > 0) {
                list.addAll(homePagerInfo.getXfBanner());
            }
        } else if (mHouseType == HouseSourceType.XQ) {
            if (homePagerInfo != null && homePagerInfo.getXqBanner() != null && homePagerInfo.getXqBanner().size() > 0) {
                list.addAll(homePagerInfo.getXqBanner());
            }
        } else if (mHouseType == HouseSourceType.NEWXF) {
            if (homePagerInfo != null && homePagerInfo.getXfBanner() != null && homePagerInfo.getXfBanner().size() > 0) {
                list.addAll(homePagerInfo.getXfBanner());
            }
        }
        listBannerEntity.setTopBannerList(list);
        hasBannerData = list.size() > 0;
        return listBannerEntity;
    }

    /**
     * Written only by getTopBannerList; setTopFilter and its show callback only act on the banner
     * row while this is true.
     */
    protected boolean hasBannerData = false;

    /**
     * A filter tap from inside the banner is handled like a tab tap: setTopFilter scrolls past the
     * banner and opens the tab.
     */
    @Override
    public void onFilter(View v) {
        setTopFilter(v);
    }

    /**
     * A tag checked inside the banner updates the panels first and then re-syncs the top tag row
     * from the same event.
     */
    @Override
    public void onTagCheck(FilterHouseEvent filterHouseEvent) {
        onRefreshFilter(filterHouseEvent, mHouseType);//刷新筛选面板
        refreshTagGroup(filterHouseEvent);//标签的状态
    }

    /**
     * The banner's map entry takes the same path as the title-bar map icon.
     */
    @Override
    public void toMap() {
        goToMap();
    }

    /**
     * 更新顶部标签的选中状态
     *
     * @param filterHouseEvent
     */
    public void refreshTagGroup(FilterHouseEvent filterHouseEvent) {
        mFilterEvent = filterHouseEvent;
        isTagGroupRefresh = true;
        if (mHouseType == HouseSourceType.NEWXF) {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox childAt = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                String name = childAt.getText().toString();
                //"最近开盘"按openIndex判断
                if (!"最近开盘".equals(name)) {
                    childAt.setChecked(!TextUtils.isEmpty(filterHouseEvent.features) && filterHouseEvent.features.contains(childAt.getText().toString()));
                }
            }
            ((AppCompatCheckBox) mTagGroup.getChildAt(2)).setChecked(mFilterEvent.openIndex == 1);
        } else if (mHouseType == HouseSourceType.ESF) {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox childAt = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                String name = childAt.getText().toString();

                if ("只看住宅".equals(name)) {
                    childAt.setChecked(!TextUtils.isEmpty(filterHouseEvent.propertyOrNew) && filterHouseEvent.propertyOrNew.contains("1"));
                } else if ("有电梯".equals(name)) {
                    childAt.setChecked(!TextUtils.isEmpty(filterHouseEvent.liftOr) && filterHouseEvent.liftOr.contains("1"));
                } else {
                    childAt.setChecked(!TextUtils.isEmpty(filterHouseEvent.features) && filterHouseEvent.features.contains(childAt.getText().toString()));
                }
            }
        } else {
            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                AppCompatCheckBox childAt = (AppCompatCheckBox) mTagGroup.getChildAt(i);
                childAt.setChecked(!TextUtils.isEmpty(filterHouseEvent.features) && filterHouseEvent.features.contains(childAt.getText().toString()));
            }
        }
        isTagGroupRefresh = false;
    }

    //按首页带来的条件（附近、区域、地铁）重置筛选
    protected void restSearchData(HouseSearchEvent switchEvent, final HouseSourceType houseType) {
        mFilterEvent = new FilterHouseEvent();
        mPostArgumentMap.clear();
        if (!TextUtils.isEmpty(currentCityCode)) {
            mPostArgumentMap.put("cityCode", currentCityCode);
        }
        if (switchEvent != null) {
            // A non-empty radius means nearby. The filter is fixed to radius "1" at areaPosition 1
            // with the display text "1km", whatever radius value was passed.
            if (!TextUtils.isEmpty(switchEvent.radius)) {
                //首页选择的附近
                mFilterEvent.radius = "1";
                mFilterEvent.areaPosition = 1;
                mFilterEvent.houseType = houseType;
                mFilterEvent.districtPositionName = "附近";
                mFilterEvent.districtShowText = "1km";
            } else if (!TextUtils.isEmpty(switchEvent.areaCode) || !TextUtils.isEmpty(switchEvent.placeCode)) {
                //首页选择的区域
                mFilterEvent.houseType = houseType;
                mFilterEvent.areaCode = switchEvent.areaCode;
                mFilterEvent.placeCodes = switchEvent.placeCode;
                mFilterEvent.placeCode = switchEvent.placeCode;
                mFilterEvent.districtPositionName = "区域";
                // The area lookup is deferred so it runs against the loaded area list. The posted
                // runnable reads mFilterEvent when it runs, so it fills whatever object that field
                // holds at that moment.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        onFindArea(switchEvent.areaCode, mFilterEvent);
                    }
                }, 300);
            } else if (!TextUtils.isEmpty(switchEvent.subwayLineId) || !TextUtils.isEmpty(switchEvent.subwayStationId)) {
                //首页选择的线路和车站
                mFilterEvent.districtPositionName = "地铁";
                mFilterEvent.houseType = houseType;
                mFilterEvent.subStationIds = switchEvent.subwayStationId;
                mFilterEvent.subStationId = switchEvent.subwayStationId;
                mFilterEvent.subWayId = switchEvent.subwayLineId;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        onFindSubway(switchEvent.subwayLineId, switchEvent.subwayStationId, mFilterEvent);
                    }
                }, 300);
            } else {
                mFilterEvent.houseType = houseType;
            }
        } else {
            mFilterEvent.houseType = houseType;
        }
        // The final refresh passes isHomeReset = true whenever a switchEvent was given, so the
        // price views get the reset flag and ESF skips its data reload; with a null event it is a
        // normal refresh.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                onRefreshFilter(mFilterEvent, houseType, switchEvent != null);
            }
        }, 350);
    }


    /**
     * 用户选择了偏好标签后，拼接标签并移除偏好条目
     *
     * @param tag 标签
     */
    protected String getPreferenceTag(List<String> tag, UserPreferenceItemEntity data) {
        // Joins the tags with commas and drops the trailing one, for example ["a","b"] gives
        // "a,b"; null or empty input gives "". It also clears the preference prompt flag for ESF
        // or ZF, logs, shows a thank-you toast and removes the preference item from the adapter.
        StringBuffer labels = new StringBuffer();
        if (tag != null && tag.size() > 0) {
            for (String s : tag) {
                labels.append(s).append(",");
            }
        }
        String labels2 = "";
        if (labels.length() > 0) {
            labels2 = labels.toString().substring(0, labels.length() - 1);
        }
        if (mHouseType == HouseSourceType.ESF) {
            AppSettingUtil.setUserPreferenceEsf(this, false);
        } else if (mHouseType == HouseSourceType.ZF) {
            AppSettingUtil.setUserPreferenceZf(this, false);
        }

        Map<String, String> datamap = new HashMap<>();
        datamap.put("userId", "" + UserInfoUtil.getId(this));
        StatisticUtil.onSpecialEvent("A93312512", datamap);
        CommonUtils.toast(this, "非常感谢，系统已根据您的意向更新了推荐模块的内容", 2);
        if (data != null) {
            if (setAdapter() != null) {
                ((CommonListAdapter) setAdapter()).removeItem(data);
            }
        }
        return labels2;
    }

    /***
     * 提交用户偏好标签
     *
     * @param labels ：标签
     * @param type:类型
     */
    protected void onSaveUserPreferenceTag(String labels, final int type) {
        Map<String, String> argumentMap = new HashMap<>();
        argumentMap.put("cityCode", AppSettingUtil.getCityNo(this));
        String uuid = DSAgent.getCommonHeaders().get("ssid");
        argumentMap.put("uuid", uuid);
        argumentMap.put("labels", labels);
        argumentMap.put("type", type + "");
        Util.request("/stewardnew/common/saveUserPreferenceLabels", argumentMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResult(Result o) {
            }
        });
    }

    /**
     * Stores the agent, the community info and the auto message, then starts the contact flow. The
     * stored fields are what startChat reads, including after a login that resumes via
     * onLoginSuccess.
     */
    public void chatXQAgent(AgentEntity agentEntity, TopSearchDisEntity topSearchDisEntityParam, String autoSendMsgParam) {
        currentClickAgent = agentEntity;
        topSearchDisEntity = topSearchDisEntityParam;
        autoSendMsg = autoSendMsgParam;
        goToConstactAgent("");
    }

    /**
     * These setters only store state for a later goToConstactAgent, gotoConsulting or
     * onLoginSuccess; they start no flow themselves.
     */
    public void setAutoSendMsg(String autoSendMsg) {
        this.autoSendMsg = autoSendMsg;
    }

    public void setTopSearchDisEntity(TopSearchDisEntity topSearchDisEntity) {
        this.topSearchDisEntity = topSearchDisEntity;
    }

    public void setCurrentClickAgent(AgentEntity currentClickAgent) {
        this.currentClickAgent = currentClickAgent;
    }

    @Override
    public void onLoginSuccess(int requestCode, String clazz) {
        if (getClass().getName().equalsIgnoreCase(clazz)) {
            switch (loginType) {
                case LOGIN_TYPE_ENTRUST_SELL:
                    ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust")
                            .withInt("type", 2)
                            .navigation();
                    break;
                case LOGIN_TYPE_HOUSE_COLLECTION:
                    break;
                case LOGIN_TYPE_AGENT_CHAT:
                    startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                    break;
                case LOGIN_TYPE_CONSULT:
                    startConsulting(autoSendMsg, topSearchDisEntity);
                    break;
                case LOGIN_TYPE_FOCUS:
                    Bundle bundle = new Bundle();
                    if (mHouseType == HouseSourceType.ESF) {
                        bundle.putInt("toTab", 0);
                    } else if (mHouseType == HouseSourceType.ZF) {
                        bundle.putInt("toTab", 1);
                    }
                    ArouteGoActivityUtil.goToActivity("/home/myFocus", bundle);
                    break;
            }
        }

    }

    /**
     * When logged out it saves the message and community, marks LOGIN_TYPE_CONSULT and opens
     * login, reading topSearchDisEntity.comId, which must then be non-null. When logged in,
     * isConsulting stops a second request while one is in flight.
     */
    public void gotoConsulting(String fromPageCode, String autoSendMsg, TopSearchDisEntity topSearchDisEntity) {
        if (!UserInfoUtil.isLogin(mContext)) {
            this.autoSendMsg = autoSendMsg;
            this.topSearchDisEntity = topSearchDisEntity;
            loginType = LOGIN_TYPE_CONSULT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, fromPageCode, topSearchDisEntity.comId);
        } else {
            if (isConsulting) {
                CommonUtils.toast(this, "正在匹配经纪人", 2);
                return;
            }
            isConsulting = true;
            // This path proceeds when isNetWorkAvailable returns true and only resets the flag when it
            // returns false. goToConstactAgent shows its no-network toast on the same false
            // branch.
            boolean isNetWorkAvailable = NetWorkUtil.isNetWorkAvailable(BaseConfigHouseListActivity.this);
            if (isNetWorkAvailable) {

                // If IM is already logged in, consulting starts at once; otherwise a one-time
                // listener is set and imLogin is called, and the consultation continues in
                // onSucceed.
                boolean loginIn = ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).isLoginIn();
                if (loginIn) {
                    startConsulting(autoSendMsg, topSearchDisEntity);
                } else {
                    ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface")))
                            .setHxLoginListener(
                                    new ImLoginSucceedCallBack() {
                                        @Override
                                        public void onSucceed() {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "1");
                                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                                            map.put("msg", "成功");
                                            map.put("houseType", "小区");
                                            StatisticUtil.onSpecialEvent("A15904000", map);

                                            startConsulting(autoSendMsg, topSearchDisEntity);
                                        }

                                        @Override
                                        public void onFailure(int errorCode) {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "0");
                                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                                            map.put("msg", "错误码：" + errorCode);
                                            map.put("houseType", "小区");
                                            StatisticUtil.onSpecialEvent("A15904000", map);
                                            // An IM login failure clears isConsulting and falls
                                            // back to calling the agent's consult phone, or a call
                                            // with empty numbers when no agent was chosen. On
                                            // success the flag is cleared later by
                                            // startConsulting's callbacks.
                                            isConsulting = false;
                                            if (currentClickAgent != null) {
                                                CommonUtils.onCallConsultPhone(BaseConfigHouseListActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                                            } else {
                                                CommonUtils.onCallConsultPhone(BaseConfigHouseListActivity.this, "", "", "", "", "");
                                            }

                                        }
                                    });
                    ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).imLogin();
                }
            } else {
                isConsulting = false;
            }
        }
    }

    /**
     * True from the moment a logged-in consultation starts until startConsulting finishes, fails
     * or finds no community data, or until the IM login fails.
     */
    boolean isConsulting = false;

    /**
     * 开始咨询请求 /stewardnew/common/startConsult
     *
     * @param autoSendMsg
     * @param topSearchDisEntity
     */
    private void startConsulting(String autoSendMsg, TopSearchDisEntity topSearchDisEntity) {
        if (isFinishing()) {
            return;
        }
        // Without community trade data there is nothing to consult on, so the else branch shows a
        // toast and clears isConsulting.
        if (topSearchDisEntity != null && topSearchDisEntity.cjhqEntity != null) {
            final HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
            houseMsgEntity.houseType = "3";//小区
            houseMsgEntity.houseId = String.valueOf(topSearchDisEntity.comId);
            houseMsgEntity.price = String.valueOf(topSearchDisEntity.cjhqEntity.getXqAvgPrice());
            houseMsgEntity.houseImage = topSearchDisEntity.cjhqEntity.getImageUrl();
            houseMsgEntity.title = topSearchDisEntity.disTitle;
            houseMsgEntity.areaName = topSearchDisEntity.cjhqEntity.getPlaceName();
            houseMsgEntity.placeName = topSearchDisEntity.cjhqEntity.getPlaceName();
            if (topSearchDisEntity.cjhqEntity.getAgentInfo() != null) {
                houseMsgEntity.workerNo = topSearchDisEntity.cjhqEntity.getAgentInfo().workerNo;
            }
            houseMsgEntity.consultTip = autoSendMsg;
            houseMsgEntity.consultType = -1;
            Map<String, String> map = new HashMap<>();
            map.put("type", "3");
            map.put("lpId", topSearchDisEntity.comId);//Id
            map.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));//性别
            map.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
            map.put("userTel", String.valueOf(UserInfoUtil.getPhone(mContext)));//手机号
            map.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(mContext)));//IMid
            map.put("source", "1");
            ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).setHouseAttachment(map, houseMsgEntity);
            Util.request("/stewardnew/common/startConsult", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
                @Override
                public void onError(Call call, Exception e) {
                    // Callbacks that arrive after the screen started finishing return before
                    // touching state or showing toasts, so isConsulting is left as it was.
                    if (isFinishing()) {
                        return;
                    }
                    isConsulting = false;
                    CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    if (e != null) {
                        map.put("msg", e.toString());
                    }
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    map.put("houseType", "小区");
                    StatisticUtil.onSpecialEvent("A94907904", map);

                }

                @Override
                public void onResult(StartConsultingResult startConsultingResult) {
                    if (isFinishing()) {
                        return;
                    }
                    isConsulting = false;
                    if (startConsultingResult.success) {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "true");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                        map.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A94907904", map);
                        // Even a successful response can carry error code "0005", which shows the
                        // server message, or a default text, instead of opening the consult page.
                        if (!TextUtils.isEmpty(startConsultingResult.errorCode) && "0005".equalsIgnoreCase(startConsultingResult.errorCode)) {
                            CommonUtils.toast(mContext, !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                            return;
                        }
                        ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).consultActivityStart(mContext, houseMsgEntity, true);

                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("type", "false");

                        map.put("errorCode", startConsultingResult.errorCode);
                        map.put("msg", startConsultingResult.errorMsg);
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                        map.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A94907904", map);
                        // On failure the error code picks the response. A missing code shows the
                        // server message, 0001 means no agent responded, 0002 and 0004 mean too
                        // many requests, 0003 opens a chat, and any other code shows the message
                        // or a default.
                        if (TextUtils.isEmpty(startConsultingResult.errorCode)) {
                            CommonUtils.toast(mContext, startConsultingResult.errorMsg, 2);
                        } else if ("0001".equals(startConsultingResult.errorCode)) {
                            CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                        } else if ("0002".equals(startConsultingResult.errorCode) || "0004".equals(startConsultingResult.errorCode)) {
                            //咨询操作过于频繁
                            CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                        } else if ("0003".equals(startConsultingResult.errorCode)) {
                            // For 0003 with data but no worker number, the consult page opens with
                            // false. With a worker number different from the current IM account, a
                            // point-to-point chat opens, using the cached IM user when one exists.
                            // With null data nothing happens.
                            if (startConsultingResult.data != null && TextUtils.isEmpty(startConsultingResult.data.workerNo)) {
                                ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).consultActivityStart(mContext, houseMsgEntity, false);
                            } else {
                                String account = ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).getAccount();
                                if (startConsultingResult.data != null && !TextUtils.isEmpty(startConsultingResult.data.workerNo) && !account.equals(startConsultingResult.data.workerNo)) {
                                    IMUserRecord imUser = ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).getIMUser(BaseConfigHouseListActivity.this, startConsultingResult.data.workerNo);
                                    if (imUser != null) {
                                        IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                        imBigDataEntity.mdType = 2;
                                        SpUtil.saveBingData(BaseConfigHouseListActivity.this, imBigDataEntity);
                                        ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).p2pMessageActivityStart(BaseConfigHouseListActivity.this, imUser);
                                    } else {
                                        ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).p2pMessageActivityStartForHouseDetail(BaseConfigHouseListActivity.this, startConsultingResult.data.workerNo);
                                    }
                                }
                            }
                        } else {
                            //任何其他的错误码
                            CommonUtils.toast(mContext, !TextUtils.isEmpty(startConsultingResult.errorMsg) ? startConsultingResult.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                        }
                    }
                }
            });
        } else {
            CommonUtils.toast(mContext, "无小区信息，无法咨询", 0);
            isConsulting = false;
        }

    }

    /**
     * 联系经纪人
     *
     * @param fromPageCode
     */
    private void goToConstactAgent(String fromPageCode) {
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, fromPageCode, "");
        } else {
            boolean isNetWorkAvailable = NetWorkUtil.isNetWorkAvailable(BaseConfigHouseListActivity.this);
            if (isNetWorkAvailable) {

                boolean loginIn = ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).isLoginIn();
                if (loginIn) {
                    startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                } else {
                    ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface")))
                            .setHxLoginListener(
                                    new ImLoginSucceedCallBack() {
                                        @Override
                                        public void onSucceed() {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "1");
                                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                                            map.put("msg", "成功");
                                            map.put("houseType", "二手房列表");
                                            StatisticUtil.onSpecialEvent("A15904000", map);

                                            startChat(currentClickAgent, topSearchDisEntity, autoSendMsg);
                                        }

                                        @Override
                                        public void onFailure(int errorCode) {
                                            Map<String, String> map = new HashMap<>();
                                            map.put("type", "0");
                                            map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                                            map.put("msg", "错误码：" + errorCode);
                                            map.put("houseType", "二手房列表");
                                            StatisticUtil.onSpecialEvent("A15904000", map);
                                            if (currentClickAgent != null) {
                                                CommonUtils.onCallConsultPhone(BaseConfigHouseListActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                                            } else {
                                                CommonUtils.onCallConsultPhone(BaseConfigHouseListActivity.this, "", "", "", "", "");
                                            }

                                        }
                                    });
                    ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).imLogin();
                }
            } else {
                // With no network the user only sees a toast; nothing is stored for a retry.
                CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            }
        }
    }

    /**
     * @param currentClickAgent  经纪人
     * @param topSearchDisEntity
     * @param autoSendMsg
     */
    private void startChat(AgentEntity currentClickAgent, TopSearchDisEntity topSearchDisEntity, String autoSendMsg) {
        //经纪人信息不全时联系客服
        if (currentClickAgent == null || TextUtils.isEmpty(currentClickAgent.workerNo) || TextUtils.isEmpty(currentClickAgent.workerId) || TextUtils.isEmpty(currentClickAgent.name)) {
            // An agent missing a worker number, worker id or name goes to customer service
            // instead. When community info exists, a house card with consultType -1 is built from
            // its trade data, with empty strings in place of missing fields.
            if (topSearchDisEntity != null) {
                HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
                houseMsgEntity.houseType = "3";
                houseMsgEntity.houseId = topSearchDisEntity.comId;
                if (topSearchDisEntity.cjhqEntity != null) {
                    houseMsgEntity.price = HouseUtil.formantDot(topSearchDisEntity.cjhqEntity.getXqAvgPrice());//均价
                    houseMsgEntity.areaName = topSearchDisEntity.cjhqEntity.getPlaceName();
                    houseMsgEntity.placeName = topSearchDisEntity.cjhqEntity.getPlaceName();
                } else {
                    houseMsgEntity.price = "";
                    houseMsgEntity.areaName = "";
                    houseMsgEntity.placeName = "";
                }
                houseMsgEntity.houseImage = "";
                houseMsgEntity.title = topSearchDisEntity.disTitle;
                houseMsgEntity.workerNo = currentClickAgent != null ? currentClickAgent.workerNo : "";
                houseMsgEntity.consultTip = autoSendMsg;
                houseMsgEntity.consultType = -1;
                houseMsgEntity.sourceClient = "fang-andriod";
                houseMsgEntity.sendType = "point-to-point";
                chatWithKefu(houseMsgEntity);
            } else {
                chatWithKefu(null);
            }
        } else {//经纪人信息齐全
            // A complete agent whose state is not 1 cannot be contacted, so the user gets a toast
            // and no chat opens.
            if (currentClickAgent.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }
            HouseMsgEntity houseMsgEntity = null;
            if (topSearchDisEntity != null) {
                houseMsgEntity = new HouseMsgEntity();
                houseMsgEntity.houseType = "3";
                houseMsgEntity.houseId = topSearchDisEntity.comId;
                if (topSearchDisEntity.cjhqEntity != null) {
                    houseMsgEntity.price = HouseUtil.formantDot(topSearchDisEntity.cjhqEntity.getXqAvgPrice());
                    houseMsgEntity.areaName = topSearchDisEntity.cjhqEntity.getPlaceName();
                    houseMsgEntity.placeName = topSearchDisEntity.cjhqEntity.getPlaceName();
                } else {
                    houseMsgEntity.price = "";
                    houseMsgEntity.areaName = "";
                    houseMsgEntity.placeName = "";
                }
                houseMsgEntity.houseImage = "";
                houseMsgEntity.title = topSearchDisEntity.disTitle;
                houseMsgEntity.workerNo = currentClickAgent.workerNo;
                houseMsgEntity.consultTip = autoSendMsg;
                // Agent chats use consultType 6, where the customer-service card above uses -1.
                // Without community info no card is built and the chat opens without an
                // attachment.
                houseMsgEntity.consultType = 6;
                houseMsgEntity.sourceClient = "fang-andriod";
                houseMsgEntity.sendType = "point-to-point";
            }
            // The agent's first new-style tag, if any, is passed into the IM user record;
            // otherwise an empty string is used.
            String tag = "";
            if (currentClickAgent.tagsNew != null && currentClickAgent.tagsNew.size() > 0) {
                tag = currentClickAgent.tagsNew.get(0);
            }

            IMUserRecord imUserRecord = new IMUserRecord(null, currentClickAgent.workerNo, currentClickAgent.workerId, currentClickAgent.name, currentClickAgent.storePlace, currentClickAgent.portrait, currentClickAgent.mobile, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mainExtNum, tag);
            if (houseMsgEntity != null) {
                ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).toAgentCouslt(this, this, imUserRecord, houseMsgEntity, 2);
            } else {
                ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).toAgentCouslt(this, this, imUserRecord, null);
            }
        }

    }

    /**
     * Opens a point-to-point chat with customer service, choosing its id from whether this is an
     * online release build. If the IM module has no record for that id, a minimal record is built
     * with a fixed broker name and the phone number from the tell_phone_400 string resource.
     */
    private void chatWithKefu(HouseMsgEntity houseMsgEntity) {
        String hxId = "445396";
        if (!CommonUtils.isOnLineRelease()) {
            hxId = "000001";
        }
        IMUserRecord imUserRecord = ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).getIMUser(this, hxId);
        if (imUserRecord == null) {
            imUserRecord = new IMUserRecord();
            imUserRecord.setWorkNo(hxId);
            imUserRecord.setBrokerName("示例客服");
            imUserRecord.setBrokerMobile(BaseConfigHouseListActivity.this.getString(R.string.tell_phone_400));
        }
        if (houseMsgEntity != null) {
            ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).p2pMessageActivityStart(BaseConfigHouseListActivity.this, imUserRecord, houseMsgEntity);
        } else {
            ((ImChatCallback) (ARouterUtil.getInterface("/im/chatinterface"))).p2pMessageActivityStart(BaseConfigHouseListActivity.this, imUserRecord);
        }
    }


    /**
     * Reacts to GoToBangWoZhaoFangEvent by fetching the find-house flow through BwzfRemoteUtil
     * with this activity and the value 3.
     */
    @Subscribe
    public void onEventMainThread(GoToBangWoZhaoFangEvent goToBangWoZhaoFangEvent) {
        BwzfRemoteUtil.getBwzfFromRemote(BaseConfigHouseListActivity.this, 3);
    }

    //禁止滚动
    private void jinZhiGundong() {
        //获取到控制滑动的布局
        mAppBarChildAt = appBarLayout.getChildAt(0);
        // Setting the flags to 0 on the app bar's first child pins the header so it no longer
        // scrolls away with the list.
        mAppBarParams = (AppBarLayout.LayoutParams) mAppBarChildAt.getLayoutParams();
        mAppBarParams.setScrollFlags(0);
        mAppBarChildAt.setLayoutParams(mAppBarParams);
    }

    //允许滚动
    private void XiongXuGundong() {
        // Restores scroll, enter-always and enter-always-collapsed, so the header collapses on
        // scroll and re-enters in its collapsed height first.
        mAppBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        mAppBarChildAt.setLayoutParams(mAppBarParams);
    }


    /**
     * Dispatches plain string events. "cusmore_to_cuslist" is ignored; the others collapse the app
     * bar, switch header scrolling on or off, finish the screen or close the filter panel.
     */
    @Subscribe
    public void onEvent(String event) {
        if (!event.equals("cusmore_to_cuslist")) {
            if (event.equals("cusmore_detail_shouqi")) {
                appBarLayout.setExpanded(false);
            } else if (event.equals("cusmore_detail_gundong")) {
                XiongXuGundong();
            } else if (event.equals("cusmore_detail_jinzhi_gundong")) {
                jinZhiGundong();
            } else if (event.equals("clues_add_cus_finish")) {
                finish();
            } else if (event.equals("config_close_filter")) {
                //关闭筛选菜单
                if (OnClickCallBackListener.newInstance().getCallBacks().size() == 0) {
                    hiddenSearch();
                }

            }
        }
    }

    /**
     * 子类提供的配置布局，可为null
     */
    public abstract View setConfigView();


}
