/*
 * Shows the signed-in user's saved second-hand houses as a paged list, requesting houseType "2"
 * from the collection endpoint and merging each page into the shared dataList and the adapter. The
 * first page loads through the handler once the fragment becomes visible and nothing has loaded
 * yet; pull-to-refresh, the empty-state button and a new sort choice reload page 1, while
 * scrolling to the end requests the next page. pageIndex, pageSize, sort, sortClickPosition,
 * mRecyclerView, mTvSort, errorViewUtil and layoutManager are inherited from BaseListFragment and
 * shared by every request path. Item taps open remark editing, delete the saved house, start a
 * viewing consultation or open the detail page.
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
import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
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
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.MyCollectionRemarkActivity;
import com.ralravik.lyj.searchhouse.event.MyCollectHouseResult;
import com.ralravik.lyj.searchhouse.utils.IMConsultUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class SecondhandHousingListFragment extends BaseListFragment implements OnItemClickListener, OnItemLongClickListener {
    /**
     * Static cache of the single instance; onDestroy clears it, so the next getInstance call
     * builds a fresh fragment.
     */
    private static SecondhandHousingListFragment secondhandHousingFragment;
    /**
     * The same list is handed to ESFAdapter in setAdapter; it is cleared on refresh, appended per
     * page and shrunk by delCollection.
     */
    private List<ESFEntity> dataList = new ArrayList<>();
    private ESFAdapter mAdapter;
    CustomRefreshLayout mSuperSwipeRefreshLayout;
    //是否已加载过数据，是否为下拉刷新
    private boolean isLoad = false, isDropDown = false;
    /**
     * Button text of the most recent empty state, recorded by noNoData and tested in onRefreshData
     * to choose between opening the house search and reloading.
     */
    private String btnNodata;

    /**
     * Creates the instance lazily on the first call and returns that same object until onDestroy
     * resets the static field.
     */
    public static SecondhandHousingListFragment getInstance() {
        if (secondhandHousingFragment == null) {
            secondhandHousingFragment = new SecondhandHousingListFragment();

        }
        return secondhandHousingFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The refresh layout comes from the view inflated by the base class for getLayoutId;
        // initListener depends on it being set here first.
        mSuperSwipeRefreshLayout = (CustomRefreshLayout) view.findViewById(R.id.superswiperefreshlayout);
        return view;
    }

    /**
     * Shared with the adapter in setAdapter and cleared in onDestroy.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    @Override
    public void onDestroy() {
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;

        if (mAdapter != null) {
            mAdapter.setItemClickListener(null);
            mAdapter.setItemLongClickListener(null);
            mAdapter = null;
        }
        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }

        if (secondhandHousingFragment != null) {
            secondhandHousingFragment = null;
        }

        if (handler != null) {
            handler.removeMessages(0);
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * The message content is ignored; any message loads page 1 with the loading overlay, but only
     * while isLoad is still false, so returning to an already filled tab sends no request.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            /**
             * 如果没有加载数据就主动加载数据
             */
            if (!isLoad) {
                isDropDown = false;
                getQueryCollectionList(true);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        /**
         * 当fragment在界面上可见的时候发空消息给handler处理
         */
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the fragment cancels a queued first-page load that has not yet run.
        if (isVisibleToUser) {
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        } else {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.searchhouse_fragment_refresh_spacing_list;
    }

    @Override
    protected void noNoData(String tvTitleHint, String tvDescHint, String btnText) {
        super.noNoData(tvTitleHint, tvDescHint, btnText);
        btnNodata = btnText;
    }

    /**
     * 无数据时点击按钮去找房，否则重新加载列表
     */
    @Override
    protected void onRefreshData() {
        // Once the "find a house" empty state has appeared, the button opens the search result
        // page filtered to the ESF type; any other error-state button reloads page 1, and it does
        // nothing while offline.
        if (!TextUtils.isEmpty(btnNodata) && btnNodata.startsWith("马上找房")) {
            Bundle bundle = new Bundle();
            bundle.putString("houseType", HouseSourceType.ESF.getValue() + "");
            ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
        } else {
            if (NetUtils.isNetWorkConnected(getContext())) {
                isDropDown = false;
                getQueryCollectionList(true);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initListener runs here because it needs both mSuperSwipeRefreshLayout from onCreateView
        // and the inherited list and sort views.
        super.onActivityCreated(savedInstanceState);
        initListener();
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        //设置分隔线
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_recycleview_divide));
        mRecyclerView.addItemDecoration(divider);
    }

    private void initListener() {
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // isDropDown = true suppresses the full-screen loading overlay in
                // getQueryCollectionList, since the pull spinner is already showing; offline, the
                // spinner is simply stopped.
                if (NetUtils.isNetWorkConnected(getContext())) {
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
                // Passing false increments pageIndex and appends the returned page.
                getQueryCollectionList(false);
            }
        });
        mTvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The current position is passed in so the dialog opens on the active sort choice.
                HouseSortFragment houseSortFragment = HouseSortFragment.newInstance(HouseSourceType.ESF, sortClickPosition);
                houseSortFragment.setOnSortClickListener(new HouseSortFragment.OnSortClickListener() {
                    @Override
                    public void onClick(int clickPosition) {
                        sortClickPosition = clickPosition;
                        // Positions 0 to 6 map to the same sort value and any other position
                        // leaves sort at 0; for example, choosing position 3 sends sort "3" with
                        // pageNo reset to 1.
                        sort = 0;
                        switch (clickPosition) {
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
                            case 5:
                                sort = 5;
                                break;
                            case 6:
                                sort = 6;
                                break;
                        }
                        getQueryCollectionList(true);
                    }
                });
                houseSortFragment.show(getFragmentManager(), "sortDialog");
            }

        });

    }

    /**
     * 查询收藏的二手房列表
     */
    public void getQueryCollectionList(final boolean isRefresh) {
        try {
            // The overlay appears only before the first non-empty load, and never on a pull
            // refresh.
            if (!isLoad && !isDropDown) {
                errorViewUtil.onShowLoading();
            }
            // The page number moves before the request is sent, and each failure path undoes the
            // increment: with pageIndex 2, a load-more sends pageNo 3, and a failure sets it back
            // to 2.
            if (isRefresh) {
                pageIndex = 1;
            } else {
                pageIndex += 1;
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("userId", UserInfoUtil.getId(getContext()) + "");
            paramsMap.put("houseType", "2");
            paramsMap.put("pageNo", String.valueOf(pageIndex));
            paramsMap.put("pageSize", String.valueOf(pageSize));
            paramsMap.put("sort", String.valueOf(sort));
            // The plain parameters go through VerifyUtil.getKeyMap before the request is sent; the
            // result is parsed into MyCollectHouseResult.
            Util.request("/stewardnew/collection/queryMyHouseCollection", VerifyUtil.getKeyMap(getContext(), paramsMap), new CommonResultCallback<MyCollectHouseResult>(MyCollectHouseResult.class) {
                @Override
                public void onResult(MyCollectHouseResult mResult) {
                    // Responses can arrive after the fragment has left its activity; returning
                    // early avoids touching views or resources without a context.
                    if (isDetached() || getActivity() == null) return;
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                    mRecyclerView.setHasLoadMore(true);
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    if (mResult.success) {
                        // Load-more stays on only while pages remain: with totalPage 3, pageIndex
                        // 2 keeps it enabled and pageIndex 3 turns it off, as does a missing data
                        // block.
                        if (mResult.data != null && mResult.data.esfs != null && pageIndex < mResult.data.esfs.totalPage) {
                            mRecyclerView.setHasLoadMore(true);
                            mRecyclerView.onLoadMoreComplete();
                        } else {
                            mRecyclerView.setHasLoadMore(false);
                        }
                        // A non-empty page marks the fragment loaded, so later visibility messages
                        // no longer reload it; on refresh the list is replaced, otherwise the page
                        // is appended.
                        if (mResult.data != null && mResult.data.esfs != null && mResult.data.esfs.data != null && mResult.data.esfs.data.size() > 0) {
                            isLoad = true;
                            mTvSort.setVisibility(View.VISIBLE);
                            mAdapter.addItems(mResult.data.esfs.data, isRefresh, 2);
                            if (isRefresh) {
                                dataList.clear();
                            }
                            dataList.addAll(mResult.data.esfs.data);
                            noHintError();
                            mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            // After a refresh the list scrolls back to the first item 300 ms
                            // later.
                            if (isRefresh)
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutManager.scrollToPosition(0);
                                    }
                                }, 300);
                        } else {
                            // An empty first page shows the empty state and hides the list; an
                            // empty later page leaves the current items in place.
                            if (isRefresh) {
                                //暂无信息
                                mTvSort.setVisibility(View.GONE);
                                noNoData("还没有收藏的房源", "唔~ 您还没有喜欢的房子，快去看一套吧", "马上找房");
                                mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // On a failed result, a load-more restores the previous page number and
                        // keeps load-more available for a retry; a refresh with nothing shown
                        // replaces the list with the service error view, and otherwise only a
                        // toast is shown.
                        if (!isRefresh) {
                            pageIndex -= 1;
                            mRecyclerView.setHasLoadMore(true);
                        }
                        if (isRefresh && dataList.size() == 0) {
                            noServiceError();
                            mTvSort.setVisibility(View.GONE);
                            mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                        } else {
                            CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (isDetached() || getActivity() == null) return;
                    // On a network failure, a load-more rolls back the page and shows the list's
                    // fail footer, while a refresh shows the no-network view if offline with
                    // nothing listed, or the service error view when online.
                    if (!isRefresh) {
                        pageIndex -= 1;
                        if (mRecyclerView != null) {
                            mRecyclerView.showFailUI();
                        }
                    } else {
                        if (!NetUtils.isNetWorkConnected(getContext())) {
                            //断网
                            if (dataList == null || dataList.size() <= 0) {
                                noNoWifi();
                            }
                        } else {
                            noServiceError();
                        }
                    }

                    if (mSuperSwipeRefreshLayout != null) {
                        mSuperSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    // After a failed refresh the list is hidden when online or when it is empty;
                    // offline with items already shown, it stays visible.
                    if (mSuperSwipeRefreshLayout != null && isRefresh && (NetUtils.isNetWorkConnected(getContext()) || dataList == null || dataList.size() <= 0)) {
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
        // Built once from dataList and reused on later calls, with this fragment as click and
        // long-click listener and the adapter set to collection mode.
        if (mAdapter == null) {
            mAdapter = new ESFAdapter(getActivity(), dataList);
            mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
            mAdapter.setItemClickListener(this);
            mAdapter.setItemLongClickListener(this);
            mAdapter.setIsCollectionAdapter();
        }
        return mAdapter;
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Negative positions, such as an item already gone from the adapter, are ignored.
        if (position < 0) return;
        ESFEntity mESFEntity = mAdapter.getItem(position);
        // The tapped child view decides the action: remark buttons, delete, consult and the shadow
        // or menu area (which does nothing) are checked in turn, and any other view opens the
        // detail page.
        if (itemView.getId() == R.id.tv_write_remark || itemView.getId() == R.id.tv_edit_remark) {
            Bundle bundle = new Bundle();
            // The remark screen receives the current remark so an existing one can be edited
            // rather than rewritten.
            bundle.putString("userId", "" + UserInfoUtil.getUserInfo(getActivity()).id);
            bundle.putString("houseId", mESFEntity.houseId + "");
            bundle.putString("houseType", "2");
            bundle.putString("remark", mESFEntity.remark);
            IntentUtil.gotoActivity(getActivity(), MyCollectionRemarkActivity.class, bundle);
        } else if (itemView.getId() == R.id.iv_collection_delete) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mESFEntity.houseId));
            map.put("houseType", "2");
            map.put("type", "二手房-删除房源");
            // Delete and consult report the same event id, told apart by the "type" value.
            StatisticUtil.onSpecialEvent("A62011392", map);
            delCollection(mESFEntity, position);
        } else if (itemView.getId() == R.id.iv_collection_consult) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(mESFEntity.houseId));
            map.put("houseType", "2");
            map.put("type", "二手房-预约看房");
            StatisticUtil.onSpecialEvent("A62011392", map);
            // Only state 1 counts as available; any other state blocks the consultation with a
            // toast.
            if (mESFEntity != null && mESFEntity.state != 1) {
                CommonUtils.toast(getActivity(), "此房源已下架，无法预约看房", Toast.LENGTH_SHORT);
                return;
            }
            // Starts an IM consultation about this house, prefilled with a viewing-request
            // message.
            new IMConsultUtil(mESFEntity, " 您好，我想预约看一下这套房。").gotoConsulting(getActivity(), null);
        } else if (itemView.getId() == R.id.ly_collection_shadow || itemView.getId() == R.id.iv_collection_menu) {

        } else {
            // The same state check guards the detail page, with a different message.
            if (mESFEntity != null && mESFEntity.state != 1) {
                CommonUtils.toast(getActivity(), "房源已售或不存在", Toast.LENGTH_SHORT);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("houseId", String.valueOf(mESFEntity.houseId));
            bundle.putString("houseType", String.valueOf(2));
            bundle.putString("imageUrl", mESFEntity.imageUrl);
            // The saved flag is sent as "1" or "0", along with the list position and the whole
            // entity as a Parcelable.
            bundle.putString("collectioned", mESFEntity.collected ? "1" : "0");
            bundle.putString("position", String.valueOf(position));
            bundle.putParcelable("AndroidHouse", mESFEntity);
            IntentUtil.gotoActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);
        }
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    public void onLongClick(View view, int position) {
    }


    private void delCollection(final ESFEntity mESFEntity, final int position) {
        // Without a network the request is not sent and only a toast is shown.
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), Toast.LENGTH_SHORT);
            return;
        }
        // The progress dialog stays up until one of the callbacks closes it.
        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        Map<String, String> map = new HashMap<>();
        map.put("houseId", String.valueOf(mESFEntity.houseId));
        map.put("houseType", String.valueOf(2));
        Util.request("/stewardnew/collection/deleteHouseCollection", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<Result>(Result.class) {

            @Override
            public void onResult(Result mResult) {
                if (isDetached() || getActivity() == null) return;
                LoadDataDialog.closeDialog();
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (mResult.success) {
                    CommonUtils.toast(getActivity(), "取消成功", Toast.LENGTH_LONG);

                    // The entity is removed from dataList by identity, but the adapter is notified
                    // by the position captured at tap time, so both must still refer to the same
                    // row.
                    dataList.remove(mESFEntity);
                    mAdapter.notifyItemRemoved(position);

                    // Removing the last saved house switches to the same empty state as an empty
                    // first page, which also enables the find-house button.
                    if (dataList != null && dataList.size() == 0) {
                        noNoData("还没有收藏的房源", "唔~ 您还没有喜欢的房子，快去看一套吧", "马上找房");
                        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Falls back to the generic server error text when the response carries no
                    // message.
                    CommonUtils.toast(getActivity(), TextUtils.isEmpty(mResult.errorMsg) ? getString(R.string.str_server_error) : mResult.errorMsg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isDetached() || getActivity() == null) return;
                LoadDataDialog.closeDialog();
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_LONG);

            }
        });
    }
}
