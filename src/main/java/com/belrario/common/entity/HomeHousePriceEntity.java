/*
 * Holds monthly deal figures: the average price and the deal volume as strings with their month
 * labels, plus a double rate. The fields are written to the Parcel in declaration order and read
 * back in the same order.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HomeHousePriceEntity implements Parcelable,Serializable {
    /**
     * Price and volume are kept as String, so any arithmetic on them needs parsing first, and
     * either may be null.
     */
    public String cjPrice;//成交均价（元/㎡）
    public String priceMonth;//成交均价  月份
    public String CTMonth;//成交量  月份
    public String cjCT;//成交量（套）
    public double rate;//涨幅

    public HomeHousePriceEntity() {
    }

    /**
     * The read order must match writeToParcel: the four strings first, then the double rate.
     */
    protected HomeHousePriceEntity(Parcel in) {
        cjPrice = in.readString();
        priceMonth = in.readString();
        CTMonth = in.readString();
        cjCT = in.readString();
        rate = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(cjPrice);
        parcel.writeString(priceMonth);
        parcel.writeString(CTMonth);
        parcel.writeString(cjCT);
        parcel.writeDouble(rate);
    }

    /**
     * HomePriceAndZiXunEntity reads this type with readParcelable, which locates this CREATOR
     * through the class loader.
     */
    public static final Creator<HomeHousePriceEntity> CREATOR = new Creator<HomeHousePriceEntity>() {
        @Override
        public HomeHousePriceEntity createFromParcel(Parcel in) {
            return new HomeHousePriceEntity(in);
        }

        @Override
        public HomeHousePriceEntity[] newArray(int size) {
            return new HomeHousePriceEntity[size];
        }
    };
}
