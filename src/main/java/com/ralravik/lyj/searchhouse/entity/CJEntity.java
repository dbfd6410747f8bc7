/*
 * Carries one transaction record's listing, location, price and floor details as public fields,
 * and lets the record travel between Android components by flattening it into a Parcel.
 * writeToParcel writes every field in a fixed sequence, and the protected Parcel constructor reads
 * them back in exactly that sequence. CREATOR is the hook the platform uses to rebuild the object.
 * The write side and the read side share nothing but the fields themselves, so they are coupled
 * only by that sequence and by the type of each read matching the type of each write.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CJEntity implements Parcelable {

    /**
     * areaCode : 110105
     * areaName : 朝阳
     * buildArea : 61.81
     * cityCode : 110000
     * cityName : 北京
     * cjCount : 327
     * cjDate : 1493651229000
     * cjDateStr :
     * cjDays : 56
     * cjId : 2007193
     * cjPrice : 460
     * cjPriceShow : 460
     * cjType : S
     * cjUnitPrice : 74422.002423554949
     * cjUnitPriceShow : 74422
     * cjWId : 0
     * cjWName :
     * cjWPhone :
     * comAddr :
     * comLat : 0.0
     * comLng : 0.0
     * cqXz : PRIVATE_USE
     * fhId : 2766844
     * fitment : 3
     * fitmentName : 精装修
     * floor : 6
     * floorStr :
     * floorValue : 6
     * forword : 1
     * forwordName : 南北
     * fromCjDate : 2017.05.01
     * fyID : 2766844
     * fyName : 九珑华天园
     * hall : 1
     * houseBuildTime :
     * houseBuildYear : 2004
     * houseNo :
     * id : 1527931
     * imgUrl :
     * isDitie : N
     * lpId : 4604
     * lpName : 九珑华天园
     * lpNameFull : 北京朝阳九珑华天园
     * lpNameSpell : jiulonghuatianyuan
     * placeCode : 110105_1016582
     * placeName : 和平里
     * regDate : 1433945514000
     * room : 2
     * salePrice : 460
     * salePriceShow : 460
     * structure : TOWER
     * structureName : 塔楼
     * tagVals : 地铁,满五唯一,不临街,高楼层
     * tags : 满五唯一&&不临街&&高楼层
     * title : 重点小学 十分钟到百年老校雅宝路小学 户型正
     * toilet : 1
     * totalFloor : 14
     */

    public String areaCode;
    /**
     * Fields have no validation or defaults beyond Java's, so numbers start at 0 and strings at
     * null until a caller or the Parcel constructor sets them.
     */
    public String areaName;
    public double buildArea;
    public String cityCode;
    public String cityName;
    public int cjCount;
    /**
     * cjDate is a long and cjDateStr a separate string; neither is derived from the other here,
     * and each is parcelled on its own.
     */
    public long cjDate;
    public String cjDateStr;
    public int cjDays;
    public String cjId;
    /**
     * In the sample above, the numeric and text forms of a price are separate fields: cjUnitPrice
     * holds 74422.002423554949 while cjUnitPriceShow holds 74422. Nothing in this class converts
     * one into the other, so both must be filled.
     */
    public double cjPrice;
    public String cjPriceShow;
    public String cjType;
    public double cjUnitPrice;
    public String cjUnitPriceShow;
    public String cjWId;
    public String cjWName;
    public String cjWPhone;
    public String comAddr;
    public double comLat;
    public double comLng;
    public String cqXz;
    public String fhId;
    public String fitment;
    public String fitmentName;
    /**
     * floor is an int while floorValue and floorStr are strings; all three are kept and parcelled
     * independently.
     */
    public int floor;
    public String floorStr;
    public String floorValue;
    public String forword;
    public String forwordName;
    public String fromCjDate;
    public String fyID;
    public String fyName;
    public int hall;
    public String houseBuildTime;
    public String houseBuildYear;
    public String houseNo;
    public int id;
    public String imgUrl;
    public String isDitie;
    public int lpId;
    public String lpName;
    public String lpNameFull;
    public String lpNameSpell;
    public String placeCode;
    public String placeName;
    public long regDate;
    public int room;
    public double salePrice;
    public String salePriceShow;
    public String structure;
    public String structureName;
    /**
     * The sample shows tagVals separated by commas and tags separated by &&; this class stores
     * both as single strings and splits neither.
     */
    public String tagVals;
    public String tags;
    public String title;
    public int toilet;
    public int totalFloor;
    /**
     * dkCt : 0  是否贷款中 1:已成交,2:贷款中
     * canNotGoDetail : 0 1：不可点击进入详情  0 可以点击
     */

    public int dkCt;
    public int canNotGoDetail;

    /**
     * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so this
     * one is needed for the class to be created empty and filled field by field.
     */
    public CJEntity() {
    }

    public static class AttributesBean {

    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the wire format. The constructor below must read the same fields, in
        // the same order, with the matching read method, because Parcel reads by position. Moving
        // or adding one write without the matching read shifts every later field onto the wrong
        // bytes.
        dest.writeString(this.areaCode);
        dest.writeString(this.areaName);
        dest.writeDouble(this.buildArea);
        dest.writeString(this.cityCode);
        dest.writeString(this.cityName);
        dest.writeInt(this.cjCount);
        // cjDate and regDate go through writeLong, so the reader must use readLong at the same
        // positions; readInt there would consume only part of the value and misalign the rest.
        dest.writeLong(this.cjDate);
        dest.writeString(this.cjDateStr);
        dest.writeInt(this.cjDays);
        dest.writeString(this.cjId);
        dest.writeDouble(this.cjPrice);
        dest.writeString(this.cjPriceShow);
        dest.writeString(this.cjType);
        dest.writeDouble(this.cjUnitPrice);
        dest.writeString(this.cjUnitPriceShow);
        dest.writeString(this.cjWId);
        dest.writeString(this.cjWName);
        dest.writeString(this.cjWPhone);
        dest.writeString(this.comAddr);
        dest.writeDouble(this.comLat);
        dest.writeDouble(this.comLng);
        dest.writeString(this.cqXz);
        dest.writeString(this.fhId);
        dest.writeString(this.fitment);
        dest.writeString(this.fitmentName);
        dest.writeInt(this.floor);
        dest.writeString(this.floorStr);
        dest.writeString(this.floorValue);
        dest.writeString(this.forword);
        dest.writeString(this.forwordName);
        dest.writeString(this.fromCjDate);
        dest.writeString(this.fyID);
        dest.writeString(this.fyName);
        dest.writeInt(this.hall);
        dest.writeString(this.houseBuildTime);
        dest.writeString(this.houseBuildYear);
        dest.writeString(this.houseNo);
        dest.writeInt(this.id);
        dest.writeString(this.imgUrl);
        dest.writeString(this.isDitie);
        dest.writeInt(this.lpId);
        dest.writeString(this.lpName);
        dest.writeString(this.lpNameFull);
        dest.writeString(this.lpNameSpell);
        dest.writeString(this.placeCode);
        dest.writeString(this.placeName);
        dest.writeLong(this.regDate);
        dest.writeInt(this.room);
        dest.writeDouble(this.salePrice);
        dest.writeString(this.salePriceShow);
        dest.writeString(this.structure);
        dest.writeString(this.structureName);
        dest.writeString(this.tagVals);
        dest.writeString(this.tags);
        dest.writeString(this.title);
        dest.writeInt(this.toilet);
        dest.writeInt(this.totalFloor);
        // dkCt and canNotGoDetail are appended after totalFloor, and the constructor reads them
        // last in the same order.
        dest.writeInt(this.dkCt);
        dest.writeInt(this.canNotGoDetail);
    }

    /**
     * Mirrors writeToParcel line for line. It is protected so that outside code rebuilds instances
     * through CREATOR rather than reading a Parcel directly.
     */
    protected CJEntity(Parcel in) {
        // A null string written by writeString comes back as null from readString, so null text
        // fields survive the round trip.
        this.areaCode = in.readString();
        this.areaName = in.readString();
        this.buildArea = in.readDouble();
        this.cityCode = in.readString();
        this.cityName = in.readString();
        this.cjCount = in.readInt();
        this.cjDate = in.readLong();
        this.cjDateStr = in.readString();
        this.cjDays = in.readInt();
        this.cjId = in.readString();
        this.cjPrice = in.readDouble();
        this.cjPriceShow = in.readString();
        this.cjType = in.readString();
        this.cjUnitPrice = in.readDouble();
        this.cjUnitPriceShow = in.readString();
        this.cjWId = in.readString();
        this.cjWName = in.readString();
        this.cjWPhone = in.readString();
        this.comAddr = in.readString();
        this.comLat = in.readDouble();
        this.comLng = in.readDouble();
        this.cqXz = in.readString();
        this.fhId = in.readString();
        this.fitment = in.readString();
        this.fitmentName = in.readString();
        this.floor = in.readInt();
        this.floorStr = in.readString();
        this.floorValue = in.readString();
        this.forword = in.readString();
        this.forwordName = in.readString();
        this.fromCjDate = in.readString();
        this.fyID = in.readString();
        this.fyName = in.readString();
        this.hall = in.readInt();
        this.houseBuildTime = in.readString();
        this.houseBuildYear = in.readString();
        this.houseNo = in.readString();
        this.id = in.readInt();
        this.imgUrl = in.readString();
        this.isDitie = in.readString();
        this.lpId = in.readInt();
        this.lpName = in.readString();
        this.lpNameFull = in.readString();
        this.lpNameSpell = in.readString();
        this.placeCode = in.readString();
        this.placeName = in.readString();
        this.regDate = in.readLong();
        this.room = in.readInt();
        this.salePrice = in.readDouble();
        this.salePriceShow = in.readString();
        this.structure = in.readString();
        this.structureName = in.readString();
        this.tagVals = in.readString();
        this.tags = in.readString();
        this.title = in.readString();
        this.toilet = in.readInt();
        this.totalFloor = in.readInt();
        this.dkCt = in.readInt();
        this.canNotGoDetail = in.readInt();
    }

    /**
     * The Parcelable contract requires a public static final field named CREATOR, which the
     * platform looks up to unparcel this type.
     */
    public static final Creator<CJEntity> CREATOR = new Creator<CJEntity>() {
        @Override
        public CJEntity createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which reads fields from the Parcel's current
            // position.
            return new CJEntity(source);
        }

        @Override
        public CJEntity[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for unparcelling arrays
            // of this type.
            return new CJEntity[size];
        }
    };
}
