/*
 * Holds up to three house entities, one each of ZFEntity, ESFEntity and XFEntity, and moves them
 * through an Android Parcel. writeToParcel and the Parcel constructor must handle the three fields
 * in the same order, because the parcel stores no field names.
 */
package com.garraro.android.butler.ui.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

public class BrowsingRecordBean implements Parcelable{
    public ZFEntity zfItemEntity;
    public ESFEntity esfItemEntity;
    public XFEntity xfItemEntity;

    public BrowsingRecordBean() {
    }
    public static final Creator<BrowsingRecordBean> CREATOR = new Creator<BrowsingRecordBean>() {
        @Override
        public BrowsingRecordBean createFromParcel(Parcel in) {
            return new BrowsingRecordBean(in);
        }

        @Override
        public BrowsingRecordBean[] newArray(int size) {
            return new BrowsingRecordBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of the three may be null. writeParcelable records the null, and readParcelable then
        // returns null, so a record with only one entity set round-trips with the other two still
        // null.
        dest.writeParcelable(this.zfItemEntity, flags);
        dest.writeParcelable(this.esfItemEntity, flags);
        dest.writeParcelable(this.xfItemEntity, flags);
    }

    protected BrowsingRecordBean(Parcel in) {
        this.zfItemEntity = in.readParcelable(ZFEntity.class.getClassLoader());
        this.esfItemEntity = in.readParcelable(ESFEntity.class.getClassLoader());
        this.xfItemEntity = in.readParcelable(XFEntity.class.getClassLoader());
    }
}
