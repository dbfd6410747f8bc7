/*
 * Makes a pager appear endless by wrapping the given adapter in LoopAdapter, which reports its
 * item count times LOOP_TIMES. LoopAdapter maps each position back to the inner adapter by
 * remainder. The view starts at the beginning of the middle round so the user can page both ways.
 * Any data change in the inner adapter is forwarded as a full refresh. Public positions are
 * translated between real indices and looped ones.
 */
package com.belrario.uilibrary.recyclerviewpager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.List;

/**
 * 循环翻页：项数放大为很多轮，起始定位在中间一轮，实际位置为 position % 实际项数
 */
public class LoopRecyclerViewPager extends RecyclerViewPager {

    private static final int LOOP_TIMES = 1000;

    private LoopAdapter mLoopAdapter;

    public LoopRecyclerViewPager(Context context) {
        this(context, null);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopRecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mLoopAdapter != null) {
            // Detaches the observer from the previous inner adapter so it stops refreshing this
            // view.
            mLoopAdapter.release();
        }
        mLoopAdapter = adapter == null ? null : new LoopAdapter(adapter);
        super.setAdapter(mLoopAdapter);
        if (mLoopAdapter != null) {
            // Calls the pager's version directly because the middle position is already a looped
            // position.
            super.scrollToPosition(getMiddlePosition());
        }
    }

    private int getActualItemCount() {
        return mLoopAdapter == null ? 0 : mLoopAdapter.mInner.getItemCount();
    }

    private int getMiddlePosition() {
        int actual = getActualItemCount();
        if (actual <= 0) {
            return 0;
        }
        int middle = actual * LOOP_TIMES / 2;
        // Start of a round near the middle. Example: 4 items give 4000 looped positions, and 4 *
        // 1000 / 2 = 2000, an exact multiple of 4, so the result is 2000.
        return middle - middle % actual;
    }

    /**
     * 当前页在实际数据中的位置
     */
    public int getActualCurrentPosition() {
        int actual = getActualItemCount();
        if (actual <= 0) {
            return 0;
        }
        // Example: 4 items, looped position 2001 gives 1.
        return getCurrentPosition() % actual;
    }

    /**
     * position 为实际位置时定位到中间一轮中的该项
     */
    @Override
    public void scrollToPosition(int position) {
        int actual = getActualItemCount();
        // Positions below the real count are taken as real indices in the middle round; larger
        // ones are used as looped positions unchanged.
        if (actual > 0 && position < actual) {
            super.scrollToPosition(getMiddlePosition() + position);
        } else {
            super.scrollToPosition(position);
        }
    }

    private class LoopAdapter extends Adapter<ViewHolder> {

        final Adapter mInner;

        /**
         * Every inner change becomes a full refresh, since one inner item appears at many looped
         * positions.
         */
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
                recenter();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
                recenter();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        LoopAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver);
        }

        /**
         * 数据从无到有时移到中间一轮，左右都能继续翻
         */
        private void recenter() {
            int actual = mInner.getItemCount();
            // Only a position still in the first round is moved, such as 0 after data loads into
            // an empty adapter. It goes to the same item in the middle round, using the pager's
            // method so the loop offset is not added twice.
            if (actual > 0 && getCurrentPosition() < actual) {
                LoopRecyclerViewPager.super.scrollToPosition(getMiddlePosition() + getCurrentPosition() % actual);
            }
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        private int actual(int position) {
            int count = mInner.getItemCount();
            // Guards the remainder against an empty inner adapter.
            return count == 0 ? 0 : position % count;
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() * LOOP_TIMES;
        }

        @Override
        public int getItemViewType(int position) {
            return mInner.getItemViewType(actual(position));
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            mInner.onBindViewHolder(holder, actual(position));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            mInner.onBindViewHolder(holder, actual(position), payloads);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            mInner.onViewRecycled(holder);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
