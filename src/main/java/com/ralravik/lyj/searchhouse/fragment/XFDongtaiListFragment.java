/*
 * Shows a paged list of dynamic entries for one xfId and one type, with pull-to-refresh, load-more
 * on scroll and an error view laid over the content. onCreateView reads pageType and xfId from the
 * arguments, builds the views and calls loadData for page 1. Refresh, retry and load-more all go
 * back through loadData, which checks connectivity before getDynamicListByType sends the request.
 * The callback stops the spinners, advances pageNo and decides whether more pages exist, and
 * onDestroy releases the error view.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.XFDongtaiListAdapter;
import com.ralravik.lyj.searchhouse.event.DynamicListResponse;

import java.util.HashMap;

import okhttp3.Call;

public class XFDongtaiListFragment extends BaseFragment{
    private FrameLayout mLyContent;
    private CustomRefreshLayout mSwipeRefreshWidget;
    private RecyclerViewFinal mRvList;
    private ErrorViewUtil mErrorViewUtil;
    private XFDongtaiListAdapter mAdapter ;
    private int pageType;
    /**
     * Next page to request; a refresh resets it to 1, and each successful page below totalPage
     * increments it.
     */
    private int pageNo;
    LinearLayoutManager mLayoutManager;
    private String xfId;

    public static XFDongtaiListFragment newInstance(int pageType,String xfId) {
        XFDongtaiListFragment fragment = new XFDongtaiListFragment();
        Bundle args = new Bundle();
        args.putInt("pageType", pageType);
        args.putString("xfId", xfId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchhouse_fragment_xf_dongtai_list,container,false);
        // Arguments are read before initView because initView checks pageType to configure the
        // refresh layout.
        pageType = getArguments().getInt("pageType");
        xfId = getArguments().getString("xfId");
        initView(view);
        loadData(true,pageType);
        return view;
    }

    private void initView(View view) {
        mLyContent = (FrameLayout) view.findViewById(R.id.root_layout);
        mSwipeRefreshWidget = (CustomRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        mRvList = (RecyclerViewFinal) view.findViewById(R.id.rv_list);
        // Only pageType 1 gets a custom touch slop of 200 on the refresh layout; other types keep
        // its default.
        if (pageType==1) {
            mSwipeRefreshWidget.setTouchSlop(200);
        }

        mErrorViewUtil = new ErrorViewUtil(getActivity(), mLyContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Retry checks the connection again. If connected, it resets the error view with
                // code -1 and reloads page 1; otherwise it sets code 0 again.
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    loadData(true,pageType);
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        mSwipeRefreshWidget.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh without a network only stops the spinner, so the gesture never leaves
                // it spinning.
                if (CommonUtils.isNetWorkAvailable()) {
                    loadData(true,pageType);
                } else {
                    mSwipeRefreshWidget.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {
            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });

        // The adapter is built with a null list and gets its entries only through addItems in the
        // response callback.
        mAdapter = new XFDongtaiListAdapter(getActivity(), null);
        mAdapter.setShowAllContent(true);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setHasFixedSize(true);
        mRvList.setFocusableInTouchMode(false);
        mRvList.setFocusable(false);
        mRvList.setAdapter(mAdapter);
        mRvList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                if (CommonUtils.isNetWorkAvailable()) {
                    loadData(false,pageType);
                } else {
                    // Without a network the load-more footer is completed at once instead of
                    // waiting for a response.
                    mRvList.onLoadMoreComplete();
                }
            }
        });
    }

    private void loadData(boolean isRefresh,int pageType) {
        // Every load path goes through here; without a connection no request is sent and the error
        // view is set to code 0.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            getDynamicListByType(isRefresh,pageType);
        } else {
            if (mErrorViewUtil != null) {
                mErrorViewUtil.onUpdateView(0);
            }
        }
    }



    /**
     * 按类型分页加载楼盘动态列表
     */
    private void getDynamicListByType(final boolean isRefresh, int pageType) {
        // Load-more calls keep the current pageNo, which the previous successful response has
        // already advanced.
        if (isRefresh) {
            pageNo = 1;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("xfId", xfId);
        map.put("type", String.valueOf(pageType));
        map.put("pageNo", String.valueOf(pageNo));
        map.put("pageSize", "10");
        Util.request("/stewardnew/xf/xfDynamicListData", map, new CommonResultCallback<DynamicListResponse>(DynamicListResponse.class) {
            @Override
            public void onResult(DynamicListResponse rs) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(-1);
                }
                mSwipeRefreshWidget.setRefreshing(false);
                mRvList.setHasLoadMore(true);
                mSwipeRefreshWidget.setRefreshing(false);
                mRvList.setHasLoadMore(true);
                if (rs != null && rs.success) {
                    // Paging example: with totalPage 3, page 1 succeeds and pageNo becomes 2, and
                    // page 2 makes it 3. Page 3 then meets pageNo >= totalPage, so load-more is
                    // switched off and pageNo stays 3. A missing pageInfo takes the else branch
                    // and still advances pageNo.
                    if (rs.data != null && rs.data.pageInfo != null && pageNo >= rs.data.pageInfo.totalPage) {
                        mRvList.setHasLoadMore(false);
                    } else {
                        mRvList.onLoadMoreComplete();
                        pageNo++;
                    }
                    if (rs.data != null && rs.data.pageInfo != null && rs.data.pageInfo.data != null && rs.data.pageInfo.data.size() > 0) {
                        // isRefresh is passed through so the adapter can tell a page-1 reload from
                        // a load-more page.
                        mAdapter.addItems(rs.data.pageInfo.data, isRefresh);
                    } else if (mErrorViewUtil != null) {
                        mErrorViewUtil.onUpdateView(7, "\n\n\n\n\n暂时没有其他信息哦~", null);
                    }
                } else if (rs != null) {
                    mRvList.onLoadMoreComplete();
                    CommonUtils.toast(BaseApplication.getInstance(),rs.errorMsg,0);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // On a request error the refresh spinner and the load-more footer both stop before
                // the error view is set to code 2. pageNo is left unchanged, so the next load asks
                // for the same page.
                mSwipeRefreshWidget.setRefreshing(false);
                mRvList.onLoadMoreComplete();
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onUpdateView(2);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The error view is cleaned and set to null here, and every other use of it in this class
        // checks for null first.
        if (mErrorViewUtil != null) {
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }
}
