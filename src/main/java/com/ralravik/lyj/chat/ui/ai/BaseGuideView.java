/*
 * Base for one step of a guide, shown as a view inside a parent layout. A subclass supplies its
 * layout id, binds widgets in initView and fills them in refreshView. attach inflates the layout
 * into this view, runs initView, adds the view to the parent, stores the step listener and then
 * runs refreshView. So initView can read mParent but has no listener yet, and refreshView runs
 * with the view already in the parent. detach reverses this, and the Handler behind weakReference
 * drives the delayed reveal in showLoading.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.content.Context;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrario.common.widget.loading.AVLoadingIndicatorView;
import com.ralravik.lyj.chat.R;

import java.lang.ref.WeakReference;

public abstract class BaseGuideView extends ConstraintLayout {

    /**
     * When false, onInterceptTouchEvent claims every touch, so the child widgets stop reacting;
     * subclasses turn it off to lock a finished step.
     */
    public boolean childClickable = true;

    protected GuideEntity mGuideEntity;

    protected AIFindHouseFragment mActivity;

    protected Context mContext;

    protected ViewGroup mParent;

    protected OnGuideOperateListener mOnGuideOperateListener;

    private Handler handler;

    protected WeakReference<Handler> weakReference;

    protected AVLoadingIndicatorView aviLoading;
    protected LinearLayout lLoading;

    private BaseGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private BaseGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private BaseGuideView(Context context) {
        this(context, null);
    }

    public BaseGuideView(GuideEntity guideEntity, Context context) {
        this(context);
        this.mGuideEntity = guideEntity;
        this.mContext = context;
        // new Handler() binds to the looper of the constructing thread, so the view must be built
        // on a thread that has one, and posted runnables run there.
        handler = new Handler();
        weakReference = new WeakReference<Handler>(handler);
    }

    public void attach(AIFindHouseFragment activity, ViewGroup parent, OnGuideOperateListener onGuideOperateListener) {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        this.mActivity = activity;
        this.mParent = parent;
        initView();
        parent.addView(this);
        this.mOnGuideOperateListener = onGuideOperateListener;
        refreshView();

    }

    /**
     * 将视图从父布局中移除
     *
     * @param parent 父布局
     */
    public void detach(ViewGroup parent) {
        parent.removeView(this);
        mOnGuideOperateListener = null;
        mActivity = null;
        // After clear, weakReference.get() returns null, so the handler can no longer be reached
        // through it.
        if (null != weakReference)
            weakReference.clear();

    }

    protected abstract void initView();

    public abstract void refreshView();

    protected abstract int getLayoutId();

    public int dp2px(float dp) {
        // The cast truncates toward zero: at density 2.0 dp2px(20) gives 40, and at density 1.5
        // dp2px(10.5) gives 15 rather than 15.75.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !childClickable;
    }

    /**
     * 显示进度框
     */
    protected void showLoading(final RelativeLayout lLayout) {
        lLoading = (LinearLayout) findViewById(R.id.ll_guide_loading);
        aviLoading = (AVLoadingIndicatorView) findViewById(R.id.avi_loading);
        // If the inflated layout lacks either loading view, nothing is shown or posted and lLayout
        // keeps its current visibility.
        if (null != aviLoading && null != lLoading) {
            aviLoading.setIndicator("BallBeatIndicator");
            aviLoading.show();

            // After 400 ms the indicator is hidden and the loading row leaves the layout, and only
            // then does the passed layout become visible.
            weakReference.get().postDelayed(new Runnable() {
                @Override
                public void run() {
                    aviLoading.hide();
                    lLoading.setVisibility(GONE);
                    lLayout.setVisibility(VISIBLE);
                }
            }, 400);
        }
    }
}
