/*
 * Shows a filterable list of rental listings. A first load runs through DataRequestThread, and its
 * result arrives in RentListHandler. Every later filter choice (price, district or nearby, subway
 * line, station, distance, sort, keyword match) writes into selectBean, resets pageIndex to 1 and
 * calls bindViews. bindViews posts a Volley request and replaces or extends rentList, which backs
 * rentAdapter. The filter popups are built in the overridden initData, initPricePopup and
 * initListView hooks, using views and fields inherited from BaseHouseIndexActivity. Requests are
 * queued with TAG and cancelled again in onStop and onDestroy.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.housesearch.adapter.AgentListAdapter;
import com.garraro.android.butler.housesearch.entity.DistrictInfoBean;
import com.garraro.android.butler.housesearch.entity.RentHouseSelectBean;
import com.garraro.android.butler.housesearch.entity.RentListItemBean;
import com.garraro.android.butler.housesearch.entity.SubwayInfoBean;
import com.garraro.android.butler.quicksearch.adapter.SearchHouseAdapter;
import com.garraro.android.butler.quicksearch.entity.SearchHouseBean;
import com.garraro.android.butler.request.DataRequestThread;
import com.garraro.android.butler.utils.FileUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RentHouseSearchIndexActivity extends BaseHouseIndexActivity {
	private static final String TAG = ResoldHouseSearchIndexActivity.class
			.getSimpleName();
	/**
	 * Static, so one page counter is shared by every instance of this activity in the process.
	 * Each filter handler resets it to 1, and the failure paths of bindViews and createHeaderView
	 * step it back by one when it is above 1.
	 */
	static int pageIndex = 1;
	/**
	 * Passed to DataRequestThread so the background load can post its result back to the UI
	 * thread. The handler holds the activity only weakly.
	 */
	private RentHouseSearchIndexActivity.RentListHandler handler = new RentListHandler(this);
	// 租房列表adapter
	AgentListAdapter rentAdapter;
	ArrayAdapter<String> typeAdapter;
	ArrayAdapter<String> districtAdapter;
	ArrayAdapter<String> distanceAdapter;
	ArrayAdapter<String> subwayAdapter;
	ArrayAdapter<String> subwayStationAdapter;
	ArrayAdapter<String> sortAdapter;
	PopupWindow searchPopup;
	List<RentListItemBean> rentList = new ArrayList<RentListItemBean>();
	/**
	 * The selected* indices start at -1, which is outside any row index. selectedPrice is
	 * overwritten with the tapped price row.
	 */
	int selectedType = -1;
	int selectedDistrict = -1;
	int selectedPrice = -1;
	int selectedStation = -1;
	int selectedArea = -1;
	int selectedDistance = -1;
	int selectedSort = -1;
	List<SubwayInfoBean> subwayList2 = new ArrayList<SubwayInfoBean>();
	List<DistrictInfoBean> districtList = new ArrayList<DistrictInfoBean>();

	DistrictInfoBean currentDistrict = new DistrictInfoBean();

	/**
	 * Backs subwayAdapter directly, so clearing it and calling notifyDataSetChanged redraws the
	 * subway list. Row 0 is always "不限", which clears the subway filter.
	 */
	private List<String> subwayNames = new ArrayList<String>();

	/**
	 * Backs subwayStationAdapter in the same way. Row 0 "不限" clears the station filter.
	 */
	List<String> stationNames = new ArrayList<String>();

	private List<String> districtNames = new ArrayList<String>();
	List<String> distanceNames = new ArrayList<String>();
	private List<String> sortNames = new ArrayList<String>();
	LinearLayout districtLayout;
	LinearLayout subwayLayout;
	/**
	 * Holds every current filter value. Each click handler changes it first and then calls
	 * bindViews.
	 */
	RentHouseSelectBean selectBean = new RentHouseSelectBean();

	SearchHouseAdapter searchAdapter;
	String searchKeyword;
	private List<SearchHouseBean> searchHouseList;

	// 下拉请求回调函数
	public static class RentListHandler extends Handler {
		private final WeakReference<RentHouseSearchIndexActivity> activityRef;

		public RentListHandler(RentHouseSearchIndexActivity activity) {
			activityRef = new WeakReference<RentHouseSearchIndexActivity>(
					activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			RentHouseSearchIndexActivity activity = activityRef.get();
			if (activity != null) {
				switch (msg.what) {
				case 0:
					// Message type 0 carries the rows under "housesListItemBean" and the total
					// count under "totalRecord".
					List<RentListItemBean> rs = (List<RentListItemBean>) msg
							.getData().getSerializable("housesListItemBean");

					// A non-empty result replaces the whole list and updates the header count. An
					// empty or missing result only reveals the network error layout, and only when
					// the device is offline.
					if (rs != null && rs.size() > 0) {
						activity.rentList.clear();
						activity.rentList.addAll(rs);
						activity.rentAdapter.notifyDataSetChanged();
						activity.headerCountView.setText("共有"
								+ msg.getData().getInt("totalRecord") + "个租房信息");
					} else {
						if (!HttpUtils.isNetworkConnected(activity)) {
							activity.networkErrorLayout.setVisibility(View.VISIBLE);
						}
					}
					// Ends the pull-to-refresh animation only while connected.
					if (HttpUtils.isNetworkConnected(activity)) {
						activity.houseList.onRefreshComplete();
					}
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	// 加载租房数据
	protected void loadHouseList() {

		// Copies an lpId and display name passed in the launching intent into selectBean and the
		// search field, so they are in place before any filter request.
		loadSubways();
		((TextView) findViewById(R.id.price_desc)).setText("租金");
		rentAdapter = new AgentListAdapter(this, rentList);
		houseList.setAdapter(rentAdapter);
		houseList.setAutoLoadMore(true);
		houseList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (HttpUtils.isNetworkConnected(context)) {
					// Subtracts one because position 0 of houseList is taken by a header row, so
					// data item i sits at list position i+1.
					RentListItemBean item = rentList.get(position - 1);
					Intent detailIntent = new Intent(context,
							RentHouseDetailActivity.class);
					detailIntent.putExtra("fhId", item.getFhId());
					startActivity(detailIntent);
					if (Build.VERSION.SDK_INT > 5) {
						overridePendingTransition(android.R.anim.fade_in,
								android.R.anim.fade_out);
					}
				}
			}
		});

		houseList.setOnRefreshListener(new RentListRefreshListener(this));

		houseList.setOnLoadListener(new RentListLoadListener(this));

		// Starts the first load off the UI thread. Its result is delivered to handler as message
		// type 0.
		DataRequestThread dt = new DataRequestThread(
				context, DataRequestThread.RequestType.ZF, handler);
		dt.start();
		searchLayout.setOnClickListener(this);

		((ListView) houseTypeView.findViewById(R.id.lv_house_select))
				.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Turns the tapped price label into selectBean's min and max. "不限" clears
						// both. A label ending in 以下 gives min "0" and max set to the text before
						// that suffix. A label ending in 以上 gives min set to the text before the
						// suffix and an empty max. Otherwise the label is split on "-" and each
						// part is cut before its last "元", so a label like "1000元-2000元" gives min
						// "1000" and max "2000".
						priceDesc = priceView.getArrayData()[position];
						if (priceDesc.contains("不限")) {
							selectBean.setPriceMin("");
							selectBean.setPriceMax("");
						} else if (priceDesc.contains("以下")) {
							selectBean.setPriceMin("0");
							selectBean.setPriceMax(priceDesc.substring(0,
									priceDesc.lastIndexOf("以下")));
						} else if (priceDesc.contains("以上")) {
							selectBean.setPriceMin(priceDesc.substring(0,
									priceDesc.lastIndexOf("以上")));
							selectBean.setPriceMax("");
						} else {
							String[] prices = priceDesc.split("-");
							selectBean.setPriceMin(prices[0].substring(0,
									prices[0].lastIndexOf("元")));
							selectBean.setPriceMax(prices[1].substring(0,
									prices[1].lastIndexOf("元")));
						}
						selectedPrice = position;
						// Overwrites priceDesc with the adapter's text for the row, which is also
						// shown as the price tab caption.
						priceDesc = parent.getAdapter().getItem(position)
								.toString();

						// 更换文字提示
						((TextView) priceView.findViewById(R.id.price_desc))
								.setText(parent.getAdapter().getItem(position)
										.toString());
						pageIndex = 1;
						bindViews();
					}
				});
		((ListView) houseSelectView.findViewById(R.id.lv_house_select))
				.setOnItemClickListener(new HouseSelectItemClickListener(this));
	}

	private void loadSubways() {
		if (getIntent().getStringExtra("lpId") != null) {
			selectBean.setLpId(getIntent().getStringExtra("lpId"));
			searchContent.setText(getIntent().getStringExtra("searchName"));
		}
	}

	@Override
	protected void initData() {
		districtView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_housesearch_twodistrict, null);
		ListView lvaDevide = (ListView) districtView
				.findViewById(R.id.select_distrct_type);
		// When subwayList exists the type column offers both "区域" and "地铁". Otherwise it offers
		// only "区域", so the subway panel cannot be reached.
		if(subwayList != null){
			typeAdapter = new RentTypeAdapter(this, context,
				R.layout.item_housesearch_common,
				R.id.housesearch_common_name,Arrays.asList(
				 "区域", "地铁" ));
		}else{
			typeAdapter = new RentDistrictTypeAdapter(this, context,
					R.layout.item_housesearch_common,
					R.id.housesearch_common_name,Arrays.asList(
					 "区域" ));
		}
		lvaDevide.setAdapter(typeAdapter);

		lvaDevide.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 shows the district panel. Any other row hides it and shows the subway
				// panel, but only when subwayList exists.
				if (position == 0) {
					districtLayout.setVisibility(View.VISIBLE);
					subwayLayout.setVisibility(View.GONE);
					typeAdapter.notifyDataSetChanged();
				} else {

					districtLayout.setVisibility(View.GONE);
					if (subwayList != null) {
						subwayLayout.setVisibility(View.VISIBLE);
					}
					typeAdapter.notifyDataSetChanged();

				}
			}
		});
		// These are assigned after the type listener is attached. The listener reads them only
		// when a row is tapped, by which time they are set.
		districtLayout = (LinearLayout) districtView
				.findViewById(R.id.ll_district);
		subwayLayout = (LinearLayout) districtView
				.findViewById(R.id.ll_subway);

		// 初始化地铁列表
		if (subwayList != null) {
			// Row 0 "不限" is followed by the subwayList names in order, so row k maps to
			// subwayList.get(k-1).
			subwayNames.add("不限");
			for (SubwayInfoBean bean : subwayList) {
				subwayNames.add(bean.getName());
			}
			ListView lvaSubway = (ListView) districtView
					.findViewById(R.id.select_subway);
			subwayAdapter = new RentSubwayAdapter(this, context,
					R.layout.item_housesearch_common2,
					R.id.housesearch_common_name, subwayNames);
			lvaSubway.setAdapter(subwayAdapter);
			lvaSubway.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Row 0 clears the subway filter with null. Other rows send the line name
					// shown in that row.
					String subway = null;
					if (position == 0) {
						subway = null;
					} else {
						subway = subwayNames.get(position);
					}
					selectBean.setSubway(subway);
					pageIndex = 1;
					bindViews();
					closePopupWindow();
				}
			});
			// Starts the station list with only "不限". Tapping row 0 sets the station filter to
			// null.
			stationNames.add("不限");
			ListView lvaSubwayStation = (ListView) districtView
					.findViewById(R.id.select_subway_station);
			subwayStationAdapter = new RentSubwayStationAdapter(this, context,
					R.layout.item_housesearch_common2,
					R.id.housesearch_common_name, stationNames);
			lvaSubwayStation.setAdapter(subwayStationAdapter);
			lvaSubwayStation.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					String subwayStation = null;
					if (position == 0) {
						subwayStation = null;
					} else {
						subwayStation = stationNames.get(position);
					}
					selectBean.setSw(subwayStation);
					pageIndex = 1;
					bindViews();
					closePopupWindow();
				}
			});
		} else {
			subwayLayout.setVisibility(View.GONE);

		}

		// 区域等级选择
		districtNames.add(0, "附近");
		districtNames.add(1, "不限");
		for (DistrictInfoBean bean : districts) {
			districtNames.add(bean.getCityName());
		}

		ListView lvaDistrictLevel = (ListView) districtView
				.findViewById(R.id.select_distrct_area);
		districtAdapter = new RentDistrictAdapter(this, context,
				R.layout.item_housesearch_common2,
				R.id.housesearch_common_name, districtNames);
		lvaDistrictLevel.setAdapter(districtAdapter);
		lvaDistrictLevel.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Row 0 turns on the nearby search with no district. Row 1 clears both. Row k
				// sends the id of districts.get(k-2), so tapping row 3 sends the id of the second
				// district.
				if (position == 0) {
					selectBean.setAround(true);
					selectBean.setDistrict(null);
				} else if (position == 1) {
					selectBean.setAround(false);
					selectBean.setDistrict(null);
				} else {
					selectBean.setAround(false);
					selectBean.setDistrict(districts.get(position - 2).getId()
							+ "");
				}
				pageIndex = 1;
				// Any district choice clears the subway and station filters and shrinks both lists
				// back to "不限", so a district filter and a subway filter are never sent together.
				selectBean.setSubway(null);
				selectBean.setSw(null);
				stationNames.clear();
				stationNames.add("不限");
				// Both subway adapters are null when subwayList was null, because they are created
				// only in that branch.
				if (subwayStationAdapter != null) {
					subwayStationAdapter.notifyDataSetChanged();
				}
				subwayNames.clear();
				subwayNames.add("不限");
				if (subwayAdapter != null) {
					subwayAdapter.notifyDataSetChanged();
				}
				bindViews();
				closePopupWindow();
			}
		});

		distanceNames.add("1000米以内");
		distanceNames.add("2000米以内");
		distanceNames.add("3000米以内");

		ListView lvaSubwayDistance = (ListView) districtView
				.findViewById(R.id.select_distrct_pleace);
		distanceAdapter = new RentDistanceAdapter(this, context,
				R.layout.item_housesearch_common2,
				R.id.housesearch_common_name, distanceNames);
		lvaSubwayDistance.setAdapter(distanceAdapter);
		lvaSubwayDistance.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Distance in metres is derived from the row index: 1000 + position * 1000, so row
				// 0 sends 1000, row 1 sends 2000 and row 2 sends 3000.
				selectBean.setDistance(1000 + position * 1000);
				pageIndex = 1;
				bindViews();
				closePopupWindow();
			}
		});
	}

	@Override
	protected void initPricePopup() {
		super.initPricePopup();
		priceAdapter.clear();
		// When the stored "city" preference equals 深圳, the renthouse_sz_price array is used;
		// otherwise renthouse_price. The base popup's items are cleared first so only one price
		// set is listed.
		if ("深圳".equalsIgnoreCase(PreferenceUtils.getString(context, "city"))) {
			String[] priceData = getResources().getStringArray(
					R.array.renthouse_sz_price);
			for (int i = 0; i < priceData.length; i++) {
				priceAdapter.add(priceData[i]);
			}
		} else {
			String[] priceData = getResources().getStringArray(
					R.array.renthouse_price);
			for (int i = 0; i < priceData.length; i++) {
				priceAdapter.add(priceData[i]);
			}
		}

		priceAdapter.notifyDataSetChanged();
	}

	@Override
	protected void initListView() {
		moreView = LayoutInflater.from(this).inflate(
				R.layout.popwindow_housesearch_more, null);
		ListView lvaleft = (ListView) moreView
				.findViewById(R.id.house_more_left_popwin_lv);
		// The left column picks a category. Row 0 shows the sort panel and any other row hides it.
		final RentMoreAdapter moreAdapter = new RentMoreAdapter(this, context,
				R.layout.item_housesearch_common,
				R.id.housesearch_common_name,
				getResources().getStringArray(R.array.renthouse_more));
		lvaleft.setAdapter(moreAdapter);
		lvaleft.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					sortLayout.setVisibility(View.VISIBLE);
				} else {
					sortLayout.setVisibility(View.GONE);
				}
				moreAdapter.notifyDataSetChanged();
			}
		});
		sortNames.addAll(Arrays.asList(getResources().getStringArray(
				R.array.renthouse_more_sort)));
		ListView lvaSort = (ListView) moreView
				.findViewById(R.id.house_more_right_popwin_lv);
		sortAdapter = new RentSortAdapter(this, context,
				R.layout.item_housesearch_common2,
				R.id.housesearch_common_name, sortNames);
		lvaSort.setAdapter(sortAdapter);
		lvaSort.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Sends the tapped row index of renthouse_more_sort as the sort value, then
				// reloads from page 1.
				selectBean.setSort(position);
				pageIndex = 1;
				bindViews();
				closePopupWindow();
			}

		});
	}

	/**
	 * Loads the filtered list. A first-page response replaces rentList; later pages are appended
	 * to it.
	 */
	final void bindViews() {
		// 请求方式 和 地址
		String url = "http://api.housing.example/zf/queryZfHouseListNew";
		RentListRequest request = new RentListRequest(this, com.android.volley.Request.Method.POST,
				url, new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = JSON.parseObject(response);
							if (jsonObject.getBooleanValue("success")) {
								// The loading dialog is dismissed here only for the first page.
								if (pageIndex <= 1) {
									loadingDialog.dismiss();
								}
								searchLayout.setVisibility(View.VISIBLE);
								JSONObject value = jsonObject
										.getJSONObject("value");
								List<RentListItemBean> houseList2 = JSONArray.parseArray(
										value.get("list").toString(),
										RentListItemBean.class);
								// "count" arrives as a string. A non-numeric value throws and is
								// handled by the catch block below.
								int recordCount = Integer.parseInt(value
										.getString("count"));
								// Whether the page is the first or a later one, an empty page
								// shows the same "no more data" toast.
								if (pageIndex > 1) {
									if (houseList2.size() == 0) {
										Toast.makeText(RentHouseSearchIndexActivity.this, "没有更多数据啦！",
												Toast.LENGTH_SHORT).show();
									}

								} else {
									if (houseList2.size() == 0) {
										Toast.makeText(RentHouseSearchIndexActivity.this, "没有更多数据啦！",
												Toast.LENGTH_SHORT).show();
									}

								}
								// Page 1 replaces the list; later pages are appended after the
								// rows already loaded.
								if (pageIndex <= 1) {
									rentList.clear();
								}
								rentList.addAll(houseList2);
								if (houseList2 != null && houseList2.size() > 0) {
									rentAdapter.notifyDataSetChanged();
									headerCountView.setText("共有"
											+ recordCount + "个租房信息");
								}
								// Any page with fewer than 5 rows is treated as the last. For
								// example, a page of 3 rows calls onNoMoreData, which stops
								// further loads.
								if (houseList2 != null && houseList2.size() < 5) {
									houseList.onNoMoreData();
								}
							} else {
								loadingDialog.dismiss();
								// A rejected request steps pageIndex back, so the next load-more
								// asks for the same page again.
								if (pageIndex > 1) {
									pageIndex--;
								}
								Toast.makeText(
										RentHouseSearchIndexActivity.this,
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT).show();
								// A rejected first page empties the list instead of keeping rows
								// from the previous filter.
								if (pageIndex <= 1) {
									rentList.clear();
									if (houseList != null) {
										rentAdapter.notifyDataSetChanged();
									}
								}
								// Offline, the list and the search bar are hidden as well as the
								// toast being shown.
								if (!HttpUtils.isNetworkConnected(context)) {
									Toast.makeText(RentHouseSearchIndexActivity.this,
											R.string.network_error,
											Toast.LENGTH_SHORT).show();
									houseList.setVisibility(View.GONE);
									searchLayout.setVisibility(View.GONE);
								}
							}
							// Any response that parses, whether accepted or rejected, hides the
							// network error layout.
							networkErrorLayout.setVisibility(View.GONE);
							if (HttpUtils.isNetworkConnected(context)) {
								houseList.onRefreshComplete();
							}
						} catch (Exception e) {
							loadingDialog.dismiss();
							if (HttpUtils.isNetworkConnected(context)) {
								Toast.makeText(
										RentHouseSearchIndexActivity.this,
										R.string.server_excption,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(RentHouseSearchIndexActivity.this,
										R.string.network_error,
										Toast.LENGTH_SHORT).show();
							}
							houseList.setVisibility(View.GONE);
							searchLayout.setVisibility(View.GONE);
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(RentHouseSearchIndexActivity.this,
								R.string.server_excption, Toast.LENGTH_SHORT).show();
						loadingDialog.dismiss();
						// Steps back the page so a later load-more retries the page that failed.
						if (pageIndex > 1) {
							pageIndex--;
						}
						Toast.makeText(RentHouseSearchIndexActivity.this,
								R.string.db_op_exption, Toast.LENGTH_SHORT)
								.show();
						houseList.onRefreshComplete();
					}
				});
		JJSAplication.getInstance().addToRequestQueue(request, TAG);

	}

	/**
	 * Runs the same query as bindViews, but success always replaces the whole list whatever
	 * pageIndex is.
	 */
	final void createHeaderView() {
		// 请求方式 和 地址
		String url = "http://api.housing.example/zf/queryZfHouseListNew";
		RentRefreshRequest request = new RentRefreshRequest(this, com.android.volley.Request.Method.POST,
				url, new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = JSON.parseObject(response);
							if (jsonObject.getBooleanValue("success")) {
								loadingDialog.dismiss();
								searchLayout.setVisibility(View.VISIBLE);
								JSONObject value = jsonObject
										.getJSONObject("value");
								List<RentListItemBean> houseList2 = JSONArray.parseArray(
										value.get("list").toString(),
										RentListItemBean.class);
								rentList.clear();
								rentList.addAll(houseList2);
								if (houseList2 != null && houseList2.size() > 0) {
									rentAdapter.notifyDataSetChanged();
									// Takes the header total from the first row's recordCount
									// rather than from a response-level count.
									headerCountView.setText("共有"
											+ houseList2.get(0).getRecordCount()
											+ "个租房信息");
								}
								if (houseList2 != null && houseList2.size() < 5) {
									houseList.onNoMoreData();
								}
							} else {
								loadingDialog.dismiss();
								if (pageIndex > 1) {
									pageIndex--;
								}
								Toast.makeText(
										RentHouseSearchIndexActivity.this,
										jsonObject.getString("message"),
										Toast.LENGTH_SHORT).show();
								if (pageIndex <= 1) {
									rentList.clear();
									if (houseList != null) {
										rentAdapter.notifyDataSetChanged();
									}
								}
								if (!HttpUtils.isNetworkConnected(context)) {
									Toast.makeText(RentHouseSearchIndexActivity.this,
											R.string.network_error,
											Toast.LENGTH_SHORT).show();
								}
								// Unlike bindViews, a rejected refresh hides the list and search
								// bar even when the device is online.
								houseList.setVisibility(View.GONE);
								searchLayout.setVisibility(View.GONE);
							}
							networkErrorLayout.setVisibility(View.GONE);
							if (HttpUtils.isNetworkConnected(context)) {
								houseList.onRefreshComplete();
							}
						} catch (Exception e) {
							houseList.onRefreshComplete();
							loadingDialog.dismiss();
							if (HttpUtils.isNetworkConnected(context)) {
								Toast.makeText(
										RentHouseSearchIndexActivity.this,
										R.string.server_excption,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(RentHouseSearchIndexActivity.this,
										R.string.network_error,
										Toast.LENGTH_SHORT).show();
							}
							houseList.setVisibility(View.GONE);
							searchLayout.setVisibility(View.GONE);
						}
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Toast.makeText(RentHouseSearchIndexActivity.this,
								R.string.server_excption, Toast.LENGTH_SHORT).show();
						houseList.onRefreshComplete();
						loadingDialog.dismiss();
						if (pageIndex > 1) {
							pageIndex--;
						}
						Toast.makeText(RentHouseSearchIndexActivity.this,
								R.string.db_op_exption, Toast.LENGTH_SHORT)
								.show();
					}
				});
		JJSAplication.getInstance().addToRequestQueue(request, TAG);

	}

	private void showSearchPopup(final View anchor) {
		final View popView = getLayoutInflater().inflate(
				R.layout.popwindow_house_search, null, false);
		// Touching the popup background hides the keyboard and dismisses the popup. Returning
		// false lets the touch still reach child views.
		popView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(((View) v.getRootView()
						.getParent()).getWindowToken(), 0); // 强制隐藏键盘
				if (searchPopup != null) {
					searchPopup.dismiss();
					searchPopup = null;
				}

				return false;
			}
		});
		// A full-screen, focusable popup, so the edit field can take keyboard input.
		searchPopup = new PopupWindow(popView, android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT, true);
		searchPopup.setOutsideTouchable(true);
		searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		searchPopup.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(R.color.half_transparent)));
		// The negative title-bar height pulls the popup up so it starts at the top of the title
		// bar and covers it.
		searchPopup.showAsDropDown(findViewById(R.id.title_bar), 0,
				-findViewById(R.id.title_bar).getHeight());

		searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Posting with no delay runs the focus request and keyboard call after the current pass,
		// once the popup is attached.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager inOut = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View input = popView.findViewById(R.id.edt_searchinfo);
				input.requestFocus();
				inOut.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 0L);
		View contentView = searchPopup.getContentView();
		// 输入框
		final EditText edtSearchInfo = (EditText) contentView.findViewById(R.id.edt_searchinfo);
		// 取消按钮
		Button btnCancel = (Button) contentView
				.findViewById(R.id.btn_cancel);
		// 清空按钮
		final ImageView clearTextImage = (ImageView) contentView
				.findViewById(R.id.search_delete);
		// Restores the last keyword and puts the cursor at its end.
		edtSearchInfo.setText(searchKeyword);
		Editable ea = edtSearchInfo.getText();
		Selection.setSelection(ea, ea.length());
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				searchLayout.setVisibility(View.VISIBLE);
				if (searchPopup != null) {
					searchPopup.dismiss();
					searchPopup = null;
				}

			}
		});
		edtSearchInfo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// The clear icon is visible only while the field holds text.
				if (s.length() > 0) {
					clearTextImage.setVisibility(View.VISIBLE);

				} else {
					clearTextImage.setVisibility(View.GONE);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		clearTextImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edtSearchInfo.setText("");
			}
		});
		// The result list starts empty for each popup and is filled by
		// SearchHouseTask.handleSearchResult.
		ListView lvaSearch = (ListView) popView.findViewById(R.id.lv_searchinfo);
		searchHouseList = new ArrayList<SearchHouseBean>();
		searchAdapter = new SearchHouseAdapter(context, searchHouseList);
		lvaSearch.setAdapter(searchAdapter);
		lvaSearch.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a match shows its name, filters by its lpId and reloads from page 1.
				searchContent.setText(searchHouseList.get(position).getName());
				selectBean.setLpId(searchHouseList.get(position).getLpId());
				pageIndex = 1;
				bindViews();
				closePopupWindow();
			}
		});
	}

	private void toggleSearchPopup(View v) {
		// Opens a new popup when none exists or the current one is hidden. Otherwise it dismisses
		// the one showing.
		if (searchPopup == null || !searchPopup.isShowing()) {
			showSearchPopup(v);
		} else {
			searchPopup.dismiss();
		}
	}

	class SearchHouseTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Copies the Object varargs into a String[]. Passing a non-String argument throws
			// ArrayStoreException.
			return requestSearchHouses(Arrays.copyOf(params, params.length, String[].class));
		}

		@Override
		protected void onPostExecute(Object result) {

			handleSearchResult((String) result);
		}

		protected String requestSearchHouses(String... params) {
				// params[1] is used as the request URL. params[0] is sent as the "context" form
				// field, together with cityCode from the "cityno" preference.
				StringBuffer keyword = new StringBuffer().append(params[1]);

				Map<String, String> param = new HashMap<String, String>();
				param.put("cityCode",
						PreferenceUtils.getString(context, "cityno"));
				param.put("context", params[0]);
				return HttpUtils.httpPost(keyword.toString(),
						param);
		}

		/**
		 * Called from onPostExecute, so it runs on the UI thread.
		 */
		protected void handleSearchResult(String result) {
			try {
				JSONObject jsonObject = JSON.parseObject(result);

				if (jsonObject.getBooleanValue("success")) {
					List<SearchHouseBean> searchHouseList2 = JSONArray.parseArray(
							jsonObject.getJSONArray("data").toString(),
							SearchHouseBean.class);
					// Clearing before the size check means a successful empty result empties the
					// list. A parse failure throws before this line, is swallowed, and leaves the
					// list unchanged.
					searchHouseList.clear();
					if (searchHouseList2.size() > 0) {
						searchHouseList.clear();
						searchHouseList.addAll(searchHouseList2);
					}
					searchAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Writes the keyword to a file named "/zf" plus the stored city, inside the "/houseList"
	 * directory, on its own thread. Any failure is only printed.
	 */
	class SearchHistoryThread extends Thread {
		private String keyword;

		public SearchHistoryThread(String keyword) {
			this.keyword = keyword;
		}

		@Override
		public void run() {
			super.run();
			try {
				FileUtils.writeFile(
						getApplicationContext(),
						FileUtils
								.getDirectory(getApplicationContext(),
										"/houseList"),
						"/zf" + PreferenceUtils.getString(context, "city"),
						keyword);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	@Override
	public void onClick(View v) {
		// The base class handles its own ids first. This switch adds refresh and search handling.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_refresh:
			// Refresh reloads through bindViews only when online. Otherwise it shows the network
			// error layout.
			if(!HttpUtils.isNetworkConnected(context)){
                networkErrorLayout.setVisibility(View.VISIBLE);
            }else{
            	networkErrorLayout.setVisibility(View.GONE);
            	bindViews();
            }
			break;
		case R.id.ll_search:
			toggleSearchPopup(v);
			break;
		default:
			break;
		}
		
	}
	@Override
	protected void onStop() {
		super.onStop();
		JJSAplication.getInstance().getRequestQueue().cancelRequests(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels every queued Volley request with tag TAG, the tag passed with each
		// addToRequestQueue call in this class.
		JJSAplication.getInstance().getRequestQueue().cancelAll(TAG);
	}
}
