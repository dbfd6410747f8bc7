/*
 * Shows a three-tab screen of the user's agents, each tab a list fragment. A tab strip and a pager
 * are bound together so that tapping a title and changing the page stay in step. Both the strip
 * and the pager look up tabs by position in two parallel arrays: mTitles for labels and mFragments
 * for pages. All of this is built once in onCreate through initView.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.fragment.MyAgentListFragment;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.NoScrollViewPager;
import com.belrario.uilibrary.magicIndicator.MagicIndicator;
import com.belrario.uilibrary.magicIndicator.ViewPagerHelper;
import com.belrario.uilibrary.magicIndicator.buildins.UIUtil;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.CommonNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.ArrayList;

/**
 * 我的经纪人
 */
public class MyAgentListActivity extends BaseActivity {
    private MagicIndicator mTitleIndicator;
    private NoScrollViewPager mViewPager;
    private MyPagerAdapter mAdapter;
    /**
     * Holds the pages in tab order. Index i must match mTitles[i], because the pager adapter and
     * the title strip each look up by position alone.
     */
    private ArrayList<Fragment> mFragments = new ArrayList();
    /**
     * Three labels, one per tab. Their order must follow the order in which fragments are added in
     * initView.
     */
    private final String[] mTitles = {
            "服务我的", "我关注的", "沟通中的"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_agents);
        this.initView();
    }


    private void initView() {
        mTitleIndicator = (MagicIndicator) this.findViewById(R.id.titleIndicator);
        mViewPager = (NoScrollViewPager) this.findViewById(R.id.viewPager);
        // Called before the adapter is attached. The flag is passed to the project's pager
        // subclass as false.
        mViewPager.setScanScroll(false);

        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("我的经纪人");

        View rl_return = this.findViewById(R.id.rl_return);
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        // Hides the common title bar's divider view by its layout id. The layout is shared, so it
        // is hidden here rather than removed.
        findViewById(R.id.title_common_lien).setVisibility(View.GONE);

        // The arguments go in as 1, 3, 2. A tab's position is therefore not the value handed to
        // the fragment; the second tab gets 3.
        mFragments.add(MyAgentListFragment.newInstance(1));//服务我的经纪人
        mFragments.add(MyAgentListFragment.newInstance(3));//我关注的经纪人
        mFragments.add(MyAgentListFragment.newInstance(2));//沟通中的经纪人

        // Uses the support FragmentManager, so the pages are hosted as child fragments of this
        // activity's manager.
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With three pages, a limit of 3 covers every other page from any position, so the pager
        // keeps all tabs instantiated while switching.
        mViewPager.setOffscreenPageLimit(3);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Returns 3 here. This must equal mFragments.size(), or the strip and pager will
                // disagree on the tab count.
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // A title view is built per index. Unselected text is grey and selected text is
                // red, and both sizes are 16, so only the color marks the current tab.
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
                        // A title tap moves the pager. The strip then follows the pager through
                        // the binding made at the end of initView.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // Line height, width and corner radius are given in dp and converted to pixels, so
                // the indicator scales with screen density.
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 16));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                // Uses the same red as the selected title text, so the line and the active label
                // match.
                indicator.setColors(Color.parseColor("#E03236"));
                return indicator;
            }
        });
        commonNavigator.setAdjustMode(true);
        mTitleIndicator.setNavigator(commonNavigator);
        // Binds the strip to the pager so that page scrolls and selections drive the indicator.
        // This must come after both the navigator and the adapter are set.
        ViewPagerHelper.bind(mTitleIndicator, mViewPager);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Serves the prebuilt fragments from mFragments. FragmentPagerAdapter asks getItem only for
     * positions that have no fragment in the manager yet.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }
}
