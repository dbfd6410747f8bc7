/*
 * Holds a down-payment budget, a monthly repayment cap, a commercial loan amount and a prompt
 * text. They are parceled as three ints followed by one string. readFromParcel and the Parcel
 * constructor both read in that order, so any change must be made in all three places.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HouseFdEntity implements Parcelable{
    public int firstBudget;//首付预算
    public int monthPay;//还款额上限
    public int businessBorrow;//商业贷款额
    public String word;//提示文字

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(firstBudget);
        parcel.writeInt(monthPay);
        parcel.writeInt(businessBorrow);
        parcel.writeString(word);
    }

    /**
     * Fills an existing instance in place and overwrites all four fields. The Parcel must be
     * positioned at the start of this object's data.
     */
    public void readFromParcel(Parcel parcel){
        firstBudget=parcel.readInt();
        monthPay=parcel.readInt();
        businessBorrow=parcel.readInt();
        word=parcel.readString();
    }

    protected HouseFdEntity(Parcel in) {
        firstBudget=in.readInt();
        monthPay=in.readInt();
        businessBorrow=in.readInt();
        word=in.readString();
    }

    /**
     * Leaves all three amounts at 0 and word as null.
     */
    public HouseFdEntity() {
    }

    public static final Creator<HouseFdEntity> CREATOR = new Creator<HouseFdEntity>() {
        @Override
        public HouseFdEntity createFromParcel(Parcel in) {
            return new HouseFdEntity(in);
        }

        @Override
        public HouseFdEntity[] newArray(int size) {
            return new HouseFdEntity[size];
        }
    };
}
