/*
 * Shows one deal's contract list in a dialog: it posts the deal id and the user's phone to
 * queryCommonHtSchedule, parses the returned JSON string into HtSchedule rows and feeds them to
 * the adapter. A tap on a row branches on the row's sign status. A NewTypeErrorViewUtil over the
 * list switches between loading, list, empty and error states, and its retry button reruns
 * loadData. After each response the host activity's resetHeight is called, chosen by type.
 */
package com.ralravik.lyj.deal.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.StringUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.activity.CompactDetailActivity;
import com.ralravik.lyj.deal.activity.OrderDetailRentActivity;
import com.ralravik.lyj.deal.activity.OrderDetailSellActivity;
import com.ralravik.lyj.deal.adapter.DealOrderDetailInfoListAdapter;
import com.ralravik.lyj.deal.entity.HtSchedule;
import com.ralravik.lyj.deal.event.HtScheduleEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 交易详情中的合同列表
 */
public class DealInfoListFragment extends DialogFragment {

    private FrameLayout frameLayout;
    private RecyclerView recyclerview;
    private DealOrderDetailInfoListAdapter adapter;

    private String cjId;
    /**
     * Host kind: 1 requires an OrderDetailRentActivity host and 4 an OrderDetailSellActivity host,
     * because the callbacks cast getActivity() to those types; other values skip resetHeight.
     */
    private int type;
    private NewTypeErrorViewUtil errorViewUtil;

    /**
     * Values go into the argument Bundle rather than fields, so Android restores them when it
     * recreates the fragment and onCreateView can read them back.
     */
    public static DealInfoListFragment newInstance(String cjId, int type) {
        DealInfoListFragment dialog = new DealInfoListFragment();
        Bundle args = new Bundle();
        args.putString("cjId", cjId);
        args.putInt("type",type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deal_info_list, container, false);
        cjId = getArguments().getString("cjId");
        type = getArguments().getInt("type");
        // initView must run before loadData, because the request callbacks use adapter and
        // errorViewUtil, which initView creates.
        initView(view);
        loadData();
        return view;
    }

    private void initView(View view) {
        //错误布局
        frameLayout = (FrameLayout) view.findViewById(R.id.no_data_fLayout);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setHasFixedSize(true);
        adapter = new DealOrderDetailInfoListAdapter(getActivity());
        recyclerview.setAdapter(adapter);
        adapter.setItemClickListener(new DealOrderDetailInfoListAdapter.InvoiveOnItemClickListener() {
            @Override
            public void onViewClick(View view, HtSchedule bean) {
                // Status 7 opens the preview page with htId and signerId in the query; 3 and 9
                // only show a toast; 8 opens CompactDetailActivity; any other status does nothing.
                if (bean.getSignStatus() == 7) {
                    //已签订合同点击查看，打开网页查看
                    Bundle bundle = new Bundle();
                    bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/contract/previewHt?htId=%s&signerId=%s", bean.getHtId(), bean.getSignerId()));
                    bundle.putString("title", "查看合同");
                    bundle.putBoolean("showShare", false);
                    CommonH5Activity.start(getActivity(), bundle, true);
                } else if (bean.getSignStatus() == 3 || bean.getSignStatus() == 9) {
                    CommonUtils.toast(getActivity(), "合同已过期/已作废不支持查看", 2);
                } else if(bean.getSignStatus() == 8){
                Intent intent = new Intent(getActivity(), CompactDetailActivity.class);
                intent.putExtra("htPdf", bean.getPdfUrl());
                intent.putExtra("imageList", StringUtils.onStringToList(bean.getImgUrls(), ","));
                intent.putExtra("htCertifyUrl",bean.getHtCertifyUrl());
                startActivity(intent);
                }
            }
        });
        //错误布局
        errorViewUtil = new NewTypeErrorViewUtil(getActivity(), frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onShowLoading();
                    }
                    loadData();
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(40));
    }

    /**
     * Sends cjId and the user's phone, wrapped by VerifyUtil.getKeyMap; the retry button can call
     * this again.
     */
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("cjId", cjId);
        params.put("tel", UserInfoUtil.getPhone(getActivity()));
        Util.request("/stewardnew/cj/queryCommonHtSchedule", VerifyUtil.getKeyMap(getActivity(), params), new CommonResultCallback<HtScheduleEvent>(HtScheduleEvent.class) {
            @Override
            public void onResult(HtScheduleEvent htScheduleEvent) {

                // The callback can arrive after the activity is gone or closing; returning here
                // keeps the views and the activity cast below untouched.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (htScheduleEvent != null && htScheduleEvent.success) {
                    List<HtSchedule> list = null;
                    try {
                        // data.data holds a JSON array as a string; any failure here, including a
                        // null data object, is caught and leaves list null, which falls into the
                        // empty branch.
                        list = JSON.parseArray(htScheduleEvent.data.data, HtSchedule.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (list != null && list.size() != 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(-1);
                        }
                        adapter.addItems(list, true);
                    } else {
                        // Empty or unparsable success: show the no-contract image and text, hide
                        // all three refresh controls, then switch to state 1.
                        if (errorViewUtil != null) {
                            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_10, "暂无合同资料", "");
                            errorViewUtil.mBtnNodata.setVisibility(View.GONE);
                            errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                            errorViewUtil.rLayoutRefresh.setVisibility(View.GONE);
                            errorViewUtil.onUpdateView(1);
                        }
                    }
                } else {
                    // A failed result shows state 2 only when nothing is listed yet, so rows from
                    // an earlier load stay visible.
                    if (adapter == null || adapter.getItemCount() == 0) {
                        if (errorViewUtil != null) {
                            errorViewUtil.onUpdateView(2);
                        }
                    }
                }
                // Runs after every result that passes the activity check, empty or not, so the
                // host can refit its layout.
                if(type == 1){
                    ((OrderDetailRentActivity)getActivity()).resetHeight();
                }else if(type == 4){
                    ((OrderDetailSellActivity)getActivity()).resetHeight();
                }
            }


            @Override
            public void onError(Call call, Exception e) {
                // Unlike onResult, loading is closed before the activity check, so it is hidden
                // even when the rest is skipped.
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                if (adapter == null || adapter.getItemCount() == 0) {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
                if(type == 1){
                    ((OrderDetailRentActivity)getActivity()).resetHeight();
                }else if(type == 4){
                    ((OrderDetailSellActivity)getActivity()).resetHeight();
                }
            }
        });
    }

}
