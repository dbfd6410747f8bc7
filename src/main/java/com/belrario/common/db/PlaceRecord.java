/*
 * Holds one place row: a database id, name, parent and own codes, pinyin, coordinates and two
 * timestamps, which PlaceRecordDao stores and loads. It also implements Parcelable so that a
 * record can be passed between Android components. writeToParcel and the Parcel constructor must
 * handle the fields in the same order.
 */
package com.belrario.common.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Place (business area) of a district (table PLACE_RECORD). fatherCode is the code of its
 * district.
 */
public class PlaceRecord implements Parcelable {
    /**
     * Boxed so that it can be null. PlaceRecordDao treats null as "no key yet" and sets the field
     * to the SQLite row id after an insert.
     */
    private Long id;
    private String name;
    /**
     * PlaceRecordDao._queryAreaRecord_ChildRegions compares this against a parent's code to list
     * that parent's places.
     */
    private String fatherCode;
    /**
     * Stored in a UNIQUE column, so no two saved places may share a code.
     */
    private String code;
    private String pinyin;
    private double longitude;
    private double latitude;
    private long createTime;
    private long updateTime;

    public PlaceRecord() {
    }

    /**
     * The argument order follows the table's column order, which lets PlaceRecordDao.readEntity
     * pass cursor columns 0 to 8 straight through.
     */
    public PlaceRecord(Long id, String name, String fatherCode, String code, String pinyin, double longitude, double latitude, long createTime, long updateTime) {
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

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used instead of writeLong so that a null id survives. It writes a type tag
        // first, so the reading side must use readValue.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.fatherCode);
        dest.writeString(this.code);
        dest.writeString(this.pinyin);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
    }

    /**
     * Reads must follow the exact order of writeToParcel. Swapping two reads of the same type,
     * such as longitude and latitude, would silently exchange their values rather than fail.
     */
    protected PlaceRecord(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.fatherCode = in.readString();
        this.code = in.readString();
        this.pinyin = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }

    /**
     * Android looks up this static CREATOR field to rebuild PlaceRecord instances from a Parcel.
     */
    public static final Creator<PlaceRecord> CREATOR = new Creator<PlaceRecord>() {
        @Override
        public PlaceRecord createFromParcel(Parcel source) {
            return new PlaceRecord(source);
        }

        @Override
        public PlaceRecord[] newArray(int size) {
            // The new array holds only nulls; the framework fills the slots.
            return new PlaceRecord[size];
        }
    };
}
