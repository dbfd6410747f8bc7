/*
 * Holds one customer's evaluation (an overall score, three sub-scores, tags, text and an
 * evaluation time) and makes it Parcelable. writeToParcel and the Parcel constructor handle the
 * seven fields in one fixed order. EntrustEntity embeds it through writeParcelable and
 * readParcelable.
 */
package com.garraro.android.butler.ui.user.event;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomerCommentEntity implements Parcelable {
    public double score;
    public String tags;
    public double professScore;
    public double knowScore;
    public double serviceScore;
    public long evaluateTime;
    public String content;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.score);
        dest.writeString(this.tags);
        dest.writeDouble(this.professScore);
        dest.writeDouble(this.knowScore);
        dest.writeDouble(this.serviceScore);
        dest.writeLong(this.evaluateTime);
        dest.writeString(this.content);
    }

    public CustomerCommentEntity() {
    }

    /**
     * Reads each field in exactly the order writeToParcel wrote it; the reads are positional, so a
     * new field must be added to both methods at the same position.
     */
    protected CustomerCommentEntity(Parcel in) {
        this.score = in.readDouble();
        this.tags = in.readString();
        this.professScore = in.readDouble();
        this.knowScore = in.readDouble();
        this.serviceScore = in.readDouble();
        this.evaluateTime = in.readLong();
        this.content = in.readString();
    }

    public static final Parcelable.Creator<CustomerCommentEntity> CREATOR = new Parcelable.Creator<CustomerCommentEntity>() {
        @Override
        public CustomerCommentEntity createFromParcel(Parcel source) {
            return new CustomerCommentEntity(source);
        }

        @Override
        public CustomerCommentEntity[] newArray(int size) {
            return new CustomerCommentEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
