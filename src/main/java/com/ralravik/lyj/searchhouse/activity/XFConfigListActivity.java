/*
 * Shows a filterable, paged list of XFEntity items under an optional header made from
 * bannerEntity: a single big banner or a looping carousel, a grid of menu buttons, and an agent
 * card. As a subclass of BasicConfigHouseListActivity it fills in the base hooks: setConfigView
 * builds the header, setAdapter supplies one XFConfigAdapter, setSearchView adds five filter
 * panels, and initData copies intent extras into mPostArgumentMap before the first load. A
 * FilterHouseEvent tagged with this class's name is copied into that same map by
 * setPostArgumentMap and triggers getXfData(true), while load-more calls getXfData(false). Each
 * response toggles the empty, error and list views and hands the items to the adapter, prefixed by
 * a placeholder row when the config header is shown.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.ButtonsEntity;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HomeBannerEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.XFNewListResult;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.imageloader.CornerTransform;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.ASY0002;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.bannerview.ConvenientBanner;
import com.belrario.common.widget.bannerview.holder.CBViewHolderCreator;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.ConfigHouseListMenuAdapter;
import com.ralravik.lyj.searchhouse.adapter.XFConfigAdapter;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.utils.ConfigMenuClickUtil;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.SortView;
import com.ralravik.lyj.searchhouse.view.XFDistrictView;
import com.ralravik.lyj.searchhouse.view.XfNewMoreView;
import com.ralravik.lyj.searchhouse.view.XfPriceView;
import com.ralravik.lyj.searchhouse.widget.ConfigBannerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnItemClickListener so that the adapter created in setAdapter can call back into
 * onItemClick when a row is tapped.
 */
public class XFConfigListActivity extends BasicConfigHouseListActivity implements OnItemClickListener {

    /**
     * Backing list handed to XFConfigAdapter when the adapter is first created in setAdapter;
     * later pages reach the adapter through mAdapter.addItems instead.
     */
    private List<XFEntity> mXfList = new ArrayList<>();
    private XFConfigAdapter mAdapter;
    /**
     * Null until initData creates it and again after onDestroy, so every use in the retry listener
     * and the request callbacks is wrapped in a null check.
     */
    private ErrorViewUtil errorViewUtil = null;
    private boolean hasBanner = false;                  //是否有banner
    private List<HomeBannerEntity> bannerList = new ArrayList<>();
    private boolean hasMenu = false;   //是否有金刚区
    /**
     * Upper bound on grid columns in initMenu: 3 buttons give 3 columns, while 8 buttons give 5
     * columns, so the last 3 wrap onto a second row.
     */
    private int maxMenuSize = 5;
    /**
     * Replaced in initConfigView by the server's button list, which may be null; initMenu treats
     * null the same as empty and hides the grid.
     */
    private List<ButtonsEntity> menuList = new ArrayList<>();
    private ConfigHouseListMenuAdapter menuAdapter;
    private Map<String, String> xfListSwitches;//控制开关
    //切换为自定义的配置页面
    private View configView;
    /**
     * Grid of menu buttons filled by initMenu.
     */
    private RecyclerView rvSubject;
    private ConvenientBanner vpBanner;
    private ImageView ivBigBanner;
    /**
     * Agent card, shown by getXfData only when a response carries an agent and hidden otherwise.
     */
    private RelativeLayout lyXfListAgent;
    private ImageView ivAgent;
    private TextView tvEducationTag, tvAgentContent, tvConsultAgent;
    /**
     * Latest agent from the most recent successful response; the consult button does nothing while
     * it is null.
     */
    private AgentEntity currentAgent;
    /**
     * Message passed to chatXQAgent with the agent; taken from consultingTitle and may be null
     * when the response has none.
     */
    private String autoSendMessage;
    //结束配置

    @Override
    protected void onDestroy() {
        // Nulling errorViewUtil after clean() turns the guarded calls in the retry listener and
        // the request callbacks into no-ops once the activity is gone.
        super.onDestroy();
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
    }

    @Override
    public View setConfigView() {
        // Inflated without a parent, so nothing is attached here; the base class receives the view
        // as the return value.
        configView = LayoutInflater.from(this).inflate(R.layout.view_xf_list_config, null);
        // Must run after configView is assigned, because every findViewById in initConfigView is
        // made on it.
        initConfigView();
        return configView;
    }

    //初始化配置页面
    private void initConfigView() {
        ivBigBanner = configView.findViewById(R.id.iv_big_banner);
        vpBanner = configView.findViewById(R.id.convenientBanner);
        rvSubject = configView.findViewById(R.id.rv_esf_menu);
        lyXfListAgent = configView.findViewById(R.id.ly_xf_list_agent);
        ivAgent = configView.findViewById(R.id.iv_agent);
        tvEducationTag = configView.findViewById(R.id.tv_education_tag);
        tvAgentContent = configView.findViewById(R.id.tv_agent_content);
        tvConsultAgent = configView.findViewById(R.id.tv_consult_agent);
        // The consult button uses whatever agent the last response set, so before any response
        // with an agent, a tap only records the click.
        tvConsultAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (currentAgent != null) {
                    chatXQAgent(currentAgent, null, autoSendMessage);
                }
            }
        });


        // When bannerEntity or its home pager info is missing, the field defaults stay in place
        // (empty button and banner lists), so the big banner, the carousel and the menu all end up
        // hidden.
        if (bannerEntity != null && bannerEntity.getHomePagerInfo() != null) {
            menuList = bannerEntity.getHomePagerInfo().getXfListButtons();
            bannerList = bannerEntity.getHomePagerInfo().getXfBanner();
            xfListSwitches = bannerEntity.getHomePagerInfo().getXfListSwitchs();
        }

        // initBigBanner and initVp both read showXfBigActive, so at most one of them shows: the
        // big image when the flag is set and banners exist, otherwise the carousel when banners
        // exist.
        initBigBanner();
        initVp();
        initMenu();
    }

    private void initBigBanner() {
        // Only the first banner is used here; listAboveTopLayout is set true in this branch and
        // false in the else branch.
        if (showXfBigActive && bannerList != null && bannerList.size() > 0) {
            ivBigBanner.setVisibility(View.VISIBLE);
            // An empty url skips the Glide load, which leaves the image view visible but without a
            // picture when the first entry is null or has no picPath.
            String url =
                    (bannerList.get(0) != null && !TextUtils.isEmpty(bannerList.get(0).picPath)) ? bannerList.get(0).picPath : "";
            if (!TextUtils.isEmpty(url)) {
                Glide.with(mContext)
                        .asBitmap()
                        .load(url)
                        .into(ivBigBanner);
            }
            listAboveTopLayout = true;
            ivBigBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // The banner is read again at click time, so the click acts on whatever entry
                    // sits first in bannerList at that moment.
                    HomeBannerEntity bannerInfo = bannerList.get(0);
                    HashMap<String, String> eventMap = new HashMap<>();
                    // The click statistic with positionId 0 is sent before the null check, so a
                    // tap on a null entry is still recorded.
                    eventMap.put("positionId", String.valueOf(0));
                    StatisticUtil.onSpecialEvent("A69880320", eventMap);
                    if (null == bannerInfo) return;
                    if (bannerInfo.isQRQM) {
                        ASY0002 event = new ASY0002();
                        event.id = bannerInfo.id + "";
                        // houseType is filled only for the ZF and ESF types; any other type leaves
                        // it unset in the ASY0002 payload.
                        if (bannerInfo.type == HouseSourceType.ZF.getValue()) {
                            event.houseType = "租房";
                        } else if (bannerInfo.type == HouseSourceType.ESF.getValue()) {
                            event.houseType = "二手房";
                        }
                        StatisticUtil.onSpecialEvent("ASY0002", JSON.toJSONString(event));
                        // With id 12, label L, city code C and ssid S, the format gives WAPS_HOST
                        // + "/wap/topic/detail/12/L/C?uuid=S".
                        String url = String.format("%1$s%2$s/%3$s/%4$s?uuid=%5$s", Api.WAPS_HOST + "/wap/topic/detail/",
                                bannerInfo.id, bannerInfo.label, AppSettingUtil.getCityNo(XFConfigListActivity.this), DSAgent.getCommonHeaders().get("ssid"));
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        bundle.putString("title", bannerInfo.title);
                        bundle.putBoolean("showShare", false);
                        CommonH5Activity.start(XFConfigListActivity.this, bundle, true);
                    } else {
                        // toMini takes priority over link; when both are empty nothing opens, but
                        // the ASY0002 event below is still sent.
                        if (!TextUtils.isEmpty(bannerInfo.toMini)) {
                            if (CommonUtils.isOnLineRelease()) {
                                //跳转到小程序
                                CommonUtils.gotoWXMiniProgram(bannerInfo.toMini, true);
                            } else {
                                //跳转到测试小程序
                                CommonUtils.gotoWXMiniProgram(bannerInfo.toMini, false);
                            }
                        } else if (!TextUtils.isEmpty(bannerInfo.link)) {
                            //跳转到H5
                            Bundle bundle = new Bundle();
                            bundle.putString("url", bannerInfo.link);
                            bundle.putString("title", bannerInfo.name);
                            CommonH5Activity.start(XFConfigListActivity.this, bundle, true);
                        }
                        // In this branch ASY0002 carries only the id, and it is sent after any
                        // navigation has started.
                        ASY0002 event = new ASY0002();
                        event.id = bannerInfo.id + "";
                        StatisticUtil.onSpecialEvent("ASY0002", JSON.toJSONString(event));
                    }
                }
            });
        } else {
            ivBigBanner.setVisibility(View.GONE);
            listAboveTopLayout = false;
        }
    }

    private void initVp() {
        // Hidden when there are no banners or when the big banner is in use; hasBanner is set only
        // when the carousel is shown.
        if (bannerList == null || bannerList.size() == 0 || showXfBigActive) {
            vpBanner.setVisibility(View.GONE);
        } else {
            vpBanner.setVisibility(View.VISIBLE);
            hasBanner = true;
            // Pages span the full screen width at a fixed height of 94 dp.
            int width = DeviceUtil.getScreenWidth(this);
            int height = DimensionUtil.dpToPx(94);
            vpBanner.setWidthAndHeight(width, height);
            // Each page is an ItemViewHolder built from item_config_esf_banner and bound to the
            // entry of bannerList at the same position.
            vpBanner.setPages(new CBViewHolderCreator() {
                @Override
                public ItemViewHolder createHolder(View itemView) {
                    return new ItemViewHolder(itemView);
                }

                @Override
                public int getLayoutId() {
                    return R.layout.item_config_esf_banner;
                }
            }, bannerList)
                    //设置指示器
                    .setPageIndicator(new int[]{R.drawable.config_esf_banner_point_nor, R.drawable.config_esf_banner_point_sel})

                    //设置点击监听事件
                    .setOnItemClickListener(new com.belrario.common.widget.bannerview.listener.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // position indexes bannerList directly; unlike the big banner, the
                            // non-QRQM path here sends no ASY0002 event.
                            HomeBannerEntity bannerEntity = bannerList.get(position);
                            HashMap<String, String> eventMap = new HashMap<>();
                            eventMap.put("positionId", String.valueOf(position));
                            StatisticUtil.onSpecialEvent("A11769600", eventMap);
                            if (null == bannerEntity) return;
                            if (bannerEntity.isQRQM) {
                                ASY0002 event = new ASY0002();
                                event.id = bannerEntity.id + "";
                                if (bannerEntity.type == HouseSourceType.ZF.getValue()) {
                                    event.houseType = "租房";
                                } else if (bannerEntity.type == HouseSourceType.ESF.getValue()) {
                                    event.houseType = "二手房";
                                }
                                StatisticUtil.onSpecialEvent("ASY0002", JSON.toJSONString(event));
                                // Builds the same topic URL as the big banner, with the id turned
                                // into a string first; %s gives identical text either way.
                                String url = String.format("%1$s%2$s/%3$s/%4$s?uuid=%5$s", Api.WAPS_HOST + "/wap/topic/detail/",
                                        bannerEntity.id + "", bannerEntity.label, AppSettingUtil.getCityNo(XFConfigListActivity.this), DSAgent.getCommonHeaders().get("ssid"));
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                bundle.putString("title", bannerEntity.title);
                                bundle.putBoolean("showShare", false);
                                CommonH5Activity.start(XFConfigListActivity.this, bundle, true);
                            } else {
                                if (!TextUtils.isEmpty(bannerEntity.toMini)) {
                                    if (CommonUtils.isOnLineRelease()) {
                                        //跳转到小程序
                                        CommonUtils.gotoWXMiniProgram(bannerEntity.toMini, true);
                                    } else {
                                        //跳转到测试小程序
                                        CommonUtils.gotoWXMiniProgram(bannerEntity.toMini, false);
                                    }
                                } else if (!TextUtils.isEmpty(bannerEntity.link)) {
                                    //跳转到H5
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", bannerEntity.link);
                                    bundle.putString("title", bannerEntity.name);
                                    CommonH5Activity.start(XFConfigListActivity.this, bundle, true);
                                }
                            }
                        }
                    });
            // Looping and indicator dots make sense only with two or more pages; isTurning keeps
            // an already running carousel from being restarted.
            if (bannerList.size() > 1) {
                vpBanner.setPointViewVisible(true);
                vpBanner.setCanLoop(true);
                if (!vpBanner.isTurning()) {
                    startLoop(true);
                }
            } else {
                vpBanner.setPointViewVisible(false);
                vpBanner.setCanLoop(false);
                if (vpBanner.isTurning()) {
                    startLoop(false);
                }
            }
        }
    }

    /**
     * Stops any current turning and, when isStart is true, restarts it with a 5000 ms interval;
     * any exception from the banner widget is swallowed.
     */
    public void startLoop(boolean isStart) {
        try {
            // With one banner or none this does nothing, so the startLoop(false) call made for a
            // single banner in initVp leaves the carousel untouched.
            if (bannerList.size() > 1) {
                vpBanner.stopTurning();
                if (isStart) {
                    vpBanner.startTurning(5000);
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void initMenu() {
        if (menuList == null || menuList.size() == 0) {
            rvSubject.setVisibility(View.GONE);
        } else {
            // hasMenu is set only when the grid is shown.
            rvSubject.setVisibility(View.VISIBLE);
            hasMenu = true;
            rvSubject.setItemViewCacheSize(4);
            // Nested scrolling is disabled and canScrollVertically below returns false, so the
            // grid never scrolls on its own and moves with the surrounding list.
            rvSubject.setNestedScrollingEnabled(false);
            rvSubject.setDrawingCacheEnabled(true);
            rvSubject.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            rvSubject.setHasFixedSize(true);
            // Column count is the button count capped at maxMenuSize, so a row never has empty
            // trailing cells unless the buttons wrap onto a second row.
            GridLayoutManager layoutManager = new GridLayoutManager(this, Math.min(menuList.size(), maxMenuSize)) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rvSubject.setLayoutManager(layoutManager);
            menuAdapter = new ConfigHouseListMenuAdapter(menuList, mMyAnimationDrawable);
            menuAdapter.setOnButtonClickListener(new ConfigHouseListMenuAdapter.OnButtonClickListener() {
                @Override
                public void setOnButtonClickListener(ButtonsEntity buttonsEntity, View v) {
                    onMenuClick(buttonsEntity);
                }
            });
            rvSubject.setAdapter(menuAdapter);
        }
    }

    //跳转逻辑
    private void onMenuClick(ButtonsEntity esfMenuEntity) {
        // All menu navigation is delegated to the shared ConfigMenuClickUtil instance, together
        // with the house type that setHouseType reports.
        ConfigMenuClickUtil.getInstance().onMenuClick(XFConfigListActivity.this, esfMenuEntity, mHouseType);
    }


    @Override
    protected void initData() {
        // getIntentData must run before any request is made, because it fills mPostArgumentMap and
        // mFilterEvent from the intent extras.
        initBannerView();
        getIntentData();
        // Retry handler for the error view: when online it shows loading and reloads, choosing the
        // filtered path if the intent carried any extras; when offline it shows error state 0
        // again.
        errorViewUtil = new ErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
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
            // The first load happens only when form is empty and the activity was not opened from
            // the map; otherwise no request is issued here.
            if (TextUtils.isEmpty(form) && !isMapFrom) {
                // Opening from the isXfListTo entry goes through getXFhouseData, which also sets
                // isScreen and sends the ANewList004 statistic before refreshing.
                if (isHomeMenuHouseListTo) {
                    getXFhouseData(mFilterEvent);
                } else {
                    getXfData(true);
                }
            }
        } else {
            // Offline start: the sort and filter bars are hidden and the header's empty frame and
            // error state 0 are shown instead of a list.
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
        // Pull-to-refresh is turned off, so after the first load, paging through getXfData(false)
        // from load-more is the only source of new data.
        mSrfHouse.setEnabled(false);
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getXfData(false);
            }
        });
    }

    @Override
    protected HouseSourceType setHouseType() {
        return HouseSourceType.NEWXF;
    }

    private void getIntentData() {
        // Each extra below that is non-empty goes both into mPostArgumentMap, which feeds the
        // request, and into mFilterEvent, which the filter panels show.
        isHomeMenuHouseListTo = getIntent().getBooleanExtra("isXfListTo", false);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("keyword"))) {
            mPostArgumentMap.put("keyword", getIntent().getStringExtra("keyword"));
            mFilterEvent.keyword = getIntent().getStringExtra("keyword");
            // isSearch makes an empty result show the search message instead of the generic empty
            // message.
            isSearch = true;
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("comId"))) {
            mPostArgumentMap.put("comId", getIntent().getStringExtra("comId"));
            mFilterEvent.comId = getIntent().getStringExtra("comId");
        }

        // cityCode is always present in the request: the city extra when given, else the app's
        // stored city; currentCityCode changes only when the extra is present.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("city"))) {
            currentCityCode = getIntent().getStringExtra("city");
            mPostArgumentMap.put("cityCode", currentCityCode);
        } else {
            mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        }

        if (!TextUtils.isEmpty(UserInfoUtil.getPhone(BaseApplication.getInstance()))) {
            mPostArgumentMap.put("userTel", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        }
        // The roomMore extra is stored as roomsOr, and the source extra below is stored as haopan.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roomMore"))) {
            mPostArgumentMap.put("roomMore", getIntent().getStringExtra("roomMore"));
            mFilterEvent.roomsOr = getIntent().getStringExtra("roomMore");
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("source"))) {
            mPostArgumentMap.put("source", getIntent().getStringExtra("source"));
            mFilterEvent.haopan = getIntent().getStringExtra("source");
        }

        // The lsAreaCode extra is sent under the areaCode key.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("lsAreaCode"))) {
            mPostArgumentMap.put("areaCode", getIntent().getStringExtra("lsAreaCode"));
            mFilterEvent.areaCode= getIntent().getStringExtra("lsAreaCode");
        }
    }

    protected void getXfData(final boolean isRefresh) {
        // pageNo is changed before the request and rolled back on a failed load-more: with 3 pages
        // loaded, load-more sends pageNo 4, and a failure resets it to 3 so the next try asks for
        // 4 again.
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        // Page size is fixed at 30; the shared map also carries every filter set earlier, so each
        // page uses the current filters.
        mPostArgumentMap.put("pageSize", "30");
        Util.request("/stewardnew/xf/queryXfListByES", mPostArgumentMap, new CommonResultCallback<XFNewListResult>(XFNewListResult.class) {
            @Override
            public void onResult(XFNewListResult result) {
                // Responses that arrive while the activity is finishing are dropped before any
                // view is touched.
                if (isFinishing()) {
                    return;
                }
                // The skeleton placeholder is hidden only for a first-page load.
                if (isRefresh) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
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
                    // Load-more is re-enabled here and switched off again further down once the
                    // last page has been reached.
                    mRvHouse.setHasLoadMore(true);
                }

                if (result != null && result.success) {
                    // This runs for every page, so a later page without an agent hides the card
                    // again.
                    if (result.data != null && result.data.agent != null) {
                        lyXfListAgent.setVisibility(View.VISIBLE);
                        currentAgent = result.data.agent;
                        autoSendMessage = result.data.consultingTitle;
                        //设置数据
                        PictureDisplayerUtil.display(currentAgent.portrait
                                , ivAgent, R.mipmap.default_agent, R.mipmap.default_agent);
                        if (!TextUtils.isEmpty(currentAgent.headTag)) {
                            tvEducationTag.setVisibility(View.VISIBLE);
                            tvEducationTag.setText(currentAgent.headTag);
                        } else {
                            tvEducationTag.setVisibility(View.GONE);
                        }
                        // The card text falls back to "暂无" when the response has no
                        // consultingTitle.
                        if (!TextUtils.isEmpty(result.data.consultingTitle)) {
                            tvAgentContent.setText(result.data.consultingTitle);
                        } else {
                            tvAgentContent.setText("暂无");
                        }
                    } else {
                        lyXfListAgent.setVisibility(View.GONE);
                    }

                    if (result.data != null && result.data.xfs != null && result.data.xfs.list != null) {
                        if (isRefresh) {
                            // The count toast appears only on a refresh with a positive total; a
                            // total of 12 shows "共找到12个楼盘".
                            if (result.data.xfs.total > 0) {
                                CommonUtils.toast(mContext, "共找到" + result.data.xfs.total + "个楼盘", 2, 300);
                            }
                            if (result.data.xfs.list.size() == 0) {
                                mTvNoData.setVisibility(View.GONE);
                                mRvHouse.setNoMoreText(" ");
                                mTvNoData.setText(getResources().getString(R.string.searchhouse_xf_list_nodata_tips));
                            } else {
                                mTvNoData.setVisibility(View.GONE);
                                mRvHouse.setNoMoreText("");
                            }
                        }
                        // Only an empty first page leads into the empty-state handling; an empty
                        // load-more page falls through to the else branch.
                        if (result.data.xfs.list.size() == 0 && isRefresh) {
                            //配置页面防止首次广告入口进入数据为空的页面不显示
                            if (!showConfigView || (showConfigView && mAdapter.getmList() != null && mAdapter.getmList().size() > 1)) {
                                onNotSearchData();
                            }
                            if (errorViewUtil != null) {
                                if (mStvSelect != null && !isScreen) {
                                    mStvSelect.setVisibility(View.VISIBLE);
                                }
                                // In config mode the empty state lives in the header: its frame is
                                // shown, the filter bar is hidden, and the content container is
                                // set to fill its parent.
                                if (showConfigView) {
                                    if (bannerView.xfFrameLayout != null) {
                                        bannerView.xfFrameLayout.setVisibility(View.VISIBLE);
                                    }
                                    if (mStvSelect != null) {
                                        mStvSelect.setVisibility(View.GONE);
                                    }
                                    mBannerVbar.setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams layoutParms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    findViewById(R.id.base_house_list_fl_cont).setLayoutParams(layoutParms);
                                } else if (isScreen || isSearch) {
                                    errorViewUtil.setShowInfo(R.mipmap.none_search, "搜索不到结果", "换个词试试吧~");
                                    errorViewUtil.onUpdateView(3);
                                } else {
                                    errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03, "暂无楼盘数据");
                                    errorViewUtil.onUpdateView(3);
                                }
                            }
                            if (mTvSort != null) {
                                mTvSort.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // Reached by any non-empty page and by every load-more page, including
                            // empty ones.
                            mTvNoData.setVisibility(View.GONE);
                            // Outside config mode the filter bar and tag row are brought back,
                            // since an earlier empty result may have hidden them.
                            if (!showConfigView) {
                                mStvSelect.setVisibility(View.VISIBLE);
                                mTagGroup.setVisibility(View.VISIBLE);
                                tagLine.setVisibility(View.VISIBLE);
                                tagBg.setVisibility(View.VISIBLE);
                            }
                            if (mSrfHouse != null) {
                                mSrfHouse.setVisibility(View.VISIBLE);
                            }
                            if (errorViewUtil != null) {
                                if (bannerView.xfFrameLayout != null) {
                                    bannerView.xfFrameLayout.setVisibility(View.GONE);
                                }
                                if (errorViewUtil != null) {
                                    // onUpdateView(-1) clears the error view now that there is
                                    // data to show.
                                    errorViewUtil.onUpdateView(-1);
                                }
                            }
                        }
                        // Must run before addItems, because on a config refresh it inserts the
                        // placeholder row at index 0 of this response's list.
                        setBannerView(result, isRefresh);
                        mAdapter.addItems(result.data.xfs.list, isRefresh, showConfigView);
                        // Measuring with UNSPECIFIED specs gives the filter bar its natural size
                        // right after the list changes.
                        if (isRefresh && mBannerLlFilter != null) {
                            int w = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            int h = View.MeasureSpec.makeMeasureSpec(0,
                                    View.MeasureSpec.UNSPECIFIED);
                            mBannerLlFilter.measure(w, h);
                        }
                        mRvHouse.setVisibility(View.VISIBLE);
                        if (isRefresh && layoutManager != null) {
                            // A zero delay runs the check after the current message finishes;
                            // setTopFilter(null) is skipped on the first config refresh and runs
                            // on every later one.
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
                        // No list in the response: only a refresh updates the views, showing the
                        // no-data text and the filter bar and hiding the list.
                        if (isRefresh) {
                            //配置页面防止首次广告入口进入数据为空的页面不显示
                            if (!showConfigView || (showConfigView && mAdapter.getmList() != null && mAdapter.getmList().size() > 1)) {
                                onNotSearchData();
                            }
                            mTvSort.setVisibility(View.INVISIBLE);
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTagGroup.setVisibility(View.VISIBLE);
                            tagLine.setVisibility(View.VISIBLE);
                            tagBg.setVisibility(View.VISIBLE);
                            mStvSelect.setVisibility(View.VISIBLE);
                            mTvNoData.setText(getResources().getString(R.string.searchhouse_xf_list_nodata_tips));
                            mRvHouse.setNoMoreText(" ");
                            mRvHouse.setVisibility(View.GONE);
                            setRvBg(0, false);
                        }
                    }
                    if (mRvHouse != null) {
                        // Paging ends once pageNo reaches the page count; with pages 4, the
                        // response to pageNo 4 disables load-more, while a response without data
                        // just completes the load.
                        if (result.data != null && result.data.xfs != null && pageNo >= result.data.xfs.pages) {
                            mRvHouse.setHasLoadMore(false);
                        } else {
                            mRvHouse.onLoadMoreComplete();
                        }
                    }
                } else {
                    // The server reported failure: a load-more rolls back pageNo and shows the
                    // footer's fail UI; any exception while updating the views is swallowed.
                    try {
                        if (!isRefresh) {
                            pageNo--;
                            mRvHouse.setHasLoadMore(true);
                            mRvHouse.showFailUI();
                        }
                        // A toast is enough when rows are already on screen; with an empty adapter
                        // the full error state with the server error text is shown instead.
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else {
                            onNotSearchData();
                            mTvNoData.setVisibility(View.VISIBLE);
                            mTagGroup.setVisibility(View.VISIBLE);
                            tagLine.setVisibility(View.VISIBLE);
                            tagBg.setVisibility(View.VISIBLE);
                            mStvSelect.setVisibility(View.VISIBLE);
                            mTvNoData.setText(getResources().getString(R.string.str_server_error));
                            mRvHouse.setVisibility(View.GONE);
                            setRvBg(0, false);
                        }
                    } catch (Exception e) {
                    }
                }
                isScreen = false;
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network failure follows the same finishing check and skeleton and loading
                // cleanup as a normal response.
                if (isFinishing()) {
                    return;
                }
                if (isRefresh) {
                    if (skeletonScreen != null) {
                        skeletonScreen.hide();
                    }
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
                // A failed refresh shows the server error text in place of the list, while a
                // failed load-more only shows the footer's fail UI.
                if (isRefresh) {
                    onNotSearchData();
                    mTvSort.setVisibility(View.INVISIBLE);
                    mTvNoData.setVisibility(View.VISIBLE);
                    mTagGroup.setVisibility(View.VISIBLE);
                    tagLine.setVisibility(View.VISIBLE);
                    tagBg.setVisibility(View.VISIBLE);
                    mStvSelect.setVisibility(View.VISIBLE);
                    mTvNoData.setText(getResources().getString(R.string.str_server_error));
                } else {
                    mRvHouse.showFailUI();
                }
                // The page number rolls back only for a load-more, and only when mSrfHouse exists.
                if (mSrfHouse != null && !isRefresh) {
                    pageNo--;
                }
                isScreen = false;
                // isSearch is cleared on a network error, while onResult leaves it set.
                isSearch = false;
            }
        });
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // Created once and reused on later calls, so the click listener and the list flag are
        // registered only once.
        if (mAdapter == null) {
            mAdapter = new XFConfigAdapter(BaseApplication.getInstance(), mXfList, mMyAnimationDrawable);
            mAdapter.setItemClickListener(this);
            mAdapter.setIsXFList(true);
        }
        return mAdapter;
    }

    @Override
    protected void setSearchView() {
        // The five labels follow the order of the addView calls below; other methods rely on it,
        // reading child 0 as XFDistrictView and child 4 as SortView.
        mStvSelect.setTvDesc(new String[]{"区域", "均价", "户型", "更多", "排序"});
        mStvSelect.isSortSelectViewShow(true);

        XFDistrictView mXfDistrictView = new XFDistrictView(this, mCityInfoList, mSubwayInfoList, 1);
        // Every panel gets the same mFilterEvent object along with the select bar and the flipper
        // that hosts it.
        mXfDistrictView.setRelevantView(mStvSelect, mVfSelectInfo);
        mXfDistrictView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mXfDistrictView);

        XfPriceView mXfPriceView = new XfPriceView(this);
        mXfPriceView.setRelevantView(mStvSelect, mVfSelectInfo);
        mXfPriceView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mXfPriceView);

        HuxingView mXfHouseTypeView = new HuxingView(this, false);
        mXfHouseTypeView.setRelevantView(mStvSelect, mVfSelectInfo);
        mXfHouseTypeView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mXfHouseTypeView);
        // A roomMore extra sets both roomInfo and roomsOr and refreshes the panel so that it shows
        // the preselected room choice.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("roomMore"))) {
            mFilterEvent.roomInfo = getIntent().getStringExtra("roomMore");
            mFilterEvent.roomsOr = mFilterEvent.roomInfo;
            mXfHouseTypeView.refreshUI(mFilterEvent);
        }

        XfNewMoreView mXfMoreView = new XfNewMoreView(this);
        mXfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        mXfMoreView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mXfMoreView);
        // haopan is filled from the source extra in getIntentData; the more panel is refreshed
        // only when it is non-empty.
        if (!TextUtils.isEmpty(mFilterEvent.haopan)) {
            mXfMoreView.refreshUI(mFilterEvent);
        }

        SortView mXfSortView = new SortView(this, 3);
        mXfSortView.setRelevantView(mStvSelect, mVfSelectInfo);
        mXfSortView.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(mXfSortView);

        onRefreshFilter(mFilterEvent, HouseSourceType.NEWXF, true);
        // onEvent accepts only events whose classTag equals this simple class name, which is the
        // value stored here.
        mFilterEvent.classTag = getClass().getSimpleName();
    }

    @Override
    protected void loadDataComplete() {
        // Skipped while finishing; otherwise the panel update is moved onto the UI thread.
        if (isFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Child 0 is cast to XFDistrictView to push the loaded city and subway data, and
                // also the current filter when opened from the isXfListTo entry; any failure is
                // ignored.
                try {
                    ((XFDistrictView) mVfSelectInfo.getChildAt(0)).updateData(mCityInfoList, mSubwayInfoList);
                    if (isHomeMenuHouseListTo) {
                        ((XFDistrictView) mVfSelectInfo.getChildAt(0)).refreshUIbyHouseFilterEvent(mFilterEvent);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onItemClick(View v, int position) {
        // A negative position is ignored.
        if (position < 0) {
            return;
        }
        XFEntity xfEntity = mAdapter.getItem(position);
        if (xfEntity != null) {
            //更新浏览状态
            xfEntity.isLook = true;
            mAdapter.notifyItemChanged(position);

            //跳转详情
            HashMap<String, String> params = new HashMap<>();
            params.put("cityCode", xfEntity.cityCode);
            params.put("xinfangId", String.valueOf(xfEntity.id));
            params.put("description", "新房频道页");
            StatisticUtil.onSpecialEvent("A61862400", params);
            Bundle bd = new Bundle();
            bd.putString("houseId", String.valueOf(xfEntity.id));
            // The details screen receives the item id as a string and houseType "3".
            bd.putString("houseType", "3");
            IntentUtil.gotoActivity(this, XFHouseDetailsActivity.class, bd);
        }
    }

    @Override
    public void onViewClick(View view) {

    }

    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        // Events that carry another classTag, or none, are ignored, so only this list reloads for
        // its own filter events.
        if (!TextUtils.isEmpty(event.classTag) && event.classTag.equals(getClass().getSimpleName())) {
            // Reloads first, then refreshes the tag groups in the header and in the base layout so
            // they match the event.
            getXFhouseData(event);
            bannerView.refreshTagGroup(event);
            refreshTagGroup(event);
        }
    }

    @Subscribe
    public void onEvent(HouseSearchEvent event) {
    }

    protected void getXFhouseData(final FilterHouseEvent event) {
        // The request map is rebuilt from the event before the sort panel update and the refresh
        // below.
        setPostArgumentMap(event);
        // After 700 ms the sort panel, child 4 of mVfSelectInfo, receives the event; this is
        // scheduled even when the network check below fails.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((SortView) mVfSelectInfo.getChildAt(4)).setFilterHouseEvent(event);
            }
        }, 700);
        // The request and the ANewList004 statistic happen only when CommonUtils.isNetWorkAvailable()
        // returns true. isScreen tells the result handler to show the "no search result" message,
        // and it is reset after each response.
        if (CommonUtils.isNetWorkAvailable()) {
            isScreen = true;
            HashMap<String, String> params = new HashMap<>();
            params.putAll(mPostArgumentMap);
            StatisticUtil.onSpecialEvent("ANewList004", params);
            getXfData(true);
        }
    }

    /**
     * Every filter key is either set from the event or removed, so values from an earlier filter
     * never leak into the next request.
     */
    private void setPostArgumentMap(final FilterHouseEvent event) {
        if (!TextUtils.isEmpty(event.keyword)) {
            mFilterEvent.keyword = event.keyword;
            mPostArgumentMap.put("keyword", event.keyword);
        } else {
            // An empty keyword resets the search box text and removes the keyword from both the
            // event and the request.
            mTvHouseListSearch.setText("请输入楼盘名或区域");
            mFilterEvent.keyword = "";
            mPostArgumentMap.remove("keyword");
        }
        // With no city in the event, the request falls back to currentCityCode.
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
        // Area and subway filters exclude each other, and the later checks win: an event with both
        // areaCode and subWayId ends with only subwayLineId.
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
        // Without a line id or an area code, every location key is removed, so an event with only
        // subStationId sends no station at all.
        if (TextUtils.isEmpty(event.subWayId) && TextUtils.isEmpty(event.areaCode)) {
            mPostArgumentMap.remove("areaCode");
            mPostArgumentMap.remove("placeCode");
            mPostArgumentMap.remove("subwayLineId");
            mPostArgumentMap.remove("subwayStationId");
        }
        // A positive allPriceIds replaces the price range; otherwise a range of 0 to 0 means no
        // price filter, and a range of 5000 to 12000 sends "5000.0" and "12000.0".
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
            mPostArgumentMap.put("allPriceIds", "" + event.allPriceIds);
            mPostArgumentMap.remove("minAvgPrice");
            mPostArgumentMap.remove("maxAvgPrice");
        }
        if (!TextUtils.isEmpty(event.roomsOr)) {
            mPostArgumentMap.put("roomMore", event.roomsOr);
        } else {
            mPostArgumentMap.remove("roomMore");
        }
        // proTypes is set again further down from event.proTypes, which overrides this value,
        // including removing it when event.proTypes is empty.
        if (!TextUtils.isEmpty(event.propertyOrNew)) {
            mPostArgumentMap.put("proTypes", event.propertyOrNew);
        } else {
            mPostArgumentMap.remove("proTypes");
        }
        // features is likewise rewritten further down from event.features, which overrides this
        // value.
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
        // A sort of 0 sends no sort key.
        if (event.sort == 0) {
            mPostArgumentMap.remove("sort");
        } else {
            mPostArgumentMap.put("sort", "" + event.sort);
        }

        if (!TextUtils.isEmpty(event.proTypes)) {
            mPostArgumentMap.put("proTypes", event.proTypes);
        } else {
            mPostArgumentMap.remove("proTypes");
        }
        if (!TextUtils.isEmpty(event.features)) {
            try {
                // A "低首付" choice adds allPriceInterval from CommonUtils.getStrDiShouFu(); the
                // names themselves are turned into ids by getTagValueByName, and any exception is
                // ignored.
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
        // saleStatus and openIndex are sent only when positive.
        if (event.saleStatus <= 0) {
            mPostArgumentMap.remove("saleStatus");
        } else {
            mPostArgumentMap.put("saleStatus", "" + event.saleStatus);
        }
        if (event.openIndex <= 0) {
            mPostArgumentMap.remove("openIndex");
        } else {
            mPostArgumentMap.put("openIndex", "" + event.openIndex);
        }
    }

    private void setBannerView(XFNewListResult result, boolean isRefresh) {
        // Runs only on a refresh with both the top banner and the config view enabled; load-more
        // pages get no placeholder row.
        if (isShowBanner && isRefresh && showConfigView) {
            //添加banner广告页和Menu列表
            if (bannerView == null) {
                // Built once and reused on later refreshes.
                bannerView = new ConfigBannerView(this, HouseSourceType.NEWXF, configView);
            }
            mAdapter.setSelectView(mStvSelect, bannerView.mLlXfTag);
            mAdapter.setConfigBannerView(bannerView);
            // Falls back to an empty list when bannerEntity has no home pager info.
            mAdapter.setTopBannerList(bannerEntity.getHomePagerInfo() == null ? new ArrayList<>()
                    : bannerEntity.getHomePagerInfo().getXfBanner());
            bannerView.setOnClickFilter(this);
            // The header's empty frame follows the real item count, which is read before the
            // placeholder is inserted.
            if (result.data.xfs.list.size() == 0) {
                bannerView.xfFrameLayout.setVisibility(View.VISIBLE);
            } else {
                bannerView.xfFrameLayout.setVisibility(View.GONE);
            }
            // A flagType 1 entry at index 0 reserves the first adapter row for the config header,
            // which is why a config list counts as non-empty only above one item.
            XFEntity config = new XFEntity();
            config.flagType = 1;
            result.data.xfs.list.add(0, config);
        }
    }

    /**
     * Walks ids2 and moreStr2 as parallel arrays by index, collecting the id of each label
     * contained in name and joining them with "@"; labels at indices 1 and 3 give "id1@id3".
     */
    public String getTagValueByName(String name) {
        if (!TextUtils.isEmpty(name)) {
            StringBuffer value = new StringBuffer();
            for (int i = 0; i < XfNewMoreView.ids2.length; i++) {
                if (name.contains(XfNewMoreView.moreStr2[i])) {
                    // "低首付" is never turned into a feature id; setPostArgumentMap sends it as
                    // allPriceInterval instead.
                    if (!XfNewMoreView.moreStr2[i].equals("低首付")) {
                        if (TextUtils.isEmpty(value)) {
                            value.append(XfNewMoreView.ids2[i]);
                        } else {
                            value.append("@").append(XfNewMoreView.ids2[i]);
                        }
                    }
                }
            }
            return value.toString();
        }
        // An empty or null name gives an empty string.
        return "";
    }

    @Override
    protected boolean setIsShowTopBanner() {
        return true;
    }

    /**
     * Page holder for the banner carousel; being an inner class, it loads images with the
     * activity's mContext.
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
        public void updateUI(final HomeBannerEntity data) {
            // Falls back to an empty url for a null entry or missing picPath, and then skips the
            // image load.
            String url = (data != null && !TextUtils.isEmpty(data.picPath)) ? data.picPath : "";

            try {
                // Corners are rounded with an 8 dp radius converted to pixels; the placeholder
                // stays until Glide finishes, and animation is turned off.
                CornerTransform transformation = new CornerTransform(BaseApplication.getInstance(), DeviceUtil.dip2px(BaseApplication.getInstance(), 8));
                transformation.setExceptCorner(false, false, false, false);
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.icon_focus_default_photo)
                        .transform(transformation)
                        .dontAnimate();
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(mContext)
                            .asBitmap()
                            .load(url)
                            .apply(options)
                            .into(imageView);
                }
                // The banner name becomes the image's content description, or an empty string when
                // missing; any exception while binding is ignored.
                String contentDes = (data != null && !TextUtils.isEmpty(data.name)) ? data.name : "";
                imageView.setContentDescription(contentDes);
            } catch (Exception e) {
            }
        }
    }

}
