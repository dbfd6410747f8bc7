/*
 * Records a chosen dgId, layerId and fhId together with their display names, and makes the
 * selection Parcelable. The three ids are written first as ints, then the three names as strings,
 * and the Parcel constructor reads them back in that same order.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GonggeSelectedEntity implements Parcelable {

    /**
     * dgId : 16
     * layerId : 3
     * fhId : 18624
     * dgname : 1单元
     * layername : 3层
     * fhname : 203(1刷卡)
     */

    public int dgId;
    public int layerId;
    public int fhId;
    public String dgname;
    public String layername;
    public String fhname;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes ids before names. For example, the sample values go out as 16, 3, 18624, then the
        // three strings, and they must be read with three readInt calls followed by three
        // readString calls.
        dest.writeInt(this.dgId);
        dest.writeInt(this.layerId);
        dest.writeInt(this.fhId);
        dest.writeString(this.dgname);
        dest.writeString(this.layername);
        dest.writeString(this.fhname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public GonggeSelectedEntity() {
    }

    /**
     * Mirrors writeToParcel. If a field is added to one side only, the rest of the Parcel is read
     * at the wrong offsets.
     */
    protected GonggeSelectedEntity(Parcel in) {
        this.dgId = in.readInt();
        this.layerId = in.readInt();
        this.fhId = in.readInt();
        this.dgname = in.readString();
        this.layername = in.readString();
        this.fhname = in.readString();
    }

    /**
     * The platform finds this CREATOR to unparcel single selections and arrays of them.
     */
    public static final Creator<GonggeSelectedEntity> CREATOR = new Creator<GonggeSelectedEntity>() {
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
