/*
 * Shows an agent's service evaluations. It reads a worker id and agent info from the launching
 * Intent, builds a header with the agent's scores and tags, and pages evaluations from the
 * "/stewardnew/agent/queryAgentEvaList" endpoint into a load-more RecyclerView. onCreate wires the
 * views. The first onResume posts a 300 ms delayed start that adds the header and requests page 1,
 * but only if the network is up. pageNo is shared state: each request advances it, and a failed or
 * empty later page rolls it back. ErrorViewUtil owns the loading and error views, and its retry
 * click restarts from page 1.
 */
package com.ralravik.lyj.searchhouse.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseActivity;
import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.entity.AgentInfoEntity;
import com.belrario.common.houseinfo.util.HouseUtil;
import com.belrario.common.http.CommonResultCallback;
import com.belrario.common.http.Util;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.ErrorViewUtil;
import com.belrario.common.widget.TagGroup;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.loadmore.OnLoadMoreListener;
import com.belrario.uilibrary.loadmore.RecyclerViewFinal;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.AgentEvaluateLiseAdapter;
import com.ralravik.lyj.searchhouse.entity.AgentEvaluateEntity;
import com.ralravik.lyj.searchhouse.event.AgentEvaluateListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * @description 经纪人评价列表
 */
public class AgentEvaluateListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Sent unchanged as the workerId parameter of every request; it stays null when the Intent has
     * no extras.
     */
    private String workerId;
    /**
     * When null, the title falls back to the generic text and the header shows no tags and no
     * scores.
     */
    private AgentInfoEntity agentEntity;
    private ErrorViewUtil errorViewUtil;
    private List<AgentEvaluateEntity> mEvaluateEntities;
    private AgentEvaluateLiseAdapter mEvaluateLiseAdapter;
    /**
     * 1-based number of the page last requested: reset to 1 on refresh and incremented before each
     * load-more request.
     */
    private int pageNo = 1;
    /**
     * Page size sent as pageSize, so each request asks for up to 20 rows.
     */
    private int pageNum = 20;
    private TextView mTvCount;
    /**
     * Also serves as a marker: it stays null until setAgentInfoScore has added the header, and the
     * retry click checks that.
     */
    private TextView mTvNoEvaluateList;
    private TextView tvTitle;
    private RelativeLayout rlReturn;
    private RecyclerViewFinal agentEvaluateRlf;
    private FrameLayout frameLayout;
    /**
     * Set at the end of onCreate and cleared in the first onResume, so the delayed initial load
     * runs once per instance rather than on every return to the foreground.
     */
    private boolean isFirst = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            workerId = extras.getString("workerId");
            agentEntity = extras.getParcelable("agentEntity");
        }
        setContentView(R.layout.searchhouse_activity_agent_evaluate_list);
        initView();
        isFirst = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // The Handler is created on the main thread, so run() executes on the UI thread about
            // 300 ms after the first resume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (CommonUtils.checkNetworkStatus(BaseApplication.getInstance())) {
                        setAgentInfoScore();
                        if (errorViewUtil != null) {
                            errorViewUtil.onShowLoading();
                        }
                        onLoadEvaluateList(true);
                    } else {
                        if (errorViewUtil != null) {
                            // Code 0 is what both no-network branches pass to the error view.
                            errorViewUtil.onUpdateView(0);
                        }
                    }
                }
            }, 300);
        }
    }

    /**
     * Must run after setContentView, since every findViewById here looks up the inflated layout.
     */
    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        agentEvaluateRlf = (RecyclerViewFinal) findViewById(R.id.agent_evaluate_rlf);
        frameLayout = (FrameLayout) findViewById(R.id.no_data_fLayout);
        rlReturn = (RelativeLayout) findViewById(R.id.rl_return);
        rlReturn.setOnClickListener(this);
        tvTitle.setText(agentEntity != null ? agentEntity.name + "的服务评价" : "经纪人的服务评价");
        mEvaluateEntities = new ArrayList<>();
        // The adapter receives the list instance held in mEvaluateEntities, which starts empty.
        mEvaluateLiseAdapter = new AgentEvaluateLiseAdapter(this, mEvaluateEntities);
        agentEvaluateRlf.setLayoutManager(new LinearLayoutManager(this));
        agentEvaluateRlf.setHasFixedSize(true);
        agentEvaluateRlf.setItemAnimator(new DefaultItemAnimator());
        agentEvaluateRlf.setAdapter(mEvaluateLiseAdapter);
        // Every scroll to the end requests the next page; refreshes come only from the first load
        // and the retry click.
        agentEvaluateRlf.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                onLoadEvaluateList(false);
            }
        });
        errorViewUtil = new ErrorViewUtil(this, frameLayout, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (CommonUtils.checkNetworkStatus(BaseApplication.getInstance())) {
                    // A null header text means the first load never got past the network check, so
                    // the header is added here exactly once before reloading.
                    if (mTvNoEvaluateList == null) {
                        setAgentInfoScore();
                    }
                    onLoadEvaluateList(true);
                } else {
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(0);
                    }
                }
            }
        });
    }

    private void setAgentInfoScore() {

        // Each call inflates a new header and adds it to the list. The first load calls this, and
        // the error view's retry click calls it only while no header has been added.
        View headerView = View.inflate(this, R.layout.searchhouse_agent_evaluate_liet_header, null);

        mTvCount = (TextView) headerView.findViewById(R.id.agent_evaluate_tv_count);

        TextView noTag = (TextView) headerView.findViewById(R.id.agent_evaluate_no_tag);

        TagGroup tagGroup = (TagGroup) headerView.findViewById(R.id.agent_evaluate_tag);

        TextView tvScore = (TextView) headerView.findViewById(R.id.agent_evaluate_tv_score);
        TextView tvEvCount = (TextView) headerView.findViewById(R.id.agent_evaluate_tv_evaluate_count);

        TextView tvMajor = (TextView) headerView.findViewById(R.id.agent_evaluate_tv_major_score);
        TextView tvHouse = (TextView) headerView.findViewById(R.id.agent_evaluate_tv_house_score);
        TextView tvServe = (TextView) headerView.findViewById(R.id.agent_evaluate_tv_serve_score);

        mTvNoEvaluateList = (TextView) headerView.findViewById(R.id.agent_evaluate_tv_no_evaluate_list);
        agentEvaluateRlf.addHeaderView(headerView);
        if (agentEntity != null) {
            // Scores of 0 or below are shown as 5.0; for example, score 0 displays "5.0" and score
            // 4.5 displays "4.5".
            tvScore.setText(String.valueOf(agentEntity.score > 0 ? agentEntity.score : 5.0));
            // Displays the count followed by the suffix, e.g. pjCount 12 gives "12人评价".
            tvEvCount.setText(String.format("%d人评价", agentEntity.pjCount));
            tvMajor.setText(String.valueOf(agentEntity.profressAverage > 0 ? agentEntity.profressAverage : 5.0));
            tvHouse.setText(String.valueOf(agentEntity.knowAverage > 0 ? agentEntity.knowAverage : 5.0));
            tvServe.setText(String.valueOf(agentEntity.serviceAverage > 0 ? agentEntity.serviceAverage : 5.0));
            if (!TextUtils.isEmpty(agentEntity.tags)) {
                // Tags are joined with "@", so "a@b" yields two tags. Input made only of
                // separators, such as "@@", splits to an empty array and falls to the else branch,
                // which shows the no-tag text.
                String[] toneTags = agentEntity.tags.split("@");
                if (toneTags != null && toneTags.length > 0) {
                    tagGroup.setVisibility(View.VISIBLE);
                    noTag.setVisibility(View.GONE);
                    HouseUtil.setLargeListTag(this, toneTags, tagGroup, 1, 1);
                } else {
                    tagGroup.setVisibility(View.GONE);
                    noTag.setVisibility(View.VISIBLE);
                }
            } else {
                tagGroup.setVisibility(View.GONE);
                noTag.setVisibility(View.VISIBLE);
            }
        } else {
            tagGroup.setVisibility(View.GONE);
            noTag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (errorViewUtil != null) {
            // The helper is released and the field nulled; the null checks in the callbacks and
            // the retry listener then skip it.
            errorViewUtil.clean();
            errorViewUtil = null;
        }
    }

    /**
     * Works out the page to request from isRefresh, sends it with the worker id and page size, and
     * updates the list, the footer and the error view from the response.
     */
    private void onLoadEvaluateList(final boolean isRefresh) {
        if (isRefresh) {
            pageNo = 1;
        } else {
            pageNo += 1;
        }
        Map<String, String> tParams = new HashMap<>();
        tParams.put("workerId", workerId);
        tParams.put("pageNo", String.valueOf(pageNo));
        tParams.put("pageSize", String.valueOf(pageNum));
        Util.request("/stewardnew/agent/queryAgentEvaList", tParams, new CommonResultCallback<AgentEvaluateListResult>(AgentEvaluateListResult.class) {
            @Override
            public void onResult(AgentEvaluateListResult resultBody) {
                // Responses that arrive after the activity starts finishing are ignored, so views
                // being torn down are not touched.
                if (AgentEvaluateListActivity.this.isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                    // Any response, even an unsuccessful one, closes loading and passes -1 to the
                    // error view; only onError passes 2 (on a refresh) to show the retry view.
                    errorViewUtil.onUpdateView(-1);
                }
                agentEvaluateRlf.setVisibility(View.VISIBLE);
                // Load-more is re-enabled first; the branches below turn it off on the last page
                // or when a refresh returns nothing.
                agentEvaluateRlf.setHasLoadMore(true);
                if (resultBody.success) {
                    if (resultBody.data != null && resultBody.data.agentEvaluations != null && resultBody.data.agentEvaluations.data != null && resultBody.data.agentEvaluations.data.size() > 0) {
                        if (mTvCount != null) {
                            // Uses the server's totalRecord, not the number of rows loaded, e.g.
                            // "共57条评价" even while only 20 are shown.
                            mTvCount.setText(String.format("共%d条评价", resultBody.data.agentEvaluations.totalRecord));
                        }
                        // isRefresh is passed on so the adapter can tell a first page from a page
                        // that follows the rows already shown.
                        mEvaluateLiseAdapter.addNewItems(resultBody.data.agentEvaluations.data, isRefresh);

                        // Stops paging on the last page: with totalPage 3, the third request finds
                        // pageNo 3 >= 3 and disables load-more. This branch passes false to
                        // setNoLoadMoreHideView, while an empty refresh passes true.
                        if (pageNo >= resultBody.data.agentEvaluations.totalPage) {
                            agentEvaluateRlf.setNoLoadMoreHideView(false);
                            agentEvaluateRlf.setHasLoadMore(false);
                        } else {
                            agentEvaluateRlf.setHasLoadMore(true);
                            agentEvaluateRlf.onLoadMoreComplete();
                        }
                    } else {
                        onNoData(isRefresh);
                    }
                } else {
                    onNoData(isRefresh);
                }
            }

            @Override
            public void onError(Call call, Exception e) {
                if (AgentEvaluateListActivity.this.isFinishing()) {
                    return;
                }
                if (errorViewUtil != null) {
                    errorViewUtil.onCloseLoading();
                }
                if (!isRefresh) {
                    // Rolls back the increment made before the request, so the next scroll asks
                    // for the same page again: a failed page 3 leaves pageNo at 2, and the retry
                    // requests 3.
                    pageNo -= 1;
                    // The load-more failure UI is shown only when the network is down; other
                    // errors leave the footer as it is.
                    if (!CommonUtils.isNetWorkAvailable()) {
                        agentEvaluateRlf.showFailUI();
                    }
                } else {
                    // A failed refresh hides the list and shows the error view with retry. A failed
                    // load-more keeps the rows already shown.
                    agentEvaluateRlf.setVisibility(View.GONE);
                    if (errorViewUtil != null) {
                        errorViewUtil.onUpdateView(2);
                    }
                }
            }
        });
    }

    /**
     * Only an empty refresh shows the "no evaluations" text and stops load-more. An empty later
     * page keeps the list, rolls back pageNo and completes the load-more.
     */
    private void onNoData(boolean isRefresh) {
        if (isRefresh) {
            if (mTvNoEvaluateList != null) {
                mTvNoEvaluateList.setVisibility(View.VISIBLE);
            }
            agentEvaluateRlf.setNoLoadMoreHideView(true);
            agentEvaluateRlf.setHasLoadMore(false);
            agentEvaluateRlf.onLoadMoreComplete();
        } else {
            pageNo -= 1;
            agentEvaluateRlf.onLoadMoreComplete();
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        // The return bar is the only view registered with this listener, and it acts like the back
        // key.
        if (v.getId() == R.id.rl_return) {
            onBackPressed();
        }
    }
}
