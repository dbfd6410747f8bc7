/*
 * Shows one community from the map in a bottom sheet: a header with its name, count and price,
 * plus a paged list of ESF or ZF listings for it, chosen once from houseSort. The arguments packed
 * by newInstance are read in onAttach, then onCreateView builds the sheet and its click and error
 * views in initView and fills the header, adapter and five filter menus in setupView before the
 * first page request. Filter changes arrive as a FilterHouseEvent on the default EventBus; each
 * one rebuilds the shared mPostArgumentMap through setESFPostInfo or setZFPostInfo and reloads
 * page 1 through getEsfData or getZfData. The collect buttons toggle a community collection whose
 * state, collected, is read from queryDetailBase and kept in step with the header icons. The sheet
 * state decides which buttons respond, and current_tab_position tracks the open filter menu.
 */
package com.ralravik.lyj.maphouse.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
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

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.XQDetailsResult;
import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.adapter.ZFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.DistrictMapEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.entity.ZFListResult;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.maphouse.R;
import com.ralravik.lyj.maphouse.ui.activity.MapMainActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.MapCircumInfoActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HouseDetailCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapArroundCollectEvent;
import com.ralravik.lyj.searchhouse.event.MapMainCollectEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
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
 * The fragment is its own click listener for the header buttons, the FilterTypeSelectView tab
 * listener, a LoginResultManager observer used to resume a collect after login, and an
 * OnShowCallBack that closes the filter menu while the sheet moves.
 */
public class BottomHouseInfoFragment extends BaseFragment implements View.OnClickListener, FilterTypeSelectView.SearchTypeSelectListener, LoginResultManager.LoginResultListener, OnClickCallBackListener.OnShowCallBack {
    /**
     * Filled from the isHouseListComeFrom argument in onAttach, defaulting to false when the key
     * is absent.
     */
    public boolean isHouseListComeFrom;

    /**
     * Built in initView from mRlBehavior; its state gates most clicks and the filter tabs, and its
     * callback drives the list-title animation.
     */
    private BottomSheetBehavior mBehavior;
    private TextView mTvLpName;
    private TextView mTvLpCount;
    private TextView mTvLpPrice;
    private TextView mTvArround;
    private TextView mTvCollect;
    private RecyclerViewFinal mRvLpHouse;
    private ImageView mIvDownArrow;
    private int pageSize;
    private FrameLayout mNoDataFLayout;
    // 小区信息
    private DistrictMapEntity lpInfo;
    /**
     * Picks the ESF or ZF branch in every switch; onAttach falls back to ESF when the argument is
     * missing, and any other value makes those switches do nothing.
     */
    private HouseSourceType houseSort;
    private View rootView;

    /**
     * Total page count from the most recent successful list response; compared with pageNo to turn
     * load-more off.
     */
    protected int totalPage;
    /**
     * One-based page of the list shown, shared by both loaders: a refresh sets it to 1, a
     * load-more raises it before the request and a failed load-more lowers it again.
     */
    int pageNo = 1;
    // 排序方式
    private int sortType = 0;

    private RelativeLayout mRlBehavior;
    private RelativeLayout mMapLLayoutTitle;
    private RelativeLayout mHouselistLLayoutTitle;
    private View mVTopSpace;
    private TextView mTvListLpName;
    private LinearLayout mLyTitleContent;
    private TextView mTvListLpCount;
    private TextView mTvListLpPrice;
    private TextView mTvListCollect;
    private TextView mTvListArround;
    private View mVListDivide;
    private FilterTypeSelectView mStvSelect;
    private ViewFlipper mVfSelectInfo;

    /**
     * Created in setupView; the recycler view needs a layout manager before the adapter can lay
     * out rows.
     */
    LinearLayoutManager mLayoutManager;
    private ESFAdapter mESFAdapter;
    private ZFAdapter mZFAdapter;
    /**
     * One mutable map reused for every list request. The filter setters put a key when the filter
     * has a value and remove it when not, so a cleared filter does not linger from an earlier
     * request; the loaders then add the paging and flag keys.
     */
    Map<String, String> mPostArgumentMap = new HashMap<>();
    /**
     * The ESF adapter is built on this list and onItemClick reads the tapped entity from it by
     * position, so the lookup relies on this list matching the rows on screen.
     */
    private List<ESFEntity> mESFHouseItemList = new ArrayList<>();
    /**
     * Same role as the ESF list, for ZF rows.
     */
    private List<ZFEntity> mZFHouseItemList = new ArrayList<>();

    /**
     * Filter menus added to mVfSelectInfo in setupView in this order: district, price, huxing,
     * more, sort. Their child indices 0 to 4 are the indices passed to showSearch.
     */
    private TwoDistrictView districtView;
    private PriceView priceView;
    private HuxingView huxingView;
    private EsfMoreView esfMoreView;
    private ZfMoreView zfMoreView;
    private SortView sortView;
    /**
     * The filter in force. It starts from the searchEvent argument, is handed to every filter
     * view, and is replaced by each FilterHouseEvent; both setters and both loaders read it, and
     * it must be non-null before the first request.
     */
    private FilterHouseEvent mHouseSearchEvent;

    /**
     * Handed to whichever adapter setupView creates; onDestroyView clears it and sets the field to
     * null.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Manages the loading, error and empty states inside mNoDataFLayout. Created in initView and
     * set to null in onDestroyView; a refresh call to either loader uses it without a null check.
     */
    private ErrorViewUtil errorViewUtil = null;
    /**
     * True while the slide-away animation of the list title is running, so repeated onSlide
     * callbacks during one drag start it only once; the expand animation sets it back to false
     * when it ends.
     */
    private boolean isAnimationStart = false;
    /**
     * Child index of the filter menu that is open, or -1 when none is. showMenuAnim uses it to
     * turn a second tap on the same tab into a close.
     */
    private int current_tab_position = -1;

    // 登录类型
    private static final int LOGIN_TYPE_HOUSE_COLLECTION = 2;
    /**
     * Set by onCollection just before the half-screen login opens, so onLoginSuccess knows which
     * action to finish.
     */
    private int loginType;
    // 是否已收藏
    private boolean collected;
    /**
     * Last community detail from queryDetailBase; only its collected flag is read back in this
     * class.
     */
    private XQDetailsResult.XQInfo xqDetailsEntity = new XQDetailsResult.XQInfo();

    /**
     * Packs the arguments under keys that onAttach reads back by the same names: houseType as a
     * Serializable, lpInfo and searchEvent as Parcelables.
     */
    public static BottomHouseInfoFragment newInstance(int sortType, HouseSourceType houseSort, DistrictMapEntity lpInfo, FilterHouseEvent event, boolean isHouseListComeFrom) {
        BottomHouseInfoFragment fragment = new BottomHouseInfoFragment();
        Bundle args = new Bundle();
        args.putInt("sortType", sortType);
        args.putSerializable("houseType", houseSort);
        args.putParcelable("lpInfo", lpInfo);
        args.putParcelable("searchEvent", event);
        args.putBoolean("isHouseListComeFrom", isHouseListComeFrom);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the arguments here, before onCreateView runs, because setupView needs lpInfo,
     * houseSort and mHouseSearchEvent. getArguments() is non-null only for instances made by
     * newInstance.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        sortType = getArguments().getInt("sortType", 0);
        // A missing houseType argument falls back to ESF, so the switches always have a branch to
        // take.
        houseSort = getArguments().getSerializable("houseType") == null ? HouseSourceType.ESF : (HouseSourceType) getArguments().getSerializable("houseType");
        lpInfo = (DistrictMapEntity) getArguments().getParcelable("lpInfo");
        mHouseSearchEvent = (FilterHouseEvent) getArguments().getParcelable("searchEvent");
        isHouseListComeFrom = getArguments().getBoolean("isHouseListComeFrom", false);
    }

    /**
     * Undoes what onCreateView registered: the EventBus subscription, the OnClickCallBackListener
     * binding and the login observer, and releases the animation drawable and the error view
     * helper.
     */
    @Override
    public void onDestroyView() {
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        EventBus.getDefault().unregister(this);
        OnClickCallBackListener.newInstance().onUnBindListener(this);
        LoginResultManager.getInstance().unregisterObserver(this);
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        super.onDestroyView();
    }

    /**
     * A collect made on the surrounding-info screen re-queries the details, so the collect icons
     * here match the server.
     */
    @Subscribe
    public void onEvent(MapArroundCollectEvent event) {
        getXqDetailsData();
    }

    /**
     * Same refresh for a collect changed on a house detail screen.
     */
    @Subscribe
    public void onEvent(HouseDetailCollectEvent event) {
        getXqDetailsData();
    }

    /**
     * Registers on the EventBus before building the views; initView must run before setupView
     * because setupView fills views and starts requests that initView prepares.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.map_fragment_house_list, container, false);

        EventBus.getDefault().register(this);

        initView(rootView);
        setupView();

        // Binds this fragment so OnClickCallBackListener notifications reach onShowCallBack.
        OnClickCallBackListener.newInstance().onBindListener(this);
        return rootView;
    }

    private void initView(View view) {
        mHouselistLLayoutTitle = (RelativeLayout) view.findViewById(R.id.houselist_lLayout_title);
        mVTopSpace = view.findViewById(R.id.v_top_space);
        // The strip above the list title stays transparent until the sheet is fully expanded; the
        // expand branch below turns it white and the slide-away animation turns it transparent
        // again.
        mVTopSpace.setBackgroundResource(R.color.trans);
        mTvListLpName = (TextView) view.findViewById(R.id.tv_list_lp_name);
        mLyTitleContent = (LinearLayout) view.findViewById(R.id.ly_title_content);
        mTvListLpCount = (TextView) view.findViewById(R.id.tv_list_lp_count);
        mTvListLpPrice = (TextView) view.findViewById(R.id.tv_list_lp_price);
        mTvListCollect = (TextView) view.findViewById(R.id.tv_list_collect);
        mTvListArround = (TextView) view.findViewById(R.id.tv_list_arround);
        mVListDivide = view.findViewById(R.id.v_list_divide);
        mStvSelect = (FilterTypeSelectView) view.findViewById(R.id.stv_select);
        mStvSelect.setSearchTypeSelectListener(this);
        mVfSelectInfo = (ViewFlipper) view.findViewById(R.id.vf_select_info);

        mMapLLayoutTitle = (RelativeLayout) view.findViewById(R.id.map_lLayout_title);
        mRlBehavior = (RelativeLayout) view.findViewById(R.id.rl_behavior);
        // The rl_behavior view must carry a bottom sheet behaviour in the layout, or
        // BottomSheetBehavior.from throws.
        mBehavior = BottomSheetBehavior.from(mRlBehavior);
        mBehavior.setHideable(true);
        // The collapsed sheet shows 60% of the screen height: on a 1920 px tall screen the peek
        // height is (int) (0.6 * 1920) = 1152 px.
        mBehavior.setPeekHeight((int) (0.6 * DeviceUtil.getScreenHeight(BaseApplication.getInstance())));
        // Only two states act: EXPANDED slides the list title in from above, and HIDDEN tells the
        // host activity to take down the list. Dragging, settling and collapsed need no work here.
        mBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_DRAGGING:
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        mVTopSpace.setBackgroundResource(R.color.white);

                        // Moves from one title height above its slot (-height) down to 0 over 150
                        // ms; fillAfter keeps the title at its final place once the animation
                        // ends.
                        TranslateAnimation showAnimation = new TranslateAnimation(0, 0, -mHouselistLLayoutTitle.getHeight(), 0);
                        showAnimation.setDuration(150);
                        showAnimation.setFillAfter(true);
                        showAnimation.setInterpolator(new AccelerateInterpolator());

                        showAnimation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                // The title becomes visible when the slide starts, so it can be
                                // seen moving in rather than appearing at the end.
                                mHouselistLLayoutTitle.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Lets the next onSlide start the hide animation again.
                                isAnimationStart = false;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }
                        });
                        mHouselistLLayoutTitle.startAnimation(showAnimation);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        break;
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // The host activity must be a MapMainActivity or this cast throws; a null
                        // or finishing activity is skipped.
                        MapMainActivity activity = (MapMainActivity) getActivity();
                        if (activity != null && !activity.isFinishing()) {
                            activity.showHideHouseList();
                        }
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // slideOffset is 1 only when fully expanded, so any drag away from expanded hides
                // a visible title. For example, a drag down reporting 0.95 starts the hide once,
                // and isAnimationStart blocks a restart on later offsets of the same drag.
                if (slideOffset != 1
                        && mHouselistLLayoutTitle.getVisibility() == View.VISIBLE && !isAnimationStart) {
                    isAnimationStart = true;

                    // The reverse of the expand animation: from 0 up to minus the title height in
                    // 150 ms.
                    TranslateAnimation showAnimation = new TranslateAnimation(0, 0, 0, -mHouselistLLayoutTitle.getHeight());
                    showAnimation.setDuration(150);
                    showAnimation.setFillAfter(true);
                    showAnimation.setInterpolator(new AccelerateInterpolator());
                    showAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            mVTopSpace.setBackgroundResource(R.color.trans);
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // INVISIBLE rather than GONE keeps the title's space in the layout, so
                            // the list below does not jump.
                            mHouselistLLayoutTitle.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    mHouselistLLayoutTitle.startAnimation(showAnimation);
                }
                // While a filter menu is shown, each slide step notifies the bound listeners; this
                // fragment is one of them, and its onShowCallBack calls hiddenSearch to close the
                // menu.
                if (mVfSelectInfo.getVisibility() == View.VISIBLE) {
                    OnClickCallBackListener.newInstance().notification();
                }
            }
        });
        // The sheet starts hidden; the delayed post at the end of initView then moves it to
        // collapsed, so it rises to the peek height once the views exist.
        mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);

        mTvLpName = (TextView) view.findViewById(R.id.tv_lp_name);
        mTvLpCount = (TextView) view.findViewById(R.id.tv_lp_count);
        mTvLpPrice = (TextView) view.findViewById(R.id.tv_lp_price);
        mTvCollect = (TextView) view.findViewById(R.id.tv_collect);
        mTvArround = (TextView) view.findViewById(R.id.tv_arround);
        mRvLpHouse = (RecyclerViewFinal) view.findViewById(R.id.rv_lp_house);
        mIvDownArrow = (ImageView) view.findViewById(R.id.iv_down_arrow);

        mNoDataFLayout = (FrameLayout) view.findViewById(R.id.no_data_fLayout);
        // Retry tapped on the error view: with a network it rebuilds the request keys for the
        // current type and reloads page 1; without one it leaves state 0, the same state a failed
        // refresh shows.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), mNoDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    switch (houseSort) {
                        case ESF:
                            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                            mPostArgumentMap.put("comId", lpInfo.targetId + "");
                            mPostArgumentMap.put("orderField", sortType + "");
                            setESFPostInfo();
                            getEsfData(true);
                            break;
                        case ZF:
                            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                            mPostArgumentMap.put("comId", lpInfo.targetId + "");
                            mPostArgumentMap.put("orderField", sortType + "");
                            setZFPostInfo();
                            getZfData(true);
                            break;
                    }
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });

        // Each action has one button on the collapsed header and one on the expanded list title;
        // onClick checks the sheet state so only the pair that is visible responds.
        mMapLLayoutTitle.setOnClickListener(this);
        mTvArround.setOnClickListener(this);
        mTvListArround.setOnClickListener(this);
        mTvCollect.setOnClickListener(this);
        mTvListCollect.setOnClickListener(this);
        mIvDownArrow.setOnClickListener(this);

        // 延迟折叠底部面板
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread 100 ms after initView, taking the sheet from hidden to
                // collapsed.
                mBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }, 100);
    }

    /**
     * Needs lpInfo from the arguments, since its name and targetId are read at once. Fills the
     * header for the chosen type, attaches the matching adapter with load-more, sends the first
     * page request, builds the filter menus and finally fetches the community detail for the
     * collect icon.
     */
    private void setupView() {
        mTvLpName.setText(lpInfo.name);
        mTvListLpName.setText(lpInfo.name);

        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvLpHouse.setLayoutManager(mLayoutManager);

        switch (houseSort) {
            case ESF:
                // Fills the areaName and houseTotal into the pattern; for example areaName "A" and
                // houseTotal 12 produce "A | " followed by the text containing 12. The same string
                // goes to both the collapsed header and the list title.
                String countInfo = String.format("%s | 在售%d套 均价", lpInfo.areaName, lpInfo.houseTotal);
                mTvLpCount.setText(countInfo);
                mTvListLpCount.setText(countInfo);
                // The price comes from communityDetail.avgPrice when attributes carry it,
                // otherwise from lpInfo.avgPrice, each with its own unit suffix.
                if (lpInfo.attributes != null && lpInfo.attributes.communityDetail != null) {
                    mTvLpPrice.setText(HouseUtil.formantDot(lpInfo.attributes.communityDetail.avgPrice) + "元/平");
                    mTvListLpPrice.setText(HouseUtil.formantDot(lpInfo.attributes.communityDetail.avgPrice) + "元/平");
                } else {
                    mTvLpPrice.setText(HouseUtil.formantDot(lpInfo.avgPrice) + "万/平");
                    mTvListLpPrice.setText(HouseUtil.formantDot(lpInfo.avgPrice) + "万/平");
                }
                mESFAdapter = new ESFAdapter(getActivity(), mESFHouseItemList, 9);
                mESFAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mESFAdapter.setItemClickListener(new ListItemClickListener());
                mRvLpHouse.setAdapter(mESFAdapter);
                // Scrolling to the end asks for the next page; getEsfData(false) raises pageNo
                // before the request.
                mRvLpHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void loadMore() {
                        getEsfData(false);
                    }
                });
                // orderField is filled from sortType here, but getEsfData overwrites it with
                // mHouseSearchEvent.sort before sending.
                mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                mPostArgumentMap.put("comId", lpInfo.targetId + "");
                mPostArgumentMap.put("orderField", sortType + "");
                setESFPostInfo();
                getEsfData(true);
                break;
            case ZF:
                // The ZF header has no price, so both price views are emptied.
                String countInfo2 = String.format("%s | 在租%d套", lpInfo.areaName, lpInfo.houseTotal);
                mTvLpCount.setText(countInfo2);
                mTvListLpCount.setText(countInfo2);
                mTvLpPrice.setText("");
                mTvListLpPrice.setText("");
                // Unlike the ESF adapter, this one gets the animation drawable through its
                // constructor, and is set to the map-house mode with subway info shown.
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
                mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                mPostArgumentMap.put("comId", lpInfo.targetId + "");
                mPostArgumentMap.put("orderField", sortType + "");
                setZFPostInfo();
                getZfData(true);
                break;
        }

        // Five tab labels, one for each filter menu added below in the same order.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.setHideDistrictView();
        mStvSelect.isSortSelectViewShow(true);
        // Starts with empty lists; it is child 0 of the flipper, opened by onSelectDistrict.
        districtView = new TwoDistrictView(getActivity(), new ArrayList(), new ArrayList(), 1, false, false);
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView.setShowBottomLayout(true);
        districtView.setFilterHouseEvent(mHouseSearchEvent);
        // From here the add order fixes the child indices used by showSearch: price 1, huxing 2,
        // more 3, sort 4.
        mVfSelectInfo.addView(districtView);
        switch (houseSort) {
            case ESF:
                priceView = new PriceView(getActivity(), 2);
                priceView.setRelevantView(mStvSelect, mVfSelectInfo);
                priceView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(priceView);
                huxingView = new HuxingView(getActivity(), false);
                huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
                huxingView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(huxingView);
                esfMoreView = new EsfMoreView(getActivity());
                esfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
                esfMoreView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(esfMoreView);
                sortView = new SortView(getActivity(), 2);
                sortView.setRelevantView(mStvSelect, mVfSelectInfo);
                sortView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(sortView);
                // Runs 700 ms later on the main thread and reads mHouseSearchEvent at that moment,
                // so an event received in between is the one these menus show.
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
                priceView = new PriceView(getActivity(), 1);
                priceView.setRelevantView(mStvSelect, mVfSelectInfo);
                priceView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(priceView);
                huxingView = new HuxingView(getActivity(), false);
                huxingView.setRelevantView(mStvSelect, mVfSelectInfo);
                huxingView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(huxingView);
                zfMoreView = new ZfMoreView(getActivity());
                zfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
                zfMoreView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(zfMoreView);
                sortView = new SortView(getActivity(), 1);
                sortView.setRelevantView(mStvSelect, mVfSelectInfo);
                sortView.setFilterHouseEvent(mHouseSearchEvent);
                mVfSelectInfo.addView(sortView);
                // The ZF counterpart of the delayed refresh, with zfMoreView in place of
                // esfMoreView.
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

        // Loads the collected flag so the collect icons match the server; it only sends when the
        // user is logged in.
        getXqDetailsData();
    }

    /**
     * Cancels pending list requests tagged with the full URL of either list path, for whichever
     * type is in use.
     */
    @Override
    public void onStop() {
        super.onStop();
        OkHttpUtils.getInstance().cancelTag(Api.getCommonURL("/stewardnew/esf/queryEsfList"));
        OkHttpUtils.getInstance().cancelTag(Api.getCommonURL("/stewardnew/zf/queryZfList"));
    }

    /**
     * Switches the sheet to another community. The same targetId returns at once, so repeated taps
     * on one marker do not reload. Otherwise it redraws the header, reloads page 1 with the
     * current filters, and refetches the collect state; adapters and filter menus are reused. The
     * current lpInfo must be non-null.
     */
    public void changeLpInfo(DistrictMapEntity lpInfo) {
        if (this.lpInfo.targetId == lpInfo.targetId)
            return;

        this.lpInfo = lpInfo;
        mTvLpName.setText(lpInfo.name);
        mTvListLpName.setText(lpInfo.name);
        switch (houseSort) {
            case ESF:
                String countInfo = String.format("%s | 在售%d套 均价", lpInfo.areaName, lpInfo.houseTotal);
                mTvLpCount.setText(countInfo);
                mTvListLpCount.setText(countInfo);
                if (lpInfo.attributes != null && lpInfo.attributes.communityDetail != null) {
                    mTvLpPrice.setText(HouseUtil.formantDot(lpInfo.attributes.communityDetail.avgPrice) + "元/平");
                    mTvListLpPrice.setText(HouseUtil.formantDot(lpInfo.attributes.communityDetail.avgPrice) + "元/平");
                } else {
                    mTvLpPrice.setText(HouseUtil.formantDot(lpInfo.avgPrice) + "万/平");
                    mTvListLpPrice.setText(HouseUtil.formantDot(lpInfo.avgPrice) + "万/平");
                }

                mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                mPostArgumentMap.put("comId", lpInfo.targetId + "");
                mPostArgumentMap.put("orderField", sortType + "");
                setESFPostInfo();
                getEsfData(true);
                break;
            case ZF:
                String countInfo2 = String.format("%s | 在租%d套", lpInfo.areaName, lpInfo.houseTotal);
                mTvLpCount.setText(countInfo2);
                mTvListLpCount.setText(countInfo2);
                mTvLpPrice.setText("");
                mTvListLpPrice.setText("");

                mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                mPostArgumentMap.put("comId", lpInfo.targetId + "");
                mPostArgumentMap.put("orderField", sortType + "");
                setZFPostInfo();
                getZfData(true);
                break;
        }

        getXqDetailsData();
    }

    /**
     * Each branch checks the sheet state so only the controls the user can see act: header ones
     * when collapsed, list-title ones when expanded. For example, a tap reaching tv_collect while
     * expanded is ignored.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The collapsed header opens the community detail page.
        if (v.getId() == R.id.map_lLayout_title) {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                goToDistict();
            }
        } else if (v.getId() == R.id.tv_collect) {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                onCollection();
            }
        } else if (v.getId() == R.id.tv_list_collect) {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                onCollection();
            }
        } else if (v.getId() == R.id.tv_arround) {
            if (mBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                if (lpInfo != null) {
                    // Opens MapCircumInfoActivity centred on the community, with its coordinates,
                    // name, city and targetId, and an empty address.
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", lpInfo.latitude);
                    bundle.putDouble("longitude", lpInfo.longitude);
                    bundle.putString("title", lpInfo.name);
                    bundle.putString("address", "");
                    bundle.putString("city", lpInfo.cityName);
                    bundle.putString("id", lpInfo.targetId + "");
                    bundle.putInt("position", 0);
                    bundle.putString("houseType", "4");
                    bundle.putBoolean("showCollectAndConsultBtn", true);
                    IntentUtil.gotoActivity(getActivity(), MapCircumInfoActivity.class, bundle);
                }
            }
        } else if (v.getId() == R.id.tv_list_arround) {
            // Same screen from the expanded list title.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                if (lpInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("latitude", lpInfo.latitude);
                    bundle.putDouble("longitude", lpInfo.longitude);
                    bundle.putString("title", lpInfo.name);
                    bundle.putString("address", "");
                    bundle.putString("city", lpInfo.cityName);
                    bundle.putString("id", lpInfo.targetId + "");
                    bundle.putInt("position", 0);
                    bundle.putString("houseType", "4");
                    bundle.putBoolean("showCollectAndConsultBtn", true);
                    IntentUtil.gotoActivity(getActivity(), MapCircumInfoActivity.class, bundle);
                }
            }
        } else if (v.getId() == R.id.iv_down_arrow) {
            // Hiding the sheet triggers STATE_HIDDEN in the callback, which in turn calls
            // showHideHouseList on the host.
            if (mBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        }
    }

    /**
     * Receives any FilterHouseEvent posted on the default bus. It is dropped once the activity is
     * gone; otherwise it becomes the filter in force, the request keys are rebuilt and page 1 is
     * reloaded for the current type.
     */
    @Subscribe
    public void onEvent(FilterHouseEvent mHouseSearchEvent) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        this.mHouseSearchEvent = mHouseSearchEvent;
        switch (houseSort) {
            case ESF:
                mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                mPostArgumentMap.put("comId", lpInfo.targetId + "");
                mPostArgumentMap.put("orderField", sortType + "");
                setESFPostInfo();
                getEsfData(true);
                break;
            case ZF:
                mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                mPostArgumentMap.put("comId", lpInfo.targetId + "");
                mPostArgumentMap.put("orderField", sortType + "");
                setZFPostInfo();
                getZfData(true);
                break;
        }
    }

    /**
     * Reached through OnClickCallBackListener; closes the open filter menu and resets the tab
     * arrow.
     */
    @Override
    public void onShowCallBack() {
        hiddenSearch();
    }

    /**
     * Copies the ESF filter fields into mPostArgumentMap. Each field either puts its key or
     * removes it, so the reused map matches the event exactly for these keys.
     */
    private void setESFPostInfo() {
        if (!TextUtils.isEmpty(mHouseSearchEvent.keyword))
            mPostArgumentMap.put("keyword", mHouseSearchEvent.keyword);// 关键字
        else
            mPostArgumentMap.remove("keyword");
        // With firstRate set, priceTags is sent only for a custom range (pricePosition -1) with a
        // non-zero bound; for example priceStart 100 and priceEnd 200 give "100.0-200.0", while a
        // preset position drops priceTags.
        if (!TextUtils.isEmpty(mHouseSearchEvent.firstRate)) {
            mPostArgumentMap.put("firstRate", mHouseSearchEvent.firstRate);
            if (mHouseSearchEvent.pricePosition == -1 && (mHouseSearchEvent.priceStart != 0 || mHouseSearchEvent.priceEnd != 0))
                mPostArgumentMap.put("priceTags", Double.toString(mHouseSearchEvent.priceStart) + "-" + Double.toString(mHouseSearchEvent.priceEnd));
            else
                mPostArgumentMap.remove("priceTags");
        } else {
            mPostArgumentMap.remove("firstRate");
            // Without firstRate, a priceTags value containing "@" is sent as it stands; otherwise
            // both bounds at 0 mean no price filter, and any other pair is sent as a range with
            // doubles, for example "80.0-150.0".
            if (!TextUtils.isEmpty(mHouseSearchEvent.priceTags) && mHouseSearchEvent.priceTags.contains("@"))
                mPostArgumentMap.put("priceTags", mHouseSearchEvent.priceTags);
            else if (mHouseSearchEvent.priceStart == 0 && mHouseSearchEvent.priceEnd == 0)
                mPostArgumentMap.remove("priceTags");
            else
                mPostArgumentMap.put("priceTags", Double.toString(mHouseSearchEvent.priceStart) + "-" + Double.toString(mHouseSearchEvent.priceEnd));
        }

        if (!TextUtils.isEmpty(mHouseSearchEvent.areaOr))
            mPostArgumentMap.put("areaTags", mHouseSearchEvent.areaOr);// 区域
        else
            mPostArgumentMap.remove("areaTags");
        if (!TextUtils.isEmpty(mHouseSearchEvent.roomsOr))
            mPostArgumentMap.put("rooms", mHouseSearchEvent.roomsOr);
        else
            mPostArgumentMap.remove("rooms");
        if (!TextUtils.isEmpty(mHouseSearchEvent.forwordsOr))
            mPostArgumentMap.put("forwards", mHouseSearchEvent.forwordsOr);
        else
            mPostArgumentMap.remove("forwards");
        if (!TextUtils.isEmpty(mHouseSearchEvent.fitmentsOr))
            mPostArgumentMap.put("fitments", mHouseSearchEvent.fitmentsOr);
        else
            mPostArgumentMap.remove("fitments");

        // tagsAnd is sent as tags.
        if (!TextUtils.isEmpty(mHouseSearchEvent.tagsAnd))
            mPostArgumentMap.put("tags", mHouseSearchEvent.tagsAnd);
        else
            mPostArgumentMap.remove("tags");
        // 房屋年代
        if (!TextUtils.isEmpty(mHouseSearchEvent.houseAgeOr))
            mPostArgumentMap.put("houseAges", mHouseSearchEvent.houseAgeOr);
        else
            mPostArgumentMap.remove("houseAges");
        // 电梯
        if (!TextUtils.isEmpty(mHouseSearchEvent.liftOr) && !mHouseSearchEvent.liftOr.contains("@")) {
            // One value is mapped: "1" sends hasElevator "1" and "2" sends "0". A value containing
            // "@" removes the key, and any other single value writes nothing, so an earlier
            // hasElevator stays in the map.
            if ("1".equals(mHouseSearchEvent.liftOr))
                mPostArgumentMap.put("hasElevator", "1");
            else if ("2".equals(mHouseSearchEvent.liftOr))
                mPostArgumentMap.put("hasElevator", "0");
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        // 住宅类型
        if (!TextUtils.isEmpty(mHouseSearchEvent.propertyOrNew))
            mPostArgumentMap.put("propertyTypes", mHouseSearchEvent.propertyOrNew);
        else
            mPostArgumentMap.remove("propertyTypes");
        // 户型结构
        if (!TextUtils.isEmpty(mHouseSearchEvent.jiegouOrNew))
            mPostArgumentMap.put("layoutTypes", mHouseSearchEvent.jiegouOrNew);
        else
            mPostArgumentMap.remove("layoutTypes");
        // 层数
        if (!TextUtils.isEmpty(mHouseSearchEvent.floors)) {
            // floors is passed through as it stands.
            mPostArgumentMap.put("floors", mHouseSearchEvent.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        // A value containing "@" sends "1@2", exactly "1" sends "1", and any other non-empty value
        // sends "2"; an empty value removes exclusion.
        if (!TextUtils.isEmpty(mHouseSearchEvent.excludeOr)) {
            if (mHouseSearchEvent.excludeOr.contains("@"))
                mPostArgumentMap.put("exclusion", "1@2");
            else {
                if ("1".equals(mHouseSearchEvent.excludeOr))
                    mPostArgumentMap.put("exclusion", "1");
                else
                    mPostArgumentMap.put("exclusion", "2");
            }
        } else
            mPostArgumentMap.remove("exclusion");
    }


    /**
     * The ZF version of the key mapping. It has no firstRate branch, sends the price range with
     * whole numbers, and adds rentalWay.
     */
    private void setZFPostInfo() {
        if (!TextUtils.isEmpty(mHouseSearchEvent.keyword))
            mPostArgumentMap.put("keyword", mHouseSearchEvent.keyword);// 关键字
        else
            mPostArgumentMap.remove("keyword");
        // A range is cast to int before formatting, so priceStart 1500.0 and priceEnd 3000.0 give
        // "1500-3000", and 1500.7 is cut down to 1500.
        if (!TextUtils.isEmpty(mHouseSearchEvent.priceTags) && mHouseSearchEvent.priceTags.contains("@"))
            mPostArgumentMap.put("priceTags", mHouseSearchEvent.priceTags);
        else if (mHouseSearchEvent.priceStart == 0 && mHouseSearchEvent.priceEnd == 0)
            mPostArgumentMap.remove("priceTags");
        else
            mPostArgumentMap.put("priceTags", (int) mHouseSearchEvent.priceStart
                    + "-" + (int) mHouseSearchEvent.priceEnd);
        if (!TextUtils.isEmpty(mHouseSearchEvent.areaOr))
            mPostArgumentMap.put("areaTags", mHouseSearchEvent.areaOr);// 区域
        else
            mPostArgumentMap.remove("areaTags");

        if (!TextUtils.isEmpty(mHouseSearchEvent.roomsOr))
            mPostArgumentMap.put("rooms", mHouseSearchEvent.roomsOr);
        else
            mPostArgumentMap.remove("rooms");
        if (!TextUtils.isEmpty(mHouseSearchEvent.forwordsOr))
            mPostArgumentMap.put("forwards", mHouseSearchEvent.forwordsOr);
        else
            mPostArgumentMap.remove("forwards");
        if (!TextUtils.isEmpty(mHouseSearchEvent.fitmentsOr))
            mPostArgumentMap.put("fitments", mHouseSearchEvent.fitmentsOr);
        else
            mPostArgumentMap.remove("fitments");

        if (!TextUtils.isEmpty(mHouseSearchEvent.tagsAnd))
            mPostArgumentMap.put("tags", mHouseSearchEvent.tagsAnd);
        else
            mPostArgumentMap.remove("tags");
        if (!TextUtils.isEmpty(mHouseSearchEvent.houseAgeOr))
            mPostArgumentMap.put("houseAges", mHouseSearchEvent.houseAgeOr);
        else
            mPostArgumentMap.remove("houseAges");
        // Same elevator mapping as the ESF case: "1" sends "1", "2" sends "0", and a value with
        // "@" removes the key.
        if (!TextUtils.isEmpty(mHouseSearchEvent.liftOr) && !mHouseSearchEvent.liftOr.contains("@")) {
            if ("1".equals(mHouseSearchEvent.liftOr))
                mPostArgumentMap.put("hasElevator", "1");
            else if ("2".equals(mHouseSearchEvent.liftOr))
                mPostArgumentMap.put("hasElevator", "0");
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        if (!TextUtils.isEmpty(mHouseSearchEvent.propertyOrNew))
            mPostArgumentMap.put("propertyTypes", mHouseSearchEvent.propertyOrNew);
        else
            mPostArgumentMap.remove("propertyTypes");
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
        // Only the ZF request carries rentalWay.
        if (!TextUtils.isEmpty(mHouseSearchEvent.rentalWay))
            mPostArgumentMap.put("rentalWay", mHouseSearchEvent.rentalWay);
        else
            mPostArgumentMap.remove("rentalWay");
    }

    /**
     * A refresh starts at page 1 and shows the loading state; a load-more moves to the next page
     * first. The paging and flag keys go into the shared map, and orderField is taken from
     * mHouseSearchEvent.sort, overwriting what the caller put there.
     */
    public void getEsfData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            errorViewUtil.onShowLoading();
        } else {
            pageNo += 1;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("orderField", String.valueOf(mHouseSearchEvent.sort));
        mPostArgumentMap.put("starHouseQuery", "1");

        // The callback may arrive after the view is gone, so both methods return early when the
        // fragment is detached or has no activity.
        Util.request("/stewardnew/esf/queryEsfList", mPostArgumentMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                if (isDetached() || getActivity() == null) return;
                // A failed load-more goes back one page, so a failed attempt at page 3 leaves
                // pageNo at 2 and the next scroll asks for page 3 again, and it ends the load-more
                // spinner.
                if (!isRefresh) {
                    pageNo -= 1;
                    mRvLpHouse.onLoadMoreComplete();
                }
                // A failed refresh shows the error view in state 0, whose retry button reloads
                // page 1.
                if (isRefresh && errorViewUtil != null) {
                    mNoDataFLayout.setVisibility(View.VISIBLE);
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(0);
                }
            }

            @Override
            public void onResult(ESFListResult result) {
                if (isDetached() || getActivity() == null) return;

                // Load-more is turned on before the page check below decides whether more pages
                // remain.
                mRvLpHouse.setHasLoadMore(true);
                // A refresh that got any answer hides the error layout before the data is checked.
                if (isRefresh && errorViewUtil != null) {
                    mNoDataFLayout.setVisibility(View.GONE);
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(-1);
                }

                if (result.success) {
                    if (result.data != null && result.data.esfs != null && result.data.esfs.data != null) {
                        totalPage = result.data.esfs.totalPage;
                        // The last page turns load-more off: with totalPage 3, pages 1 and 2 keep
                        // it on and page 3 turns it off; totalPage 0 or 1 turns it off straight
                        // after the refresh.
                        if (pageNo >= totalPage) {
                            mRvLpHouse.setHasLoadMore(false);
                        } else {
                            mRvLpHouse.setHasLoadMore(true);
                            mRvLpHouse.onLoadMoreComplete();
                        }

                        // isRefresh is passed through, so a refresh and a load-more reach the
                        // adapter differently.
                        mESFAdapter.addItems(result.data.esfs.data, isRefresh, 2);
                    } else {
                        // A successful answer with no list shows the empty state 3 with its icon
                        // and text, but only for a refresh.
                        if (isRefresh && errorViewUtil != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03, "暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    // An unsuccessful load-more rolls pageNo back; a refresh stays at page 1.
                    if (!isRefresh) {
                        pageNo -= 1;
                    }
                    if (isRefresh && errorViewUtil != null) {
                        mNoDataFLayout.setVisibility(View.VISIBLE);
                        errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03, "暂无房源数据");
                        errorViewUtil.onUpdateView(3);
                    }
                }
            }
        });

    }

    /**
     * Same paging, keys and state handling as getEsfData, against the ZF list path and the zfList
     * part of the answer.
     */
    public void getZfData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            errorViewUtil.onShowLoading();
        } else {
            pageNo += 1;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("orderField", String.valueOf(mHouseSearchEvent.sort));
        mPostArgumentMap.put("starHouseQuery", "1");

        Util.request("/stewardnew/zf/queryZfList", mPostArgumentMap, new CommonResultCallback<ZFListResult>(ZFListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if (isDetached() || getActivity() == null) return;
                if (!isRefresh) {
                    pageNo -= 1;
                    mRvLpHouse.onLoadMoreComplete();
                }
                if (isRefresh && errorViewUtil != null) {
                    mNoDataFLayout.setVisibility(View.VISIBLE);
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(0);
                }
            }

            @Override
            public void onResult(ZFListResult result) {
                // Here the error view is closed before load-more is turned on, the reverse of the
                // ESF order.
                if (isDetached() || getActivity() == null) return;
                if (isRefresh && errorViewUtil != null) {
                    mNoDataFLayout.setVisibility(View.GONE);
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(-1);
                }
                mRvLpHouse.setHasLoadMore(true);
                if (result.success) {
                    if (result.data != null && result.data.zfList != null && result.data.zfList.data != null) {
                        totalPage = result.data.zfList.totalPage;
                        if (pageNo >= totalPage) {
                            mRvLpHouse.setHasLoadMore(false);
                        } else {
                            mRvLpHouse.setHasLoadMore(true);
                            mRvLpHouse.onLoadMoreComplete();
                        }

                        mZFAdapter.addItems(result.data.zfList.data, isRefresh);
                    } else {
                        if (isRefresh && errorViewUtil != null) {
                            mNoDataFLayout.setVisibility(View.VISIBLE);
                            errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03, "暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    if (!isRefresh) {
                        pageNo -= 1;
                    }
                    if (isRefresh && errorViewUtil != null) {
                        mNoDataFLayout.setVisibility(View.VISIBLE);
                        errorViewUtil.setShowInfo(com.ralravik.lyj.searchhouse.R.mipmap.icon_new_nodata_03, "暂无房源数据");
                        errorViewUtil.onUpdateView(3);
                    }
                }
            }
        });

    }

    /**
     * Acts only when the login was started by this class and loginType names the collect action.
     * With a network, it waits 1 s and then collects unless the network is gone or the community
     * is already collected, so login never removes a collection.
     */
    @Override
    public void onLoginSuccess(int type, String className) {
        if (getClass().getName().equalsIgnoreCase(className)) {
            switch (loginType) {
                case LOGIN_TYPE_HOUSE_COLLECTION:
                    if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!NetUtils.isNetWorkConnected(getActivity()) || collected) {
                                    return;
                                }
                                toCollection(true);
                            }
                        }, 1000);
                    }
                    break;
            }
        }
    }

    /**
     * Inner class, so it reads houseSort and the item lists of the fragment when a row is tapped.
     */
    class ListItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(View v, int position) {
            // A negative position is ignored.
            if (position < 0) {
                return;
            }
            switch (houseSort) {
                case ESF:
                    // Logs a statistics event with the house id, position, user id and a type of
                    // "2", opens the ESF detail screen with the whole entity as an extra, and
                    // saves the house to the viewing history as JSON with the current time.
                    final ESFEntity esfEntity = mESFHouseItemList.get(position);
                    HashMap<String, String> eventValue = new HashMap<>();
                    eventValue.put("fhId", "" + esfEntity.houseId);
                    eventValue.put("positionId", "" + position);
                    eventValue.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                    eventValue.put("type", "2");
                    StatisticUtil.onSpecialEvent("A80376320", eventValue);

                    Intent it = new Intent(getActivity(), ESFHouseDetailsActivity.class);
                    it.putExtra("houseId", String.valueOf(esfEntity.houseId));
                    it.putExtra("houseType", String.valueOf(2));
                    it.putExtra("imageUrl", esfEntity.imageUrl);
                    it.putExtra("AndroidHouse", esfEntity);
                    startActivity(it);
                    //存到最近看房记录
                    SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(),
                            new SeeHouseRecord(Long.valueOf(esfEntity.houseId), System.currentTimeMillis(), JSON.toJSONString(esfEntity), 2));
                    break;
                case ZF:
                    // The ZF path logs the same event with type "1" and opens the ZF detail screen
                    // with only the id, type and image URL; it saves no viewing history.
                    final ZFEntity zfEntity = mZFHouseItemList.get(position);
                    HashMap<String, String> eventValue2 = new HashMap<>();
                    eventValue2.put("fhId", "" + zfEntity.houseId);
                    eventValue2.put("positionId", "" + position);
                    eventValue2.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                    eventValue2.put("type", "1");
                    StatisticUtil.onSpecialEvent("A80376320", eventValue2);

                    Intent it2 = new Intent(getActivity(), ZFHouseDetailsActivity.class);
                    it2.putExtra("houseId", String.valueOf(zfEntity.houseId));
                    it2.putExtra("houseType", String.valueOf(1));
                    it2.putExtra("imageUrl", zfEntity.imageUrl);
                    startActivity(it2);
                    break;
            }
        }

        @Override
        public void onViewClick(View view) {

        }
    }

    /**
     * 跳转小区详情页
     */
    private void goToDistict() {
        // Without a community there is nothing to open.
        if (lpInfo == null) {
            return;
        }

        // Both list types open the same community detail screen, keyed by targetId as comId.
        switch (houseSort) {
            case ESF:
            case ZF:
                Bundle bundle = new Bundle();
                bundle.putString("comId", lpInfo.targetId + "");
                IntentUtil.gotoActivity(getActivity(), XQDetailsActivity.class, bundle);
                break;
        }
    }

    /**
     * The five tab callbacks share one pattern: ignored unless the sheet is expanded; true hides
     * the keyboard and opens the matching menu index, here 0 for the district menu; false notifies
     * the bound listeners and closes the menu.
     */
    @Override
    public void onSelectDistrict(boolean bln) {
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }
        if (bln) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Price tab, menu index 1.
     */
    @Override
    public void onSelectPrice(boolean bln) {
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }
        if (bln) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Huxing tab, menu index 2.
     */
    @Override
    public void onHuxingType(boolean bln) {
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }
        if (bln) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * More tab, menu index 3.
     */
    @Override
    public void onSelectMore(boolean bln) {
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }
        if (bln) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Sort tab, menu index 4.
     */
    @Override
    public void onSelectSort(boolean bln) {
        if (mBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
            return;
        }
        if (bln) {
            KeyBoardUtil.hideInput(getActivity());
            showSearch(4);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Runs the close animation and resets the select view's open flag and arrow.
     */
    protected void hiddenSearch() {
        closeMenuAnim();
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
    }

    /**
     * Shows the flipper, switches it to child i and lets showMenuAnim decide: a tab that is
     * already open, for example showSearch(1) while current_tab_position is 1, is closed instead
     * of opened again.
     */
    protected void showSearch(int i) {
        mVfSelectInfo.setVisibility(View.VISIBLE);
        mStvSelect.isSelectOpen = true;
        mVfSelectInfo.setDisplayedChild(i);
        showMenuAnim(i);
    }

    /**
     * Sets four tab labels and resets the filter values of the shared event object in place; it
     * sends no request, so the list keeps its rows until the next refresh.
     */
    public void cleanAllSelect() {
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多"});
        cleanSearchEvent();
    }

    protected void cleanSearchEvent() {
        // Changes the same object the filter menus were given, not a copy.
        mHouseSearchEvent.setDataDefault();
    }

    /**
     * current_tab_position -1 means no menu is open, and then nothing happens. The flipper is
     * hidden 250 ms later so the out animation can finish first, unless a menu opened meanwhile.
     */
    public void closeMenuAnim() {
        if (current_tab_position != -1) {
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

    /**
     * The loop only checks that position is a real child; for example, with five children a
     * position of 5 matches none and does nothing.
     */
    public void showMenuAnim(int position) {
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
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

    /**
     * The flipper is made visible even for a close, so the out animation can be seen. A child
     * without ly_content or view_bg skips that part, and setAnimation only sets the animation for
     * the view's next draw.
     */
    private void startSelectionAnim(boolean isStartShow, int position) {
        mVfSelectInfo.setVisibility(View.VISIBLE);
        View childAt = mVfSelectInfo.getChildAt(position);
        if (childAt == null) {
            return;
        }
        View view_content = childAt.findViewById(com.ralravik.lyj.searchhouse.R.id.ly_content);
        View view_bg = childAt.findViewById(com.ralravik.lyj.searchhouse.R.id.view_bg);
        if (view_content != null) {
            view_content.setVisibility(isStartShow ? View.VISIBLE : View.GONE);
            view_content.setAnimation(AnimationUtils.loadAnimation(view_content.getContext(),
                    isStartShow ? com.ralravik.lyj.searchhouse.R.anim.searchhouse_menu_in : com.ralravik.lyj.searchhouse.R.anim.searchhouse_menu_out));
        }
        if (view_bg != null) {
            view_bg.setVisibility(isStartShow ? View.VISIBLE : View.GONE);
            view_bg.setAnimation(AnimationUtils.loadAnimation(view_bg.getContext(),
                    isStartShow ? com.ralravik.lyj.searchhouse.R.anim.searchhouse_shadow_in : com.ralravik.lyj.searchhouse.R.anim.searchhouse_shadow_out));
        }
    }

    /**
     * Acts only when CommonUtils.isNetWorkAvailable() returns true. Without a login, loginType is
     * remembered so that onLoginSuccess can finish the collect once the half-screen login reports
     * back.
     */
    void onCollection() {
        if (CommonUtils.isNetWorkAvailable()) {
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                loginType = LOGIN_TYPE_HOUSE_COLLECTION;
                // Passing this registers the fragment for the login result, which arrives in
                // onLoginSuccess.
                LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
            } else {
                // A logged-in user toggles straight away.
                toCollection(false);
            }
        }
    }

    /**
     * Saves or deletes the community collection for the user's phone, chosen by the current
     * collected flag; the parameters are wrapped by VerifyUtil.getKeyMap before sending. After
     * login it only saves: an already collected community returns before any request.
     */
    private void toCollection(boolean isAfterLogin) {
        Map<String, String> posts = new HashMap<String, String>();
        posts.put("comId", lpInfo.targetId + "");
        posts.put("mobile", UserInfoUtil.getPhone(getActivity()));

        String url = "";
        if (collected) {
            if (isAfterLogin)
                return;
            url = "/stewardnew/collection/deleteCommunityCollection";
        } else {
            url = "/stewardnew/collection/saveCommunityCollection";
        }
        Util.request(url, VerifyUtil.getKeyMap(BaseApplication.getInstance(), posts), new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {

            @Override
            public void onResult(EsAddCollectionResult result1) {
                if (getActivity() == null || getActivity().isFinishing())
                    return;
                // On success the icon is picked from the old flag, then the flag flips. For
                // example collected false sends a save, sets the selected icon, makes collected
                // true and shows the success toast.
                if (result1 != null && result1.success) {

                    if (collected) {
                        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), com.ralravik.lyj.searchhouse.R.mipmap.ic_top_collection_def_new_xin_add);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvListCollect.setCompoundDrawables(null, drawable, null, null);
                        mTvCollect.setCompoundDrawables(null, drawable, null, null);
                    } else {
                        Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), com.ralravik.lyj.searchhouse.R.mipmap.ic_top_collection_sel_new_xin);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        mTvListCollect.setCompoundDrawables(null, drawable, null, null);
                        mTvCollect.setCompoundDrawables(null, drawable, null, null);
                    }

                    collected = !collected;
                    if (collected) {
                        CommonUtils.toast(BaseApplication.getInstance(), getString(com.ralravik.lyj.searchhouse.R.string.searchhouse_collection_succeed), 2);
                    } else {
                        CommonUtils.toast(BaseApplication.getInstance(), getString(com.ralravik.lyj.searchhouse.R.string.searchhouse_collection_clean), 2);
                    }
                    // Tells other screens the collection changed; this class subscribes to other
                    // collect event types, so it does not re-query for its own post.
                    EventBus.getDefault().post(new MapMainCollectEvent());
                } else {
                    CommonUtils.toast(BaseApplication.getInstance(), result1.errorMsg, 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Any failed request shows the generic connection error toast and leaves the flag
                // and icons as they were.
                CommonUtils.toast(BaseApplication.getInstance(), BaseApplication.getInstance().getString(com.ralravik.lyj.searchhouse.R.string.service_connect_error), 0);
            }
        });
    }

    /**
     * Sends nothing for a guest, so the icons keep their layout default. For a logged-in user the
     * server's collected flag replaces the local one and both icons are set to match; errors are
     * ignored.
     */
    private void getXqDetailsData() {
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            Map<String, String> posts = new HashMap<String, String>();
            posts.put("comId", lpInfo.targetId + "");
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                posts.put("userId", String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance())));
            }

            Util.request("/stewardnew/community/queryDetailBase", posts, new CommonResultCallback<XQDetailsResult>(XQDetailsResult.class) {
                @Override
                public void onResult(XQDetailsResult result) {
                    if (getActivity() == null || getActivity().isFinishing())
                        return;

                    if (result != null && result.success && result.data != null) {
                        xqDetailsEntity = result.data;
                        // The server value replaces whatever toCollection set, so this is the
                        // point where the flag is resynced after collect events from other
                        // screens.
                        collected = xqDetailsEntity.collected;

                        if (collected) {
                            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), com.ralravik.lyj.searchhouse.R.mipmap.ic_top_collection_sel_new_xin);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvListCollect.setCompoundDrawables(null, drawable, null, null);
                            mTvCollect.setCompoundDrawables(null, drawable, null, null);
                        } else {
                            Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), com.ralravik.lyj.searchhouse.R.mipmap.ic_top_collection_def_new_xin_add);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            mTvListCollect.setCompoundDrawables(null, drawable, null, null);
                            mTvCollect.setCompoundDrawables(null, drawable, null, null);
                        }
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                }
            });
        }
    }
}
