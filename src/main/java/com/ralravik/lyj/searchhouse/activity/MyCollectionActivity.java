/*
 * Favorites screen that shows either three house lists in tabs or one estate list, chosen by the
 * int extra "type". onCreate registers with EventBus, then initData picks tab titles, initView
 * binds views and the error overlay, and initFragment builds the pager with one fragment per
 * title; initView and initFragment both read type and tabTitles, so initData must run first. A
 * custom underline view is resized and moved as the pager scrolls. MyCollection events reload the
 * fragment on screen, the error view's retry reloads the first list of the chosen mode, and
 * onDestroy unregisters and empties the fragment list.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.MyFragmentPagerAdapter;
import com.ralravik.lyj.searchhouse.event.MyCollection;
import com.ralravik.lyj.searchhouse.fragment.BaseListFragment;
import com.ralravik.lyj.searchhouse.fragment.CollectionDistrictListFragment;
import com.ralravik.lyj.searchhouse.fragment.NewHouseListFragment;
import com.ralravik.lyj.searchhouse.fragment.RentalHouseListFragment;
import com.ralravik.lyj.searchhouse.fragment.SecondhandHousingListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的收藏页面
 */

public class MyCollectionActivity extends BaseActivity {
    /**
     * Values of the "type" extra: TYPE_HOUSE gives the three house tabs, TYPE_XQ the single estate
     * tab.
     */
    public static final int   TYPE_HOUSE                 = 1;
    public static final int   TYPE_XQ                 = 2;

    ImageView                               ivReturn;
    TextView                                tvTitle;
    TextView                                tvConfirm;
    ImageView                               ivConfirm;
    View                                    viewLien;
    TabLayout                               tabLayout;
    ViewPager                               viewPager;
    LinearLayout                            lyTabLayout;
    LinearLayout                            viewTabLayout;
    FrameLayout                             mFrameLayout;
    /**
     * tabTitles and fragmentList share one order; tab count, underline width and the onEvent
     * lookup all index them by the same position.
     */
    private String[]                        tabTitles;
    private List<Fragment>                  fragmentList;
    private MyFragmentPagerAdapter          fragmentViewPagerAdapter;
    private ErrorViewUtil mErrorViewUtil;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_title_tab);
        // Registered before the views exist; onEvent copes with that because fragmentList stays
        // null until initFragment runs and is checked there.
        EventBus.getDefault().register(this);
        initData();
        initView();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops onEvent from reaching fragments while the page is torn down.
        EventBus.getDefault().unregister(this);
        if(mErrorViewUtil!=null){
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
        if (fragmentList != null){
            fragmentList.clear();
        }
        super.onDestroy();
    }

    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        ivConfirm = (ImageView) findViewById(R.id.iv_confirm);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mFrameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        viewTabLayout = (LinearLayout) findViewById(R.id.view_tabLayout);
        lyTabLayout = (LinearLayout) findViewById(R.id.ly_tab_layout);
        viewLien = findViewById(R.id.view_lien);
        // Estate mode has one tab, so the tab strip is hidden and a fixed title is used.
        if (type == TYPE_XQ){
            lyTabLayout.setVisibility(View.GONE);
            tvTitle.setText("我关注的小区");
        }else {
            tvTitle.setText(getString(R.string.searchhouse_str_mycollection));
        }
        findViewById(R.id.iv_return).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        mErrorViewUtil = new ErrorViewUtil(this, mFrameLayout, null,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Retry reloads only when connected, passing -1 to the error view first,
                        // and passes 0 when still offline; it reloads the estate list in estate
                        // mode and the second-hand list otherwise, whichever tab is on screen.
                        if (NetUtils.isNetWorkConnected(MyCollectionActivity.this)) {
                            if (mErrorViewUtil != null) {
                                mErrorViewUtil.onUpdateView(-1);
                                if (type == TYPE_XQ) {
                                    CollectionDistrictListFragment.getInstance().getQueryCollectionList(true);
                                } else {
                                    SecondhandHousingListFragment.getInstance().getQueryCollectionList(true);
                                }
                            }
                        } else {
                            if (mErrorViewUtil != null) {
                                mErrorViewUtil.onUpdateView(0);
                            }
                        }
                    }
                });
        // Offline at start, the error view is shown at once with the same state 0 that retry uses
        // when still offline.
        if (mErrorViewUtil != null && !NetUtils.isNetWorkConnected(MyCollectionActivity.this)) {
            mErrorViewUtil.onUpdateView(0);
        }
    }

    private void initData() {
        if (getIntent() != null) {
            // A missing extra gives 0, which sets no titles; initFragment divides by
            // tabTitles.length, so type must be TYPE_HOUSE or TYPE_XQ.
            type = getIntent().getIntExtra("type",0);
            if (type == TYPE_HOUSE){
                tabTitles = new String[]{"二手房", "租房", "新房"};
            }
            else if(type == TYPE_XQ){
                tabTitles = new String[]{"小区"};
            }
        }
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        // The literal 2 equals TYPE_XQ; any other type gets the three house fragments.
        if (type == 2){
            fragmentList.add(CollectionDistrictListFragment.getInstance());
        }else {
            fragmentList.add(SecondhandHousingListFragment.getInstance());
            fragmentList.add(RentalHouseListFragment.getInstance());
            fragmentList.add(NewHouseListFragment.getInstance());
        }

        fragmentViewPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        viewPager.setAdapter(fragmentViewPagerAdapter);
        // Keeps every page alive, so switching tabs does not rebuild fragments.
        viewPager.setOffscreenPageLimit(fragmentViewPagerAdapter.getCount());
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(fragmentViewPagerAdapter);
        tabLayout.setOnTabSelectedListener(new OnMyTabSelectedListener());

        // Each tab gets an equal share of screen width; for example a 1080px screen with three
        // tabs gives 360px per tab.
        final int tabLien = DeviceUtil.getScreenWidth(this) / tabTitles.length;
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(tabLien, DeviceUtil.dpToPx(3));
        viewTabLayout.setLayoutParams(tabParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Runs on each scroll frame: the inner line is sized to the current title's width,
                // measured with a default Paint, plus 20, then passed through dpToPx.
                Paint paint = new Paint();
                int length = tabTitles[position].length();
                int textWidth = (int) paint.measureText(tabTitles[position], 0, length);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DeviceUtil.dpToPx(textWidth + 20), DeviceUtil.dpToPx(3));
                viewLien.setLayoutParams(params);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(tabLien, DeviceUtil.dpToPx(4));
                // While dragging, the margin adds the scrolled pixels divided by the tab count to
                // the current tab's start. Example: three 360px tabs, position 0 and 540px
                // scrolled gives a 180px margin, half a tab.
                if (positionOffsetPixels > 0) {
                    int length1 = tabTitles.length;
                    layoutParams.setMargins(positionOffsetPixels / length1 + tabLien * position, 0, 0, 0);
                } else {
                    layoutParams.setMargins(tabLien * position, 0, 0, 0);
                }
                viewTabLayout.setLayoutParams(layoutParams);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        StatisticUtil.initTabListener(tabLayout);
    }

    class OnMyTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Tab taps switch pages without the smooth-scroll animation.
            viewPager.setCurrentItem(tab.getPosition(), false);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }

    @Subscribe
    public void onEvent(MyCollection event) {
        // A refresh happens only while the page is not finishing and CommonUtils.isNetWorkAvailable()
        // returns true. Only the fragment on screen reloads.
        if (!isFinishing() && CommonUtils.isNetWorkAvailable()) {
            if (fragmentList != null && fragmentList.size() > 0) {
                // The pager's current index picks the fragment from fragmentList; each known
                // subclass then reloads its list with true.
                BaseListFragment baselistFragment = (BaseListFragment) fragmentList.get(viewPager.getCurrentItem());
                if (baselistFragment instanceof SecondhandHousingListFragment){
                    ((SecondhandHousingListFragment) baselistFragment).getQueryCollectionList(true);
                }else if (baselistFragment instanceof RentalHouseListFragment){
                    ((RentalHouseListFragment) baselistFragment).getQueryCollectionList(true);
                }else if (baselistFragment instanceof NewHouseListFragment){
                    ((NewHouseListFragment) baselistFragment).getQueryCollectionList(true);
                }else if (baselistFragment instanceof CollectionDistrictListFragment){
                    ((CollectionDistrictListFragment) baselistFragment).getQueryCollectionList(true);
                }
            }
        }
    }
}
