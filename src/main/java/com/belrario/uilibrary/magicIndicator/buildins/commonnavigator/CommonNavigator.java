/*
 * Builds a tab strip from a CommonNavigatorAdapter: a row of title views laid over an indicator
 * layer. The row sits either inside a horizontal scroll view or, in adjust mode, is stretched so
 * the titles share the width equally. init rebuilds the whole view tree and runs on attach, on
 * adapter change and whenever the adapter reports a data change. After each layout the titles'
 * bounds are captured as PositionData and handed to the indicator. Page callbacks are forwarded to
 * the indicator, update the selected, entering and leaving titles, and keep the current title
 * centred while scrolling.
 */
package com.belrario.uilibrary.magicIndicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.belrario.uilibrary.magicIndicator.abs.IPagerNavigator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.belrario.uilibrary.magicIndicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航条：一行标题（可横向滚动，或 adjustMode 下均分宽度）加一个指示器，
 * 标题和指示器都由 CommonNavigatorAdapter 提供
 */
public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private HorizontalScrollView mScrollView;
    private LinearLayout mTitleContainer;
    private FrameLayout mIndicatorContainer;
    private IPagerIndicator mIndicator;
    private CommonNavigatorAdapter mAdapter;

    private boolean mAdjustMode;

    /**
     * Index of the selected title; reset to 0 when a new adapter is set and clamped when the data
     * shrinks.
     */
    private int mCurrentIndex;

    private int mTotalCount;

    /**
     * Bounds of each title in the shared content coordinates, refilled on every layout; empty
     * until the first layout after a rebuild.
     */
    private List<PositionData> mPositionDataList = new ArrayList<>();

    private DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Keeps the index in range before rebuilding: with index 4 and a new count of 3 it
            // becomes 2, and with a count of 0 it becomes 0.
            if (mCurrentIndex >= getTotalCount()) {
                mCurrentIndex = Math.max(0, getTotalCount() - 1);
            }
            init();
        }
    };

    public CommonNavigator(Context context) {
        this(context, null);
    }

    public CommonNavigator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (mAdapter == adapter) {
            return;
        }
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // A new adapter always starts at the first title, then the tree is rebuilt; a null adapter
        // leaves only empty containers.
        mCurrentIndex = 0;
        init();
    }

    public CommonNavigatorAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * true 时标题均分宽度、不滚动
     */
    public void setAdjustMode(boolean adjustMode) {
        // Only stored here; init reads it, so set it before the adapter is set or the navigator is
        // attached, or the layout keeps its old mode.
        mAdjustMode = adjustMode;
    }

    public boolean isAdjustMode() {
        return mAdjustMode;
    }

    public IPagerIndicator getPagerIndicator() {
        return mIndicator;
    }

    public IPagerTitleView getPagerTitleView(int index) {
        if (mTitleContainer == null || index < 0 || index >= mTitleContainer.getChildCount()) {
            return null;
        }
        return (IPagerTitleView) mTitleContainer.getChildAt(index);
    }

    private int getTotalCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    private void init() {
        // Old views, bounds and indicator are dropped first, so nothing from the previous adapter
        // survives; bounds stay empty until the next layout.
        removeAllViews();
        mPositionDataList.clear();
        mIndicator = null;
        mTotalCount = getTotalCount();
        Context context = getContext();

        FrameLayout content = new FrameLayout(context);
        mTitleContainer = new LinearLayout(context);
        mTitleContainer.setOrientation(LinearLayout.HORIZONTAL);
        mIndicatorContainer = new FrameLayout(context);

        if (mAdjustMode) {
            mScrollView = null;
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The indicator layer is added before the titles, so in the FrameLayout the titles
            // draw on top of it. Both start at the content's top-left, so title bounds are also
            // valid indicator coordinates.
            content.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content.addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            mScrollView = new HorizontalScrollView(context);
            mScrollView.setHorizontalScrollBarEnabled(false);
            // Fill viewport stretches the row to the visible width when its titles are narrower
            // than the scroll view.
            mScrollView.setFillViewport(true);
            addView(mScrollView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mScrollView.addView(content, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content.addView(mIndicatorContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            content.addView(mTitleContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        if (mAdapter == null) {
            // Without an adapter the empty containers remain and no title is selected.
            return;
        }
        for (int i = 0; i < mTotalCount; i++) {
            IPagerTitleView titleView = mAdapter.getTitleView(context, i);
            // A title that is not a View is skipped, so the child count can be lower than the
            // adapter count.
            if (titleView instanceof View) {
                View view = (View) titleView;
                LinearLayout.LayoutParams lp;
                if (mAdjustMode) {
                    // Zero width with equal weight splits the row evenly; for example, four titles
                    // in 400 px get 100 px each.
                    lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                    lp.weight = 1;
                } else {
                    lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                mTitleContainer.addView(view, lp);
            }
        }
        mIndicator = mAdapter.getIndicator(context);
        if (mIndicator instanceof View) {
            mIndicatorContainer.addView((View) mIndicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        dispatchSelection();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAdapter == null || mTitleContainer == null) {
            return;
        }
        // Bounds are only known after layout, so on every layout pass they are gathered here, and
        // the indicator and scroll position are snapped to the current index with no offset.
        preparePositionData();
        if (mIndicator != null) {
            mIndicator.onPositionDataProvide(mPositionDataList);
            mIndicator.onPageScrolled(mCurrentIndex, 0, 0);
        }
        scrollToCurrent(mCurrentIndex, 0);
    }

    private void preparePositionData() {
        mPositionDataList.clear();
        for (int i = 0; i < mTitleContainer.getChildCount(); i++) {
            View v = mTitleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Titles that report their content bounds let the indicator fit the content rather
            // than the whole cell; other titles use the cell bounds for both.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) v;
                data.mContentLeft = measurable.getContentLeft();
                data.mContentTop = measurable.getContentTop();
                data.mContentRight = measurable.getContentRight();
                data.mContentBottom = measurable.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            mPositionDataList.add(data);
        }
    }

    private void dispatchSelection() {
        if (mTitleContainer == null) {
            return;
        }
        int count = mTitleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) mTitleContainer.getChildAt(i);
            if (i == mCurrentIndex) {
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
    }

    /**
     * 让 position 与 position+1 之间的位置居中（可滚动时）
     */
    private void scrollToCurrent(int position, float positionOffset) {
        if (mScrollView == null || mPositionDataList.isEmpty()) {
            return;
        }
        // The position is clamped into the list and next falls back to the last title, so the
        // final title or an out-of-range position centres on a single title.
        int current = Math.min(mPositionDataList.size() - 1, Math.max(0, position));
        int next = Math.min(mPositionDataList.size() - 1, current + 1);
        PositionData currentData = mPositionDataList.get(current);
        PositionData nextData = mPositionDataList.get(next);
        // Linear interpolation between the two centres: centres 300 and 420 with offset 0.5 give
        // 360, and with a 200 px wide scroll view the strip scrolls to 260, putting that point in
        // the middle.
        float center = currentData.horizontalCenter() + (nextData.horizontalCenter() - currentData.horizontalCenter()) * positionOffset;
        mScrollView.scrollTo((int) (center - mScrollView.getWidth() / 2f), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mAdapter == null) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        // Leave and enter are only sent while between pages; at offset 0 the titles keep the state
        // set by the last selection.
        if (mTitleContainer != null && positionOffset > 0) {
            int count = mTitleContainer.getChildCount();
            if (position >= 0 && position < count) {
                ((IPagerTitleView) mTitleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            }
            if (position + 1 < count) {
                ((IPagerTitleView) mTitleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
            }
        }
        // Scrolling follows each frame directly without animation, so the centre tracks the drag;
        // selection below uses smoothScrollTo instead.
        scrollToCurrent(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        if (mAdapter == null) {
            return;
        }
        mCurrentIndex = position;
        dispatchSelection();
        if (mIndicator != null) {
            mIndicator.onPageSelected(position);
        }
        // Selection also smooth-scrolls to centre the chosen title, clamped into range; before the
        // first layout there are no bounds and nothing scrolls.
        if (mScrollView != null && !mPositionDataList.isEmpty()) {
            int index = Math.min(mPositionDataList.size() - 1, Math.max(0, position));
            PositionData data = mPositionDataList.get(index);
            mScrollView.smoothScrollTo((int) (data.horizontalCenter() - mScrollView.getWidth() / 2f), 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mIndicator != null) {
            mIndicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttachToMagicIndicator() {
        // Attaching to a MagicIndicator rebuilds the tree, which also picks up any adjust-mode
        // change made since the last rebuild.
        init();
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            // Goes through the adapter's observable, so the registered observer clamps the index
            // and rebuilds.
            mAdapter.notifyDataSetChanged();
        }
    }
}
