/*
 * Shows a list of second-hand or rental listings for one community, one area, or one of several
 * fixed feeds, with a dropdown filter bar, pull-to-refresh and, for some feeds, paging. onCreate
 * reads the extras into type and showType before initView runs, and those two ints then pick the
 * title, the adapter, the filter panels and which of seven request methods onHouseList,
 * pull-to-refresh and load-more call. Filter choices come back as a FilterHouseEvent over
 * EventBus, and setPostArgumentMap turns them into parameters held in mPostArgumentMap. Every
 * request map merges mPostArgumentMap in as its last step, so a filter key replaces a default key
 * of the same name. The paged loaders share pageNo: a refresh resets it to 1, a load-more moves it
 * forward, and a failed later page moves it back.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.PlaceRecordDao;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.adapter.RegionESFAdapter;
import com.belrario.common.houseinfo.adapter.RegionZFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.entity.ZFListResult;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.skeleton.Skeleton;
import com.belrario.uilibrary.skeleton.SkeletonScreen;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;
import com.ralravik.lyj.searchhouse.fragment.HouseSortFragment;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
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
 * 区域列表页面
 */

public class RegionListActivity extends BaseActivity implements View.OnClickListener, FilterTypeSelectView.SearchTypeSelectListener {
    /**
     * Views are looked up in initView; any use before onCreate has run initView finds them null.
     */
    ImageButton btnReturn;
    TextView tvTitle;
    RecyclerViewFinal rvHouse;
    private FilterTypeSelectView mStvSelect;
    private RegionESFAdapter mAdapter;
    TextView tvSort;
    CustomRefreshLayout srfHouse;
    /**
     * Sort code picked in the HouseSortFragment dialog and sent as orderField by the paged list
     * requests; 0 until the user picks a row.
     */
    public int sort;//排序字段

    /**
     * Read from the "type" extra; besides the title it decides which location keys getHouseList
     * and getRentHouseList send, and type 6 also preloads a tag filter.
     */
    private int type;              //1.小区，2.板块，3.看了又看，4.最近降价，5.30天必卖好房，6.满五唯一
    private String dicName;            //标题名称
    /**
     * Sent as comId only when type is 1.
     */
    private String dicId;
    /**
     * areaCode, placeCode and cityCode default to empty when the extras lack them, and are sent
     * only for type 1 and 2; placeCode is also the key for the place-name lookup.
     */
    private String areaCode;
    private String placeCode;
    private String cityCode;
    /**
     * Stays 1 when the intent has no extras; it picks the adapter, the request method and whether
     * load-more is enabled.
     */
    private int showType = 1;       //1、二手房，2、租房,7.满五唯一

    /**
     * Holds the five filter panels in tab order 0 to 4, so a tab index from the filter bar is also
     * the child index used by showSearch.
     */
    ViewFlipper vfSelectInfo;

    /**
     * Container handed to ErrorViewUtil, which draws its status views into it.
     */
    FrameLayout noDataFLayout;
    /**
     * Page number last requested by getHouseList, getRentHouseList or getMwwy; each of these moves
     * it before sending and puts it in the request map.
     */
    private int pageNo;
    /**
     * Page size for the second-hand and rental lists; getMwwy sends its own size of 10.
     */
    private String pageSize = "12";

    private LinearLayoutManager layoutManager;

    /**
     * Last row chosen in the sort dialog; passed to HouseSortFragment.newInstance the next time
     * the dialog opens.
     */
    private int sortClickPosition = 0;

    /**
     * Stays null if Skeleton.bind throws in initSkeleton, which is why every response handler
     * checks it before hiding.
     */
    protected SkeletonScreen skeletonScreen;

    /**
     * Filter state given to every filter panel through setFilterHouseEvent; its classTag is set in
     * initView and checked in onEvent so that events tagged for other screens are ignored.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();

    /**
     * Parameters built from the filter. They live across requests and setPostArgumentMap edits
     * them key by key, so a filter that is cleared has to remove its key or the old value keeps
     * being sent.
     */
    protected HashMap<String, String> mPostArgumentMap = new HashMap<>();
    private ErrorViewUtil errorViewUtil;

    /**
     * Created only for showType 2 and 4; null for the other feeds.
     */
    private RegionZFAdapter zfAdapter;
    /**
     * One drawable shared by whichever adapter is created; onDestroy clears it and drops the
     * reference.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    /**
     * Order matters: getBundleData must fill type and showType before initView reads them, and
     * registering with EventBus first lets onEvent receive filter results.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        getBundleData();
        setContentView(R.layout.searchhouse_activity_region_list);
        initView();
    }

    @Override
    protected void onDestroy() {
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        EventBus.getDefault().unregister(this);
        OnClickCallBackListener.newInstance().onUnBindListener(null);
        super.onDestroy();
    }

    /**
     * Builds the whole screen from type and showType and, as its last step, starts the first load
     * through onHouseList, after the adapters, filters, skeleton and error view all exist.
     */
    private void initView() {
        btnReturn = (ImageButton) findViewById(R.id.btn_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        rvHouse = (RecyclerViewFinal) findViewById(R.id.rv_house);
        srfHouse = (CustomRefreshLayout) findViewById(R.id.srf_house);
        tvSort = (TextView) findViewById(R.id.tv_region_sort);

        // 筛选条件
        mStvSelect = (FilterTypeSelectView) findViewById(R.id.stv_select);
        // These five labels are in the same order as the panels added to vfSelectInfo by
        // initEsfFilter and initZfFilter, so tab index n opens child n.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.setHideDistrictView();
        mStvSelect.isSortSelectViewShow(true);
        mStvSelect.setSearchTypeSelectListener(this);
        vfSelectInfo = (ViewFlipper) findViewById(R.id.vf_select_info);
        noDataFLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);

        btnReturn.setOnClickListener(this);
        tvSort.setOnClickListener(this);

        // Type 2 looks up the place name in the local database by placeCode; for type 0 or any
        // value above 6 the title is left as the layout has it.
        if (type == 1) {
            tvTitle.setText(dicName);
        } else if (type == 2) {
            String placeName = getPlaceName();
            tvTitle.setText(placeName + "片区");
        } else if (type == 3) {
            tvTitle.setText("看了又看");
        } else if (type == 4) {
            tvTitle.setText("最近降价");
        } else if (type == 5) {
            tvTitle.setText("30天必卖好房");
        } else if (type == 6) {
            tvTitle.setText("满五唯一");
            // 追加满五唯一标签
            if (TextUtil.isValidate(mFilterEvent.features)) {
                mFilterEvent.features = mFilterEvent.features + "@满五唯一";
                mFilterEvent.tagsAnd = mFilterEvent.tagsAnd + "@3";
            } else {
                mFilterEvent.features = "满五唯一";
                mFilterEvent.tagsAnd = "3";
            }
        }

        // Kept in a field so that each refresh can scroll back to the first row.
        layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        rvHouse.setLayoutManager(layoutManager);

        // Zero durations make a replaced or appended list show at once, with no add, change, move
        // or remove animation.
        rvHouse.getItemAnimator().setAddDuration(0);
        rvHouse.getItemAnimator().setChangeDuration(0);
        rvHouse.getItemAnimator().setMoveDuration(0);
        rvHouse.getItemAnimator().setRemoveDuration(0);
        // Stamped on the shared filter event so that events coming back through EventBus carry
        // this class name and pass the check in onEvent.
        mFilterEvent.classTag = getClass().getSimpleName();
        // The second-hand adapter serves showType 1, 3, 5, 6 and 7, the rental adapter serves 2
        // and 4; any other value gets neither adapter and no filter panels.
        if (showType == 1 || showType == 3 || showType == 5 || showType == 6 || showType == 7) {
            // The last argument is 7 for type 1 and 8 for every other type.
            mAdapter = new RegionESFAdapter(this, new ArrayList<ESFEntity>(), type == 1 ? 7 : 8);
            mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
            // Reads the cached home configuration from MMKV; the "findhouse_yijia" switch turns
            // the feature on only when its value is "1", and a missing map or key leaves the
            // adapter's default.
            NewHomeInfoEntity basicEntity = MMKVUtil.decodeHomeBasic();
            if (basicEntity != null && basicEntity.getEsfListSwitchs() != null) {
                Map<String, String> esfListSwitchsMap = basicEntity.getEsfListSwitchs();
                if (esfListSwitchsMap.containsKey("findhouse_yijia")) {
                    boolean isShowYiJia = "1".equals(esfListSwitchsMap.get("findhouse_yijia"));
                    mAdapter.setShowYiJia(isShowYiJia);
                }
            }
            rvHouse.setAdapter(mAdapter);
            // The guess-you-like (3) and 30-day (6) feeds load once, so load-more is off and the
            // filter bar is hidden; the price-cut feed (5) also loads once but keeps the bar.
            if (showType == 3 || showType == 6) {
                rvHouse.setHasLoadMore(false);
                mStvSelect.setVisibility(View.GONE);
            } else if (showType == 5) {
                rvHouse.setHasLoadMore(false);
            }
            // The adapter is told which feed it shows.
            mAdapter.setType(showType);
            initEsfFilter();
        } else if (showType == 2 || showType == 4) {
            zfAdapter = new RegionZFAdapter(this, new ArrayList<ZFEntity>(), mMyAnimationDrawable);
            rvHouse.setAdapter(zfAdapter);
            if (showType == 4) {
                rvHouse.setHasLoadMore(false);
                mStvSelect.setVisibility(View.GONE);
            }
            // An optional "zfRoom" extra preselects a room count; the default -1 and any value of
            // 0 or less are ignored. Example: zfRoom 2 sets roomsOr and roomInfo to "2", and
            // initZfFilter then sends rooms=2 on the first request.
            if (getIntent() != null) {
                int zfRoom = getIntent().getIntExtra("zfRoom", -1);
                if (zfRoom > 0) {
                    mFilterEvent.roomsOr = zfRoom + "";
                    mFilterEvent.roomInfo = zfRoom + "";
                }
            }
            initZfFilter();
        }


        // Pull-to-refresh sends the same request per showType as onHouseList. A request is made
        // only when CommonUtils.isNetWorkAvailable() returns true; otherwise the spinner is stopped at
        // once.
        srfHouse.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {

            // Uses CommonUtils for the network check, while onHouseList uses NetUtils.
            @Override
            public void onRefresh() {
                if (CommonUtils.isNetWorkAvailable()) {
                    if (showType == 1) {
                        getHouseList(true, sort);
                    } else if (showType == 2) {
                        getRentHouseList(true, sort);
                    } else if (showType == 3) {
                        getESFGuessULikeData();
                    } else if (showType == 4) {
                        getZFGuessULikeData();
                    } else if (showType == 5) {
                        getRecentCutPrice();
                    } else if (showType == 6) {
                        get30Bmhf();
                    } else if (showType == 7) {
                        getMwwy(true);
                    }
                } else {
                    srfHouse.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }


        });

        rvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            // Only the paged feeds 1, 2 and 7 have a next page; the others turned load-more off
            // above or in their response handlers.
            @Override
            public void loadMore() {
                if (showType == 1) {
                    getHouseList(false, sort);
                } else if (showType == 2) {
                    getRentHouseList(false, sort);
                } else if (showType == 7) {
                    getMwwy(false);
                }
            }
        });
        // Must run after the adapter has been set, because the skeleton binds to rvHouse and takes
        // the chosen adapter.
        initSkeleton();
        // The error view's button reruns onHouseList, so a retry follows the same showType
        // dispatch and network check as the first load.
        errorViewUtil = new ErrorViewUtil(this, noDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                onHouseList();
            }
        });
        // Closes the filter menu whenever the OnClickCallBackListener instance calls
        // onShowCallBack; onDestroy unbinds it.
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
            }
        });
        // The first load runs last, after the title, adapter, filters and the type 6 tag
        // parameters are all in place.
        onHouseList();
    }

    /**
     * Shows ten placeholder rows of item_skeleton_houselist over rvHouse until the first response
     * hides them; any exception from the library is swallowed and skeletonScreen then stays null.
     */
    protected void initSkeleton() {
        try {
            skeletonScreen = Skeleton.bind(rvHouse)
                    .adapter((showType == 1 || showType == 3 || showType == 5 || showType == 6 || showType == 7) ? mAdapter : zfAdapter)
                    .shimmer(true)
                    .angle(1)
                    .color(R.color.color_E3E3E3)
                    .frozen(false)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_skeleton_houselist)
                    .show();
        } catch (Exception e) {

        }


    }

    /**
     * Single entry point for a full load, used by initView, the error view's retry button and
     * onEvent. Offline it sends nothing and shows status code 0 instead.
     */
    private void onHouseList() {
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (showType == 1) {
                getHouseList(true, sort);
            } else if (showType == 2) {
                getRentHouseList(true, sort);
            } else if (showType == 3) {
                getESFGuessULikeData();
            } else if (showType == 4) {
                getZFGuessULikeData();
            } else if (showType == 5) {
                getRecentCutPrice();
            } else if (showType == 6) {
                get30Bmhf();
            } else if (showType == 7) {
                getMwwy(true);
            }
        } else {
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * pageNo moves before the map is built, so the map carries the page being asked for: after
     * page 2 a load-more sends pageNo 3, and a refresh always sends 1.
     */
    private void getHouseList(final boolean isRefresh, int sort) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        Map<String, String> map = new HashMap<>();
        // The sort argument goes in first, and mPostArgumentMap is merged in last, so a nonzero
        // filter sort wins. Example: dialog sort 3 and filter sort 5 send orderField 5; with
        // filter sort 0 the key is removed from the filter map and 3 is sent.
        map.put("orderField", String.valueOf(sort));
        if (type == 1) {
            map.put("comId", String.valueOf(dicId));
            map.put("cityCode", cityCode);
            map.put("areaCode", areaCode);
            map.put("placeCode", placeCode);
        } else if (type == 2) {
            map.put("cityCode", cityCode);
            map.put("areaCode", areaCode);
            map.put("placeCode", placeCode);
        }
        // userTel is added only when a phone number is stored for the user.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            map.put("userTel", UserInfoUtil.getPhone(this));
        }
        map.put("pageSize", pageSize);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("includeFrontImage", "1");
        map.put("starHouseQuery", "1");
        map.putAll(mPostArgumentMap);

        Util.request("/stewardnew/esf/queryEsfList", map, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult esfListResult) {
                // The response can arrive after the user has left; returning here keeps the
                // handler from touching views of a finishing activity.
                if (isFinishing()) {
                    return;
                }
                // Only a refresh can be the load that the skeleton covers, so a later page leaves
                // it alone.
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                // Closes loading and applies status code -1 before the result is examined; the
                // branches below may then set code 3 or 2.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(-1);
                }
                if (esfListResult != null && esfListResult.success) {

                    // Every request path passes its list to addItems with a flag: the paged
                    // loaders pass isRefresh, and the one-shot feeds always pass true.
                    if (esfListResult.data != null && esfListResult.data.esfs != null && esfListResult.data.esfs.data != null && esfListResult.data.esfs.data.size() > 0) {
                        mAdapter.addItems(esfListResult.data.esfs.data, isRefresh);
                        // The click listener is set again on every successful page. Only a listing
                        // with state 1 opens the detail screen, with the entity passed as a
                        // Parcelable; any other state shows a "sold or no longer exists" toast.
                        mAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) {
                                    return;
                                }
                                ESFEntity entity = mAdapter.getItem(position);
                                if (entity != null) {
                                    if (entity.state == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseId", String.valueOf(entity.houseId));
                                        bundle.putString("houseType", String.valueOf(2));
                                        bundle.putParcelable("AndroidHouse", entity);
                                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                                    } else {
                                        CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onViewClick(View childView) {
                            }
                        });
                        // Load-more ends when the last page has been reached. Example: with
                        // totalPage 3, page 2 calls onLoadMoreComplete and keeps paging, while
                        // page 3 turns it off.
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(true);
                        if (pageNo >= esfListResult.data.esfs.totalPage) {
                            rvHouse.setHasLoadMore(false);
                        } else {
                            rvHouse.onLoadMoreComplete();
                        }
                    } else {
                        // An empty or missing list sets the no-data text and status code 3; pageNo
                        // is not moved back here.
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                    // A refresh scrolls back to the top, whether or not it returned rows.
                    if (isRefresh) {
                        layoutManager.scrollToPosition(0);
                    }
                } else {//失败
                    // A failed later page rolls pageNo back and shows the fail row, so a tap on it
                    // retries the same page.
                    if (!isRefresh) {
                        pageNo--;
                        rvHouse.setHasLoadMore(true);
                        rvHouse.showFailUI();
                    }
                    // A failed response shows status code 2 whether it was the first page or a
                    // later one.
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);

                    }
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (isRefresh) {
                    if ((mAdapter == null || mAdapter.getItemCount() <= 0) && errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                    pageNo = 1;
                } else {
                    pageNo--;
                    rvHouse.showFailUI();
                }
            }
        });
    }


    /**
     * Same parameters and paging as getHouseList, but it requests rental listings, fills zfAdapter
     * and opens the rental detail screen with houseType 1 instead of 2.
     */
    private void getRentHouseList(final boolean isRefresh, int sort) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        Map<String, String> map = new HashMap<>();
        map.put("orderField", String.valueOf(sort));
        if (type == 1) {
            map.put("comId", String.valueOf(dicId));
            map.put("cityCode", cityCode);
            map.put("areaCode", areaCode);
            map.put("placeCode", placeCode);
        } else if (type == 2) {
            map.put("cityCode", cityCode);
            map.put("areaCode", areaCode);
            map.put("placeCode", placeCode);
        }
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(this))) {
            map.put("userTel", UserInfoUtil.getPhone(this));
        }
        map.put("pageSize", pageSize);
        map.put("pageNo", String.valueOf(pageNo));
        map.put("includeFrontImage", "1");
        map.put("starHouseQuery", "1");
        map.putAll(mPostArgumentMap);

        Util.request("/stewardnew/zf/queryZfList", map, new CommonResultCallback<ZFListResult>(ZFListResult.class) {
            @Override
            public void onResult(ZFListResult esfListResult) {
                if (isFinishing()) {
                    return;
                }
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                // The ZF result is read here under the name esfListResult; success decides between
                // the list branch and the failure branch as in getHouseList.
                if (esfListResult.success) {

                    if (esfListResult.data != null && esfListResult.data.zfList != null && esfListResult.data.zfList.data != null && esfListResult.data.zfList.data.size() > 0) {
                        zfAdapter.addItems(esfListResult.data.zfList.data, isRefresh);
                        zfAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Unlike the second-hand lists, a rental row opens its detail
                                // screen without checking a state field.
                                if (position < 0) {
                                    return;
                                }
                                ZFEntity entity = zfAdapter.getItem(position);
                                Bundle bundle = new Bundle();
                                bundle.putString("houseId", String.valueOf(entity.houseId));
                                bundle.putString("houseType", String.valueOf(1));
                                IntentUtil.gotoActivity(RegionListActivity.this, ZFHouseDetailsActivity.class, bundle);
                            }

                            @Override
                            public void onViewClick(View childView) {
                            }
                        });
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(true);
                        // Same stop rule as the second-hand list: once pageNo reaches
                        // zfList.totalPage, load-more is turned off.
                        if (pageNo >= esfListResult.data.zfList.totalPage) {
                            rvHouse.setHasLoadMore(false);
                        } else {
                            rvHouse.onLoadMoreComplete();
                        }
                    } else {
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                    if (isRefresh) {
                        layoutManager.scrollToPosition(0);
                    }
                } else {//失败
                    // A failed later page rolls pageNo back and shows the fail row so the next
                    // load-more asks for the same page again.
                    if (!isRefresh) {
                        pageNo--;
                        rvHouse.setHasLoadMore(true);
                        rvHouse.showFailUI();
                    }
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);

                    }
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (isRefresh) {
                    // A failed refresh shows status code 2 only over an empty list and resets
                    // pageNo to 1.
                    if ((zfAdapter == null || zfAdapter.getItemCount() <= 0) && errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                    pageNo = 1;
                } else {
                    pageNo--;
                    rvHouse.showFailUI();
                }
            }
        });
    }


    private void getBundleData() {
        // The keys are "disName" and "disId", not the field names. With no extras at all, type
        // stays 0 and showType keeps its default of 1, so no title branch runs and no location
        // keys are sent.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            dicName = bundle.getString("disName", "");
            dicId = bundle.getString("disId");
            type = bundle.getInt("type");
            areaCode = bundle.getString("areaCode", "");
            placeCode = bundle.getString("placeCode", "");
            cityCode = bundle.getString("cityCode", "");
            showType = bundle.getInt("showType", 1);
        }
    }

    /**
     * Queries the greenDAO place table for rows whose Code equals placeCode and returns the first
     * row's name; an empty result or any exception gives an empty string.
     */
    private String getPlaceName() {
        try {
            ArrayList<PlaceRecord> data = (ArrayList<PlaceRecord>) BaseApplication.getInstance().getDaoSession().getPlaceRecordDao().queryBuilder().where(PlaceRecordDao.Properties.Code.eq(placeCode)).list();
            if (data != null && data.size() > 0) {
                return data.get(0).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int i = v.getId();
        if (i == R.id.btn_return) {
            onBackPressed();
        } else if (i == R.id.tv_region_sort) {
            if (showType == 1) {
                HouseSortFragment fragment = HouseSortFragment.newInstance(HouseSourceType.ESF, sortClickPosition);
                fragment.setOnSortClickListener(new HouseSortFragment.OnSortClickListener() {
                    @Override
                    public void onClick(int postion) {
                        // Position n maps to sort code n for n from 1 to 6, and any other position
                        // gives 0. Example: picking row 4 sets sort to 4, and the list reloads
                        // from page 1 with orderField 4 unless a filter sort overrides it.
                        sortClickPosition = postion;
                        switch (postion) {
                            case 1:
                                sort = 1;
                                break;
                            case 2:
                                sort = 2;
                                break;
                            case 3:
                                sort = 3;
                                break;
                            case 4:
                                sort = 4;
                                break;
                            case 5:
                                sort = 5;
                                break;
                            case 6:
                                sort = 6;
                                break;
                            default:
                                sort = 0;
                                break;
                        }
                        if (showType == 1) {
                            getHouseList(true, sort);
                        } else if (showType == 2) {
                            getRentHouseList(true, sort);
                        }
                    }
                });
                fragment.show(getSupportFragmentManager(), "sortDialog");
            } else if (showType == 2) {
                HouseSortFragment fragment = HouseSortFragment.newInstance(HouseSourceType.ZF, sortClickPosition);
                fragment.setOnSortClickListener(new HouseSortFragment.OnSortClickListener() {
                    @Override
                    public void onClick(int postion) {
                        // The rental dialog maps only positions 1 to 4 to the same codes; anything
                        // else falls back to 0.
                        sortClickPosition = postion;
                        switch (postion) {
                            case 1:
                                sort = 1;
                                break;
                            case 2:
                                sort = 2;
                                break;
                            case 3:
                                sort = 3;
                                break;
                            case 4:
                                sort = 4;
                                break;
                            default:
                                sort = 0;
                                break;
                        }
                        if (showType == 1) {
                            getHouseList(true, sort);
                        } else if (showType == 2) {
                            getRentHouseList(true, sort);
                        }
                    }
                });
                fragment.show(getSupportFragmentManager(), "sortDialog");
            }
        }
    }

    /**
     * Adds the five second-hand filter panels in tab order: district, price, room layout, more,
     * sort. Each panel shares mFilterEvent and is linked to the filter bar and the flipper so that
     * it can close the menu; PriceView and SortView get mode 2 here and mode 1 in initZfFilter.
     */
    private void initEsfFilter() {
        TwoDistrictView districtView = new TwoDistrictView(this, new ArrayList(), new ArrayList(), 1, false, false);
        districtView.setRelevantView(mStvSelect, vfSelectInfo);
        districtView.setShowBottomLayout(true);
        districtView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(districtView);

        PriceView priceView = new PriceView(this, 2);
        priceView.setRelevantView(mStvSelect, vfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(priceView);

        HuxingView huxingView = new HuxingView(this, false);
        huxingView.setRelevantView(mStvSelect, vfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(huxingView);

        EsfMoreView esfmoreView = new EsfMoreView(this);
        esfmoreView.setRelevantView(mStvSelect, vfSelectInfo);
        esfmoreView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(esfmoreView);

        SortView sortView = new SortView(this, 2);
        sortView.setRelevantView(mStvSelect, vfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(sortView);

        // For type 6 the tag preset in initView must show in the "more" panel and be in
        // mPostArgumentMap before onHouseList sends the first request, so both happen here rather
        // than waiting for an EventBus event.
        if (type == 6) {
            esfmoreView.refreshUI(mFilterEvent);
            setPostArgumentMap(mFilterEvent);
        }
    }

    /**
     * Rental version of initEsfFilter with the same five-tab order, using ZfMoreView as the "more"
     * panel.
     */
    private void initZfFilter() {
        TwoDistrictView districtView = new TwoDistrictView(this, new ArrayList(), new ArrayList(), 1, false, false);
        districtView.setRelevantView(mStvSelect, vfSelectInfo);
        districtView.setShowBottomLayout(true);
        districtView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(districtView);

        PriceView priceView = new PriceView(this, 1);
        priceView.setRelevantView(mStvSelect, vfSelectInfo);
        priceView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(priceView);

        HuxingView huxingView = new HuxingView(this, false);
        huxingView.setRelevantView(mStvSelect, vfSelectInfo);
        huxingView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(huxingView);

        // The zfRoom preset is applied right after HuxingView exists, because refreshUI needs that
        // view; setPostArgumentMap then puts the rooms key in before the first load.
        if (!TextUtils.isEmpty(mFilterEvent.roomsOr)) {
            huxingView.refreshUI(mFilterEvent);
            setPostArgumentMap(mFilterEvent);
        }

        ZfMoreView zfmoreView = new ZfMoreView(this);
        zfmoreView.setRelevantView(mStvSelect, vfSelectInfo);
        zfmoreView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(zfmoreView);

        SortView sortView = new SortView(this, 1);
        sortView.setRelevantView(mStvSelect, vfSelectInfo);
        sortView.setFilterHouseEvent(mFilterEvent);
        vfSelectInfo.addView(sortView);
    }

    /**
     * Tab 0 (district). Opening hides the soft keyboard and shows panel 0; closing calls
     * notification on the OnClickCallBackListener instance and then hides the menu.
     */
    @Override
    public void onSelectDistrict(boolean isSelectOpen) {
        if (isSelectOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectPrice(boolean isSelectOpen) {
        if (isSelectOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onHuxingType(boolean isSelectOpen) {
        if (isSelectOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectMore(boolean isSelectOpen) {
        if (isSelectOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectSort(boolean isSelectOpen) {
        if (isSelectOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(4);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    protected void showSearch(int position) {
        // The flag on the filter bar is set first, then the flipper switches to the panel, then
        // the panel is animated in.
        mStvSelect.isSelectOpen = true;
        vfSelectInfo.setDisplayedChild(position);
        showMenuAnim(position);
    }

    protected void hiddenSearch() {
        // Plays the close animation first, then clears the filter bar's open flag and resets its
        // arrow.
        closeMenuAnim();
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
    }


    /**
     * Index of the panel now shown, or -1 when the menu is closed; closeMenuAnim does nothing
     * while it is -1.
     */
    private int current_tab_position = -1;

    /**
     * Plays the out animation on the open panel, marks the menu closed at once, and hides the
     * whole flipper 250 ms later so the out animation can run first. The runnable checks
     * vfSelectInfo because it runs after a delay.
     */
    public void closeMenuAnim() {
        if (current_tab_position != -1) {
            startSelectionAnim(false, current_tab_position);
            current_tab_position = -1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (null != vfSelectInfo) {
                        vfSelectInfo.setVisibility(View.GONE);
                    }
                }
            }, 250);
        }
    }

    public void showMenuAnim(int position) {
        // The loop only checks that the position is one of the flipper's children; an index
        // outside that range does nothing. Choosing the tab that is already open closes it, and
        // choosing another one animates the new panel in.
        for (int i = 0; i < vfSelectInfo.getChildCount(); i++) {
            if (position == i) {
                if (current_tab_position == i) {
                    closeMenuAnim();
                } else {
                    startSelectionAnim(true, position);
                    current_tab_position = i;
                }
                break;
            }
        }
    }

    private void startSelectionAnim(boolean isOpen, int currentIndex) {
        // Makes the flipper visible, then shows or hides the panel's ly_content and view_bg with
        // the matching menu and shadow animations. A missing child or view is skipped.
        vfSelectInfo.setVisibility(View.VISIBLE);
        View view = vfSelectInfo.getChildAt(currentIndex);
        if (view == null) {
            return;
        }
        View lyContent = view.findViewById(R.id.ly_content);
        View viewBg = view.findViewById(R.id.view_bg);
        if (lyContent != null) {
            lyContent.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            lyContent.setAnimation(AnimationUtils.loadAnimation(lyContent.getContext(), isOpen ? R.anim.searchhouse_menu_in : R.anim.searchhouse_menu_out));
        }
        if (viewBg != null) {
            viewBg.setVisibility(isOpen ? View.VISIBLE : View.GONE);
            viewBg.setAnimation(AnimationUtils.loadAnimation(viewBg.getContext(), isOpen ? R.anim.searchhouse_shadow_in : R.anim.searchhouse_shadow_out));
        }
    }

    //返回键时先关闭筛选菜单
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always calls notification first. While the flipper is visible the key is consumed
        // and only the menu closes; because the flipper hides 250 ms after closeMenuAnim, a second
        // back within that delay is also consumed.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                OnClickCallBackListener.newInstance().notification();
                if (vfSelectInfo != null && vfSelectInfo.getVisibility() == View.VISIBLE) {
                    hiddenSearch();
                    return true;
                }
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    //高级筛选返回
    @Subscribe
    public void onEvent(FilterHouseEvent filterEvent) {
        // Ignores events with no classTag or another class's tag. The parameters are rebuilt and
        // the reload sent before the event replaces mFilterEvent; the request reads only
        // mPostArgumentMap, so this order does not change what is sent.
        if (TextUtils.isEmpty(filterEvent.classTag) || !filterEvent.classTag.equals(getClass().getSimpleName())) {
            return;
        }
        setPostArgumentMap(filterEvent);
        onHouseList();
        mFilterEvent = filterEvent;
    }

    /**
     * Each filter field either sets its key or removes it, so after the call the map reflects only
     * the latest event for those keys. Keys that this method never touches are left as they are.
     */
    private void setPostArgumentMap(FilterHouseEvent filterEvent) {
        //按距离搜索时带上经纬度，并去掉区域、片区和地铁条件
        if (!TextUtils.isEmpty(filterEvent.radius)) {
            mPostArgumentMap.put("distance", filterEvent.radius);
            // Without a current location fix only distance is sent, and the area, place and subway
            // keys are kept.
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
        //价格范围
        if (!TextUtils.isEmpty(filterEvent.firstRate)) {
            mPostArgumentMap.put("firstRate", filterEvent.firstRate);
            // With a first-rate value, a custom range is sent only when no preset price is
            // selected (-1) and at least one bound is nonzero, formatted with Double.toString.
            // Example: 100 and 200 become "100.0-200.0".
            if (filterEvent.pricePosition == -1 && (filterEvent.priceStart != 0 || filterEvent.priceEnd != 0)) {
                mPostArgumentMap.put("priceTags", Double.toString(filterEvent.priceStart) + "-" + Double.toString(filterEvent.priceEnd));
            } else {
                mPostArgumentMap.remove("priceTags");
            }
        } else {
            mPostArgumentMap.remove("firstRate");
            // Without a first-rate value, a priceTags string containing "@" is passed through as
            // is; otherwise a nonzero custom range is cut to ints. Example: 80.5 and 150 become
            // "80-150".
            if (!TextUtils.isEmpty(filterEvent.priceTags) && filterEvent.priceTags.contains("@")) {
                mPostArgumentMap.put("priceTags", filterEvent.priceTags);
            } else if (filterEvent.priceStart != 0 || filterEvent.priceEnd != 0) {
                mPostArgumentMap.put("priceTags", (int) filterEvent.priceStart + "-" + (int) filterEvent.priceEnd);
            } else {
                mPostArgumentMap.remove("priceTags");
            }
        }

        // areaOr is sent under the name areaTags.
        if (!TextUtils.isEmpty(filterEvent.areaOr)) {
            mPostArgumentMap.put("areaTags", filterEvent.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        //房型
        if (!TextUtils.isEmpty(filterEvent.roomsOr)) {
            mPostArgumentMap.put("rooms", filterEvent.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        //朝向
        if (!TextUtils.isEmpty(filterEvent.forwordsOr)) {
            mPostArgumentMap.put("forwards", filterEvent.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        //装修
        if (!TextUtils.isEmpty(filterEvent.fitmentsOr)) {
            mPostArgumentMap.put("fitments", filterEvent.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        //标签
        if (!TextUtils.isEmpty(filterEvent.tagsAnd)) {
            mPostArgumentMap.put("tags", filterEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }

        //房龄（满几年）
        if (!TextUtils.isEmpty(filterEvent.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", filterEvent.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        //是否有电梯：1有电梯  2无电梯
        if (!TextUtils.isEmpty(filterEvent.liftOr) && !filterEvent.liftOr.contains("@")) {
            if ("1".equals(filterEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(filterEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        //物业类型
        if (!TextUtils.isEmpty(filterEvent.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", filterEvent.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
        //户型结构
        if (!TextUtils.isEmpty(filterEvent.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", filterEvent.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        //楼层区间
        if (!TextUtils.isEmpty(filterEvent.floors)) {
            mPostArgumentMap.put("floors", filterEvent.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        //租赁方式
        if (!TextUtils.isEmpty(filterEvent.rentalWay)) {
            mPostArgumentMap.put("rentalWay", filterEvent.rentalWay);
        } else {
            mPostArgumentMap.remove("rentalWay");
        }
        // Sort 0 removes the filter's orderField, so the request keeps the orderField it set from
        // the sort field; any other value replaces it when the map is merged.
        if (filterEvent.sort == 0) {
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(filterEvent.sort));
        }
    }

    /**
     * 获取二手房猜你喜欢
     */
    private void getESFGuessULikeData() {
        // One request of at most 60 guess-you-like listings with no paging; the result replaces
        // the adapter's rows, and load-more ends up off.
        Map<String, String> map = new HashMap<>();
        // deviceId comes from the "ssid" common header and cityCode from the app's city setting,
        // each sent as an empty string when missing; the phone number is sent as stored.
        map.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        map.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(this)) ? AppSettingUtil.getCityNo(this) : "");
        map.put("limit", "60");
        map.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.putAll(mPostArgumentMap);
        Util.request("/stewardnew/house/guessULike", map, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
            @Override
            public void onResult(HomePagerULikeDataResult result) {
                if (isFinishing()) {
                    return;
                }
                // The skeleton is hidden on every response here, since this feed only ever loads
                // as a refresh.
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (result != null && result.success) {
                    // A missing data object or an empty esfs list shows the no-data text with
                    // status code 3.
                    if (result.data == null || result.data.esfs == null || result.data.esfs.size() <= 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    } else {
                        mAdapter.addItems(result.data.esfs, true);
                        mAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) {
                                    return;
                                }
                                ESFEntity entity = mAdapter.getItem(position);
                                if (entity != null) {
                                    if (entity.state == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseId", String.valueOf(entity.houseId));
                                        bundle.putString("houseType", String.valueOf(2));
                                        bundle.putParcelable("AndroidHouse", entity);
                                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                                    } else {
                                        CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onViewClick(View childView) {
                            }
                        });
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(true);
                        rvHouse.setHasLoadMore(false);
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                }

            }


            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // On failure the status code 2 covers the list only when it is empty, so rows from
                // an earlier load stay on screen.
                if ((mAdapter == null || mAdapter.getItemCount() <= 0) && errorViewUtil != null) {
                    errorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    /**
     * 获取租房猜你喜欢
     */
    private void getZFGuessULikeData() {
        // Same request as getESFGuessULikeData, but it reads the zfs list into zfAdapter and opens
        // the rental detail screen with houseType 1.
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        map.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(this)) ? AppSettingUtil.getCityNo(this) : "");
        map.put("limit", "60");
        map.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.putAll(mPostArgumentMap);
        Util.request("/stewardnew/house/guessULike", map, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
            @Override
            public void onResult(HomePagerULikeDataResult result) {
                if (isFinishing()) {
                    return;
                }
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (result != null && result.success) {
                    // Rental rows come from result.data.zfs; a missing or empty list shows the
                    // no-data text with status code 3.
                    if (result.data == null || result.data.zfs == null || result.data.zfs.size() <= 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    } else {
                        zfAdapter.addItems(result.data.zfs, true);
                        zfAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) {
                                    return;
                                }
                                ZFEntity entity = zfAdapter.getItem(position);
                                Bundle bundle = new Bundle();
                                bundle.putString("houseId", String.valueOf(entity.houseId));
                                bundle.putString("houseType", String.valueOf(1));
                                IntentUtil.gotoActivity(RegionListActivity.this, ZFHouseDetailsActivity.class, bundle);
                            }


                            @Override
                            public void onViewClick(View childView) {
                            }
                        });
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(true);
                        rvHouse.setHasLoadMore(false);
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }


            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // Same failure rule as the second-hand guess list, checked against zfAdapter.
                if ((zfAdapter == null || zfAdapter.getItemCount() <= 0) && errorViewUtil != null) {
                    errorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    /**
     * 获取最近降价列表
     */
    private void getRecentCutPrice() {
        // Loads the recent price-cut feed in one call with sourceType 2; the response is a generic
        // Result whose data holds "esfList" as a JSON array string.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", TextUtils.isEmpty(AppSettingUtil.getCityNo(this)) ? "" : AppSettingUtil.getCityNo(this));
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.put("sourceType", "2");
        map.putAll(mPostArgumentMap);
        Util.request("/stewardnew/esf/recentCutPrice", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (result != null && result.success) {
                    if (result.data != null && result.data.containsKey("esfList") && TextUtil.isValidate(result.data.getString("esfList"))) {
                        // fastjson parses the "esfList" string into ESFEntity objects, which
                        // replace the adapter's rows.
                        List<ESFEntity> esfs = JSON.parseArray(result.data.getString("esfList"), ESFEntity.class);
                        mAdapter.addItems(esfs, true);
                        mAdapter.setItemClickListener(new OnItemClickListener() {

                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) {
                                    return;
                                }
                                ESFEntity entity = mAdapter.getItem(position);
                                if (entity != null) {
                                    // This method runs only for showType 5, so every click here
                                    // also logs a statistic event with the house id, house type
                                    // "2" and the row position before any navigation.
                                    if (showType == 5) {
                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("fhId", String.valueOf(entity.houseId));
                                        map.put("houseType", "2");
                                        map.put("positionId", String.valueOf(position));
                                        StatisticUtil.onSpecialEvent("A40398592", map);
                                    }
                                    if (entity.state == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseId", String.valueOf(entity.houseId));
                                        bundle.putString("houseType", String.valueOf(2));
                                        bundle.putParcelable("AndroidHouse", entity);
                                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                                    } else {
                                        CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onViewClick(View childView) {
                            }
                        });
                        srfHouse.setRefreshing(false);
                        // The whole feed comes in one response, so load-more is turned off.
                        rvHouse.setHasLoadMore(false);
                    } else {
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }


            @Override
            public void onError(Call call, final Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // On failure the status code 2 covers the list only when it is empty.
                if ((mAdapter == null || mAdapter.getItemCount() <= 0) && errorViewUtil != null) {
                    errorViewUtil.onUpdateView(2);
                }
            }
        });
    }


    /**
     * 获取满五唯一
     */
    private void getMwwy(final boolean isRefresh) {
        // Paged like getHouseList but with 10 rows per page, reading the nested esfList.data array
        // string from a generic Result.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }

        Map<String, String> map = new HashMap<>();
        map.put("cityCode", TextUtils.isEmpty(AppSettingUtil.getCityNo(this)) ? "" : AppSettingUtil.getCityNo(this));
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.put("sourceType", "2");
        map.put("pageSize", "10");
        map.put("pageNo", String.valueOf(pageNo));
        map.putAll(mPostArgumentMap);
        Util.request("/stewardnew/esf/esfMgs", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (result != null && result.success) {
                    // Each level is checked before parsing: data, the "esfList" object, its "data"
                    // key, and a value that TextUtil.isValidate accepts.
                    if (result.data != null && result.data.containsKey("esfList") && result.data.getJSONObject("esfList") != null && result.data.getJSONObject("esfList").containsKey("data") && TextUtil.isValidate(result.data.getJSONObject("esfList").getString("data"))) {
                        List<ESFEntity> esfs = JSON.parseArray(result.data.getJSONObject("esfList").getString("data"), ESFEntity.class);
                        mAdapter.addItems(esfs, isRefresh);
                        mAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) {
                                    return;
                                }
                                ESFEntity entity = mAdapter.getItem(position);
                                if (entity != null) {
                                    if (entity.state == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseId", String.valueOf(entity.houseId));
                                        bundle.putString("houseType", String.valueOf(2));
                                        bundle.putParcelable("AndroidHouse", entity);
                                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                                    } else {
                                        CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onViewClick(View childView) {
                            }
                        });
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(true);
                        // The response has no total page count, so a full page is taken to mean
                        // there may be more. Example: 10 rows keep load-more on, 7 rows turn it
                        // off.
                        if (esfs != null && esfs.size() >= 10) {
                            rvHouse.onLoadMoreComplete();
                        } else {
                            rvHouse.setHasLoadMore(false);
                        }
                    } else {
                        // An empty first page shows the no-data view with status code 3; an empty
                        // later page only stops load-more and keeps the rows already shown, with
                        // pageNo left where it was.
                        if (errorViewUtil != null && isRefresh) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        } else {
                            rvHouse.setHasLoadMore(false);
                        }
                    }
                } else {//失败
                    // A failed later page rolls pageNo back and shows the fail row; status code 2
                    // is shown only when the failed request was a refresh.
                    if (!isRefresh) {
                        pageNo--;
                        rvHouse.setHasLoadMore(true);
                        rvHouse.showFailUI();
                    }
                    if (errorViewUtil != null && isRefresh) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (isRefresh && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // The failure view appears only over an empty list; a failed later page also rolls
                // pageNo back so the next load-more retries it.
                if ((mAdapter == null || mAdapter.getItemCount() <= 0) && errorViewUtil != null) {
                    errorViewUtil.onUpdateView(2);
                }
                if (!isRefresh) {
                    pageNo--;
                    rvHouse.showFailUI();
                }
            }
        });
    }

    /**
     * 获取30天必卖好房
     */
    private void get30Bmhf() {
        // Loads the 30-day feed from the urgentHouse endpoint in one call; it parses "esfList" the
        // same way as getRecentCutPrice but logs no click statistic.
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", TextUtils.isEmpty(AppSettingUtil.getCityNo(this)) ? "" : AppSettingUtil.getCityNo(this));
        map.put("mobile", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        map.put("sourceType", "2");
        map.putAll(mPostArgumentMap);
        Util.request("/stewardnew/esf/urgentHouse", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (result != null && result.success) {
                    if (result.data != null && result.data.containsKey("esfList") && TextUtil.isValidate(result.data.getString("esfList"))) {
                        List<ESFEntity> esfs = JSON.parseArray(result.data.getString("esfList"), ESFEntity.class);
                        // The parsed list replaces the adapter's rows, and load-more is turned off
                        // because the feed is not paged.
                        mAdapter.addItems(esfs, true);
                        mAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) {
                                    return;
                                }
                                ESFEntity entity = mAdapter.getItem(position);
                                if (entity != null) {
                                    if (entity.state == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseId", String.valueOf(entity.houseId));
                                        bundle.putString("houseType", String.valueOf(2));
                                        bundle.putParcelable("AndroidHouse", entity);
                                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                                    } else {
                                        CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                                    }
                                }
                            }

                            @Override
                            public void onViewClick(View childView) {
                            }
                        });
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(false);
                    } else {
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }

            @Override
            public void onError(Call call, final Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // On failure the status code 2 covers the list only when it is empty.
                if ((mAdapter == null || mAdapter.getItemCount() <= 0) && errorViewUtil != null) {
                    errorViewUtil.onUpdateView(2);
                }
            }
        });
    }
}
