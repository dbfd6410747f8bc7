/*
 * Flat Parcelable record of 38 private fields, with a plain getter and setter for each and no
 * logic beyond copying values. writeToParcel and the protected Parcel constructor serialise every
 * field in one fixed order with matching types. CREATOR uses that constructor so Android can
 * rebuild the object from a Parcel. The public no-argument constructor leaves strings null and
 * numbers 0 for code that fills the bean through its setters.
 */
package com.garraro.android.butler.ui.user.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class EntrustListItemBean implements Parcelable {

    /**
     * Numeric fields default to 0 and string fields to null. Nothing here substitutes other
     * defaults, so the getters return those values when a field is unset.
     */
    private int id;
    private int userId;
    private int type;
    /**
     * createTime is the only long. It is written and read with writeLong and readLong, taking 8
     * bytes in the parcel against 4 for each int.
     */
    private long createTime;
    private int operState;
    private int houseId;
    private int fhId;
    private String imgUrl;
    private int lpId;
    private String lpName;
    private String dgName;
    private String houseNumber;
    private int room;
    private int hall;
    private int toilet;
    /**
     * area, price and rentPrice are floats. A reader using readInt in their place would consume
     * the same 4 bytes but yield a different number, without any error.
     */
    private float area;
    private float price;
    private float rentPrice;
    private String headPic;
    private String workerNo;
    /**
     * workerId is a String, while userId and houseId are ints.
     */
    private String workerId;
    private String workerName;
    private float haoRate;
    private String showPhone;
    private int houseStatus;
    private float brokerScore; // 经纪人服务评分
    private int brokerStatus;
    private String workerMainNum;
    private String workerExtNum;
    /**
     * brokerTagCollection and tags are each a single string. Any splitting into separate tags
     * happens outside this class.
     */
    private String brokerTagCollection;

    private String tags;
    /**
     * professScore, knowScore and serviceScore are strings, unlike the float brokerScore, so
     * arithmetic on them needs parsing first.
     */
    private String professScore;
    private String knowScore;
    private String serviceScore;

    private String content;
    private int houseShowType;
    private int gpStatus;
    /**
     * cancelMessage is the last value written and the last read.
     */
    private String cancelMessage;

    public String getBrokerTagCollection() {
        return brokerTagCollection;
    }

    public void setBrokerTagCollection(String brokerTagCollection) {
        this.brokerTagCollection = brokerTagCollection;
    }

    public int getHouseShowType() {
        return houseShowType;
    }

    public void setHouseShowType(int houseShowType) {
        this.houseShowType = houseShowType;
    }

    public int getGpStatus() {
        return gpStatus;
    }

    public void setGpStatus(int gpStatus) {
        this.gpStatus = gpStatus;
    }

    public int getBrokerStatus() {
        return brokerStatus;
    }

    public void setBrokerStatus(int brokerStatus) {
        this.brokerStatus = brokerStatus;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getProfessScore() {
        return professScore;
    }

    public void setProfessScore(String professScore) {
        this.professScore = professScore;
    }

    public String getKnowScore() {
        return knowScore;
    }

    public void setKnowScore(String knowScore) {
        this.knowScore = knowScore;
    }

    public String getServiceScore() {
        return serviceScore;
    }

    public void setServiceScore(String serviceScore) {
        this.serviceScore = serviceScore;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getOperState() {
        return operState;
    }

    public void setOperState(int operState) {
        this.operState = operState;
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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getLpId() {
        return lpId;
    }

    public void setLpId(int lpId) {
        this.lpId = lpId;
    }

    public String getLpName() {
        return lpName;
    }

    public void setLpName(String lpName) {
        this.lpName = lpName;
    }

    public String getDgName() {
        return dgName;
    }

    public void setDgName(String dgName) {
        this.dgName = dgName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public void setHouseNumber(String houseNumber) {
        this.houseNumber = houseNumber;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public int getHall() {
        return hall;
    }

    public void setHall(int hall) {
        this.hall = hall;
    }

    public int getToilet() {
        return toilet;
    }

    public void setToilet(int toilet) {
        this.toilet = toilet;
    }

    public float getArea() {
        return area;
    }

    public void setArea(float area) {
        this.area = area;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(float rentPrice) {
        this.rentPrice = rentPrice;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getWorkerNo() {
        return workerNo;
    }

    public void setWorkerNo(String workerNo) {
        this.workerNo = workerNo;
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

    public int getHouseStatus() {
        return houseStatus;
    }

    public void setHouseStatus(int houseStatus) {
        this.houseStatus = houseStatus;
    }

    public float getBrokerScore() {
        return brokerScore;
    }

    public void setBrokerScore(float brokerScore) {
        this.brokerScore = brokerScore;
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

    public String getCancelMessage() {
        return cancelMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    /**
     * This setter sits after the cancelMessage accessors. Method placement has no effect; only the
     * parcel write and read order matters.
     */
    public void setWorkerExtNum(String workerExtNum) {
        this.workerExtNum = workerExtNum;
    }

    /**
     * Returns 0 because no file descriptors are written, so the CONTENTS_FILE_DESCRIPTOR flag is
     * not set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fixed wire order of 38 values, one per field, with no names or version stored. Example: the
     * first seven writes, six ints and the long createTime, occupy 6×4 + 8 = 32 bytes before
     * imgUrl. Any field added, removed or moved here must change the Parcel constructor
     * identically, or every later value is read from the wrong offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeInt(this.type);
        dest.writeLong(this.createTime);
        dest.writeInt(this.operState);
        dest.writeInt(this.houseId);
        dest.writeInt(this.fhId);
        // writeString accepts null, and readString later returns null for it, so unset strings
        // survive the round trip.
        dest.writeString(this.imgUrl);
        dest.writeInt(this.lpId);
        dest.writeString(this.lpName);
        dest.writeString(this.dgName);
        dest.writeString(this.houseNumber);
        dest.writeInt(this.room);
        dest.writeInt(this.hall);
        dest.writeInt(this.toilet);
        dest.writeFloat(this.area);
        dest.writeFloat(this.price);
        dest.writeFloat(this.rentPrice);
        dest.writeString(this.headPic);
        dest.writeString(this.workerNo);
        dest.writeString(this.workerId);
        dest.writeString(this.workerName);
        dest.writeFloat(this.haoRate);
        dest.writeString(this.showPhone);
        // houseStatus, brokerScore and brokerStatus are written as int, float, int, and the
        // constructor reads them back in that same pattern.
        dest.writeInt(this.houseStatus);
        dest.writeFloat(this.brokerScore);
        dest.writeInt(this.brokerStatus);
        dest.writeString(this.workerMainNum);
        dest.writeString(this.workerExtNum);
        dest.writeString(this.brokerTagCollection);
        dest.writeString(this.tags);
        dest.writeString(this.professScore);
        dest.writeString(this.knowScore);
        dest.writeString(this.serviceScore);
        dest.writeString(this.content);
        dest.writeInt(this.houseShowType);
        dest.writeInt(this.gpStatus);
        dest.writeString(this.cancelMessage);
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit default constructor, so this one
     * keeps new EntrustListItemBean() available.
     */
    public EntrustListItemBean() {
    }

    /**
     * Reads back exactly what writeToParcel wrote, type for type and in the same order. It is
     * protected, so code outside this package and its subclasses gets instances from a Parcel
     * through CREATOR.
     */
    protected EntrustListItemBean(Parcel in) {
        this.id = in.readInt();
        this.userId = in.readInt();
        this.type = in.readInt();
        // readLong here pairs with writeLong for createTime. Using readInt instead would leave 4
        // bytes unread and shift every later field.
        this.createTime = in.readLong();
        this.operState = in.readInt();
        this.houseId = in.readInt();
        this.fhId = in.readInt();
        this.imgUrl = in.readString();
        this.lpId = in.readInt();
        this.lpName = in.readString();
        this.dgName = in.readString();
        this.houseNumber = in.readString();
        this.room = in.readInt();
        this.hall = in.readInt();
        this.toilet = in.readInt();
        this.area = in.readFloat();
        this.price = in.readFloat();
        this.rentPrice = in.readFloat();
        this.headPic = in.readString();
        this.workerNo = in.readString();
        this.workerId = in.readString();
        this.workerName = in.readString();
        this.haoRate = in.readFloat();
        this.showPhone = in.readString();
        this.houseStatus = in.readInt();
        this.brokerScore = in.readFloat();
        this.brokerStatus = in.readInt();
        this.workerMainNum = in.readString();
        this.workerExtNum = in.readString();
        this.brokerTagCollection = in.readString();
        this.tags = in.readString();
        this.professScore = in.readString();
        this.knowScore = in.readString();
        this.serviceScore = in.readString();
        this.content = in.readString();
        this.houseShowType = in.readInt();
        this.gpStatus = in.readInt();
        this.cancelMessage = in.readString();
    }

    /**
     * Parcelable requires this public static field named CREATOR. createFromParcel delegates to
     * the protected constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<EntrustListItemBean> CREATOR = new Creator<EntrustListItemBean>() {
        @Override
        public EntrustListItemBean createFromParcel(Parcel source) {
            return new EntrustListItemBean(source);
        }

        @Override
        public EntrustListItemBean[] newArray(int size) {
            return new EntrustListItemBean[size];
        }
    };
}
