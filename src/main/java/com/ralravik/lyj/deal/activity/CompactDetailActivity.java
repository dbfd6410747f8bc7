/*
 * Displays a contract as a swipeable set of page images with a "current/total" counter, a button
 * that downloads the contract PDF, and a button that opens a certificate URL in a web page screen.
 * onCreate reads the intent extras first, and then calls initView, initListener and initData in
 * that order. That order matters because the page listener and the initial counter both use views
 * found in initView and the imageList prepared in onCreate. Downloading happens in two steps: the
 * confirmation dialog's onOk fills destFileDir and fileName, and only after that does downLoad use
 * them.
 */
package com.ralravik.lyj.deal.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.common.utils.DownloadUtil;
import com.belrario.common.utils.FileUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.okhttp.OkHttpUtils;
import com.belrario.mobile.okhttp.callback.FileCallBack;
import com.belrario.uilibrary.photoview.PhotoView;
import com.belrario.uilibrary.photoview.ViewPagerFixed;
import com.ralravik.lyj.deal.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CompactDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shows the 1-based page number over the page count, for example "3/5".
     */
    private TextView pageIndex;
    /**
     * Never null after onCreate: a missing extra becomes an empty list, so the counter reads "1/0"
     * and the pager has no pages.
     */
    private List<String> imageList;
    private ViewPagerFixed viewPagerFixed;
    /**
     * Stays null until the user confirms the download dialog; downLoad relies on onOk having set
     * it and destFileDir.
     */
    private String fileName;
    private String destFileDir;
    private File filepath;
    /**
     * URL of the contract PDF; it is both the download source and, through DownloadUtil.parseName,
     * the source of the saved file name.
     */
    private String htPdf;
    /**
     * When empty or absent, the certificate button is hidden.
     */
    private String htCertifyUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compact_detail);
        htPdf = getIntent().getStringExtra("htPdf");
        imageList = getIntent().getStringArrayListExtra("imageList");
        htCertifyUrl = getIntent().getStringExtra("htCertifyUrl");
        // getStringArrayListExtra returns null when the extra is absent; an empty list keeps
        // getCount and the counter from dereferencing null.
        if (imageList == null){
            imageList = new ArrayList<>();
        }
        initView();
        initListener();
        initData();
    }

    private void initView() {

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("合同预览");
        pageIndex = (TextView) findViewById(R.id.page_index);
        viewPagerFixed = (ViewPagerFixed) findViewById(R.id.viewPager);
        if (TextUtils.isEmpty(htCertifyUrl)){
            findViewById(R.id.tv_zhengshu).setVisibility(View.GONE);
        }
    }

    private void initListener() {
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.tv_download).setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);
        findViewById(R.id.tv_zhengshu).setOnClickListener(this);
        viewPagerFixed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is 0-based, so 1 is added for display: position 2 of 5 pages shows
                // "3/5".
                pageIndex.setText((position + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        MyComPageAdapter adapter = new MyComPageAdapter();
        viewPagerFixed.setAdapter(adapter);
        viewPagerFixed.setCurrentItem(0);
        // Set by hand because onPageSelected does not fire for the item that is shown first.
        pageIndex.setText("1/" + imageList.size());
    }

    private void downLoad() {
        // Asynchronous GET whose FileCallBack writes the body into destFileDir under fileName;
        // both outcomes only show a toast, and progress is ignored.
        OkHttpUtils.get().url(htPdf).build().execute(new FileCallBack(destFileDir, fileName) {
            @Override
            public void onError(Call call, Exception e, String id) {
                CommonUtils.toast(CompactDetailActivity.this, "下载失败,请稍后重试", 0);
            }

            @Override
            public void onResponse(File file) {
                // The message shows a fixed folder label followed by fileName, not the full
                // destFileDir path.
                CommonUtils.toast(CompactDetailActivity.this, "文件保存至:LyjDownload/" + fileName, 1);
            }

            @Override
            public void inProgress(float progress) {

            }
        });
    }

    @Override
    public void onClick(View v) {
            DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            finish();
        } else if (v.getId() == R.id.tv_download) {
            // The folder is resolved when the button is clicked; the dialog callback reads it
            // later through the field.
            filepath = FileUtil.getDownFileLoacation(this);
            DialogUtil.showInvoicelDownDialog(mContext, new DialogUtil.onDialogCallBackListener() {
                @Override
                public void onOk() {
                    destFileDir = filepath.getPath();
                    fileName = DownloadUtil.parseName(htPdf);
                    // A file with the same name already in the folder is reported as saved, and no
                    // request is made.
                    if (DownloadUtil.isLocalExist(destFileDir, fileName)){
                        CommonUtils.toast(CompactDetailActivity.this, "文件保存至:LyjDownload/" + fileName, 1);
                    }else {
                        downLoad();
                    }

                }

                @Override
                public void onClean() {

                }
            });
        } else if (v.getId() == R.id.tv_zhengshu) {
            // Without a certificate URL, a toast is shown and nothing opens.
            if (TextUtils.isEmpty(htCertifyUrl)){
                CommonUtils.toast(this, "抱歉，目前只有合同签署方才可以查看合同证书。 ", 2);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("url", htCertifyUrl);
            // The web screen receives the certificate address under the "url" key.
            CommonH5Activity.start(this, bundle, true);
        }
    }


    /**
     * Creates one PhotoView per page when the pager asks for it, and removes it when the pager
     * drops that page; the page's key object is the view itself.
     */
    class MyComPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Guards against a null list, although onCreate already replaces null with an empty
            // list.
            return imageList == null ? 0 : imageList.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned, which works because that view
            // is the page key.
            container.removeView((View) object);
        }

        @Override
        public View instantiateItem(View container, int position) {
            PhotoView photoView = new PhotoView(mContext);
            // Loads the image URL at this position into a new PhotoView, passing the same resource
            // for both placeholder arguments.
            PictureDisplayerUtil.display(imageList.get(position), photoView, PictureDisplayerUtil.load_image, PictureDisplayerUtil.load_image);
            ((ViewGroup) container).addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return photoView;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison is enough because instantiateItem returns the view itself as the
            // page key.
            return view == object;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears Glide's memory cache on exit to release the decoded page bitmaps.
        Glide.get(this).clearMemory();
    }

}
