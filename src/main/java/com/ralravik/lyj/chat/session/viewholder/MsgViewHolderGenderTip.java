/*
 * Shows a gender tip message as plain text: the highlightText of the attachment's gender entity,
 * or an empty string when the entity is missing or its highlightText is empty.
 */
package com.ralravik.lyj.chat.session.viewholder;

import android.text.TextUtils;

import com.ralravik.lyj.chat.session.extension.ConsultingGenderSelectAttachment;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

public class MsgViewHolderGenderTip extends MsgViewHolderText {
    public MsgViewHolderGenderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected String getDisplayText() {
        // The cast expects this holder to be bound only to messages carrying this attachment type.
        ConsultingGenderSelectAttachment attachment = (ConsultingGenderSelectAttachment) message.getAttachment();
        if (attachment.getGenderMsgEntity() != null && !TextUtils.isEmpty(attachment.getGenderMsgEntity().highlightText)) {
            return attachment.getGenderMsgEntity().highlightText;
        }
        return "";
    }
}
