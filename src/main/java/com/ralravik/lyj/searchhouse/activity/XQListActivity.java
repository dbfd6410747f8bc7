/*
 * Shows a paged, filterable list of communities fetched from the community query endpoint, mixing
 * community rows with optional banner, recommended-agent and no-result header rows in one
 * RecyclerView. The filter views built in setSearchView and any FilterHouseEvent posted on
 * EventBus feed setPostArgumentMap, which rewrites the shared mPostArgumentMap; getDistrictData
 * then sends that map with pageNo and either starts the list over or appends a page. initData sets
 * isCreate so that the next onResume does the first load. A tap on a row's collect icon either
 * toggles the collection on the server or, when logged out, starts a half login whose loginSuccess
 * uses the saved currentEntity/currentPosition to check and add the collection, then reloads.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.TextViewUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.binder.XQListViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XqListAgentViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XqNoDataTitleViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.XQListNoDataEntity;
import com.ralravik.lyj.searchhouse.event.AttentionDistrictResult;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.XQResult;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.XqMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Activity registered under an ARouter path; it is itself the click listener for community rows.
 */
@Route(path = "/house/xqList")
public class XQListActivity extends BaseCjListActivity implements OnItemClickListener {

    /**
     * Built once, in setAdapter; every response is pushed into it through addAllItem.
     */
    private CommonListAdapter mAdapter;
    private List<XQEntity> mDistrictList = new ArrayList<>();

    /**
     * Drives the loading, empty and error states inside frameLayout; it is set to null in
     * onDestroy, and each callback checks for null before using it.
     */
    private ErrorViewUtil errorViewUtil = null;
    /**
     * The last tapped community and its adapter position; onResume, the MyCollection handler and
     * loginSuccess all read these.
     */
    private XQEntity currentEntity;
    private int currentPosition;

    /**
     * True between onStop and onResume; while true, FilterHouseEvent posts start no request.
     */
    private boolean isStop = false;
    /**
     * Set by initData and cleared by the first onResume, so that the launch-time load happens once
     * and not on every return to the screen.
     */
    private boolean isCreate = false;

    @Override
    protected void onDestroy() {
        // Cancels pending list queries tagged with the query path; the result callbacks also
        // return early once the activity is finishing.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/community/queryList");
        if (errorViewUtil != null) {
            // Cleaned and then set to null so that any callback arriving later skips the error
            // view.
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        isStop = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isStop = false;
        // Redraws the last tapped row so that changes made while away, such as a collected flag
        // flipped by the MyCollection handler, become visible.
        if (currentEntity != null) mAdapter.notifyItemChanged(currentPosition);
        // First resume after initData only: offline, it hides the list and filter bar and shows
        // state 0 of the error view, the same state the retry listener uses; online, it loads only
        // when form is empty.
        if(isCreate){
            isCreate = false;
            if (!NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                if (mSrfHouse != null) {
                    mSrfHouse.setVisibility(View.GONE);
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
            }else{
                if(TextUtils.isEmpty(form)){
                    // When launched with the isXqListTo extra, the preset mFilterEvent is applied
                    // through getDistricthouseData; otherwise page 1 is loaded with the parameters
                    // taken from the intent.
                    if(isHomeMenuHouseListTo){
                        getDistricthouseData(mFilterEvent);
                    }else {
                        getDistrictData(true);
                    }
                }
            }
        }
    }

    @Override
    protected void initData() {
        isCreate = true;
        // Marks the list as the XQ source type; the filter event handler accepts only events of
        // this same type.
        mHouseType = HouseSourceType.XQ;
        tv_house_type.setVisibility(View.VISIBLE);
        initBannerView();
        // Must run before any request, because it puts keyword, schoolId and cityCode into
        // mPostArgumentMap.
        getIntentData();
        mTvHouseListSearch.setText("请输入小区名称");
        // Retry handler of the error view: when online, it shows loading and reloads, through
        // onRefreshFilter when the intent has extras and the isXqListTo flag, and otherwise with a
        // plain page-1 request; offline, it shows state 0 again.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
                    if (getIntent().getExtras() != null) {
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.XQ, true);

                        } else {
                            getDistrictData(true);
                        }
                    } else {
                        getDistrictData(true);
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // Pull-to-refresh is switched off; after the first load, new data comes only from
        // load-more, filter changes and the retry handler.
        mSrfHouse.setEnabled(false);
        mSrfHouse.setRefreshing(false);
        // Load-more asks for the next page; getDistrictData(false) increments pageNo before
        // sending.
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getDistrictData(false);
            }
        });
    }

    /**
     * Copies launch extras into the request map and into mFilterEvent. A keyword switches the
     * title to its tag view and sets isSearch, which later picks the empty-result message.
     * cityCode falls back to the city stored in app settings when the "city" extra is empty.
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getIntent().getBooleanExtra("isXqListTo", false);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            mPostArgumentMap.put("keyword", getIntent().getStringExtra("keyword"));
            mFilterEvent.keyword = getIntent().getStringExtra("keyword");
            mTvHouseListSearchTag.setText(getIntent().getStringExtra("keyword"));
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
            isSearch = true;
        } else {
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
        }
        // Bold text and 16sp are applied to the tag view whether or not a keyword was given.
        TextViewUtils.setBoldText(mTvHouseListSearchTag);
        mTvHouseListSearchTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        if(!TextUtils.isEmpty(getIntent().getStringExtra("schoolId"))) {
            mPostArgumentMap.put("schoolId", getIntent().getStringExtra("schoolId"));
            mFilterEvent.schoolId = getIntent().getStringExtra("schoolId");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            mPostArgumentMap.put("cityCode", getIntent().getStringExtra("city"));
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        if (mAdapter == null) {
            XQListViewHolderBinder binder = new XQListViewHolderBinder(this);
            binder.setItemClickListener(this);

            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mDistrictList);
            mAdapter.register(XQEntity.class, binder);
            mAdapter.register(AgentEntity.class, new XqListAgentViewHolderBinder(this, "", new MyXqOnItemClickListener()));
            // The no-result header's click runs restSearchData and then rebuilds the request map
            // from mFilterEvent; when the network is available it sets isScreen and reloads page
            // 1.
            mAdapter.register(XQListNoDataEntity.class, new XqNoDataTitleViewHolderBinder(XQListActivity.this, new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                }

                @Override
                public void onViewClick(View view) {
                    restSearchData(null, HouseSourceType.XQ);
                    setPostArgumentMap(mFilterEvent);
                    if (CommonUtils.isNetWorkAvailable()) {
                        isScreen = true;
                        getDistrictData(true);
                    }
                }
            }));
            // The banner row ignores the inflated itemView and wraps the activity's shared
            // bannerView field; binding only refreshes its filter UI against mStvSelect.
            mAdapter.register(ListBannerEntity.class, new ItemViewBinder<ListBannerEntity, RecyclerView.ViewHolder>(){

                @Override
                protected int getItemViewId() {
                    return R.layout.searchhouse_view_list_top_banner;
                }

                @Override
                protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                    return new BannerViewHolder(bannerView);
                }

                @Override
                protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, ListBannerEntity item, int position) {
                    ((BannerViewHolder)holder).bannerView.refreshFilterUI(mStvSelect);
                }

            });
        }
        return mAdapter;
    }



    @Override
    protected void setSearchView() {
        // Five labels, the fourth empty. The four panels below are added in the order district,
        // price, more, sort, and loadDataComplete depends on the district panel being child 0.
        mStvSelect.setTvDesc(new String[]{"区域", "均价", "更多", "", "排序"});
        mStvSelect.isDistrictSelectView(true);
        mStvSelect.isSortSelectViewShow(true);

        TwoDistrictView districtView = new TwoDistrictView(this, mCityInfoList, mSubwayInfoList, 1, true,false);
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView .setShowBottomLayout(true);
        // Each panel is given the same mFilterEvent instance, so the selections from all four
        // panels end up in one event.
        districtView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(districtView);

        PriceView priceView = new PriceView(this, 4);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);

        XqMoreView xqMoreView = new XqMoreView(this);
        xqMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        xqMoreView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(xqMoreView);

        SortView sortView = new SortView(this, 4);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);

        // When launched with the isXqListTo flag, the preset filter is applied as soon as the
        // panels exist.
        if(isHomeMenuHouseListTo){
            onRefreshFilter(mFilterEvent,HouseSourceType.XQ, true);
        }

    }

    @Override
    protected void loadDataComplete() {
        try {
            if (!isFinishing()) {
                XQListActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        TwoDistrictView districtView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                        districtView.updateData(mCityInfoList, mSubwayInfoList);
                        if(isHomeMenuHouseListTo){
                            districtView.refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    }
                });
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        if (mAdapter == null || position < 0 || mAdapter.getmList().get(position) == null || !(mAdapter.getmList().get(position) instanceof XQEntity)) {
            return;
        }
        XQEntity entity = (XQEntity) mAdapter.getmList().get(position);
        currentEntity = entity;
        currentPosition = position;
        //点击收藏
        if (view.getId() == R.id.iv_xq_collection) {
            // Logged in, the collect icon toggles on the server according to entity.collected.
            // Logged out, loginType is recorded so that loginSuccess knows the login came from a
            // collect tap.
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                if (entity.collected) {
                    
                    onDeleteCollectionDistrict(entity, position);
                } else {
                    
                    onAddCollectionDistrict(entity, position, true);
                }
            } else {
                
                loginType = LOGIN_TYPE_HOUSE_COLLECTION;
                LoginResultManager.getInstance().goToHalfLogin(XQListActivity.this, this, "", "");
            }
        } else {
            // Any other tap logs a statistic (type "1" marks a recommended community, set when the
            // search came back empty) and opens the detail screen. It then marks the row as viewed
            // and redraws it.
            Map<String, String> statisticsMap = new HashMap<>();
            statisticsMap.put("comId", String.valueOf(entity.id));
            statisticsMap.put("position", String.valueOf(position));
            statisticsMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance())+"");
            statisticsMap.put("type", entity.isRecommendXQ?"1":"0");
            StatisticUtil.onSpecialEvent("ACommunityList005", statisticsMap);
            Bundle bundle = new Bundle();
            bundle.putString("comId", String.valueOf(entity.id));
            bundle.putParcelable("XqEntity", mDistrictList.get(position));
            IntentUtil.gotoActivity(XQListActivity.this, XQDetailsActivity.class, bundle);
            entity.isLook = true;
            mAdapter.notifyItemChanged(position);
        }
    }

    @Subscribe
    public void onEvent(FilterHouseEvent filterHouseEvent) {

        if (filterHouseEvent.houseType != null && filterHouseEvent.houseType == HouseSourceType.XQ) {
            if (!isStop)
                getDistricthouseData(filterHouseEvent);
        }
    }

    @Subscribe
    public void onEvent(MyCollection myCollection) {
        if (currentPosition < 0 || currentPosition >= mAdapter.getmList().size()
                || mAdapter.getmList().get(currentPosition) != currentEntity || currentEntity == null) {
            return;
        }
        ((XQEntity) mAdapter.getmList().get(currentPosition)).collected = !((XQEntity) mAdapter.getmList().get(currentPosition)).collected;
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Pages are 20 items. A refresh resets pageNo to 1 and load-more increments it. userId is
     * added only when logged in, so that collected flags can be reported for that user.
     */
    protected void getDistrictData(boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "20");
        if(UserInfoUtil.isLogin(BaseApplication.getInstance())){
            mPostArgumentMap.put("userId",UserInfoUtil.getId(BaseApplication.getInstance()) + "");
        }
        Util.request("/stewardnew/community/queryList", mPostArgumentMap, new CommonResultCallback<XQResult>(XQResult.class) {
            @Override
            public void onResult(XQResult result) {
                // Responses arriving after the activity is finishing are dropped.
                if (isFinishing()) {
                    return;
                }
                if (isRefresh) {
                    if(skeletonScreen != null){
                        skeletonScreen.hide();
                    }
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                onNormal();
                // On success with data, a non-empty page fills daList. An empty first page
                // switches to recommended communities, or to the empty state when there are none.
                // An empty load-more page adds nothing.
                if (result != null && result.success) {
                    if (result.data != null) {
                        List<Object> daList = new ArrayList<>();
                        if (result.data.communities != null && result.data.communities.data != null && result.data.communities.data.size() > 0) {
                            // The search statistic is logged once per keyword search, on page 1
                            // only.
                            if (mPostArgumentMap.containsKey("keyword") && isRefresh) {
                                Map<String, String> map = new HashMap<>();
                                map.put("searchKey", mPostArgumentMap.get("keyword"));
                                map.put("number", result.data.communities.totalRecord + "");
                                StatisticUtil.onSpecialEvent("ACommunityList002", map);
                            }
                            if (isRefresh && result.data.communities.totalRecord > 0) {
                                CommonUtils.toast(mContext, "共找到" + result.data.communities.totalRecord + "个小区", 2, 300);
                            }
                            mSrfHouse.setVisibility(View.VISIBLE);
                            // A non-empty page hides the error container. The filter bar is shown
                            // only when no banner is shown, because setBannerView hides the bar
                            // while the banner is shown.
                            if (errorViewUtil != null) {
                                if (mStvSelect != null && !isShowBanner) {
                                    mStvSelect.setVisibility(View.VISIBLE);
                                }
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.GONE);
                                }
                                if (errorViewUtil != null) {
                                    errorViewUtil.onUpdateView(-1);
                                }
                            }
                            // On page 1, the banner row goes first, ahead of the communities, when
                            // setBannerView agrees.
                            if (isRefresh && setBannerView(isRefresh)) {
                                daList.add(getTopBannerList());
                            }
                            daList.addAll(result.data.communities.data);
                        } else {
                            if (isRefresh) {
                                mRvHouse.setHasLoadMore(false);
                                onNotSearchData();
                                //推荐数据
                                if (result.data.hotCommunities != null && result.data.hotCommunities.size() > 0) {
                                    // Recommended communities are flagged so that the click
                                    // statistic can report them with type "1".
                                    for (XQEntity entity : result.data.hotCommunities) {
                                        entity.isRecommendXQ = true;
                                    }
                                    // Row order on an empty search: banner if any, agent card if
                                    // any, the no-result header, then the recommended communities.
                                    if (setBannerView(true)) {
                                        daList.add(getTopBannerList());
                                    }
                                    if (result.data.recommendedAgent != null) {
                                        daList.add(result.data.recommendedAgent);
                                    }
                                    daList.add(new XQListNoDataEntity());
                                    daList.addAll(result.data.hotCommunities);

                                } else {
                                    mRvHouse.setNoLoadMoreHideView(true);
                                    if (mStvSelect != null) {
                                        mStvSelect.setVisibility(View.VISIBLE);
                                    }
                                    if (frameLayout != null) {
                                        frameLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (errorViewUtil != null) {
                                        // isScreen or isSearch means filters or a keyword produced
                                        // the empty result, so a different message is shown than
                                        // for a plain empty list.
                                        if (isScreen || isSearch) {
                                            errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                                            errorViewUtil.onUpdateView(3);
                                        } else {
                                            errorViewUtil.setShowInfo(R.mipmap.none_search, "没有找到小区，换个条件试试");
                                            errorViewUtil.onUpdateView(3);
                                        }
                                    }
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                            }
                        }
                        // daList is empty for an empty load-more page.
                        mAdapter.addAllItem(daList, isRefresh);
                        // After a refresh, waits 500 ms before scrolling to the top. When the
                        // banner is shown, it also slides the header back into view if the banner
                        // has items, and redraws the whole list.
                        if (isRefresh && layoutManager != null) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isShowBanner && isRefresh) {
                                        if (getTopBannerList().getTopBannerList().size() > 0) {
                                            onSlideTop();
                                        }
                                    }
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPosition(0);
                                    }
                                    if (isRefresh && isShowBanner) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, 500);
                        }

                    } else if (isRefresh) {
                        onNotSearchData();
                        if (mStvSelect != null) {
                            mStvSelect.setVisibility(View.VISIBLE);
                        }
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo(R.mipmap.none_search, "没有找到小区，换个条件试试");
                            errorViewUtil.onUpdateView(3);
                        }
                        mSrfHouse.setVisibility(View.GONE);
                    }
                    // Load-more is re-enabled and then turned off once the last page is reached.
                    // Example: totalPage 3 and pageNo 3 gives 3 >= 3, so no more loading. Without
                    // communities data, the load-more is only marked complete.
                    mRvHouse.setHasLoadMore(true);
                    if (result.data != null && result.data.communities != null && pageNo >= result.data.communities.totalPage) {
                        mRvHouse.setHasLoadMore(false);
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {
                    // A failed result on load-more undoes the pageNo increment, so a retry asks
                    // for the same page again.
                    if (!isRefresh) {
                        pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                    }
                    try {
                        // Items already on screen keep showing, with a toast; an empty list
                        // switches to error state 2.
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else {
                            onNotSearchData();
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    } catch (Exception e) {

                    }
                }
                // isScreen applies to one response only; it is reset here, and
                // getDistricthouseData or the header click sets it again.
                isScreen = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (isRefresh) {
                    if(skeletonScreen != null){
                        skeletonScreen.hide();
                    }
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (isRefresh) {
                    onNotSearchData();
                    if (errorViewUtil != null) {
                        if (mSrfHouse != null) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (mStvSelect != null && !isScreen) {
                            mStvSelect.setVisibility(View.GONE);
                        }
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        errorViewUtil.onUpdateView(2);
                    }
                } else {
                    // On load-more, the fail UI is shown only when the device is offline.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }
                // Rolls back the load-more page increment, so the next load-more asks for the same
                // page.
                if (mSrfHouse != null && !isRefresh) {
                    pageNo--;
                }
                // Both flags are cleared after an error, so the next empty result shows the plain
                // message unless a new search sets them again.
                isScreen = false;
                isSearch = false;
            }

        });
    }

    protected void getDistricthouseData(FilterHouseEvent filterHouseEvent) {
        // The parameters are rewritten even when offline, but a request, with isScreen set, starts
        // only when the network is available.
        setPostArgumentMap(filterHouseEvent);
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
             // The statistic gets a copy of the parameters, so later changes to mPostArgumentMap
             // do not affect the logged values.
             Map<String, String> map=new HashMap<>();
             map.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ACommunityList004",map);
            getDistrictData(true);
        }
    }

    private void setPostArgumentMap(FilterHouseEvent event) {
        // An empty keyword clears it from both the request map and mFilterEvent, and restores the
        // hint title.
        if (!TextUtils.isEmpty(event.keyword)) {
            mTvHouseListSearchTag.setText(event.keyword);
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
        } else {
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("请输入小区名称");
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        // An empty schoolId removes it from the map and resets mFilterEvent.schoolId to an empty
        // string.
        if (!TextUtils.isEmpty(event.schoolId)) {
            mPostArgumentMap.put("schoolId", event.schoolId);
            mFilterEvent.schoolId = event.schoolId;
        }else {
            mPostArgumentMap.remove("schoolId");
            mFilterEvent.schoolId="";
        }
        // Area and subway filters exclude each other. The subway steps run after the area steps,
        // so when both areaCode and subWayId are set, the subway keys remain and areaCode and
        // morePlaceCode are removed.
        if (!TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.put("areaCode", event.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("moreSubwayStationId");
        } else {
            mPostArgumentMap.remove("areaCode");
        }
        if (!TextUtils.isEmpty(event.placeCodes)) {
            mPostArgumentMap.put("morePlaceCode", event.placeCodes);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("moreSubwayStationId");
        } else {
            mPostArgumentMap.remove("morePlaceCode");
        }

        if (!TextUtils.isEmpty(event.subWayId)) {
            mPostArgumentMap.put("subwayLineId", event.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("morePlaceCode");
        } else {
            // moreSubwayStationId is also removed here when there is no subway line, even before
            // the station step below checks it.
            mPostArgumentMap.remove("moreSubwayStationId");
        }

        if (!TextUtils.isEmpty(event.subStationIds)) {
            mPostArgumentMap.put("moreSubwayStationId", event.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("morePlaceCode");
        } else {
            mPostArgumentMap.remove("moreSubwayStationId");
        }
        // With neither areaCode nor subWayId set, all four location keys are dropped, so
        // placeCodes or subStationIds alone send no location filter.
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("morePlaceCode");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("moreSubwayStationId");
        }

        // Price tags containing "@" take priority over a numeric range. Otherwise a non-zero start
        // or end is sent as Double text; for example, 2 and 5 become "2.0" and "5.0". Otherwise
        // all price keys are removed, including tags without "@".
        if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains(("@"))) {
            mPostArgumentMap.put("priceTags", event.priceTags);
            mPostArgumentMap.remove("avgPriceStart");
            mPostArgumentMap.remove("avgPriceEnd");
        } else if (event.priceStart != 0 || event.priceEnd != 0) {
            mPostArgumentMap.put("avgPriceStart", Double.toString(event.priceStart));
            mPostArgumentMap.put("avgPriceEnd", Double.toString(event.priceEnd));
            mPostArgumentMap.remove("priceTags");
        } else if (event.priceStart == 0 && event.priceEnd == 0) {
            mPostArgumentMap.remove("avgPriceStart");
            mPostArgumentMap.remove("avgPriceEnd");
            mPostArgumentMap.remove("priceTags");
        }

        if (!TextUtils.isEmpty(event.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", event.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        if (!TextUtils.isEmpty(event.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", event.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
        if (!TextUtils.isEmpty(event.tagsAnd)) {
            mPostArgumentMap.put("tags", event.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        // A sort value of 0 sends no sortAvgPrice, so the server's default order applies.
        if (event.sort == 0) {
            mPostArgumentMap.remove("sortAvgPrice");
        } else {
            mPostArgumentMap.put("sortAvgPrice", String.valueOf(event.sort));
        }
    }

    //判断是否显示广告条
    private boolean setBannerView(boolean isRefresh) {
        // Returns true only on a refresh with the banner enabled and at least one banner item. In
        // that case it stretches the content container to fill its parent (-1 is MATCH_PARENT),
        // hides the filter bar and calls onHintBar. Otherwise it stops the banner's sliding and
        // returns false, and no banner row is added.
        if (isShowBanner && isRefresh && getTopBannerList().getTopBannerList().size() > 0) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            findViewById(R.id.base_house_list_fl_cont).setLayoutParams(layoutParams);
            mStvSelect.setVisibility(View.GONE);
            onHintBar();
            return true;
        } else {
            if (bannerView != null) {
                bannerView.stopSliding();
            }
            return false;
        }
    }


    /**
     * isLoginCollect true means a direct tap while logged in: on success the row is marked
     * collected locally and nothing is reloaded. False means the add came after a login: the row
     * is not touched, and page 1 is reloaded so that the flags come from the server.
     */
    private void onAddCollectionDistrict(final XQEntity entity, final int position, final boolean isLoginCollect) {
        Map<String, String> map = new HashMap<>();
        map.put("comId", entity.id + "");
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        Util.request("/stewardnew/collection/saveCommunityCollection", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    if (isLoginCollect) {
                        entity.collected = true;
                        mAdapter.notifyItemChanged(position);
                    }
                    CommonUtils.toast(BaseApplication.getInstance(), "关注成功", 1);
                } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                    CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                }
                if (!isLoginCollect) {
                    // The post-login reload waits one second and is skipped if the activity is
                    // finishing by then.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                getDistrictData(true);
                            }
                        }
                    }, 1000);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                // After a login-triggered add fails, page 1 is still reloaded so the list reflects
                // the logged-in state.
                if (!isLoginCollect) {
                    getDistrictData(true);
                }
            }
        });
    }

    /**
     * Clears the collected flag only after the server confirms; a failure leaves the row as it was
     * and shows errorMsg when the server sent one.
     */
    private void onDeleteCollectionDistrict(final XQEntity entity, final int position) {
        Map<String, String> map = new HashMap<>();
        map.put("comId", entity.id + "");
        map.put("mobile", UserInfoUtil.getPhone(XQListActivity.this));
        Util.request("/stewardnew/collection/deleteCommunityCollection", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    entity.collected = false;
                    mAdapter.notifyItemChanged(position);
                } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                    CommonUtils.toast(XQListActivity.this, result.errorMsg, 2);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
            }
        });
    }

    /**
     * Acts only when the login was started from a collect tap, and resumes with the entity and
     * position saved by onItemClick.
     */
    public void loginSuccess() {
        if (loginType == LOGIN_TYPE_HOUSE_COLLECTION) {
            onQueryIsAttentionDistrict(currentEntity, currentPosition);
        }
    }

    /**
     * 查询小区收藏状态
     */
    private void onQueryIsAttentionDistrict(final XQEntity entity, final int position) {
        // After login, asks the server whether the community is already collected. If it is not,
        // it adds it, and that path reloads. In every other case, including errors, page 1 is
        // reloaded, now with userId, so each row's collected flag matches the server. A
        // non-positive id is sent as an empty comId.
        Map<String, String> map = new HashMap<String, String>();
        map.put("comId", entity.id <= 0 ? "" : String.valueOf(entity.id));

        map.put("mobile", TextUtils.isEmpty(UserInfoUtil.getPhone(XQListActivity.this)) ? "" : UserInfoUtil.getPhone(XQListActivity.this));
        Util.request("/stewardnew/collection/queryCommunityWhetherCollected", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {
            @Override
            public void onResult(AttentionDistrictResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    
                    if (result.data != null) {
                        if (!result.data.collected) {
                            onAddCollectionDistrict(entity, position, false);
                            return;
                        }
                    }
                } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                    CommonUtils.toast(XQListActivity.this, result.errorMsg, 2);
                }
                getDistrictData(true);
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                getDistrictData(true);
            }
        });
    }

    @Override
    public void onViewClick(View view) {

    }

    /**
     * Handles the agent card's two buttons: the message button opens a chat with a greeting naming
     * the agent's service area, and the phone button calls the agent with its main, extension and
     * mobile numbers. Both log a statistic with the agent's workerNo; clicks on other views and a
     * null agent are ignored.
     */
    class MyXqOnItemClickListener implements XqListAgentViewHolderBinder.XqAgentOnItemClickListener {
        @Override
        public void onViewClick(View view, AgentEntity entity) {
            if (entity == null) return;
            if (view.getId() == R.id.agent_msg) {
                Map<String, String> statisticsMap = new HashMap<>();
                statisticsMap.put("workerNo", entity.workerNo);
                statisticsMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance())+"");
                StatisticUtil.onSpecialEvent("A01420544", statisticsMap);
                String msg = String.format("你好，我想了解一下%s的房子",entity.serviceArea);
                chatXQAgent(entity,null, msg);
            } else if (view.getId() == R.id.agent_tel) {
                Map<String, String> statisticsMap = new HashMap<>();
                statisticsMap.put("workerNo", entity.workerNo);
                statisticsMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance())+"");
                StatisticUtil.onSpecialEvent("A19735552", statisticsMap);
                CommonUtils.onCallAgentPhone(XQListActivity.this, entity.mainNum, entity.extNum, entity.mobile,entity.mainExtNum);
            }
        }
    }

    /**
     * Holds the shared bannerView; itemView must be a BannerView, because it is cast directly. It
     * gets a fixed id and is filled with the banner items current when the holder is created;
     * later binds only refresh its filter UI.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(getTopBannerList().getTopBannerList());
        }
    }
}
