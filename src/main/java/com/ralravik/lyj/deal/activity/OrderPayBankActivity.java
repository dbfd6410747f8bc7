/*
 * Shows the bank account a payer must transfer money to, then records the transfer with the server
 * once the user confirms it. onCreate reads the amount, contract detail, payment order, pay type
 * and deal identifiers from the launching Intent, binds the views in initView, and calls
 * queryBasicAccount. queryBasicAccount fetches the receiving account for the contract's companyId
 * and fills the text rows. Copy icons put a row's text on the clipboard. Either bottom button
 * leads through a dialog into saveBankCardDeposit, which posts the payment order with a payOther
 * flag; when the server answers "true" it may open an order detail screen, then returns RESULT_OK
 * and closes.
 */
package com.ralravik.lyj.deal.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.ToastCompat;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.BaseDialogFragment;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.bottomSheet.BottomSheetFragment;
import com.belrario.uilibrary.bottomSheet.CustomListener;
import com.belrario.uilibrary.common.BasicMyDialog;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.BasicAccount;
import com.ralravik.lyj.deal.entity.HtDetailInfo;
import com.ralravik.lyj.deal.entity.OrderPaymentOrder;
import com.ralravik.lyj.deal.event.HtScheduleEvent;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 银行卡支付
 */
public class OrderPayBankActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Views bound in initView. Each img_copy icon is wired in onClick to copy the text of its
     * matching value row; for example, imgCopyKhd copies tvKhd.
     */
    private ImageView ivReturn;
    private MidBlackTextView tvTitle;
    private ConstraintLayout layoutBottom;
    private MidBlackTextView tvLeft;
    private MidBlackTextView tvRight;
    private NestedScrollView scrollView;
    private ConstraintLayout layoutBankInfo;
    private MidBlackTextView tvZgfsT;
    private TextView tvNameT;
    private TextView tvName;
    private ImageView imgCopyName;
    private TextView tvAccountT;
    private TextView tvAccount;
    private ImageView imgCopyAccount;
    private TextView tvBankNameT;
    private TextView tvBankName;
    private ImageView imgCopyBankName;
    private TextView tvKhdT;
    private TextView tvKhd;
    private ImageView imgCopyKhd;
    private TextView tvSkzhT;
    private TextView tvSkzh;
    private ImageView imgCopySkzh;
    private TextView tvMoneyT;
    private TextView tvMoney;
    private ImageView imgCopyMoney;
    private MidBlackTextView tvTipsT;
    private TextView tvTips;

    /**
     * Filled from Intent extras in onCreate. The caller must supply mHtDetailInfo and
     * paymentOrder, because queryBasicAccount and saveBankCardDeposit read their fields directly.
     */
    private String totalMoney;
    private HtDetailInfo mHtDetailInfo;
    private OrderPaymentOrder paymentOrder;
    /**
     * Defaults to -1 when the extra is absent, which selects the first tips text in initView.
     */
    private int payType;
    private String cjId;
    /**
     * Defaults to 0 when absent. That matches neither navigation branch in saveBankCardDeposit, so
     * a recorded deposit then only sets the result and finishes.
     */
    private int cjLx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_bank);
        // Dark status bar icons on a white bar; fitsSystemWindows keeps the content from being
        // drawn under the status bar.
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        totalMoney = getIntent().getStringExtra("totalMoney");
        mHtDetailInfo = (HtDetailInfo) getIntent().getSerializableExtra("mHtDetailInfo");
        paymentOrder = (OrderPaymentOrder) getIntent().getSerializableExtra("paymentOrder");
        payType = getIntent().getIntExtra("payType",-1);
        cjId = getIntent().getStringExtra("cjId");
        cjLx = getIntent().getIntExtra("cjLx",0);
        tvTips  = findViewById(R.id.tv_tips);
        // initView must run after totalMoney is read, because it writes that amount into tvMoney.
        // It must also run before queryBasicAccount, whose callback writes into the account rows.
        initView();
        queryBasicAccount();
    }

    private void initView() {
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvTitle = (MidBlackTextView) findViewById(R.id.tv_title);
        layoutBottom = (ConstraintLayout) findViewById(R.id.layout_bottom);
        tvLeft = (MidBlackTextView) findViewById(R.id.tv_left);
        tvRight = (MidBlackTextView) findViewById(R.id.tv_right);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        layoutBankInfo = (ConstraintLayout) findViewById(R.id.layout_bank_info);
        tvZgfsT = (MidBlackTextView) findViewById(R.id.tv_zgfs_t);
        tvNameT = (TextView) findViewById(R.id.tv_name_t);
        tvName = (TextView) findViewById(R.id.tv_name);
        imgCopyName = (ImageView) findViewById(R.id.img_copy_name);
        tvAccountT = (TextView) findViewById(R.id.tv_account_t);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        imgCopyAccount = (ImageView) findViewById(R.id.img_copy_account);
        tvBankNameT = (TextView) findViewById(R.id.tv_bank_name_t);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        imgCopyBankName = (ImageView) findViewById(R.id.img_copy_bank_name);
        tvKhdT = (TextView) findViewById(R.id.tv_khd_t);
        tvKhd = (TextView) findViewById(R.id.tv_khd);
        imgCopyKhd = (ImageView) findViewById(R.id.img_copy_khd);
        tvSkzhT = (TextView) findViewById(R.id.tv_skzh_t);
        tvSkzh = (TextView) findViewById(R.id.tv_skzh);
        imgCopySkzh = (ImageView) findViewById(R.id.img_copy_skzh);
        tvMoneyT = (TextView) findViewById(R.id.tv_money_t);
        tvMoney = (TextView) findViewById(R.id.tv_money);
        imgCopyMoney = (ImageView) findViewById(R.id.img_copy_money);
        tvTipsT = (MidBlackTextView) findViewById(R.id.tv_tips_t);

        tvTitle.setText("银行卡转账");

        ivReturn.setOnClickListener(this);
        imgCopyName.setOnClickListener(this);
        imgCopyAccount.setOnClickListener(this);
        imgCopyMoney.setOnClickListener(this);
        imgCopyBankName.setOnClickListener(this);
        imgCopyKhd.setOnClickListener(this);
        imgCopySkzh.setOnClickListener(this);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // Shows the amount exactly as the caller passed it, with no formatting. This same text is
        // what the money copy icon puts on the clipboard.
        tvMoney.setText(totalMoney);

        // The two texts differ only in point 2. Any payType other than 3, including the -1
        // default, promises an automatic electronic receipt. A payType of 3 instead says follow-up
        // proceeds as the contract states.
        if(payType != 3){
            tvTips.setText("1.您完成转账后点击【已转账（本人卡）】/【已转账（他人卡）】将生成一条支付记录，可在“交易服务-支付记录”中查看到账结果；\n" +
                    "\n" +
                    "2.系统将在您转账后的1个工作日内反馈到账情况，具体到账时间以您转账银行处理为准，到账后系统将自动为您开具电子收据；\n" +
                    "\n" +
                    "3.支付超过1个工作日仍显示未到账的，如您实际未操作银行APP或网银转账，系统将删除对应支付记录；如您已操作，请您提供转账回执给经纪人处理，感谢您的配合与支持。");
        }else{
            tvTips.setText("1.您完成转账后点击【已转账（本人卡）】/【已转账（他人卡）】将生成一条支付记录，可在“交易服务-支付记录”中查看到账结果；\n" +
                    "\n" +
                    "2.系统将在您转账后的1个工作日内反馈到账情况，具体到账时间以您转账银行处理为准；资金到账后我司将按照合同约定为您跟进后续流程；\n" +
                    "\n" +
                    "3.支付超过1个工作日仍显示未到账的，如您实际未操作银行APP或网银转账，系统将删除对应支付记录；如您已操作，请您提供转账回执给经纪人处理，感谢您的配合与支持。");
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before it is dispatched by view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.img_copy_name) {
            // Copies whatever the row currently displays, so before queryBasicAccount succeeds it
            // copies the layout's initial text.
            clipboardCopyText(tvName.getText().toString());
        } else if (v.getId() == R.id.img_copy_account) {
            clipboardCopyText(tvAccount.getText().toString());
        } else if (v.getId() == R.id.img_copy_money) {
            clipboardCopyText(tvMoney.getText().toString());
        } else if (v.getId() == R.id.img_copy_bank_name) {
            clipboardCopyText(tvBankName.getText().toString());
        } else if (v.getId() == R.id.img_copy_khd) {
            clipboardCopyText(tvKhd.getText().toString());
        } else if (v.getId() == R.id.img_copy_skzh) {
            clipboardCopyText(tvSkzh.getText().toString());
        } else if (v.getId() == R.id.tv_left) {
            // tv_left asks for the actual payer's account name and submits payOther 1. tv_right
            // only asks for confirmation and submits payOther 2 with an empty name.
            showCommitDialog();
        } else if (v.getId() == R.id.tv_right) {
            showDialogCommit();
        }
    }

    /**
     * Confirmation dialog for submitting without a payer name. Touching outside does not cancel
     * it, but the back key is enabled. Only button code 1 calls saveBankCardDeposit(2, ""); any
     * other code does nothing here.
     */
    private void showDialogCommit() {
        BasicMyDialog mDialog = new BasicMyDialog(mContext);
        mDialog.setCancelable(false);
        mDialog.setEanbleBackKey(true);
        mDialog.setMsg("请确认您是否已完成转账");
        mDialog.setCancelText("取消");
        mDialog.setOkText("确定");
        mDialog.setOkTextColor(Color.parseColor("#E03236"));
        mDialog.setCancelTextColor(Color.parseColor("#000000"));
        mDialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
            @Override
            public void onClick(int dialog_btn_right, BasicMyDialog dlg) {
                if (dialog_btn_right == 1) {
                    saveBankCardDeposit(2,"");
                }
            }
        });
        mDialog.show();
    }

    /**
     * Builds a fragment dialog from fragment_deal_dialog_pay_bank, with an input for the name of
     * the account the transfer actually came from.
     */
    private void showCommitDialog() {
        BaseDialogFragment.Builder builder = new BaseDialogFragment.Builder(OrderPayBankActivity.this).setLayoutRes(R.layout.fragment_deal_dialog_pay_bank, new CustomListener() {
            @Override
            public void customLayout(View v, final DialogFragment fragment) {
                TextView tvTitle = (TextView) v.findViewById(R.id.dialog_tv_title);
                final EditText edit = (EditText) v.findViewById(R.id.edit);
                TextView tvCancel = (TextView) v.findViewById(R.id.tv_cancel);
                TextView tvOk = (TextView) v.findViewById(R.id.tv_ok);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        fragment.dismiss();
                    }
                });
                tvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DSAgent.onClickView(view);
                        // TextUtils.isEmpty tests the raw text, so a name made only of spaces
                        // passes this check and is sent unchanged.
                        if (TextUtils.isEmpty(edit.getText().toString())) {
                            ToastCompat.makeText(OrderPayBankActivity.this, "请输人实际转账人户名", Toast.LENGTH_SHORT).show();
                        } else {
                            // The input dialog is dismissed before the request starts, so the
                            // loading dialog from saveBankCardDeposit is not shown underneath it.
                            fragment.dismiss();
                            saveBankCardDeposit(1,edit.getText().toString());
                        }
                    }
                });

            }
        });
        // Neither an outside touch nor the back key closes this dialog. Only tv_cancel or a tv_ok
        // press with a non-empty name dismisses it. The fragment is shown under the simple class
        // name of BottomSheetFragment as its tag.
        builder.setCanceledOnTouchOutside(false) // 设置点击屏幕Dialog不消失
                .setCanceledonKeyBack(false)
                .create().show(getSupportFragmentManager(), BottomSheetFragment.class.getSimpleName());
    }

    /**
     * 复制文本
     *
     * @param text
     */
    public void clipboardCopyText(CharSequence text) {
        // Uses the android.text ClipboardManager, whose setText replaces the current clip. The
        // "copied" toast appears only when the service is available.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(text);
            ToastCompat.makeText(OrderPayBankActivity.this, "复制成功", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the receiving account for the contract's company and fills the name, account number,
     * bank, city and branch rows. It runs once from onCreate and shows a loading dialog until a
     * callback closes it.
     */
    private void queryBasicAccount(){
        LoadDataDialog.showDialog(this);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("companyId", mHtDetailInfo.companyId);
        // The companyId map passes through VerifyUtil.getKeyMap before Util.request sends it to
        // the endpoint. The response is parsed as HtScheduleEvent.
        Util.request("/stewardnew/cj/queryBasicAccount", VerifyUtil.getKeyMap(this, dataMap),
                new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        // If the activity is already finishing, the callback returns before
                        // touching the dialog or showing a toast.
                        if (isFinishing()) {
                            return;
                        }
                        LoadDataDialog.closeDialog();
                        ToastCompat.makeText(OrderPayBankActivity.this, "详情获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(HtScheduleEvent event) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadDataDialog.closeDialog();
                        if (event != null && event.success) {
                            try{
                                // event.data.data holds a JSON string that fastjson maps onto
                                // BasicAccount. A parse failure, or a null event.data, is caught
                                // below: the rows keep their previous text and no toast is shown.
                                BasicAccount basicAccount = JSON.parseObject(event.data.data, BasicAccount.class);
                                if(basicAccount != null){
                                    tvName.setText(basicAccount.accountName);
                                    tvAccount.setText(basicAccount.accountNumber);
                                    tvBankName.setText(basicAccount.bankName);
                                    tvKhd.setText(basicAccount.cityName);
                                    tvSkzh.setText(basicAccount.branchName);
                                }

                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        } else {
                            // Reached when the event is null or success is false.
                            ToastCompat.makeText(OrderPayBankActivity.this, "详情获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 用户申请银行卡支付
     * @param payOther  代付人标识（1:是; 2:否）
     * @param otherName  代付人户名
     */
    private void saveBankCardDeposit(int payOther,String otherName){
        LoadDataDialog.showDialog(this);
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("paymentOrder", paymentOrder.paymentOrder);
        // The flag is sent as its decimal string, "1" or "2". otherName is normalised to an empty
        // string when null or empty.
        dataMap.put("payOther", payOther+"");
        dataMap.put("otherName", !TextUtils.isEmpty(otherName) ? otherName : "");
        // Same request and callback pattern as queryBasicAccount, aimed at the saveBankCardDeposit
        // endpoint with the paymentOrder, payOther and otherName parameters.
        Util.request("/stewardnew/cj/saveBankCardDeposit", VerifyUtil.getKeyMap(this, dataMap),
                new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
                    @Override
                    public void onError(Call call, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadDataDialog.closeDialog();
                        ToastCompat.makeText(OrderPayBankActivity.this, "详情获取失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResult(HtScheduleEvent event) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadDataDialog.closeDialog();
                        if (event != null && event.success) {
                            try {
                                // Only the exact string "true" counts as recorded. Any other
                                // value, with success set, closes the loading dialog and leaves
                                // the screen open with no message.
                                if ("true".equals(event.data.data)){
                                    // cjLx 1 opens OrderDetailRentActivity and cjLx 4 opens
                                    // OrderDetailSellActivity. Both get pageType 2, the cjId
                                    // extra, the contract's tradeNumber as "gzdh" and its
                                    // payerType as "peopleType". Other cjLx values open nothing.
                                    if(cjLx == 1){
                                        Intent intent = new Intent(OrderPayBankActivity.this, OrderDetailRentActivity.class);
                                        intent.putExtra("pageType", 2);
                                        intent.putExtra("cjId", cjId);
                                        intent.putExtra("gzdh", mHtDetailInfo.tradeNumber);
                                        intent.putExtra("peopleType", mHtDetailInfo.payerType);
                                        startActivity(intent);
                                    }else if(cjLx == 4){
                                        Intent intent = new Intent(OrderPayBankActivity.this, OrderDetailSellActivity.class);
                                        intent.putExtra("pageType", 2);
                                        intent.putExtra("cjId", cjId);
                                        intent.putExtra("gzdh", mHtDetailInfo.tradeNumber);
                                        intent.putExtra("peopleType", mHtDetailInfo.payerType);
                                        startActivity(intent);
                                    }
                                    // Runs for every recorded deposit, whichever branch was taken,
                                    // so a caller that started this screen for a result sees
                                    // RESULT_OK.
                                    setResult(Activity.RESULT_OK);
                                    finish();
                                }
                            } catch (Exception e) {
                                // Any exception raised while reading the response or starting the
                                // detail screen is printed. In that case the activity neither sets
                                // a result nor finishes.
                                e.printStackTrace();
                            }
                        } else {
                            ToastCompat.makeText(OrderPayBankActivity.this, "详情获取失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

}
