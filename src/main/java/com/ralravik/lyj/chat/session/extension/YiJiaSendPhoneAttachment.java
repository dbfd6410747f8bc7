/*
 * Holds a YiJiaSendPhoneEntity for the chat attachment built with the string "yiJiaSendPhoneCard"
 * given to CustomAttachment. It converts between the entity and a fastjson JSONObject through a
 * JSON string in both directions.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.YiJiaSendPhoneEntity;

public class YiJiaSendPhoneAttachment extends CustomAttachment {
    private YiJiaSendPhoneEntity yiJiaSendPhoneEntity;

    public YiJiaSendPhoneAttachment() {
        super("yiJiaSendPhoneCard");
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            yiJiaSendPhoneEntity = JSONObject.parseObject(data.toJSONString(), YiJiaSendPhoneEntity.class);
        } catch (Exception e) {
            // Any exception, including the one from a null data argument, leaves a new empty
            // entity, so the getter does not return null after parseData.
            yiJiaSendPhoneEntity = new YiJiaSendPhoneEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        // Starts null and stays null if serialization or parsing throws, since the catch block is
        // empty.
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(yiJiaSendPhoneEntity);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        return obj;
    }

    public YiJiaSendPhoneEntity getYiJiaSendPhoneEntity() {
        return yiJiaSendPhoneEntity;
    }

    public void setYiJiaSendPhoneEntity(YiJiaSendPhoneEntity yiJiaSendPhoneEntity) {
        this.yiJiaSendPhoneEntity = yiJiaSendPhoneEntity;
    }
}
