/*
 * Tag record that travels through a Parcel. Its nine fields are written as strings or ints in
 * declaration order and read back in that same order by the protected constructor. The timestamps
 * and workerId are kept as strings; the id and the category, order, type and status codes are
 * ints.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TagEntity implements Parcelable {

    /**
     * insertTime : 20171219115743
     * workerId : 64258
     * tagCategory : 2
     * tagOrder : 0
     * tagType : 2
     * updateTime : 20180105152604
     * id : 11
     * tagName : 教育学区房
     * status : 1
     */

    public String insertTime;
    public String workerId;
    public int tagCategory;
    public int tagOrder;
    public int tagType;
    public String updateTime;
    public int id;
    public String tagName;
    public int status;

    public TagEntity() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names or types, so the reading side depends only on this order;
        // swapping two writes of the same kind gives no error and just exchanges their values.
        dest.writeString(this.insertTime);
        dest.writeString(this.workerId);
        dest.writeInt(this.tagCategory);
        dest.writeInt(this.tagOrder);
        dest.writeInt(this.tagType);
        dest.writeString(this.updateTime);
        dest.writeInt(this.id);
        dest.writeString(this.tagName);
        dest.writeInt(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel one for one; a null string written above comes back as null.
     */
    protected TagEntity(Parcel in) {
        this.insertTime = in.readString();
        this.workerId = in.readString();
        this.tagCategory = in.readInt();
        this.tagOrder = in.readInt();
        this.tagType = in.readInt();
        this.updateTime = in.readString();
        this.id = in.readInt();
        this.tagName = in.readString();
        this.status = in.readInt();
    }

    /**
     * Used by Parcel and Bundle readers to rebuild single tags and typed arrays.
     */
    public static final Parcelable.Creator<TagEntity> CREATOR = new Parcelable.Creator<TagEntity>() {
        @Override
        public TagEntity createFromParcel(Parcel source) {
            return new TagEntity(source);
        }

        @Override
        public TagEntity[] newArray(int size) {
            return new TagEntity[size];
        }
    };
}
