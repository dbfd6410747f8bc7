/*
 * Shows the progress nodes of one deal, fetched by its cjId, in a list that switches between every
 * node and only the nodes whose state is non-zero. onCreate injects the routed bundle, reads cjId
 * and gzdh, attaches the adapter, then requests the node list. The callback fills allProgress,
 * filters it into doneProgress and hands the list to DealDetailAdpater. The isClose flag decides
 * which list the adapter holds and which list an item click indexes into, so the flag and the
 * adapter's list must change together.
 */
package com.ralravik.lyj.deal.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.DealDetailAdpater;
import com.ralravik.lyj.deal.entity.DealProgressBean;
import com.ralravik.lyj.deal.event.OrderProgressEvent;
import com.ralravik.lyj.deal.fragment.OrderInfoDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Reached through ARouter at this path; the caller passes cjId and gzdh inside a Bundle under the
 * key data, which the inject call in onCreate copies into intentData.
 */
@Route(path = "/deal/old/progress")
public class OrderOldProgressAcitvity extends BaseActivity implements View.OnClickListener {
    @Autowired(name = "data")
    public Bundle intentData;

    ImageView leftBtn;
    ImageView ivDown;
    TextView tvSwitchTip;
    RelativeLayout rlDetailSwitch;
    ListView mlistview;
    private ArrayList<DealProgressBean> allProgress = new ArrayList<>();
    private ArrayList<DealProgressBean> doneProgress = new ArrayList<>();
    private DealDetailAdpater mDealDetailAdpater;
    private String cjId;
    private String gzdh;
    // true: only the nodes already reached are listed
    private boolean isClose = true;

    /**
     * Does the same toggle as the switch branch of onClick: it flips isClose, updates the tip and
     * arrow, and gives the adapter the matching list so item positions stay aligned with the list
     * being indexed.
     */
    void clickSwitch() {
        if (mDealDetailAdpater != null) {
            if (isClose) {
                isClose = false;
                tvSwitchTip.setText("收起未进行的交易节点");
                ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_arrow_up));
                mDealDetailAdpater.updateData(allProgress, isClose, cjId, gzdh);
            } else {
                isClose = true;
                tvSwitchTip.setText("展开未进行的交易节点");
                ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_arrow_down));
                mDealDetailAdpater.updateData(doneProgress, isClose, cjId, gzdh);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_progress);
        // Must run before intentData is read below, because the field stays null until injection
        // fills it.
        ARouter.getInstance().inject(this);
        leftBtn = (ImageView) findViewById(R.id.btn_deal_back);
        ivDown = (ImageView) findViewById(R.id.iv_down);
        tvSwitchTip = (TextView) findViewById(R.id.tv_switch_tip);
        rlDetailSwitch = (RelativeLayout) findViewById(R.id.rl_deal_detail_switch);
        mlistview = (ListView) findViewById(R.id.mlistview);

        rlDetailSwitch.setOnClickListener(this);
        findViewById(R.id.btn_deal_back).setOnClickListener(this);

        // Missing keys give empty strings; both values are replaced by the ids in the server
        // response once it arrives.
        cjId = intentData.getString("cjId", "");
        gzdh = intentData.getString("gzdh", "");

        // The adapter is created before the request is sent, so the callback always finds a
        // non-null adapter to update.
        bindDataToView();

        getProgressListData();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void bindDataToView() {
        mDealDetailAdpater = new DealDetailAdpater(this,false);
        mlistview.setAdapter(mDealDetailAdpater);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                OrderInfoDialogFragment orderDialogFrag = OrderInfoDialogFragment.newInstance(7, 7, true, false);
                DealProgressBean bean = null;
                // The position indexes the same list the adapter was last given: doneProgress
                // while collapsed, allProgress while expanded.
                if (isClose) {
                    bean = doneProgress.get(position);
                } else {
                    bean = allProgress.get(position);
                }
                if (bean != null) {
                    Bundle bundle = orderDialogFrag.getArguments();
                    // Null fields are stored as empty strings in the bundle returned by
                    // getArguments before the dialog is shown.
                    bundle.putString("estimateDay", bean.getYjsj() == null ? "" : bean.getYjsj());
                    bundle.putString("name", bean.getBlrname() == null ? "" : bean.getBlrname());
                    bundle.putString("taskName", bean.getTaskName() == null ? "" : bean.getTaskName());
                    bundle.putString("workerTel", bean.getBlrdh() == null ? "" : bean.getBlrdh());
                    bundle.putString("preparInfo", bean.getZlcontent() == null ? "" : bean.getZlcontent());
                    orderDialogFrag.show(getFragmentManager(), "blur_sample");
                }
            }
        });
    }

    private void getProgressListData() {
        Map<String, String> map = new HashMap<>();
        map.put("cjId", cjId);
        // Sends cjId, with the key map that VerifyUtil builds from the context, and parses the
        // reply as an OrderProgressEvent.
        Util.request("/stewardnew/cj/queryJyjdByCjId", VerifyUtil.getKeyMap(mContext, map), new CommonResultCallback<OrderProgressEvent>(OrderProgressEvent.class) {
            @Override
            public void onResult(OrderProgressEvent dealProgressBean) {
                // The loading dialog is closed before the isFinishing check, so it is dismissed
                // even when the activity is going away.
                LoadDataDialog.closeDialog();
                if (isFinishing()) return;
                if (dealProgressBean != null && dealProgressBean.success && dealProgressBean.data != null) {
                    try {
                        ArrayList<DealProgressBean> result = dealProgressBean.data.getResultList();
                        // Clearing before adding keeps a repeated response from duplicating nodes.
                        allProgress.clear();
                        allProgress.addAll(result);
                        getDoneProgress(result);
                        // An exception in any step of this block skips the steps after it, but the
                        // adapter below is still refreshed with whatever doneProgress holds.
                        cjId = dealProgressBean.data.getCjInfo().getId();
                        gzdh = dealProgressBean.data.getCjInfo().getGzdh();
                    } catch (Exception ex) {
                    }
                    mDealDetailAdpater.updateData(doneProgress, isClose, cjId, gzdh);
                } else if (dealProgressBean != null && !TextUtils.isEmpty(dealProgressBean.errorMsg)) {
                    CommonUtils.toast(OrderOldProgressAcitvity.this, dealProgressBean.errorMsg, Toast.LENGTH_SHORT);
                } else {
                    CommonUtils.toast(OrderOldProgressAcitvity.this, "服务器开小差了...", Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failed request only closes the dialog, so the list keeps its previous
                // contents.
                LoadDataDialog.closeDialog();
            }
        });
    }

    // Keeps the nodes whose state (jdzt) is non-zero
    private void getDoneProgress(ArrayList<DealProgressBean> result) {
        // A null or empty result returns early and leaves doneProgress as it was.
        if (result == null || result.size() == 0) return;
        doneProgress.clear();
        for (int i = 0; i < result.size(); i++) {
            DealProgressBean dealProgressBean = result.get(i);
            // Example: nodes with jdzt 1, 1, 0, 0, 0 give a doneProgress of two nodes, so the
            // collapsed list shows 2 rows and the expanded list shows 5.
            if (dealProgressBean.getJdzt() != 0) {
                doneProgress.add(dealProgressBean);
            }
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.btn_deal_back) {
            onBackPressed();
        } else if (id == R.id.rl_deal_detail_switch) {
            // Starting from the collapsed state, a tap sets isClose to false and shows
            // allProgress; the next tap returns to doneProgress.
            if (mDealDetailAdpater != null) {
                if (isClose == true) {
                    isClose = false;
                    tvSwitchTip.setText("收起未进行的交易节点");
                    ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_arrow_up));
                    mDealDetailAdpater.updateData(allProgress, isClose,cjId,gzdh);
                } else {
                    isClose = true;
                    tvSwitchTip.setText("展开未进行的交易节点");
                    ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_arrow_down));
                    mDealDetailAdpater.updateData(doneProgress, isClose,cjId,gzdh);
                }
            }
        }
    }
}
