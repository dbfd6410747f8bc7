/*
 * Keeps a custom message's data object as raw JSON text and re-parses it when packing. The
 * parser's switch never creates it, and its type is fixed by the constructor rather than read from
 * the JSON.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 默认自定义消息附件
 * <p/>
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        super("");
    }

    @Override
    protected void parseData(JSONObject data) {
        // Stores the text, so later changes to the passed object do not affect content.
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // content is null until parseData runs; a parse failure here leaves the result null.
            data = JSONObject.parseObject(content);
        } catch (Exception e) {
        }
        return data;
    }

    public String getContent() {
        return content;
    }
}
