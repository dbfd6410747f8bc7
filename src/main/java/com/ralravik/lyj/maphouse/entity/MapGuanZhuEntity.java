/*
 * Holds one map entry's figures (counts, city, community, coordinates, prices and a list of
 * strings) in public fields, and implements Parcelable so Android can flatten it into a Parcel and
 * rebuild it. writeToParcel and the Parcel constructor move all twelve fields in one fixed order,
 * and CREATOR gives Android the way back.
 */
package com.ralravik.lyj.maphouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MapGuanZhuEntity implements Parcelable {

    /**
     * amount : 数量
     * cityCode : 城市code
     * cityName : 城市名称
     * comId : 楼盘id
     * comName : 楼盘名称
     * data : 房子数据
     * houseType : 房源类型
     * lat : 坐标(纬度)
     * lng : 坐标(经度)
     * province : 省份
     */

    public int amount;
    public String cityCode;
    public String cityName;
    public int comId;
    public String comName;
    public List<String> data;
    public int houseType;
    public double lat;
    public double lng;
    public String province;
    /**
     * avgUnitPrice and sellCount are not in the field table above; the price is kept as a String,
     * so it travels as text and not as a number.
     */
    public String avgUnitPrice;
    public int sellCount;

    /**
     * The no-arg constructor leaves every field at its Java default: 0, 0.0 or null.
     */
    public MapGuanZhuEntity() {

    }

    public static final Creator<MapGuanZhuEntity> CREATOR = new Creator<MapGuanZhuEntity>() {
        @Override
        public MapGuanZhuEntity createFromParcel(Parcel in) {
            return new MapGuanZhuEntity(in);
        }

        @Override
        public MapGuanZhuEntity[] newArray(int size) {
            return new MapGuanZhuEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the wire format. The Parcel constructor must read the same types in
        // the same sequence, so a new field has to go at the same position in both methods.
        dest.writeInt(this.amount);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeInt(this.comId);
        dest.writeString(this.comName);
        dest.writeStringList(this.data);
        dest.writeInt(this.houseType);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.province);
        dest.writeString(this.avgUnitPrice);
        dest.writeInt(this.sellCount);
    }

    protected MapGuanZhuEntity(Parcel in) {
        this.amount = in.readInt();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.comId = in.readInt();
        this.comName = in.readString();
        this.data = in.createStringArrayList();
        this.houseType = in.readInt();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.province = in.readString();
        this.avgUnitPrice = in.readString();
        this.sellCount = in.readInt();
    }
}
