/*
 * Parcelable record of one album image with its id, type, paths, name and two flags. writeToParcel
 * and the protected constructor, called through CREATOR, share one field order that differs from
 * the declarations, so they must change together.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumsEntity implements Parcelable{
    public int id;
    public int comId;

    public String name;
    public String typeStr;
    public String path;
    public String syPath;
    public String priorityPath;
    public boolean cover;
    public boolean status;
    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Layout order is id, comId, type, path, syPath, name, cover, status, typeStr,
        // priorityPath; type is moved up, and typeStr and priorityPath go last.
        dest.writeInt(this.id);
        dest.writeInt(this.comId);
        dest.writeInt(this.type);
        dest.writeString(this.path);
        dest.writeString(this.syPath);
        dest.writeString(this.name);
        // Both flags travel as bytes, 1 for true and 0 for false.
        dest.writeByte(this.cover ? (byte) 1 : (byte) 0);
        dest.writeByte(this.status ? (byte) 1 : (byte) 0);
        dest.writeString(this.typeStr);
        dest.writeString(this.priorityPath);
    }

    public AlbumsEntity() {
    }

    protected AlbumsEntity(Parcel in) {
        this.id = in.readInt();
        this.comId = in.readInt();
        this.type = in.readInt();
        this.path = in.readString();
        this.syPath = in.readString();
        this.name = in.readString();
        // Any non-zero byte becomes true.
        this.cover = in.readByte() != 0;
        this.status = in.readByte() != 0;
        this.typeStr = in.readString();
        this.priorityPath = in.readString();
    }

    public static final Creator<AlbumsEntity> CREATOR = new Creator<AlbumsEntity>() {
        @Override
        public AlbumsEntity createFromParcel(Parcel source) {
            return new AlbumsEntity(source);
        }

        @Override
        public AlbumsEntity[] newArray(int size) {
            return new AlbumsEntity[size];
        }
    };
}
