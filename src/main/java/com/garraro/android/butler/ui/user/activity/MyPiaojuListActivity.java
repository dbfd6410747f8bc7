/*
 * Loads the signed-in user's bills, keyed by phone number, and lists them. The list can lead to a
 * mini program, an H5 page or an invoice detail screen, depending on each item's billType.
 * loadData first shows the loading state. The callback then merges three response groups into
 * datas, marks the first item of each group as a header, and either fills the adapter or shows an
 * empty state. ErrorViewUtil is shared across the retry click, the request callbacks and
 * onDestroy. onDestroy nulls it, and the callbacks check for null.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.adapter.MyPiaojuListAdapter;
import com.garraro.android.butler.ui.user.entity.PiaojuItemEntity;
import com.garraro.android.butler.ui.user.event.MyPiaojuResult;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.OnItemClickListener;
import com.ralravik.lyj.deal.activity.InvoiceDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 我的票据
 */
public class MyPiaojuListActivity extends BaseActivity {
    private FrameLayout mLyContent;
    private CustomRefreshLayout mSwipeRefreshWidget;
    private RecyclerView mRvList;

    private ErrorViewUtil mErrorViewUtil;// 错误视图工具类

    // 缓存页面缓存数据源
    private List<PiaojuItemEntity> datas = new ArrayList<>();
    LinearLayoutManager mLayoutManager;
    private MyPiaojuListAdapter mAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_my_piaoju);
        this.initView();
        this.loadData();
    }

    private void initView() {
        TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_title.setText("我的票据");

        View rl_return = this.findViewById(R.id.rl_return);
        rl_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });

        mLyContent = (FrameLayout) this.findViewById(R.id.ly_content);

        // 刷新控件
        mSwipeRefreshWidget = (CustomRefreshLayout) this.findViewById(R.id.swipe_refresh_widget);
        mRvList = (RecyclerView) this.findViewById(R.id.rv_list);

        // 错误视图
        mErrorViewUtil = new ErrorViewUtil(this, mLyContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // 点击刷新
                if (NetUtils.isNetWorkConnected(BaseApplication
                        .getInstance())) {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil
                                .onUpdateView(-1);
                    }

                    loadData();
                } else {
                    if (mErrorViewUtil != null) {
                        mErrorViewUtil
                                .onUpdateView(0);
                    }
                }
            }
        });

        mSwipeRefreshWidget.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network, only the spinner is stopped and no request is made.
                if (CommonUtil.isNetWorkAvailable()) {
                    loadData();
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

        mAdapter = new MyPiaojuListAdapter(this, new ArrayList<PiaojuItemEntity>());
        mAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Negative positions are ignored before getItem is called.
                if (position < 0) {
                    return;
                }

                PiaojuItemEntity item = mAdapter.getItem(position);
                if (null != item) {
                    if (item.billType == 1) { //小程序跳转
                        // Both branches open the item's url. Only the boolean differs, and it
                        // mirrors isOnLineRelease().
                        if(CommonUtils.isOnLineRelease()){
                            CommonUtils.gotoWXMiniProgram(item.url,true);
                        }else{
                            CommonUtils.gotoWXMiniProgram(item.url,false);
                        }
                    } else if (item.billType == 2) {//H5跳转
                        // The H5 page gets the item's url as the page, its name as the title, and
                        // sharing turned on.
                        Bundle bundle = new Bundle();
                        bundle.putString("url", item.url);
                        bundle.putString("title", item.name);
                        bundle.putBoolean("showShare", true);
                        CommonH5Activity.start(MyPiaojuListActivity.this, bundle,true);
                    } else if (item.billType == 3) {
                        Intent intent = new Intent(MyPiaojuListActivity.this, InvoiceDetailActivity.class);
                        intent.putExtra("fapiaoId",item.id);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onViewClick(View view, int position) {

            }
        });


        mLayoutManager = new LinearLayoutManager(this);

        mRvList.setLayoutManager(mLayoutManager);
        // setHasFixedSize tells RecyclerView that adapter changes do not resize the list view
        // itself, which lets it skip a relayout.
        mRvList.setHasFixedSize(true);
        mRvList.setFocusableInTouchMode(false);
        mRvList.setFocusable(false);
        mRvList.setAdapter(mAdapter);
        // Pull-to-refresh starts disabled. Reloads then come from the error view's retry click.
        mSwipeRefreshWidget.setEnabled(false);
    }

    private void loadData() {
        // Shows the loading state before the request. Every callback path closes it again, if the
        // error view still exists.
        mErrorViewUtil.onShowLoading();

        Map<String, String> params = new HashMap<>();
        // The phone number read from local user info is the only request parameter.
        String tel = UserInfoUtil.getPhone(BaseApplication.getInstance());
        params.put("phone", tel);
        Util.request("/stewardnew/cj/getMyBill", params, new CommonResultCallback<MyPiaojuResult>(MyPiaojuResult.class) {
            @Override
            public void onResult(MyPiaojuResult result) {
                // A response that arrives while the activity is finishing is dropped, so views on
                // their way out are not touched.
                if (!MyPiaojuListActivity.this.isFinishing()) {//对于activity的状态为finishing，不再响应数据的改变
                    // onDestroy nulls mErrorViewUtil. This check makes a late callback return
                    // without using it.
                    if (mErrorViewUtil == null) {
                        return;
                    }
                    mErrorViewUtil.onCloseLoading();
                    mErrorViewUtil
                            .onUpdateView(-1);
                    if (result != null && result.success && result.data != null) {
                        // Cleared first, so a reload replaces the old entries instead of appending
                        // to them.
                        datas.clear();
                        if (result.data.receipt != null && result.data.receipt.size() > 0) {
                            List<PiaojuItemEntity> tempList = result.data.receipt;
                            // Each non-empty group gets its first item flagged as a header. For
                            // example, 2 receipts, no contracts and 3 invoices give 5 entries,
                            // flagged at indexes 0 and 2.
                            tempList.get(0).isTitleItem = true;
                            datas.addAll(tempList);
                        }

                        if (result.data.contract != null && result.data.contract.size() > 0) {
                            List<PiaojuItemEntity> tempList = result.data.contract;
                            tempList.get(0).isTitleItem = true;
                            datas.addAll(tempList);
                        }

                        if (result.data.fpListByParams != null && result.data.fpListByParams.size() > 0) { //电子发票
                            List<PiaojuItemEntity> tempList = result.data.fpListByParams;
                            tempList.get(0).isTitleItem = true;
                            datas.addAll(tempList);
                        }

                        if (null != datas && datas.size() > 0) {
                            mAdapter.addItems(datas, true);
                        } else {
                            // Shows empty state 3 when every group is missing or empty.
                            mErrorViewUtil.onUpdateView(
                                    3,
                                    "暂无票据",
                                    "请使用签约手机查看");
                        }
                    } else {
                        // An unsuccessful or null result shows the same empty state as having no
                        // bills, not the error view.
                        mErrorViewUtil.onUpdateView(
                                3,
                                "暂无票据",
                                "请使用签约手机查看");
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (mErrorViewUtil != null) {
                    mErrorViewUtil.onCloseLoading();
                    mErrorViewUtil
                            .onUpdateView(0);
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mErrorViewUtil != null) {
            // Cleaned and nulled, so request callbacks arriving after destruction skip the error
            // view.
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }
}
