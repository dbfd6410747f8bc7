/*
 * Carries one subway station row as a plain bean that Android can also pass between components as
 * a Parcelable. The station DAO creates it through the nine-argument constructor and fills it
 * through its setters. writeToParcel and the Parcel constructor copy the same nine fields in one
 * fixed order.
 */
package com.belrario.common.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Station of a subway line (table SUBWAY_STATION_RECORD). lineId is the id of its line.
 */
public class SubwayStationRecord implements Parcelable {
    /**
     * Boxed so it can be null before the first insert; the station DAO fills it from the new row
     * id.
     */
    private Long dbId;
    private long id;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * Matched by the station DAO's lineId query to find every station on one line.
     */
    private long lineId;
    private int state;
    private long createTime;
    private long updateTime;

    public SubwayStationRecord() {
    }

    /**
     * Parameter order is the column order the DAO's readEntity passes in.
     */
    public SubwayStationRecord(Long dbId, long id, String name, double latitude, double longitude, long lineId, int state, long createTime, long updateTime) {
        this.dbId = dbId;
        this.id = id;
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.lineId = lineId;
        this.state = state;
        this.createTime = createTime;
        this.updateTime = updateTime;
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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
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

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the boxed key so a null dbId survives the round trip; the fields
        // that follow must be read back in exactly this order.
        dest.writeValue(this.dbId);
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeLong(this.lineId);
        dest.writeInt(this.state);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }

    protected SubwayStationRecord(Parcel in) {
        // readValue returns null or a Long, matching the writeValue call above; reordering any
        // read here shifts every later field.
        this.dbId = (Long) in.readValue(Long.class.getClassLoader());
        this.id = in.readLong();
        this.name = in.readString();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.lineId = in.readLong();
        this.state = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Creator<SubwayStationRecord> CREATOR = new Creator<SubwayStationRecord>() {
        @Override
        public SubwayStationRecord createFromParcel(Parcel source) {
            return new SubwayStationRecord(source);
        }

        @Override
        public SubwayStationRecord[] newArray(int size) {
            return new SubwayStationRecord[size];
        }
    };
}
