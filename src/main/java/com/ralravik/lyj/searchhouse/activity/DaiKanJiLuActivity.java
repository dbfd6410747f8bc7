/*
 * Shows a paged list of follow records for one house, keyed by the "fhId" extra, above that
 * house's 7-day and 30-day counts. The counts come from the "houseInfo" parcelable when it is
 * passed, or else from getEsfHouseInfo, which also fills esfItemEntity. getDaiKanJiLuList asks
 * queryFollowRecordsV2 for pages of 10 and keeps pageNo in step with what is listed, while
 * errorViewUtil switches between loading, empty, no-network and error states. Tapping an agent's
 * IM button stores that agent and calls loginIM, which sends a house card once IM is logged in, or
 * offers a phone call if login fails.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.callback.ImLoginSucceedCallBack;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.NewEsHouseDetailsInfoResult;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.NetUtils;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.CustomRefreshLayout;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.DaiKaiJiluAdapter;
import com.ralravik.lyj.searchhouse.event.DaikanjiluResult;
import com.ralravik.lyj.searchhouse.utils.SendHouseCardUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * As a LoginResultListener, it retries the IM step when a login started from this page succeeds.
 */
public class DaiKanJiLuActivity extends BaseActivity implements LoginResultManager.LoginResultListener{
    TextView mTvTitle;
    ImageView imgBack;
    RelativeLayout rLayoutTitle;
    RecyclerViewFinal mDaikanjiluList;
    CustomRefreshLayout mDaikanjiluSlayout;
    TextView mTvConfirm;
    FrameLayout frameLayout;
    private DaiKaiJiluAdapter mKaiJiluAdapter;
    private ErrorViewUtil errorViewUtil;
    /**
     * 1-based number of the page last requested, so it is moved before each request and moved back
     * when a load-more fails.
     */
    private int pageNo = 1;
    private TextView mTvCount7,mTvCount30;
    private NewEsHouseDetailsInfoResult.ESFDetail esfItemEntity;
    /**
     * Stays "" when the intent has no extras; if extras exist without the key, getString sets it
     * to null, and that value goes into both requests.
     */
    private String fhId = "";
    private List<AgentEntity> list;
    /**
     * The agent whose IM button was tapped last. The login callbacks read this field when they
     * fire, not when login starts, so a newer tap changes which agent gets the card.
     */
    private AgentEntity mAgentEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        esfItemEntity = getIntent().getParcelableExtra("houseInfo");
        if (bundle != null)
            fhId = bundle.getString("fhId");
        setContentView(R.layout.searchhouse_activity_dai_kan_ji_lu);
        mTvTitle = findViewById(R.id.tv_title);
        imgBack = findViewById(R.id.iv_return);
        rLayoutTitle = findViewById(R.id.common_rLayout_title);
        mDaikanjiluList = findViewById(R.id.daikanjilu_list);
        mDaikanjiluSlayout = findViewById(R.id.daikanjilu_slayout);
        mTvConfirm = findViewById(R.id.tv_confirm);
        frameLayout = findViewById(R.id.no_data_fLayout);
        mTvCount7 = findViewById(R.id.tv_count_7);
        mTvCount30 = findViewById(R.id.tv_count_30);
        // Passed house data shows the counts at once; otherwise they stay at the layout's defaults
        // until the detail request answers.
        if(esfItemEntity != null){
            mTvCount7.setText(esfItemEntity.esf.sevenDayDkCount + "");
            mTvCount30.setText(esfItemEntity.esf.thirtyDayDkCount + "");
        }else {
            getEsfHouseInfo(fhId);
        }
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onBackPressed();
            }
        });
        // Must run after the views are bound, since it configures them and starts the first load.
        onInit();
    }

    private void onInit() {
        mTvTitle.setText("带看记录");
        mTvTitle.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C1));
        mTvTitle.setTextSize(18);
        mTvConfirm.setVisibility(View.GONE);
        imgBack.setImageResource(R.mipmap.black_return);
        rLayoutTitle.setBackgroundColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.bg_C3));
        list = new ArrayList<>();
        // The adapter only reports the tapped agent; sending happens in loginIM.
        mKaiJiluAdapter = new DaiKaiJiluAdapter(this, list, new DaiKaiJiluAdapter.ItemClick() {
            @Override
            public void onIMClick(int position, AgentEntity agentEntity) {
                mAgentEntity = agentEntity;
                loginIM();
            }
        });
        mDaikanjiluList.setLayoutManager(new LinearLayoutManager(this));
        mDaikanjiluList.setHasFixedSize(true);
        mDaikanjiluList.setItemAnimator(new DefaultItemAnimator());
        mDaikanjiluList.setAdapter(mKaiJiluAdapter);
        // The refresh spinner starts here and is stopped by whichever callback of the first
        // request runs.
        mDaikanjiluSlayout.setRefreshing(true);
        mDaikanjiluList.setHasLoadMore(true);
        mDaikanjiluList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The next page is requested only when CommonUtils.isNetWorkAvailable() returns true.
                // Otherwise the error view switches to state 0, the same state used when no
                // network is connected.
                if (CommonUtils.isNetWorkAvailable()) {
                    getDaiKanJiLuList(false);
                } else {
                    if (errorViewUtil != null)
                        errorViewUtil.onUpdateView(0);
                }
            }
        });
        // The retry action on the error view starts over from page 1 and checks the network with
        // NetUtils rather than CommonUtils.
        errorViewUtil = new ErrorViewUtil(this, frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
                    errorViewUtil.onShowLoading();
                    getDaiKanJiLuList(true);
                } else {
                    if (errorViewUtil != null)
                        errorViewUtil.onUpdateView(0);
                }
            }
        });
        // First load: with a connection the loading view shows and page 1 is fetched, otherwise
        // state 0 is shown at once.
        if (NetUtils.isNetWorkConnected(BaseApplication.getInstance())) {
            errorViewUtil.onShowLoading();
            getDaiKanJiLuList(true);
        } else {
            if(errorViewUtil != null)
            errorViewUtil.onUpdateView(0);
        }
    }

    /**
     * pageNo is set before the request, so the page sent is the new value. Trace: after the first
     * load pageNo is 1, a load-more sends 2, and if that fails onError sets it back to 1, so the
     * next load-more sends 2 again.
     */
    public void getDaiKanJiLuList(final boolean isFirst) {
        Map<String, String> map = new HashMap<>();
        map.put("houseId", fhId);
        map.put("pageSize", 10 + "");
        if (isFirst) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        map.put("pageNo", pageNo + "");
        Util.request("/stewardnew/kfang/queryFollowRecordsV2", map, new CommonResultCallback<DaikanjiluResult>(DaikanjiluResult.class) {
            @Override
            public void onError(Call call, Exception e) {
                if(errorViewUtil != null){
                    errorViewUtil.onCloseLoading();
                }
                // Only a failed load-more rolls back; a failed first load leaves pageNo at 1.
                if (!isFirst && pageNo > 1) pageNo--;
                // The loading view is closed before this check, and the list views are touched
                // only while the activity is not finishing.
                if (isFinishing()) return;
                mDaikanjiluSlayout.setRefreshing(false);
                // The full error state 2 is shown only while the list is empty, so a failed
                // load-more keeps the rows already shown, and its footer offers the retry.
                if (!isFirst) mDaikanjiluList.showFailUI();
                if (errorViewUtil != null && mKaiJiluAdapter != null && mKaiJiluAdapter.getItemCount() <= 0)
                    errorViewUtil.onUpdateView(2);
            }

            @Override
            public void onResult(DaikanjiluResult response) {
                if(errorViewUtil != null){
                    errorViewUtil.onCloseLoading();
                }
                if (isFinishing()) return;
                mDaikanjiluSlayout.setRefreshing(false);
                if(errorViewUtil != null)
                    errorViewUtil.onUpdateView(-1);
                if(response != null && response.success) {
                    // A missing data block or a last page ends paging. Example: totalPage 3 with
                    // pageNo 3 shows the end text and turns load-more off, while pageNo 2 keeps it
                    // on.
                    if (response.data == null || response.data.totalPage <= pageNo) {
                        mDaikanjiluList.setNoMoreText("以上为最近的带看记录");
                        mDaikanjiluList.setHasLoadMore(false);
                    } else {
                        mDaikanjiluList.setHasLoadMore(true);
                    }
                    if (response.data != null && response.data.data != null && response.data.data.size() > 0) {
                        // isFirst is passed with this page's rows.
                        mKaiJiluAdapter.addItems(response.data.data, isFirst);
                    } else {
                        // An empty first page shows empty state 1 with the refresh row hidden; an
                        // empty later page only turns load-more off.
                        if (isFirst) {
                            if (errorViewUtil != null) {
                                errorViewUtil.setShowInfo("暂无带看记录", " ");
                                errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                                errorViewUtil.onUpdateView(1);
                            }
                        } else {
                            mDaikanjiluList.setHasLoadMore(false);
                        }
                    }
                }else{
                    // An unsuccessful or null response shows state 2 with the image and text, even
                    // when rows are already listed, and the refresh row is hidden.
                    if(errorViewUtil != null) {
                        errorViewUtil.setShowInfo(R.mipmap.none_record, "暂时无法获取带看记录", " ");
                        errorViewUtil.mLLayoutRefresh.setVisibility(View.GONE);
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the field matters because every request callback checks errorViewUtil for null
        // before using it, so late responses skip it.
        if (errorViewUtil != null) {
            errorViewUtil.clean();
            errorViewUtil = null;
        }

        // Stops login results from reaching this finished page.
        LoginResultManager.getInstance().unregisterObserver(this);
    }

    /**
     * Builds an IM contact from the agent's id, number, name, portrait and phone fields, with
     * empty strings in the other slots, and sends esfItemEntity as a house card to it.
     */
    private void senMsg(AgentEntity entity) {
        IMUserRecord userInfo = new IMUserRecord(null, entity.workerNo, entity.workerId,
                entity.name, "", entity.portrait, "", entity.mainNum, entity.extNum, entity.mainExtNum, "");
        SendHouseCardUtils.SendHouseCardESF(this, userInfo, esfItemEntity, -1, this, true);
    }

    /**
     * 登录环信
     */
    private void loginIM() {
        // Already logged in: the card goes out at once, with no listener and no new login.
        if (((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).isLoginIn()) {
            senMsg(mAgentEntity);
            return;
        }
        // The listener decides what happens after the login started below: send the card on
        // success, or fall back to a phone consult on failure.
        ImLoginSucceedCallBack mImLoginSucceedCallBack = new ImLoginSucceedCallBack() {

            @Override
            public void onSucceed() {
                senMsg(mAgentEntity);
            }

            @Override
            public void onFailure(int i) {
                // Without a stored agent the phone consult still opens, with every id and number
                // empty.
                if (mAgentEntity != null) {
                    CommonUtils.onCallConsultPhone(DaiKanJiLuActivity.this, mAgentEntity.workerId, mAgentEntity.mainNum, mAgentEntity.extNum, mAgentEntity.mobile, mAgentEntity.mainExtNum);
                } else {
                    CommonUtils.onCallConsultPhone(DaiKanJiLuActivity.this, "", "", "", "", "");
                }
            }
        };
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).setHxLoginListener(mImLoginSucceedCallBack);
        ((ImChatCallback) ARouterUtil.getInterface("/im/chatinterface")).imLogin();
    }

    @Override
    public void onLoginSuccess(int code, String basePageHashCode) {
        // The tag is compared case-insensitively with this class's name, so only logins tagged for
        // this page run loginIM again.
        if(basePageHashCode.equalsIgnoreCase(getClass().getName())){
            loginIM();
        }
    }

    /**
     * userId and mobile go into the request only when a phone number is stored for the user.
     * Errors are ignored, which leaves the counts unchanged.
     */
    private void getEsfHouseInfo(String esfHouseId) {
        Map<String, String> map = new HashMap<>();
        map.put("houseId", esfHouseId);
        if(!TextUtils.isEmpty(UserInfoUtil.getPhone(this))){
            map.put("userId", UserInfoUtil.getUserInfo(this).id + "");
            map.put("mobile", UserInfoUtil.getPhone(this));
        }
        Util.request("/stewardnew/esf/queryEsfDetailV2", map, new CommonResultCallback<NewEsHouseDetailsInfoResult>(NewEsHouseDetailsInfoResult.class) {
            @Override
            public void onError(Call call, Exception e) {
            }

            @Override
            public void onResult(NewEsHouseDetailsInfoResult response) {

                // No views are updated while the activity is finishing.
                if (isFinishing()) return;
                if (response != null && response.success && response.data != null) {
                    esfItemEntity = response.data;
                    // The counts are set only when the esf part is present, but the whole detail
                    // is kept for the house card either way.
                    if(esfItemEntity.esf != null) {
                        mTvCount7.setText(esfItemEntity.esf.sevenDayDkCount + "");
                        mTvCount30.setText(esfItemEntity.esf.thirtyDayDkCount + "");
                    }
                }
            }
        });
    }
}
