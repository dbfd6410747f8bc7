/*
 * Loads and shows a paged list of rental listings with the fixed propertyTypes value 6, under a
 * filter bar with district, price, layout, more and sort panels. Creation arguments seed the
 * shared filter object mFilterEvent and the request map mPostArgumentMap. Filter and search events
 * from EventBus then rewrite that map, either through setPostArgumentMap or in the search-event
 * handler. getZfData posts the map to the list endpoint and switches between the list, an empty
 * view and an error view. Load-more raises pageNo and lowers it again on failure. A row click
 * opens details or collects the listing, and collecting waits for login when the user is signed
 * out.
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
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.entity.ZFListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.utils.Common;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseActivity;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseResultActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.binder.ZFConfigListViewHolderBinder;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.ShopXZLHouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能描述：商铺写字楼租房搜索结果列表
 *
 */
public class SearchXZLRentListFragment extends BaseSearchHouseFragment implements OnItemClickListener {
    /**
     * Built lazily in setAdapter and wired back to this fragment as the item click listener. After
     * each successful page it also receives the current filter and the request map as JSON.
     */
    private ZFConfigListViewHolderBinder zfListViewHolderBinder;
    /**
     * Backing list handed to the adapter when it is constructed in setAdapter.
     */
    private List<ZFEntity> mZfList = new ArrayList<>();
    private CommonListAdapter mAdapter;
    /**
     * Created in initData and cleaned and nulled in onDestroy. Every callback checks it for null,
     * so a response that arrives after destroy skips the error-view updates.
     */
    private ErrorViewUtil errorViewUtil = null;
    /**
     * Set together with currentPosition on every onItemClick. loginSuccess uses both to resume a
     * collect that was waiting for login, and the MyCollection handler uses both to find the row
     * to toggle.
     */
    private ZFEntity currentEntity;
    private int currentPosition;

    /**
     * The bundle becomes the fragment arguments that getIntentData reads in initData.
     * getIntentData calls getArguments() without a null check, so a fragment that reaches initData
     * must have been given a non-null bundle.
     */
    public static SearchXZLRentListFragment newInstance(Bundle bundle) {
        SearchXZLRentListFragment fragment = new SearchXZLRentListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewClick(View v) {

    }

    /**
     * Both flags gate the FilterHouseEvent handler. onResume sets isVisibleToUser back to true,
     * and onHiddenChanged keeps the two flags opposite to each other.
     */
    boolean isVisibleToUser = true;
    boolean isHidden = false;

    /**
     * Registers with EventBus before the view is built, so the subscriber methods below receive
     * events for the whole view lifetime. The isRegistered guard matters because EventBus throws
     * when the same subscriber registers twice, which a second onCreateView on the same instance
     * would otherwise cause.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Unregisters the subscriber that onCreateView registered and releases the error view before
     * the base teardown runs.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        isVisibleToUser = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * When the fragment is shown and no list request has been sent yet (isFirstQuery is still
     * true), this runs the first query from the current filter. A hidden fragment therefore defers
     * its network load until it is first revealed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isHidden = hidden;
        isVisibleToUser = !hidden;
        if (!hidden) {
            if (isFirstQuery) {    //第一次查询
                getZFhouseData(mFilterEvent);
            }

        }
    }

    /**
     * Besides returning ZF, this sets the inherited shopxzlType field to 3 as a side effect every
     * time the base class asks for the house type.
     */
    @Override
    protected HouseSourceType setHouseType() {
        HouseSourceType type = HouseSourceType.ZF;
        shopxzlType = 3;
        return type;
    }

    /**
     * Saves the current filter as JSON under the key "zf" followed by the city number.
     * insertOrReplace means each city keeps one row, and a later save overwrites the earlier one.
     */
    @Override
    protected void saveZfConditions() {
        ZfConditionEntity entity = new ZfConditionEntity();
        entity.setConditionType("zf" + AppSettingUtil.getCityNo(getActivity()));
        entity.setConditionJson(JSON.toJSONString(mFilterEvent));
        BaseApplication.getInstance().getDaoSession().getZfConditionEntityDao().insertOrReplaceInTx(entity);
    }

    /**
     * getIntentData runs first so that mFilterEvent and mPostArgumentMap are filled before any
     * request below reads them. The retry listener and the initial load then take the same two
     * request paths: a filter-driven query or a plain page-1 load.
     */
    @Override
    protected void initData() {
        getIntentData();
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // The retry reloads only when the network is connected. Otherwise it shows error
                // state 0 again, the same state the offline branch below uses.
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        errorViewUtil.onShowLoading();
                    }
                    // With arguments present, the retry rebuilds the request from mFilterEvent,
                    // after first re-applying the filter UI for the home-menu entry. Without
                    // arguments it reloads page 1 with the map as it stands.
                    if (getArguments() != null) {  // 点击刷新，重新请求房源数据
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);
                        }
                        getZFhouseData(mFilterEvent);
                    } else {
                        getZfData(true);
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // The automatic first load is skipped when a "form" value is set or the list was
            // opened from the map. In those cases another caller must trigger the query.
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    getZFhouseData(mFilterEvent);
                } else {
                    getZfData(true);
                }
            }
        } else {    // 如果网络断开，则直接显示出断网布局
            if (errorViewUtil != null) {
                // Offline at start: the list and the filter bar are hidden and only the error
                // frame is shown.
                if (mSrfHouse != null) {
                    mSrfHouse.setVisibility(View.GONE);
                }
                if (mStvSelect != null) {
                    mStvSelect.setVisibility(View.GONE);
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                errorViewUtil.onUpdateView(0);
            }
        }
        // Pull-to-refresh is disabled, so page 1 is reloaded only by filter events, retry and
        // collection follow-ups. Scrolling to the end requests the next page through
        // getZfData(false).
        mSrfHouse.setEnabled(false);
        mSrfHouse.setRefreshing(false);
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getZfData(false);
            }
        });
    }

    /**
     * Copies the launch arguments into the filter and the request map. A "filterEvent" parcelable,
     * if present, replaces mFilterEvent as a whole, so the rentalWay, roomInfo, roomsOr, features
     * and tagsAnd values assigned just above remain only when no parcelable was passed. Keyword
     * and comId are applied after that replacement, so they always reach the filter in use.
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getArguments().getBoolean("isZfListTo", false);
        String rentalWay = getArguments().getString("rentalWay");
        // Only "1" and "2" set a display label. Any other rentalWay, including null, is still
        // stored unchanged in the filter.
        if ("1".equals(rentalWay)) {
            mFilterEvent.rentalWayShow = "整租";
        } else if ("2".equals(rentalWay)) {
            mFilterEvent.rentalWayShow = "合租";
        }
        mFilterEvent.rentalWay = rentalWay;
        mFilterEvent.roomInfo = getArguments().getString("roomInfo");
        mFilterEvent.roomsOr = getArguments().getString("roomsOr");
        mFilterEvent.features = getArguments().getString("features");
        //页面插件跳过来加标签
        mFilterEvent.tagsAnd = getArguments().getString("tagsAnd");
        if (getArguments().getParcelable("filterEvent") != null) {
            mFilterEvent = getArguments().getParcelable("filterEvent");
        }

        if (!TextUtils.isEmpty(getArguments().getString("keyword"))) {
            mPostArgumentMap.put("keyword", getArguments().getString("keyword"));
            mFilterEvent.keyword = getArguments().getString("keyword");
            isSearch = true;
        }

        // comId takes precedence in the request: the keyword is removed from the map, but
        // mFilterEvent.keyword keeps the value set above.
        if (!TextUtils.isEmpty(getArguments().getString("comId"))) {
            mPostArgumentMap.put("comId", getArguments().getString("comId"));
            mPostArgumentMap.remove("keyword");
            mFilterEvent.comId = getArguments().getString("comId");//小区id
        }
        if (!TextUtils.isEmpty(getArguments().getString("subWayId"))) {
            mPostArgumentMap.put("subwayLineId", getArguments().getString("subWayId"));
        }
        if (!TextUtils.isEmpty(getArguments().getString("subStationId"))) {
            mPostArgumentMap.put("subStationId", getArguments().getString("subStationId"));
        }
        // cityCode is always sent. userTel is added only when a phone number is stored for the
        // user.
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance())); //城市编码
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance())))
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
    }

    /**
     * True until the first getZfData call. It gates the deferred first load in onHiddenChanged and
     * the one-time recentDeploy flag.
     */
    private boolean isFirstQuery = true;

    /**
     * Pages through results with the shared pageNo. A refresh resets it to 1, and a load-more
     * raises it before the request and lowers it again when the request fails. For example, after
     * pages 1 and 2 a load-more asks for page 3, and if that fails pageNo returns to 2, so the
     * next attempt asks for page 3 again. The fixed keys set here are added to whatever filter
     * keys are already in the map.
     */
    protected void getZfData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance())); //城市编码
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("propertyTypes", "6");
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        /*标识请求来源*/
        mPostArgumentMap.put("tgLocationKey", "app_zf_list");
        /*标识标签查询*/
        mPostArgumentMap.put("starHouseQuery", "1");
        /*标识是否是新上房源列表页*/
        if (isFirstQuery && !TextUtils.isEmpty(getArguments().getString("recentDeploy"))) {
            // recentDeploy is sent only on the very first request, and only when the arguments
            // asked for it. Every later request removes it, because isFirstQuery becomes false
            // right after this check.
            mPostArgumentMap.put("recentDeploy", "1");
        } else {
            mPostArgumentMap.remove("recentDeploy");
        }
        isFirstQuery = false;
        Util.request("/stewardnew/zf/queryZfShopList", mPostArgumentMap, new CommonResultCallback<ZFListResult>(ZFListResult.class) {

            @Override
            public void onResult(ZFListResult result) {
                // Drops the response once the host activity is gone or finishing, so no views of a
                // dead screen are touched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // The skeleton placeholder is removed only by a page-1 result. Nulling it means it
                // is hidden once.
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                    skeletonScreen = null;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                // Load-more is re-enabled first. The end-of-data check further down may switch it
                // off again.
                mRvHouse.setHasLoadMore(true);

                if (null != result && result.success) {
                    if (result.data != null && result.data.zfList != null && result.data.zfList.data != null) {
                        // The server may resolve the query to a community or a district. A
                        // community id wins. Otherwise a returned area code, plus a place code if
                        // present, is copied into the filter. If there is no area code, a subway
                        // line and station already in the filter are used. Both the area and the
                        // subway case redraw the district panel, which setSearchView places at
                        // index 0.
                        if (TextUtil.isValidate(result.data.comId)) {
                            mFilterEvent.comId = result.data.comId;
                        } else {
                            if (TextUtil.isValidate(result.data.areaCode)) {
                                mFilterEvent.areaCode = result.data.areaCode;
                                if (TextUtil.isValidate(result.data.placeCode)) {
                                    mFilterEvent.placeCode = result.data.placeCode;
                                }
                                onFindArea(result.data.areaCode, mFilterEvent);
                                ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                            } else {
                                if (TextUtil.isValidate(mFilterEvent.subWayId) && TextUtil.isValidate(mFilterEvent.subStationId)) {
                                    onFindSubway(mFilterEvent.subWayId, mFilterEvent.subStationId, mFilterEvent);
                                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                                }
                            }
                        }
                        zfListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                        // The count toast appears only for a page-1 result on a visible fragment
                        // with at least one record. For example, totalRecord 42 shows "共找到42套房源"
                        // (42 listings found).
                        if (isRefresh && !isHidden && result.data.zfList.totalRecord > 0) {
                            CommonUtils.toast(getActivity(), "共找到" + result.data.zfList.totalRecord + "套房源", 2, 300);
                        }
                        // An empty first page hides the list and shows the no-data view. The filter
                        // bar stays visible while isScreen is true, meaning the empty result came
                        // from the user's own filtering and they still need the bar to change it.
                        if (result.data.zfList.data.size() == 0 && isRefresh) {
                            // The no-data view uses state 3, and the filled list uses -1 to clear
                            // the error view.
                            if (errorViewUtil != null && mStvSelect != null && !isScreen)
                                mStvSelect.setVisibility(View.GONE);
                            mSrfHouse.setVisibility(View.GONE);
                            if (frameLayout != null)
                                frameLayout.setVisibility(View.VISIBLE);
                            if (errorViewUtil != null) {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                            mSrfHouse.setEnabled(false);
                        } else {
                            mSrfHouse.setVisibility(View.VISIBLE);
                            if (errorViewUtil != null) {
                                if (mStvSelect != null)
                                    mStvSelect.setVisibility(View.VISIBLE);
                                if (frameLayout != null)
                                    frameLayout.setVisibility(View.GONE);
                                errorViewUtil.onUpdateView(-1);
                            }
                        }
                        // The page is passed to the adapter together with isRefresh, which
                        // separates a page-1 result from a load-more result.
                        mAdapter.addAllItem(result.data.zfList.data, isRefresh);
                        if (isRefresh) {
                            if (layoutManager != null) {
                                // Scrolls back to the top 50 ms after the new page-1 data has been
                                // handed to the adapter. layoutManager is checked again inside the
                                // runnable because it may be gone by then.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (layoutManager != null)
                                            layoutManager.scrollToPosition(0);
                                    }
                                }, 50);
                            }
                        }
                        // Load-more stops once pageNo reaches totalPage. With totalPage 3, page 3
                        // disables it and page 2 only completes the current load. A totalPage of 0
                        // also stops it on page 1.
                        if (result.data != null && result.data.zfList != null && pageNo >= result.data.zfList.totalPage) {
                            mRvHouse.setHasLoadMore(false); //加载完毕，设置到最后页
                        } else {
                            mRvHouse.onLoadMoreComplete();
                        }
                    } else {
                        // A successful response without list data counts as empty only for page 1.
                        // It then shows the no-data view, stops load-more and posts the string
                        // event "cusmore_detail_zhankai", which the Chinese note says expands the
                        // top tab bar. For a load-more, nothing here changes the UI.
                        if (isRefresh) {
                            if (errorViewUtil != null && mStvSelect != null && !isScreen)
                                mStvSelect.setVisibility(View.GONE);
                            if (frameLayout != null)
                                frameLayout.setVisibility(View.VISIBLE);
                            if (mSrfHouse != null)
                                mSrfHouse.setVisibility(View.GONE);
                            if (errorViewUtil != null) {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                            mRvHouse.setHasLoadMore(false);
                            //展开顶部tab栏
                            EventBus.getDefault().post("cusmore_detail_zhankai");
                        }
                    }
                } else {
                    // Rolls back the pageNo step taken for this load-more, so the fail row asks
                    // for the same page again.
                    if (!isRefresh) {   //加载数据
                        pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                    }
                    // On a failed result, an adapter that already has rows keeps them and shows
                    // only a server-error toast. An empty adapter shows error state 2. Any
                    // exception from the toast or string lookup is caught and ignored.
                    try {
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(getActivity(), getString(R.string.str_server_error), 2);
                        } else {
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
                // isScreen is cleared after every result, so a later empty page hides the filter
                // bar unless a new filter request sets the flag again first.
                isScreen = false;
            }


            // A transport failure. It shares the activity guard and the skeleton and frame cleanup
            // with onResult, but it reports the failure in its own way.
            @Override
            public void onError(Call call, Exception e) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                    skeletonScreen = null;
                }

                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                // A failed page 1 hides the list, and the filter bar too unless isScreen is set,
                // then shows error state 2 in the frame.
                if (isRefresh) {
                    if (errorViewUtil != null) {
                        if (mSrfHouse != null)
                            mSrfHouse.setVisibility(View.GONE);
                        if (mStvSelect != null && !isScreen)
                            mStvSelect.setVisibility(View.GONE);
                        if (frameLayout != null)
                            frameLayout.setVisibility(View.VISIBLE);
                        errorViewUtil.onUpdateView(2);
                    }
                } else {
                    // A failed load-more shows the inline retry footer, but only when
                    // CommonUtils.isNetWorkAvailable() returns false.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }
                // Undoes the load-more page increment, under the same mSrfHouse check as the rest
                // of the view handling.
                if (mSrfHouse != null) {
                    if (!isRefresh) {
                        pageNo--;
                    }
                }
                isScreen = false;
                // Both flags are reset here. On the success path isSearch is left unchanged.
                isSearch = false;
            }

        });
    }

    /**
     * Builds the adapter once and returns the same instance on every later call. The binder is
     * configured before it is registered for ZFEntity rows, so its click listener, collect icon
     * and animation are in place before any row binds.
     */
    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        if (null == mAdapter) {
            if (zfListViewHolderBinder == null) {
                zfListViewHolderBinder = new ZFConfigListViewHolderBinder(getActivity(), 2);
                zfListViewHolderBinder.setItemClickListener(this);
                zfListViewHolderBinder.setShowCollectIcon();
                zfListViewHolderBinder.setIsShopXZL();
                zfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            }
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mZfList);
            mAdapter.register(ZFEntity.class, zfListViewHolderBinder);
        }
        return mAdapter;
    }

    /**
     * Adds the five filter panels in a fixed order whose indexes other methods rely on.
     * getChildAt(0) is cast to TwoDistrictView and getChildAt(4) to SortView, so reordering these
     * additions would break those casts. Every panel is given the same mFilterEvent instance.
     */
    @Override
    protected void setSearchView() {
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);
        TwoDistrictView twoDistrictView = new TwoDistrictView(getActivity(), mCityInfoList, mSubwayInfoList, 1, false, false);
        twoDistrictView.setRelevantView(mStvSelect, mVfSelectInfo);
        twoDistrictView.setShowBottomLayout(true);
        twoDistrictView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(twoDistrictView);
        PriceView priceView = new PriceView(getActivity(), 1);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);
        HuxingView huxingView = new HuxingView(getActivity(), false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        ZfMoreView moreView = new ZfMoreView(getActivity());
        moreView.setRelevantView(mStvSelect, mVfSelectInfo);
        moreView.setFilterHouseEvent(mFilterEvent);
        moreView.setShopXzl();
        mVfSelectInfo.addView(moreView);
        SortView sortView = new SortView(getActivity(), 1);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);

        // For the home-menu entry, the panels are pre-filled from the filter received in the
        // arguments.
        if (isHomeMenuHouseListTo) {
            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);

        }
        // The tag is the host activity's simple class name. The FilterHouseEvent handler accepts
        // only events whose classTag equals that name, so filter events carrying another screen's
        // tag are ignored here.
        mFilterEvent.classTag = getActivity().getClass().getSimpleName();
    }

    /**
     * Moves the district panel update onto the UI thread, because runOnUiThread is used to reach
     * the view from wherever this is called. It pushes the loaded city and subway lists into panel
     * 0 and, for the home-menu entry, redraws it from the current filter. Any exception, including
     * from the cast, is swallowed.
     */
    @Override
    protected void loadDataComplete() {
        try {
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TwoDistrictView view = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                            view.updateData(mCityInfoList, mSubwayInfoList);
                            if (isHomeMenuHouseListTo) {
                                ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                            }
                        } catch (Exception ex) {
                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    /**
     * Negative positions are ignored. Otherwise the row becomes currentEntity and currentPosition
     * before the click is handled, which the login and collection flows depend on.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (position < 0) return;
        if (null != mAdapter.getmList().get(position) && mAdapter.getmList().get(position) instanceof ZFEntity) {
            final ZFEntity zfEntity = (ZFEntity) mAdapter.getmList().get(position);
            currentEntity = zfEntity;
            currentPosition = position;
            //收藏房源
            if (v.getId() == R.id.iv_esfList_collect) {
                // A logged-in user toggles the collection directly. Otherwise loginType 2 marks a
                // pending collect, and loginSuccess resumes it after the half-screen login.
                if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                    toCollection(zfEntity, currentPosition, true);
                } else {
                    loginType = 2;
                    LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
                }
            } else {//查看房源详情
                // Opening details marks the row as viewed, redraws only that row, and logs a
                // statistics event with the request map as JSON. An empty uniqueKey is logged as
                // "c-strategy".
                zfEntity.isLook = true;
                mAdapter.notifyItemChanged(position);
                HashMap<String, String> map = new HashMap<>();
                map.put("fhId", String.valueOf(zfEntity.houseId));
                map.put("position", String.valueOf(position));
                map.put("adId", String.valueOf(zfEntity.tgId));
                map.put("adType", zfEntity.tgType + "");
                map.put("tgLocationId", zfEntity.tgLocationId + "");
                map.put("searchParams", JSON.toJSONString(mPostArgumentMap));
                map.put("type", zfEntity.isRecommendHouse ? "1" : "0");
                map.put("description", "租房搜索结果页");
                map.put("uniqueKey", TextUtils.isEmpty(zfEntity.uniqueKey) ? "c-strategy" : zfEntity.uniqueKey);
                StatisticUtil.onSpecialEvent("ARentList005", map);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(zfEntity.houseId));
                bundle.putString("houseType", String.valueOf(1));
                // An empty tgId is sent as "", while tgWorkerId and tgLocationId are passed
                // exactly as stored.
                bundle.putString("tgId", !TextUtils.isEmpty(zfEntity.tgId) ? zfEntity.tgId : "");
                bundle.putString("tgWorkerId", zfEntity.tgWorkerId);
                bundle.putString("tgLocationId", zfEntity.tgLocationId);
                bundle.putString("tgType", String.valueOf(zfEntity.tgType));
                bundle.putBoolean("isShopXZL", true);
                bundle.putParcelable("zfHouseEntity", zfEntity);
                // After details are launched, the listing is saved to the browse history with type
                // 1, the current time and the entity as JSON. Long.valueOf(houseId) throws if
                // houseId does not parse as a long.
                IntentUtil.gotoActivity(getActivity(), ZFHouseDetailsActivity.class, bundle);
                //增加浏览记录
                SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(Long.valueOf(zfEntity.houseId),
                        Long.valueOf(System.currentTimeMillis()), JSON.toJSONString(zfEntity), 1));
            }
        }
    }

    /**
     * Listens for collection changes posted on EventBus and toggles the collected flag of the last
     * clicked row.
     */
    @Subscribe
    public void onEvent(MyCollection collect) {
        // Toggles the row at currentPosition, which is the row from the last onItemClick, whatever
        // the event carries.
        // Nothing is flipped once that row is no longer at currentPosition.
        if (currentPosition < 0 || currentPosition >= mAdapter.getmList().size()
                || mAdapter.getmList().get(currentPosition) != currentEntity || currentEntity == null) {
            return;
        }
        // The identity check above means this cast is applied to the same entity that onItemClick
        // stored.
        ZFEntity esf = (ZFEntity) mAdapter.getmList().get(currentPosition);
        esf.collected = !esf.collected;
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * Ignored while the current activity name contains "MapMainActivity", so the map screen's
     * filters do not reload this list. Otherwise the event is acted on only when this fragment is
     * visible and not hidden and the event's classTag matches the host activity.
     */
    @Subscribe
    public void onEvent(FilterHouseEvent filterEvent) {
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) { // 地图找房，筛选不响应，从地图找房后按键返回
            // 此页面不监听FilterHouseEvent 返回list重新get请求
            return;
        }
        if (isVisibleToUser && !isHidden && getActivity() != null && !TextUtils.isEmpty(filterEvent.classTag)
                && filterEvent.classTag.equals(getActivity().getClass().getSimpleName())) {
            getZFhouseData(filterEvent);
            refreshTagGroup(filterEvent);
        }
    }

    /**
     * Applies a keyword or location search to the existing filter. It is skipped on the map screen
     * and inside ConfigShopHouseActivity.
     */
    @Subscribe
    public void onEvent(ShopXZLHouseSearchEvent searchEvent) {
        if (Common.getActivityName(BaseApplication.getInstance()).contains("MapMainActivity")) { // 地图找房，筛选不响应
            return;
        }
        if (getActivity() != null && getActivity() instanceof ConfigShopHouseActivity) {
            return;
        }
        // restSearchData comes first, then the map is rebuilt from mFilterEvent. The search fields
        // below are applied last, so they override whatever the filter set for the same keys.
        restSearchData(searchEvent, HouseSourceType.ZF);
        setPostArgumentMap(mFilterEvent);
        if (searchEvent != null) {
            // Each search field either sets its key or removes it. A field left empty in the event
            // clears any earlier value rather than keeping it.
            if (!TextUtils.isEmpty(searchEvent.keyword)) {
                mFilterEvent.keyword = searchEvent.keyword;
                mPostArgumentMap.put("keyword", searchEvent.keyword);
            } else {
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
            }

            // The keyword that was applied is passed back to the result activity, presumably so
            // its search box shows it.
            if (getActivity() != null && getActivity() instanceof ConfigShopHouseResultActivity) {
                ((ConfigShopHouseResultActivity) getActivity()).setKeyword(mFilterEvent.keyword);
            }

            if (!TextUtils.isEmpty(searchEvent.comId)) {
                mPostArgumentMap.put("comId", searchEvent.comId);
                mFilterEvent.comId = searchEvent.comId;
            } else {
                mPostArgumentMap.remove("comId");
                mFilterEvent.comId = "";
            }

            if (!TextUtils.isEmpty(searchEvent.schoolId)) {
                mPostArgumentMap.put("schoolId", searchEvent.schoolId);
                mFilterEvent.schoolId = searchEvent.schoolId;
            } else {
                mPostArgumentMap.remove("schoolId");
                mFilterEvent.schoolId = "";
            }

            // Area and subway keys exclude each other, and the later block wins. With areaCode "A"
            // and subwayLineId "L" both set, areaCode is put first and then removed by the subway
            // block, so only subwayLineId "L" is sent.
            if (!TextUtils.isEmpty(searchEvent.areaCode)) {
                mPostArgumentMap.put("areaCode", searchEvent.areaCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");

            } else {
                mPostArgumentMap.remove("areaCode");
            }
            if (!TextUtils.isEmpty(searchEvent.placeCode)) {
                mPostArgumentMap.put("placeCodeOr", searchEvent.placeCode);
                mPostArgumentMap.remove("subwayLineId");
                mPostArgumentMap.remove("subwayStationIdOr");
            } else {
                mPostArgumentMap.remove("placeCodeOr");
            }
            if (!TextUtils.isEmpty(searchEvent.subwayLineId)) {
                mPostArgumentMap.put("subwayLineId", searchEvent.subwayLineId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayLineId");
            }
            if (!TextUtils.isEmpty(searchEvent.subwayStationId)) {
                mPostArgumentMap.put("subwayStationIdOr", searchEvent.subwayStationId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayStationIdOr");
            }
        } else {
            // A null event clears every search and location key, and the keyword, comId and
            // schoolId in the filter.
            mFilterEvent.keyword = "";
            mFilterEvent.comId = "";
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("keyword");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");

        }
        // The request and the tag refresh order: a request is sent only when
        // CommonUtils.isNetWorkAvailable() returns true. The tags are refreshed either way.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            getZfData(true);
        }
        refreshTagGroup(mFilterEvent);
    }

    /**
     * Turns a filter event into the request map, then reloads page 1 if the network is available.
     * The sort panel and the tag group are refreshed 700 ms later from the same event, whether or
     * not a request was sent.
     */
    protected void getZFhouseData(final FilterHouseEvent event) {
        setPostArgumentMap(event);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SortView) mVfSelectInfo.getChildAt(4)).setFilterHouseEvent(event);
                refreshTagGroup(event);
            }
        }, 700);
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            // The statistics event gets a snapshot of the map taken before getZfData adds its
            // paging and fixed keys.
            HashMap<String, String> houseType = new HashMap<>();
            houseType.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ARentList004", houseType);
            getZfData(true);
        }

    }

    /**
     * Copies one filter event into mPostArgumentMap: every empty field removes its key, so nothing
     * from an earlier filter survives. The location blocks run in order, and a later block
     * overrides an earlier one. Area and place come first. A radius with a known position replaces
     * them with distance, latitude and longitude. A subway line or station then removes area and
     * place. Finally, with neither subway nor area set, all four location keys are dropped. For
     * example, areaCode "X" with subWayId "Y" sends only subwayLineId "Y".
     */
    private void setPostArgumentMap(FilterHouseEvent event) {

        // Keyword and comId are also written back into mFilterEvent, so the shared filter stays in
        // step with the map.
        if (!TextUtils.isEmpty(event.keyword)) {
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(event.comId)) {
            mFilterEvent.comId = event.comId;
            mPostArgumentMap.put("comId", event.comId);
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }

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

        if (!TextUtils.isEmpty(event.radius)) {
            mPostArgumentMap.put("distance", event.radius);
            // Latitude and longitude come from the last known position. Without one, only distance
            // is added and any area or subway keys are kept.
            if (Consts.sCurrentLatLng != null) {
                mPostArgumentMap.put("latitude", String.valueOf(Consts.sCurrentLatLng.latitude));
                mPostArgumentMap.put("longitude", String.valueOf(Consts.sCurrentLatLng.longitude));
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
        if (!TextUtils.isEmpty(event.subWayId)) {
            mPostArgumentMap.put("subwayLineId", event.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }
        if (!TextUtils.isEmpty(event.subStationIds)) {
            mPostArgumentMap.put("subwayStationIdOr", event.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        // 未选区域和地铁时，不传入areaCode placeCodeOr subwayLineId subwayStationIdOr 4个参数
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        //有价格标签的，按照标签传值
        if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", event.priceTags);
        } else {
            // A priceTags value containing "@" is sent as it is. Otherwise the numeric bounds
            // decide: 0 and 0 mean no price limit, and any other pair is cast to int and joined
            // with "-". For example, 1500.0 and 3000.0 become "1500-3000". A non-empty priceTags
            // without "@" is ignored in favour of the bounds.
            if (event.priceStart == 0 && event.priceEnd == 0) { //价格不限
                mPostArgumentMap.remove("priceTags");
            } else {
                mPostArgumentMap.put("priceTags", (int) event.priceStart + "-" + (int) event.priceEnd);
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
        if (!TextUtils.isEmpty(event.liftOr) && !event.liftOr.contains("@")) {
            // "1" maps to hasElevator "1" and "2" to "0". Any other value without "@" leaves
            // hasElevator as it already was, while an empty or "@" value removes it.
            if ("1".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        // propertyTypes is set again on every rebuild, so it is present in every request built
        // from a filter event.
        mPostArgumentMap.put("propertyTypes", "6");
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
        if (!TextUtils.isEmpty(event.rentalWay)) {
            mPostArgumentMap.put("rentalWay", event.rentalWay);
        } else {
            mPostArgumentMap.remove("rentalWay");
        }
        // Sort 0 sends no orderField. Any other value is sent as its decimal string.
        if (event.sort == 0) {
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(event.sort));
        }
    }

    /**
     * 登录结果
     */
    public void loginSuccess() {
        // Acts only when loginType is 2, the pending-collect mark set in onItemClick. The 500 ms
        // delay and the network check come before the resume. With isLoginCollected false the call
        // always saves, never deletes, and then reloads the list instead of flipping the row.
        if (loginType == 2) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        toCollection(currentEntity, currentPosition, false);
                    }
                }
            }, 500);
        }
    }

    /**
     * Adds or removes the listing from the user's collection. The request carries the house id,
     * houseType "1" and whatever VerifyUtil.getKeyMap puts into the map. The position parameter
     * shadows the field, so each row refresh uses the position captured when the call was made.
     */
    private void toCollection(final ZFEntity zfEntity, final int currentPosition, final boolean isLoginCollected) {
        if (zfEntity == null) {
            return;
        }
        Map<String, String> parames = new HashMap<>();
        parames.put("houseId", "" + zfEntity.houseId);
        parames.put("houseType", "1");
        VerifyUtil.getKeyMap(BaseApplication.getInstance(), parames);
        //is_collected:1
        if (isLoginCollected && zfEntity.collected) {
            // Delete is chosen only for a direct click (isLoginCollected true) on a row that is
            // already collected. Every other case saves, including the resume after login.
            Util.request("/stewardnew/collection/deleteHouseCollection", parames, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                }

                @Override
                public void onResult(EsAddCollectionResult result) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // Only a successful delete clears the flag and redraws the row. A failure
                    // shows the server message if one is present.
                    if (result != null && result.success) {
                        zfEntity.collected = false;
                        mAdapter.notifyItemChanged(currentPosition);
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                            CommonUtils.toast(getActivity(), result.errorMsg, 2);
                        }
                    }
                }
            });
        } else {
            //is_collected:0
            Util.request("/stewardnew/collection/saveHouseCollectionV2", parames, new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                @Override
                public void onError(Call call, Exception e) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                    // After a failed save that was resumed from login, page 1 is reloaded anyway,
                    // so the list shows whatever state the server holds.
                    if (!isLoginCollected) {
                        getZfData(true);
                    }
                }

                @Override
                public void onResult(EsAddCollectionResult result) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    // A direct save marks the row as collected at once. A save resumed from login
                    // leaves the row alone and relies on the reload below.
                    if (result != null && result.success) {
                        if (isLoginCollected) {
                            zfEntity.collected = true;
                            mAdapter.notifyItemChanged(currentPosition);
                        }
                        CommonUtils.toast(BaseApplication.getInstance(), "关注成功", 1);
                    } else {
                        if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                            CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                        }
                    }
                    // For a save resumed from login, page 1 is reloaded 1000 ms later. The Chinese
                    // note says this keeps the follower count current. The activity is checked
                    // again when the delayed reload runs.
                    if (!isLoginCollected) {
                        /**
                         * 及时更新关注人数
                         */
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() == null || getActivity().isFinishing()) {
                                    return;
                                }
                                getZfData(true);
                            }
                        }, 1000);
                    }
                }
            });
        }
    }
}
