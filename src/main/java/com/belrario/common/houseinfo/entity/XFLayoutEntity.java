/*
 * Describes one new-home floor-plan entry and packs it into a Parcel. writeToParcel writes its
 * fourteen fields in declaration order, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order. XFEntity depends on this pair when it writes and reads its
 * xfLayoutList.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 新房户型
 */
public class XFLayoutEntity implements Parcelable {
    public int prodId; // 楼栋ID
    public String houseName; // 户型名称
    public double totalPrice; // 户型总价
    public String layoutUrl; // 户型图片
    public double buildArea; // 建筑面积
    public int room; // 室
    public int hall; // 厅
    public int bathroom; // 卫
    public String forwardStr; // 朝向
    public int amount; // 可售房源数量
    public long updateTime; // 更新时间
    public List<String> imageList; // 图片列表
    public int type; // 品质类型
    public int picType; // 图片类型

    public XFLayoutEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(prodId);
        dest.writeString(houseName);
        dest.writeDouble(totalPrice);
        dest.writeString(layoutUrl);
        dest.writeDouble(buildArea);
        dest.writeInt(room);
        dest.writeInt(hall);
        dest.writeInt(bathroom);
        dest.writeString(forwardStr);
        dest.writeInt(amount);
        // updateTime is a long, so it has to be written with writeLong and read with readLong; an
        // int read here would misalign every field after it.
        dest.writeLong(updateTime);
        // writeStringList writes the count and then each string, and createStringArrayList reads
        // it back. A null imageList comes back as null.
        dest.writeStringList(imageList);
        dest.writeInt(type);
        dest.writeInt(picType);
    }

    /**
     * Reads in the same order as writeToParcel, so the two must always be edited together.
     */
    protected XFLayoutEntity(Parcel in) {
        prodId = in.readInt();
        houseName = in.readString();
        totalPrice = in.readDouble();
        layoutUrl = in.readString();
        buildArea = in.readDouble();
        room = in.readInt();
        hall = in.readInt();
        bathroom = in.readInt();
        forwardStr = in.readString();
        amount = in.readInt();
        updateTime = in.readLong();
        imageList = in.createStringArrayList();
        type = in.readInt();
        picType = in.readInt();
    }

    /**
     * XFEntity passes this CREATOR to createTypedArrayList to rebuild its layout list.
     */
    public static final Creator<XFLayoutEntity> CREATOR = new Creator<XFLayoutEntity>() {
        @Override
        public XFLayoutEntity createFromParcel(Parcel in) {
            return new XFLayoutEntity(in);
        }

        @Override
        public XFLayoutEntity[] newArray(int size) {
            return new XFLayoutEntity[size];
        }
    };
}
