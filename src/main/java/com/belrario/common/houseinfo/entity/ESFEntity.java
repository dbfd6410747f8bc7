/*
 * Holds one second-hand housing listing as a flat set of public fields, plus a nested Attributes
 * record, and carries it across Android Parcels. writeToParcel flattens the fields into the parcel
 * in a fixed sequence. The protected Parcel constructor, reached through CREATOR, reads them back
 * in exactly that sequence, so the two methods must always change together. Booleans travel as
 * single bytes and Attributes is nested as its own Parcelable, so a listing survives a round trip
 * with its UI flags such as isChecked. ESFListResult and HomeJingXuanEntity hold lists of these
 * objects.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every field is public and mutable with no validation. Callers fill it directly, and the two
 * Parcel methods below are the only logic the class has.
 */
public class ESFEntity implements Parcelable {
    public int flagType;
    public int houseId;
    public String cityCode;
    public String areaCode;
    public String placeCode;
    public String cityName;
    public String areaName;
    public String placeName;
    public int comId;
    public String comName;
    public String comAlias;
    public String comAddress;

    public String title;
    //楼盘表
    public int dgId;
    public String basicPackage;
    public String propertyType;
    public String orientation;
    public int room;
    public int parlor;
    public int kitchen;
    public int toilet;
    public int portal;

    public String houseType;
    public double buildingArea;
    public double indoorArea;
    public String fitment;
    public String downPaymentsStr;
    public int layer;
    /**
     * Stored as a raw long next to completionDateString. The class never derives one from the
     * other; each is parceled at its own position.
     */
    public long completionDate;
    public String completionDateString;
    public int houseAge;
    public String floorHeightString;
    public int surfaceLayer;

    /**
     * Another raw long, written with writeLong and read with readLong, so its full 64-bit value
     * survives the parcel.
     */
    public long lupDate;
    public String compositionStr;

    public boolean hasKey;
    public boolean hasAlbum;
    // 双校核灵
    public boolean sxHxl;

    public int dpCount;
    /**
     * A new instance starts with state and saleStatus at 1 rather than the int default of 0. The
     * Parcel constructor then overwrites both with whatever the sender wrote.
     */
    public int state = 1;
    public int saleStatus = 1;
    public int isOutsideShow;
    public int isNearSubway;
    public double longitude;
    public double latitude;
    public String houseNumber;
    public String imageUrl;
    public String tags;
    public double salePrice;
    public double saleUnitPrice;
    public boolean qzt;
    public boolean dzt;
    public boolean meet;
    public boolean mgs;
    public boolean property;
    public boolean xqf;
    public boolean only;
    public double sellMark;

    public double referenceUnitPrice;
    public int sellRankScore;
    public String rifhtType;
    public String rightYear;
    public int hasElevator;
    public double presentCommunityAveragePrice;
    public double compareWithCommunity;
    public double compareWithLastMonth;
    public boolean collected;
    public String floorStr;
    public int firstPay;
    public String managerUseStr;
    /**
     * Declared here but parceled right after houseAge, so its position in the byte stream does not
     * follow the declaration order.
     */
    public int layerHeight;
    public String furniture;
    /**
     * isLook, isBrowse, isAddContrast and the isChecked flag below are parceled like the data
     * fields. A listing handed between screens therefore keeps these per-item states.
     */
    public boolean isLook = false;
    public boolean isBrowse = false;
    public boolean isAddContrast = false;
    //当前item选中状态
    public boolean isChecked = false;
    public String remark;
    //视频房源
    public boolean videoHouse;
    public boolean vrHouse;
    public String vrUrl;
    public boolean toDayReserved;
    public int collectionCount;
    public int thirtyDayDkCount;
    public int sevenDayDkCount;
    //特购房
    public boolean tgHouse;
    public int tgId;
    //特购类型字段
    public int tgType;
    public String tgWorkerId;
    //特购 房源ID
    public String tgLocationId;

    public String nearbyTraffic;
    //代表推荐理由和页面角标
    public String sign = "";
    public double recommendScore;
    //推荐接口id
    public String uniqueKey = "";
    //推荐理由
    public String recommendReasons = "";
    public boolean starHouse;
    //星票置顶房源
    public boolean starHouseMark;

    public int showOffer;
    /**
     * A nested Parcelable written last by writeToParcel. It may be null; the reader then gets null
     * back.
     */
    public Attributes attributes;
    //购房预算
    public String budget;
    public boolean subscribedAbatePrice;

    public int recommendType;
    public String referencePriceUrl;
    public String djReferenceWord;
    public String zjReferenceWord;

    public ESFEntity() {
    }

    /**
     * Small Parcelable group of extra listing values. Its writeToParcel and its Parcel constructor
     * walk the same nine steps, mixing strings and ints.
     */
    public static class Attributes implements Parcelable {
        public String bargainStr;
        public int followerCount;
        public String bargainMark;
        public String cjId;
        public int collCount;
        public int distance;
        public String searchComName;
        public String recentCutPriceStr;
        public String recentChangePriceStr;


        /**
         * Returns 0 because none of the fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the nine fields in declaration order. The protected constructor must read the
         * same types in the same order, or every later read shifts; for example, followerCount
         * would be read where bargainStr's string was written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.bargainStr);
            dest.writeInt(this.followerCount);
            dest.writeString(this.bargainMark);
            dest.writeString(this.cjId);
            dest.writeInt(this.collCount);
            dest.writeInt(this.distance);
            dest.writeString(this.searchComName);
            dest.writeString(this.recentCutPriceStr);
            dest.writeString(this.recentChangePriceStr);
        }

        public Attributes() {
        }

        /**
         * Mirrors writeToParcel step for step, rebuilding an Attributes from the parcel's current
         * position. CREATOR reaches it.
         */
        protected Attributes(Parcel in) {
            this.bargainStr = in.readString();
            this.followerCount = in.readInt();
            this.bargainMark = in.readString();
            this.cjId = in.readString();
            this.collCount = in.readInt();
            this.distance = in.readInt();
            this.searchComName = in.readString();
            this.recentCutPriceStr = in.readString();
            this.recentChangePriceStr = in.readString();
        }

        /**
         * The Parcelable machinery finds this static field by its name. createFromParcel delegates
         * to the protected constructor, and newArray returns an array of the requested length with
         * every slot null.
         */
        public static final Creator<Attributes> CREATOR = new Creator<Attributes>() {
            @Override
            public Attributes createFromParcel(Parcel source) {
                return new Attributes(source);
            }

            @Override
            public Attributes[] newArray(int size) {
                return new Attributes[size];
            }
        };
    }


    /**
     * Returns 0 because no field is a file descriptor; the nested Attributes also reports 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the listing in a fixed sequence that does not follow the field declarations.
     * layerHeight goes right after houseAge, furniture right after surfaceLayer, and
     * zjReferenceWord before djReferenceWord. The Parcel constructor repeats this exact sequence.
     * Adding, removing or reordering a write without the matching read misaligns every value after
     * it; a string read where an int was written corrupts the rest of the listing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flagType);
        dest.writeInt(this.houseId);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.placeCode);
        dest.writeString(this.cityName);
        dest.writeString(this.areaName);
        dest.writeString(this.placeName);
        dest.writeInt(this.comId);
        dest.writeString(this.comName);
        dest.writeString(this.comAlias);
        dest.writeString(this.comAddress);
        dest.writeString(this.title);
        dest.writeInt(this.dgId);
        dest.writeString(this.basicPackage);
        dest.writeString(this.propertyType);
        dest.writeString(this.orientation);
        dest.writeInt(this.room);
        dest.writeInt(this.parlor);
        dest.writeInt(this.kitchen);
        dest.writeInt(this.toilet);
        dest.writeInt(this.portal);
        dest.writeString(this.houseType);
        dest.writeDouble(this.buildingArea);
        dest.writeDouble(this.indoorArea);
        dest.writeString(this.fitment);
        dest.writeString(this.downPaymentsStr);
        dest.writeInt(this.layer);
        dest.writeLong(this.completionDate);
        dest.writeString(this.completionDateString);
        dest.writeInt(this.houseAge);
        dest.writeInt(this.layerHeight);
        dest.writeString(this.floorHeightString);
        dest.writeInt(this.surfaceLayer);
        dest.writeString(this.furniture);
        dest.writeLong(this.lupDate);
        dest.writeString(this.compositionStr);
        // Each boolean becomes one byte, 1 for true and 0 for false. The reader treats any
        // non-zero byte as true.
        dest.writeByte(this.hasKey ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasAlbum ? (byte) 1 : (byte) 0);
        dest.writeByte(this.sxHxl ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dpCount);
        dest.writeInt(this.state);
        dest.writeInt(this.saleStatus);
        dest.writeInt(this.isOutsideShow);
        dest.writeInt(this.isNearSubway);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.houseNumber);
        dest.writeString(this.imageUrl);
        dest.writeString(this.tags);
        dest.writeDouble(this.salePrice);
        dest.writeDouble(this.saleUnitPrice);
        dest.writeByte(this.qzt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dzt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.meet ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mgs ? (byte) 1 : (byte) 0);
        dest.writeByte(this.property ? (byte) 1 : (byte) 0);
        dest.writeByte(this.xqf ? (byte) 1 : (byte) 0);
        dest.writeByte(this.only ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.sellMark);
        dest.writeDouble(this.referenceUnitPrice);
        dest.writeInt(this.sellRankScore);
        dest.writeString(this.rifhtType);
        dest.writeString(this.rightYear);
        dest.writeInt(this.hasElevator);
        dest.writeDouble(this.presentCommunityAveragePrice);
        dest.writeDouble(this.compareWithCommunity);
        dest.writeDouble(this.compareWithLastMonth);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeString(this.floorStr);
        dest.writeInt(this.firstPay);
        dest.writeString(this.managerUseStr);
        dest.writeByte(this.isLook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBrowse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAddContrast ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeByte(this.videoHouse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vrHouse ? (byte) 1 : (byte) 0);
        dest.writeString(this.vrUrl);
        dest.writeByte(this.toDayReserved ? (byte) 1 : (byte) 0);
        dest.writeInt(this.collectionCount);
        dest.writeInt(this.thirtyDayDkCount);
        dest.writeInt(this.sevenDayDkCount);
        dest.writeByte(this.tgHouse ? (byte) 1 : (byte) 0);
        dest.writeInt(this.tgId);
        dest.writeInt(this.tgType);
        dest.writeString(this.tgWorkerId);
        dest.writeString(this.tgLocationId);
        dest.writeString(this.nearbyTraffic);
        dest.writeByte(this.starHouse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.starHouseMark ? (byte) 1 : (byte) 0);
        dest.writeString(this.sign);
        dest.writeDouble(this.recommendScore);
        dest.writeString(this.uniqueKey);
        dest.writeString(this.recommendReasons);
        dest.writeInt(this.showOffer);
        dest.writeString(this.referencePriceUrl);
        dest.writeString(this.zjReferenceWord);
        dest.writeString(this.djReferenceWord);
        // Two byte-flag writes sit among string and int writes here. The reader must use readByte
        // at exactly these two positions.
        dest.writeByte(this.subscribedAbatePrice ? (byte) 1 : (byte) 0);
        dest.writeString(this.budget);
        dest.writeInt(this.recommendType);
        // Written last. writeParcelable records the concrete class name before the data and
        // records a null attributes as null, so the reader can return null without reading fields.
        dest.writeParcelable(this.attributes, flags);
    }

    /**
     * Rebuilds a listing by reading each value in the order writeToParcel wrote it. Field
     * initializers run before this body, so defaults such as state, saleStatus and the
     * empty-string fields are replaced by the transmitted values.
     */
    protected ESFEntity(Parcel in) {
        this.flagType = in.readInt();
        this.houseId = in.readInt();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.placeCode = in.readString();
        this.cityName = in.readString();
        this.areaName = in.readString();
        this.placeName = in.readString();
        this.comId = in.readInt();
        this.comName = in.readString();
        this.comAlias = in.readString();
        this.comAddress = in.readString();
        this.title = in.readString();
        this.dgId = in.readInt();
        this.basicPackage = in.readString();
        this.propertyType = in.readString();
        this.orientation = in.readString();
        this.room = in.readInt();
        this.parlor = in.readInt();
        this.kitchen = in.readInt();
        this.toilet = in.readInt();
        this.portal = in.readInt();
        this.houseType = in.readString();
        this.buildingArea = in.readDouble();
        this.indoorArea = in.readDouble();
        this.fitment = in.readString();
        this.downPaymentsStr = in.readString();
        this.layer = in.readInt();
        this.completionDate = in.readLong();
        this.completionDateString = in.readString();
        this.houseAge = in.readInt();
        // Read here, right after houseAge, to match the position where writeToParcel wrote it, not
        // where the field is declared.
        this.layerHeight = in.readInt();
        this.floorHeightString = in.readString();
        this.surfaceLayer = in.readInt();
        this.furniture = in.readString();
        this.lupDate = in.readLong();
        this.compositionStr = in.readString();
        // Bytes written as 1 or 0 come back as true or false through the non-zero test.
        this.hasKey = in.readByte() != 0;
        this.hasAlbum = in.readByte() != 0;
        this.sxHxl = in.readByte() != 0;
        this.dpCount = in.readInt();
        this.state = in.readInt();
        this.saleStatus = in.readInt();
        this.isOutsideShow = in.readInt();
        this.isNearSubway = in.readInt();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.houseNumber = in.readString();
        this.imageUrl = in.readString();
        this.tags = in.readString();
        this.salePrice = in.readDouble();
        this.saleUnitPrice = in.readDouble();
        this.qzt = in.readByte() != 0;
        this.dzt = in.readByte() != 0;
        this.meet = in.readByte() != 0;
        this.mgs = in.readByte() != 0;
        this.property = in.readByte() != 0;
        this.xqf = in.readByte() != 0;
        this.only = in.readByte() != 0;
        this.sellMark = in.readDouble();
        this.referenceUnitPrice = in.readDouble();
        this.sellRankScore = in.readInt();
        this.rifhtType = in.readString();
        this.rightYear = in.readString();
        this.hasElevator = in.readInt();
        this.presentCommunityAveragePrice = in.readDouble();
        this.compareWithCommunity = in.readDouble();
        this.compareWithLastMonth = in.readDouble();
        this.collected = in.readByte() != 0;
        this.floorStr = in.readString();
        this.firstPay = in.readInt();
        this.managerUseStr = in.readString();
        this.isLook = in.readByte() != 0;
        this.isBrowse = in.readByte() != 0;
        this.isAddContrast = in.readByte() != 0;
        this.isChecked = in.readByte() != 0;
        this.remark = in.readString();
        this.videoHouse = in.readByte() != 0;
        this.vrHouse = in.readByte() != 0;
        this.vrUrl = in.readString();
        this.toDayReserved = in.readByte() != 0;
        this.collectionCount = in.readInt();
        this.thirtyDayDkCount = in.readInt();
        this.sevenDayDkCount = in.readInt();
        this.tgHouse = in.readByte() != 0;
        this.tgId = in.readInt();
        this.tgType = in.readInt();
        this.tgWorkerId = in.readString();
        this.tgLocationId = in.readString();
        this.nearbyTraffic = in.readString();
        this.starHouse = in.readByte() != 0;
        this.starHouseMark = in.readByte() != 0;
        this.sign = in.readString();
        this.recommendScore = in.readDouble();
        this.uniqueKey = in.readString();
        this.recommendReasons = in.readString();
        this.showOffer = in.readInt();
        this.referencePriceUrl = in.readString();
        // zjReferenceWord is read before djReferenceWord, matching the write order, which is the
        // reverse of the declaration order.
        this.zjReferenceWord = in.readString();
        this.djReferenceWord = in.readString();
        this.subscribedAbatePrice = in.readByte() != 0;
        this.budget = in.readString();
        this.recommendType = in.readInt();
        // Uses the Attributes class loader so that the class name stored by writeParcelable can be
        // resolved when the object is rebuilt.
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
    }


    /**
     * Entry point the Parcel framework uses to rebuild listings, including typed lists of them in
     * HomeJingXuanEntity. It delegates to the protected constructor.
     */
    public static final Creator<ESFEntity> CREATOR = new Creator<ESFEntity>() {
        @Override
        public ESFEntity createFromParcel(Parcel source) {
            return new ESFEntity(source);
        }

        @Override
        public ESFEntity[] newArray(int size) {
            return new ESFEntity[size];
        }
    };
}
