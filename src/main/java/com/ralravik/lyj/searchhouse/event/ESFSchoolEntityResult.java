/*
 * Carries a list of EsfSchoolEntity items at data.schools; the holder is Parcelable so the list
 * can be passed through a Parcel. It writes the list with writeTypedList and rebuilds it with
 * EsfSchoolEntity.CREATOR, which makes EsfSchoolEntity's own parceling the format on both sides.
 */
package com.ralravik.lyj.searchhouse.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.Result;
import com.ralravik.lyj.searchhouse.entity.EsfSchoolEntity;

import java.util.List;

/**
 * 楼盘详情-附近学校
 */
public class ESFSchoolEntityResult extends Result {

    public SchoolEntityModel data;

    public static class SchoolEntityModel  implements Parcelable{

        public List<EsfSchoolEntity> schools;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            // A null schools list is written as -1 and read back as null, not as an empty list.
            parcel.writeTypedList(this.schools);
        }

        public SchoolEntityModel() {
        }

        protected SchoolEntityModel(Parcel in) {
            this.schools = in.createTypedArrayList(EsfSchoolEntity.CREATOR);
        }

        public static final Creator<SchoolEntityModel> CREATOR = new Creator<SchoolEntityModel>() {
            @Override
            public SchoolEntityModel createFromParcel(Parcel source) {
                return new SchoolEntityModel(source);
            }

            @Override
            public SchoolEntityModel[] newArray(int size) {
                return new SchoolEntityModel[size];
            }
        };
    }
}
