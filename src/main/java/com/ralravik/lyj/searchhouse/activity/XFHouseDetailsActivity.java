package com.ralravik.lyj.searchhouse.activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.GyroscopeManager;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.common.MarqueeView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.adapter.XFDetailListAdapter;
import com.ralravik.lyj.searchhouse.adapter.XFHuXingAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.utils.DetailBrowse;
import com.ralravik.lyj.searchhouse.utils.TipsUtil;
import com.ralravik.lyj.searchhouse.view.PhotoTypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import pub.devrel.easypermissions.EasyPermissions;

public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    private String houseId;
    private String houseType;
    private String projectId;
    private AgentEntity houseCardAgent;
    private String tabName;
    private String phone;

    /**
     * Request code passed with the permission request, used to match its result.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 666;

    //浏览类型
    private static final int TYPE_BROWSE_1 = 1;
    private static final int TYPE_BROWSE_2 = 2;
    private static final int TYPE_BROWSE_3 = 3;
    private static final int TYPE_BROWSE_4 = 4;
    private static final int TYPE_BROWSE_5 = 5;
    private static final int TYPE_BROWSE_6 = 6;
    private static final int TYPE_BROWSE_7 = 7;
    private static final int TYPE_BROWSE_8 = 8;
    private static final int TYPE_BROWSE_9 = 9;
    private static final int TYPE_BROWSE_10 = 10;
    private static final int TYPE_BROWSE_11 = 11;


    private PhotoTypeLayout mPhotoTypeLayout;
    private GyroscopeManager gyroscopeManager;
    private ErrorViewUtil errorViewUtil;

    private DetailBrowse detailBrowse = new DetailBrowse();
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
    private RecyleVedioPictureAdapter imageAdapter;

    private int mCurrentScroll = 0;
    private TextView mTvMsgUnRead;
    private FrameLayout mNoDataFLayout;

    private ImageView imgHouse;
    private PositionAndZoomScrollview mPSvContainer;
    private TextView imgCount;
    private LoopRecyclerViewPager imgViewPage;
    private TagGroup mEsHouseDetailTag;
    View clAgent;
    private TextView tvAgentName;
    private TextView tvAgentScore;
    private TextView tvAgentScoreBelow;
    private TextView tvAgentTag, tvAgentEducationTag, txtAgentTitle;
    private RelativeLayout ivLlayoutConsulting;
    private TagGroup tgAgentQuestionTag;
    private FrameLayout mEsHouseDetailLlayoutBtnShare;
    private LinearLayout mButtonLlayout;
    private FrameLayout imgShadow;
    private TextView vr_daikan_title;
    private TextView house_vr_dk_btn;
    private RelativeLayout vr_daikan_layout;
    private RelativeLayout mLLayoutBigData;//大数据
    private FrameLayout flLpDingyue;//楼盘定阅
    private ImageView ivImgShare;//分享按钮
    private TextView mTxtToBigData;//大数据
    private TextView tvLpDingyue;//楼盘定阅
    private View lyTopTabLayout;//顶部TAB
    private View lyTitle, vTitleLine;//标题区域
    private ImageView ivReturn;//返回
    private ImageView mIvCollection;//收藏
    private ImageView mIvCompare;//对比
    private TextView mIvHouseDetailsMapLabel;
    private ImageView mIvHouseDetailsMap;//地图
    private TextView mTvRenQiBangDan;//人气排行榜
    private View lyDetailBangDan;
    private FrameLayout lyTopPic;
    private View lyDetailBasicView;//基本信息
    private View lyDetailAgentView;
    private View lyDetailPayView;
    private View lyDetailArroundView;//周边环境
    private RecyclerView mListTuijianLp;//推荐楼盘
    private RecyclerView mListLpDongtai;//楼盘动态
    private RelativeLayout mRlXfDetailsMap;//地图信息
    private TextView mTvMapSubway;
    private TextView mTvMapBus;
    private TextView mTvMapMore;
    private TextView mTvMapShop;
    private TextView mTvMapSchool;
    private TextView mTvMapHospital;
    private View lyDetailDealView;
    private LinearLayout mTvXfContent;//联系
    private TextView mTvListDiscount;//优惠

    //咨询
    private FrameLayout mTxtXfPayConsult, mTxtXfBuildingInfoConsult, mTxtXfSaleStatusConsult;

    private RecyclerView mListYoushi;//开发商优势
    private View mVBar;
    private XFHuXingAdapter xfHuXingAdapter;//新房户型
    private MagicIndicator mHouseTypeMagicIndicator, mMagicIndicator, mMagicIndicatorTop;//新房户型TabMagicIndicator
    private RecyclerView listXfAgent;
    private RecyclerView mListHouseType;
    private TextView mTvHouseTypeTitle;
    private TextView mTextView4;

    private TextView mTxtCheckInDate;//入住时间
    private TextView mTxtOpenDate;//开盘时间
    private TextView mTxtTotalArea;//总面积
    private TextView mTxtRongji;//容积率
    private TextView mTxtTotalHu;//总户数
    private TextView mTxtGreenHua;//绿化率
    private TextView mTxtParkingRating;//停车位配比
    private TextView mTxtParkingCount;//车位数量
    private TextView mTxtCompany;//物业公司
    private TextView mTxtHouseRight;//产权年限
    private TextView mTxtOpenShang;//开发商
    private TextView mTxtSaleStatus;//销售状态
    private TextView mTxtFirstPay;//首付比例
    private TextView mTxtFirstPayUnit;//首付比例单位
    private TextView mTxtMonthPay;//可贷年限
    private TextView mTxtMonthPayUnit;//可贷年限单位
    private TextView tvHouseType;
    private TextView tvEsfSubwayDistance;
    private ImageView imTag;
    private ImageView ivRecommendIm, ivIconQuestion, ivZcjs;
    private ImageView ivConfirm;
    private ListView lvQuestion;

    private TextView tvTitle;
    private AgentEntity currentClickAgent;
    private MarqueeView mMarqueeView;
    private boolean isMarqueeViewStop = false;

    private RelativeLayout lyRecommendLp;
    private TextView mTxtToBaiduMap;

    private TextView mLouPanTeSeMore;
    private TextView mTvXiaoquMore;//小区简介
    private RecyclerView mListLpDianping;


    private TagGroup mLlXfTag;
    private LinearLayout lyRecommendRoot;
    private LinearLayout lyRecommendIm;
    private TextView tvRecommendIm;
    //是否解析过界面
    private boolean hasShowed = false;
    private String mVrUrl;

    private TextView mTvXfPriceHead;
    private TextView mTvXfPriceDesc;
    private TextView mTvXfPrice;

    private int currentHuXingPosition;
    /**
     * Constructed with the activity, so it is bound to the main thread's looper; everything posted
     * to it is cleared in onDestroy.
     */
    private Handler houseHandler = new Handler();
    private TextView mXfTxtTitle;
    private TextView mTvXfListStatus;
    private ImageView mIvXfPic;
    private TextView mTvXfVr;
    private ImageView mIvXfVr;
    private View lyDetail400Bottom;
    private LinearLayout lyNklHouse;
    private ImageView ivAgentHead;
    private ImageView ivAgentCard;
    private TextView tvAlias;
    private View lyDetailDontaiView;
    private AgentEntity bottomAgent;
    private String mAutoSendMsg;
    private TipsUtil tipsUtil = null;//提示工具类
    /**
     * Whether the page is being entered again instead of opened for the first time.
     */
    private boolean isRefresh = false;//是否是重新进入页面
    private TextView mLyXfPhone;
    private TextView mLyXfIm;
    private View lyDetailDianpingView;
    private View lyDetailBuildingView;
    private View lyDetailHouseTypeView;
    private View lyDetailTuijianView;
    private View lyDetailNormalBottom;//新房详情底部
    private LinearLayout lyConsultTip;

    private ImageView ivIconUp;

    private TextView mTvBasicRemindOpen;
    private TextView mTvBasicRemindPrice;
    private TextView mTvBasicKaiFaShang;
    private TextView mTvBasicKaiFaShangMore;
    private TextView mTvBasicAddress;
    private TextView mTvBasicAddressArround;
    private TextView mTvBasicOpenDate;
    private TextView mBenHouseInfo;
    private TextView mBenMonthPay;
    private TextView mTvBasicLpinfoDetail;
    private TextView mTvFangdaiMore;//计算器
    private TextView tvXfYuShouXKZ;
    private ImageView mIvXfConsultingGuide;
    private ImageView mIvHouseDetailsMapMarker;
    private TextView mTvHouseDetailsMapAddress;
    private TextView mTvHouseDetailsMapConsult;
    private TextView mTvXfLp;
    private LinearLayout mXfItemInfo;

    private XFDetailEntity mXFBaseInfoVOEntity;
    private TextView mXfBasicBuildingArea;
    private TextView mXfBasicHouseType;
    private TextView mXfBasicSingalPrice;
    private TextView mXfBasicTotalPrice;
    private TextView mXfHouseType;

    private RecyclerView mListDealHistroy;
    private TextView tvLpDianpingMore;
    private TextView tvLpDianpingTitle;
    private TextView mTvDealContent;
    private TextView mTvXfFirstPay;
    private TextView mTxtXiaoquName;
    private TextView mTvMianzeTip;
    private LinearLayout mLLayoutXqPrice;
    private LinearLayout mLLayoutPrice;
    private View lyDetailAdvantageView;
    private ImageView ivNklHouse;

    private TextView tvLpDongTaiTitle;
    private TextView tvLpDongtaiMore;
    private ConstraintLayout mLyHouseContent;
    private TextView mTvDiscountViewpagerEnter;
    private RelativeLayout mLyDiscountViewpager;
    private ConstraintLayout mLyListDiscount;
    private TextView tvXfSafe1, tvXfSafe2, tvXfSafe3, tvXfSafe4;
    private View lyXfSafe;
    //判断当前tab跳到了哪个位置
    private boolean isScrolling = false;

    /**
     * Tab titles, dialog flags and tab contents for house types are parallel lists: entries at the
     * same index belong to the same tab.
     */
    private List<String> houseTypeTabTitles = new ArrayList<>();
    private List<Boolean> houseTypeTabHasDialogs = new ArrayList<>();
    private int currentHouseTypePosition = 0;
    private List<List<XFDetailEntity.LayoutListEntity>> houseTypeTabContents = new ArrayList<>();
    private boolean isConsulting = false;
    private List<View> xfDetailLayouts = new ArrayList<>();
    private List<String> tabTopTitles = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private HashMap<String, List<String>> tabContents = new HashMap<>();

    XFDetailListAdapter xfLikeAdapter;
    private int currentConsultType;
    /**
     * Holds one of the LOGIN_TYPE_* values for the action that asked for login.
     */
    private int loginType;
    /**
     * Each login reason needs its own distinct value so one action is not mistaken for another.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 1;//经纪人聊一聊
    private static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;//新房收藏
    private static final int LOGIN_TYPE_CONSULTING = 3;//在线咨询
    private static final int LOGIN_TYPE_SUBSCRIBE_OR_NOT = 4;//楼盘订阅
    private static final int LOGIN_TYPE_DYNAMIC_SUBSCRIBE_OR_NOT = 5;//楼盘动态订阅
    private static final int LOGIN_TYPE_VR_DAIKAN = 6;//V代看
    private static final int LOGIN_TYPE_HUXING_COLLECTION = 7;//户型收藏
    private boolean collected = false;
    private int currentClickSubscribeType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers browse types 1 through 10 only, before any view exists, so the tracker is set
        // up before initView and initData run.
        detailBrowse.init(TYPE_BROWSE_1, TYPE_BROWSE_2, TYPE_BROWSE_3, TYPE_BROWSE_4, TYPE_BROWSE_5, TYPE_BROWSE_6, TYPE_BROWSE_7, TYPE_BROWSE_8, TYPE_BROWSE_9, TYPE_BROWSE_10);//页面浏览
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        // Must run before anything reads houseId: the shake-report text below is built from it,
        // and initView and initData come later. If neither the extras nor the link supplied an id,
        // the concatenation yields the text "null".
        onInitData();
        setContentView(R.layout.searchhouse_activity_new_xf_house_details);
        EventBus.getDefault().register(this);

        // Assigned only after setContentView, so nothing earlier in onCreate may rely on mContext.
        mContext = this;

        AppSettingUtil.setShakyHouseId("新房ID：" + houseId + "，新房详情页");
        AppSettingUtil.setHouseSeeCount(this, "xf_see_count");

        // Created here because onResume, which always follows onCreate, calls register on it and
        // would fail if it were still null.
        gyroscopeManager = new GyroscopeManager();
        initView();
        initData();


    }

    @Override
    protected void onResume() {
        super.onResume();
        setRedDot();
        gyroscopeManager.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the register call in onResume, so the sensor is only listened to while the page
        // is in the foreground.
        gyroscopeManager.unregister();
        // tipsUtil starts out null and may not have been created yet when the page is paused.
        if (tipsUtil != null) {
            tipsUtil.closeHandler();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every request this page may have in flight, by its path tag, so no response
        // callback reaches views that are being torn down. A new request path used by this page
        // needs its own line here.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/queryXfDetailV2");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/common/startConsult");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/getXfMakeDealRecords");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/house/guessULike");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/collection/deleteHouseCollection");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/collection/saveHouseCollectionV2");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/subscribeXfNotice");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/subscribeXfDynamic");
        // Stops login-result callbacks from reaching this activity after it is destroyed.
        LoginResultManager.getInstance().unregisterObserver(this);
        ImageRequestManager.getRequest().clearMemoryCache();
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();
        EventBus.getDefault().unregister(this);
        if (ivRecommendIm != null) ivRecommendIm.clearAnimation();
        // The drawable field is null after this, so no code may touch it once destroy has begun.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        // The list is released and the field nulled, so anything reading imagesList after destroy
        // must handle null.
        if (imagesList != null) {
            imagesList.clear();
            imagesList = null;
        }
        if (mEsHouseDetailTag != null) {
            mEsHouseDetailTag.removeAllViews();
        }
        if (imgViewPage != null) {
            imgViewPage.removeAllViews();
        }
        // Only drops this activity's reference to the view; the view tree itself is not changed.
        if (ivLlayoutConsulting != null) {
            ivLlayoutConsulting = null;
        }
        if (mPSvContainer != null) {
            mPSvContainer.removeAllViews();
        }
        // Passing null removes every pending runnable and message posted to this handler, so none
        // runs against destroyed views.
        if (houseHandler != null) {
            houseHandler.removeCallbacksAndMessages(null);
        }
        // Also closed in onPause; closing again here covers a destroy that follows a pause.
        if (tipsUtil != null) tipsUtil.closeHandler();
        // Called last, after all page-owned resources have been released.
        super.onDestroy();
    }

    /**
     * Reads the launch parameters. Explicit extras are applied first; a deep-link query can then
     * override them.
     */
    private void onInitData() {
        Bundle data = getIntent().getExtras();
        // Without extras, houseId, houseType, projectId, houseCardAgent and tabName all stay null.
        if (data != null) {
            houseId = data.getString("houseId");
            houseType = data.getString("houseType");
            projectId = data.getString("projectId");
            houseCardAgent = data.getParcelable("houseCardAgent");
            tabName = data.getString("tabName");
        }

        // A link with a houseId query parameter wins over the extras id and always sets houseType
        // to "3". The other extras are left as they were.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String house_fang = uri.getQueryParameter("houseId");
            // An empty or missing query value keeps whatever the extras provided.
            if (!TextUtils.isEmpty(house_fang)) {
                houseId = house_fang;
                houseType = "3";
            }
        }
    }

}
