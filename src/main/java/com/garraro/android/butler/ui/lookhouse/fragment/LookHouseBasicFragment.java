/*
 * Lists the user's house-viewing orders for one operState tab, fetches them page by page from the
 * order list endpoint, and switches between content, no-network, failure and no-record panels.
 * Loads can start from onCreateView (only when operState is -1), pull-to-refresh, load-more, the
 * retry button and three EventBus events. Each of these goes through getListData, whose callbacks
 * keep mList and the adapter in step and post HiddenLookhouseDefaultViewEvent with the tab's
 * operState. Row buttons in MyItemClickListener read rows by position and open detail, rating,
 * agent page, phone or chat screens. The last row used is kept in bean, so onLoginSuccess can open
 * chat with that row's agent.
 */
package com.garraro.android.butler.ui.lookhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.lookhouse.activity.AgentEvaluationActivity;
import com.garraro.android.butler.ui.lookhouse.activity.LookHouseDetailActivity;
import com.garraro.android.butler.ui.lookhouse.adapter.LookHouseListAdapter;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoEntity;
import com.garraro.android.butler.ui.lookhouse.entity.OrderInfoListResult;
import com.garraro.android.butler.ui.lookhouse.event.EvalAgentSuccessEvent;
import com.garraro.android.butler.ui.lookhouse.event.HiddenLookhouseDefaultViewEvent;
import com.garraro.android.butler.ui.lookhouse.event.LookHouseCancelSuccessEvent;
import com.garraro.android.butler.ui.lookhouse.event.RefreshLookHouseListByOperatTypeEvent;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.widget.LoadDataDialog;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.chat.ui.activity.P2PMessageActivity;
import com.ralravik.lyj.chat.utils.ChatUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows one tab of viewing orders, filtered by operState. The list is loaded only when the stored
 * phone is non-empty and, per the existing checks, when CommonUtil.isNetWorkAvailable() returns true,
 * which the code treats as "network usable".
 */
public class LookHouseBasicFragment extends BaseFragment implements View.OnClickListener, LoginResultManager.LoginResultListener {

    /**
     * Pull-to-refresh container. Its spinner is stopped when a response arrives, when a pull
     * happens offline, and when no phone is stored.
     */
    private CustomRefreshLayout mSwipeRefreshWidget;
    /**
     * Loading panel. showViewByType hides it for every type, and getListData hides it when no
     * phone is stored.
     */
    private LinearLayout mLlLoading;
    /**
     * Scrolling list whose footer triggers load-more. Each successful response sets setHasLoadMore
     * or onLoadMoreComplete from the page count.
     */
    private RecyclerViewFinal mRvList;

    private ImageView mIvDefault;
    private TextView mTvNologinTitle, mTvNologinTip;
    private LinearLayout mLyNologinConfirm;
    private FrameLayout mLyContent;
    /**
     * Shared panel for the no-network, failure and no-record states. showViewByType always sets it
     * opposite to mLyContent.
     */
    private RelativeLayout mLyNodata;
    private AnimationDrawable loadingAnim;

    LinearLayoutManager mLayoutManager;
    private LookHouseListAdapter mAdapter;

    /**
     * Holds the mode of the latest getListData call. The response callbacks read their own
     * parameter, not this field.
     */
    private boolean isRefresh = true;
    /**
     * Next page to request. It is reset to 1 on each refresh and advanced only after a successful
     * page that is not the last one.
     */
    int pageNo = 1;
    protected int totalPage;
    private int pageSize ;
    private int currentPage = 1;
    /**
     * Replaced in onAttach by the "operateState" argument. The value -1 marks the tab that sends
     * no operateState filter and loads as soon as its view is created.
     */
    private int operState = -2; // 0:待联系 1:待看房 2:待评价

    /**
     * Reused for every request and never cleared, so keys from earlier calls remain. Because
     * operState is fixed per instance, the filter key is either present on every request or on
     * none.
     */
    Map<String, String> mPostArgumentMap = new HashMap<>();
    /**
     * Rows received so far, kept in step with the adapter's data. Click handlers use the same
     * position for this list and for the adapter, so the two must stay aligned.
     */
    public ArrayList<OrderInfoEntity> mList = new ArrayList<>();
    /**
     * Row last read by a phone, rating, agent or chat click. onLoginSuccess reads it again.
     */
    OrderInfoEntity bean;

    private MyItemClickListener onItemClickListener;

    /**
     * Stores the tab's operState in the arguments Bundle, which Android keeps across fragment
     * re-creation. onAttach copies it into operState.
     */
    public static LookHouseBasicFragment newInstance(int operating) {
        Bundle bundle = new Bundle();
        bundle.putInt("operateState", operating);
        LookHouseBasicFragment fragment = new LookHouseBasicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Registers with EventBus on each view creation, paired with the unregister in onDestroyView.
     * Only the operState -1 tab loads here, or shows the no-network panel when offline. Other tabs
     * wait for a pull, a retry tap or a RefreshLookHouseListByOperatTypeEvent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lookhouse_item, container, false);
        EventBus.getDefault().register(this);
        initView(view);
        setupView();

        if(operState == -1) {
            if (NetUtils.isNetWorkConnected(JJSApplication.applicationContext)) {
                getListData(true);
            } else {
                showViewByType(0);
            }
        }
        return view;
    }

    //评价成功后刷新列表
    @Subscribe
    public void onEvent(EvalAgentSuccessEvent event) {
        // After a rating succeeds, reloads page 1 when online. When offline, rows already on
        // screen stay, and only an empty list switches to the no-network panel.
        if (CommonUtil.isNetWorkAvailable()){//检测当前网络可用
            getListData(true);
        }
     else {
            if (mList != null && mList.size() > 0) {
            } else {
                showViewByType(0);
            }
        }
    }
    //根据操作类型刷新数据
    @Subscribe
    public void onEvent(RefreshLookHouseListByOperatTypeEvent event) {
        // A forced update always reloads. Otherwise only an empty tab whose operState equals
        // event.operType loads. For example, tab 1 with no rows reloads on operType 1 and ignores
        // operType 2. When offline the event does nothing at all, not even showing a panel.
        if (CommonUtil.isNetWorkAvailable()){//检测当前网状态是否可用操作
            if (event.focausUpdate){//强制刷新数据
                getListData(true);
            }else {
                if (mList.size() == 0){//当前数据为空且操作类型一致时刷新
                    if (operState == event.operType){
                        getListData(true);
                    }
                }
            }
        }
    }
    /**
     * 刷新数据
     */
    public void onRefreshData() {
        // Reloads from page 1 for the host, with no network check of its own.
        getListData(true);
    }

    /**
     * 取消带看 成功
     *
     * @param event 取消带看 成功
     */
    @Subscribe
    public void onEvent(LookHouseCancelSuccessEvent event) {
        // Handled like rating success: reload when online, otherwise keep non-empty rows or show
        // the no-network panel.
        if (CommonUtil.isNetWorkAvailable()) {
            getListData(true);
        } else {
            if (mList != null && mList.size() > 0) {
            } else {
                showViewByType(0);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Read here, before onCreateView runs, so the operState -1 check there sees the real
        // value. Bundle.getInt returns 0 when the key is missing.
        operState = getArguments().getInt("operateState");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoginResultManager.getInstance().unregisterObserver(this);
        // Balances the register call in onCreateView, so a fragment whose view is rebuilt does not
        // receive each event twice.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    private void setupView() {
        // The adapter starts from mList, which is a fragment field. Rows loaded by an earlier view
        // of this instance therefore reappear as soon as the view is rebuilt.
        mAdapter = new LookHouseListAdapter(getActivity());
        onItemClickListener = new MyItemClickListener();
        mAdapter.setItemClickListener(onItemClickListener);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);

        mRvList.setAdapter(mAdapter);
        // Passing true makes the adapter take mList as its starting rows, matching the refresh
        // flag used in getListData.
        mAdapter.addItems(mList, true);
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more asks for the current pageNo in append mode. There is no network check
                // here, so a failure is handled by onError's append branch.
                getListData(false);
            }
        });

        mSwipeRefreshWidget.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {//刷新数据
                // An offline pull only stops the spinner. The rows and the panel stay as they are.
                if (CommonUtil.isNetWorkAvailable()){//检测当前网状态是否可用操作
                    getListData(true);

                }else {
                    mSwipeRefreshWidget.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int i) {

            }

            @Override
            public void onPullEnable(boolean b) {

        }
        });
    }

    /**
     * Every load goes through this method. isRefresh true restarts at page 1 and replaces rows;
     * false fetches pageNo and appends.
     */
    void getListData(final boolean isRefresh) {
        // With no stored phone nothing is requested, and the refresh spinner and loading view
        // are stopped.
        if (!TextUtil.isEmpty(UserInfoUtil.getPhone(getActivity()))) {
            // The callbacks read the parameter, so each response is replaced or appended by the
            // mode of its own call.
            this.isRefresh = isRefresh;
            if (this.isRefresh) {
                pageNo = 1;
            }
            if(operState!=-1) {
                // The operState -1 tab never adds this key, so its requests carry no state filter.
                mPostArgumentMap.put("operateState", String.valueOf(operState));
            }
            // The page size sent is always 20, whatever the pageSize field holds.
            mPostArgumentMap.put("pageSize", "20");
            mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
            // The mobile value comes from the stored user info and is read as a field of the
            // returned object.
            mPostArgumentMap.put("mobile", UserInfoUtil.getUserInfo(getActivity()).mobile);

            // Called after every request field is set, so it receives the final map for this call.
            VerifyUtil.getKeyMap(getContext(), mPostArgumentMap);

            Util.request("/stewardnew/kfang/queryOrderInfoList", mPostArgumentMap, new CommonResultCallback<OrderInfoListResult>(OrderInfoListResult.class) {
                @Override
                public void onResult(OrderInfoListResult result) {
                    // The dialog is closed before the detach check, so it closes even when the
                    // fragment has gone.
                    LoadDataDialog.closeDialog();
                    // Once the fragment is detached or has no activity, no view or list is
                    // touched.
                    if (isDetached() || getActivity() == null) {//当前执行的activity已销毁
                        return;
                    }
                    mSwipeRefreshWidget.setRefreshing(false);
                    // Load-more is switched on first, and the page check below may switch it off
                    // again.
                    mRvList.setHasLoadMore(true);
                    if (result.success) {
                        // Example with totalPage 3: a refresh sends page 1, and since 1 < 3 pageNo
                        // becomes 2. Load-more then sends 2, and pageNo becomes 3. On page 3, 3 >=
                        // 3 turns load-more off and pageNo stays 3.
                        if (pageNo >= result.totalPage) {
                            mRvList.setHasLoadMore(false);
                        } else {
                            mRvList.onLoadMoreComplete();
                            pageNo++;
                        }
                        // An empty page on a refresh shows the no-record view and tells
                        // listeners no default view should be hidden (false).
                        if (result.data != null && result.data.orderInfos.data.size() > 0) {
                            // mList is cleared on refresh before the append, and the adapter gets
                            // the same rows with the same flag. This keeps both lists aligned by
                            // position.
                            if (isRefresh){
                                mList.clear();
                            }
                            mList.addAll(result.data.orderInfos.data);
                            mAdapter.addItems(result.data.orderInfos.data, isRefresh);
                            showViewByType(3);
                            EventBus.getDefault().post(new HiddenLookhouseDefaultViewEvent(true,operState));
                        } else if (isRefresh) {

                            // Only refreshes reach here. An empty page in append mode passes both
                            // branches and leaves the rows and the panel unchanged.
                            showViewByType(2);
                            mList.clear();
                            EventBus.getDefault().post(new HiddenLookhouseDefaultViewEvent(false,operState));
                        }
                    } else {
                        // An unsuccessful result is passed to CommonUtil.reLogin with the server's
                        // error code and message. If reLogin calls onDoSelfAction, the rows are
                        // cleared and the failure panel is shown.
                        CommonUtil.reLogin(LookHouseBasicFragment.this, getActivity(), result.errorCode, result.errorMsg, new CommonUtil.OnDoSelfActionListener() {
                            @Override
                            public void onDoSelfAction() {
                                mList.clear();
                                showViewByType(1);
                                EventBus.getDefault().post(new HiddenLookhouseDefaultViewEvent(true,operState));
                            }
                        });
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Like onResult, this closes the dialog first and then stops if the fragment
                    // is detached.
                    LoadDataDialog.closeDialog();
                    if (isDetached() || getActivity() == null) {
                        return;
                    }
                    // A failed load-more keeps the rows on screen. Its fail footer is shown only
                    // when isNetWorkAvailable() returns false.
                    if (!isRefresh) {
                        if (!CommonUtil.isNetWorkAvailable()){
                            mRvList.showFailUI();
                        }
                    }else {
                        // A failed refresh drops every row, shows the failure panel with its retry
                        // button, and still posts true for this tab.
                        mSwipeRefreshWidget.setRefreshing(false);
                        mList.clear();
                        showViewByType(1);
                        EventBus.getDefault().post(new HiddenLookhouseDefaultViewEvent(true,operState));
                    }
                }

            });
        } else {
            mSwipeRefreshWidget.setRefreshing(false);
            mLlLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The click is reported to DSAgent before the view id is handled.
        DSAgent.onClickView(v);
        switch (v.getId()){
            case R.id.ly_nologin_confirm:
                // Retry uses NetUtils.isNetWorkConnected, the same check as onCreateView. An
                // offline tap does nothing and the panel stays up.
                if (NetUtils.isNetWorkConnected(JJSApplication.applicationContext)) {
                    getListData(true);
                }
                break;
        }
    }

    /**
     * Row callbacks from the adapter. position indexes the adapter's data, and every handler
     * except onItemClick also stores the row in bean.
     */
    class MyItemClickListener implements LookHouseListAdapter.OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(getActivity(), LookHouseDetailActivity.class);
            Bundle bundle = new Bundle();
            // The row is cast to Parcelable for the detail screen, and isFromLogin is always false
            // from this list.
            bundle.putParcelable("data", (Parcelable) mAdapter.getAdapterData().get(position));
            bundle.putBoolean("isFromLogin",false);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        @Override
        public void phoneClick(View view, int position) {
            try {
                // Kept in bean so a later login can reopen chat with this row's agent.
                bean = mAdapter.getAdapterData().get(position);
                // Only agent state 1 can be contacted. Any exception while dialing, such as a
                // missing agent, ends in a toast.
                if (bean.agent.state != 1) {
                    CommonUtil.toast(getActivity(), "暂时无法联系", 2);
                    return;
                }
                // Passes the agent's main number, extension, mobile and combined main-extension
                // number to the shared dialer helper.
                CommonUtils.onCallAgentPhone(getActivity(), bean.agent.mainNum, bean.agent.extNum, bean.agent.mobile, bean.agent.mainExtNum);
            } catch (Exception e) {
                CommonUtil.toast(getActivity(), "暂时无法联系", 2);
            }
        }

        @Override
        public void evalClick(View view, int position) {
            try {
                // The rating screen gets the order's title, viewing time, id and agent details,
                // all read from the adapter row.
                bean = mAdapter.getAdapterData().get(position);
                AgentEvalBean evalBean = new AgentEvalBean();
                evalBean.setBuildingName(bean.title);
                evalBean.setHeadPic(bean.agent.portrait);
                evalBean.setLookTime(bean.seeTime);
                evalBean.setOrderId(bean.id + "");
                // The order type is always 1 here. User id and name come from the stored user
                // info.
                evalBean.setOrderType(1);
                evalBean.setUserId(UserInfoUtil.getUserInfo(getActivity()).id);
                evalBean.setUserName(UserInfoUtil.getUserName(getActivity()));
                evalBean.setWorkerId(bean.agent.workerId);
                evalBean.setWorkName(bean.agent.name);
                evalBean.setMainNum(bean.agent.mainNum);
                evalBean.setExtNum(bean.agent.extNum);
                evalBean.setWorkerNo(bean.agent.workerNo);
                evalBean.setWorkerTel(bean.agent.mobile);
                evalBean.setBrokerStatus(bean.agent.state);
                evalBean.setBrokenScore(bean.agent.score);
                if (bean.customerComment != null){
                    // Earlier scores, text and tags are copied only when the order already has a
                    // customer comment.
                    evalBean.setProfessScore(bean.customerComment.professScore);
                    evalBean.setKnowScore(bean.customerComment.knowScore);
                    evalBean.setServiceScore(bean.customerComment.serviceScore);
                    evalBean.setEvalcontent(bean.customerComment.content);
                    evalBean.setTags(bean.customerComment.tags);
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("agent", evalBean);
                // Orders in state 2 open the screen in rating mode (type 1). Any other state opens
                // it in view-rating mode (type 2).
                if (bean.operateState == 2){
                    bundle.putInt("type",1);//评价
                }else {
                    bundle.putInt("type",2);//查看评价
                }

                // The house card is built from mList at the same position as the adapter row, so
                // this relies on the two lists matching.
                if (mList != null && mList.size()>0 && mList.get(position) != null) {
                    HouseMsgEntity entity = null;
                    // houseType 1 uses the zf data, rent price and the zf detail URL. houseType 2
                    // uses the esf data, sale price and the esf detail URL.
                    if (mList.get(position).houseType == 1) {
                        entity = new HouseMsgEntity();
                        ZFEntity zf = mList.get(position).zf;
                        if (zf != null) {
                            entity.houseType = "1";
                            entity.houseId = String.valueOf(zf.houseId);
                            entity.price = String.valueOf(zf.rentPrice);
                            entity.houseImage = zf.imageUrl;
                            entity.title = zf.title;
                            // A room or parlor count of 0 becomes an empty string. For example,
                            // room 2 and parlor 0 give "2" and "".
                            entity.room = zf.room == 0 ? "" : String.valueOf(zf.room);
                            entity.hall = zf.parlor == 0 ? "" : String.valueOf(zf.parlor);
                            entity.area = String.valueOf(zf.buildingArea);
                            entity.fitment = zf.fitment;
                            entity.forward = zf.orientation;
                            entity.url = Api.WAPS_HOST + "/wap/zf/detail/" + zf.houseId;
                        }
                    } else if (mList.get(position).houseType == 2) {
                        entity = new HouseMsgEntity();
                        ESFEntity esf = mList.get(position).esf;
                        if (esf != null) {
                            entity.houseType = "2";
                            entity.houseId = String.valueOf(esf.houseId);
                            entity.price = String.valueOf(esf.salePrice);
                            entity.houseImage = esf.imageUrl;
                            entity.title = esf.title;
                            entity.room = esf.room == 0 ? "" : String.valueOf(esf.room);
                            entity.hall = esf.parlor == 0 ? "" : String.valueOf(esf.parlor);
                            entity.area = String.valueOf(esf.buildingArea);
                            entity.fitment = esf.fitment;
                            entity.forward = esf.orientation;
                            entity.url = Api.WAPS_HOST + "/wap/esf/detail/" + esf.houseId;
                        }
                    }
                    // entity exists for houseType 1 or 2 even when zf or esf is null, and is then
                    // attached with empty fields. The "houseType" extra is 2 in both cases. Other
                    // house types add no card.
                    if (entity != null) {
                        bundle.putParcelable("houseMsg", entity);
                        bundle.putInt("houseType",2);

                    }
                }

                IntentUtil.gotoActivity(getActivity(), AgentEvaluationActivity.class, bundle);


            } catch (Exception e) {
                // Any exception while building the bundle, such as a null agent, ends in this
                // toast and no screen opens.
                CommonUtil.toast(getActivity(), "很抱歉，数据获取异常", 0);
            }
        }

        @Override
        public void agentClick(View view, int position) {
            try {
                bean = mAdapter.getAdapterData().get(position);
                Bundle bundle = new Bundle();
                // The agent page URL is built from the agent's workerId, so a row without an agent
                // throws and shows the toast below.
                bundle.putString("url", Api.WAPS_HOST + "/wap/agent/detail/" + bean.agent.workerId);
                bundle.putString("title", "经纪人主页");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(getActivity(), bundle, true);
            } catch (Exception e) {
                CommonUtil.toast(getActivity(), "无法获取经纪人信息", 0);
            }
        }

        @Override
        public void agentAskClick(View view, int position) {
            // Returns silently when isNetWorkAvailable() returns false, with no toast.
            if(!CommonUtil.isNetWorkAvailable()){//网络连接是否可用
                return ;
            }
            try {
                bean = mAdapter.getAdapterData().get(position);
                // As in phoneClick, only agent state 1 can be contacted.
                if (bean.agent.state != 1) {
                    CommonUtil.toast(getActivity(), "暂时无法联系", 2);
                    return;
                }
                if (bean != null) {
                    IMBigDataEntity imBigDataEntity = new IMBigDataEntity();
                    // mdType is always 2. fId is parsed from the text of houseId, and a
                    // non-integer value throws into the outer catch and its toast.
                    imBigDataEntity.mdType = 2;
                    imBigDataEntity.fId = Integer.valueOf(String.valueOf(bean.houseId));
                    // houseType 1 maps to type 3 and houseType 2 to type 2. Any other house type
                    // leaves type unchanged before SpUtil saves the entity.
                    if (bean.houseType == 1) {
                        imBigDataEntity.type = 3;
                    } else if (bean.houseType == 2) {
                        imBigDataEntity.type = 2;
                    }
                    SpUtil.saveBingData(getContext(), imBigDataEntity);
                }
                if (bean != null && bean.agent != null) {
                    // A null portrait is sent as an empty string here. onLoginSuccess passes it
                    // through unchanged.
                    String portraitUrl = bean.agent.portrait == null ? "" : bean.agent.portrait;

                    IMUserRecord imUserRecord = new IMUserRecord(null, bean.agent.workerNo, bean.agent.workerId, bean.agent.name,
                            bean.agent.storePlace, portraitUrl, bean.agent.mobile, bean.agent.mainNum, bean.agent.extNum,
                            bean.agent.mainExtNum, "");

                    // houseType 1 or 2 opens chat with a house card in mode 2. Any other house
                    // type, or an empty mList, opens plain chat with the agent record.
                    if (mList != null && mList.size()>0 && mList.get(position) != null) {
                        HouseMsgEntity entity = null;
                        if (mList.get(position).houseType == 1) {
                            entity = new HouseMsgEntity();
                            ZFEntity zf = mList.get(position).zf;
                            if (zf != null) {
                                entity.houseType = "1";
                                entity.houseId = String.valueOf(zf.houseId);
                                entity.price = String.valueOf(zf.rentPrice);
                                entity.houseImage = zf.imageUrl;
                                entity.title = zf.title;
                                entity.room = zf.room == 0 ? "" : String.valueOf(zf.room);
                                entity.hall = zf.parlor == 0 ? "" : String.valueOf(zf.parlor);
                                entity.area = String.valueOf(zf.buildingArea);
                                entity.fitment = zf.fitment;
                                entity.forward = zf.orientation;
                                entity.url = Api.WAPS_HOST + "/wap/zf/detail/" + zf.houseId;
                            }
                        } else if (mList.get(position).houseType == 2) {
                            entity = new HouseMsgEntity();
                            ESFEntity esf = mList.get(position).esf;
                            if (esf != null) {
                                entity.houseType = "2";
                                entity.houseId = String.valueOf(esf.houseId);
                                entity.price = String.valueOf(esf.salePrice);
                                entity.houseImage = esf.imageUrl;
                                entity.title = esf.title;
                                entity.room = esf.room == 0 ? "" : String.valueOf(esf.room);
                                entity.hall = esf.parlor == 0 ? "" : String.valueOf(esf.parlor);
                                entity.area = String.valueOf(esf.buildingArea);
                                entity.fitment = esf.fitment;
                                entity.forward = esf.orientation;
                                entity.url = Api.WAPS_HOST + "/wap/esf/detail/" + esf.houseId;
                            }
                        } else {
                            ChatUserInfo.toChatActivity(LookHouseBasicFragment.this, getActivity(), imUserRecord);
                        }
                        if (entity != null) {
                            ChatUserInfo.toChatActivity(LookHouseBasicFragment.this, getActivity(), imUserRecord, entity, 2);
                        }
                    }else {
                        ChatUserInfo.toChatActivity(LookHouseBasicFragment.this, getActivity(), imUserRecord);
                    }
                }
            } catch (Exception e) {
                // Any exception in this handler, including a failed house id parse, ends in this
                // toast.
                CommonUtil.toast(getActivity(), "数据异常，请联系攻城狮处理", 0);
            }
        }
    }


    private void initView(View view) {
        // Only the retry button gets a click listener here. Every id must exist in
        // fragment_lookhouse_item, because the casts and the listener call use the views directly.
        mRvList = (RecyclerViewFinal) view.findViewById(R.id.rv_list);
        mSwipeRefreshWidget = (CustomRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mLyContent = (FrameLayout) view.findViewById(R.id.ly_content);
        mIvDefault = (ImageView) view.findViewById(R.id.iv_default);
        mTvNologinTitle = (TextView) view.findViewById(R.id.tv_nologin_title);
        mTvNologinTip = (TextView) view.findViewById(R.id.tv_nologin_tip);
        mLyNologinConfirm = (LinearLayout) view.findViewById(R.id.ly_nologin_confirm);
        mLlLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
        mLyNodata = (RelativeLayout) view.findViewById(R.id.ly_nodata);
        mLyNologinConfirm.setOnClickListener(this);
    }

    @Override
    public void onLoginSuccess(int loginType, String fromClass) {
        // Acts only when fromClass matches this class's name, ignoring case. It then opens a chat
        // with the agent of the last row stored in bean.
        if (this.getClass().getName().equalsIgnoreCase(fromClass)) {
            if (bean != null && bean.agent != null) {
                IMUserRecord imUserRecord = new IMUserRecord(null, bean.agent.workerNo, bean.agent.workerId, bean.agent.name, bean.agent.storePlace, bean.agent.portrait, bean.agent.mobile,
                        bean.agent.mainNum, bean.agent.extNum, bean.agent.mainExtNum, "");
                P2PMessageActivity.start(getActivity(), imUserRecord);
            }
        }
    }


    /**
     * 显示页面
     */
    private void showViewByType(int type) {
        // Type 0 is no network, 1 is failure, 2 is no record, and any other value (getListData
        // uses 3) shows the list.
        if (type == 0) {
            // 无网络
            mLyNodata.setVisibility(View.VISIBLE);
            mLyContent.setVisibility(View.GONE);
            mTvNologinTitle.setText(getString(R.string.network_wifi_error_title));
            mTvNologinTip.setText(getString(R.string.network_wifi_error_content));
            mTvNologinTip.setVisibility(View.VISIBLE);
            mLyNologinConfirm.setVisibility(View.VISIBLE);
            mIvDefault.setBackgroundResource(R.mipmap.icon_new_no_wifi);
        } else if (type == 1) {
            //  失败
            mLyNodata.setVisibility(View.VISIBLE);
            mLyContent.setVisibility(View.GONE);
            mTvNologinTitle.setText(getString(R.string.look_house_wrong_title));
            mTvNologinTip.setText(getString(R.string.look_house_wrong_tip));
            mTvNologinTip.setVisibility(View.VISIBLE);
            mLyNologinConfirm.setVisibility(View.VISIBLE);
            mIvDefault.setBackgroundResource(R.mipmap.icon_new_server_error);
        } else if (type == 2) {
            //  无记录
            mLyNodata.setVisibility(View.VISIBLE);
            mLyContent.setVisibility(View.GONE);
            // The no-record title puts the tab's label into a format string. For any other
            // operState, only the icon changes and the title keeps its earlier text.
            if (operState== 0){
                mTvNologinTitle.setText(String.format(getString(R.string.look_house_norecord_item_title),"待联系"));
                mIvDefault.setBackgroundResource(R.mipmap.icon_new_nodata_09);

            }else if (operState == 1){
                mTvNologinTitle.setText(String.format(getString(R.string.look_house_norecord_item_title),"待看房"));
                mIvDefault.setBackgroundResource(R.mipmap.icon_new_nodata_03);

            }else if (operState == 2){
                mTvNologinTitle.setText(String.format(getString(R.string.look_house_norecord_item_title),"待评价"));
                mIvDefault.setBackgroundResource(R.mipmap.icon_new_nodata_10);

            }else{
                mIvDefault.setBackgroundResource(R.mipmap.icon_new_nodata_09);

            }
            // The no-record view hides the tip and the retry button that types 0 and 1 show.
            // Switching back to 0 or 1 makes both visible again.
            mTvNologinTip.setVisibility(View.GONE);
            mLyNologinConfirm.setVisibility(View.GONE);
        }  else {
            //  显示内容
            mLyNodata.setVisibility(View.GONE);
            mLyContent.setVisibility(View.VISIBLE);
        }

        // Every panel type ends the loading state, so a response always clears the loading panel.
        mLlLoading.setVisibility(View.GONE);
    }
}
