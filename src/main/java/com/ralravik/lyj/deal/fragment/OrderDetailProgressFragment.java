/*
 * Shows the progress nodes of one deal, with a toggle between only the nodes that have started and
 * the full list. Each fetch sends the deal id and the user's phone, parses the nested JSON string
 * into a list, and stores it twice: whole in allProgress and filtered in doneProgress. isClose
 * records which of the two lists the adapter is showing, and both item clicks and the toggle rely
 * on that. Empty, failed and retry states are drawn by a shared error view. After every response,
 * the host activity is told to resetHeight, and the host type is picked by the type argument.
 */
package com.ralravik.lyj.deal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.activity.OrderDetailRentActivity;
import com.ralravik.lyj.deal.activity.OrderDetailSellActivity;
import com.ralravik.lyj.deal.activity.OrderPayActivity;
import com.ralravik.lyj.deal.adapter.DealDetailProgressAdpater;
import com.ralravik.lyj.deal.entity.DealProgressAllBean;
import com.ralravik.lyj.deal.entity.DealProgressBean;
import com.ralravik.lyj.deal.event.HtScheduleEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 交易进度
 */

public class OrderDetailProgressFragment extends BaseFragment {

    ListView listview;
    private DealDetailProgressAdpater mDealDetailAdpater;
    private String cjId;//成交id
    private String gzdh;//工作单号
    RelativeLayout rlDetailSwitch;//展开收起
    TextView tvSwitchTip;//下拉提示信息
    /**
     * Both lists are cleared and refilled in place instead of replaced, so the adapter and the
     * click handler see the same objects.
     */
    private ArrayList<DealProgressBean> allProgress = new ArrayList<>();//所有节点
    private ArrayList<DealProgressBean> doneProgress = new ArrayList<>();//完成节点
    private FrameLayout frameLayout;
    private NewTypeErrorViewUtil errorViewUtil;
    /**
     * 1 means the host is OrderDetailRentActivity and 4 means OrderDetailSellActivity; any other
     * value skips the height reset.
     */
    private int type;
    /**
     * false means the adapter shows doneProgress and true means it shows allProgress. A click
     * position is only valid in the list this flag selects.
     */
    private boolean isClose = false;
    ImageView ivDown;//下拉

    /**
     * The only factory that sets arguments; onAttach reads all three keys from the bundle it
     * creates.
     */
    public static OrderDetailProgressFragment newInstance(String cjId, String gzdh, int type) {
        OrderDetailProgressFragment orderDetailProgressFragment = new OrderDetailProgressFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cjId", cjId);
        bundle.putString("gzdh", gzdh);
        bundle.putInt("type", type);
        orderDetailProgressFragment.setArguments(bundle);
        return orderDetailProgressFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        cjId = bundle.getString("cjId");
        gzdh = bundle.getString("gzdh");
        type = getArguments().getInt("type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_detail_progress, container, false);
        listview = (ListView) view.findViewById(R.id.mlistview);
        tvSwitchTip = (TextView) view.findViewById(R.id.tv_switch_tip);
        rlDetailSwitch = (RelativeLayout) view.findViewById(R.id.rl_deal_detail_switch);
        frameLayout = (FrameLayout) view.findViewById(R.id.no_data_fLayout);
        ivDown = (ImageView) view.findViewById(R.id.iv_down);
        rlDetailSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                clickSwitch();
            }
        });
        // Retry handler: when a network is present, it shows loading and fetches again; otherwise
        // it switches the error view to state 0 without a request.
        errorViewUtil = new NewTypeErrorViewUtil(getActivity(), frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
                    getProgressListData();
                } else if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(0);
                }
            }
        });
        // Pushes the error view down 40dp, below the toggle row.
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(40));

        // The adapter must exist before the first fetch, because both callbacks call it
        // (updateData, getCount).
        bindDataToView();
        getProgressListData();
        return view;
    }

    private void bindDataToView() {
        mDealDetailAdpater = new DealDetailProgressAdpater(getActivity(), true);
        listview.setAdapter(mDealDetailAdpater);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                DSAgent.onAdapterClickView(parent, view, position);
                DealProgressBean bean;
                // The position is looked up in the list the adapter is showing, so isClose must
                // match the last updateData call.
                if (!isClose) {
                    bean = doneProgress.get(position);
                } else { bean = allProgress.get(position);
                }
                // A node is only clickable when its task name is exactly this text; other nodes
                // ignore clicks.
                if (bean != null && "请支付服务费".equals(bean.getTaskName())) {
                    Intent intent = new Intent(getActivity(), OrderPayActivity.class);
                    // Fixed values: payType 2 and deal type 4 are sent for every service-fee
                    // payment started here.
                    intent.putExtra("payType", 2);
                    intent.putExtra("cjId", cjId);//成交id
                    intent.putExtra("cjLx", 4);//成交类型
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 查询交易节点
     */
    public void getProgressListData() {
        Map<String, String> map = new HashMap<>();
        map.put("cjId", cjId);
        map.put("tel", UserInfoUtil.getPhone(getActivity()));
        Util.request("/stewardnew/cj/queryJyjdByCjIdAndTel", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent event) {
                LoadDataDialog.closeDialog();
                if (!OrderDetailProgressFragment.this.isDetached() && getActivity() != null) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                    ArrayList<DealProgressBean> mDealProgressBeans = null;
                    DealProgressAllBean allBean = null;
                    // Each step assigns as it checks: the response must succeed, event.data.data
                    // must parse with fastjson into DealProgressAllBean, and its result list must
                    // hold at least one node. For example, a successful response whose resultList
                    // is empty fails the last test and shows the "暂无交易进度" empty state.
                    if (!event.success || event.data == null || event.data.data == null || (allBean = JSON.parseObject(event.data.data, DealProgressAllBean.class)) == null || (mDealProgressBeans = allBean.getResultList()) == null || mDealProgressBeans.size() == 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_10, "暂无交易进度", "");
                            // The empty state hides all three action views, so the user sees only
                            // the icon and the text.
                            errorViewUtil.mBtnNodata.setVisibility(View.GONE);
                            errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                            errorViewUtil.rLayoutRefresh.setVisibility(View.GONE);
                            errorViewUtil.onUpdateView(1);
                            // The toggle is hidden only inside the null check, so if there is no
                            // error view it stays as it was.
                            rlDetailSwitch.setVisibility(View.GONE);
                        }
                    } else {
                        // Every successful load resets to the collapsed view that shows only
                        // started nodes, whatever the user chose before.
                        isClose = false;
                        tvSwitchTip.setText("展开未进行的交易节点");
                        ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_order_up_icon));
                        mDealDetailAdpater.updateData(doneProgress, isClose, cjId, gzdh);
                        rlDetailSwitch.setVisibility(View.VISIBLE);
                        allProgress.clear();
                        allProgress.addAll(mDealProgressBeans);
                        getDoneProgress(mDealProgressBeans);
                        // When the first node is "交易完成", the toggle is hidden, and only the
                        // started nodes stay visible.
                        if (allProgress != null && allProgress.size() > 0 && allProgress.get(0).getTaskName() != null && "交易完成".equals(allProgress.get(0).getTaskName())) {
                            rlDetailSwitch.setVisibility(View.GONE);
                        }
                        mDealDetailAdpater.updateData(doneProgress, isClose, cjId, gzdh);
                    }


                    // The cast requires the host activity to match type; a fragment of type 1
                    // inside any other activity would throw here.
                    if (type == 1) {  //租赁交易详情的adpater
                        ((OrderDetailRentActivity) getActivity()).resetHeight();
                    } else if (type == 4) {//买房交易详情的adpater
                        ((OrderDetailSellActivity) getActivity()).resetHeight();
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Returns early when the host is gone or finishing; onResult uses an isDetached
                // check instead.
                if (getActivity() == null || getActivity().isFinishing()) return;
                LoadDataDialog.closeDialog();
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                // The error state is shown only when nothing is listed yet. For example, if a
                // refresh fails after a load that gave five rows, getCount is 5 and the old rows
                // stay.
                if (mDealDetailAdpater == null || mDealDetailAdpater.getCount() == 0) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
                if (type == 1) {  //租赁交易详情的adpater
                    ((OrderDetailRentActivity) getActivity()).resetHeight();
                } else if (type == 4) {//买房交易详情的adpater
                    ((OrderDetailSellActivity) getActivity()).resetHeight();
                }
            }
        });
    }

    /**
     * 筛选已进行的交易节点
     *
     * @param mDealProgressBeans
     */
    private void getDoneProgress(List<DealProgressBean> mDealProgressBeans) {
        // An empty input returns before the clear, so doneProgress keeps its old entries; the only
        // caller passes a non-empty list.
        if (mDealProgressBeans == null || mDealProgressBeans.size() == 0) {
            return;
        }
        doneProgress.clear();
        for (int i = 0; i < mDealProgressBeans.size(); i++) {
            DealProgressBean bean = mDealProgressBeans.get(i);
            // Any node whose jdzt is not 0 counts as started. For example, jdzt values 2, 1, 0, 0
            // keep the first two nodes in order.
            if (bean.getJdzt() != 0) {
                doneProgress.add(bean);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Nothing happens before the adapter exists. Each tap flips isClose, updates the tip text and
     * arrow, and gives the adapter the matching list.
     */
    void clickSwitch() {
        if (mDealDetailAdpater != null) {
            if (!isClose) {
                isClose = true;
                tvSwitchTip.setText("收起未进行的交易节点");
                ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_order_down_icon));
                mDealDetailAdpater.updateData(allProgress, isClose, cjId, gzdh);
            } else {
                isClose = false;
                tvSwitchTip.setText("展开未进行的交易节点");
                ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_order_up_icon));
                mDealDetailAdpater.updateData(doneProgress, isClose, cjId, gzdh);
            }
        }
    }
}
