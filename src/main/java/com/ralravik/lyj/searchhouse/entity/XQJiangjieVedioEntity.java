/*
 * Carries one XQJiangjieVedio item and passes it through an Android Parcel. The item holds desc
 * text, ids, URLs, type, string timestamps and an isShow flag. The write order differs from the
 * field declaration order, so writeToParcel and the Parcel constructor must stay in step with each
 * other rather than with the field list.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XQJiangjieVedioEntity implements Parcelable{

    /**
     * createTime : 1485332533000
     * desc : 把这样比较好呀
     * cId : 58
     * videoSyUrl : @!videoT
     * status : 1
     * image : !coverT
     * videoUrl : @!highT
     * type : 1
     * typeName :
     * id : 10
     * updateTime : 1485332533000
     */

    public String createTime;
    public String desc;
    public int cId;
    public String videoSyUrl;
    public int status;
    public String imageUrl;
    public String videoUrl;
    public int type;
    public String typeName;
    public String workerId;
    public int id;
    public int comId;
    /**
     * createTime and updateTime are Strings, though the sample above shows numbers, so both travel
     * via writeString and readString.
     */
    public String updateTime;
    public boolean isShow;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeInt(this.cId);
        dest.writeString(this.videoSyUrl);
        dest.writeInt(this.status);
        dest.writeString(this.videoUrl);
        dest.writeInt(this.type);
        dest.writeString(this.typeName);
        dest.writeString(this.workerId);
        // createTime goes out ninth, after workerId, and is read ninth too; moving only one side
        // would swap it with a neighbouring string.
        dest.writeString(this.createTime);
        dest.writeString(this.imageUrl);
        dest.writeString(this.updateTime);
        dest.writeInt(this.id);
        dest.writeInt(this.comId);
        // isShow is stored as one byte, 1 for true and 0 for false, and the reader maps any
        // non-zero byte back to true.
        dest.writeByte(this.isShow ? (byte) 1 : (byte) 0);
    }

    public XQJiangjieVedioEntity() {
    }

    protected XQJiangjieVedioEntity(Parcel in) {
        this.desc = in.readString();
        this.cId = in.readInt();
        this.videoSyUrl = in.readString();
        this.status = in.readInt();
        this.videoUrl = in.readString();
        this.type = in.readInt();
        this.typeName = in.readString();
        this.workerId = in.readString();
        this.createTime = in.readString();
        this.imageUrl = in.readString();
        this.updateTime = in.readString();
        this.id = in.readInt();
        this.comId = in.readInt();
        this.isShow = in.readByte() != 0;
    }

    public static final Parcelable.Creator<XQJiangjieVedioEntity> CREATOR = new Parcelable.Creator<XQJiangjieVedioEntity>() {
        @Override
        public XQJiangjieVedioEntity createFromParcel(Parcel source) {
            return new XQJiangjieVedioEntity(source);
        }

        @Override
        public XQJiangjieVedioEntity[] newArray(int size) {
            return new XQJiangjieVedioEntity[size];
        }
    };
}
