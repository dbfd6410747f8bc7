/*
 * Result subclass whose data wraps a list of shared ZFEntity items and implements Parcelable,
 * writing and reading just that one list.
 */
package com.ralravik.lyj.searchhouse.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.List;

/**
 * 租房详情 -  猜你喜欢
 */

public class ZFDetailULikeDataResult extends Result {

    public ULikeData data;

    public static class ULikeData implements Parcelable {

        public List<ZFEntity> result;

        public ULikeData(){

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each ZFEntity is written by its own writeToParcel, so ZFEntity must be Parcelable
            // and expose a CREATOR.
            dest.writeTypedList(this.result);
        }

        protected ULikeData(Parcel in) {
            // Reads back the list written above using ZFEntity.CREATOR; a null list written by
            // writeTypedList comes back as null.
            this.result = in.createTypedArrayList(ZFEntity.CREATOR);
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
