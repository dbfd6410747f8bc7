/*
 * Holds a comId, a month string, a count, an average price kept as a String and a long timestamp,
 * and copies them through an Android Parcel in a fixed int, string, int, string, long order.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceEntity implements Parcelable{

    public int comId;
    public String cjMonth;//成交月
    public int cjCount;
    /**
     * The average price is a String, not a number, so it is parcelled with writeString and any
     * arithmetic needs parsing first.
     */
    public String cjAvgPrice;//成交平均价
    public long currentTime;

    public PriceEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.comId);
        dest.writeString(this.cjMonth);
        dest.writeInt(this.cjCount);
        dest.writeString(this.cjAvgPrice);
        dest.writeLong(currentTime);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected PriceEntity(Parcel in) {
        this.comId = in.readInt();
        this.cjMonth = in.readString();
        this.cjCount = in.readInt();
        this.cjAvgPrice = in.readString();
        this.currentTime = in.readLong();
    }

    public static final Creator<PriceEntity> CREATOR = new Creator<PriceEntity>() {
        @Override
        public PriceEntity createFromParcel(Parcel source) {
            return new PriceEntity(source);
        }

        @Override
        public PriceEntity[] newArray(int size) {
            return new PriceEntity[size];
        }
    };
}
