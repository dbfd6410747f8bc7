/*
 * Carries one discount entry, made of an id, a project id, begin and end times and two message
 * strings, and is Parcelable so it can travel in a Parcel or inside DiscountListEntity's typed
 * list.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DiscountDetailVoEntity implements Parcelable {
    public String id;
    public int projectId;
    public long beginDate;
    public long endDate;
    public String commonMsg;
    public String soleMsg;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in the Parcel constructor exactly; swapping
        // two fields of the same type would silently swap their values.
        parcel.writeString(this.id);
        parcel.writeInt(this.projectId);
        parcel.writeLong(this.beginDate);
        parcel.writeLong(this.endDate);
        parcel.writeString(this.commonMsg);
        parcel.writeString(this.soleMsg);

    }

    public DiscountDetailVoEntity() {
    }

    protected DiscountDetailVoEntity(Parcel in) {
        this.id = in.readString();
        this.projectId = in.readInt();
        this.beginDate = in.readLong();
        this.endDate = in.readLong();
        this.commonMsg = in.readString();
        this.soleMsg = in.readString();
    }

    /**
     * Parcel uses this static CREATOR to rebuild instances; newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<DiscountDetailVoEntity> CREATOR = new Parcelable.Creator<DiscountDetailVoEntity>() {
        @Override
        public DiscountDetailVoEntity createFromParcel(Parcel source) {
            return new DiscountDetailVoEntity(source);
        }

        @Override
        public DiscountDetailVoEntity[] newArray(int size) {
            return new DiscountDetailVoEntity[size];
        }
    };
}
