/*
 * Adds two int fields, esfId and foot, to the image record inherited from BaseHouseImages and
 * makes the whole record Parcelable as well as Serializable. writeToParcel writes the ten
 * inherited fields and then the two new ones, and CREATOR reads them back in the same order into a
 * new instance.
 */
package com.garraro.android.butler.housesearch.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ResoldHouseImages extends BaseHouseImages implements Parcelable, Serializable {
    int esfId;

    int foot;

    public int getEsfId() {
        return esfId;
    }

    public void setEsfId(int esfId) {
        this.esfId = esfId;
    }

    public int getFoot() {
        return foot;
    }

    public void setFoot(int foot) {
        this.foot = foot;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the format: createFromParcel must read the same types in the same
        // sequence, or every later field is read shifted.
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(version);
        dest.writeString(update);
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(workerId);
        dest.writeInt(status);

        // Subclass fields go last, after the inherited ones, on both the write and read side.
        dest.writeInt(esfId);
        dest.writeInt(foot);
    }

    public static final Parcelable.Creator<ResoldHouseImages> CREATOR = new Parcelable.Creator<ResoldHouseImages>() {

        public ResoldHouseImages createFromParcel(Parcel source) {
            // Needs a no-argument constructor; fields, inherited ones included, are set directly,
            // one read per write.
            ResoldHouseImages image = new ResoldHouseImages();
            image.createTime = source.readLong();
            image.modifyTime = source.readLong();
            image.version = source.readInt();
            image.update = source.readString();
            image.id = source.readInt();
            image.name = source.readString();
            image.url = source.readString();
            image.type = source.readInt();
            image.workerId = source.readString();
            image.status = source.readInt();

            image.esfId = source.readInt();
            image.foot = source.readInt();
            return image;
        }

        public ResoldHouseImages[] newArray(int size) {
            return new ResoldHouseImages[size];
        }

    };

}
