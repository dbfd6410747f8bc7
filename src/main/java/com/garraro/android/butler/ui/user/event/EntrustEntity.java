/*
 * Describes one property entrust record (owner, entrust type, house location, layout, prices,
 * listing states, an agent and a customer evaluation) and moves it between Android components as a
 * Parcel. writeToParcel emits thirty-six values in a fixed sequence, and the protected Parcel
 * constructor, reached through CREATOR, reads the same sequence back. The two nested objects
 * travel inside the same stream through writeParcelable and are rebuilt with their own class
 * loaders. EntrustResult carries pages of these records.
 */
package com.garraro.android.butler.ui.user.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.AgentEntity;

public class EntrustEntity implements Parcelable {
    public int id;
    public int type;
    public int userId;
    public long createTime;
    public int operateState;//1已删除,2已取消,3成交,4带看,5正常
    public int entrustType;//委托类型(1:租赁,2:出售)
    public int houseId;
    public String imageUrl;//房源图片url
    public int comId;//小区ID
    public String comName;//小区名称
    public String dgName;//栋幢名称
    public String houseNumber;//房号
    public String orientation;//朝向
    public String fitment;//装修
    public int room;
    public int parlor;
    public int toilet;
    public double area;
    public double salePrice;//销售价格
    public double rentPrice;//租赁价格
    public int rentShowType;//	租赁房源状态(1.待审核,2.已上架,3.已下架,4.已成交,5.审核失败,6.带看中,9.草稿)
    public int saleShowType;//销售房源状态(1.待审核,2.已上架,3.已下架,4.已成交,5.审核失败,6.带看中,9.草稿)
    public int rentHouseState;
    public int saleHouseState;
    public String cancelMessage;//取消或失败原因
    public AgentEntity agent;//顾问信息对象
    public CustomerCommentEntity customerComment;//客户评价对象
    public String cityCode;
    public String cityName;
    public int dgId;
    public int layerId;
    public int fhId;
    public String layerName;
    public String fhName;
    public String userName;
    public int sex;

    /**
     * Leaves every field at its Java default (0, 0.0 or null), for code that fills the fields
     * directly.
     */
    public EntrustEntity() {
    }


    /**
     * Android looks up this static CREATOR to rebuild instances; createFromParcel delegates to the
     * protected constructor, and newArray only allocates an empty array.
     */
    public static final Creator<EntrustEntity> CREATOR = new Creator<EntrustEntity>() {
        @Override
        public EntrustEntity createFromParcel(Parcel in) {
            return new EntrustEntity(in);
        }

        @Override
        public EntrustEntity[] newArray(int size) {
            return new EntrustEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields in declaration order; the Parcel constructor must read the same types in
     * the same order, since a Parcel has no field names and one misplaced read shifts every value
     * after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(userId);
        dest.writeLong(createTime);
        dest.writeInt(operateState);
        dest.writeInt(entrustType);
        dest.writeInt(houseId);
        dest.writeString(imageUrl);
        dest.writeInt(comId);
        dest.writeString(comName);
        dest.writeString(dgName);
        dest.writeString(houseNumber);
        dest.writeString(orientation);
        dest.writeString(fitment);
        dest.writeInt(room);
        dest.writeInt(parlor);
        dest.writeInt(toilet);
        dest.writeDouble(area);
        dest.writeDouble(salePrice);
        dest.writeDouble(rentPrice);
        dest.writeInt(rentShowType);
        dest.writeInt(saleShowType);
        dest.writeInt(rentHouseState);
        dest.writeInt(saleHouseState);
        dest.writeString(cancelMessage);
        // writeParcelable writes the nested object's class name before its contents, and a null
        // agent or customerComment is recorded as null rather than failing.
        dest.writeParcelable(agent, flags);
        dest.writeParcelable(customerComment, flags);
        dest.writeString(cityCode);
        dest.writeString(cityName);
        dest.writeInt(dgId);
        dest.writeInt(layerId);
        dest.writeInt(fhId);
        dest.writeString(layerName);
        dest.writeString(fhName);
        dest.writeString(userName);
        dest.writeInt(sex);
    }

    /**
     * Mirrors writeToParcel step by step; for example, createTime is read with readLong as the
     * fourth value because it was written with writeLong fourth.
     */
    protected EntrustEntity(Parcel in) {
        id=in.readInt();
        type=in.readInt();
        userId=in.readInt();
        createTime=in.readLong();
        operateState=in.readInt();
        entrustType=in.readInt();
        houseId=in.readInt();
        imageUrl=in.readString();
        comId=in.readInt();
        comName=in.readString();
        dgName=in.readString();
        houseNumber=in.readString();
        orientation=in.readString();
        fitment=in.readString();
        room=in.readInt();
        parlor=in.readInt();
        toilet=in.readInt();
        area=in.readDouble();
        salePrice=in.readDouble();
        rentPrice=in.readDouble();
        rentShowType=in.readInt();
        saleShowType=in.readInt();
        rentHouseState=in.readInt();
        saleHouseState=in.readInt();
        cancelMessage=in.readString();
        // The class loader passed here lets readParcelable find AgentEntity's CREATOR; the next
        // line does the same for CustomerCommentEntity.
        agent = in.readParcelable(AgentEntity.class.getClassLoader());
        customerComment = in.readParcelable(CustomerCommentEntity.class.getClassLoader());
        cityCode=in.readString();
        cityName=in.readString();
        dgId=in.readInt();
        layerId=in.readInt();
        fhId=in.readInt();
        layerName=in.readString();
        fhName=in.readString();
        userName=in.readString();
        sex=in.readInt();
    }
}
