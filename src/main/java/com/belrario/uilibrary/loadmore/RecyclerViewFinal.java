/*
 * Wraps the caller's adapter so the list shows header views, the caller's items, footer views and
 * one load-more row last. A scroll listener checks whether that last row is visible after real
 * scrolls and after the first layout following onLoadMoreComplete. If more pages exist and no load
 * is running or failed, it locks, shows loading and posts loadMore. The caller ends each load with
 * onLoadMoreComplete or showFailUI, which release the lock; clicking the row retries after a
 * failure.
 */
package com.belrario.uilibrary.loadmore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚到底部时回调加载更多的 RecyclerView，可加头部、尾部视图。
 * 调用方在加载结束时调用 onLoadMoreComplete（失败时 showFailUI），并用 setHasLoadMore 说明是否还有下一页
 */
public class RecyclerViewFinal extends RecyclerView {

    /**
     * View types for fixed rows: headers count up from -10000 by index and footers up from -20000.
     * The caller's adapter must not return types in these ranges, or onCreateViewHolder would
     * build a fixed row for them.
     */
    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER_BASE = -20000;
    private static final int TYPE_LOAD_MORE = -30000;

    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * Whether another page exists; set only by setHasLoadMore.
     */
    private boolean mHasLoadMore;

    /**
     * True from executeLoadMore until onLoadMoreComplete or showFailUI, or until the posted
     * callback finds no listener; it blocks further loads meanwhile.
     */
    private boolean mLoadMoreLock;

    private boolean mNoLoadMoreHideView;

    /**
     * Set by showFailUI; stops automatic loading until a retry click or setHasLoadMore clears it.
     */
    private boolean mFail;

    /**
     * 一页返回后（onLoadMoreComplete）置位，之后的布局回调据此检查是否已到底部
     */
    private boolean mPageLoaded;

    /**
     * 调用过 setHasLoadMore 后才显示底部状态
     */
    private boolean mLoadMoreConfigured;

    private LoadMoreView mLoadMoreView;

    private final List<View> mHeaderViews = new ArrayList<>();

    private final List<View> mFooterViews = new ArrayList<>();

    private WrapAdapter mWrapAdapter;

    public RecyclerViewFinal(Context context) {
        this(context, null);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewFinal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLoadMoreView(new LoadMoreView(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // 布局完成时也以 (0, 0) 回调：只在真正滚动或一页返回后的布局时加载更多，
                // 否则首页未返回时会再请求一次首页；一页返回后列表不满一屏时接着请求下一页
                if (dx != 0 || dy != 0 || mPageLoaded) {
                    // Cleared first so that only one layout pass after a page re-checks the
                    // bottom; after that only real scrolling does.
                    mPageLoaded = false;
                    onScorllBootom();
                }
            }
        });
    }

    /**
     * 到达底部且还有下一页、当前没有在加载时，回调 loadMore
     */
    public void onScorllBootom() {
        if (!mHasLoadMore || mLoadMoreLock || mFail || mOnLoadMoreListener == null || mWrapAdapter == null) {
            return;
        }
        // The load-more row is always the last adapter position, so seeing it means the end was
        // reached. Example: 2 headers, 10 items and no footers give 13 rows, and loading starts
        // once position 12 is visible.
        if (getLastVisiblePosition() >= mWrapAdapter.getItemCount() - 1) {
            executeLoadMore();
        }
    }

    private int getLastVisiblePosition() {
        LayoutManager layoutManager = getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is handled here too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // Each staggered column reports its own last visible item; the furthest one counts.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : positions) {
                max = Math.max(max, p);
            }
            return max;
        }
        // Any other layout manager gives -1, which never reaches the last row, so loading never
        // starts.
        return -1;
    }

    private void executeLoadMore() {
        mLoadMoreLock = true;
        mFail = false;
        mLoadMoreView.showLoading();
        // 滚动回调可能发生在布局过程中，回调放到下一帧，调用方可在其中刷新 adapter
        post(new Runnable() {
            @Override
            public void run() {
                if (mOnLoadMoreListener != null) {
                    mOnLoadMoreListener.loadMore();
                } else {
                    // If the listener was cleared before the post ran, the lock is released so a
                    // later listener can still load.
                    mLoadMoreLock = false;
                }
            }
        });
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * 是否还有下一页：没有时底部显示“没有更多”
     */
    public void setHasLoadMore(boolean hasLoadMore) {
        // Until the first call, the no-more state stays hidden, so nothing shows before the first
        // page is known.
        mLoadMoreConfigured = true;
        mHasLoadMore = hasLoadMore;
        // A new answer about paging clears an earlier failure.
        mFail = false;
        updateLoadMoreView();
    }

    public boolean getHasLoadMore() {
        return mHasLoadMore;
    }

    /**
     * 一次加载结束
     */
    public void onLoadMoreComplete() {
        mLoadMoreLock = false;
        // The flag is consumed by the next onScrolled callback; this method requests no layout
        // itself.
        mPageLoaded = true;
        updateLoadMoreView();
    }

    /**
     * 加载失败：底部显示失败，点击后重试
     */
    public void showFailUI() {
        mLoadMoreLock = false;
        mFail = true;
        mLoadMoreView.showFail();
    }

    public void setNoMoreText(String noMoreText) {
        mLoadMoreView.setNoMoreText(noMoreText);
        updateLoadMoreView();
    }

    /**
     * 没有更多时是否隐藏底部视图
     */
    public void setNoLoadMoreHideView(boolean noLoadMoreHideView) {
        mNoLoadMoreHideView = noLoadMoreHideView;
        updateLoadMoreView();
    }

    public void setLoadMoreView(LoadMoreView loadMoreView) {
        // A null view is ignored and the current one is kept.
        if (loadMoreView == null) {
            return;
        }
        mLoadMoreView = loadMoreView;
        mLoadMoreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks do nothing except in the failed state, and never while a load is running.
                if (mFail && mOnLoadMoreListener != null && !mLoadMoreLock) {
                    executeLoadMore();
                }
            }
        });
        updateLoadMoreView();
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public LoadMoreView getmLoadMoreView() {
        return mLoadMoreView;
    }

    /**
     * Failure takes priority: failed, then loading while more pages exist, otherwise no-more. The
     * no-more row is hidden when asked, or when setHasLoadMore has never been called.
     */
    private void updateLoadMoreView() {
        if (mFail) {
            mLoadMoreView.showFail();
        } else if (mHasLoadMore) {
            mLoadMoreView.showLoading();
        } else {
            mLoadMoreView.showNoMore(mNoLoadMoreHideView || !mLoadMoreConfigured);
        }
    }

    public void addHeaderView(View view) {
        // Adding the same view twice is ignored. Header view types follow list index, so any
        // change refreshes the whole adapter.
        if (!mHeaderViews.contains(view)) {
            mHeaderViews.add(view);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeHeaderView(View view) {
        if (mHeaderViews.remove(view) && mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void addFooterView(View view) {
        if (!mFooterViews.contains(view)) {
            mFooterViews.add(view);
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }
    }

    public void removeFooterView(View view) {
        if (mFooterViews.remove(view) && mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregisters the old wrapper's observer, so the previous adapter no longer updates this
        // list.
        if (mWrapAdapter != null) {
            mWrapAdapter.release();
        }
        // Every adapter is wrapped anew; a null adapter leaves the list empty with no load-more
        // row.
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    /**
     * 在调用方的 adapter 外加上头部、尾部和加载更多视图
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        private final Adapter mInner;

        private GridLayoutManager.SpanSizeLookup mInnerLookup;

        private GridLayoutManager.SpanSizeLookup mWrapLookup;

        /**
         * Passes on the inner adapter's change events, shifted by the header count so positions
         * match the wrapped list; moves fall back to a full refresh.
         */
        private final AdapterDataObserver mObserver = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            mInner = inner;
            // Copied before the wrapper is attached, while it has no observers, which
            // RecyclerView.Adapter requires for setHasStableIds.
            setHasStableIds(inner.hasStableIds());
            mInner.registerAdapterDataObserver(mObserver);
        }

        void release() {
            mInner.unregisterAdapterDataObserver(mObserver);
        }

        @Override
        public int getItemCount() {
            // The extra one is the load-more row, present even when the inner adapter is empty.
            return mHeaderViews.size() + mInner.getItemCount() + mFooterViews.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            int items = mInner.getItemCount();
            // Example with 2 headers, 5 items and 1 footer: positions 0 and 1 give -10000 and
            // -9999; positions 2 to 6 use the inner types for 0 to 4; 7 gives -20000 and 8 gives
            // the load-more type.
            if (position < headers) {
                return TYPE_HEADER_BASE + position;
            }
            if (position < headers + items) {
                return mInner.getItemViewType(position - headers);
            }
            if (position < headers + items + mFooterViews.size()) {
                return TYPE_FOOTER_BASE + position - headers - items;
            }
            return TYPE_LOAD_MORE;
        }

        @Override
        public long getItemId(int position) {
            int headers = mHeaderViews.size();
            if (position >= headers && position < headers + mInner.getItemCount()) {
                return mInner.getItemId(position - headers);
            }
            // Fixed rows have no id of their own.
            return NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The load-more type is checked first, then the header and footer ranges using the
            // current list sizes; any other type belongs to the inner adapter.
            if (viewType == TYPE_LOAD_MORE) {
                return new FixedViewHolder(mLoadMoreView);
            }
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + mHeaderViews.size()) {
                return new FixedViewHolder(mHeaderViews.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + mFooterViews.size()) {
                return new FixedViewHolder(mFooterViews.get(viewType - TYPE_FOOTER_BASE));
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int headers = mHeaderViews.size();
            // Fixed rows need no binding; inner rows are bound at their position minus the header
            // count.
            if (!(holder instanceof FixedViewHolder) && position >= headers && position < headers + mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position - headers);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int headers = mHeaderViews.size();
            if (!(holder instanceof FixedViewHolder) && position >= headers && position < headers + mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position - headers, payloads);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mInner.onViewRecycled(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof FixedViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a staggered grid, fixed rows span the full width; other holders go to the
                // inner adapter.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
            } else {
                mInner.onViewAttachedToWindow(holder);
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) {
                mInner.onViewDetachedFromWindow(holder);
            }
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onAttachedToRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Only a GridLayoutManager already set when the adapter attaches gets the wrapped
            // lookup. It gives every fixed row the full span count. For inner rows it asks the
            // previous lookup at the shifted position, or uses one span if there was none.
            if (layoutManager instanceof GridLayoutManager) {
                final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                final GridLayoutManager.SpanSizeLookup inner = gridLayoutManager.getSpanSizeLookup();
                mInnerLookup = inner;
                mWrapLookup = new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int headers = mHeaderViews.size();
                        if (position < headers || position >= headers + mInner.getItemCount()) {
                            return gridLayoutManager.getSpanCount();
                        }
                        return inner == null ? 1 : inner.getSpanSize(position - headers);
                    }
                };
                gridLayoutManager.setSpanSizeLookup(mWrapLookup);
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            mInner.onDetachedFromRecyclerView(recyclerView);
            LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The previous lookup is restored only if ours is still installed, so a lookup the
            // caller set meanwhile is kept.
            if (layoutManager instanceof GridLayoutManager && mInnerLookup != null
                    && ((GridLayoutManager) layoutManager).getSpanSizeLookup() == mWrapLookup) {
                ((GridLayoutManager) layoutManager).setSpanSizeLookup(mInnerLookup);
            }
            mInnerLookup = null;
            mWrapLookup = null;
        }
    }

    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
            // A view can have only one parent, and the same header, footer or load-more view is
            // reused whenever a holder is created again, so it is detached first.
            if (itemView.getParent() instanceof ViewGroup) {
                ((ViewGroup) itemView.getParent()).removeView(itemView);
            }
            if (itemView.getLayoutParams() == null) {
                // Views without params default to full width and wrap height.
                itemView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }
    }
}
