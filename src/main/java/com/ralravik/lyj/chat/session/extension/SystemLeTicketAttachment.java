/*
 * Holds a SystemLeTicketEntity for a chat attachment built with the string "imSystemLeTicket"
 * given to CustomAttachment. After parsing, it keeps both the raw JSON text and the typed entity.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.SystemLeTicketEntity;

/**
 * @Describe:获取系统乐票消息
 */
public class SystemLeTicketAttachment extends CustomAttachment {
    private String dataStr;
    private SystemLeTicketEntity data;

    public SystemLeTicketAttachment() {
        super("imSystemLeTicket");
    }

    public SystemLeTicketAttachment(SystemLeTicketEntity data) {
        this();
        // dataStr is left null here; only parseData fills it, so getDataStr returns null for
        // attachments built from an entity.
        this.data = data;
    }

    @Override
    protected void parseData(JSONObject object) {
        dataStr = JSON.toJSONString(object);
        data = JSON.parseObject(dataStr, SystemLeTicketEntity.class);
    }

    @Override
    protected JSONObject packData() {
        // Exceptions from fastjson are not caught and reach the caller.
        return JSON.parseObject(JSON.toJSONString(data));
    }

    public String getDataStr() {
        return dataStr;
    }

    public SystemLeTicketEntity getData() {
        return data;
    }
}
