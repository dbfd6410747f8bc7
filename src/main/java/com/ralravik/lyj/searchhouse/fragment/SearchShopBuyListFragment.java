/*
 * Shows a paged list of second-hand listings, limited by fixed query values to one property type,
 * and reloads it whenever the search conditions change. initData copies the fragment arguments
 * into mPostArgumentMap and mFilterEvent, then starts the first load. Filter changes arrive as
 * EventBus events: FilterHouseEvent goes through getEsfHouseData, and ShopXZLHouseSearchEvent is
 * handled directly. Both paths rebuild the request map from the event with setPostArgumentMap and
 * then call getEsfData(true). getEsfData owns paging through pageNo and switches between the list,
 * the error overlay and the load-more footer depending on the response. The filter panels, the
 * adapter binder and the statistics calls all read the same mFilterEvent and mPostArgumentMap, so
 * a request always reflects whatever was written into them last.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.ZfConditionEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseActivity;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.ConfigESFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.event.ShopXZLHouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 二手房列表页
 */
public class SearchShopBuyListFragment extends BaseSearchHouseFragment implements OnItemClickListener {

    /**
     * Created lazily in setAdapter over mEsfList. getEsfData fills it through addAllItem,
     * replacing the contents on refresh and appending on load-more, and onItemClick reads the
     * clicked item back from it.
     */
    private CommonListAdapter mAdapter;
    /**
     * Renders ESFEntity rows. After every response it is handed the current filter and a JSON
     * snapshot of the request map, and onItemClick reads its browse record ids.
     */
    private ConfigESFListViewHolderBinder mESFListViewHolderBinder;
    /**
     * Error overlay drawn inside frameLayout. It is created in initData and cleared in onDestroy,
     * which is why the network callbacks check it for null before using it.
     */
    private ErrorViewUtil errorViewUtil = null;
    private List mEsfList = new ArrayList();
    /**
     * Stays true until getEsfData runs for the first time. onHiddenChanged uses it to start the
     * initial load when the fragment is first shown.
     */
    private boolean isFirstQuery = true;//当前页面是否或值显示过

    /**
     * The bundle is read in getIntentData under the keys isEsfListTo, keyword, comId, schoolId,
     * subWayId, subStationId, city, area, place and recentDeploy.
     */
    public static SearchShopBuyListFragment newInstance(Bundle bundle) {
        SearchShopBuyListFragment esHouseListFragment = new SearchShopBuyListFragment();
        esHouseListFragment.setArguments(bundle);
        return esHouseListFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subscriber is registered before the base view is built. The guard matters because
        // greenrobot EventBus throws if the same subscriber registers twice, which would happen
        // when the view is recreated for the same instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Unregistering happens in onDestroy, not onDestroyView. Events can therefore still arrive
        // while the view is detached, which is why the handlers check getActivity() first.
        EventBus.getDefault().unregister(this);
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    @Override
    protected HouseSourceType setHouseType() {
        // Besides returning the source type, this sets the base-class field shopxzlType to 2 as a
        // side effect.
        shopxzlType = 2;
        return HouseSourceType.ESF;
    }

    @Override
    protected void saveZfConditions() {
        /* 保存当前二手条件 */
        ZfConditionEntity conditionEntity = new ZfConditionEntity();
        // The key combines a fixed prefix with the current city number, so saved conditions are
        // kept per city. insertOrReplaceInTx overwrites a row that has the same key.
        conditionEntity.setConditionType("esf" + AppSettingUtil.getCityNo(getActivity()));
        conditionEntity.setConditionJson(JSON.toJSONString(mFilterEvent));
        BaseApplication.getInstance().getDaoSession().getZfConditionEntityDao().insertOrReplaceInTx(conditionEntity);
    }

    @Override
    protected void initData() {
        // The arguments must be copied into mPostArgumentMap and mFilterEvent before anything
        // else, so that every request below already carries them. Pull-to-refresh starts disabled.
        getIntentData();
        mSrfHouse.setEnabled(false);
        // Retry handler for the error overlay. With a network, it reopens the overlay frame and
        // reloads. When arguments exist, it re-applies the filter for the home-menu entry and then
        // calls getEsfHouseData. Without arguments, it requests page 1 directly. Without a
        // network, it shows overlay state 0 again.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (getArguments() != null) {
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.ESF,true);
                        }
                        getEsfHouseData(mFilterEvent);
                    } else {
                        getEsfData(true);
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // The first load runs only when the base fields form is empty and isMapFrom is false. A
        // home-menu entry goes through getEsfHouseData, which also marks the request as a filter
        // change. Any other entry rebuilds the map from mFilterEvent and requests page 1
        // immediately.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    getEsfHouseData(mFilterEvent);
                } else {
                    setPostArgumentMap(mFilterEvent);
                    // Runs 700 ms later on mHandler, after the request has already started. It
                    // casts child 0 of mVfSelectInfo to TwoDistrictView, which depends on
                    // setSearchView adding the district panel first.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //刷新二级条件
                            onFindArea(mFilterEvent.areaCode, mFilterEvent);
                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    }, 700);
                    getEsfData(true);
                }
            }
        } else {
            // When offline at start, the list and the filter bar are hidden and only the error
            // overlay is shown in state 0.
            if (errorViewUtil != null) {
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
            }
        }
        // Each load-more triggers getEsfData(false), which moves pageNo forward by one before
        // sending.
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getEsfData(false);
            }
        });
    }

    /**
     * Copies each non-empty argument into both the request map and mFilterEvent. comId and
     * schoolId each remove keyword from the map, but mFilterEvent.keyword is left as it is.
     * Example: keyword "x" with comId "5" gives a map holding only comId, while
     * mFilterEvent.keyword is still "x" and isSearch is true.
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getArguments().getBoolean("isEsfListTo", false);
        if (!TextUtils.isEmpty(getArguments().getString("keyword"))) {
            mPostArgumentMap.put("keyword", getArguments().getString("keyword"));
            mFilterEvent.keyword = getArguments().getString("keyword");
            isSearch = true;//已搜索title
        }else{
            isSearch = false;
        }
        if (!TextUtils.isEmpty(getArguments().getString("comId"))) {
            mPostArgumentMap.put("comId", getArguments().getString("comId"));
            mFilterEvent.comId = getArguments().getString("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("keyword");
        }
        // This block runs after the comId block, so when both ids are given, schoolId wins in the
        // map while mFilterEvent.comId stays set.
        if (!TextUtils.isEmpty(getArguments().getString("schoolId"))) {
            mPostArgumentMap.put("schoolId", getArguments().getString("schoolId"));
            mFilterEvent.schoolId = getArguments().getString("schoolId");
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(getArguments().getString("subWayId"))) {//地铁id
            mPostArgumentMap.put("subwayLineId", getArguments().getString("subWayId"));
            mFilterEvent.subWayId = getArguments().getString("subWayId");
        }
        if (!TextUtils.isEmpty(getArguments().getString("subStationId"))) {//地铁站id
            mPostArgumentMap.put("subwayStationIdOr", getArguments().getString("subStationId"));
            mFilterEvent.subStationIds = getArguments().getString("subStationId");
        }
        // The map's cityCode is replaced by the app setting in every getEsfData call, so a city
        // argument only lasts in mFilterEvent.cityCode.
        if (!TextUtils.isEmpty(getArguments().getString("city"))) {//城市code
            mPostArgumentMap.put("cityCode", getArguments().getString("city"));
            mFilterEvent.cityCode = getArguments().getString("city");
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));//城市code
        }
        if (!TextUtils.isEmpty(getArguments().getString("area"))) {//区域code
            mPostArgumentMap.put("areaCode", getArguments().getString("area"));
            mFilterEvent.areaCode = getArguments().getString("area");
        }
        // The place argument is stored in both placeCode and placeCodes, and setPostArgumentMap
        // reads placeCodes.
        if (!TextUtils.isEmpty(getArguments().getString("place"))) {//板块code
            mPostArgumentMap.put("placeCodeOr", getArguments().getString("place"));
            mFilterEvent.placeCode = getArguments().getString("place");
            mFilterEvent.placeCodes = getArguments().getString("place");
        }
        // recentDeploy comes only from the arguments. onEvent for ShopXZLHouseSearchEvent removes
        // it, so it lasts only until the first keyword search.
        if (!TextUtils.isEmpty(getArguments().getString("recentDeploy"))) {
            mPostArgumentMap.put("recentDeploy", getArguments().getString("recentDeploy"));
        }
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {//手机号码
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
    }

    /**
     * Paging example: pages 1 and 2 are loaded and a load-more sends pageNo 3. If that fails, both
     * callbacks step pageNo back to 2, so the next scroll asks for page 3 again.
     */
    protected void getEsfData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo += 1;
        }

        if (isSunPan) {//阳盘
            mPostArgumentMap.put("isSunPan", "1");
        } else {
            mPostArgumentMap.put("isSunPan", "0");//阴盘
        }
        // The fixed values below are put again on every request, so they are always present
        // whatever setPostArgumentMap removed earlier.
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));//城市code
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        // The page size is fixed at 30. The server's totalPage is compared against pageNo to
        // decide whether more pages exist.
        mPostArgumentMap.put("pageSize", "30");
        // The uuid comes from the statistics agent's ssid header, or is an empty string when that
        // header is empty.
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        mPostArgumentMap.put("includeFrontImage", "1");
        //商铺参数
        mPostArgumentMap.put("propertyTypes", "4");
        mPostArgumentMap.put("listQuery", "1");
        mPostArgumentMap.put("starHouseQuery", "1");

        mPostArgumentMap.put("tgLocationKey", "app_esf_list");

        // The flag is cleared as soon as a request is attempted, whether or not it succeeds, so
        // onHiddenChanged no longer starts a load after that.
        if (isFirstQuery) {
            isFirstQuery = false;
        }
        Util.request("/stewardnew/esf/queryEsfShopList", mPostArgumentMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult result) {
                // A response is ignored once the host activity is gone or finishing, because the
                // views below would no longer be valid.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The skeleton is hidden only by a refresh response and is then set to null,
                    // so it is hidden once.
                    if (isRefresh && skeletonScreen != null) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                    if (mESFListViewHolderBinder != null) {
                        mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                    }
                    if (isRefresh && errorViewUtil != null) {
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onUpdateView(-1);
                    }
                    // Load-more is re-armed before the result is checked. The totalPage test
                    // further down turns it off again when the last page has been reached.
                    mRvHouse.setHasLoadMore(true);//保证leftItem上划到底部，数据不满一页的情况下检测是否有更多数据
                    isHasMore = true;
                    // This branch runs when the server reports success. A null result or success
                    // false goes to the else branch at the end.
                    if (result != null && result.success) {
                        if (errorViewUtil != null) {
                            if (frameLayout.getVisibility() == View.VISIBLE) {
                                frameLayout.setVisibility(View.GONE);
                            }
                            errorViewUtil.onCloseLoading();
                        }
                        if (mSrfHouse != null) {
                            mSrfHouse.setVisibility(View.VISIBLE);
                        }
                        // If the payload is missing, totalPage stays 0, so pageNo >= totalPage
                        // holds and load-more is switched off.
                        int totalPage = 0;
                        if (result.data != null && result.data.esfs != null && result.data.esfs.data != null) {
                            // The server may return a location. A community id takes precedence.
                            // Otherwise the area code, and the place code if present, are adopted
                            // into mFilterEvent, and the district panel is redrawn to match.
                            if (TextUtil.isValidate(result.data.comId)) {
                                mFilterEvent.comId = result.data.comId;
                            } else if (TextUtil.isValidate(result.data.areaCode)) {//二级定位
                                mFilterEvent.areaCode = result.data.areaCode;
                                if (TextUtil.isValidate(result.data.placeCode)) {
                                    mFilterEvent.placeCode = result.data.placeCode;
                                }
                                onFindArea(result.data.areaCode, mFilterEvent);
                                ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                            }
                            totalPage = result.data.esfs.totalPage;
                            // The result-count toast appears only on a refresh, while the fragment
                            // is not hidden, and only when there is at least one record.
                            if (isRefresh && !isHidden && result.data.esfs.totalRecord > 0) {
                                CommonUtils.toast(getActivity(), "共找到" + result.data.esfs.totalRecord + "套房源", 2, 300);
                            }
                            // An empty first page clears the adapter, hides the list, shows the
                            // no-data view and disables pull-to-refresh.
                            if (result.data.esfs.data.size() == 0 && isRefresh) {
                                mAdapter.addAllItem(result.data.esfs.data, isRefresh);
                                // isScreen is set by getEsfHouseData, so the filter bar stays
                                // visible after a filter change that found nothing. It is hidden
                                // only when another kind of load comes back empty.
                                if (errorViewUtil != null && mStvSelect != null && !isScreen) {
                                    mStvSelect.setVisibility(View.GONE);
                                }
                                if (mSrfHouse != null) {
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                if (errorViewUtil != null) {
                                    errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                                mSrfHouse.setEnabled(false);
                            } else {
                                if (mSrfHouse != null) {
                                    mSrfHouse.setVisibility(View.VISIBLE);
                                }
                                mAdapter.addAllItem(result.data.esfs.data, isRefresh);
                            }
                            // Scrolling to the top is posted with a 50 ms delay. The null check is
                            // repeated inside because layoutManager may change before the runnable
                            // runs.
                            if (isRefresh && layoutManager != null) {//refresh数据回到顶部
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (layoutManager != null) {
                                            layoutManager.scrollToPosition(0);
                                        }
                                    }
                                }, 50);
                            }

                        } else {
                            // A success response with no listing payload is treated like an empty
                            // first page. On load-more, it only reaches the totalPage check with
                            // totalPage 0, which stops further paging.
                            if (isRefresh) {
                                if (errorViewUtil != null && mStvSelect != null && !isScreen) {
                                    mStvSelect.setVisibility(View.GONE);
                                }
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                if (mSrfHouse != null) {
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                                if (errorViewUtil != null) {
                                    errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                                //横滑展开一键找房数据
                                EventBus.getDefault().post("cusmore_detail_zhankai");
                            }
                        }
                        // Example: with totalPage 3, pageNo 3 disables load-more, while pageNo 2
                        // only ends the current load-more and keeps paging on.
                        if (pageNo >= totalPage) {
                            mRvHouse.setHasLoadMore(false);//所有的item显示完毕没有数据了取消滑动监听
                            isHasMore = false;
                        } else {
                            mRvHouse.onLoadMoreComplete();
                        }
                    } else {
                        // A failed load-more gives back the page it had reserved and shows the
                        // footer's failure UI, with load-more kept on so the user can retry.
                        if (!isRefresh) {//加载更多失败，当前页码reduce1
                            pageNo--;
                            mRvHouse.setHasLoadMore(true);//保证leftItem上划到底部，数据不满一页的情况下检测是否有更多数据
                            mRvHouse.showFailUI();
                            isHasMore = true;
                        }
                        // If rows are already on screen, a toast is enough. Otherwise the
                        // full-screen error state 2 replaces the list. Exceptions are swallowed
                        // because getString throws when the fragment is no longer attached.
                        try {
                            if (mAdapter.getItemCount() > 0) {//加载过数据
                                CommonUtils.toast(getActivity(), getString(R.string.str_server_error), 2);
                            } else {
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                if (mSrfHouse != null) {
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                                if (errorViewUtil != null) {
                                    errorViewUtil.onUpdateView(2);
                                }

                            }
                        } catch (Exception e) {

                        }

                    }
                    // isScreen is reset after every response, so only the response to a
                    // filter-triggered request sees it as true.
                    isScreen = false;
                    EventBus.getDefault().post("cusmore_detail_gundong");
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (isRefresh && skeletonScreen != null) {
                        skeletonScreen.hide();
                        skeletonScreen = null;
                    }
                    if (mESFListViewHolderBinder != null) {
                        mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                    }
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(2);
                    }
                    if (isRefresh) {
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
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    } else {//加载更多时出错
                        // The list's fail footer appears only when CommonUtils.isNetWorkAvailable()
                        // returns false.
                        if (!CommonUtils.isNetWorkAvailable()) {
                            mRvHouse.showFailUI();
                        }
                    }
                    // Only a load-more had increased pageNo, so only a load-more steps it back.
                    // Unlike onResult, this path also clears isSearch.
                    if (mRvHouse != null && !isRefresh) {//之前页码+1了,现在-1
                        pageNo--;
                    }
                    isScreen = false;
                    isSearch = false;

                    EventBus.getDefault().post("cusmore_detail_gundong");
                }
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter and binder are created once and reused. register is called on every
        // invocation, mapping ESFEntity items to the binder.
        if (mAdapter == null)
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mEsfList);
        if (mESFListViewHolderBinder == null) {
            mESFListViewHolderBinder = new ConfigESFListViewHolderBinder(getActivity(), this, 11, 2);
            mESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            NewHomeInfoEntity homeInfoEntity = MMKVUtil.decodeHomeBasic();
            // The switch for showing the bargaining element comes from the cached home settings.
            // When the key is present, "1" shows it and any other value hides it. When the key is
            // absent, the binder keeps its default.
            if (homeInfoEntity != null && homeInfoEntity.getEsfListSwitchs() != null) {
                Map<String, String> esfListSwitchs = homeInfoEntity.getEsfListSwitchs();
                if (esfListSwitchs.containsKey("findhouse_yijia")) {//根据数据开关判断是否展示议价
                    boolean isShowYiJia = "1".equals(esfListSwitchs.get("findhouse_yijia"));
                    mESFListViewHolderBinder.setShowYiJia(isShowYiJia);
                }
            }
        }
        mAdapter.register(ESFEntity.class, mESFListViewHolderBinder);
        return mAdapter;
    }

    @Override
    protected void setSearchView() {
        // Five panels are added below in the same order as these tab labels, so child indexes are
        // 0 district, 1 price, 2 room type, 3 more and 4 sort. Other methods cast getChildAt(0)
        // and getChildAt(4), so this order must not change.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);
        //初始化行政区
        TwoDistrictView twoDistrictView = new TwoDistrictView(getActivity(), mCityInfoList, mSubwayInfoList, 1, false, false);
        twoDistrictView.setRelevantView(mStvSelect, mVfSelectInfo);
        twoDistrictView.setShowBottomLayout(true);
        // Every panel receives the same mFilterEvent instance, so a selection in one panel is
        // visible to the others and to setPostArgumentMap.
        twoDistrictView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(twoDistrictView);
        //初始化价格
        PriceView priceView = new PriceView(getActivity(), 2, false);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);
        //初始化户型
        HuxingView huxingView = new HuxingView(getActivity(), false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        //初始化更多
        EsfMoreView esfMoreView = new EsfMoreView(getActivity());
        esfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        esfMoreView.setFilterHouseEvent(mFilterEvent);
        esfMoreView.showJsButton(true);
        esfMoreView.setShopXzl();
        mVfSelectInfo.addView(esfMoreView);
        //初始化排序
        SortView sortView = new SortView(getActivity(), 2);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);
        // A home-menu entry re-applies the filter here once the panels exist.
        if (isHomeMenuHouseListTo) {//是否首页跳转进来的,是则默认刷新条件
            onRefreshFilter(mFilterEvent, HouseSourceType.ESF,true);
        }
        // The tag is the host activity's simple class name. onEvent(FilterHouseEvent) acts only on
        // events that carry the same tag, so filter events from other screens are ignored.
        mFilterEvent.classTag = getActivity().getClass().getSimpleName();
    }

    @Override
    protected void loadDataComplete() {
        // Pushes the loaded city and subway lists into the district panel on the UI thread. For a
        // home-menu entry, it also redraws that panel from mFilterEvent. Exceptions are swallowed,
        // for example when child 0 is missing or is of another type.
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).updateData(mCityInfoList, mSubwayInfoList);
                        if (isHomeMenuHouseListTo) {
                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    } catch (Exception e) {

                    }

                }
            });
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored, and only ESFEntity items react to a click.
        if (position < 0) {
            return;
        }
        if (mAdapter.getmList().get(position) != null && mAdapter.getmList().get(position) instanceof ESFEntity) {
            ESFEntity esfEntity = (ESFEntity) mAdapter.getmList().get(position);
            if (esfEntity == null) return;
            //神策统计
            HashMap<String, String> sensorsMap = new HashMap<>();
            sensorsMap.put("fhId", String.valueOf(esfEntity.houseId));
            sensorsMap.put("position", String.valueOf(position));
            sensorsMap.put("adId", String.valueOf(esfEntity.tgId));
            sensorsMap.put("adType", esfEntity.tgType + "");
            sensorsMap.put("tgLocationId", esfEntity.tgLocationId + "");
            sensorsMap.put("cityCode", esfEntity.cityCode);
            sensorsMap.put("areaCode", TextUtils.isEmpty(mFilterEvent.areaCode) ? "" : mFilterEvent.areaCode);
            sensorsMap.put("placeCode", TextUtils.isEmpty(mFilterEvent.placeCodes) ? "" : mFilterEvent.placeCodes);
            // A price tag containing "@" is sent as it is. Otherwise the numeric range is
            // concatenated, for example priceStart 100.0 and priceEnd 200.0 give "100.0-200.0".
            if (!TextUtils.isEmpty(mFilterEvent.priceTags) && mFilterEvent.priceTags.contains("@")) {
                sensorsMap.put("price", mFilterEvent.priceTags);
            } else {
                sensorsMap.put("price", mFilterEvent.priceStart + "-" + mFilterEvent.priceEnd);
            }
            sensorsMap.put("room", TextUtils.isEmpty(mFilterEvent.roomsOr) ? "" : mFilterEvent.roomsOr);
            sensorsMap.put("searchKey", TextUtils.isEmpty(mFilterEvent.keyword) ? "" : mFilterEvent.keyword);
            sensorsMap.put("searchParams", JSON.toJSONString(mPostArgumentMap));
            sensorsMap.put("description", "二手房搜索结果页");
            sensorsMap.put("recommendReasons", TextUtil.isValidate(esfEntity.recommendReasons) ? esfEntity.recommendReasons : "");
            StatisticUtil.onSpecialEvent("ASoldList005", sensorsMap);
            //跳转详情页
            Bundle bundle = new Bundle();
            bundle.putString("houseId", String.valueOf(esfEntity.houseId));
            // The detail page receives house type 2, the same type number used for the
            // viewed-house record below.
            bundle.putString("houseType", String.valueOf(2));
            bundle.putString("tgId", String.valueOf(esfEntity.tgId));
            bundle.putString("tgWorkerId", esfEntity.tgWorkerId);
            bundle.putString("tgLocationId", esfEntity.tgLocationId);
            bundle.putString("tgType", String.valueOf(esfEntity.tgType));
            bundle.putParcelable("AndroidHouse", esfEntity);
            bundle.putString("browseRecordId", mESFListViewHolderBinder.getBrowseRecordIds());
            IntentUtil.gotoActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);
            //保存浏览房源
            SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(
                    Long.valueOf(esfEntity.houseId), Long.valueOf(System.currentTimeMillis()), JSON.toJSONString(esfEntity), Integer.valueOf(2)));
            esfEntity.isLook = true;
            mAdapter.notifyItemChanged(position);//更新当前条目的已看状态
        }
    }

    @Override
    public void onViewClick(View v) {
        // Only the button with id tv_esf_list_to_hfzj is handled here. Clicks from any other view
        // are ignored.
        if (v != null && v.getId() == R.id.tv_esf_list_to_hfzj) {
            toFHZJ(AppSettingUtil.getHFZJBtn(getActivity(), "haofangzhijian"));
        }
    }

    /**
     * isVisibleToUser is set in onResume and in onHiddenChanged, while isHidden changes only in
     * onHiddenChanged. Both gate FilterHouseEvent handling, and isHidden also suppresses the
     * result-count toast.
     */
    boolean isVisibleToUser = true;
    boolean isHidden = false;

    @Override
    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        isHidden = hidden;
        // When the fragment is first shown and no request has been made yet, it loads through
        // getEsfHouseData using the current mFilterEvent.
        if (!hidden) {
            if (isFirstQuery) {
                getEsfHouseData(mFilterEvent);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {//地图返回从无参构造函数过来
            return;
        }
        if (isVisibleToUser && !isHidden && getActivity() != null && !TextUtils.isEmpty(event.classTag)) {
            if (event.classTag.equals(getActivity().getClass().getSimpleName())) {
                getEsfHouseData(event);
                refreshTagGroup(event);
            }
        }
    }

    @Subscribe
    public void onEvent(ShopXZLHouseSearchEvent event) {
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) {//地图返回从无参构造函数过来
            return;
        }
        if (this.getActivity() != null && this.getActivity() instanceof ConfigShopHouseActivity) {
            return;
        }
        restSearchData(event, HouseSourceType.ESF);
        mPostArgumentMap.remove("recentDeploy");
        setPostArgumentMap(mFilterEvent);
        if (event != null) {
            if (!TextUtils.isEmpty(event.keyword)) {//添加搜索关键字
                mFilterEvent.keyword = event.keyword;
                mPostArgumentMap.put("keyword", event.keyword);
            } else {//搜索没关键词则删除
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
            }
            // When hosted by ConfigShopHouseResultActivity, the activity is told the final
            // keyword, which is empty when the event had none.
            if (getActivity()!=null&&getActivity() instanceof ConfigShopHouseResultActivity) {
                ((ConfigShopHouseResultActivity)getActivity()).setKeyword(mFilterEvent.keyword);
            }
            //添加搜索类型小区id
            if (!TextUtils.isEmpty(event.comId)) {
                mPostArgumentMap.put("comId", event.comId);
                mFilterEvent.comId = event.comId;
            } else {
                mPostArgumentMap.remove("comId");
                mFilterEvent.comId = "";
            }
            if (!TextUtils.isEmpty(event.schoolId)) {
                mPostArgumentMap.put("schoolId", event.schoolId);
                mFilterEvent.schoolId = event.schoolId;
            } else {
                mPostArgumentMap.remove("schoolId");
                mFilterEvent.schoolId = "";
            }
            // This reads event.placeCode, whereas setPostArgumentMap reads placeCodes. Subway
            // values are applied after area values, so they win. Example: areaCode "A" with
            // subwayLineId "L" leaves only subwayLineId in the map.
            if (!TextUtils.isEmpty(event.areaCode)) {
                mPostArgumentMap.put("areaCode", event.areaCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("areaCode");
            }
            if (!TextUtils.isEmpty(event.placeCode)) {
                mPostArgumentMap.put("placeCodeOr", event.placeCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("placeCodeOr");
            }
            if (!TextUtils.isEmpty(event.subwayLineId)) {//地铁
                mPostArgumentMap.put("subwayLineId", event.subwayLineId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayLineId");
            }
            if (!TextUtils.isEmpty(event.subwayStationId)) {//地铁站
                mPostArgumentMap.put("subwayStationIdOr", event.subwayStationId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayStationIdOr");
            }
        } else {
            // A null event clears the keyword, both ids and every location key from the request.
            mFilterEvent.keyword = "";
            //删除搜索类型小区id
            mFilterEvent.comId = "";
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("keyword");
            //地铁
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        }
        // Same gate as getEsfHouseData: page 1 is requested only when CommonUtils.isNetWorkAvailable()
        // returns true.
        if (CommonUtils.isNetWorkAvailable()) {
            isSearch = true;
            getEsfData(true);
        }
        // The tag group is refreshed whether or not a request was sent.
        refreshTagGroup(mFilterEvent);
    }

    /**
     * Applies a filter event, then reloads page 1. The request is sent only when
     * CommonUtils.isNetWorkAvailable() returns true; the sort view and tag group are refreshed either
     * way.
     */
    protected void getEsfHouseData(final FilterHouseEvent event) {
        // The map is rebuilt first, so the request below uses this event's conditions.
        setPostArgumentMap(event);
        //刷新排序
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    ((SortView) mVfSelectInfo.getChildAt(4)).setFilterHouseEvent(event);
                    refreshTagGroup(event);
                }
            }
        }, 700);
        if (CommonUtils.isNetWorkAvailable()) {
            // isScreen marks the request as a filter change, which onResult reads to keep the
            // filter bar visible when nothing is found. The statistics call gets a copy of the
            // map, so later edits to the map do not change the logged values.
            isScreen = true;
            HashMap<String, String> map = new HashMap<>();
            map.putAll(mPostArgumentMap);
            //神策统计
            StatisticUtil.onSpecialEvent("ASoldList004", map);
            getEsfData(true);
        }
    }


    /**
     * Turns a filter event into request parameters. Each condition is either put or removed, so
     * values from an earlier filter never linger. Only keyword, comId and schoolId are written
     * back into mFilterEvent. comId and schoolId each remove keyword from the map.
     */
    private void setPostArgumentMap(FilterHouseEvent event) {
        if (!TextUtils.isEmpty(event.keyword)) {//添加搜索关键字
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(event.comId)) {
            mFilterEvent.comId = event.comId;
            mPostArgumentMap.put("comId", event.comId);
            mPostArgumentMap.remove("keyword");
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }
        if (!TextUtils.isEmpty(event.schoolId)) {
            mFilterEvent.schoolId = event.schoolId;
            mPostArgumentMap.put("schoolId", event.schoolId);
            mPostArgumentMap.remove("keyword");
        } else {
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("schoolId");
        }
        // Location keys are settled in this order: area, place, radius, subway line, subway
        // station. Each later setting removes the keys that conflict with it.
        if (!TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.put("areaCode", event.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("areaCode");
        }
        if (!TextUtils.isEmpty(event.placeCodes)) {
            mPostArgumentMap.put("placeCodeOr", event.placeCodes);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("placeCodeOr");
        }
        //附近半径，不可与地铁和区域同时出现
        if (!TextUtils.isEmpty(event.radius)) {
            mPostArgumentMap.put("distance", event.radius);
            if (Consts.sCurrentLatLng != null) {
                mPostArgumentMap.put("latitude", String.valueOf(Consts.sCurrentLatLng.latitude));
                mPostArgumentMap.put("longitude", String.valueOf(Consts.sCurrentLatLng.longitude));//同时移除地铁和区域
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            }
        } else {
            mPostArgumentMap.remove("distance");
            mPostArgumentMap.remove("latitude");
            mPostArgumentMap.remove("longitude");
        }
        //subway
        if (!TextUtils.isEmpty(event.subWayId)) {//地铁线路id
            mPostArgumentMap.put("subwayLineId", event.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");//同时移除
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }
        if (!TextUtils.isEmpty(event.subStationIds)) {//地铁线路站
            mPostArgumentMap.put("subwayStationIdOr", event.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");//同时移除
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        //地铁和区域都为空时移除所有位置条件
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");//同时移除
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");//同时移除
        }
        // With a down-payment rate and pricePosition -1, the range keeps decimals, so 50 and 100
        // give "50.0-100.0". With any other pricePosition the range is dropped. Without a rate, an
        // "@" tag is sent as it is, or else the range is cast to int, so 50.9 and 100 give
        // "50-100".
        if (!TextUtils.isEmpty(event.firstRate)) {//首付比率
            mPostArgumentMap.put("firstRate", event.firstRate);
            if (event.pricePosition == -1) {
                if (event.priceStart != 0 || event.priceEnd != 0) {
                    mPostArgumentMap.put("priceTags", Double.toString(event.priceStart) + "-" + Double.toString(event.priceEnd));
                } else {
                    mPostArgumentMap.remove("priceTags");
                }
            } else {
                mPostArgumentMap.remove("priceTags");
            }
        } else {
            mPostArgumentMap.remove("firstRate");
            if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
                mPostArgumentMap.put("priceTags", event.priceTags);
            } else {
                if (event.priceStart != 0 || event.priceEnd != 0) {
                    mPostArgumentMap.put("priceTags", Integer.toString((int) event.priceStart) + "-" + Integer.toString((int) event.priceEnd));
                } else {
                    mPostArgumentMap.remove("priceTags");
                }
            }
        }
        if (!TextUtils.isEmpty(event.areaOr)) {
            mPostArgumentMap.put("areaTags", event.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        if (!TextUtils.isEmpty(event.roomsOr)) {
            mPostArgumentMap.put("rooms", event.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        if (!TextUtils.isEmpty(event.forwordsOr)) {
            mPostArgumentMap.put("forwards", event.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        if (!TextUtils.isEmpty(event.fitmentsOr)) {
            mPostArgumentMap.put("fitments", event.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        if (!TextUtils.isEmpty(event.tagsAnd)) {
            mPostArgumentMap.put("tags", event.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        if (!TextUtils.isEmpty(event.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", event.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        // "1" maps to hasElevator 1 and "2" maps to 0. An empty value or any value containing "@"
        // removes the key, and any other single value leaves the previous hasElevator as it was.
        if (!TextUtils.isEmpty(event.liftOr) && !event.liftOr.contains("@")) {
            if ("1".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }

        //商铺相关数据
        mPostArgumentMap.put("propertyTypes", "4");
        if (!TextUtils.isEmpty(event.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", event.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        if (!TextUtils.isEmpty(event.floors)) {
            mPostArgumentMap.put("floors", event.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        //是否排除(多选用@分割)
        if (!TextUtils.isEmpty(event.excludeOr)) {
            // Any value containing "@" becomes "1@2", a single "1" stays "1", and any other single
            // value becomes "2".
            if (event.excludeOr.contains("@")) {
                mPostArgumentMap.put("exclusion", "1@2");
            } else {
                if ("1".equals(event.excludeOr)) {
                    mPostArgumentMap.put("exclusion", "1");
                } else {
                    mPostArgumentMap.put("exclusion", "2");
                }

            }
        } else {
            mPostArgumentMap.remove("exclusion");
        }

        //处理排序
        if (event.sort == 0) {
            mPostArgumentMap.remove("orderField");//默认排序不传
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(event.sort));
        }
    }
}
