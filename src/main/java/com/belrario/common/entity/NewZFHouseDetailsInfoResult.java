/*
 * Holds the rental house detail payload of a response and lets Android flatten it into a Parcel
 * and rebuild it. writeToParcel, the Parcel constructor used by CREATOR and readFromParcel share
 * one field sequence that differs from the declaration order, so any change must be made in all
 * three.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.houseinfo.entity.ESFTransactionRecordEntity;
import com.belrario.common.houseinfo.entity.ZFEntity;

import java.util.ArrayList;

/**
 * 租房详情返回结果
 */

public class NewZFHouseDetailsInfoResult extends Result {

    /**
     * The detail object this result carries; it stays null until something assigns it.
     */
    public ZFDetail data;

    public static class ZFDetail implements Parcelable {

        public ZFEntity zf;
        public int dkCountSevenDay;
        public int cjCount;
        public XQEntity community;
        public AgentEntity agent;
        public ArrayList<AgentEntity> agents;
        public ArrayList<HouseHighlightesEntity> houseHighlights;
        public ArrayList<ESFTransactionRecordEntity> dealList;
        public ESFDepartment branchCertificates;

        /**
         * Leaves every reference null and both counts zero so the fields can be filled directly.
         */
        public ZFDetail() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The sequence is zf, the two ints, community, the three lists, then agent, then
            // branchCertificates. agent is written after the lists rather than where it is
            // declared, and both readers take it at that same point.
            dest.writeParcelable(this.zf, flags);
            dest.writeInt(this.dkCountSevenDay);
            dest.writeInt(this.cjCount);
            dest.writeParcelable(this.community, flags);
            dest.writeTypedList(this.agents);
            dest.writeTypedList(this.houseHighlights);
            dest.writeTypedList(this.dealList);
            dest.writeParcelable(this.agent, flags);
            dest.writeParcelable(this.branchCertificates, flags);
        }

        /**
         * Refills this existing instance from data in the writeToParcel layout; it mirrors the
         * constructor read for read.
         */
        public void readFromParcel(Parcel source) {
            this.zf = source.readParcelable(ZFEntity.class.getClassLoader());
            this.dkCountSevenDay = source.readInt();
            this.cjCount = source.readInt();
            this.community = source.readParcelable(XQEntity.class.getClassLoader());
            this.agents = source.createTypedArrayList(AgentEntity.CREATOR);
            this.houseHighlights = source.createTypedArrayList(HouseHighlightesEntity.CREATOR);
            this.dealList = source.createTypedArrayList(ESFTransactionRecordEntity.CREATOR);
            this.agent = source.readParcelable(AgentEntity.class.getClassLoader());
            this.branchCertificates = source.readParcelable(ESFDepartment.class.getClassLoader());
        }

        /**
         * Reached through CREATOR; builds a fresh instance by reading the same sequence as
         * readFromParcel.
         */
        protected ZFDetail(Parcel in) {
            this.zf = in.readParcelable(ZFEntity.class.getClassLoader());
            this.dkCountSevenDay = in.readInt();
            this.cjCount = in.readInt();
            this.community = in.readParcelable(XQEntity.class.getClassLoader());
            this.agents = in.createTypedArrayList(AgentEntity.CREATOR);
            this.houseHighlights = in.createTypedArrayList(HouseHighlightesEntity.CREATOR);
            this.dealList = in.createTypedArrayList(ESFTransactionRecordEntity.CREATOR);
            this.agent = in.readParcelable(AgentEntity.class.getClassLoader());
            this.branchCertificates = in.readParcelable(ESFDepartment.class.getClassLoader());
        }

        /**
         * Android looks up this static field to rebuild ZFDetail instances, and arrays of them,
         * from a Parcel.
         */
        public static final Creator<ZFDetail> CREATOR = new Creator<ZFDetail>() {
            @Override
            public ZFDetail createFromParcel(Parcel source) {
                return new ZFDetail(source);
            }

            @Override
            public ZFDetail[] newArray(int size) {
                return new ZFDetail[size];
            }
        };
    }
}
