/*
 * Shows a paged, filterable list of schools fetched from the "/stewardnew/school/querySchoolList"
 * endpoint, building on list state inherited from BaseHouseListActivity: mPostArgumentMap (request
 * parameters), mFilterEvent, pageNo, isScreen and isSearch. initData copies intent extras into
 * mPostArgumentMap and mFilterEvent, then starts the first load through getSchoolData or
 * getXXData(true). Filter and search events arriving over EventBus rewrite the map through
 * setPostArgumentMap and reload from page 1, while pull-to-refresh and load-more call getXXData
 * directly. The same map is reused by every request, so a key stays in effect until something
 * removes it. isGOTODetail blocks event-driven reloads from an item click until the next onResume.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.adapter.XXAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.XXEntity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.XXResult;
import com.ralravik.lyj.searchhouse.view.DistrictView;
import com.ralravik.lyj.searchhouse.view.SchoolLevelView;
import com.ralravik.lyj.searchhouse.view.SchoolTypeView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.XxMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class XXListActivity extends BaseHouseListActivity implements OnItemClickListener {
    private XXAdapter mAdapter;
    /**
     * Backing list handed to the adapter when setAdapter creates it.
     */
    private List<XXEntity> mXxList = new ArrayList<>();
    /**
     * Set to null in onDestroy, which is why the callbacks null-check it before use.
     */
    private ErrorViewUtil errorViewUtil = null;
    /**
     * True from an item click until the next onResume; while true, filter events do not reload the
     * list and search events skip their reload step.
     */
    private boolean isGOTODetail = false;

    @Override
    protected void onDestroy() {
        // The tag is the same path string that getXXData passes to Util.request, so it targets the
        // list request; callbacks that still arrive return early on isFinishing().
        OkHttpUtils.getInstance().cancelTag("/stewardnew/school/querySchoolList");
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Marks the shared base screen as the school list and hides the map entry and message area
        // it does not use here.
        mHouseType = HouseSourceType.XX;
        mIvHouseMapHouse.setVisibility(View.GONE);
        mLyHouselistMessage.setVisibility(View.GONE);
        mTvHouseListSearch.setHint("请输入学校名称");
        // Must run before the first load so keyword, schoolId, cityCode and areaCode are already
        // in mPostArgumentMap and mFilterEvent.
        getIntentData();
        initBannerView();

        mSrfHouse.setEnabled(true);
        // The click handler is the retry action of the error view: with a network it makes the
        // container visible and reloads page 1, otherwise it keeps showing error state 0.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // 再次尝试加载网络数据
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    //重新设置加载的页数为1、获取数据
                    getXXData(true);
                } else if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(0);
                }
            }
        });

        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // When the screen was opened with extras, getSchoolData re-applies mFilterEvent
            // (already filled by getIntentData) and sets isScreen, so an empty result shows the
            // search-style message; without extras a plain first page is requested.
            if (getIntent().getExtras() != null) {
                getSchoolData(mFilterEvent);
            } else {
                getXXData(true);
            }
        } else {
            // With no network at start, the list, sort label and filter bar are hidden so only the
            // error view in frameLayout is shown.
            if (errorViewUtil != null) {
                if (mSrfHouse != null) {
                    mSrfHouse.setVisibility(View.GONE);
                }
                if (mTvSort != null) {
                    mTvSort.setVisibility(View.INVISIBLE);
                }
                if (mStvSelect != null) {
                    mStvSelect.setVisibility(View.GONE);
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(0);
                }
            }
        }

        /** XX列表相关 */
        mSrfHouse.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads only when isNetWorkAvailable() returns true. Otherwise the spinner
                // and load-more state are reset so neither stays stuck.
                if (CommonUtils.isNetWorkAvailable()) {
                    getXXData(true);
                } else {
                    mSrfHouse.setRefreshing(false);
                    mRvHouse.onLoadMoreComplete();
                }
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
        // Load-more asks for the next page; getXXData increments pageNo itself and rolls it back
        // if that page fails.
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getXXData(false);
            }
        });


    }

    /**
     * Copies launch extras into both the request map and mFilterEvent, so later filter events
     * built from mFilterEvent keep them. A keyword switches the title bar from hint to tag and
     * sets isSearch. cityCode always gets a value, the "city" extra or else the city from app
     * settings; setPostArgumentMap never removes it, so it holds for the life of the screen.
     */
    private void getIntentData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            mPostArgumentMap.put("keyword", getIntent().getStringExtra("keyword"));
            mFilterEvent.keyword = getIntent().getStringExtra("keyword");
            mTvHouseListSearchTag.setText(getIntent().getStringExtra("keyword"));
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
            isSearch = true;
        } else {
            lyTitleHint.setVisibility(View.VISIBLE);
            lyTitleTag.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("schoolId"))) {
            mPostArgumentMap.put("schoolId", getIntent().getStringExtra("schoolId"));
            mFilterEvent.schoolId = getIntent().getStringExtra("schoolId");
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            mPostArgumentMap.put("cityCode", getIntent().getStringExtra("city"));
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }

        if (!TextUtils.isEmpty(getIntent().getStringExtra("area"))) {
            mPostArgumentMap.put("areaCode", getIntent().getStringExtra("area"));
            mFilterEvent.areaCode = getIntent().getStringExtra("area");
        }
    }

    @Override
    public void onViewClick(View view) {
    }

    @Override
    protected boolean setIsShowTopBanner() {
        return false;
    }


    /**
     * 学校 获取学校列表
     *
     * @param isRefresh 是否从第一页重新加载
     */
    protected void getXXData(final boolean isRefresh) {
        // Example: after pages 1 and 2 have loaded, a load-more sets pageNo to 3 while a refresh
        // sets it back to 1; the page size is fixed at 30.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");
        Util.request("/stewardnew/school/querySchoolList", mPostArgumentMap, new CommonResultCallback<XXResult>(XXResult.class) {
            @Override
            public void onResult(XXResult result) {
                if (isFinishing()) {
                    return;
                }
                // The skeleton placeholder is only shown before the first page, so only a refresh
                // result dismisses it; it is nulled so this happens once.
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                    skeletonScreen = null;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                mSrfHouse.setRefreshing(false);
                // Load-more is re-enabled here and then narrowed at the end of the success branch
                // once totalPage is known.
                mRvHouse.setHasLoadMore(true);
                if (result != null && result.success) {
                    // The search-count statistic is sent only for a keyword search and only for
                    // page 1, so paging through results does not count the same search again.
                    if (mPostArgumentMap.containsKey("keyword")) {
                        if (isRefresh) {
                            if (result.data != null && result.data.schoolList != null) {
                                HashMap<String, String> sensorsDataMap = new HashMap<>();
                                sensorsDataMap.put("number", result.data.schoolList.totalRecord + "");
                                sensorsDataMap.put("searchKey", mPostArgumentMap.get("keyword"));

                                //搜索返回数量
                                StatisticUtil.onSpecialEvent("A15707392", sensorsDataMap);
                            }
                        }

                    }

                    if (result.data != null && result.data.schoolList != null && result.data.schoolList.data != null) {
                        // Example: a refresh returning totalRecord 12 shows a toast with 12
                        // schools; load-more pages show no toast.
                        if (isRefresh && result.data.schoolList.totalRecord > 0) {
                            CommonUtils.toast(mContext, "共找到" + result.data.schoolList.totalRecord + "所学校", 2, 300);
                        }
                        // An empty first page replaces the list with the error view. The filter
                        // bar stays visible when the load came from a filter (isScreen) so the
                        // user can change it; the message depends on whether a filter or a search
                        // produced the load.
                        if (result.data.schoolList.data.size() == 0 && isRefresh) {
                            if (errorViewUtil != null) {
                                if (mStvSelect != null) {
                                    if (!isScreen) {
                                        mStvSelect.setVisibility(View.GONE);
                                    }
                                }
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                if (isScreen || isSearch) {
                                    errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                                    errorViewUtil.onUpdateView(3);
                                } else {
                                    errorViewUtil.setShowInfo(R.mipmap.none_search, "没有找到学校，换个条件试试");
                                    errorViewUtil.onUpdateView(3);
                                }
                            }
                            mSrfHouse.setVisibility(View.GONE);
                            mTvSort.setVisibility(View.INVISIBLE);
                        } else {
                            mTvSort.setVisibility(View.INVISIBLE);
                            mSrfHouse.setVisibility(View.VISIBLE);
                            if (errorViewUtil != null) {
                                if (mStvSelect != null) {
                                    mStvSelect.setVisibility(View.VISIBLE);
                                }
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.GONE);
                                }

                                if (errorViewUtil != null) {
                                    errorViewUtil.onUpdateView(-1);
                                }
                            }
                        }

                        // Items are passed with isRefresh; on a refresh the list is then scrolled
                        // to the top after 300 ms through mHandler.
                        mAdapter.addItems(result.data.schoolList.data, isRefresh);
                        if (isRefresh && layoutManager != null) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    layoutManager.scrollToPosition(0);
                                }
                            }, 300);
                        }
                    } else {
                        // A success response without a school list is shown like an empty result.
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo(R.mipmap.none_search, "没有找到学校，换个条件试试");
                            errorViewUtil.onUpdateView(3);
                        }
                        mSrfHouse.setVisibility(View.GONE);
                        mTvSort.setVisibility(View.INVISIBLE);
                    }

                    // Example: with totalPage 3, loading pageNo 3 disables load-more, while pageNo
                    // 2 only ends the current load-more spinner.
                    if (result.data == null || result.data.schoolList == null
                            || pageNo >= result.data.schoolList.totalPage) {
                        mRvHouse.setHasLoadMore(false);
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {
                    // On a failed load-more pageNo is stepped back, so the next load-more asks for
                    // the same page again: 2 becomes 3 and fails, back to 2, and the retry
                    // requests 3 again.
                    if (!isRefresh) {
                        pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                    } else {
                        // A failed refresh is recorded as a search returning 0 results, with an
                        // empty searchKey when no keyword is set.
                        HashMap<String, String> sensorsDataMap = new HashMap<>();
                        sensorsDataMap.put("number", "0");
                        if (mPostArgumentMap != null && mPostArgumentMap.containsKey("keyword")) {
                            sensorsDataMap.put("searchKey", mPostArgumentMap.get("keyword"));
                        } else {
                            sensorsDataMap.put("searchKey", "");
                        }
                        StatisticUtil.onSpecialEvent("A15707392", sensorsDataMap);
                    }
                    try {
                        // When rows are already shown, a toast reports the server error and keeps
                        // the list; with no rows the error view takes over. Exceptions from this
                        // step are swallowed.
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(2);
                        }
                    } catch (Exception e) {
                    }
                }
                // isScreen is cleared after every response so the next load is treated as
                // unfiltered unless a filter sets it again; isSearch keeps its value here and is
                // cleared only in onError.
                isScreen = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }

                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                    skeletonScreen = null;
                }
                // Network failure: the loading indicator is closed and the error view is set to
                // state 2 whether this was a refresh or a load-more.
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }

                // On a failed refresh the list and sort label are hidden and the error container
                // is shown; the filter bar is kept only when the load came from a filter. A failed
                // load-more only shows the fail row at the list end.
                if (isRefresh) {
                    if (errorViewUtil != null) {
                        if (mSrfHouse != null) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (mTvSort != null) {
                            mTvSort.setVisibility(View.INVISIBLE);
                        }
                        if (mStvSelect != null) {
                            if (!isScreen) {
                                mStvSelect.setVisibility(View.GONE);
                            }
                        }
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                } else {
                    mRvHouse.showFailUI();
                }

                if (mSrfHouse != null) {
                    mSrfHouse.setRefreshing(false);
                    // Same rollback as the success path, so a retried load-more asks for the page
                    // that failed; it runs only while mSrfHouse exists.
                    if (!isRefresh) pageNo--;
                }
                isScreen = false;
                isSearch = false;
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // Created once and reused, so later calls return the same adapter; item clicks go to
        // onItemClick of this activity.
        if (mAdapter == null) {
            mAdapter = new XXAdapter(BaseApplication.getInstance(), mXxList);
            mAdapter.setItemClickListener(this);
        }
        return mAdapter;
    }

    @Override
    protected void setSearchView() {
        // The five panels are added in the same order as these labels. Other methods rely on the
        // positions: child 0 must stay DistrictView (loadDataComplete) and child 4 must stay
        // SortView (getSchoolData). Each panel shares mFilterEvent and the bar.
        mStvSelect.setTvDesc(new String[]{"区域", "类型", "等级", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);
        DistrictView districtView = new DistrictView(this, mCityInfoList);
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(districtView);

        //初始化学校类型
        SchoolTypeView schoolTypeView = new SchoolTypeView(this);
        schoolTypeView.setRelevantView(mStvSelect, mVfSelectInfo);
        schoolTypeView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(schoolTypeView);

        //初始化学校等级
        SchoolLevelView schoolLevelView = new SchoolLevelView(this);
        schoolLevelView.setRelevantView(mStvSelect, mVfSelectInfo);
        schoolLevelView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(schoolLevelView);

        //初始化更多
        XxMoreView xxMoreView = new XxMoreView(this);
        xxMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        xxMoreView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(xxMoreView);

        SortView stvSort = new SortView(this, 5);
        stvSort.setRelevantView(mStvSelect, mVfSelectInfo);
        stvSort.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(stvSort);
    }

    @Override
    protected void loadDataComplete() {
        try {
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread and pushes the loaded city list into the district
                        // panel at child 0; any exception, for example from a cast, is ignored.
                        DistrictView districtView = (DistrictView) mVfSelectInfo.getChildAt(0);
                        districtView.updateData(mCityInfoList);
                    }
                });
            }
        } catch (Exception ignored) {

        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (position < 0) {
            return;
        }
        XXEntity xxEntity = mAdapter.getItem(position);
        if (xxEntity == null) {
            return;
        }
        // Set before leaving so filter events raised while the detail screen is open do not reload
        // this list.
        isGOTODetail = true;
        Bundle param = new Bundle();
        // The detail screen receives the school id as a string under the "schoolId" key.
        param.putString("schoolId", String.valueOf(xxEntity.id));
        IntentUtil.gotoActivity(mContext, XXDetailActivity.class, param);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing here re-enables event-driven reloads once the list is visible again.
        isGOTODetail = false;
    }

    /**
     * 筛选条件变化接收事件
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        // Filter changes made from the panels reload from page 1 via getSchoolData, unless a
        // detail screen was opened.
        if (!isGOTODetail) {
            getSchoolData(event);
        }
    }


    /**
     * 接收搜索事件
     */
    @Subscribe
    public void onEvent(HouseSearchEvent event) {

        // These two steps run even while a detail screen is open, so the request map follows the
        // search; only the title update and the reload are skipped.
        restSearchData(event, HouseSourceType.XX);
        setPostArgumentMap(mFilterEvent);
        if (!isGOTODetail) {

            // A non-empty keyword becomes the search tag, and schoolId is taken from the event or
            // removed, so a new keyword never keeps the previous school's id.
            if (!TextUtils.isEmpty(event.keyword)) {
                {
                    mTvHouseListSearchTag.setText(event.keyword);
                    lyTitleTag.setVisibility(View.VISIBLE);
                    lyTitleHint.setVisibility(View.GONE);
                    mFilterEvent.keyword = event.keyword;
                    mPostArgumentMap.put("keyword", event.keyword);

                    if (!TextUtils.isEmpty(event.schoolId)) {
                        mPostArgumentMap.put("schoolId", event.schoolId);
                        mFilterEvent.schoolId = event.schoolId;
                    } else {
                        mPostArgumentMap.remove("schoolId");
                        mFilterEvent.schoolId = "";
                    }
                }
            } else {//如果关键字为空表示清空关键字搜索
                lyTitleTag.setVisibility(View.GONE);
                lyTitleHint.setVisibility(View.VISIBLE);
                mTvHouseListSearch.setText("");
                mFilterEvent.keyword = "";
                mFilterEvent.schoolId = "";
                mPostArgumentMap.remove("schoolId");
                mPostArgumentMap.remove("keyword");
            }
            // The reload happens only with a network and is marked as a search, so an empty result
            // shows the search-style message.
            if (CommonUtils.isNetWorkAvailable()) {
                isSearch = true;
                getXXData(true);
            }
        }
    }

    /**
     * Rebuilds the request map from the event, then reloads page 1 with isScreen set when a
     * network is available. The sort panel is updated after 700 ms through mHandler, and only if
     * the screen is not finishing.
     */
    protected void getSchoolData(final FilterHouseEvent event) {
        setPostArgumentMap(event);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    // Relies on SortView being child 4, the fifth panel added in setSearchView.
                    SortView sortView = (SortView) mVfSelectInfo.getChildAt(4);
                    sortView.setFilterHouseEvent(event);
                }
            }
        }, 700);

        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            getXXData(true);
        }
    }

    /**
     * Maps event fields to request keys: keyword, schoolId, areaCode, schoolType to "type",
     * schoolLevel to "rank", schoolMroeXingZhi to "natureType", schoolMroeZhiDu to "system" and
     * schoolMroeTeSe to "feature". An empty field removes its key so a cleared filter is not sent
     * again; for example schoolType "" drops "type". Only keyword and schoolId are copied back
     * into mFilterEvent, and cityCode, pageNo and pageSize are left untouched.
     */
    private void setPostArgumentMap(final FilterHouseEvent event) {
        if (!TextUtils.isEmpty(event.keyword)) {
            {
                mTvHouseListSearchTag.setText(event.keyword);
                lyTitleTag.setVisibility(View.VISIBLE);
                lyTitleHint.setVisibility(View.GONE);
                mFilterEvent.keyword = event.keyword;
                mPostArgumentMap.put("keyword", event.keyword);
            }
        } else {//如果关键字为空表示清空关键字搜索
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("");
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }

        if (!TextUtils.isEmpty(event.schoolId)) {
            mFilterEvent.schoolId = event.schoolId;
            mPostArgumentMap.put("schoolId", event.schoolId);
        } else {
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("schoolId");
        }

        if (!TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.put("areaCode", event.areaCode);
        } else {
            mPostArgumentMap.remove("areaCode");
        }
        if (!TextUtils.isEmpty(event.schoolType)) {
            mPostArgumentMap.put("type", event.schoolType);
        } else {
            mPostArgumentMap.remove("type");
        }
        if (!TextUtils.isEmpty(event.schoolLevel)) {
            mPostArgumentMap.put("rank", event.schoolLevel);
        } else {
            mPostArgumentMap.remove("rank");
        }
        if (!TextUtils.isEmpty(event.schoolMroeXingZhi)) {
            mPostArgumentMap.put("natureType", event.schoolMroeXingZhi);
        } else {
            mPostArgumentMap.remove("natureType");
        }
        if (!TextUtils.isEmpty(event.schoolMroeZhiDu)) {
            mPostArgumentMap.put("system", event.schoolMroeZhiDu);
        } else {
            mPostArgumentMap.remove("system");
        }
        if (!TextUtils.isEmpty(event.schoolMroeTeSe)) {
            mPostArgumentMap.put("feature", event.schoolMroeTeSe);
        } else {
            mPostArgumentMap.remove("feature");
        }

        // orderField is always sent, as the string form of event.sort.
        mPostArgumentMap.put("orderField", String.valueOf(event.sort));
    }
}
