package com.ralravik.lyj.chat.ui.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrario.common.houseinfo.callback.OnItemClickListener;
import com.belrario.common.utils.TimeUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.MessageUnReadEntity;

import java.util.List;

/**
 * Row adapter for the recent-message list. The list is kept as passed, not copied, so caller
 * changes show after a notify call.
 */
public class RecentMessageAdapter extends RecyclerView.Adapter<RecentMessageAdapter.ViewHolder> {

    private List<MessageUnReadEntity.MsgListEntity> messageList;
    private OnItemClickListener mOnItemClickListener;

    public RecentMessageAdapter(List<MessageUnReadEntity.MsgListEntity> messageList, OnItemClickListener onItemClickListener) {
        this.messageList = messageList;
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_recent_message_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageUnReadEntity.MsgListEntity messageEntity = messageList.get(position);
        if (null != messageEntity) {
            // Each known type sets its own icon and title. It falls back to a fixed blurb only
            // when msgContent is null or empty.
            if (messageEntity.type == 1) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_esf);
                holder.mTvTitle.setText("二手优选");
                if (!TextUtils.isEmpty(messageEntity.msgContent))
                    holder.mTvContent.setText(messageEntity.msgContent);
                else holder.mTvContent.setText("定期推荐优质二手房，助力实现家的梦想。");
            } else if (messageEntity.type == 2) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_xf);
                holder.mTvTitle.setText("新房速递");
                if (!TextUtils.isEmpty(messageEntity.msgContent))
                    holder.mTvContent.setText(messageEntity.msgContent);
                else holder.mTvContent.setText("开启全新生活，新房速递请查收。");
            } else if (messageEntity.type == 3) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_zf);
                holder.mTvTitle.setText("租个好房");
                if (!TextUtils.isEmpty(messageEntity.msgContent))
                    holder.mTvContent.setText(messageEntity.msgContent);
                else holder.mTvContent.setText("配套完善，价格美丽，来租个好房吧。");
            } else if (messageEntity.type == 4) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_goufang);
                holder.mTvTitle.setText("购房宝典");
                if (!TextUtils.isEmpty(messageEntity.msgContent))
                    holder.mTvContent.setText(messageEntity.msgContent);
                else holder.mTvContent.setText("购房知识大全，你值得拥有。");
            } else if (messageEntity.type == 5) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_zixun);
                holder.mTvTitle.setText("房产资讯");
                if (!TextUtils.isEmpty(messageEntity.msgContent))
                    holder.mTvContent.setText(messageEntity.msgContent);
                else holder.mTvContent.setText("了解房地产市场动态，紧握时代脉搏。");
            } else if (messageEntity.type == 6) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_huodong);
                holder.mTvTitle.setText("活动中心");
                if (!TextUtils.isEmpty(messageEntity.msgContent))
                    holder.mTvContent.setText(messageEntity.msgContent);
                else holder.mTvContent.setText("优惠多多，福利多多，不来看看吗？");
            } else if (messageEntity.type == 7) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_youhui);
                holder.mTvTitle.setText("优惠速递");
                if (!TextUtils.isEmpty(messageEntity.msgContent))
                    holder.mTvContent.setText(messageEntity.msgContent);
                else holder.mTvContent.setText("最新优惠信息。");
            } else if (messageEntity.type == 8) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_lyj);
                holder.mTvTitle.setText("乐有家团队");
                if (!TextUtils.isEmpty(messageEntity.msgContent))
                    holder.mTvContent.setText(messageEntity.msgContent);
                else holder.mTvContent.setText("重要消息抢先知道。");
            } else if (messageEntity.type == 9) {
                // Type 9 always shows fixed text and ignores msgContent.
                holder.mImgHead.setImageResource(R.mipmap.msg_list_dongtai);
                holder.mTvTitle.setText("房源动态");
                holder.mTvContent.setText("随时了解房源最新状况。");
            } else if (messageEntity.type == 12) {
                holder.mImgHead.setImageResource(R.mipmap.msg_list_bwzf);
                holder.mTvTitle.setText("帮我找房订阅");
                if (!TextUtils.isEmpty(messageEntity.msgContent)) {
                    holder.mTvContent.setText(messageEntity.msgContent);
                } else {
                    holder.mTvContent.setText("根据您的找房条件，为您精准推荐房源");
                }
            } else {
                // Types 10, 11 and any type not handled above land here, and they always show
                // fixed text.
                holder.mImgHead.setImageResource(R.mipmap.msg_list_fangchan_dongtai);
                holder.mTvTitle.setText("我的房产动态");
                holder.mTvContent.setText("及时了解房产被出价情况。");
            }
            // 类型9和10不显示时间，未读时只显示圆点不显示数量
            if ((messageEntity.type == 9) || (messageEntity.type == 10)) {
                holder.mTvDateTime.setVisibility(View.GONE);
                if (messageEntity.unreadNum > 0) {
                    // The count is cleared so a recycled badge can't keep an old number while
                    // acting as a plain dot.
                    holder.mImChatPoint.setText("");
                    holder.mImChatPoint.setVisibility(View.VISIBLE);
                } else {
                    holder.mImChatPoint.setVisibility(View.GONE);
                }
            } else {
                // This must be made visible again, because the holder may have been hidden by an
                // earlier type 9 or 10 row.
                holder.mTvDateTime.setVisibility(View.VISIBLE);
                // A msgDate of 0 or less shows empty text instead of a formatted epoch time.
                holder.mTvDateTime.setText(messageEntity.msgDate > 0 ? TimeUtil.formatTime(messageEntity.msgDate, "MM月-dd日 HH:mm") : "");
                if (messageEntity.unreadNum > 0) {
                    // Counts above 99 are capped. For example, 150 shows "99+" and 7 shows "7".
                    holder.mImChatPoint.setText(messageEntity.unreadNum > 99 ? "99+" : "" + messageEntity.unreadNum);
                    holder.mImChatPoint.setVisibility(View.VISIBLE);
                } else {
                    holder.mImChatPoint.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private FrameLayout mPortraitPanel;
        private ImageView mImgHead;
        private TextView mImChatPoint;
        private TextView mTvTitle;
        private TextView mTvContent;
        private TextView mTvDateTime;
        private View mBottomLine;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            mPortraitPanel = (FrameLayout) itemView.findViewById(R.id.portrait_panel);
            mImgHead = (ImageView) itemView.findViewById(R.id.img_head);
            mImChatPoint = (TextView) itemView.findViewById(R.id.im_chat_point);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
            mTvDateTime = (TextView) itemView.findViewById(R.id.tv_date_time);
            mBottomLine = itemView.findViewById(R.id.bottom_line);
        }

        @Override
        public void onClick(View v) {
            // The click is recorded for statistics before the listener is called.
            DSAgent.onClickView(v);
            if (null != mOnItemClickListener) {
                // getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the adapter's
                // data is changing.
                mOnItemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Returns the position to jump to for the "next unread" action, or 0 when nothing is unread.
     * It gives the first unread item below the first visible one, but only while the last item is
     * off screen. Otherwise it wraps to the first unread. Example with unread at 2, 5 and 9 in 12
     * items: if items 3–6 are visible, it returns 5. If items 9–11 are visible, it returns 2.
     */
    public int findReadPosition(LinearLayoutManager layoutManager) {
        int dataSize = messageList.size();
        // 获取可见列表中第一个position
        int firstVisible = layoutManager.findFirstVisibleItemPosition();
        // 获取可见列表中最后一个position
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // 获取列表中最后一个未读位置
        int lastReadPoint = -1;
        // This stays -1 when there is no unread item. The later loop then never reaches the
        // wrap-around check.
        for (int i = dataSize - 1; i >= 0; i--) {
            if (messageList.get(i).unreadNum > 0) {
                lastReadPoint = i;
                break;
            }
        }
        // 获取列表中第一个未读位置
        int firstReadPoint = 0;
        for (int i = 0; i < dataSize; i++) {
            if (messageList.get(i).unreadNum > 0) {
                firstReadPoint = i;
                break;
            }
        }
        // 遍历列表寻找满足条件的位置
        for (int i = 0; i < dataSize; i++) {
            // 判断当前位置是否为未读位置
            if (messageList.get(i).unreadNum > 0) {
                // （i>第一个可见item的position  && 当前item未读）&&  最后一个可见的item 不是列表最后一项
                if ((i > firstVisible && messageList.get(i).unreadNum > 0) && lastVisible != dataSize - 1) {
                    return i;
                }
                // 当前item的position就是列表中最后一个未读item 的position？
                if (lastReadPoint == i)
                    return firstReadPoint;
            }
        }
        // This is reached when the list is empty or has no unread items.
        return 0;
    }
}
