/*
 * Shows the signed-in user's entrust list in a pull-to-refresh RecyclerView and sends each item's
 * buttons to the cancel, resubmit, agent-contact or evaluation screens. onCreateView binds the
 * views and registers with EventBus. onActivityCreated then wires the error view, adapter and
 * listeners and starts the first load. Every reload goes through getMyEntrustList, whose callbacks
 * switch the screen between loading, error, empty and list states. Reloads also happen when the
 * fragment is shown again and when EventBus delivers a new-entrust or cancel-success event, and
 * onDestroyView undoes the registration.
 */
package com.garraro.android.butler.ui.user.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garraro.android.butler.R;
import com.garraro.android.butler.ui.house.activity.LookHouseCancelActivity;
import com.garraro.android.butler.ui.lookhouse.activity.AgentEvaluationActivity;
import com.garraro.android.butler.ui.lookhouse.entity.AgentEvalBean;
import com.garraro.android.butler.ui.lookhouse.event.LookHouseCancelSuccessEvent;
import com.garraro.android.butler.ui.user.activity.ReleaseEntrustActivity;
import com.garraro.android.butler.ui.user.adapter.MyEntrustListAdapter;
import com.garraro.android.butler.ui.user.entity.EntrustListItemBean;
import com.garraro.android.butler.ui.user.event.CustomerCommentEntity;
import com.garraro.android.butler.ui.user.event.EntrustEntity;
import com.garraro.android.butler.ui.user.event.EntrustResult;
import com.garraro.android.butler.utils.CommonUtil;
import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NewTypeErrorViewUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.fragment.AgentHouseListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyEntrustListFragment extends BaseFragment{

    FrameLayout noDataFLayout;
    CustomRefreshLayout superswiperefreshlayout;
    RecyclerViewFinal recyclerview;
    LinearLayout noEntrustLayout;
    TextView tvSell;
    TextView tvRent;
    private NewTypeErrorViewUtil errorViewUtil;
    /**
     * Handed to the adapter when it is constructed; later server results reach the adapter through
     * setItemBeanList and are not written into this field here.
     */
    private List<EntrustEntity> itemBeanList = new ArrayList<>();
    private MyEntrustListAdapter myEntrustListAdapter;

    /**
     * Creates the fragment without an arguments bundle, and nothing in this fragment reads
     * arguments.
     */
    public static MyEntrustListFragment getInstance(){
        return new MyEntrustListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_my_entrust_list,container,false);
        noDataFLayout = (FrameLayout) view.findViewById(R.id.no_data_fLayout);
        noEntrustLayout = (LinearLayout) view.findViewById(R.id.ly_no_entrust);
        tvSell = (TextView) view.findViewById(R.id.tv_sell);
        tvRent = (TextView) view.findViewById(R.id.tv_rent);
        tvSell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                // Type 2 marks the sell entry point here and type 1 the rent one; the contact and
                // evaluation handlers below likewise map item type 1 to the zf detail URL and
                // types 2 and 3 to the esf one.
                bundle.putInt("type",2);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class,bundle);
            }
        });
        tvRent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class,bundle);
            }
        });
        superswiperefreshlayout = (CustomRefreshLayout) view.findViewById(R.id.superswiperefreshlayout);
        recyclerview = (RecyclerViewFinal) view.findViewById(R.id.recyclerview);
        // Registered once per view creation and paired with the unregister in onDestroyView;
        // EventBus throws if the same subscriber is registered twice, so the two calls must stay
        // balanced.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView, so the views are already bound and getContext and
        // getActivity are non-null when the listeners and first request are set up.
        onInitView();
    }

    private void onInitView() {

        // Retry click on the error view: reloads when connected, otherwise shows state 0. Across
        // this file, 0 is passed when there is no network, 2 after a failed or unsuccessful
        // request and -1 once list data has arrived.
        errorViewUtil =new NewTypeErrorViewUtil(getContext(), noDataFLayout, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DSAgent.onClickView(view);
                if (NetUtils.isNetWorkConnected(getContext())) {
                    getMyEntrustList(true);
                } else {
                    if (errorViewUtil != null)
                        errorViewUtil.onUpdateView(0);
                }
            }
        });
        // The offset is summed in dp before conversion, so 88 + 24 gives 112 dp, turned into
        // pixels for the current screen density.
        errorViewUtil.setRootMarginTop(DimensionUtil.dpToPx(88+24));

        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.setHasFixedSize(true);
        recyclerview.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with the shared, initially empty itemBeanList, so the list is blank
        // until the first response arrives.
        myEntrustListAdapter = new MyEntrustListAdapter(getContext(),itemBeanList);
        recyclerview.setAdapter(myEntrustListAdapter);
        myEntrustListAdapter.setOnItemClick(new MyEntrustListAdapter.OnItemClick() {
            @Override
            public void onCancel(EntrustEntity myEntrustListItemBean) {
                if (myEntrustListItemBean !=null){
                    // Only states 0 and 1 (cancel) and 4 (resubmit) start a screen; states 2, 3, 5
                    // and any other value leave the click with no effect.
                    switch (myEntrustListItemBean.operateState){
                        case 0:
                        case 1:
                            if (myEntrustListItemBean !=null){
                                Bundle bundle = new Bundle();
                                bundle.putInt("cancelType",LookHouseCancelActivity.CANCEL_TYPE_ENTRUST);
                                bundle.putInt("entrustId",myEntrustListItemBean.id);
                                // The list refresh after a successful cancel is driven by the
                                // LookHouseCancelSuccessEvent subscriber at the end of this class.
                                IntentUtil.gotoActivityForResult(getActivity(), LookHouseCancelActivity.class,bundle,10000);
                            }else {
                                CommonUtil.toast(getActivity(),"数据异常",0);
                            }
                            break;
                        case 2:
                        case 3:
                            break;
                        case 4:
                            if (myEntrustListItemBean !=null){
                                //重新提交
                                Bundle bundle = new Bundle();
                                // The whole entity is passed as a Parcelable so the release screen
                                // receives the existing entrust under "reEntrust".
                                bundle.putParcelable("reEntrust",myEntrustListItemBean);
                                IntentUtil.gotoActivity(getActivity(), ReleaseEntrustActivity.class,bundle);
                            }else {
                                CommonUtil.toast(getActivity(),"数据异常",0);
                            }
                            break;
                        case 5:
                            break;
                    }
                }
            }

            @Override
            public void onContact(EntrustEntity myEntrustListItemBean) {
                if (myEntrustListItemBean !=null){
                    AgentEntity agentEntity = myEntrustListItemBean.agent;
                    if (myEntrustListItemBean.agent!= null){
                        ArrayList<AgentEntity> agentEntities = new ArrayList<>();
                        // Clears tagsNew on the same AgentEntity object the list item holds, so
                        // the item in the adapter also loses its tags from this point on.
                        agentEntity.tagsNew = null;
                        agentEntities.add(agentEntity);
                        AgentHouseListFragment agentEntrustListFragment = AgentHouseListFragment.newInstance();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("AgentList",agentEntities);
                        HouseMsgEntity houseMsgEntity = null;
                        // Type 1 gives houseType "1" and a zf URL; types 2 and 3 give "2" and an
                        // esf URL. For example, type 3 with houseId 42 yields WAPS_HOST +
                        // "/wap/esf/detail/42". Any other type leaves houseMsgEntity null, and the
                        // bundle then carries only the agent list.
                        if (myEntrustListItemBean.type==1){
                            houseMsgEntity = new HouseMsgEntity();
                            houseMsgEntity.houseType ="1";
                            houseMsgEntity.url = Api.WAPS_HOST+"/wap/zf/detail/"+ myEntrustListItemBean.houseId;
                        }else if(myEntrustListItemBean.type==2 || myEntrustListItemBean.type==3){
                            houseMsgEntity = new HouseMsgEntity();
                            houseMsgEntity.houseType ="2";
                            houseMsgEntity.url = Api.WAPS_HOST+"/wap/esf/detail/"+ myEntrustListItemBean.houseId;
                        }
                        if (houseMsgEntity!=null){
                            houseMsgEntity.houseId = String.valueOf(myEntrustListItemBean.houseId);
                            houseMsgEntity.price = String.valueOf(myEntrustListItemBean.salePrice);
                            houseMsgEntity.houseImage = myEntrustListItemBean.imageUrl;
                            houseMsgEntity.title = myEntrustListItemBean.comName;
                            // A zero count becomes an empty string instead of "0". For example,
                            // room 3 and parlor 0 give room "3" and hall "".
                            houseMsgEntity.room =myEntrustListItemBean.room==0?"":String.valueOf(myEntrustListItemBean.room);
                            houseMsgEntity.hall =myEntrustListItemBean.parlor==0?"":String.valueOf(myEntrustListItemBean.parlor);
                            houseMsgEntity.area = String.valueOf(myEntrustListItemBean.area);
                            houseMsgEntity.fitment = myEntrustListItemBean.fitment;
                            houseMsgEntity.forward = myEntrustListItemBean.orientation;
                            bundle.putParcelable("houseMsg",houseMsgEntity);
                            // This int key is 1 in both branches, independent of the "1"/"2"
                            // string stored in houseMsgEntity.houseType.
                            bundle.putInt("houseType",1);
                        }
                        agentEntrustListFragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        // Added with a tag and no container id, so the transaction attaches a
                        // fragment without placing it in a layout; commitAllowingStateLoss avoids
                        // the exception a plain commit throws after state is saved, at the price
                        // of the add being lost if state is restored.
                        fragmentTransaction.add(agentEntrustListFragment,"mAgentEntrustList");
                        fragmentTransaction.commitAllowingStateLoss();
                    }else {
                        // With no assigned agent, the click falls back to dialing the number held
                        // in the tell_phone_400 string resource.
                        CommonUtils.onCallAgentPhone(getActivity(),"","", getString(R.string.tell_phone_400),"");
                    }
                }
            }

            @Override
            public void onLookEval(EntrustEntity myEntrustListItemBean) {
                //看房评价
                if (myEntrustListItemBean !=null){
                    // Builds the evaluation payload: order id is the entrust id as a string and
                    // order type is fixed at 2, with the current user's id and name attached.
                    AgentEvalBean addEval = new AgentEvalBean();
                    addEval.setBuildingName(myEntrustListItemBean.comName);
                    addEval.setLookTime(myEntrustListItemBean.createTime);
                    addEval.setOrderId(String.valueOf(myEntrustListItemBean.id));
                    addEval.setOrderType(2);
                    addEval.setUserId(UserInfoUtil.getUserInfo(getActivity()).id);
                    addEval.setUserName(UserInfoUtil.getUserName(getActivity()));

                    AgentEntity agentEntity = myEntrustListItemBean.agent;
                    // Agent details are copied only when an agent is assigned; otherwise those
                    // fields stay at the bean's defaults.
                    if (myEntrustListItemBean.agent!=null){
                        addEval.setHeadPic(agentEntity.portrait);
                        addEval.setWorkerId(agentEntity.workerId);
                        addEval.setWorkName(agentEntity.name);
                        addEval.setMainNum(agentEntity.mainNum);
                        addEval.setExtNum(agentEntity.extNum);
                        addEval.setWorkerNo(agentEntity.workerNo);
                        addEval.setWorkerTel(agentEntity.mobile);
                        addEval.setBrokerStatus(agentEntity.state);
                        addEval.setBrokenScore(agentEntity.score);
                    }
                    CustomerCommentEntity customerComment = myEntrustListItemBean.customerComment;
                    // When the item already carries a customer comment, its scores, tags and text
                    // prefill the evaluation; without one those fields are left unset.
                    if (customerComment!=null){
                        addEval.setProfessScore(customerComment.professScore);
                        addEval.setKnowScore(customerComment.knowScore);
                        addEval.setTags(customerComment.tags);
                        addEval.setServiceScore(customerComment.serviceScore);
                        addEval.setEvalcontent(customerComment.content);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("agent",addEval);
                    HouseMsgEntity houseMsgEntity = null;
                    if (myEntrustListItemBean.type==1){
                        houseMsgEntity = new HouseMsgEntity();
                        houseMsgEntity.houseType ="1";
                        houseMsgEntity.url = Api.WAPS_HOST+"/wap/zf/detail/"+ myEntrustListItemBean.houseId;
                    }else if(myEntrustListItemBean.type==2  || myEntrustListItemBean.type==3){
                        houseMsgEntity = new HouseMsgEntity();
                        houseMsgEntity.houseType ="2";
                        houseMsgEntity.url = Api.WAPS_HOST+"/wap/esf/detail/"+ myEntrustListItemBean.houseId;
                    }
                    if (houseMsgEntity!=null){
                        houseMsgEntity.houseId = String.valueOf(myEntrustListItemBean.houseId);
                        houseMsgEntity.price = String.valueOf(myEntrustListItemBean.salePrice);
                        houseMsgEntity.houseImage = myEntrustListItemBean.imageUrl;
                        houseMsgEntity.title = myEntrustListItemBean.comName;
                        houseMsgEntity.room =myEntrustListItemBean.room==0?"":String.valueOf(myEntrustListItemBean.room);
                        houseMsgEntity.hall =myEntrustListItemBean.parlor==0?"":String.valueOf(myEntrustListItemBean.parlor);
                        houseMsgEntity.area = String.valueOf(myEntrustListItemBean.area);
                        houseMsgEntity.fitment = myEntrustListItemBean.fitment;
                        houseMsgEntity.forward = myEntrustListItemBean.orientation;
                        bundle.putParcelable("houseMsg",houseMsgEntity);
                        bundle.putInt("houseType",1);
                    }
                    // State 2 adds type 1 and entrustType 1, state 3 adds type 2, and any other
                    // state adds neither key before the evaluation screen opens.
                    if (myEntrustListItemBean.operateState == 2){
                        bundle.putInt("type",1);
                        bundle.putInt("entrustType",1);
                    }else if(myEntrustListItemBean.operateState == 3 ){
                        bundle.putInt("type",2);
                    }
                    IntentUtil.gotoActivity(getActivity(), AgentEvaluationActivity.class,bundle);
                }
            }
        });

        // Pull-distance and pull-enable callbacks are required by the listener interface but have
        // no effect here; only onRefresh triggers work.
        superswiperefreshlayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshes when CommonUtil.isNetWorkAvailable() returns true. Otherwise it only stops
                // the spinner so the pull does not hang.
                if (CommonUtil.isNetWorkAvailable()) {
                    getMyEntrustList(true);
                } else {
                    superswiperefreshlayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Passing false changes only the isRefresh flag later handed to setItemBeanList;
                // the request itself is identical to a refresh, always page 1.
                getMyEntrustList(false);
            }
        });

        // Only the first load shows the loading indicator; retries, pull-to-refresh, visibility
        // changes and events reload without it.
        if (NetUtils.isNetWorkConnected(getContext())) {
            if (errorViewUtil != null)
                errorViewUtil.onShowLoading();
            getMyEntrustList(true);
        }else{
            if (errorViewUtil != null)
                errorViewUtil.onUpdateView(0);
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fires when the fragment is shown again after being hidden through a transaction; it is
        // not called for the first display, which is handled by onInitView.
        if (!hidden) {
            if (NetUtils.isNetWorkConnected(getContext())) {
                getMyEntrustList(true);
            } else {
                if (errorViewUtil != null)
                    errorViewUtil.onUpdateView(0);
            }
        }
    }

    /**
     * Asks for page 1 with a page size of 100000, so the whole list arrives in one response. The
     * userId entry is put into the map after VerifyUtil.getKeyMap has been given it. isRefresh
     * only matters on the success path with data; the empty path always replaces the list.
     */
    public void getMyEntrustList(final boolean isRefresh) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("pageSize", "100000");
        paramMap.put("pageNo", "1");
        VerifyUtil.getKeyMap(getContext(),paramMap);
        paramMap.put("userId",String.valueOf(UserInfoUtil.getUserInfo(getContext()).id));
        Util.request("/stewardnew/entrustNew/queryEntrustList", paramMap, new CommonResultCallback<EntrustResult>(EntrustResult.class) {
            @Override
            public void onResult(EntrustResult result) {
                // Returns early when there is no activity or the fragment is detached, so the
                // handler only touches the views while they are attached.
                if(getActivity() == null || isDetached()){
                    return;
                }
                if (errorViewUtil != null){
                    errorViewUtil.onCloseLoading();
                }
                if (superswiperefreshlayout!= null){
                    superswiperefreshlayout.setRefreshing(false);
                }
                // Load-more is enabled first and then turned off on success, so a response that is
                // null or not successful leaves it on and the next scroll to the end retries,
                // while onError turns it off.
                recyclerview.setHasLoadMore(true);
                if (result!= null && result.success ){
                    recyclerview.setHasLoadMore(false);
                    // An empty or missing list clears the adapter, shows the "no entrust" layout
                    // and returns before the error view is updated.
                    if (result.data==null || result.data.entrusts==null || result.data.entrusts.data==null || result.data.entrusts.data.size()<1){
                        // An empty result always passes true regardless of isRefresh, so any
                        // previously shown items are cleared.
                        myEntrustListAdapter.setItemBeanList(new ArrayList<EntrustEntity>(),true);
                        noEntrustLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    if (errorViewUtil != null) {
                        // Shown data replaces any error or no-network view through state -1 before
                        // the adapter gets the new list.
                        errorViewUtil.onUpdateView(-1);
                    }
                    myEntrustListAdapter.setItemBeanList(result.data.entrusts.data,isRefresh);
                    noEntrustLayout.setVisibility(View.GONE);
                }else{
                    if (errorViewUtil != null) {
                        // A null or unsuccessful result shows error state 2 and hides the
                        // empty-list layout so only one of the two messages is visible.
                        errorViewUtil.onUpdateView(2);
                    }
                    noEntrustLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void onError(Call call, Exception e) {
                // Same guard as in onResult: after detachment the callback returns before any view
                // or the error helper is touched.
                if(getActivity() == null || isDetached()){
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    errorViewUtil.onUpdateView(2);
                }
                noEntrustLayout.setVisibility(View.GONE);
                superswiperefreshlayout.setRefreshing(false);
                // Unlike an unsuccessful response, an exception also disables load-more, so
                // further scrolling does not repeat the failing request.
                recyclerview.setHasLoadMore(false);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, matching the registration in onCreateView, so
        // events stop reaching a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * EventBus picks between the two overloads by the posted event's type; both reuse the same
     * connected-or-offline logic as the retry click.
     */
    @Subscribe
    public void onEvent(EntrustListItemBean event){
        //委托成功之后 刷新列表
        if (NetUtils.isNetWorkConnected(getContext())) {
            getMyEntrustList(true);
        } else {
            if (errorViewUtil != null)
                errorViewUtil.onUpdateView(0);
        }
    }

    @Subscribe
    public void onEvent(LookHouseCancelSuccessEvent event){
        //取消委托之后  刷新列表
        if (NetUtils.isNetWorkConnected(getContext())) {
            // Reloads from page 1 so a cancelled entrust shows its new state; offline, the
            // no-network view with state 0 appears instead.
            getMyEntrustList(true);
        } else {
            if (errorViewUtil != null)
                errorViewUtil.onUpdateView(0);
        }
    }
}
