/*
 * Holds a boolean flag, two strings and a nullable Integer, and copies them through an Android
 * Parcel.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XFDiscountBuildingEntity  implements Parcelable{

    public boolean ralravikOnly;
    public String discountContent;//折扣内容
    public String proTypeStr;//楼盘类型
    public Integer endDateNumber;//剩余天数

    public XFDiscountBuildingEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.ralravikOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.discountContent);
        dest.writeString(this.proTypeStr);
        // writeValue stores a type tag before the number, so a null Integer survives the round
        // trip and comes back as null instead of 0.
        dest.writeValue(this.endDateNumber);
    }

    protected XFDiscountBuildingEntity(Parcel in) {
        // The reading order matches writeToParcel: one byte, two strings, then the tagged value. A
        // nonzero byte means true.
        this.ralravikOnly = in.readByte() != 0;
        this.discountContent = in.readString();
        this.proTypeStr = in.readString();
        // readValue returns an Object, so the cast restores the Integer type.
        this.endDateNumber = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<XFDiscountBuildingEntity> CREATOR = new Creator<XFDiscountBuildingEntity>() {
        @Override
        public XFDiscountBuildingEntity createFromParcel(Parcel source) {
            return new XFDiscountBuildingEntity(source);
        }

        @Override
        public XFDiscountBuildingEntity[] newArray(int size) {
            return new XFDiscountBuildingEntity[size];
        }
    };
}
