// Stand-in for the NIM UI kit: the one-line digest of a recent conversation's latest message.
package com.netease.nim.uikit.api.model.recent;

import com.netease.nimlib.sdk.msg.model.RecentContact;

public class RecentCustomization {
    public String getDefaultDigest(RecentContact recent) {
        if (recent.getMsgType() == null) {
            return "";
        }
        switch (recent.getMsgType()) {
            case text:
                return recent.getContent();
            case image:
                return "[图片]";
            case tip:
                return "[通知提醒]";
            case custom:
                return recent.getContent() == null ? "[自定义消息]" : recent.getContent();
            default:
                return "";
        }
    }
}
