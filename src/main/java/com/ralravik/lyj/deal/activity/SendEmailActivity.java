/*
 * Resends an electronic invoice to an email address. onCreate reads the invoice id and a suggested
 * address from the launching Intent, and initView shows that address in an editable field beside a
 * submit button. onClick sends the return button to finish and the submit button to loadData.
 * loadData checks the typed address, then posts the user's phone, the invoice id and the address,
 * keeping a loading dialog up until either callback closes it.
 */
package com.ralravik.lyj.deal.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.entity.Result;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.utils.InvoiceUtils;
import com.ralravik.lyj.deal.view.EditTextWithDelete;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class SendEmailActivity extends BaseActivity implements View.OnClickListener {
    private String fapiaoId;
    private String email;
    private EditTextWithDelete tvEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_email);
        // getStringExtra gives null when the extra is missing, so fapiaoId and email can be null.
        fapiaoId = getIntent().getStringExtra("id");
        email = getIntent().getStringExtra("email");
        initView();
    }

    private void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("重发电子发票");
        findViewById(R.id.iv_return).setOnClickListener(this);
        TextView tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        tvConfirm.setVisibility(View.VISIBLE);
        tvConfirm.setText("提交");
        tvEmail = (EditTextWithDelete) findViewById(R.id.tv_email);
        tvEmail.setText(email);
        tvConfirm.setTextColor(Color.parseColor("#F54949"));
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_confirm) {
            loadData();
        }
    }


    private void loadData() {
        // The toast reuses the field's hint as its message, so this branch needs the layout to
        // give the field a hint.
        if (TextUtils.isEmpty(tvEmail.getText().toString())) {
            CommonUtils.toast(this, tvEmail.getHint().toString(), 2);
            return;
        } else if (!InvoiceUtils.isEmail(tvEmail.getText().toString())) {
            CommonUtils.toast(this, "请输入正确的邮箱", 2);
            return;
        }
        LoadDataDialog.showDialog(this);
        // The address is read from the field again here rather than from email, so the user's
        // edits are what get sent.
        Map<String, String> params = new HashMap();
        params.put("tnum", UserInfoUtil.getPhone(this));
        params.put("id", fapiaoId);
        params.put("email", tvEmail.getText().toString());
        Util.request("/stewardnew/cj/sendFpEmail", VerifyUtil.getKeyMap(mContext, params), new CommonResultCallback<Result>(Result.class) {
            @Override
            public void onResult(Result result) {
                LoadDataDialog.closeDialog();
                // On success the screen finishes; on failure it stays open with the server's
                // errorMsg, so the user can correct the address and submit again.
                if (result.success) {
                    CommonUtils.toast(SendEmailActivity.this, "邮件发送成功", 1);
                    SendEmailActivity.this.finish();
                } else {
                    CommonUtils.toast(SendEmailActivity.this, result.errorMsg, 0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // The dialog is closed on errors too, so it does not stay on screen after a failed
                // request.
                LoadDataDialog.closeDialog();
                CommonUtils.toast(SendEmailActivity.this, "邮件发送失败,请稍后再试", 0);
            }
        });
    }
}
