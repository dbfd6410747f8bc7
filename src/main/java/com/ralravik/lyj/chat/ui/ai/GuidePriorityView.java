/*
 * Runs the preference step of the chat guide, where the user picks at most three tags from the
 * config's `likeTags` in a `TagFlowLayout`. `initTags` preselects tags already stored in
 * `mGuideEntity.likeTags`, matched by code. Each selection change calls `refreshView`. That method
 * shows the earlier room choices as a summary and makes the confirm text clickable only when a tag
 * is selected. Confirming rebuilds `mGuideEntity.likeTags` in config order, advances with
 * `onStep(6)` and then reports a statistic event built from the new list.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.DeviceUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.belrario.uilibrary.flowlayout.FlowLayout;
import com.belrario.uilibrary.flowlayout.TagAdapter;
import com.belrario.uilibrary.flowlayout.TagFlowLayout;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIConfigEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class GuidePriorityView extends BaseGuideView implements View.OnClickListener {
    private TextView mTvChatPriorityResult;
    private TextView mTvConfirm;
    private TagFlowLayout mFlPriority;
    private RelativeLayout rlPriority;

    public GuidePriorityView(GuideEntity info, Context context) {
        super(info, context);
    }

    @Override
    protected void initView() {
        setId(R.id.v_guide_priority);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(20);
        setLayoutParams(lp);
        mTvChatPriorityResult = (TextView) findViewById(R.id.tv_chat_rooms_result);
        rlPriority = (RelativeLayout)findViewById(R.id.rl_priority);
        mTvConfirm = (TextView) findViewById(R.id.tv_priority_confirm);
        mTvConfirm.setOnClickListener(this);
        mFlPriority = (TagFlowLayout) findViewById(R.id.tfl_priority);
        // Tags are built only when the config offers `likeTags`. Otherwise the flow layout gets no
        // adapter at all.
        if (mActivity.mAIConfigEntity != null && mActivity.mAIConfigEntity.likeTags != null && mActivity.mAIConfigEntity.likeTags.size() > 0) {
            initTags(mActivity.mAIConfigEntity.likeTags, mGuideEntity.likeTags, mFlPriority);
            // After one second the adapter is notified again, so `getView` runs a second time once
            // the flow layout has a measured width. The half-width sizing applies only when
            // `getWidth()` is above 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFlPriority.getAdapter().notifyDataChanged();
                }
            }, 1000);
        }
    }

    @Override
    public void refreshView() {
        View lastView = mParent.getChildAt(mParent.getChildCount() - 1);
        if (lastView instanceof GuidePriorityView) {
            // On the first refresh the section is hidden, and `showLoading` reveals it.
            if (rlPriority.getVisibility() == GONE) {
                showLoading(rlPriority);
            }
            childClickable = true;
            mFlPriority.setVisibility(VISIBLE);
            mTvConfirm.setVisibility(VISIBLE);
        } else {
            childClickable = false;
            mFlPriority.setVisibility(GONE);
            mTvConfirm.setVisibility(GONE);
        }
        // Summarises the room step's choice by joining names with "、" and trimming the final
        // separator, so "A、B、" becomes "A、B". The non-empty guard keeps the substring end from
        // going negative; with no room tags, the text is left unchanged.
        if (mGuideEntity.roomTags.size() > 0) {
            StringBuffer ts = new StringBuffer();
            for (GuideEntity.TagInfo tagInfo : mGuideEntity.roomTags) {
                ts.append(tagInfo.name).append("、");
            }
            mTvChatPriorityResult.setText(ts.substring(0, ts.length() - 1));
        }
        // The confirm text turns active (white on the highlighted background) only while at least
        // one tag is selected; otherwise it is greyed out and not clickable.
        if (mFlPriority.getSelectedList().size() > 0) {
            mTvConfirm.setClickable(true);
            mTvConfirm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvConfirm.setBackgroundResource(R.mipmap.yinyingicon_icon);
        } else {
            mTvConfirm.setClickable(false);
            mTvConfirm.setTextColor(Color.parseColor("#909090"));
            mTvConfirm.setBackgroundResource(R.mipmap.huise_icon);
        }
    }

    private void initTags(final List<AIConfigEntity.Tag> allTags, List<GuideEntity.TagInfo> tags, FlowLayout flPriority) {
        // Selection is capped at three tags. The message text is handed to the layout for when
        // that cap is hit.
        mFlPriority.setMaxSelectCount(3);
        mFlPriority.setMsg("最多只能选择3个标准");
        TagAdapter<AIConfigEntity.Tag> mAdapter = new TagAdapter<AIConfigEntity.Tag>(allTags) {
            @Override
            public View getView(FlowLayout parent, int position, AIConfigEntity.Tag o) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.chat_item_ai_tag, mFlPriority, false);
                if(mFlPriority.getWidth()>0){
                    ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                    // Each tag gets half of the inner width minus 32dp, so two fit per row. For
                    // example, width 1080px, no padding and 32dp = 96px at density 3 give
                    // (1080−96)/2 = 492px.
                    layoutParams.width = (mFlPriority.getWidth()- mFlPriority.getPaddingLeft()- mFlPriority.getPaddingRight()- DeviceUtil.dip2px(getContext(),32))/2;
                }
                tv.setText(o.name);
                return tv;
            }
        };
        // Case-insensitive code matching turns the stored tags into adapter positions. Duplicate
        // matches collapse in the set.
        Set<Integer> integers = new HashSet<>();
        for (int i = 0; i < allTags.size(); i++) {
            for (int i1 = 0; i1 < tags.size(); i1++) {
                if (tags.get(i1).code.equalsIgnoreCase(allTags.get(i).code)) {
                    integers.add(i);
                }
            }
        }
        mAdapter.setSelectedList(integers);
        mFlPriority.setAdapter(mAdapter);
        mFlPriority.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Every selection change re-runs `refreshView`, which updates the confirm text's
                // state.
                refreshView();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_view_guide_priority;
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_priority_confirm) {
            // `gotoResult` runs first, so `staticData` reports the freshly rebuilt `likeTags`.
            gotoResult();
            staticData();
        }
    }

    private void staticData() {
        StringBuilder label = new StringBuilder();
        for (GuideEntity.TagInfo tagInfo : mGuideEntity.likeTags) {
            // Names are joined with a full-width comma, and the last one is cut off below. This
            // expects at least one tag, which matches `refreshView` making confirm clickable only
            // when a tag is selected.
            label.append(tagInfo.name).append("，");
        }
        HashMap<String, String> dataSta = new HashMap<>();
        dataSta.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        dataSta.put("type", label.substring(0,label.length()-1).toString());
        StatisticUtil.onSpecialEvent("A96047872",dataSta);
    }

    private void gotoResult() {
        mGuideEntity.likeTags.clear();
        Set<Integer> selectPosSet = mFlPriority.getSelectedList();
        // Sorting the positions makes the stored tags follow config order rather than the order
        // the user tapped them.
        TreeSet<Integer> sortedSet = new TreeSet<>(selectPosSet);
        for (int pos : sortedSet) {
            AIConfigEntity.Tag tag = mActivity.mAIConfigEntity.likeTags.get(pos);
            mGuideEntity.likeTags.add(new GuideEntity.TagInfo(tag.code, tag.name));
        }
        mOnGuideOperateListener.onStep(6);
    }
}
