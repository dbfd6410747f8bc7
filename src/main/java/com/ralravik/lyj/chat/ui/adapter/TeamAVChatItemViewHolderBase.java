package com.ralravik.lyj.chat.ui.adapter;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.ralravik.lyj.chat.entity.TeamAVChatItem;

/**
 * 多人视频参会者格子的基类：第一次绑定时找控件，每次绑定时刷新
 */
public abstract class TeamAVChatItemViewHolderBase {

    protected final BaseMultiItemFetchLoadAdapter adapter;

    private boolean inflated = false;

    public TeamAVChatItemViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
    }

    public void convert(BaseViewHolder holder, TeamAVChatItem item) {
        if (!inflated) {
            inflate(holder);
            inflated = true;
        }
        refresh(item);
    }

    protected abstract void inflate(BaseViewHolder holder);

    protected abstract void refresh(TeamAVChatItem item);
}
