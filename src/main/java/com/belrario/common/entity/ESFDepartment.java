/*
 * Parcelable holder of four Strings: a name and a number, plus a license number and a license
 * image URL. writeToParcel and the protected constructor, used by CREATOR, share one order.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ESFDepartment implements Parcelable {

    public String licenseImageUrl;
    public String licenseNumber;
    public String name;
    public String number;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.licenseImageUrl);
        dest.writeString(this.licenseNumber);
        dest.writeString(this.name);
        dest.writeString(this.number);
    }

    public ESFDepartment() {
    }

    protected ESFDepartment(Parcel in) {
        this.licenseImageUrl = in.readString();
        this.licenseNumber = in.readString();
        this.name = in.readString();
        this.number = in.readString();
    }

    /**
     * Parcelable entry point delegating to the protected constructor.
     */
    public static final Creator<ESFDepartment> CREATOR = new Creator<ESFDepartment>() {
        @Override
        public ESFDepartment createFromParcel(Parcel source) {
            return new ESFDepartment(source);
        }

        @Override
        public ESFDepartment[] newArray(int size) {
            return new ESFDepartment[size];
        }
    };
}
