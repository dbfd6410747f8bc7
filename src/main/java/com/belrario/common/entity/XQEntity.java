/*
 * Holds one residential-community record as plain public fields and lets Android hand it between
 * components by flattening it into a Parcel. writeToParcel writes the fields in a fixed sequence,
 * and the Parcel constructor, reached through CREATOR, reads them back in that same sequence, so
 * the two lists must stay in step. The nested Attributes holds lists of EsfsBean and ZfsBean, and
 * each of those holds an ItemAttributes. Every nested type follows the same
 * write-then-read-in-order pattern, so one XQEntity round trip rebuilds the whole tree of nested
 * objects.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class XQEntity implements Parcelable {
    public int flagType; //0为oldXQEntity，1为dpCardItem，2为cjItem
    /**
     * Travels through the Parcel as a single byte, 1 for true and 0 for false, rather than as a
     * boolean.
     */
    public boolean isChecked = false;
    /**
     * May be null. writeParcelable records null in that case and readParcelable then returns null,
     * so a null attributes object survives a round trip as null.
     */
    public Attributes attributes;

    public int id;
    public String cityCode;
    public String areaCode;
    public String placeCode;
    public String cityName;
    public String areaName;
    public String placeName;
    public String introduction;
    public String buildingStructure;
    public String name;
    public String alias;
    public String nameSpell;
    public String aliasSpell;
    public String address;
    public double avgPrice;
    public int sellCount;
    public int rentCount;

    public String heatingType;
    public String hydroPowerGas;
    public String rightType;
    public String propertyType;

    public String imageUrl;

    public int soldCount;
    /**
     * The long timestamp, its string form and houseAge are stored and parcelled as three
     * independent values. Nothing in this class derives one from another or keeps them consistent.
     */
    public long completionDate;
    public String completionDateString;
    public int houseAge;
    public long grantDate;
    public int totalHouse;
    public int parkingCount;
    public double buildingArea;
    public double cubageRate;
    public double greenRate;
    public String developer;


    public String managerCompany;
    public String manageTelephone;
    public String managerFee;
    public double longitude;
    public double latitude;
    public String innerFacility;
    /**
     * Parcelled with writeTypedList and rebuilt with AlbumsEntity.CREATOR, so the element type is
     * fixed by the reader rather than recorded per element. A null list comes back as null, not as
     * an empty list.
     */
    public List<AlbumsEntity> albums;


    public String cqnx;
    public int dgCount;                //户型数量
    public int hasVillage;          //是否有村居卖点  4有 0无
    public boolean airHouse;               //是否是航拍房源 true 航拍  false 非航拍

    /**
     * Written with writeParcelable, which records the class name, and read back with
     * AerialVREntity's class loader so that name can be resolved.
     */
    public AerialVREntity aerialVR;

    public boolean isLook = false;   //区别是否已看或已点评的小区
    public boolean isBrowse = false;   //区别是否已看或已点评

    public String remark;
    public String aerialVRUrl;      //小区的VR全景和航拍地址
    /**
     * Declared as ArrayList because createTypedArrayList, which restores it, returns an ArrayList.
     * Its elements are rebuilt through TrafficEntity.CREATOR.
     */
    public ArrayList<TrafficEntity> metrosNearby;    //交通情况  //交通信息
    public boolean collected;
    public String rankingShowValue;
    public String schoolDistanceShowValue;
    public String metroDistanceShowValue;
    public String strategyUrl;
    public boolean isRecommendXQ;    //小区介绍，是否已推荐过
    public String attentionString; // “另有xx位买家可能也关注了此房”

    public int showOffer;       //0不展示（新房显示成交量、二手房占位）、1展示文字、2展示价格
    public String zjReferenceWord;  //展示文字
    public String djReferenceWord;  //展示价格

    /**
     * Leaves every field at its Java default (0, 0.0, null or false) for code that fills the
     * object by direct assignment instead of from a Parcel.
     */
    public XQEntity() {

    }

    /*以下为dpCardItem、cjItem共用*/
    public static class Attributes implements Parcelable {

        public List<EsfsBean> esfHouseInfo;     //二手房
        public List<ZfsBean> zfHouseInfo;         //租房

        public String followerCount;            //  关注数量
        public int positive;                  //  态度积极数
        public String positiveValue;          //  态度积极百分比

        /**
         * Returning 0 declares that the parcelled contents hold no file descriptors. The same
         * holds for every describeContents in this file.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeTypedList writes each element's own writeToParcel output without a class name,
            // so the constructor must pass EsfsBean.CREATOR for this list and ZfsBean.CREATOR for
            // the next. Swapping either one would misread the data.
            dest.writeTypedList(this.esfHouseInfo);
            dest.writeTypedList(this.zfHouseInfo);
            dest.writeString(this.followerCount);
            dest.writeInt(this.positive);
            dest.writeString(this.positiveValue);
        }

        public Attributes() {
        }

        protected Attributes(Parcel in) {
            this.esfHouseInfo = in.createTypedArrayList(EsfsBean.CREATOR);
            this.zfHouseInfo = in.createTypedArrayList(ZfsBean.CREATOR);
            this.followerCount = in.readString();
            this.positive = in.readInt();
            this.positiveValue = in.readString();
        }

        /**
         * Android locates this static field by the name CREATOR when it unparcels an Attributes.
         * newArray only allocates an array whose slots are still null.
         */
        public static final Parcelable.Creator<Attributes> CREATOR = new Parcelable.Creator<Attributes>() {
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
     * One entry of Attributes.esfHouseInfo. It parcels twelve values: nine listing values, the
     * three showOffer display values, then attributes and itemType.
     */
    public static class EsfsBean implements Parcelable {
        public int houseId;
        public String imageUrl;
        public String orientation;
        public int room;     // 0,
        public int parlor;     // 0,
        public double salePrice;     // 0,
        public double buildingArea;     // 0,
        public String comName;
        public double saleUnitPrice;     // 0,
        public int showOffer;     //0不展示（新房显示成交量、二手房占位）、1展示文字、2展示价格
        public String zjReferenceWord;  //展示文字
        public String djReferenceWord;  //展示价格

        public ItemAttributes attributes;
        public int itemType;  //条目类型   条目类型( 0 : 导购,推荐 ; 1 : 计算特征展示 )

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.houseId);
            dest.writeString(this.imageUrl);
            dest.writeString(this.orientation);
            dest.writeInt(this.room);
            dest.writeInt(this.parlor);
            dest.writeDouble(this.salePrice);
            dest.writeDouble(this.buildingArea);
            dest.writeString(this.comName);
            dest.writeDouble(this.saleUnitPrice);

            dest.writeInt(this.showOffer);
            dest.writeString(this.zjReferenceWord);
            dest.writeString(this.djReferenceWord);

            // writeParcelable records the class name before the contents, so the constructor can
            // find ItemAttributes.CREATOR. A null attributes value is written as null and read
            // back as null.
            dest.writeParcelable(this.attributes, flags);
            dest.writeInt(this.itemType);
        }

        public EsfsBean() {
        }

        protected EsfsBean(Parcel in) {
            this.houseId = in.readInt();
            this.imageUrl = in.readString();
            this.orientation = in.readString();
            this.room = in.readInt();
            this.parlor = in.readInt();
            this.salePrice = in.readDouble();
            this.buildingArea = in.readDouble();
            this.comName = in.readString();
            this.saleUnitPrice = in.readDouble();

            this.showOffer = in.readInt();
            this.zjReferenceWord = in.readString();
            this.djReferenceWord = in.readString();

            this.attributes = in.readParcelable(ItemAttributes.class.getClassLoader());
            this.itemType = in.readInt();
        }

        public static final Parcelable.Creator<EsfsBean> CREATOR = new Parcelable.Creator<EsfsBean>() {
            @Override
            public EsfsBean createFromParcel(Parcel source) {
                return new EsfsBean(source);
            }

            @Override
            public EsfsBean[] newArray(int size) {
                return new EsfsBean[size];
            }
        };
    }

    /**
     * One entry of Attributes.zfHouseInfo. It follows the EsfsBean pattern, but it parcels
     * rentPrice instead of the sale prices and has no showOffer values. orientation also comes
     * after buildingArea here, so the two beans' parcel layouts are not interchangeable.
     */
    public static class ZfsBean implements Parcelable {
        public int houseId;
        public String imageUrl;
        public int room;     //   2,
        public int parlor;     //   1,
        public double buildingArea;     //   118,
        public String orientation;     //   南北,
        public String comName;
        public double rentPrice;     //   12450

        public ItemAttributes attributes;
        public int itemType;  //条目类型   条目类型( 0 : 导购,推荐 ; 1 : 计算特征展示 )

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.houseId);
            dest.writeString(this.imageUrl);
            dest.writeInt(this.room);
            dest.writeInt(this.parlor);
            dest.writeDouble(this.buildingArea);
            dest.writeString(this.orientation);
            dest.writeString(this.comName);
            dest.writeDouble(this.rentPrice);

            // Same placement rule as in EsfsBean: the nested ItemAttributes goes second to last,
            // just before itemType. The constructor's readParcelable depends on that position.
            dest.writeParcelable(this.attributes, flags);
            dest.writeInt(this.itemType);
        }

        public ZfsBean() {
        }

        protected ZfsBean(Parcel in) {
            this.houseId = in.readInt();
            this.imageUrl = in.readString();
            this.room = in.readInt();
            this.parlor = in.readInt();
            this.buildingArea = in.readDouble();
            this.orientation = in.readString();
            this.comName = in.readString();
            this.rentPrice = in.readDouble();

            this.attributes = in.readParcelable(ItemAttributes.class.getClassLoader());
            this.itemType = in.readInt();
        }

        public static final Parcelable.Creator<ZfsBean> CREATOR = new Parcelable.Creator<ZfsBean>() {
            @Override
            public ZfsBean createFromParcel(Parcel source) {
                return new ZfsBean(source);
            }

            @Override
            public ZfsBean[] newArray(int size) {
                return new ZfsBean[size];
            }
        };
    }

    /**
     * Holds a single int, so its parcel form is exactly one writeInt, read back by one readInt.
     */
    public static class ItemAttributes implements Parcelable {
        public int dataType;     //推荐条目在当前列表中的类型     推荐 0 第1张同质化卡片 (二手房), 1 第2张同质化卡片 (租房)

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.dataType);
        }

        public ItemAttributes() {
        }

        protected ItemAttributes(Parcel in) {
            this.dataType = in.readInt();
        }

        public static final Parcelable.Creator<ItemAttributes> CREATOR = new Parcelable.Creator<ItemAttributes>() {
            @Override
            public ItemAttributes createFromParcel(Parcel source) {
                return new ItemAttributes(source);
            }

            @Override
            public ItemAttributes[] newArray(int size) {
                return new ItemAttributes[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fixes the layout the Parcel constructor must mirror: flagType, isChecked and attributes
        // first, then the community fields in the order below. If one write is skipped or moved,
        // every later read shifts. For example, dropping cityCode here would make the constructor
        // load areaCode's value into cityCode.
        dest.writeInt(this.flagType);
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        // The nested Attributes, with its lists of EsfsBean and ZfsBean, is written here, right
        // after the two leading flags. The whole subtree therefore sits between isChecked and id
        // in the parcel.
        dest.writeParcelable(this.attributes, flags);

        dest.writeInt(this.id);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.placeCode);
        dest.writeString(this.cityName);
        dest.writeString(this.areaName);
        dest.writeString(this.placeName);
        dest.writeString(this.introduction);
        dest.writeString(this.buildingStructure);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.nameSpell);
        dest.writeString(this.aliasSpell);
        dest.writeString(this.address);
        dest.writeDouble(this.avgPrice);
        dest.writeInt(this.sellCount);
        dest.writeInt(this.rentCount);
        dest.writeString(this.heatingType);
        dest.writeString(this.hydroPowerGas);
        dest.writeString(this.rightType);
        dest.writeString(this.propertyType);
        dest.writeString(this.imageUrl);
        dest.writeInt(this.soldCount);
        // Timestamps are written as longs and must be read back with readLong. Reading them with
        // readInt would consume only part of the value and misalign everything after it.
        dest.writeLong(this.completionDate);
        dest.writeString(this.completionDateString);
        dest.writeInt(this.houseAge);
        dest.writeLong(this.grantDate);
        dest.writeInt(this.totalHouse);
        dest.writeInt(this.parkingCount);
        dest.writeDouble(this.buildingArea);
        dest.writeDouble(this.cubageRate);
        dest.writeDouble(this.greenRate);
        dest.writeString(this.developer);
        dest.writeString(this.managerCompany);
        dest.writeString(this.manageTelephone);
        dest.writeString(this.managerFee);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.innerFacility);
        // Typed lists carry no element class names, so the reader has to supply
        // AlbumsEntity.CREATOR. A null albums list round-trips as null.
        dest.writeTypedList(this.albums);
        dest.writeString(this.cqnx);
        dest.writeInt(this.dgCount);
        dest.writeInt(this.hasVillage);

        // airHouse and aerialVR stay adjacent here and in the constructor. The single flag byte
        // comes first, then the nested object written with its class name.
        dest.writeByte(this.airHouse ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.aerialVR, flags);

        dest.writeByte(this.isLook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBrowse ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeString(this.aerialVRUrl);
        // Rebuilt with TrafficEntity.CREATOR. Like albums, it stores no per-element class, so
        // every element must be a TrafficEntity.
        dest.writeTypedList(this.metrosNearby);
        dest.writeByte(this.collected ? (byte) 1 : (byte) 0);
        dest.writeString(this.rankingShowValue);
        dest.writeString(this.schoolDistanceShowValue);
        dest.writeString(this.metroDistanceShowValue);
        dest.writeString(this.strategyUrl);
        dest.writeByte(this.isRecommendXQ ? (byte) 1 : (byte) 0);
        dest.writeString(this.attentionString);

        // The three showOffer display values come last in both methods. A new field appended after
        // them in both places keeps the existing positions unchanged.
        dest.writeInt(this.showOffer);       //0不展示（新房显示成交量、二手房占位）、1展示文字、2展示价格
        dest.writeString(this.zjReferenceWord);  //展示文字
        dest.writeString(this.djReferenceWord);  //展示价格
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. This is only reached through
     * CREATOR.createFromParcel, and only with a Parcel that writeToParcel filled.
     */
    protected XQEntity(Parcel in) {
        this.flagType = in.readInt();
        // Any nonzero byte becomes true, so the 1 written for true and the 0 written for false map
        // back to their booleans.
        this.isChecked = in.readByte() != 0;
        // Uses Attributes' class loader to resolve the class name that writeParcelable recorded,
        // which rebuilds the nested lists as well.
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());

        this.id = in.readInt();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.placeCode = in.readString();
        this.cityName = in.readString();
        this.areaName = in.readString();
        this.placeName = in.readString();
        this.introduction = in.readString();
        this.buildingStructure = in.readString();
        this.name = in.readString();
        this.alias = in.readString();
        this.nameSpell = in.readString();
        this.aliasSpell = in.readString();
        this.address = in.readString();
        this.avgPrice = in.readDouble();
        this.sellCount = in.readInt();
        this.rentCount = in.readInt();
        this.heatingType = in.readString();
        this.hydroPowerGas = in.readString();
        this.rightType = in.readString();
        this.propertyType = in.readString();
        this.imageUrl = in.readString();
        this.soldCount = in.readInt();
        this.completionDate = in.readLong();
        this.completionDateString = in.readString();
        this.houseAge = in.readInt();
        this.grantDate = in.readLong();
        this.totalHouse = in.readInt();
        this.parkingCount = in.readInt();
        this.buildingArea = in.readDouble();
        this.cubageRate = in.readDouble();
        this.greenRate = in.readDouble();
        this.developer = in.readString();
        this.managerCompany = in.readString();
        this.manageTelephone = in.readString();
        this.managerFee = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.innerFacility = in.readString();
        // Returns null when the written albums list was null. Otherwise it creates each element in
        // order through AlbumsEntity.CREATOR.
        this.albums = in.createTypedArrayList(AlbumsEntity.CREATOR);
        this.cqnx = in.readString();
        this.dgCount = in.readInt();
        this.hasVillage = in.readInt();
        this.airHouse = in.readByte() != 0;
        // The same class-loader rule as for attributes, applied to the aerialVR object that was
        // written right after the airHouse byte.
        this.aerialVR = in.readParcelable(AerialVREntity.class.getClassLoader());

        this.isLook = in.readByte() != 0;
        this.isBrowse = in.readByte() != 0;
        this.remark = in.readString();
        this.aerialVRUrl = in.readString();
        this.metrosNearby = in.createTypedArrayList(TrafficEntity.CREATOR);
        this.collected = in.readByte() != 0;

        this.rankingShowValue = in.readString();
        this.schoolDistanceShowValue = in.readString();
        this.metroDistanceShowValue = in.readString();
        this.strategyUrl = in.readString();
        this.isRecommendXQ = in.readByte() != 0;
        this.attentionString = in.readString();

        this.showOffer = in.readInt();       //0不展示（新房显示成交量、二手房占位）、1展示文字、2展示价格
        this.zjReferenceWord = in.readString();  //展示文字
        this.djReferenceWord = in.readString();  //展示价格
    }

    /**
     * Android reads this static field by name, so it must stay public, static and called CREATOR.
     * Without it, readParcelable and createTypedArrayList cannot rebuild an XQEntity.
     */
    public static final Parcelable.Creator<XQEntity> CREATOR = new Parcelable.Creator<XQEntity>() {
        @Override
        public XQEntity createFromParcel(Parcel source) {
            return new XQEntity(source);
        }

        @Override
        public XQEntity[] newArray(int size) {
            // Only allocates the array. Each slot is null until the caller fills it.
            return new XQEntity[size];
        }
    };
}
