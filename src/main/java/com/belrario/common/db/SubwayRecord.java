package com.belrario.common.db;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Subway line of a city (table SUBWAY_RECORD). id is the line id of the server; its stations
 * (SubwayStationRecord) carry it as lineId.
 */
public class SubwayRecord implements Parcelable {
    private Long dbId;
    private long id;
    private String name;
    private String cityCode;
    private long createTime;
    private long updateTime;
    private String alias;
    private String baiduAlias;

    /** Set from the server's JSON, or loaded from the database on first access. */
    private List<SubwayStationRecord> subwayStations;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public SubwayRecord() {
    }

    public SubwayRecord(Long dbId, long id, String name, String cityCode, long createTime, long updateTime, String alias, String baiduAlias) {
        this.dbId = dbId;
        this.id = id;
        this.name = name;
        this.cityCode = cityCode;
        this.createTime = createTime;
        this.updateTime = updateTime;
        this.alias = alias;
        this.baiduAlias = baiduAlias;
    }

    public Long getDbId() {
        return dbId;
    }

    public void setDbId(Long dbId) {
        this.dbId = dbId;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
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

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBaiduAlias() {
        return baiduAlias;
    }

    public void setBaiduAlias(String baiduAlias) {
        this.baiduAlias = baiduAlias;
    }

    /**
     * To-many relationship, resolved on first access (and after reset). A record parsed from the
     * server's JSON keeps the list it came with; a detached record without one gives null.
     */
    public List<SubwayStationRecord> getSubwayStations() {
        if (subwayStations == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            SubwayStationRecordDao targetDao = daoSession.getSubwayStationRecordDao();
            List<SubwayStationRecord> subwayStationsNew = targetDao._querySubwayRecord_SubwayStations(id);
            synchronized (this) {
                if (subwayStations == null) {
                    subwayStations = subwayStationsNew;
                }
            }
        }
        return subwayStations;
    }

    public void setSubwayStations(List<SubwayStationRecord> subwayStations) {
        this.subwayStations = subwayStations;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSubwayStations() {
        subwayStations = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.dbId);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.cityCode);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.alias);
        dest.writeString(this.baiduAlias);
        dest.writeTypedList(this.subwayStations);
    }

    protected SubwayRecord(Parcel in) {
        this.dbId = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readLong();
        this.name = in.readString();
        this.cityCode = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.alias = in.readString();
        this.baiduAlias = in.readString();
        this.subwayStations = in.createTypedArrayList(SubwayStationRecord.CREATOR);
    }

    public static final Creator<SubwayRecord> CREATOR = new Creator<SubwayRecord>() {
        @Override
        public SubwayRecord createFromParcel(Parcel source) {
            return new SubwayRecord(source);
        }

        @Override
        public SubwayRecord[] newArray(int size) {
            return new SubwayRecord[size];
        }
    };
}
