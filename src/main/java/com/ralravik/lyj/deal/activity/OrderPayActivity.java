/*
 * Collects and pays the outstanding amounts of one deal, identified by the cjId intent extra.
 * onCreate reads payType, cjId and cjLx, and initView sets the title, the default pay mode and the
 * listeners. It then queries the deal's fund items and adds one PayMoneyInfoView row for each item
 * that still has an unpaid amount, then chains a second query that loads the deal detail into
 * mHtDetailInfo. Any edit or check change in a row recomputes totalMoney, which drives the
 * over-30000 tip and whether the pay button is enabled. Pressing pay posts an order built from the
 * detail, payMode and the selected rows, then opens the bank-transfer or result screen with
 * request code 10001; an OK result from either closes this screen as well.
 */
package com.ralravik.lyj.deal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.KeyBoardUtil;
import com.belrario.common.utils.KeyboardChangeListener;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.DSManager;
import com.belrario.mobile.datastatistics.utils.DeviceInfo;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.DealPayFund;
import com.ralravik.lyj.deal.entity.HtDetailInfo;
import com.ralravik.lyj.deal.entity.OrderPaymentOrder;
import com.ralravik.lyj.deal.event.HtScheduleEvent;
import com.ralravik.lyj.deal.utils.InvoiceUtils;
import com.ralravik.lyj.deal.view.PayMoneyInfoView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @describe 居间款项支付
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {
    private ConstraintLayout layoutWx;
    private ConstraintLayout layoutZfb;
    private CheckBox checkBoxWx;
    private CheckBox checkBoxZfb;
    private CheckBox checkBoxBank;
    private ConstraintLayout layoutBank;
    private ConstraintLayout layoutBottom;
    private MidBlackTextView tvZf;
    private MidBlackTextView tvTotalMoney,tvTitle;
    private LinearLayout layoutContent;
    private String cjId;
    /**
     * Sum of getInput() over every row in layoutContent, rebuilt from zero by getTotalMoney; a
     * value of 0 is what keeps the pay button disabled.
     */
    private double totalMoney;
    private ImageView ivReturn;
    private ConstraintLayout layoutBottomCommit,layoutBottomTips;
    private HtDetailInfo mHtDetailInfo; // 居间详情
    private TextView tvTipsMoney;
    /**
     * Holds only 1, 2 or 5 once chosen, set by initView and by onClick, and sent as the payMode
     * order parameter; stays 0 if payType matched no branch in initView.
     */
    private int payMode;//支付方式:1微信,2支付宝,5对公转账 必填
    /**
     * Also sent as the fundType parameter of the fund query, so it selects which fund items the
     * server returns.
     */
    private int payType = 0;// 付款类型 1：支付佣金  2：支付服务费 3：支付定金 4：支付保证金 必填
    private TextView tvTipsTop;
    private NestedScrollView scrollView;
    /**
     * Deal type from the intent; 4 and 1 pick the top banner text, and the value is passed to
     * every row and to both follow-up screens.
     */
    private int cjLx;
    private ImageView imgTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oeder_pay);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();//状态栏背景
        // Missing extras give payType 0 and cjLx 0, which match none of the title and banner
        // branches, so the layout defaults stay and no checkbox is checked.
        payType = getIntent().getIntExtra("payType", 0);
        cjId = getIntent().getStringExtra("cjId");
        cjLx = getIntent().getIntExtra("cjLx", 0);//成交类型
        // Views must be bound before the query, because its callback adds rows into layoutContent
        // and reads the checkboxes.
        initView();
        queryCjDetailZfByCjIdAndTel();
    }
    private void initView(){
        scrollView = findViewById(R.id.scrollView);
        tvTipsTop = findViewById(R.id.tv_tips_top);
        layoutContent = findViewById(R.id.layout_content);
        ivReturn = findViewById(R.id.iv_return);
        tvTitle = findViewById(R.id.tv_title);
        layoutBottom = findViewById(R.id.layout_bottom);
        layoutBottomTips = findViewById(R.id.layout_bottom_tips);
        imgTips = findViewById(R.id.img_tips);
        tvTipsMoney = findViewById(R.id.tv_tips_money);
        layoutBottomCommit = findViewById(R.id.layout_bottom_commit);
        tvZf = findViewById(R.id.tv_zf);
        tvTotalMoney = findViewById(R.id.tv_total_money);
        layoutWx = findViewById(R.id.layout_wx);
        checkBoxWx = findViewById(R.id.checkBox_wx);
        layoutZfb = findViewById(R.id.layout_zfb);
        checkBoxZfb = findViewById(R.id.checkBox_zfb);
        layoutBank = findViewById(R.id.layout_bank);
        checkBoxBank = findViewById(R.id.checkBox_bank);

        // Any other cjLx leaves tvTipsTop with whatever text the layout gives it.
        if(cjLx == 4) {
            tvTipsTop.setText(Html.fromHtml("杜绝差价，十倍赔偿<font color='#666666'> | </font>交易不成，全额退佣<font color='#666666'> | </font>对公收款、安全保障"));
        }
        else if(cjLx == 1)
        {
            tvTipsTop.setText(Html.fromHtml("交易不成，全额退佣<font color='#666666'> | </font>30天退房，换租退佣<font color='#666666'> | </font>房屋续租、免费签约"));
        }

        // Only payType 3 hides the WeChat and Alipay rows and defaults to bank transfer (payMode
        // 5); types 1, 2 and 4 default to WeChat (payMode 1).
        if(payType == 1)  // 支付佣金
        {
            tvTitle.setText("支付佣金");
            checkBoxWx.setChecked(true);
            payMode = 1;
        }else if(payType == 2) { // 支付服务费
            tvTitle.setText("支付服务费");
            checkBoxWx.setChecked(true);
            payMode = 1;
        }else if(payType == 3) {//支付定金，仅支持对公转账
            tvTitle.setText("支付定金");
            layoutWx.setVisibility(View.GONE);
            layoutZfb.setVisibility(View.GONE);
            checkBoxBank.setChecked(true);
            payMode = 5;
        }else if(payType == 4) {//支付保证金
            tvTitle.setText("支付保证金");
            checkBoxWx.setChecked(true);
            payMode = 1;
        }
        // The default setChecked calls above run before the checked-change listeners below exist,
        // so tvZf keeps its layout label until the user picks a mode.
        tvZf.setOnClickListener(this);
        layoutWx.setOnClickListener(this);
        layoutBank.setOnClickListener(this);
        layoutZfb.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        //输入框监听键盘回收
        KeyboardChangeListener.setListener(this, new KeyboardChangeListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int i) {
            }
            @Override
            public void keyBoardHide(int i) {
                // Casts every child to PayMoneyInfoView; in this class only addView adds children
                // to layoutContent, and hiding the keyboard clears focus from each row.
                for(int k = 0;k < layoutContent.getChildCount();k++){
                    PayMoneyInfoView payMoneyInfoView = (PayMoneyInfoView) layoutContent.getChildAt(k);
                    payMoneyInfoView.setFocus(false);
                }
            }
        });
        // These listeners only change the button label ("去支付" for online, "去转账" for bank);
        // exclusive checking and payMode are handled in onClick.
        checkBoxWx.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvZf.setText("去支付");
                }
            }
        });
        checkBoxBank.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvZf.setText("去转账");
                }
            }
        });
        checkBoxZfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvZf.setText("去支付");
                }
            }
        });
    }

    /**
     * Appends one row, wires both its text-change and check-change callbacks to getTotalMoney,
     * then fills it; the row is added before setDate runs, so it stays in layoutContent even if
     * filling throws, and the exception is only printed.
     */
    private void addView(String title,Double receivable, Double payable, Double paid, Double discount,boolean needLine) {
        try {
            PayMoneyInfoView moneyInfoView = new PayMoneyInfoView(this);
            layoutContent.addView(moneyInfoView);
            moneyInfoView.setOnEditTextChange(new PayMoneyInfoView.OnEditTextChange() {
                @Override
                public void onEditTextChange(String content) {
                    getTotalMoney();
                }
            });
            moneyInfoView.setOnCheckChange(new PayMoneyInfoView.OnCheckChange() {
                @Override
                public void onCheckChange(boolean isChecked) {
                    getTotalMoney();
                }
            });
            // The receivable slot gets the item's unpaid amount (see the call in the fund query);
            // null becomes 0.00, and null or zero payable and paid show the literal "0.00".
            moneyInfoView.setDate(title,
                    InvoiceUtils.formantDot(receivable == null ? 0.00 : receivable),
                    payable != null && payable != 0 ? InvoiceUtils.formantDot(payable) : "0.00",
                    paid != null && paid != 0 ? InvoiceUtils.formantDot(paid) : "0.00",//支付费用
                    discount,
                    needLine,
                    cjLx
            );
        }catch (Exception e){ e.printStackTrace();}
    }

    /**
     * Recomputes the total from scratch on every row change, so getInput() must return text that
     * Double.valueOf can parse. Example: rows of 20000.00 and 15000.50 give 35000.5, which is over
     * 30000, so with WeChat checked the WeChat limit tip shows, while with bank checked it is
     * hidden.
     */
    private void getTotalMoney(){
        totalMoney = 0;

        for(int i = 0;i < layoutContent.getChildCount();i++){
            PayMoneyInfoView moneyInfoView = (PayMoneyInfoView) layoutContent.getChildAt(i);
            totalMoney += Double.valueOf(moneyInfoView.getInput());
        }
        tvTotalMoney.setText("¥"+ InvoiceUtils.formantDot(totalMoney));
        // Strictly greater: a total of exactly 30000 hides the tip.
        if(totalMoney > 30000) {    // 判断大于3万
            if(checkBoxWx.isChecked()) {
                layoutBottomTips.setVisibility(View.VISIBLE);
                tvTipsMoney.setText("支付金额可能超过微信限额，如您支付时提示超限额，可返回修改支付金额，或更换支付方式（如银行卡转账）");
            }else if(checkBoxZfb.isChecked()) {
                layoutBottomTips.setVisibility(View.VISIBLE);
                tvTipsMoney.setText("支付金额可能超过支付宝限额，如您支付时提示超限额，可返回修改支付金额，或更换支付方式（如银行卡转账）");
            } else {
                layoutBottomTips.setVisibility(View.GONE);
            }
        }else {
            layoutBottomTips.setVisibility(View.GONE);
        }
        // Button state is refreshed after every recalculation, so clearing all amounts disables
        // pay again.
        canCommit();
    }

    @Override
    public void onClick(View v) {
        // The statistics click hook runs before any branch, so every click is recorded, including
        // back.
        DSAgent.onClickView(v);
        if(v.getId() == R.id.iv_return){
            KeyBoardUtil.hideInput(this);
            finish();
        }else if(v.getId() == R.id.tv_zf){
            // The total must be non-zero; canCommit normally disables tvZf in that case already,
            // and this re-checks at click time.
            if(checkData()){
                createOrderSy();
            }
        } else if(v.getId() == R.id.layout_wx)
        {
            // The three checkboxes are kept mutually exclusive by hand here; the tip is
            // re-evaluated against the stored totalMoney without re-summing the rows.
            checkBoxWx.setChecked(true);
            checkBoxZfb.setChecked(false);
            checkBoxBank.setChecked(false);
            if(totalMoney > 30000) {    // 判断大于3万
                layoutBottomTips.setVisibility(View.VISIBLE);
                tvTipsMoney.setText("支付金额可能超过微信限额，如您支付时提示超限额，可返回修改支付金额，或更换支付方式（如银行卡转账）");
            }else{
                layoutBottomTips.setVisibility(View.GONE);
            }
            payMode = 1;
            canCommit();

        } else if(v.getId() == R.id.layout_zfb)
        {
            checkBoxWx.setChecked(false);
            checkBoxZfb.setChecked(true);
            checkBoxBank.setChecked(false);
            if(totalMoney > 30000) {
                layoutBottomTips.setVisibility(View.VISIBLE);
                tvTipsMoney.setText("支付金额可能超过支付宝限额，如您支付时提示超限额，可返回修改支付金额，或更换支付方式（如银行卡转账）");
            }else{
                layoutBottomTips.setVisibility(View.GONE);
            }
            payMode = 2;
            canCommit();

        } else if(v.getId() == R.id.layout_bank)
        {
            // Bank transfer has no limit tip, so the tip is always hidden for this mode.
            checkBoxWx.setChecked(false);
            checkBoxZfb.setChecked(false);
            checkBoxBank.setChecked(true);
            layoutBottomTips.setVisibility(View.GONE);
            payMode = 5;
            canCommit();

        }
    }

    /**
     * Only an exact zero total is rejected; any non-zero value, including a negative one, passes.
     */
    private boolean checkData(){
        return totalMoney != 0;
    }

    /**
     * Enabled state and background drawable are switched together so the button looks disabled
     * whenever it is.
     */
    private void canCommit(){
        if(checkData()){
            tvZf.setEnabled(true);
            tvZf.setBackgroundResource(R.drawable.bg_deal_pay_commit);
        }else {
            tvZf.setEnabled(false);
            tvZf.setBackgroundResource(R.drawable.bg_deal_pay_uncommit);
        }

    }

    // 查询付款信息
    List<DealPayFund> list;
    /**
     * Opens a loading dialog that stays open across the chained detail query; every failure path
     * here closes it and shows the same toast. Only items with unpaid > 0 are kept. Example:
     * unpaid values 500, 0 and null keep one item, giving one row with needLine false; two or more
     * kept items give needLine true on every row.
     */
    private void queryCjDetailZfByCjIdAndTel() {
        LoadDataDialog.showDialog(this, "查询付款信息");
        Map<String, String> params = new HashMap<>();
        params.put("cjId", cjId);
        params.put("fundType", payType +"");
        params.put("tel", UserInfoUtil.getPhone(this));
        Util.request("/stewardnew/cj/queryCjDetailZfByCjIdAndTel", VerifyUtil.getKeyMap(this,params), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent event) {
                // Responses arriving after the screen started finishing are dropped, so no views
                // or dialogs are touched.
                if(isFinishing()) return;
                if (event != null && event.success) {
                    try {
                        String data = event.data.data;
                        List<DealPayFund> tempList = JSON.parseArray(data,DealPayFund.class);
                        list = new ArrayList<>();
                        if(tempList != null && tempList.size() > 0) {
                            for(DealPayFund dealPayFund : tempList) {
                                if(dealPayFund.unpaid != null && dealPayFund.unpaid > 0) {
                                    list.add(dealPayFund);
                                }
                            }
                            // list was just created, so only the size check matters here: zero
                            // kept items counts as a failure even when the server returned items.
                            if(list != null && list.size() > 0) {
                                for(DealPayFund dealPayFund : list) {
                                    addView(dealPayFund.fundName,dealPayFund.unpaid,dealPayFund.payable,dealPayFund.prepaid,dealPayFund.discount, list.size() == 1 ? false : true);
                                }
                                // Detail is fetched only once at least one row exists, so with no
                                // payable items mHtDetailInfo stays null and createOrderSy refuses
                                // to run.
                                queryCjDetailByCjIdAndTel();
                            }else {
                                LoadDataDialog.closeDialog();
                                CommonUtils.toast(OrderPayActivity.this, "支付信息获取失败", Toast.LENGTH_SHORT);
                            }
                        } else {
                            LoadDataDialog.closeDialog();
                            CommonUtils.toast(OrderPayActivity.this, "支付信息获取失败", Toast.LENGTH_SHORT);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        LoadDataDialog.closeDialog();
                        CommonUtils.toast(OrderPayActivity.this, "支付信息获取失败", Toast.LENGTH_SHORT);
                    }
                } else {
                    LoadDataDialog.closeDialog();
                    CommonUtils.toast(OrderPayActivity.this, "支付信息获取失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if(isFinishing()) return;
                LoadDataDialog.closeDialog();
                CommonUtils.toast(OrderPayActivity.this, "支付信息获取失败", Toast.LENGTH_SHORT);
            }
        });
    }

    // 查询居间详情
    private void queryCjDetailByCjIdAndTel() {
        // Closes the dialog opened by the fund query. A parse failure is only printed and leaves
        // mHtDetailInfo null, which createOrderSy reports as "详情获取失败" when pay is pressed.
        Map<String, String> params = new HashMap<>();
        params.put("cjId", cjId);
        params.put("tel", UserInfoUtil.getPhone(this));
        Util.request("/stewardnew/cj/queryCjDetailByCjIdAndTel", VerifyUtil.getKeyMap(this,params), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent event) {
                if(isFinishing()) return;
                LoadDataDialog.closeDialog();
                if (event != null && event.success) {
                    try {
                        String data = event.data.data;
                        mHtDetailInfo = JSON.parseObject(data,HtDetailInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    CommonUtils.toast(OrderPayActivity.this, "详情获取失败", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if(isFinishing()) return;
                LoadDataDialog.closeDialog();
                CommonUtils.toast(OrderPayActivity.this, "详情获取失败", Toast.LENGTH_SHORT);
            }
        });
    }

    private void createOrderSy() {
        // The order is built entirely from the loaded detail, so without it nothing is sent.
        if(mHtDetailInfo == null) {
            CommonUtils.toast(OrderPayActivity.this, "详情获取失败", Toast.LENGTH_SHORT);
            return;
        }
        LoadDataDialog.showDialog(this, "正在创建订单");
        Map<String, String> params = new HashMap<>();
        params.put("tradeNumber", mHtDetailInfo.tradeNumber);
        params.put("payOther", "2");
        params.put("cusName", (TextUtils.isEmpty(mHtDetailInfo.cusName)?"":mHtDetailInfo.cusName));
        // Uses the device id when it is non-empty, otherwise the Android id.
        params.put("openId", (TextUtils.isEmpty(DeviceInfo.getDeviceId(DSManager.mContext))?DeviceInfo.getAndroidId(DSManager.mContext):DeviceInfo.getDeviceId(DSManager.mContext)));
        params.put("companyName", mHtDetailInfo.companyName);
        params.put("projectType", mHtDetailInfo.projectType+"");
        params.put("cusPhone", TextUtils.isEmpty(mHtDetailInfo.cusPhone)?"":mHtDetailInfo.cusPhone);
        params.put("propertyAdress", mHtDetailInfo.wymc);
        params.put("cusIdCard", mHtDetailInfo.cusIdCard);
        params.put("receiveType", "7");
        // 收费项ID 空字符串
        params.put("fundsItemId", "");
        params.put("workerId", mHtDetailInfo.workerId);
        // 总金额
        params.put("amount", BigDecimal.valueOf(totalMoney).setScale(2, RoundingMode.HALF_UP).toPlainString());
        // 付款方式
        params.put("payMode", payMode+"");
        params.put("companyId", mHtDetailInfo.companyId);
        params.put("payerType", mHtDetailInfo.payerType+"");
        params.put("fundsItemName", "");
        params.put("notifyUrl", "");
        params.put("workerName", mHtDetailInfo.workerName);
        params.put("otherName", "");
        params.put("projectId", "");
        params.put("spbillCreateIp", "");
        // APP 固定值1
        params.put("app", "1");
        List<SubTrades> subTradesJson = new ArrayList<>();
        // Only rows whose isSelected() is true become sub-trades, while totalMoney sums getInput()
        // of every row regardless of selection.
        for(int i = 0;i < layoutContent.getChildCount();i++){
            PayMoneyInfoView moneyInfoView = (PayMoneyInfoView) layoutContent.getChildAt(i);
            if(moneyInfoView.isSelected()){
                subTradesJson.add(new SubTrades(moneyInfoView.getFundItemName(), moneyInfoView.getInput()));
            }
        }

        // fastjson serializes the public fields of SubTrades, so the fixed empty-string fields are
        // sent as "" rather than left out.
        params.put("subTradesJson", JSON.toJSONString(subTradesJson));

        Util.request("/stewardnew/cj/createOrderSy", VerifyUtil.getKeyMap(this,params), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent event) {
                if(isFinishing()) return;
                LoadDataDialog.closeDialog();
                 if (event != null && event.success) {
                   try {
                        String data = event.data.data;
                        OrderPaymentOrder order = JSON.parseObject(data,OrderPaymentOrder.class);
                       // The next screen is chosen from the checkbox state, not from payMode; if
                       // no box is checked, no screen opens and the dialog is simply closed.
                       if(checkBoxBank.isChecked()){// 对公转账
                           Intent intent = new Intent(OrderPayActivity.this,OrderPayBankActivity.class);
                           // The bank screen gets the same 2-decimal HALF_UP amount string that
                           // was sent as the order amount, plus payType; the online screen gets
                           // payMode instead.
                           intent.putExtra("totalMoney", BigDecimal.valueOf(totalMoney).setScale(2, RoundingMode.HALF_UP).toPlainString());
                           intent.putExtra("mHtDetailInfo", mHtDetailInfo);
                           intent.putExtra("paymentOrder",order);
                           intent.putExtra("payType",payType);// 付款类型 1：支付佣金  2：支付服务费 3：支付定金 4：支付保证金
                           intent.putExtra("cjId",cjId);
                           intent.putExtra("cjLx",cjLx);
                           startActivityForResult(intent,10001);
                       }else if(checkBoxWx.isChecked() || checkBoxZfb.isChecked()){// 微信支付宝
                           Intent intent = new Intent(OrderPayActivity.this,OrderPayResultActivity.class);
                           intent.putExtra("cjId",cjId);
                           intent.putExtra("cjLx",cjLx);
                           intent.putExtra("mHtDetailInfo",mHtDetailInfo);
                           intent.putExtra("paymentOrder",order);
                           intent.putExtra("payMode",payMode);
                           startActivityForResult(intent,10001);
                       }
                    } catch (Exception e) {
                        e.printStackTrace();
                        CommonUtils.toast(OrderPayActivity.this, "订单创建失败，请重试", Toast.LENGTH_SHORT);
                    }
                } else {
                    // The server's errorMsg is shown when present; otherwise the generic retry
                    // message is shown.
                    CommonUtils.toast(OrderPayActivity.this, (event == null || TextUtils.isEmpty(event.errorMsg))?"订单创建失败，请重试":event.errorMsg, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if(isFinishing()) return;
                LoadDataDialog.closeDialog();
                CommonUtils.toast(OrderPayActivity.this, "订单创建失败，请重试", Toast.LENGTH_SHORT);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both follow-up screens use request code 10001, so RESULT_OK from either one closes this
        // screen too; any other result leaves it open for another attempt.
        if(resultCode == Activity.RESULT_OK && requestCode == 10001){
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back finishes directly after hiding the keyboard, the same as the return icon, and does
        // not call the superclass.
        KeyBoardUtil.hideInput(this);
        finish();
    }

    /**
     * One entry in subTradesJson per selected row, carrying that row's item name and input amount
     * as a string; every other field is sent with its fixed empty default.
     */
    public class SubTrades {
        public String fundItemName;// 收费项名称
        public String pjId = "";// 空字符串固定
        public String amount;
        public String receiptNo = "";
        public String id = "";// 空字符串固定
        public String fundItemId = "";
        public String tradeId = "";// 空字符串固定

        public SubTrades(String fundItemName, String amount) {
            this.fundItemName = fundItemName;
            this.amount = amount;
        }
    }

}
