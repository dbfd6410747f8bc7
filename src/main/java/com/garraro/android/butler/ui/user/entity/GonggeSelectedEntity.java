/*
 * Holds the chosen dgId, layerId and fhId together with their three names. It is Parcelable, so a
 * selection can be put into a Bundle or an Intent. writeToParcel and the Parcel constructor both
 * handle the six fields in one fixed order: three ints, then three strings. CREATOR rebuilds each
 * instance through that constructor.
 */
package com.garraro.android.butler.ui.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GonggeSelectedEntity implements Parcelable {

    public int dgId;
    public int layerId;
    public int fhId;
    public String dgname;
    public String layername;
    public String fhname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the Parcel constructor exactly. A new field has to go in at
        // the same position in both.
        dest.writeInt(this.dgId);
        dest.writeInt(this.layerId);
        dest.writeInt(this.fhId);
        dest.writeString(this.dgname);
        dest.writeString(this.layername);
        dest.writeString(this.fhname);
    }

    /**
     * Lets callers build an empty selection and then set the public fields directly.
     */
    public GonggeSelectedEntity() {
    }

    /**
     * Reads the fields back in writeToParcel's order. Any mismatch would shift values into the
     * wrong fields.
     */
    protected GonggeSelectedEntity(Parcel in) {
        this.dgId = in.readInt();
        this.layerId = in.readInt();
        this.fhId = in.readInt();
        this.dgname = in.readString();
        this.layername = in.readString();
        this.fhname = in.readString();
    }

    public static final Parcelable.Creator<GonggeSelectedEntity> CREATOR = new Parcelable.Creator<GonggeSelectedEntity>() {
        @Override
        public GonggeSelectedEntity createFromParcel(Parcel source) {
            return new GonggeSelectedEntity(source);
        }

        @Override
        public GonggeSelectedEntity[] newArray(int size) {
            return new GonggeSelectedEntity[size];
        }
    };
}
