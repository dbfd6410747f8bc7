/*
 * Parcelable item of XFEntity.xfDiscountList whose four fields go through writeToParcel and the
 * Parcel constructor in one fixed order.
 */
package com.ralravik.lyj.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XFDiscountBuildingEntity implements Parcelable{
    public boolean ralravikOnly;
    public String discountContent;
    public String proTypeStr;
    public Integer endDateNumber;

    public XFDiscountBuildingEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag goes out as byte 1 or 0, and the reader turns any nonzero byte back into true.
        dest.writeByte(this.ralravikOnly ? (byte) 1 : (byte) 0);
        dest.writeString(this.discountContent);
        dest.writeString(this.proTypeStr);
        // endDateNumber is a boxed Integer and may be null; writeValue tags the value's type, so
        // null round-trips as null, where writeInt would throw on unboxing.
        dest.writeValue(this.endDateNumber);
    }

    protected XFDiscountBuildingEntity(Parcel in) {
        this.ralravikOnly = in.readByte() != 0;
        this.discountContent = in.readString();
        this.proTypeStr = in.readString();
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
