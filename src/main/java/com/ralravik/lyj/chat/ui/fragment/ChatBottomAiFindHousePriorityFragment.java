/*
 * Shows a bottom sheet of multi-select tags built from the config's likeTags, with tags already
 * held in the guide entity preselected by name. The current selection is kept as positions into
 * the config list; initTags computes it first, and the label view replaces it on each tap. Confirm
 * requires at least one position, rebuilds the guide's likeTags from those positions, logs the
 * names and calls onNextClick. The back text rebuilds the list the same way without that check and
 * calls onLastClick, and close forwards onCloseClick.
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
 * 聊天页智能找房倾向条件fragment
 */
public class ChatBottomAiFindHousePriorityFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mImgClose;
    private TextView tvOk;
    private TextView mTvChatLast;
    private TagFilterLabelView mTlTagView;

    /**
     * Holds tag names in config order. A tag's index here is the position stored in selectedIndex
     * and later looked up in mAIConfigEntity.likeTags.
     */
    private List<String> stringList = new ArrayList<>();
    /**
     * Holds the names of the preselected tags, which are passed to the label view so it can mark
     * them as chosen.
     */
    private List<String> selectedTag = new ArrayList<>();
    /**
     * Positions are held as strings. This list is filled from the preselected tags and is replaced
     * by the label view callback when the user taps.
     */
    private List<String> selectedIndex = new ArrayList<>();
    private GuideEntity mGuideEntity;
    private AIFindHouseCallBack mAIFindHouseCallBack;
    private AIConfigEntity mAIConfigEntity;

    public static ChatBottomAiFindHousePriorityFragment newInstance(AIConfigEntity entity, GuideEntity selectedData) {
        ChatBottomAiFindHousePriorityFragment fragment = new ChatBottomAiFindHousePriorityFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("mAIConfigEntity", entity);
        bundle.putSerializable("mGuideEntity", selectedData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_bottom_sheet_ai_find_house_priority, container, false);
        // initData has to run after initView, because initTags writes into mTlTagView.
        mAIConfigEntity = (AIConfigEntity) getArguments().getSerializable("mAIConfigEntity");
        mGuideEntity = (GuideEntity) getArguments().getSerializable("mGuideEntity");
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // With no config tags, the label view is left empty and selectedIndex stays empty, so
        // confirm only shows the prompt toast.
        if (mAIConfigEntity != null && mAIConfigEntity.likeTags != null && mAIConfigEntity.likeTags.size() > 0) {
            List<AIConfigEntity.Tag> tagList = mAIConfigEntity.likeTags;
            initTags(tagList, mGuideEntity == null ? null : mGuideEntity.likeTags);
        }
    }

    /**
     * The entity set here is the one onClick fills and passes on. onCreateView also assigns this
     * field from the arguments.
     */
    public void setData(GuideEntity selectedData) {
        this.mGuideEntity = selectedData;
    }

    public void setAIFindHouseCallBack(AIFindHouseCallBack AIFindHouseCallBack) {
        mAIFindHouseCallBack = AIFindHouseCallBack;
    }

    protected void initView(View view) {
        mImgClose = view.findViewById(R.id.img_close);
        tvOk = view.findViewById(R.id.tv_chat_ok);
        mTvChatLast = view.findViewById(R.id.tv_chat_last);
        mTlTagView = view.findViewById(R.id.tl_tag_view);

        mImgClose.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        mTvChatLast.setOnClickListener(this);
        mTlTagView.setMoreSelectClickListener(new TagFilterLabelView.OnMoreSelectClickListener() {
            @Override
            public void onClicked(int position, String tag, List<String> selectedIndexTags, List<String> selectedTags) {
                selectedIndex = selectedIndexTags;
            }
        });
    }

    private void initTags(List<AIConfigEntity.Tag> ret, List<GuideEntity.TagInfo> selectData) {
        stringList.clear();
        if (ret != null && ret.size() > 0) {
            for (AIConfigEntity.Tag tag : ret) {
                stringList.add(tag.name);
            }
        }
        // Positions follow config order, not saved order, and a name that occurs twice in the
        // config selects both of its positions. Config names A, B, C with saved tags C, A give
        // selectedIndex "0", "2".
        if (selectData != null && selectData.size() > 0) {
            selectedTag.clear();
            for (GuideEntity.TagInfo guide : selectData) {
                selectedTag.add(guide.name);
            }
            selectedIndex = new ArrayList<>();
            for (int i = 0; i < stringList.size(); i++) {
                if (selectedTag.contains(stringList.get(i))) {
                    selectedIndex.add(String.valueOf(i));
                }
            }
            mTlTagView.onCreateTag(stringList, selectedTag, true);
        } else {
            mTlTagView.onCreateTag(stringList);
        }
    }

    @Override
    public void onClick(View v) {
        DSAgent.onClickView(v);
        if (v.getId() == R.id.img_close) {
            if (mAIFindHouseCallBack != null) {
                mAIFindHouseCallBack.onCloseClick();
            }
        } else if (v.getId() == R.id.tv_chat_ok) {
            if (selectedIndex == null || selectedIndex.size() == 0) {
                CommonUtils.toast(getActivity(), "请先选择您优先考虑的因素", 2);
                return;
            }
            // mGuideEntity and its likeTags list must be non-null here. Each stored index is
            // parsed back to an int and looked up in the config list, so the indices hold only
            // against the same config list the tags were drawn from.
            mGuideEntity.likeTags.clear();
            for (String index : selectedIndex) {
                AIConfigEntity.Tag info = mAIConfigEntity.likeTags.get(Integer.parseInt(index));
                mGuideEntity.likeTags.add(new GuideEntity.TagInfo(info.code, info.name));
            }
            staticData();
            if (mAIFindHouseCallBack != null) {
                mAIFindHouseCallBack.onNextClick(mGuideEntity);
            }
        } else if (v.getId() == R.id.tv_chat_last) {
            if (mAIFindHouseCallBack != null) {
                // Back skips the empty check, so an empty selection clears the entity's likeTags
                // before onLastClick is called. Without a callback, the entity is left unchanged.
                mGuideEntity.likeTags.clear();
                for (String index : selectedIndex) {
                    AIConfigEntity.Tag info = mAIConfigEntity.likeTags.get(Integer.parseInt(index));
                    mGuideEntity.likeTags.add(new GuideEntity.TagInfo(info.code, info.name));
                }
                mAIFindHouseCallBack.onLastClick(mGuideEntity);
            }
        }
    }

    private void staticData() {
        // Names are joined with a full-width comma, and the trailing comma is cut off: tags A and
        // B give "A，B". This runs only after confirm has checked that at least one position is
        // chosen, so the builder is never empty here.
        StringBuilder stringBuffer = new StringBuilder();
        for (GuideEntity.TagInfo tag : mGuideEntity.likeTags) {
            stringBuffer.append(tag.name).append("，");
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("cityCode", AppSettingUtil.getCityNo(getContext()));
        map.put("type", stringBuffer.substring(0, stringBuffer.length() - 1).toString());
        StatisticUtil.onSpecialEvent("A96047872", map);
    }
}
