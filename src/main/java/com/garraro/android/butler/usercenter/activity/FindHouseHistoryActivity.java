/*
 * Lists the saved house-search records, newest first, after loading them from the local database
 * off the main thread. onCreate builds the views and binds the adapter to the shared historyList,
 * then opens the database and starts LoadHistoryTask. The task's background step runs the query.
 * Its main-thread step turns each cursor row into a FindHouseHistoryBean, appends the beans to
 * historyList and notifies the adapter. The adapter and the task share that one list, so new rows
 * show only after notifyDataSetChanged.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.db.DatabaseHelper;
import com.garraro.android.butler.quicksearch.entity.FindHouseHistoryBean;
import com.garraro.android.butler.usercenter.adapter.FindHouseHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 意向记录
 */
public class FindHouseHistoryActivity extends BaseActivity2 {

	private FindHouseHistoryAdapter adapter;
	/**
	 * Passed to the adapter at construction; filled only by showHistory, so the adapter sees the
	 * rows once it is notified.
	 */
	List<FindHouseHistoryBean> historyList = new ArrayList<FindHouseHistoryBean>();
	private ListView listView;
	private View loadingView;
	Context context;
	private SQLiteDatabase database;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_findhosue_history);
		initViews();
		// Runs after initViews because context is assigned there; before that call it is still
		// null.
		database = DatabaseHelper.getInstance(context).getWritableDatabase();
		new LoadHistoryTask().execute();
	}

	private void initViews() {
		context = this;
		TextView tvTitle = (TextView) findViewById(R.id.tv_common_title);
		tvTitle.setText("意向记录");
		
		loadingView = findViewById(R.id.loading);
		listView = (ListView) findViewById(R.id.findhosue_list);
		listView.setOnItemClickListener(new HistoryItemClickListener(this));
		adapter = new FindHouseHistoryAdapter(context, historyList);
		listView.setAdapter(adapter);
	}

	// 标题栏返回按钮点击事件操作
	@Override
	public void goBack(View v) {
		finish();
	};

	private class LoadHistoryTask extends AsyncTask<Void, Void, Cursor> {
		@Override
		protected Cursor doInBackground(Void... params) {
			return queryHistory(params);
		}

		@Override
		protected void onPostExecute(Cursor result) {
			showHistory(result);
		}

		protected void showHistory(Cursor result) {
			loadingView.setVisibility(View.GONE);
			// The loading view is hidden in every case; if the database is no longer open, the
			// list simply stays empty.
			if(null == database || !database.isOpen() || result.isClosed())
				return;
			
			int count = result.getCount();
			if (count > 0) {
				// Indices follow the select column order: 0 is _id and is skipped, 1 is houseType
				// through 12 brokers. The district column goes into areaCode and area into
				// placeCode. Changing the query's column list means shifting every index here.
				result.moveToFirst();
				List<FindHouseHistoryBean> beans = new ArrayList<FindHouseHistoryBean>();
				for (int i = 0; i < count; i++) {
					FindHouseHistoryBean bean = new FindHouseHistoryBean();
					bean.setHouseType(result.getInt(1));
					bean.setAreaCode(result.getString(2));
					bean.setPlaceCode(result.getString(3));
					bean.setDistrictDesc(result.getString(4));
					bean.setPriceStart(result.getString(5));
					bean.setPriceEnd(result.getString(6));
					bean.setPriceDesc(result.getString(7));
					bean.setRoom(result.getInt(8));
					bean.setBrokerCount(result.getInt(9));
					bean.setHouseCount(result.getInt(10));
					bean.setCreateTime(result.getLong(11));
					bean.setBrokers(result.getString(12));
					// The loop is bounded by count, so the cursor's final move past the last row
					// is never read.
					result.moveToNext();
					beans.add(bean);
				}
				result.close();
				// Beans are appended rather than replacing the list; the task runs once per
				// onCreate.
				historyList.addAll(beans);
				adapter.notifyDataSetChanged();
			} else {
				result.close();
			}
			super.onPostExecute(result);
		}

		protected Cursor queryHistory(Void... params) {
			SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
			// Descending _id puts the most recently inserted record at the top of the list.
			String sql = "select _id,houseType,district,area,districtDesc,startPrice,endPrice,priceDesc,room,brokerCount,houseCount,createTime,brokers from FIND_HOUSE_HISTORY order by _id desc";
			return db.rawQuery(sql, null);
		}
	}
}
