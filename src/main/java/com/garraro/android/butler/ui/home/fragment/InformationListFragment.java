/*
 * Shows a paged article feed for one home tab, chosen by the pageType argument (1 recommend, 2 zx,
 * 3 thematic), and each tab calls its own endpoint. onCreateView reads pageType, initView builds
 * the views and listeners, and bindEvent lays a skeleton over the list and starts the first load.
 * Pull-to-refresh, load-more, the error view's retry, the adapter's refresh button and reLoad from
 * InformationFragment all go through loadData. loadData lets only one request run at a time and
 * sends it to the method for this tab. Each response callback clears isLoading, hides the
 * skeleton, sets the error view, and then replaces the adapter data on a first load or adds the
 * new items otherwise. The fields isTopRefresh, isFirstLoad, lastCityCode and isLoading carry
 * state between a request and its callback.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.adapter.InformationListAdapter;
import com.garraro.android.butler.ui.home.entity.InformationEntity;
import com.garraro.android.butler.ui.home.event.InformationResult;
import com.garraro.android.butler.ui.home.event.InformationZxResult;
import com.garraro.android.butler.ui.home.view.InformationToast;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.skeleton.Skeleton;
import com.belrario.uilibrary.skeleton.SkeletonScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 类描述:首页资讯列表Fragment
 **/
public class InformationListFragment extends BaseFragment implements InformationFragment.OnReLoadListener {

    /**
     * Container handed to ErrorViewUtil, which draws its error states inside it.
     */
    private FrameLayout mLyContent;
    private CustomRefreshLayout mSwipeRefreshWidget;
    /**
     * List with a load-more footer; its footer is reset or switched off after each response.
     */
    private RecyclerViewFinal mRvList;
    private InformationListAdapter mAdapter;
    /**
     * Set only in onAttach, and only when the host is a MainActivity; otherwise it stays null.
     */
    MainActivity mActivity;
    LinearLayoutManager mLayoutManager;

    /**
     * 是否是最顶端的刷新
     */
    private boolean isTopRefresh = true;
    /**
     * 是否首次进页面加载
     */
    private boolean isFirstLoad = true;
    /**
     * Stays null if Skeleton.bind throws in bindEvent, so every callback checks it before hiding.
     */
    private SkeletonScreen skeletonScreen;
    private ErrorViewUtil mErrorViewUtil;
    /**
     * Shows the "new items" count or the "no new content" text after a top refresh.
     */
    private InformationToast mInformationToast;
    /**
     * Values 1, 2 and 3 pick the tab's endpoint in loadData; any other value makes loadData send
     * nothing.
     */
    private int pageType;
    /**
     * 记录上一次加载数据的城市编码
     */
    private String lastCityCode;
    /**
     * Set to true in loadData just before a request is sent, and set back to false first thing in
     * every onResult and onError. While it is true, any further loadData call is dropped, not
     * queued.
     */
    private boolean isLoading = false;

    /**
     * onCreateView reads "pageType" from the arguments, so the fragment must be built with this
     * argument set.
     */
    public static InformationListFragment newInstance(int pageType) {
        InformationListFragment fragment = new InformationListFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * pageType must be read before initView, which uses it for the touch slop. initView must run
     * before bindEvent, because the skeleton binds to mRvList and mAdapter, both created in
     * initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information_list, container, false);
        pageType = getArguments().getInt("pageType");
        initView(view);
        bindEvent();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When this tab becomes visible, it registers itself as the reload listener on each
     * InformationFragment in its fragment manager, so reLoad calls from the parent reach it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            List<Fragment> fragmentList = getFragmentManager().getFragments();
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof InformationFragment) {
                    ((InformationFragment) fragment).setOnReLoadListener(this);
                }
            }
        }
    }


    /**
     * Keeps a typed reference to the host only when it is MainActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof MainActivity) {
            mActivity = (MainActivity) activity;
        }
    }

    /**
     * Covers the list with 10 skeleton rows until the first response arrives. Any exception from
     * binding is ignored and the list shows without a skeleton. The load that follows runs with
     * isFirstLoad still true, so the server gets cleanCache "1" and the adapter data is replaced.
     */
    private void bindEvent() {
        try {
            skeletonScreen = Skeleton.bind(mRvList)
                    .adapter(mAdapter)
                    .shimmer(false)
                    .angle(20)
                    .frozen(false)
                    .duration(1200)
                    .count(10)
                    .load(R.layout.item_skeleton_information)
                    .show();
        } catch (Exception e) {

        }
        loadData(true, false, isFirstLoad);
    }

    private void initView(View view) {
        mLyContent = (FrameLayout) view.findViewById(R.id.ly_content);
        mSwipeRefreshWidget = (CustomRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRvList = (RecyclerViewFinal) view.findViewById(R.id.rv_list);
        mInformationToast = (InformationToast) view.findViewById(R.id.informationToast);

        // A slop of 200 keeps small drags, such as swiping the banner on the recommend tab, from
        // starting a pull-to-refresh.
        if (pageType == 1) { // 如果是推荐TAB下，需要去屏蔽掉banner的冲突事件
            mSwipeRefreshWidget.setTouchSlop(200); // 设置滑动阈值
        }
        // Retry handler on the error view. With a network, it calls onUpdateView(-1), the same
        // state set after any response, and reloads. Without one, it sets state 0, the same state
        // loadData uses when offline.
        mErrorViewUtil = new ErrorViewUtil(getActivity(), mLyContent,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                            if (mErrorViewUtil != null) {
                                mErrorViewUtil.onUpdateView(-1);
                            }
                            // Not a top refresh. A retry after a failed first load still replaces
                            // the data, because isFirstLoad is still true; otherwise the new items
                            // are appended.
                            loadData(false, false, isFirstLoad);
                        } else {
                            if (mErrorViewUtil != null) {
                                mErrorViewUtil.onUpdateView(0);
                            }
                        }
                    }
                });

        // Pull-to-refresh asks for a top refresh without showRefresh, because the layout is
        // already showing its own spinner.
        mSwipeRefreshWidget.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A load starts only when CommonUtil.isNetWorkAvailable() returns true. Otherwise the
                // spinner is stopped at once so it does not stay on screen.
                if (CommonUtil.isNetWorkAvailable()) {
                    loadData(true, false, isFirstLoad);
                } else {
                    mSwipeRefreshWidget.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });


        // Article click: marks the item as looked, opens its H5 page and logs the id and type. The
        // URL depends on the type: 1 is zx detail, 2 is baike detail, 3 is daogou. For example,
        // type 2 with id 57 opens WAPS_HOST + "/baike/detailV2/57.html". Any other type leaves url
        // as an empty string.
        mAdapter = new InformationListAdapter(getActivity());
        mAdapter.setOnListItemClickListener(new InformationListAdapter.OnListItemClickListener() {
            @Override
            public void onItemClick(InformationEntity entity, int position) {
                mAdapter.setItemLooked(entity, position);
                String url = "";
                if (entity.getType() == 1) {
                    url = Api.WAPS_HOST + "/zx/detailV2/" + entity.getId() + ".html";
                } else if (entity.getType() == 2) {
                    url = Api.WAPS_HOST + "/baike/detailV2/" + entity.getId() + ".html";
                } else if (entity.getType() == 3) {
                    url = Api.WAPS_HOST + "/daogou/" + entity.getId() + ".html";
                }
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                CommonH5Activity.start(getActivity(), bundle, true);
                HashMap<String, String> maps = new HashMap<>();
                maps.put("ArticleID", entity.getId() + "");
                maps.put("ArticleType", entity.getType() + "");
                StatisticUtil.onSpecialEvent("A49201152", maps);
            }

            // Scrolls back to the top and runs a top refresh with the spinner forced on
            // (showRefresh true).
            @Override
            public void onRefreshClick() {
                mRvList.smoothScrollToPosition(0);
                loadData(true, true, isFirstLoad);
                StatisticUtil.onSpecialEvent("A48323328");
            }
        });

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);
        // The list and layout are set up before the adapter is attached, and focus is turned off
        // on the list.
        mRvList.setHasFixedSize(true);
        mRvList.setFocusableInTouchMode(false);
        mRvList.setFocusable(false);
        mRvList.setAdapter(mAdapter);
        // Load-more asks for a plain page (isTopRefresh false). Without a network, it only calls
        // onLoadMoreComplete so the footer leaves its loading state.
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (CommonUtil.isNetWorkAvailable()) {
                    loadData(false, false, isFirstLoad);
                } else {
                    mRvList.onLoadMoreComplete();
                }
            }
        });
    }

    /**
     * The parameters shadow the fields with the same names; the request methods copy them into the
     * fields. If a request is pending, the call returns with no effect. If offline, error state 0
     * is shown and nothing is sent.
     */
    private void loadData(boolean isTopRefresh, boolean showRefresh, boolean isFirstLoad) {
        if (isLoading) {
            return;
        }
        // Each branch sets isLoading just before it dispatches, so an unknown pageType never locks
        // future loads.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (pageType == 1) { // 推荐
                isLoading = true;
                getRecommendListData(isTopRefresh, showRefresh, isFirstLoad);
            } else if (pageType == 2) { // 资讯
                isLoading = true;
                getZxListData(isTopRefresh, showRefresh, isFirstLoad);
            } else if (pageType == 3) { // 专题
                isLoading = true;
                getThematicListData(isTopRefresh, showRefresh, isFirstLoad);
            }
        } else {
            if (mErrorViewUtil != null) {
                mErrorViewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * 获取推荐TAB列表数据
     *
     * @param isTopRefresh 是否是顶部刷新
     * @param showRefresh  是否显示刷新动画
     * @param isFirstLoad  是否是第一次加载
     */
    private void getRecommendListData(final boolean isTopRefresh, final boolean showRefresh, final boolean isFirstLoad) {
        // Forces the spinner on only when asked and not already spinning, so a pull-to-refresh
        // that is already running is left alone.
        if (!mSwipeRefreshWidget.isRefreshing() && showRefresh) {
            mSwipeRefreshWidget.setRefreshing(true);
        }
        // The arguments are saved to fields because the async callback reads them through
        // InformationListFragment.this, and the callback then changes isFirstLoad.
        this.isTopRefresh = isTopRefresh;
        this.isFirstLoad = isFirstLoad;
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        // cleanCache is "1" on a first load or when the city has changed, and "0" otherwise.
        String cleanCache = "0";
        if (this.isFirstLoad) {
            cleanCache = "1";
        }
        // If the city changed since the last request (for example lastCityCode "A" and now "B"),
        // this load is also treated as a first load. The response then replaces the list and can
        // add the banner row again. lastCityCode is empty before the first request, so the first
        // call never counts as a change.
        if (!TextUtils.isEmpty(lastCityCode) && !lastCityCode.equals(AppSettingUtil.getCityNo(getContext()))) {
            // 如果上一次的城市编码和这次的不同，则需要把数据清除
            cleanCache = "1";
            this.isFirstLoad = true;
        }
        // Saved when the request starts, not when it succeeds, so a failed request still updates
        // the city used for the next comparison.
        lastCityCode = AppSettingUtil.getCityNo(getContext());
        params.put("cleanCache", cleanCache);
        // uuid is the user id when it is greater than 0; otherwise it falls back to the "ssid"
        // common header from DSAgent.
        params.put("uuid", UserInfoUtil.getId(getActivity()) > 0 ? (UserInfoUtil.getId(getActivity()) + "") : DSAgent.getCommonHeaders().get("ssid"));
        // Sends an empty string instead of the raw value when no city is set.
        params.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(getContext())) ? AppSettingUtil.getCityNo(getContext()) : "");
        Util.request("/stewardnew/article/recommendList", params, new CommonResultCallback<InformationResult>(InformationResult.class) {

            @Override
            public void onResult(InformationResult result) {
                isLoading = false;
                // The skeleton is hidden before the detach check, so it is cleared even when the
                // rest of the UI update is skipped.
                if (InformationListFragment.this.isFirstLoad && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                // After detach, the callback stops here; isLoading has already been cleared, so
                // later loads are not blocked.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
                mSwipeRefreshWidget.setRefreshing(false);
                // Load-more is switched back on for every response and switched off below only
                // when the page comes back empty.
                mRvList.setHasLoadMore(true);
                if (result != null && result.success) {
                    if (result.data != null) {
                        List<InformationEntity> list = new ArrayList<>();
                        // On a first load with at least one banner, all banners are merged into a
                        // single entity flagged as a banner. Its images are copied field by field
                        // from each BannerBean, and the entity goes first in the list.
                        if (InformationListFragment.this.isFirstLoad && result.data.getBannerRecommends() != null && result.data.getBannerRecommends().size() > 0) {
                            InformationEntity entity = new InformationEntity();
                            entity.setBanner(true);
                            List<InformationEntity.ImagesBean> bannerImages = new ArrayList<>();
                            for (int i = 0; i < result.data.getBannerRecommends().size(); i++) {
                                InformationResult.InformationData.BannerBean bannerBean = result.data.getBannerRecommends().get(i);
                                InformationEntity.ImagesBean imagesBean = new InformationEntity.ImagesBean();
                                imagesBean.setFrontImage(bannerBean.getFrontImage());
                                imagesBean.setType(bannerBean.getType());
                                imagesBean.setTitle(bannerBean.getTitle());
                                imagesBean.setRelationId(bannerBean.getRelationId());
                                bannerImages.add(imagesBean);
                            }
                            entity.setImages(bannerImages);
                            list.add(entity);
                        }
                        if (result.data.getRecommendArticle() != null) {
                            // A non-empty page shows its size on a top refresh; for example, 10
                            // articles give "10条新内容". The articles are then queued for the adapter
                            // and the footer is reset.
                            if (result.data.getRecommendArticle().getData() != null && result.data.getRecommendArticle().getData().size() > 0) {
                                if (InformationListFragment.this.isTopRefresh) {
                                    mInformationToast.show(getActivity(), result.data.getRecommendArticle().getData().size() + "条新内容", 1668L);
                                }
                                list.addAll(result.data.getRecommendArticle().getData());
                                mRvList.onLoadMoreComplete();
                            } else {
                                // An empty page shows the end-of-list text in the footer and stops
                                // further load-more calls.
                                mRvList.setNoMoreText("我是有底线的~");
                                mRvList.setHasLoadMore(false);
                                if (InformationListFragment.this.isTopRefresh) {
                                    mInformationToast.show(getActivity(), "休息一会，新内容正在赶来~", 1668L);
                                }
                            }
                        }
                        // A first load replaces the adapter data and clears isFirstLoad, so later
                        // responses add to the list. addItems is given isTopRefresh so the adapter
                        // can tell a top refresh from a page appended at the bottom.
                        if (list.size() > 0) {
                            if (InformationListFragment.this.isFirstLoad) {
                                mAdapter.setData(list);
                                InformationListFragment.this.isFirstLoad = false;
                            } else {
                                mAdapter.addItems(list, InformationListFragment.this.isTopRefresh
                                );
                            }
                        } else if (InformationListFragment.this.isFirstLoad && mErrorViewUtil != null) {
                            // A first load that produced no rows at all, neither banner nor
                            // articles, shows state 1.
                            mErrorViewUtil.onUpdateView(1);
                        }

                    }
                } else {
                    // A failed result shows state 1 only on a first load; later failures keep the
                    // list on screen.
                    if (mErrorViewUtil != null && InformationListFragment.this.isFirstLoad) {
                        mErrorViewUtil.onUpdateView(1);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A request error always shows state 2, whether or not it was a first load.
                isLoading = false;
                if (InformationListFragment.this.isFirstLoad && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (isDetached() || getActivity() == null) {
                    return;
                }
                mSwipeRefreshWidget.setRefreshing(false);
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    /**
     * 获取资讯TAB列表数据
     *
     * @param isTopRefresh 是否是顶部刷新
     * @param showRefresh  是否显示刷新动画
     * @param isFirstLoad  是否是第一次加载
     */
    private void getZxListData(final boolean isTopRefresh, final boolean showRefresh, final boolean isFirstLoad) {
        // Same flow as the recommend tab, but with no banner row and no city-change check.
        if (!mSwipeRefreshWidget.isRefreshing() && showRefresh) {
            mSwipeRefreshWidget.setRefreshing(true);

        }
        this.isTopRefresh = isTopRefresh;
        this.isFirstLoad = isFirstLoad;
        Map<String, String> params = new HashMap<>();
        params.put("uuid", UserInfoUtil.getId(getActivity()) > 0 ? (UserInfoUtil.getId(getActivity()) + "") : DSAgent.getCommonHeaders().get("ssid"));
        // cleanCache depends only on isFirstLoad here, and lastCityCode is neither read nor
        // updated.
        params.put("cleanCache", this.isFirstLoad ? "1" : "0");
        // The city number is sent exactly as stored, without the empty-string fallback used by the
        // recommend tab.
        params.put("cityCode", AppSettingUtil.getCityNo(getActivity()));
        Util.request("/stewardnew/article/zxList", params, new CommonResultCallback<InformationZxResult>(InformationZxResult.class) {

            @Override
            public void onResult(InformationZxResult result) {
                isLoading = false;
                if (InformationListFragment.this.isFirstLoad && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
                mSwipeRefreshWidget.setRefreshing(false);
                mRvList.setHasLoadMore(true);
                if (result != null && result.success) {
                    if (result.data != null) {
                        List<InformationEntity> list = new ArrayList<>();
                        // Articles come from data.getResult().getData(). A non-empty page is
                        // counted in the toast on a top refresh and queued for the adapter.
                        if (result.data.getResult().getData() != null && result.data.getResult().getData().size() > 0) {
                            if (InformationListFragment.this.isTopRefresh) {
                                mInformationToast.show(getActivity(), result.data.getResult().getData().size() + "条新内容", 1668L);
                            }
                            list.addAll(result.data.getResult().getData());
                            mRvList.onLoadMoreComplete();
                        } else {
                            mRvList.setNoMoreText("我是有底线的~");
                            mRvList.setHasLoadMore(false);
                            // Unlike the recommend tab, an empty page on a first load shows state
                            // 1 right away, in addition to the end-of-list footer.
                            if (mErrorViewUtil != null && InformationListFragment.this.isFirstLoad) {
                                mErrorViewUtil.onUpdateView(1);
                            }
                            if (InformationListFragment.this.isTopRefresh) {
                                mInformationToast.show(getActivity(), "休息一会，新内容正在赶来~", 1668L);
                            }
                        }
                        // A first load replaces the data and clears isFirstLoad; any later page
                        // goes through addItems.
                        if (list.size() > 0) {
                            if (InformationListFragment.this.isFirstLoad) {
                                mAdapter.setData(list);
                                InformationListFragment.this.isFirstLoad = false;
                            } else {
                                mAdapter.addItems(list, InformationListFragment.this.isTopRefresh
                                );
                            }
                        }
                    }
                } else {
                    // A failed result shows state 1 only on a first load.
                    if (mErrorViewUtil != null && InformationListFragment.this.isFirstLoad) {
                        mErrorViewUtil.onUpdateView(1);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A request error clears the lock, hides a first-load skeleton and shows state 2.
                isLoading = false;
                if (InformationListFragment.this.isFirstLoad && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (isDetached() || getActivity() == null) {
                    return;
                }
                mSwipeRefreshWidget.setRefreshing(false);
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    /**
     * 获取专题TAB列表数据
     *
     * @param isTopRefresh 是否是顶部刷新
     * @param showRefresh  是否显示刷新动画
     * @param isFirstLoad  是否是第一次加载
     */
    private void getThematicListData(final boolean isTopRefresh, final boolean showRefresh, final boolean isFirstLoad) {
        // Same flow as the zx tab, but against the thematic endpoint.
        if (!mSwipeRefreshWidget.isRefreshing() && showRefresh) {
            mSwipeRefreshWidget.setRefreshing(true);

        }
        this.isTopRefresh = isTopRefresh;
        this.isFirstLoad = isFirstLoad;
        Map<String, String> params = new HashMap<>();
        params.put("uuid", UserInfoUtil.getId(getActivity()) > 0 ? (UserInfoUtil.getId(getActivity()) + "") : DSAgent.getCommonHeaders().get("ssid"));
        // No cityCode is sent for this tab, and cleanCache depends only on isFirstLoad.
        params.put("cleanCache", this.isFirstLoad ? "1" : "0");
        Util.request("/stewardnew/article/thematicList", params, new CommonResultCallback<InformationZxResult>(InformationZxResult.class) {

            @Override
            public void onResult(InformationZxResult result) {
                isLoading = false;
                if (InformationListFragment.this.isFirstLoad && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
                mSwipeRefreshWidget.setRefreshing(false);
                mRvList.setHasLoadMore(true);
                if (result != null && result.success) {
                    if (result.data != null) {
                        List<InformationEntity> list = new ArrayList<>();
                        if (result.data.getResult().getData() != null && result.data.getResult().getData().size() > 0) {
                            if (InformationListFragment.this.isTopRefresh) {
                                mInformationToast.show(getActivity(), result.data.getResult().getData().size() + "条新内容", 1668L);
                            }
                            list.addAll(result.data.getResult().getData());
                            mRvList.onLoadMoreComplete();
                        } else {
                            // An empty page on a first load shows state 1; in every case the
                            // footer shows the end text and load-more stops.
                            if (mErrorViewUtil != null && InformationListFragment.this.isFirstLoad) {
                                mErrorViewUtil.onUpdateView(1);
                            }
                            mRvList.setNoMoreText("我是有底线的~");
                            mRvList.setHasLoadMore(false);
                            if (InformationListFragment.this.isTopRefresh) {
                                mInformationToast.show(getActivity(), "休息一会，新内容正在赶来~", 1668L);
                            }
                        }
                        // A first load replaces the data; any later page is handed to addItems
                        // with isTopRefresh.
                        if (list.size() > 0) {
                            if (InformationListFragment.this.isFirstLoad) {
                                mAdapter.setData(list);
                                InformationListFragment.this.isFirstLoad = false;
                            } else {
                                mAdapter.addItems(list, InformationListFragment.this.isTopRefresh
                                );
                            }
                        }
                    }
                } else {
                    // A failed result shows state 1 only on a first load.
                    if (mErrorViewUtil != null && InformationListFragment.this.isFirstLoad) {
                        mErrorViewUtil.onUpdateView(1);
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A request error clears the lock, hides a first-load skeleton and shows state 2.
                isLoading = false;
                if (InformationListFragment.this.isFirstLoad && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (isDetached() || getActivity() == null) {
                    return;
                }
                mSwipeRefreshWidget.setRefreshing(false);
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    /**
     * mErrorViewUtil is cleaned and then set to null. Every later use of it checks for null first,
     * so a callback that arrives late skips the error view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mErrorViewUtil != null) {
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }

    /**
     * Called from InformationFragment, and only acts when type matches this tab's pageType.
     */
    @Override
    public void reLoad(int type, int action) {
        // Action 2 runs a top refresh with the spinner and keeps the current isFirstLoad. Any
        // other action acts only on the recommend tab, and reloads it only if the city changed
        // since the last request. For example, lastCityCode "X" with current city "Y" gives
        // loadData(true, true, true), which replaces the list. An empty lastCityCode never
        // triggers this.
        if (pageType == type) {
            if (action == 2) { // 刷新
                loadData(true, true, isFirstLoad);
            } else if (type == 1) { // 首页推荐TAB下
                // 判断城市编码是否改变
                if (!TextUtils.isEmpty(lastCityCode) && !lastCityCode.equals(AppSettingUtil.getCityNo(getContext()))) {
                    // 如果上一次的城市编码和这次的不同，则需要刷新推荐数据
                    loadData(true, true, true);
                }
            }
        }
    }
}
