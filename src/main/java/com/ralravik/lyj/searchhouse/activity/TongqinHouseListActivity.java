/*
 * Shows a paged list of rental listings filtered by commute to a chosen company location. The user
 * picks a travel mode and a time limit in a slide-down panel, picks the destination in a separate
 * search screen, and can narrow results with four filter dropdowns. The commute choice lives in
 * tongqinSearchEntity, and setPostArgumentMap merges the filter choices into mPostArgumentMap.
 * getZfData sends both to the server, resetting to page 1 on refresh or advancing pageNo for
 * load-more. After each page-1 response, the commute choice is saved as JSON through
 * AppSettingUtil, and initTongqinTypeView reads it back when the screen is built and whenever the
 * panel opens.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.db.SeeHouseRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.FilterTypeSelectView;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.belrario.uilibrary.skeleton.Skeleton;
import com.belrario.uilibrary.skeleton.SkeletonScreen;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.TongqinTypeAdapter;
import com.ralravik.lyj.searchhouse.binder.NoBusTipViewHolderBinder;
import com.ralravik.lyj.searchhouse.binder.ZFListViewHolderBinder;
import com.ralravik.lyj.searchhouse.entity.NoBusTipEntity;
import com.ralravik.lyj.searchhouse.entity.TongqinSearchEntity;
import com.ralravik.lyj.searchhouse.entity.TongqinTypeItemEntity;
import com.ralravik.lyj.searchhouse.event.TongqinListResult;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;
import com.ralravik.lyj.searchhouse.view.TongqinHuxingView;
import com.ralravik.lyj.searchhouse.view.TongqinLeixingView;
import com.ralravik.lyj.searchhouse.view.TongqinMoreView;
import com.ralravik.lyj.searchhouse.view.TongqinPriceView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 通勤找房
 */
public class TongqinHouseListActivity extends BaseActivity implements OnItemClickListener, FilterTypeSelectView.SearchTypeSelectListener, View.OnClickListener {
    /**
     * Minute choices for each travel mode, indexed by the time seekbar's progress. Each array
     * needs at least five entries because updateTimeUI reads indices 0 to 4. For example, progress
     * 2 on the bike mode means 25 minutes.
     */
    private static final int[] busTime = {15, 30, 40, 50, 60};
    private static final int[] carTime = {15, 30, 40, 50, 60};
    private static final int[] bikeTime = {10, 15, 25, 30, 45};
    private static final int[] footTime = {10, 15, 20, 25, 30};

    /**
     * View references are filled once by setupView. onDestroy releases mRvHouse and sets it to
     * null, so late callbacks check isFinishing before touching views.
     */
    protected ImageView mIvReturn;
    protected View mLyHouselistMessage;
    protected TextView tvListShowTime;
    protected TextView tvListUpdate;
    protected TextView mTvMsgUnRead;
    protected ImageView mIvMsgUnRead;
    protected TextView mTvHouseListSearch;
    protected LinearLayout lyTitleHint;
    protected FrameLayout mLlHomeSearch;
    protected FilterTypeSelectView mStvSelect;
    protected RecyclerViewFinal mRvHouse;
    protected CustomRefreshLayout mSrfHouse;
    protected ViewFlipper mVfSelectInfo;
    protected FrameLayout frameLayout;

    /**
     * The 1-based page to request. getZfData resets it to 1 on a refresh and increments it before
     * a load-more, and both failure paths decrement it again after a failed load-more, so a retry
     * asks for the same page.
     */
    int pageNo = 1;
    protected Context mContext;
    /**
     * Request parameters shared by every list request. Filter keys stay until setPostArgumentMap
     * replaces or removes them, while the paging, city, commute and coordinate keys are
     * overwritten on each getZfData call.
     */
    protected HashMap<String, String> mPostArgumentMap = new HashMap<>();
    /**
     * The four filter views receive this same instance, and getZFhouseData is called with it
     * whenever the commute itself changes, so current filter selections are reapplied to commute
     * searches.
     */
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    protected HouseSourceType mHouseType = HouseSourceType.ESF;

    protected Handler mHandler = new Handler();
    /**
     * Set to true just before a filter-driven reload and reset to false after every response.
     * While it is true, a successful page-1 response without a payload disables pull-to-refresh.
     */
    protected boolean isScreen = false;
    protected boolean isSearch = false;
    //动画对象
    public MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    /**
     * Backing list handed to the CommonListAdapter in setAdapter. Rows are added through the
     * adapter's addAllItem rather than directly.
     */
    private List<ZFEntity> mZfList = new ArrayList<>();
    private NewTypeErrorViewUtil errorViewUtil = null;

    /**
     * Read from the launching intent. When it is true and no company name was restored, initData
     * opens the commute panel shortly after start.
     */
    private boolean isComeFromList = false;
    /**
     * The current commute choice: mode index, minutes, slider position, mode label, company name,
     * address and coordinates. initTongqinTypeView can replace the whole object with the stored
     * copy, so code should not hold on to an old reference.
     */
    private TongqinSearchEntity tongqinSearchEntity = new TongqinSearchEntity();
    private View lyTongqinType;
    private View lyTongqinTypeContent;
    private View lyTongqinTypeShadow;
    private RecyclerView rvTongqinType;
    private SeekBar seekbarTime;
    private TextView tvTime1;
    private TextView tvTime2;
    private TextView tvTime3;
    private TextView tvTime4;
    private TextView tvTime5;
    private TextView tvTimeShow;
    private TextView tvSearchHouse;
    private TongqinTypeAdapter mTongqinTypeAdapter;
    /**
     * The four travel modes, built in setupView. The list index doubles as
     * tongqinSearchEntity.type and as currentType.
     */
    private List<TongqinTypeItemEntity> typeItems;
    /**
     * Index of the selected travel mode in typeItems. updateTimeUI and the seekbar listener use it
     * to pick the minute array.
     */
    private int currentType = 0;
    protected SkeletonScreen skeletonScreen;

    /**
     * Runs the normal back handling first, then hides the soft keyboard for this activity.
     */
    private void goBack() {
        this.onBackPressed();
        KeyBoardUtil.hideInput(this);
    }

    /**
     * Closes any open filter dropdown, then opens the address search screen with request code 3,
     * the code onActivityResult waits for.
     */
    private void search() {
        if (mVfSelectInfo != null) {
            hiddenSearch();
        }
        IntentUtil.gotoActivityForResult(this, TongqinSearchActivity.class, 3);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent. setupView then pads the title bar by the status bar
        // height so the title is not drawn under it.
        ImmersionBar.with(this).statusBarDarkFont(false).fitsSystemWindows(false).statusBarColor(R.color.trans).init();
        mContext = this;
        setContentView(R.layout.searchhouse_activity_tongqin_house_list);

        if (getIntent() != null) {
            isComeFromList = getIntent().getBooleanExtra("isComeFromList", false);
        }

        // The order matters. setupView finds the views, builds the adapter and the mode list, and
        // restores the stored commute choice; setSearchView fills the ViewFlipper; initData then
        // sends the first request using that restored choice.
        setupView();
        setSearchView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recomputes the unread badge every time the screen comes back to the foreground, since
        // counts may have changed on other screens.
        setRedDot();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so filter events and message updates reach this screen
        // only between onStart and onStop.
        EventBus.getDefault().register(this);
    }

    protected void initData() {
        //点击回调
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
            }
        });
        // Set before any request or event. onEventMainThread compares it with CJ and XX, and
        // onSelectSort compares it with XQ.
        mHouseType = HouseSourceType.ZF;

        // Retry action for the error overlay. When the network is up it makes the overlay visible
        // in its loading state and reloads page 1; otherwise it shows state 0 again.
        errorViewUtil = new NewTypeErrorViewUtil(BaseApplication.getInstance(), frameLayout, new View.OnClickListener() {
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
                    getZfData(true);
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(105));
        // First load. When offline, the list is hidden and the overlay shows state 0 in place of
        // sending a request.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            getZfData(true);
        } else {
            if (errorViewUtil != null) {
                if (mSrfHouse != null) {
                    mSrfHouse.setVisibility(View.GONE);
                }
                if (frameLayout != null) {
                    frameLayout.setVisibility(View.VISIBLE);
                }
                errorViewUtil.onUpdateView(0);
            }
        }
        // Pull-to-refresh starts enabled and not spinning. A page-1 response with no rows disables
        // it again.
        mSrfHouse.setEnabled(true);
        mSrfHouse.setRefreshing(false);
        // Reaching the footer requests the next page. getZfData increments pageNo for this call.
        mRvHouse.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getZfData(false);
            }
        });

        // companyName here is the value restored by initTongqinTypeView during setupView. The
        // toggle opens the panel when it is not visible, prompting a first-time user to choose an
        // address; the click is posted 200 ms later rather than run at once.
        if (isComeFromList && TextUtils.isEmpty(tongqinSearchEntity.companyName)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvListUpdate.performClick();
                }
            }, 200);
        }
    }

    private void setupView() {
        mIvReturn = (ImageView) this.findViewById(R.id.iv_return);
        mLyHouselistMessage = this.findViewById(R.id.ly_houselist_message);
        tvListShowTime = (TextView) this.findViewById(R.id.tv_list_showTime);
        tvListUpdate = (TextView) this.findViewById(R.id.tv_list_update);
        mTvMsgUnRead = (TextView) this.findViewById(R.id.tv_msg_un_read);
        mIvMsgUnRead = (ImageView) this.findViewById(R.id.img_message);
        mTvHouseListSearch = (TextView) this.findViewById(R.id.tv_house_list_search);
        lyTitleHint = (LinearLayout) this.findViewById(R.id.ly_title_hint);
        mLlHomeSearch = (FrameLayout) this.findViewById(R.id.ll_home_search);
        mStvSelect = (FilterTypeSelectView) this.findViewById(R.id.stv_select);
        mRvHouse = (RecyclerViewFinal) this.findViewById(R.id.rv_house);
        mSrfHouse = (CustomRefreshLayout) this.findViewById(R.id.srf_house);
        mVfSelectInfo = (ViewFlipper) this.findViewById(R.id.vf_select_info);
        frameLayout = (FrameLayout) this.findViewById(R.id.no_data_fLayout);
        lyTongqinType = this.findViewById(R.id.ly_tongqin_type);
        lyTongqinTypeContent = this.findViewById(R.id.ly_tongqin_type_content);
        lyTongqinTypeShadow = this.findViewById(R.id.ly_tongqin_type_shadow);
        rvTongqinType = (RecyclerView) this.findViewById(R.id.rv_tongqin_type);
        seekbarTime = (SeekBar) this.findViewById(R.id.seekbar_time);
        tvTime1 = (TextView) this.findViewById(R.id.tv_time1);
        tvTime2 = (TextView) this.findViewById(R.id.tv_time2);
        tvTime3 = (TextView) this.findViewById(R.id.tv_time3);
        tvTime4 = (TextView) this.findViewById(R.id.tv_time4);
        tvTime5 = (TextView) this.findViewById(R.id.tv_time5);
        tvTimeShow = (TextView) this.findViewById(R.id.tv_time_show);
        tvSearchHouse = (TextView) this.findViewById(R.id.tv_search_house);
        mBannerLlFilter = (LinearLayout) this.findViewById(R.id.banner_ll_filter);
        mBannerVbar = this.findViewById(R.id.banner_v_bar);

        LinearLayout vewControls = (LinearLayout) this.findViewById(R.id.vew_title);
        // Pads the title bar by the status bar height to match the transparent status bar set in
        // onCreate.
        vewControls.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);

        mLyHouselistMessage.setVisibility(View.VISIBLE);

        this.findViewById(R.id.iv_return).setOnClickListener(this);
        this.findViewById(R.id.ll_home_search).setOnClickListener(this);
        this.findViewById(R.id.ly_houselist_message).setOnClickListener(this);
        this.findViewById(R.id.tv_list_update).setOnClickListener(this);
        this.findViewById(R.id.ly_tongqin_type_shadow).setOnClickListener(this);
        this.findViewById(R.id.tv_search_house).setOnClickListener(this);

        // Kept in a field because the scroll listener and the scroll-to-top after a refresh both
        // use it.
        layoutManager = new LinearLayoutManager(this);
        mRvHouse.setLayoutManager(layoutManager);
        mRvHouse.setHasFixedSize(true);
        mRvHouse.setItemAnimator(new DefaultItemAnimator());
        // setAdapter creates the CommonListAdapter lazily and returns the same instance on every
        // later call, so the skeleton, the scroll check and the responses all share one adapter.
        mRvHouse.setAdapter(setAdapter());
        //滚动监听
        mRvHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstposition = layoutManager.findFirstVisibleItemPosition();
                layoutManager.findViewByPosition(firstposition);
                // Only downward scrolls can reach the bottom, so upward scrolling never triggers
                // the bottom check.
                if (dy > 0) {
                    int fistposition = layoutManager.findLastVisibleItemPosition();
                    // lastPosition only grows until a refresh resets it, so the bottom check
                    // below runs once per newly reached row, not on every scroll event.
                    if (lastPosition >= fistposition) {
                        return;
                    } else {
                        lastPosition = fistposition;
                    }
                    // Example: with 30 rows, once lastPosition becomes 29, 30 minus 29 gives 1,
                    // and if that step scrolled less than 40 pixels the list's onScorllBootom is
                    // called.
                    if (setAdapter().getItemCount() - lastPosition == 1) {
                        if (dy < 40) {
                            mRvHouse.onScorllBootom();
                        }
                    }
                }
            }
        });
        // Labels for the four dropdown tabs. Each tab callback below shows a ViewFlipper child by
        // fixed index, and those children are added in setSearchView.
        mStvSelect.setTvDesc(new String[]{"类型", "户型", "价格", "更多"});
        mStvSelect.setSearchTypeSelectListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTongqinType.setLayoutManager(linearLayoutManager);
        rvTongqinType.setHasFixedSize(true);
        rvTongqinType.setItemAnimator(new DefaultItemAnimator());
        rvTongqinType.setNestedScrollingEnabled(false);
        // The four travel modes in a fixed order. The index becomes tongqinSearchEntity.type and
        // is sent as commuteType plus one, so the bike entry at index 2 is sent as "3". Only the
        // first starts checked.
        typeItems = new ArrayList<>();
        typeItems.add(new TongqinTypeItemEntity("公交", R.mipmap.icon_tongqing_bus_gray, R.mipmap.icon_tongqing_bus_red, true, busTime));
        typeItems.add(new TongqinTypeItemEntity("驾车", R.mipmap.icon_tongqing_car_gray, R.mipmap.icon_tongqing_car_red, false, carTime));
        typeItems.add(new TongqinTypeItemEntity("骑行", R.mipmap.icon_tongqing_bike_gray, R.mipmap.icon_tongqing_bike_red, false, bikeTime));
        typeItems.add(new TongqinTypeItemEntity("步行", R.mipmap.icon_tongqing_people_gray, R.mipmap.icon_tongqing_people_red, false, footTime));
        mTongqinTypeAdapter = new TongqinTypeAdapter(this, typeItems);
        rvTongqinType.setAdapter(mTongqinTypeAdapter);
        mTongqinTypeAdapter.setOnTypeClickListener(new TongqinTypeAdapter.OnTypeClickListener() {
            @Override
            public void onTypeClick(TongqinTypeItemEntity data, int type) {
                // Tapping the mode that is already selected changes nothing and sends no
                // statistics event.
                if (type == currentType) {
                    return;
                }
                currentType = type;
                // Exactly one entry stays checked, the tapped one, and the adapter is refreshed
                // afterwards so the icons switch between gray and red.
                for (int i = 0; i < typeItems.size(); i++) {
                    TongqinTypeItemEntity entity = typeItems.get(i);
                    if (i == type) {
                        entity.isChecked = true;
                    } else {
                        entity.isChecked = false;
                    }
                }
                tongqinSearchEntity.name = data.name;
                tongqinSearchEntity.type = type;
                // A new mode starts at its second duration. For example, switching to walking sets
                // 15 minutes at progress 1.
                tongqinSearchEntity.time = data.times[1];
                mTongqinTypeAdapter.notifyDataSetChanged();
                // setProgress fires onProgressChanged only when the value actually changes, and
                // that listener updates the time, label and tick colors. When the slider is
                // already at 1 no callback fires, so the label and ticks are updated here
                // directly.
                if (seekbarTime.getProgress() != 1) {
                    seekbarTime.setProgress(1);
                } else {
                    tvTimeShow.setText(String.format(Locale.CHINESE, "%s %d 分钟内到达", tongqinSearchEntity.name, tongqinSearchEntity.time));
                    updateTimeUI(seekbarTime.getProgress());
                }

                // Reports the chosen mode label to statistics.
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("description ", tongqinSearchEntity.name);
                StatisticUtil.onSpecialEvent("A34030848", hashMap);
            }
        });
        seekbarTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps the slider position to minutes of the current mode. For example, walking at
                // progress 3 gives footTime[3], which is 25. The progress is stored as well, so
                // reopening the panel restores the knob position.
                tongqinSearchEntity.time = typeItems.get(currentType).times[seekBar.getProgress()];
                tongqinSearchEntity.timeProgress = seekBar.getProgress();
                tvTimeShow.setText(String.format(Locale.CHINESE, "%s %d 分钟内到达", tongqinSearchEntity.name, tongqinSearchEntity.time));
                updateTimeUI(seekBar.getProgress());
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("description ", tongqinSearchEntity.time + "");
                StatisticUtil.onSpecialEvent("A11752960", hashMap);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        initTongqinTypeView();

        initSkeleton();
    }

    //初始化骨架屏,传入对应的布局id,才能找到对应的子view
    protected void initSkeleton() {
        try {
            // Covers the list with 10 shimmering placeholder rows until the first page-1 response
            // or error hides them. Any exception from the skeleton library is swallowed, so the
            // list still works without placeholders.
            skeletonScreen = Skeleton.bind(mRvHouse)
                    .adapter(setAdapter())
                    .shimmer(true)//是否显示流光动画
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

    private void initTongqinTypeView() {
        // Restores the last saved commute choice. If the stored text parses to null, the defaults
        // built in setupView stay in place.
        String json = AppSettingUtil.getTongqinTiaojian(BaseApplication.getInstance());
        TongqinSearchEntity entity = JSON.parseObject(json, TongqinSearchEntity.class);
        if (entity != null) {
            // Header shows the restored mode label and minutes, and the search bar shows the
            // company name in black text.
            tvListShowTime.setText(String.format(Locale.CHINESE, "距离公司：%s %d 分钟内", entity.name, entity.time));
            mTvHouseListSearch.setText(entity.companyName);
            mTvHouseListSearch.setTextColor(Color.parseColor("#000000"));
            tvTimeShow.setText(String.format(Locale.CHINESE, "%s %d 分钟内到达", entity.name, entity.time));

            // Selects the stored mode before updateTimeUI runs, because updateTimeUI reads the
            // minute array of currentType.
            currentType = entity.type;
            for (int i = 0; i < typeItems.size(); i++) {
                if (i == currentType) {
                    typeItems.get(i).isChecked = true;
                } else {
                    typeItems.get(i).isChecked = false;
                }
            }
            mTongqinTypeAdapter.notifyDataSetChanged();
            // The label is copied into the current object first because setProgress may fire
            // onProgressChanged, which formats its text from tongqinSearchEntity.name and writes
            // time and progress into that same object before it is replaced.
            tongqinSearchEntity.name = entity.name;
            updateTimeUI(entity.timeProgress);
            seekbarTime.setProgress(entity.timeProgress);
            // Replaces the whole object so the company and coordinates also come from storage. The
            // panel calls this each time it opens, so a mode or time picked but never searched
            // reverts to the last saved choice.
            tongqinSearchEntity = entity;
        }
    }

    /**
     * Writes the current mode's five minute values under the slider ticks and colors red the tick
     * whose index equals the progress, graying the rest. A progress outside 0 to 4 leaves all five
     * gray.
     */
    private void updateTimeUI(int porgress) {
        tvTime1.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[0]));
        tvTime2.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[1]));
        tvTime3.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[2]));
        tvTime4.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[3]));
        tvTime5.setText(String.format(Locale.CHINESE, "%d分", typeItems.get(currentType).times[4]));
        tvTime1.setTextColor(porgress == 0 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
        tvTime2.setTextColor(porgress == 1 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
        tvTime3.setTextColor(porgress == 2 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
        tvTime4.setTextColor(porgress == 3 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
        tvTime5.setTextColor(porgress == 4 ? Color.parseColor("#E03236") : Color.parseColor("#999999"));
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to the statistics agent before it is dispatched by view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            goBack();
        } else if (v.getId() == R.id.ll_home_search) {
            search();
        } else if (v.getId() == R.id.ly_houselist_message) {
            ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", new Bundle());
        } else if (v.getId() == R.id.tv_list_update || v.getId() == R.id.ly_tongqin_type_shadow) {
            StatisticUtil.onSpecialEvent("A67170048");
            if (lyTongqinType.getVisibility() == View.VISIBLE) {
                //隐藏
                lyTongqinTypeContent.setVisibility(View.GONE);
                lyTongqinTypeShadow.setVisibility(View.GONE);
                lyTongqinTypeContent.setAnimation(AnimationUtils.loadAnimation(lyTongqinTypeContent.getContext(),
                        R.anim.searchhouse_menu_out));
                lyTongqinTypeShadow.setAnimation(AnimationUtils.loadAnimation(lyTongqinTypeShadow.getContext(),
                        R.anim.searchhouse_shadow_out));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lyTongqinType != null) {
                            lyTongqinType.setVisibility(View.GONE);
                        }
                    }
                }, 250L);
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_tongqin_white_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvListUpdate.setCompoundDrawables(null, null, drawable, null);
                tvListUpdate.setText("修改");
            } else {
                //显示
                OnClickCallBackListener.newInstance().notification();
                lyTongqinType.setVisibility(View.VISIBLE);
                lyTongqinTypeContent.setVisibility(View.VISIBLE);
                lyTongqinTypeShadow.setVisibility(View.VISIBLE);
                lyTongqinTypeContent.setAnimation(AnimationUtils.loadAnimation(lyTongqinTypeContent.getContext(),
                        R.anim.searchhouse_menu_in));
                lyTongqinTypeShadow.setAnimation(AnimationUtils.loadAnimation(lyTongqinTypeShadow.getContext(),
                        R.anim.searchhouse_shadow_in));
                Drawable drawable = ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.icon_tongqin_white_up);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvListUpdate.setCompoundDrawables(null, null, drawable, null);
                tvListUpdate.setText("收起");
                initTongqinTypeView();
            }
        } else if (v.getId() == R.id.tv_search_house) {
            StatisticUtil.onSpecialEvent("A96384512");
            // A search needs a company name. For example, a user who never picked an address only
            // sees the toast and the panel stays open.
            if (TextUtils.isEmpty(tongqinSearchEntity.companyName)) {
                CommonUtils.toast(BaseApplication.getInstance(), "请填写地址", 2);
                return;
            }

            // Toggling the panel closes it, since this button is tapped while it is open. The
            // header is then updated and page 1 is reloaded with the current filters; the choice
            // is saved after the response.
            tvListUpdate.performClick();
            tvListShowTime.setText(String.format(Locale.CHINESE, "距离公司：%s %d 分钟内", tongqinSearchEntity.name, tongqinSearchEntity.time));
            mTvHouseListSearch.setText(tongqinSearchEntity.companyName);
            mTvHouseListSearch.setTextColor(Color.parseColor("#000000"));
            getZFhouseData(mFilterEvent);
        }
    }

    @Override
    public void onViewClick(View view) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        OkHttpUtils.getInstance().cancelTag("/stewardnew/zf/queryZfList");
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }
        // Detaches the layout manager and views from the list before dropping the reference.
        if (mRvHouse != null) {
            mRvHouse.setLayoutManager(null);
            mRvHouse.removeAllViews();
            mRvHouse = null;
        }
        if (mVfSelectInfo != null) {
            mVfSelectInfo.removeAllViews();
        }
        // Clears the shared animation drawable that setAdapter handed to the listing binder.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        //解除点击回调绑定
        OnClickCallBackListener.newInstance().onUnBindListener(null);
        super.onDestroy();
    }


    @Override
    public void onSelectDistrict(boolean isOpen) {
        // Opening the first tab hides the keyboard and shows ViewFlipper child 0. Closing fires
        // the shared callback and collapses the dropdown.
        if (isOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(0);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectPrice(boolean isOpen) {
        // Opening shows ViewFlipper child 1, the second view added in setSearchView.
        if (isOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(1);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onHuxingType(boolean isOpen) {
        // Opening shows ViewFlipper child 2, the third view added in setSearchView.
        if (isOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(2);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectMore(boolean isOpen) {
        // Opening shows ViewFlipper child 3, the fourth view added in setSearchView.
        if (isOpen) {
            KeyBoardUtil.hideInput(this);
            showSearch(3);
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    @Override
    public void onSelectSort(boolean isOpen) {
        if (isOpen) {
            KeyBoardUtil.hideInput(this);
            // With the four children added in setSearchView, index 4 matches no child in
            // showMenuAnim, so nothing animates for it. setSearchView also hides the sort tab with
            // isSortSelectViewShow(false).
            if (mHouseType == HouseSourceType.XQ) {
                showSearch(3);
            } else {
                showSearch(4);
            }
        } else {
            OnClickCallBackListener.newInstance().notification();
            hiddenSearch();
        }
    }

    /**
     * Collapses the open dropdown and resets the tab bar's open flag and arrow, keeping both in
     * step with the ViewFlipper.
     */
    protected void hiddenSearch() {
        closeMenuAnim();
        mStvSelect.isSelectOpen = false;
        mStvSelect.closeSelectArrow();
    }

    /**
     * Marks the tab bar as open, switches the ViewFlipper to the child, then animates.
     * showMenuAnim closes the dropdown instead if that child is already the open one.
     */
    protected void showSearch(int position) {
        mStvSelect.isSelectOpen = true;
        mVfSelectInfo.setDisplayedChild(position);
        showMenuAnim(position);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shared callback fires on every back press. If a dropdown is visible, back only
        // closes it and the event is consumed; otherwise normal back handling runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //回调，与点击事件相同
            OnClickCallBackListener.newInstance().notification();
            if (mVfSelectInfo != null && mVfSelectInfo.getVisibility() == View.VISIBLE) {
                hiddenSearch();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //************************* 消息红点 ****************************************
    private void setRedDot() {
        // The badge shows the sum of the two unread counters. For example, 2 plus 3 shows "5", and
        // a total of 0 hides the badge.
        int count = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (count > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText(count + "");
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }

    /**
     * 更新消息红点
     *
     * @param updateEMMsgEvent
     */
    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent updateEMMsgEvent) {
        // mHouseType is ZF after initData, so this check passes, and the badge is recomputed only
        // when the event's isUpdateMsg flag is set.
        if (mHouseType != HouseSourceType.CJ && mHouseType != HouseSourceType.XX) {
            if (updateEMMsgEvent.isUpdateMsg) {
                setRedDot();
            }
        }
    }

    /**
     * Index of the ViewFlipper child whose dropdown is open, or -1 when none is open.
     */
    private int current_tab_position = -1;

    /**
     * 关闭筛选项
     */
    public void closeMenuAnim() {
        // Does nothing when no dropdown is open. The index is reset to -1 at once, so repeated
        // calls are harmless, while the ViewFlipper itself is hidden only after 250 ms so the out
        // animation can play.
        if (current_tab_position != -1) {
            startSelectionAnim(false, current_tab_position);
            current_tab_position = -1;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mVfSelectInfo != null) {
                        mVfSelectInfo.setVisibility(View.GONE);
                    }
                }
            }, 250L);
        }
    }

    /**
     * 显示筛选项
     *
     * @param position
     */
    public void showMenuAnim(int position) {
        // Example: with child 1 open, tapping tab 1 again closes it; tapping tab 2 animates child
        // 2 in and records 2. A position outside the child range matches nothing and changes no
        // state.
        for (int i = 0; i < mVfSelectInfo.getChildCount(); i++) {
            if (position == i) {
                if (current_tab_position == i) {
                    closeMenuAnim();
                    return;
                } else {
                    startSelectionAnim(true, position);
                    current_tab_position = i;
                }
                break;
            }
        }
    }

    /**
     * 执行动画
     *
     * @param open
     * @param position
     */
    private void startSelectionAnim(boolean open, int position) {
        // Makes the ViewFlipper visible, then animates the child's ly_content and view_bg views in
        // or out. A child that lacks either view simply skips that part, and a missing child
        // returns early.
        mVfSelectInfo.setVisibility(View.VISIBLE);
        View contentView = mVfSelectInfo.getChildAt(position);
        if (contentView == null) {
            return;
        }

        View ly_content = contentView.findViewById(R.id.ly_content);
        View view_bg = contentView.findViewById(R.id.view_bg);

        //判断内容布局是否存在
        if (ly_content != null) {
            ly_content.setVisibility(open ? View.VISIBLE : View.GONE);
            ly_content.setAnimation(AnimationUtils.loadAnimation(ly_content.getContext(),
                    open ? R.anim.searchhouse_menu_in : R.anim.searchhouse_menu_out));
        }
        if (view_bg != null) {
            view_bg.setVisibility(open ? View.VISIBLE : View.GONE);
            view_bg.setAnimation(AnimationUtils.loadAnimation(view_bg.getContext(),
                    open ? R.anim.searchhouse_shadow_in : R.anim.searchhouse_shadow_out));
        }
    }

    /**
     * A refresh restarts from page 1, resets the scroll marker and shows the loading dialog. A
     * load-more only advances the page; after two load-mores pageNo is 3.
     */
    protected void getZfData(boolean shouldRefreshHouseData) {
        if (shouldRefreshHouseData) {
            pageNo = 1;
            lastPosition = 0;
            LoadDataDialog.showDialog(mContext);
        } else {
            ++pageNo;
        }
        mPostArgumentMap.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        mPostArgumentMap.put("pageNo", String.valueOf(pageNo));
        // The page size of 30 matches the check below that treats a shorter page as the last one.
        mPostArgumentMap.put("pageSize", "30");
        // The mode index is sent plus one, and the minutes and coordinates come from the current
        // commute choice. The coordinates are 0 when no address was picked yet.
        mPostArgumentMap.put("commuteType", String.valueOf((tongqinSearchEntity.type + 1)));
        mPostArgumentMap.put("commuteTime", String.valueOf(tongqinSearchEntity.time));
        mPostArgumentMap.put("latitude", String.valueOf(tongqinSearchEntity.lat));
        mPostArgumentMap.put("longitude", String.valueOf(tongqinSearchEntity.lng));

        Util.request("/stewardnew/commute/list", mPostArgumentMap, new CommonResultCallback<TongqinListResult>(TongqinListResult.class) {
            @Override
            public void onResult(TongqinListResult result) {
                // Responses that arrive once the activity is finishing are dropped, because
                // onDestroy may already have released the list and the error overlay.
                if (isFinishing()) {
                    return;
                }
                if (shouldRefreshHouseData && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                LoadDataDialog.closeDialog();
                // Load-more is re-enabled on every response, then turned off below when the page
                // was short.
                mRvHouse.setHasLoadMore(true);
                if (result != null && result.success) {
                    if (result.data != null && result.data.data != null) {
                        // An empty first page hides the list, disables pull-to-refresh and shows
                        // the no-data state 3. An empty later page only leaves the existing rows
                        // in place.
                        if (result.data.data.size() == 0 && shouldRefreshHouseData) {
                            //找不到房源
                            mSrfHouse.setVisibility(View.GONE);
                            mSrfHouse.setEnabled(false);
                            errorViewUtil.setShowInfo(com.belrario.common.R.mipmap.icon_new_nodata_01, "没有找到房源，换个条件试试");
                            errorViewUtil.onUpdateView(3);
                        } else {
                            mSrfHouse.setVisibility(View.VISIBLE);
                            if (errorViewUtil != null) {
                                if (frameLayout != null) {
                                    frameLayout.setVisibility(View.GONE);
                                }
                                errorViewUtil.onUpdateView(-1);
                            }
                        }
                        // Page 1 replaces the adapter's rows, copied into a List of Object, while
                        // later pages are appended. An empty page-1 result adds nothing.
                        if (shouldRefreshHouseData) {
                            if (result.data != null && result.data.data != null && result.data.data.size() > 0) {
                                List<Object> mList = new ArrayList<>();
                                mList.addAll(result.data.data);
                                mAdapter.addAllItem(mList, shouldRefreshHouseData);
                            }
                        } else {
                            if (result.data.data.size() > 0) {
                                mAdapter.addAllItem(result.data.data, shouldRefreshHouseData);
                            }
                        }
                        if (shouldRefreshHouseData) {
                            if (layoutManager != null) {
                                // Scrolls back to the top 500 ms after a refreshed page is added,
                                // so a new search starts at its first row.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (layoutManager != null) {
                                            layoutManager.scrollToPosition(0);
                                        }
                                    }
                                }, 500);
                            }
                        }
                    } else {
                        // Success without a payload. Only a page-1 request reacts here, by
                        // disabling pull-to-refresh during a filter or search reload and showing
                        // the no-data state.
                        if (shouldRefreshHouseData) {
                            if (isSearch || isScreen) {
                                mSrfHouse.setEnabled(false);
                            }

                            if (result.data == null || result.data.data == null) {
                                errorViewUtil.setShowInfo(com.belrario.common.R.mipmap.icon_new_nodata_01, "没有找到房源，换个条件试试");
                                errorViewUtil.onUpdateView(3);
                            }
                        }
                    }
                    // A page with fewer than 30 rows is the last one. For example, 12 rows turn
                    // load-more off, while exactly 30 rows finish the footer and allow another
                    // request.
                    if (result.data != null && result.data.data != null
                            && result.data.data.size() < 30) {
                        mRvHouse.setHasLoadMore(false);
                    } else {
                        mRvHouse.onLoadMoreComplete();
                    }
                } else {
                    // The server reported failure. A load-more rolls back pageNo and shows the
                    // footer's failure state. The user then sees a toast if rows are already
                    // shown, or error state 2 over an empty list.
                    if (!shouldRefreshHouseData) {
                        TongqinHouseListActivity.this.pageNo--;
                        mRvHouse.setHasLoadMore(true);
                        mRvHouse.showFailUI();
                    }
                    try {
                        if (mAdapter.getItemCount() > 0) {
                            CommonUtils.toast(mContext, getString(R.string.str_server_error), 2);
                        } else {
                            if (errorViewUtil != null) {
                                errorViewUtil.onUpdateView(2);
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                isScreen = false;
                // Saves the commute choice after page-1 responses only, whether or not the server
                // succeeded, so the next start restores it.
                if (shouldRefreshHouseData) {
                    String s = JSON.toJSONString(tongqinSearchEntity);
                    AppSettingUtil.setTongqinTiaojian(BaseApplication.getInstance(), s);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isFinishing()) {
                    return;
                }
                LoadDataDialog.closeDialog();
                if (shouldRefreshHouseData && skeletonScreen != null) {
                    skeletonScreen.hide();
                }
                if (errorViewUtil != null) {
                    if (frameLayout.getVisibility() == View.VISIBLE) {
                        frameLayout.setVisibility(View.GONE);
                    }
                    errorViewUtil.onCloseLoading();
                }
                // A failed page-1 request hides the list, shows error state 2, and still saves the
                // commute choice, just as a server-side failure does.
                if (shouldRefreshHouseData) {
                    if (errorViewUtil != null) {
                        if (mSrfHouse != null) {
                            mSrfHouse.setVisibility(View.GONE);
                        }
                        if (frameLayout != null) {
                            frameLayout.setVisibility(View.VISIBLE);
                        }
                        errorViewUtil.onUpdateView(2);
                    }
                    String s = JSON.toJSONString(tongqinSearchEntity);
                    AppSettingUtil.setTongqinTiaojian(BaseApplication.getInstance(), s);
                } else {
                    // On a failed load-more, the footer shows a failure state only when
                    // CommonUtils.isNetWorkAvailable() returns false.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        mRvHouse.showFailUI();
                    }
                }

                //数据请求失败，页码 - 1
                if (mSrfHouse != null && !shouldRefreshHouseData) {
                    TongqinHouseListActivity.this.pageNo--;
                }
                isScreen = false;
                isSearch = false;
            }
        });
    }

    protected LinearLayoutManager layoutManager;
    /**
     * Highest last-visible row index seen while scrolling down; getZfData resets it to 0 on every
     * refresh.
     */
    private int lastPosition;

    /**
     * Builds the adapter once and registers one binder per row class: ZFEntity rows use the
     * listing binder, which reports clicks to onItemClick, and NoBusTipEntity rows use the tip
     * binder. Later calls return the same adapter.
     */
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        if (mAdapter == null) {
            if (zfListViewHolderBinder == null) {
                zfListViewHolderBinder = new ZFListViewHolderBinder(this);
                zfListViewHolderBinder.setItemClickListener(this);
                zfListViewHolderBinder.setMyAnimationDrawable(mMyAnimationDrawable);
            }

            mAdapter = new CommonListAdapter(BaseApplication.getInstance(), mZfList);
            mAdapter.register(ZFEntity.class, zfListViewHolderBinder);
            mAdapter.register(NoBusTipEntity.class, new NoBusTipViewHolderBinder());
        }
        return mAdapter;
    }

    private CommonListAdapter mAdapter;

    protected LinearLayout mBannerLlFilter;
    protected View mBannerVbar;
    private ZFListViewHolderBinder zfListViewHolderBinder;

    /**
     * The order of addView fixes each child's ViewFlipper index, the index the tab callbacks pass
     * to showSearch. Each view gets the tab bar, the flipper and the shared mFilterEvent.
     */
    protected void setSearchView() {
        mStvSelect.isSortSelectViewShow(false);

        TongqinLeixingView ctvDistrict = new TongqinLeixingView(this);
        ctvDistrict.setRelevantView(mStvSelect, mVfSelectInfo);
        ctvDistrict.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(ctvDistrict);

        TongqinHuxingView ctvHuxing = new TongqinHuxingView(this);
        ctvHuxing.setRelevantView(mStvSelect, mVfSelectInfo);
        ctvHuxing.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(ctvHuxing);

        TongqinPriceView ctvPrice = new TongqinPriceView(this, 1);
        ctvPrice.setRelevantView(mStvSelect, mVfSelectInfo);
        ctvPrice.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(ctvPrice);

        TongqinMoreView ctvMore = new TongqinMoreView(this);
        ctvMore.setRelevantView(mStvSelect, mVfSelectInfo);
        ctvMore.setFilterHouseEvent(mFilterEvent);
        mVfSelectInfo.addView(ctvMore);
    }

    //点击事件
    @Override
    public void onItemClick(View view, int position) {
        // Negative positions, which can come from a row already removed from the list, are
        // ignored.
        if (position < 0) {
            return;
        }
        if (mAdapter.getmList().get(position) != null) {
            // Only listing rows open the detail screen, and tip rows are ignored. The row is
            // marked as seen and redrawn, then details open with house type "1", and a viewing
            // record with the current time and the row as JSON is saved.
            if (mAdapter.getmList().get(position) instanceof ZFEntity) {
                ZFEntity zFEntity = (ZFEntity) mAdapter.getmList().get(position);
                zFEntity.isLook = true;
                mAdapter.notifyItemChanged(position);
                Bundle bundle = new Bundle();
                bundle.putString("houseId", String.valueOf(zFEntity.houseId));
                bundle.putString("houseType", String.valueOf(1));
                bundle.putString("tgId", TextUtils.isEmpty(zFEntity.tgId) ? "" : zFEntity.tgId);
                bundle.putString("tgWorkerId", zFEntity.tgWorkerId);
                bundle.putString("tgLocationId", zFEntity.tgLocationId);
                bundle.putString("tgType", String.valueOf(zFEntity.tgType));
                bundle.putParcelable("zfHouseEntity", zFEntity);
                IntentUtil.gotoActivity(this, ZFHouseDetailsActivity.class, bundle);
                SeeHouseRecordUtils.saveSeeHouseRecord(BaseApplication.getInstance(),
                        new SeeHouseRecord(Long.valueOf(zFEntity.houseId), Long.valueOf(System.currentTimeMillis()), JSON.toJSONString(zFEntity), Integer.valueOf(1)));
            }
        }
    }

    /**
     * 筛选条件更新
     *
     * @param event
     */
    @Subscribe
    public void onEvent(FilterHouseEvent event) {
        // Any FilterHouseEvent posted while this screen is registered rebuilds the filter
        // parameters and reloads from page 1.
        getZFhouseData(event);
    }

    /**
     * 获取房源数据
     *
     * @param event
     */
    protected void getZFhouseData(FilterHouseEvent event) {
        // The filter parameters are applied to the shared map before any request, so the reload
        // below sends the new filters.
        setPostArgumentMap(event);
        //获取房源数据
        if (CommonUtils.isNetWorkAvailable()) {
            // The map was updated above whatever happens. The list is reloaded from page 1 only
            // when CommonUtils.isNetWorkAvailable() returns true.
            isScreen = true;
            getZfData(true);
        }
    }

    /**
     * Each filter key is either replaced or removed, so a filter the user cleared stops being sent
     * instead of lingering from an earlier request.
     */
    private void setPostArgumentMap(FilterHouseEvent event) {
        //价格标签
        if (!TextUtils.isEmpty(event.priceTags) && event.priceTags.contains("@")) {
            mPostArgumentMap.put("priceTags", event.priceTags);
        } else {
            if (event.priceStart == 0 && event.priceEnd == 0) {
                mPostArgumentMap.remove("priceTags");
            } else {
                mPostArgumentMap.put("priceTags", (int) event.priceStart + "-" + (int) event.priceEnd);//价格
            }
        }

        //格局标签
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

        //更多标签
        if (!TextUtils.isEmpty(event.tagsAnd)) {
            mPostArgumentMap.put("tags", event.tagsAnd);
        } else {
            mPostArgumentMap.remove("tags");
        }

        //电梯
        if (!TextUtils.isEmpty(event.liftOr) && !event.liftOr.contains("@")) {
            if ("1".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "1");
            } else if ("2".equals(event.liftOr)) {
                mPostArgumentMap.put("hasElevator", "0");
            }
        } else {
            mPostArgumentMap.remove("hasElevator");
        }

        //租住方式
        if (!TextUtils.isEmpty(event.rentalWay)) {
            mPostArgumentMap.put("rentalWay", event.rentalWay);
        } else {
            mPostArgumentMap.remove("rentalWay");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the address search opened with request code 3 is handled, and a cancelled search
        // that returns no data is ignored. Missing coordinates default to 0.
        if (requestCode == 3 && data != null) {
            tongqinSearchEntity.companyName = data.getStringExtra("companyName");
            tongqinSearchEntity.address = data.getStringExtra("address");
            tongqinSearchEntity.lat = data.getDoubleExtra("lat", 0);
            tongqinSearchEntity.lng = data.getDoubleExtra("lng", 0);
            tvListShowTime.setText(String.format(Locale.CHINESE, "距离公司：%s %d 分钟内", tongqinSearchEntity.name, tongqinSearchEntity.time));
            mTvHouseListSearch.setText(tongqinSearchEntity.companyName);
            mTvHouseListSearch.setTextColor(Color.parseColor("#000000"));
            // Saves the new address at once, before the reload, so it survives even if the request
            // fails.
            AppSettingUtil.setTongqinTiaojian(BaseApplication.getInstance(), JSON.toJSONString(tongqinSearchEntity));
            getZFhouseData(mFilterEvent);
        }
    }
}
