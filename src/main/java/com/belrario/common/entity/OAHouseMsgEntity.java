/*
 * Carries a house message card between Android components through a Parcel. The outer entity holds
 * price texts, title, content, routing fields and tip data, and nests an OtherEntity that is
 * flattened with writeParcelable and rebuilt with its own class loader. writeToParcel and the
 * Parcel constructor must visit the same fields in the same order. Default construction fills
 * userId from the logged-in user and gives sourceClient a fixed tag; Parcel construction then
 * overwrites both with the values that were sent.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.base.ui.BaseApplication;
import com.belrario.common.utils.UserInfoUtil;

import java.util.List;

/**
 * 房源消息
 */
public class OAHouseMsgEntity implements Parcelable {
    /**
     * 价钱(租)
     */
    public String contentRent;
    public String contentSell;
    public String title;
    public String source;
    public OtherEntity other;
    public String image;
    public String content;
    public String url;
    /**
     * Fixed default for messages built in code; the Parcel constructor replaces it with whatever
     * was written.
     */
    public String sourceClient = "fang-andriod";
    /**
     * This initializer runs in every constructor, including the Parcel one, so
     * BaseApplication.getInstance must already be available whenever any instance is created, even
     * one about to be overwritten.
     */
    public String userId = String.valueOf(UserInfoUtil.getId(BaseApplication.getInstance()));
    public String teamId;
    public int consultType;
    public String workerNo;
    public int sessionType;
    /**
     * 发送类型 0-卡片；1-文本；2-嵌套消息
     */
    public String sendType;
    public String consultTip;
    /**
     * 是否是只发送tips，不需要置灰deleteMessage
     */
    public boolean isOnlySendTip = false;
    /**
     * 提示短语
     */
    public List<String> consultTips;

    public OAHouseMsgEntity() {
    }

    /**
     * Keeps the house identifiers as strings, even the numeric-looking ones, and parcels all eight
     * of them in declaration order.
     */
    public static class OtherEntity implements Parcelable {
        /**
         * sourceClient : fang-andriod
         * houseType : 5
         * source : 1
         * outsideShare : 0
         * rsType : 22
         * houseId : 3975214
         * isLeRecommend : 1
         * vrPath :
         */

        public String rsType;
        public String outsideShare;
        public String houseType;
        public String houseId;
        public String source;
        public String sourceClient;
        public String isLeRecommend;
        public String vrPath;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The protected constructor reads these eight strings back in exactly this order, so a
            // new field must go at the same position in both places.
            dest.writeString(this.rsType);
            dest.writeString(this.outsideShare);
            dest.writeString(this.houseType);
            dest.writeString(this.houseId);
            dest.writeString(this.source);
            dest.writeString(this.sourceClient);
            dest.writeString(this.isLeRecommend);
            dest.writeString(this.vrPath);
        }

        public OtherEntity() {
        }

        protected OtherEntity(Parcel in) {
            this.rsType = in.readString();
            this.outsideShare = in.readString();
            this.houseType = in.readString();
            this.houseId = in.readString();
            this.source = in.readString();
            this.sourceClient = in.readString();
            this.isLeRecommend = in.readString();
            this.vrPath = in.readString();
        }

        /**
         * Looked up by readParcelable on the outer entity; without it the nested object cannot be
         * rebuilt.
         */
        public static final Parcelable.Creator<OtherEntity> CREATOR = new Parcelable.Creator<OtherEntity>() {
            @Override
            public OtherEntity createFromParcel(Parcel source) {
                return new OtherEntity(source);
            }

            @Override
            public OtherEntity[] newArray(int size) {
                return new OtherEntity[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unlike the declarations, contentSell is written after image here. The Parcel constructor
        // mirrors this exact sequence, and Parcel stores no field names, so changing one side
        // alone shifts every later read.
        dest.writeString(this.contentRent);
        dest.writeString(this.title);
        dest.writeString(this.source);
        // Writes the class name before the fields, or a null marker, so a null other comes back as
        // null.
        dest.writeParcelable(this.other, flags);
        dest.writeString(this.image);
        dest.writeString(this.contentSell);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.sourceClient);
        dest.writeString(this.sendType);
        dest.writeInt(this.consultType);
        dest.writeInt(this.sessionType);
        dest.writeString(this.consultTip);
        dest.writeString(this.teamId);
        dest.writeString(this.workerNo);
        dest.writeString(this.userId);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(this.isOnlySendTip ? (byte) 1 : (byte) 0);
        // A null list is written as a null marker, and createStringArrayList returns null for it.
        dest.writeStringList(this.consultTips);
    }

    protected OAHouseMsgEntity(Parcel in) {
        this.contentRent = in.readString();
        this.title = in.readString();
        this.source = in.readString();
        // The OtherEntity class loader is needed to resolve the nested CREATOR.
        this.other = in.readParcelable(OtherEntity.class.getClassLoader());
        this.image = in.readString();
        this.contentSell = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.sourceClient = in.readString();
        this.sendType = in.readString();
        this.consultType = in.readInt();
        this.sessionType = in.readInt();
        this.consultTip = in.readString();
        this.teamId = in.readString();
        this.workerNo = in.readString();
        this.userId = in.readString();
        this.isOnlySendTip = in.readByte() != 0;
        this.consultTips = in.createStringArrayList();
    }

    public static final Creator<OAHouseMsgEntity> CREATOR = new Creator<OAHouseMsgEntity>() {
        @Override
        public OAHouseMsgEntity createFromParcel(Parcel source) {
            return new OAHouseMsgEntity(source);
        }

        @Override
        public OAHouseMsgEntity[] newArray(int size) {
            return new OAHouseMsgEntity[size];
        }
    };
}
