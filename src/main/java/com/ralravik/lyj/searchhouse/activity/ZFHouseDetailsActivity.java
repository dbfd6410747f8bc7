/*
 * Shows the detail page of one rental listing. onCreate reads the intent extras and binds views,
 * then calls onInit, which either draws a listing passed in the extras at once and then fetches
 * the full detail, or shows a loader and fetches it. The detail response is stored in
 * mZfBaseInfoVOEntity, which nearly every other method reads. On success it starts follow-up
 * requests for images, recommendations, same-community and nearby rentals and the owner review,
 * plus commute times through Baidu route search. Clicks, login callbacks, EventBus events and
 * permission results all feed back into these shared fields, and loginType records which action to
 * resume after a login.
 */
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
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.widget.TextViewUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import android.text.TextUtils;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.imageloader.ImageRequestManager;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.okhttp.OkHttpUtils;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import android.graphics.Rect;
import com.alibaba.fastjson.JSON;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.ABG0001;
import com.belrario.common.statistic.StatisticUtil;
import com.ralravik.lyj.searchhouse.view.PhotoTypeLayout;
import okhttp3.Call;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import android.widget.ListView;
import com.belrario.common.entity.TrafficEntity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.utils.TextUtil;
import java.util.Locale;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import com.belrario.common.utils.IntentUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.ralravik.lyj.searchhouse.adapter.CJRecordAdapter;
import com.ralravik.lyj.searchhouse.adapter.ESFTeSeAdapter;
import com.ralravik.lyj.searchhouse.event.ZfDetailRentListResult;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.statistic.AZX0001;
import com.ralravik.lyj.searchhouse.event.NewHouseImageResult;
import com.ralravik.lyj.searchhouse.event.ZFDetailULikeDataResult;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.belrario.common.houseinfo.entity.HouseImageEntity;
import com.belrario.common.utils.VerifyUtil;
import com.ralravik.lyj.searchhouse.event.SelfHelpDataResult;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.ViewTreeObserver;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.MyGridView;
import com.ralravik.lyj.searchhouse.adapter.XQImageAdapter;
import com.ralravik.lyj.searchhouse.entity.ReviewContentBean;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;
import com.belrario.common.entity.HomeLeLeQuanEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.manager.NotificationTipManage;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.searchhouse.entity.ImgEntity;
import com.ralravik.lyj.searchhouse.event.AgentFragmentEvent;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.MapTongqinEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.fragment.AgentHouseListFragment;
import android.content.Intent;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.statistic.AGG0004;
import com.belrario.common.utils.SpUtil;
import com.ralravik.lyj.searchhouse.event.ExamineReportHouseResult;
import android.support.v7.app.AlertDialog;
import com.belrario.common.utils.DialogUtil;
import java.util.Calendar;
import android.Manifest;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import com.belrario.common.event.NotificationTipEvent;
import com.belrario.common.utils.AppInfo;
import com.belrario.uilibrary.common.BasicMyDialog;
import pub.devrel.easypermissions.AfterPermissionGranted;
import android.app.Dialog;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRoutePlanOption;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.belrario.common.entity.LeLeQuanListResult;
import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.listener.VrDaiKanBtnListener;
import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/house/zfDetail")
public class ZFHouseDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, OnGetRoutePlanResultListener {
    private static final int PERMISSIONS_REQUEST_CODE = 666;
    LinearLayout llayout_peizhi;
    ImageView ivReturn;
    TextView mTvTitle;
    ImageView top_img_pic;
    /**
     * mTvTitle1 to mTvTitle9 are section header views that the scroll listener hands to browse().
     * Numbers 1 to 3 are bound in onCreate. mTvTitle4, 7, 8 and 9 are assigned only when their
     * sections are inflated or their responses arrive, so browse() has to accept null and simply
     * skip the section until then.
     */
    View mTvTitle1;
    TextView mTvTitle2;
    TextView mTvTitle3;
    TextView mTvTitle4;
    TextView mTvTitle9;
    TextView mTvTitle8;
    LinearLayout mTvTitle7;

    /**
     * Title bar at the top of the page. The scroll listener switches its background between
     * transparent (over the photo), white, and the C3 colour, depending on how far the page has
     * scrolled past the header frame.
     */
    LinearLayout rLayoutTitle;

    /**
     * Floating agent card. updateBottomAgent makes it visible only when an agent came in the
     * extras or a promotion worker id is known. While it is gone, the card-filling branch in
     * updateBottomAgent does nothing.
     */
    View clAgent;

    /**
     * Grid of furniture and appliance items. setHouseConfigurationInfo sets
     * mTypeEntityCommonAdapter on it and limits it to five cells until the expand toggle in
     * onClick lifts the limit.
     */
    ScrollGridView mZfDetailsViewGrid;

    /* ******************出租房源详情基本信息 ***************/
    private TextView house_vr_dk_btn;
    /**
     * VR guided-viewing block. It stays hidden until setHouseImages finds a type-1 VR url on the
     * particular tour host; showVrDaiKanUI then shows it and hides the divider line above it.
     */
    private RelativeLayout vr_daikan_layout;
    private TextView vr_daikan_title;
    private View vrdaikanline;
    /**
     * The left commute views show the nearest metro, filled by setLocationRimInfo. The right ones
     * show the destination name and a route duration, filled by queryWalkLine and the
     * onGet*RouteResult callbacks.
     */
    TextView mTvZfDetailTongQinLeftTitle;
    TextView mTvZfDetailTongQinLeftContent;
    TextView mTvZfDetailTongQinRightTitle;
    TextView mTvZfDetailTongQinRightContent;
    TextView mTvZfDetailTongQinRightTitleEnd;
    /**
     * Unit label next to the rent. setZfHouseInfo hides it when the rent is not positive and the
     * price view shows the no-price text instead.
     */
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
    /**
     * List view that onLoadNearHouseList fills with up to four recommended listings through
     * mItemEntityCommonAdapter.
     */
    MyListView mEsHouseDetailViewlistFangyuan;
    /**
     * Row of short quick-question tags at the bottom. updateBottomAgent clears it and rebuilds it
     * on every call, so a reload after login does not duplicate the tags.
     */
    LinearLayout zfDetailBottomQuestionTag;
    TextView mEsHouseDetailTxtAddress;
    TextView mEsHouseDetailLabelAddress;
    TagGroup mEsHouseDetailTag;

    // 底部问答
    View lyBottomUserQuestion;
    ImageView ivIconConsulting;

    /**
     * Consult entry container. initConsultingView makes it visible once a listing has been drawn.
     */
    private LinearLayout ivLlayoutConsulting;
    private ImageView imgRefreshRed;
    private TextView txtRefresh;
    View buttomLlayout;
    TextView tvTelPhone;
    TextView tvMsgUnRead;
    ImageView ivImgShare;

    /**
     * Thin line under the title bar, shown only while the bar has a solid background.
     */
    View vTitleLine;
    RelativeLayout mEsHouseDetailsCircum2;

    TextView mIvHouseDetailsMapLabel;

    ImageView mIvHouseDetailsMap;

    /**
     * Looping horizontal photo carousel fed by imageAdapter. setZfHouseInfo(false) and the image
     * fallbacks hide it in favour of the static top_img_pic, and setHouseImages swaps it back in
     * after a delay.
     */
    LoopRecyclerViewPager mViewPage;
    /**
     * Shows the "current/total" photo counter. The carousel scroll listener and setHouseImages
     * keep it updated, and it is set INVISIBLE when there are one or no photos.
     */
    TextView mEsHouseDetailTxtImgCount;

    ImageView ivNklHouse;

    TextView txtNklHouse;

    LinearLayout lyNklHouse;

    ImageView iv_confirm;

    /**
     * Gradient over the photo, shown only while the title bar is transparent so the white icons
     * stay readable.
     */
    View imgShadow;

    /**
     * Header frame. Its bottom edge is the scroll threshold where the title bar turns solid, and
     * the collect callbacks reuse it to pick the collect icon variant.
     */
    FrameLayout frameLayout;

    /**
     * Container given to ErrorViewUtil for the full-screen loader and error pages. These are used
     * when no preview listing came in the extras.
     */
    FrameLayout errorFrameLayout;
    /**
     * Inline error and retry strip, driven by onErrorPage. It is used when a preview listing is
     * already on screen, so a failure does not blank the page.
     */
    private RelativeLayout rLayoutErrorPage;
    private ErrorViewUtil errorViewUtil;

    TextView txt_nklhouse;
    LinearLayout lyComparePriceHouse;

    private ImageView imTag;

    private View lyMapInfo;
    LinearLayout llayoutMap;
    /**
     * Agent passed in the extras. Where set, it takes priority over the response's first agent in
     * the consult buttons, the phone call, the agent card and the quick-question tags.
     */
    private AgentEntity houseCardAgent;
    private ImageView ivAgentHead;
    private TextView tvAgentName;
    private TextView tvAgentScore;
    private TextView tvAgentTag;
    private TextView tvAgentScoreBelow;
    private ImageView ivAgentCard;
    /**
     * Thumbnail url built by onShare from the listing image plus the thumbnail suffix from
     * settings; empty when the listing has no image.
     */
    private String imageUrl;

    /**
     * Indicators and lists for the same-community and nearby sections. They are looked up only
     * when the matching response arrives, because their views belong to sections that start
     * hidden.
     */
    private MagicIndicator mIndicatorHouseRent;
    private MagicIndicator mIndicatorHouseGood;
    private RecyclerView mListHouseRent;
    private RecyclerView mListHouseGood;
    /**
     * Layout managers that the browse helpers use to find visible items. They stay null until
     * refreshXqHouseRent or refreshGoodHouse builds the lists, and the helpers return early on
     * null.
     */
    private LinearLayoutManager layoutManagerHouseRent;
    private LinearLayoutManager layoutManagerHouseGood;
    TextView tvComparePriceBottomTitle;
    TextView tvComparePriceBottomTip;
    TextView tvComparePriceBottomBtn;

    /**
     * Price comparison views. setZfHouseInfo fills them and moves the marker for this listing
     * along a bar between the lowest and highest same-community prices.
     */
    TextView labelHousePriceCompare;
    TextView tvComparePriceHouse;
    TextView tvComparePriceLow;
    TextView tvComparePriceHigh;

    /**
     * Consult guide overlay. It is shown while the AppSettingUtil guide flag is set, and
     * showConsultingGuide clears the flag and hides the overlay.
     */
    RelativeLayout rlZfConsultingGuide;

    /**
     * Main scroll view of the page. It has two listeners: a scroll-state listener for the bottom
     * bar and a position listener for reports, the title style and the error strip. onInit
     * disables its scrolling for the first 500 ms.
     */
    PositionAndZoomScrollview mPSvContainer;
    /**
     * Last scroll y reported by the position listener. The uncollect callback compares it with the
     * same threshold to choose between the solid-bar and transparent-bar collect icons.
     */
    private int mCurrentScroll = 0;

    private RelativeLayout rlLeLeJuan;
    /**
     * Content view of the discount dialog, saved when its first card is tapped. The login and
     * grant callbacks can then grey that card out after the dialog has been handed back.
     */
    private View dialogLeLeQuanView;
    private RelativeLayout rlLeLeJuanLogin;
    private TextView tvLeLeJuanLogin;
    private TextView tvLeLeJuanTip;
    private ImageView ivLeLeJuanClose;

    /**
     * Set in onCreate before onInit. onInitView passes it to the photo adapter, and many callbacks
     * use it for toasts and dimensions.
     */
    private Context mContext;

    /**
     * Type tabs (VR, video, interior, floor plan) over the carousel. setHouseImages shows them
     * only when at least two types exist.
     */
    private ContinuousPhotoTypeLayout mPhotoTypeLayout;
    private String houseType;
    /**
     * True until the first successful detail response has drawn the whole page. After that, a load
     * while logged in only refreshes the collect state instead of rebuilding every section.
     */
    private boolean isFirstLoad = true;

    /**
     * Remembers which section indices browse() has marked through setModeBrowse. The scroll
     * listener skips indices it reports as browsed, which keeps each section from being reported
     * again on every scroll event.
     */
    private DetailBrowse detailBrowse = new DetailBrowse();

    /**
     * Values stored in loginType before a half-screen login so onLoginSuccess can resume the right
     * action. They must stay distinct from one another because onLoginSuccess switches on them.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 6;
    private static final int LOGIN_TYPE_REPORT = 2;
    private static final int LOGIN_TYPE_CONSULTING = 3;
    private static final int LOGIN_TYPE_ENTRUST_RENT = 5;
    private static final int LOGIN_TYPE_VR_DAIKAN = 9;//vr带看
    private static final int LOGIN_TYPE_LELEJUAN = 12;
    private static final int LOGIN_TYPE_LELEJUAN_YOUHUI = 13;

    private static final int LOGIN_TYPE_MANAGE_HOUSE = 1; //管理房源
    private static final int LOGIN_TYPE_HOUSE_COLLECTION = 4; //收藏
    /**
     * Consult type saved together with currentClickAgent when contacting an agent needs a login
     * first. onLoginSuccess passes both back to goToConstactAgent.
     */
    private int currentConsultType;
    /**
     * Pending login action. It is set just before goToHalfLogin and reset to -1 by both
     * updateLeLeQuan callbacks, so a later login does not replay an old action.
     */
    private int loginType;
    private static final int TYPE_BROWSE_1 = 1;
    private static final int TYPE_BROWSE_2 = 2;
    private static final int TYPE_BROWSE_3 = 3;
    private static final int TYPE_BROWSE_4 = 4;
    private static final int TYPE_BROWSE_5 = 5;
    private static final int TYPE_BROWSE_7 = 7;
    private static final int TYPE_BROWSE_8 = 8;
    private static final int TYPE_BROWSE_9 = 9;
    /**
     * VR url that the tour buttons act on. setHouseImages sets it for type-1 VR, and the adapter
     * callbacks in MyVrDaiKanBtnListener overwrite it. vrDaiKanLogin checks it for the particular
     * tour host to choose which VR screen to start.
     */
    private String mVrUrl;

    /**
     * Baidu route planner created in initRoutePlanSearch with this activity as its listener. Each
     * search's result comes back through one of the onGet*RouteResult methods, and onDestroy
     * destroys the planner.
     */
    private RoutePlanSearch mPlanSearch;
    /**
     * Saved commute destination, parsed from app settings by onLoadTongQinInfo. It is null when
     * nothing is saved; queryWalkLine then returns before issuing a search, and the right commute
     * button opens the destination search screen.
     */
    private TongqinSearchEntity mTongqinSearchEntity;

    /**
     * Icons for unticked configuration items. This array, typeIconSel and typeStrs are matched by
     * index and each has 13 entries, so all three must keep the same order and length.
     * setHouseConfigurationInfo also hard-codes indices 0, 3, 4 and 12.
     */
    private int[] typeIconNal = {R.mipmap.ic_zufang_dianti_none, R.mipmap.ic_zufang_yigui_none,
            R.mipmap.ic_zufang_xiyiji_none,
            R.mipmap.ic_zufang_wangluo_none, R.mipmap.ic_zufang_dianshi_none, R.mipmap.ic_zufang_chuang_none,
            R.mipmap.ic_zufang_kongtiao_none,
            R.mipmap.ic_zufang_bingxinag_none, R.mipmap.ic_zufang_reshuiqi_none, R.mipmap.ic_zufang_nuanqi_none,
            R.mipmap.ic_zufang_desk_none, R.mipmap.ic_zufang_shafa_none, R.mipmap.ic_zufang_tianranqi_none};

    /**
     * Icons for ticked items. setHouseConfigurationInfo swaps in the icon at the matched index
     * when the listing's furniture string contains that item.
     */
    private int[] typeIconSel = {R.mipmap.ic_zufang_dianti_nor, R.mipmap.ic_zufang_yigui_nor, R.mipmap.ic_zufang_xiyiji_nor,
            R.mipmap.ic_zufang_wangluo_nor, R.mipmap.ic_zufang_dianshi_nor, R.mipmap.ic_zufang_chuang_nor,
            R.mipmap.ic_zufang_kongtiao_nor,
            R.mipmap.ic_zufang_bingxinag_nor, R.mipmap.ic_zufang_reshuiqi_nor, R.mipmap.ic_zufang_nuanqi_nor,
            R.mipmap.ic_zufang_desk_nor, R.mipmap.ic_zufang_shafa_nor, R.mipmap.ic_zufang_tianranqi_nor};

    /**
     * Item labels that the listing's furniture names are matched against by substring. Index 0 is
     * the one that also sets the elevator field.
     */
    private String[] typeStrs = {"电梯房", "衣柜", "洗衣机", "网络", "电视机", "床", "空调", "冰箱", "热水器", "暖气", "桌子", "沙发","天然气"};

    /**
     * One entity per label, built unticked in onInit and ticked in place by
     * setHouseConfigurationInfo. A second call would find entries still ticked from the first.
     */
    private List<ZfHouseTypeEntity> mTypeEntities;
    /**
     * Photo adapter created in onInitView. onResume shows the carousel only while this is
     * non-null, and onDestroy nulls it.
     */
    private RecyleVedioPictureAdapter imageAdapter;
    private CommonAdapter<ZfHouseTypeEntity> mTypeEntityCommonAdapter;

    /**
     * First agent from the detail response. The agent card and the card-certificate click fall
     * back to it when houseCardAgent is null.
     */
    private AgentEntity bottomAgent;
    /**
     * Phone of the logged-in user, captured by onLoadZFHouseInfo and onCollection. An empty value
     * means the last detail load happened while logged out, which onResume uses to reload after a
     * login.
     */
    private String phone = null;
    /**
     * Preset question for the next chat. startChat and startConsulting send it as consultTip with
     * consultType -1 when it is non-empty, and startChat clears it after every use.
     */
    private String autoAnswerMsg;
    /**
     * Recommended listings shown in the list, capped at the first four of the response.
     */
    List<ZFEntity> mZfItemEntityList;
    /**
     * Preview listing passed in the extras. When present, onInit draws it at once, and load
     * failures use the inline error strip rather than the full-page error view.
     */
    private ZFEntity zfItemEntity;
    private CommonAdapter<ZFEntity> mItemEntityCommonAdapter;
    /**
     * Adapters for the two horizontal sections. The browse helpers read their item lists to report
     * visible cards.
     */
    private ZFDetailOnRentAdapter zFDetailOnRentAdapter;
    private ZFDetailArroundOnRentAdapter zFDetailGoodHouseAdapter;

    /**
     * Promotion fields from the extras, sent with the detail request. The response overrides each
     * one only when its own value is non-empty (or positive for tgType). A non-empty tgId is also
     * one of the conditions for chatting with agents.get(0) instead of the generic consult.
     */
    private String tgId;
    private String tgType;
    private String tgWorkerId;
    private String tgLocationId;
    /**
     * Request parameters for the detail query. They are kept across reloads: houseId is added once
     * and the login fields are added when a phone is known. onDestroy clears the map and nulls it.
     */
    private Map<String, String> collectMap = new HashMap<>();
    /**
     * Listing id from the extras or the deep link. onInitData replaces null with an empty string,
     * so string building and map puts never see null.
     */
    private String houseId;


    /**
     * Lets the featured-listing event in tagsList fire at most once on this page, however many
     * times the tags are redrawn.
     */
    private boolean showStarHouse = true;
    /**
     * Carousel item list given to RecyleVedioPictureAdapter in onInitView. The counter, the
     * type-tab sync and the tab-click jump all read its size and entries.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();

    ImageView mIvCollection;

    private MyHouseEntity mHouseResourceItemBean;
    /**
     * Detail response, or a wrapper around zfItemEntity until the response arrives. Nearly every
     * method reads it, and many read its zf field without a null check, so they rely on being
     * called only after a successful load.
     */
    private NewZFHouseDetailsInfoResult.ZFDetail mZfBaseInfoVOEntity;

    /**
     * Panorama sensor helper passed to the photo adapter. It is registered in onResume and
     * unregistered in onPause so the sensor listener runs only while the page is in front.
     */
    private GyroscopeManager gyroscopeManager;

    /**
     * Shared driver for VR badge animations used by the photo adapter and the recommendation rows.
     * onDestroy clears it and nulls it.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    /**
     * True while the inline error strip is shown. The scroll listener checks it and refreshes the
     * strip's state when the user reaches the very bottom of the page.
     */
    private boolean isMoreLoad = false;
    private boolean isLoadingSucceed = false;
    /**
     * Collection tip helper. The scroll listener creates it the first time the map section comes
     * into view; onPause, onStop and onDestroy close its handler.
     */
    private TipsUtil tipsUtil = null;

    /**
     * Coupon state. isReceive is true when the coupon should not be offered (already taken or no
     * data), and ticketNum is the coupon amount shown in the granted dialog.
     */
    boolean isReceive = false;
    int ticketNum = 0;

    /**
     * Tab labels for room counts. Index 0 is the "all" tab, 1 to 5 are room counts, and the last
     * entry covers more than five rooms; getNameByTypeStr maps a count to this array.
     */
    private String[] huxingShowNames = {"全部", "一室", "二室", "三室", "四室", "五室", "五室以上"};

    /**
     * Extra flag that makes setZfHouseInfo show the server title instead of composing one from
     * rent type, community, rooms and orientation.
     */
    private boolean isShopXZL = false;

    /**
     * Agent saved before a login so onLoginSuccess can resume the chat with the same agent.
     */
    private AgentEntity currentClickAgent;

    /**
     * Set after the first detail error, so that error triggers exactly one automatic retry through
     * getLoadingData and the next one shows an error.
     */
    private boolean isRefresh = false;
    /**
     * Tracks whether the bottom question bar has been slid away, so each scroll start or stop runs
     * only one animation.
     */
    private boolean isBottomQuestionLayoutHidden = false;//底部问答布局是否隐藏

    /**
     * Main-thread handler. Message 0 closes the page; the other uses are delayed runnables.
     * onDestroy removes everything queued on it so nothing runs after the page is gone.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // Message 0 is posted 3 s after the "not available" toast in the detail callback; it
            // leaves the page unless it is already finishing.
            if (message.what == 0) {
                if (isFinishing()) {
                    return;
                } else {
                    // Any exception from onBackPressed is swallowed, so the delayed close cannot
                    // crash inside the handler.
                    try {
                        onBackPressed();
                    } catch (Exception e) {
                    }
                }
            }
        }
    };

    /**
     * Rotation animation for the refresh icon in the inline error strip. onErrorPage cancels it
     * and nulls it whenever the strip leaves the spinner state.
     */
    private Animation circle_anim;

    /**
     * Parallel lists for the same-community tabs: index i of the titles always matches index i of
     * the contents. refreshXqHouseRent clears and rebuilds both.
     */
    private List<String> houseRentTabTitles = new ArrayList<>();
    private List<List<ZFEntity>> houseRentTabContents = new ArrayList<>();

    /**
     * Parallel title and content lists for the nearby tabs, rebuilt by refreshGoodHouse in the
     * same order.
     */
    private List<String> houseGoodTabTitles = new ArrayList<>();
    private List<List<ZFEntity>> houseGoodTabContents = new ArrayList<>();

    /**
     * Expanded state of the owner review. scrollHeight3 saves the scroll position at expand time
     * so collapsing can jump back to it.
     */
    private boolean isReviewOpen=false;
    private int scrollHeight3=0;
    /**
     * Up to three agents handed to the agent bottom sheet in onEvent(AgentFragmentEvent).
     */
    private ArrayList<AgentEntity> brokerList=null;
    /**
     * Handler for delayed load and collect tasks. onDestroy clears it.
     */
    private Handler houseHandler = new Handler();

    /**
     * When true, a reload while logged in that finds the listing not collected collects it and
     * then resets the flag.
     */
    private boolean isAutomantion=false;

    /**
     * Current commute mode: 1 transit, 2 driving, 3 biking, 4 walking, the same numbering
     * queryWalkLine takes. It is passed to the commute map and search screens.
     */
    private int tongqinType = 1;
    /**
     * Transit time in minutes from the last transit result. 0 means no transit route is known,
     * which the walking callback treats as "no transit option".
     */
    private int totalTongQinTime = 0;
    /**
     * True when a saved commute destination exists. The route callbacks then show their own result
     * directly instead of comparing walking time against transit time.
     */
    private boolean isFirstTongQinInfoQuery = false;
    /**
     * Transit text ("公交需要…") or "暂无". The route callbacks show it when their own search fails.
     */
    private String totalTongQinTimeStr ="";
    /**
     * 分割线
     */
    View vHouseConfigDivide;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar starts transparent with dark text. Later the scroll listener and loaders
        // re-init it as the title bar changes style.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.trans)
                .init();
        // onInitData must run before layout binding and onInit, because onInit decides between the
        // preview path and the loader path from zfItemEntity and builds requests from houseId.
        onInitData();
        setContentView(R.layout.searchhouse_activity_zfhouse_details);
        /**
         * 基本信息
         */
        mTvTitle1 = findViewById(R.id.label_baseInfo);
        mTvTitle2 = findViewById(R.id.tv_map_label);
        // Map and surroundings section. The scroll listener shows the collection tip when this
        // section nears the title bar.
        lyMapInfo = findViewById(R.id.view_zf_house_details_4);
        vHouseConfigDivide = findViewById(R.id.v_house_config_divide);
        mTvTitle3 = findViewById(R.id.label_house_condition);

        mTvTitle = findViewById(R.id.tv_title); //标题
        iv_confirm = findViewById(R.id.iv_confirm);
        ivReturn = findViewById(R.id.iv_return);  //返回
        ivImgShare = findViewById(R.id.img_share);
        imgShadow = findViewById(R.id.img_shadow);
        mViewPage = findViewById(R.id.viewPage);//房源照片轮播
        mPhotoTypeLayout = findViewById(R.id.pt_zf_indicator); //轮播序号显示
        vTitleLine = findViewById(R.id.title_common_lien);  //标题线
        mEsHouseDetailTxtImgCount = findViewById(R.id.zf_house_detail_txt_img_count); //轮播数量
        mEsHouseDetailsTxtTitle = findViewById(R.id.zf_house_details_txt_title); //标题
        mHousePrice = findViewById(R.id.housePrice);  //价格
        mHousePriceEnd = findViewById(R.id.housePrice_end);
        mEsHouseDetailTag = findViewById(R.id.zf_house_detail_tag); //特色


        mTvZfDetailsHouseType = findViewById(R.id.tv_zf_details_house_type); //户型间数
        mTvZfDetailsBuildArea = findViewById(R.id.tv_zf_details_build_area); //建面
        mTvZfPriceType = findViewById(R.id.tv_zf_price_type); //押金科目
        mTvZfDetailLift = findViewById(R.id.tv_zf_details_house_lift); //有无电梯
        mTvZfDetailGreen = findViewById(R.id.tv_zf_details_house_green);
        mTvZfDetailComName = findViewById(R.id.tv_zf_details_comName);  //物业公司名称


        //比同小区贵中
        labelHousePriceCompare = findViewById(R.id.label_house_price_compare);
        tvComparePriceLow = findViewById(R.id.tv_compare_price_low);
        tvComparePriceHigh = findViewById(R.id.tv_compare_price_high);
        tvComparePriceHouse = findViewById(R.id.tv_compare_price_house);
        lyComparePriceHouse = findViewById(R.id.ly_compare_price_house);
        tvComparePriceBottomTitle = findViewById(R.id.tv_compare_price_bottom_title);
        tvComparePriceBottomTip = findViewById(R.id.tv_compare_price_bottom_tip);
        tvComparePriceBottomBtn = findViewById(R.id.tv_compare_price_bottom_btn);

        /**
         * 通勤
         */
        mTvZfDetailTongQinLeftTitle = findViewById(R.id.tv_tongqin_left_title);
        mTvZfDetailTongQinLeftContent = findViewById(R.id.tv_tongqin_left_content);
        mTvZfDetailTongQinRightTitle = findViewById(R.id.tv_tongqin_right_title);
        mTvZfDetailTongQinRightTitleEnd = findViewById(R.id.tv_tongqin_right_title_end);
        mTvZfDetailTongQinRightContent = findViewById(R.id.tv_tongqin_right_content);

        /**
         * vr带看
         */
        vr_daikan_layout = (RelativeLayout) findViewById(R.id.vr_daikan_layout);
        vr_daikan_title = (TextView) findViewById(R.id.vr_daikan_title);
        TextViewUtils.setBoldText(vr_daikan_title);
        house_vr_dk_btn = (TextView) findViewById(R.id.house_vr_dk_btn);
        TextViewUtils.setBoldText(house_vr_dk_btn);
        vrdaikanline = findViewById(R.id.vrdaikanline);

        mTvZfDetailsHouseFloor = findViewById(R.id.tv_zf_details_house_floor); //楼层
        mTvZfDetailsHouseForward = findViewById(R.id.tv_zf_details_house_forward); //朝向
        mTvZfDetailsUseType = findViewById(R.id.tv_zf_details_use_type); //使用类型
        mTvZfDetailsXiaoqu = findViewById(R.id.tv_zf_detail_xiaoqu); //小区
        mTvZfDetailsOpenOrClose = findViewById(R.id.tv_open_or_close); //查看更多----控制楼盘详情字段展示


        mZfDetailsViewGrid = findViewById(R.id.zf_details_view_grid); //配置
        mEsHouseDetailLabelAddress = findViewById(R.id.zf_house_detail_label_address); //地址
        mEsHouseDetailTxtAddress = findViewById(R.id.zf_house_detail_txt_address); //地址+行政地铁
        mEsHouseDetailsCircum2 = findViewById(R.id.zf_house_details_circum2); //周边配置 交通展示
        mRlXfDetailsMap = findViewById(R.id.rl_xf_details_map);
        mIvHouseDetailsMap = findViewById(R.id.iv_house_details_map);
        mIvHouseDetailsMapLabel = findViewById(R.id.iv_house_details_map_label);
        mEsHouseDetailViewlistFangyuan = findViewById(R.id.zf_house_detail_viewlist_fangyuan);//房源经纪人列表

        mIvCollection = (ImageView) findViewById(R.id.iv_collection);//收藏
        txt_nklhouse = (TextView) findViewById(R.id.es_house_detail_txt_nklhouse);
        llayout_peizhi = (LinearLayout) findViewById(R.id.zf_house_details_llayout_peizhi);
        top_img_pic = (ImageView) findViewById(R.id.top_img_pic);
        rLayoutTitle = findViewById(R.id.zf_details_title);
        frameLayout = findViewById(R.id.view_flayout);
        buttomLlayout = findViewById(R.id.zf_details_bottom);
        lyBottomUserQuestion = findViewById(R.id.ly_bottom_user_question);
        zfDetailBottomQuestionTag = findViewById(R.id.zf_detail_bottom_question_tag);
        llayoutMap = findViewById(R.id.zf_house_details_llayout_map);
        tvTelPhone = findViewById(R.id.es_house_detail_txt_tel_phone);
        errorFrameLayout = findViewById(R.id.no_data_fLayout);
        mPSvContainer = findViewById(R.id.zf_pSllView);
        ConstraintLayout layout = findViewById(R.id.img_layout);
        // Hands the header image layout to the scroll container as its zoom target.
        mPSvContainer.setZoomView(layout);

        rlZfConsultingGuide = findViewById(R.id.rl_zf_consulting_guide);
        ivIconConsulting = findViewById(R.id.iv_zf_consulting);
        ivLlayoutConsulting = findViewById(R.id.zf_lLayout_im_tips);
        tvMsgUnRead = findViewById(R.id.tv_msg_un_read);
        txtNklHouse = findViewById(R.id.tv_house_detail_txt_consult);
        lyNklHouse = findViewById(R.id.ly_house_detail_txt_consult);
        ivNklHouse = findViewById(R.id.iv_house_detail_txt_consult);
        /**
         * 失败页
         */
        rLayoutErrorPage = findViewById(R.id.rLayout_error_page);
        imgRefreshRed = findViewById(R.id.img_refresh_red);
        txtRefresh = findViewById(R.id.txt_refresh);

        /* 推荐顾问 */
        tvAgentName = findViewById(R.id.tv_name);
        ivAgentHead = findViewById(R.id.iv_agent);
        tvAgentScore = findViewById(R.id.tv_scroce);
        tvAgentScoreBelow = findViewById(R.id.tv_scroce_below);
        ivAgentCard = findViewById(R.id.iv_agent_card);
        imTag = findViewById(R.id.im_tag1);
        tvAgentTag = findViewById(R.id.tv_agent_tag);
        clAgent = findViewById(R.id.cl_agent);

        /* 乐乐卷 */
        rlLeLeJuan = findViewById(R.id.rl_lelejuan);
        tvLeLeJuanTip = findViewById(R.id.tv_lelejuan_tip);
        tvLeLeJuanTip.setText("抢1200元抵佣乐乐券，立享优惠！");

        tvLeLeJuanLogin = findViewById(R.id.tv_lelejuan_login);
        ivLeLeJuanClose = findViewById(R.id.iv_lelejuan_close);
        rlLeLeJuanLogin = findViewById(R.id.rl_lelejuan_login);

        // Every view registered here routes to onClick, which dispatches by view id.
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        //收藏
        findViewById(R.id.iv_collection).setOnClickListener(this);
        //资询售前
        findViewById(R.id.es_house_detail_txt_tel_phone).setOnClickListener(this);
        //资询
        findViewById(R.id.ly_house_detail_txt_consult).setOnClickListener(this);
        //全屏地图
        findViewById(R.id.rl_xf_details_map).setOnClickListener(this);
        //地铁更多
        findViewById(R.id.tv_map_label).setOnClickListener(this);
        //举报
        findViewById(R.id.txt_house_jubao).setOnClickListener(this);
        //分享
        findViewById(R.id.es_house_detail_llayout_btn_share).setOnClickListener(this);
        //咨询浮标跳转聊天
        findViewById(R.id.iv_zf_consulting).setOnClickListener(this);
        //咨询引导关闭
        findViewById(R.id.iv_zf_consulting_guide).setOnClickListener(this);
        findViewById(R.id.tv_zf_detail_xiaoqu).setOnClickListener(this);
        //图片返回按钮
        findViewById(R.id.iv_return).setOnClickListener(this);
        //经纪人名片
        findViewById(R.id.iv_agent_card).setOnClickListener(this);
        //同勤
        findViewById(R.id.ly_tongqin_left).setOnClickListener(this);
        findViewById(R.id.ly_tongqin_right).setOnClickListener(this);
        //交通展示  更多
        findViewById(R.id.tv_map_label_more).setOnClickListener(this);
        findViewById(R.id.tv_map_subway).setOnClickListener(this);
        findViewById(R.id.tv_map_bus).setOnClickListener(this);
        findViewById(R.id.tv_map_hospital).setOnClickListener(this);
        findViewById(R.id.tv_map_school).setOnClickListener(this);
        findViewById(R.id.tv_map_shop).setOnClickListener(this);
        //价格优惠咨询
        findViewById(R.id.housePrice_consult).setOnClickListener(this);
        //直勤咨询
        findViewById(R.id.tv_zf_detail_zq_consult).setOnClickListener(this);
        //客服咨询
        findViewById(R.id.tv_zf_detail_kf_consult).setOnClickListener(this);
        //租金优惠
        findViewById(R.id.ly_zf_detail_youhui).setOnClickListener(this);
        //公司名称
        findViewById(R.id.ly_zf_details_comName).setOnClickListener(this);
        //比同小区贵
        findViewById(R.id.tv_compare_price_bottom_btn).setOnClickListener(this);
        mTvZfDetailsOpenOrClose.setOnClickListener(this);
        //VR带看
        house_vr_dk_btn.setOnClickListener(this);
        //乐乐卷
        ivLeLeJuanClose.setOnClickListener(this);
        rlLeLeJuanLogin.setOnClickListener(this);


        // Registered before any request is sent so events such as commute changes and image
        // positions are received. onDestroy unregisters.
        EventBus.getDefault().register(this);

        // Assigned before onInit because onInitView passes mContext to the photo adapter, and the
        // scroll listeners use it for dp conversion.
        mContext = this;

        mTvTitle.setText("租房详情");
        // Created before onInit because onInitView passes it into the photo adapter.
        gyroscopeManager = new GyroscopeManager();// 全景
        // Starts the first load; see onInit for the preview-versus-loader choice.
        onInit();

        // 记录房源ID，用于全局截屏显示
        AppSettingUtil.setShakyHouseId("房源(租)ID：" + houseId + "，租房详情页");

        // The planner is created after onInit, but the first commute search is issued from the
        // detail response callback, which runs later.
        initRoutePlanSearch();//公交线路规划
    }


    @Override
    @Subscribe
    protected void onStop() {
        super.onStop();
        // Closes any loader and the tip handler when the page stops being visible. onDestroy does
        // the same again before releasing them.
        if (errorViewUtil != null) {
            errorViewUtil.onCloseLoading();
        }
        if (null != tipsUtil) {
            tipsUtil.closeHandler();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != tipsUtil) {
            tipsUtil.closeHandler();
        }
        // Pairs with register in onResume so the panorama sensor is not running while the page is
        // paused.
        gyroscopeManager.unregister();
    }

	/**
	 * 回收
	 */
	@Override
	protected void onDestroy() {

		// Requests are tagged by their path, so cancelling these tags drops pending calls from
		// this page. Their callbacks also return early once the page is finishing.
		OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfDetailV2");//请求房源详情
		OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/querySameXqZfHouseV2");//请求同小区房源信息
		OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfDetailRecommend");//推荐房源信息
		OkHttpUtils.getInstance().cancelTag("/stewardnew/house/queryHouseImage");//房源图片获取
		OkHttpUtils.getInstance().cancelTag("/stewardnew/collection/deleteHouseCollection");//取消房源收藏
		OkHttpUtils.getInstance().cancelTag("/stewardnew/collection/saveHouseCollectionV2");
		OkHttpUtils.getInstance().cancelTag("/stewardnew/report/queryActualHouseReportCountLimit");
		OkHttpUtils.getInstance().cancelTag("/stewardnew/common/startConsult");  //是否可以发起咨询
		OkHttpUtils.getInstance().cancelTag("/stewardnew/owner/queryOwnerRecommend");

		// Drops the image loader's memory cache, which holds the carousel and list images loaded
		// by this page.
		ImageRequestManager.getRequest().clearMemoryCache();
		// Stops this page from receiving results of half-screen logins after it is destroyed.
		LoginResultManager.getInstance().unregisterObserver(this);
		EventBus.getDefault().unregister(this);

		// Removes the IM login listener that goToConstactAgent, gotoConsulting or vrDaiKanLogin
		// may have set, so a late IM login does not call back into this page.
		ImChatCallback imChatInterface = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
		imChatInterface.removeHxLoginListener();

		// The drawable helper is nulled after clearing, which is why the VR rows' convert must not
		// run after onDestroy.
		mMyAnimationDrawable.clear();
		mMyAnimationDrawable=null;

		if (mPlanSearch != null) {
			mPlanSearch.destroy();
		}

		if (errorViewUtil != null) {
			errorViewUtil.onCloseLoading();
			errorViewUtil.clean();
			errorViewUtil = null;
		}

		// Drops the pending close message and every delayed runnable, including the scroll
		// enabling and the carousel swap.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler.removeMessages(0);
		}

		if (houseHandler != null) {
			houseHandler.removeCallbacksAndMessages(null);
		}

		if (mViewPage != null) {
			mViewPage.removeAllViews();
		}

		if (imageAdapter != null) {
			imageAdapter = null;
		}

		if (mHouseResourceItemBean != null) {
			mHouseResourceItemBean = null;
		}

		if (mZfBaseInfoVOEntity != null) {
			mZfBaseInfoVOEntity = null;
		}

		if (collectMap != null) {
			collectMap.clear();
			collectMap = null;
		}

		if (mTypeEntities != null) {
			mTypeEntities.clear();
			mTypeEntities = null;
		}

		if (mTypeEntityCommonAdapter != null) {
			mTypeEntityCommonAdapter = null;
		}

		if (mZfItemEntityList != null) {
			mZfItemEntityList.clear();
			mZfItemEntityList = null;
		}

		if (mItemEntityCommonAdapter != null) {
			mItemEntityCommonAdapter = null;
		}

		if (imagesList != null) {
			imagesList.clear();
			imagesList = null;
		}

		if (tipsUtil != null) {
			tipsUtil.closeHandler();
			tipsUtil = null;
		}

		// super.onDestroy runs last, after all requests, listeners and handlers tied to this page
		// are released.
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// After a login on another screen the stored phone is still empty here. A reload with
		// isRefreshCollect=true then adds the login fields to the existing params and refreshes
		// the collect icon.
		if (!isFirstLoad && UserInfoUtil.isLogin(this)) {
			if (TextUtils.isEmpty(phone)) {
				onLoadZFHouseInfo(true);
			}
		}

		// onDestroy nulls imageAdapter, so its presence decides whether the carousel is shown when
		// the page returns to the front.
		if (imageAdapter != null) {
			mViewPage.setVisibility(View.VISIBLE);
		} else {
			mViewPage.setVisibility(View.GONE);
		}

		// Unread chats may have changed while the page was in the background, so the badge is
		// recomputed.
		setRedDot();
		gyroscopeManager.register(this);
		/**
		 * 进入需要显示乐乐卷弹窗
		 * 如果已经登录，需要更新乐乐卷
		 */
		if (!UserInfoUtil.isLogin(this)) {
			isShowLeLeJuan();
		} else {
			updateLeLeQuan();
		}
	}

    private void onInit() {
        // Scrolling is blocked for 500 ms so the first layout passes can settle before the user
        // can move the page.
        setCanScroll(false);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setCanScroll(true);
            }
        }, 500);
        // Builds one unticked item per label in typeStrs with its "none" icon.
        // setHouseConfigurationInfo later ticks matches in place.
        mTypeEntities = new ArrayList<>();
        for (int i = 0; i < typeStrs.length; i++) {
            ZfHouseTypeEntity mEntity = new ZfHouseTypeEntity();
            mEntity.setIconId(typeIconNal[i]);
            mEntity.setContent(typeStrs[i]);
            mEntity.setCheck(false);
            mTypeEntities.add(mEntity);
        }
        // Retry on the full-page error view goes through getLoadingData, which checks the network
        // again before requesting.
        errorViewUtil = new ErrorViewUtil(this, errorFrameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                getLoadingData();
            }
        });
        //滑动状态监听接口
        mPSvContainer.setOnScrollStateChangedListener(new PositionAndZoomScrollview.OnScrollStateChangedListener() {
            @Override
            public void isScrolling(boolean isScrolling) {
                if (isScrolling) {
                    //底部问题布局隐藏
                    if (!isBottomQuestionLayoutHidden) {
                        isBottomQuestionLayoutHidden = true;
                        // Animates a value from 0 to 55dp and applies it as a negative bottom
                        // margin, pushing the bar below the screen edge over 200 ms.
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, DeviceUtil.dip2px(mContext, 55));
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                // When the coupon banner is visible the bar is left alone, because
                                // the banner takes its place at the bottom.
                                if (rlLeLeJuan.getVisibility() == View.GONE) {
                                    lyBottomUserQuestion.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams iv1LP = (LinearLayout.LayoutParams) lyBottomUserQuestion.getLayoutParams();
                                    iv1LP.bottomMargin = -((int) animation.getAnimatedValue());
                                    lyBottomUserQuestion.setLayoutParams(iv1LP);
                                }
                            }
                        });
                        valueAnimator.setInterpolator(new AccelerateInterpolator());
                        valueAnimator.setDuration(200).start();
                    }
                } else {
                    //底部问题布局显示
                    if (isBottomQuestionLayoutHidden) {
                        isBottomQuestionLayoutHidden = false;
                        ValueAnimator valueAnimator = ValueAnimator.ofInt(DeviceUtil.dip2px(mContext, 55), 0);
                        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                if (rlLeLeJuan.getVisibility() == View.GONE) {
                                    lyBottomUserQuestion.setVisibility(View.VISIBLE);
                                    LinearLayout.LayoutParams iv1LP = (LinearLayout.LayoutParams) lyBottomUserQuestion.getLayoutParams();
                                    iv1LP.bottomMargin = -((int) animation.getAnimatedValue());
                                    lyBottomUserQuestion.setLayoutParams(iv1LP);
                                }
                            }
                        });
                        valueAnimator.setInterpolator(new AccelerateInterpolator());
                        valueAnimator.setDuration(200).start();
                    }
                }
            }
        });

        //滑动过程中不断回调
        mPSvContainer.setOnScrollListener(new PositionAndZoomScrollview.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, final int y, int oldx, int oldy) {
                // frameLayout is the reference for every threshold below; without it nothing can
                // be computed.
                if (frameLayout == null)
                    return;
                // Each section index not yet marked as browsed is checked for visibility; browse()
                // marks it and reports it.
                if (!detailBrowse.isModeBrowse(1)) {
                    browse(mTvTitle1, 1);
                }
                if (!detailBrowse.isModeBrowse(2)) {
                    browse(mTvTitle2, 2);
                }
                if (!detailBrowse.isModeBrowse(3)) {
                    browse(mTvTitle3, 3);
                }
                if (!detailBrowse.isModeBrowse(4)) {
                    browse(mTvTitle4, 4);
                }
                if (!detailBrowse.isModeBrowse(7)) {
                    browse(mTvTitle7, 7);
                }

                if (!detailBrowse.isModeBrowse(8)) {
                    browse(mTvTitle8, 8);
                }
                if (!detailBrowse.isModeBrowse(9)) {
                    browse(mTvTitle9, 9);
                }
                mCurrentScroll = y;

                // Once the scroll passes the bottom of the header frame, the bar turns solid with
                // dark icons and the collect icon shows the dark variant.
                if (y >= frameLayout.getBottom()) {
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.C3);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                    ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                    // The filled collect icon is used only for a logged-in user whose listing is
                    // collected; otherwise the outline variant is used.
                    if (UserInfoUtil.isLogin(ZFHouseDetailsActivity.this) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                        if (mZfBaseInfoVOEntity.zf.collected) {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                        } else
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    } else {
                        mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    }
                    // The status bar is re-initialised only when the font is not already dark, so
                    // repeated scroll events do not re-init it each time.
                    if (!ImmersionBar.with(ZFHouseDetailsActivity.this).getBarParams().darkFont) {
                        ImmersionBar.with(ZFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                    }

                    if (lyMapInfo.getVisibility() == View.VISIBLE) {
                        // The threshold is the map section's top (bottom minus height), less the
                        // title bar height and 10dp. For example, with a top of 1500 px, a title
                        // bar of 150 px and 10dp = 30 px, the tip triggers once y reaches 1320.
                        if (y >= lyMapInfo.getBottom() - lyMapInfo.getHeight() - rLayoutTitle.getHeight() - DeviceUtil.dip2px(mContext, 10)) {
                            // The settings flag is set inside the delayed task before the tip is
                            // shown; the tip itself is created on the UI thread only while the
                            // page is still alive.
                            if (AppSettingUtil.isZFShowCollectionTip(BaseApplication.getInstance())) {
                                houseHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppSettingUtil.setIsZFShowCollectionTip(BaseApplication.getInstance());
                                        ZFHouseDetailsActivity.this.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!isFinishing() && mIvCollection != null) {
                                                    tipsUtil = new TipsUtil();
                                                    tipsUtil.showCollectionTip(mIvCollection, findViewById(R.id.house_collection_tip));
                                                }
                                            }
                                        });
                                    }
                                }, 100);
                            }
                        }
                    }
                } else {
                    // Fraction of the header scrolled past. For example, y = 300 with the frame
                    // bottom at 600 gives 0.5.
                    float alpha = (float) y / frameLayout.getBottom();

                    mTvTitle.setAlpha(alpha);
                    mTvTitle.setVisibility(View.GONE);
                    // Within one title-bar height of the header bottom, the bar turns white with
                    // dark icons; above that it stays transparent with white icons over the photo.
                    if (y >= frameLayout.getBottom() - rLayoutTitle.getHeight()) {
                        vTitleLine.setVisibility(View.VISIBLE);
                        imgShadow.setVisibility(View.GONE);
                        ivReturn.setImageResource(R.mipmap.black_return);
                        iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                        ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                        if (UserInfoUtil.isLogin(ZFHouseDetailsActivity.this) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                            if (mZfBaseInfoVOEntity.zf.collected) {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                            } else
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        }
                        rLayoutTitle.setBackgroundResource(R.color.white);
                    } else {
                        vTitleLine.setVisibility(View.GONE);
                        imgShadow.setVisibility(View.VISIBLE);
                        ivReturn.setImageResource(R.mipmap.white_return);
                        iv_confirm.setImageResource(R.mipmap.details_icon_share_white_new);
                        ivImgShare.setImageResource(R.mipmap.details_icon_message_white_new);
                        if (UserInfoUtil.isLogin(ZFHouseDetailsActivity.this) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                            if (mZfBaseInfoVOEntity.zf.collected) {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                            } else
                                mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                        }
                        rLayoutTitle.setBackgroundResource(R.color.trans);
                    }
                    // Back over the photo, the status bar is re-initialised with a transparent
                    // colour, but only when the dark-font setting is currently on.
                    if (ImmersionBar.with(ZFHouseDetailsActivity.this).getBarParams().darkFont) {
                        ImmersionBar.with(ZFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                    }
                }
                // While the error strip is up, reaching the exact bottom refreshes it. Reaching
                // the bottom means scrollY plus the visible height minus the paddings equals the
                // child's height; for example, a child of 3000 px in a 1000 px view with no
                // padding reaches it at scrollY 2000.
                if (isMoreLoad) {
                    if (mPSvContainer.getScrollY() != 0 && (mPSvContainer.getScrollY() + mPSvContainer.getHeight() - mPSvContainer.getPaddingTop()
                            - mPSvContainer.getPaddingBottom() == mPSvContainer.getChildAt(0).getHeight())) {
                        if (NetUtils.isNetWorkConnected(ZFHouseDetailsActivity.this)) {
                            // When online, this switches the strip to its spinner state; when
                            // offline, it shows the retry text along with a toast.
                            onErrorPage(true, false, "", false);
                        } else {
                            CommonUtils.toast(ZFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                            onErrorPage(true, true, "网络开了小差，点击重新加载", false);

                        }

                    }
                }
            }
        });
        // Registers the section indices that DetailBrowse tracks for browse reports.
        detailBrowse.init(1, 2, 3, 4, 5, 7);
        // The photo adapter and carousel are built before the preview is drawn, so the preview
        // path and the loader path both have a carousel to fill.
        onInitView();
        // Preview path: the passed entity is wrapped in a ZFDetail so that code reading
        // mZfBaseInfoVOEntity.zf works before the full response arrives.
        if (zfItemEntity != null) {
            mZfBaseInfoVOEntity = new NewZFHouseDetailsInfoResult.ZFDetail();
            mZfBaseInfoVOEntity.zf = zfItemEntity;
            vTitleLine.setVisibility(View.GONE);
            imgShadow.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            ivReturn.setImageResource(R.mipmap.white_return);
            iv_confirm.setImageResource(R.mipmap.details_icon_share_white_new);
            ivImgShare.setImageResource(R.mipmap.details_icon_message_white_new);
            rLayoutTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            if (UserInfoUtil.isLogin(this) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && mZfBaseInfoVOEntity.zf.collected)
                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
            else
                mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
            // The preview sits under a transparent bar, matching the styling the scroll listener
            // applies at the top of the page.
            ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();

            // false means preview mode, which shows the static cover image in place of the
            // carousel until the images load.
            setZfHouseInfo(false);




            // With a preview on screen, the inline strip shows a spinner while the full detail
            // loads. Offline, it shows the retry text instead.
            if (NetUtils.isNetWorkConnected(this)) {
                onErrorPage(true, false, "", false);
                onLoadZFHouseInfo(false);
            } else {
                CommonUtils.toast(this, "网络开了小差，请重试", 2);
                onErrorPage(true, true, "网络开了小差，点击重新加载", false);
            }
        } else {
            // No preview: the full-page loader path.
            getLoadingData();
        }
    }

    private void getLoadingData() {
        // There is no header image yet, so the bar is styled solid and dark before requesting.
        // Style errors are swallowed so the request still goes out.
        if (NetUtils.isNetWorkConnected(this)) {
            if (errorViewUtil != null) {
                errorViewUtil.onShowLoading();
                try {
                    vTitleLine.setVisibility(View.VISIBLE);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                    ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.searchhouse_white);
                    ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                } catch (Exception e) {

                }
            }
            onLoadZFHouseInfo(false);
        } else {
            // Offline: state 0 shows the full-page no-network view, and nothing is requested until
            // its retry is tapped.
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
                try {
                    vTitleLine.setVisibility(View.VISIBLE);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                    ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.searchhouse_white);
                    ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                } catch (Exception e) {

                }
            }

        }
    }

    /**
     * 模块可见时上报浏览统计
     * //1、房源概况
     * //2、位置及周边
     * //3、房源配置
     * //4、业主自荐
     * //5、经纪人房评
     * //7、看了又看
     * //8、同小区在租
     * //9、周边好房
     */
    private void browse(View view, int countType) {
        // The container's hit rect is the visible window. getLocalVisibleRect returns false when
        // the view lies completely outside it, so sections that are off screen are not reported.
        Rect scrollBounds = new Rect();
        //判断当前view是否可见
        mPSvContainer.getHitRect(scrollBounds);
        if (view == null || !view.getLocalVisibleRect(scrollBounds)) {
            return;
        }
        // The section is marked before the event is sent, so the scroll listener's next
        // isModeBrowse check skips it.
        detailBrowse.setModeBrowse(countType);
        ABG0001 eventEntity = new ABG0001();
        eventEntity.cityId = AppSettingUtil.getCityNo(mContext);
        eventEntity.pageId = "330001";
        eventEntity.content = new ABG0001.Content();
        eventEntity.content.typeId = "99";
        eventEntity.location = new ABG0001.Location();
        eventEntity.location.areaId = "3009";
        if (mZfBaseInfoVOEntity != null) {
            // %d needs an integer type, so houseId on the zf entity is formatted directly. This
            // line also reads zf without a null check.
            eventEntity.extension = String.format("detailId-%d", mZfBaseInfoVOEntity.zf.houseId);
        }
        // positionId is countType minus one: 1 gives "0", 7 gives "6", 9 gives "8". Indices 0 and
        // 6 send the event without a type value or position.
        switch (countType) {
            case 0:
                break;
            case 1:
                eventEntity.content.typeValue = "房源概况";
                eventEntity.location.positionId = "0";
                break;
            case 2:
                eventEntity.content.typeValue = "位置及周边";
                eventEntity.location.positionId = "1";
                break;
            case 3:
                eventEntity.content.typeValue = "房源配置";
                eventEntity.location.positionId = "2";
                break;
            case 4:
                eventEntity.content.typeValue = "业主自荐";
                eventEntity.location.positionId = "3";
                break;
            case 5:
                eventEntity.content.typeValue = "经纪人房评";
                eventEntity.location.positionId = "4";
                break;
            case 6:
                break;
            case 7:
                eventEntity.content.typeValue = "看了又看";
                eventEntity.location.positionId = "6";
                break;
            case 8:
                eventEntity.content.typeValue = "同小区在租";
                eventEntity.location.positionId = "7";
                // The same-community section additionally reports each listing card that is
                // currently visible in its horizontal list.
                browseXqRentHouse();
                break;
            case 9:
                eventEntity.content.typeValue = "周边好房";
                eventEntity.location.positionId = "8";
                browseArroundGoodHouse();
                break;
        }
        StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(eventEntity));
    }

    private void onInitView() {
        iv_confirm.setVisibility(View.VISIBLE);
        // The adapter works on imagesList, the same list the counter and type tabs read; 3 is the
        // mode argument this page passes.
        imageAdapter = new RecyleVedioPictureAdapter(mContext, mViewPage, imagesList, 3, gyroscopeManager, mMyAnimationDrawable);
        imageAdapter.setVrDaiKanBtnListener(new MyVrDaiKanBtnListener());

        // A preview with an image gets that image as the carousel cover, with the device-specific
        // size suffix appended.
        if (zfItemEntity != null && !TextUtils.isEmpty(zfItemEntity.imageUrl)) {
            imageAdapter.setCoverUrl(zfItemEntity.imageUrl + HouseUtil.getImageConfig(this));
            imageAdapter.setZfItemEntity(mZfBaseInfoVOEntity);
        }
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        mViewPage.setLayoutManager(mLayoutManager);
        // A small trigger offset and a low fling factor make the looping pager snap to the next
        // photo after a short swipe.
        mViewPage.setTriggerOffset(0.01f);
        mViewPage.setFlingFactor(0.15f);
        mViewPage.setAdapter(imageAdapter);
        mViewPage.setHasFixedSize(true);
        mViewPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (imagesList != null && imagesList.size() > 0) {
                    // getActualCurrentPosition gives the real index inside the looping list. For
                    // example, position 2 of 10 photos displays "3/10".
                    int currentPosition = mViewPage.getActualCurrentPosition();
                    mEsHouseDetailTxtImgCount.setText(String.format("%d/%d", currentPosition + 1, imagesList.size()));
                    // The type tabs follow the photo under the finger, so swiping into the floor
                    // plans highlights the floor plan tab.
                    if (mPhotoTypeLayout.getVisibility() == View.VISIBLE) {
                        BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(currentPosition);
                        mPhotoTypeLayout.changeState(baseHouseImages.getPhotoType());
                    }
                }
            }
        });

        // A tap on a type tab reports the tab, then jumps to the first photo of that type by
        // scanning imagesList from the start.
        mPhotoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PhotoType photoType) {
                HashMap<String, String> ketMap = new HashMap<>();
                ketMap.put("fhId", houseId);
                ketMap.put("houseType", "1");
                if (photoType == PhotoType.VR) {
                    ketMap.put("type", "VR");
                } else if (photoType == PhotoType.VIDEO) {
                    ketMap.put("type", "视频");
                } else {
                    ketMap.put("type", "图片");
                }
                StatisticUtil.onSpecialEvent("A16731648", ketMap);
                //跳到该类型的第一张图
                for (int i = 0; i < imagesList.size(); i++) {
                    if (photoType == imagesList.get(i).getPhotoType()) {
                        mViewPage.scrollToPosition(i);
                        break;
                    }
                }
            }
        });
    }

    private void onLoadZFHouseInfo(boolean isRefreshCollect) {
        // houseId is added only on a normal load. A refresh relies on it still being in collectMap
        // from the first load.
        if (!isRefreshCollect) {
            collectMap.put("houseId", houseId);
        }
        // The phone is re-read on every load, so a login since the last load adds the mobile and
        // userId parameters.
        phone = UserInfoUtil.getPhone(this);
        if (!TextUtils.isEmpty(phone)) {
            collectMap.put("mobile", phone);
            collectMap.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("theme"))) {
            collectMap.put("theme", getIntent().getStringExtra("theme"));
        }
        // Only non-empty promotion fields are sent, as a separate map from the detail parameters.
        Map<String, String> tgMap = new HashMap<>();
        if (!TextUtils.isEmpty(tgId)) {
            tgMap.put("tgId", tgId);
        }
        if (!TextUtils.isEmpty(tgWorkerId)) {
            tgMap.put("tgWorkerId", tgWorkerId);
        }
        if (!TextUtils.isEmpty(tgLocationId)) {
            tgMap.put("tgLocationId", tgLocationId);
        }
        if (!TextUtils.isEmpty(tgType)) {
            tgMap.put("tgType", tgType);
        }
        Util.request("/stewardnew/zf/queryZfDetailV2", collectMap, tgMap,
                new CommonResultCallback<NewZFHouseDetailsInfoResult>(NewZFHouseDetailsInfoResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                //首次失败时重试一次
                if (!isRefresh) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    isRefresh = true;
                    getLoadingData();
                    return;
                }
                if (mPSvContainer != null) {
                    mPSvContainer.scrollBy(0, 5);
                }
                if (zfItemEntity == null) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(2);
                    }
                } else {
                    onErrorPage(true, true, "抱歉加载失败，点击重新加载", true);
                }
                try {
                    vTitleLine.setVisibility(View.VISIBLE);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                    ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.searchhouse_white);
                } catch (Exception e1) {
                }
            }

            @Override
            public void onResult(NewZFHouseDetailsInfoResult result) {
                if (isFinishing()) {
                    return;
                }
                // With the listing loaded, the header photo fills the top, so the bar goes
                // transparent with white icons. Style errors are swallowed so the data below still
                // gets drawn.
                try {
                    vTitleLine.setVisibility(View.GONE);
                    ivReturn.setImageResource(R.mipmap.white_return);
                    iv_confirm.setImageResource(R.mipmap.details_icon_share_white_new);
                    ivImgShare.setImageResource(R.mipmap.details_icon_message_white_new);
                    mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                    mTvTitle.setVisibility(View.GONE);
                    rLayoutTitle.setBackgroundResource(R.color.trans);
                    ImmersionBar.with(ZFHouseDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false)
                            .statusBarColor(R.color.trans).init();
                } catch (Exception e) {
                }
                mPSvContainer.setVisibility(View.VISIBLE);
                // Without a preview, the full-page loader closes (state -1); with one, the inline
                // strip is hidden and the top buttons are enabled again.
                if (zfItemEntity == null) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(-1);
                    }
                } else {
                    onErrorPage(false, false, "", false);
                }
                // A success needs the success flag, data and a zf entity; anything less falls
                // through to the failure branch below.
                if (result != null && result.success && result.data != null && result.data.zf != null) {
                    mZfBaseInfoVOEntity = result.data;
                    // Response promotion values override the extras only when present; tgType only
                    // when positive. For example, an empty tgWorkerId in the response keeps the
                    // extra's value.
                    tgWorkerId = TextUtils.isEmpty(result.data.zf.tgWorkerId) ? tgWorkerId : result.data.zf.tgWorkerId;
                    tgId = TextUtils.isEmpty(result.data.zf.tgId) ? tgId : result.data.zf.tgId;
                    tgLocationId = TextUtils.isEmpty(result.data.zf.tgLocationId) ? tgLocationId : result.data.zf.tgLocationId;
                    tgType = result.data.zf.tgType <= 0 ? tgType : "" + result.data.zf.tgType;
                    imageAdapter.setStatisticParam("" + mZfBaseInfoVOEntity.zf.comId, houseId);
                    imageAdapter.setZfItemEntity(mZfBaseInfoVOEntity);
                    // Any state other than 1 means the listing is not shown. A toast appears and
                    // the page closes 3 s later through message 0.
                    if (mZfBaseInfoVOEntity.zf.state != 1) {
                        //房源已下架，提示后退出页面
                        CommonUtils.toast(ZFHouseDetailsActivity.this, "房源已售或不存在\n", 0, 0);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(0), 3000L);
                    } else {
                        // Recommendations are delayed 500 ms so they start after the main sections
                        // have been drawn.
                        houseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadNearHouseList();
                            }
                        }, 500L);
                        onLoadZFHouseImage();
                        // A later load while logged in only refreshes the collect state and, if
                        // isAutomantion is set and the listing is not collected, collects it. Any
                        // other load, the first one or one while logged out, rebuilds every
                        // section below.
                        if (!isFirstLoad && UserInfoUtil.isLogin(mContext)) {
                            //重新加载时只刷新收藏状态
                            if (mZfBaseInfoVOEntity.zf.collected) {
                                mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                            } else if (isAutomantion) {
                                isAutomantion = false;
                                toCollection(false);
                            }
                        } else {
                            isFirstLoad = false;
                            setZfHouseInfo(true);
                            onLoadTongQinInfo();
                            // Section order matters here: onLoadXqOnRentHouseList chains into
                            // onLoadGoodHouseList, which sizes its divider by whether the
                            // same-community section ended up visible.
                            setLocationRimInfo();
                            getSelfHelpData();
                            setHouseTS();
                            setHouseConfigurationInfo();
                            setAgentEvaluationInfo();
                            updateDealListUI();
                            onLoadXqOnRentHouseList();
                            initContentJuBao();
                        }
                        isLoadingSucceed = true;
                        // Runs after every successful load, because login and promotion values may
                        // have changed the agent card and the tags.
                        updateBottomAgent();
                    }
                } else {
                    isLoadingSucceed = false;
                    if (mPSvContainer != null) {
                        // On an unusable response the page is nudged down 5 px after 100 ms, and
                        // then the same error handling as in onError runs.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mPSvContainer.scrollBy(0, 5);
                            }
                        }, 100L);
                    }
                    if (zfItemEntity == null) {
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                            errorViewUtil.onUpdateView(2);
                        }
                    } else {
                        onErrorPage(true, true, "抱歉加载失败，点击重新加载", true);
                    }
                    try {
                        vTitleLine.setVisibility(View.VISIBLE);
                        ivReturn.setImageResource(R.mipmap.black_return);
                        iv_confirm.setImageResource(R.mipmap.ic_share_black_b_new);
                        ivImgShare.setImageResource(R.mipmap.list_icon_message_gray_new);
                        mTvTitle.setVisibility(View.GONE);
                        rLayoutTitle.setBackgroundResource(R.color.searchhouse_white);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    // 动态更新底部经纪人
    private void updateBottomAgent() {
        // The quick-question tags are rebuilt from scratch on each call, so repeated loads leave
        // one set.
        zfDetailBottomQuestionTag.removeAllViews();
        initBottomQuestionTaggroup(zfDetailBottomQuestionTag);
        // An agent from the extras or a known promotion worker turns the consult button into the
        // "在线咨询" variant and reveals the agent card.
        if (houseCardAgent != null || !TextUtils.isEmpty(tgWorkerId)) {
            ivNklHouse.setVisibility(View.GONE);
            txtNklHouse.setText("在线咨询");
            clAgent.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) lyNklHouse.getLayoutParams()).weight = 1;
        }
        if (mZfBaseInfoVOEntity != null) {
            if (mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                // The response's first agent is kept as the fallback for the card and for its
                // certificate link.
                bottomAgent = mZfBaseInfoVOEntity.agents.get(0);
            }
        }
        if (clAgent.getVisibility() == View.VISIBLE) {
            // Extras agent first, then the response's first agent. A score of 0 or below shows
            // "5.0".
            AgentEntity agent = houseCardAgent != null ? houseCardAgent : bottomAgent;
            if (agent != null) {
                PictureDisplayerUtil.display(agent.portrait, ivAgentHead, R.mipmap.default_agent,
                        R.mipmap.default_agent);
                tvAgentName.setText(agent.name);
                tvAgentScore.setText(agent.score > 0 ? String.valueOf(agent.score) : "5.0");
                tvAgentScoreBelow.setText(agent.score > 0 ? String.valueOf(agent.score) : "5.0");
                // The card opens the agent's H5 home page, built from workerId; without an id it
                // only shows a toast.
                findViewById(R.id.cl_agent).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        if (TextUtils.isEmpty(agent.workerId)) {
                            CommonUtils.toast(mContext, "暂时无法查看", 2);
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agent.workerId);
                            bundle.putString("title", "经纪人主页");
                            bundle.putBoolean("showShare", true);
                            CommonH5Activity.start(ZFHouseDetailsActivity.this, bundle, true);
                        }
                    }
                });
                ivAgentCard.setVisibility(View.VISIBLE);
                if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                    imTag.setVisibility(View.VISIBLE);
                    // Only the first tag chooses the badge image; tags not listed here hide the
                    // badge.
                    switch (agent.tagsNew.get(0)) {
                        case "年度TOP经纪人":
                        case "年度精英":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag1);
                            break;
                        case "小区专家":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag2);
                            break;
                        case "片区专家":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag3);
                            break;
                        case "片区TOPSALES":
                        case "片区之星":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag4);
                            break;
                        case "学区专家":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag5);
                            break;
                        case "正能量之星":
                            imTag.setBackgroundResource(R.mipmap.esf_detail_tag6);
                            break;
                        default:
                            imTag.setVisibility(View.GONE);
                            break;
                    }
                    tvAgentScore.setVisibility(View.VISIBLE);
                    tvAgentScoreBelow.setVisibility(View.GONE);
                } else {
                    imTag.setVisibility(View.GONE);
                    tvAgentScore.setVisibility(View.VISIBLE);
                    tvAgentScoreBelow.setVisibility(View.GONE);
                }
            } else {
                // No agent at all: the card shows the customer service name and a 5.0 score, and
                // hides the certificate icon because there is no agent id to link.
                tvAgentName.setText("乐有家客服");
                tvAgentScore.setText("5.0");
                tvAgentScoreBelow.setText("5.0");
                tvAgentScore.setVisibility(View.VISIBLE);
                tvAgentScoreBelow.setVisibility(View.GONE);
                ivAgentCard.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 去联系经纪人
     */
    private void goToConstactAgent(final AgentEntity agent, String from, int consultType) {
        // 判断是否已登录
        if (!UserInfoUtil.isLogin(mContext)) {
            // Logged out: the agent and consult type are saved so onLoginSuccess can call this
            // method again with them after the half-screen login.
            loginType = LOGIN_TYPE_AGENT_CHAT;
            currentClickAgent = agent;
            currentConsultType = consultType;
            LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, this, from, houseId);
            return;
        }
        // A true result from isNetWorkAvailable leads on to chat. A false result shows the
        // network-unavailable toast.
        if (NetWorkUtil.isNetWorkAvailable(ZFHouseDetailsActivity.this)) {
            // Chat needs the IM session. If it is not logged in, a listener is set and an IM login
            // started, and the chat begins only in onSucceed.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                startChat(agent, consultType);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "1");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "成功");
                        map.put("houseType", "二手房");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        startChat(agent, consultType);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "0");
                        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        map.put("msg", "错误码：" + errorCode);
                        map.put("houseType", "租房");
                        StatisticUtil.onSpecialEvent("A15904000", map);
                        // If the IM login fails, the user is offered a phone consult instead, with
                        // the agent's numbers or empty values when there is no agent.
                        if (agent != null) {
                            CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(ZFHouseDetailsActivity.this, "网络不可用，请检查网络", 2);
        }
    }


    // 打电话给经纪人
    private void telToAgent() {
        // Nothing happens until the detail has loaded. The event records the listing, promotion
        // and user ids along with which number was dialled.
        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {

            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            map.put("adId", mZfBaseInfoVOEntity.zf.tgId + "");
            map.put("tgWorkerId", mZfBaseInfoVOEntity.zf.tgWorkerId);
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                map.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
            } else {
                map.put("userId", "");
            }
            map.put("houseType", "1");
            map.put("adType", mZfBaseInfoVOEntity.zf.tgType + "");
            // The agent is the response's first agent, overridden by the extras agent when
            // present. With neither, the hotline from resources is dialled.
            AgentEntity agent = null;
            if (mZfBaseInfoVOEntity != null) {
                if (mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    agent = mZfBaseInfoVOEntity.agents.get(0);
                }
            }
            if (houseCardAgent != null) {
                agent = houseCardAgent;
            }
            if (agent != null) {
                //打电话
                CommonUtils.onCallAgentPhone(this, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                map.put("mainNumber", agent.mainNum);
                map.put("extNumber", agent.extNum);
                map.put("houseType", "1");
                if (mZfBaseInfoVOEntity.community != null) {
                    map.put("comId", mZfBaseInfoVOEntity.community.id + "");
                }
            } else {
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
                map.put("mainNumber", "");
                map.put("extNumber", "");
                map.put("houseType", "1");
            }
            StatisticUtil.onSpecialEvent("ARentDetail012", map);

        }
    }


    // 与经纪人在线聊天，无可用经纪人时转客服
    private void startChat(AgentEntity agent, int consultType) {
        // A real agent chat needs workerNo, workerId and name. Without all three the message goes
        // to customer service through chatWithKefu.
        if (agent != null && !TextUtils.isEmpty(agent.workerNo) && !TextUtils.isEmpty(agent.workerId)
                && !TextUtils.isEmpty(agent.name)) {
            // State 1 is the only agent state that opens a chat; any other state shows a toast.
            if (agent.state != 1) {
                CommonUtils.toast(mContext, "暂时无法联系", 2);

            } else {
                HouseMsgEntity houseMsg = new HouseMsgEntity();
                houseMsg.houseType = "1";
                houseMsg.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
                houseMsg.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
                houseMsg.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
                houseMsg.title = mZfBaseInfoVOEntity.zf.title;
                houseMsg.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
                houseMsg.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
                houseMsg.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
                houseMsg.fitment = mZfBaseInfoVOEntity.zf.fitment;
                houseMsg.forward = mZfBaseInfoVOEntity.zf.orientation;
                houseMsg.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
                houseMsg.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
                houseMsg.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;

                // A preset question is sent as consultTip with consultType -1. Otherwise the
                // caller's consult type is passed through.
                if (!TextUtils.isEmpty(autoAnswerMsg)) {
                    houseMsg.consultType = -1;
                    houseMsg.consultTip = autoAnswerMsg;
                } else {
                    houseMsg.consultType = consultType;
                }

                houseMsg.tgId = TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.tgId) ? "" : mZfBaseInfoVOEntity.zf.tgId;
                // Promotion type is sent only when positive; 0 or below becomes an empty string.
                houseMsg.tgType = mZfBaseInfoVOEntity.zf.tgType <= 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.tgType);
                houseMsg.sourceClient = "fang-andriod";
                houseMsg.sendType = "point-to-point";
                houseMsg.isOpenNewP2PActivity = true;

                String tagName;
                if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                    tagName = agent.tagsNew.get(0);
                } else {
                    tagName = "";
                }


                // The agent's first tag, if any, goes into the IM user record along with the
                // agent's contact numbers.
                IMUserRecord record = new IMUserRecord(null, agent.workerNo, agent.workerId, agent.name,
                        agent.storePlace, agent.portrait, agent.mobile, agent.mainNum, agent.extNum, agent.mainExtNum, tagName);
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(this, ZFHouseDetailsActivity.this, record, houseMsg, 2);
            }
        } else {
            HouseMsgEntity houseMsg = new HouseMsgEntity();
            houseMsg.houseType = "1";
            houseMsg.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
            houseMsg.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
            houseMsg.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
            houseMsg.title = mZfBaseInfoVOEntity.zf.title;
            houseMsg.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
            houseMsg.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
            houseMsg.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
            houseMsg.fitment = mZfBaseInfoVOEntity.zf.fitment;
            houseMsg.forward = mZfBaseInfoVOEntity.zf.orientation;
            houseMsg.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
            houseMsg.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
            houseMsg.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;

            if (!TextUtils.isEmpty(autoAnswerMsg)) {
                houseMsg.consultType = -1;
                houseMsg.consultTip = autoAnswerMsg;
            } else {
                houseMsg.consultType = consultType;
            }

            houseMsg.tgId = TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.tgId) ? "" : mZfBaseInfoVOEntity.zf.tgId;
            houseMsg.tgType = mZfBaseInfoVOEntity.zf.tgType <= 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.tgType);
            houseMsg.sourceClient = "fang-andriod";
            houseMsg.sendType = "point-to-point";
            chatWithKefu(houseMsg);
        }
        // Cleared on every path through this method so the next consult does not resend the same
        // preset question.
        autoAnswerMsg = "";
    }

    private void setZfHouseInfo(boolean lookBigPic) {
        // Both the preview and the full response pass through here; without any entity there is
        // nothing to draw.
        if (mZfBaseInfoVOEntity == null) {
            return;
        }
        initConsultingView();
        // Preview mode hides the carousel and counter and shows the list image as a static cover
        // until the photos arrive.
        if (!lookBigPic) {
            mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
            top_img_pic.setVisibility(View.VISIBLE);
            mViewPage.setVisibility(View.GONE);
            PictureDisplayerUtil.display(mZfBaseInfoVOEntity.zf.imageUrl + HouseUtil.getImageConfig(this), top_img_pic, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
        }
        if (mZfBaseInfoVOEntity.zf != null && mZfBaseInfoVOEntity.zf.collected) {
            mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
        }
        // * 标题信息
        // * 标题=（整/合租）·小区名称+室（n室）+朝向（南北向）
        if (!isShopXZL) {
            ZFEntity zf = mZfBaseInfoVOEntity.zf;
            StringBuilder houseTitle = new StringBuilder();
            if (zf.jointRent == 1) {
                houseTitle.append("整租·");
            } else if (zf.jointRent == 2) {
                houseTitle.append("合租·");
            }
            houseTitle.append(zf.comName);
            if (zf.room != 0 || zf.parlor != 0) {
                houseTitle.append(String.format(Locale.CHINA, "%d室%d厅", zf.room, zf.parlor));
            }
            if (TextUtil.isValidate(zf.orientation)) {
                houseTitle.append("-");
                houseTitle.append(zf.orientation);
            }
            if (mEsHouseDetailsTxtTitle != null) {
                mEsHouseDetailsTxtTitle.setText(houseTitle.toString());
            }
        } else {
            // 商铺写字楼的title显示
            if (mZfBaseInfoVOEntity.zf.title != null && !"".equals(mZfBaseInfoVOEntity.zf.title)) {
                if (mEsHouseDetailsTxtTitle != null) {
                    mEsHouseDetailsTxtTitle.setText(mZfBaseInfoVOEntity.zf.title);
                }
            } else {
                // 显示无名盘
                if (mEsHouseDetailsTxtTitle != null) {
                    mEsHouseDetailsTxtTitle.setText(getString(R.string.have_no_data));
                }
            }
        }
        mTvTitle.setText(mZfBaseInfoVOEntity.zf.comName);

        //租金
        if (mZfBaseInfoVOEntity.zf.rentPrice > 0) {
            mHousePrice.setText(String.valueOf(HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.rentPrice)));
            mHousePriceEnd.setText("元/月");
        } else {
            mHousePrice.setText(getString(R.string.have_no_price));
            mHousePriceEnd.setVisibility(View.GONE);
        }

        tagsList();
        //设置户型
        if (mZfBaseInfoVOEntity.zf.room > 0 && mZfBaseInfoVOEntity.zf.parlor > 0) {
            mTvZfDetailsHouseType.setText(String.valueOf(mZfBaseInfoVOEntity.zf.room)
                    + "室" + mZfBaseInfoVOEntity.zf.parlor + "厅");
        } else if (mZfBaseInfoVOEntity.zf.room > 0 && mZfBaseInfoVOEntity.zf.parlor <= 0) {
            mTvZfDetailsHouseType.setText(String.valueOf(mZfBaseInfoVOEntity.zf.room)
                    + "室" + "0" + "厅");
        } else if (mZfBaseInfoVOEntity.zf.room <= 0 && mZfBaseInfoVOEntity.zf.parlor > 0) {
            mTvZfDetailsHouseType.setText("0" + "室" + mZfBaseInfoVOEntity.zf.parlor
                    + "厅");
        } else if (mZfBaseInfoVOEntity.zf.room == 0 && mZfBaseInfoVOEntity.zf.parlor == 0) {
            mTvZfDetailsHouseType.setText(getResources().getString(R.string.have_no_data));
        } else {
            mTvZfDetailsHouseType.setText(getResources().getString(R.string.have_no_data));
        }

        if (mZfBaseInfoVOEntity.zf.buildingArea > 0) {
            StringBuffer zuiKongBuilAre = new StringBuffer().append(HouseUtil.formantDot((float) mZfBaseInfoVOEntity.zf.buildingArea))
                    .append("m²");
            mTvZfDetailsBuildArea.setText(zuiKongBuilAre.toString());
        } else {
            mTvZfDetailsBuildArea.setText(getResources().getString(R.string.have_no_data));
        }

        // 付款方式 payment
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.payment)) {
            mTvZfPriceType.setText(mZfBaseInfoVOEntity.zf.payment);
        } else {
            mTvZfPriceType.setText(getResources().getString(R.string.have_no_data));
        }

        //楼层
        String louCengStr = getLouCeng(mZfBaseInfoVOEntity.zf.layerHeight);
        int zuiKongGeng = 0;
        if (mZfBaseInfoVOEntity.zf.surfaceLayer != 0) {
            zuiKongGeng = mZfBaseInfoVOEntity.zf.surfaceLayer;
        }
        mTvZfDetailsHouseFloor.setText(String.format("%1$s/共%2$s层", louCengStr, String.valueOf(zuiKongGeng)));
        //朝向
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.orientation)) {
            mTvZfDetailsHouseForward.setText(mZfBaseInfoVOEntity.zf.orientation);
        } else {
            mTvZfDetailsHouseForward.setText(getString(R.string.have_no_data));
        }
        // 房屋用途 ui上显示的propertyType
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.propertyType)) {
            mTvZfDetailsUseType.setText(mZfBaseInfoVOEntity.zf.propertyType);
        } else {
            mTvZfDetailsUseType.setText(getResources().getString(R.string.have_no_data));
        }

        // 绿化率
        if (mTvZfDetailGreen != null) {
            if (mZfBaseInfoVOEntity.community != null && mZfBaseInfoVOEntity.community.greenRate > 0) {
                // A green rate of 50 or more gets the high-green label appended; 0 or a missing
                // community shows no data.
                if (mZfBaseInfoVOEntity.community.greenRate >= 50) {
                    mTvZfDetailGreen.setText(HouseUtil.formantDot(mZfBaseInfoVOEntity.community.greenRate) + "%(高绿化率)");
                } else {
                    mTvZfDetailGreen.setText(HouseUtil.formantDot(mZfBaseInfoVOEntity.community.greenRate) + "%");
                }
            } else {
                mTvZfDetailGreen.setText(getString(R.string.have_no_data));
            }
        }

        if (TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.comName)) {
            mTvZfDetailComName.setText(getResources().getString(R.string.have_no_data));
        } else {
            // Community name followed by area and place in brackets.
            String comNameAddress = String.format("%s (%s-%s)", mZfBaseInfoVOEntity.zf.comName,
                    mZfBaseInfoVOEntity.zf.areaName, mZfBaseInfoVOEntity.zf.placeName);
            mTvZfDetailComName.setText(comNameAddress);
        }
        labelHousePriceCompare.setText(String.format("同小区 %d 室价格对比", mZfBaseInfoVOEntity.zf.room));
        tvComparePriceHouse.setText(String.format("%s元/月", mZfBaseInfoVOEntity.zf.rentPrice > 0 ? HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.rentPrice) : "-"));
        tvComparePriceLow.setText(String.format("%s元/月", mZfBaseInfoVOEntity.zf.sameComMinPrice > 0 ? HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.sameComMinPrice) : "-"));
        tvComparePriceHigh.setText(String.format("%s元/月", mZfBaseInfoVOEntity.zf.sameComMaxPrice > 0 ? HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.sameComMaxPrice) : "-"));
        // The marker travels along the screen width minus 115dp. Its left margin is (rent − min) /
        // (max − min) of that length. For example, 735 px of travel, min 2000, max 4000 and rent
        // 3000 give 367 px.
        int moveLen = DeviceUtil.getScreenWidth(mContext) - DeviceUtil.dip2px(mContext, 115);
        double priceDiff = mZfBaseInfoVOEntity.zf.sameComMaxPrice - mZfBaseInfoVOEntity.zf.sameComMinPrice;
        // With no price spread (max not above min), the marker keeps its layout position.
        if (priceDiff > 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lyComparePriceHouse.getLayoutParams();
            double rate = (mZfBaseInfoVOEntity.zf.rentPrice - mZfBaseInfoVOEntity.zf.sameComMinPrice) / priceDiff;
            layoutParams.leftMargin = (int) (rate * moveLen);
        }
        // When the rent is not above the community minimum, the card shows the 7-day viewing count
        // and a booking button. onClick picks the matching preset question from the same
        // comparison.
        if (!(mZfBaseInfoVOEntity.zf.rentPrice > mZfBaseInfoVOEntity.zf.sameComMinPrice)) {
            tvComparePriceBottomTitle.setText(String.format("近7天%d人看房", mZfBaseInfoVOEntity.dkCountSevenDay));
            tvComparePriceBottomTip.setVisibility(View.GONE);
            tvComparePriceBottomBtn.setText("立即预约");
        }
        // The overview header may already be on screen without any scrolling, so it is checked
        // here as well as in the scroll listener.
        if (!detailBrowse.isModeBrowse(1)) {
            browse(mTvTitle1, 1);
        }
    }

    /**
     * 设置位置和周边信息
     */
    private void setLocationRimInfo() {
        // The section is made visible before the null check, so it shows even if the entity is
        // incomplete.
        lyMapInfo.setVisibility(View.VISIBLE);
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null) {
            return;
        }
        // 小区名称

        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.comName)) {
            mTvZfDetailsXiaoqu.setText((getString(R.string.have_no_data).isEmpty() ? mZfBaseInfoVOEntity.zf.comName : mZfBaseInfoVOEntity.zf.comName));
        } else {
            mTvZfDetailsXiaoqu.setText((getString(R.string.have_no_data)));
        }

        // 小区地址
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.comAddress)) {
            mEsHouseDetailTxtAddress.setText(mZfBaseInfoVOEntity.zf.comAddress);
        } else {
            mEsHouseDetailTxtAddress.setText(getResources().getString(R.string.have_no_data));
        }
        // 小区地址截图
        double latitude = mZfBaseInfoVOEntity.zf.latitude;
        double longitude = mZfBaseInfoVOEntity.zf.longitude;
        // The map picture is hidden only when both coordinates are 0 and there is no address; any
        // one of these is enough to request the static map.
        if (latitude == 0 && longitude == 0 && TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.comAddress)) {
            mRlXfDetailsMap.setVisibility(View.GONE);
        } else {
            mRlXfDetailsMap.setVisibility(View.VISIBLE);
            int screenWidth = DeviceUtil.getScreenWidth(getBaseContext());
            // The map keeps a 375:175 aspect ratio; for example, a 1080 px wide screen gives a
            // height of 504 px.
            int height = screenWidth * 175 / 375;
            mRlXfDetailsMap.getLayoutParams().height = height;
            mIvHouseDetailsMapLabel.setText(mZfBaseInfoVOEntity.zf.comName);
            PictureDisplayerUtil.display(HouseUtil.getDetailsMapPicUrl(mZfBaseInfoVOEntity.zf.latitude, mZfBaseInfoVOEntity.zf.longitude, mZfBaseInfoVOEntity.zf.comAddress), mIvHouseDetailsMap);
        }
        LinearLayout lLayoutMetroCon = (LinearLayout) findViewById(R.id.lLayout_metro_con);

        // 统勤 ---有数据
        if (mZfBaseInfoVOEntity.community != null && mZfBaseInfoVOEntity.community.metrosNearby != null
                && mZfBaseInfoVOEntity.community.metrosNearby.size() > 0) {
            ListView metroListView = (ListView) findViewById(R.id.listView_subway);
            List<TrafficEntity> listSubramfic = mZfBaseInfoVOEntity.community.metrosNearby;
            // 最多展示3条地铁信息
            if (listSubramfic.size() > 3) listSubramfic = listSubramfic.subList(0, 3);
            TrafficEntity subway = listSubramfic.get(0);
            // If the first entry's fields fail to format, the distance falls back to "暂无信息" while
            // the location line is still shown.
            try {
                mTvZfDetailTongQinLeftTitle.setText(String.format("位于%s%s", mZfBaseInfoVOEntity.community.areaName, mZfBaseInfoVOEntity.community.placeName));
                mTvZfDetailTongQinLeftContent.setText(String.format("距%s%d米",
                        subway.lineName + subway.name, subway.distance));
            } catch (Exception e) {
                mTvZfDetailTongQinLeftTitle.setText(String.format("位于%s%s", mZfBaseInfoVOEntity.community.areaName, mZfBaseInfoVOEntity.community.placeName));
                mTvZfDetailTongQinLeftContent.setText("暂无信息");
            }

            metroListView.setAdapter(new CommonAdapter<TrafficEntity>(this, listSubramfic,
                    R.layout.searchhouse_item_xq_subway_listview) {
                @Override
                public void onItemOnClick(TrafficEntity trafficEntity, int position) {
                }

                @Override
                public void convert(View convertView, ComViewHolder holder, TrafficEntity trafficEntity, int position) {
                    if (trafficEntity != null) {
                        TextView tv_line_name = (TextView) holder.getView(R.id.tv_line_name);
                        TextView tv_line_distance = (TextView) holder.getView(R.id.tv_line_distance);
                        //地铁线路颜色固定为#333333
                        tv_line_name.setTextColor(Color.parseColor("#333333"));
                        tv_line_name.setText(trafficEntity.lineName + trafficEntity.name);
                        tv_line_distance.setText(trafficEntity.distance + "m");
                    }
                }
            });
            lLayoutMetroCon.setVisibility(View.VISIBLE);

        } else {
            // 统勤 ---无数据
            try {
                // With no metro data: if community is null this format throws, and the catch uses
                // the listing's own area and place names.
                mTvZfDetailTongQinLeftTitle.setText(String.format("位于%s%s", mZfBaseInfoVOEntity.community.areaName, mZfBaseInfoVOEntity.community.placeName));
                mTvZfDetailTongQinLeftContent.setText("暂无信息");
            } catch (Exception e) {
                mTvZfDetailTongQinLeftTitle.setText(String.format("位于%s%s", mZfBaseInfoVOEntity.zf.areaName, mZfBaseInfoVOEntity.zf.placeName));
                mTvZfDetailTongQinLeftContent.setText("暂无信息");
            }
            if (lLayoutMetroCon != null) {
                lLayoutMetroCon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置 房屋配置 数据（家具家电、电梯）
     */
    private void setHouseConfigurationInfo() {
        findViewById(R.id.view_zf_house_details_6).setVisibility(View.VISIBLE);
        // The adapter draws ticked items in dark text and unticked ones in light grey, each with
        // the icon stored on its entity.
        mTypeEntityCommonAdapter = new CommonAdapter<ZfHouseTypeEntity>(mContext, mTypeEntities, R.layout.searchhouse_item_zf_details_house_configuration_grid) {
            @Override
            public void convert(View convertView, ComViewHolder viewHolder, ZfHouseTypeEntity zfHouseTypeEntity, int position) {
                TextView typeContent = viewHolder.getView(R.id.txt_type_content);
                typeContent.setText(zfHouseTypeEntity.getContent());
                if (zfHouseTypeEntity.isCheck()) {
                    typeContent.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_333333));
                } else {
                    typeContent.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(),R.color.color_bfbfbf));
                }
                viewHolder.setImageResources(R.id.img_type_icon, zfHouseTypeEntity.getIconId());
            }

            @Override
            public void onItemOnClick(ZfHouseTypeEntity zfHouseTypeEntity, int i) {

            }
        };
        mZfDetailsViewGrid.setAdapter(mTypeEntityCommonAdapter);

        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.furnitureAndPackage)) {
            List<String> list = new ArrayList<>();
            // Items are separated by "@" and empty pieces are dropped. A string without "@" counts
            // as a single item.
            if (mZfBaseInfoVOEntity.zf.furnitureAndPackage.contains("@")) {
                for (String s : mZfBaseInfoVOEntity.zf.furnitureAndPackage.split("@")) {
                    if (!TextUtils.isEmpty(s)){
                        list.add(s);
                    }
                }
            } else {
                list.add(mZfBaseInfoVOEntity.zf.furnitureAndPackage);
            }

            findViewById(R.id.view_zf_house_details_6).setVisibility(View.VISIBLE);
            int typeSel = -1;
            boolean hasLift = false;
            for (int i = 0; i < list.size(); i++) {
                for (int j = 0; j < mTypeEntities.size(); j++) {
                    // typeSel is reset for every label. A match in either direction of substring
                    // containment selects that label, and the special names below override it.
                    typeSel = -1;
                    if (mTypeEntities.get(j).getContent().contains(list.get(i)) || list.get(i).contains(mTypeEntities.get(j).getContent())) {
                        typeSel = j;
                    }
                    // These checks do not depend on j, so an item matching one of them resolves on
                    // the first pass. For example, "宽带" is contained in "网络/宽带" and ticks index 3.
                    if ("电视机".contains(list.get(i))) {
                        typeSel = 4;
                    } else if ("天然气/煤气".contains(list.get(i)) || "煤气/天然气".contains(list.get(i))) {
                        typeSel = 12;//天然气
                    } else if ("网络/宽带".contains(list.get(i)) || "宽带/网络".contains(list.get(i))) {
                        typeSel = 3;
                    } else if ("电梯".contains(list.get(i)) || "电梯房".contains(list.get(i))) {//电梯房
                        typeSel = 0;
                        hasLift = true;
                    }

                    // The first match ticks the entity, swaps in its selected icon and stops
                    // scanning labels for this item.
                    if (typeSel >= 0) {
                        mTypeEntities.get(typeSel).setCheck(true);
                        mTypeEntities.get(typeSel).setIconId(typeIconSel[typeSel]);
                        break;
                    }
                }
            }
            mTvZfDetailLift.setText(hasLift ? "有" : "无");
            if (mTypeEntityCommonAdapter != null) {
                // The grid starts limited to five items; the expand toggle in onClick lifts the
                // limit or restores it.
                mTypeEntityCommonAdapter.setLimit(true, 5);
            }
        } else {
            findViewById(R.id.view_zf_house_details_6).setVisibility(View.GONE);
        }
    }

    /**
     * 设置 房源特色 数据
     */
    private void setHouseTS() {
        if (mZfBaseInfoVOEntity != null) {
            ViewStub vs = (ViewStub) findViewById(R.id.view_zf_house_details_liangdian);
            // With no highlights, or with the stub already inflated by an earlier call, the
            // divider is shown and the configuration header is enlarged to stand as the next
            // section.
            if (mZfBaseInfoVOEntity.houseHighlights == null || mZfBaseInfoVOEntity.houseHighlights.size() <= 0 || vs == null) {
                vHouseConfigDivide.setVisibility(View.VISIBLE);
                mTvTitle3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTvTitle3.getLayoutParams();
                layoutParams.topMargin = DeviceUtil.dip2px(mContext, 14f);
                return;
            }

            // A ViewStub can be inflated only once; afterwards findViewById no longer finds it,
            // which is why a null stub is treated as done.
            vs.inflate();

            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView_teSe);
            TextView mTvContent = findViewById(R.id.tv_content_teSe);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            final ESFTeSeAdapter esHouseTeSeAdapter = new ESFTeSeAdapter(this, mZfBaseInfoVOEntity.houseHighlights);
            recyclerView.setAdapter(esHouseTeSeAdapter);
            mTvContent.setText(mZfBaseInfoVOEntity.houseHighlights.get(0).content);
            esHouseTeSeAdapter.setOnItemClicked(new ESFTeSeAdapter.OnItemClicked() {
                @Override
                public void onItemClicked(int position) {
                    // Selecting a highlight shows its text and scrolls one item further, so the
                    // next highlight stays in view. At the last item it scrolls to that item.
                    if (position < 0) {
                        return;
                    }
                    esHouseTeSeAdapter.setSelected(position);
                    mTvContent.setText(mZfBaseInfoVOEntity.houseHighlights.get(position).content);
                    if (position < mZfBaseInfoVOEntity.houseHighlights.size() - 1) {
                        recyclerView.scrollToPosition(position + 1);
                    } else {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
        }
    }


    private void updateDealListUI() {
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.dealList == null || mZfBaseInfoVOEntity.dealList.size() <= 0) {
            return;
        }
        List list = mZfBaseInfoVOEntity.dealList;
        ViewStub vs = (ViewStub) findViewById(R.id.view_zf_house_content_cj);
        // The stub is gone after the first inflate, so a second call adds no duplicate list.
        if (vs == null) {
            return;
        }

        vs.inflate();

        ListView lView = (ListView) findViewById(R.id.lView_CJRecord);
        TextView tvTitle = (TextView) findViewById(R.id.txt_CJ_title);
        findViewById(R.id.txt_cjlist_consult).setOnClickListener(this);
        CJRecordAdapter adapter = new CJRecordAdapter(mContext);
        lView.setAdapter(adapter);
        StringBuilder sb = new StringBuilder();
        sb.append("同小区近期成交 (").append(mZfBaseInfoVOEntity.cjCount).append(")");
        tvTitle.setText(sb.toString());
        adapter.addItem(list);

    }

    /**
     * 查询 相同小区（租）房源在租
     */
    private void onLoadXqOnRentHouseList() {
        Map<String, String> params = new HashMap<>();
        // Reads community.id directly, so this runs only after a response that carried community
        // data.
        params.put("comId", mZfBaseInfoVOEntity.community.id + "");
        params.put("cityCode", AppSettingUtil.getCityNo(mContext));
        params.put("houseId", houseId);
        Util.request("/stewardnew/zf/querySameXqZfHouseV2", params, new CommonResultCallback<ZfDetailRentListResult>(ZfDetailRentListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }

                // Every failure path hides the section and still chains into the nearby request,
                // so the nearby section loads whatever happens here.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                findViewById(R.id.view_zf_house_details_8).setVisibility(View.GONE);
                onLoadGoodHouseList();
            }

            @Override
            public void onResult(ZfDetailRentListResult result) {
                if (isFinishing()) {
                    return;
                }

                if (result == null || !result.success) {
                    findViewById(R.id.view_zf_house_details_8).setVisibility(View.GONE);
                    onLoadGoodHouseList();
                    return;
                }

                if (result.data == null || result.data.zfList == null || result.data.zfList.size() <= 0) {
                    findViewById(R.id.view_zf_house_details_8).setVisibility(View.GONE);
                    onLoadGoodHouseList();
                    return;
                }
                // The header is bound only now; browse() skips section 8 until this view exists.
                mTvTitle8 = findViewById(R.id.zf_house_detail_label_8);
                mTvTitle8.setVisibility(View.VISIBLE);
                mIndicatorHouseRent = (MagicIndicator) findViewById(R.id.indicator_house_rent);
                mListHouseRent = (RecyclerView) findViewById(R.id.list_house_rent);
                refreshXqHouseRent(result.data.zfList);

                TextView tvMore = findViewById(R.id.tv_onrent_more);
                if (tvMore != null) {
                    tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            //统计数据
                            HashMap<String, String> attrs = new HashMap<>();
                            attrs.put("comId", mZfBaseInfoVOEntity.community.id + "");
                            attrs.put("cityCode", mZfBaseInfoVOEntity.community.cityCode);
                            attrs.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                            StatisticUtil.onSpecialEvent("A05267968", attrs);
                            //跳转小区在租列表
                            Bundle bundle = new Bundle();
                            try {
                                bundle.putString("disName", mZfBaseInfoVOEntity.community.name);
                            } catch (Exception e) {
                                bundle.putString("disName", "");
                            }
                            bundle.putString("disId", mZfBaseInfoVOEntity.community.id + "");
                            bundle.putInt("type", 1);
                            bundle.putInt("showType", 2);
                            IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, RegionListActivity.class, bundle);
                        }
                    });
                }

                tvMore.setVisibility(View.VISIBLE);
                findViewById(R.id.view_zf_house_details_8).setVisibility(View.VISIBLE);
                onLoadGoodHouseList();
            }
        });
    }

    private void refreshXqHouseRent(List<ZfDetailRentListResult.ZFS> datas) {
        if (datas == null || datas.size() <= 0) {
            return;
        }

        houseRentTabTitles.clear();
        houseRentTabContents.clear();

        int index = 0;
        int checkTab = -1;
        final List<ZfDetailRentListResult.ZFS> shownTabs = new ArrayList<>();
        for (int i = 0; i < datas.size(); i++) {
            ZfDetailRentListResult.ZFS zfs = datas.get(i);
            // A group becomes a tab only when it has a name and a list. shownTabs stays
            // index-aligned with the title and content lists.
            if (!TextUtils.isEmpty(zfs.name) && zfs.zfList != null) {
                houseRentTabTitles.add(getNameByTypeStr(zfs.name));
                houseRentTabContents.add(zfs.zfList);
                shownTabs.add(zfs);
                try {
                    // For a listing with more than 5 rooms, each added tab becomes the candidate,
                    // so the last tab is chosen. Otherwise the tab whose name equals the room
                    // count is chosen; for example, 2 rooms with tabs "0", "1", "2", "3" picks
                    // index 2.
                    if (mZfBaseInfoVOEntity.zf.room > 5) {
                        checkTab = 6;
                        index = houseRentTabTitles.size() - 1;
                        continue;
                    } else if (Integer.parseInt(datas.get(i).name) == mZfBaseInfoVOEntity.zf.room) {
                        checkTab = mZfBaseInfoVOEntity.zf.room;
                        index = houseRentTabTitles.size() - 1;
                    }
                } catch (Exception e) {
                }
            }
        }
        // The section title uses the count of the first group in the response.
        mTvTitle8.setText(String.format("同小区在租 (%s套)", datas.get(0).count));

        if (houseRentTabTitles == null || houseRentTabTitles.size() <= 0) {
            return;
        }

        layoutManagerHouseRent = new LinearLayoutManager(this);
        layoutManagerHouseRent.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListHouseRent.setLayoutManager(layoutManagerHouseRent);
        mListHouseRent.setHasFixedSize(true);
        // 设置item动画
        mListHouseRent.setItemAnimator(new DefaultItemAnimator());
        // 禁用嵌套滚动
        mListHouseRent.setNestedScrollingEnabled(false);

        zFDetailOnRentAdapter = new ZFDetailOnRentAdapter(this, new ArrayList<>(), houseId);
        // With no matching tab (checkTab −1), the first tab's listings are shown; otherwise the
        // matched tab is selected further down.
        zFDetailOnRentAdapter.setParams(shownTabs.get(0).count, checkTab);
        mListHouseRent.setAdapter(zFDetailOnRentAdapter);
        if (checkTab == -1) {
            zFDetailOnRentAdapter.addAllItems(houseRentTabContents.get(0), true);
        }

        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return houseRentTabTitles == null ? 0 : houseRentTabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(ZFHouseDetailsActivity.this);
                View contentView = LayoutInflater.from(ZFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_zf_rent_tab, null);
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                commonPagerTitleView.setContentView(contentView, layoutParams);

                // The first tab gets 15dp on the left, the last tab 15dp on the right, and 30dp
                // separates the tabs in between.
                if (index == 0) {
                    layoutParams.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15f);
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30f);
                } else if (index == houseRentTabTitles.size() - 1) {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15f);
                } else {
                    layoutParams.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30f);
                }

                final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                // Tab text is the room label plus that group's count, e.g. "二室(4)".
                titleText.setText(houseRentTabTitles.get(index) + "(" + shownTabs.get(index).count + ")");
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
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
                    }
                });
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        // A tap selects the tab, re-parses its name as the room type for the
                        // adapter, reloads the cards and scrolls back to the first card.
                        mCommonNavigator.onPageSelected(index);
                        mCommonNavigator.onPageScrolled(index, 0.0f, 0);
                        int typeName = -1;
                        try {
                            typeName = Integer.parseInt(shownTabs.get(index).name);
                        } catch (Exception e) {

                        }
                        zFDetailOnRentAdapter.setParams(shownTabs.get(index).count, typeName);
                        zFDetailOnRentAdapter.addAllItems(houseRentTabContents.get(index), true);
                        layoutManagerHouseRent.scrollToPosition(0);
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mIndicatorHouseRent.setNavigator(mCommonNavigator);

        // Selects the matched tab only after the navigator has been attached, so the indicator can
        // show it.
        if (checkTab >= 0) {
            mIndicatorHouseRent.onPageSelected(index);
            zFDetailOnRentAdapter.setParams(shownTabs.get(index).count, checkTab);
            zFDetailOnRentAdapter.addAllItems(houseRentTabContents.get(index), true);
        }

        mListHouseRent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only horizontal movement can bring new cards into view, so only then are cards
                // reported.
                if (dx != 0) {
                    browseXqRentHouse();
                }
            }
        });
    }


    private void browseXqRentHouse() {
        if (layoutManagerHouseRent == null) return;
        if (zFDetailOnRentAdapter == null || zFDetailOnRentAdapter.getmList() == null || zFDetailOnRentAdapter.getmList().size() <= 0)
            return;
        // Every card between the first and last visible positions is reported once; the isBrowse
        // flag set on the entity stops repeats on later scrolls.
        int firstPos = layoutManagerHouseRent.findFirstVisibleItemPosition();
        int lastPos = layoutManagerHouseRent.findLastVisibleItemPosition();
        if (firstPos < 0 || lastPos < 0) return;
        for (int i = firstPos; i <= lastPos; i++) {
            ZFEntity zfEntity = zFDetailOnRentAdapter.getmList().get(i);
            if (zfEntity != null && !zfEntity.isBrowse) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("fhId", houseId);
                maps.put("tofhId", String.valueOf(zfEntity.houseId));
                maps.put("houseType", "1");
                maps.put("positionId", String.valueOf(i));
                maps.put("cityCode", String.valueOf(zfEntity.cityCode));
                StatisticUtil.onSpecialEvent("A14125312", maps);
                zfEntity.isBrowse = true;
            }
        }
    }

    private String getNameByTypeStr(String type) {
        String name = "未知";
        // Non-numeric text gives "未知". Negative gives the "all" label and above 5 gives the "more
        // than five" label; for example, "3" gives 三室 and "7" gives 五室以上.
        try {
            int typeInt = Integer.parseInt(type);
            if (typeInt < 0) {
                name = huxingShowNames[0];
            } else if (typeInt > 5) {
                name = huxingShowNames[huxingShowNames.length - 1];
            } else {
                name = huxingShowNames[typeInt];
            }
        } catch (Exception e) {
        }
        return name;
    }

    //请求周边租房列表
    private void onLoadGoodHouseList() {
        Map<String, String> map = new HashMap<>();
        map.put("houseId", houseId);
        Util.request("/stewardnew/zf/queryNearByXqZf", map, new CommonResultCallback<ZfDetailRentListResult>(ZfDetailRentListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                findViewById(R.id.view_zf_house_details_good_house).setVisibility(View.GONE);
            }

            @Override
            public void onResult(ZfDetailRentListResult result) {
                if (isFinishing()) return;
                if (result != null && result.success) {
                    if (result.data != null && result.data.zfList != null && result.data.zfList.size() > 0) {
                        mTvTitle9 = (TextView) findViewById(R.id.zf_house_detail_label_good_house);
                        mIndicatorHouseGood = (MagicIndicator) findViewById(R.id.indicator_good_house);
                        mListHouseGood = (RecyclerView) findViewById(R.id.list_good_house);
                        LinearLayout.LayoutParams params;
                        params = (LinearLayout.LayoutParams) findViewById(R.id.v_goodhouse_line).getLayoutParams();
                        try {
                            // When the same-community section is visible the divider is a thin
                            // inset line; otherwise it is a 10dp full-width gap that separates
                            // this section from the one above.
                            if (findViewById(R.id.view_zf_house_details_8).getVisibility() == View.VISIBLE) {
                                params.height = DeviceUtil.dip2px(mContext, 1);
                                params.leftMargin = DeviceUtil.dip2px(mContext, 22);
                                params.rightMargin = DeviceUtil.dip2px(mContext, 10);
                            } else {
                                params.height = DeviceUtil.dip2px(mContext, 10);
                                params.leftMargin = DeviceUtil.dip2px(mContext, 0);
                                params.rightMargin = DeviceUtil.dip2px(mContext, 0);
                            }
                        } catch (Exception e) {
                        }
                        refreshGoodHouse(result.data.zfList);
                        // Looks up the same tv_onrent_more id as the same-community section and
                        // replaces its click action with this one.
                        TextView tvMore = (TextView) findViewById(R.id.tv_onrent_more);
                        if (tvMore != null) {
                            tvMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DSAgent.onClickView(v);
                                    HashMap<String, String> mapStatis = new HashMap<>();
                                    mapStatis.put("comId", "" + mZfBaseInfoVOEntity.community.id);
                                    mapStatis.put("cityCode", mZfBaseInfoVOEntity.community.cityCode);
                                    mapStatis.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                                    StatisticUtil.onSpecialEvent("A05267968", mapStatis);
                                    Bundle bundle = new Bundle();
                                    try {
                                        bundle.putString("disName", mZfBaseInfoVOEntity.community.name);
                                    } catch (Exception e) {
                                        bundle.putString("disName", "");
                                    }
                                    bundle.putString("disId", mZfBaseInfoVOEntity.community.id + "");
                                    bundle.putInt("type", 1);
                                    bundle.putInt("showType", 2);
                                    IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, RegionListActivity.class, bundle);
                                }
                            });
                        }
                        tvMore.setVisibility(View.VISIBLE);

                        findViewById(R.id.view_zf_house_details_good_house).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(R.id.view_zf_house_details_good_house).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.view_zf_house_details_good_house).setVisibility(View.GONE);
                }
            }
        });
    }

    private void refreshGoodHouse(List<ZfDetailRentListResult.ZFS> zfsList) {
        if (zfsList == null || zfsList.size() <= 0) return;
        houseGoodTabTitles.clear();
        houseGoodTabContents.clear();
        // tabs kept in the same order as the titles, so an index picks matching data
        final List<ZfDetailRentListResult.ZFS> shownTabs = new ArrayList<>();
        for (int i = 0; i < zfsList.size(); i++) {
            ZfDetailRentListResult.ZFS item = zfsList.get(i);
            if (TextUtils.isEmpty(item.name)||item.zfList==null) continue;
            houseGoodTabTitles.add(item.name);
            houseGoodTabContents.add(item.zfList);
            shownTabs.add(item);
        }
        if (houseGoodTabTitles == null || houseGoodTabTitles.size() <= 0) return;
        layoutManagerHouseGood = new LinearLayoutManager(this);
        layoutManagerHouseGood.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListHouseGood.setLayoutManager(layoutManagerHouseGood);
        mListHouseGood.setHasFixedSize(true);
        mListHouseGood.setItemAnimator(new DefaultItemAnimator());
        mListHouseGood.setNestedScrollingEnabled(false);
        zFDetailGoodHouseAdapter = new ZFDetailArroundOnRentAdapter(this, new ArrayList<ZFEntity>(), houseId);
        mListHouseGood.setAdapter(zFDetailGoodHouseAdapter);
        // The first tab's listings load immediately; there is no pre-selection by room count here.
        zFDetailGoodHouseAdapter.addAllItems(houseGoodTabContents.get(0), true);
        final CommonNavigator mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return houseGoodTabTitles == null ? 0 : houseGoodTabTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                final CommonPagerTitleView mCommonPagerTitleView = new CommonPagerTitleView(ZFHouseDetailsActivity.this);
                final View rootView = LayoutInflater.from(ZFHouseDetailsActivity.this).inflate(R.layout.searchhouse_item_zf_goodhouse_tab, null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                mCommonPagerTitleView.setContentView(rootView, params);
                if (index == 0) {
                    params.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                } else if (index == houseGoodTabTitles.size() - 1) {
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                } else {
                    params.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                }
                final TextView titleText = (TextView) mCommonPagerTitleView.findViewById(R.id.tv_title);
                final TextView subtitleText = (TextView) mCommonPagerTitleView.findViewById(R.id.tv_subtitle);
                titleText.setText(houseGoodTabTitles.get(index));
                subtitleText.setText(shownTabs.get(index).description);
                final View vIndector = mCommonPagerTitleView.findViewById(R.id.v_indector);
                mCommonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {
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
                mCommonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        mCommonNavigator.onPageSelected(index);
                        mCommonNavigator.onPageScrolled(index, 0, 0);
                        // A tap reloads the cards with the tapped tab's listings without resetting
                        // the scroll position.
                        zFDetailGoodHouseAdapter.addAllItems(houseGoodTabContents.get(index), true);
                    }
                });
                return mCommonPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        mIndicatorHouseGood.setNavigator(mCommonNavigator);
        mListHouseGood.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0) {
                    browseArroundGoodHouse();
                }
            }
        });
    }

    private void browseArroundGoodHouse() {
        if (layoutManagerHouseGood == null) return;
        if (zFDetailGoodHouseAdapter == null || zFDetailGoodHouseAdapter.getmList() == null || zFDetailGoodHouseAdapter.getmList().size() <= 0)
            return;
        int firstPos = layoutManagerHouseGood.findFirstVisibleItemPosition();
        int lastPos = layoutManagerHouseGood.findLastVisibleItemPosition();
        if (firstPos < 0 || lastPos < 0) return;
        // Reports each visible nearby card once, using the same isBrowse flag as the
        // same-community list.
        for (int i = firstPos; i <= lastPos; i++) {
            ZFEntity zfEntity = zFDetailGoodHouseAdapter.getmList().get(i);
            if (zfEntity != null && !zfEntity.isBrowse) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("fhId", houseId);
                maps.put("tofhId", String.valueOf(zfEntity.houseId));
                maps.put("houseType", "1");
                maps.put("positionId", String.valueOf(i));
                maps.put("cityCode", String.valueOf(zfEntity.cityCode));
                StatisticUtil.onSpecialEvent("A56969216", maps);
                zfEntity.isBrowse = true;
            }
        }
    }

    /**
     * 获取猜您喜欢房源列表
     */
    private void onLoadNearHouseList() { // 猜你喜欢

        // Needs the full detail for the city code and id; the request asks for ten
        // recommendations.
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null) return;

        Map<String, String> map = new HashMap<>();
        map.put("cityCode", TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.cityCode) ? "" : mZfBaseInfoVOEntity.zf.cityCode);
        map.put("houseId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
        map.put("limit", "10");

        com.belrario.common.http.Util.request("/stewardnew/zf/queryZfDetailRecommend", map, new CommonResultCallback<ZFDetailULikeDataResult>(ZFDetailULikeDataResult.class) {
            @Override
            public void onResult(ZFDetailULikeDataResult result) {
                if (isFinishing()) return;
                if (null != result && result.success) {
                    if (null != result.data && null != result.data.result && result.data.result.size() > 0) {
                        mTvTitle7 = (LinearLayout) findViewById(R.id.view_zf_house_details_5);
                        mTvTitle7.setVisibility(View.VISIBLE);
                        TextView mMore = (TextView) findViewById(R.id.tv_zf_like_more);
                        // Only the first four are shown. With more than four, a link opens the
                        // full recommendation list.
                        if (result.data.result.size() > 4) {
                            mZfItemEntityList = result.data.result.subList(0, 4);
                            mMore.setVisibility(View.VISIBLE);
                            mMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DSAgent.onClickView(v);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("type", 3);
                                    bundle.putInt("showType", 4);
                                    IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, RegionListActivity.class, bundle);
                                }
                            });
                        } else {
                            mZfItemEntityList = result.data.result;
                            mMore.setVisibility(View.GONE);
                        }
                        String imageConfig = HouseUtil.getImageConfig(mContext);
                        mItemEntityCommonAdapter = new CommonAdapter<ZFEntity>(mContext, mZfItemEntityList, R.layout.item_zf) {

                            @Override
                            public void convert(View view, ComViewHolder holder, ZFEntity item, int position) {

                                // Each recommendation is reported once, the first time its row is
                                // drawn, together with its recommendation metadata.
                                if (!item.isBrowse) {
                                    ABG0001 abg0001 = new ABG0001();
                                    abg0001.cityId = AppSettingUtil.getCityNo(mContext);
                                    abg0001.pageId = "330001";
                                    abg0001.content = new ABG0001.Content();
                                    abg0001.content.typeId = "5";
                                    abg0001.location = new ABG0001.Location();
                                    abg0001.location.areaId = "3010";
                                    abg0001.content.typeValue = String.valueOf(item.houseId);
                                    abg0001.content.sign = TextUtils.isEmpty(item.sign) ? "" : item.sign;
                                    abg0001.content.recommendScore = item.recommendScore <= 0 ? "" : item.recommendScore + "";
                                    abg0001.content.uniqueKey = TextUtils.isEmpty(item.uniqueKey) ? "" : item.uniqueKey;
                                    abg0001.content.recommendReasons = TextUtils.isEmpty(item.recommendReasons) ? "" : item.recommendReasons;
                                    abg0001.location.positionId = String.valueOf(position);
                                    StatisticUtil.onSpecialEvent("ABG0001", JSON.toJSONString(abg0001));
                                    item.isBrowse = true;
                                }

                                // The last row hides its divider line.
                                if (position == mZfItemEntityList.size() - 1) {
                                    holder.setVisibility(R.id.zf_lien, View.INVISIBLE);
                                } else {
                                    holder.setVisibility(R.id.zf_lien, View.VISIBLE);
                                }

                                // The VR and video icons are shown only when state is 1. Other
                                // states hide them.
                                if (item.state == 1) {
                                    ImageView imgIndex = (ImageView) holder.getView(R.id.iv_zf_video);
                                    ImageView ivVr = (ImageView) holder.getView(R.id.iv_zf_vr);
                                    TextView tvVr = (TextView) holder.getView(R.id.tv_zf_vr);
                                    if (item.vrHouse) {
                                        mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.list_vr_anim, ivVr, null, null);
                                        ivVr.setVisibility(View.VISIBLE);
                                        tvVr.setVisibility(View.VISIBLE);
                                        imgIndex.setVisibility(View.GONE);
                                    } else {
                                        ivVr.setVisibility(View.GONE);
                                        tvVr.setVisibility(View.GONE);
                                        if (item.videoHouse) {
                                            imgIndex.setVisibility(View.VISIBLE);
                                        } else {
                                            imgIndex.setVisibility(View.GONE);
                                        }
                                    }
                                } else {
                                    holder.setVisibility(R.id.iv_zf_vr, View.GONE);
                                    holder.setVisibility(R.id.tv_zf_vr, View.GONE);
                                    holder.setVisibility(R.id.iv_zf_video, View.GONE);
                                }
                                ImageView imageView = (ImageView) holder.getView(R.id.iv_zf_pic);
                                PictureDisplayerUtil.displayCirclePic(TextUtils.isEmpty(item.imageUrl) ? "" : (item.imageUrl + imageConfig), imageView, 4);

                                holder.setText(R.id.tv_zf_title, TextUtils.isEmpty(item.title) ? "暂无" : item.title);
                                StringBuilder info = new StringBuilder();
                                // Info line: for example, 2 rooms and 1 hall, area 80, orientation
                                // 南 and community X give "2室1厅/", then the formatted area with m²,
                                // "/南" and "/X". The room part is skipped when both counts are 0.
                                if (item.room != 0 || item.parlor != 0) {
                                    info.append(String.format(Locale.CHINA, "%d室%d厅/", item.room, item.parlor));
                                }
                                info.append(String.format("%sm²", HouseUtil.formantDot(item.buildingArea)));
                                info.append(!TextUtils.isEmpty(item.orientation) ? String.format("/%s", item.orientation) : "");
                                info.append(String.format("/%s", item.comName));
                                holder.setText(R.id.tv_zf_base_info, info.toString());
                                if (item.rentPrice > 0) {
                                    holder.setText(R.id.tv_zf_price, HouseUtil.formantDot(item.rentPrice));
                                } else {
                                    holder.setText(R.id.tv_zf_price, mContext.getString(R.string.have_no_price));
                                }

                                TagGroup tagGroup = (TagGroup) holder.getView(R.id.tg_zf_tag);
                                tagGroup.removeAllViews();
                                String tags = item.tags;
                                if (TextUtils.isEmpty(tags)) {
                                    tagGroup.setVisibility(View.GONE);
                                } else {
                                    // Tags are separated by "@"; an empty tag string hides the
                                    // group.
                                    String[] tempStr = tags.split("@");
                                    if (tempStr != null && tempStr.length > 0) {
                                        tagGroup.removeAllViews();
                                        tagGroup.setVisibility(View.VISIBLE);
                                        HouseUtil.setLargeListTag(mContext, tempStr, tagGroup, 1, 1);
                                    } else {
                                        tagGroup.setVisibility(View.GONE);
                                    }
                                }

                                TextView districtTv = (TextView) holder.getView(R.id.tv_esfList_base_district);
                                districtTv.setText(String.format("%s·%s", item.areaName, item.placeName));
                                districtTv.setVisibility(View.VISIBLE);

                                TextView tvTag = (TextView) holder.getView(R.id.tv_house_tag);
                                if (!TextUtils.isEmpty(item.recommendReasons)) {
                                    tvTag.setText(item.recommendReasons);
                                    tvTag.setVisibility(View.VISIBLE);
                                } else {
                                    tvTag.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onItemOnClick(ZFEntity item, int position) {
                                // A tap opens a new detail page for that listing, reports the
                                // click and saves it to the viewing history.
                                Bundle bundle = new Bundle();
                                bundle.putString("houseId", String.valueOf(item.houseId));
                                bundle.putString("houseType", String.valueOf(1));
                                IntentUtil.gotoActivity(mContext, ZFHouseDetailsActivity.class, bundle);

                                AZX0001 azx0001 = new AZX0001();
                                azx0001.fhId = houseId;
                                azx0001.tofhId = String.valueOf(item.houseId);
                                azx0001.positionId = String.valueOf(position);
                                azx0001.cityCode = item.cityCode;
                                azx0001.sign = TextUtils.isEmpty(item.sign) ? "" : item.sign;
                                azx0001.recommendScore = item.recommendScore <= 0 ? "" : item.recommendScore + "";
                                azx0001.uniqueKey = TextUtils.isEmpty(item.uniqueKey) ? "" : item.uniqueKey;
                                azx0001.recommendReasons = TextUtils.isEmpty(item.recommendReasons) ? "" : item.recommendReasons;
                                StatisticUtil.onSpecialEvent("AZX0001", JSON.toJSONString(azx0001));

                                SeeHouseRecordUtils.saveSeeHouseRecord(mContext, new SeeHouseRecord(Long.valueOf(item.houseId), System.currentTimeMillis(), JSON.toJSONString(item), 1));
                            }
                        };
                        if (mEsHouseDetailViewlistFangyuan != null) {
                            mEsHouseDetailViewlistFangyuan.setAdapter(mItemEntityCommonAdapter);
                        }
                    } else {
                        findViewById(R.id.view_zf_house_details_5).setVisibility(View.GONE);
                    }
                } else {
                    findViewById(R.id.view_zf_house_details_5).setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // A failed recommendation request hides the section instead of showing an error.
                findViewById(R.id.view_zf_house_details_5).setVisibility(View.GONE);
            }

        });
    }

    /**
     * 加载房源图片
     */
    private void onLoadZFHouseImage() { // 获取房屋图片

        Map map = new HashMap();
        map.put("comId", "" + mZfBaseInfoVOEntity.zf.comId);
        map.put("houseId", mZfBaseInfoVOEntity.zf.houseId + "");
        map.put("houseType", "1");
        com.belrario.common.http.Util.request("/stewardnew/house/queryHouseImage", map, new CommonResultCallback<NewHouseImageResult>(NewHouseImageResult.class) {

            @Override
            public void onResult(NewHouseImageResult result) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // On an unsuccessful result the carousel stays hidden and the list image is shown
                // as the static cover with the thumbnail suffix.
                if (result.success) {
                    setHouseImages(result.data);
                } else {
                    if (mEsHouseDetailTxtImgCount != null) {
                        mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
                    }
                    if (top_img_pic == null) {
                        return;
                    }
                    if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.imageUrl)) {
                        PictureDisplayerUtil.display(mZfBaseInfoVOEntity.zf.imageUrl + CommonUtils.thunBinImg(ZFHouseDetailsActivity.this),
                                top_img_pic, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
                    }
                    mViewPage.setVisibility(View.GONE);

                    top_img_pic.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // On a request error only the counter is hidden; whatever cover is showing stays.
                if (mEsHouseDetailTxtImgCount != null) {
                    mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    
    private void setHouseImages(NewHouseImageResult.HouseInfo imagesInfo) {
        if (imagesInfo != null) {
            // imagesList is cleared first so a reload does not append to the previous photos.
            imagesList.clear();
            ArrayList<BaseHouseImagesList.BaseHouseImages> images = new ArrayList<>();
            ArrayList itemList = new ArrayList();
            boolean hasVr = false;
            boolean hasVideo = false;
            // VR takes priority over video: a listing with a VR entry of non-zero status never
            // shows its video. The marker types 990 and 991 tell the adapter the item is VR or
            // video.
            if (imagesInfo.houseVr != null 
                    && imagesInfo.houseVr.status != 0){
                itemList.add(new PhotoTypeLayout.TypeItem(PhotoType.VR));
                hasVr = true;
                BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                houseImage.setHttpsUrl(imagesInfo.houseVr.imageUrl);
                houseImage.setVrUrl(imagesInfo.houseVr.vrUrl);
                houseImage.setName("VR");
                houseImage.setVrType(imagesInfo.houseVr.type);
                houseImage.setType(990);
                houseImage.setPhotoType(PhotoType.VR);
                images.add(houseImage);
                // Only type-1 VR entries become the guided-tour url, and the tour block appears
                // only for the particular tour host.
                if (imagesInfo.houseVr.type == 1){
                    mVrUrl = imagesInfo.houseVr.vrUrl;
                    if(mVrUrl.contains("beyond.3dnest.cn")){
                        showVrDaiKanUI();
                    }
                }
                if (mZfBaseInfoVOEntity != null 
                        && mZfBaseInfoVOEntity.zf != null){
                    // The entity's vrUrl is updated so chat and share messages built later carry
                    // the VR link.
                    mZfBaseInfoVOEntity.zf.vrUrl = imagesInfo.houseVr.vrUrl;
                }
                
            } else if (imagesInfo.houseVideo != null){
                itemList.add(new PhotoTypeLayout.TypeItem(PhotoType.VIDEO));
                hasVideo = true;
                BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                houseImage.setHttpsUrl(imagesInfo.houseVideo.imageUrl);
                houseImage.setVideoUrl(imagesInfo.houseVideo.videoUrl);
                houseImage.setName("视频");
                houseImage.setType(991);
                houseImage.setPhotoType(PhotoType.VIDEO);
                images.add(houseImage);
                
                
            }
            // 室内图、户型图
            List<HouseImageEntity> internal_list = new ArrayList<>();
            List<HouseImageEntity> layout_list = new ArrayList<>();
            if (imagesInfo.houseImageList != null && imagesInfo.houseImageList.size() > 0) {
                for (HouseImageEntity houseImageEntity : imagesInfo.houseImageList) {
                    // Type 1 images are floor plans and every other type is an interior photo.
                    // This split fixes the carousel order: VR or video, then interiors, then floor
                    // plans.
                    if (houseImageEntity.type == 1){
                        layout_list.add(houseImageEntity);
                    }else {
                        internal_list.add(houseImageEntity);
                    }
                }


            }
            if (internal_list.size() > 0){
                itemList.add(new PhotoTypeLayout.TypeItem(PhotoType.IMAGE));
            }
            if (layout_list.size() > 0){
                itemList.add(new PhotoTypeLayout.TypeItem(PhotoType.LAYOUT));
            }
            // Type tabs appear only when at least two media types exist; with one type they would
            // add nothing.
            if (itemList.size() > 1){
                mPhotoTypeLayout.setVisibility(View.VISIBLE);
                mPhotoTypeLayout.addTypeItem(itemList);
                mPhotoTypeLayout.changeState(0);
            }
            // With no VR, no video and no photos, the list image (or a placeholder) is shown as
            // the cover and the carousel is never filled.
            if (!hasVr 
                    && !hasVideo
                    && (imagesInfo.houseImageList == null
                        || imagesInfo.houseImageList.size() <= 0)){
                if (mEsHouseDetailTxtImgCount != null){//无图
                    mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
                }
                if (top_img_pic == null) {
                    return;
                }
                //无图替换加载
                if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.imageUrl)) {
                    mViewPage.setVisibility(View.GONE);
                    top_img_pic.setVisibility(View.VISIBLE);
                    PictureDisplayerUtil.display(mZfBaseInfoVOEntity.zf.imageUrl + CommonUtils.thunBinImg(this), top_img_pic, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
                } else {
                    top_img_pic.setImageResource(PictureDisplayerUtil.NO_HOUSE_PICTURE_MIDDLE);
                }
                return;
            }else {
                for (HouseImageEntity imageEntity : internal_list) {
                    BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                    houseImage.setHttpsUrl(imageEntity.imagePath);
                    houseImage.setType(imageEntity.type);
                    if (!TextUtils.isEmpty(imageEntity.typeString)) {
                        houseImage.setName(imageEntity.typeString);
                    } else {
                        houseImage.setName("");
                    }
                    houseImage.setPhotoType(PhotoType.IMAGE);
                    images.add(houseImage);
                }
                for (HouseImageEntity imageEntity : layout_list) {
                    BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                    houseImage.setHttpsUrl(imageEntity.imagePath);
                    houseImage.setType(imageEntity.type);
                    if (!TextUtils.isEmpty(imageEntity.typeString)) {
                        houseImage.setName(imageEntity.typeString);
                    } else {
                        houseImage.setName("");
                    }
                    houseImage.setPhotoType(PhotoType.LAYOUT);
                    images.add(houseImage);
                }
                if (imageAdapter != null){
                    imageAdapter.addItems(images);
                    mViewPage.scrollToPosition(0);
                }

                // The counter reads imagesList, the list shared with the adapter. With one photo
                // or none it is hidden; otherwise it starts at "1/N".
                if (imagesList.size() <= 1) {
                    mEsHouseDetailTxtImgCount.setVisibility(View.INVISIBLE);
                    if (mEsHouseDetailTxtImgCount != null) {
                        mEsHouseDetailTxtImgCount.setText(0 + "/" + imagesList.size());
                    }
                } else {
                    mEsHouseDetailTxtImgCount.setVisibility(View.VISIBLE);
                    if (mEsHouseDetailTxtImgCount != null) {
                        mEsHouseDetailTxtImgCount.setText(1 + "/" + imagesList.size());
                    }
                }
                // 延迟后由默认图切换到轮播
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (top_img_pic != null) {
                            if (mViewPage != null) {
                                top_img_pic.setVisibility(View.GONE);
                                mViewPage.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                },500);
            }
        }


    }

    // 房源标签
    private void tagsList() {
        String[] mHouseDetailTags = null;
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.tags)) {
            // Tags are separated by "@"; with no tags the group is hidden.
            mHouseDetailTags = mZfBaseInfoVOEntity.zf.tags.split("@");
        }
        if (mHouseDetailTags == null) {
            mEsHouseDetailTag.setVisibility(View.GONE);
        } else {
            mEsHouseDetailTag.removeAllViews();
            mEsHouseDetailTag.setVisibility(View.VISIBLE);
            HouseUtil.setLargeListTagMore(mContext, mHouseDetailTags, mEsHouseDetailTag, 1, 1);
            try {
                // A featured tag triggers one report per page; showStarHouse is cleared on the
                // first send.
                if (mZfBaseInfoVOEntity.zf.tags.contains("精选好房") && showStarHouse) {
                    showStarHouse = false;
                    Map<String, String> mapXRG = new HashMap<>();
                    mapXRG.put("fhId", mZfBaseInfoVOEntity.zf.houseId + "");
                    mapXRG.put("userId", UserInfoUtil.getId(this) + "");
                    mapXRG.put("cityCode", mZfBaseInfoVOEntity.zf.cityCode);
                    mapXRG.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A61100288", mapXRG);
                }
            } catch (Exception e) {
            }
        }
    }

    private void initConsultingView() {
        ivLlayoutConsulting.setVisibility(View.VISIBLE);
        // The consult guide overlay appears only while the settings flag is still set.
        if (AppSettingUtil.getIsShowConsultGuide(mContext)) {
            rlZfConsultingGuide.setVisibility(View.VISIBLE);
        }
    }

    private void setAgentEvaluationInfo(){
        final View view = findViewById(R.id.view_zf_house_details_3);
        
        final View rlEvaluation = findViewById(R.id.ly_fangping);
        final TextView tvTitle = (TextView) findViewById(R.id.tv_fp_title);
        final TextView tvmore = (TextView) findViewById(R.id.tv_fp_more);
        final ImageView imgHead = (ImageView) findViewById(R.id.iv_fp_agent);
        final TextView  tvEducationTag = (TextView) findViewById(R.id.tv_fp_education_tag);
        final ImageView ivAgentLabel = (ImageView) findViewById(R.id.im_fp_tag);
        final TextView tvName = (TextView) findViewById(R.id.tv_fp_name);
        final TextView tvScore = (TextView) findViewById(R.id.tv_fp_scroce);
        final ImageView imgCard = (ImageView) findViewById(R.id.iv_fp_card);
        final TextView tvContent = (TextView) findViewById(R.id.tv_fp_content);
        final ImageView imgMsg = (ImageView) findViewById(R.id.iv_fp_message);
        final ImageView imgPhone = (ImageView) findViewById(R.id.iv_fp_phone);
        final TextView tvSubContent = (TextView) findViewById(R.id.tv_fp_desc);
        final TextView tvQuestionTitle = (TextView) findViewById(R.id.tv_question_title);
        final TagGroup taggroup = (TagGroup) findViewById(R.id.zf_detail_question_tag);

        // The review block is shown only when the response carries a reviewing agent; otherwise
        // the question header below is enlarged to lead the section.
        if(null != mZfBaseInfoVOEntity && null != mZfBaseInfoVOEntity.agent){

            view.setVisibility(View.VISIBLE);

            final AgentEntity entity = mZfBaseInfoVOEntity.agent;

            // 经纪人状态
            if (entity.state == 1) {
                //经纪人信息有效
                imgMsg.setVisibility(View.VISIBLE);
                imgPhone.setVisibility(View.VISIBLE);
            } else {
                //经纪人信息无效
                imgMsg.setVisibility(View.INVISIBLE);
                imgPhone.setVisibility(View.INVISIBLE);
            }

            tvSubContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    gotoAgentList();
                }
            });

            tvmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    gotoAgentList();
                }
            });

            tvTitle.setText("经纪人房评(" + mZfBaseInfoVOEntity.zf.dpCount + ")");

            imgCard.setVisibility(View.VISIBLE);

            PictureDisplayerUtil.display(entity.portrait, imgHead, R.mipmap.default_agent, R.mipmap.default_agent);

            if (TextUtils.isEmpty(entity.headTag)) {
                tvEducationTag.setVisibility(View.GONE);
            } else {
                tvEducationTag.setVisibility(View.VISIBLE);
                tvEducationTag.setText(entity.headTag);
            }

            tvName.setText(entity.name);
            // A score of 0 or below shows "5.0分".
            tvScore.setText(entity.score > 0.0 ? String.valueOf(entity.score) + "分" : "5.0分");

            // Shows the served-customer count unless it is missing or "0".
            if (!TextUtils.isEmpty(entity.servicePersonCount) && !entity.servicePersonCount.equals("0")) {
                tvContent.setText(String.format("总接待客户%s人", entity.servicePersonCount));
            } else {
                tvContent.setText("该经纪人暂无带看");
            }

            if (entity.tagsNew != null && entity.tagsNew.size() > 0) {
                ivAgentLabel.setVisibility(View.VISIBLE);
                switch (entity.tagsNew.get(0)) {
                    case "年度TOP经纪人":
                    case "年度精英":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag1);
                        break;
                    case "小区专家":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag2);
                        break;
                    case "片区专家":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag3);
                        break;
                    case "片区TOPSALES":
                    case "片区之星":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag4);
                        break;
                    case "学区专家":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag5);
                        break;
                    case "正能量之星":
                        ivAgentLabel.setBackgroundResource(R.mipmap.esf_detail_tag6);
                        break;
                    default:
                        ivAgentLabel.setVisibility(View.GONE);
                        break;
                }
            }

            tvSubContent.setText(entity.commentInfo);

            findViewById(R.id.ly_fpagent_head).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);

                    // The agent home page opens only for agents with an id and state 1; an agent
                    // without an id shows a toast.
                    if (!TextUtils.isEmpty(entity.workerId)) {
                        if (entity.state == 1) {
                            Bundle b = new Bundle();
                            b.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + entity.workerId);
                            b.putString("title", "经纪人主页");
                            b.putBoolean("showShare", true);
                            CommonH5Activity.start(ZFHouseDetailsActivity.this, b, true);
                        }
                    } else {
                        CommonUtils.toast(mContext, "暂时无法查看", 2);
                    }
                }
            });

            imgMsg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // The message button always sends a fixed greeting, with consult type −1.
                    autoAnswerMsg = "您好，我想了解一下这套房。";
                    goToConstactAgent(entity, "", -1);
                }
            });

            imgPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    try {
                        final String mainNum = entity.mainNum;
                        final String extNum = entity.extNum;
                        final String mobile = entity.mobile;
                        if (entity.state == 1) {

                            CommonUtils.onCallAgentPhone(ZFHouseDetailsActivity.this, mainNum, extNum, mobile, entity.mainExtNum);

                        } else {
                            CommonUtils.toast(mContext, "暂时无法联系", 2);
                        }
                    } catch (Exception ignored) {
                    }
                }
            });

            imgCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (entity != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", entity.workerId));
                        bundle.putString("title", "经纪人执业认证");
                        bundle.putBoolean("showShare", false);
                        CommonH5Activity.start(ZFHouseDetailsActivity.this, bundle, true);
                    }
                }
            });
            rlEvaluation.setVisibility(View.VISIBLE);

        }else{

            rlEvaluation.setVisibility(View.GONE);
            tvQuestionTitle.setTextSize(20f);
        }
        // Quick-question tags are added whether or not an agent review exists.
        initQuestionTaggroup(taggroup);
    }

    private void getSelfHelpData(){
        Map<String, String> params = new HashMap<>();
        params.put("houseId",houseId);
        params.put("rsType","1");
        // The request parameters are passed through VerifyUtil.getKeyMap before sending.
        VerifyUtil.getKeyMap(ZFHouseDetailsActivity.this,params);
        Util.request("/stewardnew/owner/queryOwnerRecommend", params, new CommonResultCallback<SelfHelpDataResult>(SelfHelpDataResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (isFinishing()) {
                    return;
                }
            }

            @Override
            public void onResult(SelfHelpDataResult result) {
                if (isFinishing()) {
                    return;
                }
                // The review block is inflated only when the response carries the owner's own
                // recommendation.
                if(result.success && null != result.data && null != result.data.recommendBySelf) {
                    initReview(result.data.recommendBySelf);
                }
            }
        });
    }

    private void initReview(final ReviewContentBean reviewContentBean) {
        if (reviewContentBean == null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.view_zf_house_details_7);
        // The stub inflates once; a second call returns before touching the views.
        if (stub != null) {
            stub.inflate();
        } else {
            return;
        }
        mTvTitle4 = (TextView) findViewById(R.id.tv_esf_detail_title4);
        final TextView updateTime = (TextView) findViewById(R.id.txt_review_update_time);
        final TextView txtReviewContent = (TextView) findViewById(R.id.txt_review_content);
        final TextView txtReviewAll = (TextView) findViewById(R.id.txt_review_look_allTxt);
        MyGridView mGrImage = (MyGridView) findViewById(R.id.view_review_image_list);
        final String content1 = reviewContentBean.content;
        final int contNum;
        if (reviewContentBean.updateTime > 0) {
            updateTime.setText(TimeUtil.formatTime(reviewContentBean.updateTime, "yyyy-MM-dd") + "更新");
        }
        final XQImageAdapter xqImageAdapter = new XQImageAdapter(ZFHouseDetailsActivity.this);
        xqImageAdapter.isOwner = true;
        if (!TextUtils.isEmpty(content1)) {
            //存在文字内容
            //固定行数2行可以显示的文字个数
            float measureText = txtReviewContent.getPaint().measureText(content1);
            float width = getWindowManager().getDefaultDisplay().getWidth() - txtReviewContent.getPaddingLeft() - txtReviewContent.getPaddingRight();
            float v = measureText / width;
            final int fontNum = (int) (content1.length() / v * 2.0F);//两行的文字个数
            contNum = content1.length();
            txtReviewContent.setText(content1.replace("<br>", "\n"));
            txtReviewAll.setVisibility(View.GONE);
            final int listSize = reviewContentBean.imageVideoUrlList != null ? reviewContentBean.imageVideoUrlList.length : 0;//用于在下面的监听中获取对应的接口图片个数
            final ViewTreeObserver vto = txtReviewContent.getViewTreeObserver();
            // Runs once, after the first layout, when the real line count is known, and then
            // removes itself.
            ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    int lineCounts = txtReviewContent.getLineCount();
                    if (vto.isAlive()) {
                        vto.removeOnPreDrawListener(this);
                    }
                    // Two or more lines, or more than four media items, cut the text to the
                    // estimated two lines and show the full-text toggle.
                    if (lineCounts >= 2 || listSize > 4) {//如果加载后文本的行数不少于两行,或者存在四张以上的图片都显示展开更多
                        txtReviewAll.setVisibility(View.VISIBLE);
                        txtReviewContent.setText(content1.substring(0, contNum > fontNum ? fontNum : contNum).replace("<br>", "\n"));
                    } else {
                        txtReviewAll.setVisibility(View.GONE);
                        txtReviewContent.setText(content1.replace("<br>", "\n"));//显示全部的文本
                    }
                    return true;
                }
            };
            //将布局监听设置给textview
            vto.addOnPreDrawListener(onPreDrawListener);
            //改变文字
            txtReviewAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Collapsing restores the scroll position saved when the text was expanded, so
                    // the page does not jump away from the review.
                    if (isReviewOpen) {
                        txtReviewAll.setText("全文");
                        txtReviewContent.setMaxLines(2);
                        txtReviewContent.setText(content1.substring(0, contNum > fontNum ? fontNum : contNum).replace("<br>", "\n"));
                        mPSvContainer.setScrollY(scrollHeight3);
                        xqImageAdapter.setShowAll(false);
                    } else {
                        txtReviewAll.setText("收起");
                        txtReviewContent.setMaxLines(Integer.MAX_VALUE);
                        txtReviewContent.setText(content1.replace("<br>", "\n"));
                        scrollHeight3 = mPSvContainer.getScrollY();
                        xqImageAdapter.setShowAll(true);
                    }
                    xqImageAdapter.notifyDataSetChanged();
                    isReviewOpen = !isReviewOpen;
                }
            });
        } else if (reviewContentBean.imageVideoUrlList != null && reviewContentBean.imageVideoUrlList.length > 4) {
            txtReviewAll.setVisibility(View.VISIBLE);
        } else {
            txtReviewAll.setVisibility(View.GONE);
        }

        // Media urls carry their kind as a "?type=video" or "?type=image" suffix. The suffix is
        // cut off, and videos get a frame url as thumbnail: "a.mp4?type=video" becomes video
        // "a.mp4" with thumbnail "a.mp4?vframe/jpg/offset/1".
        if (reviewContentBean.imageVideoUrlList != null && reviewContentBean.imageVideoUrlList.length > 0) {
            //如果存在点评图片就刷新显示
            if (mGrImage != null) {
                if (mGrImage.getVisibility() == View.GONE) {
                    mGrImage.setVisibility(View.VISIBLE);
                }
            }
            // A review with media but no text hides the text and its toggle.
            if (TextUtils.isEmpty(content1)) {
                txtReviewAll.setVisibility(View.GONE);
                txtReviewContent.setVisibility(View.GONE);
            }
            mGrImage.setAdapter(xqImageAdapter);
            ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
            for (String s1 : reviewContentBean.imageVideoUrlList) {
                BaseHouseImagesList.BaseHouseImages images = new BaseHouseImagesList.BaseHouseImages();
                if (!TextUtils.isEmpty(s1)) {
                    if (s1.contains("?type=video")) {
                        int i = s1.indexOf("?type=video");
                        if (i < 0) {
                            i = s1.length();
                        }
                        images.setVideoUrl(s1.substring(0, i));
                        images.setHttpsUrl(s1.substring(0, i) + "?vframe/jpg/offset/1");
                        images.setPhotoType(PhotoType.VIDEO);
                    } else {
                        int i = s1.indexOf("?type=image");
                        if (i < 0) {
                            i = s1.length();
                        }
                        images.setHttpsUrl(s1.substring(0, i));
                        images.setPhotoType(PhotoType.IMAGE);
                    }
                    imagesList.add(images);
                }
            }
            xqImageAdapter.addItem(imagesList, false);
        } else {
            if (mGrImage != null && mGrImage.getVisibility() == View.VISIBLE) {
                mGrImage.setVisibility(View.GONE);
            }
        }
    }

    private void initQuestionTaggroup(TagGroup questionTaggroup) {
        String[] questions = {
                "还可以优惠吗？",
                "房子在几层？",
                "可以约看房吗？",
                "整租还是合租？",
                "有电梯吗？",
                "再发几张房源照片？"
        };
        // Each tag sends its own text as the preset question and reports its index as the type.
        for (int i = 0; i < questions.length; i++) {
            final String s = questions[i];
            TextView questionTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_zf_qeustion_tag_item, null);
            questionTag.setText(s);
            final int finalI = i;
            questionTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mZfBaseInfoVOEntity == null) {
                        return;
                    }
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("fhId", houseId);
                    maps.put("houseType", "1");
                    maps.put("type", String.valueOf(finalI));
                    StatisticUtil.onSpecialEvent("A38869760", maps);
                    autoAnswerMsg = s;
                    // Routing order, as in onClick: the extras agent first, then the first agent
                    // when a promotion id exists, otherwise the generic consult.
                    if (houseCardAgent != null) {
                        goToConstactAgent(houseCardAgent, "", -1);
                    } else if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                        AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                        goToConstactAgent(agentEntity, "", -1);
                    } else {
                        gotoConsulting();
                    }
                }
            });
            questionTaggroup.addView(questionTag);
        }
    }

    private void initBottomQuestionTaggroup(LinearLayout questionTaggroup) {
        // Short labels and full questions are index-aligned; the tapped label sends the full
        // sentence at the same index.
        String[] questions = {"优惠", "能看房吗", "有地铁吗", "有电梯吗", "整租还是合租"};
        final String[] cardsWords = {"现在租房有优惠吗？", "什么时候方便看房呢？", "附近有地铁吗？", "这个房子有电梯吗？", "这个房子是整租还是合租？"};
        for (int i = 0; i < questions.length; i++) {
            final String s = questions[i];
            TextView questionTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_zf_bottom_qeustion_tag_item, null);
            questionTag.setText(s);
            final int finalI = i;
            questionTag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mZfBaseInfoVOEntity == null) {
                        return;
                    }
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("fhId", houseId);
                    maps.put("houseType", "1");
                    maps.put("description", s);
                    StatisticUtil.onSpecialEvent("A62715904", maps);
                    autoAnswerMsg = cardsWords[finalI];
                    if (houseCardAgent != null) {
                        goToConstactAgent(houseCardAgent, "", -1);
                    } else if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                        AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                        goToConstactAgent(agentEntity, "", -1);
                    } else {
                        gotoConsulting();
                    }
                }
            });
            // Only the first tag gets the hot icon in front of its text.
            if (s.equals("优惠")) {
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_zf_detail_question_hot);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                questionTag.setCompoundDrawables(drawable, null, null, null);
                questionTag.setCompoundDrawablePadding(DeviceUtil.dip2px(mContext, 2.0F));
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.rightMargin = DimensionUtil.dpToPx(5);
            questionTag.setLayoutParams(layoutParams);
            questionTaggroup.addView(questionTag);
        }
    }

    private void gotoAgentList() {
        // The listing summary built here is handed to the agent review list screen.
        HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
        houseMsgEntity.houseType = "1";
        houseMsgEntity.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
        houseMsgEntity.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
        houseMsgEntity.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
        houseMsgEntity.title = mZfBaseInfoVOEntity.zf.title;
        houseMsgEntity.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
        houseMsgEntity.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
        houseMsgEntity.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
        houseMsgEntity.fitment = mZfBaseInfoVOEntity.zf.fitment;
        houseMsgEntity.forward = mZfBaseInfoVOEntity.zf.orientation;
        houseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
        houseMsgEntity.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
        houseMsgEntity.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;
        Bundle bundle = new Bundle();
        bundle.putString("houseId", houseId);
        bundle.putParcelable("msgHouseEntity", houseMsgEntity);
        IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, AgentEvaluateActivity.class, bundle);
    }

    /**
     * @describe 初始化投诉
     */
    private void initContentJuBao() {
        // The listing number shows as "Z" followed by the house id. The report link shows only
        // when the settings flag is on.
        if (mZfBaseInfoVOEntity == null) return;
        findViewById(R.id.view_es_house_content_10).setVisibility(View.VISIBLE);
        TextView txt_house_wybh = (TextView) findViewById(R.id.txt_fh);
        TextView txt_number = (TextView) findViewById(R.id.txt_number);
        TextView txt_house_jubao = (TextView) findViewById(R.id.txt_house_jubao);
        TextView txt_house_zrfh = (TextView) findViewById(R.id.txt_house_zrfh);
        TextView tv_release_rent = (TextView) findViewById(R.id.tv_release_rent);
        LinearLayout esf_llayout_jb = (LinearLayout) findViewById(R.id.esf_llayout_jb);
        if (txt_house_wybh != null) {
            txt_house_wybh.setText("房号：" + "Z" + mZfBaseInfoVOEntity.zf.houseId);
        }
        if (AppSettingUtil.getIsZfy(this)) {
            esf_llayout_jb.setVisibility(View.VISIBLE);
        } else {
            esf_llayout_jb.setVisibility(View.GONE);
        }
        if (txt_house_jubao != null) {
            txt_house_jubao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    toJuBao();
                }
            });
        }
        if (tv_release_rent != null) {
            tv_release_rent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
                        StatisticUtil.onSpecialEvent("ARentDetail009", maps);
                    }
                    // Publishing a rental needs a login. Otherwise LOGIN_TYPE_ENTRUST_RENT is
                    // stored and onLoginSuccess opens the publish screen after the login.
                    if (UserInfoUtil.isLogin(ZFHouseDetailsActivity.this)) {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust")
                                .withInt("type", 1).navigation();
                    } else {
                        loginType = LOGIN_TYPE_ENTRUST_RENT;
                        LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, ZFHouseDetailsActivity.this, "", "");
                    }
                }
            });
        }
        if (mZfBaseInfoVOEntity.branchCertificates != null) {
            String ruleDescription = mZfBaseInfoVOEntity.branchCertificates.name;
            if (!TextUtils.isEmpty(ruleDescription)) {
                // A leading "责任分行:" prefix (5 characters) is stripped so it is not shown twice.
                // For example, "责任分行:ABC" shows ABC in blue after the label.
                if (ruleDescription.startsWith("责任分行:")) {
                    int startIndex = ruleDescription.indexOf("责任分行:");
                    txt_house_zrfh.setText(Html.fromHtml("责任分行: <font color=\"#3D5688\">" + ruleDescription.substring(startIndex + 5) + "</font>"));
                } else {
                    txt_house_zrfh.setText(Html.fromHtml("责任分行: <font color=\"#3D5688\">" + ruleDescription + "</font>"));
                }
                txt_house_zrfh.setVisibility(View.VISIBLE);
                txt_house_zrfh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/branch/index/%s", houseId));
                        bundle.putString("title", "");
                        bundle.putBoolean("showShare", false);
                        CommonH5Activity.start(mContext, bundle, true);
                    }
                });
            }
        }
    }//经纪人列表

    private void onInitData() {
        // Reads the listing id, preview entity, promotion fields, shop flag and extras agent from
        // the launch bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            houseId = bundle.getString("houseId");
            houseType = bundle.getString("houseType");
            mHouseResourceItemBean = bundle.getParcelable("houseResourceItemBean");
            zfItemEntity = bundle.getParcelable("zfHouseEntity");
            tgId = bundle.getString("tgId", "");
            tgWorkerId = bundle.getString("tgWorkerId", "");
            tgLocationId = bundle.getString("tgLocationId", "");
            tgType = bundle.getString("tgType", "");
            isShopXZL = bundle.getBoolean("isShopXZL", false);
            houseCardAgent = bundle.getParcelable("houseCardAgent");
        }
        // A deep link's houseId parameter overrides the extras and forces the rental type "1".
        Uri uri = getIntent().getData();
        if (uri != null) {
            String startId = uri.getQueryParameter("houseId");
            if (!TextUtils.isEmpty(startId)) {
                houseId = startId;
                houseType = "1";
            }
        }
        if (TextUtils.isEmpty(houseId)) {
            houseId = "";
        }

        //礼券领取状态
        List<HomeLeLeQuanEntity> homeLeLeQuanEntityList = MMKVUtil.decodeHomeLeLeQuan();
        if (homeLeLeQuanEntityList != null && homeLeLeQuanEntityList.size() > 0) {
            for (HomeLeLeQuanEntity homeLeLeQuanEntity : homeLeLeQuanEntityList) {
                if (homeLeLeQuanEntity.ticketType == 1) {
                    isReceive = homeLeLeQuanEntity.status == 1 ? true : false;
                    ticketNum = homeLeLeQuanEntity.money;
                    break;
                }
            }
        } else {
            isReceive = true;
        }
    }

    void onBack() {
        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            StatisticUtil.onSpecialEvent("ARentDetail001", map);
        }

        onBackPressed();
    }

    void toXqDetail(View v) {
        // Opens the community detail screen. The event is reported only when the community name
        // was tapped, not the company row.
        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            if (v.getId() == R.id.tv_zf_detail_xiaoqu) {
                StatisticUtil.onSpecialEvent("ARentDetail005", map);
            }
            Bundle bundle = new Bundle();
            bundle.putString("comId", String.valueOf(mZfBaseInfoVOEntity.zf.comId));
            IntentUtil.gotoActivity(this, XQDetailsActivity.class, bundle);
        }
    }

    void onShare(View v) {
        // Sharing only goes ahead when isNetWorkAvailable() returns true. Collecting uses the same
        // condition.
        if (CommonUtils.isNetWorkAvailable()) {
            if (mZfBaseInfoVOEntity == null) {
                return;
            }

            StringBuffer sb = new StringBuffer();
            sb.append(mZfBaseInfoVOEntity.zf.comName).append(" ");
            sb.append(HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.rentPrice) + "元/月 ");
            sb.append(mZfBaseInfoVOEntity.zf.room + "室" + mZfBaseInfoVOEntity.zf.parlor + "厅 ");
            sb.append(HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.buildingArea) + "m² ");

            // The thumbnail template's {wide} and {high} placeholders become 374 and 206.
            String img = AppSettingUtil.getImgThumbnail(mContext).replace("{wide}", "374").replace("{high}", "206");
            String houseImg = mZfBaseInfoVOEntity.zf.imageUrl;
            if (houseImg != null && !"".equals(houseImg)) {
                imageUrl = houseImg + img;
            } else {
                imageUrl = "";
            }

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle("【" + mZfBaseInfoVOEntity.zf.title + "】");
            shareInfo.setTargetUrl(Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId);
            shareInfo.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/zfDetail/zfDetail?source=lyj&id=", mZfBaseInfoVOEntity.zf.houseId));
            shareInfo.setContentType(5);
            shareInfo.setAppName(getString(R.string.app_name));
            // The mini program share type is 2 in builds that are not the online release and 0 in
            // the release.
            if (!CommonUtils.isOnLineRelease()) {
                shareInfo.setMiniType(2);
            } else {
                shareInfo.setMiniType(0);
            }
            shareInfo.setImageUrl(imageUrl);
            shareInfo.setResource(R.mipmap.ic_share_logo);
            shareInfo.setSummary(sb.toString() + " " + shareInfo.getTargetUrl());
            CommonUtils.shareInfo(this, v, shareInfo, String.valueOf(mZfBaseInfoVOEntity.zf.houseId), "ARentDetail003", HouseSourceType.ZF);
        }
    }

    /**
     * 微聊消息刷新
     *
     * @param chatMsg 刷新事件
     */
    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent chatMsg) {
        // Only update events with the isUpdateMsg flag recompute the unread badge.
        if (chatMsg.isUpdateMsg) {
            setRedDot();
        }
    }

    /**
     * 轮播图滚动到对应图片
     *
     * @param event 图片位置事件
     */
    @Subscribe
    public void onEvent(ImgEntity event) {
        // Moves the carousel to the index the event carries.
        if (mViewPage != null) {
            mViewPage.scrollToPosition(event.currentIndex);
        }
    }

    /**
     * 刷新通勤信息
     *
     * @param tqKeeper 通勤事件
     */
    @Subscribe
    public void onEvent(MapTongqinEvent tqKeeper) {
        // A changed commute destination re-reads the saved settings and repeats the route search.
        onLoadTongQinInfo();
    }

    private void setRedDot() {
        // The badge shows the sum of both unread chat counts and hides at zero.
        int unreadCount = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (unreadCount > 0) {
            tvMsgUnRead.setVisibility(View.VISIBLE);
            tvMsgUnRead.setText(unreadCount + "");
        } else {
            tvMsgUnRead.setVisibility(View.GONE);
        }
    }

    void onCollection() {//收藏
        // Needs the network and loaded detail. Without a phone the user logs in first, and
        // onLoginSuccess calls toCollection(true).
        if (CommonUtils.isNetWorkAvailable() && mZfBaseInfoVOEntity != null) {
            phone = UserInfoUtil.getPhone(this);
            if (TextUtils.isEmpty(phone)) {
                loginType = LOGIN_TYPE_HOUSE_COLLECTION;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                toCollection(false);
            }
        }
    }

    private void toCollection(boolean isNotRequest) {
        Map<String, String> params = new HashMap<>();
        params.put("houseId", "" + houseId);
        params.put("houseType", "" + houseType);
        VerifyUtil.getKeyMap(this, params);

        // A collected listing is un-collected; isNotRequest stops after the report, so the
        // post-login call never un-collects. An uncollected listing is always saved, whatever
        // isNotRequest says.
        if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && mZfBaseInfoVOEntity.zf.collected) {//取消收藏
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            map.put("type", "2");
            StatisticUtil.onSpecialEvent("ARentDetail015", map);
            if (isNotRequest) return;
            Util.request("/stewardnew/collection/deleteHouseCollection", params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(EsAddCollectionResult result) {
                    if (ZFHouseDetailsActivity.this.isFinishing()) {
                        return;
                    }
                    if (result.success) {
                        // After un-collecting, the outline icon variant is chosen with the same
                        // threshold the scroll listener uses.
                        if (mCurrentScroll >= frameLayout.getBottom() - rLayoutTitle.getHeight()) {
                            mIvCollection.setImageResource(R.mipmap.ic_top_collection_def_new_xin_add);
                        } else {
                            mIvCollection.setImageResource(R.mipmap.ic_top_bg_collection_new_xin_add);
                        }
                        mZfBaseInfoVOEntity.zf.collected = false;
                        // Other screens holding collection lists are told about the change through
                        // EventBus.
                        EventBus.getDefault().post(new MyCollection());
                        CommonUtils.toast(mContext, getString(R.string.searchhouse_collection_clean), Toast.LENGTH_LONG);
                    } else {
                        CommonUtils.toast(mContext, result.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
        } else if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !mZfBaseInfoVOEntity.zf.collected) {//收藏
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            map.put("type", "1");
            StatisticUtil.onSpecialEvent("ARentDetail015", map);

            // Counts the collect for the notification prompt and shows it before the save request
            // goes out.
            NotificationTipManage.setShowFoucasCount(BaseApplication.getInstance());
            showFocusNotifiView(true);

            Util.request("/stewardnew/collection/saveHouseCollectionV2", params, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                }

                @Override
                public void onResult(EsAddCollectionResult result) {
                    if (ZFHouseDetailsActivity.this.isFinishing()) {
                        return;
                    }
                    if (result.success) {
                        mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                        mZfBaseInfoVOEntity.zf.collected = true;
                        EventBus.getDefault().post(new MyCollection());
                        CommonUtils.toast(mContext, getString(R.string.searchhouse_collection_succeed), Toast.LENGTH_LONG);
                    } else {
                        CommonUtils.toast(mContext, result.errorMsg, Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    @Subscribe
    public void onEvent(AgentFragmentEvent event) {
        // Only show events sent by this kind of page open the sheet; any other event dismisses an
        // existing sheet.
        if (event.show && event.activity instanceof ZFHouseDetailsActivity) {
            //最多取前三位经纪人
            if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                brokerList = new ArrayList<>();
                // At most the first three agents are passed to the sheet.
                if (mZfBaseInfoVOEntity.agents.size() > 3) {
                    brokerList.addAll(mZfBaseInfoVOEntity.agents.subList(0, 3));
                } else {
                    brokerList.addAll(mZfBaseInfoVOEntity.agents);
                }
            }

            if(mZfBaseInfoVOEntity!=null && brokerList!=null && brokerList.size()>0) {
                AgentHouseListFragment mAgentHouseListEntities = AgentHouseListFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putSerializable("AgentList", brokerList);
                HouseMsgEntity houseMsgEntity = new HouseMsgEntity();
                houseMsgEntity.houseType = "1";
                houseMsgEntity.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
                houseMsgEntity.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
                houseMsgEntity.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
                houseMsgEntity.title = mZfBaseInfoVOEntity.zf.title;
                houseMsgEntity.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
                houseMsgEntity.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
                houseMsgEntity.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
                houseMsgEntity.fitment = mZfBaseInfoVOEntity.zf.fitment;
                houseMsgEntity.forward = mZfBaseInfoVOEntity.zf.orientation;
                houseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
                houseMsgEntity.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
                houseMsgEntity.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;

                bundle.putParcelable("house", houseMsgEntity);
                mAgentHouseListEntities.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(mAgentHouseListEntities, "mAgentHouseListEntities");
                // commitAllowingStateLoss lets the sheet be added even when the event arrives
                // after state was saved.
                transaction.commitAllowingStateLoss();
            }

        } else {
            AgentHouseListFragment mAgentHouseListEntities = (AgentHouseListFragment) getSupportFragmentManager().findFragmentByTag("mAgentHouseListEntities");
            if (mAgentHouseListEntities != null) {
                mAgentHouseListEntities.dismiss();
            }
        }
    }

    void onToMap(View v, int value) {
        // The value is the surroundings tab to open: 0 metro, 1 bus, 2 school, 3 hospital, 4 shop,
        // as onClick passes them.
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null) return;

        int viewId = v.getId();
        HashMap<String, String> map = new HashMap<>();
        map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
        if (viewId == R.id.rl_xf_details_map) {
            StatisticUtil.onSpecialEvent("ARentDetail006", map);
        } else if (viewId == R.id.tv_map_label) {
            StatisticUtil.onSpecialEvent("ARentDetail004", map);
        }
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", mZfBaseInfoVOEntity.zf.latitude);
        bundle.putDouble("longitude", mZfBaseInfoVOEntity.zf.longitude);

        bundle.putString("title", mZfBaseInfoVOEntity.zf.comName);
        bundle.putString("address", mZfBaseInfoVOEntity.zf.comAddress);
        bundle.putString("city", mZfBaseInfoVOEntity.zf.cityCode);
        bundle.putString("id", "" + mZfBaseInfoVOEntity.zf.comId);
        bundle.putInt("position", value);
        bundle.putString("houseType", "4");
        bundle.putBoolean("showCollectAndConsultBtn", true);
        IntentUtil.gotoActivity(this, MapCircumInfoActivity.class, bundle);
    }

    void toJuBao() {

        // The click is reported before the network and login checks, so every tap is counted.
        if (null != mZfBaseInfoVOEntity && null != mZfBaseInfoVOEntity.zf) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            StatisticUtil.onSpecialEvent("ARentDetail011", map);
        }
        // The report flow continues only when CommonUtils.isNetWorkAvailable() returns true.
        if (!CommonUtils.isNetWorkAvailable()) {
            return;
        }
        if (null != mZfBaseInfoVOEntity) {
            // Reporting needs a phone; without one LOGIN_TYPE_REPORT is stored and onLoginSuccess
            // calls this method again.
            String phone = UserInfoUtil.getPhone(this);
            if (TextUtils.isEmpty(phone)) {
                loginType = LOGIN_TYPE_REPORT;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "","");
                return;
            }
            Map<String, String> params = new HashMap<>();
            params.put("mobile", phone);
            params.put("sourceNo", "Z" + mZfBaseInfoVOEntity.zf.houseId);

            Util.request("/stewardnew/report/queryActualHouseReportCountLimit", params, new CommonResultCallback<ExamineReportHouseResult>(ExamineReportHouseResult.class) {

                @Override
                public void onResult(ExamineReportHouseResult result) {
                    if (isFinishing()) {
                        return;
                    }
                    // On success the report screen opens with source number "Z" plus the id;
                    // otherwise the server message is shown when present.
                    if (result.success) {
                        if (null != mZfBaseInfoVOEntity) {
                            if (TextUtils.isEmpty(UserInfoUtil.getPhone(mContext))) {
                                loginType = LOGIN_TYPE_REPORT;
                                LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, ZFHouseDetailsActivity.this, "","");
                                return;
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString("SOURCE_NO", "Z" + mZfBaseInfoVOEntity.zf.houseId);
                            IntentUtil.gotoActivity(mContext, ReportActivity.class, bundle);
                        }
                    } else if (!TextUtils.isEmpty(result.errorMsg)){
                        CommonUtils.toast(mContext, result.errorMsg, 0);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {

                }
            });
        }
    }

    void toMsg(Bundle bundle) {
        ArouteGoActivityUtil.goToActivity("/msg/list","bundle",bundle);
    }

    void scrollToTop() {
        // fling(0) stops any running fling before the smooth scroll to the top starts.
        mPSvContainer.fling(0);
        mPSvContainer.smoothScrollTo(0, 0);
    }

    void gotoConsulting() {
        // The consult button is disabled for the whole flow and enabled again on each exit path:
        // login, no network, IM failure and each request callback.
        ivIconConsulting.setClickable(false);
        if (null != mZfBaseInfoVOEntity) {
            AGG0004 agg = new AGG0004();
            agg.fhId = "" + mZfBaseInfoVOEntity.zf.houseId;
            agg.rs_type = "租房";
            agg.userId = "" + UserInfoUtil.getUserInfo(mContext).id;
            StatisticUtil.onSpecialEvent("AGG0004", JSON.toJSONString(agg));
        }
        // Logged-out users log in first; onLoginSuccess then calls startConsulting directly.
        if (!UserInfoUtil.isLogin(mContext)) {
            this.loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, ZFHouseDetailsActivity.this, "","");
            ivIconConsulting.setClickable(true);
            return;
        }
        if (!NetWorkUtil.isNetWorkAvailable(this)) {
            ivIconConsulting.setClickable(true);
            return;
        }
        //连接IM
        if (!((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "成功");
                    map.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    startConsulting();
                }

                @Override
                public void onFailure(int status) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "错误码：" + status);
                    map.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    ivIconConsulting.setClickable(true);
                    if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                        AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                        CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, agentEntity.workerId, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                    } else {
                        CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, "", "", "", "", "");
                    }
                }

            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        } else {
            startConsulting();
        }
    }


    void showConsultingGuide() {
        AppSettingUtil.setIsShowConsultGuide(mContext, false);
        rlZfConsultingGuide.setVisibility(View.GONE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 20 reloads the listing with isRefreshCollect and opens the message list.
        if (resultCode == 20) {
            onLoadZFHouseInfo(true);
            ArouteGoActivityUtil.goToActivity("/msg/list");
        }
    }


    private void startConsulting() {
        if (isFinishing()) {
            return;
        }

        if (mZfBaseInfoVOEntity == null) {
            CommonUtils.toast(mContext, "无房源信息，无法咨询", 0);
            ivIconConsulting.setClickable(true);
            return;
        }
        final HouseMsgEntity msgEntity = new HouseMsgEntity();
        msgEntity.houseType = "1";
        msgEntity.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
        msgEntity.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
        msgEntity.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
        msgEntity.title = mZfBaseInfoVOEntity.zf.title;
        // Room and hall counts of 0 are sent as empty strings.
        msgEntity.room = (mZfBaseInfoVOEntity.zf.room == 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.room));
        msgEntity.hall = (mZfBaseInfoVOEntity.zf.parlor == 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.parlor));
        msgEntity.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
        msgEntity.fitment = mZfBaseInfoVOEntity.zf.fitment;
        msgEntity.forward = mZfBaseInfoVOEntity.zf.orientation;
        msgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
        msgEntity.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
        msgEntity.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;

        // A preset question is sent as the tip with type −1; otherwise consult type 3 is used.
        if (!TextUtils.isEmpty(autoAnswerMsg)) {
            msgEntity.consultTip = autoAnswerMsg;
            msgEntity.consultType = -1;
        } else {
            msgEntity.consultType = 3;
        }

        if (mZfBaseInfoVOEntity.agents != null && !mZfBaseInfoVOEntity.agents.isEmpty()) {
            msgEntity.workerNo = mZfBaseInfoVOEntity.agents.get(0).workerNo;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("lpId", String.valueOf(mZfBaseInfoVOEntity.zf.comId));
        params.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
        params.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        params.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
        if (!TextUtils.isEmpty(mZfBaseInfoVOEntity.zf.houseNumber)) {
            params.put("fybh", mZfBaseInfoVOEntity.zf.houseNumber);
        }
        params.put("userName", TextUtils.isEmpty((UserInfoUtil.getUserNameOnly(mContext))) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        params.put("userTel", String.valueOf(UserInfoUtil.getPhone(mContext)));
        params.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(mContext)));
        params.put("tgWorkerId", "" + mZfBaseInfoVOEntity.zf.tgWorkerId);
        params.put("tgType", "" + mZfBaseInfoVOEntity.zf.tgType);
        params.put("source", "1");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(params, msgEntity);
        VerifyUtil.getKeyMap(this, params);
        Util.request("/stewardnew/common/startConsult", params, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {

            @Override
            public void onResult(StartConsultingResult result) {
                if (isFinishing()) {
                    return;
                }
                ivIconConsulting.setClickable(true);
                if (result.success) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "true");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // A success with error code "0005" shows the server message (or a default)
                    // instead of opening the consult screen.
                    if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    } else {
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, true);
                    }
                } else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "false");
                    map.put("errorCode", result.errorCode);
                    map.put("msg", result.errorMsg);
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("houseType", "租房");
                    StatisticUtil.onSpecialEvent("A94907904", map);
                    // Failure handling by error code: an empty code shows the server message;
                    // "0001", "0002" and "0004" show the default text; "0003" opens a chat; any
                    // other code shows the server message or the default.
                    if (TextUtils.isEmpty(result.errorCode)) {
                        CommonUtils.toast(mContext, result.errorMsg, 2);
                    } else if ("0001".equals(result.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                    } else if ("0003".equals(result.errorCode)) {

                        // For "0003": with no worker number the consult screen opens. Otherwise,
                        // when the worker is not the user's own account, a direct chat opens,
                        // using a stored IM record when one exists.
                        if (result.data != null && TextUtils.isEmpty(result.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, false);
                        } else {
                            String account = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();

                            if (result.data != null && !account.equals(result.data.workerNo)) {

                                IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(ZFHouseDetailsActivity.this, result.data.workerNo);
                                if (userRecord != null) {
                                    IMBigDataEntity data = new IMBigDataEntity();
                                    data.mdType = 2;
                                    SpUtil.saveBingData(ZFHouseDetailsActivity.this, data);
                                    msgEntity.isOnlySendTip = true;
                                    List<String> consultTips = new ArrayList<>();
                                    consultTips.add(msgEntity.consultTip);
                                    msgEntity.consultTips = consultTips;
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(ZFHouseDetailsActivity.this, userRecord, msgEntity);
                                } else {
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(ZFHouseDetailsActivity.this, result.data.workerNo);

                                }
                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ? result.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    }

                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                ivIconConsulting.setClickable(true);
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                HashMap<String, String> map = new HashMap<>();
                map.put("type", "false");
                if (e != null) {
                    map.put("msg", e.toString());
                }
                map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                map.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                map.put("houseType", "租房");
                StatisticUtil.onSpecialEvent("A94907904", map);
            }
        });

    }

    @Override
    public void onClick(View View) {
        DSAgent.onClickView(View);
        // Handles every click registered in onCreate and in the inflated sections, dispatching by
        // view id.
        int id = View.getId();
        //分享
        if (id == R.id.iv_confirm) {
            onShare(View);
        //收藏
        } else if (id == R.id.iv_collection) {
            onCollection();
        //租房房源快速联系电话
        } else if (id == R.id.es_house_detail_txt_tel_phone) {
            telToAgent();
        //底部租房报价，点击即为最低租金是多少？
        } else if (id == R.id.housePrice_consult) {
            if (mZfBaseInfoVOEntity == null)
                return;
            Map<String, String> osType = new HashMap<>();
            osType.put("fhId", houseId);
            osType.put("houseType", "1");
            StatisticUtil.onSpecialEvent("A54213888", osType);
            // Each consult button sets its own preset question, held here as an escaped literal,
            // then routes: extras agent, else the first agent when a promotion id exists, else the
            // generic consult.
            autoAnswerMsg = "\u6700\u4f4e\u79df\u91d1\u662f\u591a\u5c11\uff1f";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult", 3);
            } else {
                if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "esf_consult", 3);
                } else {
                    gotoConsulting();
                }
            }
        //租期咨询
        } else if (id == R.id.tv_zf_detail_zq_consult) {
            if (mZfBaseInfoVOEntity == null)
                return;
            StatisticUtil.onSpecialEvent("A36337664");
            autoAnswerMsg = "\u623f\u6e90\u6700\u5c11\u53ef\u4ee5\u79df\u51e0\u4e2a\u6708\uff1f";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "", 3);
            } else {
                if (mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "", 3);
                } else {
                    gotoConsulting();
                }
            }
        //看房咨询
        } else if (id == R.id.tv_zf_detail_kf_consult) {
            if (mZfBaseInfoVOEntity == null)
                return;
            StatisticUtil.onSpecialEvent("A67206400");
            autoAnswerMsg = "\u6211\u60f3\u5b9e\u5730\u770b\u8fd9\u5957\u623f";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "", 3);
            } else {
                if (mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "", 3);
                } else {
                    gotoConsulting();
                }
            }
        //同小区价格对比咨询
        } else if (id == R.id.tv_compare_price_bottom_btn) {
            if (mZfBaseInfoVOEntity == null)
                return;
            // The preset question follows the same rent-versus-minimum comparison that
            // setZfHouseInfo used to label this button.
            if (mZfBaseInfoVOEntity.zf.rentPrice > mZfBaseInfoVOEntity.zf.sameComMinPrice) {
                autoAnswerMsg = "\u4f60\u597d\uff0c\u8fd9\u5957\u623f\u5b50\u8fd8\u80fd\u518d\u4fbf\u5b9c\u4e00\u4e9b\u5417\uff1f";
                StatisticUtil.onSpecialEvent("A26368768");
            } else {
                autoAnswerMsg = "\u4f60\u597d\uff0c\u6211\u8981\u9884\u7ea6\u770b\u623f\u3002";
                StatisticUtil.onSpecialEvent("A16144384");
            }
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "", 3);
            } else {
                if (mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents != null
                        && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "", 3);
                } else {
                    gotoConsulting();
                }
            }
        //咨询按钮
        } else if (id == R.id.ly_house_detail_txt_consult) {
            // The click report is wrapped so a listing that has not loaded yet cannot stop the
            // consult below.
            try {

                Map<String, String> map = new HashMap<>();
                map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
                if (!TextUtils.isEmpty(tgId)) {
                    map.put("adId", tgId);
                } else {
                    map.put("adId", "0");
                }
                if (!TextUtils.isEmpty(tgWorkerId)) {
                    map.put("tgWorkerId", tgWorkerId);
                } else {
                    map.put("tgWorkerId", "");
                }
                StatisticUtil.onSpecialEvent("ARentDetail013", map);
            } catch (Exception e) {
            }
            autoAnswerMsg = "";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult", 3);
            } else {
                if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "esf_consult", 3);
                } else {
                    gotoConsulting();
                }
            }
        } else if (id == R.id.rl_xf_details_map || id == R.id.tv_map_label) {
            onToMap(View, 0);
        } else if (id == R.id.txt_house_jubao) {
            toJuBao();
        //发送房源消息
        } else if (id == R.id.es_house_detail_llayout_btn_share) {
            // Packs the listing into a message entity and opens the message list so it can be sent
            // to a chat.
            if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null)
                return;
            Map<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mZfBaseInfoVOEntity.zf.houseId));
            StatisticUtil.onSpecialEvent("ARentDetail002", map);
            HouseMsgEntity mHouseMsgEntity = new HouseMsgEntity();
            mHouseMsgEntity.houseType = "1";
            mHouseMsgEntity.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
            mHouseMsgEntity.price = HouseUtil.formantDot(mZfBaseInfoVOEntity.zf.rentPrice);
            mHouseMsgEntity.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
            mHouseMsgEntity.title = mZfBaseInfoVOEntity.zf.title;
            mHouseMsgEntity.room = String.valueOf(mZfBaseInfoVOEntity.zf.room);
            mHouseMsgEntity.hall = String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
            mHouseMsgEntity.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
            mHouseMsgEntity.fitment = mZfBaseInfoVOEntity.zf.fitment;
            mHouseMsgEntity.forward = mZfBaseInfoVOEntity.zf.orientation;
            mHouseMsgEntity.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
            mHouseMsgEntity.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
            mHouseMsgEntity.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;
            Bundle bundle = new Bundle();
            bundle.putParcelable("houseMsgEntity", mHouseMsgEntity);
            toMsg(bundle);
        //租房页经纪人咨询按钮
        } else if (id == R.id.iv_zf_consulting) {
            autoAnswerMsg = "";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult", 3);
            } else {
                if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "esf_consult", 3);
                } else {
                    gotoConsulting();
                }
            }
        } else if (id == R.id.txt_cjlist_consult) {
            StatisticUtil.onSpecialEvent("A80602624");
            autoAnswerMsg = "\u4f60\u597d\uff0c\u6211\u60f3\u4e86\u89e3\u4e0b\u8fd9\u4e2a\u5c0f\u533a\u540c\u6237\u578b\u7684\u51fa\u79df\u4ef7\u683c\u3002";
            if (houseCardAgent != null) {
                goToConstactAgent(houseCardAgent, "esf_consult", 3);
            } else {
                if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                        && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                    goToConstactAgent(mZfBaseInfoVOEntity.agents.get(0), "esf_consult", 3);
                } else {
                    gotoConsulting();
                }
            }
        } else if (id == R.id.iv_zf_consulting_guide) {
            showConsultingGuide();
        //去小区详情
        } else if (id == R.id.tv_zf_detail_xiaoqu || id == R.id.ly_zf_details_comName) {
            toXqDetail(View);
        //租房页头部返回按钮
        } else if (id == R.id.iv_return) {
            onBack();
        //经纪人认证
        } else if (id == R.id.iv_agent_card) {
            // The certificate page uses the extras agent, falling back to the response's first
            // agent.
            AgentEntity agent = houseCardAgent != null ? houseCardAgent : bottomAgent;
            if (agent != null) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agent.workerId));
                bundle1.putString("title", "\u7ecf\u7eaa\u4eba\u6267\u4e1a\u8ba4\u8bc1");
                bundle1.putBoolean("showShare", false);
                CommonH5Activity.start(ZFHouseDetailsActivity.this, bundle1, true);
            }
        } else if (id == R.id.house_vr_dk_btn) {
            vrDaikan();
        } else if (id == R.id.ly_tongqin_left) {
            onToMap(View, 0);
        } else if (id == R.id.ly_tongqin_right) {
            StatisticUtil.onSpecialEvent("A89823232");
            // With a saved destination the commute map opens; otherwise the destination search
            // opens and goes on to the map.
            if (mTongqinSearchEntity != null) {
                Bundle bundle5 = new Bundle();
                //传出租房详情信息
                bundle5.putParcelable("houseInfo", mZfBaseInfoVOEntity);
                bundle5.putParcelable("houseCardAgent", houseCardAgent);
                bundle5.putInt("type", tongqinType);
                IntentUtil.gotoActivity(this, MapTongQinActivity.class, bundle5);
            } else
            {
                Bundle bundle6 = new Bundle();
                bundle6.putBoolean("gotoMapTongqin", true);
                bundle6.putParcelable("houseInfo", mZfBaseInfoVOEntity);//传出租房详情信息
                bundle6.putParcelable("houseCardAgent", houseCardAgent);
                bundle6.putInt("type", tongqinType);
                IntentUtil.gotoActivity(ZFHouseDetailsActivity.this, TongqinSearchActivity.class, bundle6);
            }

        } else if (id == R.id.tv_map_label_more) {
            onToMap(View, 0);
        } else if (id == R.id.tv_map_subway) {
            onToMap(View, 0);
        } else if (id == R.id.tv_map_bus) {
            onToMap(View, 1);
        } else if (id == R.id.tv_map_hospital) {
            onToMap(View, 3);
        } else if (id == R.id.tv_map_school) {
            onToMap(View, 2);
        } else if (id == R.id.tv_map_shop) {
            onToMap(View, 4);
        } else if (id == R.id.tv_open_or_close) {
            if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.zf != null) {
                // The expand control compares its current label with the expand text to decide
                // which way to toggle.
                if (mTvZfDetailsOpenOrClose.getText().toString().equals("\u5c55\u5f00\u5168\u90e8")) {
                    mTvZfDetailsOpenOrClose.setText("\u6536\u8d77");
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_blue_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvZfDetailsOpenOrClose.setCompoundDrawables(null, null, drawable, null);
                    if (mTypeEntityCommonAdapter != null) {
                        mTypeEntityCommonAdapter.setLimit(false);
                    }
                } else {
                    mTvZfDetailsOpenOrClose.setText("\u5c55\u5f00\u5168\u90e8");
                    Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_blue_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTvZfDetailsOpenOrClose.setCompoundDrawables(null, null, drawable, null);
                    if (mTypeEntityCommonAdapter != null) {
                        mTypeEntityCommonAdapter.setLimit(true, 5);
                    }
                }
            }
        } else if (id == R.id.iv_lelejuan_close) {
            rlLeLeJuan.setVisibility(android.view.View.GONE);
            // Storing the close time hides the coupon banner for the next three days (see
            // isShowLeLeJuan).
            UserInfoUtil.setCloseLelejuanTime(ZFHouseDetailsActivity.this,"zf", Calendar.getInstance().getTimeInMillis());
            lyBottomUserQuestion.setVisibility(android.view.View.VISIBLE);
        } else if (id == R.id.rl_lelejuan_login) {//一键领取
            StatisticUtil.onSpecialEvent("A93903104");
            // Claiming needs a login; onLoginSuccess then claims if the user is new.
            if (!UserInfoUtil.isLogin(mContext)) {
                loginType = LOGIN_TYPE_LELEJUAN;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                registerGetLeLeQuan();
            }
        } else if (id == R.id.ly_zf_detail_youhui) {//优惠信息
            StatisticUtil.onSpecialEvent("A40747264");

            // The discount dialog's first card claims the coupon and the second starts a consult
            // with a preset question.
            DialogUtil.showYouHui(mContext, isReceive, new DialogUtil.onYouHuiDialogCallBackListener() {
                @Override
                public void onYouHui1(AlertDialog alertTermDialog, View view) {
                    StatisticUtil.onSpecialEvent("A17230336");
                    dialogLeLeQuanView = view;
                    if (!UserInfoUtil.isLogin(mContext)) {
                        loginType = LOGIN_TYPE_LELEJUAN_YOUHUI;
                        LoginResultManager.getInstance().goToHalfLogin(ZFHouseDetailsActivity.this, ZFHouseDetailsActivity.this, "", "");
                    } else {
                        dialogRegisterGetLeLeQuan();
                    }
                }

                @Override
                public void onYouHui2(AlertDialog alertTermDialog, View view) {
                    if (mZfBaseInfoVOEntity == null)
                        return;
                    StatisticUtil.onSpecialEvent("A29398016");
                    autoAnswerMsg = "\u4f60\u597d\uff0c\u6211\u60f3\u4e86\u89e3\u4e0b\u5927\u5b66\u751f\u514d\u4f63\u6d3b\u52a8\u7684\u4f18\u60e0\u7ec6\u5219\u3002";
                    if (houseCardAgent != null) {
                        goToConstactAgent(houseCardAgent, "", 3);
                    } else {
                        if (mZfBaseInfoVOEntity.zf != null && !TextUtils.isEmpty(tgId)
                                && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                            AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                            goToConstactAgent(agentEntity, "", 3);
                        } else {
                            gotoConsulting();
                        }
                    }

                }

                @Override
                public void onClose() {

                }


            });
        }
    }

    @Override
    public void onLoginSuccess(int requestCode, String tag) {
        // Only logins started by this class are handled; the tag carries the class name of the
        // page that asked.
        if (this.getClass().getName().equalsIgnoreCase(tag)) {
            switch (loginType) {
                case LOGIN_TYPE_VR_DAIKAN://vr看房
                    vrDaiKanLogin();
                    break;
                case LOGIN_TYPE_MANAGE_HOUSE://委托房源
                    ArouteGoActivityUtil.getPostcard("/entrust/house").withInt("index", 1).navigation();
                    break;
                case LOGIN_TYPE_ENTRUST_RENT://委托登记
                    ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
                    break;
                case LOGIN_TYPE_AGENT_CHAT://联系经纪人
                    goToConstactAgent(currentClickAgent, "", currentConsultType);
                    break;
                case LOGIN_TYPE_REPORT://举报
                    toJuBao();
                    break;
                case LOGIN_TYPE_CONSULTING://IM
                    startConsulting();
                    break;
                case LOGIN_TYPE_HOUSE_COLLECTION://关注
                    houseHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (NetUtils.isNetWorkConnected(ZFHouseDetailsActivity.this)) {
                                toCollection(true);
                            }
                        }
                    }, 500);
                    break;
                case LOGIN_TYPE_LELEJUAN_YOUHUI:
                    // Only new users can claim from the dialog. Anyone else gets a toast, and the
                    // dialog's first card is greyed out with a new-users-only label.
                    if (AppSettingUtil.getLeLeQuanNewUserTag()) {
                        dialogRegisterGetLeLeQuan();
                    } else {
                        CommonUtils.toast(this, "该乐乐券仅限新注册用户领取", 2);
                        try {
                            if (dialogLeLeQuanView != null) {
                                View v_bg1 = dialogLeLeQuanView.findViewById(com.belrario.common.R.id.v_bg1);
                                TextView tv_title1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_title1);
                                TextView tv_unit1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_unit1);
                                TextView tv_subtitle1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_subtitle1);
                                TextView tv_content1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_content1);
                                TextView tv_subcontent1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_subcontent1);
                                ImageView iv_hot = (ImageView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.iv_hot);
                                TextView tv_get1 = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_get1);
                                v_bg1.setBackgroundResource(com.belrario.common.R.drawable.bg_zf_lele_dialog_gray);
                                tv_title1.setTextColor(Color.parseColor("#999999"));
                                tv_unit1.setTextColor(Color.parseColor("#999999"));
                                tv_subtitle1.setTextColor(Color.parseColor("#999999"));
                                tv_content1.setTextColor(Color.parseColor("#666666"));
                                iv_hot.setImageResource(com.belrario.common.R.mipmap.icon_zf_hot_gray);
                                tv_get1.setText("仅新人领取");
                                tv_get1.setBackgroundResource(com.belrario.common.R.drawable.bg_btn_zf_youhui_gray);
                                ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) tv_get1.getLayoutParams();
                                layoutParams1.width = DeviceUtil.dip2px(mContext, 72);
                                layoutParams1.rightMargin = DeviceUtil.dip2px(mContext, 8);
                                tv_get1.setWidth(DeviceUtil.dip2px(mContext, 72));
                            }
                        } catch (Exception e) {
                        }
                    }
                    break;
                case LOGIN_TYPE_LELEJUAN:
                    if (AppSettingUtil.getLeLeQuanNewUserTag()) {
                        registerGetLeLeQuan();
                    } else {
                        CommonUtils.toastWithIcon(this, "您已注册过啦，快去完成其他任务领乐乐券吧。", R.mipmap.icon_toast_gl);
                    }
                    break;
            }
            // Every handled login reloads the listing with isRefreshCollect and refreshes the
            // coupon state.
            onLoadZFHouseInfo(true);
            updateLeLeQuan();
        }
    }

    private void onErrorPage(boolean bShow, boolean bError, final String msg, boolean second) {
        if (bShow) {
            rLayoutErrorPage.setVisibility(View.VISIBLE);
            // Error mode: an optional failure toast, the spinner stopped and the retry text shown.
            // Otherwise spinner mode: the rotation runs and the text is hidden.
            if (bError) {
                if (second)
                    CommonUtils.toast(this, "加载失败，请重试", 2);
                if (circle_anim != null) {
                    circle_anim.cancel();
                    circle_anim = null;
                }
                imgRefreshRed.setVisibility(View.GONE);
                imgRefreshRed.clearAnimation();
                txtRefresh.setVisibility(View.VISIBLE);
            } else {
                imgRefreshRed.setVisibility(View.VISIBLE);
                txtRefresh.setVisibility(View.GONE);
                circle_anim = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate);
                LinearInterpolator interpolator = new LinearInterpolator();  //设置匀速旋转
                circle_anim.setInterpolator(interpolator);
                if (circle_anim != null) {
                    imgRefreshRed.startAnimation(circle_anim);
                }
            }
            txtRefresh.setText(msg);
            // Retry checks the network, shows the spinner and reloads; offline it only shows a
            // toast.
            txtRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (NetUtils.isNetWorkConnected(ZFHouseDetailsActivity.this)) {
                        onErrorPage(true, false, "", false);
                        onLoadZFHouseInfo(false);
                    } else {
                        CommonUtils.toast(ZFHouseDetailsActivity.this, "网络开了小差，请重试", 2);
                    }
                }
            });
            // While the strip is up, collect, consult, call and share are disabled because they
            // need loaded data.
            isMoreLoad = true;
            findViewById(R.id.iv_collection).setEnabled(false);
            findViewById(R.id.ly_house_detail_txt_consult).setEnabled(false);
            findViewById(R.id.es_house_detail_txt_tel_phone).setEnabled(false);
            findViewById(R.id.iv_confirm).setEnabled(false);
        } else {
            findViewById(R.id.iv_collection).setEnabled(true);
            findViewById(R.id.ly_house_detail_txt_consult).setEnabled(true);
            findViewById(R.id.es_house_detail_txt_tel_phone).setEnabled(true);
            findViewById(R.id.iv_confirm).setEnabled(true);
            rLayoutErrorPage.setVisibility(View.GONE);
            if (circle_anim != null) {
                circle_anim.cancel();
                circle_anim = null;
            }
            isMoreLoad = false;
        }
    }


    private void setCanScroll(boolean isScroll) {
        if (null == mPSvContainer) {
            return;
        }
        if (isScroll) {
            mPSvContainer.setEnableScrolling(true);
        } else {
            mPSvContainer.setEnableScrolling(false);
        }
    }

    @Subscribe
    public void onEvent(NotificationTipEvent event) {
        if (null != event) {
            showNotifiView(event.workerNo);
        }
    }

    private void showNotifiView(String workNo) {
        // The notification prompt appears only when NotificationTipManage allows it for the
        // "advisory" key.
        if (NotificationTipManage.notificationTip(this, "advisory")) {
            final HashMap<String, String> map = new HashMap<>();
            map.put("userId", UserInfoUtil.getUserInfo(this).id + "");
            map.put("workId", workNo);
            map.put("houseType", "租房");
            NotificationTipManage.showDialog(this, "advisory", new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onClean() {
                    StatisticUtil.onSpecialEvent("A89395456", map);
                }

                @Override
                public void onOk() {
                    StatisticUtil.onSpecialEvent("A47379456", map);
                    NotificationTipManage.toSetting(ZFHouseDetailsActivity.this);
                }
            }, "为了第一时间获知经纪人回复，建议您打开消息通知");
            StatisticUtil.onSpecialEvent("A70285312", map);
        }
    }

    ///////////////////////////IM聊天
    private void chatWithKefu(HouseMsgEntity msg) {
        // The customer service worker number depends on whether this is the online release build.
        String kefuWorkno = CommonUtils.isOnLineRelease() ? "445396" : "000001";
        ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
        IMUserRecord imUser = imChatCallback.getIMUser(this, kefuWorkno);
        // When the IM module has no record for that worker, a placeholder record with the hotline
        // is used.
        if (imUser == null) {
            imUser = new IMUserRecord();
            imUser.setWorkNo(kefuWorkno);
            imUser.setBrokerName("示例客服");
            imUser.setBrokerMobile(getString(R.string.tell_phone_400));
        }
        if (msg != null) {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, imUser, msg);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(this, imUser);
        }
    }

    private void showVrDaiKanUI() {
        vr_daikan_layout.setVisibility(View.VISIBLE);
        vrdaikanline.setVisibility(View.GONE);
    }


    /**
     * 底部VR看房功能
     */
    private void vrDaikan() {
        // The VR tour first checks the microphone permission, then the network type, then the
        // login.
        requestPermission();
    }

    /**
     * VR看房登录
     */
    private void vrDaiKanLogin() {
        // Logged out: LOGIN_TYPE_VR_DAIKAN is stored and onLoginSuccess calls this method again.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_VR_DAIKAN;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", houseId);
        } else {
            // The VR flow only continues when NetWorkUtil.isNetWorkAvailable returns true. Otherwise
            // nothing happens.
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
                if (imChatCallback.isLoginIn()) {//IM已登录，直接跳转VR看房
                    if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null)
                        return;
                    // Urls on the particular tour host open VrDaiKanActivity; any other url opens
                    // VrDaiKanFor123Activity.
                    if (mVrUrl.contains("beyond.3dnest.cn")) {
                        VrDaiKanActivity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), true,mVrUrl);
                    } else {
                        VrDaiKanFor123Activity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), false, mVrUrl);
                    }
                } else {
                    imChatCallback.setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {//IM登录成功，跳转VR看房
                            if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null)
                                return;
                            if (mVrUrl.contains("beyond.3dnest.cn")) {
                                VrDaiKanActivity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), true, mVrUrl);
                            } else {
                                VrDaiKanFor123Activity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), false, mVrUrl);
                            }
                        }

                        @Override
                        public void onFailure(int reason) {//IM登录失败，改为电话咨询
                            if (mZfBaseInfoVOEntity != null && mZfBaseInfoVOEntity.agents != null && mZfBaseInfoVOEntity.agents.size() > 0) {
                                AgentEntity agent = mZfBaseInfoVOEntity.agents.get(0);
                                CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                            } else {
                                CommonUtils.onCallConsultPhone(ZFHouseDetailsActivity.this, "", "", "", "", "");
                            }
                        }
                    });
                    imChatCallback.imLogin();
                }
            }
        }
    }

    /**
     * VR看房参数
     */
    private Map<String, String> getMap() {
        // Parameters handed to the VR screens: the community, city, user contact and IM id, and
        // the listing summary as JSON.
        Map<String, String> param = new HashMap<>();
        param.put("type", "2");
        param.put("lpId", "" + mZfBaseInfoVOEntity.zf.comId);     //楼盘ID
        param.put("cityCode", "" + mZfBaseInfoVOEntity.zf.cityCode);
        param.put("userTel", "" + UserInfoUtil.getUserInfo(this).mobile);
        param.put("source", "1");
        param.put("version", "" + AppInfo.getInstance(this).getVersionCode());
        param.put("houseJson", "" + JSON.toJSONString(getMsgEntity()));
        param.put("vrJson", "");
        param.put("fhId", "" + houseId);//房子ID
        param.put("fybh", "" + mZfBaseInfoVOEntity.zf.houseNumber);
        param.put("sex", "" + UserInfoUtil.getUserInfo(this).sex);        //性别
        param.put("userId", "" + UserInfoUtil.getUserInfo(this).id);
        param.put("userName", "" + UserInfoUtil.getUserInfo(this).userName);
        param.put("areaCode", "" + mZfBaseInfoVOEntity.zf.areaCode);
        param.put("placeCode", "" + mZfBaseInfoVOEntity.zf.placeCode);
        param.put("telQh", "" + UserInfoUtil.getUserInfo(this).phoneCode); //国家号码
        param.put("userYxid", "" + UserInfoUtil.getUserInfo(this).imid);
        return param;
    }

    // 构建房子数据
    private HouseMsgEntity getMsgEntity() {
        HouseMsgEntity msg = new HouseMsgEntity();
        msg.houseType = "1";
        msg.houseId = String.valueOf(mZfBaseInfoVOEntity.zf.houseId);
        msg.price = String.valueOf(mZfBaseInfoVOEntity.zf.rentPrice);
        msg.houseImage = mZfBaseInfoVOEntity.zf.imageUrl;
        msg.title = mZfBaseInfoVOEntity.zf.title;
        // Room and hall counts of 0 become empty strings, as in startConsulting.
        msg.room = mZfBaseInfoVOEntity.zf.room == 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.room);
        msg.hall = mZfBaseInfoVOEntity.zf.parlor == 0 ? "" : String.valueOf(mZfBaseInfoVOEntity.zf.parlor);
        msg.area = String.valueOf(mZfBaseInfoVOEntity.zf.buildingArea);
        msg.fitment = mZfBaseInfoVOEntity.zf.fitment;
        msg.forward = mZfBaseInfoVOEntity.zf.orientation;
        msg.url = Api.WAPS_HOST + "/wap/zf/detail/" + mZfBaseInfoVOEntity.zf.houseId;
        msg.isVr = mZfBaseInfoVOEntity.zf.vrHouse;
        msg.vrPath = mZfBaseInfoVOEntity.zf.vrUrl;
        if (null != mZfBaseInfoVOEntity.agents && !mZfBaseInfoVOEntity.agents.isEmpty()) {
            msg.workerNo = mZfBaseInfoVOEntity.agents.get(0).workerNo;
        }
        return msg;
    }

    /**
     * 申请录音权限的回调，交给EasyPermissions处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions dispatches the result to onPermissionsGranted or onPermissionsDenied and
        // re-runs requestPermission through its annotation when granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(666)
    private void requestPermission() {
        String[] perms = {Manifest.permission.RECORD_AUDIO};
        // With the microphone permission already granted it goes on to the network check;
        // otherwise EasyPermissions asks, and a grant re-enters this method.
        if (EasyPermissions.hasPermissions(this, perms)) {
            netWorkerWifi();
        } else {
            EasyPermissions.requestPermissions(this, getResources().getString(R.string.vr_permissions_tips), 666, perms);
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only permanent denial shows the dialog; its confirm button opens the app details
        // settings page.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            BasicMyDialog dialog = new BasicMyDialog(this);
            dialog.setCancelable(false);
            dialog.setEanbleBackKey(true);
            dialog.setMsg(getResources().getString(R.string.vr_permissions_tips));
            dialog.setCancelText("取消");
            dialog.setOkText("确定");
            dialog.setOkTextColor(Color.parseColor("#E03236"));
            dialog.setCancelTextColor(Color.parseColor("#333333"));
            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int which, BasicMyDialog dialog) {
                    if (which == 1) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (Build.VERSION.SDK_INT >= 9) {
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(intent);
                    }
                }
            });
            dialog.show();
        }
    }//总时间


    private void netWorkerWifi() {
        String currentNetType = DeviceInfo.getCurrentNetType(this);
        // On Wi-Fi the login step follows at once; otherwise a dialog warns about data use and
        // continues only on its confirm button.
        if ("WIFI".equals(currentNetType)) {
            vrDaiKanLogin();
        } else {
            BasicMyDialog basicMyDialog = new BasicMyDialog(this);
            basicMyDialog.setCancelable(false);//设置为false  则点任意处无法消失 只有点击消失按钮才可以关闭
            basicMyDialog.setEanbleBackKey(true);//是否使能 返回键 也就是按返回键 是否关闭对话框
            basicMyDialog.setMsg("当前网络非WIFI状态，可能会产生较多流量，是否继续?");
            basicMyDialog.setCancelText("取消");
            basicMyDialog.setOkText("继续");
            basicMyDialog.setOkTextColor(Color.parseColor("#E03236"));
            basicMyDialog.setCancelTextColor(Color.parseColor("#333333"));
            basicMyDialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                @Override
                public void onClick(int which, BasicMyDialog dialog) {
                    if (which == 1) {
                        vrDaiKanLogin();
                    }
                }
            });
            basicMyDialog.show();
        }
    }


    /*
    *初始化 通勤
     */
    private void initRoutePlanSearch() {
        // The planner delivers results to this activity's onGet*RouteResult methods.
        mPlanSearch = RoutePlanSearch.newInstance();
        mPlanSearch.setOnGetRoutePlanResultListener(this);
    }

    /**
     * 步行路线结果回调
     * @param walkingRouteResult
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        if (isFinishing()) return;
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        }
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        }
        // Durations arrive in seconds. Under an hour: minutes only; under a day: hours and
        // minutes; beyond that: days as well. For example, 5400 s gives "1小时30分钟".
        if (walkingRouteResult != null && walkingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<WalkingRouteLine> lines = walkingRouteResult.getRouteLines();
            if (lines != null && lines.size() >0) {
                int duration = lines.get(0).getDuration();//秒
                String s = "";
                int hours = duration / 3600;
                if (hours == 0) {
                    s = duration / 60 + "分钟";
                } else if (hours < 24) {
                    s = hours + "小时" + duration % 3600 / 60 + "分钟";
                } else {
                    s = duration / 86400 + "天" + duration % 86400 / 3600 + "小时" + duration % 3600 / 60 + "分钟";
                }
                // With a saved destination the walking time is shown as-is. Otherwise walking over
                // 30 minutes gives way to transit when known, or to a driving search; shorter
                // walks give way only to a faster transit route.
                if (isFirstTongQinInfoQuery) {//如果初始有缓存信息
                    mTvZfDetailTongQinRightContent.setText("步行需要" + s);
                    tongqinType = 4;
                } else {//首次没有缓存
                    int d = duration / 60;//分
                    if (d > 30) {//如果超过30分钟 有公交结果则展示公交 否则查询驾车
                        if (totalTongQinTime > 0) {//公交存在并列表展示
                            mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
                            tongqinType = 1;
                        } else {
                            queryWalkLine(2);//开车

                        }
                    } else if (totalTongQinTime > 0 && totalTongQinTime < d) {
                        mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
                        tongqinType = 1;
                    } else {
                        mTvZfDetailTongQinRightContent.setText("步行需要" + s);
                        tongqinType = 4;
                    }
                }
                return;
            }

        }
        // A failed walking search falls back to the transit text.
        mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
    }

    /**
     * 公交
     *
     * @param transitRouteResult
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        }
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        }
        String s = "";
        if (transitRouteResult != null && transitRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<TransitRouteLine> lines = transitRouteResult.getRouteLines();
            if (lines != null && lines.size() >0) {
                int duration = lines.get(0).getDuration();//秒
                int hours = duration / 3600;
                if (hours == 0) {
                    s = duration / 60 + "分钟";
                } else {
                    s = hours + "小时" + duration % 3600 / 60 + "分钟";
                }
                // Saves the transit minutes and text for comparison with walking. Without a saved
                // destination, a walking search follows.
                totalTongQinTime = duration / 60;
                totalTongQinTimeStr = "公交需要" + s;
                tongqinType = 1;
                if (isFirstTongQinInfoQuery) {
                    mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
                } else {
                    isFirstTongQinInfoQuery = false;
                    queryWalkLine(4);
                }
                return;
            }
        }
        // When the transit search fails, "暂无" becomes the fallback and walking is tried next.
        totalTongQinTimeStr = "暂无";
        isFirstTongQinInfoQuery = false;
        queryWalkLine(4);
    }

    /**
     * 开车路段结果回调
     *
     * @param drivingRouteResult
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        }
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
        }
        String s = "";
        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<DrivingRouteLine> lines = drivingRouteResult.getRouteLines();
            if (lines != null && lines.size() >0) {
                int duration = lines.get(0).getDuration();//秒
                int hours = duration / 3600;
                if (hours == 0) {
                    s = duration / 60 + "分钟";
                } else {
                    s = hours + "小时" + duration % 3600 / 60 + "分钟";
                }
                // The driving result is shown directly and the mode becomes 2.
                mTvZfDetailTongQinRightContent.setText("驾车需要" + s);
                tongqinType = 2;
                return;
            }
        }
        mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
    }

    /**
     * 骑乘路段结果回调
     *
     * @param bikingRouteResult
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        if (bikingRouteResult != null && bikingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR){
            //起终点或途经点地址有岐义
        }
        String s = "";
        if (bikingRouteResult != null && bikingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
            List<BikingRouteLine> lines = bikingRouteResult.getRouteLines();
            if (lines != null && lines.size() >0) {

                int duration = lines.get(0).getDuration();//秒
                int hours = duration / 3600;
                if (hours == 0) {
                    s = duration / 60 + "分钟";
                } else {
                    s = hours + "小时" + duration % 3600 / 60 + "分钟";
                }
                // The biking result is shown directly and the mode becomes 3.
                mTvZfDetailTongQinRightContent.setText("骑行需要" + s);
                tongqinType = 3;
                return;
            }
        }
        mTvZfDetailTongQinRightContent.setText(totalTongQinTimeStr);
    }

    /*
     通勤查询 算出时间
      */
    private void queryWalkLine(int type) {
        try {
            //起点
            LatLng startLat = new LatLng(mZfBaseInfoVOEntity.zf.latitude,mZfBaseInfoVOEntity.zf.longitude);
            if (mTongqinSearchEntity == null) return;
            //终点
            LatLng endLat = new LatLng(mTongqinSearchEntity.lat,mTongqinSearchEntity.lng);
            PlanNode stNode = PlanNode.withLocation(startLat);
            PlanNode enNode = PlanNode.withLocation(endLat);
            // Types are 1 transit (which needs the city name), 2 driving, 3 biking and 4 walking.
            // Each also sets the destination title.
            if (type == 1) {//公交
                mTvZfDetailTongQinRightTitle.setText(String.format("到「%s", mTongqinSearchEntity.companyName));
                mTvZfDetailTongQinRightTitleEnd.setVisibility(View.VISIBLE);
                TransitRoutePlanOption transitRoutePlanOption = new TransitRoutePlanOption()
                        .from(stNode)
                        .to(enNode)
                        .city(mZfBaseInfoVOEntity.zf.cityName);
                mPlanSearch.transitSearch(transitRoutePlanOption);
            } else if (type == 2) {//开车
                mTvZfDetailTongQinRightTitle.setText(String.format("到「%s", mTongqinSearchEntity.companyName));
                mTvZfDetailTongQinRightTitleEnd.setVisibility(View.VISIBLE);
                DrivingRoutePlanOption drivingRoutePlanOption = new DrivingRoutePlanOption().from(stNode).to(enNode);
                mPlanSearch.drivingSearch(drivingRoutePlanOption);
            } else if (type==4) {//步行
                mTvZfDetailTongQinRightTitle.setText(String.format("到「%s", mTongqinSearchEntity.companyName));
                mTvZfDetailTongQinRightTitleEnd.setVisibility(View.VISIBLE);
                WalkingRoutePlanOption walkingRoutePlanOption = new WalkingRoutePlanOption().from(stNode).to(enNode);
                mPlanSearch.walkingSearch(walkingRoutePlanOption);
            } else if (type == 3) {//骑行
                mTvZfDetailTongQinRightTitle.setText(String.format("到「%s", mTongqinSearchEntity.companyName));
                mTvZfDetailTongQinRightTitleEnd.setVisibility(View.VISIBLE);
                BikingRoutePlanOption bikingRoutePlanOption = new BikingRoutePlanOption().from(stNode).to(enNode);
                // Riding type 0 is passed on each biking search.
                bikingRoutePlanOption.ridingType(0);
                mPlanSearch.bikingSearch(bikingRoutePlanOption);
            }
        } catch (Exception e) {

        }
    }
    /**
     *
     * 查询通勤信息
     */
    private void onLoadTongQinInfo() {
        if (mZfBaseInfoVOEntity == null || mZfBaseInfoVOEntity.zf == null) return;
        // Resets the commute state before each query so earlier results do not leak into the
        // comparison.
        isFirstTongQinInfoQuery = false;
        totalTongQinTime = 0;
        tongqinType = 1;
        mTongqinSearchEntity = JSON.parseObject(AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance()), TongqinSearchEntity.class);
        if (mTongqinSearchEntity != null) {
            // The saved mode is stored zero-based and used here as type + 1. For example, saved
            // type 0 searches transit (1).
            tongqinType = mTongqinSearchEntity.type + 1;
            isFirstTongQinInfoQuery = true;
        }
        queryWalkLine(tongqinType);
    }

    private void isShowLeLeJuan(){
        long time = UserInfoUtil.getCloseLelejuanTime(this,"zf");
        // The banner is suppressed for three days after it is closed: 3 × 24 × 60 × 60 × 1000 =
        // 259,200,000 ms. A close time of 0 means it was never closed.
        boolean b = !(time != 0 && Calendar.getInstance().getTimeInMillis() - time < 3 * 24 * 60 * 60 * 1000L);
        // Logged-out users see it whenever it is not suppressed. Logged-in users see it only if it
        // is also unclaimed and they are tagged as new users.
        if (!UserInfoUtil.isLogin(this) && b) {
            StatisticUtil.onSpecialEvent("A51095040");
            rlLeLeJuan.setVisibility(View.VISIBLE);

            lyBottomUserQuestion.setVisibility(View.GONE);
            tvLeLeJuanLogin.setText("登录即享");
        } else {
            tvLeLeJuanLogin.setText("领取即享");

            if (b && !isReceive && AppSettingUtil.getLeLeQuanNewUserTag()) {
                StatisticUtil.onSpecialEvent("A51095040");
                rlLeLeJuan.setVisibility(View.VISIBLE);
                lyBottomUserQuestion.setVisibility(View.GONE);
            } else {
                rlLeLeJuan.setVisibility(View.GONE);
                lyBottomUserQuestion.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showLeLeJuanDzDialog(){

        final Dialog lelejuanDialog = new Dialog(this, com.belrario.common.R.style.AlertDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View lelejuanView = inflater.inflate(R.layout.dialog_lelejuan_tip_dz,null);
        lelejuanDialog.addContentView(lelejuanView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lelejuanDialog.setContentView(lelejuanView);

        TextView tvLeLeJuan = (TextView) lelejuanView.findViewById(R.id.tv_lelejuan);
        tvLeLeJuan.setText(ticketNum+"");
        TextView tvLeLeTip = (TextView) lelejuanView.findViewById(R.id.tv_lelejuan_tip);
        tvLeLeTip.setText(ticketNum+"元乐乐券已到账");
        ImageView ivClose= (ImageView) lelejuanView.findViewById(R.id.iv_lelejuan_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                lelejuanDialog.dismiss();
                autoAnswerMsg = "您好，我已经领取"+ticketNum+"元新人乐乐券，可以帮我推荐下与我观看房源相似的房源吗?";
                if( houseCardAgent!=null) {
                    goToConstactAgent(houseCardAgent,  "esf_consult", 9);
                }
                else  if( !(mZfBaseInfoVOEntity==null || mZfBaseInfoVOEntity.zf==null ) && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents!=null && mZfBaseInfoVOEntity.agents.size()>0 ){
                    AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                    goToConstactAgent(agentEntity,  "esf_consult", 9);
                }else{
                    gotoConsulting();
                }
            }
        });
        // The close button is hidden and the dialog cannot be cancelled, so it ends by timer or
        // tap; both paths send the same coupon question to a chat with consult type 9.
        ivClose.setVisibility(View.GONE);
        lelejuanDialog.setCancelable(false);
        StatisticUtil.initDialog(lelejuanDialog);
        lelejuanDialog.show();
        // After 3 s, if the dialog is still showing, it dismisses itself and starts the consult.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                //execute the task
                if(!lelejuanDialog.isShowing()){
                    return;
                }
                lelejuanDialog.dismiss();

                autoAnswerMsg = "您好，我已经领取"+ticketNum+"元新人乐乐券，可以帮我推荐下与我观看房源相似的房源吗?";
                if( houseCardAgent!=null) {
                    goToConstactAgent(houseCardAgent,  "esf_consult", 9);
                }
                else  if( !(mZfBaseInfoVOEntity==null || mZfBaseInfoVOEntity.zf==null ) && !TextUtils.isEmpty(tgId) && mZfBaseInfoVOEntity.agents!=null && mZfBaseInfoVOEntity.agents.size()>0 ){
                    AgentEntity agentEntity = mZfBaseInfoVOEntity.agents.get(0);
                    goToConstactAgent(agentEntity,  "esf_consult", 9);
                }else{
                    gotoConsulting();
                }
            }

        }, 3000);
    }


    /**
     * 弹窗 注册获取乐乐券
     */
    private void dialogRegisterGetLeLeQuan() {
        CommonUtils.registerGetLeLeQuan(new CommonUtils.OnRequestCallBack() {
            @Override
            public void onResult(String response) {
                if (isFinishing()) {
                    return;
                }
                if (TextUtil.isValidate(response)) {
                    Result result = JSON.parseObject(response, Result.class);
                    // The card is greyed out as claimed on success and also on any failure that
                    // returns a result; only an unreadable response leaves it unchanged.
                    boolean flag = false;
                    if (result != null && result.success) {
                        flag = true;
                        isReceive = true;
                        CommonUtils.toast(ZFHouseDetailsActivity.this, "领取成功，可在“我的-乐乐券账户”查看", 2);
                    } else {
                        CommonUtils.toast(ZFHouseDetailsActivity.this, result != null && TextUtil.isValidate(result.errorMsg) ? result.errorMsg : "您已经领取过了", 2);
                        if (result != null) {
                            flag = !result.success;
                        }
                    }

                    try {
                        if (dialogLeLeQuanView != null) {
                            View vBg = dialogLeLeQuanView.findViewById(com.belrario.common.R.id.v_bg1);
                            TextView tvTitle = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_title1);
                            TextView tvUnit = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_unit1);
                            TextView tvSubtitle = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_subtitle1);
                            TextView tvContent = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_content1);
                            TextView tvSubcontent = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_subcontent1);
                            ImageView ivHot = (ImageView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.iv_hot);
                            TextView tvGet = (TextView) dialogLeLeQuanView.findViewById(com.belrario.common.R.id.tv_get1);
                            if (flag) {
                                vBg.setBackgroundResource(com.belrario.common.R.drawable.bg_zf_lele_dialog_gray);
                                tvTitle.setTextColor(Color.parseColor("#999999"));
                                tvUnit.setTextColor(Color.parseColor("#999999"));
                                tvSubtitle.setTextColor(Color.parseColor("#999999"));
                                tvContent.setTextColor(Color.parseColor("#666666"));
                                ivHot.setImageResource(com.belrario.common.R.mipmap.icon_zf_hot_gray);
                                tvGet.setText("已领取");
                                tvGet.setBackgroundResource(com.belrario.common.R.drawable.bg_btn_zf_youhui_gray);
                            }
                        }
                    } catch (Exception e) {
                    }

                } else {
                    CommonUtils.toast(ZFHouseDetailsActivity.this, "领取超时，请重新领取", 2);
                }
            }

            @Override
            public void onError(Call call, Exception error) {
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toast(ZFHouseDetailsActivity.this, "领取超时，请重新领取", 2);
            }
        });
    }

    /**
     * 注册获取乐乐券
     */
    private void registerGetLeLeQuan() {
        CommonUtils.registerGetLeLeQuan(new CommonUtils.OnRequestCallBack() {
            @Override
            public void onResult(String response) {
                if (isFinishing()) {
                    return;
                }
                if (TextUtil.isValidate(response)) {
                    Result result = JSON.parseObject(response, Result.class);
                    // On success the banner rules run again with isReceive set, which hides the
                    // banner, and then the granted dialog shows.
                    if (result != null && result.success) {
                        StatisticUtil.onSpecialEvent("A84055296");//发放成功计数
                        isReceive = true;
                        isShowLeLeJuan();
                        showLeLeJuanDzDialog();
                    } else {
                        CommonUtils.toastWithIcon(ZFHouseDetailsActivity.this, result != null && TextUtil.isValidate(result.errorMsg) ? result.errorMsg : "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                    }
                } else {
                    CommonUtils.toastWithIcon(ZFHouseDetailsActivity.this, "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                }


            }

            @Override
            public void onError(Call call, Exception error) {
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toastWithIcon(ZFHouseDetailsActivity.this, "领取超时，请重新领取", R.mipmap.icon_toast_gl);
            }
        });
    }

    /**
     * 查询乐乐券列表
     */
    private void updateLeLeQuan() {
        CommonUtils.queryLeLeQuanList(new CommonUtils.OnRequestCallBack() {
            @Override
            public void onResult(String response) {
                // An empty response or an empty list clears the cache and marks the coupon taken.
                // Otherwise the first ticketType 1 entry decides isReceive and the amount.
                if (TextUtils.isEmpty(response)) {
                    isReceive = true;
                    MMKVUtil.encodeHomeLeLeQuan(null);
                } else {
                    LeLeQuanListResult listResult = JSON.parseObject(response, LeLeQuanListResult.class);
                    if (listResult == null || listResult.data == null || listResult.data.result == null || listResult.data.result.size() <= 0) {
                        isReceive = true;
                        MMKVUtil.encodeHomeLeLeQuan(null);
                    } else {
                        MMKVUtil.encodeHomeLeLeQuan(listResult.data.result);
                        List<HomeLeLeQuanEntity> datas = MMKVUtil.decodeHomeLeLeQuan();
                        if (datas != null && datas.size() > 0) {
                            for (HomeLeLeQuanEntity data : datas) {
                                if (data.ticketType == 1) {
                                    isReceive = data.status == 1;
                                    ticketNum = data.money;
                                    break;
                                }
                            }
                        } else {
                            isReceive = true;
                        }
                    }
                }
                // Clearing loginType here means a later login does not replay an action begun
                // before this refresh.
                loginType = -1;
                isShowLeLeJuan();
            }

            @Override
            public void onError(Call call, Exception error) {
                loginType = -1;
                MMKVUtil.encodeHomeLeLeQuan(null);
                isShowLeLeJuan();
            }
        });
    }

    /**
     * 获取楼层数据
     */
    private String getLouCeng(int value) {
        // Maps the floor band code to low, middle or high; any other code gives an empty string.
        String louceng = "";
        if (value == 1) {
            louceng = "低";
        } else if (value == 2) {
            louceng = "中";
        } else if (value == 3) {
            louceng = "高";
        }
        return louceng;
    }


    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

    }

    @Override
    public void onGetIndoorRouteResult(IndoorRouteResult result) {

    }


    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }


    /**
     * Receives the photo adapter's VR events. A tour button goes through the permission, network
     * and login flow; a plain VR tap opens the viewer directly.
     */
    class MyVrDaiKanBtnListener implements VrDaiKanBtnListener {

        @Override
        public void onItemListener(String str) {
            mVrUrl = str;
            vrDaikan();
        }

        @Override
        public void onVrClick(String str) {
            // Host check as in vrDaiKanLogin, but both screens are started with the flag false.
            mVrUrl = str;
            if (mVrUrl.contains("beyond.3dnest.cn")) {
                VrDaiKanActivity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), false, mVrUrl);
            } else {
                VrDaiKanFor123Activity.startActivityZF(ZFHouseDetailsActivity.this, mZfBaseInfoVOEntity, getMap(), false, mVrUrl);
            }

        }
    }
}
