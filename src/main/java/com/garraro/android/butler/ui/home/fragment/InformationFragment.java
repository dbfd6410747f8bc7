/*
 * Hosts a four-tab information screen: a ViewPager of three InformationListFragment pages and one
 * H5 page, with a MagicIndicator title strip bound to it. Selecting a page reports a statistics
 * event for that tab. The status bar is set to white with dark icons when the view is created. It
 * is set again when the fragment is shown while MainActivity's currentFragmentIndex is 2. On
 * attach the fragment registers with MainActivity as its tab-button listener. A tab-button click
 * is then forwarded to an externally set OnReLoadListener with the current page plus one and the
 * clicked position.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.activity.MainActivity;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.h5.CommonH5Fragment;
import com.belrario.common.http.Api;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.mobile.datastatistics.DSAgent;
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
import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * 资讯
 */

public class InformationFragment extends BaseFragment implements MainActivity.OnTabButtonClickListener {

    private MagicIndicator mTitleIndicator;
    private ViewPager mViewPager;
    /**
     * Rebuilt in initView each time the view is created. It is cleared first so a recreated view
     * does not append a second set of pages.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private MyPagerAdapter mAdapter;
    /**
     * Order must match mFragments: the title strip and getPageTitle index this array by page
     * position, four titles for four pages.
     */
    private final String[] mTitles = {"推荐", "头条", "导购", "百科"};
    /**
     * Stays null until setOnReLoadListener is called; tabButtonClick does nothing while it is
     * null.
     */
    OnReLoadListener mOnReLoadListener;

    public static InformationFragment newInstance() {
        InformationFragment fragment = new InformationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        initView(view);
        bindEvent();
        // 设置沉浸式
        ImmersionBar.with(getActivity())
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .init();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a MainActivity host gets this fragment registered as its tab-button listener.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setOnTabButtonClickListener(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getActivity() != null) {
            ImmersionBar.with(getActivity()).destroy();
        }
    }

    private void initView(View view) {
        mTitleIndicator = (MagicIndicator) view.findViewById(R.id.titleIndicator);
        mViewPager = (ViewPager) view.findViewById(R.id.viewPager);
        mFragments.clear();
        // The three list pages take arguments 1, 2 and 3 and fill positions 0 to 2.
        mFragments.add(InformationListFragment.newInstance(1));
        mFragments.add(InformationListFragment.newInstance(2));
        mFragments.add(InformationListFragment.newInstance(3));

        // The fourth page loads WAPS_HOST plus this path with an empty parameter map.
        String url1 = Api.WAPS_HOST + "/baike/newIndex";
        HashMap<String, String> paramArgs1 = new HashMap<>();
        mFragments.add(CommonH5Fragment.newInstance(url1, paramArgs1));

        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // With four pages, any page is at most three away from the current one. So once created,
        // every page is kept alive.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, String> paramArgs = new HashMap<>();
                // Each of positions 0 to 3 reports its own event id; any other position reports
                // nothing.
                if (position == 0) {
                    //房产资讯页面PV
                    StatisticUtil.onSpecialEvent("A24930048");
                } else if (position == 1) {
                    StatisticUtil.onSpecialEvent("A59811072");
                } else if (position == 2) {
                    //房产导购
                    StatisticUtil.onSpecialEvent("A23388928");
                } else if (position == 3) {
                    //百科
                    StatisticUtil.onSpecialEvent("A49218048");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Tab count comes from mTitles, so four titles give four tabs.
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mTitles[index]);
                simplePagerTitleView.setNormalColor(Color.parseColor("#81868C"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#2F343A"));
                // A selected title grows from 15 to 18 and switches to the darker color.
                simplePagerTitleView.setNormalSize(15.0f);
                simplePagerTitleView.setSelectedSize(18.0f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // Switching the pager here also fires onPageSelected, so title taps report
                        // the same events as swipes.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3d));
                indicator.setLineWidth(UIUtil.dip2px(context, 12));
                indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                indicator.setColors(Color.parseColor("#E03236"));

                return indicator;
            }
        });

        mTitleIndicator.setNavigator(commonNavigator);
        // Binding keeps the title strip in step with the pager's scrolling and selection.
        ViewPagerHelper.bind(mTitleIndicator, mViewPager);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only restores the status bar when becoming visible under MainActivity with
        // currentFragmentIndex 2; other indices leave it alone.
        if (!hidden && getActivity() != null && getActivity() instanceof MainActivity) {
            if (((MainActivity) getActivity()).currentFragmentIndex != 2) {
                return;
            }
            // 设置沉浸式
            ImmersionBar.with(getActivity())
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .init();
        }
    }

    /**
     * Serves the prebuilt fragments from mFragments rather than creating pages on demand.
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
            Map<String, String> paramArgs = new HashMap<>();
                // FragmentPagerAdapter calls getItem only when it has no fragment for a position
                // yet. So this reports the first tab's event when that page is first created.
                if(position==0){
                        //房产资讯页面PV
                    StatisticUtil.onSpecialEvent("A24930048");
                    }
            return mFragments.get(position);
        }
    }

    public interface OnReLoadListener {
        /**
         * Receives the current page index plus one and the tab position passed to tabButtonClick.
         */
        void reLoad(int topNoticePageSize, int curPosition);
    }

    public void setOnReLoadListener(OnReLoadListener onReLoadListener) {
        mOnReLoadListener = onReLoadListener;
    }

    @Override
    public void tabButtonClick(int position) {
        if (mOnReLoadListener != null) {
            // Example: while the second page (index 1) is shown, a click on tab position 0 calls
            // reLoad(2, 0).
            mOnReLoadListener.reLoad(mViewPager.getCurrentItem() + 1, position);
        }
    }

    /**
     * pagerNum is a 0-based page index, 0 to 3, and the view must already be created so that
     * mViewPager is set.
     */
    public void showPager(int pagerNum) {
        mViewPager.setCurrentItem(pagerNum);
    }

    private void bindEvent() {
    }
}
