/*
 * Base screen for a house search: a result list with a count header and a bar of four filter tabs
 * (district, price, room type, more), each opening its panel in a shared ViewFlipper over a dimmed
 * background. onCreate loads cached district and subway data for the city stored in preferences,
 * binds views, then calls the subclass hooks initData, initListView and loadHouseList around
 * building the price and room-type panels. The four boolean flags and mFilterShown record which
 * panel is open, and onClick, showFilter and hideFilter keep them and the arrow icons in step.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.SingleLayoutListView;
import com.garraro.android.butler.housesearch.entity.DistrictInfoBean;
import com.garraro.android.butler.housesearch.entity.SubwayInfoBean;
import com.garraro.android.butler.utils.CacheUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseHouseIndexActivity extends BaseActivity implements
		View.OnClickListener {

	Context mContext;
	TextView mSearchContent;

	/**
	 * 区域描述文字
	 */
	TextView mDistrictDesc;
	/**
	 * 价格描述文字
	 */
	TextView mPriceDesc;
	/**
	 * 户型文字
	 */
	TextView mHouseTypeDesc;
	/**
	 * 更多文字
	 */
	TextView mMoreDesc;

	/**
	 * Header row of the result list; starts at a count of zero.
	 */
	TextView mHouseCountText;
	SingleLayoutListView mHouseList;
	/**
	 * Stays null unless the cached city data has an entry matching the preferred city.
	 */
	List<DistrictInfoBean> mDistricts;
	/**
	 * Filled only when the preferred city is 深圳 and cached subway data exists.
	 */
	List<SubwayInfoBean> mSubways;
	/**
	 * 查询框列表[区域,价格,户型,更多]
	 */
	ViewFlipper mFilterFlipper;
	/**
	 * 区域对应的View
	 */
	RelativeLayout mDistrictLayout;
	/**
	 * 价格对应的View
	 */
	RelativeLayout mPriceLayout;
	/**
	 * 户型对应的View
	 */
	RelativeLayout mHouseTypeLayout;
	/**
	 * 更多View
	 */
	RelativeLayout mMoreLayout;

	/**
	 * 重载Button
	 */
	Button mRefreshButton;
	/**
	 * 户型的筛选适配器
	 */
	ArrayAdapter<String> mRoomTypeAdapter;
	/**
	 * 价格的筛选适配器
	 */
	ArrayAdapter<String> mPriceAdapter;
	/**
	 * Overlay behind the filter panel; tinted while a panel is open and transparent otherwise.
	 */
	View mHouseBg;
	/**
	 * 区域查询框
	 */
	View mDistrictView;
	/**
	 * 价格查询框
	 */
	View mPriceView;
	/**
	 * 户型查询框
	 */
	View mHouseTypeView;
	/**
	 * Not assigned in this class, like mDistrictView. onCreate adds both to the flipper after
	 * initData and initListView run, so a subclass must set them by then.
	 */
	View mMoreView;
	/**
	 * 区域图标
	 */
	ImageView mDistrictArrow;
	/**
	 * 价格图标
	 */
	ImageView mPriceArrow;
	/**
	 * 户型图标
	 */
	ImageView mHouseTypeArrow;
	/**
	 * 更多图标
	 */
	ImageView mMoreArrow;
	/**
	 * 顶部搜索栏
	 */
	LinearLayout mSearchLayout;
	/**
	 * 列表错误时
	 */
	LinearLayout mNetworkErrorLayout;
	/**
	 * 列表没数据时
	 */
	LinearLayout mNoDataLayout;
	/**
	 * 查询框是否展示
	 */
	boolean mFilterShown = false;
	/**
	 * 区域查询是否展示
	 */
	boolean mDistrictShown = false;
	/**
	 * 价格查询是否展示
	 */
	boolean mPriceShown = false;
	/**
	 * 户型查询是否展示
	 */
	boolean mHouseTypeShown = false;
	/**
	 * 更多查询是否展示
	 */
	boolean mMoreShown = false;
	int mSelectedIndex = -1, mSelectedSubIndex = -1;

	/**
	 * The order matters. The panels added to the flipper must exist by then. Their add order
	 * (district, price, room type, more) fixes the child indexes 0 to 3 that onClick shows.
	 * loadHouseList runs last, once the list and filters are ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.activity_basehouse_index);
		loadDistricts();
		loadSubways();
		bindViews();
		initData();
		initPricePopup();
		initHouseTypePopup();
		initListView();
		mFilterFlipper.addView(mDistrictView);
		mFilterFlipper.addView(mPriceView);
		mFilterFlipper.addView(mHouseTypeView);
		mFilterFlipper.addView(mMoreView);
		mFilterFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.ptr_slide_in_from_top));
		mFilterFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.ptr_slide_out_to_bottom));
		loadHouseList();
	}

	/**
	 * 户型popupWindow
	 */
	private void initHouseTypePopup() {
		// Inflated with no parent because the view is later added to the flipper, not to a popup.
		mHouseTypeView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_housesearch_common, null);
		ListView view = (ListView) mHouseTypeView.findViewById(R.id.lv_house_select);
		mRoomTypeAdapter = new RoomTypeAdapter(this, mContext,
				R.layout.item_housesearch_common,
				R.id.housesearch_common_name, getResources().getStringArray(
						R.array.house_room_type));
		view.setAdapter(mRoomTypeAdapter);
	}

	/**
	 * 价格popupWindow
	 */
	protected void initPricePopup() {
		mPriceView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_housesearch_common, null);
		ListView view = (ListView) mPriceView.findViewById(R.id.lv_house_select);
		List<String> prices = null;
		// The price ranges depend on the city stored in preferences: 深圳 uses its own total-price
		// array, and every other city, including an unset one, uses the default array.
		if ("深圳".equalsIgnoreCase(PreferenceUtils.getString(mContext,
				"city")))
			prices = new ArrayList<String>(Arrays.asList(getResources()
					.getStringArray(R.array.resoldhouse_sz_totalprice)));
		else
			prices = new ArrayList<String>(Arrays.asList(getResources()
					.getStringArray(R.array.resoldhouse_totalprice)));
		mPriceAdapter = new PriceAdapter(this, mContext,
				R.layout.item_housesearch_common,
				R.id.housesearch_common_name, prices);
		view.setAdapter(mPriceAdapter);
	}

	/**
	 * Reads the cached city JSON array and takes the first entry whose cityName matches the
	 * preferred city, ignoring case. That entry's subCities string is parsed into mDistricts. With
	 * no preferred city, no cache or no match, mDistricts keeps its current value.
	 */
	void loadDistricts() {
		String city = PreferenceUtils.getString(mContext, "city");
			if (!TextUtils.isEmpty(city)) {
				String cityStr = CacheUtils.getString(mContext,
						"city");
				Log.e("cityStr", cityStr);
				if (!TextUtils.isEmpty(cityStr)) {
					JSONArray cities = JSONArray.parseArray(cityStr);
					int cityLength = cities.size();
					for (int i = 0; i < cityLength; i++) {
						JSONObject cityJO = cities.getJSONObject(i);
						if (cityJO.getString("cityName").equalsIgnoreCase(
								city)) {
							mDistricts = JSON.parseArray(
									cityJO.getString("subCities"),
									DistrictInfoBean.class);
							break;
						}
					}
				}
			}
	}

	/**
	 * 获取地铁数据
	 */
	private void loadSubways() {
		if ("深圳".equalsIgnoreCase(PreferenceUtils.getString(mContext,
				"city"))) {
			String subwayStr = CacheUtils.getString(mContext,
					"subway");
			if (!TextUtils.isEmpty(subwayStr)) {
				// The cached subway string is an object whose "data" array is re-serialized and
				// parsed as SubwayInfoBean items.
				JSONObject oj = JSON.parseObject(subwayStr);
				mSubways = JSON.parseArray(
						oj.getJSONArray("data").toJSONString(),
						SubwayInfoBean.class);
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void bindViews() {
		mSearchLayout = (LinearLayout) findViewById(R.id.ll_search);
		mSearchContent = (TextView) findViewById(R.id.search_content);

		mNetworkErrorLayout = (LinearLayout) findViewById(R.id.network_error);
		mNoDataLayout = (LinearLayout) findViewById(R.id.no_data);
		((Button) findViewById(R.id.btn_refresh)).setOnClickListener(this);
		mHouseList = (SingleLayoutListView) findViewById(R.id.house_list);
		// The header is added here, before initListView runs later in onCreate. On older Android
		// versions addHeaderView has to come before setAdapter.
		mHouseList.addHeaderView(createHeaderView());

		mFilterFlipper = (ViewFlipper) findViewById(R.id.vf_select_detail);
		mDistrictLayout = (RelativeLayout) findViewById(R.id.search_district);
		mDistrictLayout.setOnClickListener(this);
		mPriceLayout = (RelativeLayout) findViewById(R.id.search_price);
		mPriceLayout.setOnClickListener(this);
		mHouseTypeLayout = (RelativeLayout) findViewById(R.id.search_housetype);
		mHouseTypeLayout.setOnClickListener(this);
		mMoreLayout = (RelativeLayout) findViewById(R.id.search_more);
		mMoreLayout.setOnClickListener(this);
		mHouseBg = findViewById(R.id.house_bg);
		mHouseBg.setOnTouchListener(new HouseBgTouchListener(this));
		mDistrictDesc = (TextView) findViewById(R.id.district_desc);
		mPriceDesc = (TextView) findViewById(R.id.price_desc);
		mHouseTypeDesc = (TextView) findViewById(R.id.housetype_desc);
		mMoreDesc = (TextView) findViewById(R.id.more_desc);
		mDistrictArrow = (ImageView) findViewById(R.id.district_arrow);
		mPriceArrow = (ImageView) findViewById(R.id.price_arrow);
		mHouseTypeArrow = (ImageView) findViewById(R.id.housetype_arrow);
		mMoreArrow = (ImageView) findViewById(R.id.more_arrow);

	}

	/**
	 * 为列表添加头部View
	 */
	private View createHeaderView() {
		mHouseCountText = new TextView(mContext);
		AbsListView.LayoutParams lp = new android.widget.AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		mHouseCountText.setLayoutParams(lp);
		// Padding converted from dp: 10 left, 8 top and bottom, 0 right.
		mHouseCountText.setPadding(ToastUtils.dip2px(mContext, 10.0F),
				ToastUtils.dip2px(mContext, 8.0F), 0,
				ToastUtils.dip2px(mContext, 8.0F));
		mHouseCountText.setTextSize(12);
		mHouseCountText.setTextColor(Color.parseColor("#999999"));
		mHouseCountText.setText("共有" + 0 + "个房源信息");
		mHouseCountText.setTypeface(JJSAplication.getInstance().typeFace,
				Typeface.NORMAL);
		return mHouseCountText;
	}

	@Override
	public void onClick(View v) {
		// Each tab clears the other three flags, then toggles its own panel. If no panel is open,
		// it shows its flipper child and marks itself open. If its own panel is open, hideFilter
		// closes it and its flag is cleared. If another panel is open, hideFilter resets all
		// arrows and then the panel is shown again on this tab's child. Example: district open,
		// tap price: hide, then show child 1 with the price arrow open.
		switch (v.getId()) {
		case R.id.search_district:
			mMoreShown = false;
			mHouseTypeShown = false;
			mPriceShown = false;
			if (!mFilterShown) {
				showFilter();
				mFilterFlipper.setDisplayedChild(0);
				mDistrictArrow.setImageResource(R.drawable.select_open);
				mDistrictShown = true;
			} else {
				hideFilter();
				if (!mDistrictShown) {
					showFilter();
					mFilterFlipper.setDisplayedChild(0);
					mDistrictArrow.setImageResource(R.drawable.select_open);
					mDistrictShown = true;
				} else {
					mDistrictShown = false;
				}
			}
			break;
		case R.id.search_price:
			mMoreShown = false;
			mHouseTypeShown = false;
			mDistrictShown = false;
			if (!mFilterShown) {
				showFilter();
				mFilterFlipper.setDisplayedChild(1);
				mPriceArrow.setImageResource(R.drawable.select_open);
				mPriceShown = true;
			} else {
				hideFilter();
				if (!mPriceShown) {
					showFilter();
					mFilterFlipper.setDisplayedChild(1);
					mPriceArrow.setImageResource(R.drawable.select_open);
					mPriceShown = true;
				} else {
					mPriceShown = false;
				}
			}
			break;
		case R.id.search_housetype:
			mMoreShown = false;
			mPriceShown = false;
			mDistrictShown = false;
			if (!mFilterShown) {
				showFilter();
				mFilterFlipper.setDisplayedChild(2);
				mHouseTypeArrow.setImageResource(R.drawable.select_open);
				mHouseTypeShown = true;
			} else {
				hideFilter();
				if (!mHouseTypeShown) {
					showFilter();
					mFilterFlipper.setDisplayedChild(2);
					mHouseTypeArrow.setImageResource(R.drawable.select_open);
					mHouseTypeShown = true;
				} else {
					mHouseTypeShown = false;
				}
			}
			break;
		case R.id.search_more:
			mHouseTypeShown = false;
			mPriceShown = false;
			mDistrictShown = false;
			if (!mFilterShown) {
				showFilter();
				mFilterFlipper.setDisplayedChild(3);
				mMoreArrow.setImageResource(R.drawable.select_open);
				mMoreShown = true;
			} else {
				hideFilter();
				if (!mMoreShown) {
					showFilter();
					mFilterFlipper.setDisplayedChild(3);
					mMoreArrow.setImageResource(R.drawable.select_open);
					mMoreShown = true;
				} else {
					mMoreShown = false;
				}
			}

			break;
		}
	}

	/**
	 * 隐藏查询框
	 */
	protected void hideFilter() {
		// Besides hiding the panel, this clears the tint and sets every arrow back to closed. It
		// does not clear the per-tab flags; onClick handles those.
		mFilterFlipper.setVisibility(View.GONE);
		mHouseBg.setBackgroundColor(0);
		mFilterShown = false;
		resetArrows();
	}

	/**
	 * 显示查询框
	 */
	protected void showFilter() {
		mFilterFlipper.setVisibility(View.VISIBLE);
		// ARGB black with alpha 0xb3 (179 of 255, about 70% opaque) dims the list behind the
		// panel. Callers set the open arrow themselves.
		mHouseBg.setBackgroundColor(0xb3000000);
		mFilterShown = true;
	}

	/**
	 * 重置右边箭头为收缩的样式
	 */
	private void resetArrows() {
		mDistrictArrow.setImageResource(R.drawable.select_close);
		mPriceArrow.setImageResource(R.drawable.select_close);
		mHouseTypeArrow.setImageResource(R.drawable.select_close);
		mMoreArrow.setImageResource(R.drawable.select_close);
	}

	/**
	 * Called after bindViews and before the price and room-type panels are built, so views are
	 * bound but the adapters do not exist yet.
	 */
	protected abstract void initData();

	/**
	 * Called last in onCreate, after the flipper holds all four panels.
	 */
	protected abstract void loadHouseList();

	/**
	 * Called after both filter adapters exist and the list header has been added.
	 */
	protected abstract void initListView();

}
