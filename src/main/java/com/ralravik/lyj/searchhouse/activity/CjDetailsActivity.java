/*
 * Shows one closed-sale record: a photo pager, price and attribute rows, a map tile, up to three
 * earlier sales of the same unit and up to three units for sale in the same community. It also
 * offers actions to call agents, share, list a unit or start an IM consultation. The record comes
 * in through intent extras and is refreshed from the server: the first onResume posts a delayed
 * handler message that fires four independent requests, and each callback fills its own section.
 * The shared cjEntity feeds every request builder and click handler, while mXQEntity, fetched
 * separately, must be loaded before a consultation can start. Actions that need a login store
 * their kind in loginType and resume in onLoginSuccess.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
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
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.entity.HouseImageEntity;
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
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.PositionScrollView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.loadmore.FullyLinearLayoutManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HouseImagesViewPageAdapter;
import com.ralravik.lyj.searchhouse.adapter.XQCjRecordAdapter;
import com.ralravik.lyj.searchhouse.entity.CJEntity;
import com.ralravik.lyj.searchhouse.event.CjDetailsResult;
import com.ralravik.lyj.searchhouse.event.EsHouseTurnoverResult;
import com.ralravik.lyj.searchhouse.fragment.AgentHouseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered under this ARouter path. Callers pass the record id as "cjId" and an optional
 * parcelable CJEntity as "cjEntity". The class also receives login results so that actions blocked
 * on login can resume.
 */
@Route(path = "/cj/CjDetails")
public class CjDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    private ViewPager mImgViewPage;
    private TextView mTvCount;
    private TextView mTvCjTitle;
    private TextView mTvSellPrice;
    private TextView mTvAvgPrice;
    private TextView mTvCjTime;
    private TextView mTvOrientation;
    private TextView mTvJieGou;
    private TextView mTvYeas;
    private TextView mTvFloor;
    private TextView mTvFitment;
    private TextView mTvToXqDetails;
    private TextView mTvGpPrice;
    private TextView mTvDay;
    private TextView mTvDaiKan;
    private RecyclerView mRvCjList;
    private LinearLayout mTvNoCjData;
    private RecyclerView mRvSellHouseList;
    private TextView mTvToLookMore;
    private LinearLayout mTvNoHouseData;
    private TextView mTvToSellHouse;

    private TextView mTvToMsgAgent;
    private TextView mTvToConsultSell;
    private TextView mTvToConsultBuy;

    /**
     * Record id sent to the detail request; a missing or empty value is sent as an empty string.
     */
    private String cjId;
    /**
     * Current record, taken first from the intent and then replaced by the server copy. Every
     * request builder and click handler reads it, so most paths check it for null first.
     */
    private CJEntity cjEntity;
    /**
     * True from onCreate until the first onResume, so the initial load runs once and later resumes
     * do not reload.
     */
    private boolean isCreate = false;
    private HouseImagesViewPageAdapter imageAdapter;

    private ImageView mIvReturn;

    private ImageView mIvConfirm;
    private View mTitleCommonLien;

    private ImageView mImgShare;
    private PositionScrollView mPslContent;

    private FrameLayout mImgShadow;
    private FrameLayout mLyTopPic;
    private LinearLayout mCjLlTitle;
    private FrameLayout mFlCont;
    private ErrorViewUtil mErrorViewUtil;
    /**
     * Posts the delayed initial load; onDestroy removes its pending message and then sets it to
     * null.
     */
    private Handler mHandler;
    private TextView mTvTitle;
    private int mCurrentScroll;
    /**
     * 经纪人集合
     */
    private ArrayList<AgentEntity> arrayList = new ArrayList<>();

    private RelativeLayout mRlXfDetailsMap;
    private TextView mIvHouseDetailsMapLabel;
    private ImageView mIvHouseDetailsMap;

    /**
     * Handed to the for-sale list adapter and cleared in onDestroy.
     */
    public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Values for loginType, telling onLoginSuccess which action to resume after the half-login
     * flow.
     */
    private static final int LOGIN_TYPE_CONSULTING = 1;
    private static final int LOGIN_TYPE_ENTRUST = 2;
    /**
     * Blocks a second consultation while one is in progress. It is reset when the network is down,
     * when IM login fails, when community data is missing, and when the consult request returns or
     * fails.
     */
    private boolean isConsulting = false;
    private int loginType;
    /**
     * Stays null until the community request succeeds; the two consult buttons do nothing while it
     * is null.
     */
    private XQDetailsResult.XQInfo.CommunityBean mXQEntity; // 小区详情
    /**
     * Keeps the auto-send text across a login detour so that onLoginSuccess can pass it to
     * startConsulting.
     */
    private String mAutoSendMsg; // 咨询首次进入对话框自动发送的文字

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //状态栏亮色且黑色字体
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        // Both extras are read before the layout is set. The community request started here uses
        // the intent's CJEntity and returns at once when that extra is absent.
        if (getIntent() != null) {
            cjId = getIntent().getStringExtra("cjId");
            cjEntity = (CJEntity) getIntent().getParcelableExtra("cjEntity");
            // 获取小区详情，咨询的时候传参用
            getXqDetailsData();
        }
        // Set before the views exist so that the first onResume triggers the initial load.
        isCreate = true;
        setContentView(R.layout.searchhouse_activity_cj_details);
        initView();
    }

    /**
     * Binds the views and sets up a transparent title bar with white icons. It then installs the
     * scroll, retry and handler logic that the rest of the class relies on.
     */
    private void initView() {
        mImgViewPage = (ViewPager) findViewById(R.id.cj_details_img_ViewPage);
        mTvCount = (TextView) findViewById(R.id.cj_details_tv_count);
        mImgShadow = (FrameLayout) findViewById(R.id.cj_details_img_shadow);
        mLyTopPic = (FrameLayout) findViewById(R.id.cj_details_ly_top_pic);
        mTvCjTitle = (TextView) findViewById(R.id.cj_details_tv_title);
        mTvSellPrice = (TextView) findViewById(R.id.cj_details_tv_sell_price);
        mTvAvgPrice = (TextView) findViewById(R.id.cj_details_tv_avg_price);
        mTvCjTime = (TextView) findViewById(R.id.cj_details_tv_cj_time);
        mTvOrientation = (TextView) findViewById(R.id.cj_details_tv_orientation);
        mTvJieGou = (TextView) findViewById(R.id.cj_details_tv_jiegou);
        mTvYeas = (TextView) findViewById(R.id.cj_details_tv_yeas);
        mTvFloor = (TextView) findViewById(R.id.cj_details_tv_floor);
        mTvFitment = (TextView) findViewById(R.id.cj_details_tv_fitment);
        mTvToXqDetails = (TextView) findViewById(R.id.cj_details_tv_to_xq_details);
        mTvGpPrice = (TextView) findViewById(R.id.cj_details_tv_gp_price);
        mTvDay = (TextView) findViewById(R.id.cj_details_tv_day);
        mTvDaiKan = (TextView) findViewById(R.id.cj_details_tv_daiKan);
        mRvCjList = (RecyclerView) findViewById(R.id.cj_details_rv_cj_list);
        mTvNoCjData = (LinearLayout) findViewById(R.id.cj_details_tv_no_cj_data);
        mRvSellHouseList = (RecyclerView) findViewById(R.id.cj_details_rv_sell_house_list);
        mTvToLookMore = (TextView) findViewById(R.id.cj_details_tv_to_look_more);
        mTvNoHouseData = (LinearLayout) findViewById(R.id.cj_details_tv_no_house_data);
        mTvToSellHouse = (TextView) findViewById(R.id.cj_details_tv_to_sell_house);
        mTvToMsgAgent = (TextView) findViewById(R.id.cj_details_tv_to_msg_agent);
        mTvToConsultSell = (TextView) findViewById(R.id.cj_details_consult_sell);
        mTvToConsultBuy = (TextView) findViewById(R.id.cj_details_consult_bug);
        mFlCont = (FrameLayout) findViewById(R.id.cj_details_fl_cont);
        mTitleCommonLien = findViewById(R.id.title_common_lien);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The field mImgShare holds the view with id iv_confirm, which onClick handles as share,
        // and mIvConfirm holds img_share, which onClick uses to open the message list.
        mImgShare = (ImageView) findViewById(R.id.iv_confirm);
        mIvConfirm = (ImageView) findViewById(R.id.img_share);
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mPslContent = (PositionScrollView) findViewById(R.id.cj_details_psl_content);
        mCjLlTitle = (LinearLayout) findViewById(R.id.cj_details_title);
        mRlXfDetailsMap = (RelativeLayout) findViewById(R.id.rl_xf_details_map);
        mIvHouseDetailsMapLabel = (TextView) findViewById(R.id.iv_house_details_map_label);
        mIvHouseDetailsMap = (ImageView) findViewById(R.id.iv_house_details_map);
        mIvReturn.setImageResource(R.mipmap.white_return);
        mIvConfirm.setImageResource(R.mipmap.details_icon_message_white);
        mImgShare.setImageResource(R.mipmap.details_icon_share_white);
        mTitleCommonLien.setVisibility(View.GONE);
        //標題欄隱藏關注的小星星
        findViewById(R.id.iv_collection).setVisibility(View.GONE);
        // Alpha 0 makes the title bar fully transparent over the top picture until scrolling
        // changes it.
        mCjLlTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
        mIvReturn.setOnClickListener(this);
        mTvToMsgAgent.setOnClickListener(this);
        mTvToConsultSell.setOnClickListener(this);
        mTvToConsultBuy.setOnClickListener(this);
        mTvToSellHouse.setOnClickListener(this);
        mIvConfirm.setOnClickListener(this);
        mImgShare.setOnClickListener(this);

        // The title bar follows the scroll offset y relative to the bottom of the top picture.
        // With a picture bottom of 600 and a bar height of 120: at y 300 the bar is transparent
        // with white icons; at y 500 (within 120 of the bottom) grey icons and a C3 background
        // appear; at y 600 or more the status bar also switches to dark font.
        mPslContent.setOnScrollListener(new PositionScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                mCurrentScroll = y;
                if (mLyTopPic != null) {
                    // Past the picture the bar is opaque with grey icons. The status bar is
                    // re-initialised only when its font is not already dark, so it is not rebuilt
                    // on every scroll event.
                    if (y >= mLyTopPic.getBottom()) {
                        mTvTitle.setVisibility(View.GONE);
                        mCjLlTitle.setBackgroundResource(R.color.C3);
                        mIvReturn.setImageResource(R.mipmap.black_return);
                        mIvConfirm.setImageResource(R.mipmap.details_icon_message_gary);
                        mImgShare.setImageResource(R.mipmap.details_icon_share_gray);
                        if (!ImmersionBar.with(CjDetailsActivity.this).getBarParams().darkFont) {
                            ImmersionBar.with(CjDetailsActivity.this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3)
                                    .init();
                        }
                    } else {
                        // Alpha is y divided by the picture bottom, for example 300/600 = 0.5. The
                        // float cast avoids integer division, which would give 0.
                        mTvTitle.setAlpha((float) y / mLyTopPic.getBottom());
                        mTvTitle.setVisibility(View.GONE);
                        // The bar's own height is subtracted so the bar turns opaque when its
                        // lower edge reaches the end of the picture, not its top edge.
                        if (y >= mLyTopPic.getBottom() - mCjLlTitle.getHeight()) {
                            mTitleCommonLien.setVisibility(View.VISIBLE);
                            mImgShadow.setVisibility(View.GONE);
                            mIvReturn.setImageResource(R.mipmap.black_return);
                            mIvConfirm.setImageResource(R.mipmap.details_icon_message_gary);
                            mImgShare.setImageResource(R.mipmap.details_icon_share_gray);
                            mCjLlTitle.setBackgroundResource(R.color.C3);
                        } else {
                            mTitleCommonLien.setVisibility(View.GONE);
                            mImgShadow.setVisibility(View.VISIBLE);
                            mIvReturn.setImageResource(R.mipmap.white_return);
                            mIvConfirm.setImageResource(R.mipmap.details_icon_message_white);
                            mImgShare.setImageResource(R.mipmap.details_icon_share_white);
                            mCjLlTitle.setBackgroundResource(R.color.trans);
                        }

                        // Above the picture the status bar goes back to light font on a
                        // transparent colour; the check skips the rebuild when the font is already
                        // light.
                        if (ImmersionBar.with(CjDetailsActivity.this).getBarParams().darkFont) {
                            ImmersionBar.with(CjDetailsActivity.this).statusBarDarkFont(false).fitsSystemWindows(false).statusBarColor(R.color.trans)
                                    .init();
                        }
                    }

                }

            }
        });
        // Retry handler for the error view. It re-runs all four requests only when the view's
        // state code is 0 and the network is available; in any other state the click does nothing.
        mErrorViewUtil = new ErrorViewUtil(this, mFlCont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (mErrorViewUtil.getCurrentStateCode() == 0) {
                    if (NetWorkUtil.isNetWorkAvailable(CjDetailsActivity.this)) {
                        getCjDetailsData();
                        getCjHistoryList();
                        onGetSellHouseList();
                        getAgentList();
                    }
                }
            }
        });
        // Message 0, posted by onResume, starts the four requests when connected. Otherwise the
        // error view is set to state 0, the only state in which the retry handler above reloads.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        if (NetWorkUtil.isNetWorkConnected(CjDetailsActivity.this)) {
                            getCjDetailsData();
                            getCjHistoryList();
                            onGetSellHouseList();
                            getAgentList();
                        } else {
                            if (null != mErrorViewUtil) {
                                mErrorViewUtil.onUpdateView(0);
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Sends each click to the statistics agent, then dispatches on the view id.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.iv_return) {
            this.finish();
        } else if (id == R.id.cj_details_tv_to_msg_agent) {
            // Joins agent worker ids with "@" for the statistics event. Ids 11 and 22 give
            // "11@22@", and the last "@" is then removed to give "11@22"; an empty list gives "",
            // and nothing is removed.
            if (cjEntity != null) {
                StringBuilder workId = new StringBuilder();
                for (AgentEntity entity : arrayList) {
                    workId.append(entity.workerId).append("@");
                }
                if (workId.toString().contains("@")) {
                    workId.deleteCharAt(workId.lastIndexOf("@"));
                }
                Map<String, String> p = new HashMap<>();
                p.put("str", workId.toString());
                p.put("fhId", cjEntity.fhId);
                StatisticUtil.onSpecialEvent("A93048576", p);
            }
            // onTelPhone receives a new list, separate from arrayList, which getAgentList keeps
            // appending to and onDestroy clears.
            ArrayList<AgentEntity> agentListCopy = new ArrayList<>();
            agentListCopy.addAll(arrayList);
            onTelPhone(agentListCopy);
        } else if (id == R.id.cj_details_tv_to_sell_house) {
            if (cjEntity != null) {
                Map<String, String> p = new HashMap<>();
                p.put("str", "成交详情-我要卖房按钮");
                p.put("fhId", cjEntity.fhId);
                StatisticUtil.onSpecialEvent("A03874048", p);

            }
            // A logged-in user goes straight to the entrust screen with type 2 and the community
            // name and id (empty and 0 when there is no record). Otherwise loginType is set, and
            // onLoginSuccess makes the same jump after the half-login flow.
            boolean isCanLogin = UserInfoUtil.isLogin(this);
            if (isCanLogin) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);//跳转委托
                bundle.putString("comName", cjEntity != null ? cjEntity.lpName : "");
                bundle.putInt("comId", cjEntity != null ? cjEntity.lpId : 0);
                ArouteGoActivityUtil.goToActivity("/home/ReleaseEntrust", bundle);
            } else {
                loginType = LOGIN_TYPE_ENTRUST;
                String cjAddress = "";
                //登录后跳转到发布委托界面，登录返回成功
                LoginResultManager.getInstance().goToHalfLogin(this, this, cjAddress, "");
            }
        } else if (id == R.id.img_share) {
            // The view with id img_share opens the message list.
            ArouteGoActivityUtil.goToActivity("/msg/list");
        } else if (id == R.id.iv_confirm) {
            // 分享
            if (cjEntity != null) {
                // Share title is the name, rooms, halls and area, and each part is left out when
                // it is not positive. For name N, room 3, hall 2 and area 89.5 it gives "N 3室2厅
                // 89.5" plus the unit string. An empty name leaves the whole title empty. This
                // title uses the raw area, while setCjDetailsInfo formats it.
                String shareTitle = "";
                if (!TextUtils.isEmpty(cjEntity.lpName)) {
                    shareTitle = cjEntity.lpName + " " +
                            (cjEntity.room > 0 ? cjEntity.room + "室" : "")
                            + (cjEntity.hall > 0 ? cjEntity.hall + "厅 " : "") +
                            (cjEntity.buildArea > 0 ? cjEntity.buildArea + getString(R.string.unit) : "");
                }

                String pic = cjEntity.imgUrl;
                String imageUrl = "";
                // The thumbnail suffix from CommonUtils.thunBinImg at 374 by 206 is added only
                // when a picture URL exists; otherwise the image URL stays empty.
                if (pic != null && !"".equals(pic)) {
                    // 截成分享图片大小的图片
                    imageUrl = pic + CommonUtils.thunBinImg(BaseApplication.getInstance(), 374, 206);
                }
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setTitle(shareTitle);
                shareInfo.setTargetUrl(Api.WAPS_HOST);
                // Mini-program path ends with the record id; id 123 gives "...&id=123".
                // Locale.CHINA fixes how the number is formatted.
                shareInfo.setMiniPath(String.format(Locale.CHINA, "%s%d",
                        "/pages/cjDetail/cjDetail?source=lyj&id=", cjEntity.id));
                shareInfo.setContentType(5);
                shareInfo.setAppName(getString(R.string.app_name));
                String appName = Api.BUILD_TYPE;
                // Builds that are not the online release use mini type 2; the online release uses
                // 0.
                if (!CommonUtils.isOnLineRelease()) {
                    shareInfo.setMiniType(2);
                } else {
                    shareInfo.setMiniType(0); // 默认，线上版
                }
                shareInfo.setImageUrl(imageUrl);
                shareInfo.setResource(R.mipmap.ic_share_logo);
                // Summary is a single space followed by the target URL.
                shareInfo.setSummary(" " + shareInfo.getTargetUrl());
                // Shares with type 1. Each outcome shows its own toast: cancelled, succeeded or
                // failed.
                CommonUtils.shareInfoByType(CjDetailsActivity.this, 1, shareInfo, new OnShareListener() {
                    @Override
                    public void onCancel(int requestCode, String platformName) {
                        CommonUtils.toast(BaseApplication.getInstance(), "分享取消", 1);
                    }

                    @Override
                    public void onComplete(int requestCode, String platformName) {
                        CommonUtils.toast(BaseApplication.getInstance(), "分享成功", 1);
                    }

                    @Override
                    public void onError(int requestCode, String error) {
                        CommonUtils.toast(BaseApplication.getInstance(), "分享失败", 1);
                    }
                });

            }
        } else if (id == R.id.cj_details_consult_sell) {
            // Both consult buttons do nothing until the community record has loaded. Each logs its
            // own statistics event with city, community and user id, then starts a consultation
            // with an empty login title and empty auto-send text.
            if (mXQEntity != null) {
                Map<String, String> p = new HashMap<>();
                p.put("cityCode", String.valueOf(mXQEntity.cityCode));
                p.put("comId", String.valueOf(mXQEntity.comId));
                p.put("userId", String.valueOf(UserInfoUtil.getId(this)));
                StatisticUtil.onSpecialEvent("A85163008", p);
                String autoSendMsg = "";
                gotoConsulting(autoSendMsg, autoSendMsg);
            }
        } else if (id == R.id.cj_details_consult_bug) {
            if (mXQEntity != null) {
                Map<String, String> p = new HashMap<>();
                p.put("cityCode", String.valueOf(mXQEntity.cityCode));
                p.put("comId", String.valueOf(mXQEntity.comId));
                p.put("userId", String.valueOf(UserInfoUtil.getId(this)));
                StatisticUtil.onSpecialEvent("A79182848", p);
                String autoSendMsg = "";
                gotoConsulting(autoSendMsg, autoSendMsg);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the first resume loads data. The loading view is shown and message 0 is posted 150
        // ms later; the handler then checks connectivity and fires the requests.
        if (isCreate) {
            isCreate = false;
            if (mErrorViewUtil != null) mErrorViewUtil.onShowLoading();
            mHandler.sendEmptyMessageDelayed(0, 150);
        }
        // The pager is made visible again on every resume.
        if (null != mImgViewPage) {
            mImgViewPage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops login results from reaching this destroyed activity.
        LoginResultManager.getInstance().unregisterObserver(this);
        // Removing message 0 stops a pending initial load from firing after destruction.
        if (mHandler != null) {
            mHandler.removeMessages(0);
            mHandler = null;
        }

        if (null != mIvReturn) {
            mIvReturn.setOnClickListener(null);
        }
        if (null != mTvToMsgAgent) {
            mTvToMsgAgent.setOnClickListener(null);
        }
        if (null != mTvToSellHouse) {
            mTvToSellHouse.setOnClickListener(null);
        }
        if (null != mIvConfirm) {
            mIvConfirm.setOnClickListener(null);
        }
        if (null != mImgShare) {
            mImgShare.setOnClickListener(null);
        }
        if (null != mErrorViewUtil) {
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
        // Empties and releases the agent list; the list already given to a fragment by onTelPhone
        // is a separate list.
        if(null != arrayList) {
            arrayList.clear();
            arrayList = null;
        }

        if(cjEntity != null){
            cjEntity = null;
        }

        // Clears the animation drawable that was given to the for-sale adapter.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        super.onDestroy();
    }

    /**
     * Requests the record detail with its id and the user's phone, passing the parameters through
     * VerifyUtil.getKeyMap. On any parsed result the loading view closes, the error view goes to
     * state -1 and setCjDetailsInfo runs. So a failed response still shows the record from the
     * intent, if there was one.
     */
    private void getCjDetailsData() {
        Map<String, String> p = new HashMap<>();
        p.put("id", TextUtils.isEmpty(cjId) ? "" : cjId);
        p.put("mobile", UserInfoUtil.getPhone(this));
        Util.request("/stewardnew/market/queryDetail", VerifyUtil.getKeyMap(this, p), new CommonResultCallback<CjDetailsResult>(CjDetailsResult.class) {
            @Override
            public void onResult(CjDetailsResult response) {
                if (isFinishing()) return;
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onCloseLoading();
                    mErrorViewUtil.onUpdateView(-1);
                }
                if (response != null && response.success && response.data != null) {
                    if (response.data.hqEsfCjHouseInfo != null) {
                        // The server copy replaces the intent copy. Community data is requested
                        // again only if mXQEntity is still null: the onCreate request may still be
                        // running, may have failed, or may have been skipped for lack of an intent
                        // record.
                        cjEntity = response.data.hqEsfCjHouseInfo;
                        if (mXQEntity == null) {
                            getXqDetailsData();
                        }
                        if (null != cjEntity) {
                            // Shows dkCt, or "0" when it is not positive or the data is missing.
                            mTvDaiKan.setText((cjEntity.dkCt > 0 ? cjEntity.dkCt + "" : "0"));
                        } else {
                            mTvDaiKan.setText("0");
                        }
                    } else {
                        mTvDaiKan.setText("0");
                    }
                } else {
                    mTvDaiKan.setText("0");
                }
                setCjDetailsInfo();
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onCloseLoading();
                    mErrorViewUtil.onUpdateView(-1);
                }
                // On error only the title bar is made visible; the detail rows are not filled.
                mCjLlTitle.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * Fills every detail row from cjEntity; with no record only the title bar is made visible.
     * Empty text values show "暂无", and non-positive prices show "暂无价格".
     */
    private void setCjDetailsInfo() {
        mCjLlTitle.setVisibility(View.VISIBLE);
        if (null != cjEntity) {
            String cjTitle = "";
            if (!TextUtils.isEmpty(cjEntity.lpName)) {
                // Built like the share title, except that the area goes through
                // HouseUtil.formantDot.
                cjTitle = cjEntity.lpName + " " +
                        (cjEntity.room > 0 ? cjEntity.room + "室" : "")
                        + (cjEntity.hall > 0 ? cjEntity.hall + "厅 " : "")
                        + (cjEntity.buildArea > 0 ? HouseUtil.formantDot(cjEntity.buildArea) + getString(R.string.unit) : "");
            }
            mTvCjTitle.setText(cjTitle);
            mTvSellPrice.setText(cjEntity.cjPrice > 0 ? HouseUtil.formantDot(cjEntity.cjPrice) + "万" : "暂无价格");
            mTvAvgPrice.setText(cjEntity.cjUnitPrice > 0 ? HouseUtil.formantDot(cjEntity.cjUnitPrice) + getString(R.string.price_unit) : "暂无价格");
            mTvCjTime.setText(TextUtils.isEmpty(cjEntity.cjDateStr) ? "暂无" : cjEntity.cjDateStr);
            mTvOrientation.setText(TextUtils.isEmpty(cjEntity.forwordName) ? "暂无" : cjEntity.forwordName);
            mTvFitment.setText(TextUtils.isEmpty(cjEntity.fitmentName) ? "暂无" : cjEntity.fitmentName);
            mTvYeas.setText(TextUtils.isEmpty(cjEntity.houseBuildYear) ? "暂无" : cjEntity.houseBuildYear);
            mTvJieGou.setText(TextUtils.isEmpty(cjEntity.structureName) ? "暂无" : cjEntity.structureName);
            // Floor row takes the form "floorStr/totalFloor层": floorStr "中" with 18 gives "中/18层",
            // a total of 0 gives "中/暂无", and an empty floorStr gives "暂无".
            mTvFloor.setText(!TextUtils.isEmpty(cjEntity.floorStr) ? cjEntity.floorStr + "/" +
                    (cjEntity.totalFloor > 0 ? cjEntity.totalFloor + "层" : "暂无") : "暂无");
            mTvToXqDetails.setText(cjEntity.lpName);
            mTvGpPrice.setText(cjEntity.salePrice > 0 ? HouseUtil.formantDot(cjEntity.salePrice) + "" : "0");
            mTvDay.setText(cjEntity.cjDays > 0 ? cjEntity.cjDays + "" : "0");
            TextView texTitle = (TextView) findViewById(R.id.cj_details_tv_sell_house_title);
            texTitle.setText(cjEntity.lpName + "在售房源");
            // The listener reads cjEntity when clicked, so it sees any later replacement. The
            // community id is sent as an empty string when lpId is 0.
            mTvToXqDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    if (null != cjEntity) {
                        Map<String, String> pX = new HashMap<>();
                        pX.put("cjId", cjEntity.id + "");
                        pX.put("comId", cjEntity.lpId + "");
                        StatisticUtil.onSpecialEvent("A58550016", pX);
                        Bundle bundle = new Bundle();
                        bundle.putString("comId", cjEntity.lpId != 0 ? cjEntity.lpId + "" : "");
                        IntentUtil.gotoActivity(CjDetailsActivity.this, XQDetailsActivity.class, bundle);
                    }

                }
            });
            // The pager always gets exactly one image, with an empty path when imgUrl is empty, so
            // the size check below always hides the counter.
            ArrayList<HouseImageEntity> imgList = new ArrayList<>();
            HouseImageEntity imageEntity = new HouseImageEntity();
            imageEntity.imagePath = !TextUtils.isEmpty(cjEntity.imgUrl) ? cjEntity.imgUrl : "";
            imgList.add(imageEntity);
            if (imgList.size() <= 1) {
                mTvCount.setVisibility(View.GONE);
            } else {
                mTvCount.setVisibility(View.VISIBLE);
            }

            imageAdapter = new HouseImagesViewPageAdapter(this, imgList, 4, mImgViewPage);
            mImgViewPage.setAdapter(imageAdapter);

            // 设置小区位置
            if (cjEntity.comLat != 0 || cjEntity.comLng != 0 || !TextUtils.isEmpty(cjEntity.comAddr)) {
                mRlXfDetailsMap.setVisibility(View.VISIBLE);
                // Map height keeps a 175:375 ratio to screen width with integer math; a width of
                // 1080 gives 1080*175/375 = 504 px.
                int mapHeight = DeviceUtil.getScreenWidth(getBaseContext()) * 175 / 375;
                mRlXfDetailsMap.getLayoutParams().height = mapHeight;
                mIvHouseDetailsMapLabel.setText(cjEntity.lpName);
                PictureDisplayerUtil.display(
                        HouseUtil.getDetailsMapPicUrl(cjEntity.comLat, cjEntity.comLng, cjEntity.comAddr),
                        mIvHouseDetailsMap);
                // Opens the surroundings map with the community coordinates, name, address, city
                // and id, plus houseType "4" and the collect-and-consult buttons enabled.
                mRlXfDetailsMap.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        StatisticUtil.onSpecialEvent("A75195136");
                        Bundle b = new Bundle();
                        b.putDouble("latitude", cjEntity.comLat);
                        b.putDouble("longitude", cjEntity.comLng);
                        b.putString("title", cjEntity.lpName);
                        b.putString("address", cjEntity.comAddr);
                        b.putString("city", cjEntity.cityName);
                        b.putString("id", cjEntity.lpId + "");
                        b.putString("houseType", "4");
                        b.putBoolean("showCollectAndConsultBtn", true);
                        IntentUtil.gotoActivity(CjDetailsActivity.this, MapCircumInfoActivity.class, b);
                    }
                });
            } else {
                mRlXfDetailsMap.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 历史成交
     */
    private void getCjHistoryList() {
        // Runs alongside the detail request, so it uses the record from the intent. Without a
        // record or fhId no request is made and the empty-state view is shown; the null checks on
        // the next lines repeat this guard.
        if (null != cjEntity && !TextUtils.isEmpty(cjEntity.fhId)) {
            Map<String, String> p = new HashMap<>();
            p.put("comId", null == cjEntity ? "" : cjEntity.lpId + "");
            p.put("fhId", null != cjEntity && !TextUtils.isEmpty(cjEntity.fhId) ? cjEntity.fhId : "");

            Util.request("/stewardnew/market/queryEsfCjHistory", p, new CommonResultCallback<EsHouseTurnoverResult>(EsHouseTurnoverResult.class) {
                @Override
                public void onResult(EsHouseTurnoverResult response) {
                    if (isFinishing()) return;
                    if (response != null && response.success && response.data != null && response.data.esfTransactionRecords != null && response.data.esfTransactionRecords.data != null && response.data.esfTransactionRecords.data.size() > 0) {
                        // Nested scrolling is turned off so the list does not take scroll gestures
                        // from the enclosing PositionScrollView.
                        mRvCjList.setLayoutManager(new FullyLinearLayoutManager(CjDetailsActivity.this));
                        mRvCjList.setItemAnimator(new DefaultItemAnimator());
                        mRvCjList.setHasFixedSize(true);
                        mRvCjList.setNestedScrollingEnabled(false);
                        // Shows at most the first three records, through a subList view of the
                        // response list.
                        XQCjRecordAdapter cjRecordAdapter = new XQCjRecordAdapter(CjDetailsActivity.this, (response.data.esfTransactionRecords.data.size() > 3 ? response.data.esfTransactionRecords.data.subList(0, 3) : response.data.esfTransactionRecords.data));
                        mRvCjList.setAdapter(cjRecordAdapter);

                        mRvCjList.setVisibility(View.VISIBLE);
                        mTvNoCjData.setVisibility(View.GONE);
                    } else {
                        mRvCjList.setVisibility(View.GONE);
                        mTvNoCjData.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (isFinishing()) return;
                    mRvCjList.setVisibility(View.GONE);
                    mTvNoCjData.setVisibility(View.VISIBLE);
                }
            });

        } else {
            mRvCjList.setVisibility(View.GONE);
            mTvNoCjData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取小区在售房源
     */
    private void onGetSellHouseList() {
        // Lists units for sale in the record's community, using the city from app settings. comId
        // is empty when no record came with the intent, because this runs before the detail result
        // arrives.
        Map<String, String> p = new HashMap<>();
        p.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        p.put("comId", null == cjEntity ? "" : cjEntity.lpId + "");
        p.put("includeFrontImage", "1");
        // Four units are requested but at most three are shown; a fourth item tells the code that
        // more exist, which controls the "look more" link below.
        p.put("pageSize", "4");
        p.put("starHouseQuery", "1");
        // uuid is the "ssid" header from the statistics agent, or empty when that header is
        // missing.
        p.put("uuid", !TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? DSAgent.getCommonHeaders().get("ssid") : "");

        p.put("tgLocationKey", "app_ccj_detail"); //广告位

        Util.request("/stewardnew/esf/queryEsfList", p, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult response) {
                if (isFinishing()) return;
                if (response != null && response.success && response.data != null && response.data.esfs != null && response.data.esfs.data != null && response.data.esfs.data.size() > 0) {
                    mRvSellHouseList.setLayoutManager(new FullyLinearLayoutManager(CjDetailsActivity.this));
                    mRvSellHouseList.setItemAnimator(new DefaultItemAnimator());
                    mRvSellHouseList.setHasFixedSize(true);
                    mRvSellHouseList.setNestedScrollingEnabled(false);
                    final ESFAdapter esfAdapter = new ESFAdapter(CjDetailsActivity.this, response.data.esfs.data.size() > 3 ? response.data.esfs.data.subList(0, 3) : response.data.esfs.data, 5);
                    esfAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                    mRvSellHouseList.setAdapter(esfAdapter);
                    // Item positions index the full response list; the shown list is its first
                    // three items, so the positions line up. A click logs the house and tg fields
                    // and opens the unit detail screen with the same fields.
                    esfAdapter.setItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Map<String, String> pm = new HashMap<>();
                            pm.put("fhId", response.data.esfs.data.get(position).houseId + "");
                            pm.put("adType", response.data.esfs.data.get(position).tgType + "");
                            pm.put("adId", response.data.esfs.data.get(position).tgId + "");
                            pm.put("tgLocationId", response.data.esfs.data.get(position).tgLocationId + "");
                            StatisticUtil.onSpecialEvent("A68688384", pm);

                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", response.data.esfs.data.get(position).houseId + "");
                            bundle.putString("houseType", response.data.esfs.data.get(position).houseType);
                            bundle.putString("tgId", String.valueOf(response.data.esfs.data.get(position).tgId));
                            bundle.putString("tgWorkerId", String.valueOf(response.data.esfs.data.get(position).tgWorkerId));
                            bundle.putString("tgLocationId", String.valueOf(response.data.esfs.data.get(position).tgLocationId));
                            bundle.putString("tgType", String.valueOf(response.data.esfs.data.get(position).tgType));
                            IntentUtil.gotoActivity(CjDetailsActivity.this, ESFHouseDetailsActivity.class, bundle);

                        }

                        @Override
                        public void onViewClick(View view) {

                        }
                    });
                    // "Look more" appears only when more than three units came back. It opens
                    // RegionListActivity for this community with type 1 and showType 1, passing
                    // lpId as disId.
                    if (response.data.esfs.data.size() > 3) {
                        mTvToLookMore.setVisibility(View.VISIBLE);
                        mTvToLookMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DSAgent.onClickView(v);
                                if (null != cjEntity) {
                                    Map<String, String> p = new HashMap<>();
                                    p.put("lpId", cjEntity.lpId + "");
                                    StatisticUtil.onSpecialEvent("A29730048", p);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("disId", cjEntity.lpId + "");
                                    bundle.putString("disName", cjEntity.lpName);
                                    bundle.putInt("type", 1);
                                    bundle.putInt("showType", 1);
                                    IntentUtil.gotoActivity(CjDetailsActivity.this, RegionListActivity.class, bundle);
                                }


                            }
                        });
                    } else {
                        mTvToLookMore.setVisibility(View.GONE);
                    }
                    mRvSellHouseList.setVisibility(View.VISIBLE);
                    mTvNoHouseData.setVisibility(View.GONE);
                } else {
                    mRvSellHouseList.setVisibility(View.GONE);
                    mTvNoHouseData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                mRvSellHouseList.setVisibility(View.GONE);
                mTvNoHouseData.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 经纪人列表
     */
    private void getAgentList() {
        // Loads the community's agents for the call button. Each success appends to arrayList
        // without clearing it, so a retry after an earlier load adds the agents again. Errors
        // leave the list unchanged.
        Map<String, String> p = new HashMap<>();
        p.put("comId", null != cjEntity ? cjEntity.lpId + "" : "");
        Util.request("/stewardnew/community/queryAgents", p, new CommonResultCallback<AgentsResult>(AgentsResult.class) {
            @Override
            public void onResult(AgentsResult response) {
                if (isFinishing()) return;
                if (response != null && response.success && response.data != null && response.data.agents != null && response.data.agents.size() > 0) {
                    arrayList.addAll(response.data.agents);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
            }
        });
    }

    /**
     * @param list 拨打电话
     */
    private void onTelPhone(ArrayList<AgentEntity> list) {
        // With agents, adds an AgentHouseListFragment without a container, passing it the list and
        // a house of type "7". commitAllowingStateLoss avoids an exception if state was already
        // saved. With no agents, it dials the tell_phone_400 number.
        if (null != list && list.size() > 0) {
            AgentHouseListFragment fragment = AgentHouseListFragment.newInstance();
            Bundle bundle = new Bundle();
            bundle.putSerializable("AgentList", list);

            HouseMsgEntity house = new HouseMsgEntity();
            house.houseType = "7";
            bundle.putParcelable("house", house);
            fragment.setArguments(bundle);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(fragment, "mAgentHouseListEntities");
            ft.commitAllowingStateLoss();
        } else {
            CommonUtils.onCallAgentPhone(CjDetailsActivity.this,
                    "", "", getString(R.string.tell_phone_400), "");
        }
    }

    /**
     * Starts a consultation. When not logged in, it records LOGIN_TYPE_CONSULTING and the
     * auto-send text and opens half login with cjEntity.fhId; onLoginSuccess later calls
     * startConsulting directly. When logged in, the isConsulting flag turns away repeat taps with
     * a toast.
     */
    void gotoConsulting(String loginTitle, String autoSendMsg) {
        mAutoSendMsg = autoSendMsg;
        boolean isCanLogin = UserInfoUtil.isLogin(mContext);
        if (!isCanLogin) {// 没登录
            loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(this, this, loginTitle, cjEntity.fhId);
        } else {
            if (isConsulting) {
                // 正在咨询,请勿重复请求
                CommonUtils.toast(this, "正在匹配经纪人", 2);
                return;
            } else {
                isConsulting = true;
            }
            // Without a network the flag is reset and nothing else happens.
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // The IM service is looked up through ARouter on each use. If IM is already logged
                // in, the consult starts now; otherwise the login listener is set before imLogin
                // is called so that the result reaches it.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startConsulting(autoSendMsg);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            //环信登录成功
                            Map<String, String> p = new HashMap<>();
                            // After IM login succeeds: logs a success event with the user and IM
                            // ids, then starts the consultation.
                            p.put("type", "1");
                            p.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            p.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            p.put("msg", "成功");
                            p.put("houseType", "成交");
                            StatisticUtil.onSpecialEvent("A15904000", p);
                            startConsulting(autoSendMsg);

                        }

                        @Override
                        public void onFailure(int code) {
                            Map<String, String> p = new HashMap<>();
                            // After IM login fails: logs the error code, resets the flag and
                            // offers a consulting phone call instead.
                            p.put("type", "0");
                            p.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                            p.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            p.put("msg", "错误码：" + code);
                            p.put("houseType", "成交");
                            StatisticUtil.onSpecialEvent("A15904000", p);
                            isConsulting = false;
                            //环信登录失败
                            CommonUtils.onCallConsultPhone(CjDetailsActivity.this, "", "", "", "", "");
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                isConsulting = false;
            }
        }
    }

    /**
     * 开始咨询
     */
    private void startConsulting(String autoSendMsg) {
        // Returns without resetting isConsulting when the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // 小区信息为空时，不能咨询
        if (mXQEntity == null) {
            // The flag is reset so the user can try again after the community data loads.
            CommonUtils.toast(mContext, "无小区信息，无法咨询", 0);
            isConsulting = false;
            return;
        }
        // The IM card describes the community, not the sold unit: type "3", community id, average
        // price, image, name, area and place, with consultType -1.
        HouseMsgEntity imEntity = new HouseMsgEntity();
        imEntity.houseType = "3";
        imEntity.houseId = String.valueOf(mXQEntity.comId);
        imEntity.price = String.valueOf(mXQEntity.avgPriceNum);
        imEntity.houseImage = mXQEntity.imageUrl;
        imEntity.title = mXQEntity.name;
        imEntity.areaName = mXQEntity.areaName;
        imEntity.placeName = mXQEntity.placeName;
        imEntity.consultTip = autoSendMsg;
        imEntity.consultType = -1;
        Map<String, String> p = new HashMap<>();
        p.put("type", "3");
        p.put("lpId", String.valueOf(mXQEntity.comId));
        p.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
        // Falls back to the nickname when the plain user name is empty.
        p.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
        p.put("userTel", String.valueOf(UserInfoUtil.getPhone(mContext)));
        p.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(mContext)));
        p.put("source", "5");
        p.put("cjSource", "1"); //来自成交页详情
        // 保存当前的IM房源信息
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(p, imEntity);
        Util.request("/stewardnew/common/startConsult", VerifyUtil.getKeyMap(this, p), new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                // On error: resets the flag, shows the default hint and logs the exception text
                // when there is one.
                isConsulting = false;
                CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                Map<String, String> p = new HashMap<>();
                p.put("type", "false");
                if (e != null) {
                    p.put("msg", e.toString());
                }
                p.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                p.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                p.put("houseType", "成交");
                StatisticUtil.onSpecialEvent("A94907904", p);
            }

            @Override
            public void onResult(StartConsultingResult response) {
                if (isFinishing()) return;
                // The flag is reset before any branch. A success with errorCode "0005" only shows
                // the server message or the default hint; any other success opens the consult
                // screen with true.
                isConsulting = false;
                if (response.success) {
                    Map<String, String> p = new HashMap<>();
                    p.put("type", "true");
                    p.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    p.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    p.put("houseType", "成交");
                    StatisticUtil.onSpecialEvent("A94907904", p);
                    if (!TextUtils.isEmpty(response.errorCode) && "0005".equalsIgnoreCase(response.errorCode)) {
                        CommonUtils.toast(mContext,
                                !TextUtils.isEmpty(response.errorMsg) ? response.errorMsg : "暂无经纪人响应咨询，请稍后再试", 2);
                    } else {
                        // 启动咨询
                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, imEntity, true);
                    }
                } else {
                    Map<String, String> p = new HashMap<>();
                    p.put("type", "false");
                    p.put("errorCode", response.errorCode);
                    p.put("msg", response.errorMsg);
                    p.put("userId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id + "");
                    p.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid + "");
                    p.put("houseType", "成交");
                    StatisticUtil.onSpecialEvent("A94907904", p);
                    // Handles failure codes: an empty code shows errorMsg as it is, "0001" shows
                    // the default hint, "0002" or "0004" shows the too-frequent hint, "0003"
                    // routes to a chat, and any other code shows errorMsg or the default hint.
                    String errorHint = "暂无经纪人响应咨询，请稍后再试";
                    // 成交咨询经纪人返回异常处理
                    if (TextUtils.isEmpty(response.errorCode)) {
                        CommonUtils.toast(mContext, response.errorMsg, 2);
                    } else if ("0001".equals(response.errorCode)) {
                        CommonUtils.toast(mContext, errorHint, 2);
                    } else if ("0002".equals(response.errorCode) || "0004".equals(response.errorCode)) {
                        errorHint = "您的咨询操作过于频繁，请稍后尝试";
                        CommonUtils.toast(mContext, errorHint, 2);
                    } else if ("0003".equals(response.errorCode)) {
                        // With "0003" and data but no workerNo, the consult screen opens with
                        // false. A workerNo different from the user's own IM account opens a
                        // direct chat: a known IM user is opened after an IMBigDataEntity with
                        // mdType 2 is saved, and an unknown one is opened by workerNo. Null data
                        // or the user's own account opens nothing.
                        if (response.data != null
                                && TextUtils.isEmpty(response.data.workerNo)) {
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface"))
                                    .consultActivityStart(mContext, imEntity, false);
                        } else {
                            // 咨询经纪人之前，和当前自己账号比较，如果一样，就不能聊天
                            String myImName = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                            if (response.data != null
                                    && !TextUtils.isEmpty(response.data.workerNo)
                                    && !myImName.equals(response.data.workerNo)) {
                                // 获取详细用户信息
                                IMUserRecord imUser = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(CjDetailsActivity.this, response.data.workerNo);
                                if (imUser != null) {
                                    IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                    imBigDataEntity.mdType = 2;
                                    SpUtil.saveBingData(CjDetailsActivity.this, imBigDataEntity);
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface"))
                                            .p2pMessageActivityStart(CjDetailsActivity.this, imUser);
                                } else {
                                    // 没有获取到详细信息，跳转到聊天页，页面改为获取用户详细信息
                                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface"))
                                            .p2pMessageActivityStartForHouseDetail(CjDetailsActivity.this, response.data.workerNo);
                                }
                            }
                        }
                    } else {
                        CommonUtils.toast(mContext, !TextUtils.isEmpty(response.errorMsg)
                                        ? response.errorMsg : errorHint,
                                2);
                    }
                }
            }
        });
    }

    /**
     * Acts only when the callback class name matches this class's name, ignoring case, and
     * loginType picks the action to resume. Consulting calls startConsulting directly, skipping
     * the isConsulting guard and the IM login step of gotoConsulting. Entrust repeats the
     * logged-in jump from onClick, with a null-safe community name.
     */
    @Override
    public void onLoginSuccess(int requestCode, String callBackClass) {
        if (this.getClass().getName().equalsIgnoreCase(callBackClass)) {
            switch (loginType) {
                case LOGIN_TYPE_CONSULTING:
                    this.startConsulting(mAutoSendMsg);
                    break;
                case LOGIN_TYPE_ENTRUST:
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putString("comName", cjEntity != null ?
                            (!TextUtils.isEmpty(cjEntity.lpName) ? cjEntity.lpName : "")
                            : "");
                    bundle.putInt("comId", cjEntity != null ? cjEntity.lpId : 0);
                    ArouteGoActivityUtil.goToActivity("/home/ReleaseEntrust", bundle);
                    break;
            }
        }
    }

    /**
     * 获取小区详情基本信息
     */
    private void getXqDetailsData() {
        // Needs a record. It is called from onCreate with the intent record, and from the detail
        // result when mXQEntity is still null. comId is empty when lpId is not positive, and
        // userId is added only for a logged-in user.
        if (cjEntity == null) return;
        Map<String, String> maps = new HashMap<>();
        maps.put("comId", cjEntity.lpId > 0 ? String.valueOf(cjEntity.lpId) : "");
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            maps.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));

        }
        Util.request("/stewardnew/community/queryDetailBase", maps,
                new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {
                    @Override
                    public void onResult(XQDetailsResult response) {
                        if (isFinishing()) {
                            return;
                        }
                        // Only a successful response sets mXQEntity; failures and errors leave it
                        // null, so the consult buttons stay inactive.
                        if (response != null && response.success && response.data != null) {
                            mXQEntity = response.data.community;
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {

                    }
                });

    }

}
