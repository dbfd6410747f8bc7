/*
 * Renders a custom chat message that asks the user to share a phone number and handles the user's
 * agreement. The answer is kept as an "isConfirmPhone" flag in the message's local extension and
 * saved through the message service. That lets bindContentView redraw the answered state whenever
 * the row is rebound, and makes any later tap do nothing. Agreeing logs a statistic event and
 * sends a reply built from the same attachment with status 1. It then sends a thanks message and
 * an agree call for the session.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.statistic.StatisticUtil;
import com.belrario.common.utils.UserInfoUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.ConsultingPhoneEntity;
import com.ralravik.lyj.chat.session.extension.ConsultingPhoneAttachment;
import com.ralravik.lyj.chat.utils.ChatCommonUtil;
import com.ralravik.lyj.chat.utils.PushPayloadUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderConsultingPhone extends MsgViewHolderBase {


    /**
     * tvChatPhoneOK is the agree button, and tvChatPhoneConfirm takes its place once the
     * invitation is answered; after a bind only one of the two is visible.
     */
    private TextView tvChatPhoneTitle, tvChatPhoneDesc, tvChatPhoneOK, tvChatPhoneConfirm;

    public MsgViewHolderConsultingPhone(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_consult_phone;
    }

    @Override
    protected void inflateContentView() {
        tvChatPhoneTitle = (TextView) findViewById(R.id.chat_tv_phone_title);
        tvChatPhoneDesc = (TextView) findViewById(R.id.chat_tv_phone_desc);
        tvChatPhoneOK = (TextView) findViewById(R.id.chat_tv_phone_ok);
        tvChatPhoneConfirm = (TextView) findViewById(R.id.chat_tv_phone_confirm);
        // The listener reads the holder's message field when the tap happens, so it acts on
        // whichever message was bound last, not the one present at inflation.
        tvChatPhoneOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                Map<String, Object> remoteExtension = message.getLocalExtension();
                // Any stored flag, true or false, means the invitation was already answered, so
                // the tap returns early and no second reply is sent.
                if (remoteExtension != null && remoteExtension.get("isConfirmPhone") != null) {
                    return;
                }
                HashMap<String, Object> data = new HashMap<>();
                data.put("userId", "" + UserInfoUtil.getId(BaseApplication.getInstance()));
                StatisticUtil.onSpecialEvent("A10101248", data);
                // A fresh map replaces the whole local extension, which then holds only this flag;
                // updateIMMessage saves it so the answered state outlives this view.
                Map<String, Object> map = new HashMap<>();
                map.put("isConfirmPhone", true);
                message.setLocalExtension(map);
                NIMClient.getService(MsgService.class).updateIMMessage(message);

                // The views are switched here because no rebind happens on tap; the confirm
                // label's text is only set in bindContentView.
                tvChatPhoneOK.setVisibility(View.GONE);
                tvChatPhoneConfirm.setVisibility(View.VISIBLE);

                sendMsg(1);
                ChatCommonUtil.sendThankInfo(message.getSessionId());
                ChatCommonUtil.agreePublicMobile(message.getSessionId(), UserInfoUtil.getId(
                        BaseApplication.getInstance()) + "");
            }
        });
    }

    @Override
    protected void bindContentView() {
        // The cast assumes this holder is bound only to messages with a ConsultingPhoneAttachment;
        // any other attachment type throws ClassCastException.
        ConsultingPhoneAttachment attachment = (ConsultingPhoneAttachment) message.getAttachment();
        ConsultingPhoneEntity entity = attachment.getConsultingPhone();
        if (entity != null) {
            tvChatPhoneTitle.setText(TextUtils.isEmpty(entity.title) ? "" : entity.title);
            // Status "0" shows the agree button, and other statuses leave visibility alone here;
            // in every case the extension check below sets both views again.
            switch (entity.status) {
                case "0":
                    tvChatPhoneOK.setVisibility(View.VISIBLE);
                    tvChatPhoneConfirm.setVisibility(View.GONE);
                    break;

            }
            Map<String, Object> remoteExtension = message.getLocalExtension();
            // A stored true shows the agreed label and a stored false the ignored label; with no
            // flag the invitation is still open and the button comes back. Both branches set both
            // views because a reused holder may carry the previous row's state.
            if (remoteExtension != null && remoteExtension.get("isConfirmPhone") != null) {
                boolean isConfirmPhone = (boolean) remoteExtension.get("isConfirmPhone");
                if (isConfirmPhone) {
                    tvChatPhoneOK.setVisibility(View.GONE);
                    tvChatPhoneConfirm.setVisibility(View.VISIBLE);
                    tvChatPhoneConfirm.setText("已同意");
                } else {
                    tvChatPhoneOK.setVisibility(View.GONE);
                    tvChatPhoneConfirm.setVisibility(View.VISIBLE);
                    tvChatPhoneConfirm.setText("已忽略");
                }
            } else {
                tvChatPhoneOK.setVisibility(View.VISIBLE);
                tvChatPhoneConfirm.setVisibility(View.GONE);
            }
        }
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
     * Builds the reply by setting the given status, the user's phone and a fixed source on the
     * attachment's entity. It then wraps the same attachment in a new custom message for this
     * session, with history, roaming and self-sync turned on.
     */
    private void sendMsg(int status) {
        ConsultingPhoneAttachment attachment = (ConsultingPhoneAttachment) message.getAttachment();
        ConsultingPhoneEntity entity = attachment.getConsultingPhone();
        entity.status = String.valueOf(status);
        entity.phone = UserInfoUtil.getPhone(BaseApplication.getInstance());
        entity.source = "app-fcw";
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        config.enableRoaming = true;
        config.enableSelfSync = true;
        IMMessage imMessage = MessageBuilder.createCustomMessage(message.getSessionId(),
                message.getSessionType(), attachment);
        imMessage.setConfig(config);
        // The message gets push content from PushPayloadUtil and is sent with false as the second
        // argument; deleteChattingHistory is then asked to remove the new message from local chat
        // history.
        NIMClient.getService(MsgService.class).sendMessage(
                PushPayloadUtil.setPushPayloadContent(imMessage), false);
        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
    }
}
