/*
 * Parcelable transit entry made of a line name, a stop name and a distance, written and read in
 * that same order.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TrafficEntity implements Parcelable {

    public String lineName;
    public String name;
    public int distance;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the order in the protected constructor. distance travels as an int, so it
        // cannot carry fractions.
        dest.writeString(this.lineName);
        dest.writeString(this.name);
        dest.writeInt(this.distance);
    }

    public TrafficEntity() {
    }

    protected TrafficEntity(Parcel in) {
        this.lineName = in.readString();
        this.name = in.readString();
        this.distance = in.readInt();
    }

    /**
     * Lets Parcel rebuild single entries and typed arrays.
     */
    public static final Parcelable.Creator<TrafficEntity> CREATOR = new Parcelable.Creator<TrafficEntity>() {
        @Override
        public TrafficEntity createFromParcel(Parcel source) {
            return new TrafficEntity(source);
        }

        @Override
        public TrafficEntity[] newArray(int size) {
            return new TrafficEntity[size];
        }
    };

    /**
     * Zero because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
