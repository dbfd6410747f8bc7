/*
 * Holds three int counts and parcels them in the fixed order esfCount, xfCount, zfCount. The
 * Parcel constructor reads them back in that same order, and each count is 0 when the object is
 * built with the no-arg constructor.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HomeHelpMeHistroyEntity implements Parcelable,Serializable{
    public int esfCount;//二手房需求列表容量
    public int xfCount;//新房需求列表容量
    public int zfCount;//租房需求列表容量

    public HomeHelpMeHistroyEntity() {
    }

    protected HomeHelpMeHistroyEntity(Parcel in) {
        esfCount = in.readInt();
        xfCount = in.readInt();
        zfCount = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static CREATOR to rebuild the counts. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<HomeHelpMeHistroyEntity> CREATOR = new Creator<HomeHelpMeHistroyEntity>() {
        @Override
        public HomeHelpMeHistroyEntity createFromParcel(Parcel in) {
            return new HomeHelpMeHistroyEntity(in);
        }

        @Override
        public HomeHelpMeHistroyEntity[] newArray(int size) {
            return new HomeHelpMeHistroyEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(esfCount);
        parcel.writeInt(xfCount);
        parcel.writeInt(zfCount);
    }
}
