/*
 * Provides a shared shell for agent list pages: a RecyclerView plus an empty-state text, with
 * paging counters for subclasses. onCreate calls init() before onCreateView finds the views and
 * asks getAdapter() for the adapter, so a subclass must have its adapter ready once init returns.
 * showNotHouseData and showHouseNormal swap which of the two views is visible. Refresh and
 * load-more are left to subclasses.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseFragment;
import com.belrario.uilibrary.loadmore.FullyLinearLayoutManager;
import com.ralravik.lyj.searchhouse.R;

/**
 *
 * 经纪人基类
 */

public abstract class AgentTABaseListFragment extends BaseFragment{
    private RecyclerView agentTaBaseRfinal;
    private TextView mAgentTvNotHouse;
    /**
     * pageIndex starts at PAGEFIRSTINDEX, so paging counts from 1 and not 0; totalPage stays 0
     * until a subclass sets it.
     */
    public static final int PAGEFIRSTINDEX = 1;// 首页页
    protected int pageSize = 10;// 每页显示数
    protected int pageIndex = PAGEFIRSTINDEX;// 当前页
    protected int totalPage = 0;
    public boolean isLoadMore = false;

    /**
     * Reports whether a load finished or failed. The field stays null when setOnLoadDataListener
     * was never called.
     */
    public interface OnLoadDataListener{
        public void onComplete();//数据加载完成回调
        public void onLoadingFail();//数据加载失败回调
    }

    protected OnLoadDataListener onLoadDataListener;

    public void  setOnLoadDataListener(OnLoadDataListener loadDataListener){
        this.onLoadDataListener = loadDataListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchhouse_fragment_agent_ta_base_list, container, false);
        findByIdView(view);
        initRecycleView();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    public abstract RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void findByIdView(View view) {

        agentTaBaseRfinal = (RecyclerView) view.findViewById(R.id.agent_ta_base_rfinal);
        mAgentTvNotHouse = (TextView) view.findViewById(R.id.agent_tv_not_house);
    }

    public abstract void init();

    private void initRecycleView(){
        // Nested scrolling is off and a FullyLinearLayoutManager is used; setHasFixedSize tells
        // RecyclerView that adapter changes do not alter its own size.
        agentTaBaseRfinal.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        agentTaBaseRfinal.setHasFixedSize(true);
        agentTaBaseRfinal.setItemAnimator(new DefaultItemAnimator());
        agentTaBaseRfinal.setNestedScrollingEnabled(false);
        agentTaBaseRfinal.setAdapter(getAdapter());
    }

    /**
     * Both toggles use views found in onCreateView, so they must not run before it.
     */
    public  void  showNotHouseData(){
        agentTaBaseRfinal.setVisibility(View.GONE);
        mAgentTvNotHouse.setVisibility(View.VISIBLE);
    }

    public void showHouseNormal() {
        agentTaBaseRfinal.setVisibility(View.VISIBLE);
        mAgentTvNotHouse.setVisibility(View.GONE);
    }

    /**
     * 刷新数据
     */
    public abstract void onRefreshData();

    /**
     * 上拉加载
     */
    public abstract void onListLoadMore();
}
