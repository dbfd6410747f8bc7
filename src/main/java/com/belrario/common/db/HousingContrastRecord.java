/*
 * Data holder for one HOUSING_CONTRAST_RECORD row. HousingContrastRecordDao fills it through the
 * six-argument constructor in column order and stores it through its getters.
 */
package com.belrario.common.db;

/**
 * House put into the comparison list (table HOUSING_CONTRAST_RECORD).
 */
public class HousingContrastRecord {
    /**
     * Null before insert; the DAO sets it to the new row id afterwards.
     */
    private Long id;
    private long createTime;
    /**
     * Text for JSON_DATA, which is a NOT NULL column, so it must be set before the record is
     * inserted.
     */
    private String jsonData;
    private String houseId;
    /**
     * Stored as INTEGER 1 or 0; the DAO reads and writes it through getIsAddContrast and
     * setIsAddContrast.
     */
    private boolean isAddContrast;
    private int houseType;

    public HousingContrastRecord() {
    }

    public HousingContrastRecord(Long id, long createTime, String jsonData, String houseId, boolean isAddContrast, int houseType) {
        this.id = id;
        this.createTime = createTime;
        this.jsonData = jsonData;
        this.houseId = houseId;
        this.isAddContrast = isAddContrast;
        this.houseType = houseType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public boolean getIsAddContrast() {
        return isAddContrast;
    }

    public void setIsAddContrast(boolean isAddContrast) {
        this.isAddContrast = isAddContrast;
    }

    public int getHouseType() {
        return houseType;
    }

    public void setHouseType(int houseType) {
        this.houseType = houseType;
    }
}
