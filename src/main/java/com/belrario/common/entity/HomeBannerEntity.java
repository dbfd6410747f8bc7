/*
 * Describes one banner image record: the picture, its display size, link, publishing window,
 * allowed cities and versions, and template text. It can be passed as a Parcelable or stored with
 * Java serialization. The Parcel constructor mirrors writeToParcel field by field, so the two must
 * change together. isBrowse is a local flag, but it still travels through both the Parcel and
 * serialization.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class HomeBannerEntity implements Parcelable,Serializable {
    public int id;//图片id
    public int type;//类型(1:新房 2:小区 3:写字楼)
    public String name;//图片名称
    public String picPath;
    public double width;//需要显示的宽(单位：dp,0.0的时候默认为屏幕宽)
    public double height;//需要显示的高(单位:dp,0.0的时候按图片的宽高比缩放到屏幕宽)
    public int weight;//权重
    public int state;//状态(-1:删除 0:不发布 1:发布 2:下架)
    public String link;//外链(点击图片跳转到的uri,app内部的uri,如大家房 请在uri前加host,如 ggj:/,需要外部浏览器打开的，请加http://)
    public int frequency;//频次(单位:h, 表明多久展示一次)
    public long startTime;//开始发布时间
    public long stopTime;//停止发布时间
    public String workerId;//发布图片的worerId
    public long createTime;//创建时间
    public long updateTime;//上次更新时间
    public String workerName;//发布图片员工姓名
    public String appPicCityList;//app可以展示的城市list, json数组格式
    public String appPicVersionList;//app可以展示版本的list, json数组格式
    public String lastShowTime;//上次展示时间 - 没有格式化的
    public String desc;//类型描述,type=2时有用
    public String toMini;//跳转到小程序的入口,jsonObject格式
    public String label;
    public String labelName;
    public int imageType;
    public int showPosition;//展示位置(1:首页顶部 2:首页顶部下面 3:我要找房顶部 4:我要卖房顶部 5:我要卖房底部)
    public int templateType;//模版类型 1、只有大图 2、icon+主标题+文字+去查看(跳A)， 3、icon+主标题+文字+三个推荐（再单独ABC三个跳转）4、主持人推荐图(首页展示楼栋推荐)
    public String title;//标题
    public String url;//查看云盘的链接
    public String subTitle;//文字
    public String topicDesc;
    public String topicTitle;//主标题
    /**
     * Sent through the Parcel as one byte.
     */
    public boolean isQRQM;

    /**
     * The field is not transient, so Java serialization also saves it along with the server
     * fields.
     */
    public boolean isBrowse=false;//仅用于本地标记是否浏览

    public HomeBannerEntity() {
    }

    /**
     * Reads in the same order as writeToParcel. The two booleans come last, each read as a byte
     * where any non-zero value means true.
     */
    protected HomeBannerEntity(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        name = in.readString();
        picPath = in.readString();
        width = in.readDouble();
        height = in.readDouble();
        weight = in.readInt();
        state = in.readInt();
        link = in.readString();
        frequency = in.readInt();
        startTime = in.readLong();
        stopTime = in.readLong();
        workerId = in.readString();
        createTime = in.readLong();
        updateTime = in.readLong();
        workerName = in.readString();
        appPicCityList = in.readString();
        appPicVersionList = in.readString();
        lastShowTime = in.readString();
        desc = in.readString();
        toMini = in.readString();
        label = in.readString();
        labelName = in.readString();
        imageType = in.readInt();
        showPosition = in.readInt();
        templateType = in.readInt();
        title = in.readString();
        url = in.readString();
        subTitle = in.readString();
        topicDesc = in.readString();
        topicTitle = in.readString();
        isQRQM = in.readByte() != 0;
        isBrowse = in.readByte() != 0;
    }

    /**
     * Android finds this static CREATOR to rebuild banners. It delegates to the Parcel
     * constructor.
     */
    public static final Creator<HomeBannerEntity> CREATOR = new Creator<HomeBannerEntity>() {
        @Override
        public HomeBannerEntity createFromParcel(Parcel in) {
            return new HomeBannerEntity(in);
        }

        @Override
        public HomeBannerEntity[] newArray(int size) {
            return new HomeBannerEntity[size];
        }
    };

    /**
     * Returns 0 because the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each boolean is written as byte 1 for true and 0 for false, which matches the != 0 test on
     * read. Numbers and strings keep their declared types, so a null string comes back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeInt(type);
        parcel.writeString(name);
        parcel.writeString(picPath);
        parcel.writeDouble(width);
        parcel.writeDouble(height);
        parcel.writeInt(weight);
        parcel.writeInt(state);
        parcel.writeString(link);
        parcel.writeInt(frequency);
        parcel.writeLong(startTime);
        parcel.writeLong(stopTime);
        parcel.writeString(workerId);
        parcel.writeLong(createTime);
        parcel.writeLong(updateTime);
        parcel.writeString(workerName);
        parcel.writeString(appPicCityList);
        parcel.writeString(appPicVersionList);
        parcel.writeString(lastShowTime);
        parcel.writeString(desc);
        parcel.writeString(toMini);
        parcel.writeString(label);
        parcel.writeString(labelName);
        parcel.writeInt(imageType);
        parcel.writeInt(showPosition);
        parcel.writeInt(templateType);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeString(subTitle);
        parcel.writeString(topicDesc);
        parcel.writeString(topicTitle);
        parcel.writeByte((byte) (isQRQM ? 1 : 0));
        parcel.writeByte((byte) (isBrowse ? 1 : 0));
    }
}
