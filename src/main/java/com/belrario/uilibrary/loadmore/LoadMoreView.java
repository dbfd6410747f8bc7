/*
 * Builds its layout in code: a vertical column with a centred state row above a frame for one
 * optional extra view. The state row holds an 18 dp progress bar beside a grey 13 sp label. The
 * show methods switch the row between loading, no-more and failed by toggling the progress bar and
 * swapping the label text. RecyclerViewFinal chooses which one to call and handles the retry
 * click.
 */
package com.belrario.uilibrary.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 列表底部的加载更多视图：加载中、没有更多、加载失败（点击重试）三种状态，
 * 下方可再挂一个提示视图（addFootHazj）
 */
public class LoadMoreView extends LinearLayout {

    private LinearLayout mStateLayout;
    private ProgressBar mProgressBar;
    private TextView mTvText;
    private FrameLayout mFootContainer;

    private String mNoMoreText = "没有更多了";
    private String mLoadingText = "加载中...";
    private String mFailText = "加载失败，点击重试";

    public LoadMoreView(Context context) {
        this(context, null);
    }

    public LoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Full width and wrap height are set before any parent assigns its own params.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        mStateLayout = new LinearLayout(context);
        mStateLayout.setOrientation(HORIZONTAL);
        mStateLayout.setGravity(Gravity.CENTER);
        mStateLayout.setPadding(padding, padding, padding, padding);
        mProgressBar = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
        LayoutParams progressLp = new LayoutParams(size, size);
        // The gap between spinner and label is half the 12 dp padding.
        progressLp.rightMargin = padding / 2;
        mStateLayout.addView(mProgressBar, progressLp);
        mTvText = new TextView(context);
        mTvText.setTextColor(Color.parseColor("#999999"));
        mTvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mTvText.setGravity(Gravity.CENTER);
        mStateLayout.addView(mTvText, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mStateLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootContainer = new FrameLayout(context);
        addView(mFootContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Only stores the text; it appears on the next showNoMore call.
     */
    public void setNoMoreText(String noMoreText) {
        mNoMoreText = noMoreText;
    }

    public void showLoading() {
        // The row must be made visible again because showNoMore may have hidden it.
        mStateLayout.setVisibility(VISIBLE);
        mProgressBar.setVisibility(VISIBLE);
        mTvText.setText(mLoadingText);
    }

    /**
     * 没有更多：显示提示文字；hide 为 true 或文字为空时整行隐藏
     */
    public void showNoMore(boolean hide) {
        mProgressBar.setVisibility(GONE);
        mTvText.setText(mNoMoreText);
        boolean empty = mNoMoreText == null || mNoMoreText.length() == 0;
        mStateLayout.setVisibility(hide || empty ? GONE : VISIBLE);
    }

    public void showFail() {
        mStateLayout.setVisibility(VISIBLE);
        mProgressBar.setVisibility(GONE);
        mTvText.setText(mFailText);
    }

    /**
     * 在底部挂一个提示视图，传 null 移除
     */
    public void addFootHazj(View view) {
        // The frame is always cleared first, so it holds at most one foot view.
        mFootContainer.removeAllViews();
        if (view != null) {
            // A view can have only one parent, and addView throws otherwise, so the view is
            // detached from its old parent first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mFootContainer.addView(view);
        }
    }
}
