/*
 * Runs the second-hand house search page on top of BaseHouseIndexActivity: the base class's hook
 * methods build the district, subway, station, distance and more/sort pop-up lists and wire the
 * house list's refresh, load-more and item-click listeners. The first result set comes from a
 * DataRequestThread whose reply arrives as message 0 on SearchResultHandler, which copies it into
 * houseItems, the list BrokerAdapter shows. Tapping the search bar toggles a full-screen search
 * pop-up whose hint list SearchHintTask fills. House-list Volley requests go on the application's
 * request queue, and onStop cancels requests tagged with this activity.
 */
package com.garraro.android.butler.housesearch.activity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.request.DataRequestThread;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.housesearch.adapter.BrokerAdapter;
import com.garraro.android.butler.housesearch.entity.DistrictInfoBean;
import com.garraro.android.butler.housesearch.entity.ResoldHouseSelectBean;
import com.garraro.android.butler.housesearch.entity.ResoldListItemBean;
import com.garraro.android.butler.housesearch.entity.SubwayInfoBean;
import com.garraro.android.butler.quicksearch.adapter.SearchHouseAdapter;
import com.garraro.android.butler.quicksearch.entity.SearchHouseBean;
import com.garraro.android.butler.utils.FileUtils;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 二手房搜索首页
 */
public class ResoldHouseSearchIndexActivity extends BaseHouseIndexActivity {

    private static final String TAG = ResoldHouseSearchIndexActivity.class.getSimpleName();
    /**
     * Final and filled in place by SearchResultHandler, so the adapter built on it only needs
     * notifyDataSetChanged to show new results.
     */
    final List<ResoldListItemBean> houseItems = new ArrayList<ResoldListItemBean>();
    BrokerAdapter houseAdapter;

    ArrayAdapter<String> districtAdapter;
    ArrayAdapter<String> areaAdapter;
    ArrayAdapter<String> distanceAdapter;
    ArrayAdapter<String> subwayAdapter;
    ArrayAdapter<String> stationAdapter;
    ArrayAdapter<String> sortAdapter;

    /**
     * 标记上次所选位置
     */
    int districtIndex = -1, areaIndex = -1, subwayIndex = -1, stationIndex = -1, distanceIndex = -1,
            sortIndex = -1, moreIndex = -1;

    LinearLayout districtLayout, subwayLayout;

    /**
     * Stays null until the search pop-up is first shown; togglePopup checks for null before asking
     * whether it is showing.
     */
    PopupWindow popupWindow;

    //	地铁线、区域列表
    List<SubwayInfoBean> subwayList3 = new ArrayList<SubwayInfoBean>();
    List<DistrictInfoBean> districtList = new ArrayList<DistrictInfoBean>();

    //	当前选择区域
    DistrictInfoBean currentDistrict = new DistrictInfoBean();

    private List<String> subwayNames = new ArrayList<String>();
    List<String> stationNames = new ArrayList<String>();
    private List<String> areaNames = new ArrayList<String>();
    List<String> distanceNames = new ArrayList<String>();
    private List<String> sortNames = new ArrayList<String>();

    ResoldHouseSelectBean selectBean = new ResoldHouseSelectBean();
    /**
     * A static handler class holding only a weak reference, so a pending result message does not
     * keep a finished activity alive; it does nothing once the activity is gone.
     */
    private SearchResultHandler resultHandler = new ResoldHouseSearchIndexActivity.SearchResultHandler(this);
    // 搜索结果
    private List<SearchHouseBean> searchResults;
    // 搜索结果适配器
    SearchHouseAdapter searchAdapter;
    // 搜索关键字
    String searchKeyword_;

    /**
     * Static, so the value is shared by every instance of this activity rather than reset per
     * page.
     */
    static int pageNumber = 1;

    @Override
    protected void loadHouseList() {
        // Runs first so an incoming baseInfoId is stored in selectBean before the default search
        // request below starts.
        loadSubways();
        houseAdapter = new BrokerAdapter(this, houseItems);

        houseList.setAdapter(houseAdapter);
        houseList.setAutoLoadMore(true);
        houseList.setOnItemClickListener(new HouseItemClickListener(this));

        houseList.setOnRefreshListener(new PullRefreshListener(this));

        houseList.setOnLoadListener(new LoadMoreListener(this));

        searchLayout.setOnClickListener(this);
//		按照默认的筛选条件确认筛选结果
        DataRequestThread requestThread = new DataRequestThread(context, DataRequestThread.RequestType.ES, resultHandler);
        requestThread.start();

        // houseTypeView and priceView each contain a list with the same id, so each is looked up
        // through its own parent view.
        ListView houseSelectList = (ListView) houseTypeView.findViewById(R.id.lv_house_select);
        houseSelectList.setOnItemClickListener(new FirstHouseSelectClickListener(this));

        ListView houseSelectList2 = (ListView) priceView.findViewById(R.id.lv_house_select);
        houseSelectList2.setOnItemClickListener(new SecondHouseSelectClickListener(this));
    }

    /*
     * 读取传入的楼盘搜索条件
     */
    private void loadSubways() {
        // Only when a building id was passed in does the search box show the passed name;
        // otherwise selectBean and the box keep their defaults.
        if (getIntent().getStringExtra("baseInfoId") != null) {
            selectBean.setBaseInfoId(getIntent().getStringExtra("baseInfoId"));
            searchContent.setText(getIntent().getStringExtra("searchName"));
        }
    }


    @Override
    protected void initData() {
        districtView = LayoutInflater.from(ResoldHouseSearchIndexActivity.this).inflate(R.layout.popwindow_housesearch_twodistrict, null);
        ListView listView = (ListView) districtView.findViewById(R.id.select_distrct_type);
//		如果获得地铁信息，那么搜索结果里要加一级地铁，否则，搜索结果直接显示区域
        if (subwayList != null) {
            districtAdapter = new DistrictSubwayAdapter(ResoldHouseSearchIndexActivity.this, context, R.layout.item_housesearch_common, R.id.housesearch_common_name, Arrays.asList(new String[]{"区域", "地铁"}));
        } else {
            districtAdapter = new DistrictAdapter(ResoldHouseSearchIndexActivity.this, context, R.layout.item_housesearch_common, R.id.housesearch_common_name, Arrays.asList(new String[]{"区域"}));
        }
        listView.setAdapter(districtAdapter);
//		设置listview点击事件
        listView.setOnItemClickListener(new DistrictClickListener(this));
        districtLayout = (LinearLayout) districtView.findViewById(R.id.ll_district);
        subwayLayout = (LinearLayout) districtView.findViewById(R.id.ll_subway);
//		设置地铁信息
        if (subwayList != null) {
            // "不限" takes position 0, so a subway line at index i of subwayList appears at list
            // position i + 1.
            subwayNames.add("不限");
            for (SubwayInfoBean subwayInfoBean : subwayList) {
                subwayNames.add(subwayInfoBean.getName());
            }
            listView = (ListView) districtView.findViewById(R.id.select_subway);
            subwayAdapter = new SubwayAdapter(ResoldHouseSearchIndexActivity.this, context, R.layout.item_housesearch_common2, R.id.housesearch_common_name, subwayNames);
            listView.setAdapter(subwayAdapter);
            listView.setOnItemClickListener(new SubwayClickListener(this));

            // The station column starts with only "不限"; no station names are added in this method.
            stationNames.add("不限");
            listView = (ListView) districtView.findViewById(R.id.select_subway_station);
            stationAdapter = new StationAdapter(ResoldHouseSearchIndexActivity.this, context, R.layout.item_housesearch_common2, R.id.housesearch_common_name, stationNames);
            listView.setAdapter(stationAdapter);
            listView.setOnItemClickListener(new StationClickListener(this));
        } else {
            subwayLayout.setVisibility(View.GONE);
        }
//		设置区域信息
        areaNames.add(0, "附近");
        areaNames.add(1, "不限");
        for (DistrictInfoBean districtInfoBean : districts) {
            areaNames.add(districtInfoBean.getCityName());
        }
        listView = (ListView) districtView.findViewById(R.id.select_distrct_area);
        areaAdapter = new AreaAdapter(ResoldHouseSearchIndexActivity.this, context, R.layout.item_housesearch_common2, R.id.housesearch_common_name, areaNames);
        listView.setAdapter(areaAdapter);
        listView.setOnItemClickListener(new AreaClickListener(this));
//		设置距离信息
        distanceNames.add("1000米以内");
        distanceNames.add("2000米以内");
        distanceNames.add("3000米以内");
        listView = (ListView) districtView.findViewById(R.id.select_distrct_pleace);
        distanceAdapter = new DistanceAdapter(ResoldHouseSearchIndexActivity.this, context, R.layout.item_housesearch_common2, R.id.housesearch_common_name, distanceNames);
        listView.setAdapter(distanceAdapter);
        listView.setOnItemClickListener(new DistanceClickListener(this));
    }

    @Override
    protected void initListView() {
        moreView = LayoutInflater.from(ResoldHouseSearchIndexActivity.this).inflate(R.layout.popwindow_housesearch_more, null);
        ListView listView = (ListView) moreView.findViewById(R.id.house_more_left_popwin_lv);
        // The left column's labels come straight from the resoldhouse_more string array.
        MoreLeftAdapter leftAdapter = new MoreLeftAdapter(ResoldHouseSearchIndexActivity.this, context, R.layout.item_housesearch_common, R.id.housesearch_common_name, getResources().getStringArray(R.array.resoldhouse_more));
        listView.setAdapter(leftAdapter);
        listView.setOnItemClickListener(new MoreLeftClickListener(this, leftAdapter));

        // Copied into sortNames so the right column's adapter works on a list rather than the
        // resource array.
        sortNames.addAll(Arrays.asList(getResources().getStringArray(R.array.rsoldhouse_more_sort)));
        listView = (ListView) moreView.findViewById(R.id.house_more_right_popwin_lv);
        sortAdapter = new MoreRightAdapter(ResoldHouseSearchIndexActivity.this, context, R.layout.item_housesearch_common2, R.id.housesearch_common_name, sortNames);
        listView.setAdapter(sortAdapter);
        listView.setOnItemClickListener(new MoreRightClickListener(this));
    }

    final void bindViews() {
        // Despite its name, this posts a house-list request to the queue under TAG; the refresh
        // button calls it again once the network is available.
        HouseListRequest request = new HouseListRequest(this, com.android.volley.Request.Method.POST, "http://api.housing.example/esf/queryEsfHouseListNew",
                new HouseListSuccessListener(this), new HouseListErrorListener(this));
        JJSAplication.getInstance().addToRequestQueue(request, TAG);
    }

    final void createHeaderView() {
        // Sends the same endpoint a request built by NewHouseListRequest, with its own success and
        // error listeners.
        NewHouseListRequest request = new NewHouseListRequest(this, com.android.volley.Request.Method.POST, "http://api.housing.example/esf/queryEsfHouseListNew",
                new NewHouseListSuccessListener(this), new NewHouseListErrorListener(this));
        JJSAplication.getInstance().addToRequestQueue(request, TAG);
    }

    /*
     * 获取当前屏幕可显示视图内容的高度
     */
    public int getContentHeight(Context context) {
        // Screen height minus status bar height, assuming index 1 of the screen size is the
        // height; for a 1080 by 1920 screen with a 75-pixel bar the result is 1845.
        int statusBarHeight = ToastUtils.getStatusBarHeight(context);
        return ToastUtils.getScreenSize(context)[1] - statusBarHeight;
    }

    /*
     * 弹出或关闭搜索框
     */
    private void togglePopup(View v) {
        // A tap while the pop-up is open closes it; any other tap builds and shows a new pop-up.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            showSearchPopup(v);
        }
    }


    /*
     * 从上边栏弹出搜索框
     */
    private void showSearchPopup(View v) {
        View view = getLayoutInflater().inflate(R.layout.popwindow_house_search, null);// 新页面
        view.setOnTouchListener(new PopupTouchListener(this));
        // A new full-screen, focusable window is created on every opening, so no state carries
        // over from the previous one except searchKeyword_.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, true);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.half_transparent)));
        // The negative y offset equal to the title bar's height moves the pop-up up so its top
        // lines up with the top of the title bar, covering it.
        popupWindow.showAsDropDown(findViewById(R.id.title_bar), 0, -findViewById(R.id.title_bar).getHeight());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 使输入法展开
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 0);
        // 搜索页面
        View contentView = popupWindow.getContentView();
        EditText edittext_searchinfo = (EditText) contentView.findViewById(R.id.edt_searchinfo);// 搜索输入
        Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);// 取消按钮
        ImageView btn_delete = (ImageView) contentView.findViewById(R.id.search_delete);// 清除按钮

        // Restores the last keyword; a null keyword leaves the box empty.
        edittext_searchinfo.setText(searchKeyword_);
        Editable etext = edittext_searchinfo.getText();
        Selection.setSelection(etext, etext.length()); // 设置光标位置到文字末尾

        btn_cancel.setOnClickListener(new CancelSearchClickListener(this));

        // 增加文本变化事件监听
        edittext_searchinfo.addTextChangedListener(new SearchTextWatcher(this, btn_delete));

        // 清除已输入内容
        btn_delete.setOnClickListener(new ClearSearchClickListener(this, edittext_searchinfo));

        // 搜索结果列表
        ListView lv_searchinfo = (ListView) view.findViewById(R.id.lv_searchinfo);

        // A fresh list each opening, so hints from an earlier search are not shown; SearchHintTask
        // later fills this list and notifies searchAdapter.
        searchResults = new ArrayList<SearchHouseBean>();

        searchAdapter = new SearchHouseAdapter(context, searchResults);

        lv_searchinfo.setAdapter(searchAdapter);
        lv_searchinfo.setOnItemClickListener(new SearchResultClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own view ids first; only the search bar and refresh button
        // are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_search:
                // 弹出来输入框
                togglePopup(v);
                break;

            case R.id.btn_refresh:
                // When still offline the error layout stays visible and no request is sent.
                if (!HttpUtils.isNetworkAvailable(context)) {
                    networkErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    networkErrorLayout.setVisibility(View.GONE);
                    bindViews();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        JJSAplication.getInstance().getRequestQueue().cancelAll(this);
    }



    public static class SearchResultHandler extends Handler {
        private final WeakReference<ResoldHouseSearchIndexActivity> activityRef;

        public SearchResultHandler(ResoldHouseSearchIndexActivity activity) {
            activityRef = new WeakReference<ResoldHouseSearchIndexActivity>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            final ResoldHouseSearchIndexActivity activity = activityRef.get();
            if (activity != null) {
                // Only message 0 is handled; any other what value is ignored.
                switch (msg.what) {
                    case 0:
                        final List<ResoldListItemBean> list = (List<ResoldListItemBean>) msg.getData()
                                .getSerializable("housesListItemBean");
                        // A null or empty list keeps the previously shown houses and count, and
                        // shows the network error layout only when offline.
                        if (list != null && list.size() > 0) {
                            activity.houseItems.clear();
                            activity.houseItems.addAll(list);
                            activity.houseAdapter.notifyDataSetChanged();
                            // With totalRecord 35 the header reads "共有35个二手房信息".
                            String numberString = "共有" + msg.getData().getInt("totalRecord") + "个二手房信息";
                            activity.headerCountView.setText(numberString);
                        } else {
                            if (!HttpUtils.isNetworkAvailable(activity)) {
                                activity.networkErrorLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // Runs whenever the network is available, whether or not houses arrived.
                        if (HttpUtils.isNetworkAvailable(activity)) {
                            activity.houseList.g();
                        }
                        break;
                }
            }
        }

    }

    /*
     * 异步加载搜索结果
     */
    class SearchHintTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... params) {
            // Converts the Object varargs to a String array; params[0] is the keyword and
            // params[1] the request URL, as requestHints reads them.
            return requestHints(Arrays.copyOf(params, params.length, String[].class));
        }

        @Override
        protected void onPostExecute(Object result) {
            showHints((String) result);
        }

        protected String requestHints(String... params) {
            StringBuffer url_buffer = new StringBuffer();
            url_buffer.append(params[1]);
            Map<String, String> arg_map = new HashMap<String, String>();
            // The city code comes from the "cityno" preference and the keyword is sent under the
            // key "context".
            arg_map.put("cityCode", PreferenceUtils.getValue(ResoldHouseSearchIndexActivity.this.context, "cityno"));
            arg_map.put("context", params[0]);
            return HttpUtils.post(url_buffer.toString(), arg_map);
        }

        /*
         * 展示搜索结果
         */
        protected void showHints(String structure) {
            try {
                JSONObject jsonObject = JSON.parseObject(structure);
                // A reply without success true leaves the hint list unchanged.
                if (jsonObject.getBooleanValue("success")) {
                    List<SearchHouseBean> searchHouseBeans = JSONArray.parseArray(jsonObject.getJSONArray("data").toString(), SearchHouseBean.class);
                    // Clearing before the size check means a successful but empty reply empties
                    // the hint list.
                    searchResults.clear();
                    if (searchHouseBeans.size() > 0) {
                        searchResults.clear();
                        searchResults.addAll(searchHouseBeans);
                    }
                    searchAdapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
            super.onPostExecute(structure);
        }

    }

    /*
     * 二手房数据缓存
     */
    class CacheWriterThread extends Thread {
        /**
         * The text written to the cache file when run.
         */
        private String content;

        public CacheWriterThread(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Writes to a file named "/es" plus the "city" preference inside the "/houseList"
                // cache directory, so each city has its own cache file; failures are only printed.
                FileUtils.writeFile(
                        getApplicationContext(),
                        FileUtils.getCacheDir(getApplicationContext(), "/houseList"),
                        "/es"
                                + PreferenceUtils.getValue(context, "city"),
                        content);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
