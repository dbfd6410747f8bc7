/*
 * Holds one school image entry with the same eight fields and Parcel layout as XXAlbumsEntity:
 * cover, ids, name, status, syPath, type and update time.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class XXinfoImageEntity implements Parcelable {

    /**
     * cover : 1
     * id : 37
     * name : 校门
     * schoolId : 290
     * status : 1
     * syPath : !listImg
     * type : 1
     * updateDate : 1525263684000
     */

    public int cover;
    public int id;
    public String name;
    public int schoolId;
    public int status;
    public String syPath;
    public int type;
    /**
     * updateDate is long because sample values such as 1525263684000 exceed the int maximum of
     * 2147483647.
     */
    public long updateDate;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five ints, two strings and one long in declaration order. The Parcel constructor
     * below reads the same sequence, so a field added to one must be added at the same spot in the
     * other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cover);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.schoolId);
        dest.writeInt(this.status);
        dest.writeString(this.syPath);
        dest.writeInt(this.type);
        dest.writeLong(this.updateDate);
    }

    public XXinfoImageEntity() {
    }

    protected XXinfoImageEntity(Parcel in) {
        this.cover = in.readInt();
        this.id = in.readInt();
        this.name = in.readString();
        this.schoolId = in.readInt();
        this.status = in.readInt();
        this.syPath = in.readString();
        this.type = in.readInt();
        this.updateDate = in.readLong();
    }

    /**
     * CREATOR is the static field Android reads by name to unparcel instances and arrays.
     */
    public static final Parcelable.Creator<XXinfoImageEntity> CREATOR = new Parcelable.Creator<XXinfoImageEntity>() {
        @Override
        public XXinfoImageEntity createFromParcel(Parcel source) {
            return new XXinfoImageEntity(source);
        }

        @Override
        public XXinfoImageEntity[] newArray(int size) {
            return new XXinfoImageEntity[size];
        }
    };
}
