/*
 * Parcelable record of twelve scalar fields plus an optional nested SdbCaseStudyEntity, which is
 * itself Parcelable with five fields. Both classes write their fields in one fixed order. They
 * read them back in that order either through the protected Parcel constructor used by CREATOR or
 * through readFromParcel, which refills an existing instance. The outer writeParcelable call
 * stores the nested object's class name before its fields, so readParcelable can find the nested
 * CREATOR and rebuild it.
 */
package com.garraro.android.butler.ui.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ShunDaiBaoItemEntity implements Parcelable {
    public String cityCode;
    public int consultCount;
    public String updateTime;
    public int type;
    public String loanAmount;
    public String highlights;
    public double rate;
    public String createTime;
    public String name;
    public int id;
    public int loanPeriod;
    public int status;
    public SdbCaseStudyEntity sdbCaseStudy;

    /**
     * This write order is the wire format. readFromParcel and the Parcel constructor repeat it
     * field by field, so moving or adding one write without matching both readers shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityCode);
        dest.writeInt(this.consultCount);
        dest.writeString(this.updateTime);
        dest.writeInt(this.type);
        dest.writeString(this.loanAmount);
        dest.writeString(this.highlights);
        // rate is written as a double of 8 bytes, while the surrounding ints take 4 each. A reader
        // using readInt here would throw off the rest of the record.
        dest.writeDouble(this.rate);
        dest.writeString(this.createTime);
        dest.writeString(this.name);
        dest.writeInt(this.id);
        dest.writeInt(this.loanPeriod);
        dest.writeInt(this.status);
        // A null sdbCaseStudy is allowed. It is written as a null marker and read back as null.
        dest.writeParcelable(this.sdbCaseStudy, flags);
    }

    /**
     * Overwrites every field of an existing instance, starting from the parcel's current position.
     * It must read data produced by writeToParcel, in the same order.
     */
    public void readFromParcel(Parcel source) {
        this.cityCode = source.readString();
        this.consultCount = source.readInt();
        this.updateTime = source.readString();
        this.type = source.readInt();
        this.loanAmount = source.readString();
        this.highlights = source.readString();
        this.rate = source.readDouble();
        this.createTime = source.readString();
        this.name = source.readString();
        this.id = source.readInt();
        this.loanPeriod = source.readInt();
        this.status = source.readInt();
        // Passing the nested class's loader lets readParcelable locate SdbCaseStudyEntity.CREATOR.
        this.sdbCaseStudy = source.readParcelable(SdbCaseStudyEntity.class.getClassLoader());
    }

    public ShunDaiBaoItemEntity() {
    }

    protected ShunDaiBaoItemEntity(Parcel in) {
        this.cityCode = in.readString();
        this.consultCount = in.readInt();
        this.updateTime = in.readString();
        this.type = in.readInt();
        this.loanAmount = in.readString();
        this.highlights = in.readString();
        this.rate = in.readDouble();
        this.createTime = in.readString();
        this.name = in.readString();
        this.id = in.readInt();
        this.loanPeriod = in.readInt();
        this.status = in.readInt();
        this.sdbCaseStudy = in.readParcelable(SdbCaseStudyEntity.class.getClassLoader());
    }

    /**
     * Parcelable requires this field under the name CREATOR. createFromParcel delegates to the
     * protected constructor rather than to readFromParcel.
     */
    public static final Creator<ShunDaiBaoItemEntity> CREATOR = new Creator<ShunDaiBaoItemEntity>() {
        @Override
        public ShunDaiBaoItemEntity createFromParcel(Parcel source) {
            return new ShunDaiBaoItemEntity(source);
        }

        @Override
        public ShunDaiBaoItemEntity[] newArray(int size) {
            return new ShunDaiBaoItemEntity[size];
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static class SdbCaseStudyEntity implements Parcelable {
        public String desc;
        public double money;
        public int type;
        public int sex;
        public String userName;

        /**
         * Writes five fields, including the double money. readFromParcel and the constructor below
         * mirror this order exactly.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.desc);
            dest.writeDouble(this.money);
            dest.writeInt(this.type);
            dest.writeInt(this.sex);
            dest.writeString(this.userName);
        }

        public void readFromParcel(Parcel source) {
            this.desc = source.readString();
            this.money = source.readDouble();
            this.type = source.readInt();
            this.sex = source.readInt();
            this.userName = source.readString();
        }

        public SdbCaseStudyEntity() {
        }

        protected SdbCaseStudyEntity(Parcel in) {
            this.desc = in.readString();
            this.money = in.readDouble();
            this.type = in.readInt();
            this.sex = in.readInt();
            this.userName = in.readString();
        }

        public static final Creator<SdbCaseStudyEntity> CREATOR = new Creator<SdbCaseStudyEntity>() {
            @Override
            public SdbCaseStudyEntity createFromParcel(Parcel source) {
                return new SdbCaseStudyEntity(source);
            }

            @Override
            public SdbCaseStudyEntity[] newArray(int size) {
                return new SdbCaseStudyEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
