/*
 * Holds one school card, including nearby resale-price figures, and lets it pass between Android
 * components as a Parcel. writeToParcel writes the sixteen fields in a fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Because fields are
 * matched by position, any change must be made in the same slot on both sides.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 学校信息
 */
public class XXEntity implements Parcelable {
    public XXEntity() {
    }

    /**
     * Mirrors writeToParcel exactly. Types matter as well as order: salePrice and unitPrice are
     * floats, and reading them as doubles would throw off every later field.
     */
    protected XXEntity(Parcel in) {
        feature = in.readString();
        id = in.readInt();
        imageUrl = in.readString();
        name = in.readString();
        natureType = in.readString();
        rank = in.readString();
        saleCount = in.readInt();
        // A float keeps about seven significant digits, so large prices may lose precision in
        // their lowest digits.
        salePrice = in.readFloat();
        schoolXqCount = in.readInt();
        unitPrice = in.readFloat();
        xqMaxMinAvgPrice = in.readString();
        // Reads back the 1 or 0 byte that writeToParcel stores; any nonzero byte becomes true.
        isLook = in.readByte() != 0;
        isBrowse = in.readByte() != 0;
        showOffer = in.readInt();
        zjReferenceWord = in.readString();
        djReferenceWord = in.readString();
    }

    /**
     * The Parcelable machinery uses this static CREATOR to rebuild XXEntity instances and arrays
     * from a Parcel.
     */
    public static final Creator<XXEntity> CREATOR = new Creator<XXEntity>() {
        @Override
        public XXEntity createFromParcel(Parcel in) {
            return new XXEntity(in);
        }

        @Override
        public XXEntity[] newArray(int size) {
            return new XXEntity[size];
        }
    };

    public String feature; //学校特色
    public int id;
    public String imageUrl;
    public String name;
    //  学校性质类型
    public String natureType;
    public String rank; // 学校阶段
    public int saleCount; // 二手房在售房源
    public float salePrice; // 二手房房源平均总价
    public int schoolXqCount; // 该学校附近小区数量
    public float unitPrice; // 二手房房源平均单价
    public String xqMaxMinAvgPrice; // 该学校附近小区的最高、最低和平均单价
    public boolean isLook = false; // 学校卡片是否标记点击
    public boolean isBrowse = false; // 学校卡片是否点击滑动消失
    public int showOffer; // 出价标识
    public String zjReferenceWord; // 中介参考价
    public String djReferenceWord; // 个人参考价

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(feature);
        dest.writeInt(id);
        dest.writeString(imageUrl);
        dest.writeString(name);
        dest.writeString(natureType);
        dest.writeString(rank);
        dest.writeInt(saleCount);
        dest.writeFloat(salePrice);
        dest.writeInt(schoolXqCount);
        dest.writeFloat(unitPrice);
        dest.writeString(xqMaxMinAvgPrice);
        dest.writeByte((byte) (isLook ? 1 : 0));
        dest.writeByte((byte) (isBrowse ? 1 : 0));
        dest.writeInt(showOffer);
        dest.writeString(zjReferenceWord);
        dest.writeString(djReferenceWord);
    }
}
