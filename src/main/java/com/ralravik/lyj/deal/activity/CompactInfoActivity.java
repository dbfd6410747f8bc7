/*
 * Contract menu screen that forwards the extras it was started with, either to the contract
 * preview (CompactDetailActivity) or to JsqdPreviewActivity. The Jsqd entry is shown only when a
 * jsqdPdfUrl was supplied.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;

import java.io.Serializable;
import java.util.List;

/**
 * 我的合同页
 */
public class CompactInfoActivity extends BaseActivity implements View.OnClickListener {

    private String htPdf;
    private String jsqdPdfUrl;
    private String jsqdImgUrls;
    private List<String> imageList;
    private String htCertifyUrl;
    private String jsqdCertifyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compact_info);
        htPdf = getIntent().getStringExtra("htPdf");
        jsqdPdfUrl = getIntent().getStringExtra("jsqdPdfUrl");
        jsqdImgUrls = getIntent().getStringExtra("jsqdImgUrls");
        // Read as a list and passed on unchanged to the contract preview.
        imageList = getIntent().getStringArrayListExtra("imageList");
        htCertifyUrl = getIntent().getStringExtra("htCertifyUrl");
        jsqdCertifyUrl = getIntent().getStringExtra("jsqdCertifyUrl");
        initView();
    }


    private void initView() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的合同");
        // A hidden entry cannot be tapped, so the Jsqd branch of onClick only runs when a URL
        // exists.
        if (TextUtils.isEmpty(jsqdPdfUrl)) {
            findViewById(R.id.tv_jsqd).setVisibility(View.GONE);
        }
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.tv_compact).setOnClickListener(this);
        findViewById(R.id.tv_jsqd).setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_compact) {
            // The extra keys match those read in CompactDetailActivity.onCreate.
            Intent intent = new Intent(this,CompactDetailActivity.class);
            intent.putExtra("htPdf",htPdf);
            intent.putExtra("htCertifyUrl",htCertifyUrl);
            // The cast selects the Serializable putExtra overload; the value came from
            // getStringArrayListExtra, so it is an ArrayList that the preview reads back with
            // getStringArrayListExtra.
            intent.putExtra("imageList", (Serializable) imageList);
            startActivity(intent);
        }else if (v.getId() == R.id.tv_jsqd) {
            Intent intent = new Intent(this, JsqdPreviewActivity.class);
            intent.putExtra("jsqdPdfUrl",jsqdPdfUrl);
            intent.putExtra("jsqdImgUrls", jsqdImgUrls);
            intent.putExtra("jsqdCertifyUrl", jsqdCertifyUrl);
            startActivity(intent);
        }
    }

}
