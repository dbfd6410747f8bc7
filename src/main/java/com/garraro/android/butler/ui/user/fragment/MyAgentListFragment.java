/*
 * Shows the signed-in user's real-estate agents in one of three modes chosen by pageType: all
 * agents from the server, agents the user has chatted with through NetEase IM, or agents the user
 * follows. Each onResume calls loadData, which picks the request for the mode. Each result
 * callback replaces the shared agents list and hands it to MyAgentListAdapter. The click handlers
 * look agents up by position in that same list. An error overlay covers the no-network, empty and
 * loading states. Consult clicks go through gotoChat, which logs in to IM first if needed and then
 * starts the chat in startChat.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.adapter.MyAgentListAdapter;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.AgentsResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.chat.utils.ChatUserInfo;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Class: 我的经纪人
 */
public class MyAgentListFragment extends BaseFragment {
    /**
     * Built and attached in initView; the list is a plain vertical linear layout.
     */
    LinearLayoutManager mLayoutManager;
    private FrameLayout mLyContent;
    private CustomRefreshLayout mSwipeRefreshWidget;
    private RecyclerViewFinal mRvList;
    private MyAgentListAdapter mAdapter;
    private NewTypeErrorViewUtil mErrorViewUtil;
    /**
     * Starts empty and is replaced, not appended to, by each successful response. The item click
     * handlers index into it, so it must be the list last given to the adapter.
     */
    private List<AgentEntity> agents = new ArrayList<>();
    /**
     * Set only from the fragment arguments in onCreateView. Values other than 1, 2 and 3 make
     * loadData do nothing.
     */
    private int pageType;//1全部经纪人，2聊天中的经纪人，3我关注的经纪人

    /**
     * The mode goes into the argument Bundle rather than a field, so Android can restore it when
     * it recreates the fragment.
     */
    public static MyAgentListFragment newInstance(int pageType) {
        MyAgentListFragment fragment = new MyAgentListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("pageType", pageType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myagent_list, container, false);
        // Read before initView because initView branches on pageType. This needs the fragment to
        // be built through newInstance, or getArguments returns null.
        pageType = getArguments().getInt("pageType");
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment comes back to the foreground, for example after returning
        // from a chat or an H5 page, so the list is not kept between visits.
        loadData();
    }

    private void initView(View view) {
        mLyContent = (FrameLayout) view.findViewById(R.id.ly_content);
        mSwipeRefreshWidget = (CustomRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRvList = (RecyclerViewFinal) view.findViewById(R.id.rv_list);
        if (pageType == 1) {//全部经纪人
            // Only the all-agents mode raises the refresh layout's touch slop to 200; the other
            // modes keep the layout's default.
            mSwipeRefreshWidget.setTouchSlop(200);
        }
        // One listener serves the overlay's retry area and its no-data button. When offline, any
        // click just shows no-network state 0 again instead of acting.
        mErrorViewUtil = new NewTypeErrorViewUtil(getActivity(), mLyContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (v.getId() == R.id.lLayout_refresh) {
                        if (mErrorViewUtil != null) {
                            // State -1 hides the overlay before the reload, the same value the
                            // result callbacks use to clear it.
                            mErrorViewUtil.onUpdateView(-1);
                        }
                        loadData();
                    } else if (v.getId() == R.id.btn_nodata) {// 跳到H5页
                        // With no current city the button does nothing. Otherwise a pinyin of
                        // "beijing" gives WAPS_HOST + "/beijing/agent/index/".
                        if (AppSettingUtil.getCurrentCity() != null) {
                            Bundle bundle = new Bundle();
                            String cityPingying = AppSettingUtil.getCurrentCity().getFullPinyin();
                            bundle.putString("url", Api.WAPS_HOST + "/" + cityPingying
                                    + "/agent/index/");
                            bundle.putString("title", "推荐经纪人");
                            bundle.putBoolean("showShare", false);
                            CommonH5Activity.start(getActivity(), bundle, true);
                        }
                    }
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // Offsets the overlay 70dp from the top of the content frame.
        mErrorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(70));
        mSwipeRefreshWidget.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {

            @Override
            public void onRefresh() {
                // A reload happens only when CommonUtil.isNetWorkAvailable() returns true. Otherwise
                // the spinner is stopped so the pull does not hang.
                if (CommonUtil.isNetWorkAvailable()) {
                    loadData();
                } else {
                    mSwipeRefreshWidget.setRefreshing(false);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int distance) {

            }
        });
        mAdapter = new MyAgentListAdapter(getActivity(), agents);
        mAdapter.setItemClickListener(new MyAgentListAdapter.OnItemClickListener() {

            @Override
            public void phoneClick(View view, int position) {
                // A negative position is ignored, which keeps agents.get from throwing on it.
                if (position < 0) {
                    return;
                }
                AgentEntity agent = agents.get(position);
                if (agent != null) {
                    try {
                        String mainNum = agent.mainNum;
                        String extNum = agent.extNum;
                        String mobile = agent.mobile;
                        String mainExtNum = agent.mainExtNum;
                        // Only an agent with state 1 can be dialled. Any exception while placing
                        // the call gives the same toast as an unavailable agent.
                        if (agent.state != 1) {
                            CommonUtils.toast(BaseApplication.getInstance(), "暂时无法联系", 2);
                            return;
                        }
                        CommonUtils.onCallAgentPhone(getActivity(), mainNum, extNum, mobile, mainExtNum);
                    } catch (Exception e) {
                        CommonUtils.toast(BaseApplication.getInstance(), "暂时无法联系", 2);
                    }
                }
            }

            @Override
            public void agentClick(View view, int position) {
                if (position < 0) {
                    return;
                }
                AgentEntity agent = agents.get(position);
                if (agent != null) {
                    // The detail page is keyed by workerId, so without one there is no page to
                    // open. With workerId "123" the URL is WAPS_HOST + "/wap/agent/detail/123".
                    if (TextUtils.isEmpty(agent.workerId)) {
                        //经纪人工号为空的toast提示
                        CommonUtils.toast(BaseApplication.getInstance(), "暂时无法查看", 2);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + agent.workerId);
                    bundle.putString("title", "经纪人主页");
                    bundle.putBoolean("showShare", true);
                    CommonH5Activity.start(getActivity(), bundle, true);
                }
            }

            @Override
            public void agentConsultClick(View view, int position) {
                if (position < 0) {
                    return;
                }
                AgentEntity agent = agents.get(position);
                // Passes -1 as the type. The agent is not null-checked here; startChat rejects a
                // null agent.
                gotoChat(agent, -1);
            }

            @Override
            public void onItemClick(View view, int position) {

            }
        });
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that item changes do not change its own size, so it can skip
        // relayout on adapter updates.
        mRvList.setHasFixedSize(true);
        mRvList.setFocusableInTouchMode(false);
        mRvList.setFocusable(false);
        mRvList.setAdapter(mAdapter);

        // Pull-to-refresh is on in every mode. Its handler calls loadData, so a pull repeats the
        // same mode-specific request.
        mSwipeRefreshWidget.setEnabled(true);
    }

    private void loadData() {
        // The offline branch only shows state 0. Modes 1 and 3 show a loading view before their
        // request. Mode 2 does not, so its spinner is the only sign of progress.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {//网络可用
            if (pageType == 1) {//全部经纪人
                getMyAgentList();
            } else if (pageType == 2) {//聊天过的经纪人
                getLoacalAgent();
            } else if (pageType == 3) {//关注经纪人
                getFocusAgentList();
            }
        } else {//网络不可用
            if (mErrorViewUtil != null) {
                mErrorViewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * Description: 获取我的经纪人（全部）
     */
    private void getMyAgentList() {
        // Shows the loading view; both callbacks below close it.
        mErrorViewUtil.onShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userPhone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        // The only parameter is the user's phone number from UserInfoUtil.
        Util.request("/stewardnew/agent/queryMyAgnetList", map, new CommonResultCallback<AgentsResult>(AgentsResult.class) {

            @Override
            public void onResult(AgentsResult result) {
                // The response can arrive after the host activity is gone or finishing. In that
                // case the views are left alone.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // Order matters: stop the spinner, close loading and hide the overlay first. Then
                // either fill the list or raise the empty state, which would otherwise sit under
                // the loading view.
                mSwipeRefreshWidget.setRefreshing(false);
                mErrorViewUtil.onCloseLoading();
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
                // A successful response with an empty list counts as "no agents", the same as a
                // failed one. Both show empty state 5 with the "找经纪人" action text.
                if (result != null && result.success && (result.data != null && result.data.agentExclusiveHomeVOS != null && result.data.agentExclusiveHomeVOS.size() > 0)) {
                    // The field now points at the response list, so later click positions are
                    // resolved against exactly what the adapter was given.
                    agents = result.data.agentExclusiveHomeVOS;
                    mAdapter.addItems(agents, true);
                } else {
                    mErrorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_11, "暂无为您服务的经纪人");
                    mErrorViewUtil.onUpdateView(5, "暂无为您服务的经纪人", "", "找经纪人");
                }
            }

            // A network or parse error only clears the loading UI. Whatever list was shown before
            // stays, and no error state is raised.
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mSwipeRefreshWidget.setRefreshing(false);
                mErrorViewUtil.onCloseLoading();
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
            }
        });
    }

    /**
     * Description: 我关注的经纪人
     */
    private void getFocusAgentList() {
        mErrorViewUtil.onShowLoading();
        Map<String, String> map = new HashMap<>();
        map.put("userPhone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        // Unlike the all-agents request, the parameter map is passed to VerifyUtil.getKeyMap
        // before sending.
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), map);
        Util.request("/stewardnew/agent/queryMyConcernAgent", map, new CommonResultCallback<AgentsResult>(AgentsResult.class) {

            @Override
            public void onResult(AgentsResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mSwipeRefreshWidget.setRefreshing(false);
                mErrorViewUtil.onCloseLoading();
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
                if (result != null && result.success && (result.data != null && result.data.agentExclusiveHomeVOS != null &&
                        result.data.agentExclusiveHomeVOS.size() > 0)) {
                    agents = result.data.agentExclusiveHomeVOS;
                    mAdapter.addItems(agents, true);
                } else {
                    mErrorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_11, "暂无您关注的经纪人");
                    mErrorViewUtil.onUpdateView(5, "暂无您关注的经纪人", "", "找经纪人");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                mSwipeRefreshWidget.setRefreshing(false);
                mErrorViewUtil.onCloseLoading();
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
            }
        });
    }

    /**
     * Description: 获取聊天的经纪人（全部）
     */

    private void getLoacalAgent() {
        // Asks the IM SDK for recent conversations asynchronously. The result code and exception
        // are not checked; syncAgent treats a null or empty list as "no chats".
        NIMClient.getService(MsgService.class).queryRecentContacts()
                .setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        syncAgent(recents);
                    }
                });
    }

    private void syncAgent(List<RecentContact> recents) {
        if (recents != null && recents.size() > 0) {
            // Joins the contact ids with '@' and then drops the trailing separator. For contacts
            // "a1" and "b2" the builder holds "a1@b2@" and "a1@b2" is sent. The size check above
            // guarantees at least one character, so the substring cannot go negative.
            StringBuilder agentJnos = new StringBuilder(40);
            for (RecentContact c : recents) {
                agentJnos.append(c.getContactId()).append("@");
            }
            Map<String, String> map = new HashMap<>();
            map.put("workerNos", agentJnos.substring(0, agentJnos.length() - 1));
            Util.request("/stewardnew/agent/queryAgentInfoBatch", map, new CommonResultCallback<AgentsResult>(AgentsResult.class) {

                @Override
                public void onResult(AgentsResult result) {
                    // Same lifecycle guard as the other requests. This mode never showed the
                    // loading view, so here only the spinner needs stopping first.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    mSwipeRefreshWidget.setRefreshing(false);
                    if (result != null && result.success && (result.data != null && result.data.agents != null && result.data
                            .agents.size() != 0)) {
                        if (mErrorViewUtil != null) {
                            mErrorViewUtil.onCloseLoading();
                            mErrorViewUtil.onUpdateView(-1);
                        }
                        for (AgentEntity agent : result.data.agents) {
                            // Agents missing either id are not cached as IM users but still appear
                            // in the list.
                            if (TextUtils.isEmpty(agent.workerNo) || TextUtils.isEmpty(agent.workerId)) {
                                continue;
                            }
                            // Falls back to a generic "经纪人" label so the cached record always has
                            // a name.
                            String name = TextUtils.isEmpty(agent.name) ? "经纪人" : agent.name;
                            IMUserRecord imUserRecord = new IMUserRecord(null, agent.workerNo, agent.workerId, name,
                                    agent.storePlace, agent.portrait, agent.mobile, agent.mainNum, agent.extNum, agent.mainExtNum, "");
                            // Caches each agent's contact details as an IM user record, keyed by
                            // the same workerNo the chat contacts used.
                            ChatUserInfo.saveIMUser(BaseApplication.getInstance(), imUserRecord);
                        }
                        agents = result.data.agents;
                        mAdapter.addItems(agents, true);
                    } else {
                        mErrorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_11, "暂无沟通中的经纪人");
                        mErrorViewUtil.onUpdateView(5, "暂无沟通中的经纪人", "", "找经纪人");
                    }
                }

                // Unlike the other requests this error path has no activity check and only stops
                // the spinner.
                @Override
                public void onError(Call call, Exception e) {
                    mSwipeRefreshWidget.setRefreshing(false);
                }
            });
        } else {
            // With no recent contacts no request is made; the empty state is shown straight away.
            mSwipeRefreshWidget.setRefreshing(false);
            mErrorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_11, "暂无沟通中的经纪人");
            mErrorViewUtil.onUpdateView(5, "暂无沟通中的经纪人", "", "找经纪人");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the overlay and nulls the field, which is why the callbacks and click handlers
        // test it for null.
        if (mErrorViewUtil != null) {
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }

    /**
     * Description: 进入聊天页面
     */

    private void gotoChat(final AgentEntity agent, final int type) {
        // The method returns early when NetWorkUtil.isNetWorkAvailable reports false, which this code
        // treats as having no network.
        if (!NetWorkUtil.isNetWorkAvailable(BaseApplication.getInstance())) {//网络不可用
            CommonUtils.toast(BaseApplication.getInstance(), "网络不可用，请检查网络", 2);
            return;
        }
        // When IM is already logged in the chat opens at once. Otherwise a listener is registered
        // and then imLogin is called, so the outcome is not missed.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            startChat(agent, type);
        } else {
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {

                @Override
                public void onSucceed() {
                    // Records a login-success statistics event (type "1") tagged with the user id,
                    // IM id and this list as the source, then opens the chat.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "1");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "成功");
                    map.put("houseType", "我的经纪人列表");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    startChat(agent, type);
                }

                @Override
                public void onFailure(int errorCode) {
                    // A failed IM login logs type "0" with the error code and falls back to a
                    // phone consultation instead of chat.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("type", "0");
                    map.put("userId", "" + UserInfoUtil.getUserInfo(BaseApplication.getInstance()).id);
                    map.put("imId", UserInfoUtil.getUserInfo(BaseApplication.getInstance()).imid);
                    map.put("msg", "错误码：" + errorCode);
                    map.put("houseType", "我的经纪人列表");
                    StatisticUtil.onSpecialEvent("A15904000", map);
                    // Without an agent the phone consultation is started with empty strings for
                    // every field.
                    if (agent != null) {
                        CommonUtils.onCallConsultPhone(getActivity(), agent.workerId, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                    } else {
                        CommonUtils.onCallConsultPhone(getActivity(), "", "", "", "", "");
                    }
                }
            });
            ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
        }
    }

    private void startChat(final AgentEntity agent, int type) {
        // Chat needs workerNo, workerId and a non-empty name. Unlike syncAgent there is no
        // fallback name, so an unnamed agent is rejected here.
        if (agent == null || TextUtils.isEmpty(agent.workerNo) || TextUtils.isEmpty(agent.workerId) || TextUtils.isEmpty(agent.name)) {
            CommonUtils.toast(BaseApplication.getInstance(), "经纪人信息不全", 0);
            return;
        }
        // Same availability rule as phoneClick: only state 1 agents can be contacted.
        if (agent.state != 1) {
            CommonUtils.toast(BaseApplication.getInstance(), "暂时无法联系", 2);
            return;
        }
        IMUserRecord imUserRecord = new IMUserRecord(null, agent.workerNo, agent.workerId, agent.name,
                agent.storePlace, agent.portrait, agent.mobile, agent.mainNum, agent.extNum, agent.mainExtNum, "");
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).toAgentCouslt(null, getActivity(),
                imUserRecord, null);
        // The consultation is recorded by workerNo only after the chat screen has been requested.
        CommonUtils.saveUserConsultInfo(agent.workerNo);
    }
}
