/*
 * Holds one record of 57 public fields, such as ids, names, room counts, prices, areas, state
 * codes, an agent and a nested operation item, and moves it through an Android Parcel. Many coded
 * values come in pairs, an int such as fitment beside a String such as fitmentString, and both
 * halves are parcelled. writeToParcel defines the byte order, and both the protected Parcel
 * constructor and readFromParcel replay that order field by field, so all three must change
 * together. CREATOR builds new instances through the constructor, while readFromParcel refills an
 * existing one.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.AgentEntity;

public class MyHouseEntity implements Parcelable {
    public int houseId;
    public String fhName;
    public int dgId;
    public String dgName;
    /**
     * comId is an int here but a String in MyAddHouseEntity, so the two cannot be assigned to each
     * other directly.
     */
    public int comId;
    public String comName;
    public double buildArea;//建筑面积
    public double indoorArea;
    public int room;//室
    public int parlor;//厅
    public int toilet;//卫
    public int balcony;//阳台
    public int kitchen;//厨房
    public double salePrice;//房源总价
    public double rentPrice;//出租价
    public double avgPrice;//均价
    public int rsType;
    public int gpState;
    public int showState;
    public int spState;
    public String workerId;
    public long time;//时间
    public String cover;//封面图
    public int entrustState;//房源状态
    public int entrustId;//	委托编号
    /**
     * Each String field from here on sits beside an int code with the same root name. This class
     * never derives one from the other, so whoever fills the object must set both halves.
     */
    public String propertyRightString;//产权年限
    public int propertyRight;
    public String presentStateString;//房屋现状
    public int presentState;
    public String isOnlyString;//唯一性
    public int isOnly;
    public String orientationString;//朝向
    public int orientation;
    public double giveArea;//赠予面积
    public String fitmentString;//装修
    public int fitment;
    public String certificateNo;//产证
    public String purchaseYearString;//购进年份
    public int purchaseYear;
    /**
     * Parcelled with writeParcelable and rebuilt with readParcelable; a null agent is written as a
     * null marker and comes back as null.
     */
    public AgentEntity agent;//经纪人信息
    public int shortLease;
    public String paymentString;//付款方式
    public int payment;
    public String certificateStateString;//证件状态
    public int certificateState;
    public double regPrice;
    public int propertyHasMortgage;
    /**
     * purchaseDate is a long, while purchaseYear and purchaseYearString hold the year separately;
     * nothing in this class keeps them consistent.
     */
    public long purchaseDate;
    public int certificateAuthStatus;
    public boolean videoHouse;//是否有视频
    public boolean vrHouse;//是否有vr
    public String tags;
    /**
     * Nested MyHouseDongtaiItemEntity parcelled by reference type. It may be null, and it is
     * restored through that class's CREATOR.
     */
    public MyHouseDongtaiItemEntity ownerOperateTime;
    public long updateTime; //最新修改时间
    public int wmStatus; //托管状态
    public int lyjWmStatus;
    public String cityCode;

    /**
     * Writes all 57 fields in a fixed order that both readers depend on. Strings may be null, each
     * boolean takes one byte, and the two nested objects go through writeParcelable, which records
     * their class name before their contents.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.houseId);
        dest.writeString(fhName);
        dest.writeInt(this.dgId);
        dest.writeString(dgName);
        dest.writeInt(this.comId);
        dest.writeString(comName);
        dest.writeDouble(this.buildArea);
        dest.writeDouble(indoorArea);
        dest.writeInt(this.room);
        dest.writeInt(this.parlor);
        dest.writeInt(this.toilet);
        dest.writeInt(balcony);
        dest.writeInt(this.kitchen);
        dest.writeDouble(salePrice);
        dest.writeDouble(rentPrice);
        dest.writeDouble(avgPrice);
        dest.writeInt(this.rsType);
        dest.writeInt(this.gpState);
        dest.writeInt(this.showState);
        dest.writeInt(this.spState);
        dest.writeString(workerId);
        dest.writeLong(this.time);
        dest.writeString(cover);
        dest.writeInt(this.entrustState);
        dest.writeInt(this.entrustId);
        dest.writeString(this.propertyRightString);
        dest.writeInt(propertyRight);
        dest.writeString(presentStateString);
        dest.writeInt(this.presentState);
        dest.writeString(isOnlyString);
        dest.writeInt(this.isOnly);
        dest.writeString(this.orientationString);
        dest.writeInt(orientation);
        dest.writeDouble(giveArea);
        dest.writeString(fitmentString);
        dest.writeInt(this.fitment);
        dest.writeString(certificateNo);
        dest.writeString(purchaseYearString);
        dest.writeInt(this.purchaseYear);
        // writeParcelable stores the class name and then calls AgentEntity's own writeToParcel,
        // passing on the same flags.
        dest.writeParcelable(agent,flags);
        dest.writeInt(this.shortLease);
        dest.writeString(paymentString);
        dest.writeInt(this.payment);
        dest.writeString(this.certificateStateString);
        dest.writeInt(this.certificateState);
        dest.writeDouble(this.regPrice);
        dest.writeInt(this.propertyHasMortgage);
        dest.writeLong(purchaseDate);
        dest.writeInt(this.certificateAuthStatus);
        // Booleans are written as single bytes, 1 for true and 0 for false. Their position between
        // certificateAuthStatus and tags must match both readers.
        dest.writeByte(this.videoHouse ? (byte) 1 : (byte) 0);
        dest.writeByte(this.vrHouse ? (byte) 1 : (byte) 0);
        dest.writeString(this.tags);
        dest.writeParcelable(this.ownerOperateTime, flags);
        dest.writeLong(this.updateTime);
        dest.writeInt(this.wmStatus);
        dest.writeInt(this.lyjWmStatus);
        dest.writeString(this.cityCode);
    }

    /**
     * Refills this existing object from a Parcel and overwrites every field, using the same
     * sequence as the constructor. The Parcel must be positioned at the start of data that
     * writeToParcel produced. Despite its name, dest is the source being read.
     */
    public void readFromParcel(Parcel dest) {
         this.houseId = dest.readInt();
         this.fhName = dest.readString();
         this.dgId = dest.readInt();
         this.dgName = dest.readString();
         this.comId = dest.readInt();
         this.comName = dest.readString();
         this.buildArea = dest.readDouble();
         this.indoorArea = dest.readDouble();
         this.room = dest.readInt();
         this.parlor = dest.readInt();
         this.toilet = dest.readInt();
         this.balcony = dest.readInt();
         this.kitchen = dest.readInt();
         this.salePrice = dest.readDouble();
         this.rentPrice = dest.readDouble();
         this.avgPrice = dest.readDouble();
         this.rsType = dest.readInt();
         this.gpState = dest.readInt();
         this.showState = dest.readInt();
         this.spState = dest.readInt();
         this.workerId = dest.readString();
         this.time = dest.readLong();
         this.cover = dest.readString();
         this.entrustState = dest.readInt();
         this.entrustId = dest.readInt();
         this.propertyRightString = dest.readString();
         this.propertyRight = dest.readInt();
         this.presentStateString = dest.readString();
         this.presentState = dest.readInt();
         this.isOnlyString = dest.readString();
         this.isOnly = dest.readInt();
         this.orientationString = dest.readString();
         this.orientation = dest.readInt();
         this.giveArea = dest.readDouble();
         this.fitmentString = dest.readString();
         this.fitment = dest.readInt();
         this.certificateNo = dest.readString();
         this.purchaseYearString = dest.readString();
         this.purchaseYear = dest.readInt();
         // The AgentEntity class loader resolves the class name that writeParcelable stored. If
         // null was written, null is returned and agent is cleared.
         this.agent = dest.readParcelable(AgentEntity.class.getClassLoader());
         this.shortLease = dest.readInt();
         this.paymentString = dest.readString();
         this.payment = dest.readInt();
         this.certificateStateString = dest.readString();
         this.certificateState = dest.readInt();
         this.regPrice = dest.readDouble();
         this.propertyHasMortgage = dest.readInt();
         this.purchaseDate = dest.readLong();
         this.certificateAuthStatus = dest.readInt();
         this.videoHouse = dest.readByte() != 0;
         this.vrHouse = dest.readByte() != 0;
         this.tags = dest.readString();
         // Resolved the same way as agent, so a missing operation item comes back as null rather
         // than an empty object.
         this.ownerOperateTime = dest.readParcelable(MyHouseDongtaiItemEntity.class.getClassLoader());
         this.updateTime = dest.readLong();
         this.wmStatus = dest.readInt();
         this.lyjWmStatus = dest.readInt();
         this.cityCode = dest.readString();
    }

    /**
     * Returning 0 declares that the contents include no file descriptors, including those of the
     * nested parcelables.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves every field at its Java default: zero numbers, false flags and null strings and
     * nested objects.
     */
    public MyHouseEntity() {
    }

    /**
     * Has the same body as readFromParcel, so the two must stay in step with each other and with
     * writeToParcel. CREATOR calls this constructor for each object it rebuilds.
     */
    protected MyHouseEntity(Parcel in) {
         this.houseId = in.readInt();
         this.fhName = in.readString();
         this.dgId = in.readInt();
         this.dgName = in.readString();
         this.comId = in.readInt();
         this.comName = in.readString();
         this.buildArea = in.readDouble();
         this.indoorArea = in.readDouble();
         this.room = in.readInt();
         this.parlor = in.readInt();
         this.toilet = in.readInt();
         this.balcony = in.readInt();
         this.kitchen = in.readInt();
         this.salePrice = in.readDouble();
         this.rentPrice = in.readDouble();
         this.avgPrice = in.readDouble();
         this.rsType = in.readInt();
         this.gpState = in.readInt();
         this.showState = in.readInt();
         this.spState = in.readInt();
         this.workerId = in.readString();
         this.time = in.readLong();
         this.cover = in.readString();
         this.entrustState = in.readInt();
         this.entrustId = in.readInt();
         this.propertyRightString = in.readString();
         this.propertyRight = in.readInt();
         this.presentStateString = in.readString();
         this.presentState = in.readInt();
         this.isOnlyString = in.readString();
         this.isOnly = in.readInt();
         this.orientationString = in.readString();
         this.orientation = in.readInt();
         this.giveArea = in.readDouble();
         this.fitmentString = in.readString();
         this.fitment = in.readInt();
         this.certificateNo = in.readString();
         this.purchaseYearString = in.readString();
         this.purchaseYear = in.readInt();
         this.agent = in.readParcelable(AgentEntity.class.getClassLoader());
         this.shortLease = in.readInt();
         this.paymentString = in.readString();
         this.payment = in.readInt();
         this.certificateStateString = in.readString();
         this.certificateState = in.readInt();
         this.regPrice = in.readDouble();
         this.propertyHasMortgage = in.readInt();
         this.purchaseDate = in.readLong();
         this.certificateAuthStatus = in.readInt();
         // Any nonzero byte reads as true, matching the 1/0 encoding used when writing.
         this.videoHouse = in.readByte() != 0;
         this.vrHouse = in.readByte() != 0;
         this.tags = in.readString();
         this.ownerOperateTime = in.readParcelable(MyHouseDongtaiItemEntity.class.getClassLoader());
         this.updateTime = in.readLong();
         this.wmStatus = in.readInt();
         this.lyjWmStatus = in.readInt();
         this.cityCode = in.readString();
    }

    /**
     * Android finds this static field by name. createFromParcel delegates to the protected
     * constructor, and newArray only allocates null slots.
     */
    public static final Creator<MyHouseEntity> CREATOR = new Creator<MyHouseEntity>() {
        @Override
        public MyHouseEntity createFromParcel(Parcel source) {
            return new MyHouseEntity(source);
        }

        @Override
        public MyHouseEntity[] newArray(int size) {
            return new MyHouseEntity[size];
        }
    };
}
