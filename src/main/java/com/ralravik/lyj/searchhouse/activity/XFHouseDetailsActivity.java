/*
 * Shows the detail page of one new-home project and routes the consult, call, follow and subscribe
 * actions started from it. onCreate reads the id from intent extras or a URI, binds views and
 * sends the detail request. A successful response is stored in mXFBaseInfoVOEntity and fills the
 * sections through one refresh method each, then deal-record and recommendation requests follow.
 * One scroll listener recolors the title bar, syncs the sticky section tabs and reports each
 * section view once. Actions needing login save their inputs in loginType and related fields, and
 * onLoginSuccess replays them and then reloads the detail.
 */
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
import android.support.v7.widget.LinearLayoutManager;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.alibaba.fastjson.JSON;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import java.util.Map;
import okhttp3.Call;
import android.text.Html;
import android.view.LayoutInflater;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.TextUtil;
import java.util.Locale;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import com.belrario.common.entity.DynamicLpEntity;
import com.belrario.common.entity.XFDianpingEntity;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.adapter.XFDianpingListAdapter;
import com.ralravik.lyj.searchhouse.adapter.XFDongtaiListAdapter;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;
import android.widget.Toast;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.utils.NetWorkUtil;
import com.ralravik.lyj.searchhouse.adapter.XFAgentListAdapter;
import java.util.Random;
import android.view.ViewGroup;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.VerifyUtil;
import android.content.Intent;
import com.belrario.common.entity.TrafficEntity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.ralravik.lyj.searchhouse.adapter.XFDealListAdapter;
import com.ralravik.lyj.searchhouse.adapter.XfyoushiAdapter;
import com.ralravik.lyj.searchhouse.event.XfDealResult;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;
import com.ralravik.lyj.searchhouse.event.HouseDetailCollectEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.DialogUtil;
import com.ralravik.lyj.searchhouse.event.BaseWillingAddResponse;
import com.belrario.common.utils.NoFastClickUtils;
import android.graphics.Rect;
import com.belrario.common.event.NotificationTipEvent;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.utils.NetUtils;
import com.ralravik.lyj.searchhouse.entity.ImgEntity;
import com.ralravik.lyj.searchhouse.event.LpDynamicEvent;
import com.ralravik.lyj.searchhouse.event.MapArroundCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapMainCollectEvent;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import org.greenrobot.eventbus.Subscribe;
import android.Manifest;
import android.os.Build;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import com.belrario.common.utils.AppInfo;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.searchhouse.adapter.XFQuestionAdaptr;
import pub.devrel.easypermissions.AfterPermissionGranted;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.animation.ScaleAnimation;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.ralravik.lyj.searchhouse.listener.VrDaiKanBtnListener;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under this path, so other modules can open the page by its path string.
 * Extras passed that way arrive in the same Bundle that onInitData reads for an explicit intent,
 * so both launch styles share one code path.
 */
@Route(path = "/house/xfDetail")
public class XFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, EasyPermissions.PermissionCallbacks {

    /**
     * Project id sent as houseId with type 3 in the detail request. It starts from the extras or
     * the URI query and is overwritten with the server's houseId after each successful load, so
     * follow, subscribe and statistics calls made later use the server value even when the page
     * was opened by projectId.
     */
    private String houseId;
    /**
     * Forwarded only as the houseType field of the project follow request in toCollection. A URI
     * launch that carries a non-empty houseId query forces it to "3", whatever the extras held.
     */
    private String houseType;
    /**
     * Fallback id: getXFDetail sends it in the houseId field with type 1 only when houseId is
     * empty.
     */
    private String projectId;
    /**
     * Agent handed in by the opener. Whenever it is set, every consult entry and the phone button
     * use it ahead of bottomAgent and ahead of the server-side agent match done in gotoConsulting,
     * and the bottom agent card shows it.
     */
    private AgentEntity houseCardAgent;
    /**
     * Section tag to scroll to once the sticky tabs are built; it must equal one of the tag texts
     * set in intiTopTablayout. The delayed jump sets it to null, so reloads caused by login or
     * events do not jump again.
     */
    private String tabName;
    /**
     * Phone number last read by onCollection or onHuxingCollection; an empty value sends the user
     * to the half-screen login instead of sending a follow request.
     */
    private String phone;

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
    /**
     * The values match the mode numbers that the scroll listener passes to isModeBrowse and
     * browse, and the cases in the switch inside browse.
     */
    private static final int TYPE_BROWSE_11 = 11;


    /**
     * Media type buttons over the gallery. A type click scrolls the gallery to the first item of
     * that type, and gallery scrolling calls changeState while the strip is visible, so the
     * highlighted button follows the item on screen.
     */
    private PhotoTypeLayout mPhotoTypeLayout;
    /**
     * Created in onCreate before initData because the gallery adapter receives it; registered in
     * onResume and unregistered in onPause so it only listens while the page is in front.
     */
    private GyroscopeManager gyroscopeManager;
    /**
     * Loading and error overlay inside mNoDataFLayout; its retry click shows loading and sends the
     * detail request again. onDestroy cleans it and sets it to null, which is why later callbacks
     * check it for null before use.
     */
    private ErrorViewUtil errorViewUtil;

    /**
     * Remembers which sections already sent their view statistic: browse marks a mode once the
     * section is on screen, and the scroll listener skips modes that are already marked.
     */
    private DetailBrowse detailBrowse = new DetailBrowse();
    /**
     * Shared by the gallery adapter, the recommendation list adapter and the VR icon of the
     * sold-out card. onDestroy clears it and sets it to null, and refreshSellOutLp falls back to a
     * plain background resource when it finds null.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Gallery items. The adapter is built with this list in initData, and refreshImages clears and
     * refills the same list before calling notifyDataSetChanged rather than handing over a new
     * list. onDestroy sets it to null, which the gallery scroll listener checks.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
    private RecyleVedioPictureAdapter imageAdapter;

    /**
     * Latest vertical scroll offset recorded by the scroll listener. refreshBasicInfo and the
     * follow callbacks compare it with the top picture's bottom minus the title height to pick the
     * collection icon variant that matches the title bar's current background.
     */
    private int mCurrentScroll = 0;
    private TextView mTvMsgUnRead;
    /**
     * Host view of the error overlay. After a successful load it is hidden and made non-clickable
     * and unfocusable so it stops taking touches; error paths make it clickable again so its retry
     * can be used.
     */
    private FrameLayout mNoDataFLayout;

    private ImageView imgHouse;
    private PositionAndZoomScrollview mPSvContainer;
    private TextView imgCount;
    /**
     * Horizontal looping pager for the gallery; the scroll listener reads the real item index from
     * getActualCurrentPosition to drive the counter and the type strip.
     */
    private LoopRecyclerViewPager imgViewPage;
    private TagGroup mEsHouseDetailTag;
    /**
     * Bottom agent card. updateBottomAgent makes it visible only when houseCardAgent is set or
     * tgId is positive, and fills its texts and click handler only while it is visible.
     */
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
    /**
     * Sticky copy of the section tabs, shown by the scroll listener only after the top picture has
     * scrolled fully past and tabTopTitles holds more than two titles; above that point it is
     * always hidden.
     */
    private View lyTopTabLayout;//顶部TAB
    /**
     * The title bar's height is subtracted in every scroll threshold and tab jump below, so
     * targets land just under the bar instead of behind it.
     */
    private View lyTitle, vTitleLine;//标题区域
    private ImageView ivReturn;//返回
    private ImageView mIvCollection;//收藏
    private ImageView mIvCompare;//对比
    private TextView mIvHouseDetailsMapLabel;
    private ImageView mIvHouseDetailsMap;//地图
    private TextView mTvRenQiBangDan;//人气排行榜
    private View lyDetailBangDan;
    /**
     * Its bottom edge is the scroll offset that separates the transparent title look from the
     * opaque one and decides when the sticky tabs may appear.
     */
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
    /**
     * Three separate tab strips: layout groups, advantage groups and the sticky section tabs. Each
     * gets its own CommonNavigator and none is tied to a pager, so selection is always driven by
     * calling onPageSelected and onPageScrolled directly.
     */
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

    /**
     * Hidden in initView; the title bar shows icons only.
     */
    private TextView tvTitle;
    /**
     * Agent saved when a chat is requested while logged out, so onLoginSuccess can start that chat
     * afterwards. The IM failure fallback in gotoConsulting also reads it, so there it may hold an
     * agent from an earlier tap, or be null.
     */
    private AgentEntity currentClickAgent;
    private MarqueeView mMarqueeView;
    /**
     * Set in onStop after the marquee stops flipping, so onStart restarts flipping only when a
     * stop actually happened.
     */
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
    /**
     * VR link that decides which VR activity opens. refreshImages leaves it at the link of the
     * last VR item, and the gallery adapter's callbacks overwrite it with the link of the item
     * that was tapped.
     */
    private String mVrUrl;

    private TextView mTvXfPriceHead;
    private TextView mTvXfPriceDesc;
    private TextView mTvXfPrice;

    /**
     * Adapter position of the layout whose follow button was tapped. It is stored before
     * onHuxingCollection runs, because the follow may wait for a login and be replayed later from
     * onLoginSuccess.
     */
    private int currentHuXingPosition;
    /**
     * Handler for this page's delayed tasks: the collection tip, the initial tab jump and the
     * consult tip placement and reveal. onDestroy removes all its callbacks and messages so none
     * of them touch views after the page is gone.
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
    /**
     * Agent shown in the card and used for consult when there is no houseCardAgent.
     * updateBottomAgent picks it from agentList after each load; it stays unset while agentList is
     * null or empty.
     */
    private AgentEntity bottomAgent;
    /**
     * Message text to auto-send when a chat starts, kept so a chat or consult requested before
     * login can be replayed with the same words.
     */
    private String mAutoSendMsg;
    /**
     * Created only when the collection tip is actually shown; onPause, onStop and onDestroy close
     * its handler when it exists.
     */
    private TipsUtil tipsUtil = null;//提示工具类
    /**
     * Set by the first failed detail request, which then retries once. It is never set back to
     * false, so every later network error of the detail request on this page instance goes
     * straight to the error overlay.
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

    /**
     * Last successful detail response, null until the first one arrives. Nearly every refresh,
     * click and replay method reads it. A reload replaces the whole object, so flags changed
     * locally, such as follow and subscription states, are taken again from the new response.
     */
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
     * houseTypeTabTitles, houseTypeTabHasDialogs and houseTypeTabContents are cleared and filled
     * together in refreshHuxing, so index i in all three always refers to the same layout group
     * and the same tab.
     */
    private List<String> houseTypeTabTitles = new ArrayList<>();
    private List<Boolean> houseTypeTabHasDialogs = new ArrayList<>();
    /**
     * Index of the layout tab chosen last; toHuxingCollection reads houseTypeTabHasDialogs at this
     * index to decide on the notification prompt.
     */
    private int currentHouseTypePosition = 0;
    private List<List<XFDetailEntity.LayoutListEntity>> houseTypeTabContents = new ArrayList<>();
    /**
     * True while an agent match started by gotoConsulting is in flight; a second tap during that
     * time only shows a toast. The IM failure, no-network and request callbacks set it back to
     * false.
     */
    private boolean isConsulting = false;
    /**
     * Section views in the order of the sticky tabs; tabTopTitles holds their tag texts at the
     * same indexes. The scroll listener walks this list to pick the tab to highlight.
     */
    private List<View> xfDetailLayouts = new ArrayList<>();
    private List<String> tabTopTitles = new ArrayList<>();
    /**
     * Advantage group titles in display order; tabContents maps each title to its numbered lines,
     * so a title must be added to both or neither.
     */
    private List<String> tabTitles = new ArrayList<>();
    private HashMap<String, List<String>> tabContents = new HashMap<>();

    /**
     * Created on the first recommendation result and reused afterwards, so its click listener is
     * registered only once.
     */
    XFDetailListAdapter xfLikeAdapter;
    /**
     * Current recommendation list. The click listener reads this field at click time, so it always
     * indexes the list from the latest refreshTuijian call.
     */
    private List<XFEntity> tuijianDatas;
    /**
     * Consult type saved for replay after login: -1 for most entries and 4 for the bottom consult
     * button.
     */
    private int currentConsultType;
    /**
     * Which pending action onLoginSuccess should replay; it is set to one of the LOGIN_TYPE_
     * constants right before a half-screen login is opened.
     */
    private int loginType;
    private static final int LOGIN_TYPE_AGENT_CHAT = 1;//经纪人聊一聊
    private static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;//新房收藏
    private static final int LOGIN_TYPE_CONSULTING = 3;//在线咨询
    private static final int LOGIN_TYPE_SUBSCRIBE_OR_NOT = 4;//楼盘订阅
    private static final int LOGIN_TYPE_DYNAMIC_SUBSCRIBE_OR_NOT = 5;//楼盘动态订阅
    private static final int LOGIN_TYPE_VR_DAIKAN = 6;//V代看
    private static final int LOGIN_TYPE_HUXING_COLLECTION = 7;//户型收藏
    /**
     * Project follow state, copied from privateInfo.collected on each load and updated by the
     * follow requests; toCollection picks follow or unfollow from it.
     */
    private boolean collected = false;
    /**
     * Reminder tapped last, 1 for the opening reminder and 2 for the price-change reminder, so the
     * replay after login subscribes the one the user asked for.
     */
    private int currentClickSubscribeType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hands modes 1 to 10 to detailBrowse before the scroll listener can query it.
        detailBrowse.init(TYPE_BROWSE_1, TYPE_BROWSE_2, TYPE_BROWSE_3, TYPE_BROWSE_4, TYPE_BROWSE_5, TYPE_BROWSE_6, TYPE_BROWSE_7, TYPE_BROWSE_8, TYPE_BROWSE_9, TYPE_BROWSE_10);//页面浏览
        // Starts with a transparent status bar and dark icons so the gallery shows beneath it; the
        // scroll listener switches the color as the page scrolls.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        // Reads houseId, projectId, the card agent and the tab name. It must run before the
        // statistics call below, which uses houseId, and before initData sends the detail request.
        onInitData();
        setContentView(R.layout.searchhouse_activity_new_xf_house_details);
        // Registered here and unregistered in onDestroy; the @Subscribe methods below receive
        // events only between those two calls.
        EventBus.getDefault().register(this);

        // mContext has to be set before initData, which builds the gallery adapter and other views
        // with it.
        mContext = this;

        // Uses houseId as read by onInitData, before the server response can replace it.
        AppSettingUtil.setShakyHouseId("新房ID：" + houseId + "，新房详情页");
        // Records this visit under the xf_see_count key, which isNeedShowCollectionTip later
        // compares against 3 and 20.
        AppSettingUtil.setHouseSeeCount(this, "xf_see_count");

        // Created before initData because the gallery adapter is given this instance.
        gyroscopeManager = new GyroscopeManager();
        // initView binds every view field that initData and the refresh methods use without null
        // checks, so it must come before initData.
        initView();
        initData();


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the unread chat counts each time the page returns, so the badge matches counts
        // that changed while it was in the background.
        setRedDot();
        gyroscopeManager.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the gyroscope listener and any running collection tip once the page leaves the
        // front.
        gyroscopeManager.unregister();
        if (tipsUtil != null) {
            tipsUtil.closeHandler();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels pending requests by tag; each tag string matches a path passed to Util.request
        // in this class. Callbacks still check isFinishing for anything that arrives anyway.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/queryXfDetailV2");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/common/startConsult");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/getXfMakeDealRecords");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/house/guessULike");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/collection/deleteHouseCollection");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/collection/saveHouseCollectionV2");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/subscribeXfNotice");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/subscribeXfDynamic");
        // Stops login results from reaching this page after it is destroyed.
        LoginResultManager.getInstance().unregisterObserver(this);
        ImageRequestManager.getRequest().clearMemoryCache();
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();
        EventBus.getDefault().unregister(this);
        if (ivRecommendIm != null) ivRecommendIm.clearAnimation();
        // Cleared first and then set to null; refreshSellOutLp checks it for null before use.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        // Set to null after clearing; the gallery scroll listener checks for null before reading
        // it.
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
        if (ivLlayoutConsulting != null) {
            ivLlayoutConsulting = null;
        }
        if (mPSvContainer != null) {
            mPSvContainer.removeAllViews();
        }
        // Drops the pending tab jump, collection tip and consult tip tasks so none of them runs
        // against destroyed views.
        if (houseHandler != null) {
            houseHandler.removeCallbacksAndMessages(null);
        }
        if (tipsUtil != null) tipsUtil.closeHandler();
        // super.onDestroy runs last, after all page state has been released.
        super.onDestroy();
    }

    private void onInitData() {
        // Extras are read first; a URI below may override the id.
        Bundle data = getIntent().getExtras();
        if (data != null) {
            houseId = data.getString("houseId");
            houseType = data.getString("houseType");
            projectId = data.getString("projectId");
            houseCardAgent = data.getParcelable("houseCardAgent");
            tabName = data.getString("tabName");
        }

        // A deep-link URI wins over the extras only when its houseId query is non-empty. For
        // example, a URI with houseId=123 sets houseId to "123" and houseType to "3"; a URI
        // without that parameter leaves the values from the extras in place.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String house_fang = uri.getQueryParameter("houseId");
            if (!TextUtils.isEmpty(house_fang)) {
                houseId = house_fang;
                houseType = "3";
            }
        }
    }//如果tab标签多于两个标签就出现

    private void initData() {
        // The adapter starts with the still-empty imagesList; refreshImages fills it after the
        // detail arrives. VR button taps in the gallery go to MyVrDaiKanBtnListener.
        imageAdapter = new RecyleVedioPictureAdapter(mContext, imgViewPage, imagesList, 1, gyroscopeManager, mMyAnimationDrawable);
        imageAdapter.setVrDaiKanBtnListener(new MyVrDaiKanBtnListener());
        // Statistics parameters get an empty first value and the houseId known at this point.
        imageAdapter.setStatisticParam("", houseId);
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.frontUrl)) {
            imageAdapter.setCoverUrl(mXFBaseInfoVOEntity.baseInfo.frontUrl + HouseUtil.getImageConfig(this));
        }
        // Horizontal layout manager so the gallery pages sideways.
        LinearLayoutManager linerM = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imgViewPage.setLayoutManager(linerM);
        imgViewPage.setTriggerOffset(0.01f);
        imgViewPage.setFlingFactor(0.15f);
        imgViewPage.setAdapter(imageAdapter);
        imgViewPage.setHasFixedSize(true);
        imgViewPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (imagesList != null && imagesList.size() > 0) {
                    // The counter is 1-based: real index 2 out of 7 items shows "3/7". The real
                    // index comes from getActualCurrentPosition of the looping pager.
                    int currentPosition = imgViewPage.getActualCurrentPosition();
                    imgCount.setText(String.format("%d/%d", (currentPosition + 1), imagesList.size() + 0));
                    // The type strip is updated only while it is visible, to the photo type of the
                    // item now shown.
                    if (mPhotoTypeLayout.getVisibility() == View.VISIBLE) {
                        BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(currentPosition);
                        //设置选择
                        mPhotoTypeLayout.changeState(baseHouseImages.getPhotoType());
                    }
                }
            }
        });
        // A type button logs its click, then scrolls to the first gallery item of that type. VR
        // items always sit before images because refreshImages adds them first.
        mPhotoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PhotoType photoType) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("fhId", houseId);
                params.put("houseType", "3");
                // Any type other than VR, video or image is reported with the layout label.
                if (photoType == PhotoType.VR) {
                    params.put("type", "VR");
                } else if (photoType == PhotoType.VIDEO) {
                    params.put("type", "视频");
                } else if (photoType == PhotoType.IMAGE) {
                    params.put("type", "图片");
                } else {//户型
                    params.put("type", "户型");
                }
                StatisticUtil.onSpecialEvent("A16731648", params);
                //直接选择相关定位
                for (int i = 0; i < imagesList.size(); i++) {
                    // The search stops at the first matching item; when no item has that type, the
                    // gallery does not move.
                    if (photoType == imagesList.get(i).getPhotoType()) {
                        imgViewPage.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
        mPSvContainer.setOnScrollListener(new PositionAndZoomScrollview.OnScrollChangedListener() {
            // Receives the new and old scroll offsets; t, the vertical offset, drives every
            // threshold below.
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                //埋点
                if (!detailBrowse.isModeBrowse(1))
                    browse(lyDetailBasicView, 1);
                // Like the check for section 1 above, each section is passed to browse only while
                // isModeBrowse is false for its number, and browse marks the number once the
                // section is on screen, so each section reports at most once per page instance.
                if (!detailBrowse.isModeBrowse(2))
                    browse(lyDetailHouseTypeView, 2);
                if (!detailBrowse.isModeBrowse(4))
                    browse(lyDetailAdvantageView, 4);
                if (!detailBrowse.isModeBrowse(5))
                    browse(lyDetailArroundView, 5);
                if (!detailBrowse.isModeBrowse(6))
                    browse(lyDetailBuildingView, 6);
                if (!detailBrowse.isModeBrowse(7))
                    browse(lyDetailPayView, 7);
                if (!detailBrowse.isModeBrowse(8))
                    browse(lyDetailDealView, 8);
                if (!detailBrowse.isModeBrowse(9))
                    browse(lyDetailTuijianView, 9);
                if (!detailBrowse.isModeBrowse(10))
                    browse(lyDetailDontaiView, 10);
                if (!detailBrowse.isModeBrowse(11))
                    browse(lyDetailDianpingView, 11);

                // Saved for the collection icon choice in refreshBasicInfo and the follow
                // callbacks.
                mCurrentScroll = t;
                isScrolling = true;
                //顶部tab跟随滑动位置切换
                for (int i = 0; i < xfDetailLayouts.size(); i++) {
                    // Highlights the first section whose bottom is still below the title bar plus
                    // a 40dp band. For example, with scrollY 1000, title height 150 and 40dp at
                    // 120 px, a section ending at 1300 gives 1300 - 1000 - 150 - 120 = 30, which
                    // is above 0, so its tab is selected and the loop stops there.
                    if (xfDetailLayouts.get(i).getBottom() - mPSvContainer.getScrollY() - lyTitle.getHeight() - DeviceUtil.dip2px(BaseApplication.getInstance(), 40) > 0) {
                        if (isScrolling) {
                            // No pager backs these tabs, so onPageSelected followed by
                            // onPageScrolled with zero offset sets the indicator state directly.
                            mMagicIndicatorTop.onPageSelected(i);
                            mMagicIndicatorTop.onPageScrolled(i, 0, 0);
                        }
                        break;
                    }
                }
                // The thresholds below all depend on the top picture, so nothing changes without
                // it.
                if (lyTopPic != null) {
                    // Scrolled past the top picture: opaque title, dark icons, and the sticky tabs
                    // when there are enough sections.
                    if (t >= lyTopPic.getBottom()) {
                        // Called on every scroll event past this point; hasShowed inside limits it
                        // to one tip.
                        isNeedShowCollectionTip();
                        // More than two titles means at least two visible sections besides the
                        // basic section, which is always the first tab.
                        if (tabTopTitles.size() > 2) {
                            lyTopTabLayout.setVisibility(View.VISIBLE);
                        } else {
                            lyTopTabLayout.setVisibility(View.GONE);
                        }
                        lyTitle.setBackgroundResource(R.color.C3);
                        ivReturn.setImageResource(R.mipmap.black_return);//后退键
                        ivConfirm.setImageResource(R.mipmap.common_whitebg_forward_normal_xf);
                        ivImgShare.setImageResource(R.mipmap.common_whitebg_message_normal_xf);

                        mIvCompare.setImageResource(R.mipmap.ic_top_compare_def_balck);
                        // The selected icon shows only for a logged-in user whose loaded detail is
                        // followed; logged-out users always see the unfollowed variant.
                        if (UserInfoUtil.isLogin(XFHouseDetailsActivity.this)) {
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.collected) {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                            } else {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                            }
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);//未登录显示未收藏状态
                        }

                        // The bar is set up again only when getBarParams reports a light font;
                        // both setups in this listener request a dark font and differ only in
                        // status bar color.
                        if (!ImmersionBar.with(XFHouseDetailsActivity.this).getBarParams().darkFont) {
                            ImmersionBar.with(XFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                        }
                    } else {
                        // While any part of the top picture is still visible, the sticky tabs stay
                        // hidden.
                        lyTopTabLayout.setVisibility(View.GONE);

                        // The band just above the picture's bottom, as tall as the title bar, gets
                        // the white title. For example, with the picture ending at 800 and a title
                        // height of 120, offsets 680 to 799 show the white title, and offsets
                        // below 680 show the transparent title with the shadow and light icons.
                        if (t >= lyTopPic.getBottom() - lyTitle.getHeight()) {
                            vTitleLine.setVisibility(View.GONE);
                            imgShadow.setVisibility(View.GONE);

                            ivReturn.setImageResource(R.mipmap.black_return);//后退键
                            ivConfirm.setImageResource(R.mipmap.common_whitebg_forward_normal_xf);
                            ivImgShare.setImageResource(R.mipmap.common_whitebg_message_normal_xf);
                            //对比 收藏icon
                            mIvCompare.setImageResource(R.mipmap.ic_top_compare_def_balck);
                            if (UserInfoUtil.isLogin(XFHouseDetailsActivity.this)) {
                                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.collected) {
                                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                                } else {
                                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                                }
                            } else {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);//未登录显示未收藏状态
                            }

                            lyTitle.setBackgroundResource(R.color.white);
                        } else {
                            vTitleLine.setVisibility(View.GONE);
                            imgShadow.setVisibility(View.VISIBLE);

                            ivReturn.setImageResource(R.mipmap.white_return);//后退键
                            ivConfirm.setImageResource(R.mipmap.common_forward_normal_xf);
                            ivImgShare.setImageResource(R.mipmap.common_message_normal_xf);
                            //对比 收藏icon
                            mIvCompare.setImageResource(R.mipmap.ic_top_compare_def_new);
                            if (UserInfoUtil.isLogin(XFHouseDetailsActivity.this)) {
                                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.collected) {
                                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                                } else {
                                    mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                                }
                            } else {
                                mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);//未登录显示未收藏状态
                            }
                            lyTitle.setBackgroundResource(R.color.trans);
                        }

                        // Same setup rule as above, keyed on the opposite flag value and using the
                        // transparent color.
                        if (ImmersionBar.with(XFHouseDetailsActivity.this).getBarParams().darkFont) {
                            ImmersionBar.with(XFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                        }
                    }
                }

            }
        });
        // The overlay's retry logs the click, shows loading again and sends the detail request
        // once more.
        errorViewUtil = new ErrorViewUtil(this, mNoDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (errorViewUtil != null) {
                    errorViewUtil.onShowLoading();
                }
                getXFDetail();
            }
        });

        // Applies the transparent-title look that the scroll listener uses for offsets near 0,
        // before any scrolling happens; an exception here is ignored so the rest of setup still
        // runs.
        try {
            vTitleLine.setVisibility(View.GONE);

            ivReturn.setImageResource(R.mipmap.white_return);//后退键
            ivConfirm.setImageResource(R.mipmap.common_forward_normal_xf);
            ivImgShare.setImageResource(R.mipmap.common_message_normal_xf);
            //对比 收藏icon
            mIvCompare.setImageResource(R.mipmap.ic_top_compare_def_new);
            mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
            mIvCollection.setVisibility(View.VISIBLE);
            lyTitle.setBackgroundResource(R.color.trans);
            ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false)
                    .statusBarColor(R.color.trans).init();
        } catch (Exception e) {

        }


        //1、免责声明
        refreshMianzeShenming();

        // Loading is shown before the request; the result callbacks of getXFDetail close it.
        errorViewUtil.onShowLoading();
        //2、请求详情
        getXFDetail();
        // The question list does not depend on the detail, so it is built right away.
        initQuestionListView();
    }

    private void initView() {
        // Binds every view field and click target. It must run before initData and before any
        // refresh method, which use these fields without null checks.
        mPSvContainer = (PositionAndZoomScrollview) findViewById(R.id.psView);
        lyTopPic = (FrameLayout) findViewById(R.id.ly_top_pic);
        imgViewPage = (LoopRecyclerViewPager) findViewById(R.id.xf_img_ViewPage);
        ConstraintLayout imgLayout = (ConstraintLayout) findViewById(R.id.img_layout);
        mPSvContainer.setZoomView(imgLayout);
        imgCount = (TextView) findViewById(R.id.xf_house_detail_txt_img_count);
        imgHouse = (ImageView) findViewById(R.id.img_house);
        mPhotoTypeLayout = (PhotoTypeLayout) findViewById(R.id.pt_xf_indicator);
        imgShadow = (FrameLayout) findViewById(R.id.img_shadow);
        mXfTxtTitle = (TextView) findViewById(R.id.xf_txt_title);
        mXfHouseType = (TextView) findViewById(R.id.xf_house_type);
        mEsHouseDetailTag = (TagGroup) findViewById(R.id.es_house_detail_tag);
        mXfBasicSingalPrice = (TextView) findViewById(R.id.xf_basic_singal_price);
        mXfBasicTotalPrice = (TextView) findViewById(R.id.xf_basic_total_price);
        mXfBasicHouseType = (TextView) findViewById(R.id.xf_basic_house_type);
        mXfBasicBuildingArea = (TextView) findViewById(R.id.tv_basic_buliding_area);
        mTvBasicOpenDate = (TextView) findViewById(R.id.tv_basic_open_date);
        mTvBasicAddress = (TextView) findViewById(R.id.tv_basic_address);
        mTvBasicAddressArround = (TextView) findViewById(R.id.tv_basic_address_arround);
        mTvBasicKaiFaShang = (TextView) findViewById(R.id.tv_basic_kaifashang);
        mTvBasicKaiFaShangMore = (TextView) findViewById(R.id.tv_basic_kaifashang_more);
        mTvBasicLpinfoDetail = (TextView) findViewById(R.id.tv_basic_lpinfo_detail);
        mTvBasicRemindOpen = (TextView) findViewById(R.id.tv_basic_remind_open);
        mTvBasicRemindPrice = (TextView) findViewById(R.id.tv_basic_remind_price);
        mLyDiscountViewpager = (RelativeLayout) findViewById(R.id.ly_discount_viewpager);
        mTvDiscountViewpagerEnter = (TextView) findViewById(R.id.tv_discount_viewpager_enter);
        mMarqueeView = (MarqueeView) findViewById(R.id.marqueeView);
        mMagicIndicatorTop = (MagicIndicator) findViewById(R.id.indicator_top);
        mListHouseType = (RecyclerView) findViewById(R.id.list_house_type);
        mMagicIndicator = (MagicIndicator) findViewById(R.id.indicator_youshi);
        mLouPanTeSeMore = (TextView) findViewById(R.id.tv_lptese_more);
        mHouseTypeMagicIndicator = (MagicIndicator) findViewById(R.id.indicator_house_type);
        mListYoushi = (RecyclerView) findViewById(R.id.list_lp_tese);
        mTxtToBaiduMap = (TextView) findViewById(R.id.txt_to_baidu_map);
        mTvMapMore = (TextView) findViewById(R.id.tv_map_more);
        mRlXfDetailsMap = (RelativeLayout) findViewById(R.id.rl_xf_details_map);
        mIvHouseDetailsMap = (ImageView) findViewById(R.id.iv_house_details_map);
        mIvHouseDetailsMapMarker = (ImageView) findViewById(R.id.iv_house_details_map_marker);
        mIvHouseDetailsMapLabel = (TextView) findViewById(R.id.iv_house_details_map_label);
        mTvMapSubway = (TextView) findViewById(R.id.tv_map_subway);
        mTvMapBus = (TextView) findViewById(R.id.tv_map_bus);
        mTvMapHospital = (TextView) findViewById(R.id.tv_map_hospital);
        mTvMapSchool = (TextView) findViewById(R.id.tv_map_school);
        mTvMapShop = (TextView) findViewById(R.id.tv_map_shop);
        mTvHouseDetailsMapAddress = (TextView) findViewById(R.id.xf_map_address);
        mTvHouseDetailsMapConsult = (TextView) findViewById(R.id.xf_map_consult);
        mTxtXiaoquName = (TextView) findViewById(R.id.txt_xiaoqu_name);
        mTvXiaoquMore = (TextView) findViewById(R.id.tv_xiaoqu_more);
        mTxtSaleStatus = (TextView) findViewById(R.id.txt_sale_status);
        mTxtHouseRight = (TextView) findViewById(R.id.txt_house_right);
        mTxtOpenDate = (TextView) findViewById(R.id.txt_open_date);
        mTxtCheckInDate = (TextView) findViewById(R.id.txt_check_in_date);
        mTxtTotalArea = (TextView) findViewById(R.id.txt_total_area);
        mTxtTotalHu = (TextView) findViewById(R.id.txt_total_hu);
        mTxtGreenHua = (TextView) findViewById(R.id.txt_green_hua);
        mTxtRongji = (TextView) findViewById(R.id.txt_rongji);
        mTxtParkingCount = (TextView) findViewById(R.id.txt_parking_count);
        mTextView4 = (TextView) findViewById(R.id.textView4);
        mTxtParkingRating = (TextView) findViewById(R.id.txt_parking_rating);
        mTxtOpenShang = (TextView) findViewById(R.id.txt_open_shang);
        mTxtCompany = (TextView) findViewById(R.id.txt_Company);
        mTxtXfBuildingInfoConsult = (FrameLayout) findViewById(R.id.txt_xf_building_info_consult);
        mTvDealContent = (TextView) findViewById(R.id.tv_deal_content);
        mListDealHistroy = (RecyclerView) findViewById(R.id.list_deal_histroy);
        mTxtXfSaleStatusConsult = (FrameLayout) findViewById(R.id.txt_xf_sale_status_consult);
        mLLayoutBigData = (RelativeLayout) findViewById(R.id.lLayout_big_data);
        mTxtToBigData = (TextView) findViewById(R.id.txt_to_big_data);
        mTvFangdaiMore = (TextView) findViewById(R.id.tv_fangdai_more);
        mBenHouseInfo = (TextView) findViewById(R.id.ben_house_info);
        mLLayoutPrice = (LinearLayout) findViewById(R.id.lLayout_price);
        mTxtFirstPay = (TextView) findViewById(R.id.txt_first_pay);
        mTxtFirstPayUnit = (TextView) findViewById(R.id.txt_first_pay_unit);
        mBenMonthPay = (TextView) findViewById(R.id.ben_month_pay);
        mLLayoutXqPrice = (LinearLayout) findViewById(R.id.lLayout_xq_price);
        mTxtMonthPay = (TextView) findViewById(R.id.txt_month_pay);
        mTxtMonthPayUnit = (TextView) findViewById(R.id.txt_month_pay_unit);
        mTxtXfPayConsult = (FrameLayout) findViewById(R.id.txt_xf_pay_consult);
        mListTuijianLp = (RecyclerView) findViewById(R.id.list_tuijian_lp);
        mVBar = findViewById(R.id.v_bar);
        vTitleLine = findViewById(R.id.title_common_lien);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The text title stays hidden; the title bar shows only icons.
        tvTitle.setVisibility(View.GONE);
        lyTitle = findViewById(R.id.xf_house_details_title);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        mEsHouseDetailLlayoutBtnShare = (FrameLayout) findViewById(R.id.es_house_detail_llayout_btn_share);
        ivImgShare = (ImageView) findViewById(R.id.img_share);
        mTvMsgUnRead = (TextView) findViewById(R.id.tv_msg_un_read);
        mIvCollection = (ImageView) findViewById(R.id.iv_collection);
        mIvCompare = (ImageView) findViewById(R.id.iv_compare);
        mIvCompare.setVisibility(View.VISIBLE);
        ivIconUp = (ImageView) findViewById(R.id.iv_icon_up);
        ivIconQuestion = (ImageView) findViewById(R.id.iv_icon_question);
        lvQuestion = (ListView) findViewById(R.id.lv_xf_question);
        mButtonLlayout = (LinearLayout) findViewById(R.id.button_llayout);
        mLyXfPhone = (TextView) findViewById(R.id.es_house_detail_txt_tel_phone);
        mLyXfIm = (TextView) findViewById(R.id.tv_house_detail_txt_consult);
        lyNklHouse = (LinearLayout) findViewById(R.id.ly_house_detail_txt_consult);
        ivNklHouse = (ImageView) findViewById(R.id.iv_house_detail_txt_consult);
        lyConsultTip = (LinearLayout) findViewById(R.id.ly_consult_tip);
        mTvRenQiBangDan = (TextView) findViewById(R.id.tv_renqi_bangdan);
        mNoDataFLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        ivLlayoutConsulting = (RelativeLayout) findViewById(R.id.rl_esf_consulting_guide);
        mIvXfConsultingGuide = (ImageView) findViewById(R.id.iv_xf_consulting_guide);
        lyTopTabLayout = findViewById(R.id.v_top_tablayout);
        mTvMianzeTip = (TextView) findViewById(R.id.tv_mianze_tip);
        mTvHouseTypeTitle = (TextView) findViewById(R.id.tv_housetype_title);
        tvLpDongtaiMore = (TextView) findViewById(R.id.tv_lp_dongtai_more);
        mListLpDongtai = (RecyclerView) findViewById(R.id.list_lp_dongtai);
        flLpDingyue = (FrameLayout) findViewById(R.id.fl_lp_dingyue);
        tvLpDingyue = (TextView) findViewById(R.id.tv_lp_dingyue);
        tvLpDongTaiTitle = (TextView) findViewById(R.id.tv_dongtai_title);
        tvLpDianpingTitle = (TextView) findViewById(R.id.tv_dianping_title);
        tvLpDianpingMore = (TextView) findViewById(R.id.tv_lp_dianping_more);
        mListLpDianping = (RecyclerView) findViewById(R.id.list_lp_dianping);
        txtAgentTitle = (TextView) findViewById(R.id.txt_agent_title);
        listXfAgent = (RecyclerView) findViewById(R.id.list_xf_agent);
        tgAgentQuestionTag = (TagGroup) findViewById(R.id.tg_agent_question_tag);
        clAgent = findViewById(R.id.cl_agent);
        tvAgentEducationTag = (TextView) findViewById(R.id.tv_education_tag);
        tvAgentName = (TextView) findViewById(R.id.tv_name);
        ivAgentHead = (ImageView) findViewById(R.id.iv_agent);
        tvAgentScore = (TextView) findViewById(R.id.tv_scroce);
        tvAgentScoreBelow = (TextView) findViewById(R.id.tv_scroce_below);
        ivAgentCard = (ImageView) findViewById(R.id.iv_agent_card);
        imTag = (ImageView) findViewById(R.id.im_tag1);
        tvAgentTag = (TextView) findViewById(R.id.tv_agent_tag);
        lyDetailBasicView = findViewById(R.id.ly_detail_basic);
        lyDetailBangDan = findViewById(R.id.ly_detail_bangdan);
        lyDetailHouseTypeView = findViewById(R.id.ly_detail_houseType);
        lyDetailAdvantageView = findViewById(R.id.ly_detail_advantage);
        lyDetailArroundView = findViewById(R.id.ly_detail_arround);
        lyDetailBuildingView = findViewById(R.id.ly_detail_building);
        lyDetailDealView = findViewById(R.id.ly_detail_deal);
        lyDetailPayView = findViewById(R.id.ly_detail_pay);
        lyDetailTuijianView = findViewById(R.id.ly_detail_tuijian);
        lyDetailDontaiView = findViewById(R.id.ly_detail_dongtai);
        lyDetailDianpingView = findViewById(R.id.ly_detail_dianping);
        lyDetailAgentView = findViewById(R.id.ly_detail_agent);
        lyDetailNormalBottom = findViewById(R.id.ly_house_detail_nomarl_layout);
        lyDetail400Bottom = findViewById(R.id.ly_house_detail_400);
        lyXfSafe = findViewById(R.id.ly_xf_safe);
        tvXfSafe1 = (TextView) findViewById(R.id.textSafty1_content1);
        tvXfSafe2 = (TextView) findViewById(R.id.textSafty1_content2);
        tvXfSafe3 = (TextView) findViewById(R.id.textSafty1_content3);
        tvXfSafe4 = (TextView) findViewById(R.id.textSafty1_content4);
        tvXfYuShouXKZ = (TextView) findViewById(R.id.tv_ysxkz);
        vr_daikan_layout = (RelativeLayout) findViewById(R.id.vr_daikan_layout);
        vr_daikan_title = (TextView) findViewById(R.id.vr_daikan_title);
        house_vr_dk_btn = (TextView) findViewById(R.id.house_vr_dk_btn);
        tvAlias = (TextView) findViewById(R.id.tv_alias);
        lyRecommendLp = (RelativeLayout) findViewById(R.id.ly_recommend_lp);
        tvRecommendIm = (TextView) findViewById(R.id.tv_recommend_im);
        lyRecommendIm = (LinearLayout) findViewById(R.id.ly_recommend_im);
        ivRecommendIm = (ImageView) findViewById(R.id.iv_recommend_im);
        lyRecommendRoot = (LinearLayout) findViewById(R.id.ly_recommend_root);
        tvHouseType = (TextView) findViewById(R.id.tv_house_type);
        tvEsfSubwayDistance = (TextView) findViewById(R.id.tv_subway_distance);
        ivZcjs = (ImageView) findViewById(R.id.im_jxhf);
        mLyHouseContent = (ConstraintLayout) findViewById(R.id.cl_content);
        //底部bar单独的
        mIvXfPic = (ImageView) this.findViewById(R.id.iv_esfList_pic);
        mIvXfVr = (ImageView) this.findViewById(R.id.iv_esfList_vr);
        mTvXfVr = (TextView) this.findViewById(R.id.tv_esfList_vr);
        mTvXfListStatus = (TextView) findViewById(R.id.tv_esfList_status);
        mTvXfLp = (TextView) this.findViewById(R.id.tv_esfList_title);
        mTvXfContent = (LinearLayout) this.findViewById(R.id.tv_esfList_base_info);
        mLlXfTag = (TagGroup) this.findViewById(R.id.ll_tag);
        mXfItemInfo = (LinearLayout) this.findViewById(R.id.ly_esf_price);
        mTvXfPriceHead = (TextView) this.findViewById(R.id.tv_esfList_price_cankao);
        mTvXfPrice = (TextView) this.findViewById(R.id.tv_esfList_price);
        mTvXfPriceDesc = (TextView) this.findViewById(R.id.tv_esfList_price_desc);
        mTvXfFirstPay = (TextView) this.findViewById(R.id.tv_esf_avgPrice);
        mLyListDiscount = (ConstraintLayout) findViewById(R.id.rl_xf_hui);
        mTvListDiscount = (TextView) findViewById(R.id.tv_list_discount);
        //设置点击事件
        mTvRenQiBangDan.setOnClickListener(this);
        // These views and the ones above all go to onClick(View), which dispatches by view id.
        // refreshLPAround later replaces the listener of mRlXfDetailsMap with its own, so map taps
        // after a load are handled there instead.
        mTvBasicAddressArround.setOnClickListener(this);
        mTvBasicKaiFaShangMore.setOnClickListener(this);
        mTvBasicLpinfoDetail.setOnClickListener(this);
        mTvBasicRemindOpen.setOnClickListener(this);
        mTvBasicRemindPrice.setOnClickListener(this);
        mTvMapMore.setOnClickListener(this);
        mRlXfDetailsMap.setOnClickListener(this);
        mTvHouseDetailsMapConsult.setOnClickListener(this);
        mTvXiaoquMore.setOnClickListener(this);
        mTxtXfBuildingInfoConsult.setOnClickListener(this);
        mTxtXfSaleStatusConsult.setOnClickListener(this);
        mTxtXfPayConsult.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        mEsHouseDetailLlayoutBtnShare.setOnClickListener(this);
        mIvCollection.setOnClickListener(this);
        mIvCompare.setOnClickListener(this);
        ivIconUp.setOnClickListener(this);
        mLyXfPhone.setOnClickListener(this);
        lyNklHouse.setOnClickListener(this);
        mTvFangdaiMore.setOnClickListener(this);
        tvLpDongtaiMore.setOnClickListener(this);
        flLpDingyue.setOnClickListener(this);
        tvLpDianpingMore.setOnClickListener(this);
        mTvDiscountViewpagerEnter.setOnClickListener(this);
        ivIconQuestion.setOnClickListener(this);
        tvXfYuShouXKZ.setOnClickListener(this);
        house_vr_dk_btn.setOnClickListener(this);
        mLouPanTeSeMore.setOnClickListener(this);
        // The tip's close button is looked up inline because no field keeps it.
        findViewById(R.id.iv_consult_tip_close).setOnClickListener(this);
        ivAgentCard.setOnClickListener(this);
        lyDetail400Bottom.setOnClickListener(this);
        mTvMapSubway.setOnClickListener(this);
        mTvMapBus.setOnClickListener(this);
        mTvMapHospital.setOnClickListener(this);
        mTvMapSchool.setOnClickListener(this);
        mTvMapShop.setOnClickListener(this);
        // The inner consult area and the outer card row of the recommendation have separate
        // branches in onClick: consult about the recommended project, or open it.
        lyRecommendIm.setOnClickListener(this);
        //设置item点击事件
        lyRecommendRoot.setOnClickListener(this);
    }


    /**
     * 是否需要显示收藏提示，未收藏该楼盘时才提示
     * 规则：只在看房数量为3或20时提示
     */
    private void isNeedShowCollectionTip() {
        // Runs only while the tip has not been scheduled and the stored visit count is exactly 3
        // or 20; a count of 4 or 21 does nothing.
        if (!hasShowed && (AppSettingUtil.getHouseSeeCount(BaseApplication.getInstance(), "xf_see_count") == 3 || AppSettingUtil.getHouseSeeCount(BaseApplication.getInstance(), "xf_see_count") == 20)) {
            // It also needs a loaded detail that the user has not followed yet.
            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && !mXFBaseInfoVOEntity.privateInfo.collected) {
                // Set before posting, so the many scroll events that pass the threshold cannot
                // schedule a second tip.
                hasShowed = true;
                // Posted on houseHandler so onDestroy can drop it before it runs; the delay is 50
                // ms.
                houseHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // No tip once the page is finishing.
                                if (!isFinishing()) {
                                    if (mIvCollection != null) {
                                        // Kept in the field so onPause, onStop and onDestroy can
                                        // close its handler.
                                        tipsUtil = new TipsUtil();
                                        tipsUtil.showCollectionTip(mIvCollection, findViewById(R.id.house_collection_tip));
                                    }
                                }
                            }
                        });
                    }
                }, 50);
            }
        }
    }

    //1、查询楼盘详情
    private void getXFDetail() {
        Map<String, String> paramInfo = new HashMap<String, String>();
        // With a houseId the request uses type 3; without one, projectId is sent in the same
        // houseId field with type 1. For example, a page opened with only projectId "88" requests
        // houseId=88 and type=1.
        if (!TextUtils.isEmpty(houseId)) {
            paramInfo.put("houseId", houseId);
            paramInfo.put("type", "3");
        } else {
            paramInfo.put("houseId", projectId);
            paramInfo.put("type", "1");
        }
        // userId is added only for a logged-in user.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            paramInfo.put("userId", UserInfoUtil.getId(this) + "");
        }
        Util.request("/stewardnew/xf/queryXfDetailV2", paramInfo, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult result) {
                // A response that arrives after finish is dropped.
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    // The whole entity is replaced, and houseId takes the server value so later
                    // requests use it even when the page was opened by projectId.
                    mXFBaseInfoVOEntity = result.data;
                    if (mXFBaseInfoVOEntity != null) {
                        houseId = mXFBaseInfoVOEntity.houseId +"";
                        //保存看房记录
                        XFEntity xfEntity = converXFDetailEntity2XFentity();
                        if (xfEntity != null) {
                            // The record holds the project id, the current time, the entity as
                            // JSON and the type value 3.
                            SeeHouseRecord seeHouseRecord = new SeeHouseRecord(Long.valueOf(xfEntity.id), System.currentTimeMillis(), JSON.toJSONString(xfEntity), 3);
                            SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), seeHouseRecord);
                        }
                        if (errorViewUtil != null) {
                            // The success path passes -1 to onUpdateView, while the failure paths
                            // pass 2.
                            errorViewUtil.onUpdateView(-1);
                            if (mNoDataFLayout != null) {
                                // Hidden and made non-clickable and unfocusable so the overlay no
                                // longer takes touches.
                                mNoDataFLayout.setVisibility(View.GONE);
                                mNoDataFLayout.setClickable(false);
                                mNoDataFLayout.setFocusable(false);
                            }
                        }
                        // collected follows the server's flag on every load.
                        if (mXFBaseInfoVOEntity.privateInfo != null) {
                            collected = mXFBaseInfoVOEntity.privateInfo.collected;
                        }
                        // Section refresh order matters: the methods that hide empty sections run
                        // before intiTopTablayout, which builds tabs only from sections still
                        // visible. refreshImages may also reveal the VR takeover section.
                        refreshSubscribeUI();
                        refreshImages();
                        refreshBasicInfo();
                        refreshSellOutLp();
                        refreshDiscountViewPager(mXFBaseInfoVOEntity.discountList); //优惠活动
                        refreshHuxing(mXFBaseInfoVOEntity.layoutList); // 户型
                        refreshLpDongTai(mXFBaseInfoVOEntity.fangXfxmDynamicList); //楼盘动态
                        refreshLpDianping(mXFBaseInfoVOEntity.followCommentList); //楼盘点评
                        refreshXfAgent(mXFBaseInfoVOEntity.agentList); // 楼盘经纪人
                        refreshAdvantage();
                        refreshLPAround(); // 楼盘周边
                        refreshLpInfo();
                        // Deal records and recommendations are separate requests that can finish
                        // after the tabs are built; their sections are not among the tabs.
                        getDealListData();
                        getGuessULikeData();// 猜你喜欢
                        refreshFirshPayAndMonthPay();// 参考月供和首付
                        // Must stay after refreshHuxing, refreshLPAround,
                        // refreshFirshPayAndMonthPay and refreshAdvantage, whose visibility
                        // choices it reads.
                        intiTopTablayout();
                        // Picks bottomAgent from agentList; the click handlers created earlier
                        // read it only when tapped.
                        updateBottomAgent();
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                        }
                    } else {
                        // A successful response without data is shown like a failure, but without
                        // a toast.
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                            errorViewUtil.onUpdateView(2);
                            if (mNoDataFLayout != null) {
                                mNoDataFLayout.setVisibility(View.VISIBLE);
                                mNoDataFLayout.setClickable(true);
                                mNoDataFLayout.setFocusable(true);
                            }
                        }
                    }
                } else {
                    // Failed result: show the overlay, then toast the server message or, when
                    // there is none, the generic connection error.
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(2);
                        if (mNoDataFLayout != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            mNoDataFLayout.setClickable(true);
                            mNoDataFLayout.setFocusable(true);
                        }
                    }
                    if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(mContext, result.errorMsg, 2);
                    } else {
                        CommonUtils.toast(mContext, getResources().getString(R.string.service_connect_error), 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors after finish are ignored.
                if (isFinishing()) {
                    return;
                }
                // 首次失败时重试一次
                if (!isRefresh) {
                    // The first error retries once and leaves the loading view up; any later error
                    // shows the overlay.
                    isRefresh = true;
                    getXFDetail();
                } else {
                    // After the retry has also failed, the overlay is shown and made clickable so
                    // its retry can be used.
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(2);
                        mNoDataFLayout.setClickable(true);
                        mNoDataFLayout.setFocusable(true);
                    }
                }
            }
        });
    }

    //2、刷新图片
    private void refreshImages() {
        // Cleared in place because the adapter was built with this same list.
        imagesList.clear();
        // VR items come first, so they take the front positions and the type strip's VR jump lands
        // on the first of them.
        if (mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0) {
            for (XFDetailEntity.VrListEntity vrInfo : mXFBaseInfoVOEntity.vrList) {
                BaseHouseImagesList.BaseHouseImages imagesInfo = new BaseHouseImagesList.BaseHouseImages();
                imagesInfo.setHttpsUrl(vrInfo.imageUrl);
                imagesInfo.setUrl(vrInfo.imageUrl);
                imagesInfo.setVrUrl(vrInfo.linkUrl);// 设置vr地址
                imagesInfo.setName("VR");
                imagesInfo.setDesc(vrInfo.desc);
                imagesInfo.setVrType(1);
                imagesInfo.setType(990);
                imagesInfo.setPhotoType(PhotoType.VR);
                imagesList.add(imagesInfo);
                // After the loop mVrUrl holds the link of the last VR item. The VR takeover
                // section is shown when any link contains the host substring tested here.
                mVrUrl = vrInfo.linkUrl;
                if (mVrUrl.contains("beyond.3dnest.cn")) {
                    showVrDaiKanUI();
                }
            }
        }
        // Then every entry of imageList, each tagged as a plain image with its type and type name.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.imageList != null && mXFBaseInfoVOEntity.imageList.size() > 0) {
            for (XFDetailEntity.ImageListEntity imageInfo : mXFBaseInfoVOEntity.imageList) {
                BaseHouseImagesList.BaseHouseImages imagesInfo = new BaseHouseImagesList.BaseHouseImages();
                imagesInfo.setType(imageInfo.type);
                imagesInfo.setHttpsUrl(imageInfo.url);
                imagesInfo.setUrl(imageInfo.url);
                imagesInfo.setName(imageInfo.typeName);
                imagesInfo.setPhotoType(PhotoType.IMAGE);
                imagesList.add(imagesInfo);
            }
        }

        // With items, the pager goes back to the first one and the counter starts at "1/n"; with a
        // single item the counter is invisible. For example, 4 items show "1/4".
        if (imagesList.size() > 0) {
            imageAdapter.notifyDataSetChanged();
            imgViewPage.scrollToPosition(0);
            if (imagesList.size() <= 1) {
                if (imgCount != null) {
                    imgCount.setVisibility(View.INVISIBLE);
                }
            } else {
                if (imgCount != null) {
                    imgCount.setVisibility(View.VISIBLE);
                    imgCount.setText("1/" + imagesList.size());
                }
            }
            if (imgHouse != null && imgViewPage != null) {
                imgHouse.setVisibility(View.GONE);
                imgViewPage.setVisibility(View.VISIBLE);
            }
        } else {
            // Without any item, the static placeholder picture replaces the pager, and the counter
            // is removed.
            if (imgHouse != null && imgViewPage != null) {
                imgHouse.setVisibility(View.VISIBLE);
                imgHouse.setBackgroundResource(PictureDisplayerUtil.NO_HOUSE_PICTURE_MIDDLE);
                imgViewPage.setVisibility(View.GONE);
                imgCount.setVisibility(View.GONE);
            }
        }
    }  //标记轮播优惠是否停止

    private void refreshBasicInfo() {
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
            //设置title
            XFDetailEntity.BaseInfoEntity xFDetailEntity = mXFBaseInfoVOEntity.baseInfo;
            String title = "";
            // The title prefers tgName and falls back to name.
            if (!TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName)) {
                title = mXFBaseInfoVOEntity.baseInfo.tgName;
            } else {
                title = mXFBaseInfoVOEntity.baseInfo.name;
            }
            mXfTxtTitle.setText(title);
            //设置别名
            StringBuilder mXFAliasNames = new StringBuilder();
            // Aliases are name, tgName2 and tgName3, each followed by a full-width comma, and the
            // trailing comma is removed. For example, name "A" and tgName3 "C" give "别名：A，C"; when
            // all three are empty the alias row is hidden.
            if (TextUtil.isValidate(xFDetailEntity.name)) {
                mXFAliasNames.append(xFDetailEntity.name + "，");
            }
            if (TextUtil.isValidate(xFDetailEntity.tgName2)) {
                mXFAliasNames.append(xFDetailEntity.tgName2 + "，");
            }
            if (TextUtil.isValidate(xFDetailEntity.tgName3)) {
                mXFAliasNames.append(xFDetailEntity.tgName3 + "，");
            }
            if (TextUtil.isValidate(mXFAliasNames.toString())) {
                tvAlias.setVisibility(View.VISIBLE);
                tvAlias.setText("别名：" + mXFAliasNames.deleteCharAt(mXFAliasNames.length() - 1).toString());
            } else {
                tvAlias.setVisibility(View.GONE);
            }
            mXfHouseType.setText(xFDetailEntity.proType);       //设置楼盘地址左边显示的类别
            mXfBasicSingalPrice.setText(StringUtils.getXFDetailString(xFDetailEntity.avgPrice));
            mXfBasicTotalPrice.setText(StringUtils.getXFDetailString(xFDetailEntity.totalPrice));
            //户型
            mXfBasicHouseType.setText(StringUtils.getXFDetailString(xFDetailEntity.layoutNumber));
            // Area text: minArea 89 and maxArea 143 give "89-143m²"; when only one is positive,
            // that value alone is shown; when neither is, an empty string goes to
            // getXFDetailString.
            StringBuilder houseAreaStringBuffer = new StringBuilder();
            if (xFDetailEntity.minArea > 0 && xFDetailEntity.maxArea > 0) {
                houseAreaStringBuffer.append(
                        String.format(Locale.CHINA, "%s-%sm²",
                                HouseUtil.formantDot(xFDetailEntity.minArea),
                                HouseUtil.formantDot(xFDetailEntity.maxArea)));
            } else if (xFDetailEntity.minArea > 0) {
                houseAreaStringBuffer.append(
                        String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(xFDetailEntity.minArea)));
            } else if (xFDetailEntity.maxArea > 0) {
                houseAreaStringBuffer.append(
                        String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(xFDetailEntity.maxArea)));
            }
            mXfBasicBuildingArea.setText(StringUtils.getXFDetailString(houseAreaStringBuffer.toString()));
            //设置标签栏
            if (xFDetailEntity.features != null) {
                // carTag and then saleStatus are each inserted at index 0, so saleStatus ends up
                // first: features [x, y] with carTag c and saleStatus s become [s, c, x, y]. This
                // changes the entity's own list, so it must run only once per loaded entity, which
                // getXFDetail ensures.
                if (!TextUtils.isEmpty(xFDetailEntity.carTag)) {
                    xFDetailEntity.features.add(0, xFDetailEntity.carTag);
                }
                if (!TextUtils.isEmpty(xFDetailEntity.saleStatus)) {
                    xFDetailEntity.features.add(0, xFDetailEntity.saleStatus);
                }
                // Copied to an array for the tag helper.
                String[] strings = new String[xFDetailEntity.features.size()];
                for (int i = 0; i < strings.length; i++) {
                    strings[i] = xFDetailEntity.features.get(i);
                }
                // An empty result leaves the previous tags on screen.
                if (strings.length > 0) {
                    mEsHouseDetailTag.removeAllViews();
                    HouseUtil.setLargeListTagMore(mContext, strings, 10, mEsHouseDetailTag, 1, 3);
                }
            } else if (!TextUtils.isEmpty(xFDetailEntity.saleStatus)) {
                // Without a features list, tags come only from saleStatus and carTag, in that
                // order.
                mEsHouseDetailTag.removeAllViews();
                if (!TextUtils.isEmpty(xFDetailEntity.carTag)) {
                    HouseUtil.setLargeListTagMore(mContext, new String[]{xFDetailEntity.saleStatus, xFDetailEntity.carTag}, 10, mEsHouseDetailTag, 1, 3);
                } else {
                    HouseUtil.setLargeListTagMore(mContext, new String[]{xFDetailEntity.saleStatus}, 10, mEsHouseDetailTag, 1, 3);
                }
            } else if (!TextUtils.isEmpty(xFDetailEntity.carTag)) {
                mEsHouseDetailTag.removeAllViews();
                HouseUtil.setLargeListTagMore(mContext, new String[]{xFDetailEntity.carTag}, 10, mEsHouseDetailTag, 1, 3);
            }
            mTvBasicOpenDate.setText(StringUtils.getXFDetailString(xFDetailEntity.openDate));
            //楼盘地址
            StringBuilder xfAddress = new StringBuilder();
            // City, area and street are joined with no separator between them.
            if (TextUtil.isValidate(xFDetailEntity.cityName)) {
                xfAddress.append(xFDetailEntity.cityName);
            }
            if (TextUtil.isValidate(xFDetailEntity.areaName)) {
                xfAddress.append(xFDetailEntity.areaName);
            }
            if (TextUtil.isValidate(xFDetailEntity.address)) {
                xfAddress.append(xFDetailEntity.address);
            }
            mTvBasicAddress.setText(StringUtils.getXFDetailString(xfAddress.toString()));
            //开发商
            mTvBasicKaiFaShang.setText(StringUtils.getXFDetailString(xFDetailEntity.devCompany));
            // The link to the license picture appears only when both the license text and its
            // image are present.
            if (!TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleStr)
                    && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleImage)) {
                mTvBasicKaiFaShangMore.setVisibility(View.VISIBLE);
            } else {
                mTvBasicKaiFaShangMore.setVisibility(View.GONE);
            }
            //设置人气榜单
            if (!TextUtils.isEmpty(mXFBaseInfoVOEntity.rankStr)) {
                // The ranking row is shown only when rankStr is non-empty.
                mTvRenQiBangDan.setText(mXFBaseInfoVOEntity.rankStr);
                lyDetailBangDan.setVisibility(View.VISIBLE);
            } else {
                lyDetailBangDan.setVisibility(View.GONE);
            }
            //待售，在售
            if ("在售".equals(mXFBaseInfoVOEntity.baseInfo.saleStatus)) {
                // On-sale projects get the price-change reminder, awaiting-sale projects get the
                // opening reminder, and any other status hides both.
                mTvBasicRemindOpen.setVisibility(View.GONE);
                mTvBasicRemindPrice.setVisibility(View.VISIBLE);
            } else if ("待售".equals(mXFBaseInfoVOEntity.baseInfo.saleStatus)) {
                mTvBasicRemindOpen.setVisibility(View.VISIBLE);
                mTvBasicRemindPrice.setVisibility(View.GONE);
            } else {
                mTvBasicRemindOpen.setVisibility(View.GONE);
                mTvBasicRemindPrice.setVisibility(View.GONE);
            }
            //收藏图标处理
            if (mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.collected) {
                // A followed detail always shows the selected icon; otherwise the icon variant
                // follows the current scroll offset as described below.
                if (mIvCollection != null) {
                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                }
            } else {
                if (mIvCollection != null) {
                    if (mCurrentScroll > 0) {
                        // With the top picture's bottom at 600 and a title height of 150, a scroll
                        // of 450 or more uses the def icon. Any positive scroll below that uses the
                        // bg icon.
                        if (mCurrentScroll >= (lyTopPic.getBottom() - lyTitle.getHeight())) {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                        }
                    } else {
                        mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                    }
                }
            }
            // 预售许可证
            String preSaleStr = mXFBaseInfoVOEntity.baseInfo.preSaleStr;
            // Without both license text and image, a fixed no-license text is shown.
            if (!TextUtils.isEmpty(preSaleStr)
                    && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleImage)) {
                // When the text starts with the license prefix, the rest after the prefix is
                // wrapped in a colored font tag and rendered with Html.fromHtml. For example, the
                // prefix followed by "X123" shows the prefix plain and "X123" in color. indexOf
                // returns 0 here, so the substring starts right after the prefix.
                if (preSaleStr.startsWith("查看预售许可证:")) {
                    preSaleStr = "查看预售许可证: <font color=\"#3D5688\">"
                            + preSaleStr.substring(preSaleStr.indexOf("查看预售许可证:") + "查看预售许可证:".length())
                            + "</font>";
                    // Html.fromHtml is needed here because the text now carries a font tag.
                    tvXfYuShouXKZ.setText(Html.fromHtml(preSaleStr));
                } else {
                    tvXfYuShouXKZ.setText(preSaleStr);
                }
            } else {
                tvXfYuShouXKZ.setText("暂无预售许可证");
            }
        }
    }

    /**
     * 优惠轮播
     */
    private void refreshDiscountViewPager(List<XFDetailEntity.DiscountListEntity> discountListEntityList) {
        // Only one marquee item is ever built: the first discount, or a synthetic down-payment
        // item when there is none.
        final List<XFDetailEntity.DiscountListEntity> listEntities = new ArrayList<>();
        // The button label chosen here is read back in onClick to choose the consult message, so
        // the label texts and that check must stay in step.
        if (discountListEntityList != null && discountListEntityList.size() > 0) {
            mTvDiscountViewpagerEnter.setText("立即咨询");
            listEntities.add(discountListEntityList.get(0));
        } else {
            mTvDiscountViewpagerEnter.setText("询问月供");
            XFDetailEntity.DiscountListEntity discountListEntity = new XFDetailEntity.DiscountListEntity();
            // The down payment falls back to "-万" when firstPay is empty; a firstPay of "30万"
            // gives "首付约30万起".
            discountListEntity.content = String.format("首付约%s起",
                    TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.firstPay) ? "-万" : mXFBaseInfoVOEntity.baseInfo.firstPay);
            discountListEntity.title = "月供及税费请点击咨询";
            listEntities.add(discountListEntity);
        }
        // A fresh row is inflated for each position from the captured listEntities.
        mMarqueeView.setOnGetViewListener(new MarqueeView.OnGetViewListener() {
            @Override
            public View getView(int position) {
                View view = LayoutInflater.from(XFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_xf_marquee, null);
                TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
                TextView tvSubTitle = (TextView) view.findViewById(R.id.tv_subtitle);
                XFDetailEntity.DiscountListEntity discountListEntity = listEntities.get(position);
                tvTitle.setText(discountListEntity.content);
                tvSubTitle.setText(discountListEntity.title);
                return view;
            }
        });
        // Starts the marquee with the given in and out animations; onStop and onStart pause and
        // resume it.
        mMarqueeView.startWithList(listEntities, R.anim.anim_bottom_in, R.anim.anim_top_out);
        mLyDiscountViewpager.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        //轮播图开始动画
        if (isMarqueeViewStop) {
            // Resumes only when onStop paused it.
            mMarqueeView.startFlipping();
            isMarqueeViewStop = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //轮播图停止动画
        mMarqueeView.stopFlipping();
        // Marks the stop so onStart knows a resume is needed.
        isMarqueeViewStop = true;
        if (tipsUtil != null) {
            tipsUtil.closeHandler();
        }
    }

    private void refreshHuxing(List<XFDetailEntity.LayoutEntity> layouts) {
        // A null or empty list hides the section, which also keeps it out of the sticky tabs.
        if (layouts != null && layouts.size() > 0) {
            // Cleared together so the three lists stay aligned by index.
            houseTypeTabTitles.clear();
            houseTypeTabContents.clear();
            houseTypeTabHasDialogs.clear();
            int allHuxingCount = 0;
            for (int i = 0; i < layouts.size(); i++) {
                XFDetailEntity.LayoutEntity layout = layouts.get(i);
                // Groups without a name or without a layout list are skipped in all three lists.
                if (TextUtils.isEmpty(layout.typeName) || layout.layouts == null) {
                    continue;
                }
                houseTypeTabTitles.add(layout.typeName);
                houseTypeTabContents.add(layout.layouts);
                houseTypeTabHasDialogs.add(false);
                // For groups of 3 and 2 layouts the section title reads "热销户型（5）".
                allHuxingCount += layout.layouts.size();
            }
            mTvHouseTypeTitle.setText(String.format("热销户型（%s）", String.valueOf(allHuxingCount)));
            // When every group was skipped, no adapter or tabs are set and the section keeps its
            // current visibility.
            if (houseTypeTabTitles != null && houseTypeTabTitles.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mListHouseType.setLayoutManager(linearLayoutManager);
                mListHouseType.setHasFixedSize(true);
                mListHouseType.setItemAnimator(new DefaultItemAnimator());
                // Nested scrolling is off so the outer scroll view handles vertical drags.
                mListHouseType.setNestedScrollingEnabled(false);
                // A new adapter is built on every load, starting with the first group.
                xfHuXingAdapter = new XFHuXingAdapter(this, houseTypeTabContents.get(0));
                mListHouseType.setAdapter(xfHuXingAdapter);
                xfHuXingAdapter.setOnHouseTypeItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Negative positions are ignored.
                        if (position < 0) {
                            return;
                        }
                        // Reads from the adapter's current list, which is the group of the
                        // selected tab.
                        XFDetailEntity.LayoutListEntity huXingListItem = xfHuXingAdapter.getmList().get(position);
                        if (huXingListItem != null) {
                            //热销户型点击
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                                HashMap<String, String> treemap4 = new HashMap<>();
                                treemap4.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                                treemap4.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                                treemap4.put("layoutId", String.valueOf(huXingListItem.id));
                                StatisticUtil.onSpecialEvent("A60854528", treemap4);
                            }
                            // The mini app entry gets id "3" with empty icon and name, and
                            // receives the whole detail plus the tapped layout's id as text.
                            MinAppList minList = new MinAppList();
                            if (!CommonUtils.isOnLineRelease()) {
                                minList.setId("3");
                            } else {
                                minList.setId("3");
                            }
                            minList.setIcon("");
                            minList.setName("");
                            String entranceID = minList.getId();
                            String entranceIcon = minList.getIcon();
                            String entranceAttendanceName = minList.getName();
                            MinAppInitiate.getInstance().startXFMinApp(mContext, minList, entranceID,
                                    entranceIcon, entranceAttendanceName, mXFBaseInfoVOEntity, "" + huXingListItem.id);
                        }
                    }

                    @Override
                    public void onViewClick(View view, int position) {
                        // Negative positions are ignored.
                        if (position < 0) {
                            return;
                        }
                        XFDetailEntity.LayoutListEntity huXingListItem = xfHuXingAdapter.getmList().get(position);
                        if (view.getId() == R.id.tv_consult) {
                            // Consult routing: houseCardAgent first; then bottomAgent when the
                            // project has a positive tgId and a non-empty agentList; otherwise the
                            // server-side agent match. The message names the project, the layout's
                            // structure and its area. Any exception falls back to a generic layout
                            // question through gotoConsulting.
                            try {
                                //热销户型在线咨询点击

                                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                                    HashMap<String, String> treemap4 = new HashMap<String, String>();
                                    treemap4.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                                    treemap4.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                                    treemap4.put("layoutId", String.valueOf(huXingListItem.id));
                                    StatisticUtil.onSpecialEvent("A82680576", treemap4);
                                }

                                //已有房源卡，走房源卡经纪人
                                if (houseCardAgent != null) {
                                    //与房源卡经纪人聊天
                                    goToConstactAgent(houseCardAgent, "esf_consult", -1, String.format("您好，我想了解一下%s%s%s这个户型", mXFBaseInfoVOEntity.baseInfo.tgName, huXingListItem.structure, huXingListItem.buildArea));
                                } else if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0 && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                                    //走楼盘推广默认经纪人
                                    goToConstactAgent(bottomAgent, "esf_consult", -1, String.format("您好，我想了解一下%s%s%s这个户型", mXFBaseInfoVOEntity.baseInfo.tgName, huXingListItem.structure, huXingListItem.buildArea));
                                } else {
                                    //热销户型点击在线咨询未分房源卡
                                    //走普通在线咨询流程
                                    gotoConsulting("esf_consult", String.format("您好，我想了解一下%s%s%s这个户型", mXFBaseInfoVOEntity.baseInfo.tgName, huXingListItem.structure, huXingListItem.buildArea));
                                }
                            } catch (Exception e) {
                                gotoConsulting("esf_consult", "您好，我想了解一下这个户型");
                            }
                        } else if (view.getId() == R.id.iv_collection) {
                            // The statistic depends on the layout's current state: hasCollection 1
                            // sends one event, any other value sends the other.
                            if (mXFBaseInfoVOEntity != null && huXingListItem != null) {
                                //这里只对收藏统计
                                HashMap<String, String> treemap5 = new HashMap<>();
                                treemap5.put("fhId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                                treemap5.put("houseType", "3");
                                if (huXingListItem.hasCollection == 1) {
                                    StatisticUtil.onSpecialEvent("A47483136", treemap5);
                                } else {
                                    StatisticUtil.onSpecialEvent("A70474752", treemap5);
                                }
                            }
                            // The position is stored before onHuxingCollection because the follow
                            // may wait for a login first.
                            currentHuXingPosition = position;
                            onHuxingCollection();
                        }
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                // Tabs for the layout groups; selection is changed by clicks, not by a pager.
                CommonNavigator mCommonNavigator = new CommonNavigator(this);
                mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        // Tab count follows houseTypeTabTitles, which refreshHuxing filled in step
                        // with the contents list.
                        return houseTypeTabTitles == null ? 0 : houseTypeTabTitles.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XFHouseDetailsActivity.this);
                        // load custom layout
                        View customLayout = LayoutInflater.from(XFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_xf_top_tab, null);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        commonPagerTitleView.setContentView(customLayout, layoutParams);
                        // First tab: 15dp left and 30dp right margin; last tab: 15dp right;
                        // others: 30dp right. A single tab takes the first-tab branch.
                        if (index == 0) {
                            layoutParams.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                            layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                        } else if (index == houseTypeTabTitles.size() - 1) {
                            layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                        } else {
                            layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                        }
                        final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                        // The label is the group name with its layout count, such as "三房(4)" for a
                        // group of four.
                        titleText.setText(houseTypeTabTitles.get(index) + "(" + houseTypeTabContents.get(index).size() + ")");
                        final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                        // The selected tab is dark, bold and underlined; the others are gray,
                        // plain, with an invisible underline.
                        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                            @Override
                            public void onSelected(int index, int totalCount) {
                                titleText.setTextColor(Color.parseColor("#333333"));
                                vIndector.setVisibility(View.VISIBLE);
                                TextViewUtils.setBoldText(titleText, true);
                            }

                            @Override
                            public void onDeselected(int index, int totalCount) {
                                titleText.setTextColor(Color.parseColor("#999999"));
                                vIndector.setVisibility(View.INVISIBLE);
                                TextViewUtils.setBoldText(titleText, false);
                            }

                            @Override
                            public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                            }

                            @Override
                            public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                            }
                        });
                        // A click selects the tab, swaps the adapter to that group's layouts and
                        // records the index for the follow prompt check.
                        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                mCommonNavigator.onPageSelected(index);
                                xfHuXingAdapter.notifyDatas(houseTypeTabContents.get(index));
                                currentHouseTypePosition = index;
                            }
                        });
                        return commonPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        // No shared indicator; each title shows its own underline view.
                        return null;
                    }
                });
                mHouseTypeMagicIndicator.setNavigator(mCommonNavigator);
            }
        } else {
            // No layout data, so the layout section stays out of view and out of the sticky tabs.
            lyDetailHouseTypeView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新楼盘动态UI
     *
     * @param entity 数据
     */
    private void refreshLpDongTai(final List<DynamicLpEntity> entity) {
        if (entity != null && entity.size() > 0) {
            // 最多展示前两条动态
            XFDongtaiListAdapter xfDongtaiListAdapter = new XFDongtaiListAdapter(this, entity.size() > 2 ? entity.subList(0, 2) : entity);
            // Clicks index into the full list; the rows shown are its first two, so the positions
            // match.
            xfDongtaiListAdapter.setOnDynamicItemClickListener(new XFDongtaiListAdapter.OnDynamicItemClickListener() {
                @Override
                public void onDynamicItemClick(int position) {
                    if (position < 0) {
                        return;
                    }

                    //楼盘动态

                    if (mXFBaseInfoVOEntity != null) {
                        // Opens the dynamics page with the whole detail, the id and the type of
                        // the tapped item.
                        Bundle bundleBuildingDongtai = new Bundle();
                        bundleBuildingDongtai.putParcelable("xfDetail", mXFBaseInfoVOEntity);
                        bundleBuildingDongtai.putString("houseId", mXFBaseInfoVOEntity.houseId + "");
                        if (entity.get(position) != null) {
                            int type = entity.get(position).type;
                            bundleBuildingDongtai.putInt("type", type);
                        }

                        IntentUtil.gotoActivity(XFHouseDetailsActivity.this, XFBuildingDongtaiActivity.class, bundleBuildingDongtai);
                    }
                }
            });
            mListLpDongtai.setAdapter(xfDongtaiListAdapter);
            mListLpDongtai.setLayoutManager(new LinearLayoutManager(this));
            mListLpDongtai.setHasFixedSize(true);
            mListLpDongtai.setNestedScrollingEnabled(false);
            // The count comes from dynamicNum, not from the list size, so it can be larger than
            // the two rows shown.
            tvLpDongTaiTitle.setText(String.format("楼盘动态（%d）", mXFBaseInfoVOEntity.dynamicNum));
            // The subscribe button follows privateInfo.dynamicStatus.
            refreshSubscribeDynamicUI();
        } else {
            // No dynamics: the section is hidden.
            lyDetailDontaiView.setVisibility(View.GONE);
        }
    }

    private void refreshLpDianping(final List<XFDianpingEntity> entity) {
        if (entity != null && entity.size() > 0) {
            // At most two comments are shown; clicks index into the full list at the same
            // positions.
            XFDianpingListAdapter xfDianpingListAdapter = new XFDianpingListAdapter(this, entity.size() > 2 ? entity.subList(0, 2) : entity);
            // The adapter receives xfStatus for its own display choices.
            xfDianpingListAdapter.setXfStatus(mXFBaseInfoVOEntity.xfStatus);
            xfDianpingListAdapter.setOnDianpingItemClickListener(new XFDianpingListAdapter.OnDianpingItemClickListener() {
                @Override
                public void onHeadClick(int position) {
                }

                @Override
                public void onSwitch(int position) {
                }

                @Override
                public void onContentClick(int position) {

                    //点评

                    if (mXFBaseInfoVOEntity != null) {
                        // A content tap opens the comment list with the detail and id.
                        Bundle bundleDianPing = new Bundle();
                        bundleDianPing.putParcelable("xfDetail", mXFBaseInfoVOEntity);
                        bundleDianPing.putString("houseId", mXFBaseInfoVOEntity.houseId + "");
                        IntentUtil.gotoActivity(XFHouseDetailsActivity.this, XFDianpingActivity.class, bundleDianPing);
                    }
                }

                @Override
                public void onMessage(int position) {
                    //代表经纪人
                    if (position < 0) {
                        return;
                    }
                    // The comment author is turned into an AgentEntity so the same chat path as
                    // other agents can be used.
                    AgentEntity agent = convert2AgentEntity(entity.get(position));
                    if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                        //点评模块在线咨询点击
                        HashMap<String, String> treemap4 = new HashMap<>();
                        treemap4.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                        treemap4.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                        treemap4.put("workerNo", agent.workerNo);
                        StatisticUtil.onSpecialEvent("A56779776", treemap4);
                    }
                    goToConstactAgent(agent, "esf_consult", -1, "你好，我想了解一下这个楼盘的详细信息。");
                }

                @Override
                public void onMobile(int position) {
                    if (position < 0) {
                        return;
                    }
                    AgentEntity agent = convert2AgentEntity(entity.get(position));

                    if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                        //经纪人卡片点击拨号
                        HashMap<String, String> treemap5 = new HashMap<>();
                        treemap5.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                        treemap5.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                        treemap5.put("workerNo", agent.workerNo);
                        StatisticUtil.onSpecialEvent("A63905536", treemap5);
                    }
                    // Projects with xfStatus 3 send an extra call statistic.
                    if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.xfStatus == 3) {
                        HashMap<String, String> treemap6 = new HashMap<String, String>();
                        treemap6.put("fhId", houseId);
                        treemap6.put("houseType", "3");
                        StatisticUtil.onSpecialEvent("A17630976", treemap6);
                    }
                    try {
                        String phone = agent.mainNum;
                        String extension = agent.extNum;
                        String agentPhone = agent.mobile;
                        // Only agents with state 1 can be called; any exception during the call is
                        // ignored.
                        if (agent.state != 1) {
                            CommonUtils.toast(mContext, "暂时无法联系", 2);
                            return;
                        }
                        CommonUtils.onCallAgentPhone(XFHouseDetailsActivity.this, phone, extension, agentPhone, agent.mainExtNum);
                    } catch (Exception e) {
                    }
                }
            });
            mListLpDianping.setAdapter(xfDianpingListAdapter);
            mListLpDianping.setLayoutManager(new LinearLayoutManager(this));
            mListLpDianping.setHasFixedSize(true);
            mListLpDianping.setNestedScrollingEnabled(false);
            // The title count comes from followCommentNum.
            tvLpDianpingTitle.setText(String.format("楼盘点评（%s）", String.valueOf(mXFBaseInfoVOEntity.followCommentNum)));
            // Same subscribe button refresh as in the dynamics section.
            refreshSubscribeDynamicUI();
        } else {
            lyDetailDianpingView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新经纪人
     */
    private void refreshXfAgent(List<AgentEntity> list) {
        if (list != null && list.size() > 0) {
            // At most three agents are listed; clicks index into the full list at the same
            // positions.
            final XFAgentListAdapter xiaoQuAgentAdapter = new XFAgentListAdapter(this, list.size() > 3 ? list.subList(0, 3) : list);
            xiaoQuAgentAdapter.setOnXFAgentItemClickListener(new XFAgentListAdapter.OnXFAgentItemClickListener() {
                @Override
                public void onMessage(int position) {
                    if (position < 0) {
                        return;
                    }
                    AgentEntity item = list.get(position);
                    goToConstactAgent(item, "esf_consult", -1, "你好，我想了解下该楼盘的情况。");
                }

                @Override
                public void onMobile(int position) {}

                @Override
                public void onHeadClick(int position) {
                    if (position < 0) {
                        return;
                    }
                    AgentEntity item = list.get(position);
                    // The homepage opens only for agents with state 1.
                    if (item.state == 1) {
                        Bundle bundle = new Bundle();
                        String url = Api.WAPS_HOST + "/wap/agent/detail/" + item.workerId;
                        bundle.putString("url", url);
                        bundle.putString("title", "经纪人主页");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(mContext, bundle, true);
                    }
                }

                @Override
                public void onCard(int position) {
                    if (position < 0) {
                        return;
                    }
                    AgentEntity item = list.get(position);
                    if (item != null) {
                        Bundle bundle = new Bundle();
                        // The certificate page URL is built from the agent's workerId.
                        String url = String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", item.workerId);
                        bundle.putString("url", url);
                        bundle.putString("title", "经纪人执业认证");
                        bundle.putBoolean("showShare", false);
                        CommonH5Activity.start(mContext, bundle, true);
                    }
                }
            });
            listXfAgent.setAdapter(xiaoQuAgentAdapter);
            listXfAgent.setLayoutManager(new LinearLayoutManager(this));
            listXfAgent.setHasFixedSize(true);
            listXfAgent.setNestedScrollingEnabled(false);

            // Fixed questions and their labels are paired by index, so both arrays must keep the
            // same length and order.
            String[] strings = new String[]{"开发商还有折扣吗？", "有专车接送看房吗？", "周边环境配置如何？", "开发商自带装修吗？"};
            String[] nums = new String[]{"69%人问", "51%人问", "32%人问", "20%人问"};
            // Old tags are removed so a reload does not add them twice.
            tgAgentQuestionTag.removeAllViews();
            for (int i = 0; i < strings.length; i++) {

                final String question = strings[i];
                View view = LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_xf_qeustion_tag_item, null);
                // Each tag is half of the screen width minus 30dp: on a 1080 px screen where 30dp
                // is 90 px, (1080 - 90) / 2 = 495 px.
                view.setLayoutParams(new RelativeLayout.LayoutParams((DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 30.0F)) / 2, RelativeLayout.LayoutParams.WRAP_CONTENT));
                TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
                TextView tvCount = (TextView) view.findViewById(R.id.tv_count);
                tvQuestion.setText(question);
                tvCount.setText(nums[i]);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        try {
                            Random random = new Random();
                            int nextInt = 0;
                            // Agent index: more than three agents gives 0 or 1; exactly three also
                            // gives 0 or 1; two agents give nextInt(1), which is 0; a single agent
                            // skips the draw and uses 0. Any exception here is ignored.
                            if (list.size() > 1) {
                                nextInt = list.size() > 3 ? random.nextInt(2) : random.nextInt(list.size() - 1);
                            }
                            // The tapped question becomes the auto-sent message.
                            goToConstactAgent(list.get(nextInt), "esf_consult", -1, question);
                        } catch (Exception ignored) {}
                    }
                });
                tgAgentQuestionTag.addView(view);
            }
        } else {
            lyDetailAgentView.setVisibility(View.GONE);
        }
    }

    /**
     * 去联系经纪人
     */
    private void goToConstactAgent(AgentEntity agent, String from, int consultType, String autoSendMsg) {

        // The statistic runs for xfStatus 3 projects with a message, except the recommendation
        // question; that marker phrase also makes startChat describe the recommended project
        // instead of this one.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.xfStatus == 3 && !TextUtils.isEmpty(autoSendMsg) && !autoSendMsg.contains("和这个楼盘的优缺点。")) {
            HashMap<String, String> extraValue = new HashMap<>();
            extraValue.put("fhId", houseId);
            extraValue.put("houseType", "3");
            StatisticUtil.onSpecialEvent("A76891648", extraValue);
        }

        // Logged out: the agent, consult type and message are saved with LOGIN_TYPE_AGENT_CHAT,
        // and onLoginSuccess later calls startChat with them directly.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            currentClickAgent = agent;
            currentConsultType = consultType;
            mAutoSendMsg = autoSendMsg;
            // A null or empty from is passed on as an empty string.
            if (!TextUtils.isEmpty(from)) {
                LoginResultManager.getInstance().goToHalfLogin(this, this, from, houseId);
            } else {
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
            }
        } else if (NetWorkUtil.isNetWorkAvailable(this)) {
            // Already logged into IM: the chat starts at once. Otherwise a listener is set and
            // imLogin called; success logs a statistic and starts the chat, failure logs one and
            // falls back to a phone call, using the agent's numbers when there is an agent.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                startChat(agent, consultType, autoSendMsg);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "成功");
                        params.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        startChat(agent, consultType, autoSendMsg);
                    }

                    @Override
                    public void onFailure(int code) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "0");
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "错误码：" + code);
                        params.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        if (agent != null) {
                            CommonUtils.onCallConsultPhone(XFHouseDetailsActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(XFHouseDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            // Without network only a toast is shown.
            CommonUtils.toast(this, "网络不可用，请检查网络", 2);
        }
    }

    /**
     * 开始聊天，额外楼盘信息
     */
    private void startChat(AgentEntity agent, int consultType, String autoSendMsg) {
        // The agent needs workerNo, workerId and name; otherwise a missing-info toast is shown and
        // no chat opens.
        if (agent != null && !TextUtils.isEmpty(agent.workerNo) && !TextUtils.isEmpty(agent.workerId) && !TextUtils.isEmpty(agent.name)) {

            // Only agents with state 1 can be chatted with.
            if (agent.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);
                return;
            }

            // Every house card built in this class carries houseType "4", as in goToMsg and
            // getMap.
            HouseMsgEntity houseInfo = new HouseMsgEntity();
            houseInfo.houseType = "4";
            // With the marker phrase, the card describes the recommended project parsed from
            // recommendXf JSON; when parsing yields null, only houseType and the user fields set
            // below are filled.
            if (!TextUtils.isEmpty(autoSendMsg) && autoSendMsg.contains("和这个楼盘的优缺点。")) {
                XFEntity recommendXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
                if (recommendXfEntity != null) {
                    houseInfo.houseId = String.valueOf(recommendXfEntity.projectId);
                    houseInfo.lpId = String.valueOf(recommendXfEntity.id);
                    houseInfo.price = String.valueOf(recommendXfEntity.avgPrice);
                    houseInfo.houseImage = recommendXfEntity.frontUrl;
                    houseInfo.title = !TextUtils.isEmpty(recommendXfEntity.alias) ? recommendXfEntity.alias : recommendXfEntity.name;
                    houseInfo.area = String.valueOf(recommendXfEntity.buildArea);
                    houseInfo.areaName = recommendXfEntity.districtName;
                    houseInfo.placeName = recommendXfEntity.placeName;
                    houseInfo.url = Api.WAPS_HOST + "/wap/ysl/" + recommendXfEntity.id;
                    houseInfo.consultType = consultType;
                    houseInfo.consultTip = autoSendMsg;
                    // A tgId or tgType of 0 or below is sent as an empty string.
                    houseInfo.tgId = mXFBaseInfoVOEntity.tgId <= 0 ? "" : mXFBaseInfoVOEntity.tgId + "";
                    houseInfo.tgType = mXFBaseInfoVOEntity.tgType <= 0 ? "" : mXFBaseInfoVOEntity.tgType + "";
                    houseInfo.sourceClient = "fang-andriod";
                    houseInfo.sendType = "point-to-point";
                    houseInfo.tgWorkerId = TextUtils.isEmpty(mXFBaseInfoVOEntity.tgWorkerId) ? "" : mXFBaseInfoVOEntity.tgWorkerId;
                    houseInfo.isVr = recommendXfEntity.isVrHouse;
                    // The recommended project's card gets an empty vrPath even when isVrHouse is
                    // true.
                    if (houseInfo.isVr) {
                        houseInfo.vrPath = "";
                    }
                }
            } else {
                // Otherwise the card describes this project, with the first VR link as vrPath when
                // any VR items exist.
                houseInfo.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
                houseInfo.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
                houseInfo.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
                houseInfo.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
                houseInfo.title = !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
                houseInfo.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
                houseInfo.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
                houseInfo.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
                houseInfo.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
                houseInfo.consultType = consultType;
                houseInfo.consultTip = autoSendMsg;
                houseInfo.tgId = mXFBaseInfoVOEntity.tgId <= 0 ? "" : mXFBaseInfoVOEntity.tgId + "";
                houseInfo.tgType = mXFBaseInfoVOEntity.tgType <= 0 ? "" : mXFBaseInfoVOEntity.tgType + "";
                houseInfo.sourceClient = "fang-andriod";
                houseInfo.sendType = "point-to-point";
                houseInfo.tgWorkerId = TextUtils.isEmpty(mXFBaseInfoVOEntity.tgWorkerId) ? "" : mXFBaseInfoVOEntity.tgWorkerId;
                houseInfo.isVr = mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0;
                if (houseInfo.isVr) {
                    houseInfo.vrPath = mXFBaseInfoVOEntity.vrList.get(0).linkUrl;
                }
                houseInfo.xfStatus = mXFBaseInfoVOEntity.xfStatus;
            }
            // userId and the open flag are set on every card, whichever project it describes.
            houseInfo.userId = UserInfoUtil.getId(BaseApplication.getInstance()) + "";
            houseInfo.isOpenNewP2PActivity = true;
            // Only the agent's first new tag is passed on.
            String customerTag = "";
            if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                customerTag = agent.tagsNew.get(0);
            }
            // The record is created with a null first argument and the agent's contact fields.
            IMUserRecord imUserRecord = new IMUserRecord(null, agent.workerNo, agent.workerId, agent.name, agent.storePlace, agent.portrait,
                    agent.mobile, agent.mainNum, agent.extNum, agent.mainExtNum, customerTag);
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, this, imUserRecord, houseInfo, 2);

        } else {
            CommonUtils.toast(mContext, "经纪人信息不全", Toast.LENGTH_SHORT);
        }
    }

    /**
     * 咨询经纪人
     */
    void gotoConsulting(String from, String autoSendMsg) {
        // Same statistic rule as in goToConstactAgent.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.xfStatus == 3 && !TextUtils.isEmpty(autoSendMsg) && !autoSendMsg.contains("和这个楼盘的优缺点。")) {
            HashMap<String, String> extraValue = new HashMap<>();
            extraValue.put("fhId", houseId);
            extraValue.put("houseType", "3");
            StatisticUtil.onSpecialEvent("A76891648", extraValue);
        }

        // Saved before the login check so the replay after login uses the same message.
        mAutoSendMsg = autoSendMsg;
        // Logged out: only LOGIN_TYPE_CONSULTING is stored; onLoginSuccess then calls
        // startConsulting with mAutoSendMsg.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(this, this, from, houseId);
        } else if (isConsulting) {
            CommonUtils.toast(this, "正在匹配经纪人", 2);
        } else {
            // Set before the IM login so taps during that login are blocked too.
            isConsulting = true;
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startConsulting(autoSendMsg);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "1");
                            params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "成功");
                            params.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", params);
                            startConsulting(autoSendMsg);
                        }

                        @Override
                        public void onFailure(int code) {
                            HashMap<String, String> params = new HashMap<>();
                            params.put("type", "0");
                            params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            params.put("msg", "错误码：" + code);
                            params.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", params);
                            // IM login failure releases the guard and falls back to a phone call.
                            isConsulting = false;
                            // currentClickAgent is only set in the logged-out branch of
                            // goToConstactAgent, so it may be from an earlier tap, or null, in
                            // which case the call gets empty numbers.
                            if (currentClickAgent != null) {
                                CommonUtils.onCallConsultPhone(XFHouseDetailsActivity.this, currentClickAgent.workerId, currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile, currentClickAgent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(XFHouseDetailsActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                // No network releases the guard without any message.
                isConsulting = false;
            }
        }
    }



    /**
     * 发起经纪人的聊天
     *
     * @param addLabel 咨询提示语，包含推荐楼盘提示时咨询推荐的楼盘
     */
    private void startConsulting(String addLabel) {
        // No request once the page is finishing.
        if (isFinishing()) {
            return;
        }
        // Without detail data, a toast is shown and the guard released.
        if (mXFBaseInfoVOEntity == null) {
            CommonUtils.toast(mContext, "无房源信息，无法咨询", Toast.LENGTH_SHORT);
            isConsulting = false;
            return;
        }


        // House card sent with the consult; the marker phrase switches it to the recommended
        // project, exactly as in startChat.
        final HouseMsgEntity msgEntity = new HouseMsgEntity();
        msgEntity.houseType = "4";
        if (!TextUtils.isEmpty(addLabel) && addLabel.contains("和这个楼盘的优缺点。")) {
            XFEntity serviceXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
            if (serviceXfEntity != null) {
                msgEntity.houseId = String.valueOf(serviceXfEntity.projectId);
                msgEntity.lpId = String.valueOf(serviceXfEntity.id);
                msgEntity.price = String.valueOf(serviceXfEntity.avgPrice);
                msgEntity.houseImage = serviceXfEntity.frontUrl;
                msgEntity.title = TextUtils.isEmpty(serviceXfEntity.alias) ? serviceXfEntity.name : serviceXfEntity.alias;
                msgEntity.area = String.valueOf(serviceXfEntity.buildArea);
                msgEntity.areaName = serviceXfEntity.districtName;
                msgEntity.placeName = serviceXfEntity.placeName;
                msgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + serviceXfEntity.id;
                msgEntity.isVr = serviceXfEntity.isVrHouse;
                if (msgEntity.isVr) {
                    msgEntity.vrPath = "";
                }
                msgEntity.consultTip = addLabel;
                msgEntity.consultType = -1;
            }
        } else {
            // Otherwise the card describes this project, with consultType -1 and its xfStatus.
            msgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
            msgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
            msgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
            msgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
            msgEntity.title = TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.name : mXFBaseInfoVOEntity.baseInfo.tgName;
            msgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
            msgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
            msgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
            msgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
            msgEntity.isVr = mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0;
            if (msgEntity.isVr) {
                msgEntity.vrPath = mXFBaseInfoVOEntity.vrList.get(0).linkUrl;
            }
            msgEntity.consultTip = addLabel;
            msgEntity.consultType = -1;
            msgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
        }

        // Request parameters: the recommendation sends type "4" with the recommended projectId as
        // both lpId and fhId; this project sends type "6" for xfStatus 3 and "4" otherwise. If
        // recommendXf parses to null, no type, lpId or fhId is added.
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(addLabel) && addLabel.contains("和这个楼盘的优缺点。")) {
            XFEntity serviceXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
            if (serviceXfEntity != null) {
                params.put("type", "4");
                params.put("lpId", String.valueOf(serviceXfEntity.projectId));
                params.put("fhId", String.valueOf(serviceXfEntity.projectId));
            }
        } else {
            if (mXFBaseInfoVOEntity.xfStatus == 3) {
                params.put("type", "6");
            } else {
                params.put("type", "4");
            }
            params.put("lpId", String.valueOf(mXFBaseInfoVOEntity.projectId));
            params.put("fhId", String.valueOf(mXFBaseInfoVOEntity.projectId));
        }
        // User fields: sex, id, name (nickName when the plain name is empty), phone and IM user
        // name, with empty strings for a missing phone or IM name.
        params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        params.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
        params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        params.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(mContext)) ? "" : UserInfoUtil.getPhone(mContext));
        params.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(mContext)) ? UserInfoUtil.getImUserName(mContext) : "");
        params.put("source", "1");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, msgEntity);
        // Its return value is not used here.
        VerifyUtil.getKeyMap(this, params);
        Util.request("/stewardnew/common/startConsult", params, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // Any network error releases the guard, shows a no-response toast and logs a
                // failure statistic that includes the exception text.
                isConsulting = false;
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                //统计咨询
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "false");
                if (e != null) {
                    map.put("msg", e.toString());
                }
                map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                map.put("houseType", "新房");
                StatisticUtil.onSpecialEvent("A94907904", map);
            }

            @Override
            public void onResult(StartConsultingResult result) {
                if (isFinishing()) {
                    return;
                }
                // Every result releases the guard before anything else.
                isConsulting = false;
                // On success, error code "0005" still ends in a toast with the server message; any
                // other success opens the consult screen with the house card.
                if (result.success) {
                    //统计咨询
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "true");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "新房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, true);
                    }
                } else {
                    //统计咨询
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    map.put("errorCode", result.errorCode);
                    map.put("msg", result.errorMsg);
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "新房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // Failure codes: an empty code shows the server message; "0001" a no-response
                    // toast; "0002" and "0004" a too-frequent toast; "0003" opens a chat; anything
                    // else shows the server message or the no-response text.
                    if (TextUtils.isEmpty(result.errorCode)) {
                        CommonUtils.toast(mContext, result.errorMsg, 2);
                    } else if ("0001".equals(result.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                        CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                    } else if ("0003".equals(result.errorCode)) {
                        //失败打开关联经纪人的聊天或客服聊天
                        if (result.data != null && TextUtils.isEmpty(result.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, false);
                        } else {
                            // For "0003", data with an empty workerNo opens the consult screen
                            // with false; a non-empty workerNo other than the user's own IM
                            // account opens a direct chat. With no data at all, nothing opens.
                            String mAccount = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (result.data != null && !TextUtils.isEmpty(result.data.workerNo) && !mAccount.equals(result.data.workerNo)) {
                                IMUserRecord imRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(XFHouseDetailsActivity.this, result.data.workerNo);
                                // For a known IM user a big-data entity with mdType 2 is saved
                                // before the chat opens; an unknown one is opened by worker
                                // number.
                                if (imRecord != null) {
                                    IMBigDataEntity entity = new IMBigDataEntity();
                                    entity.mdType = 2;
                                    SpUtil.saveBingData(XFHouseDetailsActivity.this, entity);
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(XFHouseDetailsActivity.this, imRecord);
                                } else {
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(XFHouseDetailsActivity.this, result.data.workerNo);
                                }
                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    }
                }
            }
        });
    }


    /**
     * 与客服聊天
     */
    private void chatWithKefu(HouseMsgEntity houseEntity) {
        // Release builds and other builds use different fixed worker numbers.
        String workerNo = CommonUtils.isOnLineRelease() ? "445396" : "000001";
        IMUserRecord imRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(this, workerNo);
        // When IM has no record for that number, one is built with a display name and the service
        // phone string.
        if (imRecord == null) {
            imRecord = new IMUserRecord();
            imRecord.setWorkNo(workerNo);
            imRecord.setBrokerName("示例家园客服");
            imRecord.setBrokerMobile(getString(R.string.tell_phone_400));
        }
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(XFHouseDetailsActivity.this, imRecord, houseEntity);
    }


    /**
     * 滚动的标题
     */
    private void intiTopTablayout() {

        // The tags double as tab titles and as the keys that tab clicks, position2Tab and tabName
        // look up, so changing one text changes all three.
        lyDetailBasicView.setTag("房源");
        lyDetailHouseTypeView.setTag("户型");
        lyDetailArroundView.setTag("周边");
        lyDetailPayView.setTag("首付");
        lyDetailAdvantageView.setTag("特色");

        // Rebuilt on every load.
        xfDetailLayouts.clear();
        tabTopTitles.clear();

        // The basic section is always first; the others are added in page order only if visible
        // now, so this must run after the methods that hide empty sections.
        xfDetailLayouts.add(lyDetailBasicView);
        tabTopTitles.add((String) lyDetailBasicView.getTag());

        if (lyDetailHouseTypeView.getVisibility() == View.VISIBLE) {
            xfDetailLayouts.add(lyDetailHouseTypeView);
            tabTopTitles.add((String) lyDetailHouseTypeView.getTag());
        }

        if (lyDetailArroundView.getVisibility() == View.VISIBLE) {
            xfDetailLayouts.add(lyDetailArroundView);
            tabTopTitles.add((String) lyDetailArroundView.getTag());
        }

        if (lyDetailPayView.getVisibility() == View.VISIBLE) {
            xfDetailLayouts.add(lyDetailPayView);
            tabTopTitles.add((String) lyDetailPayView.getTag());
        }

        if (lyDetailAdvantageView.getVisibility() == View.VISIBLE) {
            xfDetailLayouts.add(lyDetailAdvantageView);
            tabTopTitles.add((String) lyDetailAdvantageView.getTag());
        }

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTopTitles == null ? 0 : tabTopTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XFHouseDetailsActivity.this);
                View customLayout = LayoutInflater.from(XFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_xf_top_tab, null);

                // Each tab is 60dp wide and the spare screen width is split evenly between tabs.
                // For example, on a 1080 px screen where 60dp is 180 px, four tabs leave (1080 -
                // 720) / 3 = 120 px after each tab except the last.
                int itemWidth = DeviceUtil.dip2px(BaseApplication.getInstance(), 60);

                final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                commonPagerTitleView.setContentView(customLayout, layoutParams);

                // 只有一个标题时没有间距
                int space = tabTopTitles.size() > 1
                        ? (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - itemWidth * tabTopTitles.size()) / (tabTopTitles.size() - 1)
                        : 0;
                // The last tab gets no right margin, so the row fills the screen exactly.
                if (index < tabTopTitles.size() - 1) {
                    layoutParams.rightMargin = space;
                }

                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(tabTopTitles.get(index));
                // Tab text is 14 sp.
                titleText.setTextSize(14);
                final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                // Selected tab is red and bold, others black and plain; the underline is hidden in
                // both states.
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#E03236"));
                        vIndector.setVisibility(View.GONE);
                        TextViewUtils.setBoldText(titleText, true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#000000"));
                        vIndector.setVisibility(View.GONE);
                        TextViewUtils.setBoldText(titleText, false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {

                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {

                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        // Finds the section whose tag equals the tapped title and scrolls it to
                        // just under the title bar and tabs.
                        for (View tagView : xfDetailLayouts) {
                            if (tabTopTitles.get(index).equals(tagView.getTag())) {

                                // The cast needs every section to be laid out in a LinearLayout.
                                int topMargin = ((LinearLayout.LayoutParams) tagView.getLayoutParams()).topMargin;
                                // Target offset is the section top minus its top margin, the title
                                // height and the tab height: 2000 - 30 - 150 - 120 = 1700. A
                                // target of zero or less scrolls to the very top.
                                int top = tagView.getTop() - topMargin - lyTitle.getHeight() - mMagicIndicatorTop.getHeight();
                                if (top <= 0) {
                                    mPSvContainer.fling(0);
                                    mPSvContainer.smoothScrollTo(0, 0);
                                } else {
                                    mPSvContainer.fling(top);
                                    mPSvContainer.smoothScrollTo(0, top);
                                }
                                break;
                            }
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mMagicIndicatorTop.setNavigator(commonNavigator);
        // A requested tab is jumped to once, 200 ms later on houseHandler, and tabName is then
        // cleared.
        if (!TextUtils.isEmpty(tabName)) {
            houseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    position2Tab(tabName);
                    tabName = null;
                }
            }, 200);
        }
    }


    private void position2Tab(String tabName) {
        // Same scroll math as a tab click, plus selecting tab i; a name that matches no tag does
        // nothing.
        for (int i = 0; i < xfDetailLayouts.size(); i++) {
            View tagView = xfDetailLayouts.get(i);
            if (!tabName.equals(tagView.getTag())) {
                continue;
            }
            int topMargin = ((LinearLayout.LayoutParams) tagView.getLayoutParams()).topMargin;
            int top = tagView.getTop() - topMargin - lyTitle.getHeight() - mMagicIndicatorTop.getHeight();
            if (top <= 0) {
                mPSvContainer.fling(0);
                mPSvContainer.smoothScrollTo(0, 0);
            } else {
                mPSvContainer.fling(top);
                mPSvContainer.smoothScrollTo(0, top);
            }
            // The tab state is set directly because no pager drives it.
            mMagicIndicatorTop.onPageSelected(i);
            mMagicIndicatorTop.onPageScrolled(i, 0, 0);
            break;
        }
    }

    /**
     * 刷新优势模块
     */
    private void refreshAdvantage() {
        // No advantage data hides the section.
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.advantage == null) {
            lyDetailAdvantageView.setVisibility(View.GONE);
            return;
        }
        // Rebuilt on every load.
        tabTitles.clear();
        tabContents.clear();
        // Each non-empty group becomes a tab with numbered lines: ["A", "B"] gives "1、A" and
        // "2、B".
        if (!(mXFBaseInfoVOEntity.advantage.loupan == null || mXFBaseInfoVOEntity.advantage.loupan.size() <= 0
        )) {
            tabTitles.add("楼盘优势");
            List<String> loupan = new ArrayList<>();
            for (int i = 0; i < mXFBaseInfoVOEntity.advantage.loupan.size(); i++) {
                loupan.add((i + 1) + "、" + mXFBaseInfoVOEntity.advantage.loupan.get(i));
            }
            tabContents.put("楼盘优势", loupan);
        }

        if (!(mXFBaseInfoVOEntity.advantage.traffic == null || mXFBaseInfoVOEntity.advantage.traffic.size() <= 0
        )) {
            tabTitles.add("周边交通");
            List<String> traffic = new ArrayList<>();

            for (int i = 0; i < mXFBaseInfoVOEntity.advantage.traffic.size(); i++) {
                traffic.add((i + 1) + "、" + mXFBaseInfoVOEntity.advantage.traffic.get(i));
            }
            tabContents.put("周边交通", traffic);
        }

        if (!(mXFBaseInfoVOEntity.advantage.layout == null || mXFBaseInfoVOEntity.advantage.layout.size() <= 0
        )) {
            tabTitles.add("户型亮点");
            List<String> layout = new ArrayList<>();
            for (int i = 0; i < mXFBaseInfoVOEntity.advantage.layout.size(); i++) {
                layout.add((i + 1) + "、" + mXFBaseInfoVOEntity.advantage.layout.get(i));
            }
            tabContents.put("户型亮点", layout);
        }
        // When no group has content, the section is hidden.
        if (tabTitles == null || tabTitles.size() <= 0) {
            lyDetailAdvantageView.setVisibility(View.GONE);
            return;
        }
        mListYoushi.setLayoutManager(new LinearLayoutManager(this));
        mListYoushi.setHasFixedSize(true);
        mListYoushi.setNestedScrollingEnabled(false);
        List<String> datas = new ArrayList<>();
        // Starts with the first tab's lines, copied into a new list.
        datas.addAll(tabContents.get(tabTitles.get(0)));
        final XfyoushiAdapter xfyoushiAdapter = new XfyoushiAdapter(this, datas);
        mListYoushi.setAdapter(xfyoushiAdapter);
        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XFHouseDetailsActivity.this);
                View customLayout = LayoutInflater.from(XFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_xf_top_tab, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                commonPagerTitleView.setContentView(customLayout, layoutParams);
                if (index == 0) {
                    layoutParams.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                } else if (index == tabTitles.size() - 1) {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                } else {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                }
                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                titleText.setText(tabTitles.get(index));
                final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                    @Override
                    public void onSelected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#333333"));
                        vIndector.setVisibility(View.VISIBLE);
                        TextViewUtils.setBoldText(titleText, true);
                    }

                    @Override
                    public void onDeselected(int index, int totalCount) {
                        titleText.setTextColor(Color.parseColor("#999999"));
                        vIndector.setVisibility(View.INVISIBLE);
                        TextViewUtils.setBoldText(titleText, false);
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }
                });
                // A click selects the tab and hands the adapter a copy of that group's lines.
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        mCommonNavigator.onPageSelected(index);
                        List<String> datas = new ArrayList<String>();
                        datas.addAll(tabContents.get(tabTitles.get(index)));
                        xfyoushiAdapter.addAllItems(datas, true);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mMagicIndicator.setNavigator(mCommonNavigator);
    }

    /**
     * 刷新周边模块
     */
    private void refreshLPAround() {
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.baseInfo == null) {
            return;
        }
        // Latitude and longitude both 0 together with an empty address hides the map and the whole
        // section.
        if (mXFBaseInfoVOEntity.baseInfo.latitudeValue == 0 && mXFBaseInfoVOEntity.baseInfo.longitudeValue == 0
                && android.text.TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.address)) {
            mRlXfDetailsMap.setVisibility(View.GONE);
            lyDetailArroundView.setVisibility(View.GONE);
            return;
        }
        // The panorama link is shown only when vrUrl is non-empty, which the tv_map_more branch of
        // onClick relies on.
        if (android.text.TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.vrUrl)) {
            mTvMapMore.setVisibility(View.GONE);
        } else {
            mTvMapMore.setVisibility(View.VISIBLE);
        }
        mRlXfDetailsMap.setVisibility(View.VISIBLE);
        int width = DeviceUtil.getScreenWidth(getBaseContext());
        // Map height keeps a 375:175 ratio to the screen width: a 1080 px wide screen gives 504
        // px.
        int height = width * 175 / 375;
        mRlXfDetailsMap.getLayoutParams().height = height;
        mIvHouseDetailsMapLabel.setText(!android.text.TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ?
                mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name);
        mTvHouseDetailsMapAddress
                .setText(android.text.TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.address) ?
                        ""
                        : mXFBaseInfoVOEntity.baseInfo.address);
        // Static map picture URL built from the coordinates and the address.
        String url = HouseUtil.getDetailsMapPicUrl(mXFBaseInfoVOEntity.baseInfo.latitudeValue,
                mXFBaseInfoVOEntity.baseInfo.longitudeValue, mXFBaseInfoVOEntity.baseInfo.address);
        PictureDisplayerUtil.display(url, mIvHouseDetailsMap);
        // Replaces the listener set in initView; map taps open the surroundings page on its first
        // tab.
        mRlXfDetailsMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                toMapCircumInfo(0);
            }
        });
        // 地铁标注
        LinearLayout mSubway = (LinearLayout) findViewById(R.id.lLayout_metro_con);
        // At most three transit lines are shown.
        if (mXFBaseInfoVOEntity.trafficList != null
                && mXFBaseInfoVOEntity.trafficList.size() > 0) {
            ListView telListView = (ListView) findViewById(R.id.listView_subway);
            List<TrafficEntity> datas = mXFBaseInfoVOEntity.trafficList;
            if (datas.size() > 3) {
                datas = datas.subList(0, 3);
            }
            CommonAdapter<TrafficEntity> adapter = new CommonAdapter<TrafficEntity>(this, datas,
                    R.layout.searchhouse_item_xq_subway_listview) {

                @Override
                public void convert(View helper, ComViewHolder vholder, TrafficEntity item, int
                        position) {
                    if (null != item) {
                        TextView lineTv = (TextView) vholder.getView(R.id.tv_line_name);
                        TextView disTv = (TextView) vholder.getView(R.id.tv_line_distance);
                        lineTv.setText(item.lineName + item.name);
                        lineTv.setTextColor(Color.parseColor("#333333"));
                        // Distance is formatted with %d, so it must be an integer type.
                        disTv.setText(String.format("%d米", item.distance));
                    }
                }

                @Override
                public void onItemOnClick(TrafficEntity item, int position) {

                }
            };
            telListView.setAdapter(adapter);
            mSubway.setVisibility(View.VISIBLE);
        } else if (mSubway != null) {
            mSubway.setVisibility(View.GONE);
        }
        //安全指数
        if (null != mXFBaseInfoVOEntity.baseInfo.streetIndex) {
            // Street index values are shown as percentages after formantDot.
            lyXfSafe.setVisibility(View.VISIBLE);
            tvXfSafe1.setText(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.streetIndex.safety) + "%");
            tvXfSafe2.setText(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.streetIndex.traffic) + "%");
            tvXfSafe3.setText(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.streetIndex.fire) + "%");
            tvXfSafe4.setText(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.streetIndex.common) + "%");
        } else {
            lyXfSafe.setVisibility(View.GONE);
        }
    }

    void toMapCircumInfo(int position) {
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.baseInfo == null) {
            return;
        }
        // position picks the starting tab of the surroundings page: onClick passes 0 for subway, 1
        // bus, 2 hospital, 3 school and 4 shopping.
        Bundle mBundle = new Bundle();
        mBundle.putDouble("latitude", mXFBaseInfoVOEntity.baseInfo.latitudeValue);
        mBundle.putDouble("longitude",
                mXFBaseInfoVOEntity.baseInfo.longitudeValue);
        mBundle.putString("title", mXFBaseInfoVOEntity.baseInfo.name);
        mBundle.putString("address", mXFBaseInfoVOEntity.baseInfo.address);
        mBundle.putString("city", mXFBaseInfoVOEntity.baseInfo.cityName);
        mBundle.putString("id", mXFBaseInfoVOEntity.houseId + "");
        mBundle.putInt("position", position);
        mBundle.putString("houseType", "3");
        mBundle.putBoolean("showCollectAndConsultBtn", true);
        IntentUtil.gotoActivity(this, MapCircumInfoActivity.class, mBundle);
    }

    /**
     * 刷新楼盘信息
     */
    private void refreshLpInfo() {
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.baseInfo == null) {
            return;
        }
        XFDetailEntity.BaseInfoEntity baseInfo = mXFBaseInfoVOEntity.baseInfo;
        // Every value passes through getXFDetailString before display.
        mTxtSaleStatus.setText(StringUtils.getXFDetailString(baseInfo.saleStatus));
        mTxtHouseRight.setText(StringUtils.getXFDetailString(baseInfo.rightTime));
        mTxtOpenDate.setText(StringUtils.getXFDetailString(baseInfo.openDate));
        mTxtCheckInDate.setText(StringUtils.getXFDetailString(baseInfo.checkInDate));
        mTxtTotalArea.setText(StringUtils.getXFDetailString(baseInfo.projectArea));
        mTxtTotalHu.setText(StringUtils.getXFDetailString(baseInfo.numberPlan));
        mTxtGreenHua.setText(StringUtils.getXFDetailString(baseInfo.greenRate));
        mTxtRongji.setText(StringUtils.getXFDetailString(baseInfo.plotRate));
        mTxtParkingCount.setText(StringUtils.getXFDetailString(baseInfo.parkingNumber));
        mTxtParkingRating.setText(StringUtils.getXFDetailString(baseInfo.parkingRate));
        mTxtOpenShang.setText(StringUtils.getXFDetailString(baseInfo.devCompany));
        mTxtCompany.setText(StringUtils.getXFDetailString(baseInfo.manageCompany));
    }

    /**
     * 刷新楼盘成交情况
     */
    private void refreshDealInfo(XfDealResult.XfDealEntity mXFDealEntity) {
        // No deal data hides the section.
        if (mXFDealEntity == null) {
            lyDetailDealView.setVisibility(View.GONE);
            return;
        }
        int count = mXFDealEntity.count;
        List<XfDealResult.XfDealEntity.ListEntity> listEntities = mXFDealEntity.list;

        // An empty record list also hides the section.
        if (listEntities != null && listEntities.size() > 0) {
            // The count goes into a colored font tag rendered with Html.fromHtml; a count of 12
            // shows 12 in color inside the sentence.
            String result = String.format("截至目前，本楼盘已通过乐有家成交 <font color=\"#F54949\">%d</font> 套", count);
            mTvDealContent.setText(Html.fromHtml(result));
            mListDealHistroy.setLayoutManager(new LinearLayoutManager(this));
            mListDealHistroy.setHasFixedSize(true);
            mListDealHistroy.setNestedScrollingEnabled(false);
            final XFDealListAdapter dealListAdapter = new XFDealListAdapter(this, listEntities);
            mListDealHistroy.setAdapter(dealListAdapter);

        } else {
            lyDetailDealView.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新首付和月供
     */
    private void refreshFirshPayAndMonthPay() {
        if (mXFBaseInfoVOEntity == null ||
                mXFBaseInfoVOEntity.baseInfo == null) {
            return;
        }
        // The section shows when either value is positive: first pay 0 and monthly 5000 show "0"
        // and "5000".
        if (mXFBaseInfoVOEntity.baseInfo.firstPayValue > 0
                || mXFBaseInfoVOEntity.baseInfo.monthPayValue > 0) {
            mTxtFirstPay.setText(String.valueOf(mXFBaseInfoVOEntity.baseInfo.firstPayValue));
            mTxtMonthPay.setText(String.valueOf(mXFBaseInfoVOEntity.baseInfo.monthPayValue));
            lyDetailPayView.setVisibility(View.VISIBLE);
        } else {
            lyDetailPayView.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新推荐楼盘
     */
    private void refreshTuijian(final List<XFEntity> datas) {
        // A null list leaves the section as it is.
        if (datas != null) {
            tuijianDatas = datas;
            // The first call builds the adapter and listener; later calls hand new data to the
            // same adapter.
            if (xfLikeAdapter == null) {
                mListTuijianLp.setLayoutManager(new LinearLayoutManager(this));
                mListTuijianLp.setHasFixedSize(true);
                mListTuijianLp.setNestedScrollingEnabled(false);

                xfLikeAdapter = new XFDetailListAdapter(this, datas, mMyAnimationDrawable);
                xfLikeAdapter.setHouseId(houseId);
                xfLikeAdapter.setIsXFList(true);
                mListTuijianLp.setAdapter(xfLikeAdapter);

                xfLikeAdapter.setItemClickListener(new com.belrario.common.houseinfo.callback.OnItemClickListener() {
                    @Override
                    public void onViewClick(View item) {

                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // A negative position is ignored before any tuijianDatas.get(position).
                        if (position < 0) {
                            return;
                        }
                        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                            map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                            map.put("toXinfangId", String.valueOf(tuijianDatas.get(position).id));
                            map.put("houseType", "3");
                            map.put("positionId", String.valueOf
                                    (position));
                            StatisticUtil.onSpecialEvent("A17345792", map);

                        }
                        // Opens another instance of this page for the tapped project.
                        Intent intent = new Intent(XFHouseDetailsActivity.this, XFHouseDetailsActivity.class);
                        intent.putExtra("houseId", String.valueOf(tuijianDatas.get(position).id));
                        intent.putExtra("houseType", String.valueOf(3));
                        startActivity(intent);
                    }
                });
            } else {
                xfLikeAdapter.addAllItems(datas, true);
            }
        }
    }

	/**
	 * 获取成交记录数据
	 */
	private void getDealListData() {
		Map<String, String> params = new HashMap<>();
		// Keyed by projectId, not houseId.
		params.put("projectId", "" + mXFBaseInfoVOEntity.projectId);
		Util.request("/stewardnew/xf/getXfMakeDealRecords", params, new CommonResultCallback<XfDealResult>(XfDealResult.class) {
			@Override
			public void onResult(XfDealResult searchList) {
				if (isFinishing()) {
					return;
				}
				if (searchList != null && searchList.success) {
					refreshDealInfo(searchList.data);
				}
				else {
					lyDetailDealView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				// Any network error hides the deal section.
				lyDetailDealView.setVisibility(View.GONE);
			}
		});
	}

	private void getGuessULikeData() {
		Map<String, String> params = new HashMap<>();
		// deviceId comes from the ssid header, or an empty string when missing.
		params.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
		params.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(BaseApplication.getInstance())) ? AppSettingUtil.getCityNo(BaseApplication.getInstance()) : "");
		// At most ten items are asked for.
		params.put("limit", "10");
		params.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
		Util.request("/stewardnew/house/guessULike", params, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
			@Override
			public void onResult(HomePagerULikeDataResult result) {
				if (isFinishing()) {
					return;
				}
				// Only the xfs list is used; when it is missing or empty, the section is hidden.
				if (result != null && result.success && result.data != null && result.data.xfs != null && result.data.xfs.size() > 0) {
					refreshTuijian(result.data.xfs);
				} else {
					lyDetailTuijianView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				lyDetailTuijianView.setVisibility(View.GONE);
			}
		});
	}

	/** 刷新免责说明 */
	private void refreshMianzeShenming() {
		// Disclaimer text with one tappable span.
		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("5.楼盘信息由开发商提供，最终以政府部门登记备案为准，请谨慎核查。如楼盘信息有误，请拨打4000000000。");
		// The span's start and end offsets are fixed numbers tied to the literal text above, so
		// changing the text means moving them too.
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View v) {
				// Projects with xfStatus 3 also log a call statistic.
				if (null != mXFBaseInfoVOEntity) {
					if (mXFBaseInfoVOEntity.xfStatus == 3) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("fhId", houseId);
						map.put("houseType", "3");
						StatisticUtil.onSpecialEvent("A17630976", map);
					}
				}
				// Calls the service line from the string resource.
				CommonUtils.onCallAgentPhone(XFHouseDetailsActivity.this, "", "", getString(R.string.tell_phone_400), "");
			}
			@Override
			public void updateDrawState(TextPaint ds) {// 去除链接下划线
				// Link color set and underline removed.
				ds.setColor(Color.parseColor("#5064A3"));
				ds.setUnderlineText(false);
			}
		}, 44, 54, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTvMianzeTip.setText(builder);
		// LinkMovementMethod is needed for taps on a ClickableSpan to reach its onClick.
		mTvMianzeTip.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/** 分享 */
	void onShare(View v) {
		// Sharing proceeds only when `CommonUtils.isNetWorkAvailable()` returns true and the base info
		// is loaded. Otherwise nothing happens.
		if (CommonUtils.isNetWorkAvailable()) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				// 摘要
				StringBuffer sbTitle = new StringBuffer();
				// Summary: display name, then total price, area and average price, each through
				// formantDot with its unit.
				String positiveName = TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.name
						: mXFBaseInfoVOEntity.baseInfo.tgName;
				sbTitle.append(positiveName).append(" ").append(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.totalPriceValue) + "万 ")
						.append(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.projectAreaValue) + "m² ")
						.append(HouseUtil.formantDot(mXFBaseInfoVOEntity.baseInfo.avgPriceValue)).append("元/m²");
				// 缩略图
				String frontUrl = "";
				// The thumbnail gets a size suffix from thunBinImg, and a doubled slash after
				// "com" is collapsed to one.
				if (null != mXFBaseInfoVOEntity.baseInfo.frontUrl && !"".equals(mXFBaseInfoVOEntity.baseInfo.frontUrl)) {
					frontUrl = mXFBaseInfoVOEntity.baseInfo.frontUrl;
					frontUrl += CommonUtils.thunBinImg(BaseApplication.getInstance(), 374, 206);
					if (frontUrl.contains("com//")) {
						frontUrl = frontUrl.replace("com//", "com/");
					}
				}
					ShareInfo info = new ShareInfo();
					// Share title wraps the name, plus tgName in parentheses when present, in
					// square brackets.
					info.setTitle("【" + mXFBaseInfoVOEntity.baseInfo.name+ (TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? ""
								: ("(" + mXFBaseInfoVOEntity.baseInfo.tgName + ")")) + "】");
					info.setTargetUrl(Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId);
					// Mini program path with the project id appended.
					String path = String.format(Locale.CHINA, "%s%d", "/pages/xfDetail/xfDetail?source=lyj&id=", Integer.valueOf(mXFBaseInfoVOEntity.houseId));
					info.setMiniPath(path);
					String buildType = Api.BUILD_TYPE;
					// Release builds use mini type 0, others 2.
					if (CommonUtils.isOnLineRelease()) {
						info.setMiniType(0);
					} else {
						info.setMiniType(2);
					}
					info.setContentType(5);
					info.setAppName(getString(R.string.app_name));
					info.setImageUrl(frontUrl);
					info.setResource(R.mipmap.ic_share_logo);
					info.setSummary(sbTitle.toString() + " " + info.getTargetUrl());
					CommonUtils.shareInfo(this, v, info, String.valueOf(mXFBaseInfoVOEntity.houseId),
							"ANewDetail002", HouseSourceType.YSL);
			}
		}
	}

	/** 关注 */
	void onCollection() {
		// The same `isNetWorkAvailable()` gate applies. With no stored phone, login is requested
		// first, and the follow is only sent directly when a phone exists.
		if (CommonUtils.isNetWorkAvailable()) {
			// Read each time so a login since the last tap is seen.
			phone = UserInfoUtil.getPhone(BaseApplication.getInstance());
			if (TextUtils.isEmpty(phone)) {
				loginType = LOGIN_TYPE_HOUSE_COLLECTION;
				LoginResultManager.getInstance().goToHalfLogin(this, this,"","");
			} else {
				toCollection(false);
			}
		}
	}

	/** 关注 */
	private void toCollection(boolean login) {
		// No request once finishing or before the detail loads.
		if (isFinishing() || mXFBaseInfoVOEntity == null)
			return;

		Map<String, String> params = new HashMap<>();
		params.put("houseId", houseId + "");
		params.put("houseType", houseType + "");
		params.put("userId", UserInfoUtil.getId(this) + "");
		// The map returned by getKeyMap is the request body.
		Map<String, String> keyMap = VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);

		// Followed: unfollow. The login replay passes true and never unfollows; it returns right
		// after the statistic.
		if (collected) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				map.put("type", "2");
				StatisticUtil.onSpecialEvent("ANewDetail009", map);
			}
			if(login) return;
			Util.request("/stewardnew/collection/deleteHouseCollection", keyMap, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
				@Override
				public void onResult(EsAddCollectionResult esAddCollectionResult) {
					if (isFinishing())
						return;
					if (esAddCollectionResult != null && esAddCollectionResult.success) {
						// The unfollowed icon variant follows the scroll offset, the same rule the
						// scroll listener uses.
						if (mCurrentScroll >= lyTopPic.getBottom() - lyTitle.getHeight()) {
							mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
						} else {
							mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
						}
						collected = false;
						// Mirrored into privateInfo so later scroll events draw the new state.
						mXFBaseInfoVOEntity.privateInfo.collected = collected;
						// Both events are posted before the toast.
						EventBus.getDefault().post(new MyCollection());
						CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_clean), Toast.LENGTH_LONG);
						EventBus.getDefault().post(new HouseDetailCollectEvent());
						try {
							// Unfollowing the project also clears the follow flag of every layout,
							// in all groups and in the adapter's list; exceptions are ignored.
							for (List<XFDetailEntity.LayoutListEntity> houseTypeTabContent : houseTypeTabContents) {
								for (XFDetailEntity.LayoutListEntity entity : houseTypeTabContent) {
									entity.hasCollection = 0;
								}
							}
							for (XFDetailEntity.LayoutListEntity entity : xfHuXingAdapter.getmList()) {
								entity.hasCollection = 0;
							}
							xfHuXingAdapter.notifyDataSetChanged();
						} catch (Exception e) {}
					} else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
						CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
				}
			});
		} else {
			// Not followed: a statistic and the follow count update come first, then the follow
			// request.
			if (!collected) {

				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
					HashMap<String, String> map = new HashMap<>();
					map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
					map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
					map.put("type", "1");
					StatisticUtil.onSpecialEvent("ANewDetail009", map);
				}
				//通知收藏数量设置
				NotificationTipManage.setShowFoucasCount(BaseApplication.getInstance());
				showFocusNotifiView(true);
				Util.request("/stewardnew/collection/saveHouseCollectionV2", keyMap, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
					@Override
					public void onResult(EsAddCollectionResult esAddCollectionResult) {
						if (isFinishing())
							return;
						if (esAddCollectionResult != null && esAddCollectionResult.success) {
							if (mCurrentScroll >= lyTopPic.getBottom() - lyTitle.getHeight()) {
								mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
							} else {
								mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
							}
							// Success sets collected and the entity flag, posts the events and
							// shows a toast.
							collected = true;
							mXFBaseInfoVOEntity.privateInfo.collected = collected;
							EventBus.getDefault().post(new MyCollection());
							CommonUtils.toast(mContext, "关注成功", Toast.LENGTH_LONG);
							EventBus.getDefault().post(new HouseDetailCollectEvent());
						} else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
							CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, 2);
						}
					}

					@Override
					public void onError(Call call, Exception e) {
						CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
					}
				});
			}
		}
	}

	/**
	 * 关注户型
	 */
	void onHuxingCollection() {
		// Same network and phone gate as onCollection, with the layout follow as the pending login
		// action.
		if (CommonUtils.isNetWorkAvailable()) {
			phone = UserInfoUtil.getPhone(BaseApplication.getInstance());
			if (TextUtils.isEmpty(phone)) {
				loginType = LOGIN_TYPE_HUXING_COLLECTION;
				LoginResultManager.getInstance().goToHalfLogin(this, this,"","");
			} else {
				toHuxingCollection(false);
			}
		}
	}

	/** 关注户型 */
	private void toHuxingCollection(boolean login) {
		// No request once finishing or with a negative stored position.
		if (isFinishing() || currentHuXingPosition < 0)
			return;

		Map<String, String> params = new HashMap<>();
		params.put("houseId", houseId + "");
		params.put("type", "1");
		// The layout id is read from the adapter's current list at the stored position.
		params.put("layoutId", xfHuXingAdapter.getItem(currentHuXingPosition).id + "");
		Map<String, String> keyMap = VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);

		// Followed layout: status "0" unfollows; the login replay passes true and skips the
		// unfollow.
		if (xfHuXingAdapter.getItem(currentHuXingPosition).hasCollection == 1) {
			if (login) return;
			keyMap.put("status", "0");
			Util.request("/stewardnew/collection/saveLayoutCollection", keyMap, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
				@Override
				public void onResult(EsAddCollectionResult esAddCollectionResult) {
					if (isFinishing())
						return;
					if (esAddCollectionResult != null && esAddCollectionResult.success) {
						xfHuXingAdapter.getItem(currentHuXingPosition).hasCollection = 0;
						xfHuXingAdapter.notifyItemChanged(currentHuXingPosition);
						CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_clean), Toast.LENGTH_LONG);
					} else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
						CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
				}
			});
		} else {
			// Unfollowed layout: status "1" follows. Success also marks the project itself
			// followed, with the selected title icon and the posted events.
			keyMap.put("status", "1");
			Util.request("/stewardnew/collection/saveLayoutCollection", keyMap, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
				@Override
				public void onResult(EsAddCollectionResult esAddCollectionResult) {
					if (isFinishing())
						return;
					if (esAddCollectionResult != null && esAddCollectionResult.success) {
						xfHuXingAdapter.getItem(currentHuXingPosition).hasCollection = 1;
						xfHuXingAdapter.notifyItemChanged(currentHuXingPosition);
						mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
						collected = true;
						mXFBaseInfoVOEntity.privateInfo.collected = collected;
						EventBus.getDefault().post(new MyCollection());
						CommonUtils.toast(mContext, "关注成功\n将在第一时间为您推送该户型动态", Toast.LENGTH_LONG);
						EventBus.getDefault().post(new HouseDetailCollectEvent());
						try{
							// The notification prompt shows while houseTypeTabHasDialogs is false
							// for the current tab; index errors are ignored.
							if(!houseTypeTabHasDialogs.get(currentHouseTypePosition)){
								showNotifiView("", "为第一时间获知楼盘动态消息，建议您打开消息通知");
							}
						}catch (Exception ignore){}
					} else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
						CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, Toast.LENGTH_SHORT);
					}
				}

				@Override
				public void onError(Call call, Exception e) {
					CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
				}
			});
		}

	}
    //跳转消息列表
    private void goToMsg() {
        // Needs detail data; builds the house card handed to the message list.
        if (mXFBaseInfoVOEntity == null || mXFBaseInfoVOEntity.baseInfo == null)
            return;
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = "4";
        houseMsgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
        houseMsgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
        houseMsgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
        houseMsgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        houseMsgEntity.title = !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
        houseMsgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
        houseMsgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
        houseMsgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;

        houseMsgEntity.isVr = mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0;
        if (houseMsgEntity.isVr) {
            houseMsgEntity.vrPath = mXFBaseInfoVOEntity.vrList.get(0).linkUrl;
        }

        // workerNo comes from bottomAgent whenever agents exist.
        if (mXFBaseInfoVOEntity.agentList != null && !mXFBaseInfoVOEntity.agentList.isEmpty()) {
            houseMsgEntity.workerNo = bottomAgent.workerNo;
        }
        houseMsgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
        Bundle bundle = new Bundle();
        bundle.putParcelable("houseMsgEntity", houseMsgEntity);
        // The message list is opened by route path with the card in a bundle.
        ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", bundle);

    }

    private void onTelPhone() {
        // houseCardAgent first, otherwise bottomAgent; with no agent the service line is called.
        AgentEntity agent = houseCardAgent;
        if (agent == null)
            agent = bottomAgent;
        if (agent != null) {
            try {
                String agentMainNum = agent.mainNum;
                String agentExtNum = agent.extNum;
                String agentMobile = agent.mobile;
                // Only agents with state 1 are called; exceptions are ignored.
                if (agent.state != 1) {
                    CommonUtils.toast(mContext, "暂时无法联系", 2);
                    return;
                }
                CommonUtils.onCallAgentPhone(this, agentMainNum, agentExtNum, agentMobile, agent.mainExtNum);
            } catch (Exception e) {

            }
        } else {
            CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
        }
    }

    private void setRedDot() {
        // The badge shows the sum of two unread counters: 2 and 3 show "5"; a total of 0 hides it.
        int newMessageNum = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);

        if (newMessageNum > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText(newMessageNum + "");
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }
    private void refreshSubscribeUI() {
        // Labels show the cancel text while subscribed; onClick reads the same flags to choose
        // between subscribe and cancel.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.openNotice) {
            mTvBasicRemindOpen.setText("取消开盘提醒");
        } else {
            mTvBasicRemindOpen.setText("开盘提醒");
        }

        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.changeNotice) {
            mTvBasicRemindPrice.setText("取消变价提醒");
        } else {
            mTvBasicRemindPrice.setText("变价提醒");
        }
    }

    private void refreshSubscribeDynamicUI() {
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
            tvLpDingyue.setText("取消楼盘动态");
            tvLpDingyue.setTextColor(Color.parseColor("#666666"));
            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.xf_dongtai_cancel);
            // setCompoundDrawables draws with the drawable's current bounds, so the bounds are set
            // from its minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvLpDingyue.setCompoundDrawables(drawableLeft, null, null, null);
            flLpDingyue.setBackgroundResource(R.drawable.bg_xf_detail_dongtai);
        } else {
            tvLpDingyue.setText("订阅楼盘动态");
            tvLpDingyue.setTextColor(Color.parseColor("#E03236"));
            Drawable drawableLeft = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.xf_dongtai_normal);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tvLpDingyue.setCompoundDrawables(drawableLeft, null, null, null);
            flLpDingyue.setBackgroundResource(R.drawable.bg_xf_detail_consult);
        }
    }

    // type: 1-开盘通知, 2-变价通知；status 1订阅，其他取消
    private void subScribeOrNo(final int type, final int status) {
        // Statistic first: type 1 and type 2 use different event codes.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
            map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
            map.put("status", String.valueOf(status));
            if (type == 1) {
                StatisticUtil.onSpecialEvent("A88274176", map);
            } else {
                StatisticUtil.onSpecialEvent("A95634176", map);
            }
        }

        // type 1 is the opening reminder, 2 the price-change reminder; status 1 subscribes and any
        // other value cancels.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xfId", String.valueOf(mXFBaseInfoVOEntity.houseId));
        map.put("type", String.valueOf(type));
        map.put("status", String.valueOf(status));
        map.put("userId", UserInfoUtil.getId(this) + "");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/xf/subscribeXfNotice", map, new CommonResultCallback<BaseWillingAddResponse>(BaseWillingAddResponse.class) {
            @Override
            public void onResult(BaseWillingAddResponse entity) {
                if (isFinishing()) {
                    return;
                }
                if (entity != null && entity.success) {

                    // Subscribing opens a success dialog whose OK leads to the notification
                    // prompt; cancelling toasts the server message or a default text.
                    if (status == 1) {
                        String tip = "";
                        if (type == 1)
                            tip = "本楼盘开盘时，将提前通过APP系统消息通知您，助您不再错过买房好时机";
                        else if (type == 2)
                            tip = "本楼盘均价变动时，将第一时间通过APP系统消息推给您，助您不再错过买房好时机";
                        DialogUtil.showFocusTipDialog(XFHouseDetailsActivity.this, "订阅成功", false, tip, "", "我知道了", true, new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                showNotifiView("", "为了第一时间获知楼盘动态消息，建议您打开消息通知");
                            }

                            @Override
                            public void onClean() {

                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(entity.errorMsg))
                            CommonUtils.toast(mContext, entity.errorMsg, Toast.LENGTH_LONG);
                        else
                            CommonUtils.toast(mContext, "取消成功", Toast.LENGTH_LONG);
                    }
                    // The local flag is updated and the labels redrawn, without reloading the
                    // detail.
                    if (type == 1) {
                        if (status == 1) {
                            mXFBaseInfoVOEntity.privateInfo.openNotice = true;
                        } else {
                            mXFBaseInfoVOEntity.privateInfo.openNotice = false;
                        }
                    } else {
                        if (status == 1) {
                            mXFBaseInfoVOEntity.privateInfo.changeNotice = true;
                        } else {
                            mXFBaseInfoVOEntity.privateInfo.changeNotice = false;
                        }
                    }
                    refreshSubscribeUI();

                } else if (entity != null) {
                    // A failed response toasts its message.
                    CommonUtils.toast(mContext, entity.errorMsg, Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
            }
        });
    }

    // status 1订阅，其他取消
    private void subScribeDynamicOrNo(final int status) {
        // Same flow for the dynamics subscription, with the user's phone added.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("xfId", String.valueOf(mXFBaseInfoVOEntity.houseId));
        map.put("userPhone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.put("status", String.valueOf(status));
        map.put("userId", UserInfoUtil.getId(this) + "");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/xf/subscribeXfDynamic", map, new CommonResultCallback<BaseWillingAddResponse>(BaseWillingAddResponse.class) {
            @Override
            public void onResult(BaseWillingAddResponse entity) {
                if (isFinishing()) {
                    return;
                }
                if (entity != null && entity.success) {
                    if (status == 1) {
                        // The dialog names the project, or leaves the name empty when none is
                        // known.
                        String houseName = mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.name) ? mXFBaseInfoVOEntity.baseInfo.name : "";
                        String tip = String.format("您已订阅了%s楼盘动态提醒服务，我们将通过APP推送及时告知您楼盘最新动态。", houseName);
                        DialogUtil.showFocusTipDialog(XFHouseDetailsActivity.this, "订阅成功", false, tip, "", "我知道了", true, new DialogUtil.onDialogCallBackListener() {
                            @Override
                            public void onOk() {
                                showNotifiView("", "为了第一时间获知楼盘动态消息，建议您打开消息通知");
                            }

                            @Override
                            public void onClean() {

                            }
                        });
                    } else {
                        if (!TextUtils.isEmpty(entity.errorMsg))
                            CommonUtils.toast(mContext, entity.errorMsg, Toast.LENGTH_LONG);
                        else
                            CommonUtils.toast(mContext, "取消成功", Toast.LENGTH_LONG);

                    }

                    // Local flag updated and the button redrawn.
                    if (status == 1) {
                        mXFBaseInfoVOEntity.privateInfo.dynamicStatus = true;
                    } else {
                        mXFBaseInfoVOEntity.privateInfo.dynamicStatus = false;
                    }
                    refreshSubscribeDynamicUI();

                } else if (entity != null) {
                    CommonUtils.toast(mContext, entity.errorMsg, Toast.LENGTH_SHORT);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
            }
        });
    }

    private void showCancelSubscribeDialog(int type, final int status) {
        if (isFinishing())
            return;

        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
            map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
            map.put("status", String.valueOf(status));
            if (type == 1) {
                StatisticUtil.onSpecialEvent("A88274176", map);
            } else {
                StatisticUtil.onSpecialEvent("A95634176", map);
            }
        }

        final int finalType = type;
        String tip = "";

        // type 3 is dynamics, 2 price change and 1 opening; each picks its warning text.
        if (type == 3) {
            tip = "取消后将无法获得楼盘动态提醒";
        } else if (type == 2) {
            tip = "取消后将无法获得变价提醒";
        } else if (type == 1) {
            tip = "取消后将无法获得开盘提醒";
        }

        // Confirm sends the cancel through subScribeDynamicOrNo for type 3 and subScribeOrNo
        // otherwise.
        DialogUtil.showFocusTipDialog(this, "取消订阅", true, tip, "取消", "确定", true, new DialogUtil.onDialogCallBackListener() {
            @Override
            public void onOk() {
                if (finalType == 3) {
                    subScribeDynamicOrNo(status);
                } else {
                    subScribeOrNo(finalType, status);
                }
            }

            @Override
            public void onClean() {

            }
        });
    }

	@Override
	public void onClick(View view) {
		// Every click is logged before dispatch.
		DSAgent.onClickView(view);
		int id = view.getId();
		// 除问题图标外，其他点击都做防重复点击处理
		if (view.getId() != R.id.iv_icon_question) {
			// All ids except the question icon return early when isFastClick reports true.
			if (NoFastClickUtils.isFastClick()) {
				return;
			}
		}

		if (view.getId() == R.id.tv_basic_address_arround) {
			// 查看周边
			toMapCircumInfo(0);
		} else if (view.getId() == R.id.tv_basic_lpinfo_detail) {
			// 楼盘资料
			if (null != mXFBaseInfoVOEntity) {
				// The info page receives the whole detail.
				Bundle bundle = new Bundle();
				bundle.putParcelable("xfentity", mXFBaseInfoVOEntity);
				IntentUtil.gotoActivity(this, XFInfoActivity.class, bundle);
			}

		} else if (view.getId() == R.id.tv_renqi_bangdan) {
			// 浏览人气榜单
			if (null != mXFBaseInfoVOEntity && TextUtil.isValidate(mXFBaseInfoVOEntity.rankUrl)) {
				Bundle bundle = new Bundle();
				bundle.putString("url", mXFBaseInfoVOEntity.rankUrl);
				bundle.putString("title", "");
				bundle.putBoolean("showShare", true);
				CommonH5Activity.start(mContext, bundle, true);
			}
		} else if (view.getId() == R.id.tv_basic_kaifashang_more) {
			// 加载预售许可证大图
			StatisticUtil.onSpecialEvent("A94269440");
			// The license picture opens alone in the zoom viewer at position 0.
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleStr)) {
				ArrayList<BaseHouseImagesList.BaseHouseImages> imgList = new ArrayList<>();
				BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
				baseHouseImages.setHttpsUrl(mXFBaseInfoVOEntity.baseInfo.preSaleImage);
				imgList.add(baseHouseImages);

				Intent intent = new Intent(this, HouseZoomInPhotoActivity.class);
				intent.putParcelableArrayListExtra("images", imgList);
				intent.putExtra("currentImagePosition", 0);
				intent.putExtra("NEW_HOUSE", 6);
				startActivity(intent);
			}

		} else if (view.getId() == R.id.tv_basic_remind_open) {
			//开盘提醒
			currentClickSubscribeType = 1;
			// The reminder type is stored before any login so the replay subscribes the one
			// tapped.
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
				StatisticUtil.onSpecialEvent("A31498752");
				// Subscribed: confirm and cancel; not subscribed: subscribe now, or after login.
				if (mXFBaseInfoVOEntity.privateInfo.openNotice) {
					showCancelSubscribeDialog(1, 0);
				} else {
					if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
						subScribeOrNo(1, 1);
					} else {
						loginType = LOGIN_TYPE_SUBSCRIBE_OR_NOT;
						LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
					}
				}
			}
		} else if (view.getId() == R.id.tv_basic_remind_price) {
			//降价提醒
			currentClickSubscribeType = 2;
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
				StatisticUtil.onSpecialEvent("A93054208");
				if (mXFBaseInfoVOEntity.privateInfo.changeNotice) {
					showCancelSubscribeDialog(2, 0);
				} else {
					if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
						subScribeOrNo(2, 1);
					} else {
						loginType = LOGIN_TYPE_SUBSCRIBE_OR_NOT;
						LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
					}
				}
			}
		} else if (id == R.id.tv_map_more) {
			//全景
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A21883904", map);
			}
			Bundle bundle = new Bundle();
			// This link is visible only when vrUrl is non-empty.
			bundle.putString("url", mXFBaseInfoVOEntity.baseInfo.vrUrl);
			bundle.putBoolean("showShare", true);
			CommonH5Activity.start(this, bundle, true);
		} else if (id == R.id.rl_xf_details_map) {
			toMapCircumInfo(0);
		} else if (id == R.id.xf_map_consult) {
			//地图区域咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				StatisticUtil.onSpecialEvent("A02510592");
			}
			// Consult routing used by this branch and the similar ones below: houseCardAgent when
			// set; else bottomAgent when tgId is positive and agentList non-empty; else
			// gotoConsulting's agent match. The branches differ only in message and statistic.
			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘周边的未来规划。");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘周边的未来规划。");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘周边的未来规划。");
				}
			}
		} else if (id == R.id.tv_xiaoqu_more) {
			//更多小区信息
			if (null != mXFBaseInfoVOEntity) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("xfentity", mXFBaseInfoVOEntity);
				IntentUtil.gotoActivity(this, XFInfoActivity.class, bundle);
			}
		} else if (id == R.id.txt_xf_building_info_consult) {
			//楼盘资料咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A70141696", map);
			}

			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘的详细信息。");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘的详细信息。");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘的详细信息。");
				}
			}
		} else if (id == R.id.txt_xf_sale_status_consult) {
			//销售详情咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A81766400", map);
			}

			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，请问这个楼盘目前还有房源在售吗？是什么户型的？");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，请问这个楼盘目前还有房源在售吗？是什么户型的？");
				} else {
					gotoConsulting("esf_consult", "你好，请问这个楼盘目前还有房源在售吗？是什么户型的？");
				}
			}
		} else if (id == R.id.tv_lptese_more) {
			//楼盘特色咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				StatisticUtil.onSpecialEvent("A62352128");
			}
			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，我想了解下这个楼盘周边的未来规划，可以给我讲解一下吗？");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，我想了解下这个楼盘周边的未来规划，可以给我讲解一下吗？");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解下这个楼盘周边的未来规划，可以给我讲解一下吗？");
				}
			}

		} else if (id == R.id.txt_xf_pay_consult) {
			//支付金额咨询新方
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A82398720", map);
			}
			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘的首付月供和贷款相关事项。");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, "你好，我想了解一下这个楼盘的首付月供和贷款相关事项。");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘的首付月供和贷款相关事项。");
				}
			}
		} else if (id == R.id.ly_recommend_im) {
			//推荐房源的咨询
			if (mXFBaseInfoVOEntity != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.recommendXf)) {
				// The recommended project's id goes into the statistic.
				XFEntity recommendXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);

				if (recommendXfEntity != null) {
					HashMap<String, String> map = new HashMap<>();
					map.put("fhId", String.valueOf(recommendXfEntity.id));
					map.put("houseType", "3");

					StatisticUtil.onSpecialEvent("A24070400", map);
				}

				// The question contains the marker phrase, which makes the chat card describe the
				// recommended project. With a recommended agent the chat goes to that agent,
				// otherwise through the agent match.
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.recommendXfAgent != null) {
					String recommendQuestion = String.format("你好，请帮我分析下%s楼盘和这个楼盘的优缺点。", mXFBaseInfoVOEntity.baseInfo.name);
					goToConstactAgent(mXFBaseInfoVOEntity.recommendXfAgent, "esf_consult", -1, recommendQuestion);
				} else {
					String recommendQuestion = String.format("你好，请帮我分析下%s楼盘和这个楼盘的优缺点。", mXFBaseInfoVOEntity.baseInfo.name);
					gotoConsulting("esf_consult", recommendQuestion);
				}
			}
		} else if (id == R.id.ly_recommend_root) {
			//推荐房源的详情
			if (mXFBaseInfoVOEntity != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.recommendXf)) {
				XFEntity recommendXfEntity = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
				if (recommendXfEntity != null) {
					HashMap<String, String> map = new HashMap<>();
					map.put("fhId", String.valueOf(recommendXfEntity.id));
					map.put("houseType", "3");
					StatisticUtil.onSpecialEvent("A09679616", map);

					Bundle bundle = new Bundle();
					bundle.putString("houseId", String.valueOf(recommendXfEntity.id));
					bundle.putString("houseType", "3");
					// Opens another instance of this page for the recommended project.
					IntentUtil.gotoActivity(mContext, XFHouseDetailsActivity.class, bundle);
				}
			}

		} else if (id == R.id.iv_return) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("ANewDetail001", map);
			}
			finish();
		} else if (id == R.id.iv_confirm) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("ANewDetail002", map);
			}
			// Shares after logging the statistic.
			onShare(view);
		} else if (id == R.id.es_house_detail_llayout_btn_share) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A78715648", map);
			}
			// This container opens the message list.
			goToMsg();
		} else if (id == R.id.iv_collection) {
			onCollection();
		} else if (view.getId() == R.id.tv_map_subway) {
			//周边信息
			toMapCircumInfo(0);
		} else if (view.getId() == R.id.tv_map_bus) {
			toMapCircumInfo(1);
		} else if (view.getId() == R.id.tv_map_hospital) {
			toMapCircumInfo(2);
		} else if (view.getId() == R.id.tv_map_school) {
			toMapCircumInfo(3);
		} else if (view.getId() == R.id.tv_map_shop) {
			toMapCircumInfo(4);
		} else if (id == R.id.iv_compare) {
			// 房源对比
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("fhId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A73429504", map);

				// Compare page URL; for houseId 123 it reads WAPS_HOST +
				// "/compare/v2/index?type=3&id=123&cityCode=" plus the city code.
				Bundle bundle = new Bundle();
				bundle.putString("url", String.format("%s%s?type=%s&id=%s&cityCode=%s", Api.WAPS_HOST,
						"/compare/v2/index",
						"3", houseId, mXFBaseInfoVOEntity.baseInfo.cityCode));
				bundle.putString("title", "房源对比");
				bundle.putBoolean("showShare", true);
				CommonH5Activity.start(this, bundle, true);
			}


		} else if (id == R.id.iv_icon_up) {
			// Back to the top of the page.
			mPSvContainer.fling(0);
			mPSvContainer.smoothScrollTo(0, 0);
		} else if (id == R.id.es_house_detail_txt_tel_phone) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap map = new HashMap();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));

				// The statistic uses the same agent the call will go to.
				AgentEntity agentEntity = houseCardAgent == null ? bottomAgent : houseCardAgent;
				if (agentEntity != null) {
					map.put("mainNumber", agentEntity.mainNum);
					map.put("extNumber", agentEntity.extNum);
					map.put("houseType", "3");
					map.put("projectId", "" + mXFBaseInfoVOEntity.projectId);
					map.put("projectType", "" + mXFBaseInfoVOEntity.source);
				} else {
					map.put("mainNumber", "");
					map.put("extNumber", "");
					map.put("houseType", "3");
				}

				StatisticUtil.onSpecialEvent("A83616512", map);
			}

			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.xfStatus == 3) {
				HashMap<String, String> map = new HashMap<>();
				map.put("fhId", houseId);
				map.put("houseType", "3");
				StatisticUtil.onSpecialEvent("A17630976", map);
			}

			onTelPhone();
		} else if (id == R.id.ly_house_detail_txt_consult) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A76385280", map);
			}
			if (houseCardAgent != null) {
				// Only the bottom consult button passes consult type 4.
				goToConstactAgent(houseCardAgent, "esf_consult", 4, "你好，我想了解一下这个楼盘的详细信息。");
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", 4, "你好，我想了解一下这个楼盘的详细信息。");
				} else {
					gotoConsulting("esf_consult", "你好，我想了解一下这个楼盘的详细信息。");
				}
			}
		} else if (id == R.id.tv_fangdai_more) {
			//房贷计算器
			Bundle bundle = new Bundle();
			// Loan calculator URL taken from the detail.
			bundle.putString("url", mXFBaseInfoVOEntity.baseInfo.loanCalculate);
			bundle.putString("title", "房贷计算");
			CommonH5Activity.start(this, bundle, true);

		} else if (id == R.id.tv_lp_dongtai_more) {
			// 楼盘动态
			if (null != mXFBaseInfoVOEntity) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("xfDetail", mXFBaseInfoVOEntity);
				bundle.putString("houseId", "" + mXFBaseInfoVOEntity.houseId);
				IntentUtil.gotoActivity(this, XFBuildingDongtaiActivity.class, bundle);
			}
		} else if (id == R.id.tv_lp_dianping_more) {
			// 楼盘点评
			if (null != mXFBaseInfoVOEntity) {
				Bundle bundle = new Bundle();
				bundle.putParcelable("xfDetail", mXFBaseInfoVOEntity);
				bundle.putString("houseId", "" + mXFBaseInfoVOEntity.houseId);
				IntentUtil.gotoActivity(this, XFDianpingActivity.class, bundle);

			}
		} else if (id == R.id.fl_lp_dingyue) {

			if (null != mXFBaseInfoVOEntity && mXFBaseInfoVOEntity.privateInfo != null) {
				// Subscribed: statistic and cancel dialog; not subscribed: subscribe now, or after
				// login.
				if (mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
					//取消订阅
					if (mXFBaseInfoVOEntity.baseInfo != null) {
						HashMap<String, String> map = new HashMap<>();
						map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
						map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
						map.put("type", "取消");
						StatisticUtil.onSpecialEvent("A57196032", map);
					}
					showCancelSubscribeDialog(3, 0);
				} else {
					//订阅
					if (mXFBaseInfoVOEntity.baseInfo != null) {
						HashMap<String, String> map = new HashMap<>();
						map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
						map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
						map.put("type", "订阅");
						StatisticUtil.onSpecialEvent("A57196032", map);
					}
					if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
						subScribeDynamicOrNo(1);
					} else {
						loginType = LOGIN_TYPE_DYNAMIC_SUBSCRIBE_OR_NOT;
						LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
					}

				}
			}
		} else if (id == R.id.tv_discount_viewpager_enter) {
			//统计
			if (mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A34839808", map);
			}
			//咨询优惠或月供
			String content = "您好，请问一下这个楼盘现在还有折扣优惠吗？";
			try {
				// The "询问月供" label means no discount was loaded, so the message asks about
				// payments instead.
				if ("询问月供".equals(mTvDiscountViewpagerEnter.getText().toString())) {
					content = "您好，我想了解一下这个楼盘，首付月供和贷款怎么算。";
				}
			} catch (Exception e) {
			}
			if (houseCardAgent != null) {
				goToConstactAgent(houseCardAgent, "esf_consult", -1, content);
			} else {
				if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0
						&& mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
					goToConstactAgent(bottomAgent, "esf_consult", -1, content);
				} else {
					gotoConsulting("esf_consult", content);
				}
			}
		} else if (id == R.id.iv_icon_question) {
			if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
				HashMap<String, String> map = new HashMap<>();
				map.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
				map.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
				StatisticUtil.onSpecialEvent("A95264768", map);
			}
			// Toggles by current visibility.
			if (lvQuestion.getVisibility() != View.VISIBLE) {
				showOrHideQuestion(true);
			} else {
				showOrHideQuestion(false);
			}
		} else if (id == R.id.tv_ysxkz) {
			if (mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.preSaleStr)) {
				ArrayList<BaseHouseImagesList.BaseHouseImages> imgList = new ArrayList<>();
				BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
				baseHouseImages.setHttpsUrl(mXFBaseInfoVOEntity.baseInfo.preSaleImage);
				imgList.add(baseHouseImages);

				Intent intent = new Intent(this, HouseZoomInPhotoActivity.class);
				intent.putParcelableArrayListExtra("images", imgList);
				intent.putExtra("currentImagePosition", 0);
				intent.putExtra("NEW_HOUSE", 6);
				startActivity(intent);

			}
		} else if (id == R.id.house_vr_dk_btn) {
			//vr带看
			vrDaikan();
		} else if (id == R.id.iv_consult_tip_close) {
			lyConsultTip.setVisibility(View.GONE);
			// Persisted so updateBottomAgent does not show the tip again.
			AppSettingUtil.setIsHouseTipPopShow("xfpop", true);
		} else if (view.getId() == R.id.iv_agent_card) {
			// 经纪人的证件。
			AgentEntity agentEntity = houseCardAgent == null ? bottomAgent : houseCardAgent;
			// Certificate page of the agent shown in the card.
			if (agentEntity != null) {
				Bundle bundle = new Bundle();
				bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agentEntity.workerId));
				bundle.putString("title", "经纪人执业认证");
				bundle.putBoolean("showShare", false);
				CommonH5Activity.start(mContext, bundle, true);
			}
		} else if (id == R.id.ly_house_detail_400) {
			// Calls the service line.
			CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
		}
	}

    @Override
    public void onLoginSuccess(final int resultCode, String className) {
        // Acts only when the login was started by this activity class, compared by name ignoring
        // case. After the switch the detail always reloads, so the page shows the logged-in state.
        if (this.getClass().getName().equalsIgnoreCase(className)) {
            switch (loginType) {
                case LOGIN_TYPE_AGENT_CHAT://咨询
                    // Chat replay calls startChat directly with the saved agent, type and message.
                    startChat(currentClickAgent, currentConsultType, mAutoSendMsg);
                    break;
                case LOGIN_TYPE_HOUSE_COLLECTION://收藏楼盘
                    // Follow replay waits 1 s and follows only if still connected and not yet
                    // followed. Delayed tasks read the fields when they fire, which may already
                    // hold the reloaded detail.
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (NetUtils.isNetWorkConnected(XFHouseDetailsActivity.this)) {
                                    if (!collected) {//收藏
                                        toCollection(true);
                                    }
                                }
                            }
                        }, 1000L);
                    }
                    break;
                case LOGIN_TYPE_CONSULTING://在线咨询
                    // Consult replay with the saved message.
                    startConsulting(mAutoSendMsg);
                    break;
                case LOGIN_TYPE_SUBSCRIBE_OR_NOT://订阅关注降价
                    // Reminder replay subscribes the stored type only if it is still off.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
                                if (currentClickSubscribeType == 1) {//开盘通知
                                    if (!mXFBaseInfoVOEntity.privateInfo.openNotice) {
                                        subScribeOrNo(1, 1);
                                    }

                                } else {
                                    if (!mXFBaseInfoVOEntity.privateInfo.changeNotice) {
                                        subScribeOrNo(2, 1);
                                    }
                                }
                            }
                        }
                    }, 1000L);
                    break;
                case LOGIN_TYPE_DYNAMIC_SUBSCRIBE_OR_NOT://登录后动态订阅
                    // Dynamics replay follows the same rule.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //动态订阅
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
                                if (!mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
                                    subScribeDynamicOrNo(1);
                                }
                            }
                        }
                    }, 1000L);
                    break;
                case LOGIN_TYPE_VR_DAIKAN://预约vr带看,先调登录后，再调预约vr带看
                    // Runs vrDaiKanLogin again, now logged in.
                    vrDaiKanLogin();
                    break;
                case LOGIN_TYPE_HUXING_COLLECTION://户型收藏
                    // Layout follow replay, gated on the project's collected flag.
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (NetUtils.isNetWorkConnected(XFHouseDetailsActivity.this)) {
                                    if (!collected) {//收藏
                                        toHuxingCollection(true);
                                    }
                                }
                            }
                        }, 1000L);
                    }
                    break;
                default:
                    break;
            }
            //业务：登录后刷新接口数据
            getXFDetail();

        }
    }

    @Subscribe
    public void onEvent(ImgEntity entity) {
        // Moves the gallery to the index carried by the event.
        if (imgViewPage != null)
            imgViewPage.scrollToPosition(entity.currentIndex);
    }

    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent event) {
        // The badge refreshes only when the event asks for it.
        if (event.isUpdateMsg)
            setRedDot();
    }

    @Subscribe
    public void onEvent(MapArroundCollectEvent event) {
        //业务：地图周边详情页收藏后要刷新收藏状态
        getXFDetail();
    }

    @Subscribe
    public void onEvent(MapMainCollectEvent event) {
        //业务：地图主图详情页收藏后要刷新收藏状态
        getXFDetail();
    }

    @Subscribe
    public void onEvent(LpDynamicEvent event) {
        //动态订阅
        if (event != null && mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
            // The dynamics flag from another page is applied locally, without a request.
            mXFBaseInfoVOEntity.privateInfo.dynamicStatus = event.dynamicStatus;
            refreshSubscribeDynamicUI();

        }
    }

    @Subscribe
    public void onEvent(NotificationTipEvent event) {
        // Shows the notification prompt with the worker and text from the event.
        if (event != null) {
            showNotifiView(event.workerNo, event.tips);
        }
    }

    /**
     * 消息通知未开启时弹出提示
     *
     * @param workerId 经纪人工号
     * @param tips     提示文案，为空时使用默认文案
     */
    private void showNotifiView(final String workerId, String tips) {
        // Only when notificationTip allows a prompt for "advisory".
        if (NotificationTipManage.notificationTip(this, "advisory")) {
            // Statistics are sent only when a worker id is given.
            final HashMap map = new HashMap<>();
            if (!TextUtils.isEmpty(workerId)) {
                map.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
                map.put("workId", workerId);
                map.put("houseType", "新房");
                StatisticUtil.onSpecialEvent("A70285312", map);
            }
            NotificationTipManage.showDialog(this, "advisory", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onClean() {
                    if (!TextUtils.isEmpty(workerId)) {
                        StatisticUtil.onSpecialEvent("A89395456", map);
                    }
                }

                @Override
                public void onOk() {
                    if (!TextUtils.isEmpty(workerId)) {
                        StatisticUtil.onSpecialEvent("A47379456", map);
                    }
                    // OK opens the system notification settings.
                    NotificationTipManage.toSetting(XFHouseDetailsActivity.this);
                }
            }, TextUtils.isEmpty(tips) ? "为了第一时间获知经纪人回复，建议您打开消息通知" : tips);
        }
    }


    /**
     * 模块在可见区域内时统计一次浏览
     *
     * @param view
     * @param mode
     */
    private void browse(View view, int mode) {
        Rect scrollBounds = new Rect();
        mPSvContainer.getHitRect(scrollBounds);
        // A section counts as viewed when getLocalVisibleRect reports any part of it visible.
        if (view != null && view.getLocalVisibleRect(scrollBounds)) {
            // Marked first so this section is not reported again.
            detailBrowse.setModeBrowse(mode);
            ABG0001 event = new ABG0001();
            event.cityId = AppSettingUtil.getCityNo(mContext);
            event.pageId = "320001";
            ABG0001.Content content = new ABG0001.Content();
            content.typeId = "99";
            event.content = content;
            ABG0001.Location location = new ABG0001.Location();
            location.areaId = "3006";
            event.location = location;
            // The extension is added only with loaded detail, as "detailId-" plus houseId.
            if (mXFBaseInfoVOEntity != null)
                event.extension = String.format("detailId-%d", mXFBaseInfoVOEntity.houseId);
            // Modes 1 to 10 map to a label and to positionId mode minus 1: mode 5 is "周边" with
            // positionId "4".
            switch (mode) {
                case 1://楼盘
                    content.typeValue = "楼盘";
                    location.positionId = "0";
                    break;
                case 2://户型
                    content.typeValue = "户型";
                    location.positionId = "1";
                    break;
                case 3://顾问
                    content.typeValue = "顾问";
                    location.positionId = "2";
                    break;
                case 4://优势
                    content.typeValue = "优势";
                    location.positionId = "3";
                    break;
                case 5://周边
                    content.typeValue = "周边";
                    location.positionId = "4";
                    break;
                case 6://信息
                    content.typeValue = "信息";
                    location.positionId = "5";
                    break;
                case 7://首付
                    content.typeValue = "首付";
                    location.positionId = "6";
                    break;
                case 8://成交
                    content.typeValue = "成交";
                    location.positionId = "7";
                    break;
                case 9://推荐
                    content.typeValue = "推荐";
                    location.positionId = "8";
                    break;
                case 10://动态
                    content.typeValue = "动态";
                    location.positionId = "9";
                    break;
            }
            // The event is sent as JSON.
            StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(event));

        }

    }

    /**
     * 把详情数据转换成XFEntity，出错时返回null
     *
     * @return
     */
    private XFEntity converXFDetailEntity2XFentity() {
        // Any exception, such as a null baseInfo or a null features list, returns null, and no
        // viewing record is saved.
        try {
            XFEntity entity = new XFEntity();
            entity.id = mXFBaseInfoVOEntity.houseId;
            entity.projectId = mXFBaseInfoVOEntity.projectId;
            entity.frontUrl = mXFBaseInfoVOEntity.baseInfo.frontUrl;
            entity.name = TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.name : mXFBaseInfoVOEntity.baseInfo.tgName;
            entity.alias = mXFBaseInfoVOEntity.baseInfo.tgName;
            entity.address = mXFBaseInfoVOEntity.baseInfo.address;
            entity.minArea = mXFBaseInfoVOEntity.baseInfo.minArea;
            entity.maxArea = mXFBaseInfoVOEntity.baseInfo.maxArea;
            entity.avgPrice = mXFBaseInfoVOEntity.baseInfo.avgPriceValue;
            entity.cityCode = mXFBaseInfoVOEntity.baseInfo.cityCode;
            // Features are joined with "@" and the trailing one removed: ["a", "b"] gives "a@b".
            // An empty list leaves features unset.
            if (!mXFBaseInfoVOEntity.baseInfo.features.isEmpty()) {
                StringBuilder features = new StringBuilder();
                for (String feature : mXFBaseInfoVOEntity.baseInfo.features) {
                    features.append(feature).append("@");
                }
                if (!TextUtils.isEmpty(features.toString()) && features.toString().contains("@")) {
                    features.deleteCharAt(features.lastIndexOf("@"));
                }
                entity.features = features.toString();
            }
            return entity;
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * 处理底部经纪人
     * <p>
     * 标签只显示一个
     */
    private void updateBottomAgent() {
        // The agent card and a weight-1 consult button are used only with a houseCardAgent or a
        // positive tgId.
        if (houseCardAgent != null
                ||
                mXFBaseInfoVOEntity.tgId > 0) {

            ivNklHouse.setVisibility(View.GONE);
            mLyXfIm.setText("在线咨询");
            clAgent.setVisibility(View.VISIBLE);


            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) lyNklHouse.getLayoutParams();
            layoutParams.weight = 1;


        }

        if (mXFBaseInfoVOEntity != null) {
            if (mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                // A positive tgId uses the first agent; otherwise a random index from 0 to size
                // minus 1.
                if (mXFBaseInfoVOEntity.tgId > 0) {//有团购，显示第一个经纪人
                    bottomAgent = mXFBaseInfoVOEntity.agentList.get(0);
                } else {//随机显示一个
                    int rand = new Random().nextInt(mXFBaseInfoVOEntity.agentList.size());
                    bottomAgent = mXFBaseInfoVOEntity.agentList.get(rand);
                }

            }

        }

        // Filled only while the card is visible, with houseCardAgent ahead of bottomAgent.
        if (clAgent.getVisibility() == View.VISIBLE) {
            AgentEntity agent = houseCardAgent != null ? houseCardAgent : bottomAgent;

            if (agent != null) {
                PictureDisplayerUtil.display(agent.portrait, ivAgentHead, R.mipmap.default_agent, R.mipmap.default_agent);
                tvAgentName.setText(agent.name);
                // Scores of 0 or below show a fixed 5.0.
                tvAgentScore.setText((agent.score > 0 ? agent.score + "分" : "5.0分"));

                if (TextUtil.isValidate(agent.headTag)) {
                    tvAgentEducationTag.setVisibility(View.VISIBLE);
                    tvAgentEducationTag.setText(agent.headTag);

                } else {
                    tvAgentEducationTag.setVisibility(View.GONE);
                }
                tvAgentScoreBelow.setText(((agent.score > 0 ? agent.score + "分" : "5.0分")));


                //跳转到经纪人主页
                final AgentEntity entity = agent;
                // A card tap opens the shown agent's homepage, or a toast when workerId is empty.
                findViewById(R.id.cl_agent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (TextUtils.isEmpty(entity.workerId)) {
                            CommonUtils.toast(mContext, "暂时无法查看", 2);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + entity.workerId);
                        bundle.putString("title", "经纪人主页");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(XFHouseDetailsActivity.this, bundle, true);
                    }
                });

                ivAgentCard.setVisibility(View.VISIBLE);

                // The upper score is shown and the lower hidden in both cases; the education tag
                // follows headTag.
                if (TextUtil.isValidate(agent.headTag)) {
                    tvAgentEducationTag.setVisibility(View.VISIBLE);
                    tvAgentEducationTag.setText(agent.headTag);
                    tvAgentScore.setVisibility(View.VISIBLE);
                    tvAgentScoreBelow.setVisibility(View.GONE);
                } else {
                    tvAgentEducationTag.setVisibility(View.GONE);
                    tvAgentScore.setVisibility(View.VISIBLE);
                    tvAgentScoreBelow.setVisibility(View.GONE);
                }


            } else {
                // Without any agent, a fixed service name and score are shown and the certificate
                // icon is hidden.
                tvAgentName.setText("乐有家客服");
                tvAgentScore.setText("5.0分");
                tvAgentScoreBelow.setText("5.0分");
                tvAgentScore.setVisibility(View.VISIBLE);
                tvAgentScoreBelow.setVisibility(View.GONE);
                ivAgentCard.setVisibility(View.GONE);
            }
        }

        // After 100 ms the consult tip is centered over whichever bottom button is visible: left =
        // rect.left + width / 2 - tipWidth / 2, so 540 + 360 / 2 - 300 / 2 = 570.
        houseHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                if (lyDetail400Bottom.getVisibility() == View.VISIBLE) {


                                    lyDetail400Bottom.getGlobalVisibleRect(rect);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lyConsultTip.getLayoutParams();
                    params.leftMargin = rect.left + lyDetail400Bottom.getWidth() / 2 - lyConsultTip.getWidth() / 2;
                } else {

                    lyNklHouse.getGlobalVisibleRect(rect);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lyConsultTip.getLayoutParams();
                    params.leftMargin = rect.left + lyNklHouse.getWidth() / 2 - lyConsultTip.getWidth() / 2;
                }

            }
        }, 100);
        // The tip appears after 500 ms unless the user closed it before; onClick stores that flag.
        if (!AppSettingUtil.getIsHouseTipPopShow("xfpop")) {
            houseHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lyConsultTip.setVisibility(View.VISIBLE);

                }
            }, 500);
        }
    }

    /**
     * 转换成经纪人实体
     * @param dpEntity 经纪人点评实体
     * @return 经纪人
     */
    private AgentEntity convert2AgentEntity(XFDianpingEntity dpEntity) {
        // Only the fields below are copied; null input gives null.
        if (dpEntity != null) {
            AgentEntity agentEntity = new AgentEntity();
            agentEntity.name = dpEntity.name;
            agentEntity.workerId = dpEntity.workerId;
            agentEntity.workerNo = dpEntity.workerNo;
            agentEntity.extNum = dpEntity.extNum;
            agentEntity.mainNum = dpEntity.mainNum;
            agentEntity.mobile = dpEntity.mobile;
            agentEntity.portrait = dpEntity.portrait;
            agentEntity.score = dpEntity.score;
            agentEntity.seeCount = dpEntity.seeCount;
            agentEntity.state = dpEntity.state;

            return agentEntity;
        } else {
            return null;
        }
    }

    /**
     * 初始化咨询问题列表
     */
    private void initQuestionListView() {
        // Five fixed questions.
        final List<String> lsQuestion = new ArrayList<>();
        lsQuestion.add("还在售吗？还有哪些户型？");
        lsQuestion.add("什么时候交房？带精装修吗？");
        lsQuestion.add("需要什么样的购房资格？");
        lsQuestion.add("最低首付多少？贷款可以贷多少年的？");
        lsQuestion.add("产权多少年？物业是哪家公司的？");
        XFQuestionAdaptr adapterQuestion = new XFQuestionAdaptr(lsQuestion, this);
        // A tap logs, hides the list and consults with the same routing as onClick.
        adapterQuestion.setXFQuestionClick(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null){
                    Map<String,String> map = new HashMap<String, String>();
                    map.put("cityCode",mXFBaseInfoVOEntity.baseInfo.cityCode);
                    map.put("xinfangId",String.valueOf(mXFBaseInfoVOEntity.houseId));
                    map.put("question",lsQuestion.get(position));
                    StatisticUtil.onSpecialEvent("A48722688", map);
                }
                showOrHideQuestion(false);
                if (houseCardAgent != null) {
                    goToConstactAgent(houseCardAgent,"esf_consult",-1,lsQuestion.get(position));
                } else if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.tgId > 0 && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                    goToConstactAgent(bottomAgent,"esf_consult",-1,lsQuestion.get(position));//开始咨询
                } else {
                    gotoConsulting("esf_consult",lsQuestion.get(position));//开始咨询
                }
            }

            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onViewClick(View view, int position) {

            }
        });
        lvQuestion.setAdapter(adapterQuestion);
    }

    /**
     * 隐藏或显示问题列表
     */
    private void showOrHideQuestion(boolean show) {
        if (show) {
            // Show: slides up from its own height into place and becomes visible at once.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                    Animation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(false);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            lvQuestion.startAnimation(translateAnimation);
            lvQuestion.setVisibility(View.VISIBLE);
            ivIconQuestion.setBackgroundResource(R.mipmap.icon_xf_question_down);
        } else {
            // Hide: slides down by its measured height and is set GONE only when the animation
            // ends.
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.ABSOLUTE, lvQuestion.getHeight());
            translateAnimation.setDuration(200);
            translateAnimation.setFillAfter(false);
            translateAnimation.setInterpolator(new AccelerateInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    lvQuestion.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
            lvQuestion.startAnimation(translateAnimation);
            ivIconQuestion.setBackgroundResource(R.mipmap.icon_xf_question_up);
        }
    }

    private void showVrDaiKanUI() {
        // Called only from refreshImages.
        vr_daikan_layout.setVisibility(View.VISIBLE);
    }

    private void vrDaikan() {
        // Microphone permission comes first; a grant flows into the network check and then
        // vrDaiKanLogin.
        requestPermission();
    }

    private void vrDaiKanLogin() {
        // Logged out: the VR replay type and consult type -1 are stored before the login opens.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_VR_DAIKAN;
            currentConsultType = -1;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
        } else {
            // The VR flow continues only when isNetWorkAvailable returns true; otherwise this branch
            // does nothing.
            if (NetWorkUtil.isNetWorkAvailable(XFHouseDetailsActivity.this)) {
                // Logged into IM: the VR page opens now; otherwise IM login first, with a toast on
                // failure.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()){

                    // Needs detail data.
                    if (mXFBaseInfoVOEntity == null || mXFBaseInfoVOEntity.baseInfo == null){
                        return;
                    }
                    // The host substring picks between the two VR activities, passing true to the
                    // first and false to the other.
                    if (mVrUrl.contains("beyond.3dnest.cn"))
                        VrDaiKanActivity.startActivityXF(XFHouseDetailsActivity.this, this.mXFBaseInfoVOEntity,getMap(), true,mVrUrl);

                    else
                        VrDaiKanFor123Activity.startActivityXF(XFHouseDetailsActivity.this,mXFBaseInfoVOEntity, getMap(),false,mVrUrl);
                }else {
                    //初始化聊天,并登录
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            if (mXFBaseInfoVOEntity == null || mXFBaseInfoVOEntity.baseInfo == null){
                                return;
                            }
                            if (mVrUrl.contains("beyond.3dnest.cn"))
                                VrDaiKanActivity.startActivityXF(XFHouseDetailsActivity.this, mXFBaseInfoVOEntity,getMap(), true,mVrUrl);

                            else
                                VrDaiKanFor123Activity.startActivityXF(XFHouseDetailsActivity.this,mXFBaseInfoVOEntity, getMap(),false,mVrUrl);
                        }

                        @Override
                        public void onFailure(int code) {
                            CommonUtils.toast(XFHouseDetailsActivity.this, XFHouseDetailsActivity.this.getString(R.string.im_login_error), 2);
                        }
                    });

                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            }
        }
    }

    /**
     * 流量弹框提示
     */
    private void netWorkerWifi(){
        // WIFI goes straight on; otherwise a confirm dialog where only button id 1 continues.
        if ("WIFI".equals(DeviceInfo.getCurrentNetType(this))){//WIFI
            //进行vr请求
            vrDaiKanLogin();
        }else {//弹框提示
            final BasicMyDialog dialog = new BasicMyDialog(this);
            dialog.setCancelable(false);
            dialog.setEanbleBackKey(true);
            dialog.setMsg("当前网络非WIFI状态，可能会产生较多流量，是否继续?");
            dialog.setCancelText("取消");
            dialog.setOkText("继续");
            dialog.setOkTextColor(Color.parseColor("#E03236"));
            dialog.setCancelTextColor(Color.parseColor("#333333"));
            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int id, BasicMyDialog dialog) {
                    if (id == 1) {
                        vrDaiKanLogin();
                    }
                }
            });
            dialog.show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwards the result so EasyPermissions calls the callbacks and re-runs the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    /**
     * 申请权限
     */
    @AfterPermissionGranted(666)
    private void requestPermission() {
        // Needs RECORD_AUDIO; after a grant EasyPermissions runs this method again, which then
        // reaches netWorkerWifi.
        String[] perms = { Manifest.permission.RECORD_AUDIO };
        if (EasyPermissions.hasPermissions(this, perms)) {
            netWorkerWifi();
        } else {
            EasyPermissions.requestPermissions( this,getResources().getString(R.string.vr_permissions_tips), 666,perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanent denial opens a dialog that offers the app settings; a plain denial does
        // nothing.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            final BasicMyDialog dialog = new BasicMyDialog(this);
            dialog.setCancelable(false);
            dialog.setEanbleBackKey(true);
            dialog.setMsg(getResources().getString(R.string.vr_permissions_tips));
            dialog.setCancelText("取消");
            dialog.setOkText("确定");
            dialog.setOkTextColor(Color.parseColor("#E03236"));
            dialog.setCancelTextColor(Color.parseColor("#333333"));
            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int id, BasicMyDialog dialog) {
                    if (id == 1) {
                        Intent mIntent = new Intent();
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // API 9 and later open app details settings; older ones the installed app
                        // details screen.
                        if (Build.VERSION.SDK_INT >= 9) {
                            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            mIntent.setData(Uri.fromParts("package", XFHouseDetailsActivity.this.getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            mIntent.setAction(Intent.ACTION_VIEW);
                            mIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            mIntent.putExtra("com.android.settings.ApplicationPkgName", XFHouseDetailsActivity.this.getPackageName());
                        }
                        XFHouseDetailsActivity.this.startActivity(mIntent);
                    }
                }
            });
            dialog.show();

        }
    }

    /**
     * 拼装我的vr参数
     */
    private Map<String,String> getMap(){
        Map<String, String> ht = new HashMap<>();
        // Values here are joined with "" to make strings, so a null field becomes the text null.
        ht.put("type", "4");
        ht.put("lpId", mXFBaseInfoVOEntity.projectId+"");
        ht.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode+"");
        ht.put("userTel", UserInfoUtil.getUserInfo(this).mobile + "");
        ht.put("source", "1");
        ht.put("version", AppInfo.getInstance(this).getVersionCode() + "");
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = 4+"";
        houseMsgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
        houseMsgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
        houseMsgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
        houseMsgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        houseMsgEntity.title = !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName) ? mXFBaseInfoVOEntity.baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
        houseMsgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
        houseMsgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName;
        houseMsgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
        houseMsgEntity.isVr = mXFBaseInfoVOEntity.vrList != null && mXFBaseInfoVOEntity.vrList.size() > 0 ? true : false;
        if (houseMsgEntity.isVr) {
            houseMsgEntity.vrPath = mXFBaseInfoVOEntity.vrList.get(0).linkUrl;
        }
        houseMsgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;
        // workerNo comes from bottomAgent when agents exist.
        if (mXFBaseInfoVOEntity.agentList!=null&&!mXFBaseInfoVOEntity.agentList.isEmpty()) {
            houseMsgEntity.workerNo = bottomAgent.workerNo;
        }
        // The house card is sent as JSON.
        ht.put("houseJson", JSON.toJSONString(houseMsgEntity));
        ht.put("vrJson", "");
        ht.put("fhId", mXFBaseInfoVOEntity.projectId + "");
        ht.put("sex", UserInfoUtil.getUserInfo(this).sex + "");
        ht.put("userId", UserInfoUtil.getUserInfo(this).id + "");
        ht.put("userName", UserInfoUtil.getUserInfo(this).userName + "");
        ht.put("areaCode", mXFBaseInfoVOEntity.baseInfo.areaCode+ "");
        ht.put("placeCode", mXFBaseInfoVOEntity.baseInfo.placeCode+ "");
        ht.put("telQh", UserInfoUtil.getUserInfo(this).phoneCode+ "");
        ht.put("userYxid", UserInfoUtil.getUserInfo(this).imid+ "");
        return ht;
    }

    private void refreshSellOutLp() {
        // Runs only for the sold-out status ("售罄") with non-empty recommendXf that parses.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.saleStatus)
                && mXFBaseInfoVOEntity.baseInfo.saleStatus.equals("售罄") && !TextUtils.isEmpty(mXFBaseInfoVOEntity.recommendXf)) {
            XFEntity recommendXfInfo = JSON.parseObject(mXFBaseInfoVOEntity.recommendXf, XFEntity.class);
            if (recommendXfInfo != null) {

                lyRecommendLp.setVisibility(View.VISIBLE);

                // Pulses from 0.8 to 1.0 over 700 ms, forever in reverse; onDestroy clears it.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(700);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setRepeatCount(ScaleAnimation.INFINITE);
                scaleAnimation.setRepeatMode(ScaleAnimation.REVERSE);
                scaleAnimation.setInterpolator(new AccelerateInterpolator());
                ivRecommendIm.startAnimation(scaleAnimation);

                // Basic section padding removed.
                lyDetailBasicView.setPadding(0, 0, 0, 0);
                // The meta row is rebuilt: district, place, area, rooms, with a thin separator
                // before an item only when the row already has one. No district, place "P", area
                // "90m²" gives "P | 90m² | 3房".
                mTvXfContent.removeAllViews();
                if (!TextUtils.isEmpty(recommendXfInfo.districtName)) {
                    TextView view = new TextView(mContext);
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText(recommendXfInfo.districtName);
                    mTvXfContent.addView(view);
                }
                if (mTvXfContent.getChildCount() > 0 && !TextUtils.isEmpty(recommendXfInfo.placeName)) {
                    View view = new View(mContext);
                    view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                    params.leftMargin = DimensionUtil.dpToPx(5);
                    params.rightMargin = DimensionUtil.dpToPx(5);
                    view.setLayoutParams(params);
                    mTvXfContent.addView(view);
                }
                if (!TextUtils.isEmpty(recommendXfInfo.placeName)) {
                    TextView view = new TextView(mContext);
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText(recommendXfInfo.placeName);
                    mTvXfContent.addView(view);
                }

                String area = "";
                if (recommendXfInfo.minArea > 0 && recommendXfInfo.maxArea > 0)
                    area = String.format(Locale.CHINA, "%s-%sm²", HouseUtil.formantDot(recommendXfInfo.minArea), HouseUtil.formantDot(recommendXfInfo.maxArea));
                else if (recommendXfInfo.minArea > 0)
                    area = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(recommendXfInfo.minArea));
                else if (recommendXfInfo.maxArea > 0)
                    area = String.format(Locale.CHINA, "%sm²", HouseUtil.formantDot(recommendXfInfo.maxArea));
                if (!TextUtils.isEmpty(area)) {
                    if (mTvXfContent.getChildCount() > 0) {
                        View view = new View(mContext);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                        params.leftMargin = DimensionUtil.dpToPx(5);
                        params.rightMargin = DimensionUtil.dpToPx(5);
                        view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                        view.setLayoutParams(params);
                        mTvXfContent.addView(view);
                    }
                    TextView view = new TextView(mContext);
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText(area);
                    mTvXfContent.addView(view);
                }
                String houseType;
                // Rooms: min 2 and max 4 give "2-4房"; equal values of 3 give "3房".
                if (recommendXfInfo.minRoom != recommendXfInfo.maxRoom)
                    houseType = String.format(Locale.CHINA, "%s-%s房", HouseUtil.formantDot(recommendXfInfo.minRoom), HouseUtil.formantDot(recommendXfInfo.maxRoom));
                else
                    houseType = String.format(Locale.CHINA, "%s房", HouseUtil.formantDot(recommendXfInfo.minRoom));
                if (!TextUtils.isEmpty(houseType)) {
                    if (mTvXfContent.getChildCount() > 0) {
                        View view = new View(mContext);
                        view.setBackgroundColor(Color.parseColor("#D4D4D4"));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(7));
                        params.leftMargin = DimensionUtil.dpToPx(5);
                        params.rightMargin = DimensionUtil.dpToPx(5);
                        view.setLayoutParams(params);
                        mTvXfContent.addView(view);
                    }
                    TextView view = new TextView(mContext);
                    view.setTextColor(Color.parseColor("#333333"));
                    view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    view.setText(houseType);
                    view.setSingleLine();
                    view.setEllipsize(TextUtils.TruncateAt.END);
                    mTvXfContent.addView(view);
                }

                // Image URL gets the image config suffix.
                String url = "";
                if (!TextUtils.isEmpty(recommendXfInfo.frontUrl))
                    url = recommendXfInfo.frontUrl + HouseUtil.getImageConfig(mContext);
                PictureDisplayerUtil.displayCirclePic(url, mIvXfPic, R.mipmap.config_house_list_no_pic, R.mipmap.config_house_list_default, 6);

                StringBuilder stringBuilder = new StringBuilder();
                String aliasName;
                if (!TextUtils.isEmpty(recommendXfInfo.alias))
                    aliasName = recommendXfInfo.alias;
                else
                    aliasName = recommendXfInfo.name;
                // The leading name is bold at 16 sp; the rest is 12 sp.
                int aliasNameLength = aliasName.length();
                stringBuilder.append(aliasName);

                StringBuilder sb = new StringBuilder();
                // Alias "A" with name "N" and alias2 "B" gives "A（N，B）".
                if (!TextUtils.isEmpty(recommendXfInfo.alias) && !TextUtils.isEmpty(recommendXfInfo.name)) {
                    sb.append(recommendXfInfo.name);
                    sb.append("，");
                }
                if (!TextUtils.isEmpty(recommendXfInfo.alias2)) {
                    sb.append(recommendXfInfo.alias2);
                    sb.append("，");
                }
                if (!TextUtils.isEmpty(recommendXfInfo.alias3)) {
                    sb.append(recommendXfInfo.alias3);
                    sb.append("，");
                }
                if (TextUtil.isValidate(sb.toString())) {
                    String otherNameBuilder = "（" + sb.deleteCharAt(sb.length() - 1).toString() + "）";
                    int otherNameLength = otherNameBuilder.length();
                    stringBuilder.append(otherNameBuilder);
                }

                SpannableStringBuilder mNewName = new SpannableStringBuilder(stringBuilder.toString());
                mNewName.setSpan(new StyleSpan(Typeface.BOLD), 0, aliasNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNewName.setSpan(new AbsoluteSizeSpan(16, true), 0, aliasNameLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mNewName.setSpan(new AbsoluteSizeSpan(12, true), aliasNameLength, stringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mTvXfLp.setText(mNewName);
                mTvXfLp.setSingleLine(true);
                mTvXfLp.setEllipsize(TextUtils.TruncateAt.END);

                if (!TextUtils.isEmpty(recommendXfInfo.carTag)) {
                    ivZcjs.setVisibility(View.VISIBLE);
                    ivZcjs.setImageResource(R.mipmap.config_zcjs);
                } else {
                    ivZcjs.setVisibility(View.GONE);
                }

                // Average price 0 shows "待定" at 14 dp; otherwise the price at 16 dp with its unit.
                if (recommendXfInfo.avgPrice == 0) {
                    mTvXfPrice.setText("待定");
                    mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                    mTvXfPriceDesc.setVisibility(View.GONE);
                    mTvXfPriceHead.setVisibility(View.GONE);
                } else {
                    mTvXfPriceDesc.setVisibility(View.VISIBLE);
                    mTvXfPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    mTvXfPriceHead.setVisibility(View.GONE);
                    mTvXfPrice.setText(HouseUtil.formantDot(recommendXfInfo.avgPrice));
                    mTvXfPriceDesc.setText("元/㎡");
                }

                //单套总价
                if (recommendXfInfo.minAllPrice > 0 && recommendXfInfo.maxAllPrice > 0) {
                    mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s-%s万/套", HouseUtil.formantDot(recommendXfInfo.minAllPrice), HouseUtil.formantDot(recommendXfInfo.maxAllPrice)));
                    mTvXfFirstPay.setVisibility(View.VISIBLE);
                } else if (recommendXfInfo.minAllPrice > 0) {
                    mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(recommendXfInfo.minAllPrice)));
                    mTvXfFirstPay.setVisibility(View.VISIBLE);
                } else if (recommendXfInfo.maxAllPrice > 0) {
                    mTvXfFirstPay.setText(String.format(Locale.CHINA, "%s万/套", HouseUtil.formantDot(recommendXfInfo.maxAllPrice)));
                    mTvXfFirstPay.setVisibility(View.VISIBLE);
                } else {
                    mTvXfFirstPay.setVisibility(View.GONE);
                }

                String tags = "";
                mLlXfTag.removeAllViews();
                // Same city uses its own tags; another city prefixes a city label with "@": city
                // "X", tags "a@b" give "X楼盘", "a", "b". Empty tags in the same city hide the row.
                if (AppSettingUtil.getCityNo(mContext).equals(recommendXfInfo.cityCode)) {
                    tags = recommendXfInfo.tags;
                } else if (TextUtil.isValidate(recommendXfInfo.tags)) {
                    tags = recommendXfInfo.cityName + "楼盘" + "@" + recommendXfInfo.tags;
                } else {
                    tags = recommendXfInfo.cityName + "楼盘";
                }
                if (TextUtils.isEmpty(tags)) {
                    mLlXfTag.setVisibility(View.GONE);
                } else {
                    String[] strArr = tags.split("@");
                    if (strArr != null && strArr.length > 0) {
                        mLlXfTag.setVisibility(View.VISIBLE);
                        HouseUtil.setLargeListTag(XFHouseDetailsActivity.this, strArr, mLlXfTag, 1, 3);
                        // Padding is set after the tags are built.
                        for (int i = 0; i < mLlXfTag.getChildCount(); i++) {
                            View mChlidView = mLlXfTag.getChildAt(i);
                            if (null != mChlidView) {
                                mChlidView.setPadding(DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1), DeviceUtil.dpToPx(mContext, 5), DeviceUtil.dpToPx(mContext, 1));
                            }
                        }
                    } else {
                        mLlXfTag.setVisibility(View.GONE);
                    }
                }
                //推荐理由
                if (!TextUtils.isEmpty(recommendXfInfo.recommendReason)) {
                    mLyListDiscount.setVisibility(View.VISIBLE);
                    mTvListDiscount.setText(recommendXfInfo.recommendReason);
                } else {
                    mLyListDiscount.setVisibility(View.GONE);
                }
                //新房动态
                if (!TextUtils.isEmpty(recommendXfInfo.xfXmDynamic)) {
                    tvEsfSubwayDistance.setVisibility(View.VISIBLE);
                    tvEsfSubwayDistance.setText(recommendXfInfo.xfXmDynamic);
                } else {
                    tvEsfSubwayDistance.setVisibility(View.GONE);
                }
                //VR看房
                if (recommendXfInfo.isVrHouse) {
                    if (mMyAnimationDrawable != null) {
                        mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, mIvXfVr, null, null);
                    } else {
                        mIvXfVr.setBackgroundResource(R.drawable.list_vr_anim);
                    }
                    mIvXfVr.setVisibility(View.VISIBLE);
                    mTvXfVr.setVisibility(View.VISIBLE);
                } else {
                    mIvXfVr.setVisibility(View.GONE);
                    mTvXfVr.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Gallery VR callbacks. onVrClick opens a VR activity directly with false in both cases and no
     * permission or login step; onItemListener goes through permission, network and login.
     */
    class MyVrDaiKanBtnListener implements VrDaiKanBtnListener {

        @Override
        public void onVrClick(String vrUrl) {
            mVrUrl = vrUrl;
            if (mVrUrl.contains("beyond.3dnest.cn")) {
                VrDaiKanActivity.startActivityXF(XFHouseDetailsActivity.this, mXFBaseInfoVOEntity, getMap(), false, mVrUrl);
            } else {
                VrDaiKanFor123Activity.startActivityXF(XFHouseDetailsActivity.this, mXFBaseInfoVOEntity, getMap(), false, mVrUrl);
            }
        }

        @Override
        public void onItemListener(String vrUrl) {
            mVrUrl = vrUrl;
            vrDaikan();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

}
