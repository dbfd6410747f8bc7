/*
 * Holds one new-home listing and lets it travel between Android components as a Parcel.
 * writeToParcel flattens every field into the Parcel in a fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Three nested lists and
 * the nested Attributes object are written inside the same Parcel by their own Parcelable code.
 * The only contract between the two halves is position, so a field added, removed or retyped on
 * one side must change in the same slot on the other side.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 新房信息
 */
public class XFEntity implements Parcelable {

    /**
     * A no-argument constructor that leaves every field at its Java default or its declared
     * initializer.
     */
    public XFEntity() {
    }

    /**
     * Reads fields in exactly the sequence writeToParcel writes them. Nothing in the Parcel marks
     * field boundaries, so if one read is moved or given a different type, every value after it is
     * misread.
     */
    protected XFEntity(Parcel in) {
        flagType = in.readInt();
        // A boolean travels as one byte; writeToParcel stores 1 or 0, and any nonzero byte reads
        // back as true.
        isChecked = in.readByte() != 0;
        id = in.readInt();
        projectId = in.readInt();
        name = in.readString();
        alias = in.readString();
        recommendReason = in.readString();
        address = in.readString();
        devCompany = in.readString();
        propCompany = in.readString();
        manageFeeString = in.readString();
        rightLife = in.readInt();
        openDate = in.readString();
        liveDate = in.readString();
        totalArea = in.readDouble();
        buildArea = in.readDouble();
        greenRatio = in.readDouble();
        plotRatio = in.readDouble();
        tags = in.readString();
        avgPrice = in.readDouble();
        longitude = in.readDouble();
        latitude = in.readDouble();
        cityName = in.readString();
        districtName = in.readString();
        frontUrl = in.readString();
        normalPreferential = in.readString();
        exclusivePreferential = in.readString();
        panningNum = in.readInt();
        carport = in.readInt();
        firstPay = in.readInt();
        monthPay = in.readInt();
        minUseArea = in.readDouble();
        fhFitOut = in.readString();
        lpIntroduction = in.readString();
        houseState = in.readInt();
        cityCode = in.readString();
        areaCode = in.readString();
        placeCode = in.readString();
        phone = in.readString();
        buildingTypesString = in.readString();
        // createTypedArrayList rebuilds each element through that type's CREATOR. A list that was
        // null when written comes back as null, not as an empty list, so readers of these three
        // lists must still check for null.
        xfLayoutList = in.createTypedArrayList(XFLayoutEntity.CREATOR);
        discountList = in.createTypedArrayList(DiscountListEntity.CREATOR);
        xfDiscountList = in.createTypedArrayList(XFDiscountBuildingEntity.CREATOR);
        whetherFetch = in.readByte() != 0;
        metroLine = in.readInt();
        minArea = in.readDouble();
        maxArea = in.readDouble();
        features = in.readString();
        collectioned = in.readInt();
        isLook = in.readByte() != 0;
        isBrowse = in.readByte() != 0;
        remark = in.readString();
        discount = in.readString();
        xfXmDynamic = in.readString();
        maxRoom = in.readInt();
        minRoom = in.readInt();
        placeName = in.readString();
        proTypes = in.readString();
        status = in.readString();
        carTag = in.readString();
        ralravikOnly = in.readByte() != 0;
        minAllPrice = in.readDouble();
        maxAllPrice = in.readDouble();
        isVrHouse = in.readByte() != 0;
        collected = in.readByte() != 0;
        proTypeStrs = in.readString();
        // The Attributes class loader resolves the class name that writeParcelable stored. If
        // attributes was null when written, it reads back as null.
        attributes = in.readParcelable(Attributes.class.getClassLoader());
        alias2 = in.readString();
        alias3 = in.readString();
    }

    /**
     * The Parcelable machinery looks up this static CREATOR to rebuild XFEntity instances and
     * typed arrays from a Parcel.
     */
    public static final Creator<XFEntity> CREATOR = new Creator<XFEntity>() {
        @Override
        public XFEntity createFromParcel(Parcel in) {
            return new XFEntity(in);
        }

        @Override
        public XFEntity[] newArray(int size) {
            return new XFEntity[size];
        }
    };

    public int flagType;
    /**
     * The initializers for isChecked, isLook and isBrowse run before the Parcel constructor body,
     * so values read from a Parcel replace these false defaults.
     */
    public boolean isChecked = false;
    public int id;
    public int projectId;
    public String name;
    public String alias;
    public String recommendReason;
    public String address;
    public String devCompany;
    public String propCompany;
    public String manageFeeString;
    public int rightLife;
    public String openDate;
    public String liveDate;
    public double totalArea;
    public double buildArea;
    public double greenRatio; // 楼栋绿化率
    public double plotRatio; // 楼栋容积率
    public String tags;
    public double avgPrice;
    public double longitude;
    public double latitude;
    public String cityName;
    public String districtName;
    public String frontUrl;
    public String normalPreferential; // 普通优惠
    public String exclusivePreferential; // 专享优惠
    public int panningNum; // 全景图数量
    public int carport; // 车位数
    public int firstPay; // 首付
    public int monthPay; // 月供
    public double minUseArea; // 最小使用面积
    public String fhFitOut; // 装修
    public String lpIntroduction; // 楼盘简介
    public int houseState;
    public String cityCode;
    public String areaCode;
    public String placeCode;
    public String phone;
    public String buildingTypesString;
    /**
     * Declared without initializers, so these lists are null until something assigns them.
     */
    public List<XFLayoutEntity> xfLayoutList;
    public List<DiscountListEntity> discountList;
    public List<XFDiscountBuildingEntity> xfDiscountList;
    public boolean whetherFetch;
    public int metroLine;
    public double minArea;
    public double maxArea;
    public String  features;
    public int collectioned; // 是否收藏
    public boolean isLook = false;
    public boolean isBrowse = false;
    public String remark;
    public String discount;
    public String xfXmDynamic;
    public int maxRoom;
    public int minRoom;
    public String placeName;
    public String proTypes;
    public String status;
    public String carTag;
    public boolean ralravikOnly;
    public double minAllPrice;
    public double maxAllPrice;
    public boolean isVrHouse;
    public boolean collected; // 是否收藏
    public String proTypeStrs;
    public Attributes attributes;
    public String alias2;
    public String alias3;

    /**
     * Nested Parcelable that XFEntity writes as a single slot through writeParcelable. Its own
     * five fields must keep the same order in writeToParcel and in its Parcel constructor:
     * followerCount, remark, xfStatus, bargainStr, bargainMark.
     */
    public static class Attributes implements Parcelable {
        public int followerCount; // 关注人数
        public String remark;
        public int xfStatus; // 新房状态
        public String bargainStr;
        public String bargainMark;

        public Attributes() {
        }

        /**
         * Mirrors writeToParcel below field for field; both must change together.
         */
        protected Attributes(Parcel in) {
            followerCount = in.readInt();
            remark = in.readString();
            xfStatus = in.readInt();
            bargainStr = in.readString();
            bargainMark = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(followerCount);
            dest.writeString(remark);
            dest.writeInt(xfStatus);
            dest.writeString(bargainStr);
            dest.writeString(bargainMark);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by XFEntity's readParcelable call and by any other code that unpacks an Attributes
         * from a Parcel.
         */
        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel in) {
                return new Attributes(in);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order that the Parcel constructor expects to read them. The flags value
     * is passed to the nested attributes only.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flagType);
        // Each boolean is written as 1 or 0 so that the readByte() != 0 check in the constructor
        // gets it back. For example, isChecked = true writes 1 and reads back as true.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(projectId);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(recommendReason);
        dest.writeString(address);
        dest.writeString(devCompany);
        dest.writeString(propCompany);
        dest.writeString(manageFeeString);
        dest.writeInt(rightLife);
        dest.writeString(openDate);
        dest.writeString(liveDate);
        dest.writeDouble(totalArea);
        dest.writeDouble(buildArea);
        dest.writeDouble(greenRatio);
        dest.writeDouble(plotRatio);
        dest.writeString(tags);
        dest.writeDouble(avgPrice);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(cityName);
        dest.writeString(districtName);
        dest.writeString(frontUrl);
        dest.writeString(normalPreferential);
        dest.writeString(exclusivePreferential);
        dest.writeInt(panningNum);
        dest.writeInt(carport);
        dest.writeInt(firstPay);
        dest.writeInt(monthPay);
        dest.writeDouble(minUseArea);
        dest.writeString(fhFitOut);
        dest.writeString(lpIntroduction);
        dest.writeInt(houseState);
        dest.writeString(cityCode);
        dest.writeString(areaCode);
        dest.writeString(placeCode);
        dest.writeString(phone);
        dest.writeString(buildingTypesString);
        // writeTypedList writes the size and then each element through its own writeToParcel; a
        // null list is written as -1, which is what makes createTypedArrayList return null.
        dest.writeTypedList(xfLayoutList);
        dest.writeTypedList(discountList);
        dest.writeTypedList(xfDiscountList);
        dest.writeByte((byte) (whetherFetch ? 1 : 0));
        dest.writeInt(metroLine);
        dest.writeDouble(minArea);
        dest.writeDouble(maxArea);
        dest.writeString(features);
        dest.writeInt(collectioned);
        dest.writeByte((byte) (isLook ? 1 : 0));
        dest.writeByte((byte) (isBrowse ? 1 : 0));
        dest.writeString(remark);
        dest.writeString(discount);
        dest.writeString(xfXmDynamic);
        dest.writeInt(maxRoom);
        dest.writeInt(minRoom);
        dest.writeString(placeName);
        dest.writeString(proTypes);
        dest.writeString(status);
        dest.writeString(carTag);
        dest.writeByte((byte) (ralravikOnly ? 1 : 0));
        dest.writeDouble(minAllPrice);
        dest.writeDouble(maxAllPrice);
        dest.writeByte((byte) (isVrHouse ? 1 : 0));
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeString(proTypeStrs);
        // writeParcelable stores the class name before the contents, so readParcelable can find
        // Attributes.CREATOR. Passing flags through keeps the caller's write context for the
        // nested object.
        dest.writeParcelable(attributes, flags);
        dest.writeString(alias2);
        dest.writeString(alias3);
    }
}
