/*
 * Parcelable record of one dynamic entry with its title, content, status, type and timestamps.
 * writeToParcel writes the nine fields in declaration order, and the protected constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 楼盘动态
 */

public class DynamicLpEntity implements Parcelable {
    public String attributes;
    public String content;
    public int id;
    public long insertTime;
    public int status;
    public String title;
    public int type;
    public long updateTime;
    public int xfId;

    public DynamicLpEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.attributes);
        dest.writeString(this.content);
        dest.writeInt(this.id);
        dest.writeLong(this.insertTime);
        dest.writeInt(this.status);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.xfId);
    }

    /**
     * Reads must stay in step with writeToParcel; a field added in one place only misaligns every
     * later read.
     */
    protected DynamicLpEntity(Parcel in) {
        this.attributes = in.readString();
        this.content = in.readString();
        this.id = in.readInt();
        this.insertTime = in.readLong();
        this.status = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
        this.updateTime = in.readLong();
        this.xfId = in.readInt();
    }

    public static final Creator<DynamicLpEntity> CREATOR = new Creator<DynamicLpEntity>() {
        @Override
        public DynamicLpEntity createFromParcel(Parcel source) {
            return new DynamicLpEntity(source);
        }

        @Override
        public DynamicLpEntity[] newArray(int size) {
            return new DynamicLpEntity[size];
        }
    };
}
