/*
 * Wraps a YiJiaGoufangEntity for the chat attachment built with the string "yiJiaGouFangYiXiang"
 * given to CustomAttachment. parseData binds incoming JSON onto the entity, and packData
 * serializes the entity and re-parses the text into a JSONObject.
 */
package com.ralravik.lyj.chat.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.ralravik.lyj.chat.entity.YiJiaGoufangEntity;

/**
 * @类描述：意向...
 */

public class YiJiaGouFangAttachment extends CustomAttachment {
    private YiJiaGoufangEntity yiJiaGoufangEntity;

    public YiJiaGouFangAttachment() {
        super("yiJiaGouFangYiXiang");
    }

    @Override
    protected void parseData(JSONObject data) {
        try {
            yiJiaGoufangEntity = JSONObject.parseObject(data.toJSONString(), YiJiaGoufangEntity.class);
        } catch (Exception e) {
            // Catches any binding failure, such as a null data argument, and leaves an empty
            // entity instead.
            yiJiaGoufangEntity = new YiJiaGoufangEntity();
        }
    }

    @Override
    protected JSONObject packData() {
        JSONObject obj = null;
        try {
            String str = JSONObject.toJSONString(yiJiaGoufangEntity);
            obj = JSONObject.parseObject(str);
        } catch (Exception e) {
        }
        // Null when the try block threw before obj was assigned.
        return obj;
    }

    public YiJiaGoufangEntity getYiJiaGoufangEntity() {
        return yiJiaGoufangEntity;
    }

    public void setYiJiaGoufangEntity(YiJiaGoufangEntity yiJiaGoufangEntity) {
        this.yiJiaGoufangEntity = yiJiaGoufangEntity;
    }
}
