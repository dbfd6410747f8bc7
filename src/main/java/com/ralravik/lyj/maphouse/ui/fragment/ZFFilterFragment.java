/*
 * Builds a filter panel whose four selectors are area, price, layout and a more view of type
 * ZfMoreView. They are added to mVfSelectInfo in that order, tied to the tab strip mStvSelect, and
 * share one FilterHouseEvent. Unlike the panel built with MapXfNewMoreView, it passes false as the
 * last TwoDistrictView flag and 1 as the MapPriceView argument. Setup, delayed refresh, reset and
 * shadow-click handling follow the same sequence as in onCreateView below. loadInfo feeds new area
 * and subway lists to the first two children.
 */
package com.ralravik.lyj.maphouse.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belrario.common.db.AreaRecord;
import com.belrario.common.db.SubwayRecord;
import com.belrario.common.entity.FilterHouseEvent;
import com.belrario.common.utils.OnClickCallBackListener;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.MapPriceView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;
import com.ralravik.lyj.searchhouse.view.ZfMoreView;

import java.util.ArrayList;

public class ZFFilterFragment extends BaseFilterFragment {


    public TwoDistrictView districtView;
    public MapPriceView priceView;
    public ZfMoreView zfMoreView;
    public HuxingView hxView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base view is created before setupView, so the selectors are built and added before
        // onCreateView returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupView();
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
            }

        });

        return view;
    }

    /**
     * 新建一个搜索筛选器界面
     *
     * @return ZFFilterFragment对象
     */
    public static ZFFilterFragment newInstance(FilterHouseEvent mHouseSearchEvent) {
        Bundle bundle = new Bundle();

        ZFFilterFragment fragment = new ZFFilterFragment();
        fragment.setArguments(bundle);
        fragment.mHouseSearchEvent = mHouseSearchEvent;

        return fragment;
    }

    private void setupView() {
        // The label order must match the addView order below. loadInfo reads child 0 as
        // TwoDistrictView and child 1 as MapPriceView, so reordering the views breaks those casts.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多"});
        //区域
        districtView = new TwoDistrictView(getActivity(), mCityAreaInfoBeanArrayList, mSubwayInfoBeanArrayList,
                2, false, false);
        districtView.setRelevantView(mStvSelect,mVfSelectInfo);
        districtView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(districtView);
        //价格
        priceView = new MapPriceView(getActivity(), 1);
        priceView.setRelevantView(mStvSelect,mVfSelectInfo);
        priceView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(priceView);
        //户型 = 房屋户型
        hxView = new HuxingView(getActivity(), true);
        hxView.setRelevantView(mStvSelect,mVfSelectInfo);
        hxView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(hxView);
        //更多
        zfMoreView = new ZfMoreView(getActivity());
        zfMoreView.setRelevantView(mStvSelect,mVfSelectInfo);
        zfMoreView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(zfMoreView);

        // After 700 ms each selector is redrawn from mHouseSearchEvent on the thread that created
        // the Handler, which is the one running onCreateView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                districtView.refreshUI(mHouseSearchEvent);
                priceView.refreshUI(mHouseSearchEvent);
                hxView.refreshUI(mHouseSearchEvent);
                zfMoreView.refreshUI(mHouseSearchEvent);
            }
        },700L);
    }

    /**
     * It returns early while the container has no first child, which is before setupView runs. The
     * arguments shadow the inherited lists of the same names. The try covers only the activity
     * check and posting the Runnable. run() itself executes later, outside this block, unless the
     * caller is already on the UI thread.
     */
    @Override
    void loadInfo(final ArrayList<AreaRecord> mCityAreaInfoBeanArrayList, final ArrayList<SubwayRecord> mSubwayInfoBeanArrayList) {
        if (mVfSelectInfo == null || mVfSelectInfo.getChildAt(0) == null) {
            return;
        }
        try {
            if(getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).updateData(mCityAreaInfoBeanArrayList, mSubwayInfoBeanArrayList);
                        ((MapPriceView) mVfSelectInfo.getChildAt(1)).updateData();
                    }
                });
            }
        }catch (Exception e){

        }
    }

    @Override
    public void setDefaultDesc() {
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多"});
    }

    /**
     * Clearing the event comes before the refreshes so each view redraws with no selection. This
     * needs the fields set by setupView.
     */
    @Override
    public void cleanAllSelect() {
        cleanSearchEvent();
        setDefaultDesc();
        districtView.refreshUI(mHouseSearchEvent);
        priceView.refreshUI(mHouseSearchEvent);
        hxView.refreshUI(mHouseSearchEvent);
        zfMoreView.refreshUI(mHouseSearchEvent);
    }
    /**
     * Every shadow click is recorded by DSAgent and then announced with notification(), which
     * reaches the hiddenSearch() callback bound in onCreateView. A null view gets no listener.
     */
    @Override
    public void setShadowView(View view){
        shadowView = view;
        if(shadowView != null){
            shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    OnClickCallBackListener.newInstance().notification();
                }
            });
        }
    }

}
