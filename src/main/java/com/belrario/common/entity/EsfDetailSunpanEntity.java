/*
 * Carries two double rates and one price-change text for a listing detail view, and moves them
 * through a Parcel.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 详情页，盘我
 */

public class EsfDetailSunpanEntity implements Parcelable {

    //低于小区平均价 利率百分比
    public double lessThanComAvg;
    public String recentChangePriceStr; //最近涨价 百分比
    public double houseGetRate; //当前房源在小区 盈利分析中 高于小区平均盈利 百分比

    public EsfDetailSunpanEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is lessThanComAvg, houseGetRate, then recentChangePriceStr, which
        // differs from the order the fields are declared in. The Parcel constructor reads in this
        // exact sequence, so any new field must be added at the same point in both methods.
        dest.writeDouble(this.lessThanComAvg);
        dest.writeDouble(this.houseGetRate);
        dest.writeString(this.recentChangePriceStr);
    }

    protected EsfDetailSunpanEntity(Parcel in) {
        this.lessThanComAvg = in.readDouble();
        this.houseGetRate = in.readDouble();
        this.recentChangePriceStr = in.readString();
    }

    /**
     * Rebuilds each instance through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<EsfDetailSunpanEntity> CREATOR = new Parcelable.Creator<EsfDetailSunpanEntity>() {
        @Override
        public EsfDetailSunpanEntity createFromParcel(Parcel source) {
            return new EsfDetailSunpanEntity(source);
        }

        @Override
        public EsfDetailSunpanEntity[] newArray(int size) {
            return new EsfDetailSunpanEntity[size];
        }
    };
}
