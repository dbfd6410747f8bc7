/*
 * Shows a worker's evaluations as a paged list with pull-to-refresh and automatic load-more.
 * initData reads the workerId extra and starts LoadFirstEvalTask. That task fetches page pageNum,
 * resets pageNum to 1 and the shared allItems list, and creates the adapter over allItems.
 * LoadMoreEvalTask later fetches page pageNum, appends it to the same allItems and notifies the
 * adapter, so it depends on the first-page task having created that adapter. After each page,
 * pageNum is compared with the server's totalPage to decide whether more pages can load.
 */
package com.garraro.android.butler.storesearch.activity;

import android.os.AsyncTask;
import android.os.Bundle;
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
import com.garraro.android.butler.storesearch.adapter.EvalListAdapter;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetAgentEvalListActivity extends BaseActivity2 {

    /**
     * Read from the "workerId" extra and sent with every page request. It can be null when the
     * extra is missing.
     */
    private String workerId;

    private SingleLayoutListView evalListView;
    private EvalListAdapter adapter;
    private TextView titleText;

    /**
     * Shown when the server reports totalPage 0.
     */
    private LinearLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.getagentevallist);
        initViews();
        initData();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_common_title);
        evalListView = (SingleLayoutListView) findViewById(R.id.lv_agenteval);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);

        // Lets the list call its load-more listener by itself when the user scrolls to the end.
        evalListView.setAutoLoadMore(true);

        evalListView.setOnRefreshListener(new EvalListRefreshListener(this));
        evalListView.setOnLoadListener(new EvalListLoadMoreListener(this));
    }

    private void initData() {
        workerId = getIntent().getStringExtra("workerId");
        titleText.setText("服务评价");
        new LoadFirstEvalTask().execute();
    }

    /**
     * The page number sent by both tasks. It is package-visible, so code outside the two tasks can
     * move it between requests. The first-page task resets it to 1 on success.
     */
    int pageNum = 1;
    /**
     * Holds only the most recently parsed page.
     */
    private List<AgentEvalBean> pageItems = new ArrayList<>();
    /**
     * The adapter's backing list. The first-page task clears it and load-more appends to it, so
     * the adapter must be notified after each change.
     */
    private List<AgentEvalBean> allItems = new ArrayList<>();

    class LoadMoreEvalTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return requestPage(params);
        }

        protected String requestPage(Void... params) {
            StringBuffer uri = new StringBuffer().append(ApiUrls.AGENT_EVAL_LIST_URL);
            Map<String, String> map
                    = new HashMap<>();
            map.put("workerId", workerId);
            // The page number is sent as a decimal string, for example "2".
            map.put("pageNum", new StringBuilder(String.valueOf(pageNum)).toString());
            return HttpUtils.request(uri.toString(), map);
        }

        @Override
        protected void onPostExecute(String result) {
            handlePageResult(result);
        }

        protected void handlePageResult(String result) {
            super.onPostExecute(result);
            try {
                // A null response skips parsing and only ends the list's loading state.
                if (null != result) {
                    JSONObject respJson = JSON.parseObject(result);
                    if (respJson.getBoolean("success")) {
                        String resJson = respJson.getJSONArray("datas").toString();
                        pageItems = JSON.parseArray(resJson, AgentEvalBean.class);
                        // New rows are appended after earlier pages, not swapped in.
                        allItems.addAll(pageItems);
                        // Load-more stays on while pages remain. With pageNum 2 and totalPage 3
                        // more can load, and with pageNum 3 it stops.
                        if (pageNum >= respJson.getIntValue("totalPage")) {
                            evalListView.setCanLoadMore(false);
                        } else {
                            evalListView.setCanLoadMore(true);
                        }
                        // totalPage 0 shows the empty view. A refresh that returns pages hides it again.
                        if (respJson.getIntValue("totalPage") == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        evalListView.setCloseLoadMore();
                        ToastHelper.show(GetAgentEvalListActivity.this, respJson.getString("errorMsg"), Toast.LENGTH_SHORT);
                    }
                    // Runs on both the success and failure branches. It needs the adapter created
                    // by the first-page task, otherwise it throws into the catch.
                    adapter.notifyDataSetChanged();
                    evalListView.onLoadMoreComplete();
                } else {
                    evalListView.onLoadMoreComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any parse failure or missing field turns load-more off for the list.
                evalListView.setCloseLoadMore();
            }
        }
    }

    /**
     * Loads the first page on start. Its result handler also resets the list state, so it serves
     * as the refresh task as well.
     */
    class LoadFirstEvalTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            return requestPage(params);
        }

        protected String requestPage(Void... params) {
            StringBuffer uri = new StringBuffer().append(ApiUrls.AGENT_EVAL_LIST_URL);
            Map<String, String> map
                    = new HashMap<>();
            map.put("workerId", workerId);
            map.put("pageNum", new StringBuilder(String.valueOf(pageNum)).toString());
            return HttpUtils.request(uri.toString(), map);
        }

        @Override
        protected void onPostExecute(String result) {
            handlePageResult(result);
        }

        protected void handlePageResult(String result) {
            super.onPostExecute(result);
            try {
                if (null != result) {
                    JSONObject respJson = JSON.parseObject(result);
                    if (respJson.getBoolean("success")) {
                        // Resetting before the list is rebuilt keeps later load-more requests
                        // counting from the first page.
                        pageNum = 1;
                        allItems.clear();
                        String resJson = respJson.getJSONArray("datas").toString();
                        pageItems = JSON.parseArray(resJson, AgentEvalBean.class);
                        allItems.addAll(pageItems);
                        // A new adapter is created over allItems on each successful first-page
                        // load.
                        adapter = new EvalListAdapter(GetAgentEvalListActivity.this, allItems);
                        evalListView.setAdapter(adapter);
                        // Unlike load-more, the last page here closes load-more through
                        // setCloseLoadMore. For example, with totalPage 1 and pageNum 1 no further
                        // pages are requested.
                        if (pageNum >= respJson.getIntValue("totalPage")) {
                            evalListView.setCloseLoadMore();
                        } else {
                            evalListView.setCanLoadMore(true);
                        }
                        if (respJson.getIntValue("totalPage") == 0) {
                            noDataLayout.setVisibility(View.VISIBLE);
                        } else {
                            // Hides the empty view whenever the server reports any pages, so the
                            // empty state is cleared after a refresh.
                            noDataLayout.setVisibility(View.GONE);
                        }
                    } else {
                        evalListView.setCloseLoadMore();
                        ToastHelper.show(GetAgentEvalListActivity.this, respJson.getString("errorMsg"), Toast.LENGTH_SHORT);
                    }
                    adapter.notifyDataSetChanged();
                    // Ends the refresh state instead of the load-more state, because this task
                    // handles the first page.
                    evalListView.onRefreshComplete();
                } else {
                    evalListView.onRefreshComplete();
                }
            } catch (Exception e) {
                e.printStackTrace();
                evalListView.setCloseLoadMore();
            }
        }
    }
}
