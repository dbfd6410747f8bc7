/*
 * Shows a layout analysis report for one second-hand listing and lets the user call or chat with
 * an agent from it. The house id, the listing and an optional agent come in as intent extras.
 * onCreate binds the views, registers for login results and requests the analysis by house id. A
 * successful response is stored in resultBean and drives onInitBaseInfo, which fills the scores,
 * comment, pictures, tags and detail sections and then the bottom agent bar. Chat actions first
 * need an app login, then an IM session; an app login finishes in onLoginSuccess, which reads back
 * the stored message, agent and loginType.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.common.widget.PositionScrollView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.EsfHuXingTagAdapter;
import com.belrario.common.widget.GridItemDecoration;
import com.ralravik.lyj.searchhouse.event.ESFHuxingCepingResult;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

//二手房户型详情
public class EsfHuXingCePingDetailsActivity extends BaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener {

    private ImageView mIvReturn;
    private MidBlackTextView mTvTitle;
    private ImageView mIvDongjingxian;
    private TextView mTvDongjingxianContent;
    private ImageView mIvDongjingfenqu;
    private TextView mTvDongjingfenquContent;
    private ImageView mIvCaiguangtongfeng;
    private TextView mTvCaiguangtongfengContent;
    private RelativeLayout mRLayoutContent;
    private RecyclerView mRvTags;
    // 户型图
    private ImageView mIvContentPic;
    private FrameLayout mlyContentPic;
    // 户型评分
    private LinearLayout mLyContent;
    private TextView mTvHxScore;
    private TextView mTvHxScoreText;
    private SeekBar mSeekBarKongjian;
    private TextView mTvKongjianScore;
    private SeekBar mSeekBarTongtou;
    private TextView mTvTongtouScore;
    private SeekBar mSeekBarFangwu;
    private TextView mTvFangwuScore;
    private TextView mTvScoreContent;
    private RelativeLayout mLyScoreContent;
    private PositionScrollView mPsView;
    private MidBlackTextView mTvTitleDesc;
    private TextView mTvSubtitleDesc;
    private LinearLayout mButtonLlayout;
    private LinearLayout mLyHouseDetailNomarlLayout;
    private LinearLayout mLyHouseDetailTxtConsult;
    private ImageView mIvHouseDetailTxtConsult;
    private TextView mTvHouseDetailTxtConsult;
    private TextView mEsHouseDetailTxtTelPhone;
    private LinearLayout mLyHouseDetail400;
    private FrameLayout mNoDataFLayout;
    /**
     * Listing passed in the intent; its layoutAnalysisScore feeds the score views and its esf and
     * agents feed the header, chat and call actions. It stays null if the extra is absent.
     */
    private NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity;

    private ImageView mIvAgentCard;
    private ConstraintLayout mClAgent;
    private CircleImageView mIvAgent;
    private TextView tvAgentEdTag;
    private ImageView mImTag1;
    private TextView mTvName;
    private TextView mTvScroce;
    private TextView mTvScroceBelow;

    /**
     * Analysis result from the network request; it is null until a successful response arrives,
     * and onInitBaseInfo does nothing while it is null.
     */
    private ESFHuxingCepingResult.DataBean.ResultBean resultBean;

    /**
     * Message to send once chat can start; it is stored before any login step so that
     * onLoginSuccess can resume with it.
     */
    private String mAutoSendMsg;
    /**
     * Agent stored together with mAutoSendMsg, for the same resume after login.
     */
    private AgentEntity mCurrentAgent;
    /**
     * Chooses which chat flow onLoginSuccess resumes. It is set only when a login is started, and
     * it stays 0 if no login was ever started, in which case onLoginSuccess does nothing.
     */
    private int loginType;
    private static final int LOGIN_TYPE_CONSULTING = 1; // 登录成功后立刻聊天
    private static final int LOGIN_TYPE_CHAT_TO_AGNET= 7; // 登录成功后聊天至当前经纪人

    /**
     * First entry of the listing's agents, set in updateBottomAgent; the agent card uses it when
     * houseCardAgent is null, so it is null before the analysis loads.
     */
    private AgentEntity bottomAgent;
    /**
     * Agent passed in the intent; wherever the code picks an agent, this one comes first, ahead of
     * the listing's agents.
     */
    private AgentEntity houseCardAgent;
    private String houseId;
    /**
     * Detail level sent with every statistics event from this page; onInitBaseInfo switches it to
     * "详细" once the response has at least one detail section.
     */
    private String type = "简易";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentData comes before initView and the request, so houseId is ready when
        // getHuxinInfo sends it; setContentView must precede initView or findViewById would return
        // null.
        super.onCreate(savedInstanceState);
        getIntentData();
        setContentView(R.layout.searchhouse_activity_esf_huxing_ceping);
        initView();

        // Registers this activity for login results so that a half-screen login started here can
        // resume the pending chat in onLoginSuccess.
        LoginResultManager.getInstance().registerObserver(this);

        // Runs last, because its callback writes to views that initView has only just bound.
        getHuxinInfo();
    }

    private void getIntentData() {
        // Reads all three extras with no default, so any missing key leaves its field null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            houseId = extras.getString("houseId");
            houseCardAgent = extras.getParcelable("houseCardAgent");
            esfItemEntity = extras.getParcelable("esfItemEntity");
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the observer registration from onCreate and clears the IM login listener set by
        // the chat flows, so neither calls back into this activity after it is destroyed.
        LoginResultManager.getInstance().unregisterObserver(this);
        //移除hx登录监听
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).removeHxLoginListener();
        super.onDestroy();
    }

    private void onInitBaseInfo() {
        // Guards against being called before a response arrives; getHuxinInfo sets resultBean just
        // before calling this.
        if (resultBean == null) {
            return;
        }
        if (esfItemEntity != null && esfItemEntity.esf != null) {
            mTvTitleDesc.setText(esfItemEntity.esf.comName);

            StringBuilder descInfo = new StringBuilder();
            // The room/parlor/toilet prefix is skipped only when room and parlor are both 0. For
            // example, 2 rooms, 1 parlor and 1 toilet give "2室1厅1卫/" ahead of the area, while 0
            // rooms and 0 parlors leave only the area and "m²".
            if (esfItemEntity.esf.room != 0 || esfItemEntity.esf.parlor != 0) {
                descInfo.append(String.format(Locale.CHINA, "%d室%d厅%d卫/", esfItemEntity.esf.room, esfItemEntity.esf.parlor, esfItemEntity.esf.toilet));
            }
            descInfo.append(String.format("%sm²", HouseUtil.formantDot(esfItemEntity.esf.buildingArea)));

            mTvSubtitleDesc.setText(descInfo.toString());
        }


        // Scores come from the listing's layoutAnalysisScore, while the comment, pictures, tags
        // and details come from resultBean.
        refreshScore();
        refreshCePingContent();

        if (!TextUtils.isEmpty(resultBean.layoutImageUrl)) {
            PictureDisplayerUtil.display(resultBean.layoutImageUrl, mIvContentPic);
            // Sets the picture frame to a 4:3 box whose width is the screen minus 30dp. On a
            // 1080px screen at density 3 that is (1080 - 90) * 3 / 4 = 742px, since integer
            // division drops the .5.
            mlyContentPic.getLayoutParams().height = (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 30f)) * 3 / 4;
            mlyContentPic.setVisibility(View.VISIBLE);
            CommonUtils.setShadowDrawable(mlyContentPic, 4, "#0F000000", 5, 0, 0);
        }

        refreshTags();
        // Detail sections are shown only when the list has at least one entry; otherwise
        // mLyContent keeps its layout visibility and type stays "简易".
        if (resultBean.analysisResult != null && resultBean.analysisResult.homeAnalysis != null && resultBean.analysisResult.homeAnalysis.details != null && resultBean.analysisResult.homeAnalysis.details.size() > 0) {
            type = "详细";
            for (ESFHuxingCepingResult.DataBean.ResultBean.AnalysisResultBean.HomeAnalysisBean.DetailsBean detailsBean : resultBean.analysisResult.homeAnalysis.details) {
                // Type 1 fills the first section and type 2 the second; any other non-null type
                // goes to the third. A later entry with the same type overwrites an earlier one,
                // and null entries are skipped.
                if (detailsBean != null && detailsBean.type == 1) {
                    if (!TextUtils.isEmpty(detailsBean.pic)) {
                        PictureDisplayerUtil.display(detailsBean.pic, mIvDongjingxian);
                        mIvDongjingxian.getLayoutParams().height = (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 30f)) * 3 / 4;
                        mIvDongjingxian.setVisibility(View.VISIBLE);
                    }
                    mTvDongjingxianContent.setText(detailsBean.comment);
                } else if (detailsBean != null && detailsBean.type == 2) {
                    if (!TextUtils.isEmpty(detailsBean.pic)) {
                        PictureDisplayerUtil.display(detailsBean.pic, mIvDongjingfenqu);
                        mIvDongjingfenqu.getLayoutParams().height = (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 30f)) * 3 / 4;
                        mIvDongjingfenqu.setVisibility(View.VISIBLE);
                    }
                    mTvDongjingfenquContent.setText(detailsBean.comment);
                } else if (detailsBean != null) {
                    if (!TextUtils.isEmpty(detailsBean.pic)) {
                        PictureDisplayerUtil.display(detailsBean.pic, mIvCaiguangtongfeng);
                        mIvCaiguangtongfeng.getLayoutParams().height = (DeviceUtil.getScreenWidth(BaseApplication.getInstance()) - DeviceUtil.dip2px(BaseApplication.getInstance(), 30f)) * 3 / 4;
                        mIvCaiguangtongfeng.setVisibility(View.VISIBLE);
                    }
                    mTvCaiguangtongfengContent.setText(detailsBean.comment);
                }
            }
            mLyContent.setVisibility(View.VISIBLE);
        }

        // Sent after the detail check, so the page view event reports the final type value.
        Map<String, String> postData = new HashMap<>();
        postData.put("houseType", "2");
        postData.put("fhId", houseId);
        postData.put("type", type);
        StatisticUtil.onSpecialEvent("A96716032", postData);

        // Runs last, once the header and report are filled, so the bar is built from the same
        // listing and intent agent.
        updateBottomAgent();
    }

    private void refreshTags() {
        // Tags are laid out only when there is at least one label; otherwise the RecyclerView gets
        // no adapter and shows nothing.
        if (resultBean != null && resultBean.advantageLabel != null && resultBean.advantageLabel.size() > 0) {
            EsfHuXingTagAdapter esfHuXingTagAdapter = new EsfHuXingTagAdapter(this, resultBean.advantageLabel);
            // Four tags per row, with a 10dp gap passed to GridItemDecoration for the same four
            // columns.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
            mRvTags.setLayoutManager(gridLayoutManager);
            mRvTags.addItemDecoration(new GridItemDecoration(4, DeviceUtil.dip2px(BaseApplication.getInstance(), 10)));
            mRvTags.setHasFixedSize(true);
            // Taking focus away from the list stops it from grabbing focus while it sits inside
            // the scroll view.
            mRvTags.setFocusableInTouchMode(false);
            mRvTags.setFocusable(false);
            mRvTags.setAdapter(esfHuXingTagAdapter);

        }
    }

    /**
     * Reads esfItemEntity.layoutAnalysisScore directly, so the listing extra and its score object
     * must be present when the response arrives.
     */
    private void refreshScore() {
        mTvHxScore.setText(HouseUtil.formantOnlyOneDot(this.esfItemEntity.layoutAnalysisScore.layoutScore));

        // The overall score picks the label. For example, 9.2 gives "卓越" and 8.0 gives "优秀", both
        // in red, while 7.9 gives "良好" in dark grey.
        if (this.esfItemEntity.layoutAnalysisScore.layoutScore >= 9) {
            mTvHxScoreText.setText("卓越");
            mTvHxScoreText.setTextColor(Color.parseColor("#E03236"));
        } else if (this.esfItemEntity.layoutAnalysisScore.layoutScore >= 8) {
            mTvHxScoreText.setText("优秀");
            mTvHxScoreText.setTextColor(Color.parseColor("#E03236"));
        } else {
            mTvHxScoreText.setText("良好");
            mTvHxScoreText.setTextColor(Color.parseColor("#333333"));
        }

        // The multiply applies before the cast, so a spaceScore of 8.7 gives a bar progress of
        // 87.
        mSeekBarKongjian.setProgress((int) (this.esfItemEntity.layoutAnalysisScore.spaceScore * 10));
        mTvKongjianScore.setText(HouseUtil.formantOnlyOneDot(this.esfItemEntity.layoutAnalysisScore.spaceScore));
        mSeekBarTongtou.setProgress((int) (this.esfItemEntity.layoutAnalysisScore.lightingScore * 10));
        mTvTongtouScore.setText(HouseUtil.formantOnlyOneDot(this.esfItemEntity.layoutAnalysisScore.lightingScore));
        mSeekBarFangwu.setProgress((int) (this.esfItemEntity.layoutAnalysisScore.functionScore * 10));
        mTvFangwuScore.setText(HouseUtil.formantOnlyOneDot(this.esfItemEntity.layoutAnalysisScore.functionScore));
    }

    private void refreshCePingContent() {
        // The comment block is shown only when analysisResult exists; with an empty comment it
        // still shows the bold "得分评价" heading alone.
        if (resultBean.analysisResult != null) {
            String content;
            if (TextUtils.isEmpty(resultBean.analysisResult.comment)) {
                content = "得分评价";
            } else {
                content = "得分评价 " + resultBean.analysisResult.comment;
            }
            // The heading is four characters and always starts the string, so start is 0. With a
            // comment, end is 5, so the bold span also covers the space; with no comment the
            // string is 4 long, so end is capped at 4.
            int start = content.indexOf("得分评价");
            int end = Math.min(start + 5, content.length());
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(content);

            // The click handler is empty; the span is used only for its paint settings, which make
            // the heading black, bold and not underlined.
            ClickableSpan clickableSpan1 = new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(Color.parseColor("#000000"));
                    ds.setUnderlineText(false);
                    ds.setFakeBoldText(true); //设置是否粗体
                }

                @Override
                public void onClick(View widget) {
                }
            };
            // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of the
            // heading does not take on the style.
            ssb.setSpan(clickableSpan1, start, end, 33);
            mTvScoreContent.setText(ssb);
            // LinkMovementMethod is what routes touches to a ClickableSpan in a TextView.
            mTvScoreContent.setMovementMethod(LinkMovementMethod.getInstance());
            mLyScoreContent.setVisibility(View.VISIBLE);
        } else {
            mLyScoreContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginSuccess(int code, String classFullName) {
        // LoginResultManager broadcasts to every observer, so the class-name check makes this
        // activity react only to logins it started itself.
        if (this.getClass().getName().equalsIgnoreCase(classFullName)) {
            switch (loginType) {
                case LOGIN_TYPE_CONSULTING:
                    // The consulting resume passes a null agent instead of the stored
                    // mCurrentAgent, so an IM login failure on this path falls back to the phone
                    // call with empty fields.
                    gotoConsulting(mAutoSendMsg, null);
                    break;
                case LOGIN_TYPE_CHAT_TO_AGNET:
                    gotoChatWithAgent(mAutoSendMsg,mCurrentAgent);
                    break;
                default:
                    break;
            }
        }
    }

    private void initView() {
        // Views are cast to the types used in the layout; a changed type in the layout would fail
        // here with a ClassCastException.
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (MidBlackTextView) findViewById(R.id.tv_title);
        mTvTitle.setText("户型分析报告");
        mRLayoutContent = (RelativeLayout) findViewById(R.id.rLayout_content);
        mPsView = (PositionScrollView) findViewById(R.id.psView);
        mTvTitleDesc = (MidBlackTextView) findViewById(R.id.tv_title_desc);
        mTvSubtitleDesc = (TextView) findViewById(R.id.tv_subtitle_desc);
        mTvHxScore = (TextView) findViewById(R.id.tv_hx_score);
        mTvHxScoreText = (TextView) findViewById(R.id.tv_hx_score_text);
        mSeekBarKongjian = (SeekBar) findViewById(R.id.seekBar_kongjian);
        mTvKongjianScore = (TextView) findViewById(R.id.tv_kongjian_score);
        mSeekBarTongtou = (SeekBar) findViewById(R.id.seekBar_tongtou);
        mTvTongtouScore = (TextView) findViewById(R.id.tv_tongtou_score);
        mSeekBarFangwu = (SeekBar) findViewById(R.id.seekBar_fangwu);
        mTvFangwuScore = (TextView) findViewById(R.id.tv_fangwu_score);
        mTvScoreContent = (TextView) findViewById(R.id.tv_score_content);
        mLyScoreContent = (RelativeLayout) findViewById(R.id.ly_score_content);
        mIvContentPic = (ImageView) findViewById(R.id.iv_content_pic);
        mlyContentPic = (FrameLayout) findViewById(R.id.ly_content_pic);
        mRvTags = (RecyclerView) findViewById(R.id.rv_tags);
        mIvDongjingxian = (ImageView) findViewById(R.id.iv_dongjingxian);
        mTvDongjingxianContent = (TextView) findViewById(R.id.tv_dongjingxian_content);
        mIvDongjingfenqu = (ImageView) findViewById(R.id.iv_dongjingfenqu);
        mTvDongjingfenquContent = (TextView) findViewById(R.id.tv_dongjingfenqu_content);
        mIvCaiguangtongfeng = (ImageView) findViewById(R.id.iv_caiguangtongfeng);
        mTvCaiguangtongfengContent = (TextView) findViewById(R.id.tv_caiguangtongfeng_content);
        mButtonLlayout = (LinearLayout) findViewById(R.id.button_llayout);
        mClAgent = (ConstraintLayout) findViewById(R.id.cl_agent);
        mIvAgent = (CircleImageView) findViewById(R.id.iv_agent);
        tvAgentEdTag = (TextView) findViewById(R.id.tv_education_tag);
        mImTag1 = (ImageView) findViewById(R.id.im_tag1);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvScroce = (TextView) findViewById(R.id.tv_scroce);
        mTvScroceBelow = (TextView) findViewById(R.id.tv_scroce_below);
        mIvAgentCard = (ImageView) findViewById(R.id.iv_agent_card);
        mLyHouseDetailNomarlLayout = (LinearLayout) findViewById(R.id.ly_house_detail_nomarl_layout);
        mLyHouseDetailTxtConsult = (LinearLayout) findViewById(R.id.ly_house_detail_txt_consult);
        mIvHouseDetailTxtConsult = (ImageView) findViewById(R.id.iv_house_detail_txt_consult);
        mTvHouseDetailTxtConsult = (TextView) findViewById(R.id.tv_house_detail_txt_consult);
        mEsHouseDetailTxtTelPhone = (TextView) findViewById(R.id.es_house_detail_txt_tel_phone);
        mLyHouseDetail400 = (LinearLayout) findViewById(R.id.ly_house_detail_400);
        mNoDataFLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        mLyContent = (LinearLayout) findViewById(R.id.ly_content);

        // Listeners are attached only after every view is bound, because the click handlers read
        // these fields.
        onBindEvent();
    }

    private void onBindEvent() {
        // Only these four views route to onClick; the agent card container gets its own listener
        // in updateBottomAgent.
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.iv_agent_card).setOnClickListener(this);
        findViewById(R.id.ly_house_detail_txt_consult).setOnClickListener(this);
        findViewById(R.id.es_house_detail_txt_tel_phone).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Reports every click to DSAgent before the id is dispatched, including the back button.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.es_house_detail_txt_tel_phone) {
            // The call button does nothing until the listing extra is present. When it is, the
            // number comes from the intent agent first, then the listing's first agent, and last
            // the fallback number in tell_phone_400.
            if(esfItemEntity!=null){
                Map<String, String> postData = new HashMap<>();
                postData.put("houseType", "2");
                postData.put("fhId", houseId);
                postData.put("type", type);
                StatisticUtil.onSpecialEvent("A35203840", postData);

                if (houseCardAgent != null) {
                    CommonUtils.onCallAgentPhone(this, houseCardAgent.mainNum, houseCardAgent.extNum, houseCardAgent.mobile, houseCardAgent.mainExtNum);
                    return;
                }
                if (esfItemEntity.agents != null && esfItemEntity.agents.size() > 0) {
                    AgentEntity mEsHouseDetailAgent = esfItemEntity.agents.get(0);
                    CommonUtils.onCallAgentPhone(this, mEsHouseDetailAgent.mainNum, mEsHouseDetailAgent.extNum, mEsHouseDetailAgent.mobile, mEsHouseDetailAgent.mainExtNum);
                } else {
                    CommonUtils.onCallAgentPhone(this, "", "", getString(R.string.tell_phone_400), "");
                }
            }
        }else if (v.getId() == R.id.ly_house_detail_txt_consult) {
            // Chat goes to the intent agent if there is one. Otherwise the listing's first agent
            // is used, but only when tgId is positive and the agent list is non-empty. Failing
            // both, a general consultation with no agent is opened under its own event code.
            if (houseCardAgent != null) {
                Map<String, String> postData = new HashMap<>();
                postData.put("houseType", "2");
                postData.put("fhId", houseId);
                postData.put("type", type);
                StatisticUtil.onSpecialEvent("A67951360", postData);
                gotoChatWithAgent("我想了解该房源户型的优缺点", houseCardAgent);
            } else {
                if (esfItemEntity != null && esfItemEntity.esf != null && esfItemEntity.esf.tgId > 0 && esfItemEntity.agents != null && esfItemEntity.agents.size() > 0) {
                    Map<String, String> postData = new HashMap<>();
                    postData.put("houseType", "2");
                    postData.put("fhId", houseId);
                    postData.put("type", type);
                    StatisticUtil.onSpecialEvent("A67951360", postData);
                    gotoChatWithAgent("我想了解该房源户型的优缺点", esfItemEntity.agents.get(0));
                } else {
                    Map<String, String> postData = new HashMap<>();
                    postData.put("houseType", "2");
                    postData.put("fhId", houseId);
                    postData.put("type", type);
                    StatisticUtil.onSpecialEvent("A91166720", postData);
                    gotoConsulting("", "我想了解该房源户型的优缺点？", null);
                }
            }
        } else if (v.getId() == R.id.iv_agent_card) {
            // The intent agent is preferred over bottomAgent. Before updateBottomAgent runs,
            // bottomAgent is null, so a tap with no intent agent does nothing.
            AgentEntity currentAgent = houseCardAgent == null ? bottomAgent : houseCardAgent;
            if (currentAgent != null) {
                Bundle bundle = new Bundle();
                // Builds the qualification page URL from Api.WAPS_HOST and the agent's workerId,
                // which is inserted by %s.
                bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", currentAgent.workerId));
                bundle.putString("title", "经纪人执业认证");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(this, bundle, true);
            }
        }
    }


    /**
     * content goes only to the half-screen login, and message is what is sent once chat starts.
     * Both message and agent are stored first, so a login finishing later in onLoginSuccess can
     * resume with them.
     */
    void gotoConsulting(String content, String message, AgentEntity agent) {
        mAutoSendMsg = message;
        mCurrentAgent = agent;
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CONSULTING;
            LoginResultManager.getInstance().goToHalfLogin(this, this, content, "");
        } else if (NetWorkUtil.isNetWorkAvailable(this)) {
            // If the IM session is already up, chat opens at once. Otherwise a listener is set
            // before imLogin is called, so that the listener sees the result.
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                gotoConsulting(message, agent);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        Map<String, String> postData = new HashMap<>();
                        postData.put("type", "1");
                        postData.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        postData.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        postData.put("msg", "成功");
                        postData.put("houseType", "户型");
                        StatisticUtil.onSpecialEvent("A15904000", postData);
                        // Once the IM login succeeds, the same two-argument call runs as on the
                        // direct path.
                        gotoConsulting(message, agent);
                    }

                    @Override
                    public void onFailure(int code) {
                        Map<String, String> postData = new HashMap<>();
                        postData.put("type", "0");
                        postData.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        postData.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        postData.put("msg", "错误码：" + code);
                        postData.put("houseType", "户型");
                        StatisticUtil.onSpecialEvent("A15904000", postData);
                        // If the IM login fails, the page falls back to a consultation phone call,
                        // using the agent's numbers or empty strings when there is no agent.
                        if (agent != null) {
                            CommonUtils.onCallConsultPhone(EsfHuXingCePingDetailsActivity.this, agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                        }else {
                            CommonUtils.onCallConsultPhone(EsfHuXingCePingDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }
        } else {
            // The third argument passed to CommonUtils.toast here is the same one used by every
            // toast in this class.
            CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
        }
    }

    void gotoConsulting(String message, AgentEntity agentEntity) {
        // Reads esfItemEntity.esf with no null check, so the listing must be present by the time
        // chat starts.
        IMConsultUtil imConsultUtil = new IMConsultUtil(esfItemEntity.esf, message);
        imConsultUtil.gotoConsulting(this, agentEntity);
    }

    /**
     * 进入聊天页面
     *
     * @param agentEntity 经纪人信息bean
     */
    void gotoChatWithAgent(String message, AgentEntity agentEntity) {
        mAutoSendMsg = message;
        mCurrentAgent = agentEntity;
        // Follows the same login, network and IM steps as gotoConsulting, but loginType sends the
        // resume to this method, and the half-screen login gets no content.
        if (!UserInfoUtil.isLogin(mContext)) {
            loginType = LOGIN_TYPE_CHAT_TO_AGNET;
            LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
        } else if (NetWorkUtil.isNetWorkAvailable(this)) {
            if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
                // A null agent cannot be chatted with, so the user gets a toast saying no agent is
                // responding.
                if (agentEntity != null) {
                    IMConsultUtil imConsultUtil = new IMConsultUtil();
                    imConsultUtil.startChatWithAgent(this, esfItemEntity.esf, agentEntity, mAutoSendMsg);
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应", 2);
                }
            } else {
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        Map<String, String> postData = new HashMap<>();
                        postData.put("type", "1");
                        postData.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        postData.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        postData.put("msg", "成功");
                        // Tags the IM login event with "小区", while gotoConsulting uses "户型" for
                        // the same event.
                        postData.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A15904000", postData);
                        if (agentEntity != null) {
                            IMConsultUtil imConsultUtil = new IMConsultUtil();
                            imConsultUtil.startChatWithAgent(EsfHuXingCePingDetailsActivity.this, esfItemEntity.esf, agentEntity, mAutoSendMsg);
                        } else {
                            CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应", 2);
                        }
                    }

                    @Override
                    public void onFailure(int code) {
                        Map<String, String> postData = new HashMap<>();
                        postData.put("type", "0");
                        postData.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                        postData.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                        postData.put("msg", "错误码：" + code);
                        postData.put("houseType", "小区");
                        StatisticUtil.onSpecialEvent("A15904000", postData);
                        // On IM login failure this falls back to a consultation phone call, the
                        // same as in gotoConsulting.
                        if (agentEntity != null) {
                            CommonUtils.onCallConsultPhone(EsfHuXingCePingDetailsActivity.this, agentEntity.workerId, agentEntity.mainNum, agentEntity.extNum,agentEntity.mobile, agentEntity.mainExtNum);
                        }else {
                            CommonUtils.onCallConsultPhone(EsfHuXingCePingDetailsActivity.this, "", "", "", "", "");
                        }
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
            }

        } else {
            CommonUtils.toast(this, getString(R.string.network_wifi_error_content), 2);
        }
    }

    private void updateBottomAgent() {
        // 显示经纪人在线咨询
        if (houseCardAgent != null || !TextUtils.isEmpty(esfItemEntity.esf.tgWorkerId)) {
            mIvHouseDetailTxtConsult.setVisibility(View.GONE);
            mTvHouseDetailTxtConsult.setText("在线咨询");
            mClAgent.setVisibility(View.VISIBLE);
            ((LinearLayout.LayoutParams) mLyHouseDetailTxtConsult.getLayoutParams()).weight = 1;
        } else {
            mTvHouseDetailTxtConsult.setText("咨询详细户型分析");
        }

        // bottomAgent is set here rather than earlier, so the agent card click in onClick has no
        // listing agent to use before the analysis loads.
        if (esfItemEntity != null && esfItemEntity.agents != null && esfItemEntity.agents.size() > 0) {
            bottomAgent = esfItemEntity.agents.get(0);
        }
        // Everything below depends on the visibility set above, so it must come after that block.
        if (mClAgent.getVisibility() == View.VISIBLE) {
            AgentEntity agentEntity = houseCardAgent == null ? bottomAgent : houseCardAgent;
            if (agentEntity != null) {
                PictureDisplayerUtil.display(agentEntity.portrait, mIvAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                if (TextUtils.isEmpty(agentEntity.headTag)) {
                    tvAgentEdTag.setVisibility(View.GONE);
                } else {
                    tvAgentEdTag.setVisibility(View.VISIBLE);
                    tvAgentEdTag.setText(agentEntity.headTag);
                }
                mTvName.setText(agentEntity.name);
                // A score of 0 or less shows the default "5.0"; a positive score is printed as is,
                // followed by "分" in the upper view.
                mTvScroce.setText(agentEntity.score > 0 ? agentEntity.score + "分" : "5.0分");
                mTvScroceBelow.setText(agentEntity.score > 0 ? String.valueOf(agentEntity.score) : "5.0");
                mClAgent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Checked at tap time. An agent with no workerId gets a toast instead of
                        // an agent page whose URL would end without an id.
                        if (TextUtils.isEmpty(agentEntity.workerId)) {
                            CommonUtils.toast(mContext, "暂时无法查看", 2);
                            return;
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agentEntity.workerId);
                        bundle.putString("title", "经纪人主页");
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(EsfHuXingCePingDetailsActivity.this, bundle, true);
                    }
                });
                mIvAgentCard.setVisibility(View.VISIBLE);


                // Only the first new tag picks the badge image, with two pairs of tag names
                // sharing one image. Any tag not listed hides the badge.
                if (agentEntity.tagsNew != null && agentEntity.tagsNew.size() > 0) {
                    mImTag1.setVisibility(View.VISIBLE);
                    switch (agentEntity.tagsNew.get(0)) {
                        case "年度精英":
                        case "年度TOP经纪人":
                            mImTag1.setBackgroundResource(R.mipmap.esf_detail_tag1);
                            break;
                        case "小区专家":
                            mImTag1.setBackgroundResource(R.mipmap.esf_detail_tag2);
                            break;
                        case "片区专家":
                            mImTag1.setBackgroundResource(R.mipmap.esf_detail_tag3);
                            break;
                        case "片区TOPSALES":
                        case "片区之星":
                            mImTag1.setBackgroundResource(R.mipmap.esf_detail_tag4);
                            break;
                        case "学区专家":
                            mImTag1.setBackgroundResource(R.mipmap.esf_detail_tag5);
                            break;
                        case "正能量之星":
                            mImTag1.setBackgroundResource(R.mipmap.esf_detail_tag6);
                            break;
                        default:
                            mImTag1.setVisibility(View.GONE);
                    }
                    // Both branches end with the same visibility settings, so only the upper score
                    // view is ever shown.
                    mTvScroce.setVisibility(View.VISIBLE);
                    mTvScroceBelow.setVisibility(View.GONE);
                } else {
                    mImTag1.setVisibility(View.GONE);
                    mTvScroce.setVisibility(View.VISIBLE);
                    mTvScroceBelow.setVisibility(View.GONE);
                }
            } else {
                // With no agent to show, the card falls back to a fixed service name and the
                // default 5.0 score, and hides the qualification icon, since there is no workerId
                // to link to.
                mTvName.setText("示例房产客服");
                mTvScroce.setText("5.0分");
                mTvScroceBelow.setText("5.0");
                mTvScroce.setVisibility(View.VISIBLE);
                mTvScroceBelow.setVisibility(View.GONE);
                mIvAgentCard.setVisibility(View.GONE);
            }
        }
    }

    private void getHuxinInfo() {
        Map<String, String> postData = new HashMap<>();
        // houseId is sent exactly as it came from the intent, even when it is null.
        postData.put("houseId", houseId);
        Util.request("/stewardnew/layout/queryLayoutAnalysis", postData, new CommonResultCallback<ESFHuxingCepingResult>(ESFHuxingCepingResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                // Skips the toast if the activity is closing before the request finishes.
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "查询户型信息失败，请稍后再试", 2);
            }

            @Override
            public void onResult(ESFHuxingCepingResult result) {
                // Without this check, a late response could fill the views of an activity that is
                // closing.
                if (isFinishing()) {
                    return;
                }

                // A failed flag and a response missing data or result both get the same toast as a
                // network error, and the page stays unfilled.
                if (result != null && result.success) {
                    if (result.data != null && result.data.result != null) {
                        // resultBean must be set before onInitBaseInfo, which returns early while
                        // it is null.
                        resultBean = result.data.result;
                        onInitBaseInfo();
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), "查询户型信息失败，请稍后再试", 2);
                    }
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), "查询户型信息失败，请稍后再试", 2);
                }
            }
        });
    }
}
