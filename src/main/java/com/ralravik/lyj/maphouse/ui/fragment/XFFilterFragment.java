/*
 * Builds a filter panel with four selector views (area, price, layout, more), added to
 * mVfSelectInfo in that order. Each view is linked to the tab strip mStvSelect and the container,
 * and shares one FilterHouseEvent. newInstance hands over that event, and onCreateView builds the
 * views and binds a callback that hides the search panel. A click on the shadow view fires that
 * callback through notification(). loadInfo later pushes area and subway lists into the first two
 * children, and cleanAllSelect clears the event and redraws every selector.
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
import com.ralravik.lyj.searchhouse.view.MapXfNewMoreView;
import com.ralravik.lyj.searchhouse.view.TwoDistrictView;

import java.util.ArrayList;

public class XFFilterFragment extends BaseFilterFragment {


    public TwoDistrictView districtView;
    public MapPriceView priceView;
    public HuxingView houseTypeView;
    public MapXfNewMoreView xfMoreView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupView runs after super.onCreateView and before the view is returned, so all four
        // selectors exist by the time the fragment is shown.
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
     * @return XFFilterFragment对象
     */
    public static XFFilterFragment newInstance(FilterHouseEvent mHouseSearchEvent) {
        Bundle bundle = new Bundle();

        XFFilterFragment fragment = new XFFilterFragment();
        fragment.setArguments(bundle);
        fragment.mHouseSearchEvent = mHouseSearchEvent;

        return fragment;
    }

    private void setupView() {
        // The four labels follow the order in which the views are added below, and loadInfo relies
        // on that order: it casts child 0 to the district view and child 1 to the price view.
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多"});
        //区域
        districtView = new TwoDistrictView(getActivity(), mCityAreaInfoBeanArrayList, mSubwayInfoBeanArrayList,
                2, false, true);
        districtView.setRelevantView(mStvSelect, mVfSelectInfo);
        districtView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(districtView);
        //价格
        priceView = new MapPriceView(getActivity(), 3);
        priceView.setRelevantView(mStvSelect, mVfSelectInfo);
        priceView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(priceView);
        //户型 = 房屋户型
        houseTypeView = new HuxingView(getActivity(), true);
        houseTypeView.setRelevantView(mStvSelect, mVfSelectInfo);
        houseTypeView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(houseTypeView);
        //更多
        xfMoreView = new MapXfNewMoreView(getActivity());
        xfMoreView.setRelevantView(mStvSelect, mVfSelectInfo);
        xfMoreView.setFilterHouseEvent(mHouseSearchEvent);
        mVfSelectInfo.addView(xfMoreView);

        // new Handler() binds to the thread running onCreateView, so after 700 ms each selector
        // redraws on that thread from whatever filters mHouseSearchEvent already holds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                districtView.refreshUI(mHouseSearchEvent);
                priceView.refreshUI(mHouseSearchEvent);
                houseTypeView.refreshUI(mHouseSearchEvent);
                xfMoreView.refreshUI(mHouseSearchEvent);
            }
        },700);

    }

    /**
     * This does nothing until setupView has added children. The parameters shadow the inherited
     * lists used in setupView, so the Runnable gets these arguments. runOnUiThread posts the
     * update, or runs it at once if the caller is already on the UI thread. Only the district and
     * price views get new data here.
     */
    @Override
    void loadInfo(final ArrayList<AreaRecord> mCityAreaInfoBeanArrayList, final ArrayList<SubwayRecord> mSubwayInfoBeanArrayList) {
        if (mVfSelectInfo == null || mVfSelectInfo.getChildAt(0) == null) {
            return;
        }
        if(getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((TwoDistrictView) mVfSelectInfo.getChildAt(0)).updateData(mCityAreaInfoBeanArrayList, mSubwayInfoBeanArrayList);
                    ((MapPriceView) mVfSelectInfo.getChildAt(1)).updateData();
                }
            });
        }
    }

    @Override
    public void setDefaultDesc() {
        mStvSelect.setTvDesc(new String[]{"区域", "价格", "户型", "更多"});
    }

    /**
     * The event is cleared first, so each refreshUI call draws the empty state. The four fields
     * are set only in setupView, so onCreateView must have run before this is called.
     */
    @Override
    public void cleanAllSelect() {
        cleanSearchEvent();
        setDefaultDesc();
        districtView.refreshUI(mHouseSearchEvent);
        priceView.refreshUI(mHouseSearchEvent);
        houseTypeView.refreshUI(mHouseSearchEvent);
        xfMoreView.refreshUI(mHouseSearchEvent);
    }


    /**
     * A click is logged through DSAgent before notification() is called. The callback bound in
     * onCreateView then calls hiddenSearch(). A null view is stored but gets no listener.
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
