/*
 * Shows the signed-in user's followed rental listings in a paged, refreshable list with sort,
 * status and quick filters, and handles taps on each row. setSearchView builds the filter panels,
 * and each filter change calls getQueryCollectionList with a refresh. That method shares
 * pageIndex, sort, status and fastSelectStatus with the base class and fills dataList through the
 * adapter. Row taps reach onItemClick through the adapter's listener and lead to the remark,
 * unfollow, share, similar-listings or detail flows. The unfollow flow asks for confirmation
 * before delCollection removes the row locally once the server accepts the delete.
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
import com.belrario.common.houseinfo.adapter.FocusZfAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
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
import com.ralravik.lyj.searchhouse.activity.LikeHouseListActivity;
import com.ralravik.lyj.searchhouse.activity.MyCollectionRemarkActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.event.MyFocusHouseResult;
import com.ralravik.lyj.searchhouse.view.FocusSortView;
import com.ralravik.lyj.searchhouse.view.FocusStatusView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FocusZfHouseListFragment extends BaseFocusHouseListFragment implements OnItemClickListener{
    /**
     * The adapter is built over this same list, so delCollection removes entries here and then
     * notifies the adapter by position.
     */
    private List<ZFEntity> dataList = new ArrayList<>();
    /**
     * Becomes true after the first non-empty page arrives, and from then on the full-screen
     * loading overlay is no longer shown for later requests.
     */
    private boolean isLoad = false;
    private boolean isDropDown = false;//是否下拉

    /**
     * Arguments are an empty bundle, so the fragment needs no input to be created.
     */
    public static FocusZfHouseListFragment newInstance() {

        Bundle args = new Bundle();

        FocusZfHouseListFragment fragment = new FocusZfHouseListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void setSearchView() {
        // The value 1 here matches the "houseType" value "1" sent with the list and delete
        // requests below.
        houseType = 1;
        mStvSelect.setFocusTvDesc(new String[]{"排序", "状态"});

        // Each panel writes its choice into the inherited sort or status field and then reloads
        // from the first page, so a filter change never appends to a page fetched under the old
        // filter.
        FocusSortView focusSortView = new FocusSortView(getActivity(), 1);
        focusSortView.setRelevantView(mStvSelect, mVfSelectInfo);
        focusSortView.setOnSortListener(new FocusSortView.OnSortListener() {
            @Override
            public void onSort(int sort) {
                FocusZfHouseListFragment.this.sort = sort;
                getQueryCollectionList(true);
            }
        });
        mVfSelectInfo.addView(focusSortView);

        FocusStatusView focusStatusView = new FocusStatusView(getActivity(), 1);
        focusStatusView.setRelevantView(mStvSelect, mVfSelectInfo);
        focusStatusView.setOnStatusListener(new FocusStatusView.OnStatusListener() {
            @Override
            public void onStatus(int status) {
                FocusZfHouseListFragment.this.status = status;
                getQueryCollectionList(true);
            }
        });
        mVfSelectInfo.addView(focusStatusView);
    }

    @Override
    public BaseFocusAdapter setAdapter() {
        // The adapter is created once and kept over dataList, but the click listener is attached
        // again on every call so taps always reach this fragment.
        if (mAdapter == null) {
            mAdapter = new FocusZfAdapter(getActivity(), dataList);
            ((FocusZfAdapter) mAdapter).setMyAnimationDrawable(mMyAnimationDrawable);
        }
        ((FocusZfAdapter) mAdapter).setOnItemClickListener(this);
        return mAdapter;
    }

    @Override
    public void loadData(boolean isRefresh) {
        getQueryCollectionList(isRefresh);
    }

    @Override
    public void commViewClick(View v) {
        // The empty-list button opens the search-result route with the rental source type passed
        // as a string.
        if (v.getId() == R.id.tv_to_find_house) {
            Bundle bundle = new Bundle();
            bundle.putString("houseType", (HouseSourceType.ZF.getValue()+""));
            ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
        }
    }

    /**
     * 获取列表数据
     */
    public void getQueryCollectionList(final boolean ISREFRESH) {
        try {
            // The overlay appears only before any data has loaded and when the request is not a
            // pull-down.
            if (!isLoad && !isDropDown && errorViewUtil != null)
                errorViewUtil.onShowLoading();
            // pageIndex changes before the request is sent, and the failure paths below undo it.
            // For example, a load-more from page 2 asks for page 3 and drops back to 2 if the call
            // fails.
            if (ISREFRESH) {
                pageIndex = PAGEFIRSTINDEX;
            } else {
                pageIndex++;
            }
            Map<String, String> map = new HashMap<>();
            map.put("houseType", "1");
            map.put("pageNo", String.valueOf(pageIndex));
            map.put("pageSize", String.valueOf(pageSize));
            // A sort of 0 is still sent, but a status or quick filter of 0 or less is left out, so
            // the server applies no filter in those cases.
            if (sort >= 0)
                map.put("sort", String.valueOf(sort));
            if (status > 0)
                map.put("filter", String.valueOf(status));//状态筛选
            if(fastSelectStatus >0){
                map.put("dataType", String.valueOf(fastSelectStatus)); //快捷筛选数据
            }
            // Parameters are passed through VerifyUtil.getKeyMap before sending, and both
            // callbacks return early once the fragment is detached or has no activity.
            Util.request("/stewardnew/collection/queryMyHouseCollectionNew", VerifyUtil.getKeyMap(getActivity(), map), new CommonResultCallback<MyFocusHouseResult>(MyFocusHouseResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    if (isDetached() || getActivity() == null)
                        return;
                    // After a failed load-more, the page number is undone and the list shows its
                    // failure footer. After a failed refresh with no network, the no-network view
                    // appears only if nothing is listed yet. With a network, the server-error view
                    // replaces the list even when rows are already shown.
                    if (!ISREFRESH) {
                        pageIndex--;
                        mRecyclerView.showFailUI();
                    } else {
                        if (!NetUtils.isNetWorkConnected(getContext())) {
                            if (dataList == null || dataList.size() <= 0) {
                                noNoWifi();
                                mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        } else {
                            noServiceError();
                            mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                    }
                    // The spinner and the overlay are closed on every error path.
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                    if (errorViewUtil != null)
                        errorViewUtil.onCloseLoading();
                }

                @Override
                public void onResult(MyFocusHouseResult result) {
                    if (isDetached() || getActivity() == null)
                        return;
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                    // Load-more is turned back on first and then narrowed by the page check below.
                    mRecyclerView.setHasLoadMore(true);
                    if (errorViewUtil != null)
                        errorViewUtil.onCloseLoading();
                    if (result.success) {
                        if (result.data != null && ISREFRESH) {
                            // On refresh, the tag whose label contains "降价" gets the recent
                            // price-cut count, but only when that count is above zero.
                            for (int i = 0; i < mTagGroup.getChildCount(); i++) {
                                AppCompatCheckBox priceDown = (AppCompatCheckBox) mTagGroup.getChildAt(i).findViewById(R.id.cb_tag);
                                if (priceDown.getText().toString().contains("降价") && result.data.zfRecentCutPrice > 0) {
                                    priceDown.setText(getPriceDown(String.format("降价(%d)", result.data.zfRecentCutPrice)));
                                }
                            }
                        }
                        // More pages remain while the current page is below totalPage. For
                        // example, page 2 of 3 keeps load-more on, and page 3 of 3 turns it off.
                        if (result.data != null && result.data.zfs != null && pageIndex <  result.data.zfs.totalPage){
                            mRecyclerView.setHasLoadMore(true);
                            mRecyclerView.onLoadMoreComplete();
                        }else {
                            mRecyclerView.setHasLoadMore(false);
                        }
                        if (result.data != null && result.data.zfs != null && result.data.zfs.data != null && result.data.zfs.data.size() > 0) {
                            hideNoHouseListView();
                            isLoad = true;
                            // The refresh flag goes to the adapter so that it can tell a first
                            // page from an appended one.
                            mAdapter.addItems(result.data.zfs.data, ISREFRESH);
                            noHintError();
                            mSuperSwipeRefreshLayout.setVisibility(View.VISIBLE);
                            if (ISREFRESH) {
                                // The jump to the top is delayed by 300 ms, so the scroll runs
                                // after the new items are handed to the adapter.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        layoutManager.scrollToPosition(0);
                                    }
                                }, 300);

                            }
                        } else {//数据为空
                            // An empty refresh clears the adapter and shows the empty view. An
                            // empty load-more changes nothing, because load-more was already
                            // switched off above.
                            if (ISREFRESH) {
                                mAdapter.addItems(new ArrayList(), true);
                                showNoHouseListView("还没有关注的房源，快去看一套吧", "马上找房");
                                mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // When the server reports failure, a load-more undoes the page step and
                        // keeps load-more enabled. A refresh over an empty list shows the error
                        // view, and every other case only shows a toast.
                        if (!ISREFRESH) {
                            pageIndex--;
                            mRecyclerView.setHasLoadMore(true);
                        }
                        if (ISREFRESH && dataList.size() == 0){
                            noServiceError();
                            mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                        }else
                            CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onItemClick(View v, int position) {
        // Negative positions are ignored before any item lookup.
        if (position < 0)
            return;
        // The flag is set for every handled tap, including taps that do not leave the screen.
        isToDetail = true;
        final ZFEntity item = ((FocusZfAdapter) mAdapter).getItem(position);
        // The remark editor gets the user id, house id, type and current remark, all as strings.
        if (v.getId() == R.id.tv_option_remark || v.getId() == R.id.tv_edit_remark) {//备注
            Bundle bundle = new Bundle();
            bundle.putString("userId", "" + UserInfoUtil.getUserInfo(getActivity()).id);
            bundle.putString("houseId", "" + item.houseId);
            bundle.putString("houseType", "1");
            bundle.putString("remark", item.remark);
            IntentUtil.gotoActivity(getActivity(), MyCollectionRemarkActivity.class, bundle);
        } else if (v.getId() == R.id.tv_option_focus || v.getId() == R.id.rl_focus_number) {//取消关注

            // The statistics event is sent as soon as the button is tapped. The server delete runs
            // only from the dialog's confirm button, and cancelling does nothing.
            HashMap<String,String> params = new HashMap<>();
            params.put("fhId",String.valueOf(item.houseId));
            params.put("houseType","1");
            params.put("type","租房-删除房源");
            StatisticUtil.onSpecialEvent("A62011392", params);

            DialogUtil.showFocusTipDialog(getActivity(), "取消关注", true, "取消后您将不会在列表中查看到房源", "取消", "确定", true, new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    delCollection(item,position);
                }

                @Override
                public void onClean() {

                }
            });
        } else if (v.getId() == R.id.tv_option_share) {
            // This branch and the similar-listings branch report houseType "4" to statistics,
            // while the other branches report "1".
            HashMap<String ,String> params = new HashMap<>();
            params.put("fhId",item == null ? "" : String.valueOf(item.houseId));
            params.put("houseType", "4");
            StatisticUtil.onSpecialEvent("A66879488",params);

            // Sharing goes ahead only when CommonUtils.isNetWorkAvailable() returns true and an item
            // exists.
            if (CommonUtils.isNetWorkAvailable() && item != null) {
                // The share title is built in this order: community name, formatted rent with
                // "元/月", rooms and halls, then the formatted area with "m²", each part followed by
                // a space.
                StringBuffer tit = new StringBuffer();
                tit.append(item.comName);
                tit.append(" ");
                String rentPrice = HouseUtil.formantDot(item.rentPrice);
                tit.append(rentPrice + "元/月 ");
                tit.append(item.room + "室" + item.parlor + "厅 ");
                String builArea = HouseUtil.formantDot(item.buildingArea);
                tit.append(builArea + "m² ");

                String size = AppSettingUtil.getImgThumbnail(getActivity());
                // The thumbnail template has its {wide} and {high} placeholders set to 374 and 206
                // and is then added to the image URL. A null or empty image URL gives an empty
                // string.
                String ends = size.replace("{wide}", "374").replace("{high}", "206");
                String imgUrl = item.imageUrl != null && !"".equals(item.imageUrl) ? item.imageUrl + ends : "";

                share(v, HouseSourceType.ZF, tit.toString(), imgUrl, item.title, item.houseId);
            }

        }else if (v.getId() == R.id.tv_see_like_house){//查看猜你喜欢房源
            // The house id goes into the statistics event and the bundle only when an item exists.
            // Otherwise the similar-listings screen opens with just type 4.
            HashMap<String,String> params = new HashMap<>();
            params.put("fhId",item != null ? String.valueOf(item.houseId) : "");
            params.put("houseType","4");
            StatisticUtil.onSpecialEvent("A99579648", params);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 4);
            if (item != null) {
                bundle.putInt("houseId", item.houseId);
            }
            IntentUtil.gotoActivity(getActivity(), LikeHouseListActivity.class,bundle);
        }else {
            // A plain row tap opens the details only when saleStatus is 1. Statuses 2 and 3 show
            // their own toast, and any other value does nothing.
            HashMap<String,String> params = new HashMap<>();
            params.put("fhId",String.valueOf(item.houseId));
            params.put("houseType","1");
            StatisticUtil.onSpecialEvent("A08981248",params);

            if (item.saleStatus == 1) {
                Bundle bundle = new Bundle();
                // The adapter position is passed on along with the house id.
                bundle.putInt("position", position);
                bundle.putString("houseId",item != null ? String.valueOf(item.houseId) : "");
                bundle.putString("houseType", "1");
                IntentUtil.gotoActivity(getActivity(), ZFHouseDetailsActivity.class,bundle);
            } else if (item.saleStatus == 2) {
                CommonUtils.toast(getActivity(), "当前房源已下架", Toast.LENGTH_SHORT);
            } else if (item.saleStatus == 3) {
                CommonUtils.toast(getActivity(), "当前房源已出租", Toast.LENGTH_SHORT);
            }
        }
    }

    private void delCollection(final ZFEntity item, final int position) {
        // With no network the request is not sent and only a toast appears, so the row stays in
        // the list.
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), Toast.LENGTH_SHORT);
            return;
        }
        // The progress dialog is closed in both callbacks before the detached check, so it is
        // dismissed even when the fragment has gone.
        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        Map<String, String> map = new HashMap<>();
        map.put("userTel", UserInfoUtil.getPhone(getActivity()));
        map.put("houseId", String.valueOf(item.houseId));
        map.put("houseType", String.valueOf(1));
        Util.request("/stewardnew/collection/deleteHouseCollection", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                if (isDetached() || getActivity() == null)
                    return;
                CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_LONG);
            }

            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                if (isDetached() || getActivity() == null)
                    return;
                if (result.success) {
                    CommonUtils.toast(getActivity(), "取消成功", Toast.LENGTH_LONG);
                    // The entry is removed from dataList first and the adapter is notified at the
                    // tapped position. removeItem then receives the item's checked flag.
                    dataList.remove(item);
                    mAdapter.notifyItemRemoved(position);
                    mAdapter.removeItem(item.isChecked);
                    // Removing the last followed listing swaps the list for the empty view with
                    // its find-a-house button.
                    if (dataList != null && dataList.size() == 0){
                        showNoHouseListView("还没有收藏的房源，快去看一套吧", "马上找房");
                        mSuperSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                } else {
                    // The server's error message is shown when present, and otherwise a generic
                    // server-error string.
                    CommonUtils.toast(getActivity(), TextUtils.isEmpty(result.errorMsg) ? getString(R.string.str_server_error) : result.errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });

    }


    @Override
    public void onViewClick(View view) {

    }
}
