/*
 * Base class for every custom attachment. It fixes the type string at construction and routes both
 * directions through two hooks: fromJson passes a non-null data object to parseData, and toJson
 * wraps packData's result in the type envelope built by CustomAttachParser.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

/**
 * 自定义消息附件基类。
 *
 */
public abstract class CustomAttachment implements MsgAttachment {
    protected String type;

    /**
     * Package-private, so subclasses must live in this package.
     */
    CustomAttachment(String type) {
        this.type = type;
    }

    public void fromJson(JSONObject data) {
        // Null data, as when the envelope lacks a data key, leaves the subclass fields at their
        // defaults.
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is ignored, so the same JSON is produced whether or not the message is
        // being sent.
        return CustomAttachParser.packData(type, packData());
    }

    public String getType() {
        return type;
    }

    protected abstract void parseData(JSONObject data);
    protected abstract JSONObject packData();
}
