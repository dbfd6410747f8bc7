/*
 * Region entity for a district, passed between components as a Parcelable and stored through the
 * greenDAO session. Its child places are loaded lazily: getChildRegions queries PlaceRecordDao by
 * this record's code only when the list is null and a DaoSession was attached through
 * __setDaoSession, and resetChildRegions clears the list so the next get queries again. Parcelling
 * writes and reads the fields in one fixed order, including the child list, while the transient
 * session is not carried.
 */
package com.belrario.common.db;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * District of a city (table AREA_RECORD). fatherCode is the code of its city; its
 * places (PlaceRecord) have this record's code as their fatherCode.
 */
public class AreaRecord implements Parcelable {
    private Long id;
    private String name;
    private String fatherCode;
    private String code;
    private String pinyin;
    private double longitude;
    private double latitude;
    private long createTime;
    private long updateTime;

    /** Set from the server's JSON, or loaded from the database on first access. */
    private List<PlaceRecord> childRegions;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Leaves every field at its default and no session, so getChildRegions returns null until a
     * list or a session is set.
     */
    public AreaRecord() {
    }

    /**
     * Sets every column field but not the child list or session; childRegions stays null, so it is
     * loaded on first get once a session is attached.
     */
    public AreaRecord(Long id, String name, String fatherCode, String code, String pinyin, double longitude, double latitude, long createTime, long updateTime) {
        this.id = id;
        this.name = name;
        this.fatherCode = fatherCode;
        this.code = code;
        this.pinyin = pinyin;
        this.longitude = longitude;
        this.latitude = latitude;
        this.createTime = createTime;
        this.updateTime = updateTime;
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

    /**
     * To-many relationship, resolved on first access (and after reset). A record parsed from the
     * server's JSON keeps the list it came with; a detached record without one gives null.
     */
    public List<PlaceRecord> getChildRegions() {
        if (childRegions == null) {
            // The session is read into a local once, so a concurrent __setDaoSession cannot change
            // it between the null check and the query.
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                return null;
            }
            PlaceRecordDao targetDao = daoSession.getPlaceRecordDao();
            // The query runs outside the lock, so two threads may both query; the synchronized
            // re-check keeps whichever result was stored first.
            List<PlaceRecord> childRegionsNew = targetDao._queryAreaRecord_ChildRegions(code);
            synchronized (this) {
                if (childRegions == null) {
                    childRegions = childRegionsNew;
                }
            }
        }
        return childRegions;
    }

    public void setChildRegions(List<PlaceRecord> childRegions) {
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

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in exactly the order the Parcel constructor reads them, so changing
        // one side requires changing the other; writeValue lets a null id survive the round trip.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.fatherCode);
        dest.writeString(this.code);
        dest.writeString(this.pinyin);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        // A null list is written as a null marker, and createTypedArrayList returns null for it on
        // the reading side.
        dest.writeTypedList(this.childRegions);
    }

    protected AreaRecord(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.fatherCode = in.readString();
        this.code = in.readString();
        this.pinyin = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        // The rebuilt record has no DaoSession, so only this parcelled list is available unless a
        // session is attached later.
        this.childRegions = in.createTypedArrayList(PlaceRecord.CREATOR);
    }

    /**
     * Lets Android rebuild records from a Parcel through the protected constructor.
     */
    public static final Creator<AreaRecord> CREATOR = new Creator<AreaRecord>() {
        @Override
        public AreaRecord createFromParcel(Parcel source) {
            return new AreaRecord(source);
        }

        @Override
        public AreaRecord[] newArray(int size) {
            return new AreaRecord[size];
        }
    };
}
