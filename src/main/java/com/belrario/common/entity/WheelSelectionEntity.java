/*
 * Parcelable item for a wheel picker that holds an id and a display name, so it can be passed in
 * an Intent or a Bundle.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 滚轮选择器的一项
 */
public class WheelSelectionEntity implements Parcelable {
    public int id;
    public String name;

    public WheelSelectionEntity() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, id and then name. Changing one
     * order without the other mixes up the values.
     */
    protected WheelSelectionEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    @Override
    public int describeContents() {
        // Writes no file descriptors, so no content flags are reported.
        return 0;
    }

    public static final Creator<WheelSelectionEntity> CREATOR = new Creator<WheelSelectionEntity>() {
        @Override
        public WheelSelectionEntity createFromParcel(Parcel source) {
            return new WheelSelectionEntity(source);
        }

        @Override
        public WheelSelectionEntity[] newArray(int size) {
            return new WheelSelectionEntity[size];
        }
    };
}
