/*
 * Represents one house-viewing order as public fields: user and contact details, operation and
 * viewing timestamps, cancellation data, the houses actually viewed, the agent, the customer
 * comment and the zf, xf and esf house entities. writeToParcel writes the scalar fields first,
 * then the list and nested objects, and the Parcel constructor, reached through CREATOR, reads
 * them back in that exact order. Nested values go through their own Parcelable implementations, so
 * each of those classes must also keep its write and read order consistent. This is the payload
 * type inside OrderInfoResult and OrderInfoListResult.
 */
package com.garraro.android.butler.ui.lookhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.garraro.android.butler.ui.user.event.CustomerCommentEntity;
import com.belrario.common.entity.AgentEntity;
import com.belrario.common.houseinfo.entity.ESFEntity;
import com.belrario.common.houseinfo.entity.XFEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.List;

public class OrderInfoEntity implements Parcelable{
    public int id;
    public int houseType;
    public int houseId;
    public int userId;
    public String userName;
    public int sex;
    public String mobile;
    public String title;
    public int operateState;
    public long operateSuccessTime;
    public long operateLxdkTime;
    public long operateSdkfTime;
    public long evaluateTime;
    public long seeTime;
    public int seeMark;
    public int cancelFlag;
    public String cancelRemark;
    public long lookStartTime;
    public long lookEndTime;
    public int state;
    public long createTime;
    public int orderFlag;
    public int addType;
    public String keyOwner;
    public String houseInfo;
    /**
     * Parceled as a typed list: a null list is written as a length of -1 and comes back as null,
     * while an empty list comes back empty.
     */
    public List<OrderHouseInfoEntity> realLookHouses;
    public AgentEntity agent;
    public CustomerCommentEntity customerComment;
    public String topTip;
    public ZFEntity zf;
    public XFEntity xf;
    public ESFEntity esf;

    /**
     * No-arg constructor for callers that fill the public fields directly; the list and nested
     * objects stay null until assigned.
     */
    public OrderInfoEntity() {}

    /**
     * Writes fields in declaration order and forwards flags to each nested writeParcelable so the
     * nested writers receive the same flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.houseType);
        dest.writeInt(this.houseId);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.sex);
        dest.writeString(this.mobile);
        dest.writeString(this.title);
        dest.writeInt(this.operateState);
        dest.writeLong(this.operateSuccessTime);
        dest.writeLong(this.operateLxdkTime);
        dest.writeLong(this.operateSdkfTime);
        dest.writeLong(this.evaluateTime);
        dest.writeLong(this.seeTime);
        dest.writeInt(this.seeMark);
        dest.writeInt(this.cancelFlag);
        dest.writeString(this.cancelRemark);
        dest.writeLong(this.lookStartTime);
        dest.writeLong(this.lookEndTime);
        dest.writeInt(this.state);
        dest.writeLong(this.createTime);
        dest.writeInt(this.orderFlag);
        dest.writeInt(this.addType);
        dest.writeString(this.keyOwner);
        dest.writeString(this.houseInfo);
        // writeTypedList stores only each element's contents, not its class name, which is why the
        // reader must name OrderHouseInfoEntity.CREATOR explicitly.
        dest.writeTypedList(this.realLookHouses);
        // writeParcelable records the runtime class name before the data; a null agent, comment or
        // house entity is written as a null marker and reads back as null.
        dest.writeParcelable(this.agent, flags);
        dest.writeParcelable(this.customerComment, flags);
        dest.writeString(this.topTip);
        dest.writeParcelable(this.zf, flags);
        dest.writeParcelable(this.xf, flags);
        dest.writeParcelable(this.esf, flags);
    }

    /**
     * Mirrors writeToParcel with one read per write. Inserting a field in only one of the two
     * methods shifts all later reads and corrupts the rebuilt order or throws while unparceling.
     */
    protected OrderInfoEntity(Parcel in) {
        this.id = in.readInt();
        this.houseType = in.readInt();
        this.houseId = in.readInt();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.sex = in.readInt();
        this.mobile = in.readString();
        this.title = in.readString();
        this.operateState = in.readInt();
        this.operateSuccessTime = in.readLong();
        this.operateLxdkTime = in.readLong();
        this.operateSdkfTime = in.readLong();
        this.evaluateTime = in.readLong();
        this.seeTime = in.readLong();
        this.seeMark = in.readInt();
        this.cancelFlag = in.readInt();
        this.cancelRemark = in.readString();
        this.lookStartTime = in.readLong();
        this.lookEndTime = in.readLong();
        this.state = in.readInt();
        this.createTime = in.readLong();
        this.orderFlag = in.readInt();
        this.addType = in.readInt();
        this.keyOwner = in.readString();
        this.houseInfo = in.readString();
        this.realLookHouses = in.createTypedArrayList(OrderHouseInfoEntity.CREATOR);
        // Each nested readParcelable gets the class loader of its declared type so the recorded
        // class name can be resolved, for example when the parcel crosses a process boundary.
        this.agent = in.readParcelable(AgentEntity.class.getClassLoader());
        this.customerComment = in.readParcelable(CustomerCommentEntity.class.getClassLoader());
        this.topTip = in.readString();
        this.zf = in.readParcelable(ZFEntity.class.getClassLoader());
        this.xf = in.readParcelable(XFEntity.class.getClassLoader());
        this.esf = in.readParcelable(ESFEntity.class.getClassLoader());
    }

    /**
     * Lets Android recreate orders from a parcel; newArray returns an array of nulls of the given
     * size.
     */
    public static final Creator<OrderInfoEntity> CREATOR = new Creator<OrderInfoEntity>() {
        @Override
        public OrderInfoEntity createFromParcel(Parcel source) {
            return new OrderInfoEntity(source);
        }

        @Override
        public OrderInfoEntity[] newArray(int size) {
            return new OrderInfoEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
