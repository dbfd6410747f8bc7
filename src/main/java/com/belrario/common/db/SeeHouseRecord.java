package com.belrario.common.db;

/**
 * Locally viewed house (table SEE_HOUSE_RECORD). id is the house id, jsonData the house entity as
 * JSON and houseType its kind: 1 rent, 2 second-hand, others new.
 */
public class SeeHouseRecord {
    private Long id;
    private long createTime;
    private String jsonData;
    private Integer houseType;

    public SeeHouseRecord() {
    }

    /**
     * id is the house id; callers hand it in as int, long or Long.
     */
    public SeeHouseRecord(long id, long createTime, String jsonData, Integer houseType) {
        this.id = id;
        this.createTime = createTime;
        this.jsonData = jsonData;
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

    public Integer getHouseType() {
        return houseType;
    }

    public void setHouseType(Integer houseType) {
        this.houseType = houseType;
    }
}
