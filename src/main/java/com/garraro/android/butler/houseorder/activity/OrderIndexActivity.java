/*
 * Shows the signed-in user's order list in a list view. Rows cached in the local ORDER_LIST table
 * are shown first, then page 1 is fetched from the server, and that page replaces both the shown
 * list and the cache. Later pages are fetched by FetchOrdersTask and appended. All three
 * AsyncTasks write into the same `list` field that the adapter wraps, so what the user sees
 * depends on which task finishes last. Paging is driven by `indexPage` and the fixed `pageSize` of
 * 5.
 */
package com.garraro.android.butler.houseorder.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.db.DatabaseHelper;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.SingleLayoutListView;
import com.garraro.android.butler.houseorder.adapter.OrderListAdapter;
import com.garraro.android.butler.houseorder.entity.OrderHouseInfo;
import com.garraro.android.butler.houseorder.entity.OrderListItemBean;
import com.garraro.android.butler.usercenter.activity.AgainLoginActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderIndexActivity extends BaseActivity {

	private Button mRefresh;
	private SingleLayoutListView lv_order;
	private ProgressBar pb_first;
	private OrderListAdapter adapter;
	/**
	 * Phone number read from preferences. It is sent as the mobile parameter on page 1, written
	 * into every cached row, and used as the `phone=?` filter when the cache is read back.
	 */
	private String phone;
	// 当前页索引
	int indexPage = 1;
	// 每页显示数据
	private final int pageSize = 5;
	private String token;
	private TextView tv_common_title;
	private int tempPage;
	/**
	 * 缓存代办列表信息
	 */
	List<OrderListItemBean> list;
	View loadingView;
	/**
	 * Set in initViews to this activity. The tasks use it for preferences and toasts, so initViews
	 * must run before any task is started.
	 */
	Context contex;

	@SuppressWarnings("unused")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderindex);
		list = new ArrayList<OrderListItemBean>();
		phone = PreferenceUtils.getString(OrderIndexActivity.this, "phone");
		token = PreferenceUtils.getString(OrderIndexActivity.this, "token");
		initViews();
		// The cache task is started before the adapter exists. Its onPostExecute runs on the main
		// thread only after onCreate has returned, so `adapter` and `lv_order` are set by then.
		loadLocalOrders();
		adapter = new OrderListAdapter(OrderIndexActivity.this,list);		
		lv_order.setAdapter(adapter);
		// Always requests page 1; later pages come from FetchOrdersTask.
		InitialOrderTask myOrderTask = new InitialOrderTask();
		myOrderTask.execute();
	}

	private void loadLocalOrders() {
		OrderLoadTask orderLoadTask = new OrderLoadTask();
		orderLoadTask.execute();
	}
	
	@Override
	public void goBack(View v) {
		finish();
	}

	protected void initViews() {
		contex = this;
		// 初始化title
		tv_common_title = ((TextView) findViewById(R.id.tv_common_title));
		// The title is the third entry of the R.array.title string array.
		tv_common_title.setText(getResources().getStringArray(R.array.title)[2]);
		TextView regist=((TextView)findViewById(R.id.btn_regist));
		regist.setText("注销");
		// The btn_regist view is reused here: its text is set to "注销" and its click goes to
		// LogoutClickListener.
		regist.setOnClickListener(new LogoutClickListener(OrderIndexActivity.this));
		loadingView = findViewById(R.id.order_loading);
		mRefresh = (Button) findViewById(R.id.btn_refresh);
		mRefresh.setOnClickListener(new RefreshClickListener(OrderIndexActivity.this));
		lv_order = (SingleLayoutListView) findViewById(R.id.order_pull_refresh_list);
		lv_order.setOnItemClickListener(new OrderItemClickListener(OrderIndexActivity.this));
		// LoadMoreListener is what triggers loading of the next page when the list view asks for
		// more.
		lv_order.setOnLoadListener(new LoadMoreListener(OrderIndexActivity.this));
	}

	/*
	 * 查询代办列表（首页)
	 */
	class InitialOrderTask extends AsyncTask<Void, Void, String>{
		
		/**
		 * Builds a GET URL with mobile (after a fixed prefix), pageNo=1, token, and cardNo taken
		 * from the "idCard" preference. The phone and token values are appended as stored, without
		 * encoding.
		 */
		protected String doInBackground(Void... params) {
			StringBuilder sBuilder;
			sBuilder = new StringBuilder();
			sBuilder.append(ApiUrls.ORDER_LIST_URL).
			append("?").
			append("mobile=").
			append("%2B86-").
			append(phone).
			append("&").
			append("pageNo=1").
			append("&").
			append("token=").
			append(token).
			append("&").
			append("cardNo").
			append("=").
			append(PreferenceUtils.getString(contex, "idCard"));
			return HttpUtils.get(sBuilder.toString());
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Hidden before parsing, so the loading view also goes away when the response cannot
			// be parsed.
			loadingView.setVisibility(View.GONE);
			List<OrderListItemBean> tempOrders;
			try {
				JSONObject jsonObject = JSON.parseObject(result);
				String errorCode = jsonObject.getString("errorCode");
				// fastjson returns null for a missing key, so a response without errorCode throws
				// here. The catch below then returns and leaves the list unchanged.
				if (errorCode.equalsIgnoreCase("00006")) {
					// Clears the stored token, shows the login_change message, opens
					// AgainLoginActivity and closes this screen. The return skips the list update,
					// but the finally block still ends the refresh.
					PreferenceUtils.putString(contex, "token", "");
					ToastUtils.show(contex, getResources().getString(R.string.login_change));
					Intent ii = new Intent();
					ii.setClass(OrderIndexActivity.this, AgainLoginActivity.class);
					startActivity(ii);
					finish();
					return;
				} else {
					JSONObject orderjObject = jsonObject.getJSONObject("data");				
					JSONArray ordersArray = orderjObject.getJSONArray("data");
					tempOrders = JSON.parseArray(ordersArray.toString(), OrderListItemBean.class);
					int total_count = orderjObject.getIntValue("totalRecord");// 总的数量
					// With pageSize 5: totalRecord 5 closes load-more. totalRecord 12 with 5 rows
					// returned allows load-more. totalRecord 12 with only 3 rows returned closes
					// it.
					if (pageSize >= total_count) {
						lv_order.setCloseLoadMore();
					// 每页五条数据不够则不加载更多
					} else if (tempOrders.size() >= pageSize) {
						lv_order.setCanLoadMore(true);
					} else {
						lv_order.setCloseLoadMore();
					}
					// 数据有效则缓存
					if (tempOrders != null && tempOrders.size() >= 1) {
						// The cache is rewritten only when page 1 has at least one order. The
						// delete has no where clause, so rows for every phone are removed, then
						// only this page's rows are inserted under the current phone.
						SQLiteDatabase orderDb = DatabaseHelper.getInstance(
								getApplicationContext()).openDatabase();
						//每次打开此页面，先删除之前缓存的信息，再重新缓存现在的订单
						orderDb.delete("ORDER_LIST", null,
								null);
						for (OrderListItemBean orderListItemBean : tempOrders) {
							ContentValues cv = new ContentValues();
							cv.put("phone", phone);
							cv.put("id", orderListItemBean.getId());
							cv.put("processId",
									orderListItemBean.getProcessId());
							cv.put("lpId", orderListItemBean.getLpId());
							cv.put("lpName", orderListItemBean.getLpName());
							cv.put("dgId", orderListItemBean.getDgId());
							cv.put("dgName", orderListItemBean.getDgName());
							cv.put("fhId", orderListItemBean.getFhId());
							cv.put("fhName", orderListItemBean.getFhName());
							cv.put("buildArea", orderListItemBean
									.getBuildArea());
							cv.put("room", orderListItemBean.getRoom());
							cv.put("hall", orderListItemBean.getHall());
							cv.put("toilet", orderListItemBean.getToilet());
							cv.put("kitchen", orderListItemBean.getKitchen());
							cv.put("totalPrice",
									orderListItemBean.getTotalPrice());
							cv.put("status", orderListItemBean.getStatus());
							cv.put("statusName",
									orderListItemBean.getStatusName());
							cv.put("orderType",
									orderListItemBean.getOrderType());
							cv.put("orderTypeStr",
									orderListItemBean.getOrderTypeStr());
							cv.put("orderStatus",
									orderListItemBean.getOrderStatus());
							// Stores an empty string when the order has no house info, so the
							// column is never filled from a null object.
							cv.put("imageUrl",
									orderListItemBean.getOrderHouseInfo() == null ? ""
											: orderListItemBean
													.getOrderHouseInfo()
													.getImageUrl());
							orderDb.insert("ORDER_LIST",
									null, cv);
						}
						// 关闭缓存
						DatabaseHelper.getInstance(getApplicationContext()).closeDatabase();
					} else {
						// 数据无效
						ToastUtils.show(contex, getResources().getString(R.string.order_list_null));
					}
				}
			} catch (Exception e) {
				// On any parse or database failure the task returns here. The previous list
				// content stays, and the finally block still calls onRefreshComplete.
				return;
			} finally {
				lv_order.onRefreshComplete();
			}
			// 首页清空，更新总的列表
			list.clear();
			// Together with the clear above, the shown list becomes exactly page 1, and any rows
			// added from the cache are dropped.
			list.addAll(tempOrders);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	/*
	 * 查询代办列表（加载更多)
	 */
	class FetchOrdersTask extends AsyncTask<Void, Void, String> {

		/**
		 * Same URL shape as page 1, but pageNo comes from the current `indexPage` and the mobile
		 * number is re-read from preferences.
		 */
		protected String doInBackground(Void... params) {
			String mobile = PreferenceUtils.getString(contex, "phone");
			StringBuilder sBuilder;
			sBuilder = new StringBuilder();
			sBuilder.append(ApiUrls.ORDER_LIST_URL).
			append("?").
			append("mobile=").
			append("%2B86-").
			append(mobile).
			append("&").
			append("pageNo=").
			append(indexPage).
			append("&").
			append("token=").
			append(token).
			append("&").
			append("cardNo").
			append("=").
			append(PreferenceUtils
			.getString(contex, "idCard"));
			String result = HttpUtils
					.get(sBuilder.toString());
			return result;

		}

		@Override
		protected void onPostExecute(String result) {
			List<OrderListItemBean> orderList = null;
			try {
				JSONObject jsonObject = JSON.parseObject(result);
				JSONObject orderjObject = jsonObject.getJSONObject("data");
				JSONArray ordersArray = orderjObject
						.getJSONArray("data");
				//数据解析
				orderList = JSON.parseArray(ordersArray.toString(),
						OrderListItemBean.class);
				int total_count = orderjObject.getIntValue("totalRecord");// 总的数量
				// With pageSize 5 and totalRecord 12: indexPage 2 gives 10 < 12, so loading stays
				// on; indexPage 3 gives 15 >= 12, so load-more is turned off.
				if (indexPage * pageSize >= total_count) {
					lv_order.setCanLoadMore(false);
				}
			} catch (Exception e) {
				// On failure nothing is appended, and the finally block still ends the load-more
				// state.
				return;
			} finally {
				lv_order.onLoadMoreComplete();
			}
			// 加载更多更新剩余的列表
			list.addAll(orderList);
			// The new page is appended after the rows already shown.
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	/*
	 * 本地缓存查询
	 */
	private class OrderLoadTask extends AsyncTask<Void, Void, Cursor> {

		@Override
		protected Cursor doInBackground(Void... params) {
			return queryOrders(params);
		}

		@Override
		protected void onPostExecute(Cursor cursor) {
			populateFromCursor(cursor);
			super.onPostExecute(cursor);
		}

		/**
		 * Runs on the background thread and returns an open cursor. The cursor and the database
		 * are closed later, in populateFromCursor on the main thread.
		 */
		protected Cursor queryOrders(Void... params) {
			SQLiteDatabase orderDb = DatabaseHelper.getInstance(
					OrderIndexActivity.this.getApplicationContext()).openDatabase();
			Cursor cursor = orderDb
					.rawQuery(
							"select _id,phone,id,processId,lpId,lpName,dgId,dgName,fhId,fhName,buildArea,room,hall,toilet,kitchen,totalPrice,status,statusName,orderType,orderTypeStr,orderStatus,imageUrl from ORDER_LIST where phone=?",
							new String[] { phone });
			return cursor;
		}

		/**
		 * Relies on the column order of the select in queryOrders. Indexes 0 (_id) and 1 (phone)
		 * are skipped, and indexes 2 to 21 map to the bean fields in the order they were inserted.
		 */
		protected void populateFromCursor(Cursor cursor) {

			if (!cursor.isClosed()) {
				int size = cursor.getCount();
				List<OrderListItemBean> orders = null;
				// With no cached rows, the loading view stays visible and the list is untouched
				// until InitialOrderTask finishes.
				if (size > 0) {
					cursor.moveToFirst();
					orders = new ArrayList<OrderListItemBean>();
					for (int i = 0; i < size; i++) {
						OrderListItemBean item = new OrderListItemBean();
						item.setId(cursor.getString(2));
						item.setProcessId(cursor.getString(3));
						item.setLpId(cursor.getString(4));
						item.setLpName(cursor.getString(5));
						item.setDgId(cursor.getString(6));
						item.setDgName(cursor.getString(7));
						item.setFhId(cursor.getString(8));
						item.setFhName(cursor.getString(9));
						item.setBuildArea(cursor.getFloat(10));
						item.setRoom(cursor.getInt(11));
						item.setHall(cursor.getInt(12));
						item.setToilet(cursor.getInt(13));
						item.setKitchen(cursor.getInt(14));
						item.setTotalPrice(cursor.getFloat(15));
						item.setStatus(cursor.getInt(16));
						item.setStatusName(cursor.getString(17));
						item.setOrderType(cursor.getInt(18));
						item.setOrderTypeStr(cursor.getString(19));
						item.setOrderStatus(cursor.getInt(20));
						OrderHouseInfo orderHouseInfo = new OrderHouseInfo();
						orderHouseInfo.setImageUrl(cursor.getString(21));
						item.setOrderHouseInfo(orderHouseInfo);
						// The cursor is advanced after the current row is read, so all `size` rows
						// are visited from the first one.
						cursor.moveToNext();
						orders.add(item);
					}
					loadingView.setVisibility(View.GONE);
					list.addAll(orders);
				}
				// The cursor and the database are closed only in the branch where the cursor was
				// still open.
				cursor.close();
				DatabaseHelper.getInstance(getApplicationContext()).closeDatabase();
			}
		}
	}
}
