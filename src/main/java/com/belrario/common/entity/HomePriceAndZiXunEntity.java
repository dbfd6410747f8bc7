/*
 * Bundles one price summary with a list of news entities so they travel together. Each nested
 * value goes through its own Parcelable code. Both nested types also implement Serializable, so
 * the whole bundle can be serialized.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class HomePriceAndZiXunEntity implements Parcelable,Serializable {
    public HomeHousePriceEntity priceEntity;
    public List<HomeZiXunEntity> ziXunEntity;

    public HomePriceAndZiXunEntity() {
    }

    protected HomePriceAndZiXunEntity(Parcel in) {
        // writeParcelable stores the class name, so readParcelable needs a class loader to find
        // HomeHousePriceEntity and its CREATOR. A null entity comes back as null.
        priceEntity = in.readParcelable(HomeHousePriceEntity.class.getClassLoader());
        // writeTypedList writes no class names, so the read side must pass HomeZiXunEntity.CREATOR
        // directly. A null list comes back as null.
        ziXunEntity = in.createTypedArrayList(HomeZiXunEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(priceEntity, i);
        parcel.writeTypedList(ziXunEntity);
    }

    public static final Creator<HomePriceAndZiXunEntity> CREATOR = new Creator<HomePriceAndZiXunEntity>() {
        @Override
        public HomePriceAndZiXunEntity createFromParcel(Parcel in) {
            return new HomePriceAndZiXunEntity(in);
        }

        @Override
        public HomePriceAndZiXunEntity[] newArray(int size) {
            return new HomePriceAndZiXunEntity[size];
        }
    };
}
