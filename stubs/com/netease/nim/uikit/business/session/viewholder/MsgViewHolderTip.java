// Stand-in for the NIM UI kit: a tip message (or one no view holder is registered for), centered in grey.
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.Map;

public class MsgViewHolderTip extends MsgViewHolderText {
    public MsgViewHolderTip(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        bodyTextView.setTextColor(Color.GRAY);
        bodyTextView.setTextSize(12);
        bodyTextView.setGravity(Gravity.CENTER);
    }

    @Override
    protected String getDisplayText() {
        if (message.getMsgType() == MsgTypeEnum.tip) {
            Map<String, Object> remote = message.getRemoteExtension();
            if (TextUtils.isEmpty(message.getContent()) && remote != null && remote.get("content") != null) {
                return String.valueOf(remote.get("content"));
            }
            return message.getContent();
        }
        // Non-tip messages reach this holder only as the adapter's fallback; the NIM kit shows
        // them with a holder for unknown messages.
        return TextUtils.isEmpty(message.getContent()) ? "[未知消息]" : message.getContent();
    }
}
