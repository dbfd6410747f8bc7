/*
 * Wraps an XlAiTrainEntity for a chat attachment built with the string "leToFangUser" given to
 * CustomAttachment. The entity is mapped to and from a fastjson JSONObject by serializing it to a
 * string and parsing that back.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.XlAiTrainEntity;

public class XlAiTrainAttachment extends CustomAttachment {
    private XlAiTrainEntity xlAiTrainEntity;

    public XlAiTrainAttachment() {
        super("leToFangUser");
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            xlAiTrainEntity = JSONObject.parseObject(data.toJSONString(), XlAiTrainEntity.class);
        } catch (Exception e) {
            // Falls back to an empty entity when the payload is null or does not fit
            // XlAiTrainEntity.
            xlAiTrainEntity = new XlAiTrainEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        // Returned as null when the conversion below throws, because the exception is dropped.
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(xlAiTrainEntity);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        return obj;
    }

    public XlAiTrainEntity getXlAiTrainEntity() {
        return xlAiTrainEntity;
    }

    public void setXlAiTrainEntity(XlAiTrainEntity xlAiTrainEntity) {
        this.xlAiTrainEntity = xlAiTrainEntity;
    }
}
