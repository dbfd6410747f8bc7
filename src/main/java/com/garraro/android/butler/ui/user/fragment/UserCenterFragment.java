/*
 * Runs the user-center tab: after the views are wired it fills the header from locally stored
 * login data and then fans out into network requests for verification status, the user's houses,
 * personal-center configuration and recommended houses. getUserInfo is the central refresh, called
 * on creation, on delayed resume or show, and after any login. Clicks that need a login first
 * record a loginType code; onLoginSuccess reads it back to open the page the user asked for, then
 * refreshes. The second-hand and rental recommendation lists share one adapter, switched by
 * curIndex, and browse() reports each shown house once. WeChat and QQ login run as a chain of
 * callbacks that ends either in a stored login or in a phone-binding screen.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.activity.MyFocusActivity;
import com.garraro.android.butler.ui.user.activity.BrowsingHistoryActivity;
import com.garraro.android.butler.ui.user.activity.MyAgentListActivity;
import com.garraro.android.butler.ui.user.activity.MyEntrustRelativeActivity;
import com.garraro.android.butler.ui.user.activity.PersonalDataActivity;
import com.garraro.android.butler.ui.user.activity.ReleaseEntrustActivity;
import com.garraro.android.butler.ui.user.activity.SetUpActivity;
import com.garraro.android.butler.ui.user.activity.ShunDaiBaoListActivity;
import com.garraro.android.butler.ui.user.adapter.UcMyToolsAdapter;
import com.garraro.android.butler.ui.user.adapter.UserHouseViewHolder;
import com.garraro.android.butler.ui.user.entity.BrowsingRecordBean;
import com.garraro.android.butler.ui.user.event.NewUserConfigurationResponse;
import com.garraro.android.butler.ui.user.event.ShimingRenzhengInfoResult;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.LoginResult;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.UserInfoEntity;
import com.belrario.common.event.GetPhoneResult;
import com.belrario.common.event.OnWeiXinOpenIdResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.h5.FaceH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.entity.MyHouseAndAddHouseEntity;
import com.belrario.common.houseinfo.entity.MyHouseAndAddHouseListResult;
import com.belrario.common.houseinfo.entity.MyHouseEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppInfo;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.NoFastClickUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.ToastCompat;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginOutManager;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.MyRecycleView;
import com.belrario.common.widget.bannerview.ConvenientBanner;
import com.belrario.common.widget.bannerview.holder.CBViewHolderCreator;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.common.widget.bannerview.listener.OnPageChangeListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.Share;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.BitmapPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.login.entity.KeyPairResult;
import com.ralravik.lyj.login.entity.QQUserInfoEntity;
import com.ralravik.lyj.login.ui.activity.VerificationCodeActivity;
import com.ralravik.lyj.login.utils.LoginUtil;
import com.ralravik.lyj.searchhouse.activity.OwenerAddHouseActivity;
import com.ralravik.lyj.searchhouse.activity.OwenerAddHouseDetailActivity;
import com.ralravik.lyj.searchhouse.binder.ConfigESFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ZFConfigListViewHolderBinder;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;
import com.ralravik.lyj.searchhouse.utils.ConfigMenuClickUtil;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * Gets login-success and logout callbacks from the two managers and handles every click registered
 * in initView through onClick, which branches on the view id. LoginOutManager registration happens
 * in onCreateView, and both managers are unregistered in onDestroyView, so callbacks stop once the
 * view is gone.
 */
public class UserCenterFragment extends Fragment implements LoginResultManager.LoginResultListener, View.OnClickListener, LoginOutManager.LoginOutListener {
    /**
     * loginType codes. onClick stores one of them before it sends an unlogged user to login, and
     * the switch in onLoginSuccess maps each stored code back to its destination. The value 0,
     * written at the start of every accepted click, matches no case, so after such a login only
     * the refresh runs.
     */
    private final static int LOGIN_TYPE_COLLECT = 2;//我的关注
    private final static int LOGIN_TYPE_JIAOYI = 3;//我的交易
    private final static int LOGIN_TYPE_INVITATION = 4;//邀请好友
    private final static int LOGIN_TYPE_MANAGER = 5;//我负责的
    private final static int LOGIN_TYPE_CARD = 6;//我的卡券
    private final static int LOGIN_TYPE_KANFANG = 7;//我的看房
    private final static int LOGIN_TYPE_WENDA = 8;//我的问答
    private final static int LOGIN_TYPE_FEEDBACK = 13;//意见反馈
    private final static int LOGIN_TYPE_ENTRUST_RENT = 14;//出租委托
    private final static int LOGIN_TYPE_ENTRUST_SELL = 15;//出售委托
    private final static int LOGIN_TYPE_HETONG = 16;//合同
    private final static int LOGIN_TYPE_ZUYUE = 17;//租约
    private final static int LOGIN_TYPE_COLLECT_XQ = 18;//收藏小区
    private final static int LOGIN_TYPE_ADD_HOUSE = 19;//个人中心-添加我的房子
    private final static int LOGIN_TYPE_AGENT = 20;//个人中心-我的经纪人
    private final static int LOGIN_YONGJIN_ZHEKOU = 21;//佣金折扣
    private final static int LOGIN_LELE_QUAN = 22;//乐乐券-点击【乐乐券】
    private final static int LOGIN_LELE_QUAN_ESF = 23;//乐乐券-点击【二手房】乐乐券
    private final static int LOGIN_LELE_QUAN_ZF = 24;//乐乐券-点击【租房】乐乐券
    /**
     * Holds the destination code for the current login attempt. onClick resets it on every click
     * that passes the fast-click check. The sell and rent release buttons set it only on their
     * not-logged-in path, while the other buttons set it before they test login.
     */
    private int loginType;
    /**
     * Holds the login source: 0 for none, 99 for the plain login button, LOGINQQ (1) or LOGINWX
     * (3) for third-party login. It is sent as sourceType in the openId queries and as the
     * loginType extra to the binding screen. Any value above 0 makes onLoginSuccess claim coupons
     * through updateLeLeQuan.
     */
    private int tripartiteLoginType = 0;

    private View lyUserTop, lyTopLogin, ivPortraitReddot, lyTopUnlogin, lyLeleQuan, lyZfLeleQuan, lyEsfLeleQuan, lyLeleQuanAcount;
    private TextView tvLeleQuan;
    private TextView tvZfLeleQuan;
    private TextView tvZfLeleQuanUnit;
    private TextView tvEsfLeleQuan;
    private TextView tvEsfLeleQuanUnit;
    private TextView mTvName;
    private ImageView mIvPhone;
    private MagicIndicator houseIndicator;
    private ConvenientBanner mUserTvBanner;
    private ImageView mIvMessage;
    private ImageView mTvToolKefu;
    private TextView mTvAgentDepartment;
    private View mVLineHouseReleaseAddHouse;
    private LinearLayout mLlMyhouseIndicator;
    private View mLyHouseNormal;//房子area
    private ConvenientBanner mLvHouseNomarl;
    /**
     * Carousel entry the user last tapped or managed. Both getUserInfo on logout and
     * getMyhouseList on an empty result reset it to null.
     */
    public MyHouseAndAddHouseEntity mMyHouseEntity;
    /**
     * Backing list for the house carousel; null means no pages have been built yet. getMyhouseList
     * compares its size with the new result to decide between refreshing the current pages in
     * place and calling setMyHouseInfo to rebuild them.
     */
    private List<MyHouseAndAddHouseEntity> myHouseEntityList;
    /**
     * Banner entries from the configuration response. initVp binds these entries, and banner
     * clicks index into this same list, so it must not be replaced while the banner shows an older
     * list.
     */
    public List<NewUserConfigurationResponse.DataBean.WaistBannerBean> waistBanner;
    /**
     * Counts copied from the configuration response. setUserConfigtionInfo shows them only while
     * logged in and shows dashes otherwise.
     */
    private int conponCount;
    private int xqCount;
    private int houseCount;
    private TextView mTvHouseReleaseAddHouse;
    private View mLyHouseReleaseAddHouse;
    private View mLyHouseDefault;
    private TextView mTvHouseDefaultAdd;
    private TextView mTvHouseDefaultSubTitle;
    private TextView mTvHouseDefaultTitle;
    private LinearLayout mLyCenterInfo;
    private ConstraintLayout mLyAgentTitle;
    private CircleImageView mIvAgent;//经纪人头像
    private TextView tvAgentTag;
    private TextView mTvHousePageIndex1;
    private ImageView ivUserUnlogin;//立即登录
    private MyRecycleView rvTools;
    private ImageView ivUserUnloginWx;//微信登录
    private ImageView ivUserUnloginQq;//qq登录
    private CircleImageView mIvUserPortrait;
    private ImageView mIvUserSetting;
    private LinearLayout llTools;


    private TextView mTvCollectHouse;//我的关注-房子
    private ConstraintLayout mLyCollectHouse;//我的关注
    private TextView mTvBrowseRecord;//我的足迹
    private LinearLayout mLyBrowseRecord;

    private TextView mTvCollectXq;//我的关注-小区
    private LinearLayout mLyCollectXq;//小区

    private TextView mTvUserName;//姓名
    private TextView mTvUserShenfen;//身份标识
    private TextView mTvUserYezhu;//我的委托
    private TextView mTvWeiMaiYezhu;//未买房业主标识
    private TextView mTvUserLookhouse;//我的看房
    private TextView mTvUserEntrust;//我负责的
    private TextView mTvUserRent;//出租
    private TextView mTvUserDeal;//交易
    private TextView mTvUserHetong;//合同
    private TextView mTvUserCard;//卡券
    private LinearLayout mLyUserCard;

    private TextView mTvUserShiming;//实名认证
    private TextView mTvUserQiye;//企业认证

    //卖我的房子
    private View mLyHouseReleaseSell;
    //租我的房子
    private View mLyHouseReleaseRent;

    private TextView mViewUserAgentTvMore;//更多

    private View redSpotMyFocus;//我的关注-红点

    private NestedScrollView mNestslView;
    private LinearLayoutManager layoutManagerRecommend;
    private UserInfoEntity userInfo;
    private String certificationUrl;
    private String businessUrl;
    private CommonListAdapter mListAdapter;
    /**
     * Selected recommendation tab: 0 is the second-hand list, any other value is the rental list.
     * It decides what the adapter shows after each reload and which list and view cache browse()
     * reads.
     */
    private int curIndex = 0;
    /**
     * Tab titles. Their array index is the value written to curIndex when a title is clicked.
     */
    private String[] rankTitles = {"二手房推荐", "租房推荐"};
    /**
     * One animation drawable shared by both list binders. onDestroyView clears it and sets it to
     * null.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Recommended houses for each tab. getRecommendHouses replaces each list only when the server
     * sends a non-empty JSON string for it; otherwise the previous list stays. Item clicks and
     * browse() index into these lists by adapter position.
     */
    private List<ESFEntity> esfRecommendList = new ArrayList<>();
    private List<ZFEntity> zfRecommendList = new ArrayList<>();
    private RecyclerView rvHouse;
    /**
     * Number of browse records from the last 31 days, computed by BrowsingRecordAsyncTask. The
     * task updates it only when it finds at least one record, so an empty history keeps the
     * previous value.
     */
    private int browseCount;
    private int userCollectorCount;
    private AgentEntity agentEntity;
    private UcMyToolsAdapter toolsAdapter;
    private List<ButtonsEntity> toolList = new ArrayList<>();
    private int maxMenuSize = 4; //显示的最大个数
    /**
     * City code at creation time. onHiddenChanged compares it with the current setting and reloads
     * recommendations only when the two differ.
     */
    private String currentCity = AppSettingUtil.getCityNo(BaseApplication.getInstance());
    /**
     * Carries the 500 ms delayed refreshes posted by onResume and onHiddenChanged. Every callback
     * on it is cancelled on pause, on hide and when the view is destroyed, so a pending refresh
     * never runs after the tab is left.
     */
    private Handler mHandler = new Handler();
    /**
     * True until the first delayed onResume run. That first run skips getUserInfo because
     * onCreateView has just called it.
     */
    private boolean isInit = true;
    /**
     * Keeps queryBrowseRecord from starting a second task while one is running. The flag is set
     * inside doInBackground and cleared in onPostExecute.
     */
    private boolean isBrowsing = false;

    /**
     * Creates the fragment with an empty argument Bundle; none of the shown code reads any
     * argument.
     */
    public static UserCenterFragment newInstance() {
        Bundle args = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The order matters. initView must come first because getUserInfo, queryBrowseRecord and
        // getRecommendHouses all write to views and to mListAdapter, which initView creates.
        View view = inflater.inflate(R.layout.fragment_user_center, container, false);
        LoginOutManager.getInstance().registerObserver(this);
        initView(view);
        getUserInfo();
        queryBrowseRecord();
        getRecommendHouses();
        return view;
    }

    /**
     * Looks up each view, attaches this fragment as the click listener where needed, and
     * configures the tool grid and the recommendation list. Every later method depends on the
     * fields assigned here.
     */
    private void initView(View view) {
        //工具相关的
        llTools = view.findViewById(R.id.ll_tools);
        rvTools = view.findViewById(R.id.rv_tools);
        rvTools.setItemViewCacheSize(5);
        rvTools.setNestedScrollingEnabled(false);
        rvTools.setDrawingCacheEnabled(true);
        rvTools.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvTools.setHasFixedSize(true);
        // Five columns. Vertical scrolling is turned off so the grid lays out all of its rows and
        // the outer NestedScrollView does all the scrolling.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvTools.setLayoutManager(gridLayoutManager);
        // The adapter starts with an empty toolList. initToolsData later supplies the cached
        // buttons, and each tap goes to onMenuClick.
        toolsAdapter = new UcMyToolsAdapter(toolList);
        toolsAdapter.setOnButtonClickListener(new UcMyToolsAdapter.OnButtonClickListener() {
            @Override
            public void setOnButtonClickListener(ButtonsEntity buttonsEntity, View v) {
                onMenuClick(buttonsEntity);
            }
        });
        rvTools.setAdapter(toolsAdapter);

        //二手房，租房indicator相关
        houseIndicator = view.findViewById(R.id.houseIndicator);
        // initIndicator needs houseIndicator, so it must run after the lookup above. It returns
        // without building anything when the fragment has no activity.
        initIndicator();

        //配置二手房，租房列表
        rvHouse = view.findViewById(R.id.rv_house);
        // Creates mListAdapter and registers the two binders. It must run before setAdapter, which
        // would otherwise receive null.
        registerViewHolder();
        rvHouse.setNestedScrollingEnabled(false);

        rvHouse.setHasFixedSize(true);
        rvHouse.setDrawingCacheEnabled(true);
        rvHouse.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        layoutManagerRecommend = new LinearLayoutManager(getContext());
        rvHouse.setLayoutManager(layoutManagerRecommend);
        rvHouse.setAdapter(mListAdapter);
        // Pauses Glide image requests while the list is moving and resumes them once it is idle.
        // The activity and detach checks plus the catch keep this from throwing after the screen
        // has gone.
        rvHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed() && !isDetached()) {
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            Glide.with(getContext()).resumeRequests();
                        } else {
                            Glide.with(getContext()).pauseRequests();
                        }
                    }
                } catch (Exception e) {
                    //忽略界面已销毁时的加载异常
                }
            }
        });
        rvHouse.setFocusable(false);
        // All item animations are set to zero and change animations are disabled, so addAllItem
        // swapping a whole tab's list redraws at once without cross-fades.
        rvHouse.getItemAnimator().setAddDuration(0);
        rvHouse.getItemAnimator().setChangeDuration(0);
        rvHouse.getItemAnimator().setMoveDuration(0);
        rvHouse.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rvHouse.getItemAnimator()).setSupportsChangeAnimations(false);

        mNestslView = view.findViewById(R.id.nestsl_view);
        // The scroll view takes focus and the list was made non-focusable above, so the scroll
        // view, not the list, holds focus when the screen is first laid out.
        mNestslView.setFocusable(true);
        mNestslView.setFocusableInTouchMode(true);
        mNestslView.requestFocus();

        // Header views. The login and logout panels are shown alternately by setupView, and their
        // texts are filled by getUserShimingInfo and getUserConfigurationInfo.
        lyUserTop = view.findViewById(R.id.lu_user_top);
        lyTopLogin = view.findViewById(R.id.ly_top_login);
        mIvUserPortrait = view.findViewById(R.id.iv_user_portrait);
        mIvUserPortrait.setOnClickListener(this);
        ivPortraitReddot = view.findViewById(R.id.iv_portrait_reddot);
        mTvUserName = view.findViewById(R.id.tv_user_name);
        mTvUserShenfen = view.findViewById(R.id.tv_user_shenfen);
        mTvUserYezhu = view.findViewById(R.id.tv_user_yezhu);
        mTvWeiMaiYezhu = view.findViewById(R.id.tv_weimai_yezhu);
        mTvUserShiming = view.findViewById(R.id.tv_user_shiming);
        mTvUserQiye = view.findViewById(R.id.tv_user_qiye);
        mTvUserName.setOnClickListener(this);
        mTvUserShenfen.setOnClickListener(this);
        mTvUserYezhu.setOnClickListener(this);
        mTvUserShiming.setOnClickListener(this);
        mTvUserQiye.setOnClickListener(this);

        lyTopUnlogin = view.findViewById(R.id.ly_top_unlogin);
        ivUserUnlogin = view.findViewById(R.id.iv_user_unlogin);
        ivUserUnloginWx = view.findViewById(R.id.iv_user_unlogin_weixin);
        ivUserUnloginQq = view.findViewById(R.id.iv_user_unlogin_qq);
        ivUserUnlogin.setOnClickListener(this);
        ivUserUnloginWx.setOnClickListener(this);
        ivUserUnloginQq.setOnClickListener(this);

        mIvUserSetting = view.findViewById(R.id.iv_user_setting);
        mIvUserSetting.setOnClickListener(this);
        //乐乐券个数
        tvLeleQuan = view.findViewById(R.id.tv_lele_quan);
        tvZfLeleQuan = view.findViewById(R.id.tv_zf_lele_quan);
        tvZfLeleQuanUnit = view.findViewById(R.id.tv_zf_lele_quan_unit);
        tvEsfLeleQuan = view.findViewById(R.id.tv_esf_lele_quan);
        tvEsfLeleQuanUnit = view.findViewById(R.id.tv_esf_lele_quan_unit);
        lyLeleQuan = view.findViewById(R.id.ll_lele_quan);
        lyZfLeleQuan = view.findViewById(R.id.ly_zf_lele_quan);
        lyEsfLeleQuan = view.findViewById(R.id.ly_esf_lele_quan);
        lyLeleQuanAcount = view.findViewById(R.id.ly_lele_quan_acount);
        lyZfLeleQuan.setOnClickListener(this);
        lyEsfLeleQuan.setOnClickListener(this);
        lyLeleQuanAcount.setOnClickListener(this);

        mLyCollectHouse = view.findViewById(R.id.ly_collect_house);
        mTvCollectHouse = view.findViewById(R.id.tv_collect_house);
        mLyCollectHouse.setOnClickListener(this);

        mLyCollectXq = view.findViewById(R.id.ly_collect_xq);
        mTvCollectXq = view.findViewById(R.id.tv_collect_xq);
        mLyCollectXq.setOnClickListener(this);

        mLyBrowseRecord = view.findViewById(R.id.ly_browse_record);
        mTvBrowseRecord = view.findViewById(R.id.tv_browse_record);
        mLyBrowseRecord.setOnClickListener(this);

        mLyUserCard = view.findViewById(R.id.ly_user_card);
        mTvUserCard = view.findViewById(R.id.tv_user_card);
        mLyUserCard.setOnClickListener(this);

        mTvUserLookhouse = view.findViewById(R.id.tv_user_lookhouse);
        mTvUserEntrust = view.findViewById(R.id.tv_user_entrust);
        mTvUserRent = view.findViewById(R.id.tv_user_rent);
        mTvUserDeal = view.findViewById(R.id.tv_user_deal);
        mTvUserHetong = view.findViewById(R.id.tv_user_hetong);
        mTvUserLookhouse.setOnClickListener(this);
        mTvUserEntrust.setOnClickListener(this);
        mTvUserRent.setOnClickListener(this);
        mTvUserDeal.setOnClickListener(this);
        mTvUserHetong.setOnClickListener(this);
        mLyCenterInfo = view.findViewById(R.id.ly_center_info);
        mUserTvBanner = view.findViewById(R.id.user_tv_banner);

        // House area: the release buttons, the carousel and its page counter and indicator, the
        // empty-state panel and the add-house link. getMyhouseList and getUserInfo decide which of
        // these are visible.
        mLyHouseReleaseSell = view.findViewById(R.id.ly_house_release_sell);
        mLyHouseReleaseRent = view.findViewById(R.id.ly_house_release_rent);
        mLyHouseReleaseSell.setOnClickListener(this);
        mLyHouseReleaseRent.setOnClickListener(this);
        mTvHousePageIndex1 = view.findViewById(R.id.tv_index);
        mLlMyhouseIndicator = view.findViewById(R.id.ll_myhouse_indicator);
        mLvHouseNomarl = view.findViewById(R.id.list_house_nomarl);
        mLyHouseNormal = view.findViewById(R.id.ly_house_nomarl);
        mLyHouseDefault = view.findViewById(R.id.ly_house_default);
        mTvHouseDefaultTitle = view.findViewById(R.id.tv_house_default_title);
        mTvHouseDefaultSubTitle = view.findViewById(R.id.tv_house_default_subtitle);
        mTvHouseDefaultAdd = view.findViewById(R.id.tv_house_default_add);

        mLyHouseReleaseAddHouse = view.findViewById(R.id.ly_house_release_addhouse);
        mTvHouseReleaseAddHouse = view.findViewById(R.id.tv_house_release_addhouse);
        mLyHouseReleaseAddHouse.setOnClickListener(this);
        mTvHouseDefaultAdd.setOnClickListener(this);
        mVLineHouseReleaseAddHouse = view.findViewById(R.id.v_house_release_addhouse);

        // Agent card. setAgentInfo fills it, and the message and phone icons route through
        // gotoChat and CommonUtils.onCallAgentPhone.
        mLyAgentTitle = view.findViewById(R.id.ly_agent_title);
        mViewUserAgentTvMore = view.findViewById(R.id.view_user_agent_tv_more);
        mViewUserAgentTvMore.setOnClickListener(this);

        mIvAgent = view.findViewById(R.id.iv_agent);
        mTvName = view.findViewById(R.id.tv_name);
        tvAgentTag = view.findViewById(R.id.tv_agent_tag);
        mTvAgentDepartment = view.findViewById(R.id.tv_agent_department);
        mIvMessage = view.findViewById(R.id.iv_message);
        mIvPhone = view.findViewById(R.id.iv_phone);
        mIvAgent.setOnClickListener(this);
        mIvMessage.setOnClickListener(this);
        mIvPhone.setOnClickListener(this);

        mTvToolKefu = view.findViewById(R.id.tv_tool_kefu);
        mTvToolKefu.setOnClickListener(this);

        redSpotMyFocus = view.findViewById(R.id.red_collect_house);

        //监听NestedScrollView的滚动，统计推荐房源曝光
        mNestslView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Runs on every scroll offset change. browse() rebuilds its view cache only when
                // the cache is empty, so most calls only re-check visibility.
                browse();
            }
        });


    }

    /**
     * Builds the shared adapter with an empty list and registers one binder per entity class, so
     * the adapter picks the binder from each item's class. Both click handlers look the item up in
     * the list for their own type by the clicked position.
     */
    private void registerViewHolder() {
        mListAdapter = new CommonListAdapter(getContext(), new ArrayList());
        ConfigESFListViewHolderBinder configESFListViewHolderBinder = new ConfigESFListViewHolderBinder(getActivity(), new OnItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int position) {
                try {
                    // The bound check skips a click whose position no longer exists in the current
                    // list, for example after a reload returned fewer houses.
                    if (position < esfRecommendList.size()) {
                        ESFEntity item = esfRecommendList.get(position);
                        //点击二手房推荐跳转二手房详情统计
                        HashMap hashMap = new HashMap();
                        // UserInfoUtil.getUserInfo is expected to return an object; any exception
                        // in this block is caught and printed, so the click then does nothing.
                        hashMap.put("userId", "" + UserInfoUtil.getUserInfo(getActivity()).id);
                        hashMap.put("ssId", DSAgent.getCommonHeaders().get("ssid"));
                        hashMap.put("cityCode", item.cityCode);
                        hashMap.put("positionId", String.valueOf(position));
                        hashMap.put("fhid", String.valueOf(item.houseId));
                        hashMap.put("housetype", "2");
                        hashMap.put("uniquekey", item.uniqueKey);
                        StatisticUtil.onSpecialEvent("A98224128", hashMap);

                        Bundle bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(item.houseId));
                        bundle.putString("houseType", String.valueOf(2));
                        bundle.putString("imageUrl", item.imageUrl);
                        bundle.putString("collectioned", item.collected ? "1" : "0");
                        bundle.putString("position", String.valueOf(position - 1));
                        bundle.putParcelable("AndroidHouse", item);
                        ArouteGoActivityUtil.goToActivity("/house/esfDetail", bundle);
                        // Saves the view to browse history with house type 2.
                        // BrowsingRecordAsyncTask reads type 2 back as ESFEntity, so the type and
                        // the JSON class must stay paired.
                        SeeHouseRecordUtils.saveSeeHouseRecord(getActivity(), new SeeHouseRecord(Long.valueOf(item.houseId), System.currentTimeMillis(), JSON.toJSONString(item), 2));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onViewClick(View view) {

            }
        }, 7, 1);
        configESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        mListAdapter.register(ESFEntity.class, configESFListViewHolderBinder);
        ZFConfigListViewHolderBinder zfConfigListViewHolderBinder = new ZFConfigListViewHolderBinder(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(View clickedView, int position) {
                try {
                    if (position < zfRecommendList.size()) {
                        ZFEntity item = zfRecommendList.get(position);

                        //点击租房推荐跳转租房详情统计
                        HashMap hashMap = new HashMap();
                        hashMap.put("userId", "" + UserInfoUtil.getUserInfo(getActivity()).id);
                        hashMap.put("ssId", DSAgent.getCommonHeaders().get("ssid"));
                        hashMap.put("cityCode", item.cityCode);
                        hashMap.put("positionId", String.valueOf(position));
                        hashMap.put("fhid", String.valueOf(item.houseId));
                        hashMap.put("housetype", "1");
                        hashMap.put("uniquekey", item.uniqueKey);
                        StatisticUtil.onSpecialEvent("A32337152", hashMap);

                        Bundle bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(item.houseId));
                        bundle.putString("houseType", String.valueOf(1));
                        bundle.putParcelable("zfHouseEntity", item);
                        ArouteGoActivityUtil.goToActivity("/house/zfDetail", bundle);
                        // Type 1 pairs with ZFEntity in BrowsingRecordAsyncTask. The catch below
                        // is empty, so a failed statistic or navigation leaves no trace.
                        SeeHouseRecordUtils.saveSeeHouseRecord(getActivity(), new SeeHouseRecord(Long.valueOf(item.houseId), System.currentTimeMillis(), JSON.toJSONString(item), 1));
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onViewClick(View view) {
            }
        }, 1);
        zfConfigListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        mListAdapter.register(ZFEntity.class, zfConfigListViewHolderBinder);
    }

    /**
     * Reads the cached home data through MMKVUtil. The tool area becomes visible only when the
     * cached button list exists and is non-empty, and it is hidden otherwise. toolList is replaced
     * by the cached list object and not copied.
     */
    private void initToolsData() {
        try {
            //缓存
            NewHomeInfoEntity homeInfoEntity = MMKVUtil.decodeHomeBasic();
            if (homeInfoEntity != null && homeInfoEntity.getGrZxListButtons() != null && homeInfoEntity.getGrZxListButtons().size() > 0) {
                llTools.setVisibility(View.VISIBLE);
                toolList = homeInfoEntity.getGrZxListButtons();
                toolsAdapter.setButtonsEntities(toolList);
            } else {
                llTools.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the button to ConfigMenuClickUtil with HouseSourceType.UC as the source, so all tool
     * navigation is handled there.
     */
    private void onMenuClick(ButtonsEntity item) {
        ConfigMenuClickUtil.getInstance().onMenuClick(getActivity(), item, HouseSourceType.UC);
    }

    /**
     * Builds a two-title navigator with a bitmap indicator. No pager is attached, so each title
     * click updates the indicator position itself and swaps the list contents.
     */
    private void initIndicator() {
        if (rankTitles == null || getActivity() == null)
            return;
        final CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return rankTitles == null ? 0 : rankTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(rankTitles[index]);
                titleView.setNormalColor(Color.parseColor("#666666"));
                titleView.setPadding(DimensionUtil.dpToPx(10), 0, DimensionUtil.dpToPx(10), 0);
                titleView.setSelectedColor(Color.parseColor("#000000"));
                titleView.setNormalSize(16);
                titleView.setSelectedSize(16);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // curIndex is set before the list is swapped so that the delayed browse()
                        // reads the matching entity list and view cache.
                        curIndex = index;
                        houseIndicator.onPageSelected(index);
                        commonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                        if (index == 0) {
                            mListAdapter.addAllItem(esfRecommendList, true);
                            StatisticUtil.onSpecialEvent("A41442560");
                        } else {
                            mListAdapter.addAllItem(zfRecommendList, true);
                            StatisticUtil.onSpecialEvent("A19287040");
                        }
                        // Waits 200 ms so the new items are laid out before browse() measures
                        // their visibility. This uses a fresh Handler, not mHandler, so onPause
                        // does not cancel it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                browse();
                            }
                        }, 200);

                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                BitmapPagerIndicator indicator = new BitmapPagerIndicator(context);
                indicator.setMode(2);
                indicator.setLineBitmap(R.mipmap.icon_uc_commoned_indicator);
                return indicator;
            }
        });
        houseIndicator.setNavigator(commonNavigator);

    }

    /**
     * Works only while MainActivity reports this tab as current (currentFragmentIndex 4). The
     * refresh is posted with a 500 ms delay, and the status bar is set to dark icons on a
     * transparent background.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the fragment to be hosted by MainActivity; any other host throws
        // ClassCastException here.
        if (((MainActivity) getActivity()).currentFragmentIndex != 4) {
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isInit) {
                    getUserInfo();
                }
                // From now on every delayed resume run calls getUserInfo. initToolsData runs on
                // every run, including the first.
                isInit = false;
                initToolsData();
            }
        }, 500);
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels a delayed refresh that has not run yet, so it cannot touch views after the user
        // leaves.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Unregisters from both login managers and EventBus, releases the status-bar helper and the
     * shared animation drawable, and drops any pending delayed refresh before the view is
     * destroyed.
     */
    @Override
    public void onDestroyView() {
        LoginResultManager.getInstance().unregisterObserver(this);
        LoginOutManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
        if (getActivity() != null) {
            ImmersionBar.with(getActivity()).destroy();
        }
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroyView();
    }

    /**
     * Handles tab switches done by showing and hiding the fragment. On show, and only while this
     * is the current tab, it refreshes the user data and tools after 500 ms. On hide it cancels
     * that pending refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (((MainActivity) getActivity()).currentFragmentIndex != 4) {
                return;
            }
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUserInfo();
                    initToolsData();
                    // Reloads recommendations only when the city changed while the tab was hidden.
                    // For example, a stored city "A" with a current setting "B" updates
                    // currentCity to "B" and calls getRecommendHouses; equal codes skip the
                    // request.
                    if (!currentCity.equals(AppSettingUtil.getCityNo(BaseApplication.getInstance()))) {
                        currentCity = AppSettingUtil.getCityNo(BaseApplication.getInstance());
                        getRecommendHouses();
                    }
                }
            }, 500);
            ImmersionBar.with(getActivity()).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();

        } else {
            mHandler.removeCallbacksAndMessages(null);

        }
    }

    /**
     * Draws the header from locally stored user info, showing either the logged-in panel or the
     * logout panel. It returns at once when the fragment is detached or has no activity.
     */
    private void setupView() {
        if (isDetached() || getActivity() == null)
            return;
        userInfo = UserInfoUtil.getUserInfo(getActivity());
        if (UserInfoUtil.isLogin(getContext())) {
            lyTopUnlogin.setVisibility(View.GONE);
            lyTopLogin.setVisibility(View.VISIBLE);
            lyUserTop.setBackgroundResource(0);
            // Uses the nickname when present; otherwise it shows the mobile number after
            // CommonUtils.PhoneNoChange.
            mTvUserName.setText(TextUtil.isEmpty(userInfo.nickName) ? CommonUtils.PhoneNoChange(userInfo.mobile) : userInfo.nickName);
        } else {
            // The event is sent only when the logout panel was not already visible, so repeated
            // refreshes while logged out report it once, not each time.
            if (lyTopUnlogin.getVisibility() != View.VISIBLE) {
                StatisticUtil.onSpecialEvent("A85266176");
            }
            lyTopUnlogin.setVisibility(View.VISIBLE);
            lyTopLogin.setVisibility(View.GONE);
            lyUserTop.setBackgroundResource(R.drawable.bg_user_unlogin);

        }
        PictureDisplayerUtil.display(UserInfoUtil.getUserInfo(getActivity()).portrait, mIvUserPortrait, R.mipmap.icon_uc_head_default, R.mipmap.icon_uc_head_default);
        // The red dot marks an empty portrait URL and is hidden once a portrait is set.
        if (TextUtils.isEmpty(userInfo.portrait))
            ivPortraitReddot.setVisibility(View.VISIBLE);
        else
            ivPortraitReddot.setVisibility(View.GONE);
    }


    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        // setupView runs first so the header reflects the login state before any reply arrives.
        // getUserConfigurationInfo runs in both branches, so counts, banner and agent are
        // requested even when logged out.
        setupView();
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            //更新实名认证信息。
            getUserShimingInfo();
            // When logged in, the verification status and the house list are requested in
            // parallel; each reply updates its own views.
            getMyhouseList();
        } else {
            mLyHouseDefault.setVisibility(View.VISIBLE);
            mLyHouseNormal.setVisibility(View.GONE);
            mLyHouseReleaseAddHouse.setVisibility(View.GONE);
            mVLineHouseReleaseAddHouse.setVisibility(View.GONE);
            // City code "000002" selects a different pair of texts and button label;
            // getMyhouseList repeats the same choice for its empty state.
            if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")) {
                mTvHouseDefaultTitle.setText("添加我的房子，了解市场行情");
                mTvHouseDefaultSubTitle.setText("掌握实时小区政策变化与交易动态");
                mTvHouseDefaultAdd.setText("+立即添加");
            } else {
                mTvHouseDefaultTitle.setText("添加我的房子，了解房屋估值");
                mTvHouseDefaultSubTitle.setText("随时掌握房屋价值和市场行情走势");
                mTvHouseDefaultAdd.setText("+立即估价");
            }

            // Setting the list to null makes the next non-empty getMyhouseList reply take its
            // first-build path and create new carousel pages.
            mMyHouseEntity = null;
            myHouseEntityList = null;

            tvZfLeleQuan.setText("-");
            tvZfLeleQuanUnit.setVisibility(View.GONE);
            tvEsfLeleQuan.setText("-");
            tvEsfLeleQuanUnit.setVisibility(View.GONE);
        }
        getUserConfigurationInfo();
    }

    /**
     * 设置经纪人信息
     */
    private void setAgentInfo() {
        // The agent card is shown only when the configuration returned an agent and the user is
        // logged in; otherwise the whole title block is hidden.
        if (agentEntity != null && UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            PictureDisplayerUtil.display(agentEntity.portrait, mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
            mTvName.setText(TextUtils.isEmpty(agentEntity.name) ? "暂无" : agentEntity.name);
            mTvAgentDepartment.setText(TextUtils.isEmpty(agentEntity.storePlace) ? "" : agentEntity.storePlace);
            if (TextUtil.isValidate(agentEntity.headTag)) {
                tvAgentTag.setVisibility(View.VISIBLE);
                tvAgentTag.setText(agentEntity.headTag);
            } else {
                tvAgentTag.setVisibility(View.GONE);
            }

            mLyAgentTitle.setVisibility(View.VISIBLE);
        } else {
            mLyAgentTitle.setVisibility(View.GONE);
        }

    }

    /**
     * Acts only when className equals this class's name, ignoring case; logins for other screens
     * are ignored. It first opens the destination recorded in loginType, then refreshes.
     */
    @Override
    public void onLoginSuccess(int requestCode, String className) {
        if (getClass().getName().equalsIgnoreCase(className)) {
            switch (loginType) {
                case LOGIN_TYPE_CARD://我的卡劵
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/wap/hd/cardCenter");
                    bundle.putString("title", "奖券中心");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getContext(), bundle, true);
                    break;
                case LOGIN_TYPE_JIAOYI://交易
                    ArouteGoActivityUtil.goToActivity("/deal/main");
                    break;
                case LOGIN_TYPE_COLLECT://收藏
                    bundle = new Bundle();

                    IntentUtil.gotoActivity(getActivity(), MyFocusActivity.class, bundle);
                    break;
                case LOGIN_TYPE_MANAGER://我负责的
                    bundle = new Bundle();
                    bundle.putInt("index", 1);//默认选中第一个
                    IntentUtil.gotoActivity(getActivity(), MyEntrustRelativeActivity.class, bundle);
                    break;
                case LOGIN_TYPE_KANFANG://我的看房
                    ArouteGoActivityUtil.goToActivity("/lookhouse/main");
                    break;
                case LOGIN_TYPE_WENDA://我的问答
                    bundle = new Bundle();
                    bundle.putString("url", String.format("%s%s%s", Api.WAPS_HOST, "/qa/question/mine", "?type=xq"));
                    bundle.putString("title", "");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getActivity(), bundle, true);
                    break;
                case LOGIN_TYPE_FEEDBACK:
                    bundle = new Bundle();
                    bundle.putString("url", String.format("%s%s", Api.WAPS_HOST, "/wap/user/toQuestion"));
                    bundle.putString("title", "意见反馈");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getActivity(), bundle, true);
                    break;
                case LOGIN_TYPE_ENTRUST_RENT:
                    bundle = new Bundle();
                    bundle.putInt("type", 1);
                    IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
                    break;
                case LOGIN_TYPE_ENTRUST_SELL:
                    bundle = new Bundle();
                    bundle.putInt("type", 2);
                    IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
                    break;
                case LOGIN_TYPE_HETONG:
                    bundle = new Bundle();
                    bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/contract/list?phone=%s", UserInfoUtil.getPhone(BaseApplication.getInstance())));
                    bundle.putString("title", "我的合同");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getActivity(), bundle, true);
                    break;
                case LOGIN_TYPE_ZUYUE:
                    ArouteGoActivityUtil.goToActivity("/deal/rent");
                    break;
                case LOGIN_TYPE_COLLECT_XQ:
                    bundle = new Bundle();
                    bundle.putInt("toTab", 3);
                    IntentUtil.gotoActivity(getActivity(), MyFocusActivity.class, bundle);
                    break;
                case LOGIN_TYPE_ADD_HOUSE:
                    IntentUtil.gotoActivity(getActivity(), OwenerAddHouseActivity.class);
                    break;
                case LOGIN_TYPE_AGENT:
                    IntentUtil.gotoActivity(getActivity(), MyAgentListActivity.class);
                    break;
                case LOGIN_YONGJIN_ZHEKOU:
                    bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/front-wap/brokerage");
                    bundle.putString("title", "乐有家优惠行");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getContext(), bundle, true);
                    break;
                case LOGIN_LELE_QUAN:
                // Both coupon codes open the coupon page with type 2. Only LOGIN_LELE_QUAN_ZF
                // below uses type 1.
                case LOGIN_LELE_QUAN_ESF://二手房乐乐券
                    //type：1租房券 2二手房券
                    bundle = new Bundle();
                    bundle.putString("url", String.format(Api.WAPS_HOST+"/front-wap/coupon/account?type=%s&cityCode=%s", "2", AppSettingUtil.getCityNo(getActivity())));
                    bundle.putString("title", "乐乐券");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getContext(), bundle, true);
                    break;
                case LOGIN_LELE_QUAN_ZF://租房乐乐券
                    bundle = new Bundle();
                    bundle.putString("url", String.format(Api.WAPS_HOST+"/front-wap/coupon/account?type=%s&cityCode=%s", "1", AppSettingUtil.getCityNo(getActivity())));
                    bundle.putString("title", "乐乐券");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getContext(), bundle, true);
                    break;
                default:
                    break;
            }
            // Every accepted login refreshes the header and the recommendations. updateLeLeQuan
            // runs only when tripartiteLoginType is above 0, which includes 99 from the plain
            // login button.
            getUserInfo();
            getRecommendHouses();
            if (tripartiteLoginType > 0) {
                updateLeLeQuan();
            }
        }
    }

    /**
     * The click is recorded first, then fast repeat taps are dropped, then both login codes are
     * cleared and the branch matching the view id runs.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        // Clearing both codes stops a code from an earlier click from being replayed by
        // onLoginSuccess after an unrelated login.
        loginType = 0;//清空LoginType后面再赋值
        tripartiteLoginType = 0;
        if (i == R.id.iv_user_portrait) {
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            StatisticUtil.onSpecialEvent("A19634432", map);

            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putString("certificationUrl", certificationUrl);
                IntentUtil.gotoActivity(getActivity(), PersonalDataActivity.class, bundle);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.iv_user_unlogin) {

            // 99 marks the plain login button so that a successful login also claims coupons in
            // onLoginSuccess.
            tripartiteLoginType = 99;

            StatisticUtil.onSpecialEvent("A97404928");
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
        } else if (i == R.id.iv_user_unlogin_weixin) {
            // LOGINWX is 3 and LOGINQQ is 1. The value stays in tripartiteLoginType for the whole
            // callback chain started by toTripartiteLogin.
            tripartiteLoginType = LOGINWX;
            toTripartiteLogin();
        } else if (i == R.id.iv_user_unlogin_qq) {
            tripartiteLoginType = LOGINQQ;
            toTripartiteLogin();
        } else if (i == R.id.tv_user_name) {
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            StatisticUtil.onSpecialEvent("A78553600", map);
            Bundle bundle = new Bundle();
            bundle.putString("certificationUrl", certificationUrl);
            IntentUtil.gotoActivity(getActivity(), PersonalDataActivity.class, bundle);
        } else if (i == R.id.tv_user_shenfen) {
            //统计
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("type", "1");
            StatisticUtil.onSpecialEvent("A56987392", hashMap);

            Bundle bundle = new Bundle();
            bundle.putString("url", String.format(Api.WAPS_HOST + "/front-wap/brokerage/person?userId=%s&cityCode=%s", UserInfoUtil.getId(getContext()) + "", AppSettingUtil.getCityNo(getContext())));
            bundle.putString("title", "乐有家优惠行");
            bundle.putBoolean("showShare", true);
            CommonH5Activity.start(getContext(), bundle, true);
        } else if (i == R.id.tv_user_yezhu) {

            Bundle bundle = new Bundle();
            bundle.putInt("index", 1);//默认选中第一个
            IntentUtil.gotoActivity(getActivity(), MyEntrustRelativeActivity.class, bundle);
        } else if (i == R.id.tv_user_shiming) {
            //认证
            StatisticUtil.onSpecialEvent("A22906112");
            Bundle bundle = new Bundle();
            bundle.putString("url", certificationUrl);
            bundle.putString("title", "实名认证");
            bundle.putBoolean("showShare", false);
            FaceH5Activity.start(getActivity(), bundle, true);
        } else if (i == R.id.tv_user_qiye) {
            // Both flags come from getUserShimingInfo. A verified user whose verification came
            // from manual review gets a toast; a verified user otherwise opens the business page;
            // an unverified user sees a dialog that leads to personal verification.
            if (Consts.isShimingRenzheng) {
                if (Consts.isRengongShenhe) {
                    ToastCompat.makeText(getActivity(), "人工审核通过的个人认证不支持企业认证。请联系经纪人~", Toast.LENGTH_SHORT).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", businessUrl);
                    bundle.putString("title", "企业认证");
                    bundle.putBoolean("showShare", false);
                    FaceH5Activity.start(getActivity(), bundle, true);
                }
            } else {
                DialogUtil.showDialog(getActivity(), "提示", "请先完成个人认证后再完成企业认证。", "取消", "去认证", "#333333", "#E03236", new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        //实名认证
                        StatisticUtil.onSpecialEvent("A22906112");
                        Bundle bundle = new Bundle();
                        // The dialog path opens the same verification page as tv_user_shiming but
                        // appends "&jumpStatus=2" to certificationUrl.
                        bundle.putString("url", new StringBuffer().append(certificationUrl).append("&jumpStatus=2").toString());
                        bundle.putString("title", "实名认证");
                        bundle.putBoolean("showShare", false);
                        FaceH5Activity.start(getActivity(), bundle, true);
                    }

                    @Override
                    public void onClean() {

                    }
                });
            }
        } else if (i == R.id.iv_user_setting) {

            HashMap hashMap = new HashMap();
            hashMap.put("userId", "" + UserInfoUtil.getId(getContext()));
            StatisticUtil.onSpecialEvent("A39342848", hashMap);
            IntentUtil.gotoActivity(getActivity(), SetUpActivity.class);
        } else if (i == R.id.ly_lele_quan_acount) {//乐乐券点击
            StatisticUtil.onSpecialEvent("A70041344");
            // loginType is set before the login test, so after a login onLoginSuccess opens this
            // same coupon page.
            loginType = LOGIN_LELE_QUAN;
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                //type：1租房券 2二手房券
                bundle.putString("url", String.format(Api.WAPS_HOST+"/front-wap/coupon/account?type=%s&cityCode=%s", "2", AppSettingUtil.getCityNo(getActivity())));
                bundle.putString("title", "乐乐券");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(getContext(), bundle, true);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.ly_zf_lele_quan) {//租房乐乐券
            StatisticUtil.onSpecialEvent("A70041344");
            loginType = LOGIN_LELE_QUAN_ZF;
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(Api.WAPS_HOST+"/front-wap/coupon/account?type=%s&cityCode=%s", "1", AppSettingUtil.getCityNo(getActivity())));
                bundle.putString("title", "乐乐券");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(getContext(), bundle, true);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.ly_esf_lele_quan) {//二手房乐乐券
            StatisticUtil.onSpecialEvent("A70041344");
            loginType = LOGIN_LELE_QUAN_ESF;
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                //type：1租房券 2二手房券
                bundle.putString("url", String.format(Api.WAPS_HOST+"/front-wap/coupon/account?type=%s&cityCode=%s", "2", AppSettingUtil.getCityNo(getActivity())));
                bundle.putString("title", "乐乐券");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(getContext(), bundle, true);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.ly_collect_house) {//收藏房子
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A03744000", map);

            loginType = LOGIN_TYPE_COLLECT;
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                IntentUtil.gotoActivity(getActivity(), MyFocusActivity.class, bundle);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.ly_collect_xq) {//收藏小区
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A17665024", map);

            loginType = LOGIN_TYPE_COLLECT_XQ;
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putInt("toTab", 3);
                IntentUtil.gotoActivity(getActivity(), MyFocusActivity.class, bundle);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.ly_browse_record) {//浏览记录
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A52577280", map);

            IntentUtil.gotoActivity(getActivity(), BrowsingHistoryActivity.class);
        } else if (i == R.id.ly_user_card) {//卡劵
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A53000448", map);

            loginType = LOGIN_TYPE_CARD;
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wap/hd/cardCenter");
                bundle.putString("title", "奖券中心");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(getContext(), bundle, true);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.tv_user_lookhouse) {//我的看房
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A17662464", map);

            loginType = LOGIN_TYPE_KANFANG;
            if (UserInfoUtil.isLogin(getActivity())) {
                ArouteGoActivityUtil.goToActivity("/lookhouse/main");
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.tv_user_entrust) {//我负责的
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A71788288", map);

            loginType = LOGIN_TYPE_MANAGER;
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);//默认选中第一个
                IntentUtil.gotoActivity(getActivity(), MyEntrustRelativeActivity.class, bundle);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.tv_user_rent) {
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A45462784", map);

            loginType = LOGIN_TYPE_ZUYUE;
            if (UserInfoUtil.isLogin(getActivity())) {
                ArouteGoActivityUtil.goToActivity("/deal/rent");
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.tv_user_deal) {

            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A14432768", map);

            loginType = LOGIN_TYPE_JIAOYI;
            if (UserInfoUtil.isLogin(getActivity())) {
                ArouteGoActivityUtil.goToActivity("/deal/main");
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.tv_user_hetong) {
            HashMap map = new HashMap();
            map.put("userId", "" + UserInfoUtil.getId(getContext()));
            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A55504896", map);

            loginType = LOGIN_TYPE_HETONG;
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/contract/list?phone=%s", UserInfoUtil.getPhone(BaseApplication.getInstance())));
                bundle.putString("title", "我的合同");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(getActivity(), bundle, true);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.ly_house_release_sell) {
            StatisticUtil.onSpecialEvent("A12231936");
            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
            } else {
                // The sell and rent buttons set loginType only on this path, and onLoginSuccess
                // then opens ReleaseEntrustActivity with type 2 for sell or type 1 for rent.
                loginType = LOGIN_TYPE_ENTRUST_SELL;
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.ly_house_release_rent) {
            //统计
            StatisticUtil.onSpecialEvent("A38585088");

            if (UserInfoUtil.isLogin(getActivity())) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
            } else {
                loginType = LOGIN_TYPE_ENTRUST_RENT;
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.ly_house_release_addhouse) {
            //统计
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
            StatisticUtil.onSpecialEvent("A51501056", hashMap);

            loginType = LOGIN_TYPE_ADD_HOUSE;
            if (UserInfoUtil.isLogin(getActivity())) {
                IntentUtil.gotoActivity(getActivity(), OwenerAddHouseActivity.class);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.tv_house_default_add) {
            //统计
            StatisticUtil.onSpecialEvent("A96959744");

            loginType = LOGIN_TYPE_ADD_HOUSE;
            if (UserInfoUtil.isLogin(getActivity())) {
                IntentUtil.gotoActivity(getActivity(), OwenerAddHouseActivity.class);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            }
        } else if (i == R.id.view_user_agent_tv_more) {
            IntentUtil.gotoActivity(getActivity(), MyAgentListActivity.class);
        } else if (i == R.id.iv_agent) {
            // Without a workerId the agent page URL cannot be built, so the user gets a toast and
            // the click ends.
            if (agentEntity != null) {
                if (TextUtils.isEmpty(agentEntity.workerId)) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(getActivity(), bundle, true);
            }
        } else if (i == R.id.iv_agent_card) {
            if (agentEntity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agentEntity.workerId));
                bundle.putString("title", "经纪人执业认证");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(getActivity(), bundle, true);
            }
        } else if (i == R.id.iv_message) {
            if (agentEntity != null) {
                HashMap map = new HashMap();
                map.put("userId", "" + UserInfoUtil.getId(getContext()));
                map.put("workerId", agentEntity.workerId);
                map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A74856192", map);
            }
            // gotoChat is called even when agentEntity is null; startChat then shows the
            // incomplete-info toast, and the IM failure path calls CommonUtils.onCallConsultPhone
            // with empty strings.
            gotoChat(agentEntity, -1);
        } else if (i == R.id.iv_phone) {
            if (agentEntity != null) {
                HashMap map = new HashMap();
                map.put("userId", "" + UserInfoUtil.getId(getContext()));
                map.put("workerId", agentEntity.workerId);
                map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                map.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A28745472", map);

                try {
                    String mainNum = agentEntity.mainNum;
                    String extNum = agentEntity.extNum;
                    String mobile = agentEntity.mobile;
                    // Only an agent with state 1 can be called; any other state shows a toast
                    // instead.
                    if (agentEntity.state != 1) {
                        CommonUtils.toast(BaseApplication.getInstance(), "暂时无法联系", 2);
                        return;
                    }
                    CommonUtils.onCallAgentPhone(getActivity(), mainNum, extNum, mobile, agentEntity.mainExtNum);
                } catch (Exception e) {
                }
            }
        } else if (i == R.id.tv_tool_kefu) {
            //统计
            HashMap toolMap = new HashMap();
            toolMap.put("userId", "" + UserInfoUtil.getId(getContext()));
            StatisticUtil.onSpecialEvent("A32508416", toolMap);

            // The customer-service number comes from the string resource tell_phone_400 and is
            // passed as the mobile argument, with the other numbers empty.
            CommonUtils.onCallAgentPhone(getActivity(), "", "", getContext().getString(R.string.tell_phone_400), "");
        }
    }

    /**
     * 获取个人中心个性化配置信息
     */
    private void getUserConfigurationInfo() {
        String cityNo = AppSettingUtil.getCityNo(getContext());
        Map map = new HashMap();
        map.put("version", "" + AppInfo.getInstance(getContext()).getVersionCode());
        map.put("cityCode", cityNo);
        map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
        map.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));

        Util.request("/stewardnew/user/getPersonalCenterBannerAndCommodities", map, new CommonResultCallback<NewUserConfigurationResponse>(NewUserConfigurationResponse.class) {
            @Override
            public void onResult(NewUserConfigurationResponse response) {
                if (isDetached() || getActivity() == null)
                    return;
                if (response.success && response.data != null) {
                    agentEntity = response.data.myAgent;
                    waistBanner = response.data.waistBanner;
                    conponCount = response.data.conponCount;
                    xqCount = response.data.xqCount;
                    houseCount = response.data.houseCount;
                    userCollectorCount = response.data.userCollectorCount;

                    // The fields must be assigned before this call, because setUserConfigtionInfo
                    // and setAgentInfo read them and not the response.
                    setUserConfigtionInfo();
                    //身份认证
                    if (!TextUtils.isEmpty(response.data.identityTagName)) {
                        mTvUserShenfen.setText(response.data.identityTagName);
                        mTvUserShenfen.setVisibility(View.VISIBLE);
                    } else {
                        mTvUserShenfen.setVisibility(View.GONE);
                    }
                    //租房乐乐券
                    if (response.data.zfHappyTicket > 0) {
                        tvZfLeleQuan.setText("" + response.data.zfHappyTicket);
                        tvZfLeleQuanUnit.setVisibility(View.VISIBLE);
                    } else {
                        tvZfLeleQuan.setText("-");
                        tvZfLeleQuanUnit.setVisibility(View.GONE);
                    }
                    //二手房乐乐券
                    if (response.data.esfHappyTicket > 0) {
                        tvEsfLeleQuan.setText("" + response.data.esfHappyTicket);
                        tvEsfLeleQuanUnit.setVisibility(View.VISIBLE);
                    } else {
                        tvEsfLeleQuan.setText("-");
                        tvEsfLeleQuanUnit.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtil.reLogin(UserCenterFragment.this, getActivity(), response.errorCode, response.errorMsg, null);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!isDetached() && getActivity() == null) {
                }
            }
        });
    }

    /**
     * 设置个性化配置信息
     *
     */
    private void setUserConfigtionInfo() {
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            mTvCollectHouse.setText(String.valueOf(userCollectorCount));
            mTvBrowseRecord.setText(String.valueOf(browseCount));
            mTvCollectXq.setText(String.valueOf(xqCount));
            mTvUserCard.setText(String.valueOf(conponCount));
        } else {
            mTvCollectHouse.setText("-");
            mTvBrowseRecord.setText(String.valueOf(browseCount));
            mTvCollectXq.setText("-");
            mTvUserCard.setText("-");
        }

        //腰部banner
        if (waistBanner != null && waistBanner.size() > 0) {
            mUserTvBanner.setVisibility(View.VISIBLE);
            initVp();
        } else {
            mUserTvBanner.setVisibility(View.GONE);
        }
        setAgentInfo();
    }

    /**
     * 打开聊天页面
     *
     * @param item
     * @param consultType
     */
    private void gotoChat(AgentEntity item, int consultType) {
        // Proceeds only when NetWorkUtil.isNetWorkAvailable returns true. A false result shows the
        // no-network toast. toTripartiteLogin uses the same test.
        if (NetWorkUtil.isNetWorkAvailable(BaseApplication.getInstance())) {
            // The IM service is looked up through ARouter on each use. If it is not logged in, a
            // one-shot result listener is set before imLogin is called, so the chat starts, or the
            // phone fallback runs, only after the IM login result arrives.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                startChat(item, consultType);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap map = new HashMap();
                        map.put("type", "1");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "成功");
                        map.put("houseType", "个人中心");
                        StatisticUtil.onSpecialEvent("A15904000", map);

                        startChat(item, consultType);
                    }

                    @Override
                    public void onFailure(int code) {
                        HashMap map = new HashMap();
                        map.put("type", "0");
                        map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "错误码：" + code);
                        map.put("houseType", "个人中心");
                        StatisticUtil.onSpecialEvent("A15904000", map);

                        // When IM login fails, the user is offered a phone call instead, using the
                        // agent's numbers when available and empty strings otherwise.
                        if (item != null) {
                            CommonUtils.onCallConsultPhone(getActivity(), item.workerId, item.mainNum, item.extNum, item.mobile, item.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(getActivity(), "", "", "", "", "");
                        }
                    }
                });
                //IM登录
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(BaseApplication.getInstance(), "网络不可用，请检查网络", 2);
        }
    }

    /**
     * 开始与经纪人聊天
     *
     * @param item
     * @param consultType
     */
    private void startChat(AgentEntity item, int consultType) {

        if (item != null &&!TextUtils.isEmpty(item.workerNo) && !TextUtils.isEmpty(item.workerId) && !TextUtils.isEmpty(item.name)) {

            if (item.state != 1) {
                CommonUtils.toast(BaseApplication.getInstance(), "暂时无法联系", 2);
                return;
            }

            String workModel = item.tagsNew != null && item.tagsNew.size() > 0 ? item.tagsNew.get(0) : "";
            IMUserRecord imUserRecord = new IMUserRecord(null, item.workerNo, item.workerId, item.name, item
                    .storePlace, item.portrait, item.mobile, item.mainNum, item.extNum, item.mainExtNum, workModel);
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, getActivity(), imUserRecord, null);
            // After the consultation is opened, the agent's workerNo is saved through
            // CommonUtils.saveUserConsultInfo.
            CommonUtils.saveUserConsultInfo(item.workerNo);
        } else {
            CommonUtils.toast(BaseApplication.getInstance(), "经纪人信息不全", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 获取我的房子和委托列表
     */
    public void getMyhouseList() {
        Map keyMap = new HashMap();
        keyMap.put("mobile", UserInfoUtil.getUserInfo(getContext()).mobile);
        keyMap.put("userId", "" + UserInfoUtil.getId(getContext()));
        VerifyUtil.getKeyMap(getContext(), keyMap);
        Util.request("/stewardnew/userHouse/houseAndEntrustList", keyMap, new CommonResultCallback<MyHouseAndAddHouseListResult>(MyHouseAndAddHouseListResult.class) {
            @Override
            public void onResult(MyHouseAndAddHouseListResult result) {
                if (isDetached() || getActivity() == null)
                    return;
                List<MyHouseAndAddHouseEntity> list = new ArrayList<>();
                if (result == null || !result.success)
                    return;
                if (result.data != null) {
                    //添加的房子
                    if (result.data.houseInfoList != null && result.data.houseInfoList.size() > 0) {
                        for (MyAddHouseEntity houseInfo : result.data.houseInfoList) {
                            MyHouseAndAddHouseEntity item = new MyHouseAndAddHouseEntity();
                            item.type = 1;
                            item.houseInfoEntity = houseInfo;
                            item.updateTime = houseInfo.updateDate;
                            list.add(item);
                        }
                    }
                    //委托的房子
                    if (result.data.entrustList != null && result.data.entrustList.size() > 0) {
                        for (MyHouseEntity entrust : result.data.entrustList) {
                            MyHouseAndAddHouseEntity item = new MyHouseAndAddHouseEntity();
                            item.type = 2;
                            item.entrustEntity = entrust;
                            item.updateTime = entrust.updateTime;
                            list.add(item);
                        }
                    }
                }
                // Example: added houses with updateTime 200 and 100 and an entrust with 150, plus
                // the add entry at -1, sort to 200, 150, 100, -1, so the add entry is always last.
                if (list.size() > 0) {
                    //type 3 为末尾的添加入口，updateTime为-1保证排序后在最后
                    MyHouseAndAddHouseEntity addItem = new MyHouseAndAddHouseEntity();
                    addItem.type = 3;
                    addItem.updateTime = -1L;
                    list.add(addItem);
                    //按更新时间倒序
                    Collections.sort(list, new Comparator<MyHouseAndAddHouseEntity>() {
                        @Override
                        public int compare(MyHouseAndAddHouseEntity o1, MyHouseAndAddHouseEntity o2) {
                            // The comparator returns 1 when o2 is newer, placing o2 first, which
                            // sorts in descending updateTime order; equal times keep their order.
                            if (o2.updateTime - o1.updateTime > 0L) {
                                return 1;
                            }
                            if (o2.updateTime - o1.updateTime < 0L) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    // First build creates the pages. An equal size copies the new items into the
                    // same list object and redraws the existing pages, whose holders were built
                    // with the same size. A different size rebuilds the pages.
                    if (myHouseEntityList == null) {
                        myHouseEntityList = new ArrayList<>();
                        myHouseEntityList.addAll(list);
                        setMyHouseInfo(myHouseEntityList);
                    } else if (myHouseEntityList.size() == list.size()) {
                        myHouseEntityList.clear();
                        myHouseEntityList.addAll(list);
                        mLvHouseNomarl.notifyItemRangeChanged(0, myHouseEntityList.size());
                    } else {
                        myHouseEntityList.clear();
                        myHouseEntityList.addAll(list);
                        setMyHouseInfo(myHouseEntityList);
                    }
                    mLyHouseDefault.setVisibility(View.GONE);
                    mLyHouseNormal.setVisibility(View.VISIBLE);
                    mLyHouseReleaseAddHouse.setVisibility(View.VISIBLE);
                    mVLineHouseReleaseAddHouse.setVisibility(View.VISIBLE);
                    if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")) {
                        mTvHouseReleaseAddHouse.setText("添加房产");
                    } else {
                        mTvHouseReleaseAddHouse.setText("房屋估值");
                    }
                    //指示器
                    mLlMyhouseIndicator.setVisibility(View.VISIBLE);
                    // The indicator is a single 5×3 dp child that onPageSelected moves along the
                    // track by changing its left margin.
                    mLlMyhouseIndicator.removeAllViews();
                    View indicator = new View(BaseApplication.getInstance());
                    indicator.setLayoutParams(new LinearLayout.LayoutParams(DeviceUtil.dip2px(BaseApplication.getInstance(), 5), DeviceUtil.dip2px(BaseApplication.getInstance(), 3)));
                    indicator.setBackgroundResource(R.drawable.bg_user_myhouse_indicator_checked);
                    mLlMyhouseIndicator.addView(indicator);
                    // Track width is 5 dp per entry, capped at 100 dp. For example, 4 entries give
                    // 20 dp, and 21 or more give 100 dp; 20 entries also give exactly 100 dp.
                    if (list.size() > 20) {
                        mLlMyhouseIndicator.getLayoutParams().width = DeviceUtil.dip2px(BaseApplication.getInstance(), 100);
                    } else {
                        mLlMyhouseIndicator.getLayoutParams().width = list.size() * DeviceUtil.dip2px(BaseApplication.getInstance(), 5);
                    }
                } else {
                    mLlMyhouseIndicator.setVisibility(View.GONE);
                    mLyHouseDefault.setVisibility(View.VISIBLE);
                    mLyHouseNormal.setVisibility(View.GONE);
                    mLyHouseReleaseAddHouse.setVisibility(View.GONE);
                    mVLineHouseReleaseAddHouse.setVisibility(View.GONE);
                    if (AppSettingUtil.getCityNo(BaseApplication.getInstance()).equals("000002")) {
                        mTvHouseDefaultTitle.setText("添加我的房子，了解市场行情");
                        mTvHouseDefaultSubTitle.setText("掌握实时小区政策变化与交易动态");
                        mTvHouseDefaultAdd.setText("+立即添加");
                    } else {
                        mTvHouseDefaultTitle.setText("添加我的房子，了解房屋估值");
                        mTvHouseDefaultSubTitle.setText("随时掌握房屋价值和市场行情走势");
                        mTvHouseDefaultAdd.setText("+立即估价");
                    }
                    mMyHouseEntity = null;
                    myHouseEntityList = null;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 打开委托房源的管理小程序
     */
    private void openEntrustDetail(MyHouseEntity entrustEntity) {
        String workerId;
        if (entrustEntity.agent != null) {
            workerId = entrustEntity.agent.workerId;
        } else {
            workerId = "";
        }
        MinAppInitiate.getInstance().startMinAppDetail(getActivity(), CommonUtils.isOnLineRelease() ? "18" : "21", "", "", "", "",
                String.format("index.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&userId=%s&ssid=%s",
                        "" + entrustEntity.houseId, "" + entrustEntity.entrustId, "" + entrustEntity.rsType, workerId,
                        UserInfoUtil.getId(BaseApplication.getInstance()), DSAgent.getCommonHeaders().get("ssid")));
    }

    /**
     * 设置我的房子轮播
     */
    private void setMyHouseInfo(final List<MyHouseAndAddHouseEntity> datas) {
        if (datas == null || datas.size() <= 0) {
            mLyHouseNormal.setVisibility(View.GONE);
            return;
        }
        // The counter leaves out the trailing add entry. For example, 3 entries (2 houses and the
        // add entry) show "1/2"; a single entry hides the counter.
        if (datas.size() > 1) {
            mTvHousePageIndex1.setText(String.format(Locale.CHINESE, "1/%d", datas.size() - 1));
            mTvHousePageIndex1.setVisibility(View.VISIBLE);
        } else {
            mTvHousePageIndex1.setVisibility(View.INVISIBLE);
        }
        mLvHouseNomarl.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new UserHouseViewHolder(itemView, datas.size(), new UserHouseViewHolder.OnUserHouseItemClickListener() {
                    @Override
                    public void onSellHouse(int position) {
                        if (position < 0) return;
                        try {
                            HashMap map = new HashMap();
                            map.put("fhId", "" + myHouseEntityList.get(position).houseInfoEntity.fhId);
                            map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                            StatisticUtil.onSpecialEvent("A56907520", map);
                        } catch (Exception e) {
                        }
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 2);
                        bundle.putParcelable("houseInfo", myHouseEntityList.get(position).houseInfoEntity);
                        IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
                    }

                    @Override
                    public void onGuanLiHouse(int position) {
                        if (position < 0) return;
                        // Only entrusts (type 2) react. gpState 2 opens the management mini app, 3
                        // or 4 open the deal page, and any other state does nothing.
                        mMyHouseEntity = datas.get(position);
                        if (mMyHouseEntity != null && mMyHouseEntity.type == 2) {
                            MyHouseEntity entrustEntity = mMyHouseEntity.entrustEntity;
                            if (entrustEntity.gpState != 2) {
                                if (entrustEntity.gpState == 3 || entrustEntity.gpState == 4) {
                                    ArouteGoActivityUtil.goToActivity("/deal/main");
                                }
                                return;
                            }
                            openEntrustDetail(entrustEntity);
                        }
                    }

                    @Override
                    public void onAddHouse(int position) {
                        StatisticUtil.onSpecialEvent("A96959744");
                        loginType = LOGIN_TYPE_ADD_HOUSE;
                        if (UserInfoUtil.isLogin(getActivity())) {
                            IntentUtil.gotoActivity(getActivity(), OwenerAddHouseActivity.class);
                        } else {
                            LoginResultManager.getInstance().goToHalfLogin(UserCenterFragment.this, getActivity(), "", "");
                        }
                    }
                });
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_user_center_house;
            }
        }, datas);
        mLvHouseNomarl.setOnItemClickListener(new com.belrario.common.widget.bannerview.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position < 0) return;
                mMyHouseEntity = datas.get(position);
                if (mMyHouseEntity == null) return;
                // Added houses open their detail screen by id. Entrusts follow the same gpState
                // rules as the manage action. The add entry (type 3) does nothing here and is
                // handled by onAddHouse.
                if (mMyHouseEntity.type == 1) {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                    StatisticUtil.onSpecialEvent("A92645888", hashMap);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", "" + mMyHouseEntity.houseInfoEntity.id);
                    IntentUtil.gotoActivity(getActivity(), OwenerAddHouseDetailActivity.class, bundle);
                } else if (mMyHouseEntity.type == 2) {
                    StatisticUtil.onSpecialEvent("A79219968");
                    MyHouseEntity entrustEntity = mMyHouseEntity.entrustEntity;
                    if (entrustEntity.gpState != 2) {
                        if (entrustEntity.gpState == 3 || entrustEntity.gpState == 4) {
                            ArouteGoActivityUtil.goToActivity("/deal/main");
                        }
                        return;
                    }
                    openEntrustDetail(entrustEntity);
                }
            }
        });
        mLvHouseNomarl.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // The last page is the add entry, so the counter is hidden there. For example,
                // with 3 entries, index 1 shows "2/2" and index 2 hides the counter.
                if (index != datas.size() - 1) {
                    mTvHousePageIndex1.setText(String.format(Locale.CHINESE, "%d/%d", index + 1, datas.size() - 1));
                    mTvHousePageIndex1.setVisibility(View.VISIBLE);
                } else {
                    mTvHousePageIndex1.setVisibility(View.INVISIBLE);
                }
                //移动指示器
                View childAt = mLlMyhouseIndicator.getChildAt(0);
                if (childAt != null) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
                    // Each page moves the indicator one equal step along the track. For example, a
                    // 60 px track with 4 entries gives a 15 px step, so index 2 sets a 30 px
                    // margin; the division is integer.
                    layoutParams.leftMargin = index * (mLlMyhouseIndicator.getWidth() / datas.size());
                    childAt.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });
        mLyHouseNormal.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化腰部banner
     */
    private void initVp() {
        int screenWidth = DeviceUtil.getScreenWidth(getActivity());
        int dpToPx = DimensionUtil.dpToPx(67);
        mUserTvBanner.setWidthAndHeight(screenWidth, dpToPx);
        mUserTvBanner
                .setPages(new CBViewHolderCreator() {
                    @Override
                    public Holder createHolder(View itemView) {
                        return new ItemViewHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_config_esf_banner;
                    }
                }, waistBanner)
                .setPageIndicator(new int[]{R.drawable.config_esf_banner_point_nor, R.drawable.config_esf_banner_point_sel})
                .setOnItemClickListener(new com.belrario.common.widget.bannerview.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        NewUserConfigurationResponse.DataBean.WaistBannerBean item = waistBanner.get(position);
                        if (item == null) return;
                        // A valid uniqueKey on the banner item is itself used as the statistics
                        // event id, together with the user and ad ids.
                        if (TextUtil.isValidate(item.getUniqueKey())) {
                            HashMap map = new HashMap();
                            map.put("userId", "" + UserInfoUtil.getId(getContext()));
                            map.put("adId", "" + item.getId());
                            StatisticUtil.onSpecialEvent(item.getUniqueKey(), map);
                        }

                        if (!TextUtils.isEmpty(item.getLink())) {
                            String link = item.getLink();
                            // Links are matched by substring in this order: /toInvite, /toZhaoPin,
                            // /shunDaiBao, then any other link opens in the H5 page. A link
                            // containing more than one marker takes the first match.
                            if (link.contains("/toInvite")) {//邀友赚钱
                                MinAppList minAppList = new MinAppList();
                                if (!CommonUtils.isOnLineRelease()) {
                                    minAppList.setId("6");
                                } else {
                                    minAppList.setId("6");//邀友赚钱的工具参数id
                                }
                                minAppList.setIcon("");
                                minAppList.setName("");
                                MinAppInitiate.getInstance().startMinApp(getActivity(), minAppList, minAppList.getId(), minAppList.getIcon(), minAppList.getName());
                            } else if (link.contains("/toZhaoPin")) {//招聘小程序
                                // Passes true to gotoHRWXMiniProgram for the online release and
                                // false otherwise; the page path is the same in both cases.
                                if (CommonUtils.isOnLineRelease()) {
                                    CommonUtils.gotoHRWXMiniProgram("/pages/index/index", true);
                                } else {
                                    CommonUtils.gotoHRWXMiniProgram("/pages/index/index", false);
                                }
                            } else if (link.contains("/shunDaiBao")) {//顺贷宝工具列表页
                                IntentUtil.gotoActivity(getActivity(), ShunDaiBaoListActivity.class);
                            } else {//其他活动Banner跳转
                                Bundle bundle = new Bundle();
                                bundle.putString("url", item.getLink());
                                bundle.putString("title", "");
                                CommonH5Activity.start(getContext(), bundle, true);
                            }

                        }

                    }
                });
        // Looping requires at least two pages; startLoop is called only if the banner is not
        // already turning, and a single page stops any turning left from an earlier list.
        if (waistBanner.size() > 1) {
            mUserTvBanner.setPointViewVisible(true);
            mUserTvBanner.setCanLoop(true);
            if (!mUserTvBanner.isTurning()) {
                startLoop(true);
            }
        } else {
            mUserTvBanner.setPointViewVisible(false);
            mUserTvBanner.setCanLoop(false);
            if (mUserTvBanner.isTurning()) {
                mUserTvBanner.stopTurning();
            }
        }
    }

    /**
     * 启动循环轮播
     * restart 是否重新开始轮播
     */
    public void startLoop(boolean restart) {
        try {
            if (waistBanner.size() > 1) {//当轮播界面的size大于1时才轮播
                mUserTvBanner.stopTurning();
                if (restart) {
                    mUserTvBanner.startTurning(5000);
                }
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onLoginOut() {
        // Hides the identity tag and reloads recommendations for the logged-out state.
        mTvUserShenfen.setVisibility(View.GONE);
        getRecommendHouses();
    }

    /**
     * 查询浏览记录
     */
    public void queryBrowseRecord() {
        if (!isBrowsing) {
            new BrowsingRecordAsyncTask().execute();
        }
    }

    /**
     * Reads saved see-house records in the background, turns each into a BrowsingRecordBean by
     * house type, and keeps those within 31 days. The result is shown on the main thread.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<BrowsingRecordBean>> {
        @Override
        protected List<BrowsingRecordBean> doInBackground(Void... params) {
            isBrowsing = true;
            List<SeeHouseRecord> seeHouseRecords = SeeHouseRecordUtils.getSeeHouseRecordList(getActivity());
            List<BrowsingRecordBean> list = new ArrayList<>();
            if (seeHouseRecords != null && seeHouseRecords.size() > 0) {
                for (SeeHouseRecord item : seeHouseRecords) {
                    BrowsingRecordBean browsingRecordBean = new BrowsingRecordBean();
                    long differ = TimeUtil.getTodayOrYesterday(item.getCreateTime());
                    // Type 1 is parsed as ZFEntity, 2 as ESFEntity, and anything else as XFEntity,
                    // matching what registerViewHolder saves. Every record is parsed before the
                    // age test.
                    if (item.getHouseType().intValue() == 1) {
                        browsingRecordBean.zfItemEntity = JSON.parseObject(item.getJsonData(), ZFEntity.class);
                    } else if (item.getHouseType().intValue() == 2) {
                        browsingRecordBean.esfItemEntity = JSON.parseObject(item.getJsonData(), ESFEntity.class);
                    } else {
                        browsingRecordBean.xfItemEntity = JSON.parseObject(item.getJsonData(), XFEntity.class);
                    }
                    //只统计31天内的记录
                    if (differ <= 0 && differ >= -31) {
                        list.add(browsingRecordBean);
                    }
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<BrowsingRecordBean> browsingRecordBeans) {
            super.onPostExecute(browsingRecordBeans);
            if (isDetached() || getActivity() == null)
                return;
            // An empty result leaves browseCount and its text unchanged.
            if (browsingRecordBeans != null && browsingRecordBeans.size() > 0) {
                browseCount = browsingRecordBeans.size();
                mTvBrowseRecord.setText(String.valueOf(browseCount));
            }
            isBrowsing = false;
        }
    }

    /**
     * 获取用户实名认证信息
     */
    public void getUserShimingInfo() {
        final HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        VerifyUtil.getKeyMap(getContext(), keyMap);
        Util.request("/stewardnew/owner/getAuthenticationInfo", keyMap, new CommonResultCallback<ShimingRenzhengInfoResult>(ShimingRenzhengInfoResult.class) {
            @Override
            public void onResult(ShimingRenzhengInfoResult result) {
                Consts.isRengongShenhe = false;
                Consts.isShimingRenzheng = false;
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (result != null && result.success && result.data != null) {
                    certificationUrl = result.data.certificationUrl;
                    businessUrl = result.data.businessUrl;
                    if (result.data.authenticationInfo != null) {
                        // verifiedWay 4 is the case the code comment marks as passed by manual
                        // review; it sets Consts.isRengongShenhe, which blocks business
                        // verification in onClick.
                        if (result.data.authenticationInfo.verifiedWay == 4) {//人工审核通过的认证
                            Consts.isRengongShenhe = true;
                            mTvUserShiming.setText("实名认证>");
                        }
                        if (result.data.authenticationInfo.threeAuthStatus == 2) {//已认证
                            Consts.isShimingRenzheng = true;
                            String chName = result.data.authenticationInfo.name;
                            if (!TextUtils.isEmpty(chName)) {
                                // Names longer than one character are masked to their first
                                // character plus "*>". For example, "AB" becomes "A*>"; a
                                // one-character name is shown as-is without ">".
                                if (chName.length() > 1) {
                                    chName = chName.substring(0, 1);
                                    chName = chName + "*>";
                                }
                                mTvUserShiming.setText(chName);
                            }
                        } else {
                            mTvUserShiming.setText("实名认证>");
                        }
                    } else {
                        mTvUserShiming.setText("实名认证>");
                    }
                    if (!TextUtils.isEmpty(result.data.businessAuthenticationInfo)) {
                        try {
                            // businessAuthenticationInfo is a JSON string whose "data" field is
                            // itself a JSON string, so it is parsed twice. A missing
                            // enterpriseAuth throws when unboxed, and every failure lands in the
                            // catch, which shows the default text.
                            String data = JSON.parseObject(result.data.businessAuthenticationInfo).getString("data");
                            JSONObject jsonObject = JSON.parseObject(data);
                            boolean enterpriseAuth = jsonObject.getBoolean("enterpriseAuth");
                            String enterpriseAuthName = jsonObject.getString("enterpriseAuthName");
                            if (enterpriseAuth && !TextUtils.isEmpty(enterpriseAuthName)) {
                                // Names longer than 4 characters are cut to 4 plus "*>". For
                                // example, "ABCDEF" becomes "ABCD*>"; "ABCD" is shown unchanged.
                                if (enterpriseAuthName.length() > 4) {
                                    enterpriseAuthName = enterpriseAuthName.substring(0, 4);
                                    enterpriseAuthName = enterpriseAuthName + "*>";
                                }
                                mTvUserQiye.setText(enterpriseAuthName);
                            } else {
                                mTvUserQiye.setText("企业认证>");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            mTvUserQiye.setText("企业认证>");
                        }
                    } else {
                        mTvUserQiye.setText("企业认证>");
                    }
                    if (result.data.entrustUser) {
                        mTvWeiMaiYezhu.setVisibility(View.VISIBLE);
                    } else {
                        mTvWeiMaiYezhu.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                Consts.isRengongShenhe = false;
                Consts.isShimingRenzheng = false;
            }
        });
    }

    /**
     * 获取推荐房源
     */
    public void getRecommendHouses() {
        HashMap<String, String> keyMap = new HashMap<>();
        keyMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        VerifyUtil.getKeyMap(getContext(), keyMap);
        Util.request("/stewardnew/user/getRecommedHouses", keyMap, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                esfViews.clear();
                zfViews.clear();
                if (result != null && result.success && result.data != null) {
                    String esfsJson = result.data.getString("esfs");
                    if (!TextUtil.isEmpty(esfsJson)) {
                        esfRecommendList = JSON.parseArray(esfsJson, ESFEntity.class);
                    }
                    String zfsJson = result.data.getString("zfs");
                    if (!TextUtil.isEmpty(zfsJson)) {
                        zfRecommendList = JSON.parseArray(zfsJson, ZFEntity.class);
                    }
                    if (curIndex == 0) {
                        mListAdapter.addAllItem(esfRecommendList, true);
                    } else {
                        mListAdapter.addAllItem(zfRecommendList, true);
                    }
                    // A one-shot layout listener runs browse() after the new items are laid out,
                    // then removes itself so later layouts do not trigger it again.
                    rvHouse.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            browse();
                            rvHouse.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                esfViews.clear();
                zfViews.clear();
            }
        });

    }

    /**
     * Child views captured the first time browse() runs after each reload. The index of a view in
     * this list is used as the index into the matching entity list.
     */
    private List<View> esfViews = new ArrayList<>();
    private List<View> zfViews = new ArrayList<>();

    /**
     * Reports exposure for recommendation items that are on screen. The scroll view's hit rect is
     * used as the visibility area, and entity.isBrowse ensures each entity is reported once. Newly
     * loaded entities start unreported. Any exception is swallowed.
     */
    private void browse() {
        try {
            Rect rect = new Rect();
            mNestslView.getHitRect(rect);
            //二手房推荐
            if (curIndex == 0) {
                if (esfRecommendList.size() == 0) return;
                int end;
                if (layoutManagerRecommend != null) {
                    end = layoutManagerRecommend.findLastVisibleItemPosition();
                } else {
                    end = 0;
                }
                if (esfViews.size() == 0) {
                    // Captures children 0 through the last visible adapter position. For example,
                    // if positions 0 to 2 are visible, three views are cached and later calls
                    // re-test only those three.
                    for (int i = 0; i <= end; i++) {
                        esfViews.add(rvHouse.getChildAt(i));
                    }
                }
                //可见且未统计过的item上报曝光
                for (int i = 0; i < esfViews.size(); i++) {
                    View view = esfViews.get(i);
                    ESFEntity entity = esfRecommendList.get(i);
                    // getLocalVisibleRect is true when part of the view is visible; the first time
                    // that holds, the entity is flagged and one event is sent with its list index
                    // as positionId.
                    if (view != null && view.getLocalVisibleRect(rect)) {
                        if (!entity.isBrowse) {
                            entity.isBrowse = true;
                            HashMap map = new HashMap();
                            map.put("houseType", "2");
                            map.put("fhId", "" + entity.houseId);
                            map.put("ssid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
                            map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                            map.put("positionId", "" + i);
                            map.put("uniqueKey", entity.uniqueKey);
                            StatisticUtil.onSpecialEvent("A61417472", map);
                        }
                    }
                }
            } else {
                //租房推荐
                if (zfRecommendList.size() == 0) return;
                int end;
                if (layoutManagerRecommend != null) {
                    end = layoutManagerRecommend.findLastVisibleItemPosition();
                } else {
                    end = 0;
                }
                if (zfViews.size() == 0) {
                    for (int i = 0; i <= end; i++) {
                        zfViews.add(rvHouse.getChildAt(i));
                    }
                }
                //可见且未统计过的item上报曝光
                for (int i = 0; i < zfViews.size(); i++) {
                    View view = zfViews.get(i);
                    ZFEntity entity = zfRecommendList.get(i);
                    if (view != null && view.getLocalVisibleRect(rect)) {
                        if (!entity.isBrowse) {
                            entity.isBrowse = true;
                            HashMap map = new HashMap();
                            map.put("houseType", "1");
                            map.put("fhId", "" + entity.houseId);
                            map.put("ssid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
                            map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                            map.put("positionId", "" + i);
                            map.put("uniqueKey", entity.uniqueKey);
                            StatisticUtil.onSpecialEvent("A07758592", map);
                        }
                    }
                }
            }
        } catch (Exception e) {//防止数据未加载完成时切出界面导致的崩溃
        }
    }

    /**
     * banner
     */
    class ItemViewHolder extends Holder<NewUserConfigurationResponse.DataBean.WaistBannerBean> {
        private ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_home_ad_type1);
        }

        @Override
        public void updateUI(NewUserConfigurationResponse.DataBean.WaistBannerBean data) {
            String imageUrl = "";
            if (null == data || TextUtils.isEmpty(data.getUrl())) {
                imageUrl = "";
            } else {
                imageUrl = data.getUrl();
            }
            // 8 dp corner radius. An empty URL skips the Glide load, so the view keeps whatever it
            // showed before.
            CornerTransform cornerTransform = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 8));
            cornerTransform.setExceptCorner(false, false, false, false);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.mipmap.icon_focus_default_photo)
                    .transform(cornerTransform)
                    .dontAnimate();
            if (!TextUtils.isEmpty(imageUrl))
                Glide.with(BaseApplication.getInstance()).asBitmap().load(imageUrl).apply(requestOptions).into(imageView);
        }
    }

    /****** 第三方登录 start ******/
    private QQUserInfoEntity qqUserInfoEntity;//qq登录时需要保存
    private OnWeiXinOpenIdResult.DataBean.WeiXinUserInfo weiXinUserInfo;//微信登录时需要保存
    /**
     * These values also travel as sourceType in the openId queries and as the loginType extra to
     * the binding screen; toTripartiteLogin maps them to share platforms 11 and 10.
     */
    private static int LOGINQQ = 1;
    private static int LOGINWX = 3;
    /**
     * Mobile number found for the openId by toOpenIdGetPhone; toGetPublicKey sends it to request
     * the key pair.
     */
    private String phoneStr;
    /**
     * 登录成功后的秘钥
     */
    private String loginSucceedPublicKey;
    /**
     * WeChat unionid from getWxOpenId; toBindingPhone adds it to the binding extras only when
     * non-empty.
     */
    private String unionId;

    /**
     * 调第三方登录
     */
    private void toTripartiteLogin() {
        if (!NetWorkUtil.isNetWorkAvailable(BaseApplication.getInstance())) {
            return;
        }
        // LOGINQQ maps to platform 11 and LOGINWX to 10; any other value leaves -1.
        int platform= -1;
        if (tripartiteLoginType == LOGINQQ)    //qq登录
            platform= 11;
        else if (tripartiteLoginType == LOGINWX)    //微信登录
            platform= 10;

        Share.getInstance().login(getActivity(), platform, new OnShareListener() {
            @Override
            public void onComplete(int requestCode, String data) {
                if (TextUtils.isEmpty(data)) return;
                try {
                    // requestCode 10 returns a code that getWxOpenId exchanges for the openid. 11
                    // returns QQ user JSON whose openID goes straight to toOpenIdGetPhone. A parse
                    // failure shows the phone-login toast.
                    if (requestCode == 10) {//微信
                        if (!TextUtils.isEmpty(data)) {
                            getWxOpenId(data);
                        }
                    } else if (requestCode == 11) {//qq
                        if (!TextUtils.isEmpty(data)) {
                            qqUserInfoEntity = JSON.parseObject(data, QQUserInfoEntity.class);
                            if (qqUserInfoEntity != null && !TextUtils.isEmpty(qqUserInfoEntity.openID)) {
                                toOpenIdGetPhone(qqUserInfoEntity.openID);
                            }
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), "登录失败,请用手机号登录", 2);
                }
            }

            @Override
            public void onCancel(int requestCode, String data) {
                CommonUtils.toast(BaseApplication.getInstance(), "取消登录", 2);
            }

            @Override
            public void onError(int requestCode, String data) {
                CommonUtils.toast(BaseApplication.getInstance(), "登录失败", 2);
            }
        });
    }

    /**
     * Looks up the account for an openId. A reply with user info stores the login and refreshes
     * the screen; a successful reply without user info opens the binding screen; an unsuccessful
     * reply shows a toast.
     */
    private void verificationIsBindingPhone(String openOrUniId) {
        Map keyMap = new HashMap();
        keyMap.put("openId", openOrUniId);
        keyMap.put("sourceType", tripartiteLoginType + "");
        Util.request("/stewardnew/user/queryByOpenId", keyMap, new CommonResultCallback<LoginResult>(LoginResult.class) {
            @Override
            public void onResult(LoginResult result) {
                if (result != null && result.success) {//查询成功
                    if (result.data != null && result.data.userInfo != null) {
                        if (result.data != null && result.data.userInfo != null) {
                            LoginResult.LoginEntity data = result.data;
                            // A WeChat avatar fills in an empty server portrait, both locally and
                            // on the server through updateInfo.
                            if (weiXinUserInfo != null && TextUtils.isEmpty(result.data.userInfo.portrait)) {
                                data.userInfo.portrait = weiXinUserInfo.headimgurl;
                                Map imageMap = new HashMap();
                                imageMap.put("imageUrl", weiXinUserInfo.headimgurl);
                                updateInfo(imageMap);
                            }
                            // The login must be stored before afterLogin and getUserInfo so that
                            // the refresh sees the logged-in state.
                            LoginUtil.setLoginInfo(data, loginSucceedPublicKey);
                            CommonUtils.toast(BaseApplication.getInstance(), "登录成功", 2);
                            LoginUtil.afterLogin(getActivity(), 1);
                            getUserInfo();
                            initToolsData();
                        }
                    } else {
                        toBindingPhone(openOrUniId);
                    }
                } else {//查询失败
                    CommonUtils.toast(BaseApplication.getInstance(), "登录失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * Gathers nickname, gender and avatar from the saved third-party profile and opens the binding
     * screen. QQ gender "男" maps to "1", any other non-empty value to "2", and empty to "". QQ
     * prefers figureurl_qq_2 over figureurl_qq_1. Other login types open nothing.
     */
    private void toBindingPhone(String openOrUniId) {
        if (tripartiteLoginType == LOGINQQ) {
            String nickname = "";
            String accountType = "";
            String portrait = "";
            if (qqUserInfoEntity != null && qqUserInfoEntity.qqUserInfo != null) {
                if (!TextUtils.isEmpty(qqUserInfoEntity.qqUserInfo.nickname)) {
                    nickname = qqUserInfoEntity.qqUserInfo.nickname;
                }
                if (!TextUtils.isEmpty(qqUserInfoEntity.qqUserInfo.gender)) {
                    if ("男".equals(qqUserInfoEntity.qqUserInfo.gender)) {
                        accountType = "1";
                    } else {
                        accountType = "2";
                    }
                }
                if (!TextUtils.isEmpty(qqUserInfoEntity.qqUserInfo.figureurl_qq_2)) {
                    portrait = qqUserInfoEntity.qqUserInfo.figureurl_qq_2;
                } else if (!TextUtils.isEmpty(qqUserInfoEntity.qqUserInfo.figureurl_qq_1)) {
                    portrait = qqUserInfoEntity.qqUserInfo.figureurl_qq_1;
                }
            }
            toBindingPhone(openOrUniId, portrait, nickname, accountType);
        } else if (tripartiteLoginType == LOGINWX) {
            String portrait = "";//头像
            String nickname = "";
            String accountType = "";
            if (weiXinUserInfo != null) {
                if (!TextUtils.isEmpty(weiXinUserInfo.nickname)) {
                    nickname = weiXinUserInfo.nickname;
                }
                accountType = weiXinUserInfo.sex;
                if (!TextUtils.isEmpty(weiXinUserInfo.headimgurl)) {
                    portrait = weiXinUserInfo.headimgurl;
                }
            }
            toBindingPhone(openOrUniId, portrait, nickname, accountType);
        }
    }

    /**
     * 获取openId
     */
    private void getWxOpenId(String data) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("code", data);
        Util.request("/stewardnew/weixin/queryAppAccessToken", requestMap, new CommonResultCallback<OnWeiXinOpenIdResult>(OnWeiXinOpenIdResult.class) {
            @Override
            public void onResult(OnWeiXinOpenIdResult result) {
                if (result != null && result.success) {
                    if (result.data != null && result.data.weixin != null && !TextUtils.isEmpty(result.data.weixin.openid)) {//成功
                        unionId = result.data.weixin.unionid;
                        if (result.data.user != null) {
                            weiXinUserInfo = result.data.user;
                        }
                        toOpenIdGetPhone(result.data.weixin.openid);
                    } else {//失败
                        CommonUtils.toast(BaseApplication.getInstance(), "登录失败", 2);
                    }
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "登录失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * openid获取手机号码
     *
     * @param openId
     */
    private void toOpenIdGetPhone(String openId) {
        Map keyMap = new HashMap();
        keyMap.put("openId", openId);
        keyMap.put("sourceType", tripartiteLoginType + "");
        Util.request("/stewardnew/user/queryMobileByOpenId", keyMap, new CommonResultCallback<GetPhoneResult>(GetPhoneResult.class) {
            @Override
            public void onResult(GetPhoneResult result) {
                if (result != null && result.success) {
                    if (result.data != null && !TextUtils.isEmpty(result.data.mobile)) {//已绑定手机号
                        phoneStr = result.data.mobile;
                        toGetPublicKey(openId);
                    } else {
                        toBindingPhone(openId);
                    }
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "登录失败", 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 获取密钥
     *
     * @param openid
     */
    public void toGetPublicKey(final String openid) {
        Map<String, String> keyMap = new HashMap<>();
        keyMap.put("mobile", phoneStr);
        Util.request("/stewardnew/user/queryKeyPair", keyMap, new CommonResultCallback<KeyPairResult>(KeyPairResult.class) {
            @Override
            public void onResult(KeyPairResult result) {
                if (result.data != null && !TextUtils.isEmpty(result.data.publicKeyString)) {
                    loginSucceedPublicKey = result.data.publicKeyString;
                    if (tripartiteLoginType == LOGINQQ) {//qq登录
                        if (qqUserInfoEntity != null && !TextUtils.isEmpty(qqUserInfoEntity.openID)) {
                            verificationIsBindingPhone(qqUserInfoEntity.openID);
                        }
                    } else if (tripartiteLoginType == LOGINWX) {//微信登录
                        if (!TextUtils.isEmpty(openid)) {
                            verificationIsBindingPhone(openid);
                        }
                    }
                } else {
                    LoadDataDialog.closeDialog();
                    CommonUtils.toast(BaseApplication.getInstance(), "登录失败", 2);
                    Consts.ISLOGIN = false;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                CommonUtils.toast(BaseApplication.getInstance(), "登录失败", 2);
                Consts.ISLOGIN = false;
            }
        });
    }

    /**
     * Opens VerificationCodeActivity with showType 1, the openId, the login type and the profile
     * fields, so the user can bind a phone number.
     */
    private void toBindingPhone(String openId, String headPic, String nickName, String accountType) {
        Bundle bundle = new Bundle();
        bundle.putInt("showType", 1);
        bundle.putString("openId", openId);
        bundle.putInt("loginType", tripartiteLoginType);
        bundle.putString("headPic", headPic);
        bundle.putString("nickName",nickName);
        bundle.putString("sex", accountType);
        if (!TextUtils.isEmpty(unionId)) {
            bundle.putString("unionId", unionId);
        }
        IntentUtil.gotoActivity(getActivity(), VerificationCodeActivity.class, bundle);
    }
    /****** 第三方登录 end ******/

    //领取乐乐券
    private void updateLeLeQuan() {

        CommonUtils.registerGetLeLeQuan(new CommonUtils.OnRequestCallBack() {
            @Override
            public void onResult(String msg) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (com.belrario.common.utils.TextUtil.isValidate(msg)) {
                    Result result = JSON.parseObject(msg, Result.class);
                    if (result != null && result.success) {
                        int leleJuan = 0;
                        if (result.data != null) {
                            Integer value = result.data.getInteger("value");
                            // A missing "value" counts as 0, and showLeLeJuanDzDialog then shows
                            // its default amount.
                            leleJuan = value != null ? value : 0;
                        }
                        showLeLeJuanDzDialog(leleJuan);

                    } else {
                        String errorMsg = (result == null || !com.belrario.common.utils.TextUtil.isValidate(result.errorMsg)) ? "领取超时，请重新领取" : result.errorMsg;
                        CommonUtils.toastWithIcon(getActivity(), errorMsg, R.mipmap.icon_toast_gl);
                    }
                } else {
                    CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
            }
        });
    }

    /**
     * 弹出乐乐券到账dialog
     *
     * @param leleJuan
     */
    private void showLeLeJuanDzDialog(int leleJuan) {
        Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lelejuan_tip_dz, null);
        dialog.addContentView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(v);
        TextView tvLelejuan = v.findViewById(R.id.tv_lelejuan);
        TextView tvLelejuanTip = v.findViewById(R.id.tv_lelejuan_tip);

        if (leleJuan > 0) {
            tvLelejuan.setText(String.valueOf(leleJuan));
            tvLelejuanTip.setText(String.format("%d元乐乐券已到账", leleJuan));
        } else {
            tvLelejuan.setText(String.valueOf(1200));
            tvLelejuanTip.setText("1200元乐乐券已到账");
        }

        ImageView ivLeleJuanClose = v.findViewById(R.id.iv_lelejuan_close);
        ivLeleJuanClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        StatisticUtil.initDialog(dialog);
        dialog.show();
    }

    /**
     * Sends the given fields to the user-update endpoint after passing them through
     * VerifyUtil.getKeyMap; both callbacks are empty, so the reply is not used.
     */
    private void updateInfo(Map details) {
        Util.request("/stewardnew/user/updateUserInfo", VerifyUtil.getKeyMap(BaseApplication.getInstance(), details), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result o) {

            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

}
