/*
 * Holds the data part of a response made of three typed entity lists, and lets that part travel
 * through Android Parcels. writeToParcel writes the lists, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order.
 */
package com.ralravik.lyj.searchhouse.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.Result;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.List;

public class HomePagerULikeDataResult extends Result {
    public ULikeData data;

    public static class ULikeData implements Parcelable {
        public List<ESFEntity> esfs;
        public List<ZFEntity> zfs;
        public List<XFEntity> xfs;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The lists are written as esfs, zfs, xfs, which is the order the Parcel constructor
            // reads them. A null list is written as a marker and comes back as null.
            dest.writeTypedList(esfs);
            dest.writeTypedList(zfs);
            dest.writeTypedList(xfs);
        }

        public ULikeData() {
        }

        /**
         * Each list is rebuilt with its entity's own CREATOR. A new field must be added at the
         * same position here and in writeToParcel.
         */
        protected ULikeData(Parcel in) {
            this.esfs = in.createTypedArrayList(ESFEntity.CREATOR);
            this.zfs = in.createTypedArrayList(ZFEntity.CREATOR);
            this.xfs = in.createTypedArrayList(XFEntity.CREATOR);
        }

        public static final Creator<ULikeData> CREATOR = new Creator<ULikeData>() {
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
