/*
 * Builds the second-hand-home filter bar on top of BaseFilterFragment, with four tabs backed by
 * the area, price, layout and more views. The views are added to mVfSelectInfo in that order and
 * all receive the same mHouseSearchEvent. They are refreshed from that event 700 ms after creation
 * and again whenever cleanAllSelect resets it. loadInfo reaches the views by child index, so it
 * depends on the order used in setupView.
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
import com.ralravik.lyj.searchhouse.view.EsfMoreView;
import com.ralravik.lyj.searchhouse.view.HuxingView;
import com.ralravik.lyj.searchhouse.view.MapPriceView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;

import java.util.ArrayList;

/**
 * 二手房筛选
 */

public class ESFFilterFragment extends BaseFilterFragment {
    public TwoDistrictView districtView;//区域选择控件
    public MapPriceView priceView;//价格选择控件
    public HuxingView hxView;//户型选择控件
    public EsfMoreView esfMoreView;//更多View

    /**
     * Android requires a public no-argument constructor to recreate a fragment.
     */
    public ESFFilterFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupView runs after the base onCreateView because it labels mStvSelect and adds views
        // to mVfSelectInfo.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setupView();

        //遮罩层消失的回调
        OnClickCallBackListener.newInstance().onBindListener(new OnClickCallBackListener.OnShowCallBack() {
            @Override
            public void onShowCallBack() {
                hiddenSearch();
            }
        });

        return view;
    }

    public static ESFFilterFragment newInstance(FilterHouseEvent event) {
        Bundle args = new Bundle();
        ESFFilterFragment fragment = new ESFFilterFragment();
        fragment.setArguments(args);
        // The event is kept only in the field, not in the arguments Bundle.
        fragment.mHouseSearchEvent = event;
        return fragment;
    }

    private void setupView() {
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多"});
        // Each filter view is linked to the tab strip and the flipper and given the same event, in
        // the child order 0 to 3 that loadInfo relies on.
        districtView = new TwoDistrictView(getActivity(), mCityAreaInfoBeanArrayList, mSubwayInfoBeanArrayList, 2, false, false);
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(districtView);

        priceView = new MapPriceView(getActivity(), 2);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(priceView);

        hxView = new HuxingView(getActivity(), true);
        hxView.setRelevantView(mStvSelect, mVfSelectInfo);
        hxView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(hxView);

        esfMoreView = new EsfMoreView(getActivity(), true);
        esfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        esfMoreView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(esfMoreView);
        // The refresh runs 700 ms later on this thread's Looper and reads mHouseSearchEvent as it
        // is at that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                districtView.refreshUI(mHouseSearchEvent);
                priceView.refreshUI(mHouseSearchEvent);
                hxView.refreshUI(mHouseSearchEvent);
                esfMoreView.refreshUI(mHouseSearchEvent);
            }
        }, 700);
    }


    @Override
    void loadInfo(final ArrayList<AreaRecord> mCityAreaInfoBeanArrayList, final ArrayList<SubwayRecord> mSubwayInfoBeanArrayList) {
        // Child 0 exists only after setupView has run. Children 0, 1 and 3 are cast by position,
        // and the layout view at index 2 gets no update. runOnUiThread runs at once when already
        // on the UI thread and posts otherwise.
        if (mVfSelectInfo != null && mVfSelectInfo.getChildAt(0) != null) {
            try {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).updateData(mCityAreaInfoBeanArrayList, mSubwayInfoBeanArrayList);
                            ((MapPriceView) mVfSelectInfo.getChildAt(1)).updateData();
                            ((EsfMoreView) mVfSelectInfo.getChildAt(3)).updateData();
                        }
                    });
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void setDefaultDesc() {
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多"});
    }

    @Override
    public void cleanAllSelect() {
        // The event is cleared first, so each view then redraws from the cleared values.
        cleanSearchEvent();
        setDefaultDesc();
        districtView.refreshUI(mHouseSearchEvent);
        priceView.refreshUI(mHouseSearchEvent);
        hxView.refreshUI(mHouseSearchEvent);
        esfMoreView.refreshUI(mHouseSearchEvent);
    }

    @Override
    public void setShadowView(View shadowView) {
        this.shadowView = shadowView;
        if (this.shadowView != null) {
            // Tapping the shadow calls notification() on OnClickCallBackListener, where
            // onCreateView bound the callback that calls hiddenSearch.
            this.shadowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    OnClickCallBackListener.newInstance().notification();

                }
            });
        }
    }
}
