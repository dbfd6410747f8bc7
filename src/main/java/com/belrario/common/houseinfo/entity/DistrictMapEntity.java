/*
 * Describes one map point: a name and target id, coordinates, a house total, an average price,
 * city, area and place codes and names, a type, a cover, and an optional community detail. Both
 * this class and its nested MapXQEntity are Parcelable; the outer class writes its scalar fields
 * in a fixed order and then nests the attributes object, whose own writeToParcel and CREATOR
 * handle the community detail.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.XQEntity;

public class DistrictMapEntity implements Parcelable {
    public String name;
    public int targetId;
    public double longitude;
    public double latitude;
    public int houseTotal;
    public double avgPrice;
    public String cityCode;
    public String areaCode;
    public String placeCode;
    public String cityName;
    public String areaName;
    public String placeName;
    public int type;
    public String cover;

    /**
     * May be null; writeParcelable records a null marker, and readParcelable then returns null.
     */
    public MapXQEntity attributes;

    /**
     * Wrapper whose only content is one XQEntity, parcelled through XQEntity's own Parcelable
     * code.
     */
    public static class MapXQEntity implements Parcelable{
        public XQEntity communityDetail;

        public MapXQEntity() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeParcelable(this.communityDetail, i);

        }
        protected MapXQEntity(Parcel in) {
            // The class loader lets readParcelable find XQEntity's CREATOR from the class name
            // that writeParcelable wrote.
            this.communityDetail = in.readParcelable(XQEntity.class.getClassLoader());
        }

        public static final Creator<MapXQEntity> CREATOR = new Creator<MapXQEntity>() {
            @Override
            public MapXQEntity createFromParcel(Parcel source) {
                return new MapXQEntity(source);
            }

            @Override
            public MapXQEntity[] newArray(int size) {
                return new MapXQEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Fifteen values are written in this order and read back in the same order by the Parcel
        // constructor; adding a field means adding it at the same place in both.
        parcel.writeString(this.name);
        parcel.writeInt(this.targetId);
        parcel.writeDouble(this.longitude);
        parcel.writeDouble(this.latitude);
        parcel.writeInt(this.houseTotal);
        parcel.writeDouble(this.avgPrice);
        parcel.writeString(this.cityCode);
        parcel.writeString(this.areaCode);
        parcel.writeString(this.placeCode);
        parcel.writeString(this.cityName);
        parcel.writeString(this.areaName);
        parcel.writeString(this.placeName);
        parcel.writeInt(this.type);
        parcel.writeString(this.cover);
        // The flags argument is passed on so the nested object is written with the same flags.
        parcel.writeParcelable(this.attributes, i);
    }

    public DistrictMapEntity() {
    }

    protected DistrictMapEntity(Parcel in) {
        this.name = in.readString();
        this.targetId = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.houseTotal = in.readInt();
        this.avgPrice = in.readDouble();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.placeCode = in.readString();
        this.cityName = in.readString();
        this.areaName = in.readString();
        this.placeName = in.readString();
        this.type = in.readInt();
        this.cover = in.readString();
        // Read last because attributes was written last.
        this.attributes = in.readParcelable(MapXQEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<DistrictMapEntity> CREATOR = new Parcelable.Creator<DistrictMapEntity>() {
        @Override
        public DistrictMapEntity createFromParcel(Parcel source) {
            return new DistrictMapEntity(source);
        }

        @Override
        public DistrictMapEntity[] newArray(int size) {
            return new DistrictMapEntity[size];
        }
    };
}
