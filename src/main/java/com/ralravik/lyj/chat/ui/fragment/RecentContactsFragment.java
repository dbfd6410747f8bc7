package com.ralravik.lyj.chat.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.db.IMUserRecord;
import com.belrario.common.utils.PictureDisplayerUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.utils.ChatUserInfo;
import com.ralravik.lyj.chat.utils.RecentMsgListener;
import com.ralravik.lyj.chat.utils.RecentMsgManage;
import com.netease.nim.uikit.business.recent.RecentContactsCallback;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.fragment.TFragment;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 最近联系人列表(聊天会话列表)：最新的在前，显示未读数，点击交给宿主打开会话
 */
public class RecentContactsFragment extends TFragment implements RecentMsgListener {

    private RecyclerView recyclerView;
    private View emptyBg;
    private LinearLayoutManager layoutManager;
    private RecentContactAdapter adapter;
    private List<RecentContact> items = new ArrayList<>();
    private RecentContactsCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_recent_contacts_fragment, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        emptyBg = view.findViewById(R.id.emptyBg);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RecentContactAdapter();
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        registerObservers(true);
        RecentMsgManage.getInstance().addObserver(this);
        requestMessages();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        registerObservers(false);
        RecentMsgManage.getInstance().removeObserver(this);
    }

    public void setCallback(RecentContactsCallback callback) {
        this.callback = callback;
    }

    private void registerObservers(boolean register) {
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, register);
    }

    /**
     * 从云信读取最近联系人
     */
    private void requestMessages() {
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> recents, Throwable exception) {
                if (code != ResponseCode.RES_SUCCESS || recents == null || !isAdded()) {
                    return;
                }
                items.clear();
                items.addAll(recents);
                refreshMessages(true);
                if (callback != null) {
                    callback.onRecentContactsLoaded();
                }
            }
        });
    }

    /**
     * 排序后刷新列表，unreadChanged时把未读总数通知宿主
     */
    public void refreshMessages(boolean unreadChanged) {
        Collections.sort(items, comp);
        notifyDataSetChanged();
        if (unreadChanged && callback != null) {
            int unreadNum = 0;
            for (RecentContact r : items) {
                unreadNum += r.getUnreadCount();
            }
            callback.onUnreadCountChange(unreadNum);
        }
    }

    public void notifyDataSetChanged() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        emptyBg.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 删除一个最近联系人(如已解散的群)
     */
    public void showDeleteRecentContact(RecentContact recent, int position) {
        NIMClient.getService(MsgService.class).deleteRecentContact(recent);
        if (position >= 0 && position < items.size() && items.get(position) == recent) {
            items.remove(position);
        } else {
            items.remove(recent);
        }
        refreshMessages(true);
    }

    /**
     * 双击消息tab：滚到下一条有未读的会话，没有更靠下的就回到第一条未读
     */
    public void onMessageDoubleClick() {
        if (layoutManager == null || items.isEmpty()) {
            return;
        }
        int first = layoutManager.findFirstVisibleItemPosition();
        int target = -1;
        for (int i = first + 1; i < items.size(); i++) {
            if (items.get(i).getUnreadCount() > 0) {
                target = i;
                break;
            }
        }
        if (target < 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getUnreadCount() > 0) {
                    target = i;
                    break;
                }
            }
        }
        layoutManager.scrollToPositionWithOffset(target < 0 ? 0 : target, 0);
    }

    @Override
    public void onUpdateRecentMsg() {
        requestMessages();
    }

    @Override
    public void onCleanAllRecentMsg() {
        items.clear();
        refreshMessages(true);
    }

    private Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            if (recentContacts == null) {
                return;
            }
            for (RecentContact r : recentContacts) {
                int index = -1;
                for (int i = 0; i < items.size(); i++) {
                    if (r.getContactId().equals(items.get(i).getContactId())
                            && r.getSessionType() == items.get(i).getSessionType()) {
                        index = i;
                        break;
                    }
                }
                if (index >= 0) {
                    items.remove(index);
                }
                items.add(r);
            }
            refreshMessages(true);
        }
    };

    /**
     * 最新的会话在前
     */
    private static Comparator<RecentContact> comp = new Comparator<RecentContact>() {
        @Override
        public int compare(RecentContact o1, RecentContact o2) {
            long time = o1.getTime() - o2.getTime();
            return time == 0 ? 0 : (time > 0 ? -1 : 1);
        }
    };

    /**
     * 会话的摘要：自定义消息和提醒消息交给宿主，其他按默认
     */
    private String descOfMsg(RecentContact recent) {
        String digest = null;
        if (callback != null) {
            if (recent.getMsgType() == MsgTypeEnum.custom) {
                digest = callback.getDigestOfAttachment(recent, recent.getAttachment());
            } else if (recent.getMsgType() == MsgTypeEnum.tip) {
                digest = callback.getDigestOfTipMsg(recent);
            }
        }
        return digest != null ? digest : NimUIKitImpl.getRecentCustomization().getDefaultDigest(recent);
    }

    private class RecentContactAdapter extends RecyclerView.Adapter<RecentContactAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_recent_contact_item, parent, false);
            return new ViewHolder(v);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            RecentContact recent = items.get(position);
            IMUserRecord imUser = recent.getSessionType() == SessionTypeEnum.P2P
                    ? ChatUserInfo.getIMUser(getContext(), recent.getContactId()) : null;
            if (imUser != null && !TextUtils.isEmpty(imUser.getBrokerName())) {
                holder.mTvNickname.setText(imUser.getBrokerName());
            } else {
                holder.mTvNickname.setText(UserInfoHelper.getUserTitleName(recent.getContactId(), recent.getSessionType()));
            }
            if (imUser != null && !TextUtils.isEmpty(imUser.getBrokerPortrait())) {
                PictureDisplayerUtil.display(imUser.getBrokerPortrait(), holder.mImgHead, R.mipmap.default_agent, R.mipmap.default_agent);
            } else {
                holder.mImgHead.setImageResource(R.mipmap.default_agent);
            }
            holder.mTvMessage.setText(descOfMsg(recent));
            holder.mTvDateTime.setText(recent.getTime() > 0 ? TimeUtil.getTimeShowString(recent.getTime(), true) : "");
            int unread = recent.getUnreadCount();
            if (unread > 0) {
                holder.mTvUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
                holder.mTvUnread.setVisibility(View.VISIBLE);
            } else {
                holder.mTvUnread.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            private ImageView mImgHead;
            private TextView mTvNickname;
            private TextView mTvMessage;
            private TextView mTvDateTime;
            private TextView mTvUnread;

            ViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
                mImgHead = itemView.findViewById(R.id.img_head);
                mTvNickname = itemView.findViewById(R.id.tv_nickname);
                mTvMessage = itemView.findViewById(R.id.tv_message);
                mTvDateTime = itemView.findViewById(R.id.tv_date_time);
                mTvUnread = itemView.findViewById(R.id.unread_number_tip);
            }

            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                int position = getAdapterPosition();
                if (callback != null && position != RecyclerView.NO_POSITION) {
                    callback.onItemClick(items.get(position), position);
                }
            }
        }
    }
}
