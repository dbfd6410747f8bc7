/*
 * Wraps a ConsultingWeixinEntity as the payload of the imWeiXin custom message. The entity is
 * filled from the incoming data object and serialized back to one when the message is sent.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.ConsultingWeixinEntity;

public class ConsultingWeiXinAttachment extends CustomAttachment {
    private ConsultingWeixinEntity consultingWeixinEntity;

    public ConsultingWeiXinAttachment() {
        // The parser's switch creates this class when it reads this type string.
        super(CustomAttachmentType.ZIXUN_WEIXIN);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // Goes through JSON text; a thrown exception leaves an empty entity, so the getter is
            // non-null after parsing.
            consultingWeixinEntity = JSONObject.parseObject(data.toJSONString(), ConsultingWeixinEntity.class);
        } catch (Exception e) {
            consultingWeixinEntity = new ConsultingWeixinEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Null if serialization throws, so the outgoing JSON then carries the type alone.
            data = JSONObject.parseObject(JSONObject.toJSONString(consultingWeixinEntity));
        } catch (Exception e) {
        }
        return data;
    }

    public ConsultingWeixinEntity getConsultingWexin() {
        return consultingWeixinEntity;
    }

    public void setConsultingWexin(ConsultingWeixinEntity consultingWeixinEntity) {
        this.consultingWeixinEntity = consultingWeixinEntity;
    }
}
