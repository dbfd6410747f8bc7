/*
 * Shows the signed-in user's saved new-house listings as a paged list and lets them act on each
 * saved listing. A load starts when the fragment becomes visible, on pull-to-refresh, on
 * load-more, or when a sort option is chosen; all of these go through getQueryCollectionList. That
 * method keeps pageIndex, dataList, the adapter and the empty or error views in step. Item clicks
 * open the remark editor, delete the saved listing, call or message about it, or open its detail
 * screen. The label of the last empty-state button decides whether onRefreshData opens the house
 * search or reloads the list.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.adapter.XFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.MyCollectionRemarkActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.event.MyCollectHouseResult;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * The fragment is its own click and long-click listener for the adapter; the long-click and
 * onViewClick handlers do nothing.
 */
public class NewHouseListFragment extends BaseListFragment implements OnItemClickListener, OnItemLongClickListener {

    /**
     * Found in onCreateView. It is hidden by the no-data, no-network and service-error states and
     * shown again whenever rows are displayed.
     */
    CustomRefreshLayout mSuperSwipeRefreshLayout;
    private XFAdapter mAdapter;
    /**
     * Holds the rows loaded so far: it is cleared on a refresh and appended to on load-more. Its
     * size decides between a full-screen error and a toast, and delCollection removes from it.
     */
    private List<XFEntity> dataList = new ArrayList<>();
    /**
     * Becomes true after the first page that has rows arrives. From then on the handler skips its
     * automatic load when the fragment is shown again.
     */
    private boolean isLoad = false;//是否加载过数据
    /**
     * True only for pull-to-refresh loads, where the spinner already shows progress, so the
     * full-screen loading view is suppressed.
     */
    private boolean isDropDown = false;
    /**
     * The button label last passed to noNoData; onRefreshData checks its prefix.
     */
    private String btnNodata;

    /**
     * A shared single instance. onDestroy sets it to null so that the next getInstance builds a
     * new fragment.
     */
    private static NewHouseListFragment newHouseListFragment;

    public static NewHouseListFragment getInstance() {
        if (newHouseListFragment == null) {
            newHouseListFragment = new NewHouseListFragment();
        }
        return newHouseListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Looked up after the base class inflates the layout from getLayoutId, so that layout must
        // contain this id.
        mSuperSwipeRefreshLayout = (CustomRefreshLayout) view.findViewById(R.id.superswiperefreshlayout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the static reference stops getInstance from returning a destroyed fragment.
        if (newHouseListFragment != null) {
            newHouseListFragment = null;
        }
        // Removes queued load messages so that no request is started after destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When the fragment becomes visible and a network is present, the load is posted through
        // the handler. When it becomes hidden, any pending load is cancelled.
        if (isVisibleToUser) {
            if (NetUtils.isNetWorkConnected(getContext())) {
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            } else {
                // The offline view replaces the list only when nothing is loaded, so rows already
                // shown stay visible offline.
                if (dataList == null || (dataList != null && dataList.size() <= 0)) {
                    noNoWifi();
                }
            }
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Checks the network and isLoad again when the message runs, because either may change after
     * posting. It clears isDropDown so that this first load shows the full-screen loading view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (NetUtils.isNetWorkConnected(getContext()) && !isLoad) {
                isDropDown = false;
                getQueryCollectionList(true);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.searchhouse_fragment_refresh_spacing_list;
    }

    @Override
    protected void onRefreshData() {
        // An empty first page sets the label to "马上找房", and the button then opens the new-house
        // search. After a delete empties the list, the label is "去找房", which does not match the
        // prefix, so the same button reloads page 1 instead.
        if (!TextUtils.isEmpty(btnNodata) && btnNodata.startsWith("马上找房")) {
            Bundle bundle = new Bundle();
            bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
            ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
        } else {
            if (NetUtils.isNetWorkConnected(getContext())) {
                isDropDown = false;
                getQueryCollectionList(true);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        // Adds a divider between rows, drawn with the app's own divider drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_recycleview_divide));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void initListener() {
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped here at once; otherwise the request
                // callbacks stop it.
                if (CommonUtils.isNetWorkAvailable()) {
                    isDropDown = true;
                    getQueryCollectionList(true);
                } else {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Passing false makes getQueryCollectionList move on to the next page instead of
                // restarting.
                getQueryCollectionList(false);
            }
        });
        // 排序
        mTvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Opens the sort dialog with the current choice preselected. A pick stores the
                // position in both sortClickPosition and sort, then reloads from page 1 with the
                // new sort value; isDropDown keeps whatever value it had.
                HouseSortFragment sortFragment = HouseSortFragment.newInstance(
                        HouseSourceType.YSL, sortClickPosition);
                sortFragment.setOnSortClickListener(new HouseSortFragment.OnSortClickListener() {
                    @Override
                    public void onClick(int position) {
                        sortClickPosition = position;
                        sort = position;
                        getQueryCollectionList(true);
                    }
                });
                sortFragment.show(getFragmentManager(), "sortDialog");
            }
        });
    }

    @Override
    protected void noNoData(String title, String content, String btnName) {
        // Stores the button label so that onRefreshData can tell the "马上找房" state from others.
        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
        btnNodata = btnName;
        super.noNoData(title, content, btnName);
    }

    @Override
    protected void noHintError() {
        // Clearing the hint means the list is shown again, so the refresh layout becomes visible.
        mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);
        super.noHintError();
    }

    @Override
    protected void noNoWifi() {
        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
        super.noNoWifi();
    }

    @Override
    protected void noServiceError() {
        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
        super.noServiceError();
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    @Override
    public void onViewClick(View v) {

    }

    /**
     * Sets pageIndex before the request: 1 on refresh, +1 on load-more. Failed load-more requests
     * roll it back. Example: with pages 1 and 2 shown, load-more asks for page 3; on error
     * pageIndex returns to 2, so the next attempt asks for 3 again.
     */
    public void getQueryCollectionList(final boolean isRefresh) {
        try {
            // The full-screen loading view appears only until the first rows arrive, and never for
            // pull-to-refresh.
            if (!isLoad && !isDropDown) {
                errorViewUtil.onShowLoading();
            }
            if (isRefresh) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }

            Map<String, String> map = new HashMap<>();
            // Type "3" is the new-house value also sent by delete, remark and detail requests.
            map.put("houseType", "3");
            map.put("pageSize", String.valueOf(pageSize));
            map.put("pageNo", String.valueOf(pageIndex));
            map.put("sort", String.valueOf(sort));
            // The parameters pass through VerifyUtil.getKeyMap before being sent.
            Util.request("/stewardnew/collection/queryMyHouseCollection", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<MyCollectHouseResult>(MyCollectHouseResult.class) {
                @Override
                public void onResult(MyCollectHouseResult result) {
                    // The callback may arrive after the fragment has left its activity, so no
                    // views are touched then.
                    if (isDetached() || getActivity() == null) {
                        return;
                    }
                    noHintError();
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                    // A provisional value; the totalPage check below sets the final one.
                    mRecyclerView.setHasLoadMore(true);
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    if (result.success) {
                        // More pages remain only while pageIndex < totalPage. With totalPage 3,
                        // page 2 keeps load-more on, while page 3 turns it off. A success with no
                        // xfs data also turns it off.
                        if (result.data != null && result.data.xfs != null && pageIndex < result.data.xfs.totalPage) {
                            mRecyclerView.setHasLoadMore(true);
                            mRecyclerView.onLoadMoreComplete();
                        } else {
                            mRecyclerView.setHasLoadMore(false);
                        }

                        if (result.data != null && result.data.xfs != null && result.data.xfs.data != null && result.data.xfs.data.size() > 0) {
                            isLoad = true;
                            mTvSort.setVisibility(View.VISIBLE);
                            // The adapter and dataList are both updated; on refresh, both replace
                            // their old rows instead of appending.
                            mAdapter.addItems(result.data.xfs.data, isRefresh);
                            if (isRefresh) {
                                dataList.clear();
                            }
                            dataList.addAll(result.data.xfs.data);
                            noHintError();
                            mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            if (isRefresh) {
                                // Scrolls to the top 300 ms after a refresh. It uses a new
                                // Handler, so removing the fragment's handler callbacks does not
                                // cancel it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutManager.scrollToPosition(0);
                                    }
                                }, 300);
                            }
                        } else if (isRefresh) {
                            // An empty first page shows the empty state whose button opens the
                            // search. An empty later page only turns load-more off.
                            mTvSort.setVisibility(View.GONE);
                            noNoData("还没有收藏的房源", "唔~ 您还没有喜欢的房子，快去看一套吧", "马上找房");
                            mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (!isRefresh) {
                            // Undo the increment so that a retry asks for the same page.
                            pageIndex--;
                            mRecyclerView.setHasLoadMore(true);
                        }
                        // A full-screen error appears only when a refresh found nothing to keep
                        // showing; otherwise a toast leaves the current rows in place.
                        if (isRefresh && dataList.size() == 0) {
                            noServiceError();
                            mTvSort.setVisibility(View.GONE);
                        } else {
                            CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (isDetached() || getActivity() == null) {
                        return;
                    }
                    // A failed load-more shows the list footer's failure view. A failed refresh
                    // shows the service-error view whether or not rows were already loaded.
                    if (!isRefresh) {
                        pageIndex--;
                        mRecyclerView.showFailUI();
                    } else {
                        noServiceError();
                        mSuperSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                }
            });
        } catch (Exception e) {
            // Errors thrown while building or sending the request are printed and not passed on.
            e.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // Created once and bound to dataList. It is put in collection mode, with the fragment
        // handling clicks and long clicks.
        if (mAdapter == null) {
            mAdapter = new XFAdapter(getActivity(), dataList);
            mAdapter.setItemClickListener(this);
            mAdapter.setItemLongClickListener(this);
            mAdapter.setIsCollectionAdapter();
        }
        return mAdapter;
    }

    @Override
    public void onItemClick(View view, int i) {
        // A negative position (no valid row) is ignored.
        if (i < 0) {
            return;
        }
        XFEntity entity = mAdapter.getItem(i);
        if ((view.getId() == R.id.tv_write_remark) || (view.getId() == R.id.tv_edit_remark)) {
            // 写/显示备注
            Bundle writeRemarkBundle = new Bundle();
            // The remark screen gets the current user id, the house id, type 3 and the existing
            // remark to edit.
            writeRemarkBundle.putString("userId", "" + UserInfoUtil.getUserInfo(getActivity()).id);
            writeRemarkBundle.putString("houseId", entity.id + "");
            writeRemarkBundle.putString("houseType", "3");
            writeRemarkBundle.putString("remark", entity.remark);
            IntentUtil.gotoActivity(getActivity(), MyCollectionRemarkActivity.class, writeRemarkBundle);
        } else {
            if (view.getId() == R.id.iv_collection_delete) {
                // 取消收藏
                HashMap<String, String> deleteHashMap = new HashMap();
                deleteHashMap.put("comId", String.valueOf(entity.id));
                deleteHashMap.put("houseType", String.valueOf(3));
                deleteHashMap.put("type", "新房-删除房源");
                // The delete, call and booking clicks all report the same event id, told apart by
                // the "type" value.
                StatisticUtil.onSpecialEvent("A62011392", deleteHashMap);

                delCollection(entity, i);

            } else if (view.getId() == R.id.iv_collection_consult) {
                // When whetherFetch is set, the listing's phone is called, or the 400 number from
                // resources if the listing has none. Otherwise an in-app consultation with a
                // booking message is opened.
                if (entity.whetherFetch) {
                    //打电话
                    HashMap<String, String> consultHashMap = new HashMap();
                    consultHashMap.put("comId", String.valueOf(entity.id));
                    consultHashMap.put("houseType", String.valueOf(3));
                    consultHashMap.put("type", "新房-联系客服");
                    StatisticUtil.onSpecialEvent("A62011392", consultHashMap);

                    String phone = !TextUtils.isEmpty(entity.phone) ? entity.phone : getString(R.string.tell_phone_400);
                    CommonUtils.onCallAgentPhone(getActivity(), "", "", phone, "");

                } else {
                    //预约
                    HashMap<String, String> yuyueHashMap = new HashMap();
                    yuyueHashMap.put("comId", String.valueOf(entity.id));
                    yuyueHashMap.put("houseType", String.valueOf(3));
                    yuyueHashMap.put("type", "新房-预约房源");
                    StatisticUtil.onSpecialEvent("A62011392", yuyueHashMap);
                    // A houseState of 0 stops the booking with a sold-or-missing toast; the
                    // statistics event above has already been sent.
                    if (entity!=null && entity.houseState == 0) {
                        CommonUtils.toast(getActivity(), "房源已售或不存在", Toast.LENGTH_SHORT);
                        return;
                    }
                    new IMConsultUtil(entity, " 您好，我想预约看一下这个楼盘。").gotoConsulting(getActivity(), null);
                }

            } else if ((view.getId() == R.id.ly_collection_shadow) || (view.getId() == R.id.iv_collection_menu)) {
                //黑色按钮区域
            } else {
                // The same sold-or-missing check guards the detail screen. The row position and
                // the collected flag are passed to it.
                if (entity!=null && entity.houseState == 0) {
                    CommonUtils.toast(getActivity(), "房源已售或不存在", Toast.LENGTH_SHORT);
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("collectioned", entity.collectioned);
                bundle.putInt("position", i);
                bundle.putString("houseId", String.valueOf(entity.id));
                bundle.putString("houseType", String.valueOf(3));
                IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
            }
        }
    }

    /**
     * Deletes one saved listing. Without a network it only shows a toast; otherwise it shows a
     * blocking progress dialog until the request ends.
     */
    private void delCollection(final XFEntity entity, final int position) {
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), Toast.LENGTH_SHORT);
            return;
        }
        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        Map<String, String> map = new HashMap<>();
        map.put("houseId", String.valueOf(entity.id));
        map.put("houseType", String.valueOf(3));

        Util.request("/stewardnew/collection/deleteHouseCollection", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // The dialog is closed before the detach check, so it never stays open after the
                // fragment has left.
                LoadDataDialog.closeDialog();
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (result.success) {
                    CommonUtils.toast(getActivity(), "取消成功", Toast.LENGTH_LONG);
                    // Removes the matching entity from dataList and animates removal at the
                    // clicked position. An emptied list switches to the "去找房" empty state, in
                    // which the button reloads.
                    dataList.remove(entity);
                    mAdapter.notifyItemRemoved(position);
                    if (dataList != null && dataList.size() == 0) {
                        noNoData("还没有收藏的房源", "唔~ 您还没有喜欢的房子，快去看一套吧", "去找房");
                        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The server's error message is shown when present, otherwise a generic
                    // server-error string.
                    CommonUtils.toast(getActivity(), TextUtils.isEmpty(result.errorMsg)
                            ? getString(R.string.str_server_error) : result.errorMsg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // On a transport failure a connection-error toast is shown and the list is left
                // unchanged.
                CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_LONG);
            }
        });
    }

}
