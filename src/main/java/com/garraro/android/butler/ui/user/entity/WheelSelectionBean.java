/*
 * Holds an integer id and a name and carries them across Android Parcels: writeToParcel writes id
 * then name, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.garraro.android.butler.ui.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件名称          WheelSelectionBean.java
 */
public class WheelSelectionBean implements Parcelable {
    public int id;
    public String name;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    public WheelSelectionBean() {
    }

    protected WheelSelectionBean(Parcel in) {
        // Reads must follow the write order in writeToParcel, because a Parcel is positional;
        // swapping them would misread the int and the string.
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<WheelSelectionBean> CREATOR = new Parcelable.Creator<WheelSelectionBean>() {
        @Override
        public WheelSelectionBean createFromParcel(Parcel source) {
            return new WheelSelectionBean(source);
        }

        @Override
        public WheelSelectionBean[] newArray(int size) {
            return new WheelSelectionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
