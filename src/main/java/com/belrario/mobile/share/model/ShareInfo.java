/*
 * Holds the content of one share request and carries it between activities as a Parcelable intent
 * extra. Fields are filled through plain setters. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order and with the same types, because a Parcel stores
 * values by position, not by name. CREATOR is what getParcelableExtra uses to rebuild the object
 * in the receiving activity.
 */
package com.belrario.mobile.share.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享内容
 */

public class ShareInfo implements Parcelable{


    private String title;//标题
    private String sourceType;//来源

    private String summary;//摘要
    private String targetUrl;//链接地址
    private String imageUrl;//图片网络地址
    private String site;//分享内容的网站名字
    private String appName;//app的名字
    /**
     * This is an int resource id rather than a path, so it is written with writeInt, and it is 0
     * when unset.
     */
    private int resource;//图片本地资源地址
    private String localImageUrl;

    /**
     * contentType and miniType are plain ints with no named constants here; this class only stores
     * them and carries them across.
     */
    private int contentType=0;

    private String miniPath;

    private int miniType;

    private String extraContent;//扩展字段

    private String wxMiniId;//微信小程序原始ID

    /**
     * Leaves every String null and every int 0. Null Strings survive parceling, because
     * writeString and readString round-trip null.
     */
    public ShareInfo() {
    }

    public String getWxMiniId() {
        return wxMiniId;
    }

    public void setWxMiniId(String wxMiniId) {
        this.wxMiniId = wxMiniId;
    }

    public String getExtraContent() {
        return extraContent;
    }

    public void setExtraContent(String extraContent) {
        this.extraContent = extraContent;
    }

    public String getTitle() {
        return title;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getResource() {
        return resource;
    }

    public void setResource(int resource) {
        this.resource = resource;
    }

    public String getLocalImageUrl() {
        return localImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        this.localImageUrl = localImageUrl;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getMiniPath() {
        return miniPath;
    }

    public void setMiniPath(String miniPath) {
        this.miniPath = miniPath;
    }

    public int getMiniType() {
        return miniType;
    }

    public void setMiniType(int miniType) {
        this.miniType = miniType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: sourceType is written after
        // miniType. The Parcel constructor mirrors this order, and both must change together when
        // a field is added.
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.targetUrl);
        dest.writeString(this.imageUrl);
        dest.writeString(this.site);
        dest.writeString(this.appName);
        dest.writeInt(this.resource);
        dest.writeString(this.localImageUrl);
        dest.writeString(this.miniPath);
        dest.writeInt(this.miniType);

        dest.writeString(this.sourceType);
        dest.writeInt(this.contentType);
        dest.writeString(this.extraContent);
        dest.writeString(this.wxMiniId);
    }

    /**
     * Reads the values back in the write order. A mismatch would quietly shift values into the
     * wrong fields, or read a string slot as an int.
     */
    protected ShareInfo(Parcel in) {
        this.title = in.readString();
        this.summary = in.readString();
        this.targetUrl = in.readString();
        this.imageUrl = in.readString();
        this.site = in.readString();
        this.appName = in.readString();
        this.resource = in.readInt();
        this.localImageUrl = in.readString();
        this.miniPath = in.readString();
        this.miniType = in.readInt();

        this.sourceType = in.readString();
        this.contentType = in.readInt();
        this.extraContent = in.readString();
        this.wxMiniId = in.readString();
    }

    /**
     * Parcelable requires this static field; the platform looks it up by name to unmarshal.
     * newArray only allocates the typed array.
     */
    public static final Creator<ShareInfo> CREATOR = new Creator<ShareInfo>() {
        @Override
        public ShareInfo createFromParcel(Parcel source) {
            return new ShareInfo(source);
        }

        @Override
        public ShareInfo[] newArray(int size) {
            return new ShareInfo[size];
        }
    };
}
