/*
 * Holds one JSON string, ext, unparsed; callers decode its fields themselves.
 */
package com.ralravik.lyj.chat.entity;

/**
 * 小乐推荐经纪人搭讪的缓存数据，ext为json字符串，含workerId、teaseId、areaName
 */
public class AIAskTalkEntity {
    private String ext;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
