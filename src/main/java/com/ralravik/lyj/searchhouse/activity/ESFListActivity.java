/*
 * Shows a paged, filterable list of house listings in an Activity that builds on
 * BaseHouseListActivity. Filter state is kept in two shared places. mFilterEvent is read by the
 * filter panels and tag views. mPostArgumentMap holds the request parameters: setPostArgumentMap
 * rebuilds it from an event, and getEsfData adds the paging fields before posting to the list
 * endpoint. initData reads the intent extras and then either runs the first query or shows the
 * offline error view. Load-more, EventBus filter and search events, and hot-tag clicks all end in
 * getEsfData. A refresh with no listings falls back to getEsfNoData, and a community id adds a
 * transaction row through onGetCjHq.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.FiltersEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.entity.HotTagEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.entity.TopicsEntity;
import com.belrario.common.houseinfo.entity.XiaoQUZhuanJiaBean;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.TagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.binder.ESFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HfzjViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HotTagViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListBannerBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListPreferenceHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XqViewHolderViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ZixunXQZhuanJiaViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.HotTagItemEntity;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.event.CJHQResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;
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

import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * ARouter registers this screen under /house/esfList. The three implemented interfaces supply the
 * callbacks that the row binders registered in setAdapter call on this activity: listing clicks,
 * button views, hot-tag selection and preference submission.
 */
@Route(path = "/house/esfList")
public class ESFListActivity extends BaseHouseListActivity implements OnItemClickListener, TagFilterLabelView.OnSingleSelectClickListener, HouseListPreferenceHolderBinder.OnItemSubmitCallBackListener {

    /**
     * Created once in setAdapter over mEsfList, with one binder registered per row class. In every
     * call here, the second argument of addAllItem is the refresh flag, and getEsfXiaoData always
     * passes false.
     */
    private CommonListAdapter mAdapter;
    /**
     * Raw list because the rows are of mixed types: ESFEntity listings, String correction hints,
     * banner, hot-tag, button, help-entry and community rows. Each type is dispatched to the
     * binder registered for its class.
     */
    private List mEsfList = new ArrayList();
    /**
     * The data section of the latest refreshed page. Each refresh resets it to null, and it is
     * assigned only when that refresh returns rows. onClicked maps a tag index through its
     * hotSeekTags, and onGetCjHq reads its suggestKey.
     */
    private ESFListResult.ESF esfEntity;
    private static final int CLICK_FEATURED_MAX = 2;//热词最多点击次数，达到后不再显示热词
    /**
     * Reset in initData and incremented on every accepted hot-tag click in onClicked. Refresh row
     * assembly checks it against CLICK_FEATURED_MAX before inserting the hot-tag row, so after two
     * clicks later refreshes leave that row out.
     */
    private int CLICK_FEATURED_NUM = 0;//热词点击次数
    private View hfzjView;
    /**
     * Created only once in setAdapter. After every list response, success or error, it receives
     * the current filter event and a JSON snapshot of mPostArgumentMap. onItemClick reads its
     * browse record ids for the details screen.
     */
    private ESFListViewHolderBinder mESFListViewHolderBinder;

    /**
     * Built in initData around frameLayout, then cleaned and set to null in onDestroy. The
     * callbacks check it for null so that a late response after destruction skips the error-view
     * updates.
     */
    private ErrorViewUtil errorViewUtil = null;
    /**
     * Read once in initData. It decides whether the entry image is visible and which ButtonsEntity
     * row getEsfNoData inserts: this entity, or an empty new ButtonsEntity when it is null.
     */
    private ButtonsEntity hfzjBtnEntity = null;//好房之家按钮实体
    /**
     * Built by a successful onGetCjHq. On the last load-more page of a community query, it is
     * wrapped in a XiaoQUZhuanJiaBean row appended below the listings.
     */
    private TopSearchDisEntity topSearchDisEntity;//小区成交行情实体
    private boolean isPullDown = false;//是否下拉刷新
    /**
     * Cleared when onGetCjHq starts with needMoreData. Set to true only when that call appends the
     * XiaoQUZhuanJiaBean row itself.
     */
    private boolean isAddQianXianView = false;//是否已添加小区专家视图

    @Override
    protected void onDestroy() {
        // Cancels pending OkHttp requests tagged with the two endpoint paths this screen posts to.
        // This happens before errorViewUtil is released and before super.onDestroy runs.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/esf/queryEsfList");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/community/queryCommunityTransaction");
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroy();
    }

    /**
     * Runs the startup sequence in a fixed order. The house type and banner are set first. Intent
     * extras are then copied into mFilterEvent and mPostArgumentMap, so the first request carries
     * them. The error view is created before the network check, because the offline branch uses
     * it. The load-more listener is attached last.
     */
    @Override
    protected void initData() {
        CLICK_FEATURED_NUM = 0;
        mHouseType = HouseSourceType.ESF;
        initBannerView();
        // Looks up the button setting under the key "haofangzhijian". Its presence alone decides
        // whether mImageHouseToHFZJ is shown.
        hfzjBtnEntity = AppSettingUtil.getHFZJBtn(BaseApplication.getInstance(), "haofangzhijian");
        if (hfzjBtnEntity != null) {
            mImageHouseToHFZJ.setVisibility(View.VISIBLE);
        } else {
            mImageHouseToHFZJ.setVisibility(View.GONE);
        }

        getIntentData();

        // Pull-to-refresh starts disabled. The empty-result paths in getEsfData also disable it.
        mSrfHouse.setEnabled(false);
        // Retry handler for the error view. When online, it makes frameLayout visible again. If
        // the activity was opened with extras, it reruns the filtered query through
        // getEsfHouseData, first refreshing the filter UI for the home-menu entry. Without extras
        // it does a plain refresh. When offline, it redraws the offline state with update code 0.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null &&
                            (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE)) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }

                    if (getIntent().getExtras() != null) {
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.ESF, true);
                        }
                        getEsfHouseData(mFilterEvent);
                    } else {
                        getEsfData(true);
                    }
                } else {
                    onNotWifiRefreshData();
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });

        // The first request runs only when online, when the inherited form value is empty and when
        // isMapFrom is false. Otherwise initData sends nothing. A home-menu entry goes through
        // getEsfHouseData, which also sets isScreen. The other entries rebuild the parameters from
        // mFilterEvent and refresh directly.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    getEsfHouseData(mFilterEvent);
                } else {
                    setPostArgumentMap(mFilterEvent);
                    // Runs 700 ms later. It expects child 0 of mVfSelectInfo to be the
                    // TwoDistrictView that setSearchView adds first. It then syncs the district
                    // panel, and the banner filter UI when banner data exists, with mFilterEvent.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFindArea(mFilterEvent.areaCode, mFilterEvent);
                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                            if (hasBannerData && bannerView != null) {
                                bannerView.refreshFilterUI(mStvSelect);
                            }
                        }
                    }, 700);
                    getEsfData(true);
                }
            }
        } else {
            // Offline start: hides the list, the sort text and the filter bar, then shows the
            // error frame with update code 0.
            onNotWifiRefreshData();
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

        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Passing false makes getEsfData request the next page, pageNo plus one.
                getEsfData(false);
            }
        });
    }

    /**
     * Copies the launch extras into mPostArgumentMap, mFilterEvent and the title views. When
     * several ids are present, the later block wins in the map. For example, extras keyword "x",
     * comId "7" and schoolId "9" leave only schoolId=9 among those keys in the map. mFilterEvent
     * still keeps all three values, and the title still shows "x".
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getIntent().getBooleanExtra("isEsfListTo", false);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            mPostArgumentMap.put("keyword", getIntent().getStringExtra("keyword"));
            mFilterEvent.keyword = getIntent().getStringExtra("keyword");
            mTvHouseListSearchTag.setText(getIntent().getStringExtra("keyword"));
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
            isSearch = true;
        } else {
            isSearch = false;
            lyTitleHint.setVisibility(View.VISIBLE);
            lyTitleTag.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("comId"))) {
            mPostArgumentMap.put("comId", getIntent().getStringExtra("comId"));
            mFilterEvent.comId = getIntent().getStringExtra("comId");
            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("schoolId"))) {
            mPostArgumentMap.put("schoolId", getIntent().getStringExtra("schoolId"));
            mFilterEvent.schoolId = getIntent().getStringExtra("schoolId");
            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("keyword");
        }
        // The subway extras go only into the map, under the keys subwayLineId and subwayStationId.
        // mFilterEvent is not updated, so the filter panels do not reflect them.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subWayId"))) {
            mPostArgumentMap.put("subwayLineId", getIntent().getStringExtra("subWayId"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subStationId"))) {
            mPostArgumentMap.put("subwayStationId", getIntent().getStringExtra("subStationId"));
        }
        // If the extra has no city, the app's saved city number is used. getEsfData recomputes
        // cityCode before each request in any case.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            mPostArgumentMap.put("cityCode", getIntent().getStringExtra("city"));
            mFilterEvent.cityCode = getIntent().getStringExtra("city");
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("area"))) {
            mPostArgumentMap.put("areaCode", getIntent().getStringExtra("area"));
            mFilterEvent.areaCode = getIntent().getStringExtra("area");
        }
        // A single place extra fills both placeCode and placeCodes on the event.
        // setPostArgumentMap reads placeCodes, so the place survives later rebuilds of the map.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("place"))) {
            mPostArgumentMap.put("placeCodeOr", getIntent().getStringExtra("place"));
            mFilterEvent.placeCode = getIntent().getStringExtra("place");
            mFilterEvent.placeCodes = getIntent().getStringExtra("place");
        }
        // Sent only when the saved phone is non-empty. Nothing in this class removes the key
        // afterwards.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));//当前用户手机号
        }
    }

    /**
     * Loads one page of listings and turns the response into adapter rows. A refresh resets pageNo
     * to 1 and clears esfEntity. A load-more increments pageNo before the request, and the failure
     * paths decrement it again. For example, on page 3 a load-more asks for page 4; if that fails,
     * pageNo returns to 3 and the next load-more asks for 4 again.
     */
    protected void getEsfData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            esfEntity = null;
        } else {
            pageNo++;
        }
        if (!TextUtils.isEmpty(mFilterEvent.cityCode)) {
            mPostArgumentMap.put("cityCode", mFilterEvent.cityCode);
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        // Fixed paging and query fields, 30 rows per page. The uuid is the "ssid" common header
        // from DSAgent, or an empty string. The remaining flags are sent as "1" on every request.
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("listQuery", "1");
        mPostArgumentMap.put("starHouseQuery", "1");
        mPostArgumentMap.put("tgLocationKey", "app_esf_list");

        Util.request("/stewardnew/esf/queryEsfList", mPostArgumentMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult esfListEntity) {

                // The response can arrive after the user leaves the screen, so it is dropped while
                // the activity is finishing.
                if (isFinishing()) {
                    return;
                }

                // Receives the filter snapshot on every response, before the success check, so its
                // JSON matches the parameters of the latest request.
                if (mESFListViewHolderBinder != null) {
                    mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                }
                // On a refresh, it hides the skeleton, restores the normal layout and resets the
                // error view with code -1 before the outcome is known.
                if (isRefresh) {
                    if (skeletonScreen != null)
                        skeletonScreen.hide();
                    onNormal();
                    if (errorViewUtil != null) {
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onUpdateView(-1);
                    }
                }
                mRvHouse.setHasLoadMore(true);
                int totalPage = 0;
                if (esfListEntity != null && esfListEntity.success) {
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    if (mSrfHouse != null) {
                        mSrfHouse.setVisibility(View.VISIBLE);
                    }

                    if (esfListEntity.data != null && esfListEntity.data.esfs != null && esfListEntity.data.esfs.data != null) {
                        // The search statistic is sent only on a refresh that has a keyword
                        // parameter. It reports the keyword and the total record count.
                        if (mPostArgumentMap.containsKey("keyword") && isRefresh) {
                            HashMap<String, String> hashmap = new HashMap();
                            hashmap.put("searchKey", mPostArgumentMap.get("keyword"));
                            hashmap.put("number", esfListEntity.data.esfs.totalRecord + "");
                            StatisticUtil.onSpecialEvent("ASoldList002", hashmap);
                        }
                        totalPage = esfListEntity.data.esfs.totalPage;

                        if (isRefresh && esfListEntity.data.esfs.totalRecord > 0) {
                            CommonUtils.toast(mContext, "共找到" + esfListEntity.data.esfs.totalRecord + "套房源", 2, 300);
                        }

                        // A successful refresh with zero rows hides the list and disables
                        // pull-to-refresh. The filter bar is hidden unless the query came from the
                        // filter (isScreen). getEsfNoData then replaces the content with a
                        // fallback page.
                        if (esfListEntity.data.esfs.data.size() == 0 && isRefresh) {//判断下拉刷新时获取的数据为空
                            if (errorViewUtil != null) {
                                if (mStvSelect != null) {
                                    if (!isScreen) {
                                        mStvSelect.setVisibility(View.GONE);
                                    }
                                }
                            }
                            mSrfHouse.setVisibility(View.GONE);
                            mSrfHouse.setEnabled(false);
                            getEsfNoData();
                        } else {
                            mSrfHouse.setVisibility(View.VISIBLE);
                            mTagGroup.setVisibility(View.VISIBLE);
                            // Builds the first page in order: banner row when setBannerView allows
                            // it, correction hint string, the listings, then the inserted rows.
                            // For example, banner, hint and 30 listings make 32 rows. The hot-tag
                            // row goes in at index 10, giving 33 rows. The help entry then goes in
                            // at index 14, giving 34 rows.
                            if (isRefresh) {
                                /*绑定adapter*/
                                List tempList = new ArrayList();
                                esfEntity = esfListEntity.data;
                                if (setBannerView(isRefresh)) {//加入轮播图
                                    tempList.add(getTopBannerList());
                                    if (!TextUtils.isEmpty(esfListEntity.data.suggestKey)) {
                                        tempList.add(esfListEntity.data.suggestKey);//加入纠错提示
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(esfListEntity.data.suggestKey)) {
                                        tempList.add(esfListEntity.data.suggestKey);//加入纠错提示
                                    }
                                }
                                tempList.addAll(esfListEntity.data.esfs.data);
                                // The size check counts the banner and hint rows as well as
                                // listings. At least 20 rows means both insert positions, 10 and
                                // 20, are valid indexes.
                                if (tempList.size() >= 20 && esfListEntity.data.hotSeekTags != null &&
                                        esfListEntity.data.hotSeekTags.size() > 0) {
                                    if (CLICK_FEATURED_NUM < CLICK_FEATURED_MAX) {//点击次数少于2次，才显示热词
                                        // Joins the tag names with ";" and strips the final
                                        // separator. For example, names A and B give "A;B;" and
                                        // then "A;B". The list is non-empty here, so the buffer is
                                        // never empty when it is cut.
                                        List<String> tagsList = new ArrayList<String>();
                                        StringBuffer buffer = new StringBuffer();
                                        for (HotTagEntity hotTagEntity : esfListEntity.data.hotSeekTags) {
                                            buffer.append(hotTagEntity.name);
                                            buffer.append(";");
                                            tagsList.add(hotTagEntity.name);
                                        }
                                        HotTagItemEntity hotTagItemEntity = new HotTagItemEntity();
                                        hotTagItemEntity.hotSeekTags = esfListEntity.data.hotSeekTags;
                                        hotTagItemEntity.string = buffer.toString().substring(0, buffer.length() - 1);
                                        hotTagItemEntity.tags = tagsList;
                                        //显示有为用户推荐则排在其次
                                        if (AppSettingUtil.getUserPreferenceEsf(ESFListActivity.this) &&
                                                esfListEntity.data.preferenceLabels != null && esfListEntity.data.preferenceLabels.size() > 0) {
                                            // With the preference setting on and preference labels
                                            // returned, the hot-tag row moves down from index 10
                                            // to index 20.
                                            tempList.add(20, hotTagItemEntity);
                                        } else {
                                            tempList.add(10, hotTagItemEntity);
                                        }
                                    }
                                }
                                //帮你找房入口插入在第14条位置
                                if (tempList.size() > 14 && esfListEntity.data.helpFindFang != null)
                                    tempList.add(14, esfListEntity.data.helpFindFang);

                                mAdapter.addAllItem(tempList, isRefresh);
                                // For a community query, onGetCjHq adds the transaction row above
                                // the listings asynchronously, after this page is in the adapter.
                                // Passing true also lets it append the expert row when this page
                                // is already the last.
                                if (mFilterEvent != null && !TextUtils.isEmpty(mFilterEvent.comId)) {
                                    onGetCjHq(true);
                                }
                            } else {
                                // Load-more pages are appended as plain listings. Banner, hint,
                                // hot-tag and help rows are added only on a refresh.
                                onShowBar();
                                List tempList = new ArrayList();
                                tempList.addAll(esfListEntity.data.esfs.data);
                                if (!TextUtils.isEmpty(mPostArgumentMap.get("comId"))) {
                                    // On the last page of a community query with transaction data,
                                    // it appends the expert row after the listings. getEsfXiaoData
                                    // then appends a further page fetched with city and sort only.
                                    // Adding at tempList.size() is the same as appending.
                                    if (pageNo >= totalPage) {//加载最后一页时加上小区专家信息
                                        if (topSearchDisEntity != null) {
                                            XiaoQUZhuanJiaBean xiaoQuZhuanJiaBean = new XiaoQUZhuanJiaBean();
                                            xiaoQuZhuanJiaBean.setTopSearchDisEntity(topSearchDisEntity);
                                            tempList.add(tempList.size(), xiaoQuZhuanJiaBean);
                                            getEsfXiaoData();
                                        }
                                    }
                                }
                                mAdapter.addAllItem(tempList, isRefresh);
                            }
                        }
                        if (isRefresh && layoutManager != null) {
                            // Posted 50 ms later, after addAllItem has run. Only a refresh scrolls
                            // back to the top; a load-more keeps the scroll position.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (layoutManager != null)
                                        layoutManager.scrollToPosition(0);
                                }
                            }, 50);
                        }
                    } else {
                        // Success without a data section only matters on a refresh. With a banner,
                        // the list shows just the banner, and a search or filter query then goes
                        // to the fallback page. Without a banner, a plain query shows the "暂无房源数据"
                        // error with code 3. A search or filter query goes to getEsfNoData.
                        if (isRefresh) {
                            if (setBannerView(isRefresh)) {
                                List tempList = new ArrayList();
                                tempList.add(getTopBannerList());
                                mAdapter.addAllItem(tempList, isRefresh);
                                mSrfHouse.setVisibility(View.VISIBLE);
                                mRvHouse.onLoadMoreComplete();
                                if (isSearch || isScreen) {
                                    mSrfHouse.setEnabled(false);
                                    getEsfNoData();
                                }
                            } else {
                                //不显示轮播图
                                if (errorViewUtil != null) {
                                    if (mStvSelect != null) {
                                        if (!isScreen) {
                                            mStvSelect.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                if (!isSearch && !isScreen) {
                                    onNotSearchData();
                                    if (frameLayout != null) {
                                        frameLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (mSrfHouse != null) {
                                        mSrfHouse.setVisibility(View.GONE);
                                    }
                                    if (errorViewUtil != null) {
                                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无房源数据");
                                        errorViewUtil.onUpdateView(3);
                                    }
                                } else {
                                    mSrfHouse.setVisibility(View.GONE);
                                    mSrfHouse.setEnabled(false);
                                    getEsfNoData();
                                }
                            }
                        }
                    }
                    // Load-more stays on until pageNo reaches totalPage. For example, totalPage 3
                    // and pageNo 3 disable it, while pageNo 2 only completes the footer.
                    if (pageNo >= totalPage) {
                        mRvHouse.setHasLoadMore(false);
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {
                    //网络错误或者数据异常
                    if (!isRefresh) {
                        pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                    }
                    try {
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else {
                            onNotSearchData();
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

                // Every result path ends by clearing isScreen and isPullDown and showing the tag
                // group. isSearch is left as it was here, unlike in onError.
                isScreen = false;
                isPullDown = false;
                mTagGroup.setVisibility(View.VISIBLE);

            }

            // Network failure path. It first hides the frame, closes loading and applies code 2. A
            // refresh then hides the list, sort text and filter bar (the bar stays when isScreen),
            // so the frame ends visible again. A load-more only changes the footer, and only when
            // offline. Both paths reset isScreen and isSearch.
            @Override
            public void onError(Call call, Exception e) {

                if (isFinishing()) {
                    return;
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
                    if (skeletonScreen != null)
                        skeletonScreen.hide();
                    onNotSearchData();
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
                    // The load-more failure footer is shown only when CommonUtils.isNetWorkAvailable()
                    // returns false.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }
                // Undoes the increment from getEsfData for a failed load-more. A refresh keeps
                // pageNo at 1.
                if (mSrfHouse != null && !isRefresh) {
                    pageNo--;
                }
                mTagGroup.setVisibility(View.VISIBLE);
                isScreen = false;
                isSearch = false;
            }
        });
    }

    /**
     * Returns true only when banners are enabled, this is a refresh, the banner list is non-empty
     * and there is no comId parameter. With a comId, it anchors the list container below the
     * banner filter bar, shows mStvSelect and returns false. In the true case, new MATCH_PARENT
     * params drop that rule, the separate filter bar is hidden and the bar is hinted, because the
     * banner carries its own filter UI. In every other case the banner stops sliding.
     */
    private boolean setBannerView(boolean isRefresh) {
        if (isShowBanner && isRefresh && getTopBannerList().getTopBannerList().size() > 0) {
            if (mPostArgumentMap.containsKey("comId")) {
                ((RelativeLayout.LayoutParams) ((FrameLayout) findViewById(R.id.base_house_list_fl_cont)).getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);

                mStvSelect.setVisibility(View.VISIBLE);
                onShowBar();
                return false;
            }
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            findViewById(R.id.base_house_list_fl_cont).setLayoutParams(relativeParams);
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
     * Fetches a page using only sort, the current pageNo, city, size and the image flag, with none
     * of the filter, keyword or comId keys. Any rows are appended after the expert row. A failure
     * changes nothing on screen.
     */
    private void getEsfXiaoData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sort", String.valueOf(mFilterEvent.sort));
        paramsMap.put("pageNo", String.valueOf(pageNo));
        if (!TextUtils.isEmpty(mFilterEvent.cityCode)) {
            paramsMap.put("cityCode", mFilterEvent.cityCode);
        } else {
            paramsMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        paramsMap.put("pageSize", "30");
        paramsMap.put("includeFrontImage", "1");
        Util.request("/stewardnew/esf/queryEsfList", paramsMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult esfListEntity) {

                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                mRvHouse.setHasLoadMore(true);
                if (esfListEntity.success) {
                    if (esfListEntity.data != null && esfListEntity.data.esfs != null && esfListEntity.data.esfs.data != null &&
                            esfListEntity.data.esfs.data.size() > 0) {
                        mAdapter.addAllItem(esfListEntity.data.esfs.data, false);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
            }
        });
    }


    /**
     * Fallback used when a search or filter query finds nothing. It requests the current page with
     * only sort, city, size and the image flag, shows it as a single page and turns load-more off
     * afterwards. If the fallback is empty or fails, the "暂无房源数据" error with code 3 is shown
     * instead.
     */
    protected void getEsfNoData() {

        mRvHouse.setHasLoadMore(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("sort", String.valueOf(mFilterEvent.sort));
        paramsMap.put("pageNo", String.valueOf(pageNo));
        if (!TextUtils.isEmpty(mFilterEvent.cityCode)) {
            paramsMap.put("cityCode", mFilterEvent.cityCode);
        } else {
            paramsMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }
        paramsMap.put("pageSize", "30");
        paramsMap.put("includeFrontImage", "1");
        Util.request("/stewardnew/esf/queryEsfList", paramsMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult esfListEntity) {

                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                List list = new ArrayList();
                mRvHouse.setHasLoadMore(true);
                if (esfListEntity.success) {
                    mSrfHouse.setVisibility(View.VISIBLE);
                    if (mStvSelect != null) {
                        // The separate filter bar returns only when banners are disabled.
                        // Otherwise the banner row carries the filter UI.
                        if (!isShowBanner) {
                            mStvSelect.setVisibility(View.VISIBLE);
                        }
                    }

                    if (esfListEntity.data != null && esfListEntity.data.esfs != null && esfListEntity.data.esfs.data != null &&
                            esfListEntity.data.esfs.data.size() > 0) {
                        // setBannerView is called with true because the fallback always replaces
                        // the whole list. This puts the banner row first when it applies.
                        if (setBannerView(true)) {
                            List tempList = new ArrayList();
                            tempList.add(getTopBannerList());
                            tempList.addAll(esfListEntity.data.esfs.data);
                            list.addAll(tempList);
                        } else {
                            list.addAll(esfListEntity.data.esfs.data);
                        }
                    } else {
                        mRvHouse.setNoLoadMoreHideView(true);
                        onNotSearchData();
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (mSrfHouse != null) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    mRvHouse.setNoLoadMoreHideView(true);
                    onNotSearchData();
                    if (frameLayout != null) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    if (mSrfHouse != null) {
                        mSrfHouse.setVisibility(View.GONE);
                    }
                    if (errorViewUtil != null) {
                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无房源数据");
                        errorViewUtil.onUpdateView(3);
                    }
                }
                // Inserts a button row after the banner, or first when there is no banner. For
                // example, [banner, r1…r30] becomes [banner, button, r1…r30], and an empty list
                // becomes just [button]. An empty ButtonsEntity stands in when no setting was
                // loaded.
                if (hfzjBtnEntity != null) {
                    if (list.size() > 0 && list.get(0) != null && list.get(0) instanceof ListBannerEntity) {
                        list.add(1, hfzjBtnEntity);//若有轮播图，则排在第二位
                    } else {
                        list.add(0, hfzjBtnEntity);//否则放在list第一项
                    }

                } else {
                    if (list.size() > 0 && list.get(0) != null && list.get(0) instanceof ListBannerEntity) {
                        list.add(1, new ButtonsEntity());//若有轮播图，则排在第二位
                    } else {
                        list.add(0, new ButtonsEntity());//否则放在list第一项
                    }
                }

                mAdapter.addAllItem(list, true);
                mRvHouse.onLoadMoreComplete();
                //不能再次请求没有更多数据
                mRvHouse.setHasLoadMore(false);
                // The fallback page always resets the scroll to the top. With banners shown, the
                // whole adapter is redrawn 300 ms later.
                layoutManager.scrollToPosition(0);
                if (layoutManager != null) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            if (isShowBanner) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 300);
                }

                // Passing false adds the transaction row without appending the expert row or
                // fetching more data.
                if (mFilterEvent != null && !TextUtils.isEmpty(mFilterEvent.comId)) {
                    onGetCjHq(false);
                }
            }

            // Even on a failed fallback, the list is rebuilt with the banner and the button row,
            // so the screen is not left blank. A "网络错误" toast follows. The load-more view is also
            // given a null foot through addFootHazj.
            @Override
            public void onError(Call call, Exception e) {

                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                mRvHouse.getmLoadMoreView().addFootHazj(null);
                mSrfHouse.setVisibility(View.VISIBLE);
                if (mStvSelect != null) {
                    if (!isShowBanner) {
                        mStvSelect.setVisibility(View.VISIBLE);
                    }
                }

                List list = new ArrayList();
                if (setBannerView(true)) {
                    list.add(getTopBannerList());

                }
                if (hfzjBtnEntity != null) {
                    if (list.size() > 0 && list.get(0) != null && list.get(0) instanceof ListBannerEntity) {
                        list.add(1, hfzjBtnEntity);//若有轮播图，则排在第二位
                    } else {
                        list.add(0, hfzjBtnEntity);//否则放在list第一项
                    }
                } else {
                    if (list.size() > 0 && list.get(0) != null && list.get(0) instanceof ListBannerEntity) {
                        list.add(1, new ButtonsEntity());//若有轮播图，则排在第二位
                    } else {
                        list.add(0, new ButtonsEntity());//否则放在list第一项
                    }
                }

                mAdapter.addAllItem(list, true);
                CommonUtils.toast(ESFListActivity.this, "网络错误", 2);
            }
        });
    }


    /**
     * Creates the adapter and the listing binder only once, then registers one binder for each row
     * class this activity puts into the list. HfzjViewHolderBinder receives the keyword and comId
     * strings as they are at this call. Later reassignments of those mFilterEvent fields are not
     * seen through these arguments.
     */
    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        if (this.mAdapter == null) {
            this.mAdapter = new CommonListAdapter(BaseApplication.getInstance(), this.mEsfList);
        }
        if (mESFListViewHolderBinder == null) {
            mESFListViewHolderBinder = new ESFListViewHolderBinder(this, this, 1);
            mESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        }
        HouseListBannerBinder houseListBannerBinder = new HouseListBannerBinder(this, HouseSourceType.ESF);
        this.mAdapter.register(UserPreferenceItemEntity.class, new HouseListPreferenceHolderBinder(this, HouseSourceType.ESF, this));
        this.mAdapter.register(TopicsEntity.class, houseListBannerBinder);
        this.mAdapter.register(ESFEntity.class, mESFListViewHolderBinder);
        this.mAdapter.register(TopSearchDisEntity.class, new XqViewHolderViewHolderBinder(this, new MyXqOnItemClickListener()));
        this.mAdapter.register(ButtonsEntity.class, new HfzjViewHolderBinder(this, this, mFilterEvent.keyword, mFilterEvent.comId));//好房之家入口
        this.mAdapter.register(HotTagItemEntity.class, new HotTagViewHolderBinder(this, this));//热词
        this.mAdapter.register(XiaoQUZhuanJiaBean.class, new ZixunXQZhuanJiaViewHolderBinder(this, new MyXqOnItemClickListener()));

        // The banner binder ignores the inflated item view and wraps the activity's own
        // bannerView. Each bind only refreshes the banner's filter UI against mStvSelect.
        this.mAdapter.register(ListBannerEntity.class, new ItemViewBinder<ListBannerEntity, RecyclerView.ViewHolder>() {

            @Override
            protected int getItemViewId() {
                return R.layout.searchhouse_view_list_top_banner;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                return new BannerViewHolder(bannerView);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, ListBannerEntity bannerEntity, int position) {
                BannerViewHolder viewHolder = (BannerViewHolder) holder;
                viewHolder.bannerView.refreshFilterUI(mStvSelect);
            }
        });

        // String rows are correction hints. A non-empty hint such as "abc" renders as
        // "您要找的是不是：abc", with abc colored #E03236 through Html.fromHtml. An empty string hides the
        // text.
        this.mAdapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {
            @Override
            protected int getItemViewId() {
                return R.layout.searchhouse_view_tip_error_tips;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                return new SearchTips(itemView);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, String str, int position) {
                SearchTips searchTips = (SearchTips) holder;
                if (!TextUtils.isEmpty(str)) {
                    searchTips.tvTips.setVisibility(View.VISIBLE);
                    searchTips.tvTips.setText(Html.fromHtml("您要找的是不是：<font color='#E03236'>" + str + "</font>"));
                } else {
                    searchTips.tvTips.setVisibility(View.GONE);
                }
            }
        });

        // Help entry row. The title is bolded on each bind. A click listener is attached only when
        // the entity has a non-empty url. The click sends the city and user id statistic, then
        // calls BwzfRemoteUtil with this activity and 3; the url itself is not passed.
        this.mAdapter.register(ESFListResult.HelpFindFangEntity.class, new ItemViewBinder<ESFListResult.HelpFindFangEntity, RecyclerView.ViewHolder>() {

            @Override
            protected int getItemViewId() {
                return R.layout.searchhouse_view_help_find_house;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                return new HelpFindFangViewHolder(itemView);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, final ESFListResult.HelpFindFangEntity helpFindFangEntity, int position) {
                HelpFindFangViewHolder viewHolder = (HelpFindFangViewHolder) holder;
                TextUtil.setBoldText(viewHolder.tvFindHouseTitle);
                if (!TextUtils.isEmpty(helpFindFangEntity.url)) {
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DSAgent.onClickView(v);
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                            hashMap.put("userId", UserInfoUtil.getId(BaseApplication.getInstance()) + "");
                            StatisticUtil.onSpecialEvent("A50184192", hashMap);
                            BwzfRemoteUtil.getBwzfFromRemote(ESFListActivity.this, 3);
                        }
                    });
                }
            }
        });
        return this.mAdapter;
    }

    /**
     * The index selects a tag from the hotSeekTags of the last refreshed page; the hotSeekTags
     * string argument is not read. Nothing happens when that page had no tags. The list scrolls to
     * the top, the click is logged, and the tag value is merged into the matching mFilterEvent
     * field. The counter is then incremented and the filter reapplied, even when the tag type
     * matched no branch.
     */
    @Override
    public void onClicked(int index, String hotSeekTags) {
        if (esfEntity != null && esfEntity.hotSeekTags != null && esfEntity.hotSeekTags.size() > 0) {
            mRvHouse.smoothScrollToPosition(0);
            HotTagEntity entity = esfEntity.hotSeekTags.get(index);
            Map<String, String> clickMap = new HashMap<>();
            clickMap.put("userId", UserInfoUtil.getId(this) + "");
            clickMap.put("content", entity.name);
            clickMap.put("cityCode", AppSettingUtil.getCityNo(this));
            StatisticUtil.onSpecialEvent("A71142400", JSON.toJSONString(clickMap));
            if (mFilterEvent != null) {

                if (!TextUtils.isEmpty(entity.type) && !TextUtils.isEmpty(entity.value)) {
                    // Multi-select fields join values with "@". For example, areaOr "a" plus a
                    // clicked value "b" becomes "a@b". setPostArgumentMap later copies these
                    // joined strings into the request keys.
                    if ("areaTags".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.areaOr)) {
                            mFilterEvent.areaOr = mFilterEvent.areaOr + "@" + entity.value;
                        } else {
                            mFilterEvent.areaOr = entity.value;
                        }
                    } else if ("forwards".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.forwordsOr)) {
                            mFilterEvent.forwordsOr = mFilterEvent.forwordsOr + "@" + entity.value;
                        } else {
                            mFilterEvent.forwordsOr = entity.value;
                        }
                    } else if ("fitments".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.fitmentsOr)) {
                            mFilterEvent.fitmentsOr = mFilterEvent.fitmentsOr + "@" + entity.value;
                        } else {
                            mFilterEvent.fitmentsOr = entity.value;
                        }
                    } else if ("houseAges".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.houseAgeOr)) {
                            mFilterEvent.houseAgeOr = mFilterEvent.houseAgeOr + "@" + entity.value;
                        } else {
                            mFilterEvent.houseAgeOr = entity.value;
                        }
                    } else if ("propertyTypes".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.propertyOrNew)) {
                            mFilterEvent.propertyOrNew = mFilterEvent.propertyOrNew + "@" + entity.value;
                        } else {
                            mFilterEvent.propertyOrNew = entity.value;
                        }
                    } else if ("floors".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.floors)) {
                            mFilterEvent.floors = mFilterEvent.floors + "@" + entity.value;
                        } else {
                            mFilterEvent.floors = entity.value;
                        }
                    } else if ("rooms".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.roomsOr)) {
                            mFilterEvent.roomsOr = mFilterEvent.roomsOr + "@" + entity.value;
                        } else {
                            mFilterEvent.roomsOr = entity.value;
                        }
                    } else if ("tags".equals(entity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.tagsAnd)) {
                            mFilterEvent.tagsAnd = mFilterEvent.tagsAnd + "@" + entity.value;
                        } else {
                            mFilterEvent.tagsAnd = entity.value;
                        }
                    } else if ("hasElevator".equals(entity.type)) {//电梯没有多选
                        // Elevator and exclusion tags replace the current value instead of
                        // appending, in line with their single-select inline comments.
                        mFilterEvent.liftOr = entity.value;
                    } else if ("exclusion".equals(entity.type)) {//独家没有多选
                        mFilterEvent.excludeOr = entity.value;
                    } else if ("priceTags".equals(entity.type)) {
                        boolean isContainPriceItem = false;//是否包含价格筛选器的单个块
                        // A price tag first looks for a preset with the same name in price filter
                        // list 2 for the current city. A match sets the panel position, label and
                        // range, parsed from the preset's start and end strings.
                        List<FiltersEntity> priceConditionBeanList = SynScreenDataUtil.getScreenList(2, AppSettingUtil.getCity(mContext));
                        if (priceConditionBeanList != null && priceConditionBeanList.size() > 0) {
                            for (int i = 0; i < priceConditionBeanList.size(); i++) {
                                if (entity.name.equals(priceConditionBeanList.get(i).name)) {
                                    mFilterEvent.pricePosition = i;
                                    mFilterEvent.priceShowText = priceConditionBeanList.get(i).name;
                                    mFilterEvent.priceStart = Double.parseDouble(priceConditionBeanList.get(i).startValue);
                                    mFilterEvent.priceEnd = Double.parseDouble(priceConditionBeanList.get(i).endValue);
                                    isContainPriceItem = true;
                                    break;
                                }
                            }
                        }
                        //选择::特殊的价格
                        if (!isContainPriceItem) {
                            // Without a matching preset, the range is parsed from the tag value,
                            // cutting each number at "万" if present, otherwise at "元". "100万-200万"
                            // gives 100 to 200, and "-300万" gives 0 to 300. "100万-" splits to one
                            // part, so the start becomes 100 and priceEnd keeps its previous
                            // value.
                            if (entity.value.contains("-")) {
                                String[] mTag = entity.value.split("-");
                                if (mTag.length > 1) {
                                    //左边起始价格
                                    if (!TextUtils.isEmpty(mTag[0])) {
                                        int endIndex = mTag[0].length();
                                        if (mTag[0].contains("万")) {
                                            endIndex = mTag[0].indexOf("万");
                                        } else if (mTag[0].contains("元")) {
                                            endIndex = mTag[0].indexOf("元");
                                        }
                                        mFilterEvent.priceStart = Double.parseDouble(mTag[0].substring(0, endIndex));
                                    } else {
                                        mFilterEvent.priceStart = 0;
                                    }

                                    //右边截止价格
                                    if (!TextUtils.isEmpty(mTag[1])) {
                                        int endIndex = mTag[1].length();
                                        if (mTag[1].contains("万")) {
                                            endIndex = mTag[1].indexOf("万");
                                        } else if (mTag[1].contains("元")) {
                                            endIndex = mTag[1].indexOf("元");
                                        }
                                        mFilterEvent.priceEnd = Double.parseDouble(mTag[1].substring(0, endIndex));
                                    } else {
                                        mFilterEvent.priceEnd = 999999.99;
                                    }
                                } else {
                                    if (!TextUtils.isEmpty(mTag[0])) {
                                        int endIndex = mTag[0].length();
                                        if (mTag[0].contains("万")) {
                                            endIndex = mTag[0].indexOf("万");
                                        } else if (mTag[0].contains("元")) {
                                            endIndex = mTag[0].indexOf("元");
                                        }
                                        mFilterEvent.priceStart = Double.parseDouble(mTag[0].substring(0, endIndex));
                                    } else {
                                        mFilterEvent.priceStart = 0;
                                    }
                                }
                            } else {
                                // A value with no dash is treated as an upper bound from 0. For
                                // example, "300万" gives 0 to 300. A value with neither unit leaves
                                // priceEnd unchanged.
                                mFilterEvent.priceStart = 0;
                                if (!TextUtils.isEmpty(entity.value)) {
                                    if (entity.value.contains("万")) {
                                        mFilterEvent.priceEnd = Double.parseDouble(entity.value.substring(0, entity.value.indexOf("万")));
                                    } else if (entity.value.contains("元")) {
                                        mFilterEvent.priceEnd = Double.parseDouble(entity.value.substring(0, entity.value.indexOf("元")));
                                    }
                                } else {
                                    mFilterEvent.priceEnd = 999999.99;//随便给一个很大的值
                                }
                            }
                        }
                    }
                }
                CLICK_FEATURED_NUM++;
                // The two-argument onRefreshFilter runs after the counter increase, so a refresh
                // it triggers already sees the new click count.
                onRefreshFilter(mFilterEvent, HouseSourceType.ESF);
            }
        }
    }

    /**
     * Holds the shared bannerView. The constructor casts the item view, assigns BANNERVIEWID and
     * loads the banner list as it stands at creation time. Later binds only refresh the filter UI
     * and do not reload the banners.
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

    /**
     * View holder for the help entry layout. Only tvFindHouseTitle is used by its binder, which
     * bolds it.
     */
    public class HelpFindFangViewHolder extends RecyclerView.ViewHolder {
        TextView tvFindHouseBtn;
        TextView tvFindHouseTitle;

        public HelpFindFangViewHolder(View itemView) {
            super(itemView);
            tvFindHouseBtn = (TextView) itemView.findViewById(R.id.tv_find_house);
            tvFindHouseTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * View holder for the correction hint row. tvTips is shown or hidden by the String binder
     * according to the hint text.
     */
    public class SearchTips extends RecyclerView.ViewHolder {
        TextView tvTips;

        public SearchTips(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.banner_search_keyWord_tv_key);
        }
    }


    @Override
    protected void setSearchView() {
        // The five tab labels match the five panels added below, in the same order. Other methods
        // depend on the panel indexes: 0 is the TwoDistrictView (initData, loadDataComplete) and 4
        // is the SortView (getEsfHouseData). All five panels share the same mFilterEvent instance.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);
        //区域
        TwoDistrictView districtView = new TwoDistrictView(this, mCityInfoList, mSubwayInfoList, 1, false, false);
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView.setShowBottomLayout(true);
        districtView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(districtView);
        //价格
        PriceView priceView = new PriceView(this, 2);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(priceView);
        //户型
        HuxingView huxingView = new HuxingView(this, false);
        huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(huxingView);
        //更多
        EsfMoreView houseMoreView = new EsfMoreView(this);
        houseMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        houseMoreView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(houseMoreView);
        //排序
        SortView sortView = new SortView(this, 2);
        sortView.setRelevantView(mStvSelect, mVfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(sortView);
        // A home-menu entry applies its preset filter as soon as the panels exist.
        if (isHomeMenuHouseListTo) {
            onRefreshFilter(mFilterEvent, HouseSourceType.ESF, true);
        }
    }

    @Override
    protected void loadDataComplete() {
        // Called when the city and subway lists are ready. On the UI thread it passes them to the
        // district panel at index 0, and for a home-menu entry redraws that panel from
        // mFilterEvent. Any exception there is ignored.
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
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
        // Only real listing rows open details. Banner, hint, button, tag and community rows are
        // ignored by these guards.
        if (position < 0) {
            return;
        }
        if (mAdapter.getmList().get(position) == null) {
            return;
        }
        if (!(mAdapter.getmList().get(position) instanceof ESFEntity)) {
            return;
        }
        // This local shadows the esfEntity field, which holds the page data, not a single listing.
        ESFEntity esfEntity = (ESFEntity) mAdapter.getmList().get(position);
        if (esfEntity == null) {
            return;
        }
        //埋点
        HashMap<String, String> hashmap = new HashMap<>();
        hashmap.put("fhId", String.valueOf(esfEntity.houseId));
        hashmap.put("position", String.valueOf(position));
        hashmap.put("adId", String.valueOf(esfEntity.tgId));
        hashmap.put("adType", esfEntity.tgType + "");
        hashmap.put("tgLocationId", esfEntity.tgLocationId + "");
        hashmap.put("cityCode", esfEntity.cityCode);
        hashmap.put("areaCode", TextUtils.isEmpty(mFilterEvent.areaCode) ? "" : mFilterEvent.areaCode);
        hashmap.put("placeCode", TextUtils.isEmpty(mFilterEvent.placeCodes) ? "" : mFilterEvent.placeCodes);
        // Uses the joined priceTags when set. Otherwise it uses the numeric range as doubles; for
        // example, 100 and 200 give "100.0-200.0".
        if (!TextUtils.isEmpty(mFilterEvent.priceTags)) {
            hashmap.put("price", mFilterEvent.priceTags);
        } else {
            hashmap.put("price", mFilterEvent.priceStart + "" + "-" + mFilterEvent.priceEnd + "");
        }
        hashmap.put("room", TextUtils.isEmpty(mFilterEvent.roomsOr) ? "" : mFilterEvent.roomsOr);
        hashmap.put("searchKey", !TextUtils.isEmpty(mFilterEvent.keyword) ? mFilterEvent.keyword : "");
        hashmap.put("searchParams", JSON.toJSONString(mPostArgumentMap));
        StatisticUtil.onSpecialEvent("ASoldList005", hashmap);

        // Opens the details screen with the listing ids and the entity as a parcelable. The house
        // type string "2" matches the type stored in the viewing record below.
        Bundle bundle = new Bundle();
        bundle.putString("houseId", String.valueOf(esfEntity.houseId));
        bundle.putString("houseType", String.valueOf(2));
        bundle.putString("tgId", String.valueOf(esfEntity.tgId));
        bundle.putString("tgWorkerId", esfEntity.tgWorkerId);
        bundle.putString("tgLocationId", esfEntity.tgLocationId);
        bundle.putString("tgType", String.valueOf(esfEntity.tgType));
        bundle.putParcelable("AndroidHouse", esfEntity);
        bundle.putString("browseRecordId", mESFListViewHolderBinder.getBrowseRecordIds());
        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
        // Records the viewing with the current time and the listing as JSON. It then flags the row
        // as viewed and redraws only that position.
        SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(),
                new SeeHouseRecord(Long.valueOf(esfEntity.houseId), Long.valueOf(System.currentTimeMillis()), JSON.toJSONString(esfEntity), Integer.valueOf(2)));
        esfEntity.isLook = true;
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public void onViewClick(View view) {
        if (view == null) {
            return;
        }
        if (view.getId() == R.id.tv_esf_list_to_hfzj) {//好房之家按钮点击
            // Reads the button setting again at click time rather than using hfzjBtnEntity from
            // initData.
            toFHZJ(AppSettingUtil.getHFZJBtn(this, "haofangzhijian"));
        }
    }

    /**
     * EventBus handler for filter changes. It rebuilds the parameters, runs a filtered refresh,
     * then updates the tag groups on both the banner and the activity.
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        getEsfHouseData(event);
        bannerView.refreshTagGroup(event);
        refreshTagGroup(event);
    }

    /**
     * EventBus handler for search results. The inherited restSearchData runs first, then the
     * parameters are rebuilt from mFilterEvent. The event's keyword, community, school and
     * location then override those keys.
     */
    @Subscribe
    public void onEvent(HouseSearchEvent event) {

        restSearchData(event, HouseSourceType.ESF);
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
            // Each search id is either set or cleared. A search without a comId therefore drops
            // any earlier community filter from both the map and mFilterEvent.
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
            // Location keys exclude each other, and the later block wins. For example, an event
            // with both areaCode and subwayLineId first sets areaCode, then the subway block
            // removes it, leaving only subwayLineId. This reads the singular placeCode, not
            // placeCodes.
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
            if (!TextUtils.isEmpty(event.subwayLineId)) {
                mPostArgumentMap.put("subwayLineId", event.subwayLineId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayLineId");
            }

            if (!TextUtils.isEmpty(event.subwayStationId)) {
                mPostArgumentMap.put("subwayStationIdOr", event.subwayStationId);
                mPostArgumentMap.remove("areaCode");
                mPostArgumentMap.remove("placeCodeOr");
            } else {
                mPostArgumentMap.remove("subwayStationIdOr");
            }
        } else {
            // A null event clears the keyword, the community, the school and all four location
            // keys.
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("");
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
        // The request is sent only when CommonUtils.isNetWorkAvailable() returns true. Otherwise just
        // the map and the tag views are updated.
        if (CommonUtils.isNetWorkAvailable()) {
            isSearch = true;
            getEsfData(true);
        }

        // The tag groups are refreshed whether or not a request was sent.
        bannerView.refreshTagGroup(mFilterEvent);
        refreshTagGroup(mFilterEvent);
    }


    /**
     * Applies a filter event and reloads. It copies the event into the map, updates the sort panel
     * and tag group 700 ms later, and logs a copy of the parameters before getEsfData writes the
     * paging fields.
     */
    protected void getEsfHouseData(final FilterHouseEvent event) {
        setPostArgumentMap(event);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SortView) mVfSelectInfo.getChildAt(4)).setFilterHouseEvent(event);
                refreshTagGroup(event);

            }
        }, 700);
        // isScreen and the request are set only when CommonUtils.isNetWorkAvailable() returns true.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            HashMap<String, String> hashmap = new HashMap<>();
            hashmap.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ASoldList004", hashmap);
            getEsfData(true);
        }
    }


    /**
     * Rewrites the request map from a filter event: each filled field sets its key and each empty
     * field removes it. Location keys exclude each other in order (area, place, radius, subway
     * line, station). A final check removes all four location keys when neither subWayId nor
     * areaCode is set. For example, placeCodes alone is set and then removed again.
     */
    private void setPostArgumentMap(FilterHouseEvent event) {
        if (!TextUtils.isEmpty(event.keyword)) {
            mTvHouseListSearchTag.setText(event.keyword);
            lyTitleTag.setVisibility(View.VISIBLE);
            lyTitleHint.setVisibility(View.GONE);
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            lyTitleTag.setVisibility(View.GONE);
            lyTitleHint.setVisibility(View.VISIBLE);
            mTvHouseListSearch.setText("");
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
        if (!TextUtils.isEmpty(event.schoolId)) {
            mFilterEvent.schoolId = event.schoolId;
            mPostArgumentMap.put("schoolId", event.schoolId);
        } else {
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("schoolId");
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

        // distance is kept even without a known position. Only when Consts.sCurrentLatLng exists
        // are the coordinates added and the area and subway keys dropped. The subway blocks below
        // can add those keys back, so radius "3000" plus line "L1" sends distance, the coordinates
        // and subwayLineId together.
        if (!TextUtils.isEmpty(event.radius)) {
            mPostArgumentMap.put("distance", event.radius);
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
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }


        // With a first-payment rate, a custom range (pricePosition -1, not both 0) is sent as
        // doubles; for example, 100 and 200 give "100.0-200.0". Without a rate, an "@"-joined tag
        // list is sent unchanged. A 0 to 0 range removes the key, and any other range is truncated
        // to ints; for example, 150.5 and 300 give "150-300".
        if (!TextUtils.isEmpty(event.firstRate)) {

            mPostArgumentMap.put("firstRate", event.firstRate);
            if (event.pricePosition == -1 && (event.priceStart != 0 || event.priceEnd != 0)) {
                mPostArgumentMap.put("priceTags", Double.toString(event.priceStart) + "-" + Double.toString(event.priceEnd));
            } else {
                mPostArgumentMap.remove("priceTags");
            }
        } else {
            mPostArgumentMap.remove("firstRate");
            if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
                mPostArgumentMap.put("priceTags", event.priceTags);
            } else if (event.priceStart == 0 && event.priceEnd == 0) {
                mPostArgumentMap.remove("priceTags");
            } else {
                mPostArgumentMap.put("priceTags", Integer.toString((int) event.priceStart) + "-" + Integer.toString((int) event.priceEnd));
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
        // Panel values map to request values: "1" sends 1 and "2" sends 0. Any other single value
        // leaves the previous key in place, and a value containing "@" removes the key.
        if (!TextUtils.isEmpty(event.liftOr) && !event.liftOr.contains("@")) {//电梯
            if ("1".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        if (!TextUtils.isEmpty(event.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", event.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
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

        // Any "@"-joined selection sends "1@2", "1" sends "1", and every other value sends "2".
        if (!TextUtils.isEmpty(event.excludeOr)) {//独家
            if (event.excludeOr.contains("@")) {
                mPostArgumentMap.put("exclusion", "1@2");
            } else if ("1".equals(event.excludeOr)) {
                mPostArgumentMap.put("exclusion", "1");
            } else {
                mPostArgumentMap.put("exclusion", "2");
            }
        } else {
            mPostArgumentMap.remove("exclusion");
        }
        // Sort 0 sends no orderField. Any other sort is sent as its number.
        if (event.sort == 0) {
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(event.sort));
        }
    }

    /**
     * 数据获取成功之后获取是否有对应的区块数据（描述：某某小区的房源之类），如果有就添加到list中
     */
    private void onGetCjHq(final boolean needMoreData) {
        // needMoreData is true only from a successful refresh. It allows the expert row to be
        // appended when the first page is already the last, a case the load-more path in
        // getEsfData does not reach.
        if (needMoreData) {
            isAddQianXianView = false;
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("comId", mFilterEvent.comId);
        Util.request("/stewardnew/community/queryCommunityTransaction", paramsMap, new CommonResultCallback<CJHQResult>(CJHQResult.class) {
            @Override
            public void onResult(CJHQResult result) {
                if (isFinishing()) {
                    return;
                }

                // Builds the community row from the transaction data. The title is the community
                // name, or the current keyword when the name is empty.
                if (result != null) {
                    if (result.success) {
                        topSearchDisEntity = new TopSearchDisEntity();
                        topSearchDisEntity.cjhqEntity = result.data;

                        if (topSearchDisEntity.cjhqEntity != null && !TextUtils.isEmpty(topSearchDisEntity.cjhqEntity.getComName())) {
                            topSearchDisEntity.disTitle = topSearchDisEntity.cjhqEntity.getComName();
                        } else {
                            topSearchDisEntity.disTitle = mFilterEvent.keyword;
                        }

                        topSearchDisEntity.topSearchType = 1;
                        topSearchDisEntity.comId = mFilterEvent.comId;
                        // Places the row after the banner when one leads the list, otherwise at
                        // the top. In that case it also inserts esfEntity's suggestKey at index 1
                        // when there is one. Nothing is inserted into an empty adapter.
                        if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                            if (mAdapter.getmList().get(0) instanceof ListBannerEntity) {
                                mAdapter.addItem(topSearchDisEntity, 1);
                            } else {
                                mAdapter.addItem(topSearchDisEntity, 0);
                                if (esfEntity != null && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                                    mAdapter.addItem(esfEntity.suggestKey, 1);//加入纠错提示
                                }
                            }

                            // Load-more is already off, so every page is shown. The expert row and
                            // the extra city-wide page are appended here, since no later page will
                            // trigger it.
                            if (needMoreData && !mRvHouse.getHasLoadMore()) {
                                isAddQianXianView = true;
                                XiaoQUZhuanJiaBean xiaoQuZhuanJiaBean = new XiaoQUZhuanJiaBean();
                                xiaoQuZhuanJiaBean.setTopSearchDisEntity(topSearchDisEntity);
                                mAdapter.addItem(xiaoQuZhuanJiaBean);
                                getEsfXiaoData();
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                }
            }
        });
    }

    /**
     * Counts the submit click, then turns the chosen names into a tag string. The tag is saved for
     * this house type only when the network is available.
     */
    @Override
    public void onSubmit(List<String> name, UserPreferenceItemEntity entity) {
        StatisticUtil.onSpecialEvent("A04886784");//提交按钮点击量
        String tagName = getPreferenceTag(name, entity);
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            onSaveUserPreferenceTag(tagName, HouseSourceType.ESF.getValue());
        }
    }

    @Override
    protected boolean setIsShowTopBanner() {
        // Returning false turns off the inherited top banner for this screen. The list uses its
        // own banner row instead.
        return false;
    }

    /**
     * Handles clicks inside the community transaction and expert rows. A null entity or missing
     * transaction data is ignored.
     */
    class MyXqOnItemClickListener implements XqOnItemClickListener {
        @Override
        public void onViewClick(View v, TopSearchDisEntity entity) {
            if (entity == null || entity.cjhqEntity == null)
                return;
            // The consult button stores the agent, entity and prepared message, then opens the
            // consulting flow. The message names the community through disTitle.
            if (v.getId() == R.id.zixunzhuanjia) {
                String msg = "您好，我想了解一下" + entity.disTitle + "即将上架的新房源。";
                setCurrentClickAgent(entity.cjhqEntity.getAgentInfo());
                setTopSearchDisEntity(entity);
                setAutoSendMsg(msg);
                gotoConsulting("", msg, entity);
            } else {
                // The agent message and phone buttons need agent info and do nothing without it.
                // The phone call passes the main, extension, mobile and main-extension numbers.
                AgentEntity agentEntity = entity.cjhqEntity.getAgentInfo();
                if (agentEntity == null) {
                    return;
                }
                if (v.getId() == R.id.agent_msg) {
                    StatisticUtil.onSpecialEvent("A26841600");
                    String msg = "您好，我想了解一下" + entity.disTitle;
                    chatXQAgent(agentEntity, entity, msg);
                } else if (v.getId() == R.id.agent_tel) {
                    StatisticUtil.onSpecialEvent("A02422528");
                    if (agentEntity != null) {
                        CommonUtils.onCallAgentPhone(ESFListActivity.this, agentEntity.mainNum, agentEntity.extNum, agentEntity.mobile, agentEntity.mainExtNum);
                    }
                }
            }
        }
    }

}
