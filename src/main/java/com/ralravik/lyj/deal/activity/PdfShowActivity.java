/*
 * Shows a PDF given by the "pdfUrl" Intent extra and caches it on disk under the MD5 of that URL.
 * loadData loads the cached file into the PDFView if it exists; otherwise downLoad fetches the
 * file with OkHttpUtils into that same directory and name, then loads it.
 */
package com.ralravik.lyj.deal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DownloadUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.MD5;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.mobile.okhttp.callback.FileCallBack;
import com.ralravik.lyj.deal.R;

import java.io.File;

import okhttp3.Call;

/**
 * PDF 显示
 */
public class PdfShowActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mImgReturn;
    private PDFView mPdfView;
    // pdf文件的下载地址
    private String pdfUrl;
    /**
     * 文件存储的本地目录
     */
    private String destFileDir;
    private String fileName;
    private File filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_esf_zhidaojia_pdf);
        mImgReturn = (ImageView) findViewById(R.id.img_return);
        mImgReturn.setOnClickListener(this);
        mPdfView = (PDFView) findViewById(R.id.pdfView);
        // If the extra is missing, pdfUrl stays null and is still used to build the file name.
        if (null != getIntent()){
            pdfUrl = getIntent().getStringExtra("pdfUrl");
        }

        loadData(true);
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_return) {
            finish();
        }
    }

    /**
     * 加载pdf 文件
     */
    private void loadData(boolean isShow){
        /**
         * 获取本地缓存地址
         */
        filepath = FileUtil.getDownFileLoacation(this);
        destFileDir = filepath.getPath();
        // The same URL always maps to the same name, so a second visit reads from cache without
        // downloading.
        fileName = MD5.encode32(pdfUrl) + ".pdf";

        if (DownloadUtil.isLocalExist(destFileDir, fileName)) { //文件在本地磁盘存在
            File downloadFile = DownloadUtil.getLocalFile(destFileDir, fileName);
            mPdfView.fromFile(downloadFile).load();
        }else { //文件在本地磁盘不存在
            downLoad(isShow);
        }
    }

    /**
     * 下载文件
     */
    private void downLoad( final boolean isShow){
        // FileCallBack saves the body as destFileDir/fileName, the exact location loadData checks
        // next time.
        OkHttpUtils.get().url(pdfUrl).build().execute(new FileCallBack(destFileDir, fileName) {
            @Override
            public void onError(Call call, Exception e, String id) {
                // Both branches show the same toast, so isShow does not change the outcome.
                if (isShow){
                    CommonUtils.toast(PdfShowActivity.this,"加载失败,请稍后重试",Toast.LENGTH_SHORT);
                }else {
                    CommonUtils.toast(PdfShowActivity.this,"加载失败,请稍后重试",Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(File response) {
                // The downloaded file is displayed as soon as it is complete.
                mPdfView.fromFile(response).load();
            }

            @Override
            public void inProgress(float progress) {
            }

        });
    }
}
