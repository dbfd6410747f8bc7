/*
 * Fetches the progress steps of one deal by the cjId in the fragment arguments and lists them. By
 * default the list shows only steps that have started, and a switch row expands or collapses the
 * rest. allProgress keeps every returned step and doneProgress keeps the started subset, and
 * isClose selects which one the adapter shows. The item click handler must read from the same
 * list, so that positions match. Tapping a step opens OrderInfoDialogFragment with that step's
 * details.
 */
package com.ralravik.lyj.deal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.JJSToast;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.DealDetailAdpater;
import com.ralravik.lyj.deal.entity.DealProgressBean;
import com.ralravik.lyj.deal.event.OrderProgressEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 交易进度
 */

public class OrderProgressFragment extends BaseFragment {

    /**
     * Not used; each call to newInstance returns a new instance, so arguments set on it apply
     * only to that caller.
     */
    private static OrderProgressFragment fragment;
    private DealDetailAdpater mDealDetailAdpater;
    private String cjId;
    private String gzdh;
    View topView;
    ListView listview;
    RelativeLayout rlDetailSwitch;
    TextView tvSwitchTip;
    ImageView ivDown;
    private ArrayList<DealProgressBean> allProgress = new ArrayList<>();
    private ArrayList<DealProgressBean> doneProgress = new ArrayList<>();
    private boolean isClose = false;//为 true 时显示全部节点，否则只显示已进行的节点

    /**
     * Does nothing until bindDataToView has created the adapter. The tip text names the action the
     * next tap will perform: after expanding it reads "collapse", and after collapsing it reads
     * "expand". Each branch hands the adapter the matching list and flag.
     */
    void clickSwitch() {
        if (mDealDetailAdpater != null) {
            if (isClose) {
                isClose = false;
                tvSwitchTip.setText("展开未进行的交易节点");
                ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_arrow_up));
                mDealDetailAdpater.updateData(doneProgress, isClose, cjId,gzdh);
            } else {
                isClose = true;
                tvSwitchTip.setText("收起未进行的交易节点");
                ivDown.setImageDrawable(ContextCompat.getDrawable(BaseApplication.getInstance(), R.mipmap.deal_arrow_down));
                mDealDetailAdpater.updateData(allProgress, isClose, cjId,gzdh);
            }
        }
    }

    public static OrderProgressFragment newInstance() {
        return new OrderProgressFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.cjId = getArguments().getString("cjId");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Resets to the collapsed state each time the view is rebuilt, so the rebuilt list shows
        // doneProgress again.
        isClose = false;
        View view = inflater.inflate(R.layout.fragment_deal_follow, container, false);
        topView = view.findViewById(R.id.top_view);
        listview = (ListView) view.findViewById(R.id.mlistview);
        tvSwitchTip = (TextView) view.findViewById(R.id.tv_switch_tip);
        rlDetailSwitch = (RelativeLayout) view.findViewById(R.id.rl_deal_detail_switch);
        ivDown = (ImageView) view.findViewById(R.id.iv_down);
        rlDetailSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                clickSwitch();
            }
        });
        // The adapter must exist before the request starts, because the response callback calls
        // updateData on it.
        bindDataToView();
        getProgressListData();
        return view;
    }

    /**
     * 将数据绑定到view
     */
    private void bindDataToView() {
        mDealDetailAdpater = new DealDetailAdpater(getActivity(), true);
        listview.setAdapter(mDealDetailAdpater);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                DSAgent.onAdapterClickView(adapterView,view,position);
                try {
                    // Blur radius 7, down-scale factor 7 (widened to 7.0f), dimming on, debug off.
                    OrderInfoDialogFragment dialogFragment = OrderInfoDialogFragment.newInstance(7, 7, true, false);
                    // Picks from the list the adapter is showing, so the tapped position matches
                    // the right step.
                    DealProgressBean bean = isClose ? allProgress.get(position) : doneProgress.get(position);

                    if (bean != null) {
                        // Adds the step fields to the Bundle created by newInstance before show(),
                        // so onAttach can read them. Null fields become "".
                        Bundle args = dialogFragment.getArguments();
                        args.putString("estimateDay", bean.getYjsj()==null?"":bean.getYjsj());
                        args.putString("name", bean.getBlrname()==null?"":bean.getBlrname());
                        args.putString("taskName", bean.getTaskName()==null?"":bean.getTaskName());
                        args.putString("workerTel", bean.getBlrdh()==null?"":bean.getBlrdh());
                        args.putString("preparInfo", bean.getZlcontent() != null ? bean.getZlcontent() : "");
                        dialogFragment.show(getActivity().getFragmentManager(), "blur_sample");
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void getProgressListData() {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("cjId", cjId);
        // Sends the cjId, wrapped by VerifyUtil.getKeyMap, to the progress query endpoint and
        // parses the reply as OrderProgressEvent.
        Util.request("/stewardnew/cj/queryJyjdByCjId", VerifyUtil.getKeyMap(getContext(), paramMap), new CommonResultCallback<OrderProgressEvent>(OrderProgressEvent.class) {
            @Override
            public void onResult(OrderProgressEvent bean) {
                // Closes the loading dialog before any other check, so it also closes when the
                // fragment is already gone.
                LoadDataDialog.closeDialog();
                // Stops before touching views or showing a toast once the fragment is detached or
                // has no activity.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (bean.success && null != bean.data) {
                    ArrayList<DealProgressBean> progress = bean.data.getResultList();
                    allProgress.clear();
                    allProgress.addAll(progress);
                    // An empty result leaves doneProgress empty, like allProgress.
                    getDoneProgress(progress);
//                判断下，如果处于交易完成状态，则隐藏掉顶部的上下显示交易进度的布局
                    if (null != allProgress && allProgress.size() > 0 && allProgress.get(0).getTaskName() != null && "交易完成".equals(allProgress.get(0).getTaskName())) {
                        rlDetailSwitch.setVisibility(View.GONE);
                        topView.setVisibility(View.GONE);
                    }
                    // Replaces cjId and gzdh with the values from the deal info. If that info is
                    // missing the exception is ignored: cjId keeps its argument value and gzdh
                    // stays at its earlier value, null on the first load.
                    try {
                        cjId = bean.data.getCjInfo().getId();
                        gzdh = bean.data.getCjInfo().getGzdh();
                    } catch (Exception e) {

                    }
                    // Always shows doneProgress here, even if isClose was switched to true before
                    // the reply arrived.
                    mDealDetailAdpater.updateData(doneProgress, isClose, cjId,gzdh);
                } else {
                    // Failure replies show the server's error message as a toast.
                    JJSToast.makeText(getActivity(), bean.errorMsg, 1, 1500);
                }

            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors only close the loading dialog and leave the list unchanged.
                LoadDataDialog.closeDialog();
            }
        });

    }

    /**
     * 获取已经完成的交易流程，以便在顶部点击上下展示详情
     */
    private void getDoneProgress(ArrayList<DealProgressBean> progress) {
        // Null or empty input returns early and leaves doneProgress empty.
        doneProgress.clear();
        if (null == progress || progress.size() == 0) return;
        for (int i = 0; i < progress.size(); i++) {
            DealProgressBean bean = progress.get(i);
            // Keeps every step whose jdzt is not zero, in order; for jdzt values [2, 1, 0, 0] the
            // first two steps are kept.
            if (bean.getJdzt() != 0) {
                doneProgress.add(bean);
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
