/*
 * Holds one school's coordinates, name, contact, int distance, address and two more strings, and
 * moves it between Android components as a Parcelable.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 确认服务地址-确认服务地址页面-学校
 */
public class SchoolEntity implements Parcelable {
    public double longitude;
    public double latitude;

    public String name;
    public String contact;
    public int distance;
    public String address;
    public String property;
    public String schoolGroup;

    public SchoolEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields go out in a fixed order: two doubles, name, contact, the int distance, then three
     * strings. The Parcel constructor below must read them in exactly this order, or values land
     * in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.name);
        dest.writeString(this.contact);
        dest.writeInt(this.distance);
        dest.writeString(this.address);
        dest.writeString(this.property);
        dest.writeString(this.schoolGroup);
    }

    protected SchoolEntity(Parcel in) {
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.name = in.readString();
        this.contact = in.readString();
        this.distance = in.readInt();
        this.address = in.readString();
        this.property = in.readString();
        this.schoolGroup = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<SchoolEntity> CREATOR = new Parcelable.Creator<SchoolEntity>() {
        @Override
        public SchoolEntity createFromParcel(Parcel source) {
            return new SchoolEntity(source);
        }

        @Override
        public SchoolEntity[] newArray(int size) {
            return new SchoolEntity[size];
        }
    };
}
