/*
 * Carries one XQJiangjie record and passes it through an Android Parcel. The record holds
 * timestamps, score, counts, status, a list of XQJiangjieVedioEntity items and an AgentEntity.
 * writeToParcel and the Parcel constructor walk the fields in one shared order, and each nested
 * object is serialized by its own Parcelable code.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.AgentEntity;

import java.util.List;

public class XQJiangjieEntity implements Parcelable{

    /**
     * createTime : 1485331317000
     * updateTime : 1485332533000
     * score : 5
     * id : 58
     * likeCount : 0
     * likeStatus : 1
     * sellCount : 0
     * status : 1
     */

    public long createTime;
    /**
     * Both time fields are long because sample values such as 1485332533000 exceed the int maximum
     * of 2147483647.
     */
    public long updateTime;
    public String workerId;
    /**
     * comId is a String here, while XQJiangjieVedioEntity keeps its comId as an int.
     */
    public String comId;
    public double score;
    public int id;
    public int likeCount;
    public int likeStatus;
    public int sellCount;
    public int status;
    public List<XQJiangjieVedioEntity> subInfoList;
    public AgentEntity agent;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeString(this.workerId);
        dest.writeString(this.comId);
        dest.writeDouble(this.score);
        dest.writeInt(this.id);
        dest.writeInt(this.likeCount);
        dest.writeInt(this.likeStatus);
        dest.writeInt(this.sellCount);
        dest.writeInt(this.status);
        // writeTypedList stores the size and then each item through
        // XQJiangjieVedioEntity.writeToParcel, and the reader rebuilds the list with that class's
        // CREATOR.
        dest.writeTypedList(this.subInfoList);
        dest.writeParcelable(this.agent, flags);
    }

    public XQJiangjieEntity() {
    }

    protected XQJiangjieEntity(Parcel in) {
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.workerId = in.readString();
        this.comId=in.readString();
        this.score = in.readDouble();
        this.id = in.readInt();
        this.likeCount = in.readInt();
        this.likeStatus = in.readInt();
        this.sellCount = in.readInt();
        this.status = in.readInt();
        this.subInfoList = in.createTypedArrayList(XQJiangjieVedioEntity.CREATOR);
        // readParcelable needs a loader that can find AgentEntity, because writeParcelable stored
        // the class name ahead of the agent's own fields.
        this.agent = in.readParcelable(AgentEntity.class.getClassLoader());
    }

    public static final Creator<XQJiangjieEntity> CREATOR = new Creator<XQJiangjieEntity>() {
        @Override
        public XQJiangjieEntity createFromParcel(Parcel source) {
            return new XQJiangjieEntity(source);
        }

        @Override
        public XQJiangjieEntity[] newArray(int size) {
            return new XQJiangjieEntity[size];
        }
    };
}
