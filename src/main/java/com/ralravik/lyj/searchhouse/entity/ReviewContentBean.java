/*
 * Holds a content string, two picture path strings, a long updateTime and an array of URL strings.
 * It implements Parcelable so it can pass through an Android Parcel, with write and read sharing
 * one field sequence.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewContentBean implements Parcelable {

    public String content;
    public String picturesPath;
    public long updateTime;
    public String originPicturePath;
    public String[] imageVideoUrlList;

    public ReviewContentBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null imageVideoUrlList is written as a length of -1 and comes back as null from
     * createStringArray.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.content);
        dest.writeString(this.picturesPath);
        dest.writeLong(this.updateTime);
        dest.writeString(this.originPicturePath);
        dest.writeStringArray(this.imageVideoUrlList);
    }

    protected ReviewContentBean(Parcel in) {
        this.content = in.readString();
        this.picturesPath = in.readString();
        this.updateTime = in.readLong();
        this.originPicturePath = in.readString();
        this.imageVideoUrlList = in.createStringArray();
    }

    /**
     * Android locates this field by the name CREATOR when rebuilding the bean.
     */
    public static final Parcelable.Creator<ReviewContentBean> CREATOR = new Parcelable.Creator<ReviewContentBean>() {
        @Override
        public ReviewContentBean createFromParcel(Parcel source) {
            return new ReviewContentBean(source);
        }

        @Override
        public ReviewContentBean[] newArray(int size) {
            return new ReviewContentBean[size];
        }
    };
}
