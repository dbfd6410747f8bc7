package com.belrario.uilibrary.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 按页滑动的 RecyclerView（每项一页）：拖动超过 triggerOffset 页宽翻到相邻页，
 * 甩动按 flingFactor 换算翻页数（singlePageFling 时最多一页），停下后对齐到页
 */
public class RecyclerViewPager extends RecyclerView {

    /**
     * Fraction of a page a drag must pass before a release without a fling turns the page.
     */
    private float mTriggerOffset = 0.25f;
    /**
     * Scales fling velocity into a distance in pixels, which is then divided by the page size.
     */
    private float mFlingFactor = 0.15f;
    private boolean mSinglePageFling;

    /**
     * Page when the current scroll sequence began; it is reported to listeners once scrolling
     * settles, then reset to -1.
     */
    private int mPositionBeforeScroll = -1;
    /**
     * Page at the start of the latest drag, or -1; the idle handler uses it to tell a finished
     * drag from a finished programmatic scroll.
     */
    private int mPositionOnTouchDown = -1;
    /**
     * Page being scrolled to, returned as the current page while no children are laid out.
     */
    private int mSmoothScrollTargetPosition = -1;
    /**
     * True while a scroll started by this class runs, so the next idle state skips snapAfterDrag.
     */
    private boolean mFlinging;

    private final List<OnPageChangedListener> mOnPageChangedListeners = new ArrayList<>();

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    public float getTriggerOffset() {
        return mTriggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    public float getFlingFactor() {
        return mFlingFactor;
    }

    public void setSinglePageFling(boolean singlePageFling) {
        mSinglePageFling = singlePageFling;
    }

    public boolean isSinglePageFling() {
        return mSinglePageFling;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.add(listener);
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListeners.remove(listener);
    }

    public void clearOnPageChangedListeners() {
        mOnPageChangedListeners.clear();
    }

    private boolean isHorizontal() {
        LayoutManager lm = getLayoutManager();
        // Without a layout manager the pager is treated as horizontal.
        return lm == null || lm.canScrollHorizontally();
    }

    private int pageSize(View child) {
        return isHorizontal() ? child.getWidth() : child.getHeight();
    }

    /**
     * 子项相对起始边（含内边距）的偏移
     */
    private int startOffset(View child) {
        return isHorizontal() ? child.getLeft() - getPaddingLeft() : child.getTop() - getPaddingTop();
    }

    /**
     * 当前页：中心离可见区中心最近的项
     */
    public int getCurrentPosition() {
        LayoutManager lm = getLayoutManager();
        if (lm == null || lm.getChildCount() == 0) {
            return mSmoothScrollTargetPosition >= 0 ? mSmoothScrollTargetPosition : 0;
        }
        // Midpoint of the content area between the paddings, compared with each child's midpoint.
        // Example: width 1080 with no padding gives 540; a child spanning 300..1380 has center
        // 840, so it is 300 away.
        int center = isHorizontal() ? (getPaddingLeft() + getWidth() - getPaddingRight()) / 2
                : (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;
        int best = NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < lm.getChildCount(); i++) {
            View child = lm.getChildAt(i);
            int childCenter = isHorizontal() ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            int distance = Math.abs(childCenter - center);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = getChildAdapterPosition(child);
            }
        }
        return best == NO_POSITION ? 0 : best;
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = isHorizontal() ? velocityX : velocityY;
        if (getAdapter() == null || getAdapter().getItemCount() == 0 || velocity == 0) {
            return super.fling(velocityX, velocityY);
        }
        // Counts pages from where the drag began, not where the finger lifted, so a drag that is
        // already past half a page is not turned twice.
        int start = mPositionOnTouchDown >= 0 ? mPositionOnTouchDown : getCurrentPosition();
        int pages;
        if (mSinglePageFling) {
            pages = velocity > 0 ? 1 : -1;
        } else {
            View child = getLayoutManager().findViewByPosition(start);
            int size = child == null ? Math.max(1, isHorizontal() ? getWidth() : getHeight()) : Math.max(1, pageSize(child));
            // Example: velocity 8000, factor 0.15, page 1080 gives ceil(1200 / 1080) = 2 pages;
            // velocity 4000 gives ceil(0.56) = 1. The sign of the velocity sets the direction.
            pages = (int) Math.ceil(Math.abs(velocity * mFlingFactor) / size);
            pages = Math.max(1, pages) * (velocity > 0 ? 1 : -1);
        }
        // Keeps the target inside the adapter, so a fling at either end stays on the end page.
        int target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, start + pages));
        mFlinging = true;
        smoothScrollToPage(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            mFlinging = false;
            // Only the first drag of a sequence sets mPositionBeforeScroll, so the report covers
            // the whole sequence up to idle.
            mPositionOnTouchDown = getCurrentPosition();
            if (mPositionBeforeScroll < 0) {
                mPositionBeforeScroll = mPositionOnTouchDown;
            }
        } else if (state == SCROLL_STATE_IDLE) {
            if (!mFlinging && mPositionOnTouchDown >= 0) {
                // A drag ended without a fling; snapAfterDrag starts the settling scroll, whose
                // own idle state finishes the sequence.
                snapAfterDrag();
                mPositionOnTouchDown = -1;
                return;
            }
            mFlinging = false;
            mPositionOnTouchDown = -1;
            int current = getCurrentPosition();
            View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(current);
            // A scroll can stop off a page boundary, for example after smoothScrollToPosition; it
            // realigns, and listeners are told only once it rests aligned.
            if (child != null && startOffset(child) != 0) {
                smoothScrollToPage(current);
                return;
            }
            if (mPositionBeforeScroll >= 0 && mPositionBeforeScroll != current) {
                // Iterates a copy so a listener may add or remove listeners during the callback.
                for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
                    listener.OnPageChanged(mPositionBeforeScroll, current);
                }
            }
            mPositionBeforeScroll = -1;
            mSmoothScrollTargetPosition = -1;
        }
    }

    /**
     * 拖动后松手且没有甩动：超过 triggerOffset 翻到相邻页，否则回到原页
     */
    private void snapAfterDrag() {
        int start = mPositionOnTouchDown;
        View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(start);
        int target = getCurrentPosition();
        if (child != null && pageSize(child) > 0) {
            // Fraction of a page the start child has moved toward the start edge. Example: page
            // 1080 with the left edge at -300 gives 0.28, which is over 0.25, so the next page is
            // chosen; a left edge at +300 gives the previous page.
            float moved = -startOffset(child) / (float) pageSize(child);
            if (moved > mTriggerOffset) {
                target = start + 1;
            } else if (moved < -mTriggerOffset) {
                target = start - 1;
            } else {
                target = start;
            }
        }
        if (getAdapter() != null) {
            target = Math.max(0, Math.min(getAdapter().getItemCount() - 1, target));
        }
        // Marks the settling scroll as programmatic so its idle state reports instead of snapping
        // again.
        mFlinging = true;
        smoothScrollToPage(target);
    }

    private void smoothScrollToPage(int position) {
        mSmoothScrollTargetPosition = position;
        View child = getLayoutManager() == null ? null : getLayoutManager().findViewByPosition(position);
        if (child != null) {
            // Distance from the child's start edge to the padded start. Scrolling by it brings the
            // child's start to the padding.
            int offset = startOffset(child);
            if (offset == 0) {
                // 已对齐，直接按停止处理
                mFlinging = true;
                // No scroll would run, so no idle state would follow; this handles it here so
                // listeners still hear of the change.
                onScrollStateChanged(SCROLL_STATE_IDLE);
                return;
            }
            if (isHorizontal()) {
                smoothScrollBy(offset, 0);
            } else {
                smoothScrollBy(0, offset);
            }
        } else {
            // The page is not laid out yet, so the layout manager scrolls it into view. Alignment
            // is then corrected when the scroll goes idle.
            smoothScrollToPosition(position);
        }
    }

    @Override
    public void scrollToPosition(int position) {
        mPositionBeforeScroll = getCurrentPosition();
        mSmoothScrollTargetPosition = position;
        LayoutManager lm = getLayoutManager();
        // A zero offset places the page's start at the padded edge, as the paging logic expects.
        if (lm instanceof LinearLayoutManager) {
            ((LinearLayoutManager) lm).scrollToPositionWithOffset(position, 0);
        } else {
            super.scrollToPosition(position);
        }
        // The values are copied because the field is reset below, before the posted notification
        // runs.
        final int before = mPositionBeforeScroll;
        final int target = position;
        // Listeners are notified on a later message, after this call returns and the jump is
        // requested.
        post(new Runnable() {
            @Override
            public void run() {
                if (before >= 0 && before != target) {
                    for (OnPageChangedListener listener : new ArrayList<>(mOnPageChangedListeners)) {
                        listener.OnPageChanged(before, target);
                    }
                }
            }
        });
        mPositionBeforeScroll = -1;
    }

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }
}
