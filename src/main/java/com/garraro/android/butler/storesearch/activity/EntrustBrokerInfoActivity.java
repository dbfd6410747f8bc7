/*
 * Shows one broker's profile and lets the user entrust or book that broker. onCreate reads the
 * intent extras, binds the views, shows the loading view and sends a Volley GET for the broker's
 * detail. The response and error listener objects receive this activity and reach its
 * package-visible fields and methods, such as agentDetail and updateHouseCounts. The entrust
 * button posts the entrust id, the broker's workerId and the user's phone to one of two endpoints,
 * picked by entrustType. On success it opens EntrustDetailsActivity, returns RESULT_OK and
 * finishes.
 */
package com.garraro.android.butler.storesearch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.toolbox.StringRequest;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.widget.BabushkaText;
import com.garraro.android.butler.base.widget.ToastHelper;
import com.garraro.android.butler.storesearch.entity.AgentDetailInfo;
import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.usercenter.activity.ChatActivity;
import com.garraro.android.butler.usercenter.activity.EntrustDetailsActivity;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.network.HttpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * @brief 经纪人详情：查看经纪人信息、发起委托或预约
 */
public class EntrustBrokerInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the Volley request tag when requestBrokerInfo queues the detail request.
     */
    private static final String TAG = EntrustBrokerInfoActivity.class.getSimpleName();
    ImageView brokerImage;
    TextView brokerName;
    TextView brokerHaoRate;
    ImageView phoneImage;
    private ImageView chatImage;

    TextView bigGoodRate;
    BabushkaText goodRateText;
    ProgressBar goodRateBar;
    BabushkaText normalRateText;
    ProgressBar normalRateBar;
    BabushkaText badRateText;
    ProgressBar badRateBar;

    TextView goodCount;
    TextView normalCount;
    TextView badCount;

    private TextView resoldHouseCount;
    private TextView newHouseCount;
    private TextView rentHouseCount;

    private RelativeLayout resoldHouseLayout;
    private RelativeLayout newHouseLayout;
    private RelativeLayout rentHouseLayout;
    private Button entrustButton;
    Context context;

    private LinearLayout bottomView;
    /**
     * Read from the "brokerflag" extra. 0, which is also the default when the extra is absent,
     * hides the bottom bar, and any other value shows it.
     */
    private int brokerFlag;

    LinearLayout moreEvalLayout;
    LinearLayout evalNameFlagLayout;

    TextView peopleName;
    TextView gradeStr;
    TextView evalContent;
    TextView evalTime;
    SimpleDateFormat dateFormat;

    /**
     * Built once in onCreate. The broker drawable stands in while loading, for an empty URI and on
     * failure.
     */
    DisplayImageOptions imageOptions;

    /**
     * From the "entrustType" extra, default 0. Only the value 1 routes the entrust button to
     * ExistingEntrustTask, and every other value goes to NewEntrustTask.
     */
    private int entrustType;
    /**
     * Sent as the "id" form field and forwarded to EntrustDetailsActivity. It is 0 when the extra
     * is missing.
     */
    private int entrustId;

    /**
     * Deserialized from the "brokerInfo" extra. It supplies the workerId for the detail request
     * and the evaluation list, and the workerNo for chat.
     */
    AgentInfo agentInfo;

    /**
     * Stays null until the detail response is stored. onClick and updateHouseCounts read it, so
     * the entrust button checks it first.
     */
    AgentDetailInfo agentDetail;

    /**
     * Taken from the "userTel" extra without a check and put into both entrust requests as it is,
     * null included.
     */
    private String userTel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Images are cached in memory and on disk, honour EXIF orientation and are drawn with
        // rounded corners of radius 4.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.broker)
                .showImageForEmptyUri(R.drawable.broker)
                .showImageOnFail(R.drawable.broker)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true).displayer(new RoundedBitmapDisplayer(4)).build();
        context = this;
        setContentView(R.layout.activity_newbrokerinfo);
        // "brokerInfo" is required: agentInfo is dereferenced when the detail URL is built below,
        // so a missing extra throws there.
        agentInfo = (AgentInfo) getIntent().getSerializableExtra("brokerInfo");
        entrustId = getIntent().getIntExtra("entrustId", 0);
        entrustType = getIntent().getIntExtra("entrustType", 0);
        userTel = getIntent().getStringExtra("userTel");
        brokerFlag = getIntent().getIntExtra("brokerflag", 0);
        // This must run before loadingView is used, because loadingView is only assigned inside
        // initViews.
        initViews();

        loadingView.setVisibility(View.VISIBLE);
        // The workerId is appended as a query parameter. For workerId "A1" the URL becomes
        // AGENT_DETAIL_URL followed by "?workerId=A1".
        requestBrokerInfo(String.format("%s?workerId=%s", ApiUrls.AGENT_DETAIL_URL, agentInfo.getWorkerId()));
    }

    /**
     * Assigned in initViews and made visible in onCreate just before the detail request is sent.
     */
    View loadingView;

    private void initViews() {
        loadingView = findViewById(R.id.loading);
        TextView title = (TextView) findViewById(R.id.tv_common_title);
        title.setText("经纪人详情");

        brokerImage = (ImageView) findViewById(R.id.broker_img);
        brokerName = (TextView) findViewById(R.id.broker_name);
        brokerHaoRate = (TextView) findViewById(R.id.broker_haorate);

        chatImage = (ImageView) findViewById(R.id.broker_chat);
        phoneImage = (ImageView) findViewById(R.id.broker_phone);

        bigGoodRate = (TextView) findViewById(R.id.broker_big_good_rate);
        goodRateText = (BabushkaText) findViewById(R.id.broker_good_rate);
        goodRateBar = (ProgressBar) findViewById(R.id.pb_broker_good_rate);
        normalRateText = (BabushkaText) findViewById(R.id.broker_normal_rate);
        normalRateBar = (ProgressBar) findViewById(R.id.pb_broker_norma_rate);
        badRateText = (BabushkaText) findViewById(R.id.broker_bad_rate);
        badRateBar = (ProgressBar) findViewById(R.id.pb_broker_bad_rate);

        goodCount = (TextView) findViewById(R.id.broker_good_count);
        normalCount = (TextView) findViewById(R.id.broker_normal_count);
        badCount = (TextView) findViewById(R.id.broker_bad_count);

        resoldHouseCount = (TextView) findViewById(R.id.broker_resoldhosue_count);
        newHouseCount = (TextView) findViewById(R.id.broker_newhosue_count);
        rentHouseCount = (TextView) findViewById(R.id.broker_renthosue_count);

        resoldHouseLayout = (RelativeLayout) findViewById(R.id.rl_resoldhosue);
        newHouseLayout = (RelativeLayout) findViewById(R.id.rl_newhosue);
        rentHouseLayout = (RelativeLayout) findViewById(R.id.rl_renthosue);

        bottomView = (LinearLayout) findViewById(R.id.bottomView);

        // The bottom bar that holds the entrust button is hidden when no broker flag was passed.
        if (brokerFlag == 0) {
            bottomView.setVisibility(View.GONE);
        } else {
            bottomView.setVisibility(View.VISIBLE);
        }

        peopleName = (TextView) findViewById(R.id.peoplename);
        gradeStr = (TextView) findViewById(R.id.gradestr);
        evalContent = (TextView) findViewById(R.id.content);
        evalTime = (TextView) findViewById(R.id.evaluationtime);

        moreEvalLayout = (LinearLayout) findViewById(R.id.ll_more_eva);
        evalNameFlagLayout = (LinearLayout) findViewById(R.id.ll_eva_nameflag);

        entrustButton = (Button) findViewById(R.id.bt_entrust);
        entrustButton.setOnClickListener(this);

        // setOnClickListener marks a view clickable. The setClickable(false) calls below must
        // therefore come after these registrations, or the house entries would start out enabled.
        resoldHouseLayout.setOnClickListener(this);
        moreEvalLayout.setOnClickListener(this);

        newHouseLayout.setOnClickListener(this);
        rentHouseLayout.setOnClickListener(this);

        // House list entries become clickable once the broker has listings
        resoldHouseLayout.setClickable(false);
        newHouseLayout.setClickable(false);
        rentHouseLayout.setClickable(false);

        // Both listeners are given this activity. Only the chat and phone icons are handled
        // outside onClick.
        chatImage.setOnClickListener(new BrokerChatClickListener(this));

        phoneImage.setOnClickListener(new BrokerPhoneClickListener(this));
    }

    @Override
    public void goBack(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        // Each of the three house entries opens BrokerHouseListActivity with its own type code
        // ("es", "ys" or "zf") and the detail workerId. They rely on agentDetail being loaded,
        // because only updateHouseCounts makes them clickable.
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_resoldhosue:
                intent = new Intent(EntrustBrokerInfoActivity.this, BrokerHouseListActivity.class);
                intent.putExtra("type", "es");
                intent.putExtra("workerId", agentDetail.getWorkerId());
                startActivity(intent);
                break;
            case R.id.rl_newhosue:
                intent = new Intent(EntrustBrokerInfoActivity.this, BrokerHouseListActivity.class);
                intent.putExtra("type", "ys");
                intent.putExtra("workerId", agentDetail.getWorkerId());

                startActivity(intent);
                break;
            case R.id.rl_renthosue:
                intent = new Intent(EntrustBrokerInfoActivity.this, BrokerHouseListActivity.class);
                intent.putExtra("type", "zf");
                intent.putExtra("workerId", agentDetail.getWorkerId());
                startActivity(intent);
                break;
            case R.id.ll_more_eva:
                intent = new Intent(EntrustBrokerInfoActivity.this, GetAgentEvalListActivity.class);
                // Uses agentInfo rather than agentDetail, so the evaluation list can open before
                // the detail response arrives.
                intent.putExtra("workerId", agentInfo.getWorkerId());
                startActivity(intent);
                break;
            case R.id.bt_entrust:
                // Ignores taps until the detail has loaded, because both entrust tasks read
                // agentDetail.getWorkerId().
                if (agentDetail == null) {
                    break;
                }
                // Entrust type 1 is an appointment, everything else a regular entrust
                if (entrustType == 1) {
                    new ExistingEntrustTask().execute();
                } else {
                    new NewEntrustTask().execute();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Opens ChatActivity addressed to the broker's workerNo with the whole AgentInfo attached,
     * then starts ChatOpenedRunnable on a new thread so the UI thread is not blocked.
     */
    final void chatWithBroker() {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("userId", agentInfo.getWorkerNo());
        intent.putExtra("brokerInfo", agentInfo);
        context.startActivity(intent);

        new Thread(new ChatOpenedRunnable(agentInfo.getWorkerNo())).start();

    }

    /**
     * Regular entrust. doInBackground posts to ENTRUST_BROKER_URL off the main thread, and
     * onPostExecute handles the reply on the main thread, where starting activities and showing
     * toasts are allowed.
     */
    private class NewEntrustTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {
            return postEntrust(arg0);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            handleEntrustResult(result);
        }

        protected String postEntrust(String... arg0) {
            StringBuffer uri
                    = new StringBuffer().append(ApiUrls.ENTRUST_BROKER_URL);
            Map<String, String> map
                    = new HashMap<String, String>();
            // The int is sent as its decimal string, so entrustId 42 becomes "42".
            map.put("id", new StringBuilder(String.valueOf(entrustId)).toString());
            map.put("workerId", agentDetail.getWorkerId());
            map.put("userTel", userTel);
            return HttpUtils.request(uri.toString(), map);
        }

        protected void handleEntrustResult(String result) {
            super.onPostExecute(result);
            // A null response is dropped silently: no toast is shown and the activity stays open.
            if (null != result) {
                try {
                    JSONObject jsonObject = JSON.parseObject(result);
                    Boolean success = jsonObject.getBoolean("success");
                    // The Boolean is unboxed. A response without "success" throws into the catch
                    // below, which shows the failure toast.
                    if (success) {
                        Intent intent = new Intent(EntrustBrokerInfoActivity.this,
                                EntrustDetailsActivity.class);
                        // This path passes entrustType 2 to the details screen, while the
                        // appointment path passes 1.
                        intent.putExtra("entrustType", 2);
                        intent.putExtra("entrustId", entrustId);
                        startActivity(intent);
                        // setResult is called before finish so that the calling activity receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastHelper.show(EntrustBrokerInfoActivity.this, "委托失败", Toast.LENGTH_SHORT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastHelper.show(EntrustBrokerInfoActivity.this, "委托失败", Toast.LENGTH_SHORT);
                }
            }
        }
    }

    /**
     * Appointment path. It sends the same three fields as NewEntrustTask but to
     * RESERVE_ENTRUST_URL, and shows an appointment failure message instead.
     */
    private class ExistingEntrustTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... arg0) {
            return postEntrust(arg0);
        }

        @Override
        protected void onPostExecute(String result) {
            handleEntrustResult(result);
        }

        protected String postEntrust(String... arg0) {
            StringBuffer uri
                    = new StringBuffer().append(ApiUrls.RESERVE_ENTRUST_URL);
            Map<String, String> map
                    = new HashMap<String, String>();
            map.put("id", new StringBuilder(String.valueOf(entrustId)).toString());
            map.put("workerId", agentDetail.getWorkerId());
            map.put("userTel", userTel);
            return HttpUtils.request(uri.toString(), map);
        }

        protected void handleEntrustResult(String result) {
            super.onPostExecute(result);
            // There is no null check here. A null response fails inside the try and ends in the
            // catch, which shows the failure toast.
            try {
                JSONObject jsonObject = JSON.parseObject(result);
                Boolean success = jsonObject.getBoolean("success");
                if (success) {
                    Intent intent = new Intent(EntrustBrokerInfoActivity.this, EntrustDetailsActivity.class);
                    // The appointment path opens the details screen with entrustType 1.
                    intent.putExtra("entrustType", 1);
                    intent.putExtra("entrustId", entrustId);
                    startActivity(intent);
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastHelper.show(EntrustBrokerInfoActivity.this, "预约失败", Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.show(EntrustBrokerInfoActivity.this, "预约失败", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Queues a GET through the application-wide Volley queue under TAG. Success and error are
     * handled by listener objects that hold this activity.
     */
    private void requestBrokerInfo(String uri) {
        StringRequest request
                = new StringRequest(StringRequest.Method.GET,
                uri, new BrokerInfoResponseListener(this), new BrokerInfoErrorListener(this));
        JJSAplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Each count above zero enables its entry and shows the number with the 套 suffix, so an
     * esfCount of 3 shows "3套". For zero or negative counts the entry stays unclickable, its
     * compound drawables are removed and its layout text is kept. agentDetail must be non-null.
     */
    final void updateHouseCounts() {
        if (agentDetail.getEsfCount() > 0) {
            resoldHouseLayout.setClickable(true);
            resoldHouseCount.setText(agentDetail.getEsfCount() + "套");
        } else {
            resoldHouseCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (agentDetail.getYslCount() > 0) {
            newHouseLayout.setClickable(true);
            newHouseCount.setText(agentDetail.getYslCount() + "套");
        } else {
            newHouseCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        if (agentDetail.getZfCount() > 0) {
            rentHouseLayout.setClickable(true);
            rentHouseCount.setText(agentDetail.getZfCount() + "套");
        } else {
            rentHouseCount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

}
