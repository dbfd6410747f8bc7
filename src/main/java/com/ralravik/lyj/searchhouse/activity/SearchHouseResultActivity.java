package com.ralravik.lyj.searchhouse.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.ADTU011;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.common.utils.TextUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.event.HouseSearchEvent;
import com.ralravik.lyj.searchhouse.event.UpdateEMMsgEvent;
import com.ralravik.lyj.searchhouse.fragment.BaseSearchHouseFragment;
import com.ralravik.lyj.searchhouse.fragment.SearchEsfListFragment;
import com.ralravik.lyj.searchhouse.fragment.SearchXfListFragment;
import com.ralravik.lyj.searchhouse.fragment.SearchXqListFragment;
import com.ralravik.lyj.searchhouse.fragment.SearchZfListFragment;
import com.ralravik.lyj.searchhouse.listener.AppBarStateChangeListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 找房搜索结果：二手房、新房、小区、租房四个列表页签，搜索框显示当前关键字
 */
@Route(path = "/house/searchHouseResult")
public class SearchHouseResultActivity extends BaseActivity implements View.OnClickListener {
    private MagicIndicator mTabLayout;
    private CommonNavigator commonNavigator;
    public ImageView mImageHouseToHFZJ;
    private TextView tvSearchKey;
    private TextView mTvMsgUnRead;
    private AppBarLayout appBarLayout;
    private AppBarLayout.LayoutParams mAppBarParams;
    private View mAppBarChildAt;
    private final String[] mTitles = {"二手房", "新房", "小区", "租房"};
    ArrayList<BaseFragment> mFragments = new ArrayList<>();
    public BaseFragment mCurrentFragment;
    private int curFragmentIndex = 0;
    public String mdType = "esf";
    protected boolean isMapFrom = false;
    protected String form = "";
    protected FilterHouseEvent mFilterEvent = new FilterHouseEvent();
    private FragmentTransaction mFragmentTransaction;
    protected HouseSourceType mHouseType = HouseSourceType.ESF;//默认为二手房
    private String keyword;
    private boolean hidTitleTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_search_house_result);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        getIntentData();
        initFragments();//因为下面有方法使用到了fragment所以 要先初始化
        initView();
        jinZhiGundong();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setRedDot();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_house_map_house) {
            goToMap();
        } else if (v.getId() == R.id.iv_return) {
            goBack();
        } else if (v.getId() == R.id.rl_home_search_bg) {
            StatisticUtil.onSpecialEvent("A18252288");
            int whereComeFrom = 82;
            if (mCurrentFragment instanceof SearchXfListFragment) {
                whereComeFrom = 81;
            } else if (mCurrentFragment instanceof SearchXqListFragment) {
                whereComeFrom = 87;
            } else if (mCurrentFragment instanceof SearchZfListFragment) {
                whereComeFrom = 83;
            }
            Intent intent = new Intent(SearchHouseResultActivity.this, RecommendSearchActivity.class);
            intent.putExtra("keyword", keyword);
            intent.putExtra("comId", "");
            intent.putExtra("isRemoveTag", true);
            intent.putExtra("whereComeFrom", whereComeFrom);
            intent.putExtra("filterHouseEvent", mFilterEvent);
            startActivity(intent);
            overridePendingTransition(0, 0);
        } else if (v.getId() == R.id.ly_houselist_message) {
            ArouteGoActivityUtil.goToActivity("/msg/list", "bundle", new Bundle());
        }
    }

    private void initView() {
        mImageHouseToHFZJ = findViewById(R.id.iv_house_to_haofangzhijian);
        tvSearchKey = (TextView) findViewById(R.id.tv_search_key);
        mTvMsgUnRead = (TextView) findViewById(R.id.tv_msg_un_read);
        if (TextUtil.isValidate(keyword)) {
            tvSearchKey.setText(keyword);
        }
        FrameLayout rl_home_search_bg = (FrameLayout) findViewById(R.id.rl_home_search_bg);
        CommonUtils.setShadowDrawable(rl_home_search_bg, 4, "#0f000000", 5, 0, 0);
        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                } else if (state == State.COLLAPSED) {
                }
            }
        });
        mTabLayout = (MagicIndicator) findViewById(R.id.titleIndicator);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
        params.leftMargin = DeviceUtil.dip2px(mContext, 10);
        params.rightMargin = DeviceUtil.dip2px(mContext, 10);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context, true);
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#E03236"));
                simplePagerTitleView.setNormalSize(16);
                simplePagerTitleView.setSelectedSize(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        switchFragment(index);
                        mImageHouseToHFZJ.setVisibility(View.GONE);//点击的时候隐藏
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2.5));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        });
        mTabLayout.setNavigator(commonNavigator);

        if (hidTitleTab) {
            mTabLayout.setVisibility(View.GONE);
        }

        initListener();
        switchFragment(curFragmentIndex);
    }

    /**
     * 设置消息红点
     */
    private void setRedDot() {
        int count = AppSettingUtil.getTotalChat1UnReadCount(this) + AppSettingUtil.getTotalChat2UnReadCount(this);
        if (count > 0) {
            mTvMsgUnRead.setVisibility(View.VISIBLE);
            mTvMsgUnRead.setText("" + count);
        } else {
            mTvMsgUnRead.setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.rl_home_search_bg).setOnClickListener(this);
        findViewById(R.id.tv_house_map_house).setOnClickListener(this);
        findViewById(R.id.ly_houselist_message).setOnClickListener(this);
    }

    public void switchFragment(int i) {
        try {
            curFragmentIndex = i;
            mTabLayout.onPageSelected(i);
            commonNavigator.getPagerIndicator().onPageScrolled(i, 0, 0);
            BaseFragment fragment = mFragments.get(i);
            if (null == fragment) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            if (fragment.isAdded()) {
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment).show(fragment);
                } else {
                    ft.show(fragment);
                }
            } else {
                if (mCurrentFragment != null) {
                    ft.hide(mCurrentFragment).add(R.id.fl_search_container, fragment);
                } else {
                    ft.add(R.id.fl_search_container, fragment);
                }
            }
            mCurrentFragment = fragment;
            if (fragment instanceof SearchEsfListFragment) {
                mHouseType = HouseSourceType.ESF;
                mdType = "esf";
            } else if (fragment instanceof SearchXfListFragment) {
                mHouseType = HouseSourceType.NEWXF;
                mdType = "xf";
            } else if (fragment instanceof SearchXqListFragment) {
                mHouseType = HouseSourceType.XQ;
                mdType = "xq";
            } else {
                mHouseType = HouseSourceType.ZF;
                mdType = "zf";
            }
            ft.commitAllowingStateLoss();
            fm.executePendingTransactions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initFragments() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            bundle = new Bundle();
        }
        mFragments.add(SearchEsfListFragment.newInstance(new Bundle(bundle))); // 二手房 0
        mFragments.add(SearchXfListFragment.newInstance(new Bundle(bundle))); // 新房 1
        mFragments.add(SearchXqListFragment.newInstance(new Bundle(bundle))); // 小区 2
        mFragments.add(SearchZfListFragment.newInstance(new Bundle(bundle))); // 租房 3
    }

    /**
     * 禁止滚动
     */
    private void jinZhiGundong() {
        mAppBarChildAt = appBarLayout.getChildAt(0);
        mAppBarParams = (AppBarLayout.LayoutParams) mAppBarChildAt.getLayoutParams();
        mAppBarParams.setScrollFlags(0);
    }

    /**
     * 允许滚动
     */
    private void XiongXuGundong() {
        mAppBarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        mAppBarChildAt.setLayoutParams(mAppBarParams);
    }

    @Subscribe
    public void onEventMainThread(UpdateEMMsgEvent event) {
        if (mHouseType == HouseSourceType.CJ || mHouseType == HouseSourceType.XX) {
            return;
        }
        if (event.isUpdateMsg) {
            setRedDot();
        }
    }

    @Subscribe
    public void onEvent(String s) {
        if (s.equals("cusmore_detail_shouqi")) {
            appBarLayout.setExpanded(false);
        } else if (s.equals("cusmore_detail_zhankai")) {
            appBarLayout.setExpanded(true);
        } else if (s.equals("cusmore_detail_gundong")) {
            XiongXuGundong();
        } else if (s.equals("cusmore_detail_jinzhi_gundong")) {
            jinZhiGundong();
        } else if (s.equals("config_close_filter")) {
            int size = OnClickCallBackListener.newInstance().getCallBacks().size();
            if (size == 0 && mCurrentFragment != null) {
                if (mCurrentFragment instanceof BaseSearchHouseFragment) {
                    ((BaseSearchHouseFragment) mCurrentFragment).hiddenSearch();
                }
            }
        }
    }

    @Subscribe
    public void onEvent(HouseSearchEvent event) {
        if (event.houseSourceType != null && !event.isMap) {
            for (BaseFragment mFragment : mFragments) {
                if (mFragment != null && !mFragment.isAdded()) {
                    Bundle bundle = mFragment.getArguments();
                    bundle.putString("comId", event.comId);
                    bundle.putString("schoolId", event.schoolId);
                    bundle.putString("keyword", event.keyword);
                    bundle.putString("areaCode", event.areaCode);
                    bundle.putString("placeCode", event.placeCode);
                    bundle.putString("subwayLineId", event.subwayLineId);
                    bundle.putString("subwayStationId", event.subwayStationId);
                    bundle.putString("radius", event.radius);
                    bundle.putString("lsAreaCode", "");
                    bundle.putString("lsPlaceCode", "");
                }
            }
            int index;
            if (event.houseSourceType == HouseSourceType.NEWXF) {
                index = 1;
            } else if (event.houseSourceType == HouseSourceType.XQ) {
                index = 2;
            } else if (event.houseSourceType == HouseSourceType.ZF) {
                index = 3;
            } else {
                index = 0;
            }
            setKeyword(event.keyword);
            switchFragment(index);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            OnClickCallBackListener.newInstance().notification();
            if (mCurrentFragment instanceof BaseSearchHouseFragment && ((BaseSearchHouseFragment) mCurrentFragment).mVfSelectInfo != null
                    && ((BaseSearchHouseFragment) mCurrentFragment).mVfSelectInfo.getVisibility() == View.VISIBLE) {
                ((BaseSearchHouseFragment) mCurrentFragment).hiddenSearch();//判断是否筛选页已经是展开的，如果是则关闭
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goToMap() {
        ADTU011 adtu = new ADTU011();
        adtu.source = mHouseType.getValue();
        StatisticUtil.onSpecialEvent("ADTU011", JSON.toJSONString(adtu));
        if (isMapFrom) {
            finish();
        } else {
            ArouteGoActivityUtil.getPostcard("/map/maphouse").withSerializable("houseType", mHouseType).withParcelable("filterEvent", mFilterEvent).navigation(this);
        }
    }

    private void goBack() {
        onBackPressed();
        KeyBoardUtil.hideInput(this);
    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            form = bundle.getString("form");
            isMapFrom = bundle.getBoolean("isMapFrom", false);
            mFilterEvent = bundle.getParcelable("filterHouseEvent");
            String lsAreaCode = bundle.getString("lsAreaCode");
            String lsPlaceCode = bundle.getString("lsPlaceCode");
            String subwayLineId = bundle.getString("subwayLineId");
            String subwayStationId = bundle.getString("subwayStationId");
            String houseType = bundle.getString("houseType");
            keyword = bundle.getString("keyword");
            hidTitleTab = bundle.getBoolean("hidTitleTab", false);
            if (!TextUtils.isEmpty(houseType)) {
                if (mFilterEvent == null) {
                    mFilterEvent = new FilterHouseEvent();
                }
                mFilterEvent.areaCode = lsAreaCode;
                mFilterEvent.placeCode = lsPlaceCode;
                mFilterEvent.placeCodes = lsPlaceCode;
                mFilterEvent.subWayId = subwayLineId;
                mFilterEvent.subStationId = subwayStationId;
                mFilterEvent.subStationIds = subwayStationId;
                mFilterEvent.placePosition = 0;
                if ("1".contains(houseType)) {//租房
                    mFilterEvent.houseType = HouseSourceType.ZF;
                    mHouseType = HouseSourceType.ZF;
                    curFragmentIndex = 3;
                    mdType = "zf";
                } else if ("2".contains(houseType)) {//二手房
                    mFilterEvent.houseType = HouseSourceType.ESF;
                    mHouseType = HouseSourceType.ESF;
                    curFragmentIndex = 0;
                    mdType = "esf";
                } else if ("3".contains(houseType)) {
                    mFilterEvent.houseType = HouseSourceType.YSL;
                    mHouseType = HouseSourceType.YSL;
                } else if ("4".contains(houseType)) {//小区
                    mFilterEvent.houseType = HouseSourceType.XQ;
                    mHouseType = HouseSourceType.XQ;
                    curFragmentIndex = 2;
                    mdType = "xq";
                } else if ("5".contains(houseType)) {//学校
                    mFilterEvent.houseType = HouseSourceType.XX;
                } else if ("6".contains(houseType)) {//成交
                    mFilterEvent.houseType = HouseSourceType.CJ;
                } else if ("7".contains(houseType)) {
                    mFilterEvent.houseType = HouseSourceType.NEWXF;
                    mHouseType = HouseSourceType.NEWXF;
                    curFragmentIndex = 1;
                    mdType = "xf";
                }
            }
        }
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        if (tvSearchKey != null) {
            tvSearchKey.setText(keyword);
        }
    }
}
