/*
 * Holds an OAHouseMsgEntity for a chat attachment built with the string "7" given to
 * CustomAttachment. The entity is mapped to and from a fastjson JSONObject by going through a JSON
 * string.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.OAHouseMsgEntity;

public class OAHouseAttachment extends CustomAttachment {


    private OAHouseMsgEntity houseMsg ;


    public OAHouseAttachment() {
        super("7");
    }


    @Override
    protected void parseData(JSONObject data) {
        try {
            houseMsg = JSONObject.parseObject(data.toJSONString(), OAHouseMsgEntity.class);
        } catch (Exception e) {
            // A null or unmappable payload leaves an empty entity instead of null; a null data
            // argument throws a NullPointerException above, and that lands here too.
            houseMsg = new OAHouseMsgEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(houseMsg);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        return obj;
    }

    public OAHouseMsgEntity getHouseMsg() {
        return houseMsg;
    }

    public void setHouseMsg(OAHouseMsgEntity houseMsg) {
        this.houseMsg = houseMsg;
    }
}
