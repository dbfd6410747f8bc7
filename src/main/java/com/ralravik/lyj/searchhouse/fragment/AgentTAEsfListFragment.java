/*
 * Lists the for-sale houses of one agent, named by the agentWorkId argument, page by page from
 * /stewardnew/esf/queryEsfList. init reads the argument and starts a refresh, and both refresh and
 * load-more go through onLoadData. onLoadData moves the inherited pageIndex, sends it with
 * pageSize, and in the callback fills esfAdapter, sets isLoadMore and reports to
 * onLoadDataListener. The callback writes to esfAdapter, which only getAdapter assigns, so
 * getAdapter has to have run before a response arrives. Tapping a row opens
 * ESFHouseDetailsActivity when the house's state is 1 and shows a toast for any other state.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.belrario.common.houseinfo.adapter.ESFAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.ESFListResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.ralravik.lyj.searchhouse.activity.ESFHouseDetailsActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/*
 * 经纪人主页 他的售房列表
 * */
public class AgentTAEsfListFragment extends AgentTABaseListFragment {
    /**
     * Set in onAttach; the click handler uses it to start the details activity and to show the
     * toast.
     */
    private Context mContext;
    private ESFAdapter esfAdapter;
    /**
     * Created anew in each init call; getAdapter passes whatever list this field holds at that
     * moment to the new ESFAdapter.
     */
    private List<ESFEntity> entityList;
    private String agentWorkId;

    /**
     * Stores the agent id under agentWorkId, where init reads it back; a null id is kept as is and
     * becomes the workerId request value.
     */
    public static AgentTAEsfListFragment newInstance(String agentWorkId) {
        Bundle b = new Bundle();
        b.putString("agentWorkId", agentWorkId);
        AgentTAEsfListFragment celebrityFragment = new AgentTAEsfListFragment();
        celebrityFragment.setArguments(b);
        return celebrityFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;

    }

    @Override
    public void init() {
        entityList = new ArrayList<>();

        Bundle bundle = getArguments();
        if (bundle != null) {
            agentWorkId = bundle.getString("agentWorkId");
        }
        onLoadData(true);
    }

    @Override
    public void onListLoadMore() {
        onLoadData(false);

    }

    @Override
    public void onRefreshData() {
        onLoadData(true);

    }

    @Override
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        esfAdapter = new ESFAdapter(getActivity(), entityList);
        esfAdapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onViewClick(View view) {

            }

            @Override
            public void onItemClick(View view, int position) {
                // Negative positions are dropped before getItem is reached.
                if (position < 0) {
                    return;
                }
                ESFEntity esfEntity = esfAdapter.getItem(position);
                // Only state 1 opens details; the extras carry the id as a string, houseType "2",
                // and the entity itself as a Parcelable under AndroidHouse.
                if (esfEntity.state == 1) {
                    Bundle b = new Bundle();
                    b.putString("houseId", String.valueOf(esfEntity.houseId));
                    b.putString("houseType", String.valueOf(2));
                    b.putParcelable("AndroidHouse", esfEntity);
                    IntentUtil.gotoActivity(mContext, ESFHouseDetailsActivity.class, b);
                } else {
                    CommonUtils.toast(mContext, "房源已售或不存在\n", Toast.LENGTH_SHORT);
                }
            }
        });
        return esfAdapter;
    }

    private void onLoadData(final boolean isRefresh) {
        // A refresh restarts at page 1, and a load-more moves to the next page before the request
        // is built (pageIndex 2 becomes 3).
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

        Util.request("/stewardnew/esf/queryEsfList", param, new CommonResultCallback<ESFListResult>(ESFListResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                // Once the fragment is detached or has no activity, nothing is done, so no
                // listener or view is touched after it has left.
                if (isDetached() || getActivity() == null) {
                    return;
                }
                // A failed load-more undoes its increment (3 back to 2), so the next attempt asks
                // for page 3 again; a failed refresh stays on page 1 and only reports the failure.
                if (!isRefresh) {
                    pageIndex--;
                } else {
                    if (onLoadDataListener != null) {
                        onLoadDataListener.onLoadingFail();
                    }
                }

            }

            @Override
            public void onResult(ESFListResult model) {
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (model.success) {
                    if (model.data != null && model.data.esfs.data.size() > 0) {
                        showHouseNormal();
                        esfAdapter.addNewItems(model.data.esfs.data, isRefresh, 2);
                        // Load-more stays on while pages remain: with totalPage 4, pages 1 to 3
                        // keep it true and page 4 turns it off.
                        if (pageIndex >= model.data.esfs.totalPage) {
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
                    // When success is false, a load-more only rolls pageIndex back and leaves
                    // isLoadMore and the listener alone, while a refresh reports failure and shows
                    // the no-data view.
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
