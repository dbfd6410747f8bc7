/*
 * Holds one listing row and moves it between Android components through a Parcel. The row has ids,
 * names, room counts, prices, several int codes each paired with a String field, and a nested
 * agent record. writeToParcel emits every field in a fixed sequence, and the protected
 * constructor, reached through CREATOR, reads them back in that same sequence, so the two methods
 * together define the format. AgentInfo follows the same pattern for its nine fields and is
 * embedded in the middle of the outer stream through writeParcelable and readParcelable. Any
 * mismatch in order or type between a write and its read shifts every value read after it.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MyHouseItemEntity implements Parcelable {
    public int fhId;//	房源ID
    public String fhName;//	房号名称
    public int dgId;//	单个ID
    public String dgName;//	单个名称
    public int lpId;//	楼盘ID
    public String lpName;//	楼盘名称
    public double area;//	面积
    public int room;//	室
    public int hall;//	厅
    public int bathroom;//	卫
    public int balcony;//	阳台
    public int kitchen;//	厨
    public double salePrice;//	出售价格
    public double rentPrice;//租赁价格
    public double avgPrice;//	均价
    public int rsType;//租售类型 1-出租 2-出售
    public int houseStatus;//	房源状态 1-待审核 2-审核中 3-审核未通过 4-审核通过 5-历史房源
    public int showStatus;//是否展示房源 1-展示 2-不展示
    /**
     * Held in a long and parcelled with writeLong and readLong. Reading it with readInt would take
     * only part of its bytes and misalign every field after it.
     */
    public long time;//	发布时间 秒
    public String cover;//	封面url
    public int entrustId;//	委托ID
    public int entrustStatus;//	委托综合类型
    /**
     * A nested Parcelable written in the middle of the stream, right after entrustStatus, and
     * rebuilt with AgentInfo's class loader.
     */
    public AgentInfo agentInfo;//	经纪人信息		新增
    public int propertyRight;//	产权 1-已购商品房（满五或唯一） 2-已购商品房（满五或非唯一）3-已购商品房（不满五唯一） 4-已购商品房（不满五非唯一） 5-已购经济适用房 6-已购央房 7-已购公房 8-集资房（由当地住房投资公司统一销售的房屋） 9-房改房（在政府房管部门管理下的公有房） 10-使用权证超过70年（城镇居民可取得70年的土地使用权证）11-住房用地证（城镇居民取得住建委颁发的用地证） 12-众筹房 13-其他 14-军产房
    public String propertyRightString;//	产权
    public int presentStatus;//	现状 1.空置 2.在住 3.其他 4.出租 5.视频访问 6.装修中
    public String presentStatusString;//	现状
    public int isOnly;//	是否唯一 1.是 2.否
    public String isOnlyString;//	是否唯一
    public int orientation;//	朝向　1.东 2.东南 3.南 4.西南 5.西 6.西北 7.北 8.东北 9.东西 10.南北 11.东南北 12.东北西 13.东西北 14.西布满
    public String orientationString;//	朝向
    public double buildArea;//	建筑面积
    public double giveArea;//	赠送面积
    public double indoorArea;//	室内面积
    public int fitment;//	装修状况 1-精装 2-简装 3-毛胚 4-中装 5-豪装
    public String fitmentString;//	装修状况
    public String certificateNo;//	证件号
    public int certificateStatus;//	证件状态 1-本人证件齐全 2-法人代持 3-委托人代持 4-无证件
    public String certificateStatusString;//	证件状态
    public int purchaseYear;//	购买年限 1.40年内 2.40到50年 3.50至70年 4.70至80年 5.80至90年 6.90至100年 7.100年以上
    public String purchaseYearString;//	购买年限
    public double regPrice;//	房产证登记价格
    public int shortLease;//	是否可短租 0-不短租 1-短租 2-联系房东
    public int payment;//	付款方式 1-一次性付款 2-按月付款 3-按年付款 4-押一付三 5-季付 6-半年付
    public String paymentString;//	付款方式
    /**
     * Parcelled as a byte of 1 or 0, and any non-zero byte reads back as true.
     */
    public boolean whetherSale;//是否售出
    public String userName;
    public int rentState;//	租赁状态 1:可租 2:将到期 3:涨价 4:已预定 5:待租
    public int saleState;//	暂无售出标签:出售状态 1:可售 2:核验中 3:降价

    /**
     * Leaves every field at its Java default: 0, 0.0, false or null.
     */
    public MyHouseItemEntity() {
    }

    /**
     * Writes all 49 fields in the order they are declared, and each int code and its String
     * partner go as an int then a string. Adding a field means adding a write here and a read at
     * the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fhId);
        dest.writeString(this.fhName);
        dest.writeInt(this.dgId);
        dest.writeString(this.dgName);
        dest.writeInt(this.lpId);
        dest.writeString(this.lpName);
        dest.writeDouble(this.area);
        dest.writeInt(this.room);
        dest.writeInt(this.hall);
        dest.writeInt(this.bathroom);
        dest.writeInt(this.balcony);
        dest.writeInt(this.kitchen);
        dest.writeDouble(this.salePrice);
        dest.writeDouble(this.rentPrice);
        dest.writeDouble(this.avgPrice);
        dest.writeInt(this.rsType);
        dest.writeInt(this.houseStatus);
        dest.writeInt(this.showStatus);
        dest.writeLong(this.time);
        dest.writeString(this.cover);
        dest.writeInt(this.entrustId);
        dest.writeInt(this.entrustStatus);
        // Passes flags on to AgentInfo.writeToParcel. AgentInfo's own write and read must stay
        // matched, or every outer field from propertyRight onward is misread.
        dest.writeParcelable(this.agentInfo, flags);
        dest.writeInt(this.propertyRight);
        dest.writeString(this.propertyRightString);
        dest.writeInt(this.presentStatus);
        dest.writeString(this.presentStatusString);
        dest.writeInt(this.isOnly);
        dest.writeString(this.isOnlyString);
        dest.writeInt(this.orientation);
        dest.writeString(this.orientationString);
        dest.writeDouble(this.buildArea);
        dest.writeDouble(this.giveArea);
        dest.writeDouble(this.indoorArea);
        dest.writeInt(this.fitment);
        dest.writeString(this.fitmentString);
        dest.writeString(this.certificateNo);
        dest.writeInt(this.certificateStatus);
        dest.writeString(this.certificateStatusString);
        dest.writeInt(this.purchaseYear);
        dest.writeString(this.purchaseYearString);
        dest.writeDouble(this.regPrice);
        dest.writeInt(this.shortLease);
        dest.writeInt(this.payment);
        dest.writeString(this.paymentString);
        dest.writeByte(this.whetherSale ? (byte) 1 : (byte) 0);
        dest.writeString(this.userName);
        dest.writeInt(this.rentState);
        dest.writeInt(this.saleState);
    }

    /**
     * Mirrors writeToParcel call for call. For example, swapping the reads of salePrice and
     * rentPrice would raise no error, since both are doubles, but would silently exchange the two
     * prices.
     */
    protected MyHouseItemEntity(Parcel in) {
        this.fhId = in.readInt();
        this.fhName = in.readString();
        this.dgId = in.readInt();
        this.dgName = in.readString();
        this.lpId = in.readInt();
        this.lpName = in.readString();
        this.area = in.readDouble();
        this.room = in.readInt();
        this.hall = in.readInt();
        this.bathroom = in.readInt();
        this.balcony = in.readInt();
        this.kitchen = in.readInt();
        this.salePrice = in.readDouble();
        this.rentPrice = in.readDouble();
        this.avgPrice = in.readDouble();
        this.rsType = in.readInt();
        this.houseStatus = in.readInt();
        this.showStatus = in.readInt();
        this.time = in.readLong();
        this.cover = in.readString();
        this.entrustId = in.readInt();
        this.entrustStatus = in.readInt();
        // The class loader lets readParcelable find AgentInfo's CREATOR for the class name that
        // writeParcelable recorded.
        this.agentInfo = in.readParcelable(AgentInfo.class.getClassLoader());
        this.propertyRight = in.readInt();
        this.propertyRightString = in.readString();
        this.presentStatus = in.readInt();
        this.presentStatusString = in.readString();
        this.isOnly = in.readInt();
        this.isOnlyString = in.readString();
        this.orientation = in.readInt();
        this.orientationString = in.readString();
        this.buildArea = in.readDouble();
        this.giveArea = in.readDouble();
        this.indoorArea = in.readDouble();
        this.fitment = in.readInt();
        this.fitmentString = in.readString();
        this.certificateNo = in.readString();
        this.certificateStatus = in.readInt();
        this.certificateStatusString = in.readString();
        this.purchaseYear = in.readInt();
        this.purchaseYearString = in.readString();
        this.regPrice = in.readDouble();
        this.shortLease = in.readInt();
        this.payment = in.readInt();
        this.paymentString = in.readString();
        this.whetherSale = in.readByte() != 0;
        this.userName = in.readString();
        this.rentState = in.readInt();
        this.saleState = in.readInt();
    }

    /**
     * The Android Parcelable machinery looks up this static field by the name CREATOR.
     * createFromParcel delegates to the protected constructor, and newArray returns a null-filled
     * array.
     */
    public static final Parcelable.Creator<MyHouseItemEntity> CREATOR = new Parcelable.Creator<MyHouseItemEntity>() {
        @Override
        public MyHouseItemEntity createFromParcel(Parcel source) {
            return new MyHouseItemEntity(source);
        }

        @Override
        public MyHouseItemEntity[] newArray(int size) {
            return new MyHouseItemEntity[size];
        }
    };

    /**
     * Zero, meaning no file descriptors are flagged among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 内部类，增加经纪人对象
     */
    public static class AgentInfo implements Parcelable {
        public String portraitPath;
        public String name;
        public String mobile;
        public String workerNo;
        public String workerId;
        public String mainNum;
        public String extNum;
        /**
         * A single-precision float written with writeFloat and read with readFloat. Using a double
         * on either side would break alignment for status.
         */
        public float score;
        public int status;

        /**
         * Writes seven strings, then the float score, then the int status. The Parcel constructor
         * below reads them in this same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.portraitPath);
            dest.writeString(this.name);
            dest.writeString(this.mobile);
            dest.writeString(this.workerNo);
            dest.writeString(this.workerId);
            dest.writeString(this.mainNum);
            dest.writeString(this.extNum);
            dest.writeFloat(this.score);
            dest.writeInt(this.status);
        }

        /**
         * Leaves all fields at their Java defaults: null, 0.0f and 0.
         */
        public AgentInfo() {
        }

        /**
         * Reads back exactly what writeToParcel wrote, in the same order. Swapping two string
         * reads, such as name and mobile, would pass silently but exchange their values.
         */
        protected AgentInfo(Parcel in) {
            this.portraitPath = in.readString();
            this.name = in.readString();
            this.mobile = in.readString();
            this.workerNo = in.readString();
            this.workerId = in.readString();
            this.mainNum = in.readString();
            this.extNum = in.readString();
            this.score = in.readFloat();
            this.status = in.readInt();
        }

        /**
         * The CREATOR for the nested class, which the outer readParcelable reaches through
         * AgentInfo's class loader.
         */
        public static final Creator<AgentInfo> CREATOR = new Creator<AgentInfo>() {
            @Override
            public AgentInfo createFromParcel(Parcel source) {
                return new AgentInfo(source);
            }

            @Override
            public AgentInfo[] newArray(int size) {
                return new AgentInfo[size];
            }
        };

        /**
         * Zero, since nothing special is flagged in the contents.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }

}
