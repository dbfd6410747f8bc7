/*
 * Shows the logged-in user's delegations as a paged, pull-to-refresh list, reusing the appointment
 * layout. LoadDelegatesTask fetches the page in pageNum for the phone saved in preferences, resets
 * paging, rebuilds the adapter over the shared delegates list and toggles the empty view.
 * LoadMoreDelegatesTask fetches the page in pageNum and appends it to the same list. The item,
 * refresh and load-more listeners are built with this activity. The list is reloaded when a child
 * started with REQUEST_CODE returns RESULT_OK.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.base.widget.SingleLayoutListView;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.usercenter.adapter.DelegateAdapter;
import com.garraro.android.butler.usercenter.bean.DelegateBean;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewDelegateActivity extends BaseActivity2 {

    private SingleLayoutListView listView;
    private View loadingView;
    private DelegateAdapter adapter;

    /**
     * pageDelegates holds only the most recently parsed page. delegates accumulates every page and
     * is the list the adapter displays, so it is cleared and appended to but never reassigned.
     */
    private List<DelegateBean> pageDelegates = new ArrayList<DelegateBean>();
    List<DelegateBean> delegates = new ArrayList<DelegateBean>();
    String phone;
    /**
     * Sent as "pageNum" with every request. The full-load handler sets it back to 1.
     */
    int pageNum = 1;
    /**
     * Only a result that carries this request code and RESULT_OK triggers a reload.
     */
    static final int REQUEST_CODE = 12;

    /** 空视图 */
    private LinearLayout emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        initViews();
        loadData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("我的委托");
        listView = (SingleLayoutListView) findViewById(R.id.lv_appointment);
        emptyView = (LinearLayout) findViewById(R.id.no_data);

        listView.setAutoLoadMore(true);
        loadingView = findViewById(R.id.loading);
        // Stays visible until the first response, successful or not, has been handled.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void loadData() {
        phone = PreferenceUtils.getString(getApplicationContext(), "phone");
        // The first load starts before the listeners are attached. phone is read from the "phone"
        // preference stored at login.
        new LoadDelegatesTask().execute(phone);
        listView.setOnItemClickListener(new DelegateItemClickListener(this));

        listView.setOnRefreshListener(new DelegateRefreshListener(this));

        listView.setOnLoadListener(new DelegateLoadMoreListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==REQUEST_CODE && resultCode == RESULT_OK){
            new LoadDelegatesTask().execute(phone);
        }
    }

    /*
     * 异步加载我的委托信息
     */
    class LoadDelegatesTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return requestDelegates(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleDelegatesResult(result);
        }

        protected String requestDelegates(String... params) {
            // Overwrites the shared phone with the task argument, so later requests reuse it.
            phone = params[0];
            StringBuffer sb = new StringBuffer();
            sb.append(ApiUrls.DELEGATE_LIST_URL);
            Map<String, String> map =  new HashMap<String, String>();
            map.put("userTel", phone);
            // Read on the background thread at request time, so the page sent is whatever pageNum
            // holds when the task runs.
            map.put("pageNum", pageNum+"");
            return HttpUtils.request(sb.toString(), map);
        }

        protected void handleDelegatesResult(String result) {
            super.onPostExecute(result);
            loadingView.setVisibility(View.GONE);
            try {
                JSONObject jo = JSON.parseObject(result);
                String dataString;
                // A missing "success" field or an unparsable body throws into the catch, which
                // closes load-more and ends the refresh.
                if (jo.getBoolean("success")) {
                    // Resetting pageNum and clearing the list makes a refresh replace the rows
                    // instead of appending to them.
                    pageNum = 1;
                    delegates.clear();
                    dataString = jo.getJSONArray("datas").toString();
                    pageDelegates = JSON.parseArray(dataString,
                            DelegateBean.class);
                    delegates.addAll(pageDelegates);
                    // A new adapter is built on each full load, always over the same delegates
                    // list.
                    adapter = new DelegateAdapter(NewDelegateActivity.this, delegates);
                    listView.setAdapter(adapter);
                    // With totalPage 3, pageNum 1 is below it, so more loading is enabled. With
                    // totalPage 1 or 0, load-more is closed.
                    if (pageNum >= jo.getIntValue("totalPage")) {
                        listView.setCloseLoadMore();
                    } else {
                        listView.setCanLoadMore(true);
                    }
                    // A totalPage of 0 means there are no delegations, so the empty view is shown.
                    // Any other value hides it.
                    if(jo.getIntValue("totalPage") == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else if (!jo.getBoolean("success")) {
                    listView.setCloseLoadMore();
                    ToastHelper.show(NewDelegateActivity.this, jo.getString("errorMsg"), Toast.LENGTH_SHORT);
                }
                // The adapter can be null here if no load has succeeded yet.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // Called on both result branches and in the catch, so the refresh indicator always
                // stops.
                listView.onRefreshComplete();
            } catch (Exception e) {
                e.printStackTrace();
                listView.setCloseLoadMore();
                listView.onRefreshComplete();
            }

        }

    }

    class LoadMoreDelegatesTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return requestMoreDelegates(params);
        }

        @Override
        protected void onPostExecute(String result) {
            handleMoreResult(result);
        }

        /**
         * Sends the same parameters as the full load, and this task leaves pageNum as it finds it.
         */
        protected String requestMoreDelegates(String... params) {
            phone = params[0];
            StringBuffer sb = new StringBuffer();
            sb.append(ApiUrls.DELEGATE_LIST_URL);
            Map<String, String> map =  new HashMap<String, String>();
            map.put("userTel", phone);
            map.put("pageNum", pageNum+"");
            Log.e("phone--more", phone);
            Log.e("pageNum--more", pageNum+"");
            return HttpUtils.request(sb.toString(), map);
        }

        /**
         * Appends the new page without clearing the list, relying on the adapter that the last
         * full load built over delegates.
         */
        protected void handleMoreResult(String result) {
            super.onPostExecute(result);
            Log.e("result", result);
            loadingView.setVisibility(View.GONE);
            try {
                JSONObject jo = JSON.parseObject(result);
                String dataString;
                if (jo.getBoolean("success")) {
                    dataString = jo.getJSONArray("datas").toString();
                    pageDelegates = JSON.parseArray(dataString,
                            DelegateBean.class);
                    delegates.addAll(pageDelegates);
                    // Here reaching the last page only disables loading with
                    // setCanLoadMore(false), while the full load uses setCloseLoadMore.
                    if (pageNum >= jo.getIntValue("totalPage")) {
                        listView.setCanLoadMore(false);
                    } else {
                        listView.setCanLoadMore(true);
                    }
                    // The empty view is only ever shown here, never hidden.
                    if(jo.getIntValue("totalPage") == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else if (!jo.getBoolean("success")) {
                    listView.setCloseLoadMore();
                    ToastHelper.show(NewDelegateActivity.this, jo.getString("errorMsg"), Toast.LENGTH_SHORT);
                }
                adapter.notifyDataSetChanged();
                // Ends the load-more state after a success or server-reported failure. The catch
                // path only closes load-more.
                listView.onLoadMoreComplete();
            } catch (Exception e) {
                e.printStackTrace();
                listView.setCloseLoadMore();
            }
        }

    }

}
