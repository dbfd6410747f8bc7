/*
 * Shows the signed-in user's list of reports, fetched from the server by the user's phone number,
 * and handles the follow-up buttons on each row. onCreate builds the views first and then calls
 * loadData. loadData fills the shared datas list and hands it to the adapter, or shows an
 * empty-state hint through the ErrorViewUtil that wraps the content frame. Each row can send an
 * urge request or start a compensation flow. Depending on the item's flag and stored account, that
 * flow either posts the stored bank account straight away or opens IdentityInfomationActivity for
 * a result, which onActivityResult then posts. A successful compensation request reloads the list.
 */
package com.garraro.android.butler.ui.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.user.adapter.MyJubaoListAdapter;
import com.garraro.android.butler.ui.user.entity.JuBaoItemEntity;
import com.garraro.android.butler.ui.user.event.MyJuBaoLResult;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.Result;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.common.BasicMyDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 描述：我的举报列表
 */

public class MyReportActivity extends BaseActivity {

    private RecyclerView mRvList;

    private CustomRefreshLayout mSwipeRefreshWidget;

    private FrameLayout mLyContent;
    /**
     * Built in initView over mLyContent and switched between loading, error and empty states by
     * numeric codes; onDestroy sets it to null, which is why the callbacks null-check it before
     * use.
     */
    private ErrorViewUtil mErrorViewUtil;
    LinearLayoutManager mLayoutManager;
    /**
     * Request code passed on every IdentityInfomationActivity launch; onActivityResult acts only
     * on results carrying this code.
     */
    public static final int REQUEST_YHKH = 10001;
    /**
     * Rows from the last successful load; the row button handlers index this list directly with
     * the adapter position, so its order has to match the adapter's items.
     */
    private List<JuBaoItemEntity> datas = new ArrayList<JuBaoItemEntity>();
    /**
     * Created with an empty list in initView and filled only through addItems in loadData.
     */
    private MyJubaoListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_report);
        // initView must run before loadData, because loadData calls mErrorViewUtil.onShowLoading
        // and that object is created in initView.
        initView();
        loadData();
    }


    /**
     * 方法描述：初始化视图
     */
    private void initView() {
        TextView mTvTitle = (TextView) findViewById(R.id.tv_title);
        TextView tv_confirm = (TextView) findViewById(R.id.tv_confirm);

        mTvTitle.setText("我的举报");
        tv_confirm.setText("真房源举报");
        tv_confirm.setVisibility(View.VISIBLE);
        tv_confirm.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
        // The title-bar action opens an in-app web page for the complaint form, with sharing
        // turned off through the showShare flag in the bundle.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                //真房源投诉
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.wjx.cn/vj/exn29ED.aspx");
                bundle.putString("title", "真房源投诉");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(MyReportActivity.this, bundle, true);
            }
        });

        findViewById(R.id.rl_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                finish();
            }
        });
        mLyContent = (FrameLayout)findViewById(R.id.ly_content);
        mSwipeRefreshWidget = (CustomRefreshLayout) findViewById(R.id.swipe_refresh_widget);

        mRvList = (RecyclerView)findViewById(R.id.rv_list);

        // Retry handler for the error view: when the network is connected it resets the view with
        // code -1 and reloads; otherwise it switches to code 0 and does not send a request.
        mErrorViewUtil = new ErrorViewUtil(this, mLyContent,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if(NetUtils.isNetWorkConnected(BaseApplication.getInstance())){
                    if(mErrorViewUtil != null){
                        mErrorViewUtil.onUpdateView(-1);
                    }
                    loadData();
                }else{
                    if(mErrorViewUtil != null){
                        mErrorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        // Only onRefresh does work: it reloads when the network is available; otherwise it stops
        // the refresh indicator so it does not keep spinning with no request pending.
        mSwipeRefreshWidget.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullEnable(boolean b) {

            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onRefresh() {
                if(CommonUtil.isNetWorkAvailable()){
                    loadData();
                }
                else {
                    mSwipeRefreshWidget.setRefreshing(false);
                }
            }
        });





        // The two row callbacks that do work, payClick and cuibanClick, read from datas rather
        // than from the list passed to this constructor.
        mAdapter = new MyJubaoListAdapter(this, new ArrayList<JuBaoItemEntity>());
        mAdapter.setItemClickListener(new MyJubaoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            //开始打款流程
            @Override
            public void payClick(View view, int position) {
                // A negative position is ignored before indexing datas, so no get(-1) is
                // attempted.
                if (position < 0) {
                    return;
                }
                final JuBaoItemEntity juBaoItemNewEntity = datas.get(position);

                if (juBaoItemNewEntity != null) {

                    // Branches on the item's flag. Flag 1 asks before reusing a stored account.
                    // Flag 2 opens the bank-info screen, prefilled when an account exists. Flag 3
                    // dials a fixed service number. Any other flag does nothing.
                    if (juBaoItemNewEntity.flag == 1) {
                        if(juBaoItemNewEntity.accoutModel != null){
                            //有银行卡信息，弹窗询问是否沿用银行卡信息

                            final BasicMyDialog dialog = new BasicMyDialog(MyReportActivity.this);
                            // The dialog cannot be cancelled the usual Dialog way, so one of its
                            // two buttons decides the next step.
                            dialog.setCancelable(false);
                            dialog.setEanbleBackKey(true);
                            dialog.setMsg("是否沿用该银行卡号：" + juBaoItemNewEntity.accoutModel.accountBankNumber);
                            dialog.setCancelText("取消");
                            dialog.setOkText("确定");
                            dialog.setOkTextColor(Color.parseColor("#E03236"));
                            dialog.setCancelTextColor(Color.parseColor("#333333"));
                            dialog.setOnDialogBtnListener(new BasicMyDialog.OnDialogBtnListener() {
                                @Override
                                public void onClick(int which, BasicMyDialog myDialog1) {

                                    // A value of 1 for which is treated as confirm and submits the
                                    // stored account. Any other value opens the bank-info screen
                                    // instead, passing only infoId so the user enters the account
                                    // again.
                                    if (which == 1) {

                                        //有银行卡，接口沿用信息
                                        Map<String, String> params = new HashMap<String, String>();
                                        // Each value is prefixed with "" so every parameter
                                        // becomes a String. A numeric infoId of 42 becomes "42",
                                        // and a null field becomes the text "null". This request
                                        // takes infoId from accoutModel, while the screen launches
                                        // below take it from the item itself.
                                        params.put("infoId", "" + juBaoItemNewEntity.accoutModel.infoId);
                                        params.put("accountName", "" + juBaoItemNewEntity.accoutModel.accountName);
                                        params.put("accountBankName", "" + juBaoItemNewEntity.accoutModel.accountBankName);
                                        params.put("accountProvince", "" + juBaoItemNewEntity.accoutModel.accountProvince);
                                        params.put("accountCity", "" + juBaoItemNewEntity.accoutModel.accountCity);
                                        params.put("accountBankNumber", "" + juBaoItemNewEntity.accoutModel.accountBankNumber);

                                        // Same endpoint and parameter names as the submit in
                                        // onActivityResult, so both paths apply for compensation
                                        // in the same way.
                                        Util.request("/stewardnew/report/compensateApply", params, new CommonResultCallback<Result>(Result.class) {


                                            @Override
                                            public void onError(Call call, Exception e) {
                                                CommonUtils.toast(MyReportActivity.this, getString(R.string.service_connect_error), 2);
                                            }

                                            @Override
                                            public void onResult(Result result) {

                                                // On success the whole list is fetched again rather
                                                // than one row being patched. On failure the
                                                // server's errorMsg is shown, or the generic
                                                // server-error string when errorMsg is empty.
                                                if (result.success) {
                                                    loadData();
                                                } else {
                                                    CommonUtils.toast(MyReportActivity.this, TextUtils.isEmpty(result.errorMsg) ? getString(R.string.str_server_error) : result.errorMsg, 2);
                                                }

                                            }
                                        });

                                    } else {
                                        //跳转银行卡信息
                                        Bundle bundle = new Bundle();
                                        bundle.putString("infoId", "" + juBaoItemNewEntity.infoId);
                                        // The result comes back to onActivityResult under
                                        // REQUEST_YHKH, which submits whatever account fields the
                                        // screen returns.
                                        IntentUtil.gotoActivityForResult(MyReportActivity.this, IdentityInfomationActivity.class, bundle, REQUEST_YHKH);
                                    }
                                }
                            });
                            dialog.show();

                        }else{
                            //跳转银行卡信息
                            Bundle bundle = new Bundle();
                            bundle.putString("infoId", "" + juBaoItemNewEntity.infoId);
                            IntentUtil.gotoActivityForResult(MyReportActivity.this, IdentityInfomationActivity.class, bundle, REQUEST_YHKH);
                        }

                    } else if (juBaoItemNewEntity.flag == 2) {
                        if(juBaoItemNewEntity.accoutModel != null){
                            //有银行卡信息，跳转界面并且传入银行卡信息

                            Bundle bundle = new Bundle();
                            // Prefills the bank-info screen with the stored account under the same
                            // extra keys that onActivityResult reads back.
                            bundle.putString("infoId", "" + juBaoItemNewEntity.infoId);
                            bundle.putString("accountName", "" + juBaoItemNewEntity.accoutModel.accountName);
                            bundle.putString("accountBankName", "" + juBaoItemNewEntity.accoutModel.accountBankName);
                            bundle.putString("accountProvince", "" + juBaoItemNewEntity.accoutModel.accountProvince);
                            bundle.putString("accountCity", "" + juBaoItemNewEntity.accoutModel.accountCity);
                            bundle.putString("accountBankNumber", "" + juBaoItemNewEntity.accoutModel.accountBankNumber);
                            IntentUtil.gotoActivityForResult(MyReportActivity.this, IdentityInfomationActivity.class, bundle, REQUEST_YHKH);

                        }else{
                            //跳转银行卡信息
                            Bundle bundle = new Bundle();
                            bundle.putString("infoId", "" + juBaoItemNewEntity.infoId);
                            IntentUtil.gotoActivityForResult(MyReportActivity.this, IdentityInfomationActivity.class, bundle, REQUEST_YHKH);
                        }

                    } else if (juBaoItemNewEntity.flag == 3) {
                        //客服电话
                        CommonUtils.turnToPhone(MyReportActivity.this,"4000000000");
                    }

                }


            }

            //催办
            @Override
            public void cuibanClick(View view, int position) {
                if (position < 0) {
                    return;
                }
                // Urge request for one report, keyed only by infoId. A success shows the text
                // "已发送". A failure shows the server's message, or "催办失败" when the message is
                // empty.
                final JuBaoItemEntity juBaoItemEntity = datas.get(position);

                if (juBaoItemEntity != null) {
                    //接口
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("infoId", "" + juBaoItemEntity.infoId);
                    Util.request("/stewardnew/report/urgeDo", params, new CommonResultCallback<Result>(Result.class) {

                        @Override
                        public void onError(Call call, Exception e) {
                            CommonUtils.toast(MyReportActivity.this, getString(R.string.service_connect_error), 2);
                        }

                        @Override
                        public void onResult(Result result) {

                            if (result.success) {
                                CommonUtils.toast(MyReportActivity.this,"已发送",2);
                            } else {
                                CommonUtil.toast(MyReportActivity.this, TextUtils.isEmpty(result.errorMsg) ? "催办失败" : result.errorMsg, 2);
                            }

                        }
                    });


                }
            }
        });
        // Vertical list using the adapter built above.
        mLayoutManager = new LinearLayoutManager(this);
        mRvList.setLayoutManager(mLayoutManager);
        mRvList.setHasFixedSize(true);//使用setHasFixedSize可以针对固定大小的控件使用，性能会有提高
        // Keeps the list from taking focus by touch or by default.
        mRvList.setFocusableInTouchMode(false);
        mRvList.setFocusable(false);
        mRvList.setAdapter(mAdapter);

        //不能下拉刷新
        mSwipeRefreshWidget.setEnabled(false);

    }

    /**
     * Shows the loading state, then requests the report list for the phone number stored for the
     * current user. The callbacks replace datas and either fill the adapter or show the
     * empty-state hint.
     */
    private void loadData(){
        mErrorViewUtil.onShowLoading();
        Map<String, String> params = new HashMap<String, String>();

        params.put("phone", UserInfoUtil.getPhone(BaseApplication.getInstance()));
        Util.request("/stewardnew/report/queryReportActualList", params, new CommonResultCallback<MyJuBaoLResult>(MyJuBaoLResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                // A transport failure closes the loading view and shows error code 2. The retry
                // handler set up in initView can then call loadData again.
                if(mErrorViewUtil != null){
                    mErrorViewUtil.onCloseLoading();
                    mErrorViewUtil.onUpdateView(2);
                }
            }

            @Override
            public void onResult(MyJuBaoLResult result) {
                // Results that arrive after the activity is finishing, or after onDestroy has
                // cleared mErrorViewUtil, are dropped without touching the views.
                if(!isFinishing() && mErrorViewUtil != null){

                    mErrorViewUtil.onCloseLoading();
                    if(mErrorViewUtil != null){
                        mErrorViewUtil.onUpdateView(-1);
                    }



                    if (result != null && result.success && result.data != null) {

                        // Clearing before adding makes each load replace the previous rows instead
                        // of appending to them.
                        datas.clear();

                        if (result.data.reportList != null && result.data.reportList.list != null
                                && result.data.reportList.list.size() > 0) {

                            List<JuBaoItemEntity> juBaoItenEntiList = result.data.reportList.list;

                            datas.addAll(juBaoItenEntiList);
                        }


                        // A successful response with no rows and a failed or empty response both
                        // end in the same empty-state hint with code 3. Only a non-empty list
                        // reaches the adapter.
                        if(datas != null && datas.size() > 0){
                            mAdapter.addItems(datas,true);
                        }else{
                            // The hint tells the user where reports can be filed: the detail page
                            // footer or this page's title-bar action.
                            mErrorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03,"可在房源详情页底部点击“我要举报”或\n点击该页面右上角进行举报~","",1);
                            mErrorViewUtil.onUpdateView(3);
                        }
                    }else{

                        mErrorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_03,"可在房源详情页底部点击“我要举报”或\n点击该页面右上角进行举报~","",1);
                        mErrorViewUtil.onUpdateView(3);
                    }


                }
            }
        });
    }
    /**
     * Submits bank details returned by IdentityInfomationActivity. The branch depends only on the
     * request code and a non-null intent, whatever resultCode holds.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_YHKH && data != null){
            //银行卡信息返回，接口提交信息
            String infoId = data.getStringExtra("infoId");
            String accountName = data.getStringExtra("accountName");
            String accountBankName = data.getStringExtra("accountBankName");
            String accountProvince = data.getStringExtra("accountProvince");
            String accountCity = data.getStringExtra("accountCity");
            String accountBankNumber = data.getStringExtra("accountBankNumber");

            Map<String, String> params = new HashMap<String, String>();
            params.put("infoId", infoId);
            params.put("accountName", accountName);
            params.put("accountBankName", accountBankName);
            params.put("accountProvince", accountProvince);
            params.put("accountCity", accountCity);
            params.put("accountBankNumber", accountBankNumber);

            Util.request("/stewardnew/report/compensateApply", params, new CommonResultCallback<Result>(Result.class) {


                @Override
                public void onError(Call call, Exception e) {
                    CommonUtils.toast(MyReportActivity.this, getString(R.string.service_connect_error), 2);
                }

                @Override
                public void onResult(Result result) {

                    // Same handling as the reuse submit: reload the list on success, otherwise
                    // show the server message or the generic error string.
                    if(result.success){
                        loadData();
                    }else{
                        CommonUtils.toast(MyReportActivity.this,TextUtils.isEmpty(result.errorMsg)?getString(R.string.str_server_error):result.errorMsg,2);
                    }

                }
            });

        }
    }

    /**
     * After super.onDestroy, the error view is cleaned and the field is set to null so that
     * network callbacks arriving later skip their UI updates.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mErrorViewUtil != null){
            mErrorViewUtil.clean();
            mErrorViewUtil = null;
        }
    }

}
