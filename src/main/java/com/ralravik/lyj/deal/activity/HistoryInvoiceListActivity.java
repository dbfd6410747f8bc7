/*
 * Lists a person's past invoices, fetched from the server 20 at a time, with pull-to-refresh and
 * load-more. Pull-to-refresh resets pageNum to 1, while load-more increments it, and both paths go
 * through loadData. loadData parses the JSON array in the response and passes it to the adapter
 * along with isRefsh. ErrorViewUtil overlays loading, no-network, empty and failure states on top
 * of the list. Tapping an item opens either a detail screen or an image dialog. When the screen
 * was started with activityType 1, leaving it posts an OrderRefshEvent.
 */
package com.ralravik.lyj.deal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.HistoryInvoiceListAdapter;
import com.ralravik.lyj.deal.entity.HistoryInvoice;
import com.ralravik.lyj.deal.event.InvoiceBtnEvent;
import com.ralravik.lyj.deal.event.OrderRefshEvent;
import com.ralravik.lyj.deal.fragment.MyInvoiceFragment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 历史开票
 */
public class HistoryInvoiceListActivity extends BaseActivity implements View.OnClickListener, HistoryInvoiceListAdapter.HistoryInvoiceOnItemClickListener {

    private CustomRefreshLayout mSuperSwipeRefreshLayout;
    private RecyclerViewFinal recyclerview;
    private HistoryInvoiceListAdapter adapter;
    private ErrorViewUtil errorViewUtil;
    private FrameLayout frameLayout;
    private String peopleId;
    /**
     * 1-based page number shared by refresh, load-more and loadData, which reads it when building
     * each request.
     */
    private int pageNum = 1;
    /**
     * Only the value 1 changes behaviour: it makes leaving the screen post a refresh event. The
     * default is 0.
     */
    private int activityType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_list);
        // initView must run before initListener because the listeners are attached to views that
        // initView finds.
        initView();
        initListener();
        peopleId = getIntent().getStringExtra("peopleId");
        activityType = getIntent().getIntExtra("activityType", 0);
        // 判断网络（没网络情况下，加载失败）
        if (!NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            if (errorViewUtil != null) {
                errorViewUtil.onUpdateView(0);
            }
            return;
        }
        // 展示加载中
        if (errorViewUtil != null) {
            errorViewUtil.onShowLoading();
        }
        loadData(true);
    }

    private void initView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("开票历史");
        mSuperSwipeRefreshLayout = (CustomRefreshLayout) findViewById(R.id.superswiperefreshlayout);
        recyclerview = (RecyclerViewFinal) findViewById(R.id.recyclerview);

        frameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);

        // Lays out rows 300 pixels beyond the visible area, so upcoming items are prepared before
        // they scroll into view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 300;
            }
        };
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setHasFixedSize(true);
        adapter = new HistoryInvoiceListAdapter(this);
        recyclerview.setAdapter(adapter);//加载适配器
        adapter.setItemClickListener(this);
        //加载失败页面
        errorViewUtil = new ErrorViewUtil(this, frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    DSAgent.onClickView(v);
                // 判断网络（没网络情况下，加载失败）
                if (!NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                    return;
                }
                // 隐藏错误页
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(-1);
                }
                loadData(true);
            }
        });
    }

    private void initListener() {
        findViewById(R.id.iv_return).setOnClickListener(this);
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                //判断是否联网状态
                if (NetUtils.isNetWorkConnected(HistoryInvoiceListActivity.this)) {
                    // Resetting to page 1 before loadData makes the request fetch the first page,
                    // and passing true tells the result handler that this is a refresh.
                    pageNum = 1;
                    loadData(true);
                } else {
                    // 网络错误
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before the request, so after the first page the next call asks for
                // page 2.
                pageNum++;
                loadData(false);
            }
        });
    }


    private void loadData(final boolean isRefsh) {
        Map<String, String> requestParam = new HashMap<>();
        requestParam.put("tnum", UserInfoUtil.getPhone(this));
        requestParam.put("pageNum", pageNum + "");
        requestParam.put("pageSize", "20");
        requestParam.put("peopleId", peopleId + "");

        Map<String, String> param = new HashMap<>();
        // The whole request map is sent as one JSON string under paramsInJSON, after going through
        // VerifyUtil.getKeyMap.
        param.put("paramsInJSON", JSON.toJSONString(requestParam));

        Util.request("/stewardnew/cj/getKpHisByParams", VerifyUtil.getKeyMap(mContext, param), new CommonResultCallback<InvoiceBtnEvent>(InvoiceBtnEvent.class) {
            @Override
            public void onResult(InvoiceBtnEvent response) {
                //容错处理
                if (isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // Every result ends both the spinner and the load-more state and re-enables
                // load-more; the branches below switch it off when nothing more should be fetched.
                mSuperSwipeRefreshLayout.setRefreshing(false);
                recyclerview.onLoadMoreComplete();
                recyclerview.setHasLoadMore(true);

                if (response != null && response.success && response.data != null) {
                    List<HistoryInvoice> data = null;
                    try {
                        // resultJSON holds a JSON array string; a parse failure leaves data null,
                        // which is handled the same as an empty page.
                        data = JSON.parseArray(response.data.resultJSON, HistoryInvoice.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // An empty page turns off load-more. On a refresh it also shows the empty
                    // state; for example, with exactly 40 records, page 3 comes back empty and
                    // load-more stops.
                    if (data == null || data.size() == 0) {
                        if (isRefsh) {
                            if (errorViewUtil != null) {
                                errorViewUtil.setShowInfo(R.mipmap.none_record,
                                        "", "您目前还没有历史开票记录哟");
                                // Hides the button, the title and the refresh area, leaving only
                                // the image and the message of the empty state.
                                errorViewUtil.mBtnNodata.setVisibility(View.GONE);
                                errorViewUtil.mTvNodataTitle.setVisibility(View.GONE);
                                errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                                errorViewUtil.mBtnNodata.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                            DSAgent.onClickView(v);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("houseType", "" + HouseSourceType.ESF.getValue());
                                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);

                                    }
                                });
                                // State 1 shows the empty-state view configured above.
                                errorViewUtil.onUpdateView(1);
                            }
                        }
                        recyclerview.setHasLoadMore(false);
                    } else {
                        if (errorViewUtil != null) {
                            // State -1 hides the overlay so the list is visible.
                            errorViewUtil.onUpdateView(-1); //展示listView
                        }
                        // isRefsh lets the adapter tell a first page from a later page.
                        adapter.addItems(data, isRefsh);
                    }
                } else {
                    //网络返回不成功
                    if ((adapter == null || adapter.getItemCount() == 0) && errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                    recyclerview.setHasLoadMore(false);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Unlike onResult, the loading view is closed before the finishing check.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                //容错处理
                if (isFinishing()) {
                    return;
                }
                if ((adapter == null || adapter.getItemCount() == 0) && errorViewUtil != null) {
                    errorViewUtil.onUpdateView(2);
                }
                if (mSuperSwipeRefreshLayout != null) {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
                recyclerview.onLoadMoreComplete();
                // Load-more stays off after an error until a later successful result turns it back
                // on.
                recyclerview.setHasLoadMore(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
            DSAgent.onClickView(v);
        if (v.getId() == R.id.iv_return) {
            // Posts an OrderRefshEvent with isRefsh set before closing, but only when the screen
            // was started with activityType 1.
            if (activityType == 1) {
                OrderRefshEvent event = new OrderRefshEvent();
                event.isRefsh = true;
                EventBus.getDefault().post(event);
            }
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles the hardware back key the same way as the back icon, including the event for
        // activityType 1.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activityType == 1) {
                OrderRefshEvent event1 = new OrderRefshEvent();
                event1.isRefsh = true;
                EventBus.getDefault().post(event1);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewClick(View v, HistoryInvoice item) {
        // Items without an electronic invoice URL open InvoiceDetailActivity with the invoice id;
        // items with one show MyInvoiceFragment, which is given the image URL and the id.
        if (TextUtils.isEmpty(item.getDzfpUrl())) {
            Intent intent = new Intent(this, InvoiceDetailActivity.class);
            intent.putExtra("fapiaoId", item.getId());
            startActivity(intent);
        } else {
            MyInvoiceFragment myInvoiceFragment = new MyInvoiceFragment();
            myInvoiceFragment.setImageUrl(item.getDzfpUrl());
            myInvoiceFragment.setFapiaoId(item.getId());
            myInvoiceFragment.show(getSupportFragmentManager(), "MyInvoiceFragment");
        }
    }
}
