/*
 * Carries an XqGuideShowEntity for the chat attachment built with the string "30" given to
 * CustomAttachment. packData converts it to a JSONObject and parseData converts it back, both
 * through an intermediate JSON string; setConsultingPhone stores a replacement entity.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.XqGuideShowEntity;

/**
 * @类描述：立即引导卡片
 */

public class XqGuideAttachment extends CustomAttachment {
    private XqGuideShowEntity xqGuideShowEntity;

    public XqGuideAttachment() {
        super("30");
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            xqGuideShowEntity = JSONObject.parseObject(data.toJSONString(), XqGuideShowEntity.class);
        } catch (Exception e) {
            // This fallback keeps the field non-null after parseData, even when data is null and
            // toJSONString throws.
            xqGuideShowEntity = new XqGuideShowEntity();
        }
    }

    @Override
    protected JSONObject packData() {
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
