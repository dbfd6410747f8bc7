/*
 * Lists the rental houses of one agent, named by the agentWorkId argument, page by page from
 * /stewardnew/zf/queryZfList. init reads the argument and starts a refresh, and refresh and
 * load-more both go through onLoadData. onLoadData moves the inherited pageIndex, sends it with
 * pageSize, and in the callback fills zfAdapter, sets isLoadMore and reports to
 * onLoadDataListener. zfAdapter is assigned only in getAdapter and the callback writes to it, so
 * getAdapter must run before a response comes back. A tap opens ZFHouseDetailsActivity for state 1
 * and shows a toast for any other state.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.belrario.common.houseinfo.adapter.ZFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.entity.ZFListResult;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.widget.LoadDataDialog;
import com.ralravik.lyj.searchhouse.activity.ZFHouseDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/*
 * 经纪人主页 他的租房列表
 * */
public class AgentTAZfListFragment extends AgentTABaseListFragment {
    /**
     * Set in onAttach and used both by the adapter constructor and by the click handler.
     */
    private Context mContext;
    /**
     * Created anew in each init call and handed to the ZFAdapter that getAdapter builds at that
     * moment.
     */
    private List<ZFEntity> itemEntityList;
    private ZFAdapter zfAdapter;
    private String agentWorkId;
    /**
     * Created with the fragment and handed to each ZFAdapter that getAdapter builds. onDestroyView
     * clears it and replaces it with a fresh one for the next view.
     */
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();

    /**
     * Stores the agent id under agentWorkId for init to read back; a null id is kept and later
     * becomes the workerId request value.
     */
    public static AgentTAZfListFragment newInstance(String agentWorkId) {
        Bundle b = new Bundle();
        b.putString("agentWorkId", agentWorkId);
        AgentTAZfListFragment celebrityFragment = new AgentTAZfListFragment();
        celebrityFragment.setArguments(b);
        return celebrityFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // Released together with the view; a fresh one is ready if the view is recreated.
        mMyAnimationDrawable.clear();
        mMyAnimationDrawable = new MyAnimationDrawable();
        super.onDestroyView();
    }

    @Override
    public void init() {
        itemEntityList = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            agentWorkId = bundle.getString("agentWorkId");
        }
        onLoadData(true);
    }

    @Override
    public void onRefreshData() {
        onLoadData(true);
    }

    @Override
    public void onListLoadMore() {
        onLoadData(false);

    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        // mContext is passed here rather than getActivity(), and it stays null until onAttach has
        // run.
        zfAdapter = new ZFAdapter(mContext, itemEntityList, mMyAnimationDrawable);
        zfAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are ignored before getItem is called.
                if (position < 0) {
                    return;
                }
                ZFEntity zfEntity = zfAdapter.getItem(position);
                // Only state 1 opens details, with houseId as a string and houseType "1"; unlike
                // the sale list, no entity is attached to the extras.
                if (zfEntity.state == 1) {
                    Bundle b = new Bundle();
                    b.putString("houseId", String.valueOf(zfEntity.houseId));
                    b.putString("houseType", String.valueOf(1));
                    IntentUtil.gotoActivity(mContext, ZFHouseDetailsActivity.class, b);
                } else {
                    CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                }
            }
        });
        return zfAdapter;
    }

    private void onLoadData(final boolean isRefresh) {
        // A refresh starts over at page 1, and a load-more moves on one page first, so pageIndex
        // already names the page being fetched.
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        Map<String, String> param = new HashMap<>();
        param.put("workerId", agentWorkId);
        param.put("pageNo", String.valueOf(pageIndex));
        param.put("pageSize", String.valueOf(pageSize));
        param.put("includeFrontImage", "1");
        param.put("starHouseQuery", "1");

        Util.request("/stewardnew/zf/queryZfList", param, new CommonResultCallback<ZFListResult>(ZFListResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                // The loading dialog is closed before the detached check, so it is closed even
                // when the fragment has gone; onResult does not close it.
                LoadDataDialog.closeDialog();
                // After detachment the rest is skipped, so no listener or view is touched.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // A failed load-more rolls the page back (5 to 4) so a retry asks for page 5
                // again; a failed refresh only reports onLoadingFail.
                if (!isRefresh) {
                    pageIndex--;
                } else {
                    if (onLoadDataListener != null) {
                        onLoadDataListener.onLoadingFail();
                    }
                }
            }

            @Override
            public void onResult(ZFListResult model) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (model.success) {
                    if (model.data != null && model.data.zfList.data.size() > 0) {
                        showHouseNormal();
                        zfAdapter.addNewItems(model.data.zfList.data, isRefresh);
                        // With totalPage 2, a page-1 response leaves load-more on and a page-2
                        // response turns it off.
                        if (pageIndex >= model.data.zfList.totalPage) {
                            isLoadMore = false;
                        } else {
                            isLoadMore = true;
                        }
                        if (onLoadDataListener != null) {
                            onLoadDataListener.onComplete();
                        }
                    } else {
                        // An empty load-more page leaves the list as it is, steps pageIndex back and
                        // ends load-more. Only an empty refresh shows the no-data view.
                        if (isRefresh) {
                            showNotHouseData();
                            if (onLoadDataListener != null) {
                                onLoadDataListener.onLoadingFail();
                            }
                        } else {
                            pageIndex--;
                            isLoadMore = false;
                            if (onLoadDataListener != null) {
                                onLoadDataListener.onComplete();
                            }
                        }
                    }
                } else {
                    // When success is false, a load-more rolls pageIndex back without telling the
                    // listener, while a refresh reports failure and shows the no-data view.
                    if (!isRefresh) {
                        pageIndex--;
                    } else {
                        if (onLoadDataListener != null) {
                            onLoadDataListener.onLoadingFail();
                        }
                        showNotHouseData();
                    }
                }

            }
        });
    }

}
