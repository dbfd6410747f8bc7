/*
 * Holds one house attached to a viewing order (type, parlor and room counts, price, area, image
 * and community) as public fields that writeToParcel flattens and the Parcel constructor, reached
 * through CREATOR, restores in the identical field order, so the two lists must change together.
 */
package com.garraro.android.butler.ui.lookhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderHouseInfoEntity implements Parcelable{
    public int id;
    public int houseType;
    public int houseId;
    public int parlor;
    public int room;
    public double price;
    public double area;
    public String imageUrl;
    public int comId;
    public String comName;
    public int houseState;
    public int orderFlag;
    public int addType;

    /**
     * Writes all thirteen fields in declaration order; flags is unused since there are no nested
     * Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.houseType);
        dest.writeInt(this.houseId);
        dest.writeInt(this.parlor);
        dest.writeInt(this.room);
        dest.writeDouble(this.price);
        dest.writeDouble(this.area);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.comId);
        dest.writeString(this.comName);
        dest.writeInt(this.houseState);
        dest.writeInt(this.orderFlag);
        dest.writeInt(this.addType);
    }

    public OrderHouseInfoEntity() {
    }

    /**
     * Reads back in the same order writeToParcel used; a null imageUrl or comName round-trips as
     * null through readString.
     */
    protected OrderHouseInfoEntity(Parcel in) {
        this.id = in.readInt();
        this.houseType = in.readInt();
        this.houseId = in.readInt();
        this.parlor = in.readInt();
        this.room = in.readInt();
        this.price = in.readDouble();
        this.area = in.readDouble();
        this.imageUrl = in.readString();
        this.comId = in.readInt();
        this.comName = in.readString();
        this.houseState = in.readInt();
        this.orderFlag = in.readInt();
        this.addType = in.readInt();
    }

    /**
     * OrderInfoEntity uses this to rebuild its realLookHouses list, and Android uses it when a
     * single house is unparceled.
     */
    public static final Parcelable.Creator<OrderHouseInfoEntity> CREATOR = new Parcelable.Creator<OrderHouseInfoEntity>() {
        @Override
        public OrderHouseInfoEntity createFromParcel(Parcel source) {
            return new OrderHouseInfoEntity(source);
        }

        @Override
        public OrderHouseInfoEntity[] newArray(int size) {
            return new OrderHouseInfoEntity[size];
        }
    };

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
