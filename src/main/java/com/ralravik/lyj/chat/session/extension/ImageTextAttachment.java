/*
 * Holds the multi message's JSON object as it is, with no entity mapping. The parser hands it the
 * whole object rather than an inner data field.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class ImageTextAttachment extends CustomAttachment {

    private JSONObject content;

    public ImageTextAttachment() {
        super(CustomAttachmentType.MULTI);
    }

    public ImageTextAttachment(JSONObject data){
        this();
        content = data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Keeps the same object reference rather than a copy.
        content = data;
    }

    @Override
    protected JSONObject packData() {
        // Returned as is; CustomAttachParser.packData writes it unwrapped only if it contains a
        // type key equal to multi.
        return content;
    }

    public JSONObject getData(){
        return content;
    }

}
