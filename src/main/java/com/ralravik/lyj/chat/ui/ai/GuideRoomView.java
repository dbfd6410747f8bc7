/*
 * Runs the room-type step of the chat guide, where the user picks at most three tags from the
 * config's `roomTags`. It follows the same pattern as the other tag steps: `initTags` preselects
 * stored choices, and every selection change calls `refreshView`. That method also summarises the
 * districts chosen earlier and sets the confirm text's state. Confirming rebuilds
 * `mGuideEntity.roomTags` in config order, advances with `onStep(5)` and sends a statistic event
 * listing the chosen room names.
 */
package com.ralravik.lyj.chat.ui.ai;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class GuideRoomView extends BaseGuideView implements View.OnClickListener {
    TagFlowLayout mFlRooms;
    TextView mTvChatDistrictResult;
    TextView mTvRoomConfirm;
    RelativeLayout lLRoom;

    public GuideRoomView(GuideEntity info, Context context) {
        super(info, context);
    }

    @Override
    protected void initView() {
        setId(R.id.v_guide_room);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp2px(20);
        setLayoutParams(lp);
        mTvChatDistrictResult = (TextView) findViewById(R.id.tv_chat_district_result);
        mTvRoomConfirm = (TextView) findViewById(R.id.tv_room_confirm);
        lLRoom = (RelativeLayout)findViewById(R.id.rl_room);
        mFlRooms = (TagFlowLayout) findViewById(R.id.tfl_room);
        mTvRoomConfirm.setOnClickListener(this);
        // Tags are built only when the config has `roomTags`. The delayed notify re-runs `getView`
        // after layout, so the width-dependent sizing can take effect.
        if (mActivity.mAIConfigEntity != null && mActivity.mAIConfigEntity.roomTags != null && mActivity.mAIConfigEntity.roomTags.size() > 0) {
            initTags(mActivity.mAIConfigEntity.roomTags, mGuideEntity.roomTags, mFlRooms);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFlRooms.getAdapter().notifyDataChanged();
                }
            }, 1000);
        }
    }

    @Override
    public void refreshView() {
        // Only the newest child of `mParent` keeps the tags and the confirm text visible and the
        // step clickable.
        View lastView = mParent.getChildAt(mParent.getChildCount() - 1);
        if (lastView instanceof GuideRoomView) {
            childClickable = true;
            // The first refresh reveals the hidden section through `showLoading`; after that, only
            // the confirm text is shown again.
            if(lLRoom.getVisibility() == GONE) {
                showLoading(lLRoom);
            }else{
                mTvRoomConfirm.setVisibility(VISIBLE);
            }
            mFlRooms.setVisibility(VISIBLE);
        } else {
            childClickable = false;
            mFlRooms.setVisibility(GONE);
            mTvRoomConfirm.setVisibility(GONE);
        }
        List<String> allDistrict = new ArrayList<>();
        // Each district with an `areaRecord` becomes "area" or "area place". Entries that are null
        // or have no `areaRecord` are skipped, and the order follows the map's key iteration.
        for (int districtId : mGuideEntity.districts.keySet()) {
            if (mGuideEntity.districts.get(districtId) == null || mGuideEntity.districts.get(districtId).areaRecord == null) {
                continue;
            }
            StringBuilder area = new StringBuilder();
            area.append(mGuideEntity.districts.get(districtId).areaRecord.getName());
            if (mGuideEntity.districts.get(districtId).placeRecord != null) {
                area.append(" ").append(mGuideEntity.districts.get(districtId).placeRecord.getName());
            }
            allDistrict.add(area.toString());
        }
        String result = listToString(allDistrict, "、");
        // The summary is replaced only when at least one district produced text, so an empty map
        // leaves the earlier text in place.
        if (!TextUtils.isEmpty(result)) {
            mTvChatDistrictResult.setText(result.toString());
        }

        // Confirm is active only while at least one room tag is selected.
        if (mFlRooms.getSelectedList().size() > 0) {
            mTvRoomConfirm.setClickable(true);
            mTvRoomConfirm.setTextColor(Color.parseColor("#FFFFFF"));
            mTvRoomConfirm.setBackgroundResource(R.mipmap.yinyingicon_icon);
        } else {
            mTvRoomConfirm.setClickable(false);
            mTvRoomConfirm.setTextColor(Color.parseColor("#909090"));
            mTvRoomConfirm.setBackgroundResource(R.mipmap.huise_icon);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_view_guide_room;
    }

    private void initTags(final List<AIConfigEntity.Tag> allTags, List<GuideEntity.TagInfo> tags, FlowLayout flItemView) {
        // Caps the selection at three room types and hands over the message text used when that
        // limit is reached.
        mFlRooms.setMaxSelectCount(3);
        mFlRooms.setMsg("最多只能选择3个户型");
        TagAdapter<AIConfigEntity.Tag> mAdapter = new TagAdapter<AIConfigEntity.Tag>(allTags) {
            @Override
            public View getView(FlowLayout parent, int position, AIConfigEntity.Tag o) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.chat_item_ai_tag, mFlRooms, false);
                if(mFlRooms.getWidth()>0){
                    ViewGroup.LayoutParams layoutParams = tv.getLayoutParams();
                    // Gives each tag half of the inner width minus 32dp, so two tags sit on each
                    // row.
                    layoutParams.width = (mFlRooms.getWidth()-mFlRooms.getPaddingLeft()-mFlRooms.getPaddingRight()- DeviceUtil.dip2px(getContext(),32))/2;
                }
                tv.setText(o.name);
                return tv;
            }
        };
        // Maps stored room tags to adapter positions by case-insensitive code. Tags with no match
        // in the config are dropped.
        Set<Integer> integers = new HashSet<>();
        for (int i = 0; i < allTags.size(); i++) {
            for (int i1 = 0; i1 < tags.size(); i1++) {
                if (tags.get(i1).code.equalsIgnoreCase(allTags.get(i).code)) {
                    integers.add(i);
                }
            }
        }
        mAdapter.setSelectedList(integers);
        mFlRooms.setAdapter(mAdapter);
        mFlRooms.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                refreshView();
            }
        });
    }


    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.tv_room_confirm) {
            // Rebuilds `roomTags` from the sorted positions, so they keep config order.
            // `staticData` runs after `onStep(5)` and reads this rebuilt list.
            mGuideEntity.roomTags.clear();
            Set<Integer> selectPosSet = mFlRooms.getSelectedList();
            TreeSet<Integer> sortedSet = new TreeSet<>(selectPosSet);
            for (int pos : sortedSet) {
                AIConfigEntity.Tag tag = mActivity.mAIConfigEntity.roomTags.get(pos);
                mGuideEntity.roomTags.add(new GuideEntity.TagInfo(tag.code, tag.name));
            }
            mOnGuideOperateListener.onStep(5);
            staticData();
        }
    }

    /***
     * 将列表元素用分隔符拼接为字符串（分隔符为单个字符）
     */
    public String listToString(List lst, String flag) {
        // Appends the flag after every element and then drops the final character. For example,
        // ["A","B"] with "、" gives "A、B", and an empty list gives "".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lst.size(); ++i) {
            sb.append(lst.get(i)).append(flag);
        }

        return lst.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);

    }

    private void staticData() {
        StringBuilder label = new StringBuilder();
        // Joins the names with a full-width comma and trims the last one. This expects `roomTags`
        // to be non-empty, which holds when confirm is only clickable with a selection.
        for (GuideEntity.TagInfo tagInfo : mGuideEntity.roomTags) {
            label.append(tagInfo.name).append("，");
        }
        HashMap<String, String> dataSta = new HashMap<>();
        dataSta.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        dataSta.put("room", label.substring(0,label.length()-1).toString());
        StatisticUtil.onSpecialEvent("A81735168",dataSta);
    }
}
