/*
 * Lets the user fill in five optional invoice text fields and hands them back to the calling
 * screen. onCreate first binds the views, then wires the return and submit clicks, then fills the
 * fields. The starting values come from one of three intent sources: a map returned by an earlier
 * submit, an InvoiceBasicInfo when adding, or an InvoiceDetail when editing. On submit, the
 * account number's length is checked. The five texts are then returned under result code 1, both
 * as a map keyed by field name and as one concatenated string.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.entity.InvoiceBasicInfo;
import com.ralravik.lyj.deal.entity.InvoiceDetail;
import com.ralravik.lyj.deal.view.BankNoEditText;
import com.ralravik.lyj.deal.view.ContainsEmojiEditText;
import com.ralravik.lyj.deal.view.EditTextWithDelete;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 发票更多信息
 */

public class InvoiceMoreInfoActivity extends BaseActivity implements View.OnClickListener {
    private ContainsEmojiEditText tvKaihuhan, tvBeianAdd,
            tvMoreBeizhuType;
    private EditTextWithDelete tvBeianNo;
    private BankNoEditText tvZhanghaoType;
    private TextView submint;
    /**
     * Read only when there is no "moreInfoMap" extra. 0, which is also the default when the extra
     * is missing, selects invoiceBasicInfo; any other value selects invoiceDetail.
     */
    private int addType;
    private InvoiceBasicInfo invoiceBasicInfo;
    private InvoiceDetail invoiceDetail;//传递的修改提交信息

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run first, because initListener uses submint and initData writes into the
        // fields it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_more);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("更多信息");

        tvKaihuhan = (ContainsEmojiEditText) findViewById(R.id.tv_kaihuhan);
        tvZhanghaoType = (BankNoEditText) findViewById(R.id.tv_zhanghao_type);
        tvBeianNo = (EditTextWithDelete) findViewById(R.id.tv_beian_no);
        tvBeianAdd = (ContainsEmojiEditText) findViewById(R.id.tv_beian_add);
        tvMoreBeizhuType = (ContainsEmojiEditText) findViewById(R.id.tv_more_beizhu_type);
        submint = (TextView) findViewById(R.id.submint);
        // Appends the same suffix to the layout hints of four fields, while tvMoreBeizhuType keeps
        // its hint unchanged. Each of these fields needs a hint in the layout, or
        // getHint().toString() throws.
        tvKaihuhan.setHint(tvKaihuhan.getHint().toString() + "(非必填)");
        tvZhanghaoType.setHint(tvZhanghaoType.getHint().toString() + "(非必填)");
        tvBeianNo.setHint(tvBeianNo.getHint().toString() + "(非必填)");
        tvBeianAdd.setHint(tvBeianAdd.getHint().toString() + "(非必填)");

    }

    private void initListener() {
        findViewById(R.id.iv_return).setOnClickListener(this);
        submint.setOnClickListener(this);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        // A map extra takes precedence over addType. Its keys are the same ones onClick writes, so
        // a map returned by an earlier submit restores every field exactly as it was submitted.
        if (getIntent().getSerializableExtra("moreInfoMap") != null) {
            //带回已输入的结果
            Map<String, String> moreInfoMap = (Map<String, String>) getIntent().getSerializableExtra("moreInfoMap");
            // A missing key yields null, which leaves that field empty.
            tvKaihuhan.setText(moreInfoMap.get("tvKaihuhan"));
            tvZhanghaoType.setText(moreInfoMap.get("tvZhanghaoType"));
            tvBeianNo.setText(moreInfoMap.get("tvBeianNo"));
            tvBeianAdd.setText(moreInfoMap.get("tvBeianAdd"));
            tvMoreBeizhuType.setText(moreInfoMap.get("tvMoreBeizhuType"));

        } else {
            addType = getIntent().getIntExtra("addType", 0);

            if (addType == 0) {
                invoiceBasicInfo = (InvoiceBasicInfo) getIntent().getSerializableExtra("invoiceBasicInfo");
                initAddData();
            } else {
                invoiceDetail = (InvoiceDetail) getIntent().getSerializableExtra("invoiceDetail");
                initEditData();
            }
        }


    }

    private void initAddData() {
        // With no extra, the fields keep their layout defaults.
        if (invoiceBasicInfo == null)
            return;

        // The remark field is not filled in the add case, unlike in initEditData.
        tvKaihuhan.setText(invoiceBasicInfo.getKhh());
        tvZhanghaoType.setText(invoiceBasicInfo.getKhzh());
        tvBeianNo.setText(invoiceBasicInfo.getCompanyTel());
        tvBeianAdd.setText(invoiceBasicInfo.getCompanyAdd());

    }

    private void initEditData() {
        if (invoiceDetail == null)
            return;
        tvKaihuhan.setText(invoiceDetail.getKhh());
        tvZhanghaoType.setText(invoiceDetail.getKhzh());
        tvBeianNo.setText(invoiceDetail.getCompanyTel());
        tvBeianAdd.setText(invoiceDetail.getCompanyAdd());
        tvMoreBeizhuType.setText(invoiceDetail.getBz());
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        int id = view.getId();
        if (id == R.id.iv_return) {
            finish();
        } else if (id == R.id.submint) {
            // Spaces are removed before counting. "1234 5678" counts as 8 characters and passes,
            // while "1234 567" has 7 and is rejected. An empty field passes, since the account
            // number is optional.
            String bankNo = this.tvZhanghaoType.getText().toString().replace(" ", "");
            if (!TextUtils.isEmpty(bankNo) && bankNo.length() < 8) {
                CommonUtils.toast(this, "开户账号不能少于8位大于30位数", 2);
                return;
            }
            // These keys must match the ones initData reads back from "moreInfoMap".
            Map<String, String> map = new HashMap<>();
            map.put("tvKaihuhan", this.tvKaihuhan.getText().toString());
            map.put("tvZhanghaoType", this.tvZhanghaoType.getText().toString());
            map.put("tvBeianNo", this.tvBeianNo.getText().toString());
            map.put("tvBeianAdd", this.tvBeianAdd.getText().toString());
            map.put("tvMoreBeizhuType", this.tvMoreBeizhuType.getText().toString());

            // The texts are joined with no separator. For example, "A", "", "B", "", "" becomes
            // "AB", and all-empty fields give "".
            StringBuffer  sb = new StringBuffer();
            sb.append(tvKaihuhan.getText().toString());
            sb.append(tvZhanghaoType.getText().toString());
            sb.append(tvBeianNo.getText().toString());
            sb.append(tvBeianAdd.getText().toString());
            sb.append(tvMoreBeizhuType.getText().toString());

            Intent it = new Intent();
            it.putExtra("map", (Serializable) map);
            it.putExtra("content", sb.toString());
            // The caller has to check for result code 1. Leaving through iv_return sets no result,
            // so the caller sees the default RESULT_CANCELED.
            setResult(1, it);
            finish();
        }
    }
}
