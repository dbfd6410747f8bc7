/*
 * Quick-search start screen: a search box, a switch between resold, new and rental houses, and a
 * list that first shows saved search history and later shows loader results. onCreate binds the
 * views, then loads the history from a DataCache entry kept as a JSON array, then schedules an
 * InitialLoadTask 300 ms later on a java.util.Timer. The selected house type is kept in houseType
 * and read by onCreateLoader, so a new choice only affects loaders created afterwards. When
 * onLoadFinished receives a non-empty result, it replaces the list content through the same
 * historyAdapter, clears initialLoad and hides the clear button.
 */
package com.garraro.android.butler.quicksearch.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.loader.SearchHouseLoader;
import com.garraro.android.butler.quicksearch.adapter.SearchHouseAdapter;
import com.garraro.android.butler.quicksearch.entity.SearchHouseBean;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.DataCache;
import com.garraro.android.butler.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 快速搜索首页
 * 
 */
public class QuickSearchIndexActivity extends BaseActivity2 implements
		LoaderManager.LoaderCallbacks<List<SearchHouseBean>>, View.OnClickListener {

	Context context;

	private Button cancelButton;
	private Button clearButton;

	EditText searchInput;
	ImageView deleteView;
	/**
	 * Cache key under which the search history is stored as a JSON array of SearchHouseBean
	 * objects.
	 */
	static String searchHistoryKey = "searchHistoryCache";

	private ListView historyList;
	SearchHouseAdapter historyAdapter;
	/**
	 * Backing list for historyAdapter; it is cleared and refilled in place so that the adapter
	 * keeps the same list object.
	 */
	private List<SearchHouseBean> historyItems = new ArrayList<SearchHouseBean>();
	DataCache cache;
	boolean initialLoad = true;
	private TextView searchTypeView;
	private RelativeLayout searchLayout;
	private PopupWindow typePopup;
	/**
	 * Resold houses are the default, which matches the first popup option.
	 */
	private String houseType = ApiUrls.QUICK_SEARCH_RESOLD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quicksearch_index);
		initViews();
		// Must run after initViews, because it uses historyAdapter and clearButton.
		loadHistory();
		new java.util.Timer().schedule(new InitialLoadTask(this), 300);
	}

	private void initViews() {
		context = this;
		historyList = (ListView) findViewById(R.id.search_history_list);
		historyList.setOnItemClickListener(new HistoryItemClickListener(this));
		historyAdapter = new SearchHouseAdapter(context, historyItems);
		historyList.setAdapter(historyAdapter);

		searchLayout  = (RelativeLayout) findViewById(R.id.rl_search);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		deleteView = (ImageView) findViewById(R.id.search_delete);
		deleteView.setOnClickListener(this);
		searchInput = (EditText) findViewById(R.id.edt_searchinfo);
		searchInput.addTextChangedListener(new PhoneTextWatcher(this));
		
		searchTypeView = (TextView) findViewById(R.id.search_type);
		searchTypeView.setOnClickListener(this);
		
		clearButton = (Button) findViewById(R.id.btn_clearn_search);
		clearButton.setOnClickListener(this);
	}

	/**
	 * 加载搜索历史
	 */
	private void loadHistory() {
		cache = DataCache.get(this);
		String historyStr = cache.getAsString(searchHistoryKey);
		// On first use an empty JSON array is written, so that later reads find a valid array.
		if (TextUtils.isEmpty(historyStr)) {
			cache.put(searchHistoryKey, new JSONArray()
					.toJSONString());
		} else {
			// Starts as an empty list so that a parse failure leaves nothing to add and the size
			// check below is skipped.
			List<SearchHouseBean> historyHouses = new ArrayList<SearchHouseBean>();
			try {
				historyHouses = JSONArray.parseArray(historyStr,
						SearchHouseBean.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The clear button appears only when at least one history entry was loaded.
			if (historyHouses.size() > 0) {
				historyItems.addAll(historyHouses);
				historyAdapter.notifyDataSetChanged();
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * A second tap on the type label closes an open popup; otherwise a new popup is built each
	 * time.
	 */
	private void toggleTypePopup(){
		if(typePopup != null && typePopup.isShowing()){
			typePopup.dismiss();
		}else{
			showTypePopup();
		}
	}
	
	private void showTypePopup(){
		View popContentView = getLayoutInflater().inflate(R.layout.popwindow_quick_search_type, null,false);
		
		// The last argument makes the popup focusable, so it takes touches and key events while it
		// is shown.
		typePopup = new PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置popwindow响应点击事件一定要设置一个背景，否则popwindow无法响应点击事件。
		popContentView.getBackground().setAlpha(204);
		typePopup.setOutsideTouchable(true);
		typePopup.setBackgroundDrawable(new ColorDrawable());
		// The popup is placed below the search bar, 10 dp to the right and 8 dp up, with dip2px
		// converting dp to pixels.
		typePopup.showAsDropDown(searchLayout, ToastUtils.dip2px(context, 10), ToastUtils.dip2px(context,-8));
		popContentView.findViewById(R.id.type_resold_hosue).setOnClickListener(this);
		popContentView.findViewById(R.id.type_new_hosue).setOnClickListener(this);
		popContentView.findViewById(R.id.type_rent_hosue).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.search_type:
			toggleTypePopup();
			break;
		// Clearing the input also empties the list on screen, but the cached history stays.
		case R.id.search_delete:
			searchInput.setText("");
			historyItems.clear();
			historyAdapter.notifyDataSetChanged();
			clearButton.setVisibility(View.GONE);
			break;
		// Removes the stored history from the cache as well as from the screen, so the next
		// loadHistory writes a fresh empty array.
		case R.id.btn_clearn_search:
			cache.remove(searchHistoryKey);
			historyItems.clear();
			historyAdapter.notifyDataSetChanged();
			clearButton.setVisibility(View.GONE);
			break;
		// The three type buttons exist only inside the popup, so typePopup is set whenever these
		// cases run.
		case R.id.type_resold_hosue:
			houseType = ApiUrls.QUICK_SEARCH_RESOLD;
			typePopup.dismiss();
			searchTypeView.setText("二手房");
			break;
		case R.id.type_new_hosue:
			houseType = ApiUrls.QUICK_SEARCH_NEW;
			typePopup.dismiss();
			searchTypeView.setText("新房");
			break;
		case R.id.type_rent_hosue:
			houseType = ApiUrls.QUICK_SEARCH_RENT;
			typePopup.dismiss();
			searchTypeView.setText("租房");
		default:
			break;
		}
	}

	@Override
	public Loader<List<SearchHouseBean>> onCreateLoader(int id, Bundle bundle) {
		Map<String, String> params = new HashMap<String, String>();
		// The bundle must carry "cityCode" and "context"; both are passed to SearchHouseLoader
		// together with the current houseType.
		params.put("cityCode", bundle.getString("cityCode"));
		params.put("context", bundle.getString("context"));
		return new SearchHouseLoader(context, houseType, params);
	}

	@Override
	public void onLoadFinished(Loader<List<SearchHouseBean>> loader,
			List<SearchHouseBean> data) {
		clearButton.setVisibility(View.GONE);
		initialLoad = false;
		// A null or empty result leaves the current list content in place.
		if (data != null && data.size() > 0) {
			historyAdapter.setData(data);
		}
	}

	@Override
	public void onLoaderReset(Loader<List<SearchHouseBean>> arg0) {
		
	}
}
