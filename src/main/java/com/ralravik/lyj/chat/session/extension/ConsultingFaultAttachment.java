/*
 * Wraps a ConsultingSuccessEntity as the payload of the ConsultationFailed custom message. It
 * shares its entity class with the success attachment and differs only in the type string it
 * packs.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.ConsultingSuccessEntity;

public class ConsultingFaultAttachment extends CustomAttachment {
    private ConsultingSuccessEntity consultingSuccessEntity;

    public ConsultingFaultAttachment() {
        // This type string is what toJson writes and what the parser's switch matches to create
        // this class.
        super(CustomAttachmentType.ZIXUN_FAULT);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // Converts by way of JSON text; if that throws, an empty entity is kept so the getter
            // is non-null after parsing.
            consultingSuccessEntity = JSONObject.parseObject(data.toJSONString(), ConsultingSuccessEntity.class);
        } catch (Exception e) {
            consultingSuccessEntity = new ConsultingSuccessEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Null on any serialization failure, in which case the packed JSON holds only the
            // type.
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
