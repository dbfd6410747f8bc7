/*
 * Holds an XqGuideShowEntity for the chat attachment built with the string "31" given to
 * CustomAttachment. The entity is passed through a JSON string with fastjson when parsing and
 * packing, and setConsultingPhone, the only setter, replaces it.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.XqGuideShowEntity;

/**
 * @类描述：认同卡片
 */

public class XqGuideAgreeAttachment extends CustomAttachment {

    private XqGuideShowEntity xqGuideShowEntity;


    public XqGuideAgreeAttachment() {
        super("31");
    }


    @Override
    protected void parseData(JSONObject data) {
        try {
            xqGuideShowEntity = JSONObject.parseObject(data.toJSONString(), XqGuideShowEntity.class);
        } catch (Exception e) {
            // A null or unmappable payload leaves a fresh empty entity rather than null.
            xqGuideShowEntity = new XqGuideShowEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        // Null is returned if serializing the entity or re-parsing its text throws.
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(xqGuideShowEntity);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        return obj;
    }

    public XqGuideShowEntity getXqGuideShowEntity() {
        return xqGuideShowEntity;
    }

    public void setConsultingPhone(XqGuideShowEntity xqGuideShowEntity) {
        this.xqGuideShowEntity = xqGuideShowEntity;
    }
}
