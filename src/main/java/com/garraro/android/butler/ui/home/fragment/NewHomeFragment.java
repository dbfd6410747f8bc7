/*
 * Drives the home tab of the main screen: one RecyclerView whose rows are home modules held in
 * mList in ascending module index, filled by a HomeContract presenter through the view callbacks
 * addCacheViews, findViewAndRefresh, findViewAndRemove, addGuessView and cleanAllViews.
 * setPresenter must be called before onCreate, which builds the whole view tree, registers the row
 * binders and feeds cached modules to the presenter; onViewCreated then asks for fresh data.
 * Around the list the fragment runs a search-hint marquee, a city picker fed by location results,
 * a login banner, a sticky indicator for the guess-you-like types and coupon claims that can
 * resume after login through loginType. Startup dialogs for location, coupon and advertisement are
 * chained by posting HomeDialogShowOrderEvent and by the shared status fields in Consts.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.HousePriceActivity;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.garraro.android.butler.ui.home.activity.SplashActivity;
import com.garraro.android.butler.ui.home.binder.GuessYouLikeTypeViewBinder;
import com.garraro.android.butler.ui.home.binder.HomeESFListViewHolderBinder;
import com.garraro.android.butler.ui.home.binder.HomeHousePriceViewBinder;
import com.garraro.android.butler.ui.home.binder.HomeJingXuanBangDanViewBinder;
import com.garraro.android.butler.ui.home.binder.HomeLeLeQuanViewBinder;
import com.garraro.android.butler.ui.home.binder.HomeMenuViewBinder;
import com.garraro.android.butler.ui.home.binder.HomeTopEnterViewBinder;
import com.garraro.android.butler.ui.home.binder.HomeZfListViewHolderBinder;
import com.garraro.android.butler.ui.home.binder.MoreViewBinder;
import com.garraro.android.butler.ui.home.binder.TopBannerViewBinder;
import com.garraro.android.butler.ui.home.binder.XFHomeViewBinder;
import com.garraro.android.butler.ui.home.data.entity.HomeBaseEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleEsfEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleGuessYouLikeEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleHouseMoreEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleHousePriceEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleMenuEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleTopBannerEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleXfEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeModuleZfEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeTopEnterTypeEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeTopJingXuanEntity;
import com.garraro.android.butler.ui.home.data.entity.HomeTopLeLeQuanEntity;
import com.garraro.android.butler.ui.home.entity.SubjectHouseJsParamEntity;
import com.garraro.android.butler.ui.home.event.CitySelectionResult;
import com.garraro.android.butler.ui.home.event.HomeDialogShowOrderEvent;
import com.garraro.android.butler.ui.home.event.HomeSearchXQResult;
import com.garraro.android.butler.ui.home.presenter.HomeContract;
import com.garraro.android.butler.ui.home.presenter.HomePresenter;
import com.garraro.android.butler.ui.home.view.FootButtonView;
import com.garraro.android.butler.ui.shop.activity.NearbyShopListActivity;
import com.garraro.android.butler.ui.user.activity.MyEntrustRelativeActivity;
import com.garraro.android.butler.ui.user.activity.ReleaseEntrustActivity;
import com.garraro.android.butler.ui.user.activity.ShunDaiBaoListActivity;
import com.garraro.android.butler.ui.user.activity.ZhiboListActivity;
import com.garraro.android.butler.utils.CommonUtil;
import com.garraro.android.butler.utils.HomeRecyleViewBaoGuangUtil;
import com.garraro.android.butler.utils.SyncCityInfoUtil;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.CitySelectionRecord;
import com.belrario.common.db.CitySelectionRecordDao;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HomeLeLeQuanEntity;
import com.belrario.common.entity.HomePageModelResult;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.LeLeQuanListResult;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.entity.UpdateHomeCityEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.MyAddHouseEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ASY0001;
import com.belrario.common.statistic.ASY0002;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.LocationService;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.MemoryCacheUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.NoFastClickUtils;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginOutManager;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.ExtraConfig;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.common.MarqueeView;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.BitmapPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.chat.ui.ai.AIPropertiesActivity;
import com.ralravik.lyj.searchhouse.activity.ConfigEsfListActivity;
import com.ralravik.lyj.searchhouse.activity.ConfigShopHouseActivity;
import com.ralravik.lyj.searchhouse.activity.EstimateHouseActivity;
import com.ralravik.lyj.searchhouse.activity.FindCJActivity;
import com.ralravik.lyj.searchhouse.activity.OwenerAddHouseActivity;
import com.ralravik.lyj.searchhouse.activity.XFConfigListActivity;
import com.ralravik.lyj.searchhouse.activity.XFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XQListActivity;
import com.ralravik.lyj.searchhouse.activity.XXListActivity;
import com.ralravik.lyj.searchhouse.activity.ZFConfigListActivity;
import com.ralravik.lyj.searchhouse.city.CityPicker;
import com.ralravik.lyj.searchhouse.city.adapter.OnPickListener;
import com.ralravik.lyj.searchhouse.city.entity.LocatedCity;
import com.ralravik.lyj.searchhouse.minapp.entity.MinAppList;
import com.ralravik.lyj.searchhouse.minapp.utils.MinAppInitiate;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewHomeFragment extends BaseFragment implements HomeContract.View, View.OnClickListener, LoginResultManager.LoginResultListener, LoginOutManager.LoginOutListener {


    /**
     * Title bar that holds the city label tv_home_city_name; every city switch path rewrites that
     * label from AppSettingUtil.getCity before forcing a refresh.
     */
    FrameLayout flHomeSearch;

    /**
     * Rotating search hints; its messages are HomeSearchXQBean items, first a single placeholder
     * from initView and later the list from getXqBySearchTab, and flipping is started only when it
     * holds more than one message.
     */
    MarqueeView marqueeView;
    private TextView mTvUserLogin;
    private TextView mTvUserTip;
    private ImageView mIvUserClose;
    private RelativeLayout mLyUserLogin;
    private TextView mTvMap;
    private RelativeLayout mLyHomeSearchTitle;
    private RelativeLayout mLyHomeSearchTitleShadow;
    private TopBannerViewBinder mTopBannerViewBinder;

    /**
     * Adapter data, shared by reference with mListAdapter, so every change here must be followed
     * by the matching notify call; rows stay sorted by getIndex(), with guess-you-like rows at
     * index 99 and the trailing more row at index 100.
     */
    private List<HomeBaseEntity> mList = new ArrayList<>();
    RecyclerView rvHomeContent;
    private CommonListAdapter mListAdapter;
    /**
     * Pending action to run after a half-login finishes, one of the LOGIN_TYPE_* values;
     * onLoginSuccess and updateLeLeQuan read it, and updateLeLeQuan sets it to -1 once the action
     * is consumed.
     */
    protected int loginType;
    /**
     * Created with the fragment so initView and stopLocation can register and unregister the same
     * instance with locationService.
     */
    protected MyBDLocationListener mLocationListener = new MyBDLocationListener();
    private LocationService locationService;
    /**
     * Set true in initLocation and false the first time a location result enters the city-change
     * branch, so the switch prompt is offered at most once per fragment instance.
     */
    protected boolean isNeedShowCityChangeDialog = false;
    /**
     * Open cities from the server, filled asynchronously by getCitySelectionInfo and null until
     * that request succeeds; getSelectCity searches it only when the local database has no match.
     */
    private List<CitySelectionRecord> cityDatas;
    /**
     * Registered in onCreate and unregistered in onDestroyView; the same instance must be passed
     * to both calls.
     */
    private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
    /**
     * View pool handed to rvHomeContent in initView so recycled holders are kept in one pool
     * across item types.
     */
    RecyclerView.RecycledViewPool sharedPool;
    /**
     * Also queried by the scroll listener and browse() for visible positions, so it must be the
     * manager attached to rvHomeContent.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Told whether the login banner is showing, true when shown and false when hidden, each time
     * the banner changes; it is null until registerViewHolder runs, hence the null checks.
     */
    private MoreViewBinder homeMoreViewBinder;
    /**
     * Handed to several row binders at registration; onDestroyView clears it and sets it to null,
     * and drawHomeLayout skips the red-packet animation when it is null.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * House entity stashed when a not-logged-in user taps the entrust entry, so onLoginSuccess can
     * pass it on under LOGIN_TYPE_ADD_HOUSE_RELEASE.
     */
    private MyAddHouseEntity mMyAddHouseEntity;

    /**
     * Arguments are an empty Bundle; the presenter is not set here, so callers must call
     * setPresenter before the fragment reaches onCreate or the app restarts from the splash
     * screen.
     */
    public static NewHomeFragment newInstance() {
        Bundle args = new Bundle();
        NewHomeFragment fragment = new NewHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Several call sites cast this to HomePresenter, so the presenter given to setPresenter must
     * be that class.
     */
    private HomeContract.Presenter mPresenter;

    /**
     * Kept so clicks on the sticky indicator can move the in-list type tabs to the same position.
     */
    private GuessYouLikeTypeViewBinder mGuessYouLikeTypeViewBinder;
    private MagicIndicator mMagicIndicator;
    private CommonNavigator commonNavigator;
    /**
     * Tab titles for the sticky indicator, rebuilt in findViewAndRefresh from the guess-you-like
     * flags; the navigator adapter reads this list live, so commonNavigator.notifyDataSetChanged
     * must follow every change.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * Hints currently in the marquee, used by the search click to pick the shown keyword; null
     * before the first response and emptied when the server returns no hints.
     */
    private List<HomeSearchXQResult.HomeSearchXQBean> communities;
    /**
     * Only one advertisement dialog is kept; a new call to showZhuanTiDialog dismisses the
     * previous one first.
     */
    private ZhuanTiFragment zhuanTiFragment;
    private HomeJingXuanBangDanViewBinder mHomeJingXuanBangDanViewBinder;
    private HomeHousePriceViewBinder mHomeHousePriceViewBinder;
    /**
     * Red-packet button whose bottom margin is 30dp when the login banner is hidden and 80dp when
     * it shows, so it stays above the banner.
     */
    ImageView ivHongBao;
    /**
     * Built once in onCreate by drawHomeLayout and returned from onCreateView.
     */
    private RelativeLayout rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mPresenter != null) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a presenter the fragment cannot work, so the app is restarted from the splash screen
        if (mPresenter == null) {
            // Clear-task flags drop the current task so the splash screen starts a fresh one.
            Intent intent = new Intent(getContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            getActivity().finish();
            return;
        }
        // Marks the fragment as stopped so the first onResume goes through the delayed path that
        // also loads the search hints.
        isStop = true;
        getCitySelectionInfo();
        initLocation();
        // Receiver, login and logout observers are registered before the views exist; their
        // callbacks touch mLyUserLogin and ivHongBao, which drawHomeLayout assigns a few lines
        // later.
        registerNetworkChangeReceiver(true);
        LoginOutManager.getInstance().registerObserver(this);
        LoginResultManager.getInstance().registerObserver(this);
        // drawHomeLayout must run before initView, which reads the views it assigns, and initView
        // must run before loadCacheData, because the presenter fills mList through the adapter
        // that registerViewHolder creates.
        drawHomeLayout();
        initView();
        loadCacheData();
        // Dark status-bar text on white; onHiddenChanged applies the same settings again each time
        // the tab is shown.
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .statusBarColor(R.color.white)
                .init();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fresh data is requested 200ms after the view is created; the runnable is removed in
        // onDestroyView along with every other homeHandler callback.
        homeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPresenter.getHomeData(true);
                mPresenter.getCityConfig();
            }
        }, 200);
    }

    /**
     * Main-thread handler for all delayed work in this fragment, so onDestroyView can cancel it
     * with one removeCallbacksAndMessages call.
     */
    private Handler homeHandler = new Handler();

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is refreshed while another tab of MainActivity is selected; index 0 is treated
        // as this fragment's tab, and the cast requires the host to be MainActivity.
        if (((MainActivity) getActivity()).currentFragmentIndex != 0) {
            return;
        }
        if (NetWorkUtil.isNetWorkConnected(getActivity())) {
            // After a stop (or the first start) the coupon list and search hints are loaded after
            // 200ms; a plain pause and resume only reloads the coupon list, at once.
            if (isStop) {
                isStop = false;
                homeHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((HomePresenter) NewHomeFragment.this.mPresenter).queryLeLeQuanList();
                        getXqBySearchTab();
                    }
                }, 200);
            } else {
                ((HomePresenter) mPresenter).queryLeLeQuanList();
            }
        }
        // A logged-in user never sees the banner; for a logged-out user the banner is re-shown
        // only when it is INVISIBLE, so a banner the user closed (GONE) stays closed.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            mLyUserLogin.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) ivHongBao.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
            if (homeMoreViewBinder != null) {
                homeMoreViewBinder.notifyHeightChanged(false);
            }
        } else {
            if (mLyUserLogin.getVisibility() == View.INVISIBLE) {
                mLyUserLogin.setVisibility(View.VISIBLE);
                ((RelativeLayout.LayoutParams) ivHongBao.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 80);
                if (homeMoreViewBinder != null) {
                    homeMoreViewBinder.notifyHeightChanged(true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marquee and price ticker resume only while the home tab is selected; onStop stops both
        // unconditionally.
        if (((MainActivity) getActivity()).currentFragmentIndex == 0) {
            if (marqueeView.getMessages().size() > 1)
                marqueeView.startFlipping();
            mHomeHousePriceViewBinder.startFlipping();
        }
    }

    /**
     * True between onStop and the next onResume that follows it; while true, startup dialog events
     * close the whole dialog sequence instead of showing anything.
     */
    private boolean isStop = false;

    @Override
    public void onStop() {
        super.onStop();
        isStop = true;
        marqueeView.stopFlipping();
        mHomeHousePriceViewBinder.stopFlipping();
    }

    @Override
    public void onDestroyView() {
        LoginResultManager.getInstance().unregisterObserver(this);
        LoginOutManager.getInstance().unregisterObserver(this);
        stopLocation();
        if (mPresenter != null && getActivity() != null) {
            registerNetworkChangeReceiver(false);
            EventBus.getDefault().unregister(this);
            ImmersionBar.with(getActivity()).destroy();
        }
        // Clearing and nulling the animation drawable releases its frames; binders that received
        // it keep their own reference.
        if (mMyAnimationDrawable != null) {
            mMyAnimationDrawable.clear();
            mMyAnimationDrawable = null;
        }
        // Drops the pending delayed presenter calls, hint loads and exposure reports so none runs
        // after the view is gone.
        homeHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            ImmersionBar.with(getActivity())
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .statusBarColor(R.color.white)
                    .init();
            if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                mLyUserLogin.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) ivHongBao.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                if (homeMoreViewBinder != null) {
                    homeMoreViewBinder.notifyHeightChanged(false);
                }
            }
            if (marqueeView.getMessages().size() > 1)
                marqueeView.startFlipping();
            mHomeHousePriceViewBinder.startFlipping();
            ((HomePresenter) mPresenter).queryLeLeQuanList();
            // The home footer button carries the tag "toTop" while the list is scrolled into the
            // guess-you-like section (set by the scroll listener), and its animation is chosen
            // from that tag.
            FootButtonView footButtonViewHome = ((MainActivity) getActivity()).getMainFootBtnViewHome();
            String toTopTag = (String) footButtonViewHome.getTag();
            if (!TextUtils.isEmpty(toTopTag) && toTopTag.equals("toTop")) {
                footButtonViewHome.setBtnLottieAnim("maintab11.json", true, true);
            } else {
                footButtonViewHome.setBtnLottieAnim("maintab1.json", false, true);
            }
        } else {
            marqueeView.stopFlipping();
            mHomeHousePriceViewBinder.stopFlipping();
            FootButtonView mainFootBtnViewHome = ((MainActivity) getActivity()).getMainFootBtnViewHome();
            String toTopTag = (String) mainFootBtnViewHome.getTag();
            // When the tab is hidden while showing the back-to-top state, the footer button goes
            // back to its default animation without changing the tag, so it is restored when the
            // tab is shown again.
            if (!TextUtils.isEmpty(toTopTag) && toTopTag.equals("toTop")) {
                mainFootBtnViewHome.setBtnLottieAnim("maintab1.json", false, false);
            }
        }
    }

    @Override
    public void setPresenter(HomeContract.Presenter presenter) {
        // Must be called before onCreate; onCreate treats a null presenter as fatal and restarts
        // the app.
        this.mPresenter = presenter;
    }

    /**
     * Reloads modules and city config; only a forced refresh also reloads the search hints,
     * because that is the case where city or network changed.
     */
    private void refreshNewData(boolean force) {
        mPresenter.getHomeData(force);
        mPresenter.getCityConfig();
        if (force) {
            getXqBySearchTab();
        }
    }

    @Override
    public boolean isActive() {
        // Tells the presenter whether view callbacks can still be applied, based on the fragment
        // being added to its activity.
        return isAdded();
    }

    @Override
    public void refreshConfig(HomePageModelResult.CityConfigInfo entity) {
        if (entity != null) {
            AppSettingUtil.setHomeInfo(BaseApplication.getInstance(), entity.cityConfigInfo);
        }
        if (entity != null && entity.cityConfigInfo != null) {
            // Template 3 means the current city has been closed
            if (entity.cityConfigInfo.templateNumber == 3) {
                entity.cityConfigInfo.templateNumber = 1;
                showDefaultCityDialog("当前城市已关闭，切换至默认城市", "深圳", entity.cityConfigInfo);
            }
        }
    }

    @Override
    public void showZhuanTiDialog(HomeBannerEntity data) {
        if (zhuanTiFragment != null) {
            zhuanTiFragment.dismiss();
        }
        if (Consts.updateDialogStatus == 2 ||
                Consts.lelequanDialogStatus == 0 || Consts.lelequanDialogStatus == 2) {
            return;
        }
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // The dismiss callback is empty, so closing this dialog does not advance the startup
        // dialog sequence.
        zhuanTiFragment = ZhuanTiFragment.newInstance(new ZhuanTiFragment.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // newInstance is expected to create the arguments Bundle, since the advertisement is put
        // straight into getArguments().
        zhuanTiFragment.getArguments().putParcelable("data", data);
        // Allowing state loss lets the dialog be added even when this runs after the activity
        // saved its state, as can happen from a network callback.
        ft.add(zhuanTiFragment, "zhuanTiFragment").commitAllowingStateLoss();
    }

    @Override
    public void addCacheViews(List<HomeBaseEntity> entities) {
        mList.addAll(entities);
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void findViewAndRefresh(HomeBaseEntity entity) {
        if (entity == null) {
            return;
        }
        // Keep the list ordered by module index: replace the same index or insert before a larger one
        boolean needLastAdd = true;
        // Example with rows indexed [1, 2, 8, 99, 100]: an entity with index 5 skips 1 and 2 and
        // is inserted at position 2; index 8 replaces the row at position 2; index 101 never stops
        // the loop and is appended at the end.
        for (int i = 0; i < mList.size(); i++) {
            HomeBaseEntity homeBaseEntity = mList.get(i);
            if (entity.getIndex() > homeBaseEntity.getIndex()) {
                continue;
            } else if (entity.getIndex() == homeBaseEntity.getIndex()) {
                mList.set(i, entity);
                mListAdapter.notifyItemChanged(i);
            } else {
                mList.add(i, entity);
                mListAdapter.notifyItemInserted(i);
            }
            needLastAdd = false;
            break;
        }
        if (needLastAdd) {
            mList.add(entity);
            mListAdapter.notifyItemInserted(mList.size() - 1);
        }

        // Index 8 must carry a HomeModuleGuessYouLikeEntity; its flags set the indicator titles in
        // a fixed order, for example ESF and ZF data without XF data give two titles, and the
        // first title is then selected.
        if (entity.getIndex() == 8) {
            HomeModuleGuessYouLikeEntity guessYouLikeEntity = (HomeModuleGuessYouLikeEntity) entity;
            titles.clear();
            if (guessYouLikeEntity.hasEsfData) {
                titles.add("二手房");
            }
            if (guessYouLikeEntity.hasXfData) {
                titles.add("新房");
            }
            if (guessYouLikeEntity.hasZfData) {
                titles.add("租房");
            }
            commonNavigator.notifyDataSetChanged();
            if (titles.size() > 0) {
                mMagicIndicator.onPageSelected(0);
                commonNavigator.getPagerIndicator().onPageScrolled(0, 0, 0);
            }
        }
        // Index 2 must carry a HomeTopLeLeQuanEntity; the new-user coupon dialog is tried for
        // logged-out users or users still carrying the new-user tag, and showNewUserRegisterDialog
        // decides whether it really shows.
        if (entity.getIndex() == 2) {
            StatisticUtil.onSpecialEvent("A74894080");
            if (!UserInfoUtil.isLogin(BaseApplication.getInstance())
                    || AppSettingUtil.getLeLeQuanNewUserTag()) {
                HomeTopLeLeQuanEntity homeTopLeLeQuanEntity = (HomeTopLeLeQuanEntity) entity;
                showNewUserRegisterDialog(homeTopLeLeQuanEntity);
            }
        }
    }

    @Override
    public void cleanAllViews() {
        mList.clear();
        mListAdapter.notifyDataSetChanged();
    }

    @Override
    public void findViewAndRemove(HomeBaseEntity entity) {
        if (entity == null) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            HomeBaseEntity homeBaseEntity = mList.get(i);
            if (entity.getIndex() == homeBaseEntity.getIndex()) {
                mList.remove(mList.get(i));
                mListAdapter.notifyItemRemoved(i);
                break;
            }
        }
    }

    @Override
    public void addGuessView(List<HomeBaseEntity> guessEntitys) {
        int size = mList.size();
        List<HomeBaseEntity> guessLikeEntities = new ArrayList<>();
        // Collects every existing guess row; indexOf on the first of them gives where the run
        // starts, which assumes the run is contiguous.
        for (int i = 0; i < size; i++) {
            if (mList.get(i).getIndex() == 99) {
                guessLikeEntities.add(mList.get(i));
            }
        }
        // Size before any removal, used as the insertion start when the new run is longer than the
        // old one.
        int originListSize = mList.size();
        if (guessLikeEntities.size() > 0) {
            int indexOfguessLike = mList.indexOf(guessLikeEntities.get(0));
            if (guessEntitys.size() > 0) {
                mList.removeAll(guessLikeEntities);
                int originGuessLikeSize = guessLikeEntities.size();
                int newGuessLikeSize = guessEntitys.size();
                // Index 100 is the trailing "more" item, which stays last
                if (mList.get(mList.size() - 1).getIndex() == 100) {
                    mList.addAll(mList.size() - 1, guessEntitys);
                    mListAdapter.notifyItemRangeChanged(indexOfguessLike, guessEntitys.size());
                } else {
                    mList.addAll(guessEntitys);
                    mListAdapter.notifyItemRangeChanged(indexOfguessLike, guessEntitys.size());
                }
                // Example: [1, 2, 8, 99, 99, 99, 100] has seven items. Five new items give [1, 2,
                // 8, 99×5, 100]. Positions 3–7 are reported changed and then two insertions at
                // position 7. With only one new item, two removals are reported from position 4.
                if (newGuessLikeSize > originGuessLikeSize) {
                    mListAdapter.notifyItemRangeInserted(originListSize, newGuessLikeSize - originGuessLikeSize);
                } else if (newGuessLikeSize < originGuessLikeSize) {
                    int subSize = originGuessLikeSize - newGuessLikeSize;
                    mListAdapter.notifyItemRangeRemoved(indexOfguessLike + newGuessLikeSize, subSize);
                }
            } else {
                // An empty new list removes the whole old run, for example three rows starting at
                // position 3 give a removal of three from position 3.
                int originGuessLikeSize = guessLikeEntities.size();
                mList.removeAll(guessLikeEntities);
                mListAdapter.notifyItemRangeRemoved(indexOfguessLike, originGuessLikeSize);
            }
        } else {
            // With no old run, the new rows go in front of the trailing more row or at the end;
            // the last row is read, so mList must not be empty here. Example: [1, 2, 8, 100] plus
            // three rows inserts three at position 3, giving [1, 2, 8, 99, 99, 99, 100].
            if (guessEntitys.size() > 0) {
                if (mList.get(mList.size() - 1).getIndex() == 100) {
                    mList.addAll(mList.size() - 1, guessEntitys);
                    mListAdapter.notifyItemRangeInserted(originListSize - 1, guessEntitys.size());
                } else {
                    mList.addAll(guessEntitys);
                    mListAdapter.notifyItemRangeInserted(originListSize, guessEntitys.size());
                }
            }
        }
        // Exposure is reported only after the layout has had time to show the new rows.
        browse();
    }

    @Override
    public void onLoginSuccess(int requestCode, String simpleName) {
        if (this.getClass().getName().equalsIgnoreCase(simpleName)) {
            if (loginType == LOGIN_TYPE_ENTRUST_SELL) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
            } else if (loginType == LOGIN_TYPE_ENTRUST_RENT) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
            } else if (loginType == LOGIN_TYPE_HOUSE_MANAGE) {
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                IntentUtil.gotoActivity(getActivity(), MyEntrustRelativeActivity.class, bundle);
            } else if (loginType == LOGIN_TYPE_ADD_HOUSE) {
                IntentUtil.gotoActivity(getActivity(), OwenerAddHouseActivity.class);
            } else if (loginType == LOGIN_TYPE_ADD_HOUSE_RELEASE) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putParcelable("houseInfo", mMyAddHouseEntity);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
            }
            // updateLeLeQuan must run after the branch above, since it reads loginType to decide
            // between claiming the new-user coupon and refreshing the coupon list.
            updateLeLeQuan();
            mLyUserLogin.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) ivHongBao.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
            if (homeMoreViewBinder != null) {
                homeMoreViewBinder.notifyHeightChanged(false);
            }
        }
    }

    @Override
    public void onLoginOut() {
        mLyUserLogin.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) ivHongBao.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 80);
        if (homeMoreViewBinder != null) {
            homeMoreViewBinder.notifyHeightChanged(true);
        }
        ((HomePresenter) mPresenter).queryMyAddHouseList();
        ((HomePresenter) mPresenter).queryLeLeQuanList();
    }

    /**
     * Values for loginType, naming the action to resume after a half-login; the LELE values are
     * matched to ticket types 1 to 7 in updateLeLeQuan.
     */
    protected static final int LOGIN_TYPE_ENTRUST_SELL = 1;
    protected static final int LOGIN_TYPE_ENTRUST_RENT = 2;
    protected static final int LOGIN_TYPE_HOUSE_MANAGE = 3;
    protected static final int LOGIN_TYPE_ADD_HOUSE = 4;
    protected static final int LOGIN_TYPE_ADD_HOUSE_RELEASE = 5;
    protected static final int LOGIN_TYPE_LELE_REGISTER = 6;
    protected static final int LOGIN_TYPE_LELE_ESF = 7;
    protected static final int LOGIN_TYPE_LELE_ZF = 8;
    protected static final int LOGIN_TYPE_LELE_TASK1 = 9;
    protected static final int LOGIN_TYPE_LELE_TASK2 = 10;
    protected static final int LOGIN_TYPE_LELE_TASK3 = 11;
    protected static final int LOGIN_TYPE_LELE_TASK4 = 12;

    /**
     * Reloads the home data when the network returns; the outer fragment's isNetAvailable holds
     * the last seen state across broadcasts.
     */
    class NetworkConnectChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the connectivity action is registered, but the check keeps other intents from
            // being treated as a network change.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.isAvailable()) {
                    // Reload only when the network comes back after being lost
                    if (!isNetAvailable) {
                        refreshNewData(true);
                        isNetAvailable = true;
                    }
                } else {
                    isNetAvailable = false;
                }
            }
        }
    }

    /**
     * Starts true, so a broadcast reporting a live network right after registration does not
     * trigger a reload; only a loss followed by a return does.
     */
    private boolean isNetAvailable = true;

    /**
     * Offers to switch to the located city; the dialog is not built when the activity is gone or
     * finishing, and the two buttons are handled by DialogListener.
     */
    private void showChangCityDialog(final String cityName) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
            builder.setTitleStr("提示");
            builder.setBodysStr("您当前定位城市为" + cityName + "，是否切换");
            builder.setLeftbtnStr("否");
            builder.setRightbtnStr("是");
            builder.setLeftBtnColor(R.color.color_0076FF);
            builder.setrRightBtnColor(R.color.color_0076FF);
            builder.setOnClickListener(new DialogListener(cityName));
            builder.create().show();
        }
    }

    /**
     * Handles the switch-city prompt and advances the startup dialog sequence when the prompt was
     * shown as its first step.
     */
    class DialogListener implements CustomDialog.DialogOnItemClickListener {
        private String cityName;

        public DialogListener(String cityName) {
            this.cityName = cityName;
        }

        @Override
        public void leftClick() {
            if (Consts.isFirstShowDialog) {
                Consts.locationDialogStatus = 4;
                Consts.homeDialogShowCount++;
                if (Consts.homeDialogShowCount < 2) {
                    EventBus.getDefault().post(new HomeDialogShowOrderEvent(3));
                } else {
                    Consts.isFirstShowDialog = false;
                    Consts.homeDialogShowCount = 2;
                    Consts.lelequanDialogStatus = 4;
                    Consts.adDialogStatus = 4;
                }
            }
        }

        @Override
        public void rightClick() {
            CitySelectionRecord selectCity = getSelectCity(cityName);
            if (selectCity != null) {
                AppSettingUtil.setCity(getContext(), cityName);
                AppSettingUtil.setCityNo(getContext(), selectCity.getCode());
                SyncCityInfoUtil.getCityInfo(selectCity.getCode());
                SyncCityInfoUtil.getSubwayInfo(selectCity.getCode());
                ExtraConfig extraConfig = new ExtraConfig();
                extraConfig.setCityCode(selectCity.getCode());
                DSAgent.setExtraConfig(extraConfig);
                CommonUtils.syncFilterData(getContext());
                if (Consts.sCurrentLatLng != null) {
                    AppSettingUtil.setCityLatLng(getContext(), Consts.sCurrentLatLng.latitude,
                            Consts.sCurrentLatLng.longitude);
                }
            }
            // Accepting ends the startup sequence at once, so neither the coupon nor the
            // advertisement dialog follows.
            if (Consts.isFirstShowDialog) {
                Consts.locationDialogStatus = 3;
                Consts.homeDialogShowCount++;
                Consts.isFirstShowDialog = false;
                Consts.lelequanDialogStatus = 4;
                Consts.adDialogStatus = 4;
            }
            ((TextView) flHomeSearch.findViewById(R.id.tv_home_city_name)).setText(AppSettingUtil.getCity(getActivity()));
            // The label and a forced refresh run even when no city record matched, in which case
            // the stored city is unchanged.
            refreshNewData(true);
        }
    }

    /**
     * Single-button notice with a fixed target city; both listener methods call onSwitchCity, so
     * whichever callback the dialog fires, the switch happens.
     */
    private void showDefaultCityDialog(String tip, String cityName, HomePageModelResult.CityConfigInfoBean entity) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
            builder.setTitleStr("提示");
            builder.setBodysStr(tip);
            builder.isSingle(true);
            builder.setRightbtnStr("切换");
            builder.setLeftBtnColor(R.color.color_0076FF);
            builder.setrRightBtnColor(R.color.color_0076FF);
            builder.setOnClickListener(new CustomDialog.DialogOnItemClickListener() {
                @Override
                public void leftClick() {
                    onSwitchCity(cityName, entity);
                }

                @Override
                public void rightClick() {
                    onSwitchCity(cityName, entity);
                }
            });
            builder.create().show();
        }
    }

    /**
     * Unlike the location prompt, this stores the given config bean as home info and uses the city
     * record's own coordinates, and it does not update the statistics city code.
     */
    private void onSwitchCity(String cityName, HomePageModelResult.CityConfigInfoBean entity) {
        CitySelectionRecord selectCity = getSelectCity(cityName);
        if (selectCity != null) {
            AppSettingUtil.setCity(getContext(), cityName);
            AppSettingUtil.setCityNo(getContext(), selectCity.getCode());
            SyncCityInfoUtil.getCityInfo(selectCity.getCode());
            SyncCityInfoUtil.getSubwayInfo(selectCity.getCode());
            CommonUtils.syncFilterData(getContext());
            AppSettingUtil.setHomeInfo(getContext(), entity);
            // When no record matches, nothing is stored but the label and forced refresh below
            // still run.
            AppSettingUtil.setCityLatLng(getContext(), selectCity.getLat(), selectCity.getLng());
        }
        ((TextView) flHomeSearch.findViewById(R.id.tv_home_city_name)).setText(AppSettingUtil.getCity(getActivity()));
        refreshNewData(true);
    }

    /**
     * Returns the first local record whose name starts with cityName, else the first server city
     * whose name contains it, else null. For example a location name with its trailing character
     * stripped still matches a stored name that starts with it.
     */
    private CitySelectionRecord getSelectCity(String cityName) {
        CitySelectionRecord selectCity = null;
        // A LIKE pattern with a trailing % makes this a prefix match on the stored name.
        List<CitySelectionRecord> selectCities = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder().where(CitySelectionRecordDao.Properties.Name.like(cityName + "%")).list();
        if (selectCities != null && selectCities.size() > 0) {
            selectCity = selectCities.get(0);
        } else {
            // Fall back to the open city list loaded from the server
            if (cityDatas != null && cityDatas.size() > 0) {
                for (CitySelectionRecord city : cityDatas) {
                    if (!TextUtils.isEmpty(city.getName())) {
                        if (city.getName().contains(cityName)) {
                            selectCity = city;
                            break;
                        }
                    }
                }
            }
        }
        return selectCity;
    }

    /**
     * Registration and unregistration must be paired; unregistering a receiver that was never
     * registered throws IllegalArgumentException on Android.
     */
    private void registerNetworkChangeReceiver(boolean isregister) {
        if (isregister) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            getContext().registerReceiver(mNetworkConnectChangedReceiver, filter);
        } else {
            getContext().unregisterReceiver(mNetworkConnectChangedReceiver);
        }
    }

    /**
     * Prepares but does not start location; start happens from the order 2 dialog event after a
     * permission check, from refreshLocation or from the city picker's locate callback.
     */
    private void initLocation() {
        isNeedShowCityChangeDialog = true;
        locationService = BaseApplication.getInstance().locationService;
        if (locationService == null) {
            // The application's shared service is reused when present, so stopping and
            // unregistering in stopLocation affects that shared instance.
            locationService = new LocationService(BaseApplication.getInstance());
        }
        locationService.registerListener(mLocationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
    }

    /**
     * Requires onCreate to have run initLocation, since locationService is null before that.
     */
    public void refreshLocation() {
        locationService.start();
    }

    /**
     * Smooth scroll to the first row, for example when the home footer button is tapped in its
     * back-to-top state.
     */
    public void scrollToTop() {
        rvHomeContent.smoothScrollToPosition(0);
    }

    /**
     * Unregisters the listener before stopping so no late result reaches this fragment after its
     * view is gone.
     */
    private void stopLocation() {
        if (locationService != null) {
            locationService.unregisterListener(mLocationListener);
            locationService.stop();
        }
    }

    /**
     * Last located city, kept so the city picker opened later can show it; a failed lookup stores
     * an entry with no code and id -1.
     */
    private LocatedCity locatedCity;
    /**
     * Null until the city picker is first opened; once set, location results skip the switch-city
     * prompt and report to the picker instead.
     */
    private CityPicker mCityPicker;
    private FrameLayout mLyMagicIndicator;
    /**
     * Adapter position of the guess-you-like header when it was last the first visible row;
     * indicator clicks scroll back to it.
     */
    private int likeTypePosition;

    /**
     * Inflates the layout without a parent, assigns the views used elsewhere and sets up the
     * sticky indicator whose navigator reads titles.
     */
    private void drawHomeLayout() {
        rootView = (RelativeLayout) View.inflate(getContext(), R.layout.fragment_home, null);
        flHomeSearch = rootView.findViewById(R.id.ly_home_title);
        marqueeView = rootView.findViewById(R.id.home_marqueeView);
        rvHomeContent = rootView.findViewById(R.id.rv_home);
        mLyHomeSearchTitleShadow = rootView.findViewById(R.id.ly_home_search_title_shadow);
        mLyHomeSearchTitle = rootView.findViewById(R.id.ly_home_search_title);
        ivHongBao = rootView.findViewById(R.id.iv_hongbao);
        if (mMyAnimationDrawable != null)
            mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.hong_bao_anim, ivHongBao, null, null);
        ivHongBao.setOnClickListener(this);
        // Draws a soft shadow behind the search title; the shadow view is hidden by the scroll
        // listener once the first row is no longer fully visible.
        CommonUtils.setShadowDrawable(mLyHomeSearchTitleShadow, 5, "#0F000000", 5, 0, 0);
        mTvMap = rootView.findViewById(R.id.tv_map);
        mLyUserLogin = rootView.findViewById(R.id.ly_user_login);
        mIvUserClose = rootView.findViewById(R.id.iv_user_close);
        mTvUserLogin = rootView.findViewById(R.id.tv_user_login);
        mTvUserTip = rootView.findViewById(R.id.tv_login_tip);
        // The tip text includes the current month number from TimeUtil.getMonth, formatted with a
        // Chinese locale.
        mTvUserTip.setText(String.format(Locale.CHINESE, "%d月特惠，定制化置业服务", TimeUtil.getMonth()));
        mMagicIndicator = rootView.findViewById(R.id.home_like_houseIndicator);
        mLyMagicIndicator = rootView.findViewById(R.id.ly_home_like_houseIndicator);
        commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Reads titles live, so the tab count follows the latest guess-you-like flags
                // after notifyDataSetChanged.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#666666"));
                simplePagerTitleView.setPadding(DimensionUtil.dpToPx(10), 0, DimensionUtil.dpToPx(10), 0);
                simplePagerTitleView.setSelectedColor(Color.parseColor("#000000"));
                simplePagerTitleView.setNormalSize(15);
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap selects the tab and moves the indicator, mirrors the choice on the
                        // in-list type tabs, scrolls back to the guess-you-like header and
                        // requests that type's list.
                        DSAgent.onClickView(v);
                        mMagicIndicator.onPageSelected(index);
                        commonNavigator.getPagerIndicator().onPageScrolled(index, 0, 0);
                        mGuessYouLikeTypeViewBinder.refeshMagicIndicatorByPosition(index);
                        layoutManager.scrollToPosition(likeTypePosition);
                        // The title decides the type: the second-hand title asks for ESF, the
                        // rental title for ZF and any other title for YSL.
                        if (titles.get(index).equals("二手房")) {
                            DSAgent.onEvent("AHomePage007", "");
                            mPresenter.getGuessLike(HouseSourceType.ESF);
                        } else if (titles.get(index).equals("租房")) {
                            DSAgent.onEvent("AHomePage008", "");
                            mPresenter.getGuessLike(HouseSourceType.ZF);
                        } else {
                            DSAgent.onEvent("A40122368", "");
                            mPresenter.getGuessLike(HouseSourceType.YSL);
                        }
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Bitmap indicator drawn under the selected title; mode 2 and the bitmap come from
                // the indicator library's own settings.
                BitmapPagerIndicator bitmapPagerIndicator = new BitmapPagerIndicator(context);
                bitmapPagerIndicator.setMode(2);
                bitmapPagerIndicator.setLineBitmap(R.mipmap.icon_search_rank_indicator);
                return bitmapPagerIndicator;
            }
        });
        mMagicIndicator.setNavigator(commonNavigator);
    }

    /**
     * Sets up the list, the title bar clicks, the login banner state and the marquee;
     * drawHomeLayout must have run first.
     */
    private void initView() {
        ((TextView) flHomeSearch.findViewById(R.id.tv_home_city_name)).setText(AppSettingUtil.getCity(getActivity()));
        sharedPool = new RecyclerView.RecycledViewPool();
        // Creates mListAdapter with every binder, which must exist before setAdapter below.
        registerViewHolder();
        rvHomeContent.setNestedScrollingEnabled(false);
        // Fixed size lets row changes skip resizing the RecyclerView itself; the large view cache
        // keeps up to 300 off-screen rows bound instead of rebinding them.
        rvHomeContent.setHasFixedSize(true);
        rvHomeContent.setItemViewCacheSize(300);
        rvHomeContent.setDrawingCacheEnabled(true);
        rvHomeContent.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Returning 5200 pixels of extra layout space lays out rows well beyond the screen in
        // advance, together with the prefetch of 20 items.
        layoutManager = new LinearLayoutManager(getContext()) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 5200;
            }
        };
        layoutManager.setInitialPrefetchItemCount(20);
        rvHomeContent.setLayoutManager(layoutManager);
        rvHomeContent.setAdapter(mListAdapter);
        rvHomeContent.setRecycledViewPool(sharedPool);
        // Pauses image loading while scrolling and, on every scroll, updates the title style, the
        // sticky indicator, the footer button and exposure reports.
        rvHomeContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // Scroll events can arrive while the activity is closing, when Glide.with
                    // would fail, so those are ignored; any remaining exception is swallowed.
                    if (getActivity() == null || getActivity().isFinishing() || getActivity().isDestroyed() ||
                            isDetached()) {
                        return;
                    }
                    // Load images only while the list is idle
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        Glide.with(getContext()).resumeRequests();
                    } else {
                        Glide.with(getContext()).pauseRequests();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The search title uses its plain background and shadow only while row 0 is fully
                // visible.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mLyHomeSearchTitle.setBackgroundResource(R.drawable.bg_home_search);
                    mLyHomeSearchTitleShadow.setVisibility(View.VISIBLE);
                } else {
                    mLyHomeSearchTitle.setBackgroundResource(R.drawable.bg_home_search_gray);
                    mLyHomeSearchTitleShadow.setVisibility(View.GONE);
                }
                // The first visible row decides the sticky state; position -1 means no row is laid
                // out, and then nothing changes.
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstVisibleItemPosition >= 0) {
                    Object itemEntity = mListAdapter.getItemEntity(firstVisibleItemPosition);
                    if (itemEntity instanceof HomeModuleGuessYouLikeEntity) {
                        likeTypePosition = firstVisibleItemPosition;
                    }
                    // Show the sticky type indicator once the guess-you-like section reaches the top
                    if (itemEntity instanceof HomeModuleGuessYouLikeEntity || itemEntity instanceof HomeModuleEsfEntity ||
                            itemEntity instanceof HomeModuleXfEntity || itemEntity instanceof HomeModuleZfEntity ||
                            itemEntity instanceof HomeModuleHouseMoreEntity) {
                        if (mLyMagicIndicator.getVisibility() != View.VISIBLE) {
                            mLyMagicIndicator.setVisibility(View.VISIBLE);
                        }
                        // The footer button is changed only while this tab is shown, and its tag
                        // records the state for onHiddenChanged.
                        if (!isHidden()) {
                            ((MainActivity) getActivity()).getMainFootBtnViewHome().setBtnLottieAnim("maintab11.json", true, true);
                            ((MainActivity) getActivity()).getMainFootBtnViewHome().setTag("toTop");
                        }
                    } else {
                        if (mLyMagicIndicator.getVisibility() == View.VISIBLE) {
                            mLyMagicIndicator.setVisibility(View.GONE);
                        }
                        if (!isHidden()) {
                            ((MainActivity) getActivity()).getMainFootBtnViewHome().setBtnLottieAnim("maintab1.json", false, true);
                            ((MainActivity) getActivity()).getMainFootBtnViewHome().setTag("defalut");
                        }
                    }
                }
                // The last visible row is reported as seen; house rows go to the exposure helper
                // and the ranking row checks its own exposure.
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastVisibleItemPosition >= 0) {
                    Object itemEntity = mListAdapter.getItemEntity(lastVisibleItemPosition);
                    if (itemEntity instanceof HomeModuleEsfEntity) {
                        HomeRecyleViewBaoGuangUtil.browseEsf((HomeModuleEsfEntity) itemEntity);
                    } else if (itemEntity instanceof HomeModuleXfEntity) {
                        HomeRecyleViewBaoGuangUtil.browseXf((HomeModuleXfEntity) itemEntity);
                    } else if (itemEntity instanceof HomeModuleZfEntity) {
                        HomeRecyleViewBaoGuangUtil.browseZf((HomeModuleZfEntity) itemEntity);
                    } else if (itemEntity instanceof HomeTopJingXuanEntity) {
                        if (mHomeJingXuanBangDanViewBinder != null)
                            mHomeJingXuanBangDanViewBinder.checkBaoGuang();
                    }
                }
            }
        });
        rvHomeContent.setFocusable(false);
        // Zero durations and no change animations make notifyItemChanged swap rows in place
        // without a cross-fade.
        rvHomeContent.getItemAnimator().setAddDuration(0);
        rvHomeContent.getItemAnimator().setChangeDuration(0);
        rvHomeContent.getItemAnimator().setMoveDuration(0);
        rvHomeContent.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) rvHomeContent.getItemAnimator()).setSupportsChangeAnimations(false);
        flHomeSearch.findViewById(R.id.ll_home_city_select).setOnClickListener(this);
        flHomeSearch.findViewById(R.id.ll_home_search).setOnClickListener(this);
        mTvMap.setOnClickListener(this);
        mIvUserClose.setOnClickListener(this);
        mTvUserLogin.setOnClickListener(this);
        mLyUserLogin.setOnClickListener(this);
        // The first banner state comes from the login state alone; later changes follow login,
        // logout and the close button.
        if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
            mLyUserLogin.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) ivHongBao.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
            if (homeMoreViewBinder != null) {
                homeMoreViewBinder.notifyHeightChanged(false);
            }
        } else {
            mLyUserLogin.setVisibility(View.VISIBLE);
            ((RelativeLayout.LayoutParams) ivHongBao.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 80);
            if (homeMoreViewBinder != null) {
                homeMoreViewBinder.notifyHeightChanged(true);
            }
        }
        // Placeholder hint shown until getXqBySearchTab returns; its id 0 marks it as not linked
        // to a community, so search passes no community id for it.
        final List<HomeSearchXQResult.HomeSearchXQBean> initData = new ArrayList<>();
        HomeSearchXQResult.HomeSearchXQBean homeSearchXQBean = new HomeSearchXQResult.HomeSearchXQBean();
        homeSearchXQBean.houseType = 1;
        homeSearchXQBean.name = "请输入小区或地址";
        homeSearchXQBean.id = 0;
        initData.add(homeSearchXQBean);
        // Inflates one hint view per position and reports each bean once, using the bean's
        // isBrowse flag; a new list holds new beans, so they are reported again.
        marqueeView.setOnGetViewListener(new MarqueeView.OnGetViewListener() {
            @Override
            public View getView(int position) {
                View view = null;
                try {
                    if (getActivity() != null) {
                        view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_marquee_search, null);
                        ((TextView) view.findViewById(R.id.home_txt_search)).setText(((HomeSearchXQResult.HomeSearchXQBean) marqueeView.getMessages().get(position)).name);
                    } else {
                        view = LayoutInflater.from(marqueeView.getContext()).inflate(R.layout.item_home_marquee_search, null);
                        ((TextView) view.findViewById(R.id.home_txt_search)).setText(((HomeSearchXQResult.HomeSearchXQBean) marqueeView.getMessages().get(position)).name);
                    }
                    // Report each suggested keyword only once
                    if (!((HomeSearchXQResult.HomeSearchXQBean) marqueeView.getMessages().get(position)).isBrowse) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("type", String.valueOf(((HomeSearchXQResult.HomeSearchXQBean) marqueeView.getMessages().get(position)).houseType));
                        params.put("searchKey", ((HomeSearchXQResult.HomeSearchXQBean) marqueeView.getMessages().get(position)).name);
                        StatisticUtil.onSpecialEvent("A90961920", params);
                        ((HomeSearchXQResult.HomeSearchXQBean) marqueeView.getMessages().get(position)).isBrowse = true;
                    }
                } catch (Exception e) {
                }
                return view;
            }
        });
        // Starts with the single placeholder, so flipping does not begin until real hints arrive.
        marqueeView.startWithList(initData, R.anim.anim_bottom_in, R.anim.anim_top_out);
    }

    /**
     * Cached home data comes from the in-memory cache first and otherwise from MMKV, which can be
     * null; the presenter is called with it in both cases, then loads cached guess-you-like rows.
     */
    private void loadCacheData() {
        NewHomeInfoEntity cacheBasic = (NewHomeInfoEntity) MemoryCacheUtil.getInstance().get("homeEntity");
        if (cacheBasic != null) {
            mPresenter.loadLocalDataQuick(cacheBasic);
        } else {
            cacheBasic = MMKVUtil.decodeHomeBasic();
            mPresenter.loadLocalDataQuick(cacheBasic);
        }
        mPresenter.loadLocalGuessLike();
    }

    /**
     * Creates the adapter over mList and registers one binder per entity class; rows whose class
     * has no binder here cannot be shown.
     */
    private void registerViewHolder() {
        mListAdapter = new CommonListAdapter(getContext(), mList);
        mListAdapter.register(HomeModuleMenuEntity.class, new HomeMenuViewBinder(new HomeMenuViewBinder.OnButtonClickListener() {

            @Override
            public void setOnButtonClickListener(ButtonsEntity buttonsEntity, View view) {
                menuButtonClick(buttonsEntity);
            }
        }));
        mListAdapter.register(HomeTopEnterTypeEntity.class, new HomeTopEnterViewBinder(getActivity(), new HomeTopEnterViewBinder.OnTypeClickListener() {

            // Reports the tap with user id and city code, then hands off to BwzfRemoteUtil with
            // mode 3.
            @Override
            public void onZhaofangClick() {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(UserInfoUtil.getId(getContext())));
                params.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A45181696", params);
                BwzfRemoteUtil.getBwzfFromRemote(getActivity(), 3);
            }

            // loginType is set even when already logged in; it only matters when the login screen
            // is opened.
            @Override
            public void onAddHouseClick() {
                loginType = LOGIN_TYPE_ADD_HOUSE;
                if (UserInfoUtil.isLogin(getActivity())) {
                    IntentUtil.gotoActivity(getActivity(), OwenerAddHouseActivity.class);
                } else {
                    LoginResultManager.getInstance().goToHalfLogin(NewHomeFragment.this, getActivity(), "", "");
                }
            }

            // A logged-in user goes straight to the entrust screen with the tapped house;
            // otherwise the house is stashed so onLoginSuccess can send the same extras after
            // login.
            @Override
            public void onWeituoClick(MyAddHouseEntity data) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(UserInfoUtil.getId(getContext())));
                params.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A89268736", params);
                if (UserInfoUtil.isLogin(getActivity())) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    bundle.putParcelable("houseInfo", data);
                    IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, bundle);
                } else {
                    loginType = LOGIN_TYPE_ADD_HOUSE_RELEASE;
                    mMyAddHouseEntity = data;
                    LoginResultManager.getInstance().goToHalfLogin(NewHomeFragment.this, getActivity(), "", "");
                }
            }
        }, mMyAnimationDrawable));
        final HomeLeLeQuanViewBinder homeLeLeQuanViewBinder = new HomeLeLeQuanViewBinder(getActivity(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the coupon list cached in MMKV, not mList, so the binder's
                // positions must follow that cached order; an empty or missing cache ignores the
                // tap.
                if (position >= 0) {
                    List<HomeLeLeQuanEntity> homeLeLeQuanEntities = MMKVUtil.decodeHomeLeLeQuan();
                    if (homeLeLeQuanEntities == null || homeLeLeQuanEntities.size() <= 0) {
                        return;
                    }
                    HomeLeLeQuanEntity info = homeLeLeQuanEntities.get(position);
                    if (info != null) {
                        if (UserInfoUtil.isLogin(getActivity())) {
                            // For a logged-in user only unclaimed coupons (status 0) act; claimed
                            // ones only report the statistic below.
                            if (info.status == 0) {
                                // Ticket type 1 is claimed on the spot and its credited value
                                // shown in a dialog; failures show the server message or a timeout
                                // toast.
                                if (info.ticketType == 1) {
                                    CommonUtils.registerGetLeLeQuan(new CommonUtils.OnRequestCallBack() {
                                        @Override
                                        public void onResult(String json) {
                                            if (getActivity() == null || getActivity().isFinishing()) {
                                                return;
                                            }
                                            if (TextUtil.isValidate(json)) {
                                                Result r = JSON.parseObject(json, Result.class);
                                                if (r != null && r.success) {
                                                    int value = 0;
                                                    if (r.data != null) {
                                                        value = r.data.getInteger("value");
                                                    }
                                                    showLeLeJuanDzDialog(value);
                                                } else {
                                                    String msg = "领取超时，请重新领取";
                                                    if (r != null && TextUtil.isValidate(r.errorMsg)) {
                                                        msg = r.errorMsg;
                                                    }
                                                    CommonUtils.toastWithIcon(getActivity(), msg, R.mipmap.icon_toast_gl);
                                                }
                                            } else {
                                                CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                                            }
                                        }

                                        @Override
                                        public void onError(Call call, Exception ke) {
                                            if (getActivity() == null || getActivity().isFinishing()) {
                                                return;
                                            }
                                            CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                                        }
                                    });
                                } else if (info.ticketType == 2) {
                                    Bundle bundle = new Bundle();
                                    HelpMeFindHouseRemoteEntity entity = new HelpMeFindHouseRemoteEntity();
                                    entity.setType("1");
                                    bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(entity, 2));
                                    bundle.putString("title", "帮我找房");
                                    bundle.putString("submitSource", "toResult");
                                    CommonH5Activity.start(getActivity(), bundle, false);
                                } else if (info.ticketType == 3) {
                                    Bundle bundle = new Bundle();
                                    HelpMeFindHouseRemoteEntity entity = new HelpMeFindHouseRemoteEntity();
                                    entity.setType("2");
                                    bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(entity, 2));
                                    bundle.putString("title", "帮我找房");
                                    bundle.putString("submitSource", "toResult");
                                    CommonH5Activity.start(getActivity(), bundle, false);
                                } else if (info.ticketType == 11) {
                                    String url = Api.WAPS_HOST + "/front-wap/coupon/invite";
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("title", "");
                                    bundle.putBoolean("showShare", true);
                                    CommonH5Activity.start(getActivity(), bundle, true);
                                } else {
                                    String url = String.format(Api.WAPS_HOST + "/front-wap/coupon/taskCenter?ticketType=%s&cityCode=%s",
                                            "" + info.ticketType, AppSettingUtil.getCityNo(getActivity()));
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", url);
                                    bundle.putString("title", "");
                                    bundle.putBoolean("showShare", true);
                                    CommonH5Activity.start(getActivity(), bundle, true);
                                }
                            }
                        } else {
                            // Remember which coupon was tapped so it can be handled after login
                            if (info.ticketType == 1) {
                                loginType = LOGIN_TYPE_LELE_REGISTER;
                            } else if (info.ticketType == 2) {
                                loginType = LOGIN_TYPE_LELE_ESF;
                            } else if (info.ticketType == 3) {
                                loginType = LOGIN_TYPE_LELE_ZF;
                            } else if (info.ticketType == 4) {
                                loginType = LOGIN_TYPE_LELE_TASK1;
                            } else if (info.ticketType == 5) {
                                loginType = LOGIN_TYPE_LELE_TASK2;
                            } else if (info.ticketType == 6) {
                                loginType = LOGIN_TYPE_LELE_TASK3;
                            } else if (info.ticketType == 7) {
                                loginType = LOGIN_TYPE_LELE_TASK4;
                            } else if (info.ticketType == 11) {
                                String url = Api.WAPS_HOST + "/front-wap/coupon/invite";
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("title", "");
                                bundle.putBoolean("showShare", true);
                                CommonH5Activity.start(getActivity(), bundle, true);
                                return;
                            }
                            // Types without a mapping keep the previous loginType, so after login
                            // that earlier action runs.
                            LoginResultManager.getInstance().goToHalfLogin(NewHomeFragment.this, getActivity(), "", "");
                        }
                        // Types 1 to 7 each report their own event; types 11 and above report
                        // nothing, and the logged-out type 11 path returns before reaching here.
                        if (info.ticketType == 1) {
                            StatisticUtil.onSpecialEvent("A77491456");
                        } else if (info.ticketType == 2) {
                            StatisticUtil.onSpecialEvent("A30596864");
                        } else if (info.ticketType == 3) {
                            StatisticUtil.onSpecialEvent("A10708224");
                        } else if (info.ticketType == 4) {
                            StatisticUtil.onSpecialEvent("A17495040");
                        } else if (info.ticketType == 5) {
                            StatisticUtil.onSpecialEvent("A19467776");
                        } else if (info.ticketType == 6) {
                            StatisticUtil.onSpecialEvent("A50721280");
                        } else if (info.ticketType == 7) {
                            StatisticUtil.onSpecialEvent("A25207552");
                        }
                    }
                }
            }

            @Override
            public void onViewClick(View view) {
                // The header link opens the task center with an empty ticket type, giving
                // ...taskCenter?ticketType=&cityCode=C.
                String url = String.format(Api.WAPS_HOST + "/front-wap/coupon/taskCenter?ticketType=%s&cityCode=%s",
                        "", AppSettingUtil.getCityNo(getActivity()));
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(getActivity(), bundle, true);
            }
        });
        mListAdapter.register(HomeTopLeLeQuanEntity.class, homeLeLeQuanViewBinder);
        mHomeJingXuanBangDanViewBinder = new HomeJingXuanBangDanViewBinder(getActivity());
        mListAdapter.register(HomeTopJingXuanEntity.class, mHomeJingXuanBangDanViewBinder);
        mHomeHousePriceViewBinder = new HomeHousePriceViewBinder(getActivity(), new HomeHousePriceViewBinder.OnPriceMroeClickListener() {

            @Override
            public void onMoreClick() {
                DSAgent.onEvent("AHomePage006", "");
                Bundle bundle = new Bundle();
                // para2String with type 1 gives the price page, for example /wap/cfj/index/C/1/0
                // under the web host for city C.
                bundle.putString("url", para2String(AppSettingUtil.getCityNo(getActivity()), 1));
                bundle.putString("title", "小区房价行情");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(getActivity(), bundle, true);
            }
        });
        mListAdapter.register(HomeModuleHousePriceEntity.class, mHomeHousePriceViewBinder);
        // Banners flagged isQRQM open a topic page; others open a mini program when toMini is set,
        // else an H5 link when one is set; an empty link does nothing, but the click is still
        // reported.
        mTopBannerViewBinder = new TopBannerViewBinder(new TopBannerViewBinder.OnClickListener() {
            @Override
            public void setOnClickListener(View v, int position, HomeBannerEntity entity) {
                if (entity == null) {
                    return;
                }
                if (entity.isQRQM) {
                    ASY0002 homeEvent = new ASY0002();
                    homeEvent.id = entity.id + "";
                    if (entity.type == HouseSourceType.ZF.getValue()) {
                        homeEvent.houseType = "租房";
                    } else if (entity.type == HouseSourceType.ESF.getValue()) {
                        homeEvent.houseType = "二手房";
                    }
                    StatisticUtil.onSpecialEvent("ASY0002", JSON.toJSONString(homeEvent));
                    // With id 12, label L, city C and ssid S this builds the web host plus
                    // /wap/topic/detail/12/L/C?uuid=S.
                    String url = String.format("%1$s%2$s/%3$s/%4$s?uuid=%5$s", Api.WAPS_HOST + "/wap/topic/detail/",
                            String.valueOf(entity.id), entity.label,
                            AppSettingUtil.getCityNo(getContext()), DSAgent.getCommonHeaders().get("ssid"));
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    bundle.putString("title", entity.title);
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getContext(), bundle, true);
                } else {
                    if (!TextUtils.isEmpty(entity.toMini)) {
                        // The release flag tells the mini-program launcher whether to open the
                        // release build or another one.
                        if (CommonUtils.isOnLineRelease()) {
                            CommonUtils.gotoWXMiniProgram(entity.toMini, true);
                        } else {
                            CommonUtils.gotoWXMiniProgram(entity.toMini, false);
                        }
                    } else {
                        if (!TextUtils.isEmpty(entity.link)) {
                            Bundle bundle = new Bundle();
                            bundle.putString("url", entity.link);
                            bundle.putString("title", entity.name);
                            CommonH5Activity.start(getContext(), bundle, true);
                        }
                    }
                    ASY0002 homeEvent = new ASY0002();
                    homeEvent.id = entity.id + "";
                    StatisticUtil.onSpecialEvent("ASY0002", JSON.toJSONString(homeEvent));
                }
            }
        });
        mListAdapter.register(HomeModuleTopBannerEntity.class, mTopBannerViewBinder);
        // Keeps the sticky indicator in step with the in-list tabs by selecting the title that
        // matches the tapped type, then requests that type's list; a type without a title leaves
        // the indicator as it is.
        mGuessYouLikeTypeViewBinder = new GuessYouLikeTypeViewBinder(new GuessYouLikeTypeViewBinder.OnTypeClickListener() {
            @Override
            public void setOnTypeClickListener(View view, HouseSourceType type) {
                switch (type) {
                    case ESF:
                        DSAgent.onEvent("AHomePage007", "");
                        if (titles.size() > 0) {
                            for (int i = 0; i < titles.size(); i++) {
                                if (titles.get(i).equals("二手房")) {
                                    mMagicIndicator.onPageSelected(i);
                                    commonNavigator.getPagerIndicator().onPageScrolled(i, 0, 0);
                                    break;
                                }
                            }
                        }
                        break;
                    case ZF:
                        DSAgent.onEvent("AHomePage008", "");
                        if (titles.size() > 0) {
                            for (int i = 0; i < titles.size(); i++) {
                                if (titles.get(i).equals("租房")) {
                                    mMagicIndicator.onPageSelected(i);
                                    commonNavigator.getPagerIndicator().onPageScrolled(i, 0, 0);
                                    break;
                                }
                            }
                        }
                        break;
                    case YSL:
                        DSAgent.onEvent("A40122368", "");
                        if (titles.size() > 0) {
                            for (int i = 0; i < titles.size(); i++) {
                                if (titles.get(i).equals("新房")) {
                                    mMagicIndicator.onPageSelected(i);
                                    commonNavigator.getPagerIndicator().onPageScrolled(i, 0, 0);
                                    break;
                                }
                            }
                        }
                        break;
                }
                mPresenter.getGuessLike(type);
            }
        }, getActivity());
        mListAdapter.register(HomeModuleGuessYouLikeEntity.class, mGuessYouLikeTypeViewBinder);
        // The click position is an adapter position, so it indexes mList; rows of other classes at
        // that position are ignored.
        HomeESFListViewHolderBinder homeESFListViewHolderBinder = new HomeESFListViewHolderBinder(getActivity(), new OnItemClickListener() {

            @Override
            public void onViewClick(View view) {
            }

            @Override
            public void onItemClick(View view, int position) {
                try {
                    // A stale position past the end is ignored; any exception while building the
                    // extras is swallowed and nothing opens.
                    if (position < mList.size()) {
                        HomeBaseEntity entity = mList.get(position);
                        if (entity instanceof HomeModuleEsfEntity) {
                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", String.valueOf(((HomeModuleEsfEntity) entity).esf.houseId));
                            bundle.putString("houseType", String.valueOf(2));
                            bundle.putString("imageUrl", ((HomeModuleEsfEntity) entity).esf.imageUrl);
                            bundle.putString("collectioned", ((HomeModuleEsfEntity) entity).esf.collected ? "1" : "0");
                            // The position extra is the adapter position minus one.
                            bundle.putString("position", String.valueOf(position - 1));
                            bundle.putParcelable("AndroidHouse", ((HomeModuleEsfEntity) entity).esf);
                            ArouteGoActivityUtil.goToActivity("/house/esfDetail", bundle);
                            ASY0001 esfEvent = new ASY0001();
                            esfEvent.fhId = String.valueOf(((HomeModuleEsfEntity) entity).esf.houseId);
                            esfEvent.houseType = "2";
                            esfEvent.positionId = String.valueOf(((HomeModuleEsfEntity) entity).position);
                            esfEvent.cityCode = ((HomeModuleEsfEntity) entity).esf.cityCode;
                            esfEvent.sign = ((HomeModuleEsfEntity) entity).esf.sign;
                            esfEvent.recommendScore = ((HomeModuleEsfEntity) entity).esf.recommendScore > 0d ? ((HomeModuleEsfEntity) entity).esf.recommendScore + "" : "";
                            esfEvent.uniqueKey = ((HomeModuleEsfEntity) entity).esf.uniqueKey;
                            esfEvent.recommendReasons = ((HomeModuleEsfEntity) entity).esf.recommendReasons;
                            StatisticUtil.onSpecialEvent("ASY0001", JSON.toJSONString(esfEvent));
                            // The viewed house is recorded with type 2 for ESF; the ZF handler
                            // below records type 1.
                            SeeHouseRecordUtils.saveSeeHouseRecord(getActivity(), new SeeHouseRecord(Long.valueOf(((HomeModuleEsfEntity) entity).esf.houseId), System.currentTimeMillis(), JSON.toJSONString(((HomeModuleEsfEntity) entity).esf), 2));
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, 6);
        homeESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        // The ESF binder's extra label is switched by the cached findhouse_yijia flag, on only for
        // "1"; without the key the binder keeps its own default.
        NewHomeInfoEntity cacheBasic = MMKVUtil.decodeHomeBasic();
        if (cacheBasic != null && cacheBasic.getEsfListSwitchs() != null) {
            Map<String, String> esfListSwitchs = cacheBasic.getEsfListSwitchs();
            if (esfListSwitchs.containsKey("findhouse_yijia")) {
                homeESFListViewHolderBinder.setShowYiJia("1".equals(esfListSwitchs.get("findhouse_yijia")));
            }
        }
        mListAdapter.register(HomeModuleEsfEntity.class, homeESFListViewHolderBinder);
        // Same flow as the ESF handler for rental rows, with house type 1 and the rental detail
        // route.
        HomeZfListViewHolderBinder homeZfListViewHolderBinder = new HomeZfListViewHolderBinder(getContext(), new OnItemClickListener() {
            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (position < mList.size()) {
                        HomeBaseEntity entity = mList.get(position);
                        if (entity instanceof HomeModuleZfEntity) {
                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", String.valueOf(((HomeModuleZfEntity) entity).zf.houseId));
                            bundle.putString("houseType", String.valueOf(1));
                            bundle.putParcelable("zfHouseEntity", ((HomeModuleZfEntity) entity).zf);
                            ArouteGoActivityUtil.goToActivity("/house/zfDetail", bundle);
                            ASY0001 zfEvent = new ASY0001();
                            zfEvent.fhId = String.valueOf(((HomeModuleZfEntity) entity).zf.houseId);
                            zfEvent.houseType = "1";
                            zfEvent.positionId = String.valueOf(((HomeModuleZfEntity) entity).position);
                            zfEvent.cityCode = ((HomeModuleZfEntity) entity).zf.cityCode;
                            zfEvent.sign = ((HomeModuleZfEntity) entity).zf.sign;
                            zfEvent.recommendScore = ((HomeModuleZfEntity) entity).zf.recommendScore > 0d ? ((HomeModuleZfEntity) entity).zf.recommendScore + "" : "";
                            zfEvent.uniqueKey = ((HomeModuleZfEntity) entity).zf.uniqueKey;
                            zfEvent.recommendReasons = ((HomeModuleZfEntity) entity).zf.recommendReasons;
                            StatisticUtil.onSpecialEvent("ASY0001", JSON.toJSONString(zfEvent));
                            SeeHouseRecordUtils.saveSeeHouseRecord(getActivity(), new SeeHouseRecord(Long.valueOf(((HomeModuleZfEntity) entity).zf.houseId), System.currentTimeMillis(), JSON.toJSONString(((HomeModuleZfEntity) entity).zf), 1));
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        homeZfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        mListAdapter.register(HomeModuleZfEntity.class, homeZfListViewHolderBinder);
        // New-house rows report their city, id and position before opening the detail screen with
        // house type 3.
        XFHomeViewBinder mXfHomeViewBinder = new XFHomeViewBinder(getContext(), new OnItemClickListener() {
            @Override
            public void onViewClick(View view) {
            }

            @Override
            public void onItemClick(View view, int position) {
                try {
                    if (position < mList.size()) {
                        HomeBaseEntity entity = mList.get(position);
                        if (entity instanceof HomeModuleXfEntity) {
                            HashMap<String, String> param = new HashMap<>();
                            param.put("cityCode", ((HomeModuleXfEntity) entity).xf.cityCode);
                            param.put("xinfangId", String.valueOf(((HomeModuleXfEntity) entity).xf.id));
                            param.put("positionId", String.valueOf(((HomeModuleXfEntity) entity).position));
                            param.put("houseType", "3");
                            StatisticUtil.onSpecialEvent("A02493184", param);
                            Bundle bundle = new Bundle();
                            bundle.putString("houseId", String.valueOf(((HomeModuleXfEntity) entity).xf.id));
                            bundle.putString("houseType", "3");
                            IntentUtil.gotoActivity(getActivity(), XFHouseDetailsActivity.class, bundle);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        mXfHomeViewBinder.setMyAnimationDrawable(mMyAnimationDrawable);
        mListAdapter.register(HomeModuleXfEntity.class, mXfHomeViewBinder);
        // The more row opens the list screen for the type the presenter is showing; a type outside
        // the three cases does nothing.
        homeMoreViewBinder = new MoreViewBinder(new MoreViewBinder.MoreClickListener() {
            @Override
            public void setOnClick() {
                DSAgent.onEvent("AHomePage009", "");
                HouseSourceType currentHouseType = mPresenter.getCurrentHouseType();
                switch (currentHouseType) {
                    case ESF:
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isEsfListTo", true);
                        IntentUtil.gotoActivity(getActivity(), ConfigEsfListActivity.class, bundle);
                        break;
                    case ZF:
                        Bundle bundleZf = new Bundle();
                        bundleZf.putBoolean("isZfListTo", true);
                        IntentUtil.gotoActivity(getActivity(), ZFConfigListActivity.class, bundleZf);
                        break;
                    case YSL:
                        Bundle bundleXf = new Bundle();
                        bundleXf.putBoolean("isXfListTo", true);
                        IntentUtil.gotoActivity(getActivity(), XFConfigListActivity.class, bundleXf);
                        break;
                }
            }
        });
        mListAdapter.register(HomeModuleHouseMoreEntity.class, homeMoreViewBinder);
    }


    /**
     * Routes a menu button by its server type after a fast-click guard and a statistics event;
     * unlisted types do nothing.
     */
    private void menuButtonClick(ButtonsEntity buttonsEntity) {
        // Repeated taps within the helper's interval are dropped, so one tap opens one screen.
        if (NoFastClickUtils.isFastClick()) {
            return;
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("iconName", buttonsEntity.getName());
        StatisticUtil.onSpecialEvent("AHomePage004", param);
        switch (buttonsEntity.getType()) {
            case 1:
                Bundle bundle = new Bundle();
                bundle.putBoolean("isEsfListTo", true);
                IntentUtil.gotoActivity(getActivity(), ConfigEsfListActivity.class, bundle);
                break;
            case 2:
                Bundle bundleXf = new Bundle();
                bundleXf.putBoolean("isXfListTo", true);
                IntentUtil.gotoActivity(getActivity(), XFConfigListActivity.class, bundleXf);
                break;
            case 3:
                Bundle bundleZf = new Bundle();
                bundleZf.putBoolean("isZfListTo", true);
                IntentUtil.gotoActivity(getActivity(), ZFConfigListActivity.class, bundleZf);
                break;
            case 4:
                ArouteGoActivityUtil.getPostcard("/map/maphouse").navigation(getActivity());
                break;
            case 5:
                // Entrust and house-manage entries require login; without it the matching
                // LOGIN_TYPE value is stored and onLoginSuccess opens the same screen after login.
                if (UserInfoUtil.isLogin(getActivity())) {
                    Bundle releaseBundle = new Bundle();
                    releaseBundle.putInt("type", 2);
                    IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, releaseBundle);
                } else {
                    loginType = LOGIN_TYPE_ENTRUST_SELL;
                    LoginResultManager.getInstance().goToHalfLogin(NewHomeFragment.this, getActivity(), "", "");
                }
                break;
            case 6:
                if (UserInfoUtil.isLogin(getActivity())) {
                    Bundle rentBundle = new Bundle();
                    rentBundle.putInt("type", 1);
                    IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class, rentBundle);
                } else {
                    loginType = LOGIN_TYPE_ENTRUST_RENT;
                    LoginResultManager.getInstance().goToHalfLogin(NewHomeFragment.this, getActivity(), "", "");
                }
                break;
            case 7:
                if (UserInfoUtil.isLogin(getActivity())) {
                    Bundle mineBundle = new Bundle();
                    mineBundle.putInt("index", 1);
                    IntentUtil.gotoActivity(getActivity(), MyEntrustRelativeActivity.class, mineBundle);
                } else {
                    loginType = LOGIN_TYPE_HOUSE_MANAGE;
                    LoginResultManager.getInstance().goToHalfLogin(NewHomeFragment.this, getActivity(), "", "");
                }
                break;
            case 8:
                Bundle xqBundle = new Bundle();
                xqBundle.putBoolean("isXqListTo", true);
                IntentUtil.gotoActivity(getActivity(), XQListActivity.class, xqBundle);
                break;
            // Types 9 and 10 open a web page only when the button is of kind 2; type 12 does the
            // same without share.
            case 9:
            case 10:
                if (buttonsEntity.getButtonType() == 2) {
                    toWebPager(buttonsEntity);
                }
                break;
            case 11:
                IntentUtil.gotoActivity(getContext(), HousePriceActivity.class);
                break;
            case 12:
                if (buttonsEntity.getButtonType() == 2) {
                    toWebPager(buttonsEntity, false, false, true);
                }
                break;
            case 13:
                IntentUtil.gotoActivity(getActivity(), NearbyShopListActivity.class);
                break;
            // Types 14 to 18 open the button's content as an H5 page with its name as title.
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
                Bundle h5Bundle = new Bundle();
                h5Bundle.putString("url", buttonsEntity.getContent());
                h5Bundle.putString("title", buttonsEntity.getName());
                CommonH5Activity.start(getActivity(), h5Bundle, true);
                break;
            case 19:
                IntentUtil.gotoActivity(getActivity(), XXListActivity.class);
                break;
            case 20:
                IntentUtil.gotoActivity(getActivity(), EstimateHouseActivity.class);
                break;
            case 21:
                IntentUtil.gotoActivity(getActivity(), FindCJActivity.class);
                break;
            case 22:
                IntentUtil.gotoActivity(getActivity(), AIPropertiesActivity.class);
                break;
            // Whichever button kind, a mini program starts with the button content as its id, or
            // "27" when the content is empty, and an empty parameter entity.
            case 23: {
                StatisticUtil.onSpecialEvent("A41014272");
                if (buttonsEntity.getButtonType() == 3) {
                    MinAppList minAppList = new MinAppList();
                    if (TextUtils.isEmpty(buttonsEntity.getContent())) {
                        minAppList.setId("27");
                    } else {
                        minAppList.setId(buttonsEntity.getContent());
                    }
                    minAppList.setIcon("");
                    minAppList.setName("");
                    minAppList.setParams(JSON.toJSONString(new SubjectHouseJsParamEntity()));
                    MinAppInitiate.getInstance().startMinApp(getContext(), minAppList, minAppList.getId(),
                            minAppList.getIcon(), minAppList.getName());
                } else {
                    MinAppList minAppList = new MinAppList();
                    if (TextUtils.isEmpty(buttonsEntity.getContent())) {
                        minAppList.setId("27");
                    } else {
                        minAppList.setId(buttonsEntity.getContent());
                    }
                    minAppList.setIcon("");
                    minAppList.setName("");
                    minAppList.setParams(JSON.toJSONString(new SubjectHouseJsParamEntity()));
                    MinAppInitiate.getInstance().startMinApp(getContext(), minAppList, minAppList.getId(),
                            minAppList.getIcon(), minAppList.getName());
                }
            }
            break;
            // Type 24 acts only for button kind 3, opening the liveServe page with the content as
            // id or "29" when empty.
            case 24: {
                if (buttonsEntity.getButtonType() == 3) {
                    if (TextUtils.isEmpty(buttonsEntity.getContent())) {
                        MinAppInitiate.getInstance().startMinAppDetail(getActivity(), "29", "", "", "", "",
                                "liveServe.html");
                    } else {
                        MinAppInitiate.getInstance().startMinAppDetail(getActivity(), buttonsEntity.getContent(), "",
                                "", "", "", "liveServe.html");
                    }
                }
            }
            break;
            case 26:
                IntentUtil.gotoActivity(getActivity(), ZhiboListActivity.class);
                break;
            // The agent page path uses the current city's full pinyin, so nothing opens when no
            // current city is set.
            case 37:
                if (AppSettingUtil.getCurrentCity() != null) {
                    Bundle arg = new Bundle();
                    String fullPinyin = AppSettingUtil.getCurrentCity().getFullPinyin();
                    arg.putString("url", Api.WAPS_HOST + "/" + fullPinyin + "/agent/index/");
                    arg.putString("title", "推荐经纪人");
                    arg.putBoolean("showShare", false);
                    CommonH5Activity.start(getActivity(), arg, true);
                }
                break;
            case 40:
                IntentUtil.gotoActivity(getActivity(), ShunDaiBaoListActivity.class);
                break;
            case 45:
                Bundle shopBundle = new Bundle();
                shopBundle.putBoolean("isEsfListTo", true);
                IntentUtil.gotoActivity(getActivity(), ConfigShopHouseActivity.class, shopBundle);
                break;
            // Types 98 and 99 both open the content URL; they differ only in the hide-title flag
            // passed to CommonH5Activity.
            case 98:
                Bundle arg = new Bundle();
                arg.putString("url", buttonsEntity.getContent());
                arg.putString("title", buttonsEntity.getName());
                CommonH5Activity.start(getActivity(), arg, true);
                break;
            case 99:
                Bundle arg1 = new Bundle();
                arg1.putString("url", buttonsEntity.getContent());
                arg1.putString("title", buttonsEntity.getName());
                CommonH5Activity.start(getActivity(), arg1, false);
                break;
            default:
                break;
        }
    }

    /**
     * Default web page settings: share on and title hidden.
     */
    private void toWebPager(ButtonsEntity buttonsEntity) {
        toWebPager(buttonsEntity, true, false, true);
    }

    /**
     * Empty or null content is ignored; content containing "commend" opens the AI properties
     * screen instead of a web page. The showTop flag is not read.
     */
    private void toWebPager(ButtonsEntity buttonsEntity, boolean showShare, boolean showTop, boolean hideTitle) {
        if (buttonsEntity != null && !TextUtils.isEmpty(buttonsEntity.getContent())) {
            if (buttonsEntity.getContent().contains("commend")) {
                IntentUtil.gotoActivity(getActivity(), AIPropertiesActivity.class);
            } else {
                Bundle arg = new Bundle();
                arg.putString("url", buttonsEntity.getContent());
                arg.putString("title", buttonsEntity.getName());
                arg.putBoolean("showShare", showShare);
                CommonH5Activity.start(getActivity(), arg, hideTitle);
            }
        }
    }

    /**
     * Handles the title bar, login banner and red-packet clicks; every click is reported to
     * DSAgent first.
     */
    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        switch (v.getId()) {
            case R.id.tv_map:
                ArouteGoActivityUtil.getPostcard("/map/maphouse").navigation(getActivity());
                break;
            case R.id.tv_user_login:
                HashMap<String, String> param = new HashMap<>();
                param.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A95627008", param);
                LoginResultManager.getInstance().goToHalfLogin(NewHomeFragment.this, getActivity(), "", "");
                break;
            // Closing the banner hides it for now; onResume re-shows it only from INVISIBLE, so it
            // stays hidden while the user is logged out.
            case R.id.iv_user_close:
                param = new HashMap<>();
                param.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A30106624", param);
                mLyUserLogin.setVisibility(View.GONE);
                ((RelativeLayout.LayoutParams) ivHongBao.getLayoutParams()).bottomMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 30);
                if (homeMoreViewBinder != null) {
                    homeMoreViewBinder.notifyHeightChanged(false);
                }
                break;
            case R.id.ll_home_city_select:
                StatisticUtil.onSpecialEvent("AHomePage001");
                // The picker opens only when CommonUtils.isNetWorkAvailable() returns true. Flipping
                // stops while it is open.
                if (CommonUtils.isNetWorkAvailable()) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    marqueeView.stopFlipping();
                    mHomeHousePriceViewBinder.stopFlipping();
                    // The picker is a singleton, configured again on each open with this
                    // fragment's manager and callbacks.
                    mCityPicker = CityPicker.getInstance()
                            .setFragmentManager(getFragmentManager())
                            .enableAnimation(false)
                            .setOnPickListener(new OnPickListener() {
                                @Override
                                public void onPick(int position, CitySelectionRecord data) {
                                    // Picking a city resets the presenter's house type to ESF,
                                    // stores and syncs the city, scrolls to the top and forces a
                                    // refresh; a null pick does nothing.
                                    if (data != null) {
                                        ((HomePresenter) mPresenter).mCurrentHouseType = HouseSourceType.ESF;
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("city", data.getName());
                                        StatisticUtil.onSpecialEvent("AHomePage002", params);
                                        AppSettingUtil.setCity(getContext(), data.getName());
                                        AppSettingUtil.setCityNo(getContext(), data.getCode());
                                        SyncCityInfoUtil.getCityInfo(data.getCode());
                                        SyncCityInfoUtil.getSubwayInfo(data.getCode());
                                        ExtraConfig extraConfig = new ExtraConfig();
                                        extraConfig.setCityCode(data.getCode());
                                        DSAgent.setExtraConfig(extraConfig);
                                        rvHomeContent.scrollToPosition(0);
                                        ((TextView) flHomeSearch.findViewById(R.id.tv_home_city_name)).setText(AppSettingUtil.getCity(getActivity()));
                                        refreshNewData(true);
                                        CommonUtils.syncFilterData(getContext());
                                    }
                                }

                                // The picker's locate request starts location; the result reaches
                                // the picker through MyBDLocationListener.locateComplete.
                                @Override
                                public void onLocate() {
                                    locationService.start();
                                }
                            });
                    // A city found earlier is shown at once instead of waiting for a new location.
                    if (locatedCity != null) {
                        mCityPicker.setLocatedCity(locatedCity);
                    }
                    try {
                        mCityPicker.show();
                    } catch (Exception e) {
                    }
                    // Once the picker has been opened, later location results no longer offer the
                    // switch-city prompt.
                    Consts.isCityPickerClicked = true;
                }
                break;
            case R.id.ll_home_search:
                // The current city code is looked up in the local city table; the search entry
                // source depends on it and on the home page model.
                List<CitySelectionRecord> citySelections = BaseApplication.getInstance().getDaoSession().getCitySelectionRecordDao().queryBuilder().where(CitySelectionRecordDao.Properties.Code.eq(AppSettingUtil.getCityNo(getActivity()))).list();
                CitySelectionRecord currentCity = null;
                if (citySelections != null && !citySelections.isEmpty()) {
                    currentCity = citySelections.get(0);
                }
                // NEWHOME is used only for a known city whose home page model is not 1; an unknown
                // city or model 1 uses HOME.
                int whereComFrom;
                if (currentCity != null) {
                    if (AppSettingUtil.getHomePageModel(getContext()) != 1) {
                        whereComFrom = Consts.SEARCH_TYPE_NEWHOME;
                    } else {
                        whereComFrom = Consts.SEARCH_TYPE_HOME;
                    }
                } else {
                    whereComFrom = Consts.SEARCH_TYPE_HOME;
                }
                Map<String, String> data = new HashMap<>();
                data.put("userId", UserInfoUtil.getId(getContext()) + "");
                data.put("cityCode", AppSettingUtil.getCityNo(getContext()));
                StatisticUtil.onSpecialEvent("A59608576", JSON.toJSONString(data));
                // The displayed child is taken modulo the hint count; with 5 hints and child 7 the
                // hint at index 2 is used.
                int displayedChild = marqueeView.getDisplayedChild();
                String esfKey = "", xfKey = "", key = "", esfComId = "", xfComId = "";
                int houseType = 0;
                // Pass the keyword currently shown in the marquee as the search hint
                if (communities != null && communities.size() > 0) {
                    try {
                        key = communities.get(displayedChild % communities.size()).name;
                        houseType = communities.get(displayedChild % communities.size()).houseType;
                        if (communities.get(displayedChild % communities.size()).id > 0) {
                            if (houseType == 2) {
                                esfComId = String.valueOf(communities.get(displayedChild % communities.size()).id);
                            } else if (houseType == 3) {
                                xfComId = String.valueOf(communities.get(displayedChild % communities.size()).id);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only house types 2 and 3 carry the hint over, as the ESF or XF hint; the
                // placeholder type 1 passes empty hints.
                if (houseType == 2) {
                    esfKey = key;
                } else if (houseType == 3) {
                    xfKey = key;
                }
                ArouteGoActivityUtil.getPostcard("/house/recommendsearch").withString("keyword", "")
                        .withString("hintEsfKey", esfKey).withString("hintXfKey", xfKey)
                        .withString("esfComId", esfComId).withString("xfComId", xfComId)
                        .withBoolean("isRemoveTag", true).withInt("whereComeFrom", whereComFrom).withParcelable("filterHouseEvent", null)
                        .navigation();
                break;
            case R.id.iv_hongbao:
                StatisticUtil.onSpecialEvent("A87251200");
                // The red-packet page gets the current city code as its only query parameter.
                String url = String.format(Api.WAPS_HOST + "/front-wap/coupon/activity?cityCode=%s",
                        AppSettingUtil.getCityNo(getActivity()));
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", "");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(getActivity(), bundle, true);
                break;
        }
    }

    /**
     * Builds the price page URL from the web host, for example city C and type 1 give
     * /wap/cfj/index/C/1/0.
     */
    private String para2String(String cityCode, int type) {
        String url = Api.WAPS_HOST + "/wap/cfj/index";
        url += "/" + cityCode + "/" + type + "/0";
        return url;
    }

    /**
     * Turns a location fix into a city record, offers a switch when it differs from the chosen
     * city, reports to the picker and advances the startup dialog sequence; every path stops
     * location at the end.
     */
    class MyBDLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix reports failure to the picker with code 321, while found cities use 132.
            if (location == null) {
                locatedCity = new LocatedCity(-1L, "", "", -1, 0, 0, "定位失败", "", "", -1);
                if (mCityPicker != null) {
                    mCityPicker.locateComplete(locatedCity, 321);
                }
                // The sequence moves to the coupon step only when the update step state is 1 or 4
                // and the location step has not started.
                if (Consts.updateDialogStatus == 1 || Consts.updateDialogStatus == 4) {
                    if (Consts.locationDialogStatus == 0) {
                        Consts.locationDialogStatus = 1;
                        EventBus.getDefault().post(new HomeDialogShowOrderEvent(3));
                    }
                }
                locationService.stop();
                return;
            }

            // A fix without a city name is treated like a failed lookup.
            if (!TextUtils.isEmpty(location.getCity())) {
                String cityName = location.getCity();
                // replace removes every occurrence of the character, not only a trailing one.
                if (cityName.contains("市")) {
                    cityName = cityName.replace("市", "");
                }
                CitySelectionRecord selectCity = getSelectCity(cityName);
                // Published for other screens and for the city-switch handlers, which read the
                // coordinates when storing a switched city.
                Consts.currentLocatedCity = selectCity;
                Consts.sCurrentLatLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                if (selectCity != null) {
                    // Offer to switch once when the located city differs from the chosen one
                    if (isNeedShowCityChangeDialog && !selectCity.getName().equals(AppSettingUtil.getCity(getActivity())) && mCityPicker == null) {
                        locationService.stop();
                        isNeedShowCityChangeDialog = false;
                        boolean prompted = false;
                        // The prompt is skipped while the tab is not visible or after the picker
                        // was opened; outside the startup sequence it shows at once, inside it
                        // only when the location step has not started and the update step state is
                        // 1, 3 or 4.
                        if (isVisible() && !Consts.isCityPickerClicked) {
                            if (!Consts.isFirstShowDialog) {
                                showChangCityDialog(cityName);
                                prompted = true;
                            } else {
                                if (Consts.locationDialogStatus == 0) {
                                    if (Consts.updateDialogStatus == 1 || Consts.updateDialogStatus == 3 || Consts.updateDialogStatus == 4) {
                                        Consts.locationDialogStatus = 2;
                                        showChangCityDialog(cityName);
                                        prompted = true;
                                    }
                                }
                            }
                        }
                        locatedCity = new LocatedCity(-1L, selectCity.getCode(), selectCity.getFirstName(), selectCity.getId(), selectCity.getLat(), selectCity.getLng(), selectCity.getName(), selectCity.getNameSpell(), selectCity.getWapNameSpell(), selectCity.getStatus());
                        if (mCityPicker != null) {
                            mCityPicker.locateComplete(locatedCity, 132);
                        }
                        // When the prompt shows, this return skips the sequence advance at the end
                        // of the method; the prompt's buttons advance it instead.
                        if (prompted) {
                            return;
                        }
                    }

                    // Runs when no prompt was shown or the located city matches the chosen one,
                    // then falls through to the sequence advance.
                    locatedCity = new LocatedCity(-1L, selectCity.getCode(), selectCity.getFirstName(), selectCity.getId(), selectCity.getLat(), selectCity.getLng(), selectCity.getName(), selectCity.getNameSpell(), selectCity.getWapNameSpell(), selectCity.getStatus());
                    if (mCityPicker != null) {
                        mCityPicker.locateComplete(locatedCity, 132);
                    }
                } else {
                    // The not-opened toast appears only after the city list has been synced once,
                    // shown by a stored sync time above 0.
                    if (AppSettingUtil.getSyncCitySelectionDate(BaseApplication.getInstance(), 0L) > 0) {
                        CommonUtil.toast(getActivity(), "当前定位城市尚未开通", 2);
                    }
                    locatedCity = new LocatedCity(-1L, "", "", -1, 0, 0, cityName, "", "", -1);
                    if (mCityPicker != null) {
                        mCityPicker.locateComplete(locatedCity, 132);
                    }
                }
            } else {
                locatedCity = new LocatedCity(-1L, "", "", -1, 0, 0, "定位失败", "", "", -1);
                if (mCityPicker != null) {
                    mCityPicker.locateComplete(locatedCity, 321);
                }
            }
            // Reached whenever no prompt is showing, so the startup sequence cannot stall on the
            // location step.
            if (Consts.updateDialogStatus == 1 || Consts.updateDialogStatus == 4) {
                if (Consts.locationDialogStatus == 0) {
                    Consts.locationDialogStatus = 1;
                    EventBus.getDefault().post(new HomeDialogShowOrderEvent(3));
                }
            }
            locationService.stop();
        }
    }

    /**
     * Loads all open cities with an empty city code; on error cityDatas stays as it was, so
     * getSelectCity falls back only to the local table.
     */
    private void getCitySelectionInfo() {
        Map<String, String> param = new HashMap<>();
        param.put("cityCode", "");
        Util.request("/stewardnew/common/queryAllOpenCities", param, new CommonResultCallback<CitySelectionResult>(CitySelectionResult.class) {
            @Override
            public void onResult(CitySelectionResult citySelectionResult) {
                if (citySelectionResult != null && citySelectionResult.success && citySelectionResult.data != null) {
                    cityDatas = citySelectionResult.data.cities;
                }
            }

            @Override
            public void onError(Call call, Exception ke) {
            }
        });
    }

    /**
     * Loads up to 5 search hints for the current city and search tab and restarts the marquee only
     * when they changed.
     */
    private void getXqBySearchTab() {
        // Cancels OkHttp calls tagged with this path so an older response cannot replace a newer
        // one.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/common/queryInlineCommunity");
        int position = AppSettingUtil.getCurSearchTab(BaseApplication.getInstance());
        Map<String, String> param = new HashMap<>();
        param.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        // Tab 0 asks for house type 2 and tab 2 for type 3; any other tab sends no house type.
        if (position == 0) {
            param.put("houseType", "2");
        } else if (position == 2) {
            param.put("houseType", "3");
        }
        param.put("limit", "5");
        Util.request("/stewardnew/common/queryInlineCommunity", param, new CommonResultCallback<HomeSearchXQResult>(HomeSearchXQResult.class) {
            @Override
            public void onResult(HomeSearchXQResult result) {
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                // A response is applied only when it holds at least one hint; anything else shows
                // the placeholder.
                if (result != null && result.success && result.data != null && result.data.communities != null && result.data.communities.size() > 0) {
                    if (communities != null && communities.size() == result.data.communities.size()) {
                        // Restart the marquee only when the suggestions changed
                        boolean isEquals = true;
                        // Compares name, house type and id pair by pair; an exception such as a
                        // null name counts as a difference. Old [A, B, C] against new [A, B, D]
                        // differs at index 2, so the marquee restarts.
                        for (int i = 0; i < communities.size(); i++) {
                            try {
                                HomeSearchXQResult.HomeSearchXQBean newBean = result.data.communities.get(i);
                                HomeSearchXQResult.HomeSearchXQBean oldBean = communities.get(i);
                                if (newBean.name.equals(oldBean.name) && newBean.houseType == oldBean.houseType && newBean.id == oldBean.id) {
                                    continue;
                                }
                            } catch (Exception e) {
                            }
                            isEquals = false;
                        }
                        if (!isEquals) {
                            marqueeView.stopFlipping();
                            communities = result.data.communities;
                            marqueeView.startWithList(result.data.communities, R.anim.anim_bottom_in, R.anim.anim_top_out);
                        }
                    } else {
                        marqueeView.stopFlipping();
                        communities = result.data.communities;
                        marqueeView.startWithList(result.data.communities, R.anim.anim_bottom_in, R.anim.anim_top_out);
                    }
                } else {
                    marqueeView.stopFlipping();
                    communities = new ArrayList<>();
                    List<HomeSearchXQResult.HomeSearchXQBean> initData = new ArrayList<>();
                    HomeSearchXQResult.HomeSearchXQBean homeSearchXQBean = new HomeSearchXQResult.HomeSearchXQBean();
                    homeSearchXQBean.houseType = 1;
                    homeSearchXQBean.name = "请输入小区或地址";
                    homeSearchXQBean.id = 0;
                    initData.add(homeSearchXQBean);
                    marqueeView.startWithList(initData, R.anim.anim_bottom_in, R.anim.anim_top_out);
                }
            }

            @Override
            public void onError(Call call, Exception ke) {
            }
        });
    }

    // Reports exposure of the house items currently on screen
    private void browse() {
        // Waits 100ms so the layout manager reports positions that include rows just added.
        homeHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    int startIndex = layoutManager.findFirstVisibleItemPosition();
                    int endIndex = layoutManager.findLastVisibleItemPosition();
                    // No laid-out rows means nothing to report.
                    if (startIndex < 0 || endIndex < 0) {
                        return;
                    }
                    Object o;
                    int i = startIndex;
                    while (i <= endIndex) {
                        o = mListAdapter.getItemEntity(i);
                        if (o instanceof HomeModuleEsfEntity) {
                            HomeRecyleViewBaoGuangUtil.browseEsf((HomeModuleEsfEntity) o);
                        } else if (o instanceof HomeModuleZfEntity) {
                            HomeRecyleViewBaoGuangUtil.browseZf((HomeModuleZfEntity) o);
                        } else if (o instanceof HomeModuleXfEntity) {
                            HomeRecyleViewBaoGuangUtil.browseXf((HomeModuleXfEntity) o);
                        }
                        i++;
                    }
                } catch (Exception e) {
                }
            }
        }, 100);
    }

    /**
     * Runs after login: for a pending new-user claim it claims the coupon; otherwise it reloads
     * the coupon list and resumes any pending coupon action.
     */
    private void updateLeLeQuan() {
        // After a successful claim the dialog shows the credited value and loginType is cleared;
        // after a failure a toast shows and the coupon list is queried through the presenter.
        if (loginType == LOGIN_TYPE_LELE_REGISTER) {
            CommonUtils.registerGetLeLeQuan(new CommonUtils.OnRequestCallBack() {

                @Override
                public void onResult(String json) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (TextUtil.isValidate(json)) {
                        Result r = JSON.parseObject(json, Result.class);
                        if (r != null && r.success) {
                            int value = 0;
                            if (r.data != null) {
                                value = r.data.getInteger("value");
                            }
                            showLeLeJuanDzDialog(value);
                            loginType = -1;
                            return;
                        } else {
                            String msg = "领取超时，请重新领取";
                            if (r != null && TextUtil.isValidate(r.errorMsg)) {
                                msg = r.errorMsg;
                            }
                            CommonUtils.toastWithIcon(getActivity(), msg, R.mipmap.icon_toast_gl);
                        }
                    } else {
                        CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                    }
                    ((HomePresenter) mPresenter).queryLeLeQuanList();
                }

                @Override
                public void onError(Call call, Exception ke) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                    ((HomePresenter) mPresenter).queryLeLeQuanList();
                }
            });
        } else {
            // The fresh list replaces the MMKV cache used by the coupon click handler and
            // refreshes the coupon row through findViewAndRefresh.
            CommonUtils.queryLeLeQuanList(new CommonUtils.OnRequestCallBack() {
                @Override
                public void onResult(String json) {
                    if (!TextUtils.isEmpty(json)) {
                        LeLeQuanListResult r = JSON.parseObject(json,
                                LeLeQuanListResult.class);
                        if (r != null && r.data != null && r.data.result != null
                                && r.data.result.size() > 0) {
                            MMKVUtil.encodeHomeLeLeQuan(r.data.result);
                            HomeTopLeLeQuanEntity homeTopLeLeQuanEntity = new HomeTopLeLeQuanEntity();
                            homeTopLeLeQuanEntity.homeLeLeQuanEntities = r.data.result;
                            findViewAndRefresh(homeTopLeLeQuanEntity);
                            // Continue the coupon action that was interrupted by the login
                            if (loginType == LOGIN_TYPE_LELE_ESF) {
                                // Each pending type searches for its ticket: ESF for type 2, ZF
                                // for 3 and TASK1 to TASK4 for 4 to 7. An unclaimed ticket opens
                                // its page; a claimed one shows a toast; no matching ticket does
                                // nothing.
                                for (HomeLeLeQuanEntity info : r.data.result) {
                                    if (info.ticketType == 2) {
                                        if (info.status == 0) {
                                            Bundle bundle = new Bundle();
                                            HelpMeFindHouseRemoteEntity entity = new HelpMeFindHouseRemoteEntity();
                                            entity.setType("1");
                                            bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(entity, 2));
                                            bundle.putString("title", "帮我找房");
                                            bundle.putString("submitSource", "toResult");
                                            CommonH5Activity.start(getActivity(), bundle, false);
                                        } else {
                                            CommonUtils.toastWithIcon(getActivity(), "您已经领取过了", R.mipmap.icon_toast_gl);
                                        }
                                        break;
                                    }
                                }
                            } else if (loginType == LOGIN_TYPE_LELE_ZF) {
                                for (HomeLeLeQuanEntity info : r.data.result) {
                                    if (info.ticketType == 3) {
                                        if (info.status == 0) {
                                            Bundle bundle = new Bundle();
                                            HelpMeFindHouseRemoteEntity entity = new HelpMeFindHouseRemoteEntity();
                                            entity.setType("2");
                                            bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(entity, 2));
                                            bundle.putString("title", "帮我找房");
                                            bundle.putString("submitSource", "toResult");
                                            CommonH5Activity.start(getActivity(), bundle, false);
                                        } else {
                                            CommonUtils.toastWithIcon(getActivity(), "您已经领取过了", R.mipmap.icon_toast_gl);
                                        }
                                        break;
                                    }
                                }
                            } else if (loginType == LOGIN_TYPE_LELE_TASK1) {
                                for (HomeLeLeQuanEntity info : r.data.result) {
                                    if (info.ticketType == 4) {
                                        if (info.status == 0) {
                                            String url = String.format(Api.WAPS_HOST + "/front-wap/coupon/taskCenter?ticketType=%s&cityCode=%s",
                                                    "" + info.ticketType, AppSettingUtil.getCityNo(getActivity()));
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("title", "");
                                            bundle.putBoolean("showShare", true);
                                            CommonH5Activity.start(getActivity(), bundle, true);
                                        } else {
                                            CommonUtils.toastWithIcon(getActivity(), "您已经领取过了", R.mipmap.icon_toast_gl);
                                        }
                                        break;
                                    }
                                }
                            } else if (loginType == LOGIN_TYPE_LELE_TASK2) {
                                for (HomeLeLeQuanEntity info : r.data.result) {
                                    if (info.ticketType == 5) {
                                        if (info.status == 0) {
                                            String url = String.format(Api.WAPS_HOST + "/front-wap/coupon/taskCenter?ticketType=%s&cityCode=%s",
                                                    "" + info.ticketType, AppSettingUtil.getCityNo(getActivity()));
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("title", "");
                                            bundle.putBoolean("showShare", true);
                                            CommonH5Activity.start(getActivity(), bundle, true);
                                        } else {
                                            CommonUtils.toastWithIcon(getActivity(), "您已经领取过了", R.mipmap.icon_toast_gl);
                                        }
                                        break;
                                    }
                                }
                            } else if (loginType == LOGIN_TYPE_LELE_TASK3) {
                                for (HomeLeLeQuanEntity info : r.data.result) {
                                    if (info.ticketType == 6) {
                                        if (info.status == 0) {
                                            String url = String.format(Api.WAPS_HOST + "/front-wap/coupon/taskCenter?ticketType=%s&cityCode=%s",
                                                    "" + info.ticketType, AppSettingUtil.getCityNo(getActivity()));
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("title", "");
                                            bundle.putBoolean("showShare", true);
                                            CommonH5Activity.start(getActivity(), bundle, true);
                                        } else {
                                            CommonUtils.toastWithIcon(getActivity(), "您已经领取过了", R.mipmap.icon_toast_gl);
                                        }
                                        break;
                                    }
                                }
                            } else if (loginType == LOGIN_TYPE_LELE_TASK4) {
                                for (HomeLeLeQuanEntity info : r.data.result) {
                                    if (info.ticketType == 7) {
                                        if (info.status == 0) {
                                            String url = String.format(Api.WAPS_HOST + "/front-wap/coupon/taskCenter?ticketType=%s&cityCode=%s",
                                                    "" + info.ticketType, AppSettingUtil.getCityNo(getActivity()));
                                            Bundle bundle = new Bundle();
                                            bundle.putString("url", url);
                                            bundle.putString("title", "");
                                            bundle.putBoolean("showShare", true);
                                            CommonH5Activity.start(getActivity(), bundle, true);
                                        } else {
                                            CommonUtils.toastWithIcon(getActivity(), "您已经领取过了", R.mipmap.icon_toast_gl);
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            // An empty response clears the cached coupon list, so later coupon
                            // taps are ignored until it is filled again.
                            MMKVUtil.encodeHomeLeLeQuan(null);
                            if (loginType == LOGIN_TYPE_LELE_REGISTER) {
                                CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                            }
                        }
                    } else {
                        MMKVUtil.encodeHomeLeLeQuan(null);
                        if (loginType == LOGIN_TYPE_LELE_REGISTER) {
                            CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                        }
                    }
                    // The pending action is consumed once, whatever the response held.
                    loginType = -1;
                }

                @Override
                public void onError(Call call, Exception ke) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (loginType == LOGIN_TYPE_LELE_REGISTER) {
                        CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                    }
                    loginType = -1;
                    MMKVUtil.encodeHomeLeLeQuan(null);
                }
            });
        }
    }

    @Subscribe
    public void onEvent(UpdateHomeCityEntity event) {
        if (event.city != null) {
            AppSettingUtil.setCity(getContext(), event.cityName);
            AppSettingUtil.setCityNo(getContext(), event.city.getCode());
            SyncCityInfoUtil.getCityInfo(event.city.getCode());
            SyncCityInfoUtil.getSubwayInfo(event.city.getCode());
            ExtraConfig extraConfig = new ExtraConfig();
            extraConfig.setCityCode(event.city.getCode());
            DSAgent.setExtraConfig(extraConfig);
            CommonUtils.syncFilterData(getContext());
            if (Consts.sCurrentLatLng != null) {
                AppSettingUtil.setCityLatLng(getContext(), Consts.sCurrentLatLng.latitude,
                        Consts.sCurrentLatLng.longitude);
            }
        }
        ((TextView) flHomeSearch.findViewById(R.id.tv_home_city_name)).setText(AppSettingUtil.getCity(getActivity()));
        refreshNewData(true);
    }

    // Shows the startup dialogs one after another: location (2), coupon (3), advertisement (4)
    @Subscribe
    public void onEvent(HomeDialogShowOrderEvent event) {
        // While the tab cannot show a dialog, the whole startup sequence is closed by marking
        // every step done, so no later event shows a dialog.
        if (getActivity() == null || getActivity().isFinishing() || isStop || isHidden()) {
            Consts.isFirstShowDialog = false;
            Consts.homeDialogShowCount = 2;
            Consts.locationDialogStatus = 4;
            Consts.lelequanDialogStatus = 4;
            Consts.adDialogStatus = 4;
            return;
        }
        // Order 2 is the location step: after 500ms location starts when coarse location is
        // granted, and its result continues the sequence; without the permission the picker gets a
        // failure and the coupon step follows.
        if (event.order == 2) {
            homeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (ContextCompat.checkSelfPermission(BaseApplication.getInstance(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        locationService.start();
                    } else {
                        locatedCity = new LocatedCity(-1L, "", "", -1, 0, 0, "定位失败", "", "", -1);
                        if (mCityPicker != null) {
                            mCityPicker.locateComplete(locatedCity, 321);
                        }
                        Consts.locationDialogStatus = 1;
                        EventBus.getDefault().post(new HomeDialogShowOrderEvent(3));
                    }
                }
            }, 500);
        } else if (event.order == 3) {
            // Logged-in users without the new-user tag skip the coupon step and go to the
            // advertisement step.
            if (UserInfoUtil.isLogin(BaseApplication.getInstance()) && !AppSettingUtil.getLeLeQuanNewUserTag()) {
                Consts.lelequanDialogStatus = 4;
                EventBus.getDefault().post(new HomeDialogShowOrderEvent(4));
            } else {
                // Otherwise the coupon list is queried; a non-empty list goes to
                // showNewUserRegisterDialog, which decides the next step, while an empty list or
                // an error marks the step as 1 and moves on.
                CommonUtils.queryLeLeQuanList(new CommonUtils.OnRequestCallBack() {
                    @Override
                    public void onResult(String json) {
                        if (!TextUtils.isEmpty(json)) {
                            LeLeQuanListResult r = JSON.parseObject(json,
                                    LeLeQuanListResult.class);
                            if (r != null && r.data != null && r.data.result != null
                                    && r.data.result.size() > 0) {
                                HomeTopLeLeQuanEntity info = new HomeTopLeLeQuanEntity();
                                info.homeLeLeQuanEntities = r.data.result;
                                showNewUserRegisterDialog(info);
                                return;
                            }
                        }
                        Consts.lelequanDialogStatus = 1;
                        EventBus.getDefault().post(new HomeDialogShowOrderEvent(4));
                    }

                    @Override
                    public void onError(Call call, Exception ke) {
                        Consts.lelequanDialogStatus = 1;
                        EventBus.getDefault().post(new HomeDialogShowOrderEvent(4));
                    }
                });
            }
        } else if (event.order == 4) {
            // Order 4 shows the cached advertisement when there is one, then ends the sequence;
            // showZhuanTiDialog applies its own gating.
            NewHomeInfoEntity cacheBasic = MMKVUtil.decodeHomeBasic();
            if (cacheBasic != null) {
                if (cacheBasic.getAdvertisement() != null) {
                    showZhuanTiDialog(cacheBasic.getAdvertisement());
                }
            }
            Consts.isFirstShowDialog = false;
        }
    }

    /**
     * Shows the credited coupon value, with 1200 as the shown amount when the value is 0 or less;
     * closing the dialog reloads the coupon list.
     */
    private void showLeLeJuanDzDialog(int value) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AlertDialogStyle);
        final View lelequanView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lelejuan_tip_dz, null);
        dialog.addContentView(lelequanView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(lelequanView);
        TextView tv_lelequan = lelequanView.findViewById(R.id.tv_lelejuan);
        TextView tv_lelequan_tip = lelequanView.findViewById(R.id.tv_lelejuan_tip);
        if (value > 0) {
            tv_lelequan.setText(String.valueOf(value));
            tv_lelequan_tip.setText(String.format("%d元乐乐券已到账", value));
        } else {
            tv_lelequan.setText("1200");
            tv_lelequan_tip.setText("1200元乐乐券已到账");
        }
        ImageView iv_close = lelequanView.findViewById(R.id.iv_lelejuan_close);
        iv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dialog.dismiss();
                ((HomePresenter) mPresenter).queryLeLeQuanList();
            }
        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        StatisticUtil.initDialog(dialog);
        dialog.show();
    }

    /**
     * Shows the new-user coupon dialog at most once per process, flagged in Consts, and only for
     * the first ticket of type 1 in the list; exceptions are swallowed.
     */
    private void showNewUserRegisterDialog(HomeTopLeLeQuanEntity info) {
        try {
            if (!Consts.hasNewUserShowLeLeDialog
                    && info.homeLeLeQuanEntities != null && info.homeLeLeQuanEntities.size() > 0) {
                // Only the new-user registration coupon (ticket type 1) triggers this dialog
                for (HomeLeLeQuanEntity fp : info.homeLeLeQuanEntities) {
                    if (fp != null && fp.ticketType == 1) {
                        if (fp.status == 0) {
                            // An unclaimed ticket waits while the location step has not started or
                            // its prompt is showing, so the two dialogs never overlap.
                            if (Consts.locationDialogStatus == 0 || Consts.locationDialogStatus == 2) {
                                return;
                            }
                            if (Consts.isFirstShowDialog) {
                                Consts.lelequanDialogStatus = 2;
                            }
                            Consts.hasNewUserShowLeLeDialog = true;
                            StatisticUtil.onSpecialEvent("A84854016");
                            DialogUtil.showHomeDialogLeLeQuan(getActivity(), "", new DialogUtil.onDialogCallBackListener() {
                                @Override
                                public void onClean() {
                                    // Closing counts one shown dialog; if the count was 0 the
                                    // advertisement step is posted, otherwise the sequence ends
                                    // with the advertisement marked done.
                                    if (Consts.isFirstShowDialog) {
                                        Consts.lelequanDialogStatus = 4;
                                        Consts.homeDialogShowCount++;
                                        if (Consts.homeDialogShowCount < 2) {
                                            EventBus.getDefault().post(new HomeDialogShowOrderEvent(4));
                                        } else {
                                            Consts.isFirstShowDialog = false;
                                            Consts.adDialogStatus = 4;
                                        }
                                    }
                                }

                                @Override
                                public void onOk() {
                                    // Accepting ends the sequence without the advertisement; a
                                    // logged-in user claims at once, while a logged-out user is
                                    // sent to login with LOGIN_TYPE_LELE_REGISTER so
                                    // updateLeLeQuan claims afterwards.
                                    if (Consts.isFirstShowDialog) {
                                        Consts.lelequanDialogStatus = 3;
                                        Consts.homeDialogShowCount++;
                                        Consts.isFirstShowDialog = false;
                                        Consts.adDialogStatus = 4;
                                    }
                                    StatisticUtil.onSpecialEvent("A44801024");
                                    if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                                        CommonUtils.registerGetLeLeQuan(new CommonUtils.OnRequestCallBack() {

                                            @Override
                                            public void onResult(String json) {
                                                if (getActivity() == null || getActivity().isFinishing()) {
                                                    return;
                                                }
                                                if (TextUtil.isValidate(json)) {
                                                    Result r = JSON.parseObject(json, Result.class);
                                                    if (r != null && r.success) {
                                                        int value = 0;
                                                        if (r.data != null) {
                                                            value = r.data.getInteger("value");
                                                        }
                                                        showLeLeJuanDzDialog(value);
                                                        ((HomePresenter) mPresenter).queryLeLeQuanList();
                                                    } else {
                                                        String msg = "领取超时，请重新领取";
                                                        if (r != null && TextUtil.isValidate(r.errorMsg)) {
                                                            msg = r.errorMsg;
                                                        }
                                                        CommonUtils.toastWithIcon(getActivity(), msg, R.mipmap.icon_toast_gl);
                                                    }
                                                } else {
                                                    CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                                                }
                                            }

                                            @Override
                                            public void onError(Call call, Exception ke) {
                                                if (getActivity() == null || getActivity().isFinishing()) {
                                                    return;
                                                }
                                                CommonUtils.toastWithIcon(getActivity(), "领取超时，请重新领取", R.mipmap.icon_toast_gl);
                                            }
                                        });
                                    } else {
                                        loginType = LOGIN_TYPE_LELE_REGISTER;
                                        LoginResultManager.getInstance().goToHalfLogin(NewHomeFragment.this, getActivity(), "", "");
                                    }
                                }
                            });
                        } else {
                            // A claimed ticket gets a toast only when the user came from the
                            // pending register login, and the sequence moves to the advertisement
                            // step when the location step is done and the coupon step has not
                            // started.
                            if (loginType == LOGIN_TYPE_LELE_REGISTER) {
                                CommonUtils.toastWithIcon(getActivity(), "您已经领取过了", R.mipmap.icon_toast_gl);
                            }
                            if (Consts.locationDialogStatus == 1 || Consts.locationDialogStatus == 4) {
                                if (Consts.lelequanDialogStatus == 0) {
                                    Consts.lelequanDialogStatus = 1;
                                    EventBus.getDefault().post(new HomeDialogShowOrderEvent(4));
                                }
                            }
                        }
                        // Only the first type 1 ticket is handled; later ones are ignored.
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
