/*
 * Groups DiscountDetailVoEntity items under a type string and parcels both, handing each item's
 * encoding to that class.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class DiscountListEntity implements Parcelable {
    public String type;
    public List<DiscountDetailVoEntity> discountVos;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.type);
        // writeTypedList writes the count and then each item; a null list is written as -1 and
        // read back as null, not as an empty list.
        parcel.writeTypedList(this.discountVos);

    }

    public DiscountListEntity() {
    }

    protected DiscountListEntity(Parcel in) {
        this.type = in.readString();
        // Needs DiscountDetailVoEntity.CREATOR to rebuild each element in its written order.
        this.discountVos = in.createTypedArrayList(DiscountDetailVoEntity.CREATOR);
    }

    public static final Parcelable.Creator<DiscountListEntity> CREATOR = new Parcelable.Creator<DiscountListEntity>() {
        @Override
        public DiscountListEntity createFromParcel(Parcel source) {
            return new DiscountListEntity(source);
        }

        @Override
        public DiscountListEntity[] newArray(int size) {
            return new DiscountListEntity[size];
        }
    };
}
