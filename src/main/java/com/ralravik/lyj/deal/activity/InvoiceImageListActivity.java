/*
 * Pages through the image URLs passed in the "imageList" extra, one zoomable PhotoView per page
 * loaded by Glide, with a current/total counter. The save action loads the current page's URL
 * again as a bitmap and writes it through InvoiceUtils.saveFile. On success, it inserts the bitmap
 * into MediaStore and broadcasts a media scan for the saved file. Glide's memory cache is cleared
 * when the activity is destroyed.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.utils.CommonUtils;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.photoview.PhotoView;
import com.belrario.uilibrary.photoview.ViewPagerFixed;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.utils.InvoiceUtils;

import java.io.File;
import java.util.List;

public class InvoiceImageListActivity extends BaseActivity implements View.OnClickListener{


    private ViewPagerFixed viewPagerFixed;
    private TextView txtNum;
    private TextView txtAllNum;
    private TextView tvSaveImage;

    /**
     * URLs from the Intent. The adapter treats null as zero pages, while initData and the save
     * click index and size it directly.
     */
    private List<String> imageList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_image_list);
        // Read before initView and initData, because the adapter and the total count use it.
        imageList = getIntent().getStringArrayListExtra("imageList");
        initView();
        initData();
        initListener();
    }

    private void initView(){
        ((TextView)findViewById(R.id.tv_title)).setText("电子收据");
        viewPagerFixed=(ViewPagerFixed)findViewById(R.id.viewPager);
        txtNum = (TextView)findViewById(R.id.txt_num);
        txtAllNum=(TextView)findViewById(R.id.txt_all_num);
        tvSaveImage=(TextView)findViewById(R.id.tv_save_image);
    }
    private void initListener(){
        tvSaveImage.setOnClickListener(this);
        findViewById(R.id.iv_return).setOnClickListener(this);

        viewPagerFixed.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so selecting index 2 shows "3".
                txtNum.setText(position+1+"");
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void initData(){
        viewPagerFixed.setAdapter(new MyPageAdapter());
        viewPagerFixed.setCurrentItem(0);
        // Together with txtNum, this forms the counter, e.g. "1" and "/4" for four images.
        txtAllNum.setText("/"+imageList.size());
        txtNum.setText("1");

    }

    class MyPageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList==null?0:imageList.size();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem returned, since isViewFromObject matches
            // a page to its object by identity.
            container.removeView((View) object);
        }

        /**
         * Builds a new PhotoView for each page, showing the default image while loading and on
         * error. It is added with -1 for both sizes, which is MATCH_PARENT, so it fills the pager.
         */
        @Override
        public View instantiateItem(View container, int position) {
            View view = null;
            PhotoView image = new PhotoView(mContext);

            RequestOptions options = new RequestOptions()
                    .placeholder(com.belrario.common.R.mipmap.default_house_img)
                    .error(com.belrario.common.R.mipmap.default_house_img);
            Glide.with(InvoiceImageListActivity.this).load(imageList.get(position)).apply(options).into(image);
            view = image;
            ((ViewGroup) container).addView(view, -1, -1);
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }
    }


    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId()== R.id.iv_return){
            finish();
        }else if (view.getId()== R.id.tv_save_image){
            // Saves the page currently showing by loading its URL again as a Bitmap rather than
            // reading the displayed view.
            int currentItem = viewPagerFixed.getCurrentItem();
            String url= imageList.get(currentItem);
            Glide.with(this).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                    // The file name is the current time in whole seconds plus ".jpg", so two saves
                    // within the same second produce the same name.
                    String fileName = Long.valueOf(System.currentTimeMillis() / 1000).toString() + ".jpg";
                    boolean success = InvoiceUtils.saveFile(bitmap, fileName);
                    if (success) {
                        // After saveFile succeeds, the bitmap is also inserted into MediaStore,
                        // and the file at ALBUM_PATH plus the name is broadcast for media
                        // scanning.
                        MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", "description");
                        InvoiceImageListActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(InvoiceUtils.ALBUM_PATH + fileName))));
                        CommonUtils.toast(InvoiceImageListActivity.this, "图片保存至:/jjsButler/images/", 2);
                    } else {
                        CommonUtils.toast(InvoiceImageListActivity.this, "保存失败", Toast.LENGTH_SHORT);
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the bitmaps Glide cached for this screen's pages and saves.
        Glide.get(this).clearMemory();
    }
}
