/*
 * Wraps a SendZfkEntity for a chat attachment built with the string "imSendZfk_zf" given to
 * CustomAttachment. Both packData and parseData move the entity through a JSON string.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.SendZfkEntity;

/**
 * @类描述：租房客发卡
 */

public class SendZfkZfAttachment extends CustomAttachment {
    private SendZfkEntity sendZfkEntity;

    public SendZfkZfAttachment() {
        super("imSendZfk_zf");
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // Re-parses the object's JSON text into a SendZfkEntity; a null data argument or a
            // type mismatch ends in the catch block.
            sendZfkEntity = JSONObject.parseObject(data.toJSONString(), SendZfkEntity.class);
        } catch (Exception e) {
            sendZfkEntity = new SendZfkEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(sendZfkEntity);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        // Null when serialization failed, since the exception above is swallowed.
        return obj;
    }

    public SendZfkEntity getSendZfkEntity() {
        return sendZfkEntity;
    }

    public void setSendZfkEntity(SendZfkEntity sendZfkEntity) {
        this.sendZfkEntity = sendZfkEntity;
    }
}
