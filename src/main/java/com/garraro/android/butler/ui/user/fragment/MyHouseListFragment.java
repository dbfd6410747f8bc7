/*
 * Shows the signed-in owner's houses in a pull-to-refresh list and lets the owner start a sell or
 * rent entrust. onCreateView binds the views, and onActivityCreated registers with EventBus, wires
 * the listeners and makes the first request through getMyhouseList. That request posts the user's
 * mobile with page 1 and a page size of 100000, then sets the loading, empty and error views from
 * the callback. Pull refresh, load more, onRefreshData, a RefreshHouseInfoEvent, a matching login
 * result and any handler message all lead to that same request. onDestroyView undoes the EventBus
 * registration and the login observer.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garraro.android.butler.JJSApplication;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.activity.ReleaseEntrustActivity;
import com.garraro.android.butler.ui.user.adapter.OwnerHouseInfoAndEntrustInfoListAdapter;
import com.garraro.android.butler.ui.user.event.RefreshHouseInfoEvent;
import com.garraro.android.butler.ui.user.utils.TextUtil;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.MyHouseItemEntity;
import com.belrario.common.houseinfo.entity.MyHouseEntity;
import com.belrario.common.houseinfo.entity.MyHouseListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.fragment.BaseListFragment;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyHouseListFragment extends BaseListFragment implements
        LoginResultManager.LoginResultListener {

    /**
     * Backing list handed to the adapter when it is first built in setAdapter, so both share it.
     */
    private List<MyHouseItemEntity> dataList = new ArrayList<>();

    /**
     * These views are looked up in onCreateView and stay null until then, so nothing may touch
     * them earlier.
     */
    CustomRefreshLayout mSuperSwipeRefreshLayout;
    LinearLayout llLoading;
    LinearLayout noEntrustLayout;
    private OwnerHouseInfoAndEntrustInfoListAdapter mAdapter;
    TextView tvSell;
    TextView tvRent;

    /**
     * Stores operState in the fragment arguments under the key "operState", which Android keeps
     * when it recreates the fragment.
     */
    public static MyHouseListFragment getInstance(int operState) {
        MyHouseListFragment fragment = new MyHouseListFragment();
        Bundle args = new Bundle();
        args.putInt("operState", operState);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRefreshData() {
        getMyhouseList(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed for onEvent to receive RefreshHouseInfoEvent; onDestroyView unregisters, so each
        // view creation registers once.
        EventBus.getDefault().register(this);
        initListener();
        // When offline, no request is sent and noNoWifi handles the screen; when online, the
        // loading layout stays visible until a callback hides it.
        if (NetUtils.isNetWorkConnected(JJSApplication.applicationContext)) {
            llLoading.setVisibility(View.VISIBLE);
            getMyhouseList(true);
        } else {
            noNoWifi();
        }
    }

    private void initListener() {
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, the spinner is stopped at once, because no callback would arrive
                // to stop it.
                if (CommonUtil.isNetWorkAvailable()) {
                    getMyhouseList(true);
                } else {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {
            }

            @Override
            public void onPullDistance(int distance) {
            }
        });
        // Load more also calls getMyhouseList, but the request always asks for page 1 with size
        // 100000, so it fetches the full list again.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getMyhouseList(false);
            }
        });

        // Sell opens ReleaseEntrustActivity with type 2 and rent with type 1, each after recording
        // its own statistics event code.
        tvSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A01184000");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
            }
        });
        tvRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A25301504");
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
            }
        });
    }

    /**
     * isRefresh changes only the failure handling: false lowers pageIndex on a failed result and
     * shows the list footer's fail UI on a network error, while true shows the service error
     * instead.
     */
    public void getMyhouseList(final boolean isRefresh) {
        Map<String, String> texts = new HashMap<>();
        texts.put("mobile", UserInfoUtil.getUserInfo(getContext()).mobile);
        // A page size of 100000 on page 1 asks for every house in one response.
        texts.put("pageSize", "100000");
        texts.put("pageNo", "1");
        VerifyUtil.getKeyMap(getContext(), texts);
        Util.request("/stewardnew/owner/queryMyHouses", texts, new CommonResultCallback<MyHouseListResult>(MyHouseListResult.class) {
            @Override
            public void onResult(MyHouseListResult result) {
                // The callback can arrive after the fragment has left its activity; returning here
                // keeps the views and getActivity from being used then.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                llLoading.setVisibility(View.GONE);
                mSuperSwipeRefreshLayout.setRefreshing(false);
                // Load more is enabled here and turned off again only on a successful result, so
                // it remains available after a failed one.
                mRecyclerView.setHasLoadMore(true);
                // A null or unsuccessful result keeps any rows already shown and passes the error
                // to reLogin; with an empty list it shows the service error and hides the refresh
                // layout instead.
                if (result == null || !result.success) {
                    if (!isRefresh) {
                        pageIndex--;
                    }
                    if (mAdapter.getItemCount() > 0) {
                        if (result != null) {
                            CommonUtil.reLogin(MyHouseListFragment.this, getActivity(), result.errorCode, result.errorMsg, null);
                        }
                    } else {
                        noServiceError();
                        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                    noEntrustLayout.setVisibility(View.GONE);
                    return;
                }
                mRecyclerView.setHasLoadMore(false);
                // At least one house is needed to fill the list; a success with no houses shows
                // the empty-entrust layout and leaves the adapter as it was.
                if (result.data != null && result.data.myHouses != null
                        && result.data.myHouses.data != null && result.data.myHouses.data.size() >= 1) {
                    mAdapter.addItems(result.data.myHouses.data, true);
                    mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(-1);
                    }
                    noEntrustLayout.setVisibility(View.GONE);

                } else {
                    noEntrustLayout.setVisibility(View.VISIBLE);
                }
                // errorCode "S-008" triggers reLogin even on a successful result, after the list
                // has been updated.
                if (!TextUtil.isEmpty(result.errorCode) && result.errorCode.equals("S-008")) {
                    CommonUtil.reLogin(MyHouseListFragment.this, getActivity(), result.errorCode, result.errorMsg, null);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                llLoading.setVisibility(View.GONE);
                mSuperSwipeRefreshLayout.setRefreshing(false);
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // On a network error during load more, the footer shows failure only when the
                // device is offline; a refresh error always shows the service error.
                if (!isRefresh) {
                    if (!CommonUtil.isNetWorkAvailable()) {
                        mRecyclerView.showFailUI();
                    }
                } else {
                    noServiceError();
                }
                noEntrustLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout from getLayoutId, which must contain every id looked
        // up below.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        mSuperSwipeRefreshLayout = (CustomRefreshLayout) rootView.findViewById(R.id.superswiperefreshlayout);
        llLoading = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        noEntrustLayout = (LinearLayout) rootView.findViewById(R.id.ly_no_entrust);
        // Setting even a null click listener makes the loading layout clickable, so it takes taps
        // that would otherwise reach the list beneath it.
        llLoading.setOnClickListener(null);
        tvSell =  (TextView) rootView.findViewById(R.id.tv_sell);
        tvRent =  (TextView) rootView.findViewById(R.id.tv_rent);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the queued handler messages stops a delayed refresh from running against views
        // that have been released.
        LoginResultManager.getInstance().unregisterObserver(this);
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter is built only once and then reused when the view is recreated, so its rows
        // and click listener carry over.
        if (null == mAdapter) {
            mAdapter = new OwnerHouseInfoAndEntrustInfoListAdapter(getActivity(), dataList);
            mAdapter.setOwnerItemClickListener(new MyOnOwnerItemClickListener());
        }
        return mAdapter;
    }

    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // Reloads only when the login result names this class; the names are compared without
        // regard to case.
        if (this.getClass().getName().equalsIgnoreCase(className)) {
            getMyhouseList(true);
        }
    }


    /**
     * Any posted RefreshHouseInfoEvent forces a full reload, whatever the event holds.
     */
    @Subscribe
    public void onEvent(RefreshHouseInfoEvent event) {
        getMyhouseList(true);
    }

    /**
     * Every message triggers a refresh while online; the message content is ignored, and callbacks
     * run on the thread that created the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (NetUtils.isNetWorkConnected(JJSApplication.applicationContext)) {
                getMyhouseList(true);
            }
        }
    };

    /**
     * Routes taps on a house row and on its certificate area to mini-app pages, choosing by the
     * house's gpState.
     */
    class MyOnOwnerItemClickListener implements OwnerHouseInfoAndEntrustInfoListAdapter.OnOwnerItemClickListener {

        /**
         * 条目点击
         */
        @Override
        public void onItemHouseClick(View view, int position) {
            // A negative position is ignored, since there would be no adapter item to read.
            if (position < 0) {
                return;
            }
            MyHouseEntity data = mAdapter.getItem(position);
            if (data == null) {
                CommonUtil.toast(getActivity(), "数据异常", Toast.LENGTH_SHORT);
                return;
            }

            // gpState 2 opens the mini-app index page, 3 or 4 opens "/deal/main", and any other
            // value does nothing. The mini-app id is "21" unless CommonUtils.isOnLineRelease() is
            // true, in which case it is "18". workerId comes from data.agent and stays empty when
            // there is no agent.
            if (data.gpState == 2) {
                String workerId = "";
                if (data.agent != null) {
                    workerId = data.agent.workerId;
                }
                if(!CommonUtils.isOnLineRelease()){
                    MinAppInitiate.getInstance().startMinAppDetail(getActivity(), "21",
                            "", "", "", "", String.format("index.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&userId=%s&ssid=%s", "" + data.houseId, "" + data.entrustId, "" + data.rsType, workerId,
                                    UserInfoUtil.getId(BaseApplication.getInstance()),  DSAgent.getCommonHeaders().get("ssid")));
                } else {
                    MinAppInitiate.getInstance().startMinAppDetail(getActivity(), "18",
                            "", "", "", "", String.format("index.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&userId=%s&ssid=%s", "" + data.houseId, "" + data.entrustId, "" + data.rsType, workerId,
                                    UserInfoUtil.getId(BaseApplication.getInstance()),  DSAgent.getCommonHeaders().get("ssid")));
                }

            } else if (data.gpState == 3 || data.gpState == 4) {
                // 去合同列表
                ArouteGoActivityUtil.goToActivity("/deal/main");
                return;
            } else {
                return;
            }
        }

        /**
         * 权证认证
         */
        @Override
        public void onItemDongtaiClick(View view, int position) {
            // Same position and null checks as a row tap, so a stale position shows a toast
            // instead of failing.
            if (position < 0) {
                return;
            }
            MyHouseEntity data = mAdapter.getItem(position);
            if (data == null) {
                CommonUtil.toast(getActivity(), "数据异常", Toast.LENGTH_SHORT);
                return;
            }

            // Certificate pages open only for gpState 2; every other state ignores the tap.
            if (data.gpState != 2 ) {
                return;
            }
            // certificateAuthStatus 2 adds type=readonly to the cqrz.html query, and any other
            // status opens it without that parameter. Here workerId comes from data.workerId
            // rather than from the agent.
            if (data.certificateAuthStatus == 2) {
                if(!CommonUtils.isOnLineRelease()){
                    MinAppInitiate.getInstance().startMinAppDetail(getActivity(), "21",
                            "", "", "", "", String.format("cqrz.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&type=readonly&userId=%s&ssid=%s", data.houseId, data.entrustId, "" + data.rsType, data.workerId,
                                    UserInfoUtil.getId(BaseApplication.getInstance()),  DSAgent.getCommonHeaders().get("ssid")));
                } else {
                    MinAppInitiate.getInstance().startMinAppDetail(getActivity(), "18",
                            "", "", "", "", String.format("cqrz.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&type=readonly&userId=%s&ssid=%s", data.houseId, data.entrustId, "" + data.rsType, data.workerId,
                                    UserInfoUtil.getId(BaseApplication.getInstance()),  DSAgent.getCommonHeaders().get("ssid")));
                }

            } else {
                if(!CommonUtils.isOnLineRelease()){
                    MinAppInitiate.getInstance().startMinAppDetail(getActivity(), "21",
                            "", "", "", "", String.format("cqrz.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&userId=%s&ssid=%s", data.houseId, data.entrustId, "" + data.rsType, data.workerId,
                                    UserInfoUtil.getId(BaseApplication.getInstance()),  DSAgent.getCommonHeaders().get("ssid")));
                } else {
                    MinAppInitiate.getInstance().startMinAppDetail(getActivity(), "18",
                            "", "", "", "", String.format("cqrz.html?houseId=%s&entrustId=%s&rsType=%s&workerId=%s&userId=%s&ssid=%s", data.houseId, data.entrustId, "" + data.rsType, data.workerId,
                                    UserInfoUtil.getId(BaseApplication.getInstance()),  DSAgent.getCommonHeaders().get("ssid")));
                }
            }
        }
    }

    /**
     * Layout inflated by the base onCreateView and searched for the views bound in this class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh_no_spacing_list;
    }

}
