/*
 * Carries the details needed to rate a house-viewing agent (order and user identifiers, the
 * agent's contact numbers, scores, tags and review text) and passes them between Android
 * components as a Parcelable. Plain getters and setters fill and read the fields. writeToParcel
 * flattens them, and the Parcel constructor, reached through CREATOR, rebuilds them in the same
 * sequence. Writing and reading form a single contract, so any field that is added, removed or
 * reordered must change in both methods at once.
 */
package com.garraro.android.butler.ui.lookhouse.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评价经纪人对象
 */

public class AgentEvalBean implements Parcelable {
    private String orderId;
    private int orderType;//订单类型
    private String workerId;//经纪人id
    private String userName;//用户名
    private int userId;//用户ID
    private String workName;//经纪人姓名
    private double brokenScore;//经纪人评分
    private long lookTime;//看房时间
    private String buildingName;//楼盘名称
    private String headPic;//经纪人头像
    private String mainNum;//经纪人主号码
    private String mainExtNum;//经纪人主号码分机号
    private String extNum;//经纪人分机号
    private String workerNo;//经纪人工号
    private String workerTel;//经纪人电话
    private String tags;//标签
    private double professScore;//经纪人专业评分
    private double knowScore;//熟房率
    private double serviceScore;//经纪人服务评分
    private String evalcontent;//评价内容
    private boolean isFromOutside = false;//是否来自外部
    private String orderIds;
    private int brokerStatus;//经纪人状态
    public String getMainExtNum() {
        return mainExtNum;
    }

    public void setMainExtNum(String mainExtNum) {
        this.mainExtNum = mainExtNum;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getWorkName() {
        return workName;
    }

    public void setWorkName(String workName) {
        this.workName = workName;
    }

    public double getBrokenScore() {
        return brokenScore;
    }

    public void setBrokenScore(double brokenScore) {
        this.brokenScore = brokenScore;
    }

    public long getLookTime() {
        return lookTime;
    }

    public void setLookTime(long lookTime) {
        this.lookTime = lookTime;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getMainNum() {
        return mainNum;
    }

    public void setMainNum(String mainNum) {
        this.mainNum = mainNum;
    }

    public String getExtNum() {
        return extNum;
    }

    public void setExtNum(String extNum) {
        this.extNum = extNum;
    }

    public String getWorkerNo() {
        return workerNo;
    }

    public void setWorkerNo(String workerNo) {
        this.workerNo = workerNo;
    }

    public String getWorkerTel() {
        return workerTel;
    }

    public void setWorkerTel(String workerTel) {
        this.workerTel = workerTel;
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

    public String getEvalcontent() {
        return evalcontent;
    }

    public void setEvalcontent(String evalcontent) {
        this.evalcontent = evalcontent;
    }

    public boolean isFromOutside() {
        return isFromOutside;
    }

    public void setFromOutside(boolean fromOutside) {
        isFromOutside = fromOutside;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }
    
    public int getBrokerStatus() {
        return brokerStatus;
    }

    public void setBrokerStatus(int brokerStatus) {
        this.brokerStatus = brokerStatus;
    }

    /**
     * No-arg constructor for building a bean field by field through the setters; every field keeps
     * its Java default (null, 0 or false) until it is set.
     */
    public AgentEvalBean(){}

    /**
     * Rebuilds a bean from a parcel produced by writeToParcel, reading each value in exactly the
     * sequence it was written. A mismatch in order or type would not fail here; it would shift
     * every later value into the wrong field. The constructor is protected so callers go through
     * CREATOR.
     */
    protected AgentEvalBean(Parcel in) {
        orderId = in.readString();
        orderType = in.readInt();
        workerId = in.readString();
        userName = in.readString();
        userId = in.readInt();
        workName = in.readString();
        brokenScore = in.readDouble();
        lookTime = in.readLong();
        buildingName = in.readString();
        headPic = in.readString();
        // mainExtNum is read before mainNum, unlike the field declaration order, because
        // writeToParcel writes them in that same swapped order, and the two methods must stay
        // paired.
        mainExtNum = in.readString();
        mainNum = in.readString();
        extNum = in.readString();
        workerNo = in.readString();
        workerTel = in.readString();
        tags = in.readString();
        professScore = in.readDouble();
        knowScore = in.readDouble();
        serviceScore = in.readDouble();
        evalcontent = in.readString();
        // The boolean travels as a single byte, and any nonzero byte maps back to true, matching
        // the 1 or 0 written for this flag.
        isFromOutside = in.readByte() != 0;
        orderIds = in.readString();
        brokerStatus = in.readInt();
    }

    /**
     * Flattens every field into dest; flags is not consulted because the bean holds no nested
     * Parcelable. For example, a bean with isFromOutside set to true puts a byte 1 between
     * evalcontent and orderIds.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderId);
        dest.writeInt(orderType);
        dest.writeString(workerId);
        dest.writeString(userName);
        dest.writeInt(userId);
        dest.writeString(workName);
        dest.writeDouble(brokenScore);
        dest.writeLong(lookTime);
        dest.writeString(buildingName);
        dest.writeString(headPic);
        dest.writeString(mainExtNum);
        dest.writeString(mainNum);
        dest.writeString(extNum);
        dest.writeString(workerNo);
        dest.writeString(workerTel);
        dest.writeString(tags);
        dest.writeDouble(professScore);
        dest.writeDouble(knowScore);
        dest.writeDouble(serviceScore);
        dest.writeString(evalcontent);
        dest.writeByte((byte) (isFromOutside ? 1 : 0));
        dest.writeString(orderIds);
        dest.writeInt(brokerStatus);
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Factory Android uses to unparcel the bean, for example from an Intent extra; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<AgentEvalBean> CREATOR = new Creator<AgentEvalBean>() {
        @Override
        public AgentEvalBean createFromParcel(Parcel in) {
            return new AgentEvalBean(in);
        }

        @Override
        public AgentEvalBean[] newArray(int size) {
            return new AgentEvalBean[size];
        }
    };
}
