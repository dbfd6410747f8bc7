/*
 * Parcelable record of one image entry with a VR link, a type code, a status and two timestamps,
 * moved between Android components through a Parcel. writeToParcel writes the eight fields in
 * declaration order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order, so the two lists must change together.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AerialVREntity implements Parcelable{
    public int comId;
    public long createDate;
    public int id;
    public String imageUrl;
    public int status;
    public int type;//0航拍，1VR
    public long updateDate;
    public String vrUrl;//链接地址

    public static final Creator<AerialVREntity> CREATOR = new Creator<AerialVREntity>() {
        @Override
        public AerialVREntity createFromParcel(Parcel in) {
            return new AerialVREntity(in);
        }

        @Override
        public AerialVREntity[] newArray(int size) {
            return new AerialVREntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout and must match the reads in the Parcel
        // constructor field for field.
        dest.writeInt(comId);
        dest.writeLong(createDate);
        dest.writeInt(id);
        dest.writeString(imageUrl);
        dest.writeInt(status);
        dest.writeInt(type);
        dest.writeLong(updateDate);
        dest.writeString(vrUrl);
    }

    public AerialVREntity() {
    }

    protected AerialVREntity(Parcel in) {
        comId = in.readInt();
        createDate = in.readLong();
        id = in.readInt();
        imageUrl = in.readString();
        status = in.readInt();
        type = in.readInt();
        updateDate = in.readLong();
        vrUrl = in.readString();
    }
}
