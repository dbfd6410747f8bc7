/*
 * Shows the detail screen for one community layout, identified by the layoutId intent extra. It
 * fetches the layout from "/stewardnew/community/queryDetailLayout" and stores the response in
 * xqHuxingDetailsEntity. It then fills each section from that object: the image/VR pager, prices
 * and base facts, a deal marquee, room tabs, the owning community card, same-layout sale and rent
 * listings, and sibling-layout tabs. A scroll listener fades the title bar in as the top picture
 * scrolls away. Actions that need a logged-in user record loginType and open a half-screen login,
 * and onLoginSuccess replays them and refetches. Consulting and agent chat go through the IM
 * interface looked up by route, which logs in to IM first when needed.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseCardInfoEntity;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.adapter.ZFAdapter;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.common.widget.PositionScrollView;
import com.belrario.common.widget.TagGroup;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.common.MarqueeView;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQFenjianAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQHouseTypeAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.ImgEntity;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;
import com.ralravik.lyj.searchhouse.event.XqHuxingDetailResult;
import com.ralravik.lyj.searchhouse.fragment.XqOwenerFragment;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;
import com.ralravik.lyj.searchhouse.view.ContinuousPhotoTypeLayout;
import com.ralravik.lyj.searchhouse.view.PhotoTypeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for every view bound in onBindEvent. As a LoginResultListener it
 * resumes whichever action was waiting for login.
 */
public class XqHuXingDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    /**
     * These codes are stored in loginType before the login prompt opens, and the switch in
     * onLoginSuccess matches them to pick the action to replay.
     */
    private final static int LOGIN_TYPE_CONSULTING = 1;
    private final static int LOGIN_TYPE_DEAL_DETAIL = 2;
    private final static int LOGIN_TYPE_ENTRUST_SELL = 5;
    private final static int LOGIN_TYPE_ENTRUST_RENT = 6;
    private final static int LOGIN_TYPE_CHAT_TO_AGNET = 7;

    /**
     * Holds the deferred action for onLoginSuccess. Its default of 0 matches no case, so a login
     * with nothing pending only triggers the refetch.
     */
    private int loginType;
    private RelativeLayout mActivityEsHouseDetails;
    private RelativeLayout mRLayoutContent;
    private PositionScrollView mPSvContainer;
    private View lyBottom;
    /**
     * Replaced wholesale by response.data on each successful fetch. Starting with a non-null
     * instance lets handlers read the object itself before the first response arrives, though most
     * of them still check its layoutInfo.
     */
    private XqHuxingDetailResult.DataBean xqHuxingDetailsEntity = new XqHuxingDetailResult.DataBean();
    private ErrorViewUtil viewUtil;
    private FrameLayout frameLayout;
    /**
     * layoutId, comId and layoutDesc start as "". getIntentData overwrites them with
     * Bundle.getString results, which are null when an extra is missing, so later reads guard with
     * TextUtils.isEmpty.
     */
    private String layoutId = "";
    private String comId = "";
    private String layoutDesc = "";
    private ImageView mIvCollection;
    // 小区信息
    private XQDetailsResult.XQInfo.CommunityBean mCommunityBean;

    //房详相关
    private TagGroup mXqHouseDetailTag;
    private LoopRecyclerViewPager imgViewPage;
    private RecyleVedioPictureAdapter imageAdapter;
    /**
     * Backs imageAdapter, which receives it in initData. refreshImages clears and refills it, then
     * calls notifyDataSetChanged. Positions from the pager scroll listener and the photo-type
     * click handler index into it directly.
     */
    private ArrayList<BaseHouseImagesList.BaseHouseImages> imagesList = new ArrayList<>();
    private TextView imgCount;
    private ImageView mImgHouse;
    private ContinuousPhotoTypeLayout mPhotoTypeLayout;
    private FrameLayout imgShadow;
    private TextView mXqTxtTitle;
    private TextView mTvBasePriceOnSell;
    private TextView mTvBasePriceOnRent;
    private TextView mTvBasePriceHistory;
    private TextView mTvBasePriceOnRentText;
    private TextView mTvBasePriceOnSellText;
    private TextView mTvBasePriceOnRentUnit;
    private TextView mTvBasePriceOnSellUnit;
    private RelativeLayout mLyBasePriceOnsell;
    private RelativeLayout mLyBasePriceOnrent;
    private RelativeLayout mLyBasePriceOndeal;

    private TextView mXqDetailsBase1;
    private TextView mXqDetailsBase2;
    private TextView mXqDetailsBase3;
    private TextView mXqDetailsBase4;
    private TextView mXqDetailsBase5;
    private TextView mXqDetailsBase6;
    private TextView mXqDetailsBase7;
    private TextView mXqDetailsBase8;

    private RelativeLayout mLyDealInfo;
    private MarqueeView mMarqueeView;
    private TextView mTvXqConsultShoufu;

    private MagicIndicator mIndicatorFenjian;
    private RecyclerView mListFenjian;
    private TextView mTvXqConsultHuxing;

    private RelativeLayout mLyHouseContent;
    private ImageView mIvDistrictPic;
    private ImageView mXqIvHpVr;
    private MidBlackTextView mTvDistrictName;
    private TextView mTvDistrictInfo;
    private TextView mTvDistrictRentSell;
    private MidBlackTextView mTvDistrictPrice;
    private TextView tvEsfPriceCanCao;
    private TextView tvEsfPriceTag;

    private MidBlackTextView mTvDistrictPriceEnd;

    /**
     * The greeting chosen by gotoConsulting or gotoChatWithAgent, kept so onLoginSuccess can
     * resend it after a login detour.
     */
    private String mAutoSendMsg;

    /**
     * The card passed to the last gotoConsulting call, kept for the same replay in onLoginSuccess.
     */
    private HouseCardInfoEntity mHouseCardInfoEntity;

    private TextView mTvOnRent;
    private TextView mTvOnSell;
    private ESFAdapter mXQOnSellAdapter;
    private ZFAdapter mXQOnRentAdapter;
    private RecyclerView mListXqHouse;
    private TextView mTvXqHouseEmpty;

    private MagicIndicator mIndicatorHouseType;
    private RecyclerView mListHouseType;
    private TextView mTvHouseTypeEmpty;

    View vTitleLine;
    private ImageView ivReturn;
    private TextView tvTitle;
    private View lyTitle;
    private ImageView ivConfirm;
    private ImageView ivImgShare;
    private TextView mTvMsgUnRead;

    private ImageView ivAgentCard;
    private TextView tvWoshiyezhu;

    /**
     * Shared by the sale and rent adapters in initSameTypeHouse. It is cleared and set to null in
     * onDestroy.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    /**
     * The marquee row tapped while logged out, so the deal-detail replay in onLoginSuccess opens
     * the same deal.
     */
    private int mMarqueeViewCurrentPosition = 0;
    /**
     * Set in onStop, so onStart restarts the marquee only if onStop had stopped it.
     */
    private boolean isMarqueeViewStop = false;
    /**
     * Read from extras only when no comId was given. When present, chat and phone actions target
     * this agent instead of agentInfo, and updateBottomAgent shows the agent card.
     */
    private AgentEntity houseCardAgent;
    View clAgent;
    TextView tvAgentName, tvAgentScore, tvAgentScoreBelow, tvAgentTag;
    ImageView ivAgentHead;
    ImageView imTag;
    LinearLayout lyXfIm;
    TextView tvXfImTip;
    private View lyDetailFenjian;
    private View lyDetailBenHuxing;
    private View lyDetailBasic;
    private View lyTopPic;

    /**
     * The two fenjian lists run in parallel: title i labels the room list at index i.
     * refreshFenjian rebuilds both on each response.
     */
    private List<String> fenjianTabTitles = new ArrayList<>();
    private List<List<XqHuxingDetailResult.DataBean.LayoutFeatureBean.RoomBean>> fenjianTabContents = new ArrayList<>();
    /**
     * The same parallel pairing for sibling layouts: title i is a layout type and content i holds
     * its layouts. refreshHuxing rebuilds both.
     */
    private List<String> houseTypeTabTitles = new ArrayList<>();
    private List<List<XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean>> houseTypeTabContents = new ArrayList<>();

    /**
     * Order matters here. getIntentData may start the community request before any view exists,
     * which is fine because its callback touches no view. initView must follow setContentView, and
     * initData needs the bound views and then starts the main fetch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Starts with dark status-bar icons over a transparent bar. A successful fetch switches to
        // light icons, and the scroll listener flips them back as the page scrolls.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        getIntentData();
        setContentView(R.layout.searchhouse_activity_xq_huxing);
        initView();
        initData();
        LoginResultManager.getInstance().registerObserver(this);
    }

    /**
     * Resumes the deal marquee stopped in onStop, then clears the flag so a repeated onStart does
     * not restart it twice.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (isMarqueeViewStop) {
            mMarqueeView.startFlipping();
            isMarqueeViewStop = false;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRedDot();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Stops the marquee while the screen is hidden and records that it was stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mMarqueeView.stopFlipping();
        isMarqueeViewStop = true;
    }

    /**
     * 获取意图传值
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            layoutId = bundle.getString("layoutId");
            layoutDesc = bundle.getString("layoutDesc");
            comId = bundle.getString("comId");
            if (TextUtils.isEmpty(comId)) {
                houseCardAgent = bundle.getParcelable("houseCardAgent");
                mCommunityBean = bundle.getParcelable("xqBaseInfo");
            } else {
                getXqDetailsData();
            }
        }
    }

    /**
     * Unregisters from both notifiers before super.onDestroy, so no login or EventBus callback
     * reaches this finished activity. It also removes the IM login listener that gotoConsulting or
     * gotoChatWithAgent may have set, whose anonymous callbacks refer to this activity.
     */
    @Override
    protected void onDestroy() {
        LoginResultManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();
        if (mMyAnimationDrawable != null) {
            mMyAnimationDrawable.clear();
            mMyAnimationDrawable = null;
        }
        super.onDestroy();
    }

    /**
     * Requests the layout detail. userId is added only for a logged-in user, and a missing
     * layoutId is sent as "". The callback returns early once the activity is finishing, so no
     * view of a closing screen is touched.
     */
    private void getXqHuxingDetailsData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("layoutId", TextUtils.isEmpty(layoutId) ? "" : layoutId);
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        Util.request("/stewardnew/community/queryDetailLayout", params, new CommonResultCallback<XqHuxingDetailResult>(XqHuxingDetailResult.class) {
            @Override
            public void onResult(XqHuxingDetailResult response) {
                if (isFinishing()) {
                    return;
                }
                if (null != viewUtil) {
                    viewUtil.onCloseLoading();
                }
                // Success needs a non-null response, a true success flag and non-null data.
                // Anything else shows error state 4, the same state onError uses.
                if (null != response && response.success && response.data != null) {
                    // Puts the title bar into its over-picture look: no divider or title,
                    // transparent background, white icons and light status-bar text. Any exception
                    // here is swallowed so the data below is still shown.
                    try {
                        vTitleLine.setVisibility(View.GONE);
                        ivReturn.setImageResource(R.mipmap.white_return);
                        ivConfirm.setImageResource(R.mipmap.common_forward_normal_xf);
                        ivImgShare.setImageResource(R.mipmap.common_message_normal_xf);
                        tvTitle.setVisibility(View.GONE);
                        lyTitle.setBackgroundResource(R.color.trans);
                        ImmersionBar.with(XqHuXingDetailsActivity.this).statusBarDarkFont(false).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                    } catch (Exception e) {
                    }

                    // Each section reads xqHuxingDetailsEntity, so it must be assigned before
                    // these calls. onInitXqHuxingBaseInfo also runs refreshImages and
                    // updateBottomAgent.
                    xqHuxingDetailsEntity = response.data;
                    onInitXqHuxingBaseInfo();
                    refreshFenjian(xqHuxingDetailsEntity.layoutFeature);
                    initSuoShuXQ(xqHuxingDetailsEntity.communityInfo);
                    initSameTypeHouse();
                    refreshHuxing(xqHuxingDetailsEntity.layoutInfos);
                } else {
                    if (null != viewUtil) {
                        viewUtil.onUpdateView(4);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (null != viewUtil) {
                    viewUtil.onCloseLoading();
                    viewUtil.onUpdateView(4);
                }
            }
        });
    }

    /**
     * Wires the image pager, the photo-type indicator, the error view and the page scroll
     * listener, then starts the first fetch. The adapter is handed the same imagesList that
     * refreshImages later refills.
     */
    private void initData() {
        imageAdapter = new RecyleVedioPictureAdapter(mContext, imgViewPage, this.imagesList, 6, null, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        imgViewPage.setLayoutManager(linearLayoutManager);
        imgViewPage.setTriggerOffset(0.01f);
        imgViewPage.setFlingFactor(0.15f);
        imgViewPage.setAdapter(imageAdapter);
        imgViewPage.setHasFixedSize(true);
        imgViewPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            // Keeps the "n/total" counter and the type indicator in step with paging.
            // getActualCurrentPosition is used as the index into imagesList. With three images and
            // actual position 1, the counter reads "2/3".
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (imagesList != null && imagesList.size() > 0) {
                    int position = imgViewPage.getActualCurrentPosition();
                    imgCount.setText(String.format("%d/%d", position + 1, imagesList.size()));
                    // 更新指示器的状态
                    if (mPhotoTypeLayout.getVisibility() == View.VISIBLE) {
                        BaseHouseImagesList.BaseHouseImages baseHouseImages = imagesList.get(position);
                        mPhotoTypeLayout.changeState(baseHouseImages.getPhotoType());
                    }
                }
            }
        });

        // Logs the tap with a type label, then jumps to the first imagesList entry of the tapped
        // type. For the VR tab, an HPVR entry also counts as a match. For example, with entries
        // [LAYOUT, LAYOUT, VR], tapping VR scrolls to position 2.
        mPhotoTypeLayout.setOnItemClickListener(new PhotoTypeLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, PhotoType type) {
                //A16731648
                HashMap<String, String> paramsMap = new HashMap<>();
                paramsMap.put("fhId", layoutId);
                paramsMap.put("houseType", "2");
                if (type == PhotoType.VR) {
                    paramsMap.put("type", "VR");
                } else if (type == PhotoType.VIDEO) {
                    paramsMap.put("type", "视频");
                } else if (type == PhotoType.IMAGE) {
                    paramsMap.put("type", "图片");
                } else {
                    paramsMap.put("type", "户型");
                }
                StatisticUtil.onSpecialEvent("A16731648", paramsMap);

                for (int i = 0; i < imagesList.size(); i++) {
                    if (type == PhotoType.VR && imagesList.get(i).getPhotoType() == PhotoType.HPVR) {
                        imgViewPage.scrollToPosition(i);
                        break;
                    } else if (type == imagesList.get(i).getPhotoType()) {
                        imgViewPage.scrollToPosition(i);
                        break;
                    }
                }
            }
        });

        // The error view's retry click reruns onGetHouseInfoData, which rechecks the network
        // before requesting again.
        viewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onGetHouseInfoData();
            }
        });

        // Switches the title bar among three states using scroll offset t, picture bottom B and
        // title height H. When t >= B the background is C3 with dark icons. Between B-H and B it
        // is opaque white with the divider shown and the shadow hidden. Below B-H, white icons sit
        // on a white background whose alpha grows with t. The status bar is re-initialised only
        // when its darkFont setting actually has to change.
        mPSvContainer.setOnScrollListener(new PositionScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                mCurrentScroll = t;
                if (lyTopPic == null)
                    return;

                if (t >= lyTopPic.getBottom()) {
                    tvTitle.setVisibility(View.VISIBLE);
                    lyTitle.setBackgroundResource(R.color.C3);
                    ivReturn.setImageResource(R.mipmap.black_return);
                    ivConfirm.setImageResource(R.mipmap.common_whitebg_forward_normal_xf);
                    ivImgShare.setImageResource(R.mipmap.common_whitebg_message_normal_xf);
                    boolean darkFont = ImmersionBar.with(XqHuXingDetailsActivity.this).getBarParams().darkFont;
                    if (!darkFont) {
                        // 如果当前是白模式，则修改为黑模式
                        ImmersionBar.with(XqHuXingDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                    }
                } else {
                    // Maps the scroll range onto an alpha of 0–255. With B = 600 and t = 300,
                    // radio is 0.425 and mAlpha is 127.5, cast to 127, while the title alpha is
                    // 300/600 = 0.5.
                    float radio = 255 / (float) lyTopPic.getBottom();
                    float mAlpha = t * radio;

                    tvTitle.setAlpha((float) t / (float)lyTopPic.getBottom());
                    tvTitle.setVisibility(View.VISIBLE);
                    if (t >= lyTopPic.getBottom() - lyTitle.getHeight()) {
                        vTitleLine.setVisibility(View.VISIBLE);
                        imgShadow.setVisibility(View.GONE);
                        ivReturn.setImageResource(R.mipmap.black_return);
                        ivConfirm.setImageResource(R.mipmap.common_whitebg_forward_normal_xf);
                        ivImgShare.setImageResource(R.mipmap.common_whitebg_message_normal_xf);
                        lyTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        boolean darkFont = ImmersionBar.with(XqHuXingDetailsActivity.this).getBarParams().darkFont;
                        if (!darkFont) {
                            ImmersionBar.with(XqHuXingDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                        }
                    } else {
                        vTitleLine.setVisibility(View.GONE);
                        imgShadow.setVisibility(View.VISIBLE);
                        ivReturn.setImageResource(R.mipmap.white_return);
                        ivConfirm.setImageResource(R.mipmap.common_forward_normal_xf);
                        ivImgShare.setImageResource(R.mipmap.common_message_normal_xf);
                        // Skips negative alpha values, which Color.argb would not accept as a
                        // channel and which a negative t would produce.
                        if ((int) mAlpha >= 0)
                            lyTitle.setBackgroundColor(Color.argb((int) mAlpha, 255, 255, 255));
                        boolean darkFont = ImmersionBar.with(XqHuXingDetailsActivity.this).getBarParams().darkFont;
                        if (darkFont) {
                            ImmersionBar.with(XqHuXingDetailsActivity.this).statusBarDarkFont(false).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                        }
                    }
                }
            }
        });
        onGetHouseInfoData();
    }

    /**
     * With no network, the error view shows state 0 and nothing is requested. Otherwise the
     * loading view appears and the request starts; the request callbacks close it.
     */
    private void onGetHouseInfoData() {
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (null != viewUtil) {
                viewUtil.onShowLoading();
            }
            getXqHuxingDetailsData();
        } else {
            if (null != viewUtil) {
                viewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * Rebuilds the pager entries from layoutInfo. All layout images come first, as type 2 and
     * PhotoType.LAYOUT, followed by at most one VR entry (type 1, vrType 2). With no layoutInfo,
     * or with neither images nor VR, a placeholder picture replaces the pager and the counter is
     * hidden.
     */
    private void refreshImages() {
        // 填充图片和全景等信息
        if (xqHuxingDetailsEntity == null || xqHuxingDetailsEntity.layoutInfo == null) {
            if (mImgHouse != null && imgViewPage != null) {
                mImgHouse.setVisibility(View.VISIBLE);
                mImgHouse.setBackgroundResource(PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
                imgViewPage.setVisibility(View.GONE);
                imgCount.setVisibility(View.GONE);
            }
            return;
        }

        // images counts layout pictures and vr is set to 1 when a VR entry is added. Together they
        // decide between the placeholder and the pager below.
        int images = 0;
        imagesList.clear();
        ArrayList<PhotoTypeLayout.TypeItem> typeList = new ArrayList<>();
        if (xqHuxingDetailsEntity.layoutInfo.images != null && xqHuxingDetailsEntity.layoutInfo.images.size() > 0) {
            typeList.add(new PhotoTypeLayout.TypeItem(PhotoType.LAYOUT));
            for (String url : xqHuxingDetailsEntity.layoutInfo.images) {
                // 户型图片
                BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
                baseHouseImages.setType(2);
                baseHouseImages.setHttpsUrl(url);
                baseHouseImages.setUrl(url);
                baseHouseImages.setName("户型");
                baseHouseImages.setPhotoType(PhotoType.LAYOUT);
                imagesList.add(baseHouseImages);
                images++;
            }
        }

        int vr = 0;
        if (xqHuxingDetailsEntity.layoutInfo.vr != null) {
            // 填充全景
            typeList.add(new PhotoTypeLayout.TypeItem(PhotoType.VR));
            BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
            baseHouseImages.setHttpsUrl(xqHuxingDetailsEntity.layoutInfo.vr.image);
            baseHouseImages.setVrUrl(xqHuxingDetailsEntity.layoutInfo.vr.url);
            baseHouseImages.setPhotoType(PhotoType.VR);
            baseHouseImages.setType(1);
            baseHouseImages.setVrType(2);
            baseHouseImages.setName("VR");
            imagesList.add(baseHouseImages);
            vr = 1;
        }
        // The type indicator appears only when both kinds exist, because typeList holds one item
        // per kind present. For example, three images plus VR gives two type items, four pager
        // entries and the counter "1/4".
        if (typeList.size() > 1) {
            mPhotoTypeLayout.setVisibility(View.VISIBLE);
            mPhotoTypeLayout.addTypeItem(typeList);
            mPhotoTypeLayout.changeState(0);
        }
        if (vr == 0 && images <= 0) {
            if (mImgHouse != null && imgViewPage != null) {
                mImgHouse.setVisibility(View.VISIBLE);
                mImgHouse.setBackgroundResource(PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
                imgViewPage.setVisibility(View.GONE);
                imgCount.setVisibility(View.GONE);
            }
        } else {
            imageAdapter.notifyDataSetChanged();
            imgViewPage.scrollToPosition(0);
            // A single entry hides the counter with INVISIBLE, which keeps its layout space. Two
            // or more entries start the counter at "1/" plus the size, matching the scroll back to
            // position 0.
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
            if (mImgHouse != null && imgViewPage != null) {
                mImgHouse.setVisibility(View.GONE);
                imgViewPage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化小区户型基本信息
     */
    private void onInitXqHuxingBaseInfo() {
        if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.layoutInfo != null) {
            tvTitle.setText("小区户型");
            refreshImages();
            //初始化基本信息
            mXqTxtTitle.setText(xqHuxingDetailsEntity.layoutInfo.title);
            if (xqHuxingDetailsEntity.layoutInfo.tags == null || xqHuxingDetailsEntity.layoutInfo.tags.size() <= 0) {
                mXqHouseDetailTag.setVisibility(View.GONE);
            } else {
                // Copies at most the first five tags (indices 0–4) into the array.
                // HouseUtil.setLargeListTagMore then renders them after the old tag views are
                // removed.
                String[] tags = new String[xqHuxingDetailsEntity.layoutInfo.tags.size()];
                for (int i = 0; i < xqHuxingDetailsEntity.layoutInfo.tags.size(); i++) {
                    tags[i] = xqHuxingDetailsEntity.layoutInfo.tags.get(i);
                    if (i == 4) {
                        break;
                    }
                }
                mXqHouseDetailTag.setVisibility(View.VISIBLE);
                mXqHouseDetailTag.removeAllViews();
                HouseUtil.setLargeListTagMore(mContext, tags, 10, mXqHouseDetailTag, 1, 1);
            }

            // A positive average price is formatted with its unit shown; zero or less shows "暂无价格"
            // and hides the unit. When showOffer is 1, the label is replaced by djReferenceWord,
            // or by "参考单价" if that is empty. Otherwise the label keeps its layout text.
            if (xqHuxingDetailsEntity.layoutInfo.avgPriceNum > 0) {
                if (xqHuxingDetailsEntity.layoutInfo.showOffer == 1) {
                    String offerTypeName = xqHuxingDetailsEntity.layoutInfo.djReferenceWord;
                    if (!TextUtils.isEmpty(offerTypeName)) {
                        mTvBasePriceOnSellText.setText(offerTypeName);
                    } else {
                        mTvBasePriceOnSellText.setText("参考单价");
                    }
                }
                mTvBasePriceOnSell.setText(HouseUtil.formantDot(xqHuxingDetailsEntity.layoutInfo.avgPriceNum));
                mTvBasePriceOnSellUnit.setVisibility(View.VISIBLE);
            } else {
                mTvBasePriceOnSellUnit.setVisibility(View.GONE);
                mTvBasePriceOnSell.setText("暂无价格");
            }

            // The total-price block follows the same rules, using zjReferenceWord and the default
            // label "参考总价".
            if (xqHuxingDetailsEntity.layoutInfo.totalPriceNum > 0) {
                if (xqHuxingDetailsEntity.layoutInfo.showOffer == 1) {
                    String offerTypeName = xqHuxingDetailsEntity.layoutInfo.zjReferenceWord;
                    if (!TextUtils.isEmpty(offerTypeName)) {
                        mTvBasePriceOnRentText.setText(offerTypeName);
                    } else {
                        mTvBasePriceOnRentText.setText("参考总价");
                    }
                }
                mTvBasePriceOnRent.setText(HouseUtil.formantDot(xqHuxingDetailsEntity.layoutInfo.totalPriceNum));
                mTvBasePriceOnRentUnit.setVisibility(View.VISIBLE);
            } else {
                mTvBasePriceOnRentUnit.setVisibility(View.GONE);
                mTvBasePriceOnRent.setText("暂无价格");
            }
            // Shows saleCountNum as plain digits, converted by string concatenation.
            mTvBasePriceHistory.setText("" + xqHuxingDetailsEntity.layoutInfo.saleCountNum);

            //初始化跑马灯
            if (xqHuxingDetailsEntity.makeDeal == null || xqHuxingDetailsEntity.makeDeal.size() <= 0) {
                mLyDealInfo.setVisibility(View.GONE);
            } else {
                mMarqueeView.setOnGetViewListener(new MarqueeView.OnGetViewListener() {
                    @Override
                    public View getView(final int position) {
                        View itemView = LayoutInflater.from(XqHuXingDetailsActivity.this).inflate(R.layout.searchhouse_item_xq_deal, null);
                        TextView tvDate = (TextView) itemView.findViewById(R.id.tv_date);
                        TextView tvHouseType = (TextView) itemView.findViewById(R.id.tv_house_type);
                        TextView tvPrice = (TextView) itemView.findViewById(R.id.tv_price);

                        XqHuxingDetailResult.DataBean.MakeDealBean entity = xqHuxingDetailsEntity.makeDeal.get(position);
                        tvDate.setVisibility(View.GONE);

                        tvHouseType.setText(entity.desc);
                        tvPrice.setText(entity.price);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                // A logged-in tap opens the deal by id. Otherwise the tapped
                                // position and LOGIN_TYPE_DEAL_DETAIL are stored so onLoginSuccess
                                // can open that same deal. Any exception, such as a stale
                                // position, is swallowed.
                                try {
                                    if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("cjId", "" + xqHuxingDetailsEntity.makeDeal.get(position).id);
                                        IntentUtil.gotoActivity(XqHuXingDetailsActivity.this, CjDetailsActivity.class, bundle);
                                    } else {
                                        loginType = LOGIN_TYPE_DEAL_DETAIL;
                                        mMarqueeViewCurrentPosition = position;
                                        LoginResultManager.getInstance().goToHalfLogin(XqHuXingDetailsActivity.this, XqHuXingDetailsActivity.this, "", "");
                                    }
                                } catch (Exception e) {
                                }
                            }
                        });
                        return itemView;
                    }
                });
                mMarqueeView.startWithList(xqHuxingDetailsEntity.makeDeal, R.anim.anim_bottom_in, R.anim.anim_top_out);
                mLyDealInfo.setVisibility(View.VISIBLE);
            }

            //初始化小区户型基本信息
            mXqDetailsBase1.setText(TextUtils.isEmpty(xqHuxingDetailsEntity.layoutInfo.kitchen) ? getString(R.string.have_no_data) : xqHuxingDetailsEntity.layoutInfo.kitchen);
            mXqDetailsBase2.setText(TextUtils.isEmpty(xqHuxingDetailsEntity.layoutInfo.balcony) ? getString(R.string.have_no_data) : xqHuxingDetailsEntity.layoutInfo.balcony);
            mXqDetailsBase3.setText(TextUtils.isEmpty(xqHuxingDetailsEntity.layoutInfo.type) ? getString(R.string.have_no_data) : xqHuxingDetailsEntity.layoutInfo.type);
            mXqDetailsBase4.setText(TextUtils.isEmpty(xqHuxingDetailsEntity.layoutInfo.dg) ? getString(R.string.have_no_data) : xqHuxingDetailsEntity.layoutInfo.dg);
            mXqDetailsBase5.setText(TextUtils.isEmpty(xqHuxingDetailsEntity.layoutInfo.areaBuild) ? getString(R.string.have_no_data) : xqHuxingDetailsEntity.layoutInfo.areaBuild);
            mXqDetailsBase6.setText(TextUtils.isEmpty(xqHuxingDetailsEntity.layoutInfo.usefulRate) ? getString(R.string.have_no_data) : xqHuxingDetailsEntity.layoutInfo.usefulRate);
            if (!TextUtils.isEmpty(xqHuxingDetailsEntity.layoutInfo.evaluationScore)) {
                mXqDetailsBase7.setText(xqHuxingDetailsEntity.layoutInfo.evaluationScore);
            } else {
                mXqDetailsBase7.setVisibility(View.GONE);
                findViewById(R.id.textView10).setVisibility(View.GONE);
            }
            mXqDetailsBase8.setText(TextUtils.isEmpty(xqHuxingDetailsEntity.layoutInfo.comDesc) ? getString(R.string.have_no_data) : xqHuxingDetailsEntity.layoutInfo.comDesc);

            // Runs only after a response carrying layoutInfo, so the bottom bar reflects
            // houseCardAgent once data is on screen.
            updateBottomAgent();
        }
    }

    /**
     * 填充分间信息
     *
     * @param layoutFeature
     */
    private void refreshFenjian(List<XqHuxingDetailResult.DataBean.LayoutFeatureBean> layoutFeature) {
        if (layoutFeature == null || layoutFeature.size() <= 0) {
            lyDetailFenjian.setVisibility(View.GONE);
        } else {
            fenjianTabTitles.clear();
            fenjianTabContents.clear();
            for (int i = 0; i < layoutFeature.size(); i++) {
                XqHuxingDetailResult.DataBean.LayoutFeatureBean bean = layoutFeature.get(i);
                if (!TextUtils.isEmpty(bean.desc) && bean.list != null) {
                    fenjianTabTitles.add(bean.desc);
                    fenjianTabContents.add(bean.list);
                }
            }

            if (fenjianTabTitles != null && fenjianTabTitles.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                mListFenjian.setLayoutManager(linearLayoutManager);
                mListFenjian.setHasFixedSize(true);
                mListFenjian.setItemAnimator(new DefaultItemAnimator());
                mListFenjian.setNestedScrollingEnabled(false);

                final XQFenjianAdapter xqFenjianAdapter = new XQFenjianAdapter(this, fenjianTabContents.get(0));
                mListFenjian.setAdapter(xqFenjianAdapter);

                final CommonNavigator mCommonNavigator = new CommonNavigator(this);
                mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return fenjianTabTitles == null ? 0 : fenjianTabTitles.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XqHuXingDetailsActivity.this);
                        View contentLayout = LayoutInflater.from(XqHuXingDetailsActivity.this).inflate(R.layout.searchhouse_item_xq_huxing_tab, null);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        commonPagerTitleView.setContentView(contentLayout, lp);
                        // The first tab gets 15dp left and 30dp right margins, the last tab 15dp
                        // right, and the middle tabs 30dp right. A single tab takes the index-0
                        // branch.
                        if (index == 0) {
                            lp.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                            lp.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                        } else if (index == fenjianTabTitles.size() - 1) {
                            lp.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                        } else {
                            lp.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                        }
                        final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                        titleText.setText(fenjianTabTitles.get(index));
                        final View vIndector = commonPagerTitleView.findViewById(R.id.v_indector);
                        commonPagerTitleView.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener() {

                            // Selection shows the tab in dark bold text with its v_indector
                            // underline visible; deselection greys the text and hides the
                            // underline.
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
                        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                // Updates the navigator's selection, swaps the room list to this
                                // tab's data and scrolls back to its first row.
                                mCommonNavigator.onPageSelected(index);
                                xqFenjianAdapter.notifyDatas(fenjianTabContents.get(index));
                                mListFenjian.scrollToPosition(0);
                            }
                        });
                        return commonPagerTitleView;
                    }

                    // No shared indicator is drawn; each title's own v_indector view serves as the
                    // underline.
                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        return null;
                    }
                });
                mIndicatorFenjian.setNavigator(mCommonNavigator);

                mListFenjian.setVisibility(View.VISIBLE);
                mIndicatorFenjian.setVisibility(View.VISIBLE);
            }
            lyDetailFenjian.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 填充本户型内数据
     *
     * @param layoutInfos
     */
    private void refreshHuxing(List<XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean> layoutInfos) {
        if (layoutInfos == null || layoutInfos.size() <= 0) {
            mTvHouseTypeEmpty.setVisibility(View.GONE);
            mListHouseType.setVisibility(View.GONE);
            mIndicatorHouseType.setVisibility(View.GONE);
        } else {
            houseTypeTabTitles.clear();
            houseTypeTabContents.clear();
            for (int i = 0; i < layoutInfos.size(); i++) {
                XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean bean = layoutInfos.get(i);
                if (!TextUtils.isEmpty(bean.type) && bean.layouts != null) {
                    houseTypeTabTitles.add(bean.type);
                    houseTypeTabContents.add(bean.layouts);
                }
            }

            if (houseTypeTabTitles != null && houseTypeTabTitles.size() > 0) {
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                mListHouseType.setLayoutManager(linearLayoutManager);
                mListHouseType.setHasFixedSize(true);
                mListHouseType.setItemAnimator(new DefaultItemAnimator());
                mListHouseType.setNestedScrollingEnabled(false);

                final XQHouseTypeAdapter xqHuXingAdapter = new XQHouseTypeAdapter(this, houseTypeTabContents.get(0));
                mListHouseType.setAdapter(xqHuXingAdapter);
                // A negative position is ignored. An item tap opens another instance of this
                // activity for that layout, passing the agent and community base info but no
                // comId, so the new screen takes them from extras instead of refetching.
                xqHuXingAdapter.setOnHouseTypeItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0)
                            return;
                        XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean xqHuxingEntity = xqHuXingAdapter.getmList().get(position);
                        Bundle bundle = new Bundle();
                        bundle.putString("layoutId", "" + xqHuxingEntity.id);
                        bundle.putParcelable("houseCardAgent", houseCardAgent);
                        bundle.putParcelable("xqBaseInfo", mCommunityBean);
                        bundle.putBoolean("isFromXQDetail", false);
                        bundle.putString("layoutDesc", xqHuxingEntity.desc);
                        IntentUtil.gotoActivity(XqHuXingDetailsActivity.this, XqHuXingDetailsActivity.class, bundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }

                    // The item's inner action sends its helloWords. It goes to agent chat when
                    // houseCardAgent exists; otherwise it goes to consulting with the page's
                    // cardInfo.
                    @Override
                    public void onViewClick(View view, int position) {
                        if (position < 0)
                            return;
                        XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean xqHuxingEntity = xqHuXingAdapter.getmList().get(position);
                        if (xqHuxingEntity != null) {
                            if (houseCardAgent != null) {
                                gotoChatWithAgent(xqHuxingEntity.helloWords);
                            } else {
                                gotoConsulting("", xqHuxingEntity.helloWords, xqHuxingDetailsEntity.cardInfo);
                            }
                        }
                    }
                });

                final CommonNavigator mCommonNavigator = new CommonNavigator(this);
                mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
                    @Override
                    public int getCount() {
                        return houseTypeTabTitles == null ? 0 : houseTypeTabTitles.size();
                    }

                    @Override
                    public IPagerTitleView getTitleView(Context context, final int index) {
                        CommonPagerTitleView commonPagerTitleView = new CommonPagerTitleView(XqHuXingDetailsActivity.this);
                        View contentLayout = LayoutInflater.from(XqHuXingDetailsActivity.this).inflate(R.layout.searchhouse_item_xq_huxing_tab, null);
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        commonPagerTitleView.setContentView(contentLayout, lp);
                        if (index == 0) {
                            lp.leftMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                            lp.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                        } else if (index == houseTypeTabTitles.size() - 1) {
                            lp.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15);
                        } else {
                            lp.rightMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                        }
                        final TextView titleText = (TextView) commonPagerTitleView.findViewById(R.id.tv_title);
                        titleText.setText(houseTypeTabTitles.get(index) + "(" + houseTypeTabContents.get(index).size() + ")");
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
                        commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                mCommonNavigator.onPageSelected(index);
                                xqHuXingAdapter.notifyDatas(houseTypeTabContents.get(index));
                                mListHouseType.scrollToPosition(0);
                            }
                        });
                        return commonPagerTitleView;
                    }

                    @Override
                    public IPagerIndicator getIndicator(Context context) {
                        return null;
                    }
                });
                mIndicatorHouseType.setNavigator(mCommonNavigator);

                mTvHouseTypeEmpty.setVisibility(View.GONE);
                mListHouseType.setVisibility(View.VISIBLE);
                mIndicatorHouseType.setVisibility(View.VISIBLE);
            }
            mTvHouseTypeEmpty.setVisibility(View.GONE);
            mListHouseType.setVisibility(View.VISIBLE);
            mIndicatorHouseType.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 填充所属小区数据
     */
    private void initSuoShuXQ(XqHuxingDetailResult.DataBean.CommunityInfoBean entitys) {
        mLyHouseContent = (RelativeLayout) findViewById(R.id.ly_house_content);
        mIvDistrictPic = (ImageView) findViewById(R.id.iv_district_pic);
        mXqIvHpVr = (ImageView) findViewById(R.id.xq_iv_hp_vr);
        mTvDistrictName = (MidBlackTextView) findViewById(R.id.tv_district_name);
        mTvDistrictInfo = (TextView) findViewById(R.id.tv_district_info);
        mTvDistrictRentSell = (TextView) findViewById(R.id.tv_district_rent_sell);
        mTvDistrictPrice = (MidBlackTextView) findViewById(R.id.tv_district_price);
        tvEsfPriceCanCao = (TextView) findViewById(R.id.tv_esfList_price_cankao);
        tvEsfPriceTag = (TextView) findViewById(R.id.tv_esf_price_tag);
        mTvDistrictPriceEnd = (MidBlackTextView) findViewById(R.id.tv_district_price_end);
        if (entitys != null) {
            //填充数据
            PictureDisplayerUtil.displayCirclePic(
                    (entitys.imageUrl == null ? "" : entitys.imageUrl) + HouseUtil.getImageConfig(mContext),
                    mIvDistrictPic, PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG,
                    PictureDisplayerUtil.DEFAULT_HOUSE_HENGXIANG, 2);

            if (!TextUtils.isEmpty(entitys.name)) {
                mTvDistrictName.setText(entitys.name);
            } else {
                mTvDistrictName.setText("暂无");
            }
            if (!TextUtils.isEmpty(entitys.comDesc)) {
                mTvDistrictInfo.setText(entitys.comDesc);
            } else {
                mTvDistrictInfo.setText("暂无");
            }
            if (!TextUtils.isEmpty(entitys.countDesc)) {
                mTvDistrictRentSell.setText(entitys.countDesc);
            } else {
                mTvDistrictRentSell.setText("暂无");
            }

            // A zero average price hides the price, shows "暂无" in the end view and hides both
            // reference labels. Any other value is formatted and followed by "元/m²".
            if (entitys.avgPriceNum == 0) {
                mTvDistrictPrice.setVisibility(View.GONE);
                mTvDistrictPriceEnd.setText("暂无");
                mTvDistrictPriceEnd.setVisibility(View.VISIBLE);

                tvEsfPriceCanCao.setVisibility(View.GONE);
                tvEsfPriceTag.setVisibility(View.GONE);
            } else {
                // When showOffer is 1, both reference views show. The label gets djReferenceWord
                // plus ":", and the tag gets the name from app settings. Each view keeps its
                // layout text when its value is empty.
                if (entitys.showOffer == 1) {
                    tvEsfPriceCanCao.setVisibility(View.VISIBLE);
                    tvEsfPriceTag.setVisibility(View.VISIBLE);

                    String listPriceTitle = entitys.djReferenceWord;
                    if (!TextUtils.isEmpty(listPriceTitle)) {
                        tvEsfPriceCanCao.setText(listPriceTitle + ":");
                    }

                    String tagName = AppSettingUtil.getGuidePriceEsfTagName(BaseApplication.getInstance());
                    if (!TextUtils.isEmpty(tagName)) {
                        tvEsfPriceTag.setText(tagName);
                    }
                } else {
                    tvEsfPriceCanCao.setVisibility(View.GONE);
                    tvEsfPriceTag.setVisibility(View.GONE);
                }

                mTvDistrictPrice.setVisibility(View.VISIBLE);
                mTvDistrictPrice.setText(HouseUtil.formantDot(entitys.avgPriceNum));
                mTvDistrictPriceEnd.setText("元/m²");
                mTvDistrictPriceEnd.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 填充周边同户型房源数据
     */
    private void initSameTypeHouse() {
        boolean isHaveData = false;
        if (xqHuxingDetailsEntity != null) {
            //初始化出售列表信息
            LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
            gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mListXqHouse.setLayoutManager(gridLayoutManager);
            mListXqHouse.setHasFixedSize(true);
            mListXqHouse.setNestedScrollingEnabled(false);
            mListXqHouse.setItemAnimator(new DefaultItemAnimator());
            if (xqHuxingDetailsEntity.saleEsf == null || xqHuxingDetailsEntity.saleEsf.size() <= 0) {
                mListXqHouse.setVisibility(View.GONE);
                mTvXqHouseEmpty.setVisibility(View.VISIBLE);
            } else {
                List<ESFEntity> onSell = null;
                isHaveData = true;
                if (xqHuxingDetailsEntity.saleEsf.size() > 5) {
                    // subList returns a view backed by saleEsf, not a copy, so the adapter shows
                    // the first five elements of the response list.
                    onSell = xqHuxingDetailsEntity.saleEsf.subList(0, 5);
                } else {
                    onSell = xqHuxingDetailsEntity.saleEsf;
                }

                mXQOnSellAdapter = new ESFAdapter(this, onSell);
                mXQOnSellAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mXQOnSellAdapter.setItemClickListener(new com.belrario.common.houseinfo.callback.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0)
                            return;
                        ESFEntity esfEntity = mXQOnSellAdapter.getItem(position);
                        if (esfEntity != null) {
                            Bundle bundle = new Bundle();
                            // Sale listings open ESFHouseDetailsActivity with houseType "2"; the
                            // rent handler below opens ZFHouseDetailsActivity with "1".
                            bundle.putString("houseId", "" + esfEntity.houseId);
                            bundle.putString("houseType", String.valueOf(2));
                            IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });

                mListXqHouse.setAdapter(mXQOnSellAdapter);
                mListXqHouse.setVisibility(View.VISIBLE);
                mTvXqHouseEmpty.setVisibility(View.GONE);
            }

            if (xqHuxingDetailsEntity.rentZf == null || xqHuxingDetailsEntity.rentZf.size() <= 0) {
            } else {
                isHaveData = true;
                List<ZFEntity> onRent = null;
                if (xqHuxingDetailsEntity.rentZf.size() > 5) {
                    onRent = xqHuxingDetailsEntity.rentZf.subList(0, 5);
                } else {
                    onRent = xqHuxingDetailsEntity.rentZf;
                }
                mXQOnRentAdapter = new ZFAdapter(this, onRent, mMyAnimationDrawable);
                mXQOnRentAdapter.setItemClickListener(new com.belrario.common.houseinfo.callback.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0)
                            return;
                        ZFEntity zfEntity = mXQOnRentAdapter.getItem(position);
                        if (zfEntity != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", "" + zfEntity.houseId);
                            bundle.putString("houseType", String.valueOf(1));
                            IntentUtil.gotoActivity(mContext, ZFHouseDetailsActivity.class, bundle);
                        }
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
            }

            if (isHaveData) {
                lyDetailBenHuxing.setVisibility(View.VISIBLE);
            } else {
                lyDetailBenHuxing.setVisibility(View.GONE);
            }

        } else {
            lyDetailBenHuxing.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores results that name another screen's class. For a match, it runs the action stored in
     * loginType, then refetches so the request now carries the user's id.
     */
    @Override
    public void onLoginSuccess(int resultCode, String className) {
        if (this.getClass().getName().equalsIgnoreCase(className)) {
            switch (loginType) {
                case LOGIN_TYPE_CONSULTING:
                    gotoConsulting(mAutoSendMsg, mHouseCardInfoEntity);
                    break;
                case LOGIN_TYPE_DEAL_DETAIL:
                    try {
                        Bundle bundle = new Bundle();
                        // Uses the marquee position saved before the login prompt. Any exception
                        // while building the bundle is swallowed.
                        bundle.putString("cjId", "" + xqHuxingDetailsEntity.makeDeal.get(mMarqueeViewCurrentPosition).id);
                        IntentUtil.gotoActivity(this, CjDetailsActivity.class, bundle);
                    } catch (Exception e) {
                    }
                    break;
                // The entrust route gets type 2 on the sell path and type 1 on the rent path. The
                // community id and name are added when communityInfo is loaded.
                case LOGIN_TYPE_ENTRUST_SELL:
                    if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.communityInfo != null) {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).withString("comId", "" + xqHuxingDetailsEntity.communityInfo.comId).withString("comName", xqHuxingDetailsEntity.communityInfo.name).navigation();
                    } else {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
                    }
                    break;
                case LOGIN_TYPE_ENTRUST_RENT:
                    if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.communityInfo != null) {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).withString("comId", "" + xqHuxingDetailsEntity.communityInfo.comId).withString("comName", xqHuxingDetailsEntity.communityInfo.name).navigation();
                    } else {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
                    }
                    break;
                case LOGIN_TYPE_CHAT_TO_AGNET:
                    gotoChatWithAgent(mAutoSendMsg);
                    break;
            }
            getXqHuxingDetailsData();
        }
    }

    /**
     * Must run after setContentView. It binds every view field used elsewhere, hides the
     * collection button, and finishes by attaching click handlers in onBindEvent.
     */
    private void initView() {
        mRLayoutContent = (RelativeLayout) findViewById(R.id.rLayout_content);
        mPSvContainer = (PositionScrollView) findViewById(R.id.psView);
        lyBottom = findViewById(R.id.xq_house_bottom);
        //房详开始
        lyTopPic = findViewById(R.id.ly_top_pic);
        imgViewPage = (LoopRecyclerViewPager) findViewById(R.id.xq_img_ViewPage);
        imgCount = (TextView) findViewById(R.id.xq_house_detail_txt_img_count);
        mImgHouse = (ImageView) findViewById(R.id.img_house);
        mPhotoTypeLayout = (ContinuousPhotoTypeLayout) findViewById(R.id.pt_xq_indicator);
        imgShadow = (FrameLayout) findViewById(R.id.img_shadow);

        mXqHouseDetailTag = (TagGroup) findViewById(R.id.xq_house_detail_tag);
        mXqTxtTitle = (TextView) findViewById(R.id.xq_txt_title);

        mLyBasePriceOnsell = (RelativeLayout) findViewById(R.id.ly_base_price_onsell);
        mTvBasePriceOnSell = (TextView) findViewById(R.id.tv_base_price_onSell);
        mTvBasePriceOnSellText = (TextView) findViewById(R.id.tv_base_price_onSell_text);
        mTvBasePriceOnSellUnit = (TextView) findViewById(R.id.tv_base_price_onSell_unit);
        mLyBasePriceOnrent = (RelativeLayout) findViewById(R.id.ly_base_price_onrent);
        mTvBasePriceOnRent = (TextView) findViewById(R.id.tv_base_price_onRent);
        mTvBasePriceOnRentText = (TextView) findViewById(R.id.tv_base_price_onRent_text);
        mTvBasePriceOnRentUnit = (TextView) findViewById(R.id.tv_base_price_onRent_unit);
        mLyBasePriceOndeal = (RelativeLayout) findViewById(R.id.ly_base_price_ondeal);
        mTvBasePriceHistory = (TextView) findViewById(R.id.tv_base_price_history);

        mXqDetailsBase1 = (TextView) findViewById(R.id.xq_details_base1);
        mXqDetailsBase3 = (TextView) findViewById(R.id.xq_details_base3);
        mXqDetailsBase5 = (TextView) findViewById(R.id.xq_details_base5);

        mXqDetailsBase2 = (TextView) findViewById(R.id.xq_details_base2);
        mXqDetailsBase4 = (TextView) findViewById(R.id.xq_details_base4);
        mXqDetailsBase6 = (TextView) findViewById(R.id.xq_details_base6);

        mXqDetailsBase7 = (TextView) findViewById(R.id.xq_details_base7);
        mXqDetailsBase8 = (TextView) findViewById(R.id.xq_details_base8);

        mLyDealInfo = (RelativeLayout) findViewById(R.id.ly_deal_info);
        mMarqueeView = (MarqueeView) findViewById(R.id.marqueeView);

        mTvXqConsultShoufu = (TextView) findViewById(R.id.tv_xq_consult_shoufu);
        mIndicatorFenjian = (MagicIndicator) findViewById(R.id.indicator_fenjian);
        mListFenjian = (RecyclerView) findViewById(R.id.list_fenjian);
        mTvXqConsultHuxing = (TextView) findViewById(R.id.tv_xq_consult_huxing);

        mLyHouseContent = (RelativeLayout) findViewById(R.id.ly_house_content);
        mIvDistrictPic = (ImageView) findViewById(R.id.iv_district_pic);
        mXqIvHpVr = (ImageView) findViewById(R.id.xq_iv_hp_vr);
        mTvDistrictName = (MidBlackTextView) findViewById(R.id.tv_district_name);
        mTvDistrictInfo = (TextView) findViewById(R.id.tv_district_info);
        mTvDistrictRentSell = (TextView) findViewById(R.id.tv_district_rent_sell);
        mTvDistrictPrice = (MidBlackTextView) findViewById(R.id.tv_district_price);
        mTvDistrictPriceEnd = (MidBlackTextView) findViewById(R.id.tv_district_price_end);

        mTvOnRent = (TextView) findViewById(R.id.tv_onRent);
        mTvOnSell = (TextView) findViewById(R.id.tv_onSell);
        mListXqHouse = (RecyclerView) findViewById(R.id.list_xq_house);
        mTvXqHouseEmpty = (TextView) findViewById(R.id.tv_house_empty);
        mIndicatorHouseType = (MagicIndicator) findViewById(R.id.indicator_house_type);
        mListHouseType = (RecyclerView) findViewById(R.id.list_house_type);
        mTvHouseTypeEmpty = (TextView) findViewById(R.id.tv_houseType_empty);

        vTitleLine = findViewById(R.id.title_common_lien);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        lyTitle = findViewById(R.id.xq_house_details_title);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivImgShare = (ImageView) findViewById(R.id.img_share);
        mTvMsgUnRead = (TextView) findViewById(R.id.tv_msg_un_read);

        mIvCollection = (ImageView) findViewById(R.id.iv_collection);
        mIvCollection.setVisibility(View.GONE);

        frameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);

        clAgent = findViewById(R.id.cl_agent);
        tvAgentName = (TextView) findViewById(R.id.tv_name);
        ivAgentHead = (ImageView) findViewById(R.id.iv_agent);
        tvAgentScore = (TextView) findViewById(R.id.tv_scroce);
        tvAgentScoreBelow = findViewById(R.id.tv_scroce_below);
        ivAgentCard = findViewById(R.id.iv_agent_card);
        imTag = findViewById(R.id.im_tag1);
        tvAgentTag = findViewById(R.id.tv_agent_tag);
        lyXfIm = findViewById(R.id.ly_xf_im);
        tvXfImTip = findViewById(R.id.tv_xf_im_tip);
        tvWoshiyezhu = findViewById(R.id.tv_woshiyezhu);

        lyDetailBasic = findViewById(R.id.ly_detail_basic);
        lyDetailFenjian = findViewById(R.id.ly_detail_fenjian);
        lyDetailBenHuxing = findViewById(R.id.ly_detail_benhuxing);

        onBindEvent();
    }

    /**
     * Receives the latest vertical offset t from the container scroll listener.
     */
    private int mCurrentScroll = 0;

    /**
     * Routes each of these views to onClick, which tells them apart by id.
     */
    private void onBindEvent() {
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.es_house_detail_llayout_btn_share).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);

        findViewById(R.id.ly_xf_phone).setOnClickListener(this);
        findViewById(R.id.iv_agent_card).setOnClickListener(this);
        findViewById(R.id.ly_xf_im).setOnClickListener(this);
        findViewById(R.id.iv_collection).setOnClickListener(this);
        findViewById(R.id.tv_woshiyezhu).setOnClickListener(this);

        findViewById(R.id.xq_details_base7).setOnClickListener(this);
        findViewById(R.id.xq_details_base8).setOnClickListener(this);
        findViewById(R.id.tv_xq_consult_shoufu).setOnClickListener(this);
        findViewById(R.id.tv_xq_consult_huxing).setOnClickListener(this);
        findViewById(R.id.ly_house_content).setOnClickListener(this);

        findViewById(R.id.tv_onSell).setOnClickListener(this);
        findViewById(R.id.tv_onRent).setOnClickListener(this);
    }

    /**
     * Every click is first reported to DSAgent, then handled by view id. Most data actions return
     * early until a response with layoutInfo has been stored.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.es_house_detail_llayout_btn_share) {
            if (xqHuxingDetailsEntity == null || xqHuxingDetailsEntity.layoutInfo == null) {
                return;
            } else {
                ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", new Bundle());
            }
        } else if (v.getId() == R.id.ly_xf_phone) {
            if (xqHuxingDetailsEntity == null || xqHuxingDetailsEntity.layoutInfo == null)
                return;
            // Calls the first available source: the intent's card agent, then the response's
            // agentInfo, then the tell_phone_400 string passed as the mobile number.
            if (houseCardAgent != null) {
                CommonUtils.onCallAgentPhone(this, houseCardAgent.mainNum, houseCardAgent.extNum, houseCardAgent.mobile, houseCardAgent.mainExtNum);
            } else if (xqHuxingDetailsEntity.agentInfo != null) {
                CommonUtils.onCallAgentPhone(this, xqHuxingDetailsEntity.agentInfo.mainNum, xqHuxingDetailsEntity.agentInfo.extNum, xqHuxingDetailsEntity.agentInfo.mobile, xqHuxingDetailsEntity.agentInfo.mainExtNum);
            } else {
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
            }
        } else if (v.getId() == R.id.ly_xf_im) {
            if (xqHuxingDetailsEntity == null || xqHuxingDetailsEntity.layoutInfo == null)
                return;

            // Builds the greeting subject as the community name, a space and the layout title.
            // Without communityInfo, the subject is a space and the title.
            String title = "";
            if (xqHuxingDetailsEntity.communityInfo != null) {
                title = xqHuxingDetailsEntity.communityInfo.name + " " + xqHuxingDetailsEntity.layoutInfo.title;
            } else {
                title = " " + xqHuxingDetailsEntity.layoutInfo.title;
            }
            String autoSendMsg = String.format("您好，我想了解一下%s这个户型。", title);

            if (houseCardAgent != null) {
                gotoChatWithAgent(autoSendMsg);
            } else {
                gotoConsulting("", autoSendMsg, xqHuxingDetailsEntity.cardInfo);
            }
        } else if (v.getId() == R.id.iv_agent_card) {
            if (houseCardAgent != null) {
                Bundle bundle = new Bundle();
                // Opens the agent's certification page, built from WAPS_HOST and workerId, with
                // sharing turned off.
                bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", houseCardAgent.workerId));
                bundle.putString("title", "经纪人执业认证");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(this, bundle, true);
            }
        } else if (v.getId() == R.id.iv_confirm) {
            // Sharing needs both layoutInfo and communityInfo. The title is the community name,
            // followed by layoutDesc from the intent when that is not empty.
            if (xqHuxingDetailsEntity == null || xqHuxingDetailsEntity.layoutInfo == null)
                return;
            if (xqHuxingDetailsEntity.communityInfo == null)
                return;

            String title = "";
            if (TextUtils.isEmpty(layoutDesc)) {
                title = xqHuxingDetailsEntity.communityInfo.name;
            } else {
                title = xqHuxingDetailsEntity.communityInfo.name + " " + layoutDesc;
            }
            String image = "";
            if (xqHuxingDetailsEntity.layoutInfo != null && xqHuxingDetailsEntity.layoutInfo.images != null && xqHuxingDetailsEntity.layoutInfo.images.size() > 0) {
                image = xqHuxingDetailsEntity.layoutInfo.images.get(0);
            }
            // Appends a 374×206 thumbnail suffix to the first layout image. With no images, the
            // share image stays "".
            if (!TextUtils.isEmpty(image)) {
                image = image + CommonUtils.thunBinImg(BaseApplication.getInstance(), 374, 206);
            }
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setTargetUrl(Api.WAPS_HOST);
            // The mini-program path carries layoutInfo.comId and the layoutId. miniType is 2 when
            // CommonUtils.isOnLineRelease is false and 0 otherwise.
            shareInfo.setMiniPath(String.format(Locale.CHINA, "/subPages/xq/xqLayout?source=lyj&xqId=%s&layoutId=%s", xqHuxingDetailsEntity.layoutInfo.comId + "", layoutId));
            shareInfo.setContentType(5);
            shareInfo.setAppName(getString(R.string.app_name));
            if (!CommonUtils.isOnLineRelease()) {
                shareInfo.setMiniType(2);
            } else {
                shareInfo.setMiniType(0);
            }
            shareInfo.setImageUrl(image);
            shareInfo.setResource(R.mipmap.ic_share_logo);
            shareInfo.setSummary(" " + shareInfo.getTargetUrl());
            CommonUtils.shareInfoByType(this, 1, shareInfo, new OnShareListener() {
                @Override
                public void onComplete(int platformType, String msgId) {
                    CommonUtils.toast(BaseApplication.getInstance(), "分享成功", 1);
                }

                @Override
                public void onError(int platformType, String msgId) {
                    CommonUtils.toast(BaseApplication.getInstance(), "分享失败", 1);
                }

                @Override
                public void onCancel(int platformType, String msgId) {
                    CommonUtils.toast(BaseApplication.getInstance(), "分享取消", 1);
                }
            });
        } else if (v.getId() == R.id.xq_details_base7) {
            if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.layoutInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("layoutId", layoutId);
                bundle.putParcelable("houseCardAgent", houseCardAgent);
                bundle.putParcelable("xqBaseInfo", mCommunityBean);
                bundle.putString("layoutDesc", layoutDesc);
                IntentUtil.gotoActivity(this, XqCePingDetailsActivity.class, bundle);
            }
        } else if (v.getId() == R.id.xq_details_base8) {
            if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.layoutInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("comId", String.valueOf(xqHuxingDetailsEntity.layoutInfo.comId));
                IntentUtil.gotoActivity(this, XQDetailsActivity.class, bundle);
            }
        } else if (v.getId() == R.id.ly_deal_info) {
            // Uses the marquee's current position to pick the deal. When logged out, it stores
            // LOGIN_TYPE_DEAL_DETAIL without saving a position, so the replay uses
            // mMarqueeViewCurrentPosition as last set.
            try {
                if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("cjId", "" + xqHuxingDetailsEntity.makeDeal.get(mMarqueeView.getPosition()).id);
                    IntentUtil.gotoActivity(this, CjDetailsActivity.class, bundle);
                } else {
                    loginType = LOGIN_TYPE_DEAL_DETAIL;
                    LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
                }
            } catch (Exception e) {
            }
        } else if (v.getId() == R.id.tv_xq_consult_shoufu) {
            if (xqHuxingDetailsEntity == null || xqHuxingDetailsEntity.layoutInfo == null)
                return;

            String title = "";
            if (xqHuxingDetailsEntity.communityInfo != null) {
                title = xqHuxingDetailsEntity.communityInfo.name + " " + xqHuxingDetailsEntity.layoutInfo.title;
            } else {
                title = " " + xqHuxingDetailsEntity.layoutInfo.title;
            }
            String autoSendMsg = String.format("你好，我想咨询了解一下%s户型的首付及贷款明细。", title);

            if (houseCardAgent != null) {
                gotoChatWithAgent(autoSendMsg);
            } else {
                gotoConsulting("", autoSendMsg, xqHuxingDetailsEntity.cardInfo);
            }
        } else if (v.getId() == R.id.tv_xq_consult_huxing) {
            if (xqHuxingDetailsEntity == null || xqHuxingDetailsEntity.layoutInfo == null)
                return;

            String title = "";
            if (xqHuxingDetailsEntity.communityInfo != null) {
                title = xqHuxingDetailsEntity.communityInfo.name + " " + xqHuxingDetailsEntity.layoutInfo.title;
            } else {
                title = " " + xqHuxingDetailsEntity.layoutInfo.title;
            }
            String autoSendMsg = String.format("你好，我想咨询了解一下%s户型的分间信息。", title);

            if (houseCardAgent != null) {
                gotoChatWithAgent(autoSendMsg);
            } else {
                gotoConsulting("", autoSendMsg, xqHuxingDetailsEntity.cardInfo);
            }
        } else if (v.getId() == R.id.ly_house_content) {
            if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.layoutInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("comId", String.valueOf(xqHuxingDetailsEntity.layoutInfo.comId));
                IntentUtil.gotoActivity(this, XQDetailsActivity.class, bundle);
            }
        } else if (v.getId() == R.id.tv_onSell) {
            mTvOnSell.setTextColor(Color.parseColor("#E03236"));
            mTvOnRent.setTextColor(Color.parseColor("#333333"));
            if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.saleEsf != null && xqHuxingDetailsEntity.saleEsf.size() > 0) {
                mListXqHouse.setAdapter(mXQOnSellAdapter);
                mListXqHouse.setVisibility(View.VISIBLE);
                mTvXqHouseEmpty.setVisibility(View.GONE);
            } else {
                mListXqHouse.setVisibility(View.GONE);
                mTvXqHouseEmpty.setVisibility(View.VISIBLE);
                mTvXqHouseEmpty.setText("暂无在售房源");
            }
        } else if (v.getId() == R.id.tv_onRent) {
            mTvOnSell.setTextColor(Color.parseColor("#333333"));
            mTvOnRent.setTextColor(Color.parseColor("#E03236"));
            if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.rentZf != null && xqHuxingDetailsEntity.rentZf.size() > 0) {
                mListXqHouse.setAdapter(mXQOnRentAdapter);
                mListXqHouse.setVisibility(View.VISIBLE);
                mTvXqHouseEmpty.setVisibility(View.GONE);
            } else {
                mListXqHouse.setVisibility(View.GONE);
                mTvXqHouseEmpty.setVisibility(View.VISIBLE);
                mTvXqHouseEmpty.setText("暂无在租房源");
            }
        } else if (v.getId() == R.id.tv_woshiyezhu) {
            // Logs the tap and opens the owner dialog. Estimating needs no login; the sell and
            // rent entrust options need one and otherwise record their login type. Every option,
            // including cancel, dismisses the dialog.
            if (xqHuxingDetailsEntity == null || xqHuxingDetailsEntity.layoutInfo == null)
                return;
            HashMap<String, String> params = new HashMap<>();
            params.put("comId", String.valueOf(xqHuxingDetailsEntity.layoutInfo.comId));
            StatisticUtil.onSpecialEvent("A04920320", params);
            final XqOwenerFragment mXqOwenerFragment = XqOwenerFragment.newInstance();
            mXqOwenerFragment.show(getSupportFragmentManager(), "XqOwenerFragment");
            mXqOwenerFragment.setOnOwenerItemSelectListener(new XqOwenerFragment.OnOwenerItemSelectListener() {
                @Override
                public void onGujia() {
                    // The statistic and the navigation check the same condition. With
                    // communityInfo, the estimate screen receives comId and comName; without it,
                    // the screen opens with no extras.
                    if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.communityInfo != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("comId", String.valueOf(xqHuxingDetailsEntity.communityInfo.comId));
                        StatisticUtil.onSpecialEvent("A65477376", params);
                    }
                    if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.communityInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("comId", "" + xqHuxingDetailsEntity.communityInfo.comId);
                        bundle.putString("comName", xqHuxingDetailsEntity.communityInfo.name);
                        IntentUtil.gotoActivity(XqHuXingDetailsActivity.this, EstimateHouseActivity.class, bundle);
                    } else {
                        IntentUtil.gotoActivity(XqHuXingDetailsActivity.this, EstimateHouseActivity.class);
                    }
                    mXqOwenerFragment.dismiss();
                }

                @Override
                public void onMaifang() {
                    if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.communityInfo != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("comId", String.valueOf(xqHuxingDetailsEntity.communityInfo.comId));
                        StatisticUtil.onSpecialEvent("A98898432", params);
                    }
                    if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                        if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.communityInfo != null) {
                            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).withString("comId", "" + xqHuxingDetailsEntity.communityInfo.comId).withString("comName", xqHuxingDetailsEntity.communityInfo.name).navigation();
                        } else {
                            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
                        }
                    } else {
                        loginType = LOGIN_TYPE_ENTRUST_SELL;
                        LoginResultManager.getInstance().goToHalfLogin(XqHuXingDetailsActivity.this, XqHuXingDetailsActivity.this, "", "");
                    }
                    mXqOwenerFragment.dismiss();
                }

                @Override
                public void onZufang() {
                    if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.communityInfo != null) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("comId", String.valueOf(xqHuxingDetailsEntity.communityInfo.comId));
                        StatisticUtil.onSpecialEvent("A58109184", params);
                    }
                    if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                        if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.communityInfo != null) {
                            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).withString("comId", "" + xqHuxingDetailsEntity.communityInfo.comId).withString("comName", xqHuxingDetailsEntity.communityInfo.name).navigation();
                        } else {
                            ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
                        }
                    } else {
                        loginType = LOGIN_TYPE_ENTRUST_RENT;
                        LoginResultManager.getInstance().goToHalfLogin(XqHuXingDetailsActivity.this, XqHuXingDetailsActivity.this, "", "");
                    }
                    mXqOwenerFragment.dismiss();
                }

                @Override
                public void onCancle() {
                    mXqOwenerFragment.dismiss();
                }
            });
        }
    }

    /**
     * Scrolls the image pager to the index carried by a posted ImgEntity event.
     */
    @Subscribe
    public void onEvent(ImgEntity entity) {
        if (imgViewPage != null) {
            imgViewPage.scrollToPosition(entity.currentIndex);
        }
    }

    /**
     * Refreshes the unread badge when a message-update event says messages changed.
     */
    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent eventMsg) {
        if (eventMsg.isUpdateMsg) {
            setRedDot();
        }
    }

    /**
     * Sums the two stored unread counts; 2 and 3 give a badge of "5", and a total of zero hides
     * the badge. It runs on every onResume as well as on update events.
     */
    private void setRedDot() {
        int msgCount = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (msgCount > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText("" + msgCount);
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }

    /**
     * 点击‘咨询经纪人’的处理
     *
     * @param loginHint
     * @param autoSendMsg
     * @param cardInfoEntity
     */
    void gotoConsulting(String loginHint, String autoSendMsg, HouseCardInfoEntity cardInfoEntity) {
        if (!TextUtils.isEmpty(autoSendMsg)) {
            mAutoSendMsg = autoSendMsg;
        } else {
            mAutoSendMsg = cardInfoEntity != null ? cardInfoEntity.helloWords : "";
        }
        mHouseCardInfoEntity = cardInfoEntity;
        // If the user is not logged in, the login prompt is shown and the flow is replayed through
        // LOGIN_TYPE_CONSULTING. If logged in, the chat flow continues only when
        // NetWorkUtil.isNetWorkAvailable returns true; otherwise the network toast is shown.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(this, this, loginHint, "");
        } else if (NetWorkUtil.isNetWorkAvailable(this)) {
            boolean loginSuccess = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
            if (loginSuccess) {
                gotoConsulting(mAutoSendMsg, cardInfoEntity);
            } else {
                //加个监听
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "成功");
                        params.put("houseType", "户型");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        gotoConsulting(mAutoSendMsg, cardInfoEntity);
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "0");
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "错误码：" + errorCode);
                        params.put("houseType", "户型");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.agentInfo != null) {
                            CommonUtils.onCallConsultPhone(XqHuXingDetailsActivity.this, xqHuxingDetailsEntity.agentInfo.workerId, xqHuxingDetailsEntity.agentInfo.mainNum, xqHuxingDetailsEntity.agentInfo.extNum, xqHuxingDetailsEntity.agentInfo.mobile, xqHuxingDetailsEntity.agentInfo.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(XqHuXingDetailsActivity.this, "", "", "", "", "");
                        }

                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
        }
    }

    /**
     * Converts the card by houseTypeNum: 2 uses the ESF conversion and 3 uses the XQ conversion.
     * Any other value, or a null card, does nothing. Both branches pass agentInfo from the current
     * response.
     */
    void gotoConsulting(String autoSendMsg, HouseCardInfoEntity cardInfoEntity) {
        if (cardInfoEntity != null) {
            if (cardInfoEntity.houseTypeNum == 2) {
                //二手房
                new IMConsultUtil(IMConsultUtil.covertCardInfo2ESFEntity(cardInfoEntity), autoSendMsg).gotoConsulting(this, xqHuxingDetailsEntity.agentInfo);
            } else if (cardInfoEntity.houseTypeNum == 3) {
                //小区
                new IMConsultUtil(IMConsultUtil.covertCardInfo2XQEntity(cardInfoEntity), autoSendMsg).gotoConsulting(this, xqHuxingDetailsEntity.agentInfo);
            }
        }
    }


    /**
     * Takes the greeting from the argument, else from cardInfo.helloWords. If the entity or
     * cardInfo is null, the catch leaves it as "".
     */
    void gotoChatWithAgent(String autoSendMsg) {

        if (!TextUtils.isEmpty(autoSendMsg)) {
            mAutoSendMsg = autoSendMsg;
        } else {
            try {
                //小区
                mAutoSendMsg = xqHuxingDetailsEntity.cardInfo.helloWords;
            } catch (Exception e) {
                mAutoSendMsg = "";
            }
        }

        // A logged-out user gets the login prompt with LOGIN_TYPE_CHAT_TO_AGNET. A logged-in user
        // with no network gets the network-error toast.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CHAT_TO_AGNET;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        } else if (NetWorkUtil.isNetWorkAvailable(this)) {
            boolean loginSuccess = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
            if (loginSuccess) {
                // Prefers houseCardAgent over the response's agentInfo. When both are null, it
                // shows a toast instead of opening a chat.
                if (xqHuxingDetailsEntity.agentInfo == null && houseCardAgent == null)
                    CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应", 2);
                else {
                    new IMConsultUtil().startChatWithAgent(XqHuXingDetailsActivity.this, IMConsultUtil.covertCardInfo2XQEntity(xqHuxingDetailsEntity.cardInfo), houseCardAgent == null ? xqHuxingDetailsEntity.agentInfo : houseCardAgent, mAutoSendMsg);
                }
            } else {
                //加个监听
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "1");
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "成功");
                        params.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        if (xqHuxingDetailsEntity.agentInfo == null && houseCardAgent == null)
                            CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应", 2);
                        else {
                            new IMConsultUtil().startChatWithAgent(XqHuXingDetailsActivity.this, IMConsultUtil.covertCardInfo2XQEntity(xqHuxingDetailsEntity.cardInfo), houseCardAgent == null ? xqHuxingDetailsEntity.agentInfo : houseCardAgent, mAutoSendMsg);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", "0");
                        params.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        params.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        params.put("msg", "错误码：" + errorCode);
                        params.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A15904000", params);
                        if (xqHuxingDetailsEntity != null && xqHuxingDetailsEntity.agentInfo != null) {
                            CommonUtils.onCallConsultPhone(XqHuXingDetailsActivity.this, xqHuxingDetailsEntity.agentInfo.workerId, xqHuxingDetailsEntity.agentInfo.mainNum, xqHuxingDetailsEntity.agentInfo.extNum, xqHuxingDetailsEntity.agentInfo.mobile, xqHuxingDetailsEntity.agentInfo.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(XqHuXingDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
        }
    }

    /**
     * With a card agent, shows the agent block with portrait, name and score; a score of 0 or less
     * shows "5.0分". It then hides the owner entry and the IM tip and pads the IM button by 13dp.
     * Without one, it shows the owner entry and tip and pads by 7dp.
     */
    private void updateBottomAgent() {
        //有房源卡片经纪人时显示经纪人，否则显示“我是业主”入口
        if (houseCardAgent != null) {
            PictureDisplayerUtil.display(houseCardAgent.portrait, ivAgentHead, R.mipmap.default_agent, R.mipmap.default_agent);
            tvAgentName.setText(houseCardAgent.name);
            tvAgentScore.setText(houseCardAgent.score > 0 ? houseCardAgent.score + "分" : "5.0分");
            tvAgentScoreBelow.setText(houseCardAgent.score > 0 ? String.valueOf(houseCardAgent.score) : "5.0");
            clAgent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Without a workerId the agent home page cannot be built, so it shows a toast
                    // and stops.
                    if (TextUtils.isEmpty(houseCardAgent.workerId)) {
                        CommonUtils.toast(mContext, "暂时无法查看", 2);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + houseCardAgent.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(XqHuXingDetailsActivity.this, bundle, true);
                }
            });
            ivAgentCard.setVisibility(View.VISIBLE);
            // Only the agent's first tag picks a badge image. Tags not listed in the switch hide
            // the badge.
            if (houseCardAgent.tagsNew != null && houseCardAgent.tagsNew.size() > 0) {
                imTag.setVisibility(View.VISIBLE);
                String tag = houseCardAgent.tagsNew.get(0);
                switch (tag) {
                    case "年度精英":
                    case "年度TOP经纪人":
                        imTag.setBackgroundResource(R.mipmap.esf_detail_tag1);
                        break;
                    case "小区专家":
                        imTag.setBackgroundResource(R.mipmap.esf_detail_tag2);
                        break;
                    case "片区专家":
                        imTag.setBackgroundResource(R.mipmap.esf_detail_tag3);
                        break;
                    case "片区之星":
                    case "片区TOPSALES":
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
            clAgent.setVisibility(View.VISIBLE);
            tvWoshiyezhu.setVisibility(View.GONE);
            tvXfImTip.setVisibility(View.GONE);
            int disW = DeviceUtil.dip2px(BaseApplication.getInstance(), 13);
            lyXfIm.setPadding(0, disW, 0, disW);
        } else {
            clAgent.setVisibility(View.GONE);
            tvWoshiyezhu.setVisibility(View.VISIBLE);
            tvXfImTip.setVisibility(View.VISIBLE);
            int disW = DeviceUtil.dip2px(BaseApplication.getInstance(), 7);
            lyXfIm.setPadding(0, disW, 0, disW);
        }
    }

    /**
     * Fetches the community base info for the comId extra, storing it only in mCommunityBean for
     * later forwarding. Errors leave that field as it was, and nothing on screen changes.
     */
    private void getXqDetailsData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("comId", TextUtils.isEmpty(comId) ? "" : comId);
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        Util.request("/stewardnew/community/queryDetailBase", params, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {
            @Override
            public void onResult(XQDetailsResult response) {
                if (isFinishing()) {
                    return;
                }
                if (null != response && response.success && response.data != null) {
                    mCommunityBean = response.data.community;
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

}
