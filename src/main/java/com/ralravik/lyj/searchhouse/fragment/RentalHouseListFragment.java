/*
 * Shows the signed-in user's collected rental houses as a paged, pull-to-refreshable list that is
 * loaded from the collection query endpoint. Every load goes through getQueryCollectionList. The
 * first load is queued through a Handler when the fragment becomes visible; later loads come from
 * pull-to-refresh, load-more, a sort choice or the empty page button. Each response updates
 * dataList and the adapter together, switches load-more on or off, and chooses between the list,
 * the empty page and the error page. Row clicks open remark editing, delete a collection entry
 * through the delete endpoint, start a viewing consultation, or open house details.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.belrario.common.houseinfo.adapter.ZFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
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
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.event.MyCollectHouseResult;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Fields such as pageIndex, pageSize, sort, sortClickPosition, mRecyclerView, mTvSort,
 * errorViewUtil and layoutManager are used here but declared in BaseListFragment. The fragment is
 * also the click listener for the adapter it builds in setAdapter.
 */
public class RentalHouseListFragment extends BaseListFragment implements OnItemClickListener,OnItemLongClickListener {

    /**
     * 刷新控件
     */
    CustomRefreshLayout mSuperSwipeRefreshLayout;

    /* 适配器 */
    private ZFAdapter mAdapter;
    /* 租房信息数据源 */
    private List<ZFEntity> dataList = new ArrayList<>();
    /**
     * Set to true once any page with items arrives, and never set back to false in this class.
     * While it is false, becoming visible triggers a load and non-pull loads show the loading
     * view.
     */
    private boolean isLoad = false; // 是否已加载过数据
    /* 是否下拉标志位*/
    private boolean isDropDown = false;

    /**
     * Shared with the adapter through its constructor, and cleared and dropped in onDestroy.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Last button text given to noNoData. onRefreshData checks its prefix to decide what the
     * button does.
     */
    private String btnNodata; //空页面按钮文字

    /**
     * Single instance handed out by getInstance and cleared in onDestroy.
     */
    private static RentalHouseListFragment rentalHouseListFragment = null;

    /**
     * Any message starts a page-one load, but only while nothing has been loaded yet. Because the
     * message is queued, the load runs after the current call, such as setUserVisibleHint, has
     * returned.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (!isLoad) {
                isDropDown = false;
                getQueryCollectionList(true);
            }
        }
    };


    /**
     * Creates the instance on the first call and returns that same object until onDestroy clears
     * the static field.
     */
    public static RentalHouseListFragment getInstance() {
        if(rentalHouseListFragment == null) {
            rentalHouseListFragment = new RentalHouseListFragment();
        }
        return rentalHouseListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saved) {
        View view = super.onCreateView(inflater, container, saved);
        mSuperSwipeRefreshLayout = (CustomRefreshLayout) view.findViewById(R.id.superswiperefreshlayout);
        return view;
    }

    @Override
    public void onDestroy() {

        // The drawable is cleared before the field is dropped. Removing every pending message and
        // runnable stops a queued first load from running after destroy.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        if(rentalHouseListFragment != null)
            rentalHouseListFragment = null;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroy();
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // When visible and online, queues the first load. When visible and offline, the no-network
        // page appears only if no rows are shown, so existing rows stay on screen. When hidden, a
        // queued load that has not run yet is cancelled.
        if (isVisibleToUser) {
            if(NetUtils.isNetWorkConnected(getContext())){
                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }else {
                if (dataList == null || dataList.size() <= 0) {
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

    @Override
    protected int getLayoutId() {
        return R.layout.searchhouse_fragment_refresh_spacing_list;
    }

    @Override
    protected void onRefreshData() {
        // When the empty page was set with a button starting "马上找房", the button opens the rental
        // search results. Otherwise it reloads page one, but only when the network is connected.
        if(!TextUtils.isEmpty(btnNodata) && btnNodata.startsWith("马上找房")){
            Bundle bundle = new Bundle();
            // The rental source type value is passed as a string.
            bundle.putString("houseType", HouseSourceType.ZF.getValue() + "");
            ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
        }else {
            if(NetUtils.isNetWorkConnected(getContext())){
                isDropDown = false;
                getQueryCollectionList(true);
            }
        }

    }

    @Override
    protected void noNoData(String title, String con, String btn) {
        // Remembers the button text before showing the page, so onRefreshData can tell the
        // empty-collection page apart from other pages.
        btnNodata = btn;
        super.noNoData(title, con, btn);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        // Adds a vertical divider between rows using the divider drawable.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_recycleview_divide));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
    }

    private void initListener() {
        // A pull sets isDropDown so no loading view is shown. When offline, no request is made, so
        // the spinner is stopped at once.
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                if(NetUtils.isNetWorkConnected(getContext())) {
                    isDropDown = true;
                    getQueryCollectionList(true);
                }else {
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
        // Load-more asks for the next page; getQueryCollectionList advances pageIndex.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getQueryCollectionList(false);
            }
        });

        mTvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The sort dialog opens with the last chosen position selected.
                HouseSortFragment shareFragment = HouseSortFragment.newInstance(HouseSourceType.ZF, sortClickPosition);
                shareFragment.setOnSortClickListener(new HouseSortFragment.OnSortClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Positions 0 to 4 map to the same sort values; any other position leaves
                        // sort at 0. For example, 3 gives sort=3 and 7 gives sort=0. The list then
                        // reloads from page one.
                        sortClickPosition = position;
                        sort = 0;
                        switch (position) {
                            case 0:
                                sort = 0;
                                break;
                            case 1:
                                sort = 1;
                                break;
                            case 2:
                                sort = 2;
                                break;
                            case 3:
                                sort = 3;
                                break;
                            case 4:
                                sort = 4;
                                break;
                        }
                        getQueryCollectionList(true);
                    }
                });
                shareFragment.show(getFragmentManager(), "sortDialog");
            }
        });
    }

    /**
     * With isRefresh true, pageIndex is reset to 1; otherwise it is increased. For example, with
     * page 2 shown, load-more asks for page 3, and if that fails, the callbacks set pageIndex back
     * to 2. Exceptions thrown while building or sending the request are caught and printed.
     */
    public void getQueryCollectionList(final boolean isRefresh) {

        try {
            // The loading view appears only before any data has arrived and only for non-pull
            // loads.
            if (!isLoad) {
                // 非下拉刷新时显示加载中
                if (!isDropDown) {
                    errorViewUtil.onShowLoading();// 弹出加载中对话框
                }
            }
            if(isRefresh){
                pageIndex = 1;
            }else {
                pageIndex++;
            }

            Map<String, String> paramsMap = new HashMap<>();
            // "1" selects rental houses; the sort value comes from the sort dialog.
            paramsMap.put("houseType", "1");//租房
            paramsMap.put("pageNo", String.valueOf(pageIndex));
            paramsMap.put("pageSize", String.valueOf(pageSize));
            paramsMap.put("sort", String.valueOf(sort));

            // The parameters pass through VerifyUtil.getKeyMap before sending.
            Util.request("/stewardnew/collection/queryMyHouseCollection", VerifyUtil.getKeyMap(getContext(), paramsMap), new CommonResultCallback<MyCollectHouseResult>(MyCollectHouseResult.class) {

                @Override
                public void onResult(MyCollectHouseResult myCollectHouseResult) {
                    // Returns early once the fragment is detached or has no activity, because the
                    // views and getString need one.
                    if (isDetached()||getActivity() == null) return;
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.setHasLoadMore(true);
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();//关闭等待对话框
                    }
                    if (myCollectHouseResult.success) { // 网络请求成功
                        // More pages exist while pageIndex < totalPage. For example, page 2 of 3
                        // keeps load-more active; page 3 of 3 hides it.
                        if (myCollectHouseResult.data != null && myCollectHouseResult.data.zfs != null && pageIndex < myCollectHouseResult.data.zfs.totalPage) {
                            mRecyclerView.setHasLoadMore(true);
                            mRecyclerView.onLoadMoreComplete();
                        } else {// 无更多数据，加载更多隐藏
                            mRecyclerView.setHasLoadMore(false);
                        }

                        if (myCollectHouseResult.data != null && myCollectHouseResult.data.zfs != null && myCollectHouseResult.data.zfs.data != null && myCollectHouseResult.data.zfs.data.size() > 0) {
                            isLoad = true;
                            mTvSort.setVisibility(View.VISIBLE);
                            // The adapter and dataList receive the same page. On refresh, dataList
                            // is cleared first, so it holds only this result.
                            mAdapter.addItems(myCollectHouseResult.data.zfs.data, isRefresh); // 刷新
                            if(isRefresh) dataList.clear();
                            dataList.addAll(myCollectHouseResult.data.zfs.data);
                            noHintError();
                            mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            if (isRefresh) {//刷新后回到顶部
                                // Scrolls to the first row 300 ms later, after this callback has
                                // returned.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutManager.scrollToPosition(0);
                                    }
                                }, 300);
                            }
                        } else {//没有数据
                            // Only an empty refresh shows the empty page, and its "马上找房" button
                            // makes onRefreshData open the search. An empty load-more page changes
                            // no views here.
                            if(isRefresh){
                                mTvSort.setVisibility(View.GONE);
                                noNoData("还没有收藏的房源", "唔~ 您还没有喜欢的房子，快去看一套吧", "马上找房");
                                mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {// 返回错误
                        // A failed load-more takes back the page increment and keeps load-more
                        // active, so it can be retried.
                        if (!isRefresh) {
                            pageIndex--;
                            mRecyclerView.setHasLoadMore(true);
                        }
                        // A full-page error appears only for a refresh with no rows shown;
                        // otherwise a toast appears and the current list stays.
                        if (isRefresh && dataList.size() == 0) {
                            noServiceError();
                            mTvSort.setVisibility(View.GONE);
                            mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                        }
                    }
                }

                // 读取或解析发生错误的处理

                @Override
                public void onError(Call call, Exception e) {
                    // Uses the same rules as a server failure: load-more takes back its page and
                    // shows the retry UI, and a refresh with no rows shows the error page.
                    if (isDetached()||getActivity() == null) return;
                    if (!isRefresh) {
                        pageIndex--;
                        mRecyclerView.showFailUI();
                    } else if (dataList.size() == 0) {
                        noServiceError();
                    } else {
                        CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                    }
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    // Hides the list only when the refresh left it empty.
                    if (isRefresh && dataList.size() == 0) {
                        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter is built once and returned on later calls, set up in collection mode with
        // this fragment as its click and long-click listener.
        if (mAdapter == null) {
            mAdapter = new ZFAdapter(getActivity(), dataList,mMyAnimationDrawable);
            mAdapter.setItemClickListener(this);
            mAdapter.setItemLongClickListener(this);
            mAdapter.setIsCollectionAdapter();
        }
        return mAdapter;
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored before the item lookup.
        if (position < 0) {
            return;
        }

        ZFEntity entity = mAdapter.getItem(position);

        // Both remark buttons open the remark screen with the user id, house id, rental type "1"
        // and the current remark.
        if(view.getId() == R.id.tv_write_remark || view.getId() == R.id.tv_edit_remark){
            Bundle bundle = new Bundle();
            bundle.putString("userId", UserInfoUtil.getUserInfo(getActivity())
                    .id + "");
            bundle.putString("houseId", entity.houseId + "");
            bundle.putString("houseType","1");
            bundle.putString("remark", entity.remark);
            IntentUtil.gotoActivity(getActivity(),
                    MyCollectionRemarkActivity.class, bundle);
        }else if (view.getId() == R.id.iv_collection_delete) {// 取消收藏

            // Records a delete event with the house id before sending the removal.
            HashMap<String, String> data = new HashMap<>();
            data.put("fhId", String.valueOf(entity.houseId));
            data.put("houseType", "1");
            data.put("type", "租房-删除房源");
            StatisticUtil.onSpecialEvent("A62011392", data);

            delCollection(entity, position);

        } else if (view.getId() == R.id.iv_collection_consult) {//IM

            HashMap<String, String> data = new HashMap<>();
            data.put("fhId", String.valueOf(entity.houseId));
            data.put("houseType", "1");
            data.put("type", "租房-预约看房");
            StatisticUtil.onSpecialEvent("A62011392", data);

            // Consultation is allowed only for state 1; any other state shows a toast and stops.
            if (entity != null) {
                if (entity.state != 1) {
                    CommonUtils.toast(getActivity(), "此房源已下架，无法预约看房", Toast.LENGTH_SHORT);
                    return;
                }
                IMConsultUtil imConsultUtil = new IMConsultUtil(entity, "" + " 您好，我想预约看一下这套房。");
                imConsultUtil.gotoConsulting(getActivity(), null);
            }
        } else if (view.getId() != R.id.ly_collection_shadow && view.getId() != R.id.iv_collection_menu) {// 点击条目
            if (entity != null) {
                if (entity.state != 1) {
                    CommonUtils.toast(getActivity(), "房源已售或不存在", Toast.LENGTH_SHORT);
                    return;
                }
            }

            Bundle bundle = new Bundle();
            // The clicked position is passed to the details screen along with the house id.
            bundle.putInt("position", position);
            bundle.putString("houseId", entity.houseId+"");
            bundle.putString("houseType","1");

            IntentUtil.gotoActivity(getActivity(), ZFHouseDetailsActivity.class,
                    bundle);
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    @Override
    public void onViewClick(View view) {

    }
    /**
     * When offline, shows a toast and sends no request. Otherwise a progress dialog stays up until
     * either callback closes it. On success, the entity is removed from dataList by
     * List.remove(Object), which uses equals, and the adapter is told the clicked position was
     * removed. If the list becomes empty, the empty page shows "去找房"; because that text does not
     * start with "马上找房", its button goes down the reload branch of onRefreshData.
     */
    private void delCollection(final ZFEntity entity, final int position) {
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), Toast.LENGTH_SHORT);
            return;
        }
        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        Map<String, String> paramsMap = new HashMap<>();
        // The request carries the user's phone, the house id and the rental type 1.
        paramsMap.put("userTel", UserInfoUtil.getPhone(getActivity()));
        paramsMap.put("houseId", String.valueOf(entity.houseId));
        paramsMap.put("houseType", String.valueOf(1));
        Util.request("/stewardnew/collection/deleteHouseCollection", VerifyUtil.getKeyMap(getContext(), paramsMap), new CommonResultCallback<Result>(Result.class) {

            @Override
            public void onError(Call call, Exception e) {
                if (isDetached()||getActivity() == null) return;
                LoadDataDialog.closeDialog();
                CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_LONG);
            }

            @Override
            public void onResult(Result resultCallback) {
                // The dialog is closed before the detach check, so it is closed even when the rest
                // of the callback is skipped.
                LoadDataDialog.closeDialog();
                if (isDetached()||getActivity() == null) return;
                if (resultCallback.success) {
                    CommonUtils.toast(getActivity(), "取消成功", Toast.LENGTH_LONG);

                    dataList.remove(entity);
                    mAdapter.notifyItemRemoved(position);
                    if (dataList != null && dataList.size() == 0) {
                        noNoData("还没有收藏的房源", "唔~ 您还没有喜欢的房子，快去看一套吧", "去找房");
                        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                    }

                } else {
                    // Shows the server's errorMsg, or the generic server error text when errorMsg
                    // is empty.
                    CommonUtils.toast(getActivity(), TextUtils.isEmpty(resultCallback.errorMsg) ? getString(R.string.str_server_error) : resultCallback.errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

}
