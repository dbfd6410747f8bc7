/*
 * Shows quick messages in a single-layout list, each row with the message text and buttons for
 * pin, edit and delete. onBindViewHolder sets the pin button's label from the entity's isTop flag.
 * It wires each button to log the click via DSAgent and then call the matching
 * OnManageQuickListener method. The adapter changes no data itself, so the pin label only changes
 * when the row is bound again.
 */
package com.ralravik.lyj.chat.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrario.common.base.adapter.BaseRecycleViewAdapter;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.ChatQuickMsgEntity;

import java.util.List;

public class ManageQuickMsgAdapter extends BaseRecycleViewAdapter<ChatQuickMsgEntity> {

    public ManageQuickMsgAdapter(Context context, List<ChatQuickMsgEntity> list) {
        super(context, list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_manage_quick_msg, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChatQuickMsgEntity entity = mList.get(position);
        ViewHolder vh = (ViewHolder) holder;

        vh.tvMsg.setText(entity.msg);
        // Unpinned rows offer 置顶 (pin) and pinned rows offer 取消置顶 (unpin), so the label always
        // shows the action the click requests.
        if (!entity.isTop) {
            vh.tvMsgZd.setText("置顶");
        } else {
            vh.tvMsgZd.setText("取消置顶");
        }

        // New click listeners are set on every bind, so a recycled holder reports the entity and
        // position of its current row.
        vh.tvMsgZd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onManageQuickListener != null) {
                    onManageQuickListener.onZd(entity, position);
                }
            }
        });

        vh.tvMsgBj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onManageQuickListener != null) {
                    onManageQuickListener.onBj(entity, position);
                }
            }
        });
        vh.tvMsgSc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                if (onManageQuickListener != null) {
                    onManageQuickListener.onSc(entity, position);
                }
            }
        });
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvMsg;
        TextView tvMsgZd;
        TextView tvMsgBj;
        TextView tvMsgSc;

        public ViewHolder(View view) {
            super(view);

            tvMsg = (TextView) view.findViewById(R.id.tv_msg);
            tvMsgZd = (TextView) view.findViewById(R.id.tv_msg_zd);
            tvMsgBj = (TextView) view.findViewById(R.id.tv_msg_bj);
            tvMsgSc = (TextView) view.findViewById(R.id.tv_msg_sc);
        }
    }

    /**
     * Read at click time; while it is unset, button clicks are only logged.
     */
    private OnManageQuickListener onManageQuickListener;

    public void setOnManageQuickListener(OnManageQuickListener onManageQuickListener) {
        this.onManageQuickListener = onManageQuickListener;
    }

    /**
     * onZd, onBj and onSc handle pin, edit and delete, each receiving the row's entity and its
     * bound position.
     */
    public interface OnManageQuickListener {
        /**
         * 置顶
         */
        void onZd(ChatQuickMsgEntity entity, int position);

        /**
         * 编辑
         */
        void onBj(ChatQuickMsgEntity entity, int position);

        /**
         * 删除
         */
        void onSc(ChatQuickMsgEntity entity, int position);
    }
}
