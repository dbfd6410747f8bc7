/*
 * Holds an XLAutoAnswerEntity for the chat attachment built with the string "problemList" given to
 * CustomAttachment. parseData binds the incoming JSONObject onto the entity, and packData turns
 * the entity back into a JSONObject; each goes through a JSON string.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.XLAutoAnswerEntity;

/**
 * @类描述：智能推送问题
 */

public class XLAutoAnswerAttachment extends CustomAttachment {
    private XLAutoAnswerEntity xlAutoAnswerEntity;

    public XLAutoAnswerAttachment() {
        super("problemList");
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            xlAutoAnswerEntity = JSONObject.parseObject(data.toJSONString(), XLAutoAnswerEntity.class);
        } catch (Exception e) {
            // Replaces the entity with an empty one when binding fails or data is null, so the
            // getter does not return null after parseData.
            xlAutoAnswerEntity = new XLAutoAnswerEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(xlAutoAnswerEntity);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        return obj;
    }

    public XLAutoAnswerEntity getXLAutoAnswerEntity() {
        return xlAutoAnswerEntity;
    }

    public void setXLAutoAnswerEntity(XLAutoAnswerEntity xlAutoAnswerEntity) {
        this.xlAutoAnswerEntity = xlAutoAnswerEntity;
    }
}
