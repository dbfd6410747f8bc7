/*
 * Parcelable info line made of a description, a read count and its label, both kept as strings,
 * and two int ordering fields. All five are written and restored in declaration order.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class VillageInfo implements Parcelable {

    /**
     * description : 这边是小区的描述的每行见显示两个点那个样式
     * readCount : 1234
     * readCountStr : 被带看量
     * order : 0
     * orderType : 0
     */

    public String description;
    public String readCount;
    public String readCountStr;
    public int order;
    public int orderType;

    public VillageInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The protected constructor reads these five values back in this order, so both lists must
        // stay in step.
        dest.writeString(this.description);
        dest.writeString(this.readCount);
        dest.writeString(this.readCountStr);
        dest.writeInt(this.order);
        dest.writeInt(this.orderType);
    }

    protected VillageInfo(Parcel in) {
        this.description = in.readString();
        this.readCount = in.readString();
        this.readCountStr = in.readString();
        this.order = in.readInt();
        this.orderType = in.readInt();
    }

    /**
     * Lets Parcel rebuild single items and typed arrays.
     */
    public static final Parcelable.Creator<VillageInfo> CREATOR = new Parcelable.Creator<VillageInfo>() {
        @Override
        public VillageInfo createFromParcel(Parcel source) {
            return new VillageInfo(source);
        }

        @Override
        public VillageInfo[] newArray(int size) {
            return new VillageInfo[size];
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
