/*
 * Holds one row of the HOUSE_DONTAI_XFRECORD table as thirteen plain fields with getters and
 * setters, which HouseDontaiXFRecordDao reads and writes column by column.
 */
package com.belrario.common.db;

public class HouseDontaiXFRecord {
    /**
     * Boxed Long so that null can mark a record not yet inserted. The DAO leaves the key unbound
     * when it is null so the database assigns one, then writes that key back through setId.
     */
    private Long id;
    /**
     * The String fields may be null and map to nullable TEXT columns. The primitive fields default
     * to 0 and map to NOT NULL columns, so they always hold a value.
     */
    private String houseId;
    private int houseType;
    private int source;
    private int pushType;
    private long pushTime;
    private long openDate;
    private String userId;
    private String projectId;
    private String xfJson;
    private int priceTag;
    private double differPrice;
    private int cjCount;


    /**
     * Lets a caller build a record field by field before insert; id stays null until the DAO
     * stores it.
     */
    public HouseDontaiXFRecord() {
    }

    /**
     * Argument order matches the column order the DAO passes in readEntity, from id at offset 0
     * through cjCount at offset 12. Swapping two arguments of the same type, such as pushTime and
     * openDate, would still compile but store each in the other's field.
     */
    public HouseDontaiXFRecord(Long id, String houseId, int houseType, int source, int pushType,
            long pushTime, long openDate, String userId, String projectId, String xfJson,
            int priceTag, double differPrice, int cjCount) {
        this.id = id;
        this.houseId = houseId;
        this.houseType = houseType;
        this.source = source;
        this.pushType = pushType;
        this.pushTime = pushTime;
        this.openDate = openDate;
        this.userId = userId;
        this.projectId = projectId;
        this.xfJson = xfJson;
        this.priceTag = priceTag;
        this.differPrice = differPrice;
        this.cjCount = cjCount;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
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

    public long getOpenDate() {
        return openDate;
    }

    public void setOpenDate(long openDate) {
        this.openDate = openDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getXfJson() {
        return xfJson;
    }

    public void setXfJson(String xfJson) {
        this.xfJson = xfJson;
    }

    public Long getId() {
        return this.id;
    }

    /**
     * The DAO calls this after insert with the new row id, so the record can then be updated or
     * deleted by key.
     */
    public void setId(Long id) {
        this.id = id;
    }
    public int getPriceTag() {
        return priceTag;
    }

    public void setPriceTag(int priceTag) {
        this.priceTag = priceTag;
    }

    public double getDifferPrice() {
        return differPrice;
    }

    public void setDifferPrice(double differPrice) {
        this.differPrice = differPrice;
    }
    public int getCjCount() {
        return cjCount;
    }

    public void setCjCount(int cjCount) {
        this.cjCount = cjCount;
    }
}
