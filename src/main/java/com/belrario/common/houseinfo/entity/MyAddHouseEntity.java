/*
 * Holds a flat record of 35 public fields, such as ids, names, room counts, prices, area and
 * flags, and flattens it into an Android Parcel and back. writeToParcel and the protected Parcel
 * constructor form a pair: the constructor must read the same types in the same order, or every
 * later field picks up shifted bytes. CREATOR is the entry point Android uses to rebuild instances
 * and arrays from a Parcel.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyAddHouseEntity implements Parcelable{
    public String cover;
    public int status;
    public int fitment;
    public int isEntrust;
    public String orientationName;
    public int dgId;
    public int id;
    public int userId;
    public int parlor;
    /**
     * comId is a String here, unlike the int comId in MyHouseEntity, so values cannot move between
     * the two classes without conversion.
     */
    public String comId;
    public String houseName;
    public String cityCode;
    public String attributes;
    /**
     * updateDate is a long and is parcelled with writeLong, while createDate below is kept as a
     * String.
     */
    public long updateDate;
    public int layerTotal;
    public int room;
    public String fitmentName;
    public String comName;
    public double assessPrice;
    public double referencePrice;
    public String roomName;
    public String createDate;
    public String dgName;
    public String fhName;
    public int fhId;
    public String cityName;
    public int orientation;
    public int layerId;
    public String layerName;
    public double buildArea;
    public String tags;
    public int isSystemHouse;
    public boolean vrHouse;
    public boolean videoHouse;
    /**
     * isSelected is parcelled as well, so a selection state set on one side survives the round
     * trip.
     */
    public boolean isSelected;

    /**
     * Returning 0 declares that the parcelled contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cover);
        dest.writeInt(this.status);
        dest.writeInt(this.fitment);
        dest.writeInt(this.isEntrust);
        dest.writeString(this.orientationName);
        dest.writeInt(this.dgId);
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.parlor);
        dest.writeString(this.comId);
        dest.writeString(this.houseName);
        dest.writeString(this.cityCode);
        dest.writeString(this.attributes);
        dest.writeLong(this.updateDate);
        // room is written before fitmentName and layerTotal, which differs from the declaration
        // order. The constructor follows this same write sequence, so any reordering must be made
        // in both places.
        dest.writeInt(this.room);
        dest.writeString(this.fitmentName);
        dest.writeInt(this.layerTotal);
        dest.writeString(this.comName);
        dest.writeDouble(this.assessPrice);
        dest.writeDouble(this.referencePrice);
        dest.writeString(this.roomName);
        dest.writeString(this.createDate);
        dest.writeString(this.dgName);
        dest.writeString(this.fhName);
        dest.writeInt(this.fhId);
        dest.writeString(this.cityName);
        dest.writeInt(this.orientation);
        dest.writeInt(this.layerId);
        dest.writeString(this.layerName);
        dest.writeDouble(this.buildArea);
        dest.writeString(this.tags);
        dest.writeInt(this.isSystemHouse);
        // Each boolean takes one byte, 1 for true and 0 for false. The three flags are the last
        // values in the Parcel.
        dest.writeByte(this.vrHouse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.videoHouse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves every field at its Java default: null strings, zero numbers and false flags.
     */
    public MyAddHouseEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, not in declaration order.
     * Null strings written by writeString come back as null.
     */
    protected MyAddHouseEntity(Parcel in) {
        this.cover = in.readString();
        this.status = in.readInt();
        this.fitment = in.readInt();
        this.isEntrust = in.readInt();
        this.orientationName = in.readString();
        this.dgId = in.readInt();
        this.id = in.readInt();
        this.userId = in.readInt();
        this.parlor = in.readInt();
        this.comId = in.readString();
        this.houseName = in.readString();
        this.cityCode = in.readString();
        this.attributes = in.readString();
        this.updateDate = in.readLong();
        this.room = in.readInt();
        this.fitmentName = in.readString();
        this.layerTotal = in.readInt();
        this.comName = in.readString();
        this.assessPrice = in.readDouble();
        this.referencePrice = in.readDouble();
        this.roomName = in.readString();
        this.createDate = in.readString();
        this.dgName = in.readString();
        this.fhName = in.readString();
        this.fhId = in.readInt();
        this.cityName = in.readString();
        this.orientation = in.readInt();
        this.layerId = in.readInt();
        this.layerName = in.readString();
        this.buildArea = in.readDouble();
        this.tags = in.readString();
        this.isSystemHouse = in.readInt();
        // Any nonzero byte becomes true, matching the 1/0 encoding used when writing.
        this.vrHouse = in.readByte() != 0;
        this.videoHouse = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name to rebuild objects. createFromParcel delegates to
     * the protected constructor, and newArray only allocates an array whose slots are all null.
     */
    public static final Creator<MyAddHouseEntity> CREATOR = new Creator<MyAddHouseEntity>() {
        @Override
        public MyAddHouseEntity createFromParcel(Parcel source) {
            return new MyAddHouseEntity(source);
        }

        @Override
        public MyAddHouseEntity[] newArray(int size) {
            return new MyAddHouseEntity[size];
        }
    };
}
