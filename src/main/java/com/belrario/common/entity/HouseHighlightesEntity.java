/*
 * Carries a title and content pair between Android components as a Parcelable. writeToParcel
 * writes the two strings, and the Parcel constructor, reached through CREATOR, reads them back in
 * the same order.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseHighlightesEntity implements Parcelable {
    public String title;//	标题
    public String content;//内容

    /**
     * Writes title before content. The Parcel constructor must read them in this order, or the two
     * values come back swapped.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    public HouseHighlightesEntity() {
    }

    protected HouseHighlightesEntity(Parcel in) {
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Creator<HouseHighlightesEntity> CREATOR = new Creator<HouseHighlightesEntity>() {
        @Override
        public HouseHighlightesEntity createFromParcel(Parcel source) {
            return new HouseHighlightesEntity(source);
        }

        @Override
        public HouseHighlightesEntity[] newArray(int size) {
            return new HouseHighlightesEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
