/*
 * Describes a house card as a Parcelable: ids, prices, image, title, room and hall counts, area,
 * place names, a worker number, text fields and a showOffer flag. The Parcel order differs from
 * declaration order. fitment and forward are written right after areaNum, and helloWords after
 * placeName. The constructor therefore follows writeToParcel, not the field list.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseCardInfoEntity implements Parcelable {
    public int houseTypeNum;
    public int houseId;
    public int comId;
    public double priceNum;
    public double avgPriceNum;
    public String image;
    public String title;
    public int roomNum;
    public int hallNum;
    public double areaNum;
    public String helloWords;
    public String workerNo;
    public String areaName;
    public String placeName;
    public String strategyUrl;
    public String fitment;//装修
    public String forward;//朝向
    /**
     * Parceled as an int rather than a boolean, so any value, not just 0 or 1, survives a round
     * trip unchanged.
     */
    public int showOffer;//是否展示家价 0 : 不展示 1 : 展示

    public HouseCardInfoEntity() {
    }

    /**
     * Must follow writeToParcel exactly. If the reads after areaNum followed declaration order
     * instead, helloWords would receive fitment's value, and every later string would shift along
     * with it.
     */
    protected HouseCardInfoEntity(Parcel in) {
        houseTypeNum = in.readInt();
        houseId = in.readInt();
        comId = in.readInt();
        priceNum = in.readDouble();
        avgPriceNum = in.readDouble();
        image = in.readString();
        title = in.readString();
        roomNum = in.readInt();
        hallNum = in.readInt();
        areaNum = in.readDouble();
        fitment = in.readString();
        forward = in.readString();
        workerNo = in.readString();
        areaName = in.readString();
        placeName = in.readString();
        helloWords = in.readString();
        strategyUrl = in.readString();
        showOffer = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ints and doubles with their own calls, so a price or area keeps its fraction, for
     * example 85.5.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(houseTypeNum);
        parcel.writeInt(houseId);
        parcel.writeInt(comId);
        parcel.writeDouble(priceNum);
        parcel.writeDouble(avgPriceNum);
        parcel.writeString(image);
        parcel.writeString(title);
        parcel.writeInt(roomNum);
        parcel.writeInt(hallNum);
        parcel.writeDouble(areaNum);
        parcel.writeString(fitment);
        parcel.writeString(forward);
        parcel.writeString(workerNo);
        parcel.writeString(areaName);
        parcel.writeString(placeName);
        parcel.writeString(helloWords);
        parcel.writeString(strategyUrl);
        parcel.writeInt(showOffer);
    }

    /**
     * Android finds this static CREATOR to rebuild cards. It delegates to the Parcel constructor.
     */
    public static final Creator<HouseCardInfoEntity> CREATOR = new Creator<HouseCardInfoEntity>() {
        @Override
        public HouseCardInfoEntity createFromParcel(Parcel in) {
            return new HouseCardInfoEntity(in);
        }

        @Override
        public HouseCardInfoEntity[] newArray(int size) {
            return new HouseCardInfoEntity[size];
        }
    };
}
