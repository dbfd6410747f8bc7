package com.ralravik.lyj.searchhouse.activity;

import android.graphics.Color;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.callback.ImChatCallback;
import com.belrario.common.db.IMUserRecord;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.utils.ARouterUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangESFAdapter;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseESFResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.ArrayList;
import java.util.List;

public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener,
        OnHelpFindHouseAgentListener, OnDyHouseListener {

    /**
     * agent info
     */
    private AgentEntity currentAgent;

    /**
     * 二手房浏览记录ids
     */
    private String esfBrowseRecordIds;

    /**
     * 是否订阅 属于在成功登陆之后的回调
     */
    private boolean isDy;

    private LinearLayoutManager layoutManager1;
    private LinearLayoutManager layoutManager2;
    private LinearLayout llDingyue;

    /**
     * 登录类型：1 联系经纪人；2 订阅
     */
    private int loginType;

    private RelativeLayout mLyHouseList;
    private RelativeLayout mLySimmlarHouseList;
    private RecyclerView mRvHouseList;
    private RecyclerView mRvSimmlarHouseList;
    private MidBlackTextView mTvHouseListTitle;
    private MidBlackTextView mTvSimmlarHouseListTitle;
    private RelativeLayout rl_no_data;
    private TextView tvTitleHouse;
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    private boolean showBudget = false;
    private boolean showYiJia = false;
    /**
     * Upper bound on the entries taken from each result list.
     */
    int maxHouseList = 30;

    private void startChat() {

        AgentEntity agent = currentAgent;
        if (agent != null) {
            // 经纪人信息不完整，不能聊天
            if (TextUtils.isEmpty(agent.workerNo) || TextUtils.isEmpty(agent.workerId) || TextUtils.isEmpty(agent.name)) {
                return;
            }

            // 经纪人状态不可联系
            if (agent.state != 1) {
                CommonUtils.toast(this, "暂时无法联系", 2);
                return;
            }

            String houseName = "";
            // The first entry of tagsNew, if any, is passed as the house name in the chat record;
            // otherwise it stays empty.
            if (agent.tagsNew != null && agent.tagsNew.size() > 0) {
                houseName = agent.tagsNew.get(0);
            }

            IMUserRecord userRecord = new IMUserRecord(null, agent.workerNo, agent.workerId, agent.name,
                    agent.storePlace, agent.portrait, agent.mobile, agent.mainNum, agent.extNum, agent.mainExtNum, houseName);
            ImChatCallback imChatCallback = (ImChatCallback) ARouterUtil.getInterface("/im/chatinterface");
            imChatCallback.toAgentCouslt(this, this, userRecord, null);
        }

    }

    @Override
    public void onLoginSuccess(int requestCode, String className) {
        // The login result reaches every registered listener, so only a result whose class name
        // matches this screen (compared case-insensitively) replays the action that needed login.
        if (getClass().getName().equalsIgnoreCase(className)) {
            if (loginType == 1) {
                goToConstactAgent();
            } else if (loginType == 2) {
                // With loginType 2 the subscription is repeated after login, passing "2" when isDy
                // is set and "1" otherwise.
                toDingyue(isDy ? "2" : "1");
            }
        }
    }

    private void refreshESFListUI(HelpMeFindHouseESFResult.ResultEntity resultEntity, boolean isZhui) {

        // layout1 and view_1 are reset to visible on every call, because the branches below may
        // hide them and this method can run again on the same views.
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        HelpMeFindHouseESFResult.ResultEntity resultEntity2 = null;
        if (resultEntity != null) {
            // The lists are copied before use because footer entries are appended to them below.
            // The copy is shallow: the ESFEntity objects and the agent are still shared with the
            // caller.
            resultEntity2 = new HelpMeFindHouseESFResult.ResultEntity();
            //克隆
            resultEntity2.esflist = new ArrayList<>();
            if (resultEntity.esflist != null) {
                resultEntity2.esflist.addAll(resultEntity.esflist);
            }
            resultEntity2.agent = resultEntity.agent;
            if (resultEntity.likelist != null) {
                resultEntity2.likelist = new ArrayList<>();
                resultEntity2.likelist.addAll(resultEntity.likelist);
            }
        }

        if (resultEntity2 != null) {

            refreshAgentInfo(resultEntity2.agent);

            if (resultEntity2.esflist != null && resultEntity2.esflist.size() > 0) {
                layoutManager1 = new LinearLayoutManager(this);
                layoutManager1.setSmoothScrollbarEnabled(true);
                layoutManager1.setAutoMeasureEnabled(true);
                layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                mRvHouseList.setLayoutManager(layoutManager1);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                int totalCount = resultEntity2.esflist.size();
                List<ESFEntity> mHouseList = new ArrayList<>();
                // At most maxHouseList houses are shown. For example, 45 results show the first
                // 30, and the title shows min(45, 30) = 30 so it matches the list.
                mHouseList.addAll(resultEntity2.esflist.size() <= maxHouseList ? resultEntity2.esflist : resultEntity2.esflist.subList(0, maxHouseList));
                // A single flagType 12 entry is appended to the main list only when there is no
                // similar list. Otherwise that entry goes at the end of the similar list.
                if (resultEntity2.likelist == null || resultEntity2.likelist.size() == 0) {
                    ESFEntity entity = new ESFEntity();
                    entity.flagType = 12;
                    mHouseList.add(entity);
                }
                HelpMeZhaoFangESFAdapter mAdapter = new HelpMeZhaoFangESFAdapter(HelpMeFindHouseResultActivityOld.this, mHouseList, "", esfBrowseRecordIds, false);
                mAdapter.setShowBudget(showBudget);
                mAdapter.setShowYiJia(showYiJia);
                mAdapter.setAgentEntity(resultEntity2.agent);
                mAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mAdapter.setOnHelpFindHouseAgentListener(this);
                mAdapter.setOnDyHouseListener(this);
                mRvHouseList.setAdapter(mAdapter);

                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(totalCount, maxHouseList) + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + Math.min(totalCount, maxHouseList) + "</font>套房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                mLyHouseList.setVisibility(View.VISIBLE);
                llDingyue.setVisibility(View.GONE);

            } else {

                // There are no matching houses. The header title still reads 0. With isZhui the
                // list block and its title are hidden; otherwise the list title reads 0 too.
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
                if (isZhui) {
                    mLyHouseList.setVisibility(View.GONE);
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
                }

                // 没有匹配到房源
                mRvHouseList.setVisibility(View.GONE);
                findViewById(R.id.view_1).setVisibility(View.GONE);
                llDingyue.setVisibility(View.VISIBLE);
                initDingyue();
            }

            if (resultEntity2.likelist != null && resultEntity2.likelist.size() > 0) {
                if (resultEntity2.esflist == null || resultEntity2.esflist.size() <= 0) {
                    // When only similar houses exist, their title gets a white background and 24dp
                    // top padding. When shown below the main list, it has no background, 2dp
                    // padding and view_2 hidden.
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                }

                layoutManager2 = new LinearLayoutManager(this);
                layoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager2.setSmoothScrollbarEnabled(true);
                layoutManager2.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(layoutManager2);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                ESFEntity mESFEntity = new ESFEntity();
                mESFEntity.flagType = 12;
                // This adds the footer entry to the copied list, not to the caller's likelist.
                resultEntity2.likelist.add(mESFEntity);
                HelpMeZhaoFangESFAdapter mAdapter = new HelpMeZhaoFangESFAdapter(HelpMeFindHouseResultActivityOld.this,
                        resultEntity2.likelist.size() > maxHouseList ? resultEntity2.likelist.subList(0, maxHouseList) : resultEntity2.likelist,
                        "", esfBrowseRecordIds, true);
                mAdapter.setAgentEntity(resultEntity2.agent);
                mAdapter.setShowBudget(showBudget);
                mAdapter.setShowYiJia(showYiJia);
                mAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mAdapter.setOnHelpFindHouseAgentListener(this);
                mAdapter.setOnDyHouseListener(this);
                mRvSimmlarHouseList.setAdapter(mAdapter);

                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                mTvSimmlarHouseListTitle.setText("相似房源");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }

            // An agent matched but neither list has houses. This must run after the branches above
            // because it sets the visibility of the same views again. The main list shows one
            // flagType 10 entry so the agent's data is still presented.
            if (resultEntity2.agent != null
                    && (resultEntity2.esflist == null || resultEntity2.esflist.size() == 0)
                    && (resultEntity2.likelist == null || resultEntity2.likelist.size() == 0)) {
                // 匹配到经纪人但是匹配不到房源，需要给出此经纪人的数据
                layoutManager1 = new LinearLayoutManager(this);
                layoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager1.setSmoothScrollbarEnabled(true);
                layoutManager1.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(layoutManager1);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());

                List<ESFEntity> list = new ArrayList<>();
                ESFEntity entity = new ESFEntity();
                entity.flagType = 10;
                list.add(entity);

                HelpMeZhaoFangESFAdapter mAdapter = new HelpMeZhaoFangESFAdapter(HelpMeFindHouseResultActivityOld.this, list, "", esfBrowseRecordIds, false);
                mAdapter.setOnHelpFindHouseAgentListener(this);
                mAdapter.setShowBudget(showBudget);
                mAdapter.setShowYiJia(showYiJia);
                mAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                mAdapter.setOnDyHouseListener(this);
                mAdapter.setAgentEntity(resultEntity2.agent);
                mAdapter.setMyAnimationDrawable(mMyAnimationDrawable);
                mRvHouseList.setAdapter(mAdapter);

                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                // With isZhui the whole layout1 section is hidden; otherwise the subscription
                // block is shown next to the agent entry.
                if (isZhui) {
                    findViewById(R.id.layout1).setVisibility(View.GONE);
                } else {
                    llDingyue.setVisibility(View.VISIBLE);
                }
                mLyHouseList.setVisibility(View.VISIBLE);
            }

            // This must come last: the no-data view is shown only when every branch above left
            // both the house list and the similar list hidden.
            if (mLyHouseList.getVisibility() == View.GONE && mLySimmlarHouseList.getVisibility() == View.GONE) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        } else {
            // A null result shows the empty state: zero count, no lists, the no-data view and the
            // subscription block.
            llDingyue.setVisibility(View.VISIBLE);
            mLyHouseList.setVisibility(View.GONE);
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>" + 0 + "</font>套房源"));
            mRvHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
            initDingyue();
        }
    }
}
