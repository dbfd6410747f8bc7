/*
 * Wraps a ConsultingPhoneEntity as the payload of custom message type "10". Incoming data is
 * mapped onto the entity, and the entity is serialized back into a data object when the message is
 * sent.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.ConsultingPhoneEntity;

public class ConsultingPhoneAttachment extends CustomAttachment{
    private ConsultingPhoneEntity consultingPhoneEntity;

    public ConsultingPhoneAttachment() {
        // "10" is matched by the parser's switch, which creates this class for it.
        super(CustomAttachmentType.ZIXUN_PHONE);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // Any exception during mapping is replaced by an empty entity, so the getter is
            // non-null after parsing.
            consultingPhoneEntity = JSONObject.parseObject(data.toJSONString(), ConsultingPhoneEntity.class);
        } catch (Exception e) {
            consultingPhoneEntity = new ConsultingPhoneEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Returns null if serialization throws, and the type is then packed without data.
            data = JSONObject.parseObject(JSONObject.toJSONString(consultingPhoneEntity));
        } catch (Exception e) {
        }
        return data;
    }

    public ConsultingPhoneEntity getConsultingPhone() {
        return consultingPhoneEntity;
    }

    public void setConsultingPhone(ConsultingPhoneEntity consultingPhoneEntity) {
        this.consultingPhoneEntity = consultingPhoneEntity;
    }
}
