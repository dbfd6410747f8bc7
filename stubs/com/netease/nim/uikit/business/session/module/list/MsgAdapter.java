// Stand-in for the NIM UI kit: adapter of the message list; each message gets the view holder registered for it.
package com.netease.nim.uikit.business.session.module.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderLocation;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderTip;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage, BaseViewHolder> {
    /** Messages closer than this to the one before them show no time above them. */
    private static final long SHOW_TIME_INTERVAL = 5 * 60 * 1000;

    private final List<Class<? extends MsgViewHolderBase>> viewTypes = new ArrayList<>();
    private final Set<String> timedItems = new HashSet<>();
    private final MsgViewHolderBase.Events events;

    public MsgAdapter(RecyclerView recyclerView, List<IMMessage> data, MsgViewHolderBase.Events events) {
        super(recyclerView, data);
        this.events = events;
    }

    static Class<? extends MsgViewHolderBase> viewHolderOf(IMMessage message) {
        if (message.getMsgType() == MsgTypeEnum.text) {
            return MsgViewHolderText.class;
        }
        if (message.getMsgType() == MsgTypeEnum.image) {
            return MsgViewHolderPicture.class;
        }
        if (message.getMsgType() == MsgTypeEnum.location) {
            return MsgViewHolderLocation.class;
        }
        if (message.getMsgType() == MsgTypeEnum.tip) {
            return MsgViewHolderTip.class;
        }
        // Audio, video, file and notification messages get the tip holder here unless a holder is
        // registered for their attachment; the NIM kit shows these types with holders of their
        // own.
        Class<? extends MsgViewHolderBase> registered = message.getAttachment() == null ? null : NimUIKitImpl.getViewHolder(message.getAttachment());
        return registered != null ? registered : MsgViewHolderTip.class;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = viewHolderOf(getItem(position));
        int index = viewTypes.indexOf(type);
        if (index < 0) {
            viewTypes.add(type);
            index = viewTypes.size() - 1;
        }
        return index;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = viewTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + viewTypes.get(viewType), e);
        }
        BaseViewHolder viewHolder = new BaseViewHolder(holder.create(parent, events));
        viewHolder.itemView.setTag(holder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder viewHolder, int position) {
        IMMessage message = getItem(position);
        ((MsgViewHolderBase) viewHolder.itemView.getTag()).bind(message, timedItems.contains(message.getUuid()));
    }

    /** Marks which of the messages show their time: the first one, and each one five minutes or more after the one before. */
    public void updateShowTimeItem(List<IMMessage> items) {
        IMMessage previous = null;
        for (IMMessage message : data) {
            if (items.contains(message)) {
                if (previous == null || message.getTime() - previous.getTime() >= SHOW_TIME_INTERVAL) {
                    timedItems.add(message.getUuid());
                } else {
                    timedItems.remove(message.getUuid());
                }
            }
            previous = message;
        }
    }
}
