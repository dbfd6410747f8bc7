/*
 * Lists the material images stored for one deal and reloads them from the server each time the
 * fragment starts. The deal id and work order number come from the fragment arguments in onAttach.
 * The deal id and the user's phone go into the list query, and the result replaces the adapter's
 * data. The help row opens a web page of tips. The upload button routes to the upload screen with
 * both ids.
 */
package com.ralravik.lyj.deal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.JJSToast;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.deal.R;
import com.ralravik.lyj.deal.adapter.DealDataAdapter;
import com.ralravik.lyj.deal.entity.DealDataBean;
import com.ralravik.lyj.deal.event.OrderDataEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 订单资料
 */

public class OrderDataListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Not used; each call to newInstance returns a new instance, so arguments set on it apply
     * only to that caller.
     */
    private static OrderDataListFragment fragment;
    private String gzdh;//工作单号
    /**
     * Deal id used both in the list query and in the bundle passed to the upload screen.
     */
    private String cjId;
    Button commit;
    ListView dataListview;
    ImageView ivHelp;//小问号图
    /**
     * Created in initListView before any request is made, so onResult can always call updateData
     * on it.
     */
    private DealDataAdapter mDealDataAdapter;

    /**
     * Returns a fragment with no arguments. The caller must set a bundle holding cjId and gzdh
     * before attaching it, because onAttach reads both from getArguments() without a check.
     */
    public static OrderDataListFragment newInstance() {
        return new OrderDataListFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        cjId = bundle.getString("cjId");
        gzdh = bundle.getString("gzdh");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_list, container, false);
        commit = (Button) view.findViewById(R.id.btn_deal_upload);
        dataListview = (ListView) view.findViewById(R.id.data_listview);
        ivHelp = (ImageView) view.findViewById(R.id.iv_help);
        view.findViewById(R.id.rl_deal_help).setOnClickListener(this);
        view.findViewById(R.id.btn_deal_upload).setOnClickListener(this);
        // Must run after dataListview is found above, since the adapter is set on it.
        initListView();
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fetch runs in onStart, not onCreateView, so coming back from the upload screen
        // reloads the list.
        getListData();
    }

    //获取list数据
    private void getListData() {
        Map<String, String> map = new HashMap<>();
        map.put("cjId", cjId);
        map.put("mobile", UserInfoUtil.getPhone(getActivity()));
        // The parameters pass through VerifyUtil.getKeyMap before the request is sent.
        Util.request("/stewardnew/cj/queryImgListByCjIdAndDhhm", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<OrderDataEvent>(OrderDataEvent.class) {
            @Override
            public void onResult(OrderDataEvent event) {
                // The shared loading dialog is closed first, even when the fragment is no longer
                // attached.
                LoadDataDialog.closeDialog();
                if (!OrderDataListFragment.this.isDetached() && getActivity() != null) {
                    // On failure or a missing array, the server's errorMsg is shown and the
                    // adapter keeps whatever it showed before.
                    if (!event.success || event.data == null || event.data.jsonArray == null) {
                        JJSToast.makeText(OrderDataListFragment.this.getActivity(), event.errorMsg, Toast.LENGTH_SHORT, 1500);
                        return;
                    }
                    ArrayList<DealDataBean> dataList = event.data.jsonArray;
                    mDealDataAdapter.updateData(dataList);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Network errors only close the loading dialog; no message is shown and the list
                // keeps its current rows.
                LoadDataDialog.closeDialog();
            }
        });
    }

    private void initListView() {
        mDealDataAdapter = new DealDataAdapter(getActivity());
        dataListview.setAdapter(mDealDataAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        int id = v.getId();
        if (id == R.id.rl_deal_help) {
            Bundle b = new Bundle();
            // The help page URL is built from the shared Api.WAPS_HOST base.
            b.putString("url", Api.WAPS_HOST + "/yszl_tip_mobile.html");
            b.putString("title", "帮助提示");
            b.putBoolean("showShare", false);
            b.putBoolean("autoUpdateTitle", false);
            CommonH5Activity.start(getActivity(), b, true);
        } else if (id == R.id.btn_deal_upload) {
            Bundle bundle = new Bundle();
            bundle.putString("cjId", cjId);
            bundle.putString("gzdh", gzdh);
            // The route path and the extra key "data" must match what the upload screen reads.
            ArouteGoActivityUtil.goToActivity("/deal/upload/data", "data", bundle);
        }
    }
}
