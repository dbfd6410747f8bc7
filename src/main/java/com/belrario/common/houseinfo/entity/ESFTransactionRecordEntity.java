/*
 * Holds one transaction record and carries it across Android Parcels. writeToParcel writes the
 * fifteen fields in declaration order. The protected Parcel constructor, used by CREATOR, and
 * readFromParcel both read them back in that same order, so all three methods must be edited
 * together. readFromParcel refills an existing instance instead of creating a new one.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ESFTransactionRecordEntity implements Parcelable {
    public String comName;
    public double buildingArea;
    /**
     * cjDate, ghsj and dealDate are raw longs, each moved with writeLong and readLong at its own
     * position.
     */
    public long cjDate;
    public long ghsj;
    public String cjWId;
    public String cjWName;
    public double cjPrice;
    public int agentState;
    public int room;
    public int hall;

    public String cjDateStr;
    public String cjPriceShow;
    /**
     * buildArea is a separate field from buildingArea. Each is written and read at its own
     * position, so neither is filled from the other.
     */
    public double buildArea;
    public long dealDate;
    public String dealPriceStr;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence is String, double, long, long, String, String, double, int, int, int, String,
     * String, double, long, String. Any reader must follow it exactly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.comName);
        dest.writeDouble(this.buildingArea);
        dest.writeLong(this.cjDate);
        dest.writeLong(this.ghsj);
        dest.writeString(this.cjWId);
        dest.writeString(this.cjWName);
        dest.writeDouble(this.cjPrice);
        dest.writeInt(this.agentState);
        dest.writeInt(this.room);
        dest.writeInt(this.hall);
        dest.writeString(this.cjDateStr);
        dest.writeString(this.cjPriceShow);
        dest.writeDouble(this.buildArea);
        dest.writeLong(this.dealDate);
        dest.writeString(this.dealPriceStr);
    }

    /**
     * Overwrites every field of this instance, starting from the parcel's current position. The
     * parcel must be positioned at the start of data produced by writeToParcel, or values land in
     * the wrong fields.
     */
    public void readFromParcel(Parcel source) {
        this.comName = source.readString();
        this.buildingArea = source.readDouble();
        this.cjDate = source.readLong();
        this.ghsj = source.readLong();
        this.cjWId = source.readString();
        this.cjWName = source.readString();
        this.cjPrice = source.readDouble();
        this.agentState = source.readInt();
        this.room = source.readInt();
        this.hall = source.readInt();
        this.cjDateStr = source.readString();
        this.cjPriceShow = source.readString();
        this.buildArea = source.readDouble();
        this.dealDate = source.readLong();
        this.dealPriceStr = source.readString();
    }

    public ESFTransactionRecordEntity() {
    }

    /**
     * Performs the same reads as readFromParcel, but on a newly created object.
     */
    protected ESFTransactionRecordEntity(Parcel in) {
        this.comName = in.readString();
        this.buildingArea = in.readDouble();
        this.cjDate = in.readLong();
        this.ghsj = in.readLong();
        this.cjWId = in.readString();
        this.cjWName = in.readString();
        this.cjPrice = in.readDouble();
        this.agentState = in.readInt();
        this.room = in.readInt();
        this.hall = in.readInt();
        this.cjDateStr = in.readString();
        this.cjPriceShow = in.readString();
        this.buildArea = in.readDouble();
        this.dealDate = in.readLong();
        this.dealPriceStr = in.readString();
    }

    /**
     * The Parcel framework uses this to rebuild records; newArray returns an array with every slot
     * null.
     */
    public static final Creator<ESFTransactionRecordEntity> CREATOR = new Creator<ESFTransactionRecordEntity>() {
        @Override
        public ESFTransactionRecordEntity createFromParcel(Parcel source) {
            return new ESFTransactionRecordEntity(source);
        }

        @Override
        public ESFTransactionRecordEntity[] newArray(int size) {
            return new ESFTransactionRecordEntity[size];
        }
    };
}
