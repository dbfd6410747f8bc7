/*
 * Carries a list of ESFEntity listings at data.result, and makes the inner holder Parcelable so it
 * can be passed through a Parcel. The holder writes the list with writeTypedList and rebuilds it
 * with ESFEntity.CREATOR, so both sides depend on ESFEntity's own parceling format.
 */
package com.ralravik.lyj.searchhouse.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;

import java.util.List;

public class ESFDetailULikeDataResult extends Result {

    public ULikeData data;

    public static class ULikeData implements Parcelable {

        public List<ESFEntity> result;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // A null list is written as -1 and comes back as null from createTypedArrayList.
            parcel.writeTypedList(result);
        }

        public ULikeData() {
        }

        protected ULikeData(Parcel in) {
            this.result = in.createTypedArrayList(ESFEntity.CREATOR);
        }

        public static final Parcelable.Creator<ULikeData> CREATOR = new Parcelable.Creator<ULikeData>() {
            @Override
            public ULikeData createFromParcel(Parcel source) {
                return new ULikeData(source);
            }

            @Override
            public ULikeData[] newArray(int size) {
                return new ULikeData[size];
            }
        };
    }
}
