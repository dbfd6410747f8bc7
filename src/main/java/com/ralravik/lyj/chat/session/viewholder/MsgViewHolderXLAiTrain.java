/*
 * Shows an AI training prompt as a text plus a numbered list of intents, and lets the user send
 * one intent as a text message, but only on the message's first display. All the work happens in
 * inflateContentView: it checks the message's local extension for the "isXlAiTrainFirst" key, adds
 * and saves that key when it is missing, then attaches a CommonListAdapter. The adapter's binder
 * numbers each intent and colours it by isFirst. On a tap it posts an IMMessageEvent and a
 * statistics event. bindContentView is empty.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.adapter.CommonListAdapter;
import com.belrario.common.adapter.ItemViewBinder;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.TextUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.XlAiTrainEntity;
import com.ralravik.lyj.chat.event.IMMessageEvent;
import com.ralravik.lyj.chat.session.extension.XlAiTrainAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderXLAiTrain extends MsgViewHolderBase {

    private TextView tvMessage;
    private RecyclerView recyclerView;
    /**
     * Set to true only by the inflation that found no "isXlAiTrainFirst" key. The binder and the
     * click listener read this field when they run, not a value copied at creation.
     */
    boolean isFirst = false;

    public MsgViewHolderXLAiTrain(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_xl_auto_ai_train;
    }

    @Override
    protected void inflateContentView() {
        tvMessage = (TextView) findViewById(R.id.tv_message);
        recyclerView = (RecyclerView) findViewById(R.id.rv_more);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        // Only the first display of the message is clickable; mark it as shown in the local extension
        Map<String, Object> localExt = message.getLocalExtension();
        // Reset before the check, so a holder that earlier inflated a fresh message does not keep
        // true.
        isFirst = false;
        // Only the key's presence is tested. The stored false is never read; it just marks the
        // message as already shown.
        if (localExt == null || !localExt.containsKey("isXlAiTrainFirst")) {
            isFirst = true;
            if (localExt == null) {
                Map<String, Object> map = new HashMap<>();
                map.put("isXlAiTrainFirst", false);
                message.setLocalExtension(map);
            } else {
                // When an extension map already exists, the key goes into it in place and its
                // other entries are kept.
                message.getLocalExtension().put("isXlAiTrainFirst", false);
            }
            // Writes the changed local extension back through the message service, so later
            // inflations of this message find the key and show a list that cannot be tapped.
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }

        XlAiTrainAttachment attachment = (XlAiTrainAttachment) message.getAttachment();
        if (attachment != null) {
            XlAiTrainEntity entity = attachment.getXlAiTrainEntity();
            if (entity != null) {
                // Invalid text clears the view's text.
                if (TextUtil.isValidate(entity.text)) {
                    tvMessage.setText(entity.text);
                } else {
                    tvMessage.setText("");
                }
                // Without an intent list, no adapter is attached to the recycler view here.
                if(entity.intentList!=null){
                    CommonListAdapter adapter = new CommonListAdapter(context, entity.intentList);
                    adapter.register(XlAiTrainEntity.IntentData.class, new ItemViewBinder<XlAiTrainEntity.IntentData, RecyclerView.ViewHolder>() {
                        @Override
                        protected int getItemViewId() {
                            return R.layout.chat_item_xl_ai_train;
                        }

                        @Override
                        protected RecyclerView.ViewHolder onCreateViewHolder(View view) {
                            return new XLAiTrainViewHolder(view);
                        }

                        @Override
                        protected void onBinderViewHolder(CommonListAdapter adapter, RecyclerView.ViewHolder viewHolder, XlAiTrainEntity.IntentData item, int position) {
                            XLAiTrainViewHolder holder = (XLAiTrainViewHolder) viewHolder;
                            String question = item.intentName;
                            // Numbering starts at 1. For position 0 with intentName "X", the int
                            // sum 0+1 is computed first and the row reads "1.X".
                            holder.mTvText.setText(position+1+"."+question);
                            // Hides the divider under the last row only, for example position 2 of
                            // a three-item list.
                            if (position == entity.intentList.size() - 1) {
                                holder.vLine.setVisibility(View.GONE);
                            }
                            // Red text marks a row that can still be tapped. Black marks a message
                            // that was already shown.
                            if (isFirst) {
                                holder.mTvText.setTextColor(Color.parseColor("#ffe03236"));
                            } else {
                                holder.mTvText.setTextColor(Color.parseColor("#000000"));
                            }
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DSAgent.onClickView(view);
                                    // Once isFirst is false, a tap is only reported to DSAgent and
                                    // nothing is sent.
                                    if (!isFirst) {
                                        return;
                                    }
                                    // The intent name becomes a plain text message in the same
                                    // session. It is posted on the default EventBus with the value
                                    // 1 for subscribers to handle.
                                    IMMessage message1 = MessageBuilder.createTextMessage(message.getSessionId(), message.getSessionType(), question);
                                    IMMessageEvent event = new IMMessageEvent(message1, 1);
                                    EventBus.getDefault().post(event);

                                    // The statistics map carries the message's server id, the user
                                    // id from UserInfoUtil, the session id as workerNo, and the
                                    // tapped intent's codes, name and house fields.
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("msgIdServer", String.valueOf(message.getServerId()));
                                    params.put("yxId", UserInfoUtil.getUserHxId(context));
                                    params.put("workerNo", message.getSessionId());
                                    params.put("intentCode", item.intentCode);
                                    params.put("mainIntentCode", item.mainIntentCode);
                                    params.put("intentName", item.intentName);
                                    params.put("houseId", item.houseId);
                                    params.put("houseType", item.houseType);
                                    StatisticUtil.onSpecialEvent("A67588608", params);
                                }
                            });
                        }
                    });
                    recyclerView.setAdapter(adapter);
                }
            }
        }

    }

    @Override
    protected void bindContentView() {

    }

    @Override
    protected int leftBackground() {
        return R.drawable.chat_message_house_left_selector;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.chat_message_house_right_selector;
    }

    /**
     * Declares its own itemView field, which hides ViewHolder.itemView. Both point to the view
     * passed to the constructor.
     */
    private class XLAiTrainViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvText;
        public View vLine;
        public View itemView;

        public XLAiTrainViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            mTvText = (TextView) itemView.findViewById(R.id.tv_text);
            vLine = itemView.findViewById(R.id.line);
        }
    }
}
