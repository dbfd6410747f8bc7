/*
 * Shows one agent's shop page. It reads the agent id and name from the launching Intent. On the
 * first resume, if the network is up, it requests the agent profile and the first two evaluations,
 * and adds a sale list (tab 0) and a rent list (tab 1) into one container. currentIndex records
 * the visible tab. The scroll listener, the tab clicks and each fragment's load callbacks all
 * drive one footer TextView, which shows loading, no more, or network failure. infoEntity stays
 * null until the profile request succeeds, and the share, call, evaluation-list and certificate
 * actions read it.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentInfoEntity;
import com.belrario.common.entity.AgentResult;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.houseinfo.adapter.ComViewHolder;
import com.belrario.common.houseinfo.adapter.CommonAdapter;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.Api;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.NetWorkUtil;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.common.utils.TimeUtil;
import com.belrario.common.widget.MyListView;
import com.belrario.common.widget.PositionScrollView;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.mobile.share.model.ShareInfo;
import com.belrario.uilibrary.common.CircleImageView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.entity.AgentEvaluateEntity;
import com.ralravik.lyj.searchhouse.event.AgentEvaluateListResult;
import com.ralravik.lyj.searchhouse.fragment.AgentTABaseListFragment;
import com.ralravik.lyj.searchhouse.fragment.AgentTAEsfListFragment;
import com.ralravik.lyj.searchhouse.fragment.AgentTAZfListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 经纪人详情页面
 */
public class AgentDetailsActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView mIvPortrait;
    private TextView mTvCynx;
    private TextView mTvFwpq;
    private TextView mTvScore;
    private TextView mTvCount;
    private TextView mTvName;
    private TextView mTvSell;
    private TextView mTvRent;
    private PositionScrollView mSfView;
    private FrameLayout mRfContent;
    private TextView mTvLoadMore;
    private String workId;
    private String workName;
    /**
     * Set true at the end of onCreate and cleared by the first onResume, so the initial requests
     * and fragment setup run once per activity instance, not on every return to the page.
     */
    private boolean isFirst = false;
    private AgentTAEsfListFragment taEsfListFragment;
    private AgentTAZfListFragment taZfListFragment;
    /**
     * Null until the profile request returns a successful response with an agent. The share, call
     * and certificate actions check for null, but the evaluation-list action passes it on as it
     * is.
     */
    private AgentInfoEntity infoEntity;
    private TextView mAgentPhone;
    private MyListView mLViewEvaluateList;
    private TextView mTvNoEvaluateList;
    private List<AgentEvaluateEntity> evaluateEntityList = new ArrayList<>();
    private TextView mTvToMore;
    private TextView mTvCjNum;
    private TextView mTvDkNum;
    private TagGroup mtgTag;
    private ImageView mIvAgentCard;
    private ErrorViewUtil errorViewUtil;
    /**
     * -1 means no tab has been committed yet, 0 is the sale list and 1 is the rent list. Starting
     * at -1 means the first onSwitchTab(0), for example from the error-view retry, is not skipped
     * as a repeat.
     */
    private int currentIndex = -1;
    private TextView mAgentZC;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initView because initView puts workName into the title bar and the name
        // label.
        getIntentData();
        setContentView(R.layout.searchhouse_activity_agent_details);
        initView();
        isFirst = true;
    }


    /**
     * 获取Intent传过来的参数
     */
    public void getIntentData() {
        // With no extras, workId and workName stay null. The title then falls back to the generic
        // shop text, and onLoadAgentInfo sends no request.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            workId = bundle.getString("agentWorkId");
            workName = bundle.getString("agentName");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        mIvPortrait = (CircleImageView) findViewById(R.id.agent_detail_iv_portrait);
        mTvName = (TextView) findViewById(R.id.agent_detail_tv_name);
        mTvCynx = (TextView) findViewById(R.id.agent_detail_tv_cynx);
        mTvFwpq = (TextView) findViewById(R.id.agent_detail_tv_fwpq);
        mTvScore = (TextView) findViewById(R.id.agent_detail_tv_score);
        mTvCount = (TextView) findViewById(R.id.agent_detail_tv_count);
        mTvCjNum = (TextView) findViewById(R.id.agent_detail_tv_cj_num);
        mTvDkNum = (TextView) findViewById(R.id.agent_detail_tv_dk_num);
        mTvToMore = (TextView) findViewById(R.id.agent_detail_tv_to_more);
        mIvAgentCard = (ImageView) findViewById(R.id.iv_agent_card);
        mtgTag = (TagGroup) findViewById(R.id.ll_agent_tag);
        mLViewEvaluateList = (MyListView) findViewById(R.id.agent_detail_lView_evaluate_list);
        mTvSell = (TextView) findViewById(R.id.agent_detail_tv_sell);
        mTvRent = (TextView) findViewById(R.id.agent_detail_tv_rent);
        mSfView = (PositionScrollView) findViewById(R.id.agent_detail_sf_view);
        mRfContent = (FrameLayout) findViewById(R.id.agent_detail_rf_content);
        mTvLoadMore = (TextView) findViewById(R.id.tv_load_more);
        mAgentPhone = (TextView) findViewById(R.id.agent_detail_tv_to_phone);
        mAgentZC = (TextView) findViewById(R.id.agent_detail_tv_zc);
        mTvNoEvaluateList = (TextView) findViewById(R.id.agent_detail_tv_no_evaluate_list);
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(workName) ? "经纪人的店铺" : workName + "的店铺");
        mTvName.setText(TextUtils.isEmpty(workName) ? "经纪人" : workName);
        ((ImageView) findViewById(R.id.iv_confirm)).setImageResource(R.mipmap.ic_share_black_b);
        findViewById(R.id.iv_confirm).setOnClickListener(this);
        findViewById(R.id.rl_return).setOnClickListener(this);
        findViewById(R.id.agent_detail_tv_to_phone).setOnClickListener(this);
        mTvToMore.setOnClickListener(this);
        mTvSell.setOnClickListener(this);
        mTvRent.setOnClickListener(this);
        // 滑到底部时加载当前tab的更多房源
        mSfView.setOnScrollListener(new PositionScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                // True only when the visible bottom exactly reaches the content bottom. Example:
                // view height 1000, paddings 0 and child height 3000 give a match at scrollY 2000.
                if (mSfView.getScrollY() + mSfView.getHeight() - mSfView.getPaddingTop() - mSfView.getPaddingBottom() == mSfView.getChildAt(0).getHeight()) {
                    // The load-more branch runs only when NetWorkUtil.isNetWorkAvailable returns true.
                    // Otherwise the footer shows the network-failure text.
                    if (NetWorkUtil.isNetWorkAvailable(AgentDetailsActivity.this)) {
                        // Only the current tab's fragment loads more, and with currentIndex still
                        // -1 nothing happens. isLoadMore stops requests once a fragment has no
                        // further pages.
                        if (currentIndex == 0) {
                            if (taEsfListFragment != null) {
                                if (taEsfListFragment.isLoadMore) {
                                    showLoading();
                                    taEsfListFragment.onListLoadMore();
                                }
                            }
                        } else if (currentIndex == 1) {
                            if (taZfListFragment != null) {
                                if (taZfListFragment.isLoadMore) {
                                    showLoading();
                                    taZfListFragment.onListLoadMore();
                                }
                            }
                        }
                    } else {
                        showFail();
                    }
                }
            }
        });

        // The error view wraps mRfContent. Its retry click reloads the profile and evaluations and
        // selects tab 0. onSwitchTab returns at once if tab 0 is already current, so existing
        // fragments are kept.
        errorViewUtil = new ErrorViewUtil(AgentDetailsActivity.this, mRfContent, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                onLoadAgentInfo();
                getAgentEvaluateList();
                onSwitchTab(0);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Guarded by isFirst so that returning from the phone, share or H5 screens does not reload
        // the page.
        if (isFirst) {
            isFirst = false;
            if (NetWorkUtil.isNetWorkAvailable(this)) {

                if (errorViewUtil != null) {
                    // The loading state shown here is closed only by the profile request's
                    // callbacks in onLoadAgentInfo.
                    errorViewUtil.onShowLoading();
                }

                // The requests and fragment setup are deferred 300 ms on a Handler created in
                // onResume, so they run later on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onLoadAgentInfo();
                        getAgentEvaluateList();
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        taEsfListFragment = AgentTAEsfListFragment.newInstance(workId);
                        // When a page load completes, the footer says loading more if the fragment
                        // still has pages, and no more otherwise. A failed load hides the footer.
                        taEsfListFragment.setOnLoadDataListener(new AgentTABaseListFragment.OnLoadDataListener() {
                            @Override
                            public void onComplete() {
                                if (taEsfListFragment.isLoadMore) {
                                    showLoading();
                                } else {
                                    showNoMore();
                                }
                            }

                            @Override
                            public void onLoadingFail() {
                                showNormal();
                            }
                        });
                        taZfListFragment = AgentTAZfListFragment.newInstance(workId);
                        taZfListFragment.setOnLoadDataListener(new AgentTABaseListFragment.OnLoadDataListener() {
                            @Override
                            public void onComplete() {
                                if (taZfListFragment.isLoadMore) {
                                    showLoading();
                                } else {
                                    showNoMore();
                                }
                            }

                            @Override
                            public void onLoadingFail() {
                                showNormal();
                            }
                        });
                        // Both lists go into the same container, rent first and sale second, in a
                        // single transaction.
                        transaction.add(R.id.agent_detail_fl_house, taZfListFragment);
                        showLoading();
                        transaction.add(R.id.agent_detail_fl_house, taEsfListFragment);
                        transaction.commitAllowingStateLoss();
                        if (taZfListFragment != null) {
                            transaction.hide(taZfListFragment);
                        }
                        // Tab 0 is marked current here. A later onSwitchTab(0) then returns early
                        // instead of adding a second sale fragment.
                        currentIndex = 0;
                    }
                }, 300);
            } else {
                // Without network, no request or fragment is created. The error view gets state 0,
                // and its retry click later performs the loading through onSwitchTab.
                if (errorViewUtil != null) {
                    errorViewUtil.onUpdateView(0);
                }
            }
        }
    }

    /**
     * tab切换
     */
    public void onSwitchTab(int index) {

        // Tapping the tab that is already current does nothing, so no transaction is committed and
        // no load is restarted.
        if (currentIndex == index) {
            return;
        }
        // Both existing fragments are hidden first, and then only the requested one is shown or
        // added.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (taEsfListFragment != null) {
            transaction.hide(taEsfListFragment);
        }
        if (taZfListFragment != null) {
            transaction.hide(taZfListFragment);
        }

        if (index == 0) {
            // The selected tab label takes color C6 and the other takes 999999.
            mTvSell.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            mTvRent.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            // An already-added fragment is reused with its loaded data. A fragment is created only
            // when none exists, as after a retry that followed a start without network.
            if (taEsfListFragment != null && taEsfListFragment.isAdded()) {
                transaction.show(taEsfListFragment);
            } else {
                taEsfListFragment = AgentTAEsfListFragment.newInstance(workId);
                taEsfListFragment.setOnLoadDataListener(new AgentTABaseListFragment.OnLoadDataListener() {
                    @Override
                    public void onComplete() {
                        if (taEsfListFragment.isLoadMore) {
                            showLoading();
                        } else {
                            showNoMore();
                        }
                    }

                    @Override
                    public void onLoadingFail() {
                        showNormal();
                    }
                });
                // The footer is set to loading before the new fragment's first page arrives. Its
                // listener then switches it to no more or hides it.
                showLoading();
                transaction.add(R.id.agent_detail_fl_house, taEsfListFragment);
            }
        } else if (index == 1) {
            mTvSell.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.color_999999));
            mTvRent.setTextColor(ContextCompat.getColor(BaseApplication.getInstance(), R.color.C6));
            if (taZfListFragment != null && taZfListFragment.isAdded()) {
                transaction.show(taZfListFragment);
            } else {
                taZfListFragment = AgentTAZfListFragment.newInstance(workId);
                taZfListFragment.setOnLoadDataListener(new AgentTABaseListFragment.OnLoadDataListener() {
                    @Override
                    public void onComplete() {
                        if (taZfListFragment.isLoadMore) {
                            showLoading();
                        } else {
                            showNoMore();
                        }
                    }

                    @Override
                    public void onLoadingFail() {
                        showNormal();
                    }
                });
                showLoading();
                transaction.add(R.id.agent_detail_fl_house, taZfListFragment);

            }
        }
        // Any index other than 0 or 1 still commits the hides, so both lists end up hidden, and
        // currentIndex takes that index.
        transaction.commitAllowingStateLoss();
        currentIndex = index;
    }


    /**
     * The footer has three visible texts (loading more, no more, network failure), and showNormal
     * hides it entirely.
     */
    private void showLoading() {
        mTvLoadMore.setVisibility(View.VISIBLE);
        mTvLoadMore.setText("正在加载更多...");
    }

    private void showNoMore() {
        mTvLoadMore.setVisibility(View.VISIBLE);
        mTvLoadMore.setText("没有更多了");
    }

    private void showNormal() {
        mTvLoadMore.setVisibility(View.GONE);
    }

    private void showFail() {
        mTvLoadMore.setVisibility(View.VISIBLE);
        mTvLoadMore.setText("网络异常，点击加载");
    }

    /**
     * Does nothing until the profile is loaded. It passes the main number, extension, mobile and
     * main extension to CommonUtils in that order.
     */
    public void toTellPhone() {
        if (infoEntity != null) {
            CommonUtils.onCallAgentPhone(this, infoEntity.mainNum, infoEntity.extNum, infoEntity.mobile, infoEntity.mainExtNum);
        }
    }

    /**
     * Sends the agent id under the key workerId, plus the profile entity, which may still be null,
     * to the full evaluation list screen.
     */
    public void toEvaluateLise() {
        Bundle bundle = new Bundle();
        bundle.putString("workerId", workId);
        bundle.putParcelable("agentEntity", infoEntity);
        IntentUtil.gotoActivity(this, AgentEvaluateListActivity.class, bundle);
    }

    /**
     * 经纪人信息
     */
    private void onLoadAgentInfo() {
        // With an empty workId no request is sent, so neither callback runs.
        if (!TextUtils.isEmpty(workId)) {
            Map<String, String> map = new HashMap<>();
            map.put("workerId", workId);
            Util.request("/stewardnew/agent/queryAgentShopAgentInfo", map, new CommonResultCallback<AgentResult>(AgentResult.class) {

                @Override
                public void onResult(AgentResult response) {
                    // Callbacks that arrive after the activity starts finishing return early,
                    // before touching any view.
                    if (isFinishing()) return;
                    if (errorViewUtil != null) {
                        // Any response, including an unsuccessful one, clears the error state and
                        // closes the loading view before the data is checked.
                        errorViewUtil.onUpdateView(-1);
                        errorViewUtil.onCloseLoading();
                    }
                    // The profile is stored and shown only when every level of the response is
                    // present and success is true. Otherwise the header keeps the Intent name.
                    if (response != null && response.success && response.data != null && response.data.agent != null) {
                        infoEntity = response.data.agent;
                        setAgentInfo();
                    }
                }

                @Override
                public void onError(Call call, Exception e) {
                    // On a network error only the loading view is closed. infoEntity keeps its
                    // previous value, so the actions that depend on it stay inactive.
                    if (isFinishing()) return;
                    if (errorViewUtil != null) {
                        errorViewUtil.onCloseLoading();
                    }
                }
            });
        }
    }

    private void setAgentInfo() {
        if (infoEntity != null) {
            // A non-empty portrait URL gets HouseUtil's image config appended. An empty one is
            // passed as an empty string, and default_agent is given as the fallback image.
            PictureDisplayerUtil.display((TextUtils.isEmpty(infoEntity.portrait) ? "" : infoEntity.portrait + HouseUtil.getImageConfig(mContext)), mIvPortrait, R.mipmap.default_agent, R.mipmap.default_agent);
            ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(infoEntity.name) ? "经纪人的店铺" : infoEntity.name + "的店铺");
            mTvName.setText(infoEntity.name);
            mTvCynx.setText(String.format("从业年限：%s", infoEntity.workerYearShow));
            mTvFwpq.setText(String.format("服务片区：%s", infoEntity.serviceArea));
            // A score of zero or less is shown as 5.0. Example: 0 gives "5.0", while 4.8 gives
            // "4.8", because the ternary is evaluated as a double.
            mTvScore.setText(String.valueOf(infoEntity.score > 0.00 ? infoEntity.score : 5.00));
            // %d requires pjCount to be an integer type; a floating value would make String.format
            // throw.
            mTvCount.setText(String.format("%d人评价", infoEntity.pjCount));
            mTvCjNum.setText(String.valueOf(infoEntity.historyTotalRecord));
            mTvDkNum.setText(String.valueOf(infoEntity.thirtyDaySee));


            if (!TextUtils.isEmpty(infoEntity.dutyName)) {
                mAgentZC.setVisibility(View.VISIBLE);
                mAgentZC.setText(String.valueOf(infoEntity.dutyName));
            } else {
                mAgentZC.setVisibility(View.GONE);
            }
            // The call button is hidden only when the main number, extension and mobile are all
            // empty. mainExtNum is not considered here.
            if (TextUtils.isEmpty(infoEntity.mainNum) && TextUtils.isEmpty(infoEntity.extNum) && TextUtils.isEmpty(infoEntity.mobile)) {
                mAgentPhone.setVisibility(View.GONE);
            } else {
                mAgentPhone.setVisibility(View.VISIBLE);
            }
            // The certificate image and its click listener are enabled only once the profile has
            // loaded.
            mIvAgentCard.setVisibility(View.VISIBLE);
            mIvAgentCard.setOnClickListener(this);

            if (infoEntity.tagsNew != null && infoEntity.tagsNew.size() > 0) {
                // Only the first two tags are kept, and the entity's list is replaced by that
                // sublist. Example: five tags leave tags one and two.
                if (infoEntity.tagsNew.size() > 2) {
                    infoEntity.tagsNew = infoEntity.tagsNew.subList(0, 2);
                }
                initTaggroup(infoEntity.tagsNew, mtgTag);
                mtgTag.setVisibility(View.VISIBLE);
            } else {
                mtgTag.setVisibility(View.GONE);
            }
        }
    }

    private void initTaggroup(List<String> tagsNew, TagGroup mtgTag) {
        // Clearing first lets the same group be rebuilt without duplicating tag views.
        mtgTag.removeAllViews();
        for (String tag : tagsNew) {
            TextView tv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.searchhouse_view_agent_new_tag, null);
            // A null or empty tag still produces a tag view, with empty text.
            if (TextUtils.isEmpty(tag)) {
                tag = "";
            }
            tv.setText(tag);
            mtgTag.addView(tv);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click is reported to DSAgent before it is dispatched by view id.
        DSAgent.onClickView(v);
        if (v.getId() == R.id.rl_return) {
            finish();
        } else if (v.getId() == R.id.iv_confirm) {
            if (infoEntity != null) {
                ShareInfo info = new ShareInfo();
                info.setTitle("乐有家经纪人店铺");
                // The shared link is built from WAPS_HOST and the agent's workerId. That link is
                // also appended to the summary at the end.
                info.setTargetUrl(Api.WAPS_HOST + "/wap/agent/detail/" + infoEntity.workerId);
                info.setAppName(getString(R.string.app_name));
                info.setImageUrl(infoEntity.portrait);
                info.setResource(R.mipmap.ic_share_logo);
                StringBuffer sb = new StringBuffer();
                // The summary joins the name, the duty name and the service score, separated by
                // spaces.
                sb.append(infoEntity.name).append(" ").append(infoEntity.dutyName).append(" ").append("服务评价 " + infoEntity.score + "分");
                info.setSummary(sb.toString() + " " + info.getTargetUrl());
                CommonUtils.shareInfo(this, v, info);
            }
        } else if (v.getId() == R.id.agent_detail_tv_to_more) {
            // A statistic event is recorded before the screen is opened. The call button does the
            // same with its own code below.
            StatisticUtil.onSpecialEvent("ALSQY007");
            toEvaluateLise();
        } else if (v.getId() == R.id.agent_detail_tv_sell) {
            onSwitchTab(0);
        } else if (v.getId() == R.id.agent_detail_tv_rent) {
            onSwitchTab(1);
        } else if (v.getId() == R.id.agent_detail_tv_to_phone) {
            StatisticUtil.onSpecialEvent("ALSQY008");
            toTellPhone();
        } else if (v.getId() == R.id.iv_agent_card) {
            if (infoEntity != null) {
                Bundle bundle = new Bundle();
                // The certificate page URL has workerId substituted for %s, and it opens in
                // CommonH5Activity with sharing turned off.
                bundle.putString("url", String.format(Api.WAPS_HOST + "/wap/agent/agentQualification/%s.html", infoEntity.workerId));
                bundle.putString("title", "经纪人执业认证");
                bundle.putBoolean("showShare", false);
                CommonH5Activity.start(AgentDetailsActivity.this, bundle, true);
            }
        }
    }

    private void getAgentEvaluateList() {
        // Only page 1 with size 2 is requested, so the page shows at most two evaluations. The
        // full list opens through the more button.
        Map<String, String> map = new HashMap<>();
        map.put("workerId", workId);
        map.put("pageNo", "1");
        map.put("pageSize", "2");
        Util.request("/stewardnew/agent/queryAgentEvaList", map, new CommonResultCallback<AgentEvaluateListResult>(AgentEvaluateListResult.class) {

            @Override
            public void onResult(final AgentEvaluateListResult response) {
                if (isFinishing()) return;
                if (response != null && response.success) {
                    // The list is filled only when the response holds a non-empty evaluation list.
                    // An empty list, a failed response or a null response shows the no-evaluations
                    // text instead.
                    if (response.data != null && response.data.agentEvaluations != null && response.data.agentEvaluations.data != null && response.data.agentEvaluations.data.size() > 0) {
                        final CommonAdapter adapter = new CommonAdapter<AgentEvaluateEntity>(AgentDetailsActivity.this, response.data.agentEvaluations.data, R.layout.searchhouse_item_agent_evaluate_list) {
                            @Override
                            public void convert(View contentView, ComViewHolder holder, AgentEvaluateEntity obj, int position) {
                                TextView mTvTitle = (TextView) holder.getView(R.id.agent_evaluate_tv_title);
                                TextView mUserType = (TextView) holder.getView(R.id.agent_evaluate_tv_user_type);
                                TextView mTvTime = (TextView) holder.getView(R.id.agent_evaluate_tv_time);
                                TextView mTvContent = (TextView) holder.getView(R.id.agent_evaluate_tv_content);
                                TagGroup tagGroup = (TagGroup) holder.getView(R.id.agent_evaluate_tag);
                                View view = holder.getView(R.id.agent_evaluate_lien);
                                // The separator is hidden on the last row only, and INVISIBLE
                                // keeps its space. Example: with two items, position 1 hides it.
                                if (position == (response.data.agentEvaluations.data.size() - 1)) {
                                    view.setVisibility(View.INVISIBLE);
                                } else {
                                    view.setVisibility(View.VISIBLE);
                                }
                                if (obj != null) {
                                    if (!TextUtils.isEmpty(obj.peopleName)) {
                                        mTvTitle.setText(obj.peopleName);
                                    } else {
                                        // An evaluator without a name is shown as four asterisks.
                                        mTvTitle.setText("****");
                                    }
                                    // A time of zero or less leaves the time text as it was.
                                    if (obj.evaluationTime > 0) {
                                        mTvTime.setText(TimeUtil.formatTime(obj.evaluationTime, "yyyy-MM-dd"));
                                    }
                                    if (!TextUtils.isEmpty(obj.userType)) {
                                        mUserType.setVisibility(View.VISIBLE);
                                        mUserType.setText(obj.userType);
                                    } else {
                                        mUserType.setVisibility(View.GONE);
                                    }
                                    mTvContent.setText(obj.content);
                                    if (!TextUtils.isEmpty(obj.tags)) {
                                        // Tags are separated by @. Example: "a@b" gives two tags,
                                        // while "@" gives an empty array, which reaches the branch
                                        // that hides the tag group.
                                        String[] tags = obj.tags.split("@");
                                        if (tags != null && tags.length > 0) {
                                            tagGroup.removeAllViews();
                                            tagGroup.setVisibility(View.VISIBLE);
                                            HouseUtil.setLargeListAllTag(AgentDetailsActivity.this.mContext, tags, tagGroup);
                                        } else {
                                            tagGroup.setVisibility(View.GONE);
                                        }
                                    } else {
                                        tagGroup.setVisibility(View.GONE);
                                    }
                                }
                            }

                            @Override
                            public void onItemOnClick(AgentEvaluateEntity obj, int id) {

                            }
                        };
                        mLViewEvaluateList.setAdapter(adapter);
                    } else {
                        mLViewEvaluateList.setVisibility(View.GONE);
                        mTvNoEvaluateList.setVisibility(View.VISIBLE);
                    }
                } else {
                    mLViewEvaluateList.setVisibility(View.GONE);
                    mTvNoEvaluateList.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                // Errors are ignored, so the evaluation area keeps whatever it showed before.
                if (isFinishing()) return;

            }
        });
    }

}
