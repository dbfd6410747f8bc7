/*
 * Plain record of an area and its phone code, plus id, status and two long timestamps; the full
 * constructor assigns all six fields in parameter order.
 */
package com.belrario.common.entity;

public class PhoneCodeEntity {
    public String area;
    public String code;
    public int id;
    public long insertTime;
    public int status;
    public long updateTime;

    public PhoneCodeEntity() {
    }

    public PhoneCodeEntity(String area, String code, int id, long insertTime, int status, long updateTime) {
        this.area = area;
        this.code = code;
        this.id = id;
        this.insertTime = insertTime;
        this.status = status;
        this.updateTime = updateTime;
    }
}
