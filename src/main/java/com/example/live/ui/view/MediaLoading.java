/*
 * Loading overlay that inflates a progress bar and a tip text into itself. Each constructor calls
 * initView, so the child views exist however the view is created.
 */
package com.example.live.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.live.R;

public class MediaLoading extends FrameLayout {

    private ProgressBar mLoadingProgress;
    private TextView mTvTips;

    /**
     * 构造方法.
     *
     * @param context 上下文
     * @param attrs   属性
     */
    public MediaLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * constructor.
     *
     * @param context 上下文
     */
    public MediaLoading(Context context) {
        super(context);
        initView(context);
    }

    /**
     * 构造方法.
     *
     * @param context  上下文
     * @param attrs    属性
     * @param defStyle 默认样式
     */
    public MediaLoading(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Inflates the layout into this FrameLayout and then looks up the two children, so the lookups
     * must come after inflating.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.biz_video_media_loading, this);
        mLoadingProgress = findViewById(R.id.loading_progress);
        mTvTips = findViewById(R.id.tv_tips);
    }
}
