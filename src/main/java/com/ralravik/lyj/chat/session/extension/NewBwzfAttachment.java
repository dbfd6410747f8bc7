/*
 * Wraps a HelpMeFindHouseRemoteEntity as a chat attachment built with the string "imSendZfk"...
 * no, with "imClientSendZfk" given to CustomAttachment, and converts it to and from a fastjson
 * JSONObject. parseData fills both fields from incoming JSON, while packData serializes only the
 * entity.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;

public class NewBwzfAttachment extends CustomAttachment {
    /**
     * Raw JSON text of the last parsed payload; it stays null when the object is built through the
     * entity constructor.
     */
    private String dataStr;
    private HelpMeFindHouseRemoteEntity data;

    public NewBwzfAttachment() {
        super("imClientSendZfk");
    }

    public NewBwzfAttachment(HelpMeFindHouseRemoteEntity data) {
        this();
        this.data = data;
    }

    @Override
    protected void parseData(JSONObject object) {
        // Nothing here is caught, so a payload fastjson cannot map onto the entity throws out of
        // parseData.
        dataStr = JSON.toJSONString(object);
        data = JSON.parseObject(dataStr, HelpMeFindHouseRemoteEntity.class);
    }

    @Override
    protected JSONObject packData() {
        return JSON.parseObject(JSON.toJSONString(data));
    }

    public String getDataStr() {
        return dataStr;
    }

    public HelpMeFindHouseRemoteEntity getData() {
        return data;
    }
}
