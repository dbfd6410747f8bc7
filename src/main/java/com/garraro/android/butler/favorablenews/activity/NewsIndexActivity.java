/*
 * Lists promotional news items for the user's city. onCreate binds the views and maps the stored
 * city preference to a numeric city id. When the network is up, it shows the loading view and
 * requests the first page; otherwise it shows the error view. loadNews and loadMoreNews both queue
 * a Volley GET tagged with TAG and differ only in the listener pair that handles the reply.
 * onDestroy cancels requests carrying that tag.
 */
package com.garraro.android.butler.favorablenews.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.garraro.android.butler.R;
import com.garraro.android.butler.base.JJSAplication;
import com.garraro.android.butler.base.activity.BaseActivity;
import com.garraro.android.butler.base.entity.City;
import com.garraro.android.butler.base.widget.SingleLayoutListView;
import com.garraro.android.butler.favorablenews.adapter.NewsListAdapter;
import com.garraro.android.butler.favorablenews.entity.NewsListItemBean;
import com.garraro.android.butler.utils.ApiUrls;
import com.garraro.android.butler.utils.PreferenceUtils;
import com.garraro.android.butler.utils.network.HttpUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * 优惠活动首页
 *
 */

public class NewsIndexActivity extends BaseActivity {
    /**
     * Assigned in initViews, not in onCreate, so anything that reads it must run after initViews.
     */
    Context context;
    TextView nullView;
    private TextView titleView;
    View loadingView;
    View errorView;
    SingleLayoutListView listView;
    List<NewsListItemBean> newsList;
    NewsListAdapter adapter;
    /**
     * Paging parameters for the list URL: page numbering starts at 1 and each page asks for 20
     * items.
     */
    int pageIndex = 1;
    int pageSize = 20;
    /**
     * Default city id, overwritten by the switch in onCreate.
     */
    int cityId = 1;
    private Button refreshButton;
    private static final String TAG = NewsIndexActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsindex);
        initViews();
        // The stored "city" string is turned into a City constant by name. The switch maps 深圳, 东莞,
        // 惠州, 中山, 珠海 and 江门 to ids 1 through 6, and any other constant to 1.
        City city = City.valueOf(PreferenceUtils.getString(this, "city"));
        switch (city) {
        case 深圳:
            cityId = 1;
            break;

        case 东莞:
            cityId = 2;
            break;

        case 惠州:
            cityId = 3;
            break;
        case 中山:
            cityId = 4;
            break;
        case 珠海:
            cityId = 5;
            break;
        case 江门:
            cityId = 6;
            break;
        default:
            cityId = 1;
            break;
        }
        // This check reads context, which initViews set above, so initViews has to be called
        // first.
        if (HttpUtils.isNetworkAvailable(context)) {
            loadingView.setVisibility(View.VISIBLE);
            StringBuffer buffer = new StringBuffer();
            // Builds NEWS_LIST_URL followed by "pageIndex/pageSize/cityId". With the defaults and
            // 惠州 stored, that is NEWS_LIST_URL followed by "1/20/3".
            buffer.append(ApiUrls.NEWS_LIST_URL).append(pageIndex).append("/")
                    .append(pageSize).append("/").append(cityId);
            loadNews(buffer.toString());
        } else {
            errorView.setVisibility(View.VISIBLE);
        }

    }

    protected void initViews() {
        context = this;
        titleView = (TextView) findViewById(R.id.tv_common_title);
        nullView = (TextView) findViewById(R.id.newsindex_null);
        /* 设置新闻标题 */
        titleView.setText(getResources().getStringArray(R.array.title)[5]);
        loadingView = findViewById(R.id.news_loading);
        errorView = findViewById(R.id.network_error);
        refreshButton = (Button) findViewById(R.id.btn_refresh);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        // newsList is created before the adapter, so the adapter is built on this list.
        newsList = new LinkedList<NewsListItemBean>();
        listView = (SingleLayoutListView) findViewById(R.id.news_pull_refresh_list);
        adapter = new NewsListAdapter(this, newsList);
        listView.setAdapter(adapter);
        // Refresh, load-more and item-click handling are each handed to a separate listener object
        // that receives this activity; auto load-more is switched on for the list view.
        listView.setAutoLoadMore(true);
        listView.setOnRefreshListener(new NewsRefreshListener(this));

        listView.setOnLoadListener(new NewsLoadMoreListener(this));

        listView.setOnItemClickListener(new NewsItemClickListener(this));
    }

    /**
     * 下载首次新闻列表
     */
    final void loadNews(String url) {
        // Replies for the first page go to NewsResponseListener and failures to NewsErrorListener;
        // the request is queued under TAG.
        StringRequest request = new StringRequest(
                Request.Method.GET, url, new NewsResponseListener(this),
                new NewsErrorListener(this));
        /* 加入请求队列 */
        JJSAplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * 下载更多新闻
     */
    final void loadMoreNews(String url) {
        // Same request shape as loadNews, but replies and failures go to the load-more listener
        // pair instead.
        StringRequest request = new StringRequest(
                Request.Method.GET, url, new MoreNewsResponseListener(this),
                new MoreNewsErrorListener(this));

        /* 加入请求队列 */
        JJSAplication.getInstance().addToRequestQueue(request, TAG);
    }

    @Override
    protected void onStop() {
        super.onStop();
        JJSAplication.getInstance().getRequestQueue().cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued request tagged with TAG, which covers requests from both loadNews
        // and loadMoreNews.
        JJSAplication.getInstance().getRequestQueue().cancelAll(TAG);
    }

}
