/*
 * Shows a PDF invoice from a URL in a full-screen dialog, keeping a local copy so the same URL is
 * downloaded only once. The caller sets the URL, and optionally an invoice id, before the view is
 * created. When the view is built, the cache is checked and the file is either loaded into the PDF
 * view or downloaded and then loaded. The save button runs the same check but only reports where
 * the file is. The back button opens the invoice detail screen when an id is set, then closes the
 * dialog.
 */
package com.ralravik.lyj.deal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DownloadUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.MD5;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.mobile.okhttp.callback.FileCallBack;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.activity.InvoiceDetailActivity;

import java.io.File;

import okhttp3.Call;

/**
 * 我的发票
 */

public class MyInvoiceFragment extends DialogFragment {

    private PDFView pdfView;
    /**
     * destFileDir and fileName are set by each loadData call and read later by downLoad's
     * callback, so downLoad only works after loadData has filled them.
     */
    private String imageUrl, destFileDir, fileName;
    private File filepath;
    private String fapiaoId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before content is added, which is why it happens
        // here, ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View view = inflater.inflate(R.layout.fragment_my_invoice, container, false);
        initView(view);
        return view;
    }

    /**
     * Must be called before the view is created, because initView calls loadData at once and
     * builds the cache name and request from this URL.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Optional; when it is left empty, the back button only dismisses the dialog.
     */
    public void setFapiaoId(String fapiaoId) {
        this.fapiaoId = fapiaoId;
    }

    private void initView(View view) {
        pdfView = (PDFView) view.findViewById(R.id.pdfView);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setText("我的发票");
        // Display mode: the PDF is shown as soon as it is available.
        loadData(true);
        view.findViewById(R.id.save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Save mode: if the file is already cached, only a toast with the folder is shown;
                // otherwise it is downloaded without being displayed.
                loadData(false);
            }
        });
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (!TextUtils.isEmpty(fapiaoId)) {
                    Intent intent = new Intent(getActivity(), InvoiceDetailActivity.class);
                    intent.putExtra("fapiaoId", fapiaoId);
                    startActivity(intent);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                dismiss();
            }
        });
    }

    /**
     * @param isShow true-直接展示页面
     *               false- 下载文件到本地
     */
    private void loadData(boolean isShow) {
        filepath = FileUtil.getDownFileLoacation(getActivity());
        destFileDir = filepath.getPath();
        // The same URL always gives the same name, so once the dialog has downloaded the file, a
        // later tap on save finds it through isLocalExist and skips the network.
        fileName = MD5.encode32(imageUrl) + ".pdf";
        if (DownloadUtil.isLocalExist(destFileDir, fileName)) {
            if (isShow) {
                pdfView.fromFile(DownloadUtil.getLocalFile(destFileDir, fileName)).load();
            } else {
                CommonUtils.toast(getActivity(), "文件保存至:LyjDownload", Toast.LENGTH_LONG);
            }
        } else {
            downLoad(isShow);
        }
    }

    private void downLoad(boolean isShow) {
        // The callback writes to the exact directory and name that loadData checks, so a finished
        // download becomes the cache hit for later calls.
        OkHttpUtils.get().url(imageUrl).build().execute(new FileCallBack(destFileDir, fileName) {
            @Override
            public void onError(Call call, Exception e, String msg) {
                // Only the message differs between the two modes; nothing is retried.
                if (isShow) {
                    CommonUtils.toast(getActivity(), "加载失败,请稍后重试", Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.toast(getActivity(), "下载失败,请稍后重试", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onResponse(File file) {
                if (isShow) {
                    pdfView.fromFile(file).load();
                } else {
                    CommonUtils.toast(getActivity(), "文件保存至:LyjDownload", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void inProgress(float progress) {

            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized here, once the dialog exists, so that it fills the screen in both
        // directions instead of wrapping its content.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }
}
