/*
 * Wraps a VRTipEntity as a chat attachment built with the string "VRDAIKAN" given to
 * CustomAttachment. The entity is converted to and from a fastjson JSONObject through an
 * intermediate JSON string.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.VRTipEntity;

public class VRTipAttachment extends CustomAttachment {
    private VRTipEntity vrTipEntity;

    public VRTipAttachment() {
        super("VRDAIKAN");
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            vrTipEntity = JSONObject.parseObject(data.toJSONString(), VRTipEntity.class);
        } catch (Exception e) {
            // Any failure, including a null data argument, yields an empty VRTipEntity, so
            // getVRTipEntity stays non-null after parsing.
            vrTipEntity = new VRTipEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(vrTipEntity);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        // Null if either conversion above threw.
        return obj;
    }

    public VRTipEntity getVRTipEntity() {
        return vrTipEntity;
    }

    public void setVRTipEntity(VRTipEntity vrTipEntity) {
        this.vrTipEntity = vrTipEntity;
    }
}
