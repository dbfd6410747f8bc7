/*
 * Shows one school's detail screen. It reads a school id from the launching bundle, requests the
 * school detail endpoint, and binds the returned XXDetailsResult.XXInfo into the header pictures,
 * info sections, community and listing strips, map preview and agent card. onCreate fixes the call
 * order: read the id, inflate the layout, look up views, create the listeners and the error view
 * helper, then send the request, because the response callback uses errorViewUtil. The xxInfo
 * field is set only from a successful response and is shared by the click handlers, the share and
 * chat builders and the layout code; most click handlers return early while it is null. Scrolling
 * drives the toolbar's look and a one-time visibility check on the listings strip, and contacting
 * the agent passes through app login, network and IM login checks before a chat starts.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.OAHouseMsgEntity;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.PhotoType;
import com.belrario.common.houseinfo.util.HouseUtil;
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
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.PositionScrollView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.recyclerviewpager.LoopRecyclerViewPager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.RecyleVedioPictureAdapter;
import com.ralravik.lyj.searchhouse.adapter.SchoolHuaPianAdapter;
import com.ralravik.lyj.searchhouse.adapter.SchoolXueQuHouseAdapter;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.entity.ImgEntity;
import com.ralravik.lyj.searchhouse.entity.XXAlbumsEntity;
import com.ralravik.lyj.searchhouse.entity.XXDetailEntity;
import com.ralravik.lyj.searchhouse.entity.XXinfoImageEntity;
import com.ralravik.lyj.searchhouse.event.XXDetailsResult;
import com.ralravik.lyj.searchhouse.utils.DetailBrowse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered under this ARouter path so other modules can open it by path. The launching bundle
 * supplies a "schoolId" string, which onInitData reads with an empty default.
 */
@Route(path = "/house/xxDetail")
public class XXDetailActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    /**
     * Stored in loginType just before the half-login screen opens, so onLoginSuccess knows to
     * resume the agent chat once sign-in completes.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 0x01;
    //UI
    private PositionScrollView mZfPSllView;
    private FrameLayout mViewFlayout;
    private LoopRecyclerViewPager mViewPage;
    private ImageView mTopImgPic;
    private FrameLayout mImgShadow;
    private TextView mXxDetailTxtImgCount;
    private TextView mXxDetailsTxtTitle;
    private TextView mTvBaseXqCount, mTvBaseHouseCount, mTvBaseHousePrice,
            mTvBaseHousePriceText, mTvBaseInfoJibie, mTvBaseInfoGuishu,
            mTvBaseInfoZhidu, mTvBaseInfoJianxiao;//学校基本信息
    private TextView mTvXxDetailHuapianDesc, mTvXxDetailHuapianMore;//片组小区title item
    private RecyclerView mRvHuapianRecyclerView;//片组小区列表
    private TextView mTvXxDetailZhaoshengInfo1, mTvXxDetailZhaoshengInfo2,
            mTvXxDetailZhaoshengInfo3, mTvXxDetailZhaoshengInfo4,
            mTvXxDetailZhaoshengInfo5, mTvXxDetailZhaoshengInfo6,
            mTvXxDetailZhaoshengBtn;//招生简介
    private TextView mTvXxDetailShengxueInfo1, mTvXxDetailShengxueInfo2;//升学信息
    private RelativeLayout mRlXfDetailsMap;//学校地图
    private ImageView mIvHouseDetailsMap, mIvHouseDetailsMapMarker;
    private TextView mTvXxDetailMapAddress, mIvHouseDetailsMapLabel;
    private TextView mTvXxDetailXuequDesc, mTvXxDetailXuequMore;//学校周边title
    private RecyclerView mRvXuequRecyclerView;//学校周边房源
    private TextView mTvXxDetailsPeitaoInfo1, mTvXxDetailsPeitaoInfo2, mTvXxDetailsPeitaoInfo3,
            mTvXxDetailsPeitaoInfo4, mTvXxDetailsPeitaoInfo5, mTvXxDetailsPeitaoInfo6,
            mTvXxDetailsPeitaoInfo7, mTvXxDetailsPeitaoInfo8;//学校配套信息
    private TextView mTvXxDetailsKeyuInfo1, mTvXxDetailsKeyuInfo2;//学校特色

    private TextView mTvTitle;
    private ImageView mIvReturn, mIvConfirm;//title views
    private FrameLayout mEsHouseDetailLlayoutBtnShare;
    private ImageView mIvIconUp;
    private FrameLayout mShadowFramlayout;
    private View mTitleCommonLien;
    private FrameLayout mNoDataFLayout;
    private ErrorViewUtil errorViewUtil = null;
    private CircleImageView mIvAgent;
    private TextView tvAgentEdTag, mTvName, mTvScroce, mTvAgentTag, mLyXxPhone, mLyKefuConsult;//经纪人信息
    private LinearLayout mLyCommonConsult, mLyXxConsult;//经纪人信息
    private LinearLayout mXxDetailsTitle;
    private RelativeLayout mViewXxDetails1, mViewXxDetails2, mViewXxDetails6;
    private LinearLayout mViewXxDetails3, mViewXxDetails4, mViewXxDetails5,
            mViewXxDetails7, mViewXxDetails8;
    /**
     * Response payload. It stays null until getXxDetailsData receives a successful result with
     * data, and the retry button's refetch replaces it.
     */
    private XXDetailsResult.XXInfo xxInfo;
    /**
     * Sent as the request parameter, added to the consult and phone statistic maps, handed to the
     * half-login call, and written as other.houseId in the chat message.
     */
    private String schoolId;
    /**
     * Records which action asked for login. Only goToConstactAgent sets it, and onLoginSuccess
     * switches on it.
     */
    private int loginType;
    /**
     * Records which browse modes have already been hit. It is initialised with TYPE_BROWSE_1 in
     * onCreate and marked by browse() the first time the listings strip is on screen.
     */
    private DetailBrowse detailBrowse = new DetailBrowse();
    private static final int TYPE_BROWSE_1 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so the scroll listener's isModeBrowse check always sees an
        // initialised tracker.
        detailBrowse.init(TYPE_BROWSE_1);
        // The header image sits under the status bar at first. The scroll listener switches the
        // bar colour once the header scrolls away.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        // Registered before any data arrives so ImgEntity events reach onEvent. onDestroy
        // unregisters it.
        EventBus.getDefault().register(this); // 注册
        onInitData();
        setContentView(R.layout.searchhouse_activity_school_details);
        initView();
        initViewListener();
        // Runs last because its callbacks call errorViewUtil, which initViewListener creates.
        getXxDetailsData();
    }

    private void onInitData() {
        Bundle bundle = getIntent().getExtras();
        // A missing key yields an empty string, and that empty id is still sent as the request
        // parameter.
        schoolId = bundle.getString("schoolId", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-shows the header pager on every resume whenever the view has been looked up.
        if (mViewPage != null) {
            mViewPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels OkHttp calls under the same path string that getXxDetailsData passes to
        // Util.request. The callbacks also check isFinishing before touching views.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/school/querySchoolDetail");
        EventBus.getDefault().unregister(this); // 取消注册
        // goToConstactAgent passes this activity to goToHalfLogin as the login listener, so it is
        // removed here.
        LoginResultManager.getInstance().unregisterObserver(this);
        if (mViewPage != null)
            mViewPage.removeAllViews();
        if (null != mRvXuequRecyclerView)
            mRvXuequRecyclerView.removeAllViews();
        if (null != mRvHuapianRecyclerView)
            mRvHuapianRecyclerView.removeAllViews();
        // Nulled after cleaning because the retry listener tests errorViewUtil for null before
        // using it.
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    /**
     * Delivered through EventBus while the activity is registered. It moves the header pager to
     * the event's currentIndex, so index 2 shows the third picture.
     */
    @Subscribe
    public void onEvent(ImgEntity mEvent) {
        if (mViewPage != null) {
            mViewPage.scrollToPosition(mEvent.currentIndex);
        }
    }

    private void initView() {
        mZfPSllView = findViewById(R.id.zf_pSllView);
        mViewFlayout = findViewById(R.id.view_flayout);
        // Sets the header to a 4:3 box: a 1080 px wide screen gives 1080 * 3 / 4 = 810 px. The
        // scroll listener compares the scroll offset with this frame's bottom edge.
        mViewFlayout.getLayoutParams().height = DeviceUtil.getScreenWidth(this) * 3 / 4;
        mViewPage = findViewById(R.id.viewPage);
        mTopImgPic = findViewById(R.id.top_img_pic);
        mImgShadow = findViewById(R.id.img_shadow);
        mXxDetailTxtImgCount = findViewById(R.id.xx_detail_txt_img_count);
        mXxDetailsTxtTitle = findViewById(R.id.xx_details_txt_title);
        mTvBaseXqCount = findViewById(R.id.tv_base_xq_count);
        mTvBaseHouseCount = findViewById(R.id.tv_base_house_count);
        mTvBaseHousePrice = findViewById(R.id.tv_base_house_price);
        mTvBaseHousePriceText = findViewById(R.id.tv_base_house_price_text);
        mTvBaseInfoJibie = findViewById(R.id.tv_base_info_jibie);
        mTvBaseInfoGuishu = findViewById(R.id.tv_base_info_guishu);
        mTvBaseInfoZhidu = findViewById(R.id.tv_base_info_zhidu);
        mTvBaseInfoJianxiao = findViewById(R.id.tv_base_info_jianxiao);
        mTvXxDetailHuapianDesc = findViewById(R.id.tv_xx_detail_huapian_desc);
        mTvXxDetailHuapianMore = findViewById(R.id.tv_xx_detail_huapian_more);
        mRvHuapianRecyclerView = findViewById(R.id.rv_huapian_recyclerView);
        mTvXxDetailZhaoshengInfo1 = findViewById(R.id.tv_xx_detail_zhaosheng_info1);
        mTvXxDetailZhaoshengInfo2 = findViewById(R.id.tv_xx_detail_zhaosheng_info2);
        mTvXxDetailZhaoshengInfo3 = findViewById(R.id.tv_xx_detail_zhaosheng_info3);
        mTvXxDetailZhaoshengInfo4 = findViewById(R.id.tv_xx_detail_zhaosheng_info4);
        mTvXxDetailZhaoshengInfo5 = findViewById(R.id.tv_xx_detail_zhaosheng_info5);
        mTvXxDetailZhaoshengInfo6 = findViewById(R.id.tv_xx_detail_zhaosheng_info6);
        mTvXxDetailZhaoshengBtn = findViewById(R.id.tv_xx_detail_zhaosheng_btn);
        mTvXxDetailShengxueInfo1 = findViewById(R.id.tv_xx_detail_shengxue_info1);
        mTvXxDetailShengxueInfo2 = findViewById(R.id.tv_xx_detail_shengxue_info2);
        mRlXfDetailsMap = findViewById(R.id.rl_xf_details_map);
        mIvHouseDetailsMap = findViewById(R.id.iv_house_details_map);
        mIvHouseDetailsMapMarker = findViewById(R.id.iv_house_details_map_marker);
        mIvHouseDetailsMapLabel = findViewById(R.id.iv_house_details_map_label);
        mTvXxDetailMapAddress = findViewById(R.id.tv_xx_detail_map_address);
        mTvXxDetailXuequDesc = findViewById(R.id.tv_xx_detail_xuequ_desc);
        mTvXxDetailXuequMore = findViewById(R.id.tv_xx_detail_xuequ_more);
        mRvXuequRecyclerView = findViewById(R.id.rv_xuequ_recyclerView);
        mTvXxDetailsPeitaoInfo1 = findViewById(R.id.tv_xx_details_peitao_info1);
        mTvXxDetailsPeitaoInfo2 = findViewById(R.id.tv_xx_details_peitao_info2);
        mTvXxDetailsPeitaoInfo3 = findViewById(R.id.tv_xx_details_peitao_info3);
        mTvXxDetailsPeitaoInfo4 = findViewById(R.id.tv_xx_details_peitao_info4);
        mTvXxDetailsPeitaoInfo5 = findViewById(R.id.tv_xx_details_peitao_info5);
        mTvXxDetailsPeitaoInfo6 = findViewById(R.id.tv_xx_details_peitao_info6);
        mTvXxDetailsPeitaoInfo7 = findViewById(R.id.tv_xx_details_peitao_info7);
        mTvXxDetailsPeitaoInfo8 = findViewById(R.id.tv_xx_details_peitao_info8);
        mTvXxDetailsKeyuInfo1 = findViewById(R.id.tv_xx_details_keyu_info1);
        mTvXxDetailsKeyuInfo2 = findViewById(R.id.tv_xx_details_keyu_info2);

        mTitleCommonLien = findViewById(R.id.title_common_lien);
        mIvReturn = findViewById(R.id.iv_return);
        mTvTitle = findViewById(R.id.tv_title);
        mIvConfirm = findViewById(R.id.iv_confirm);
        // The collection icon and the share frame are hidden; sharing is reached through
        // iv_confirm instead.
        findViewById(R.id.iv_collection).setVisibility(View.GONE);
        mEsHouseDetailLlayoutBtnShare = findViewById(R.id.es_house_detail_llayout_btn_share);
        mEsHouseDetailLlayoutBtnShare.setVisibility(View.GONE);
        mIvIconUp = findViewById(R.id.iv_icon_up);
        mShadowFramlayout = findViewById(R.id.shadow_framlayout);
        mNoDataFLayout = findViewById(R.id.no_data_fLayout);

        mIvAgent = findViewById(R.id.iv_agent);
        tvAgentEdTag = findViewById(R.id.tv_education_tag);
        mTvName = findViewById(R.id.tv_name);
        mTvScroce = findViewById(R.id.tv_scroce);
        mTvAgentTag = findViewById(R.id.tv_agent_tag);
        mLyCommonConsult = findViewById(R.id.ly_common_consult);
        mLyXxConsult = findViewById(R.id.ly_xx_consult);
        mLyXxPhone = findViewById(R.id.ly_xx_phone);
        mLyKefuConsult = findViewById(R.id.ly_kefu_consult);
        mXxDetailsTitle = findViewById(R.id.xx_details_title);
        mViewXxDetails1 = findViewById(R.id.view_xx_details_1);
        mViewXxDetails2 = findViewById(R.id.view_xx_details_2);
        mViewXxDetails3 = findViewById(R.id.view_xx_details_3);
        mViewXxDetails4 = findViewById(R.id.view_xx_details_4);
        mViewXxDetails5 = findViewById(R.id.view_xx_details_5);
        mViewXxDetails6 = findViewById(R.id.view_xx_details_6);
        mViewXxDetails7 = findViewById(R.id.view_xx_details_7);
        mViewXxDetails8 = findViewById(R.id.view_xx_details_8);

    }

    /**
     * Every clickable view routes to onClick, which tells them apart by id. The scroll listener
     * and the error view helper are created here, so this must run after initView.
     */
    private void initViewListener() {

        mIvReturn.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        mIvIconUp.setOnClickListener(this);
        mTvXxDetailHuapianMore.setOnClickListener(this);
        mTvXxDetailZhaoshengInfo3.setOnClickListener(this);
        mTvXxDetailXuequMore.setOnClickListener(this);
        mTvXxDetailZhaoshengBtn.setOnClickListener(this);
        mRlXfDetailsMap.setOnClickListener(this);
        mIvAgent.setOnClickListener(this);
        mLyXxConsult.setOnClickListener(this);
        mLyXxPhone.setOnClickListener(this);
        mLyKefuConsult.setOnClickListener(this);

        // Runs on every scroll change of the outer scroll view, with y as the vertical offset.
        mZfPSllView.setOnScrollListener(new PositionScrollView.OnScrollChangedListener(){
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Guards against a scroll event arriving before initView has stored the header
                // frame.
                if(mViewFlayout == null) {
                    return;
                }
                // Until the listings strip has been seen once, each scroll re-tests its
                // visibility. On the first hit its adapter is switched to browse mode and redrawn;
                // after that the block is skipped because the mode is recorded.
                if (!detailBrowse.isModeBrowse(TYPE_BROWSE_1)) {
                    browse(mRvXuequRecyclerView, TYPE_BROWSE_1);
                    if (mRvXuequRecyclerView.getAdapter()!= null) {
                        SchoolXueQuHouseAdapter adapter = (SchoolXueQuHouseAdapter) mRvXuequRecyclerView.getAdapter();
                        adapter.setNeedBrowse(true);
                        adapter.notifyDataSetChanged();
                    }
                }
                // HouseUtil decides from y whether the back-to-top button shows.
                HouseUtil.showDetailUpBtn(mIvIconUp, y);
                // There are three toolbar states. Take a header bottom of 810 and a toolbar height
                // of 150: y = 900 gives an opaque C3 bar with the title and grey icons; y = 700
                // (at least 660) gives an opaque bar with the divider and no shadow; y = 300 gives
                // a transparent bar, shadow and white icons.
                if (y >= mViewFlayout.getBottom()) {
                    mTvTitle.setVisibility(View.VISIBLE);
                    mTvTitle.setAlpha(1f);
                    mXxDetailsTitle.setBackgroundResource(R.color.C3);
                    mIvReturn.setImageResource(R.mipmap.black_return);
                    mIvConfirm.setImageResource(R.mipmap.details_icon_share_gray);
                    // The status bar is re-initialised only when its darkFont flag currently reads
                    // false.
                    if(!ImmersionBar.with(XXDetailActivity.this).getBarParams().darkFont) {
                        ImmersionBar.with(XXDetailActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
                    }
                } else {
                    mTvTitle.setAlpha((float)y / mViewFlayout.getBottom());
                    mTvTitle.setVisibility(View.GONE);
                    if (y >= mViewFlayout.getBottom() - mXxDetailsTitle.getHeight()) {
                        mTitleCommonLien.setVisibility(View.VISIBLE);
                        mImgShadow.setVisibility(View.GONE);
                        mIvReturn.setImageResource(R.mipmap.black_return);
                        mIvConfirm.setImageResource(R.mipmap.details_icon_share_gray);
                        mXxDetailsTitle.setBackgroundResource(R.color.C3);
                    } else {
                        mTitleCommonLien.setVisibility(View.GONE);
                        mImgShadow.setVisibility(View.VISIBLE);
                        mIvReturn.setImageResource(R.mipmap.white_return);
                        mIvConfirm.setImageResource(R.mipmap.details_icon_share_white);
                        mXxDetailsTitle.setBackgroundResource(R.color.trans);
                    }
                    if(ImmersionBar.with(XXDetailActivity.this).getBarParams().darkFont) {
                        ImmersionBar.with(XXDetailActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
                    }

                }
            }
        });

        // Retry handler for the error view. When online, it makes the no-data layout visible again
        // and refetches. When offline, it only updates the view with code 0.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), mNoDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null && (mNoDataFLayout.getVisibility() == View.GONE || mNoDataFLayout.getVisibility() == View.INVISIBLE)) {
                        mNoDataFLayout.setVisibility(View.VISIBLE);
                    }
                    getXxDetailsData();
                } else {
                    if (errorViewUtil != null) errorViewUtil.onUpdateView(0);
                }
            }
        });

        // Sets the initial state before the request in onCreate is sent: a loading indicator when
        // connected, otherwise the code 0 view.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            errorViewUtil.onShowLoading();
        } else {
            errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * A false result from isNetWorkAvailable() is treated here as "no network", the same reading
     * goToConstactAgent uses, so sharing stops offline.
     */
    void onShare(View view) {
        if(!CommonUtils.isNetWorkAvailable()) {
            return;
        }

        // The share text and URL need the loaded school detail, so nothing is shared before the
        // response arrives.
        if (xxInfo == null || xxInfo.schoolDetailVo == null) {
            return;
        }

        // Pieces are appended only when present, and each piece after natureType is prefixed with
        // "/". For name "A", natureType "B", type "C", empty rank, system "D" and 3 nearby
        // communities, the text is "A  B/C/D/附近小区3个".
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(xxInfo.schoolDetailVo.name)) {
            sb.append(xxInfo.schoolDetailVo.name);
            sb.append("  ");
        }

        if (!TextUtils.isEmpty(xxInfo.schoolDetailVo.natureType)) {
            sb.append(xxInfo.schoolDetailVo.natureType);
        }

        if (!TextUtils.isEmpty(xxInfo.schoolDetailVo.type)) {
            sb.append("/");
            sb.append(xxInfo.schoolDetailVo.type);
        }

        if (!TextUtils.isEmpty(xxInfo.schoolDetailVo.rank)) {
            sb.append("/");
            sb.append(xxInfo.schoolDetailVo.rank);
        }

        if (!TextUtils.isEmpty(xxInfo.schoolDetailVo.system)) {
            sb.append("/");
            sb.append(xxInfo.schoolDetailVo.system);
        }

        if (xxInfo.schoolDetailVo.schoolXqCount > 0) {
            sb.append("/附近小区");
            sb.append(xxInfo.schoolDetailVo.schoolXqCount);
            sb.append("个");
        }

        // The thumbnail suffix template has its {wide} and {high} placeholders filled with 374 and
        // 206. The suffix is appended only to a non-empty image URL; a null or empty URL is shared
        // as "".
        String str = AppSettingUtil.getImgThumbnail(mContext);
        str = str.replace("{wide}", "374");
        str = str.replace("{high}", "206");

        String imgUrl = xxInfo.schoolDetailVo.imageUrl;

        if (imgUrl == null || "".equals(imgUrl)) {
            imgUrl = "";
        } else {
            imgUrl += str;
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle("【" + xxInfo.schoolDetailVo.name + "】");
        // Builds host + "/" + city spelling + "/school/detail/" + id + ".html". For city spelling
        // "sh" and id 12, that is host/sh/school/detail/12.html.
        shareInfo.setTargetUrl(String.format("%s%s%s%s%s%s", Api.WAPS_HOST, "/", xxInfo.schoolDetailVo.cityNameSpell, "/school/detail/", xxInfo.schoolDetailVo.id, ".html"));
        shareInfo.setAppName(getString(R.string.app_name));
        shareInfo.setImageUrl(imgUrl);
        shareInfo.setResource(R.mipmap.ic_share_logo);
        // The summary is the text built above, a space, then the same target URL.
        shareInfo.setSummary(sb.toString() + " " + shareInfo.getTargetUrl());
        CommonUtils.shareInfo(this, view, shareInfo);
    }

    private void gotoXQList() {
        Bundle bundle = new Bundle();
        // The list screen gets the school name as keyword. It gets schoolId only when the id is
        // positive, so id 0 sends the keyword alone.
        if (xxInfo != null && xxInfo.schoolDetailVo != null) {
            String name = xxInfo.schoolDetailVo.name;
            bundle.putString("keyword", TextUtils.isEmpty(name) ? "" : name);
            if (xxInfo.schoolDetailVo.id > 0) {
                bundle.putString("schoolId", String.valueOf(xxInfo.schoolDetailVo.id));
            }
        } else {
            bundle.putString("keyword", "");
        }
        IntentUtil.gotoActivity(this, XQListActivity.class, bundle);
    }

    private void gotoESFList(){
        Bundle bundle = new Bundle();
        if (xxInfo != null && xxInfo.schoolDetailVo != null) {
            String name = xxInfo.schoolDetailVo.name;
            bundle.putString("keyword", TextUtils.isEmpty(name) ? "" : name);
            // Unlike gotoXQList, the id is always added, so id 0 is sent as "0". The ESF house
            // type value is added, and the target screen is opened by ARouter path.
            bundle.putString("schoolId", "" + xxInfo.schoolDetailVo.id);
        }else {
            bundle.putString("keyword", "");
        }
        bundle.putString("houseType", HouseSourceType.ESF.getValue() + "");
        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult",bundle);
    }

    private void gotoSchoolMap(){
        Bundle bundle = new Bundle();
        // Hands the whole payload to the map screen. onClick has already returned when xxInfo is
        // null.
        bundle.putParcelable("data",xxInfo);
        IntentUtil.gotoActivity(this, SchoolMapActivity.class,bundle);
    }

    private void gotoJianJie() {
        if (xxInfo != null && xxInfo.schoolDetailVo != null) {
            // Builds host + "/" + city spelling + "/school/enrollment/" + id + ".html?source=app".
            // The web page opens with the school name as title, sharing off and automatic title
            // updates off.
            String url = String.format("%s%s%s%s%s%s", Api.WAPS_HOST, "/", xxInfo.schoolDetailVo.cityNameSpell, "/school/enrollment/", xxInfo.schoolDetailVo.id, ".html?source=app");
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            bundle.putString("title", xxInfo.schoolDetailVo.name);
            bundle.putBoolean("showShare", false);
            bundle.putBoolean("autoUpdateTitle", false);
            CommonH5Activity.start(this, bundle, true);
        }
    }

    private void gotoJiFenRuXue() {
        // Reached only through onClick, which returns while xxInfo is null. The single syPath
        // image is sent to the zoom viewer as a one-item list at position 0, with the NEW_HOUSE
        // extra set to 6.
        if(xxInfo.infoImage !=null){
            ArrayList<BaseHouseImagesList.BaseHouseImages> arrayList = new ArrayList<>();
            BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
            baseHouseImages.setHttpsUrl(xxInfo.infoImage.syPath);
            arrayList.add(baseHouseImages);
            Intent intent = new Intent(this, HouseZoomInPhotoActivity.class);
            intent.putParcelableArrayListExtra("images", arrayList);
            intent.putExtra("currentImagePosition", 0);
            intent.putExtra("NEW_HOUSE", 6);
            startActivity(intent);
        }
    }

    private void initSchoolMap(XXDetailEntity entity){
        if (entity == null) {
            return;
        }
        mTvXxDetailMapAddress.setText(entity.addr);
        double lat = entity.lat;
        double lng = entity.lng;
        // The map block is hidden only when latitude, longitude and address are all empty.
        // Coordinates of 0,0 with an address present still show it, and the static image is then
        // built from that address.
        if (lat == 0 && lng == 0 && TextUtils.isEmpty(entity.addr)) {
            mRlXfDetailsMap.setVisibility(View.GONE);
        } else {
            mRlXfDetailsMap.setVisibility(View.VISIBLE);
            // Scales the map to a 375:175 ratio: a 1080 px wide screen gives 1080 * 175 / 375 =
            // 504 px.
            int mMapHeight = DeviceUtil.getScreenWidth(getBaseContext()) * 175 / 375;
            mRlXfDetailsMap.getLayoutParams().height = mMapHeight;
            mIvHouseDetailsMapLabel.setText(entity.name);
            mIvHouseDetailsMapLabel.setTextSize(13);
            mIvHouseDetailsMapLabel.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C3));
            mIvHouseDetailsMapLabel.setBackgroundResource(R.drawable.bg_school_map);
            // Padding is 10, 6, 10 and 12 dp (left, top, right, bottom), converted to pixels for
            // the label background drawable. The 3 dp bottom margin is written into the existing
            // layout params.
            mIvHouseDetailsMapLabel.setPadding(DeviceUtil.dip2px(BaseApplication.getInstance(),10), DeviceUtil.dip2px(BaseApplication.getInstance(),6), DeviceUtil.dip2px(BaseApplication.getInstance(),10), DeviceUtil.dip2px(BaseApplication.getInstance(),12));
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) mIvHouseDetailsMapLabel.getLayoutParams();
            rlParams.bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(),3);
            mIvHouseDetailsMapMarker.setImageResource(R.mipmap.icon_school_marker);

            // HouseUtil builds the static map picture URL from the coordinates and address.
            PictureDisplayerUtil.display(HouseUtil.getDetailsMapPicUrl(lat, lng, entity.addr),
                    mIvHouseDetailsMap);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Before data arrives, only the back button and the customer-service call respond; every
        // other tap is dropped.
        if (xxInfo == null && v.getId() != R.id.iv_return && v.getId() != R.id.ly_kefu_consult) {
            return;
        }

        if (v.getId() == R.id.iv_return) {
            onBackPressed();
        } else if (v.getId() == R.id.iv_confirm) {
            onShare(v);
        } else if (v.getId() == R.id.iv_icon_up) {
            // Zero fling velocity halts any scroll already in progress before the smooth scroll to
            // the top starts.
            mZfPSllView.fling(0);//防止惯性
            mZfPSllView.smoothScrollTo(0, 0);
        } else if (v.getId() == R.id.tv_xx_detail_huapian_more) {
            StatisticUtil.onSpecialEvent("AGZXX001");
            gotoXQList();
        } else if (v.getId() == R.id.tv_xx_detail_zhaosheng_info3) {
            gotoJiFenRuXue();
        } else if (v.getId() == R.id.tv_xx_detail_zhaosheng_btn) {
            StatisticUtil.onSpecialEvent("AGZXX002");
            gotoJianJie();
        }  else if (v.getId() == R.id.rl_xf_details_map) {
            gotoSchoolMap();
        }else if (v.getId() == R.id.tv_xx_detail_xuequ_more) {
            StatisticUtil.onSpecialEvent("AGZXX003");
            gotoESFList();
        }else if (v.getId() == R.id.iv_agent) {//经纪人主页
            // The agent homepage needs a workerId. Without one, a toast is shown and nothing
            // opens.
            if (xxInfo == null || xxInfo.recommendAgent == null) {
                return;
            }

            if (TextUtils.isEmpty(xxInfo.recommendAgent.workerId)) {
                CommonUtils.toast(mContext, "暂时无法查看", 2);
                return;
            }

            Bundle bundle = new Bundle();
            // The homepage is a web page built from the host and workerId, opened with sharing
            // enabled.
            bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + xxInfo.recommendAgent.workerId);
            bundle.putString("title", "经纪人主页");
            bundle.putBoolean("showShare", true);
            CommonH5Activity.start(this, bundle, true);
        }else if (v.getId() == R.id.ly_xx_consult) {
            // Logs a statistic event with schoolId and workerId, then starts the contact flow,
            // which may first require login.
            if (xxInfo != null && xxInfo.recommendAgent != null) {
                Map<String, String> map = new HashMap<>();
                map.put("schoolId", schoolId);
                map.put("workerId", xxInfo.recommendAgent.workerId);
                StatisticUtil.onSpecialEvent("A25134336",map);
                goToConstactAgent(xxInfo.recommendAgent,"");
            }

        } else if (v.getId() == R.id.ly_xx_phone) {
            // With a recommended agent, the agent's numbers are dialled. Otherwise the
            // tell_phone_400 string resource is used as the mobile number.
            if (xxInfo != null && xxInfo.recommendAgent != null) {
                Map<String , String> map = new HashMap<>();
                map.put("schoolId",schoolId);
                map.put("workerId",xxInfo.recommendAgent.workerId);
                StatisticUtil.onSpecialEvent("A09484800",map);

                CommonUtils.onCallAgentPhone(this, xxInfo.recommendAgent.mainNum, xxInfo.recommendAgent.extNum,
                        xxInfo.recommendAgent.mobile, xxInfo.recommendAgent.mainExtNum);
            } else {
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
            }
        } else if (v.getId() == R.id.ly_kefu_consult) {
            CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
        }

    }

    /**
     * 半登录回调
     */
    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // Login results reach every registered observer, so the class name is compared
        // case-insensitively and other screens' logins are ignored. Only LOGIN_TYPE_AGENT_CHAT is
        // handled.
        if (getClass().getName().equalsIgnoreCase(className)) {
            switch (loginType) {
                case LOGIN_TYPE_AGENT_CHAT:
                    goToConstactAgent(xxInfo.recommendAgent,"");
                    break;
            }
        }
    }

    private void getXxDetailsData() {
        Map<String, String> map = new HashMap<>();
        map.put("schoolId", schoolId);
        // The response is parsed into XXDetailsResult. Both callbacks return early if the screen
        // is finishing.
        Util.request("/stewardnew/school/querySchoolDetail", map, new CommonResultCallback<XXDetailsResult>(XXDetailsResult.class) {
            @Override
            public void onResult(XXDetailsResult result) {
                if (isFinishing()) {
                    return;
                }
                errorViewUtil.onCloseLoading();
                // A null or unsuccessful result gets error code 2. A successful one with data gets
                // code -1, stores the payload and binds it. A successful one without data only
                // closes the loading indicator.
                if (result == null || !result.success) {
                    errorViewUtil.onUpdateView(2);
                } else {
                    if (result.data != null) {
                        errorViewUtil.onUpdateView(-1);
                        xxInfo = result.data;
                        bindData2View();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                // A transport failure gets the same code 2 view as a failed result.
                errorViewUtil.onUpdateView(2);
            }
        });
    }

    private void bindData2View() {
        // Also called right after a response, so it repeats the finishing check before touching
        // views.
        if (xxInfo == null || isFinishing()) {
            return;
        }
        initContentBase();
    }


    private void initContentBase() {
        // With no schoolDetailVo, every school section is skipped, but the agent card below is
        // still bound.
        XXDetailEntity entity = xxInfo.schoolDetailVo;
        if (entity != null) {
            mTvTitle.setText(entity.name);
            String name = "";
            if (!TextUtils.isEmpty(entity.name)) {
                name = entity.name;
            }
            // The title is the name plus the alias in parentheses. An empty name with alias "X"
            // gives "(X)".
            if (!TextUtils.isEmpty(entity.alias)) {
                name += "(" + entity.alias + ")";
            }

            mXxDetailsTxtTitle.setText(name);
            // Forces the toolbar back to its top-of-page look, matching the scroll listener's
            // transparent state.
            mTitleCommonLien.setVisibility(View.GONE);
            mImgShadow.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.GONE);
            mIvReturn.setImageResource(R.mipmap.white_return);
            mIvConfirm.setImageResource(R.mipmap.details_icon_share_white);
            mXxDetailsTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();

            initPicture();

            // Zero or negative counts show the placeholder instead of "0个".
            if (entity.schoolXqCount > 0) {
                mTvBaseXqCount.setText(String.format("%s个", entity.schoolXqCount));
            } else {
                mTvBaseXqCount.setText("暂无");
            }

            if (entity.saleCount > 0) {
                mTvBaseHouseCount.setText(String.format("%s套", entity.saleCount));
            } else {
                mTvBaseHouseCount.setText("暂无");
            }

            // The price label is chosen only when a price exists: showOffer 1 selects one caption
            // and any other value selects the other. With no price, the caption keeps whatever it
            // already shows.
            if (entity.salePrice > 0) {
                mTvBaseHousePrice.setText(String.format("%s万元", HouseUtil.formantDot(entity.salePrice)));
                if (entity.showOffer == 1) {
                    mTvBaseHousePriceText.setText("房源参考价");
                } else {
                    mTvBaseHousePriceText.setText("房源起售价");
                }
            } else {
                mTvBaseHousePrice.setText("暂无");
            }

            // Joins the present parts with spaces. natureType "N", empty rank and type "T" give "N
            // T"; an empty natureType with rank "R" gives " R".
            if (TextUtils.isEmpty(entity.natureType) && TextUtils.isEmpty(entity.rank) && TextUtils.isEmpty(entity.type)) {
                mTvBaseInfoJibie.setText("暂无");
            } else {
                String str = "";
                if (!TextUtils.isEmpty(entity.natureType)) {
                    str = entity.natureType;
                }
                if (!TextUtils.isEmpty(entity.rank)) {
                    str = str + " " + entity.rank;
                }
                if (!TextUtils.isEmpty(entity.type)) {
                    str = str + " " + entity.type;
                }
                mTvBaseInfoJibie.setText(str);
            }


            // The school area decides the branch. areaName "A" with schoolAreaName "S" gives "A
            // S"; an empty areaName gives "S"; an empty schoolAreaName shows the placeholder
            // whatever areaName holds.
            if (!TextUtils.isEmpty(entity.schoolAreaName)) {
                if (TextUtils.isEmpty(entity.areaName)) {
                    mTvBaseInfoGuishu.setText(entity.schoolAreaName);
                } else {
                    mTvBaseInfoGuishu.setText(entity.areaName + " " + entity.schoolAreaName);
                }
            } else {
                mTvBaseInfoGuishu.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.system)) {
                mTvBaseInfoZhidu.setText(entity.system);
            } else {
                mTvBaseInfoZhidu.setText("暂无");
            }

            // TimeUtil formats the timestamp with the pattern "yyyy", and a suffix is added after
            // the year.
            if (entity.startTime > 0) {
                mTvBaseInfoJianxiao.setText(TimeUtil.formatTime(entity.startTime, "yyyy") + "年创办");
            } else {
                mTvBaseInfoJianxiao.setText("暂无");
            }

            //片组小区
            initComList();
            //招生简介
            if (!TextUtils.isEmpty(entity.inMode)) {
                mTvXxDetailZhaoshengInfo1.setText(entity.inMode);
            } else {
                mTvXxDetailZhaoshengInfo1.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.limitType)) {
                mTvXxDetailZhaoshengInfo2.setText(entity.limitType);
            } else {
                mTvXxDetailZhaoshengInfo2.setText("暂无");
            }

            // The name is underlined only when an image path exists, because gotoJiFenRuXue opens
            // that path on tap. With no infoImage, the placeholder is drawn in #333333.
            if (xxInfo.infoImage != null) {

                if (!TextUtils.isEmpty(xxInfo.infoImage.syPath)){
                    String html = "<u>"+xxInfo.infoImage.name+"</u>";
                    mTvXxDetailZhaoshengInfo3.setText(Html.fromHtml(html));
                }else{
                    mTvXxDetailZhaoshengInfo3.setText(xxInfo.infoImage.name);
                }

            } else {
                mTvXxDetailZhaoshengInfo3.setText("暂无");
                mTvXxDetailZhaoshengInfo3.setTextColor(Color.parseColor("#333333"));
            }

            if (!TextUtils.isEmpty(entity.scope)) {
                mTvXxDetailZhaoshengInfo4.setText(entity.scope);
            } else {
                mTvXxDetailZhaoshengInfo4.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.structure)) {
                mTvXxDetailZhaoshengInfo5.setText(entity.structure);
            } else {
                mTvXxDetailZhaoshengInfo5.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.schoolJf)) {
                mTvXxDetailZhaoshengInfo6.setText(entity.schoolJf);
            } else {
                mTvXxDetailZhaoshengInfo6.setText("暂无");
            }

            //升学信息

            if (!TextUtils.isEmpty(entity.upMode)) {
                mTvXxDetailShengxueInfo1.setText(entity.upMode);
            } else {
                mTvXxDetailShengxueInfo1.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.furtherStudies)) {
                mTvXxDetailShengxueInfo2.setText(entity.furtherStudies);
            } else {
                mTvXxDetailShengxueInfo2.setText("暂无");
            }

            // Hides or fills the map block from this entity's coordinates and address.
            initSchoolMap(entity);
            //配套信息
            if (!TextUtils.isEmpty(entity.area)) {
                mTvXxDetailsPeitaoInfo1.setText(entity.area);
            } else {
                mTvXxDetailsPeitaoInfo1.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.hardware)) {
                mTvXxDetailsPeitaoInfo2.setText(entity.hardware);
            } else {
                mTvXxDetailsPeitaoInfo2.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.faculty)) {
                mTvXxDetailsPeitaoInfo3.setText(entity.faculty);
            } else {
                mTvXxDetailsPeitaoInfo3.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.history)) {
                mTvXxDetailsPeitaoInfo4.setText(entity.history);
            } else {
                mTvXxDetailsPeitaoInfo4.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.foodSupply)) {
                mTvXxDetailsPeitaoInfo5.setText(entity.foodSupply);
            } else {
                mTvXxDetailsPeitaoInfo5.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.awards)) {
                mTvXxDetailsPeitaoInfo6.setText(entity.awards);
            } else {
                mTvXxDetailsPeitaoInfo6.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.advantage)) {
                mTvXxDetailsPeitaoInfo7.setText(entity.advantage);
            } else {
                mTvXxDetailsPeitaoInfo7.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.defect)) {
                mTvXxDetailsPeitaoInfo8.setText(entity.defect);
            } else {
                mTvXxDetailsPeitaoInfo8.setText("暂无");
            }

            //学区房源
            initXueQuList();

            if (!TextUtils.isEmpty(entity.specialty)) {
                mTvXxDetailsKeyuInfo1.setText(entity.specialty);
            } else {
                mTvXxDetailsKeyuInfo1.setText("暂无");
            }

            if (!TextUtils.isEmpty(entity.afterSchoolLife)) {
                mTvXxDetailsKeyuInfo2.setText(entity.afterSchoolLife);
            } else {
                mTvXxDetailsKeyuInfo2.setText("暂无");
            }
        }

        // With no recommended agent, the card shows a customer-service entry and its call row
        // instead of the agent consult row, and returns before any agent field is read.
        if (xxInfo == null || xxInfo.recommendAgent == null) {
            // 无推荐经纪人时展示客服
            mTvName.setText("示例房产客服");
            mTvAgentTag.setText("服务全城");
            mTvAgentTag.setVisibility(View.VISIBLE);
            mTvScroce.setVisibility(View.GONE);
            mLyKefuConsult.setVisibility(View.VISIBLE);
            mLyCommonConsult.setVisibility(View.GONE);
            return;
        }
        AgentEntity mAgent = xxInfo.recommendAgent;
        // The default agent image is used both while loading and on failure.
        PictureDisplayerUtil.display(mAgent.portrait, mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
        if (!TextUtils.isEmpty(mAgent.headTag)) {
            tvAgentEdTag.setVisibility(View.VISIBLE);
            tvAgentEdTag.setText(mAgent.headTag);
        } else {
            tvAgentEdTag.setVisibility(View.GONE);
        }
        mTvName.setText(mAgent.name);
        // A score of 0 or below shows "5.0"; a score of 4.8 shows "4.8".
        mTvScroce.setText(mAgent.score > 0 ? String.valueOf(mAgent.score) : "5.0");
        // For school experts the tag replaces the score, so only one of the two is ever visible.
        if (mAgent.schoolExpert) {
            mTvAgentTag.setText("学区专家");
            mTvAgentTag.setVisibility(View.VISIBLE);
            mTvScroce.setVisibility(View.GONE);
        } else {
            mTvAgentTag.setVisibility(View.GONE);
            mTvScroce.setVisibility(View.VISIBLE);
        }
        // Swaps the customer-service call row for the agent's consult and phone row.
        mLyKefuConsult.setVisibility(View.GONE);
        mLyCommonConsult.setVisibility(View.VISIBLE);

    }

    private void initPicture() {
        if (xxInfo == null) {
            return;
        }
        // The "n/N" counter shows only when there are at least two pictures.
        if (xxInfo.detailImage != null && xxInfo.detailImage.size() > 0) {
            if (xxInfo.detailImage.size() > 1) {
                mXxDetailTxtImgCount.setVisibility(View.VISIBLE);
            } else {
                mXxDetailTxtImgCount.setVisibility(View.GONE);
            }
            final ArrayList<BaseHouseImagesList.BaseHouseImages> stewardHouseAlbum = new ArrayList<>();
            // Each album entry becomes an image item carrying its syPath URL.
            for (XXAlbumsEntity obj : xxInfo.detailImage) {
                BaseHouseImagesList.BaseHouseImages baseHouseImages = new BaseHouseImagesList.BaseHouseImages();
                baseHouseImages.setPhotoType(PhotoType.IMAGE);
                baseHouseImages.setHttpsUrl(obj.syPath);
                stewardHouseAlbum.add(baseHouseImages);
            }
            RecyleVedioPictureAdapter mAdapter = new RecyleVedioPictureAdapter(mContext, mViewPage, stewardHouseAlbum, 5, null, null);
            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
            mViewPage.setLayoutManager(manager);
            mViewPage.setTriggerOffset(0.01f);
            mViewPage.setFlingFactor(0.15f);
            // 设置适配器
            mViewPage.setAdapter(mAdapter);
            mViewPage.setHasFixedSize(true);
            // Matches the 4:3 height given to the header frame in initView.
            mViewPage.getLayoutParams().height = DeviceUtil.getScreenWidth(this) * 3 / 4;
            mViewPage.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Stub method.
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Shows the 1-based position. With 4 pictures, actual position 2 reads "3/4"
                    // and the last reads "4/4".
                    if (stewardHouseAlbum != null && stewardHouseAlbum.size() > 0) {
                        if (mViewPage.getActualCurrentPosition() + 1 == stewardHouseAlbum.size()) {
                            mXxDetailTxtImgCount.setText(String.format("%d/%d", stewardHouseAlbum.size(), stewardHouseAlbum.size()));
                        } else {
                            mXxDetailTxtImgCount.setText(String.format("%d/%d", mViewPage.getActualCurrentPosition() + 1, stewardHouseAlbum.size()));
                        }
                    }
                }
            });
            // Sets the counter before any scroll event has fired.
            mXxDetailTxtImgCount.setText("1/" + xxInfo.detailImage.size());
            mTopImgPic.setVisibility(View.GONE);
            mViewPage.setVisibility(View.VISIBLE);
        } else {
            // Without album pictures, a single image is shown: imageUrl plus the image config
            // suffix, or a no-picture placeholder. The pager becomes INVISIBLE, so it keeps its
            // layout space.
            if (!TextUtils.isEmpty(xxInfo.schoolDetailVo.imageUrl)) {
                PictureDisplayerUtil.display(xxInfo.schoolDetailVo.imageUrl +
                                HouseUtil.getImageConfig(BaseApplication.getInstance()), mTopImgPic,
                        PictureDisplayerUtil.DEFAULT_HOUSE_LOADING, PictureDisplayerUtil.DEFAULT_HOUSE_LOADING);
            } else {
                mTopImgPic.setImageResource(PictureDisplayerUtil.NO_HOUSE_PICTURE_MIDDLE);
            }
            mTopImgPic.setVisibility(View.VISIBLE);
            mViewPage.setVisibility(View.INVISIBLE);
            mXxDetailTxtImgCount.setVisibility(View.GONE);
        }
    }

    private void initComList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHuapianRecyclerView.setLayoutManager(layoutManager);
        // Only the first five communities reach the adapter (a subList view of the response list),
        // but the "more" label counts them all. With 8 communities, 5 cards show and the label
        // reads "共8个小区".
        List<XQEntity> communityList = xxInfo.communityList;
        List<XQEntity> xqEntityList;
        if (communityList != null && communityList.size() > 0) {
            if (communityList.size() > 5) {
                xqEntityList = communityList.subList(0, 5);
            } else {
                xqEntityList = communityList;
            }
            SchoolHuaPianAdapter schoolHuaPianAdapter = new SchoolHuaPianAdapter(this, xqEntityList);
            mRvHuapianRecyclerView.setAdapter(schoolHuaPianAdapter);
            mTvXxDetailHuapianMore.setText(String.format("共%s个小区",xxInfo.communityList.size()));
        } else {
            // With no communities, the section container is hidden.
            mViewXxDetails2.setVisibility(View.GONE);
        }

    }

    private void initXueQuList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvXuequRecyclerView.setLayoutManager(layoutManager);
        // Same five-item cap as initComList. This adapter is the one the scroll listener switches
        // to browse mode; an empty list hides the section.
        List<ESFEntity> esfList = xxInfo.esfs;
        List<ESFEntity> esfEntityList;
        if (esfList != null && esfList.size() > 0) {
            if (esfList.size() > 5) {
                esfEntityList = esfList.subList(0, 5);
            } else {
                esfEntityList = esfList;
            }
            SchoolXueQuHouseAdapter schoolHuaPianAdapter = new SchoolXueQuHouseAdapter(this, esfEntityList);
            mRvXuequRecyclerView.setAdapter(schoolHuaPianAdapter);
        } else {
            mViewXxDetails6.setVisibility(View.GONE);
        }

    }


    /**
     * @param view 浏览组件
     * @param mode 浏览类型
     */
    private void browse(View view, int mode) {
        // getHitRect fills the rect with the scroll view's bounds in its parent.
        // getLocalVisibleRect then overwrites the rect and returns true when any part of the view
        // is on screen, and only then is the mode recorded.
        Rect scrollBounds = new Rect();
        mZfPSllView.getHitRect(scrollBounds);
        // 获取可见部分的大小，并判定可见组件是否在可视范围内
        if (view != null && view.getLocalVisibleRect(scrollBounds)) {
            detailBrowse.setModeBrowse(mode);
        }
    }

    private void goToConstactAgent(AgentEntity mAgent, String gaPageId) {
        // The checks run in order: app login, then network, then IM login. A user who is not
        // logged in gets the half-login screen; onLoginSuccess re-enters this method afterwards
        // through loginType.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            LoginResultManager.getInstance().goToHalfLogin(this, this, gaPageId, schoolId);
            return;
        }
        if (!NetWorkUtil.isNetWorkAvailable(this)) {
            CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            return;
        }
        // The IM interface is looked up by ARouter path on each use. An existing IM session goes
        // straight to chat.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            //im已登录   发起聊天
            startChat(mAgent);
        } else {
            //im未登录   先登录，登陆成功后跳转
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                @Override
                public void onSucceed() {
                    // Logs success with the user's id and IM id, then opens the chat with the same
                    // agent.
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "成功");
                    map.put("houseType", "二手房");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    startChat(mAgent);
                }

                @Override
                public void onFailure(int errorCode) {
                    // Logs the failure with its error code. Instead of chat, a consult phone call
                    // is offered, with empty numbers when no agent is available.
                    Map<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "错误码：" + errorCode);
                    map.put("houseType", "二手房");
                    StatisticUtil.onSpecialEvent("A15904000", map);

                    if (mAgent != null) {
                        CommonUtils.onCallConsultPhone(XXDetailActivity.this, mAgent.workerId, mAgent.mainNum, mAgent.extNum,
                                mAgent.mobile, mAgent.mainExtNum);
                    } else {
                        CommonUtils.onCallConsultPhone(XXDetailActivity.this, "", "", "", "", "");
                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    private void startChat(AgentEntity mAgent) {
        // A chat needs the agent, the loaded detail, and a non-empty workerNo, workerId and name;
        // otherwise it silently does nothing.
        if (mAgent == null || xxInfo == null || xxInfo.schoolDetailVo == null) {
            return;
        }
        if (TextUtils.isEmpty(mAgent.workerNo) || TextUtils.isEmpty(mAgent.workerId) ||
                TextUtils.isEmpty(mAgent.name)) {
            return;
        }
        // Any state other than 1 shows a toast instead of opening chat.
        if (mAgent.state != 1) {
            CommonUtils.toast(mContext, "暂时无法联系", 2);
            return;
        }
        OAHouseMsgEntity msgEntity = new OAHouseMsgEntity();
        msgEntity.image = xxInfo.schoolDetailVo.imageUrl;
        msgEntity.title = xxInfo.schoolDetailVo.name;
        // The card's price line is the formantDot output of salePrice followed by a fixed suffix.
        msgEntity.contentSell = HouseUtil.formantDot(xxInfo.schoolDetailVo.salePrice) + "万元起";
        // Uses the same detail-page URL as the share target in onShare.
        msgEntity.url = String.format("%s%s%s%s%s%s", Api.WAPS_HOST , "/" , xxInfo.schoolDetailVo.cityNameSpell , "/school/detail/" , xxInfo.schoolDetailVo.id , ".html");
        msgEntity.source = "fcwapp";
        // The text is natureType, two spaces, then the nearby-community count, for example "B
        // 附近小区3个".
        msgEntity.content = xxInfo.schoolDetailVo.natureType + "  附近小区" + String.format("%s个", xxInfo.schoolDetailVo.schoolXqCount);
        msgEntity.consultTip = "你好，我想了解一下这所学校及其周边的房源。";
        msgEntity.consultType = -1;
        OAHouseMsgEntity.OtherEntity other = new OAHouseMsgEntity.OtherEntity();
        other.rsType = "5";
        other.houseId = schoolId;
        other.houseType = "5";
        other.source = "1";
        other.sourceClient = "fang-andriod";
        msgEntity.other = other;
        String tag = "";
        // Only the agent's first new-style tag goes into the IM record; no tags gives "".
        if(mAgent.tagsNew!=null&&mAgent.tagsNew.size()>0) {
            tag = mAgent.tagsNew.get(0);
        }
        // Builds the IM record from the agent's identity, store, portrait and phone fields, then
        // hands it with the message card to the IM module.
        IMUserRecord userRecord = new IMUserRecord(null, mAgent.workerNo, mAgent.workerId
                , mAgent.name, mAgent.storePlace, mAgent.portrait, mAgent.mobile,
                mAgent.mainNum, mAgent.extNum, mAgent.mainExtNum,
                tag);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentOACouslt(this, this, userRecord, msgEntity);
    }

}
