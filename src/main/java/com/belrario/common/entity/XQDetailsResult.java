/*
 * Holds a detail response: XQDetailsResult extends Result and adds one payload, XQInfo, which
 * groups a CommunityBean with lists of transit entries, listings, deals, videos and agent entries.
 * Of the classes declared here, CommunityBean and its nested AerialVRBean, ImagesBean and
 * XQTimeLineEntity, plus CompareLastBean and LiveBean, implement Parcelable; XQInfo,
 * TrafficInfosBean, FreshHousesBean, FreshDealsBean and XqDetailVedioBean are plain field holders.
 * CommunityBean writes its nested beans with writeParcelable and its image list with
 * writeTypedList, and its Parcel constructor must read every value back in exactly the order it
 * was written. Each Parcelable class exposes a static CREATOR that Android uses to rebuild it.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Extends Result with a single added field; whatever else a response carries is declared by
 * Result.
 */
public class XQDetailsResult extends Result {


    /**
     * Payload of the response; this is the only field this class adds to Result.
     */
    public
    XQInfo data;


    /**
     * Not Parcelable itself; of the fields declared here, only community has a Parcel form defined
     * in this class.
     */
    public static class XQInfo{

        public boolean collected;
        public AgentEntity agentInfo;
        public List<AgentEntity> agentInfoList;
        public CommunityBean community;

        public List<TrafficInfosBean> trafficInfos;

        public List<FreshHousesBean> freshHouses;

        public List<FreshDealsBean> freshDeals;

        public List<XqDetailVedioBean> videos;

        /**
         * Plain holder with three text fields and no Parcel support.
         */
        public
        static class TrafficInfosBean {
            /**
             * station : 仲村渠
             * type : 地铁
             * distance : 3782.74m
             */

            public String station;
            public String type;
            /**
             * Kept as text with its unit, as in the sample "3782.74m", so it must be parsed before
             * any numeric sorting or comparison.
             */
            public String distance;

        }

        /**
         * Plain holder for one list entry; it has no Parcel support, so its cardInfo travels only
         * if copied out separately.
         */
        public
        static class FreshHousesBean {


            public String image;
            public boolean vrHouse;
            public String avgPrice;
            public int houseId;
            public String desc;
            public boolean isBrowse;//是否已浏览过
            public boolean starHouse;//是否收藏
            public String date;
            public HouseCardInfoEntity cardInfo;
            /**
             * Numeric total price, kept alongside the string avgPrice so that sorting or
             * arithmetic does not have to parse display text.
             */
            public double totalPriceNum;


        }

        /**
         * Plain holder with three text fields; the price is a string, not a number.
         */
        public
        static class FreshDealsBean {

            public String date;
            public String price;
            public String desc;



        }

        /**
         * Two-field bean that CommunityBean nests through writeParcelable; the sample shows
         * positive as 0 and value as empty.
         */
        public static class CompareLastBean implements Parcelable {
            /**
             * positive : 0
             * value :
             */

            public int positive;
            public String value;

            public CompareLastBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Int first, then string; the Parcel constructor reads them in the same order.
                dest.writeInt(this.positive);
                dest.writeString(this.value);
            }

            protected CompareLastBean(Parcel in) {
                this.positive = in.readInt();
                this.value = in.readString();
            }

            /**
             * CommunityBean's readParcelable resolves this field by name through the class loader
             * it supplies.
             */
            public static final Creator<CompareLastBean> CREATOR = new Creator<CompareLastBean>() {
                @Override
                public CompareLastBean createFromParcel(Parcel source) {
                    return new CompareLastBean(source);
                }

                @Override
                public CompareLastBean[] newArray(int size) {
                    return new CompareLastBean[size];
                }
            };
        }

        /**
         * Two-int bean nested in CommunityBean; the sample shows CommunityBean's live as null, and
         * that case is handled by writeParcelable.
         */
        public static class LiveBean implements Parcelable {
            /**
             * liveId : 10890
             * liveStatus : 1
             */

            public int liveId;
            public int liveStatus;

            public LiveBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                // Both ints are written liveId first; swapping the reads would silently exchange
                // the two values.
                dest.writeInt(this.liveId);
                dest.writeInt(this.liveStatus);
            }

            protected LiveBean(Parcel in) {
                this.liveId = in.readInt();
                this.liveStatus = in.readInt();
            }

            public static final Creator<LiveBean> CREATOR = new Creator<LiveBean>() {
                @Override
                public LiveBean createFromParcel(Parcel source) {
                    return new LiveBean(source);
                }

                @Override
                public LiveBean[] newArray(int size) {
                    return new LiveBean[size];
                }
            };
        }


        /**
         * Parcelable snapshot of one community record. Its Parcel form is a flat sequence of ints,
         * doubles, strings, nested Parcelables, a typed list, a string list and a trailing flag
         * byte, in declaration order.
         */
        public static class CommunityBean implements Parcelable {


            /**
             * comId : 8
             * aerialVR : {"imageUrl":"blank","vrUrl":"blank"}
             * live : null
             * name : 欢乐海岸
             * alias :
             * cityName
             * cityCode
             * areaCode
             * palceCode
             * areaName 区域名字
             * placeName 街道名字
             * imageUrl :
             * strategyUrl :
             * villageInfo :
             * addrDesc :
             * comDesc :
             * longitude :120.44619369506836
             * latitude :31.394129440452955
             * rightType : 无
             * buildYear : 0
             * totalHouse : 0
             * avgPriceNum : 0
             * avgPriceDesc :
             * compareLast : null
             * saleCountNum : 0
             * rentCountNum : 4
             * dealCountNum : 4
             * buildingStructure : 无
             * greenRate : 无
             * buildingArea : 无
             * cubageRate : 无
             * managerFee : 无
             * parkingCount : 0
             * developer : null
             * managerCompany : null
             * rankingShowValue :
             * images : [{"syPath":"","type":1,"typeString":"效果图"}]
             * tags : []
             * zjReferenceWord
             * djReferenceWord
             * hasAirLook 是否航拍
             * followerCount 关注小区人数
             * recentCjAmount
             * recentDeployAmount
             * showOffer : 0/1 是否显示出售率功能
             * timeLine
             */

            public int comId;
            public AerialVRBean aerialVR;
            public LiveBean live;
            public String name;
            public String alias;
            public String cityName;
            public String cityCode;
            public String areaCode;
            public String placeCode;
            public String areaName;
            public String placeName;
            public String imageUrl;
            public String strategyUrl;
            public VillageInfo villageInfo;
            public String addrDesc;
            public String comDesc;
            public double longitude;
            public double latitude;
            public String rightType;
            /**
             * Stored as String although the sample shows 0, so callers must parse it before doing
             * arithmetic; totalHouse and parkingCount are stored the same way.
             */
            public String buildYear;
            public String totalHouse;
            /**
             * Numeric average price, alongside the display text in avgPriceDesc.
             */
            public int avgPriceNum;
            public String avgPriceDesc;
            /**
             * May be null, as in the sample; writeParcelable and readParcelable carry null through
             * as null.
             */
            public CompareLastBean compareLast;
            public int saleCountNum;
            public int rentCountNum;
            public int dealCountNum;
            public String buildingStructure;
            public String greenRate;
            public String buildingArea;
            public String cubageRate;
            public String managerFee;
            public String parkingCount;
            public String developer;
            public String managerCompany;
            public String rankingShowValue;
            public List<ImagesBean> images;
            public List<String> tags;
            public HouseCardInfoEntity cardInfo;
            /**
             * The sample gives 0 or 1 here, so it is used as a flag stored in an int.
             */
            public int showOffer;
            public String zjReferenceWord;
            public String djReferenceWord;

            public int recentCjAmount;
            public int recentDeployAmount;
            public int followerCount;
            public XQTimeLineEntity timeLine;
            /**
             * Written last, as one byte, after all the other fields.
             */
            public boolean hasAirLook;


           public CommunityBean() {
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(this.comId);
                // writeParcelable writes the object's class name and then its fields, or only a
                // null marker, so a null aerialVR, live, villageInfo, compareLast, cardInfo or
                // timeLine comes back as null.
                dest.writeParcelable(this.aerialVR, flags);
                dest.writeParcelable(this.live, flags);
                dest.writeString(this.name);
                dest.writeString(this.alias);
                dest.writeString(this.cityName);
                dest.writeString(this.cityCode);
                dest.writeString(this.areaCode);
                dest.writeString(this.placeCode);
                dest.writeString(this.areaName);
                dest.writeString(this.placeName);
                dest.writeString(this.imageUrl);
                dest.writeString(this.strategyUrl);
                dest.writeParcelable(this.villageInfo,flags);
                dest.writeString(this.addrDesc);
                dest.writeString(this.comDesc);
                dest.writeDouble(this.longitude);
                dest.writeDouble(this.latitude);
                dest.writeString(this.rightType);
                dest.writeString(this.buildYear);
                dest.writeString(this.totalHouse);
                dest.writeInt(this.avgPriceNum);
                dest.writeString(this.avgPriceDesc);
                dest.writeParcelable(this.compareLast, flags);
                dest.writeInt(this.saleCountNum);
                dest.writeInt(this.rentCountNum);
                dest.writeInt(this.dealCountNum);
                dest.writeString(this.buildingStructure);
                dest.writeString(this.greenRate);
                dest.writeString(this.buildingArea);
                dest.writeString(this.cubageRate);
                dest.writeString(this.managerFee);
                dest.writeString(this.parkingCount);
                dest.writeString(this.developer);
                dest.writeString(this.managerCompany);
                dest.writeString(this.rankingShowValue);
                // writeTypedList writes the item count and then each item's own fields with no
                // class names; for example, two images give a count of 2 followed by syPath, type
                // and typeString twice. A null list is written as -1.
                dest.writeTypedList(this.images);
                // Written as a count followed by each string; createStringArrayList reads it back
                // in the same shape.
                dest.writeStringList(this.tags);
                dest.writeParcelable(this.cardInfo,flags);
                dest.writeInt(this.showOffer);
                dest.writeString(this.zjReferenceWord);
                dest.writeString(this.djReferenceWord);
                dest.writeInt(this.recentCjAmount);
                dest.writeInt(this.recentDeployAmount);
                dest.writeInt(this.followerCount);
                dest.writeParcelable(this.timeLine,flags);
                // true becomes 1 and false becomes 0; the constructor maps any nonzero byte back
                // to true.
                dest.writeByte(this.hasAirLook ? (byte) 1 : (byte) 0);
            }

            /**
             * Must mirror writeToParcel step for step. If one read were dropped or moved, every
             * later value would shift; for instance, avgPriceNum would consume bytes written for a
             * string, and all the following fields would be garbage.
             */
            protected CommunityBean(Parcel in) {
                this.comId = in.readInt();
                // The class loader lets readParcelable resolve the class name stored in the stream
                // and find that class's CREATOR.
                this.aerialVR = in.readParcelable(AerialVRBean.class.getClassLoader());
                this.live = in.readParcelable(LiveBean.class.getClassLoader());
                this.name = in.readString();
                this.alias = in.readString();
                this.cityName = in.readString();
                this.cityCode = in.readString();
                this.areaCode = in.readString();
                this.placeCode = in.readString();
                this.areaName = in.readString();
                this.placeName = in.readString();
                this.imageUrl = in.readString();
                this.strategyUrl = in.readString();
                this.villageInfo=in.readParcelable(VillageInfo.class.getClassLoader());
                this.addrDesc = in.readString();
                this.comDesc = in.readString();
                this.longitude = in.readDouble();
                this.latitude = in.readDouble();
                this.rightType = in.readString();
                this.buildYear = in.readString();
                this.totalHouse = in.readString();
                this.avgPriceNum = in.readInt();
                this.avgPriceDesc = in.readString();
                this.compareLast = in.readParcelable(CompareLastBean.class.getClassLoader());
                this.saleCountNum = in.readInt();
                this.rentCountNum = in.readInt();
                this.dealCountNum = in.readInt();
                this.buildingStructure = in.readString();
                this.greenRate = in.readString();
                this.buildingArea = in.readString();
                this.cubageRate = in.readString();
                this.managerFee = in.readString();
                this.parkingCount = in.readString();
                this.developer = in.readString();
                this.managerCompany = in.readString();
                this.rankingShowValue = in.readString();
                // Uses ImagesBean.CREATOR directly because writeTypedList stored no class names; a
                // count of -1 yields a null list.
                this.images = in.createTypedArrayList(ImagesBean.CREATOR);
                this.tags = in.createStringArrayList();
                this.cardInfo=in.readParcelable(HouseCardInfoEntity.class.getClassLoader());
                this.showOffer = in.readInt();
                this.zjReferenceWord = in.readString();
                this.djReferenceWord = in.readString();
                this.recentCjAmount = in.readInt();
                this.recentDeployAmount = in.readInt();
                this.followerCount = in.readInt();
                this.timeLine=in.readParcelable(XQTimeLineEntity.class.getClassLoader());
                this.hasAirLook = in.readByte() != 0;
            }

            /**
             * Found by name when a Parcel holding a CommunityBean is unpacked, including the
             * nested case handled by readParcelable.
             */
            public static final Creator<CommunityBean> CREATOR = new Creator<CommunityBean>() {
                @Override
                public CommunityBean createFromParcel(Parcel source) {
                    return new CommunityBean(source);
                }

                @Override
                public CommunityBean[] newArray(int size) {
                    return new CommunityBean[size];
                }
            };

            /**
             * Two-string bean nested in CommunityBean; its strings are written and read imageUrl
             * first, then vrUrl.
             */
            public static class AerialVRBean implements Parcelable {
                /**
                 * imageUrl : blank
                 * vrUrl : blank
                 */

                public String imageUrl;
                public String vrUrl;

                public AerialVRBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(this.imageUrl);
                    dest.writeString(this.vrUrl);
                }

                protected AerialVRBean(Parcel in) {
                    this.imageUrl = in.readString();
                    this.vrUrl = in.readString();
                }

                public static final Creator<AerialVRBean> CREATOR = new Creator<AerialVRBean>() {
                    @Override
                    public AerialVRBean createFromParcel(Parcel source) {
                        return new AerialVRBean(source);
                    }

                    @Override
                    public AerialVRBean[] newArray(int size) {
                        return new AerialVRBean[size];
                    }
                };
            }

            /**
             * One image entry: a path, a numeric type and a text label for that type; rebuilt
             * through CREATOR by createTypedArrayList.
             */
            public static class ImagesBean  implements Parcelable {

                /**
                 * syPath :
                 * type : 1
                 * typeString : 效果图
                 */

                public String syPath;
                public int type;
                public String typeString;

                public ImagesBean() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // String, int, string; the constructor reads the same three values in this
                    // order.
                    dest.writeString(this.syPath);
                    dest.writeInt(this.type);
                    dest.writeString(this.typeString);
                }

                protected ImagesBean(Parcel in) {
                    this.syPath = in.readString();
                    this.type = in.readInt();
                    this.typeString = in.readString();
                }

                public static final Creator<ImagesBean> CREATOR = new Creator<ImagesBean>() {
                    @Override
                    public ImagesBean createFromParcel(Parcel source) {
                        return new ImagesBean(source);
                    }

                    @Override
                    public ImagesBean[] newArray(int size) {
                        return new ImagesBean[size];
                    }
                };
            }



            /**
             * One timeline item nested in CommunityBean; the sample shows cjId as 0 although it is
             * stored as a String, and four separate double price fields.
             */
            public static class XQTimeLineEntity  implements Parcelable{
                /**
                 * attributes :
                 * cjId : 0
                 * cjPrice : 0.0
                 * cjPriceDouble : 0.0
                 * cjUnitPrice : 0.0
                 * cjUnitPriceDouble : 0.0
                 * dataType : 0
                 * descParam : 7.0
                 * houseId : 311136
                 * time : 6月前挂牌
                 * type : 1
                 */

                public String attributes;
                public String cjId;
                public double cjPrice;
                public double cjPriceDouble;
                public double cjUnitPrice;
                public double cjUnitPriceDouble;
                public int dataType;
                public double descParam;
                public int houseId;
                public String time;
                public int type;

               public XQTimeLineEntity() {
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The order (string, string, 4 doubles, int, double, int, string, int) is the
                    // Parcel format for this class, and the constructor must follow it exactly.
                    dest.writeString(this.attributes);
                    dest.writeString(this.cjId);
                    dest.writeDouble(this.cjPrice);
                    dest.writeDouble(this.cjPriceDouble);
                    dest.writeDouble(this.cjUnitPrice);
                    dest.writeDouble(this.cjUnitPriceDouble);
                    dest.writeInt(this.dataType);
                    // descParam is a double placed between the two ints dataType and houseId; the
                    // reads must keep that same order.
                    dest.writeDouble(this.descParam);
                    dest.writeInt(this.houseId);
                    dest.writeString(this.time);
                    dest.writeInt(this.type);
                }

                protected XQTimeLineEntity(Parcel in) {
                    this.attributes = in.readString();
                    this.cjId = in.readString();
                    this.cjPrice = in.readDouble();
                    this.cjPriceDouble = in.readDouble();
                    this.cjUnitPrice = in.readDouble();
                    this.cjUnitPriceDouble = in.readDouble();
                    this.dataType = in.readInt();
                    this.descParam = in.readDouble();
                    this.houseId = in.readInt();
                    this.time = in.readString();
                    this.type = in.readInt();
                }

                public static final Creator<XQTimeLineEntity> CREATOR = new Creator<XQTimeLineEntity>() {
                    @Override
                    public XQTimeLineEntity createFromParcel(Parcel source) {
                        return new XQTimeLineEntity(source);
                    }

                    @Override
                    public XQTimeLineEntity[] newArray(int size) {
                        return new XQTimeLineEntity[size];
                    }
                };
            }
        }

        /**
         * Plain holder for one video entry with a numeric type, its text label, a count and two
         * URLs as strings; it has no Parcel support.
         */
        public static class XqDetailVedioBean {
            public int type;
            public String desc;
            public int count;
            public String video;
            public String image;
            public String typeStr;


        }
    }
}
