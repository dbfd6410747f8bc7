/*
 * Carries a SendZfkEntity as a chat attachment built with the string "imSendZfk" given to
 * CustomAttachment. The entity is converted to a JSONObject on packing and back on parsing.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.SendZfkEntity;

/**
 * @Describe:获取附加消息entity
 */
public class SendZfkAttachment extends CustomAttachment {
    private SendZfkEntity sendZfkEntity;

    public SendZfkAttachment() {
        super("imSendZfk");
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            sendZfkEntity = JSONObject.parseObject(data.toJSONString(), SendZfkEntity.class);
        } catch (Exception e) {
            // This fallback keeps the field non-null after any parse failure, such as a null data
            // argument.
            sendZfkEntity = new SendZfkEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        // Stays null, and is returned that way, if toJSONString or parseObject throws below.
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(sendZfkEntity);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        return obj;
    }

    public SendZfkEntity getSendZfkEntity() {
        return sendZfkEntity;
    }

    public void setSendZfkEntity(SendZfkEntity sendZfkEntity) {
        this.sendZfkEntity = sendZfkEntity;
    }
}
