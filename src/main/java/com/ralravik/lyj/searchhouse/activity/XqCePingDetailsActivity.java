/*
 * Shows a layout evaluation screen. It reads a layout id, a layout description, an optional agent
 * and community info from the launching intent, then fetches the evaluation from the
 * queryLayoutEvaluation endpoint. From the result it fills a score, a styled comment and up to
 * three analysis image and comment pairs. The fetched DataBean is shared state that many click
 * handlers read, while the intent's agent decides whether the bottom bar shows an agent card or an
 * owner entry. Actions that need a signed-in user (consult, chat with agent, sell or rent entrust)
 * store a pending loginType and message, open a half-screen login and resume in onLoginSuccess. IM
 * actions also log into the IM service first and offer a phone consult when that login fails.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseCardInfoEntity;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.h5.CommonH5Activity;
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
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.OnShareListener;
import com.belrario.mobile.share.model.ShareInfo;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.BaseHouseImagesList;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.event.XqHuxingCePingDetailResult;
import com.ralravik.lyj.searchhouse.fragment.XqOwenerFragment;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;
import com.ralravik.lyj.searchhouse.utils.XqCepingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener for the views wired in onBindEvent. It is also a
 * LoginResultManager observer, registered in onCreate and unregistered in onDestroy, so results of
 * the half-screen login come back through onLoginSuccess.
 */
public class XqCePingDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * Values stored in loginType to remember which action to resume after login; onLoginSuccess
     * switches on them, and the default 0 matches no case, so a login with no pending action does
     * nothing here.
     */
    private static final int LOGIN_TYPE_CONSULTING = 1;//在线咨询
    private static final int LOGIN_TYPE_ENTRUST_SELL = 5;//我是业主-我要卖房
    private static final int LOGIN_TYPE_ENTRUST_RENT = 6;//我是业主-我要出租
    private static final int LOGIN_TYPE_CHAT_TO_AGNET = 7;//跳转IM界面-进行登录
    private TextView mTvTitleDesc;
    private TextView mTvScore;
    private MidBlackTextView mTvScoreUnit;
    private TextView mTvScoreContent;
    private TextView mTvDongjingxianTip;
    private ImageView mIvDongjingxian;
    private TextView mTvDongjingxianContent;
    private TextView mTvDongjingfenquTip;
    private ImageView mIvDongjingfenqu;
    private TextView mTvDongjingfenquContent;
    private TextView mTvCaiguangtongfengTip;
    private ImageView mIvCaiguangtongfeng;
    private TextView mTvCaiguangtongfengContent;
    private View vTitleLine;
    private ImageView ivReturn;
    private TextView tvTitle;
    private View lyTitle;
    private ImageView ivConfirm;
    private ImageView ivImgShare;
    private TextView mTvMsgUnRead;
    private ImageView mIvCollection;
    private FrameLayout frameLayout;
    /**
     * Overlay for the loading, no-network and error states; every use is null-checked, and
     * initData creates it.
     */
    private ErrorViewUtil viewUtil;
    View clAgent;
    private TextView tvAgentName;
    private ImageView ivAgentHead;
    private TextView tvAgentScore;
    private TextView tvAgentScoreBelow;
    private ImageView ivAgentCard;
    private ImageView imTag;
    private TextView tvAgentTag;
    private LinearLayout lyXfIm;
    private TextView tvXfImTip;
    private TextView tvWoshiyezhu;
    /**
     * Card saved by the three-argument gotoConsulting before any login prompt, so onLoginSuccess
     * can hand it to the two-argument overload.
     */
    private HouseCardInfoEntity mHouseCardInfoEntity;
    /**
     * Pending action awaiting login. It is set just before each goToHalfLogin call and read only
     * in onLoginSuccess; it is never cleared, so it keeps its last value.
     */
    private int loginType;
    /**
     * Greeting sent into the chat: the caller's message when non-empty, otherwise the card's
     * helloWords.
     */
    private String mAutoSendMsg;
    /**
     * Agent passed in through the intent extras. When present it takes priority over the
     * response's agent for calls and chat, and it alone decides the bottom bar layout.
     */
    private AgentEntity houseCardAgent;

    /**
     * Starts as an empty DataBean rather than null, so the outer null checks pass before data
     * arrives while its nested fields stay null; a successful response replaces it wholesale.
     */
    private XqHuxingCePingDetailResult.DataBean mHuxingCepingEntity = new XqHuxingCePingDetailResult.DataBean();
    /**
     * Bundle.getString returns null for a missing key, so after getIntentData these can be null
     * despite the empty initial value; the request guards layoutId and the share title guards
     * layoutDesc with TextUtils.isEmpty.
     */
    private String layoutId = "";//户型id
    private String layoutDesc = "";//户型描述

    private XQDetailsResult.XQInfo.CommunityBean mCommunityBean;//小区基本信息
    /**
     * Holds the builder of the most recent tip dialog; each tip click replaces it with a new one.
     */
    private XqCepingDialog.Builder builder;

    /**
     * Order matters: extras are read before views are built, and initView binds the views before
     * initData creates the overlay on frameLayout and starts the request whose callback writes
     * into those views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered so onEventMainThread receives UpdateEMMsgEvent; balanced by the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        getIntentData();
        setContentView(R.layout.searchhouse_activity_xq_ceping);
        initView();
        initData();
        LoginResultManager.getInstance().registerObserver(this);
    }

    /**
     * Refreshes the unread badge each time the screen comes back to the front, so counts changed
     * while it was hidden are shown.
     */
    @Override protected void onResume() {
        super.onResume();
        setRedDot();
    }

    /**
     * Copies the four extras into fields; with no extras at all, the fields keep their defaults of
     * empty strings and null agent and community info.
     */
    private void getIntentData() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            layoutId = mBundle.getString("layoutId");
            layoutDesc = mBundle.getString("layoutDesc");
            houseCardAgent = mBundle.getParcelable("houseCardAgent");
            mCommunityBean = mBundle.getParcelable("xqBaseInfo");
        }
    }

    /**
     * Unregisters the login observer and EventBus, then removes the IM login listener that
     * gotoConsulting or gotoChatWithAgent may have installed, so it is detached when the screen
     * goes away.
     */
    @Override protected void onDestroy() {
        LoginResultManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();
        super.onDestroy();
    }

    /**
     * 获取小区户型测评页面接口
     */
    private void getXqHuxingDetailsData() {
        // layoutId is sent as an empty string when null or empty, and userId is added only for a
        // signed-in user.
        Map<String, String> map = new HashMap<>();
        map.put("layoutId", TextUtils.isEmpty(layoutId) ? "" : layoutId);
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            map.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
        }
        // The callback checks isFinishing first so a late response does not touch views. Success
        // needs a non-null response, success set and non-null data; anything else, or a transport
        // error in onError, closes the loading view and shows overlay state 4.
        Util.request("/stewardnew/community/queryLayoutEvaluation", map, new CommonResultCallback<XqHuxingCePingDetailResult>(XqHuxingCePingDetailResult.class) {
            @Override public void onResult(XqHuxingCePingDetailResult response) {
                if (isFinishing()) {
                    return;
                }
                if (viewUtil != null) {
                    viewUtil.onCloseLoading();
                }
                if (response != null && response.success && response.data != null) {
                    // Replaces the shared entity before rendering, so click handlers that read it
                    // afterwards see the loaded data.
                    mHuxingCepingEntity = response.data;
                    onInitXQBaseInfo(true);
                } else {
                    if (viewUtil != null) {
                        viewUtil.onUpdateView(4);
                    }
                }
            }

            @Override public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (viewUtil != null) {
                    viewUtil.onCloseLoading();
                    viewUtil.onUpdateView(4);
                }
            }
        });
    }

    /**
     * Creates the overlay over frameLayout with a retry click that reruns onGetHouseInfoData, then
     * starts the first load; frameLayout must already be bound by initView.
     */
    private void initData() {
        //初始化无网、无数据
        viewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override public void onClick(View v) {
                DSAgent.onClickView(v);
                onGetHouseInfoData();
            }
        });
        onGetHouseInfoData();
    }

    /**
     * Checks connectivity first: when connected it shows the loading view and sends the request;
     * offline it shows overlay state 0 without a request, leaving retry to the overlay click.
     */
    private void onGetHouseInfoData() {
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (viewUtil != null) {
                viewUtil.onShowLoading();
            }
            getXqHuxingDetailsData();
        } else {
            if (viewUtil != null) {
                viewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * 加载户型测评信息 赋值
     */
    private void onInitXQBaseInfo(boolean isUpDataBottomAgent) {
        // Without an evaluation it returns at once, leaving the views as laid out and the bottom
        // bar not updated.
        if (mHuxingCepingEntity == null || mHuxingCepingEntity.evaluation == null) {
            return;
        }
        if (mHuxingCepingEntity.layoutInfo != null) {
            mTvTitleDesc.setText(mHuxingCepingEntity.layoutInfo.desc);
        }
        // String.valueOf writes totalScore as stored, with no rounding or formatting.
        mTvScore.setText(String.valueOf(mHuxingCepingEntity.evaluation.totalScore));
        refreshCePingContent();
        // The three analysis slots take details by position: index 0 fills the mIvDongjingxian
        // pair, 1 the mIvDongjingfenqu pair and 2 the mIvCaiguangtongfeng pair. Each block checks
        // the size against its index, so a list of two fills the first two slots and leaves the
        // third as laid out.
        if (mHuxingCepingEntity.evaluation.homeAnalysis != null && mHuxingCepingEntity.evaluation.homeAnalysis.details != null && mHuxingCepingEntity.evaluation.homeAnalysis.details.size() > 0) {
            XqHuxingCePingDetailResult.DataBean.HomeAnalysisBean.DetailsBeanX detailsBeanX = mHuxingCepingEntity.evaluation.homeAnalysis.details.get(0);
            PictureDisplayerUtil.display(detailsBeanX.pic, mIvDongjingxian);
            mTvDongjingxianContent.setText(detailsBeanX.comment);
        }
        if (mHuxingCepingEntity.evaluation.homeAnalysis != null && mHuxingCepingEntity.evaluation.homeAnalysis.details != null && mHuxingCepingEntity.evaluation.homeAnalysis.details.size() > 1) {
            XqHuxingCePingDetailResult.DataBean.HomeAnalysisBean.DetailsBeanX detailsBeanX = mHuxingCepingEntity.evaluation.homeAnalysis.details.get(1);
            PictureDisplayerUtil.display(detailsBeanX.pic, mIvDongjingfenqu);
            mTvDongjingfenquContent.setText(detailsBeanX.comment);
        }
        if (mHuxingCepingEntity.evaluation.homeAnalysis != null && mHuxingCepingEntity.evaluation.homeAnalysis.details != null && mHuxingCepingEntity.evaluation.homeAnalysis.details.size() > 2) {
            XqHuxingCePingDetailResult.DataBean.HomeAnalysisBean.DetailsBeanX detailsBeanX = mHuxingCepingEntity.evaluation.homeAnalysis.details.get(2);
            PictureDisplayerUtil.display(detailsBeanX.pic, mIvCaiguangtongfeng);
            mTvCaiguangtongfengContent.setText(detailsBeanX.comment);
        }
        // Runs only after a successful load, so until then the bottom bar keeps its layout
        // defaults.
        updateBottomAgent();
    }

    /**
     * Builds the score comment with a bold, black, non-underlined label. With an empty comment the
     * text is just the 4-character label, index is 0 and the span end is min(5, 4) = 4. With
     * comment 好 the text is 得分评价 好 of length 6, so the end is 5 and the span also covers the
     * separating space.
     */
    private void refreshCePingContent() {
        String text = "得分评价";
        if (!TextUtils.isEmpty(mHuxingCepingEntity.evaluation.comment)) {
            text = "得分评价 " + mHuxingCepingEntity.evaluation.comment;
        }
        int index = text.indexOf("得分评价");

        SpannableStringBuilder styledText = new SpannableStringBuilder();
        styledText.append(text);
        styledText.setSpan(new ClickableSpan() {

            @Override public void updateDrawState(TextPaint ds) {
                ds.setColor(Color.parseColor("#000000"));
                ds.setUnderlineText(false);
                ds.setFakeBoldText(true);
            }

            @Override public void onClick(View view) {
            }
        }, index, Math.min(index + 5, text.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvScoreContent.setText(styledText);
        mTvScoreContent.setMovementMethod(LinkMovementMethod.getInstance());//使ClickableSpan能响应点击
    }

    /**
     * Only logins whose target name equals this class name, ignoring case, are acted on; loginType
     * then picks which pending action to resume.
     */
    @Override public void onLoginSuccess(int requestCode, String targetName) {
        if (getClass().getName().equalsIgnoreCase(targetName)) {
            switch (loginType) {
                case LOGIN_TYPE_CONSULTING:
                    // Resumes with the message and card saved by the three-argument gotoConsulting
                    // before the login prompt.
                    gotoConsulting(mAutoSendMsg, mHouseCardInfoEntity);
                    break;
                case LOGIN_TYPE_CHAT_TO_AGNET:
                    gotoChatWithAgent(mAutoSendMsg);
                    break;
                // Same navigation as onMaifang and onZufang in the owner sheet: type 2 for
                // selling, type 1 for renting, with community id and name attached only when
                // layoutInfo is present. Keep both places in step when changing it.
                case LOGIN_TYPE_ENTRUST_SELL:
                    if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).withString("comId", "" + mHuxingCepingEntity.layoutInfo.comId).withString("comName", mHuxingCepingEntity.layoutInfo.comName).navigation();
                    } else {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
                    }
                    break;
                case LOGIN_TYPE_ENTRUST_RENT:
                    if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).withString("comId", "" + mHuxingCepingEntity.layoutInfo.comId).withString("comName", mHuxingCepingEntity.layoutInfo.comName).navigation();
                    } else {
                        ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
                    }
                    break;
            }
        }
    }

    /**
     * Binds every view used later. It must run after setContentView, before initData, which needs
     * frameLayout, and before onResume, which writes mTvMsgUnRead.
     */
    private void initView() {
        mTvTitleDesc = (TextView) findViewById(R.id.tv_title_desc);
        mTvScore = (TextView) findViewById(R.id.tv_score);
        mTvScoreUnit = (MidBlackTextView) findViewById(R.id.tv_score_unit);
        mTvScoreContent = (TextView) findViewById(R.id.tv_score_content);
        mTvDongjingxianTip = (TextView) findViewById(R.id.tv_dongjingxian_tip);
        mIvDongjingxian = (ImageView) findViewById(R.id.iv_dongjingxian);
        mTvDongjingxianContent = (TextView) findViewById(R.id.tv_dongjingxian_content);
        mTvDongjingfenquTip = (TextView) findViewById(R.id.tv_dongjingfenqu_tip);
        mIvDongjingfenqu = (ImageView) findViewById(R.id.iv_dongjingfenqu);
        mTvDongjingfenquContent = (TextView) findViewById(R.id.tv_dongjingfenqu_content);
        mTvCaiguangtongfengTip = (TextView) findViewById(R.id.tv_caiguangtongfeng_tip);
        mIvCaiguangtongfeng = (ImageView) findViewById(R.id.iv_caiguangtongfeng);
        mTvCaiguangtongfengContent = (TextView) findViewById(R.id.tv_caiguangtongfeng_content);

        //标题栏绑定xml
        vTitleLine = findViewById(R.id.title_common_lien);
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // The title bar is a shared layout; this screen fixes its title, hides the collection icon
        // and swaps in dark icons on a white bar below.
        tvTitle.setText("户型测评");
        lyTitle = findViewById(R.id.xq_house_details_title);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        ivImgShare = (ImageView) findViewById(R.id.img_share);
        mTvMsgUnRead = (TextView) findViewById(R.id.tv_msg_un_read);
        mIvCollection = (ImageView) findViewById(R.id.iv_collection);
        mIvCollection.setVisibility(View.GONE);

        //异常页面绑定
        frameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);

        //绑定经纪人
        clAgent = findViewById(R.id.cl_agent);
        tvAgentName = (TextView) findViewById(R.id.tv_name);
        ivAgentHead = (ImageView) findViewById(R.id.iv_agent);
        tvAgentScore = (TextView) findViewById(R.id.tv_scroce);
        tvAgentScoreBelow = (TextView) findViewById(R.id.tv_scroce_below);
        ivAgentCard = (ImageView) findViewById(R.id.iv_agent_card);
        imTag = (ImageView) findViewById(R.id.im_tag1);
        tvAgentTag = (TextView) findViewById(R.id.tv_agent_tag);
        lyXfIm = (LinearLayout) findViewById(R.id.ly_xf_im);
        tvXfImTip = (TextView) findViewById(R.id.tv_xf_im_tip);
        tvWoshiyezhu = (TextView) findViewById(R.id.tv_woshiyezhu);

        // Listeners are attached before any data arrives, so handlers that need data check the
        // entity themselves.
        onBindEvent();
        //设置顶部系统栏的颜色
        vTitleLine.setVisibility(View.VISIBLE);
        ivReturn.setImageResource(R.mipmap.black_return);
        ivConfirm.setImageResource(R.mipmap.common_whitebg_forward_normal_xf);
        ivImgShare.setImageResource(R.mipmap.common_whitebg_message_normal_xf);
        lyTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(R.color.C3).init();
    }

    /**
     * Routes 14 views to onClick. The agent card icon is always wired, but its handler acts only
     * when houseCardAgent is set.
     */
    private void onBindEvent() {
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.es_house_detail_llayout_btn_share).setOnClickListener(this);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        findViewById(R.id.ly_xf_phone).setOnClickListener(this);
        findViewById(R.id.iv_agent_card).setOnClickListener(this);
        findViewById(R.id.ly_xf_im).setOnClickListener(this);
        findViewById(R.id.tv_title_desc).setOnClickListener(this);
        findViewById(R.id.tv_dongjingxian_tip).setOnClickListener(this);
        findViewById(R.id.tv_dongjingfenqu_tip).setOnClickListener(this);
        findViewById(R.id.tv_caiguangtongfeng_tip).setOnClickListener(this);
        findViewById(R.id.tv_woshiyezhu).setOnClickListener(this);
        findViewById(R.id.iv_dongjingxian).setOnClickListener(this);
        findViewById(R.id.iv_dongjingfenqu).setOnClickListener(this);
        findViewById(R.id.iv_caiguangtongfeng).setOnClickListener(this);
    }

    /**
     * DSAgent records every click first; the branch is then chosen by view id.
     */
    @Override public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.es_house_detail_llayout_btn_share) {
            // This view opens the message list route with an empty bundle; the share sheet is on
            // iv_confirm.
            ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", new Bundle());
        } else if (v.getId() == R.id.ly_xf_phone) {//拨打经纪人、400电话
            // Phone choice in priority order: the intent's agent, then the response's agentInfo,
            // then the fallback number from resource tell_phone_400.
            if (mHuxingCepingEntity == null) {
                return;
            }
            if (houseCardAgent != null) {
                CommonUtils.onCallAgentPhone(this, houseCardAgent.mainNum, houseCardAgent.extNum, houseCardAgent.mobile, houseCardAgent.mainExtNum);
            } else if (mHuxingCepingEntity.agentInfo != null) {
                CommonUtils.onCallAgentPhone(this, mHuxingCepingEntity.agentInfo.mainNum, mHuxingCepingEntity.agentInfo.extNum, mHuxingCepingEntity.agentInfo.mobile, mHuxingCepingEntity.agentInfo.mainExtNum);
            } else {
                CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
            }
        } else if (v.getId() == R.id.ly_xf_im) {//im
            if (mHuxingCepingEntity == null) {
                return;
            }
            // The greeting embeds the layout description, or an empty string before layoutInfo is
            // loaded. With an intent agent it goes to gotoChatWithAgent; otherwise to
            // gotoConsulting with an empty hint and the response card.
            String message = String.format("您好，我想了解一下%s这个户型。", mHuxingCepingEntity.layoutInfo != null ? mHuxingCepingEntity.layoutInfo.desc : "");
            if (houseCardAgent != null) {
                gotoChatWithAgent(message);
            } else {
                gotoConsulting("", message, mHuxingCepingEntity.cardInfo);
            }
        } else if (v.getId() == R.id.iv_agent_card) {
            if (houseCardAgent != null) {
                Bundle bundle = new Bundle();
                // Opens the agent qualification page, built from WAPS_HOST and the agent's
                // workerId, with sharing turned off.
                bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", houseCardAgent.workerId));
                bundle.putString("title", "经纪人执业认证");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(this, bundle, true);
            }
        } else if (v.getId() == R.id.iv_confirm) {
            // Sharing needs communityInfo from the response, so before a successful load this
            // click does nothing.
            if (mHuxingCepingEntity == null || mHuxingCepingEntity.communityInfo == null) {
                return;
            }
            // Title example: community name A and layoutDesc 3室 give A 3室户型测评结果; a null or empty
            // layoutDesc gives just A.
            String title = TextUtils.isEmpty(layoutDesc) ? mHuxingCepingEntity.communityInfo.name : (mHuxingCepingEntity.communityInfo.name + " " + layoutDesc + "户型测评结果");
            String imgRl = mHuxingCepingEntity.layoutInfo != null && mHuxingCepingEntity.layoutInfo.images != null && mHuxingCepingEntity.layoutInfo.images.size() > 0 ? mHuxingCepingEntity.layoutInfo.images.get(0) : "";
            // The first layout image gets a 374 by 206 thumbnail suffix from thunBinImg; with no
            // images the image URL stays empty.
            imgRl = !TextUtils.isEmpty(imgRl) ? imgRl + CommonUtils.thunBinImg(BaseApplication.getInstance(), 374, 206) : "";

            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(title);
            shareInfo.setTargetUrl(Api.WAPS_HOST);
            // The mini-program path carries the community id from layoutInfo, empty when
            // layoutInfo is absent, and the layoutId taken from the intent.
            String path = String.format(Locale.CHINA, "/subPages/xq/evaluation?source=lyj&xqId=%s&layoutId=%s", mHuxingCepingEntity.layoutInfo != null ? mHuxingCepingEntity.layoutInfo.comId + "" : "", layoutId);
            shareInfo.setMiniPath(path);
            shareInfo.setContentType(5);
            shareInfo.setAppName(getString(R.string.app_name));
            if (!CommonUtils.isOnLineRelease()) {
                shareInfo.setMiniType(2);
            } else {
                shareInfo.setMiniType(0);
            }
            shareInfo.setImageUrl(imgRl);
            shareInfo.setResource(R.mipmap.ic_share_logo);
            shareInfo.setSummary(" " + shareInfo.getTargetUrl());
            // Each share outcome only shows a long toast; no state changes.
            CommonUtils.shareInfoByType(XqCePingDetailsActivity.this, 1, shareInfo, new OnShareListener() {//分享
                @Override public void onCancel(int shareTye, String msg) {
                    CommonUtils.toast(BaseApplication.getInstance(), "分享取消", Toast.LENGTH_LONG);
                }

                @Override public void onComplete(int shareTye, String msg) {
                    CommonUtils.toast(BaseApplication.getInstance(), "分享成功", Toast.LENGTH_LONG);
                }

                @Override public void onError(int shareTye, String msg) {
                    CommonUtils.toast(BaseApplication.getInstance(), "分享失败", Toast.LENGTH_LONG);
                }
            });
        } else if (v.getId() == R.id.tv_title_desc) {
            // Tapping the title description closes the screen, the same as the return button.
            this.finish();
        } else if (v.getId() == R.id.tv_dongjingxian_tip) {
            // The three tip branches differ only in title and body text; each left button handler
            // does nothing here.
            builder = new XqCepingDialog.Builder(XqCePingDetailsActivity.this);
            builder.setTitleStr("什么是动静线");
            builder.setBodysStr("在选择户型的时候，我们一定要尽量避免动线交叉问题。那什么是动线呢？\n\n动线是指人们在户内活动的路线，动线流畅与否会影响到居住的品质。户内主要动线有三类，分别是居住动线、家务动线、来客动线。\n\n好的动线：入户门进客厅、卧室、厨房的三条条线不会交叉；\n\n而差的动线，各条动线之间有交叉，比如：进厨房要穿过客厅，进卧室要穿过客厅，进餐厅要穿过客厅，客厅都成公共走廊了，另外进生活阳台要穿过主卧等等。这样的户型在居住时会给人带来很大的不便。");
            builder.setLeftbtnStr("我知道了");
            builder.setOnClickListener(new XqCepingDialog.DialogOnItemClickListener() {
                @Override public void leftClick() {
                }
            });
            builder.create().show();
        } else if (v.getId() == R.id.tv_dongjingfenqu_tip) {
            builder = new XqCepingDialog.Builder(XqCePingDetailsActivity.this);
            builder.setTitleStr("什么是动静分区");
            builder.setBodysStr("在选择户型的时候，动静分区也是需要考虑的重要因素。\n\n动区是人们活动较为频繁的区域，应该靠近入户门设置，比如：客厅、餐厅、厨房、次卫等。\n\n而静区主要供居住者休息，相对比较安静，应当尽量布置在户型内侧，比如：卧室、书房、主卫等。\n\n动静分离，一方面使会客、娱乐或者进行家务的人能够放心活动，另一方面也不会过多打扰休息、学习的人，减少相互之间的干扰。");
            builder.setLeftbtnStr("我知道了");
            builder.setOnClickListener(new XqCepingDialog.DialogOnItemClickListener() {
                @Override public void leftClick() {
                }
            });
            builder.create().show();
        } else if (v.getId() == R.id.tv_caiguangtongfeng_tip) {
            builder = new XqCepingDialog.Builder(XqCePingDetailsActivity.this);
            builder.setTitleStr("什么是采光通风");
            builder.setBodysStr("选择户型的时候，采光和通风都是大家比较关心的问题。\n\n要保证户型具有良好的通透性能，户型必须满足以下要求：\n\n首先要求户型比较方正；其次户型最好有两面可以采光和通风，相对两面采光通风最佳（如南北、东西）， 第三是相邻两面采光（如东和南、南和西、西和北等），而只有一面采光通风效果最差。另外厨房厕所是湿气比较重的两个区域，要尽量做到独立采光通风，也就是避免暗厨暗卫。");
            builder.setLeftbtnStr("我知道了");
            builder.setOnClickListener(new XqCepingDialog.DialogOnItemClickListener() {
                @Override public void leftClick() {
                }
            });
            builder.create().show();
        } else if (v.getId() == R.id.iv_dongjingxian) {
            // Opens the zoom viewer on the single picture of detail 0, wrapped in a one-item list
            // at position 0. The size check mirrors onInitXQBaseInfo, so tapping a slot that was
            // never filled does nothing.
            if (mHuxingCepingEntity != null && mHuxingCepingEntity.evaluation != null && mHuxingCepingEntity.evaluation.homeAnalysis != null && mHuxingCepingEntity.evaluation.homeAnalysis.details != null && mHuxingCepingEntity.evaluation.homeAnalysis.details.size() > 0) {
                XqHuxingCePingDetailResult.DataBean.HomeAnalysisBean.DetailsBeanX detailsBeanX = mHuxingCepingEntity.evaluation.homeAnalysis.details.get(0);

                ArrayList<BaseHouseImagesList.BaseHouseImages> houseImages = new ArrayList<>();
                BaseHouseImagesList.BaseHouseImages mBaseHouseImagesList = new BaseHouseImagesList.BaseHouseImages();
                mBaseHouseImagesList.setHttpsUrl(detailsBeanX.pic);
                houseImages.add(mBaseHouseImagesList);

                //跳转到图片查看页
                Intent intent = new Intent(this, HouseZoomInPhotoActivity.class);
                intent.putParcelableArrayListExtra("images", houseImages);
                intent.putExtra("currentImagePosition", 0);
                intent.putExtra("NEW_HOUSE", 6);//户型测评
                startActivity(intent);
            }
        } else if (v.getId() == R.id.iv_dongjingfenqu) {
            // Same as above for detail 1; needs at least two details.
            if (mHuxingCepingEntity != null && mHuxingCepingEntity.evaluation != null && mHuxingCepingEntity.evaluation.homeAnalysis != null && mHuxingCepingEntity.evaluation.homeAnalysis.details != null && mHuxingCepingEntity.evaluation.homeAnalysis.details.size() > 1) {
                XqHuxingCePingDetailResult.DataBean.HomeAnalysisBean.DetailsBeanX detailsBeanX = mHuxingCepingEntity.evaluation.homeAnalysis.details.get(1);

                ArrayList<BaseHouseImagesList.BaseHouseImages> houseImages = new ArrayList<>();
                BaseHouseImagesList.BaseHouseImages mBaseHouseImagesList = new BaseHouseImagesList.BaseHouseImages();
                mBaseHouseImagesList.setHttpsUrl(detailsBeanX.pic);
                houseImages.add(mBaseHouseImagesList);

                //跳转到图片查看页
                Intent intent = new Intent(this, HouseZoomInPhotoActivity.class);
                intent.putParcelableArrayListExtra("images", houseImages);
                intent.putExtra("currentImagePosition", 0);
                intent.putExtra("NEW_HOUSE", 6);//户型测评
                startActivity(intent);
            }
        } else if (v.getId() == R.id.iv_caiguangtongfeng) {
            // Same for detail 2; needs at least three details.
            if (mHuxingCepingEntity != null && mHuxingCepingEntity.evaluation != null && mHuxingCepingEntity.evaluation.homeAnalysis != null && mHuxingCepingEntity.evaluation.homeAnalysis.details != null && mHuxingCepingEntity.evaluation.homeAnalysis.details.size() > 2) {
                XqHuxingCePingDetailResult.DataBean.HomeAnalysisBean.DetailsBeanX detailsBeanX = mHuxingCepingEntity.evaluation.homeAnalysis.details.get(2);

                ArrayList<BaseHouseImagesList.BaseHouseImages> houseImages = new ArrayList<>();
                BaseHouseImagesList.BaseHouseImages mBaseHouseImagesList = new BaseHouseImagesList.BaseHouseImages();
                mBaseHouseImagesList.setHttpsUrl(detailsBeanX.pic);
                houseImages.add(mBaseHouseImagesList);

                //跳转到图片查看页
                Intent intent = new Intent(this, HouseZoomInPhotoActivity.class);
                intent.putParcelableArrayListExtra("images", houseImages);
                intent.putExtra("currentImagePosition", 0);
                intent.putExtra("NEW_HOUSE", 6);//户型测评
                startActivity(intent);
            }
        } else if (v.getId() == R.id.tv_woshiyezhu) {//我是业主
            // Needs layoutInfo for the community id, so before data loads this entry does nothing.
            // It logs a statistic event, shows the owner sheet and then attaches its listener.
            if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                //埋点
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("comId", String.valueOf(mHuxingCepingEntity.layoutInfo.comId));
                StatisticUtil.onSpecialEvent("A04920320", hashMap);
                XqOwenerFragment mXqOwenerFragment = XqOwenerFragment.newInstance();
                mXqOwenerFragment.show(getSupportFragmentManager(), "XqOwenerFragment");
                mXqOwenerFragment.setOnOwenerItemSelectListener(new XqOwenerFragment.OnOwenerItemSelectListener() {
                    // Estimate option: opens EstimateHouseActivity, with community id and name
                    // when layoutInfo is present, then closes the sheet; it needs no login.
                    @Override public void onGujia() {
                        if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("comId", String.valueOf(mHuxingCepingEntity.layoutInfo.comId));
                            StatisticUtil.onSpecialEvent("A65477376", hashMap);
                        }
                        if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("comId", "" + mHuxingCepingEntity.layoutInfo.comId);
                            bundle.putString("comName", mHuxingCepingEntity.layoutInfo.comName);
                            IntentUtil.gotoActivity(XqCePingDetailsActivity.this, EstimateHouseActivity.class, bundle);
                        } else {
                            IntentUtil.gotoActivity(XqCePingDetailsActivity.this, EstimateHouseActivity.class);
                        }
                        mXqOwenerFragment.dismiss();
                    }

                    // Sell option: signed-in users go straight to the entrust form with type 2;
                    // others get the half-screen login with LOGIN_TYPE_ENTRUST_SELL pending, which
                    // onLoginSuccess resumes. The sheet is dismissed in both cases.
                    @Override public void onMaifang() {
                        if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("comId", String.valueOf(mHuxingCepingEntity.layoutInfo.comId));
                            StatisticUtil.onSpecialEvent("A98898432", hashMap);
                        }
                        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                            if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).withString("comId", "" + mHuxingCepingEntity.layoutInfo.comId).withString("comName", mHuxingCepingEntity.layoutInfo.comName).navigation();
                            } else {
                                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
                            }
                        } else {
                            loginType = LOGIN_TYPE_ENTRUST_SELL;
                            LoginResultManager.getInstance().goToHalfLogin(XqCePingDetailsActivity.this, XqCePingDetailsActivity.this, "", "");
                        }
                        mXqOwenerFragment.dismiss();
                    }

                    // Rent option: same flow as onMaifang, with type 1 and
                    // LOGIN_TYPE_ENTRUST_RENT.
                    @Override public void onZufang() {
                        if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("comId", String.valueOf(mHuxingCepingEntity.layoutInfo.comId));
                            StatisticUtil.onSpecialEvent("A58109184", hashMap);
                        }
                        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                            if (mHuxingCepingEntity != null && mHuxingCepingEntity.layoutInfo != null) {
                                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).withString("comId", "" + mHuxingCepingEntity.layoutInfo.comId).withString("comName", mHuxingCepingEntity.layoutInfo.comName).navigation();
                            } else {
                                ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 1).navigation();
                            }
                        } else {
                            loginType = LOGIN_TYPE_ENTRUST_RENT;
                            LoginResultManager.getInstance().goToHalfLogin(XqCePingDetailsActivity.this, XqCePingDetailsActivity.this, "", "");
                        }
                        mXqOwenerFragment.dismiss();
                    }

                    @Override public void onCancle() {
                        mXqOwenerFragment.dismiss();
                    }
                });
            }
        }
    }

    /**
     * 激活im消息界面更新未读消息
     */
    @Subscribe public void onEventMainThread(UpdateEMMsgEvent mUpdateEMMsgEvent) {
        // Events without isUpdateMsg set are ignored.
        if (mUpdateEMMsgEvent.isUpdateMsg) {
            //更新易聊未读消息的总数
            setRedDot();
        }
    }

    /**
     * 更新消息红点
     */
    private void setRedDot() {
        // The badge shows the sum of both unread counters, for example 3 and 2 show 5; a sum of 0
        // hides it.
        int unReadMsgCount = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (unReadMsgCount > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText("" + unReadMsgCount);
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }

    /**
     * 在线咨询
     */
    void gotoConsulting(String hint, String msg, final HouseCardInfoEntity cardInfoEntity) {
        // Picks the auto-send message: msg when non-empty, otherwise the card's helloWords.
        // Message and card are stored in fields before the login check because onLoginSuccess
        // replays them after a login prompt.
        if (!TextUtils.isEmpty(msg)) {
            mAutoSendMsg = msg;
        } else {
            mAutoSendMsg = cardInfoEntity.helloWords;
        }
        mHouseCardInfoEntity = cardInfoEntity;
        // Login is checked before the network. The consult goes ahead only when isNetWorkAvailable
        // returns true; otherwise a network-error toast is shown.
        if (!UserInfoUtil.isLogin(mContext)) {
            // hint goes to the half-screen login; the click handler passes an empty one.
            loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(this, this, hint, "");
        } else if (NetWorkUtil.isNetWorkAvailable(this)) {
            // An IM session that is already open goes straight to the two-argument overload;
            // otherwise a listener is installed first and imLogin is started, so the flow
            // continues in onSucceed or falls back in onFailure.
            boolean isImlogin = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
            if (isImlogin) {
                gotoConsulting(msg, cardInfoEntity);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        //易聊登录成功埋点
                        HashMap<String, String> stringHashMap = new HashMap<>();
                        // Both outcomes log the same event id with type 1 or 0, the user id, IM
                        // id, a message and houseType 户型; only type and message differ.
                        stringHashMap.put("type", "1");//成功1，失败0
                        stringHashMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        stringHashMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        stringHashMap.put("msg", "成功");
                        stringHashMap.put("houseType", "户型");
                        StatisticUtil.onSpecialEvent("A15904000", stringHashMap);
                        gotoConsulting(msg, cardInfoEntity);
                    }
                    @Override
                    public void onFailure(final int errCode) {
                        //易聊登录失败埋点
                        HashMap<String, String> stringHashMap = new HashMap<>();
                        stringHashMap.put("type", "0");//成功1，失败0
                        stringHashMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        stringHashMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        stringHashMap.put("msg", "错误码：" + errCode);
                        stringHashMap.put("houseType", "户型");
                        StatisticUtil.onSpecialEvent("A15904000", stringHashMap);
                        // On IM login failure a phone consult is offered instead, with the
                        // response's agent when there is one, or blanks otherwise.
                        if (mHuxingCepingEntity.agentInfo != null) {
                            AgentEntity agentEntity = mHuxingCepingEntity.agentInfo;
                            CommonUtils.onCallConsultPhone(XqCePingDetailsActivity.this, agentEntity.workerId, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(XqCePingDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }

        } else {
            // Signed in but offline: only a toast is shown.
            CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
        }
    }

    /**
     * 登录成功后-跳转IM
     */
    void gotoConsulting(String msg, HouseCardInfoEntity cardInfoEntity) {
        // Chooses the conversion by houseTypeNum: 2 uses covertCardInfo2ESFEntity, 3 uses
        // covertCardInfo2XQEntity. Any other value, or a null card, opens nothing. Both branches
        // pass the response's agentInfo, not the intent's agent.
        if (cardInfoEntity != null) {
            if (cardInfoEntity.houseTypeNum == 2) {
                IMConsultUtil util = new IMConsultUtil(IMConsultUtil.covertCardInfo2ESFEntity(cardInfoEntity), msg);
                util.gotoConsulting(XqCePingDetailsActivity.this, mHuxingCepingEntity.agentInfo);
            } else if (cardInfoEntity.houseTypeNum == 3) {//小区
                IMConsultUtil util = new IMConsultUtil(IMConsultUtil.covertCardInfo2XQEntity(cardInfoEntity), msg);
                util.gotoConsulting(XqCePingDetailsActivity.this, mHuxingCepingEntity.agentInfo);
            }
        }
    }

    void gotoChatWithAgent(String msg) {
        // Same message rule as gotoConsulting, but helloWords comes from the response card; the
        // catch turns any failure while reading it, such as a null card, into an empty message.
        if (!TextUtils.isEmpty(msg)) {
            mAutoSendMsg = msg;
        } else {
            try {
                mAutoSendMsg = mHuxingCepingEntity.cardInfo.helloWords;
            } catch (Exception e) {
                mAutoSendMsg = "";
            }
        }
        // Unlike gotoConsulting, no card is saved before login; onLoginSuccess replays with
        // mAutoSendMsg only.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CHAT_TO_AGNET;
            LoginResultManager.getInstance().goToHalfLogin(this, XqCePingDetailsActivity.this, "", "");
        } else if (NetWorkUtil.isNetWorkAvailable(XqCePingDetailsActivity.this)) {
            // With an open IM session the chat starts at once; otherwise the listener below is
            // installed before imLogin, and on success it repeats the agent check and chat start.
            // The chat goes to the intent's agent when present, else the response's agentInfo;
            // with neither, a toast says no agent is available.
            boolean isImlogin = ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn();
            if (isImlogin) {
                if (mHuxingCepingEntity.agentInfo == null && houseCardAgent == null) {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应", 2);
                } else {
                    IMConsultUtil util = new IMConsultUtil();
                    util.startChatWithAgent(XqCePingDetailsActivity.this, IMConsultUtil.covertCardInfo2XQEntity(mHuxingCepingEntity.cardInfo), houseCardAgent == null ? mHuxingCepingEntity.agentInfo : houseCardAgent, mAutoSendMsg);
                }
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        //易聊登录成功埋点
                        HashMap<String, String> stringHashMap = new HashMap<>();
                        stringHashMap.put("type", "1");//成功1，失败0
                        stringHashMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        stringHashMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        stringHashMap.put("msg", "成功");
                        // houseType is 小区 here versus 户型 in gotoConsulting, so the two entry
                        // points log different values.
                        stringHashMap.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A15904000", stringHashMap);
                        if (mHuxingCepingEntity.agentInfo == null && houseCardAgent == null) {
                            CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应", 2);
                        } else {
                            IMConsultUtil util = new IMConsultUtil();
                            util.startChatWithAgent(XqCePingDetailsActivity.this, IMConsultUtil.covertCardInfo2XQEntity(mHuxingCepingEntity.cardInfo), houseCardAgent == null ? mHuxingCepingEntity.agentInfo : houseCardAgent, mAutoSendMsg);
                        }
                    }
                    @Override
                    public void onFailure(final int errCode) {
                        //易聊登录失败埋点
                        HashMap<String, String> stringHashMap = new HashMap<>();
                        stringHashMap.put("type", "0");//成功1，失败0
                        stringHashMap.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        stringHashMap.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        stringHashMap.put("msg", "错误码：" + errCode);
                        stringHashMap.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A15904000", stringHashMap);
                        // Same phone fallback as in gotoConsulting.
                        if (mHuxingCepingEntity.agentInfo != null) {
                            AgentEntity agentEntity = mHuxingCepingEntity.agentInfo;
                            CommonUtils.onCallConsultPhone(XqCePingDetailsActivity.this, agentEntity.workerId, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                        } else {
                            CommonUtils.onCallConsultPhone(XqCePingDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }

        } else {
            CommonUtils.toast(XqCePingDetailsActivity.this, getString(R.string.network_wifi_error_content), 2);
        }
    }

    /**
     * 更新底部经纪人显示信息
     */
    private void updateBottomAgent() {
        // Only the intent's agent drives this bar; the response's agentInfo is not used. It is
        // kept in a final local so the click listener below can read it.
        final AgentEntity entity = houseCardAgent;
        if (entity != null) {
            PictureDisplayerUtil.display(entity.portrait, ivAgentHead, R.mipmap.default_agent, R.mipmap.default_agent);

            tvAgentName.setText(entity.name);
            // A score of 0 or less shows the default 5.0; a positive score shows as stored, with 分
            // appended in the upper text.
            tvAgentScore.setText(entity.score > 0 ? (entity.score + "分") : "5.0分");
            tvAgentScoreBelow.setText(entity.score > 0 ? String.valueOf(entity.score) : "5.0");

            clAgent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Without a workerId the agent page URL cannot be built, so a toast is shown
                    // instead.
                    if (TextUtils.isEmpty(entity.workerId)) {
                        CommonUtils.toast(mContext, "暂时无法查看", 2);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + entity.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(mContext, bundle, true);
                }
            });

            ivAgentCard.setVisibility(View.VISIBLE);

            //经纪人标签
            if (entity.tagsNew != null && entity.tagsNew.size() > 0) {
                imTag.setVisibility(View.VISIBLE);
                // Only the first tag picks the badge image; several labels share one image, and an
                // unrecognised label hides the badge.
                switch (entity.tagsNew.get(0)) {
                    case "正能量之星":
                        imTag.setBackgroundResource(R.mipmap.esf_detail_tag6);
                        break;
                    case "学区专家":
                        imTag.setBackgroundResource(R.mipmap.esf_detail_tag5);
                        break;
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
                    case "片区TOPSALES":
                    case "片区之星":
                        imTag.setBackgroundResource(R.mipmap.esf_detail_tag4);
                        break;
                    default:
                        imTag.setVisibility(View.GONE);
                        break;
                }
                // Both branches end with the upper score shown and the lower one hidden, so the
                // tag does not change which score text is visible.
                tvAgentScore.setVisibility(View.VISIBLE);
                tvAgentScoreBelow.setVisibility(View.GONE);
            } else {
                imTag.setVisibility(View.GONE);
                tvAgentScore.setVisibility(View.VISIBLE);
                tvAgentScoreBelow.setVisibility(View.GONE);
            }

            // With an agent, the agent card replaces the owner entry and its tip, and the IM
            // button gets 13dp vertical padding.
            clAgent.setVisibility(View.VISIBLE);
            tvWoshiyezhu.setVisibility(View.GONE);
            tvXfImTip.setVisibility(View.GONE);
            int padding = DeviceUtil.dip2px(BaseApplication.getInstance(), 13);
            lyXfIm.setPadding(0, padding, 0, padding);

        } else {
            // Without an agent, the owner entry and tip show instead and the IM button padding
            // shrinks to 7dp.
            clAgent.setVisibility(View.GONE);
            tvWoshiyezhu.setVisibility(View.VISIBLE);
            tvXfImTip.setVisibility(View.VISIBLE);
            int padding = DeviceUtil.dip2px(BaseApplication.getInstance(), 7);
            lyXfIm.setPadding(0, padding, 0, padding);
        }
    }

}
