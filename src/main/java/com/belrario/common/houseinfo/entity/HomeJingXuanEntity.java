/*
 * Groups ten ranking lists of XFEntity, ESFEntity and XQEntity items and carries them across
 * Android Parcels. writeToParcel writes each list with writeTypedList. The protected Parcel
 * constructor rebuilds each list with createTypedArrayList, using the element type's CREATOR in
 * the same order. Every element type must therefore be Parcelable with a CREATOR, and the two
 * methods must stay aligned.
 */
package com.belrario.common.houseinfo.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.entity.XQEntity;

import java.io.Serializable;
import java.util.List;

public class HomeJingXuanEntity implements Parcelable, Serializable {
    //最新成交新房列表
    public List<XFEntity> cjXfRanking;
    // 住宅新房列表
    public List<XFEntity> zxXfRanking;
    // 精选租房列表
    public List<ESFEntity> jlEsfRanking;
    // 精选二手房列表
    public List<ESFEntity> xsEsfRanking;
    // 热卖二手房列表
    public List<ESFEntity> qsEsfRanking;
    // 精选新房列表
    public List<XFEntity> jsXfRanking;
    // 最热小区列表
    public List<XQEntity> hotComRanking;
    // 人气榜新房
    public List<XFEntity> rqXfRanking;
    // 推荐小区楼盘
    public List<XQEntity> cjComRanking;
    /**
     * Declared, written and read last among the lists.
     */
    public List<ESFEntity> jsEsfRanking;


    public HomeJingXuanEntity() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The written sequence of element types is XF, XF, ESF, ESF, ESF, XF, XQ, XF, XQ, ESF. A null
     * list is written as a length marker of -1 that reads back as null. An empty list reads back
     * as an empty ArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.cjXfRanking);
        dest.writeTypedList(this.zxXfRanking);
        dest.writeTypedList(this.jlEsfRanking);
        dest.writeTypedList(this.xsEsfRanking);
        dest.writeTypedList(this.qsEsfRanking);
        dest.writeTypedList(this.jsXfRanking);
        dest.writeTypedList(this.hotComRanking);
        dest.writeTypedList(this.rqXfRanking);
        dest.writeTypedList(this.cjComRanking);
        dest.writeTypedList(this.jsEsfRanking);
    }

    /**
     * Each read must use the CREATOR of the type written at that position. Using ESFEntity.CREATOR
     * where XFEntity items were written would misread that list and every list after it.
     */
    protected HomeJingXuanEntity(Parcel in) {
        this.cjXfRanking = in.createTypedArrayList(XFEntity.CREATOR);
        this.zxXfRanking = in.createTypedArrayList(XFEntity.CREATOR);
        this.jlEsfRanking = in.createTypedArrayList(ESFEntity.CREATOR);
        this.xsEsfRanking = in.createTypedArrayList(ESFEntity.CREATOR);

        this.qsEsfRanking = in.createTypedArrayList(ESFEntity.CREATOR);
        this.jsXfRanking = in.createTypedArrayList(XFEntity.CREATOR);
        this.hotComRanking = in.createTypedArrayList(XQEntity.CREATOR);
        this.rqXfRanking = in.createTypedArrayList(XFEntity.CREATOR);
        this.cjComRanking = in.createTypedArrayList(XQEntity.CREATOR);
        this.jsEsfRanking = in.createTypedArrayList(ESFEntity.CREATOR);
    }

    /**
     * The Parcel framework uses this to rebuild the grouping; newArray returns an array with every
     * slot null.
     */
    public static final Creator<HomeJingXuanEntity> CREATOR = new Creator<HomeJingXuanEntity>() {
        @Override
        public HomeJingXuanEntity createFromParcel(Parcel source) {
            return new HomeJingXuanEntity(source);
        }

        @Override
        public HomeJingXuanEntity[] newArray(int size) {
            return new HomeJingXuanEntity[size];
        }
    };
}
