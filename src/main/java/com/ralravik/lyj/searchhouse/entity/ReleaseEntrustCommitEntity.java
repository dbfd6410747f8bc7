/*
 * Collects values for an entrust submission: com, dg, layer and fh ids with names, city, prices as
 * strings, entrust and house types, sex, and the current user's id, phone and phone code. The user
 * fields are set from UserInfoUtil whenever an instance is created, including through the Parcel
 * constructor, which then overwrites them with the parcelled values. clear wipes the submission
 * part so the same object can be refilled. Parcelable support lets the object pass through a
 * Parcel, with writeToParcel and the constructor sharing one field sequence.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.UserInfoUtil;

public class ReleaseEntrustCommitEntity implements Parcelable {

















    public String comId;
    public String dgName;
    public int dgId;
    public String comName;
    public String userName;
    /**
     * Field initialisers run before any constructor body, so these three lookups happen for every
     * new instance.
     */
    public String userId = ""+ UserInfoUtil.getId(BaseApplication.getInstance());
    public String userPhone =  UserInfoUtil.getPhone(BaseApplication.getInstance());
    public String telQh =  UserInfoUtil.getUserPhoneCode(BaseApplication.getInstance());
    public String cityCode;
    public int id;
    public int layerId;
    public String layerName;
    public String cityName;
    public String fhName;
    public int fhId;
    public int entrustType;
    public int houseInfoId;
    public int houseType;
    public String salePrice;
    public String rentPrice;
    /**
     * Starts at 1, not 0, and clear leaves it unchanged.
     */
    public int sex = 1;

    /**
     * Sets the string fields to "" and the ids to 0, including houseInfoId, salePrice and
     * rentPrice, while the user fields, sex and houseType stay as they are. For example,
     * clear(false) leaves cityCode and cityName as they were, while clear(true) sets both to "".
     */
    public void clear(boolean isClearCityInfo) {
        this.dgName = "";
        this.comId = "";
        this.dgId = 0;
        this.comName = "";
        this.salePrice = "";
        this.rentPrice = "";
        this.layerName = "";
        this.layerId = 0;
        this.fhId = 0;
        this.fhName = "";
        this.entrustType = 0;
        this.id = 0;
        this.houseInfoId = 0;
        if (isClearCityInfo) {
            this.cityCode = "";
            this.cityName = "";
        }
    }

    public ReleaseEntrustCommitEntity() {
    }

    /**
     * Reads in the same sequence that writeToParcel writes, which differs from declaration order;
     * the user values read here replace those set by the field initialisers.
     */
    protected ReleaseEntrustCommitEntity(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPhone = in.readString();
        this.dgName = in.readString();
        this.telQh = in.readString();
        this.cityCode = in.readString();
        this.comId = in.readString();
        this.dgId = in.readInt();
        this.comName = in.readString();
        this.sex = in.readInt();
        this.houseType = in.readInt();
        this.salePrice = in.readString();
        this.rentPrice = in.readString();
        this.layerId = in.readInt();
        this.layerName = in.readString();
        this.fhId = in.readInt();
        this.fhName = in.readString();
        this.entrustType = in.readInt();
        this.cityName = in.readString();
        this.id = in.readInt();
        this.houseInfoId = in.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match the Parcel constructor field by field; for instance, userName is
     * second in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhone);
        dest.writeString(this.dgName);
        dest.writeString(this.telQh);
        dest.writeString(this.cityCode);
        dest.writeString(this.comId);
        dest.writeInt(this.dgId);
        dest.writeString(this.comName);
        dest.writeInt(this.sex);
        dest.writeInt(this.houseType);
        dest.writeString(this.salePrice);
        dest.writeString(this.rentPrice);
        dest.writeInt(this.layerId);
        dest.writeString(this.layerName);
        dest.writeInt(this.fhId);
        dest.writeString(this.fhName);
        dest.writeInt(this.entrustType);
        dest.writeString(this.cityName);
        dest.writeInt(this.id);
        dest.writeInt(this.houseInfoId);
    }





    /**
     * Android finds this field by the name CREATOR when rebuilding the object.
     */
    public static final Creator<ReleaseEntrustCommitEntity> CREATOR = new Creator<ReleaseEntrustCommitEntity>() {
        @Override
        public ReleaseEntrustCommitEntity createFromParcel(Parcel source) {
            return new ReleaseEntrustCommitEntity(source);
        }

        @Override
        public ReleaseEntrustCommitEntity[] newArray(int size) {
            return new ReleaseEntrustCommitEntity[size];
        }


    };


}
