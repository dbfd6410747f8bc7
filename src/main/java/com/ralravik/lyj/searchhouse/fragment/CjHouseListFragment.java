/*
 * Shows up to three recent deal records for one community, fetched from the server, with a
 * look-more link and a login gate on item taps. initView reads comId and comName, sets up the list
 * and link, starts the first request and registers for login results; onRefreshUI swaps the
 * community and requests again. getCjHouseList either shows the list with the link or, after any
 * failure or empty data, the no-house text. A tap while logged out stores the item and starts a
 * half-screen login, after which onLoginSuccess reloads and opens that stored item; onDestroy
 * drops the registration.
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
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.FullyLinearLayoutManager;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.FindCJActivity;
import com.ralravik.lyj.searchhouse.adapter.CjHouseListAdapter;
import com.ralravik.lyj.searchhouse.entity.CJEntity;
import com.ralravik.lyj.searchhouse.event.CjListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CjHouseListFragment extends BaseFragment implements CjHouseListAdapter.OnCjItemClickBackListener,
        LoginResultManager.LoginResultListener {

    private RecyclerView mCjRvHouseList;
    private TextView mTvToLookMore, mTvNoHouseList;
    private List<CJEntity> mList = new ArrayList<>();
    private CjHouseListAdapter cjHouseListAdapter;
    /**
     * These start as empty strings but are overwritten in initView. With the no-argument factory
     * the keys are absent, so Bundle.getString makes both null.
     */
    private String comId = "";
    private String comName = "";
    /**
     * Item tapped while logged out, kept so onLoginSuccess can open it once login succeeds.
     */
    private CJEntity itemCjEntity;

    public CjHouseListFragment() {
        // Required empty public constructor
    }


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment CjHouseListFragment.
     */
    public static CjHouseListFragment newInstance(String commId, String commName) {
        Bundle args = new Bundle();
        args.putString("comId", commId);
        args.putString("comName", commName);
        CjHouseListFragment fragment = new CjHouseListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CjHouseListFragment newInstance() {
        Bundle args = new Bundle();
        CjHouseListFragment fragment = new CjHouseListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searchhouse_fragment_cj_house_list, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        if (getArguments() != null) {
            comId = getArguments().getString("comId");
            comName = getArguments().getString("comName");
        }
        mCjRvHouseList = view.findViewById(R.id.cj_rv_house_list);
        mTvNoHouseList = view.findViewById(R.id.cj_tv_no_house_list);
        mTvToLookMore = view.findViewById(R.id.estimate_tv_cj_look_more);

        mCjRvHouseList.setLayoutManager(new FullyLinearLayoutManager(getActivity()));
        mCjRvHouseList.setHasFixedSize(true);
        mCjRvHouseList.setItemAnimator(new DefaultItemAnimator());
        mCjRvHouseList.setNestedScrollingEnabled(false);
        cjHouseListAdapter = new CjHouseListAdapter(getContext());
        mCjRvHouseList.setAdapter(cjHouseListAdapter);
        cjHouseListAdapter.setCjItemClickBackListener(this);

        mTvToLookMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // Logs the look-more event, then opens FindCJActivity with the community name as
                // keyword and its id as lpId.
                StatisticUtil.onSpecialEvent("A21231616");
                Bundle bundle = new Bundle();
                bundle.putString("keyword", comName);
                bundle.putString("lpId", comId);
                IntentUtil.gotoActivity(getActivity(), FindCJActivity.class, bundle);
            }
        });

        // Requests only when isNetWorkAvailable returns true. Otherwise it shows the no-data text
        // without a request.
        if (NetWorkUtil.isNetWorkAvailable(getActivity())) {
            getCjHouseList();
        } else {
            mCjRvHouseList.setVisibility(View.GONE);
            mTvNoHouseList.setVisibility(View.VISIBLE);
        }
        // Registered after the first request starts; onDestroy unregisters it, and onLoginSuccess
        // reacts only to results naming this class.
        LoginResultManager.getInstance().registerObserver(this);
    }

    /**
     * Every tap logs the deal id first. Logged-in users go straight to the deal detail route with
     * the id as text and the entity as a Parcelable. Otherwise the entity is kept in itemCjEntity
     * and the half-screen login starts with this fragment as the caller.
     */
    @Override
    public void onClickItem(int position, CJEntity cjEntity) {
        HashMap<String, String> map = new HashMap<>();
        map.put("cjId", "" + cjEntity.id);
        StatisticUtil.onSpecialEvent("A01125120", map);
        if (UserInfoUtil.isLogin(getContext())) {
            Bundle bundle = new Bundle();
            bundle.putString("cjId", "" + cjEntity.id);
            bundle.putParcelable("cjEntity", cjEntity);
            ArouteGoActivityUtil.goToActivity("/cj/CjDetails", bundle);
        } else {
            itemCjEntity = cjEntity;
            LoginResultManager.getInstance().goToHalfLogin(this, getActivity(), "", "");
        }
    }

    /**
     * Replaces the community and reloads under the same isNetWorkAvailable check. If the check fails,
     * the list on screen stays as it was.
     */
    public void onRefreshUI(String comId, String comName) {
        this.comId = comId;
        this.comName = comName;
        if (NetWorkUtil.isNetWorkAvailable(getContext())) {
            getCjHouseList();
        }
    }

    /**
     * Asks the market endpoint for page 1, page size 3, of deals for lpId. The parameter map goes
     * through VerifyUtil.getKeyMap before it is sent.
     */
    private void getCjHouseList() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("lpId", comId);
        map.put("pageNo", "1");
        map.put("pageSize", "3");
        map.put("pageSize", "3");
        Util.request("/stewardnew/market/queryCjhqListPageInfo", VerifyUtil.getKeyMap(getContext(), map), new CommonResultCallback<CjListResult>(CjListResult.class) {
            @Override
            public void onResult(CjListResult result) {
                // A result that arrives after the fragment is detached or has lost its activity is
                // dropped, so no view is touched then.
                if (!CjHouseListFragment.this.isDetached()) {
                    if (getActivity() != null) {
                        if (result != null && result.success) {
                            // Only a successful result whose data, page info and list are all
                            // non-null, with at least one row, shows the list and the look-more
                            // link. Every other case falls through to the no-house text.
                            if (result.data != null &&
                                    result.data.esfCjhqPageInfo != null &&
                                    result.data.esfCjhqPageInfo.data != null &&
                                    result.data.esfCjhqPageInfo.data.size() > 0) {
                                // The server list replaces mList before it is handed to the
                                // adapter.
                                mList = result.data.esfCjhqPageInfo.data;
                                cjHouseListAdapter.addItem(mList, true);
                                mTvToLookMore.setVisibility(View.VISIBLE);
                                mCjRvHouseList.setVisibility(View.VISIBLE);
                                mTvNoHouseList.setVisibility(View.GONE);
                            } else {
                                mTvToLookMore.setVisibility(View.GONE);
                                mCjRvHouseList.setVisibility(View.GONE);
                                mTvNoHouseList.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mTvToLookMore.setVisibility(View.GONE);
                            mCjRvHouseList.setVisibility(View.GONE);
                            mTvNoHouseList.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            // A failed call gives the same no-house state as an empty result, under the same
            // detach and activity checks.
            @Override
            public void onError(Call call, Exception e) {
                if (!CjHouseListFragment.this.isDetached()) {
                    if (getActivity() != null) {
                        mTvToLookMore.setVisibility(View.GONE);
                        mCjRvHouseList.setVisibility(View.GONE);
                        mTvNoHouseList.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Acts only when objCls matches this class's full name, ignoring case, so logins started by
     * other callers are skipped. The reload uses isNetWorkConnected rather than
     * isNetWorkAvailable, and the stored item opens whether or not the reload ran. For example, a
     * logged-out tap on deal 12 stores it; after login the list reloads and deal 12's detail
     * opens.
     */
    @Override
    public void onLoginSuccess(int requestCode, String objCls) {
        if (getClass().getName().
                equalsIgnoreCase(objCls)) {
            if (NetWorkUtil.isNetWorkConnected(getContext())) {
                getCjHouseList();
            }

            if (itemCjEntity != null) {
                Bundle bundle = new Bundle();
                bundle.putString("cjId", "" + itemCjEntity.id);
                bundle.putParcelable("cjEntity", itemCjEntity);
                ArouteGoActivityUtil.goToActivity("/cj/CjDetails", bundle);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
    }
}
