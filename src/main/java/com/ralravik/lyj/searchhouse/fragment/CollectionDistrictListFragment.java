/*
 * Shows the signed-in user's collected residential communities as a paged, sortable list and lets
 * the user remark on, delete or consult about each one. Every load goes through
 * getQueryCollectionList: a refresh, pull-down, sort change or the first-visible handler message
 * fetches page 1, and the load-more listener fetches the next page. The response decides which of
 * the no-data, error or list views shows. The isLoad and isDropDown flags are shared between these
 * paths and control when the loading overlay appears and whether becoming visible triggers a
 * reload. Item clicks start the remark screen, a delete request, a detail screen or an IM
 * consultation, which first ensures the IM login.
 */
package com.ralravik.lyj.searchhouse.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.HouseMsgEntity;
import com.belrario.common.entity.HouseSourceType;
import com.belrario.common.entity.IMBigDataEntity;
import com.belrario.common.entity.StartConsultingResult;
import com.belrario.common.entity.XQEntity;
import com.belrario.common.houseinfo.adapter.XQAdapter;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.callback.OnItemLongClickListener;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.SpUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.VerifyUtil;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.common.widget.LoadDataDialog;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.activity.MyCollectionRemarkActivity;
import com.ralravik.lyj.searchhouse.activity.XQDetailsActivity;
import com.ralravik.lyj.searchhouse.activity.XQListActivity;
import com.ralravik.lyj.searchhouse.event.AttentionDistrictResult;
import com.ralravik.lyj.searchhouse.event.XQResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CollectionDistrictListFragment extends BaseListFragment implements OnItemClickListener, OnItemLongClickListener {
    /**
     * Lazily created by getInstance and cleared in onDestroy, so a later getInstance after
     * destruction builds a new fragment.
     */
    private static CollectionDistrictListFragment instance;
    CustomRefreshLayout mSuperSwipeRefreshLayout;
    /**
     * Backing list for item clicks and deletes; a refresh clears it and each page is appended, so
     * positions line up with the loaded pages in order.
     */
    private List<XQEntity> dataList = new ArrayList<>();
    private XQAdapter mAdapter;
    /**
     * Becomes true once any non-empty page arrives and is never reset here; after that the
     * full-screen loading overlay is skipped and the visibility handler no longer reloads.
     */
    private boolean isLoad = false;
    /**
     * True only while a pull-to-refresh is running, so that path relies on the pull spinner
     * instead of the loading overlay.
     */
    private boolean isDropDown = false;
    /**
     * Remembers the button text passed to the last no-data view, which onRefreshData inspects to
     * decide between navigating and reloading.
     */
    private String btnNodata;

    public static CollectionDistrictListFragment getInstance() {
        if (instance == null) {
            instance = new CollectionDistrictListFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The refresh layout must be looked up here, because initListener and the status overrides
        // below use it and run after onCreateView.
        mSuperSwipeRefreshLayout = view.findViewById(R.id.superswiperefreshlayout);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the static reference and any pending handler messages stops a queued first-load
        // message from reaching this destroyed fragment.
        if (instance != null) {
            instance = null;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible posts message 0, which makes the handler load page 1 only if nothing
        // has been loaded yet. Becoming hidden cancels that pending message.
        if (isVisibleToUser) {
            if (handler != null)
                handler.sendEmptyMessage(0);
        } else {
            if (handler != null)
                handler.removeCallbacksAndMessages( null );
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.searchhouse_fragment_refresh_spacing_list;
    }

    @Override
    protected void onRefreshData() {
        // If the no-data view was shown with the button whose text starts with this prefix, the
        // action opens the community list screen instead of reloading. Otherwise it reloads page 1
        // with the overlay, but only when connected.
        if (!TextUtils.isEmpty( btnNodata ) && btnNodata.startsWith( "去看小区" )){
            IntentUtil.gotoActivity( getActivity(), XQListActivity.class );
        } else if (NetUtils.isNetWorkConnected(getContext())) {
            isDropDown = false;
            getQueryCollectionList(true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListener();
        // The list divider is added here, after the base class has created the recycler view in
        // onCreateView.
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.bg_recycleview_divide));
        mRecyclerView.addItemDecoration(divider);
    }

    private void initListener() {
        mSuperSwipeRefreshLayout.setOnPullRefreshListener(new CustomRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once, so the pull gesture does not
                // leave it spinning.
                if (CommonUtils.isNetWorkAvailable()) {
                    isDropDown = true;
                    getQueryCollectionList(true);
                } else {
                    mSuperSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onPullEnable(boolean enable) {

            }

            @Override
            public void onPullDistance(int distance) {

            }
        });
        // Load-more passes false, so getQueryCollectionList advances pageIndex instead of
        // resetting it to 1.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                getQueryCollectionList( false );
            }
        });

        mTvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                DSAgent.onClickView(v);
                final HouseSortFragment fragment = HouseSortFragment.newInstance(HouseSourceType.YSL, sortClickPosition);
                fragment.setOnSortClickListener(new HouseSortFragment.OnSortClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Maps the dialog position to the server's sort code. Position 0 sends 0,
                        // 1 sends 2, 2 sends 1, and any other position keeps 0. For example,
                        // picking position 1 sends sort=2 and reloads page 1.
                        sortClickPosition = position;
                        sort = 0;
                        switch (position) {
                            case 0:
                                sort = 0;
                                break;
                            case 1:
                                sort = 2;
                                break;
                            case 2:
                                sort = 1;
                                break;
                            default:
                                break;
                        }
                        getQueryCollectionList(true);
                    }
                });
                fragment.show( getFragmentManager(), "sortDialog");
            }
        });
    }

    @Override
    protected void noNoData(String message, String hint, String btnText) {
        // Each status override first sets the refresh layout's visibility, hiding it for no-data,
        // no-network and server errors and showing it when errors are cleared, then lets the base
        // class show its view.
        mSuperSwipeRefreshLayout.setVisibility( View.GONE );
        // Stored so that onRefreshData can tell which empty-state button was pressed.
        btnNodata = btnText;
        super.noNoData( message, hint, btnText );
    }

    @Override
    protected void noHintError() {
        mSuperSwipeRefreshLayout.setVisibility( View.VISIBLE );
        super.noHintError();
    }

    @Override
    protected void noNoWifi() {
        mSuperSwipeRefreshLayout.setVisibility( View.GONE );
        super.noNoWifi();
    }

    @Override
    protected void noServiceError() {
        mSuperSwipeRefreshLayout.setVisibility( View.GONE );
        super.noServiceError();
    }

    /**
     * Loads one page of 20 collected communities for the user's phone number, using the current
     * sort code. A refresh resets pageIndex to 1; otherwise pageIndex is incremented before the
     * request and decremented again if the request fails. Any exception thrown while building or
     * sending the request is printed and otherwise ignored.
     */
    public void getQueryCollectionList(final boolean isRefresh) {
        try {
            // The overlay is shown only before the first successful load and never during a
            // pull-to-refresh.
            if (!isLoad && !isDropDown) {
                errorViewUtil.onShowLoading();
            }
            if (isRefresh) {
                pageIndex = 1;
            } else {
                pageIndex++;
            }
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("mobile", UserInfoUtil.getPhone(getActivity()));
            paramsMap.put("pageSize", 20 + "");
            paramsMap.put("pageNo", pageIndex + "");
            paramsMap.put("sort", sort + "");
            Util.request("/stewardnew/collection/queryMyCommunityCollection", VerifyUtil.getKeyMap(getContext(), paramsMap), new CommonResultCallback<XQResult>(XQResult.class) {

                @Override
                public void onError(Call call, Exception e) {
                    // Callbacks arriving after the fragment is detached or has no activity are
                    // ignored, since they touch views.
                    if (!isDetached() && getActivity() != null) {
                        // A failed load-more rolls back the page number and shows the list's retry
                        // footer. A failed refresh replaces the list with the server-error view.
                        if (!isRefresh) {
                            pageIndex--;
                            mRecyclerView.showFailUI();
                        } else {
                            noServiceError();
                            mSuperSwipeRefreshLayout.setRefreshing( false );
                        }
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                        }
                    }
                }

                @Override
                public void onResult(XQResult result) {
                    if (!isDetached() && getActivity() != null) {
                        // Errors are cleared and load-more is re-enabled on every response before
                        // the branches below decide the final state.
                        noHintError();
                        mSuperSwipeRefreshLayout.setRefreshing( false );
                        mRecyclerView.setHasLoadMore( true );
                        if (errorViewUtil != null) {
                            errorViewUtil.onCloseLoading();
                        }
                        if (result.success) {
                            // A null data block counts as an empty collection and returns early,
                            // leaving the sort button's visibility unchanged.
                            if (result.data == null) {
                                noNoData("还没有收藏的小区", "唔~ 您还没有喜欢的小区，快去看一下吧", "去看小区");
                                mSuperSwipeRefreshLayout.setVisibility( View.GONE );
                                return;
                            }else if (result.data != null && result.data.communities != null && pageIndex < result.data.communities.totalPage) {
                                mRecyclerView.setHasLoadMore( true );
                                mRecyclerView.onLoadMoreComplete();
                            } else {
                                mRecyclerView.setHasLoadMore( false );
                            }
                            // A non-empty page marks the list as loaded, shows the sort button and
                            // hands the items to the adapter, with the refresh flag telling it
                            // whether to replace or append. dataList is then updated the same way,
                            // so click positions match.
                            if (result.data != null && result.data.communities != null && result.data.communities.data != null && result.data.communities.data.size() > 0) {
                                List<XQEntity> tempList = result.data.communities.data;
                                isLoad = true;
                                mTvSort.setVisibility( View.VISIBLE );
                                mAdapter.addItems(tempList, isRefresh);
                                if (isRefresh) {
                                    dataList.clear();
                                }
                                dataList.addAll(tempList);
                                noHintError();
                                mSuperSwipeRefreshLayout.setVisibility( View.VISIBLE );
                                if (isRefresh) {
                                    // After a refresh the list is scrolled back to the top after
                                    // 300 ms, so a new sort or reload starts at the first item.
                                    new Handler().postDelayed( new Runnable() {
                                        @Override
                                        public void run() {
                                            layoutManager.scrollToPosition( 0 );
                                        }
                                    }, 300 );
                                }
                            } else if (isRefresh) {
                                mTvSort.setVisibility( View.GONE );
                                noNoData( "还没有收藏的小区", "唔~ 您还没有喜欢的小区，快去看一下吧", "去看小区" );
                                mSuperSwipeRefreshLayout.setVisibility( View.GONE );
                            }
                        } else {
                            // An unsuccessful response is handled like a failed request: load-more
                            // rolls back the page and shows a toast, while refresh hides sorting
                            // and shows the server-error view.
                            if (!isRefresh) {
                                pageIndex--;
                                mRecyclerView.setHasLoadMore( true );
                            }
                            if (isRefresh) {
                                mTvSort.setVisibility( View.GONE );
                                noServiceError();
                            } else {
                                CommonUtils.toast(getActivity(), getString(R.string.service_connect_error), Toast.LENGTH_SHORT);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected RecyclerView.Adapter<RecyclerView.ViewHolder> setAdapter() {
        // The adapter is created once and bound to dataList. It is marked as a collection adapter,
        // so rows carry the remark, delete and consult controls handled in onItemClick.
        if (mAdapter == null) {
            mAdapter = new XQAdapter(getActivity(), dataList);
            mAdapter.setItemClickListener(this);
            mAdapter.setItemLongClickListener(this);
            mAdapter.setIsCollectionAdapter();
        }
        return mAdapter;
    }

    /**
     * The handler runs on the thread that creates the fragment. It performs the first page load in
     * response to the visibility message, but only if connected and nothing has been loaded yet.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage( Message msg) {
            if (NetUtils.isNetWorkConnected(getContext())&&!isLoad) {
                isDropDown = false;
                getQueryCollectionList( true );
            }
        }
    };

    @Override
    public void onViewClick(View view) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Positions come from the adapter and are used directly as dataList indices, so negative
        // positions and null entries are ignored.
        if (position < 0) {
            return;
        }
        final XQEntity entity = dataList.get(position);
        if (entity == null) {
            return;
        }
        // The remark controls open the remark editor with the user id, the community id, house
        // type "4" and the existing remark.
        if (view.getId() == R.id.tv_write_remark||view.getId() == R.id.tv_edit_remark){//备注
            Bundle bundle = new Bundle();
            bundle.putString( "userId",UserInfoUtil.getUserInfo(getActivity()).id+"" );
            bundle.putString( "houseId",entity.id+"" );
            bundle.putString( "houseType","4" );
            bundle.putString( "remark",entity.remark );
            IntentUtil.gotoActivity( getActivity(),MyCollectionRemarkActivity.class,bundle );
        }
        else if (view.getId() == R.id.iv_collection_delete) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("comId", String.valueOf(entity.id));
            maps.put("houseType", "4");
            maps.put("type", "小区-删除房源");
            StatisticUtil.onSpecialEvent("A62011392", maps);

            //点击删除
            delCollection(entity,position);
        } else if (view.getId() == R.id.iv_collection_consult) {
            HashMap<String, String> maps = new HashMap<>();
            maps.put("comId", String.valueOf(entity.id));
            maps.put("houseType", "4");
            maps.put("type", "小区-在线咨询");
            StatisticUtil.onSpecialEvent("A62011392", maps);

            gotoConsult(entity);
        } else if (view.getId() == R.id.ly_collection_shadow||view.getId() == R.id.iv_collection_menu){
            // 阴影层和菜单按钮不跳转
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("comId", String.valueOf(entity.id));
            IntentUtil.gotoActivity(getActivity(), XQDetailsActivity.class, bundle);
        }
    }

    @Override
    public void onLongClick(View view, int position) {

    }

    /**
     * 取消小区收藏
     */
    private void delCollection(final XQEntity entity, final int position) {
        // Checks the network before showing the progress dialog, so the dialog is not left open
        // when offline.
        if (!CommonUtils.checkNetworkStatus(getActivity())) {
            CommonUtils.toast(getActivity(), getResources().getString(R.string.network_isnot_available), Toast.LENGTH_SHORT);
            return;
        }
        LoadDataDialog.showDialog(getActivity(), "正在处理...");
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", UserInfoUtil.getPhone(getActivity()));
        maps.put("comId", String.valueOf(entity.id));
        Util.request("/stewardnew/collection/deleteCommunityCollection", VerifyUtil.getKeyMap(getContext(), maps), new CommonResultCallback<AttentionDistrictResult>(AttentionDistrictResult.class) {

            @Override
            public void onError(Call call, Exception e) {
                // The dialog is closed before the detach check, so it is dismissed even if the
                // fragment has gone.
                LoadDataDialog.closeDialog();
                if (isDetached() || getActivity() == null) {
                    return;
                }
                CommonUtils.toast(getActivity(), getString( R.string.service_connect_error), Toast.LENGTH_LONG);
            }

            @Override
            public void onResult(AttentionDistrictResult data) {
                LoadDataDialog.closeDialog();
                if (isDetached() || getActivity() == null) {
                    return;
                }
                if (data.success) {
                    CommonUtils.toast(getActivity(), "取消成功", Toast.LENGTH_LONG);
                    // The row is removed from both the backing list and the adapter using the
                    // clicked position. Deleting the last row switches to the no-data view with a
                    // different button text, which onRefreshData's prefix check does not match.
                    dataList.remove(entity);
                    mAdapter.notifyItemRemoved( position );
                    if (dataList != null && dataList.size() == 0) {
                        noNoData( "还没有收藏的小区", "唔~ 您还没有喜欢的小区，快去看一吧", "找小区" );
                        mSuperSwipeRefreshLayout.setVisibility( View.GONE );
                    }
                } else {
                    CommonUtils.toast(getActivity(), TextUtils.isEmpty(data.errorMsg) ? getString(R.string.str_server_error) : data.errorMsg, Toast.LENGTH_SHORT);
                }
            }
        });
    }

    private void gotoConsult(final XQEntity entity) {
        // The IM interface is fetched through the router on each use. If IM is not logged in, a
        // listener is registered before imLogin is called, so the login result continues into
        // startConsulting or falls back to the phone-consult helper.
        if (NetWorkUtil.isNetWorkAvailable(getActivity())) {
            if (((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).isLoginIn()) {
                startConsulting(entity);
            } else {
                ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).setHxLoginListener(new ImLoginSucceedCallBack() {
                    @Override
                    public void onSucceed() {
                        startConsulting(entity);
                    }

                    @Override
                    public void onFailure(int code) {
                        CommonUtils.onCallConsultPhone(getActivity(), "", "", "", "", "");
                    }
                });
                ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).imLogin();
            }
        }
    }

    /**
     * Builds the house card for the chat and the consult request, both with type "3" and the
     * community id. The user name falls back to the profile nickname when the stored name is
     * empty. The attachment is handed to IM before the request, so the chat can show it.
     */
    private void startConsulting(final XQEntity entity) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            final HouseMsgEntity msgEntity = new HouseMsgEntity();
            msgEntity.houseType = "3";
            msgEntity.houseId = String.valueOf(entity.id);
            msgEntity.price = String.valueOf(entity.avgPrice);
            msgEntity.houseImage = entity.imageUrl;
            msgEntity.title = entity.name;
            msgEntity.areaName = entity.areaName;
            msgEntity.placeName = entity.placeName;

            Map<String, String> params = new HashMap<>();
            params.put("type", "3");
            params.put("lpId", String.valueOf(entity.id));
            params.put("sex", String.valueOf(UserInfoUtil.getUserSex(BaseApplication.getInstance())));
            params.put("userName", TextUtils.isEmpty(UserInfoUtil.getUserNameOnly(BaseApplication.getInstance())) ? UserInfoUtil.getUserInfo(BaseApplication.getInstance()).nickName : UserInfoUtil.getUserNameOnly(BaseApplication.getInstance()));
            params.put("userTel", String.valueOf(UserInfoUtil.getPhone(BaseApplication.getInstance())));
            params.put("userYxid", String.valueOf(UserInfoUtil.getImUserName(BaseApplication.getInstance())));
            params.put("source", "1");
            ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).setHouseAttachment(params, msgEntity);
            Util.request("/stewardnew/common/startConsult", VerifyUtil.getKeyMap(BaseApplication.getInstance(), params), new CommonResultCallback<StartConsultingResult>(StartConsultingResult.class, false) {

                @Override
                public void onError(Call call, Exception e) {
                    // Both callbacks stop if the activity is gone, because they may start screens
                    // from it.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                }

                @Override
                public void onResult(StartConsultingResult data) {
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    if (data.success) {
                        // A successful response with error code "0005" only shows a message, using
                        // the fallback text when errorMsg is empty. Any other success opens the
                        // consult chat.
                        if (!TextUtils.isEmpty(data.errorCode) && "0005".equalsIgnoreCase(data.errorCode)) {
                            CommonUtils.toast(BaseApplication.getInstance(), TextUtils.isEmpty(data.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : data.errorMsg, 2);
                        } else {
                            ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).consultActivityStart(getActivity(), msgEntity, String.valueOf(entity.id), true);
                        }
                    } else {
                        // For a failure, an empty error code shows errorMsg as returned. Codes
                        // "0001", "0002", "0004" and any unlisted code show fixed or server
                        // messages. "0003" instead routes to a chat.
                        if (TextUtils.isEmpty(data.errorCode)) {
                            CommonUtils.toast(BaseApplication.getInstance(), data.errorMsg, 2);
                        } else {
                            if ("0001".equals(data.errorCode)) {
                                CommonUtils.toast(BaseApplication.getInstance(), "暂无经纪人响应咨询，请稍后再试", 2);
                            } else if ("0002".equals(data.errorCode) || "0004".equals(data.errorCode)) {
                                CommonUtils.toast(BaseApplication.getInstance(), "您的咨询操作过于频繁，请稍后尝试", 2);
                            } else if ("0003".equals(data.errorCode)) {
                                // Under "0003", an empty workerNo opens the consult chat with
                                // false. Otherwise a chat opens only when workerNo differs from
                                // the current IM account and data.data is present; if the account
                                // matches or data.data is null, nothing opens.
                                if (data.data != null && TextUtils.isEmpty(data.data.workerNo)) {
                                    ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).consultActivityStart(getActivity(), msgEntity, String.valueOf(entity.id), false);
                                } else {
                                    String currentAccount = ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).getAccount();
                                    if (data.data != null && !currentAccount.equals(data.data.workerNo)) {
                                        // A known contact gets the saved mdType 2 marker and the
                                        // normal person-to-person chat; an unknown workerNo opens
                                        // the house-detail variant. The local variable entity here
                                        // shadows the community parameter.
                                        IMUserRecord record = ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).getIMUser(BaseApplication.getInstance(), data.data.workerNo);
                                        if (record != null) {//联系人存在
                                            IMBigDataEntity entity = new IMBigDataEntity();
                                            entity.mdType = 2;
                                            SpUtil.saveBingData(BaseApplication.getInstance(), entity);
                                            ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).p2pMessageActivityStart(getActivity(), record);
                                        } else {
                                            ((ImChatCallback) ARouterUtil.getInterface( "/im/chatinterface")).p2pMessageActivityStartForHouseDetail(getActivity(), data.data.workerNo);
                                        }
                                    }
                                }
                            } else {
                                CommonUtils.toast(BaseApplication.getInstance(), TextUtils.isEmpty(data.errorMsg) ? "暂无经纪人响应咨询，请稍后再试" : data.errorMsg, 2);
                            }
                        }
                    }
                }
            });
        }
    }
}
