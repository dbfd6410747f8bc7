/*
 * Shows a paged list of nearby shops for one city, loaded from the server, with pull-to-refresh,
 * load-more, keyword search and per-shop navigation, map and call actions. No data is requested
 * until a location arrives: onCreate wires the views and starts a location client, and the
 * listener's first callback stores the coordinates in the shared Consts.sCurrentLatLng, looks up a
 * city code and starts the first refresh. searchNearbyShopListData keeps pageNo in step with what
 * the adapter holds. A keyword returned by the search screen is kept and sent with every later
 * request.
 */
package com.garraro.android.butler.ui.shop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.shop.adapter.NearbyShopListAdapter;
import com.garraro.android.butler.ui.shop.entity.NearbyShopListEntity;
import com.garraro.android.butler.ui.shop.entity.NearbyShopListResult;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.activity.MapCircumInfoActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own click listener for the header views and as the adapter's item listener, so every
 * row action resolves its shop through mAdapter.getmList().get(position).
 */
public class NearbyShopListActivity extends BaseActivity implements NearbyShopListAdapter.OnShopListItemClickListener, View.OnClickListener {

    private ImageView mIvReturn;
    private TextView mTvShopMap;
    private FrameLayout mLlShopSearch;
    private TextView mTvShopListSearch;
    private CustomRefreshLayout mSrfShop;
    private RecyclerViewFinal mRvShop;


    /**
     * The same list instance is passed to the adapter in initView, and its contents change only
     * through mAdapter.addItems.
     */
    private List<NearbyShopListEntity> mSources = new ArrayList<>();
    private NearbyShopListAdapter mAdapter;
    private FrameLayout mNoDataFLayout;


    /**
     * Page most recently requested, starting at 1; a failed load-more steps it back so a retry
     * asks for the same page again.
     */
    private int pageNo;
    private NewTypeErrorViewUtil errorViewUtil = null;
    protected LocationClient mLocClient;
    protected MyBDLocationListener mLocationListener = new MyBDLocationListener();
    private String keyword;
    /**
     * Filled only when the located city name matches a stored city record; while empty, requests
     * fall back to the city saved in app settings.
     */
    private String currentCityNo = "";
    /**
     * Set once gotoMap has handed off to an installed map app, so onDestroy knows to call
     * BaiduMapNavigation.finish.
     */
    private boolean isBaiduSdkInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_shop_list);
        initView();
        // Location starts after initView so the listener's refresh finds the adapter, the error
        // view and the refresh layout already set up.
        initLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering before stop keeps a late fix from calling back into a destroyed activity;
        // nulling the client also stops the listener from calling stop on it.
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(mLocationListener);
            mLocClient.stop();
            mLocClient = null;
        }
        mLocationListener = null;
        // Any exception thrown while finishing navigation is swallowed, so teardown always
        // completes.
        if (isBaiduSdkInit){
            try {
                BaiduMapNavigation.finish(this);
            }catch (Exception e){
            }
        }
    }

    private void initView() {
        mIvReturn = findViewById(R.id.iv_return);
        mTvShopMap = findViewById(R.id.tv_shop_map);
        mLlShopSearch = findViewById(R.id.ll_shop_search);
        mTvShopListSearch = findViewById(R.id.tv_shop_list_search);
        mSrfShop = findViewById(R.id.srf_shop);
        mRvShop = findViewById(R.id.rv_shop);
        mNoDataFLayout = findViewById(R.id.no_data_fLayout);

        mIvReturn.setOnClickListener(this);
        mLlShopSearch.setOnClickListener(this);
        mTvShopMap.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvShop.setLayoutManager(layoutManager);
        // Rows are laid out vertically with a divider drawn from a drawable resource between
        // items.
        mRvShop.setHasFixedSize(true);
        mRvShop.setItemAnimator(new DefaultItemAnimator());
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.bg_shop_list_item));

        mRvShop.addItemDecoration(itemDecoration);
        mAdapter = new NearbyShopListAdapter(this, mSources);
        mRvShop.setAdapter(mAdapter);
        mAdapter.setItemClickListener(this);

        // Retry handler for the error view: when online it shows the container and starts a fresh
        // page-1 load; when offline it only redraws the error view with state 0.
        errorViewUtil = new NewTypeErrorViewUtil(BaseApplication.getInstance(), mNoDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                boolean isNetWorkConnected = NetUtils.isNetWorkConnected(BaseApplication.getInstance());
                if (isNetWorkConnected) {
                    if (errorViewUtil != null && (mNoDataFLayout.getVisibility() == View.GONE || mNoDataFLayout.getVisibility() == View.INVISIBLE)) {
                        mNoDataFLayout.setVisibility(View.VISIBLE);
                    }
                    searchNearbyShopListData(true);
                } else {
                    if (errorViewUtil != null) {

                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // The error content is pushed down by 111 dp, converted to pixels here.
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(111));
        // Startup check: offline hides the list and shows the error view in state 0 at once;
        // online only makes sure the container is visible, since the data itself waits for the
        // location callback.
        boolean isNetWorkConnected = NetUtils.isNetWorkConnected(BaseApplication.getInstance());
        if (isNetWorkConnected) {
            if (errorViewUtil != null && (mNoDataFLayout.getVisibility() == View.GONE || mNoDataFLayout.getVisibility() == View.INVISIBLE)) {
                mNoDataFLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (errorViewUtil != null) {
                if (mSrfShop != null) {
                    mSrfShop.setVisibility(View.GONE);
                }
                if (mNoDataFLayout != null) {
                    mNoDataFLayout.setVisibility(View.VISIBLE);
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(0);
                }
            }
        }
        mSrfShop.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline pull-to-refresh makes no request; it just stops the spinner and resets
                // the load-more footer.
                if (CommonUtils.isNetWorkAvailable()) {
                    searchNearbyShopListData(true);
                } else {
                    mSrfShop.setRefreshing(false);
                    mRvShop.onLoadMoreComplete();
                }

            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        mRvShop.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more always asks for the next page with the current city, coordinates and
                // keyword.
                searchNearbyShopListData(false);
            }
        });


    }

    /**
     * Builds one page request from the current state and sends it; isRefresh decides whether the
     * result replaces the list (page 1) or is appended, and also decides how failures roll back
     * state.
     */
    private void searchNearbyShopListData(boolean isRefresh) {
        Map<String, String> params = new HashMap<>();

        if (isRefresh) {
            // A refresh always restarts at page 1 and shows the loading view; load-more shows no
            // loading view and moves on one page.
            pageNo = 1;
            errorViewUtil.onShowLoading();
        } else {
            pageNo++;
        }
        // The city code from location wins over the city saved in app settings.
        if (!TextUtils.isEmpty(currentCityNo)) {
            params.put("cityCode", currentCityNo);
        } else {
            params.put("cityCode", AppSettingUtil.getCityNo(this));
        }
        // With no location yet, both coordinates are sent as 0 rather than left out.
        if (Consts.sCurrentLatLng != null) {
            params.put("lat", String.valueOf(Consts.sCurrentLatLng.latitude));
            params.put("lng", String.valueOf(Consts.sCurrentLatLng.longitude));
        } else {
            params.put("lat", String.valueOf(0));
            params.put("lng", String.valueOf(0));
        }
        if (!TextUtils.isEmpty(keyword)) {
            params.put("keyword", keyword);
        }
        params.put("pageNo", String.valueOf(pageNo));
        // Pages hold 10 items; see the totalPage check in onResult for when paging stops.
        params.put("pageSize", "10");

        Util.request("/stewardnew/nearbybranch/queryBranchList", params, new CommonResultCallback<NearbyShopListResult>(NearbyShopListResult.class) {
            @Override
            public void onResult(NearbyShopListResult result) {

                // Callbacks can arrive after the user leaves; returning early keeps the code from
                // touching the views of a finishing activity.
                if (isFinishing()) return;

                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }

                mSrfShop.setRefreshing(false);
                // Load-more is switched back on first, then switched off again below once the last
                // page or missing data is seen.
                mRvShop.setHasLoadMore(true);
                if (result != null && result.success) {
                    if (result.data != null) {
                        if (result.data.branchs != null && result.data.branchs.data != null) {
                            // An empty page counts as "no shops" only on a refresh; an empty
                            // load-more page leaves the existing rows showing.
                            if (result.data.branchs.data.size() == 0 && isRefresh) {
                                if (errorViewUtil != null) {
                                    if (mNoDataFLayout != null) {
                                        mNoDataFLayout.setVisibility(View.VISIBLE);
                                    }
                                    // The empty message depends on whether a keyword search is
                                    // active, so a search with no hits reads differently from a
                                    // city with no shops.
                                    if (!TextUtils.isEmpty(keyword)) {
                                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "抱歉，没有查到相关门店信息哦~");
                                    } else {
                                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "该城市暂无门店，敬请期待！");
                                    }
                                    // State 3 is the same empty state used when the response has
                                    // no data object.
                                    errorViewUtil.onUpdateView(3);
                                }

                                mSrfShop.setVisibility(View.GONE);
                            } else {
                                // Any non-empty page, or an empty load-more page, brings the list
                                // back and hides the error container with state -1.
                                mSrfShop.setVisibility(View.VISIBLE);
                                if (errorViewUtil != null) {
                                    if (mNoDataFLayout != null) {
                                        mNoDataFLayout.setVisibility(View.GONE);
                                    }
                                    if (errorViewUtil != null) {
                                        errorViewUtil.onUpdateView(-1);
                                    }
                                }
                            }
                        }
                        // Items are handed over even when the list is null; addItems receives
                        // isRefresh to choose replace or append.
                        if (result.data.branchs != null) {
                            mAdapter.addItems(result.data.branchs.data, isRefresh);
                        }
                    } else {
                        if (mNoDataFLayout != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                        }
                        if (errorViewUtil != null) {
                            if (!TextUtils.isEmpty(keyword)) {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "抱歉，没有查到相关门店信息哦~");
                            } else {
                                errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_01, "该城市暂无门店，敬请期待！");
                            }
                            errorViewUtil.onUpdateView(3);
                        }

                        mSrfShop.setVisibility(View.GONE);
                    }
                    // Paging stops once pageNo reaches totalPage: with totalPage 3, page 3 turns
                    // load-more off, while page 2 only marks the current load as complete.
                    if (result.data == null || result.data.branchs == null || pageNo >= result.data.branchs.totalPage) {
                        mRvShop.setHasLoadMore(false);
                    } else {
                        mRvShop.onLoadMoreComplete();
                    }
                } else {

                    // Only a load-more step is undone on an unsuccessful response; for example,
                    // pageNo 3 goes back to 2 so the next scroll asks for page 3 again.
                    if (!isRefresh) {
                        pageNo = pageNo - 1;
                        mRvShop.setHasLoadMore(true);
                    }

                    try {
                        // With rows already showing, the failure appears only as a toast; with an
                        // empty list, the error view switches to state 2 instead.
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else {
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {

                // Same guard as onResult against updating views after the activity has started
                // finishing.
                if (isFinishing()) return;

                if (errorViewUtil != null) {
                    // Hiding the container, closing the loading view and setting state 2 runs for
                    // both refresh and load-more failures.
                    if (mNoDataFLayout.getVisibility() == View.VISIBLE) {
                        mNoDataFLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }


                // A failed refresh replaces the list with the error container; a failed load-more
                // keeps the rows and shows the footer failure only when the network is down.
                if (isRefresh) {
                    if (errorViewUtil != null) {
                        if (mSrfShop != null) {
                            mSrfShop.setVisibility(View.GONE);
                        }
                        if (mNoDataFLayout != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                } else {
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvShop.showFailUI();
                    }
                }


                if (mSrfShop != null) {
                    mSrfShop.setRefreshing(false);
                    // The page rollback sits inside the null check on mSrfShop, so it only runs
                    // when that view exists.
                    if (!isRefresh) {
                        pageNo = pageNo - 1;
                    }
                }
            }
        });
    }

    @Override
    public void onItemClick(View view, int position) {
        NearbyShopListEntity item = mAdapter.getmList().get(position);
    }

    @Override
    public void onDaohangClick(View view, int position) {
        // The shop's coordinates arrive as strings, so they are parsed before the route is opened.
        NearbyShopListEntity nearbyShopListEntity = mAdapter.getmList().get(position);
        try {
            HashMap hashMap = new HashMap();
            hashMap.put("deptId", "" + nearbyShopListEntity.id);
            StatisticUtil.onSpecialEvent("A46490624", hashMap);
            // Double.valueOf throws NullPointerException on a missing value and
            // NumberFormatException on a non-numeric one; both are caught below, so a bad
            // coordinate gives a toast instead of a crash.
            gotoMap(Double.valueOf(nearbyShopListEntity.lat),
                    Double.valueOf(nearbyShopListEntity.lng),
                    nearbyShopListEntity.addr);
        } catch (NumberFormatException | NullPointerException e) {
            CommonUtils.toast(BaseApplication.getInstance(), "暂未获取到门店经纬度", 2);
        }
    }

    @Override
    public void onLocationClick(View view, int position) {

        // A negative position is ignored before the list lookup.
        if (position < 0) {
            return;
        }

        NearbyShopListEntity nearbyShopListEntity = mAdapter.getmList().get(position);

        // Shops without an agent open nothing, even though the map screen reads only the shop's
        // own fields.
        if (nearbyShopListEntity == null || nearbyShopListEntity.agent == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("deptId", "" + nearbyShopListEntity.id);
        StatisticUtil.onSpecialEvent("A49381632", hashMap);
        toMapCircumInfo(nearbyShopListEntity);
    }

    @Override
    public void onPhoneClick(View view, int position) {

        NearbyShopListEntity nearbyShopListEntity = mAdapter.getmList().get(position);

        // With an agent, the call goes to the agent's numbers; without one, a dial dialog offers
        // the fallback hotline taken from string resources.
        if (nearbyShopListEntity != null && nearbyShopListEntity.agent != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("deptId", "" + nearbyShopListEntity.id);
            StatisticUtil.onSpecialEvent("A45532672", hashMap);
            CommonUtils.onCallAgentPhone(this, nearbyShopListEntity.agent.mainNum, nearbyShopListEntity.agent.extNum,
                    nearbyShopListEntity.agent.mobile, nearbyShopListEntity.agent.mainExtNum);
        } else {
            DialogUtil.showTelDialDialog(mContext, getString(R.string.tell_phone_4002), new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    CommonUtils.turnToPhone((Activity) mContext, getString(R.string.tell_phone_400));
                }

                @Override
                public void onClean() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // Return first hides the soft keyboard so it does not stay open over the previous screen.
        if (v.getId() == R.id.iv_return) {
            KeyBoardUtil.hideInput(this);
            onBackPressed();
        } else if (v.getId() == R.id.ll_shop_search) {
            //门店搜索
            if (Consts.sCurrentLatLng == null) {
                // Search needs a location because the search screen gets the coordinates in its
                // bundle.
                CommonUtil.toast(BaseApplication.getInstance(), "暂未获取到定位信息", 2);
                return;
            }
            // The search screen's result comes back to onActivityResult under
            // REQUEST_SEARCH_LIST_CODE.
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", Consts.sCurrentLatLng.latitude);
            bundle.putDouble("lng", Consts.sCurrentLatLng.longitude);
            bundle.putString("cityCode", AppSettingUtil.getCityNo(this));
            bundle.putBoolean("comeFromNearbyList", true);
            IntentUtil.gotoActivityForResult(this, NearbyShopSearchActivity.class, bundle, NearbyShopSearchActivity.REQUEST_SEARCH_LIST_CODE);
        } else if (v.getId() == R.id.tv_shop_map) {
            //门店查看地图/搜索地图
            StatisticUtil.onSpecialEvent("A39202304");
            // The map view opens with no extras; it is not given the location or the city.
            IntentUtil.gotoActivity(this.mContext, NearbyShopActivity.class);
        }
    }

    /**
     * 跳转地图详情页
     */
    void toMapCircumInfo(NearbyShopListEntity bean) {
        // A null shop is ignored.
        if (bean != null) {
            Bundle bd = new Bundle();
            // If either coordinate fails to parse, neither remaining key is added after the
            // failure, and the screen still opens with title, address and city.
            try {
                bd.putDouble("latitude", Double.valueOf(bean.lat));
                bd.putDouble("longitude", Double.valueOf(bean.lng));
            } catch (Exception e) {
            }
            bd.putString("title", bean.deptName);
            bd.putString("address", bean.addr);
            bd.putString("city", bean.city);
            bd.putString("houseType", "");
            bd.putString("id", "");
            bd.putBoolean("showCollectAndConsultBtn", false);
            IntentUtil.gotoActivity(this, MapCircumInfoActivity.class, bd);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the data Intent is checked, not resultCode, so any returned Intent applies its
        // keyword, including a null or empty one, which clears the search.
        if (requestCode == NearbyShopSearchActivity.REQUEST_SEARCH_LIST_CODE && data != null) {
            // The keyword is kept for every later request, so load-more pages and pull-to-refresh
            // stay filtered by it.
            keyword = data.getStringExtra("keyword");
            mTvShopListSearch.setText(keyword);
            searchNearbyShopListData(true);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("searchKey", keyword);
            StatisticUtil.onSpecialEvent("A38210816", hashMap);
        }
    }

    //坐标相关
    private void initLocation() {
        try {
            // Privacy agreement is set before the client is built; any failure while starting the
            // client is only printed, leaving the list waiting for a callback.
            LocationClient.setAgreePrivacy(true);
            mLocClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setIsNeedAddress(true);
            option.setCoorType("bd09ll");// 设置定位结果类型
            // A 1000 ms scan period asks for repeated fixes, but the listener stops the client on
            // the first callback, so one fix is used.
            option.setScanSpan(1000);
            mLocClient.setLocOption(option);
            mLocClient.start();
            // The listener is registered after start; requestLocation then asks for an immediate
            // fix.
            mLocClient.registerLocationListener(mLocationListener);
            mLocClient.requestLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner class so it can reach the client, the city code and the search method of the activity.
     */
    class MyBDLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Stopping first means each started client gives at most one refresh from this
            // listener.
            if (mLocClient != null) {
                mLocClient.stop();
            }
            if (location != null) {
                // Written to the shared static, so the search request, the search button and other
                // screens reading Consts see the same coordinates.
                Consts.sCurrentLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                String city = location.getCity();
                if (!TextUtils.isEmpty(city)) {
                    // Every occurrence of the 市 character is removed so the name can match the
                    // stored city record names.
                    if (city.contains("市")) {
                        city = city.replace("市", "");
                    }
                    // All stored city records are loaded and compared by exact name; the first
                    // match supplies the code.
                    List<CitySelectionRecord> mCityRecords = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder().list();
                    for (CitySelectionRecord item : mCityRecords) {
                        if (item.getName().equals(city)) {
                            currentCityNo = item.getCode();
                            // Returning after the matched search prevents the fallback search
                            // below from running a second time.
                            searchNearbyShopListData(true);
                            return;
                        }
                    }
                }
            }
            // Reached when there is no location, no city name or no matching record; the request
            // then uses the settings city code.
            searchNearbyShopListData(true);
        }

    }

    /**
     * 弹出选择地图应用的对话框
     */
    private void gotoMap(double latitude, double longitude, String address) {
        List<String> installedMapName = new ArrayList<>();
        installedMapName.addAll(CommonUtils.getMapApk());

        // Baidu is preferred, then Gaode, then Tencent; if none of these three is found, name
        // stays an empty string and is passed on unchanged.
        if (installedMapName.size() > 0) {
            String name = "";
            if (installedMapName.contains("百度地图")) {
                name = "百度地图";
            } else if (installedMapName.contains("高德地图")) {
                name = "高德地图";
            } else if (installedMapName.contains("腾讯地图")) {
                name = "腾讯地图";
            }

            CommonUtils.showMap(this, name, latitude, longitude, address);
            // Set after any hand-off to an installed app, whichever one was picked.
            isBaiduSdkInit = true;
        } else {
            // With no map app installed, the route opens on the web instead, and the flag stays
            // false.
            CommonUtils.gotoWebBaidu(this, latitude, longitude, address);
        }
    }

}
