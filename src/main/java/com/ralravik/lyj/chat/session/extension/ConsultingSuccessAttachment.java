/*
 * Wraps a ConsultingSuccessEntity as the payload of the ConsultationSuccess custom message.
 * parseData maps the data object onto the entity, and packData reverses that for sending; the
 * failure attachment uses the same entity under a different type.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.ConsultingSuccessEntity;

public class ConsultingSuccessAttachment extends CustomAttachment {
    private ConsultingSuccessEntity consultingSuccessEntity;

    public ConsultingSuccessAttachment() {
        super(CustomAttachmentType.ZIXUN);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // On any exception an empty entity is kept, so the getter is non-null after parsing.
            consultingSuccessEntity = JSONObject.parseObject(data.toJSONString(), ConsultingSuccessEntity.class);
        } catch (Exception e) {
            consultingSuccessEntity = new ConsultingSuccessEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Null when serialization fails, leaving a packed message that holds only the type.
            data = JSONObject.parseObject(JSONObject.toJSONString(consultingSuccessEntity));
        } catch (Exception e) {
        }
        return data;
    }

    public ConsultingSuccessEntity getConsultingSuccessInfo() {
        return consultingSuccessEntity;
    }

    public void setConsultingSuccessInfo(ConsultingSuccessEntity consultingSuccessEntity) {
        this.consultingSuccessEntity = consultingSuccessEntity;
    }
}
