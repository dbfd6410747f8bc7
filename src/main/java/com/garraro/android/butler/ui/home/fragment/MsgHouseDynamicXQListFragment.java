/*
 * Shows a list of neighbourhood update records kept on the device and routes taps on its items to
 * the matching detail or search screens. The records are loaded on a background task, then turned
 * into grouped list items and handed to the adapter on the main thread. A shared error view stands
 * over the list: it shows loading first, then either the list or an empty state whose button opens
 * the neighbourhood list. Taps on list items arrive through the click listener passed to the
 * adapter.
 */
package com.garraro.android.butler.ui.home.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.home.adapter.MsgHouseDynamicXFListAdapter;
import com.garraro.android.butler.ui.home.adapter.MsgHouseDynamicXQListAdapter;
import com.garraro.android.butler.ui.home.entity.XQHouseEntity;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.HouseDontaiXFRecord;
import com.belrario.common.db.HouseDontaiXQRecord;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.activity.CjDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.FindCJActivity;
import com.ralravik.lyj.searchhouse.activity.SearchHouseResultActivity;
import com.ralravik.lyj.searchhouse.utils.SeeHouseRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgHouseDynamicXQListFragment extends BaseFragment implements LoginResultManager.LoginResultListener, MsgHouseDynamicXFListAdapter.OnListItemClickListener{

    private RecyclerViewFinal mRfMsgHouseDynamicList;
    private CustomRefreshLayout mCfLMsgHouseDynamicList;

    //动态列表
    private MsgHouseDynamicXQListAdapter dynamicListAdapter;
    /**
     * Handed to the adapter and shared with it; onDestroyView clears it and sets it to null, so
     * initView must make a new one if the same fragment instance builds its view again.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    private FrameLayout mFlRooot;
    /**
     * Shows loading and empty states over mFlRooot; its current state code decides what a tap on
     * its button does.
     */
    private NewTypeErrorViewUtil errorViewUtil;


    public static MsgHouseDynamicXQListFragment newInstance() {
        Bundle args = new Bundle();
        MsgHouseDynamicXQListFragment fragment = new MsgHouseDynamicXQListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static MsgHouseDynamicXQListFragment newInstance(int dynamicHouseType) {
        Bundle args = new Bundle();
        args.putInt("dynamicHouseType", dynamicHouseType);
        MsgHouseDynamicXQListFragment fragment = new MsgHouseDynamicXQListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg_house_dynamic_list, null);
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared and dropped together with the view, because the adapter that uses it belongs to
        // this view.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = null;
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    private void initView(View view) {
        // Rebuilds the drawable after an earlier onDestroyView set it to null.
        if (mMyAnimationDrawable == null) mMyAnimationDrawable = new MyAnimationDrawable();
        mRfMsgHouseDynamicList = view.findViewById(R.id.rf_msg_house_dynamic_list);
        mCfLMsgHouseDynamicList = view.findViewById(R.id.cfL_msg_house_dynamic_list);
        mFlRooot = view.findViewById(R.id.fl_house_dynamic_root);
        // 一开始设置刷新
        mCfLMsgHouseDynamicList.setRefreshing(true);
        dynamicListAdapter = new MsgHouseDynamicXQListAdapter(getContext(), new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are dropped before the adapter lookup.
                if (position < 0) return;
                XQHouseEntity item = dynamicListAdapter.getMsgHouseDynamicEntity(position);
                // item.data is read later for the city code and passed as a parcelable, so items
                // without it are ignored.
                if (item == null || item.data == null) return;
                //点击查看更多
                if (view.getId() == R.id.tv_house_more) {
                    // Type 1 items open the deal search with the neighbourhood as keyword; other
                    // types open a resale search.
                    if (item.type == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", TextUtils.isEmpty(item.comName) ? "" : item.comName);
                        bundle.putString("lpId", item.comId);
                        IntentUtil.gotoActivity(getActivity(), FindCJActivity.class, bundle);
                    } else {
                        Intent intent = new Intent(getActivity(), SearchHouseResultActivity.class);
                        intent.putExtra("keyword", TextUtils.isEmpty(item.comName) ? "" : item.comName);
                        intent.putExtra("comId", item.comId);
                        // The search screen gets searchType 5, the neighbourhood id and the resale
                        // value of HouseSourceType as a string.
                        intent.putExtra("searchType", 5);
                        intent.putExtra("houseType", HouseSourceType.ESF.getValue() + "");
                        startActivity(intent);
                    }

                } else if (view.getId() == R.id.cl_content) {
                    // The event is logged before the type check, so every content tap is counted,
                    // even one that then opens nothing.
                    StatisticUtil.onSpecialEvent("A99289856");
                    if (item.type == 1) {
                        // A type 1 item whose city code matches this one opens no screen.
                        if(!item.data.cityCode.equals("000002")){
                            Bundle bundle = new Bundle();
                            bundle.putString("cjId", item.cjId);
                            IntentUtil.gotoActivity(getActivity(), CjDetailsActivity.class, bundle);

                        }

                    } else {
                        // Houses that are not type 1 open resale details with houseType "2" and
                        // the full data object.
                        Bundle bundle = new Bundle();
                        bundle.putString("houseId", String.valueOf(item.houseId));
                        bundle.putString("houseType", String.valueOf(2));
                        bundle.putParcelable("AndroidHouse", item.data);
                        IntentUtil.gotoActivity(getActivity(), ESFHouseDetailsActivity.class, bundle);
                    }
                }
            }

            @Override
            public void onViewClick(View view) {

            }
        }, mMyAnimationDrawable);
        mRfMsgHouseDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Views are created, the layout manager is set and the adapter is attached in that order
        // before any data arrives.
        mRfMsgHouseDynamicList.setHasFixedSize(true);
        mRfMsgHouseDynamicList.setItemAnimator(new DefaultItemAnimator());
        mRfMsgHouseDynamicList.setAdapter(dynamicListAdapter);
        errorViewUtil = new NewTypeErrorViewUtil(getContext(), mFlRooot, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // States 0 and 2 retry the load; notDataView sets state 5, so in the empty state
                // the button opens the "/house/xqList" route.
                if (errorViewUtil.getCurrentStateCode() == 0
                        || errorViewUtil.getCurrentStateCode() == 2) {
                    errorViewUtil.onShowLoading();
                    onLoadData();
                } else if (errorViewUtil.getCurrentStateCode() == 5) {
                    ARouter.getInstance().build("/house/xqList").navigation();
                }
            }
        });
        // Moves the error view 71 dp down, turned into pixels for the current screen density.
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(71));
        errorViewUtil.onShowLoading();
        // The first load starts once the adapter and error view exist, because onPostExecute uses
        // both.
        new BrowsingRecordAsyncTask().execute();

    }

    /**
     * An AsyncTask can run only once, so each reload creates a new task.
     */
    public void onLoadData() {
        new BrowsingRecordAsyncTask().execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    @Override
    public void onLoginSuccess(int requestCode, String tag) {
        if (!TextUtils.isEmpty(tag) && tag.equalsIgnoreCase(getClass().getName())) {

        }
    }

    @Override
    public void onToHouseDetails(int position, HouseDontaiXFRecord dynamicEntity, View view) {
        // Logs the event with the house id and houseType 3, then opens "/house/xfDetail" through
        // ARouter with the same two values as strings.
        if (dynamicEntity == null) return;
        HashMap<String, String> map = new HashMap<>();
        map.put("fhId", String.valueOf(dynamicEntity.getHouseId()));
        map.put("houseType", String.valueOf(3));
        StatisticUtil.onSpecialEvent("A86930944", map);
        Bundle bundle = new Bundle();
        bundle.putString("houseId", String.valueOf(dynamicEntity.getHouseId()));
        bundle.putString("houseType", String.valueOf(3));
        ArouteGoActivityUtil.goToActivity("/house/xfDetail", bundle);
    }

    @Override
    public void onShieldHouseDynamic(ImageView imageView, int position, HouseDontaiXFRecord dynamicEntity) {

    }

    /**
     * 没有数据
     */
    private void notDataView() {

        if (errorViewUtil != null) {
            // The state code 5 passed here is the one the error view's click handler uses to open
            // the neighbourhood list.
            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_06, "快去收藏、预约、咨询吧");
            errorViewUtil.onUpdateView(5, "快去收藏、预约、咨询吧"
                    , "每天为您推送小区最新动态"
                    , "找小区");
            errorViewUtil.setShowHouseRecommend(false, null);
        }
    }

    /**
     * Reads saved records off the main thread and builds the list in onPostExecute, which runs on
     * the main thread.
     */
    class BrowsingRecordAsyncTask extends AsyncTask<Void, Void, List<HouseDontaiXQRecord>> {

        @Override
        protected List<HouseDontaiXQRecord> doInBackground(Void... voids) {
            return SeeHouseRecordUtils.getHouseDontaiXQRecordList();

        }

        @Override
        protected void onPostExecute(List<HouseDontaiXQRecord> houseDontaiRecords) {
            super.onPostExecute(houseDontaiRecords);
            // Results that arrive after the fragment has left its activity are dropped before any
            // view is touched.
            if (isDetached() || getActivity() == null) return;
            mCfLMsgHouseDynamicList.setRefreshing(false);
            if (errorViewUtil != null) {
                errorViewUtil.onCloseLoading();
                // Loading ends and the error view is set to state -1 before the code chooses
                // between the list and the empty state.
                errorViewUtil.onUpdateView(-1);
            }
            if (houseDontaiRecords != null && houseDontaiRecords.size() > 0) {
                List<XQHouseEntity> dynamicEntities = new ArrayList<>();
                for (HouseDontaiXQRecord record : houseDontaiRecords) {
                    try {
                        // Each record holds a JSON array of items, which fastjson reads; a record
                        // that throws while parsing is skipped and the rest are still read.
                        List<XQHouseEntity> data = JSON.parseArray(record.getData(), XQHouseEntity.class);
                        if (data != null && data.size() > 0) {
                            for (int i = 0; i < data.size(); i++) {
                                // Each item gets its index and the size of its group, so a record
                                // with 3 items gives positions 0, 1 and 2, each with count 3.
                                data.get(i).groupPosition = i;
                                data.get(i).groupCount = data.size();
                            }
                            // Only the first item of each group carries the push time,
                            // neighbourhood name and id, and the first-item flag.
                            data.get(0).pushTime = record.getPushTime();
                            data.get(0).comName = record.getComName();
                            data.get(0).comId = record.getComId();
                            data.get(0).isFirstItem = true;
                            dynamicEntities.addAll(data);
                        }
                    } catch (Exception e) {

                    }
                }

                // If every record fails to parse or is empty, an empty list still reaches the
                // adapter and the empty-state view is shown.
                dynamicListAdapter.addItem(dynamicEntities);
                // The empty state is shown when no record gives any item, even if records were
                // found.
                if (dynamicEntities.isEmpty()) notDataView();
            } else {

                notDataView();
            }

        }
    }

}
