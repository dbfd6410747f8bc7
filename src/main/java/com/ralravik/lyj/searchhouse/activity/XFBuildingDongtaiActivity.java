/*
 * Shows a new-home project's dynamic updates as six swipeable tabs, each a list fragment built
 * from the tab index and the house id, and puts subscribe and consult actions in the title bar.
 * onCreate reads the intent extras and fetches the project detail from the server when none was
 * passed in. It then builds the tabs and asks the server for per-tab counts, which are appended to
 * the tab titles. Actions that need a logged-in user store loginType, plus any agent or message,
 * and open a half-screen login; onLoginSuccess then replays the stored action. The shared
 * mXFBaseInfoVOEntity sets the subscribe button's label and supplies every consult or chat
 * payload.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XFDetailEntity;
import com.belrario.common.entity.XFDetailResult;
import com.belrario.common.event.NotificationTipEvent;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.ViewPagerHelper;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.BaseWillingAddResponse;
import com.ralravik.lyj.searchhouse.event.DynamicCountResponse;
import com.ralravik.lyj.searchhouse.event.LpDynamicEvent;
import com.ralravik.lyj.searchhouse.fragment.XFDongtaiListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * @desc 楼盘动态页面
 */
@SuppressWarnings("ALL")
public class XFBuildingDongtaiActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener{

    private MagicIndicator mTitleIndicator;
    private ViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    private CommonNavigator mCommonNavigator;
    /**
     * Holds the six tab fragments in the same order as mTitles; MyPagerAdapter serves them by
     * position, so the two arrays must stay aligned index for index.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    //0：全部动态  1 楼盘成交  2 价格调整  3 最新开盘  4 热销户型  5 购房优惠
    private String[] mTitles = {"全部动态", "楼盘成交", "价格调整", "最新开盘", "热销户型", "购房优惠" };
    private int type;//初始选中的页面下标，对应mTitles
    /**
     * House id from the intent. It is sent as xfId or houseId in every request here and passed to
     * each tab fragment; it is null when the extra is absent.
     */
    private String houseId;
    private ImageView mIvReturn;
    private TextView mTvTitle;
    private TextView mTvConfirm;//订阅按钮
    private TextView mTvConsult;//咨询按钮
    private View mVTitleLine;

    // 咨询人员的消息
    private String mAutoSendMsg;
    /**
     * Blocks repeated consult taps. gotoConsulting sets it before IM login or the consult request
     * starts, and the failure and result paths clear it again.
     */
    private boolean isConsulting = false;

    /**
     * Values stored in loginType so that onLoginSuccess knows which interrupted action to resume
     * after the user logs in.
     */
    private static final int LOGIN_TYPE_AGENT_CHAT = 1;
    private static final int LOGIN_TYPE_CONSULTING = 3;
    private static final int LOGIN_TYPE_SUBSCRIBE_OR_NOT = 4;
    private int loginType;//登录类型  1：与经纪人开始聊天  3、咨询  4、订阅或取消订阅
    /**
     * currentConsultType and currentClickAgent are saved by goToConstactAgent before login, so
     * onLoginSuccess can call startChat with them. currentClickAgent is also read by the IM-login
     * failure path in gotoConsulting to pick the numbers to dial.
     */
    private int currentConsultType;
    private AgentEntity currentClickAgent;

    /**
     * Null until the intent parcel or the getXFDetail response supplies it; the click handlers
     * check it before acting, so taps before it arrives do nothing.
     */
    private XFDetailEntity mXFBaseInfoVOEntity;//新房详情

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, which needs houseId for the fragments and the detail entity
        // for the subscribe button label. setContentView must come before initView because
        // initView looks up its views by id.
        getIntentData();
        setContentView(R.layout.searchhouse_activity_xf_dong_tai);
        initView();
        //获取各子页面的数量
        getDynamicListCount();
    }

    public void getIntentData() {
        // "type" defaults to 0, the first tab. A missing "xfDetail" parcel triggers an
        // asynchronous detail fetch, which relabels the subscribe button when it returns; until
        // then initView shows the plain subscribe label.
        mXFBaseInfoVOEntity = getIntent().getParcelableExtra("xfDetail");
        type = getIntent().getIntExtra("type", 0);
        houseId = getIntent().getStringExtra("houseId");
        if (mXFBaseInfoVOEntity == null) {
            getXFDetail();
        }
    }

    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mVTitleLine = findViewById(R.id.title_common_lien);
        // Hides the shared title bar's divider line on this screen.
        mVTitleLine.setVisibility(View.INVISIBLE);//不显示
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("楼盘动态");
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mTvConsult = (TextView) findViewById(R.id.tv_consult);
        // The confirm slot of the shared title bar serves as the subscribe toggle on this page.
        mTvConfirm.setVisibility(View.VISIBLE);

        mIvReturn.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);
        mTvConsult.setOnClickListener(this);

        // Subscribed (privateInfo.dynamicStatus true) shows the grey cancel label; anything else,
        // including a missing entity or privateInfo, shows the red subscribe label. getXFDetail
        // and the subscribe callback repeat the same mapping.
        if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null && mXFBaseInfoVOEntity
                .privateInfo.dynamicStatus) {
            mTvConfirm.setText("取消订阅");
            mTvConfirm.setTextColor(Color.parseColor("#999999"));

        } else {
            mTvConfirm.setText("订阅");
            mTvConfirm.setTextColor(Color.parseColor("#E03236"));


        }
        mTitleIndicator = (MagicIndicator) findViewById(R.id.titleIndicator);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Each fragment gets its tab index 0 to 5, matching the order in the comment above
        // mTitles, so the list it loads agrees with its title.
        mFragments.add(XFDongtaiListFragment.newInstance(0, houseId));
        mFragments.add(XFDongtaiListFragment.newInstance(1, houseId));
        mFragments.add(XFDongtaiListFragment.newInstance(2, houseId));
        mFragments.add(XFDongtaiListFragment.newInstance(3, houseId));
        mFragments.add(XFDongtaiListFragment.newInstance(4, houseId));
        mFragments.add(XFDongtaiListFragment.newInstance(5, houseId));

        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Keeps up to three pages on each side of the current one alive. From page 0, pages 1 to 3
        // stay created, so swiping among them does not rebuild their lists.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The tab strip reads mTitles on every rebuild: getCount returns its length (six) and
        // getTitleView reads the current text. That is how notifyDataSetChanged in
        // getDynamicListCount shows the counts.
        mCommonNavigator = new CommonNavigator(this);
        mCommonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E03236"));
                simplePagerTitleView.setNormalSize(14);
                simplePagerTitleView.setSelectedSize(14);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tap is logged first, then the pager is moved; ViewPagerHelper.bind
                        // below keeps the indicator in step when the user swipes instead.
                        DSAgent.onClickView(v);
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed-width line, here 15dp wide and 3dp tall with a 2dp
                // corner radius, converted to pixels by dip2px, rather than one sized to the
                // title.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        });
        mTitleIndicator.setNavigator(mCommonNavigator);
        // Binding must follow setNavigator so that page changes scroll and highlight the tab strip
        // built just above.
        ViewPagerHelper.bind(mTitleIndicator, mViewPager);

        // Page 0 is already current once the adapter is set, so only a positive index needs an
        // explicit move to the tab the caller asked for.
        if (type > 0){
            mViewPager.setCurrentItem(type);
        }

    }

    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before the action is dispatched by view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            // The subscribe toggle does nothing until detail with privateInfo is present, for
            // example while getXFDetail is still pending or after it failed.
            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null) {
                // Already subscribed: the cancel tap is logged, then a confirmation dialog must be
                // accepted before status 0 is sent. This path does not check login.
                if (mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
                    if (mXFBaseInfoVOEntity.baseInfo != null) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                        hashMap.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                        hashMap.put("type", "取消");
                        StatisticUtil.onSpecialEvent("A46523904", hashMap);
                    }
                    showCancelSubscribeDialog();
                } else {
                    if (mXFBaseInfoVOEntity.baseInfo != null) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                        hashMap.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                        hashMap.put("type", "订阅");
                        StatisticUtil.onSpecialEvent("A46523904", hashMap);
                    }
                    // Subscribing needs a logged-in user; otherwise loginType is stored so
                    // onLoginSuccess sends the subscription after login.
                    if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                        subScribeDynamicOrNo(1);
                    } else {
                        loginType = LOGIN_TYPE_SUBSCRIBE_OR_NOT;
                        LoginResultManager.getInstance().goToHalfLogin(this,this,"","");
                    }
                }

            }


        } else if (v.getId() == R.id.tv_consult) {
            // Consulting needs baseInfo, because its cityCode goes into the statistic and its
            // tgName into the greeting text.
            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.baseInfo != null) {
                //统计
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("cityCode", mXFBaseInfoVOEntity.baseInfo.cityCode);
                hashMap.put("xinfangId", String.valueOf(mXFBaseInfoVOEntity.houseId));
                StatisticUtil.onSpecialEvent("A85544704", hashMap);

                // Projects with xfStatus 3 skip chat and dial the phone number from the string
                // resource instead.
                if (mXFBaseInfoVOEntity.xfStatus == 3) {
                    CommonUtils.onCallAgentPhone(this, "", "",
                            getString(R.string.tell_phone_400), "");
                } else {
                    // 如果楼盘有经纪人、则优先联系该经纪人，否则进入常规IM
                    if (mXFBaseInfoVOEntity.tgId > 0 && mXFBaseInfoVOEntity.agentList != null && mXFBaseInfoVOEntity.agentList.size() > 0) {
                        goToConstactAgent(mXFBaseInfoVOEntity.agentList.get(0), "esf_consult", -1,
                                String.format("你好，请问%s这个楼盘还在卖吗？", mXFBaseInfoVOEntity.baseInfo.tgName));
                    } else {
                        gotoConsulting("esf_consult", String.format("你好，请问%s这个楼盘还在卖吗？",
                                mXFBaseInfoVOEntity.baseInfo.tgName));
                    }
                }

            }

        }


    }

    /**
     * 取消订阅的dialog
     */
    private void showCancelSubscribeDialog() {
        // The dialog is skipped once the activity is finishing. Only onOk sends status 0, so
        // dismissing with the other button leaves the subscription unchanged.
        if (!isFinishing()) {
            DialogUtil.showFocusTipDialog(this, "取消订阅", true,
                    "取消后将无法获得楼盘动态提醒", "取消","确定", true,
                    new DialogUtil.onDialogCallBackListener() {
                        @Override
                        public void onOk() {
                            subScribeDynamicOrNo(0);
                        }

                        @Override
                        public void onClean() {

                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // goToHalfLogin receives this activity as its listener; unregistering here stops login
        // results from reaching a destroyed activity.
        LoginResultManager.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(int code, String activity) {
        // The login result carries the requesting activity's class name; the case-insensitive
        // match ensures only a login started from this screen replays an action here.
        if(getClass().getName().equalsIgnoreCase(activity)) {
            switch (loginType) {
                case LOGIN_TYPE_AGENT_CHAT: {
                    // Resumes the agent chat with the saved agent and consult type, but sends this
                    // fixed greeting rather than the message originally passed to
                    // goToConstactAgent, which is not stored.
                    startChat(currentClickAgent, currentConsultType, "你好，我想了解一下这个楼盘的详细信息。");
                }
                break;
                case LOGIN_TYPE_CONSULTING: {
                    // mAutoSendMsg was stored by gotoConsulting before it started the login, so
                    // the original greeting is kept.
                    startConsulting(mAutoSendMsg);
                }
                break;
                case LOGIN_TYPE_SUBSCRIBE_OR_NOT: {
                    //延迟弹框
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null &&
                                    !mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
                                subScribeDynamicOrNo(1);
                            }
                        }
                    } ,1000);
                }
                break;
            }
        }
    }

    /**
     * 咨询人员
     *
     * @param consultTip
     */
    void gotoConsulting(String source, String consultTip) {
        // Stored before the login check, so onLoginSuccess can pass the same tip to
        // startConsulting after a login it had to trigger.
        mAutoSendMsg = consultTip;
        // 跳转登录界面
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(this,this,source,"");
        } else {
            // A second tap while a match is in progress only shows a toast; the flag stays set
            // until a result or failure path clears it.
            if (isConsulting) {
                //防止连续点击
                CommonUtils.toast(this, "正在匹配经纪人", 2);
                return;
            }
            isConsulting = true;
            // 判断网络状态
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // If the IM session is already up, the consult request goes out at once. Otherwise
                // a result listener is registered first and imLogin is called after it, so the
                // login outcome reaches this listener.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startConsulting(consultTip);
                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            // Logs IM login success as type "1", then continues to the consult
                            // request, which clears isConsulting when it finishes.
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "成功");
                            map.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            startConsulting(consultTip);
                        }

                        @Override
                        public void onFailure(int i) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + i);
                            map.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            // IM login failed: logs type "0" with the error code and clears the
                            // flag. It then dials either the last clicked agent's numbers or a
                            // call with all-empty parameters when no agent was clicked.
                            isConsulting = false;
                            //如果登录失败 直接打电话
                            if (currentClickAgent != null){
                                CommonUtils.onCallConsultPhone(XFBuildingDongtaiActivity.this, currentClickAgent.workerId,
                                        currentClickAgent.mainNum, currentClickAgent.extNum, currentClickAgent.mobile,
                                        currentClickAgent.mainExtNum);
                            }else{
                                CommonUtils.onCallConsultPhone(XFBuildingDongtaiActivity.this, "", "",
                                        "", "", "");
                            }
                        }
                    });
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }
            } else {
                isConsulting = false;
            }
        }
    }

    private void startConsulting(String consultTip) {
        // Nothing is sent once the activity is finishing. Without detail the user gets a toast and
        // the flag is cleared, so later taps are not blocked.
        if (!isFinishing()) {
            if (mXFBaseInfoVOEntity == null) {
                CommonUtils.toast(mContext, "无房源信息，无法咨询", 0);
                isConsulting = false;
                return;
            }

            final HouseMsgEntity msgEntity = new HouseMsgEntity();
            msgEntity.houseType = "4";//新房
            // houseId carries projectId while lpId carries the detail's houseId; the title prefers
            // tgName and falls back to name when tgName is empty.
            msgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
            msgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
            msgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
            msgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
            msgEntity.title = (!TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName)) ? mXFBaseInfoVOEntity
                    .baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
            msgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
            msgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName; // 增加楼盘的区域信息
            msgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;// 增加楼盘的板块信息

            msgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
            msgEntity.consultTip = consultTip;
            // -1 marks a consult started from this button, as opposed to a direct chat from a
            // house match.
            msgEntity.consultType = -1;// 判断是否是按钮点击还是房源匹配直聊
            msgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;// 楼盘状态

            Map<String, String> map = new HashMap<>();
            map.put("type", "4");
            map.put("lpId", String.valueOf(mXFBaseInfoVOEntity.projectId));
            // lpId and fhId both carry projectId. userName falls back to the profile nickname when
            // the plain user name is empty, and userTel and userYxid become empty strings when
            // missing.
            map.put("fhId", String.valueOf(mXFBaseInfoVOEntity.projectId));// 楼盘Id
            map.put("sex", String.valueOf(UserInfoUtil.getUserSex(mContext)));
            map.put("userId", String.valueOf(UserInfoUtil.getId(mContext)));
            map.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly
                    (mContext)) ? UserInfoUtil.getUserInfo(mContext).nickName : UserInfoUtil.getUserNameOnly(mContext));
            map.put("userTel", TextUtils.isEmpty(UserInfoUtil.getPhone(mContext)) ? "" : UserInfoUtil.getPhone(mContext));
            map.put("userYxid", !TextUtils.isEmpty(UserInfoUtil.getImUserName(mContext)) ?
                    UserInfoUtil.getImUserName(mContext) : "");
            map.put("source", "1");
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHouseAttachment(map, msgEntity);
            VerifyUtil.getKeyMap(this, map);
            Util.request("/stewardnew/common/startConsult", map, new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {
                @Override
                public void onError(Call call, Exception e) {
                    // Only when the activity is still alive: the flag is cleared, a "no agent
                    // responded" toast is shown, and a failure statistic is logged with the
                    // exception text when one is given.
                    if (!isFinishing()) {
                        isConsulting = false;
                        CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);

                        HashMap<String, String> businessData = new HashMap<>();
                        businessData.put("type", "false");
                        if (e != null) {
                            businessData.put("msg", e.toString());
                        }
                        businessData.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        businessData.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        businessData.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A94907904", businessData);
                    }
                }

                @Override
                public void onResult(StartConsultingResult result) {
                    // Returns early for a finishing activity without clearing isConsulting, since
                    // the screen is going away anyway.
                    if (isFinishing()) {
                        return;
                    }
                    isConsulting = false;
                    if (result.success) {
                        HashMap<String, String> businessData = new HashMap<>();
                        businessData.put("type", "true");
                        businessData.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        businessData.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        businessData.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A94907904", businessData);

                        // A successful response can still carry "0005"; that shows the server's
                        // message, or the default text, instead of opening the consult screen.
                        // Other successes open it with true.
                        if (!TextUtils.isEmpty(result.errorCode) && "0005".equalsIgnoreCase(result.errorCode)) {
                            CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ?
                                            result.errorMsg : "暂无经纪人响应咨询，请稍后再试",
                                    2);
                        } else {
                            // 咨询蚁合
                            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, true);
                        }
                    } else {
                        HashMap<String, String> businessData = new HashMap<>();
                        businessData.put("type", "false");
                        businessData.put("errorCode", result.errorCode);
                        businessData.put("msg", result.errorMsg);
                        businessData.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        businessData.put("imId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        businessData.put("houseType", "新房");
                        StatisticUtil.onSpecialEvent("A94907904", businessData);

                        // On failure the statistic records errorCode and msg, then the code picks
                        // the reply: empty shows errorMsg, "0001" shows no agent, "0002" or "0004"
                        // show too frequent, "0003" is described below, and any other shows
                        // errorMsg or the default text.
                        if (TextUtils.isEmpty(result.errorCode)) {
                            CommonUtils.toast(mContext, result.errorMsg, 2);
                        } else if ("0001".equals(result.errorCode)) {
                            CommonUtils.toast(mContext, "暂无经纪人响应咨询，请稍后再试", 2);
                        } else if ("0002".equals(result.errorCode) || "0004".equals(result.errorCode)) {
                            CommonUtils.toast(mContext, "您的咨询操作过于频繁，请稍后尝试", 2);
                        } else if ("0003".equals(result.errorCode)) {
                            // For "0003": if data is non-null with an empty workerNo, the consult
                            // screen opens with false. Data that is null, or a workerNo equal to
                            // the user's own IM account, does nothing. A different workerNo opens
                            // a point-to-point chat.
                            if (result.data == null || (result.data != null && !TextUtils.isEmpty(result.data.workerNo))) {
                                //匹配到的经纪人不是自己时直接开启p2p
                                String imAccount = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getAccount();
                                if (result.data != null && !TextUtils.isEmpty(result.data.workerNo) && !imAccount.equals(result.data.workerNo)) {
                                    IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(XFBuildingDongtaiActivity.this, result.data.workerNo);
                                    // With a known IM record, mdType 2 is saved before the chat
                                    // opens; without one, the chat opens by workerNo alone.
                                    if (null != userRecord) {
                                        IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                                        imBigDataEntity.mdType = 2;//新房详情页
                                        SpUtil.saveBingData(XFBuildingDongtaiActivity.this, imBigDataEntity);
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(XFBuildingDongtaiActivity.this, userRecord);
                                    } else {
                                        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStartForHouseDetail(XFBuildingDongtaiActivity.this, result.data.workerNo);
                                    }
                                }
                            }
                            // 咨询蚁合
                            else {
                                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).consultActivityStart(mContext, msgEntity, false);
                            }

                        } else {
                            CommonUtils.toast(mContext, !TextUtils.isEmpty(result.errorMsg) ?
                                    result.errorMsg : "暂无经纪人响应咨询，请稍后再试",
                                    2);
                        }
                    }
                }
            });
        }
    }

    /**
     * 开始与客服聊天
     *
     * @param msgEntity
     */
    private void chatWithKefu(HouseMsgEntity msgEntity) {

        String workNo;
        if (!CommonUtils.isOnLineRelease()) {
            // TEST 测试环境
            workNo = "000001";
        } else {
            // PROD 生产环境
            workNo = "445396";
        }

        IMUserRecord userRecord = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).getIMUser(XFBuildingDongtaiActivity.this, workNo);
        if (null == userRecord) {
            userRecord = new IMUserRecord();
            userRecord.setWorkNo(workNo);
            userRecord.setBrokerName("示例客服");
            userRecord.setBrokerMobile(getString(R.string.tell_phone_400));
        }

        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).p2pMessageActivityStart(XFBuildingDongtaiActivity.this, userRecord, msgEntity);
    }

    //订阅或取消
    private void subScribeDynamicOrNo(final int status) {//订阅状态：1 订阅 0 取消订阅
        // status is 1 to subscribe and 0 to cancel; userId is sent as its string form.
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("xfId", houseId);
        hashMap.put("userPhone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        hashMap.put("status", String.valueOf(status));
        hashMap.put("userId", "" + UserInfoUtil.getId(this));

        VerifyUtil.getKeyMap(BaseApplication.getInstance(), hashMap);
        Util.request("/stewardnew/xf/subscribeXfDynamic", hashMap, new CommonResultCallback<BaseWillingAddResponse>
                (BaseWillingAddResponse.class) {
            @Override
            public void onResult(BaseWillingAddResponse bean) {
                if (isFinishing()) {
                    return;
                }
                // On success, subscribing shows a dialog naming the project (an empty name when
                // baseInfo or its name is missing). Cancelling shows the server's errorMsg when
                // present, otherwise a plain success toast.
                if (bean != null && bean.success) {
                    if (status == 1){
                        String targetName = "";
                        if(mXFBaseInfoVOEntity.baseInfo != null && !TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.name)) {
                            targetName = mXFBaseInfoVOEntity.baseInfo.name;
                        }
                        String msg = String.format("您已订阅了%s楼盘动态提醒服务，我们将通过APP推送及时告知您楼盘最新动态。", targetName);
                        showTargetTipDialog("订阅成功",msg);
                    }else if (!TextUtils.isEmpty(bean.errorMsg)) {
                        CommonUtils.toast(mContext, bean.errorMsg, 1);
                    } else {
                        CommonUtils.toast(mContext, "取消成功", 1);
                    }
                    // The local flag is set from the requested status rather than read back from
                    // the server; the button is then relabelled with the same mapping used in
                    // initView.
                    if (status == 1) {
                        mXFBaseInfoVOEntity.privateInfo.dynamicStatus = true;
                    } else {
                        mXFBaseInfoVOEntity.privateInfo.dynamicStatus = false;
                    }
                    if (mXFBaseInfoVOEntity.privateInfo.dynamicStatus){
                        mTvConfirm.setText("取消订阅");
                        mTvConfirm.setTextColor(Color.parseColor("#999999"));
                    }else{
                        mTvConfirm.setText("订阅");
                        mTvConfirm.setTextColor(Color.parseColor("#E03236"));
                    }
                    // Broadcasts the new subscription state on the default EventBus, so other
                    // screens showing this project can update their own toggle.
                    EventBus.getDefault().post(new LpDynamicEvent(mXFBaseInfoVOEntity.privateInfo
                            .dynamicStatus));

                } else {
                    // A null response shows the generic connection-error string; a failed response
                    // shows its errorMsg.
                    CommonUtils.toast(mContext, bean != null ? bean.errorMsg : getString(R.string.service_connect_error), 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Uses the application context and no isFinishing check, so the toast can still
                // show after the activity is gone.
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance()
                        .getString(R.string.service_connect_error), 0);
            }
        });
    }

    private void showTargetTipDialog(String title,String msg) {
        // A single-button dialog. Confirming posts a NotificationTipEvent with an empty workerNo
        // and a tip suggesting the user turn on notifications; whichever EventBus subscriber
        // receives it decides what to show.
        DialogUtil.showFocusTipDialog(XFBuildingDongtaiActivity.this, title, false,
                msg,
                "", "我知道了", true, new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        NotificationTipEvent event = new NotificationTipEvent();
                        event.workerNo = "";
                        event.tips = "为了第一时间获知楼盘动态消息，建议您打开消息通知";
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void onClean() {

                    }
                });
    }

    /**
     * 获取各子页面的数量
     */
    private void getDynamicListCount() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("xfId", houseId);
        Util.request("/stewardnew/xf/xfDynamicList", hashMap, new CommonResultCallback<DynamicCountResponse>
                (DynamicCountResponse.class) {
            @Override
            public void onResult(DynamicCountResponse bean) {
                if (isFinishing()) {
                    return;
                }
                if (bean != null && bean.success && bean.data != null) {
                    // Appends each count to the current title, for example "价格调整" with priceCount
                    // 12 becomes "价格调整(12)". Locale.CHINA fixes how the numbers are formatted. A
                    // second call would add a second count to each title.
                    mTitles[0] = String.format(Locale.CHINA, "%s(%d)", mTitles[0], bean.data.total);
                    mTitles[1] = String.format(Locale.CHINA, "%s(%d)", mTitles[1], bean.data.cjCount);
                    mTitles[2] = String.format(Locale.CHINA, "%s(%d)", mTitles[2], bean.data.priceCount);
                    mTitles[3] = String.format(Locale.CHINA, "%s(%d)", mTitles[3], bean.data.newCount);
                    mTitles[4] = String.format(Locale.CHINA, "%s(%d)", mTitles[4], bean.data
                            .hotLayoutCount);
                    mTitles[5] = String.format(Locale.CHINA, "%s(%d)", mTitles[5], bean.data.discountCount);
                    // Rebuilds the tab views so they read the updated mTitles; the pager adapter's
                    // getPageTitle reads the same array. Errors are ignored and the titles keep
                    // their plain text.
                    mCommonNavigator.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });

    }

    /**
     * 获取房产相关详情信息
     */
    private void getXFDetail() {
        Map<String, String> parameter = new HashMap<>();
        // type is fixed to "3" for this request, and userId is added only when logged in; the
        // response's privateInfo sets the subscribe label.
        parameter.put("houseId", houseId);
        parameter.put("type", "3");

        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            parameter.put("userId", "" + UserInfoUtil.getId(this));
        }

        Util.request("/stewardnew/xf/queryXfDetailV2", parameter, new CommonResultCallback<XFDetailResult>(XFDetailResult.class, false) {
            @Override
            public void onResult(XFDetailResult entity) {
                if (isFinishing()) {
                    return;
                }
                if (entity != null && entity.success) {
                    // Replaces the entity even when data is null; the else branch then shows the
                    // subscribe label. A failed request leaves the entity null, so both title-bar
                    // buttons stay inactive.
                    mXFBaseInfoVOEntity = entity.data;

                    if (mXFBaseInfoVOEntity != null && mXFBaseInfoVOEntity.privateInfo != null
                            && mXFBaseInfoVOEntity.privateInfo.dynamicStatus) {
                        mTvConfirm.setText("取消订阅");
                        mTvConfirm.setTextColor(Color.parseColor("#999999"));
                    }else{
                        mTvConfirm.setText("订阅");
                        mTvConfirm.setTextColor(Color.parseColor("#E03236"));

                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }


    /**
     * Unlike gotoConsulting there is no isConsulting guard here. Without login the agent and
     * consult type are saved for onLoginSuccess, and the half login gets source_type (or "" when
     * empty) plus houseId.
     */
    private void goToConstactAgent(AgentEntity item, String source_type, int consultType, final String autoSendMsg) {
        // 跳转登录界面
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_AGENT_CHAT;
            currentClickAgent = item;
            currentConsultType = consultType;
            if (!TextUtils.isEmpty(source_type)){
                LoginResultManager.getInstance().goToHalfLogin(this,this,source_type, houseId);
            }else{
                LoginResultManager.getInstance().goToHalfLogin(this,this,"", houseId);
            }
        } else {
            // 判断网络状态
            if (NetWorkUtil.isNetWorkAvailable(this)) {
                // Same IM-login handshake as gotoConsulting: register the listener, then call
                // imLogin. On failure this path dials the chosen agent's own numbers, or a call
                // with all-empty parameters when the agent is null.
                if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                    startChat(item, consultType, autoSendMsg);

                } else {
                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                        @Override
                        public void onSucceed() {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "1");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "成功");
                            map.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            startChat(item, consultType, autoSendMsg);

                        }
                        @Override
                        public void onFailure(int i) {
                            HashMap<String, String> map = new HashMap<>();
                            map.put("type", "0");
                            map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                            map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                            map.put("msg", "错误码：" + i);
                            map.put("houseType", "新房");
                            StatisticUtil.onSpecialEvent("A15904000", map);
                            //如果登录失败 直接打电话
                            if (item != null){
                                CommonUtils.onCallConsultPhone(XFBuildingDongtaiActivity.this, item.workerId,
                                        item.mainNum, item.extNum, item.mobile,
                                        item.mainExtNum);
                            }else{
                                CommonUtils.onCallConsultPhone(XFBuildingDongtaiActivity.this, "", "",
                                        "", "", "");
                            }
                        }
                    });

                    ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
                }

            } else {
                // Without network only a toast is shown; no login state is stored.
                CommonUtils.toast(this, "网络不可用，请检查网络", 2);
            }
        }
    }

    /**
     * 开始聊天
     *
     * @param item
     */
    private void startChat(AgentEntity item, int consultType, String autoSendMsg) {
        // The agent must have a non-empty workerNo, workerId and name, and its state must equal 1;
        // otherwise the user gets a toast and no chat opens.
        if (item == null || TextUtils.isEmpty(item.workerNo) || TextUtils.isEmpty(item.workerId) || TextUtils
                .isEmpty(item.name)) {
            CommonUtils.toast(mContext, "经纪人信息不全", 0);
            return;
        }
        if (item.state != 1) {
            CommonUtils.toast(mContext, "暂时无法联系", 2);
            return;
        }

        // Same house card as startConsulting, plus chat fields. consultType and consultTip come
        // from the caller, and the user id is read from the application context.
        HouseMsgEntity msgEntity = new HouseMsgEntity();
        msgEntity.houseType = "4";
        msgEntity.houseId = String.valueOf(mXFBaseInfoVOEntity.projectId);
        msgEntity.lpId = String.valueOf(mXFBaseInfoVOEntity.houseId);
        msgEntity.price = String.valueOf(mXFBaseInfoVOEntity.baseInfo.avgPriceValue);
        msgEntity.houseImage = mXFBaseInfoVOEntity.baseInfo.frontUrl;
        msgEntity.title = (!TextUtils.isEmpty(mXFBaseInfoVOEntity.baseInfo.tgName)) ? mXFBaseInfoVOEntity
                .baseInfo.tgName : mXFBaseInfoVOEntity.baseInfo.name;
        msgEntity.area = String.valueOf(mXFBaseInfoVOEntity.baseInfo.projectAreaValue);
        msgEntity.areaName = mXFBaseInfoVOEntity.baseInfo.areaName; // 增加楼盘的区域信息
        msgEntity.placeName = mXFBaseInfoVOEntity.baseInfo.placeName;// 增加楼盘的板块信息

        msgEntity.url = Api.WAPS_HOST + "/wap/ysl/" + mXFBaseInfoVOEntity.houseId;
        msgEntity.consultType = consultType; // 自动发送
        msgEntity.consultTip = autoSendMsg; // pc需要的信息，和 自动发送信息一致
        // Non-positive tgId or tgType become empty strings, for example tgId 0 gives "" and tgId
        // 57 gives "57"; an empty tgWorkerId is sent as "".
        msgEntity.tgId = mXFBaseInfoVOEntity.tgId <= 0 ? "" : String.valueOf(mXFBaseInfoVOEntity.tgId);
        msgEntity.tgType = mXFBaseInfoVOEntity.tgType <= 0 ? "" : String.valueOf(mXFBaseInfoVOEntity.tgType);
        msgEntity.sourceClient = "fang-andriod";// pc需要的信息
        msgEntity.sendType = "point-to-point";// pc需要的信息
        msgEntity.tgWorkerId = TextUtils.isEmpty(mXFBaseInfoVOEntity
                .tgWorkerId) ? "" : mXFBaseInfoVOEntity.tgWorkerId;// 楼盘投放经纪人
        msgEntity.userId = String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance()));// 用户ID
        msgEntity.xfStatus = mXFBaseInfoVOEntity.xfStatus;// pc需求

        // Only the first entry of tagsNew is passed to the chat record; with no tags it is an
        // empty string.
        String tagName = "";
        if (item.tagsNew != null && item.tagsNew.size() > 0) {
            tagName = item.tagsNew.get(0);
        }
        // The record's first argument is left null, and the remaining fields are copied from the
        // agent in the constructor's order before the IM module opens the agent consult.
        IMUserRecord record = new IMUserRecord(null, item.workerNo, item.workerId, item.name, item.storePlace, item
                .portrait, item
                .mobile, item.mainNum, item.extNum, item.mainExtNum, tagName);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(XFBuildingDongtaiActivity.this, this, record,
                msgEntity, 2);
    }

    /**
     * viewPager适配器
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        /**
         * Serves the six prebuilt fragments by position instead of creating them in getItem.
         * getPageTitle reads mTitles, so the counts appear once getDynamicListCount has rewritten
         * them.
         */
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when no fragment for that position is
            // already attached. The position-0 statistic therefore fires when that page is first
            // created, not on every visit to the first tab.
            Map<String, String> map = new HashMap<>();
            if (position == 0) {
                StatisticUtil.onSpecialEvent("A24930048");
            }
            return mFragments.get(position);
        }
    }
}
