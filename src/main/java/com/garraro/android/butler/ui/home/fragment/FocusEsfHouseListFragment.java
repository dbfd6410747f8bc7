/*
 * Shows the user's followed houses of type 2 as a paged, filterable list and handles taps on each
 * row. setSearchView adds sort and status panels. Their callbacks store the choice in the
 * inherited sort and status fields and reload from the first page. loadData and those callbacks
 * both go through getQueryCollectionList, which builds the request from pageIndex, pageSize, sort,
 * status and fastSelectStatus and passes the rows to the adapter. onItemClick switches on the
 * tapped view id: edit a remark, unfollow after a confirm dialog (delCollection), share, open
 * similar houses, or open a detail screen chosen by sale status.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.garraro.android.butler.R;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.adapter.BaseFocusAdapter;
import com.belrario.common.houseinfo.adapter.FocusEsfAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.ralravik.lyj.searchhouse.activity.CjDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.LikeHouseListActivity;
import com.ralravik.lyj.searchhouse.activity.MyCollectionRemarkActivity;
import com.ralravik.lyj.searchhouse.event.MyFocusHouseResult;
import com.ralravik.lyj.searchhouse.view.FocusSortView;
import com.ralravik.lyj.searchhouse.view.FocusStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FocusEsfHouseListFragment extends BaseFocusHouseListFragment implements OnItemClickListener {

    /**
     * The adapter is built over this list. delCollection removes from it, and the error paths
     * check its size to choose between a toast and a full-screen error or empty view.
     */
    private List<ESFEntity> dataList = new ArrayList<>();

    /**
     * Set to true after the first non-empty page arrives. While it or isDropDown is true,
     * getQueryCollectionList does not show the full-screen loading indicator.
     */
    private boolean isLoad = false;
    private boolean isDropDown = false;

    /**
     * Arguments are an empty Bundle, so the fragment needs no parameters to be created.
     */
    public static FocusEsfHouseListFragment newInstance() {
        Bundle b = new Bundle();
        FocusEsfHouseListFragment f = new FocusEsfHouseListFragment();
        f.setArguments(b);
        return f;
    }

    @Override
    protected void setSearchView() {
        // Must be set before the two panels are built, because both take houseType in their
        // constructors. The value 2 matches the houseType sent in every request in this class.
        houseType = 2;
        // sortView is added to mVfSelectInfo before statusView, the same order as these two
        // labels.
        mStvSelect.setFocusTvDesc(new String[]{"排序", "状态"});

        FocusSortView sortView = new FocusSortView(getActivity(), houseType);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setOnSortListener(new FocusSortView.OnSortListener() {

            @Override
            public void onSort(int sort) {
                FocusEsfHouseListFragment.this.sort = sort;
                // A new sort reorders the whole result, so the list reloads from the first page
                // instead of appending.
                getQueryCollectionList(true);
            }
        });
        mVfSelectInfo.addView(sortView);

        FocusStatusView statusView = new FocusStatusView(getActivity(), houseType);
        statusView.setRelevantView(mStvSelect, mVfSelectInfo);
        statusView.setOnStatusListener(new FocusStatusView.OnStatusListener() {

            @Override
            public void onStatus(int status) {
                FocusEsfHouseListFragment.this.status = status;
                getQueryCollectionList(true);
            }
        });
        mVfSelectInfo.addView(statusView);
    }

    @Override
    public BaseFocusAdapter<ESFEntity> setAdapter() {
        // The adapter is created only once and then reused. The click listener is reassigned on
        // every call.
        if (mAdapter == null) {
            mAdapter = new FocusEsfAdapter(getActivity(), dataList);
            ((FocusEsfAdapter) mAdapter).setMyAnimationDrawable(mMyAnimationDrawable);
        }
        ((FocusEsfAdapter) mAdapter).setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public void loadData(boolean isRefresh) {
        getQueryCollectionList(isRefresh);
    }

    @Override
    public void commViewClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_find_house:
                Bundle bundle = new Bundle();
                // The enum value is turned into a string because the bundle carries houseType as
                // text.
                bundle.putString("houseType", HouseSourceType.ESF.getValue() + "");
                ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                break;

        }
    }

    @Override
    public void onViewClick(View view) {

    }

    /**
     * Used for both a pull-to-refresh (isRefresh true) and loading the next page (false). Any
     * exception while building or sending the request is caught and printed, so a failure here
     * leaves the UI as it was.
     */
    public void getQueryCollectionList(final boolean isRefresh) {
        try {
            // The overlay is skipped once data has been shown, so paging and repeat refreshes do
            // not cover the list.
            if (!isLoad && !isDropDown) {
                if (errorViewUtil != null) {
                    errorViewUtil.onShowLoading();
                }
            }
            // pageIndex moves before the request is sent. Both failure paths undo the increment,
            // so a retry asks for the same page. Example: at page 3, load-more sends 4; if it
            // fails, pageIndex goes back to 3.
            if (isRefresh) {
                pageIndex = PAGEFIRSTINDEX;
            } else {
                pageIndex++;
            }
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("userId", UserInfoUtil.getId(getActivity()) + "");
            keyMap.put("houseType", "2");
            keyMap.put("pageNo", String.valueOf(pageIndex));
            keyMap.put("pageSize", String.valueOf(pageSize));
            // A sort of 0 is sent. status and fastSelectStatus are sent only when positive, so 0
            // means no filter.
            if (sort >= 0) {
                keyMap.put("sort", String.valueOf(sort));
            }
            if (status > 0) {
                keyMap.put("filter", String.valueOf(status));
            }
            if (fastSelectStatus > 0) {
                keyMap.put("dataType", String.valueOf(fastSelectStatus));
            }

            Util.request("/stewardnew/collection/queryMyHouseCollectionNew", VerifyUtil.getKeyMap(getActivity(), keyMap), new CommonResultCallback<MyFocusHouseResult>(MyFocusHouseResult.class) {
                @Override
                public void onResult(final MyFocusHouseResult result) {
                    // The reply can arrive after the fragment is detached. Returning here keeps it
                    // from touching views that may be gone.
                    if (isDetached() || getActivity() == null) {
                        return;
                    }
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                    // Load-more is turned back on first. The paging check below may then switch it
                    // off again.
                    mRecyclerView.setHasLoadMore(true);
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    if (result.success) {
                        // Tag counts change only on a refresh. A tag whose text contains the
                        // price-cut label gets esfRecentCutPrice, and every other tag gets
                        // esfLessThanLast. A count of 0 leaves the label unchanged.
                        if (result.data != null && isRefresh) {
                            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                                AppCompatCheckBox checkBox = (AppCompatCheckBox) mTagGroup.getChildAt(i).findViewById(R.id.cb_tag);
                                if (checkBox.getText().toString().contains("降价")) {
                                    if (result.data.esfRecentCutPrice > 0) {
                                        checkBox.setText(getPriceDown(String.format("降价(%d)", result.data.esfRecentCutPrice)));
                                    }
                                } else {
                                    if (result.data.esfLessThanLast > 0) {
                                        checkBox.setText(String.format("低于关注时价格(%d)", result.data.esfLessThanLast));
                                    }
                                }
                            }
                        }

                        if (result.data != null && result.data.esfs != null) {
                            // Example: with totalPage 3, pageIndex 2 keeps load-more on and
                            // pageIndex 3 turns it off. A missing esfs also turns it off.
                            if (pageIndex < result.data.esfs.totalPage) {
                                mRecyclerView.setHasLoadMore(true);
                                mRecyclerView.onLoadMoreComplete();
                            } else {
                                mRecyclerView.setHasLoadMore(false);
                            }
                        } else {
                            mRecyclerView.setHasLoadMore(false);
                        }
                        if (result.data != null && result.data.esfs != null && result.data.esfs.data != null && result.data.esfs.data.size() > 0) {
                            hideNoHouseListView();
                            isLoad = true;
                            // isRefresh tells the adapter whether this page is the first or a
                            // later one. The extra 2 is the same house type as in the request.
                            mAdapter.addItems(result.data.esfs.data, isRefresh, 2);
                            noHintError();
                            mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);

                            //保证首次进到列表后滑动到顶部
                            if (isRefresh) {
                                // The scroll is posted 300 ms later on a Handler for the current
                                // thread's looper, so it runs after the new items are added.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        layoutManager.scrollToPosition(0);
                                    }
                                }, 300);
                            }
                        } else {
                            // An empty later page changes nothing shown. An empty first page
                            // clears the adapter and shows the empty-state view with the
                            // find-house button.
                            if (isRefresh) {
                                mAdapter.addItems(new ArrayList<ESFEntity>(), true);
                                showNoHouseListView("还没有关注的房源，快去看一套吧", "马上找房");
                                mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // When the server reports failure, the load-more increment is undone and
                        // paging is enabled again so the user can retry.
                        if (!isRefresh) {
                            pageIndex--;
                            mRecyclerView.setHasLoadMore(true);
                        }
                        // If there are rows to keep, only a toast appears. The full service-error
                        // view replaces the list only on a refresh with nothing loaded.
                        if (!isRefresh || dataList.size() != 0) {
                            CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_SHORT);//提示网络异常
                        } else {
                            noServiceError();
                            mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // Same detach guard as onResult, so transport errors after leaving the screen
                    // are ignored.
                    if (isDetached() || getActivity() == null) {
                        return;
                    }
                    if (!isRefresh) {
                        pageIndex--;
                        if (mRecyclerView != null) {
                            mRecyclerView.showFailUI();
                        }
                    } else {
                        // With no network, the no-wifi view appears only when nothing is loaded. A
                        // reachable network with a failed call shows the service error even if
                        // rows exist.
                        if (!NetUtils.isNetWorkConnected(getContext())) {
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
                    // The list is hidden on a failed refresh when the service-error view was shown
                    // (network connected) or when there is nothing to keep.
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
    public void onItemClick(View view, int position) {
        // Negative positions are ignored before any item lookup.
        if (position < 0) {
            return;
        }
        // isToDetail is set for every handled tap before the branch on view id.
        isToDetail = true;
        final ESFEntity esf = ((FocusEsfAdapter) mAdapter).getItem(position);

        if (view.getId() == R.id.tv_option_remark || view.getId() == R.id.tv_edit_remark) {//备注
            Bundle bundle = new Bundle();
            bundle.putString("userId", UserInfoUtil.getUserInfo(getActivity()).id + "");
            bundle.putString("houseId", esf.houseId + "");
            bundle.putString("houseType", "2");
            bundle.putString("remark", esf.remark);
            IntentUtil.gotoActivity(getActivity(), MyCollectionRemarkActivity.class, bundle);
        } else if (view.getId() == R.id.tv_option_focus || view.getId() == R.id.rl_focus_number) {//删除关注
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(esf.houseId));
            map.put("houseType", "2");
            map.put("type", "二手房-删除房源");
            StatisticUtil.onSpecialEvent("A62011392", map);
            // The unfollow request is sent only from onOk. Cancelling the dialog does nothing.
            DialogUtil.showFocusTipDialog(getActivity(), "取消关注", true, "取消后您将不会在列表中查看到房源", "取消", "确定", true, new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    delCollection(esf, position);
                }

                @Override
                public void onClean() {
                }
            });
        } else if (view.getId() == R.id.tv_option_share) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", (esf == null ? "" : String.valueOf(esf.houseId)));

            map.put("houseType", "2");
            StatisticUtil.onSpecialEvent("A59721984", map);
            if (CommonUtils.isNetWorkAvailable() && esf != null) {
                // Builds the share text from community name, sale price in 万, room and hall
                // counts, toilets, area, and unit price, separated by spaces.
                String descJJS = new StringBuffer().append(esf.comName).append(" ").append(HouseUtil.formantDot(esf.salePrice) + "万 ")
                        .append(esf.room + "室" + esf.parlor + "厅 ").append(esf.toilet + "卫 ").append(HouseUtil.formantDot(esf.buildingArea) + "m² ")
                        .append(HouseUtil.formantDot(esf.saleUnitPrice) + "元/m²").toString();
                String thumbnailProportion = AppSettingUtil.getImgThumbnail(getActivity());
                // The thumbnail template from settings has its width and height placeholders
                // replaced with 374 and 206. The result is appended to the image URL.
                thumbnailProportion = thumbnailProportion.replace("{wide}", "374");
                thumbnailProportion = thumbnailProportion.replace("{high}", "206");
                //没有图片地址时分享图片为空字符串
                String imgUrlJJS = (esf.imageUrl == null || "".equals(esf.imageUrl)) ? "" : esf.imageUrl + thumbnailProportion;
                share(view, HouseSourceType.ESF, descJJS, imgUrlJJS, esf.title, esf.houseId);
            }
        } else if (view.getId() == R.id.tv_see_like_house) {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", esf != null ? String.valueOf(esf.houseId) : "");
            map.put("houseType", "2");
            StatisticUtil.onSpecialEvent("A21194752", map);
            Bundle bundle = new Bundle();
            // The similar-houses screen gets type 3 and, when an item exists, its houseId as an
            // int.
            bundle.putInt("type", 3);
            if (esf != null) {
                bundle.putInt("houseId", esf.houseId);
            }
            IntentUtil.gotoActivity(getActivity(), LikeHouseListActivity.class, bundle);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(esf.houseId));
            map.put("houseType", "2");
            StatisticUtil.onSpecialEvent("A93657088", map);
            // saleStatus chooses the action: 1 opens the detail screen with the entity as a
            // parcelable, 2 shows an off-shelf toast, 3 opens deal details or a toast depending on
            // cityCode. Any other value does nothing.
            if (esf.saleStatus == 1) {//在售
                Bundle bundle = new Bundle();
                bundle.putString("houseId", esf == null ? "" : String.valueOf(esf.houseId));
                bundle.putString("houseType", String.valueOf(2));
                bundle.putString("imageUrl", esf == null ? "" : esf.imageUrl);
                bundle.putString("collectioned", esf == null ? "" : esf.collected ? "1" : "0");
                bundle.putString("position", position + "");
                bundle.putParcelable("AndroidHouse", esf);
                IntentUtil.gotoActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);
            } else if (esf.saleStatus == 2) {
                CommonUtils.toast(getActivity(), "当前房源已下架", Toast.LENGTH_SHORT);
            } else if (esf.saleStatus == 3) {
                // Any exception in this branch, such as a missing cityCode or attributes, is
                // swallowed, so the tap does nothing.
                try {
                    if (!esf.cityCode.equals("000002")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("cjId", esf.attributes.cjId);
                        IntentUtil.gotoActivity(getActivity(), CjDetailsActivity.class, bundle);
                    } else {
                        CommonUtils.toast(getActivity(), "当前房源已成交", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Calls the delete endpoint for one followed house. On success it removes that entity from
     * dataList and the adapter, and shows the empty view if nothing is left.
     */
    private void delCollection(final ESFEntity esf, final int position) {
        // The network check runs before the progress dialog opens, so an offline tap only shows a
        // toast and leaves no dialog to close.
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), Toast.LENGTH_SHORT);
            return;
        }

        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        Map<String, String> keyMap = new HashMap<>();
        keyMap.put("houseId", String.valueOf(esf.houseId));
        keyMap.put("houseType", String.valueOf(2));
        Util.request("/stewardnew/collection/deleteHouseCollection", VerifyUtil.getKeyMap(getContext(), keyMap), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                LoadDataDialog.closeDialog();
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (result.success) {
                    CommonUtils.toast(getActivity(), "取消成功", Toast.LENGTH_LONG);
                    // The entity is removed from dataList and the adapter is told which position
                    // was removed. removeItem then receives the entity's isChecked flag.
                    dataList.remove(esf);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.removeItem(esf.isChecked);
                    // When the last followed house is removed, the empty-state view replaces the
                    // list, just as after an empty refresh.
                    if (dataList != null && dataList.size() == 0) {
                        showNoHouseListView("还没有收藏的房源，快去看一套吧", "马上找房");
                        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The server's errorMsg is shown when present, otherwise a generic
                    // server-error string.
                    CommonUtils.toast(getActivity(), TextUtils.isEmpty(result.errorMsg) ? getString(R.string.str_server_error) : result.errorMsg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // This path closes the dialog before the detach check, so the dialog closes even
                // after the fragment has left. onResult returns before closing it.
                LoadDataDialog.closeDialog();
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_LONG);
            }
        });
    }
}
