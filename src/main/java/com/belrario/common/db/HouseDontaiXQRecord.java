/*
 * Plain data holder for one HOUSE_DONTAI_XQRECORD row. HouseDontaiXQRecordDao reads rows into it
 * through the eight-argument constructor, whose parameter order matches the table's columns, and
 * writes it back through the getters.
 */
package com.belrario.common.db;

/**
 * Pushed community news (table HOUSE_DONTAI_XQRECORD). data holds the houses of the push as a
 * JSON array.
 */
public class HouseDontaiXQRecord {
    /**
     * Null until the record is inserted; the DAO then stores the row id here, and a non-null value
     * makes the DAO treat the record as already saved.
     */
    private Long id;
    private int houseType;
    private int pushType;
    /**
     * Stored as a 64-bit INTEGER; unlike the String fields it can never be NULL in the table.
     */
    private long pushTime;
    private String data;
    private String uuId;
    private String comId;
    private String comName;

    public HouseDontaiXQRecord() {
    }

    public HouseDontaiXQRecord(Long id, int houseType, int pushType, long pushTime, String data, String uuId, String comId, String comName) {
        this.id = id;
        this.houseType = houseType;
        this.pushType = pushType;
        this.pushTime = pushTime;
        this.data = data;
        this.uuId = uuId;
        this.comId = comId;
        this.comName = comName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public int getPushType() {
        return pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public long getPushTime() {
        return pushTime;
    }

    public void setPushTime(long pushTime) {
        this.pushTime = pushTime;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getUuId() {
        return uuId;
    }

    public void setUuId(String uuId) {
        this.uuId = uuId;
    }

    public String getComId() {
        return comId;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public String getComName() {
        return comName;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }
}
