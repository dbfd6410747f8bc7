/*
 * Parcelable model of one project listing together with its nested data: scalar details, three
 * typed child lists (XFLayoutEntity, DiscountListEntity, XFDiscountBuildingEntity) and one
 * Attributes object. writeToParcel writes every field in a fixed sequence, and the Parcel
 * constructor reads them back in that same sequence, with CREATOR calling that constructor.
 * Position, not name, ties a written value to its field. The class is also the item type of
 * XFListResult and XFNewListResult.
 */
package com.ralravik.lyj.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class XFEntity implements Parcelable{

    public int flagType;
    /**
     * Starts false on a new instance, but the Parcel constructor overwrites it with the value that
     * was sent, so a selection survives being parcelled.
     */
    public boolean isChecked = false;//列表页多选作图

    public int id;
    public int projectId;//数据库id
    public String name;  //项目全称
    public String alias; //项目简称
    public String recommendReason;   //推荐理由
    public String address;   //地址
    public String devCompany; //开发商
    public String propCompany;//物业
    public String manageFeeString;//物业费
    public int rightLife;    //性质-产权生命年
    public String openDate;//开盘时间
    public String liveDate;//入住时间
    public double totalArea;  //总面积
    public double buildArea;   //建面积
    public double greenRatio;  //绿化率
    public double plotRatio;   //容积率
    public String tags;    //标签
    public double avgPrice;//均价
    public double longitude; //经度
    public double latitude;  //纬度
    public String cityName;          //城市
    public String districtName;      //区域
    public String frontUrl;    //首页图片
    public String normalPreferential;   //正常优惠
    public String exclusivePreferential;   //独家优惠
    public int panningNum;    //摇蕾次数
    public int carport;    //车位
    public String carTag;   //车位
    public int firstPay;    //首付
    public int monthPay;    //月供
    public double minUseArea;   //最小使用面积
    public String fhFitOut;      //装修情况
    public String lpIntroduction;    //楼盘介绍
    public int houseState;//收藏状态 0表示未收藏 1表示已经收藏
    public String cityCode;       //请求城市Code
    public String areaCode;     //请求区域Code
    public String placeCode;    //请求地块Code
    public String phone;    //电话号码
    public String buildingTypesString;//楼座
    /**
     * These three lists may be null; writeTypedList and createTypedArrayList carry null back as
     * null and an empty list back as an empty list.
     */
    public List<XFLayoutEntity> products;   //户型
    public List<DiscountListEntity> discountList; //优惠
    public List<XFDiscountBuildingEntity> xfDiscountList;//优惠房源
    public boolean whetherFetch; //true表示取经纪人-false取用户
    public int metroLine;
    public double minArea;
    public double maxArea;
    public String features; //逻辑标签
    public int collectioned;
    public boolean isLook = false;
    public boolean isBrowse = false;
    public String remark;
    public String discount;
    public String xfXmDynamic;
    public int maxRoom;
    public int minRoom;
    public String placeName;
    public String proTypes;
    public String status; //在售或者尾盘特价（2和3）
    public boolean ralravikOnly; //是否乐有家独卖
    public double minAllPrice;
    public double maxAllPrice;
    public boolean isVrHouse; //是否是精选VR房
    public String proTypeStrs;//楼盘类型字符串
    /**
     * Nested Parcelable that may be null, which writeParcelable and readParcelable carry through
     * unchanged.
     */
    public Attributes attributes;

    public XFEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flagType);
        // Each boolean goes out as byte 1 or 0, and the reader treats any nonzero byte as true.
        dest.writeByte(this.isChecked ? (byte) 1 : (byte) 0);
        dest.writeInt(this.id);
        dest.writeInt(this.projectId);
        dest.writeString(this.name);
        dest.writeString(this.alias);
        dest.writeString(this.recommendReason);
        dest.writeString(this.address);
        dest.writeString(this.devCompany);
        dest.writeString(this.propCompany);
        dest.writeString(this.manageFeeString);
        dest.writeInt(this.rightLife);
        dest.writeString(this.openDate);
        dest.writeString(this.liveDate);
        dest.writeDouble(this.totalArea);
        dest.writeDouble(this.buildArea);
        dest.writeDouble(this.greenRatio);
        dest.writeDouble(this.plotRatio);
        dest.writeString(this.tags);
        dest.writeDouble(this.avgPrice);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeString(this.cityName);
        dest.writeString(this.districtName);
        dest.writeString(this.frontUrl);
        dest.writeString(this.normalPreferential);
        dest.writeString(this.exclusivePreferential);
        dest.writeInt(this.panningNum);
        dest.writeInt(this.carport);
        dest.writeInt(this.firstPay);
        dest.writeInt(this.monthPay);
        dest.writeDouble(this.minUseArea);
        dest.writeString(this.fhFitOut);
        dest.writeString(this.lpIntroduction);
        dest.writeInt(this.houseState);
        dest.writeString(this.cityCode);
        dest.writeString(this.areaCode);
        dest.writeString(this.placeCode);
        dest.writeString(this.phone);
        dest.writeString(this.buildingTypesString);
        // Each list is written as its length followed by each item's own writeToParcel output, or
        // as length -1 when the list is null.
        dest.writeTypedList(this.products);
        dest.writeTypedList(this.discountList);
        dest.writeTypedList(this.xfDiscountList);
        dest.writeByte(this.whetherFetch ? (byte) 1 : (byte) 0);
        dest.writeInt(this.metroLine);
        dest.writeDouble(this.minArea);
        dest.writeDouble(this.maxArea);
        dest.writeString(this.features);
        dest.writeInt(this.collectioned);
        dest.writeByte(this.isLook ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBrowse ? (byte) 1 : (byte) 0);
        dest.writeString(this.remark);
        dest.writeString(this.discount);
        dest.writeString(this.xfXmDynamic);
        dest.writeInt(this.maxRoom);
        dest.writeInt(this.minRoom);
        dest.writeString(this.placeName);
        dest.writeString(this.proTypes);
        dest.writeString(this.status);
        // carTag is written here, right after status, not beside carport where it is declared; the
        // reader takes it at the matching step.
        dest.writeString(this.carTag);
        dest.writeByte(this.ralravikOnly ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.minAllPrice);
        dest.writeDouble(this.maxAllPrice);
        dest.writeByte(this.isVrHouse ? (byte) 1 : (byte) 0);
        dest.writeString(this.proTypeStrs);
        // writeParcelable writes the class name first and then the object's own fields, so the
        // reader needs a class loader that can resolve Attributes.
        dest.writeParcelable(this.attributes, flags);
    }

    protected XFEntity(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; reading one value with the wrong type or
        // at the wrong step shifts every field after it.
        this.flagType = in.readInt();
        this.isChecked = in.readByte() != 0;
        this.id = in.readInt();
        this.projectId = in.readInt();
        this.name = in.readString();
        this.alias = in.readString();
        this.recommendReason = in.readString();
        this.address = in.readString();
        this.devCompany = in.readString();
        this.propCompany = in.readString();
        this.manageFeeString = in.readString();
        this.rightLife = in.readInt();
        this.openDate = in.readString();
        this.liveDate = in.readString();
        this.totalArea = in.readDouble();
        this.buildArea = in.readDouble();
        this.greenRatio = in.readDouble();
        this.plotRatio = in.readDouble();
        this.tags = in.readString();
        this.avgPrice = in.readDouble();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.cityName = in.readString();
        this.districtName = in.readString();
        this.frontUrl = in.readString();
        this.normalPreferential = in.readString();
        this.exclusivePreferential = in.readString();
        this.panningNum = in.readInt();
        this.carport = in.readInt();
        this.firstPay = in.readInt();
        this.monthPay = in.readInt();
        this.minUseArea = in.readDouble();
        this.fhFitOut = in.readString();
        this.lpIntroduction = in.readString();
        this.houseState = in.readInt();
        this.cityCode = in.readString();
        this.areaCode = in.readString();
        this.placeCode = in.readString();
        this.phone = in.readString();
        this.buildingTypesString = in.readString();
        // Each item class's CREATOR rebuilds the elements, and a written length of -1 gives back
        // null rather than an empty list.
        this.products = in.createTypedArrayList(XFLayoutEntity.CREATOR);
        this.discountList = in.createTypedArrayList(DiscountListEntity.CREATOR);
        this.xfDiscountList = in.createTypedArrayList(XFDiscountBuildingEntity.CREATOR);
        this.whetherFetch = in.readByte() != 0;
        this.metroLine = in.readInt();
        this.minArea = in.readDouble();
        this.maxArea = in.readDouble();
        this.features = in.readString();
        this.collectioned = in.readInt();
        this.isLook = in.readByte() != 0;
        this.isBrowse = in.readByte() != 0;
        this.remark = in.readString();
        this.discount = in.readString();
        this.xfXmDynamic = in.readString();
        this.maxRoom = in.readInt();
        this.minRoom = in.readInt();
        this.placeName = in.readString();
        this.proTypes = in.readString();
        this.status = in.readString();
        // Matches the write of carTag right after status.
        this.carTag = in.readString();
        this.ralravikOnly = in.readByte() != 0;
        this.minAllPrice = in.readDouble();
        this.maxAllPrice = in.readDouble();
        this.isVrHouse = in.readByte() != 0;
        this.proTypeStrs = in.readString();
        // Uses the class loader of Attributes so the class name written by writeParcelable can be
        // resolved; a null written value comes back as null.
        this.attributes = in.readParcelable(Attributes.class.getClassLoader());
    }

    /**
     * Parcel uses this to rebuild instances from incoming data; newArray only allocates an array
     * filled with nulls.
     */
    public static final Creator<XFEntity> CREATOR = new Creator<XFEntity>() {
        @Override
        public XFEntity createFromParcel(Parcel source) {
            return new XFEntity(source);
        }

        @Override
        public XFEntity[] newArray(int size) {
            return new XFEntity[size];
        }
    };

    /**
     * Nested Parcelable carried inside XFEntity through writeParcelable, with its five fields
     * under the same rule of matching write and read order.
     */
    public static class Attributes implements Parcelable {

        public int followerCount;
        public String remark;
        public int xfStatus;
        public String bargainStr;
        public String bargainMark;

        public Attributes() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.followerCount);
            dest.writeString(this.remark);
            dest.writeInt(this.xfStatus);
            dest.writeString(this.bargainStr);
            dest.writeString(this.bargainMark);
        }

        /**
         * Reads int, string, int, string, string, mirroring writeToParcel step for step.
         */
        protected Attributes(Parcel in) {
            this.followerCount = in.readInt();
            this.remark = in.readString();
            this.xfStatus = in.readInt();
            this.bargainStr = in.readString();
            this.bargainMark = in.readString();
        }

        /**
         * readParcelable finds this static CREATOR by reflection to rebuild the nested object.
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
}
