/*
 * Marks an imInviteZfk message that carries no payload. Incoming data is ignored, and packing
 * sends the type alone.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;

public class InviteZfkAttachment extends CustomAttachment {
    public InviteZfkAttachment() {
        super(CustomAttachmentType.INVITE_ZFK);
    }

    @Override
    protected void parseData(JSONObject data) {

    }

    @Override
    protected JSONObject packData() {
        // Null makes the envelope omit the data key.
        return null;
    }
}
