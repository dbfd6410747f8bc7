/*
 * Parcelable holder of five values (two ints, two strings and a long), used as the list items of
 * XQHQResult. writeToParcel and the Parcel constructor move them in one fixed order, and CREATOR
 * relies on that order to rebuild an instance.
 */
package com.ralravik.lyj.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceEntity implements Parcelable{
    public int comId;
    public String cjMonth;
    public int cjCount;
    public String cjAvgPrice;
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
        dest.writeLong(this.currentTime);
    }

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
