/*
 * Voice search screen that either looks for a house (type extra 0) or files a rent or sale
 * delegation (any other value), using the searchInfo bean, recorder and views of
 * BaseVoiceSearchActivity. Submitting starts an UploadTask with the city code; whichever upload
 * callback fires, the search is stored as a local row, in FIND_HOUSE_HISTORY for a search or
 * HOUSE_APPOINTMENT for a delegation. A positive row id then starts SearchRequestTask, which posts
 * the filters, plus the voice file if one was recorded, to the submit endpoint. On success the
 * bean goes on to VoiceSearchWaitActivity or DelegationWaitActivity.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.db.DatabaseHelper;
import com.garraro.android.butler.quicksearch.entity.VoiceSearchBean;
import com.garraro.android.butler.task.UploadTask;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class MsgSeachActivity extends BaseVoiceSearchActivity implements
		RadioGroup.OnCheckedChangeListener, UploadTask.UpdateCallback {
	/**
	 * 0 means a house search; any other value means delegation, which changes labels, the type
	 * codes sent and the table written.
	 */
	private int searchType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		radioGroup.setOnCheckedChangeListener(this);
		Intent intent = getIntent();
		searchType = intent.getIntExtra("type", 0);
		// Starting codes equal those onCheckedChanged sets for the resold choice: type 1 for a
		// search, type 3 for a delegation, houseType 2 in both.
		if (searchType == 0) {
			searchInfo.setHouseType(2);
			searchInfo.setType(1);
		} else {
			sellLabel.setText("出售");
			rentLabel.setText("出租");
			searchInfo.setHouseType(2);
			searchInfo.setType(3);
			hintView.setText("按住语音补充委托意向");
		}
		submitButton.setOnClickListener(new SubmitClickListener());
	}

	class SubmitClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Both branches run the same upload and differ only in the loading dialog's fragment
			// tag; with no network nothing starts and an error is shown.
			if (searchType == 0) {
				if (HttpUtils.isNetworkAvailable(MsgSeachActivity.this)) {
					loadingDialog.showLoading(getSupportFragmentManager(),
							"uploadFragment");
					UploadTask ut = new UploadTask(MsgSeachActivity.this);
					ut.execute(ToastUtils.getCityCode(MsgSeachActivity.this));
				} else {
					HttpUtils.showNetworkError(MsgSeachActivity.this);
				}
			} else { // 委托租售
				if (HttpUtils.isNetworkAvailable(MsgSeachActivity.this)) {
					loadingDialog.showLoading(getSupportFragmentManager(),
							"delegationUploadFragment");
					UploadTask ut = new UploadTask(MsgSeachActivity.this);
					ut.execute(ToastUtils.getCityCode(MsgSeachActivity.this));
				} else {
					HttpUtils.showNetworkError(MsgSeachActivity.this);
				}
			}
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkId) {
		// A new bean drops everything set so far (codes, prices, rooms, findId), not just the type
		// pair. Resold gives type 1 or 3 with houseType 2, rent gives type 2 or 4 with houseType
		// 3, the lower type for a search and the higher for a delegation; any other id keeps a
		// fresh bean's values.
		searchInfo = new VoiceSearchBean();
		if (checkId == R.id.rb_voicesearch_resoldhouse) {
			if (searchType == 0) {
				searchInfo.setType(1);
				searchInfo.setHouseType(2);
			} else {
				searchInfo.setHouseType(2);
				searchInfo.setType(3);
			}
		} else if (checkId == R.id.rb_voicesearch_renthouse) {
			if (searchType == 0) {
				searchInfo.setType(2);
				searchInfo.setHouseType(3);
			} else {
				searchInfo.setType(4);
				searchInfo.setHouseType(3);
			}
		}
		// The old recognition text and chosen option are cleared and submit is disabled, since the
		// fresh bean no longer holds the earlier answer.
		voiceText.setText("");
		resultText.setText("");
		optionViews[selectedIndex].setSelected(false);
		submitButton.setEnabled(false);
	}

	@Override
	public void onUploadComplete() {
		// Picks the table by searchType; onUploadFailed does exactly the same, so an upload
		// failure does not stop the local save or the server request.
		if (searchType == 0) {
			new HistoryInsertTask().execute();
		} else {
			new AppointmentInsertTask().execute();
		}
	}

	@Override
	public void onUploadFailed() {
		if (searchType == 0) {
			new HistoryInsertTask().execute();
		} else {
			new AppointmentInsertTask().execute();
		}
	}

	private class HistoryInsertTask extends AsyncTask<Integer, Void, Long> {
		@Override
		protected Long doInBackground(Integer... params) {
			return insertHistory(params);
		}

		@Override
		protected void onPostExecute(Long findId) {
			onInsertDone(findId);
		}

		protected void onInsertDone(Long findId) {
			// db.insert returns -1 when the row cannot be written, so only a stored row's id is
			// sent on as findId.
			if (findId > 0) {
				new SearchRequestTask().execute(findId);
			}
			super.onPostExecute(findId);
		}

		/**
		 * Columns copy searchInfo; both counts start at 0 and createTime is the current epoch
		 * milliseconds. The params are not read.
		 */
		protected Long insertHistory(Integer... params) {
			ContentValues values = new ContentValues();
			values.put("houseType",
					String.valueOf(searchInfo.getHouseType()));
			values.put("type",
					String.valueOf(searchInfo.getType()));
			values.put("district",
					String.valueOf(searchInfo.getAreaCode()));
			values.put("area",
					String.valueOf(searchInfo.getPlaceCode()));
			values.put("districtDesc",
					searchInfo.getDistrictDesc());
			values.put("startPrice",
					searchInfo.getPriceStart());
			values.put("endPrice", searchInfo.getPriceEnd());
			values.put("priceDesc", searchInfo.getPriceDesc());
			values.put("room", searchInfo.getRoom());
			values.put("brokerCount", 0);
			values.put("houseCount", 0);
			values.put("createTime",
					System.currentTimeMillis());

			SQLiteDatabase db = DatabaseHelper.getInstance(MsgSeachActivity.this)
					.getWritableDatabase();
			return db.insert("FIND_HOUSE_HISTORY", "_id",
					values);
		}
	}

	private class AppointmentInsertTask extends AsyncTask<Void, Void, Long> {

		@Override
		protected Long doInBackground(Void... params) {
			return insertAppointment(params);
		}

		@Override
		protected void onPostExecute(Long findId) {
			onInsertDone(findId);
		}

		protected void onInsertDone(Long findId) {
			if (findId > 0) {
				new SearchRequestTask().execute(findId);
			}
			super.onPostExecute(findId);
		}

		/**
		 * Same columns as the history row except houseCount.
		 */
		protected Long insertAppointment(Void... params) {
			ContentValues values = new ContentValues();
			values.put("houseType",
					String.valueOf(searchInfo.getHouseType()));
			values.put("type",
					String.valueOf(searchInfo.getType()));
			values.put("district",
					String.valueOf(searchInfo.getAreaCode()));
			values.put("area",
					String.valueOf(searchInfo.getPlaceCode()));
			values.put("districtDesc",
					searchInfo.getDistrictDesc());
			values.put("startPrice",
					searchInfo.getPriceStart());
			values.put("endPrice", searchInfo.getPriceEnd());
			values.put("priceDesc", searchInfo.getPriceDesc());
			values.put("room", searchInfo.getRoom());
			values.put("brokerCount", 0);
			values.put("createTime",
					System.currentTimeMillis());

			SQLiteDatabase db = DatabaseHelper.getInstance(MsgSeachActivity.this)
					.getWritableDatabase();
			// The second argument only matters for an empty ContentValues, which never happens
			// here.
			return db.insert("HOUSE_APPOINTMENT",
					"_id", values);
		}
	}

	private class SearchRequestTask extends AsyncTask<Long, Void, String> {
		@Override
		protected String doInBackground(Long... findIds) {
			return requestSearch(findIds);
		}

		protected String requestSearch(Long... findIds) {
			String imUserName = JJSAplication.getInstance().getImUserName();
			String result;
			// Without a chat user name no request is made and the "serverError" sentinel is
			// returned, which onSearchResult reports like a server failure.
			if (imUserName != null) {
				StringBuffer sb = new StringBuffer(ApiUrls.FIND_HOUSE_SUBMIT);
				// The local row id becomes the bean's findId, so the server request and the stored
				// row share one id, and this updated bean is what the wait screen receives.
				searchInfo.setFindId(String.valueOf(findIds[0]));
				searchInfo.setUsername(imUserName);
				Map<String, String> params = new HashMap<String, String>();
				params.put("findId", searchInfo.getFindId());
				params.put("username", searchInfo.getUsername());
				params.put("areaCode", searchInfo.getAreaCode());
				params.put("placeCode", searchInfo.getPlaceCode());
				params.put("priceStart", searchInfo.getPriceStart());
				params.put("priceEnd", searchInfo.getPriceEnd());
				params.put("room", String.valueOf(searchInfo.getRoom()));
				params.put("type", String.valueOf(searchInfo.getType()));
				params.put("houseType", String.valueOf(searchInfo.getHouseType()));
				// hasVoice, voiceLength and voiceRecorder come from the base class; without a
				// recording the same call is made with an empty file path and no length.
				if (hasVoice) {
					params.put("length", String.valueOf(voiceLength));
					result = HttpUtils.postFile(sb.toString(), voiceRecorder.getFilePath(), params);
				} else {
					result = HttpUtils.postFile(sb.toString(), "", params);
				}
			} else {
				result = "serverError";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			onSearchResult(result);
		}

		protected void onSearchResult(String result) {
			loadingDialog.dismissLoading();
			// Only the sentinel, in any letter case, counts as failure; any other response text is
			// taken as success without being parsed.
			if (result.equalsIgnoreCase("serverError")) {
				ToastUtils.showToast(MsgSeachActivity.this, getResources().getString(
						R.string.server_error));
			} else {
				// Example: a delegation with rent chosen stores type 4, houseType 3 in
				// HOUSE_APPOINTMENT, and DelegationWaitActivity then builds its 租房 summary for
				// houseType 3.
				if (searchType == 0) {
					Intent waitintent = new Intent(MsgSeachActivity.this,
							VoiceSearchWaitActivity.class);
					waitintent.putExtra("selectInfo", searchInfo);
					waitintent.putExtra("startActivity", "VoiceSearchIndexActivity");
					startActivity(waitintent);
				} else {
					Intent intent = new Intent(MsgSeachActivity.this,
							DelegationWaitActivity.class);
					intent.putExtra("selectInfo", searchInfo);
					startActivity(intent);
				}
			}
		}

	}
}
