/*
 * Shows a notification line for a consultation-success message, or the plain message content for
 * any other custom attachment type. bindContentView picks the text, and handleTextNotification
 * renders it into the single label.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.ralravik.lyj.chat.entity.ConsultingSuccessEntity;
import com.ralravik.lyj.chat.session.extension.ConsultingSuccessAttachment;
import com.ralravik.lyj.chat.session.extension.CustomAttachment;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderConsultingSuccess extends MsgViewHolderBase {

    protected TextView notificationTextView;

    public MsgViewHolderConsultingSuccess(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_notification;
    }

    @Override
    protected void inflateContentView() {
        notificationTextView = (TextView) view.findViewById(R.id.message_item_notification_label);
    }

    @Override
    protected void bindContentView() {
        // The attachment must be a CustomAttachment, or the cast throws.
        CustomAttachment customAttachment = (CustomAttachment) message.getAttachment();
        String text = "";
        // The type match ignores case. A non-empty teamId always wins and shows the fixed team
        // line. Otherwise the broker name fills the %s, and a null or empty name leaves only the
        // surrounding words.
        if ("ConsultationSuccess".equalsIgnoreCase(customAttachment.getType())) {
            ConsultingSuccessAttachment attachment = (ConsultingSuccessAttachment) customAttachment;
            ConsultingSuccessEntity entity = attachment.getConsultingSuccessInfo();
            if (!TextUtils.isEmpty(entity.teamId)) {
                text = "乐有家专家团为您服务";
            } else {
                text = String.format("置业顾问%s为您服务", TextUtils.isEmpty(entity.brokerName) ? "" : entity.brokerName);
            }
        } else {
            text = message.getContent();
        }
        handleTextNotification(text);
    }

    private void handleTextNotification(String text) {
        // The text goes into the label through MoonUtil with 0 as the last argument, and
        // LinkMovementMethod then lets any link spans in it respond to taps.
        MoonUtil.identifyFaceExpressionAndATags(context, notificationTextView, text, 0);
        notificationTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returning true tells MsgViewHolderBase to treat this row as a middle item rather than one
     * tied to a sender's side.
     */
    @Override
    protected boolean isMiddleItem() {
        return true;
    }

}
