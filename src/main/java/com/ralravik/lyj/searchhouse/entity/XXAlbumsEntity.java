/*
 * Holds one album entry of a school (cover, ids, name, status, syPath, type and update time) and
 * passes it through an Android Parcel. writeToParcel and the Parcel constructor use the same field
 * order.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p>学校图集list</p>
 */
public class XXAlbumsEntity implements Parcelable{


    /**
     * cover : 1
     * id : 19
     * name : 礼堂
     * schoolId : 290
     * status : 1
     * syPath : !listImg
     * type : 1
     * updateDate : 1525263514000
     */

    public int cover;
    public int id;
    public String name;
    public int schoolId;
    public int status;
    public String syPath;
    public int type;
    /**
     * updateDate needs a long, since sample values like 1525263514000 are beyond
     * Integer.MAX_VALUE, 2147483647.
     */
    public long updateDate;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes five ints, two strings and one long in declaration order; a null name or syPath comes
     * back as null on the reading side.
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

    public XXAlbumsEntity() {
    }

    protected XXAlbumsEntity(Parcel in) {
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
     * Android looks up CREATOR by name when rebuilding an instance or an array.
     */
    public static final Parcelable.Creator<XXAlbumsEntity> CREATOR = new Parcelable.Creator<XXAlbumsEntity>() {
        @Override
        public XXAlbumsEntity createFromParcel(Parcel source) {
            return new XXAlbumsEntity(source);
        }

        @Override
        public XXAlbumsEntity[] newArray(int size) {
            return new XXAlbumsEntity[size];
        }
    };
}
