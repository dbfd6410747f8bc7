/*
 * Shows team video participants in one layout type and keeps two maps: each RecyclerView holder to
 * its participant cell, and each account to the cell currently bound to it. convert fills both
 * maps as rows are bound. The surface and volume lookups go through the account map, so they only
 * find participants whose row has been bound.
 */
package com.ralravik.lyj.chat.ui.adapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nrtc.video.render.IVideoRender;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.TeamAVChatItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 多人视频参会者列表
 */
public class TeamAVChatAdapter extends BaseMultiItemFetchLoadAdapter<TeamAVChatItem> {
    private static final int VIEW_TYPE_DATA = 1;

    /**
     * 每个列表ViewHolder对应的格子
     */
    private Map<BaseViewHolder, TeamAVChatItemViewHolder> holders = new HashMap<>();
    /**
     * 参会者帐号当前绑定的格子
     */
    private Map<String, TeamAVChatItemViewHolder> accountHolders = new HashMap<>();

    public TeamAVChatAdapter(RecyclerView recyclerView, List<TeamAVChatItem> data) {
        super(recyclerView, data);
        addItemType(VIEW_TYPE_DATA, R.layout.team_avchat_item);
    }

    @Override
    protected int getViewType(TeamAVChatItem item) {
        return VIEW_TYPE_DATA;
    }

    @Override
    protected void convert(BaseViewHolder holder, TeamAVChatItem item, int position) {
        // Each cell is created once per RecyclerView holder and reused with it, so a recycled
        // holder keeps the same cell.
        TeamAVChatItemViewHolder itemHolder = holders.get(holder);
        if (itemHolder == null) {
            itemHolder = new TeamAVChatItemViewHolder(this);
            holders.put(holder, itemHolder);
        }
        // 复用的格子不再属于之前的帐号
        accountHolders.values().remove(itemHolder);
        // The removal just above matters: when a cell moves from account A to account B, A would
        // otherwise still map to it, and A's lookups would reach B's video.
        accountHolders.put(item.account, itemHolder);
        itemHolder.convert(holder, item);
    }

    /**
     * 参会者的视频画布，还没有绑定格子时返回null
     */
    public IVideoRender getViewHolderSurfaceView(TeamAVChatItem item) {
        TeamAVChatItemViewHolder itemHolder = accountHolders.get(item.account);
        return itemHolder == null ? null : itemHolder.getSurfaceView();
    }

    /**
     * 更新参会者的说话音量
     */
    public void updateVolumeBar(TeamAVChatItem item) {
        TeamAVChatItemViewHolder itemHolder = accountHolders.get(item.account);
        if (itemHolder != null) {
            itemHolder.updateVolume(item.volume);
        }
    }
}
