/*
 * Shows the progress of one appointment or entrustment record, picked by the "entrustType" and
 * "entrustId" intent extras, and links to its broker, its house, customer service and feedback.
 * onCreate binds the views and wires the clicks, then initData sets the labels for the type and
 * starts LoadDetailTask. That task fetches JSON off the main thread, and its onPostExecute fills
 * entrustList and the three-stage progress display. The broker, house and evaluation click
 * handlers read the first element of entrustList, so they depend on a completed load. A successful
 * return from the evaluation screen sets entrustChanged and reloads; the back button and back key
 * then hand RESULT_OK to the caller.
 */
package com.garraro.android.butler.usercenter.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.activity.BaseActivity2;
import com.garraro.android.butler.storesearch.activity.BrokerEvaluationActivity;
import com.garraro.android.butler.storesearch.activity.ChatOpenedRunnable;
import com.garraro.android.butler.storesearch.activity.EntrustBrokerInfoActivity;
import com.garraro.android.butler.storesearch.entity.AgentInfo;
import com.garraro.android.butler.usercenter.bean.AppointmentInfo;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.CallDialogUtils;
import com.garraro.android.butler.utils.StringUtils;
import com.garraro.android.butler.utils.ToastUtils;
import com.garraro.android.butler.utils.network.HttpUtils;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;
import com.umeng.fb.FeedbackAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * A single onClick dispatches on view id for the nine views registered in initViews.
 */
public class EntrustDetailsActivity extends BaseActivity2 implements View.OnClickListener{

    private TextView titleText;
    private TextView hintText;
    private ImageView successImage;
    private TextView successText;
    private TextView successTimeText;
    private ProgressBar successProgress;
    private ImageView contactLookImage;
    private TextView contactLookTimeText;
    private ProgressBar contactLookProgress;
    private ImageView fieldHouseImage;
    private TextView fieldHouseTimeText;
    private LinearLayout brokerInfoLayout;
    private ImageView brokerImage;
    private TextView communityName;
    private TextView addressText;
    private TextView brokerName;
    private TextView goodRateText;
    private ImageView brokerChatButton;
    private ImageView brokerPhoneButton;
    private LinearLayout networkErrorLayout;
    private Button refreshButton;
    private LinearLayout publicEntrustLayout;
    private Button evaluateBrokerButton;
    private LinearLayout evaluateBrokerLayout;
    private TextView clickFlagText;
    private LinearLayout evaluationLayout;
    private TextView evaluationGradeText;
    private TextView evaluationTimeText;
    private TextView evaluationContentText;
    private LinearLayout contactServiceLayout;
    private LinearLayout feedbackLayout;
    private TextView noDataText;
    private TextView houseTypeText;
    private TextView backText;

    /**
     * 1 means appointment; any other value, including the default 0, is treated as an entrustment.
     * It selects the labels, the detail endpoint and where the community name and address come
     * from.
     */
    private int entrustType;
    /**
     * Appended to the detail URL and forwarded to the evaluation screen; 0 when the extra is
     * missing.
     */
    private int entrustId;
    private View loadingView;
    /**
     * Set only when broker info is present and the rate formats without error; forwarded to the
     * evaluation screen as "haoRate", and null until then.
     */
    private String goodRate;
    /**
     * Reassigned each time a timestamp is shown, because the stage times and the evaluation time
     * use different patterns.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Request code matched in onActivityResult to recognise the evaluation screen's result.
     */
    private static final int REQUEST_EVALUATION = 10;
    /**
     * Only onActivityResult sets it, and both back paths read it to decide whether to report
     * RESULT_OK.
     */
    private int entrustChanged = 0;//委托状态改变为1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every id looked up in initViews must exist in this layout; a missing one gives null and
        // fails at the setOnClickListener calls.
        setContentView(R.layout.appointment_details);
        // initViews must run first, because initData writes into the title and label views, and
        // the task later hides loadingView.
        initViews();
        initData();
    }

    private void initViews() {
        titleText = (TextView) this.findViewById(R.id.tv_common_title);
        hintText = (TextView) this.findViewById(R.id.tv_hint_content);
        successImage = (ImageView) this.findViewById(R.id.iv_entrust_success);
        successText = (TextView) this.findViewById(R.id.tv_successs);
        successTimeText = (TextView) this.findViewById(R.id.tv_success_time);
        successProgress = (ProgressBar) this.findViewById(R.id.pb_success);
        contactLookImage = (ImageView) this.findViewById(R.id.iv_contact_look);
        contactLookTimeText = (TextView) this.findViewById(R.id.tv_contact_look_time);
        contactLookProgress = (ProgressBar) this.findViewById(R.id.pb_contact_look);
        fieldHouseImage = (ImageView) this.findViewById(R.id.iv_field_house);
        fieldHouseTimeText = (TextView) this.findViewById(R.id.tv_field_house_time);
        brokerInfoLayout = (LinearLayout) this.findViewById(R.id.broker_info_state);
        communityName = (TextView) this.findViewById(R.id.dgname);
        addressText = (TextView) this.findViewById(R.id.entrust_address);
        brokerImage = (ImageView) this.findViewById(R.id.broker_img);
        brokerName = (TextView) this.findViewById(R.id.broker_name);
        goodRateText = (TextView) this.findViewById(R.id.broker_haorate);
        brokerChatButton = (ImageView) this.findViewById(R.id.broker_chat);
        brokerPhoneButton = (ImageView) this.findViewById(R.id.broker_phone);
        networkErrorLayout = (LinearLayout) this.findViewById(R.id.network_error);
        publicEntrustLayout = (LinearLayout) this.findViewById(R.id.ll_public_entrust);
        refreshButton = (Button) this.findViewById(R.id.btn_refresh);
        evaluateBrokerButton = (Button) this.findViewById(R.id.btn_evaltion_broker);
        evaluateBrokerLayout = (LinearLayout) this.findViewById(R.id.ll_evaltion_broker);
        clickFlagText = (TextView) this.findViewById(R.id.tv_entrust_clickflag);
        evaluationLayout = (LinearLayout) this.findViewById(R.id.ll_evaluation);
        evaluationGradeText = (TextView) this.findViewById(R.id.evaluation_gradestr);
        evaluationTimeText = (TextView) this.findViewById(R.id.evaluation_time);
        evaluationContentText = (TextView) this.findViewById(R.id.evaluation_content);
        contactServiceLayout = (LinearLayout) this.findViewById(R.id.contact_service);
        feedbackLayout = (LinearLayout) this.findViewById(R.id.feedback);
        noDataText = (TextView) this.findViewById(R.id.nodata);
        houseTypeText = (TextView) this.findViewById(R.id.house_type);
        backText = (TextView) this.findViewById(R.id.btn_common_back);

        loadingView = findViewById(R.id.loading);
        // Visible from the start, and hidden in onPostExecute; reloads from refresh or after an
        // evaluation do not show it again.
        loadingView.setVisibility(View.VISIBLE);

        refreshButton.setOnClickListener(this);
        brokerChatButton.setOnClickListener(this);
        brokerPhoneButton.setOnClickListener(this);
        publicEntrustLayout.setOnClickListener(this);
        evaluateBrokerButton.setOnClickListener(this);
        contactServiceLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        brokerImage.setOnClickListener(this);
        backText.setOnClickListener(this);
    }

    private void initData() {
        // Both extras default to 0, so a launch without them requests id 0 through the entrustment
        // endpoint.
        entrustType = getIntent().getIntExtra("entrustType", 0);
        entrustId = getIntent().getIntExtra("entrustId", 0);
        // Only the exact value 1 counts as an appointment, and only appointments show the click
        // hint text.
        if(entrustType == 1){//预约
            titleText.setText("预约详情");
            successText.setText("预约成功");
            houseTypeText.setText("预约房源");
            clickFlagText.setVisibility(View.VISIBLE);
        }else{
            titleText.setText("委托详情");
            successText.setText("委托成功");
            houseTypeText.setText("委托房源");
            clickFlagText.setVisibility(View.GONE);
        }
        // A fresh task is created on every load, because an AsyncTask instance can be executed
        // only once; refresh and onActivityResult do the same.
        new LoadDetailTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_common_back:
            // Mirrors onKeyDown: with no change the activity finishes without setting a result, so
            // the caller gets the default RESULT_CANCELED.
            if(entrustChanged == 0){
                finish();
            }else{
                setResult(RESULT_OK);
                finish();
            }
            break;
        case R.id.btn_refresh://刷新
            new LoadDetailTask().execute();
            break;
        case R.id.broker_img://点击经纪人图片跳转到经纪人详情
            // The broker screen gets an AgentInfo holding only the worker number, id and name of
            // the first record, under the key "brokerInfo".
            Intent intent = new Intent(this,EntrustBrokerInfoActivity.class);
            AgentInfo broker = new AgentInfo();
            broker.setWorkerNo(entrustList.get(0).getWorkerNo());
            broker.setWorkerId(entrustList.get(0).getWorkerId());
            broker.setWorkerName(entrustList.get(0).getWorkerName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("brokerInfo",broker);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.broker_chat://跳转到聊天界面
            // An online status of 0 only shows a toast; any other value opens chat with the worker
            // number as "userId" and the same three-field AgentInfo.
            if(entrustList.get(0).getOnlineStatus()==0){
                ToastUtils.show(this, "该用户不在线，请直接电话联系");
            }else{
                Intent chat_intent = new Intent(this,ChatActivity.class);
                chat_intent.putExtra("userId", entrustList.get(0).getWorkerNo());
                AgentInfo brokerInfo = new AgentInfo();
                brokerInfo.setWorkerNo(entrustList.get(0).getWorkerNo());
                brokerInfo.setWorkerId(entrustList.get(0).getWorkerId());
                brokerInfo.setWorkerName(entrustList.get(0).getWorkerName());
                Bundle bundle_chat = new Bundle();
                bundle_chat.putSerializable("brokerInfo",brokerInfo);
                chat_intent.putExtras(bundle_chat);
                startActivity(chat_intent);
                // ChatOpenedRunnable runs on its own plain thread, separate from the chat screen that
                // was just started.
                new Thread(new ChatOpenedRunnable(entrustList.get(0).getWorkerNo())).start();
            }
            break;
        case R.id.broker_phone://电话预约
            // Only a null phone falls to the failure toast; any non-null string, even an empty
            // one, goes to the call dialog.
            if(entrustList.get(0).getPhone()!=null){
                CallDialogUtils.showCallDialog(this,"是否立即拨打", entrustList.get(0).getPhone());
            }else{
                ToastUtils.show(this,"电话号码获取失败");
            }
            break;
        case R.id.ll_public_entrust://公盘委托
            // Only appointments open a house screen, and only once a non-empty list has loaded.
            // House type 1 opens the rental screen with houseType "1"; any other value opens the
            // second-hand screen without it. If the matching house object is null, the tap does
            // nothing.
            if(entrustType == 1 && entrustList != null && !entrustList.isEmpty()){
                if(entrustList.get(0).getHouseType()==1){//租房
                    if(entrustList.get(0).getZfHouse()!=null){
                        intent = new Intent(this, ZFHouseDetailsActivity.class);
                        bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(entrustList.get(0).getZfHouse().getId()));
                        bundle.putString("houseType", "1");
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }else{//二手房
                    if(entrustList.get(0).getEsHouse()!=null){
                        intent = new Intent(this, ESFHouseDetailsActivity.class);
                        bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(entrustList.get(0).getEsHouse().getId()));
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
            break;

        case R.id.contact_service://联系客服
            // Same confirmation prompt as the broker phone case, but with a fixed service number
            // instead of one from the loaded record.
            CallDialogUtils.showCallDialog(this, "是否立即拨打", "4000000000");
            break;
        case R.id.feedback://意见反馈
            FeedbackAgent fa = new FeedbackAgent(this);
            fa.f();
            break;
        case R.id.btn_evaltion_broker://评价经纪人
            // Started for result so that onActivityResult can reload after a submitted evaluation.
            // The extras mix fields of the first record with goodRate and this screen's id and
            // type.
            if(entrustList.get(0)!=null){
                intent = new Intent(this, BrokerEvaluationActivity.class);
                intent.putExtra("headPic", entrustList.get(0).getHeadPic());
                intent.putExtra("workerName", entrustList.get(0).getWorkerName());
                intent.putExtra("haoRate", goodRate);
                intent.putExtra("operSdkfTime", entrustList.get(0).getOperSdkfTime());
                intent.putExtra("title", entrustList.get(0).getTitle());
                intent.putExtra("id", entrustId);
                intent.putExtra("type", entrustType);
                startActivityForResult(intent, REQUEST_EVALUATION);
            }
            break;
        default:

            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled evaluation, leaves the flag and the displayed
        // data unchanged.
        if(requestCode == REQUEST_EVALUATION && resultCode == RESULT_OK){//评价
            entrustChanged = 1;
            new LoadDetailTask().execute();//重新获取数据
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed on ACTION_DOWN and handled like the title back button; every other key
        // goes to the superclass.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(entrustChanged == 0){
                finish();
            }else{
                setResult(RESULT_OK);
                finish();
            }
            handled = true;
        }else{
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * Null until the first successful parse, and replaced on each later one; only element 0 is
     * ever read.
     */
    List<AppointmentInfo> entrustList;

    /**
     * 获取委托详情的asynctask
     */
    private class LoadDetailTask extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // The URL is the endpoint constant for the type with the id appended, so id 25 as an
            // appointment gives APPOINTMENT_DETAIL followed by "25".
            StringBuffer buffer = new StringBuffer();
            if(entrustType == 1){//预约
                buffer.append(ApiUrls.APPOINTMENT_DETAIL).append(entrustId);
            }else{//委托
                buffer.append(ApiUrls.ENTRUST_DETAIL).append(entrustId);
            }
            // Runs on the background thread; a null return is treated as a network failure in
            // onPostExecute.
            return HttpUtils.get(buffer.toString());
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both overlays are cleared first and the error layout comes back only on failure. A
            // response whose "success" is false leaves both hidden and every detail view as it
            // was.
            loadingView.setVisibility(View.GONE);
            networkErrorLayout.setVisibility(View.GONE);
            if(result!=null){
                // A parse failure lands in the catch below. So does a missing "success" key (null
                // Boolean unboxing) or an empty "datas" array (get(0)). In each case the
                // network-error layout is shown again so the user can retry.
                try {
                    JSONObject json = JSON.parseObject(result);
                    if(json.getBoolean("success")){
                        // The array is turned back into text so fastjson can bind it to a list of
                        // AppointmentInfo.
                        String datas = json.getJSONArray("datas").toString();
                        entrustList = JSON.parseArray(datas, AppointmentInfo.class);

                        // Reaching this point always marks the first stage as done.
                        successImage.setImageResource(R.drawable.entrust_success_ck);
                        long successTime = entrustList.get(0).getSuccessTime();
                        // A timestamp of 0 means the stage has not been reached, and the time text
                        // keeps whatever it held before.
                        if(successTime != 0){
                            dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                            Date d_success = new Date(successTime);
                            successTimeText.setText(dateFormat.format(d_success));
                        }
                        long lookTime = entrustList.get(0).getContactLookTime();
                        if(lookTime != 0){
                            dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                            Date d_success = new Date(lookTime);
                            contactLookTimeText.setText(dateFormat.format(d_success));
                        }
                        long houseTime = entrustList.get(0).getOperSdkfTime();
                        if(houseTime != 0){
                            dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                            Date d_success = new Date(houseTime);
                            fieldHouseTimeText.setText(dateFormat.format(d_success));
                        }

                        // Status drives the bars: 1 sets the success bar to 50; 2 sets it to 100
                        // and the contact bar to 50; 3 sets both to 100 and checks the third
                        // image. Any other status leaves the hint, bars and images unchanged.
                        if(entrustList.get(0).getStatus()==1){//预约成功
                            if(entrustType == 1){
                                hintText.setText("预约成功");
                            }else{
                                hintText.setText("委托成功");
                            }
                            successProgress.setProgress(50);
                        }else if(entrustList.get(0).getStatus()==2){//联系看房
                            successProgress.setProgress(100);
                            contactLookImage.setImageResource(R.drawable.contact_look_ck);
                            contactLookProgress.setProgress(50);
                            if(entrustType == 1){
                                // Appointments read appointContactTime and entrustments read
                                // entrustContactTime; an empty value gives the generic message
                                // with no deadline.
                                if(StringUtils.isEmpty(entrustList.get(0).getAppointContactTime())){
                                    hintText.setText("专属顾问将会与您联系");
                                }else{
                                    hintText.setText("您的专属顾问将会在" + entrustList.get(0).getAppointContactTime() + "之前与您联系");
                                }
                            }else{
                                if(StringUtils.isEmpty(entrustList.get(0).getEntrustContactTime())){
                                    hintText.setText("专属顾问将会与您联系");
                                }else{
                                    hintText.setText("您的专属顾问将会在" + entrustList.get(0).getEntrustContactTime() + "之前与您联系");
                                }
                            }
                        }else if(entrustList.get(0).getStatus()==3){//已经实地看房
                            successProgress.setProgress(100);
                            // Shown first, and hidden again below when the record already has an
                            // evaluation.
                            evaluateBrokerLayout.setVisibility(View.VISIBLE);
                            contactLookProgress.setProgress(100);
                            contactLookImage.setImageResource(R.drawable.contact_look_ck);
                            fieldHouseImage.setImageResource(R.drawable.field_house_ck);
                            // evaluateFlag 1 shows the stored grade, content and time in place of
                            // the evaluate button; any other value prompts the user to evaluate.
                            if(entrustList.get(0).getEvaluateFlag()==1){
                                hintText.setText("感谢您的评价,您的满意是我们前进的动力!");
                                evaluationLayout.setVisibility(View.VISIBLE);
                                evaluateBrokerLayout.setVisibility(View.GONE);
                                evaluationGradeText.setText(entrustList.get(0).getEvaluationGrade());
                                evaluationContentText.setText(entrustList.get(0).getEvaluationContent());
                                long evaluation_time = entrustList.get(0).getEvaluationTime();
                                if(evaluation_time != 0){
                                    // Unlike the stage times, this pattern includes the year.
                                    dateFormat = new SimpleDateFormat("yyyy/MM/dd/ HH:mm");
                                    Date d_evaluation = new Date(evaluation_time);
                                    evaluationTimeText.setText(dateFormat.format(d_evaluation));
                                }
                            }else{//未评价
                                hintText.setText("已经完成实地看房咯,对您的专属顾问做个评价吧");
                                evaluationLayout.setVisibility(View.GONE);
                                if(entrustList.get(0).getStatus() == 3){
                                    evaluateBrokerLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // An empty worker id hides the whole broker card, so no photo, name or
                        // rate is loaded.
                        if(StringUtils.isEmpty(entrustList.get(0).getWorkerId())){//空经纪人信息
                            brokerInfoLayout.setVisibility(View.GONE);
                        }else{//有经纪人信息
                            brokerInfoLayout.setVisibility(View.VISIBLE);
                            ImageLoader.getInstance().displayImage(entrustList.get(0).getHeadPic(), brokerImage);
                            brokerName.setText(entrustList.get(0).getWorkerName());
                            try {
                                // The rate is turned into a string before formatting. If that
                                // throws, the text shows 0% and goodRate keeps its earlier value,
                                // null on the first load.
                                goodRate = StringUtils.formatRate(entrustList.get(0).getGoodRate() + "");
                                goodRateText.setText("好评率:" + goodRate + "%");
                            } catch (Exception e) {
                                e.printStackTrace();
                                goodRateText.setText("好评率:" + 0 + "%");
                            }
                        }
                        // For appointments the community name and address come from the house
                        // object matching houseType; the city name and address are joined with no
                        // separator.
                        if(entrustType == 1){//预约，从房源里获取小区名称和地址
                            if(entrustList.get(0).getHouseType()==1){//租房
                                if(entrustList.get(0).getZfHouse()!=null){
                                    communityName.setText(entrustList.get(0).getZfHouse().getDicName());
                                    addressText.setText(entrustList.get(0).getZfHouse().getCityName() + entrustList.get(0).getZfHouse().getAddr());
                                }
                            }else{//二手房
                                if(entrustList.get(0).getEsHouse()!=null){
                                    communityName.setText(entrustList.get(0).getEsHouse().getDicName());
                                    addressText.setText(entrustList.get(0).getEsHouse().getCityName() + entrustList.get(0).getEsHouse().getAddr());
                                }
                            }
                        }else{//委托
                            // For entrustments the record's title is the community name. When it
                            // is empty, noDataText is shown, carrying area plus address only if
                            // the address is non-empty.
                            String district = entrustList.get(0).getTitle();
                            String area = entrustList.get(0).getArea();
                            String addr = entrustList.get(0).getAddress();
                            if(StringUtils.isEmpty(district)){
                                if(StringUtils.isEmpty(addr)){
                                    noDataText.setVisibility(View.VISIBLE);
                                }else{
                                    noDataText.setVisibility(View.VISIBLE);
                                    noDataText.setText(area + addr);
                                }
                            }else{
                                communityName.setText(district);
                                addressText.setText(area + addr);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    networkErrorLayout.setVisibility(View.VISIBLE);
                }
            }else{
                networkErrorLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
