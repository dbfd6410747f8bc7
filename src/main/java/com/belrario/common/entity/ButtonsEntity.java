/*
 * Holds one menu button as a bean that can be sent through Android Parcels and through Java
 * serialization. writeToParcel and the Parcel constructor copy all ten fields in one fixed order,
 * and CREATOR lets Android rebuild instances from a Parcel.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 首页/列表页菜单按钮
 */
public class ButtonsEntity implements Parcelable, Serializable {

    /**
     * Primitive ints default to 0 when a button is made with the no-argument constructor and never
     * set.
     */
    private int id;//按钮id，本地按钮为图标资源id
    private String name;//按钮名称
    private String title;//标题
    private String titleTip;//标题提示
    private int type;//按钮类型
    private int buttonType;//跳转方式
    private String content;//内容（链接等）
    private String picPath;//图标地址
    private String supImage;//角标图片地址
    private long createTime;//创建时间

    public ButtonsEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleTip() {
        return titleTip;
    }

    public void setTitleTip(String titleTip) {
        this.titleTip = titleTip;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getSupImage() {
        return supImage;
    }

    public void setSupImage(String supImage) {
        this.supImage = supImage;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor exactly; a new field has to
        // go at the same position in both.
        dest.writeInt(this.id);
        // writeString accepts null, and readString gives it back as null.
        dest.writeString(this.name);
        dest.writeString(this.title);
        dest.writeString(this.titleTip);
        dest.writeInt(this.type);
        dest.writeInt(this.buttonType);
        dest.writeString(this.content);
        dest.writeString(this.picPath);
        dest.writeString(this.supImage);
        dest.writeLong(this.createTime);
    }

    /**
     * Reads in the same order writeToParcel writes; a mismatch shifts later fields, so swapping
     * the title and titleTip reads would put each one's text in the other.
     */
    protected ButtonsEntity(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.title = in.readString();
        this.titleTip = in.readString();
        this.type = in.readInt();
        this.buttonType = in.readInt();
        this.content = in.readString();
        this.picPath = in.readString();
        this.supImage = in.readString();
        this.createTime = in.readLong();
    }

    /**
     * Required by Parcelable so Android can rebuild single buttons and arrays of them.
     */
    public static final Creator<ButtonsEntity> CREATOR = new Creator<ButtonsEntity>() {
        @Override
        public ButtonsEntity createFromParcel(Parcel source) {
            return new ButtonsEntity(source);
        }

        @Override
        public ButtonsEntity[] newArray(int size) {
            return new ButtonsEntity[size];
        }
    };
}
