/*
 * Shows up to three second-hand listings for one community, keyed by comId, in a list with a "look
 * more" link and an empty-state text. initView wires the list, adapter and link, reads comId and
 * comName from the arguments and starts the first request, and onRefreshUI swaps the ids and
 * requests again. getSellHouseList posts to queryEsfList, and its callback shows or hides the
 * three views depending on the result. onItemClick reads the tapped entry from esfEntityList to
 * log a statistic event and open the detail screen.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.FullyLinearLayoutManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.RegionListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 小区卖房
 */
public class SellHouseListFragment extends BaseFragment implements OnItemClickListener {
    private RecyclerView mSellRvHouseList;
    private TextView mTvNoHouseList;

    /**
     * onItemClick looks up the tapped position in this list, and each successful non-empty
     * response replaces this reference with the response list.
     */
    private List<ESFEntity> esfEntityList = new ArrayList<>();
    private ESFAdapter esfAdapter;
    /**
     * Starts as an empty string; initView overwrites it from the arguments and onRefreshUI from
     * its parameter.
     */
    private String comId = "";
    private String comName = "";
    private TextView mTvToLookMore;

    public static SellHouseListFragment newInstance(String comId, String comName) {
        Bundle args = new Bundle();
        args.putString("comId", comId);
        args.putString("comName", comName);
        SellHouseListFragment fragment = new SellHouseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The argument Bundle is empty, so getString in initView returns null for both keys and comId
     * and comName stay null until onRefreshUI sets them.
     */
    public static SellHouseListFragment newInstance() {
        Bundle args = new Bundle();
        SellHouseListFragment fragment = new SellHouseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchhouse_fragment_sell_house_list, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mSellRvHouseList = view.findViewById(R.id.sell_rv_house_list);
        mTvNoHouseList = view.findViewById(R.id.sell_tv_no_house_list);
        mTvToLookMore = view.findViewById(R.id.estimate_tv_sell_house_look_more);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(getActivity());
        mSellRvHouseList.setLayoutManager(layoutManager);
        mSellRvHouseList.setHasFixedSize(true);
        mSellRvHouseList.setItemAnimator(new DefaultItemAnimator());
        // With nested scrolling disabled, the list does not take part in nested scrolling with an
        // enclosing scroll container.
        mSellRvHouseList.setNestedScrollingEnabled(false);
        esfAdapter = new ESFAdapter(getContext(), esfEntityList, 4);
        mSellRvHouseList.setAdapter(esfAdapter);
        esfAdapter.setItemClickListener(this);
        // Arguments are read after the adapter is set up but before the request below, so the
        // first request already carries the passed comId.
        if (getArguments() != null) {
            comId = getArguments().getString("comId");
            comName = getArguments().getString("comName");
        }
        mTvToLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                StatisticUtil.onSpecialEvent("A59066112");
                Bundle bundle = new Bundle();
                // The look-more screen receives the community id and name under the keys disId and
                // disName, together with type 1 and showType 1.
                bundle.putString("disId", comId);
                bundle.putString("disName", comName);
                bundle.putInt("type", 1);
                bundle.putInt("showType",1);
                IntentUtil.gotoActivity(getActivity(), RegionListActivity.class, bundle);
            }
        });
        // The list is requested only when isNetWorkAvailable returns true; otherwise the empty-state
        // text replaces the list.
        if (NetWorkUtil.isNetWorkAvailable(getContext())) {
            getSellHouseList();
        } else {
            mTvNoHouseList.setVisibility(View.VISIBLE);
            mSellRvHouseList.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewClick(View v) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Statistic values come from the entry at position in esfEntityList, and numeric fields
        // become strings, so a houseId of 1024 is sent as "1024".
        HashMap<String, String> map = new HashMap<>();
        map.put("comId", comId);
        map.put("fhId", String.valueOf(esfEntityList.get(position).houseId));
        map.put("adId", String.valueOf(esfEntityList.get(position).tgId));
        map.put("adType", "" + esfEntityList.get(position).tgType);
        map.put("tgLocationId", "" + esfEntityList.get(position).tgLocationId);
        StatisticUtil.onSpecialEvent("A30731008", map);
        Bundle bundle = new Bundle();
        // The detail screen gets every value as a String, including the fixed houseType "2" and
        // tgWorkerId, which the statistic map does not carry.
        bundle.putString("houseId", String.valueOf(esfEntityList.get(position).houseId));
        bundle.putString("houseType", String.valueOf(2));
        bundle.putString("tgId", String.valueOf(esfEntityList.get(position).tgId));
        bundle.putString("tgWorkerId", String.valueOf(esfEntityList.get(position).tgWorkerId));
        bundle.putString("tgLocationId", String.valueOf(esfEntityList.get(position).tgLocationId));
        bundle.putString("tgType", String.valueOf(esfEntityList.get(position).tgType));
        IntentUtil.gotoActivity(getContext(), ESFHouseDetailsActivity.class, bundle);
    }

    /**
     * Stores the new community and fetches its list again; without a network only the ids change
     * and the visible list stays as it was.
     */
    public void onRefreshUI(String comId, String comName) {
        this.comId = comId;
        this.comName = comName;
        if (NetWorkUtil.isNetWorkAvailable(getContext())) {
            getSellHouseList();
        }
    }

    /**
     * 二手房列表（小区下）
     */
    private void getSellHouseList() {
        Map<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(BaseApplication.getInstance()));
        map.put("comId", comId);
        // Only the first page is requested, with a page size of 3; this fragment never fetches
        // further pages.
        map.put("pageNo", "1");
        map.put("pageSize", "3");
        map.put("includeFrontImage", "1");
        map.put("starHouseQuery", "1");
        // TextUtils.isEmpty covers both a missing and an empty ssid header, so uuid is sent as ""
        // in either case rather than null.
        map.put("uuid", TextUtils.isEmpty(DSAgent.getCommonHeaders().get("ssid")) ? "" : DSAgent.getCommonHeaders().get("ssid"));
        map.put("tgLocationKey", "app_gj_detail");
        Util.request("/stewardnew/esf/queryEsfList", map, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onResult(final ESFListResult rs) {
                // The response can arrive after the fragment has been detached or has lost its
                // activity; returning early keeps the callback from updating views that are no
                // longer shown.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (rs != null && rs.success) {
                    // Each level of the response is null-checked before the size test, so a
                    // missing data, esfs or inner list falls through to the empty-state branch.
                    if (rs.data != null && rs.data.esfs != null && rs.data.esfs.data != null && rs.data.esfs.data.size() > 0) {
                        mTvNoHouseList.setVisibility(View.GONE);
                        mSellRvHouseList.setVisibility(View.VISIBLE);
                        mTvToLookMore.setVisibility(View.VISIBLE);
                        esfEntityList = rs.data.esfs.data;
                        esfAdapter.addItems(rs.data.esfs.data, true, 2);
                    } else {
                        // A successful but empty response still shows the look-more link next to
                        // the empty-state text, while the failure branch below and onError hide
                        // it.
                        mTvToLookMore.setVisibility(View.VISIBLE);
                        mTvNoHouseList.setVisibility(View.VISIBLE);
                        mSellRvHouseList.setVisibility(View.GONE);
                    }
                } else {
                    mTvNoHouseList.setVisibility(View.VISIBLE);
                    mSellRvHouseList.setVisibility(View.GONE);
                    mTvToLookMore.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(Call call, Exception e) {
                // Same detach guard as in onResult; a failed request then leaves only the
                // empty-state text visible.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                mTvNoHouseList.setVisibility(View.VISIBLE);
                mSellRvHouseList.setVisibility(View.GONE);
                mTvToLookMore.setVisibility(View.GONE);
            }
        });
    }
}
