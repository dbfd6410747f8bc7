/*
 * A holder with a single getter and setter for a TopSearchDisEntity, which is null until it is
 * set.
 */
package com.belrario.common.houseinfo.entity;

public class XiaoQUZhuanJiaBean {

    private TopSearchDisEntity topSearchDisEntity;


    public TopSearchDisEntity getTopSearchDisEntity() {
        return topSearchDisEntity;
    }

    public void setTopSearchDisEntity(TopSearchDisEntity topSearchDisEntity) {
        this.topSearchDisEntity = topSearchDisEntity;
    }

}
