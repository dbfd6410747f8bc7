/*
 * Describes one school as a Parcelable object. writeToParcel and the protected Parcel constructor
 * walk the fields in their own shared order, starting with id, which differs from the order of the
 * declarations. The reader must match that write order, not the field layout.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * address : 中国北京市西城区南草厂街15号
 * distance : 267
 * id : 4431
 * imageUrl :
 * latitude : 39.874671
 * level : 
 * longitude : 116.355631
 * name : 北京市西城区实验小学
 * natureType : 民办
 * rank : 示范小学
 * type : 小学
 */

public class EsfSchoolEntity implements Parcelable {

    public String address;
    public int distance;
    public int id;
    public String imageUrl;
    public double latitude;
    public String level;
    public double longitude;
    public String name;
    public String natureType;
    public String rank;
    public String type;

    public EsfSchoolEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The wire order is id, name, type, natureType, rank, imageUrl, distance, latitude,
        // longitude, address, level. The constructor reads the same sequence, so any new field
        // must be added at the same position in both methods, or every later value lands in the
        // wrong field.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeString(this.natureType);
        dest.writeString(this.rank);
        dest.writeString(this.imageUrl);
        // distance is written as an int and latitude and longitude as doubles; each read below
        // uses the matching type at the same position.
        dest.writeInt(this.distance);
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
        dest.writeString(this.address);
        dest.writeString(this.level);
    }

    /**
     * Reads back in the write order above. Strings written as null come back as null.
     */
    protected EsfSchoolEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.type = in.readString();
        this.natureType = in.readString();
        this.rank = in.readString();
        this.imageUrl = in.readString();
        this.distance = in.readInt();
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
        this.address = in.readString();
        this.level = in.readString();
    }

    /**
     * Public static final CREATOR is what the platform looks up to rebuild this type; newArray
     * returns an array whose slots are all null.
     */
    public static final Creator<EsfSchoolEntity> CREATOR = new Creator<EsfSchoolEntity>() {
        @Override
        public EsfSchoolEntity createFromParcel(Parcel source) {
            return new EsfSchoolEntity(source);
        }

        @Override
        public EsfSchoolEntity[] newArray(int size) {
            return new EsfSchoolEntity[size];
        }
    };
}
