/*
 * Renders an invitation card with two actions, driven by the help-me-find-a-house entity in the
 * attachment. The remind action sends a fixed P2P text into the current session and announces it
 * on the EventBus. The write action opens an H5 page built from the entity and the sender's
 * account.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;
import com.belrario.common.h5.CommonH5Activity;
import com.belrario.common.utils.BwzfRemoteUtil;
import com.belrario.mobile.datastatistics.DSAgent;
import com.ralravik.lyj.chat.R;
import com.ralravik.lyj.chat.event.IMMessageEvent;
import com.ralravik.lyj.chat.session.extension.InviteToWriteBwzfAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import org.greenrobot.eventbus.EventBus;

public class MsgViewHolderInviteToWriteBwzf extends MsgViewHolderBase {
    TextView tv_remind;
    TextView tv_write;

    public MsgViewHolderInviteToWriteBwzf(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_msg_invite_to_write_bwzf;
    }

    @Override
    protected void inflateContentView() {
        tv_remind = (TextView) view.findViewById(R.id.tv_remind);
        tv_write = (TextView) view.findViewById(R.id.tv_write);

    }

    @Override
    protected void bindContentView() {
        // Listeners are cleared first, so a recycled holder whose new message has no entity keeps
        // no handlers from the previous binding.
        tv_remind.setOnClickListener(null);
        tv_write.setOnClickListener(null);
        // Any failure, such as an attachment of another type, is printed and leaves both buttons
        // without listeners.
        try {
            final InviteToWriteBwzfAttachment attachment = (InviteToWriteBwzfAttachment) message.getAttachment();
            final HelpMeFindHouseRemoteEntity entity = attachment.getData();
            if (entity != null) {
                tv_remind.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        // The text is a fixed reply asking the other side to fill in the form
                        // while the user supplies the requirements.
                        IMMessage sendMessage = MessageBuilder.createTextMessage(
                                message.getSessionId(),
                                SessionTypeEnum.P2P,
                                "你好，我需要你帮我填写，我来提供需求信息。"
                        );
                        //sendMessage
                        NIMClient.getService(MsgService.class).sendMessage(sendMessage, false);
                        // After the message is handed to MsgService without resend, the same
                        // message is posted as an IMMessageEvent with code 1 for other
                        // subscribers.
                        EventBus.getDefault().post(new IMMessageEvent(sendMessage, 1));
                    }
                });
                tv_write.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DSAgent.onClickView(v);
                        Bundle bundle = new Bundle();
                        // The sender account is appended with a leading '&', so the URL from
                        // getNewBwzfMainUrl must already contain a query string.
                        bundle.putString("url", BwzfRemoteUtil.getNewBwzfMainUrl(entity, 3) + "&workerNo=" + message.getFromAccount());
                        bundle.putString("title", "帮我找房");
                        bundle.putString("submitSource", "toSubmit");
                        CommonH5Activity.start(context, bundle, false);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    @Override
    protected int leftBackground() {
        return R.drawable.nim_message_item_left_selector_new;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.nim_message_item_write_selector;
    }

}
