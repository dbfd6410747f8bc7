/*
 * Shows the browsing-history screen as three swipeable pages (today, yesterday, last month), each
 * a BrowsingHistoryListFragment held in a ViewPager and linked to a TabLayout. A separate
 * indicator bar, one third of the screen wide, follows the page as it scrolls, and an inner line
 * is resized to the width of the current tab's title. onCreate must call initView, then initData,
 * then initFragment, because initFragment uses the bound views and the tab titles loaded before
 * it.
 */
package com.garraro.android.butler.ui.user.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.fragment.BrowsingHistoryListFragment;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class BrowsingHistoryActivity extends BaseActivity {
    private ImageView mIvReturn;
    private TextView mTvTitle;
    private TextView mTvConfirm;
    private ImageView mIvConfirm;
    private TabLayout mTabLayout;
    private View mViewLien;
    private ViewPager mViewPager;
    private LinearLayout mViewTabLayout;

    /**
     * Built in initFragment from fragmentList and tabTitles, so the titles array must have at
     * least as many entries as there are pages.
     */
    private MyFragmentPagerAdapter fragmentViewPagerAdapter;

    //在activity中显示的fragment集合
    private List<Fragment> fragmentList;
    //显示的Fragment对应的标题集合
    private String[] tabTitles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_title_tab);

        initView();
        initData();
        initFragment();
    }

    private void initView() {
        mIvReturn = (ImageView) findViewById(R.id.iv_return);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvConfirm = (TextView) findViewById(R.id.tv_confirm);
        mIvConfirm = (ImageView) findViewById(R.id.iv_confirm);

        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mViewLien = findViewById(R.id.view_lien);
        mViewTabLayout = (LinearLayout) findViewById(R.id.view_tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);

        mTvTitle.setText(getString(R.string.str_browsing_record));
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
    }

    private void initData() {
        tabTitles = getResources().getStringArray(R.array.browsing_history_title);
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();
        fragmentList.add(BrowsingHistoryListFragment.getInstance("今天"));
        fragmentList.add(BrowsingHistoryListFragment.getInstance("昨天"));
        fragmentList.add(BrowsingHistoryListFragment.getInstance("近一个月"));

        fragmentViewPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        mViewPager.setAdapter(fragmentViewPagerAdapter);
        // The limit equals the page count (3), so all three fragments stay in memory and switching
        // tabs does not rebuild their lists.
        mViewPager.setOffscreenPageLimit(fragmentViewPagerAdapter.getCount());
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(fragmentViewPagerAdapter);
        // Selecting a tab jumps straight to its page with no animation and logs the tab's text as
        // an event.
        mTabLayout.setOnTabSelectedListener(new OnMyTabSelectedListener());

        // A third of the screen width per tab, matching the three pages; on a 1080px-wide screen
        // each segment is 360px.
        final int tabLien = DeviceUtil.getScreenWidth(this) / 3;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabLien, DeviceUtil.dpToPx(4));
        mViewTabLayout.setLayoutParams(params);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 指示线宽度随标题文字，位置随页面滑动
                int textWidth = (int) new Paint().measureText(tabTitles[position], 0, tabTitles[position].length());
                // The line width is the measured width plus 20, run through dpToPx, with a fixed
                // height of 4dp.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DeviceUtil.dpToPx(textWidth + 20), DeviceUtil.dpToPx(4));
                mViewLien.setLayoutParams(layoutParams);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tabLien, DeviceUtil.dpToPx(4));
                // The page offset in pixels is divided by 3 to fit the page width onto one tab
                // segment; with a 360px segment, position 1 and 540px scrolled, the left margin is
                // 360 + 180 = 540.
                if (positionOffsetPixels > 0) {
                    params.setMargins(tabLien * position + positionOffsetPixels/3, 0, 0, 0);
                } else {
                    params.setMargins(tabLien * position, 0, 0, 0);
                }
                mViewTabLayout.setLayoutParams(params);
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Adds StatisticUtil's tab listener alongside the one set above.
        StatisticUtil.initTabListener(mTabLayout);
    }

    class OnMyTabSelectedListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            mViewPager.setCurrentItem(tab.getPosition(), false);
            // tab.getText() must not be null here; the tab text comes from the adapter titles, and
            // the 0 is passed to onClickEvent unchanged.
            StatisticUtil.onClickEvent(BrowsingHistoryActivity.this, 0, tab.getText().toString());
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {

        }
    }
}
