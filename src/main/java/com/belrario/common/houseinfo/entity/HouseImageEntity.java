/*
 * Carries an image path, a type label and two integer type codes, and moves them through an
 * Android Parcel so instances can be passed between components. writeToParcel and the Parcel
 * constructor must handle the four fields in the same order: two strings first, then two ints.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseImageEntity implements Parcelable {

    public String imagePath;
    public String typeString;
    public int type;
    public int typeChild;

    public HouseImageEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imagePath);
        dest.writeString(this.typeString);
        dest.writeInt(this.type);
        dest.writeInt(this.typeChild);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote: path, label, type, then typeChild. A
     * null string that was written comes back as null.
     */
    protected HouseImageEntity(Parcel in) {
        this.imagePath = in.readString();
        this.typeString = in.readString();
        this.type = in.readInt();
        this.typeChild = in.readInt();
    }

    public static final Parcelable.Creator<HouseImageEntity> CREATOR =
            new Parcelable.Creator<HouseImageEntity>() {
        @Override
        public HouseImageEntity createFromParcel(Parcel source) {
            return new HouseImageEntity(source);
        }

        @Override
        public HouseImageEntity[] newArray(int size) {
            return new HouseImageEntity[size];
        }
    };
}
