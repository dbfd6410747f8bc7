/*
 * Parcelable record of fourteen fields: text values, counts, two float prices and two view-state
 * booleans. writeToParcel and the Parcel constructor move them in one matching order, and CREATOR
 * rebuilds instances from that order.
 */
package com.ralravik.lyj.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XXEntity implements Parcelable{
    public String feature;
    public int id;
    public String imageUrl;
    public String name;
    public String natureType;
    public String rank;
    public int saleCount;
    public float salePrice;
    public int schoolXqCount;
    public float unitPrice;
    public String xqMaxMinAvgPrice;
    /**
     * isLook and isBrowse start false on new objects, and after parcelling they take whatever
     * value was sent.
     */
    public boolean isLook = false;
    public boolean isBrowse = false;

    public int showOffer; //0:均价 1:月供

    public XXEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feature);
        dest.writeInt(this.id);
        dest.writeString(this.imageUrl);
        dest.writeString(this.name);
        dest.writeString(this.natureType);
        dest.writeString(this.rank);
        dest.writeInt(this.saleCount);
        // salePrice and unitPrice are floats, so the reader must call readFloat at these steps;
        // readInt or readDouble would shift every later field.
        dest.writeFloat(this.salePrice);
        dest.writeInt(this.schoolXqCount);
        dest.writeFloat(this.unitPrice);
        dest.writeString(this.xqMaxMinAvgPrice);
        // Booleans go out as byte 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.isLook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBrowse ? (byte) 1 : (byte) 0);
        dest.writeInt(this.showOffer);
    }

    protected XXEntity(Parcel in) {
        this.feature = in.readString();
        this.id = in.readInt();
        this.imageUrl = in.readString();
        this.name = in.readString();
        this.natureType = in.readString();
        this.rank = in.readString();
        this.saleCount = in.readInt();
        this.salePrice = in.readFloat();
        this.schoolXqCount = in.readInt();
        this.unitPrice = in.readFloat();
        this.xqMaxMinAvgPrice = in.readString();
        this.isLook = in.readByte() != 0;
        this.isBrowse = in.readByte() != 0;
        this.showOffer = in.readInt();
    }

    public static final Creator<XXEntity> CREATOR = new Creator<XXEntity>() {
        @Override
        public XXEntity createFromParcel(Parcel source) {
            return new XXEntity(source);
        }

        @Override
        public XXEntity[] newArray(int size) {
            return new XXEntity[size];
        }
    };
}
