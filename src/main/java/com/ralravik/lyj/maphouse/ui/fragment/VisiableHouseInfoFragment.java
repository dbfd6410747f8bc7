/*
 * Shows a paged list of the houses in the visible map range inside a bottom sheet, in one of three
 * modes chosen by the houseType argument: YSL and NEWXF share the XF path, while ESF and ZF each
 * have their own. onAttach reads the arguments. onCreateView registers for filter events and
 * builds the sheet, and setupView picks the adapter and filter panels, fills mPostArgumentMap from
 * mHouseSearchEvent with the matching set*PostInfo method, and requests page 1. Later
 * FilterHouseEvent posts and error-view retries repeat that build-then-fetch step, while load-more
 * scrolls call only the fetch; the get*Data methods share pageNo and the request map. A five-tab
 * filter bar opens panels held by index in mVfSelectInfo and tracked in current_tab_position, and
 * hiding the sheet hands control back to MapMainActivity.
 */
package com.ralravik.lyj.maphouse.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.adapter.XFLikeAdapter;
import com.belrario.common.houseinfo.adapter.ZFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.MapESFListResult;
import com.belrario.common.houseinfo.entity.MapXFListResult;
import com.belrario.common.houseinfo.entity.MapZFListResult;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.XfNewMoreView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click handler for the sheet header, as the listener for the filter bar's five tabs,
 * and as a show-callback target bound while the view exists; all three roles act on the same view
 * fields set in initView.
 */
public class VisiableHouseInfoFragment extends BaseFragment implements View.OnClickListener,
        FilterTypeSelectView.SearchTypeSelectListener, OnClickCallBackListener.OnShowCallBack {
    private RelativeLayout mHouselistLLayoutTitle;
    private View mVTopSpace;
    private TextView mTvListLpName;
    /**
     * Number of the last requested page, shared by all three loaders. A refresh sets it to 1, a
     * load-more raises it before the request is sent, and a failed load-more steps it back so the
     * next scroll asks for the same page again.
     */
    int pageNo = 1;
    private LinearLayout mLyTitleContent;
    private View mVListDivide;
    private FilterTypeSelectView mStvSelect;
    private ViewFlipper mVfSelectInfo;
    private TwoDistrictView districtView;
    private RelativeLayout mMapLLayoutTitle;
    private TextView mTvLpName;
    private ImageView mIvDownArrow;
    private RecyclerViewFinal mRvLpHouse;
    //排序类型
    private int sortType = 0;
    //页面参数
    private HashMap<String, String> mPostArgumentMap = new HashMap<>();
    //列表集合（一手楼）
    List<XFEntity> mYSLHouseItemList = new ArrayList<>();
    /**
     * Passed to ESFAdapter when the adapter is built in setupView; item clicks in
     * ListItemClickListener read entries from this list by adapter position.
     */
    private List<ESFEntity> mESFHouseItemList = new ArrayList<>();
    private List<ZFEntity> mZFHouseItemList = new ArrayList<>();
    //一手楼列表适配器对象
    private XFLikeAdapter mYSLAdapter;
    private ESFAdapter mESFAdapter;
    private ZFAdapter mZFAdapter;
    LinearLayoutManager mLayoutManager;
    /**
     * List mode, read once in onAttach, with ESF used when the argument is absent. The switches in
     * this class branch on it, and wherever YSL and NEWXF appear they take the same path.
     */
    private HouseSourceType houseSort;
    //分页
    private int pageSize;
    protected int totalPage;
    private RelativeLayout mRlBehavior;
    /**
     * Controls the list sheet. setupView expects it to be configured already, because the first
     * fetch runs right after initView.
     */
    private BottomSheetBehavior mBehavior;
    //传过来的筛选条件对象
    private FilterHouseEvent mHouseSearchEvent;
    /**
     * Handed to whichever adapter setupView creates. onDestroyView clears it and sets it to null,
     * and onCreateView builds a new one before setupView runs, so each new view and adapter gets
     * its own instance.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    private FrameLayout mNoDataFLayout;
    /**
     * Owns the loading, error and no-data states drawn in mNoDataFLayout. It is set to null in
     * onDestroyView, which is why the network callbacks and the retry handler check it before use.
     */
    private NewTypeErrorViewUtil errorViewUtil = null;
    /**
     * Lets onSlide start the hide-title animation only once per drag. The flag is cleared when the
     * slide-in animation run on STATE_EXPANDED ends, so the next drag can hide the title again.
     */
    private boolean isAnimationStart = false;
    /**
     * Stays true until the sheet first reports STATE_EXPANDED, which is the expansion posted in
     * initView. While it is true, the title slide-in and the hide-on-drag animation are both
     * skipped, because the title was already made visible directly.
     */
    private boolean isFirst = true;
    private PriceView priceView;
    private HuxingView huxingView;
    private SortView sortView;
    /**
     * Index in mVfSelectInfo of the filter panel that is open, or -1 when none is open.
     * showMenuAnim and closeMenuAnim read and update it.
     */
    private int current_tab_position = -1;
    private XfNewMoreView xfMoreView;
    private ZfMoreView zfMoreView;
    private EsfMoreView esfMoreView;
    public boolean isHouseListComeFrom;//是否从货源列表那边页面跳转过来

    /**
     * Stores every input in the fragment arguments under the keys onAttach reads back, so the
     * inputs survive the fragment being re-created. setupView and the set*PostInfo methods read
     * fields of searchEvent without a null check, so a non-null event has to be passed.
     */
    public static VisiableHouseInfoFragment newInstance(int sortType, HouseSourceType houseType, HashMap<String, String> params, FilterHouseEvent searchEvent, boolean isHouseListComeFrom) {
        VisiableHouseInfoFragment fragment = new VisiableHouseInfoFragment();
        Bundle args = new Bundle();
        args.putInt("sortType", sortType);
        args.putSerializable("houseType", houseType);
        args.putSerializable("params", params);
        args.putParcelable("searchEvent", searchEvent);
        args.putBoolean("isHouseListComeFrom", isHouseListComeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments are read here so they are in place before onCreateView calls setupView,
        // which branches on houseSort and reads mHouseSearchEvent.
        sortType = getArguments().getInt("sortType", 0);
        // A missing houseType falls back to ESF; any value that is present is cast to
        // HouseSourceType.
        houseSort = getArguments().getSerializable("houseType") == null ? HouseSourceType.ESF
                : (HouseSourceType) getArguments().getSerializable("houseType");
        mPostArgumentMap = (HashMap<String, String>) getArguments().getSerializable("params");
        mHouseSearchEvent = getArguments().getParcelable("searchEvent");
        isHouseListComeFrom = getArguments().getBoolean("isHouseListComeFrom", false);
    }

    @Override
    public void onDestroyView() {
        // Undoes the setup done in onCreateView. EventBus throws if the same subscriber registers
        // twice, so this unregister is what lets a re-created view register again.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        EventBus.getDefault().unregister(this);
        OnClickCallBackListener.newInstance().onUnBindListener(this);
        // After this, a late network callback or retry tap finds errorViewUtil null and skips its
        // view updates.
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView has to run before setupView, because setupView's first fetch calls
        // errorViewUtil.onShowLoading and builds panels into mStvSelect and mVfSelectInfo, all of
        // which initView creates.
        View root = inflater.inflate(R.layout.map_fragment_visiable_house_list, container, false);
        EventBus.getDefault().register(this); //注册EventBus
        // Replaced on every view creation because onDestroyView sets the field to null; setupView
        // then passes this instance to the adapter.
        mMyAnimationDrawable = new MyAnimationDrawable();
        initView(root);
        setupView();
        OnClickCallBackListener.newInstance().onBindListener(this);
        return root;
    }

    private void initView(View root) {
        mHouselistLLayoutTitle = (RelativeLayout) root.findViewById(R.id.houselist_lLayout_title);
        mVTopSpace = root.findViewById(R.id.v_top_space);
        // The strip above the list starts transparent and is painted white once the sheet is fully
        // expanded, either in the expanded state handler or, before the first expansion, when
        // onSlide reaches offset 1.
        mVTopSpace.setBackgroundResource(R.color.trans);
        mTvListLpName = (TextView) root.findViewById(R.id.tv_list_lp_name);
        mLyTitleContent = (LinearLayout) root.findViewById(R.id.ly_title_content);
        mVListDivide = root.findViewById(R.id.v_list_divide);
        mStvSelect = (FilterTypeSelectView) root.findViewById(R.id.stv_select);
        mStvSelect.setSearchTypeSelectListener(this);
        mVfSelectInfo = (ViewFlipper) root.findViewById(R.id.vf_select_info);

        mMapLLayoutTitle = (RelativeLayout) root.findViewById(R.id.map_lLayout_title);
        mRlBehavior = (RelativeLayout) root.findViewById(R.id.rl_behavior);
        // The sheet can be hidden, and its peek height is 60 percent of the screen height,
        // truncated. For example, a 1920-pixel screen gives (int)(1920 * 0.6) = 1152. With
        // skipCollapsed set below, the sheet moves between expanded and hidden.
        mBehavior = BottomSheetBehavior.from(mRlBehavior);
        mBehavior.setHideable(true);
        mBehavior.setPeekHeight((int) (DeviceUtil.getScreenHeight(BaseApplication.getInstance()) * 0.6));
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Expanded slides the title back in, collapsed does nothing, and hidden hands
                // control back to the host activity.
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        // The first expansion is the one posted from initView. The title is
                        // already visible at that point, so the slide-in is skipped and only
                        // isFirst is cleared.
                        if (isFirst) {
                            isFirst = false;
                            return;
                        }
                        mVTopSpace.setBackgroundResource(R.color.white);
                        // Slides the title down from one title height above its place to its
                        // resting place in 150 ms. setFillAfter keeps it at the end position once
                        // the animation finishes.
                        TranslateAnimation animation = new TranslateAnimation(0, 0,
                                -mHouselistLLayoutTitle.getHeight(), 0);
                        animation.setDuration(150);
                        animation.setFillAfter(true);
                        animation.setInterpolator(new AccelerateInterpolator());
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mHouselistLLayoutTitle.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Clearing the flag here, at the end of the slide-in, re-arms the
                                // hide-on-drag animation in onSlide.
                                isAnimationStart = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mHouselistLLayoutTitle.startAnimation(animation);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // The cast requires this fragment to be hosted by MapMainActivity; a
                        // different host would throw ClassCastException. The finishing check
                        // avoids calling back into an activity that is closing.
                        MapMainActivity activity = (MapMainActivity) getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.showHideHouseList();
                        }
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // After the first expansion, any drag away from fully expanded (an offset other
                // than 1) slides the title up by its own height once, guarded by isAnimationStart.
                // Before the first expansion, reaching offset 1 only paints the top strip white.
                if (slideOffset != 1 && !isFirst) {
                    if (mHouselistLLayoutTitle.getVisibility() == View.VISIBLE && !isAnimationStart) {
                        isAnimationStart = true;
                        TranslateAnimation animation = new TranslateAnimation(0, 0,
                                0, -mHouselistLLayoutTitle.getHeight());
                        animation.setDuration(150);
                        animation.setFillAfter(true);
                        animation.setInterpolator(new AccelerateInterpolator());
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mVTopSpace.setBackgroundResource(R.color.trans);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The title becomes invisible only when the slide-up ends, so the
                                // onAnimationStart of the slide-in can make it visible again.
                                mHouselistLLayoutTitle.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mHouselistLLayoutTitle.startAnimation(animation);
                    }
                } else if (slideOffset == 1 && isFirst) {
                    mVTopSpace.setBackgroundResource(R.color.white);
                }
                if (mVfSelectInfo.getVisibility() == View.VISIBLE) {
                    //每当拉动searchView的时候都关闭筛选模块
                    OnClickCallBackListener.newInstance().notification();
                }
            }
        });
        // The sheet starts hidden and is expanded 100 ms later by the runnable below. Because
        // collapsed is skipped, dragging down from expanded ends in hidden, which hands control
        // back to MapMainActivity.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        mBehavior.setSkipCollapsed(true);
        mTvLpName = (TextView) root.findViewById(R.id.tv_lp_name);
        mRvLpHouse = (RecyclerViewFinal) root.findViewById(R.id.rv_lp_house);
        mIvDownArrow = (ImageView) root.findViewById(R.id.iv_down_arrow);
        mNoDataFLayout = (FrameLayout) root.findViewById(R.id.no_data_fLayout);

        // The retry tap refetches page 1 only for ESF and ZF; in the other modes it is logged and
        // nothing more happens. Without a network connection it redraws state 0, the same state
        // the ESF and XF loaders show after a failed refresh.
        errorViewUtil = new NewTypeErrorViewUtil(BaseApplication.getInstance(), mNoDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    switch (houseSort) {
                        case ESF:
                            // The request map is rebuilt from the current filter before fetching,
                            // so the retry sends the same filters as the last successful build.
                            setESFPostInfo();
                            getEsfData(true);
                            break;
                        case ZF:
                            setZFPostInfo();
                            getZfData(true);
                            break;
                        default:
                            break;
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        }
        );
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(71));
        mMapLLayoutTitle.setOnClickListener(this);
        mIvDownArrow.setOnClickListener(this);


        // Both headers are shown before the sheet expands; isFirst relies on the title already
        // being visible when the first expansion arrives.
        mHouselistLLayoutTitle.setVisibility(View.VISIBLE);
        mMapLLayoutTitle.setVisibility(View.VISIBLE);
        //延迟100毫秒展示列表，抑制闪烁卡顿
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sets the title visible again and then expands the sheet. This is the first
                // STATE_EXPANDED, which the callback handles through isFirst.
                mHouselistLLayoutTitle.setVisibility(View.VISIBLE);
                mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }, 100);

    }

    //设置adapter  刷新数据  设置分页
    private void setupView() {
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvLpHouse.setLayoutManager(mLayoutManager);
        // Each branch sets the adapter and a load-more listener that fetches the next page, then
        // builds the request map and asks for page 1. The adapter must be in place first, because
        // the result callbacks read its item count to decide whether more pages remain.
        switch (houseSort) {
            case YSL:
            case NEWXF:
                //一手楼
                mYSLAdapter = new XFLikeAdapter(BaseApplication.getInstance(), mYSLHouseItemList, mMyAnimationDrawable);
                mYSLAdapter.setItemClickListener(new ListItemClickListener());
                mYSLAdapter.setIsXFList(true);
                mRvLpHouse.setAdapter(mYSLAdapter);
                mRvLpHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        getXfData(false);
                    }
                });
                // The loader sends mPostArgumentMap exactly as it stands, so the filter keys have
                // to be written before the first request.
                setXFPostInfo();
                getXfData(true);
                break;
            case ESF:
                //二手房
                mESFAdapter = new ESFAdapter(getActivity(), mESFHouseItemList, 9);
                mESFAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mESFAdapter.setItemClickListener(new ListItemClickListener());
                mRvLpHouse.setAdapter(mESFAdapter);
                mRvLpHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        getEsfData(false);
                    }
                });
                setESFPostInfo();
                getEsfData(true);
                break;
            case ZF:
                //租房
                mZFAdapter = new ZFAdapter(getActivity(), mZFHouseItemList, mMyAnimationDrawable);
                mZFAdapter.setItemClickListener(new ListItemClickListener());
                mZFAdapter.setComeFromType(ZFAdapter.TYPE_MAP_HOUSE);
                mZFAdapter.setShowSubway(true);
                mRvLpHouse.setAdapter(mZFAdapter);
                mRvLpHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        getZfData(false);
                    }
                });
                setZFPostInfo();
                getZfData(true);
                break;
        }
        //初始化title标题
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.setHideDistrictView();
        mStvSelect.isSortSelectViewShow(true);

        //初始化弹出界面
        //区域
        districtView = new TwoDistrictView(getActivity(), new ArrayList(), new ArrayList(), 1,false,false);
        // Every panel gets the filter bar and the flipper so it can update the bar and close
        // itself. Each panel shares mHouseSearchEvent as the object it reads and edits.
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView.setShowBottomLayout(true);
        districtView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(districtView);
        // In each of the three branches, the panels are added in the order price, huxing, more,
        // sort, after the district panel, which keeps the flipper indexes in line with the tab
        // labels.
        switch (houseSort) {
            case YSL:
            case NEWXF:
                //价格
                priceView = new PriceView(getActivity(), 3);
                priceView.setRelevantView(mStvSelect, mVfSelectInfo);
                priceView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(priceView);
                //户型
                huxingView = new HuxingView(getActivity(), false);
                huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
                huxingView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(huxingView);
                //更多
                xfMoreView = new XfNewMoreView(getActivity());
                xfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
                xfMoreView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(xfMoreView);
                //排序
                sortView = new SortView(getActivity(), 3);
                sortView.setRelevantView(mStvSelect, mVfSelectInfo);
                sortView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(sortView);
                //刷新UI界面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        priceView.refreshUI(mHouseSearchEvent);
                        huxingView.refreshUI(mHouseSearchEvent);
                        xfMoreView.refreshUI(mHouseSearchEvent);
                    }
                }, 700);
                break;
            case ESF:
                //初始化
                //价格
                priceView = new PriceView(getActivity(), 2);
                priceView.setRelevantView(mStvSelect, mVfSelectInfo);
                priceView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(priceView);
                //户型
                huxingView = new HuxingView(getActivity(), false);
                huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
                huxingView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(huxingView);
                //更多
                esfMoreView = new EsfMoreView(getActivity());
                esfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
                esfMoreView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(esfMoreView);
                //排序
                sortView = new SortView(getActivity(), 2);
                sortView.setRelevantView(mStvSelect, mVfSelectInfo);
                sortView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(sortView);
                //刷新UI界面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        priceView.refreshUI(mHouseSearchEvent);
                        huxingView.refreshUI(mHouseSearchEvent);
                        esfMoreView.refreshUI(mHouseSearchEvent);
                    }
                }, 700);
                break;
            case ZF:
                //初始化
                //租金
                priceView = new PriceView(getActivity(), 1);
                priceView.setRelevantView(mStvSelect, mVfSelectInfo);
                priceView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(priceView);
                //户型
                huxingView = new HuxingView(getActivity(), false);
                huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
                huxingView.setFilterHouseEvent(mHouseSearchEvent);

                mVfSelectInfo.addView(huxingView);
                //更多
                zfMoreView = new ZfMoreView(getActivity());
                zfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
                zfMoreView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(zfMoreView);
                //排序
                sortView = new SortView(getActivity(), 1);
                sortView.setRelevantView(mStvSelect, mVfSelectInfo);
                sortView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(sortView);
                //刷新UI界面
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        priceView.refreshUI(mHouseSearchEvent);
                        huxingView.refreshUI(mHouseSearchEvent);
                        zfMoreView.refreshUI(mHouseSearchEvent);
                    }
                }, 700);
                break;
        }
    }

    /**
     * 页面不可见的时候停止所有网络请求
     */
    @Override
    public void onStop() {
        super.onStop();
        // All three list endpoints are cancelled whatever the mode, since cancelling a tag that
        // has no pending call changes nothing.
        OkHttpUtils.getInstance().cancelTag(Api.getCommonURL("/stewardnew/esf/queryEsfMapList"));
        OkHttpUtils.getInstance().cancelTag(Api.getCommonURL("/stewardnew/zf/queryZfMapList"));
        OkHttpUtils.getInstance().cancelTag(Api.getCommonURL("/stewardnew/xf/queryXfMapList"));
    }

    /**
     * Maps an adapter position back to the current mode's list and opens the matching detail
     * screen; negative positions are ignored. ESF and ZF clicks first send a statistic event that
     * carries the house id, the position and the user id.
     */
    class ListItemClickListener implements OnItemClickListener {
        @Override
        public void onItemClick(View view, int position) {
            if (position < 0) return;
            switch (houseSort) {
                case YSL:
                case NEWXF:
                    //一手楼
                    XFEntity xfEntity = mYSLHouseItemList.get(position);
                    if (xfEntity != null) {
                        Bundle bundle = new Bundle();
                        // The houseType strings sent to the detail screens are "3" for XF, "2" for
                        // ESF and "1" for ZF, the same numbers setupView passes to PriceView and
                        // SortView for each mode.
                        bundle.putString("houseId", String.valueOf(xfEntity.id));
                        bundle.putString("houseType", "3");
                        IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
                    }
                    break;
                case ESF:
                    ESFEntity param_esf = mESFHouseItemList.get(position);
                    HashMap<String, String> valueMap = new HashMap<>();
                    valueMap.put("fhId", "" + param_esf.houseId);
                    valueMap.put("positionId", "" + position);
                    valueMap.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                    valueMap.put("type", "2");
                    StatisticUtil.onSpecialEvent("A80376320", valueMap);
                    Intent intentESF = new Intent(getActivity(), ESFHouseDetailsActivity.class);
                    intentESF.putExtra("houseId", String.valueOf(param_esf.houseId));
                    intentESF.putExtra("houseType", String.valueOf(2));
                    intentESF.putExtra("imageUrl", param_esf.imageUrl);
                    // The ESF detail screen also receives the whole clicked entity under the
                    // AndroidHouse key, besides its id and image URL; the ZF branch sends only the
                    // id, type and image URL.
                    intentESF.putExtra("AndroidHouse", param_esf);
                    startActivity(intentESF);
                    break;
                case ZF:
                    ZFEntity param_zf = mZFHouseItemList.get(position);
                    HashMap<String, String> valueMap1 = new HashMap<>();
                    valueMap1.put("fhId", "" + param_zf.houseId);
                    valueMap1.put("positionId", "" + position);
                    valueMap1.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                    valueMap1.put("type", "1");
                    StatisticUtil.onSpecialEvent("A80376320", valueMap1);
                    Intent intentZF = new Intent(getActivity(), ZFHouseDetailsActivity.class);
                    intentZF.putExtra("houseId", String.valueOf(param_zf.houseId));
                    intentZF.putExtra("houseType", String.valueOf(1));
                    intentZF.putExtra("imageUrl", param_zf.imageUrl);
                    startActivity(intentZF);
                    break;
            }
        }

        @Override
        public void onViewClick(View v) {

        }
    }

    @Override
    public void onClick(View v) {
        // Every click is logged. Only the down arrow acts: it hides the sheet, and the
        // hidden-state handler then calls showHideHouseList on MapMainActivity.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_down_arrow) {
            mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        }
    }

    /**
     * 筛选回调
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        // Each FilterHouseEvent posted on the default bus replaces the current filter and
        // refetches page 1 of the current mode. Events that arrive while the host is finishing are
        // ignored. With no thread mode given, EventBus runs this method on the posting thread, so
        // it touches views only when events are posted from the main thread.
        if (getActivity() != null && !getActivity().isFinishing()) {
            this.mHouseSearchEvent = event;
            switch (houseSort) {
                case YSL:
                case NEWXF:
                    //一手楼
                    setXFPostInfo();
                    getXfData(true);
                    break;
                case ESF:
                    setESFPostInfo();
                    getEsfData(true);
                    break;
                case ZF:
                    setZFPostInfo();
                    getZfData(true);
                    break;
            }
        }
    }


    //接口回调 设置点击列表区域其他位置时收起popwindow
    @Override
    public void onShowCallBack() {
        //隐藏popwindow
        hiddenSearch();
    }

    /**
     * Rewrites each managed filter key from mHouseSearchEvent, putting it when set and removing it
     * when empty, so a filter that was cleared does not carry over from an earlier request. Keys
     * this method does not manage, such as pageNo or entries from the params argument, stay in the
     * map.
     */
    private void setESFPostInfo() {
        if (!TextUtils.isEmpty(mHouseSearchEvent.keyword)) {
            mPostArgumentMap.put("keyword", mHouseSearchEvent.keyword);
        } else {
            mPostArgumentMap.remove("keyword");
        }
        // When firstRate is set, priceTags comes only from a custom range: pricePosition -1 with
        // at least one nonzero bound. Otherwise the key is dropped. For example, priceStart 100.0
        // and priceEnd 200.0 give priceTags "100.0-200.0".
        if (!TextUtils.isEmpty(mHouseSearchEvent.firstRate)) {
            mPostArgumentMap.put("firstRate", mHouseSearchEvent.firstRate);

            if (mHouseSearchEvent.pricePosition == -1
                    && (mHouseSearchEvent.priceStart != 0 || mHouseSearchEvent.priceEnd != 0)) {
                mPostArgumentMap.put("priceTags", Double.toString(mHouseSearchEvent.priceStart) + "-" + Double.toString(mHouseSearchEvent.priceEnd));

            } else {
                mPostArgumentMap.remove("priceTags");

            }

        } else {
            mPostArgumentMap.remove("firstRate");
            // Without firstRate, an '@'-joined priceTags string is sent as it is. Otherwise, two
            // zero bounds remove the key and any nonzero bound builds the range with
            // Double.toString; for example, 0 and 150 give "0.0-150.0".
            if (!TextUtils.isEmpty(mHouseSearchEvent.priceTags) && mHouseSearchEvent.priceTags.contains("@")) {
                mPostArgumentMap.put("priceTags", mHouseSearchEvent.priceTags);
            } else if (mHouseSearchEvent.priceStart == 0 && mHouseSearchEvent.priceEnd == 0) {
                mPostArgumentMap.remove("priceTags");
            } else {
                mPostArgumentMap.put("priceTags", Double.toString(mHouseSearchEvent.priceStart) + "-" + Double.toString(mHouseSearchEvent.priceEnd));
            }

        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.areaOr)) {
            mPostArgumentMap.put("areaTags", mHouseSearchEvent.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.roomsOr)) {
            mPostArgumentMap.put("rooms", mHouseSearchEvent.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.forwordsOr)) {
            mPostArgumentMap.put("forwards", mHouseSearchEvent.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.fitmentsOr)) {
            mPostArgumentMap.put("fitments", mHouseSearchEvent.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.tagsAnd)) {
            mPostArgumentMap.put("tags", mHouseSearchEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", mHouseSearchEvent.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        // A single lift choice maps "1" to hasElevator 1 and "2" to hasElevator 0. An empty value,
        // or one containing '@', which joins several choices, removes the key.
        if (!TextUtils.isEmpty(mHouseSearchEvent.liftOr) && !mHouseSearchEvent.liftOr.contains("@")) {
            if ("1".equals(mHouseSearchEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(mHouseSearchEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", mHouseSearchEvent.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", mHouseSearchEvent.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.floors)) {
            mPostArgumentMap.put("floors", mHouseSearchEvent.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        // Any value joined with '@' sends "1@2", the exact value "1" sends "1", and every other
        // non-empty value sends "2".
        if (!TextUtils.isEmpty(mHouseSearchEvent.excludeOr)) {
            if (mHouseSearchEvent.excludeOr.contains("@")) {
                mPostArgumentMap.put("exclusion", "1@2");
            } else {
                if ("1".equals(mHouseSearchEvent.excludeOr)) {
                    mPostArgumentMap.put("exclusion", "1");
                } else {
                    mPostArgumentMap.put("exclusion", "2");
                }
            }
        } else {
            mPostArgumentMap.remove("exclusion");
        }
    }

    /**
     * Follows the same put-or-remove pattern as setESFPostInfo with ZF's key set, which adds
     * rentalWay and has no firstRate branch. Keys it does not manage stay in the map.
     */
    private void setZFPostInfo() {
        if (!TextUtils.isEmpty(mHouseSearchEvent.keyword)) {
            mPostArgumentMap.put("keyword", mHouseSearchEvent.keyword);
        } else {
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.priceTags) && mHouseSearchEvent.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", mHouseSearchEvent.priceTags);
        } else if (mHouseSearchEvent.priceStart == 0 && mHouseSearchEvent.priceEnd == 0) {
            mPostArgumentMap.remove("priceTags");
        } else {
            // ZF price bounds are cast to int, which truncates the fraction. For example, 1500.0
            // and 3000.9 give "1500-3000".
            mPostArgumentMap.put("priceTags", (int) mHouseSearchEvent.priceStart + "-" + (int) mHouseSearchEvent.priceEnd);
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.areaOr)) {
            mPostArgumentMap.put("areaTags", mHouseSearchEvent.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.roomsOr)) {
            mPostArgumentMap.put("rooms", mHouseSearchEvent.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.forwordsOr)) {
            mPostArgumentMap.put("forwards", mHouseSearchEvent.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.fitmentsOr)) {
            mPostArgumentMap.put("fitments", mHouseSearchEvent.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.tagsAnd)) {
            mPostArgumentMap.put("tags", mHouseSearchEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", mHouseSearchEvent.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.liftOr) && !mHouseSearchEvent.liftOr.contains("@")) {
            if ("1".equals(mHouseSearchEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(mHouseSearchEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", mHouseSearchEvent.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", mHouseSearchEvent.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.floors)) {
            mPostArgumentMap.put("floors", mHouseSearchEvent.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.tagsAnd)) {
            mPostArgumentMap.put("tags", mHouseSearchEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.rentalWay)) {
            mPostArgumentMap.put("rentalWay", mHouseSearchEvent.rentalWay);
        } else {
            mPostArgumentMap.remove("rentalWay");
        }
    }

    /**
     * Price keys are chosen in order. allPriceIds above zero wins and clears the other price keys;
     * after that comes an '@'-joined priceTags, then a nonzero range sent as minAvgPrice and
     * maxAvgPrice. For example, allPriceIds 0, empty priceTags, and bounds 8000 and 12000 give
     * minAvgPrice "8000.0" and maxAvgPrice "12000.0".
     */
    private void setXFPostInfo() {
        if (!TextUtils.isEmpty(mHouseSearchEvent.keyword)) {
            mPostArgumentMap.put("keyword", mHouseSearchEvent.keyword);
        } else {
            mPostArgumentMap.remove("keyword");
        }
        if (mHouseSearchEvent.allPriceIds <= 0) {
            mPostArgumentMap.remove("allPriceIds");
            if (!TextUtils.isEmpty(mHouseSearchEvent.priceTags) && mHouseSearchEvent.priceTags.contains("@")) {
                mPostArgumentMap.put("priceTags", mHouseSearchEvent.priceTags);
                mPostArgumentMap.remove("minAvgPrice");
                mPostArgumentMap.remove("maxAvgPrice");
            } else if (mHouseSearchEvent.priceStart == 0 && mHouseSearchEvent.priceEnd == 0) {
                mPostArgumentMap.remove("minAvgPrice");
                mPostArgumentMap.remove("maxAvgPrice");
            } else {
                mPostArgumentMap.put("minAvgPrice", Double.toString(mHouseSearchEvent.priceStart));
                mPostArgumentMap.put("maxAvgPrice", Double.toString(mHouseSearchEvent.priceEnd));
                mPostArgumentMap.remove("priceTags");
            }
        } else {
            mPostArgumentMap.put("allPriceIds", mHouseSearchEvent.allPriceIds + "");
            mPostArgumentMap.remove("minAvgPrice");
            mPostArgumentMap.remove("maxAvgPrice");
            mPostArgumentMap.remove("priceTags");
        }
        // XF uses its own key names: roomsOr goes under roomMore, propertyOrNew under proTypes,
        // and tagsAnd under features.
        if (!TextUtils.isEmpty(mHouseSearchEvent.roomsOr)) {
            mPostArgumentMap.put("roomMore", mHouseSearchEvent.roomsOr);
        } else {
            mPostArgumentMap.remove("roomMore");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.propertyOrNew)) {
            mPostArgumentMap.put("proTypes", mHouseSearchEvent.propertyOrNew);
        } else {
            mPostArgumentMap.remove("proTypes");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.tagsAnd)) {
            mPostArgumentMap.put("features", mHouseSearchEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("features");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.haopan)) {
            mPostArgumentMap.put("source", mHouseSearchEvent.haopan);
        } else {
            mPostArgumentMap.remove("source");
        }
        // A sort value of 0 sends no sort key; any other value is sent as its decimal string.
        if (mHouseSearchEvent.sort == 0) {
            mPostArgumentMap.remove("sort");
        } else {
            mPostArgumentMap.put("sort", mHouseSearchEvent.sort + "");
        }
        // proTypes is written a second time here, and this later write decides the result: an
        // empty proTypes removes the key even when propertyOrNew was set above.
        if (!TextUtils.isEmpty(mHouseSearchEvent.proTypes)) {
            mPostArgumentMap.put("proTypes", mHouseSearchEvent.proTypes);
        } else {
            mPostArgumentMap.remove("proTypes");
        }
        // Like proTypes, this later block decides features: a non-empty features string replaces
        // the value with matching ids from getTagValueByName, and an empty one removes both
        // features and allPriceInterval. Any exception inside the try is swallowed, keeping
        // whatever keys were written before it.
        if (!TextUtils.isEmpty(mHouseSearchEvent.features)) {
            try {
                if (mHouseSearchEvent.features.contains("低首付")) {
                    // This label turns into a separate allPriceInterval key. getTagValueByName
                    // leaves it out, so it never shows up among the features ids.
                    mPostArgumentMap.put("allPriceInterval", CommonUtils.getStrDiShouFu());
                } else {
                    mPostArgumentMap.remove("allPriceInterval");
                }
                mPostArgumentMap.put("features", getTagValueByName(mHouseSearchEvent.features));
            } catch (Exception e) {

            }
        } else {
            mPostArgumentMap.remove("features");
            mPostArgumentMap.remove("allPriceInterval");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.areaBuildMore)) {
            mPostArgumentMap.put("areaBuildMore", mHouseSearchEvent.areaBuildMore);
        } else {
            mPostArgumentMap.remove("areaBuildMore");
        }
        // saleStatus and openIndex are sent only when positive; zero or a negative value removes
        // the key.
        if (mHouseSearchEvent.saleStatus <= 0) {
            mPostArgumentMap.remove("saleStatus");
        } else {
            mPostArgumentMap.put("saleStatus", mHouseSearchEvent.saleStatus + "");
        }
        if (mHouseSearchEvent.openIndex <= 0) {
            mPostArgumentMap.remove("openIndex");
        } else {
            mPostArgumentMap.put("openIndex", mHouseSearchEvent.openIndex + "");
        }
    }

    //将所选标签对应id值进行拼接  (@分隔)
    public String getTagValueByName(String name) {
        // Walks XfNewMoreView.ids2 by index and reads moreStr2 at the same index, so moreStr2
        // needs at least as many entries as ids2. A label matches when it appears anywhere in
        // name. For example, name "A,B" with moreStr2 {A, B, C} and ids2 {1, 2, 3} gives "1@2".
        // With no match, or an empty name, the result is "".
        if (!TextUtils.isEmpty(name)) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < XfNewMoreView.ids2.length; i++) {
                if (name.contains(XfNewMoreView.moreStr2[i]) && !XfNewMoreView.moreStr2[i].equals("低首付")) {
                    // TextUtils.isEmpty checks the buffer's length, so '@' goes only before the
                    // second and later ids.
                    if (TextUtils.isEmpty(sb)) {
                        sb.append(XfNewMoreView.ids2[i]);
                    } else {
                        sb.append("@");
                        sb.append(XfNewMoreView.ids2[i]);
                    }
                }
            }
            return sb.toString();
        }
        return "";
    }

    public void getEsfData(final boolean isRefresh) {
        // pageNo changes before the request. A load-more for page 3 sends pageNo 3 and, if it
        // fails, steps back to 2, so the next scroll asks for 3 again. A refresh resets to page 1
        // and shows the loading view.
        if (isRefresh) {
            pageNo = 1;
            errorViewUtil.onShowLoading();
        } else {
            pageNo += 1;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("includeFrontImage", "1");
        // ESF sends its sort as orderField taken from the event and always asks for the star-house
        // query; XF sends its sort through setXFPostInfo instead.
        mPostArgumentMap.put("orderField", String.valueOf(mHouseSearchEvent.sort));
        //二手房是否星级
        mPostArgumentMap.put("starHouseQuery", "1");
        Util.request("/stewardnew/esf/queryEsfMapList", mPostArgumentMap, new CommonResultCallback<MapESFListResult>(MapESFListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // Responses can arrive after the fragment has left its activity, so views are
                // touched only while it is still attached. A failed load-more rolls the page back
                // and stops the spinner; a failed refresh shows error state 0, whose tap runs the
                // retry built in initView.
                if (!isDetached() && getActivity() != null) {
                    if (!isRefresh) {
                        pageNo--;
                        mRvLpHouse.onLoadMoreComplete();
                    } else if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        mNoDataFLayout.setVisibility(View.VISIBLE);
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }

            @Override
            public void onResult(MapESFListResult response) {
                if (!isDetached() && getActivity() != null) {
                    //完成刷新和加载更多
                    mRvLpHouse.setHasLoadMore(true);
                    if (isRefresh && errorViewUtil != null) {
                        mNoDataFLayout.setVisibility(View.GONE);
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(-1);
                    }
                    if (response.success) {
                        if (response.data != null && response.data.esfList != null && response.data.esfList.size() > 0) {
                            // The count includes this page, and a refresh replaces the shown
                            // items. For example, with total 25 and 20 already shown, a page of 5
                            // reaches 25, so load-more is turned off.
                            if ((isRefresh ? 0 : mESFAdapter.getmList().size()) + response.data.esfList.size() >= response.data.total) {
                                mRvLpHouse.setHasLoadMore(false);
                                mRvLpHouse.onLoadMoreComplete();
                            } else {
                                mRvLpHouse.setHasLoadMore(true);
                                mRvLpHouse.onLoadMoreComplete();
                            }
                            // Both headers show the server's total for the visible range, not the
                            // number of items loaded so far. Html.fromHtml draws the number in the
                            // colour set in the font tag.
                            mTvLpName.setText(String.format("可视范围内%d套房源", response.data.total));
                            String lp = String.format("%s%d%s", "可视范围内共<font color=\"#E03026\">",
                                    response.data.total, "</font>套房源");
                            mTvListLpName.setText(Html.fromHtml(lp));
                            mESFAdapter.addItems(response.data.esfList, isRefresh, 2);
                        } else {
                            // An empty first page shows the no-data state 3; an empty load-more
                            // page leaves the list as it is.
                            if (isRefresh && errorViewUtil != null) {
                                mNoDataFLayout.setVisibility(View.VISIBLE);
                                errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03, "暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    } else {
                        // An unsuccessful load-more steps pageNo back; a refresh stays at page 1.
                        if (!isRefresh) {
                            pageNo--;
                        }
                        if (isRefresh && errorViewUtil != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03,
                                    "暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                }
            }
        });
    }

    public void getZfData(final boolean isRefresh) {
        // Uses the same pageNo rule as getEsfData: it resets to 1 on a refresh and advances before
        // a load-more request.
        if (isRefresh) {
            pageNo = 1;
            errorViewUtil.onShowLoading();
        } else {
            pageNo += 1;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("orderField", String.valueOf(mHouseSearchEvent.sort));
        //1:租房是否星级
        mPostArgumentMap.put("starHouseQuery", "1");
        Util.request("/stewardnew/zf/queryZfMapList", mPostArgumentMap, new CommonResultCallback<MapZFListResult>(MapZFListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // For ZF, onError only rolls pageNo back after a load-more; it does not touch any
                // view.
                if (!isDetached() && getActivity() != null) {
                    if (!isRefresh) {
                        pageNo--;
                    }
                }
            }

            @Override
            public void onResult(MapZFListResult response) {
                if (!isDetached() && getActivity() != null) {
                    //完成刷新和加载更多
                    if (isRefresh && errorViewUtil != null) {
                        mNoDataFLayout.setVisibility(View.GONE);
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(-1);
                    }
                    mRvLpHouse.setHasLoadMore(true);
                    if (response.success) {
                        if (response.data != null && response.data.zfList != null && response.data.zfList.size() > 0) {
                            // A refresh counts the list as empty because addItems replaces it. For
                            // example, with a total of 12, a first page of 10 keeps load-more on;
                            // a second page of 2 makes 10 + 2 = 12, which is at least 12, so
                            // load-more turns off.
                            if ((isRefresh ? 0 : mZFAdapter.getmList().size()) + response.data.zfList.size() >= response.data.total) {
                                mRvLpHouse.setHasLoadMore(false);
                                mRvLpHouse.onLoadMoreComplete();
                            } else {
                                mRvLpHouse.setHasLoadMore(true);
                                mRvLpHouse.onLoadMoreComplete();
                            }
                            mTvLpName.setText(String.format("可视范围内%d套房源", response.data.total));
                            String lp = String.format("%s%d%s", "可视范围内共<font color=\"#E03026\">",
                                    response.data.total, "</font>套房源");
                            mTvListLpName.setText(Html.fromHtml(lp));
                            // With isRefresh true the adapter replaces its items; otherwise it
                            // appends them.
                            mZFAdapter.addItems(response.data.zfList, isRefresh);
                        } else {
                            if (isRefresh && errorViewUtil != null) {
                                mNoDataFLayout.setVisibility(View.VISIBLE);
                                errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03,
                                        "暂无房源数据");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    } else {
                        if (!isRefresh) {
                            pageNo--;
                        }
                        if (isRefresh && errorViewUtil != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03,
                                    "暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                }
            }
        });
    }

    public void getXfData(final boolean isRefresh) {
        // Uses the same page rule as getEsfData but also sends a fixed pageSize of 10, and no
        // orderField or star-house key.
        if (isRefresh) {
            pageNo = 1;
            errorViewUtil.onShowLoading();
        } else {
            pageNo += 1;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "10");
        Util.request("/stewardnew/xf/queryXfMapList", mPostArgumentMap, new CommonResultCallback<MapXFListResult>(MapXFListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // A failed load-more only steps the page back; a failed refresh closes loading and
                // shows error state 0.
                if (!isDetached() && getActivity() != null) {
                    if (!isRefresh) {
                        pageNo--;
                    } else if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                        mNoDataFLayout.setVisibility(View.VISIBLE);
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }

            @Override
            public void onResult(MapXFListResult response) {
                if (!isDetached() && getActivity() != null) {
                    //完成刷新和加载更多
                    if (isRefresh && errorViewUtil != null) {
                        mNoDataFLayout.setVisibility(View.GONE);
                        errorViewUtil.onCloseLoading();
                        errorViewUtil.onUpdateView(-1);
                    }
                    mRvLpHouse.setHasLoadMore(true);
                    if (response.success) {
                        if (response.data != null && response.data.xfList != null && response.data.xfList.size() > 0) {
                            // With pages of 10 and a total of 23, the first page gives 10 and the
                            // second 20, both below 23, so load-more stays on; a third page of 3
                            // reaches 23 and turns it off.
                            if ((isRefresh ? 0 : mYSLAdapter.getmList().size()) + response.data.xfList.size() >= response.data.total) {
                                mRvLpHouse.setHasLoadMore(false);
                                mRvLpHouse.onLoadMoreComplete();
                            } else {
                                mRvLpHouse.setHasLoadMore(true);
                                mRvLpHouse.onLoadMoreComplete();
                            }
                            // XF writes its own count wording into both headers and its own
                            // no-data text below; otherwise the flow matches getEsfData.
                            mTvLpName.setText(String.format("可视范围内%d个楼盘", response.data.total));
                            String lp = String.format("%s%d%s", "可视范围内共<font color=\"#E03026\">",
                                    response.data.total, "</font>个楼盘");
                            mTvListLpName.setText(Html.fromHtml(lp));
                            mYSLAdapter.addItems(response.data.xfList, isRefresh);
                        } else {
                            if (isRefresh && errorViewUtil != null) {
                                mNoDataFLayout.setVisibility(View.VISIBLE);
                                errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03,
                                        "暂无楼盘数据");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    } else {
                        if (!isRefresh) {
                            pageNo--;
                        }
                        if (isRefresh && errorViewUtil != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03,
                                    "暂无楼盘数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                }
            }
        });
    }

    /**
     * 更改搜索状态
     */
    @Override
    public void onSelectDistrict(boolean isOpen) {
        // The five tab callbacks share one pattern. Opening hides the soft keyboard and shows the
        // panel at the tab's index, from 0 for district to 4 for sort. Closing first notifies the
        // shared click-callback listeners and then hides the panel and resets the bar.
        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectPrice(boolean isOpen) {
        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onHuxingType(boolean isOpen) {
        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectMore(boolean isOpen) {
        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectSort(boolean isOpen) {
        if (isOpen) {
            KeyBoardUtil.hideInput(getActivity());
            // Index 4 exists only after setupView has added the sort panel in one of its three
            // branches; without it, showMenuAnim finds no child and does nothing.
            showSearch(4);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }


    protected void hiddenSearch() {
        // Calling this with no panel open only resets the bar's open flag and arrow, since
        // closeMenuAnim does nothing while current_tab_position is -1.
        closeMenuAnim();
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
    }

    protected void showSearch(int style) {
        // The flipper is made visible and switched to the chosen child before showMenuAnim runs.
        // Choosing the tab that is already open closes it instead of opening it again.
        mVfSelectInfo.setVisibility(View.VISIBLE);
        //改变搜索状态
        mStvSelect.isSelectOpen = true;
        mVfSelectInfo.setDisplayedChild(style);
        showMenuAnim(style);
    }

    public void cleanAllSelect() {
        // Resets the labels and restores the shared filter event to its defaults. No new request
        // is sent; the request map changes only when a set*PostInfo method next runs.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多"});
        cleanSearchEvent();
    }

    protected void cleanSearchEvent() {
        mHouseSearchEvent.setDataDefault();
    }

    public void closeMenuAnim() {
        // current_tab_position is -1 when no panel is open, so closing twice is a no-op. It is
        // reset before the delayed hide, so a new open within the 250 ms is tracked correctly and
        // keeps the flipper shown.
        if (current_tab_position != -1) {
            // 执行关闭动画
            startSelectionAnim(false, current_tab_position);
            current_tab_position = -1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (current_tab_position != -1) return;
                    if (mVfSelectInfo != null) {
                        mVfSelectInfo.setVisibility(View.GONE);
                    }
                }
            }, 250);
        }

    }

    public void showMenuAnim(int dis_position) {
        // The loop acts only when dis_position is a valid child index, so an index outside the
        // flipper's children leaves everything as it is.
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (dis_position != i) {
                continue;
            }
            if (current_tab_position == i) {
                // 执行关闭动画
                closeMenuAnim();
            } else {
                // 执行开启动画
                startSelectionAnim(true, dis_position);
                // The new index is recorded after the opening animation starts; closeMenuAnim and
                // the delayed hide read it to tell whether a panel is open.
                current_tab_position = i;
            }
            break;
        }
    }

    private void startSelectionAnim(boolean isDown, int position) {
        // The flipper is made visible even when closing, so the exit animations can play;
        // closeMenuAnim sets it to GONE 250 ms later.
        mVfSelectInfo.setVisibility(View.VISIBLE);
        View popupView = mVfSelectInfo.getChildAt(position);
        if (popupView == null) {
            return;
        }
        // Each panel may contain a content view and a shadow view with these ids. Whichever is
        // present is shown or hidden and given the matching in or out animation, and a missing one
        // is skipped.
        View lyContent = popupView.findViewById(com.ralravik.lyj.searchhouse.R.id.ly_content);
        View bgView = popupView.findViewById(com.ralravik.lyj.searchhouse.R.id.view_bg);
        if (lyContent != null) {
            lyContent.setVisibility(isDown ? View.VISIBLE : View.GONE);
            lyContent.setAnimation(AnimationUtils.loadAnimation(lyContent.getContext(), isDown ? com.ralravik.lyj.searchhouse.R.anim.searchhouse_menu_in : com.ralravik.lyj.searchhouse.R.anim.searchhouse_menu_out));
        }
        if (bgView != null) {
            bgView.setVisibility(isDown ? View.VISIBLE : View.GONE);
            bgView.setAnimation(AnimationUtils.loadAnimation(bgView.getContext(), isDown ? com.ralravik.lyj.searchhouse.R.anim.searchhouse_shadow_in : com.ralravik.lyj.searchhouse.R.anim.searchhouse_shadow_out));
        }
    }
}
