/*
 * Holds one timeline entry, made of a text, a long time value and an integer kind, and lets
 * Android move it between components through a Parcel.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ESFTimeLine implements Parcelable {

    public String desc;
    public long operateTime;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as string, then long, then int, and the Parcel constructor must read them
        // back in this same order.
        dest.writeString(this.desc);
        dest.writeLong(this.operateTime);
        dest.writeInt(this.type);
    }

    public ESFTimeLine() {
    }

    /**
     * CREATOR calls this to rebuild an entry from the values that writeToParcel wrote.
     */
    protected ESFTimeLine(Parcel in) {
        this.desc = in.readString();
        this.operateTime = in.readLong();
        this.type = in.readInt();
    }

    public static final Creator<ESFTimeLine> CREATOR = new Creator<ESFTimeLine>() {
        @Override
        public ESFTimeLine createFromParcel(Parcel source) {
            return new ESFTimeLine(source);
        }

        @Override
        public ESFTimeLine[] newArray(int size) {
            return new ESFTimeLine[size];
        }
    };
}
