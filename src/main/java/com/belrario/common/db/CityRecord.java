package com.belrario.common.db;

import java.util.List;

/**
 * City of the region tree (table CITY_RECORD). Its districts (AreaRecord) have this record's code
 * as their fatherCode. aroundCodes lists the codes of the nearby cities, joined by "@".
 */
public class CityRecord {
    private Long id;
    private String name;
    private String fatherCode;
    private String code;
    private String pinyin;
    private double longitude;
    private double latitude;
    private long createTime;
    private long updateTime;
    private String aroundCodes;

    /** Set from the server's JSON, or loaded from the database on first access. */
    private List<AreaRecord> childRegions;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public CityRecord() {
    }

    public CityRecord(Long id, String name, String fatherCode, String code, String pinyin, double longitude, double latitude, long createTime, long updateTime, String aroundCodes) {
        this.id = id;
        this.name = name;
        this.fatherCode = fatherCode;
        this.code = code;
        this.pinyin = pinyin;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.aroundCodes = aroundCodes;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFatherCode() {
        return fatherCode;
    }

    public void setFatherCode(String fatherCode) {
        this.fatherCode = fatherCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getAroundCodes() {
        return aroundCodes;
    }

    public void setAroundCodes(String aroundCodes) {
        this.aroundCodes = aroundCodes;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). A record parsed from the
     * server's JSON keeps the list it came with; a detached record without one gives null.
     */
    public List<AreaRecord> getChildRegions() {
        if (childRegions == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            AreaRecordDao targetDao = daoSession.getAreaRecordDao();
            List<AreaRecord> childRegionsNew = targetDao._queryCityRecord_ChildRegions(code);
            synchronized (this) {
                if (childRegions == null) {
                    childRegions = childRegionsNew;
                }
            }
        }
        return childRegions;
    }

    public void setChildRegions(List<AreaRecord> childRegions) {
        this.childRegions = childRegions;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetChildRegions() {
        childRegions = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
