/*
 * Shows the rental house list beneath a configurable header, built in one of two layouts chosen by
 * zfViewCase. Layout 1 has a banner carousel, a button grid, a row of cards and a commute card.
 * Layout 2 adds a search box whose area dropdown and half-screen price and house-type picker keep
 * their own filter, saved per city. initData copies launch extras into the shared request map, and
 * getZfData posts that map and feeds each page into a CommonListAdapter whose row types are
 * registered in setAdapter. Filter events from EventBus are folded into the same map before a
 * page-one reload, and an empty first page falls back to recommended houses.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.AreaRecordDao;
import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.PlaceRecordDao;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.db.SubwayRecordDao;
import com.belrario.common.db.SubwayStationRecord;
import com.belrario.common.db.SubwayStationRecordDao;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.CJHQEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.entity.TopicsEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.entity.ZFListResult;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ASY0002;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.bannerview.ConvenientBanner;
import com.belrario.common.widget.bannerview.holder.CBViewHolderCreator;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ConfigHouseListMenuAdapter;
import com.ralravik.lyj.searchhouse.binder.HouseListBannerBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListPreferenceHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListZfSeletionHolderBinder;
import com.ralravik.lyj.searchhouse.binder.SearchHouseXqViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.XqNoDataTitleViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ZFConfigListViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.ConfigListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.entity.XQListNoDataEntity;
import com.ralravik.lyj.searchhouse.entity.ZfListSelectionEntity;
import com.ralravik.lyj.searchhouse.event.CJHQResult;
import com.ralravik.lyj.searchhouse.event.EsAddCollectionResult;
import com.ralravik.lyj.searchhouse.event.HomePagerULikeDataResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.event.ZFListSelectionResult;
import com.ralravik.lyj.searchhouse.utils.ConfigMenuClickUtil;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;
import com.ralravik.lyj.searchhouse.widget.ConfigBannerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * This activity is the click listener registered on the house row binder, so house rows call back
 * into onItemClick and onViewClick, and preference rows call onSubmit. Fields such as
 * mPostArgumentMap, mFilterEvent, pageNo, bannerEntity and the list views are inherited from
 * BasicConfigHouseListActivity. The methods below read and write those fields in place, so the
 * order in which they run matters.
 */
public class ZFConfigListActivity extends BasicConfigHouseListActivity implements OnItemClickListener,
        HouseListPreferenceHolderBinder.OnItemSubmitCallBackListener{

    /**
     * This is the list handed to CommonListAdapter when the adapter is first built. Rows of every
     * registered type arrive later through addAllItem and addItem. For that reason, code that
     * reads rows goes through mAdapter.getmList() and checks the row type with instanceof before
     * casting.
     */
    private List<ZFEntity> mZfList = new ArrayList();
    private RecyclerView rvSubject;
    private CommonListAdapter mAdapter;

    /**
     * Created in initData and set back to null in onDestroy. That is why each network callback
     * checks it for null before it touches the loading or error state.
     */
    private ErrorViewUtil errorViewUtil = null;  // void,list no data template view

    //banner
    private boolean hasBanner = false;
    private List<HomeBannerEntity> bannerList = new ArrayList<>();
    private ConvenientBanner vpBanner;

    // menu
    private boolean hasMenu = false;
    /**
     * Caps the number of grid columns in initMenu, which uses Math.min(button count, 5). For
     * example, 3 buttons give 3 equal columns, and 7 buttons give 5 columns that wrap into a
     * second row.
     */
    private int maxMenuSize = 5;

    /**
     * Both init paths replace this whole list with the configured rental buttons. When the config
     * supplies none, initMenu hides the grid.
     */
    private List<ButtonsEntity> menuList = new ArrayList<>();
    private ConfigHouseListMenuAdapter menuAdapter;

    // card
    private LinearLayout llZfCard;
    private RelativeLayout rlDxsmy;
    private TextView tvDxsmyContent;
    private RelativeLayout rlQyhf;
    private RelativeLayout rlSbyx;
    // 帮我租房
    private RelativeLayout rlBwzf;

    // 通勤
    private RelativeLayout rlTqCard;
    private TextView tvTqContent;
    private RelativeLayout tvTqFind;

    private SearchHouseXqViewHolderBinder searchHouseXqViewHolderBinder;
    private ZFConfigListViewHolderBinder zfListViewHolderBinder;
    private ZfListSelectionEntity mZfListSelectionEntity;

    //vfSelectInfo
    private LinearLayout mZfCase2SelectInfo;
    private RelativeLayout rlZfCase2AreaRoot;

    private FrameLayout flBg;
    private View configView ;

    // 搜索
    private ImageView ivSearchBg;
    private RelativeLayout rlSearch;
    private LinearLayout llArea, llOther;
    private TextView tvArea, tvOther, tvSearch;
    /**
     * Feature switches from the home page config, keyed by name. A feature counts as on only when
     * its key maps to the string "1". A null map, an absent key or any other value leaves the
     * matching search box or card hidden.
     */
    private Map<String,String> zfListSwitches;


    /**
     * Position of the last row tapped in onItemClick, paired with currentEntity below. The
     * favourite event handler and loginSuccess use this pair to find the row to update once the
     * request or login round trip is done.
     */
    private int currentPosition;
    private ZFEntity currentEntity;

    /**
     * Raw commute condition string, last read by refreshTqCard. While it is empty the commute card
     * opens the condition setup screen; otherwise it opens the commute result list.
     */
    private String tqtjStr;

    /**
     * Filter owned by the layout-2 search box and kept separate from the list's mFilterEvent.
     * initCase2Flipper restores it, and the area dropdown and the half-screen picker change it. It
     * is saved as JSON under "configZfCase2Filter" plus the city code, so each city keeps its own
     * choice.
     */
    private FilterHouseEvent mZfCase2FilterEvent = new FilterHouseEvent();
    /**
     * Index of the open tab of the layout-2 dropdown, or -1 while the panel is closed.
     * closeZfCase2MenuAnim returns at once on -1, which makes a second close do nothing.
     */
    private int current_zf_case2_tab_position = -1;
    /**
     * Set when the layout-2 area dropdown opens. The next FilterHouseEvent from this screen then
     * updates mZfCase2FilterEvent instead of reloading the list, and onEvent clears the flag after
     * routing that one event.
     */
    private boolean isFromCase2 = false;
    /**
     * Makes getZfData add firstQuery=1 to the first request of this activity only. Every later
     * refresh or page removes the key again.
     */
    private boolean isFirstQuery = true;
    /**
     * Chinese numerals for one to five, read in getConditions as roomsStr[room - 1]. A room count
     * of 2 therefore maps to index 1.
     */
    private String[] roomsStr = {"一", "二", "三", "四", "五"};

    /**
     * Re-reads the commute condition each time the screen comes back to the front, because the
     * commute screens opened from the card can change it. Only layout 1 has the commute card, so
     * layout 2 skips the read.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (zfViewCase == 1){
            refreshTqCard();
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. It cancels the pending list requests tagged with their
        // endpoint path, releases the error view and unregisters the community header binder, so
        // these helpers are shut down before the activity goes away.
        OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfList");
        if (null != errorViewUtil) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        if (null != searchHouseXqViewHolderBinder) {
            searchHouseXqViewHolderBinder.unregister();
        }
        super.onDestroy();
    }

    /**
     * Builds the header view that the parent activity places with the list. zfViewCase picks the
     * layout to inflate and the init path that binds its views, and layout 1 also clears
     * listAboveTopLayout. Each init path looks views up in configView, so it has to run after the
     * inflation above.
     */
    @Override
    public View setConfigView() {
        if (zfViewCase == 2){
            configView = LayoutInflater.from(this).inflate(R.layout.view_zf_list_config_case2, null);
            initConfigViewCase2();
        }
        else{
            configView = LayoutInflater.from(this).inflate(R.layout.view_zf_list_config, null);
            listAboveTopLayout = false;
            initConfigViewCase1();
        }
        return configView;
    }

    /**
     * Binds the layout-1 views, then copies rental buttons, banners and switches from the config
     * entity. This copy must come before initVp, initMenu and initCard, because those three read
     * the copied fields rather than the entity. When the config or its home page info is null, the
     * empty list defaults hide the banner and grid, and the null switch map hides the cards.
     */
    private void initConfigViewCase1(){
        vpBanner = configView.findViewById(R.id.convenientBanner);
        rvSubject = configView.findViewById(R.id.rv_esf_menu);
        llZfCard = configView.findViewById(R.id.ll_zf_card);
        rlDxsmy = configView.findViewById(R.id.rl_dxsmy);
        tvDxsmyContent = configView.findViewById(R.id.tv_dxsmy_content);
        rlQyhf = configView.findViewById(R.id.rl_qyhf);
        rlSbyx = configView.findViewById(R.id.rl_sbyx);
        rlBwzf = configView.findViewById(R.id.rl_bwzf);
        rlTqCard = configView.findViewById(R.id.rl_zf_tq_card);
        tvTqContent = configView.findViewById(R.id.tv_tq_content);
        tvTqFind = configView.findViewById(R.id.tv_tq_find);

        if (bannerEntity != null && bannerEntity.getHomePagerInfo() != null){
            menuList = bannerEntity.getHomePagerInfo().getZfListButtons();
            bannerList = bannerEntity.getHomePagerInfo().getZfBanner();
            zfListSwitches = bannerEntity.getHomePagerInfo().getZfListSwitchs();
        }
        initVp();
        initMenu();
        initCard();
    }

    private void initConfigViewCase2(){
        // Binds the same views as layout 1, plus the search box. The dropdown panel, its root and
        // the shadow layer are looked up on the activity window rather than in configView.
        // initSearch runs before the other steps so that the grid margin and the area dropdown are
        // set up first.
        rlSearch = configView.findViewById(R.id.rl_zf_search);
        ivSearchBg = configView.findViewById(R.id.iv_zf_search_bg);
        llArea = configView.findViewById(R.id.ll_area);
        tvArea = configView.findViewById(R.id.tv_area);
        llOther = configView.findViewById(R.id.ll_other);
        tvOther = configView.findViewById(R.id.tv_other);
        tvSearch = configView.findViewById(R.id.tv_search);
        vpBanner = configView.findViewById(R.id.convenientBanner);
        rvSubject = configView.findViewById(R.id.rv_esf_menu);
        llZfCard = configView.findViewById(R.id.ll_zf_card);
        rlDxsmy = configView.findViewById(R.id.rl_dxsmy);
        tvDxsmyContent = configView.findViewById(R.id.tv_dxsmy_content);
        rlQyhf = configView.findViewById(R.id.rl_qyhf);
        rlSbyx = configView.findViewById(R.id.rl_sbyx);
        rlBwzf = configView.findViewById(R.id.rl_bwzf);
        mZfCase2SelectInfo = findViewById(R.id.zf_case2_select_info);
        rlZfCase2AreaRoot = findViewById(R.id.rl_zf_case2_area);
        flBg = findViewById(R.id.fragme_shadow_layout);
        if (bannerEntity != null && bannerEntity.getHomePagerInfo() != null){
            menuList = bannerEntity.getHomePagerInfo().getZfListButtons();
            bannerList = bannerEntity.getHomePagerInfo().getZfBanner();
            zfListSwitches = bannerEntity.getHomePagerInfo().getZfListSwitchs();
        }
        initSearch();
        initVp();
        initMenu();
        initCard();
    }

    private void initSearch(){
        // 搜索框初始化
        boolean hasSearch = false;
        // The search box appears only when the switch "zf_list_sousuozhaofang" is exactly "1".
        // With the switch off, no search row is shown and no dropdown content is built.
        if (zfListSwitches != null && zfListSwitches.containsKey("zf_list_sousuozhaofang") &&
            "1".equals(zfListSwitches.get("zf_list_sousuozhaofang")) ){
            hasSearch = true;
        }

        // The layout-2 layout puts the button grid in a ConstraintLayout, hence this cast;
        // initMenu's layout-1 branch casts to LinearLayout instead. The grid sits 5dp below the
        // header without a search box and 2dp below with one. The new margin takes effect through
        // the setLayoutParams call at the end of the method.
        ConstraintLayout.LayoutParams subParam = (ConstraintLayout.LayoutParams) rvSubject.getLayoutParams();
        if (!hasSearch){
            ivSearchBg.setVisibility(View.GONE);
            rlSearch.setVisibility(View.GONE);
            subParam.topMargin = DimensionUtil.dpToPx(5);
        }else{
            subParam.topMargin = DimensionUtil.dpToPx(2);
            ivSearchBg.setVisibility(View.VISIBLE);
            rlSearch.setVisibility(View.VISIBLE);
            // The filter bar may not have been laid out yet, so it is measured with UNSPECIFIED
            // specs to get its natural height. The search row is then placed below the filter bar
            // and the status bar, plus 3dp. For example, 120px + 72px + 9px (3dp at density 3)
            // gives a 201px top margin.
            int w = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            mBannerLlFilter.measure(w, h);

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) rlSearch.getLayoutParams();
            // status bar height
            float statusBarHeight = getResources().getDimension(R.dimen.status_bar_height);
            layoutParams.topMargin = (int) (mBannerLlFilter.getMeasuredHeight() + statusBarHeight + DimensionUtil.dpToPx(3));
            rlSearch.setLayoutParams(layoutParams);

            //case2 flipper
            initCase2Flipper();

            // Marks the next filter result as belonging to the search box and shows the dropdown
            // root. The panel is set INVISIBLE rather than GONE, so it keeps a measured height for
            // the slide-in start offset. The area view is refreshed from the search box filter
            // first; the cast sits in a try because child 0 must be a TwoDistrictView.
            llArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    isFromCase2 = true;
                    rlZfCase2AreaRoot.setVisibility(View.VISIBLE);
                    mZfCase2SelectInfo.setVisibility(View.INVISIBLE);
                    try {
                        TwoDistrictView twoDistrictView = (TwoDistrictView) mZfCase2SelectInfo.getChildAt(0);
                        twoDistrictView.refreshUI(mZfCase2FilterEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showZfCase2MenuAnim(0);
                }
            });
            // Opens the half-screen price and house-type picker with request code 1, which
            // onActivityResult handles. Prices are passed as whole numbers, so a saved 1500.0
            // arrives as 1500.
            llOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    Intent otherIntent = new Intent(ZFConfigListActivity.this, HalfConfigZfSearchActivity.class);
                    if (mZfCase2FilterEvent != null){
                        otherIntent.putExtra("priceStart", (int) mZfCase2FilterEvent.priceStart);
                        otherIntent.putExtra("priceEnd", (int) mZfCase2FilterEvent.priceEnd);
                        otherIntent.putExtra("showHouseType", mZfCase2FilterEvent.expandContent);
                    }
                    startActivityForResult(otherIntent,1);
                }
            });
            // Opens the shared search result route with the search box filter. isZfListTo and the
            // rental house type tell that screen which list it serves. Nothing happens if the
            // filter is null.
            tvSearch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    StatisticUtil.onSpecialEvent("A93126144");
                    if (mZfCase2FilterEvent != null){
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("filterEvent",mZfCase2FilterEvent);
                        bundle.putBoolean("isZfListTo",true);
                        bundle.putString("houseType",HouseSourceType.ZF.getValue()+"");
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult",bundle);
                    }
                }
            });

            // Tapping the dimmed background closes the dropdown the same way the back key does.
            flBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    closeZfCase2MenuAnim();
                }
            });

        }
        rvSubject.setLayoutParams(subParam);
    }

    public void closeZfCase2MenuAnim() {

        // The tab index is cleared at once, so repeated calls return early. The panel and its root
        // are hidden 250 ms later, matching the slide-out duration, so they stay on screen while
        // the slide-out runs.
        if (current_zf_case2_tab_position == -1) {
            return;
        }
        startZfCase2SelectionAnim(false, current_zf_case2_tab_position);
        current_zf_case2_tab_position = -1;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mZfCase2SelectInfo != null) {
                    mZfCase2SelectInfo.setVisibility(View.GONE);
                    rlZfCase2AreaRoot.setVisibility(View.GONE);
                }
            }
        }, 250);
    }

    /**
     * 展示选筛菜单视图
     *
     * @param tabPosition
     */
    public void showZfCase2MenuAnim(int tabPosition) {
        // Acts only when tabPosition is a valid child index of the panel. Tapping the tab that is
        // already open closes the panel, so the area button toggles. Any other valid tab slides
        // open and becomes the current one.
        for (int i = 0; i < mZfCase2SelectInfo.getChildCount(); i++) {
            if (tabPosition == i) {
                if (current_zf_case2_tab_position == i) {
                    closeZfCase2MenuAnim();
                } else {
                    startZfCase2SelectionAnim(true, tabPosition);
                    current_zf_case2_tab_position = i;
                }
                break;
            }
        }
    }


    /**
     * 视图动画开启
     * @param isOpen 是否打开筛选视图
     * @param tabPosition
     */
    private void startZfCase2SelectionAnim(boolean isOpen, int tabPosition) {
        // Opening slides the panel from one panel height below its place up to its place over 250
        // ms, and makes both views visible as the animation starts. Closing runs the reverse with
        // fillAfter, so the panel stays pushed out of view instead of jumping back. The root is
        // hidden when the closing animation ends.
        if (isOpen) {
            TranslateAnimation translateAnimation = new TranslateAnimation(0, 0,
                    mZfCase2SelectInfo.getHeight(), 0);
            translateAnimation.setDuration(250);
            translateAnimation.setInterpolator(new LinearInterpolator());
            translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    rlZfCase2AreaRoot.setVisibility(View.VISIBLE);
                    mZfCase2SelectInfo.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mZfCase2SelectInfo.startAnimation(translateAnimation);
        } else {
            TranslateAnimation translateAnimation1 = new TranslateAnimation(0, 0, 0,
                    mZfCase2SelectInfo.getHeight());
            translateAnimation1.setDuration(250);
            translateAnimation1.setFillAfter(true);
            translateAnimation1.setInterpolator(new LinearInterpolator());
            translateAnimation1.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rlZfCase2AreaRoot.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mZfCase2SelectInfo.startAnimation(translateAnimation1);
        }
    }

    private void initCase2Flipper(){
        // Restores the search box filter saved for the current city. With nothing saved, the empty
        // FilterHouseEvent from the field initializer stays in use. The summary text truncates
        // prices, so priceStart 1500.0, priceEnd 3000.0 and expandContent "T" show as
        // "1500-3000元/月   T".
        String historyFilterData = AppSettingUtil.getConfigZfCase2Filter(BaseApplication.getInstance(), "configZfCase2Filter" + currentCityCode);
        if (!TextUtils.isEmpty(historyFilterData)){
            mZfCase2FilterEvent = JSON.parseObject(historyFilterData, FilterHouseEvent.class);
            setCase2FilterData();
            if (tvOther != null && mZfCase2FilterEvent != null){
                tvOther.setText((int)mZfCase2FilterEvent.priceStart + "-" + (int)mZfCase2FilterEvent.priceEnd + "元/月"+ "   " + (TextUtil.isValidate(mZfCase2FilterEvent.expandContent)?mZfCase2FilterEvent.expandContent:""));
            }
        }

        // The area dropdown is built with a selection cap of 10 and bound to the search box filter
        // object. The type selector and flipper are only handed to setRelevantView and are not
        // attached to any layout here. This method adds only the district view to the panel, which
        // the area click and showZfCase2MenuAnim treat as child 0.
        TwoDistrictView case2AreaPriceView = new TwoDistrictView(this, mCityInfoList, mSubwayInfoList, 3, false, false, true);
        FilterTypeSelectView case2SearchTypeSelectViwe = new FilterTypeSelectView(this);
        ViewFlipper case2SelectInfo = new ViewFlipper(this);
        case2AreaPriceView.setRelevantView(case2SearchTypeSelectViwe, case2SelectInfo);
        case2AreaPriceView.setShowBottomLayout(true);
        case2AreaPriceView.setFilterHouseEvent(mZfCase2FilterEvent);
        case2AreaPriceView.setMaxSel(10);
        case2AreaPriceView.setContentBg(R.drawable.bg_half_config_zf_search);
        mZfCase2SelectInfo.addView(case2AreaPriceView);
    }

    private void initVp(){

        // Hides the carousel and returns when the config has no banners. Otherwise the carousel
        // spans the screen width at 94dp high in layout 1 and 70dp in layout 2. Pages are drawn
        // from item_config_esf_banner through ItemViewHolder.
        if (bannerList == null || bannerList.size() == 0){
            vpBanner.setVisibility(View.GONE);
            return;
        }
        vpBanner.setVisibility(View.VISIBLE);
        hasBanner = true;

        int width = DeviceUtil.getScreenWidth(this);
        int height = DimensionUtil.dpToPx(zfViewCase == 1 ? 94 : 70);

        vpBanner.setWidthAndHeight(width, height);
        vpBanner.setPages(new CBViewHolderCreator() {
            @Override
            public Holder createHolder(View itemView) {
                return new ItemViewHolder(itemView);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_config_esf_banner;
            }
        }, bannerList)
                .setPageIndicator(new int[]{R.drawable.config_esf_banner_point_nor, R.drawable.config_esf_banner_point_sel})// 设置指示器圆点
                .setOnItemClickListener(new com.belrario.common.widget.bannerview.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The click is recorded with its page index before the null check. A null
                        // entry therefore still counts as a click but opens nothing.
                        HomeBannerEntity b =bannerList.get(position);

                        // 统计
                        HashMap<String, String> param = new HashMap<>();
                        param.put("positionId", String.valueOf(position));
                        StatisticUtil.onSpecialEvent("A72965632",param);

                        if (b == null){
                            return;
                        }

                        // Topic banners open a web page whose address is built from the host, id,
                        // label, city number and session id. For example, id 12 and label "a" in
                        // city "c1" give host + "/wap/topic/detail/12/a/c1?uuid=" + ssid. The
                        // event's house type is filled only for the rental and resale types.
                        if (b.isQRQM){
                            ASY0002 event = new ASY0002();
                            event.id = b.id+"";
                            if (b.type==HouseSourceType.ZF.getValue()){
                                event.houseType = "租房";
                            }else if (b.type==HouseSourceType.ESF.getValue()){
                                event.houseType = "二手房";
                            }
                            StatisticUtil.onSpecialEvent("ASY0002",JSON.toJSONString(event));

                            String target = String.format("%1$s%2$s/%3$s/%4$s?uuid=%5$s", Api.WAPS_HOST + "/wap/topic/detail/",
                                    String.valueOf(b.id), b.label, AppSettingUtil.getCityNo(ZFConfigListActivity.this),
                                    DSAgent.getCommonHeaders().get("ssid"));
                            Bundle b1 = new Bundle();
                            b1.putString("url", target);
                            b1.putString("title", b.title);
                            b1.putBoolean("showShare", false);
                            CommonH5Activity.start(ZFConfigListActivity.this, b1, true);
                            return;
                        }

                        // A mini-program target takes priority over a web link, and the release
                        // flag picks the production or test build of the mini-program. With
                        // neither field set, the click does nothing beyond the statistics.
                        if (!TextUtils.isEmpty(b.toMini)){
                            if (CommonUtils.isOnLineRelease()) {
                                // 正式
                                CommonUtils.gotoWXMiniProgram(b.toMini, true);
                            } else {
                                // 测试
                                CommonUtils.gotoWXMiniProgram(b.toMini, false);
                            }
                        }else if (!TextUtils.isEmpty(b.link)){
                            Bundle b1 = new Bundle();
                            b1.putString("url", b.link);
                            b1.putString("title",b.name);
                            CommonH5Activity.start(ZFConfigListActivity.this, b1, true);
                        }
                    }
                });

        //设置是否循环播放
        if (bannerList.size() > 1) {
            // 指示器圆点可见
            vpBanner.setPointViewVisible(true);

            vpBanner.setCanLoop(true);
            if (!vpBanner.isTurning() ){
                startLoop(true);
            }
        }else{
            // 指示器圆点不可见
            vpBanner.setPointViewVisible(false);

            vpBanner.setCanLoop(false);
            if (vpBanner.isTurning() ){
                startLoop(false);
            }
        }
    }

    /**
     * Restarts automatic turning at a 5000 ms interval. It stops any current turning first and,
     * when isLoop is false, only stops. With one page or none it does nothing, and any exception
     * from the carousel is swallowed.
     */
    public void startLoop(boolean isLoop) {
        try {
            if (bannerList.size() > 1) {
                vpBanner.stopTurning();
                if (isLoop){
                    vpBanner.startTurning(5000);
                }
            }
        }catch (Exception e){
        }
    }

    private void initMenu() {
        // Hides the grid when no buttons are configured. Layout 1 sets a 5dp top margin here
        // through LinearLayout params, while layout 2 sets its margin in initSearch.
        if (menuList == null || menuList.size() == 0){
            rvSubject.setVisibility(View.GONE);
            return;
        }
        rvSubject.setVisibility(View.VISIBLE);
        if (zfViewCase == 1){
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvSubject.getLayoutParams();
            layoutParams.topMargin = DimensionUtil.dpToPx(5);
            rvSubject.setLayoutParams(layoutParams);
        }

        hasMenu = true;

        rvSubject.setItemViewCacheSize(4);
        rvSubject.setNestedScrollingEnabled(false);
        rvSubject.setDrawingCacheEnabled(true);
        rvSubject.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvSubject.setHasFixedSize(true);
        // The grid's layout manager refuses vertical scrolling, so the grid does not scroll on its
        // own inside the header. Each button tap goes through ConfigMenuClickUtil together with
        // this screen's house type.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ZFConfigListActivity.this, Math.min(menuList.size(), maxMenuSize)) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSubject.setLayoutManager(gridLayoutManager);

        menuAdapter = new ConfigHouseListMenuAdapter(menuList, mMyAnimationDrawable);
        menuAdapter.setOnButtonClickListener(new ConfigHouseListMenuAdapter.OnButtonClickListener() {
            @Override
            public void setOnButtonClickListener(ButtonsEntity buttonsEntity, View view) {
                onMenuClick(buttonsEntity);
            }
        });
        rvSubject.setAdapter(menuAdapter);
    }

    private void onMenuClick(ButtonsEntity buttonsEntity) {
        ConfigMenuClickUtil.getInstance().onMenuClick(this,buttonsEntity,mHouseType);
    }

    private void initCard() {
        // Reads five switches; each is on only for the value "1". The card row is hidden when all
        // four of its cards are off. The commute card does not take part in that test and is
        // handled below for layout 1 only. Every visible card gets the same soft shadow.
        boolean isDxsShow = false;
        boolean isQyhfShow = false;
        boolean isSbyxShow = false;
        boolean isTqShow = false;
        boolean isBwzfShow = false;
        if (zfListSwitches != null){
            if (zfListSwitches.containsKey("zf_list_mianyong") && "1".equals(zfListSwitches.get("zf_list_mianyong"))){
                isDxsShow = true;
            }
            if (zfListSwitches.containsKey("zf_list_qianyuanhaofang") && "1".equals(zfListSwitches.get("zf_list_qianyuanhaofang"))){
                isQyhfShow = true;
            }
            if (zfListSwitches.containsKey("zf_list_shangbanyouxuan") && "1".equals(zfListSwitches.get("zf_list_shangbanyouxuan"))){
                isSbyxShow = true;
            }
            if (zfListSwitches.containsKey("zf_list_tonqinzhaofang")  && "1".equals(zfListSwitches.get("zf_list_tonqinzhaofang"))){
                isTqShow = true;
            }
            if (zfListSwitches.containsKey("zf_list_bangwozhaofang")  && "1".equals(zfListSwitches.get("zf_list_bangwozhaofang"))){
                isBwzfShow = true;
            }
        }

        if (!isDxsShow && !isQyhfShow && !isSbyxShow && !isBwzfShow){
            llZfCard.setVisibility(View.GONE);
        }else{
            llZfCard.setVisibility(View.VISIBLE);

            if (isDxsShow){
                rlDxsmy.setVisibility(View.VISIBLE);
                CommonUtils.setShadowDrawable(rlDxsmy, 4, "#26000000", 9, 0, 0);
            }else{
                rlDxsmy.setVisibility(View.GONE);
            }

            if (isQyhfShow){
                rlQyhf.setVisibility(View.VISIBLE);
                CommonUtils.setShadowDrawable(rlQyhf, 4, "#26000000", 9, 0, 0);
            }else{
                rlQyhf.setVisibility(View.GONE);
            }

            if (isSbyxShow){
                rlSbyx.setVisibility(View.VISIBLE);
                CommonUtils.setShadowDrawable(rlSbyx, 4, "#26000000", 9, 0, 0);
            }else{
                rlSbyx.setVisibility(View.GONE);
            }
            if (isBwzfShow) {
                rlBwzf.setVisibility(View.VISIBLE);
                CommonUtils.setShadowDrawable(rlBwzf, 4, "#26000000", 9, 0, 0);
            }else{
                rlBwzf.setVisibility(View.GONE);
            }
        }

        // Click handlers are attached whether or not a card is visible; a hidden card cannot be
        // tapped, so its handler simply never runs.
        rlDxsmy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // 统计
                if (mHouseType == HouseSourceType.ZF) {
                    StatisticUtil.onSpecialEvent("A01831424");
                }

                // Opens this card's web page on the configured web host, with sharing turned off
                // through the query string.
                String target = Api.WAPS_HOST + "/collegeCommission/detail/?showShare=false";
                Bundle b= new Bundle();
                b.putString("url",target);
                b.putString("title","大学生免佣活动");
                CommonH5Activity.start(ZFConfigListActivity.this, b, true);
            }
        });

        rlQyhf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);

                // 统计
                if (mHouseType == HouseSourceType.ZF) {
                    StatisticUtil.onSpecialEvent("A44538624");
                }

                // Opens the shared search result list with a preset monthly price range of 0 to
                // 2000, labelled "0-2000元".
                FilterHouseEvent filterHouseEvent = new FilterHouseEvent();
                filterHouseEvent.priceStart = 0;
                filterHouseEvent.priceEnd = 2000;
                filterHouseEvent.priceShowText = 0 + "-" +2000 + "元";
                Bundle bundle = new Bundle();
                bundle.putBoolean("isZfListTo",true);
                bundle.putParcelable("filterEvent",filterHouseEvent);
                bundle.putString("houseType",HouseSourceType.ZF.getValue()+"");
                ArouteGoActivityUtil.goToActivity("/house/searchHouseResult",bundle);
            }
        });

        rlSbyx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
               // 统计
                if (mHouseType == HouseSourceType.ZF) {
                    StatisticUtil.onSpecialEvent("A70567168");
                }

              // Opens the search result list with the feature label "近地铁" preset and tagsAnd set
              // to 8.
              Bundle bundle = new Bundle();
                bundle.putString("features","近地铁");
                bundle.putString("tagsAnd", String.valueOf(8));
                bundle.putBoolean("isZfListTo",true);
                bundle.putString("houseType",HouseSourceType.ZF.getValue()+"");
                ArouteGoActivityUtil.goToActivity("/house/searchHouseResult",bundle);
            }
        });

        rlBwzf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                toBwzf("zf");
            }
        });

        // The commute card exists only in the layout-1 layout. Its text comes from refreshTqCard,
        // which also runs on every resume.
        if (zfViewCase == 1){
            if (isTqShow) {
                rlTqCard.setVisibility(View.VISIBLE);
                CommonUtils.setShadowDrawable(rlTqCard, 4, "#26000000", 9, 0, 0);
                refreshTqCard();
            }else{
                rlTqCard.setVisibility(View.GONE);
            }
            rlTqCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);


                    // 统计
                    if (mHouseType == HouseSourceType.ZF) {
                        StatisticUtil.onSpecialEvent("A34051072");
                    }

                    // Without a stored commute condition the card opens the condition setup
                    // screen. With one, it opens the commute result list flagged as coming from
                    // this list.
                    if (TextUtils.isEmpty(tqtjStr)){
                        IntentUtil.gotoActivity(ZFConfigListActivity.this, TongqinTypeActivity.class);
                    }else{
                        Bundle b = new Bundle();
                        b.putBoolean("isComeFromList",true);
                        IntentUtil.gotoActivity(ZFConfigListActivity.this, TongqinHouseListActivity.class, b);
                    }
                }
            });
        }
    }

    private void refreshTqCard(){
        // Reads the stored commute condition and renders it through Html.fromHtml. For example,
        // name "A", time 20 and company "B" become "A", a red "20", then "分钟直达B". An empty value,
        // or one that parses to null, shows the prompt to enter a company address instead. In
        // layout 2 the text view is null, so nothing is drawn.
        tqtjStr = AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance());

        if (tvTqContent != null){
            if (TextUtils.isEmpty(tqtjStr)){
                tvTqContent.setText("点击输入你的公司地址");
            }else{
                TongqinSearchEntity searchEntity  = JSON.parseObject(AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance()),
                        TongqinSearchEntity.class);
                if (searchEntity != null){
                    String info = String.format(Locale.CHINESE, "%s<font color='#E03236'>%d</font>分钟直达%s",searchEntity.name, searchEntity.time,
                            searchEntity.companyName);
                    tvTqContent.setText(Html.fromHtml(info));
                }else{
                    tvTqContent.setText("点击输入你的公司地址");
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Order matters here. The banner view is set up and the launch extras are copied into the
        // request map before any request is sent. The error view is created before the first load
        // so that a failure can be shown in it. Its retry click reloads with the launch filter
        // when extras exist, otherwise refreshes page one, and shows error state 0 again while
        // offline.
        initBannerView();
        getIntentData();
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        errorViewUtil.onShowLoading();
                    }
                    if (getIntent().getExtras() != null) {
                        if (isHomeMenuHouseListTo) {
                            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);
                        }
                        getZFhouseData(mFilterEvent);
                    } else {
                        getZfData(true);
                    }
                } else {
                    if (null != errorViewUtil) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // The first load runs only when there is no "form" source and the screen was not
            // opened from the map. A launch from the home menu goes through getZFhouseData so that
            // its filter is applied first.
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    getZFhouseData(mFilterEvent);
                } else {
                    getZfData(true);
                }
            }
        } else {
            // Offline at start: the list, sort label and filter bar are hidden, and the error
            // frame shows state 0.
            if (null != errorViewUtil) {
                if (null != mSrfHouse) {
                    mSrfHouse.setVisibility(View.GONE);
                }
                if (null != mTvSort) {
                    mTvSort.setVisibility(View.INVISIBLE);
                }
                if (null != mStvSelect) {
                    mStvSelect.setVisibility(View.GONE);
                }
                if (null != frameLayout) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                errorViewUtil.onUpdateView(0);
            }
        }
        // Pull-to-refresh is turned off for this screen. Paging happens only through load-more,
        // which asks for the next page.
        mSrfHouse.setEnabled(false);
        mSrfHouse.setRefreshing(false);
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getZfData(false);
            }
        });

        // The saved-condition count request is asynchronous, and its result only sets
        // mZfListSelectionEntity. The summary row therefore appears the next time the rows are
        // rebuilt, not when the answer arrives.
        querySaveSelectionData();
    }

    @Override
    protected HouseSourceType setHouseType() {
        return HouseSourceType.ZF;
    }

    @Override
    protected boolean setIsShowTopBanner() {
        return true;
    }

    @Override
    protected void setSearchView() {
        // The five tabs map to flipper children in this order: area (0), price (1), house type
        // (2), more (3) and sort (4). Other methods rely on that order: loadDataComplete casts
        // child 0 to TwoDistrictView, and getZFhouseData casts child 4 to SortView.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);
        TwoDistrictView vfAreaPriceView = new TwoDistrictView(this, mCityInfoList, mSubwayInfoList, 1, false, false);
        vfAreaPriceView.setRelevantView(mStvSelect, mVfSelectInfo);
        vfAreaPriceView.setShowBottomLayout(true);
        vfAreaPriceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(vfAreaPriceView);
        PriceView vfPriceView = new PriceView(this, 1);
        vfPriceView.setRelevantView(mStvSelect, mVfSelectInfo);
        vfPriceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(vfPriceView);
        HuxingView vfHuxingView = new HuxingView(this, false);
        vfHuxingView.setRelevantView(mStvSelect, mVfSelectInfo);
        vfHuxingView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(vfHuxingView);
        ZfMoreView vfState = new ZfMoreView(this);
        vfState.setRelevantView(mStvSelect, mVfSelectInfo);
        vfState.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(vfState);

        SortView vfSortView = new SortView(this, 1);
        vfSortView.setRelevantView(mStvSelect, mVfSelectInfo);
        vfSortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(vfSortView);
        if (isHomeMenuHouseListTo) {
            onRefreshFilter(mFilterEvent, HouseSourceType.ZF, true);
        }
        // All five views are given the same mFilterEvent object. Setting its classTag to this
        // class name lets events carrying that object pass the tag check in onEvent.
        mFilterEvent.classTag = getClass().getSimpleName();
    }

    @Override
    protected void loadDataComplete() {
        // Called when city and subway data are ready. It pushes them into the list's area view
        // and, when layout 2 built one, the search box area view. The work is posted to the UI
        // thread, and any exception, such as a wrong child type, is swallowed.
        try {
            if (!isFinishing()) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            TwoDistrictView twoDistrictView = (TwoDistrictView) mVfSelectInfo.getChildAt(0);
                            twoDistrictView.updateData(mCityInfoList, mSubwayInfoList);
                            TwoDistrictView twoDistrictView2 = mZfCase2SelectInfo != null ? (TwoDistrictView) mZfCase2SelectInfo.getChildAt(0) : null;
                            if (twoDistrictView2 != null) {
                                twoDistrictView2.updateData(mCityInfoList, mSubwayInfoList);
                            }
                            if (isHomeMenuHouseListTo) {
                                twoDistrictView.refreshUIbyHouseFilterEvent(mFilterEvent);
                            }
                        } catch (Exception e) {

                        }
                    }
                });
            }
        } catch (Exception e) {

        }
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // keyword and comId both come from the launch intent. When both are present, comId wins in
        // the request map, which drops keyword, but mFilterEvent keeps both values. cityCode is
        // always sent; userTel is sent only when a phone number is known.
        isHomeMenuHouseListTo = intent.getBooleanExtra("isZfListTo", false);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            mPostArgumentMap.put("keyword", String.valueOf(getIntent().getStringExtra("keyword")));
            mFilterEvent.keyword = String.valueOf(getIntent().getStringExtra("keyword"));
            isSearch = true;
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("comId"))) {
            mPostArgumentMap.put("comId", String.valueOf(getIntent().getStringExtra("comId")));
            mPostArgumentMap.remove("keyword");
            mFilterEvent.comId = String.valueOf(getIntent().getStringExtra("comId"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subWayId"))) {
            mPostArgumentMap.put("subwayLineId", String.valueOf(getIntent().getStringExtra("subWayId")));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subStationId"))) {
            mPostArgumentMap.put("subStationId", String.valueOf(getIntent().getStringExtra("subStationId")));
        }
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
    }

    protected void getZfData(final boolean isRefresh) {

        // A refresh resets to page 1, and load-more moves one page ahead. The failure paths below
        // step pageNo back, so the next attempt asks for the same page again.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo += 1;
        }
        if (isFirstQuery) {
            isFirstQuery = false;
            mPostArgumentMap.put("firstQuery", "1");
        } else {
            mPostArgumentMap.remove("firstQuery");
        }
        // Each request writes the paging and fixed keys into the shared map, so filter keys set
        // earlier by setPostArgumentMap are sent along unchanged. Pages hold 30 rows, and uuid
        // falls back to an empty string when there is no session id.
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", String.valueOf(30));
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("uuid",
                TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        mPostArgumentMap.put("tgLocationKey", "app_zf_list");//投放位置
        mPostArgumentMap.put("starHouseQuery", "1");
        Util.request("/stewardnew/zf/queryZfList", mPostArgumentMap,
                new CommonResultCallback<ZFListResult>(ZFListResult.class) {
                    @Override
                    public void onResult(ZFListResult result) {
                        // A response that arrives after the activity has started finishing is
                        // dropped before it touches any view.
                        if (isFinishing()) {
                            return;
                        }
                        //隐藏骨架屏
                        if (isRefresh && skeletonScreen != null) {
                            skeletonScreen.hide();
                        }
                        onNormal();
                        //头部筛选布局
                        if (null != errorViewUtil) {
                            if (frameLayout.getVisibility() == View.VISIBLE) {
                                frameLayout.setVisibility(View.GONE);
                            }
                            errorViewUtil.onCloseLoading();
                        }
                        // Load-more is switched on first. It is settled at the end of the success
                        // path, where reaching the last page turns it off again.
                        mRvHouse.setHasLoadMore(true);
                        if (null != result && result.success) {
                            if (result != null && result.data != null && result.data.zfList != null && result.data.zfList.data != null) {
                                // The house binder receives the current filter and the request map
                                // as JSON on every successful response that carries a list, so it
                                // holds the search behind the rows it draws.
                                zfListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                                //添加搜索结果条数提示
                                if (isRefresh && result.data.zfList.totalRecord > 0) {
                                    CommonUtils.toast(mContext, "共找到" + result.data.zfList.totalRecord + "套房源", 2, 300);
                                }
                                // An empty first page hides the list and asks for recommended
                                // houses, which rebuild the rows themselves. The filter bar is
                                // also hidden unless this load came from a filter change.
                                if (result.data.zfList.data.size() == 0 && isRefresh) {
                                    onNotSearchData();
                                    if (null != errorViewUtil && null != mStvSelect && !isScreen) {
                                        mStvSelect.setVisibility(View.GONE);
                                    }
                                    mSrfHouse.setVisibility(View.GONE);
                                    mSrfHouse.setEnabled(false);
                                    getHotHouse();
                                } else {
                                    // A non-empty page shows the list and hides the error frame.
                                    // It also shows the filter bar, unless the banner mode keeps
                                    // the bar in the header.
                                    mSrfHouse.setVisibility(View.VISIBLE);
                                    if (null != errorViewUtil) {
                                        if (null != mStvSelect && !isShowBanner) {
                                            mStvSelect.setVisibility(View.VISIBLE);
                                        }
                                        if (null != frameLayout) {
                                            frameLayout.setVisibility(View.GONE);
                                        }
                                        errorViewUtil.onUpdateView(-1);
                                    }
                                }
                                if (isRefresh) {
                                    if (result.data.zfList != null && result.data.zfList.data != null && result.data.zfList.data.size() > 0) {
                                        // Page one replaces all rows in this order: config header,
                                        // saved-condition summary, then houses. For example, with
                                        // both header rows present the first house lands at index
                                        // 2; with neither, it lands at 0.
                                        List<Object> allData = new ArrayList<>();
                                        if (showConfigView) {  // 添加配置信息
                                            allData.add(bannerEntity);
                                        }

                                        // 选筛
                                        if (mZfListSelectionEntity != null){
                                            allData.add(mZfListSelectionEntity);
                                        }

                                        allData.addAll(result.data.zfList.data);
                                        mAdapter.addAllItem(allData, isRefresh, showConfigView);
                                        // banner线测量
                                        if (mBannerLlFilter != null) {
                                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                                    View.MeasureSpec.UNSPECIFIED);
                                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                                    View.MeasureSpec.UNSPECIFIED);
                                            mBannerLlFilter.measure(w, h);
                                        }

                                        // A header tip row is requested for the chosen location. A
                                        // single place code is checked first, then a multi-place
                                        // selection, then a community id. For "p3@p1@p2" the codes
                                        // are sorted with MapComparator and the last one is used.
                                        // If the sort throws, the code stays empty and no request
                                        // is made.
                                        if (mFilterEvent != null) {
                                            if (!TextUtils.isEmpty(mFilterEvent.placeCode)) {
                                                onGetSqHq(true, mFilterEvent.placeCode);
                                            } else if (!TextUtils.isEmpty(mFilterEvent.placeCodes)) {
                                                String sqCode = "";
                                                if (mFilterEvent.placeCodes.contains("@")) {
                                                    try {
                                                        List<String> list = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                                        Collections.sort(list, new MapComparator());
                                                        sqCode = list.get(list.size() - 1);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    sqCode = mFilterEvent.placeCodes;
                                                }
                                                if (TextUtil.isValidate(sqCode)) {
                                                    onGetSqHq(true, sqCode);
                                                }
                                            } else if (!TextUtils.isEmpty(mFilterEvent.comId)) {
                                                onGetCjHq(true);
                                            }
                                        }
                                    }
                                } else {
                                    // Later pages are appended after the existing rows, without
                                    // any header rows.
                                    mAdapter.addAllItem(result.data.zfList.data, isRefresh);
                                }
                                if (isRefresh){
                                    if (null != layoutManager) {
                                        // Posted with zero delay, so it runs after the current
                                        // message, once the new rows have been handed to the
                                        // adapter. setTopFilter is skipped on the very first
                                        // refresh. It runs on later refreshes when both the banner
                                        // and the config header are shown.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (isShowBanner && isRefresh && showConfigView) {
                                                    if (!isFirstRefresh) {
                                                        setTopFilter(null);
                                                    }
                                                    isFirstRefresh = false;
                                                }
                                            }
                                        }, 0);
                                    }
                                }
                            } else if (isRefresh) {
                                // A successful response without list data still shows the header
                                // rows on page one and turns load-more off. It then asks for
                                // recommendations after a keyword or filter search. Without a
                                // config header, it goes straight to the no-data state.
                                if (showConfigView) {
                                    List<Object> allData = new ArrayList<>();
                                    allData.add(bannerEntity);

                                    // 选筛
                                    if (mZfListSelectionEntity != null){
                                        allData.add(mZfListSelectionEntity);
                                    }

                                    mAdapter.addAllItem(allData, isRefresh, showConfigView);

                                    mSrfHouse.setVisibility(View.VISIBLE);
                                    mRvHouse.setHasLoadMore(false);
                                    mRvHouse.onLoadMoreComplete();
                                    if (isSearch || isScreen) {
                                        mSrfHouse.setEnabled(false);
                                        if (result.data!= null) {
                                            getHotHouse();
                                        } else {
                                            getHotHouse();
                                        }
                                    }

                                } else {
                                    onNotSearchData();
                                    if (isSearch || isScreen) {
                                        mSrfHouse.setEnabled(false);
                                        if (result.data != null) {
                                            getHotHouse();
                                        } else {
                                            getHotHouse();
                                        }
                                    }
                                }
                            }
                            //-----------------------------------加载更多判断---------------------------------------
                            if (null != result) {
                                // Load-more is turned off once the current page reaches the
                                // reported page count, for example page 3 of totalPage 3.
                                // Otherwise the load-more indicator is cleared, ready for the next
                                // page.
                                if (result.data != null && result.data.zfList != null && pageNo >= result.data.zfList.totalPage) {
                                    mRvHouse.setHasLoadMore(false);
                                } else {
                                    mRvHouse.onLoadMoreComplete();
                                }
                            }
                        } else {
                            // A failed response on a load-more steps pageNo back, for example from
                            // 3 to 2, so scrolling again retries page 3. When rows already exist
                            // they stay and a toast is shown; with no rows, the error view shows
                            // state 2.
                            if (!isRefresh) {
                                pageNo -= 1;
                                mRvHouse.setHasLoadMore(true);
                            }
                            try {
                                if (mAdapter.getItemCount() > 0) {
                                    CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                                } else {
                                    onNotSearchData();
                                    if (null != errorViewUtil) {
                                        errorViewUtil.onUpdateView(2);
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        // The filter flag is cleared after every response. On page one, if the
                        // filter yields a readable summary, the whole mFilterEvent is saved as
                        // JSON under "zf" plus the city number. querySaveSelectionData reads that
                        // value on the next visit.
                        isScreen = false;
                        mTagGroup.setVisibility(View.VISIBLE);
                        tagLine.setVisibility(View.VISIBLE);
                        tagBg.setVisibility(View.VISIBLE);
                        if (isRefresh && TextUtil.isValidate(getConditions().toString())) {
                            try {
                                String key = "zf" + AppSettingUtil.getCityNo(ZFConfigListActivity.this);
                                AppSettingUtil.setCommonStr(ZFConfigListActivity.this, key, JSON.toJSONString(mFilterEvent));
                            } catch (Exception e) {

                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        // A failed page one still hides the skeleton and saves the filter, so the
                        // summary row can be built on the next visit.
                        if (isRefresh) {
                            // 隐藏掉骨架屏
                            if (skeletonScreen != null) {
                                skeletonScreen.hide();
                            }
                            /** 保存筛选条件 */
                            if (TextUtil.isValidate(getConditions().toString())) {
                                try {
                                    String key = "zf" + AppSettingUtil.getCityNo(ZFConfigListActivity.this);
                                    AppSettingUtil.setCommonStr(ZFConfigListActivity.this, key, JSON.toJSONString(mFilterEvent));
                                } catch (Exception ex) {
                                }
                            }
                        }
                        //头部筛选布局
                        if (null != errorViewUtil) {
                            if (frameLayout.getVisibility() == View.VISIBLE) {
                                frameLayout.setVisibility(View.GONE);
                            }
                            errorViewUtil.onCloseLoading();
                        }
                        // A failed page one replaces the list with error state 2. A failed later
                        // page shows the inline failure only when there is no network.
                        if (isRefresh) {
                            onNotSearchData();
                            if (null != errorViewUtil) {
                                if (null != mSrfHouse) {
                                    mSrfHouse.setVisibility(View.GONE);
                                }
                                if (null != mTvSort) {
                                    mTvSort.setVisibility(View.INVISIBLE);
                                }
                                if (null != mStvSelect && !isScreen) {
                                    mStvSelect.setVisibility(View.GONE);
                                }
                                if (null != frameLayout) {
                                    frameLayout.setVisibility(View.VISIBLE);
                                }
                                errorViewUtil.onUpdateView(2);
                            }
                        } else {
                            if (!CommonUtils.isNetWorkAvailable()) {
                                mRvHouse.showFailUI();
                            }
                        }
                        if (null != mSrfHouse && !isRefresh) {
                            // Steps the load-more page back so the next scroll asks for the same
                            // page again.
                            pageNo -= 1;
                        }
                        isScreen = false;
                        isSearch = false;
                        mTagGroup.setVisibility(View.VISIBLE);
                        tagLine.setVisibility(View.VISIBLE);
                        tagBg.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter is built once and then reused. Each row class is bound to its own binder, so
        // the class of a row object decides how it is drawn. The house binder is kept in a field
        // because getZfData hands it the current filter and request map.
        if (null == mAdapter) {
            if (zfListViewHolderBinder == null){
                zfListViewHolderBinder = new ZFConfigListViewHolderBinder(this, showConfigView);
                zfListViewHolderBinder.setShowCollectIcon();
                zfListViewHolderBinder.setItemClickListener(this);
                zfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            }
            HouseListBannerBinder houseListBannerBinder = new HouseListBannerBinder(this, HouseSourceType.ZF);
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mZfList);
            mAdapter.register(UserPreferenceItemEntity.class, new HouseListPreferenceHolderBinder(this, HouseSourceType.ZF,this));
            mAdapter.register(ZFEntity.class, zfListViewHolderBinder);
            mAdapter.register(TopicsEntity.class, houseListBannerBinder);
            // Both the community header row and the no-data title row reset the rental filters,
            // rebuild the request map from mFilterEvent and mark the next load as a filter change.
            searchHouseXqViewHolderBinder = new SearchHouseXqViewHolderBinder(this, mHouseType, new MyXqOnItemClickListener(), new OnItemClickListener() {
                @Override
                public void onViewClick(View view) {
                    restSearchData(null, HouseSourceType.ZF);
                    setPostArgumentMap(mFilterEvent);
                    isScreen = true;
                }

                @Override
                public void onItemClick(View view, int position) {

                }
            });
            mAdapter.register(TopSearchDisEntity.class, searchHouseXqViewHolderBinder);
            mAdapter.register(XQListNoDataEntity.class, new XqNoDataTitleViewHolderBinder(this, new OnItemClickListener() {
                @Override
                public void onViewClick(View view) {
                    restSearchData(null, HouseSourceType.ZF);
                    setPostArgumentMap(mFilterEvent);
                    isScreen = true;
                }

                @Override
                public void onItemClick(View view, int position) {

                }
            }, true));
            houseListZfSeletionHolderBinder = new HouseListZfSeletionHolderBinder(this);
            houseListZfSeletionHolderBinder.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onViewClick(View view) {
                    // The summary row opens the shared search results with the saved filter.
                    // Summaries of type 1 also force sort 7 at sort position 1. Keyword and
                    // community id are cleared, so only the saved conditions apply.
                    HashMap<String, String> param = new HashMap<>();
                    param.put("description", houseListZfSeletionHolderBinder.getConditionStr());
                    StatisticUtil.onSpecialEvent("A39965952", param);

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isZfListTo",true);
                    bundle.putString("recentDeploy","1");
                    FilterHouseEvent newF = houseListZfSeletionHolderBinder.getFilterHouseEvent();
                    if (mZfListSelectionEntity != null && mZfListSelectionEntity.type == 1){
                        newF.sort  = 7;
                        newF.sortPosition = 1;
                    }
                    newF.keyword = "";
                    newF.comId = "";
                    bundle.putParcelable("filterEvent",newF);
                    bundle.putString("houseType",HouseSourceType.ZF.getValue()+"");
                    ArouteGoActivityUtil.goToActivity("/house/searchHouseResult",bundle);
                }

                @Override
                public void onItemClick(View view, int position) {

                }
            });
            mAdapter.register(ZfListSelectionEntity.class, houseListZfSeletionHolderBinder);
            // The config header row reuses the activity's bannerView instead of the view inflated
            // from the layout id, so every holder wraps that same view instance. Binding refreshes
            // its filter chips from the list's filter bar.
            mAdapter.register(ConfigListBannerEntity.class, new ItemViewBinder<ConfigListBannerEntity, RecyclerView.ViewHolder>() {
                @Override
                protected int getItemViewId() {
                    return R.layout.searchhouse_view_list_top_banner;
                }

                @Override
                protected RecyclerView.ViewHolder onCreateViewHolder(View view) {
                    return new BannerViewHolder(bannerView);
                }

                @Override
                protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder holder, ConfigListBannerEntity item, int position) {
                    BannerViewHolder viewHolder = (BannerViewHolder) holder;
                    viewHolder.bannerView.refreshFilterUI(mStvSelect);
                }
            });
        }
        return mAdapter;
    }

    /**
     * Wraps the shared config banner view, gives it BANNERVIEWID and fills it with the rental
     * banners. When the config has no home page info, it uses an empty list. The constructor
     * dereferences bannerEntity, so bannerEntity must be non-null when this row is created.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        ConfigBannerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (ConfigBannerView) itemView;
            bannerView.setId(BANNERVIEWID);
            bannerView.initBannerView(bannerEntity.getHomePagerInfo() == null ? new ArrayList<>() : bannerEntity.getHomePagerInfo().getZfBanner());
        }
    }

    /**
     * Draws one carousel page. The image is loaded as a bitmap with a placeholder, all four
     * corners rounded and no animation; the corner radius is 8dp in layout 1 and 4dp in layout 2.
     * The banner name doubles as the content description for screen readers.
     */
    class ItemViewHolder extends Holder<HomeBannerEntity> {

        private ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = itemView.findViewById(R.id.iv_home_ad_type1);
        }

        @Override
        public void updateUI(HomeBannerEntity data) {
            String url = "";
            if (data != null && !TextUtils.isEmpty(data.picPath)) {
                url = data.picPath;
            }
            float corner = 4;
            if ( zfViewCase == 1){
                corner = 8;
            }
            CornerTransform transFormation = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), corner));
            transFormation.setExceptCorner(false, false, false, false);
            RequestOptions options = new RequestOptions().placeholder(R.mipmap.icon_focus_default_photo).transform(transFormation).dontAnimate();
            // An empty picture path skips the image load entirely.
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(imageView);
            }
            //增加无障碍阅读
            String desc = "";
            if (data != null && !TextUtils.isEmpty(data.name)) {
                desc = data.name;
            }
            imageView.setContentDescription(desc);
        }
    }


    @Override
    public void onItemClick(View view, int position) {
        // Negative positions are ignored. Rows that are not houses fail the instanceof check below
        // and do nothing.
        if (position < 0) {
            return;
        }
        if (mAdapter.getmList().get(position) != null && mAdapter.getmList().get(position) instanceof ZFEntity) {
            final ZFEntity houseEntity = (ZFEntity) mAdapter.getmList().get(position);
            currentEntity = houseEntity;
            currentPosition = position;
            // The favourite icon needs a login. A logged-in user's favourite is toggled at once.
            // Others get the half-screen login with loginType 2, and loginSuccess completes the
            // favourite afterwards using the row saved just above.
            if (view.getId() == R.id.iv_esfList_collect) {
                if (UserInfoUtil.isLogin(BaseApplication.getInstance())) {
                    toCollection(houseEntity, currentPosition, true);
                } else {
                    loginType = 2;
                    LoginResultManager.getInstance().goToHalfLogin(this, this, "", "");
                }
            } else {
                // 标记为已查看
                if (!houseEntity.isLook) {
                    // Marks the row as read the first time it is opened and redraws only that row;
                    // errors from the redraw are swallowed.
                    houseEntity.isLook = true;
                    try {
                        mAdapter.notifyItemChanged(position);
                    } catch (Exception e) {
                    }
                }
                //统计详情页信息
                HashMap<String, String> param = new HashMap<>();
                param.put("fhId", String.valueOf(houseEntity.houseId));
                param.put("position", String.valueOf(position));
                param.put("adId", String.valueOf(houseEntity.tgId));
                param.put("adType", String.valueOf(houseEntity.tgType));
                param.put("tgLocationId", String.valueOf(houseEntity.tgLocationId));
                param.put("searchParams", JSON.toJSONString(mPostArgumentMap));
                param.put("type", houseEntity.isRecommendHouse ? "1" : "0");
                param.put("description", "租房频道页");
                StatisticUtil.onSpecialEvent("ARentList005", param);

                // The detail screen gets the house id, house type "1", the promotion fields and
                // the whole entity. The visit is then recorded locally with the current time.
                Bundle b = new Bundle();
                b.putString("houseId", String.valueOf(houseEntity.houseId));
                b.putString("houseType", String.valueOf(1));
                b.putString("tgId", (!TextUtils.isEmpty(houseEntity.tgId)) ? houseEntity.tgId : "");
                b.putString("tgWorkerId", houseEntity.tgWorkerId);
                b.putString("tgLocationId", houseEntity.tgLocationId);
                b.putString("tgType", String.valueOf(houseEntity.tgType));
                b.putParcelable("zfHouseEntity", houseEntity);
                IntentUtil.gotoActivity(this, ZFHouseDetailsActivity.class, b);

                SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(Long.valueOf(houseEntity.houseId), Long.valueOf(System.currentTimeMillis()), JSON.toJSONString(houseEntity), Integer.valueOf(1)));
            }
        }
    }

    @Override
    public void onViewClick(View view) {

    }

    /**
     * 从筛选页回来的处理
     *
     * @param houseFilterEvent
     */
    @Subscribe
    public void onEvent(final FilterHouseEvent houseFilterEvent) {
        // Acts only on events tagged with this class name. A list filter reloads page one and
        // refreshes both tag groups. An event that follows the search box area dropdown becomes
        // the search box filter instead; it is saved for the city and updates the area text
        // without reloading the list.
        if (TextUtils.isEmpty(houseFilterEvent.classTag)) {
            return;
        }
        if (!houseFilterEvent.classTag.equals(this.getClass().getSimpleName())) {
            return;
        }
        if (!isFromCase2) {
            getZFhouseData(houseFilterEvent);
            bannerView.refreshTagGroup(houseFilterEvent);
            refreshTagGroup(houseFilterEvent);
        }
        else{
            isFromCase2 = false;
            mZfCase2FilterEvent = houseFilterEvent;
            AppSettingUtil.setConfigZfCase2Filter(BaseApplication.getInstance(), "configZfCase2Filter"+currentCityCode,
                    JSON.toJSONString(mZfCase2FilterEvent));
            setCase2FilterData();
        }
    }

    private void setCase2FilterData(){
        // Only layout 2 has the area text. Selected names are joined with "、", so ["A", "B"] shows
        // as "A、B". The placeholder labels "区域" and "地铁" show as "不限", any other valid label is
        // shown as it is, and otherwise the text is left unchanged.
        if (zfViewCase == 2 && tvArea != null){
            if (mZfCase2FilterEvent != null) {
                if (mZfCase2FilterEvent.selectedPlaceOrStationList != null && mZfCase2FilterEvent.selectedPlaceOrStationList.size() > 0){
                    StringBuilder stringBuilder = new StringBuilder();
                    for (String s : mZfCase2FilterEvent.selectedPlaceOrStationList){
                        if (TextUtil.isValidate(stringBuilder.toString())){
                            stringBuilder.append("、");
                        }
                        stringBuilder.append(s);
                    }
                    tvArea.setText(stringBuilder.toString());
                }
                else if ("区域".equals(mZfCase2FilterEvent.districtShowText) || "地铁".equals(mZfCase2FilterEvent.districtShowText)) {
                    tvArea.setText("不限");
                } else if (TextUtil.isValidate(mZfCase2FilterEvent.districtShowText)) {
                    tvArea.setText(mZfCase2FilterEvent.districtShowText);
                }
            }
        }
    }

    protected void getZFhouseData(final FilterHouseEvent houseFilterEvent) {
        // The filter is folded into the request map at once, but the sort tab and the tag row are
        // synced 700 ms later on the handler. The reload happens only when the network is
        // available, while the delayed sync runs either way.
        setPostArgumentMap(houseFilterEvent);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SortView) mVfSelectInfo.getChildAt(4)).setFilterHouseEvent(houseFilterEvent);
                refreshTagGroup(houseFilterEvent);
            }
        }, 700);
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            HashMap<String, String> param = new HashMap<>();
            // The map is copied into a fresh HashMap, so the statistics event gets its own
            // snapshot rather than the shared request map.
            param.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ARentList004", param);
            getZfData(true);
        }
    }

    /**
     * 根据筛选条件设置请求参数
     */
    private void setPostArgumentMap(FilterHouseEvent houseFilterEvent) {
        // Copies one filter into the shared request map, putting each set value and removing each
        // empty one, so no key is left over from the previous filter. The location blocks run in
        // order, and later blocks remove the others' keys. Nearby with a known position drops
        // area, place and subway keys, and a subway line or station drops area and place keys.
        if (!TextUtils.isEmpty(houseFilterEvent.keyword)) {
            mFilterEvent.keyword = houseFilterEvent.keyword;
            mPostArgumentMap.put("keyword", houseFilterEvent.keyword);
        } else {
            // An empty keyword also resets the list's search field to its prompt text.
            mTvHouseListSearch.setText("请输入小区或地址");
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.comId)) {
            mFilterEvent.comId = houseFilterEvent.comId;
            mPostArgumentMap.put("comId", houseFilterEvent.comId);
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.areaCode)) {//区域code
            mPostArgumentMap.put("areaCode", houseFilterEvent.areaCode);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("areaCode");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.placeCodes)) {//板块code
            mPostArgumentMap.put("placeCodeOr", houseFilterEvent.placeCodes);
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        } else {
            mPostArgumentMap.remove("placeCodeOr");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.radius)) {//附近
            mPostArgumentMap.put("distance", houseFilterEvent.radius);
            // Latitude and longitude are added only when a current position is known. Without one,
            // the distance is sent on its own, and any area keys set above remain.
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
        if (!TextUtils.isEmpty(houseFilterEvent.subWayId)) {//地铁
            mPostArgumentMap.put("subwayLineId", houseFilterEvent.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.subStationIds)) {//地铁站点
            mPostArgumentMap.put("subwayStationIdOr", houseFilterEvent.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        // When there is neither a subway line nor an area code, every area, place and subway key
        // is dropped. Place codes without an area code, and stations without a line, are therefore
        // not sent. The nearby keys are left as they are.
        if (TextUtils.isEmpty(houseFilterEvent.subWayId) && TextUtils.isEmpty(houseFilterEvent.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }
        // Several price tags joined by "@" are sent as they are, and a 0-0 range drops the key.
        // Otherwise the range is sent as whole numbers, so 1000.0 and 3000.0 become "1000-3000".
        if (!TextUtils.isEmpty(houseFilterEvent.priceTags) && houseFilterEvent.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", houseFilterEvent.priceTags);
        } else if (houseFilterEvent.priceStart == 0 && houseFilterEvent.priceEnd == 0) {
            mPostArgumentMap.remove("priceTags");
        } else {
            mPostArgumentMap.put("priceTags", (int) houseFilterEvent.priceStart + "-" + (int) houseFilterEvent.priceEnd);
        }
        if (!TextUtils.isEmpty(houseFilterEvent.areaOr)) {//面积
            mPostArgumentMap.put("areaTags", houseFilterEvent.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.roomsOr)) {
            mPostArgumentMap.put("rooms", houseFilterEvent.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.forwordsOr)) {
            mPostArgumentMap.put("forwards", houseFilterEvent.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.fitmentsOr)) {
            mPostArgumentMap.put("fitments", houseFilterEvent.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.tagsAnd)) {//标签
            mPostArgumentMap.put("tags", houseFilterEvent.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.houseAgeOr)) {//房龄
            mPostArgumentMap.put("houseAges", houseFilterEvent.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        // A single elevator choice maps "1" to hasElevator 1 and "2" to hasElevator 0. No choice,
        // or several choices joined by "@", drops the key.
        if (!TextUtils.isEmpty(houseFilterEvent.liftOr) && !houseFilterEvent.liftOr.contains("@")) {//电梯
            if ("1".equals(houseFilterEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(houseFilterEvent.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", houseFilterEvent.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", houseFilterEvent.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.floors)) {
            mPostArgumentMap.put("floors", houseFilterEvent.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        if (!TextUtils.isEmpty(houseFilterEvent.rentalWay)) {//租赁方式
            mPostArgumentMap.put("rentalWay", houseFilterEvent.rentalWay);
        } else {
            mPostArgumentMap.remove("rentalWay");
        }
        //排序
        if (houseFilterEvent.sort == 0) {
            // A sort value of 0 means the default order, so orderField is left out.
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(houseFilterEvent.sort));
        }
    }

    /**
     * 获取最近成交记录
     */
    private void onGetCjHq(final boolean hasHouse) {
        // Fetches recent deal data for the filtered community and inserts it as a header tip row.
        // The title is the community name or, failing that, the keyword. Nothing is inserted into
        // an empty list, and errors are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("comId", mFilterEvent.comId);
        Util.request("/stewardnew/community/queryCommunityTransaction", map, new CommonResultCallback<CJHQResult>(CJHQResult.class) {
            @Override
            public void onResult(CJHQResult result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.cjhqEntity = result.data;
                    if (topSearchDisEntity.cjhqEntity != null && !TextUtils.isEmpty(topSearchDisEntity.cjhqEntity.getComName())) {
                        topSearchDisEntity.disTitle = topSearchDisEntity.cjhqEntity.getComName();
                    } else {
                        topSearchDisEntity.disTitle = mFilterEvent.keyword;
                    }
                    topSearchDisEntity.searchType = 5;
                    topSearchDisEntity.topSearchType = 1;
                    topSearchDisEntity.comId = mFilterEvent.comId;
                    // hasHouseData is 1 when the call follows a page with houses and 2 when it
                    // comes from the recommendation path.
                    topSearchDisEntity.hasHouseData = hasHouse ? 1 : 2;
                    // The insert index skips the leading rows. For example, with a config header
                    // and a summary row and no ListBannerEntity at index 0, the tip goes in at
                    // index 2, right after them.
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                        if (mAdapter.getmList().get(0) instanceof ListBannerEntity) {// 顶部banner
                            if (mZfListSelectionEntity != null){
                                mAdapter.addItem(topSearchDisEntity, showConfigView ? 3 : 2);
                            }else{
                                mAdapter.addItem(topSearchDisEntity, showConfigView ? 2 : 1);
                            }
                        } else {
                            if (mZfListSelectionEntity != null){
                                mAdapter.addItem(topSearchDisEntity, showConfigView ? 2 : 1);
                            }else{
                                mAdapter.addItem(topSearchDisEntity, showConfigView ? 1 : 0);
                            }
                        }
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
    private void onGetSqHq(final boolean hasHouse, String sqCode) {
        // Fetches agent info for a place code and inserts it as a header tip row. The title is the
        // place name, then the keyword, then the district label. Nothing is inserted into an empty
        // list, and errors are ignored.
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", sqCode);
        Util.request("/stewardnew/zf/queryPlaceAgentInfo", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    topSearchDisEntity = new TopSearchDisEntity();
                    // The generic result is re-parsed from its JSON text into CJHQEntity, so this
                    // tip row uses the same entity type as the community tip.
                    topSearchDisEntity.cjhqEntity = JSON.parseObject(result.data.toJSONString(), CJHQEntity.class);
                    if (topSearchDisEntity.cjhqEntity != null && !TextUtils.isEmpty(topSearchDisEntity.cjhqEntity.getPlaceName())) {
                        topSearchDisEntity.disTitle = topSearchDisEntity.cjhqEntity.getPlaceName();
                    } else if(!TextUtils.isEmpty(mFilterEvent.keyword)){
                        topSearchDisEntity.disTitle = mFilterEvent.keyword;
                    } else {
                        topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                    }
                    topSearchDisEntity.searchType = 2;
                    topSearchDisEntity.topSearchType = 1;
                    topSearchDisEntity.comId = mFilterEvent.comId;
                    topSearchDisEntity.hasHouseData = hasHouse ? 1 : 2;
                    // For example, with no ListBannerEntity at index 0, no summary row and the
                    // config header shown, the tip is inserted at index 1.
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {

                        if (mAdapter.getmList().get(0) instanceof ListBannerEntity) {// 顶部banner
                            if (mZfListSelectionEntity != null){
                                mAdapter.addItem(topSearchDisEntity, showConfigView ? 3 : 2);
                            }else{
                                mAdapter.addItem(topSearchDisEntity, !showConfigView ? 1 : 2);
                            }
                        } else {
                            if (mZfListSelectionEntity != null){
                                mAdapter.addItem(topSearchDisEntity, !showConfigView ? 1 : 2);
                            }else{
                                mAdapter.addItem(topSearchDisEntity, showConfigView ? 1 : 0);
                            }
                        }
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
     * Handles taps on the header tip row. The consult button sends a prepared message naming the
     * tip title to the tip's agent. The other buttons need an agent from the deal or place data,
     * and either open a chat or dial the agent.
     */
    class MyXqOnItemClickListener implements XqOnItemClickListener {

        @Override
        public void onViewClick(View view, TopSearchDisEntity topSearchDisEntity) {
            if (null == topSearchDisEntity || (topSearchDisEntity.cjhqEntity == null && topSearchDisEntity.sqhqEntity == null)) {
                return;
            }
            if (view.getId() == R.id.zixunzhuanjia) {
                String msg = "您好，我想了解一下" + topSearchDisEntity.disTitle + "即将上架的新房源。";
                if (topSearchDisEntity.cjhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.cjhqEntity.getAgentInfo());
                } else if (topSearchDisEntity.sqhqEntity != null) {
                    setCurrentClickAgent(topSearchDisEntity.sqhqEntity.agentInfo);
                }
                // The agent, the tip and the message are stored on the activity before
                // gotoConsulting runs, so the consult flow can read them.
                setTopSearchDisEntity(topSearchDisEntity);
                setAutoSendMsg(msg);
                gotoConsulting("", msg, topSearchDisEntity);
            } else {
                AgentEntity agent = null;
                if (topSearchDisEntity.cjhqEntity != null) {
                    agent = topSearchDisEntity.cjhqEntity.getAgentInfo();
                } else if (topSearchDisEntity.sqhqEntity != null) {
                    agent = topSearchDisEntity.sqhqEntity.agentInfo;
                }
                if (agent == null) {
                    return;
                }

                if (view.getId() == R.id.agent_msg) {
                    // 统计
                    StatisticUtil.onSpecialEvent("A26841600");
                    String title = "";
                    // A "多选" title is a multi-selection label, so the chat message uses the place
                    // name from whichever data the tip carries instead.
                    if ("多选".equals(topSearchDisEntity.disTitle)) {
                        if (topSearchDisEntity.cjhqEntity != null) {
                            title = topSearchDisEntity.cjhqEntity.getPlaceName();
                        } else if (topSearchDisEntity.sqhqEntity != null) {
                            title = topSearchDisEntity.sqhqEntity.codeName;
                        } else if (topSearchDisEntity.szhqEntity != null) {
                            title = topSearchDisEntity.szhqEntity.getPlaceName();
                        }
                    } else {
                        title = topSearchDisEntity.disTitle;
                    }
                    String targetMsg = "您好，我想了解一下" + title + "的租房";
                    chatXQAgent(agent, topSearchDisEntity, targetMsg);
                } else if (view.getId() == R.id.agent_phone) {
                    // 统计
                    StatisticUtil.onSpecialEvent("A02422528");
                    if (agent != null) {
                        // Dials using the agent's main number, extension, mobile and
                        // main-extension values together.
                        CommonUtils.onCallAgentPhone(ZFConfigListActivity.this, agent.mainNum, agent.extNum, agent.mobile, agent.mainExtNum);
                    }
                }
            }
        }
    }

    @Subscribe
    public void onEvent(HouseSearchEvent searchEvent) {

    }

    @Subscribe
    public void onEvent(String changeViewToPhoneEvent) {
        // "config_close_filter" closes the search box dropdown and ends its event routing.
        // "config_close_case2_filter" closes it but leaves isFromCase2 set, so the next filter
        // event still goes to the search box.
        if (changeViewToPhoneEvent.equals("config_close_filter")) {
            if (isFromCase2) {
                closeZfCase2MenuAnim();
                isFromCase2 = false;
            }
        }
        else if (changeViewToPhoneEvent.equals("config_close_case2_filter")) {
            if (isFromCase2) {
                closeZfCase2MenuAnim();
            }
        }
    }

    //--------------------------------收藏功能------------------------------
    @Subscribe
    public void onEvent(MyCollection myCollection) {
        // Flips the favourite flag of the remembered row only while that position still holds the
        // same entity object. After a refresh that replaced the rows this does nothing, rather
        // than flipping a different house.
        if (currentPosition < 0 || currentPosition >= mAdapter.getmList().size()
                || mAdapter.getmList().get(currentPosition) != currentEntity || currentEntity == null) {
            return;
        }
        ZFEntity houseEntity = (ZFEntity) mAdapter.getmList().get(currentPosition);
        houseEntity.collected = (!houseEntity.collected);
        mAdapter.notifyItemChanged(currentPosition);//收藏刷新
    }

    /**
     * 从自定义筛选页回来进行处理
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only request code 1, from the half-screen picker. Its price, house type and rent
        // type overwrite the search box filter, with house type filling both roomInfo and roomsOr.
        // The summary text is then updated and the filter saved for the city. A null intent sets
        // the price to 0-0 and the text fields to empty strings.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    int priceStart = 0;
                    int priceEnd = 0;
                    String houseTypeShow = "";
                    String rentType = "";
                    String houseType = "";
                    if (data != null){
                        priceStart = data.getIntExtra("priceStart", 0);
                        priceEnd = data.getIntExtra("priceEnd", 0);
                        houseTypeShow = data.getStringExtra("showHouseType");
                        rentType = data.getStringExtra("rentType");
                        houseType = data.getStringExtra("houseType");
                    }
                    mZfCase2FilterEvent.roomInfo = houseType;
                    mZfCase2FilterEvent.roomsOr = houseType;
                    mZfCase2FilterEvent.rentalWay = rentType;
                    mZfCase2FilterEvent.expandContent = houseTypeShow;
                    mZfCase2FilterEvent.priceStart = priceStart;
                    mZfCase2FilterEvent.priceEnd = priceEnd;
                    mZfCase2FilterEvent.priceShowText = priceStart + "-" + priceEnd + "元";
                    tvOther.setText(priceStart + "-" + priceEnd + "元/月"+ "   " + (TextUtil.isValidate(houseTypeShow)?houseTypeShow:""));
                    AppSettingUtil.setConfigZfCase2Filter(BaseApplication.getInstance(), "configZfCase2Filter"+currentCityCode,
                            JSON.toJSONString(mZfCase2FilterEvent));
                    break;
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open search box dropdown and consumes the key. Only when the
        // dropdown is closed does the key reach the activity.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (zfViewCase == 2 && rlZfCase2AreaRoot.getVisibility() == View.VISIBLE){
                closeZfCase2MenuAnim();
                return true;
            }
            else{
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    private void toBwzf(String where){
        // Starts the help-me-rent flow by passing this activity and the value 2 to
        // BwzfRemoteUtil.getBwzfFromRemote.
        BwzfRemoteUtil.getBwzfFromRemote(this,2);

    }

    public void loginSuccess(){
        // Runs after the half-screen login. For a favourite started from a row, it waits 500 ms
        // and, if online, saves the remembered house with isLoginCollected false. That path
        // reloads the list instead of flipping the row locally.
        if (loginType == 2) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (NetUtils.isNetWorkConnected(ZFConfigListActivity.this)) {
                        toCollection(currentEntity, currentPosition, false);
                    }
                }
            }, 500);
        }
    }

    /**
     * 收藏或取消收藏
     */
    private void toCollection(final ZFEntity houseEntity, final int position, final boolean isLoginCollected) {
        // Removes the favourite only when the user was already logged in and the house is marked
        // collected; every other case saves it. The parameter map goes through
        // VerifyUtil.getKeyMap before the request. A save made after login leaves the row as it is
        // and reloads page one one second later, or at once on error, so the list shows the
        // server's state.
        if (houseEntity != null) {
            Map param = new HashMap<>();
            param.put("houseId", "" + houseEntity.houseId);
            param.put("houseType", "1");
            VerifyUtil.getKeyMap(this, param);
            if (isLoginCollected && houseEntity.collected) {
                Util.request("/stewardnew/collection/deleteHouseCollection", param,
                        new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                    }

                    @Override
                    public void onResult(EsAddCollectionResult result) {
                        if (isFinishing()) {
                            return;
                        }
                        // A successful removal clears the flag and redraws the row; otherwise the
                        // server's error message, if any, is shown.
                        if (result != null && result.success) {
                            houseEntity.collected = false;
                            mAdapter.notifyItemChanged(position);
                        } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                            CommonUtils.toast(ZFConfigListActivity.this, result.errorMsg, 2);
                        }
                    }
                });
            } else {
                Util.request("/stewardnew/collection/saveHouseCollectionV2", param,
                        new CommonResultCallback<EsAddCollectionResult>(EsAddCollectionResult.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        CommonUtils.toast(BaseApplication.getInstance(), "服务器开小差了", 2);
                        if (!isLoginCollected) {
                            getZfData(true);
                        }
                    }

                    @Override
                    public void onResult(EsAddCollectionResult result) {
                        if (isFinishing()) {
                            return;
                        }
                        if (result != null && result.success) {
                            if (isLoginCollected) {
                                houseEntity.collected = true;
                                mAdapter.notifyItemChanged(position);
                            }
                            CommonUtils.toast(BaseApplication.getInstance(), "关注成功", 1);
                        } else if (result != null && !TextUtils.isEmpty(result.errorMsg)) {
                            CommonUtils.toast(BaseApplication.getInstance(), result.errorMsg, 2);
                        }
                        if (!isLoginCollected) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        getZfData(true);
                                    }
                                }
                            }, 1000);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSubmit(List<String> choiceData, UserPreferenceItemEntity itemEntity) {
        StatisticUtil.onSpecialEvent("A08948736");
        // Turns the chosen preference options into a tag and saves it only when the network is
        // available. Offline, the choice is dropped.
        String changeTag = getPreferenceTag(choiceData, itemEntity);
        if (NetWorkUtil.isNetWorkAvailable(ZFConfigListActivity.this)) {
            onSaveUserPreferenceTag(changeTag, HouseSourceType.ZF.getValue());
        }
    }
    //------------------------------------推荐出租房-----------------------------------------
    private void getHotHouse() {
        // Asks for up to 10 recommended houses for this device, city and phone, used when a search
        // or filter found nothing. On success the rows are rebuilt as config header, summary row,
        // a "其他租房推荐" title row and then the houses. Each house is flagged as recommended, so click
        // statistics report type 1.
        Map<String, String> map = new HashMap<>();
        map.put("deviceId", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        map.put("cityCode", !TextUtils.isEmpty(AppSettingUtil.getCityNo(this)) ? AppSettingUtil.getCityNo(this) : "");
        map.put("limit", String.valueOf(10));
        map.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        Util.request("/stewardnew/house/guessULike", map, new CommonResultCallback<HomePagerULikeDataResult>(HomePagerULikeDataResult.class) {
            @Override
            public void onResult(HomePagerULikeDataResult result) {
                if (isFinishing()) {
                    return;
                }
                if (null != errorViewUtil) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                if (result != null && result.success) {
                    mSrfHouse.setVisibility(View.VISIBLE);
                    if (mStvSelect != null && !isShowBanner) {
                        mStvSelect.setVisibility(View.VISIBLE);
                    }
                    if (null != result.data  && null != result.data.zfs && result.data.zfs.size() > 0) {
                        List<Object> allData = new ArrayList<>();
                        if (showConfigView) {  // 添加配置信息
                            allData.add(bannerEntity);
                        }

                        // 选筛
                        if (mZfListSelectionEntity != null) {
                            allData.add(mZfListSelectionEntity);
                        }

                        XQListNoDataEntity noDataEntity = new XQListNoDataEntity();
                        noDataEntity.title = "其他租房推荐";
                        noDataEntity.bgTran = true;
                        noDataEntity.showTip = false;
                        allData.add(noDataEntity);
                        for(ZFEntity zfEntity : result.data.zfs){
                            zfEntity.isRecommendHouse = true;
                            allData.add(zfEntity);
                        }
                        // The header tip is chosen as in getZfData, but in no-house mode. Those
                        // requests are asynchronous, so their row is inserted after addAllItem
                        // below has set the rows.
                        if (mFilterEvent != null) {
                            if (!TextUtils.isEmpty(mFilterEvent.placeCode)) {
                                onGetSqHq(false, mFilterEvent.placeCode);
                            } else if (!TextUtils.isEmpty(mFilterEvent.placeCodes)) {
                                String sqCode = "";
                                if (mFilterEvent.placeCodes.contains("@")) {
                                    try {
                                        List<String> list = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                        Collections.sort(list, new MapComparator());
                                        sqCode = list.get(list.size() - 1);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    sqCode = mFilterEvent.placeCodes;
                                }
                                if (TextUtil.isValidate(sqCode)) {
                                    onGetSqHq(false, sqCode);
                                }
                            } else if (!TextUtils.isEmpty(mFilterEvent.comId)) {
                                onGetCjHq(false);
                            } else {
                                TopSearchDisEntity topSearchDisEntity = new TopSearchDisEntity();
                                topSearchDisEntity.hasHouseData = 2;
                                if (mZfListSelectionEntity != null) {
                                    // With no place or community header to fetch, an empty header
                                    // goes after the leading rows. This is index 2 with the config
                                    // and selection rows, 1 with only one of them, and
                                    // otherwise 0.
                                    allData.add(showConfigView ? 2 : 1, topSearchDisEntity);
                                } else {
                                    allData.add(showConfigView ? 1 : 0, topSearchDisEntity);
                                }
                            }
                        } else {
                            // Without a filter event, the empty header is placed by the same index
                            // rule as above.
                            TopSearchDisEntity topSearchDisEntity = new TopSearchDisEntity();
                            topSearchDisEntity.hasHouseData = 2;
                            if (mZfListSelectionEntity != null) {
                                allData.add(showConfigView ? 2 : 1, topSearchDisEntity);
                            } else {
                                allData.add(showConfigView ? 1 : 0, topSearchDisEntity);
                            }
                        }
                        mAdapter.addAllItem(allData, true);
                        // banner线测量
                        if (mBannerLlFilter != null) {
                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            mBannerLlFilter.measure(w, h);
                        }
                        // Recommendations come as a single page, so load-more is turned off and
                        // the list jumps back to the top.
                        mRvHouse.onLoadMoreComplete();
                        mRvHouse.setHasLoadMore(false);
                        layoutManager.scrollToPosition(0);
                        if (null != layoutManager) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (isShowBanner && showConfigView) {
                                        if (!isFirstRefresh) {
                                            setTopFilter(null);
                                        }
                                        isFirstRefresh = false;
                                    }
                                }
                            }, 0);
                        }
                    } else {
                        // When there are no recommendations, or the response fails, the no-data
                        // frame shows error state 3 with the "暂无房源数据" message.
                        mRvHouse.setNoLoadMoreHideView(true);
                        onNotSearchData();
                        if (null != frameLayout) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        if (null != mSrfHouse) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (null != errorViewUtil) {
                            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无房源数据");
                            errorViewUtil.onUpdateView(3);
                        }
                    }
                } else {
                    mRvHouse.setNoLoadMoreHideView(true);
                    onNotSearchData();
                    if (null != frameLayout) {
                        frameLayout.setVisibility(View.VISIBLE);
                    }
                    if (null != mSrfHouse) {
                        mSrfHouse.setVisibility(View.GONE);
                    }
                    if (null != errorViewUtil) {
                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无房源数据");
                        errorViewUtil.onUpdateView(3);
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

    private StringBuilder getConditions() {
        // Builds a readable summary of mFilterEvent, using names from the local database:
        // location, price, rooms and the "more" labels. Groups are separated by "/" and items by
        // "，". Here it is used only in the non-empty test that decides whether the filter is
        // saved. For area X with places P1 and P2 and price "1000-3000元", it returns
        // "X·P1，X·P2/1000-3000元".
        StringBuilder sb = new StringBuilder();
        if ("区域".equals(mFilterEvent.districtPositionName)) {
            if (TextUtil.isValidate(mFilterEvent.placeCodes)) {//区域
                String[] codes = mFilterEvent.placeCodes.split("@");
                // The area is looked up once for all places. A place, or the area itself, not
                // found in the database adds nothing.
                AreaRecord areaRecord = BaseApplication.getInstance().getDaoSession()
                        .getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(mFilterEvent.areaCode)).unique();
                for (String code : codes) {
                    PlaceRecord placeRecord = BaseApplication.getInstance().getDaoSession()
                            .getPlaceRecordDao().queryBuilder().where(PlaceRecordDao.Properties.Code.eq(code)).unique();
                    if (placeRecord != null && areaRecord != null) {
                        sb.append(areaRecord.getName()).append("·").append(placeRecord.getName()).append("，");
                    }
                }
                if (TextUtil.isValidate(sb.toString())) {
                    sb.deleteCharAt(sb.length() - 1).append("/");
                }
            } else if (TextUtil.isValidate(mFilterEvent.areaCode)) {
                AreaRecord areaRecord = BaseApplication.getInstance().getDaoSession()
                        .getAreaRecordDao().queryBuilder().where(AreaRecordDao.Properties.Code.eq(mFilterEvent.areaCode)).unique();
                if (areaRecord != null) {
                    sb.append(areaRecord.getName()).append("区").append("/");
                }
            }
        } else if ("地铁".equals(mFilterEvent.districtPositionName)) {
            if (TextUtil.isValidate(mFilterEvent.subStationIds)) {
                String[] codes = mFilterEvent.subStationIds.split("@");
                SubwayRecord subwayRecord = BaseApplication.getInstance().getDaoSession()
                        .getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                for (String code : codes) {
                    SubwayStationRecord subwayRecord1 = BaseApplication.getInstance().getDaoSession()
                            .getSubwayStationRecordDao().queryBuilder().where(SubwayStationRecordDao.Properties.Id.eq(code)).unique();
                    if (subwayRecord1 != null && subwayRecord != null) {
                        try {
                            // When both the line name and the station name contain "(在建中)", it is
                            // removed from the line name so it appears only once in the pair.
                            if (subwayRecord.getName().contains("(在建中)") && subwayRecord1.getName().contains("(在建中)")) {
                                sb.append(subwayRecord.getName().replace("(在建中)", "")).append("·").append(subwayRecord1.getName()).append("，");
                            } else {
                                sb.append(subwayRecord.getName()).append("·").append(subwayRecord1.getName()).append("，");
                            }
                        } catch (Exception e) {

                        }

                    }
                }
                if (TextUtil.isValidate(sb.toString())) {
                    sb.deleteCharAt(sb.length() - 1).append("/");
                }
            } else if (TextUtil.isValidate(mFilterEvent.subWayId)) {
                SubwayRecord subwayRecord = BaseApplication.getInstance().getDaoSession()
                        .getSubwayRecordDao().queryBuilder().where(SubwayRecordDao.Properties.Id.eq(mFilterEvent.subWayId)).unique();
                if (subwayRecord != null) {
                    sb.append(subwayRecord.getName()).append("/");
                }
            }
        } else if ("附近".equals(mFilterEvent.districtPositionName)) {
            // Nearby mode has no codes to look up, so its display text is used directly.
            sb.append(mFilterEvent.districtShowText).append("/");
        }
        if (TextUtil.isValidate(mFilterEvent.priceShowText)) {
            sb.append(mFilterEvent.priceShowText).append("/");
        }
        // Room codes are split on "@". Values 1 to 5 use the numerals table and larger values read
        // "五室以上", so "2@6" gives "二室，五室以上". The value "0" is skipped.
        if (TextUtil.isValidate(mFilterEvent.roomInfo) && !"0".equals(mFilterEvent.roomInfo)) {
            String[] codes = mFilterEvent.roomInfo.split("@");
            for (String code : codes) {
                int room = Integer.parseInt(code);
                if (room <= 5) {
                    sb.append(roomsStr[room - 1] + "室").append("，");
                } else {
                    sb.append("五室以上").append("，");
                }
            }
            if (TextUtil.isValidate(sb.toString())) {
                sb.deleteCharAt(sb.length() - 1).append("/");
            }
        }
        setCondition(sb, mFilterEvent.features);
        setCondition(sb, mFilterEvent.areaOrShow);
        setCondition(sb, mFilterEvent.forwordsOrShow);
        setCondition(sb, mFilterEvent.fitmentsOrShow);
        setCondition(sb, mFilterEvent.liftOrShow);
        setCondition(sb, mFilterEvent.houseAgeOrShow);
        setCondition(sb, mFilterEvent.propertyOrNewShow);
        setCondition(sb, mFilterEvent.jiegouOrNewShow);
        setCondition(sb, mFilterEvent.floorsShow);
        setCondition(sb, mFilterEvent.rentalWayShow);
        if (TextUtil.isValidate(sb.toString())) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb;
    }

    protected void setCondition(StringBuilder sb, String conditionName) {
        // Appends each non-empty "@"-separated label followed by "，"; getConditions removes the
        // last separator afterwards.
        if (TextUtil.isValidate(conditionName)) {
            String[] strs = conditionName.split("@");
            for (String s : strs) {
                if (TextUtil.isValidate(s)) {
                    sb.append(s).append("，");
                }
            }
        }
    }

    public void querySaveSelectionData() {
        // 读取保存的筛选条件
        FilterHouseEvent mFilterEvent = null;
        try {
            // Reads the filter saved under "zf" plus the city number into a local variable that
            // shadows the field, so the live mFilterEvent is left untouched. A null or unreadable
            // value ends the method here.
            mFilterEvent = JSON.parseObject(AppSettingUtil.getCommonStr(this, "zf" + AppSettingUtil.getCityNo(this)), FilterHouseEvent.class);
        } catch (Exception e) {

        }
        if (mFilterEvent == null) {
            return;
        }
        // -----------------------配置参数----------------------------
        Map zfSelectionArgument = new HashMap();
        // Builds the count request from the saved filter with the same key names as
        // setPostArgumentMap, but without the rules that make location keys exclude each other.
        // Area, place, nearby and subway keys can therefore all be sent together.
        if (!TextUtils.isEmpty(mFilterEvent.areaCode)) {//区域code
            zfSelectionArgument.put("areaCode", mFilterEvent.areaCode);
        }
        if (!TextUtils.isEmpty(mFilterEvent.placeCodes)) {//板块code
            zfSelectionArgument.put("placeCodeOr", mFilterEvent.placeCodes);
        }
        if (!TextUtils.isEmpty(mFilterEvent.radius)) {//附近
            zfSelectionArgument.put("distance", mFilterEvent.radius);
            if (Consts.sCurrentLatLng != null) {
                zfSelectionArgument.put("latitude", String.valueOf(Consts.sCurrentLatLng.latitude));
                zfSelectionArgument.put("longitude", String.valueOf(Consts.sCurrentLatLng.longitude));
            }
        }
        if (!TextUtils.isEmpty(mFilterEvent.subWayId)) {//地铁
            zfSelectionArgument.put("subwayLineId", mFilterEvent.subWayId);
        }
        if (!TextUtils.isEmpty(mFilterEvent.subStationIds)) {//地铁站点
            zfSelectionArgument.put("subwayStationIdOr", mFilterEvent.subStationIds);
        }
        if (!TextUtils.isEmpty(mFilterEvent.priceTags) && mFilterEvent.priceTags.contains("@")) {
            zfSelectionArgument.put("priceTags", mFilterEvent.priceTags);
        } else if (mFilterEvent.priceStart != 0 || mFilterEvent.priceEnd != 0) {
            // Uses the same price rule as the list request: joined tags as they are, a non-zero
            // range as whole numbers, and no key for 0-0.
            zfSelectionArgument.put("priceTags", (int) mFilterEvent.priceStart + "-" + (int) mFilterEvent.priceEnd);
        } else {
            zfSelectionArgument.remove("priceTags");
        }
        if (!TextUtils.isEmpty(mFilterEvent.areaOr)) {//面积
            zfSelectionArgument.put("areaTags", mFilterEvent.areaOr);
        } else {
            zfSelectionArgument.remove("areaTags");
        }
        if (!TextUtils.isEmpty(mFilterEvent.roomsOr)) {
            zfSelectionArgument.put("rooms", mFilterEvent.roomsOr);
        } else {
            zfSelectionArgument.remove("rooms");
        }
        if (!TextUtils.isEmpty(mFilterEvent.forwordsOr)) {
            zfSelectionArgument.put("forwards", mFilterEvent.forwordsOr);
        } else {
            zfSelectionArgument.remove("forwards");
        }
        if (!TextUtils.isEmpty(mFilterEvent.fitmentsOr)) {
            zfSelectionArgument.put("fitments", mFilterEvent.fitmentsOr);
        } else {
            zfSelectionArgument.remove("fitments");
        }
        if (!TextUtils.isEmpty(mFilterEvent.tagsAnd)) {//标签
            zfSelectionArgument.put("tags", mFilterEvent.tagsAnd);
        } else {
            zfSelectionArgument.remove("tags");
        }
        if (!TextUtils.isEmpty(mFilterEvent.houseAgeOr)) {//房龄
            zfSelectionArgument.put("houseAges", mFilterEvent.houseAgeOr);
        } else {
            zfSelectionArgument.remove("houseAges");
        }
        if (!TextUtils.isEmpty(mFilterEvent.liftOr) && !mFilterEvent.liftOr.contains("@")) {//电梯
            if ("1".equals(mFilterEvent.liftOr)) {
                zfSelectionArgument.put("hasElevator", "1");
            } else if ("2".equals(mFilterEvent.liftOr)) {
                zfSelectionArgument.put("hasElevator", "0");
            }
        } else {
            zfSelectionArgument.remove("hasElevator");
        }
        if (!TextUtils.isEmpty(mFilterEvent.propertyOrNew)) {
            zfSelectionArgument.put("propertyTypes", mFilterEvent.propertyOrNew);
        } else {
            zfSelectionArgument.remove("propertyTypes");
        }
        if (!TextUtils.isEmpty(mFilterEvent.jiegouOrNew)) {
            zfSelectionArgument.put("layoutTypes", mFilterEvent.jiegouOrNew);
        } else {
            zfSelectionArgument.remove("layoutTypes");
        }
        if (!TextUtils.isEmpty(mFilterEvent.floors)) {
            zfSelectionArgument.put("floors", mFilterEvent.floors);
        } else {
            zfSelectionArgument.remove("floors");
        }
        if (!TextUtils.isEmpty(mFilterEvent.rentalWay)) {//租赁方式
            zfSelectionArgument.put("rentalWay", mFilterEvent.rentalWay);
        } else {
            zfSelectionArgument.remove("rentalWay");
        }
        //排序
        if (mFilterEvent.sort == 0) {
            zfSelectionArgument.remove("orderField");
        } else {
            zfSelectionArgument.put("orderField", String.valueOf(mFilterEvent.sort));
        }

        // Without any condition nothing is requested. cityCode is added only after this test, so
        // it does not count as a condition.
        if (zfSelectionArgument.isEmpty()) {
            return;
        }

        zfSelectionArgument.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        Util.request("/stewardnew/zf/conditionAmount", zfSelectionArgument,
                new CommonResultCallback<ZFListSelectionResult>(ZFListSelectionResult.class) {
                    @Override
                    public void onResult(ZFListSelectionResult result) {
                        if (isFinishing()) {
                            return;
                        }
                        // On success it stores the summary entity and sets hasZfSelection. The
                        // page-one rebuilds in getZfData and getHotHouse then place the entity
                        // right after the config header.
                        if(null != result && result.success){
                            mZfListSelectionEntity = result.data;
                            hasZfSelection = true;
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
}
