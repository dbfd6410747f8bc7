/*
 * Shows the room-type tags from the AI configuration as a multi-select tag list and preselects the
 * ones already saved in the guide. The selection is written back into the guide when the user
 * confirms or goes back, and the guide is then handed to the callback. newInstance stores both
 * entities in the arguments, and onCreateView reads them back before building the tags. The tag
 * view's listener keeps selectedIndex up to date, and onClick turns those positions into TagInfo
 * entries.
 */
package com.ralravik.lyj.chat.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseFragment;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.AppSettingUtil;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.widget.TagFilterLabelView;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.AIConfigEntity;
import com.ralravik.lyj.chat.ui.ai.AIFindHouseCallBack;
import com.ralravik.lyj.chat.ui.ai.GuideEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * AI找房 -> 户型选择
 */
public class ChatBottomAiFindHouseRoomFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mImgClose;
    private TextView tvOk;
    private TextView mTvChatLast;
    private TagFilterLabelView mTlTagView;
    /**
     * Tag labels in the same order as the config's roomTags, so a label's position is also its
     * index into that list.
     */
    private List<String> stringList = new ArrayList<>();
    private List<String> selectedTag = new ArrayList<>();
    /**
     * Selected positions as decimal strings, parsed back with Integer.parseInt in onClick.
     */
    private List<String> selectedIndex = new ArrayList<>();
    private AIConfigEntity mAIConfigEntity;
    private GuideEntity mGuideEntity;
    private AIFindHouseCallBack mAIFindHouseCallBack;

    /**
     * Both entities are stored in the argument bundle as Serializable under keys that onCreateView
     * reads back unchanged.
     */
    public static ChatBottomAiFindHouseRoomFragment newInstance(AIConfigEntity mAIConfigEntity, GuideEntity mGuideEntity) {
        ChatBottomAiFindHouseRoomFragment mChatBottomAiFindHouseRoomFragment = new ChatBottomAiFindHouseRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mAIConfigEntity", mAIConfigEntity);
        bundle.putSerializable("mGuideEntity", mGuideEntity);
        mChatBottomAiFindHouseRoomFragment.setArguments(bundle);
        return mChatBottomAiFindHouseRoomFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.chat_bottom_sheet_ai_find_house_room, container, false);
        mAIConfigEntity = (AIConfigEntity) getArguments().getSerializable("mAIConfigEntity");
        mGuideEntity = (GuideEntity) getArguments().getSerializable("mGuideEntity");
        // initView must run before initData, because initTags draws into mTlTagView.
        initView(convertView);
        initData();
        return convertView;
    }

    private void initData() {
        // Without config tags nothing is drawn and selectedIndex stays empty, so confirm only
        // shows the toast.
        if (mAIConfigEntity != null && mAIConfigEntity.roomTags != null && mAIConfigEntity.roomTags.size() > 0) {
            initTags(mAIConfigEntity.roomTags, mGuideEntity == null ? null : mGuideEntity.roomTags);
        }
    }

    /**
     * onCreateView reassigns this field from the arguments, so a guide set here takes effect only
     * if this is called after the view is created.
     */
    public void setData(GuideEntity mGuideEntity) {
        this.mGuideEntity = mGuideEntity;
    }

    public void setAIFindHouseCallBack(AIFindHouseCallBack mAIFindHouseCallBack) {
        this.mAIFindHouseCallBack = mAIFindHouseCallBack;
    }

    protected void initView(View convertView) {
        mImgClose = (ImageView) convertView.findViewById(R.id.img_close);
        tvOk = (TextView) convertView.findViewById(R.id.tv_chat_ok);
        mTvChatLast = (TextView) convertView.findViewById(R.id.tv_chat_last);
        mTlTagView = (TagFilterLabelView) convertView.findViewById(R.id.tl_tag_view);
        mImgClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        mTvChatLast.setOnClickListener(this);
        mTlTagView.setMoreSelectClickListener(new TagFilterLabelView.OnMoreSelectClickListener() {
            @Override
            public void onClicked(int position, String label, List<String> selectedIndex, List<String> selectedTab) {
                // The tag view's list replaces the field outright, so after any tap selectedIndex
                // is that list and not the one built in initTags.
                ChatBottomAiFindHouseRoomFragment.this.selectedIndex = selectedIndex;
            }
        });
    }


    /**
     * Builds the labels and maps each preselected name to its position. For example, labels [A, B,
     * C] with guide tags [C] give selectedTag [C] and selectedIndex ["2"]. A saved name missing
     * from the labels stays in selectedTag but gets no index.
     */
    private void initTags(List<AIConfigEntity.Tag> labels, List<GuideEntity.TagInfo> selectedLables) {
        stringList.clear();
        if (labels != null && labels.size() > 0) {
            for (AIConfigEntity.Tag tag : labels) {
                stringList.add(tag.name);
            }
        }
        if (selectedLables != null && selectedLables.size() > 0) {
            selectedTag.clear();
            selectedIndex = new ArrayList<>();
            for (GuideEntity.TagInfo tagInfo : selectedLables) {
                selectedTag.add(tagInfo.name);
                int index = stringList.indexOf(tagInfo.name);
                if (index >= 0) {
                    selectedIndex.add(String.valueOf(index));
                }
            }
            mTlTagView.onCreateTag(stringList, selectedTag, true);
        } else {
            mTlTagView.onCreateTag(stringList);
        }
    }

    @Override
    public void onClick(View view) {
        DSAgent.onClickView(view);
        if (view.getId() == R.id.img_close) {
            if (mAIFindHouseCallBack != null) {
                mAIFindHouseCallBack.onCloseClick();
            }
        } else if (view.getId() == R.id.tv_chat_ok) {
            if (selectedIndex != null && selectedIndex.size() != 0) {
                // Clearing and then rebuilding leaves the guide holding exactly the current
                // selection, in selectedIndex order, with code and name looked up by position in
                // the config.
                mGuideEntity.roomTags.clear();
                for (String s : selectedIndex) {
                    AIConfigEntity.Tag tag = mAIConfigEntity.roomTags.get(Integer.parseInt(s));
                    mGuideEntity.roomTags.add(new GuideEntity.TagInfo(tag.code, tag.name));
                }
                // staticData reads the rebuilt roomTags, so it must run after the loop.
                staticData();
                if (mAIFindHouseCallBack != null) {
                    mAIFindHouseCallBack.onNextClick(mGuideEntity);
                }
            } else {
                // At least one room type must be chosen before moving on; otherwise a prompt is
                // shown and the guide is left unchanged.
                CommonUtils.toast(getActivity(), "请先选择您想买的户型", 2);
            }
        } else if (view.getId() == R.id.tv_chat_last) {
            if (mAIFindHouseCallBack != null) {
                // Going back also saves the current selection into the guide, in the same way as
                // confirm, but it needs no selection and sends no statistics.
                mGuideEntity.roomTags.clear();
                for (String s : selectedIndex) {
                    AIConfigEntity.Tag tag = mAIConfigEntity.roomTags.get(Integer.parseInt(s));
                    mGuideEntity.roomTags.add(new GuideEntity.TagInfo(tag.code, tag.name));
                }
                mAIFindHouseCallBack.onLastClick(mGuideEntity);
            }
        }
    }

    /**
     * Joins the chosen names with a full-width comma and sends them together with the city code.
     * For example, names [X, Y] give "X，Y".
     */
    private void staticData() {
        StringBuilder stringBuilder = new StringBuilder();
        for (GuideEntity.TagInfo tagInfo : mGuideEntity.roomTags) {
            stringBuilder.append(tagInfo.name);
            stringBuilder.append("，");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        // The loop appends a separator after every name, so the last character is dropped. This is
        // only called after a non-empty selection.
        map.put("room", stringBuilder.substring(0, stringBuilder.length() - 1).toString());
        StatisticUtil.onSpecialEvent("A81735168", map);
    }
}
