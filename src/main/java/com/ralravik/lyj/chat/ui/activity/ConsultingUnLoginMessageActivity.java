/*
 * Shows the consulting chat screen to a user who is not signed in, with an agent header, a message
 * list of at most one item and an input bar, where many taps open a half-screen login instead of
 * doing their usual action. onCreate runs parseIntent, initView, getIMUserInfo and initRecyleView
 * in that order, because each step reads what the one before it set up. When the passed agent has
 * a worker number, the header is filled from the AgentEntity, a network request adds statistics
 * and a school name, and a floating detail panel is opened and closed by changing its top margin.
 * The activity is passed as the login listener and closes itself when a login started from this
 * screen succeeds.
 */
package com.ralravik.lyj.chat.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.belrario.common.R;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentImInfoResult;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.TagEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.CircleImageView;
import com.belrario.uilibrary.common.FlowLayout;
import com.ralravik.lyj.chat.session.viewholder.NoLoginGongLueViewBinder;
import com.ralravik.lyj.chat.session.viewholder.NoLoginHouseCardViewBinder;
import com.ralravik.lyj.chat.widget.QuickQuestionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Registered with ARouter under this path, so other modules can open the screen by this path
 * string.
 */
@Route(path = "/chat/ConsultingUnLoginMessageActivity")
public class ConsultingUnLoginMessageActivity extends BaseActivity implements LoginResultManager.LoginResultListener {

    private View lyContentView;
    private View lyBottomInput;
    public TextView tvEvaluation;
    private ImageView mIvAgentShop;
    private ImageView mIvAgentOpenClose;
    private LinearLayout mLyAgentDetail;
    private TextView mTvTitle;
    private TextView mTvAgentInfo1;
    private TextView mTvAgentInfo2;
    private TextView mTvAgentInfo3;
    private TextView mTvAgentInfo4;
    private TextView mTvAgentInfo5;
    private ImageView mIvReturn;
    private LinearLayout llTitle;
    private RelativeLayout rlTitle;
    private RelativeLayout rlAgentLayout;
    private LinearLayout llAgentInfo;
    private TextView tvAgentName;
    private FrameLayout rlAgentDetail;
    private CircleImageView ivAgent;
    private CircleImageView ivTitleAgent;
    private FlowLayout flAgentTitle;
    private FlowLayout flAgent;
    private ConstraintLayout clAgent;
    private TextView tvAgentFocus;
    private RelativeLayout layoutAgentTitle;
    private RelativeLayout rlTip;
    private View viewTip;
    private RecyclerView mRecyleView;
    /**
     * Raw list so it can hold either an AgentEntity or a HouseMsgEntity; the adapter picks the
     * binder by each item's class, as registered in initView.
     */
    private List  mDatas = new ArrayList();
    private CommonListAdapter mCommonListAdapter;
    float y;
    private AgentEntity agentEntity;
    private HouseMsgEntity houseMsg;
    private String commentId;

    /**
     * Replaced by agentEntity.allTags in syncAgent and so may become null; every reader checks for
     * null and for an empty list before using it.
     */
    private List<TagEntity> agentTags = new ArrayList<>();
    /**
     * True while the detail panel sits at top margin 0 (fully shown); the open/close icon reads it
     * to choose between closeAgentLayout and openAgentLayout.
     */
    boolean isOpenAgent = false;
    /**
     * Set only by initAgentTags when one particular tag name is seen before the three-tag cap;
     * together with a valid schoolName it decides whether the school replaces the store place in
     * the info row.
     */
    boolean is985 = false;

    public static final int REQUEST_ESF_DETAIL_CONSULT1 = 0x33;

    private TextView tvCommonWord;
    private ImageView ivSendZfk;
    private ImageView ivSendWeixin;

    private QuickQuestionView quickQuestionView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode with keyboard handling makes the window shrink when the soft keyboard opens,
        // which keeps the bottom input bar above it.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .keyboardEnable(true)
                .keyboardMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                .init();
        setContentView(com.ralravik.lyj.chat.R.layout.chat_activity_consulting_nologin);
        // parseIntent must come first because initView reads houseMsg; initView must come before
        // getIMUserInfo and initRecyleView, which use the views and the adapter it creates.
        parseIntent();
        initView();
        getIMUserInfo();
        initRecyleView();
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        // Either extra may be absent. houseMsg stays null and later code checks for that, while
        // agentEntity is replaced by an empty entity so its fields can be read directly.
        houseMsg = bundle.getParcelable("house");
        agentEntity = bundle.getParcelable("agentEntity");
        if (agentEntity == null) {
            agentEntity = new AgentEntity();
        }
    }

    private void initRecyleView() {
        // The list holds at most one item. With test plan 1 it is the agent, which uses the
        // AgentEntity binder; otherwise it is the house card, left out when there is no house.
        if(DeviceUtil.getTestPlan() == 1){
            mDatas.add(agentEntity);
        }else if(houseMsg != null){
            mDatas.add(houseMsg);
        }

        // The adapter is created in initView, so this method only works after initView has run.
        mCommonListAdapter.addAllItem(mDatas, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the login calls in this class, which pass this activity as the listener
        // argument; unregistering here stops login results from reaching a destroyed screen.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        mIvReturn = findViewById(com.ralravik.lyj.chat.R.id.iv_return);
        mTvTitle = findViewById(com.ralravik.lyj.chat.R.id.tv_title);
        tvEvaluation = findViewById(com.ralravik.lyj.chat.R.id.tv_evaluation);
        mIvAgentShop = findViewById(com.ralravik.lyj.chat.R.id.iv_agent_shop);
        mIvAgentOpenClose = findViewById(com.ralravik.lyj.chat.R.id.iv_agent_open_close);
        mLyAgentDetail = findViewById(com.ralravik.lyj.chat.R.id.ly_agent_detail);
        mTvAgentInfo1 = findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info1);
        mTvAgentInfo2 = findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info2);
        mTvAgentInfo3 = findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info3);
        mTvAgentInfo4 = findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info4);
        mTvAgentInfo5 = findViewById(com.ralravik.lyj.chat.R.id.tv_agent_info5);

        llTitle = findViewById(com.ralravik.lyj.chat.R.id.ll_title);
        rlTitle = findViewById(com.ralravik.lyj.chat.R.id.ll_root_title);
        rlAgentLayout = findViewById(com.ralravik.lyj.chat.R.id.rl_title_layout);
        tvAgentName = findViewById(com.ralravik.lyj.chat.R.id.tv_agent_name);
        llAgentInfo = findViewById(com.ralravik.lyj.chat.R.id.ll_agent_info);
        ivAgent = findViewById(com.ralravik.lyj.chat.R.id.iv_agent_head_detail);
        ivTitleAgent = findViewById(com.ralravik.lyj.chat.R.id.iv_agent_head_title);
        rlAgentDetail = findViewById(com.ralravik.lyj.chat.R.id.rl_agent_detail);
        tvAgentFocus = findViewById(com.ralravik.lyj.chat.R.id.tv_agent_focus);
        clAgent = findViewById(com.ralravik.lyj.chat.R.id.cl_agent);
        flAgent = findViewById(com.ralravik.lyj.chat.R.id.fl_agent);
        flAgentTitle = findViewById(com.ralravik.lyj.chat.R.id.fl_agent_title);
        layoutAgentTitle = findViewById(com.ralravik.lyj.chat.R.id.layout_agent_title);
        rlTip = findViewById(com.ralravik.lyj.chat.R.id.rl_tip);
        viewTip = findViewById(com.ralravik.lyj.chat.R.id.view_tip_click);
        mRecyleView = findViewById(com.ralravik.lyj.chat.R.id.messageListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyleView.setLayoutManager(layoutManager);
        // The list content does not change the RecyclerView's own size, so layout passes for item
        // changes can skip re-measuring the list.
        mRecyleView.setHasFixedSize(true);
        if (mCommonListAdapter == null){
            mCommonListAdapter = new CommonListAdapter(BaseApplication.getInstance(), new ArrayList());
        }
        // Binder for AgentEntity items. It needs a textType, so a fresh HouseMsgEntity supplies
        // one when no house was passed.
        mCommonListAdapter.register(AgentEntity.class,new NoLoginGongLueViewBinder((houseMsg == null ? new HouseMsgEntity() : houseMsg).textType,new NoLoginGongLueViewBinder.OnLoginBtnClickListener() {
            @Override
            public void toLogin(View v) {
                // Every login entry point on this screen builds the same bundle with the
                // fromUnLogin flag and passes this activity twice: as the context and as the
                // LoginResultListener that receives onLoginSuccess.
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        },this));
        mCommonListAdapter.register(HouseMsgEntity.class,new NoLoginHouseCardViewBinder(new NoLoginHouseCardViewBinder.OnLoginBtnClickListener() {
            @Override
            public void toLogin(View v) {
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        },this));
        mRecyleView.setAdapter(mCommonListAdapter);
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onBackPressed();
            }
        });

        // A tap anywhere in the input area opens the login sheet rather than starting to type.
        findViewById(com.ralravik.lyj.chat.R.id.textMessageLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        });

        findViewById(com.ralravik.lyj.chat.R.id.rl_agent_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        });
        // Only records the click with DSAgent; there is no other action.
        layoutAgentTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });
        //展开/收起经纪人信息
        mIvAgentOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Toggles the panel; the open and close methods update isOpenAgent themselves.
                if (isOpenAgent) {
                    closeAgentLayout();
                } else {
                    openAgentLayout();
                }
            }
        });
        viewTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });
        ivTitleAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        });
        mTvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        });
        ivAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        });

        //无经纪人
        mTvTitle.setText("");
        // Default header for the no-agent case. getIMUserInfo, which runs right after initView,
        // turns the agent views back on when the agent has a worker number.
        llTitle.setVisibility(View.VISIBLE);
        mIvAgentShop.setVisibility(View.INVISIBLE);
        mIvAgentOpenClose.setVisibility(View.GONE);
        rlAgentDetail.setVisibility(View.GONE);//这是个浮层
        mLyAgentDetail.setVisibility(View.GONE);
        mIvAgentShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        });

        tvEvaluation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });

        lyContentView = findViewById(com.ralravik.lyj.chat.R.id.messageActivityLayout);
        lyBottomInput = findViewById(com.ralravik.lyj.chat.R.id.ly_input);


        tvCommonWord = findViewById(com.ralravik.lyj.chat.R.id.tv_common_words);
        ivSendZfk = findViewById(com.ralravik.lyj.chat.R.id.iv_send_zfk);
        ivSendWeixin = findViewById(com.ralravik.lyj.chat.R.id.iv_send_weixin);
        // Both send buttons stay hidden, so messages cannot be sent from this screen.
        findViewById(com.ralravik.lyj.chat.R.id.buttonTextMessage).setVisibility(View.GONE);
        View sendView = findViewById(com.ralravik.lyj.chat.R.id.buttonSendMessage);
        sendView.setVisibility(View.GONE);

        // Tapping the edit field opens the login sheet too.
        findViewById(com.ralravik.lyj.chat.R.id.editTextMessage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        });

        quickQuestionView = findViewById(com.ralravik.lyj.chat.R.id.quick_question_view);
        // All three quick-question callbacks open the login sheet; nothing is sent or saved here.
        quickQuestionView.setListener(new QuickQuestionView.OnQuestionListener() {
            @Override
            public void onQuestion(int position, String title) {
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }

            @Override
            public void onAddQuickMsg() {
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }

            @Override
            public void onMangeQuickMsg() {
                Bundle bundle=new Bundle();
                bundle.putBoolean("fromUnLogin", true);
                LoginResultManager.getInstance().goToHalfLoginWithBundle(ConsultingUnLoginMessageActivity.this, ConsultingUnLoginMessageActivity.this, bundle);
            }
        });
        // The house type selects the question set; "2" is passed when there is no house.
        quickQuestionView.show(null,houseMsg == null ? "2":houseMsg.houseType);
        quickQuestionView.setVisibility(View.VISIBLE);
    }

    private void getIMUserInfo() {
        // agentEntity is never null after parseIntent, so a non-empty workerNo alone decides
        // between the agent header and the plain no-agent header.
        if (agentEntity != null && !TextUtils.isEmpty(agentEntity.workerNo)) {
            mTvTitle.setText(agentEntity.name);
            tvAgentName.setText(agentEntity.name);
            mIvAgentShop.setVisibility(View.VISIBLE);//经纪人存在则显示
            mIvAgentOpenClose.setVisibility(View.VISIBLE);
            mLyAgentDetail.setVisibility(View.VISIBLE);
            rlAgentDetail.setVisibility(View.VISIBLE);

            findViewById(com.ralravik.lyj.chat.R.id.tv_no_agent_title).setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)lyContentView.getLayoutParams();
            // A negative margin of 22dp pulls the message content up so it sits under the agent
            // header.
            layoutParams.topMargin = DimensionUtil.dpToPx(-22);
            lyContentView.setLayoutParams(layoutParams);

            // Both portraits load from the same URL, with the default agent image used as the
            // placeholder and on error.
            PictureDisplayerUtil.display(agentEntity.portrait, ivTitleAgent, R.mipmap.default_agent, R.mipmap.default_agent);
            PictureDisplayerUtil.display(agentEntity.portrait, ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);

            // syncAgent runs before the request is sent, so schoolName is still null here and the
            // info row shows the store place; the request callback swaps in the school later
            // through changeSchoolName.
            syncAgent();
            queryAgentDetail(agentEntity.workerNo);
        } else {
            ivTitleAgent.setVisibility(View.GONE);
            // With no agent, both titles show the fixed chat text and the title background is set
            // to white.
            mTvTitle.setText("聊天");
            tvAgentName.setText("聊天");

            findViewById(com.ralravik.lyj.chat.R.id.tv_no_agent_title).setVisibility(View.VISIBLE);
            mIvAgentShop.setVisibility(View.GONE);//经纪人不存在则隐藏
            mIvAgentOpenClose.setVisibility(View.GONE);
            mLyAgentDetail.setVisibility(View.GONE);
            rlTitle.setBackgroundResource(com.ralravik.lyj.chat.R.color.white);
        }
    }

    private void queryAgentDetail(String workerNo) {
        Map<String, String> params = new HashMap<>();
        params.put("workerNo", workerNo);
        // Looks up the agent's IM statistics by worker number. The reply arrives after onCreate
        // has finished, so it only updates views that already exist.
        Util.request("/stewardnew/agent/queryImInfo", params, new CommonResultCallback<AgentImInfoResult>(AgentImInfoResult.class) {
            @Override
            public void onResult(AgentImInfoResult result) {
                if (result != null) {
                    // A failed or empty reply leaves all five info views with their layout text.
                    if (result.success && result.data != null) {
                        mTvAgentInfo1.setText(result.data.imRate);
                        mTvAgentInfo2.setText(result.data.dealCount);
                        mTvAgentInfo3.setText(result.data.serverCustomers);
                        mTvAgentInfo4.setText(result.data.entryYear);

                        // The score is written only when TextUtil accepts it as valid; otherwise
                        // the previous text stays.
                        if (TextUtil.isValidate(result.data.score)) {
                            mTvAgentInfo5.setText(result.data.score);
                        }

                        // Stored before changeSchoolName, which reads the field rather than taking
                        // a parameter.
                        schoolName = result.data.schoolName;
                        changeSchoolName();
                    }
                }

            }

            // Errors are ignored; the header keeps whatever syncAgent already showed.
            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void syncAgent() {
        if (agentEntity != null) {
            // Tags must be built before initAgentLayout measures the card, because the tag row
            // adds to the card height used in the margin.
            agentTags = agentEntity.allTags;
            initAgentTags();
            initAgentLayout();

            // Always passes two entries, so the info row ends up as text, divider, text. is985 is
            // only set by initAgentTags on the line above, and this call must follow it.
            addAgentInfo(agentEntity.dutyName, is985 && TextUtil.isValidate(schoolName) ? "毕业于" + schoolName : agentEntity.storePlace);
        }
    }

    private void initAgentLayout() {
        // UNSPECIFIED specs let each view report its natural height. This runs in onCreate, before
        // any layout pass, so no measured heights exist yet.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        llAgentInfo.measure(w, h);
        clAgent.measure(w, h);
        rlAgentLayout.measure(w, h);
        rlTitle.measure(w, h);
        RelativeLayout.LayoutParams agentLayoutParams = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        // Pulls the floating detail panel up so it starts collapsed behind the title: margin minus
        // card height minus root title height plus title layout height. For example, a margin of 0
        // with card 120px, root title 50px and title layout 44px gives 0 - 120 - 50 + 44 = -126px.
        // rlTitle and rlAgentLayout are measured just above too, so their current heights are
        // used.
        agentLayoutParams.topMargin = agentLayoutParams.topMargin - clAgent.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight();
        rlAgentDetail.setLayoutParams(agentLayoutParams);

        // The compact title row starts visible, matching the collapsed panel.
        llTitle.setVisibility(View.VISIBLE);

        initAgentListener();
    }

    private void initAgentListener() {

        // The focus button only records the click.
        tvAgentFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
            }
        });
    }

    /**
     * Moves the detail panel by y pixels and clamps it between fully open (margin 0) and collapsed
     * (negative panel height minus root title plus title layout, plus 32dp). Example: a 300px
     * panel, 50px root title and 44px title layout give a floor of -306px, which is reset to -306
     * plus 32dp.
     */
    private void agentInfoScrollTo(int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        params.topMargin = params.topMargin + y;

        // Positive margins would push the panel below its open position, so anything at or above 0
        // is pinned to 0.
        if (params.topMargin >= 0) {//保持数据在规定范围之内
            params.topMargin = 0;
        } else if (params.topMargin <= -rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight()) {
            params.topMargin = -rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
        }

        // Past this distance the panel counts as mostly hidden. With the tag row shown it is three
        // quarters of card plus tag row, for example (120 + 40) * 3 / 4 = 120px; otherwise it is
        // the card height less 19dp.
        int refence = flAgent.getVisibility() == View.VISIBLE ? (clAgent.getMeasuredHeight() + flAgent.getMeasuredHeight()) * 3 / 4 : clAgent.getMeasuredHeight() - DimensionUtil.dpToPx(14) - DimensionUtil.dpToPx(5);
        // The visibility checks make each fade run once per crossing, because
        // showAndHiddenAnimation changes visibility at once; repeated scroll steps on the same
        // side find the state already changed.
        if (Math.abs(params.topMargin) >= refence) {
            if (llTitle.getVisibility() == View.INVISIBLE) {
                showAndHiddenAnimation(llTitle, null, 1, 400);
                if (agentTags != null && agentTags.size() > 0) {
                    layoutAgentTitle.setVisibility(View.VISIBLE);
                    flAgentTitle.setVisibility(View.INVISIBLE);
                    showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 1, 400);
                }
            }
        } else {
            // Scrolling back under the threshold fades the compact title out; state 2 also hides
            // the title tag container once the fade ends.
            if (llTitle.getVisibility() == View.VISIBLE) {
                showAndHiddenAnimation(llTitle, null, 0, 400);
                if (agentTags != null && agentTags.size() > 0) {
                    showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 2, 400);
                }
            }
        }

        rlAgentDetail.setLayoutParams(params);
    }

    /**
     * Snaps the panel fully closed or fully open from its current margin. The cut-off is half of
     * (panel height minus root title plus title layout); for example (300 - 50 + 44) / 2 = 147, so
     * a margin of -150px closes it and -100px opens it.
     */
    private void closeOrOpenAgentLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        // The closed branch uses the same collapsed margin as agentInfoScrollTo, so both methods
        // settle on the same resting place.
        if (Math.abs(params.topMargin) >= (rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight()) / 2) {
            params.topMargin = -rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
            mIvAgentOpenClose.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_open);
            isOpenAgent = false;
            if (llTitle.getVisibility() == View.INVISIBLE) {
                showAndHiddenAnimation(llTitle, null, 1, 400);

                if (agentTags != null && agentTags.size() > 0) {
                    layoutAgentTitle.setVisibility(View.VISIBLE);
                    flAgentTitle.setVisibility(View.INVISIBLE);
                    showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 1, 400);
                }
            }
        } else {
            // The open branch shows the tip layer and puts the panel at margin 0.
            rlTip.setVisibility(View.VISIBLE);
            params.topMargin = 0;
            mIvAgentOpenClose.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_close);
            isOpenAgent = true;
            if (llTitle.getVisibility() == View.VISIBLE) {
                showAndHiddenAnimation(llTitle, null, 0, 400);
                if (agentTags != null && agentTags.size() > 0) {
                    showAndHiddenAnimation(flAgentTitle, layoutAgentTitle, 2, 400);
                }
            }
        }

        rlAgentDetail.setLayoutParams(params);
    }

    /**
     * Closes without animation, unlike closeOrOpenAgentLayout; the compact title and tag views are
     * set visible at once.
     */
    private void closeAgentLayout() {
        isOpenAgent = false;
        // The title is restored only if openAgentLayout hid it, so closing twice does not change
        // any views.
        if (llTitle.getVisibility() == View.INVISIBLE) {
            llTitle.setVisibility(View.VISIBLE);
            if (agentTags != null && agentTags.size() > 0) {
                layoutAgentTitle.setVisibility(View.VISIBLE);
                flAgentTitle.setVisibility(View.VISIBLE);
            }
        }

        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rlAgentLayout.measure(w, h);
        rlTitle.measure(w, h);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        // The title views are measured again just above because their visibility may have changed;
        // rlAgentDetail keeps the height from its last measure. The 32dp keeps part of the panel
        // showing below the header.
        params.topMargin = -rlAgentDetail.getMeasuredHeight() - rlTitle.getMeasuredHeight() + rlAgentLayout.getMeasuredHeight() + DimensionUtil.dpToPx(32);
        mIvAgentOpenClose.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_open);
        rlAgentDetail.setLayoutParams(params);
    }

    /**
     * Opens without animation: the margin becomes 0 and the compact title row is hidden in one
     * step.
     */
    private void openAgentLayout() {
        rlTip.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlAgentDetail.getLayoutParams();
        params.topMargin = 0;
        mIvAgentOpenClose.setImageResource(com.ralravik.lyj.chat.R.mipmap.new_chat_message_title_close);
        rlAgentDetail.setLayoutParams(params);
        isOpenAgent = true;
        // The tag views are set to GONE rather than INVISIBLE, so they take no space;
        // closeAgentLayout sets them back to VISIBLE.
        if (llTitle.getVisibility() == View.VISIBLE) {
            llTitle.setVisibility(View.INVISIBLE);
            if (agentTags != null && agentTags.size() > 0) {
                layoutAgentTitle.setVisibility(View.GONE);
                flAgentTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills both tag rows, the one on the card and the one in the compact title, with matching
     * chips; an empty or null list leaves both rows as they were.
     */
    private void initAgentTags() {
        if (agentTags != null && agentTags.size() > 0) {
            flAgentTitle.removeAllViews();
            flAgent.removeAllViews();
            layoutAgentTitle.setVisibility(View.VISIBLE);
            flAgentTitle.setVisibility(View.VISIBLE);
            flAgent.setVisibility(View.VISIBLE);
            for (TagEntity tag : agentTags) {
                // The cap counts only flAgent. Example: tags A, special, B, C produce special, A,
                // B; C is dropped when the count reaches three, and the method returns rather than
                // breaking.
                if (flAgent.getChildCount() >= 3) {//最多只添加三个
                    return;
                } else if ("高学历".equals(tag.tagName) || "985名校".equals(tag.tagName)) {
                    if ("985名校".equals(tag.tagName)) {
                        is985 = true;
                    }
                    flAgent.addView(getTag(tag.tagName), 0);
                    flAgentTitle.addView(getTag(tag.tagName), 0);
                } else {
                    flAgent.addView(getCommonTag(tag.tagName));
                    flAgentTitle.addView(getCommonTag(tag.tagName));
                }
            }
        }
    }

    /**
     * Builds a chip for the special tags: 10sp bold text on its own background. getCommonTag below
     * uses the same size and padding with a different background and colour and no bold.
     */
    private TextView getTag(String tagName) {
        TextView tv = new TextView(this);
        tv.setText(tagName);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setPadding(DimensionUtil.dpToPx(5), 0, DimensionUtil.dpToPx(5), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(DimensionUtil.dpToPx(20));
        tv.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_p2p_tag_xl);
        tv.setTextColor(Color.parseColor("#834107"));
        tv.getPaint().setFakeBoldText(true);
        return tv;
    }

    private TextView getCommonTag(String tagName) {
        TextView tv = new TextView(this);
        tv.setText(tagName);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tv.setPadding(DimensionUtil.dpToPx(5), 0, DimensionUtil.dpToPx(5), 0);
        tv.setGravity(Gravity.CENTER);
        tv.setHeight(DimensionUtil.dpToPx(20));
        tv.setBackgroundResource(com.ralravik.lyj.chat.R.drawable.bg_p2p_common_tag_xl);
        tv.setTextColor(Color.parseColor("#3D5688"));
        return tv;
    }

    /**
     * @param view              1.只有一个view需要做动画则parentView为null  2.当动画消失时将同时隐藏2个view
     * @param parentView
     * @param state             1:显示，其他：消失，2时动画结束后同时隐藏parentView
     * @param time
     */
    public static void showAndHiddenAnimation(View view, View parentView, int state, long time) {//隐藏view的同时隐藏父布局

        AlphaAnimation alphaAnimation;

        // Visibility changes at once, before the fade runs, so callers that check getVisibility
        // right after see the new state.
        if (state == 1) {//显示
            view.setVisibility(View.VISIBLE);
            alphaAnimation = new AlphaAnimation(0f, 1.0f);
        } else {//消失
            // Any state other than 1 fades out; only state 2 also hides parentView when the fade
            // ends.
            view.setVisibility(View.INVISIBLE);
            alphaAnimation = new AlphaAnimation(1.0f, 0f);
        }

        alphaAnimation.setDuration(time);
        // Fill-after holds the final alpha until onAnimationEnd clears the animation.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // view, parentView and state are captured by the anonymous listener, which is why
                // the parameters can only be read and never reassigned.
                view.clearAnimation();
                if (state == 2 && parentView != null) {
                    parentView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
    }

    /**
     * Rebuilds the info row from scratch, putting a 1 by 8dp grey divider before every entry after
     * the first. Two entries give three children: text, divider, text.
     */
    private void addAgentInfo(String... infos) {
        llAgentInfo.removeAllViews();
        for (String v : infos) {
            // The child count is checked before the text is added, so no divider comes before the
            // first entry.
            if (llAgentInfo.getChildCount() > 0) {
                View splitLine = new View(this);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DimensionUtil.dpToPx(1), DimensionUtil.dpToPx(8));
                layoutParams.leftMargin = DimensionUtil.dpToPx(5);
                layoutParams.rightMargin = DimensionUtil.dpToPx(5);
                splitLine.setBackgroundColor(Color.parseColor("#D4D4D4"));
                splitLine.setLayoutParams(layoutParams);
                llAgentInfo.addView(splitLine);
            }
            TextView tv = new TextView(this);
            tv.setTextColor(Color.parseColor("#333333"));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tv.setText(v);
            llAgentInfo.addView(tv);
        }

        // postInvalidate only requests a redraw; the added children are laid out in the next
        // layout pass.
        llAgentInfo.postInvalidate();
    }

    /**
     * Filled from the agent detail reply; until then it is null and the info row shows the store
     * place.
     */
    String schoolName;

    /**
     * Replaces the text of the row's last child, which addAgentInfo makes the second entry; it
     * changes nothing unless is985 is set and the school name is valid.
     */
    private void changeSchoolName() {
        if (TextUtil.isValidate(schoolName) && is985) {
            // More than one child means addAgentInfo has added its entries, so the last child is
            // the second text and not the only one.
            if (llAgentInfo != null && llAgentInfo.getChildCount() > 1) {
                View child = llAgentInfo.getChildAt(llAgentInfo.getChildCount() - 1);
                if (child instanceof TextView) {
                    ((TextView) child).setText("毕业于" + schoolName);
                }
            }
        }
    }

    @Override
    public void onLoginSuccess(int code, String name) {
        // The manager passes a name that is compared with this class's full name, ignoring case,
        // so only logins started from this screen close it.
        if(getClass().getName().equalsIgnoreCase(name)) {
            // Fires one of two statistics events depending on the device test plan, the same plan
            // value that chose the list item in initRecyleView.
            if(DeviceUtil.getTestPlan() == 1){
                StatisticUtil.onSpecialEvent("A42625280");
            }else{
                StatisticUtil.onSpecialEvent("A41152512");
            }

            // Sets the shared flag before finishing.
            Consts.gotoConsult =true;

            finish();
        }
    }
}
