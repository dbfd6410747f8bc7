/*
 * Lists the user's followed communities page by page from the queryMyHouseCollectionNew endpoint,
 * and lets each one be unfollowed or opened. The base fragment drives it: setSearchView installs a
 * sort view whose choice triggers a fresh query, setAdapter binds FocusXqAdapter to dataList, and
 * loadData forwards refresh or load-more requests to getQueryCollectionList. That method shares
 * pageIndex, sort, status and fastSelectStatus with the base class. It moves pageIndex before each
 * request and steps it back when a load-more fails. Item clicks either open a confirmation dialog
 * that leads to delCollection or route to the community detail page.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.garraro.android.butler.R;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.adapter.BaseFocusAdapter;
import com.belrario.common.houseinfo.adapter.FocusXqAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.ralravik.lyj.searchhouse.activity.XQListActivity;
import com.ralravik.lyj.searchhouse.event.AttentionDistrictResult;
import com.ralravik.lyj.searchhouse.event.MyFocusHouseResult;
import com.ralravik.lyj.searchhouse.view.FocusSortView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * des：收藏小区
 */

public class FocusXqHouseListFragment extends BaseFocusHouseListFragment implements OnItemClickListener {

    /**
     * Backing list handed to FocusXqAdapter when the adapter is created. delCollection removes
     * entries from it, and its size decides when the empty view and the no-network view appear.
     */
    private List<XQEntity> dataList;

    /**
     * Becomes true once a page with at least one item has arrived; from then on
     * getQueryCollectionList no longer shows the full-screen loading view.
     */
    private boolean isLoad;
    /**
     * Read alongside isLoad to suppress the loading view; within this class it is only ever set to
     * false.
     */
    private boolean isDropDown;

    /**
     * Creates the fragment with an empty arguments Bundle.
     */
    public static FocusXqHouseListFragment newInstance() {
        Bundle bundle = new Bundle();
        FocusXqHouseListFragment fragment = new FocusXqHouseListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public FocusXqHouseListFragment() {
        dataList = new ArrayList<>();
        isLoad = false;
        isDropDown = false;
    }

    /**
     * Marks this list as house type 4 and adds a sort selector to the filter bar. Picking an
     * option stores it in sort and reloads from the first page, so results never mix two sort
     * orders.
     */
    @Override
    protected void setSearchView() {
        houseType = 4;
        mStvSelect.setFocusTvDesc(new String[]{"排序"});

        // The 4 passed here matches houseType, so the sort view is built for this list type.
        FocusSortView sortView = new FocusSortView(getActivity(), 4);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setOnSortListener(new FocusSortView.OnSortListener() {
            @Override
            public void onSort(int type) {
                sort = type;
                getQueryCollectionList(true);
            }
        });
        mVfSelectInfo.addView(sortView);
    }

    /**
     * Creates the adapter only once, so later calls reuse it and keep its items, but the click
     * listener and RecyclerView settings are reapplied on each call.
     */
    @Override
    public BaseFocusAdapter<XQEntity> setAdapter() {
        if (mAdapter == null) {
            mAdapter = new FocusXqAdapter(getActivity(), dataList);
        }
        mAdapter.setOnItemClickListener(this);
        if (null != mRecyclerView) {
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        return mAdapter;
    }

    @Override
    public void loadData(boolean isRefresh) {
        getQueryCollectionList(isRefresh);
    }

    /**
     * Only the find button reacts, opening XQListActivity.
     */
    @Override
    public void commViewClick(View v) {
        if (v.getId() == R.id.tv_to_find_house) {
            IntentUtil.gotoActivity(getActivity(), XQListActivity.class);
        }
    }

    @Override
    public void onViewClick(final View view) {

    }

    /**
     * Builds the query for the next page, or for the first page on refresh, and sends it. It then
     * folds the answer into the adapter, the tag counts, the load-more state and the empty or
     * error views.
     */
    public void getQueryCollectionList(final boolean isRefresh) {
        try {
            // Shows the loading view only while both flags are false, so later pull-to-refresh and
            // paging do not cover an already visible list.
            if (!isLoad && !isDropDown && errorViewUtil != null) {
                errorViewUtil.onShowLoading();
            }
            // Example: after pages up to 2 have loaded, a load-more asks for pageIndex 3, while a
            // refresh resets to PAGEFIRSTINDEX whatever the current page.
            if (isRefresh) {
                pageIndex = PAGEFIRSTINDEX;
            } else {
                pageIndex = pageIndex + 1;
            }
            Map<String, String> param = new HashMap<>();
            param.put("userId", "" + UserInfoUtil.getId(getActivity()));
            param.put("houseType", "4");
            param.put("pageSize", "10");
            param.put("pageNo", String.valueOf(pageIndex));

            // sort is sent for 0 and above, but status and fastSelectStatus are sent only when
            // positive, so 0 there means no filter.
            if (sort >= 0) {
                param.put("sort", String.valueOf(sort));
            }
            if (status > 0) {
                param.put("filter", String.valueOf(status));
            }
            if (fastSelectStatus > 0) {
                param.put("dataType", String.valueOf(fastSelectStatus));
            }
            Util.request("/stewardnew/collection/queryMyHouseCollectionNew", VerifyUtil.getKeyMap(getActivity(), param), new CommonResultCallback<MyFocusHouseResult>(MyFocusHouseResult.class) {
                @Override
                public void onResult(MyFocusHouseResult myFocusHouseListResponseBean) {
                    // The response may arrive after the fragment has left its activity, and
                    // touching views or calling getString then would fail, so the callback returns
                    // early.
                    if (FocusXqHouseListFragment.this.isDetached() || FocusXqHouseListFragment.this.getActivity() == null) {
                        return;
                    }
                    noHintError();
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                    // Load-more is switched back on by default here; the success branch below
                    // turns it off when the last page has been reached.
                    mRecyclerView.setHasLoadMore(true);

                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    if (myFocusHouseListResponseBean.success) {
                        // Tag counts are applied only on a refresh. Each tag whose label holds the
                        // text checked below shows comSunPan, every other tag shows comFreshHouse,
                        // and a count of zero leaves the label as it was.
                        if (myFocusHouseListResponseBean.data != null && isRefresh) {
                            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                                AppCompatCheckBox cb = mTagGroup.getChildAt(i).findViewById(R.id.cb_tag);
                                if (cb.getText().toString().contains("新上笋盘")) {
                                    if (myFocusHouseListResponseBean.data.comSunPan > 0) {
                                        cb.setText(String.format("新上笋盘(%d)", myFocusHouseListResponseBean.data.comSunPan));
                                    }
                                } else {
                                    if (myFocusHouseListResponseBean.data.comFreshHouse > 0) {
                                        cb.setText(String.format("新上房源(%d)", myFocusHouseListResponseBean.data.comFreshHouse));
                                    }
                                }
                            }
                        }

                        // A null data block on refresh clears the list and shows the empty view;
                        // on load-more it leaves the existing items untouched.
                        if (myFocusHouseListResponseBean.data == null) {
                            if (isRefresh) {
                                mAdapter.addItems(new ArrayList<XQEntity>(), true);
                                showNoHouseListView("还没有关注的小区，快去看一下吧", "去看小区");
                                mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        } else {
                            // Example: with pageIndex 2 and totalPage 3, more pages remain and
                            // paging stays on; at pageIndex 3 the test 3 < 3 fails and load-more
                            // is turned off.
                            if (myFocusHouseListResponseBean.data != null
                                    && myFocusHouseListResponseBean.data.xqs != null
                                    && pageIndex < myFocusHouseListResponseBean.data.xqs.totalPage) {
                                mRecyclerView.setHasLoadMore(true);
                                mRecyclerView.onLoadMoreComplete();
                            } else {
                                mRecyclerView.setHasLoadMore(false);
                            }

                            if (myFocusHouseListResponseBean.data != null
                                    && myFocusHouseListResponseBean.data.xqs != null
                                    && myFocusHouseListResponseBean.data.xqs.data != null
                                    && myFocusHouseListResponseBean.data.xqs.data.size() > 0) {

                                hideNoHouseListView();
                                List<XQEntity> xqEntities = myFocusHouseListResponseBean.data.xqs.data;
                                // isRefresh tells the adapter whether to replace its items or to
                                // append this page.
                                isLoad = true;
                                mAdapter.addItems(xqEntities, isRefresh);
                                noHintError();
                                mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                // The scroll to the top is delayed by 300 ms so it runs after the
                                // refreshed items have been laid out.
                                if (isRefresh) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            layoutManager.scrollToPosition(0);
                                        }
                                    }, 300);
                                }
                            } else {
                                // An empty page during load-more is ignored; only a refresh with
                                // no items switches to the empty view.
                                if (isRefresh) {
                                    mAdapter.addItems(new ArrayList<XQEntity>(), true);
                                    showNoHouseListView("还没有关注的小区，快去看一下吧", "去看小区");
                                    mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        // A failed load-more rolls pageIndex back, for example from 3 to 2, so the
                        // next attempt asks for page 3 again. A failed refresh shows the service
                        // error view, while a failed load-more only shows a toast.
                        if (!isRefresh) {
                            pageIndex = pageIndex - 1;
                            mRecyclerView.setHasLoadMore(true);
                        }
                        if (isRefresh) {
                            noServiceError();
                        } else {
                            CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception exception) {
                    if (FocusXqHouseListFragment.this.isDetached() || FocusXqHouseListFragment.this.getActivity() == null) {
                        return;
                    }
                    // Load-more failures roll the page back and show the list's failure footer.
                    // Refresh failures show the no-network view only when nothing is listed yet,
                    // or the service error view when a network is present.
                    if (!isRefresh) {
                        pageIndex = pageIndex - 1;
                        mRecyclerView.showFailUI();
                    } else {
                        if (!NetUtils.isNetWorkConnected(getContext())) {
                            if (dataList == null || dataList.size() <= 0) {
                                noNoWifi();
                            }
                        } else {
                            noServiceError();
                        }
                        // Stops the pull-to-refresh spinner after a failed refresh.
                        mSuperSwipeRefreshLayout.setRefreshing(false);
                    }
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or sending the request are printed and not
            // rethrown.
            e.printStackTrace();
        }

    }

    /**
     * Handles both the unfollow button and taps on the rest of a row; negative positions are
     * ignored before any lookup.
     */
    @Override
    public void onItemClick(View view, final int position) {
        if (position < 0) return;
        // Flag inherited from the base fragment, set before either action runs.
        isToDetail = true;
        final XQEntity entity = ((FocusXqAdapter) mAdapter).getItem(position);

        //取消关注
        if (view.getId() == R.id.tv_focus_number) {


            // Records an analytics event with the community id before the confirmation dialog, so
            // the event fires even if the user then cancels.
            HashMap<String, String> map = new HashMap<>();
            map.put("comId", String.valueOf(entity.id));
            map.put("houseType", "4");
            map.put("type", "小区-删除房源");
            StatisticUtil.onSpecialEvent("A62011392", map);
            DialogUtil.showFocusTipDialog(getActivity(), "取消关注", true, "取消后您将不会在列表中再查看小区", "取消", "确定", true, new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onClean() {

                }

                @Override
                public void onOk() {
                    // Unfollowing happens only after the user confirms; the cancel callback does
                    // nothing.
                    delCollection(entity, position);
                }
            });

        } else {
            //跳转详情
            if (entity != null) {
                // Records the open event, then routes through ARouter to the detail page with the
                // entity id as comId.
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", String.valueOf(entity.id));
                map.put("houseType", "4");
                StatisticUtil.onSpecialEvent("A29855488", map);
                String mcomid = String.valueOf(entity.id);
                ARouter.getInstance()
                        .build("/house/xQDetail")
                        .withString("comId", mcomid)
                        .navigation();
            }
        }
    }



    /**
     * 删除小区收藏
     *
     * @param entity
     */
    private void delCollection(final XQEntity entity, final int position) {
        // Connectivity is checked first, so no loading dialog is shown for a request that is not
        // sent.
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), Toast.LENGTH_SHORT);
            return;
        }

        // Both callbacks close this dialog before their detached check, so it is closed even when
        // the fragment has gone.
        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        Map<String, String> param = new HashMap<>();
        param.put("mobile", UserInfoUtil.getPhone(getActivity()));
        param.put("comId", String.valueOf(entity.id));

        Util.request("/stewardnew/collection/deleteCommunityCollection", VerifyUtil.getKeyMap(getContext(), param), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                LoadDataDialog.closeDialog();
                if (FocusXqHouseListFragment.this.isDetached() || FocusXqHouseListFragment.this.getActivity() == null) {
                    return;
                }
                if (result.success) {
                    CommonUtils.toast(getActivity(), "取消成功", Toast.LENGTH_LONG);
                    // On success the entity is removed from dataList, the adapter is told which
                    // position went away, and removeItem receives the entity's isChecked flag.
                    // When the list becomes empty, the empty view replaces the list.
                    dataList.remove(entity);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.removeItem(entity.isChecked);
                    if (dataList != null && dataList.size() == 0) {
                        showNoHouseListView("还没有收藏的小区，快去看一下吧", "去看小区");
                        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // Shows the server's errorMsg when present, otherwise a generic server error
                    // string.
                    CommonUtils.toast(getActivity(), TextUtils.isEmpty(result.errorMsg) ? getString(R.string.str_server_error) : result.errorMsg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception exception) {
                // A transport failure leaves the list unchanged and only reports a connection
                // error.
                LoadDataDialog.closeDialog();
                if (FocusXqHouseListFragment.this.isDetached() || FocusXqHouseListFragment.this.getActivity() == null) {
                    return;
                }
                CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_LONG);
            }
        });
    }
}
