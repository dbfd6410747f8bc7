/*
 * Extra data attached to a message, made Parcelable so it can be put into Android intents or
 * bundles. writeToParcel and the protected parcel constructor use the same order, type, then id,
 * then five strings, so all seven fields survive the round trip.
 */
package com.garraro.android.butler.ui.home.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MessageExtras implements Parcelable{
    public String type;
    public int id;
    public String workerNo;
    public String lpName;
    public String xfId;
    public String dynamicType;
    public String ext;

    public MessageExtras() {
    }

    /**
     * Declaring CREATOR before the parcel constructor is legal, because the constructor runs only
     * when createFromParcel is called.
     */
    public static final Creator<MessageExtras> CREATOR = new Creator<MessageExtras>() {
        @Override
        public MessageExtras createFromParcel(Parcel in) {
            return new MessageExtras(in);
        }

        @Override
        public MessageExtras[] newArray(int size) {
            return new MessageExtras[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the parcel constructor; a mismatch reads values
        // into the wrong fields without any error.
        dest.writeString(this.type);
        dest.writeInt(this.id);
        dest.writeString(this.workerNo);
        dest.writeString(this.lpName);
        dest.writeString(this.xfId);
        dest.writeString(this.dynamicType);
        dest.writeString(this.ext);
    }

    protected MessageExtras(Parcel in) {
        this.type = in.readString();
        this.id = in.readInt();
        this.workerNo = in.readString();
        this.lpName = in.readString();
        this.xfId = in.readString();
        this.dynamicType = in.readString();
        this.ext = in.readString();
    }
}
