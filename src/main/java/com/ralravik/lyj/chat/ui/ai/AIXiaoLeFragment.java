/*
 * Runs a chat-style assistant screen on a RecyclerView whose adapter renders one mixed list,
 * mList, in which each message kind is a model class mapped to its own binder. A user action adds
 * a user bubble through sendCustomerInfo, then adds an empty placeholder card and asks the
 * presenter to fill it, passing that card's list index. The presenter later calls a matching
 * refresh method with the same index, which changes the placeholder in place and notifies the
 * adapter. On start the screen shows either a stored agent business card or the question menu.
 * Actions that need login are saved in loginType and loginInfo and run again in onLoginSuccess.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.KeyboardChangeListener;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.bottomSheet.BottomSheetBaseFragment;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.belrario.uilibrary.bottomSheet.CustomListener;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.databinding.ChatFragmentAiXiaoleBinding;
import com.ralravik.lyj.chat.entity.AIAnswerResult;
import com.ralravik.lyj.chat.entity.AIAskTalkEntity;
import com.ralravik.lyj.chat.entity.AIBusinessCardResult;
import com.ralravik.lyj.chat.entity.AIConfigEntity;
import com.ralravik.lyj.chat.entity.AICustomerSendEntity;
import com.ralravik.lyj.chat.entity.AIFindHouseResult;
import com.ralravik.lyj.chat.entity.AIHouseBtnEntity;
import com.ralravik.lyj.chat.entity.AIHouseListResult;
import com.ralravik.lyj.chat.entity.AIQuestionResult;
import com.ralravik.lyj.chat.entity.AIRecommendAgentResult;
import com.ralravik.lyj.chat.entity.AIRecommendHouseResult;
import com.ralravik.lyj.chat.entity.AISimpleDescEntity;
import com.ralravik.lyj.chat.entity.AIXiaoLeSimpleDescEntity;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.ui.binder.AIAgentAskTalkViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AICustomerViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AIFindHouseListViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AIHouseBtnViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AIHouseListViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AIQAMenuViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AIRecommendAgentViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AIRecommendHouseViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AISelectAnswerViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AISuggestAnswerViewHolderBinder;
import com.ralravik.lyj.chat.ui.binder.AIXiaoLeViewHolderBinder;
import com.ralravik.lyj.chat.ui.fragment.ChatAIFindHouseFragment;
import com.ralravik.lyj.chat.ui.fragment.ChatBottomSheetCityFragment;
import com.ralravik.lyj.chat.ui.fragment.ChatBottomSheetWebFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the contract View driven by the presenter, as the click listener for the share and
 * send icons, and as a LoginResultManager listener that onDestroy unregisters.
 */
public class AIXiaoLeFragment extends BaseFragment implements AIXaoLeContract.View, View.OnClickListener, LoginResultManager.LoginResultListener {
    /**
     * The three login codes only need to be distinct and to match the cases in onLoginSuccess; the
     * initial loginType of 0 matches no case, so a login with no pending action replays nothing.
     */
    public static final int LOGIN_ANSWER = 10000;
    public static final int LOGIN_AGENT = 10001;
    public static final int LOGIN_FIND_HOUSE = 10002;
    /**
     * Injected through setPresenter; it must be set before onViewCreated, because initAI and
     * initAskTalk call it right away, and onResume calls start on it.
     */
    private AIXaoLeContract.Presenter mPresenter;
    /**
     * Created in registerViewHolder over the same mList instance, so the index read as
     * mList.size() - 1 right after addItem is the index of the card just added.
     */
    private CommonListAdapter mListAdapter;
    /**
     * Shared by the adapter and every refresh method; the indices handed to the presenter are
     * positions in this list, and the shown code only appends to it, so an index stays valid while
     * its request is pending.
     */
    private List mList = new ArrayList();
    /**
     * Free-text questions the user sent, added in getAnswer; the last entry becomes the opening
     * message when the user consults a recommended agent.
     */
    private List<String> mCustomList = new ArrayList();
    private ChatFragmentAiXiaoleBinding mBinding;
    /**
     * Read from the stored recommendation JSON in initAskTalk and passed back to the presenter
     * when the business card is accepted or rejected.
     */
    private String workerId;
    private String teaseId;
    /**
     * The last measured gap between the root view height and the bottom of the visible frame; it
     * starts at 0 and lets the layout listener skip callbacks in which the gap has not changed.
     */
    private int lastHeightDifference;
    private boolean isNotFromHome = false;
    /**
     * Code of the action to run after login: one of the three LOGIN_ constants, or 0 when nothing
     * is pending.
     */
    private int loginType = 0;
    /**
     * Payload for the pending login action; depending on loginType it holds an answer entity, an
     * agent entity or a URL string, and onLoginSuccess checks or casts it to match.
     */
    public Object loginInfo;
    private ConstraintLayout rootView;
    /**
     * The tag JSON from the most recent getFindHousePostJson call; the result card's tv_result
     * link encodes this value, so the link carries the latest search and not the one the tapped
     * card was built from.
     */
    private String findHouseJson;

    /**
     * Stores the flag in the arguments bundle, which Android keeps when it recreates the fragment,
     * rather than passing it through a constructor.
     */
    public static AIXiaoLeFragment newInstance(boolean isNotFromHome) {

        Bundle args = new Bundle();
        args.putBoolean("isNotFromHome", isNotFromHome);
        AIXiaoLeFragment fragment = new AIXiaoLeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself;
        // initView runs right after because it wires listeners onto the bound views.
        mBinding = ChatFragmentAiXiaoleBinding.inflate(inflater, container, false);
        initView();
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A non-empty stored recommendation JSON starts the business card flow; otherwise the
        // question menu loads. This runs after onCreateView, so the adapter is already attached.
        if (!TextUtils.isEmpty(AppSettingUtil.getRecommendAgenteJson(getContext()))) {
            initAskTalk();
        } else {
            initAI();
        }
    }

    private void initView() {
        StatisticUtil.onSpecialEvent("A61755904");
        StatisticUtil.onSpecialEvent("A09454080");
        mBinding.ivShare.setOnClickListener(this);
        mBinding.ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                KeyBoardUtil.hideInput(getActivity());
                // Hides the keyboard before the activity handles back, so the keyboard does not
                // stay open during the transition.
                getActivity().onBackPressed();
            }
        });
        // registerViewHolder creates mListAdapter, so it must run before setAdapter and
        // registerAdapterDataObserver below, which would otherwise receive null.
        registerViewHolder();
        // The send icon starts disabled; the text watcher below enables it once the input holds
        // text.
        mBinding.ivAiSend.setEnabled(false);
        mBinding.rvAiContent.setNestedScrollingEnabled(false);
        mBinding.rvAiContent.setHasFixedSize(true);
        mBinding.rvAiContent.setItemViewCacheSize(4);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setInitialPrefetchItemCount(4);
        mBinding.rvAiContent.setLayoutManager(layoutManager);
        mBinding.rvAiContent.setHasFixedSize(true);
        mBinding.rvAiContent.setAdapter(mListAdapter);
        mBinding.ivAiSend.setOnClickListener(this);
        mBinding.rvAiContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView reports dy in pixels, so any scroll of more than 10 px either way
                // closes the keyboard while small jitters leave it open.
                if (Math.abs(dy) > 10) {
                    KeyBoardUtil.hideInput(getActivity());
                }
            }
        });
        mListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                // Runs only when the adapter reports an insertion; the notifyItemChanged and
                // notifyDataSetChanged calls in this class do not trigger it, which is why those
                // paths also call scrollToPosition themselves.
                layoutManager.smoothScrollToPosition(mBinding.rvAiContent, null, mListAdapter.getItemCount());
            }
        });
        KeyboardChangeListener.setListener(getActivity(), new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // When the keyboard opens, jumps to the last item so the newest message stays
                // visible above it.
                int _pos = mList.size() - 1;
                mBinding.rvAiContent.scrollToPosition(_pos);
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });
        mBinding.edtAiInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The enabled state doubles as a flag, so the rotation plays only on the
                // empty-to-text change and back. For example, typing "ab" rotates the icon on "a"
                // only, and deleting both letters rotates it back once.
                if (s.length() > 0) {
                    if (!mBinding.ivAiSend.isEnabled()) {
                        // Turns the icon from 0 to -45 degrees over 300 ms with a bounce; the else
                        // branch plays the reverse turn.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBinding.ivAiSend, "rotation", 0f, -45f).setDuration(300);
                        objectAnimator.setInterpolator(new BounceInterpolator());
                        objectAnimator.start();
                    }
                    mBinding.ivAiSend.setEnabled(true);
                    mBinding.ivAiSend.setImageResource(R.mipmap.message_send_normal);
                } else {
                    if (mBinding.ivAiSend.isEnabled()) {
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mBinding.ivAiSend, "rotation", -45f, 0f).setDuration(300);
                        objectAnimator.setInterpolator(new BounceInterpolator());
                        objectAnimator.start();
                    }
                    mBinding.ivAiSend.setEnabled(false);
                    mBinding.ivAiSend.setImageResource(R.mipmap.message_send_disable);
                }
            }
        });
        // 软键盘监听
        mBinding.edtAiInput.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前窗口布局
                Rect r = new Rect();
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
                // The gap is the root height minus the visible bottom edge. With a root of 1920 px
                // and a visible bottom of 1100 px the gap is 820, which is over 1920 / 3 = 640, so
                // the keyboard counts as shown; a visible bottom of 1920 gives 0, which counts as
                // hidden.
                int heightDifference = screenHeight - r.bottom;

                // Layout passes with an unchanged gap return here, so the statistics event and the
                // logs fire once per keyboard change, not on every layout.
                if (lastHeightDifference == heightDifference) {
                    return;
                } else {
                    lastHeightDifference = heightDifference;
                }
                boolean isKeyboardShown = heightDifference > screenHeight / 3;
                if (isKeyboardShown) {
                    //软键盘弹出
                    StatisticUtil.onSpecialEvent("A67276800");
                    Log.e("lyj", "软键盘显示");
                } else {
                    //软键盘收起
                    Log.e("lyj", "软键盘隐藏");
                }
            }
        });
    }

    private void initAI() {
        // Adds an empty question-menu card first and passes its index, so refreshQuestion can find
        // the same card and fill it when data arrives.
        mListAdapter.addItem(new AIQuestionResult.FeaturesAndQuestion());
        mListAdapter.notifyDataSetChanged();
        mPresenter.getQuestionData(mList.size() - 1);

    }


    /**
     * Reads workerId and teaseId from the stored JSON's ext object. These fields are later used
     * when accepting or rejecting. Any exception while parsing skips the card, clears the stored
     * JSON and shows the question menu instead.
     */
    private void initAskTalk() {
        try {
            AIAskTalkEntity askTalk = JSONObject.parseObject(AppSettingUtil.getRecommendAgenteJson(getContext()), AIAskTalkEntity.class);
            if (askTalk != null) {
                JSONObject json = JSONObject.parseObject(askTalk.getExt());
                workerId = json.getString("workerId");
                teaseId = json.getString("teaseId");
                String areaName = json.getString("areaName");
                mListAdapter.addItem(new AIBusinessCardResult.AIBusinessCardEntity());
                mListAdapter.notifyDataSetChanged();
                // areaName does not go into the card here; it travels through the presenter and
                // comes back in refreshBrokerBusinessCard, which writes it onto the card at this
                // index.
                mPresenter.getBrokerBusinessCard(workerId, mList.size() - 1, areaName);
            }
        } catch (Exception e) {
            // Clearing the stored JSON stops the next start from trying the same unreadable data
            // again, then the question menu is shown in its place.
            AppSettingUtil.setRecommendAgentJson(getContext(), "");
            initAI();
        }
    }

    private void registerViewHolder() {
        // The adapter picks a binder by the class of each list item, so every placeholder type
        // added in this fragment needs a register call here.
        mListAdapter = new CommonListAdapter(BaseApplication.getInstance(), mList);
        mListAdapter.register(AIQuestionResult.FeaturesAndQuestion.class, new AIQAMenuViewHolderBinder(getContext(), new AIQAMenuViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view, int position) {
                StatisticUtil.onSpecialEvent("A02138112");
                int id = view.getId();
                // The three quick questions go through the same type 1 path as typed text, so each
                // also lands in mCustomList and gets a suggested-answer card.
                if (id == R.id.tv_question_one || id == R.id.tv_question_two || id == R.id.tv_question_three) {
                    TextView textView = (TextView) view;
                    AICustomerSendEntity entity = new AICustomerSendEntity();
                    entity.type = 1;
                    entity.desc = textView.getText().toString();
                    sendCustomerInfo(entity);
                } else if (id == R.id.layout_ai_find_house) {
                    // The find-house entry fetches config first; refreshConfig opens the search
                    // sheet only if that request succeeds.
                    getConfig();
                }
            }
        }));
        mListAdapter.register(AIHouseBtnEntity.class, new AIHouseBtnViewHolderBinder(BaseApplication.getInstance(), new AIHouseBtnViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view) {
                StatisticUtil.onSpecialEvent("A67042560");
                AICustomerSendEntity entity = new AICustomerSendEntity();
                // Type 2 in sendCustomerInfo starts getGoodHouse, which adds a house-list card
                // requesting page 1.
                entity.type = 2;
                entity.desc = "优质房源";
                sendCustomerInfo(entity);
            }
        }));

        mListAdapter.register(AIRecommendHouseResult.AIHouseListEntity.class, new AIRecommendHouseViewHolderBinder(getContext(), new AIRecommendHouseViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view, int position) {
                if (view.getId() == R.id.tv_update) {
                    // Requests the card's current pageNum; refreshRecommendHouse increments
                    // pageNum only after a non-empty result, so a failed refresh asks for the same
                    // page again.
                    mPresenter.getRecommendHouseInfo(position, ((AIRecommendHouseResult.AIHouseListEntity) mList.get(position)).pageNum);
                }
            }
        }));


        mListAdapter.register(AIHouseListResult.AIHouseListEntity.class, new AIHouseListViewHolderBinder(getContext(), new AIHouseListViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view, int position) {
                if (view.getId() == R.id.tv_update) {
                    StatisticUtil.onSpecialEvent("A85166080");
                    // Same paging rule as the recommended-house card; refreshGoodHouse advances
                    // pageNum only on success.
                    mPresenter.getGoodHouseInfo(position, ((AIHouseListResult.AIHouseListEntity) mList.get(position)).pageNum);
                }
            }
        }));
        // User bubbles are plain text with no click handling.
        mListAdapter.register(AISimpleDescEntity.class, new AICustomerViewHolderBinder());
        mListAdapter.register(AIAnswerResult.AIAnswerListEntity.class, new AISuggestAnswerViewHolderBinder(getContext(), new AISuggestAnswerViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view, int position, AIAnswerResult.AIAnswerListEntity loginInfo) {
                int id = view.getId();
                if (id == R.id.tv_city_area_btn) {
                    StatisticUtil.onSpecialEvent("A21353984");
                    // Opens the district picker; a chosen area is sent as type 3, which loads
                    // agents for that area's code.
                    getDistrict(position);
                } else if (id == R.id.tv_look_more || id == R.id.tv_look_more_short) {
                    StatisticUtil.onSpecialEvent("A61307136");
                    StatisticUtil.onSpecialEvent("A79664896");
                    // A logged-in user opens the first answer in the result list at once;
                    // otherwise that first answer is stored as pending, and login is opened after
                    // the keyboard is hidden and 200 ms have passed.
                    if (UserInfoUtil.isLogin(getActivity())) {
                        clickAnswer(loginInfo.result.get(0));
                    } else {
                        loginType = LOGIN_ANSWER;
                        AIXiaoLeFragment.this.loginInfo = loginInfo.result.get(0);
                        HashMap<String, Object> statisticUserId = new HashMap<>();
                        statisticUserId.put("userId", UserInfoUtil.getId(getActivity()) + "");
                        StatisticUtil.onSpecialEvent("A84717312", statisticUserId);
                        KeyBoardUtil.hideInput(getActivity());
                        mBinding.rvAiContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // goToHalfLogin gets this fragment, so the login result comes back
                                // through onLoginSuccess, which checks the class name before
                                // running the pending action.
                                LoginResultManager.getInstance().goToHalfLogin(AIXiaoLeFragment.this, null, "", "");
                            }
                        }, 200);
                    }
                }
            }

            @Override
            public void setClickAnswer(AIAnswerResult.AIAnswerEntity p) throws CloneNotSupportedException {
                StatisticUtil.onSpecialEvent("A07698432");
                AICustomerSendEntity entity = new AICustomerSendEntity();
                entity.type = 4;
                entity.desc = p.title;
                // The appended select-answer card is the clone and not p; getSelectAnswer then
                // sets isShowLoading on that appended object.
                entity.seedInfo = p.clone();
                sendCustomerInfo(entity);
            }
        }));

        mListAdapter.register(AIAnswerResult.AIAnswerEntity.class, new AISelectAnswerViewHolderBinder(getContext(), new AISelectAnswerViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view, int position, AIAnswerResult.AIAnswerEntity loginInfo) {
                int id = view.getId();
                // Same login gate as the suggested-answer card, except the tapped entity itself is
                // the one opened or saved.
                if (id == R.id.tv_look_more || id == R.id.tv_look_more_short) {
                    StatisticUtil.onSpecialEvent("A61307136");
                    StatisticUtil.onSpecialEvent("A79664896");
                    if (UserInfoUtil.isLogin(getActivity())) {
                        clickAnswer(loginInfo);
                    } else {
                        loginType = LOGIN_ANSWER;
                        AIXiaoLeFragment.this.loginInfo = loginInfo;
                        HashMap<String, Object> statisticUserId = new HashMap<>();
                        statisticUserId.put("userId", UserInfoUtil.getId(getActivity()) + "");
                        StatisticUtil.onSpecialEvent("A84717312", statisticUserId);
                        KeyBoardUtil.hideInput(getActivity());
                        mBinding.rvAiContent.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LoginResultManager.getInstance().goToHalfLogin(AIXiaoLeFragment.this, null, "", "");
                            }
                        }, 200);
                    }
                }
            }
        }));

        mListAdapter.register(AIRecommendAgentResult.AIRecommendAgentListEntity.class, new AIRecommendAgentViewHolderBinder(BaseApplication.getInstance(), new AIRecommendAgentViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view, AIRecommendAgentResult.AIRecommendAgentEntity loginInfo) {
                int id = view.getId();
                if (id == R.id.v_agent_consult) {
                    StatisticUtil.onSpecialEvent("A19149568");
                    // Consulting needs at least one typed question, because the last question
                    // becomes the chat's opening message; with none the tap does nothing.
                    if (mCustomList == null || mCustomList.size() < 1) {
                        return;
                    }
                    if (UserInfoUtil.isLogin(getContext())) {
                        // Builds the chat partner from the agent's fields and opens a one-to-one
                        // chat carrying the user's last question plus a fixed note to the agent.
                        IMUserRecord recordP = new IMUserRecord(null, loginInfo.workerNo, loginInfo.workerId, loginInfo.workerName, "", loginInfo.headPic, loginInfo.mobile, loginInfo.mainNum, loginInfo.extNum, loginInfo.mainExtNum, "");
                        String customerDesc = mCustomList.get(mCustomList.size() - 1);
                        P2PMessageActivity.start(getActivity(), recordP, customerDesc, "该用户在咨询智能小乐问题，小乐无法解答，所以系统自动推送给你，请及时解答用户疑问，促进成交，祝开单多多。");
                    } else {
                        // Saves the agent as pending; onLoginSuccess rebuilds the same record and
                        // opens the chat.
                        loginType = LOGIN_AGENT;
                        AIXiaoLeFragment.this.loginInfo = loginInfo;
                        LoginResultManager.getInstance().goToHalfLogin(AIXiaoLeFragment.this, null, "", "");
                    }
                } else if (id == R.id.iv_agent_head) {
                    Bundle bundle = new Bundle();
                    // The avatar opens the agent's web page with sharing on, and needs no login.
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + loginInfo.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(getActivity(), bundle, true);
                }
            }
        }));
        // Assistant text bubbles, such as the busy notice and the decline reply, have no click
        // handling.
        mListAdapter.register(AIXiaoLeSimpleDescEntity.class, new AIXiaoLeViewHolderBinder(BaseApplication.getInstance()));
        mListAdapter.register(AIFindHouseResult.AIHouseListEntity.class, new AIFindHouseListViewHolderBinder(getContext(), new AIFindHouseListViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_result) {
                    // Uri.encode percent-escapes the JSON so its quotes, brackets and commas
                    // survive as one query value.
                    String url = String.format("%s%s?hfjzDatas=%s", Api.WAPS_HOST, "/commend/saveNovice", Uri.encode(findHouseJson));
                    if (UserInfoUtil.isLogin(getActivity())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        CommonH5Activity.start(getActivity(), bundle, false);
                    } else {
                        // Without login a dialog decides: isLazy leads to half login with the URL
                        // saved as pending, and any other choice opens the page right away without
                        // logging in.
                        LoginDialog loginDialog = LoginDialog.newInstance();
                        loginDialog.show(getChildFragmentManager(), "loginFragment");
                        loginDialog.setOnLoginListener(new LoginDialog.OnLoginListener() {
                            @Override
                            public void goLogin(boolean isLazy) {
                                loginDialog.dismissAllowingStateLoss();
                                if (isLazy) {
                                    loginType = LOGIN_FIND_HOUSE;
                                    loginInfo = url;
                                    HashMap<String, Object> statisticUserId = new HashMap<>();
                                    statisticUserId.put("userId", UserInfoUtil.getId(getActivity()) + "");
                                    StatisticUtil.onSpecialEvent("A84717312", statisticUserId);
                                    LoginResultManager.getInstance().goToHalfLogin(AIXiaoLeFragment.this, null, "", "");
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    CommonH5Activity.start(getActivity(), bundle, false);
                                }
                            }
                        });
                    }
                } else if (id == R.id.tv_reFind) {
                    // Starts the find-house flow again from the config request, the same as the
                    // menu entry.
                    getConfig();
                }
            }
        }));

        mListAdapter.register(AIBusinessCardResult.AIBusinessCardEntity.class, new AIAgentAskTalkViewHolderBinder(BaseApplication.getInstance(), new AIAgentAskTalkViewHolderBinder.OnAIClickListener() {
            @Override
            public void setOnAIClickListener(View view, AIBusinessCardResult.AIBusinessCardEntity loginInfo) {
                if (view.getId() == R.id.tv_ok) {
                    // Accepting asks the presenter to connect; refreshUnderstandMe opens the chat
                    // only if the call succeeds.
                    understandMe(workerId, teaseId, loginInfo);
                } else if (view.getId() == R.id.tv_cancel) {
                    // type is not set here, so unless the entity's default matches a case in
                    // sendCustomerInfo, only the user bubble is added.
                    AICustomerSendEntity entity = new AICustomerSendEntity();
                    entity.desc = "谢谢，暂不想问";
                    sendCustomerInfo(entity);
                    // Adds the assistant's reply bubble, then reports the rejection;
                    // refreshRejectUnderstandMe clears the stored card either way.
                    rejectUnderstandMe(workerId, teaseId, loginInfo);
                }
            }
        }));
    }


    private void clickAnswer(AIAnswerResult.AIAnswerEntity item) {
        // The 200 ms delay lets the keyboard start hiding before a sheet opens; the check inside
        // skips the work if the fragment has left its activity by then.
        KeyBoardUtil.hideInput(getActivity());
        mBinding.rvAiContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && getActivity() != null) {
                    // Type 3 answers carry their text inline and show in a text bottom sheet;
                    // every other type loads item.url in a web sheet through getWebAnswer.
                    if (item.type == 3) {
                        new BottomSheetBaseFragment.Builder(getActivity()).setLayoutRes(R.layout.chat_bottom_sheet_text, new CustomListener() {
                            @Override
                            public void customLayout(View contentView, DialogFragment mFragment) {
                                TextView title = contentView.findViewById(R.id.tv_title);
                                ImageView img_close = contentView.findViewById(R.id.img_close);
                                TextView tv_content = contentView.findViewById(R.id.tv_content);
                                TextViewUtils.setBoldText(title);
                                title.setText(item.title);
                                tv_content.setText(item.answer);
                                img_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        DSAgent.onClickView(v);
                                        mFragment.dismiss();
                                    }
                                });
                            }
                        }).create().show(getFragmentManager(), BottomSheetFragment.class.getSimpleName());
                    } else {
                        getWebAnswer(item);
                    }
                }
            }
        }, 200);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the presenter and sets a white status bar with dark icons each time the fragment
        // resumes.
        mPresenter.start();
        ImmersionBar.with(getActivity()).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(android.R.color.white).init();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Hiding and showing a fragment does not call onResume, so the status bar style is
            // applied again here when the fragment becomes visible.
            ImmersionBar.with(getActivity()).statusBarDarkFont(true).fitsSystemWindows(false).statusBarColor(android.R.color.white).init();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes this fragment from LoginResultManager's observers so later login results do not
        // reach a destroyed fragment.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void setPresenter(AIXaoLeContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View getRootView() {
        return mBinding.getRoot();
    }

    @Override
    public boolean isActive() {
        // Reports isAdded(), which is false before attach and after removal.
        return isAdded();
    }

    @Override
    public void refreshQuestion(AIQuestionResult.FeaturesAndQuestion questionInfo, int pos) {
        // Copies the new features and questions into the existing card instead of swapping the
        // list entry; if pos holds some other kind of card nothing changes.
        if (questionInfo != null && mList.size() > 0) {
            Object ob = mList.get(pos);
            if (ob instanceof AIQuestionResult.FeaturesAndQuestion) {
                AIQuestionResult.FeaturesAndQuestion inner = ((AIQuestionResult.FeaturesAndQuestion) ob);
                inner.isShowLoading = false;
                inner.features.clear();
                inner.question.clear();
                inner.features.addAll(questionInfo.features);
                inner.question.addAll(questionInfo.question);
                mListAdapter.notifyItemChanged(pos);
            }
        }
        // With the recommend flag set, a recommended-house card follows the menu;
        // refreshRecommendHouse clears the flag, so that card appears once for each time the flag
        // is set.
        if (AppSettingUtil.getIsRecommendHouse(getContext())) {
            getRecommendHouse();
        } else {
            // Otherwise the house button appears 1200 ms after the menu in its loading state, and
            // its loading state ends 600 ms later, giving a two-step reveal with no network call.
            mBinding.rvAiContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isDetached() || getActivity() == null) {
                        return;
                    }
                    mListAdapter.addItem(new AIHouseBtnEntity());
                    final int currentIndex = mList.size() - 1;
                    mListAdapter.notifyItemChanged(currentIndex);
                    mBinding.rvAiContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isDetached() || getActivity() == null) {
                                return;
                            }
                            // The index and type checks confirm that the item saved 600 ms earlier
                            // is still the house button before changing it.
                            if (currentIndex < mList.size()) {
                                Object item = mList.get(currentIndex);
                                if (item instanceof AIHouseBtnEntity) {
                                    ((AIHouseBtnEntity) item).isShowLoading = false;
                                    mListAdapter.notifyItemChanged(currentIndex);
                                }
                            }
                        }
                    }, 600);


                }
            }, 1200);
        }

    }


    @Override
    public void refreshGoodHouse(AIHouseListResult.AIHouseListEntity houseListInfo, int pos) {
        // A non-empty result replaces the houses and advances pageNum; an empty or null result
        // clears the list and sets isShowError, so the card shows its error state and not the old
        // houses.
        if (houseListInfo != null && houseListInfo.result != null && houseListInfo.result.size() > 0) {
            Object ob = mList.get(pos);
            if (ob instanceof AIHouseListResult.AIHouseListEntity) {
                AIHouseListResult.AIHouseListEntity inner = ((AIHouseListResult.AIHouseListEntity) ob);
                inner.isShowLoading = false;
                inner.result.clear();
                inner.pageNum++;
                inner.result.addAll(houseListInfo.result);
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        } else {
            Object ob = mList.get(pos);
            if (ob instanceof AIHouseListResult.AIHouseListEntity) {
                AIHouseListResult.AIHouseListEntity inner = ((AIHouseListResult.AIHouseListEntity) ob);
                inner.isShowError = true;
                inner.result.clear();
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        }
    }

    @Override
    public void refreshRecommendHouse(AIRecommendHouseResult.AIHouseListEntity houseListInfo, int pos) {
        // The flag is cleared before the result is checked, so a failed load also stops the
        // recommended card from appearing again.
        AppSettingUtil.setIsRecommendHouse(getContext(), false);
        if (houseListInfo != null && houseListInfo.result != null && houseListInfo.result.size() > 0) {
            Object ob = mList.get(pos);
            if (ob instanceof AIRecommendHouseResult.AIHouseListEntity) {
                AIRecommendHouseResult.AIHouseListEntity inner = ((AIRecommendHouseResult.AIHouseListEntity) ob);
                inner.isShowLoading = false;
                inner.result.clear();
                inner.pageNum++;
                inner.result.addAll(houseListInfo.result);
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        } else {
            Object ob = mList.get(pos);
            if (ob instanceof AIRecommendHouseResult.AIHouseListEntity) {
                AIRecommendHouseResult.AIHouseListEntity inner = ((AIRecommendHouseResult.AIHouseListEntity) ob);
                inner.isShowError = true;
                inner.result.clear();
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        }
    }

    @Override
    public void refreshAnswer(AIAnswerResult.AIAnswerListEntity answerInfo, int pos) {
        Object ob = mList.get(pos);
        if (ob instanceof AIAnswerResult.AIAnswerListEntity) {
            AIAnswerResult.AIAnswerListEntity inner = ((AIAnswerResult.AIAnswerListEntity) ob);
            // Unlike the other refresh methods, the error state comes from the response's own
            // isShowError, and an empty answer list does not count as an error.
            inner.isShowError = answerInfo.isShowError;
            inner.isShowLoading = false;
            inner.result.clear();
            // A null result becomes an empty list so the addAll below has a list to read.
            if (answerInfo.result == null) {
                answerInfo.result = new ArrayList<>();
            }
            inner.result.addAll(answerInfo.result);
            mListAdapter.notifyItemChanged(pos);
            mBinding.rvAiContent.scrollToPosition(pos);
        }
    }

    @Override
    public void refreshAgent(AIRecommendAgentResult.AIRecommendAgentListEntity riSalerInfo, int pos) {
        Object ob = mList.get(pos);
        // Same pattern as the house cards: a non-empty agent list fills the card, and anything
        // else turns it into an error card.
        if (riSalerInfo != null && riSalerInfo.result != null && riSalerInfo.result.size() > 0) {
            if (ob instanceof AIRecommendAgentResult.AIRecommendAgentListEntity) {
                AIRecommendAgentResult.AIRecommendAgentListEntity inner = ((AIRecommendAgentResult.AIRecommendAgentListEntity) ob);
                inner.isShowLoading = false;
                inner.result.clear();
                inner.result.addAll(riSalerInfo.result);
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        } else {
            if (ob instanceof AIRecommendAgentResult.AIRecommendAgentListEntity) {
                AIRecommendAgentResult.AIRecommendAgentListEntity inner = ((AIRecommendAgentResult.AIRecommendAgentListEntity) ob);
                inner.isShowError = true;
                inner.result.clear();
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        }

    }

    @Override
    public void refreshConfig(AIConfigEntity config, int pos) {
        // A valid config opens the find-house sheet; a null or failed one adds an assistant bubble
        // saying the system is busy.
        if (config != null && !config.isShowError) {
            getFindHouseDialog(config);
        } else {
            mListAdapter.addItem(new AIXiaoLeSimpleDescEntity("系统繁忙，请稍后再试"));
            mListAdapter.notifyDataSetChanged();
            int position = mList.size() - 1;
            mBinding.rvAiContent.scrollToPosition(position);
        }
    }

    @Override
    public void refreshQueryHouseInfoList(AIFindHouseResult.AIHouseListEntity houseListInfo, int pos) {
        if (houseListInfo != null && houseListInfo.houseInfoList != null && houseListInfo.houseInfoList.size() > 0) {
            Object ob = mList.get(pos);
            if (ob instanceof AIFindHouseResult.AIHouseListEntity) {
                AIFindHouseResult.AIHouseListEntity inner = ((AIFindHouseResult.AIHouseListEntity) ob);
                inner.isShowLoading = false;
                inner.houseInfoList.clear();
                inner.houseInfoList.addAll(houseListInfo.houseInfoList);
                // type is copied too, because the result card's layout depends on it; the "-1"
                // type set in getFindHouseDialog uses the same card class with no houses.
                inner.type = houseListInfo.type;
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        } else {
            Object ob = mList.get(pos);
            if (ob instanceof AIFindHouseResult.AIHouseListEntity) {
                AIFindHouseResult.AIHouseListEntity inner = ((AIFindHouseResult.AIHouseListEntity) ob);
                inner.isShowError = true;
                inner.houseInfoList.clear();
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        }

    }

    @Override
    public void refreshBrokerBusinessCard(AIBusinessCardResult.AIBusinessCardEntity businessCardInfo, int pos, String areaName) {
        if (businessCardInfo != null && !businessCardInfo.isShowError) {
            Object ob = mList.get(pos);
            if (ob instanceof AIBusinessCardResult.AIBusinessCardEntity) {
                AIBusinessCardResult.AIBusinessCardEntity inner = ((AIBusinessCardResult.AIBusinessCardEntity) ob);
                inner.isShowLoading = false;
                // Takes the agent data from the response, and areaName from the value initAskTalk
                // passed to the presenter.
                inner.agentInfo = businessCardInfo.agentInfo;
                inner.agentExtend = businessCardInfo.agentExtend;
                inner.areaName = areaName;
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        } else {
            Object ob = mList.get(pos);
            if (ob instanceof AIBusinessCardResult.AIBusinessCardEntity) {
                AIBusinessCardResult.AIBusinessCardEntity inner = ((AIBusinessCardResult.AIBusinessCardEntity) ob);
                inner.isShowError = true;
                mListAdapter.notifyItemChanged(pos);
                mBinding.rvAiContent.scrollToPosition(pos);
            }
        }
    }

    @Override
    public void refreshUnderstandMe(AIBusinessCardResult.AIBusinessCardEntity businessCardInfo, boolean isSuccess) {
        // Only success acts: the chat with the agent opens, the stored card JSON is cleared so the
        // card does not show on the next start, and the host activity finishes.
        if (isSuccess) {
            IMUserRecord recordP = new IMUserRecord(null, businessCardInfo.agentInfo.workerNo, businessCardInfo.agentInfo.workerId, businessCardInfo.agentInfo.name, "", businessCardInfo.agentInfo.portrait, businessCardInfo.agentInfo.mobile, businessCardInfo.agentInfo.mainNum, businessCardInfo.agentInfo.extNum, businessCardInfo.agentInfo.mainExtNum, "");
            String customerDesc = "你好";
            String desc = "该用户来自智能撩客，TA同意了您的沟通申请，可进行沟通了，祝早日成交";
            P2PMessageActivity.start(getActivity(), recordP, customerDesc, desc);
            AppSettingUtil.setRecommendAgentJson(getContext(), "");
            getActivity().finish();
        }
    }

    @Override
    public void refreshRejectUnderstandMe(AIBusinessCardResult.AIBusinessCardEntity businessCardInfo, boolean isSuccess) {
        // The stored card JSON is cleared whether or not the rejection call succeeded.
        AppSettingUtil.setRecommendAgentJson(getContext(), "");
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        // Typed text is sent as type 1; sendCustomerInfo drops empty text and clears the input
        // after sending.
        if (id == R.id.iv_ai_send) {
            StatisticUtil.onSpecialEvent("A88268032");
            AICustomerSendEntity entity = new AICustomerSendEntity();
            entity.type = 1;
            entity.desc = mBinding.edtAiInput.getText().toString();
            sendCustomerInfo(entity);
        } else if (id == R.id.edt_ai_input) {
            mBinding.edtAiInput.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 250 ms, switches the window to resize for the keyboard and asks for
                    // the keyboard to be shown.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                }
            }, 250);
        } else if (id == R.id.iv_share) {
            StatisticUtil.onSpecialEvent("A73031936");
            ShareInfo info = new ShareInfo();
            info.setTargetUrl(Api.WAPS_HOST + "/wap/smalle/share");
            info.setTitle("我是小乐，您的智能找房助理");
            // The summary ends with the target URL, so the link is also part of the shared text.
            info.setSummary("关于找房的任何问题，小乐都可以为您解答，并基于人工智能技术，推荐更精准的房源。" + info.getTargetUrl());
            info.setAppName("安居找房");
            info.setResource(R.mipmap.chat_le_share);
            info.setSite("https://www.homefinder.example/");
            CommonUtils.shareInfo(getActivity(), v, info);
        }
    }

    /**
     * Every user message passes through here. Empty text returns before anything is added, which
     * leaves the input as it was.
     */
    private void sendCustomerInfo(AICustomerSendEntity entity) {
        if (TextUtils.isEmpty(entity.desc)) {
            return;
        }
        // Adds the user bubble and clears the input before the request starts, so the echo appears
        // ahead of the answer card.
        mListAdapter.addItem(new AISimpleDescEntity(entity.desc));
        final int position = mList.size() - 1;
        mListAdapter.notifyItemChanged(position);
        mBinding.rvAiContent.scrollToPosition(position);
        mBinding.edtAiInput.setText("");
        // Type picks the follow-up: 1 free question, 2 good houses, 3 agents for an area, 4 a
        // chosen answer, 5 a find-house search. For example, picking an area adds a bubble with
        // its name and then calls getAgent with its code.
        switch (entity.type) {
            case 1:
                getAnswer(entity.desc);
                break;
            case 2:
                getGoodHouse();
                break;
            case 3:
                // Types 3 to 5 also need a seedInfo of the matching class; without one only the
                // user bubble is added.
                if (entity.seedInfo instanceof AreaRecord) {
                    getAgent(((AreaRecord) entity.seedInfo).getCode());
                }
                break;
            case 4:
                if (entity.seedInfo instanceof AIAnswerResult.AIAnswerEntity) {
                    AIAnswerResult.AIAnswerEntity seedInfo = (AIAnswerResult.AIAnswerEntity) entity.seedInfo;
                    getSelectAnswer(seedInfo);
                }

                break;
            case 5:
                if (entity.seedInfo instanceof GuideEntity) {
                    GuideEntity seedInfo = (GuideEntity) entity.seedInfo;
                    getFindHouseHouseInfoList(seedInfo);
                }
                break;
        }
    }

    /**
     * Adds assistant bubbles the same way as user bubbles, with the same empty-text check but no
     * follow-up request.
     */
    private void sendAIInfo(AIXiaoLeSimpleDescEntity entity) {
        if (TextUtils.isEmpty(entity.desc)) {
            return;
        }
        mListAdapter.addItem(entity);
        final int position = mList.size() - 1;
        mListAdapter.notifyItemChanged(position);
        mBinding.rvAiContent.scrollToPosition(position);
    }

    private void getGoodHouse() {
        mListAdapter.addItem(new AIHouseListResult.AIHouseListEntity());
        mListAdapter.notifyDataSetChanged();
        final int position = mList.size() - 1;
        // A new good-house card always starts from page 1; later pages come from that card's
        // refresh button.
        mPresenter.getGoodHouseInfo(position, 1);
        mBinding.rvAiContent.scrollToPosition(position);
    }

    /**
     * 推荐好房
     */
    private void getRecommendHouse() {
        mListAdapter.addItem(new AIRecommendHouseResult.AIHouseListEntity());
        mListAdapter.notifyDataSetChanged();
        final int position = mList.size() - 1;
        mPresenter.getRecommendHouseInfo(position, 1);
        mBinding.rvAiContent.scrollToPosition(position);
    }

    private void getAnswer(String desc) {
        // The question is recorded before the request, so it is already available as the opening
        // message if the user consults an agent from this answer.
        mCustomList.add(desc);
        mListAdapter.addItem(new AIAnswerResult.AIAnswerListEntity());
        final int position = mList.size() - 1;
        mListAdapter.notifyItemChanged(position);
        mPresenter.getSuggestAnswer(desc, position);
        mBinding.rvAiContent.scrollToPosition(position);
    }

    private void getConfig() {
        // Adds no card; it passes the index of the current last item, and refreshConfig adds
        // whatever it needs.
        final int position = mList.size() - 1;
        mPresenter.getConfig(position);
        mBinding.rvAiContent.scrollToPosition(position);
    }


    private void understandMe(String workerId, String teaseId, AIBusinessCardResult.AIBusinessCardEntity loginInfo) {
        mPresenter.understandMe(workerId, teaseId, loginInfo);
    }

    private void rejectUnderstandMe(String workerId, String teaseId, AIBusinessCardResult.AIBusinessCardEntity loginInfo) {
        AIXiaoLeSimpleDescEntity entity = new AIXiaoLeSimpleDescEntity("拒绝小乐的推荐， " +
                "小乐感到有点小悲伤，呜呜~ 小乐会继续努力学习，变得更懂你~");
        // The reply is created with isShowLoading false so it shows in full at once.
        entity.isShowLoading = false;
        sendAIInfo(entity);
        mPresenter.rejectUnderstandMe(workerId, teaseId, loginInfo);
    }

    /**
     * 开始找房
     */
    private void getFindHouseHouseInfoList(GuideEntity loginInfo) {
        mListAdapter.addItem(new AIFindHouseResult.AIHouseListEntity());
        mListAdapter.notifyDataSetChanged();
        final int position = mList.size() - 1;
        // getFindHousePostJson also stores findHouseJson, so the link on this result card uses the
        // same tags as the request.
        mPresenter.getQueryHouseInfoList(getFindHousePostJson(loginInfo), position);
        mBinding.rvAiContent.scrollToPosition(position);
    }

    /***
     * 用户选择默认回答
     */
    private void getSelectAnswer(AIAnswerResult.AIAnswerEntity item) {
        // The chosen answer is shown from local data: it shows as loading for 600 ms, then its
        // content appears, with no presenter call.
        item.isShowLoading = true;
        mListAdapter.addItem(item);
        final int currentIndex = mList.size() - 1;
        mListAdapter.notifyItemChanged(currentIndex);
        mBinding.rvAiContent.scrollToPosition(currentIndex);
        mBinding.rvAiContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (currentIndex < mList.size()) {
                    Object item = mList.get(currentIndex);
                    if (item instanceof AIAnswerResult.AIAnswerEntity) {
                        ((AIAnswerResult.AIAnswerEntity) item).isShowLoading = false;
                        mListAdapter.notifyItemChanged(currentIndex);
                        mBinding.rvAiContent.scrollToPosition(currentIndex);
                    }
                }
            }
        }, 600);
    }

    private void getAgent(String code) {
        mListAdapter.addItem(new AIRecommendAgentResult.AIRecommendAgentListEntity());
        final int position = mList.size() - 1;
        // The card starts empty; refreshAgent fills it using the index passed to the presenter.
        mListAdapter.notifyItemChanged(position);
        mPresenter.getRecommendAgent(code, position);
        mBinding.rvAiContent.scrollToPosition(position);
    }

    private void getDistrict(int position) {
        new ChatBottomSheetCityFragment.Builder(getContext(), new ChatBottomSheetCityFragment.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(AreaRecord seedInfo, ChatBottomSheetCityFragment mFragment) {
                // The sheet is dismissed first, then the area is sent as type 3 with the
                // AreaRecord as seed so sendCustomerInfo can read its code.
                mFragment.dismissAllowingStateLoss();
                AICustomerSendEntity entity = new AICustomerSendEntity();
                entity.type = 3;
                entity.desc = seedInfo.getName();
                entity.seedInfo = seedInfo;
                sendCustomerInfo(entity);
            }
        }).create().show(getFragmentManager(), BottomSheetFragment.class.getSimpleName());
    }

    private void getWebAnswer(AIAnswerResult.AIAnswerEntity item) {
        // item.url is a path joined onto the web host, so it must start with the separator that
        // the host value expects.
        String url = Api.WAPS_HOST + item.url;
        new ChatBottomSheetWebFragment.Builder(getContext()).setUrl(url).setTitle(item.title).create().show(getFragmentManager(), ChatBottomSheetWebFragment.class.getSimpleName());
    }

    private void getFindHouseDialog(AIConfigEntity entity) {
        new ChatAIFindHouseFragment.Builder(getContext(), new ChatAIFindHouseFragment.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int buttonType, String name, GuideEntity seedInfo, ChatAIFindHouseFragment mFragment) {
                // An empty name returns before dismiss, so the sheet stays open.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                // Button 4 saves the chosen filters to settings as JSON and sends them as type 5;
                // button -1 adds a find-house card of type "-1" with no houses and no loading
                // state, without any request. Other buttons only close the sheet.
                if (buttonType == 4) {
                    if (seedInfo != null) {
                        AppSettingUtil.setAiFindHouseData(getContext(), JSON.toJSONString(seedInfo));
                    }
                    AICustomerSendEntity entity = new AICustomerSendEntity();
                    entity.type = 5;
                    entity.desc = name;
                    entity.seedInfo = seedInfo;
                    sendCustomerInfo(entity);
                } else if (buttonType == -1) {
                    AIFindHouseResult.AIHouseListEntity entity = new AIFindHouseResult.AIHouseListEntity();
                    entity.houseInfoList = new ArrayList<>();
                    entity.isShowLoading = false;
                    entity.setType("-1");
                    mListAdapter.addItem(entity);
                    mListAdapter.notifyDataSetChanged();
                    int position = mList.size() - 1;
                    mBinding.rvAiContent.scrollToPosition(position);
                }
                mFragment.dismiss();
            }
        }).setAIConfigEntity(entity).setCanceledOnTouchOutside(false).create().show(getFragmentManager(), BottomSheetFragment.class.getSimpleName());
    }

    /**
     * Builds one tag array for the search: one budget entry, then one entry for each district,
     * room type and preference, in that order.
     */
    private String getFindHousePostJson(GuideEntity item) {
        JSONArray array = new JSONArray();
        JSONObject json = new JSONObject();
        json.put("tagName", "预算价格");
        // The budget's tagKey is the number 0, while the other entries use codes or joined
        // strings.
        json.put("tagKey", 0);
        json.put("tagValue", String.format("%s", item.price.priceDesc));
        array.add(json);
        for (GuideEntity.NewDistrictInfo di : item.districtSelected) {
            json = new JSONObject();
            json.put("tagName", "区域位置");
            // With a record code, district area A1 and record R2 give tagKey "A1-R2"; with no
            // record code the key becomes "A1-000000" and the value gets the fixed "not limited"
            // suffix.
            if (!TextUtils.isEmpty(di.recordCode)) {
                json.put("tagKey", String.format("%s-%s", di.areaCode, di.recordCode));
                json.put("tagValue", String.format("%s-%s", di.areaName, di.recordName));
            } else {
                json.put("tagKey", String.format("%s-%s", di.areaCode, "000000"));
                json.put("tagValue", String.format("%s-%s", di.areaName, "不限"));
            }
            array.add(json);
        }
        for (GuideEntity.TagInfo info : item.roomTags) {
            json = new JSONObject();
            json.put("tagName", "户型");
            json.put("tagKey", info.code);
            json.put("tagValue", info.name);
            array.add(json);
        }

        for (GuideEntity.TagInfo info : item.likeTags) {
            json = new JSONObject();
            json.put("tagName", "喜好");
            json.put("tagKey", info.code);
            json.put("tagValue", info.name);
            array.add(json);
        }
        // Saved to the field as well as returned, so the result card's link can reuse the same
        // tags.
        findHouseJson = array.toJSONString();
        return findHouseJson;
    }

    @Override
    public void onLoginSuccess(final int userId, final String className) {
        KeyBoardUtil.hideInput(getActivity());
        mBinding.rvAiContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips a login that was started for another class, compared ignoring case, or
                // that finished after this fragment left its activity.
                if (isDetached() || getActivity() == null || !AIXiaoLeFragment.this.getClass().getName().equalsIgnoreCase(className)) {
                    return;
                }
                // Runs the action saved before login again, using the payload saved in loginInfo
                // for that login type.
                switch (loginType) {
                    case LOGIN_ANSWER:
                        if (loginInfo != null && loginInfo instanceof AIAnswerResult.AIAnswerEntity) {
                            clickAnswer((AIAnswerResult.AIAnswerEntity) loginInfo);
                        }
                        break;
                    case LOGIN_AGENT:
                        if (loginInfo != null && loginInfo instanceof AIRecommendAgentResult.AIRecommendAgentEntity) {
                            AIRecommendAgentResult.AIRecommendAgentEntity entity = (AIRecommendAgentResult.AIRecommendAgentEntity) loginInfo;
                            IMUserRecord recordP = new IMUserRecord(null, entity.workerNo, entity.workerId, entity.workerName, "", entity.headPic, entity.mobile, entity.mainNum, entity.extNum, entity.mainExtNum, "");
                            // Uses the same last-question message as the consult tap, so the chat
                            // opens just as it would have for a user who was already logged in.
                            String customerDesc = mCustomList.get(mCustomList.size() - 1);
                            P2PMessageActivity.start(getActivity(), recordP, customerDesc, "该用户在咨询智能小乐问题，小乐无法解答，所以系统自动推送给你，请及时解答用户疑问，促进成交，祝开单多多。");
                        }
                        break;
                    case LOGIN_FIND_HOUSE:
                        Bundle bundle = new Bundle();
                        // For this login type loginInfo holds the search result URL saved in the
                        // login dialog callback, so it is cast straight to String.
                        bundle.putString("url", (String) loginInfo);
                        CommonH5Activity.start(getActivity(), bundle, false);
                        break;
                }
            }
        }, 200);

    }
}
