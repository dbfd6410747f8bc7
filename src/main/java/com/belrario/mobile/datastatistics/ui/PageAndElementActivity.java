/*
 * Shows a screen with two choices, and each choice opens ElementActivity and then closes this
 * screen. The screen reads workerId and token from the intent that started it. Either choice
 * passes these values on, together with a pageType that tells ElementActivity which mode to use.
 * Before anything else, every click handler hands the tapped view to DSAgent.onClickView.
 */
package com.belrario.mobile.datastatistics.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.datastatistics.R;

public class PageAndElementActivity extends AppCompatActivity{
    private ImageView back;
    private RelativeLayout rlPage,rlElement;
    private String workerId,token;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_and_element);
        // Either extra may be null when the launching intent did not carry it; both values are
        // read here only so they can be passed on later.
        workerId=getIntent().getStringExtra("workerId");
        token=getIntent().getStringExtra("token");
        initView();
    }

    private void initView() {
        back=findViewById(R.id.back);
        rlPage=findViewById(R.id.page_layout);
        rlElement=findViewById(R.id.element_layout);

        back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        rlPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Intent intent =new Intent(PageAndElementActivity.this,ElementActivity.class);
                // Null or empty values are left out of the new intent, so ElementActivity sees
                // them as absent rather than as empty strings.
                if(!TextUtils.isEmpty(workerId)){
                    intent.putExtra("workerId",workerId);
                }
                if(!TextUtils.isEmpty(token)){
                    intent.putExtra("token",token);
                }
                // The page row opens ElementActivity with pageType 2 and the element row below
                // uses 1; apart from that the two handlers are the same.
                intent.putExtra("pageType",2);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so pressing back in
                // ElementActivity does not return here.
                finish();
            }
        });
        rlElement.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                DSAgent.onClickView(v);
                Intent intent =new Intent(PageAndElementActivity.this,ElementActivity.class);
                if(!TextUtils.isEmpty(workerId)){
                    intent.putExtra("workerId",workerId);
                }
                if(!TextUtils.isEmpty(token)){
                    intent.putExtra("token",token);
                }
                intent.putExtra("pageType",1);
                startActivity(intent);
                finish();
            }
        });

    }
}
