/*
 * Launches an external payment for an order and then works out its result. On a fresh start,
 * payMode 1 opens a WeChat mini program built from the JSON in payUrl, and payMode 2 opens Alipay
 * with payUrl as a QR code; either one starts a 60-second countdown. Returning to the screen,
 * tapping reload or the countdown ending calls queryPayStatus, which asks the server for the
 * payment order's status. A paid result shows the success layout and stops the timer, while any
 * other answer shows the error layout. The shared timer field decides whether such a failure is
 * retried ten seconds later or shown as final.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.immersion.ImmersionBar;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.common.widget.MidBlackTextView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.HtDetailInfo;
import com.ralravik.lyj.deal.entity.OrderPaymentOrder;
import com.ralravik.lyj.deal.event.HtScheduleEvent;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Expects the extras cjId, cjLx, mHtDetailInfo, paymentOrder and payMode; paymentOrder is
 * dereferenced by both payment launchers and by every status query.
 */
public class OrderPayResultActivity extends BaseActivity {


    private ImageView ivReturn;
    private MidBlackTextView tvTitle;
    private MidBlackTextView tvGoHome;
    private MidBlackTextView tvGoPay;
    private MidBlackTextView tvPayList;
    private MidBlackTextView tvPayReload;
    private ImageView imgSuccess;
    private MidBlackTextView tvSuccess;
    private TextView tvSuccess2;
    private ConstraintLayout layoutSuccess;
    private ConstraintLayout layoutErro;

    private HtDetailInfo mHtDetailInfo;
    private OrderPaymentOrder paymentOrder;
    /**
     * 1 launches WeChat and 2 launches Alipay, with 1 as the default when the extra is absent. Any
     * other value launches nothing and starts no timer, so only resumes and reload taps query.
     */
    private int payMode;
    /**
     * Chooses the detail screen opened by the order list button: 1 for rent, 4 for sell. Any other
     * value, including the default 0, just closes this screen.
     */
    private int cjLx;
    private String cjId;
    /**
     * Non-null only while the 60-second countdown runs; queryPayStatus reads it to choose between
     * a retry in ten seconds and a final failure.
     */
    CountDownTimer timer;
    /**
     * The first onResume follows onCreate straight after the payment app is launched. Only later
     * resumes mean the user came back, so only those query the status. A recreated screen opens
     * no payment app, so its first resume queries as well.
     */
    private boolean firstResume = true;
    /**
     * Created on the main thread, so re-polls posted to it run there and may touch views directly.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_result);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.white).init();
        cjId = getIntent().getStringExtra("cjId");
        cjLx = getIntent().getIntExtra("cjLx", 0);
        mHtDetailInfo = (HtDetailInfo) getIntent().getSerializableExtra("mHtDetailInfo");
        paymentOrder = (OrderPaymentOrder) getIntent().getSerializableExtra("paymentOrder");
        payMode = getIntent().getIntExtra("payMode", 1);
        imgSuccess = findViewById(R.id.img_success);
        tvSuccess = findViewById(R.id.tv_success);
        tvSuccess2 = findViewById(R.id.tv_success_2);
        tvPayList = findViewById(R.id.tv_pay_list);
        ivReturn = findViewById(R.id.iv_return);
        tvTitle = findViewById(R.id.tv_title);
        layoutSuccess = findViewById(R.id.layout_success);
        tvGoHome = findViewById(R.id.tv_go_home);
        layoutErro = findViewById(R.id.layout_erro);
        tvGoPay = findViewById(R.id.tv_go_pay);
        tvPayReload = findViewById(R.id.tv_pay_reload);
        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                finish();
            }
        });
        tvTitle.setText("订单支付中…");

        // Initial countdown text, which onTick then overwrites every second.
        tvSuccess2.setText("60s");

        ivReturn.setVisibility(View.GONE);

        ivReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                finish();
            }
        });
        tvGoHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                // Routes to the home screen without finishing this one, so it stays on the back
                // stack.
                ArouteGoActivityUtil.goToActivity("/home/main");
            }
        });

        tvPayList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (cjLx == 1) {
                    Intent intent = new Intent(OrderPayResultActivity.this, com.ralravik.lyj.deal.activity.OrderDetailRentActivity.class);
                    intent.putExtra("pageType", 2);
                    intent.putExtra("cjId", cjId);
                    intent.putExtra("gzdh", mHtDetailInfo.tradeNumber);
                    intent.putExtra("peopleType", mHtDetailInfo.payerType);
                    startActivity(intent);
                    // The caller sees RESULT_OK only when a detail screen was opened; for other
                    // cjLx values the result stays unset.
                    setResult(RESULT_OK);
                } else if (cjLx == 4) {
                    Intent intent = new Intent(OrderPayResultActivity.this, com.ralravik.lyj.deal.activity.OrderDetailSellActivity.class);
                    intent.putExtra("pageType", 2);
                    intent.putExtra("cjId", cjId);
                    intent.putExtra("gzdh", mHtDetailInfo.tradeNumber);
                    intent.putExtra("peopleType", mHtDetailInfo.payerType);
                    startActivity(intent);
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        // Closes this screen and returns to the one that started it, setting no result.
        tvGoPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                finish();
            }
        });

        tvPayReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                LoadDataDialog.showDialog(OrderPayResultActivity.this);
                // isReload true makes an unpaid answer show a toast, so a manual tap always gets
                // feedback.
                queryPayStatus(true);
            }
        });

        // Payment is launched only on a fresh creation, so a screen recreated with saved state
        // never opens the payment app a second time.
        if (savedInstanceState == null) {
            toPay();
        } else {
            firstResume = false;
        }
    }

    /**
     * The countdown starts right after the launch request and runs in parallel with the external
     * app.
     */
    private void toPay(){
        if (payMode == 1) {
            gotoWxPay();
            countDownTimer();
        } else if (payMode == 2) {
            gotoZFBPay();
            countDownTimer();
        }
    }



    private void countDownTimer() {
        //倒计时60秒，一次1秒
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long l) {
                // Integer division truncates, so 45300 ms left shows "45s".
                tvSuccess2.setText(l / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Clearing timer before the final query makes an unpaid answer count as a final
                // failure instead of scheduling another retry.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                queryPayStatus(false);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops onFinish and queued re-polls from querying after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void gotoWxPay() {
        // payUrl must hold a JSON object. Its cmbMiniAppId names the mini program, and the other
        // five fields are appended as is, as query parameters of the pages/pay/index path.
        Map map = (Map) JSON.parse(paymentOrder.payUrl);

        IWXAPI api = WXAPIFactory.createWXAPI(OrderPayResultActivity.this, "WX_APP_ID_PLACEHOLDER");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = (String) map.get("cmbMiniAppId");
        req.path = "pages/pay/index?cmbOrderId=" + (String) map.get("cmbOrderId") +
                "&orderId=" + (String) map.get("orderId") +
                "&encryptedTradeInfo=" + (String) map.get("encryptedTradeInfo") +
                "&merId=" + (String) map.get("merId") +
                "&encryptedCmbOrderId=" + (String) map.get("encryptedCmbOrderId");
        req.miniprogramType = 0;
        // No result is read back from the request, so the outcome is only learned through
        // queryPayStatus once the user returns.
        api.sendReq(req);

    }

    private void gotoZFBPay() {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // payUrl is URL-encoded with UTF-8 so it survives whole as the single qrcode
            // parameter.
            Uri uri = Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + URLEncoder.encode(paymentOrder.payUrl, "UTF-8"));
            intent.setData(uri);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            CommonUtils.toast(OrderPayResultActivity.this, "无法打开支付宝", 0);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstResume) {
            firstResume = false;
        } else {
            // Each return shows the loading dialog and runs one query; onResult and onError both
            // close it.
            LoadDataDialog.showDialog(this);
            queryPayStatus(false);
        }
    }

    private void queryPayStatus(boolean isReload) {
        Map<String, String> map = new HashMap<>();
        // The query is keyed only by the server-side payment order id carried in the paymentOrder
        // extra.
        map.put("paymentOrder", paymentOrder.paymentOrder);
        Util.request("/stewardnew/cj/queryPayStatus", VerifyUtil.getKeyMap(this, map),
                new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
                    @Override
                    public void onResult(HtScheduleEvent orderPayBack) {
                        // A reply arriving after finish() is dropped, so no view or dialog is
                        // touched and no retry is scheduled.
                        if (isFinishing()) {
                            return;
                        }
                        LoadDataDialog.closeDialog();
                        if (orderPayBack != null && orderPayBack.success) {
                            try {
                                // The status is a JSON string nested in data.data. A parse error,
                                // a null data or a null payStatus lands in the catch block, which
                                // leaves the screen unchanged and schedules no retry.
                                JSONObject json = JSON.parseObject(orderPayBack.data.data);
                                if (json != null) {
                                    // Only payStatus 1 counts as paid; a missing key or any other
                                    // value takes the failure branch. Example: {"payStatus":0}
                                    // while the countdown runs shows the error layout and queries
                                    // again in ten seconds.
                                    if (json.containsKey("payStatus") && json.getInteger("payStatus") == 1) {//支付结果 1-支付完成
                                        layoutErro.setVisibility(View.GONE);
                                        tvSuccess.setText("支付成功");
                                        tvTitle.setText("支付成功");
                                        tvSuccess2.setText("系统将自动为您开具电子收据");
                                        ivReturn.setVisibility(View.GONE);
                                        imgSuccess.setImageResource(R.mipmap.order_pay_success_icon);
                                        layoutSuccess.setVisibility(View.VISIBLE);
                                        // Cancelling here stops onFinish from running a final
                                        // query that could switch the screen back to failure.
                                        if (timer != null) {
                                            if (timer != null) {
                                                timer.cancel();
                                                timer = null;
                                            }
                                        }
                                    } else {
                                        if (isReload) {
                                            CommonUtils.toast(OrderPayResultActivity.this, "未查询到支付结果", 2);
                                        }
                                        layoutSuccess.setVisibility(View.GONE);
                                        layoutErro.setVisibility(View.VISIBLE);
                                        if (timer != null) {
                                            // Each unpaid answer during the countdown queues
                                            // exactly one follow-up query, which forms a chain
                                            // that ends once timer becomes null.
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    queryPayStatus(false);
                                                }
                                            }, 10 * 1000);
                                        } else {
                                            // With the countdown over, the failure is shown as
                                            // final and nothing more is scheduled; a resume or
                                            // reload tap can still query again.
                                            tvSuccess.setText("支付失败");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A reply without success is handled the same way as an unpaid status,
                            // including the retry or final failure.
                            if (isReload) {
                                CommonUtils.toast(OrderPayResultActivity.this, "未查询到支付结果", 2);
                            }
                            layoutSuccess.setVisibility(View.GONE);
                            layoutErro.setVisibility(View.VISIBLE);
                            if (timer != null) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        queryPayStatus(false);
                                    }
                                }, 10 * 1000);
                            } else {
                                tvSuccess.setText("支付失败");
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        if (isFinishing()) {
                            return;
                        }
                        LoadDataDialog.closeDialog();
                        // A transport error schedules no retry, so querying stops until the next
                        // resume, a reload tap or the end of the countdown.
                        CommonUtils.toast(OrderPayResultActivity.this, "查询结果接口报错", 0);
                        layoutSuccess.setVisibility(View.GONE);
                        layoutErro.setVisibility(View.VISIBLE);
                    }
                });
    }
}
