/*
 * Holds the second-hand house detail payload of a response and lets Android flatten it into a
 * Parcel and rebuild it. writeToParcel writes the fields in a fixed sequence. The Parcel
 * constructor, used by CREATOR, and readFromParcel both read them back in exactly that sequence,
 * so all three must change together. Nested objects and lists are handed to their own Parcelable
 * types and CREATOR constants.
 */
package com.belrario.common.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belrario.common.houseinfo.entity.ESFEntity;

import java.util.ArrayList;

/**
 * 二手房详情返回结果
 */

public class NewEsHouseDetailsInfoResult extends Result {

    /**
     * The detail object this result carries; it has no initializer, so it stays null until
     * something assigns it.
     */
    public ESFDetail data;

    /**
     * Parcelable container for one house detail whose public fields are filled directly, either by
     * a caller or by unparcelling.
     */
    public static class ESFDetail implements Parcelable {

        public ESFEntity esf;
        public int guidePriceBidSwitch;//是否支持折价业务(0:不支持,1:支持)
        public int communityHouseAmount;//小区可售房源数量
        public int lastMonth;//最后一个月
        public XQEntity community;
        public AgentEntity expert;
        public AgentEntity followFeedback;
        public String followFeedbackCount;
        public ArrayList<AgentEntity> agents;
        public ArrayList<HouseHighlightesEntity> houseHighlights;
        public ArrayList<ESFTimeLine> timeLine;
        public ESFDepartment branchCertificates;
        public double referencePrice;
        public double zhidaoJia;//指导价/周期均价
        public double chengjiaoJunjia;
        public double maxChengjiaoPrice;
        public HuXingScoreEntity layoutAnalysisScore;
        public EsfDetailSunpanEntity sunPanMap;
        public VillageInfo villageInfo;
        public String rankUrl;
        public String rankStr;//网签 录带看
        public String buildingTrafficStr;//物业交通
        public HouseFdEntity houseFd;
        public ESFDetailWqInfoEntity wqInfo;
        /**
         * The no-argument constructor leaves every reference field null and every number zero, so
         * an instance can be built empty and filled field by field.
         */
        public ESFDetail() {
        }


        @Override
        public int describeContents() {
            // Zero declares that none of the contents carry file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the wire format: each read in both readers must sit at the same
            // position, or later fields would consume bytes written for a different type, for
            // example an int read where a Parcelable was written.
            dest.writeParcelable(this.esf, flags);
            dest.writeInt(this.guidePriceBidSwitch);
            dest.writeInt(this.communityHouseAmount);
            dest.writeInt(this.lastMonth);
            dest.writeParcelable(this.community, flags);
            dest.writeParcelable(this.expert, flags);
            dest.writeParcelable(this.followFeedback, flags);
            dest.writeString(this.followFeedbackCount);
            // A null list is written as a length of -1 and createTypedArrayList returns null for
            // it, so null and empty lists stay distinct across the round trip.
            dest.writeTypedList(this.agents);
            dest.writeTypedList(this.houseHighlights);
            dest.writeTypedList(this.timeLine);
            dest.writeParcelable(this.branchCertificates, flags);
            dest.writeDouble(this.referencePrice);
            dest.writeDouble(this.zhidaoJia);
            dest.writeDouble(this.chengjiaoJunjia);
            dest.writeDouble(this.maxChengjiaoPrice);
            dest.writeParcelable(this.layoutAnalysisScore, flags);
            dest.writeParcelable(this.sunPanMap, flags);
            dest.writeParcelable(this.villageInfo, flags);
            dest.writeString(this.rankUrl);
            dest.writeString(this.rankStr);
            dest.writeString(this.buildingTrafficStr);
            dest.writeParcelable(this.houseFd, flags);
            // wqInfo is the last value written, so a new field has to be appended here and at the
            // end of both readers to keep the positions aligned.
            dest.writeParcelable(this.wqInfo,flags);
        }

        /**
         * Refills this existing instance from a Parcel positioned at the start of data produced by
         * writeToParcel. It repeats the constructor's reads step for step, so a change to one must
         * be copied to the other.
         */
        public void readFromParcel(Parcel source) {
            // Each readParcelable is given the class loader of the expected type so the concrete
            // class named in the parcel can be loaded; a null written by writeParcelable reads
            // back as null.
            this.esf = source.readParcelable(ESFEntity.class.getClassLoader());
            this.guidePriceBidSwitch = source.readInt();
            this.communityHouseAmount = source.readInt();
            this.lastMonth = source.readInt();
            this.community = source.readParcelable(XQEntity.class.getClassLoader());
            this.expert = source.readParcelable(AgentEntity.class.getClassLoader());
            this.followFeedback = source.readParcelable(AgentEntity.class.getClassLoader());
            this.followFeedbackCount = source.readString();
            this.agents = source.createTypedArrayList(AgentEntity.CREATOR);
            this.houseHighlights = source.createTypedArrayList(HouseHighlightesEntity.CREATOR);
            this.timeLine = source.createTypedArrayList(ESFTimeLine.CREATOR);
            this.branchCertificates = source.readParcelable(ESFDepartment.class.getClassLoader());
            this.referencePrice = source.readDouble();
            this.zhidaoJia = source.readDouble();
            this.chengjiaoJunjia = source.readDouble();
            this.maxChengjiaoPrice = source.readDouble();
            this.layoutAnalysisScore = source.readParcelable(HuXingScoreEntity.class.getClassLoader());
            this.sunPanMap = source.readParcelable(EsfDetailSunpanEntity.class.getClassLoader());
            this.villageInfo = source.readParcelable(VillageInfo.class.getClassLoader());
            this.rankUrl = source.readString();
            this.rankStr = source.readString();
            this.buildingTrafficStr = source.readString();
            this.houseFd =source.readParcelable(HouseFdEntity.class.getClassLoader());
            this.wqInfo = source.readParcelable(ESFDetailWqInfoEntity.class.getClassLoader());
        }

        /**
         * Reached only through CREATOR; it reads the same sequence as readFromParcel into a fresh
         * instance.
         */
        protected ESFDetail(Parcel in) {
            this.esf = in.readParcelable(ESFEntity.class.getClassLoader());
            this.guidePriceBidSwitch = in.readInt();
            this.communityHouseAmount = in.readInt();
            this.lastMonth = in.readInt();
            this.community = in.readParcelable(XQEntity.class.getClassLoader());
            this.expert = in.readParcelable(AgentEntity.class.getClassLoader());
            this.followFeedback = in.readParcelable(AgentEntity.class.getClassLoader());
            this.followFeedbackCount = in.readString();
            this.agents = in.createTypedArrayList(AgentEntity.CREATOR);
            this.houseHighlights = in.createTypedArrayList(HouseHighlightesEntity.CREATOR);
            this.timeLine = in.createTypedArrayList(ESFTimeLine.CREATOR);
            this.branchCertificates = in.readParcelable(ESFDepartment.class.getClassLoader());
            this.referencePrice = in.readDouble();
            this.zhidaoJia = in.readDouble();
            this.chengjiaoJunjia = in.readDouble();
            this.maxChengjiaoPrice = in.readDouble();
            this.layoutAnalysisScore = in.readParcelable(HuXingScoreEntity.class.getClassLoader());
            this.sunPanMap = in.readParcelable(EsfDetailSunpanEntity.class.getClassLoader());
            this.villageInfo = in.readParcelable(VillageInfo.class.getClassLoader());
            this.rankUrl = in.readString();
            this.rankStr = in.readString();
            this.buildingTrafficStr = in.readString();
            this.houseFd = in.readParcelable(HouseFdEntity.class.getClassLoader());
            this.wqInfo = in.readParcelable(ESFDetailWqInfoEntity.class.getClassLoader());
        }

        /**
         * Android looks up this static field to rebuild ESFDetail instances, and arrays of them,
         * from a Parcel.
         */
        public static final Creator<ESFDetail> CREATOR = new Creator<ESFDetail>() {
            @Override
            public ESFDetail createFromParcel(Parcel source) {
                return new ESFDetail(source);
            }

            @Override
            public ESFDetail[] newArray(int size) {
                // Returns an array of the requested length with every slot null; the caller fills
                // it.
                return new ESFDetail[size];
            }
        };
    }
}
