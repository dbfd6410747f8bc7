/*
 * Shows a notice that the electronic invoice was sent to the address given in the "email" extra,
 * with a back button that closes the screen.
 */
package com.ralravik.lyj.deal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;

public class EmailInvoiceTipsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_invoice_tip);
        initView();
    }

    private void initView() {
        // If the extra is absent, string concatenation puts the text "null" into the notice.
        String email = getIntent().getStringExtra("email");
        ((TextView) findViewById(R.id.tv_tip)).setText("电子发票已发送至邮箱："+email+"，请登录查收");
        ((TextView) findViewById(R.id.tv_title)).setText("查看电子发票");
        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    DSAgent.onClickView(v);
                finish();
            }
        });
    }
}
