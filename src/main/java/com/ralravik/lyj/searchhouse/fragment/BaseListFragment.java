/*
 * Base list screen that inflates the subclass's layout, then in onActivityCreated looks up the
 * RecyclerViewFinal, the no-data FrameLayout and the sort TextView and wires the list. The list
 * gets a vertical LinearLayoutManager and the adapter that setAdapter returns. A
 * NewTypeErrorViewUtil placed in the FrameLayout shows status screens, and its retry tap calls
 * onRefreshData. Subclasses switch those screens through the no… helpers and share the paging
 * fields pageSize and pageIndex.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;

public abstract class BaseListFragment extends BaseFragment {

    public static final int PAGEFIRSTINDEX = 1;
    protected LinearLayoutManager layoutManager;
    protected RecyclerViewFinal mRecyclerView;

    /**
     * Rows per page, 20 unless a subclass changes it; pageIndex starts at PAGEFIRSTINDEX, which is
     * page 1.
     */
    protected int pageSize = 20;
    protected int pageIndex = PAGEFIRSTINDEX;
    protected int sort = 0;
    protected int sortClickPosition = 0;
    protected int totalPage = 0;
    protected FrameLayout frameLayout;

    protected TextView mTvSort;

    protected NewTypeErrorViewUtil errorViewUtil;
    /**
     * Holds what setAdapter returned; it stays null until initRecycleView gets that far.
     */
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView() is the layout returned from onCreateView, so the lookups can run now, and they
        // must come before initRecycleView, which uses frameLayout and mRecyclerView.
        findViewById(getView());

        initRecycleView();
    }

    private void findViewById(View v) {

        mRecyclerView = (RecyclerViewFinal) v.findViewById(R.id.recyclerview);
        frameLayout = (FrameLayout) v.findViewById(R.id.no_data_fLayout);
        mTvSort = (TextView) v.findViewById(R.id.collection_tv_sort);
    }

    private void initRecycleView() {

        // All setup shares one try, so an exception is only printed and every later step is
        // skipped; for example, a layout without R.id.recyclerview stops at setLayoutManager and
        // no adapter is attached.
        try {

            errorViewUtil = new NewTypeErrorViewUtil(getActivity(), frameLayout,
                    null, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DSAgent.onClickView(v);
                    // Tapping retry refreshes only when CommonUtils.isNetWorkAvailable() returns true.
                    if (CommonUtils.isNetWorkAvailable()) {
                        onRefreshData();
                    }
                }
            });
            // Pushes the status view 112 dp down, converted to pixels for this screen.
            errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(112));

            layoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());

            // setAdapter is called once per activity creation, and its result is kept in mAdapter
            // as well as set on the list.
            mAdapter = setAdapter();
            mRecyclerView.setAdapter(mAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // errorViewUtil is cleaned and nulled here; every no… helper checks it for null, so calls
        // after onDestroy do nothing.
        if (errorViewUtil != null) {

            errorViewUtil.clean();
            errorViewUtil = null;
        }
    }

    protected void noNoWifi() {

        if (errorViewUtil != null) {

            errorViewUtil.onUpdateView(0);
        }
    }

    protected void noNoData() {

        if (errorViewUtil != null) {

            // Default empty state: a fixed image and message, then mode 3, the same mode that the
            // two-argument overload uses.
            errorViewUtil.setShowInfo(com.belrario.common.R.mipmap.icon_new_nodata_03, "哎哟，还没有记录哦");
            errorViewUtil.onUpdateView(3);
        }
    }

    protected void noNoData(String imageType, String titleData) {

        if (errorViewUtil != null) {

            errorViewUtil.setShowInfo(com.belrario.common.R.mipmap.icon_new_nodata_03, imageType, titleData);
            errorViewUtil.onUpdateView(3);
        }
    }

    protected void noNoData(String imageType, String titleData, String next) {

        if (errorViewUtil != null) {
            // This overload also sets a button text through setBtnNodata and switches to mode 5
            // instead of 3.
            errorViewUtil.setBtnNodata(next);
            errorViewUtil.setShowInfo(com.belrario.common.R.mipmap.icon_new_nodata_03, imageType, titleData);
            errorViewUtil.onUpdateView(5);
        }
    }

    protected void noServiceError() {

        if (errorViewUtil != null) {

            errorViewUtil.onUpdateView(2);
        }
    }

    protected void noHintError() {

        if (errorViewUtil != null) {

            errorViewUtil.onUpdateView(-1);
        }
    }


    /************************************************************
     *                     子类需要实现的方法
     ***********************************************************/
    protected abstract int getLayoutId();

    /**
     * Called once from initRecycleView; whatever it returns becomes mAdapter and is attached to
     * mRecyclerView.
     */
    protected abstract RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter();

    /**
     * Called by the error view's retry tap, and only when CommonUtils.isNetWorkAvailable() returns
     * true.
     */
    protected abstract void onRefreshData();

}
