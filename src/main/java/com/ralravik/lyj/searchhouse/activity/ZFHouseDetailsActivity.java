package com.ralravik.lyj.searchhouse.activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.NewZFHouseDetailsInfoResult;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.entity.MyHouseEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.GyroscopeManager;
import com.belrario.common.widget.MyListView;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.wheelview.PositionAndZoomScrollview;
import com.belrario.uilibrary.common.ScrollGridView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.adapter.ZFDetailArroundOnRentAdapter;
import com.ralravik.lyj.searchhouse.adapter.ZFDetailOnRentAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchEntity;
import com.ralravik.lyj.searchhouse.entity.ZfHouseTypeEntity;
import com.ralravik.lyj.searchhouse.utils.DetailBrowse;
import com.ralravik.lyj.searchhouse.utils.TipsUtil;
import com.ralravik.lyj.searchhouse.view.ContinuousPhotoTypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import pub.devrel.easypermissions.EasyPermissions;

public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    /**
     * Request code handed to EasyPermissions; it must differ from any other request code this
     * activity handles so the permission result is matched correctly.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 666;
    LinearLayout llayout_peizhi;
    ImageView ivReturn;
    TextView mTvTitle;
    ImageView top_img_pic;
    View mTvTitle1;
    TextView mTvTitle2;
    TextView mTvTitle3;
    TextView mTvTitle4;
    TextView mTvTitle9;
    TextView mTvTitle8;
    LinearLayout mTvTitle7;

    LinearLayout rLayoutTitle;

    View clAgent;

    ScrollGridView mZfDetailsViewGrid;

    /* ******************出租房源详情基本信息 ***************/
    private TextView house_vr_dk_btn;
    private RelativeLayout vr_daikan_layout;
    private TextView vr_daikan_title;
    private View vrdaikanline;
    TextView mTvZfDetailTongQinLeftTitle;
    TextView mTvZfDetailTongQinLeftContent;
    TextView mTvZfDetailTongQinRightTitle;
    TextView mTvZfDetailTongQinRightContent;
    TextView mTvZfDetailTongQinRightTitleEnd;
    TextView mHousePriceEnd;
    TextView mHousePrice;
    TextView mTvZfPriceType;
    TextView mTvZfDetailComName;
    TextView mTvZfDetailsUseType;
    TextView mTvZfDetailsHouseType;
    TextView mTvZfDetailsHouseForward;
    TextView mTvZfDetailsOpenOrClose;
    TextView mTvZfDetailLift;
    RelativeLayout mRlXfDetailsMap;
    TextView mTvZfDetailsHouseFloor;
    TextView mTvZfDetailsBuildArea;
    TextView mTvZfDetailGreen;
    TextView mTvZfDetailsXiaoqu;//小区名称

    TextView mEsHouseDetailsTxtTitle;
    MyListView mEsHouseDetailViewlistFangyuan;
    LinearLayout zfDetailBottomQuestionTag;
    TextView mEsHouseDetailTxtAddress;
    TextView mEsHouseDetailLabelAddress;
    TagGroup mEsHouseDetailTag;

    // 底部问答
    View lyBottomUserQuestion;
    ImageView ivIconConsulting;

    private LinearLayout ivLlayoutConsulting;
    private ImageView imgRefreshRed;
    private TextView txtRefresh;
    View buttomLlayout;
    TextView tvTelPhone;
    TextView tvMsgUnRead;
    ImageView ivImgShare;

    View vTitleLine;
    RelativeLayout mEsHouseDetailsCircum2;

    TextView mIvHouseDetailsMapLabel;

    ImageView mIvHouseDetailsMap;

    LoopRecyclerViewPager mViewPage;
    TextView mEsHouseDetailTxtImgCount;

    ImageView ivNklHouse;

    TextView txtNklHouse;

    LinearLayout lyNklHouse;

    ImageView iv_confirm;

    View imgShadow;

    FrameLayout frameLayout;

    FrameLayout errorFrameLayout;
    private RelativeLayout rLayoutErrorPage;
    private ErrorViewUtil errorViewUtil;

    TextView txt_nklhouse;
    LinearLayout lyComparePriceHouse;

    private ImageView imTag;

    private View lyMapInfo;
    LinearLayout llayoutMap;
    private AgentEntity houseCardAgent;
    private ImageView ivAgentHead;
    private TextView tvAgentName;
    private TextView tvAgentScore;
    private TextView tvAgentTag;
    private TextView tvAgentScoreBelow;
    private ImageView ivAgentCard;
    private String imageUrl;

    private MagicIndicator mIndicatorHouseRent;
    private MagicIndicator mIndicatorHouseGood;
    private RecyclerView mListHouseRent;
    private RecyclerView mListHouseGood;
    private LinearLayoutManager layoutManagerHouseRent;
    private LinearLayoutManager layoutManagerHouseGood;
    TextView tvComparePriceBottomTitle;
    TextView tvComparePriceBottomTip;
    TextView tvComparePriceBottomBtn;

    TextView labelHousePriceCompare;
    TextView tvComparePriceHouse;
    TextView tvComparePriceLow;
    TextView tvComparePriceHigh;

    RelativeLayout rlZfConsultingGuide;

    PositionAndZoomScrollview mPSvContainer;
    /**
     * Scroll offset of the container, starting at the top.
     */
    private int mCurrentScroll = 0;

    private RelativeLayout rlLeLeJuan;
    private View dialogLeLeQuanView;
    private RelativeLayout rlLeLeJuanLogin;
    private TextView tvLeLeJuanLogin;
    private TextView tvLeLeJuanTip;
    private ImageView ivLeLeJuanClose;

    private Context mContext;

    private ContinuousPhotoTypeLayout mPhotoTypeLayout;
    private String houseType;
    /**
     * Starts true and marks the first data load of this screen.
     */
    private boolean isFirstLoad = true;

    private DetailBrowse detailBrowse = new DetailBrowse();

    /**
     * Login type codes share the loginType field with the two codes below, so every value must
     * stay distinct.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 6;
    private static final int LOGIN_TYPE_REPORT = 2;
    private static final int LOGIN_TYPE_CONSULTING = 3;
    private static final int LOGIN_TYPE_ENTRUST_RENT = 5;
    private static final int LOGIN_TYPE_VR_DAIKAN = 9;//vr带看
    private static final int LOGIN_TYPE_LELEJUAN = 12;
    private static final int LOGIN_TYPE_LELEJUAN_YOUHUI = 13;

    /**
     * These two codes are also stored in loginType and must not collide with the other login type
     * values.
     */
    private static final int LOGIN_TYPE_MANAGE_HOUSE = 1; //管理房源
    private static final int LOGIN_TYPE_HOUSE_COLLECTION = 4; //收藏
    private int currentConsultType;
    private int loginType;
    /**
     * Each browse type value equals its name suffix.
     */
    private static final int TYPE_BROWSE_1 = 1;
    private static final int TYPE_BROWSE_2 = 2;
    private static final int TYPE_BROWSE_3 = 3;
    private static final int TYPE_BROWSE_4 = 4;
    private static final int TYPE_BROWSE_5 = 5;
    private static final int TYPE_BROWSE_7 = 7;
    private static final int TYPE_BROWSE_8 = 8;
    private static final int TYPE_BROWSE_9 = 9;
    private String mVrUrl;

    private RoutePlanSearch mPlanSearch;
    private TongqinSearchEntity mTongqinSearchEntity;

    /**
     * Each of the 13 entries lines up by index with typeIconSel and typeStrs, so all three arrays
     * must keep the same length and order when a facility is added or removed.
     */
    private int[] typeIconNal = {R.mipmap.ic_zufang_dianti_none, R.mipmap.ic_zufang_yigui_none,
            R.mipmap.ic_zufang_xiyiji_none,
            R.mipmap.ic_zufang_wangluo_none, R.mipmap.ic_zufang_dianshi_none, R.mipmap.ic_zufang_chuang_none,
            R.mipmap.ic_zufang_kongtiao_none,
            R.mipmap.ic_zufang_bingxinag_none, R.mipmap.ic_zufang_reshuiqi_none, R.mipmap.ic_zufang_nuanqi_none,
            R.mipmap.ic_zufang_desk_none, R.mipmap.ic_zufang_shafa_none, R.mipmap.ic_zufang_tianranqi_none};

    /**
     * Parallel to typeIconNal: index i here is the other icon for the same facility as
     * typeIconNal[i] and typeStrs[i].
     */
    private int[] typeIconSel = {R.mipmap.ic_zufang_dianti_nor, R.mipmap.ic_zufang_yigui_nor, R.mipmap.ic_zufang_xiyiji_nor,
            R.mipmap.ic_zufang_wangluo_nor, R.mipmap.ic_zufang_dianshi_nor, R.mipmap.ic_zufang_chuang_nor,
            R.mipmap.ic_zufang_kongtiao_nor,
            R.mipmap.ic_zufang_bingxinag_nor, R.mipmap.ic_zufang_reshuiqi_nor, R.mipmap.ic_zufang_nuanqi_nor,
            R.mipmap.ic_zufang_desk_nor, R.mipmap.ic_zufang_shafa_nor, R.mipmap.ic_zufang_tianranqi_nor};

    /**
     * Display labels for the 13 facilities; the position must match the icons in typeIconNal and
     * typeIconSel.
     */
    private String[] typeStrs = {"电梯房", "衣柜", "洗衣机", "网络", "电视机", "床", "空调", "冰箱", "热水器", "暖气", "桌子", "沙发","天然气"};

    private List<ZfHouseTypeEntity> mTypeEntities;
    private RecyleVedioPictureAdapter imageAdapter;
    private CommonAdapter<ZfHouseTypeEntity> mTypeEntityCommonAdapter;

    private AgentEntity bottomAgent;
    /**
     * Stays null until a phone number is assigned.
     */
    private String phone = null;
    private String autoAnswerMsg;
    List<ZFEntity> mZfItemEntityList;
    private ZFEntity zfItemEntity;
    private CommonAdapter<ZFEntity> mItemEntityCommonAdapter;
    private ZFDetailOnRentAdapter zFDetailOnRentAdapter;
    private ZFDetailArroundOnRentAdapter zFDetailGoodHouseAdapter;

    private String tgId;
    private String tgType;
    private String tgWorkerId;
    private String tgLocationId;
    private Map<String, String> collectMap = new HashMap<>();
    private String houseId;


    private boolean showStarHouse = true;
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();

    ImageView mIvCollection;

    private MyHouseEntity mHouseResourceItemBean;
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;

    private GyroscopeManager gyroscopeManager;

    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    private boolean isMoreLoad = false;
    private boolean isLoadingSucceed = false;
    private TipsUtil tipsUtil = null;

    boolean isReceive = false;
    int ticketNum = 0;

    /**
     * Seven labels, with index 0 meaning all room counts and the last one covering anything above
     * five rooms.
     */
    private String[] huxingShowNames = {"全部", "一室", "二室", "三室", "四室", "五室", "五室以上"};

    private boolean isShopXZL = false;

    private AgentEntity currentClickAgent;

    private boolean isRefresh = false;
    private boolean isBottomQuestionLayoutHidden = false;//底部问答布局是否隐藏

    /**
     * Bound to the looper of the thread that builds the activity. Message what 0 closes the screen
     * through onBackPressed, but only while it is not already finishing; any exception from that
     * call is dropped so a late message cannot crash the app. Other message codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                if (isFinishing()) {
                    return;
                } else {
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    private Animation circle_anim;

    /**
     * Tab titles for the rent lists; the title at index i belongs with the list at the same index
     * in houseRentTabContents.
     */
    private List<String> houseRentTabTitles = new ArrayList<>();
    private List<List<ZFEntity>> houseRentTabContents = new ArrayList<>();

    /**
     * Tab titles for the second set of lists; index i pairs with houseGoodTabContents at the same
     * index.
     */
    private List<String> houseGoodTabTitles = new ArrayList<>();
    private List<List<ZFEntity>> houseGoodTabContents = new ArrayList<>();

    private boolean isReviewOpen=false;
    private int scrollHeight3=0;
    private ArrayList<AgentEntity> brokerList=null;
    /**
     * Created on the constructing thread's looper, so posted tasks run on that thread.
     */
    private Handler houseHandler = new Handler();

    private boolean isAutomantion=false;

    /**
     * Commute settings start at type 1 with a zero total and an empty text form of that total.
     */
    private int tongqinType = 1;
    private int totalTongQinTime = 0;
    private boolean isFirstTongQinInfoQuery = false;
    private String totalTongQinTimeStr ="";
}
