/*
 * Holds fifteen public values, fourteen strings and the double bidPrice, and moves them between
 * Android components as a Parcel. writeToParcel writes them in declaration order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order. Adding or reordering a
 * field therefore means editing both methods together.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一键发送到App消息内容
 */
public class YiJiaSendMsgInfoEntity implements Parcelable {

    public String title;
    public String desc;
    public String bidPriceName;
    public double bidPrice;

    public String payTypeName;
    public String payTypeStr;

    public String firstPayTimeName;
    public String firstPayTimeStr;

    public String seeHouseTimeName;
    public String seeHouseTimeStr;

    public String title1;
    public String name;
    public String mobile;
    public String phoneCode;
    public String content;

    /**
     * Leaves every string null and bidPrice at 0.0 until the caller assigns them.
     */
    public YiJiaSendMsgInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeString(this.bidPriceName);
        // bidPrice is the only non-string value. It must be read back with readDouble at the same
        // position, or every string after it would be read from the wrong offset.
        dest.writeDouble(this.bidPrice);
        dest.writeString(this.payTypeName);
        dest.writeString(this.payTypeStr);
        dest.writeString(this.firstPayTimeName);
        dest.writeString(this.firstPayTimeStr);
        dest.writeString(this.seeHouseTimeName);
        dest.writeString(this.seeHouseTimeStr);
        dest.writeString(this.title1);
        dest.writeString(this.name);
        dest.writeString(this.mobile);
        dest.writeString(this.phoneCode);
        dest.writeString(this.content);
    }

    /**
     * Mirrors writeToParcel one read per field. A Parcel written by another class would misassign
     * every value.
     */
    protected YiJiaSendMsgInfoEntity(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.bidPriceName = in.readString();
        this.bidPrice = in.readDouble();
        this.payTypeName = in.readString();
        this.payTypeStr = in.readString();
        this.firstPayTimeName = in.readString();
        this.firstPayTimeStr = in.readString();
        this.seeHouseTimeName = in.readString();
        this.seeHouseTimeStr = in.readString();
        this.title1 = in.readString();
        this.name = in.readString();
        this.mobile = in.readString();
        this.phoneCode = in.readString();
        this.content = in.readString();
    }

    /**
     * Looked up by Android under the exact name CREATOR. createFromParcel delegates to the
     * protected constructor.
     */
    public static final Creator<YiJiaSendMsgInfoEntity> CREATOR = new Creator<YiJiaSendMsgInfoEntity>() {
        @Override
        public YiJiaSendMsgInfoEntity createFromParcel(Parcel source) {
            return new YiJiaSendMsgInfoEntity(source);
        }

        @Override
        public YiJiaSendMsgInfoEntity[] newArray(int size) {
            return new YiJiaSendMsgInfoEntity[size];
        }
    };
}
