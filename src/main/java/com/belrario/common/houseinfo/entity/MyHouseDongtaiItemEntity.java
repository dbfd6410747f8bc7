/*
 * Holds a title, content text, a type code and two long timestamps, and copies them through an
 * Android Parcel. MyHouseEntity nests one instance as ownerOperateTime, and its own parcel code
 * writes and reads that nested object through this class's writeToParcel and CREATOR.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyHouseDongtaiItemEntity implements Parcelable{

    public String title;
    public String content;
    public int type;
    public long createTime;
    public long updateTime;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(content);
        dest.writeInt(type);
        dest.writeLong(createTime);
        dest.writeLong(updateTime);
    }

    public MyHouseDongtaiItemEntity() {
    }

    /**
     * Reads the two strings, the int and the two longs in the same order writeToParcel writes
     * them; a null title or content comes back as null.
     */
    protected MyHouseDongtaiItemEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
        this.type = in.readInt();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
    }

    public static final Creator<MyHouseDongtaiItemEntity> CREATOR = new Creator<MyHouseDongtaiItemEntity>() {
        @Override
        public MyHouseDongtaiItemEntity createFromParcel(Parcel source) {
            return new MyHouseDongtaiItemEntity(source);
        }

        @Override
        public MyHouseDongtaiItemEntity[] newArray(int size) {
            return new MyHouseDongtaiItemEntity[size];
        }
    };
}
