/*
 * Holds one news item: an int id plus title, content, outline and release time as strings. The
 * fields are parceled in that order. HomePriceAndZiXunEntity rebuilds lists of these by passing
 * this CREATOR to createTypedArrayList.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HomeZiXunEntity implements Parcelable,Serializable{
    public int id;
    public String title;
    public String content;
    public String outline;
    public String releaseTime;

    public HomeZiXunEntity() {
    }

    /**
     * The read order must match writeToParcel exactly: id first, then the four strings. The
     * release time stays an unparsed string.
     */
    protected HomeZiXunEntity(Parcel in) {
        id = in.readInt();
        title = in.readString();
        content = in.readString();
        outline = in.readString();
        releaseTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeString(outline);
        parcel.writeString(releaseTime);
    }

    /**
     * HomePriceAndZiXunEntity uses this CREATOR directly, so its field name and type must not
     * change.
     */
    public static final Creator<HomeZiXunEntity> CREATOR = new Creator<HomeZiXunEntity>() {
        @Override
        public HomeZiXunEntity createFromParcel(Parcel in) {
            return new HomeZiXunEntity(in);
        }

        @Override
        public HomeZiXunEntity[] newArray(int size) {
            return new HomeZiXunEntity[size];
        }
    };
}
