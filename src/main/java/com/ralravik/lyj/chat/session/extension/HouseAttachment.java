/*
 * Wraps a HouseMsgEntity as the payload of custom message type "5". parseData fills the entity
 * from the incoming data object, and packData serializes it back for sending.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.HouseMsgEntity;

public class HouseAttachment extends CustomAttachment {
    private HouseMsgEntity houseMsg;

    public HouseAttachment(){
        super(CustomAttachmentType.HOUSE);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // A failed conversion substitutes an empty entity, so getHouseMsg is non-null after
            // parsing.
            houseMsg = JSONObject.parseObject(data.toJSONString(), HouseMsgEntity.class);
        } catch (Exception e) {
            houseMsg = new HouseMsgEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Null when serialization throws, so the packed JSON then holds only the type.
            data = JSONObject.parseObject(JSONObject.toJSONString(houseMsg));
        } catch (Exception e) {
        }
        return data;
    }

    public HouseMsgEntity getHouseMsg() {
        return houseMsg;
    }

    public void setHouseMsg(HouseMsgEntity houseMsg) {
        this.houseMsg = houseMsg;
    }
}
