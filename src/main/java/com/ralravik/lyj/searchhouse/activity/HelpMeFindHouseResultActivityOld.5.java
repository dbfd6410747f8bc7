package com.ralravik.lyj.searchhouse.activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.belrario.common.entity.HelpMeFindHouseCommitEntity;
import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;
import com.belrario.common.houseinfo.util.MyAnimationDrawable;
import com.belrario.common.ocr.ui.util.DimensionUtil;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.ArouteGoActivityUtil;
import com.belrario.common.utils.IntentUtil;
import com.belrario.common.utils.manager.LoginResultManager;
import com.belrario.common.widget.MidBlackTextView;
import com.ralravik.lyj.searchhouse.R;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangXFAdapter;
import com.ralravik.lyj.searchhouse.adapter.HelpMeZhaoFangZFAdapter;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseXFResult;
import com.ralravik.lyj.searchhouse.event.HelpMeFindHouseZFResult;
import com.ralravik.lyj.searchhouse.listener.OnDyHouseListener;
import com.ralravik.lyj.searchhouse.listener.OnHelpFindHouseAgentListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This is the result screen for the help-me-find-house flow. It fills a main list and a similar
 * list for either new houses or rentals, together with an agent entry, the llDingyue block and a
 * no-data view.
 */
public class HelpMeFindHouseResultActivityOld extends HelpMeFindHouseBaseActivity implements View.OnClickListener, LoginResultManager.LoginResultListener, OnHelpFindHouseAgentListener, OnDyHouseListener {
    private RelativeLayout mLyHouseList;
    private MidBlackTextView mTvHouseListTitle;
    private RecyclerView mRvHouseList;
    private RelativeLayout mLySimmlarHouseList;
    private MidBlackTextView mTvSimmlarHouseListTitle;
    private RecyclerView mRvSimmlarHouseList;
    private RelativeLayout rl_no_data;
    private TextView tvTitleHouse;
    private LinearLayout llDingyue;
    /**
     * The field starts as an empty entity so that reading firstPayRate below never dereferences
     * null.
     */
    private HelpMeFindHouseCommitEntity mHelpMeFindHouseCommitEntity = new HelpMeFindHouseCommitEntity();
    private MyAnimationDrawable mMyAnimationDrawable = new MyAnimationDrawable();
    private LinearLayoutManager layoutManager11;
    private LinearLayoutManager layoutManager111;
    private LinearLayoutManager layoutManager222;
    private LinearLayoutManager layoutManager22;
    /**
     * This is the upper limit on rows taken from each list and on the count shown in the titles.
     */
    int maxHouseList = 30;

    /**
     * 刷新新房列表UI
     */
    private void refreshXFListUI(HelpMeFindHouseXFResult.ResultEntity mResultEntity, boolean isConfig) {
        // layout1 and view_1 are reset to visible on every refresh because the branches below may
        // hide them. Without this reset, a previous empty result would leave them hidden.
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        // The response is copied into fresh lists so that the extra entries appended later never
        // change the caller's lists. The copy is shallow, so the entity objects themselves are
        // still shared. xflist is always non-null in the copy, but likelist stays null when the
        // response has none.
        HelpMeFindHouseXFResult.ResultEntity mHelpMeFindHouseResultEntityBack = null;
        if (mResultEntity != null) {
            mHelpMeFindHouseResultEntityBack = new HelpMeFindHouseXFResult.ResultEntity();
            mHelpMeFindHouseResultEntityBack.xflist = new ArrayList<>();
            if (mResultEntity.xflist != null) {
                mHelpMeFindHouseResultEntityBack.xflist.addAll(mResultEntity.xflist);
            }
            mHelpMeFindHouseResultEntityBack.agent = mResultEntity.agent;
            if (mResultEntity.likelist != null) {
                mHelpMeFindHouseResultEntityBack.likelist = new ArrayList<>();
                mHelpMeFindHouseResultEntityBack.likelist.addAll(mResultEntity.likelist);
            }
        }
        if (mHelpMeFindHouseResultEntityBack != null) {
            refreshAgentInfo(mHelpMeFindHouseResultEntityBack.agent);
            if (mHelpMeFindHouseResultEntityBack.xflist != null && mHelpMeFindHouseResultEntityBack.xflist.size() > 0) {
                layoutManager11 = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                layoutManager11.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager11.setSmoothScrollbarEnabled(true);
                layoutManager11.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(layoutManager11);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                // The count is taken before the flagType 12 entry is appended, so that entry is
                // never included in the number shown in the title.
                int count = mHelpMeFindHouseResultEntityBack.xflist.size();
                List<XFEntity> mTempList = new ArrayList<>();
                // The items are copied into mTempList rather than handed to the adapter as a
                // subList view. This means appending the extra entry below does not change the
                // backing list. Example: 45 results give 30 rows here, plus the optional extra
                // entry.
                mTempList.addAll(mHelpMeFindHouseResultEntityBack.xflist.size() <= maxHouseList ? mHelpMeFindHouseResultEntityBack.xflist : mHelpMeFindHouseResultEntityBack.xflist.subList(0, maxHouseList));
                // Exactly one extra flagType 12 entry is added across the two lists. It goes at
                // the end of this main list only when there is no similar list; otherwise it is
                // appended to the similar list further down. Keep the two conditions in step if
                // either one changes.
                if (mHelpMeFindHouseResultEntityBack.likelist == null || mHelpMeFindHouseResultEntityBack.likelist.size() == 0) {
                    XFEntity mXFEntity = new XFEntity();
                    mXFEntity.flagType = 12;
                    mTempList.add(mXFEntity);
                }
                final HelpMeZhaoFangXFAdapter xfAdapter = new HelpMeZhaoFangXFAdapter(HelpMeFindHouseResultActivityOld.this, mTempList, mMyAnimationDrawable, false);
                xfAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                xfAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                xfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Negative positions are ignored before getItem is called, so the cast and
                        // the navigation never run for them.
                        if (position < 0) {
                            return;
                        }
                        XFEntity mSearchHouseEntity = (XFEntity) xfAdapter.getItem(position);
                        HashMap<String, String> map = new HashMap<>();
                        // New-house items are reported and opened with houseType "3"; the rental
                        // handlers use "1".
                        map.put("houseType", "3");
                        map.put("fhId", mSearchHouseEntity.id + "");
                        map.put("positionId", position + "");
                        map.put("description", mSearchHouseEntity.discount);
                        // This event id differs from the one used for the similar list below, so
                        // clicks in the two lists are recorded separately. HashMap accepts a null
                        // discount value.
                        StatisticUtil.onSpecialEvent("A60268544", map);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseId", String.valueOf(mSearchHouseEntity.id));
                        mBundle.putString("houseType", "3");
                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, XFHouseDetailsActivity.class, mBundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                xfAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                xfAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                xfAdapter.setIsXFList(true);
                mRvHouseList.setAdapter(xfAdapter);
                // Math.min keeps the title in line with the rows actually shown. For example, 45
                // results give the title count 30, not 45.
                String title = "为您找到<font color='#E03236'>" + Math.min(count, maxHouseList) + "</font>个楼盘";
                mTvHouseListTitle.setText(Html.fromHtml(title));
                tvTitleHouse.setText(Html.fromHtml(title));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                llDingyue.setVisibility(View.GONE);
                mLyHouseList.setVisibility(View.VISIBLE);
            } else {
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
                if (isConfig) {
                    mLyHouseList.setVisibility(View.GONE);
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
                }
                mRvHouseList.setVisibility(View.GONE);
                findViewById(R.id.view_1).setVisibility(View.GONE);
                llDingyue.setVisibility(View.VISIBLE);
                initDingyue();
            }
            // When the main list also has results, the similar title sits directly under it with
            // view_2 hidden, no background and only 2dp of top padding. When the main list is
            // empty, view_2 is shown and the title gets a white background with 24dp of top
            // padding.
            if (mHelpMeFindHouseResultEntityBack.likelist != null && mHelpMeFindHouseResultEntityBack.likelist.size() > 0) {
                if (mHelpMeFindHouseResultEntityBack.xflist != null && mHelpMeFindHouseResultEntityBack.xflist.size() > 0) {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                }
                layoutManager22 = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                layoutManager22.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager22.setSmoothScrollbarEnabled(true);
                layoutManager22.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(layoutManager22);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                XFEntity mXFEntity = new XFEntity();
                mXFEntity.flagType = 12;
                mHelpMeFindHouseResultEntityBack.likelist.add(mXFEntity);
                // The extra flagType 12 entry is appended before the list is capped. With 30 or
                // more similar entries it falls outside subList(0, maxHouseList) and is not passed
                // to the adapter. For example, 30 items plus the entry gives 31, and only the
                // first 30 are kept. subList is a view of the copied list, so the original
                // response list is not modified.
                final HelpMeZhaoFangXFAdapter xfAdapter = new HelpMeZhaoFangXFAdapter(HelpMeFindHouseResultActivityOld.this, mHelpMeFindHouseResultEntityBack.likelist.size() > maxHouseList ? mHelpMeFindHouseResultEntityBack.likelist.subList(0, maxHouseList) : mHelpMeFindHouseResultEntityBack.likelist, mMyAnimationDrawable, true);
                xfAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                xfAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                xfAdapter.setIsXFList(true);
                xfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        XFEntity mSearchHouseEntity = (XFEntity) xfAdapter.getItem(position);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("houseType", "3");
                        map.put("fhId", mSearchHouseEntity.id + "");
                        map.put("positionId", position + "");
                        map.put("description", mSearchHouseEntity.discount);
                        StatisticUtil.onSpecialEvent("A74097920", map);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseId", String.valueOf(mSearchHouseEntity.id));
                        mBundle.putString("houseType", "3");
                        IntentUtil.gotoActivity(HelpMeFindHouseResultActivityOld.this, XFHouseDetailsActivity.class, mBundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                xfAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                xfAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvSimmlarHouseList.setAdapter(xfAdapter);
                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                mTvSimmlarHouseListTitle.setText("相似楼盘");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }
            // This is the agent-only case: an agent is present and both lists are empty. It reuses
            // the main RecyclerView with a single flagType 10 entry and the three-argument adapter
            // constructor. It must run after the branches above, because it makes mLyHouseList
            // visible again even when the empty-main branch has just hidden it under isConfig.
            if (mHelpMeFindHouseResultEntityBack.agent != null && (mHelpMeFindHouseResultEntityBack.xflist == null || mHelpMeFindHouseResultEntityBack.xflist.size() == 0) && (mHelpMeFindHouseResultEntityBack.likelist == null || mHelpMeFindHouseResultEntityBack.likelist.size() == 0)) {
                layoutManager11 = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                layoutManager11.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager11.setSmoothScrollbarEnabled(true);
                layoutManager11.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(layoutManager11);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                List<XFEntity> mTempList = new ArrayList<>();
                XFEntity mXFEntity = new XFEntity();
                mXFEntity.flagType = 10;
                mTempList.add(mXFEntity);
                HelpMeZhaoFangXFAdapter mHelpMeZhaoFangXFAdapter = new HelpMeZhaoFangXFAdapter(HelpMeFindHouseResultActivityOld.this, mTempList, mMyAnimationDrawable);
                mHelpMeZhaoFangXFAdapter.setFirstPayRate(mHelpMeFindHouseCommitEntity.firstPayRate);
                mHelpMeZhaoFangXFAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                mHelpMeZhaoFangXFAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                mHelpMeZhaoFangXFAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvHouseList.setAdapter(mHelpMeZhaoFangXFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                // Under isConfig, the whole layout1 block that was made visible at the top is
                // hidden again. Otherwise the llDingyue block stays visible alongside the agent
                // entry.
                if (isConfig) {
                    findViewById(R.id.layout1).setVisibility(View.GONE);
                } else {
                    llDingyue.setVisibility(View.VISIBLE);
                }
                mLyHouseList.setVisibility(View.VISIBLE);
            }
            // The no-data view depends on the visibility set by every branch above, so this check
            // has to remain the last step. It is shown only when both the main block and the
            // similar block ended up hidden.
            if (mLyHouseList.getVisibility() == View.GONE && mLySimmlarHouseList.getVisibility() == View.GONE) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        } else {
            // A null result hides both lists and their titles, shows the no-data view, and shows
            // and initialises the llDingyue block.
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个楼盘"));
            mRvHouseList.setVisibility(View.GONE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
            llDingyue.setVisibility(View.VISIBLE);
            rl_no_data.setVisibility(View.VISIBLE);
            mLyHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
            initDingyue();
        }
    }

    /**
     * 刷新租房列表UI
     */
    private void refreshZFListUI(HelpMeFindHouseZFResult.ResultEntity mResultEntity, boolean isConfig) {
        findViewById(R.id.layout1).setVisibility(View.VISIBLE);
        // The rental path hides the llDingyue block at the start, and nothing later in this method
        // shows it again.
        llDingyue.setVisibility(View.GONE);
        findViewById(R.id.view_1).setVisibility(View.VISIBLE);
        // The same copying rule as the new-house path applies: zfList is always non-null in the
        // copy, likelist may stay null, and the extra entries only ever touch the copies.
        HelpMeFindHouseZFResult.ResultEntity mHelpMeFindHouseResultEntityBack = null;
        if (mResultEntity != null) {
            mHelpMeFindHouseResultEntityBack = new HelpMeFindHouseZFResult.ResultEntity();
            mHelpMeFindHouseResultEntityBack.zfList = new ArrayList<>();
            if (mResultEntity.zfList != null) {
                mHelpMeFindHouseResultEntityBack.zfList.addAll(mResultEntity.zfList);
            }
            mHelpMeFindHouseResultEntityBack.agent = mResultEntity.agent;
            if (mResultEntity.likelist != null) {
                mHelpMeFindHouseResultEntityBack.likelist = new ArrayList<>();
                mHelpMeFindHouseResultEntityBack.likelist.addAll(mResultEntity.likelist);
            }
        }
        if (mHelpMeFindHouseResultEntityBack != null) {
            refreshAgentInfo(mHelpMeFindHouseResultEntityBack.agent);
            // The rental adapter is given no first-pay rate, unlike the new-house adapters.
            if (mHelpMeFindHouseResultEntityBack.zfList != null && mHelpMeFindHouseResultEntityBack.zfList.size() > 0) {
                layoutManager111 = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                layoutManager111.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager111.setSmoothScrollbarEnabled(true);
                layoutManager111.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(layoutManager111);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                // The count is taken before the flagType 12 entry is added and is capped at
                // maxHouseList in the title. For example, 12 rentals give 12 rows, the title count
                // 12, and one extra row when there is no similar list.
                int count = mHelpMeFindHouseResultEntityBack.zfList.size();
                List<ZFEntity> mTempList = new ArrayList<>();
                mTempList.addAll(mHelpMeFindHouseResultEntityBack.zfList.size() <= maxHouseList ? mHelpMeFindHouseResultEntityBack.zfList : mHelpMeFindHouseResultEntityBack.zfList.subList(0, maxHouseList));
                // Only one flagType 12 entry is added: it goes here when there is no similar list,
                // otherwise onto the similar list below.
                if (mHelpMeFindHouseResultEntityBack.likelist == null || mHelpMeFindHouseResultEntityBack.likelist.size() == 0) {
                    ZFEntity mZFEntity = new ZFEntity();
                    mZFEntity.flagType = 12;
                    mTempList.add(mZFEntity);
                }
                final HelpMeZhaoFangZFAdapter zfAdapter = new HelpMeZhaoFangZFAdapter(HelpMeFindHouseResultActivityOld.this, mTempList, mMyAnimationDrawable, false);
                zfAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                zfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        ZFEntity mSearchHouseEntity = (ZFEntity) zfAdapter.getItem(position);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseType", "1");
                        mBundle.putString("houseId", String.valueOf(mSearchHouseEntity.houseId));
                        ArouteGoActivityUtil.goToActivity("/house/zfDetail", mBundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                zfAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                zfAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvHouseList.setAdapter(zfAdapter);
                String title = "为您找到<font color='#E03236'>" + Math.min(count, maxHouseList) + "</font>个房源";
                mTvHouseListTitle.setText(Html.fromHtml(title));
                tvTitleHouse.setText(Html.fromHtml(title));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                mLyHouseList.setVisibility(View.VISIBLE);
            } else {
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
                if (isConfig) {
                    mLyHouseList.setVisibility(View.GONE);
                    mTvHouseListTitle.setVisibility(View.GONE);
                } else {
                    mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
                }
                mRvHouseList.setVisibility(View.GONE);
                findViewById(R.id.view_1).setVisibility(View.GONE);
            }
            if (mHelpMeFindHouseResultEntityBack.likelist != null && mHelpMeFindHouseResultEntityBack.likelist.size() > 0) {
                if (mHelpMeFindHouseResultEntityBack.zfList != null && mHelpMeFindHouseResultEntityBack.zfList.size() > 0) {
                    findViewById(R.id.view_2).setVisibility(View.GONE);
                    mTvSimmlarHouseListTitle.setBackground(null);
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(2), DimensionUtil.dpToPx(12), 0);
                } else {
                    findViewById(R.id.view_2).setVisibility(View.VISIBLE);
                    mTvSimmlarHouseListTitle.setBackgroundColor(Color.parseColor("#ffffff"));
                    mTvSimmlarHouseListTitle.setPadding(DimensionUtil.dpToPx(12), DimensionUtil.dpToPx(24), DimensionUtil.dpToPx(12), 0);
                }
                layoutManager222 = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                layoutManager222.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager222.setSmoothScrollbarEnabled(true);
                layoutManager222.setAutoMeasureEnabled(true);
                mRvSimmlarHouseList.setLayoutManager(layoutManager222);
                mRvSimmlarHouseList.setHasFixedSize(true);
                mRvSimmlarHouseList.setItemAnimator(new DefaultItemAnimator());
                ZFEntity mZFEntity = new ZFEntity();
                mZFEntity.flagType = 12;
                // As with new houses, the extra entry is added before capping, so it is dropped
                // once the similar list already holds 30 or more items.
                mHelpMeFindHouseResultEntityBack.likelist.add(mZFEntity);
                final HelpMeZhaoFangZFAdapter zfAdapter = new HelpMeZhaoFangZFAdapter(HelpMeFindHouseResultActivityOld.this, mHelpMeFindHouseResultEntityBack.likelist.size() > maxHouseList ? mHelpMeFindHouseResultEntityBack.likelist.subList(0, maxHouseList) : mHelpMeFindHouseResultEntityBack.likelist, mMyAnimationDrawable, true);
                zfAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                zfAdapter.setItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        if (position < 0) {
                            return;
                        }
                        ZFEntity mSearchHouseEntity = (ZFEntity) zfAdapter.getItem(position);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("houseType", "1");
                        mBundle.putString("houseId", String.valueOf(mSearchHouseEntity.houseId));
                        ArouteGoActivityUtil.goToActivity("/house/zfDetail", mBundle);
                    }

                    @Override
                    public void onViewClick(View view) {

                    }
                });
                zfAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                zfAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvSimmlarHouseList.setAdapter(zfAdapter);
                mLySimmlarHouseList.setVisibility(View.VISIBLE);
                mTvSimmlarHouseListTitle.setText("相似房源");
            } else {
                mLySimmlarHouseList.setVisibility(View.GONE);
            }
            // In the agent-only rental case, the main RecyclerView is reused with a single
            // flagType 10 entry. This step must follow the branches above because it makes
            // mLyHouseList visible again.
            if (mHelpMeFindHouseResultEntityBack.agent != null && (mHelpMeFindHouseResultEntityBack.zfList == null || mHelpMeFindHouseResultEntityBack.zfList.size() == 0) && (mHelpMeFindHouseResultEntityBack.likelist == null || mHelpMeFindHouseResultEntityBack.likelist.size() == 0)) {
                layoutManager111 = new LinearLayoutManager(HelpMeFindHouseResultActivityOld.this);
                layoutManager111.setOrientation(LinearLayoutManager.VERTICAL);
                layoutManager111.setSmoothScrollbarEnabled(true);
                layoutManager111.setAutoMeasureEnabled(true);
                mRvHouseList.setLayoutManager(layoutManager111);
                mRvHouseList.setHasFixedSize(true);
                mRvHouseList.setItemAnimator(new DefaultItemAnimator());
                List<ZFEntity> mTempList = new ArrayList<>();
                ZFEntity mXFEntity = new ZFEntity();
                mXFEntity.flagType = 10;
                mTempList.add(mXFEntity);
                HelpMeZhaoFangZFAdapter mHelpMeZhaoFangZFAdapter = new HelpMeZhaoFangZFAdapter(HelpMeFindHouseResultActivityOld.this, mTempList, mMyAnimationDrawable);
                mHelpMeZhaoFangZFAdapter.setAgentEntity(mHelpMeFindHouseResultEntityBack.agent);
                mHelpMeZhaoFangZFAdapter.setOnHelpFindHouseAgentListener(HelpMeFindHouseResultActivityOld.this);
                mHelpMeZhaoFangZFAdapter.setOnDyHouseListener(HelpMeFindHouseResultActivityOld.this);
                mRvHouseList.setAdapter(mHelpMeZhaoFangZFAdapter);
                mTvHouseListTitle.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
                tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
                mTvHouseListTitle.setVisibility(View.VISIBLE);
                mRvHouseList.setVisibility(View.VISIBLE);
                // Only isConfig changes anything here: it hides layout1. No llDingyue block is
                // shown otherwise.
                if (isConfig) {
                    findViewById(R.id.layout1).setVisibility(View.GONE);
                }
                mLyHouseList.setVisibility(View.VISIBLE);
            }
            // This must stay last, because it reads the visibility decided by all the branches
            // above.
            if (mLyHouseList.getVisibility() == View.GONE && mLySimmlarHouseList.getVisibility() == View.GONE) {
                rl_no_data.setVisibility(View.VISIBLE);
            } else {
                rl_no_data.setVisibility(View.GONE);
            }
        } else {
            // A null rental result hides both lists and their titles and shows only the no-data
            // view.
            mTvHouseListTitle.setVisibility(View.GONE);
            tvTitleHouse.setText(Html.fromHtml("为您找到<font color='#E03236'>0</font>个房源"));
            mRvHouseList.setVisibility(View.GONE);
            findViewById(R.id.view_1).setVisibility(View.GONE);
            rl_no_data.setVisibility(View.VISIBLE);
            mLyHouseList.setVisibility(View.GONE);
            mLySimmlarHouseList.setVisibility(View.GONE);
        }
    }

}
