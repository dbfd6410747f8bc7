/*
 * Shows a configurable list of second-hand houses. A header built from homePagerInfo sits above a
 * paged RecyclerView fed by the "/stewardnew/esf/queryEsfList" endpoint; the header holds a banner
 * carousel, a button grid, a horizontal house strip and up to three option tiles. getIntentData
 * and setPostArgumentMap write intent extras and FilterHouseEvent values into the inherited
 * mPostArgumentMap, and getEsfData sends that map, tracks pageNo and turns each response into
 * adapter rows. After a first page, further requests can splice extra rows into the same adapter
 * list: a market-information header, an owner card, or the unfiltered fallback list from
 * getEsfNoData. The back key and onBack share one check that may show a dialog of houses loaded at
 * start-up instead of leaving.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.constant.Consts;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.FiltersEntity;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.CJHQEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.houseinfo.entity.FJHQEntity;
import com.belrario.common.houseinfo.entity.HotTagEntity;
import com.belrario.common.houseinfo.entity.TopSearchDisEntity;
import com.belrario.common.houseinfo.entity.TopicsEntity;
import com.belrario.common.houseinfo.entity.XiaoQUZhuanJiaBean;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.AEL0001;
import com.belrario.common.statistic.AEL0002;
import com.belrario.common.statistic.ASY0002;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SynScreenDataUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.BannerView;
import com.belrario.common.widget.TagFilterLabelView;
import com.belrario.common.widget.bannerview.ConvenientBanner;
import com.belrario.common.widget.bannerview.holder.CBViewHolderCreator;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ConfigHouseListMenuAdapter;
import com.ralravik.lyj.searchhouse.adapter.EsfZjjjAdapter;
import com.ralravik.lyj.searchhouse.binder.ConfigESFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HfzjViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HotTagViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListBannerBinder;
import com.ralravik.lyj.searchhouse.binder.HouseListPreferenceHolderBinder;
import com.ralravik.lyj.searchhouse.binder.OwnerJmViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.SearchHouseXqViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ZixunXQZhuanJiaViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.HotTagItemEntity;
import com.ralravik.lyj.searchhouse.entity.ListBannerEntity;
import com.ralravik.lyj.searchhouse.entity.OwnerJmListEntity;
import com.ralravik.lyj.searchhouse.entity.UserPreferenceItemEntity;
import com.ralravik.lyj.searchhouse.event.CJHQResult;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.ConfigMenuClickUtil;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.utils.XqOnItemClickListener;
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.PriceView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Many fields used here are inherited from BaseConfigHouseListActivity, among them
 * mPostArgumentMap, mFilterEvent, pageNo, mRvHouse, mSrfHouse, mStvSelect, mHandler, isSearch and
 * isScreen. The class overrides that base's hooks (setConfigView, initData, setAdapter,
 * setSearchView, loadDataComplete). It also acts as the row-click, tag-click and preference-submit
 * listener handed to the binders it registers.
 */
public class ConfigEsfListActivity extends BaseConfigHouseListActivity implements OnItemClickListener, TagFilterLabelView.OnSingleSelectClickListener, HouseListPreferenceHolderBinder.OnItemSubmitCallBackListener {
    private static final int CLICK_FEATURED_MAX = 2;//精选listbanner可点击次数
    /**
     * Raw, mixed-type row list handed to CommonListAdapter when setAdapter first creates it. Rows
     * can be ListBannerEntity, suggestion Strings, ESFEntity, TopSearchDisEntity, ButtonsEntity,
     * XiaoQUZhuanJiaBean, OwnerJmListEntity and other registered classes. Later changes go through
     * mAdapter rather than through this field.
     */
    private final List mEsfList = new ArrayList();
    private CommonListAdapter mAdapter;
    /**
     * Binder for ESFEntity rows, created once in setAdapter. After every list response it receives
     * the current filter and the JSON of mPostArgumentMap, and onItemClick reads its browse-record
     * ids when opening a detail page.
     */
    private ConfigESFListViewHolderBinder mESFListViewHolderBinder;//处理二手房Item

    /**
     * Reset to 0 in initData and raised by one for each hot-tag click that onClicked handles.
     */
    private int CLICK_FEATURED_NUM = 0;//精选listBanner点击计数
    /**
     * Owns the status view inside frameLayout. The codes passed to onUpdateView here are 0 when
     * offline, 2 when a list request fails or returns an unsuccessful result, 3 with the no-data
     * message, and -1 when a refresh response arrives. onDestroy cleans and nulls it, which is why
     * callbacks test it for null first.
     */
    private ErrorViewUtil errorViewUtil = null;//此view用于专门显示当前页面情况提示语

    /**
     * Inflated once in initData and attached to or detached from the load-more footer by
     * addFootHFZJ. getEsfNoData also removes it as a footer view before its own request.
     */
    private View hfzjView;//列表尾部的hfzj提示视图
    /**
     * Read from app settings in initData. When non-null it turns on the image entry and the
     * list-footer prompt. getEsfNoData inserts it as a list row, or an empty ButtonsEntity in its
     * place when it is null.
     */
    private ButtonsEntity hfzjBtnEntity = null;
    /**
     * Set back to false after every list response. While it is true, addFootHFZJ leaves an
     * existing footer in place instead of clearing it.
     */
    private boolean isPullDown = false;
    /**
     * Renders TopSearchDisEntity header rows; kept in a field so onDestroy can unregister it.
     */
    private SearchHouseXqViewHolderBinder searchHouseXqViewHolderBinder;

    /**
     * The data part of the latest refresh response, cleared when a refresh starts. onClicked reads
     * its hot tags and the market-header callbacks reinsert its suggestKey, so both have nothing
     * to work with before a refresh succeeds.
     */
    private ESFListResult.ESF esfEntity;
    /**
     * Header entity replaced by each market-information callback and by getEsfNoData's
     * placeholder. A later load-more of a community list (comId set) appends a XiaoQUZhuanJiaBean
     * built from it on the last page.
     */
    private TopSearchDisEntity topSearchDisEntity;

    /**
     * "More" link of the horizontal strip. initZjjj gives it a target that depends on which strip
     * is switched on.
     */
    private TextView tvZfConditionMore;
    /**
     * Horizontal strip list. getZjjj or getMwwy sets a new zjjjAdapter on it once houses arrive.
     */
    private RecyclerView rvZjjj;
    private EsfZjjjAdapter zjjjAdapter;

    /**
     * Header banner carousel, sized and filled by initVp only when bannerList has entries.
     */
    private ConvenientBanner vpBanner;
    private final boolean isAddQianXianView = false;
    /**
     * Set while the header is built; initOptionLayout reads it together with hasMenu to drop the
     * option row's top margin when both are false.
     */
    private boolean hasBanner = false;
    /**
     * Replaced by homePagerInfo.getEsfBanner(). Banner click positions index straight into this
     * list, so it must be the same list that was given to setPages.
     */
    private List<HomeBannerEntity> bannerList = new ArrayList<>();
    private ConfigHouseListMenuAdapter menuAdapter;
    /**
     * Feature switches from the home configuration. A feature is on only when its key maps to the
     * string "1". The map stays null when homePagerInfo is null, which leaves every switch-driven
     * part of the header off.
     */
    private Map<String, String> esfListSwitchs;

    /**
     * Container of the horizontal strip. Only the response handlers of getZjjj and getMwwy make it
     * visible, and only when houses arrive.
     */
    private ConstraintLayout llZjjj;
    private boolean hasMenu = false;
    /**
     * Buttons for the header grid. Their count also sets the grid's column count.
     */
    private List<ButtonsEntity> menuList = new ArrayList<>();
    private RecyclerView rvSubject;
    /**
     * Upper bound on grid columns; buttons beyond it wrap onto further rows.
     */
    private final int maxMenuSize = 5;

    /**
     * Set from the switch map in initZjjj. When showMwwy is also true, the mwwy strip is used and
     * this flag is not acted on.
     */
    private boolean showZjjj = false;

    private boolean showMwwy = false;
    /**
     * True until the first getEsfData call, which is the only request that sends firstQuery=1;
     * later requests remove the key.
     */
    private boolean isFirstQuery = true;
    /**
     * Filled by getEsfLeaveList. onMyBack shows it in a dialog only when it has entries.
     */
    private List<ESFEntity> leaveHouseList = new ArrayList<>();
    /**
     * Option row and its three tiles (hq, zf, fw). initOptionLayout hides, resizes and wires them
     * from three switches.
     */
    private LinearLayout llOption;
    private RelativeLayout llHq;
    private RelativeLayout llZf;
    private RelativeLayout llFw;

    private TextView tvHqTitle;
    private TextView tvHqContent;
    private ImageView imHq;
    private TextView tvZfTitle;
    private TextView tvZfContent;
    private ImageView imZf;
    private TextView tvFwTitle;
    private TextView tvFwContent;
    private ImageView imFw;

    private ImageView ivZjjjTitle;

    /**
     * Supplies the header view to the base class. It is inflated with a null parent, so
     * root-layout attributes that need a parent only apply once the caller adds it. All view
     * lookups and configuration-driven setup happen in initConfigView before the view is returned.
     */
    @Override
    public View setConfigView() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_esf_config, null);
        initConfigView(view);
        return view;
    }

    /**
     * Order matters. bannerList, menuList and esfListSwitchs must be read from homePagerInfo
     * before initVp, initMenu, initZjjj and initOptionLayout use them. hasBanner and hasMenu must
     * also be set before initOptionLayout reads them.
     */
    private void initConfigView(View view) {
        vpBanner = view.findViewById(R.id.convenientBanner);
        rvSubject = view.findViewById(R.id.rv_esf_menu);
        llOption = view.findViewById(R.id.ll_option);
        llHq = view.findViewById(R.id.ll_hq);
        tvHqTitle = view.findViewById(R.id.tv_hq_title);
        tvHqContent = view.findViewById(R.id.tv_hq_content);
        imHq = view.findViewById(R.id.im_hq);
        llZf = view.findViewById(R.id.ll_zf);
        tvZfTitle = view.findViewById(R.id.tv_zf_title);
        tvZfContent = view.findViewById(R.id.tv_zf_content);
        imZf = view.findViewById(R.id.im_zf);
        llFw = view.findViewById(R.id.ll_fw);
        tvFwTitle = view.findViewById(R.id.tv_fw_title);
        tvFwContent = view.findViewById(R.id.tv_fw_content);
        imFw = view.findViewById(R.id.im_fw);
        llZjjj = view.findViewById(R.id.ll_zjjj);
        ivZjjjTitle = view.findViewById(R.id.text_zjjj);
        tvZfConditionMore = view.findViewById(R.id.text_zjjj_more);
        rvZjjj = view.findViewById(R.id.rv_zjjj);
        // The strip gets its horizontal layout manager now, because its adapter only arrives later
        // from an asynchronous response.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvZjjj.setLayoutManager(linearLayoutManager);
        // Without homePagerInfo the fields keep their defaults: the empty banner and menu lists
        // hide both views, and the null switch map leaves the strip and tiles off.
        if (homePagerInfo != null) {
            menuList = homePagerInfo.getEsfListButtons();
            bannerList = homePagerInfo.getEsfBanner();
            esfListSwitchs = homePagerInfo.getEsfListSwitchs();
        }

        // A configuration getter may return null, and null is treated the same as an empty list.
        if (bannerList == null || bannerList.size() == 0) {
            vpBanner.setVisibility(View.GONE);
        } else {
            vpBanner.setVisibility(View.VISIBLE);
            hasBanner = true;
            initVp();
        }

        if (menuList == null || menuList.size() == 0) {
            rvSubject.setVisibility(View.GONE);
        } else {
            rvSubject.setVisibility(View.VISIBLE);
            hasMenu = true;
            initMenu();
        }

        initZjjj();

        initOptionLayout();
    }

    /**
     * The banner is fixed at full screen width by 94 dp. Pages are created by ItemViewHolder from
     * item_config_esf_banner, clicks are routed by banner type, and looping and the indicator are
     * turned on only when there is more than one banner.
     */
    private void initVp() {
        int screenWidth = DeviceUtil.getScreenWidth(this);
        int vpHeight = DimensionUtil.dpToPx(94);
        vpBanner.setWidthAndHeight(screenWidth,vpHeight);
        vpBanner.setPages(
                new CBViewHolderCreator() {
                    @Override
                    public ItemViewHolder createHolder(View itemView) {
                        return new ItemViewHolder(itemView);
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_config_esf_banner;
                    }
                }, bannerList)
                //设置指示器图片
                .setPageIndicator(new int[]{R.drawable.config_esf_banner_point_nor, R.drawable.config_esf_banner_point_sel})
                .setOnItemClickListener(new com.belrario.common.widget.bannerview.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position is logged as "positionId" before the null check, so a click
                        // on a null entry is still counted but opens nothing.
                        HomeBannerEntity homeBannerEntity = bannerList.get(position);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("positionId", String.valueOf(position));
                        StatisticUtil.onSpecialEvent("A69880320", map);
                        if (homeBannerEntity == null) {
                            return;
                        }

                        // Topic banners open an H5 page with a URL of the form host +
                        // "/wap/topic/detail/" + id + "/" + label + "/" + city number + "?uuid=" +
                        // ssid header. For id 12, label "L", city "C" and ssid "S" it ends in
                        // "/wap/topic/detail/12/L/C?uuid=S". The logged houseType is filled only
                        // for ZF and ESF banner types.
                        if (homeBannerEntity.isQRQM) {
                            ASY0002 event = new ASY0002();
                            event.id = homeBannerEntity.id + "";
                            if (homeBannerEntity.type == HouseSourceType.ZF.getValue()) {
                                event.houseType = "租房";
                            } else if (homeBannerEntity.type == HouseSourceType.ESF.getValue()) {
                                event.houseType = "二手房";
                            }
                            StatisticUtil.onSpecialEvent("ASY0002", JSON.toJSONString(event));
                            String pageUrl = String.format("%1$s%2$s/%3$s/%4$s?uuid=%5$s",
                                    Api.WAPS_HOST + "/wap/topic/detail/",
                                    homeBannerEntity.id,
                                    homeBannerEntity.label,
                                    AppSettingUtil.getCityNo(ConfigEsfListActivity.this),
                                    DSAgent.getCommonHeaders().get("ssid"));
                            Bundle bundle = new Bundle();
                            bundle.putString("url", pageUrl);
                            bundle.putString("title", homeBannerEntity.title);
                            bundle.putBoolean("showShare", false);

                            CommonH5Activity.start(ConfigEsfListActivity.this, bundle, true);
                        } else {
                            // Other banners prefer the mini-program target over the web link. With
                            // neither set nothing opens, but the ASY0002 event below is still
                            // logged, carrying only the id.
                            if (!TextUtils.isEmpty(homeBannerEntity.toMini)){
                                CommonUtils.gotoWXMiniProgram(homeBannerEntity.toMini,CommonUtils.isOnLineRelease());
                            }else if (!TextUtils.isEmpty(homeBannerEntity.link)) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", homeBannerEntity.link);
                                bundle.putString("title", homeBannerEntity.name);
                                CommonH5Activity.start(ConfigEsfListActivity.this, bundle, true);
                            }
                            ASY0002 event = new ASY0002();
                            event.id = homeBannerEntity.id + "";
                            StatisticUtil.onSpecialEvent("ASY0002", JSON.toJSONString(event));
                        }
                    }
                });
        // Loop settings follow the banner count: two or more pages get the indicator and a 5000 ms
        // auto-turn through startLoop, while a single page gets neither.
        if (bannerList.size() > 1) {
            //设置指示器是否可见
            vpBanner.setPointViewVisible(true);
            vpBanner.setCanLoop(true);
            if (!vpBanner.isTurning()) {
                startLoop(true);
            }
        } else {
            vpBanner.setPointViewVisible(false);
            //取消翻页
            vpBanner.setCanLoop(false);
            if (vpBanner.isTurning()) {
                startLoop(false);
            }
        }
    }

    /**
     * Acts only when there are at least two banners. It stops turning first, so startLoop(true)
     * restarts the 5000 ms cycle whatever the current state, and startLoop(false) simply stops it.
     * Exceptions from the banner widget are swallowed.
     */
    public void startLoop(boolean repeat) {
        try {
            if (bannerList.size() > 1) {
                vpBanner.stopTurning();
                if (repeat) {
                    vpBanner.startTurning(5000);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a grid of header buttons that never scrolls vertically, so every row is laid out
     * inside the header. The column count is min(button count, 5): 3 buttons give 3 columns in one
     * row, and 7 buttons give 5 columns over two rows.
     */
    private void initMenu() {
        rvSubject.setItemViewCacheSize(4);
        // Nested scrolling is turned off, so the grid does not take part in the outer list's
        // scroll gestures.
        rvSubject.setNestedScrollingEnabled(false);
        rvSubject.setDrawingCacheEnabled(true);
        rvSubject.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rvSubject.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(this, Math.min(menuList.size(), maxMenuSize)) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvSubject.setLayoutManager(manager);

        // The menu adapter shares the base class's mMyAnimationDrawable. A button click goes
        // through onMenuClick to ConfigMenuClickUtil together with the current mHouseType.
        menuAdapter = new ConfigHouseListMenuAdapter(menuList, mMyAnimationDrawable);
        menuAdapter.setOnButtonClickListener(new ConfigHouseListMenuAdapter.OnButtonClickListener() {
            @Override
            public void setOnButtonClickListener(ButtonsEntity btnEntity, View view) {
                onMenuClick(btnEntity);
            }
        });

        rvSubject.setAdapter(menuAdapter);
    }

    private void onMenuClick(ButtonsEntity btnEntity) {
        ConfigMenuClickUtil.getInstance().onMenuClick(this, btnEntity, mHouseType);
    }

    /**
     * Decides which horizontal strip, if any, is shown. Both switches are read only when the
     * "esf_list_zuijinjiangjia" key exists, so a map holding only the mwwy key leaves both off.
     * When both are "1", the mwwy branch wins. With neither on, no request is made and the strip
     * stays hidden.
     */
    private void initZjjj() {
        if (esfListSwitchs != null && esfListSwitchs.containsKey("esf_list_zuijinjiangjia")) {
            showZjjj = "1".equals(esfListSwitchs.get("esf_list_zuijinjiangjia"));
            showMwwy = "1".equals(esfListSwitchs.get("esf_list_manwuweiyi"));
        }

        if (showMwwy) {
            ivZjjjTitle.setBackgroundResource(R.mipmap.icon_config_esf_mwwy);
            getMwwy();
            tvZfConditionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    Bundle bundle = new Bundle();
                    // The mwwy "more" link opens RegionListActivity with type 6 and showType 7;
                    // the zjjj link below uses 4 and 5.
                    bundle.putInt("type", 6);
                    bundle.putInt("showType", 7);
                    IntentUtil.gotoActivity(mContext, RegionListActivity.class, bundle);
                }
            });
        } else if (showZjjj) {
            ivZjjjTitle.setBackgroundResource(R.mipmap.icon_config_esf_zjjj);
            getZjjj();
            tvZfConditionMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DSAgent.onClickView(view);
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 4);
                    bundle.putInt("showType", 5);
                    IntentUtil.gotoActivity(mContext, RegionListActivity.class, bundle);
                }
            });
        }
    }

    /**
     * Fetches the recently-reduced strip for the current city. The strip becomes visible only when
     * the parsed list has at least one house. Errors, empty lists and failed results leave it as
     * it was.
     */
    private void getZjjj() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(this));
        params.put("sourceType", "1");
        Util.request("/stewardnew/esf/recentCutPrice", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                // The response can arrive after the activity has started finishing; returning here
                // keeps the callback from touching its views.
                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    if (result.success) {
                        if (result.data != null) {
                            if (result.data.containsKey("esfList")) {
                                String result1 = result.data.getString("esfList");
                                if (TextUtil.isValidate(result1)) {
                                    List<ESFEntity> zjjjEsfList = JSON.parseArray(result1, ESFEntity.class);
                                    if (zjjjEsfList != null && zjjjEsfList.size() > 0) {
                                        llZjjj.setVisibility(View.VISIBLE);
                                        // Lists of five or more get one extra ESFEntity with
                                        // flagType 10001 appended. A 5-house response therefore
                                        // gives the adapter 6 items, while a 4-house response
                                        // stays at 4.
                                        if (zjjjEsfList.size() >= 5) {
                                            ESFEntity entity = new ESFEntity();
                                            entity.flagType = 10001;
                                            zjjjEsfList.add(entity);
                                        }
                                        // The third argument is true here and false in getMwwy.
                                        // The two methods differ only in endpoint, request
                                        // parameters and this flag.
                                        zjjjAdapter = new EsfZjjjAdapter(ConfigEsfListActivity.this, zjjjEsfList, true);
                                        rvZjjj.setAdapter(zjjjAdapter);
                                    }
                                }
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

    private void getMwwy() {
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(this));
        params.put("sourceType", "1");
        params.put("tags", "3");
        params.put("pageSize", "10");
        params.put("pageNo", "1");
        // Same flow as getZjjj against "/stewardnew/esf/esfMgs", asking for page 1 with pageSize
        // 10 and tags 3. Both methods write rvZjjj and zjjjAdapter, but initZjjj calls at most one
        // of them.
        Util.request("/stewardnew/esf/esfMgs", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null) {
                    if (result.success) {
                        if (result.data != null) {
                            if (result.data.containsKey("esfList")) {
                                String result1 = result.data.getString("esfList");
                                if (TextUtil.isValidate(result1)) {
                                    List<ESFEntity> zjjjEsfList = JSON.parseArray(result1, ESFEntity.class);
                                    if (zjjjEsfList != null && zjjjEsfList.size() > 0) {
                                        llZjjj.setVisibility(View.VISIBLE);
                                        if (zjjjEsfList.size() >= 5) {
                                            ESFEntity entity = new ESFEntity();
                                            entity.flagType = 10001;
                                            zjjjEsfList.add(entity);
                                        }
                                        zjjjAdapter = new EsfZjjjAdapter(ConfigEsfListActivity.this, zjjjEsfList, false);
                                        rvZjjj.setAdapter(zjjjAdapter);
                                    }
                                }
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
     * Lays out the row of three option tiles, each on when its switch is "1". With all three on,
     * the standard look stays and the zf icon is 35 dp; with all off, the row is hidden; otherwise
     * each hidden tile enlarges the remaining ones.
     */
    private void initOptionLayout() {
        // With neither banner nor menu above it, the row moves to the top of the header by
        // dropping its top margin.
        if (!hasBanner && !hasMenu) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llOption.getLayoutParams();
            layoutParams.topMargin = 0;
            llOption.setLayoutParams(layoutParams);
        }

        boolean hqShow = false;
        boolean zfShow = false;
        boolean fwShow = false;

        if (esfListSwitchs != null) {
            if (esfListSwitchs.containsKey("esf_list_hangqing")) {
                hqShow = "1".equals(esfListSwitchs.get("esf_list_hangqing"));
            }
            if (esfListSwitchs.containsKey("esf_list_bangwozhaofang")) {
                zfShow = "1".equals(esfListSwitchs.get("esf_list_bangwozhaofang"));
            }
            if (esfListSwitchs.containsKey("esf_list_yezhufuwu")) {
                fwShow = "1".equals(esfListSwitchs.get("esf_list_yezhufuwu"));
            }
        }

        // Both icon layout params are fetched once, edited by whichever branch runs, and applied
        // back after the branches.
        RelativeLayout.LayoutParams imHqLayoutParams = (RelativeLayout.LayoutParams) imHq.getLayoutParams();
        RelativeLayout.LayoutParams imZfLayoutParams = (RelativeLayout.LayoutParams) imZf.getLayoutParams();

        if (hqShow && zfShow && fwShow) {
            llHq.setVisibility(View.VISIBLE);
            llZf.setVisibility(View.VISIBLE);
            llFw.setVisibility(View.VISIBLE);
            tvHqTitle.setText(AppSettingUtil.getCity(this) + "行情");
            imZfLayoutParams.height = DimensionUtil.dpToPx(35);
            imZfLayoutParams.width = DimensionUtil.dpToPx(35);
            imFw.setBackgroundResource(R.mipmap.icon_config_esf_fw);
        } else if (!hqShow && !zfShow && !fwShow) {
            llOption.setVisibility(View.GONE);
        } else {
            // These blocks stack when two tiles are hidden, and later blocks overwrite earlier
            // sizes. With hq and fw off, only zf is left, ending with a 50 dp zf icon and the big
            // zf background. With hq and zf off, fw keeps the big fw icon and background.
            if (!hqShow) {
                llHq.setVisibility(View.GONE);
                imZfLayoutParams.height = DimensionUtil.dpToPx(50);
                imZfLayoutParams.width = DimensionUtil.dpToPx(50);
                llZf.setBackgroundResource(R.mipmap.bg_config_esf_zf_big);
                imFw.setBackgroundResource(R.mipmap.icon_config_esf_fw_big);
                llFw.setBackgroundResource(R.mipmap.bg_config_esf_fw_big);
            }
            if (!zfShow) {
                llZf.setVisibility(View.GONE);
                imHqLayoutParams.height = DimensionUtil.dpToPx(30);
                imHqLayoutParams.width = DimensionUtil.dpToPx(30);
                imFw.setBackgroundResource(R.mipmap.icon_config_esf_fw_big);
                llFw.setBackgroundResource(R.mipmap.bg_config_esf_fw_big);
            }
            if (!fwShow) {
                llFw.setVisibility(View.GONE);
                imHqLayoutParams.height = DimensionUtil.dpToPx(30);
                imHqLayoutParams.width = DimensionUtil.dpToPx(30);
                imZfLayoutParams.height = DimensionUtil.dpToPx(50);
                imZfLayoutParams.width = DimensionUtil.dpToPx(50);
                llZf.setBackgroundResource(R.mipmap.bg_config_esf_zf_big);
            }
        }

        // Setting the edited params again is what makes the size changes take effect.
        imHq.setLayoutParams(imHqLayoutParams);
        imZf.setLayoutParams(imZfLayoutParams);

        AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "esf");
        AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "xf");
        AppSettingUtil.getZhaoFangHistroy(BaseApplication.getInstance(), AppSettingUtil.getCityNo(BaseApplication.getInstance()), "zf");

        // The zf tile shows a fixed budget prompt; its icon is animated only when the base class
        // supplied mMyAnimationDrawable.
        tvZfContent.setText("输预算 帮找房");
        if (mMyAnimationDrawable != null) {
            mMyAnimationDrawable.animateRawManuallyFromXML(R.drawable.animation_config_zf, imZf, null, null);
        }

        llHq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A45927168");
                Bundle bundle = new Bundle();
                // The hq tile opens the price page built by para2String for currentCityCode with
                // type 1, with sharing enabled.
                bundle.putString("url", para2String(currentCityCode, 1));
                bundle.putString("title", "小区房价行情");
                bundle.putBoolean("showShare", true);
                CommonH5Activity.start(ConfigEsfListActivity.this, bundle, true);
            }
        });

        llZf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A96399104");
                // The zf tile logs its event and hands off to BwzfRemoteUtil with 3, the same call
                // the help-find list row makes.
                BwzfRemoteUtil.getBwzfFromRemote(ConfigEsfListActivity.this, 3);
            }
        });

        llFw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                StatisticUtil.onSpecialEvent("A30757120");
                // Logged-in users go straight to the "/home/ReleaseEntrust" route with type 2.
                // Others first get loginType set to LOGIN_TYPE_ENTRUST_SELL and then the
                // half-screen login, with this activity passed as both context and result
                // listener.
                if (UserInfoUtil.isLogin(ConfigEsfListActivity.this)) {
                    ArouteGoActivityUtil.getPostcard("/home/ReleaseEntrust").withInt("type", 2).navigation();
                } else {
                    loginType = LOGIN_TYPE_ENTRUST_SELL;
                    LoginResultManager.getInstance().goToHalfLogin(ConfigEsfListActivity.this, ConfigEsfListActivity.this, "", "");
                }
            }
        });
    }

    /**
     * Writes the average price into the hq tile: a cfjAvgPrice of "35000" shows "35000元/㎡". A null
     * response part or an invalid price clears the text, and nothing happens when the tile view is
     * missing.
     */
    private void setHq(ESFListResult.ESF esf) {
        if (tvHqContent != null && esf != null) {
            if (TextUtil.isValidate(esf.cfjAvgPrice)) {
                tvHqContent.setText(esf.cfjAvgPrice + "元/㎡");
            } else {
                tvHqContent.setText("");
            }
        } else if (tvHqContent != null) {
            tvHqContent.setText("");
        }
    }

    /**
     * Builds WAPS_HOST + "/wap/cfj/index/" + city + "/" + type + "/0". For city "C" and type 1 the
     * path ends "/wap/cfj/index/C/1/0". A null city is appended as the text "null" by
     * StringBuilder.
     */
    private String para2String(String currentCityCode, int type) {
        StringBuilder urlBuilder = new StringBuilder();
        String urlBase = Api.WAPS_HOST + "/wap/cfj/index";
        urlBuilder.append(urlBase);
        urlBuilder.append("/");
        urlBuilder.append(currentCityCode);

        urlBuilder.append("/");
        urlBuilder.append(type);
        urlBuilder.append("/");
        urlBuilder.append("0");
        return urlBuilder.toString();
    }

    /**
     * Only the main list call and the community-transaction call are cancelled by tag; the other
     * requests started here are not cancelled. errorViewUtil is nulled so callbacks that still run
     * skip it, and the header binder is unregistered before the base class tears down.
     */
    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("/stewardnew/esf/queryEsfList");
        OkHttpUtils.getInstance().cancelTag("/stewardnew/community/queryCommunityTransaction");
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        if (searchHouseXqViewHolderBinder != null) {
            searchHouseXqViewHolderBinder.unregister();
        }
        super.onDestroy();
    }

    /**
     * Start-up sequence. It sets the house type to ESF, builds the banner view and the hfzj
     * pieces, reads the intent into the query map and creates the error view. It then either loads
     * the first page or shows the offline state. The load-more listener and the date-gated
     * leave-list fetch are set up on every path.
     */
    @Override
    protected void initData() {
        CLICK_FEATURED_NUM = 0;
        mHouseType = HouseSourceType.ESF;
        initBannerView();

        hfzjBtnEntity = AppSettingUtil.getHFZJBtn(BaseApplication.getInstance(), "haofangzhijian");
        // The image entry is shown only when the hfzj configuration exists.
        mImageHouseToHFZJ.setVisibility(hfzjBtnEntity != null ? View.VISIBLE : View.GONE);
        // Inflated once with the application context and no parent; addFootHFZJ gives it layout
        // params before attaching it.
        hfzjView = View.inflate(BaseApplication.getInstance(), R.layout.view_hfzj, null);
        getIntentData();
        // Retry handler of the error view. When online it re-shows the frame if hidden and repeats
        // the entry flow: with intent extras it rebuilds the filter through getEsfHouseData, first
        // forcing onRefreshFilter for home-menu entries; otherwise it refreshes the plain list.
        // When offline it keeps showing code 0.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null && (frameLayout.getVisibility() == View.GONE || frameLayout.getVisibility() == View.INVISIBLE)) {
                        frameLayout.setVisibility(View.VISIBLE);
                        sr_no_data.setVisibility(View.VISIBLE);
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
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            // The first load runs only when form is empty and the entry is not from the map;
            // otherwise nothing is requested here. Home-menu entries go through getEsfHouseData,
            // which also sets isScreen. Other entries rebuild the map directly and refresh.
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                if (isHomeMenuHouseListTo) {
                    getEsfHouseData(mFilterEvent);
                } else {
                    setPostArgumentMap(mFilterEvent);
                    // The delayed sync casts child 0 of mVfSelectInfo to TwoDistrictView, which
                    // holds because setSearchView adds the district view first. It runs 700 ms
                    // later on mHandler and refreshes the banner view's filter UI only when banner
                    // data exists.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onFindArea(mFilterEvent.areaCode, mFilterEvent);
                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                            if (hasBannerData && bannerView != null) {
                                bannerView.refreshFilterUI(mStvSelect);
                            }
                        }
                    }, 700);//通知一下数据刷新

                    getEsfData(true);
                }
            }
        } else {
            // Offline start: the list, sort label and filter bar are hidden and the frame shows
            // code 0 until the retry handler succeeds.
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
                    sr_no_data.setVisibility(View.VISIBLE);
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(0);
                }
            }
        }
        //上拉加载更多
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Each load-more call asks for pageNo + 1, and getEsfData steps the counter back
                // if that page fails.
                getEsfData(false);
            }
        });

        // The leave list is fetched only when today's yyyyMMdd string differs from the stored
        // value; onMyBack repeats the same comparison before showing it.
        String timeStr = TimeUtil.formatTime(Calendar.getInstance().getTimeInMillis(), "yyyyMMdd");
        if (!timeStr.equals(AppSettingUtil.getLeaveEsfListTime(this))) {
            getEsfLeaveList();
        }
    }

    /**
     * Copies launch extras into both mPostArgumentMap and mFilterEvent. In the map, community and
     * school ids exclude each other and the keyword. With both extras present the school id is
     * processed last, so the map keeps schoolId and loses comId and keyword, while mFilterEvent
     * keeps all three values.
     */
    private void getIntentData() {
        isHomeMenuHouseListTo = getIntent().getBooleanExtra("isEsfListTo", false);
        // isSearch follows only the keyword extra, even when comId or schoolId later removes the
        // keyword from the map.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            mPostArgumentMap.put("keyword", getIntent().getStringExtra("keyword"));
            mFilterEvent.keyword = getIntent().getStringExtra("keyword");
            isSearch = true;
        } else {
            isSearch = false;
        }
        //小区id
        if (!TextUtils.isEmpty(getIntent().getStringExtra("comId"))) {
            mPostArgumentMap.put("comId", getIntent().getStringExtra("comId"));
            mFilterEvent.comId = getIntent().getStringExtra("comId");

            mPostArgumentMap.remove("schoolId");
            mPostArgumentMap.remove("keyword");
        }
        //学校id
        if (!TextUtils.isEmpty(getIntent().getStringExtra("schoolId"))) {
            mPostArgumentMap.put("schoolId", getIntent().getStringExtra("schoolId"));
            mFilterEvent.schoolId = getIntent().getStringExtra("schoolId");

            mPostArgumentMap.remove("comId");
            mPostArgumentMap.remove("keyword");
        }
        // The subway line id goes to both the map ("subwayLineId") and the filter event; the
        // station id goes only to the map, under "subwayStationId".
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subWayId"))) {
            mPostArgumentMap.put("subwayLineId", getIntent().getStringExtra("subWayId"));
            mFilterEvent.subWayId = getIntent().getStringExtra("subWayId");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("subStationId"))) {
            mPostArgumentMap.put("subwayStationId", getIntent().getStringExtra("subStationId"));
        }
        // Without a city extra, the app's stored city number is used.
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
        if (!TextUtils.isEmpty(getIntent().getStringExtra("place"))) {
            // The place extra fills both placeCode and placeCodes in the filter and goes into the
            // map as "placeCodeOr".
            mPostArgumentMap.put("placeCodeOr", getIntent().getStringExtra("place"));
            mFilterEvent.placeCode = getIntent().getStringExtra("place");
            mFilterEvent.placeCodes = getIntent().getStringExtra("place");
        }
        // userTel is sent only when a phone number is stored.
        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
    }

    /**
     * Main list query built on the shared mPostArgumentMap. A refresh restarts at page 1 and
     * clears esfEntity; load-more asks for the next page. Every failure path of a load-more
     * subtracts one again, so a retry asks for the same page. Example: after page 2 has loaded,
     * load-more sends pageNo 3, and if that fails pageNo is back to 2.
     */
    protected void getEsfData(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
            esfEntity = null;
        } else {
            pageNo = pageNo + 1;
        }
        // These keys are written into the shared map on each call. They stay in it afterwards and
        // show up wherever the map is serialized: the binder update, click logging and the filter
        // log.
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        mPostArgumentMap.put("pageSize", "30");
        // uuid is the ssid common header, or "" when that header is absent or empty.
        mPostArgumentMap.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        mPostArgumentMap.put("includeFrontImage", "1");
        mPostArgumentMap.put("listQuery", "1");
        // firstQuery=1 is sent only on the first call of this activity instance.
        if (isFirstQuery) {
            isFirstQuery = false;
            mPostArgumentMap.put("firstQuery", "1");
        } else {
            mPostArgumentMap.remove("firstQuery");
        }
        mPostArgumentMap.put("starHouseQuery", "1");
        mPostArgumentMap.put("tgLocationKey", "app_esf_list");
        Util.request("/stewardnew/esf/queryEsfList", mPostArgumentMap, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult result) {
                if (isFinishing()) {
                    return;
                }
                // The binder is updated before any branching, so both success and failure leave it
                // holding the query that was just sent.
                if (mESFListViewHolderBinder != null) {
                    mESFListViewHolderBinder.setFilterHouseEvent(mFilterEvent, JSON.toJSONString(mPostArgumentMap));
                }
                // Only a refresh hides the skeleton, returns the base view to normal and resets
                // the error frame with code -1; load-more responses keep the current screen.
                if (isRefresh) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
                    onNormal();
                    if (errorViewUtil != null) {
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.GONE);
                            sr_no_data.setVisibility(View.GONE);
                        }
                        errorViewUtil.onUpdateView(-1);
                    }
                }
                // Load-more is re-armed here and switched off further down only once the page
                // counter reaches totalPage.
                mRvHouse.setHasLoadMore(true);
                isHasMore = true;
                // Success path. totalPage comes from the response when esfs.data is present and is
                // set to 0 otherwise, so a response without house data ends further loading.
                if (result != null && result.success) {
                    if (errorViewUtil != null) {
                        if (frameLayout.getVisibility() == View.VISIBLE) {
                            frameLayout.setVisibility(View.GONE);
                            sr_no_data.setVisibility(View.GONE);
                        }
                        errorViewUtil.onCloseLoading();
                    }
                    if (mSrfHouse != null) {
                        mSrfHouse.setVisibility(View.VISIBLE);
                    }
                    int totalPage;
                    if (result.data != null && result.data.esfs != null && result.data.esfs.data != null) {
                        totalPage = result.data.esfs.totalPage;
                        // A refresh with totalRecord 128 toasts "共找到128套房源"; a zero count or a
                        // load-more shows no toast.
                        if (isRefresh && result.data.esfs.totalRecord > 0) {
                            CommonUtils.toast(mContext, "共找到" + result.data.esfs.totalRecord + "套房源", 2, 300);
                        }
                        // An empty first page hides the list, and the filter bar too unless a
                        // filter is active. It then loads the unfiltered fallback list through
                        // getEsfNoData.
                        if (result.data.esfs.data.size() == 0 && isRefresh) {
                            if (errorViewUtil != null && mStvSelect != null) {
                                if (!isScreen) {
                                    mStvSelect.setVisibility(View.GONE);
                                }
                            }
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.GONE);
                            }
                            getEsfNoData();
                        } else {
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.VISIBLE);
                            }
                            tagScrollView.setVisibility(View.VISIBLE);
                            if (isRefresh) {
                                // First-page row order: an optional ListBannerEntity (only when
                                // setBannerView returns true), then a suggestion string when
                                // suggestKey is non-empty, then the houses. The list goes to
                                // addAllItem with the refresh flag.
                                List tempList = new ArrayList();
                                esfEntity = result.data;
                                setHq(result.data);
                                if (setBannerView(isRefresh)) {
                                    tempList.add(getTopBannerList());
                                    //纠错信息
                                    if (!TextUtils.isEmpty(result.data.suggestKey)) {
                                        tempList.add(result.data.suggestKey);
                                    }
                                } else {
                                    //纠错信息
                                    if (!TextUtils.isEmpty(result.data.suggestKey)) {
                                        tempList.add(result.data.suggestKey);
                                    }
                                }
                                tempList.addAll(result.data.esfs.data);
                                mAdapter.addAllItem(tempList, isRefresh);

                                // Owner cards are requested only when the first page holds at
                                // least three houses; addOwnerJm places the card right after the
                                // third house.
                                if (result.data.esfs.data.size() >= 3) {
                                    getOwnerJm();
                                }

                                //加载顶部行情信息
                                if (mFilterEvent != null && !TextUtils.isEmpty(mFilterEvent.comId)) {
                                    // Header priority: a community id loads transaction data.
                                    // Otherwise the market request is chosen from a single place
                                    // code, then a multi-place list, then an area code. City
                                    // "000002" uses the place-agent endpoint for places and gets
                                    // no area header. Nothing is requested unless areaCode or
                                    // placeCode is set, even when placeCodes has a value.
                                    onGetCjHq(true);
                                } else if (mFilterEvent != null && (TextUtil.isValidate(mFilterEvent.areaCode) || TextUtil.isValidate(mFilterEvent.placeCode))) {
                                    if (TextUtil.isValidate(mFilterEvent.placeCode)) {//商圈
                                        if ("000002".equals(currentCityCode)) {
                                            onGetSzSqHq(true, mFilterEvent.placeCode);
                                        } else {
                                            onGetSqHq(true, "3", mFilterEvent.placeCode);
                                        }
                                    } else if (TextUtil.isValidate(mFilterEvent.placeCodes)) {//多个商圈
                                        // With several places joined by "@", the numerically
                                        // largest code is used: "105@23@87" sorts to 23, 87, 105
                                        // and picks "105". A non-numeric part makes MapComparator
                                        // throw; the exception is printed, placeCode stays "" and
                                        // no header request is sent.
                                        String placeCode = "";
                                        if (mFilterEvent.placeCodes.contains("@")) {
                                            try {
                                                List<String> mapKeysList = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                                Collections.sort(mapKeysList, new MapComparator());
                                                placeCode = mapKeysList.get(mapKeysList.size() - 1);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            placeCode = mFilterEvent.placeCodes;
                                        }
                                        if (TextUtil.isValidate(placeCode)) {
                                            if ("000002".equals(currentCityCode)) {
                                                onGetSzSqHq(true, placeCode);
                                            } else {
                                                onGetSqHq(true, "3", placeCode);
                                            }
                                        }
                                    } else if (TextUtil.isValidate(mFilterEvent.areaCode) && !"000002".equals(currentCityCode)) {//区域
                                        onGetSqHq(true, "2", mFilterEvent.areaCode);
                                    }
                                }
                            } else {
                                // Load-more: the page's houses go straight to the adapter without
                                // banner or suggestion rows. tempList ends up pointing at the
                                // response's own list, so the expert bean below is appended to
                                // that list.
                                onShowBar();
                                List tempList = new ArrayList();
                                tempList = result.data.esfs.data;
                                if (!TextUtils.isEmpty(mPostArgumentMap.get("comId"))) {
                                    // On the last page of a community list, when a header entity
                                    // has already loaded, an expert-consult row built from it is
                                    // appended, and getEsfXiaoData then adds unfiltered houses
                                    // after it.
                                    if (pageNo >= totalPage && topSearchDisEntity != null) {
                                        XiaoQUZhuanJiaBean xiaoQUZhuanJiaBean = new XiaoQUZhuanJiaBean();
                                        xiaoQUZhuanJiaBean.setTopSearchDisEntity(topSearchDisEntity);
                                        tempList.add(tempList.size(), xiaoQUZhuanJiaBean);
                                        getEsfXiaoData();
                                    }
                                }
                                mAdapter.addAllItem(tempList, isRefresh);
                            }
                            // The hfzj footer is re-evaluated after every refresh or load-more
                            // that returned houses.
                            addFootHFZJ(result);
                        }

                        // The scroll to the top is posted 50 ms later, so it runs after the new
                        // rows have been handed over.
                        if (isRefresh && layoutManager != null) {
                            //等数据显示完再滚动到顶部
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (layoutManager != null) {
                                        layoutManager.scrollToPosition(0);
                                    }
                                }
                            }, 50);
                        }
                    } else {
                        // A successful response with no house data. On refresh with a banner, the
                        // list becomes just the banner, and searches or filters also load the
                        // fallback. Without a banner, a plain list shows the empty state with code
                        // 3, while searches or filters go to the fallback.
                        if (isRefresh) {
                            if (setBannerView(isRefresh)) {
                                List tempList = new ArrayList();
                                tempList.add(getTopBannerList());
                                mAdapter.addAllItem(tempList, isRefresh);

                                mSrfHouse.setVisibility(View.VISIBLE);
                                mRvHouse.onLoadMoreComplete();
                                //搜索或筛选时加载推荐房源
                                if (isSearch || isScreen) {
                                    mSrfHouse.setEnabled(false);
                                    getEsfNoData();
                                }
                            } else {//什么也没有
                                if (errorViewUtil != null && mStvSelect != null) {
                                    if (!isScreen) {
                                        mStvSelect.setVisibility(View.GONE);
                                    }
                                }
                                if (!isSearch && !isScreen) {
                                    onNotSearchData();
                                    if (frameLayout != null) {
                                        frameLayout.setVisibility(View.VISIBLE);
                                        sr_no_data.setVisibility(View.VISIBLE);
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
                        // No house data counts as zero pages, so the check below switches loading
                        // off.
                        totalPage = 0;
                    }
                    // With totalPage 3, pageNo 3 turns load-more off; pageNo 2 only completes the
                    // current load, so the next scroll asks for page 3.
                    if (pageNo >= totalPage) {
                        mRvHouse.setHasLoadMore(false);
                        isHasMore = false;
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {
                    // A null or unsuccessful result. A load-more steps pageNo back and keeps
                    // loading enabled. If rows are already shown, only a server-error toast
                    // appears; an empty list switches to the error frame with code 2. Exceptions
                    // in this block are swallowed.
                    if (!isRefresh) {
                        pageNo = pageNo - 1;
                        mRvHouse.setHasLoadMore(true);
                        isHasMore = true;
                    }
                    try {
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else {
                            onNotSearchData();
                            if (frameLayout != null) {
                                frameLayout.setVisibility(View.VISIBLE);
                                sr_no_data.setVisibility(View.VISIBLE);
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
                // Runs after every response that reaches onResult: the filter and pull flags are
                // cleared, the tags are shown, and the string event "cusmore_detail_gundong" is
                // posted on the default EventBus. The onResult and onError handlers of
                // getEsfXiaoData and getEsfNoData post the same event.
                isScreen = false;
                isPullDown = false;
                tagScrollView.setVisibility(View.VISIBLE);//任何时候都让标签可见
                EventBus.getDefault().post("cusmore_detail_gundong");
            }

            // Transport failure. The binder still gets the query and the error view shows code 2.
            // A refresh hides the list, the sort label and, unless filtering, the filter bar. A
            // load-more shows the fail UI only when the network is down. isSearch is cleared here
            // but not in onResult.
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
                        sr_no_data.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }
                if (isRefresh) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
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
                            sr_no_data.setVisibility(View.VISIBLE);
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                } else {
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }
                // A failed load-more gives its page number back so the next attempt asks for the
                // same page.
                if (mRvHouse != null && !isRefresh) {
                    pageNo = pageNo - 1;
                }

                tagScrollView.setVisibility(View.VISIBLE);//任何时候都让标签可见
                isScreen = false;
                isSearch = false;
                EventBus.getDefault().post("cusmore_detail_gundong");
            }
        });
    }

    /**
     * Decides whether the hfzj prompt sits under the last page, and does nothing without the hfzj
     * configuration. The prompt is attached only during a search (isSearch true) and only once
     * pageNo has reached totalPage; otherwise it is detached unless a pull-down is in progress.
     * Callers pass only results whose esfs list is present.
     */
    private void addFootHFZJ(ESFListResult result) {//列表底部hfzj提示
        if (hfzjBtnEntity != null) {//配置了hfzj时才处理
            if (isSearch || (isSearch && isScreen)) {
                // With totalPage 2, the prompt is attached when page 2 arrives but not after page
                // 1.
                if (mRvHouse.getmLoadMoreView() != null && pageNo >= result.data.esfs.totalPage) {//最底部
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.topMargin = DeviceUtil.dip2px(BaseApplication.getInstance(), 15f);
                    hfzjView.setLayoutParams(params);
                    mRvHouse.getmLoadMoreView().addFootHazj(hfzjView);
                    TextView tx2hfzj = (TextView) hfzjView.findViewById(R.id.tv_esf_list_to_hfzj);
                    TextView txNo = (TextView) hfzjView.findViewById(R.id.tv_esf_list_no);
                    // Accepting logs AEL0001 with the keyword, community id, phone and user id,
                    // then opens the hfzj entry. Declining logs AEL0002 and detaches the prompt.
                    tx2hfzj.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            AEL0001 eventAEL0001 = new AEL0001();
                            eventAEL0001.keyWord = mFilterEvent != null ? mFilterEvent.keyword : "";
                            eventAEL0001.comId = mFilterEvent != null ? mFilterEvent.comId : "";
                            eventAEL0001.mobile = UserInfoUtil.getPhone(BaseApplication.getInstance());
                            eventAEL0001.userId = "" + UserInfoUtil.getId(BaseApplication.getInstance());
                            StatisticUtil.onSpecialEvent("AEL0001", JSON.toJSONString(eventAEL0001));

                            toFHZJ(hfzjBtnEntity);
                        }
                    });
                    txNo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            AEL0002 eventAEL0002 = new AEL0002();
                            eventAEL0002.keyWord = mFilterEvent != null ? mFilterEvent.keyword : "";
                            eventAEL0002.comId = mFilterEvent != null ? mFilterEvent.comId : "";
                            eventAEL0002.mobile = UserInfoUtil.getPhone(BaseApplication.getInstance());
                            eventAEL0002.userId = "" + UserInfoUtil.getId(BaseApplication.getInstance());
                            StatisticUtil.onSpecialEvent("AEL0002", JSON.toJSONString(eventAEL0002));
                            if (mRvHouse.getmLoadMoreView() != null) {
                                mRvHouse.getmLoadMoreView().addFootHazj(null);
                            }
                        }
                    });
                } else if (hfzjView != null && !isPullDown && mRvHouse.getmLoadMoreView() != null) {
                    //移除底部提示
                    mRvHouse.getmLoadMoreView().addFootHazj(null);
                }
            } else {
                //移除底部提示
                if (hfzjView != null && !isPullDown && mRvHouse.getmLoadMoreView() != null) {
                    // Outside a search the prompt is detached, unless a pull-down is in progress.
                    mRvHouse.getmLoadMoreView().addFootHazj(null);
                }
            }
        }
    }

    /**
     * Returns true only when the base class wants a banner (isShowBanner), this is a refresh, the
     * top banner list is non-empty and the query has no comId. In that case the list container
     * fills its parent, and the filter bar and the base bar are hidden. A comId query instead pins
     * the container below banner_ll_filter, shows the bar and returns false. Every other false
     * return stops the banner view's sliding.
     */
    private boolean setBannerView(boolean isRefresh) {
        if (isShowBanner && isRefresh) {
            if (getTopBannerList().getTopBannerList().size() > 0) {
                if (!mPostArgumentMap.containsKey("comId")) {
                    RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT);
                    findViewById(R.id.base_house_list_fl_cont).setLayoutParams(rlp);
                    mStvSelect.setVisibility(View.GONE);
                    onHintBar();
                    return true;
                } else {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) findViewById(R.id.base_house_list_fl_cont).getLayoutParams();
                    rlp.addRule(RelativeLayout.BELOW, R.id.banner_ll_filter);
                    mStvSelect.setVisibility(View.VISIBLE);
                    onShowBar();
                    return false;
                }
            }
        }
        if (bannerView != null) {
            bannerView.stopSliding();
        }
        return false;
    }

    /**
     * Fills the tail of a community list with unfiltered houses. Only sort, the current pageNo,
     * city, page size and the front-image flag are sent. Houses are appended with the refresh flag
     * false and the hq tile is updated; load-more is re-armed first.
     */
    private void getEsfXiaoData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sort", String.valueOf(mFilterEvent.sort));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        params.put("pageSize", "30");
        params.put("includeFrontImage", "1");
        Util.request("/stewardnew/esf/queryEsfList", params, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult result) {
                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                        sr_no_data.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();

                }
                mRvHouse.setHasLoadMore(true);
                isHasMore = true;
                if (result.success) {
                    if (result.data != null && result.data.esfs != null && result.data.esfs.data != null && result.data.esfs.data.size() > 0) {
                        mAdapter.addAllItem(result.data.esfs.data, false);
                    }
                    setHq(result.data);
                }
                EventBus.getDefault().post("cusmore_detail_gundong");
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                EventBus.getDefault().post("cusmore_detail_gundong");
            }
        });
    }

    /**
     * Fallback list for searches or filters that found nothing. It sends an unfiltered query of
     * sort, pageNo (1 after a refresh), city and page size. The result goes to the adapter with
     * the refresh flag, load-more is switched off, and a market header may follow with hasEsfData
     * false.
     */
    protected void getEsfNoData() {
        mRvHouse.setHasLoadMore(true);
        isHasMore = true;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sort", String.valueOf(mFilterEvent.sort));
        params.put("pageNo", String.valueOf(pageNo));
        params.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        params.put("pageSize", "30");
        params.put("includeFrontImage", "1");
        // The hfzj footer is removed up front; in this flow the prompt appears as a list row
        // instead.
        if (hfzjView != null) {
            mRvHouse.removeFooterView(hfzjView);
        }
        Util.request("/stewardnew/esf/queryEsfList", params, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(ESFListResult result) {
                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                        sr_no_data.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();

                }
                List tempList = new ArrayList();
                mRvHouse.setHasLoadMore(true);
                isHasMore = true;
                if (result.success) {
                    mSrfHouse.setVisibility(View.VISIBLE);
                    if (mStvSelect != null && !isShowBanner) {
                        mStvSelect.setVisibility(View.VISIBLE);
                    }
                    // Success with houses: a banner row leads when setBannerView allows it, then
                    // come the houses, and the hq tile is updated. No houses, or an unsuccessful
                    // result, show the empty state with code 3 and hide the list.
                    if (result.data != null && result.data.esfs != null && result.data.esfs.data != null && result.data.esfs.data.size() > 0) {
                        if (setBannerView(true)) {
                            List newList = new ArrayList();
                            newList.add(getTopBannerList());
                            newList.addAll(result.data.esfs.data);
                            tempList.addAll(newList);
                        } else {
                            tempList.addAll(result.data.esfs.data);
                        }
                        setHq(result.data);
                    } else {
                        mRvHouse.setNoLoadMoreHideView(true);
                        onNotSearchData();
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                            sr_no_data.setVisibility(View.VISIBLE);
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
                        sr_no_data.setVisibility(View.VISIBLE);
                    }

                    if (mSrfHouse != null) {
                        mSrfHouse.setVisibility(View.GONE);
                    }

                    if (errorViewUtil != null) {
                        errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无房源数据");
                        errorViewUtil.onUpdateView(3);
                    }
                }
                // An hfzj row is placed first, or second after a banner, giving [banner, hfzjBtn,
                // house1, ...] or [hfzjBtn, house1, ...]. Without the hfzj configuration, an empty
                // ButtonsEntity takes the same slot. Both render through the HfzjViewHolderBinder
                // registered for ButtonsEntity.
                if (hfzjBtnEntity != null) {//加入hfzj提示
                    if (tempList.size() > 0 && tempList.get(0) != null && tempList.get(0) instanceof ListBannerEntity) {
                        tempList.add(1, hfzjBtnEntity);
                    } else {
                        tempList.add(0, hfzjBtnEntity);
                    }
                } else {
                    if (tempList.size() > 0 && tempList.get(0) != null && tempList.get(0) instanceof ListBannerEntity) {
                        tempList.add(1, new ButtonsEntity());
                    } else {
                        tempList.add(0, new ButtonsEntity());
                    }
                }
                // The list is handed over even when it holds no houses, so the hfzj row alone
                // remains. Load-more is completed and then switched off, since the fallback is a
                // single page.
                mAdapter.addAllItem(tempList, true);
                mRvHouse.onLoadMoreComplete();
                mRvHouse.setHasLoadMore(false);
                isHasMore = false;
                layoutManager.scrollToPosition(0);
                if (layoutManager != null) {
                    // When a banner is shown, the whole adapter is rebound 300 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowBanner) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }, 300);
                }
                //加载顶部行情信息
                if (mFilterEvent != null && !TextUtils.isEmpty(mFilterEvent.comId)) {
                    // Same header choice as in getEsfData, but with hasEsfData false. In addition,
                    // an area in city "000002", or a query with neither area nor place, gets a
                    // placeholder header (searchType 0, hasHouseData 2) at position 0, followed by
                    // the last suggestKey at 1.
                    onGetCjHq(false);
                } else if (mFilterEvent != null && (TextUtil.isValidate(mFilterEvent.areaCode) || TextUtil.isValidate(mFilterEvent.placeCode))) {
                    if (TextUtil.isValidate(mFilterEvent.placeCode)) {
                        if ("000002".equals(currentCityCode)) {
                            onGetSzSqHq(false, mFilterEvent.placeCode);
                        } else {
                            onGetSqHq(false, "3", mFilterEvent.placeCode);
                        }
                    } else if (TextUtil.isValidate(mFilterEvent.placeCodes)) {
                        String placeCode = "";
                        if (mFilterEvent.placeCodes.contains("@")) {
                            try {
                                List<String> mapKeysList = Arrays.asList(mFilterEvent.placeCodes.split("@"));
                                Collections.sort(mapKeysList, new MapComparator());
                                placeCode = mapKeysList.get(mapKeysList.size() - 1);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            placeCode = mFilterEvent.placeCodes;
                        }
                        if (TextUtil.isValidate(placeCode)) {
                            if ("000002".equals(currentCityCode)) {
                                onGetSzSqHq(false, placeCode);
                            } else {
                                onGetSqHq(false, "3", placeCode);
                            }
                        }
                    } else if (TextUtil.isValidate(mFilterEvent.areaCode)) {//区域
                        if ("000002".equals(currentCityCode)) {
                            topSearchDisEntity = new TopSearchDisEntity();
                            topSearchDisEntity.searchType = 0;
                            topSearchDisEntity.hasHouseData = 2;
                            if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                                mAdapter.addItem(topSearchDisEntity, 0);
                                if (esfEntity != null && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                                    mAdapter.addItem(esfEntity.suggestKey, 1);
                                }
                            }
                        } else {
                            onGetSqHq(false, "2", mFilterEvent.areaCode);
                        }
                    } else {
                        //什么地区 都不存在
                        topSearchDisEntity = new TopSearchDisEntity();
                        topSearchDisEntity.searchType = 0;
                        topSearchDisEntity.hasHouseData = 2;
                        if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                            mAdapter.addItem(topSearchDisEntity, 0);
                            if (esfEntity != null && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                                mAdapter.addItem(esfEntity.suggestKey, 1);
                            }
                        }
                    }
                } else {//什么地区 都不存在
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.searchType = 0;
                    topSearchDisEntity.hasHouseData = 2;
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                        mAdapter.addItem(topSearchDisEntity, 0);
                        if (esfEntity != null && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                            mAdapter.addItem(esfEntity.suggestKey, 1);
                        }
                    }
                }
                EventBus.getDefault().post("cusmore_detail_gundong");
            }

            // Network failure of the fallback. The footer prompt is detached, the list is shown,
            // and the filter bar too when there is no banner. The list becomes the optional banner
            // plus the hfzj row, followed by a "网络错误" toast. Load-more stays as set at the start
            // of getEsfNoData.
            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                        sr_no_data.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();

                }
                mRvHouse.getmLoadMoreView().addFootHazj(null);
                mSrfHouse.setVisibility(View.VISIBLE);
                if (mStvSelect != null && !isShowBanner) {
                    mStvSelect.setVisibility(View.VISIBLE);
                }
                List tempList = new ArrayList();
                if (setBannerView(true)) {
                    tempList.add(getTopBannerList());
                }
                if (hfzjBtnEntity != null) {//加入hfzj提示
                    if (tempList.size() > 0 && tempList.get(0) != null && tempList.get(0) instanceof ListBannerEntity) {
                        tempList.add(1, hfzjBtnEntity);
                    } else {
                        tempList.add(0, hfzjBtnEntity);
                    }
                } else {
                    if (tempList.size() > 0 && tempList.get(0) != null && tempList.get(0) instanceof ListBannerEntity) {
                        tempList.add(1, new ButtonsEntity());
                    } else {
                        tempList.add(0, new ButtonsEntity());
                    }
                }
                mAdapter.addAllItem(tempList, true);
                CommonUtils.toast(ConfigEsfListActivity.this, "网络错误", 2);
                EventBus.getDefault().post("cusmore_detail_gundong");
            }
        });
    }

    /**
     * Builds the adapter and the house binder on the first call and reuses them afterwards; each
     * call registers one binder per row class. Rows are rendered by their class, so any String row
     * is a suggestion tip and any ButtonsEntity row is an hfzj prompt. The hfzj binder receives
     * the keyword and community id that mFilterEvent holds at registration time.
     */
    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {

        if (mAdapter == null) {
            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mEsfList);
        }
        if (mESFListViewHolderBinder == null) {
            mESFListViewHolderBinder = new ConfigESFListViewHolderBinder(this, this, 10);
            mESFListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            //读取列表开关配置
            NewHomeInfoEntity pagerInfo = MMKVUtil.decodeHomeBasic();
            // The yijia display switch comes from the stored home configuration, not from
            // homePagerInfo, and is applied only when its key is present.
            if (pagerInfo != null && pagerInfo.getEsfListSwitchs() != null) {
                Map<String, String> sysMap = pagerInfo.getEsfListSwitchs();
                if (sysMap.containsKey("findhouse_yijia")) {
                    boolean sysValue = "1".equals(sysMap.get("findhouse_yijia"));
                    mESFListViewHolderBinder.setShowYiJia(sysValue);
                }
            }
        }

        HouseListBannerBinder houseListBannerBinder = new HouseListBannerBinder(this, HouseSourceType.ESF);
        mAdapter.register(
                UserPreferenceItemEntity.class,
                new HouseListPreferenceHolderBinder(this, HouseSourceType.ESF, this));
        mAdapter.register(TopicsEntity.class, houseListBannerBinder);
        mAdapter.register(ESFEntity.class, mESFListViewHolderBinder);
        searchHouseXqViewHolderBinder = new SearchHouseXqViewHolderBinder(this, mHouseType, new MyXqOnItemClickListener());
        mAdapter.register(TopSearchDisEntity.class, searchHouseXqViewHolderBinder);
        mAdapter.register(ButtonsEntity.class, new HfzjViewHolderBinder(this, this, mFilterEvent.keyword, mFilterEvent.comId, true, true));
        mAdapter.register(HotTagItemEntity.class, new HotTagViewHolderBinder(this, this));
        mAdapter.register(XiaoQUZhuanJiaBean.class, new ZixunXQZhuanJiaViewHolderBinder(this, new MyXqOnItemClickListener()));

        // Banner rows ignore the inflated item view and wrap the activity's own bannerView;
        // binding only refreshes its filter UI against mStvSelect.
        mAdapter.register(ListBannerEntity.class, new ItemViewBinder<ListBannerEntity, RecyclerView.ViewHolder>() {

            @Override
            protected int getItemViewId() {
                return R.layout.searchhouse_view_list_top_banner;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                return new BannerViewHolder(ConfigEsfListActivity.this.bannerView);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder viewHolder, ListBannerEntity entity, int position) {
                BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
                bannerViewHolder.bannerView.refreshFilterUI(mStvSelect);
            }
        });
        // Suggestion rows: a non-empty string shows "您要找的是不是：" followed by the term in red through
        // Html.fromHtml, and an empty string hides the text view.
        mAdapter.register(String.class, new ItemViewBinder<String, RecyclerView.ViewHolder>() {

            @Override
            protected int getItemViewId() {
                return R.layout.searchhouse_view_tip_error_tips;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                return new SearchTips(itemView);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder viewHolder, String entity, int position) {
                SearchTips searchTips = (SearchTips) viewHolder;
                if (!TextUtils.isEmpty(entity)) {
                    searchTips.tvTips.setVisibility(View.VISIBLE);
                    searchTips.tvTips.setText(Html.fromHtml("您要找的是不是：<font color='#E03236'>" + entity + "</font>"));
                } else {
                    searchTips.tvTips.setVisibility(View.GONE);
                }
            }
        });
        // Help-find rows: the title is made bold on each bind. The row gets a click listener only
        // when url is non-empty; the click logs A50184192 with city and user id, then calls
        // BwzfRemoteUtil with 3, as the zf tile does.
        mAdapter.register(ESFListResult.HelpFindFangEntity.class, new ItemViewBinder<ESFListResult.HelpFindFangEntity, RecyclerView.ViewHolder>() {

            @Override
            protected int getItemViewId() {
                return R.layout.searchhouse_view_help_find_house;
            }

            @Override
            protected RecyclerView.ViewHolder onCreateViewHolder(View itemView) {
                itemView.setBackground(null);
                return new HelpFindFangViewHolder(itemView);
            }

            @Override
            protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder viewHolder, ESFListResult.HelpFindFangEntity entity, int position) {
                HelpFindFangViewHolder mHolder = (HelpFindFangViewHolder) viewHolder;
                TextUtil.setBoldText(mHolder.tvFindHouseTitle);
                if (!TextUtils.isEmpty(entity.url)) {
                    mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DSAgent.onClickView(view);
                            HashMap<String, String> map = new HashMap<>();
                            map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
                            map.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                            StatisticUtil.onSpecialEvent("A50184192", map);

                            BwzfRemoteUtil.getBwzfFromRemote(ConfigEsfListActivity.this, 3);
                        }
                    });
                }
            }
        });
        mAdapter.register(OwnerJmListEntity.class, new OwnerJmViewHolderBinder(this));


        return mAdapter;
    }

    /**
     * Hot-tag click from the tag label view. It needs the last refresh's data and a non-empty tag
     * list, and position indexes esfEntity.hotSeekTags. Most tag types append their value to the
     * matching filter field with "@": roomsOr "2" plus a rooms tag "3" becomes "2@3", and clicking
     * the same tag again gives "2@3@3". Elevator and exclusion tags replace their field.
     */
    @Override
    public void onClicked(int position, String str) {
        if (esfEntity == null) {
            return;
        }
        if (esfEntity.hotSeekTags != null && esfEntity.hotSeekTags.size() > 0) {
            // The list scrolls to the top before the filter changes, so the refreshed rows start
            // from the first position.
            mRvHouse.smoothScrollToPosition(0);//先滑到顶部
            HotTagEntity hotTagEntity = esfEntity.hotSeekTags.get(position);
            Map<String, String> adEventMap = new HashMap<>();
            adEventMap.put("userId", "" + UserInfoUtil.getId(this));
            adEventMap.put("content", hotTagEntity.name);
            adEventMap.put("cityCode", AppSettingUtil.getCityNo(this));

            StatisticUtil.onSpecialEvent("A71142400", JSON.toJSONString(adEventMap));

            if (mFilterEvent != null) {
                if (!TextUtils.isEmpty(hotTagEntity.type) && !TextUtils.isEmpty(hotTagEntity.value)) {
                    if ("areaTags".equals(hotTagEntity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.areaOr)) {
                            mFilterEvent.areaOr = mFilterEvent.areaOr + "@" + hotTagEntity.value;
                        } else {
                            mFilterEvent.areaOr = hotTagEntity.value;
                        }
                    } else if ("forwards".equals(hotTagEntity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.forwordsOr)) {
                            mFilterEvent.forwordsOr = mFilterEvent.forwordsOr + "@" + hotTagEntity.value;
                        } else {
                            mFilterEvent.forwordsOr = hotTagEntity.value;
                        }
                    } else if ("fitments".equals(hotTagEntity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.fitmentsOr)) {
                            mFilterEvent.fitmentsOr = mFilterEvent.fitmentsOr + "@" + hotTagEntity.value;
                        } else {
                            mFilterEvent.fitmentsOr = hotTagEntity.value;
                        }
                    } else if ("houseAges".equals(hotTagEntity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.houseAgeOr)) {
                            mFilterEvent.houseAgeOr = mFilterEvent.houseAgeOr + "@" + hotTagEntity.value;
                        } else {
                            mFilterEvent.houseAgeOr = hotTagEntity.value;
                        }
                    } else if ("propertyTypes".equals(hotTagEntity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.propertyOrNew)) {
                            mFilterEvent.propertyOrNew = mFilterEvent.propertyOrNew + "@" + hotTagEntity.value;
                        } else {
                            mFilterEvent.propertyOrNew = hotTagEntity.value;
                        }
                    } else if ("floors".equals(hotTagEntity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.floors)) {
                            mFilterEvent.floors = mFilterEvent.floors + "@" + hotTagEntity.value;
                        } else {
                            mFilterEvent.floors = hotTagEntity.value;
                        }
                    } else if ("rooms".equals(hotTagEntity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.roomsOr)) {
                            mFilterEvent.roomsOr = mFilterEvent.roomsOr + "@" + hotTagEntity.value;
                        } else {
                            mFilterEvent.roomsOr = hotTagEntity.value;
                        }
                    } else if ("tags".equals(hotTagEntity.type)) {
                        if (!TextUtils.isEmpty(mFilterEvent.tagsAnd)) {
                            mFilterEvent.tagsAnd = mFilterEvent.tagsAnd + "@" + hotTagEntity.value;
                        } else {
                            mFilterEvent.tagsAnd = hotTagEntity.value;
                        }
                    } else if ("hasElevator".equals(hotTagEntity.type)) {
                        mFilterEvent.liftOr = hotTagEntity.value;
                    } else if ("exclusion".equals(hotTagEntity.type)) {
                        mFilterEvent.excludeOr = hotTagEntity.value;
                    } else if ("priceTags".equals(hotTagEntity.type)) {
                        // A price tag first tries to match its name against
                        // SynScreenDataUtil.getScreenList(2, city). A match copies that entry's
                        // index, name, start and end values into the filter.
                        boolean hasPrice = false;
                        List<FiltersEntity> priceList = SynScreenDataUtil.getScreenList(2, AppSettingUtil.getCity(mContext));
                        if (priceList != null && priceList.size() > 0) {
                            for (int i = 0; i < priceList.size(); i++) {
                                if (hotTagEntity.name.equals(priceList.get(i).name)) {
                                    hasPrice = true;
                                    mFilterEvent.pricePosition = i;
                                    mFilterEvent.priceShowText = priceList.get(i).name;
                                    mFilterEvent.priceStart = Double.parseDouble(priceList.get(i).startValue);
                                    mFilterEvent.priceEnd = Double.parseDouble(priceList.get(i).endValue);
                                    break;
                                }
                            }
                        }
                        // Without a match, the value is parsed, cutting each side at its first "万"
                        // or "元". "100万-200万" gives 100 to 200 and "-300万" gives 0 to 300. "500万-"
                        // splits into a single part because String.split drops trailing empty
                        // strings, so only start becomes 500 and priceEnd keeps its old value.
                        if (!hasPrice) {//没有匹配的价格区间
                            String priceTag = hotTagEntity.value;
                            if (priceTag.contains("-")) {
                                String[] priceTags = priceTag.split("-");
                                if (priceTags.length > 1) {
                                    if (!TextUtils.isEmpty(priceTags[0])) {
                                        int start = priceTags[0].length();
                                        if (priceTags[0].contains("万")) {
                                            start = priceTags[0].indexOf("万");
                                        } else if (priceTags[0].contains("元")) {
                                            start = priceTags[0].indexOf("元");
                                        }
                                        mFilterEvent.priceStart = Double.parseDouble(priceTags[0].substring(0, start));
                                    } else {
                                        mFilterEvent.priceStart = 0;
                                    }

                                    if (!TextUtils.isEmpty(priceTags[1])) {
                                        int end = priceTags[1].length();
                                        if (priceTags[1].contains("万")) {
                                            end = priceTags[1].indexOf("万");
                                        } else if (priceTags[1].contains("元")) {
                                            end = priceTags[1].indexOf("元");
                                        }
                                        mFilterEvent.priceEnd = Double.parseDouble(priceTags[1].substring(0, end));
                                    } else {
                                        mFilterEvent.priceEnd = 999999.99;
                                    }

                                } else {
                                    if (!TextUtils.isEmpty(priceTags[0])) {
                                        int start = priceTags[0].length();
                                        if (priceTags[0].contains("万")) {
                                            start = priceTags[0].indexOf("万");
                                        } else if (priceTags[0].contains("元")) {
                                            start = priceTags[0].indexOf("元");
                                        }
                                        mFilterEvent.priceStart = Double.parseDouble(priceTags[0].substring(0, start));
                                    } else {
                                        mFilterEvent.priceStart = 0;
                                    }
                                }
                            } else {
                                // A value without "-" is taken as an upper bound from 0, so "300万"
                                // gives 0 to 300; a value with neither unit leaves priceEnd
                                // unchanged.
                                mFilterEvent.priceStart = 0;
                                if (!TextUtils.isEmpty(hotTagEntity.value)) {
                                    if (hotTagEntity.value.contains("万")) {
                                        mFilterEvent.priceEnd = Double.parseDouble(hotTagEntity.value.substring(0, hotTagEntity.value.indexOf("万")));
                                    } else if (hotTagEntity.value.contains("元")) {
                                        mFilterEvent.priceEnd = Double.parseDouble(hotTagEntity.value.substring(0, hotTagEntity.value.indexOf("元")));
                                    }
                                } else {
                                    mFilterEvent.priceEnd = 999999.99;
                                }
                            }
                        }
                    }
                }
                //计数
                CLICK_FEATURED_NUM++;
                // The counter and the refresh follow every click that gets this far, whether or
                // not the tag type matched.
                onRefreshFilter(mFilterEvent, HouseSourceType.ESF);
            }
        }
    }

    /***
     * 筛选栏设置
     */
    @Override
    protected void setSearchView() {
        //tabView
        mStvSelect.setTvDesc(new String[]{"区域", "价格",
                "户型", "更多", "排序"});//设置二级导航名称
        // The tab order fixes the child order of mVfSelectInfo: district view at 0, then price,
        // room type, more, and sort at 4. Casts elsewhere rely on index 0 being the
        // TwoDistrictView and index 4 the SortView, so any added or reordered tab must keep those
        // positions.
        mStvSelect.isSortSelectViewShow(true);//显示排序选项
        //区域
        TwoDistrictView viewArea = new TwoDistrictView(this, mCityInfoList, mSubwayInfoList, 1, false, false);
        viewArea.setRelevantView(mStvSelect, mVfSelectInfo);
        viewArea.setShowBottomLayout(true);
        viewArea.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(viewArea);
        //价格
        PriceView vPrice = new PriceView(this, 2);
        vPrice.setRelevantView(mStvSelect, mVfSelectInfo);
        vPrice.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(vPrice);
        //户型
        HuxingView vHuxing = new HuxingView(this, false);
        vHuxing.setRelevantView(mStvSelect, mVfSelectInfo);
        vHuxing.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(vHuxing);
        //更多
        EsfMoreView vEsfMore = new EsfMoreView(this);
        vEsfMore.setRelevantView(mStvSelect, mVfSelectInfo);
        vEsfMore.setFilterHouseEvent(mFilterEvent);
        // The more view shows the quick-sale option as an extra condition.
        vEsfMore.showJsButton(true);//显示急售筛选条件
        mVfSelectInfo.addView(vEsfMore);
        //排序
        SortView vSort = new SortView(this, 2);
        vSort.setRelevantView(mStvSelect, mVfSelectInfo);
        vSort.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(vSort);

        // Home-menu entries push the preset filter into the new views straight away.
        if (isHomeMenuHouseListTo) {
            onRefreshFilter(mFilterEvent, HouseSourceType.ESF, true);
        }
        // This tag marks events coming from these views; onEvent(FilterHouseEvent) drops any event
        // whose tag is not this class's simple name.
        mFilterEvent.classTag = getClass().getSimpleName();
    }

    /**
     * Unless finishing, runs on the UI thread to refresh the district view with the loaded city
     * and subway lists, and with the preset filter for home-menu entries. Exceptions, such as a
     * failed cast on child 0, are swallowed.
     */
    @Override
    protected void loadDataComplete() {
        if (!isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).updateData(mCityInfoList, mSubwayInfoList);
                        if (isHomeMenuHouseListTo) {
                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                        }
                    } catch (Exception e) {
                        //容错
                    }
                }
            });
        }
    }

    /**
     * Row click: negative positions and rows that are not ESFEntity are ignored. A click logs
     * ASoldList005 with a snapshot of the filter, opens ESFHouseDetailsActivity with houseType
     * "2", the promotion fields and the parcelable entity, saves a viewing record and marks the
     * row as seen.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position < 0) {
            return;
        }
        if (mAdapter.getmList().get(position) != null && mAdapter.getmList().get(position) instanceof ESFEntity) {
            ESFEntity esfEntity = (ESFEntity) mAdapter.getmList().get(position);
            if (esfEntity == null) {
                return;
            }
            //埋点
            HashMap<String, String> map = new HashMap<>();
            map.put("fhId", String.valueOf(esfEntity.houseId));
            map.put("position", String.valueOf(position));
            map.put("adId", String.valueOf(esfEntity.tgId));
            map.put("adType", String.valueOf(esfEntity.tgType));
            map.put("tgLocationId", String.valueOf(esfEntity.tgLocationId));
            map.put("cityCode", esfEntity.cityCode);
            map.put("areaCode", TextUtils.isEmpty(mFilterEvent.areaCode) ? "" : mFilterEvent.areaCode);
            map.put("placeCode", TextUtils.isEmpty(mFilterEvent.placeCodes) ? "" : mFilterEvent.placeCodes);
            // The logged price is priceTags when set, otherwise start and end as doubles, so 100
            // and 200 give "100.0-200.0".
            if (!TextUtils.isEmpty(mFilterEvent.priceTags)) {
                map.put("price", mFilterEvent.priceTags);
            } else {
                map.put("price", mFilterEvent.priceStart + "-" + mFilterEvent.priceEnd);
            }
            map.put("room", TextUtils.isEmpty(mFilterEvent.roomsOr) ? "" : mFilterEvent.roomsOr);
            map.put("searchKey", TextUtils.isEmpty(mFilterEvent.keyword) ? "" : mFilterEvent.keyword);
            map.put("searchParams", JSON.toJSONString(mPostArgumentMap));
            map.put("description", "二手房频道页");//频道页描述
            map.put("recommendReasons", TextUtil.isValidate(esfEntity.recommendReasons) ? esfEntity.recommendReasons : "");
            // uniqueKey falls back to "c-strategy" when the house has none.
            map.put("uniqueKey", TextUtils.isEmpty(esfEntity.uniqueKey) ? "c-strategy" : esfEntity.uniqueKey);
            StatisticUtil.onSpecialEvent("ASoldList005", map);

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

            SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(), new SeeHouseRecord(Long.valueOf(esfEntity.houseId), System.currentTimeMillis(), JSON.toJSONString(esfEntity), 2));
            // The row is redrawn only the first time it is opened; later clicks find isLook
            // already true.
            if (!esfEntity.isLook) {
                esfEntity.isLook = true;
                try {
                    mAdapter.notifyItemChanged(position);
                } catch (Exception e) {

                }
            }
        }
    }

    @Override
    public void onViewClick(View v) {
        // Handles the hfzj button inside a list row. The entry is read again from settings rather
        // than taken from hfzjBtnEntity.
        if (v != null && v.getId() == R.id.tv_esf_list_to_hfzj) {
            toFHZJ(AppSettingUtil.getHFZJBtn(this, "haofangzhijian"));
        }
    }

    /**
     * An accepted event reloads the list and then refreshes the tag groups of both the banner view
     * and the activity.
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        if (!TextUtils.isEmpty(event.classTag) && event.classTag.equals(this.getClass().getSimpleName())) {
            getEsfHouseData(event);
            bannerView.refreshTagGroup(event);
            refreshTagGroup(event);
        }
    }

    /**
     * Rebuilds the query map at once; the sort view and tag group refresh 700 ms later. The
     * request is sent only when CommonUtils.isNetWorkAvailable() returns true.
     */
    protected void getEsfHouseData(final FilterHouseEvent event) {
        //封装postArgumentMap
        setPostArgumentMap(event);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SortView) mVfSelectInfo.getChildAt(4)).setFilterHouseEvent(event);
                refreshTagGroup(event);
            }
        }, 700);
        // isScreen marks the refresh as filter-driven. An empty result therefore keeps the filter
        // bar visible, and a response without house data still goes to the fallback list. The
        // filter map is logged as ASoldList004 before the request.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            //埋点
            HashMap<String, String> map = new HashMap<String, String>();
            map.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ASoldList004", map);
            getEsfData(true);
        }
    }

    /**
     * Mirrors a filter event into mPostArgumentMap. Most filter keys are either set from the event
     * or removed, so the map carries the latest event's filters. Keyword, comId and schoolId are
     * also copied into mFilterEvent; every other value changes only the map.
     */
    private void setPostArgumentMap(FilterHouseEvent event) {
        //关键字
        if (!TextUtils.isEmpty(event.keyword)) {
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        //小区id
        if (!TextUtils.isEmpty(event.comId)) {
            mFilterEvent.comId = event.comId;
            mPostArgumentMap.put("comId", event.comId);
        } else {
            mFilterEvent.comId = "";
            mPostArgumentMap.remove("comId");
        }
        //学校ID
        if (!TextUtils.isEmpty(event.schoolId)) {
            mFilterEvent.schoolId = event.schoolId;
            mPostArgumentMap.put("schoolId", event.schoolId);
        } else {
            mFilterEvent.schoolId = "";
            mPostArgumentMap.remove("schoolId");
        }
        //区域 商圈
        if (!TextUtils.isEmpty(event.areaCode)) {
            // Location keys compete. An area or place code clears the subway keys, and a radius
            // with a known position replaces all of them with distance, latitude and longitude. A
            // subway line or station clears area and place. Later blocks win, so a subway value
            // arriving with an area code removes the area.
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
        //附近
        if (!TextUtils.isEmpty(event.radius)) {
            mPostArgumentMap.put("distance", event.radius);
            // Without a known position only "distance" is added, and the area, place and subway
            // keys stay as set above.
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
            //相关经纬度
            mPostArgumentMap.remove("latitude");
            mPostArgumentMap.remove("longitude");
        }
        //地铁线
        if (!TextUtils.isEmpty(event.subWayId)) {
            mPostArgumentMap.put("subwayLineId", event.subWayId);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayLineId");
        }
        //地铁站
        if (!TextUtils.isEmpty(event.subStationIds)) {
            mPostArgumentMap.put("subwayStationIdOr", event.subStationIds);
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
        } else {
            mPostArgumentMap.remove("subwayStationIdOr");
        }

        // Final pass: when the event has neither a subway line nor an area code, all four location
        // keys are dropped. For example, placeCodes "12@15" with an empty areaCode and subWayId is
        // first put as placeCodeOr and then removed here.
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCodeOr");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationIdOr");
        }

        //首付
        if (!TextUtils.isEmpty(event.firstRate)) {
            // With a down-payment rate, a custom range (pricePosition -1 with a non-zero bound) is
            // sent as doubles, for example "100.0-200.0"; a preset range is left out.
            mPostArgumentMap.put("firstRate", event.firstRate);
            //价格区间
            if (event.pricePosition == -1 && (event.priceStart != 0 || event.priceEnd != 0)) {
                mPostArgumentMap.put("priceTags", Double.toString(event.priceStart) + "-" + Double.toString(event.priceEnd));
            } else {
                mPostArgumentMap.remove("priceTags");
            }
        } else {
            mPostArgumentMap.remove("firstRate");
            // Without a rate, multi-choice tags containing "@" pass through unchanged. Otherwise
            // two zero bounds drop the key, and any other range is sent as truncated integers:
            // 100.5 to 200 gives "100-200".
            if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
                mPostArgumentMap.put("priceTags", event.priceTags);
            } else {
                if (event.priceStart == 0 && event.priceEnd == 0) {
                    mPostArgumentMap.remove("priceTags");
                } else {
                    mPostArgumentMap.put("priceTags", (int) event.priceStart + "-" + (int) event.priceEnd);
                }
            }
        }
        //面积
        if (!TextUtils.isEmpty(event.areaOr)) {
            mPostArgumentMap.put("areaTags", event.areaOr);
        } else {
            mPostArgumentMap.remove("areaTags");
        }
        //户型
        if (!TextUtils.isEmpty(event.roomsOr)) {
            mPostArgumentMap.put("rooms", event.roomsOr);
        } else {
            mPostArgumentMap.remove("rooms");
        }
        //朝向
        if (!TextUtils.isEmpty(event.forwordsOr)) {
            mPostArgumentMap.put("forwards", event.forwordsOr);
        } else {
            mPostArgumentMap.remove("forwards");
        }
        //装修
        if (!TextUtils.isEmpty(event.fitmentsOr)) {
            mPostArgumentMap.put("fitments", event.fitmentsOr);
        } else {
            mPostArgumentMap.remove("fitments");
        }
        //标签
        if (!TextUtils.isEmpty(event.tagsAnd)) {
            mPostArgumentMap.put("tags", event.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }
        //楼龄
        if (!TextUtils.isEmpty(event.houseAgeOr)) {
            mPostArgumentMap.put("houseAges", event.houseAgeOr);
        } else {
            mPostArgumentMap.remove("houseAges");
        }
        //电梯
        if (!TextUtils.isEmpty(event.liftOr) && !event.liftOr.contains("@")) {
            // Lift "1" sends hasElevator 1 and "2" sends 0. A value containing "@" removes the
            // key, and any other single value leaves the previous key untouched.
            if ("1".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }
        //物业类型
        if (!TextUtils.isEmpty(event.propertyOrNew)) {
            mPostArgumentMap.put("propertyTypes", event.propertyOrNew);
        } else {
            mPostArgumentMap.remove("propertyTypes");
        }
        //结构
        if (!TextUtils.isEmpty(event.jiegouOrNew)) {
            mPostArgumentMap.put("layoutTypes", event.jiegouOrNew);
        } else {
            mPostArgumentMap.remove("layoutTypes");
        }
        //楼层
        if (!TextUtils.isEmpty(event.floors)) {
            mPostArgumentMap.put("floors", event.floors);
        } else {
            mPostArgumentMap.remove("floors");
        }
        //急售  时间排除
        if (!TextUtils.isEmpty(event.excludeOr)) {
            // Any value containing "@" sends "1@2", "1" sends "1", and every other value sends
            // "2".
            if (event.excludeOr.contains("@")) {
                mPostArgumentMap.put("exclusion", "1@2");
            } else {
                if ("1".equals(event.excludeOr)) {//急售
                    mPostArgumentMap.put("exclusion", "1");
                } else {//时间排除
                    mPostArgumentMap.put("exclusion", "2");
                }
            }
        } else {
            mPostArgumentMap.remove("exclusion");
        }
        //排序
        if (event.sort == 0) {
            // Sort 0 sends no orderField, and any other value is sent as its decimal string.
            mPostArgumentMap.remove("orderField");
        } else {
            mPostArgumentMap.put("orderField", String.valueOf(event.sort));
        }
    }

    //查询成交行情
    private void onGetCjHq(final boolean hasEsfData) {//小区行情
        // Loads the community transaction header for mFilterEvent.comId. On success the header
        // takes the community name from the response as its title, or the keyword when the name is
        // empty, and is marked searchType 5, topSearchType 1 and hasHouseData 1 or 2 from the
        // flag.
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
                    topSearchDisEntity.hasHouseData = hasEsfData ? 1 : 2;
                    // Inserted only into a non-empty list: at 1 behind a leading banner row,
                    // otherwise at 0 with the last suggestKey inserted at 1. Positions are taken
                    // when the response arrives, not when the request was sent.
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                        if (mAdapter.getmList().get(0) instanceof ListBannerEntity) {
                            mAdapter.addItem(topSearchDisEntity, 1);
                        } else {
                            mAdapter.addItem(topSearchDisEntity, 0);
                            if (esfEntity != null && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                                mAdapter.addItem(esfEntity.suggestKey, 1);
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

    //商圈/区域行情
    private void onGetSqHq(final boolean hasEsfData, final String deep, String code) {
        // Market header for an area (deep "2") or a place (deep "3"). The response data becomes an
        // FJHQEntity through a JSON round trip; searchType is 1 for areas and 2 for places, deep
        // is stored as an int and the title is the filter's district text. It is inserted at 0 of
        // a non-empty list, with the suggestion at 1.
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("deep", deep);
        Util.request("/stewardnew/fjhq/queryFjhqInfo", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.sqhqEntity = JSON.parseObject(result.data.toJSONString(), FJHQEntity.class);
                    topSearchDisEntity.searchType = "2".equals(deep) ? 1 : 2;
                    topSearchDisEntity.deep = Integer.parseInt(deep);
                    topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                    topSearchDisEntity.hasHouseData = hasEsfData ? 1 : 2;
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                        mAdapter.addItem(topSearchDisEntity, 0);
                        if (esfEntity != null && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                            mAdapter.addItem(esfEntity.suggestKey, 1);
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

    //商圈经纪人信息
    private void onGetSzSqHq(final boolean hasEsfData, String placeCode) {
        // Place header used for city "000002". The agent info for one place code is converted to
        // CJHQEntity, stored as szhqEntity with searchType 2, and inserted the same way as in
        // onGetSqHq.
        Map<String, String> map = new HashMap<>();
        map.put("placeCode", placeCode);
        Util.request("/stewardnew/esf/queryPlaceAgentInfo", map, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success) {
                    topSearchDisEntity = new TopSearchDisEntity();
                    topSearchDisEntity.szhqEntity = JSON.parseObject(result.data.toJSONString(), CJHQEntity.class);
                    topSearchDisEntity.searchType = 2;
                    topSearchDisEntity.disTitle = mFilterEvent.districtShowText;
                    topSearchDisEntity.hasHouseData = hasEsfData ? 1 : 2;
                    if (mAdapter.getmList() != null && mAdapter.getmList().size() > 0) {
                        mAdapter.addItem(topSearchDisEntity, 0);
                        if (esfEntity != null && !TextUtils.isEmpty(esfEntity.suggestKey)) {
                            mAdapter.addItem(esfEntity.suggestKey, 1);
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
     * The preference tags are saved only when NetWorkUtil.isNetWorkAvailable returns true.
     */
    @Override
    public void onSubmit(List<String> tagList, UserPreferenceItemEntity userPreference) {
        // The click is logged before the network check, so an offline submit is counted but its
        // tags are not saved.
        StatisticUtil.onSpecialEvent("A04886784");
        //这是偏好标签点击"完成" 调用的接口
        String finishTag = getPreferenceTag(tagList, userPreference);
        if (NetWorkUtil.isNetWorkAvailable(this)) {
            onSaveUserPreferenceTag(finishTag, HouseSourceType.ESF.getValue());
        }
    }

    private void getOwnerJm() {
        // Owner-card request for the current city. The card is added only when its esfList has
        // entries, and failures add nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(this));
        Util.request("/stewardnew/esf/urgentHouse", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (isFinishing()) {
                    return;
                }
                if (result != null && result.success && result.data != null) {
                    OwnerJmListEntity ownerJmListEntity = JSON.parseObject(result.data.toJSONString(), OwnerJmListEntity.class);
                    if (ownerJmListEntity != null && ownerJmListEntity.esfList != null && ownerJmListEntity.esfList.size() > 0) {
                        addOwnerJm(ownerJmListEntity);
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

    private void addOwnerJm(OwnerJmListEntity ownerJmListEntity) {
        Iterator<?> iterator = mAdapter.getmList().iterator();
        int firstHouseIndex = 0;
        // Counts the leading rows up to the first house. iterator.next() runs once per step, and
        // the loop ends on the first ESFEntity without counting it. For [banner, suggestion,
        // house, house, house, ...] firstHouseIndex is 2 and the card goes to index 5, right after
        // the third house.
        while (iterator.hasNext() && !(iterator.next() instanceof ESFEntity)) {
            firstHouseIndex++;
        }
        //插在第一条房源之后第三个位置
        mAdapter.addItem(ownerJmListEntity, firstHouseIndex + 3);
    }

    /**
     * Orders place codes numerically, so "9" comes before "10", where plain string order would put
     * "10" first. Non-integer text throws NumberFormatException, which both callers catch.
     */
    private class MapComparator implements Comparator<String> {
        @Override
        public int compare(String lhs, String rhs) {
            if (Integer.parseInt(lhs) < Integer.parseInt(rhs)) {
                return -1;
            } else if (Integer.parseInt(lhs) > Integer.parseInt(rhs)) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    class MyXqOnItemClickListener implements XqOnItemClickListener {

        @Override
        public void onViewClick(View view, TopSearchDisEntity xiaoQuInfo) {
            // Click handler for market-header and expert rows. Entities without any of the three
            // info objects are ignored, and agent data comes from the first non-null of
            // cjhqEntity, sqhqEntity and szhqEntity.
            if (xiaoQuInfo == null || (xiaoQuInfo.cjhqEntity == null && xiaoQuInfo.sqhqEntity == null && xiaoQuInfo.szhqEntity == null)) {
                return;
            }
            // Consult button: stores the agent and the header entity in the base class, sets the
            // auto-send text asking about new listings in disTitle and opens consulting. This path
            // does not require an agent to be present.
            if (view.getId() == R.id.zixunzhuanjia) {
                String phoneText = "您好，我想了解一下" + xiaoQuInfo.disTitle + "即将上架的新房源。";
                if (xiaoQuInfo.cjhqEntity != null) {
                    setCurrentClickAgent(xiaoQuInfo.cjhqEntity.getAgentInfo());
                } else if (xiaoQuInfo.sqhqEntity != null) {
                    setCurrentClickAgent(xiaoQuInfo.sqhqEntity.agentInfo);
                } else if (xiaoQuInfo.szhqEntity != null) {
                    setCurrentClickAgent(xiaoQuInfo.szhqEntity.getAgentInfo());
                }
                setTopSearchDisEntity(xiaoQuInfo);// 赋值给点击事件全局变量
                setAutoSendMsg(phoneText);
                gotoConsulting("", phoneText, xiaoQuInfo);
            } else {
                AgentEntity agentInfo = null;
                if (xiaoQuInfo.cjhqEntity != null) {
                    agentInfo = xiaoQuInfo.cjhqEntity.getAgentInfo();
                } else if (xiaoQuInfo.sqhqEntity != null) {
                    agentInfo = xiaoQuInfo.sqhqEntity.agentInfo;
                } else if (xiaoQuInfo.szhqEntity != null) {
                    agentInfo = xiaoQuInfo.szhqEntity.getAgentInfo();
                }
                // The message and phone actions below both need an agent, so they stop here when
                // none was found.
                if (agentInfo == null) {
                    return;
                }
                if (view.getId() == R.id.agent_msg) {//消息
                    StatisticUtil.onSpecialEvent("A26841600");
                    String disName = "";
                    // When the title is "多选", the chat text names the place or code from the info
                    // object instead of the title.
                    if ("多选".equals(xiaoQuInfo.disTitle)) {
                        if (xiaoQuInfo.cjhqEntity != null) {
                            disName = xiaoQuInfo.cjhqEntity.getPlaceName();
                        } else if (xiaoQuInfo.sqhqEntity != null) {
                            disName = xiaoQuInfo.sqhqEntity.codeName;
                        } else if (xiaoQuInfo.szhqEntity != null) {
                            disName = xiaoQuInfo.szhqEntity.getPlaceName();
                        }
                    } else {
                        disName = xiaoQuInfo.disTitle;
                    }

                    //发消息
                    String content = "您好，我想了解一下" + disName + "的二手房";
                    chatXQAgent(agentInfo, xiaoQuInfo, content);
                } else if (view.getId() == R.id.agent_phone) {//电话联系经纪人
                    // The call receives the agent's main number, extension, mobile and main
                    // extension for CommonUtils.onCallAgentPhone to choose from.
                    StatisticUtil.onSpecialEvent("A02422528");
                    //打电话
                    if (agentInfo != null) {
                        CommonUtils.onCallAgentPhone(ConfigEsfListActivity.this, agentInfo.mainNum, agentInfo.extNum, agentInfo.mobile, agentInfo.mainExtNum);
                    }
                }
            }
        }
    }

    @Override
    public void onBack() {
        onMyBack();
    }

    /**
     * Shows the leave dialog instead of leaving when the stored date differs from today's and the
     * list has houses; otherwise it performs a normal back press.
     */
    private void onMyBack() {
        String timeStr = TimeUtil.formatTime(Calendar.getInstance().getTimeInMillis(), "yyyyMMdd");
        if (!timeStr.equals(AppSettingUtil.getLeaveEsfListTime(this)) && leaveHouseList != null && leaveHouseList.size() > 0) {
            showEsfLeaveList();
        } else {
            onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onMyBack, so the hardware key and onBack
        // take the same path; other keys go to the base class.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            onMyBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showEsfLeaveList() {
        // The dialog lists leaveHouseList, and its onClean callback does nothing here.
        DialogUtil.showEsfLeaveListDialog(this, leaveHouseList, new DialogUtil.onEsfLeaveListDialogListener() {
            @Override
            public void onClean() {
            }
        });
    }

    /**
     * Loads the houses for the leave dialog for the current city. Failures leave leaveHouseList as
     * it was, empty unless an earlier call filled it, so back then behaves normally.
     */
    private void getEsfLeaveList() {
        Map<String, String> params = new HashMap<>();
        params.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        Util.request("/stewardnew/esf/highIntentHouses", params, new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                if (result.success) {
                    leaveHouseList = JSON.parseArray(result.data.getString("esfList"), ESFEntity.class);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
            }
        });
    }

    /**
     * View holder for help-find rows; both views are looked up once when the holder is created.
     */
    public class HelpFindFangViewHolder extends RecyclerView.ViewHolder {
        TextView tvFindHouseTitle;
        TextView tvFindHouseBtn;

        public HelpFindFangViewHolder(View itemView) {
            super(itemView);
            tvFindHouseBtn = (TextView) itemView.findViewById(R.id.tv_find_house);
            tvFindHouseTitle = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Wraps the activity's BannerView. It assigns BANNERVIEWID and initializes the view with the
     * current top banner list each time a holder is created.
     */
    public class BannerViewHolder extends RecyclerView.ViewHolder {
        BannerView bannerView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerView = (BannerView) itemView;
            bannerView.setId(BaseRecycleViewAdapter.BANNERVIEWID);
            bannerView.initBannerView(getTopBannerList().getTopBannerList());
        }
    }

    public class SearchTips extends RecyclerView.ViewHolder {
        TextView tvTips;

        public SearchTips(View itemView) {
            super(itemView);
            tvTips = (TextView) itemView.findViewById(R.id.banner_search_keyWord_tv_key);
        }
    }

    @Subscribe
    public void onEvent(HouseSearchEvent houseSearchEvent) {
    }

    @Override
    protected boolean setIsShowTopBanner() {
        return false;
    }

    /**
     * Carousel page holder. initView finds the single ImageView, and updateUI fills it for each
     * banner entity.
     */
    class ItemViewHolder extends Holder<HomeBannerEntity> {
        private ImageView imageView;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            imageView = (ImageView) itemView.findViewById(R.id.iv_home_ad_type1);
        }

        @Override
        public void updateUI(HomeBannerEntity entity) {
            String contentDesc = "";
            String url = "";
            if (entity != null) {
                if (!TextUtils.isEmpty(entity.picPath)) {
                    url = entity.picPath;
                }
            }
            // Glide loads picPath as a bitmap through an 8 dp CornerTransform, with a placeholder
            // and no animation. No load is started when picPath is empty.
            CornerTransform cornerTransform = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 8));
            cornerTransform.setExceptCorner(false, false, false, false);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.icon_focus_default_photo)
                    .transform(cornerTransform)
                    .dontAnimate();
            if (!TextUtils.isEmpty(url)) {
                Glide.with(ConfigEsfListActivity.this.mContext)
                        .asBitmap()
                        .load(url)
                        .apply(options)
                        .into(imageView);
            }

            if (entity != null) {
                if (!TextUtils.isEmpty(entity.name)) {
                    contentDesc = entity.name;
                }
            }
            // The image's content description is the banner name, or "" when the entity or its
            // name is missing.
            imageView.setContentDescription(contentDesc);
        }
    }
}
