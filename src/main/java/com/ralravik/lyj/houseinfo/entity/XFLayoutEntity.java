/*
 * Parcelable description of one layout entry, carried in XFEntity.products. Its fourteen fields,
 * including a list of strings, move through writeToParcel and the Parcel constructor in one
 * matching order. CREATOR is what XFEntity passes to createTypedArrayList to rebuild each item.
 */
package com.ralravik.lyj.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class XFLayoutEntity implements Parcelable {
    public int prodId;     //套数id
    public String houseName; //套数名称
    public int totalPrice;   //总价
    public String layoutUrl;//户型图片
    public double buildArea;   //面积
    public int room;         //室
    public int hall;         //厅
    public int bathroom;     //卫
    public String forwardStr;//朝向
    public int amount;       //在售套数
    public long updateTime;
    public List<String> imageList;//图片集合

    public int type;//类别

    public int picType; //图片类别

    public XFLayoutEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.prodId);
        dest.writeString(this.houseName);
        dest.writeInt(this.totalPrice);
        dest.writeString(this.layoutUrl);
        dest.writeDouble(this.buildArea);
        dest.writeInt(this.room);
        dest.writeInt(this.hall);
        dest.writeInt(this.bathroom);
        dest.writeString(this.forwardStr);
        dest.writeInt(this.amount);
        dest.writeLong(this.updateTime);
        // writeStringList writes a count and then each string, or -1 for a null list, which
        // createStringArrayList turns back into null.
        dest.writeStringList(this.imageList);
        dest.writeInt(this.type);
        dest.writeInt(this.picType);
    }

    protected XFLayoutEntity(Parcel in) {
        this.prodId = in.readInt();
        this.houseName = in.readString();
        this.totalPrice = in.readInt();
        this.layoutUrl = in.readString();
        this.buildArea = in.readDouble();
        this.room = in.readInt();
        this.hall = in.readInt();
        this.bathroom = in.readInt();
        this.forwardStr = in.readString();
        this.amount = in.readInt();
        this.updateTime = in.readLong();
        // A non-null written list comes back as a new ArrayList.
        this.imageList = in.createStringArrayList();
        this.type = in.readInt();
        this.picType = in.readInt();
    }

    public static final Parcelable.Creator<XFLayoutEntity> CREATOR = new Parcelable.Creator<XFLayoutEntity>() {
        @Override
        public XFLayoutEntity createFromParcel(Parcel source) {
            return new XFLayoutEntity(source);
        }

        @Override
        public XFLayoutEntity[] newArray(int size) {
            return new XFLayoutEntity[size];
        }
    };
}
