/*
 * Holds the parsed detail record for one property listing so Android can pass it between
 * components inside a Parcel. The outer object owns nested entities for base info, advantages,
 * deal history, user flags, street scores, images, discounts, layouts and VR links. It also holds
 * lists of entity types defined elsewhere. Every Parcelable here works the same way: writeToParcel
 * emits its fields in a fixed sequence, and the Parcel constructor, reached through the static
 * CREATOR, reads them back in exactly that sequence. Nested objects travel in one of two forms:
 * through writeParcelable, which records their class, or as typed lists decoded by an element
 * CREATOR.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 楼盘详情数据
 */

public class XFDetailEntity implements Parcelable {
    public BaseInfoEntity baseInfo;// 基本信息
    public AdvantageEntity advantage;// 楼盘优势
    public MakeDealInfoEntity makeDealInfo;// 成交信息
    /**
     * Declared before houseId but written and read second, after houseId; the parcel sequence, not
     * declaration order, fixes its slot.
     */
    public int projectId;

    /**
     * 楼盘编号
     */
    public int houseId;
    /**
     * 资源来源
     */
    public int source;

    public PrivateInfoEntity privateInfo;// 个人信息
    public AgentEntity zhuanshuAgent;// 专属经纪人

    public List<ImageListEntity> imageList;// 图片列表
    public List<DiscountListEntity> discountList;// 优惠信息
    public List<LayoutEntity> layoutList;// 户型列表
    public List<AgentEntity> agentList;// 经纪人列表
    /**
     * Sent as a typed list through DynamicLpEntity.CREATOR; a null list is written as a -1 count
     * and comes back as null, not empty.
     */
    public List<DynamicLpEntity> fangXfxmDynamicList;
    public List<XFDianpingEntity> followCommentList;
    /**
     * Declared as ArrayList, which matches the type that createTypedArrayList returns when the
     * parcel is read.
     */
    public ArrayList<TrafficEntity> trafficList;// 交通配套列表
    public String rankUrl;// 资料下载地址
    public String rankStr;// 资料下载文字说明
    public int dynamicNum;// 动态数量
    public int followCommentNum;// 点评数量
    public int tgId;// 团购id
    public int tgType;// 团购类型
    public int xfStatus;
    public String tgWorkerId;
    /**
     * Parcelled as a typed list near the end, between tgWorkerId and recommendXf.
     */
    public List<VrListEntity> vrList;
    public String recommendXf;// 推荐说辞
    public AgentEntity recommendXfAgent;// 主推经纪人

    /**
     * 基础信息
     */
    public static class BaseInfoEntity implements Parcelable {
        public String name;
        public String tgName;// 团购名称
        public String frontUrl;
        public String cityCode;
        public String areaCode;
        public String placeCode;
        public String cityName;
        public String areaName;
        public String placeName;
        public String proType;
        /**
         * Several values come as a String plus a numeric ...Value field (avgPrice, totalPrice,
         * firstPay, monthPay, projectArea, landArea); each pair is parcelled back to back, string
         * first.
         */
        public String avgPrice;
        public int avgPriceValue;
        public String totalPrice;
        public int totalPriceValue;
        public String layoutNumber;
        public String openDate;
        public String checkInDate;// 入住日期
        public String rightTime;
        public String address;
        public String devCompany;
        public String saleStatus;
        public String firstPay;
        public String firstPayScope;
        public int firstPayValue;
        public String firstPayExplain;
        public String monthPay;
        public String monthPayScope;
        public int monthPayValue;
        public String monthPayExplain;
        public String loanCalculate;
        public String introduce;
        public String authDate;
        public String finishDate;
        public String landProperty;
        public String archStructure;
        public String numberPlan;
        public String greenRate;
        public String plotRate;
        public String archStyle;
        public String towers;
        public String projectArea;
        public double projectAreaValue;
        public String landArea;
        public double landAreaValue;
        public double minArea;
        public double maxArea;
        public String manageCompany;
        public String managePrice;
        public String isClosed;
        public String parkingNumber;
        public String parkingPrice;
        public String parkingRate;
        public String waterType;
        public String electricType;
        public String gasType;
        /**
         * Written as doubles, longitude before latitude; reading them in the other order would
         * swap the coordinates without any error.
         */
        public double longitudeValue;
        public double latitudeValue;
        public String vrUrl;// vr地址
        public String carTag;

        public List<String> features;// 标签:特色

        /**
         * Nested through writeParcelable, so the parcel carries its class name and may hold null;
         * it is read back with SafeEntity's class loader.
         */
        public SafeEntity streetIndex;
        public String preSaleStr;// 预售许可证说明
        public String preSaleImage;
        public String tgName2;
        public String tgName3;

        /**
         * Used when fields are filled in directly rather than from a Parcel; every field starts at
         * null, 0 or 0.0.
         */
        public BaseInfoEntity() {
        }

        /**
         * Reads values in exactly the order writeToParcel writes them, because a Parcel stores no
         * field names. If one read falls out of step, every later field shifts. For example,
         * reading avgPriceValue before avgPrice would consume a string slot as an int.
         */
        protected BaseInfoEntity(Parcel in) {
            name = in.readString();
            tgName = in.readString();
            frontUrl = in.readString();
            cityCode = in.readString();
            areaCode = in.readString();
            placeCode = in.readString();
            cityName = in.readString();
            areaName = in.readString();
            placeName = in.readString();
            proType = in.readString();
            avgPrice = in.readString();
            avgPriceValue = in.readInt();
            totalPrice = in.readString();
            totalPriceValue = in.readInt();
            layoutNumber = in.readString();
            openDate = in.readString();
            checkInDate = in.readString();
            rightTime = in.readString();
            address = in.readString();
            devCompany = in.readString();
            saleStatus = in.readString();
            firstPay = in.readString();
            firstPayScope = in.readString();
            firstPayValue = in.readInt();
            firstPayExplain = in.readString();
            monthPay = in.readString();
            monthPayScope = in.readString();
            monthPayValue = in.readInt();
            monthPayExplain = in.readString();
            loanCalculate = in.readString();
            introduce = in.readString();
            authDate = in.readString();
            finishDate = in.readString();
            landProperty = in.readString();
            archStructure = in.readString();
            numberPlan = in.readString();
            greenRate = in.readString();
            plotRate = in.readString();
            archStyle = in.readString();
            towers = in.readString();
            projectArea = in.readString();
            projectAreaValue = in.readDouble();
            landArea = in.readString();
            landAreaValue = in.readDouble();
            minArea = in.readDouble();
            maxArea = in.readDouble();
            manageCompany = in.readString();
            managePrice = in.readString();
            isClosed = in.readString();
            parkingNumber = in.readString();
            parkingPrice = in.readString();
            parkingRate = in.readString();
            waterType = in.readString();
            electricType = in.readString();
            gasType = in.readString();
            longitudeValue = in.readDouble();
            latitudeValue = in.readDouble();
            vrUrl = in.readString();
            carTag = in.readString();
            // createStringArrayList returns null when the writer passed a null list, so features
            // can be null after unparceling.
            features = in.createStringArrayList();
            streetIndex = in.readParcelable(SafeEntity.class.getClassLoader());
            preSaleStr = in.readString();
            preSaleImage = in.readString();
            tgName2 = in.readString();
            tgName3 = in.readString();
        }

        /**
         * The framework looks up this static field by name to rebuild the type; createFromParcel
         * delegates to the Parcel constructor, and newArray only allocates an array of the
         * requested size.
         */
        public static final Creator<BaseInfoEntity> CREATOR = new Creator<BaseInfoEntity>() {
            @Override
            public BaseInfoEntity createFromParcel(Parcel in) {
                return new BaseInfoEntity(in);
            }

            @Override
            public BaseInfoEntity[] newArray(int size) {
                return new BaseInfoEntity[size];
            }
        };

        /**
         * Zero signals that no file descriptors are carried in this parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order here is the contract with the Parcel constructor. A new field needs a
         * write and a read at the same position, or every later value is misread.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(name);
            dest.writeString(tgName);
            dest.writeString(frontUrl);
            dest.writeString(cityCode);
            dest.writeString(areaCode);
            dest.writeString(placeCode);
            dest.writeString(cityName);
            dest.writeString(areaName);
            dest.writeString(placeName);
            dest.writeString(proType);
            dest.writeString(avgPrice);
            dest.writeInt(avgPriceValue);
            dest.writeString(totalPrice);
            dest.writeInt(totalPriceValue);
            dest.writeString(layoutNumber);
            dest.writeString(openDate);
            dest.writeString(checkInDate);
            dest.writeString(rightTime);
            dest.writeString(address);
            dest.writeString(devCompany);
            dest.writeString(saleStatus);
            dest.writeString(firstPay);
            dest.writeString(firstPayScope);
            dest.writeInt(firstPayValue);
            dest.writeString(firstPayExplain);
            dest.writeString(monthPay);
            dest.writeString(monthPayScope);
            dest.writeInt(monthPayValue);
            dest.writeString(monthPayExplain);
            dest.writeString(loanCalculate);
            dest.writeString(introduce);
            dest.writeString(authDate);
            dest.writeString(finishDate);
            dest.writeString(landProperty);
            dest.writeString(archStructure);
            dest.writeString(numberPlan);
            dest.writeString(greenRate);
            dest.writeString(plotRate);
            dest.writeString(archStyle);
            dest.writeString(towers);
            dest.writeString(projectArea);
            dest.writeDouble(projectAreaValue);
            dest.writeString(landArea);
            dest.writeDouble(landAreaValue);
            dest.writeDouble(minArea);
            dest.writeDouble(maxArea);
            dest.writeString(manageCompany);
            dest.writeString(managePrice);
            dest.writeString(isClosed);
            dest.writeString(parkingNumber);
            dest.writeString(parkingPrice);
            dest.writeString(parkingRate);
            dest.writeString(waterType);
            dest.writeString(electricType);
            dest.writeString(gasType);
            dest.writeDouble(longitudeValue);
            dest.writeDouble(latitudeValue);
            dest.writeString(vrUrl);
            dest.writeString(carTag);
            dest.writeStringList(features);
            // Passing flags through gives the nested object the same write flags as its parent.
            dest.writeParcelable(streetIndex, flags);
            dest.writeString(preSaleStr);
            dest.writeString(preSaleImage);
            dest.writeString(tgName2);
            dest.writeString(tgName3);
        }

    }

    /**
     * Four optional string lists, parcelled with writeStringList in plan, traffic, loupan, layout
     * order and restored with createStringArrayList; a null list comes back as null.
     */
    public static class AdvantageEntity implements Parcelable {
        public List<String> plan;// 地段
        public List<String> traffic;// 交通
        public List<String> loupan;// 楼盘
        public List<String> layout;// 户型

        public AdvantageEntity() {
        }

        protected AdvantageEntity(Parcel in) {
            plan = in.createStringArrayList();
            traffic = in.createStringArrayList();
            loupan = in.createStringArrayList();
            layout = in.createStringArrayList();
        }

        public static final Creator<AdvantageEntity> CREATOR = new Creator<AdvantageEntity>() {
            @Override
            public AdvantageEntity createFromParcel(Parcel in) {
                return new AdvantageEntity(in);
            }

            @Override
            public AdvantageEntity[] newArray(int size) {
                return new AdvantageEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeStringList(plan);
            parcel.writeStringList(traffic);
            parcel.writeStringList(loupan);
            parcel.writeStringList(layout);
        }
    }

    /**
     * Pairs a count with a list of deal rows; count is parcelled separately and is not derived
     * from the list size.
     */
    public static class MakeDealInfoEntity implements Parcelable {
        public int count;
        public List<ListEntity> list;

        public MakeDealInfoEntity() {
        }

        /**
         * The list is created before readList fills it, so it is never null after unparceling.
         * readList only loops over a positive count, so a null list written by writeList comes
         * back empty.
         */
        protected MakeDealInfoEntity(Parcel in) {
            count = in.readInt();
            list = new ArrayList<ListEntity>();
            in.readList(list, ListEntity.class.getClassLoader());
        }

        public static final Creator<MakeDealInfoEntity> CREATOR = new Creator<MakeDealInfoEntity>() {
            @Override
            public MakeDealInfoEntity createFromParcel(Parcel in) {
                return new MakeDealInfoEntity(in);
            }

            @Override
            public MakeDealInfoEntity[] newArray(int size) {
                return new MakeDealInfoEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(count);
            // writeList tags each element with its type, unlike writeTypedList, which is why the
            // reader must pass ListEntity's class loader.
            dest.writeList(list);
        }

        /**
         * One deal row with four string fields, parcelled in structure, buildArea, dealDate,
         * dealPrice order.
         */
        public static class ListEntity implements Parcelable {
            public String structure;
            public String buildArea;
            public String dealDate;
            public String dealPrice;

            public ListEntity() {
            }

            protected ListEntity(Parcel in) {
                structure = in.readString();
                buildArea = in.readString();
                dealDate = in.readString();
                dealPrice = in.readString();
            }

            public static final Creator<ListEntity> CREATOR = new Creator<ListEntity>() {
                @Override
                public ListEntity createFromParcel(Parcel in) {
                    return new ListEntity(in);
                }

                @Override
                public ListEntity[] newArray(int size) {
                    return new ListEntity[size];
                }
            };

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(structure);
                dest.writeString(buildArea);
                dest.writeString(dealDate);
                dest.writeString(dealPrice);
            }
        }
    }

    /**
     * Four per-user flags, carried in the parcel as one byte each because the booleans are encoded
     * by hand.
     */
    public static class PrivateInfoEntity implements Parcelable {
        /**
         * 楼盘是否收藏
         */
        public boolean collected;
        /**
         * 是否开启开盘提醒
         */
        public boolean openNotice;
        /**
         * 是否开启楼盘变动提醒
         */
        public boolean changeNotice;
        /**
         * 是否开启楼盘动态提醒
         */
        public boolean dynamicStatus;

        public PrivateInfoEntity() {
        }

        /**
         * Any non-zero byte counts as true, so a written 1 restores true and a written 0 restores
         * false.
         */
        protected PrivateInfoEntity(Parcel in) {
            collected = in.readByte() != 0;
            openNotice = in.readByte() != 0;
            changeNotice = in.readByte() != 0;
            dynamicStatus = in.readByte() != 0;
        }

        public static final Creator<PrivateInfoEntity> CREATOR = new Creator<PrivateInfoEntity>() {
            @Override
            public PrivateInfoEntity createFromParcel(Parcel in) {
                return new PrivateInfoEntity(in);
            }

            @Override
            public PrivateInfoEntity[] newArray(int size) {
                return new PrivateInfoEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Encodes each flag as 1 or 0. For example, collected true with the other three false
         * writes the bytes 1, 0, 0, 0.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeByte((byte) (collected ? 1 : 0));
            dest.writeByte((byte) (openNotice ? 1 : 0));
            dest.writeByte((byte) (changeNotice ? 1 : 0));
            dest.writeByte((byte) (dynamicStatus ? 1 : 0));
        }
    }

    /**
     * Four float scores. writeToParcel appears before the constructors, but only the field
     * sequence common, fire, safety, traffic must match on both sides.
     */
    public static class SafeEntity implements Parcelable {
        public float common;
        public float fire;
        public float safety;
        public float traffic;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(common);
            dest.writeFloat(fire);
            dest.writeFloat(safety);
            dest.writeFloat(traffic);
        }

        public SafeEntity() {
        }

        /**
         * Reads the four floats in the same sequence writeToParcel writes them; this is required
         * because floats carry no labels and any swap would go unnoticed.
         */
        protected SafeEntity(Parcel in) {
            common = in.readFloat();
            fire = in.readFloat();
            safety = in.readFloat();
            traffic = in.readFloat();
        }

        public static final Creator<SafeEntity> CREATOR = new Creator<SafeEntity>() {
            @Override
            public SafeEntity createFromParcel(Parcel in) {
                return new SafeEntity(in);
            }

            @Override
            public SafeEntity[] newArray(int size) {
                return new SafeEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

    }

    /**
     * One image entry, parcelled as url, type, typeName; type is an int while typeName is a
     * separate string.
     */
    public static class ImageListEntity implements Parcelable {
        public String url;
        public int type;
        public String typeName;

        public ImageListEntity() {
        }

        protected ImageListEntity(Parcel in) {
            url = in.readString();
            type = in.readInt();
            typeName = in.readString();
        }

        public static final Creator<ImageListEntity> CREATOR = new Creator<ImageListEntity>() {
            @Override
            public ImageListEntity createFromParcel(Parcel in) {
                return new ImageListEntity(in);
            }

            @Override
            public ImageListEntity[] newArray(int size) {
                return new ImageListEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeInt(type);
            dest.writeString(typeName);
        }
    }

    /**
     * One discount entry. Its two booleans are written as bytes, at the first and last positions,
     * around three strings and an int.
     */
    public static class DiscountListEntity implements Parcelable {
        public boolean ralravikOnly;
        public String title;
        public String content;
        public String proType;
        public int endDateLeft;
        public boolean isFirstPay;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The first and last slots are bytes, so readFromParcel and the Parcel constructor
            // must also read a byte at those two positions.
            dest.writeByte(this.ralravikOnly ? (byte) 1 : (byte) 0);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.proType);
            dest.writeInt(this.endDateLeft);
            dest.writeByte(this.isFirstPay ? (byte) 1 : (byte) 0);
        }

        /**
         * Refills an existing instance using the same sequence as the Parcel constructor. It must
         * stay in step with writeToParcel as well, or a reused instance would pick up shifted
         * values.
         */
        public void readFromParcel(Parcel source) {
            this.ralravikOnly = source.readByte() != 0;
            this.title = source.readString();
            this.content = source.readString();
            this.proType = source.readString();
            this.endDateLeft = source.readInt();
            this.isFirstPay = source.readByte() != 0;
        }

        public DiscountListEntity() {
        }

        /**
         * Reads byte, three strings, int, byte, mirroring writeToParcel; a non-zero byte becomes
         * true.
         */
        protected DiscountListEntity(Parcel in) {
            this.ralravikOnly = in.readByte() != 0;
            this.title = in.readString();
            this.content = in.readString();
            this.proType = in.readString();
            this.endDateLeft = in.readInt();
            this.isFirstPay = in.readByte() != 0;
        }

        public static final Creator<DiscountListEntity> CREATOR = new Creator<DiscountListEntity>() {
            @Override
            public DiscountListEntity createFromParcel(Parcel source) {
                return new DiscountListEntity(source);
            }

            @Override
            public DiscountListEntity[] newArray(int size) {
                return new DiscountListEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Groups layouts under one type name. layouts travels as a typed list, so no class names are
     * written and the reader must supply LayoutListEntity.CREATOR.
     */
    public static class LayoutEntity implements Parcelable {
        public String typeName;
        public List<LayoutListEntity> layouts;

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.typeName);
            dest.writeTypedList(this.layouts);
        }

        public LayoutEntity() {
        }

        protected LayoutEntity(Parcel in) {
            this.typeName = in.readString();
            // createTypedArrayList returns null for a list that was written as null, so layouts
            // may be null after unparceling.
            this.layouts = in.createTypedArrayList(LayoutListEntity.CREATOR);
        }

        public static final Creator<LayoutEntity> CREATOR = new Creator<LayoutEntity>() {
            @Override
            public LayoutEntity createFromParcel(Parcel source) {
                return new LayoutEntity(source);
            }

            @Override
            public LayoutEntity[] newArray(int size) {
                return new LayoutEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One layout row. isvr and hasCollection are stored and parcelled as ints, not booleans, so
     * any int value survives the round trip unchanged.
     */
    public static class LayoutListEntity implements Parcelable {
        public int id;
        public int isvr;
        public int hasCollection;
        public String saleStatus;
        public String structure;
        public String buildArea;
        public String forwardStr;
        public String totalPrice;
        public String avgPrice;
        public List<String> imageList;

        public LayoutListEntity() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.id);
            dest.writeInt(this.isvr);
            dest.writeInt(this.hasCollection);
            dest.writeString(this.saleStatus);
            dest.writeString(this.structure);
            dest.writeString(this.buildArea);
            dest.writeString(this.forwardStr);
            dest.writeString(this.totalPrice);
            dest.writeString(this.avgPrice);
            // imageList is a plain string list and comes back through createStringArrayList, null
            // if it was written null.
            dest.writeStringList(this.imageList);
        }

        protected LayoutListEntity(Parcel in) {
            this.id = in.readInt();
            this.isvr = in.readInt();
            this.hasCollection = in.readInt();
            this.saleStatus = in.readString();
            this.structure = in.readString();
            this.buildArea = in.readString();
            this.forwardStr = in.readString();
            this.totalPrice = in.readString();
            this.avgPrice = in.readString();
            this.imageList = in.createStringArrayList();
        }

        public static final Creator<LayoutListEntity> CREATOR = new Creator<LayoutListEntity>() {
            @Override
            public LayoutListEntity createFromParcel(Parcel source) {
                return new LayoutListEntity(source);
            }

            @Override
            public LayoutListEntity[] newArray(int size) {
                return new LayoutListEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * One VR link with three strings, parcelled as desc, imageUrl, linkUrl.
     */
    public static class VrListEntity implements Parcelable {
        public String desc;
        public String imageUrl;
        public String linkUrl;

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(desc);
            parcel.writeString(imageUrl);
            parcel.writeString(linkUrl);
        }

        public VrListEntity() {
        }

        protected VrListEntity(Parcel in) {
            desc = in.readString();
            imageUrl = in.readString();
            linkUrl = in.readString();
        }

        public static final Creator<VrListEntity> CREATOR = new Creator<VrListEntity>() {
            @Override
            public VrListEntity createFromParcel(Parcel in) {
                return new VrListEntity(in);
            }

            @Override
            public VrListEntity[] newArray(int size) {
                return new VrListEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * Used when the object is filled field by field from parsed data; lists and nested entities
     * start as null.
     */
    public XFDetailEntity() {
    }

    /**
     * Reads houseId, then projectId, then source, following writeToParcel rather than the field
     * declarations; every later read matches writeToParcel slot for slot.
     */
    protected XFDetailEntity(Parcel in) {
        this.houseId = in.readInt();
        this.projectId = in.readInt();
        this.source = in.readInt();
        // readParcelable reads the class name written by writeParcelable and resolves it with the
        // given loader; an object written as null comes back as null.
        this.baseInfo = in.readParcelable(BaseInfoEntity.class.getClassLoader());
        this.advantage = in.readParcelable(AdvantageEntity.class.getClassLoader());
        this.makeDealInfo = in.readParcelable(MakeDealInfoEntity.class.getClassLoader());
        this.privateInfo = in.readParcelable(PrivateInfoEntity.class.getClassLoader());
        this.zhuanshuAgent = in.readParcelable(AgentEntity.class.getClassLoader());
        // A typed list carries only a count and the element bodies, so each one must be decoded
        // with the CREATOR of the exact element type that was written.
        this.imageList = in.createTypedArrayList(ImageListEntity.CREATOR);
        this.discountList = in.createTypedArrayList(DiscountListEntity.CREATOR);
        this.layoutList = in.createTypedArrayList(LayoutEntity.CREATOR);
        this.agentList = in.createTypedArrayList(AgentEntity.CREATOR);
        this.fangXfxmDynamicList = in.createTypedArrayList(DynamicLpEntity.CREATOR);
        this.followCommentList = in.createTypedArrayList(XFDianpingEntity.CREATOR);
        this.trafficList = in.createTypedArrayList(TrafficEntity.CREATOR);
        this.rankUrl = in.readString();
        this.rankStr = in.readString();
        this.dynamicNum = in.readInt();
        this.followCommentNum = in.readInt();
        this.tgId = in.readInt();
        this.tgType = in.readInt();
        this.xfStatus = in.readInt();
        this.tgWorkerId = in.readString();
        this.vrList = in.createTypedArrayList(VrListEntity.CREATOR);
        this.recommendXf = in.readString();
        // recommendXfAgent occupies the final slot; anything appended to writeToParcel must be
        // read after this line.
        this.recommendXfAgent = in.readParcelable(AgentEntity.class.getClassLoader());
    }

    /**
     * Rebuilds the whole tree: this constructor calls the nested creators and class loaders for
     * every sub-object and list.
     */
    public static final Creator<XFDetailEntity> CREATOR = new Creator<XFDetailEntity>() {
        @Override
        public XFDetailEntity createFromParcel(Parcel source) {
            return new XFDetailEntity(source);
        }

        @Override
        public XFDetailEntity[] newArray(int size) {
            return new XFDetailEntity[size];
        }
    };

    /**
     * Zero, since neither this object nor its directly nested entities put file descriptors in the
     * parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Defines the wire order for the whole record: three ints, five nested objects, seven typed
     * lists, two strings, five ints, one string, one typed list, one string, one nested object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.houseId);
        dest.writeInt(this.projectId);
        dest.writeInt(this.source);
        // writeParcelable writes a null marker for a null sub-object, so each of these five may be
        // absent without breaking later reads.
        dest.writeParcelable(this.baseInfo, flags);
        dest.writeParcelable(this.advantage, flags);
        dest.writeParcelable(this.makeDealInfo, flags);
        dest.writeParcelable(this.privateInfo, flags);
        dest.writeParcelable(this.zhuanshuAgent, flags);
        // writeTypedList writes a -1 count for a null list, which the matching
        // createTypedArrayList turns back into null.
        dest.writeTypedList(this.imageList);
        dest.writeTypedList(this.discountList);
        dest.writeTypedList(this.layoutList);
        dest.writeTypedList(this.agentList);
        dest.writeTypedList(this.fangXfxmDynamicList);
        dest.writeTypedList(this.followCommentList);
        dest.writeTypedList(this.trafficList);
        dest.writeString(this.rankUrl);
        dest.writeString(this.rankStr);
        dest.writeInt(this.dynamicNum);
        dest.writeInt(this.followCommentNum);
        dest.writeInt(this.tgId);
        dest.writeInt(this.tgType);
        dest.writeInt(this.xfStatus);
        dest.writeString(this.tgWorkerId);
        dest.writeTypedList(this.vrList);
        dest.writeString(this.recommendXf);
        // Written last; its read in the Parcel constructor must also stay last.
        dest.writeParcelable(this.recommendXfAgent, flags);
    }
}
