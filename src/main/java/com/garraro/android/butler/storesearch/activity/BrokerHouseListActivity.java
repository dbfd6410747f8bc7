/*
 * Lists one broker's houses of a single kind. The "type" extra picks the title, bean list and
 * adapter in initViews and the endpoint in onCreate: ys is 新房, es is 二手房, zf is 租房. A Volley GET
 * fetches the data array, and appendItems parses it into the matching bean list and refreshes the
 * adapter. The loading view stays visible until either listener runs.
 */
package com.garraro.android.butler.storesearch.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.housesearch.adapter.AgentListAdapter;
import com.garraro.android.butler.housesearch.adapter.BrokerAdapter;
import com.garraro.android.butler.housesearch.adapter.NewHouseAdapter;
import com.garraro.android.butler.housesearch.entity.HousesListItemBean;
import com.garraro.android.butler.housesearch.entity.RentListItemBean;
import com.garraro.android.butler.housesearch.entity.ResoldListItemBean;

import java.util.ArrayList;
import java.util.List;

public class BrokerHouseListActivity extends BaseActivity {

	private static final String LOG_TAG = BrokerHouseListActivity.class
			.getSimpleName();
	
	private ListView listView;

	/**
	 * Set from the "type" extra in initViews. It must be present, because both initViews and
	 * onCreate call equalsIgnoreCase on it.
	 */
	String type;
	
	View loadingView;
	
	/**
	 * Only the list matching type is created; the other two stay null.
	 */
	List<HousesListItemBean> newHouses;
	List<ResoldListItemBean> resoldHouses;
	List<RentListItemBean> rentHouses;

	NewHouseAdapter newHouseAdapter;
	BrokerAdapter resoldHouseAdapter;
	AgentListAdapter rentHouseAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broker_houselist);

		// Must run before the URL is built, because it assigns type.
		initViews();

		StringBuilder sb = new StringBuilder();
		String workerId = getIntent().getStringExtra("workerId");

		// Each type appends the worker id as a query parameter. A type other than ys, es or zf
		// leaves the URL empty.
		if (type.equalsIgnoreCase("ys")) {
			sb.append("http://api.estate.example/ysl/queryYslHouseBaseList")
					.append("?workerId=").append(workerId);
		} else if (type.equalsIgnoreCase("es")) {
			sb.append("http://api.estate.example/esf/queryEsfHouseListNew")
					.append("?workerId=").append(workerId);
		} else if (type.equalsIgnoreCase("zf")) {
			sb.append("http://api.estate.example/zf/queryZfHouseListNew")
					.append("?workerId=").append(workerId);
		}
		Log.e("houseList", sb.toString());
		loadList(sb.toString());

	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		loadingView=findViewById(R.id.loading);
		loadingView.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.broker_list);

		type = getIntent().getStringExtra("type");
		if (type.equalsIgnoreCase("ys")) {
			((TextView) findViewById(R.id.tv_common_title)).setText("新房列表");
			newHouses = new ArrayList<HousesListItemBean>();
			newHouseAdapter = new NewHouseAdapter(BrokerHouseListActivity.this,
					newHouses);
			listView.setAdapter(newHouseAdapter);
		} else if (type.equalsIgnoreCase("es")) {
			((TextView) findViewById(R.id.tv_common_title)).setText("二手房列表");
			resoldHouses = new ArrayList<ResoldListItemBean>();
			resoldHouseAdapter = new BrokerAdapter(
					BrokerHouseListActivity.this, resoldHouses);
			listView.setAdapter(resoldHouseAdapter);
		} else if (type.equalsIgnoreCase("zf")) {
			((TextView) findViewById(R.id.tv_common_title)).setText("租房列表");
			rentHouses = new ArrayList<RentListItemBean>();
			rentHouseAdapter = new AgentListAdapter(
					BrokerHouseListActivity.this, rentHouses);
			listView.setAdapter(rentHouseAdapter);
		}
		// One item-click listener serves all three kinds of list.
		listView.setOnItemClickListener(new OnBrokerItemClickListener(this));
	}

	/**
	 * Both the success and error listeners hide the loading view, so it never stays up after a
	 * response.
	 */
	private void loadList(String url) {
		StringRequest jsObjRequest = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject jsonObject = JSON.parseObject(response);
							// Items are added only on success with a non-empty data array;
							// otherwise the list stays as it is. Exceptions during parsing are
							// logged.
							if (jsonObject.getBoolean("success")) {
								JSONArray array = jsonObject
										.getJSONArray("data");
								if (array != null && array.size() > 0) {
									BrokerHouseListActivity.this
											.appendItems(type, array);
								}
							}
						} catch (Exception e) {
							Log.e(LOG_TAG, e.getMessage(), e);
						}
						loadingView.setVisibility(View.GONE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e(LOG_TAG, error.getMessage(), error);
						loadingView.setVisibility(View.GONE);
					}
				});
		JJSAplication.getInstance().addToRequestQueue(jsObjRequest, LOG_TAG);
	}

	/**
	 * Called on the Volley response path. houseType must match the type used in initViews;
	 * otherwise the target list is null. The array is turned back into a string and parsed into
	 * typed beans, then the adapter is notified to redraw.
	 */
	final void appendItems(String houseType, JSONArray array) {
		if (houseType.equalsIgnoreCase("ys")) {
			List<HousesListItemBean> houses = JSON.parseArray(
					array.toString(), HousesListItemBean.class);
			newHouses.addAll(houses);
		} else if (houseType.equalsIgnoreCase("es")) {
			List<ResoldListItemBean> houses = JSON.parseArray(
					array.toString(), ResoldListItemBean.class);
			resoldHouses.addAll(houses);
		} else if (houseType.equalsIgnoreCase("zf")) {
			List<RentListItemBean> houses = JSON.parseArray(
					array.toString(), RentListItemBean.class);
			rentHouses.addAll(houses);
		}
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

}
