/*
 * Shows a paged list of new-property developments (楼盘) loaded from the
 * /stewardnew/xf/queryXfListByES endpoint. Launch extras, filter-panel events and search events
 * are turned into request keys in the shared mPostArgumentMap and mirrored into mFilterEvent,
 * which the filter panels read. getXfData adds pageNo and a page size of 30, sends the map, and
 * its callbacks switch between the list, the no-data text, the error overlay and the banner frame,
 * then hand rows to the adapter. A refresh resets pageNo to 1, load-more increments it, and a
 * failed load-more steps it back. setSearchView adds five filter panels in a fixed order, and
 * loadDataComplete and getXFhouseData find the district and sort panels by that child index.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.adapter.XFLikeAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.XFNewListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.XFDistrictView;
import com.ralravik.lyj.searchhouse.view.XfNewMoreView;
import com.ralravik.lyj.searchhouse.view.XfPriceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 类描述：楼盘列表
 */
@Route(path = "/house/newXfList")
public class XFNewListActivity extends BaseHouseListActivity implements OnItemClickListener {
    /**
     * Backing list given to the adapter once, in setAdapter; after that, rows arrive only through
     * mAdapter.addItems.
     */
    private List<XFEntity> mXfList = new ArrayList<>();
    /**
     * Created once in setAdapter and reused; onItemClick, setBannerView and the request callbacks
     * dereference it, so they rely on setAdapter having run first.
     */
    private XFLikeAdapter mAdapter;
    /**
     * Error and loading overlay inside frameLayout; built in initData and nulled in onDestroy,
     * which is why every callback null-checks it before use.
     */
    private ErrorViewUtil errorViewUtil = null;

    /**
     * Returns false for the top-banner hook; the banner row inside the list is driven by
     * isShowBanner in setBannerView instead.
     */
    @Override
    protected boolean setIsShowTopBanner() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Cancels OkHttp calls tagged with the list endpoint path, the same string getXfData
        // passes to Util.request, so pending list requests are dropped at teardown.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/xf/queryXfListByES");
        // The overlay is cleaned and the field nulled before super.onDestroy, so any callback
        // still running sees null and skips its overlay updates.
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        // Fixes the list type to new properties; setSearchView and the search-event handler pass
        // the same HouseSourceType.NEWXF to the shared filter helpers.
        mHouseType = HouseSourceType.NEWXF;

        initBannerView();
        // Must run before the first request below: it fills mPostArgumentMap and mFilterEvent and
        // sets isHomeMenuHouseListTo, which picks the request path.
        getIntentData();

        // Retry handler for the overlay: online it shows loading and reloads, offline it keeps the
        // overlay visible in state 0.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
                    // With launch extras the retry rebuilds the parameters from mFilterEvent
                    // through getXFhouseData; without extras it reloads page 1 with the map as it
                    // stands.
                    if (getIntent().getExtras() != null) {
                        getXFhouseData(mFilterEvent);
                    } else {
                        getXfData(true);
                    }
                } else {
                    onNotWifiRefreshData();
                    if (errorViewUtil != null) {
                        frameLayout.setVisibility(View.VISIBLE);
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // The first load runs only when form is empty and isMapFrom is false; otherwise
            // initData sends no request. Launches flagged with the isXfListTo extra go through
            // getXFhouseData, so mFilterEvent is written into the map before page 1 is fetched.
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    getXFhouseData(mFilterEvent);
                } else {
                    getXfData(true);
                }
            }
        } else {
            // Offline start: the sort label and filter bar are hidden, the banner frame and the
            // overlay in state 0 are shown, and no request is sent.
            onNotWifiRefreshData();
            if (mTvSort != null) {
                mTvSort.setVisibility(View.INVISIBLE);
            }
            if (mStvSelect != null) {
                mStvSelect.setVisibility(View.GONE);
            }
            if (bannerView.xfFrameLayout != null) {
                bannerView.xfFrameLayout.setVisibility(View.VISIBLE);
            }
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
                frameLayout.setVisibility(View.VISIBLE);
            }
        }
        // Pull-to-refresh is turned off, so new data comes only from filters, searches, retries
        // and the load-more listener, which asks for the next page with isRefresh false.
        mSrfHouse.setEnabled(false);
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getXfData(false);
            }
        });
    }

    /**
     * Copies launch extras into mPostArgumentMap, which is sent to the server, and into
     * mFilterEvent, which the panels and getXFhouseData read. Each string extra is applied only
     * when non-empty, so an absent extra leaves the earlier value. A missing saleStatus becomes 0,
     * which setPostArgumentMap treats as no sale-status filter.
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getIntent().getBooleanExtra("isXfListTo", false);
        mFilterEvent.saleStatus = getIntent().getIntExtra("saleStatus", 0);

        // features goes only into mFilterEvent here; it reaches the request once
        // setPostArgumentMap converts it with getTagValueByName.
        mFilterEvent.features = getIntent().getStringExtra("features");

        // A keyword switches the title bar to the tag view and sets isSearch, so an empty first
        // page shows the search-miss message instead of the plain no-data one.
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

        if (!TextUtils.isEmpty(getIntent().getStringExtra("comId"))) {
            mPostArgumentMap.put("comId", getIntent().getStringExtra("comId"));
            mFilterEvent.comId = getIntent().getStringExtra("comId");
        }

        // A city extra also becomes currentCityCode, which setPostArgumentMap falls back to when
        // an event has no cityCode; without the extra the city number from app settings is sent
        // and currentCityCode is not touched.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            currentCityCode = getIntent().getStringExtra("city");
            mPostArgumentMap.put("cityCode", currentCityCode);
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }

        // userTel is sent only when a phone number is stored for the user.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }

        // Intent keys and request keys differ: roomMore fills roomsOr, source fills haopan, and
        // lsAreaCode is sent as areaCode.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roomMore"))) {
            mPostArgumentMap.put("roomMore", getIntent().getStringExtra("roomMore"));
            mFilterEvent.roomsOr = getIntent().getStringExtra("roomMore");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
            mPostArgumentMap.put("source", getIntent().getStringExtra("source"));
            mFilterEvent.haopan = getIntent().getStringExtra("source");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("lsAreaCode"))) {
            mPostArgumentMap.put("areaCode", getIntent().getStringExtra("lsAreaCode"));
            mFilterEvent.areaCode = getIntent().getStringExtra("lsAreaCode");
        }
    }

    /**
     * Sets the page and sends mPostArgumentMap. For example, a refresh sets pageNo to 1, and two
     * load-mores after it request pages 2 and 3. Both callbacks return early once the activity is
     * finishing.
     */
    protected void getXfData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        // With 30 rows per page, paging stops when pageNo reaches the page count the server
        // reports.
        mPostArgumentMap.put("pageSize", "30");

        Util.request("/stewardnew/xf/queryXfListByES", mPostArgumentMap, new CommonResultCallback<XFNewListResult>(XFNewListResult.class) {
            @Override
            public void onResult(final XFNewListResult result) {
                if (isFinishing()) return;
                // The skeleton placeholder is hidden only for a refresh, since a load-more keeps
                // the rows already shown.
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                onNormal();
                if (errorViewUtil != null) {
                    if (bannerView.xfFrameLayout != null && bannerView.xfFrameLayout.getVisibility() == View.VISIBLE) {
                        bannerView.xfFrameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                if (mRvHouse != null) {
                    // Load-more is switched on first; the page check at the end of a successful
                    // result turns it off on the last page.
                    mRvHouse.setHasLoadMore(true);
                }
                if (result != null && result.success) {
                    if (result.data != null && result.data.xfs != null && result.data.xfs.list != null) {
                        // The search statistic with the total count is sent only for page 1 of a
                        // keyword search.
                        if (mPostArgumentMap.containsKey("keyword")) {
                            if (isRefresh) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("searchKey", mPostArgumentMap.get("keyword"));//搜索-点击键盘查询-有数据
                                map.put("number", result.data.xfs.total + "");//总个数
                                StatisticUtil.onSpecialEvent("ANewList002", map);
                            }
                        }
                        if (isRefresh) {
                            if (result.data.xfs.total > 0) {
                                CommonUtils.toast(mContext, "共找到" + result.data.xfs.total + "个楼盘", 2, 300);
                            }
                            // An empty first page keeps the no-data text hidden, because the
                            // overlay or banner frame shows the empty state; the footer's no-more
                            // text becomes a single space, and an empty string when rows exist.
                            if (result.data.xfs.list.size() == 0) {
                                mTvNoData.setVisibility(View.GONE);//无数据提示在错误提示里出现
                                mRvHouse.setNoMoreText(" ");
                                mTvNoData.setText(getResources().getString(R.string.searchhouse_xf_list_nodata_tips));
                            } else {
                                mTvNoData.setVisibility(View.GONE);
                                mRvHouse.setNoMoreText("");
                            }
                        }
                        // Empty first page. onNotSearchData is skipped only when banner data
                        // exists and the adapter's list, still holding the previous load, is null
                        // or has at most one row. For example, hasBannerData true with only the
                        // banner placeholder in the adapter (size 1) skips it.
                        if (result.data.xfs.list.size() == 0 && isRefresh) {
                            if (!hasBannerData || (hasBannerData && mAdapter.getmList() != null && mAdapter.getmList().size() > 1)) {
                                onNotSearchData();
                            }
                            if (errorViewUtil != null) {
                                if (mStvSelect != null && !isScreen) {
                                    mStvSelect.setVisibility(View.VISIBLE);
                                }
                                // With banner data the empty state shows inside the banner frame,
                                // the separate filter bar is hidden, and base_house_list_fl_cont
                                // is resized to fill its parent.
                                if (hasBannerData) {
                                    if (bannerView.xfFrameLayout != null) {
                                        bannerView.xfFrameLayout.setVisibility(View.VISIBLE);
                                    }
                                    mStvSelect.setVisibility(View.GONE);
                                    mBannerVbar.setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                                    findViewById(R.id.base_house_list_fl_cont).setLayoutParams(params);
                                } else {
                                    // Without banner data the overlay switches to state 3, with
                                    // the search-miss text when the load came from a filter or a
                                    // keyword search, and the plain no-data text otherwise.
                                    if (isScreen || isSearch) {
                                        errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                                        errorViewUtil.onUpdateView(3);
                                    } else {
                                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无楼盘数据");
                                        errorViewUtil.onUpdateView(3);
                                    }
                                }
                            }
                            if (mTvSort != null) {
                                mTvSort.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Reached for a non-empty page and for every load-more. The filter bar
                            // and tag group are shown only without banner data, and the overlay is
                            // set to state -1.
                            mTvNoData.setVisibility(View.GONE);
                            if (!hasBannerData) {
                                mStvSelect.setVisibility(View.VISIBLE);
                                mTagGroup.setVisibility(View.VISIBLE);
                            }
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.VISIBLE);
                            }
                            if (errorViewUtil != null) {
                                if (bannerView.xfFrameLayout != null) {
                                    bannerView.xfFrameLayout.setVisibility(View.GONE);
                                }
                                if (errorViewUtil != null) {
                                    errorViewUtil.onUpdateView(-1);
                                }
                            }
                        }

                        // Must come before addItems: on a refresh with the banner enabled it
                        // inserts the banner placeholder at index 0 of the result list, so 30
                        // server rows reach the adapter as 31.
                        setBannerView(result, isRefresh);

                        // isRefresh is passed through so the adapter can tell a first page from a
                        // further one.
                        mAdapter.addItems(result.data.xfs.list, isRefresh);
                        mRvHouse.setVisibility(View.VISIBLE);
                        // After a refresh, 500 ms later it starts the banner slide when the top
                        // banner list has entries, scrolls to position 0, and redraws every row
                        // when the banner is shown.
                        if (isRefresh && layoutManager != null)
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    //顶部广告位有图片时进行轮播
                                    if (isShowBanner && isRefresh && getTopBannerList().getTopBannerList().size() > 0) {
                                        onSlideTop();
                                    }

                                    if (layoutManager != null)
                                        layoutManager.scrollToPosition(0);
                                    if (isRefresh && isShowBanner) {
                                        mAdapter.notifyDataSetChanged();
                                    }
                                }
                            }, 500);
                    } else if (isRefresh) {//刷新时没数据
                        // A successful refresh with no data, xfs or list object shows the no-data
                        // text and hides the list. A load-more in the same case changes no views
                        // and goes straight to the page check below.
                        if (!hasBannerData || (hasBannerData && mAdapter.getmList() != null && mAdapter.getmList().size() > 1)) {
                            onNotSearchData();
                        }
                        mTvSort.setVisibility(View.INVISIBLE);
                        mTvNoData.setVisibility(View.VISIBLE);
                        mTagGroup.setVisibility(View.VISIBLE);
                        mStvSelect.setVisibility(View.VISIBLE);
                        mTvNoData.setText(getResources().getString(R.string.searchhouse_xf_list_nodata_tips));
                        mRvHouse.setNoMoreText(" ");
                        mRvHouse.setVisibility(View.GONE);
                    }
                    //不管怎么样楼盘无非数据了就可以取消似乎更多了
                    if (result.data == null || result.data.xfs == null || pageNo >= result.data.xfs.pages) {
                        // Paging stops when data is missing or pageNo has reached pages. For
                        // example, with pages 3, pageNo 3 ends paging, while pageNo 2 calls
                        // onLoadMoreComplete so the next scroll requests page 3.
                        mRvHouse.setHasLoadMore(false);
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {//请求失败
                    // A failed load-more undoes the pageNo++ from the start of getXfData, so the
                    // fail row asks for the same page again. A refresh keeps pageNo at 1.
                    if (!isRefresh) {//加载更多加载失败
                        pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                    }
                    try {
                        // When rows are already shown, a failure only raises a toast. With none,
                        // the no-data text shows the server-error string and the list is hidden.
                        // Any exception here is ignored.
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else {
                            onNotSearchData();
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTagGroup.setVisibility(View.VISIBLE);
                            mStvSelect.setVisibility(View.VISIBLE);
                            mTvNoData.setText(getResources().getString(R.string.str_server_error));
                            mRvHouse.setVisibility(View.GONE);
                        }
                    } catch (Exception ex) {

                    }
                }
                // isScreen is cleared after every result, so only the request that set it uses the
                // search-miss text.
                isScreen = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                // Applies the same skeleton, frame and overlay teardown as onResult before
                // choosing what to show for the failure.
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.GONE);
                }
                if (errorViewUtil != null) {
                    if (bannerView.xfFrameLayout != null && bannerView.xfFrameLayout.getVisibility() == View.VISIBLE) {
                        bannerView.xfFrameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                // A failed refresh shows the server-error text with the filter bar and tag group,
                // and leaves the list's visibility as it was.
                if (isRefresh) {
                    onNotSearchData();
                    mTvSort.setVisibility(View.INVISIBLE);
                    mTvNoData.setVisibility(View.VISIBLE);
                    mTagGroup.setVisibility(View.VISIBLE);
                    mStvSelect.setVisibility(View.VISIBLE);
                    mTvNoData.setText(getResources().getString(R.string.str_server_error));
                } else {//加载更多
                    // On paging failure the footer retry UI is only shown when isNetWorkAvailable()
                    // returns false.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }
                if (mSrfHouse != null && !isRefresh) {
                    // A failed load-more steps pageNo back to the last page that loaded, but only
                    // while mSrfHouse is non-null. For example, page 2 loaded, load-more sets 3,
                    // the failure returns it to 2, and the next attempt asks for page 3 again.
                    pageNo--;
                }
                // Both isScreen and isSearch are cleared here, while onResult clears only
                // isScreen.
                isScreen = false;
                isSearch = false;
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // Built only on the first call, with mXfList and mMyAnimationDrawable; later calls return
        // the same adapter, so a click listener is attached once.
        if (mAdapter == null) {
            mAdapter = new XFLikeAdapter(BaseApplication.getInstance(), mXfList, mMyAnimationDrawable);
            mAdapter.setItemClickListener(this);
            mAdapter.setIsXFList(true);
        }
        return mAdapter;
    }

    @Override
    protected void setSearchView() {
        // Five tab labels in order. The panels below are added to mVfSelectInfo in the same order,
        // so child 0 is the district view cast in loadDataComplete and child 4 the sort view cast
        // in getXFhouseData; changing the order breaks those casts.
        mStvSelect.setTvDesc(new String[]{"区域", "均价", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);

        XFDistrictView mXFDistrictView = new XFDistrictView(this, mCityInfoList, mSubwayInfoList, 1);
        mXFDistrictView.setRelevantView(mStvSelect, mVfSelectInfo);
        // Every panel gets the same mFilterEvent instance, so their choices and the request
        // builder share one state.
        mXFDistrictView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mXFDistrictView);

        XfPriceView mXfPriceView = new XfPriceView(this);
        mXfPriceView.setRelevantView(mStvSelect, mVfSelectInfo);
        mXfPriceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mXfPriceView);

        HuxingView huxingView = new HuxingView(this, false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        // A roomMore extra preselects the layout panel, filling roomInfo and roomsOr with the same
        // value before redrawing it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("roomMore"))){
            mFilterEvent.roomInfo=getIntent().getStringExtra("roomMore");
            mFilterEvent.roomsOr=mFilterEvent.roomInfo;
            huxingView.refreshUI(mFilterEvent);
        }

        XfNewMoreView mXfNewMoreView = new XfNewMoreView(this);
        mXfNewMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        mXfNewMoreView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mXfNewMoreView);
        // haopan is filled from the source extra in getIntentData; when present, the more panel is
        // redrawn with it preselected.
        if (!TextUtils.isEmpty(mFilterEvent.haopan)) {
            mXfNewMoreView.refreshUI(mFilterEvent);
        }

        SortView mSortView = new SortView(this, 3);
        mSortView.setRelevantView(mStvSelect, mVfSelectInfo);
        mSortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mSortView);
        onRefreshFilter(mFilterEvent, HouseSourceType.NEWXF, true);
    }

    @Override
    protected void loadDataComplete() {
        // UI work is posted with runOnUiThread, so this may be called from any thread. If child 0
        // is missing or not a district view, the exception is swallowed and nothing updates.
        if (isFinishing())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ((XFDistrictView) mVfSelectInfo.getChildAt(0)).updateData(mCityInfoList, mSubwayInfoList);
                    // For launches flagged with isXfListTo, the district panel reapplies
                    // mFilterEvent after its city and subway data arrive.
                    if (isHomeMenuHouseListTo) {
                        ((XFDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    }
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * itemclick
     *
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored before the adapter lookup.
        if (position < 0)
            return;
        XFEntity xfEntity = mAdapter.getItem(position);

        if (xfEntity != null) {
            // Marks the development as viewed and redraws only that row before the statistic is
            // sent and the detail screen opens.
            xfEntity.isLook = true;
            mAdapter.notifyItemChanged(position);

            HashMap<String, String> map = new HashMap<>();
            map.put("cityCode", xfEntity.cityCode);//城市代码
            map.put("xinfangId", String.valueOf(xfEntity.id));//新房id
            StatisticUtil.onSpecialEvent("A61862400", map);//楼盘列表-点击楼盘-上报
            Bundle bundle = new Bundle();
            // The detail screen receives the numeric id as a string together with a fixed
            // houseType string.
            bundle.putString("houseId", String.valueOf(xfEntity.id));
            bundle.putString("houseType", "3");
            IntentUtil.gotoActivity(this, XFHouseDetailsActivity.class, bundle);
        }
    }

    /**
     * EventBus handler for a filter-panel result: rebuilds the request from the event, then
     * refreshes the banner's and the list's tag groups.
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        getXFhouseData(event);
        bannerView.refreshTagGroup(event);
        refreshTagGroup(event);
    }

    /**
     * EventBus handler for a search. It first rebuilds the map from mFilterEvent, then lets the
     * event's fields override it. A null event clears keyword, comId, schoolId, subwayLineId and
     * areaCode. comId goes into the map only, while keyword and schoolId are also stored in
     * mFilterEvent.
     */
    @Subscribe
    public void onEvent(HouseSearchEvent event) {
        restSearchData(event, HouseSourceType.NEWXF);
        setPostArgumentMap(mFilterEvent);
        if (event != null) {
            if (!TextUtils.isEmpty(event.keyword)) {
                mTvHouseListSearchTag.setText(event.keyword);
                mFilterEvent.keyword = event.keyword;
                mPostArgumentMap.put("keyword", event.keyword);
                lyTitleTag.setVisibility(View.VISIBLE);
                lyTitleHint.setVisibility(View.GONE);
            } else {
                mTvHouseListSearchTag.setText("");
                mFilterEvent.keyword = "";
                mPostArgumentMap.remove("keyword");
                lyTitleTag.setVisibility(View.GONE);
                lyTitleHint.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(event.comId)) {
                mPostArgumentMap.put("comId", event.comId);
            } else {
                mPostArgumentMap.remove("comId");
            }

            if (!TextUtils.isEmpty(event.schoolId)) {
                mPostArgumentMap.put("schoolId", event.schoolId);
                mFilterEvent.schoolId = event.schoolId;
            } else {
                mPostArgumentMap.remove("schoolId");
                mFilterEvent.schoolId = "";
            }

            // Area and subway line exclude each other, and the subway line is checked last. For
            // example, an event with both areaCode and subwayLineId ends with only subwayLineId in
            // the map.
            if (!TextUtils.isEmpty(event.areaCode)) {
                mPostArgumentMap.put("areaCode", event.areaCode);
                mPostArgumentMap.remove("subwayLineId");
            } else {
                mPostArgumentMap.remove("areaCode");
            }

            if (!TextUtils.isEmpty(event.subwayLineId)) {
                mPostArgumentMap.put("subwayLineId", event.subwayLineId);
                mPostArgumentMap.remove("areaCode");
            } else {
                mPostArgumentMap.remove("subwayLineId");
            }
        } else {
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("请输入楼盘名或区域");
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("areaCode");
        }
        // The list is only requested when CommonUtils.isNetWorkAvailable() returns true. isScreen
        // marks the refresh as filter-driven, so an empty result shows the search-miss view
        // instead of the plain no-data view.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            getXfData(true);
        }
        bannerView.refreshTagGroup(mFilterEvent);
        refreshTagGroup(mFilterEvent);
    }

    /**
     * Writes the event into the map at once. After 700 ms it hands the event to the sort panel
     * (child 4) and refreshes the tags. Only when the network is available does it set isScreen,
     * log a copy of the parameters and reload page 1.
     */
    protected void getXFhouseData(final FilterHouseEvent event) {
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
            HashMap<String, String> map = new HashMap<>();
            map.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ANewList004", map);
            getXfData(true);
        }
    }

    /**
     * Turns a FilterHouseEvent into request keys, writing or removing each one so that values from
     * an earlier filter do not carry over. It also updates the keyword title views and
     * mFilterEvent.keyword. A missing cityCode falls back to currentCityCode.
     */
    private void setPostArgumentMap(FilterHouseEvent event) {

        if (!TextUtils.isEmpty(event.keyword)) {
            mTvHouseListSearchTag.setText(event.keyword);
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
        } else {
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("请输入楼盘名或区域");
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }

        if (!TextUtils.isEmpty(event.cityCode)) {
            mPostArgumentMap.put("cityCode", event.cityCode);
        } else {
            mPostArgumentMap.put("cityCode", currentCityCode);
        }

        if (!TextUtils.isEmpty(event.aroundCity)) {
            mPostArgumentMap.put("aroundCity", event.aroundCity);
        } else {
            mPostArgumentMap.remove("aroundCity");
        }

        // Area, subway line and subway station exclude each other.
        if (!TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.put("areaCode", event.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationId");
        } else {
            mPostArgumentMap.remove("areaCode");
        }

        if (!TextUtils.isEmpty(event.subWayId)) {
            mPostArgumentMap.put("subwayLineId", event.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCode");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }

        if (!TextUtils.isEmpty(event.subStationId)) {
            mPostArgumentMap.put("subwayStationId", event.subStationId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCode");
        } else {
            mPostArgumentMap.remove("subwayStationId");
        }

        // When neither subway line nor area is set, all four location keys are removed, including
        // a station written just above. For example, a station id with an empty line and area is
        // sent without any location key.
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCode");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationId");
        }

        // A positive allPriceIds beats the average-price range. Otherwise the range is sent only
        // when start or end is non-zero; for example, start 0 and end 2 become minAvgPrice "0.0"
        // and maxAvgPrice "2.0" through Double.toString.
        if (event.allPriceIds <= 0) {
            mPostArgumentMap.remove("allPriceIds");
            if (event.priceStart == 0 && event.priceEnd == 0) {
                mPostArgumentMap.remove("minAvgPrice");
                mPostArgumentMap.remove("maxAvgPrice");
            } else {
                mPostArgumentMap.put("minAvgPrice", Double.toString(event.priceStart));
                mPostArgumentMap.put("maxAvgPrice", Double.toString(event.priceEnd));
            }
        } else {
            mPostArgumentMap.put("allPriceIds", event.allPriceIds + "");
            mPostArgumentMap.remove("minAvgPrice");
            mPostArgumentMap.remove("maxAvgPrice");
        }

        if (!TextUtils.isEmpty(event.roomsOr)) {
            mPostArgumentMap.put("roomMore", event.roomsOr);
        } else {
            mPostArgumentMap.remove("roomMore");
        }

        if (!TextUtils.isEmpty(event.propertyOrNew)) {
            mPostArgumentMap.put("proTypes", event.propertyOrNew);
        } else {
            mPostArgumentMap.remove("proTypes");
        }

        // The features key written from tagsAnd is always replaced or removed by the feature-tag
        // block below, unless that block throws.
        if (!TextUtils.isEmpty(event.tagsAnd)) {
            mPostArgumentMap.put("features", event.tagsAnd);
        } else {
            mPostArgumentMap.remove("features");
        }

        if (!TextUtils.isEmpty(event.haopan)) {
            mPostArgumentMap.put("source", event.haopan);
        } else {
            mPostArgumentMap.remove("source");
        }

        // A sort of 0 means no sort key is sent.
        if (event.sort == 0) {
            mPostArgumentMap.remove("sort");
        } else {
            mPostArgumentMap.put("sort", event.sort + "");
        }
        // A non-empty proTypes overrides the value written from propertyOrNew above. When both
        // are empty, the key is removed.
        if (!TextUtils.isEmpty(event.proTypes)) {
            mPostArgumentMap.put("proTypes", event.proTypes);
        } else if (TextUtils.isEmpty(event.propertyOrNew)) {
            mPostArgumentMap.remove("proTypes");
        }

        /** 特色标签处理*/
        if (!TextUtils.isEmpty(event.features)) {
            try {
                if (event.features.contains("低首付")) {
                    mPostArgumentMap.put("allPriceInterval", CommonUtils.getStrDiShouFu());
                } else {
                    mPostArgumentMap.remove("allPriceInterval");
                }
                mPostArgumentMap.put("features", getTagValueByName(event.features));
            } catch (Exception e) {

            }
        } else {
            mPostArgumentMap.remove("features");
            mPostArgumentMap.remove("allPriceInterval");
        }
        if (!TextUtils.isEmpty(event.areaBuildMore)) {
            mPostArgumentMap.put("areaBuildMore", event.areaBuildMore);
        } else {
            mPostArgumentMap.remove("areaBuildMore");
        }
        // saleStatus and openIndex are sent only when positive, so the default of 0 removes them.
        if (event.saleStatus <= 0) {
            mPostArgumentMap.remove("saleStatus");
        } else {
            mPostArgumentMap.put("saleStatus", event.saleStatus + "");
        }
        if (event.openIndex <= 0) {
            mPostArgumentMap.remove("openIndex");
        } else {
            mPostArgumentMap.put("openIndex", event.openIndex + "");
        }
    }

    /**
     * Clicks delivered through this override have no effect in this screen.
     */
    @Override
    public void onViewClick(View v) {


    }

    /**
     * 设置广告位本地数据
     *
     * @param result
     * @param isRefresh
     */
    private void setBannerView(XFNewListResult result, boolean isRefresh) {
        // Runs only for a refresh with the banner enabled. It creates the BannerView on first use,
        // gives the adapter the filter bar, tag layout, banner and top-banner list, shows the
        // banner frame when the page is empty, and puts a placeholder row first. In every other
        // case it just stops banner sliding.
        if (isShowBanner && isRefresh) {//加载更多不去再次拿广告数据
            if (bannerView == null) {
                bannerView = new BannerView(this, HouseSourceType.NEWXF);
            }
            //列表筛选栏
            mAdapter.setSelectView(mStvSelect, bannerView.mLlXfTag);
            mAdapter.setBannerView(bannerView);
            mAdapter.setTopBannerList(getTopBannerList().getTopBannerList());

            bannerView.setOnClickFilter(this);
            // Checked before the placeholder is added, so it reflects only the server's rows.
            if (result.data.xfs.list.size() == 0) {
                bannerView.xfFrameLayout.setVisibility(View.VISIBLE);
            } else {
                bannerView.xfFrameLayout.setVisibility(View.GONE);
            }
            XFEntity xfEntity = new XFEntity();
            xfEntity.flagType = 1;//type为1的为广告位
            // The server's list is changed in place. An empty page becomes a list holding only
            // this placeholder, size 1, which the empty-page checks in getXfData compare against
            // with size() > 1.
            result.data.xfs.list.add(0, xfEntity);//放第一个
        } else {
            if (bannerView != null) {
                bannerView.stopSliding();
            }
        }
    }

    /**
     * 特色标签的内容转化为对应的请求参数值
     *
     * @return 以@分隔的标签参数值
     */
    public String getTagValueByName(String content) {
        // Walks XfNewMoreView.moreStr2 and ids2 as parallel arrays over the length of ids2. Each
        // label found as a substring of content adds the id at the same index, and 低首付 is skipped.
        // For example, labels at indices 1 and 4 give ids2[1] + "@" + ids2[4]. Empty content
        // returns "".
        if (!TextUtils.isEmpty(content)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < XfNewMoreView.ids2.length; i++) {
                if (content.contains(XfNewMoreView.moreStr2[i]) && !XfNewMoreView.moreStr2[i].equals("低首付")) {
                    // Only the first matched id goes in without a leading "@" separator.
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(XfNewMoreView.ids2[i]);
                    } else {
                        sb.append("@").append(XfNewMoreView.ids2[i]);
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }
}
