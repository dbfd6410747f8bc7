/*
 * Shows the user's followed new-home projects as a paged list and handles the actions on each row.
 * The sort view, the status view and the loadData hook all call getQueryCollectionList. It builds
 * a query from the page counter and the filter fields, posts it, and on reply fills the adapter,
 * sets load-more, and shows the empty or error views. Row clicks are dispatched by view id to
 * remark editing, unfollowing (a confirm dialog, then delCollection), sharing, or the detail
 * screen. Layout entries nested in a row either open a mini app or unfollow that single layout.
 * dataList is handed to the adapter when it is created, and the removal paths change dataList
 * before notifying the adapter.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;

import com.garraro.android.butler.R;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.adapter.BaseFocusAdapter;
import com.belrario.common.houseinfo.adapter.FocusXfAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.XFLayoutEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.ralravik.lyj.searchhouse.activity.MyCollectionRemarkActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.MyFocusHouseResult;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;
import com.ralravik.lyj.searchhouse.view.FocusSortView;
import com.ralravik.lyj.searchhouse.view.FocusStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的关注房源新房列表
 */
public class FocusXfHouseListFragment extends BaseFocusHouseListFragment implements OnItemClickListener {
    /**
     * Passed to FocusXfAdapter in setAdapter. The nested-layout callbacks index it by
     * parentPosition, and its size decides whether a failed refresh or a deletion shows a
     * full-page view.
     */
    private List<XFEntity> dataList = new ArrayList<>();
    /**
     * Becomes true after the first non-empty page arrives. From then on getQueryCollectionList no
     * longer shows the full-screen loading view.
     */
    private boolean isLoad = false;
    /**
     * Only read in this class, together with isLoad, to suppress the loading view.
     */
    private boolean isDropDown = false;

    /**
     * Factory method that attaches an empty argument Bundle.
     */
    public static FocusXfHouseListFragment newInstance() {
        Bundle args = new Bundle();
        FocusXfHouseListFragment fragment = new FocusXfHouseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setSearchView() {
        // 3 identifies new homes here and matches the "3" sent as houseType in every request and
        // statistic in this class.
        houseType = 3;
        // The two labels line up, in order, with sortView and focusStatusView, which are added to
        // mVfSelectInfo below.
        mStvSelect.setFocusTvDesc(new String[]{
                "排序",
                "状态"
        });
        FocusSortView sortView = new FocusSortView(getActivity(), 3);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        // Picking a sort stores it in sort and reloads from the first page, because it calls with
        // refresh set to true.
        sortView.setOnSortListener(new FocusSortView.OnSortListener() {
            @Override
            public void onSort(int i) {

                sort = i;
                getQueryCollectionList(true);
            }
        });
        mVfSelectInfo.addView(sortView);

        FocusStatusView focusStatusView = new FocusStatusView(getActivity(), 3);
        focusStatusView.setRelevantView(mStvSelect, mVfSelectInfo);
        // Same pattern as the sort listener: status becomes the filter value and paging restarts.
        focusStatusView.setOnStatusListener(new FocusStatusView.OnStatusListener() {
            @Override
            public void onStatus(int i) {
                status = i;
                getQueryCollectionList(true);
            }
        });
        mVfSelectInfo.addView(focusStatusView);
    }

    @Override
    public BaseFocusAdapter<XFEntity> setAdapter() {
        // The adapter is created once over dataList, but the click listeners are set again on
        // every call.
        if (null == mAdapter) {
            mAdapter = new FocusXfAdapter(getActivity(), dataList);
            FocusXfAdapter focusXfAdapter = (FocusXfAdapter) mAdapter;
            focusXfAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
        }
        mAdapter.setOnItemClickListener(this);
        ((FocusXfAdapter) mAdapter).setOnHouseTypeItemClickListener(new FocusXfAdapter.OnHouseTypeItemClickListener() {
            @Override
            public void onItemClick(int parentPosition, int position) {
                // The statistics call and the lookup share one try block. An out-of-range
                // parentPosition or position throws before the mini app starts, and the click is
                // silently ignored.
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("fhId", String.valueOf(dataList.get(parentPosition).id));
                    map.put("houseType", "3");
                    StatisticUtil.onSpecialEvent("A81630976", map);

                    XFLayoutEntity item = dataList.get(parentPosition).xfLayoutList.get(position);
                    if (item != null) {
                        // A MinAppList with id "3" and empty icon and name is launched with the
                        // project id and the layout's prodId, both as strings.
                        MinAppList minApp = new MinAppList();
                        if (!CommonUtils.isOnLineRelease()) {
                            minApp.setId("3");
                        } else {
                            minApp.setId("3");
                        }
                        minApp.setIcon("");
                        minApp.setName("");
                        MinAppInitiate.getInstance().startXFMinApp(getActivity(),minApp,minApp.getId(),minApp.getIcon(),minApp.getName(),dataList.get(parentPosition).id+"",item.prodId+"");
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onCollectionClick(int parentPosition, int position) {
                // Only the statistics call is guarded here; the confirm dialog is shown even if
                // that lookup fails.
                try {
                    Map<String, String> map = new HashMap<>();
                    map.put("fhId", String.valueOf(dataList.get(parentPosition).id));
                    map.put("houseType", "3");
                    StatisticUtil.onSpecialEvent("A09904640", map);
                } catch (Exception e) {
                }

                DialogUtil.showFocusTipDialog(getActivity(), "取消关注", true, "取消后你将不能再接收本户型最新消息动态", "再想想", "确定", true, new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        try {
                            // The layout is looked up again when the user confirms, using the
                            // indices captured at click time.
                            XFLayoutEntity item = dataList.get(parentPosition).xfLayoutList.get(position);
                            Map<String, String> params = new HashMap<>();
                            params.put("houseId", dataList.get(parentPosition).id + "");
                            params.put("type", "1");
                            params.put("layoutId", item.prodId + "");
                            Map<String, String> p = VerifyUtil.getKeyMap(BaseApplication.getInstance(), params);
                            // status "0" is added after getKeyMap returns, so it is not among the
                            // params that getKeyMap received.
                            p.put("status", "0");
                            Util.request("/stewardnew/collection/saveLayoutCollection", p, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {

                                @Override
                                public void onResult(EsAddCollectionResult esAddCollectionResult) {
                                    // Skips the UI work if the fragment's activity is gone or
                                    // finishing by the time the reply arrives.
                                    if (null != getActivity() && !getActivity().isFinishing()) {
                                        if (esAddCollectionResult != null && esAddCollectionResult.success) {
                                            try {
                                                // Only the layout is removed. The parent row stays,
                                                // so notifyItemChanged redraws it with one fewer
                                                // layout instead of removing it.
                                                dataList.get(parentPosition).xfLayoutList.remove(position);
                                                mAdapter.notifyItemChanged(parentPosition);
                                            } catch (Exception e) {
                                            }
                                            CommonUtils.toast(BaseApplication.getInstance(), getString(R.string.searchhouse_collection_clean), 1);
                                        } else if (esAddCollectionResult != null && !TextUtils.isEmpty(esAddCollectionResult.errorMsg)) {
                                            CommonUtils.toast(BaseApplication.getInstance(), esAddCollectionResult.errorMsg, 0);
                                        }
                                    }
                                }

                                @Override
                                public void onError(Call call, Exception e) {
                                    // Uses the application instance for the string and the toast,
                                    // so this path has no activity check.
                                    CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(R.string.service_connect_error), 0);
                                }
                            });
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onClean() {

                    }
                });


            }
        });
        return mAdapter;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Refresh and load-more both go through the same query method; isRefresh selects the page
        // handling.
        getQueryCollectionList(isRefresh);
    }

    @Override
    public void commViewClick(View v) {
        switch (v.getId()) {
            // The empty-state button opens the search-result route filtered to new homes.
            case R.id.tv_to_find_house:
                Bundle bundle = new Bundle();
                bundle.putString("houseType", HouseSourceType.NEWXF.getValue() + "");
                ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                break;
        }
    }

    @Override
    public void onViewClick(View v) {

    }

    /**
     * 我的关注
     */
    public void getQueryCollectionList(final boolean isRefresh) {

        try {

            // The full-screen loading view appears only before any page has loaded and when
            // isDropDown is false.
            if (!isLoad && !isDropDown && null != errorViewUtil) {
                errorViewUtil.onShowLoading();
            }

            // A load-more advances pageIndex before the request is sent. Both failure callbacks
            // undo that step: on page 2, load-more sets 3, and a failure sets it back to 2.
            if (isRefresh) {
                pageIndex = PAGEFIRSTINDEX;
            } else {
                pageIndex++;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("houseType", "3");
            map.put("pageSize", pageSize + "");
            map.put("pageNo", pageIndex + "");
            // A sort of 0 is still sent. status and fastSelectStatus are sent only when positive,
            // so 0 leaves out the filter and dataType keys.
            if (sort >= 0) {
                map.put("sort", String.valueOf(sort));
            }
            if (status > 0) {
                map.put("filter", String.valueOf(status));
            }
            if (fastSelectStatus > 0) {
                map.put("dataType", String.valueOf(fastSelectStatus));
            }
            Util.request("/stewardnew/collection/queryMyHouseCollectionNew", VerifyUtil.getKeyMap(getActivity(), map), new CommonResultCallback<MyFocusHouseResult>(MyFocusHouseResult.class) {

                @Override
                public void onResult(MyFocusHouseResult focusHouseResult) {
                    // Drops the reply if the fragment is detached or has no activity.
                    if (!isDetached() && getActivity() != null) {
                        noHintError();
                        mSuperSwipeRefreshLayout.setRefreshing(false);
                        // Load-more is turned on here first; the totalPage check below decides its
                        // final state.
                        mRecyclerView.setHasLoadMore(true);
                        if (null != errorViewUtil) {
                            errorViewUtil.onCloseLoading();
                        }
                        if (focusHouseResult.success) {
                            if (focusHouseResult.data != null) {
                                if (isRefresh) {
                                    // On refresh only, any tag whose text contains "优惠" gets the
                                    // discount count appended. With xfDiscount 5 it becomes
                                    // "优惠(5)"; a count of 0 leaves the label as it was.
                                    for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                                        View childAt = mTagGroup.getChildAt(i);
                                        AppCompatCheckBox textView = (AppCompatCheckBox) childAt.findViewById(R.id.cb_tag);
                                        String label = textView.getText().toString();
                                        if (label.contains("优惠") && focusHouseResult.data.xfDiscount > 0) {
                                            textView.setText(String.format("优惠(%d)", focusHouseResult.data.xfDiscount));
                                        }
                                    }

                                }
                            }
                            // More pages exist while pageIndex is below totalPage. With pageIndex
                            // 2 and totalPage 3 load-more stays on; at pageIndex 3 it is turned
                            // off.
                            if (focusHouseResult.data != null && focusHouseResult.data.xfs != null && pageIndex < focusHouseResult.data.xfs.totalPage) {
                                mRecyclerView.setHasLoadMore(true);
                                mRecyclerView.onLoadMoreComplete();
                            } else {
                                mRecyclerView.setHasLoadMore(false);
                            }
                            if (focusHouseResult.data != null && focusHouseResult.data.xfs != null && focusHouseResult.data.xfs.data != null && focusHouseResult.data.xfs.data.size() > 0) {
                                hideNoHouseListView();
                                isLoad = true;
                                // isRefresh is passed through, so the adapter gets both the rows
                                // and whether this was a first-page load.
                                mAdapter.addItems(focusHouseResult.data.xfs.data, isRefresh);
                                noHintError();
                                mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);
                                if (isRefresh) {
                                    // The scroll to the top is posted 300 ms later rather than run
                                    // at once, and only after a refresh.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            layoutManager.scrollToPosition(0);
                                        }
                                    }, 300);
                                }
                            } else {
                                // An empty refresh clears the adapter and swaps the list for the
                                // empty view. An empty load-more page leaves the list as it is;
                                // only the load-more flag changed above.
                                if (isRefresh) {
                                    mAdapter.addItems(new ArrayList<XFEntity>(), true);
                                    showNoHouseListView("还没有关注的楼盘，快去看一下吧", "去看楼盘");
                                    mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // A failed load-more rolls the page back and keeps load-more on so the
                            // user can retry.
                            if (!isRefresh) {
                                pageIndex--;
                                mRecyclerView.setHasLoadMore(true);
                            }
                            // The full service-error view replaces the list only when a refresh
                            // fails with nothing listed; otherwise a toast is shown and the rows
                            // stay visible.
                            if (isRefresh && dataList.size() == 0) {
                                noServiceError();
                            } else {
                                CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), 0);
                            }
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    if (!isDetached() && getActivity() != null) {
                        // A failed load-more rolls the page back and shows the footer's failure
                        // UI. A failed refresh with no network shows the offline view only if the
                        // list is empty. With a network it always shows the service error.
                        if (!isRefresh) {
                            pageIndex--;
                            mRecyclerView.showFailUI();
                        } else {
                            if (!NetUtils.isNetWorkConnected(getContext())) {
                                if (dataList == null || dataList.size() <= 0) {
                                    noNoWifi();
                                }
                            } else {
                                noServiceError();
                            }
                            mSuperSwipeRefreshLayout.setRefreshing(false);
                        }
                        if (null != errorViewUtil) {
                            errorViewUtil.onCloseLoading();
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while building the request is printed and swallowed, and pageIndex
            // keeps the value set above.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View v, int position) {

        // Negative positions are ignored.
        if (position < 0) {
            return;
        }
        // Set before the view-id dispatch, so remark, delete and share clicks set it too.
        isToDetail = true;
        XFEntity bean = ((FocusXfAdapter) mAdapter).getItem(position);
        // The clicked child view's id chooses the action; any id not listed opens the detail
        // screen.
        if (v.getId() == R.id.tv_option_remark || v.getId() == R.id.tv_edit_remark) {// 编辑备注
            Bundle bundle = new Bundle();
            bundle.putString("userId", UserInfoUtil.getUserInfo(getActivity()).id + "");
            bundle.putString("houseId", bean.id + "");
            bundle.putString("houseType", "3");
            // The current remark is passed so the remark screen can prefill it; a null attributes
            // block sends an empty string.
            bundle.putString("remark", bean.attributes == null ? "" : bean.attributes.remark);
            IntentUtil.gotoActivity(getActivity(), MyCollectionRemarkActivity.class, bundle);
        } else if (v.getId() == R.id.tv_option_focus || v.getId() == R.id.rl_focus_number) {// 删除房源
            Map<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(bean.id));
            map.put("houseType", "3");
            map.put("type", "新房-删除房源");
            StatisticUtil.onSpecialEvent("A62011392", map);
            DialogUtil.showFocusTipDialog(getActivity(), "取消关注", true, "取消后您将不会在列表中查看到房源", "取消", "确定", true, new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    delCollection(bean, position);
                }

                @Override
                public void onClean() {

                }
            });

        } else if (v.getId() == R.id.tv_option_share) {//分享
            Map<String, String> map = new HashMap<>();
            // bean is null-checked here and again before sharing, so a missing entity sends an
            // empty id to statistics and skips the share.
            map.put("fhId", bean == null ? "" : String.valueOf(bean.id));
            map.put("houseType", "3");
            StatisticUtil.onSpecialEvent("A95954944", map);

            if (CommonUtils.isNetWorkAvailable() && bean != null) {
                // The share text joins name, total price in 万, area in m² and average price per
                // m², each number formatted by HouseUtil.formantDot.
                StringBuffer content = new StringBuffer().append(TextUtils.isEmpty(bean.name) ? "" : bean.name).append(" ").append(HouseUtil.formantDot(bean.maxAllPrice) + "万 ").append(HouseUtil.formantDot(bean.buildArea) + "m² ").append(HouseUtil.formantDot(bean.avgPrice) + "元/m²");
                String houseImage = bean.frontUrl;
                if (houseImage != null && !"".equals(houseImage)) {
                    // A thumbnail suffix for 374 by 206 is appended to the cover URL, and a
                    // doubled slash after "com" is collapsed. An empty or null URL shares no
                    // image.
                    houseImage = houseImage + CommonUtils.thunBinImg(BaseApplication.getInstance(), 374, 206);
                    if (houseImage.contains("com//")) {
                        houseImage = houseImage.replace("com//", "com/");
                    }
                } else {
                    houseImage = "";
                }
                share(v, HouseSourceType.YSL, content.toString(), houseImage, bean.name, bean.id);
            }
        } else {// 进入详情
            Map<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(bean.id));
            map.put("houseType", "3");
            StatisticUtil.onSpecialEvent("A90922496", map);
            // A project with xfStatus -1 shows a toast and does not open the detail screen.
            if (bean != null && bean.attributes != null && bean.attributes.xfStatus == -1) {
                CommonUtils.toast(getActivity(), "房源已售或不存在", 0);
                return;
            }
            Bundle bundle = new Bundle();
            if (bean != null) {
                // The follow state and list position travel with the project id to the detail
                // screen.
                bundle.putInt("collectioned", bean.collectioned);
            }
            bundle.putInt("position", position);
            bundle.putString("houseId", bean != null ? String.valueOf(bean.id) : "");
            bundle.putString("houseType", "3");
            IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
        }
    }

    /**
     * 删除房源
     */
    private void delCollection(final XFEntity bean, final int position) {
        // Without a network the request is not sent; the user gets a toast and no progress dialog.
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), 0);
            return;
        }
        // The progress dialog stays up until one of the callbacks below closes it.
        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("houseId", String.valueOf(bean.id));
        map.put("houseType", String.valueOf(3));
        Util.request("/stewardnew/collection/deleteHouseCollection", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                if (!isDetached() && getActivity() != null) {
                    if (result.success) {
                        CommonUtils.toast(getActivity(), "取消成功", 1);
                        // The entity is removed from dataList by identity, while the removal
                        // animation uses the position captured at click time.
                        dataList.remove(bean);
                        mAdapter.notifyItemRemoved(position);
                        mAdapter.removeItem(bean.isChecked);
                        // Removing the last row switches to the empty view, whose text differs
                        // from the one shown after an empty refresh.
                        if (dataList != null && dataList.size() == 0) {
                            showNoHouseListView("还没有收藏的房源，快去看一套吧", "马上找房");
                            mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // Falls back to a generic server-error string when the reply carries no
                        // message.
                        CommonUtils.toast(getActivity(), TextUtils.isEmpty(result.errorMsg) ? getString(R.string.str_server_error) : result.errorMsg, 0);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (!isDetached() && getActivity() != null) {
                    LoadDataDialog.closeDialog();
                    CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), 1);
                }
            }
        });
    }
}
