/*
 * A plain data holder whose public text, number and flag fields can be flattened into an Android
 * Parcel and rebuilt from one. writeToParcel writes the fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so any field added to
 * one side must be added to the other at the same position.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XFDianpingEntity implements Parcelable {

    public String content;
    public String createTime;
    public String dutyName;
    public String extNum;
    public String mainNum;
    public String mobile;
    public String name;
    public String portrait;
    public double score;
    public int seeCount;
    public int state;
    public String workerId;
    public String workerNo;
    public String headTag;
    public boolean isShowAll;

    /**
     * Leaves every field at its Java default (null strings, 0 numbers, false flag) so callers or a
     * JSON mapper can fill the fields directly.
     */
    public XFDianpingEntity(){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this order is the format: 8 strings, a double, 2
        // ints, 3 strings, then one byte.
        dest.writeString(this.content);
        dest.writeString(this.createTime);
        dest.writeString(this.dutyName);
        dest.writeString(this.extNum);
        dest.writeString(this.mainNum);
        dest.writeString(this.mobile);
        dest.writeString(this.name);
        dest.writeString(this.portrait);
        dest.writeDouble(this.score);
        dest.writeInt(this.seeCount);
        dest.writeInt(this.state);
        dest.writeString(this.workerId);
        dest.writeString(this.workerNo);
        dest.writeString(this.headTag);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isShowAll ? (byte) 1 : (byte) 0);
    }

    protected XFDianpingEntity(Parcel in) {
        this.content = in.readString();
        this.createTime = in.readString();
        this.dutyName = in.readString();
        this.extNum = in.readString();
        this.mainNum = in.readString();
        this.mobile = in.readString();
        this.name = in.readString();
        this.portrait = in.readString();
        this.score = in.readDouble();
        this.seeCount = in.readInt();
        this.state = in.readInt();
        this.workerId = in.readString();
        this.workerNo = in.readString();
        this.headTag = in.readString();
        // Any nonzero byte reads as true, so the 1 written for true comes back as true and 0 comes
        // back as false.
        this.isShowAll = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its name to rebuild instances; newArray only allocates an
     * array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<XFDianpingEntity> CREATOR = new Parcelable.Creator<XFDianpingEntity>() {
        @Override
        public XFDianpingEntity createFromParcel(Parcel source) {
            return new XFDianpingEntity(source);
        }

        @Override
        public XFDianpingEntity[] newArray(int size) {
            return new XFDianpingEntity[size];
        }
    };
}
