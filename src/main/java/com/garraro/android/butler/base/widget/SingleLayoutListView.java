/*
 * A ListView with a hidden header row and footer row. In onTouchEvent, a drag that starts at the
 * top and ends far enough down starts a refresh; the scroll callback or a tap on the footer starts
 * a load-more. The refreshing and loading flags block repeat triggers until the owner calls
 * onRefreshComplete/finishRefresh or onLoadMoreComplete/finishLoading. setCanLoadMore and
 * setCloseLoadMore decide whether the footer shows at all.
 */
package com.garraro.android.butler.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的列表。
 * 在列表顶部向下拉过一段距离后松手触发OnRefreshListener；
 * 可加载更多时底部显示“加载更多”，自动加载时滚动到底部即触发OnLoadMoreListener，否则点击底部触发。
 */
public class SingleLayoutListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	/**
	 * The drag needed, in dp, converted with dp(). For example, at density 1.5 a pull must exceed
	 * 90 px.
	 */
	private static final int PULL_DISTANCE_DP = 60;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private TextView headerView;
	private TextView footerView;
	private boolean canLoadMore = false;
	private boolean autoLoadMore = true;
	private boolean refreshing = false;
	private boolean loading = false;
	/**
	 * The Y of the touch the drag is measured from. -1 means the list was not at its top, so no
	 * pull is being tracked.
	 */
	private float downY = -1;

	public SingleLayoutListView(Context context) {
		super(context);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public SingleLayoutListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		int padding = dp(12);
		headerView = new TextView(context);
		headerView.setGravity(Gravity.CENTER);
		headerView.setPadding(0, padding, 0, padding);
		headerView.setText("正在刷新...");
		headerView.setVisibility(View.GONE);
		// 包一层容器：ListView里直接隐藏的行仍会占位，隐藏容器里的文字则整行高度为0
		LinearLayout headerContainer = new LinearLayout(context);
		headerContainer.addView(headerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Added as not selectable, so taps on the header row fire no item click.
		addHeaderView(headerContainer, null, false);

		footerView = new TextView(context);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, padding, 0, padding);
		footerView.setText("加载更多");
		footerView.setVisibility(View.GONE);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		LinearLayout footerContainer = new LinearLayout(context);
		footerContainer.addView(footerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(footerContainer, null, false);
		// The list listens to its own scroll states to drive auto load-more.
		super.setOnScrollListener(this);
	}

	private int dp(int value) {
		// Adding 0.5 before truncating rounds to the nearest pixel. For example, 60 dp at density
		// 1.33 is 79.8 + 0.5, which truncates to 80 px.
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		footerView.setText("加载更多");
		// Resets the label as well, in case the footer last showed the loading text.
		footerView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	/** 没有更多数据：不再加载，隐藏底部 */
	public void setCloseLoadMore() {
		canLoadMore = false;
		// Also clears loading, so a load that is still pending ends here without
		// onLoadMoreComplete.
		loading = false;
		footerView.setVisibility(View.GONE);
	}

	public void setAutoLoadMore(boolean autoLoadMore) {
		this.autoLoadMore = autoLoadMore;
	}

	public void onRefreshComplete() {
		refreshing = false;
		headerView.setVisibility(View.GONE);
	}

	public void finishRefresh() {
		onRefreshComplete();
	}

	public void onLoadMoreComplete() {
		loading = false;
		footerView.setText("加载更多");
	}

	public void finishLoading() {
		onLoadMoreComplete();
	}

	private void startRefresh() {
		if (refreshing || refreshListener == null) {
			return;
		}
		refreshing = true;
		headerView.setVisibility(View.VISIBLE);
		refreshListener.onRefresh();
	}

	private void startLoadMore() {
		// A load-more cannot start while a refresh is running or before the owner has enabled it.
		if (!canLoadMore || loading || refreshing || loadMoreListener == null) {
			return;
		}
		loading = true;
		footerView.setText("正在加载...");
		loadMoreListener.onLoadMore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Only a press made while the first row, the header, is visible starts tracking.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// A drag that began lower starts tracking once the list scrolls back to the top, so
			// scrolling up and then pulling further still counts.
			if (downY < 0 && getFirstVisiblePosition() == 0) {
				downY = ev.getY();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The top check is repeated on release, so a drag that moved the list away from the
			// top does not refresh.
			if (downY >= 0 && ev.getY() - downY > dp(PULL_DISTANCE_DP) && getFirstVisiblePosition() == 0) {
				startRefresh();
			}
			downY = -1;
			break;
		default:
			break;
		}
		// The event is always passed on, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer rows, so the last position is the footer. Auto
		// load-more fires when scrolling stops with the footer on screen.
		if (scrollState == SCROLL_STATE_IDLE && autoLoadMore && canLoadMore
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
