/*
 * Gathers the filters chosen for a house list. It holds raw filter values, paired Show strings for
 * the tag bar, and int positions that record what each filter menu last had selected. The object
 * moves between Android components as a Parcel: writeToParcel and the Parcel constructor walk the
 * fields in one fixed sequence, and that sequence must stay identical in both. Two reset methods
 * return it to a start state. setDataDefault clears most of the filters, while
 * setDistrictDataDefault clears only the location, district, place and subway parts.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.db.PlaceRecord;
import com.belrario.common.db.SubwayStationRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 房源筛选条件类
 */
public class FilterHouseEvent implements Parcelable {

    /**
     * Sent as its enum ordinal, with -1 standing for null.
     */
    public HouseSourceType houseType;//房源类型
    public String classTag;//全局搜索关键词
    public String haopan;//comType 类型：res别墅，null新房、 “0”二手房、大于0 租房
    public int    sort;//排序字段，价格由高到低4，由低到高5，最新排序6，最旧排序7, 当前小区，3公里、5公里、10公里：8GID
    public String tagsAnd;//标签 多选,并集
    public String fitmentsOr;//装修 多选,并集
    public String fitmentsOrShow;//装修 多选,并集 用于底部标签显示
    public String forwordsOr;// 朝向 多选,并集
    public String forwordsOrShow;// 朝向 多选,并集 用于底部标签显示
    public String areaOr;//面积 多选,并集
    public String areaOrShow;//面积 多选,并集 用于底部标签显示
    public String houseAgeOr;//房龄 多选,并集 (字符串用逗号分隔)
    public String houseAgeOrShow;//房龄 多选,并集 (字符串用逗号分隔) 用于底部标签显示
    public String propertyOrNew;//产权 多选,并集
    public String propertyOrNewShow;//产权 多选,并集  用于底部标签显示
    public String jiegouOrNew;//结构 多选,并集
    public String jiegouOrNewShow;//结构 多选,并集 用于底部标签显示
    public String liftOr;//梯户 多选,并集
    public String liftOrShow;//梯户 多选,并集 用于底部标签显示
    public String excludeOr;//排斥 多选,交集
    public String excludeOrShow;//排斥 多选,交集 用于底部标签显示
    public String rentalWay;//租赁方式 多选,交集
    public String rentalWayShow;//租赁方式 多选,交集 用于底部标签显示
    public String floors;//楼层 多选
    public String floorsShow;//楼层 多选 用于底部标签显示
    public String keyword;//关键词 模糊搜索
    /**
     * Neither reset method touches these bounds except setDataDefault, which sets both to 0.
     */
    public double priceStart;//开始价格
    public double priceEnd;//结束价格
    public String priceTags;//价格标签，多选，并集
    public String firstRate;//首付比例 用于房贷，如20% 传递20
    public String roomsOr;//房间数 多选,并集


    /**
     * Both reset methods put latitude and longitude back to 0.
     */
    public double lat;//纬度
    public double lng;//经度

    public String radius; // 半径
    public String cityCode;//城市code
    public String aroundCity;//环绕城市code，多选,用逗号分隔

    public String areaCode;//行政区域code
    public String placeCode;//所属板块code
    public String placeCodes;//"所属板块code：多选，用逗号分隔"
    public String subWayId;//地铁线
    public String subStationId;//地铁站id
    public String subStationIds;//多选
    public String comId;//小区

    /**
     * Starts at -1, and setDataDefault restores -1.
     */
    public int houseAge = -1;

    /**
     * Starts as the fixed label 区域, and both reset methods restore that same text.
     */
    public String districtPositionName = "区域";//区域位置
    /**
     * Each of these five menu positions starts at -1, and both reset methods restore -1.
     */
    public int areaPosition = -1;
    public int subwayLinePosition = -1;
    public int nearbyPosition = -1;
    public int placePosition = -1;
    public int subwayStationPosition = -1;
    public boolean isClickedNear;
    /**
     * Starts true, and both reset methods set it back to true. It travels as a single byte.
     */
    public boolean isPriceFastSelect = true;//默认为true
    public String districtShowText = "";

    /**
     * These lists start empty rather than null, so the reset methods can call clear() on a new
     * object without a null check.
     */
    public List<String> placeList = new ArrayList<>();
    public List<String> stationList = new ArrayList<>();
    public List<String> selectedPlaceOrStationList = new ArrayList<>();


    /**
     * The elements are SubwayStationRecord and PlaceRecord objects, which are parceled as typed
     * lists through each type's CREATOR.
     */
    public List<SubwayStationRecord> mStationInfoList = new ArrayList<>();
    public List<PlaceRecord> mPlaceInfoList = new ArrayList<>();


    /**
     * Only setDataDefault resets this; setDistrictDataDefault leaves it unchanged.
     */
    public int pricePosition = -1;
    public String priceShowText = "";
    public String roomInfo = "";
    /**
     * Like pricePosition, only setDataDefault puts this back to -1.
     */
    public int sortPosition = -1;

    public String subwayName;
    public int mapSearchType;

    /**
     * Starts true; setDataDefault sets it to true again, while setDistrictDataDefault leaves it
     * unchanged.
     */
    public boolean isNeedToLoacted = true;


    public String schoolType;  //学校类型
    public String schoolLevel;  //学校等级
    public String schoolMroeZhiDu ;   //教育方式（多选或，逗号分隔）
    public String schoolMroeXingZhi ;  //学校性质（多选或，逗号分隔）
    public String schoolMroeTeSe;  //特殊学校（多选或，逗号分隔）
    public String schoolId;  //从学校进入房源列表时使用


    public String proTypes; // 物业类型,逗号分割的string
    public String proTypesShow; // 物业类型,逗号分割的string , 用于底部显示

    public String features; // 楼盘特色,逗号分割的string

    /**
     * A new object starts with 0 here, but setDataDefault sets it to -1.
     */
    public int saleStatus; // 销售状态 0售完 1在售 2预售
    public String saleStatusShow; // 销售状态，底部显示

    public String areaBuildMore; // 建筑面积，多选，类似 40-50,60-70
    public String areaBuildMoreShow; // 建筑面积，底部显示

    /**
     * Like saleStatus, this is 0 on a new object and -1 after setDataDefault.
     */
    public int openIndex; // 重要时间节点,只传索引
    public String openIndexShow ; // 重要时间节点,底部显示

    /**
     * Starts at 0, and setDataDefault keeps it at 0.
     */
    public int allPriceIds = 0; // 总价
    /**
     * Both reset methods set this to an empty string.
     */
    public String expandContent; //拓展内容字段 底部标签显示拼接标签


    public FilterHouseEvent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each value is written with a type-specific call in a fixed sequence. If one write were moved
     * or dropped without the same change in the Parcel constructor, every later read would take
     * the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Example: a null houseType writes -1, while the enum constant at ordinal 2 writes 2,
        // which the reader turns back into HouseSourceType.values()[2].
        dest.writeInt(this.houseType == null ? -1 : this.houseType.ordinal());
        dest.writeString(this.classTag);
        dest.writeString(this.haopan);
        dest.writeInt(this.sort);
        dest.writeString(this.tagsAnd);
        dest.writeString(this.fitmentsOr);
        dest.writeString(this.fitmentsOrShow);
        dest.writeString(this.forwordsOr);
        dest.writeString(this.forwordsOrShow);
        dest.writeString(this.areaOr);
        dest.writeString(this.areaOrShow);
        dest.writeString(this.houseAgeOr);
        dest.writeString(this.houseAgeOrShow);
        dest.writeString(this.propertyOrNew);
        dest.writeString(this.propertyOrNewShow);
        dest.writeString(this.jiegouOrNew);
        dest.writeString(this.jiegouOrNewShow);
        dest.writeString(this.liftOr);
        dest.writeString(this.liftOrShow);
        dest.writeString(this.excludeOr);
        dest.writeString(this.excludeOrShow);
        dest.writeString(this.rentalWay);
        dest.writeString(this.rentalWayShow);
        dest.writeString(this.floors);
        dest.writeString(this.floorsShow);
        dest.writeString(this.keyword);
        dest.writeDouble(this.priceStart);
        dest.writeDouble(this.priceEnd);
        dest.writeString(this.priceTags);
        dest.writeString(this.firstRate);
        dest.writeString(this.roomsOr);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.radius);
        dest.writeString(this.cityCode);
        dest.writeString(this.aroundCity);
        dest.writeString(this.areaCode);
        dest.writeString(this.placeCode);
        dest.writeString(this.placeCodes);
        dest.writeString(this.subWayId);
        dest.writeString(this.subStationId);
        dest.writeString(this.subStationIds);
        dest.writeString(this.comId);
        dest.writeInt(this.houseAge);
        dest.writeString(this.districtPositionName);
        dest.writeInt(this.areaPosition);
        dest.writeInt(this.subwayLinePosition);
        dest.writeInt(this.nearbyPosition);
        dest.writeInt(this.placePosition);
        dest.writeInt(this.subwayStationPosition);
        // Booleans go out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isClickedNear ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isPriceFastSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.districtShowText);
        // The three string lists are written with writeStringList and come back as new ArrayLists.
        dest.writeStringList(this.placeList);
        dest.writeStringList(this.stationList);
        dest.writeStringList(this.selectedPlaceOrStationList);
        // Typed lists require Parcelable elements, and the reader rebuilds them with the matching
        // CREATOR.
        dest.writeTypedList(this.mStationInfoList);
        dest.writeTypedList(this.mPlaceInfoList);
        dest.writeInt(this.pricePosition);
        dest.writeString(this.priceShowText);
        dest.writeString(this.roomInfo);
        dest.writeInt(this.sortPosition);
        dest.writeString(this.subwayName);
        dest.writeInt(this.mapSearchType);
        dest.writeByte(this.isNeedToLoacted ? (byte) 1 : (byte) 0);

        // schoolMroeXingZhi is written before schoolMroeZhiDu, the reverse of their declaration
        // order, and the reader keeps that same order.
        dest.writeString(this.schoolType);
        dest.writeString(this.schoolLevel);
        dest.writeString(this.schoolMroeXingZhi);
        dest.writeString(this.schoolMroeZhiDu);
        dest.writeString(this.schoolMroeTeSe);
        dest.writeString(this.schoolId);
        dest.writeString(this.proTypes);
        dest.writeString(this.proTypesShow);

        dest.writeString(this.features);

        dest.writeInt(this.saleStatus);
        dest.writeString(this.saleStatusShow);

        dest.writeString(this.areaBuildMore);
        dest.writeString(this.areaBuildMoreShow);

        dest.writeInt(this.openIndex);
        dest.writeString(this.openIndexShow);

        // These are the last two values. A field added after them must also be read last in the
        // Parcel constructor.
        dest.writeInt(this.allPriceIds);
        dest.writeString(this.expandContent);

    }

    /**
     * CREATOR calls this to read the fields in exactly the order writeToParcel wrote them.
     */
    protected FilterHouseEvent(Parcel in) {
        int tmpHouseType = in.readInt();
        // -1 maps back to null, and any other int indexes HouseSourceType.values(), so both sides
        // need the same order of enum constants.
        this.houseType = tmpHouseType == -1 ? null : HouseSourceType.values()[tmpHouseType];
        this.classTag = in.readString();
        this.haopan = in.readString();
        this.sort = in.readInt();
        this.tagsAnd = in.readString();
        this.fitmentsOr = in.readString();
        this.fitmentsOrShow = in.readString();
        this.forwordsOr = in.readString();
        this.forwordsOrShow = in.readString();
        this.areaOr = in.readString();
        this.areaOrShow = in.readString();
        this.houseAgeOr = in.readString();
        this.houseAgeOrShow = in.readString();
        this.propertyOrNew = in.readString();
        this.propertyOrNewShow = in.readString();
        this.jiegouOrNew = in.readString();
        this.jiegouOrNewShow = in.readString();
        this.liftOr = in.readString();
        this.liftOrShow = in.readString();
        this.excludeOr = in.readString();
        this.excludeOrShow = in.readString();
        this.rentalWay = in.readString();
        this.rentalWayShow = in.readString();
        this.floors = in.readString();
        this.floorsShow = in.readString();
        this.keyword = in.readString();
        this.priceStart = in.readDouble();
        this.priceEnd = in.readDouble();
        this.priceTags = in.readString();
        this.firstRate = in.readString();
        this.roomsOr = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.radius = in.readString();
        this.cityCode = in.readString();
        this.aroundCity = in.readString();
        this.areaCode = in.readString();
        this.placeCode = in.readString();
        this.placeCodes = in.readString();
        this.subWayId = in.readString();
        this.subStationId = in.readString();
        this.subStationIds = in.readString();
        this.comId = in.readString();
        this.houseAge = in.readInt();
        this.districtPositionName = in.readString();
        this.areaPosition = in.readInt();
        this.subwayLinePosition = in.readInt();
        this.nearbyPosition = in.readInt();
        this.placePosition = in.readInt();
        this.subwayStationPosition = in.readInt();
        // Any non-zero byte reads as true.
        this.isClickedNear = in.readByte() != 0;
        this.isPriceFastSelect = in.readByte() != 0;
        this.districtShowText = in.readString();
        // Fresh lists built from the parcel replace the empty lists set at declaration.
        this.placeList = in.createStringArrayList();
        this.stationList = in.createStringArrayList();
        this.selectedPlaceOrStationList = in.createStringArrayList();
        // Each element is rebuilt through its record type's CREATOR.
        this.mStationInfoList = in.createTypedArrayList(SubwayStationRecord.CREATOR);
        this.mPlaceInfoList = in.createTypedArrayList(PlaceRecord.CREATOR);
        this.pricePosition = in.readInt();
        this.priceShowText = in.readString();
        this.roomInfo = in.readString();
        this.sortPosition = in.readInt();
        this.subwayName = in.readString();
        this.mapSearchType = in.readInt();
        this.isNeedToLoacted = in.readByte() != 0;

        this.schoolType = in.readString();
        this.schoolLevel = in.readString();
        // Read before schoolMroeZhiDu to match the write order.
        this.schoolMroeXingZhi = in.readString();
        this.schoolMroeZhiDu = in.readString();
        this.schoolMroeTeSe = in.readString();
        this.schoolId = in.readString();
        this.proTypes = in.readString();
        this.proTypesShow = in.readString();

        this.features = in.readString();

        this.saleStatus = in.readInt();
        this.saleStatusShow = in.readString();

        this.areaBuildMore = in.readString();
        this.areaBuildMoreShow = in.readString();

        this.openIndex = in.readInt();
        this.openIndexShow = in.readString();

        // Kept last to mirror the end of writeToParcel.
        this.allPriceIds = in.readInt();
        this.expandContent = in.readString();
    }

    public static final Creator<FilterHouseEvent> CREATOR = new Creator<FilterHouseEvent>() {
        @Override
        public FilterHouseEvent createFromParcel(Parcel source) {
            return new FilterHouseEvent(source);
        }

        @Override
        public FilterHouseEvent[] newArray(int size) {
            return new FilterHouseEvent[size];
        }
    };

    /**
     * Returns the filter to a start state by clearing values, location codes, the district label,
     * all seven menu positions and the lists. It leaves houseType, classTag, jiegouOrNew,
     * rentalWay, floors and every Show-suffixed string as they are. Some values differ from a new
     * object: location codes become empty strings rather than null, and saleStatus and openIndex
     * become -1 rather than 0.
     */
    public void setDataDefault() {
        this.haopan = null;//comType 类型：res别墅，null新房、 “0”二手房、大于0 租房
        this.sort = 0;//排序字段，价格由高到低4，由低到高5，最新排序6，最旧排序7, 当前小区，3公里、5公里、10公里：8GID
        this.tagsAnd = null;//标签 多选,并集
        this.fitmentsOr = null;//装修 多选,并集
        this.forwordsOr = null;// 朝向 多选,并集
        this.keyword = null;//关键词 模糊搜索 传递
        this.priceStart = 0;//开始价格
        this.priceEnd = 0;//结束价格
        this.priceTags = null;//价格标签，多选，并集
        this.roomsOr = null;//房间数 多选,并集
        this.firstRate = null;

        this.lat = 0;//纬度
        this.lng = 0;//经度

        // These location codes become empty strings here, whereas a new object holds null.
        this.radius = "";// 半径
        this.cityCode = "";//城市code
        this.aroundCity = "";//环绕城市code，多选,用逗号分隔

        this.areaCode = "";//行政区域code
        this.placeCode = "";//所属板块code
        this.placeCodes = "";// 所属板块多选，用逗号分隔
        this.subWayId = "";//所属地铁id
        this.subStationId = "";//所属地铁站id
        this.subStationIds = "";

        // comId goes back to null, while the area and subway codes above use empty strings.
        this.comId = null;//所属小区id

        this.houseAge = -1;

        this.areaOr = null;//面积 多选,并集
        this.houseAgeOr = null;//房龄 多选,并集
        this.propertyOrNew = null;//产权 多选,并集
        this.liftOr = null;//梯户 多选,并集
        this.excludeOr = null;//排斥 多选,交集

        this.districtPositionName = "区域";
        this.areaPosition = -1;
        this.subwayLinePosition = -1;
        this.placePosition = -1;
        this.subwayStationPosition = -1;
        this.nearbyPosition = -1;
        this.isClickedNear = false;
        this.isPriceFastSelect = true;
        this.districtShowText = "";
        // clear() empties the existing list objects in place, so any other reference to the same
        // lists also sees them empty.
        this.placeList.clear();
        this.stationList.clear();
        this.selectedPlaceOrStationList.clear();
        this.mStationInfoList.clear();
        this.mPlaceInfoList.clear();
        this.pricePosition = -1;
        this.priceShowText = "";
        this.roomInfo = "";
        this.subwayName = "";
        this.sortPosition = -1;
        this.mapSearchType = 0;
        this.isNeedToLoacted = true;

        this.schoolType = "";
        this.schoolLevel = "";
        this.schoolMroeZhiDu = "";
        this.schoolMroeXingZhi = "";
        this.schoolMroeTeSe = "";
        this.schoolId = "";

        this.proTypes = null;
        this.features = null;

        this.areaBuildMore = null;

        // These become -1 here, although the constructor leaves both at 0.
        this.saleStatus = -1;
        this.openIndex = -1;

        this.allPriceIds = 0;
        this.expandContent = "";

    }


    /**
     * 清除按照区域、板块、地铁API提交过来的字段
     */
    public void setDistrictDataDefault() {
        // Clears the same location fields, district label, five location menu positions and lists
        // as setDataDefault, plus subwayName and expandContent. It leaves price, room, sort, tag,
        // school and community filters alone, along with pricePosition, sortPosition,
        // mapSearchType and isNeedToLoacted.
        this.lat = 0;//纬度
        this.lng = 0;//经度

        this.radius = "";// 半径
        this.cityCode = "";//城市code
        this.aroundCity = "";//环绕城市code，多选,用逗号分隔

        this.areaCode = "";//行政区域code
        this.placeCode = "";//所属板块code
        this.placeCodes = "";// 所属板块多选，用逗号分隔
        this.subWayId = "";//所属地铁id
        this.subStationId = "";//所属地铁站id
        this.subStationIds = "";

        this.districtPositionName = "区域";
        this.areaPosition = -1;
        this.subwayLinePosition = -1;
        this.placePosition = -1;
        this.subwayStationPosition = -1;
        this.nearbyPosition = -1;
        this.isClickedNear = false;
        // isPriceFastSelect is reset here as well, although no other price field is.
        this.isPriceFastSelect = true;
        this.districtShowText = "";
        this.placeList.clear();
        this.stationList.clear();
        this.selectedPlaceOrStationList.clear();
        this.mStationInfoList.clear();
        this.mPlaceInfoList.clear();
        this.subwayName = "";
        this.expandContent = "";

    }

}
