/*
 * Wrapper that exposes one TopSearchDisEntity through a getter and setter; the reference is stored
 * as given and starts out null.
 */
package com.ralravik.lyj.houseinfo.entity;

public class XiaoQUZhuanJiaBean {
    private TopSearchDisEntity topSearchDisEntity;

    public TopSearchDisEntity getTopSearchDisEntity() {
        return topSearchDisEntity;
    }

    public void setTopSearchDisEntity(TopSearchDisEntity topSearchDisEntity) {
        this.topSearchDisEntity = topSearchDisEntity;
    }
}
