/*
 * Wraps a GenderMsgEntity as the payload of the serverTip custom message. It converts between the
 * entity and the data object by way of JSON text in both directions.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.GenderMsgEntity;

public class ConsultingGenderSelectAttachment extends CustomAttachment {
    private GenderMsgEntity genderMsgEntity;

    public ConsultingGenderSelectAttachment() {
        super(CustomAttachmentType.GENDER_SERVER_TIPS);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // When conversion throws, an empty entity is substituted, so the getter is non-null
            // after parsing.
            genderMsgEntity = JSONObject.parseObject(data.toJSONString(), GenderMsgEntity.class);
        } catch (Exception e) {
            genderMsgEntity = new GenderMsgEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Null on failure, in which case CustomAttachParser.packData writes only the type key.
            data = JSONObject.parseObject(JSONObject.toJSONString(genderMsgEntity));
        } catch (Exception e) {
        }
        return data;
    }

    public GenderMsgEntity getGenderMsgEntity() {
        return genderMsgEntity;
    }

    public void setGenderMsgEntity(GenderMsgEntity genderMsgEntity) {
        this.genderMsgEntity = genderMsgEntity;
    }
}
