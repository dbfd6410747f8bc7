/*
 * Carries a CommentTipEntity as the payload of a commentTip custom message, converting it to and
 * from the JSON data object that the parser and the base class exchange.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.CommentTipEntity;

public class CommentTipAttachment extends CustomAttachment {
    CommentTipEntity entity;

    /**
     * Package-private, so instances are created only within this package, as the parser's switch
     * does.
     */
    CommentTipAttachment() {
        super(CustomAttachmentType.COMMENT_TIP);
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            // If the conversion throws, an empty entity is kept instead, so getEntity is non-null
            // after parsing.
            this.entity = JSONObject.parseObject(data.toJSONString(), CommentTipEntity.class);
        } catch (Exception e) {
            entity = new CommentTipEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = null;
        try {
            // Returns null if serialization throws, and the parser then packs the type alone.
            data = JSONObject.parseObject(JSONObject.toJSONString(entity));
        } catch (Exception e) {
        }
        return data;
    }

    public CommentTipEntity getEntity() {
        return entity;
    }

    public void setEntity(CommentTipEntity entity) {
        this.entity = entity;
    }
}
