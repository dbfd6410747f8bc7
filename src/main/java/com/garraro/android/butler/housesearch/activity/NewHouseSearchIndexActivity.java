/*
 * Runs the new-house search screen on top of BaseHouseIndexActivity. A shared filter object,
 * selectBean, collects district, price, room count, property features and a base-info id. Each
 * filter list's click closes its popup and calls autoRefresh on the house list, whose refresh
 * listener starts a DataRequestThread with that filter. Results come back through IndexHandler,
 * which replaces houseList2 and updates the header count. Separate Volley POSTs fetch districts,
 * subways and listing flags (bindViews) and banner adverts (createHeaderView), while a search
 * popup shows results that HouseSearchTask fills in.
 */
package com.garraro.android.butler.housesearch.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.housesearch.adapter.HouseAdapter;
import com.garraro.android.butler.housesearch.entity.DistrictInfoBean;
import com.garraro.android.butler.housesearch.entity.HousesListItemBean;
import com.garraro.android.butler.housesearch.entity.NewHouseSelectBean;
import com.garraro.android.butler.housesearch.entity.NodeInfoBean;
import com.garraro.android.butler.housesearch.entity.SubwayInfoBean;
import com.garraro.android.butler.quicksearch.adapter.SearchHouseAdapter;
import com.garraro.android.butler.quicksearch.entity.SearchHouseBean;
import com.garraro.android.butler.thread.DataRequestThread;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.FileUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  新房搜索主页面
 *
 */
public class NewHouseSearchIndexActivity extends BaseHouseIndexActivity{

    private final static String TAG = NewHouseSearchIndexActivity.class.getSimpleName();
    static int pageNum = 1;
    /**
     * Holds the activity only weakly, so a message still queued after the activity is gone does
     * not keep it alive; such messages are dropped because get() returns null.
     */
    public static class IndexHandler extends Handler {
    	private final WeakReference<NewHouseSearchIndexActivity> activityRef;
        public IndexHandler(NewHouseSearchIndexActivity context) {
        	activityRef = new WeakReference<NewHouseSearchIndexActivity>(context);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            NewHouseSearchIndexActivity activity = activityRef.get();
            if (activity != null) {
	            switch (msg.what) {
	                // Message 0 carries a Bundle with the result list under "housesListItemBean"
	                // and the total count under "totalRecord".
	                case 0:
                    Bundle b = msg.getData();
	                    List<HousesListItemBean> items = (List<HousesListItemBean>) b.getSerializable("housesListItemBean");
                      // A non-empty list replaces the shown items entirely. A null or empty list
                      // keeps the old items, and the network-error layout is shown only when the
                      // device is offline.
                      if(items != null && items.size() > 0) {
	                        activity.houseList2.clear();
	                        activity.houseList2.addAll(items);
	                        activity.houseAdapter.notifyDataSetChanged();
	                        activity.headerCountView.setText("共有" + b.getInt("totalRecord") + "个房源信息");
                      } else if (!HttpUtils.isNetworkAvailable(activity)) {
                        activity.networkErrorLayout.setVisibility(View.VISIBLE);
                      }
                      if (HttpUtils.isNetworkAvailable(activity)) {
                        activity.houseList.autoRefresh();
                      }
	                    break;
	
	                default:
	                    break;
	            }
        	}
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	
    }


    /**
     * Backing list of the house adapter; the handler, the item-click listener and the load-more
     * listener all read or replace this same instance.
     */
    List<HousesListItemBean> houseList2 = new ArrayList<HousesListItemBean>();
    @Override
    protected void loadHouseList() {
        // Copies the intent's base-info id into selectBean before the listeners exist. The initial
        // request below is sent without selectBean, so the id only takes effect from the first
        // refresh or load-more.
        loadSubways();
        ((TextView)findViewById(R.id.price_desc)).setText("均价");
        houseAdapter = new com.garraro.android.butler.housesearch.adapter.HouseAdapter(this,houseList2);
        houseList.setAdapter(houseAdapter);
        houseList.setAutoLoadMore(true);
        houseList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(context,NewHouseDetailActivity.class);
				// The minus one assumes a header row at position 0: tapping the first house
				// arrives as position 1 and reads houseList2.get(0).
				intent.putExtra("houseId", houseList2.get(position-1).getId()+"");
				startActivity(intent);
			}
        });
        // A pull-to-refresh resets paging: topInfo 0 and defaultIndex 1, then the whole current
        // filter is sent again.
        houseList.setOnRefreshListener(() -> {
				selectBean.setTopInfo(0);
				selectBean.setDefaultIndex(1);
				new DataRequestThread(context, DataRequestThread.RequestType.YS, resultHandler, selectBean).start();
        });
        houseList.setOnLoadListener(() -> {
				// Load-more uses the last shown house's id as the paging cursor, e.g. last id
				// "523" gives topInfo 523. houseList2 must be non-empty and the id numeric here,
				// or this line throws.
				selectBean.setTopInfo(Integer.valueOf(houseList2.get(houseList2.size()-1).getId()));
				new DataRequestThread(context, DataRequestThread.RequestType.YS, resultHandler, selectBean).start();
		});
        // First load of the screen, made without any filter object.
        new DataRequestThread(context, DataRequestThread.RequestType.YS, resultHandler).start();
        
        searchLayout.setOnClickListener(this);
		// Picking a subway row changes nothing in selectBean; it only closes the popup and
		// refreshes.
		ListView lvSubway =  (ListView) subwayView.findViewById(R.id.lv_house_select);
        lvSubway.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismissPopupWindow();
                houseList.autoRefresh();
            }
        });
		ListView lvPrice =  (ListView) priceView.findViewById(R.id.lv_house_select);
		lvPrice.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// autoRefresh is called before the switch below writes the new price bounds into
				// selectBean, which the refresh listener reads.
				selectedPriceIndex = position;
                priceTV.setText(priceAdapter.getItem(position));
                dismissPopupWindow();
                houseList.autoRefresh();
                // Row 0 clears both bounds, rows 1 to 5 are closed bands, row 6 is open-ended from
                // 20000; e.g. row 3 sends 8000 to 10000. Any other row leaves the bounds as they
                // were.
                switch(position){
                case 0 :
                	selectBean.setPriceMin(null);
    				selectBean.setPriceMax(null);
    				break;
                case 1 :
                	selectBean.setPriceMin(0);
    				selectBean.setPriceMax(6000);
    				break;
                case 2 :
                	selectBean.setPriceMin(6000);
    				selectBean.setPriceMax(8000);
    				break;
                case 3 :
                	selectBean.setPriceMin(8000);
    				selectBean.setPriceMax(10000);
    				break;
                case 4 :
                	selectBean.setPriceMin(10000);
    				selectBean.setPriceMax(15000);
    				break;
                case 5 :
                	selectBean.setPriceMin(15000);
    				selectBean.setPriceMax(20000);
    				break;
                case 6 :
                	selectBean.setPriceMin(20000);
                	selectBean.setPriceMax(null);
                	break;
                }
			}
		});
		
		
    	
    }
    @Override
    protected void initData() {
    	districtView = LayoutInflater.from(this).inflate(R.layout.popwindow_housesearch_common, null);
         districtNames.clear();
         districtNames.add(0,"不限");
         for (DistrictInfoBean districtInfoBean : districts) {
             districtNames.add(districtInfoBean.getCityName());
         }
         ListView lvDistrict =  (ListView) districtView.findViewById(R.id.lv_house_select);
         districtAdapter = new ArrayAdapter(context, R.layout.item_housesearch_common, R.id.housesearch_common_name, districtNames){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				convertView=super.getView(position, convertView, parent);
				TextView tv =(TextView) convertView.findViewById(R.id.housesearch_common_name);
				// Only the selected row is drawn blue; selectedDistrictIndex starts at -1, so no
				// row is highlighted until a pick is made.
				if(selectedDistrictIndex==position){
	            	tv.setTextColor(getResources().getColor(R.color.blue_normal)); 
	            }else{
	            	tv.setTextColor(getResources().getColor(R.color.black_normal)); 
	            }
				return convertView;
			}
        	 
         };
         lvDistrict.setAdapter(districtAdapter);
         lvDistrict.setOnItemClickListener(new OnItemClickListener() {

             @Override
             public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                 selectedDistrictIndex = position;
                 // Row 0 clears the area code; otherwise the shift of one applies, e.g. row 3
                 // sends districts.get(2).getSnCode().
                 selectBean.setAreaCode(position == 0 ? null : districts.get(position - 1).getSnCode());
                 districtTV.setText(districtAdapter.getItem(position));
                 dismissPopupWindow();
                 houseList.autoRefresh();
             }
         });
    }

    @SuppressLint("NewApi")
	@Override
	protected void initPricePopup() {
		super.initPricePopup();
		priceAdapter.clear();
		priceAdapter.notifyDataSetChanged();
		if(android.os.Build.VERSION.SDK_INT>=11) {
			priceAdapter.addAll(getResources().getStringArray(R.array.house_price));
		} else {
			String[] prices= getResources().getStringArray(R.array.house_price);
			for (int i = 0; i < prices.length; i++) {
				priceAdapter.add(prices[i]);
			}
		}
		priceAdapter.notifyDataSetChanged();
	}
    
    /**
     * Applies the search id and name only when the intent carries a "baseInfoId" extra; otherwise
     * the filter and the search text are left untouched.
     */
    private void loadSubways() {
        if (getIntent().getStringExtra("baseInfoId") != null) {
        	selectBean.setBaseInfoId(getIntent().getStringExtra("baseInfoId"));
            searchContent.setText(getIntent().getStringExtra("searchName"));
        }
    }

	/**
	 * Writes the given data off the main thread to a file named "/ys" plus the stored city, inside
	 * the houseList directory. Any exception is printed and dropped.
	 */
	class SaveListThread extends Thread{
		private String data;
		
		public SaveListThread(String data) {
			super();
			this.data = data;
		}

		@Override
		public void run() {
			super.run();
			try {
				FileUtils.saveFile(getApplicationContext(), FileUtils.getDirectory(getApplicationContext(), "/houseList"),
						"/ys" + PreferenceUtils.getString(context, "city"), data);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
	}

    /**
     * POSTs to the house search URL and binds the reply. Districts are replaced only when their
     * page count is positive, but initData always runs, so a zero count rebuilds the popup from
     * the previous districts. The subway popup and the "more" lists are built only when subway
     * stations exist. Refresh completion is signalled whether or not early-build houses came back.
     */
    final void bindViews(){
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.HOUSE_SEARCH_URL, new Response.Listener<String>() {
            public void onResponse(String resultEntity) {
                if (resultEntity != null) {
                    JSONObject jsonObject = JSON.parseObject(resultEntity);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        if (data.getInteger("districtTotalPage") > 0) {
                            districts = JSONArray.parseArray(data.getJSONArray("districtPage").toString(), DistrictInfoBean.class);
                        }
                        // 绑定区域
                        initData();
                        if (data.getInteger("subwayStaionTotalPage") > 0) {
                            subways = JSONArray.parseArray(data.getJSONArray("subwaystaionPage").toString(), SubwayInfoBean.class);
                            initSubwayPopup();
                            initListView();
                        }
                        // With early-build houses present, paging is reset to page 1 and marked as
                        // having no more data.
                        if (data.getInteger("earlyBulingTotalPage") > 0) {
                            houses = JSONArray.parseArray(data.getJSONArray("earlyBuildPage").toString(), HousesListItemBean.class);
                            houseList.onRefreshComplite();
                            houseList.setHaveMoreData(false);
                            houseList.setPageNum(1);
                        } else {
                            houseList.onRefreshComplite();
                        }
                    }
                } else {
                    // A null body shows a load-error toast; a body whose success flag is false
                    // shows nothing.
                    Toast.makeText(NewHouseSearchIndexActivity.this, "加载出错", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(NewHouseSearchIndexActivity.this, "加载出错", Toast.LENGTH_SHORT).show();
            }
        });
        JJSAplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Separate POST to the same URL that reads the "advertises" array and hands it to initViewFlow
     * for the banner.
     */
    final void createHeaderView() {
        StringRequest request = new StringRequest(Request.Method.POST, ApiUrls.HOUSE_SEARCH_URL, new Response.Listener<String>() {
            public void onResponse(String resultEntity) {
                if (resultEntity != null) {
                    JSONObject jsonObject = JSON.parseObject(resultEntity);
                    if (jsonObject.getBoolean("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        advertiseList = JSONArray.parseArray(data.getJSONArray("advertises").toString(), NodeInfoBean.class);
                        initViewFlow(advertiseList);
                    }
                } else {
                    Toast.makeText(NewHouseSearchIndexActivity.this, "创建轮播错误", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(NewHouseSearchIndexActivity.this, "创建轮播错误", Toast.LENGTH_SHORT).show();
            }
        });
        JJSAplication.getInstance().addToRequestQueue(request, TAG);
    }
    
    /**
     * Selected row per popup, with -1 meaning nothing chosen; the adapters' getView overrides
     * compare against these to colour rows.
     */
    int selectedDistrictIndex=-1;
	int selectedMoreIndex=-1;
	int selectedPriceIndex=-1;

    private List<String> districtNames = new ArrayList<String>();
    /**
     * Backs moreSortAdapter. Its contents are swapped in place when the left category changes, so
     * the adapter keeps seeing the same list.
     */
    private List<String> sortNames = new ArrayList<String>();
    ArrayAdapter<String> districtAdapter;

    ArrayAdapter<String> moreSortAdapter;

	@Override
	protected void initListView() {
		moreView = LayoutInflater.from(this).inflate(R.layout.popwindow_housesearch_more, null);
        ListView lvMoreLeft = (ListView) moreView.findViewById(R.id.house_more_left_popwin_lv);
        final ArrayAdapter moreAdapter = new ArrayAdapter(context, R.layout.item_housesearch_common, R.id.housesearch_common_name, getResources().getStringArray(R.array.house_more)){
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				convertView=super.getView(position, convertView, parent);
				TextView tv =(TextView) convertView.findViewById(R.id.housesearch_common_name);
				if(selectedMoreIndex==position){
	            	tv.setTextColor(getResources().getColor(R.color.blue_normal)); 
	            }else{
	            	tv.setTextColor(getResources().getColor(R.color.black_normal)); 
	            }
				return convertView;
			}
        	
        };
        lvMoreLeft.setAdapter(moreAdapter);
        lvMoreLeft.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedMoreIndex =position;
                moreAdapter.notifyDataSetChanged();
                switch(position){
                // Category rows 0 to 4 map to the sort, house type, feature, energy and
                // decoration-level arrays respectively.
                case 0 : sortNames.clear();sortNames.addAll(Arrays.asList(getResources().getStringArray(R.array.house_more_sort)));break;
                case 1 : sortNames.clear();sortNames.addAll(Arrays.asList(getResources().getStringArray(R.array.house_more_houseType)));break;
                case 2 : sortNames.clear();sortNames.addAll(Arrays.asList(getResources().getStringArray(R.array.house_more_feature)));break;
                case 3 : sortNames.clear();sortNames.addAll(Arrays.asList(getResources().getStringArray(R.array.house_more_energy)));break;
                case 4 : sortNames.clear();sortNames.addAll(Arrays.asList(getResources().getStringArray(R.array.house_more_decoration_level)));break;
                }
                moreSortAdapter.notifyDataSetChanged();
            }
        });
        
        // The right pane starts out with the sort options while selectedMoreIndex is still -1, so
        // a right-hand pick before any left pick matches no case below and only closes and
        // refreshes.
        sortNames.clear();
        sortNames.addAll(Arrays.asList(getResources().getStringArray(R.array.house_more_sort)));
        final ListView lvMoreRight = (ListView) moreView.findViewById(R.id.house_more_right_popwin_lv);
        moreSortAdapter = new ArrayAdapter(context, R.layout.item_housesearch_common2, R.id.housesearch_common_name, sortNames);
        lvMoreRight.setAdapter(moreSortAdapter);
        lvMoreRight.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Only category 1 (room count) and category 2 (property features) change
            	// selectBean. Categories 0, 3 and 4 just close the popup and refresh.
            	switch (selectedMoreIndex) {
				case 0:
					break;
				case 1:
					// Maps the tapped label to a room count through the "houseType" JSON stored in
					// preferences: the "Value" entry whose "Desc" equals the label gives its
					// "Key". For example {"Key":2,"Desc":X} with label X sends 2; no match sends
					// 0. Row 0 clears the room count.
					if(position!= 0){
	            		int index = 0;
						JSONObject json = JSONObject.parseObject(PreferenceUtils.getString(context, "houseType"));
						JSONArray array = json.getJSONArray("Value");
						for(Object obj : array.toArray()){
							JSONObject item = (JSONObject)obj;
							if(item.getString("Desc").equals(sortNames.get(position))){
								index = item.getIntValue("Key");
								break;
							}
						}
						selectBean.setRoomNum(index);
	            	}else{
	            		selectBean.setRoomNum(null);
	            	}
	            	break;
				case 3:
					break;
				case 2:
					// Rows 1 and 2 send "1" and "2" as the feature code, row 0 clears it, and any
					// other row leaves it unchanged.
					switch(position){
					case 0:
						selectBean.setPropertyFeatures(null);
						break;
					case 1:
						selectBean.setPropertyFeatures("1");
						break;
					case 2:
						selectBean.setPropertyFeatures("2");
						break;
					}
					break;
				case 4:
					break;
				}
                dismissPopupWindow();
                houseList.autoRefresh();
            }
        });

    }

    /**
     * 搜索弹窗
     */
    private PopupWindow searchPopup;

    /**
     * A second tap on the search bar closes the open popup instead of opening another.
     */
    private void toggleSearchPopup (View view) {
        if (searchPopup != null && searchPopup.isShowing()) {
            searchPopup.dismiss();
        } else {
            showSearchPopup(view);
        }
    }
    /**
     * Builds a new full-screen search popup on every show, so earlier results and text are not
     * kept. Any touch that reaches the popup's root view is consumed and closes it.
     */
    private void showSearchPopup (final View view) {
        View searchView = getLayoutInflater().inflate(R.layout.popwindow_house_search, null, false);
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPopupWindow();
                return true;
            }
        });
        searchPopup = new PopupWindow(searchView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        searchPopup.setOutsideTouchable(true);
        searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        searchPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_transparent)));
        // The negative y-offset of the title bar's height moves the popup up so it covers the
        // title bar instead of starting below it.
        searchPopup.showAsDropDown(findViewById(R.id.title_bar), 0, -findViewById(R.id.title_bar).getHeight());
        searchPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Posting with zero delay runs the keyboard toggle after the current main-thread work,
        // once the popup is on screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputMethodManager =
                		(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            }
        }, 0);
        final View top = searchPopup.getContentView();
        final EditText searchEdit =  (EditText)top.findViewById(R.id.edt_searchinfo);
        final Button cancel = (Button)top.findViewById(R.id.btn_cancel);
        final ImageView delete = (ImageView) top.findViewById(R.id.search_delete);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismissPopupWindow();
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            	if(s.length()!=0){
        			delete.setVisibility(View.VISIBLE);
        		}else{
        			delete.setVisibility(View.GONE);
        		}
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        
        delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
		});

        ListView lvSearch = (ListView)searchView.findViewById(R.id.lv_searchinfo);
        // HouseSearchTask writes into this list and adapter, so it needs the popup to have been
        // shown at least once.
        searchResults = new ArrayList<SearchHouseBean>();
        searchResultAdapter = new com.garraro.android.butler.quicksearch.adapter.SearchHouseAdapter(context, searchResults);
        lvSearch.setAdapter(searchResultAdapter);
        lvSearch.setOnItemClickListener(new OnItemClickListener() {
        	@Override
        	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
              // Picking a result only closes the popup.
              searchPopup.dismiss();
        	}
        });
    }


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_refresh:
      if (!HttpUtils.isNetworkAvailable(context)) {
        networkErrorLayout.setVisibility(View.VISIBLE);
      } else {
        networkErrorLayout.setVisibility(View.GONE);
        bindViews();
      }
			break;
		case R.id.ll_search:
			toggleSearchPopup(v);
			break;
		}
	}

    private SearchHouseAdapter searchResultAdapter;
    private List<SearchHouseBean> searchResults;
	@Override
    protected void onStop() {
        super.onStop();
        // onStop cancels requests tagged with this activity object, while onDestroy cancels by the
        // TAG string; the two calls match different tags.
        JJSAplication.getInstance().getRequestQueue().cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JJSAplication.getInstance().getRequestQueue().cancelAll(TAG);
    }

    /**
     * Takes the search text as params[0] and the URL as params[1], posts them with the stored city
     * number, and parses the reply on the main thread.
     */
    class HouseSearchTask extends AsyncTask{
        @Override
        protected Object doInBackground(Object[] params) {
            // Converts the Object[] parameters to String[]; a parameter that is not a String makes
            // this throw ArrayStoreException.
            return searchInBackground(Arrays.copyOf(params, params.length, String[].class));
        }

        protected String searchInBackground(String... params) {
            StringBuffer url = new StringBuffer().append(params[1]);
            Map<String, String> map = new HashMap<>();
            map.put("cityCode", PreferenceUtils.getString(context, "cityno"));
            map.put("context", params[0]);
            return HttpUtils.postRequest(url.toString(), map);
        }
        
        @Override
        protected void onPostExecute(Object o) {
            parseSearchResult((String)o);
        }

        /**
         * On success the result list is cleared and refilled, so an empty data array empties the
         * list. A false success flag or any parse exception leaves the previous results as they
         * were.
         */
        protected void parseSearchResult(String result) {
            try {
                JSONObject jsonObject = JSON.parseObject(result);
                if (jsonObject.getBooleanValue("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    List<SearchHouseBean> newResultList = JSONArray.parseArray(jsonArray.toString(), SearchHouseBean.class);
                    searchResults.clear();
                    if (newResultList.size() > 0) {
                        searchResults.clear();
                        searchResults.addAll(newResultList);
                    }
                    searchResultAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
            }
            super.onPostExecute(result);
        }
    }
	
    /**
     * Created with the activity instance, so the handler is bound to the thread constructing the
     * activity and delivers DataRequestThread results there.
     */
    private IndexHandler resultHandler = new IndexHandler(this);
    /**
     * Single filter instance shared by every popup and by each refresh and load-more request.
     */
    NewHouseSelectBean selectBean=new NewHouseSelectBean();
    HouseAdapter houseAdapter;
}
