/*
 * Parcelable record of image URLs, a house number, a first-entrust flag, and agent and
 * organization names. writeToParcel writes nine fields in declaration order. The protected
 * constructor, used by CREATOR, and readFromParcel both read them back in that order, so a layout
 * change needs all three updated.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ESFDetailWqInfoEntity implements Parcelable {
    public String qrCodeImgUrl;//二维码图片
    public String agentCardImgUrl; //微信好友图片
    public String agentH5Url; //微信朋友圈图片
    public String licenseImgUrl; //二手房委托书图片
    public String houseNumber;//房源编号
    /**
     * Kept as an int rather than a boolean, so it travels with writeInt and readInt.
     */
    public int isFirstEntrust; //是否一拍
    public String agentName;//代理人
    public String agentNumber;//代理号
    public String organization;//机构名

    public ESFDetailWqInfoEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qrCodeImgUrl);
        dest.writeString(this.agentCardImgUrl);
        dest.writeString(this.agentH5Url);
        dest.writeString(this.licenseImgUrl);
        dest.writeString(this.houseNumber);
        dest.writeInt(this.isFirstEntrust);
        dest.writeString(this.agentName);
        dest.writeString(this.agentNumber);
        dest.writeString(this.organization);
    }

    /**
     * Refills an existing instance; it duplicates the protected constructor line for line and
     * starts reading at the Parcel's current position.
     */
    public void readFromParcel(Parcel source) {
        this.qrCodeImgUrl = source.readString();
        this.agentCardImgUrl = source.readString();
        this.agentH5Url = source.readString();
        this.licenseImgUrl = source.readString();
        this.houseNumber = source.readString();
        this.isFirstEntrust = source.readInt();
        this.agentName = source.readString();
        this.agentNumber = source.readString();
        this.organization = source.readString();
    }

    /**
     * The reader CREATOR uses to build new instances.
     */
    protected ESFDetailWqInfoEntity(Parcel in) {
        this.qrCodeImgUrl = in.readString();
        this.agentCardImgUrl = in.readString();
        this.agentH5Url = in.readString();
        this.licenseImgUrl = in.readString();
        this.houseNumber = in.readString();
        this.isFirstEntrust = in.readInt();
        this.agentName = in.readString();
        this.agentNumber = in.readString();
        this.organization = in.readString();
    }

    /**
     * createFromParcel calls the protected constructor, not readFromParcel; newArray returns a
     * null-filled array.
     */
    public static final Parcelable.Creator<ESFDetailWqInfoEntity> CREATOR = new Parcelable.Creator<ESFDetailWqInfoEntity>() {
        @Override
        public ESFDetailWqInfoEntity createFromParcel(Parcel source) {
            return new ESFDetailWqInfoEntity(source);
        }

        @Override
        public ESFDetailWqInfoEntity[] newArray(int size) {
            return new ESFDetailWqInfoEntity[size];
        }
    };
}
