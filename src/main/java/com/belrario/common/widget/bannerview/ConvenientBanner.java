/*
 * Shows pages from a data list in a horizontal RecyclerView that snaps one page at a time, with
 * indicator dots over its bottom edge. When looping is on and there are at least two pages, the
 * adapter reports 300 times the real count and starts in the middle, and each adapter position
 * maps back to a data index by modulo. A self-reposting Runnable advances pages while turning is
 * on, and when scrolling goes idle the scroll listener updates the dots and notifies the page
 * listener. The adapter reports no items until setPages supplies a holder creator.
 */
package com.belrario.common.widget.bannerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrario.common.widget.bannerview.holder.CBViewHolderCreator;
import com.belrario.common.widget.bannerview.holder.Holder;
import com.belrario.common.widget.bannerview.listener.OnItemClickListener;
import com.belrario.common.widget.bannerview.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：横向翻页的 RecyclerView，可循环、自动翻页，底部有页面指示点
 *
 * @param <T> 每一页的数据
 */
public class ConvenientBanner<T> extends RelativeLayout {

    /** 循环时虚拟的页数倍数，起始页在中间，左右都能一直翻 */
    private static final int LOOP_MULTIPLE = 300;

    private final RecyclerView mRecyclerView;
    private final LinearLayoutManager mLayoutManager;
    private final LinearLayout mPointLayout;
    /**
     * Reads this banner's data, creator and loop state directly, so it must be notified after any
     * of them changes.
     */
    private final BannerAdapter mAdapter = new BannerAdapter();

    private List<T> mDatas = new ArrayList<>();
    private CBViewHolderCreator mCreator;
    private OnItemClickListener mOnItemClickListener;
    private OnPageChangeListener mOnPageChangeListener;
    private int[] mPageIndicatorId;
    private final List<ImageView> mPointViews = new ArrayList<>();

    private boolean mCanLoop = true;
    private boolean mTurning;
    private long mAutoTurningTime;
    /**
     * Last data index reported; -1 makes the next settled page count as new.
     */
    private int mLastSelected = -1;

    private final Runnable mTurningTask = new Runnable() {
        @Override
        public void run() {
            // The chain stops reposting once turning is off or fewer than two pages remain, and
            // only startTurning, setPages or reattaching posts it again.
            if (mTurning && getRealCount() > 1) {
                int next = getCurrentPosition() + 1;
                // From the last adapter position it jumps back, without animation, to the start
                // position, which shows data page 0.
                if (next < mAdapter.getItemCount()) {
                    mRecyclerView.smoothScrollToPosition(next);
                } else {
                    mRecyclerView.scrollToPosition(startPosition());
                }
                postDelayed(this, mAutoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        mLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        // Pages fill the whole width because onCreateViewHolder forces MATCH_PARENT, so each snap
        // lands on exactly one page.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mPointLayout = new LinearLayout(context);
        mPointLayout.setOrientation(LinearLayout.HORIZONTAL);
        mPointLayout.setGravity(Gravity.CENTER);
        LayoutParams pointParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        pointParams.addRule(ALIGN_PARENT_BOTTOM);
        pointParams.bottomMargin = dp(8);
        addView(mPointLayout, pointParams);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onScrollStateChanged(recyclerView, newState);
                }
                // Selection is checked only when scrolling settles, so pages passed during a fling
                // are not reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onPageSelected();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mOnPageChangeListener != null) {
                    mOnPageChangeListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });
    }

    /**
     * 设置页面和数据
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        mCreator = holderCreator;
        mDatas = datas == null ? new ArrayList<T>() : datas;
        mAdapter.notifyDataSetChanged();
        // For four pages with looping, the start is adapter position 600 of 1200, and 600 % 4 = 0.
        mRecyclerView.scrollToPosition(startPosition());
        // Cleared so that onPageSelected reports the first page of the new data.
        mLastSelected = -1;
        if (mPageIndicatorId != null) {
            // Rebuilds the dots for the new page count.
            setPageIndicator(mPageIndicatorId);
        }
        onPageSelected();
        if (mTurning) {
            // Restarts the delay so the first automatic turn comes a full interval after the new
            // data.
            removeCallbacks(mTurningTask);
            postDelayed(mTurningTask, mAutoTurningTime);
        }
        return this;
    }

    /**
     * 设置指示点的图片：{未选中, 选中}
     */
    public ConvenientBanner setPageIndicator(int[] pageIndicatorId) {
        mPageIndicatorId = pageIndicatorId;
        mPointLayout.removeAllViews();
        mPointViews.clear();
        // The dot count follows the current data, so this has to run again after the data changes,
        // as setPages does.
        int current = getRealPosition(getCurrentPosition());
        for (int i = 0; i < getRealCount(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(dp(3), 0, dp(3), 0);
            point.setImageResource(i == current ? pageIndicatorId[1] : pageIndicatorId[0]);
            mPointViews.add(point);
            mPointLayout.addView(point);
        }
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        return this;
    }

    public ConvenientBanner setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        mOnPageChangeListener = onPageChangeListener;
        return this;
    }

    /** 是否显示指示点 */
    public ConvenientBanner setPointViewVisible(boolean visible) {
        mPointLayout.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /** 是否循环翻页 */
    public void setCanLoop(boolean canLoop) {
        // Read before the adapter changes so the same data page stays in view. Example: with four
        // pages at adapter position 601 (data page 1), turning looping off scrolls to 1, and
        // turning it back on scrolls to 601.
        int real = getRealPosition(getCurrentPosition());
        mCanLoop = canLoop;
        mAdapter.notifyDataSetChanged();
        mRecyclerView.scrollToPosition(startPosition() + Math.max(real, 0));
    }

    public boolean isTurning() {
        return mTurning;
    }

    /**
     * 开始自动翻页
     *
     * @param autoTurningTime 翻页间隔（毫秒）
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (mTurning) {
            stopTurning();
        }
        mAutoTurningTime = autoTurningTime;
        mTurning = true;
        postDelayed(mTurningTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        removeCallbacks(mTurningTask);
    }

    /** 设置轮播图的宽高（px） */
    public void setWidthAndHeight(int width, int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        setLayoutParams(params);
    }

    /** 刷新数据中第 position 项 */
    public void notifyItemChanged(int position) {
        // While looping, one data index appears at many adapter positions, so only a full refresh
        // updates all of them.
        if (!mCanLoop) {
            mAdapter.notifyItemChanged(position);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /** 刷新数据中从 positionStart 开始的 itemCount 项 */
    public void notifyItemRangeChanged(int positionStart, int itemCount) {
        if (!mCanLoop) {
            mAdapter.notifyItemRangeChanged(positionStart, itemCount);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only the callback is removed; mTurning stays set so onAttachedToWindow can resume.
        removeCallbacks(mTurningTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTurning) {
            // Removing first keeps two chains from running at once.
            removeCallbacks(mTurningTask);
            postDelayed(mTurningTask, mAutoTurningTime);
        }
    }

    private void onPageSelected() {
        int real = getRealPosition(getCurrentPosition());
        // -1 means there is no data; an unchanged index is not reported twice.
        if (real < 0 || real == mLastSelected) {
            return;
        }
        mLastSelected = real;
        if (mPageIndicatorId != null) {
            for (int i = 0; i < mPointViews.size(); i++) {
                mPointViews.get(i).setImageResource(i == real ? mPageIndicatorId[1] : mPageIndicatorId[0]);
            }
        }
        if (mOnPageChangeListener != null) {
            mOnPageChangeListener.onPageSelected(real);
        }
    }

    private int getRealCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    private boolean isLooping() {
        return mCanLoop && getRealCount() > 1;
    }

    private int startPosition() {
        // Puts 150 copies of the data on each side of the start, so the user can page a long way
        // in either direction.
        return isLooping() ? getRealCount() * (LOOP_MULTIPLE / 2) : 0;
    }

    private int getCurrentPosition() {
        // Falls back to a partly visible item mid-swipe, and to the start position when nothing is
        // laid out yet.
        int position = mLayoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = mLayoutManager.findFirstVisibleItemPosition();
        }
        return position == RecyclerView.NO_POSITION ? startPosition() : position;
    }

    private int getRealPosition(int position) {
        int count = getRealCount();
        // Adapter positions are never negative, so whenever count > 0 the remainder is a valid
        // data index.
        return count == 0 ? -1 : position % count;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private class BannerAdapter extends RecyclerView.Adapter<Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(mCreator.getLayoutId(), parent, false);
            // 每一页占满整个轮播图
            itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            return mCreator.createHolder(itemView);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Captured at bind time, so a click reports the data index of the page shown.
            final int realPosition = getRealPosition(position);
            holder.updateUI(mDatas.get(realPosition));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(realPosition);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            if (mCreator == null) {
                return 0;
            }
            // Without looping, or with a single page, adapter and data positions are the same.
            return isLooping() ? getRealCount() * LOOP_MULTIPLE : getRealCount();
        }
    }
}
