/*
 * Shows the current user's appointments in a paged list with pull-to-refresh. The list comes from
 * the appointment-list endpoint, queried with the phone number stored in preferences. A
 * RefreshTask runs on creation, and again when request code 11 returns RESULT_OK. It clears
 * appointmentList, builds a new adapter and decides whether more pages can be loaded. LoadMoreTask
 * appends to the same list and reuses that adapter, so a refresh has to succeed before a load can
 * update the view. Both tasks send the shared pageNum, and each hides the loading view when its
 * result arrives.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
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
import com.garraro.android.butler.usercenter.adapter.AppointmentAdapter;
import com.garraro.android.butler.usercenter.bean.AppointmentInfo;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.network.HttpUtils;
import com.garraro.android.butler.base.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的预约
 */
public class NewMyAppointmentActivity extends BaseActivity2 {


    /**
     * Page number sent with every request. RefreshTask resets it to 1 after a successful response,
     * and both tasks compare it with totalPage to decide whether more pages remain.
     */
    int pageNum = 1;
    private SingleLayoutListView listView;
    /**
     * Backing list shared by the adapter and both tasks. A refresh clears and refills it, a load
     * appends to it, and the adapter is notified after each change.
     */
    List<AppointmentInfo> appointmentList = new ArrayList<AppointmentInfo>();
    private AppointmentAdapter adapter;
    String userPhone;
    /**
     * Request code whose RESULT_OK result triggers a full reload in onActivityResult.
     */
    static final int REQUEST_CODE_APPOINTMENT = 11;
    private View loadingView;
    private LinearLayout noDataLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        initViews();
        initData();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_common_title)).setText("我的预约");
        listView = (SingleLayoutListView) this.findViewById(R.id.lv_appointment);
        noDataLayout = (LinearLayout) this.findViewById(R.id.no_data);
        listView.setAutoLoadMore(true);
        loadingView = findViewById(R.id.loading);
        // Stays visible until the first task's showPage hides it.
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        userPhone = PreferenceUtils.getString(getApplicationContext(), "phone");
        // The result is handled on the UI thread after onCreate returns, so the listeners set
        // below are already attached by then.
        new RefreshTask().execute(new String[]{userPhone});
        listView.setOnItemClickListener(new AppointmentItemClickListener(this));
        listView.setOnRefreshListener(new AppointmentRefreshListener(this));
        listView.setOnLoadListener(new AppointmentLoadMoreListener(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_APPOINTMENT && resultCode == RESULT_OK) {

            new RefreshTask().execute(new String[]{userPhone});
        }
    }

    /**
     * Holds the most recently parsed page only; both tasks overwrite it.
     */
    private List<AppointmentInfo> newAppointments = new ArrayList<AppointmentInfo>();

    class LoadMoreTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object json) {
            showPage((String) json);
        }

        /**
         * Runs on the background thread. Copies the phone passed to execute back into userPhone,
         * sends it as userTel with the current pageNum, and returns the raw response string.
         */
        protected String fetchPage(String... param) {
            userPhone = param[0];
            StringBuffer sb = new StringBuffer();
            sb.append(ApiUrls.APPOINTMENT_LIST_URL);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userTel", userPhone);
            params.put("pageNum", pageNum + "");

            String sResult = HttpUtils.request(sb.toString(), params);

            return sResult;
        }

        /**
         * Runs on the UI thread and expects JSON with success, datas, totalPage and errorMsg. A
         * null or malformed body throws and ends in the catch, which closes load-more.
         */
        protected void showPage(String json) {
            super.onPostExecute(json);
            loadingView.setVisibility(View.GONE);
            try {

                JSONObject jsonObject = JSON.parseObject(json);
                boolean success = jsonObject.getBoolean("success");

                if (success) {
                    String dataJson = jsonObject.getJSONArray("datas").toString();
                    newAppointments = JSON.parseArray(dataJson, AppointmentInfo.class);
                    // Appends rather than replaces, so rows from earlier pages stay in the list.
                    appointmentList.addAll(newAppointments);
                    // Example: pageNum 2 with totalPage 2 gives 2 >= 2, so loading more is
                    // switched off; totalPage 5 keeps it on.
                    if (pageNum >= jsonObject.getIntValue("totalPage")) {
                        listView.setCanLoadMore(false);
                    } else {
                        listView.setCanLoadMore(true);
                    }
                    if (jsonObject.getIntValue("totalPage") == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    }

                } else {
                    listView.setCloseLoadMore();
                    ToastHelper.show(NewMyAppointmentActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT);
                }
                // adapter is created only by a successful RefreshTask. If none has succeeded yet,
                // this call throws and the catch closes load-more.
                adapter.notifyDataSetChanged();

                // 在listView加载数据之后，关闭进度提示
                listView.onLoadMoreComplete();
            } catch (Exception e) {
                e.printStackTrace();
                listView.setCloseLoadMore();
            }

        }
    }

    class RefreshTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchPage((String[]) params);
        }

        @Override
        protected void onPostExecute(Object json) {
            showPage((String) json);
        }

        /**
         * Same request as LoadMoreTask.fetchPage. The pageNum sent is whatever value it holds at
         * that moment; it is set back to 1 only afterwards, in showPage.
         */
        protected String fetchPage(String... param) {
            userPhone = param[0];
            StringBuffer sb = new StringBuffer();
            sb.append(ApiUrls.APPOINTMENT_LIST_URL);
            Map<String, String> params = new HashMap<String, String>();
            params.put("userTel", userPhone);
            params.put("pageNum", pageNum + "");
            String sResult = HttpUtils.request(sb.toString(), params);

            return sResult;
        }

        protected void showPage(String json) {
            super.onPostExecute(json);
            loadingView.setVisibility(View.GONE);
            try {

                JSONObject jsonObject = JSON.parseObject(json);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    // Reset before the totalPage check below, so a refresh always compares page 1
                    // against the total.
                    pageNum = 1;
                    appointmentList.clear();

                    String dataJson = jsonObject.getJSONArray("datas").toString();
                    newAppointments = JSON.parseArray(dataJson, AppointmentInfo.class);
                    appointmentList.addAll(newAppointments);

                    // A new adapter is built on each successful refresh, wrapping the same list
                    // object.
                    adapter = new AppointmentAdapter(NewMyAppointmentActivity.this, appointmentList);
                    listView.setAdapter(adapter);
                    // Example: totalPage 0 gives 1 >= 0, so load-more closes and the no-data
                    // layout is shown. totalPage 3 keeps load-more enabled and hides that layout.
                    if (pageNum >= jsonObject.getIntValue("totalPage")) {
                        listView.setCloseLoadMore();
                    } else {
                        listView.setCanLoadMore(true);
                    }
                    if (jsonObject.getIntValue("totalPage") == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataLayout.setVisibility(View.GONE);
                    }
                } else {
                    // On failure the previous rows stay on screen; only load-more is closed and
                    // the server's message is shown.
                    listView.setCloseLoadMore();
                    ToastHelper.show(NewMyAppointmentActivity.this, jsonObject.getString("errorMsg"), Toast.LENGTH_SHORT);
                }

                adapter.notifyDataSetChanged();

                // 刷新完毕之后，再还原刷新提示条
                listView.onRefreshComplete();
            } catch (Exception e) {
                // A refresh that throws, including on a null response, still calls
                // onRefreshComplete, just as the normal path does.
                e.printStackTrace();
                listView.setCloseLoadMore();
                listView.onRefreshComplete();
            }
        }
    }
}
