// Stand-in for the NIM IM SDK: attachment of an image message (a local file).
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

/**
 * Holds only a local path and a name, while the SDK's image attachment also carries size, width,
 * height and url.
 */
public class ImageAttachment implements MsgAttachment {
    private String path;
    private String displayName;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject object = new JSONObject();
        object.put("path", path);
        object.put("name", displayName);
        return object.toJSONString();
    }
}
