/*
 * Shows a list of recommended houses, either "viewed this, also viewed" picks or listings similar
 * to one house, choosing the adapter and the backend request from an integer type passed in the
 * launch extras. onCreate reads the extras and the home-page module switches, then initView builds
 * the views, installs the adapter for that type and calls onHouseList, which checks the network
 * and sends the one matching request. Each request callback hides the loading state, fills the
 * adapter's backing list, attaches an item click handler that opens the matching detail screen, or
 * hands an empty or error state to ErrorViewUtil. The type, houseId, firstPayRate and the shared
 * frame animation are set once and read by every later step.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.adapter.ZFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangESFAdapter;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangXFAdapter;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;
import com.ralravik.lyj.searchhouse.event.MyCollectHouseResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Activity lifecycle order matters here: getBundleData must run before initView, because both the
 * view setup and the request dispatch branch on type and the adapters read the budget flags.
 */
public class LikeHouseListActivity extends BaseActivity implements View.OnClickListener {

    ImageButton btnReturn;//返回
    TextView tvTitle, tvHouseTitle;//标题
    RecyclerViewFinal rvHouse;//列表RecyclerView
    CustomRefreshLayout srfHouse;//下拉控件
    FrameLayout noDataFLayout; // 加载错误布局

    private LinearLayoutManager layoutManager;//列表LinearLayoutManager布局管理器
    private ESFAdapter mAdapter;//列表Adapter
    private ZFAdapter zfAdapter;
    private List<ESFEntity> esfItemEntities;
    private List<ZFEntity> zfItemEntities;
    private HelpMeZhaoFangESFAdapter esfAdapter;
    private HelpMeZhaoFangXFAdapter xfAdapter;
    /**
     * initView and onHouseList also branch on 5 and 6, which use the HelpMeZhaoFang adapters and
     * the /houseCard/resembleHouse request. Any other value gets the "看了又看" title but no adapter
     * and no request.
     */
    private int type = 1;//1 租房看了又看 2 二手房看了又看 3  二手房相似房源 4 租房相似房源
    /**
     * Only the two paged similar-listing requests (types 3 and 4) send pageSize and pageIndex. No
     * code in this class changes pageIndex, so each request asks for the first page.
     */
    protected int pageSize = 30;
    protected int pageIndex = PAGEFIRSTINDEX;
    private int houseId;//房源ID
    /**
     * One drawable instance is handed to whichever adapter is built, so the list's item animations
     * share its state; onDestroy clears it.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();//实现帧动画实例化
    public static final int PAGEFIRSTINDEX = 1;//第一页角标
    /**
     * Read from the extras and forwarded unchanged as a request parameter for types 5 and 6. It
     * stays null when the extras do not carry it.
     */
    private String firstPayRate;
    /**
     * Both default to false and become true only when the cached home-page switch for that module
     * is the string "1". Only the type 5 adapter receives them.
     */
    private boolean showBudget = false, showYiJia = false;

    /**
     * Created at the end of initView with a retry click that re-runs onHouseList. The callbacks
     * still null-check it before each use.
     */
    private ErrorViewUtil errorViewUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initView, because setContentView and initView read type, showBudget and
        // showYiJia.
        getBundleData();
        setContentView(R.layout.searchhouse_activity_like_house_list);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The drawable is cleared and dropped before super.onDestroy so adapters holding it stop
        // driving frames once the screen goes away.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        super.onDestroy();
    }

    private void initView() {
        btnReturn = (ImageButton) findViewById(R.id.btn_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvHouseTitle = (TextView) findViewById(R.id.tv_house_title);
        rvHouse = (RecyclerViewFinal) findViewById(R.id.rv_house);
        srfHouse = (CustomRefreshLayout) findViewById(R.id.srf_house);
        // Pull-to-refresh is turned off. The refresh layout is only ever told to stop refreshing
        // in the callbacks.
        srfHouse.setEnabled(false);
        noDataFLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);

        btnReturn.setOnClickListener(this);
        tvHouseTitle.setText("为您推荐以下房源");
        // Types 3 to 6 are similar-listing screens and hide the subtitle and the divider view.
        // Types 1, 2 and any unknown value show the "看了又看" title with the recommendation subtitle.
        if (type == 3 || type == 4 || type == 5 || type == 6) {
            tvTitle.setText("相似房源");
            tvHouseTitle.setVisibility(View.GONE);
            findViewById(R.id.view_lien).setVisibility(View.GONE);

        } else {
            tvTitle.setText("看了又看");
            tvHouseTitle.setVisibility(View.VISIBLE);
        }
        // The layout manager is built with the application context, not the activity.
        layoutManager = new LinearLayoutManager(BaseApplication.getInstance());
        rvHouse.setLayoutManager(layoutManager);
        rvHouse.setItemAnimator(new DefaultItemAnimator());
        rvHouse.setNoMoreText("-我是有底线的-\n");
        // The load-more hook does nothing, so scrolling to the end never fetches another page.
        rvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
            }
        });
        // Types 2, 3, 5 and 6 share the esfItemEntities list as adapter data. Types 1 and 4 use
        // zfItemEntities instead. Each branch creates only one adapter, so the other adapter
        // fields stay null.
        if (type == 2 || type == 3 || type == 5 || type == 6) {
            esfItemEntities = new ArrayList<>();
            if (type == 5) {
                // The empty strings and false flags are constructor arguments of the adapter.
                // Budget and price-discussion display are then set from the module switches read
                // in getBundleData.
                esfAdapter = new HelpMeZhaoFangESFAdapter(this, esfItemEntities, "", "", false, false);
                esfAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                esfAdapter.setShowBudget(showBudget);
                esfAdapter.setShowYiJia(showYiJia);
                rvHouse.setAdapter(esfAdapter);

                // Types 5 and 6 get a light grey background and 5dp of top padding, converted to
                // pixels, so the cards sit apart from the header.
                rvHouse.setBackgroundColor(Color.parseColor("#F5F5F5"));
                rvHouse.setPadding(0, DimensionUtil.dpToPx(5), 0, 0);
            } else if (type == 6) {
                // The ESF list is passed through a raw List cast to the new-house adapter. The
                // adapter's getItem then returns XFEntity objects, and its items are added through
                // addAllItems in getBwzfXfLikeHouseData.
                xfAdapter = new HelpMeZhaoFangXFAdapter(this, (List) esfItemEntities, mMyAnimationDrawable, false, false);
                xfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onViewClick(View view) {
                    }

                    @Override
                    public void onItemClick(View view, int position) {
                        // A negative position can arrive for a click on a view no longer bound to
                        // an item; it is ignored so getItem is never called with it.
                        if (position < 0) return;
                        XFEntity xfEntity = xfAdapter.getItem(position);
                        HashMap<String, String> datas = new HashMap<>();
                        datas.put("fhId", xfEntity.id + "");
                        datas.put("positionId", position + "");
                        // Reports the clicked house id and its list position as a statistics event
                        // before navigating.
                        StatisticUtil.onSpecialEvent("A75541504", datas);
                        Bundle bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(xfEntity.id));
                        bundle.putString("houseType", "3");
                        // New-house details are opened with houseType "3", next to "2" for resale
                        // and "1" for rentals elsewhere in this class.
                        IntentUtil.gotoActivity(LikeHouseListActivity.this, XFHouseDetailsActivity.class, bundle);
                    }
                });
                rvHouse.setAdapter(xfAdapter);

                rvHouse.setBackgroundColor(Color.parseColor("#F5F5F5"));
                rvHouse.setPadding(0, DimensionUtil.dpToPx(5), 0, 0);
            } else {
                // This branch is reached only for types 2 and 3, so the ternary always passes 8 as
                // the adapter mode.
                mAdapter = new ESFAdapter(this, esfItemEntities, type == 1 ? 7 : 8);
                mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                // Type 3 (similar resale) shows subway info, while type 2 (also viewed) switches
                // the adapter into its house-like display.
                if (type == 3) {
                    mAdapter.setShowSubway(true);
                } else {
                    mAdapter.setIsHouseLike();
                }
                rvHouse.setAdapter(mAdapter);
            }
        } else if (type == 1 || type == 4) {
            // Rentals follow the same split as resale: type 4 shows subway info and type 1 uses
            // the house-like display.
            zfItemEntities = new ArrayList<>();
            zfAdapter = new ZFAdapter(this, zfItemEntities, mMyAnimationDrawable);
            if (type == 4) {
                zfAdapter.setShowSubway(true);
            } else {
                zfAdapter.setIsHouseLike();
            }
            rvHouse.setAdapter(zfAdapter);
        }
        // The retry click logs the view to the statistics agent and then repeats the whole load
        // through onHouseList.
        errorViewUtil = new ErrorViewUtil(this, noDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onHouseList();
            }
        });
        // Starts the first load once the adapter and error view exist, because the callbacks write
        // into both.
        onHouseList();
    }

    private void onHouseList() {
        // Offline, no request is sent and the error view is switched to state 0. Online, the
        // loading state is shown first and each callback closes it.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (null != errorViewUtil) {
                errorViewUtil.onShowLoading();
            }
            // Exactly one fetch runs per type. For a type outside 1 to 6 the loading state is
            // shown and never closed, because no callback runs.
            if (type == 1) {
                getZFGuessULikeData();
            } else if (type == 2) {
                getESFGuessULikeData();
            } else if (type == 3) {
                getEsfLikeHouseData();
            } else if (type == 5) {
                getBwzfEsfLikeHouseData();
            } else if (type == 6) {
                getBwzfXfLikeHouseData();
            } else if (type == 4) {
                getZfLikeHouseData();
            }
        } else {
            if (null != errorViewUtil) {
                // State 0 here is the offline case; the retry click on the error view brings
                // control back to this method.
                errorViewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * 二手房看了又看
     */
    private void getESFGuessULikeData() {
        Map<String, String> paramsMap = new HashMap<>();
        // The device id comes from the statistics agent's "ssid" common header. An empty or
        // missing header becomes "" rather than null, and the city code is handled the same way.
        paramsMap.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        paramsMap.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(this)) ? AppSettingUtil.getCityNo(this) : "");
        // Asks for up to 60 recommendations in one response, as no further pages are ever
        // requested.
        paramsMap.put("limit", "60");
        paramsMap.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        Util.request("/stewardnew/house/guessULike", paramsMap, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
            @Override
            public void onResult(HomePagerULikeDataResult result) {
                // The callback can arrive after the user has left; returning early keeps it from
                // touching views of a finishing activity.
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                // The error view is reset to state -1 before the result is examined. The branches
                // below may then switch it to state 2 or 3.
                if (null != errorViewUtil) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (null != result && result.success) {
                    if (result.data != null && result.data.esfs != null && result.data.esfs.size() > 0) {
                        // The list is replaced, not appended to, so repeating the load through
                        // retry does not duplicate rows.
                        esfItemEntities.clear();
                        esfItemEntities.addAll(result.data.esfs);
                        mAdapter.notifyDataSetChanged();
                        // The click handler is attached only after a successful non-empty load,
                        // and it reads the same backing list by adapter position.
                        mAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onViewClick(View view) {
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) return;
                                ESFEntity esfEntity = esfItemEntities.get(position);
                                if (esfEntity != null) {
                                    //房源状态 1表示存在且在售
                                    if (esfEntity.state == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseId", String.valueOf(esfEntity.houseId));
                                        bundle.putString("houseType", String.valueOf(2));
                                        // The full entity is passed as a Parcelable together with
                                        // the id, so the details screen receives the listing data
                                        // along with the id.
                                        bundle.putParcelable("AndroidHouse", esfEntity);
                                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                                    } else {
                                        // Any state other than 1 blocks navigation and only shows
                                        // a short toast.
                                        CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        });
                        srfHouse.setRefreshing(false);
                        // Enabling and then disabling load-more in sequence leaves it off. This is
                        // the state the empty loadMore listener relies on.
                        rvHouse.setHasLoadMore(true);
                        rvHouse.setHasLoadMore(false);
                    } else {
                        // A successful response with no resale items shows state 3 with the
                        // "暂无房源数据" text.
                        if (null != errorViewUtil) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    // A failed or null response shows state 2 whether or not rows are already
                    // listed.
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                // On a network error state 2 is shown only when mAdapter is missing or empty.
                if ((mAdapter == null || mAdapter.getItemCount() <= 0)) {
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    /**
     * 租房看了又看
     */
    private void getZFGuessULikeData() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        paramsMap.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(this)) ? AppSettingUtil.getCityNo(this) : "");
        paramsMap.put("limit", "60");
        paramsMap.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        // Same endpoint and parameters as the resale request; only the zfs part of the response is
        // used here.
        Util.request("/stewardnew/house/guessULike", paramsMap, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
            @Override
            public void onResult(HomePagerULikeDataResult result) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if (null != errorViewUtil) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (null != result && result.success) {
                    if (result.data != null && result.data.zfs != null && result.data.zfs.size() > 0) {
                        // Replaces the rental rows with the new result; as with resale, a retry
                        // does not duplicate entries.
                        zfItemEntities.clear();
                        zfItemEntities.addAll(result.data.zfs);
                        zfAdapter.notifyDataSetChanged();
                        zfAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onViewClick(View view) {
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                                // Guards against clicks on views no longer bound to an item. The
                                // rental details screen then gets only the id and houseType "1",
                                // with no Parcelable entity.
                                if (position < 0) return;
                                Bundle bundle = new Bundle();
                                bundle.putString("houseId", String.valueOf(zfItemEntities.get(position).houseId));
                                bundle.putString("houseType", String.valueOf(1));
                                IntentUtil.gotoActivity(LikeHouseListActivity.this, ZFHouseDetailsActivity.class, bundle);
                            }
                        });
                        srfHouse.setRefreshing(false);
                        rvHouse.setHasLoadMore(true);
                        rvHouse.setHasLoadMore(false);
                    } else {
                        if (null != errorViewUtil) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if ((mAdapter == null || mAdapter.getItemCount() <= 0)) {
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    /**
     * 二手房相似房源
     */
    private void getEsfLikeHouseData() {
        Map<String, String> map = new HashMap<>();
        // The similar-listing request is keyed by the houseId from the extras. If the extras lack
        // it, Bundle.getInt yields 0.
        map.put("houseId", String.valueOf(houseId));
        map.put("pageNo", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        // The parameter map goes through VerifyUtil.getKeyMap before sending, unlike the
        // guessULike requests, which send their map directly.
        Util.request("/stewardnew/esf/queryRecommendEsfList", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<MyCollectHouseResult>(MyCollectHouseResult.class) {
            @Override
            public void onResult(MyCollectHouseResult result) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if (null != errorViewUtil) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (null != result && result.success) {
                    srfHouse.setRefreshing(false);
                    // Load-more is disabled up front on any success, so it stays off even when the
                    // list comes back empty.
                    rvHouse.setHasLoadMore(false);
                    if (result.data != null && result.data.esfs != null && result.data.esfs.data != null && result.data.esfs.data.size() > 0) {
                        // Items go through the adapter's own addItems with false as its second
                        // argument, instead of clearing and refilling esfItemEntities directly.
                        mAdapter.addItems(result.data.esfs.data, false);
                        mAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onViewClick(View view) {
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) return;
                                // The click path reads the clicked entity from esfItemEntities by
                                // position, then uses the same state-1 check and Parcelable
                                // hand-off as the also-viewed resale list.
                                ESFEntity esfEntity = esfItemEntities.get(position);
                                if (esfEntity != null) {
                                    //房源状态 1表示存在且在售
                                    if (esfEntity.state == 1) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseId", String.valueOf(esfEntity.houseId));
                                        bundle.putString("houseType", String.valueOf(2));
                                        bundle.putParcelable("AndroidHouse", esfEntity);
                                        IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, bundle);
                                    } else {
                                        CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                                    }
                                }
                            }
                        });
                        srfHouse.setRefreshing(false);
                    } else {
                        // The empty and failure states are shown only while on the first page, so
                        // a later empty page would leave the existing rows visible.
                        if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                // As in the other callbacks, a network error shows state 2 only when the resale
                // adapter has no rows.
                if ((mAdapter == null || mAdapter.getItemCount() <= 0)) {
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    /**
     * 帮我找房二手房相似房源
     */
    private void getBwzfEsfLikeHouseData() {
        Map<String, String> map = new HashMap<>();
        // The resemble-house endpoint takes the house as fhId, with type "1" for resale. The
        // new-house request sends "2" to the same endpoint.
        map.put("fhId", String.valueOf(houseId));
        map.put("type", "1");
        // firstPayRate is sent as read from the extras, including when it is null.
        map.put("firstPayRate", firstPayRate);
        Util.request("/houseCard/resembleHouse", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if (null != errorViewUtil) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (null != result && result.success) {
                    srfHouse.setRefreshing(false);
                    rvHouse.setHasLoadMore(false);
                    if (result.data != null) {
                        // The list arrives as a JSON string under resembleEsfHouseList in the
                        // generic result and is parsed here. A null or empty parse falls through
                        // to the empty state.
                        List<ESFEntity> esfEntities = JSON.parseArray(result.data.getString("resembleEsfHouseList"), ESFEntity.class);
                        if (esfEntities != null && esfEntities.size() > 0) {
                            // Rows are added through addAllItems with false as its second
                            // argument; no click listener is set by this activity for type 5.
                            esfAdapter.addAllItems(esfEntities, false);
                            srfHouse.setRefreshing(false);
                        } else {
                            if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                                errorViewUtil.setShowInfo("暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    } else {
                        if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                // The error check uses esfAdapter, which is the adapter actually installed for
                // type 5.
                if ((esfAdapter == null || esfAdapter.getItemCount() <= 0)) {
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    /**
     * 帮我找房新房相似房源
     */
    private void getBwzfXfLikeHouseData() {
        Map<String, String> map = new HashMap<>();
        map.put("fhId", String.valueOf(houseId));
        // Same endpoint as type 5; type "2" selects new houses, and the reply list sits under
        // resembleXfHouseList.
        map.put("type", "2");
        map.put("firstPayRate", firstPayRate);
        Util.request("/houseCard/resembleHouse", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if (null != errorViewUtil) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (null != result && result.success) {
                    srfHouse.setRefreshing(false);
                    rvHouse.setHasLoadMore(false);
                    if (result.data != null) {
                        // Parsed as XFEntity, matching what xfAdapter.getItem returns in the click
                        // handler set up in initView.
                        List<XFEntity> xfEntities = JSON.parseArray(result.data.getString("resembleXfHouseList"), XFEntity.class);
                        if (xfEntities != null && xfEntities.size() > 0) {
                            xfAdapter.addAllItems(xfEntities, false);
                            srfHouse.setRefreshing(false);
                        } else {
                            if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                                errorViewUtil.setShowInfo("暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    } else {
                        if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                // The error check uses xfAdapter, the adapter installed for type 6.
                if ((xfAdapter == null || xfAdapter.getItemCount() <= 0)) {
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    /**
     * 租房相似房源
     */
    private void getZfLikeHouseData() {
        Map<String, String> map = new HashMap<>();
        // Same paging parameters as the resale similar-listing request, sent to the rental
        // endpoint.
        map.put("houseId", String.valueOf(houseId));
        map.put("pageNo", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));
        Util.request("/stewardnew/zf/queryRecommendZfList", VerifyUtil.getKeyMap(this, map), new CommonResultCallback<MyCollectHouseResult>(MyCollectHouseResult.class) {
            @Override
            public void onResult(MyCollectHouseResult result) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if (null != errorViewUtil) {
                    errorViewUtil.onUpdateView(-1);
                }
                if (null != result && result.success) {
                    srfHouse.setRefreshing(false);
                    rvHouse.setHasLoadMore(false);
                    // Unlike the resale similar list, rental results replace zfItemEntities
                    // directly and refresh the adapter.
                    if (result.data != null && result.data.zfs != null && result.data.zfs.data != null && result.data.zfs.data.size() > 0) {
                        zfItemEntities.clear();
                        zfItemEntities.addAll(result.data.zfs.data);
                        zfAdapter.notifyDataSetChanged();
                        zfAdapter.setItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onViewClick(View view) {
                            }

                            @Override
                            public void onItemClick(View view, int position) {
                                if (position < 0) return;
                                Bundle bundle = new Bundle();
                                bundle.putString("houseId", String.valueOf(zfItemEntities.get(position).houseId));
                                bundle.putString("houseType", String.valueOf(1));
                                IntentUtil.gotoActivity(LikeHouseListActivity.this, ZFHouseDetailsActivity.class, bundle);
                            }
                        });
                        // Stopping the refresh again here repeats the call made right after the
                        // success check and changes nothing.
                        srfHouse.setRefreshing(false);
                    } else {
                        if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                            errorViewUtil.setShowInfo("暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (null != errorViewUtil && pageIndex == PAGEFIRSTINDEX) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) return;
                if (null != errorViewUtil) {
                    errorViewUtil.onCloseLoading();
                }
                if ((mAdapter == null || mAdapter.getItemCount() <= 0)) {
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    /**
     * 获取传递的数据
     */
    private void getBundleData() {
        // With no extras at all, type keeps its default of 1 and houseId stays 0.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing, which matches no branch in initView
            // or onHouseList.
            type = bundle.getInt("type");
            houseId = bundle.getInt("houseId");
            firstPayRate = bundle.getString("firstPayRate");
        }
        // Module switches come from the home-page data cached through MMKV. Without that cache or
        // its resale switch map, both flags stay false.
        NewHomeInfoEntity newHomeInfoEntity = MMKVUtil.decodeHomeBasic();
        if (newHomeInfoEntity != null && newHomeInfoEntity.getEsfListSwitchs() != null) {
            Map<String, String> moduleSwitch = newHomeInfoEntity.getEsfListSwitchs();
            if (moduleSwitch.containsKey("shoufu")) {
                // Only the exact string "1" turns a module on; any other value, including null,
                // turns it off.
                showBudget = "1".equals(moduleSwitch.get("shoufu"));
            }
            if (moduleSwitch.containsKey("findhouse_yijia")) {
                showYiJia = "1".equals(moduleSwitch.get("findhouse_yijia"));
            }
        }
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        // The back button is the only view registered with this listener; every click is still
        // logged first.
        if (view.getId() == R.id.btn_return) {
            onBackPressed();
        }
    }
}
