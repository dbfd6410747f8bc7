/*
 * Holds one viewing record for a house: identifiers, user and worker contact strings, several long
 * timestamps, state and cancel flags, ratings, tag and tip strings, one nested HouseInfoVoBean and
 * a list of them. Besides plain getters and setters, the class implements Parcelable so a whole
 * record can be passed through an Android Parcel, for example inside an Intent or Bundle.
 * writeToParcel emits every field in a fixed sequence, and the protected Parcel constructor reads
 * them back in exactly that sequence. CREATOR is the entry point Android uses to rebuild
 * instances, while the nested HouseInfoVoBean objects travel through their own Parcelable code.
 */
package com.ralravik.lyj.searchhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;


/**
 * Mutable bean: every field is private with a public getter and setter, and no setter validates or
 * copies its argument.
 */
public class LookHouseDetailBean implements Parcelable {



    /**
     * These ints stay 0 when never set or when the no-arg constructor is used, so a stored 0 looks
     * the same as a value that was never assigned.
     */
    private int id;
    private int type;
    private int houseId;
    private int fhId;
    private int userId;
    /**
     * String fields may be null, and Parcel writeString and readString carry null through
     * unchanged, so a null here is still null after a round trip.
     */
    private String userTel;
    private String userName;
    /**
     * Timestamps are kept as raw longs and nothing in this class converts them, so their unit is
     * whatever the producer supplied.
     */
    private long operSuccessTime;
    private long operLxdkTime;
    private long operSdkfTime;
    private long seeTime;
    /**
     * seeMark, operState and cancelFlag are plain ints with no range checks; any value set is
     * stored and parcelled as is.
     */
    private int seeMark;
    private int operState;
    private int cancelFlag;
    private String cancelRemark;
    private String title;
    private String serviceArea;
    private String headPic;
    private String workerId;
    private String workerName;
    private String workerNo;
    /**
     * Stored as float, so it is written with writeFloat and must be read with readFloat; changing
     * its type means changing both parcel methods.
     */
    private float haoRate;
    private String showPhone;
    private String workerMainNum;
    private String workerExtNum;
    private String keyOwner;
    private String content;
    private int grade;
    /**
     * score and brokerScore are floats while the three scores below are doubles, and each must
     * keep matching the write and read calls used for it.
     */
    private float score;
    private float brokerScore;
    private int brokerStatus;
    private long evaluationTime;
    private long lookStartTime;
    private long lookEndTime;
    /**
     * operStateStr and gradeStr are separate from operState and grade; nothing in this class keeps
     * each pair consistent.
     */
    private String operStateStr;
    private String gradeStr;
    private String topTip;
    private int status;
    private String tags;
    /**
     * A double takes eight bytes in the parcel and a float takes four, so swapping a writeDouble
     * for writeFloat would shift every later read.
     */
    private double professScore;
    private double knowScore;
    private double serviceScore;
    private int sex;
    /**
     * Parcelled with writeParcelable, so HouseInfoVoBean must itself implement Parcelable; the
     * field is null until set.
     */
    private HouseInfoVoBean houseInfoVO;
    /**
     * Parcelled with writeTypedList. The value rebuilt by createTypedArrayList is an ArrayList, or
     * null when null was written.
     */
    private List<HouseInfoVoBean> realLookHouse;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHouseId() {
        return houseId;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public int getFhId() {
        return fhId;
    }

    public void setFhId(int fhId) {
        this.fhId = fhId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getOperSuccessTime() {
        return operSuccessTime;
    }

    public void setOperSuccessTime(long operSuccessTime) {
        this.operSuccessTime = operSuccessTime;
    }

    public long getOperLxdkTime() {
        return operLxdkTime;
    }

    public void setOperLxdkTime(long operLxdkTime) {
        this.operLxdkTime = operLxdkTime;
    }

    public long getOperSdkfTime() {
        return operSdkfTime;
    }

    public void setOperSdkfTime(long operSdkfTime) {
        this.operSdkfTime = operSdkfTime;
    }

    public long getSeeTime() {
        return seeTime;
    }

    public void setSeeTime(long seeTime) {
        this.seeTime = seeTime;
    }

    public int getSeeMark() {
        return seeMark;
    }

    public void setSeeMark(int seeMark) {
        this.seeMark = seeMark;
    }

    public int getOperState() {
        return operState;
    }

    public void setOperState(int operState) {
        this.operState = operState;
    }

    public int getCancelFlag() {
        return cancelFlag;
    }

    public void setCancelFlag(int cancelFlag) {
        this.cancelFlag = cancelFlag;
    }

    public String getCancelRemark() {
        return cancelRemark;
    }

    public void setCancelRemark(String cancelRemark) {
        this.cancelRemark = cancelRemark;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getServiceArea() {
        return serviceArea;
    }

    public void setServiceArea(String serviceArea) {
        this.serviceArea = serviceArea;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkerNo() {
        return workerNo;
    }

    public void setWorkerNo(String workerNo) {
        this.workerNo = workerNo;
    }

    public float getHaoRate() {
        return haoRate;
    }

    public void setHaoRate(float haoRate) {
        this.haoRate = haoRate;
    }

    public String getShowPhone() {
        return showPhone;
    }

    public void setShowPhone(String showPhone) {
        this.showPhone = showPhone;
    }

    public String getWorkerMainNum() {
        return workerMainNum;
    }

    public void setWorkerMainNum(String workerMainNum) {
        this.workerMainNum = workerMainNum;
    }

    public String getWorkerExtNum() {
        return workerExtNum;
    }

    public void setWorkerExtNum(String workerExtNum) {
        this.workerExtNum = workerExtNum;
    }

    public String getKeyOwner() {
        return keyOwner;
    }

    public void setKeyOwner(String keyOwner) {
        this.keyOwner = keyOwner;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getBrokerScore() {
        return brokerScore;
    }

    public void setBrokerScore(float brokerScore) {
        this.brokerScore = brokerScore;
    }

    public int getBrokerStatus() {
        return brokerStatus;
    }

    public void setBrokerStatus(int brokerStatus) {
        this.brokerStatus = brokerStatus;
    }

    public long getEvaluationTime() {
        return evaluationTime;
    }

    public void setEvaluationTime(long evaluationTime) {
        this.evaluationTime = evaluationTime;
    }

    public long getLookStartTime() {
        return lookStartTime;
    }

    public void setLookStartTime(long lookStartTime) {
        this.lookStartTime = lookStartTime;
    }

    public long getLookEndTime() {
        return lookEndTime;
    }

    public void setLookEndTime(long lookEndTime) {
        this.lookEndTime = lookEndTime;
    }

    public String getOperStateStr() {
        return operStateStr;
    }

    public void setOperStateStr(String operStateStr) {
        this.operStateStr = operStateStr;
    }

    public String getGradeStr() {
        return gradeStr;
    }

    public void setGradeStr(String gradeStr) {
        this.gradeStr = gradeStr;
    }

    public String getTopTip() {
        return topTip;
    }

    public void setTopTip(String topTip) {
        this.topTip = topTip;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public double getProfessScore() {
        return professScore;
    }

    public void setProfessScore(double professScore) {
        this.professScore = professScore;
    }

    public double getKnowScore() {
        return knowScore;
    }

    public void setKnowScore(double knowScore) {
        this.knowScore = knowScore;
    }

    public double getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(double serviceScore) {
        this.serviceScore = serviceScore;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Returns the stored reference, so changes made through it also change this bean.
     */
    public HouseInfoVoBean getHouseInfoVO() {
        return houseInfoVO;
    }

    public void setHouseInfoVO(HouseInfoVoBean houseInfoVO) {
        this.houseInfoVO = houseInfoVO;
    }

    /**
     * Returns the list instance itself, not a copy; adding or removing items through it changes
     * what writeToParcel later sends.
     */
    public List<HouseInfoVoBean> getRealLookHouse() {
        return realLookHouse;
    }

    /**
     * Stores the caller's list by reference, so later edits by the caller show through this bean.
     */
    public void setRealLookHouse(List<HouseInfoVoBean> realLookHouse) {
        this.realLookHouse = realLookHouse;
    }


    /**
     * The Parcel keeps no field names or tags, so the protected constructor must read the same
     * types in the same sequence. If a writeInt were added between id and type here only, the
     * reader would load that value into type and shift every later field by one slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.houseId);
        dest.writeInt(this.fhId);
        dest.writeInt(this.userId);
        dest.writeString(this.userTel);
        dest.writeString(this.userName);
        dest.writeLong(this.operSuccessTime);
        dest.writeLong(this.operLxdkTime);
        dest.writeLong(this.operSdkfTime);
        dest.writeLong(this.seeTime);
        dest.writeInt(this.seeMark);
        dest.writeInt(this.operState);
        dest.writeInt(this.cancelFlag);
        dest.writeString(this.cancelRemark);
        dest.writeString(this.title);
        dest.writeString(this.serviceArea);
        dest.writeString(this.headPic);
        dest.writeString(this.workerId);
        dest.writeString(this.workerName);
        dest.writeString(this.workerNo);
        dest.writeFloat(this.haoRate);
        dest.writeString(this.showPhone);
        dest.writeString(this.workerMainNum);
        dest.writeString(this.workerExtNum);
        dest.writeString(this.keyOwner);
        dest.writeString(this.content);
        dest.writeInt(this.grade);
        dest.writeFloat(this.score);
        dest.writeFloat(this.brokerScore);
        dest.writeInt(this.brokerStatus);
        dest.writeLong(this.evaluationTime);
        dest.writeLong(this.lookStartTime);
        dest.writeLong(this.lookEndTime);
        dest.writeString(this.operStateStr);
        dest.writeString(this.gradeStr);
        dest.writeString(this.topTip);
        dest.writeInt(this.status);
        dest.writeString(this.tags);
        dest.writeDouble(this.professScore);
        dest.writeDouble(this.knowScore);
        dest.writeDouble(this.serviceScore);
        dest.writeInt(this.sex);
        // flags is passed through so the nested bean is written with the same flags as this one.
        dest.writeParcelable(this.houseInfoVO, flags);
        // Writes the list size and then each element; a null list is written as a size of -1.
        dest.writeTypedList(this.realLookHouse);
    }

    /**
     * Leaves every primitive at 0 and every reference, including houseInfoVO and realLookHouse,
     * null.
     */
    public LookHouseDetailBean() {
    }

    /**
     * Called by CREATOR. It reads fields in the exact sequence writeToParcel wrote them, so both
     * methods must change together.
     */
    protected LookHouseDetailBean(Parcel in) {
        this.id = in.readInt();
        this.type = in.readInt();
        this.houseId = in.readInt();
        this.fhId = in.readInt();
        this.userId = in.readInt();
        this.userTel = in.readString();
        this.userName = in.readString();
        this.operSuccessTime = in.readLong();
        this.operLxdkTime = in.readLong();
        this.operSdkfTime = in.readLong();
        this.seeTime = in.readLong();
        this.seeMark = in.readInt();
        this.operState = in.readInt();
        this.cancelFlag = in.readInt();
        this.cancelRemark = in.readString();
        this.title = in.readString();
        this.serviceArea = in.readString();
        this.headPic = in.readString();
        this.workerId = in.readString();
        this.workerName = in.readString();
        this.workerNo = in.readString();
        this.haoRate = in.readFloat();
        this.showPhone = in.readString();
        this.workerMainNum = in.readString();
        this.workerExtNum = in.readString();
        this.keyOwner = in.readString();
        this.content = in.readString();
        this.grade = in.readInt();
        this.score = in.readFloat();
        this.brokerScore = in.readFloat();
        this.brokerStatus = in.readInt();
        this.evaluationTime = in.readLong();
        this.lookStartTime = in.readLong();
        this.lookEndTime = in.readLong();
        this.operStateStr = in.readString();
        this.gradeStr = in.readString();
        this.topTip = in.readString();
        this.status = in.readInt();
        this.tags = in.readString();
        this.professScore = in.readDouble();
        this.knowScore = in.readDouble();
        this.serviceScore = in.readDouble();
        this.sex = in.readInt();
        // The HouseInfoVoBean class loader lets the Parcel find that class when it instantiates
        // the nested object.
        this.houseInfoVO = in.readParcelable(HouseInfoVoBean.class.getClassLoader());
        // Rebuilds each element with HouseInfoVoBean.CREATOR and returns null if writeTypedList
        // was given null.
        this.realLookHouse = in.createTypedArrayList(HouseInfoVoBean.CREATOR);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild instances, so
     * renaming or removing it breaks unparcelling.
     */
    public static final Parcelable.Creator<LookHouseDetailBean> CREATOR = new Parcelable.Creator<LookHouseDetailBean>() {
        @Override
        public LookHouseDetailBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads from the parcel's current
            // position.
            return new LookHouseDetailBean(source);
        }

        @Override
        public LookHouseDetailBean[] newArray(int size) {
            // The slots of the new array start as null.
            return new LookHouseDetailBean[size];
        }
    };
}
