/*
 * A shop record that implements Parcelable, so it can be placed in a Bundle or an Intent.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order with
 * matching read and write types. CREATOR rebuilds instances through that constructor. The distance
 * is kept as a string, which the search adapter parses.
 */
package com.garraro.android.butler.ui.shop.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NearbyShopEntity implements Parcelable {

    public String addr;
    public String area;
    public String city;
    public String deptName;
    public String deptNumber;
    /**
     * The search adapter shows "未知" for "-1", an empty value or a non-integer value.
     */
    public String distance; // 米为单位
    public int id;
    public double lat;
    public double lng;
    public String managerId;
    public String managerName;
    public String managerPhone;
    public String phone;
    public String place;
    public String province;
    public String status;
    public String subDeptNumber;
    public long updateDate;

    /**
     * Fields keep their Java defaults: null strings, 0 numbers.
     */
    public NearbyShopEntity() {
    }


    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write order is the parcel layout; any field added here must be read at the same
        // point in the Parcel constructor.
        parcel.writeString(addr);
        parcel.writeString(area);
        parcel.writeString(city);
        parcel.writeString(deptName);
        parcel.writeString(deptNumber);
        parcel.writeString(distance);
        parcel.writeInt(id);
        parcel.writeDouble(lat);
        parcel.writeDouble(lng);
        parcel.writeString(managerId);
        parcel.writeString(managerName);
        parcel.writeString(managerPhone);
        parcel.writeString(phone);
        parcel.writeString(place);
        parcel.writeString(province);
        parcel.writeString(status);
        parcel.writeString(subDeptNumber);
        parcel.writeLong(updateDate);


    }

    /**
     * Mirrors writeToParcel exactly; a change in order or type would shift every following field.
     */
    protected NearbyShopEntity(Parcel parcel) {
        addr = parcel.readString();
        area = parcel.readString();
        city = parcel.readString();
        deptName = parcel.readString();
        deptNumber = parcel.readString();
        distance = parcel.readString();
        id = parcel.readInt();
        lat = parcel.readDouble();
        lng = parcel.readDouble();
        managerId = parcel.readString();
        managerName = parcel.readString();
        managerPhone = parcel.readString();
        phone = parcel.readString();
        place = parcel.readString();
        province = parcel.readString();
        status = parcel.readString();
        subDeptNumber = parcel.readString();
        updateDate = parcel.readLong();
    }

    public static final Creator<NearbyShopEntity> CREATOR = new Creator<NearbyShopEntity>() {
        @Override
        public NearbyShopEntity createFromParcel(Parcel parcel) {
            return new NearbyShopEntity(parcel);
        }

        @Override
        public NearbyShopEntity[] newArray(int i) {
            // Returns an array of nulls of length i.
            return new NearbyShopEntity[i];
        }
    };
}
