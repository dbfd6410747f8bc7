/*
 * Carries one map entry: a house count, city, area and place names with their codes, two float
 * averages, a name and code, longitude and latitude doubles, and an image string. The fields are
 * public and set directly. Parcelable support writes them in declaration order, and the protected
 * constructor reads them back in that same order.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MapHouseThirdItemBean implements Parcelable {

    public int houseTotal;
    public String cityName;
    public String cityCode;
    public String areaName;
    public String areaCode;
    public String placeName;
    public String placeCode;
    public float avgPrice;
    public String name;
    public String code;
    public double lng;
    public double lat;
    public String faceImage;
    public float avgPriceW;

    public MapHouseThirdItemBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence follows the field declarations, and the reader expects the same types at the
     * same positions, so lng must stay before lat in both methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.houseTotal);
        dest.writeString(this.cityName);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaName);
        dest.writeString(this.areaCode);
        dest.writeString(this.placeName);
        dest.writeString(this.placeCode);
        dest.writeFloat(this.avgPrice);
        dest.writeString(this.name);
        dest.writeString(this.code);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.lat);
        dest.writeString(this.faceImage);
        dest.writeFloat(this.avgPriceW);
    }

    /**
     * Called through CREATOR; mirrors writeToParcel step by step.
     */
    protected MapHouseThirdItemBean(Parcel in) {
        this.houseTotal = in.readInt();
        this.cityName = in.readString();
        this.cityCode = in.readString();
        this.areaName = in.readString();
        this.areaCode = in.readString();
        this.placeName = in.readString();
        this.placeCode = in.readString();
        this.avgPrice = in.readFloat();
        this.name = in.readString();
        this.code = in.readString();
        this.lng = in.readDouble();
        this.lat = in.readDouble();
        this.faceImage = in.readString();
        this.avgPriceW = in.readFloat();
    }

    /**
     * Android locates this static field by the name CREATOR when rebuilding this type.
     */
    public static final Parcelable.Creator<MapHouseThirdItemBean> CREATOR = new Parcelable.Creator<MapHouseThirdItemBean>() {
        @Override
        public MapHouseThirdItemBean createFromParcel(Parcel source) {
            return new MapHouseThirdItemBean(source);
        }

        @Override
        public MapHouseThirdItemBean[] newArray(int size) {
            return new MapHouseThirdItemBean[size];
        }
    };
}
