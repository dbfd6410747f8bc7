/*
 * Shows the signed-in user's stored house subscription updates for one house type, read from the
 * local database rather than the network. onCreateView settles the type from the arguments and
 * reads two list switches from the cached home info. initView then builds the adapter with those
 * switches and a state view whose click action depends on its current code. onLoadData queries the
 * rows and either fills the list or shows the empty state and asks the host activity to change
 * tabs. dynamicHouseType drives the query, the empty-state click and the tab switch, and the
 * switches must be read before initView because that is where the adapter receives them.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.graphics.PathMeasure;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.db.BwzfDyHouseEntity;
import com.belrario.common.db.BwzfDyHouseEntityDao;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.NewHomeInfoEntity;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.MMKVUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.BwzfDyHouseDynamicActivity;
import com.ralravik.lyj.searchhouse.adapter.BwzfDyHouseAdapter;

import java.util.List;
import java.util.Map;

public class BwzfDyHouseDynamicListFragment extends BaseFragment implements
        LoginResultManager.LoginResultListener {
    private RecyclerViewFinal mRfMsgHouseDynamicList;
    private CustomRefreshLayout mCfLMsgHouseDynamicList;
    private PathMeasure mPathMeasure;
    private float[] mCurrentPosition = new float[2];
    private FrameLayout mFlRooot;
    private NewTypeErrorViewUtil errorViewUtil;
    private BwzfDyHouseAdapter dynamicListAdapter;
    private BwzfDyHouseEntity entity;
    /**
     * Defaults to 2; onCreateView overwrites it when the arguments hold a type.
     */
    private int dynamicHouseType = 2;//动态数据的类型 1:新房,2:二手房

    public BwzfDyHouseDynamicListFragment() {
        //Required empty public constructor
    }


    public static BwzfDyHouseDynamicListFragment newInstance() {
        Bundle args = new Bundle();
        BwzfDyHouseDynamicListFragment fragment = new BwzfDyHouseDynamicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stores the type under the key that onCreateView reads. Values other than 1 and 2 still load,
     * but they query the stored key "3" and get no tab switch and no empty-state action.
     */
    public static BwzfDyHouseDynamicListFragment newInstance(int dynamicHouseType) {
        Bundle args = new Bundle();
        args.putInt("dynamicHouseType", dynamicHouseType);
        BwzfDyHouseDynamicListFragment fragment = new BwzfDyHouseDynamicListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both stay false unless the cached home info sets the matching switch to exactly "1". A
     * missing key leaves the previous value, and any other value sets false.
     */
    private boolean showBudget = false;
    private boolean showYiJia = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both factories set a Bundle, so this always runs. The no-argument factory puts no key,
        // and getInt then keeps the current type, 2.
        if (getArguments() != null) {
            dynamicHouseType = getArguments().getInt("dynamicHouseType", dynamicHouseType);
        }
        // A null cache or a null switch map leaves both switches as they were.
        NewHomeInfoEntity entity = MMKVUtil.decodeHomeBasic();
        if (entity != null) {
            if (entity.getEsfListSwitchs() != null) {
                Map<String, String> esfListSwitchs = entity.getEsfListSwitchs();
                if (esfListSwitchs.containsKey("shoufu")) {
                    String shoufu = esfListSwitchs.get("shoufu");
                    showBudget = "1".equals(shoufu);
                }
                if (esfListSwitchs.containsKey("findhouse_yijia")) {
                    String findhouse_yijia = esfListSwitchs.get("findhouse_yijia");
                    showYiJia = "1".equals(findhouse_yijia);
                }
            }
        }
        View view = inflater.inflate(R.layout.fragment_bwzf_dy_house_dynamic_list, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mRfMsgHouseDynamicList = (RecyclerViewFinal) view.findViewById(R.id.rf_msg_house_dynamic_list);
        mCfLMsgHouseDynamicList = (CustomRefreshLayout) view.findViewById(R.id.cfL_msg_house_dynamic_list);
        mFlRooot = view.findViewById(R.id.fl_house_dynamic_root);

        // Starts the refresh indicator; onLoadData turns it off after its query, whatever the
        // result.
        mCfLMsgHouseDynamicList.setRefreshing(true);


        // The switches are copied into the adapter only here, so values changed after this point
        // do not reach it.
        dynamicListAdapter = new BwzfDyHouseAdapter(getContext());
        dynamicListAdapter.setShowBudget(showBudget);
        dynamicListAdapter.setShowYiJia(showYiJia);
        mRfMsgHouseDynamicList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRfMsgHouseDynamicList.setHasFixedSize(true);
        mRfMsgHouseDynamicList.setItemAnimator(new DefaultItemAnimator());
        mRfMsgHouseDynamicList.setAdapter(dynamicListAdapter);

        // The click reads the state view's current code. Codes 0 (the offline state set below) and
        // 2 reload, code 5 opens search results for this fragment's type, and every other code
        // does nothing.
        errorViewUtil = new NewTypeErrorViewUtil(getContext(), mFlRooot, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (errorViewUtil.getCurrentStateCode() == 0
                        || errorViewUtil.getCurrentStateCode() == 2) {
                    errorViewUtil.onShowLoading();
                    onLoadData();
                } else if (errorViewUtil.getCurrentStateCode() == 5) {
                    // Type 1 searches NEWXF and type 2 ESF, each passing the enum value as text;
                    // any other type opens nothing.
                    if (dynamicHouseType == 1) {//新房
                        Bundle bundle = new Bundle();
                        bundle.putString("houseType", "" + HouseSourceType.NEWXF.getValue());
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                    } else if (dynamicHouseType == 2) {
                        Bundle bundle = new Bundle();
                        bundle.putString("houseType", "" + HouseSourceType.ESF.getValue());
                        ArouteGoActivityUtil.goToActivity("/house/searchHouseResult", bundle);
                    }
                }
            }
        });
        // dpToPx converts 71 dp into pixels for the state view's top margin.
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(71));
        // Loads at once only when isNetWorkAvailable returns true. Otherwise it shows state 0, whose
        // click retries the load.
        if (NetWorkUtil.isNetWorkAvailable(getContext())) {
            errorViewUtil.onShowLoading();
            onLoadData();
        } else {
            errorViewUtil.onUpdateView(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoginResultManager.getInstance().unregisterObserver(this);
    }


    @Override
    public void onLoginSuccess(int requestCode, String objCls) {
    }

    /**
     * Runs the query synchronously on the calling thread for the id UserInfoUtil returns. Type 2
     * maps to the stored key "2" and every other type to "3", so type 1 reads rows whose HouseType
     * is "3". Rows come newest first by Id, at most 200.
     */
    public void onLoadData() {
        String dicTypeStr = dynamicHouseType == 2 ? "2" : "3";
        List<BwzfDyHouseEntity> list =
                BaseApplication.getInstance().getDaoSession().getBwzfDyHouseEntityDao().
                        queryBuilder().
                        where(BwzfDyHouseEntityDao.Properties.UserId.eq(UserInfoUtil.getId(BaseApplication.getInstance()))).
                        where(BwzfDyHouseEntityDao.Properties.HouseType.eq(dicTypeStr)).
                        limit(200).
                        orderDesc(BwzfDyHouseEntityDao.Properties.Id)
                        .list();
        // The loading view is closed and the state set to -1 before the result is checked, so the
        // empty branch below replaces that state with its own.
        if (errorViewUtil != null) {
            errorViewUtil.onCloseLoading();
            errorViewUtil.onUpdateView(-1);
        }
        // The refresh layout and adapter come from initView, so onLoadData needs the view to exist
        // first.
        mCfLMsgHouseDynamicList.setRefreshing(false);

        if (list != null && list.size() > 0) {
            dynamicListAdapter.addItems(list, true);
        } else {
            // A null or empty result shows state 3 with the no-subscription icon and text, then
            // hands over to the other tab.
            notDataView();
            onSwitchTabPage();
        }
    }

    private void notDataView() {
        if (errorViewUtil != null) {
            errorViewUtil.setShowInfo(R.mipmap.icon_new_nodata_10, "暂无订阅");
            errorViewUtil.onUpdateView(3, "暂无订阅", "", "");
        }
    }

    /**
     * Casts the host to BwzfDyHouseDynamicActivity, so the fragment must be hosted there; it is
     * skipped when there is no activity. An empty type 2 list selects tab 1 and sets isSetTab,
     * while an empty type 1 list selects tab 2 without that flag.
     */
    private void onSwitchTabPage() {
        if (getActivity() != null) {
            if (dynamicHouseType == 2) {//二手房
                ((BwzfDyHouseDynamicActivity) getActivity()).setTabSelectState(1);
                ((BwzfDyHouseDynamicActivity) getActivity()).isSetTab = true;
            } else if (dynamicHouseType == 1) {//新房

                ((BwzfDyHouseDynamicActivity) getActivity()).setTabSelectState(2);

            }
        }
    }
}
