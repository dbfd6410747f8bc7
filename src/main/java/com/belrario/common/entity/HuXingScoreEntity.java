/*
 * Holds four double scores and passes them between Android components as a Parcelable.
 * writeToParcel writes them in a fixed order, and the Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class HuXingScoreEntity implements Parcelable {
    public double functionScore;//功能
    public double layoutScore;//布局
    public double lightingScore;//采光通风
    public double spaceScore;//空间

    public HuXingScoreEntity() {
    }

    /**
     * The order is functionScore, layoutScore, lightingScore, spaceScore. Since all four are
     * doubles, swapping two reads would raise no error but would silently exchange their values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.functionScore);
        dest.writeDouble(this.layoutScore);
        dest.writeDouble(this.lightingScore);
        dest.writeDouble(this.spaceScore);
    }

    protected HuXingScoreEntity(Parcel in) {
        this.functionScore = in.readDouble();
        this.layoutScore = in.readDouble();
        this.lightingScore = in.readDouble();
        this.spaceScore = in.readDouble();
    }

    public static final Parcelable.Creator<HuXingScoreEntity> CREATOR = new Parcelable.Creator<HuXingScoreEntity>() {
        @Override
        public HuXingScoreEntity createFromParcel(Parcel source) {
            return new HuXingScoreEntity(source);
        }

        @Override
        public HuXingScoreEntity[] newArray(int size) {
            return new HuXingScoreEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
