/*
 * Shows three tabs (new homes, second-hand and rentals) in a ViewPager. The title and the
 * fragments' contents both depend on the houseType extra. initViews builds HouseRecordPagerAdapter
 * and binds the pager to a TabPageIndicator and an UnderlinePageIndicatorEx. The tab indicator
 * forwards page changes to the underline, so both follow the same page. All three fragments
 * receive the same houseType.
 */
package com.garraro.android.butler.usercenter.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.usercenter.fragment.NewHouseListFragment;
import com.garraro.android.butler.usercenter.fragment.SecondHandListFragment;
import com.garraro.android.butler.usercenter.fragment.RentalListFragment;
import com.garraro.android.butler.viewpageindicator.TabPageIndicator;
import com.garraro.android.butler.viewpageindicator.UnderlinePageIndicatorEx;

/**
 * 我的收藏-浏览记录
 *
 */
public class HouseRecordActivity extends BaseActivity2 {

	// 选项卡名称数组
	private static String[] tabTitles = new String[] { "新房","二手房", "租房"};
	private int houseType;

	private TextView titleView;
	private ViewPager pager;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_usercenter_housecollect);
		// Defaults to 1 when the extra is missing; 1 selects the collection title, and any other
		// value selects the browsing-record title.
		houseType = getIntent().getIntExtra("houseType", 1);
		initViews();
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_common_title);
		if(houseType == 1){
			titleView.setText("我的收藏");
		}else{
			titleView.setText("浏览记录");
		}
		HouseRecordPagerAdapter adapter = new HouseRecordPagerAdapter(
				getSupportFragmentManager());

		// 初始化viewpager
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		// Bind the tabs to the ViewPager
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		final UnderlinePageIndicatorEx linePageIndicator = (UnderlinePageIndicatorEx) findViewById(R.id.linepage);
		linePageIndicator.setViewPager(pager);
		linePageIndicator.setFades(false);
		// The tab indicator holds the pager's page listener, so the underline receives page
		// changes through it.
		indicator.setOnPageChangeListener(linePageIndicator);
	}
	// 标题栏返回按钮点击事件操作
	@Override
	public void goBack(View v) {
		finish();
	};
	/**
	 * 适配器
	 *
	 */
	class HouseRecordPagerAdapter extends FragmentPagerAdapter {
		/**
		 * Created once per adapter instance, after onCreate has set houseType, because the adapter
		 * is built in initViews.
		 */
		Fragment[] fragments = {
				NewHouseListFragment.newInstance(houseType)
				,
				SecondHandListFragment.newInstance(houseType)
				,
				RentalListFragment.newInstance(houseType)
				};
		public HouseRecordPagerAdapter(FragmentManager fm) {
			super(fm);
		}


		@Override
		public Fragment getItem(int position) {
				// Positions 0 to 2 map to new homes, second-hand and rentals, the same order as
				// tabTitles.
				return fragments[position];
		}


		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the three titles.
			return tabTitles[position % tabTitles.length];
		}


		@Override
		public int getCount() {
			// The tab count comes from tabTitles, so the fragments array must stay the same
			// length.
			return tabTitles.length;
		}

	}

	


}
