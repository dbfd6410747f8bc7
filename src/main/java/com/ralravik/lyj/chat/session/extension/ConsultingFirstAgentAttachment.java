/*
 * Wraps a FirstAgentMsgEntity as the payload of the firstAgent custom message. parseData maps the
 * incoming data object onto the entity, and packData maps the entity back into a data object for
 * sending.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.FirstAgentMsgEntity;

public class ConsultingFirstAgentAttachment extends CustomAttachment {
    private FirstAgentMsgEntity firstAgentMsgEntity;

    public ConsultingFirstAgentAttachment() {
        super(CustomAttachmentType.ZIXUN_FIRST_AGENT);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // A failed conversion leaves an empty entity in place of null.
            firstAgentMsgEntity = JSONObject.parseObject(data.toJSONString(), FirstAgentMsgEntity.class);
        } catch (Exception e) {
            firstAgentMsgEntity = new FirstAgentMsgEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Stays null if serialization throws, so the outgoing JSON then carries the type
            // alone.
            data = JSONObject.parseObject(JSONObject.toJSONString(firstAgentMsgEntity));
        } catch (Exception e) {
        }
        return data;
    }

    public FirstAgentMsgEntity getFirstAgent() {
        return firstAgentMsgEntity;
    }

    public void setFirstAgent(FirstAgentMsgEntity firstAgentMsgEntity) {
        this.firstAgentMsgEntity = firstAgentMsgEntity;
    }
}
