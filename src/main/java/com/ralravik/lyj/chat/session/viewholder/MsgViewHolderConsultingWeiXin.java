/*
 * Renders a custom chat message inviting the user to exchange WeChat IDs, and handles agreeing or
 * changing the ID. Two local-extension flags on the message drive the view. "haveWeiXin" is
 * recorded at inflation from whether Consts.userWeixin is set, and it picks the description text
 * and whether the update link shows. "isConfirmPhone" marks the invitation as answered. Agreeing,
 * either directly or after the input dialog, goes through agree, which saves the flag, swaps the
 * button for the confirm label, and sends a status-1 reply with the user's WeChat ID plus a thanks
 * message.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.constant.Consts;
import com.belrario.common.utils.CommonUtils;
import com.belrario.common.utils.DialogUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.entity.ConsultingWeixinEntity;
import com.ralravik.lyj.chat.session.extension.ConsultingWeiXinAttachment;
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

public class MsgViewHolderConsultingWeiXin extends MsgViewHolderBase {


    private TextView tvChatPhoneTitle, tvChatPhoneDesc, tvChatDescTip, tvChatUpdateWeixin, tvChatPhoneOK, tvChatPhoneConfirm;

    public MsgViewHolderConsultingWeiXin(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.chat_nim_message_item_consult_weixin;
    }

    @Override
    protected void inflateContentView() {
        // This reads message, so a message must already be bound when the content view is
        // inflated.
        Map<String, Object> remoteExtension = message.getLocalExtension();
        if (remoteExtension == null) {
            remoteExtension = new HashMap<>();
        }
        // haveWeiXin is written only when absent, so it is a snapshot taken at the first
        // inflation. For example, if Consts.userWeixin was empty then, the row keeps the generic
        // text and hides the update link even after an ID is entered through the OK button.
        if (remoteExtension.get("haveWeiXin") == null) {
            remoteExtension.put("haveWeiXin", !TextUtils.isEmpty(Consts.userWeixin));
            message.setLocalExtension(remoteExtension);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        }
        tvChatPhoneTitle = (TextView) findViewById(R.id.chat_tv_phone_title);
        tvChatPhoneDesc = (TextView) findViewById(R.id.chat_tv_phone_desc);
        tvChatDescTip = (TextView) findViewById(R.id.chat_tv_desc_tip);
        tvChatUpdateWeixin = (TextView) findViewById(R.id.chat_tv_update_weixin);
        tvChatPhoneOK = (TextView) findViewById(R.id.chat_tv_phone_ok);
        tvChatPhoneConfirm = (TextView) findViewById(R.id.chat_tv_phone_confirm);
        tvChatPhoneOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                // With no saved ID, the input dialog comes first and agree runs only from its OK
                // callback; cancelling leaves the invitation open. With an ID, agree runs at once.
                if (TextUtils.isEmpty(Consts.userWeixin)) {
                    DialogUtil.showInputWeixin(view.getContext(), false, new DialogUtil.onDialogCallBackListener() {
                        @Override
                        public void onOk() {
                            agree(false);
                        }

                        @Override
                        public void onClean() {

                        }
                    });
                } else {
                    agree(false);
                }
            }
        });
        // The update link always opens the dialog and then calls agree(true), which goes through
        // even when the invitation is already answered.
        tvChatUpdateWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DSAgent.onClickView(v);
                DialogUtil.showInputWeixin(v.getContext(), false, new DialogUtil.onDialogCallBackListener() {
                    @Override
                    public void onOk() {
                        agree(true);
                    }

                    @Override
                    public void onClean() {

                    }
                });
            }
        });
    }

    private void agree(boolean isUpdate) {
        Map<String, Object> remoteExtension = message.getLocalExtension();
        // An answered invitation blocks a plain agree but not an update, so each update sends
        // another reply carrying the current ID.
        if (remoteExtension !=null && remoteExtension.get("isConfirmPhone") != null) {
            if (!isUpdate) {
                return;
            }
        }
        // For an update, the description is refreshed at once with
        // CommonUtils.getUserHiddenWeixin, the same text bindContentView shows when haveWeiXin is
        // true.
        if (isUpdate) {
            String desc = String.format("邀请您与我交换您的微信%s，我将根据您的需求，为您提供定制化房源推荐服务。",
                    CommonUtils.getUserHiddenWeixin());
            tvChatPhoneDesc.setText(desc);
        }
       // The flag is added to the existing map, so haveWeiXin is kept, and the map is saved
       // through updateIMMessage before the views change and the reply is sent.
       Map<String, Object> map = message.getLocalExtension();
            map.put("isConfirmPhone",true);
            message.setLocalExtension(map);
            NIMClient.getService(MsgService.class).updateIMMessage(message);
        tvChatPhoneOK.setVisibility(View.GONE);
        tvChatPhoneConfirm.setVisibility(View.VISIBLE);
        sendMsg(1);
        ChatCommonUtil.sendThankInfo(message.getSessionId());
    }

    @Override
    protected void bindContentView() {
        // The cast assumes a ConsultingWeiXinAttachment; any other attachment type throws
        // ClassCastException.
        ConsultingWeiXinAttachment attachment = (ConsultingWeiXinAttachment) message.getAttachment();
        ConsultingWeixinEntity entity = attachment.getConsultingWexin();
        if (entity != null) {
            tvChatPhoneTitle.setText("定制化服务邀请");
            // Status "0" shows the button, but the isConfirmPhone check below sets both views
            // again in every case.
            switch (entity.status) {
                case "0":
                    tvChatPhoneOK.setVisibility(View.VISIBLE);
                    tvChatPhoneConfirm.setVisibility(View.GONE);
                    break;

            }
            Map<String, Object> remoteExtension = message.getLocalExtension();
            // A stored true shows the agreed label and a stored false the ignored label; with no
            // flag the invitation is still open and the button shows.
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
            // A stored true shows the ID-based text, hides the tip while keeping its space
            // (INVISIBLE), and shows the update link. A false value or no flag shows the generic
            // text with the tip and no link.
            if (remoteExtension != null && remoteExtension.get("haveWeiXin") != null) {
                boolean haveWeiXin = (boolean) remoteExtension.get("haveWeiXin");
                if (haveWeiXin) {
                    String desc = String.format("邀请您与我交换您的微信%s，我将根据您的需求，为您提供定制化房源推荐服务。",
                            CommonUtils.getUserHiddenWeixin());
                    tvChatPhoneDesc.setText(desc);
                    tvChatDescTip.setVisibility(View.INVISIBLE);
                    tvChatUpdateWeixin.setVisibility(View.VISIBLE);
                } else {
                    String desc = "邀请您与我交换微信，我将根据您的需求，为您提供定制化房源推荐服务。";
                    tvChatPhoneDesc.setText(desc);
                    tvChatDescTip.setVisibility(View.VISIBLE);
                    tvChatUpdateWeixin.setVisibility(View.GONE);
                }
            } else {
                String desc = "邀请您与我交换微信，我将根据您的需求，为您提供定制化房源推荐服务。";
                tvChatPhoneDesc.setText(desc);
                tvChatDescTip.setVisibility(View.VISIBLE);
                tvChatUpdateWeixin.setVisibility(View.GONE);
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
     * Builds the reply the same way as the phone holder, but carries Consts.userWeixin instead of
     * a phone. Status, source and wechat are set on the attachment's entity, and the same
     * attachment goes out in a new custom message with history, roaming and self-sync turned on.
     */
    private void sendMsg(int status) {
        ConsultingWeiXinAttachment attachment = (ConsultingWeiXinAttachment) message.getAttachment();
        ConsultingWeixinEntity entity = attachment.getConsultingWexin();
        entity.status = String.valueOf(status);
        entity.source = "app-fcw";
        entity.wechat = Consts.userWeixin;
        CustomMessageConfig config = new CustomMessageConfig();
        config.enableHistory = true;
        config.enableRoaming = true;
        config.enableSelfSync = true;
        IMMessage imMessage = MessageBuilder.createCustomMessage(message.getSessionId(),
                message.getSessionType(), attachment);
        imMessage.setConfig(config);
        // The message gets push content from PushPayloadUtil and is sent with false as the second
        // argument; deleteChattingHistory is then asked to remove it from local chat history.
        NIMClient.getService(MsgService.class).sendMessage(
                PushPayloadUtil.setPushPayloadContent(imMessage), false);
        NIMClient.getService(MsgService.class).deleteChattingHistory(imMessage);
    }
}
