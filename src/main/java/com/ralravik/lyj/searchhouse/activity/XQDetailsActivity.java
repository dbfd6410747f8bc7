/*
 * Shows the detail page for one community, identified by a comId taken from the launching intent,
 * and lets the user collect it, share it, call or message its agents, and open related pages.
 * onCreate reads the id, builds every list with an empty adapter, fills name and address from an
 * optional entity passed in, and then getLoadingData fires three independent requests whose
 * callbacks fill their own sections in whatever order they return. The base-info response sets
 * mXQInfo and mCommunityBean; most buttons stay inactive until it arrives, and its first success
 * also triggers a one-time agent popup. Actions that need an account (collect, consult, chat)
 * store a loginType, open a half-screen login, and resume in onLoginSuccess. Collection changes
 * are broadcast on EventBus, and postingCollectEvent stops this page from reloading because of its
 * own broadcast.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.http.WapUrl;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HouseRecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQDetailOnRentAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQDetailOnSellAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQHouseTypeDealAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQOnSellAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQQuestionAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQSchoolAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQZhuanJiaAdapter;
import com.ralravik.lyj.searchhouse.adapter.XqDetailVedioAdapter;
import com.ralravik.lyj.searchhouse.adapter.XqVedioListAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.HuxingDealEntity;
import com.ralravik.lyj.searchhouse.event.AttentionDistrictResult;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.MapArroundCollectEvent;
import com.ralravik.lyj.searchhouse.event.XQDetailExtrasResult;
import com.ralravik.lyj.searchhouse.event.XQPopDialogAgentResult;
import com.ralravik.lyj.searchhouse.event.XqVedioListResult;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;
import com.ralravik.lyj.searchhouse.view.PriceLineView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 小区详情：按comId加载小区基本信息与扩展信息，展示小区图片、信息、视频、户型、行情、
 * 在售在租房源、小区专家、问答、学校与同片区在售，可收藏、分享、咨询或致电专家、看VR、看周边配套，
 * 并进入小区动态、小区讲解、视频播放、户型详情等子页面
 */
@Route(path = "/house/xQDetail")
public class XQDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * 小区专家发消息时的问候语
     */
    private static final String XQ_HELLO_MSG = "您好，有些关于该小区的问题需要咨询您。";
    /**
     * Pending-action codes stored in loginType before sending the user to login; onLoginSuccess
     * switches on them, and 0 means nothing is pending.
     */
    private static final int LOGIN_TYPE_COLLECTION = 1;
    private static final int LOGIN_TYPE_CONSULT = 2;
    private static final int LOGIN_TYPE_CHAT = 3;

    /**
     * Never null after getIntentData, and empty if neither extra supplied an id. It is sent as the
     * comId parameter of every request and built into the share, question and agent URLs.
     */
    private String comId;
    /**
     * 列表页传入的小区，详情加载完成前先用它展示
     */
    private XQEntity xqEntity;
    /**
     * Stays null until the first successful base-info response. That null check is how the
     * callback tells a first load from a reload, so the agent popup appears only once.
     */
    private XQDetailsResult.XQInfo mXQInfo;
    /**
     * Assigned together with mXQInfo, so whenever it is non-null mXQInfo is non-null too. onClick
     * treats a null value as "still loading" and blocks the buttons that need community data.
     */
    private XQDetailsResult.XQInfo.CommunityBean mCommunityBean;
    /**
     * Grouped video list from the last video-list response, cleared and refilled each time; a copy
     * is handed to the player together with the tapped position.
     */
    private List<XqVedioListResult.DataBean.VideosBean> mVideosBeans = new ArrayList<>();
    /**
     * Current collect state for this user. It comes from base info or from the post-login query
     * and is flipped after a successful save or delete; it also chooses which of the two endpoints
     * toCollection calls.
     */
    private boolean collected;
    /**
     * Which action to resume after login; holds one of the LOGIN_TYPE_* values, or 0 when none is
     * pending.
     */
    private int loginType;
    /**
     * Agent the user tapped before being sent to login, so the chat can start with that same agent
     * once login succeeds.
     */
    private AgentEntity currentClickAgent;
    private String autoSendMsg = "";
    /**
     * 本页发出的收藏通知不必自己再刷新
     */
    private boolean postingCollectEvent;

    /**
     * Drives the loading and error overlay. onUpdateView gets 0 when offline, 1 when the base
     * response is not a success, 2 on a request error and -1 once base info has loaded.
     */
    private ErrorViewUtil errorViewUtil;
    private TextView mTvTitle;
    private ImageView mIvCollection;
    private ImageView mIvXqImage;
    private RecyclerView mRvXqImages;
    private HouseRecyleVedioPictureAdapter mImageAdapter;
    private TextView mTvXqName;
    private TextView mTvXqPrice;
    private TextView mTvXqAddress;
    private TextView mTvXqBuildYear;
    private TextView mTvJiangjieCount;
    private RecyclerView mRvXqVedio;
    private LinearLayout mLyXqHuxing;
    private RecyclerView mRvXqOnSell;
    private XqDetailVedioAdapter mVedioAdapter;
    private XQOnSellAdapter mOnSellAdapter;
    private View mLyHuxingDeal;
    private RecyclerView mRvHuxingDeal;
    private View mLyPriceLine;
    private PriceLineView mPriceLineView;
    private View mLySaleHouse;
    private TextView mTvSaleCount;
    private XQDetailOnSellAdapter mSaleHouseAdapter;
    private View mLyRentHouse;
    private TextView mTvRentCount;
    private XQDetailOnRentAdapter mRentHouseAdapter;
    private View mLyZhuanJia;
    private XQZhuanJiaAdapter mZhuanJiaAdapter;
    private View mLyQuestion;
    private XQQuestionAdapter mQuestionAdapter;
    private View mLySchool;
    private XQSchoolAdapter mSchoolAdapter;
    private View mLyVedioList;
    private XqVedioListAdapter mVedioListAdapter;

    /**
     * The order matters: the intent is read before initView because several adapters capture comId
     * when they are built, and the prefilled name and address are shown before the requests go out
     * so the page is not blank while they run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.searchhouse_activity_xq_details);
        initView();
        EventBus.getDefault().register(this);
        if (xqEntity != null) {
            mTvXqName.setText(xqEntity.name);
            mTvXqAddress.setText(xqEntity.address);
        }
        getLoadingData();
    }

    /**
     * Removes this page from the login observers and from EventBus, matching the registration made
     * in onCreate; request callbacks that arrive later are dropped by their isFinishing checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * An explicit "comId" extra wins. Without it, the id of the parcelled entity is used, so an
     * entity with id 123 gives "123". If neither is present the value becomes "" instead of null,
     * so map puts and URL concatenation never see null.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            comId = bundle.getString("comId");
            xqEntity = bundle.getParcelable("XqEntity");
        }
        if (TextUtils.isEmpty(comId) && xqEntity != null) {
            comId = String.valueOf(xqEntity.id);
        }
        if (TextUtils.isEmpty(comId)) {
            comId = "";
        }
    }

    /**
     * Finds every view and gives each list a layout manager and an empty adapter; responses later
     * replace the adapter contents and switch sections to visible. Clicks on the fixed buttons all
     * go to onClick, and the error view's retry reruns the full load.
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvCollection = (ImageView) findViewById(R.id.iv_collection);
        mIvXqImage = (ImageView) findViewById(R.id.iv_xq_image);
        mRvXqImages = (RecyclerView) findViewById(R.id.rv_xq_images);
        mTvXqName = (TextView) findViewById(R.id.tv_xq_name);
        mTvXqPrice = (TextView) findViewById(R.id.tv_xq_price);
        mTvXqAddress = (TextView) findViewById(R.id.tv_xq_address);
        mTvXqBuildYear = (TextView) findViewById(R.id.tv_xq_build_year);
        mTvJiangjieCount = (TextView) findViewById(R.id.tv_jiangjie_count);
        mRvXqVedio = (RecyclerView) findViewById(R.id.rv_xq_vedio);
        mLyXqHuxing = (LinearLayout) findViewById(R.id.ly_xq_huxing);
        mRvXqOnSell = (RecyclerView) findViewById(R.id.rv_xq_onsell);
        mLyHuxingDeal = findViewById(R.id.ly_huxing_deal);
        mRvHuxingDeal = (RecyclerView) findViewById(R.id.rv_huxing_deal);
        mLyPriceLine = findViewById(R.id.ly_price_line);
        mPriceLineView = (PriceLineView) findViewById(R.id.price_line_view);
        mLySaleHouse = findViewById(R.id.ly_sale_house);
        mTvSaleCount = (TextView) findViewById(R.id.tv_sale_count);
        mLyRentHouse = findViewById(R.id.ly_rent_house);
        mTvRentCount = (TextView) findViewById(R.id.tv_rent_count);
        mLyZhuanJia = findViewById(R.id.ly_zhuanjia);
        mLyQuestion = findViewById(R.id.ly_question);
        mLySchool = findViewById(R.id.ly_school);
        mLyVedioList = findViewById(R.id.ly_vedio_list);
        mTvTitle.setText("小区详情");

        // 小区图片与航拍VR：左右滑动，点图片看大图，点VR看全景
        mRvXqImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Snaps the horizontal image strip to one item per swipe, so it pages like a gallery.
        new PagerSnapHelper().attachToRecyclerView(mRvXqImages);
        mImageAdapter = new HouseRecyleVedioPictureAdapter(this, mRvXqImages, new ArrayList<BaseHouseImagesList.BaseHouseImages>(),
                HouseRecyleVedioPictureAdapter.XQ_HOUSE, null, null);
        mImageAdapter.setStatisticParam(comId, "");
        mRvXqImages.setAdapter(mImageAdapter);

        mRvXqVedio.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mVedioAdapter = new XqDetailVedioAdapter(this, new ArrayList<XQDetailsResult.XQInfo.XqDetailVedioBean>());
        // Opens the player at the tapped item. It is ignored until base info has loaded, because
        // the community bean must be put into the bundle.
        mVedioAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 小区视频
                if (mCommunityBean == null || position < 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("xqBaseInfo", mCommunityBean);
                bundle.putInt("mCurrentType", position);
                IntentUtil.gotoActivity(XQDetailsActivity.this, XqVedioPlayActivity.class, bundle);
            }

            public void onViewClick(View view) {
            }

            public void onViewClick(View view, int position) {
            }
        });
        mRvXqVedio.setAdapter(mVedioAdapter);

        // The vertical lists on this page turn nested scrolling off, so they do not take part in
        // the parent's nested scroll handling.
        mRvXqOnSell.setLayoutManager(new LinearLayoutManager(this));
        mRvXqOnSell.setNestedScrollingEnabled(false);
        mOnSellAdapter = new XQOnSellAdapter(this, new ArrayList<ESFEntity>(), XQOnSellAdapter.TYPE_ESF_PQ, "");
        mRvXqOnSell.setAdapter(mOnSellAdapter);

        // No adapter is set here; refreshExtras creates a new one every time chart data arrives.
        mRvHuxingDeal.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        RecyclerView rvSaleHouse = (RecyclerView) findViewById(R.id.rv_sale_house);
        rvSaleHouse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSaleHouseAdapter = new XQDetailOnSellAdapter(this, new ArrayList<XQDetailExtrasResult.XQDetailExtras.SaleEsfBean.EsfsBean>(), comId);
        rvSaleHouse.setAdapter(mSaleHouseAdapter);

        RecyclerView rvRentHouse = (RecyclerView) findViewById(R.id.rv_rent_house);
        rvRentHouse.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRentHouseAdapter = new XQDetailOnRentAdapter(this, new ArrayList<XQDetailExtrasResult.XQDetailExtras.RentZfBean.ZfsBean>(), comId);
        rvRentHouse.setAdapter(mRentHouseAdapter);

        RecyclerView rvZhuanJia = (RecyclerView) findViewById(R.id.rv_zhuanjia);
        rvZhuanJia.setLayoutManager(new LinearLayoutManager(this));
        rvZhuanJia.setNestedScrollingEnabled(false);
        mZhuanJiaAdapter = new XQZhuanJiaAdapter(this, new ArrayList<AgentEntity>());
        // Every callback resolves the position through getAgent, which checks bounds, so a stale
        // or out-of-range position gives null and the tap is ignored.
        mZhuanJiaAdapter.setOnAgentItemClickListener(new XQZhuanJiaAdapter.OnAgentItemClickListener() {
            @Override
            public void onAgent(int position) {
                AgentEntity agent = getAgent(position);
                if (agent != null) {
                    Bundle bundle = new Bundle();
                    // Agent profile page, addressed by the agent's workerId under the web host.
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agent.workerId);
                    CommonH5Activity.start(XQDetailsActivity.this, bundle, true);
                }
            }

            @Override
            public void onMessage(int position) {
                AgentEntity agent = getAgent(position);
                if (agent != null) {
                    gotoChatWithAgent(agent);
                }
            }

            @Override
            public void onPhone(int position) {
                AgentEntity agent = getAgent(position);
                if (agent != null) {
                    CommonUtils.onCallAgentPhone(XQDetailsActivity.this, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                }
            }

            @Override
            public void onCard(int position) {
                AgentEntity agent = getAgent(position);
                if (agent != null) {
                    Bundle bundle = new Bundle();
                    // Certification page for the same agent, with sharing turned off in the web
                    // page.
                    bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", agent.workerId));
                    bundle.putString("title", "经纪人执业认证");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(XQDetailsActivity.this, bundle, true);
                }
            }
        });
        rvZhuanJia.setAdapter(mZhuanJiaAdapter);

        RecyclerView rvQuestion = (RecyclerView) findViewById(R.id.rv_question);
        rvQuestion.setLayoutManager(new LinearLayoutManager(this));
        rvQuestion.setNestedScrollingEnabled(false);
        mQuestionAdapter = new XQQuestionAdapter(this, new ArrayList<XQDetailExtrasResult.XQDetailExtras.HotQuestionBean.AnswersBean>());
        mQuestionAdapter.setOnQuestionClickListener(new XQQuestionAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestion(int position) {
                toAllQuestion();
            }
        });
        rvQuestion.setAdapter(mQuestionAdapter);

        RecyclerView rvSchool = (RecyclerView) findViewById(R.id.rv_school);
        rvSchool.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mSchoolAdapter = new XQSchoolAdapter(this, new ArrayList<XQDetailExtrasResult.XQDetailExtras.SchoolBean>(), comId);
        rvSchool.setAdapter(mSchoolAdapter);

        // 小区视频列表：两列，点击从该视频开始播放
        RecyclerView rvVedioList = (RecyclerView) findViewById(R.id.rv_vedio_list);
        rvVedioList.setLayoutManager(new GridLayoutManager(this, 2));
        rvVedioList.setNestedScrollingEnabled(false);
        // Starts with a null list; the video-list response fills it through addItems.
        mVedioListAdapter = new XqVedioListAdapter(this, null);
        mVedioListAdapter.setOnXqVedioListItemClickListener(new XqVedioListAdapter.OnXqVedioListItemClickListener() {
            @Override
            public void onXqVedioListItemClick(int position) {
                if (mCommunityBean == null || position < 0) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("xqBaseInfo", mCommunityBean);
                // The grouped beans are copied into an ArrayList because putParcelableArrayList
                // needs that type. The position is an index into the flattened list shown in the
                // grid, not into the groups.
                bundle.putParcelableArrayList("vedios", new ArrayList<>(mVideosBeans));
                bundle.putInt("mCurrentPosition", position);
                IntentUtil.gotoActivity(XQDetailsActivity.this, XqVedioPlayActivity.class, bundle);
            }
        });
        rvVedioList.setAdapter(mVedioListAdapter);

        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        mIvCollection.setOnClickListener(this);
        findViewById(R.id.ly_xq_timeline).setOnClickListener(this);
        findViewById(R.id.ly_xq_jiangjie).setOnClickListener(this);
        findViewById(R.id.rl_xf_details_map).setOnClickListener(this);
        findViewById(R.id.tv_question_more).setOnClickListener(this);
        findViewById(R.id.es_house_detail_txt_tel_phone).setOnClickListener(this);
        findViewById(R.id.ly_house_detail_txt_consult).setOnClickListener(this);

        // 加载失败时点击重新加载
        errorViewUtil = new ErrorViewUtil(this, (FrameLayout) findViewById(R.id.fl_error), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                getLoadingData();
            }
        });
    }

    /**
     * Returns the agent at position, or null for a null list or an out-of-range index; with 2
     * agents, position 2 gives null. The call button passes 0 here as its fallback.
     */
    private AgentEntity getAgent(int position) {
        List<AgentEntity> agents = mZhuanJiaAdapter.getmList();
        return agents != null && position >= 0 && position < agents.size() ? agents.get(position) : null;
    }

    /**
     * Offline, no request is made and the overlay shows the code-0 state. The spinner is shown
     * only when no prefilled entity exists, because otherwise the name and address are already on
     * screen. The three requests do not depend on each other.
     */
    private void getLoadingData() {
        if (NetUtils.isNetWorkConnected(this)) {
            if (xqEntity == null) {
                errorViewUtil.onShowLoading();
            }
            getXqDetailsData();
            getXqDetailExtras();
            getXqVedioList();
        } else {
            errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * 小区基本信息，里面有收藏状态和小区专家
     */
    private void getXqDetailsData() {
        // userId is added only for a logged-in user; the response's collected flag depends on it,
        // which is why login later queries the collect state separately.
        Map<String, String> params = new HashMap<>();
        params.put("comId", comId);
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            params.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        Util.request(Api.DISTRICT_DETAILS_NEW, params, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {
            @Override
            public void onResult(XQDetailsResult result) {
                // Each callback in this page first checks isFinishing, so a response that arrives
                // during or after finish touches no views.
                if (isFinishing()) {
                    return;
                }
                // A response only counts as loaded when community data is present; a success flag
                // without it takes the failure path.
                if (result != null && result.success && result.data != null && result.data.community != null) {
                    errorViewUtil.onUpdateView(-1);
                    // Detect the first load before overwriting mXQInfo. Reloads from retry or from
                    // the collect event then refresh the views without showing the agent popup
                    // again.
                    boolean first = mXQInfo == null;
                    mXQInfo = result.data;
                    mCommunityBean = mXQInfo.community;
                    refreshBaseInfo();
                    if (first) {
                        getPopAgent();
                    }
                } else {
                    // With prefilled data the page stays up and only the spinner closes; without
                    // it the full error view with code 1 replaces the content.
                    if (xqEntity == null) {
                        errorViewUtil.onUpdateView(1);
                    } else {
                        errorViewUtil.onCloseLoading();
                    }
                    if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                        CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (xqEntity == null) {
                    errorViewUtil.onUpdateView(2);
                } else {
                    errorViewUtil.onCloseLoading();
                }
            }
        });
    }

    /**
     * 小区扩展信息：户型、讲解数量、行情、在售在租、问答、学校、同片区在售
     */
    private void getXqDetailExtras() {
        // Failures are ignored, so the extra sections simply stay hidden.
        Map<String, String> params = new HashMap<>();
        params.put("comId", comId);
        Util.request(Api.DISTRICT_DETAILS_EXTRA, params, new CommonResultCallback<XQDetailExtrasResult>(XQDetailExtrasResult.class) {
            @Override
            public void onResult(XQDetailExtrasResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    refreshExtras(result.data);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 小区视频列表
     */
    private void getXqVedioList() {
        // Asks for a single page of up to 100 videos, and there is no paging beyond it.
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "1");
        params.put("pageSize", "100");
        params.put("comId", comId);
        Util.request(Api.XQ_VEDIO_LIST, params, new CommonResultCallback<XqVedioListResult>(XqVedioListResult.class) {
            @Override
            public void onResult(XqVedioListResult result) {
                if (isFinishing()) {
                    return;
                }
                // The groups are flattened in order: groups holding 2 and 3 entries give 5 grid
                // items, and grid position 3 is the second entry of the second group. A failed or
                // empty response still clears the old data and hides the section.
                List<XqVedioListResult.DataBean.VideosBean.ListBean> list = new ArrayList<>();
                mVideosBeans.clear();
                if (result != null && result.success && result.data != null && result.data.videos != null) {
                    mVideosBeans.addAll(result.data.videos);
                    for (XqVedioListResult.DataBean.VideosBean bean : mVideosBeans) {
                        if (bean.list != null) {
                            list.addAll(bean.list);
                        }
                    }
                }
                mVedioListAdapter.addItems(list, true);
                mLyVedioList.setVisibility(list.size() > 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 弹窗经纪人：有则弹出，点咨询与他聊天
     */
    private void getPopAgent() {
        // Asks for an agent to offer in a popup, using type "4" and the verify keys. The popup
        // appears only if an agent comes back, and its OK button goes through gotoChatWithAgent,
        // which may ask for login first.
        Map<String, String> params = new HashMap<>();
        params.put("comId", comId);
        params.put("type", "4");
        VerifyUtil.getKeyMap(this, params);
        Util.request(Api.XQ_DETAIL_POP_AGENT, params, new CommonResultCallback<XQPopDialogAgentResult>(XQPopDialogAgentResult.class) {
            @Override
            public void onResult(XQPopDialogAgentResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null && result.data.agentInfo != null) {
                    final AgentEntity agent = result.data.agentInfo;
                    DialogUtil.showXqZhuanJiaDialog(XQDetailsActivity.this, new DialogUtil.onDialogCallBackListener() {
                        @Override
                        public void onOk() {
                            gotoChatWithAgent(agent);
                        }

                        @Override
                        public void onClean() {
                        }
                    }, agent);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * Called only after a successful base response, so mCommunityBean and mXQInfo are non-null
     * here. avgPriceNum 35000 gives "35000元/㎡", while 0 or less gives "暂无均价". The collect icon
     * follows the server's collected flag.
     */
    private void refreshBaseInfo() {
        if (!TextUtils.isEmpty(mCommunityBean.imageUrl)) {
            PictureDisplayerUtil.display(mCommunityBean.imageUrl, mIvXqImage);
        }
        mTvXqName.setText(mCommunityBean.name);
        mTvXqPrice.setText(mCommunityBean.avgPriceNum > 0 ? mCommunityBean.avgPriceNum + "元/㎡" : "暂无均价");
        mTvXqAddress.setText(mCommunityBean.addrDesc);
        mTvXqBuildYear.setText(mCommunityBean.buildYear);
        collected = mXQInfo.collected;
        mIvCollection.setImageResource(collected ? R.mipmap.ic_top_collection_sel_new_xin : R.mipmap.ic_top_collection_def_new_xin_add);
        if (mXQInfo.videos != null && mXQInfo.videos.size() > 0) {
            mRvXqVedio.setVisibility(View.VISIBLE);
            mVedioAdapter.addItems(mXQInfo.videos, true);
        } else {
            mRvXqVedio.setVisibility(View.GONE);
        }
        setXqImages();
        // 小区专家：没有列表时用主推专家
        List<AgentEntity> agents = new ArrayList<>();
        if (mXQInfo.agentInfoList != null && mXQInfo.agentInfoList.size() > 0) {
            agents.addAll(mXQInfo.agentInfoList);
        } else if (mXQInfo.agentInfo != null) {
            agents.add(mXQInfo.agentInfo);
        }
        mZhuanJiaAdapter.addItems(agents, true);
        mLyZhuanJia.setVisibility(agents.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 航拍VR在前(网页VR)，其后小区图片
     */
    private void setXqImages() {
        ArrayList<BaseHouseImagesList.BaseHouseImages> images = new ArrayList<>();
        XQDetailsResult.XQInfo.CommunityBean.AerialVRBean aerialVR = mCommunityBean.aerialVR;
        // The VR entry is added only when it has a VR URL; its image URL is used as the thumbnail.
        if (aerialVR != null && !TextUtils.isEmpty(aerialVR.vrUrl)) {
            BaseHouseImagesList.BaseHouseImages vrImage = new BaseHouseImagesList.BaseHouseImages();
            vrImage.setHttpsUrl(aerialVR.imageUrl);
            vrImage.setVrUrl(aerialVR.vrUrl);
            vrImage.setName("VR");
            vrImage.setVrType(2);
            vrImage.setType(990);
            vrImage.setPhotoType(PhotoType.VR);
            images.add(vrImage);
        }
        if (mCommunityBean.images != null) {
            for (XQDetailsResult.XQInfo.CommunityBean.ImagesBean imagesBean : mCommunityBean.images) {
                BaseHouseImagesList.BaseHouseImages houseImage = new BaseHouseImagesList.BaseHouseImages();
                houseImage.setHttpsUrl(imagesBean.syPath);
                houseImage.setType(imagesBean.type);
                // A null or empty type label becomes "" so the adapter never receives null.
                houseImage.setName(TextUtils.isEmpty(imagesBean.typeString) ? "" : imagesBean.typeString);
                houseImage.setPhotoType(PhotoType.IMAGE);
                images.add(houseImage);
            }
        }
        if (images.size() > 0) {
            mImageAdapter.addItems(images);
            mIvXqImage.setVisibility(View.GONE);
            mRvXqImages.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills every section that has data and makes it visible. Nothing here hides a section again,
     * so a later response without that data leaves the earlier content on screen.
     */
    private void refreshExtras(XQDetailExtrasResult.XQDetailExtras extras) {
        mTvJiangjieCount.setText(String.valueOf(extras.commentCount));
        if (extras.areaEsfs != null) {
            mOnSellAdapter.addItems(extras.areaEsfs, true);
        }
        // 户型：每个户型一行，点击进入户型详情
        mLyXqHuxing.removeAllViews();
        if (extras.layoutInfos != null) {
            for (XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean layoutInfo : extras.layoutInfos) {
                // Groups that are null or have no layouts are skipped, while other groups still
                // add rows.
                if (layoutInfo == null || layoutInfo.layouts == null) {
                    continue;
                }
                for (final XQDetailExtrasResult.XQDetailExtras.LayoutInfoBean.LayoutsBean layout : layoutInfo.layouts) {
                    TextView tvLayout = new TextView(this);
                    tvLayout.setText(layout.desc);
                    // Padding is given in raw pixels, 20 above and 20 below each row.
                    tvLayout.setPadding(0, 20, 0, 20);
                    tvLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            Bundle bundle = new Bundle();
                            // The layout id is sent as a String, so the detail page receives a
                            // string extra and not a number.
                            bundle.putString("layoutId", "" + layout.id);
                            bundle.putString("layoutDesc", layout.desc);
                            bundle.putString("comId", comId);
                            IntentUtil.gotoActivity(XQDetailsActivity.this, XqHuXingDetailsActivity.class, bundle);
                        }
                    });
                    mLyXqHuxing.addView(tvLayout);
                }
            }
        }
        // 户型成交与在售数量
        XQDetailExtrasResult.XQDetailExtras.LayoutChartBean layoutChart = extras.layoutChart;
        if (layoutChart != null && layoutChart.type != null && layoutChart.type.size() > 0) {
            List<HuxingDealEntity> deals = new ArrayList<>();
            // Builds one deal entry per label, reading the sale and deal lists by the same index
            // and using 0 for missing values. Labels ["2室","3室"] with saleValue [5] and dealValue
            // null give (5 sale, 0 deal) and (0, 0).
            for (int i = 0; i < layoutChart.type.size(); i++) {
                HuxingDealEntity deal = new HuxingDealEntity();
                deal.name = layoutChart.type.get(i);
                deal.saleCount = layoutChart.saleValue != null && i < layoutChart.saleValue.size() ? layoutChart.saleValue.get(i) : 0;
                deal.dealCount = layoutChart.dealValue != null && i < layoutChart.dealValue.size() ? layoutChart.dealValue.get(i) : 0;
                deals.add(deal);
            }
            // maxValue goes to the adapter unchanged, and a new adapter replaces any earlier one.
            mRvHuxingDeal.setAdapter(new XQHouseTypeDealAdapter(this, deals, layoutChart.maxValue));
            mLyHuxingDeal.setVisibility(View.VISIBLE);
        }
        // 小区与片区的月均价走势
        XQDetailExtrasResult.XQDetailExtras.PriceChartBean priceChart = extras.priceChart;
        if (priceChart != null && priceChart.month != null && priceChart.month.size() > 0) {
            // The month labels are passed with the community series and the area series; the chart
            // is shown only when there is at least one month.
            mPriceLineView.initData(priceChart.month, priceChart.xqValue, priceChart.placeValue);
            mLyPriceLine.setVisibility(View.VISIBLE);
        }
        if (extras.saleEsf != null && extras.saleEsf.esfs != null && extras.saleEsf.esfs.size() > 0) {
            // The header shows the server's total count, which can be larger than the number of
            // houses in the strip, for example "在售房源(12)" above 5 cards.
            mTvSaleCount.setText(String.format("在售房源(%d)", extras.saleEsf.countNum));
            mSaleHouseAdapter.addItems(extras.saleEsf.esfs, true);
            mLySaleHouse.setVisibility(View.VISIBLE);
        }
        if (extras.rentZf != null && extras.rentZf.zfs != null && extras.rentZf.zfs.size() > 0) {
            mTvRentCount.setText(String.format("在租房源(%d)", extras.rentZf.countNum));
            mRentHouseAdapter.addItems(extras.rentZf.zfs, true);
            mLyRentHouse.setVisibility(View.VISIBLE);
        }
        if (extras.hotQuestion != null && extras.hotQuestion.answers != null && extras.hotQuestion.answers.size() > 0) {
            // Here the whole answer list goes to addItem, the single-call form this adapter
            // offers.
            mQuestionAdapter.addItem(extras.hotQuestion.answers);
            mLyQuestion.setVisibility(View.VISIBLE);
        }
        if (extras.schools != null && extras.schools.size() > 0) {
            mSchoolAdapter.addItems(extras.schools, true);
            mLySchool.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 地图周边页收藏后刷新收藏状态
     */
    @Subscribe
    public void onEvent(MapArroundCollectEvent event) {
        if (!postingCollectEvent && !isFinishing()) {
            getXqDetailsData();
        }
    }

    @Override
    public void onClick(View v) {
        // The order of the branches matters. Back, timeline and "more questions" work before data
        // loads; every branch after the null check needs mCommunityBean and is blocked with a
        // toast until it arrives.
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.ly_xq_timeline) {
            // 小区动态
            Bundle bundle = new Bundle();
            bundle.putString("comId", comId);
            // The name and city code come from loaded data first, then from the prefilled entity,
            // and otherwise are "".
            bundle.putString("comName", mCommunityBean != null ? mCommunityBean.name : xqEntity != null ? xqEntity.name : "");
            bundle.putString("cityCode", mCommunityBean != null ? mCommunityBean.cityCode : xqEntity != null ? xqEntity.cityCode : "");
            IntentUtil.gotoActivity(this, XQTimeLineActivity.class, bundle);
        } else if (id == R.id.tv_question_more) {
            toAllQuestion();
        } else if (mCommunityBean == null) {
            CommonUtils.toast(this, "小区信息加载中", 2);
        } else if (id == R.id.ly_xq_jiangjie) {
            // 小区讲解
            Bundle bundle = new Bundle();
            bundle.putParcelable("xqBaseInfo", mCommunityBean);
            IntentUtil.gotoActivity(this, XQJiangjieListActivity.class, bundle);
        } else if (id == R.id.iv_confirm) {
            onShare(v);
        } else if (id == R.id.iv_collection) {
            StatisticUtil.onSpecialEvent("A79437824");
            onCollection();
        } else if (id == R.id.rl_xf_details_map) {
            onToMap();
        } else if (id == R.id.es_house_detail_txt_tel_phone) {
            // mXQInfo is non-null here because mCommunityBean passed the null check. The preferred
            // agent is tried first, then the first agent in the list, then the number in the
            // tell_phone_400 resource.
            AgentEntity agent = mXQInfo.agentInfo != null ? mXQInfo.agentInfo : getAgent(0);
            if (agent != null) {
                CommonUtils.onCallAgentPhone(this, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
            } else {
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
            }
        } else if (id == R.id.ly_house_detail_txt_consult) {
            gotoConsulting();
        }
    }

    /**
     * 全部问答
     */
    private void toAllQuestion() {
        Bundle bundle = new Bundle();
        bundle.putString("url", Api.WAPS_HOST + WapUrl.WAP_ALL_QUESTION + "?comId=" + comId);
        bundle.putBoolean("showShare", false);
        CommonH5Activity.start(this, bundle, true);
    }

    /**
     * Reached only after base info has loaded, since onClick blocks it before that.
     */
    private void onShare(View v) {
        if (!CommonUtils.isNetWorkAvailable()) {
            return;
        }
        // 小区页地址含当前城市的拼音
        CitySelectionRecord record = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder()
                .where(CitySelectionRecordDao.Properties.Code.eq(AppSettingUtil.getCityNo(BaseApplication.getInstance()))).unique();
        String pinyin = record != null ? record.getFullPinyin() : "";
        // The thumbnail suffix is a size template with {wide} and {high} filled as 374 and 206,
        // and it is appended to the cover URL only when the cover URL is non-empty.
        String img = AppSettingUtil.getImgThumbnail(this).replace("{wide}", "374").replace("{high}", "206");
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("【" + mCommunityBean.name + "】");
        // The URL is host, "/", pinyin, "/xq/detail/", comId and ".html?", in that order.
        shareInfo.setTargetUrl(String.format("%s%s%s%s%s%s", Api.WAPS_HOST, "/", pinyin, "/xq/detail/", comId, ".html?"));
        shareInfo.setMiniPath(String.format(Locale.CHINA, "%s%d", "/pages/xqDetail/xqDetail?source=lyj&id=", mCommunityBean.comId));
        shareInfo.setContentType(5);
        shareInfo.setAppName(getString(R.string.app_name));
        if (!CommonUtils.isOnLineRelease()) {
            shareInfo.setMiniType(2);
        } else {
            shareInfo.setMiniType(0);
        }
        shareInfo.setImageUrl(!TextUtils.isEmpty(mCommunityBean.imageUrl) ? mCommunityBean.imageUrl + img : "");
        shareInfo.setResource(R.mipmap.ic_share_logo);
        // The summary is name, price (only when above 0), address and then the share URL,
        // separated by spaces.
        String overview = mCommunityBean.name + " " + (mCommunityBean.avgPriceNum > 0 ? mCommunityBean.avgPriceNum + "元/㎡ " : "") + mCommunityBean.addrDesc;
        shareInfo.setSummary(overview + " " + shareInfo.getTargetUrl());
        CommonUtils.shareInfo(this, v, shareInfo, comId, "ASoldDetail005", HouseSourceType.XQ);
    }

    /**
     * 小区 收藏/取消
     */
    private void onCollection() {
        if (CommonUtils.isNetWorkAvailable()) {
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                loginType = LOGIN_TYPE_COLLECTION;
                LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            } else {
                toCollection();
            }
        }
    }

    /**
     * The endpoint follows the current state: collected true calls delete, false calls save. State
     * and icon change only after a successful response, and the success toast appears only when
     * adding.
     */
    private void toCollection() {
        Map<String, String> args = new HashMap<>();
        args.put("comId", comId);
        args.put("mobile", UserInfoUtil.getPhone(this));
        String path = collected ? "/stewardnew/collection/deleteCommunityCollection" : "/stewardnew/collection/saveCommunityCollection";
        args = VerifyUtil.getKeyMap(BaseApplication.getInstance(), args);
        Util.request(path, args, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
            }

            @Override
            public void onResult(EsAddCollectionResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    collected = !collected;
                    mIvCollection.setImageResource(collected ? R.mipmap.ic_top_collection_sel_new_xin : R.mipmap.ic_top_collection_def_new_xin_add);
                    if (collected) {
                        CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_succeed), 2);
                    }
                    // The flag surrounds the post so that onEvent, which EventBus calls
                    // synchronously here, skips its reload.
                    postingCollectEvent = true;
                    EventBus.getDefault().post(new MapArroundCollectEvent());
                    postingCollectEvent = false;
                } else if (result != null) {
                    CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 0);
                }
            }
        });
    }

    /**
     * 登录后先查是否已收藏，未收藏才收藏
     */
    private void onQueryIsAttentionDistrict() {
        Map<String, String> map = new HashMap<>();
        map.put("comId", comId);
        map.put("mobile", TextUtils.isEmpty(UserInfoUtil.getPhone(this)) ? "" : UserInfoUtil.getPhone(this));
        Util.request("/stewardnew/collection/queryCommunityWhetherCollected", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    collected = result.data.collected;
                    if (!collected) {
                        toCollection();
                        return;
                    }
                    mIvCollection.setImageResource(R.mipmap.ic_top_collection_sel_new_xin);
                } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                    CommonUtils.toast(XQDetailsActivity.this, result.errorMsg, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * 周边配套
     */
    private void onToMap() {
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", mCommunityBean.latitude);
        bundle.putDouble("longitude", mCommunityBean.longitude);
        bundle.putString("title", mCommunityBean.name);
        bundle.putString("address", mCommunityBean.addrDesc);
        bundle.putString("city", mCommunityBean.cityName);
        bundle.putString("id", comId);
        bundle.putInt("position", 0);
        bundle.putString("houseType", "4");
        bundle.putBoolean("showCollectAndConsultBtn", true);
        IntentUtil.gotoActivity(this, MapCircumInfoActivity.class, bundle);
    }

    /**
     * 小区卡片，发给经纪人
     */
    private XQEntity getXqCard() {
        XQEntity entity = IMConsultUtil.covertCardInfo2XQEntity(mCommunityBean.cardInfo);
        if (mCommunityBean.cardInfo == null) {
            entity.id = mCommunityBean.comId;
            entity.name = mCommunityBean.name;
            entity.imageUrl = mCommunityBean.imageUrl;
            entity.avgPrice = mCommunityBean.avgPriceNum;
            entity.areaName = mCommunityBean.areaName;
            entity.placeName = mCommunityBean.placeName;
            entity.strategyUrl = mCommunityBean.strategyUrl;
        }
        return entity;
    }

    /**
     * 咨询：登录后向后台发起小区咨询，由后台分配经纪人
     */
    private void gotoConsulting() {
        if (!UserInfoUtil.isLogin(this)) {
            loginType = LOGIN_TYPE_CONSULT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            return;
        }
        new IMConsultUtil(getXqCard(), XQ_HELLO_MSG).gotoConsulting(this, mXQInfo.agentInfo);
    }

    /**
     * 给小区专家发消息：登录并连上IM后进入聊天，IM登录失败改为电话咨询
     */
    private void gotoChatWithAgent(final AgentEntity agent) {
        if (mCommunityBean == null) {
            return;
        }
        if (!UserInfoUtil.isLogin(this)) {
            loginType = LOGIN_TYPE_CHAT;
            currentClickAgent = agent;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
            return;
        }
        if (!NetWorkUtil.isNetWorkAvailable(this)) {
            CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
            return;
        }
        ImChatCallback im = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
        if (im.isLoginIn()) {
            new IMConsultUtil().startChatWithAgent(this, getXqCard(), agent, XQ_HELLO_MSG);
        } else {
            im.setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    imLoginStatistic("1", "成功");
                    new IMConsultUtil().startChatWithAgent(XQDetailsActivity.this, getXqCard(), agent, XQ_HELLO_MSG);
                }

                @Override
                public void onFailure(int code) {
                    imLoginStatistic("0", "错误码：" + code);
                    CommonUtils.onCallConsultPhone(XQDetailsActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                }
            });
            im.imLogin();
        }
    }

    /**
     * Logs one IM login attempt, with type "1" on success and "0" on failure, together with the
     * user id, IM id and message.
     */
    private void imLoginStatistic(String type, String msg) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
        map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
        map.put("msg", msg);
        map.put("houseType", "小区");
        StatisticUtil.onSpecialEvent("A15904000", map);
    }

    /**
     * Login results for other pages are ignored by comparing the tag with this class name,
     * ignoring case. The stored action runs again through its normal entry method, and loginType
     * is reset afterwards so a later login does not repeat it.
     */
    @Override
    public void onLoginSuccess(int requestCode, String tag) {
        if (!getClass().getName().equalsIgnoreCase(tag)) {
            return;
        }
        switch (loginType) {
            case LOGIN_TYPE_COLLECTION:
                onQueryIsAttentionDistrict();
                break;
            case LOGIN_TYPE_CONSULT:
                gotoConsulting();
                break;
            case LOGIN_TYPE_CHAT:
                gotoChatWithAgent(currentClickAgent);
                break;
        }
        loginType = 0;
    }
}
