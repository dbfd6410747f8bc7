/*
 * Shows a list image that Glide loads from the jsqdImgUrls extra, and offers two actions:
 * downloading the PDF at jsqdPdfUrl and opening the certificate page at jsqdCertifyUrl. A download
 * tap first shows a confirmation dialog. On confirm, the target folder and a file name parsed from
 * the PDF URL are stored in fields. The download is skipped if that file already exists; otherwise
 * loadData fetches it into that location with OkHttp. The certificate action opens
 * CommonH5Activity with the URL, or shows a toast when no URL was passed. onDestroy clears Glide's
 * memory cache.
 */
package com.ralravik.lyj.deal.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.DownloadUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.mobile.okhttp.callback.FileCallBack;
import com.belrario.uilibrary.photoview.PhotoView;
import com.ralravik.lyj.deal.R;

import java.io.File;

import okhttp3.Call;

/**
 * 家私家电清单
 */

public class JsqdPreviewActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvDown;
    private ImageView photoview;
    /**
     * All three URLs are read from intent extras in onCreate before initView, which needs
     * jsqdImgUrls to start the image load.
     */
    private String jsqdPdfUrl,jsqdImgUrls,jsqdCertifyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsqd);

        this.jsqdPdfUrl = getIntent().getStringExtra("jsqdPdfUrl");
        this.jsqdImgUrls = getIntent().getStringExtra("jsqdImgUrls");
        this.jsqdCertifyUrl = getIntent().getStringExtra("jsqdCertifyUrl");
        initView();

    }
    private void initView() {
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("家私家电清单");
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.tv_zhengshu).setOnClickListener(this);
        tvDown = (TextView) findViewById(R.id.tv_down);
        // The cast requires the layout view to be a PhotoView. The field keeps only the ImageView
        // type that Glide's into() needs.
        photoview = (PhotoView) findViewById(R.id.photoview);

        tvDown.setOnClickListener(this);

        RequestOptions options = new RequestOptions();
        // Decodes at full 32-bit colour. Whenever Glide encodes the image, it uses JPEG at quality
        // 100.
        options.format(DecodeFormat.PREFER_ARGB_8888)
                .encodeFormat(Bitmap.CompressFormat.JPEG)
                .encodeQuality(100);
        Glide.with(this).load(jsqdImgUrls)
                .apply(options)
                .into(photoview);
    }
    /**
     * These fields are shared between onClick and loadData. filepath is set on each download tap,
     * and destFileDir and fileName are set in onOk right before loadData reads them, so loadData
     * must not run before a confirm.
     */
    private File filepath;
    private String destFileDir;
    private String fileName;

    private void loadData() {
        // FileCallBack writes the response into destFileDir/fileName. The callbacks only show
        // toasts, and progress updates are ignored.
        OkHttpUtils.get()
                .url(jsqdPdfUrl)
                .build()
                .execute(new FileCallBack(destFileDir, fileName) {
                    @Override
                    public void onError(Call call, Exception e, String response) {
                        CommonUtils.toast(JsqdPreviewActivity.this, "下载失败，请稍后再试", 0);
                    }

                    @Override
                    public void onResponse(File response) {
                        // The message names the download folder plus the parsed file name, and is
                        // the same as the one shown when the file already exists.
                        CommonUtils.toast(JsqdPreviewActivity.this, "文件保存至:LyjDownload/" + fileName, 1);
                    }

                    @Override
                    public void inProgress(float progress) {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.iv_return) {
            finish();
        } else if (view.getId() == R.id.tv_down) {
            // Resolved before the dialog opens, so onOk can read it once the user confirms.
            filepath = FileUtil.getDownFileLoacation(this);
            DialogUtil.showInvoicelDownDialog(mContext, new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    destFileDir = filepath.getPath();
                    fileName = DownloadUtil.parseName(jsqdPdfUrl);
                    // If a file with the same parsed name already exists, no download happens and
                    // the user gets the same saved-location toast.
                    if (DownloadUtil.isLocalExist(destFileDir, fileName)) {
                        CommonUtils.toast(JsqdPreviewActivity.this, "文件保存至:LyjDownload/" + fileName, 1);
                    } else {
                        loadData();
                    }
                }

                @Override
                public void onClean() {

                }
            });
        } else if (view.getId() == R.id.tv_zhengshu) {
            // A null or empty certificate URL only shows a toast and opens nothing.
            if(TextUtils.isEmpty(this.jsqdCertifyUrl)){
                CommonUtils.toast(this,"抱歉，目前只有合同签署方才可以查看合同证书。 ",2);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", jsqdCertifyUrl);
            CommonH5Activity.start(this,bundle,true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the image memory Glide holds once the screen is gone.
        Glide.get(this).clearMemory();
    }
}
