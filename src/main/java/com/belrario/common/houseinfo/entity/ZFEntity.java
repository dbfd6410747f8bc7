/*
 * Holds one rental listing and lets Android pass it between components as a Parcel. The listing
 * covers location codes and names, estate, layout, areas, floors, rent, display flags, group-buy
 * and recommendation data. writeToParcel writes every field in one fixed order, and both the
 * Parcel constructor and readFromParcel read them back in that exact order. So the three methods
 * must change together: a field added, removed or moved in only one of them shifts every later
 * read onto the wrong value or type. Booleans travel as single bytes, and the nested
 * AttributesEntity travels as its own Parcelable at the very end of the stream.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ZFEntity implements Parcelable {
    /**
     * Declared first but marshalled second, after flagType; readers must follow the order in
     * writeToParcel, not the order of the fields here.
     */
    public boolean isChecked = false; //是否选中(收藏页面用到的)
    /**
     * First value in the parcel stream, written and read as a plain int.
     */
    public int flagType; 
    public int houseId; // 房源id
    public String cityCode; // 城市编码
    public String areaCode; // 区域编码
    public String placeCode; // 板块编码
    public String cityName; // 城市名称
    public String areaName; // 区域名称
    public String placeName; // 板块名称
    public int comId; // 楼盘id
    public String comName; // 楼盘名
    public String comAlias; // 楼盘别名
    public String comAddress; // 楼盘地址
    public String title; // 房源标题
    public int dgId; // 委托经纪人id
    public String basicPackage; // 基本配置
    public String furnitureAndPackage; // 家具配置
    public String propertyType; // 物业类型
    public String orientation; // 朝向
    public int room; // 室
    public int parlor; // 厅
    public int kitchen; // 厨
    public int toilet; // 卫
    public int portal; // 阳台
    public String houseType; // 户型
    public double buildingArea; // 建面
    public double indoorArea; // 套内面积
    public String fitment; // 装修情况
    public int layer; // 楼层
    public long completionDate; // 建成时间
    public String completionDateString; // 建成时间文本
    public int houseAge; // 房龄
    public int layerHeight; // 楼层总数
    public int surfaceLayer; // 所在楼层
    public String furniture; // 家具
    public long lupDate; // 最新更新时间(毫秒）
    public boolean hasKey; // 是否有钥匙
    public boolean hasAlbum; // 是否看相册
    public boolean sxHxl; // 是否首选户型
    public int dpCount; // 点评数量
    /**
     * The default of 1 for state and saleStatus applies only to objects built with the no-arg
     * constructor; unparcelling overwrites both with whatever value was written.
     */
    public int state = 1; // 状态
    public int saleStatus = 1; // 销售状态：1-在售、2-待定、3-已定、4-暂缓(已定后被退房)、【5-已签约、6-已收定金、7-已退房】
    public int isOutsideShow; // 是否外网展示
    public int isNearSubway; // 是否临地铁
    public double longitude; // 经度
    public double latitude; // 纬度
    public String houseNumber; // 序列号
    public String imageUrl; //图片url
    public String tags; //标签
    public double rentPrice; //租金（元/月）
    public double rentUnitPrice;    //房源租金（元/㎡/天）
    public String payment;   //付款方式
    public int jointRent;     //合租
    public int rentRankScore; //租房评分
    public boolean collected; //房源是否被收藏
    public String floorHeightString; //楼层文本描述(高层，低层等等)
    public String paymentWay;
    public boolean isLook = false; //是否已看
    public boolean isBrowse = false; // 是否浏览过
    public String remark;
    public boolean videoHouse; //是否是视频房源
    public boolean vrHouse; // 是否是VR房源
    public String vrUrl; // vr房源h5链接地址
    public String tgId; // 团购活动Id
    public int tgType; // 团购活动类型：1-直降团、2-特价团、3-拼团、4-秒杀、5-助力
    public String tgWorkerId; // 团购活动经纪人Id
    public boolean tgHouse; // 是否是团购活动房源
    public String tgLocationId; // 团购活动页面对应模块id
    public boolean toDayReserved; // 今日是否有预约  表现为查看电话呈现灰色不可点击状态
    public boolean starHouse; // 带星房源 表现形式为房源标题以黄色显示
    public String nearbyTraffic; // 附近交通
    public double sameComMaxPrice; // 同楼盘最高价
    public double sameComMinPrice; // 同楼盘最低价
    /**
     * Like state, the empty-string starting values of sign, uniqueKey and recommendReasons hold
     * only for new objects; a null passed to writeString comes back as null, not as an empty
     * string.
     */
    public String sign = ""; // 来源标识（1: 为做视图取值）
    public double recommendScore; // 推荐值
    public String uniqueKey = "";
    public String recommendReasons = ""; // 推荐理由
    public boolean isRecommendHouse; // 是否是推荐房源
    /**
     * May be null: writeParcelable records a null marker and readParcelable then returns null, so
     * callers must check before reading its fields.
     */
    public AttributesEntity attributes;

    // 房源属性标签
    public static class AttributesEntity implements Parcelable {
        /**
         * These six values are written and read in declaration order as double, int, String, int,
         * String, String.
         */
        public double companyDistance; // 公司距离
        public int duration; // 公司通勤时间  单位/分钟
        public String commuteType; // 公司通勤类型 d:驾车,ts:公共交通,b:步行,f:飞机,bycle:自行车
        public int followerCount; // 追随者数量
        public String bargainStr; // 最新议价
        public String bargainMark; // 最新议价提示语
        /**
         * Android looks up this static field by its exact name CREATOR when the outer ZFEntity
         * reads attributes back with readParcelable.
         */
        public static final Creator<AttributesEntity> CREATOR = new Creator<AttributesEntity>() {
            @Override
            public AttributesEntity createFromParcel(Parcel in) {
                return new AttributesEntity(in);
            }

            @Override
            public AttributesEntity[] newArray(int size) {
                return new AttributesEntity[size];
            }
        };

        /**
         * Used when an instance is built directly rather than from a parcel; every field starts at
         * 0 or null.
         */
        public AttributesEntity() {
        }

        /**
         * Reads the six values in the same order writeToParcel writes them; reordering either side
         * alone makes a typed read land on bytes written for a different type, e.g. an int read
         * where a double was written.
         */
        protected AttributesEntity(Parcel in) {
            companyDistance = in.readDouble();
            duration = in.readInt();
            commuteType = in.readString();
            followerCount = in.readInt();
            bargainStr = in.readString();
            bargainMark = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(companyDistance);
            dest.writeInt(duration);
            dest.writeString(commuteType);
            dest.writeInt(followerCount);
            dest.writeString(bargainStr);
            dest.writeString(bargainMark);
        }

        /**
         * Zero means the object carries no file descriptors or other special contents in its
         * parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Starts every field at its declared default; state, saleStatus and the three initialised
     * strings are the only non-zero, non-null ones.
     */
    public ZFEntity() {
    }

    /**
     * Rebuilds a listing from a parcel produced by writeToParcel, using the typed reader that
     * matches each typed writer, one for one and in the same sequence.
     */
    protected ZFEntity(Parcel in) {
        flagType = in.readInt();
        // A boolean occupies one byte: writeToParcel stores 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        isChecked = in.readByte() != 0;
        houseId = in.readInt();
        cityCode = in.readString();
        areaCode = in.readString();
        placeCode = in.readString();
        cityName = in.readString();
        areaName = in.readString();
        placeName = in.readString();
        comId = in.readInt();
        comName = in.readString();
        comAlias = in.readString();
        comAddress = in.readString();
        title = in.readString();
        dgId = in.readInt();
        basicPackage = in.readString();
        furnitureAndPackage = in.readString();
        propertyType = in.readString();
        orientation = in.readString();
        room = in.readInt();
        parlor = in.readInt();
        kitchen = in.readInt();
        toilet = in.readInt();
        portal = in.readInt();
        houseType = in.readString();
        buildingArea = in.readDouble();
        indoorArea = in.readDouble();
        fitment = in.readString();
        layer = in.readInt();
        completionDate = in.readLong();
        completionDateString = in.readString();
        houseAge = in.readInt();
        layerHeight = in.readInt();
        surfaceLayer = in.readInt();
        furniture = in.readString();
        lupDate = in.readLong();
        hasKey = in.readByte() != 0;
        hasAlbum = in.readByte() != 0;
        sxHxl = in.readByte() != 0;
        dpCount = in.readInt();
        // state and saleStatus are read as plain ints with no range check, so a value outside the
        // documented sale statuses passes through unchanged.
        state = in.readInt();
        saleStatus = in.readInt();
        isOutsideShow = in.readInt();
        isNearSubway = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        houseNumber = in.readString();
        imageUrl = in.readString();
        tags = in.readString();
        rentPrice = in.readDouble();
        rentUnitPrice = in.readDouble();
        payment = in.readString();
        jointRent = in.readInt();
        rentRankScore = in.readInt();
        collected = in.readByte() != 0;
        floorHeightString = in.readString();
        paymentWay = in.readString();
        isLook = in.readByte()!= 0;
        isBrowse = in.readByte() != 0;
        remark = in.readString();
        videoHouse = in.readByte() != 0;
        vrHouse = in.readByte() != 0;
        vrUrl = in.readString();
        tgId = in.readString();
        // Read with no check against the listed activity types, like the status fields above.
        tgType = in.readInt();
        tgWorkerId = in.readString();
        tgHouse = in.readByte() != 0;
        tgLocationId = in.readString();
        toDayReserved = in.readByte() != 0;
        starHouse = in.readByte() != 0;
        nearbyTraffic = in.readString();
        sameComMaxPrice = in.readDouble();
        sameComMinPrice = in.readDouble();
        sign = in.readString();
        recommendScore = in.readDouble();
        uniqueKey = in.readString();
        recommendReasons = in.readString();
        isRecommendHouse = in.readByte() != 0;
        // The class loader of AttributesEntity lets the parcel locate that class to build the
        // nested object; this must stay the last read because it is the last write.
        attributes = in.readParcelable(AttributesEntity.class.getClassLoader());
    }

    /**
     * Refills an existing instance in place with the same sequence as the Parcel constructor,
     * overwriting every field including the defaulted ones; both readers must stay identical to
     * writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        flagType = in.readInt();
        isChecked = in.readByte() != 0;
        houseId = in.readInt();
        cityCode = in.readString();
        areaCode = in.readString();
        placeCode = in.readString();
        cityName = in.readString();
        areaName = in.readString();
        placeName = in.readString();
        comId = in.readInt();
        comName = in.readString();
        comAlias = in.readString();
        comAddress = in.readString();
        title = in.readString();
        dgId = in.readInt();
        basicPackage = in.readString();
        furnitureAndPackage = in.readString();
        propertyType = in.readString();
        orientation = in.readString();
        room = in.readInt();
        parlor = in.readInt();
        kitchen = in.readInt();
        toilet = in.readInt();
        portal = in.readInt();
        houseType = in.readString();
        buildingArea = in.readDouble();
        indoorArea = in.readDouble();
        fitment = in.readString();
        layer = in.readInt();
        completionDate = in.readLong();
        completionDateString = in.readString();
        houseAge = in.readInt();
        layerHeight = in.readInt();
        surfaceLayer = in.readInt();
        furniture = in.readString();
        lupDate = in.readLong();
        hasKey = in.readByte() != 0;
        hasAlbum = in.readByte() != 0;
        sxHxl = in.readByte() != 0;
        dpCount = in.readInt();
        state = in.readInt();
        saleStatus = in.readInt();
        isOutsideShow = in.readInt();
        isNearSubway = in.readInt();
        longitude = in.readDouble();
        latitude = in.readDouble();
        houseNumber = in.readString();
        imageUrl = in.readString();
        tags = in.readString();
        rentPrice = in.readDouble();
        rentUnitPrice = in.readDouble();
        payment = in.readString();
        jointRent = in.readInt();
        rentRankScore = in.readInt();
        collected = in.readByte() != 0;
        floorHeightString = in.readString();
        paymentWay = in.readString();
        isLook = in.readByte()!= 0;
        isBrowse = in.readByte() != 0;
        remark = in.readString();
        videoHouse = in.readByte() != 0;
        vrHouse = in.readByte() != 0;
        vrUrl = in.readString();
        tgId = in.readString();
        tgType = in.readInt();
        tgWorkerId = in.readString();
        tgHouse = in.readByte() != 0;
        tgLocationId = in.readString();
        toDayReserved = in.readByte() != 0;
        starHouse = in.readByte() != 0;
        nearbyTraffic = in.readString();
        sameComMaxPrice = in.readDouble();
        sameComMinPrice = in.readDouble();
        sign = in.readString();
        recommendScore = in.readDouble();
        uniqueKey = in.readString();
        recommendReasons = in.readString();
        isRecommendHouse = in.readByte() != 0;
        attributes = in.readParcelable(AttributesEntity.class.getClassLoader());
    }

    /**
     * Zero for the same reason as the nested class: no special contents are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the order both readers depend on: ints, longs, doubles and strings go through their
     * typed writers, booleans go as bytes, and attributes comes last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(flagType);
        // Example: with isChecked true this writes byte 1, which the readers turn back into true
        // through the != 0 test.
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeInt(houseId);
        dest.writeString(cityCode);
        dest.writeString(areaCode);
        dest.writeString(placeCode);
        dest.writeString(cityName);
        dest.writeString(areaName);
        dest.writeString(placeName);
        dest.writeInt(comId);
        dest.writeString(comName);
        dest.writeString(comAlias);
        dest.writeString(comAddress);
        dest.writeString(title);
        dest.writeInt(dgId);
        dest.writeString(basicPackage);
        dest.writeString(furnitureAndPackage);
        dest.writeString(propertyType);
        dest.writeString(orientation);
        dest.writeInt(room);
        dest.writeInt(parlor);
        dest.writeInt(kitchen);
        dest.writeInt(toilet);
        dest.writeInt(portal);
        dest.writeString(houseType);
        dest.writeDouble(buildingArea);
        dest.writeDouble(indoorArea);
        dest.writeString(fitment);
        dest.writeInt(layer);
        dest.writeLong(completionDate);
        dest.writeString(completionDateString);
        dest.writeInt(houseAge);
        dest.writeInt(layerHeight);
        dest.writeInt(surfaceLayer);
        dest.writeString(furniture);
        dest.writeLong(lupDate);
        dest.writeByte((byte) (hasKey ? 1 : 0));
        dest.writeByte((byte) (hasAlbum ? 1 : 0));
        dest.writeByte((byte) (sxHxl ? 1 : 0));
        dest.writeInt(dpCount);
        dest.writeInt(state);
        dest.writeInt(saleStatus);
        dest.writeInt(isOutsideShow);
        dest.writeInt(isNearSubway);
        dest.writeDouble(longitude);
        dest.writeDouble(latitude);
        dest.writeString(houseNumber);
        dest.writeString(imageUrl);
        dest.writeString(tags);
        dest.writeDouble(rentPrice);
        dest.writeDouble(rentUnitPrice);
        dest.writeString(payment);
        dest.writeInt(jointRent);
        dest.writeInt(rentRankScore);
        dest.writeByte((byte) (collected ? 1 : 0));
        dest.writeString(floorHeightString);
        dest.writeString(paymentWay);
        dest.writeByte((byte) (isLook ? 1 : 0));
        dest.writeByte((byte) (isBrowse ? 1 : 0));
        dest.writeString(remark);
        dest.writeByte((byte) (videoHouse ? 1 : 0));
        dest.writeByte((byte) (vrHouse ? 1 : 0));
        dest.writeString(vrUrl);
        dest.writeString(tgId);
        dest.writeInt(tgType);
        dest.writeString(tgWorkerId);
        dest.writeByte((byte) (tgHouse ? 1 : 0));
        dest.writeString(tgLocationId);
        dest.writeByte((byte) (toDayReserved ? 1 : 0));
        dest.writeByte((byte) (starHouse ? 1 : 0));
        dest.writeString(nearbyTraffic);
        dest.writeDouble(sameComMaxPrice);
        dest.writeDouble(sameComMinPrice);
        dest.writeString(sign);
        dest.writeDouble(recommendScore);
        dest.writeString(uniqueKey);
        dest.writeString(recommendReasons);
        dest.writeByte((byte) (isRecommendHouse ? 1 : 0));
        // Passes the caller's flags on to the nested object so it is written under the same
        // context; a null attributes is written as a null marker.
        dest.writeParcelable(attributes, flags);
    }

    /**
     * Android requires a public static final field named CREATOR to recreate ZFEntity objects and
     * typed arrays of them from a parcel.
     */
    public static final Parcelable.Creator<ZFEntity> CREATOR = new Parcelable.Creator<ZFEntity>() {

        @Override
        public ZFEntity createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, so the read order lives in one place for
            // unparcelling.
            return new ZFEntity(in);
        }

        @Override
        public ZFEntity[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new ZFEntity[size];
        }
    };

}
