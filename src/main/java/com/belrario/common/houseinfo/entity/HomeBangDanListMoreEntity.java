/*
 * Parcelable type with no fields. writeToParcel writes nothing and the Parcel constructor reads
 * nothing, so the receiver always gets a new empty instance. It only lets the object travel where
 * a Parcelable is required.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeBangDanListMoreEntity implements Parcelable {

    public HomeBangDanListMoreEntity() {
    }

    protected HomeBangDanListMoreEntity(Parcel in) {
    }

    public static final Creator<HomeBangDanListMoreEntity> CREATOR = new Creator<HomeBangDanListMoreEntity>() {
        @Override
        public HomeBangDanListMoreEntity createFromParcel(Parcel in) {
            return new HomeBangDanListMoreEntity(in);
        }

        @Override
        public HomeBangDanListMoreEntity[] newArray(int size) {
            return new HomeBangDanListMoreEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no data. Any field added later must be written here and read in the same order in the
     * Parcel constructor, or it arrives at its default value.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
