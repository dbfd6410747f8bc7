/*
 * List item model that can be passed between Android components as a Parcelable. The parcel
 * constructor reads fields in the same order writeToParcel writes them: id, four strings, the
 * modify time and its string, the two category id and name pairs, both counts, then showUrl. The
 * three Object fields are neither written nor read, so a copy rebuilt from a parcel has them null.
 */
package com.garraro.android.butler.ui.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FindListEntity implements Parcelable{

    public int id;
    public String author;
    public String title;
    public String imgUrl;
    public String description;
    public long modifyTime;
    public String modifyTimeStr;
    public int cateFj;//父级分类id
    public String cateFjName;//父级分类名称
    public int cateZj;//子级分类id
    public String cateZjName;//子级分类名称
    public int favorableUpCount;
    public int thumbUpCount;
    public String showUrl;
    public Object prettyTitle;
    public Object relevant;
    public Object lpId;

    /**
     * Leaves every field at its default value.
     */
    public FindListEntity() {
    }

    /**
     * Parcel values carry no names, so any added or moved field must be changed here and in
     * writeToParcel at the same position, or every later read is shifted.
     */
    protected FindListEntity(Parcel in) {
        id = in.readInt();
        author = in.readString();
        title = in.readString();
        imgUrl = in.readString();
        description = in.readString();
        modifyTime = in.readLong();
        modifyTimeStr = in.readString();
        cateFj = in.readInt();
        cateFjName = in.readString();
        cateZj = in.readInt();
        cateZjName = in.readString();
        favorableUpCount = in.readInt();
        thumbUpCount = in.readInt();
        showUrl = in.readString();
    }

    /**
     * Android uses this to rebuild single instances and typed arrays from a Parcel.
     */
    public static final Creator<FindListEntity> CREATOR = new Creator<FindListEntity>() {
        @Override
        public FindListEntity createFromParcel(Parcel in) {
            return new FindListEntity(in);
        }

        @Override
        public FindListEntity[] newArray(int size) {
            return new FindListEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument is not used; only the write order matters, as the contract with the
        // parcel constructor.
        parcel.writeInt(id);
        parcel.writeString(author);
        parcel.writeString(title);
        parcel.writeString(imgUrl);
        parcel.writeString(description);
        parcel.writeLong(modifyTime);
        parcel.writeString(modifyTimeStr);
        parcel.writeInt(cateFj);
        parcel.writeString(cateFjName);
        parcel.writeInt(cateZj);
        parcel.writeString(cateZjName);
        parcel.writeInt(favorableUpCount);
        parcel.writeInt(thumbUpCount);
        parcel.writeString(showUrl);
    }
}
