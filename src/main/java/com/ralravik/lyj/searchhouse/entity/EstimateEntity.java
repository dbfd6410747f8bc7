/*
 * Holds one property estimate record, with location, community, floor, price and timestamp fields,
 * and makes it Parcelable. writeToParcel writes the fields in one fixed order and the protected
 * constructor reads them in that same order. CREATOR exposes the constructor to the platform.
 * placeName and areaName are parcelled even though the sample above does not list them.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EstimateEntity implements Parcelable {

    /**
     * areaCode : 110101
     * areaName : 东城
     * buildArea : 12
     * cityCode : 110000
     * cityName : 北京
     * comId : 1005963
     * comName : 安化楼
     * createTime : 1509530429000
     * fitment : 1
     * id : 165339
     * layer : 1
     * layerTotal : 5
     * orientation : 3
     * placeCode : 110101_1006339
     * price : 66666
     * priceAvg : 12
     * priceRent : 12
     * priceW : 12
     * propertyType : 2
     * room : 1
     * updateTime : 1509530429000
     * userId : 0
     */

    public String areaCode;
    /**
     * buildArea is an int here, so a fractional area cannot be stored in this class.
     */
    public int buildArea;
    public String cityCode;
    public String cityName;
    public String placeName;
    public String areaName;

    public int comId;
    public String comName;
    public long createTime;
    public int fitment;
    public int id;
    public int layer;
    public int layerTotal;
    public int orientation;
    public String placeCode;
    public double price;
    public double priceAvg;
    public double priceRent;
    public double priceW;
    /**
     * propertyType is a double and travels through writeDouble and readDouble. Changing its type
     * in one method only would shift every field after it.
     */
    public double propertyType;
    public int room;
    public long updateTime;
    public int userId;

    public EstimateEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in this exact order and must be read in the same order, with the same
        // types, in the Parcel constructor. Parcel has no field names, only positions.
        dest.writeString(this.areaCode);
        dest.writeInt(this.buildArea);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        // placeName is written before areaName here, and the constructor reads them in that same
        // order, even though areaName is declared after placeName.
        dest.writeString(this.placeName);
        dest.writeString(this.areaName);
        dest.writeInt(this.comId);
        dest.writeString(this.comName);
        // createTime and updateTime are longs; the constructor reads them with readLong at the
        // matching positions.
        dest.writeLong(this.createTime);
        dest.writeInt(this.fitment);
        dest.writeInt(this.id);
        dest.writeInt(this.layer);
        dest.writeInt(this.layerTotal);
        dest.writeInt(this.orientation);
        dest.writeString(this.placeCode);
        // The four price fields are written as consecutive doubles, in the order price, priceAvg,
        // priceRent, priceW.
        dest.writeDouble(this.price);
        dest.writeDouble(this.priceAvg);
        dest.writeDouble(this.priceRent);
        dest.writeDouble(this.priceW);
        dest.writeDouble(this.propertyType);
        dest.writeInt(this.room);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.userId);
    }

    /**
     * Reads back fields in the write order above. A read added or removed here without the same
     * change in writeToParcel misaligns all later fields.
     */
    protected EstimateEntity(Parcel in) {
        this.areaCode = in.readString();
        this.buildArea = in.readInt();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.placeName = in.readString();
        this.areaName = in.readString();
        this.comId = in.readInt();
        this.comName = in.readString();
        this.createTime = in.readLong();
        this.fitment = in.readInt();
        this.id = in.readInt();
        this.layer = in.readInt();
        this.layerTotal = in.readInt();
        this.orientation = in.readInt();
        this.placeCode = in.readString();
        this.price = in.readDouble();
        this.priceAvg = in.readDouble();
        this.priceRent = in.readDouble();
        this.priceW = in.readDouble();
        this.propertyType = in.readDouble();
        this.room = in.readInt();
        this.updateTime = in.readLong();
        this.userId = in.readInt();
    }

    /**
     * The platform looks up this public static final CREATOR to rebuild EstimateEntity objects and
     * arrays of them.
     */
    public static final Creator<EstimateEntity> CREATOR = new Creator<EstimateEntity>() {
        @Override
        public EstimateEntity createFromParcel(Parcel source) {
            return new EstimateEntity(source);
        }

        @Override
        public EstimateEntity[] newArray(int size) {
            return new EstimateEntity[size];
        }
    };
}
