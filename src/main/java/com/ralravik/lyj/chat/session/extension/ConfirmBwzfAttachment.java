/*
 * Holds a HelpMeFindHouseRemoteEntity for the imAgentSendZfk custom message. After parsing it
 * keeps both the raw JSON text and the typed entity, and packing serializes only the entity.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrario.common.entity.HelpMeFindHouseRemoteEntity;

public class ConfirmBwzfAttachment extends CustomAttachment {
    private String dataStr;
    private HelpMeFindHouseRemoteEntity data;

    public ConfirmBwzfAttachment() {
        super(CustomAttachmentType.imAgentSendZfk);
    }

    /**
     * For building a message to send; dataStr stays null because only parseData sets it.
     */
    public ConfirmBwzfAttachment(HelpMeFindHouseRemoteEntity data) {
        this();
        this.data = data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Nothing is caught here, so a failure propagates to CustomAttachParser.parse, which
        // swallows it and still returns this attachment, possibly with data still null.
        dataStr = JSON.toJSONString(data);
        this.data = JSON.parseObject(dataStr, HelpMeFindHouseRemoteEntity.class);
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
