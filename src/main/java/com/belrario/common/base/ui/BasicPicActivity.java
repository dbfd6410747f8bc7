/*
 * A full-screen photo viewer. It reads a list of image strings and a start index from the
 * launching Intent and pages through them in a ViewPager backed by BasicPicPageAdapter. The top
 * bar shows either a fixed title or a "current/total" counter that follows the selected page. The
 * back button finishes the activity.
 */
package com.belrario.common.base.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.R;
import com.belrario.common.base.adapter.BasicPicPageAdapter;
import com.belrario.mobile.datastatistics.DSAgent;

import java.util.ArrayList;
import java.util.List;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 基本照片查看页面
 */
@Route(path = "/basic/pic/BasicPicActivity")
public class BasicPicActivity extends BaseActivity {
    /**
     * Zero-based index of the page shown first.
     */
    private int position;
    /**
     * Passed unchanged to BasicPicPageAdapter.
     */
    private int type;
    /**
     * Only set when no title is given, so it stays 0 whenever a title is shown.
     */
    private int count;
    private String title;
    private ViewPager viewpage;
    private TextView topTitle, countIndicator;
    private ImageView leftBtn;
    private List<String> picList = new ArrayList<>();
    private LinearLayout photoOperate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_pic);
        initView();
    }



    private void initView() {
        photoOperate = findViewById(R.id.photo_operate);
        countIndicator  = findViewById(R.id.count_indicator);
        viewpage = findViewById(R.id.viewpage);
        leftBtn = findViewById(R.id.leftBtn);
        topTitle = findViewById(R.id.topTitle);
        // Normal callers pass picList as a string array list and position as an int.
        picList = getIntent().getStringArrayListExtra("picList");
        position = getIntent().getIntExtra("position", 0);
        type = getIntent().getIntExtra("type", 0);
        title = getIntent().getStringExtra("title");

        // When isMiniH5 is non-empty, picList arrives as a JSON array string and position as a
        // string. Both override the values read above, and an empty position becomes 0.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("isMiniH5"))) {
            picList = JSON.parseArray(getIntent().getStringExtra("picList"), String.class);
            position = Integer.valueOf(TextUtils.isEmpty(getIntent().getStringExtra("position")) ? "0" : getIntent().getStringExtra("position"));
        }

        if (!TextUtils.isEmpty(title)){
            topTitle.setText(title);
        }else {

        count = picList != null ? picList.size() : 0;
        if (count != 0){

            // Numeric addition happens before the string concatenation, so start index 2 of 5
            // pictures shows "3/5".
            topTitle.setText(position + 1 + "/" + count);
        }

        }

        viewpage.setAdapter(new BasicPicPageAdapter(this, picList,type));
        viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                if (TextUtils.isEmpty(title)){
                    // Keeps the counter in step with swipes; a fixed title is left untouched.
                    topTitle.setText(pos + 1 + "/" + count);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Moves to the start page only after the adapter and listener are set; that page's counter
        // was already written above.
        viewpage.setCurrentItem(position);

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the click before closing the viewer.
                DSAgent.onClickView(v);
                finish();
            }
        });
    }
}
