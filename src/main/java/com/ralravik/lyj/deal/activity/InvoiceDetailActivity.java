/*
 * Shows one invoice request's details. onCreate binds the views and click handlers, reads the
 * request id, an entry mode and a person id from the launching Intent, then loadData posts the id
 * with the stored phone to the detail endpoint. When a successful response parses into an
 * InvoiceDetail, initData fills the status, title, tax, company, delivery and time fields and
 * decides which rows and buttons show. onClick reads the same invoiceDetail field that the network
 * callback sets. With activityType 1, loadData also pops a wait dialog, and both back paths open
 * the history list before finishing.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.InvoiceDetail;
import com.ralravik.lyj.deal.fragment.MyInvoiceFragment;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class InvoiceDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request id from the "fapiaoId" extra; it is sent as "id" to the detail endpoint and passed
     * on to SendEmailActivity.
     */
    private String fapiaoId;
    /**
     * Entry mode from the Intent, 0 when absent. Value 1 shows the wait dialog after the request
     * is sent and makes both back paths open HistoryInvoiceListActivity first.
     */
    private int activityType;
    /**
     * Set only in loadData's success callback, so it stays null until then, or when the response
     * parses to nothing; initData runs only when it is non-null.
     */
    private InvoiceDetail invoiceDetail;
    private TextView tvStatus;
    private TextView tvStatustime;
    private ImageView iconMore;
    private RelativeLayout butongguoLayout;
    private TextView tvReason;
    private TextView tvTaitou;
    private TextView tvTaitouType;
    private TextView tvShuihao;
    private TextView tvContent;
    private TextView tvFapiaoType;
    private TextView tvPrice;

    private LinearLayout qiyexinxi;
    private RelativeLayout kaihuhanlayout;
    private RelativeLayout kaihuhanNumberlayout;
    private RelativeLayout beianTellayout;
    private RelativeLayout beianaddlayout;
    private TextView tvKaihuhan;
    private TextView tvKaihuhanNumber;
    private TextView tvBeianTel;
    private TextView tvBeianadd;
    private TextView tvBeizhu;
    private RelativeLayout emailLayout;
    private LinearLayout addressLayout;
    private LinearLayout shuihaoLayout;
    private LinearLayout beizhuLayout;

    private TextView tvEmail;
    private TextView tvPhone;
    private TextView tvName;
    private TextView tvAddress;
    private TextView tvShenqingTime;
    private TextView tvChulitime;
    private TextView tvLinkAgent;
    
    private TextView submint;
    private RelativeLayout openfapiao;

    /**
     * Forwarded unchanged to HistoryInvoiceListActivity when activityType is 1.
     */
    private String peopleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
        initView();
        initListener();
        // Extras are read after the views are bound but before loadData, which needs fapiaoId.
        fapiaoId = getIntent().getStringExtra("fapiaoId");
        activityType = getIntent().getIntExtra("activityType",0);
        peopleId = getIntent().getStringExtra("peopleId");
        loadData();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("发票详情");
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvStatustime = (TextView) findViewById(R.id.tv_time);
        iconMore = (ImageView) findViewById(R.id.icon_more);
        butongguoLayout = (RelativeLayout) findViewById(R.id.butongguo_layout);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvTaitou = (TextView) findViewById(R.id.tv_taitou);
        tvTaitouType = (TextView) findViewById(R.id.tv_taitou_type);
        shuihaoLayout = (LinearLayout) findViewById(R.id.shuihaoLayout);
        tvShuihao = (TextView) findViewById(R.id.tv_shuihao);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvFapiaoType = (TextView) findViewById(R.id.tv_fapiao_type);
        tvPrice = (TextView) findViewById(R.id.tv_fapiao_price);

        qiyexinxi = (LinearLayout) findViewById(R.id.qiyexinxi);
        kaihuhanlayout = (RelativeLayout) findViewById(R.id.kaihuhanlayout);
        kaihuhanNumberlayout = (RelativeLayout) findViewById(R.id.kaihuhanNumberlayout);
        beianTellayout = (RelativeLayout) findViewById(R.id.beianTellayout);
        beianaddlayout = (RelativeLayout) findViewById(R.id.beianaddlayout);
        tvKaihuhan = (TextView) findViewById(R.id.tv_kaihuhan);
        tvKaihuhanNumber = (TextView) findViewById(R.id.tv_kaihuhanNumber);
        tvBeianTel = (TextView) findViewById(R.id.tv_beianTel);
        tvBeianadd = (TextView) findViewById(R.id.tv_beianadd);
        tvBeizhu = (TextView) findViewById(R.id.tv_beizhu);

        emailLayout = (RelativeLayout) findViewById(R.id.emailLayout);
        addressLayout = (LinearLayout) findViewById(R.id.addressLayout);
        tvEmail = (TextView) findViewById(R.id.tv_email);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvShenqingTime = (TextView) findViewById(R.id.tv_shenqing_time);
        tvChulitime = (TextView) findViewById(R.id.tv_chulitime);
        tvLinkAgent = (TextView) findViewById(R.id.tv_link_agent);
        submint=(TextView)findViewById(R.id.submint);
       
        openfapiao = (RelativeLayout) findViewById(R.id.openfapiao);
        beizhuLayout = (LinearLayout) findViewById(R.id.beizhuLayout);
    }

    private void initListener() {
        findViewById(R.id.iv_return).setOnClickListener(this);
        submint.setOnClickListener(this);
        openfapiao.setOnClickListener(this);
        tvLinkAgent.setOnClickListener(this);
    }

    private void initData() {
        int spzt = invoiceDetail.getSpzt();//8、9、11、12 为审批不通过
        // "开票中" gets an expected-time note. "已开票" gets a grey shipping note only when fplx is not
        // 3. Any other status, including "已开票" with fplx 3, is shown exactly as received.
        if (invoiceDetail.getFpztStr()!=null&&"开票中".equals(invoiceDetail.getFpztStr())) {
            tvStatus.setText("开票中，预计需3个工作日内");
        }else if (invoiceDetail.getFpztStr()!=null&&"已开票".equals(invoiceDetail.getFpztStr())&&invoiceDetail.getFplx()!=3) {
            tvStatus.setText(Html.fromHtml("已开票<font color=\"#999999\">，发票已寄出，预计需3~5天到</font>"));
        } else {
            tvStatus.setText(invoiceDetail.getFpztStr());
        }

        // The status time uses updateTime, the same value shown again below as the processing
        // time.
        tvStatustime.setText(TimeUtil.transferLongToDate("yyyy.MM.dd HH:mm", invoiceDetail.getUpdateTime()));
        // Rejected states reveal the reason row and turn the status red. Nothing here hides the
        // row or resets the colour, so for other states they stay as the layout set them.
        if (spzt==8||spzt==9||spzt==11||spzt==12) {
            butongguoLayout.setVisibility(View.VISIBLE);
            tvStatus.setTextColor(Color.parseColor("#F54949"));
            tvReason.setText(invoiceDetail.getReason());
        }
       // A single button serves two actions. It offers reapplying when canReStart is true.
       // Otherwise it offers resending the electronic invoice, but only when issuing succeeded and
       // dzfpUrl is non-empty. onClick repeats the canReStart test to pick which action runs.
       if (invoiceDetail.isCanReStart()){
           submint.setVisibility(View.VISIBLE);
           submint.setText("重新申请");
       }else{
           submint.setVisibility(View.GONE);
           if (invoiceDetail.isKpSuccess()&&!TextUtils.isEmpty(invoiceDetail.getDzfpUrl())){
               submint.setVisibility(View.VISIBLE);
               submint.setText("重发电子发票");
           }else{
               submint.setVisibility(View.GONE);
           }
       }

        // The more icon shows only for a successfully issued invoice of fplx 3.
        if (invoiceDetail.isKpSuccess()&&invoiceDetail.getFplx()==3){
            iconMore.setVisibility(View.VISIBLE);
        }else{
            iconMore.setVisibility(View.GONE);
        }

        int fpttlx = invoiceDetail.getFpttlx();//发票抬头类型:1个人
        int fplx = invoiceDetail.getFplx();//发票类型:3电子发票
        // With fpttlx 1, only the tax-number row is hidden; qiyexinxi and the company rows are not
        // touched in that branch.
        if (fpttlx == 1) {
            shuihaoLayout.setVisibility(View.GONE);
        }else{
            shuihaoLayout.setVisibility(View.VISIBLE);
            tvShuihao.setText(invoiceDetail.getNsrsbh());

            qiyexinxi.setVisibility(View.VISIBLE);
            // For fplx 2 or 3, each company row is hidden when its value is empty. For other
            // types, the rows stay visible even when blank. The texts are set in every case, and
            // rows are only ever hidden here, never shown again.
            if (fplx==2||fplx==3){
                if(TextUtils.isEmpty(invoiceDetail.getKhh())){
                    kaihuhanlayout.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(invoiceDetail.getKhzh())){
                    kaihuhanNumberlayout.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(invoiceDetail.getCompanyTel())){
                    beianTellayout.setVisibility(View.GONE);
                }
                if(TextUtils.isEmpty(invoiceDetail.getCompanyAdd())){
                    beianaddlayout.setVisibility(View.GONE);
                }
            }
            tvKaihuhan.setText(invoiceDetail.getKhh());
            tvKaihuhanNumber.setText(invoiceDetail.getKhzh());
            tvBeianTel.setText(invoiceDetail.getCompanyTel());
            tvBeianadd.setText(invoiceDetail.getCompanyAdd());
        }

        // fplx 3 shows the email row in place of the postal block. Other types show the recipient
        // phone, name and address instead.
        if (fplx == 3) {
            emailLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.GONE);
            tvEmail.setText(invoiceDetail.getEmail());
        }else{
            emailLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.VISIBLE);
            tvPhone.setText(invoiceDetail.getKdjsrdh());
            tvName.setText(invoiceDetail.getKdjsr());
            tvAddress.setText(invoiceDetail.getKddz());
        }
        
        tvTaitou.setText(invoiceDetail.getFptt());
        tvTaitouType.setText(invoiceDetail.getFpttlxStr());
        tvContent.setText(invoiceDetail.getKjnrlxStr());
        tvFapiaoType.setText(invoiceDetail.getFplxStr());
        // The amount is the getter's value with the 元 unit appended, e.g. 100.5 becomes "100.5元".
        tvPrice.setText(invoiceDetail.getKpje() + "元");
        
        // The remark row shows only when bz is non-empty; the text is set either way.
        if (TextUtils.isEmpty(invoiceDetail.getBz())){
            beizhuLayout.setVisibility(View.GONE);
        }else{
            beizhuLayout.setVisibility(View.VISIBLE);
        }
        tvBeizhu.setText(invoiceDetail.getBz());

        // The application and processing times are both long values formatted with the same
        // pattern as the status time.
        tvShenqingTime.setText(TimeUtil.transferLongToDate("yyyy.MM.dd HH:mm", invoiceDetail.getInsertTime()));
        tvChulitime.setText(TimeUtil.transferLongToDate("yyyy.MM.dd HH:mm", invoiceDetail.getUpdateTime()));

    }


    /**
     * Shows the loading dialog, then sends tnum (the stored phone) and id through
     * VerifyUtil.getKeyMap. The callback closes the dialog on both success and error.
     */
    private void loadData() {

        LoadDataDialog.showDialog(this);
        Map<String, String> map = new HashMap<>();
        map.put("tnum", UserInfoUtil.getPhone(this));
        map.put("id", fapiaoId);
        Util.request("/stewardnew/cj/getCjFpDetailById", VerifyUtil.getKeyMap(mContext, map), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                if (result.success) {
                    // The detail arrives as a JSON string under data's "resultJSON" key and is
                    // parsed with fastjson. A non-success result does nothing more, leaving the
                    // screen unfilled.
                    String resultJSON = result.data.getString("resultJSON");
                    invoiceDetail = JSON.parseObject(resultJSON, InvoiceDetail.class);
                    if (invoiceDetail != null) {
                        initData();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                LoadDataDialog.closeDialog();
                // Transport errors only close the dialog and toast; the fields keep their layout
                // contents.
                CommonUtils.toast(InvoiceDetailActivity.this,"开票失败,请稍后再试",Toast.LENGTH_SHORT);
            }
        });
        
        // This dialog opens right after the request is sent, not when it returns, so it can appear
        // over the loading dialog. Both of its callbacks are empty.
        if (activityType == 1) {
            DialogUtil.showInvoicelWaitDialog(this,
                    "发票申请成功，正在开票中，预计3个工作日内可开具成功。", new DialogUtil.onDialogCallBackListener() {
                        @Override
                        public void onClean() {

                        }

                        @Override
                        public void onOk() {

                        }
                    });
        }

    }

    /**
     * Shows the same wait message as loadData, but without a listener.
     */
    private void showWaitDiaolg() {
        DialogUtil.showInvoicelWaitDialog(this,
                "发票申请成功，正在开票中，预计3个工作日内可开具成功。", null);
    }

    @Override
    public void onClick(View view) {

        // Each click is reported to DSAgent before it is handled.
        DSAgent.onClickView(view);
        if (view.getId() == R.id.iv_return) {
            if (activityType==1){
                Intent mIntent = new Intent(this,HistoryInvoiceListActivity.class);
                mIntent.putExtra("peopleId",peopleId);
                mIntent.putExtra("activityType",activityType);
                startActivity(mIntent);
            }
            finish();
        } else if (view.getId() == R.id.submint) {
            // Reapplying opens InvoiceActivity with addType 1, an empty peopleId and the whole
            // detail, then closes this screen. Otherwise SendEmailActivity gets the id and the
            // current email, and this screen stays open.
            if (invoiceDetail.isCanReStart()){
                Intent mIntent = new Intent(this, InvoiceActivity.class);
                mIntent.putExtra("addType", 1);
                mIntent.putExtra("peopleId", "");
                mIntent.putExtra("invoiceDetail", invoiceDetail);
                startActivity(mIntent);
                finish();
            }else{
                Intent mIntent = new Intent(this, SendEmailActivity.class);
                mIntent.putExtra("id", fapiaoId);
                mIntent.putExtra("email", invoiceDetail.getEmail());
                startActivity(mIntent);
            }
            
        } else if (view.getId() == R.id.tv_link_agent) {
            // Without a loaded detail there is no number to dial, so a toast is shown instead.
            // Otherwise a confirm dialog shows yxgdrDh and dials it on OK.
            if (invoiceDetail!= null) {
                DialogUtil.showTelDialDialog(InvoiceDetailActivity.this, invoiceDetail.getYxgdrDh(), new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        CommonUtils.turnToPhone(InvoiceDetailActivity.this, invoiceDetail.getYxgdrDh());
                    }

                    @Override
                    public void onClean() {

                    }
                });
            } else {
                CommonUtils.toast(InvoiceDetailActivity.this,"获取联系人失败,请稍后再试",Toast.LENGTH_SHORT);
            }
        } else if (view.getId() == R.id.openfapiao) {
            // Viewing needs a successfully issued invoice. With a dzfpUrl, it opens
            // MyInvoiceFragment on that URL. Without one, only fplx 3 goes to
            // EmailInvoiceTipsActivity with the email; other types do nothing.
            if (invoiceDetail != null && invoiceDetail.isKpSuccess()) {
                if (!TextUtils.isEmpty(invoiceDetail.getDzfpUrl())) {
                    MyInvoiceFragment myInvoiceFragment = new MyInvoiceFragment();
                    myInvoiceFragment.setImageUrl(invoiceDetail.getDzfpUrl());
                    myInvoiceFragment.show(getSupportFragmentManager(), "MyInvoiceFragment");
                }else{
                    if(invoiceDetail.getFplx()==3) {//电子发票
                        Intent mIntent = new Intent(this, EmailInvoiceTipsActivity.class);
                        mIntent.putExtra("email", invoiceDetail.getEmail());
                        startActivity(mIntent);
                    }
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the iv_return handling. After finish, the event is still passed to
        // super.onKeyDown.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (activityType==1){
                    Intent mIntent = new Intent(this,HistoryInvoiceListActivity.class);
                    mIntent.putExtra("peopleId",peopleId);
                    mIntent.putExtra("activityType",activityType);
                    startActivity(mIntent);
                }
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
